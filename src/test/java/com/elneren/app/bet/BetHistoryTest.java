/*
 * Drives the bet history screen under Robolectric with canned JSON replies and checks what it
 * shows. The item history is opened from the betting tab's history entry. Its reply carries bet
 * rows, user stats and a gold box, whose popup is read back through the latest popup window. The
 * coin history reads a week's stats instead, and two more cases cover a team with no logo and a
 * history with no reply at all. Every test starts from StandIn.reset and a dota2 sign-in in setUp.
 */
package com.elneren.app.bet;

import static com.elneren.app.bet.Bets.o;
import static com.elneren.app.bet.Bets.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.elneren.app.module.bet.BetHistoryActivity;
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

/** The bet history with its totals, and the gold box reward the reply gives. */
@RunWith(RobolectricTestRunner.class)
public class BetHistoryTest {

    /**
     * Level info as JSON text, since the replies nest it through s as a string field; every
     * history reply in this class carries it.
     */
    static final String LEVEL = s(o("vip_level", "1", "vip_exp", "10", "total_exp", "100"));

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Bets.signIn("dota2");
    }

    /**
     * Starts the history screen directly, without the betting tab; isItemBet picks the item
     * history (true) or the coin history (false), which the tests below show use different
     * endpoints and reply shapes.
     */
    private static BetHistoryActivity open(boolean isItemBet) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BetHistoryActivity.class).putExtra("isItemBet", isItemBet);
        return Robolectric.buildActivity(BetHistoryActivity.class, intent).setup().get();
    }

    @Test
    public void theItemHistoryShowsBetsTotalsAndTheGoldBoxReward() throws Exception {
        MainActivity main = Bets.bettingTab();
        Bets.click(main.findViewById(R.id.rl_bet_history));
        Intent history = Screens.next(main);
        assertEquals(BetHistoryActivity.class.getName(), history.getComponent().getClassName());
        // Opening from the betting tab's entry must set isItemBet to true, so the item history
        // endpoint below is the one asked.
        assertTrue(history.getBooleanExtra("isItemBet", false));

        JSONArray bets = new JSONArray();
        bets.add(o("match_id", "88", "create_time", "1500000000", "price_dollar", "3", "result", "1", "income_dollar", "2.4",
                "selection", "Red Fox", "match_info", s(o("match_id", "88", "desc", "Grand final", "progress", "finish",
                        "progress_desc", "Finished", "quiz_info", s(o("team1_info", BetListTest.team("1", "Red Fox"),
                                "team2_info", BetListTest.team("2", "Blue Owl")))))));
        // The two gained items add up to the popup's reward: 1.5 + 2.25 = 3.75, checked on
        // tv_reward below.
        JSONArray gained = new JSONArray();
        gained.add(o("name", "Golden Axe", "price_dollar", "1.5"));
        gained.add(o("name", "Silver Bow", "price_dollar", "2.25"));
        StandIn.json("http://q.quizapp.example/api/bets/get_bets_history_v2/", Bets.ok(o("level_info", LEVEL,
                "user_stats", s(o("count", "4", "win_rate", "50", "earn_money", "12.34")),
                "history", s(o("show_gold_box", "1", "bet_history", s(bets), "gold_box",
                        s(o("match_desc", "Box of the final", "gain_items", s(gained))))))));
        // Built from the captured intent, so the screen reads the extra the tab set rather than
        // one written by the test.
        BetHistoryActivity activity = Robolectric.buildActivity(BetHistoryActivity.class, history).setup().get();
        StandIn.await(() -> StandIn.shows(activity, "Grand final"));
        // income_dollar "2.4" of a won bet (result "1") is shown signed and with two decimals, as
        // "+2.40".
        assertTrue(StandIn.shows(activity, "+2.40"));
        assertEquals("4", ((TextView) activity.findViewById(R.id.tv_bet_count)).getText().toString());
        assertEquals("50%", ((TextView) activity.findViewById(R.id.tv_win_rate)).getText().toString());
        // earn_money "12.34" is shown with one decimal, as "12.3".
        assertEquals("12.3", ((TextView) activity.findViewById(R.id.tv_total)).getText().toString());

        // The popup shows because show_gold_box is "1"; it is the latest popup window of the
        // application.
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(box.isShowing());
        View content = box.getContentView();
        assertEquals("Box of the final", ((TextView) content.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("3.75", ((TextView) content.findViewById(R.id.tv_reward)).getText().toString());
        // The stored user keeps the "100" coins that signIn saved.
        assertEquals("100", Bets.stored().getMaxcoin());
    }

    @Test
    public void theCoinHistoryShowsTheWeeksStatsAndEachResult() throws Exception {
        JSONArray matches = new JSONArray();
        matches.add(o("match_id", "88", "title", "Grand final", "team_1_tag", "Red Fox", "team_2_tag", "Blue Owl",
                "progress_desc", "Finished", "progress_color", "FF8800",
                "my_bid", s(o("coin", "20", "gain_coin", "30", "state", "win"))));
        // week_stat is passed as an object, not as JSON text through s, unlike the nested fields
        // of the item history.
        StandIn.json("http://q.quizapp.example/api/bets/mcoin/bets_history/", Bets.ok(o("level_info", LEVEL,
                "week_stat", o("coin", "-5", "count", "4", "win_count", "3"), "match_list", s(matches))));
        BetHistoryActivity activity = open(false);
        StandIn.await(() -> StandIn.shows(activity, "Grand final"));
        assertTrue(StandIn.shows(activity, "+30"));
        // The win rate is win_count over count: 3 of 4 gives "75%".
        assertEquals("75%", ((TextView) activity.findViewById(R.id.tv_win_rate)).getText().toString());
        // The coin history asks for its first page, offset 0 with 30 rows.
        assertTrue(StandIn.requests("GET q.quizapp.example/api/bets/mcoin/bets_history/?&offset=0&limit=30").size() == 1);
    }

    @Test
    public void aBetOnATeamWithoutALogoIsListed() throws Exception {
        JSONArray bets = new JSONArray();
        // An open bet (progress "bidding") that is not won, with result "0" and no income_dollar,
        // and no user_stats in the reply.
        bets.add(o("match_id", "88", "create_time", "1500000000", "price_dollar", "3", "result", "0",
                "selection", "Blue Owl", "match_info", s(o("match_id", "88", "desc", "Grand final", "progress", "bidding",
                        "progress_desc", "Open", "quiz_info", s(o("team1_info", BetListTest.team("1", "Red Fox"),
                                "team2_info", s(o("team_id", "2", "tag", "Blue Owl"))))))));
        StandIn.json("http://q.quizapp.example/api/bets/get_bets_history_v2/", Bets.ok(o("level_info", LEVEL,
                "history", s(o("bet_history", s(bets))))));
        BetHistoryActivity activity = open(true);
        // The test passes once the match title shows, so a team without a logo must not keep the
        // row from being listed.
        StandIn.await(() -> StandIn.shows(activity, "Grand final"));
    }

    @Test
    public void aFailedHistoryShowsTheReloadView() throws Exception {
        // No reply is set up in this test, so the history request fails and the network_error text
        // of the reload view must show.
        BetHistoryActivity activity = open(true);
        StandIn.await(() -> StandIn.shows(activity, activity.getString(R.string.network_error)));
    }
}
