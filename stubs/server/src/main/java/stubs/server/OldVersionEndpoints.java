/*
 * Answers the old version's diary, site, company, coupon, tender and bill requests from a deep
 * copy of the store's old_version object, so new diaries, replies and site photos change that copy
 * and leave the store's own object as it was. Submitted forms, bill backups and budgets are kept
 * in this object's maps and are lost when it goes away. Author names for new diaries and posts
 * come from the UserEndpoints given to the constructor.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The old version's pages (.../mobileapp/*.php) that its diary, bill, site, company, coupon and
 * tender screens call: zxdiary (diaries, their types and replies), zxdiaryandroid (a diary's
 * posts), api (a diary's pictures), zxhelper and zxhelperandroid (sites, companies, coupons,
 * tenders, bookings, the bill backup). Lists and records come under "data" by the field names of
 * the app's beans; a form the page refuses is an errorCode with its message. Content is
 * data/old_version.json; what the app sends is kept.
 */
final class OldVersionEndpoints extends Group {
    private final JsonObject data = store.object("old_version").deepCopy();
    private final List<JsonObject> diaries = Store.objects(data.getAsJsonArray("diaries"));
    private final List<JsonObject> sites = Store.objects(data.getAsJsonArray("sites"));
    private final List<JsonObject> companies = Store.objects(data.getAsJsonArray("companies"));
    private final List<JsonObject> coupons = Store.objects(data.getAsJsonArray("coupons"));
    private final List<JsonObject> tenders = Store.objects(data.getAsJsonArray("tenders"));
    /** Forms sent (site applications, bookings, tenders, free design requests, contacts), by page. */
    private final Map<String, List<JsonObject>> forms = new HashMap<>();
    /** uid to the ledger entries and to the budget backed up. */
    private final Map<String, JsonArray> bills = new HashMap<>();
    private final Map<String, JsonObject> budgets = new HashMap<>();

    private final UserEndpoints users;

    OldVersionEndpoints(Store store, UserEndpoints users) {
        super(store);
        this.users = users;
    }

