package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The server's content and state: each data file of src/main/resources/data is read on first use
 * into a JSON tree that the endpoints read and change; uploads and sessions are kept beside it.
 * A new Store starts again from the files.
 */
public final class Store {
    private final Map<String, JsonElement> files = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** to8to_token to uid. */
    public final Map<String, String> sessions = new HashMap<>();
    /** The text messages the server sent to phones ({"phone", "text"}), newest last. */
    public final List<JsonObject> texts = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(100000);

    /** The content of data/NAME.json. */
    public synchronized JsonElement data(String name) {
        return files.computeIfAbsent(name, n -> {
            try (InputStream in = Store.class.getResourceAsStream("/data/" + n + ".json")) {
                if (in == null) throw new IllegalArgumentException("no data file " + n);
                return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public JsonArray array(String name) {
        return data(name).getAsJsonArray();
    }

    public JsonObject object(String name) {
        return data(name).getAsJsonObject();
    }

    /** A new id, unique in this store. */
    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** Keeps an uploaded image and returns the address it is served at. */
    public synchronized String saveUpload(byte[] content) {
        String url = "http://img.upload.example/" + newId() + ".jpg";
        uploads.put(url, content);
        return url;
    }

    synchronized byte[] upload(String url) {
        return uploads.get(url);
    }

    /** The uid the request names, or the one its session token belongs to. */
    public String uid(Req r) {
        if (r.has("uid") && !sessions.containsKey(r.str("uid"))) return r.str("uid");
        String byToken = sessions.get(r.str("to8to_token"));
        if (byToken == null) byToken = sessions.get(r.str("uid"));
        return byToken == null ? "" : byToken;
    }

    /** The items of an array as a list that can be filtered and sorted. */
    public static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    /** The string value of a field, "" when it is missing or null. */
    public static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
