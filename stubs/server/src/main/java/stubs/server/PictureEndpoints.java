package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Single pictures and picture sets, filtered by the picture tabs' space, style, colour ... */
final class PictureEndpoints extends Group {
    private final List<JsonObject> pictures = load("pictures");
    private final List<JsonObject> sets = load("picture_sets");
    private final CollectEndpoints collects;

    PictureEndpoints(Store store, CollectEndpoints collects) {
        super(store);
        this.collects = collects;
        collects.catalog(1, id -> find(pictures, "pid", id, p -> picture(p, null)));
        collects.catalog(2, id -> find(sets, "oldcid", id, s -> set(s, null)));
    }

    private JsonObject picture(JsonObject p, Req r) {
        JsonObject o = pick(p, "pid", "filename", "width", "height", "likenum", "webUrl", "cid", "viewsnum", "yuyue_num");
        o.addProperty("isCollection", r == null ? 0 : collects.flag(r, 1, Store.text(p, "pid")));
        return o;
    }

    /** A picture set with its pictures, in the shape of TMultiPic (and the home feed's item). */
    JsonObject set(JsonObject s, Req r) {
        JsonArray info = new JsonArray();
        for (JsonElement pid : s.getAsJsonArray("pids")) {
            for (JsonObject p : pictures) if (Store.text(p, "pid").equals(pid.getAsString())) info.add(picture(p, r));
        }
        JsonObject o = pick(s, "oldcid", "title", "webUrl", "edittime");
        o.addProperty("rows", String.valueOf(info.size()));
        o.addProperty("isCollection", r == null ? 0 : collects.flag(r, 2, Store.text(s, "oldcid")));
        o.add("info", info);
        return o;
    }

    List<JsonObject> sets() {
        return sets;
    }

    @Override
    void register(Api api) {
        api.on("images", "list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : pictures) {
                if (matches(r, "space", p, "space") && matches(r, "local", p, "local") && matches(r, "color", p, "color")
                        && matches(r, "style", p, "style")) list.add(picture(p, r));
            }
            return page(r, list);
        });
        api.on("images", "setsList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : sets) {
                if (matches(r, "style", s, "style") && matches(r, "homeType", s, "homeType") && matches(r, "area", s, "area")
                        && matches(r, "color", s, "color")) list.add(set(s, r));
            }
            return page(r, list);
        });
        api.on("images", "getRows", r -> List.of(set(need(sets, "oldcid", r.str("id"), "图集"), r)));
    }
}
