/*
 * Tests of the JavaScript bridge that web pages call through window.android.androidFun(json). Each
 * test opens a web screen, either from the main screen's quote button or directly with a URL, and
 * uses call() to hand JSON to the bridge as the page's script would. It then checks which screen
 * was started, with what extras, or what alert was shown and how acknowledging it ends the page.
 * submit() posts the quote form to the backend, extracts the JSON that the answer page passes to
 * the bridge, and returns the alert's message. The last test drives the picture interface
 * "subject" that article pages use to open their pictures large.
 */
package com.lorvelia.steward.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.steward.ui.pic.TCommBigPicActivity;
import com.lorvelia.steward.ui.pic.TMultiPicDetailActivity;
import com.lorvelia.steward.ui.subject.TSubjectActivityB;
import com.lorvelia.steward.ui.web.TWebCollectDetailActivity;
import com.lorvelia.steward.util.PageUrls;
import com.lorvelia.steward.util.ViewBigImgHelper;
import com.lorvelia.steward.ui.web.TCommWebActivity;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Screen;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class TWebBridgeHelperTest extends BackendTest {

    /** What the page's script does: window.android.androidFun(json), on the web view's own thread. */
    private static void call(Activity web, String json) throws Exception {
        // Looks up the object the web screen registered under the JavaScript name "android"
        // through the web view's shadow.
        Object android = shadowOf((WebView) web.findViewById(R.id.web_content)).getJavascriptInterface("android");
        Method fun = android.getClass().getMethod("androidFun", String.class);
        // setAccessible lets the reflective call go through even when the bridge class is not
        // public.
        fun.setAccessible(true);
        // The call runs on a separate thread, as a page's script does, so the bridge has to post
        // any UI work to the main thread. join() waits for the call, and idling the main looper
        // then runs whatever it posted.
        Thread bridge = new Thread(() -> {
            try {
                fun.invoke(android, json);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TCommWebActivity page(String url) {
        // TCommWebActivity is given an empty title; only the URL matters to these tests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TCommWebActivity.class).putExtra("url", url).putExtra("title", "");
        return Robolectric.buildActivity(TCommWebActivity.class, intent).setup().get();
    }

    @Test
    public void aPictureSetTheQuotePageNamesOpensWithTheServersPictures() throws Exception {
        TMainActivity main = Robolectric.buildActivity(TMainActivity.class).setup().get();
        main.findViewById(R.id.relative_decorate_offer).performClick(); // 装修报价
        // The quote button starts the web screen, which Screen.open builds from the started
        // intent.
        TCommWebActivity web = Screen.open(Screen.started());

        // Type 11 with a data id opens a picture set; the id is passed on as the "id" string
        // extra.
        call(web, "{\"type\":11,\"data\":{\"id\":\"602\"}}");
        Intent intent = Screen.started();
        assertEquals("602", intent.getStringExtra("id"));
        TMultiPicDetailActivity set = Screen.open(intent);
        TextView title = (TextView) set.findViewById(R.id.txt_multi_pic_title);
        // The set's title is filled only when the backend's answer arrives, so the test waits for
        // it.
        Backend.await(() -> title.getText().length() > 0);
        assertEquals("新中式三居，木色与留白的东方韵味", title.getText().toString());
    }

    /**
     * Posts the form to the quote form's address, as its submit button does, makes the call the
     * answer's script makes to the bridge, and acknowledges the alert it shows; the alert's message.
     */
    private static String submit(Activity web, String form) throws Exception {
        // The regex captures everything between "JSON.stringify(" and the last ");" on the
        // matching line, which is the object the answer's script passes to the bridge.
        Matcher script = Pattern.compile("android\\.androidFun\\(JSON\\.stringify\\((.*)\\)\\);")
                .matcher(Backend.post("http://m.service.example/zxbj/", form));
        // Fails when the answer carries no bridge call, for example when the backend rejected the
        // post.
        assertTrue(script.find());
        call(web, script.group(1));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is read before the button is clicked, because clicking dismisses the alert.
        String message = shadowOf(alert).getMessage().toString();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    @Test
    public void theHomesQuoteFormAnswersTheQuoteOfTheAreaTypedAndCloses() throws Exception {
        TMainActivity main = Robolectric.buildActivity(TMainActivity.class).setup().get();
        main.findViewById(R.id.relative_decorate_offer).performClick(); // 装修报价
        TCommWebActivity web = Screen.open(Screen.started());
        // The web view loads the form from a URL, and Backend.page fetches the same HTML so its
        // fields can be checked.
        String form = Backend.page(shadowOf((WebView) web.findViewById(R.id.web_content)).getLastLoadedUrl());
        assertTrue(form.contains("<form method=\"post\" action=\"/zxbj/\"><input type=\"hidden\" name=\"ptag\" value=\"30032_1_2_1\">"));
        for (String field : new String[]{"name", "phone", "city", "area"}) assertTrue(form.contains("<input name=\"" + field + "\">"));

        // With an empty name the answer is an error alert, and acknowledging it leaves the page
        // open.
        assertEquals("请填写您的称呼", submit(web, "ptag=30032_1_2_1&name=&phone=13800138000&city=深圳&area=90"));
        assertFalse(web.isFinishing());
        // economy prices of 90 m²: materials 450, labour 180 a m², one kitchen 6000 and one bathroom 5000
        assertEquals("您的经济型装修报价：90㎡，约67700元（材料40500元，人工16200元，设计0元，厨卫11000元）",
                submit(web, "ptag=30032_1_2_1&name=林先生&phone=13800138000&city=深圳&area=90"));
        // Unlike the error alert, acknowledging a quote closes the page.
        assertTrue(web.isFinishing());
        // the other service forms are served too
        for (String other : new String[]{PageUrls.szZbUrl, PageUrls.companyZxbUrl, PageUrls.appointmentUrl}) {
            assertTrue(Backend.page(other + "30032_4_1_1").contains("<input name=\"phone\">"));
        }
    }

    @Test
    public void eachKnownTypeGoesWhereItNamesAndOtherCallsGoNowhere() throws Exception {
        // Any web page carries the bridge, so an arbitrary page URL is enough here.
        TCommWebActivity web = page("http://m.decor-steward.example/act/spring.html");
        // Type 13 opens a knowledge page in another web screen; its URL ends with the id as "kid".
        call(web, "{\"type\":13,\"data\":{\"id\":\"3006\"}}");
        Intent knowledge = Screen.started();
        assertEquals(TCommWebActivity.class.getName(), knowledge.getComponent().getClassName());
        assertTrue(knowledge.getStringExtra("url").endsWith("Knowledetail_V2_1&version=2.5&android=1&kid=3006"));
        call(web, "{\"type\":3,\"data\":{}}");
        Intent subjects = Screen.started();
        // The class is compared by name, as the started intent's component carries it.
        assertEquals("com.lorvelia.steward.ui.subject.TSubjectActivityB", subjects.getComponent().getClassName());
        TSubjectActivityB list = Screen.open(subjects);
        ListView rows = (ListView) list.findViewById(R.id.subject_list);
        Backend.await(() -> rows.getAdapter().getCount() == 5 + 1); // the server's subjects, and a spacer
        assertEquals(View.GONE, list.findViewById(R.id.linear_loading).getVisibility());

        call(web, "{\"type\":99,\"data\":{\"id\":\"1\"}}"); // a type the app does not know
        call(web, "{\"type\":11,\"data\":{}}"); // no id
        call(web, "not json");
        // None of the three calls above started a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // an alert of status 1 closes the page, with success, when it is acknowledged
        call(web, "{\"type\":2,\"data\":{\"status\":1,\"title\":\"提交成功\",\"content\":\"我们会尽快与您联系\"}}");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
        // Besides finishing, the page reports RESULT_OK to whatever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
    }

    @Test
    public void aTappedPictureOfAnArticleOpensThePagesPicturesLarge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TWebCollectDetailActivity.class)
                .putExtra("url", "http://mobileapi.example/smallapp.php?module=yibentong&action=detail&version=2.5&kid=4001").putExtra("title", "");
        TWebCollectDetailActivity article = Robolectric.buildActivity(TWebCollectDetailActivity.class, intent).setup().get();
        // what the script the page gets after each load reports (here the page finished loading
        // twice), then a tap on its second picture
        ViewBigImgHelper.JSInterface subject = (ViewBigImgHelper.JSInterface)
                shadowOf((WebView) article.findViewById(R.id.web_content)).getJavascriptInterface("subject");
        subject.imgList("http://pic.decor.example/a.jpg?w=640;http://pic.decor.example/b.jpg;");
        subject.imgList("http://pic.decor.example/a.jpg?w=640;http://pic.decor.example/b.jpg;");
        // Index 1 is the second picture of the list reported above.
        subject.imageClick(1);
        shadowOf(Looper.getMainLooper()).idle();

        Intent big = Screen.started();
        assertEquals(TCommBigPicActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(1, big.getIntExtra("index", -1));
        // The "?w=640" query is dropped, the empty entry after the last ";" is ignored, and the
        // second report did not double the list, so two URLs remain.
        assertEquals(Arrays.asList("http://pic.decor.example/a.jpg", "http://pic.decor.example/b.jpg"), big.getStringArrayListExtra("imageUrls"));
        TCommBigPicActivity viewer = Screen.open(big);
        // The viewer shows index 1 as "2/2": one-based position over the list size.
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.txt_pic_title)).getText().toString());
    }
}
