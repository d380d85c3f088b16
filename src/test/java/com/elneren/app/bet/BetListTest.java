/*
 * Checks the betting tab's match list inside the main screen and the full list it links to, under
 * Robolectric with canned replies. list builds one match group with one sub-match, two bet types
 * and the user's bet totals; Bets.bettingTab serves it at LIST and waits for it to show. From
 * there the tests open a match, switch the bet type, reload after failures and page the full list,
 * and they check the recorded requests, their queries and their count. setUp resets StandIn and
 * signs in for dota2 before each test.
 */
package com.elneren.app.bet;

import static com.elneren.app.bet.Bets.o;
import static com.elneren.app.bet.Bets.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.elneren.app.module.bet.BetDetailActivity;
import com.elneren.app.module.bet.BetListAllActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.testsupport.Screens;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The betting tab's match list (ItemBetFragment inside ActivitiesFragment) and the full list. */
@RunWith(RobolectricTestRunner.class)
public class BetListTest {

    /**
     * The match list URL, shared with Bets.bettingTab, which answers it with list().
     */
    static final String LIST = "http://q.app.example/api/bets/get_match_list_v2/3/";

    /**
     * Team info as JSON text, with a logo URL built from the id; BetHistoryTest reuses it for its
     * bet rows.
     */
    static Object team(String id, String tag) {
        return s(o("team_id", id, "tag", tag, "logo", s(o("url", "http://img.example/" + id + ".png"))));
    }

