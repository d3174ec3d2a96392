/*
 * Registers the question-and-answer endpoints on Api. Each one reads the request through Req and
 * answers with an Api.Raw, so Api sends the body as it is instead of wrapping it in its errorCode
 * envelope. All the state is the questions list, loaded once when the object is built. Asking,
 * answering, commenting, supplementing and rating change those JsonObjects in place, and every
 * later list or detail reads the changed objects. Sign-in checks and display names go through the
 * shared UserEndpoints, and new ids come from the Store. Api.reply is synchronized, so these
 * handlers run one at a time for each Api.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The old version's questions and answers (ask.php): question lists by status and city, search,
 * asking (with a picture), a question's page, related questions, answers, choosing the best
 * answer, supplements, comments on answers, and each user's questions, answers and counts.
 * Replies are {"code": 0, ...} ({"code": n, "msg"} when refused), lists with
 * "pagination": {"totalCount", "pageCount"} and "data". Content comes from data/questions.json
 * (a question keeps its answers, an answer its comments) and changes with what is sent.
 */
final class AskEndpoints extends Group {
    /**
     * The least trimmed length accepted for a question, answer, supplement or comment. The refusal
     * texts spell out the same six separately.
     */
    private static final int MIN_LENGTH = 6;
    private final UserEndpoints users;
    /**
     * Edits change these objects in memory only; nothing in this class writes them back.
     */
    private final List<JsonObject> questions = load("questions");

    AskEndpoints(Store store, UserEndpoints users) {
        super(store);
        this.users = users;
    }

    /**
     * Sets code 0 after the given pairs. With no pairs the reply is just {"code":0}.
     */
    private static Api.Raw ok(Object... pairs) {
        JsonObject o = obj(pairs);
        o.addProperty("code", 0);
        return new Api.Raw(o);
    }

    /**
     * Codes used here: 404 for a missing question or answer, 1 for a user who is not signed in or
     * not the asker, 2 for a question already rated, 3 for content that is too short, and 99 for
     * angle brackets.
     */
    private static Api.Raw refused(int code, String message) {
        return new Api.Raw(obj("code", code, "msg", message));
    }

