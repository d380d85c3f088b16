/*
 * Robolectric tests for the player list screens. Each test either registers a JSON reply with
 * StandIn for the screen's request URL or stores a page in AppPrefs, then opens the activity
 * through open with a steamid extra. It waits with StandIn.await until a row or text appears, then
 * may click a row and check the Intent that the shadow activity recorded as started next. setUp
 * runs StandIn.reset and then the signIn call before every test, so each test begins from the same
 * state with a user present. list unwraps each PullToRefreshListView to the inner ListView, whose
 * rows and clicks the tests use.
 */
package com.elneren.app.dotame;

import static com.elneren.app.testsupport.StandIn.ok;
import static com.elneren.app.testsupport.StandIn.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.module.match.match.MatchActivity;
import com.elneren.app.module.me.PlayerHerousedActivity;
import com.elneren.app.module.me.PlayerMatchesActivity;
import com.elneren.app.module.me.PlayerMatchesActivityOld;
import com.elneren.app.module.me.PlayerSteamFriendsActivity;
import com.elneren.app.module.me.PlayerTeammatesActivity;
import com.elneren.app.testsupport.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerListsTest {

    /**
     * Shared hero_info object placed in every row of the replies below, so every match and hero
     * row names the same hero.
     */
    static final String HERO = "'hero_info':{'hero_name':'Axe','img_name':'axe'}";
    /**
     * Two match rows. Match 100 is a loss with rep_state 0 and k/d/a 1/7/4; match 101 is a win
     * with rep_state 1 and k/d/a 9/0/3. The tests look for these k/d/a strings in the rows and
     * expect the rep_state 1 row to open the replay detail.
     */
    static final String MATCHES = s("[{'match_id':'100','win':'0','skill_desc':'High','lobby_type_desc':'Ranked','k':'1','d':'7','a':'4','rep_state':'0'," + HERO + "},"
            + "{'match_id':'101','win':'1','skill_desc':'Normal','lobby_type_desc':'Normal','k':'9','d':'0','a':'3','rep_state':'1'," + HERO + "}]");

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Me.signIn("dota2");
    }

    /**
     * Builds an explicit Intent for the class and reads extras as key/value pairs, so
     * open(X.class, "steamid", "7") puts steamid=7. An odd number of extras throws
     * ArrayIndexOutOfBoundsException on the last key. setup() drives the activity through create,
     * start and resume, so it is visible and has sent its first request when returned.
     */
    static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static ListView list(Activity activity, int id) {
        // findViewById returns the pull-to-refresh wrapper, and getRefreshableView gives the inner
        // ListView that holds the adapter and takes performItemClick. A view of another type under
        // that id would throw ClassCastException.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** The hero pool lists the heroes played; a hero opens the player's matches on it. */
    @Test
    public void heroPoolOpensTheMatchesOnAHero() throws Exception {
        // The hero pool reply holds one hero with id 2, and the screen must render its averages as
        // 5.2/3.1/10.4.
        StandIn.json("http://api2.app.example/api/player/heroes/?steam_id=7", ok("{'hero_used_info':" + s("[{'hero_id':'2','k':'5.2','d':'3.1','a':'10.4','win':'0.6'," + HERO + "}]") + "}"));
        PlayerHerousedActivity activity = open(PlayerHerousedActivity.class, "steamid", "7");
        ListView heroes = list(activity, R.id.listview_heroused);
        StandIn.await(() -> Me.rowHolds(heroes, "5.2/3.1/10.4"));

        // Position 1 is the first hero row, in the same way that position 2 reaches the second
        // match in the match history test; the view passed is null.
        heroes.performItemClick(null, 1, 1);
        // getNextStartedActivity returns and removes the next recorded Intent, so the extras
        // checked below come from this click.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerMatchesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("heroid"));
        assertEquals("Axe", next.getStringExtra("heroname"));
    }

    /** The match history lists the matches; a parsed replay opens the replay detail, others the basic one. */
    @Test
    public void matchHistoryOpensTheMatchDetail() throws Exception {
        // First page of the history: offset 0 with limit 30.
        StandIn.json("http://api.statsapp.example/api/player/matches/?steam_id=7&offset=0&limit=30", ok("{'matches':" + MATCHES + "}"));
        PlayerMatchesActivityOld activity = open(PlayerMatchesActivityOld.class, "steamid", "7");
        ListView matches = list(activity, R.id.listview_matches);
        StandIn.await(() -> Me.rowHolds(matches, "9/0/3"));

        // Row 1 is match 100 with rep_state 0 and must open the basic MatchActivity.
        matches.performItemClick(null, 1, 1);
        assertEquals(MatchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Row 2 is match 101 with rep_state 1. Because the previous Intent was already consumed,
        // this check sees only the second click, which must carry matchid 101.
        matches.performItemClick(null, 2, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchVIPActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("matchid"));
    }

    /** A calendar day asks for that day's matches and shows the day's overview. */
    @Test
    public void dayOfTheCalendarShowsItsOverview() throws Exception {
        // With a date extra, the request goes to daily_matches and adds date to the same offset
        // and limit. The match_count of 17 is the text the test waits for.
        StandIn.json("http://api.statsapp.example/api/player/daily_matches/?steam_id=7&offset=0&limit=30&date=1500000000",
                ok("{'match_count':'17','win_rate':'0.7','matches':" + MATCHES + "}"));
        PlayerMatchesActivityOld activity = open(PlayerMatchesActivityOld.class, "steamid", "7", "date", "1500000000");

        StandIn.await(() -> StandIn.shows(activity, "17"));
    }

    /** A failed page falls back to the same page cached for the player. */
    @Test
    public void failedPageFallsBackToTheCache() throws Exception {
        // No reply is registered for the match URL; only a body stored under PLAYERMATCHES030 for
        // player 7 exists. The list must still fill from it, with the 9/0/3 row of match 101.
        AppPrefs.putPrefValue(RuntimeEnvironment.getApplication(), "PLAYERMATCHES030", "7", ok("{'matches':" + MATCHES + "}"));
        PlayerMatchesActivityOld activity = open(PlayerMatchesActivityOld.class, "steamid", "7");

        StandIn.await(() -> Me.rowHolds(list(activity, R.id.listview_matches), "9/0/3"));
    }

    /** One hero's page shows the player's record on it and his matches with it. */
    @Test
    public void oneHeroShowsRecordAndMatches() throws Exception {
        // Per-hero request with hero_id 2. The count of 42 must appear, along with the heroname
        // extra and the 1/7/4 row of match 100.
        StandIn.json("http://api2.example/api/player/matches/?steam_id=7&hero_id=2&offset=0&limit=30", ok("{'count':'42','win_rate':'55','matches':" + MATCHES + "}"));
        PlayerMatchesActivity activity = open(PlayerMatchesActivity.class, "steamid", "7", "heroid", "2", "heroname", "Axe");

        StandIn.await(() -> StandIn.shows(activity, "42"));
        assertTrue(StandIn.shows(activity, "Axe"));
        assertTrue(Me.rowHolds(list(activity, R.id.listview_matches), "1/7/4"));
        // Opening the page must also send exactly one GET to peak_list for this player and hero,
        // even though no tab is clicked. Requests are matched as method plus host and path,
        // without the scheme.
        assertEquals(1, StandIn.requests("GET api2.stats.example/api/player/peak_list/?steam_id=7&hero_id=2").size());
    }

    /** A reply that is no JSON on one hero's record tab gives the reload view instead of loading forever. */
    @Test
    public void oneHeroRecordReplyThatIsNoJsonShowsTheReloadView() throws Exception {
        StandIn.json("http://api2.example/api/player/matches/?steam_id=7&hero_id=2&offset=0&limit=30", ok("{'count':'42','win_rate':'55','matches':" + MATCHES + "}"));
        // The peak_list endpoint answers with an HTML body passed as a bare string, not through
        // ok.
        StandIn.json("http://api2.stats.example/api/player/peak_list/?steam_id=7&hero_id=2", "<html>Bad gateway</html>");
        PlayerMatchesActivity activity = open(PlayerMatchesActivity.class, "steamid", "7", "heroid", "2", "heroname", "Axe");
        // rb_2 is the tab that shows the peak_list data. The test then waits for the
        // click_to_reload text.
        activity.findViewById(R.id.rb_2).performClick();

        StandIn.await(() -> StandIn.shows(activity, activity.getString(R.string.click_to_reload)));
    }

    /** The friends list shows each friend with the state the summary URL reports. */
    @Test
    public void friendsShowTheirState() throws Exception {
        // The friends reply carries a summary_url, and the screen must ask that URL for the
        // friends' states.
        StandIn.json("http://api.gamestats.example/api/player/steam_friends/?steam_id=7&offset=0&limit=30", ok("{'summary_url':'http://api2.app.example/api/steam/summary/',"
                + "'steam_friends':" + s("[{'friends_steam_id':'100','personaname':'Dan'}]") + "}"));
        // The summary reply goes through q rather than ok and lists one player with personastate
        // 0, which the friend row must show as Offline.
        StandIn.json("http://api2.app.example/api/steam/summary/", StandIn.q("{'response':{'players':[{'steamid':'76561197960265828','personastate':'0'}]}}"));
        PlayerSteamFriendsActivity activity = open(PlayerSteamFriendsActivity.class, "steamid", "7");

        ListView friends = list(activity, R.id.listview_steam_friends);
        StandIn.await(() -> Me.rowHolds(friends, "Offline"));
        assertTrue(Me.rowHolds(friends, "Dan"));
    }

    /** The teammates tab's "more" lists all the player's teammates. */
    @Test
    public void allTeammatesAreListed() throws Exception {
        // The teamplayers_stats reply holds one teammate, account 9, whose personaname must appear
        // as a row.
        StandIn.json("http://api.gamestats.example/api/player/teamplayers_stats/?steam_id=7", ok("{'match_our_teammates':"
                + s("[{'count':'4','win':'0.5','account_info':{'account_id':'9','personaname':'Cid'}}]") + "}"));
        PlayerTeammatesActivity activity = open(PlayerTeammatesActivity.class, "steamid", "7");

        StandIn.await(() -> Me.rowHolds(list(activity, R.id.listview_teammates), "Cid"));
    }
}
