/*
 * Exercises MainActivity, the shell that picks its bottom tabs from the saved user's game type,
 * holds the account drawer and sends background requests when it starts. Tests save a user with
 * WelcomeActivityTest.signIn before start() builds the activity, since the tabs and the drawer
 * depend on that user. Outcomes are then read from started intents, dialogs, saved preferences or
 * the requests StandIn recorded.
 */
package com.elneren.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;

import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.login.RegisterOrLoginActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.password.UpdatePwdActivity;
import com.elneren.app.module.setting.SetGameTypeActivity;
import com.elneren.app.module.setting.SettingAboutActivity;
import com.elneren.app.module.setting.FeedBackActivity;
import com.elneren.app.module.setting.UpdateAccountActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main shell's tabs per game type, the account drawer and the periodic requests. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * All five tab buttons; tabs() skips those a game type hides.
     */
    private static final int[] TABS = {R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4, R.id.rb_5};

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The shown fragment of each visible tab, by class name, clicking the tabs in turn. */
    private static List<String> tabs(MainActivity activity) {
        List<String> shown = new ArrayList<>();
        for (int id : TABS) {
            View tab = activity.findViewById(R.id.rg_main).findViewById(id);
            // Hidden tabs are left out, so the list has one entry per tab shown, four for csgo for
            // example.
            if (tab.getVisibility() != View.VISIBLE) continue;
            tab.performClick();
            // After a click, the fragment in ll_content that is not hidden is the one that tab
            // shows; fragments hidden by earlier clicks are skipped.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.ll_content && !f.isHidden()) shown.add(f.getClass().getSimpleName());
            }
        }
        return shown;
    }

    @Test
    public void tabsFollowTheGameType() throws Exception {
        // Each signIn overwrites the saved user, so a fresh start() shows the new game's tabs.
        WelcomeActivityTest.signIn("dota2");
        assertEquals(Arrays.asList("MeHomeFragment", "Data2Fragment", "ActivitiesFragment", "DiscoveryFragment",
                "VideoFragment"), tabs(start()));
        WelcomeActivityTest.signIn("csgo");
        assertEquals(Arrays.asList("MeHomeFragmentCsgo", "MatchListCsgoFragment", "ActivitiesFragment", "VideoFragment"),
                tabs(start()));
        WelcomeActivityTest.signIn("ow");
        assertEquals(Arrays.asList("MeHomeFragmentOW", "DataFragmentOW", "LiveListFragment"), tabs(start()));
        WelcomeActivityTest.signIn("lol");
        assertEquals(Arrays.asList("MeFragmentLOL", "DataFragmentLOL", "WebActionFragment", "DiscoveryFragment",
                "VideoFragment"), tabs(start()));
    }

    @Test
    public void signedOutDrawerOffersOnlyLogin() throws Exception {
        // With no saved user the drawer hides logout and password change.
        MainActivity activity = start();
        assertFalse(activity.findViewById(R.id.ll_logout).isShown());
        assertFalse(activity.findViewById(R.id.ll_change_pwd).isShown());
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals(RegisterOrLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        WelcomeActivityTest.signIn("dota2");
        MainActivity activity = start();
        int[] entries = {R.id.ll_personal_name, R.id.ll_change_pwd, R.id.ll_switch_game_small,
                R.id.ll_notification, R.id.ll_about_us};
        Class<?>[] screens = {UpdateAccountActivity.class, UpdatePwdActivity.class, SetGameTypeActivity.class,
                FeedBackActivity.class, SettingAboutActivity.class};
        // entries and screens pair up by index; getNextStartedActivity consumes each intent, so
        // each click is checked on its own.
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        activity.findViewById(R.id.ll_logout).performClick();
        // Confirming logout clears the saved login flag.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertFalse(AppPrefs.loadUser(activity).isLoginFlag());
    }

    @Test
    public void switchingGameSavesItAndRestartsTheShell() throws Exception {
        WelcomeActivityTest.signIn("dota2");
        MainActivity activity = start();
        // Picking csgo and confirming saves it at once, restarts MainActivity and reports the type
        // to the server in the background, hence the wait for update_game_type.
        activity.findViewById(R.id.iv_switch_game_csgo).performClick();
        activity.findViewById(R.id.bt_check_gametype).performClick();
        assertEquals("csgo", AppPrefs.loadUser(activity).getGametype());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        StandIn.await(() -> StandIn.requests("GET api2.portal.example/api/account/update_game_type/?game_type=csgo").size() == 1);
    }

    @Test
    public void dailySignInIsAskedOnceInTwoHours() throws Exception {
        WelcomeActivityTest.signIn("dota2");
        StandIn.json("http://api2.portal.example/api/activity/sign_in/", "{\"status\":\"ok\",\"msg\":\"Signed in: +5\"}");
        // The first start asks for the daily sign-in and shows its message in a dialog; a second
        // start right after must not ask again.
        start();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null
                && StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Signed in: +5"));
        start();
        // Two version_control_info requests show the second start's requests have been sent, so
        // the single sign_in count is final.
        StandIn.await(() -> StandIn.requests("GET api2.portal.example/api/account/version_control_info/").size() == 2);
        assertEquals(1, StandIn.requests("GET api2.portal.example/api/activity/sign_in/").size());
    }

    @Test
    public void forcedUpdateIsOffered() throws Exception {
        // need_update and force_push both set to 1 make the shell show the server's message in a
        // dialog.
        StandIn.json("http://api2.portal.example/api/account/version_control_info/",
                "{\"status\":\"ok\",\"result\":\"{\\\"need_update\\\":\\\"1\\\",\\\"force_push\\\":\\\"1\\\",\\\"msg\\\":\\\"Version 2 is out\\\"}\"}");
        start();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null
                && StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Version 2 is out"));
    }

    @Test
    public void adInfoIsKeptWithItsImage() throws Exception {
        // The image only has to be served; its bytes are not checked.
        byte[] png = {1, 2, 3};
        StandIn.raw("http://api2.portal.example/static/ad.png", png);
        StandIn.json("http://api2.portal.example/api/ads/get_ads_info/",
                "{\"status\":\"ok\",\"result\":\"{\\\"img_url\\\":\\\"http://api2.portal.example/static/ad.png\\\",\\\"md5\\\":\\\"5289df737df57326fcdd22597afb1fac\\\",\\\"show_time\\\":\\\"3\\\"}\"}");
        MainActivity activity = start();
        // The md5 and show_time from the ads reply end up in the Ads preferences; the wait watches
        // md5FromLocal, and then show_time is read as the string "3".
        StandIn.await(() -> "5289df737df57326fcdd22597afb1fac".equals(AppPrefs.getPrefValue(activity, "Ads", "md5FromLocal")));
        assertEquals("3", AppPrefs.getPrefValue(activity, "Ads", "show_time"));
    }
}
