package com.elneren.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.discovery.DownloadWebViewImageActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.module.maxaccount.PlayerCardActivity;
import com.elneren.app.module.setting.QuestCenterActivity;
import com.elneren.app.module.team.TeamInfoActivity;
import com.elneren.app.module.webaction.ConfigedActivity;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.module.webaction.WebViewFragment;
import com.elneren.app.testsupport.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Web pages, the bridge calls their links make, the web tab, replay state and configured tabs. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        // Comes after the reset, so the signed-in user is the only state each test begins with.
        // The game_type=dota2 expected in loaded URLs matches this sign-in.
        NewsTest.signIn("dota2");
    }

    /**
     * Opens WebActionActivity with a fixed title and the given URL as extras. It runs the activity
     * to resumed, so the first load has already happened.
     */
    private static WebActionActivity page(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActionActivity.class);
        intent.putExtra("title", "Rules");
        intent.putExtra("pageurl", url);
        return Robolectric.buildActivity(WebActionActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity activity) {
        // webView_news is a pull-to-refresh wrapper. The WebView whose shadow records loads and
        // holds the client is the one inside it.
        return ((PullToRefreshWebView) activity.findViewById(R.id.webView_news)).getRefreshableView();
    }

    /** Hands the page's WebViewClient a link as the page would navigate to it; returns the screen it starts. */
    private static Intent bridge(Activity activity, String link) {
        WebView view = webView(activity);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Every bridge link must be claimed by the client (true). getNextStartedActivity removes
        // the Intent it returns, so each call sees only the start its own link caused, or null if
        // there was none.
        assertTrue(client.shouldOverrideUrlLoading(view, link));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loadsThePageWithTheSignInCookieAndCommonParams() throws Exception {
        WebActionActivity activity = page("http://api2.gamedata.example/api/page/");
        String loaded = shadowOf(webView(activity)).getLastLoadedUrl();
        // Common parameters follow '?&', so the first pair comes after an empty one. The message
        // argument prints the actual URL on failure.
        assertTrue(loaded, loaded.startsWith("http://api2.gamedata.example/api/page/?&game_type=dota2&max__id=42"));
        assertTrue(StandIn.shows(activity, "Rules"));
        // Only the presence of the phone_num key is checked here, not its value.
        assertTrue(CookieManager.getInstance().getCookie(loaded).contains("phone_num="));
    }

    @Test
    public void bridgeLinksOpenTheirScreens() throws Exception {
        WebActionActivity activity = page("http://q.portal.example/api/bets/faq/?");
        // OpenWindow fields are split on '#/': two leading fields (fff, 000) not checked here,
        // then the title, the URL-encoded page URL and the refresh flag. The title and URL arrive
        // decoded (%20 to a space, %3A%2F%2F to ://). The flag is passed on as the string "false".
        Intent window = bridge(activity, "maxjia://OpenWindow#/fff#/000#/My%20Page#/http%3A%2F%2Fq.portal.example%2Fp%2F#/false");
        assertEquals(WebActionActivity.class.getName(), window.getComponent().getClassName());
        assertEquals("My Page", window.getStringExtra("title"));
        assertEquals("http://q.portal.example/p/", window.getStringExtra("pageurl"));
        assertEquals("false", window.getStringExtra("isPullRefresh"));

        // OpenShareWindow has the OpenWindow fields, then share title, share link, description and
        // image URL in that order. The encoded title and description arrive decoded, and the image
        // URL arrives as given.
        Intent shared = bridge(activity, "maxjia://OpenShareWindow#/fff#/000#/T#/http%3A%2F%2Fq.portal.example%2Fs%2F#/true#/Look%20here#/http://s.example/1#/Some%20text#/http://s.example/1.png");
        assertEquals("Look here", shared.getStringExtra("shareTitle"));
        assertEquals("Some text", shared.getStringExtra("shareDesc"));
        assertEquals("http://s.example/1.png", shared.getStringExtra("shareImgUrl"));

        // JSON-bodied calls carry one JSON object after '#/'. With status ok, the field under
        // result becomes an extra, here maxid 9 into max_ids.
        assertEquals("9", bridge(activity, "maxjia://OpenMaxId#/{\"status\":\"ok\",\"result\":{\"maxid\":\"9\"}}").getStringExtra("max_ids"));
        Intent match = bridge(activity, "maxjia://OpenDotaMatchDetail#/{\"status\":\"ok\",\"result\":{\"match_id\":\"77\"}}");
        assertEquals(MatchVIPActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("77", match.getStringExtra("matchid"));
        Intent team = bridge(activity, "maxjia://OpenDotaProfessionTeam#/{\"status\":\"ok\",\"result\":{\"team_id\":\"15\",\"team_name\":\"Wings\"}}");
        assertEquals(TeamInfoActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("Wings", team.getStringExtra("team_name"));
        // PageConfigJson hands its whole JSON text, unchanged, to ConfigedActivity in the json
        // extra.
        Intent config = bridge(activity, "maxjia://PageConfigJson#/{\"status\":\"ok\"}");
        assertEquals(ConfigedActivity.class.getName(), config.getComponent().getClassName());
        assertEquals("{\"status\":\"ok\"}", config.getStringExtra("json"));
        // OpenConfigWindow's pageUrl is URL-encoded inside the JSON, and the started Intent holds
        // it decoded under pageurl.
        Intent configWindow = bridge(activity, "maxjia://OpenConfigWindow#/{\"title\":\"Cup\",\"pageUrl\":\"http%3A%2F%2Fq.portal.example%2Fc%2F\",\"isRefresh\":\"true\"}");
        assertEquals("http://q.portal.example/c/", configWindow.getStringExtra("pageurl"));
        assertEquals(QuestCenterActivity.class.getName(), bridge(activity, "maxjia://OpenTaskWindow").getComponent().getClassName());
        // Written here with three slashes, it still opens the picture viewer. The index and the
        // comma-joined URL list are passed on as given.
        Intent pictures = bridge(activity, "maxjia:///showPictureDetail#/1#/http://i.example/a.png,http://i.example/b.png");
        assertEquals(DownloadWebViewImageActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals("1", pictures.getStringExtra("index"));
        assertEquals("http://i.example/a.png,http://i.example/b.png", pictures.getStringExtra("urls"));
    }

    @Test
    public void bridgeCallsActOnThePageItself() throws Exception {
        WebActionActivity activity = page("http://q.portal.example/api/bets/faq/?");
        // A status other than ok starts no screen, although the link is still claimed by the
        // client.
        assertNull(bridge(activity, "maxjia://OpenMaxId#/{\"status\":\"failed\",\"result\":{\"maxid\":\"9\"}}"));

        bridge(activity, "maxjia://Alert#/Hello%20there");
        // Alert URL-decodes its text, so Hello%20there appears as Hello there in the newest
        // dialog.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(StandIn.shows(alert.getWindow().getDecorView(), "Hello there"));

        bridge(activity, "maxjia://ShareUrl#/News#/http://s.example/2#/Desc#/");
        // ShareUrl reports the share to the server in the background. Waiting for one matching GET
        // shows the report is sent once, with shared_type=normal.
        StandIn.await(() -> StandIn.requests("GET api.app.example/api/activity/task/report_shared/?shared_type=normal").size() == 1);

        bridge(activity, "maxjia://shareToFriends#/{\"applink\":\"http://s.example/app\",\"jumpurl\":\"http://s.example/j\"}");
        // shareToFriends is expected to end in the collect_fail toast, checked right after the
        // call with no wait.
        assertEquals(activity.getString(R.string.collect_fail), ShadowToast.getTextOfLatestToast());

        bridge(activity, "maxjia://closeView");
        // closeView finishes the page activity itself instead of starting another screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAlertWithAStrayPercentShowsTheErrorText() throws Exception {
        WebActionActivity activity = page("http://q.portal.example/api/bets/faq/?");
        // A '%' not followed by two hex digits cannot be URL-decoded. The alert is still expected
        // to show, carrying the error string in place of the text.
        bridge(activity, "maxjia://Alert#/Save 100%");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(StandIn.shows(alert.getWindow().getDecorView(), activity.getString(R.string.error)));
    }

    @Test
    public void pagesOnOtherSitesOpenedByAPageGetNoAccountCookies() throws Exception {
        // Gives the signed-in user a known phone number and key before the page opens, so the
        // cookie values can be matched exactly.
        User user = AppPrefs.loadUser(RuntimeEnvironment.getApplication());
        user.setTelephoneNum("5550100");
        user.setPkey("k7");
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        WebActionActivity activity = page("http://q.portal.example/api/bets/faq/?");
        String own = shadowOf(webView(activity)).getLastLoadedUrl();
        assertTrue(CookieManager.getInstance().getCookie(own).contains("phone_num=5550100"));
        assertTrue(CookieManager.getInstance().getCookie(own).contains("pkey=k7"));

        // Opens a page on another host through the bridge, then builds that activity from the
        // started Intent. Its URL still gets query parameters, but no cookie may exist for it,
        // either after the first load or after reload().
        Intent window = bridge(activity, "maxjia://OpenWindow#/fff#/000#/Other#/http%3A%2F%2Fpages.other.test%2Fp%2F#/true");
        WebActionActivity other = Robolectric.buildActivity(WebActionActivity.class, window).setup().get();
        String loaded = shadowOf(webView(other)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://pages.other.test/p/?"));
        assertNull(CookieManager.getInstance().getCookie(loaded));
        other.reload();
        assertNull(CookieManager.getInstance().getCookie(loaded));

        // A page config whose rootUrl is on the other host must also load its first tab (rootUrl
        // plus path items) with no cookie set.
        Intent config = bridge(activity, "maxjia://PageConfigJson#/{\"status\":\"ok\",\"result\":{\"rootUrl\":\"http://pages.other.test/\","
                + "\"pages\":[{\"name\":\"Items\",\"path\":\"items\"}]}}");
        ConfigedActivity tabs = Robolectric.buildActivity(ConfigedActivity.class, config).setup().get();
        // The tabs appear only after work the test waits for, so the WebView is read once the
        // Items title shows.
        StandIn.await(() -> StandIn.shows(tabs, "Items"));
        WebView first = ((PullToRefreshWebView) tabs.findViewById(R.id.wv)).getRefreshableView();
        assertTrue(shadowOf(first).getLastLoadedUrl().startsWith("http://pages.other.test/items"));
        assertNull(CookieManager.getInstance().getCookie("http://pages.other.test/items"));
    }

    @Test
    public void lolGuestWebTabLoadsTheEventsPageAndFollowsItsLinks() throws Exception {
        // A fresh User with only the game type set is saved, so it is the stored user when
        // MainActivity starts.
        User guest = new User();
        guest.setGametype("lol");
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), guest);
        AppPrefs.loadUser(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rb_3 in the bottom radio group opens the web tab, whose fragment is then found by the
        // tag 2lol.
        main.findViewById(R.id.rg_main).findViewById(R.id.rb_3).performClick();
        android.view.View tab = main.getSupportFragmentManager().findFragmentByTag("2lol").getView();
        WebView view = ((PullToRefreshWebView) tab.findViewById(R.id.webView_news)).getRefreshableView();
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("https://api2.game-portal.example/api/lol/activity/home/?"));
        // Here the page URL in the OpenWindow link is not encoded, yet it must still arrive
        // unchanged in pageurl. The Intent is started from MainActivity, so that activity's shadow
        // holds it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "maxjia://OpenWindow#/fff#/000#/Cup#/http://q.portal.example/c/#/true"));
        Intent window = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActionActivity.class.getName(), window.getComponent().getClassName());
        assertEquals("http://q.portal.example/c/", window.getStringExtra("pageurl"));
    }

    @Test
    public void configuredPageShowsOneWebTabPerPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigedActivity.class);
        // params is a JSON object stored as a string inside the config. Its pairs are appended to
        // each page URL after '?&'. The URL-encoded title is expected to show as Hero data.
        intent.putExtra("json", "{\"status\":\"ok\",\"result\":{\"rootUrl\":\"http://cfg.example/\",\"title\":\"Hero%20data\","
                + "\"params\":\"{\\\"hero\\\":\\\"7\\\"}\",\"pages\":[{\"name\":\"Items\",\"path\":\"items\"},{\"name\":\"Skills\",\"path\":\"skills?x=1\"}]}}");
        ConfigedActivity activity = Robolectric.buildActivity(ConfigedActivity.class, intent).setup().get();
        StandIn.await(() -> StandIn.shows(activity, "Hero data") && StandIn.shows(activity, "Items") && StandIn.shows(activity, "Skills"));
        WebView first = ((PullToRefreshWebView) activity.findViewById(R.id.wv)).getRefreshableView();
        assertEquals("http://cfg.example/items?&hero=7", shadowOf(first).getLastLoadedUrl());
    }

    @Test
    public void configuredPageTakesANumberParam() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigedActivity.class);
        // Here hero is a JSON number, not a string, and the URL must still read hero=7.
        intent.putExtra("json", "{\"status\":\"ok\",\"result\":{\"rootUrl\":\"http://cfg.example/\","
                + "\"params\":\"{\\\"hero\\\":7}\",\"pages\":[{\"name\":\"Items\",\"path\":\"items\"}]}}");
        ConfigedActivity activity = Robolectric.buildActivity(ConfigedActivity.class, intent).setup().get();
        StandIn.await(() -> StandIn.shows(activity, "Items"));
        WebView first = ((PullToRefreshWebView) activity.findViewById(R.id.wv)).getRefreshableView();
        assertEquals("http://cfg.example/items?&hero=7", shadowOf(first).getLastLoadedUrl());
    }

    @Test
    public void matchWebTabAsksForTheReplayAndStartsItsParsing() throws Exception {
        // A missing state with a message should show the message in a tab. It should also store
        // showempty77 = "true" and showemptydesc77 under matchrep, keys ending in the match id.
        StandIn.json("http://api.app.example/api/player/get_replay_state/?match_id=77",
                "{\"status\":\"ok\",\"result\":{\"state\":\"missing\",\"message\":\"No replay yet\"}}");
        StandIn.json("http://api.app.example/api/player/parse_replay/?match_id=77", "{\"status\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchVIPActivity.class);
        intent.putExtra("matchid", "77");
        MatchVIPActivity match = Robolectric.buildActivity(MatchVIPActivity.class, intent).setup().get();
        StandIn.await(() -> StandIn.shows(match, "No replay yet"));
        assertEquals("true", AppPrefs.getPrefValue(match, "matchrep", "showempty77"));
        assertEquals("No replay yet", AppPrefs.getPrefValue(match, "matchrep", "showemptydesc77"));

        // Registers an empty state for the same URL, so the next state request gets that answer.
        StandIn.json("http://api.app.example/api/player/get_replay_state/?match_id=77", "{\"status\":\"ok\",\"result\":{\"state\":\"\"}}");
        // Only the tab showing the message is refreshed. Its iv_refresh click should ask for the
        // state again and start the parse.
        for (android.support.v4.app.Fragment tab : match.getSupportFragmentManager().getFragments()) {
            if (tab instanceof WebViewFragment && StandIn.shows(tab.getView(), "No replay yet")) {
                tab.getView().findViewById(R.id.iv_refresh).performClick();
            }
        }
        // After the empty state, showempty77 becomes "false". The counts then expect one parse
        // call and two state calls: the first load plus the refresh. The recorded URLs carry '?&'
        // before match_id.
        StandIn.await(() -> "false".equals(AppPrefs.getPrefValue(match, "matchrep", "showempty77")));
        assertEquals(1, StandIn.requests("GET api.app.example/api/player/parse_replay/?&match_id=77").size());
        assertEquals(2, StandIn.requests("GET api.app.example/api/player/get_replay_state/?&match_id=77").size());
    }
}
