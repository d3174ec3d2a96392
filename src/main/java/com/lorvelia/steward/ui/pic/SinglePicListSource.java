/*
 * Wraps a given list of single pictures as a PagedDataLoader that returns that same list and
 * reports request type 0, adding no loading of its own.
 */
package com.lorvelia.steward.ui.pic;

import com.lorvelia.api.entity.picture.TSinglePic;

import java.util.List;

public class SinglePicListSource extends PagedDataLoader<TSinglePic> {
    private List<TSinglePic> items;
    public SinglePicListSource(List<TSinglePic> items)
    {
        this.items=items;
    }

    @Override
    public List<TSinglePic> getDataList() {
        return items;
    }

    @Override
    protected int getRequestType() {
        return 0;
    }
}
