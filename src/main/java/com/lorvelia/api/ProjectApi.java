/*
 * Reads the project list and one project's detail, each through an uncached GsonRequest. Its
 * TypeToken tells the parser to produce either a list of TProject or a single TProject for the
 * listener.
 */
package com.lorvelia.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.entity.project.TProject;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.TDataResult;

import java.util.List;
import java.util.Map;

public class ProjectApi extends BaseApi {

    public void listProjects(CallbackListener<List<TProject>> listener) {
        Map<String, String> params = baseParams("list", "item");
        GsonRequest<List<TProject>> request = newRequest(params, listener,
                new TypeToken<TDataResult<List<TProject>>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public void getProject(CallbackListener<TProject> listener, String yid) {
        Map<String, String> params = baseParams("detail", "item");
        // The listener comes first and yid second; yid is the only key added to the base
        // parameters.
        params.put("yid", yid);
        GsonRequest<TProject> request = newRequest(params, listener,
                new TypeToken<TDataResult<TProject>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }
}
