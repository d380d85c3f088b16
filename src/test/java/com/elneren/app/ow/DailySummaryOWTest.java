/*
 * Robolectric tests for the OW daily summary screen, which shows one player's heroes and basic
 * stats for a day in one game mode. setUp signs in Ana-1234 on us. open then starts the screen
 * with matching "player", "server" and "gameMode" extras. Replies are registered against the query
 * parameters they should answer, so different modes or days can get different bodies. The
 * band_dataSummary's rb_1 switch makes the screen request quick mode.
 */
package com.elneren.app.ow;

import static com.elneren.app.testsupport.StandIn.ok;
import static com.elneren.app.testsupport.StandIn.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.elneren.app.module.meow.OwDailySummaryActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily summary of the bound player, as the home's daily card opens it. */
@RunWith(RobolectricTestRunner.class)
public class DailySummaryOWTest {
    /**
     * Base address of the daily stats request. The tests add query parameters to pick which
     * request each reply answers.
     */
    static final String URL = "http://api2.gamestats.example/api/ow/player/stats/latest_day_stats/";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        // Signs in the same player and server that the intents carry, so the request's player and
        // server parameters agree with the session.
        Ow.signIn("Ana-1234", "us");
    }

    static OwDailySummaryActivity open(String mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OwDailySummaryActivity.class);
        intent.putExtra("player", "Ana-1234");
        intent.putExtra("server", "us");
        intent.putExtra("gameMode", mode);
        return Robolectric.buildActivity(OwDailySummaryActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheDaysBestHeroAndStats() throws Exception {
        // Nested fields are sent as strings through s, so the screen must parse them a second
        // time. Games_Won 3 and lose 1 are shown as "3/1", and "75.0%" matches 3 won of 4 played.
        StandIn.json(URL + "?player=Ana-1234&mode=ranked", ok("{'latest_day_hero_minstats':" + s("{'best_hero':'mercy','heros':"
                + s("[{'hero':'mercy','stats':" + s("{'Games_Played':'4','Games_Won':'3','lose':'1','kda':'2.5'}") + "}]") + "}")
                + ",'latest_day_minstats':" + s("{'basic_info':" + s("[{'key':'Games Played','value':'40000'},{'key':'Time Played','value':'20000'},"
                + "{'key':'Deaths - Average','value':'70000'},{'key':'Healing Done - Average','value':'90000'}]") + "}") + "}"));
        OwDailySummaryActivity activity = open("ranked");

        // Checks the best hero's name, the win/loss pair, the healing-average label with its "9.0"
        // value, and the win rate together.
        StandIn.await(() -> StandIn.shows(activity, "mercy") && StandIn.shows(activity, "3/1")
                && StandIn.shows(activity, activity.getString(R.string.healing_average)) && StandIn.shows(activity, "9.0") && StandIn.shows(activity, "75.0%"));
    }

    @Test
    public void switchingTheModeAsksForThatMode() throws Exception {
        OwDailySummaryActivity activity = open("ranked");
        // Waits for the first load, counted by the address prefix, before switching. Otherwise the
        // mode request could not be told apart from the initial one.
        StandIn.await(() -> StandIn.requests("GET api2.gamestats.example/api/ow/player/stats/latest_day_stats/").size() == 1);

        // rb_1 in the summary band selects quick mode.
        activity.findViewById(R.id.band_dataSummary).findViewById(R.id.rb_1).performClick();

        // The mode request carries player, server and mode=quick in that order after "?&". Exactly
        // one such request is expected.
        StandIn.await(() -> StandIn.requests("GET api2.gamestats.example/api/ow/player/stats/latest_day_stats/?&player=Ana-1234&server=us&mode=quick").size() == 1);
    }

    @Test
    public void aDayWithoutGamesShowsTheTip() throws Exception {
        // A reply with only a player field stands for a day without games.
        StandIn.json(URL + "?local_day=2017-05-02", ok("{'player':'Ana-1234'}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OwDailySummaryActivity.class);
        intent.putExtra("player", "Ana-1234");
        intent.putExtra("server", "us");
        // A "localTime" extra takes the place of a game mode, and the request then carries it as
        // local_day.
        intent.putExtra("localTime", "2017-05-02");
        OwDailySummaryActivity activity = Robolectric.buildActivity(OwDailySummaryActivity.class, intent).setup().get();

        StandIn.await(() -> StandIn.shows(activity, activity.getString(R.string.no_data)));
        assertEquals(1, StandIn.requests("GET api2.gamestats.example/api/ow/player/stats/latest_day_stats/?&player=Ana-1234&server=us&local_day=2017-05-02").size());
    }

    @Test
    public void anErrorReplyEndsTheLoading() throws Exception {
        // A non-JSON reply must still end the loading state, which the test sees as ll_normalView
        // becoming shown.
        StandIn.json(URL + "?player=Ana-1234", "<html>Bad Gateway</html>");
        OwDailySummaryActivity activity = open("ranked");

        StandIn.await(() -> activity.findViewById(R.id.ll_normalView).isShown());
    }

    @Test
    public void theTipGoesWhenTheOtherModeHasGames() throws Exception {
        // Ranked gets a reply with no games and quick gets one with stats. Because replies match
        // on the mode parameter, each mode's request receives its own body.
        StandIn.json(URL + "?mode=ranked", ok("{'player':'Ana-1234'}"));
        StandIn.json(URL + "?mode=quick", ok("{'latest_day_hero_minstats':" + s("{'heros':[]}") + ",'latest_day_minstats':" + s("{'basic_info':"
                + s("[{'key':'Games Played','value':'2'},{'key':'Time Played','value':'1'},{'key':'Deaths - Average','value':'3'},{'key':'Healing Done - Average','value':'4'}]") + "}") + "}"));
        OwDailySummaryActivity activity = open("ranked");
        StandIn.await(() -> StandIn.shows(activity, activity.getString(R.string.no_data)));

        activity.findViewById(R.id.band_dataSummary).findViewById(R.id.rb_1).performClick();

        StandIn.await(() -> StandIn.shows(activity, activity.getString(R.string.healing_average)));
        // The no-data tip must be removed once the other mode has data, not left beside the stats.
        assertFalse(StandIn.shows(activity, activity.getString(R.string.no_data)));
    }
}
