/*
 * Robolectric tests of the data tab inside MainActivity. The main screen's rb_2 switches to that
 * tab, which lists the recommended leagues from one league-list reply and can show that reply's
 * finished leagues instead. The tests click views on the main screen and inside the tab, and read
 * the launched intents through the Robolectric shadow of the main activity. dataTab finds the
 * Data2Fragment, so that the second test can search inside the tab alone, where rb_2 is a
 * different button.
 */
package com.elneren.app.dotadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.elneren.app.module.data.Data2Fragment;
import com.elneren.app.module.league.League2Activity;

import com.elneren.app.module.league.PlayerActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.team.TeamActivity;
import com.elneren.app.testsupport.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataHubTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts with no replies and no logged requests from the one before.
        StandIn.reset();
    }

    /** The data tab lists the recommended leagues, and its tiles open the player and team lists. */
    @Test
    public void listsLeaguesAndOpensTiles() throws Exception {
        StandIn.json("http://www.site.example/api/league/get_league_list/",
                "{\"status\":\"ok\",\"result\":{\"recommend\":[{\"league_id\":\"5\",\"name\":\"Spring Cup\",\"match_count\":\"12\"}],\"finished\":[]}}");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On the main screen, rb_2 selects the data tab.
        main.findViewById(R.id.rb_2).performClick();

        StandIn.await(() -> StandIn.shows(main, "Spring Cup"));
        main.findViewById(R.id.ll_data_famous_player).performClick();
        // getNextStartedActivity takes the launched intent off the queue, so the next assertion
        // sees only the team tile's launch.
        assertEquals(PlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ll_data_professional_team).performClick();
        assertEquals(TeamActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** "All" shows the finished leagues of the same reply without asking again; a league row opens the league. */
    @Test
    public void allFilterShowsFinishedLeaguesAndRowsOpenThem() throws Exception {
        // One reply carries both lists: Spring Cup as recommended and Winter Cup as finished.
        StandIn.json("http://www.site.example/api/league/get_league_list/",
                "{\"status\":\"ok\",\"result\":{\"recommend\":[{\"league_id\":\"5\",\"name\":\"Spring Cup\"}],"
                + "\"finished\":[{\"league_id\":\"4\",\"name\":\"Winter Cup\",\"last_time\":\"1500000000\"}]}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_2).performClick();
        StandIn.await(() -> StandIn.shows(main, "Spring Cup"));
        // Later lookups go through the fragment's view because the tab has its own rb_2.
        View tab = dataTab(main).getView();

        // Inside the tab, rb_2 is the All filter.
        tab.findViewById(R.id.rb_2).performClick();
        StandIn.await(() -> StandIn.shows(tab, "Winter Cup"));
        assertFalse(StandIn.shows(tab, "Spring Cup"));
        // last_time is taken as Unix seconds, so 1500000000 must appear as the year 2017.
        assertTrue(StandIn.shows(tab, "2017"));
        // One request in total means the All filter reused the reply it already had.
        assertEquals(1, StandIn.requests("GET www.site.example/api/league/get_league_list/").size());

        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.lv_main)).getRefreshableView();
        // Position 4 counts the list's header rows and must land on the Winter Cup row, which the
        // LEAGUE_ID check confirms.
        list.performItemClick(null, 4, 4);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(League2Activity.class.getName(), next.getComponent().getClassName());
        // The league id is passed as a String extra taken from league_id in the reply.
        assertEquals("4", next.getStringExtra("LEAGUE_ID"));
    }

    /**
     * Returns the first Data2Fragment held by the support fragment manager, and fails the test
     * with an AssertionError when there is none.
     */
    private static Data2Fragment dataTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Data2Fragment) return (Data2Fragment) f;
        }
        throw new AssertionError("no data tab");
    }
}
