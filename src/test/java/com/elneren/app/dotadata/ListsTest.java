/*
 * Robolectric tests of several list screens: teams, famous players, the three-tab professional
 * screen, all leagues and a league's matches. Each test gives the replies, builds the activity,
 * waits for a name from the reply, and then checks a launched intent or a second open. The team
 * list is kept in preferences, so a second open makes no request. TEAMS and the league list reply
 * are shared by the list screens and the tabs that show the same data.
 */
package com.elneren.app.dotadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.elneren.app.module.famousplayer.FamousPlayerActivity;
import com.elneren.app.module.league.League2Activity;
import com.elneren.app.module.league.LeagueActivity;
import com.elneren.app.module.league.LeagueMatchActivity;
import com.elneren.app.module.league.PlayerActivity;
import com.elneren.app.module.team.TeamActivity;
import com.elneren.app.module.team.TeamInfoActivity;
import com.elneren.app.testsupport.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * The team list and the professional screen's team tab use this same URL.
     */
    private static final String TEAMS = "http://api.example/api/team/list/";
    /**
     * logo is empty and tag is the name that the tests look for.
     */
    private static final String TEAM_REPLY = "{\"status\":\"ok\",\"result\":[{\"team_id\":\"5\",\"mmr\":\"2100\",\"mmr_percent\":\"80\","
            + "\"team_info\":{\"tag\":\"Team Five\",\"logo\":\"\"}}]}";

    @Before
    public void setUp() throws Exception {
        // Each test starts with no replies and no logged requests, so each request count covers
        // one test only.
        StandIn.reset();
    }

    /** The team list shows the teams and a row opens that team. */
    @Test
    public void teamListOpensATeam() throws Exception {
        StandIn.json(TEAMS, TEAM_REPLY);
        TeamActivity activity = Robolectric.buildActivity(TeamActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(activity, "Team Five"));

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview_team)).getRefreshableView();
        // Position 3 counts the list's header rows and must land on the Team Five row, which the
        // team_id check confirms.
        list.performItemClick(null, 3, 3);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamInfoActivity.class.getName(), next.getComponent().getClassName());
        // team_id is passed as a String extra.
        assertEquals("5", next.getStringExtra("team_id"));
    }

    /** The first page of teams is kept in prefs: a second open shows it without a request. */
    @Test
    public void teamListSecondOpenUsesTheCache() throws Exception {
        StandIn.json(TEAMS, TEAM_REPLY);
        TeamActivity first = Robolectric.buildActivity(TeamActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(first, "Team Five"));
        TeamActivity second = Robolectric.buildActivity(TeamActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(second, "Team Five"));
        // One GET across both opens shows that the second open read the kept first page.
        assertEquals(1, StandIn.requests("GET api.example/api/team/list/").size());
    }

    /** The famous-player list (data tile) and the three-tab professional screen show players, teams and leagues. */
    @Test
    public void famousPlayersAndProfessionalTabs() throws Exception {
        // The famous-player list reads the verified players, each with an account id and a name.
        StandIn.json("http://api2.gamedata.example/api/player/verified_list/", "{\"status\":\"ok\",\"result\":[{\"account_id\":\"7\",\"name\":\"Ana\"}]}");
        StandIn.json(TEAMS, TEAM_REPLY);
        StandIn.json("http://api2.example/api/league/list/", "{\"status\":\"ok\",\"result\":[{\"leagueid\":\"77\",\"name\":\"Spring Cup\",\"match_count\":\"12\"}]}");
        PlayerActivity players = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(players, "Ana"));

        FamousPlayerActivity pro = Robolectric.buildActivity(FamousPlayerActivity.class).setup().get();
        // The professional screen's first tab shows the teams from TEAMS.
        StandIn.await(() -> StandIn.shows(pro, "Team Five"));
        // rb_3 is the league tab, which reads the league list reply.
        pro.findViewById(R.id.rb_3).performClick();
        StandIn.await(() -> StandIn.shows(pro, "Spring Cup"));
    }

    /** The all-leagues screen lists leagues from its layout's fragment; a tile opens the league. */
    @Test
    public void allLeaguesOpenALeague() throws Exception {
        StandIn.json("http://api2.example/api/league/list/", "{\"status\":\"ok\",\"result\":[{\"leagueid\":\"77\",\"name\":\"Spring Cup\",\"match_count\":\"12\"}]}");
        LeagueActivity activity = Robolectric.buildActivity(LeagueActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(activity, "Spring Cup"));

        // The leagues are drawn by the fragment declared in the layout, into this grid.
        GridView grid = activity.findViewById(R.id.gv_leagues);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(League2Activity.class.getName(), next.getComponent().getClassName());
        // leagueid from the reply goes out as LEAGUE_ID.
        assertEquals("77", next.getStringExtra("LEAGUE_ID"));
    }

    /** A league's match list shows each match's teams and winner. */
    @Test
    public void leagueMatchesShowTheWinner() throws Exception {
        // radiant_win is true, so Radiant's Team Five is the winner.
        StandIn.json("http://api.esports-app.example/api/league/matches/", "{\"status\":\"ok\",\"result\":[{\"match_id\":\"9\","
                + "\"radiant_win\":\"true\",\"radiant_team_info\":{\"tag\":\"Team Five\"},\"dire_team_info\":{\"tag\":\"Team Six\"}}]}");
        // This screen reads the extras LeagueID and LeagueName, not the LEAGUE_ID keys that
        // League2Activity uses.
        Intent intent = new Intent().putExtra("LeagueID", "77").putExtra("LeagueName", "Spring Cup");
        LeagueMatchActivity activity = Robolectric.buildActivity(LeagueMatchActivity.class, intent).setup().get();
        StandIn.await(() -> StandIn.shows(activity, "Team Six"));
        // The winner's tag is followed directly by the win string, with no space.
        assertTrue(StandIn.shows(activity, "Team Five" + activity.getString(R.string.win)));
    }
}
