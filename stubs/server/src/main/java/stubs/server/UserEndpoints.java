/*
 * Keeps accounts, sessions, sign-in codes, credits and messages in memory, loaded from the users,
 * messages, credits and wechat_users data when constructed, and answers the user, sns, credit and
 * message endpoints from them. Every sign-in route ends in signIn, which makes a token, records it
 * in the store's sessions and ties the request's device to the uid. A later password reset on that
 * device therefore reaches that account.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Accounts and sign-in (a plain stand-in for the sign-in service), credits and messages.
 * The oauth calls carry the phone number encrypted under a key whose private half nobody here
 * holds, so those accounts are found by what else the request carries: the password hash, or the
 * device (the imei every request sends) for the password reset, which finds the account last
 * signed in on that phone (an account's "device" in users.json is its phone before any sign-in).
 * Their SMS code is always {@link #CODE}; the calls that hand the code to the app (regmms, forget)
 * get a random one, kept per phone. WeChat's sign-in API (sns/access_token, sns/userinfo on its own
 * host, in WeChat's own reply shape) trades the codes of data/wechat_users.json for those users.
 */
final class UserEndpoints extends Group {
    static final String CODE = "123456";
    /** uid to account: the TUser fields, with password, device and third-party openids beside them. */
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final List<JsonObject> messages;
    private final List<JsonObject> credits;
    /** Codes sent, by purpose ("reg", "pwd") or plain phone number. */
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    /** Device to the uid last signed in on it. */
    private final Map<String, String> devices = new HashMap<>();
    /** WeChat's users, found by the code WeChat hands the app; the access tokens given out, to openids. */
    private final List<JsonObject> wechatUsers;
    private final Map<String, String> wechatTokens = new HashMap<>();

    UserEndpoints(Store store) {
        super(store);
        for (JsonObject a : load("users")) {
            accounts.put(Store.text(a, "uid"), a);
            if (a.has("device")) devices.put(Store.text(a, "device"), Store.text(a, "uid"));
        }
        messages = load("messages");
        credits = load("credits");
        wechatUsers = load("wechat_users");
    }

    JsonObject account(String uid) {
        return accounts.get(uid);
    }

    java.util.Collection<JsonObject> accounts() {
        return accounts.values();
    }

    /** The account's nickname, or a plain name for an unknown uid. */
    String nick(String uid) {
        JsonObject a = accounts.get(uid);
        return a == null ? "业主" + uid : Store.text(a, "nick");
    }

    void credit(String uid, int score, String rule) {
        if (accounts.containsKey(uid)) credits.add(obj("uid", uid, "score", String.valueOf(score), "ruleName", rule, "dateLine", now()));
    }

    /** Leaves a message for uid (a reply to what that user wrote), unread. */
    void message(String uid, JsonObject message) {
        if (!accounts.containsKey(uid)) return;
        message.addProperty("id", store.newId());
        message.addProperty("uid", uid);
        message.addProperty("read", 0);
        messages.add(message);
    }

