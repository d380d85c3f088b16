/*
 * Drives the team screen under Robolectric. Each test registers JSON replies per URL, opens
 * TeamInfoActivity for team 5 through open(), then waits with StandIn.await until the expected
 * text is on screen. StandIn.reset runs before every test, ahead of any reply a test registers.
 * Screens that the team page starts are read back from the shadow activity and built by hand, so
 * their content can be checked too.
 */
package com.elneren.app.dotadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elneren.app.module.team.TeamHeroInfoActivity;
import com.elneren.app.module.team.TeamInfoActivity;
import com.elneren.app.module.team.TeamLeagueInfoActivity;
import com.elneren.app.testsupport.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    /**
     * One hero row shared by the brief intro and the full hero list; its hero_info.hero_name, Axe,
     * is the text checked on the second tab and on the hero list screen.
     */
    private static final String HERO = "{\"hero_info\":{\"hero_name\":\"Axe\",\"img_name\":\"axe\"},\"match_count\":\"3\",\"kda\":\"2\",\"win_rate\":\"50\"}";
    /**
     * One league row whose league_info is itself a JSON string with escaped quotes, not a nested
     * object; its name, Spring Cup, is what the league checks look for.
     */
    private static final String LEAGUE = "{\"league_info\":\"{\\\"name\\\":\\\"Spring Cup\\\",\\\"leagueid\\\":\\\"77\\\"}\",\"match_count\":\"4\",\"win_rate\":\"75\"}";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    private static TeamInfoActivity open() {
        // team_id 5 matches the team_id=5 in the summary URL the tests register and the id checked
        // on the intent the more-leagues link starts.
        Intent intent = new Intent().putExtra("team_id", "5").putExtra("team_name", "Team Five").putExtra("team_icon", "");
        // setup() takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(TeamInfoActivity.class, intent).setup().get();
    }

    /** The team screen shows its summary and matches, then players, heroes and leagues on the second tab. */
    @Test
    public void showsSummaryMatchesAndBriefIntro() throws Exception {
        // Summary reply: mmr 2100 and the player Ana are the texts awaited and asserted below.
        StandIn.json("http://api2.gamestats.example/api/team/summary/?team_id=5", "{\"status\":\"ok\",\"result\":{\"mmr\":\"2100\","
                + "\"rank\":\"3\",\"match_count\":\"40\",\"win_rate\":\"55\",\"players\":[{\"name\":\"Ana\"}]}}");
        // Match list with one past match against Team Six, the other text the first wait needs.
        StandIn.json("http://api2.gamestats.example/api/league/get_team_matches/", "{\"status\":\"ok\",\"result\":{\"category_list\":"
                + "[{\"type\":\"past\",\"start_time\":\"1500000000\",\"team1_name\":\"Team Five\",\"team2_name\":\"Team Six\",\"league_name\":\"Spring Cup\"}]}}");
        // Brief intro for the second tab: player Bob, the HERO row and the LEAGUE row.
        StandIn.json("http://api2.app.example/api/league/get_team_brief_intro/", "{\"status\":\"ok\",\"result\":{\"player_list\":"
                + "[{\"player_info\":{\"personaname\":\"Bob\"},\"k\":\"5\",\"d\":\"2\",\"a\":\"9\",\"kda\":\"7\"}],\"hero_list\":[" + HERO + "],"
                + "\"league_list\":[" + LEAGUE + "]}}");
        TeamInfoActivity activity = open();

        // Summary and matches come from separate replies, so the wait holds until both 2100 and
        // Team Six are shown before anything is asserted.
        StandIn.await(() -> StandIn.shows(activity, "2100") && StandIn.shows(activity, "Team Six"));
        assertTrue(StandIn.shows(activity, "Ana"));
        // Switches to the second tab; Bob is awaited only after this click.
        activity.findViewById(R.id.rb_2).performClick();
        StandIn.await(() -> StandIn.shows(activity, "Bob"));
        assertTrue(StandIn.shows(activity, "Axe"));
        assertTrue(StandIn.shows(activity, "Spring Cup"));
    }

    /** The "more" links open the team's full hero and league lists. */
    @Test
    public void moreLinksOpenTheFullLists() throws Exception {
        // Empty lists are enough here, since the test needs only the more links and no rows.
        StandIn.json("http://api2.app.example/api/league/get_team_brief_intro/", "{\"status\":\"ok\",\"result\":{\"player_list\":[],"
                + "\"hero_list\":[],\"league_list\":[]}}");
        // Full league list reply for the league screen built below.
        StandIn.json("http://api2.gamestats.example/api/league/get_team_league_info/", "{\"status\":\"ok\",\"result\":{\"league_list\":[" + LEAGUE + "]}}");
        // Full hero list reply for the hero screen built below.
        StandIn.json("http://api2.example/api/league/get_team_hero_info/", "{\"status\":\"ok\",\"result\":{\"hero_list\":[" + HERO + "]}}");
        TeamInfoActivity activity = open();
        activity.findViewById(R.id.rb_2).performClick();
        // Waits until the second tab shows its more-leagues link before clicking it.
        StandIn.await(() -> activity.findViewById(R.id.tv_more_leagues).isShown());

        activity.findViewById(R.id.tv_more_leagues).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call reads the hero
        // intent and not this one.
        Intent leagues = shadowOf(activity).getNextStartedActivity();
        assertEquals("5", leagues.getStringExtra("team_id"));
        // Robolectric does not start the target itself, so the league screen is built from the
        // captured intent.
        TeamLeagueInfoActivity leagueInfo = Robolectric.buildActivity(TeamLeagueInfoActivity.class, leagues).setup().get();
        StandIn.await(() -> StandIn.shows(leagueInfo, "Spring Cup"));

        activity.findViewById(R.id.tv_more_heros).performClick();
        TeamHeroInfoActivity heroInfo = Robolectric.buildActivity(TeamHeroInfoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        StandIn.await(() -> StandIn.shows(heroInfo, "Axe"));
    }

    /** A reply that is no JSON on the overview tab gives the reload view instead of loading forever. */
    @Test
    public void briefIntroReplyThatIsNoJsonShowsTheReloadView() throws Exception {
        StandIn.json("http://api2.gamestats.example/api/team/summary/?team_id=5", "{\"status\":\"ok\",\"result\":{}}");
        StandIn.json("http://api2.gamestats.example/api/league/get_team_matches/", "{\"status\":\"ok\",\"result\":{}}");
        // An HTML body in place of JSON for the brief intro, while summary and matches get ok but
        // empty results.
        StandIn.json("http://api2.app.example/api/league/get_team_brief_intro/", "<html>Bad gateway</html>");
        TeamInfoActivity activity = open();
        activity.findViewById(R.id.rb_2).performClick();
        StandIn.await(() -> StandIn.shows(activity, activity.getString(R.string.click_to_reload)));
    }

    /** Pulling up for older matches when that page is not ok adds no rows. */
    @Test
    public void olderMatchesPageThatIsNotOkAddsNoRows() throws Exception {
        StandIn.json("http://api2.gamestats.example/api/team/summary/?team_id=5", "{\"status\":\"ok\",\"result\":{\"mmr\":\"2100\"}}");
        StandIn.json("http://api2.gamestats.example/api/league/get_team_matches/", "{\"status\":\"ok\",\"result\":{\"category_list\":"
                + "[{\"type\":\"past\",\"start_time\":\"1500000000\",\"team2_name\":\"Team Six\"}]}}");
        // The older-page URL repeats the start_time 1500000000 of the only match on the first
        // page, with limit 30 and direction prev; its reply is StandIn.failed rather than an ok
        // status.
        StandIn.json("http://api2.gamestats.example/api/league/get_team_matches/?team_id=5&start_time=1500000000&limit=30&direction=prev",
                StandIn.failed("no matches"));
        TeamInfoActivity activity = open();
        StandIn.await(() -> StandIn.shows(activity, "2100") && StandIn.shows(activity, "Team Six"));

        PullToRefreshExpandableListView list = (PullToRefreshExpandableListView) activity.findViewById(R.id.elv_main);
        // Pulling from the end asks for older matches.
        list.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // setRefreshing starts the refresh as if the user had pulled.
        list.setRefreshing();
        // Two requests to the match list (first page and older page) and no Loading text mean the
        // failed page has been handled before the count is read.
        StandIn.await(() -> StandIn.requests("GET api2.gamestats.example/api/league/get_team_matches/").size() == 2
                && !StandIn.shows(list, "Loading"));
        // The group count is read from the adapter behind the list after the failed page and must
        // still be 2.
        assertEquals(2, list.getRefreshableView().getExpandableListAdapter().getGroupCount());
    }

    /** A match whose start time has a fractional part is listed. */
    @Test
    public void listsAMatchWithAFractionalStartTime() throws Exception {
        // start_time has a fractional part, .5; the test expects the match to be listed anyway.
        StandIn.json("http://api2.gamestats.example/api/league/get_team_matches/", "{\"status\":\"ok\",\"result\":{\"category_list\":"
                + "[{\"type\":\"future\",\"start_time\":\"1500000000.5\",\"team1_name\":\"Team Five\",\"team2_name\":\"Team Six\"}]}}");
        TeamInfoActivity activity = open();
        StandIn.await(() -> StandIn.shows(activity, "Team Six"));
    }
}
