/*
 * Sends the item-module service calls. Three of them fetch data: live pictures, recommended
 * companies and company comments. Two submit data: a signing and an evaluation. All methods are
 * static and report through the listener. submitSign alone posts multipart data to its own
 * endpoint, turning every parameter and any picture files into parts; the others use newRequest
 * with a parameter map.
 */
package com.lorvelia.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.entity.brackgroud.TEstimateCom;
import com.lorvelia.api.entity.brackgroud.TPics;
import com.lorvelia.api.entity.brackgroud.TRecomandCompany;
import com.lorvelia.api.entity.brackgroud.TSignCom;
import com.lorvelia.api.entity.brackgroud.TStatue;
import com.lorvelia.api.entity.company.TCompanyCommentDetail;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.ImagePart;
import com.lorvelia.api.network.MultipartRequest;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.api.network.TextPart;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CompanyServiceApi extends BaseApi {
    public CompanyServiceApi() {

    }

    /**
     * 直播图片请求
     *
     * @param livid
     * @param perPage = 每页显示条数
     * @param page    = 页数
     * @param mCallbackListener
     */
    public static void getLivePics(String livid, int perPage, int page, CallbackListener<List<TPics>> mCallbackListener) {
        Map<String, String> params = baseParams("remoteSite", "item");
        // Page size and page number are sent as text, appostype is fixed at "1", and no cache flag
        // is set.
        params.put("liveid", livid);
        params.put("perPage", perPage + "");
        params.put("page", page + "");
        params.put("appostype", "1");

        Type type = new TypeToken<TDataResult<List<TPics>>>() {
        }.getType();
        GsonRequest<List<TPics>> request = newRequest(params, mCallbackListener, type);
        execute(request);
    }

    /**
     * 点评，验资，签约首页请求推荐装饰公司
     *
     * @param yid
     * @param mCallbackListener
     */

    public static void getRecommendCompanies(String yid, CallbackListener<List<TRecomandCompany>> mCallbackListener) {
        Map<String, String> params = baseParams("matchcompany", "item");
        // Only the yid is sent, and the reply is parsed as a list of TRecomandCompany.
        params.put("yid", yid);
        Type type = new TypeToken<TDataResult<List<TRecomandCompany>>>() {
        }.getType();
        GsonRequest<List<TRecomandCompany>> request = newRequest(params, mCallbackListener, type);
        execute(request);
    }


    /**
     * </b>描述：</b>签约提交</br><br/>
     *
     * @param signCom
     * @param mCallbackListener
     */
    public static void submitSign(TSignCom signCom, CallbackListener<TStatue> mCallbackListener) {
        Map<String, String> params = baseParams("submitfcom", "item");
        // com_id and yid are always sent. If comId equals "0", nothing else is added and no images
        // are attached; otherwise the contract fields and pictures follow. A null comId does not
        // equal "0", so it takes the second path.
        params.put("com_id", signCom.comId);
        params.put("yid", signCom.productId);
        // Holds both ImagePart and TextPart entries: picture parts first, then one text part per
        // parameter.
        List praties = new ArrayList();
        String comId = "0";
        if (!comId.equals(signCom.comId)) {
            params.put("zxbyh", signCom.zxbyh);
            params.put("stime", signCom.startTime + "");
            params.put("ftime", signCom.endTime + "");
            params.put("c_price", signCom.totalPrice + "");
            params.put("cname", signCom.comName);
            // A null pics list counts as empty, so the signing then goes out with text parts only.
            int size = signCom.pics == null ? 0 : signCom.pics.size();
            for (int i = 0; i < size; i++) {
                String path = signCom.pics.get(i).replace("file://", "");
                ImagePart part = new ImagePart("filename_" + i, path, 400, 800);
                praties.add(part);
            }
        }
        Set<String> s1 = params.keySet();
        // Each map entry, including those from baseParams, becomes a UTF-8 text part.
        for (String key : s1) {
            TextPart part = new TextPart(key, params.get(key), "UTF-8");
            praties.add(part);
        }
        Type type = new TypeToken<TDataResult<TStatue>>() {
        }.getType();
        String url = "http://mobileapi.renovation.example/smallapp.php";
        // The endpoint is fixed here rather than taken from newRequest, and no cache flag is set
        // on this multipart request.
        MultipartRequest<TStatue> request = new MultipartRequest<TStatue>(url, praties, mCallbackListener, type);
        execute(request);
    }

    public static void submitEstimate(TEstimateCom tEstimateCom, CallbackListener<TStatue> mCallbackListener) {
        Log.v("ApiDebug", "=========tEstimateCom=======" + tEstimateCom);
        Map<String, String> params = baseParams("commentfcom", "item");
        params.put("yid", tEstimateCom.productId);
        params.put("com_id", tEstimateCom.comId);
        // comLevel is turned into text, while ServiceScore, designScore, estimateContent and
        // progress are put in as they are.
        params.put("comment_level", tEstimateCom.comLevel + "");
        params.put("fwtd", tEstimateCom.ServiceScore);
        params.put("sjsp", tEstimateCom.designScore);
        params.put("demo", tEstimateCom.estimateContent);
        params.put("gcjd", tEstimateCom.progress);
        // The optional fields are added only when present: pl_id, jlRecommend and jlContent when
        // their text is non-empty, and jlTotal when jlLevel is above 0. A jlLevel of 0 therefore
        // sends no jlTotal key.
        if (!TextUtils.isEmpty(tEstimateCom.plId)) {
            params.put("pl_id", tEstimateCom.plId);
        }
        if (tEstimateCom.jlLevel > 0) {
            params.put("jlTotal", tEstimateCom.jlLevel + "");
        }
        if (!TextUtils.isEmpty(tEstimateCom.jlRecommend)) {
            params.put("jlRecommend", tEstimateCom.jlRecommend);
        }
        if (!TextUtils.isEmpty(tEstimateCom.jlContext)) {
            params.put("jlContent", tEstimateCom.jlContext);
        }
        Log.v("ApiDebug", "=========param=======" + params);
        Type type = new TypeToken<TDataResult<TStatue>>() {
        }.getType();
        GsonRequest<TStatue> request = newRequest(params, mCallbackListener, type);
        execute(request);
    }

    /**
     * 点评或物料点评
     */
    public static void getCompanyComments(String yId, String yzId, CallbackListener<TCompanyCommentDetail> listener) {
        // Reads comments for the given yid and yz_id, with caching off.
        Map<String, String> params = baseParams("commentlist", "item");
        params.put("yid", yId);
        params.put("yz_id", yzId);
        GsonRequest<TCompanyCommentDetail> request = newRequest(params, listener, new TypeToken<TDataResult<TCompanyCommentDetail>>() {
        }.getType());

        request.setShouldCache(false);
        execute(request);
    }
}