    @Override
    void register(Api api) {
        // The city filter applies only when city is sent. A status that is empty or "-1" means all
        // questions; otherwise "0" keeps the open ones and "1" the solved ones.
        api.on("ask", "list", r -> {
            List<JsonObject> found = filter(questions, q -> (!r.has("city") || Store.text(q, "city").equals(r.str("city")))
                    && (r.str("status").isEmpty() || r.str("status").equals("-1") || status(q).equals(r.str("status"))));
            // Counted over every question, ignoring the city and status filters.
            int solved = filter(questions, q -> status(q).equals("1")).size();
            Api.Raw list = list(found, r, r.num("pg", 15), this::summary);
            ((JsonObject) list.body).addProperty("solvedCount", solved);
            return list;
        });
        api.on("ask", "search", r -> {
            // An empty keyword matches nothing rather than everything.
            String keyword = r.str("keyword").trim().toLowerCase();
            return list(filter(questions, q -> !keyword.isEmpty() && (contains(q, "title", keyword) || contains(q, "description", keyword))),
                    r, r.num("per_page", 15), this::summary);
        });
        api.on("ask", "ask", this::ask);
        api.on("ask", "related", this::related);
        api.on("ask", "detail", r -> {
            // The answer whose id equals the question's best goes into best, and the rest go into
            // answers. best stays null when none is chosen.
            JsonObject q = question(r.str("ask_id"));
            if (q == null) return refused(404, "问题不存在");
            JsonObject best = null;
            JsonArray others = new JsonArray();
            for (JsonElement e : q.getAsJsonArray("answers")) {
                JsonObject a = answerShape(e.getAsJsonObject());
                if (Store.text(e.getAsJsonObject(), "id").equals(Store.text(q, "best"))) best = a;
                else others.add(a);
            }
            return ok("question", pick(q, "description", "supplement", "imageUrl"), "best", best, "answers", others);
        });
        api.on("ask", "other", r -> {
            JsonObject q = question(r.str("askid"));
            if (q == null) return refused(404, "问题不存在");
            List<JsonObject> related = new ArrayList<>();
            // byLikeness also returns the question itself when its title has at least three
            // distinct letters or digits, so the identity check drops it. At most five are kept.
            for (JsonObject other : byLikeness(Store.text(q, "title"))) {
                if (other != q && related.size() < 5) related.add(summary(other));
            }
            return ok("data", related);
        });
        api.on("ask", "rate", r -> {
            // Checks run in this order: the question exists, the sender asked it, no best answer
            // is chosen yet, and the answer exists.
            JsonObject q = question(r.str("ask_id"));
            if (q == null) return refused(404, "问题不存在");
            if (!Store.text(q, "uid").equals(r.str("uid"))) return refused(1, "只有提问者可以采纳答案");
            if (!Store.text(q, "best").isEmpty()) return refused(2, "这个问题已经有满意答案了");
            if (answer(r.str("anid")) == null) return refused(404, "回答不存在");
            q.addProperty("best", r.str("anid"));
            return ok();
        });
        api.on("ask", "answer", r -> {
            JsonObject q = question(r.str("ask_id"));
            // The sign-in check comes before the question check, so an unknown user gets code 1
            // even when the question is missing.
            if (users.account(r.str("uid")) == null) return refused(1, "请先登录");
            if (q == null) return refused(404, "问题不存在");
            if (r.str("content").trim().length() < MIN_LENGTH) return refused(3, "请确认内容不少于6个字");
            List<String> pictures = uploads(r);
            JsonObject a = obj("id", store.newId(), "uid", r.str("uid"), "content", r.str("content"),
                    "imageUrl", pictures.isEmpty() ? "" : pictures.get(0), "time", now(), "comments", new JsonArray());
            // Appended in place, so answers keep the order they were posted in. Only the first
            // uploaded picture is kept.
            q.getAsJsonArray("answers").add(a);
            return ok("anid", Store.text(a, "id"));
        });
        api.on("ask", "supplement", r -> {
            // No user check here; a new supplement replaces any earlier one.
            JsonObject q = question(r.str("askid"));
            if (q == null) return refused(404, "问题不存在");
            if (r.str("content").trim().length() < MIN_LENGTH) return refused(3, "请确认内容不少于6个字");
            q.addProperty("supplement", r.str("content"));
            return ok();
        });
        api.on("ask", "comment", r -> {
            JsonObject a = answer(r.str("anid"));
            if (users.account(r.str("uid")) == null) return refused(1, "请先登录");
            if (a == null) return refused(404, "回答不存在");
            if (r.str("content").trim().length() < MIN_LENGTH) return refused(3, "请确认内容不少于6个字");
            a.getAsJsonArray("comments").add(obj("uid", r.str("uid"), "content", r.str("content"), "time", now()));
            return ok();
        });
        api.on("ask", "comments", r -> {
            JsonObject a = answer(r.str("anid"));
            // An unknown anid gives an empty list rather than a refusal.
            List<JsonObject> comments = a == null ? List.of() : Store.objects(a.getAsJsonArray("comments"));
            return list(comments, r, r.num("pg", 30),
                    c -> obj("content", Store.text(c, "content"), "userName", users.nick(Store.text(c, "uid")), "time", Store.text(c, "time")));
        });
        api.on("ask", "userquestions", r -> {
            String uid = r.str("uid");
            // Type "3" selects the questions the user answered; any other type selects the ones
            // they asked.
            List<JsonObject> mine = "3".equals(r.str("type")) ? filter(questions, q -> answeredBy(q, uid))
                    : filter(questions, q -> Store.text(q, "uid").equals(uid));
            return list(newestFirst(mine), r, r.num("pg", 20), this::summary);
        });
        api.on("ask", "usercount", r -> {
            String uid = r.str("uid");
            // Both counts are sent as strings. repayCount counts questions, so a question the user
            // answered twice counts once.
            return ok("askCount", String.valueOf(filter(questions, q -> Store.text(q, "uid").equals(uid)).size()),
                    "repayCount", String.valueOf(filter(questions, q -> answeredBy(q, uid)).size()));
        });
    }

    /** A new question of the signed-in user, in their city, with the picture sent. */
    private Object ask(Req r) {
        // Trimmed before the length check and stored trimmed as the title; for example "  你好  "
        // trims to two characters and gets code 3.
        String content = r.str("content").trim();
        // Order of checks: signed in, then length, then angle brackets.
        if (users.account(r.str("uid")) == null) return refused(1, "请先登录");
        if (content.length() < MIN_LENGTH) return refused(3, "请确认内容不少于6个字");
        if (content.contains("<") || content.contains(">")) return refused(99, "你有非法字符");
        List<String> pictures = uploads(r);
        JsonObject q = obj("id", store.newId(), "uid", r.str("uid"), "title", content, "description", "", "supplement", "",
                "imageUrl", pictures.isEmpty() ? "" : pictures.get(0), "city", r.str("city"), "time", now(), "best", "",
                "answers", new JsonArray());
        // Appended at the end. The list endpoint does not sort, so new questions come last there.
        questions.add(q);
        return ok("qid", Store.text(q, "id"));
    }