    @Override
    void register(Api api) {
        api.on("user", "Ownerv2_0", r -> signIn(byPassword(r.str("password")), r));
        api.on("user", "Regeditv2_0", this::regedit);
        api.on("user", "Pwdupdatev2_0", this::pwdupdate);
        for (String site : new String[]{"qq", "weibo"}) {
            api.on("user", site, r -> signIn(byOpenid(site, r.str("openid")), r));
            api.on("user", "reg" + site, r -> registerThirdParty(site, r));
            api.on("user", "bind" + site, r -> {
                JsonObject a = byPassword(r.str("password"));
                a.addProperty(site + "_openid", r.str("openid"));
                return signIn(a, r);
            });
        }
        api.on("user", "regmms", this::smsCode);
        api.on("user", "forget", r -> {
            if (byMobile(r.str("mobile")) == null) throw new Api.Fail(1, "该手机号未注册");
            return obj("verify", newCode(r.str("mobile")));
        });
        api.on("user", "pwdnew", r -> {
            JsonObject a = mine(r);
            if (!Store.text(a, "password").equals(r.str("PasswordOld"))) throw new Api.Fail(1, "原密码错误");
            a.addProperty("password", r.str("PasswordNew"));
            return "密码修改成功";
        });
        api.on("user", "bindmobile", r -> {
            JsonObject a = mine(r), other = byMobile(r.str("mobile"));
            if (other != null && other != a) throw new Api.Fail(1, "该手机号已绑定其他帐号");
            a.addProperty("mobiles", r.str("mobile"));
            return "绑定成功";
        });
        api.on("user", "detail", this::detail);
        api.on("user", "update", r -> {
            JsonObject a = mine(r);
            if (r.has("nickname")) a.addProperty("nick", r.str("nickname"));
            if (r.has("province")) a.addProperty("province", r.str("province"));
            if (r.has("city")) a.addProperty("city", r.str("city"));
            return "修改成功";
        });
        api.on("user", "avatar", r -> {
            JsonObject a = mine(r);
            List<String> urls = uploads(r);
            if (urls.isEmpty()) throw new Api.Fail(1, "请选择头像图片");
            a.addProperty("avatar", urls.get(0));
            return obj("path", urls.get(0));
        });
        api.on("user", "progress", r -> {
            mine(r).addProperty("progress_id", r.num("progress", 0));
            return "修改成功";
        });
        // WeChat checks the appid and secret and accepts each code only once, within a few
        // minutes. This stub ignores both parameters and trades the same code for a fresh token on
        // every call.
        api.on("sns", "access_token", r -> {
            JsonObject w = find(wechatUsers, "code", r.str("code"), x -> x);
            if (w == null) return new Api.Raw(obj("errcode", 40029, "errmsg", "invalid code"));
            String token = UUID.randomUUID().toString().replace("-", "");
            wechatTokens.put(token, Store.text(w, "openid"));
            // The reply claims 7200 seconds, as WeChat does, but entries in wechatTokens are never
            // removed, so a token keeps working here after that time.
            return new Api.Raw(obj("access_token", token, "expires_in", 7200, "refresh_token", token + "r", "openid", Store.text(w, "openid"),
                    "scope", "snsapi_userinfo", "unionid", Store.text(w, "unionid")));
        });
        api.on("sns", "userinfo", r -> {
            JsonObject w = find(wechatUsers, "openid", wechatTokens.getOrDefault(r.str("access_token"), ""), x -> x.deepCopy());
            if (w == null || !r.str("openid").equals(Store.text(w, "openid"))) return new Api.Raw(obj("errcode", 40001, "errmsg", "invalid credential"));
            w.remove("code");
            return new Api.Raw(w);
        });
        api.on("credit", "list", r -> {
            String uid = user(r);
            return page(r, newestFirst(filter(credits, c -> Store.text(c, "uid").equals(uid))));
        });
        api.on("message", "list", r -> {
            String uid = user(r);
            List<JsonObject> mine = newestFirst(filter(messages, m -> Store.text(m, "uid").equals(uid)));
            if (mine.isEmpty()) throw new Api.Fail(404, "暂无消息");
            return page(r, mine);
        });
        api.on("message", "delete", r -> {
            String uid = user(r);
            List<String> ids = ids(r, "ids");
            messages.removeIf(m -> Store.text(m, "uid").equals(uid) && (ids.isEmpty() || ids.contains(Store.text(m, "id"))));
            return "删除成功";
        });
        api.on("message", "update", r -> {
            String uid = user(r);
            List<String> ids = ids(r, "ids");
            for (JsonObject m : messages) {
                boolean named = r.has("type") ? Store.text(m, "tgt_type").equals(r.str("type")) && ids.contains(Store.text(m, "tgt_id"))
                        : ids.isEmpty() || ids.contains(Store.text(m, "id"));
                if (Store.text(m, "uid").equals(uid) && named) m.addProperty("read", 1);
            }
            return "已读";
        });
    }

    /** The account of the signed-in user. */
    private JsonObject mine(Req r) throws Api.Fail {
        JsonObject a = accounts.get(user(r));
        if (a == null) throw new Api.Fail(10008, "帐号不存在，请重新登录");
        return a;
    }

    private JsonObject byPassword(String md5) throws Api.Fail {
        JsonObject found = null;
        for (JsonObject a : accounts.values()) if (!md5.isEmpty() && Store.text(a, "password").equals(md5)) found = a;
        if (found == null) throw new Api.Fail(1, "用户名或密码错误");
        return found;
    }

    private JsonObject byOpenid(String site, String openid) throws Api.Fail {
        for (JsonObject a : accounts.values()) if (!openid.isEmpty() && Store.text(a, site + "_openid").equals(openid)) return a;
        throw new Api.Fail(1, "该帐号尚未注册，请先注册或绑定已有帐号");
    }

    private JsonObject byMobile(String mobile) {
        for (JsonObject a : accounts.values()) if (!mobile.isEmpty() && Store.text(a, "mobiles").equals(mobile)) return a;
        return null;
    }

    /** A new session for the account; the reply of every sign-in. */
    JsonObject signIn(JsonObject a, Req r) {
        String uid = Store.text(a, "uid"), token = UUID.randomUUID().toString().replace("-", "");
        store.sessions.put(token, uid);
        a.addProperty("to8to_token", token);
        if (!device(r).isEmpty()) devices.put(device(r), uid);
        return obj("uid", uid, "to8to_token", token, "indentity", Store.text(a, "indentity"),
                "isbind", Store.text(a, "mobiles").isEmpty() ? 0 : 1, "nick", Store.text(a, "nick"));
    }

