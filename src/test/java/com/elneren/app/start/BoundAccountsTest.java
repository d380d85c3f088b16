/*
 * Drives the account-management and data-entry screens under Robolectric against canned server
 * replies, and checks both what the screen shows and the exact requests StandIn recorded. Each
 * test starts from StandIn.reset(). Where a test needs a user, signIn writes one into AppPrefs
 * before any activity is built, because the screens read the saved user when they start. Steam
 * binding goes through ManageAccountActivity, and the lol name lookup through DataInputActivity
 * with its submit-then-poll sequence. The ow stats refresh goes through DataInputOWActivity, first
 * as a guest and then as a signed-in user.
 */
package com.elneren.app.start;

import static com.elneren.app.start.PhoneAndSteamLoginTest.next;
import static com.elneren.app.start.PhoneAndSteamLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Spinner;

import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.discovery.NewsShowActivityOld;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.melol.PlayerMeActivityLOL;
import com.elneren.app.module.setting.DataInputActivity;
import com.elneren.app.module.setting.DataInputOWActivity;
import com.elneren.app.module.setting.ManageAccountActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The bound game account (shown, unbound) and the data entry for lol and ow. */
@RunWith(RobolectricTestRunner.class)
public class BoundAccountsTest {

    /**
     * Endpoint polled after a lol name is submitted; three tests register a different reply for
     * it.
     */
    private static final String STATE = "http://api2.gamedata.example/ajax/player/input_state/";

    @Before
    public void setUp() throws Exception {
        // Clears replies and requests left by earlier tests, so the request counts below start
        // from zero.
        StandIn.reset();
    }

