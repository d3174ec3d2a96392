/*
 * Robolectric tests for collecting items against a test backend: each test opens a detail page,
 * taps its collect button, waits for the success toast, then opens a collect list or the overview
 * of collect kinds and checks what the server sent back. collectOn does the collecting. open,
 * loaded and kinds each build a screen and use Backend.await to block until its adapter holds the
 * server's reply, and count reads a kind's total from the overview. Each test starts signed in as
 * user 1001; some switch to another uid or clear it first.
 */
package com.lorvelia.steward.ui.collect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.api.entity.company.TCompany;
import com.lorvelia.api.entity.company.TCompanyCase;
import com.lorvelia.api.entity.knowledge.TArticle;
import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.api.entity.locale.TLocale;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.api.network.ApiClient;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.UserStore;
import com.lorvelia.steward.custom.sgv.StaggeredGridView;
import com.lorvelia.steward.db.SinglePicDao;
import com.lorvelia.steward.entity.TCollectItem;
import com.lorvelia.steward.ui.own.TCollectActivity;
import com.lorvelia.steward.ui.pic.TBigMultiNullPicActivity;
import com.lorvelia.steward.ui.pic.TBigMultiPicActivity;
import com.lorvelia.steward.ui.company.TFindCompanyCaseDetailActivity;
import com.lorvelia.steward.ui.company.TFindCompanyDetailActivity;
import com.lorvelia.steward.ui.knowledge.TKnowledgeDetailActivity;
import com.lorvelia.steward.ui.locale.TLocaleDetailActivity;
import com.lorvelia.steward.ui.login.TLoginActivity;
import com.lorvelia.steward.ui.subject.TSubjectDetailActivity;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CollectTest extends BackendTest {

    @Before
    public void signIn() {
        // Runs before every test, so tests that need another user, or none, overwrite this uid in
        // their own body.
        signIn("1001");
    }

    /**
     * Only the uid is written to the session store; the user's data is not fetched here.
     */
    private static void signIn(String uid) {
        session().setUid(uid);
    }

    private static UserStore session() {
        // Looked up anew on each call, always for the test application.
        return AppServices.getInstance().getSessionStore(RuntimeEnvironment.getApplication());
    }

    /** Opens the item's page with the intent given, taps its collect button and waits for the server's word. */
    private static void collectOn(Class<? extends Activity> page, Intent intent, int collectItem) {
        // setClass is needed because callers pass intents with only extras; setup() takes the page
        // through create, start and resume.
        Activity activity = Robolectric.buildActivity(page, intent.setClass(RuntimeEnvironment.getApplication(), page)).setup().get();
        // a page takes a tap on its collect button only half a second after it opened
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The menu item id differs per page, so callers pass it in.
        shadowOf(activity).clickMenuItem(collectItem);
        // The page reports a finished collect only through a toast, so the wait polls the latest
        // toast's text.
        Backend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The rows of a collect list as the server sent them. */
    private static ListView open(Class<? extends Activity> list) {
        // open suits only lists expected to have rows, because it waits for a non-empty adapter;
        // use loaded for a list that may stay empty.
        ListView rows = (ListView) Robolectric.buildActivity(list).setup().get().findViewById(R.id.listview);
        // An empty reply leaves this condition false, so it never holds for a user with no
        // collects of that kind.
        Backend.await(() -> rows.getAdapter().getCount() > 0);
        return rows;
    }

    /** A collect list once the server's reply is in it, opened with the intent given. */
    private static ListView loaded(Class<? extends Activity> list, Intent intent) {
        // Only create() runs here, so the observer can be registered before start and resume
        // trigger the request and its reply.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(list, intent).create();
        ListView rows = (ListView) controller.get().findViewById(R.id.listview);
        // A one-slot array because the anonymous observer can only capture effectively final
        // locals.
        boolean[] changed = {false};
        rows.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        controller.start().resume().visible();
        // Waiting on a data change rather than a count lets this return for an empty reply too.
        Backend.await(() -> changed[0]);
        return rows;
    }

    /** The kinds of collects of the overview with their counts, once the server's counts are in. */
    private static ListView kinds(TCollectActivity overview) {
        ListView kinds = (ListView) overview.findViewById(R.id.listview);
        // The overview always shows five kinds, so a full count means every kind's row has
        // arrived.
        Backend.await(() -> kinds.getAdapter().getCount() == 5);
        return kinds;
    }

    private static String count(ListView kinds, int row) {
        // Counts are kept as strings, so tests compare against "0", "1" and "2".
        return ((TCollectItem) kinds.getAdapter().getItem(row)).getCollectCount();
    }

    @Test
    public void aCollectRemovedFromItsListIsGoneFromTheServersListToo() {
        collectOn(TFindCompanyDetailActivity.class, new Intent().putExtra("companyId", "102"), R.id.company_collect);
        ListView rows = open(TCompanyCollectActivity.class);
        // The long click on row 0 asks to remove that collect; the positive button then confirms
        // it.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the confirmed removal reach the adapter before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows.getAdapter().getCount());
        // The list empties at once, but the server's reply comes later; only after it is the
        // overview's count checked.
        Backend.await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        // Row 2 of the overview is the company kind, the one collected above.
        assertEquals("0", count(kinds(Robolectric.buildActivity(TCollectActivity.class).setup().get()), 2));
    }

    @Test
    public void aUserWithNoCollectsHasNoneOfAnyKind() {
        // User 1003 has no collects, so every kind's count must be "0".
        signIn("1003");
        TCollectActivity overview = Robolectric.buildActivity(TCollectActivity.class).setup().get();
        ListView kinds = kinds(overview);
        for (int row = 0; row < 5; row++) assertEquals("0", count(kinds, row));
        // 单图, 套图, 公司: the companies
        kinds.performItemClick(null, 2, 2);
        // loaded is used instead of open because an empty list would never satisfy open's wait.
        assertEquals(0, loaded(TCompanyCollectActivity.class, shadowOf(overview).getNextStartedActivity()).getAdapter().getCount());
    }

    @Test
    public void collectsAreThereWhenTheAppStartsAgain() {
        collectOn(TFindCompanyDetailActivity.class, new Intent().putExtra("companyId", "102"), R.id.company_collect);
        // a new start: a new request queue, the signed-in user read from the device and the server
        ApiClient.releaseQueue();
        Backend.await(() -> session().getUser() != null);
        TMainActivity main = Robolectric.buildActivity(TMainActivity.class).setup().get();
        // Tab 3 is the screen holding the collects entry, linear_collect.
        main.setCurrentItem(3);
        main.findViewById(R.id.linear_collect).performClick();
        // The overview is built from the intent main started, so it gets whatever extras main
        // passed.
        TCollectActivity overview = Robolectric.buildActivity(TCollectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView kinds = kinds(overview);
        assertEquals("1", count(kinds, 2));
        kinds.performItemClick(null, 2, 2);
        ListView rows = loaded(TCompanyCollectActivity.class, shadowOf(overview).getNextStartedActivity());
        assertEquals("深圳匠心家装设计有限公司", ((TCompany) rows.getAdapter().getItem(0)).getCname());
    }

    @Test
    public void aCaseCollectedOnItsPageIsInTheCaseCollects() {
        TCompanyCase shown = new TCompanyCase();
        shown.setCid("5001");
        // The case page gets both the cid and a case object; only the id is set on the object.
        collectOn(TFindCompanyCaseDetailActivity.class, new Intent().putExtra("cid", "5001").putExtra("case", shown), R.id.article_collect);
        assertEquals("阳光海岸60㎡现代简约", ((TCompanyCase) open(TCaseCollectActivity.class).getAdapter().getItem(0)).getCname());
    }

    @Test
    public void aSubjectCollectedOnItsPageIsInTheSubjectCollects() {
        TSubject shown = new TSubject();
        shown.setArticle_id("2001");
        Activity page = Robolectric.buildActivity(TSubjectDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TSubjectDetailActivity.class).putExtra("subject_id", "2001").putExtra("subject", shown)).setup().get();
        // its tool bar's collect button works once the subject is shown
        Backend.await(() -> page.findViewById(R.id.linear_loading).getVisibility() == View.GONE);
        // A second more covers the half-second delay before a collect tap is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((Toolbar) page.findViewById(R.id.id_toolbar)).getMenu().performIdentifierAction(R.id.subject_collect, 0);
        Backend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小户型也能住得宽敞", ((TSubject) open(TSubjectCollectActivity.class).getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void anArticleCollectedOnItsPageIsInTheArticleCollects() {
        TArticle shown = new TArticle();
        shown.setAid("3001");
        // The knowledge page needs the collect type, the article object, its url and its title all
        // in the intent.
        collectOn(TKnowledgeDetailActivity.class, new Intent().putExtra("COLLECT_TYPE", 3).putExtra("OBJECT", shown)
                .putExtra("url", "http://m.decor-steward.example/zhishi/3001").putExtra("title", "如何确定装修预算"), R.id.article_collect);
        assertEquals("如何确定装修预算", ((TArticle) open(TArticleCollectActivity.class).getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void aDiaryCollectedOnItsPageIsInTheDiaryCollects() {
        collectOn(TLocaleDetailActivity.class, new Intent().putExtra("localeid", "2102"), R.id.locale_collect);
        assertEquals("2102", ((TLocale) open(TDiaryCollectActivity.class).getAdapter().getItem(0)).getLocalid());
    }

    @Test
    public void picturesSetsCollectedInTheViewerOpenFromTheCollectsInTheViewerOfCollectedSets() {
        TMainActivity main = Robolectric.buildActivity(TMainActivity.class).setup().get();
        main.setCurrentItem(1);
        // The picture sets are in the fragment tagged "multi", shown on tab 1.
        StaggeredGridView sets = (StaggeredGridView) main.getSupportFragmentManager().findFragmentByTag("multi").getView()
                .findViewById(R.id.single_pic_gridview);
        // Four sets come back from the server; idling afterwards lays out the grid so
        // getChildAt(0) exists.
        Backend.await(() -> sets.getAdapter().getCount() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        sets.getChildAt(0).performClick();
        TBigMultiPicActivity viewer = Robolectric.buildActivity(TBigMultiPicActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pic_viewpager);
        for (int set = 0; set < 2; set++) {
            // each set is three pictures and a page after them
            pager.setCurrentItem(4 * set);
            shadowOf(Looper.getMainLooper()).idle();
            viewer.findViewById(R.id.img_more).performClick();
            // Collecting is an option in the popup that img_more opens.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.option_collects).performClick();
            // Clearing the toasts keeps the first set's success toast from satisfying the second
            // set's wait.
            ShadowToast.reset();
            Backend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        }

        // the sets' pictures are kept on the device too
        assertEquals("3104", new SinglePicDao(RuntimeEnvironment.getApplication()).findByPid("3104").getPid());

        TCollectActivity overview = Robolectric.buildActivity(TCollectActivity.class).setup().get();
        ListView kinds = kinds(overview);
        assertEquals("套图", ((TCollectItem) kinds.getAdapter().getItem(1)).getCollectTitle());
        // Row 1 of the overview is the picture-set kind; both sets collected above count toward
        // it.
        assertEquals("2", count(kinds, 1));
        kinds.performItemClick(null, 1, 1);
        TMultiPicCollectActivity collected = Robolectric.buildActivity(TMultiPicCollectActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        Backend.await(() -> collected.getData().size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // the latest collect first: the first set of the tab is the second
        ((StaggeredGridView) collected.findViewById(R.id.grid_pic_collect)).getChildAt(1).performClick();
        TBigMultiNullPicActivity opened = Robolectric.buildActivity(TBigMultiNullPicActivity.class,
                shadowOf(collected).getNextStartedActivity()).setup().get();
        assertEquals("90㎡现代简约两居室，白色调清爽通透", ((TextView) opened.findViewById(R.id.txt_multi_pic_title)).getText().toString());
        // The index shows the picture within its set, 1 of 3, while the pager's position runs on
        // across sets.
        assertEquals("1/3", ((TextView) opened.findViewById(R.id.txt_multi_pic_index)).getText().toString());
        // its first picture, after the three of the other set
        assertEquals(3, ((ViewPager) opened.findViewById(R.id.pic_viewpager)).getCurrentItem());
    }

    @Test
    public void collectingSignedOutOpensTheSignIn() {
        // With no uid the collect tap is handled on the device, so no backend wait is needed
        // before the assertion.
        session().clearUid(null);
        Activity page = Robolectric.buildActivity(TFindCompanyDetailActivity.class, new Intent().putExtra("companyId", "102")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(page).clickMenuItem(R.id.company_collect);
        assertEquals(TLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCollectTheServerRefusesIsReportedAsNotSynced() {
        // Company 999 is an id whose collect the backend refuses.
        Activity page = Robolectric.buildActivity(TFindCompanyDetailActivity.class, new Intent().putExtra("companyId", "999")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(page).clickMenuItem(R.id.company_collect);
        // A refused collect is reported in an alert dialog, not a toast, so the wait is for the
        // dialog.
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("由于网络问题，本次收藏暂未同步。\n我们将在网络连接成功后同步您的收藏夹。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
