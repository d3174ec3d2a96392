/*
 * Follows knowledge articles from the home list to their detail screen and on to the stage
 * articles, and shares a subject to WeChat. The detail screen loads the article's server page into
 * a WebView. That page's "more" link calls back into the activity through a JavaScript interface
 * named "Android". The test calls that bridge object directly, because Robolectric's WebView runs
 * no script. For sharing, a fake WeChat is installed, the share menu item and the dialog's WeChat
 * entry are clicked, and the started activity's extras are read back into a SendMessageToWX.Req to
 * check the title and page url.
 */
package com.lorvelia.steward.ui.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.assistant.activity.wxapi.WeChatTest;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.steward.ui.web.TWebCollectDetailActivity;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Screen;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class TKnowledgeDetailActivityTest extends BackendTest {

    @Test
    public void aHomeArticleReadsAndItsMoreLinkOpensTheStagesArticles() {
        TMainActivity main = Robolectric.buildActivity(TMainActivity.class).setup().get();
        ListView home = (ListView) main.findViewById(R.id.list_index);
        // More than five rows are needed so that row 4 exists.
        Backend.await(() -> home.getCount() > 5);
        home.setSelection(4); // the row of the stages' first articles
        shadowOf(Looper.getMainLooper()).idle();
        // After setSelection and an idle loop, the selected row is the list's first visible child,
        // so getChildAt(0) holds the nested article list.
        ListView articles = (ListView) home.getChildAt(0).findViewById(R.id.list_article);
        // Item 1 of the nested list must be the article whose title is checked below.
        shadowOf(articles).performItemClick(1);

        Intent intent = Screen.started();
        assertEquals("户型改造的五个误区", intent.getStringExtra("title"));
        // The detail activity is built from the captured intent, just as the system would start
        // it.
        TKnowledgeDetailActivity article = Screen.open(intent);
        WebView page = (WebView) article.findViewById(R.id.web_content);
        // The loaded url is the knowledge-detail query for article 3004, followed by further
        // parameters, hence startsWith rather than equals.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(
                "http://mobileapi.example/smallapp.php?module=Decoration&action=Knowledetail_V2_1&version=2.5&android=1&kid=3004&isshow=1&"));
        String html = Backend.page(shadowOf(page).getLastLoadedUrl());
        assertTrue(html.contains("<h3>户型改造的五个误区</h3>") && html.contains("承重墙不能拆，燃气管道不能随意移位。"));

        // the page's "more" link calls the app through its "Android" object
        assertTrue(html.contains("href=\"javascript:Android.more()\""));
        ((TKnowledgeDetailActivity.JsBridge) shadowOf(page).getJavascriptInterface("Android")).more();
        // The bridge's more() starts the stage articles screen, which is opened from the recorded
        // intent.
        TKnowledgeActivity stages = Screen.open(Screen.started());
        Gallery tabs = (Gallery) stages.findViewById(R.id.gallery);
        ListView list = (ListView) stages.findViewById(R.id.list_view);
        // The tabs are checked only once the article list has loaded.
        Backend.await(() -> list.getAdapter().getCount() > 0);
        // The gallery holds one TStageArticle per stage; the first one is the preparation stage.
        assertEquals(4, tabs.getAdapter().getCount());
        assertEquals("装修准备", ((com.lorvelia.api.entity.knowledge.TStageArticle) tabs.getAdapter().getItem(0)).getName());
        shadowOf(list).performItemClick(0);
        Intent next = Screen.started();
        assertEquals(TWebCollectDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("如何确定装修预算", next.getStringExtra("title"));
    }

    @Test
    public void aSubjectIsSharedToAWeChatFriendWithItsTitleAndPage() throws Exception {
        WeChatTest.installWeChat();
        // The subject is parsed from JSON in the server's shape and passed in the extras, along
        // with the title and url the share must carry.
        TSubject subject = new Gson().fromJson("{\"article_id\": \"2001\", \"title\": \"小户型也能住得宽敞\", \"content\": \"用好每一寸空间\", \"collection_num\": 40}", TSubject.class);
        String url = "http://m.homeguide.example/xiaoguotu/topic/2001.html";
        TSubjectActivity page = Robolectric.buildActivity(TSubjectActivity.class, new Intent(RuntimeEnvironment.getApplication(), TSubjectActivity.class)
                .putExtra("TSubject", subject).putExtra("title", subject.getTitle()).putExtra("url", url)).setup().get();
        shadowOf(page).clickMenuItem(R.id.subject_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();

        // Sharing starts WeChat asynchronously, so the test waits until a start is recorded. peek
        // leaves that start in place for getNextStartedActivity.
        Backend.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        // The WeChat SDK's Req restores its fields from the bundle that the share wrote into the
        // intent.
        SendMessageToWX.Req sent = new SendMessageToWX.Req(shadowOf(page).getNextStartedActivity().getExtras());
        assertEquals("小户型也能住得宽敞", sent.message.title);
        assertEquals(url, ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
    }
}
