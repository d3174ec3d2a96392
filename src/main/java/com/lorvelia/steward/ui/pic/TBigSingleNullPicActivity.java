/*
 * Shows a list of single pictures, passed in the Intent as "images", in a pager titled with the
 * page number over the count. Every picture is marked as collected on entry. Leaving by back or up
 * sets RESULT_OK if any picture's flag has since become 0.
 */
package com.lorvelia.steward.ui.pic;

import com.lorvelia.api.entity.picture.TSinglePic;

import java.util.ArrayList;
import java.util.List;

public class TBigSingleNullPicActivity extends TBigSinglePicActivity {
    private List<TSinglePic> singlePics;

    @Override
    public void initData() {
        singlePics = (ArrayList<TSinglePic>) getIntent().getSerializableExtra(
                "images");
        // No list is an empty one: the base screens finish on an empty list.
        if (singlePics == null) {
            singlePics = new ArrayList<>();
        }
        // finish() does not return; super.initData still runs with the empty list.
        if (singlePics.size() == 0)
            finish();
        for (TSinglePic tSinglePic : singlePics) {
            tSinglePic.setIsCollection(1);
        }

        super.initData();

        // Shows the start page as 1-based; e.g. currIndex 2 with 7 pictures gives "3 / 7".
        actionBar.setTitle(currIndex + 1 + " / " + singlePics.size());
    }

    @Override
    protected PagedDataLoader<TSinglePic> initPicHelper() {
        return new SinglePicListSource(singlePics);
    }


    @Override
    protected List<TSinglePic> getSinglePics() {
        return singlePics;
    }

    @Override
    protected void doPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    protected void doPageSelected(int position) {
        // Same format on every page change; e.g. position 0 with 7 pictures gives "1 / 7".
        actionBar.setTitle(position + 1 + " / " + singlePics.size());
    }

    @Override
    protected int setCurrType() {
        return 2;
    }

    @Override
    public void onBackPressed() {
        doFinishValid();
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        doFinishValid();
        return super.onSupportNavigateUp();
    }

    /**
     * Stops at the first uncollected picture, since the result only needs to be set once.
     */
    private void doFinishValid() {
        for (TSinglePic singlePic : singlePics) {
            if (singlePic.getIsCollection() == 0) {
                setResult(RESULT_OK);
                break;
            }
        }
    }
}
