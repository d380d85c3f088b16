/*
 * Covers the me home tab of MainActivity for dota2 and csgo users: the bound player, recent games,
 * event entries of other types, the data tiles, cached and failed home loads, the recent-games
 * feed and the timing report. Each test resets StandIn, signs a user in with Me.signIn, registers
 * the home reply for that game's URL and builds MainActivity. The steam sign-in checks follow the
 * started intent into NewsShowActivityOld through loadedPage and compare the URL its WebView
 * loaded, whose sid is the pkey pk1 that signIn stores.
 */
package com.elneren.app.dotame;

import static com.elneren.app.testsupport.StandIn.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.datacsgo.MapListCsgoActivity;
import com.elneren.app.module.discovery.NewsShowActivityOld;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.me.DynamicMessageActivity;
import com.elneren.app.testsupport.Screens;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MeHomeTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /** The dota2 home tab shows the bound player and the recent games of the followed players. */
    @Test
    public void dotaHomeShowsBoundPlayerAndRecentGames() throws Exception {
        // dota2 selects the dota home URL; the csgo tests register a different one.
        Me.signIn("dota2");
        // recent_games is a JSON string with escaped quotes; Bob's kills 3, deaths 1 and assists 8
        // give the 3/1/8 checked below, and Ana comes from bind_info.
        StandIn.json("http://api2.portal.example/api/account/home/", ok("{'account_detail':{'maxid':'42','nickname':'Neo'},"
                + "'bind_info':{'is_verified_steam_id':'0','steam_info':{'steam_id':'7','personaname':'Ana'}},"
                + "'recent_games':'[{\\'steam_id\\':\\'9\\',\\'personaname\\':\\'Bob\\',\\'recent_game\\':{\\'match_id\\':\\'100\\',\\'win\\':\\'1\\',\\'kills\\':\\'3\\',\\'deaths\\':\\'1\\',\\'assists\\':\\'8\\',\\'skill_desc\\':\\'High\\',\\'finish_time\\':\\'1500000000\\',\\'hero_info\\':{\\'img_name\\':\\'axe\\'}}}]'}"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Waits for Bob from the recent games before checking the bound player and the score line.
        StandIn.await(() -> StandIn.shows(activity, "Bob"));
        assertTrue(StandIn.shows(activity, "Ana"));
        assertTrue(StandIn.shows(activity, "3/1/8"));
    }

    /** An event entry of a type the home draws no tile for leaves the rest of the home as it is. */
    @Test
    public void dotaHomeWithAnEventOfAnotherTypeComesUp() throws Exception {
        Me.signIn("dota2");
        // Same account data plus an activity entry of type 1; the home must still show Ana.
        StandIn.json("http://api2.portal.example/api/account/home/", ok("{'account_detail':{'maxid':'42','nickname':'Neo'},"
                + "'bind_info':{'is_verified_steam_id':'0','steam_info':{'steam_id':'7','personaname':'Ana'}},'activity':{'type':'1'}}"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        StandIn.await(() -> StandIn.shows(activity, "Ana"));
    }

    /** The csgo home tab comes up with the bound player. */
    @Test
    public void csgoHomeShowsBoundPlayer() throws Exception {
        Me.signIn("csgo");
        // The csgo reply names the player under name rather than personaname.
        StandIn.json("http://api2.gamedata.example/api/csgo/account/home/", ok("{'account_detail':{'maxid':'42'},"
                + "'bind_info':{'is_verified_steam_id':'1','steam_info':{'steam_id':'7','name':'Cat'}}}"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        StandIn.await(() -> StandIn.shows(activity, "Cat"));
    }

    /** The csgo home, too, comes up beside an event entry of a type it draws no tile for. */
    @Test
    public void csgoHomeWithAnEventOfAnotherTypeComesUp() throws Exception {
        Me.signIn("csgo");
        StandIn.json("http://api2.gamedata.example/api/csgo/account/home/", ok("{'account_detail':{'maxid':'42'},"
                + "'bind_info':{'is_verified_steam_id':'1','steam_info':{'steam_id':'7','name':'Cat'}},'activity':{'type':'1'}}"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        StandIn.await(() -> StandIn.shows(activity, "Cat"));
    }

    /** Without a bound steam id the csgo home offers the sign-in and the data tiles, which open their lists. */
    @Test
    public void csgoHomeWithoutSteamOffersTheDataTiles() throws Exception {
        Me.signIn("csgo");
        // is_verified_steam_id 0 and no steam_info, so the sign-in text is awaited.
        StandIn.json("http://api2.gamedata.example/api/csgo/account/home/", ok("{'account_detail':{'maxid':'42'},'bind_info':{'is_verified_steam_id':'0'}}"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(activity, activity.getString(R.string.sign_in_steam)));

        activity.findViewById(R.id.ll_data_map).performClick();
        // ll_data_map starts MapListCsgoActivity.
        assertEquals(MapListCsgoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The steam sign-in pages of the csgo home, which carry the user's key, load over https. */
    @Test
    public void csgoSteamSignInLoadsOverHttps() throws Exception {
        Me.signIn("csgo");
        StandIn.json("http://api2.gamedata.example/api/csgo/account/home/", ok("{'account_detail':{'maxid':'42'},'bind_info':{'is_verified_steam_id':'0'}}"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(activity, activity.getString(R.string.sign_in_steam)));
        activity.findViewById(R.id.rl_signin_steam).performClick();
        // The page carries sid=pk1, the pkey signIn stores, and must use https.
        assertEquals("https://login.gamedata.example/openid/login/?sid=pk1", loadedPage(activity));
        // rl_nosteamid_touch is a second way into the same sign-in page.
        activity.findViewById(R.id.rl_nosteamid_touch).performClick();
        assertEquals("https://login.gamedata.example/openid/login/?sid=pk1", loadedPage(activity));

        // A new reply with steam_info bound to Cat, for a fresh activity.
        StandIn.json("http://api2.gamedata.example/api/csgo/account/home/", ok("{'account_detail':{'maxid':'42'},"
                + "'bind_info':{'is_verified_steam_id':'0','steam_info':{'steam_id':'7','name':'Cat'}}}"));
        MainActivity bound = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(bound, "Cat"));
        ((View) Screens.withText(bound.getWindow().getDecorView(), bound.getString(R.string.my_account)).getParent()).findViewById(R.id.iv_add).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs what the button click posted, so the page is started before
        // loadedPage reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // The my_account row's add button goes through a dialog whose negative button opens the
        // same sign-in page.
        assertEquals("https://login.gamedata.example/openid/login/?sid=pk1", loadedPage(bound));
    }

    /** Opens the page the home started as the app does and returns the URL its WebView loaded. */
    private static String loadedPage(MainActivity activity) {
        // getNextStartedActivity removes the intent, so each call reads the page started since the
        // last one.
        Intent page = shadowOf(activity).getNextStartedActivity();
        NewsShowActivityOld shown = Robolectric.buildActivity(NewsShowActivityOld.class, page).setup().get();
        // The shadow WebView records the last URL passed to it.
        return shadowOf((WebView) shown.findViewById(R.id.webView_news)).getLastLoadedUrl();
    }

    /** A failed home request shows the account detail cached for the user. */
    @Test
    public void failedHomeShowsTheCachedDetail() throws Exception {
        Me.signIn("dota2");
        // The cached detail is stored under accountdetaildota2 with the phone 5550100 that signIn
        // gives the user; no home reply is registered, and the test treats the request as failed.
        AppPrefs.putPrefValue(RuntimeEnvironment.getApplication(), "accountdetaildota2", "5550100",
                ok("{'account_detail':{'maxid':'42'},'bind_info':{'is_verified_steam_id':'0','steam_info':{'steam_id':'7','personaname':'Cached Ana'}}}"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        StandIn.await(() -> StandIn.shows(activity, "Cached Ana"));
    }

    /** A failed home request with nothing cached offers a reload, which asks again. */
    @Test
    public void failedHomeWithoutCacheOffersReload() throws Exception {
        Me.signIn("dota2");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No home reply is registered, so the reload text of a failed request is awaited.
        String reload = activity.getString(R.string.network_error_click_to_reload);
        StandIn.await(() -> StandIn.shows(activity, reload));

        // Counts the home requests so far, so the check after the click needs exactly one more.
        int asked = StandIn.requests("GET api2.portal.example/api/account/home/").size();
        activity.findViewById(R.id.failView_1).performClick();
        StandIn.await(() -> StandIn.requests("GET api2.portal.example/api/account/home/").size() == asked + 1);
    }

    /** The recent-games feed (started by its manifest entry) lists the followed players' games. */
    @Test
    public void recentGamesFeedListsTheFollowedPlayersGames() throws Exception {
        Me.signIn("dota2");
        // win 0 is expected to show as Lose; the game is match 100.
        StandIn.json("http://api.statsapp.example/api/account/detail_matches/", ok("{'recent_games':" + StandIn.s("[{'steam_id':'9','personaname':'Bob',"
                + "'recent_game':{'match_id':'100','win':'0','kills':'3','deaths':'1','assists':'8','skill_desc':'High','hero_info':{'img_name':'axe'}}}]") + "}"));
        DynamicMessageActivity activity = Robolectric.buildActivity(DynamicMessageActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(activity, "Bob"));
        assertTrue(StandIn.shows(activity, "Lose"));
        activity.findViewById(R.id.rl_follow_player).performClick();
        // The followed-player row starts the match screen with matchid 100.
        assertEquals("100", shadowOf(activity).getNextStartedActivity().getStringExtra("matchid"));
    }

    /** The home's timing report goes to the report host over https, and the debug log holds no phone number. */
    @Test
    public void homeTimingReportGoesOverHttpsWithoutThePhoneInTheLog() throws Exception {
        Me.signIn("csgo");
        StandIn.json("http://api2.gamedata.example/api/csgo/account/home/", ok("{'account_detail':{'maxid':'42'},'bind_info':{'is_verified_steam_id':'0'}}"));
        // debugMode is a static flag, so it is cleared in finally even if the wait fails, keeping
        // it out of other tests.
        GameTypeUtils.debugMode = true;
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // Waits until the timing report reaches the report host.
            StandIn.await(() -> !StandIn.requests("GET www.report.example/usage_report").isEmpty());
        } finally {
            GameTypeUtils.debugMode = false;
        }
        // No cleartext request may carry the usage report.
        for (String line : StandIn.cleartextRequests()) {
            assertFalse(line, line.contains("usage_report"));
        }
        // The netdebug log must not hold the phone 5550100 from signIn.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("netdebug")) {
            assertFalse(item.msg, item.msg.contains("5550100"));
        }
    }

    /** The steam sign-in pages of the dota2 home, which carry the user's key, load over https. */
    @Test
    public void dotaSteamSignInLoadsOverHttps() throws Exception {
        Me.signIn("dota2");
        StandIn.json("http://api2.portal.example/api/account/home/", ok("{'account_detail':{'maxid':'42'},'bind_info':{'is_verified_steam_id':'0'}}"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dota home uses connect_in_steam where csgo uses sign_in_steam.
        StandIn.await(() -> StandIn.shows(activity, activity.getString(R.string.connect_in_steam)));
        activity.findViewById(R.id.rl_signin_steam).performClick();
        // Same https rule, with the dota login host and sid=pk1.
        assertEquals("https://login.portal.example/openid/login/?sid=pk1", loadedPage(activity));

        StandIn.json("http://api2.portal.example/api/account/home/", ok("{'account_detail':{'maxid':'42'},"
                + "'bind_info':{'is_verified_steam_id':'0','steam_info':{'steam_id':'7','personaname':'Ana'}}}"));
        MainActivity bound = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(bound, "Ana"));
        ((View) Screens.withText(bound.getWindow().getDecorView(), bound.getString(R.string.profile)).getParent()).findViewById(R.id.iv_add).performClick();
        // Here the profile row's add button opens the sign-in page directly, with no dialog step
        // as in the csgo home.
        assertEquals("https://login.portal.example/openid/login/?sid=pk1", loadedPage(bound));
    }
}
