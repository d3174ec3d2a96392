/*
 * Serializable root that pairs a banner TAdData with a TDiddingData bidding list; either may be
 * null until its setter is called.
 */
package com.lorvelia.api.entity.index;

import java.io.Serializable;

public class TIndexEntity implements Serializable{
    private TAdData banner;
    private TDiddingData biddingList;

    public TAdData getBanner() {
        return banner;
    }

    public void setBanner(TAdData banner) {
        this.banner = banner;
    }

    public TDiddingData getBiddingList() {
        return biddingList;
    }

    public void setBiddingList(TDiddingData biddingList) {
        this.biddingList = biddingList;
    }
}