    /** Answers to the questions most like q, the best answer of each (else its first). */
    private Object related(Req r) {
        // Questions without answers are skipped. The pairs are built here in their final shape, so
        // list is given the identity function.
        List<JsonObject> answers = new ArrayList<>();
        for (JsonObject q : byLikeness(r.str("q"))) {
            JsonArray all = q.getAsJsonArray("answers");
            if (all.size() == 0) continue;
            JsonObject a = all.get(0).getAsJsonObject();
            // Falls back to the first answer when no answer id equals best, as when best is empty.
            for (JsonElement e : all) if (Store.text(e.getAsJsonObject(), "id").equals(Store.text(q, "best"))) a = e.getAsJsonObject();
            answers.add(obj("id", Store.text(a, "id"), "title", Store.text(q, "title"), "content", Store.text(a, "content"),
                    "userName", users.nick(Store.text(a, "uid")), "time", Store.text(a, "time")));
        }
        return list(answers, r, r.num("perpage", 15), a -> a);
    }

    /** The questions sharing at least three characters with the text, the most alike first. */
    private List<JsonObject> byLikeness(String text) {
        // Distinct letters and digits of the text as code points, so repeats count once and spaces
        // and punctuation are ignored. For example "装修装修" gives {装, 修}, only two, so no question
        // reaches three.
        Set<Integer> chars = new LinkedHashSet<>();
        text.codePoints().filter(Character::isLetterOrDigit).forEach(chars::add);
        List<JsonObject> alike = new ArrayList<>();
        for (JsonObject q : questions) if (likeness(q, chars) >= 3) alike.add(q);
        // likeness is computed again for the sort. List.sort is stable, so equally alike questions
        // keep their stored order.
        alike.sort(Comparator.comparingInt((JsonObject q) -> likeness(q, chars)).reversed());
        return alike;
    }

    /**
     * Counts how many of the distinct characters appear anywhere in the title. For example {厨, 房,
     * 漏, 水} against "厨房水管漏水" gives 4.
     */
    private static int likeness(JsonObject q, Set<Integer> chars) {
        String title = Store.text(q, "title");
        int n = 0;
        for (int c : chars) if (title.indexOf(c) >= 0) n++;
        return n;
    }

    private Api.Raw list(List<JsonObject> all, Req r, int perPage, java.util.function.Function<JsonObject, JsonObject> shape) {
        // A perPage of 0 or less falls back to 15, whereas Api.page would treat it as the whole
        // list.
        int size = perPage <= 0 ? 15 : perPage;
        List<JsonObject> page = new ArrayList<>();
        // The page number p defaults to 1. A page past the end gives empty data while totalCount
        // stays the full size.
        for (Object o : (List<?>) Api.page(all, r.num("p", 1), size).data) page.add(shape.apply((JsonObject) o));
        // Rounds up: 31 items at 15 a page give (31 + 14) / 15 = 3 pages.
        return ok("pagination", obj("totalCount", all.size(), "pageCount", (all.size() + size - 1) / size, "page", r.num("p", 1)),
                "data", page);
    }

    private JsonObject summary(JsonObject q) {
        return obj("id", Store.text(q, "id"), "title", Store.text(q, "title"), "userName", users.nick(Store.text(q, "uid")),
                "time", Store.text(q, "time"));
    }

    private JsonObject answerShape(JsonObject a) {
        // Unlike the stored answer, this shape carries no comments.
        return obj("id", Store.text(a, "id"), "userId", Store.text(a, "uid"), "userName", users.nick(Store.text(a, "uid")),
                "content", Store.text(a, "content"), "imageUrl", Store.text(a, "imageUrl"), "time", Store.text(a, "time"));
    }

    /** "1" once a best answer is chosen, "0" before. */
    private static String status(JsonObject q) {
        return Store.text(q, "best").isEmpty() ? "0" : "1";
    }

    private static boolean answeredBy(JsonObject q, String uid) {
        for (JsonElement a : q.getAsJsonArray("answers")) if (Store.text(a.getAsJsonObject(), "uid").equals(uid)) return true;
        return false;
    }


    private JsonObject question(String id) {
        // Linear search by id; returns null when no question has it.
        for (JsonObject q : questions) if (Store.text(q, "id").equals(id)) return q;
        return null;
    }

    private JsonObject answer(String id) {
        // Searches the answers of every question and returns the first match, whichever question
        // holds it.
        for (JsonObject q : questions) {
            for (JsonElement a : q.getAsJsonArray("answers")) if (Store.text(a.getAsJsonObject(), "id").equals(id)) return a.getAsJsonObject();
        }
        return null;
    }
}
