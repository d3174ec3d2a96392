/*
 * Tests the my-sites screen and the screens it opens. mySites() sets a cookie, opens the list and
 * awaits the progress layout hiding. row() builds a list row from the adapter so its buttons and
 * texts can be read. Sites come from the backend for the cookie, from results LongLoginActivity
 * hands back, or from the site login started on the home tab. The tests check that a site returned
 * twice is listed once and that a site added while signed in is still listed when the screen
 * reopens.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.bean.DecorPic;
import com.lorvelia.bean.GongdiInfo;
import com.lorvelia.testing.Backend;
import com.lorvelia.util.ImageLoaderUtil;

import org.junit.Test;

import java.util.ArrayList;

public class MyGongdiActivityTest extends OldScreenTest {

    private static View row(MyGongdiActivity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.mygongdilist);
        // Asks the adapter for a new view, so a row can be read whether or not the ListView has
        // laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    private static MyGongdiActivity mySites() {
        // signedOut clears the cookie before each test and the sites load for this one, so it is
        // set before opening.
        To8toApplication.cookie = "cookie-1001";
        MyGongdiActivity screen = open(MyGongdiActivity.class, new Intent());
        Backend.await(() -> !shown(screen.progressLayout));
        return screen;
    }

    @Test
    public void mySitesListTheirStateAndAnOpenedOneShowsItsPhotosAndOwner() {
        MyGongdiActivity screen = mySites();
        assertEquals(2, screen.buildList.size());
        Button look = (Button) row(screen, 0).findViewById(R.id.look);
        assertTrue(look.isEnabled());
        // Row 1 is still being applied for, so its look button is disabled and shows 申请中.
        assertFalse(((Button) row(screen, 1).findViewById(R.id.look)).isEnabled());
        assertEquals("申请中", ((Button) row(screen, 1).findViewById(R.id.look)).getText().toString());

        look.performClick();
        Intent photos = started(screen);
        assertEquals("7001", photos.getStringExtra("gongdiid"));
        LongPhotoActivity album = open(LongPhotoActivity.class, photos);
        Backend.await(() -> album.photoAlbum != null);
        assertEquals("林先生", album.nameView.getText().toString());
        assertEquals(1, album.photoList.getAdapter().getCount());
        assertFalse(shown(album.emptyTips));

        click(album, R.id.tv_long_name);
        Intent owner = started(album);
        LongUserActivity user = open(LongUserActivity.class, owner);
        assertEquals("13800138000", ((TextView) user.findViewById(R.id.item_et_dh)).getText().toString());
        // The owner screen receives the album's GongdiInfo as the Serializable data extra; its
        // number is the site id 7001.
        assertEquals("7001", ((GongdiInfo) owner.getSerializableExtra("data")).getNumber());

        // Opened with key 2, the site id under the extra name gondiid and the loaded album, the
        // screen starts an ACTION_PICK at once and has no photos yet.
        LongPhotoItemActivity publish = open(LongPhotoItemActivity.class, new Intent().putExtra("key", 2)
                .putExtra("gondiid", "7001").putExtra("data", album.photoAlbum));
        assertEquals(Intent.ACTION_PICK, started(publish).getAction());
        assertEquals(0, publish.photoGrid.getAdapter().getCount());
        assertEquals("工地号:7001", ((TextView) publish.findViewById(R.id.mgongdinumber)).getText().toString());
    }

    @Test
    public void aSiteLoggedInToJoinsTheList() {
        signIn("1001");
        MyGongdiActivity screen = mySites();
        click(screen, R.id.btn_right);
        Intent login = started(screen);
        assertEquals(LongLoginActivity.class.getName(), login.getComponent().getClassName());
        // Result code 2 carries the site's address and id. Sending the same result again still
        // leaves three rows, so an id already listed is not added twice.
        shadowOf(screen).receiveResult(login, 2, new Intent().putExtra("address", "翠苑小区").putExtra("gongdiid", "7003"));
        assertEquals(3, screen.buildList.size());
        shadowOf(screen).receiveResult(login, 2, new Intent().putExtra("address", "翠苑小区").putExtra("gongdiid", "7003"));
        assertEquals(3, screen.buildList.size());
    }

    @Test
    public void aSiteLoggedInToFromTheHomeIsListedFromTheDevice() {
        // Starts from the splash, signed out, so the home tab and the site login run as in a real
        // launch.
        HomeActivity2 home = OldStartTest.tab(OldStartTest.start(), MainTabActivity2.HOME_TAG, HomeActivity2.class);
        click(home, R.id.ycgd_btn);
        LongLoginActivity login = next(home, LongLoginActivity.class);
        type(login, R.id.item_et_name, "7003");
        type(login, R.id.item_et_mima, "123456");
        click(login, R.id.btn_jinru);
        // A wrong password first gives the error toast and leaves the login open; the second
        // password is accepted.
        Backend.await(() -> "工地号或密码错误".equals(latestToast()));
        type(login, R.id.item_et_mima, "345678");
        click(login, R.id.btn_jinru);
        Backend.await(login::isFinishing);
        MyGongdiActivity mine = next(login, MyGongdiActivity.class);
        // Signed out, the site is listed from what the login kept, as one row with 小区名称: before
        // the address.
        assertEquals(1, mine.buildList.size());
        assertEquals("小区名称:翠苑小区", text(row(mine, 0), R.id.name));
    }

    @Test
    public void aSiteAddedFromMySitesSignedInIsListedAgain() {
        signIn("1001");
        MyGongdiActivity screen = open(MyGongdiActivity.class, new Intent());
        click(screen, R.id.btn_right);
        // peekNextStartedActivity leaves the intent queued for next() while keeping it here, so
        // the form's result can be matched to its request.
        Intent asked = shadowOf(screen).peekNextStartedActivity();
        LongLoginActivity login = next(screen, LongLoginActivity.class);
        type(login, R.id.item_et_name, "7003");
        type(login, R.id.item_et_mima, "345678");
        click(login, R.id.btn_jinru);
        Backend.await(login::isFinishing);
        shadowOf(screen).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(1, screen.buildList.size());
        // Reopening loads the list anew, so one row here shows that the added site was kept beyond
        // the first screen.
        MyGongdiActivity again = open(MyGongdiActivity.class, new Intent());
        assertEquals(1, again.buildList.size());
        assertEquals("小区名称:翠苑小区", text(row(again, 0), R.id.name));
    }

    @Test
    public void aSitesPhotosOpenLarge() {
        ArrayList<DecorPic> pics = new ArrayList<DecorPic>();
        for (String path : new String[]{"7001/a1.jpg", "7001/a2.jpg"}) {
            DecorPic pic = new DecorPic();
            pic.setPath(path);
            pics.add(pic);
        }
        ImageLoaderUtil.getImageLoader(); // the picture loader, which the app sets up at its start
        BrowsGongdipic2 screen = open(BrowsGongdipic2.class, new Intent().putExtra("dpics", pics).putExtra("index", 1));
        assertEquals(2, screen.pager.getAdapter().getCount());
        // index 1 selects the second picture, and fileName is the last path segment of
        // 7001/a2.jpg.
        assertEquals("a2.jpg", screen.fileName);
        click(screen, R.id.btn_back1);
        assertTrue(screen.isFinishing());
    }
}