    private static String device(Req r) {
        return r.has("imei") ? r.str("imei") : r.str("t8t_device_id");
    }

    private JsonObject newAccount(String nick, String password) throws Api.Fail {
        for (JsonObject a : accounts.values()) if (Store.text(a, "nick").equals(nick)) throw new Api.Fail(1, "该昵称已被使用");
        String uid = store.newId();
        JsonObject a = obj("uid", uid, "username", "u" + uid, "nick", nick, "password", password, "indentity", "1",
                "regdate", now(), "avatar", "", "mobiles", "", "progress_id", 0, "liveid", "", "projectNum", 0);
        accounts.put(uid, a);
        credit(uid, 20, "注册奖励");
        return a;
    }

    Object registerThirdParty(String site, Req r) throws Api.Fail {
        String openid = r.str("openid");
        if (openid.isEmpty()) throw new Api.Fail(1, "授权失败");
        for (JsonObject a : accounts.values()) if (Store.text(a, site + "_openid").equals(openid)) return signIn(a, r);
        String tail = openid.substring(Math.max(0, openid.length() - 4));
        JsonObject a = newAccount(("qq".equals(site) ? "QQ用户" : "微博用户") + tail, "");
        a.addProperty(site + "_openid", openid);
        return signIn(a, r);
    }

    /** Send a code (msgType), check it (captcha), or register (password). */
    private Object regedit(Req r) throws Api.Fail {
        if (r.has("password")) {
            checkCode("reg", r);
            JsonObject a = newAccount(r.has("nickname") ? r.str("nickname") : "新用户", r.str("password"));
            List<String> avatar = uploads(r);
            if (!avatar.isEmpty()) a.addProperty("avatar", avatar.get(0));
            codes.remove("reg");
            return signIn(a, r);
        }
        if (r.has("captcha")) {
            checkCode("reg", r);
            return "验证成功";
        }
        codes.put("reg", CODE);
        return "1".equals(r.str("msgType")) ? "语音验证码已发送，请注意接听" : "验证码已发送";
    }

    /** Send a code (msgType), check it (captcha), or set the new password (password). */
    private Object pwdupdate(Req r) throws Api.Fail {
        JsonObject a = accounts.get(devices.getOrDefault(device(r), ""));
        if (r.has("password")) {
            checkCode("pwd", r);
            if (a == null) throw new Api.Fail(1, "该手机号未注册");
            a.addProperty("password", r.str("password"));
            codes.remove("pwd");
            return signIn(a, r);
        }
        if (r.has("captcha")) {
            checkCode("pwd", r);
            return "验证成功";
        }
        if (a == null) throw new Api.Fail(1, "该手机号未注册");
        codes.put("pwd", CODE);
        return obj("mobile", mask(Store.text(a, "mobiles")), "email", Store.text(a, "email"));
    }

    private void checkCode(String purpose, Req r) throws Api.Fail {
        String sent = codes.get(purpose);
        if (sent == null) throw new Api.Fail(1, "请先获取验证码");
        if (!sent.equals(r.str("captcha"))) throw new Api.Fail(1, "验证码错误");
    }

    private String newCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        return code;
    }

    private Object smsCode(Req r) throws Api.Fail {
        String mobile = r.str("mobile");
        if (!mobile.matches(PHONE)) throw new Api.Fail(1, "请输入正确的手机号");
        if ("reg".equals(r.str("type")) && byMobile(mobile) != null) throw new Api.Fail(1, "该手机号已注册");
        return obj("verify", newCode(mobile));
    }

    private Object detail(Req r) throws Api.Fail {
        user(r);
        JsonObject a = accounts.get(r.str("uid"));
        if (a == null) throw new Api.Fail(404, "用户不存在");
        String uid = Store.text(a, "uid");
        JsonObject u = a.deepCopy();
        for (String secret : new String[]{"password", "device", "qq_openid", "weibo_openid"}) u.remove(secret);
        if (uid.equals(store.sessions.get(r.str("to8to_token")))) u.addProperty("to8to_token", r.str("to8to_token"));
        u.addProperty("newmessage", filter(messages, m -> Store.text(m, "uid").equals(uid) && intOf(m, "read") == 0).size());
        int total = 0;
        for (JsonObject c : credits) if (Store.text(c, "uid").equals(uid)) total += intOf(c, "score");
        u.addProperty("credits", String.valueOf(total));
        return u;
    }
}
