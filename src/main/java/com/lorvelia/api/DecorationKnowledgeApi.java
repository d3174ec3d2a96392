/*
 * Sends favorite toggles and fetches the manual article list through the request pipeline
 * inherited from BaseApi. Every method starts from a baseParams map and adds its own keys. It then
 * wraps the map in a GsonRequest whose TypeToken names the TDataResult payload, sets caching and
 * hands the request to execute. The listener receives the parsed payload.
 */
package com.lorvelia.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.entity.knowledge.TStageArticle;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.TDataResult;

import java.util.List;
import java.util.Map;

public class DecorationKnowledgeApi extends BaseApi {

    public void favoriteKnowledge(String knowledgeId, String action,
            CallbackListener<String> listener) {
        // The action string goes out unchanged as "type", so the caller decides which favorite
        // operation the server applies; this write request is never cached.
        Map<String, String> params = baseParams("collection", "decorationKnowle");
        params.put("type", action);
        params.put("kid", knowledgeId);
        GsonRequest<String> request = newRequest(params, listener,
                new TypeToken<TDataResult<String>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public void favoriteArticle(String knowledgeId, String action,
            CallbackListener<String> listener) {
        Map<String, String> params = baseParams("collection", "album");
        params.put("type", action);
        // Same flow as favoriteKnowledge, but under the "album" group, with the id sent as
        // "article_id" instead of "kid".
        params.put("article_id", knowledgeId);
        GsonRequest<String> request = newRequest(params, listener,
                new TypeToken<TDataResult<String>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public static void listManualArticles(String uid, CallbackListener<List<TStageArticle>> listener) {
        Map<String, String> params = baseParams("list", "decorationKnowle");
        params.put("uid", uid);
        GsonRequest<List<TStageArticle>> request = newRequest(params, listener,
                new TypeToken<TDataResult<List<TStageArticle>>>() {
                }.getType());
        // This is the only cached request in this class, and it is paired with the fixed setUrl
        // value "getManualArticle".
        request.setShouldCache(true);
        request.setUrl("getManualArticle");
        execute(request);
    }
}
