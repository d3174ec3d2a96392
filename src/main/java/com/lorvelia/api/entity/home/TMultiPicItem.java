/*
 * Extends TMultiPic with an edit time read from the JSON key edittime and marks it as a home item.
 */
package com.lorvelia.api.entity.home;

import com.google.gson.annotations.SerializedName;
import com.lorvelia.api.entity.picture.TMultiPic;

/**
 * 内容 : 多图案例
 */

public class TMultiPicItem extends TMultiPic implements TItemInfoEntity {

    @SerializedName("edittime")
    private String editTime;

    public String getEditTime() {
        return editTime;
    }
}
