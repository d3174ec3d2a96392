/*
 * Queues diaries for upload, keeps a per-account JSON copy of unsent diaries in a prefs file, and
 * uploads the queue one diary at a time. Diaries count as the same when their createTime matches,
 * both in the in-memory queue and in the cache. Adding a diary queues it once, writes it into the
 * cache, and starts uploading unless an upload is already in flight, which the sending flag
 * tracks. A successful upload notifies the listeners, removes the diary from the cache and the
 * queue, and starts the next one. A failed upload notifies the listeners and leaves the diary
 * queued and cached.
 */
package com.lorvelia.steward.core;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.entity.locale.TDiaryDetail;
import com.lorvelia.comm.util.PrefsHelper;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.entity.TDiaryJson;
import com.lorvelia.steward.ui.diary.DiaryUploader;

import java.util.ArrayList;
import java.util.List;

public class DiaryUploadManager implements DiaryDataStore<TDiaryJson
        , DataCallback<TDiaryJson, TDiaryDetail>> {

    @Override
    public void submitDiary(TDiaryJson diaryJson){
        sendDiary(diaryJson);
    }

    @Override
    public void addListener(DataCallback<TDiaryJson, TDiaryDetail> listener){
        registerListener(listener);
    }

    @Override
    public void removeDiary(TDiaryJson diaryJson){
        removeFromCache(diaryJson);
    }

    @Override
    public void saveDiary(TDiaryJson diaryJson){
        addDiary(diaryJson);
    }

    public void addDiary(TDiaryJson diaryJson){

        Log.i("osmd","diary add");
        // Skips queuing a diary whose createTime is already queued, but still rewrites it in the
        // cache so the newest content is stored.
        boolean isSame=false;
        List<TDiaryJson> pendingDiaries1=getPendingDiaries();
        for(int i=0;i<pendingDiaries1.size();i++)
        {
            if(diaryJson.getCreateTime()==pendingDiaries1.get(i).getCreateTime())
            {
                isSame=true;
                break;
            }
        }
        if(!isSame)
        {
            pendingDiaries.add(diaryJson);
        }
        cacheDiary(diaryJson);
        uploadIfIdle();
    }




    public void uploadIfIdle(){
        if (!sending) {
            uploadFirst();
        }
    }
    private boolean sending;

    public void uploadFirst() {
        DiaryUploader diaryUploader=new DiaryUploader();
        // Takes the head of the shared queue, so at least one diary must be queued before this is
        // called.
        TDiaryJson diaryJson=(TDiaryJson)pendingDiaries.iterator().next();
        diaryUploader.upload(diaryJson ,new DataCallback<TDiaryJson, TDiaryDetail>() {
            @Override
            public void onSuccess(TDiaryJson diaryJson, TDiaryDetail returnStatus) {

                for (DataCallback<TDiaryJson, TDiaryDetail> callback : getListeners()) {
                    callback.onSuccess(diaryJson, returnStatus);
                }
                // The diary leaves the cache and queue only after listeners have seen the success.
                removeFromCache(diaryJson);
                pendingDiaries.remove(diaryJson);
                sending = false;

                // Continues through the queue until it is empty; a failure stops the chain until
                // the next add or send.
                if(pendingDiaries.iterator().hasNext())
                {
                    uploadIfIdle();
                    Log.i("osmd", "发送");
                    sending = true;
                }
            }

            @Override
            public void onFailure(TDiaryJson diaryJson, TDiaryDetail returnStatus) {
                for (DataCallback<TDiaryJson, TDiaryDetail> callback : getListeners()) {
                    callback.onFailure(diaryJson, returnStatus);
                }
                // Clears the flag so a later add or send can retry the same queue head.
                sending = false;
            }

        });

        // Marks an upload as in flight so uploadIfIdle does not start a second one.
        sending = true;


    }

    public void removeFromCache(TDiaryJson diaryJson) {
        List<TDiaryJson> diaryList=loadDiaries();
        if(diaryList!=null&&diaryList.size()>0){
            for(TDiaryJson diaryJson1:diaryList)
            {
                Log.i("osmd","------diaryJson:"+diaryJson.getCreateTime()+" ---diaryJson1:"+diaryJson1.getCreateTime());
                // Stops right after removing, since continuing a for-each over a list changed
                // inside it throws ConcurrentModificationException.
                if(diaryJson1.getCreateTime()==diaryJson.getCreateTime())
                {
                    diaryList.remove(diaryJson1);
                    Log.i("osmd","删除");
                    break;
                }

            }


            // Runs only when the cache holds entries; with nothing stored, nothing is written.
            saveDiaries(diaryList);
        }


    }
    @Override
    public List<TDiaryJson> getCachedDiaries() {
        return loadDiaries();
    }

    public void cacheDiary(TDiaryJson diaryJson){
        boolean isSame=false;
        Log.i("osmd","cachDiaryToCach");
        List<TDiaryJson> diaryList=loadDiaries();
        if(diaryList==null)
        {
            diaryList=new ArrayList<TDiaryJson>();

        }
        for(int i=0;i<diaryList.size();i++)
        {
            // Replaces a matching entry in place so it keeps its position in the list.
            if(diaryList.get(i).getCreateTime()==diaryJson.getCreateTime()){
                isSame=true;
                Log.i("osmd","you");
                diaryList.set(i,diaryJson);
                break;
            }
        }
        if(!isSame)
        {
            diaryList.add(diaryJson);
            Log.i("osmd","保存");
        }

        Log.i("osmd"," hhhh:"+diaryList.size());
        saveDiaries(diaryList);
    }

    public void saveDiaries(List<TDiaryJson> diarys) {

        // The whole list is stored as one JSON string under the current session's account key, so
        // each account has its own unsent cache.
        new PrefsHelper(TApplication.getAppContext()).putStringToFile(AppServices.getInstance().getSessionStore(TApplication.getAppContext()).getAccountKey(),
                toJson2(diarys), PrefsHelper.unsentDiaryPrefName);

    }

    public List<TDiaryJson> loadDiaries() {
        String diaryJsonList = new PrefsHelper(TApplication.getAppContext()).getStringFromFile(AppServices.getInstance().getSessionStore(TApplication.getAppContext()).getAccountKey(), PrefsHelper.unsentDiaryPrefName);
        List<TDiaryJson> diaryList=null;
        Log.i("osmd","获取");
        // Returns null when nothing is stored, so callers must handle null as well as an empty
        // list.
        if(diaryJsonList!=null) {
            diaryList= new Gson().fromJson(diaryJsonList, new TypeToken<List<TDiaryJson>>() {}.getType());
            Log.i("osmd","获取有了"+diaryList.size());
        }
        return diaryList;
    }
    public void registerListener(DataCallback<TDiaryJson, TDiaryDetail> listener){
        listeners.add(listener);
    }

    public List<DataCallback<TDiaryJson, TDiaryDetail>> getListeners(){
        return listeners;
    }




    /**
     * With an empty queue, the diary is added, which starts the upload. Otherwise, when a diary with
     * the same createTime is queued, uploadIfIdle sends the queue head unless an upload is in flight.
     * A diary that is not already queued is added.
     */
    public void sendDiary(TDiaryJson diaryJson){
        if(getPendingDiaries()!=null&&getPendingDiaries().size()!=0)
        {
            boolean isQueued=false;
            List<TDiaryJson> pendingDiaries1=getPendingDiaries();
            for(TDiaryJson diaryJson1:pendingDiaries1)
            {
                if(diaryJson.getCreateTime()==diaryJson1.getCreateTime())
                {
                    isQueued=true;
                    uploadIfIdle();
                }
            }
            if(!isQueued)
            {
                addDiary(diaryJson);
            }

        }else
        {
            addDiary(diaryJson);
            Log.i("osmd", "发送");
        }


    }

    @Override
    public List<TDiaryJson> getPendingDiaries() {
        return pendingDiaries;
    }
    public String toJson2(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }


}
