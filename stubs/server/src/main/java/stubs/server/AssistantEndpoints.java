package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The old version's helper service (zxhelper.php and its neighbours under /mobileapp/): the home
 * slides, sign-in by user name, QQ and Weibo sign-in, the user's details and new name, feedback,
 * the picture groups (xiaoguotu.php), the reading handbook and its articles (xnjz zxbd) and
 * their pages (getread, m.app.example/zxbd/<kid>.html), the search keywords and the sign-up
 * forms (freeapply.php; a GET without fields is the form's page). Its replies are {"errorCode", "data"},
 * as the old screens read them. Feedback goes to data/assistant_feedback, kept in the store.
 */
final class AssistantEndpoints extends Group {
    private final UserEndpoints users;
    private final JsonObject handbook = store.object("handbook");
    private final List<JsonObject> applications = new ArrayList<>();

    AssistantEndpoints(Store store, UserEndpoints users) {
        super(store);
        this.users = users;
    }

    private static Api.Raw ok(Object data) {
        return new Api.Raw(obj("errorCode", 0, "data", data));
    }

    private static Api.Raw refused(String message) {
        return new Api.Raw(obj("errorCode", 1, "data", message));
    }

    @Override
    void register(Api api) {
        api.on("zxhelper", "getslide", r -> ok(store.array("home_slides")));
        api.on("zxhelper", "login", this::login);
        api.on("zxhelper", "verify_qq_ask", r -> ok(users.registerThirdParty("qq", r)));
        api.on("zxhelper", "verify_sina_ask", r -> ok(users.registerThirdParty("weibo", r)));
        api.on("zxhelper", "getuserinfo", this::userInfo);
        api.on("zxhelper", "editusername", r -> {
            JsonObject a = users.account(user(r));
            String name = r.str("username").trim();
            if (a == null) return refused("请先登录");
            if (name.isEmpty()) return refused("请输入新的用户名");
            for (JsonObject other : users.accounts()) {
                if (other != a && Store.text(other, "nick").equals(name)) return refused("该用户名已被使用");
            }
            a.addProperty("nick", name);
            return ok("修改成功");
        });
        api.on("zxhelper", "feedback", r -> {
            if (r.str("content").trim().length() < 3) return refused("请填写反馈内容");
            JsonObject f = obj("time", now());
            put(f, r, "content", "contact");
            store.array("assistant_feedback").add(f);
            return ok("提交成功");
        });
        api.on("xiaoguotu", "list", this::pictures);
        api.on("zxbd", "index", r -> ok(handbook.get("sections")));
        api.on("zxbd", "list", r -> {
            String keyword = r.str("keyword").trim();
            List<JsonObject> found = filter(Store.objects(handbook.getAsJsonArray("articles")),
                    a -> matches(r, "btype", a, "btype") && matches(r, "stype", a, "stype") && contains(a, "title", keyword));
            return ok(Api.page(found, r.num("p", 1), r.num("per_page", 20)).data);
        });
        api.on("zxhelper", "getread", r -> article(r.str("kid")));
        // an article's own page, which WebActivity shows with its "Android" bridge: links into the app
        api.on("m", "/zxbd/", r -> article(r.path.replaceAll("\\D", ""),
                Html.link("javascript:Android.navigateTo(1)", "看业主的装修日记"), Html.link("javascript:Android.navigateTo(2)", "看监理日记"),
                Html.link("javascript:Android.navigateTo(3)", "领装修优惠券"), Html.link("javascript:Android.navigateTo(4)", "更多应用")));
        api.on("gongdi", "searchword", r -> ok(store.array("search_words")));
        api.on("freeapply", "", r -> {
            if (r.method.equals("GET") && !r.has("name") && !r.has("username") && !r.has("phone")) return form(r);
            String name = r.has("name") ? r.str("name") : r.str("username");
            if (name.trim().isEmpty()) return refused("请填写您的称呼");
            if (!r.str("phone").matches(PHONE)) return refused("请正确填写您的电话");
            JsonObject a = obj("time", now());
            put(a, r, "sid", "cid", "name", "username", "phone", "type", "area", "oarea", "demo");
            applications.add(a);
            return ok("申请成功");
        });
    }

    /** A handbook article as a page: its title and text, then the links given. */
    private Object article(String kid, String... links) throws Api.Fail {
        JsonObject a = need(Store.objects(handbook.getAsJsonArray("articles")), "kid", kid, "文章");
        return Html.page(Store.text(a, "title"), Html.p(Store.text(a, "content")), String.join("", links));
    }

    /**
     * The sign-up form of a company page's link (PublicSendWebActivity): the fields this endpoint
     * reads, posted back to it with the link's sid; its close link calls the screen's "guanggao" bridge.
     */
    private static Object form(Req r) {
        Map<String, String> hidden = new LinkedHashMap<>();
        for (String name : new String[]{"sid", "cid"}) {
            if (r.has(name)) hidden.put(name, r.str(name));
        }
        String[][] fields = {{"name", "您的称呼"}, {"phone", "手机号码"}, {"oarea", "房屋面积（㎡）"}, {"demo", "装修需求"}};
        return Html.page("免费申请", Html.form(r.path, hidden, fields, "免费申请"), Html.link("javascript:guanggao.a()", "关闭"));
    }

    /** Sign-in by user name, phone number or nickname with the plain password. */
    private Object login(Req r) throws Api.Fail {
        String name = r.str("username").trim(), md5 = md5(r.str("pwd"));
        for (JsonObject a : users.accounts()) {
            boolean named = name.equals(Store.text(a, "username")) || name.equals(Store.text(a, "mobiles"))
                    || name.equals(Store.text(a, "nick"));
            if (named && !name.isEmpty() && Store.text(a, "password").equals(md5)) {
                JsonObject session = users.signIn(a, r);
                session.addProperty("username", Store.text(a, "nick"));
                return ok(session);
            }
        }
        return refused("用户名或密码错误");
    }

    private Object userInfo(Req r) {
        JsonObject a = users.account(r.str("uid"));
        if (a == null) return refused("用户不存在");
        int diaries = 0;
        for (JsonElement d : store.array("diaries")) {
            if (Store.text(d.getAsJsonObject(), "localeId").equals(Store.text(a, "liveid"))) diaries++;
        }
        return ok(obj("userName", Store.text(a, "nick"), "address", Store.text(a, "province") + Store.text(a, "city"),
                "diaryCount", String.valueOf(diaries), "gongdiCount", Store.text(a, "projectNum"), "avatar", Store.text(a, "avatar")));
    }

    /**
     * The picture groups, one a set, filtered by style (s), house type (h), and by a space (z) or
     * a part of the room (j) one of its pictures shows; o 1 newest first, else most viewed first.
     */
    private Object pictures(Req r) {
        List<JsonObject> pictures = Store.objects(store.array("pictures"));
        List<JsonObject> sets = filter(Store.objects(store.array("picture_sets")), s -> matches(r, "s", s, "style")
                && matches(r, "h", s, "homeType") && shows(s, pictures, r, "z", "space") && shows(s, pictures, r, "j", "local"));
        sets.sort((a, b) -> "1".equals(r.str("o")) ? Store.text(b, "edittime").compareTo(Store.text(a, "edittime"))
                : views(b, pictures) - views(a, pictures));
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject set : sets) {
            List<JsonObject> pics = new ArrayList<>();
            int count = set.getAsJsonArray("pids").size();
            for (JsonElement pid : set.getAsJsonArray("pids")) {
                JsonObject p = find(pictures, "pid", pid.getAsString(), o -> o);
                String file = p == null ? "" : Store.text(p, "filename");
                pics.add(obj("path", file.substring(file.indexOf('/', "http://".length()) + 1),
                        "description", "第" + (pics.size() + 1) + "张/本套共" + count + "张"));
            }
            groups.add(obj("pics", pics));
        }
        return ok(paged(r, groups));
    }

    /** True when the filter is not set, or a picture of the set has the field's value. */
    private static boolean shows(JsonObject set, List<JsonObject> pictures, Req r, String param, String field) {
        for (JsonObject p : pictures) {
            if (matches(r, param, p, field) && set.getAsJsonArray("pids").toString().contains("\"" + Store.text(p, "pid") + "\"")) return true;
        }
        return false;
    }

    private static int views(JsonObject set, List<JsonObject> pictures) {
        int views = 0;
        for (JsonObject p : pictures) {
            if (set.getAsJsonArray("pids").toString().contains("\"" + Store.text(p, "pid") + "\"")) views += intOf(p, "viewsnum");
        }
        return views;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
