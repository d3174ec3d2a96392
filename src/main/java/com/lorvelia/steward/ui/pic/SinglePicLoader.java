/*
 * Loads pages of single pictures through PagedDataLoader and requestManager.listSinglePics, as one
 * lazily created shared instance. Before the base class handles each response, it inserts ad
 * entries with pid "-1" at list indices 6, 12, 18 and so on. requestData drops the instance, so
 * the next initCallback builds a new one.
 */
package com.lorvelia.steward.ui.pic;

import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.steward.util.PreferenceHelper;

import java.util.List;

public class SinglePicLoader extends PagedDataLoader<TSinglePic> {

    private static SinglePicLoader instance;

    public static SinglePicLoader initCallback() {
        if (instance == null) {
            instance = new SinglePicLoader();
        }
        return instance;
    }

    @Override
    protected void handleResult(final TDataResult<List<TSinglePic>> response) {
        // 每隔 6 张图插入一张广告图
        List<TSinglePic> mResult = response.getData();
        // i moves in steps of 6 while the list grows by one per insert. With 13 pictures, ads land
        // at 6 (size 14) and 12 (size 15), and then 18 ends the loop. The runs between ads are
        // therefore six pictures, then five.
        int i = 0;
        while (i < mResult.size()) {
            i += 6;
            try {
               TSinglePic singlePic = new TSinglePic();
                singlePic.setPid("-1");
                singlePic.setIndex(-1);
                singlePic.setFilename("http://img.example/wap/v2/xgt/ad001.jpg");
                singlePic.setWebUrl("http://img.example/wap/v2/xgt/ad001.jpg");
                // Indices past the end make add throw IndexOutOfBoundsException, which the empty
                // catch swallows. With 5 pictures nothing is added. With 6, the ad is appended at
                // index 6 and the next try at 12 fails.
                mResult.add(i, singlePic);

            } catch (Exception e) {
            }
        }
        super.handleResult(response);
    }

    @Override
    public List<TSinglePic> getDataList() {
        return super.getDataList();
    }

    public void markCollected(String pid) {
        for (TSinglePic dest : getDataList()) {
            // Walks the loaded list, ads included, and sets 0 on only the first picture whose pid
            // matches.
            if (dest.getPid().equals(pid)) {
                dest.setIsCollection(0);
                break;
            }
        }
    }

    @Override
    protected int getRequestType() {
        // The request type is read from the IS_FIRST_IN_SINGLE_PIC preference, defaulting to 1.
        return PreferenceHelper.getInt3("IS_FIRST_IN_SINGLE_PIC", 1);
    }

    @Override
    protected void executeRequest(String url, CallbackListener<List<TSinglePic>> listener, String param1, String param2,
                                  String param3, String param4, int type) {
        super.executeRequest(url, listener, param1, param2, param3, param4, type);
        // The call uses the same url, type and listener as the base call above, with this loader's
        // page and pageSize and the four params in order.
        requestManager.listSinglePics(url, type, true, page, pageSize, param1, param2, param3, param4, listener);
    }

    public static void requestData() {
        // Only the static reference is cleared. Objects already holding the old loader, such as a
        // created fragment, keep using it.
        instance = null;

    }

}
