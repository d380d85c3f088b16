/*
 * Checks the weekly betting rankings and the coin ranking under Robolectric with canned replies.
 * The weekly screen is opened from the betting tab, loads the daily, gain and loss lists in one
 * reply and the coin ranking in another, and its tabs are switched by their shown titles. Other
 * tests cover a failed load with a reload click, and a coin ranking screen that still shows its
 * last ranking once no reply is set up.
 */
package com.elneren.app.bet;

import static com.elneren.app.bet.Bets.o;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.elneren.app.module.bet.BetWeeklyRankActivity;
import com.elneren.app.module.bet.McoinRankActivity;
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

/** The weekly betting rankings and the coin ranking. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    /**
     * Weekly rankings URL, answered with the daily, gain and lost lists in one reply.
     */
    static final String WEEKLY = "http://api.wagerhub.example/api/bets/get_weekly_rankings_v2/";

    /**
     * A coin ranking reply with one row, "Cy Rich" holding 9000; several tests reuse it.
     */
    static final String COINS = Bets.ok(one("nickname", "Cy Rich", "gold", "9000"));

    /**
     * A one-row array of the given key/value pairs.
     */
    static JSONArray one(Object... pairs) {
        JSONArray list = new JSONArray();
        list.add(o(pairs));
        return list;
    }

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Bets.signIn("dota2");
    }

    /**
     * Clicks the tab whose title shows and runs the main looper's pending work, without the 500 ms
     * that Bets.click idles for.
     */
    private static void tab(Activity activity, String title) {
        Screens.withText(activity.getWindow().getDecorView(), title).performClick();
        Bets.idle();
    }

    @Test
    public void theRankingOpensFromTheListAndSwitchesBetweenItsTabs() throws Exception {
        MainActivity main = Bets.bettingTab();
        Bets.click(main.findViewById(R.id.rl_bet_spec));
        Intent rank = Screens.next(main);
        assertEquals(BetWeeklyRankActivity.class.getName(), rank.getComponent().getClassName());

        StandIn.json("http://api.wagerhub.example/api/bets/mcoin/rankings/", COINS);
        // Only the gain row has user_level_info, so only it can show a level.
        StandIn.json(WEEKLY, Bets.ok(o("daily_ranking", one("nickname", "Di Daily", "income", "5"),
                "gain", one("nickname", "Ana Top", "income", "120.5", "user_level_info", o("level", "5")), "lost", one("nickname", "Bo Low", "income", "-40"))));
        BetWeeklyRankActivity activity = Robolectric.buildActivity(BetWeeklyRankActivity.class, rank).setup().get();
        StandIn.await(() -> StandIn.shows(activity, "Ana Top"));
        // Level 5 of the gain row is shown as "Lv.5".
        assertTrue(StandIn.shows(activity, "Lv.5"));
        tab(activity, "Loss");
        assertTrue(StandIn.shows(activity, "Bo Low"));
        // The Loss tab replaces the gain list rather than adding to it.
        assertFalse(StandIn.shows(activity, "Ana Top"));
        tab(activity, "Coins");
        // The Coins tab shows the COINS reply set up above.
        assertTrue(StandIn.shows(activity, "9000"));
        tab(activity, "Today");
        assertTrue(StandIn.shows(activity, "Di Daily"));
    }

    @Test
    public void aFailedRankingWithNothingSavedShowsTheReloadView() throws Exception {
        // No intent extras and no replies, so the weekly load fails and the reload view shows.
        BetWeeklyRankActivity activity = Robolectric.buildActivity(BetWeeklyRankActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(activity, activity.getString(R.string.network_error)));
    }

    @Test
    public void aCoinOnlyRankingReloadsTheCoinRanking() throws Exception {
        // Signs in again, switching the game type to csgo; the intent asks for the coin ranking
        // only.
        Bets.signIn("csgo");
        Intent coins = new Intent(RuntimeEnvironment.getApplication(), BetWeeklyRankActivity.class).putExtra("isItemBet", false);
        BetWeeklyRankActivity activity = Robolectric.buildActivity(BetWeeklyRankActivity.class, coins).setup().get();
        StandIn.await(() -> StandIn.shows(activity, activity.getString(R.string.network_error)));
        StandIn.json("http://api.wagerhub.example/api/bets/mcoin/rankings/", COINS);
        // The reply is set up only after the failure, so clicking the reload view has to send a
        // new request.
        Bets.click(activity.findViewById(R.id.failView));
        StandIn.await(() -> StandIn.shows(activity, "Cy Rich"));
    }

    @Test
    public void theCoinRankingShowsTheLastOneWhenTheRequestFails() throws Exception {
        // McoinRankActivity asks a different host than the weekly screen's coin tab.
        StandIn.json("http://api.example/api/bets/mcoin/rankings/", COINS);
        McoinRankActivity first = Robolectric.buildActivity(McoinRankActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(first, "Cy Rich"));
        assertTrue(StandIn.shows(first, "9000"));

        // After StandIn.reset no coin reply is set up, so the second screen's "Cy Rich" must come
        // from what the first one kept.
        StandIn.reset();
        McoinRankActivity later = Robolectric.buildActivity(McoinRankActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(later, "Cy Rich"));
    }
}
