/*
 * Wraps the scene endpoints: scene diary lists and details, galleries, rankings, scene and sale
 * creation, company search, comments, applications and cover updates. Most methods copy caller
 * values into a string map from baseParams and send a GsonRequest whose TypeToken tells the parser
 * which TDataResult payload to hand the listener. addDiary instead assembles a multipart list of
 * TextPart and ImagePart entries, including the token from TokenHolder, and posts it through
 * MultipartRequest. Only the first page of listLocales with a cache id turns caching on; the same
 * first page without one leaves the default, and all other requests switch caching off.
 */
package com.lorvelia.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.base.TokenHolder;
import com.lorvelia.api.entity.list.TComment;
import com.lorvelia.api.entity.locale.TDiaryDetail;
import com.lorvelia.api.entity.locale.TLive;
import com.lorvelia.api.entity.locale.TLiveResult;
import com.lorvelia.api.entity.locale.TLocale;
import com.lorvelia.api.entity.locale.TLocaleCommentParameter;
import com.lorvelia.api.entity.locale.TLocaleDetail;
import com.lorvelia.api.entity.locale.TLocaleDiaryParameter;
import com.lorvelia.api.entity.locale.TLocalePic;
import com.lorvelia.api.entity.locale.TPoiResult;
import com.lorvelia.api.entity.locale.TRankingList;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.ImagePart;
import com.lorvelia.api.network.MultipartRequest;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.api.network.TextPart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 场景
 */

public class LiveApi extends BaseApi {

    /**
     * 获取场景日志列表
     *
     * @param size     条数
     * @param page     页数
     * @param catId    缓存的id
     * @param param    请求参数，必须传中参数请求
     * @param listener 回调内容
     */
    public void listLocales(int size, int page, String catId, TLocaleDiaryParameter param,
                            CallbackListener<List<TLocale>> listener) {
        // param must be non-null and its type is always sent; every other filter is added only
        // when non-null, so absent filters are omitted rather than sent as null values.
        Map<String, String> params = baseParams("list", "live");
        params.put("paging", "1");//1为分页
        params.put("page", page + "");
        params.put("perPage", size + "");
        params.put("type", param.getType());
        if (param.getArea() != null)
            params.put("area", param.getArea());
        if (param.getStyle() != null)
            params.put("style", param.getStyle());
        if (param.getProgressId() != null)
            params.put("progress_id", param.getProgressId());
        if (param.getCompanyId() != null)
            params.put("companyId", param.getCompanyId());
        if (param.getOwnerId() != null)
            params.put("ownerId", param.getOwnerId());
        if (param.getLocaleId() != null)
            params.put("id", param.getLocaleId());
        if (param.getUid() != null)
            params.put("uid", param.getUid());
        GsonRequest<List<TLocale>> request = newRequest(params, listener,
                new TypeToken<TDataResult<List<TLocale>>>() {
                }.getType());
        // Cache policy depends on the page. Page 1 with a catId passes that id to setUrl and
        // enables caching. Page 1 without one leaves both settings untouched. Any other page
        // disables caching, so page=2 with catId="x" gives an uncached request and catId is
        // ignored.
        if (page == 1) {
            if (catId != null) {
                request.setUrl(catId);
                request.setShouldCache(true);
            }
        } else {
            request.setShouldCache(false);
        }
        execute(request);
    }

