/*
 * Tests the lol match screen under Robolectric. One test reaches it from a player's recent games
 * and reads both teams. Another polls a detail the server reports as waiting until the screen
 * gives up, and the last retries a timeline that is still being crawled. The detail and timeline
 * requests carry area_id na and game_id 9, which open() passes as the areaID and gameid extras.
 */
package com.elneren.app.lolcsgo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.elneren.app.module.matchlol.MatchActivityLOL;
import com.elneren.app.module.melol.PlayerMeActivityLOL;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MatchLOLTest {

    static final String DETAIL = "http://api2.matchdata.example/ajax/match/detail/?area_id=na&game_id=9";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Games.user("lol", false, "", "");
    }

    /**
     * Builds the match screen directly. The extra names are case-sensitive and must match the ones
     * the player's match list puts on its intent.
     */
    private static MatchActivityLOL open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchActivityLOL.class)
                .putExtra("gameid", "9").putExtra("areaID", "na");
        return Robolectric.buildActivity(MatchActivityLOL.class, intent).setup().get();
    }

    /** A match of the player's recent games opens its detail, both teams' players listed with their damage share. */
    @Test
    public void showsBothTeamsOfAMatch() throws Exception {
        PlayerLOLTest.serveSummary();
        // team1 and team2 are JSON strings inside match_info. Red Rob's damage share of 31 is
        // expected to show as 31.0.
        StandIn.json(DETAIL, StandIn.ok("{\"state\":\"ok\",\"match_info\":{\"duration_desc\":\"31:20\","
                + "\"team1\":\"[{\\\"name\\\":\\\"Blue Bea\\\",\\\"win\\\":\\\"1\\\"}]\","
                + "\"team2\":\"[{\\\"name\\\":\\\"Red Rob\\\",\\\"win\\\":\\\"0\\\",\\\"total_damage_dealt_percent\\\":\\\"31\\\"}]\"}}"));
        PlayerMeActivityLOL player = PlayerLOLTest.open("na", "42");
        StandIn.await(() -> StandIn.shows(player, "3.50"));
        ListView matches = (ListView) player.findViewById(R.id.listview_matches);
        matches.performItemClick(matches.getChildAt(0), 0, 0);
        Intent intent = shadowOf(player).getNextStartedActivity();
        MatchActivityLOL match = Robolectric.buildActivity(MatchActivityLOL.class, intent).setup().get();

        StandIn.await(() -> StandIn.shows(match, "31:20"));
        ExpandableListView teams = (ExpandableListView) match.findViewById(R.id.listview_matches_info);
        // Scrolls to positions 2 and 4 so those rows get created before each name is awaited,
        // since the expandable list builds child views only for rows that are laid out.
        teams.setSelection(2);
        StandIn.await(() -> StandIn.shows(match, "Blue Bea"));
        teams.setSelection(4);
        StandIn.await(() -> StandIn.shows(match, "Red Rob") && StandIn.shows(match, "31.0"));
    }

    /** A detail the server is still preparing is asked for again each second; after four more tries the error view shows. */
    @Test
    public void pollsAPreparingMatchThenGivesUp() throws Exception {
        StandIn.json(DETAIL, StandIn.ok("{\"state\":\"waiting\"}"));
        MatchActivityLOL match = open();
        StandIn.await(() -> StandIn.requests("GET api2.matchdata.example/ajax/match/detail/?area_id=na&game_id=9").size() == 1);

        // Each of the eight rounds advances the main looper clock by 1000 ms, sleeps 300 ms of
        // real time for any request in flight, then runs what was posted. Eight seconds leave room
        // for the four one-second retries and the error view.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Five requests are expected: the first on start plus four retries, with no more made even
        // though time keeps advancing.
        assertEquals(5, StandIn.requests("GET api2.matchdata.example/ajax/match/detail/?area_id=na&game_id=9").size());
        StandIn.await(() -> match.findViewById(R.id.failView).isShown());
    }

    /** The timeline tab asks again while the server is still crawling it, five times at most, then shows the empty replay message. */
    @Test
    public void timelineStillCrawlingEndsEmpty() throws Exception {
        StandIn.json("http://api2.matchdata.example/ajax/match/detail/timeline/?area_id=na&game_id=9", StandIn.ok("{\"timeline_status\":\"crawling\"}"));
        MatchActivityLOL match = open();
        match.findViewById(R.id.rg_match).findViewById(R.id.rb_2).performClick();

        StandIn.await(() -> StandIn.shows(match, match.getString(R.string.replay_empty_msg)));
        // Six requests are expected: the first plus at most five retries while timeline_status
        // stays crawling.
        assertEquals(6, StandIn.requests("GET api2.matchdata.example/ajax/match/detail/timeline/?area_id=na&game_id=9").size());
    }
}
