package com.lorvelia.api.entity.brackgroud;

import java.io.Serializable;
import java.util.List;

/**
 * The signing form the project screens fill in and CompanyServiceApi.submitSign sends.
 */
public class TSignCom implements Serializable {
    /**
     * "0" when no company of the list was chosen.
     */
    public String comId;
    /**
     * The project (yid).
     */
    public String productId;
    public String comName;
    public String comStatue;
    /**
     * The guarantee choice: "1" wanted, "0" not.
     */
    public String zxbyh;
    /**
     * Contract start, in seconds.
     */
    public long startTime;
    /**
     * Contract end, in seconds.
     */
    public long endTime;
    public String showStartTime;
    public String showEndTime;
    public String totalPrice;
    /**
     * Local paths of the contract photos.
     */
    public List<String> pics;

    public void setComStatue(String comStatue) {
        this.comStatue = comStatue;
    }
}
