/*
 * Sends the product and comment calls for a scene: listing products in bulk or by id, adding,
 * updating and deleting products, and paging comments. Each method fills a baseParams map, builds
 * a GsonRequest whose TypeToken fixes the TDataResult payload type, disables caching and passes
 * the request to execute. addProduct and updateProduct copy the same TList getters into the same
 * keys. updateProduct also sends the item's id.
 */
package com.lorvelia.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.entity.list.TAllComment;
import com.lorvelia.api.entity.list.TList;
import com.lorvelia.api.entity.list.TListList;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.TDataResult;

import java.util.List;
import java.util.Map;

public class LiveProductApi extends BaseApi {

    public void listAllProducts(String uid, String city, CallbackListener<List<TListList>> listener) {
        Map<String, String> params = baseParams("AllProduct", "live");
        // asc is fixed at "1" here and in listProducts, while listComments sends "0".
        params.put("asc", "1");
        params.put("scene_ids", uid);
        params.put("master", city);
        GsonRequest<List<TListList>> request = newRequest(params, listener,
                new TypeToken<TDataResult<List<TListList>>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public void listProducts(String id, String catId, String uid, CallbackListener<List<TList>> listener) {
        Map<String, String> params = baseParams("ListProduct", "live");
        params.put("asc", "1");
        params.put("ids", id);
        // The paging keys are constants, so only ids, scene_ids and master vary between calls.
        params.put("paging", "0");
        params.put("page", "0");
        params.put("perPage", "1");
        params.put("scene_ids", catId);
        params.put("master", uid);

        GsonRequest<List<TList>> request = newRequest(params, listener,
                new TypeToken<TDataResult<List<TList>>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public void addProduct(TList tList, CallbackListener<TList> listener) {
        Map<String, String> params = baseParams("addproduct", "live");
        // tList must be non-null. Every field is put without a null check, so a missing value
        // becomes a null map entry.
        params.put("scene_id", tList.getLiveId());//场景id
        params.put("name", tList.getName());
        params.put("brand", tList.getBrand());
        params.put("spec", tList.getSpec());
        params.put("buy_from_1", tList.getBuyFromId());
        params.put("buy_from_2", tList.getGetBuyFromSubId());
        params.put("buy_from_name", tList.getBuyFrom());
        params.put("remark", tList.getRemark());
        params.put("category_1", tList.getProductId());
        params.put("category_2", tList.getSubProId());
        params.put("total_price", tList.getPrice());
        params.put("num", tList.getListNum());
        GsonRequest<TList> request = newRequest(params, listener,
                new TypeToken<TDataResult<TList>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public void updateProduct(TList tList, CallbackListener<String> listener) {
        Map<String, String> params = baseParams("UpdateProduct", "live");
        params.put("scene_id", tList.getLiveId());//场景id
        params.put("name", tList.getName());
        // This uses the same key mapping as addProduct, plus the item's own id; the reply is typed
        // as a plain String rather than a TList.
        params.put("id", tList.getListId());
        params.put("brand", tList.getBrand());
        params.put("spec", tList.getSpec());
        params.put("buy_from_1", tList.getBuyFromId());
        params.put("buy_from_2", tList.getGetBuyFromSubId());
        params.put("buy_from_name", tList.getBuyFrom());
        params.put("remark", tList.getRemark());
        params.put("category_1", tList.getProductId());
        params.put("category_2", tList.getSubProId());
        params.put("total_price", tList.getPrice());
        params.put("num", tList.getListNum());
        GsonRequest<String> request = newRequest(params, listener,
                new TypeToken<TDataResult<String>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public void deleteProducts(String id, CallbackListener<String> listener) {
        Map<String, String> params = baseParams("deleteproduct", "live");
        params.put("ids", id);
        GsonRequest<String> request = newRequest(params, listener,
                new TypeToken<TDataResult<String>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public void listComments(String tgtType, String id, String liveId, String oId, int page, int size, CallbackListener<List<TAllComment>> listener) {
        Map<String, String> params = baseParams("ListComment", "live");
        params.put("asc", "0");
        params.put("tgt_type", tgtType);
        // TextUtils.isEmpty treats null and "" alike, so diary_ids and scene_ids are omitted in
        // both cases; master is always sent.
        if (!TextUtils.isEmpty(liveId))
            params.put("diary_ids", liveId);
        if (!TextUtils.isEmpty(oId))
            params.put("scene_ids", oId);
        params.put("master", id);
        // Unlike listProducts, paging is on here. page and size are sent as decimal strings, e.g.
        // page 2 and size 20 give "2" and "20".
        params.put("paging", "1");
        params.put("page", page + "");
        params.put("perPage", size + "");
        GsonRequest<List<TAllComment>> request = newRequest(params, listener,
                new TypeToken<TDataResult<List<TAllComment>>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }
}
