/*
 * Tracks whether single and multi pictures are collected, using an in-memory Boolean map for each
 * kind. Single pictures are keyed by getPid and multi pictures by getOldcid. Two CollectManager
 * instances, built with 1 and 2, carry the requests, and their listeners write each reported
 * return code into the matching map. The ensure*Loaded methods call collect only for keys the map
 * does not hold yet. The toggle methods read the map and then call save or remove, which send flag
 * 1 or 0 and write the new state into the map straight away. Multi saves also keep rows in a local
 * DAO, and multi removals delete them.
 */
package com.lorvelia.steward.ui.pic;

import android.content.Context;

import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.steward.core.CollectManager;
import com.lorvelia.steward.db.PicDao;
import com.lorvelia.steward.db.SinglePicDao;

import java.util.HashMap;
import java.util.Map;

public class PicCollectionManager {

    private SinglePicDao multiPicDao;
    private PicDao singlePicDao;
    private CollectManager singlePicStore;
    private CollectManager multiPicStore;
    private Map<String, Boolean> singleCollected;
    private Map<String, Boolean> multiCollected;
    private Context context;

    public PicCollectionManager(Context context) {
        multiPicDao = new SinglePicDao(context);
        singlePicDao = new PicDao(context);
        singlePicStore = new CollectManager(context, 1);
        multiPicStore = new CollectManager(context, 2);
        singlePicStore.setResultListener(new CollectManager.FavoriteListener() {
            @Override
            public void onFavoriteResult(String pid, int returnCode) {
                // A return code of 1 records the pid as collected. Any other code records it as
                // not collected.
                singleCollected.put(pid, returnCode == 1);
            }
        });
        multiPicStore.setResultListener(new CollectManager.FavoriteListener() {
            @Override
            public void onFavoriteResult(String pid, int returnCode) {
                multiCollected.put(pid, returnCode == 1);
            }
        });
        singleCollected = new HashMap<String, Boolean>();
        multiCollected = new HashMap<String, Boolean>();

        this.context = context;
    }

    /**
     * Skips the store once the pid has a map entry. Until the listener or a save or remove writes
     * one, every call reaches collect again.
     */
    public void ensureSingleLoaded(String pid) {
        if (!singleCollected.containsKey(pid)) {
            singlePicStore.collect(context, pid);
        }
    }

    public void ensureMultiLoaded(String pid) {
        if (!multiCollected.containsKey(pid)) {
            multiPicStore.collect(context, pid);
        }
    }

    /**
     * A pid with no entry reads as false, so toggleSingle saves a picture whose status has not
     * arrived yet.
     */
    public boolean isSingleCollected(TSinglePic pic) {
        return singleCollected.containsKey(pic.getPid()) ? singleCollected.get(pic.getPid()) : false;
    }

    public boolean isMultiCollected(TMultiPic pic) {
        // The oldcid is the one key used for a multi picture in the store, the map and the local
        // rows.
        return multiCollected.containsKey(pic.getOldcid()) ? multiCollected.get(pic.getOldcid()) : false;
    }

    public void toggleSingle(TSinglePic pic) {
        if (!isSingleCollected(pic))
            saveSingle(pic);
        else
            removeSingle(pic);
    }

    public void toggleMulti(TMultiPic pic) {
        if (!isMultiCollected(pic))
            saveMulti(pic);
        else
            removeMulti(pic);
    }

    public void saveSingle(TSinglePic pic) {
        try{
            // Sends a copy of the picture with flag 1. The map becomes true only if sending does
            // not throw; otherwise it keeps its old value.
            singlePicStore.sendCollect(pic.getPid(), pic.copySelf(), 1);
            singleCollected.put(pic.getPid(), true);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void removeSingle(TSinglePic pic) {
        // Flag 0 marks the removal, and the map turns false at once rather than waiting for the
        // listener.
        singlePicStore.sendCollect(pic.getPid(), pic, 0);
        singleCollected.put(pic.getPid(), false);
    }

    public void saveMulti(TMultiPic pic) {
       boolean saved = false;
       try{
           // Local rows are saved before sending. If saving throws, nothing is sent and the cache
           // is left untouched. If sending throws, the saved rows are deleted again.
           multiPicDao.saveALL(pic.getInfo());
           saved = true;
           multiPicStore.sendCollect(pic.getOldcid(), pic, 1);
           multiCollected.put(pic.getOldcid(), true);
       }catch (Exception e){
           if (saved) {
               multiPicDao.deleteListById("multiPic_id", pic.getOldcid());
           }
           e.printStackTrace();
       }

    }

    public void removeMulti(TMultiPic pic) {
        // Local rows go first, so they are deleted even if the send after them throws, and in that
        // case the map keeps its old value.
        multiPicDao.deleteListById("multiPic_id", pic.getOldcid());
        multiPicStore.sendCollect(pic.getOldcid(), pic, 0);
        multiCollected.put(pic.getOldcid(), false);
    }
}
