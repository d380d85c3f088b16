/*
 * Tests the lol player's list pages reached from the player screen under Robolectric. They cover
 * all matches with a ranked filter, all heroes played with a sort and one hero's own matches, and
 * teammates on both sides. setUp saves a signed-out lol user and serves the player summary through
 * PlayerLOLTest.serveSummary, so each test can open player 42 in area na. Responses nest lists as
 * JSON strings where the app expects them, so those lists are escaped twice.
 */
package com.elneren.app.lolcsgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elneren.app.module.matchlol.MatchActivityLOL;
import com.elneren.app.module.matchlol.UsedHeroDetailActivity;
import com.elneren.app.module.melol.PlayerHerousedActivityLOL;
import com.elneren.app.module.melol.PlayerMatchesActivityLOL;
import com.elneren.app.module.melol.PlayerMeActivityLOL;
import com.elneren.app.module.melol.PlayerTeammatesActivityLOL;
import com.elneren.app.testsupport.Screens;
import com.elneren.app.testsupport.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchesLOLTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Games.user("lol", false, "", "");
        PlayerLOLTest.serveSummary();
    }

    /**
     * The ListView is taken from inside a PullToRefreshListView. The row's index doubles as its
     * id, and the helper returns the started intent, or null if none was started.
     */
    private static Intent clickRow(Activity activity, int listId, int position) {
        ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** "more" under the recent games lists the player's matches; a filter asks again; a row opens the match. */
    @Test
    public void listsTheMatchesAndFilters() throws Exception {
        StandIn.json("http://api.matchdata.example/ajax/player/matches/?area_id=na&uid=42&offset=0",
                StandIn.ok("[{\"game_id\":\"9\",\"kda\":\"4.25\",\"win\":\"1\"}]"));
        PlayerMeActivityLOL player = PlayerLOLTest.open("na", "42");
        // 321 comes from the served summary, so waiting for it ensures the player screen has
        // loaded before its more link is followed.
        StandIn.await(() -> StandIn.shows(player, "321"));
        PlayerMatchesActivityLOL matches = Screens.follow(player, R.id.rl_matcheslist_more, PlayerMatchesActivityLOL.class);

        StandIn.await(() -> StandIn.shows(matches, "4.25"));
        // The recorded request carries limit=30 and type=all beyond the URL whose response was
        // set. The ranked filter is expected to change type to rank.
        assertEquals(1, StandIn.requests("GET api.matchdata.example/ajax/player/matches/?area_id=na&uid=42&offset=0&limit=30&type=all").size());
        matches.findViewById(R.id.filter_ranked).performClick();
        StandIn.await(() -> StandIn.requests("GET api.matchdata.example/ajax/player/matches/?area_id=na&uid=42&offset=0&limit=30&type=rank").size() == 1);
        // Child 1 is expected to be the single served match, game 9. Its id and the player's area
        // travel to the match screen as gameid and areaID.
        Intent match = clickRow(matches, R.id.listview_matches, 1);
        assertEquals(MatchActivityLOL.class.getName(), match.getComponent().getClassName());
        assertEquals("9", match.getStringExtra("gameid"));
        assertEquals("na", match.getStringExtra("areaID"));
    }

    /** "more" under the heroes lists every hero played, a header sorts it; a hero opens its matches. */
    @Test
    public void listsTheHeroesUsedAndOpensOne() throws Exception {
        StandIn.json("http://api2.statsapp.example/ajax/player/heroes/?area_id=na&uid=42",
                StandIn.ok("[{\"id\":\"7\",\"match_count\":\"88\",\"cs\":\"150\",\"kda\":\"2\",\"win_rate_desc\":\"50\"},"
                        + "{\"id\":\"8\",\"match_count\":\"12\",\"cs\":\"210\",\"kda\":\"3\",\"win_rate_desc\":\"60\"}]"));
        StandIn.json("https://api2.matchstats.example/ajax/player/matches/?area_id=na&uid=42&hero_id=8",
                StandIn.ok("[{\"game_id\":\"5\",\"kda\":\"6.75\",\"win\":\"0\"}]"));
        PlayerMeActivityLOL player = PlayerLOLTest.open("na", "42");
        StandIn.await(() -> StandIn.shows(player, "321"));
        PlayerHerousedActivityLOL heroes = Screens.follow(player, R.id.rl_heroused_list_more, PlayerHerousedActivityLOL.class);

        StandIn.await(() -> StandIn.shows(heroes, "88"));
        // Only the s6 season filter is expected on this page, and s5 stays gone.
        assertEquals(View.VISIBLE, heroes.findViewById(R.id.filter_s6).getVisibility());
        assertEquals(View.GONE, heroes.findViewById(R.id.filter_s5).getVisibility());
        // Sorting by the cs header must bring hero 8 (cs 210) ahead of hero 7 (cs 150), because
        // the click on child 1 below expects heroid 8.
        heroes.findViewById(R.id.ll_head_cs).performClick();
        StandIn.await(() -> StandIn.shows(heroes, "210"));
        Intent hero = clickRow(heroes, R.id.listview_heroused, 1);
        assertEquals(UsedHeroDetailActivity.class.getName(), hero.getComponent().getClassName());
        assertEquals("8", hero.getStringExtra("heroid"));

        // The hero's matches come from the https URL with hero_id=8, so 6.75 shows only if the
        // heroid extra reaches that request.
        UsedHeroDetailActivity detail = Robolectric.buildActivity(UsedHeroDetailActivity.class, hero).setup().get();
        StandIn.await(() -> StandIn.shows(detail, "6.75"));
    }

    /** The teammates tab lists the players met most on each side; "more" shows the full list. */
    @Test
    public void listsTheTeammates() throws Exception {
        // Both sides arrive as JSON strings in match_our_teammates and match_enemy_teammates, and
        // rb_4 opens the teammates tab.
        StandIn.json("http://api2.leaguestats.example/ajax/player/teammates/?area_id=na&uid=42",
                StandIn.ok("{\"match_our_teammates\":\"[{\\\"area_id\\\":\\\"na\\\",\\\"uid\\\":\\\"77\\\",\\\"name\\\":\\\"Ally Ann\\\",\\\"match_count\\\":\\\"14\\\"}]\","
                        + "\"match_enemy_teammates\":\"[{\\\"area_id\\\":\\\"na\\\",\\\"uid\\\":\\\"78\\\",\\\"name\\\":\\\"Foe Fred\\\"}]\"}"));
        PlayerMeActivityLOL player = PlayerLOLTest.open("na", "42");
        player.findViewById(R.id.rg_personal).findViewById(R.id.rb_4).performClick();

        StandIn.await(() -> StandIn.shows(player, "Ally Ann") && StandIn.shows(player, "Foe Fred"));
        PlayerTeammatesActivityLOL all = Screens.follow(player, R.id.rl_teammates_more, PlayerTeammatesActivityLOL.class);
        // This is checked at once with no await, so Ally Ann's row must be present as soon as the
        // screen is followed.
        assertTrue(StandIn.shows(all, "Ally Ann"));
    }
}
