/*
 * Tests the settings screen for a signed-in user and for a signed-out user, the cache clearing
 * confirm, and the push notification switches. A signed-out user is made by saving an empty User,
 * which hides the account rows and sends taps on the account row or the login label to sign-in.
 * The switch tests register replies for the get and set settings URLs and then check the switch
 * states and the set request sent.
 */
package com.elneren.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.login.RegisterOrLoginActivity;
import com.elneren.app.module.setting.NotificationSettingActivity;
import com.elneren.app.module.setting.SettingActivity;
import com.elneren.app.testsupport.Screens;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screen for a signed-in and a signed-out user, and the push switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Where the notification screen reads the stored switch values. With no reply registered, that
     * screen shows the network error view.
     */
    private static final String GET = "http://api.service.example/api/account/get_settings/";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @After
    public void tearDown() {
        Account.closeAll();
    }

    @Test
    public void aSignedInUserSeesTheAccountAndReachesThePushSwitches() throws Exception {
        Account.signIn("dota2");
        SettingActivity activity = Account.open(SettingActivity.class);
        // "Ana" and "Maxid 42" are expected from the account Account.signIn puts in place, since
        // nothing in this test sets them.
        assertTrue(StandIn.shows(activity, "Ana"));
        assertTrue(StandIn.shows(activity, "Maxid 42"));

        Account.click(activity, R.id.ll_notification);
        assertEquals(NotificationSettingActivity.class.getName(), Screens.next(activity).getComponent().getClassName());
    }

    @Test
    public void aSignedOutUserSeesNoAccountRowsAndIsSentToSignIn() throws Exception {
        // An empty User saved as the current one is what this file treats as signed out.
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), new User());
        SettingActivity activity = Account.open(SettingActivity.class);
        assertTrue(StandIn.shows(activity, "Click to login"));
        // The notification and password rows are expected to be hidden, not just disabled.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_notification).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_change_pwd).getVisibility());

        Account.click(activity, R.id.rl_account);
        Intent login = Screens.next(activity);
        assertEquals(RegisterOrLoginActivity.class.getName(), login.getComponent().getClassName());
        // The sign-in screen is expected with slectview 2. The default of 0 makes a missing extra
        // fail the check.
        assertEquals(2, login.getIntExtra("slectview", 0));
    }

    @Test
    public void aSignedOutUserTappingTheLoginLabelIsSentToSignIn() throws Exception {
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), new User());
        SettingActivity activity = Account.open(SettingActivity.class);
        Account.click(activity, R.id.tv_login);
        assertEquals(RegisterOrLoginActivity.class.getName(), Screens.next(activity).getComponent().getClassName());
    }

    @Test
    public void clearingTheCacheAsksFirst() throws Exception {
        Account.signIn("dota2");
        SettingActivity activity = Account.open(SettingActivity.class);
        Account.click(activity, R.id.ll_remove_cache);
        // The cache is cleared only after the confirm dialog's positive button is tapped.
        Account.clickDialog(R.id.positiveButton);
        assertEquals("Clear cache success", Screens.toast());
    }

    @Test
    public void theSwitchesShowTheStoredSettingsAndATapSendsTheNewOne() throws Exception {
        Account.signIn("dota2");
        // "1" is expected to check the match switch and "0" to leave the news switch off.
        StandIn.json(GET, StandIn.ok("{'push_match_result':'1','push_breaking_news':'0'}"));
        StandIn.json("http://api.service.example/api/account/set_settings/?type=push_breaking_news&value=1", StandIn.ok("{}"));
        NotificationSettingActivity activity = Account.open(NotificationSettingActivity.class);
        CompoundButton match = (CompoundButton) activity.findViewById(R.id.sb_match);
        CompoundButton news = (CompoundButton) activity.findViewById(R.id.sb_news);
        // Waiting on the match switch marks that the settings have loaded, so the news switch can
        // then be checked.
        StandIn.await(match::isChecked);
        assertFalse(news.isChecked());

        // A tap turns news on, so the request carries value 1. The request log is expected to
        // record the query starting with "?&".
        news.performClick();
        StandIn.await(() -> "Success".equals(Screens.toast()));
        assertTrue(news.isChecked());
        assertEquals(1, StandIn.requests("GET api.service.example/api/account/set_settings/?&type=push_breaking_news&value=1").size());
    }

    @Test
    public void aFailedLoadShowsTheReloadView() throws Exception {
        Account.signIn("dota2");
        NotificationSettingActivity activity = Account.open(NotificationSettingActivity.class);
        StandIn.await(() -> StandIn.shows(activity, "Network error"));
    }
}
