package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Decoration companies, their cases and owners' reviews; company search. Keeps the reviews that
 * owners add (appraise/owner here, the project estimates of ProjectEndpoints).
 */
final class CompanyEndpoints extends Group {
    private final List<JsonObject> companies = load("companies");
    private final List<JsonObject> cases = load("cases");
    private final List<JsonObject> comments = load("company_comments");
    /** The stage names of the project config, which the reviews show for their stage ids. */
    private final StaticConfig config;
    private final CollectEndpoints collects;
    /** The sites, whose communities the community picker lists. */
    private final LiveEndpoints live;

    CompanyEndpoints(Store store, CollectEndpoints collects, StaticConfig config, LiveEndpoints live) {
        super(store);
        this.config = config;
        this.collects = collects;
        this.live = live;
        collects.catalog(6, id -> find(companies, "id", id, c -> item(c, null)));
        collects.catalog(7, id -> find(cases, "cid", id, CompanyEndpoints::caseItem));
    }

    /** A case as the case lists and collects show it. */
    private static JsonObject caseItem(JsonObject k) {
        return pick(k, "cid", "filename", "cname", "oprice", "oarea", "hometype", "style");
    }

    JsonObject company(String id) throws Api.Fail {
        return need(companies, "id", id, "公司");
    }

    List<JsonObject> inCity(String city) {
        return filter(companies, c -> city.isEmpty() || Store.text(c, "cityName").equals(city));
    }

    /** Adds an owner's review of the company: one star pair, the text, and the stage it is for. */
    JsonObject addComment(String companyId, String yid, String uid, String userName, String avatar, int design, int service, String text, String gcjd) {
        JsonObject c = obj("companyId", companyId, "id", store.newId(), "yid", yid, "yz_id", uid, "headPhoto", avatar,
                "userName", userName, "time", now(), "gcjd", gcjd, "userComment", text,
                "one", obj("name", "设计", "star", design), "two", obj("name", "服务", "star", service), "info", List.of());
        comments.add(c);
        return c;
    }

    List<JsonObject> commentsOf(String companyId, String yid) {
        return filter(comments, c -> Store.text(c, "companyId").equals(companyId) && (yid == null || Store.text(c, "yid").equals(yid)));
    }

    private static int stars(JsonObject comment) {
        return (intOf(comment.getAsJsonObject("one"), "star") + intOf(comment.getAsJsonObject("two"), "star") + 1) / 2;
    }

    /** A company as the lists show it: counts computed, distance from the request's place. */
    private JsonObject item(JsonObject c, Req r) {
        JsonObject o = pick(c, "id", "cname", "town", "headPhoto", "longitude", "latitude", "security", "star", "mouth", "koubei", "viewnums");
        String id = Store.text(c, "id");
        o.addProperty("case", String.valueOf(filter(cases, k -> Store.text(k, "companyId").equals(id)).size()));
        o.addProperty("distance", r == null ? "" : distance(c, r));
        o.addProperty("isCollection", r == null ? 0 : collects.flag(r, 6, id));
        return o;
    }

    /** Kilometres from the request's longitude/latitude, "" when it sent none. */
    private static String distance(JsonObject c, Req r) {
        if (!r.has("longitude") || !r.has("latitude")) return "";
        return String.format("%.1fkm", km(c, r));
    }

