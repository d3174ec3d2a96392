/*
 * Requests lists of subjects and the detail of one subject from the shared endpoint. The list call
 * follows the same first-page caching choice as StrategyApi, while the detail call leaves caching
 * at whatever GsonRequest sets by default.
 */
package com.lorvelia.api;

import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.api.entity.subjectDetail.TSubjectDetail;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.TDataResult;

import java.util.List;
import java.util.Map;

public class SubjectApi extends BaseApi {
    /**
     * paging is sent as "true" or "false" and page size comes from the caller rather than a fixed
     * 30.
     */
    public void getSubjectList(String style, String homeType, boolean paging, int page, int perPage, CallbackListener<List<TSubject>> listener) {
        Map<String, String> params = baseParams("list", "album");
        params.put("paging", String.valueOf(paging));
        params.put("page", String.valueOf(page));
        params.put("perPage", String.valueOf(perPage));
        params.put("style", style);
        params.put("homeType", homeType);

        GsonRequest<List<TSubject>> request = newRequest(params, listener, new com.google.gson.reflect.TypeToken<TDataResult<List<TSubject>>>() {}.getType());
        if (page == 1) {
            request.setShouldCache(true);
            request.setUrl("getSubjectList");
        } else {
            request.setShouldCache(false);
        }
        execute(request);
    }

    public void getSubjectDetail(String id, String uid, CallbackListener<TSubjectDetail> listener) {
        // Uses action "Detail_V2_8" under model "album"; id names the subject and uid is sent as
        // given.
        Map<String, String> params = baseParams("Detail_V2_8", "album");
        params.put("uid", uid);
        params.put("id", id);
        GsonRequest<TSubjectDetail> request = newRequest(params, listener, new com.google.gson.reflect.TypeToken<TDataResult<TSubjectDetail>>() {}.getType());
        execute(request);

    }

}
