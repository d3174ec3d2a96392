/*
 * Wraps the company calls: listing and searching companies; reading a company's detail,
 * registration info, cases, case detail, certificates and reviews; and submitting an appraisal.
 * Each instance method fills a map from baseParams, declares the TDataResult type the reply is
 * parsed into, sets the cache flag and executes the request, and results arrive only through the
 * listener. Only the first page of getCompanyList is cacheable; every other request here is sent
 * with caching off.
 */
package com.lorvelia.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.entity.company.TCompany;
import com.lorvelia.api.entity.company.TCompanyCase;
import com.lorvelia.api.entity.company.TCompanyCaseDetail;
import com.lorvelia.api.entity.company.TCompanyComment;
import com.lorvelia.api.entity.company.TCompanyDetail;
import com.lorvelia.api.entity.company.TCompanyDetailMore;
import com.lorvelia.api.entity.company.TCompanyRegisterInfo;
import com.lorvelia.api.entity.company.TSearchCompany;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.TDataResult;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class CompanyApi extends BaseApi {



    public void getCompanyList(String uid, boolean paging, int page, int rows, String cityName, int townId, String longitude, String latitude, int type, CallbackListener<List<TCompany>> returnListener) {


        Map<String, String> params = baseParams("list", "company");
        // Booleans and ints are sent as text: paging true, page 2 and rows 20 become "true", "2"
        // and "20", and rows goes under the perPage key.
        params.put("paging", String.valueOf(paging));
        params.put("page", String.valueOf(page));
        params.put("perPage", String.valueOf(rows));
        params.put("uid", uid);
        params.put("cityName", cityName);
        params.put("townId", String.valueOf(townId));
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("type", String.valueOf(type));

        Type mtype = new TypeToken<TDataResult<List<TCompany>>>() {
        }.getType();
        GsonRequest<List<TCompany>> request = newRequest(params, returnListener, mtype);
        // Only page 1 is cacheable, under the fixed label "getCompanyList" passed to setUrl. Page
        // 2 and later are sent with caching off.
        if (page == 1) {
            request.setShouldCache(true);
            request.setUrl("getCompanyList");
        } else {
            request.setShouldCache(false);
        }
        execute(request);
    }

    /**
     * getCompanyDetail and getCompanyDetailMore call the same detail action. They differ only in
     * type (1 here, 2 in the next method) and in the entity the reply is parsed into, so each code
     * must stay paired with its entity.
     */
    public void getCompanyDetail(String uid, String companyId, CallbackListener<TCompanyDetail> returnListener) {

        Map<String, String> params = baseParams("detail", "company");
        params.put("companyId", companyId);
        params.put("uid", uid);
        params.put("type", String.valueOf(1));

        Type type = new TypeToken<TDataResult<TCompanyDetail>>() {
        }.getType();
        GsonRequest<TCompanyDetail> request = newRequest(params, returnListener, type);
        request.setShouldCache(false);
        execute(request);


    }
    public void getCompanyDetailMore(String uid, String companyId, CallbackListener<TCompanyDetailMore> returnListener) {

        Map<String, String> params = baseParams("detail", "company");
        params.put("companyId", companyId);
        params.put("uid", uid);
        params.put("type", String.valueOf(2));

        Type type = new TypeToken<TDataResult<TCompanyDetailMore>>() {
        }.getType();
        GsonRequest<TCompanyDetailMore> request = newRequest(params, returnListener, type);
        request.setShouldCache(false);
        execute(request);


    }
    public void getCompanyRegisterInfo(String companyId, CallbackListener<TCompanyRegisterInfo> returnListener) {

        // Only the company id is sent; unlike the detail calls, no uid goes with it.
        Map<String, String> params = baseParams("register", "company");
        params.put("companyId", companyId);
        Type type = new TypeToken<TDataResult<TCompanyRegisterInfo>>() {
        }.getType();
        GsonRequest<TCompanyRegisterInfo> request = newRequest(params, returnListener, type);
        request.setShouldCache(false);
        execute(request);

    }


    public void getCompanyCases(boolean pageing, int page, int rows, String companyId, CallbackListener<List<TCompanyCase>> returnListener) {

        Map<String, String> params = baseParams("case", "company");
        // The parameter spelled pageing is still sent under the key paging, like the other paged
        // calls in this class.
        params.put("paging", String.valueOf(pageing));
        params.put("page", String.valueOf(page));
        params.put("perPage", String.valueOf(rows));
        params.put("companyId", companyId);
        Type type = new TypeToken<TDataResult<List<TCompanyCase>>>() {
        }.getType();
        GsonRequest<List<TCompanyCase>> request = newRequest(params, returnListener, type);
        request.setShouldCache(false);
        execute(request);

    }


    public void getCompanyCaseDetail(String cid, String cityName, CallbackListener<TCompanyCaseDetail> returnListener) {
        // Looks up one case by its cid, with the city name sent alongside.
        Map<String, String> params = baseParams("caseDetail", "company");
        params.put("cid", cid);
        params.put("cityName", cityName);
        Type type = new TypeToken<TDataResult<TCompanyCaseDetail>>() {
        }.getType();
        GsonRequest<TCompanyCaseDetail> request = newRequest(params, returnListener, type);
        request.setShouldCache(false);
        execute(request);
    }

    public void getCompanyCertificates(boolean paging, int page, int rows, String companyId, CallbackListener<List<String>> returnListener) {
        Map<String, String> params = baseParams("certificate", "company");
        params.put("paging", String.valueOf(paging));
        params.put("page", String.valueOf(page));
        params.put("perPage", String.valueOf(rows));
        params.put("companyId", companyId);
        // The reply is read as a plain list of strings rather than as an entity type.
        Type type = new TypeToken<TDataResult<List<String>>>() {
        }.getType();
        GsonRequest<List<String>> request = newRequest(params, returnListener, type);
        request.setShouldCache(false);
        execute(request);
    }

    /**
     * type and intialize are passed through unchanged, with intialize sent under the key
     * initialize. The reply is one TCompanyComment object, not a list.
     */
    public void getCompanyReviews(boolean paging, int page, int rows, String companyId,String type,String intialize, CallbackListener<TCompanyComment> returnListener) {
        Map<String, String> params = baseParams("comments", "company");
        params.put("paging", String.valueOf(paging));
        params.put("page", String.valueOf(page));
        params.put("perPage", String.valueOf(rows));
        params.put("companyId", companyId);
        params.put("type", type);
        params.put("initialize", intialize);
        Type mType= new TypeToken<TDataResult<TCompanyComment>>() {
        }.getType();
        GsonRequest<TCompanyComment> request = newRequest(params, returnListener, mType);
        request.setShouldCache(false);
        execute(request);

    }

    /**
     * Arguments map to server keys as follows: uid to yz_id, orderId to yid, comId to node,
     * service to fwtd and design to sjsp. The float scores go through String.valueOf, so 4.5f
     * becomes "4.5" and 5f becomes "5.0".
     */
    public void submitAppraise(String uid, String orderId, String comId, float design, float service, int type, String info,String plId, CallbackListener<String> returnListener) {
        Map<String, String> params = baseParams("owner", "appraise");
        params.put("yz_id", uid);
        params.put("yid", orderId);
        params.put("node", comId);
        params.put("fwtd", String.valueOf(service));
        params.put("sjsp", String.valueOf(design));
        params.put("type",String.valueOf(type));
        params.put("demo", info);
        // pl_id is added only when type is 2; for any other type the plId argument is ignored.
        if(type==2)
            params.put("pl_id", plId);
        Type mType = new TypeToken<TDataResult<String>>() {}.getType();
        GsonRequest<String> request = newRequest(params, returnListener, mType);
        request.setShouldCache(false);
        execute(request);
    }

    public void searchCompany(String city, boolean paging, int page, int perPage, String keyword, CallbackListener<TSearchCompany> returnListener){
        // Uses the composite search action with type fixed at 2, and the city goes under the key
        // cityName.
        Map<String,String> params = baseParams("composite","search");
        params.put("paging",String.valueOf(paging));
        params.put("page", String.valueOf(page));
        params.put("perPage", String.valueOf(perPage));
        params.put("keyword", keyword);
        params.put("type",String.valueOf(2));
        params.put("cityName",city);
        Type mType = new TypeToken<TDataResult<TSearchCompany>>(){}.getType();
        GsonRequest<TSearchCompany> request = newRequest(params,returnListener,mType);
        request.setShouldCache(false);
        execute(request);
    }

}
