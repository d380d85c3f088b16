/*
 * Tests PlayerHeroActivityOW in two ways: reached through PlayerMeActivityOW's hero list by
 * openFromProfile, or built directly by open, which returns the view of its
 * PlayerHeroFragmentSummaryOW. openFromProfile serves one hero in the profile's homev4 body,
 * clicks that row and builds the hero activity from the very intent the profile started. The
 * extras under test are therefore the ones the profile really passes. Each test registers the
 * hero's stats or records body before opening, then waits for the text, record row or loading
 * outcome it expects.
 */
package com.elneren.app.ow;

import static com.elneren.app.testsupport.StandIn.ok;
import static com.elneren.app.testsupport.StandIn.s;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elneren.app.module.allheroow.SingleHeroInfoOWActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.elneren.app.module.meow.PlayerHeroActivityOW;
import com.elneren.app.module.meow.PlayerHeroFragmentSummaryOW;
import com.elneren.app.module.meow.PlayerMeActivityOW;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A player on one hero, opened from the hero list of his profile. */
@RunWith(RobolectricTestRunner.class)
public class PlayerHeroOWTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        // The signed-in user is bound to a different player than the one viewed, except in the
        // test that opens the user's own player on purpose.
        Ow.signIn("Ana-1234", "us");
    }

    /** Opens Bob's profile, as the home's follow list does, and taps his first hero. */
    static PlayerHeroActivityOW openFromProfile() throws Exception {
        // The one served hero has a key containing a colon and a space, plus a separate display
        // name. Both matter later: the key in the request and the name on screen.
        StandIn.json("http://api.gamestats.example/api/ow/player/stats/homev4/?player=Bob-77",
                ok("{'stats_home':" + s("{'heros':" + s("[{'hero':'Soldier: 76','hero_name':'Soldier 76','kda':'3.1','stats':"
                        + s("{'Games_Played':'12','Win_Percentage':'0.5'}") + "}]") + "}") + "}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerMeActivityOW.class);
        intent.putExtra("player", "Bob-77");
        intent.putExtra("server", "us");
        PlayerMeActivityOW profile = Robolectric.buildActivity(PlayerMeActivityOW.class, intent).setup().get();
        ListView heroes = (ListView) profile.findViewById(R.id.listView_myHero);
        // Waits for more than one child, because the served hero is expected at position 1 rather
        // than 0.
        StandIn.await(() -> heroes.getChildCount() > 1);

        heroes.performItemClick(heroes.getChildAt(1), 1, 0);
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(PlayerHeroActivityOW.class.getName(), next.getComponent().getClassName());
        // Built from the profile's own intent, so whatever extras the profile sets are exactly
        // what the hero screen receives.
        return Robolectric.buildActivity(PlayerHeroActivityOW.class, next).setup().get();
    }

    @Test
    public void showsThePlayersStatsOnTheHero() throws Exception {
        StandIn.json("http://api2.game-stats.example/api/ow/player/hero/statsv3/?player=Bob-77",
                ok("{'hero_stats':" + s("{'basic_info':" + s("[{'key':'Games Played','value':'120000'},{'key':'Time Played','value':'50000'}]")
                        + ",'Hero_Specific':" + s("[{'key':'Healing Done','value':'5150'}]") + "}") + "}"));
        PlayerHeroActivityOW activity = openFromProfile();

        StandIn.await(() -> StandIn.shows(activity, "Soldier 76") && StandIn.shows(activity, "12.0")
                && StandIn.shows(activity, "Healing Done") && StandIn.shows(activity, "5150"));
        // The hero key is expected once, form-encoded, with its colon as %3A and its space as +,
        // along with the player and server taken from the profile.
        assertEquals(1, StandIn.requests("GET api2.game-stats.example/api/ow/player/hero/statsv3/?&player=Bob-77&server=us&hero=Soldier%3A+76").size());

        // tv_heroDetail leads from the player's view of a hero to the general
        // SingleHeroInfoOWActivity.
        activity.findViewById(R.id.tv_heroDetail).performClick();
        Intent hero = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleHeroInfoOWActivity.class.getName(), hero.getComponent().getClassName());
    }

    @Test
    public void highestRecordsShowOnlyThatHero() throws Exception {
        // Two record groups are served: one for all heroes and one for the opened hero.
        StandIn.json("http://api.gamestats.example/api/ow/player/stats/heros_best/?player=Bob-77",
                ok("{'heros_best':" + s("[{'hero':'ALL HEROES','best':" + s("[{'key':'Most kills','value':'44'}]")
                        + "},{'hero':'Soldier: 76','best':" + s("[{'key':'Most headshots','value':'9'}]") + "}]") + "}"));
        PlayerHeroActivityOW activity = openFromProfile();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview_maxvalue)).getRefreshableView();
        ListAdapter records = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // PullToRefreshListView wraps its adapter with header support, so the count is read from
        // the wrapped adapter. Two rows are expected.
        StandIn.await(() -> records.getCount() == 2);

        View row = records.getView(1, null, list);
        // Row 1 holds the opened hero's record, which shows that the all-heroes group is left out.
        assertEquals("Most headshots", ((TextView) row.findViewById(R.id.tv_recordDesc)).getText().toString());
    }

    /** Opens a player's hero as the hero list of a profile does. */
    static View open(String player) {
        // Unlike openFromProfile, the hero comes directly from the heroName extra, so no profile
        // body is needed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerHeroActivityOW.class);
        intent.putExtra("heroName", "mercy");
        intent.putExtra("player", player);
        intent.putExtra("server", "us");
        PlayerHeroActivityOW activity = Robolectric.buildActivity(PlayerHeroActivityOW.class, intent).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the view of the first summary fragment found. If setup attached none, the
            // method fails with AssertionError.
            if (f instanceof PlayerHeroFragmentSummaryOW) return f.getView();
        }
        throw new AssertionError("no summary");
    }

    @Test
    public void aHeroWithoutStatsEndsTheLoading() throws Exception {
        // An empty object has no hero_stats, and the test expects loading to end with the normal
        // view shown rather than hanging.
        StandIn.json("http://api2.game-stats.example/api/ow/player/hero/statsv3/?player=Bob-77", ok("{}"));
        View summary = open("Bob-77");

        StandIn.await(() -> summary.findViewById(R.id.ll_normalView).isShown());
    }

    @Test
    public void theOwnPlayersFailedRequestOffersAReload() throws Exception {
        // Nothing is served for the user's own player, so the failed request is expected to show
        // failView with its reload.
        View summary = open("Ana-1234");

        StandIn.await(() -> summary.findViewById(R.id.failView).isShown());
    }
}
