package com.lorvelia.steward.ui.locale;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.testing.Accounts;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The new-diaries list (LocaleDiaryFragment), hosted by a plain activity as nothing in the app opens it. */
public class LocaleDiaryListTest extends BackendTest {

    @Test
    public void theOwnSiteSavedIsForgottenOnceTheListBringsIt() {
        Application app = RuntimeEnvironment.getApplication();
        Accounts.signIn(Accounts.OWNER);
        LocaleUtils.loadLocaleDiaries(app); // 张伟's site 2101, the list's oldest
        Backend.await(() -> LocaleUtils.getSavedLocale(app) != null);

        LocaleDiaryFragment diaries = new LocaleDiaryFragment();
        ReflectionHelpers.setField(diaries, "pageSize", 5); // so that site 2101 comes on page 2
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, diaries).commit();
        host.get().getSupportFragmentManager().executePendingTransactions();
        ListView list = (ListView) diaries.getView().findViewById(R.id.list_view);
        Backend.await(() -> list.getAdapter().getCount() > 1); // page 1, with the site saved pinned

        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScroll(list, 0, list.getCount(), list.getCount()); // the list's end in view: page 2 brings site 2101
        Backend.await(() -> LocaleUtils.getSavedLocale(app) == null);
        host.pause().stop().destroy();
    }
}
