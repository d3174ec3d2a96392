/*
 * Keeps in-memory lists of sites, diaries, comments and products loaded from the data, plus
 * applications and sale requests, and serves the live and sale endpoints over them. Counts, price
 * totals, latest-diary fields and ranking scores are computed from those lists on each call, not
 * stored. The constructor registers the sites as collection catalog 4 and copies each site's
 * details onto its owner's account, as create does again after each change. Labels for ids come
 * from StaticConfig; new diaries and comments credit points through UserEndpoints, and comments
 * message the site owner and the parent comment's author.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Building-site locales and their diaries, comments and shopping lists (products); visit
 * applications and sale requests. Keeps all that the app writes and counts from it.
 */
final class LiveEndpoints extends Group {
    private final List<JsonObject> locales = load("locales");
    private final List<JsonObject> diaries = load("diaries");
    private final List<JsonObject> comments = load("live_comments");
    private final List<JsonObject> products = load("products");
    private final List<JsonObject> applications = new ArrayList<>();
    private final List<JsonObject> sales = new ArrayList<>();
    private final UserEndpoints users;
    private final CollectEndpoints collects;
    private final StaticConfig config;

    LiveEndpoints(Store store, UserEndpoints users, CollectEndpoints collects, StaticConfig config) {
        super(store);
        this.users = users;
        this.collects = collects;
        this.config = config;
        collects.catalog(4, id -> find(locales, "id", id, l -> locale(l, null)));
        for (JsonObject l : locales) ownerDetails(l);
    }

    /** The owner's account carries the site's details, which the owner's forms start from. */
    private void ownerDetails(JsonObject l) {
        JsonObject a = users.account(Store.text(l, "owner_id"));
        if (a == null) return;
        for (String f : new String[]{"area", "house_type", "house_type_name", "community_id", "community_name", "type_id", "type_name",
                "company_id", "company_name"}) {
            if (l.has(f)) a.add(f, l.get(f).deepCopy());
        }
        JsonArray styles = new JsonArray();
        if (l.has("style")) for (var st : l.getAsJsonArray("style")) styles.add(obj("typeId", Store.text(st.getAsJsonObject(), "id"),
                "value", Store.text(st.getAsJsonObject(), "name")));
        a.add("style", styles);
    }

    /** The sites' communities with their places, once each, as the community picker lists them. */
    List<JsonObject> communities() {
        Map<String, JsonObject> byId = new LinkedHashMap<>();
        for (JsonObject l : locales) {
            if (!l.has("latitude")) continue;
            byId.putIfAbsent(Store.text(l, "community_id"), obj("id", Store.text(l, "community_id"), "title", Store.text(l, "community_name"),
                    "longitude", Store.text(l, "longitude"), "latitude", Store.text(l, "latitude"), "city", Store.text(l, "city_name")));
        }
        return new ArrayList<>(byId.values());
    }

    JsonObject localeById(String id) throws Api.Fail {
        return need(locales, "id", id, "现场");
    }

    /** The locale's diaries, oldest first. */
    List<JsonObject> diariesOf(String localeId) {
        List<JsonObject> list = filter(diaries, d -> Store.text(d, "localeId").equals(localeId));
        list.sort(Comparator.comparingLong(d -> d.get("otime").getAsLong()));
        return list;
    }

    private List<JsonObject> productsOf(String localeId) {
        return filter(products, p -> Store.text(p, "scene_id").equals(localeId));
    }

    private static double sum(List<JsonObject> products) {
        double total = 0;
        for (JsonObject p : products) total += numOf(Store.text(p, "total_price"));
        return total;
    }

