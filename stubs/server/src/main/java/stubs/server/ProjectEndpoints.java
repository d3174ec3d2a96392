package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Decoration projects (an owner's application, yid) and the service around them: the signed
 * company, estimates, payment stages (gcjd) with their agreement, remittance checks and
 * disputes, supervisor visits, and finding one's projects by phone. Keeps all of them per project.
 */
final class ProjectEndpoints extends Group {
    private final List<JsonObject> projects = load("projects");
    private final UserEndpoints users;
    private final CompanyEndpoints companies;
    private final LiveEndpoints live;
    private final StaticConfig config;

    ProjectEndpoints(Store store, UserEndpoints users, CompanyEndpoints companies, LiveEndpoints live, StaticConfig config) {
        super(store);
        this.users = users;
        this.companies = companies;
        this.live = live;
        this.config = config;
    }

    private JsonObject project(Req r, String param) throws Api.Fail {
        return need(projects, "yid", r.str(param), "项目");
    }

    /** The project's record of a stage (payment, remittance, dispute, visit), made on first use. */
    private static JsonObject stage(JsonObject p, String gcjd) {
        if (!p.has("stages")) p.add("stages", new JsonObject());
        JsonObject stages = p.getAsJsonObject("stages");
        if (!stages.has(gcjd)) stages.add(gcjd, new JsonObject());
        return stages.getAsJsonObject(gcjd);
    }

    private static JsonObject status(int status) {
        return obj("status", status);
    }

    @Override
    void register(Api api) {
        api.on("yuyue", "count", r -> projects.size());
        api.on("bidding", "add", this::apply);
        api.on("item", "list", r -> {
            String uid = user(r);
            List<JsonObject> mine = filter(projects, p -> Store.text(p, "uid").equals(uid));
            mine.sort(Comparator.comparingLong(p -> -p.get("yid").getAsLong()));
            return mine;
        });
        api.on("item", "detail", r -> project(r, "yid"));
        api.on("item", "remoteSite", r -> {
            List<JsonObject> groups = new ArrayList<>();
            int pictures = 0;
            for (JsonObject d : live.diariesOf(Store.text(live.localeById(r.str("liveid")), "id"))) {
                JsonArray info = new JsonArray();
                d.getAsJsonArray("images").forEach(i -> info.add(obj("filename", Store.text(i.getAsJsonObject(), "filename"), "demo", Store.text(d, "content"))));
                if (info.size() > 0) groups.add(0, obj("time", d.get("otime").getAsLong(), "info", info));
                pictures += info.size();
            }
            // allRows counts the pictures, which the app shows and pages by
            return new Api.Page(page(r, groups).data, pictures);
        });
        api.on("item", "matchcompany", r -> {
            List<JsonObject> found = companies.inCity(Store.text(project(r, "yid"), "city"));
            found.sort(Comparator.comparingInt(c -> -intOf(c, "koubei")));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : found.subList(0, Math.min(3, found.size()))) list.add(obj("comId", Store.text(c, "id"), "comName", Store.text(c, "cname")));
            return list;
        });
        api.on("item", "submitfcom", this::sign);
        api.on("item", "commentfcom", this::estimate);
        api.on("item", "commentlist", r -> {
            JsonObject p = project(r, "yid");
            String owner = Store.text(p, "uid");
            JsonObject account = users.account(owner);
            List<JsonObject> comments = new ArrayList<>();
            for (JsonObject stage : stages()) {
                String gcjd = Store.text(stage, "id");
                JsonObject c = comment(p, gcjd);
                JsonObject row = c == null ? obj("userComment", "") : obj("time", Store.text(c, "time"), "userComment", Store.text(c, "userComment"),
                        "commentId", Store.text(c, "id"), "comment_level", intOf(c, "comment_level"), "one", c.get("one"), "two", c.get("two"), "info", c.get("info"));
                row.addProperty("status", estimateStatus(p, gcjd, c));
                row.addProperty("type", Store.text(stage, "name"));
                row.addProperty("node", gcjd);
                comments.add(row);
            }
            return obj("headPhoto", account == null ? "" : Store.text(account, "avatar"), "userName", users.nick(owner), "yid", Store.text(p, "yid"),
                    "comment", comments, "com_id", Store.text(p, "com_id"), "zxbyh", intOf(p, "zxbyh"));
        });
        api.on("Owner", "Decorationcontrol", r -> new Api.Raw(ProjectPage.control(project(r, "yid"), stages(), this::comment)));
        api.on("Owner", "Ordercheck", r -> new Api.Raw(ProjectPage.order(project(r, "yid"), stages())));
        api.on("mms", "pay", this::payment);
        api.on("item", "agreedtopay", r -> {
            JsonObject s = stage(project(r, "zid"), r.str("gcjd"));
            if (!s.has("amount")) return status(0);
            s.addProperty("agreed", now());
            return status(1);
        });
        api.on("item", "verifymoney", r -> {
            JsonObject s = stage(project(r, "yid"), "remit");
            if (numOf(r.str("dz_je")) <= 0 || !r.has("zhang_hu")) return status(0);
            put(s, r, "zhang_hu", "dz_je", "bankid", "paytime");
            s.add("images", strings(uploads(r)));
            return status(1);
        });
        api.on("item", "rightprotection", r -> {
            JsonObject s = stage(project(r, "yid"), r.str("gcjd"));
            if (!r.params.containsKey("remark")) return obj("status", s.has("protection") ? "1" : "0");
            if (r.str("remark").isEmpty() && r.files.isEmpty()) return status(0);
            s.add("protection", obj("type", r.str("type"), "remark", r.str("remark"), "images", uploads(r), "time", now()));
            return status(1);
        });
        api.on("item", "yuyuejianli", r -> {
            JsonObject s = stage(project(r, "yid"), r.str("gcjd"));
            boolean ok = r.has("reserve_date") && !s.has("visit");
            if (ok) s.add("visit", obj("date", r.str("reserve_date"), "time", r.str("reserve_time"), "type", r.str("type")));
            return r.has("type") ? obj("status", ok ? "1" : "0") : status(ok ? 1 : 0);
        });
        api.on("item", "Yuyuejianlisudden", r -> {
            List<JsonObject> mine = filter(projects, p -> Store.text(p, "phone").equals(r.str("yid")));
            if (mine.isEmpty()) return obj("status", "0");
            stage(mine.get(mine.size() - 1), "sudden").addProperty("visit", now());
            return obj("status", "1");
        });
        api.on("mms", "project", r -> {
            if (filter(projects, p -> Store.text(p, "phone").equals(r.str("mobile"))).isEmpty()) throw new Api.Fail(1, "该手机号没有装修需求");
            return obj("verify", UserEndpoints.CODE);
        });
        api.on("item", "getback", r -> {
            String uid = user(r);
            List<JsonObject> found = filter(projects, p -> Store.text(p, "phone").equals(r.str("phone")));
            // A requirement of that phone that another account holds stays with it (total -1).
            if (!filter(found, p -> !Store.text(p, "uid").isEmpty() && !Store.text(p, "uid").equals(uid)).isEmpty()) return obj("total", -1, "yid", "");
            for (JsonObject p : found) p.addProperty("uid", uid);
            return obj("total", found.size(), "yid", found.isEmpty() ? "" : Store.text(found.get(found.size() - 1), "yid"));
        });
    }

    /** A new application; the same phone's open one is "already exists" (statu 3). */
    private Object apply(Req r) throws Api.Fail {
        if (!r.str("phone").matches(PHONE)) throw new Api.Fail(1, "请输入正确的手机号");
        if (!r.has("userName")) throw new Api.Fail(1, "请填写您的称呼");
        for (JsonObject p : projects) {
            if (Store.text(p, "phone").equals(r.str("phone")) && intOf(p, "chuli") < 2) {
                return obj("statu", 3, "yid", Store.text(p, "yid"), "title", "您已提交过装修需求", "content", "我们正在为您匹配装修公司，请耐心等待");
            }
        }
        String uid = store.uid(r), yid = store.newId();
        String city = r.str("city");
        JsonObject p = obj("yid", Long.parseLong(yid), "uid", uid, "chenghu", r.str("userName"), "oarea", (int) numOf(r.str("oarea")),
                "zxys", r.str("aboutMoney"), "city", city, "title", city + r.str("userName") + "的装修需求", "company", "", "com_id", "",
                "ctime", now(), "chuli", 0, "ispass", 0, "phone", r.str("phone"), "real_bzj", "0");
        projects.add(p);
        JsonObject a = users.account(uid);
        if (a != null) {
            a.addProperty("projectNum", filter(projects, x -> Store.text(x, "uid").equals(uid)).size());
            a.addProperty("projectId", yid);
        }
        return obj("statu", 1, "yid", yid, "title", "提交成功", "content", "稍后将有客服与您联系，为您推荐" + city + "的装修公司");
    }

    /**
     * The signed contract: company, contract number, dates, price and photos; com_id 0 is none.
     * Without the guarantee (zxbyh 0) only the company chosen is kept.
     */
    private Object sign(Req r) throws Api.Fail {
        JsonObject p = project(r, "yid");
        if ("0".equals(r.str("com_id"))) {
            p.addProperty("chuli", 3);
            return obj("statue", 1);
        }
        JsonObject c = companies.company(r.str("com_id"));
        boolean guarantee = !"0".equals(r.str("zxbyh"));
        if (guarantee && numOf(r.str("c_price")) <= 0) return obj("statue", 0);
        put(p, r, "com_id", "zxbyh");
        if (guarantee) put(p, r, "stime", "ftime", "c_price");
        p.addProperty("company", r.has("cname") ? r.str("cname") : Store.text(c, "cname"));
        p.addProperty("chuli", 2);
        p.addProperty("ispass", 1);
        p.add("contract", strings(uploads(r)));
        return obj("statue", 1);
    }

    /** An estimate of the signed company for a stage; the company's reviews show it too. */
    private Object estimate(Req r) throws Api.Fail {
        JsonObject p = project(r, "yid");
        if (!Store.text(p, "com_id").equals(r.str("com_id"))) return obj("statue", 0);
        JsonObject first = comment(p, r.str("gcjd"));
        if (r.has("pl_id") || first != null) {
            // A second appraisal of a stage adds to the first: the stars and level it raises, the text as the owner's reply.
            if (first == null || !Store.text(first, "id").equals(r.str("pl_id"))) return obj("statue", 0);
            first.getAsJsonObject("one").addProperty("star", (int) numOf(r.str("sjsp")));
            first.getAsJsonObject("two").addProperty("star", (int) numOf(r.str("fwtd")));
            first.addProperty("comment_level", r.num("comment_level", 0));
            first.getAsJsonArray("info").add(obj("type", "owner", "reply", r.str("demo"), "replyTime", now()));
            return obj("statue", 1);
        }
        String owner = Store.text(p, "uid");
        JsonObject a = users.account(owner);
        JsonObject c = companies.addComment(r.str("com_id"), Store.text(p, "yid"), owner, users.nick(owner), a == null ? "" : Store.text(a, "avatar"),
                (int) numOf(r.str("sjsp")), (int) numOf(r.str("fwtd")), r.str("demo"), r.str("gcjd"));
        c.addProperty("comment_level", r.num("comment_level", 0));
        if (r.has("jlContent")) c.getAsJsonArray("info").add(obj("type", "监理点评", "reply", r.str("jlContent"), "replyTime", now(), "cname", "监理"));
        return obj("statue", 1);
    }

    /** The stages of a project in order (the surprise check, 9, is no stage of its own). */
    private List<JsonObject> stages() {
        return filter(Store.objects(store.object("static/app_CommonItemconfig").getAsJsonArray("stages")), s -> !Store.text(s, "id").equals("9"));
    }

    /** The owner's appraisal of the signed company for a stage, or null. */
    private JsonObject comment(JsonObject p, String gcjd) {
        List<JsonObject> found = filter(companies.commentsOf(Store.text(p, "com_id"), Store.text(p, "yid")), c -> Store.text(c, "gcjd").equals(gcjd));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * A stage's appraisal state as the app reads it: 0 not reached, 2 open (its payment agreed or
     * its supervision booked), 3 appraised (a second one may follow), 1 appraised twice.
     */
    private static String estimateStatus(JsonObject p, String gcjd, JsonObject comment) {
        if (comment != null) return comment.getAsJsonArray("info").toString().contains("\"owner\"") ? "1" : "3";
        JsonObject s = ProjectPage.of(p, gcjd);
        return s != null && (s.has("agreed") || s.has("visit")) ? "2" : "0";
    }

    /** What a payment stage asks for: the amount (its share of the contract price) and a code. */
    private Object payment(Req r) throws Api.Fail {
        JsonObject p = project(r, "yid");
        if (numOf(Store.text(p, "c_price")) <= 0) throw new Api.Fail(1, "尚未签约，暂不能付款");
        String gcjd = r.str("gcjd"), name = config.label("app_CommonItemconfig", "stages", gcjd);
        if (name.isEmpty()) throw new Api.Fail(1, "没有该付款阶段");
        int percent = 0;
        for (var s : store.object("static/app_CommonItemconfig").getAsJsonArray("stages")) {
            if (Store.text(s.getAsJsonObject(), "id").equals(gcjd)) percent = intOf(s.getAsJsonObject(), "percent");
        }
        double amount = numOf(Store.text(p, "c_price")) * percent / 100;
        stage(p, gcjd).addProperty("amount", amount);
        return obj("verify", UserEndpoints.CODE, "message", new String[]{
                String.format("本次支付%s款%.0f元，为合同总价的%d%%", name, amount, percent),
                "验证码已发送至" + mask(Store.text(p, "phone"))});
    }
}
