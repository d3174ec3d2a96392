/*
 * Exercises the first-launch guide: the house-type and decoration-stage pickers, and the guide's
 * sign-in and register entries. In each picker the done button unlocks only after a pager choice.
 * A choice is stored as JSON under the "user_lunch_select" preference. The tests compare it with
 * the type id that ConfigCache's filter collection gives for a displayed value, so no id is
 * written into the test. choose() holds the two-tap gesture the pagers need. The last test
 * registers a user over UserApi, signs in from the guide, and hands the login's result back to the
 * guide through Robolectric's shadow.
 */
package com.lorvelia.steward.ui.guide;

import static com.lorvelia.testing.Screens.next;
import static com.lorvelia.testing.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.user.TUserLogin;
import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.steward.entity.UserFirstLunchSelectState;
import com.lorvelia.steward.ui.login.TLoginActivity;
import com.lorvelia.steward.ui.login.TRegisterOneActivity;
import com.lorvelia.steward.util.ConfigCache;
import com.lorvelia.steward.util.PreferenceHelper;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Reply;
import com.lorvelia.testing.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GuideTest extends BackendTest {

    /** A picture of the guide's pager: the first tap brings it to the middle, the second chooses it. */
    private static void choose(View pager, int position) {
        // Pages are found by a tag equal to their position. Idling between the taps lets the pager
        // settle, so the second tap reaches the page the first one centred.
        pager.findViewWithTag(position).performClick();
        Screens.idle();
        pager.findViewWithTag(position).performClick();
    }

    @Test
    public void chooseTheHouseTypeForTheChosenStylesAndSeeTheChoiceKept() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TRoomSelectActivity.class);
        // The room screen is opened as the style step would open it, with the chosen styles in the
        // "style" extra.
        intent.putExtra("style", new String[]{"4", "2", ""});
        TRoomSelectActivity rooms = open(TRoomSelectActivity.class, intent);
        View done = rooms.findViewById(R.id.bedroom_but);
        // Done stays disabled until a house type has been chosen.
        assertFalse(done.isEnabled());

        // Position 2 of the bedroom pager must be the three-room type, which is checked below by
        // its id.
        choose(rooms.findViewById(R.id.bedroom_viewpager), 2);
        assertTrue(done.isEnabled());
        done.performClick();

        next(rooms, TMainActivity.class);
        UserFirstLunchSelectState kept = new Gson().fromJson(PreferenceHelper.getString4("user_lunch_select"), UserFirstLunchSelectState.class);
        String threeRooms = "";
        for (TBaseFilter type : ConfigCache.getInstance().getFilterCollection(rooms.getApplication()).getHomeTypes()) {
            // The id is looked up by its displayed value. If no filter has that value, threeRooms
            // stays empty and the assertion passes only if the stored id is empty too.
            if (type.getValue().equals("三居")) threeRooms = type.getTypeId();
        }
        assertEquals(threeRooms, kept.getHousTypeId());
        // Choosing a house type on this path stores the stage as "0".
        assertEquals("0", kept.getProgressId());
        // Exactly one activity is started after done: the main screen.
        assertEquals(1, rooms.getStartCount());
    }

    @Test
    public void chooseTheDecorationStageThenTheMainScreenOpens() {
        TDecoratedActivity stages = open(TDecoratedActivity.class, new Intent(RuntimeEnvironment.getApplication(), TDecoratedActivity.class));
        View done = stages.findViewById(R.id.is_decorate_but);
        assertFalse(done.isEnabled());
        // Position 3 of the stage pager; here done is clicked without first checking that it
        // became enabled.
        choose(stages.findViewById(R.id.decorate_viewpager), 3);
        done.performClick();
        next(stages, TMainActivity.class);
        assertEquals(1, stages.getStartCount());
    }

    @Test
    public void theChosenDecorationStageIsKept() {
        TDecoratedActivity stages = open(TDecoratedActivity.class, new Intent(RuntimeEnvironment.getApplication(), TDecoratedActivity.class));
        choose(stages.findViewById(R.id.decorate_viewpager), 3); // 泥木
        stages.findViewById(R.id.is_decorate_but).performClick();
        UserFirstLunchSelectState kept = new Gson().fromJson(PreferenceHelper.getString4("user_lunch_select"), UserFirstLunchSelectState.class);
        String woodwork = null;
        // Same lookup by value as for the house type; woodwork stays null if no stage carries that
        // value.
        for (TBaseFilter stage : ConfigCache.getInstance().getFilterCollection(stages.getApplication()).getProgress()) {
            if (stage.getValue().equals("泥木")) woodwork = stage.getTypeId();
        }
        assertEquals(woodwork, kept.getProgressId());
    }

    @Test
    public void theGuideOffersSignInAndRegisterButNoWeChatWithoutWeChat() {
        TGuideActivity guide = open(TGuideActivity.class, new Intent(RuntimeEnvironment.getApplication(), TGuideActivity.class));
        // With no WeChat installed, the WeChat login row is INVISIBLE, which still keeps its space
        // in the layout, and register leads to the first registration step.
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.relative_weixin_login).getVisibility());
        guide.findViewById(R.id.txt_register).performClick();
        next(guide, TRegisterOneActivity.class);
    }

    @Test
    public void aUserWhoChoseNothingSignsInOnTheGuideAndIsAskedForTheStage() {
        Reply<String> sent = new Reply<>();
        // A fresh phone account is created first, by sending a code and then registering with the
        // code 123456, so the guide's sign-in has an account that has chosen nothing yet.
        UserApi.sendRegCode("13512345678", "0", sent);
        sent.data();
        Reply<TUserLogin> registered = new Reply<>();
        UserApi.register("13512345678", "123456", "5f933566e6a228758725650790720349", "小明", null, "device-1", registered); // md5("password")
        registered.data();
        TGuideActivity guide = open(TGuideActivity.class, new Intent(RuntimeEnvironment.getApplication(), TGuideActivity.class));
        guide.findViewById(R.id.txt_login).performClick();
        TLoginActivity login = next(guide, TLoginActivity.class);
        Screens.type(login, R.id.edit_login_account, "13512345678");
        Screens.type(login, R.id.edit_login_password, "password");
        login.findViewById(R.id.btn_login).performClick();
        Backend.await(login::isFinishing);
        // Robolectric does not route a finished activity's result back to its caller. The login's
        // result code and intent are therefore passed to the guide by hand, paired with the intent
        // the guide started for a result.
        shadowOf(guide).receiveResult(shadowOf(guide).getNextStartedActivityForResult().intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The new user has no stored stage, so after sign-in the guide goes on to the stage picker
        // and finishes itself.
        next(guide, TDecoratedActivity.class);
        assertTrue(guide.isFinishing());
    }
}