    @Override
    void register(Api api) {
        api.on("zxdiary", "gettype", r -> data.getAsJsonArray("diary_types"));
        api.on("zxdiary", "getdiary", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : diaries) {
                if (Store.text(d, "type").equals(r.has("type") ? r.str("type") : "0")
                        && (!r.str("digest").equals("1") || Store.text(d, "digest").equals("1")) && matches(r, "uid", d, "uid")
                        && contains(d, "title", r.str("keyword").trim())) {
                    list.add(pick(d, "id", "category", "title", "authorName", "postTime", "viewCount", "replyCount"));
                }
            }
            return paged(r, list);
        });
        api.on("zxdiaryandroid", "getposts", r -> {
            List<JsonObject> posts = Store.objects(need(diaries, "id", r.str("tid"), "日记").getAsJsonArray("posts"));
            List<JsonObject> shown = filter(posts, p -> matches(r, "uid", p, "idprofile"));
            int size = Math.max(r.num("pg", 15), 1);
            Api.Page page = Api.page(shown, r.num("p", 1), size);
            return new Api.Raw(obj("totalpage", Math.max((shown.size() + size - 1) / size, 1), "posts", page.data));
        });
        api.on("zxdiary", "replythread", r -> {
            if (!r.has("uid")) return "noLogin";
            JsonObject diary = need(diaries, "id", r.str("tid"), "日记");
            if (!r.has("message")) throw new Api.Fail(1, "请输入回复内容");
            JsonArray posts = diary.getAsJsonArray("posts");
            List<String> images = uploads(r);
            posts.add(post(r.str("uid"), posts.size() + 1, r.str("message"), images.isEmpty() ? "" : images.get(0)));
            diary.addProperty("replyCount", String.valueOf(posts.size() - 1));
            return "SUCCESS_MAIN";
        });
        api.on("api", "uploadfile", r -> {
            List<String> urls = uploads(r);
            if (urls.isEmpty()) throw new Api.Fail(1, "没有收到图片");
            return obj("url", urls.get(0));
        });
        api.on("zxdiary", "postthread", r -> {
            if (!r.has("uid")) return "noLogin";
            JsonObject type = find(Store.objects(data.getAsJsonArray("diary_types")), "typeId", r.str("typeid"), t -> t);
            if (type == null) throw new Api.Fail(1, "请选择日记分类");
            if (!r.has("subject") || !r.has("message")) throw new Api.Fail(1, "请输入标题和内容");
            String id = store.newId();
            JsonArray posts = new JsonArray();
            posts.add(post(r.str("uid"), 1, r.str("message"), ""));
            diaries.add(0, obj("id", id, "type", "0", "digest", "0", "category", Store.text(type, "name"), "title", r.str("subject"),
                    "uid", r.str("uid"), "authorName", name(r.str("uid")), "postTime", now(), "viewCount", "0", "replyCount", "0",
                    "attachment", r.str("attachment"), "posts", posts));
            return obj("tid", id);
        });

        api.on("zxhelper", "gongdiapply", r -> form("gongdiapply", r, "name", "请填您的姓名", "address", "请输入您的施工地址",
                "company", "请输入您施工单位"));
        api.on("zxhelper", "getgongdi", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : sites) {
                boolean mine = !r.has("cid") || Store.text(s, "owner").equals(r.str("cid")) || Store.text(s, "companyId").equals(r.str("cid"));
                if (mine && matches(r, "city", s, "city") && matches(r, "keyword", s, "houseType")) {
                    list.add(pick(s, "gongdiId", "address", "companyName", "status"));
                }
            }
            return Api.page(list, r.num("p", 1), 10).data;
        });
        api.on("zxhelper", "gongdilogin", r -> {
            JsonObject s = find(sites, "gongdiId", r.str("username"), o -> o);
            if (s == null || !Store.text(s, "password").equals(r.str("pwd"))) throw new Api.Fail(1, "工地号或密码错误");
            return pick(s, "gongdiId", "address", "companyName", "status");
        });
        api.on("zxhelper", "getgongdipic", r -> pick(need(sites, "gongdiId", r.str("gongdiid"), "工地"), "info", "groups"));
        api.on("zxhelper", "uploadgongdipic", r -> {
            JsonObject site = need(sites, "gongdiId", r.str("gongdiid"), "工地");
            List<String> urls = uploads(r);
            if (urls.isEmpty()) throw new Api.Fail(1, "没有收到图片");
            Calendar now = Calendar.getInstance();
            String yearMonth = now.get(Calendar.YEAR) + "-" + now.get(Calendar.MONTH);
            String day = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
            JsonArray groups = site.getAsJsonArray("groups");
            JsonObject today = groups.size() > 0 ? groups.get(0).getAsJsonObject() : null;
            if (today == null || !Store.text(today, "yearMonth").equals(yearMonth) || !Store.text(today, "day").equals(day)) {
                today = obj("yearMonth", yearMonth, "day", day, "photos", new JsonArray());
                JsonArray newer = new JsonArray();
                newer.add(today);
                newer.addAll(groups);
                site.add("groups", newer);
            }
            today.getAsJsonArray("photos").add(obj("path", urls.get(0), "description", r.str("description")));
            return obj("url", urls.get(0));
        });
        api.on("zxhelper", "uploadgongdi", r -> {
            if (!r.has("uid")) throw new Api.Fail(10008, "请先登录");
            List<String> urls = uploads(r);
            if (urls.isEmpty()) throw new Api.Fail(1, "没有收到图片");
            for (JsonObject s : sites) {
                if (Store.text(s, "owner").equals("cookie-" + r.str("uid"))) s.getAsJsonObject("info").addProperty("headUrl", urls.get(0));
            }
            return obj("url", urls.get(0));
        });

        api.on("zxhelperandroid", "getcomp", r -> {
            // the search sends a keyword and no city
            List<JsonObject> list = filter(companies, c -> matches(r, "cityname", c, "city") && matches(r, "town", c, "town")
                    && matches(r, "price", c, "price") && matches(r, "mainstyle", c, "mainstyle") && matches(r, "fq", c, "fq")
                    && contains(c, "name", r.str("keyword").trim()));
            return paged(r, sorted(list, r.str("w")));
        });
        api.on("zxhelper", "getexpert", r -> {
            List<JsonObject> list = filter(companies, c -> Store.text(c, "city").equals(r.str("city")) && matches(r, "bg", c, "scale")
                    && matches(r, "ys", c, "budget") && matches(r, "zc", c, "qualification") && matches(r, "fw", c, "service"));
            return Api.page(sorted(list, r.str("sort")), r.num("p", 1), 10).data;
        });
        api.on("zxhelper", "getcompinfo", r -> {
            JsonObject c = need(companies, "expertId", r.str("cid"), "公司");
            JsonObject info = pick(c, "name", "reputation", "viewCount", "subNumber", "guaranteeFlag", "introduction", "address",
                    "profile", "works", "certificates");
            info.addProperty("cid", Store.text(c, "expertId"));
            info.addProperty("siteCount", String.valueOf(filter(sites, s -> Store.text(s, "companyId").equals(Store.text(c, "expertId"))).size()));
            return info;
        });
        api.on("zxhelper", "getarea", r -> {
            JsonElement districts = data.getAsJsonObject("districts").get(r.str("city"));
            return districts == null ? new JsonArray() : districts;
        });
        api.on("zxhelper", "yuyuegongdi", r -> form("yuyuegongdi", r, "company", "请选择装修公司", "name", "请填您的姓名",
                "demand", "请正确填写需求"));
        api.on("zxhelper", "getcoupon", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : coupons) {
                if ((r.str("type").equals("1") || matches(r, "type", c, "type")) && Store.text(c, "city").equals(r.str("city"))
                        && matches(r, "region", c, "region") && matches(r, "category", c, "category")
                        && matches(r, "subcategory", c, "subcategory")) {
                    list.add(pick(c, "cname", "photo", "title", "viewNum", "content", "startTime", "endTime", "address", "introduce"));
                }
            }
            return Api.page(list, r.num("p", 1), 10).data;
        });
        api.on("zxhelper", "couponcontact", r -> form("couponcontact", r, "content", "请选择优惠"));
        api.on("zxhelper", "setyuyue", r -> form("setyuyue", r, "username", "请输入您的称呼", "oarea", "请输入装修面积"));
        api.on("zxhelper", "getyuyue", r -> {
            if (r.has("yid")) return pick(need(tenders, "id", r.str("yid"), "招标"), "id", "title", "date", "note", "content");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : tenders) {
                if (matches(r, "cityname", t, "city")) list.add(pick(t, "id", "title", "type", "city", "district", "date"));
            }
            return paged(r, list);
        });

        api.on("zxhelper", "setmultijizhang", r -> {
            JsonObject payload;
            try {
                payload = new JsonParser().parse(r.str("data")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Api.Fail(1, "数据格式错误");
            }
            String uid = Store.text(payload, "b");
            if (uid.isEmpty()) throw new Api.Fail(10008, "请先登录");
            bills.put(uid, payload.has("a") ? payload.getAsJsonArray("a") : new JsonArray());
            return "同步成功";
        });
        api.on("zxhelper", "setyushuan", r -> {
            if (!r.has("uid")) throw new Api.Fail(10008, "请先登录");
            budgets.put(r.str("uid"), obj("design", r.str("design"), "zhuangxiu", r.str("zhuangxiu"), "zhucai", r.str("zhucai"),
                    "ruanzhuang", r.str("ruanzhuang"), "jiadian", r.str("jiadian"),
                    "other", r.str("other")));
            return "同步成功";
        });
        api.on("zxhelper", "getyushuan", r -> {
            JsonObject budget = budgets.get(r.str("uid"));
            if (budget == null) throw new Api.Fail(404, "没有预算");
            return budget;
        });
        api.on("zxhelper", "gettotalbill", r -> bills.getOrDefault(r.str("uid"), new JsonArray()));
    }

    /** A post of a diary thread by the user, at the given floor. */
    private JsonObject post(String uid, int floor, String body, String image) {
        return obj("idpost", store.newId(), "idprofile", uid, "avatar", "", "image", image, "firstline", String.valueOf(floor),
                "authorname", name(uid), "name", floor == 1 ? "楼主" : floor + "楼", "dateinline", now(), "bookmark", "0", "body", body);
    }

    /** The name of the user's account, as the users data gives it. */
    private String name(String uid) {
        JsonObject account = users.account(uid);
        return account == null ? "用户" + uid : Store.text(account, "nick");
    }

    /**
     * A form sent to a page: each required field (name, then its message) must be there, and a phone
     * when it carries one must be a mobile number; the form is kept.
     */
    private Object form(String page, Req r, String... required) throws Api.Fail {
        for (int i = 0; i < required.length; i += 2) {
            if (!r.has(required[i])) throw new Api.Fail(1, required[i + 1]);
        }
        if (!r.str("phone").matches(PHONE)) throw new Api.Fail(1, "请正确填写您的电话");
        JsonObject kept = new JsonObject();
        for (Map.Entry<String, String> p : r.params.entrySet()) kept.addProperty(p.getKey(), p.getValue());
        forms.computeIfAbsent(page, k -> new ArrayList<>()).add(kept);
        return "提交成功";
    }

    /** Companies in the order asked for: 1 by cases, 2 by views, 3 by reputation, else as listed. */
    private static List<JsonObject> sorted(List<JsonObject> list, String order) {
        String field = order.equals("1") ? "caseCount" : order.equals("2") ? "viewCount" : order.equals("3") ? "reputation" : null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list) {
            JsonObject o = pick(c, "expertId", "name", "logo", "reputation", "caseCount", "viewCount");
            out.add(o);
        }
        if (field != null) out.sort(Comparator.comparingInt((JsonObject o) -> intOf(o, field)).reversed());
        return out;
    }

}
