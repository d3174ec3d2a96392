/*
 * Loads pages of strategy entries, either by category or by category plus keyword, from the shared
 * endpoint. Both methods ask for 30 items per page and make the same caching choice: only page 1
 * is cacheable and gets a fixed setUrl name, and every later page is uncached.
 */
package com.lorvelia.api;

import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.entity.strategy.TStrategyEntity;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.TDataResult;

import java.util.List;
import java.util.Map;

public class StrategyApi extends BaseApi {
    /**
     * btype and stype select the category; page is sent as text, so page 2 becomes "2".
     */
    public void getStrategyList(String btype, String stype, int page, CallbackListener<List<TStrategyEntity>> listener) {
        Map<String, String> params = baseParams("list", "yibentong");
        params.put("btype", btype);
        params.put("stype", stype);
        params.put("page", String.valueOf(page));
        params.put("perPage", "30");

        GsonRequest<List<TStrategyEntity>> request = newRequest(params, listener, new com.google.gson.reflect.TypeToken<TDataResult<List<TStrategyEntity>>>() {
        }.getType()
        );
        // Every first-page request for this list gets the same setUrl value whatever btype and
        // stype are; pages 2 and up skip that call and are not cached.
        if (page == 1) {
            request.setShouldCache(true);
            request.setUrl("getStrategyList");
        } else {
            request.setShouldCache(false);
        }
        execute(request);
    }
    /**
     * Same request as getStrategyList plus a keyword field, with a separate setUrl name so search
     * results and plain lists use different values.
     */
    public void searchStrategyList(String btype, String stype, String keyword, int page, CallbackListener<List<TStrategyEntity>> listener) {
        Map<String, String> params = baseParams("list", "yibentong");
        params.put("btype", btype);
        params.put("stype", stype);
        params.put("page", String.valueOf(page));
        params.put("perPage", "30");
        params.put("keyword", keyword);

        GsonRequest<List<TStrategyEntity>> request = newRequest(params, listener, new com.google.gson.reflect.TypeToken<TDataResult<List<TStrategyEntity>>>() {
        }.getType()
        );
        if (page == 1) {
            request.setShouldCache(true);
            request.setUrl("getSearchStrategyList");
        } else {
            request.setShouldCache(false);
        }
        execute(request);
    }
}
