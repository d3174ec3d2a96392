/*
 * Fetches single and multi-picture lists and the rows of one picture set. The two list methods
 * share one shape: they copy filters into a baseParams map and type the request through a
 * TDataResult TypeToken. They enable caching, with a fixed setUrl value, only when offset is 1.
 * getMultiPicRows always fetches uncached.
 */
package com.lorvelia.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.TDataResult;

import java.util.List;
import java.util.Map;

public class PictureApi extends BaseApi {

    public void listSinglePics(String cat_id, int page, boolean paging, int offset, int size, String style,
                               String type, String area, String colorid, CallbackListener<List<TSinglePic>> listener) {
        Map<String, String> params = baseParams("list", "images");
        // String.valueOf on a boolean sends "true" or "false", not the "1"/"0" form that the other
        // files use for paging.
        params.put("paging", String.valueOf(paging));
        // offset is what goes out as page, while the page argument is sent as initialize.
        params.put("page", String.valueOf(offset));
        params.put("perPage", String.valueOf(size));
        params.put("uid", cat_id);
        params.put("space", style);
        params.put("local", type);
        params.put("color", area);
        params.put("style", colorid);
        params.put("initialize", String.valueOf(page));

        GsonRequest<List<TSinglePic>> request = newRequest(params, listener,
                new TypeToken<TDataResult<List<TSinglePic>>>() {
                }.getType());
        // An offset of 1 enables caching under "getSinglePicList". Any other offset, including 0,
        // disables it.
        if (offset == 1) {
            request.setShouldCache(true);
            request.setUrl("getSinglePicList");
        } else {
            request.setShouldCache(false);
        }
        execute(request);
    }

    public void listMultiPics(String cat_id, int page, boolean paging, int offset, int size, String style,
                              String type, String area, String colorid, CallbackListener<List<TMultiPic>> listener) {
        Map<String, String> params = baseParams("setsList", "images");
        // The handling matches listSinglePics, except that the filters go to style, homeType, area
        // and color, and the cache value is "getMultiPicList".
        params.put("paging", String.valueOf(paging));
        params.put("page", String.valueOf(offset));
        params.put("perPage", String.valueOf(size));
        params.put("uid", cat_id);
        params.put("style", style);
        params.put("homeType", type);
        params.put("area", area);
        params.put("color", colorid);
        params.put("initialize", String.valueOf(page));

        GsonRequest<List<TMultiPic>> request = newRequest(params, listener,
                new TypeToken<TDataResult<List<TMultiPic>>>() {
                }.getType());
        if (offset == 1) {
            request.setShouldCache(true);
            request.setUrl("getMultiPicList");
        } else {
            request.setShouldCache(false);
        }
        execute(request);
    }

    public void getMultiPicRows(String id, String uid, CallbackListener<List<TMultiPic>> listener) {
        Map<String, String> params = baseParams("getRows", "images");
        params.put("id", uid);
        params.put("uid", id);
        GsonRequest<List<TMultiPic>> request = newRequest(params, listener,
                new TypeToken<TDataResult<List<TMultiPic>>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }
}
