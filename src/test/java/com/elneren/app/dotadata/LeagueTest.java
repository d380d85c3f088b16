/*
 * Robolectric tests of the league screen, which open() starts with a league id and name as extras.
 * The schedule tab fetches the league's matches and groups them into series. The data tab fetches
 * hero stats for the same league id. Tapping a series that holds one game opens that match
 * directly, and the test reads the launched intent from the activity's shadow.
 */
package com.elneren.app.dotadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elneren.app.module.league.League2Activity;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeagueTest {

    /**
     * The schedule URL uses https, and its request is logged with a query of leagueid, start_time
     * and limit.
     */
    private static final String SCHEDULE = "https://api2.esports-app.example/api/league/get_league_matches/";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    private static League2Activity open() {
        // LEAGUE_ID 77 fills the leagueid query and the hero stats query, and LEAGUE_NAME is shown
        // as the title.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), League2Activity.class)
                .putExtra("LEAGUE_ID", "77").putExtra("LEAGUE_NAME", "Spring Cup");
        return Robolectric.buildActivity(League2Activity.class, intent).setup().get();
    }

    /** The league shows its schedule (series with the winner's score) and, on the data tab, its hero stats. */
    @Test
    public void showsScheduleAndHeroData() throws Exception {
        // One past series, 2 to 1 for Radiant Five, holds a single game; team1_win_count and
        // team2_win_count give the score.
        StandIn.json(SCHEDULE, "{\"status\":\"ok\",\"result\":{\"category_list\":[{\"type\":\"past\",\"start_time\":\"1500000000\","
                + "\"team1_name\":\"Radiant Five\",\"team2_name\":\"Dire Five\",\"team1_win_count\":\"2\",\"team2_win_count\":\"1\","
                + "\"matches\":[{\"type\":\"past\",\"match_id\":\"9\",\"radiant_win\":\"true\",\"count_desc\":\"Game 1\"}]}]}}");
        StandIn.json("http://api.example/api/league/get_league_hero_stats/?league_id=77", "{\"status\":\"ok\",\"result\":"
                + "[{\"hero_info\":{\"hero_name\":\"Axe\",\"img_name\":\"axe\"},\"match_count\":\"12\",\"ban_count\":\"3\",\"kda\":\"2.5\",\"win_rate\":\"50\"}]}");
        League2Activity activity = open();

        StandIn.await(() -> StandIn.shows(activity, "Radiant Five"));
        // The league name from the intent shows on the screen.
        assertTrue(StandIn.shows(activity, "Spring Cup"));
        // The first page asks from start_time 0 with a limit of 30, after a leading ampersand.
        assertEquals(1, StandIn.requests("GET api2.esports-app.example/api/league/get_league_matches/?&leagueid=77&start_time=0&limit=30").size());
        // rb_2 is the data tab, whose hero stats list shows Axe.
        activity.findViewById(R.id.rb_2).performClick();
        StandIn.await(() -> StandIn.shows(activity, "Axe"));
    }

    /** A series of one game opens that match directly when its row is tapped. */
    @Test
    public void singleGameSeriesOpensTheMatch() throws Exception {
        // A live series with one game in matches, which is the case that opens the match directly.
        StandIn.json(SCHEDULE, "{\"status\":\"ok\",\"result\":{\"category_list\":[{\"type\":\"live\",\"start_time\":\"1500000000\","
                + "\"team1_name\":\"Radiant Five\",\"team2_name\":\"Dire Five\",\"matches\":[{\"type\":\"past\",\"match_id\":\"9\"}]}]}}");
        League2Activity activity = open();
        StandIn.await(() -> StandIn.shows(activity, "Radiant Five"));

        android.widget.ExpandableListView list = ((com.handmark.pulltorefresh.library.PullToRefreshExpandableListView)
                activity.findViewById(R.id.elv_main)).getRefreshableView();
        // Turns group 0 into its flat list position, header rows included.
        int first = list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(0));
        // getChildAt takes an index among the visible children, so the first visible position is
        // subtracted from the flat position.
        list.performItemClick(list.getChildAt(first - list.getFirstVisiblePosition()), first, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchVIPActivity.class.getName(), next.getComponent().getClassName());
        // The match id goes out as the String extra matchid.
        assertEquals("9", next.getStringExtra("matchid"));
    }
}