    /**
     * Gives the match list result: group 7 "Grand final" of Red Fox against Blue Owl, holding
     * sub-match 88 "Winner", plus the bet types and the user's totals.
     */
    static Object list() {
        JSONArray matches = new JSONArray();
        // The sub-match has only gain percents for its teams, no names; its sub_title "Winner" is
        // the text clicked to open it.
        matches.add(o("match_id", "88", "progress", "bidding", "progress_desc", "Open", "sub_title", "Winner",
                "end_bid_time", "4102444800", "team1_info", s(o("eitem_gain_percent", "0.8")),
                "team2_info", s(o("eitem_gain_percent", "1.2"))));
        JSONArray groups = new JSONArray();
        groups.add(o("match_id", "7", "title", "Grand final", "progress", "bidding", "progress_desc", "Open",
                "end_bid_time", "4102444800", "team1_info", team("1", "Red Fox"), "team2_info", team("2", "Blue Owl"),
                "matches", s(matches)));
        JSONArray types = new JSONArray();
        // Type 0, value "all", is what the first load asks for; type 1, "Live only", is picked in
        // choosingABetTypeReloadsTheListWithIt.
        types.add(o("desc", "All", "value", "all"));
        types.add(o("desc", "Live only", "value", "live"));
        return o("bet_types", types, "category_list", s(groups), "user_bets_info", s(o("total_price_can_bet", "12.5", "total_price_in_bet", "3")));
    }

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Bets.signIn("dota2");
    }

    @Test
    public void theBettingTabListsMatchesAndOpensOne() throws Exception {
        MainActivity main = Bets.bettingTab();
        assertTrue(StandIn.shows(main, "Blue Owl"));
        assertTrue(StandIn.shows(main, "Grand final"));
        // One load only, with game_type from signIn("dota2"); the query given here is just the
        // start of the full line checked in
        // theMatchListAsksForTheGameTypeAndLanguageAsTwoParameters.
        assertEquals(1, StandIn.requests("GET q.app.example/api/bets/get_match_list_v2/3/?game_type=dota2").size());

        // Clicking the group opens it, and the scroll brings its "Winner" row on screen before the
        // row is clicked.
        Bets.clickText(main, "Grand final");
        Bets.scrollDown(main.getWindow().getDecorView());
        Bets.clickText(main, "Winner");
        Intent detail = Screens.next(main);
        assertEquals(BetDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets the sub-match's id 88, not the group's 7.
        assertEquals("88", detail.getStringExtra("matchId"));
    }

    @Test
    public void choosingABetTypeReloadsTheListWithIt() throws Exception {
        MainActivity main = Bets.bettingTab();

        TextView league = (TextView) main.findViewById(R.id.tv_league);
        Bets.click(league);
        // The bet type chooser is the latest popup window; its list is read from the popup's
        // content view.
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView);
        // Position 1 is "Live only", whose value "live" must end the second request.
        types.performItemClick(null, 1, 1);
        // Choosing a type fires a second list request, which the wait counts.
        StandIn.await(() -> StandIn.requests("GET q.app.example/api/bets/get_match_list_v2/3/").size() == 2);
        assertEquals("Live only", league.getText().toString());
        assertTrue(StandIn.requests("GET q.app.example/api/bets/get_match_list_v2/3/").get(1).endsWith("&bet_type=live"));
    }

    @Test
    public void aFailedListShowsTheReloadView() throws Exception {
        // The main screen is built with no reply set up, so the first load of the betting tab
        // fails.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bets.click(main.findViewById(R.id.rb_3));
        StandIn.await(() -> StandIn.shows(main, main.getString(R.string.network_error)));

        // The next load gets a failed reply carrying a message.
        StandIn.json(LIST, StandIn.failed("Betting is closed"));
        // The reload view's text is network_error followed by click_to_reload.
        Bets.clickText(main, main.getString(R.string.network_error) + main.getString(R.string.click_to_reload));
        StandIn.await(() -> StandIn.shows(main, main.getString(R.string.network_error)));
        assertEquals(2, StandIn.requests("GET q.app.example/api/bets/get_match_list_v2/3/").size());
        // The retry fails too, and its message reaches the user as a toast.
        assertEquals("Betting is closed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMoreFooterOpensTheFullListWhichPagesOn() throws Exception {
        MainActivity main = Bets.bettingTab();
        // The check_more footer is only reachable after scrolling the list to its end.
        Bets.scrollDown(main.getWindow().getDecorView());
        Bets.clickText(main, main.getString(R.string.check_more));
        Intent all = Screens.next(main);
        assertEquals(BetListAllActivity.class.getName(), all.getComponent().getClassName());

        // The full list's reply reuses the category_list text of list(), parsed back into an
        // array.
        JSONArray groups = JSONArray.parseArray(((JSONObject) list()).getString("category_list"));
        StandIn.json("http://api.betapp.example/api/bets/get_all_category/3/", Bets.ok(groups));
        BetListAllActivity activity = Robolectric.buildActivity(BetListAllActivity.class, all).setup().get();
        StandIn.await(() -> StandIn.shows(activity, "Blue Owl"));
        PullToRefreshRecyclerView ptr = (PullToRefreshRecyclerView) activity.findViewById(R.id.prw);
        // Pulling from the end asks for the next page.
        ptr.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ptr.setRefreshing();
        StandIn.await(() -> StandIn.requests("GET api.betapp.example/api/bets/get_all_category/3/").size() == 2);
        List<String> pages = StandIn.requests("GET api.betapp.example/api/bets/get_all_category/3/");
        // Pages step by 30 rows: the first at offset 0, the pull at offset 30.
        assertTrue(pages.get(0).contains("&offset=0&limit=30"));
        assertTrue(pages.get(1).contains("&offset=30&limit=30"));
    }

    @Test
    public void theMatchListAsksForTheGameTypeAndLanguageAsTwoParameters() throws Exception {
        Bets.bettingTab();
        // The language and the default bet type "all" follow the game type in one query.
        assertEquals("GET q.app.example/api/bets/get_match_list_v2/3/?game_type=dota2&lang=zh-cn&bet_type=all",
                StandIn.requests("GET q.app.example/api/bets/get_match_list_v2/3/").get(0));
    }

    @Test
    public void anErrorPageForTheFullListShowsTheReloadView() throws Exception {
        // An HTML error page instead of JSON must still end on the reload view.
        StandIn.json("http://api.betapp.example/api/bets/get_all_category/3/", "<html>502 Bad Gateway</html>");
        Intent all = new Intent(RuntimeEnvironment.getApplication(), BetListAllActivity.class);
        BetListAllActivity activity = Robolectric.buildActivity(BetListAllActivity.class, all).setup().get();
        StandIn.await(() -> StandIn.shows(activity, activity.getString(R.string.network_error)));
    }
}
