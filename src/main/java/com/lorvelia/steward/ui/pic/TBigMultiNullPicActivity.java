/*
 * Opens a list of picture sets passed in the Intent as "images" and flattens every set's pictures
 * into one pager, in set order. initData numbers and links each picture, indexes the sets by
 * oldcid and marks every set as collected. It then hands the sets to MultiPicListSource through
 * the inherited screen. On back or up navigation, RESULT_OK is set if any set's collection flag
 * has since been cleared.
 */
package com.lorvelia.steward.ui.pic;

import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TBigMultiNullPicActivity extends TBigMultiPicActivity {

    private List<TSinglePic> singlePics;//扁平化处理
    private HashMap<String, TMultiPic> multiPicHashMap;
    private List<TMultiPic> multiPics;


    @Override
    public void initData() {
        multiPics = ((List<TMultiPic>) getIntent().getSerializableExtra("images"));
        singlePics = new ArrayList<>();

        // No list is an empty one: the base screens finish on an empty list.
        if (multiPics == null) {
            multiPics = new ArrayList<>();
        }
        if (multiPics.size() == 0) {
            // finish() does not return; the loop below then runs zero times and super.initData
            // still runs.
            finish();
        }

        multiPicHashMap = new HashMap<>();

        for (int i = 0; i < multiPics.size(); i++) {
            // Each set records its position in the list; e.g. sets of 2 and 3 pictures give five
            // flat pages numbered 1, 2, 1, 2, 3.
            multiPics.get(i).setCurrMultiIndex(i);
            TMultiPic multiPic = multiPics.get(i);
            List<TSinglePic> singles = multiPic.getInfo();
            // Every set starts as collected (1), so doFinishValid can tell when one later becomes
            // 0.
            multiPic.setIsCollection(1);
            for (int k = 0; k < singles.size(); k++) {
                singles.get(k).setIndex(k + 1);//每个图片的序号
                singles.get(k).setTotalSize(
                        Integer.parseInt(multiPic.getRows()));//每个套图包含单图的个数
                singles.get(k).setMultiTitle(multiPic.getTitle());//所属套图的title
                singles.get(k).setCid(multiPic.getOldcid());//所属套图的oldcid
                singles.get(k).setMultiPic(multiPic);
            }
            singlePics.addAll(singles);
            // A repeated oldcid overwrites the earlier set in the map, while the pictures of both
            // sets stay in singlePics.
            multiPicHashMap.put(multiPic.getOldcid(), multiPic);
        }

        // Runs after the lists are built, because the inherited initData calls getSinglePics to
        // find the start page.
        super.initData();
    }

    @Override
    protected PagedDataLoader<TMultiPic> initPicHelper() {
        return new MultiPicListSource(multiPics);
    }

    @Override
    protected void doPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    protected List<TSinglePic> getSinglePics() {
        return singlePics;
    }

    @Override
    protected HashMap<String, TMultiPic> getMultiPics() {
        return multiPicHashMap;
    }

    @Override
    protected int setCurrType() {
        return 4;
    }


    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so it is delivered to the caller.
        doFinishValid();
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        doFinishValid();
        return super.onSupportNavigateUp();
    }

    private void doFinishValid() {
        for (TMultiPic multiPic : multiPics) {
            if (multiPic.getIsCollection() == 0) {
                setResult(RESULT_OK);
                break;
            }
        }
    }
}
