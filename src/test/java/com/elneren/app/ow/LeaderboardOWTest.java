/*
 * Robolectric tests for the OW player leaderboard. It loads once with the default filters from the
 * reply, shows each player's row, and sends a new request when a sub-category stat is picked from
 * the filter popup. setUp registers the BOARD reply for every test, and individual tests may
 * register a changed body over it. open builds the screen from its own getIntent. Row taps and
 * filter picks are checked through the started intent or the recorded request.
 */
package com.elneren.app.ow;

import static com.elneren.app.testsupport.StandIn.ok;
import static com.elneren.app.testsupport.StandIn.s;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.elneren.app.module.dataow.PlayerLeaderboardOWActivity;
import com.elneren.app.testsupport.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The player leaderboard, its default filters and a filter choice. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardOWTest {
    /**
     * Filters, one player and one rating bucket. sub_catagory_ranked names heroes as the default
     * category and lists two stats, Kills and Deaths, that the popup offers.
     */
    static final String BOARD = ok("{'filters':" + s("{'server':" + s("[{'key':'us','desc':'America'}]")
            + ",'game_mode':" + s("[{'key':'ranked','desc':'Competitive'}]") + ",'catagory':" + s("[{'key':'heroes','desc':'Hero stats'}]")
            + ",'sub_catagory_ranked':{'_default':'heroes','_fitler':{'heroes':[{'key':'kills','desc':'Kills'},{'key':'deaths','desc':'Deaths'}]}}}")
            + ",'players':" + s("[{'player':'Bob-77','server':'us','value':'12.345'}]")
            + ",'skill_rating_distribution':" + s("[{'skill_rating':'30','count':'9','percentile':'2.5'}]") + "}");

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        StandIn.json("http://api.example/api/ow/player/leaderboards/", BOARD);
    }

    static PlayerLeaderboardOWActivity open() {
        return Robolectric.buildActivity(PlayerLeaderboardOWActivity.class,
                PlayerLeaderboardOWActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    @Test
    public void showsThePlayersUnderTheDefaultFilters() throws Exception {
        PlayerLeaderboardOWActivity activity = open();

        // "Bob-77" is shown as "Bob#77", and the value 12.345 as "12.3". Each default filter's
        // description is shown too.
        StandIn.await(() -> StandIn.shows(activity, "Bob#77") && StandIn.shows(activity, "12.3") && StandIn.shows(activity, "America")
                && StandIn.shows(activity, "Competitive") && StandIn.shows(activity, "Hero stats") && StandIn.shows(activity, "Kills"));
        // The first load makes exactly one request.
        assertEquals(1, StandIn.requests("GET api.example/api/ow/player/leaderboards/").size());

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_main)).getRefreshableView();
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first), first, 0);
        Intent player = shadowOf(activity).getNextStartedActivity();
        // The tap passes the player's original "Bob-77" form, not the displayed one.
        assertEquals("Bob-77", player.getStringExtra("player"));
    }

    @Test
    public void aBarWithoutAPercentileIsDrawn() throws Exception {
        // Blanks the percentile field in the reply. The test only requires the list to still
        // render.
        StandIn.json("http://api.example/api/ow/player/leaderboards/", BOARD.replace("2.5", ""));
        PlayerLeaderboardOWActivity activity = open();
        StandIn.await(() -> StandIn.shows(activity, "Bob#77"));
    }

    @Test
    public void choosingAnotherStatAsksForIt() throws Exception {
        PlayerLeaderboardOWActivity activity = open();
        StandIn.await(() -> StandIn.shows(activity, "Kills"));

        activity.findViewById(R.id.tv_sub_catagory).performClick();
        // The stat choices live in the popup window that the tap opens, in its gv_filter grid.
        GridView stats = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_filter);
        // Waits for both stats to be laid out before tapping the second one.
        StandIn.await(() -> stats.getChildCount() == 2);
        stats.getChildAt(1).findViewById(R.id.rb_filter).performClick();

        // Choosing Deaths asks again with the current server, mode and category plus
        // sub_catagory=deaths.
        StandIn.await(() -> StandIn.requests("GET api.example/api/ow/player/leaderboards/?&server=us&mode=ranked&catagory=heroes&sub_catagory=deaths").size() == 1);
    }
}
