/*
 * Sends the payment steps for a user and a tagged item. submitPayment fetches payment info,
 * confirmPayment confirms it, and uploadVerifyMoney posts the transfer details plus proof images
 * as a multipart form. The first two build a parameter map from baseParams and go through
 * newRequest. The upload builds a part list from baseParamList and creates its own
 * MultipartRequest. All three turn caching off and hand the listener a TDataResult-wrapped entity.
 */
package com.lorvelia.api;

import com.database.entity.verify.TAgreeRemitEntity;
import com.database.entity.verify.TStateEntity;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.ImagePart;
import com.lorvelia.api.network.MultipartRequest;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.api.network.TextPart;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 支付相关
 */
public class PaymentApi extends BaseApi {

    /**
     * 打款，获取支付信息
     *
     * @param uid      用户id
     * @param zId      标签id
     * @param gcjd     阶段id
     * @param more     是否需要更多信息
     * @param listener
     */
    public static void submitPayment(String uid, String zId, String gcjd, boolean more,
                                     CallbackListener<TAgreeRemitEntity> listener) {
        Map<String, String> params = baseParams("pay", "mms");
        params.put("uid", uid);
        // The zId argument is sent under key yid here, while confirmPayment sends the same
        // argument under zid.
        params.put("yid", zId);
        params.put("gcjd", gcjd);
        // more is sent as 1 only when true. When it is false the key is left out entirely rather
        // than sent as 0.
        if (more) {
            params.put("more", String.valueOf(1));
        }
        Type t = new TypeToken<TDataResult<TAgreeRemitEntity>>() {
        }.getType();
        GsonRequest request = newRequest(params, listener, t);
        request.setShouldCache(false);
        execute(request);
    }

    /**
     * 确认支付
     *
     * @param uid      用户id
     * @param zId      标签id
     * @param gcjd     阶段id
     * @param listener
     */
    public static void confirmPayment(String uid, String zId, String gcjd,
                                      CallbackListener<TStateEntity> listener) {
        Map<String, String> params = baseParams("agreedtopay", "item");
        params.put("uid", uid);
        params.put("zid", zId);
        params.put("gcjd", gcjd);
        Type t = new TypeToken<TDataResult<TStateEntity>>() {
        }.getType();
        GsonRequest request = newRequest(params, listener, t);
        request.setShouldCache(false);
        execute(request);
    }

    /**
     * 上传款校核信息
     *
     * @param uid    用户id
     * @param zId    标签id
     * @param cardId 银行卡账号
     * @param amount 打款金额
     * @param bankId 银行id
     * @param time   打款时间
     * @param files  上传的凭证
     */
    public static void uploadVerifyMoney(String uid, String zId, String cardId, String amount,
                                         String bankId, String time, List<String> files,
                                         CallbackListener<TStateEntity> listener) {
        // Starts from baseParamList so the base fields travel as parts alongside the text and
        // image parts added below.
        List parts = baseParamList("verifymoney", "item");
        parts.add(new TextPart("uid", uid, "utf-8"));
        parts.add(new TextPart("yid", zId, "utf-8"));
        parts.add(new TextPart("zhang_hu", cardId, "utf-8"));
        parts.add(new TextPart("dz_je", amount, "utf-8"));
        parts.add(new TextPart("bankid", bankId, "utf-8"));
        parts.add(new TextPart("paytime", time, "utf-8"));
        // A null list sends only the text parts. Each path loses its first seven characters, so a
        // path shorter than seven characters throws StringIndexOutOfBoundsException.
        if (files != null) {
            int length = files.size();
            for (int i = 0; i < length; i++) {
                String f = files.get(i);
                f = f.substring(7);
                // Parts are named by position, so the list order decides the names: filename_0,
                // filename_1 and so on.
                parts.add(new ImagePart("filename_" + i, f, 400, 800));
            }
        }
        // Unlike the other two methods, the URL is passed here directly rather than coming from
        // newRequest.
        MultipartRequest<TStateEntity> request = new MultipartRequest<TStateEntity>(
                "http://mobileapi.decorapp.example/smallapp.php", parts, listener, new TypeToken<TDataResult<TStateEntity>>() {
        }.getType()
        );
        request.setShouldCache(false);
        execute(request);
    }
}
