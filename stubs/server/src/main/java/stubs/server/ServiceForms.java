package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The service forms that the app's web pages open (util/PageUrls, on m.service.example): 装修报价,
 * 免费设计, 装修保 and 预约户型设计. A GET is the form (name, phone, city, area, and the page's ptag),
 * posted back to its own address. The answer's script calls the screen's "android" bridge with an
 * alert (AlertAction): status 1 when the application is kept, whose button closes the page;
 * status 0 with the reason over the form again. 装修报价 answers the quote of the area, by the
 * rule of the bill tool's quote.
 */
final class ServiceForms extends Group {
    private final BillEndpoints bills;
    private final List<JsonObject> applications = new ArrayList<>();

    ServiceForms(Store store, BillEndpoints bills) {
        super(store);
        this.bills = bills;
    }

    @Override
    void register(Api api) {
        form(api, "zxbj", "装修报价", null);
        form(api, "sjzb", "免费设计", "申请成功，设计师会尽快与您联系");
        form(api, "zxb", "装修保", "申请成功，我们会尽快与您联系");
        form(api, "appointment", "预约户型设计", "预约成功，设计师会尽快与您联系");
    }

    /** The form at /folder/; with no answer given (done), the quote of the area is the answer. */
    private void form(Api api, String folder, String title, String done) {
        api.on("service", "/" + folder + "/", r -> {
            if (r.method.equals("GET")) return page(r, title, "");
            double area = numOf(r.str("area"));
            String refused = r.str("name").trim().isEmpty() ? "请填写您的称呼" : !r.str("phone").matches(PHONE) ? "请正确填写您的电话"
                    : done == null && area <= 0 ? "请输入面积" : null;
            if (refused != null) return page(r, title, alert(0, "提示", refused));
            JsonObject application = obj("form", folder, "time", now());
            put(application, r, "ptag", "name", "phone", "city", "area");
            String answer = done;
            if (done == null) {
                JsonObject quote = bills.price(area, "1", "");
                application.add("quote", quote);
                answer = BillEndpoints.describe(quote, area);
            }
            applications.add(application);
            return Html.page(title, alert(1, "提交成功", answer));
        });
    }

    private static Api.Raw page(Req r, String title, String alert) {
        String[][] fields = {{"name", "您的称呼"}, {"phone", "手机号码"}, {"city", "所在城市"}, {"area", "房屋面积（㎡）"}};
        return Html.page(title, Html.form(r.path, Map.of("ptag", r.str("ptag")), fields, "提交"), alert);
    }

    /** The script that shows the alert through the bridge; Gson's escaping keeps it inside the script. */
    private static String alert(int status, String title, String content) {
        JsonObject call = obj("type", 2, "data", obj("status", status, "title", title, "content", content));
        return "<script>android.androidFun(JSON.stringify(" + Api.GSON.toJson(call) + "));</script>";
    }
}
