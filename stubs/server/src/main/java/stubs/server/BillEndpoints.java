package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bill tool's pages (backup and sync of budgets and bills, receipt photos) and the smart
 * quote; their replies are {"status":1,"content":...} ({"status":0,"content":message} on failure).
 * Keeps each user's bills, with the server id (jid) each gets, and the quotes asked for.
 */
final class BillEndpoints extends Group {
    /** uid to type id (budget kind 1-6) to its bills, by jid. */
    private final Map<String, Map<String, Map<String, JsonObject>>> bills = new HashMap<>();
    private final Map<String, JsonObject> plans = new HashMap<>();
    private final List<JsonObject> quotes = new ArrayList<>();

    BillEndpoints(Store store) {
        super(store);
    }

    private static Api.Raw ok(Object content) {
        return new Api.Raw(obj("status", 1, "content", content));
    }

    private static Api.Raw failed(String message) {
        return new Api.Raw(obj("status", 0, "content", message));
    }

    @Override
    void register(Api api) {
        api.on("zxjizhang", "setmultijizhang", this::backup);
        api.on("zxjizhang", "gettotalbill", r -> {
            if (!r.has("uid")) return failed("请先登录");
            List<JsonObject> budgets = new ArrayList<>();
            for (Map.Entry<String, Map<String, JsonObject>> type : bills.getOrDefault(r.str("uid"), Map.of()).entrySet()) {
                double used = 0;
                JsonArray list = new JsonArray();
                for (JsonObject b : type.getValue().values()) {
                    used += numOf(Store.text(b, "totalprice"));
                    list.add(b);
                }
                double plan = numOf(Store.text(plans.getOrDefault(r.str("uid") + "/" + type.getKey(), new JsonObject()), "totalplan"));
                budgets.add(obj("id", type.getKey(), "totalplan", plan, "totalused", used, "totalleft", plan - used, "bills", list));
            }
            return ok(budgets);
        });
        api.on("zxgj", "upload", r -> {
            List<String> urls = uploads(r);
            return urls.isEmpty() ? failed("没有收到图片") : ok(obj("url", urls.get(0)));
        });
        api.on("zxhelper", "setbaojia", this::quote);
    }

    /** Keeps the bills sent; each new one gets a jid, which the reply pairs with the local id. */
    private Object backup(Req r) {
        JsonObject data;
        try {
            data = new JsonParser().parse(r.str("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return failed("数据格式错误");
        }
        String uid = Store.text(data, "uid");
        if (uid.isEmpty()) return failed("请先登录");
        List<JsonObject> ids = new ArrayList<>();
        Map<String, Map<String, JsonObject>> mine = bills.computeIfAbsent(uid, u -> new HashMap<>());
        for (JsonElement e : data.has("data") ? data.getAsJsonArray("data") : new JsonArray()) {
            JsonObject budget = e.getAsJsonObject();
            String type = Store.text(budget, "id");
            plans.put(uid + "/" + type, obj("totalplan", numOf(Store.text(budget, "totalplan"))));
            Map<String, JsonObject> ofType = mine.computeIfAbsent(type, t -> new java.util.LinkedHashMap<>());
            for (JsonElement b : budget.has("bills") ? budget.getAsJsonArray("bills") : new JsonArray()) {
                JsonObject bill = b.getAsJsonObject().deepCopy();
                String jid = Store.text(bill, "jid");
                if (jid.isEmpty() || "0".equals(jid)) jid = store.newId();
                bill.addProperty("jid", jid);
                ofType.put(jid, bill);
                ids.add(obj("id", Store.text(bill, "id"), "jid", jid));
            }
        }
        return ok(ids);
    }

    /**
     * A quote by area, level (1 economy, 2 middle, 3 high) and rooms ("rooms,kitchens,living
     * rooms,bathrooms"). It goes to the phone as a text.
     */
    private Object quote(Req r) {
        double area = numOf(r.str("area"));
        if (area <= 0) return failed("请输入面积");
        if (!r.str("phone").matches(PHONE)) return failed("请输入正确的手机号码");
        JsonObject q = price(area, r.str("level"), r.str("ftw"));
        JsonObject kept = q.deepCopy();
        put(kept, r, "uid", "phone", "roomtype", "ftw", "area", "style", "province", "city", "status");
        quotes.add(kept);
        store.texts.add(obj("phone", r.str("phone"), "text", describe(q, area)));
        return ok(q);
    }

    /**
     * The quote: the unit prices of the quote table by area at the level (economy when it names
     * none), split into materials, labour and design, and a fitting price for each kitchen and
     * bathroom of the rooms ("rooms,kitchens,living rooms,bathrooms"; at least one each).
     */
    JsonObject price(double area, String levelId, String ftw) {
        JsonObject table = store.object("quote");
        JsonObject level = table.getAsJsonObject(table.has(levelId) ? levelId : "1");
        String[] rooms = (ftw + ",,,").split(",", -1);
        double kitchens = Math.max(numOf(rooms[1]), 1), bathrooms = Math.max(numOf(rooms[3]), 1);
        double material = area * numOf(Store.text(level, "material")), labour = area * numOf(Store.text(level, "labour"));
        double design = area * numOf(Store.text(level, "design"));
        double fittings = kitchens * numOf(Store.text(level, "kitchen")) + bathrooms * numOf(Store.text(level, "bathroom"));
        long total = Math.round(material + labour + design + fittings);
        return obj("total", total, "material", Math.round(material), "labour", Math.round(labour),
                "design", Math.round(design), "fittings", Math.round(fittings), "level", Store.text(level, "name"));
    }

    /** The quote told in a sentence, as the text to the phone says it. */
    static String describe(JsonObject q, double area) {
        return String.format("您的%s装修报价：%.0f㎡，约%d元（材料%d元，人工%d元，设计%d元，厨卫%d元）", Store.text(q, "level"), area,
                q.get("total").getAsLong(), q.get("material").getAsLong(), q.get("labour").getAsLong(), q.get("design").getAsLong(),
                q.get("fittings").getAsLong());
    }
}
