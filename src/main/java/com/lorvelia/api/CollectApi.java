/*
 * Changes whether one item is saved for a user, in one of two ways. updateCollectStatus sends the
 * item type and id as plain fields. batchUpdateCollect wraps the item in a CollectBatch and sends
 * it as JSON in one data field. Both methods turn caching off and pass the reply to the listener.
 */
package com.lorvelia.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.entity.collect.CollectBatch;
import com.lorvelia.api.entity.collect.CollectItem;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.TDataResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * description：收藏相关api<br/>
 */

public class CollectApi extends BaseApi {

    public void updateCollectStatus(int ctype, String id, String uid, CallbackListener<Integer> callbackListener) {
        Map<String, String> params = baseParams("status", "collection");
        params.put("uid",uid);
        params.put("id",id);
        // The int ctype goes out as text under the capitalised key Ctype, and the reply is read as
        // an Integer.
        params.put("Ctype",ctype+"");
        GsonRequest<Integer> request = newRequest(params,callbackListener,new TypeToken<TDataResult<Integer>>(){}.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public void batchUpdateCollect(int ctype,String id,String uid, int addOrDelete, CallbackListener<String> callbackListener) {
        CollectBatch collectBatch = new CollectBatch();
        CollectItem collectItem = new CollectItem();
        collectItem.type = ctype;
        collectItem.id = id;
        // Only addOrDelete == 1 fills the add list. Any other value, such as 0 or 2, fills del, so
        // the batch carries the single item in just one of the two lists.
        if (addOrDelete ==1){ //添加收藏
            List<CollectItem> list = new ArrayList<>();
            list.add(collectItem);
            collectBatch.add = list;
        }else {//取消收藏
            List<CollectItem> list = new ArrayList<>();
            list.add(collectItem);
            collectBatch.del = list;
        }

        // Gson leaves null fields out by default, so the JSON holds only the list that was set.
        String data = new Gson().toJson(collectBatch);
        Map<String, String> params = baseParams("entrance","collection");
        params.put("uid",uid);
        params.put("data",data);
        params.put("html","1");
        GsonRequest<String> request = newRequest(params,callbackListener,new TypeToken<TDataResult<String>>(){}.getType());
        request.setShouldCache(false);
        execute(request);

    }
}
