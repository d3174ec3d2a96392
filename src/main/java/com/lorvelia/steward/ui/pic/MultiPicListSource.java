/*
 * A loader over a list supplied by the caller, which getDataList returns as is, with request type
 * 0.
 */
package com.lorvelia.steward.ui.pic;

import com.lorvelia.api.entity.picture.TMultiPic;

import java.util.List;

public class MultiPicListSource extends PagedDataLoader<TMultiPic> {

    private List<TMultiPic> multiPics;

    public MultiPicListSource(List<TMultiPic> dataList){
        multiPics = dataList;
    }

    @Override
    public List<TMultiPic> getDataList() {
        return multiPics;
    }

    @Override
    protected int getRequestType() {
        return 0;
    }
}
