/*
 * Checks the general player search from the home tab. It covers following, unfollowing or claiming
 * a found player, the guest and empty-result cases, and the search history. Each test serves a
 * canned search reply for "ana" and builds the search screen through search(). playerRow waits for
 * "Ana" to appear and picks the list child that has a follow button. Whether that button follows
 * or claims depends on the saved user: bound() marks the user as bound to a Steam id, and without
 * it the button claims the player. The last test fills the history directly in the app's
 * preferences and checks how a click and a new entry reorder it.
 */
package com.elneren.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.discovery.NewsShowActivityOld;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.me.PlayerMeActivity;
import com.elneren.app.module.search.SearchActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Searching players, following them or claiming one as oneself, and the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The only search address served in this class. Queries other than "ana" get no reply.
     */
    static final String SEARCH = "http://api2.app-host.example/api/search/?q=ana&filter_search_result=0";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        NewsTest.signIn("dota2");
        // Starting from an empty history means the history assertions see only what each test
        // writes.
        AppPrefs.setHistoryChannel("");
    }

    /**
     * Marks the signed-in user as bound and saves it, which makes the row button follow or
     * unfollow instead of claiming.
     */
    private static void bound() {
        User user = MyApplication.getCurrentUser();
        user.setIs_binded_steam_id("true");
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    /**
     * Serves one player, Ana with Steam id 7. The followed flag is "0" or "1" and is put into the
     * JSON as a string.
     */
    private static void servePlayers(String followed) throws Exception {
        StandIn.json(SEARCH, "{\"status\":\"ok\",\"result\":{\"players\":[{\"name\":\"Ana\",\"steam_id\":\"7\",\"followed\":\"" + followed + "\"}]}}");
    }

    /**
     * Builds a new search screen and types the query. It then runs main-looper tasks due within
     * 150 ms, so a delayed search started by the text change has fired before the caller waits for
     * results.
     */
    private static SearchActivity search(String query) throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search_query)).setText(query);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return activity;
    }

    /**
     * Waits for "Ana" to be shown, then returns the first visible list child that holds the follow
     * button (iv_btn). Hero rows and headers lack that button and are skipped. If no child has it,
     * the test fails with "no player row".
     */
    private static View playerRow(SearchActivity activity) throws Exception {
        StandIn.await(() -> StandIn.shows(activity, "Ana"));
        ListView list = (ListView) activity.findViewById(R.id.search_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.iv_btn) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no player row");
    }

    @Test
    public void homeSearchFindsAPlayerAndOpensTheProfile() throws Exception {
        // This reply holds a hero as well as a player, so the test can check that hero rows differ
        // from player rows.
        StandIn.json(SEARCH, "{\"status\":\"ok\",\"result\":{\"heroes\":[{\"name\":\"Axe\",\"img_name\":\"axe\"}],"
                + "\"players\":[{\"name\":\"Ana\",\"steam_id\":\"7\",\"followed\":\"0\"}]}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab's fragment has the tag "0". Its title-bar button starts the search screen.
        main.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.ib_title_right).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());

        SearchActivity activity = search("ana");
        View row = playerRow(activity);
        assertTrue(StandIn.shows(row, "ID:7"));
        row.findViewById(R.id.rl_search_item_layout).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerMeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("7", profile.getStringExtra("steamid"));
        // Opening a profile records the player in the history as JSON, so the stored string
        // contains "steam_id":"7".
        assertTrue(AppPrefs.getHistoryChannel().contains("\"steam_id\":\"7\""));
        // Goes up two parents from the "Axe" text view to reach its row. The row must have no
        // data-input button, which shows that button belongs to player rows only.
        View heroRow = (View) Screens.withText(activity.getWindow().getDecorView(), "Axe").getParent().getParent();
        assertNull(heroRow.findViewById(R.id.bt_input_data));
    }

    @Test
    public void followsAndUnfollowsAPlayer() throws Exception {
        bound();
        servePlayers("0");
        StandIn.json("http://api2.app-host.example/api/account/follow_steam_id/?steam_id=7", "{\"status\":\"ok\"}");
        SearchActivity activity = search("ana");
        playerRow(activity).findViewById(R.id.iv_btn).performClick();
        // The toast text is passed through String.valueOf because it can be null before any toast
        // is shown. The check then compares strings rather than CharSequences.
        StandIn.await(() -> "Follow success".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // A second screen is built against a reply that marks Ana as followed, so the same button
        // now unfollows.
        servePlayers("1");
        StandIn.json("http://api2.app-host.example/api/account/unfollow_steam_id/?steam_id=7", "{\"status\":\"ok\"}");
        SearchActivity again = search("ana");
        playerRow(again).findViewById(R.id.iv_btn).performClick();
        StandIn.await(() -> "Unfollow".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Exactly one unfollow request is expected for id 7.
        assertEquals(1, StandIn.requests("GET api2.app-host.example/api/account/unfollow_steam_id/?steam_id=7").size());
    }

    @Test
    public void unboundUserClaimsThePlayerAsThemselves() throws Exception {
        // bound() is not called, so the user has no Steam id and the button binds id 7 to the
        // account.
        servePlayers("0");
        StandIn.json("http://api2.app-host.example/api/account/bind_steam_id/?steam_id=7", "{\"status\":\"ok\"}");
        SearchActivity activity = search("ana");
        playerRow(activity).findViewById(R.id.iv_btn).performClick();
        // After a successful claim the search screen finishes itself. The user saved in the
        // preferences then reads as bound.
        StandIn.await(activity::isFinishing);
        assertEquals("true", AppPrefs.loadUser(activity).getIs_binded_steam_id());
    }

    @Test
    public void guestIsAskedToSignUpInsteadOfFollowing() throws Exception {
        // Saving and reloading an empty User makes the current user a guest with no account.
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), new User());
        AppPrefs.loadUser(RuntimeEnvironment.getApplication());
        servePlayers("0");
        SearchActivity activity = search("ana");
        playerRow(activity).findViewById(R.id.iv_btn).performClick();
        // For a guest, the button shows a dialog at once and makes no request. The check is that
        // no GET under api/account was recorded at all.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(StandIn.requests("GET api2.app-host.example/api/account").isEmpty());
    }

    @Test
    public void noResultOffersToEnterData() throws Exception {
        // An ok reply whose result is an empty object counts as no result.
        StandIn.json(SEARCH, "{\"status\":\"ok\",\"result\":{}}");
        SearchActivity activity = search("ana");
        StandIn.await(() -> activity.findViewById(R.id.ll_no_result).getVisibility() == View.VISIBLE);
        assertTrue(StandIn.shows(activity, "No result about account ana"));
        activity.findViewById(R.id.bt_input_data).performClick();
        // The no-result button opens the old news page on the history-sharing address, where the
        // user can enter data.
        Intent input = Screens.next(activity);
        assertEquals(NewsShowActivityOld.class.getName(), input.getComponent().getClassName());
        assertEquals("http://api2.app-host.example/api/share_history/", input.getStringExtra("newsuri"));
    }

    @Test
    public void okReplyWithoutResultShowsNoResult() throws Exception {
        // A reply with no result field at all must also end in the no-result view, not an error.
        StandIn.json(SEARCH, "{\"status\":\"ok\"}");
        SearchActivity activity = search("ana");
        StandIn.await(() -> activity.findViewById(R.id.ll_no_result).getVisibility() == View.VISIBLE);
    }

    @Test
    public void historyKeepsTheLastFourPlayersNewestFirstAndClears() throws Exception {
        // The history starts with four players in stored order 1, 2, 3, 4.
        AppPrefs.setHistoryChannel("[{\"name\":\"A\",\"steam_id\":\"1\"},{\"name\":\"B\",\"steam_id\":\"2\"},{\"name\":\"C\",\"steam_id\":\"3\"},{\"name\":\"D\",\"steam_id\":\"4\"}]");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_history).getVisibility());
        android.view.ViewGroup rows = (android.view.ViewGroup) activity.findViewById(R.id.ll_history_listview);
        assertEquals(4, rows.getChildCount());
        // Clicking the third row (Steam id 3) moves that entry to the front and keeps the rest in
        // order, giving 3, 1, 2, 4.
        rows.getChildAt(2).performClick();
        assertTrue(AppPrefs.getHistoryChannel().matches(".*\"3\".*\"1\".*\"2\".*\"4\".*"));

        com.elneren.app.bean.search.SearchPlayerObj newcomer = new com.elneren.app.bean.search.SearchPlayerObj();
        newcomer.setSteam_id("5");
        // Saving a fifth player through the adapter puts it first and drops the oldest entry.
        // Order 3, 1, 2, 4 becomes 5, 3, 1, 2, and id 4 is gone, so at most four entries are kept.
        new com.elneren.app.module.search.SearchListAdapter(activity, activity).saveHistoryChannel(newcomer);
        String history = AppPrefs.getHistoryChannel();
        assertTrue(history, history.matches(".*\"5\".*\"3\".*\"1\".*\"2\".*") && !history.contains("\"4\""));

        // Clearing empties the stored history and hides the whole history block.
        activity.findViewById(R.id.tv_clear_history).performClick();
        assertEquals("", AppPrefs.getHistoryChannel());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_history).getVisibility());
    }
}
