package stubs.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.function.BiFunction;

/**
 * The web pages of a project that the app shows in its requirement screen: the project control
 * page (each step with its state, and the buttons that ask the app for the step's screen through
 * its "decorate" bridge: {"type": step, "data": {"yid", "gcjd"}}) and the order check page.
 */
final class ProjectPage {
    private ProjectPage() {
    }

    /** The project, its signed company, each stage's supervision, payment, complaint and appraisal, the surprise check and the remittance. */
    static String control(JsonObject p, List<JsonObject> stages, BiFunction<JsonObject, String, JsonObject> comment) {
        String yid = Store.text(p, "yid");
        StringBuilder h = head(p);
        int chuli = Group.intOf(p, "chuli");
        // a company signed without the guarantee (zxbyh 0) has none of its steps
        boolean guarantee = chuli == 2 && !"0".equals(Store.text(p, "zxbyh"));
        if (guarantee) {
            h.append(line("签约公司", Store.text(p, "company") + "，合同总价" + Store.text(p, "c_price") + "元，工期" + date(p, "stime") + "至" + date(p, "ftime")));
        } else if (chuli == 2) {
            h.append(line("签约公司", Store.text(p, "company") + "，不需要装修保"));
        } else if (chuli == 3) {
            h.append(line("签约公司", "不选择装修公司"));
        } else {
            h.append(line("签约公司", "尚未签约")).append(button("company", "提交签约公司", yid, ""));
        }
        if (guarantee) {
            for (JsonObject stage : stages) {
                String gcjd = Store.text(stage, "id");
                JsonObject s = of(p, gcjd);
                h.append("<h4>").append(Store.text(stage, "name")).append("</h4>");
                JsonObject visit = s == null ? null : s.getAsJsonObject("visit");
                h.append(visit == null ? button("supervisor", "预约监理验收", yid, gcjd) : line("监理验收", "已预约 " + Store.text(visit, "date") + " " + Store.text(visit, "time")));
                if (s != null && s.has("agreed")) {
                    h.append(line("付款", "已同意付款" + money(s)));
                } else if (s != null && s.has("protection") && "1".equals(Store.text(s.getAsJsonObject("protection"), "type"))) {
                    h.append(line("付款", "不同意付款：" + Store.text(s.getAsJsonObject("protection"), "remark")));
                } else {
                    h.append(button("agreeRemit", "同意付款", yid, gcjd)).append(button("disagreeRemit", "不同意付款", yid, gcjd));
                }
                if (s != null && s.has("protection") && "0".equals(Store.text(s.getAsJsonObject("protection"), "type"))) {
                    h.append(line("维权", "已提交：" + Store.text(s.getAsJsonObject("protection"), "remark")));
                } else {
                    h.append(button("protectRight", "快速维权", yid, gcjd));
                }
                h.append(line("评价", comment.apply(p, gcjd) == null ? "未评价" : "已评价"));
            }
            h.append(button("estimate", "我的评价", yid, ""));
            JsonObject sudden = of(p, "9");
            h.append(sudden == null || !sudden.has("visit") ? button("surpriseCheck", "预约突击检查", yid, "9")
                    : line("突击检查", "已预约 " + Store.text(sudden.getAsJsonObject("visit"), "date") + " " + Store.text(sudden.getAsJsonObject("visit"), "time")));
            JsonObject remit = of(p, "remit");
            h.append(remit == null || !remit.has("dz_je") ? button("verifyRemit", "核实汇款", yid, "")
                    : line("汇款", "待核实 " + Store.text(remit, "dz_je") + "元，汇款人" + Store.text(remit, "zhang_hu")));
            h.append(button("payAccount", "托管收款账户", yid, ""));
        }
        return h.append("</body></html>").toString();
    }

    /** The signed contract and the payments agreed so far. */
    static String order(JsonObject p, List<JsonObject> stages) {
        StringBuilder h = head(p);
        h.append(line("签约公司", Store.text(p, "company").isEmpty() ? "尚未签约" : Store.text(p, "company")));
        h.append(line("合同总价", Store.text(p, "c_price") + "元"));
        for (JsonObject stage : stages) {
            JsonObject s = of(p, Store.text(stage, "id"));
            if (s != null && s.has("agreed")) h.append(line(Store.text(stage, "name"), "已同意付款" + money(s)));
        }
        return h.append("</body></html>").toString();
    }

    private static StringBuilder head(JsonObject p) {
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>装修需求</title></head><body>");
        h.append("<h3>").append(Store.text(p, "title")).append("</h3>");
        return h.append(line("需求", Store.text(p, "city") + " " + Store.text(p, "oarea") + "㎡ " + Store.text(p, "zxys")));
    }

    static JsonObject of(JsonObject p, String key) {
        return p.has("stages") && p.getAsJsonObject("stages").has(key) ? p.getAsJsonObject("stages").getAsJsonObject(key) : null;
    }

    private static String money(JsonObject s) {
        return s.has("amount") ? String.format(" %.0f元", s.get("amount").getAsDouble()) : "";
    }

    /** A date the app sent in seconds, or one the data gives as text. */
    private static String date(JsonObject p, String field) {
        String v = Store.text(p, field);
        return v.matches("\\d{9,}") ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(v) * 1000)) : v;
    }

    private static String line(String name, String value) {
        return "<p>" + name + "：" + value + "</p>";
    }

    private static String button(String type, String text, String yid, String gcjd) {
        String call = "{\"type\":\"" + type + "\",\"data\":{\"yid\":\"" + yid + "\"" + (gcjd.isEmpty() ? "" : ",\"gcjd\":\"" + gcjd + "\"") + "}}";
        return "<button onclick='decorate.androidFun(" + Api.GSON.toJson(call) + ")'>" + text + "</button>";
    }
}
