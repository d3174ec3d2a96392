package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The JSON endpoints, by model and action (case and spaces ignored), and the reply envelope
 * that the app's GsonRequest parses: {"errorCode":0,"action","version","allRows","data"} on
 * success, {"errorCode":n,"data":"message"} on failure.
 */
public final class Api {

    public interface Endpoint {
        Object handle(Req r) throws Fail;
    }

    /** A failure the app handles: 404 is "no data", 10008 "sign in again", others show data. */
    public static final class Fail extends Exception {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A page of a longer list, with the length of the whole list. */
    public static final class Page {
        final Object data;
        final int allRows;

        public Page(Object data, int allRows) {
            this.data = data;
            this.allRows = allRows;
        }
    }

    /** A reply sent as it is, for the pages that use their own envelope ({"status","content"}) or are HTML. */
    public static final class Raw {
        final Object body;

        public Raw(Object body) {
            this.body = body;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    static String key(String model, String action) {
        return (model == null ? "" : model.trim()).toLowerCase(Locale.ROOT) + "/"
                + (action == null ? "" : action.trim()).toLowerCase(Locale.ROOT);
    }

    public void on(String model, String action, Endpoint endpoint) {
        endpoints.put(key(model, action), endpoint);
    }

    boolean serves(String model, String action) {
        return endpoints.containsKey(key(model, action));
    }

    synchronized String reply(String model, String action, Req r) {
        Endpoint endpoint = endpoints.get(key(model, action));
        if (endpoint == null) {
            return error(404, "unknown endpoint " + model + "/" + action);
        }
        try {
            Object result = endpoint.handle(r);
            if (result instanceof Raw) {
                Object body = ((Raw) result).body;
                return body instanceof String ? (String) body : GSON.toJson(body);
            }
            JsonObject json = new JsonObject();
            json.addProperty("errorCode", 0);
            json.addProperty("action", action);
            json.addProperty("version", r.has("version") ? r.str("version") : "2.5");
            if (result instanceof Page) {
                Page page = (Page) result;
                json.addProperty("allRows", page.allRows);
                json.add("data", GSON.toJsonTree(page.data));
            } else {
                JsonElement data = GSON.toJsonTree(result);
                json.addProperty("allRows", data.isJsonArray() ? data.getAsJsonArray().size() : 1);
                json.add("data", data);
            }
            return GSON.toJson(json);
        } catch (Fail f) {
            return error(f.code, f.getMessage());
        }
    }

    static String error(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("errorCode", code);
        json.addProperty("data", message);
        return GSON.toJson(json);
    }

    /** Items of page {@code page} (1-based) of {@code perPage} items; the whole list is allRows. */
    public static <T> Page page(List<T> all, int page, int perPage) {
        if (perPage <= 0) perPage = all.size();
        int from = Math.max(page - 1, 0) * perPage;
        int to = (int) Math.min((long) from + perPage, all.size());
        return new Page(from >= all.size() ? List.of() : all.subList(from, to), all.size());
    }
}
