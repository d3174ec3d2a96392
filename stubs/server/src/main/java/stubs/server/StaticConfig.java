package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The JSON config files of the static host (filters and tags, locale config, business cities,
 * diary sub-progresses, project config), from data/static/NAME.json, and the names they give to
 * the ids that other groups store.
 */
final class StaticConfig extends Group {
    static final String[] FILES = {"app_CommonTag", "app_LiveConfig", "app_CommonCity", "app_LiveSublist", "app_CommonItemconfig"};

    StaticConfig(Store store) {
        super(store);
    }

    @Override
    void register(Api api) {
        for (String file : FILES) api.on("static", file, r -> store.data("static/" + file));
    }

    /** The name that section of the file gives to id (an {id,name} or {typeId,value} entry), or "". */
    String label(String file, String section, String id) {
        JsonElement tree = store.object("static/" + file).get(section);
        return id.isEmpty() || tree == null ? "" : label(tree, id);
    }

    private static String label(JsonElement e, String id) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                String found = label(item, id);
                if (!found.isEmpty()) return found;
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(Store.text(o, "id")) || id.equals(Store.text(o, "typeId"))) {
                return o.has("name") ? Store.text(o, "name") : Store.text(o, "value");
            }
            for (Map.Entry<String, JsonElement> child : o.entrySet()) {
                String found = label(child.getValue(), id);
                if (!found.isEmpty()) return found;
            }
        }
        return "";
    }
}