    private static double km(JsonObject c, Req r) {
        double lat1 = Math.toRadians(numOf(r.str("latitude"))), lat2 = Math.toRadians(numOf(Store.text(c, "latitude")));
        double dLon = Math.toRadians(numOf(Store.text(c, "longitude")) - numOf(r.str("longitude")));
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    @Override
    void register(Api api) {
        api.on("company", "list", r -> {
            List<JsonObject> list = filter(inCity(r.str("cityName")), c -> matches(r, "townId", c, "townId"));
            switch (r.str("type")) {
                case "1" -> { if (r.has("latitude")) list.sort(Comparator.comparingDouble(c -> km(c, r))); }
                case "4" -> list.sort(Comparator.comparingInt(c -> -intOf(c, "koubei")));
                case "6" -> list.sort(Comparator.comparingInt(c -> -intOf(c, "viewnums")));
                default -> { }
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : list) items.add(item(c, r));
            return page(r, items);
        });
        api.on("company", "detail", r -> {
            JsonObject c = company(r.str("companyId"));
            if ("2".equals(r.str("type"))) return pick(c, "introduce", "details", "service");
            String id = Store.text(c, "id");
            return obj("company", pick(c, "cname", "adds", "longitude", "latitude"), "introduce", Store.text(c, "introduce"),
                    "certificate", c.get("certificate"), "collection_num", String.valueOf(intOf(c, "collection_num") + collects.count(6, id)));
        });
        api.on("company", "register", r -> {
            JsonObject c = company(r.str("companyId"));
            JsonObject info = c.getAsJsonObject("register").deepCopy();
            info.addProperty("cname", Store.text(c, "cname"));
            info.addProperty("adds", Store.text(c, "adds"));
            return info;
        });
        api.on("company", "case", r -> {
            String id = company(r.str("companyId")).get("id").getAsString();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject k : filter(cases, k -> Store.text(k, "companyId").equals(id))) {
                list.add(caseItem(k));
            }
            return page(r, list);
        });
        api.on("company", "caseDetail", r -> {
            JsonObject k = need(cases, "cid", r.str("cid"), "案例").deepCopy();
            String id = Store.text(k, "cid");
            k.addProperty("collection_num", String.valueOf(intOf(k, "collection_num") + collects.count(7, id)));
            k.addProperty("isCollection", collects.flag(r, 7, id));
            return k;
        });
        api.on("company", "certificate", r -> page(r, certificates(r)));
        api.on("company", "comments", this::comments);
        api.on("search", "composite", r -> {
            List<JsonObject> found = filter(inCity(r.str("cityName")), c -> contains(c, "cname", r.str("keyword")) || contains(c, "town", r.str("keyword")));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : found) {
                JsonObject o = item(c, r);
                o.addProperty("isFallCity", 0);
                items.add(o);
            }
            Api.Page page = page(r, items);
            return new Api.Page(obj("company", obj("total", String.valueOf(items.size()), "value", page.data),
                    "aroundCompany", obj("total", "0", "value", List.of())), page.allRows);
        });
        api.on("search", "WorkCompany", r -> {
            // type 2 is the community picker, else the company picker
            List<JsonObject> places = new ArrayList<>();
            if ("2".equals(r.str("type"))) places = live.communities();
            else for (JsonObject c : companies) {
                places.add(obj("id", Store.text(c, "id"), "title", Store.text(c, "cname"), "longitude", Store.text(c, "longitude"),
                        "latitude", Store.text(c, "latitude"), "city", Store.text(c, "cityName")));
            }
            String city = r.str("cityName");
            List<JsonObject> pois = filter(places, p -> (city.isEmpty() || Store.text(p, "city").equals(city)) && contains(p, "title", r.str("keyword")));
            for (JsonObject p : pois) p.addProperty("distance", distance(p, r));
            return page(r, pois);
        });
        api.on("appraise", "owner", r -> {
            JsonObject c = company(r.str("node"));
            if ("2".equals(r.str("type"))) {
                JsonObject first = need(comments, "id", r.str("pl_id"), "点评");
                first.getAsJsonArray("info").add(obj("type", "owner", "reply", r.str("demo"), "replyTime", now(), "cname", Store.text(c, "cname")));
                return "追评成功";
            }
            String uid = r.str("yz_id");
            addComment(Store.text(c, "id"), r.str("yid"), uid, uid, "", (int) numOf(r.str("sjsp")), (int) numOf(r.str("fwtd")), r.str("demo"), "");
            return "点评成功";
        });
    }

    private List<String> certificates(Req r) throws Api.Fail {
        List<String> list = new ArrayList<>();
        company(r.str("companyId")).getAsJsonArray("certificate").forEach(e -> list.add(e.getAsString()));
        return list;
    }

    /** The review summary and a page of reviews; type 2 good (4-5 stars), 3 common (3), 4 bad, else all. */
    private Object comments(Req r) throws Api.Fail {
        String id = Store.text(company(r.str("companyId")), "id");
        List<JsonObject> all = commentsOf(id, null);
        List<JsonObject> good = filter(all, c -> stars(c) >= 4), common = filter(all, c -> stars(c) == 3), bad = filter(all, c -> stars(c) <= 2);
        List<JsonObject> chosen = switch (r.str("type")) {
            case "2" -> good;
            case "3" -> common;
            case "4" -> bad;
            default -> all;
        };
        double design = 0, service = 0;
        for (JsonObject c : all) {
            design += intOf(c.getAsJsonObject("one"), "star");
            service += intOf(c.getAsJsonObject("two"), "star");
        }
        int n = Math.max(all.size(), 1);
        List<JsonObject> newest = new ArrayList<>();
        for (JsonObject c : chosen) {
            JsonObject shown = c.deepCopy();
            shown.addProperty("gcjd", config.label("app_CommonItemconfig", "stages", Store.text(c, "gcjd")));
            newest.add(0, shown);
        }
        Api.Page page = page(r, newest);
        return new Api.Page(obj("design", String.format("%.1f", design / n), "service", String.format("%.1f", service / n),
                "work", String.format("%.1f", (design + service) / 2 / n), "allNum", String.valueOf(all.size()),
                "goodNum", String.valueOf(good.size()), "commonNum", String.valueOf(common.size()), "badNum", String.valueOf(bad.size()),
                "info", page.data), page.allRows);
    }
}
