package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reading matter: knowledge articles by decoration stage, strategies, subjects (with the views
 * they get) and the home feed of subjects and picture sets; the article and strategy pages.
 */
final class ContentEndpoints extends Group {
    /** Home feed groups on one page. */
    static final int HOME_PAGE = 4;
    private final List<JsonObject> articles = load("articles");
    private final List<JsonObject> strategies = load("strategies");
    private final List<JsonObject> subjects = load("subjects");
    private final CollectEndpoints collects;
    private final PictureEndpoints pictures;
    private final LiveEndpoints live;

    ContentEndpoints(Store store, CollectEndpoints collects, PictureEndpoints pictures, LiveEndpoints live) {
        super(store);
        this.collects = collects;
        this.pictures = pictures;
        this.live = live;
        // a strategy is an article too: its page collects as one (Ctype 3)
        collects.catalog(3, id -> {
            JsonObject a = find(articles, "kid", id, o -> article(o, null));
            return a != null ? a : find(strategies, "kid", id, o -> article(o, null));
        });
        collects.catalog(5, id -> find(subjects, "article_id", id, s -> subject(s, null)));
    }

    private JsonObject article(JsonObject a, Req r) {
        JsonObject o = pick(a, "kid", "title", "imgurl", "page_description");
        o.addProperty("collection_num", intOf(a, "collection_num") + collects.count(3, Store.text(a, "kid")));
        o.addProperty("isCollection", r == null ? 0 : collects.flag(r, 3, Store.text(a, "kid")));
        return o;
    }

    private JsonObject subject(JsonObject s, Req r) {
        JsonObject o = pick(s, "article_id", "title", "content", "filename", "phase", "click", "puttime");
        o.addProperty("collection_num", intOf(s, "collection_num") + collects.count(5, Store.text(s, "article_id")));
        o.addProperty("isCollection", r == null ? 0 : collects.flag(r, 5, Store.text(s, "article_id")));
        return o;
    }

    @Override
    void register(Api api) {
        api.on("decorationKnowle", "list", r -> {
            List<JsonObject> result = new ArrayList<>();
            for (List<JsonObject> stage : byStage().values()) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : stage) list.add(article(a, r));
                result.add(obj("name", Store.text(stage.get(stage.size() - 1), "stage_name"), "articles", list));
            }
            return result;
        });
        api.on("yibentong", "list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : strategies) {
                if (matches(r, "btype", s, "btype") && matches(r, "stype", s, "stype")
                        && (contains(s, "title", r.str("keyword")) || contains(s, "page_description", r.str("keyword")))) {
                    JsonObject o = pick(s, "kid", "title", "view_nums", "puttime", "page_description", "imgurl");
                    o.addProperty("collection_num", String.valueOf(intOf(s, "collection_num") + collects.count(3, Store.text(s, "kid"))));
                    list.add(o);
                }
            }
            return page(r, list);
        });
        api.on("yibentong", "detail", r -> {
            JsonObject s = need(strategies, "kid", r.str("kid"), "攻略");
            return Html.page(Store.text(s, "title"), Html.p(Store.text(s, "puttime") + " 浏览" + Store.text(s, "view_nums")),
                    Html.image(Store.text(s, "imgurl")), Html.p(Store.text(s, "page_description")));
        });
        api.on("Decoration", "Knowledetail_V2_1", r -> {
            JsonObject a = need(articles, "kid", r.str("kid"), "文章");
            // isshow=1 comes from the home list, whose article screen adds the "Android" bridge
            String more = r.str("isshow").equals("1") ? Html.link("javascript:Android.more()", "更多装修知识") : "";
            return Html.page(Store.text(a, "title"), Html.p(Store.text(a, "stage_name")), Html.image(Store.text(a, "imgurl")),
                    Html.p(Store.text(a, "page_description")), more);
        });
        api.on("album", "list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : subjects) {
                if (matches(r, "style", s, "style") && matches(r, "homeType", s, "homeType")) list.add(subject(s, r));
            }
            return page(r, list);
        });
        api.on("album", "Detail_V2_8", r -> {
            JsonObject s = need(subjects, "article_id", r.str("id"), "专题");
            s.addProperty("click", String.valueOf(intOf(s, "click") + 1));
            JsonObject o = pick(s, "article_id", "title", "phase", "summary");
            o.add("content", s.get("blocks").deepCopy());
            o.addProperty("isCollection", String.valueOf(collects.flag(r, 5, Store.text(s, "article_id"))));
            return o;
        });
        api.on("homepage", "gjlist", this::home);
    }

    /**
     * The home feed: each subject (type 1, one a group) followed by a group of two picture sets
     * (type 2); after the first two groups, one group of the knowledge articles that start each
     * stage (type 4) and one of the best diaries (type 3). allRows counts the items, which is what
     * the app lists once it splits the sets (an article or diary group is one item).
     */
    private Object home(Req r) {
        List<JsonObject> groups = new ArrayList<>();
        List<JsonObject> sets = pictures.sets();
        int rows = 0;
        for (int i = 0; i < Math.max(subjects.size(), (sets.size() + 1) / 2); i++) {
            if (i < subjects.size()) {
                groups.add(obj("type", 1, "info", List.of(subject(subjects.get(i), r))));
                rows++;
            }
            List<JsonObject> info = new ArrayList<>();
            for (int k = 2 * i; k < Math.min(2 * i + 2, sets.size()); k++) info.add(pictures.set(sets.get(k), r));
            if (!info.isEmpty()) groups.add(obj("type", 2, "info", info));
            rows += info.size();
            if (i == 0) {
                groups.add(obj("type", 4, "info", stageOpeners(r)));
                groups.add(obj("type", 3, "info", live.best(r)));
                rows += 2;
            }
        }
        return new Api.Page(Api.page(groups, r.num("page", 1), HOME_PAGE).data, rows);
    }

    /** The first knowledge article of each decoration stage. */
    private List<JsonObject> stageOpeners(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (List<JsonObject> stage : byStage().values()) list.add(article(stage.get(0), r));
        return list;
    }

    /** The knowledge articles by decoration stage, the stages in the order they first come. */
    private Map<String, List<JsonObject>> byStage() {
        Map<String, List<JsonObject>> stages = new LinkedHashMap<>();
        for (JsonObject a : articles) stages.computeIfAbsent(Store.text(a, "stage"), k -> new ArrayList<>()).add(a);
        return stages;
    }
}
