/*
 * Tests the company search screen and the company page it leads to. companies() opens the list,
 * runs the main looper for 500 ms and awaits the two default companies in 深圳. The filter tests
 * then click rows of the two lists inside the category fragment and await the reloaded list. The
 * company page tests build an Exper from JSON and open ExperInfoActivity with it. They then follow
 * each intent it starts into the works gallery, picture browser, credentials, details and sites
 * screens, opening each screen with the intent it was started with.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvelia.bean.Certificate;
import com.lorvelia.bean.Exper;
import com.lorvelia.bean.Filename;
import com.lorvelia.testing.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

public class FindCompanyActivityTest extends OldScreenTest {

    private static FindCompanyActivity companies() {
        FindCompanyActivity screen = open(FindCompanyActivity.class, new Intent());
        // Advances the main looper 500 ms so any work the screen posts with a delay runs before
        // the list is awaited.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        Backend.await(() -> screen.experList.size() == 2);
        return screen;
    }

    @Test
    public void companiesAreFoundByCityAndFilter() {
        FindCompanyActivity screen = companies();
        assertEquals("深圳美居装饰", screen.experList.get(0).getName());

        click(screen, R.id.btn_sx);
        // The filter's two ListViews are the first two children of the fragment's view. Child 0
        // picks its row 2 option, and child 1 then picks row 1 of the second level.
        ViewGroup menu = (ViewGroup) screen.categoryFragment.getView();
        ((ListView) menu.getChildAt(0)).performItemClick(null, 2, 2);
        ((ListView) menu.getChildAt(1)).performItemClick(null, 1, 1);
        Backend.await(() -> screen.experList.size() == 1);
        assertEquals("深圳优家设计", screen.experList.get(0).getName());

        ((ListView) menu.getChildAt(0)).performItemClick(null, 0, 0);
        Backend.await(() -> screen.experList.size() == 2);
        click(screen, R.id.layout_conter);
        // started(screen) takes the intent the city row started, so the result matches that
        // request; result code 1000 carries id 2 and the name 广州.
        shadowOf(screen).receiveResult(started(screen), 1000, new Intent().putExtra("id", 2).putExtra("name", "广州"));
        Backend.await(() -> screen.experList.size() == 1);
        assertEquals("广州匠心家装", screen.experList.get(0).getName());
        assertEquals("广州", ((TextView) screen.findViewById(R.id.title_tv_c)).getText().toString());
    }

    @Test
    public void anotherCityShowsItsCompaniesWithoutTheOldCitysDistrict() {
        FindCompanyActivity screen = companies();
        click(screen, R.id.btn_sx);
        ViewGroup menu = (ViewGroup) screen.categoryFragment.getView();
        ((ListView) menu.getChildAt(0)).performItemClick(null, 2, 2);
        ((ListView) menu.getChildAt(1)).performItemClick(null, 1, 1);
        Backend.await(() -> screen.experList.size() == 1);

        click(screen, R.id.layout_conter);
        shadowOf(screen).receiveResult(started(screen), 1000, new Intent().putExtra("id", 2).putExtra("name", "广州"));
        // Awaits either a list or the tip view. That way the assertion below also catches a filter
        // that kept the old city's district and so found nothing in the new city.
        Backend.await(() -> !screen.experList.isEmpty() || shown(screen.tipView));
        assertEquals(1, screen.experList.size());
        assertEquals("广州匠心家装", screen.experList.get(0).getName());
    }

    @Test
    public void theCompanyListShowsAgainWhenTheScreenIsRecreated() {
        // recreate() rebuilds the activity after setup, and get() then returns the rebuilt
        // instance, so the list checked below is the one loaded after recreation.
        FindCompanyActivity screen = Robolectric.buildActivity(FindCompanyActivity.class, new Intent()).setup().recreate().get();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        Backend.await(() -> screen.experList.size() == 2);
        assertEquals("深圳美居装饰", screen.experList.get(0).getName());
    }

    @Test
    public void aCompanyOpensWithItsWorksCredentialsDetailsAndSites() {
        // Only expertId and name are set; the screen loads the rest for id 801 and fills company
        // when that answer arrives.
        Exper exper = new Gson().fromJson("{\"expertId\":\"801\",\"name\":\"深圳美居装饰\"}", Exper.class);
        ExperInfoActivity screen = open(ExperInfoActivity.class, new Intent().putExtra("exper", exper));
        Backend.await(() -> screen.company != null);
        assertEquals("3张作品", ((TextView) screen.findViewById(R.id.tv_company)).getText().toString());
        assertEquals("2个工地可参观，免费预约", ((TextView) screen.findViewById(R.id.tv_gdcg)).getText().toString());

        click(screen, R.id.iv_exper_head);
        Intent works = started(screen);
        CompanyWorkActivity gallery = open(CompanyWorkActivity.class, works);
        ((android.widget.GridView) gallery.findViewById(R.id.gv_company)).performItemClick(null, 1, 1);
        Bundle big = started(gallery).getExtras();
        ArrayList<Filename> names = big.getParcelableArrayList("filename");
        assertEquals("http://pic.decor-app.example/case/801_2.jpg", names.get(1).getFileName());
        assertEquals(1, big.getInt("position"));
        BrowsePic browse = open(BrowsePic.class, new Intent().putExtras(big));
        // The browser counts from one, so position 1 of three pictures shows "2 of 3".
        assertEquals("2 of 3", ((TextView) browse.findViewById(R.id.tv_select_page)).getText().toString());
        click(gallery, R.id.btn_right);
        // The dial intent holds the service number, then p and the company id 801 as the digits
        // dialed after it.
        assertEquals("tel:4001234567p801", started(gallery).getDataString());

        click(screen, R.id.layout_three1);
        ArrayList<Certificate> certificates = started(screen).getExtras().getParcelableArrayList("zhengshuList");
        assertEquals("801_license_s.jpg", certificates.get(0).getFileName());

        click(screen, R.id.relativelayout);
        AtailsActivity details = open(AtailsActivity.class, started(screen));
        // items is awaited because the details load after the screen opens; row 2 holds the value
        // 120人.
        Backend.await(() -> details.items != null);
        assertEquals("120人", details.items.get(2).get("value"));

        click(screen, R.id.layout_two1);
        GongdiActivity sites = open(GongdiActivity.class, started(screen));
        Backend.await(() -> !sites.builds.isEmpty());
        assertEquals("阳光花园3栋", sites.builds.get(0).getAddress());
    }

    @Test
    public void aCollectedCompanyIsCollectedOnce() {
        Exper exper = new Gson().fromJson("{\"expertId\":\"802\",\"name\":\"深圳优家设计\"}", Exper.class);
        ExperInfoActivity screen = open(ExperInfoActivity.class, new Intent().putExtra("exper", exper));
        click(screen, R.id.btn_collect);
        assertEquals("收藏成功", latestToast());
        // The second click finds the company already collected and answers with that toast rather
        // than collecting it again.
        click(screen, R.id.btn_collect);
        assertEquals("已收藏", latestToast());
    }
}