    /**
     * Saves a logged-in user of the given game type who already has a Steam id bound; this "true"
     * is what the unbind test later sees turned into "false".
     */
    private static void signIn(String gameType) {
        User user = new User();
        user.setLoginFlag(true);
        user.setGametype(gameType);
        user.setIs_binded_steam_id("true");
        user.setArea_id("us");
        user.setUid("9");
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    @Test
    public void boundSteamAccountIsShownAndUnbound() throws Exception {
        signIn("dota2");
        // The reply's result is itself a JSON string, hence the doubled escaping; its persona name
        // is the text the screen must show.
        StandIn.json("http://api2.gamestats.example/api/account/bind_list/", "{\"status\":\"ok\",\"result\":\"{\\\"steam_info\\\":"
                + "{\\\"personaname\\\":\\\"Ann on Steam\\\"},\\\"is_binded_steam_id\\\":\\\"1\\\",\\\"is_verified_steam_id\\\":\\\"0\\\"}\"}");
        StandIn.json("http://api2.portal.example/api/account/unbind_steam_id/", "{\"status\":\"ok\"}");
        // The account screen is reached from the main drawer's verify entry, so the intent
        // MainActivity starts is what builds ManageAccountActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_verify).performClick();
        ManageAccountActivity activity = Robolectric.buildActivity(ManageAccountActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits until the bind list has been shown, since the unbind button acts on the loaded
        // account.
        StandIn.await(() -> StandIn.shows(activity, "Ann on Steam"));
        activity.findViewById(R.id.tv_unbind).performClick();
        // Confirming the dialog sends the unbind request; on success the app returns to the main
        // shell and rewrites the saved bind flag.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(MainActivity.class.getName(), next(activity));
        assertEquals("false", AppPrefs.loadUser(activity).getIs_binded_steam_id());
    }

    /** The steam page that verifies the bound account, which carries the user's key, loads over https. */
    @Test
    public void steamVerifyPageLoadsOverHttps() throws Exception {
        signIn("dota2");
        // Adds a key to the saved user; the verify page URL must carry it as sid, so "pk1"
        // reappears in the assertion below.
        User user = AppPrefs.loadUser(RuntimeEnvironment.getApplication());
        user.setPkey("pk1");
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        StandIn.json("http://api2.gamestats.example/api/account/bind_list/", "{\"status\":\"ok\",\"result\":\"{\\\"steam_info\\\":"
                + "{\\\"personaname\\\":\\\"Ann on Steam\\\"},\\\"is_binded_steam_id\\\":\\\"1\\\",\\\"is_verified_steam_id\\\":\\\"0\\\"}\"}");
        ManageAccountActivity activity = Robolectric.buildActivity(ManageAccountActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(activity, activity.getString(R.string.go_verify)));
        activity.findViewById(R.id.tv_change_verify).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs queued main-looper work so the page activity has been started before its intent is
        // read.
        ShadowLooper.idleMainLooper();
        NewsShowActivityOld page = Robolectric.buildActivity(NewsShowActivityOld.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The WebView must have loaded the https login URL with the saved key.
        assertEquals("https://login.gamestats.example/openid/login/?sid=pk1", shadowOf((WebView) page.findViewById(R.id.webView_news)).getLastLoadedUrl());
    }

    @Test
    public void failedBindListOffersReload() throws Exception {
        signIn("lol");
        // No lol bind_list reply is registered, so the request fails and the screen shows its
        // network error.
        ManageAccountActivity activity = Robolectric.buildActivity(ManageAccountActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(activity, activity.getString(R.string.network_error)));
        // Exactly one request, so the failure was not retried on its own.
        assertEquals(1, StandIn.requests("GET api2.leaguestats.example/api/lol/account/bind_list/").size());
    }

    /** Opens the lol data entry from the drawer and submits a name on the second server. */
    private static DataInputActivity submitLolName(boolean pickServer) {
        signIn("lol");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_input_data).performClick();
        DataInputActivity activity = Robolectric.buildActivity(DataInputActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Touching the cover view unlocks the server choice; without it submit is refused with the
        // server-and-name toast and nothing is sent, as the next test shows.
        if (pickServer) {
            activity.findViewById(R.id.tv_cover).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        ((Spinner) activity.findViewById(R.id.sp_lol_servers)).setSelection(1);
        // type, from PhoneAndSteamLoginTest, fills the name field.
        type(activity, R.id.et_user, "Ann");
        activity.findViewById(R.id.bt_click_data_input).performClick();
        return activity;
    }

    @Test
    public void lolDataEntryOpensThePlayerWhenReady() throws Exception {
        StandIn.json("http://api2.gamedata.example/ajax/player/input_data/", "{\"status\":\"ok\"}");
        // The state reply reports ready with a player on area us and user id 77; the player screen
        // must open for that id.
        StandIn.json(STATE, "{\"status\":\"ok\",\"result\":\"{\\\"state\\\":\\\"ok\\\",\\\"player_info\\\":{\\\"area_id\\\":\\\"us\\\",\\\"user_id\\\":\\\"77\\\"}}\"}");
        DataInputActivity activity = submitLolName(true);
        // peek leaves the intent in place, so getNextStartedActivity below still gets it.
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerMeActivityLOL.class.getName(), player.getComponent().getClassName());
        assertEquals("77", player.getStringExtra("UID"));
        // One input_data GET carries the area and the typed name as query parameters.
        assertEquals(1, StandIn.requests("GET api2.gamedata.example/ajax/player/input_data/?area_id=us&uname=Ann").size());
    }

    @Test
    public void lolDataEntryNeedsServerAndStopsPollingAfterFiveTries() throws Exception {
        // Without the cover touch the submit is refused locally: a toast appears and no gamedata
        // request is made.
        DataInputActivity refused = submitLolName(false);
        assertEquals(refused.getString(R.string.input_server_and_character_name), ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.requests("GET api2.gamedata.example").isEmpty());
        StandIn.json("http://api2.gamedata.example/ajax/player/input_data/", "{\"status\":\"ok\"}");
        StandIn.json(STATE, "{\"status\":\"ok\",\"msg\":\"Still waiting\",\"result\":\"{\\\"state\\\":\\\"waiting\\\"}\"}");
        submitLolName(true);
        // Each check advances the main looper by 500 ms so the delayed polls fire; the wait ends
        // when the server's msg is toasted.
        StandIn.await(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return "Still waiting".equals(ShadowToast.getTextOfLatestToast());
        });
        // Polling a still-waiting state stops after five input_state requests.
        assertEquals(5, StandIn.requests("GET api2.gamedata.example/ajax/player/input_state/").size());
    }

    @Test
    public void lolDataEntryComesBackWhenTheStateIsRefused() throws Exception {
        StandIn.json("http://api2.gamedata.example/ajax/player/input_data/", "{\"status\":\"ok\"}");
        // A failed state with empty msg and result; the screen must recover rather than keep
        // polling.
        StandIn.json(STATE, "{\"status\":\"failed\",\"msg\":\"\",\"result\":\"\"}");
        DataInputActivity activity = submitLolName(true);
        // The submit button is shown again once the refused state has been handled.
        StandIn.await(() -> activity.findViewById(R.id.bt_click_data_input).isShown());
        // A failed status ends polling after its first request.
        assertEquals(1, StandIn.requests("GET api2.gamedata.example/ajax/player/input_state/").size());
    }

    @Test
    public void owRefreshTellsTheWaitingTime() throws Exception {
        StandIn.json("http://api2.playerdata.example/api/ow/player/refresh_stats/",
                "{\"status\":\"ok\",\"msg\":\"\",\"result\":\"{\\\"refresh_waiting_time\\\":\\\"5 min\\\"}\"}");
        // Built before signIn, so no user is saved and the refresh asks the guest to register
        // first.
        Activity guest = Robolectric.buildActivity(DataInputOWActivity.class).setup().get();
        guest.findViewById(R.id.tv_data_input).performClick();
        assertTrue(StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), guest.getString(R.string.need_register_to_use)));
        signIn("ow");
        DataInputOWActivity activity = Robolectric.buildActivity(DataInputOWActivity.class).setup().get();
        // The tag's # is sent as - in the posted player value, as the last assertion checks.
        type(activity, R.id.et_bn_tag, "Ann#1234");
        activity.findViewById(R.id.tv_data_input).performClick();
        // The waiting time from the reply, 5 min, must appear in the dialog text.
        StandIn.await(() -> StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ready in 5 min"));
        assertEquals(1, StandIn.requests("POST api2.playerdata.example/api/ow/player/refresh_stats/").size());
        assertTrue(StandIn.requests("POST").get(0).contains("player=Ann-1234"));
    }

    @Test
    public void owRefreshFailureSaysSo() throws Exception {
        // No refresh_stats reply is registered, so the request fails and the screen falls back to
        // its network error toast.
        signIn("ow");
        DataInputOWActivity activity = Robolectric.buildActivity(DataInputOWActivity.class).setup().get();
        type(activity, R.id.et_bn_tag, "Ann#1234");
        activity.findViewById(R.id.tv_data_input).performClick();
        StandIn.await(() -> activity.getString(R.string.network_error_please_check_your_network)
                .equals(ShadowToast.getTextOfLatestToast()));
    }
}