    /** The best locales as the lists show them: the home feed's diary group. */
    List<JsonObject> best(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : locales) if (intOf(l, "best") == 1) list.add(locale(l, r));
        return list;
    }

    /** A locale as the lists show it, with the counts and the latest diary computed. */
    private JsonObject locale(JsonObject l, Req r) {
        JsonObject o = l.deepCopy();
        String id = Store.text(l, "id");
        List<JsonObject> ds = diariesOf(id);
        o.addProperty("diary_number", ds.size());
        o.addProperty("comment_number", String.valueOf(filter(comments, c -> Store.text(c, "scene_id").equals(id)).size()));
        o.addProperty("product_price", String.format("%.0f", sum(productsOf(id))));
        if (!ds.isEmpty()) {
            JsonObject last = ds.get(ds.size() - 1);
            o.addProperty("latest_diary_update_time", Store.text(last, "add_time"));
            o.addProperty("diary_content", Store.text(last, "content"));
            o.addProperty("small_tag_name", Store.text(last, "tag_name"));
            o.addProperty("latest_diary_id", Store.text(last, "id"));
            o.addProperty("latest_diary_title", Store.text(last, "content"));
            List<String> images = new ArrayList<>();
            for (int i = ds.size() - 1; i >= 0 && images.size() < 3; i--) {
                ds.get(i).getAsJsonArray("images").forEach(img -> {
                    if (images.size() < 3) images.add(Store.text(img.getAsJsonObject(), "filename"));
                });
            }
            o.add("diary_image", strings(images));
        }
        o.addProperty("isCollection", r == null ? "0" : String.valueOf(collects.flag(r, 4, id)));
        return o;
    }

    /** A diary as TDiaryDetail: its comment count and its products. */
    private JsonObject diary(JsonObject d) {
        JsonObject o = d.deepCopy();
        String id = Store.text(d, "id");
        o.addProperty("comment_number", filter(comments, c -> Store.text(c, "diary_id").equals(id)).size());
        o.addProperty("image_number", String.valueOf(d.getAsJsonArray("images").size()));
        JsonArray list = new JsonArray();
        for (String pid : idList(d, "products")) for (JsonObject p : products) if (Store.text(p, "id").equals(pid)) list.add(p.deepCopy());
        o.add("products", list);
        return o;
    }

    private static List<String> idList(JsonObject o, String field) {
        List<String> ids = new ArrayList<>();
        if (o.has(field)) o.getAsJsonArray(field).forEach(e -> ids.add(e.getAsString()));
        return ids;
    }

    /** Whether the locale's area falls in the range that the area filter's name gives ("60-90㎡", "60㎡以下"). */
    private boolean inArea(Req r, JsonObject l) {
        String range = config.label("app_CommonTag", "area", r.str("area"));
        if (!r.has("area") || r.str("area").equals("0") || range.isEmpty()) return true;
        List<Double> bounds = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(range);
        while (m.find()) bounds.add(Double.parseDouble(m.group()));
        double area = numOf(Store.text(l, "area"));
        if (bounds.size() >= 2) return area >= bounds.get(0) && area < bounds.get(1);
        if (bounds.isEmpty()) return true;
        return range.contains("以下") ? area < bounds.get(0) : area >= bounds.get(0);
    }

    private static boolean hasStyle(Req r, JsonObject l) {
        if (!r.has("style") || r.str("style").equals("0")) return true;
        for (var s : l.getAsJsonArray("style")) if (Store.text(s.getAsJsonObject(), "id").equals(r.str("style"))) return true;
        return false;
    }

    @Override
    void register(Api api) {
        api.on("live", "list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject l : locales) {
                if (matches(r, "progress_id", l, "progress_id") && matches(r, "companyId", l, "company_id")
                        && matches(r, "ownerId", l, "owner_id") && matches(r, "id", l, "id") && inArea(r, l) && hasStyle(r, l)
                        && (!"0".equals(r.str("type")) || intOf(l, "best") == 1)) list.add(locale(l, r));
            }
            if ("0".equals(r.str("type"))) list.sort(Comparator.comparingInt(l -> -intOf(l, "like_num")));
            else list.sort(Comparator.comparing((JsonObject l) -> Store.text(l, "latest_diary_update_time")).reversed());
            return page(r, list);
        });
        api.on("live", "diaries", r -> {
            JsonObject l = localeById(r.str("id"));
            l.addProperty("view_num", String.valueOf(intOf(l, "view_num") + 1));
            JsonObject o = locale(l, r);
            List<JsonObject> all = diariesOf(Store.text(l, "id")), ds = all;
            if (r.has("diaryId")) ds = List.of(need(ds, "id", r.str("diaryId"), "日记"));
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject d : ds) shown.add(diary(d));
            if ("1".equals(r.str("desc"))) java.util.Collections.reverse(shown);
            int images = 0;
            for (JsonObject d : all) images += d.getAsJsonArray("images").size();
            o.addProperty("image_number", String.valueOf(images));
            o.addProperty("product_num", String.valueOf(productsOf(Store.text(l, "id")).size()));
            o.add("diaries", Api.GSON.toJsonTree(shown));
            return o;
        });
        api.on("live", "gallery", r -> {
            Map<String, JsonObject> byProgress = new LinkedHashMap<>();
            String id = Store.text(localeById(r.str("id")), "id");
            for (JsonObject d : diariesOf(id)) {
                JsonObject group = byProgress.computeIfAbsent(Store.text(d, "progress_id"), p ->
                        obj("id", p, "name", Store.text(d, "progress_name"), "picList", new JsonArray()));
                for (var img : d.getAsJsonArray("images")) {
                    JsonObject pic = img.getAsJsonObject().deepCopy();
                    fill(pic, "localeId", id, "diaryId", Store.text(d, "id"), "progressId", Store.text(d, "progress_id"),
                            "progressName", Store.text(d, "progress_name"), "title", Store.text(d, "content"));
                    group.getAsJsonArray("picList").add(pic);
                }
            }
            return new ArrayList<>(byProgress.values());
        });
        api.on("live", "usertop", this::ranking);
        api.on("live", "addDiaries", this::addDiary);
        api.on("live", "diaryDelete", r -> {
            JsonObject d = need(diaries, "id", r.str("diaryId"), "日记");
            if (!Store.text(localeById(Store.text(d, "localeId")), "owner_id").equals(r.str("ownerId"))) throw new Api.Fail(1, "只能删除自己的日记");
            diaries.remove(d);
            return "删除成功";
        });
        api.on("live", "create", this::create);
        api.on("live", "AddComment", this::addComment);
        api.on("live", "DeleteComment", r -> {
            List<String> ids = ids(r, "ids");
            if (ids.isEmpty()) throw new Api.Fail(1, "请选择要删除的评论");
            comments.removeIf(c -> ids.contains(Store.text(c, "id")) || ids.contains(Store.text(c, "parent_comment_id")));
            return "删除成功";
        });
        api.on("live", "ListComment", r -> {
            List<String> types = ids(r, "tgt_type"), diaryIds = ids(r, "diary_ids"), sceneIds = ids(r, "scene_ids");
            List<JsonObject> result = new ArrayList<>();
            for (JsonObject c : comments) {
                if (!Store.text(c, "parent_comment_id").isEmpty() && !"0".equals(Store.text(c, "parent_comment_id"))) continue;
                if ((types.isEmpty() || types.contains(Store.text(c, "tgt_type"))) && (diaryIds.isEmpty() || diaryIds.contains(Store.text(c, "diary_id")))
                        && (sceneIds.isEmpty() || sceneIds.contains(Store.text(c, "scene_id")))) {
                    String id = Store.text(c, "id");
                    result.add(obj("comment", c, "reply_comment", filter(comments, k -> !k.equals(c)
                            && (Store.text(k, "parent_comment_id").equals(id) || Store.text(k, "ref_comment_id").equals(id)))));
                }
            }
            if (result.isEmpty()) throw new Api.Fail(404, "暂无评论");
            if (!"1".equals(r.str("asc"))) java.util.Collections.reverse(result);
            return page(r, result);
        });
        api.on("live", "Apply", r -> {
            String liveId = Store.text(localeById(r.str("LiveId")), "id");
            if (!r.str("phone").matches(PHONE)) throw new Api.Fail(1, "请输入正确的手机号");
            for (JsonObject a : applications) {
                if (Store.text(a, "LiveId").equals(liveId) && Store.text(a, "phone").equals(r.str("phone"))) throw new Api.Fail(1, "您已预约过该现场");
            }
            JsonObject a = new JsonObject();
            put(a, r, "uid", "userName", "phone", "LiveId", "remark");
            applications.add(a);
            return "预约成功，我们会尽快与您联系";
        });
        api.on("live", "cover", r -> {
            JsonObject l = localeById(r.str("id"));
            if (!Store.text(l, "owner_id").equals(store.uid(r))) throw new Api.Fail(1, "只能设置自己现场的封面");
            l.addProperty("cover_image", r.str("url"));
            return "封面设置成功";
        });
        api.on("sale", "create", r -> {
            if (!r.has("name")) throw new Api.Fail(1, "请填写名称");
            JsonObject s = new JsonObject();
            put(s, r, "type", "name", "city", "province");
            sales.add(s);
            return "提交成功";
        });
        api.on("live", "AllProduct", r -> {
            Map<String, JsonObject> byCategory = new LinkedHashMap<>();
            for (JsonObject p : filter(products, p -> ids(r, "scene_ids").contains(Store.text(p, "scene_id")))) {
                byCategory.computeIfAbsent(Store.text(p, "category_1"), c -> obj("category_1", c, "category_1_name",
                        Store.text(p, "category_1_name"), "data", new JsonArray()))
                        .getAsJsonArray("data").add(pick(p, "id", "name", "brand", "spec", "total_price", "num"));
            }
            if (byCategory.isEmpty()) throw new Api.Fail(404, "清单为空");
            return new ArrayList<>(byCategory.values());
        });
        api.on("live", "ListProduct", r -> filter(products, p -> (!r.has("ids") || ids(r, "ids").contains(Store.text(p, "id")))
                && (!r.has("scene_ids") || "0".equals(r.str("scene_ids")) || ids(r, "scene_ids").contains(Store.text(p, "scene_id")))));
        api.on("live", "addproduct", r -> {
            localeById(r.str("scene_id"));
            JsonObject p = obj("id", store.newId(), "status", "1");
            products.add(product(p, r));
            return p;
        });
        api.on("live", "UpdateProduct", r -> {
            product(need(products, "id", r.str("id"), "清单项"), r);
            return "修改成功";
        });
        api.on("live", "deleteproduct", r -> {
            List<String> ids = ids(r, "ids");
            if (!products.removeIf(p -> ids.contains(Store.text(p, "id")))) throw new Api.Fail(404, "清单项不存在");
            return "删除成功!";
        });
    }

    private static void fill(JsonObject o, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) o.addProperty((String) pairs[i], String.valueOf(pairs[i + 1]));
    }

    /** Sets a product's fields from the request, with the category names of the locale config. */
    private JsonObject product(JsonObject p, Req r) throws Api.Fail {
        if (r.params.containsKey("name") && r.str("name").isEmpty()) throw new Api.Fail(1, "请填写名称");
        put(p, r, "scene_id", "name", "brand", "spec", "buy_from_1", "buy_from_2", "buy_from_name", "remark", "category_1", "category_2", "total_price", "num");
        p.addProperty("category_1_name", config.label("app_LiveConfig", "category_type", Store.text(p, "category_1")));
        p.addProperty("category_2_name", config.label("app_LiveConfig", "category_type", Store.text(p, "category_2")));
        return p;
    }

    /** Owners ranked by their site score: diaries, replies written, replies and likes received. */
    private Object ranking(Req r) {
        List<JsonObject> rankings = new ArrayList<>();
        for (JsonObject l : locales) {
            String owner = Store.text(l, "owner_id"), id = Store.text(l, "id");
            int diaryNum = diariesOf(id).size();
            int replies = filter(comments, c -> Store.text(c, "user_id").equals(owner)).size();
            int replied = filter(comments, c -> Store.text(c, "scene_id").equals(id) && !Store.text(c, "user_id").equals(owner)).size();
            int likes = intOf(l, "like_num");
            JsonObject a = users.account(owner);
            rankings.add(obj("uid", owner, "userName", a == null ? Store.text(l, "owner_name") : users.nick(owner),
                    "userAvatar", a == null ? Store.text(l, "owner_avatar") : Store.text(a, "avatar"),
                    "liveScore", String.valueOf(diaryNum * 10 + replies * 2 + replied + likes), "diaryNum", String.valueOf(diaryNum),
                    "replyNum", String.valueOf(replies), "beRepliedNum", String.valueOf(replied), "beLikedNum", String.valueOf(likes)));
        }
        rankings.sort(Comparator.comparingInt(o -> -intOf(o, "liveScore")));
        JsonObject mine = obj("order", "0", "livescore", "0");
        for (int i = 0; i < rankings.size(); i++) {
            if (Store.text(rankings.get(i), "uid").equals(r.str("userid"))) mine = obj("order", String.valueOf(i + 1), "livescore", Store.text(rankings.get(i), "liveScore"));
        }
        return obj("rankings", rankings, "userRanking", mine);
    }

    /** A new diary, or the named one changed; images that it keeps are named in "images". */
    private Object addDiary(Req r) throws Api.Fail {
        JsonObject l = localeById(r.str("liveId"));
        if (!Store.text(l, "owner_id").equals(r.str("ownerId"))) throw new Api.Fail(1, "只能在自己的现场写日记");
        if (!r.has("content") && r.files.isEmpty()) throw new Api.Fail(1, "请填写日记内容");
        JsonObject d;
        if (r.has("diaryId")) {
            d = need(diariesOf(Store.text(l, "id")), "id", r.str("diaryId"), "日记");
        } else {
            d = obj("id", store.newId(), "localeId", Store.text(l, "id"), "status", "1", "like_num", 0, "add_time", String.valueOf(seconds()));
            diaries.add(d);
            users.credit(r.str("ownerId"), 5, "发布日记");
        }
        JsonArray images = new JsonArray();
        Matcher kept = Pattern.compile("https?://[^\"',\\s]+").matcher(r.str("images"));
        while (kept.find()) images.add(obj("id", store.newId(), "filename", kept.group()));
        for (String url : uploads(r)) images.add(obj("id", store.newId(), "filename", url));
        List<String> productIds = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(r.str("products"));
        while (m.find()) productIds.add(m.group());
        String progress = r.str("progressId"), tag = r.str("tag_id");
        d.addProperty("content", r.str("content"));
        d.addProperty("progress_id", progress);
        d.addProperty("progress_name", config.label("app_LiveConfig", "progress_type", progress));
        d.addProperty("tag_id", tag);
        d.addProperty("tag_name", config.label("app_LiveConfig", "progress_type", tag));
        long otime = r.has("otime") ? Long.parseLong(r.str("otime")) : seconds();
        d.addProperty("otime", otime > 100000000000L ? otime / 1000 : otime);
        d.add("images", images);
        d.add("products", strings(productIds));
        l.addProperty("progress_id", progress);
        l.addProperty("progress_name", Store.text(d, "progress_name"));
        return diary(d);
    }

    private Object create(Req r) throws Api.Fail {
        String owner = r.str("ownerId");
        if (owner.isEmpty()) throw new Api.Fail(10008, "请先登录");
        JsonObject l = r.has("liveId") && !"0".equals(r.str("liveId")) ? localeById(r.str("liveId")) : find(locales, "owner_id", owner, x -> x);
        if (l == null) {
            JsonObject a = users.account(owner);
            l = obj("id", store.newId(), "owner_id", owner, "owner_name", users.nick(owner), "owner_avatar", a == null ? "" : Store.text(a, "avatar"),
                    "city_name", a == null ? "" : Store.text(a, "city"), "name", users.nick(owner) + "的家", "area", "", "style", new JsonArray(),
                    "view_num", "0", "like_num", "0", "cover_image", "", "best", 0);
            locales.add(l);
            if (a != null) a.addProperty("liveid", Store.text(l, "id"));
        } else if (!Store.text(l, "owner_id").equals(owner)) {
            throw new Api.Fail(1, "只能修改自己的现场");
        }
        if (r.has("name")) l.addProperty("name", r.str("name"));
        if (r.has("area")) l.addProperty("area", r.str("area"));
        if (r.has("ownerName")) l.addProperty("owner_name", r.str("ownerName"));
        if (r.has("progress_id")) {
            l.addProperty("progress_id", r.str("progress_id"));
            l.addProperty("progress_name", config.label("app_LiveConfig", "progress_type", r.str("progress_id")));
        }
        if (r.has("house_type")) {
            l.addProperty("house_type", r.str("house_type"));
            l.addProperty("house_type_name", config.label("app_CommonTag", "homeType", r.str("house_type")));
        }
        if (r.has("communityName")) {
            // the site moves to the community's place, where a site of it has one
            JsonObject place = find(communities(), "id", r.str("communityId"), x -> x);
            for (String f : new String[]{"longitude", "latitude"}) {
                if (place == null) l.remove(f);
                else l.add(f, place.get(f));
            }
            l.addProperty("community_name", r.str("communityName"));
            l.addProperty("community_id", r.str("communityId"));
        }
        if (r.has("styleId1")) {
            JsonArray styles = new JsonArray();
            for (String s : new String[]{r.str("styleId1"), r.str("styleId2")}) {
                if (!s.isEmpty()) styles.add(obj("id", s, "name", config.label("app_CommonTag", "style", s)));
            }
            l.add("style", styles);
        }
        if (r.has("type")) {
            l.addProperty("type_id", r.str("type"));
            l.addProperty("type_name", config.label("app_CommonTag", "corpTypes", r.str("type")));
        }
        if (r.has("companyId")) {
            l.addProperty("company_id", r.str("companyId"));
            l.addProperty("company_name", r.str("companyName"));
        }
        ownerDetails(l);
        return obj("id", Store.text(l, "id"));
    }

    /** A comment on a locale (1), diary (2) or shopping list (3); the owner and the one replied to hear of it. */
    private Object addComment(Req r) throws Api.Fail {
        if (r.str("content").trim().isEmpty()) throw new Api.Fail(1, "评论内容不能为空");
        JsonObject l = localeById(r.str("scene_id"));
        String uid = r.has("user_id") ? r.str("user_id") : user(r);
        JsonObject a = users.account(uid);
        JsonObject c = new JsonObject();
        put(c, r, "scene_id", "diary_id", "product_id", "owner_id", "content", "tgt_type", "ref_comment_id", "ref_comment_user_id",
                "parent_comment_id", "parent_comment_user_id");
        fill(c, "id", store.newId(), "user_id", uid, "status", "1", "ctime", now(), "comment_user_name", users.nick(uid),
                "comment_user_icon", a == null ? "" : Store.text(a, "avatar"),
                "parent_comment_user_name", r.has("parent_comment_user_id") ? users.nick(r.str("parent_comment_user_id")) : "");
        JsonObject d = find(diaries, "id", r.str("diary_id"), x -> x);
        if (d != null) {
            c.addProperty("tag_name", Store.text(d, "tag_name"));
            c.addProperty("diary_otime", Store.text(d, "otime"));
        }
        comments.add(c);
        users.credit(uid, 1, "发表评论");
        for (String to : new String[]{Store.text(l, "owner_id"), r.str("parent_comment_user_id")}) {
            if (to.isEmpty() || to.equals(uid)) continue;
            users.message(to, obj("tgt_type", intOf(c, "tgt_type"), "tgt_id", d != null ? Store.text(d, "id") : Store.text(l, "id"),
                    "tgt_uid", to, "src_id", Store.text(c, "id"), "scene_id", Store.text(l, "id"), "diary_id", Store.text(c, "diary_id"),
                    "diary_tag", Store.text(c, "tag_name"), "diary_otime", d != null ? d.get("otime").getAsLong() : 0,
                    "avatar", Store.text(c, "comment_user_icon"), "nick", users.nick(uid), "comment_ctime", seconds(), "comment_content", r.str("content")));
        }
        return c;
    }
}
