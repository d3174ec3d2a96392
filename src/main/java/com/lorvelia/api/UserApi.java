/*
 * Wraps the user-account calls to the server: QQ and Weibo login, registration and binding; phone
 * login; captcha sending and checking; password reset and change; profile and portrait updates;
 * credits; and the message list. Nearly every method starts from baseParams(action, model), adds
 * its fields, and captures the TDataResult<T> type through an anonymous TypeToken for Gson. It
 * then passes the request to execute, and results reach the caller only through the
 * CallbackListener. Each call that targets the oauth URL first runs the username or mobile through
 * RsaCodec.encrypt. Many methods switch caching off; the others leave the request's default
 * setting.
 */
package com.lorvelia.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.base.TokenHolder;
import com.lorvelia.api.entity.user.TCredit;
import com.lorvelia.api.entity.user.TForgetEntity;
import com.lorvelia.api.entity.user.TForgetPassword;
import com.lorvelia.api.entity.user.TNewMessage;
import com.lorvelia.api.entity.user.TPortrait;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.entity.user.TUserLogin;
import com.lorvelia.api.entity.user.TVerifyCode;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.ImagePart;
import com.lorvelia.api.network.MultipartRequest;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.api.network.TextPart;
import com.lorvelia.code.RsaCodec;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserApi extends BaseApi {

    /**
     * QQ号登录
     *
     * @param openId  用户openid
     * @param unionId qq和微信唯一id
     * @param listener
     */
    public static void loginQq(String openId, String unionId, CallbackListener<TUserLogin> listener) {
        // Uses the qq action under the user model. unionId is sent under the username key, not
        // under its own field.
        Map<String, String> params = baseParams("qq", "user");
        params.put("openid", openId);
        params.put("username", unionId);
        // The anonymous subclass keeps TDataResult<TUserLogin> as a full generic type, so the
        // response is decoded into that wrapper.
        Type type = new TypeToken<TDataResult<TUserLogin>>() {
        }.getType();
        GsonRequest request = newRequest(params, listener, type);
        request.setShouldCache(false);
        execute(request);
    }

    /**
     * 注册QQ号
     *
     * @param openId  用户openid
     * @param unionId qq和微信唯一id
     * @param listener
     */
    public static void registerQq(String openId, String unionId, CallbackListener<TUserLogin> listener) {
        Map<String, String> params = baseParams("regqq", "user");
        // Registration removes any token and uid entries that baseParams put in the map, so the
        // request carries only the QQ ids and the remaining base fields.
        if (params.containsKey("to8to_token")) {
            params.remove("to8to_token");
        }
        if (params.containsKey("uid")) {
            params.remove("uid");
        }
        params.put("openid", openId);
        params.put("username", unionId);
        Type type = new TypeToken<TDataResult<TUserLogin>>() {
        }.getType();
        GsonRequest request = newRequest(params, listener, type);
        request.setShouldCache(false);
        execute(request);
    }

    /**
     * 绑定QQ到现有账号
     *
     * @param openId
     * @param username
     * @param password
     * @param listener
     */
    public static void bindQq(String openId, String username, String password, CallbackListener<TUserLogin> listener) {
        // Sends the existing account's username and password together with the QQ openid. Unlike
        // registerQq, the token and uid base entries are kept.
        Map<String, String> params = baseParams("bindqq", "user");
        params.put("openid", openId);
        params.put("username", username);
        params.put("password", password);
        Type type = new TypeToken<TDataResult<TUserLogin>>() {
        }.getType();
        GsonRequest request = newRequest(params, listener, type);
        request.setShouldCache(false);
        execute(request);
    }

    /**
     * 新浪微博登录
     *
     * @param openId  用户openid
     * @param unionId
     * @param listener
     */
    public static void loginWeibo(String openId, String unionId, CallbackListener<TUserLogin> listener){
        // Same shape as loginQq with the weibo action: openid plus unionId under username.
        Map<String,String> params = baseParams("weibo","user");
        params.put("openid",openId);
        params.put("username", unionId);
        Type type = new TypeToken<TDataResult<TUserLogin>>(){}.getType();
        GsonRequest request = newRequest(params,listener,type);
        request.setShouldCache(false);
        execute(request);
    }

    /**
     * 微博帐号注册
     * @param openId
     * @param unionId
     * @param listener
     */
    public static void registerWeibo(String openId, String unionId, CallbackListener<TUserLogin> listener){
        Map<String, String> params = baseParams("regweibo", "user");
        // Same cleanup as registerQq: the token and uid entries are dropped before the Weibo ids
        // are added.
        if (params.containsKey("to8to_token")) {
            params.remove("to8to_token");
        }
        if (params.containsKey("uid")) {
            params.remove("uid");
        }
        params.put("openid", openId);
        params.put("username", unionId);
        Type type = new TypeToken<TDataResult<TUserLogin>>() {
        }.getType();
        GsonRequest request = newRequest(params, listener, type);
        request.setShouldCache(false);
        execute(request);
    }

    /**
     * 第三方登录绑定已有账号
     * @param openId
     * @param username
     * @param password
     * @param listener
     */
    public static void bindWeibo(String openId,String username,String password,CallbackListener<TUserLogin> listener){
        // Mirrors bindQq with the bindweibo action. The base entries stay in place here as well.
        Map<String, String> params = baseParams("bindweibo", "user");
        params.put("openid", openId);
        params.put("username", username);
        params.put("password", password);
        Type type = new TypeToken<TDataResult<TUserLogin>>() {
        }.getType();
        GsonRequest request = newRequest(params, listener, type);
        request.setShouldCache(false);
        execute(request);
    }

    /**
     * 登录
     *
     * @param password
     * @param username 经加密后提交
     * @param listener
     */
    public static void loginOwner(String password, String username, CallbackListener<TUserLogin> listener) {
        // Argument order is password first, then username. The token and uid entries are stripped
        // as in the register calls.
        Map<String, String> params = baseParams("Ownerv2_0", "user");
        if (params.containsKey("to8to_token")) {
            params.remove("to8to_token");
        }
        if (params.containsKey("uid")) {
            params.remove("uid");
        }
        params.put("password", password);
        // Only the username passes through RsaCodec.encrypt. The password is put in as given.
        params.put("username", RsaCodec.encrypt(username));
        Type type = new TypeToken<TDataResult<TUserLogin>>() {
        }.getType();
        // newRequestForUrl takes the oauth URL explicitly instead of the target newRequest uses.
        GsonRequest request = newRequestForUrl("http://mobileapi.decorapp.example/oauth.php", params, listener, type);
        request.setShouldCache(false);
        execute(request);
    }

    /**
     * 发送注册验证码
     *
     * @param mobile
     * @param msgType
     * @param listener
     */
    public static void sendRegCode(String mobile, String msgType, CallbackListener<String> listener) {
        // Shares the Regeditv2_0 action with verifyRegCaptcha and register. This call differs from
        // verifyRegCaptcha only in sending msgType where that one sends captcha.
        Map<String, String> params = baseParams("Regeditv2_0", "user");
        params.put("mobile", RsaCodec.encrypt(mobile));
        params.put("msgType", msgType);
        Type type = new TypeToken<TDataResult<String>>() {
        }.getType();
        GsonRequest request = newRequestForUrl("http://mobileapi.decorapp.example/oauth.php", params, listener, type);
        request.setShouldCache(false);
        execute(request);
    }

    /**
     * 验证注册验证码
     *
     * @param mobile
     * @param captcha
     * @param listener
     */
    public static void verifyRegCaptcha(String mobile, String captcha, CallbackListener<String> listener) {
        Map<String, String> params = baseParams("Regeditv2_0", "user");
        // The mobile is encrypted the same way as in sendRegCode before the captcha is attached.
        params.put("mobile", RsaCodec.encrypt(mobile));
        params.put("captcha", captcha);
        Type type = new TypeToken<TDataResult<String>>() {
        }.getType();
        GsonRequest request = newRequestForUrl("http://mobileapi.decorapp.example/oauth.php", params, listener, type);
        request.setShouldCache(false);
        execute(request);
    }

    /**
     * 验证修改密码验证码
     *
     * @param mobile
     * @param captcha
     * @param listener
     */
    public static void verifyPwdCaptcha(String mobile, String captcha, CallbackListener<String> listener) {
        // Shares the Pwdupdatev2_0 action with sendPwdCode and resetPassword. This one sends only
        // the mobile and captcha, while resetPassword adds the new password.
        Map<String, String> params = baseParams("Pwdupdatev2_0", "user");
        params.put("mobile", RsaCodec.encrypt(mobile));
        params.put("captcha", captcha);
        Type type = new TypeToken<TDataResult<String>>() {
        }.getType();
        GsonRequest request = newRequestForUrl("http://mobileapi.decorapp.example/oauth.php", params, listener, type);
        request.setShouldCache(false);
        execute(request);
    }

    /**
     * 发送修改密码验证码
     *
     * @param mobile
     * @param msgType
     * @param listener
     */
    public static void sendPwdCode(String mobile, String msgType, CallbackListener<TForgetEntity> listener) {
        Map<String, String> params = baseParams("Pwdupdatev2_0", "user");
        params.put("mobile", RsaCodec.encrypt(mobile));
        params.put("msgType", msgType);
        // Unlike sendRegCode, the listener here receives a TForgetEntity rather than a plain
        // String.
        Type type = new TypeToken<TDataResult<TForgetEntity>>() {
        }.getType();
        GsonRequest request = newRequestForUrl("http://mobileapi.decorapp.example/oauth.php", params, listener, type);
        request.setShouldCache(false);
        execute(request);
    }

    /**
     * 请求短信验证码
     *
     * @param type
     * @param mobile
     * @param listener
     */
    public static void sendMmsCode(String type, String mobile, CallbackListener<TVerifyCode> listener) {
        // Unlike the oauth calls, the mobile goes out without RsaCodec.encrypt and caching is
        // never switched off, so the request keeps its default.
        Map<String, String> params = baseParams("regmms", "user");
        params.put("mobile", mobile);
        params.put("type", type);
        Type t = new TypeToken<TDataResult<TVerifyCode>>() {
        }.getType();
        GsonRequest request = newRequest(params, listener, t);
        execute(request);
    }

    /**
     * 重置密码
     *
     * @param mobile
     * @param code
     * @param pswd
     * @param listener
     */
    public static void resetPassword(String mobile, String code, String pswd, CallbackListener<TUserLogin> listener) {
        // Sends the captcha and the new password in one call. The mobile is encrypted as in the
        // other Pwdupdatev2_0 calls.
        Map<String, String> params = baseParams("Pwdupdatev2_0", "user");
        params.put("mobile", RsaCodec.encrypt(mobile));
        params.put("captcha", code);
        params.put("password", pswd);
        Type t = new TypeToken<TDataResult<TUserLogin>>() {
        }.getType();
        GsonRequest request = newRequestForUrl("http://mobileapi.decorapp.example/oauth.php", params, listener, t);
        request.setShouldCache(false);
        execute(request);
    }

    /**
     * 注册
     *
     * @param mobile
     * @param code
     * @param password
     * @param nickname
     * @param filename
     * @param deviceId
     * @param listener
     */
    public static void register(String mobile, String code, String password, String nickname,
                                String filename, String deviceId, CallbackListener<TUserLogin> listener) {
        // Built as multipart parts from baseParamList so an optional avatar can travel with the
        // text fields. Every text part declares utf-8.
        List params = baseParamList("Regeditv2_0", "user");

        // Only the mobile is encrypted. Password, nickname, captcha and device id are sent as
        // given.
        params.add(new TextPart("mobile", RsaCodec.encrypt(mobile), "utf-8"));
        params.add(new TextPart("password", password, "utf-8"));
        params.add(new TextPart("nickname", nickname, "utf-8"));
        params.add(new TextPart("captcha", code, "utf-8"));
        params.add(new TextPart("t8t_device_id", deviceId, "utf-8"));
        // A null filename sends no image part. A non-null one becomes an ImagePart with the values
        // 300 and 300.
        if (filename != null) {
            params.add(new ImagePart("filename", filename, 300, 300));
        }
        Type t = new TypeToken<TDataResult<TUserLogin>>() {
        }.getType();
        MultipartRequest request = new MultipartRequest("http://mobileapi.decorapp.example/oauth.php", params, listener, t);
        // No cache setting is made on this multipart request, unlike most GsonRequest calls in
        // this class.
        execute(request);
    }

    /**
     * 验证手机
     */
    public static void forgetPassword(String mobile, CallbackListener<TForgetPassword> listener) {
        // The mobile is sent unencrypted, and the request goes straight to execute with no cache
        // setting.
        Map<String, String> params = baseParams("forget", "user");
        params.put("mobile", mobile);
        Type t = new TypeToken<TDataResult<TForgetPassword>>() {
        }.getType();
        execute(newRequest(params, listener, t));
    }

    /**
     * 修改密码
     *
     * @param uid
     * @param oldPwd
     * @param newPwd
     * @param listener
     */
    public static void changePassword(String uid, String oldPwd, String newPwd, CallbackListener<String> listener) {
        Map<String, String> params = baseParams("pwdnew", "user");
        params.put("uid", uid);
        // Old and new passwords go under PasswordOld and PasswordNew, spelled with that
        // capitalisation, next to the uid.
        params.put("PasswordOld", oldPwd);
        params.put("PasswordNew", newPwd);
        Type t = new TypeToken<TDataResult<String>>() {
        }.getType();
        execute(newRequest(params, listener, t));
    }

    /**
     * 绑定手机号
     *
     * @param uid
     * @param mobile
     * @param listener
     */
    public static void bindMobile(String uid, String mobile, CallbackListener<String> listener) {
        Map<String, String> params = baseParams("bindmobile", "user");
        // The mobile is sent as given here, not through RsaCodec.encrypt.
        params.put("uid", uid);
        params.put("mobile", mobile);
        Type t = new TypeToken<TDataResult<String>>() {
        }.getType();
        execute(newRequest(params, listener, t));
    }

    /**
     * 获取用户信息
     *
     * @param uid
     * @param listener
     */
    public static void getUserDetail(String uid, CallbackListener<TUser> listener) {
        Map<String, String> params = baseParams("detail", "user");
        params.put("uid", uid);
        Type type = new TypeToken<TDataResult<TUser>>() {
        }.getType();
        GsonRequest request = newRequest(params, listener, type);
        // This is the only method that turns caching on. Afterwards the URL is replaced by
        // getUserDetail followed by the uid; for example, uid 42 gives getUserDetail42, a distinct
        // value per user.
        request.setShouldCache(true);
        request.setUrl("getUserDetail" + uid);
        execute(request);
    }

    /**
     * 修改个人信息
     *
     * @param uid
     * @param nickname 昵称
     * @param province 省份或直辖市Id
     * @param city 城市Id
     * @param listener
     */
    public static void updateProfile(String uid, String nickname, String province, String city, CallbackListener<String> listener) {
        // All four fields are always put, so a null nickname, province or city still becomes a map
        // entry.
        Map<String, String> params = baseParams("update", "user");
        params.put("uid", uid);
        params.put("nickname", nickname);
        params.put("province", province);
        params.put("city", city);
        Type t = new TypeToken<TDataResult<String>>() {
        }.getType();
        execute(newRequest(params, listener, t));
    }

    /**
     * 获取积分
     *
     * @param uid
     * @param page
     * @param perPage
     * @param listener
     */
    public static void getCredits(String uid, int page, int perPage, CallbackListener<List<TCredit>> listener) {
        Map<String, String> params = baseParams("list", "credit");
        params.put("uid", uid);
        // paging is fixed at 1, while page and perPage come from the caller. For example, page 2
        // and perPage 20 send page=2 and perPage=20.
        params.put("paging", "1");
        params.put("page", String.valueOf(page));
        params.put("perPage", String.valueOf(perPage));
        Type t = new TypeToken<TDataResult<List<TCredit>>>() {
        }.getType();
        execute(newRequest(params, listener, t));
    }

    /**
     * 上传头像
     *
     * @param uid
     * @param filename 头像存于本地的路径
     * @param listener
     */
    public static void uploadPortrait(String uid, String filename, CallbackListener<TPortrait> listener) {
        // Builds every part by hand instead of starting from baseParamList: model, action, version
        // 2.5, the token from TokenHolder, uid, appid, appostype, and then the image.
        List parts = new ArrayList();
        parts.add(new TextPart("model", "user", "utf-8"));
        parts.add(new TextPart("action", "avatar", "utf-8"));
        parts.add(new TextPart("version", "2.5", "utf-8"));
        // The token part passes null as its charset, while every other text part here passes
        // utf-8.
        parts.add(new TextPart("to8to_token", TokenHolder.getToken(), null));
        parts.add(new TextPart("uid", uid, "utf-8"));
        parts.add(new TextPart("appid", "1", "utf-8"));
        parts.add(new TextPart("appostype", "1", "utf-8"));
        parts.add(new ImagePart("filename", filename, 300, 300));
        Type t = new TypeToken<TDataResult<TPortrait>>() {
        }.getType();
        // Goes to the smallapp URL, the same endpoint as the payment upload, with no cache
        // setting.
        MultipartRequest request = new MultipartRequest("http://mobileapi.decorapp.example/smallapp.php", parts, listener, t);
        execute(request);
    }

    /**
     * 修改进度
     *
     * @param uid
     * @param progress    用户进度
     * @param progress_nnotice  是否发送消息
     * @param listener
     */
    public static void updateProgress(String uid, String progress, boolean progress_nnotice, CallbackListener<String> listener) {
        Map<String, String> params = baseParams("progress", "user");
        params.put("uid", uid);
        params.put("progress", progress);
        // The key is always sent: true becomes 1 and false becomes 0.
        params.put("progress_nnotice", progress_nnotice ? String.valueOf(1) : String.valueOf(0));
        Type t = new TypeToken<TDataResult<String>>() {
        }.getType();
        execute(newRequest(params, listener, t));
    }

    /*************** 消息 ***************/
    /**
     * 获取消息列表
     *
     * @param uid
     * @param page
     * @param listener
     */
    public static void getMessages(String uid, int page, CallbackListener<List<TNewMessage>> listener) {
        Map<String, String> params = baseParams("list", "message");
        params.put("uid", uid);
        params.put("page", String.valueOf(page));
        // Page size is fixed at 40 messages. Only the page number comes from the caller.
        params.put("perPage", String.valueOf(40));
        Type type = new TypeToken<TDataResult<List<TNewMessage>>>() {
        }.getType();
        GsonRequest request = newRequest(params, listener, type);
        request.setShouldCache(false);
        execute(request);
    }

    /**
     * 删除消息
     *
     * @param uid
     * @param ids
     * @param listener
     */
    public static void deleteMessages(String uid, String ids, CallbackListener<String> listener) {
        Map<String, String> params = baseParams("delete", "message");
        params.put("uid", uid);
        // ids is passed through as one string, so any joining of several ids must happen in the
        // caller.
        params.put("ids", ids);
        Type type = new TypeToken<TDataResult<String>>() {
        }.getType();
        GsonRequest request = newRequest(params, listener, type);
        request.setShouldCache(false);
        execute(request);
    }

    /**
     * 标记已读
     *
     * @param uid
     * @param type 为空时不提交
     * @param ids  要更新的消息id
     * @param listener
     */
    public static void updateMessages(String uid, String type, String ids, CallbackListener<String> listener) {
        Map<String, String> params = baseParams("update", "message");
        params.put("uid", uid);
        params.put("ids", ids);
        // A null or empty type leaves the key out entirely. That is how markMessages ends up
        // sending no type.
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        Type t = new TypeToken<TDataResult<String>>() {
        }.getType();
        GsonRequest request = newRequest(params, listener, t);
        request.setShouldCache(false);
        execute(request);
    }

    /**
     * 标记已读
     *
     * @param uid
     * @param ids
     * @param listener
     */
    public static void markMessages(String uid, String ids, CallbackListener<String> listener) {
        // Passes null for type, so the request carries only uid and ids beyond the base fields.
        updateMessages(uid, null, ids, listener);
    }

}
