package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/** A group of endpoints over one model area, with the helpers its endpoints share. */
abstract class Group {
    final Store store;

    Group(Store store) {
        this.store = store;
    }

    /** A mobile number as the app's forms check it. */
    static final String PHONE = "1\\d{10}";

    abstract void register(Api api);

    /** Copies of the items of data/NAME.json, to be kept and changed by the group. */
    List<JsonObject> load(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.array(name)) list.add(e.getAsJsonObject().deepCopy());
        return list;
    }

    /**
     * The signed-in user: the uid the request names, or the one of its session. A session token
     * this server did not give out (or no user at all) is "sign in again" (10008).
     */
    String user(Req r) throws Api.Fail {
        String token = r.str("to8to_token");
        if (!token.isEmpty() && !store.sessions.containsKey(token)) {
            throw new Api.Fail(10008, "登录已过期，请重新登录");
        }
        String uid = store.uid(r);
        if (uid.isEmpty()) throw new Api.Fail(10008, "请先登录");
        return uid;
    }

    /** The page of the list that the request's page and perPage name, with allRows; all of it with paging off. */
    static Api.Page page(Req r, List<?> all) {
        if (r.str("paging").equals("false") || r.str("paging").equals("0")) return new Api.Page(all, all.size());
        return Api.page(all, r.num("page", 1), r.num("perPage", all.size()));
    }

    /** The old version's page p of pg rows (15 by default). */
    static Object paged(Req r, List<?> list) {
        return Api.page(list, r.num("p", 1), r.num("pg", 15)).data;
    }

    static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        java.util.Collections.reverse(out);
        return out;
    }

    static <T> List<T> filter(List<T> list, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : list) if (keep.test(t)) out.add(t);
        return out;
    }

    /** The item whose field is id; an unknown id is the "no data" error (404). */
    static JsonObject need(List<JsonObject> list, String field, String id, String what) throws Api.Fail {
        for (JsonObject o : list) if (Store.text(o, field).equals(id)) return o;
        throw new Api.Fail(404, what + "不存在");
    }

    /** The item whose field is id in the given shape, or null: the collections' catalog. */
    static JsonObject find(List<JsonObject> list, String field, String id, Function<JsonObject, JsonObject> shape) {
        for (JsonObject o : list) if (Store.text(o, field).equals(id)) return shape.apply(o);
        return null;
    }

    /** True when the filter parameter is not set ("", "0" and "-1" mean all) or equals the field. */
    static boolean matches(Req r, String param, JsonObject o, String field) {
        String want = r.str(param);
        return want.isEmpty() || want.equals("0") || want.equals("-1") || Store.text(o, field).equals(want);
    }

    static boolean contains(JsonObject o, String field, String keyword) {
        return Store.text(o, field).toLowerCase().contains(keyword.toLowerCase());
    }

    /** The values of a comma-separated parameter. */
    static List<String> ids(Req r, String param) {
        return r.has(param) ? Arrays.asList(r.str(param).split("\\s*,\\s*")) : List.of();
    }

    static int intOf(JsonObject o, String field) {
        try {
            return (int) Double.parseDouble(Store.text(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double numOf(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An object of the given field names and values. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], Api.GSON.toJsonTree(pairs[i + 1]));
        return o;
    }

    /** A copy of o with only the named fields. */
    static JsonObject pick(JsonObject o, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) if (o.has(f)) out.add(f, o.get(f).deepCopy());
        return out;
    }

    /** Copies the named request parameters that were sent into o. */
    static void put(JsonObject o, Req r, String... params) {
        for (String p : params) if (r.params.containsKey(p)) o.addProperty(p, r.str(p));
    }

    static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(new JsonPrimitive(v));
        return a;
    }

    /** A phone number with its middle digits hidden. */
    static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static long seconds() {
        return System.currentTimeMillis() / 1000;
    }

    /** The uploaded images of the request (filename, filename_0 ...), kept; their addresses. */
    List<String> uploads(Req r) {
        List<String> urls = new ArrayList<>();
        for (byte[] content : r.files.values()) urls.add(store.saveUpload(content));
        return urls;
    }
}
