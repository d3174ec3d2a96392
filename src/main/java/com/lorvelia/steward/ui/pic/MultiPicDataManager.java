/*
 * Loads pages of multi-picture sets and flattens them for other screens. Each set is indexed by
 * its old cid, and its single pictures are annotated and appended, each set's pictures followed by
 * an advertising placeholder. One shared instance is created lazily by initCallback and dropped by
 * reset, so the collected data stays with every user of the loader until then.
 */
package com.lorvelia.steward.ui.pic;

import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.steward.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiPicDataManager extends PagedDataLoader<TMultiPic> {

    private static MultiPicDataManager instance;
    private HashMap<String, TMultiPic> multiPicMap = new HashMap<String, TMultiPic>();
    private List<TSinglePic> singlePics = new ArrayList<TSinglePic>();

    public static MultiPicDataManager initCallback() {
        if (instance == null) {
            instance = new MultiPicDataManager();
        }
        return instance;
    }

    /**
     * Clears only the first picture with that pid; the placeholders carry pid "-1".
     */
    public void clearCollectionByPid(String pid) {
        for (TSinglePic sp : singlePics) {
            if (sp.getPid().equals(pid)) {
                sp.setIsCollection(0);
                break;
            }
        }
    }

    /**
     * Looks the set up by its old cid key; an unknown cid does nothing.
     */
    public void clearCollectionByCid(String cid) {
        if (multiPicMap != null) {
            if (multiPicMap.get(cid) != null) {
                multiPicMap.get(cid).setIsCollection(0);
            }
        }
    }

    public List<TSinglePic> getSinglePics() {
        return singlePics;
    }

    public HashMap<String, TMultiPic> getMultiPicMap() {
        return multiPicMap;
    }

    @Override
    protected void handleResult(TDataResult<List<TMultiPic>> dataResult) {
        super.handleResult(dataResult);
        if (dataResult != null && dataResult.getData() != null) {
            // The first page replaces both collections instead of appending to them.
            if (page == 1) {
                singlePics.clear();
                multiPicMap.clear();
            }
            List<TMultiPic> dataList = dataResult.getData();
            // Sets get running positions across pages: with 10 sets already stored and 3 new ones,
            // the new sets get 10, 11 and 12. A repeated cid replaces its map entry, so the size
            // then counts distinct cids.
            int initIndex = multiPicMap.size();

            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setCurrMultiIndex(initIndex + i);
                TMultiPic multiPic = dataList.get(i);
                multiPicMap.put(multiPic.getOldcid(), multiPic);

                List<TSinglePic> singlePics2 = multiPic.getInfo();
                if (singlePics2 == null) {
                    return;
                }
                for (int j = 0; j < singlePics2.size(); j++) {
                    // Picture positions within a set are 1-based. The total comes from parsing the
                    // set's row count, which throws if that count is not a number.
                    singlePics2.get(j).setIndex(j + 1);
                    singlePics2.get(j).setTotalSize(Integer.parseInt(multiPic.getRows()));
                    singlePics2.get(j).setMultiTitle(multiPic.getTitle());
                    singlePics2.get(j).setCid(multiPic.getOldcid());
                    singlePics2.get(j).setMultiPic(multiPic);
                }
                singlePics.addAll(singlePics2);
                TSinglePic adPic = new TSinglePic();
                adPic.setPid("-1");
                adPic.setFilename("http://img.example/wap/v2/xgt/ad001.jpg");
                adPic.setWebUrl("http://img.example/wap/v2/xgt/ad001.jpg");
                singlePics.add(adPic);
            }
        }
    }

    @Override
    protected int getRequestType() {

        // Returns the stored preference value, or 1 when it has never been written.
        return PreferenceHelper.getInt("IS_FIRST_IN_MULTI_PIC", 1);
    }

    @Override
    protected void executeRequest(String cityId, CallbackListener<List<TMultiPic>> callbackListener, String styleId,
            String sortId, String fileName, String isProject, int page) {
        super.executeRequest(cityId, callbackListener, styleId, sortId, fileName, isProject, page);
        // Passes both the page argument and the loader's own page field.
        requestManager.listMultiPics(cityId, page, true, this.page, pageSize, styleId, sortId, fileName,
                isProject, callbackListener);
    }

    public static void reset() {
        MultiPicDataManager.instance = null;
    }
}
