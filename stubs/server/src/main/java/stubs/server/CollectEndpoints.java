package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Collections: each user's set of (Ctype, id), Ctype 1 single picture, 2 picture set, 3 article,
 * 4 diary (a locale), 5 subject, 6 company, 7 case. The other groups name how an item of their
 * types is found, in the shape its collection list shows it.
 */
final class CollectEndpoints extends Group {
    private final Map<String, Set<String>> collects = new HashMap<>();
    private final Map<Integer, Function<String, JsonObject>> catalog = new HashMap<>();

    CollectEndpoints(Store store) {
        super(store);
    }

    /** How items of ctype are found by id (null for an unknown id), as list items. */
    void catalog(int ctype, Function<String, JsonObject> lookup) {
        catalog.put(ctype, lookup);
    }

    boolean has(String uid, int ctype, String id) {
        return collects.getOrDefault(uid, Set.of()).contains(ctype + ":" + id);
    }

    /** 1 when the request's user collected the item, else 0. */
    int flag(Req r, int ctype, String id) {
        return has(store.uid(r), ctype, id) ? 1 : 0;
    }

    /** How many users collected the item. */
    int count(int ctype, String id) {
        int n = 0;
        for (Set<String> set : collects.values()) if (set.contains(ctype + ":" + id)) n++;
        return n;
    }

    private void set(String uid, int ctype, String id, boolean on) throws Api.Fail {
        Function<String, JsonObject> lookup = catalog.get(ctype);
        if (lookup == null || lookup.apply(id) == null) throw new Api.Fail(404, "收藏的内容不存在");
        Set<String> set = collects.computeIfAbsent(uid, u -> new LinkedHashSet<>());
        if (on) set.add(ctype + ":" + id);
        else set.remove(ctype + ":" + id);
    }

    @Override
    void register(Api api) {
        api.on("collection", "status", r -> has(user(r), r.num("Ctype", 0), r.str("id")) ? 1 : 0);
        api.on("collection", "entrance", r -> {
            String uid = user(r);
            JsonObject batch = new JsonParser().parse(r.str("data")).getAsJsonObject();
            for (String op : new String[]{"add", "del"}) {
                if (!batch.has(op) || !batch.get(op).isJsonArray()) continue;
                for (JsonElement e : batch.getAsJsonArray(op)) {
                    JsonObject item = e.getAsJsonObject();
                    set(uid, intOf(item, "type"), Store.text(item, "id"), op.equals("add"));
                }
            }
            return batch.has("add") ? "收藏成功" : "已取消收藏";
        });
        api.on("collection", "list", r -> {
            String uid = user(r);
            List<String> keys = new ArrayList<>(collects.getOrDefault(uid, Set.of()));
            if ("1".equals(r.str("type"))) {
                List<JsonObject> counts = new ArrayList<>();
                for (int t = 1; t <= 7; t++) {
                    String prefix = t + ":";
                    counts.add(obj("type", t, "count", String.valueOf(filter(keys, k -> k.startsWith(prefix)).size())));
                }
                return counts;
            }
            int ctype = r.num("Ctype", 0);
            List<JsonObject> items = new ArrayList<>();
            for (int i = keys.size() - 1; i >= 0; i--) {
                String[] k = keys.get(i).split(":", 2);
                JsonObject item = Integer.parseInt(k[0]) == ctype ? catalog.get(ctype).apply(k[1]) : null;
                if (item != null) {
                    item.addProperty("isCollection", 1);
                    items.add(item);
                }
            }
            Api.Page page = page(r, items);
            return ctype <= 2 ? new Api.Page(obj("info", page.data), page.allRows) : page;
        });
        api.on("decorationKnowle", "collection", r -> toggle(r, 3, "kid"));
        api.on("album", "collection", r -> toggle(r, 5, "article_id"));
    }

    /** The knowledge pages' own collect call: type 1 adds, 2 removes. */
    private String toggle(Req r, int ctype, String idParam) throws Api.Fail {
        boolean add = "1".equals(r.str("type"));
        set(user(r), ctype, r.str(idParam), add);
        return add ? "收藏成功" : "已取消收藏";
    }
}