    public void getLocaleDiary(String id, String uid, String diaryId, boolean isDesc,
                               String luid, String cityName, CallbackListener<TLocaleDetail> listener) {
        // Only id and desc are always sent; uid, diaryId, luid and cityName appear only when the
        // caller supplies them.
        Map<String, String> params = baseParams("diaries", "live");
        params.put("id", id);
        if (uid != null) {
            params.put("uid", uid);
        }
        if (diaryId != null) {
            params.put("diaryId", diaryId);
        }
        // isDesc maps to "1" or "0", so the desc key is present on every call.
        if (isDesc) {
            params.put("desc", "1");
        } else {
            params.put("desc", "0");
        }
        if (luid != null) {
            params.put("luid", luid);
        }
        if (cityName != null) {
            params.put("cityName", cityName);
        }

        GsonRequest<TLocaleDetail> request = newRequest(params, listener,
                new TypeToken<TDataResult<TLocaleDetail>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public void listLocalePics(String uid, CallbackListener<List<TLocalePic>> listener) {
        Map<String, String> params = baseParams("gallery", "live");
        params.put("id", uid);
        GsonRequest<List<TLocalePic>> request = newRequest(params, listener,
                new TypeToken<TDataResult<List<TLocalePic>>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public void getUserRanking(String uid, String time, CallbackListener<TRankingList> listener) {
        Map<String, String> params = baseParams("usertop", "live");
        // Appending "" turns a null uid or time into the literal string "null" instead of a null
        // map value.
        params.put("userid", uid + "");
        params.put("datetime", time + "");
        GsonRequest<TRankingList> request = newRequest(params, listener,
                new TypeToken<TDataResult<TRankingList>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public void addDiary(String ownerId, String uid, String liveId, String diaryId, String text, String progressId,
                         String tagId, String imgCount, List<String> pathList, String products, String imges, long otime,
                         CallbackListener<TDiaryDetail> listener) {
        baseParams("AddDiaries", "live");
        // The raw list holds both TextPart and ImagePart entries in insertion order; the three
        // optional text parts come first and only when non-null.
        List partList = new ArrayList<>();
        if (diaryId != null)
            partList.add(new TextPart("diaryId", diaryId, "utf-8"));
        if (imges != null)
            partList.add(new TextPart("images", imges, "utf-8"));
        if (products != null)
            partList.add(new TextPart("products", products, "utf-8"));

        // The remaining text parts are built unconditionally, so a null argument still produces a
        // part. otime is stringified as a decimal, e.g. 1500 becomes "1500".
        TextPart owner = new TextPart("ownerId", ownerId, "utf-8");
        TextPart live = new TextPart("liveId", liveId, "utf-8");
        TextPart content = new TextPart("content", text, "utf-8");
        TextPart tagIds = new TextPart("tag_id", tagId, "utf-8");
        TextPart progress = new TextPart("progressId", progressId, "utf-8");
        TextPart imgCountT = new TextPart("imgCount", imgCount, "utf-8");
        TextPart timeT = new TextPart("otime", otime + "", "utf-8");
        // model, action, version and return are fixed literals written as form parts, since the
        // MultipartRequest is built only from partList.
        TextPart model = new TextPart("model", "live", "utf-8");
        TextPart action = new TextPart("action", "addDiaries", "utf-8");
        TextPart version = new TextPart("version", "2.5", "utf-8");
        TextPart returnT = new TextPart("return", "1", "utf-8");
        TextPart uidT = new TextPart("uid", uid, "utf-8");

        // The token is read from TokenHolder at call time, and this is the only part created with
        // a null charset.
        TextPart passport = new TextPart("to8to_token", TokenHolder.getToken(), null);
        partList.add(passport);
        partList.add(owner);
        partList.add(live);
        partList.add(content);
        partList.add(tagIds);
        partList.add(progress);
        partList.add(imgCountT);
        partList.add(timeT);
        partList.add(model);
        partList.add(action);
        partList.add(version);
        partList.add(returnT);
        partList.add(uidT);

        // pathList must be non-null. Each path becomes an ImagePart named filename_0, filename_1
        // and so on, with the fixed 400 and 480 arguments passed unchanged.
        for (int i = 0; i < pathList.size(); i++) {
            partList.add(new ImagePart("filename_" + i, pathList.get(i), 400, 480));
        }
        // The request is constructed directly instead of through newRequest. Its TypeToken still
        // describes a TDataResult<TDiaryDetail> reply for the listener.
        MultipartRequest<TDiaryDetail> request = new MultipartRequest("http://mobileapi.example/smallapp.php", partList, listener,
                new TypeToken<TDataResult<TDiaryDetail>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public void deleteDiary(String uid, String diaryId, CallbackListener<String> listener) {
        Map<String, String> params = baseParams("diaryDelete", "live");
        params.put("diaryId", uid);
        params.put("ownerId", diaryId);
        GsonRequest<String> request = newRequest(params, listener,
                new TypeToken<TDataResult<String>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public void createLive(TLive live, CallbackListener<TLiveResult> listener) {
        // Without a live object, or when userId is null or empty, the method returns before
        // building any request, so the listener is never called.
        if (live == null || TextUtils.isEmpty(live.userId)) return;
        Map<String, String> params = baseParams("create", "live");
        // ownerId, liveId, name and area are always put, even when null; the fields after them are
        // optional.
        params.put("ownerId", live.userId);
        params.put("liveId", live.liveId);
        params.put("name", live.liveName);
        params.put("area", live.area);
        // progressId is skipped when null or empty, whereas the other optional fields below are
        // checked only for null.
        if (!TextUtils.isEmpty(live.progressId)) {
            params.put("progress_id", live.progressId);
        }
        if (live.homeType != null)
            params.put("house_type", live.homeType.getTypeId());
        if (live.ownerName != null)
            params.put("ownerName", live.ownerName);
        // community and company each contribute two keys from the same object: the type id and the
        // display value.
        if (live.community != null) {
            params.put("communityName", live.community.getValue());
            params.put("communityId", live.community.getTypeId());
        }
        if (live.style1 != null)
            params.put("styleId1", live.style1.getTypeId());
        if (live.style2 != null)
            params.put("styleId2", live.style2.getTypeId());
        if (live.corpType != null)
            params.put("type", live.corpType.getTypeId());
        if (live.company != null) {
            params.put("companyId", live.company.getTypeId());
            params.put("companyName", live.company.getValue());
        }
        GsonRequest<TLiveResult> request = newRequest(params, listener,
                new TypeToken<TDataResult<TLiveResult>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public static void createSale(int styleId, String name, String province, String city,
                                  CallbackListener<String> listener) {
        Map<String, String> params = baseParams("create", "sale");
        // styleId is sent as its decimal string under "type", e.g. 3 becomes "3"; name, city and
        // province are put as given, even when null.
        params.put("type", String.valueOf(styleId));
        params.put("name", name);
        params.put("city", city);
        params.put("province", province);
        GsonRequest<String> request = newRequest(params, listener,
                new TypeToken<TDataResult<String>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public static void searchCompanies(int type, int page, String text, String city, String lon, String lat,
                                       CallbackListener<List<TPoiResult>> listener) {
        Map<String, String> params = baseParams("WorkCompany", "search");
        params.put("type", String.valueOf(type));
        // Keyword, coordinates and city are put without null checks, and the coordinates stay the
        // strings the caller passed.
        params.put("keyword", text);
        params.put("longitude", lon);
        params.put("latitude", lat);
        params.put("cityName", city);
        params.put("page", String.valueOf(page));
        // The page size is fixed at 25 results, so only page selects which slice comes back.
        params.put("perPage", String.valueOf(25));
        GsonRequest<List<TPoiResult>> request = newRequest(params, listener,
                new TypeToken<TDataResult<List<TPoiResult>>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public void addComment(TLocaleCommentParameter parameter, CallbackListener<TComment> listener) {
        Map<String, String> params = baseParams("AddComment", "live");
        // parameter must be non-null. All eleven fields are copied unconditionally, so any field
        // the caller leaves unset is put as a null value.
        params.put("scene_id", parameter.localeId);
        params.put("diary_id", parameter.diaryId);
        params.put("product_id", parameter.productId);
        params.put("owner_id", parameter.ownerId);
        params.put("content", parameter.content);
        params.put("user_id", parameter.user_id);
        params.put("tgt_type", parameter.tgt_type);
        params.put("ref_comment_id", parameter.ref_comment_id);
        params.put("ref_comment_user_id", parameter.ref_comment_user_id);
        params.put("parent_comment_user_id", parameter.parent_comment_user_id);
        params.put("parent_comment_id", parameter.parent_comment_id);
        GsonRequest<TComment> request = newRequest(params, listener,
                new TypeToken<TDataResult<TComment>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public void deleteComments(String[] idArray, CallbackListener<String> listener) {
        Map<String, String> params = baseParams("DeleteComment", "live");
        StringBuffer sb = new StringBuffer();
        String s = null;
        // With two or more ids, each is appended followed by a comma. With exactly one, it goes to
        // s and sb stays empty. An empty array throws ArrayIndexOutOfBoundsException at
        // idArray[0].
        if (idArray.length > 1) {
            for (String id : idArray
                    ) {
                sb.append(id).append(",");
            }
        } else {
            s = idArray[0];
        }

        // The trailing comma is trimmed when present. {"7","9"} builds "7,9," and sends "7,9",
        // while {"7"} leaves sb empty and sends s, which is "7".
        params.put("ids", sb.toString().endsWith(",") ? sb.toString().substring(0, sb.length() - 1) : s);
        GsonRequest<String> request = newRequest(params, listener,
                new TypeToken<TDataResult<String>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public void applyForLive(String uid, String userName, String phone, String liveId, String remark, CallbackListener<String> listener) {
        Map<String, String> params = baseParams(" Apply", "live");
        params.put("uid", uid);
        params.put("userName", userName);
        params.put("phone", phone);
        params.put("LiveId", liveId);
        params.put("remark", remark);
        GsonRequest<String> request = newRequest(params, listener,
                new TypeToken<TDataResult<String>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public void updateLiveCover(String id, String uid, String cover, CallbackListener<String> listener) {
        Map<String, String> params = baseParams("cover", "live");
        params.put("uid", id);
        params.put("url", cover);
        params.put("id", uid);
        GsonRequest<String> request = newRequest(params, listener,
                new TypeToken<TDataResult<String>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }
}
