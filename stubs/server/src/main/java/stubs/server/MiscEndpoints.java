/*
 * Answers the app's ad, update, push, feedback, recommended-app, terms, calendar and click-stream
 * requests from the store's content. Ad clicks, push registrations and feedback are kept only in
 * this object's maps, while uploaded click-stream batches are appended to the store's click_events
 * array. The calendar's good and bad matters and its score are picked by arithmetic on the date's
 * epoch day, so the same date always gives the same answer.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ads and their clicks, the update check, push registration, feedback, recommended apps (and
 * the old screens' more-apps page), the terms page, the lucky-day calendar and the click-stream
 * upload. Keeps clicks, registrations and feedback; the uploaded click-stream batches go to the
 * store's click_events, as they came.
 */
final class MiscEndpoints extends Group {
    private final List<JsonObject> ads = load("ads");
    private final Map<String, Integer> clicks = new HashMap<>();
    private final Map<String, String> pushIds = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();

    MiscEndpoints(Store store) {
        super(store);
    }

    @Override
    void register(Api api) {
        api.on("ad", "BiddingList", r -> {
            long now = seconds();
            List<JsonObject> live = filter(ads, a -> Store.text(a, "addtype").equals(r.str("addtype"))
                    && a.get("begintime").getAsLong() <= now && now < a.get("endtime").getAsLong());
            List<JsonObject> local = filter(live, a -> Store.text(a, "cityName").equals(r.str("cityName")));
            boolean fall = local.isEmpty();
            List<JsonObject> shown = fall ? filter(live, a -> Store.text(a, "cityName").isEmpty()) : local;
            List<JsonObject> data = new ArrayList<>();
            for (JsonObject a : shown) {
                JsonObject o = a.deepCopy();
                o.remove("cityName");
                o.remove("addtype");
                data.add(o);
            }
            return obj("banner", obj("count", data.size(), "isFallCity", fall ? 1 : 0, "data", data), "biddingList", new JsonObject());
        });
        api.on("ad", "click", r -> {
            need(ads, "adid", r.str("adid"), "广告");
            return clicks.merge(r.str("adid"), 1, Integer::sum);
        });
        api.on("update", "android", r -> {
            JsonObject release = store.object("release");
            boolean newer = numOf(Store.text(release, "versionId")) > numOf(r.str("apkTargetVersionId"));
            if (!newer) return obj("apkChannel", r.str("channelName"), "apkPackageName", r.str("apkPackageName"), "apkUpdateType", "0");
            return obj("apkUpdateToVersionId", Store.text(release, "versionId"), "apkUpdateToVersionName", Store.text(release, "versionName"),
                    "apkChannel", r.str("channelName"), "apkPackageName", r.str("apkPackageName"),
                    "apkUpdateType", Store.text(release, "updateType"), "apkMD5", Downloads.md5(),
                    "apkDownloadUrl", Store.text(release, "url"), "apkUpdateInfo", Store.text(release, "info"));
        });
        api.on("update", "AndroidPackage", r -> filter(Store.objects(store.object("release").getAsJsonArray("patches")),
                p -> numOf(Store.text(p, "baseVersionCode")) == numOf(r.str("appversioncode"))));
        api.on("jpush", "reg", r -> {
            if (!r.has("RegistrationID")) throw new Api.Fail(1, "缺少推送注册号");
            pushIds.put(r.str("uid"), r.str("RegistrationID"));
            return "注册成功";
        });
        api.on("jpush", "remove", r -> pushIds.remove(r.str("uid")) != null ? "已解除推送" : "未注册推送");
        api.on("feedback", "add", r -> {
            if (r.str("feedback").trim().isEmpty()) throw new Api.Fail(1, "请填写反馈内容");
            JsonObject f = obj("time", now());
            put(f, r, "uid", "phone", "feedback");
            feedback.add(f);
            return true;
        });
        api.on("recommendapp", "list", r -> apps(r.str("appid")));
        // the old screens' more-apps page asks with no appid: the app's own, 1, as its API sends it
        api.on("m", "/app/", r -> {
            List<String> parts = new ArrayList<>();
            for (JsonObject a : apps(r.has("appid") ? r.str("appid") : "1")) {
                parts.add(Html.image(Store.text(a, "icon")) + Html.link(Store.text(a, "link"), Store.text(a, "appname"))
                        + Html.p(Store.text(a, "appdesc")));
            }
            return Html.page("你可能喜欢的应用", parts.toArray(new String[0]));
        });
        // shown by PublicSendWebActivity, whose "guanggao" bridge closes it
        api.on("m", "/about/terms.html", r -> {
            List<String> parts = new ArrayList<>();
            for (JsonElement paragraph : store.array("terms")) parts.add(Html.p(paragraph.getAsString()));
            parts.add(Html.link("javascript:guanggao.a()", "我已阅读"));
            return Html.page("服务条款", parts.toArray(new String[0]));
        });
        api.on("get", "calendar", this::calendar);
        api.on("Count", "Click", r -> {
            JsonObject put;
            try {
                put = new JsonParser().parse(r.str("json")).getAsJsonObject();
            } catch (JsonSyntaxException | IllegalStateException e) {
                throw new Api.Fail(1, "数据格式错误");
            }
            int n = put.has("userEvents") ? put.getAsJsonArray("userEvents").size() : 0;
            store.array("click_events").add(put);
            return String.valueOf(n);
        });
    }

    /** The apps recommended to the app of that appid. */
    private List<JsonObject> apps(String appid) {
        return filter(Store.objects(store.array("recommend_apps")), a -> Store.text(a, "appid").equals(appid));
    }

    /** Good and bad matters and a score for the day that the "city" field (a date) names. */
    private Object calendar(Req r) throws Api.Fail {
        LocalDate day;
        try {
            day = LocalDate.parse(r.str("city").trim().replace('/', '-').replace('.', '-'));
        } catch (DateTimeParseException e) {
            throw new Api.Fail(1, "日期格式不正确");
        }
        JsonObject table = store.object("calendar");
        List<String> good = new ArrayList<>(), bad = new ArrayList<>();
        table.getAsJsonArray("good").forEach(e -> good.add(e.getAsString()));
        table.getAsJsonArray("bad").forEach(e -> bad.add(e.getAsString()));
        long n = day.toEpochDay();
        List<String> dayGood = new ArrayList<>(), dayBad = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            String g = good.get((int) Math.floorMod(n * 7 + i * 3, good.size()));
            if (!dayGood.contains(g)) dayGood.add(g);
            String b = bad.get((int) Math.floorMod(n * 5 + i * 2, bad.size()));
            if (!dayBad.contains(b) && !dayGood.contains(b)) dayBad.add(b);
        }
        return obj("good", String.join(" ", dayGood), "bad", String.join(" ", dayBad), "score", 60 + (int) Math.floorMod(n * 37, 40));
    }
}
