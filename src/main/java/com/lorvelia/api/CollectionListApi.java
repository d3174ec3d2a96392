/*
 * Reads a user's saved items from one list endpoint. Each public getter fixes the type and Ctype
 * codes and the response type, then hands off to fetchCollection, which builds the request, turns
 * caching on and executes it. getCollectCount asks for counts (type "1"). The other seven getters
 * ask for the full list (type "2") of one item kind, each parsed into its own entity type.
 */
package com.lorvelia.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.entity.collect.TCollectCount;
import com.lorvelia.api.entity.collect.TPicResult;
import com.lorvelia.api.entity.company.TCompany;
import com.lorvelia.api.entity.company.TCompanyCase;
import com.lorvelia.api.entity.knowledge.TArticle;
import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.api.entity.locale.TLocale;
import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.TDataResult;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * description：收藏列表<br/>
 */

public class CollectionListApi extends BaseApi {

    /**
     *
     * @param tag
     * @param uid
     * @param type 值为：2：标识全部，1：标识收藏数
     * @param ctype 此值当type=2时生效：1：单效果图，2：组图，3：文章，4：日记，5：专题，6：公司，7：案例
     * @param longitude 指的经度
     * @param latitude 指的纬度
     * @param returnListener
     * @param type1
     */
    private static <T> void fetchCollection(String tag,String uid, String type, String ctype, String longitude, String latitude, CallbackListener<T> returnListener,Type type1) {
        Map<String, String> params = baseParams("list", "collection");
        params.put("page", "1");
        // Every call asks for page 1 with perPage 1073741823, so callers get no paging parameters
        // and the whole collection is requested in a single page.
        params.put("perPage", String.valueOf(1073741823));
        params.put("uid", uid);
        params.put("type",type);
        params.put("Ctype",ctype);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        // type1 must describe TDataResult wrapping the listener's T, as each caller's TypeToken
        // does; the compiler cannot check that the two match.
        GsonRequest<T> request = newRequest(params, returnListener, type1);
        // These replies are cacheable. setUrl receives the caller's label (for example
        // "getSinglePicCollect") rather than an address, so each getter sets a different value.
        request.setShouldCache(true);
        request.setUrl(tag);
        execute(request);
    }

    public static void getCollectCount(String uid, CallbackListener<List<TCollectCount>> returnListener) {
        // Ctype and the coordinates are sent as empty strings here. Every getter in this class
        // leaves longitude and latitude empty.
        fetchCollection("getCollectCount",uid,"1","","","",returnListener,new TypeToken<TDataResult<List<TCollectCount>>>(){}.getType());

    }

    public static void getSinglePicCollect(String uid,CallbackListener<TPicResult<TSinglePic>> returnListener) {
        // The two picture getters parse into TPicResult wrappers, whereas the company, case,
        // article, subject and diary getters parse straight into a List.
        fetchCollection("getSinglePicCollect",uid,"2","1","","",returnListener, new TypeToken<TDataResult<TPicResult<TSinglePic>>>(){}.getType());
    }

    public static void getMultiPicCollect(String uid, CallbackListener<TPicResult<TMultiPic>> returnListener) {
        fetchCollection("getMultiPicCollect",uid,"2","2","","",returnListener, new TypeToken<TDataResult<TPicResult<TMultiPic>>>(){}.getType() );
    }

    public static void getCompanyCollect(String uid,CallbackListener<List<TCompany>> returnListener) {
        fetchCollection("getCompanyCollect",uid,"2","6","","",returnListener, new TypeToken<TDataResult<List<TCompany>>>(){}.getType() );
    }

    public static void getCaseCollect(String uid,CallbackListener<List<TCompanyCase>> returnListener) {
        fetchCollection("getCaseCollect",uid,"2","7","","",returnListener, new TypeToken<TDataResult<List<TCompanyCase>>>(){}.getType() );
    }

    public static void getArticleCollect(String uid, CallbackListener<List<TArticle>> returnListener) {
        fetchCollection("getArticleCollect", uid,"2","3","","",returnListener, new TypeToken<TDataResult<List<TArticle>>>(){}.getType() );
    }
    public static void getSubjectCollect(String uid,CallbackListener<List<TSubject>> returnListener) {
        fetchCollection("getSubjectCollect",uid,"2","5","","",returnListener, new TypeToken<TDataResult<List<TSubject>>>(){}.getType() );
    }
    public static void getDiaryCollect(String uid,CallbackListener<List<TLocale>> returnListener) {
        fetchCollection("getDiaryCollect",uid,"2","4","","",returnListener, new TypeToken<TDataResult<List<TLocale>>>(){}.getType() );
    }
}
