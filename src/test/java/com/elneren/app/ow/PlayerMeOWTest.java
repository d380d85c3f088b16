/*
 * Tests PlayerMeActivityOW opened on another player by the open helper. serveThePages supplies the
 * summary, highest record and achievements bodies, and INFO supplies the player's header. setUp
 * signs in a user bound to a different player; single tests then sign in again as the viewed
 * player, as an unbound user, or as one whose tag begins with the viewed one, to reach the
 * own-profile, bind and comparison branches. Follow and bind both go through the rl_follow bar,
 * and the stored user decides which one it does. A failed info request should fall back to the
 * header shown on the previous open.
 */
package com.elneren.app.ow;

import static com.elneren.app.testsupport.StandIn.ok;
import static com.elneren.app.testsupport.StandIn.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.meow.PlayerMeActivityOW;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A player's profile with its summary, highest record and achievements pages. */
@RunWith(RobolectricTestRunner.class)
public class PlayerMeOWTest {
    /**
     * INFO is requested over https, while the three page bodies are on http URLs.
     */
    static final String INFO = "https://api2.gamestats.example/api/ow/player/info/?player=Bob-77&server=us";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Ow.signIn("Ana-1234", "us");
    }

    static PlayerMeActivityOW open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerMeActivityOW.class);
        intent.putExtra("player", "Bob-77");
        intent.putExtra("server", "us");
        return Robolectric.buildActivity(PlayerMeActivityOW.class, intent).setup().get();
    }

    /**
     * Serves the three pages' bodies; the achivements spelling and the catagory key match how the
     * endpoint names them.
     */
    static void serveThePages() throws Exception {
        StandIn.json("http://api.gamestats.example/api/ow/player/stats/homev4/?player=Bob-77",
                ok("{'player':'Bob-77','stats_home':" + s("{'basic_info':" + s("[{'key':'Games Played','value':'1200000'},"
                        + "{'key':'Time Played','value':'300000'},{'key':'c','value':'0'},{'key':'Deaths - Average','value':'90000'}]") + "}") + "}"));
        StandIn.json("http://api.gamestats.example/api/ow/player/stats/heros_best/?player=Bob-77",
                ok("{'heros_best':" + s("[{'hero':'ALL HEROES','hero_name':'All heroes','best':" + s("[{'key':'Most kills','value':'44'}]") + "}]") + "}"));
        StandIn.json("http://api.gamestats.example/api/ow/player/stats/achivements/?player=Bob-77",
                ok("{'achivements':" + s("[{'catagory':'Heroic','achievements':" + s("[{'achievement':'Fly','icon':''}]") + "}]") + "}"));
    }

    @Test
    public void showsThePlayerAndHisThreePages() throws Exception {
        // followed is "false" and level is "321"; the level is expected as plain text in the
        // header.
        StandIn.json(INFO, ok("{'player':'Bob-77','level':'321','followed':'false'}"));
        serveThePages();
        PlayerMeActivityOW activity = open();

        // The dashed player is expected to show with a hash, and the summary's Games Played entry
        // is expected to render as 120.
        StandIn.await(() -> StandIn.shows(activity, "Bob#77") && StandIn.shows(activity, "321")
                && StandIn.shows(activity, activity.getString(R.string.games_played)) && StandIn.shows(activity, "120")
                && StandIn.shows(activity, "Heroic"));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview_maxvalue)).getRefreshableView();
        ListAdapter records = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Only one record is served, but two rows are expected, with the record at index 1.
        StandIn.await(() -> records.getCount() == 2);
        View row = records.getView(1, null, list);
        assertEquals("Most kills", ((TextView) row.findViewById(R.id.tv_recordDesc)).getText().toString());
        // The record's value is shown unchanged.
        assertEquals("44", ((TextView) row.findViewById(R.id.tv_record)).getText().toString());
    }

    @Test
    public void switchingToCompetitiveReloadsInThatMode() throws Exception {
        StandIn.json(INFO, ok("{'player':'Bob-77'}"));
        serveThePages();
        PlayerMeActivityOW activity = open();
        StandIn.await(() -> StandIn.shows(activity, "120"));

        // rb_2 inside band1 switches to competitive mode. The summary, records and info should
        // each be requested once more with mode=ranked.
        activity.findViewById(R.id.band1).findViewById(R.id.rb_2).performClick();

        // The summary and records requests begin with ?& and carry player and server in the query,
        // while info keeps its own parameter order.
        StandIn.await(() -> StandIn.requests("GET api.gamestats.example/api/ow/player/stats/homev4/?&player=Bob-77&server=us&mode=ranked").size() == 1
                && StandIn.requests("GET api.gamestats.example/api/ow/player/stats/heros_best/?&player=Bob-77&server=us&mode=ranked").size() == 1
                && StandIn.requests("GET api2.gamestats.example/api/ow/player/info/?player=Bob-77&server=us&mode=ranked").size() == 1);
    }

    @Test
    public void followsAnotherPlayer() throws Exception {
        StandIn.json(INFO, ok("{'player':'Bob-77','followed':'false'}"));
        PlayerMeActivityOW activity = open();
        // With followed set to false, the bar shows the follow label.
        StandIn.await(() -> StandIn.shows(activity, activity.getString(R.string.follow)));

        StandIn.json("https://api2.gamestats.example/api/ow/account/follow/", ok(""));
        // When the stored user is bound to someone else, rl_follow follows the viewed player with
        // a POST.
        activity.findViewById(R.id.rl_follow).performClick();

        StandIn.await(() -> activity.getString(R.string.follow_success).equals(ShadowToast.getTextOfLatestToast()));
        String body = StandIn.requests("POST api2.gamestats.example/api/ow/account/follow/").get(0);
        // The body must carry both the viewed player and his server. It is also the assertion
        // message, so a failure shows what was sent.
        assertTrue(body, body.contains("player=Bob-77") && body.contains("server=us"));
    }

    /** The comparison asks once for one's own stats, also when one's name holds the viewed one. */
    @Test
    public void ownStatsAreAskedOnceWhenMyNameHoldsTheViewedOne() throws Exception {
        // The own tag here is the viewed tag plus one more digit, so a check of one name
        // containing the other would match both.
        Ow.signIn("Bob-777", "us");
        StandIn.json(INFO, ok("{'player':'Bob-77'}"));
        serveThePages();
        StandIn.json("http://api.gamestats.example/api/ow/player/stats/homev4/?player=Bob-777",
                ok("{'player':'Bob-777','stats_home':" + s("{'basic_info':" + s("[{'key':'Games Played','value':'5'}]") + "}") + "}"));
        // The own-stats request is told apart from the viewed player's request by its player
        // parameter.
        String mine = "GET api.gamestats.example/api/ow/player/stats/homev4/?&player=Bob-777&server=us";
        PlayerMeActivityOW activity = open();
        StandIn.await(() -> StandIn.shows(activity, "120") && StandIn.requests(mine).size() == 1);

        // Idles the main looper for two seconds of wall time, sleeping 20 ms between passes, so
        // any repeated own-stats request has time to be made before the count is taken.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The count must still be one after the wait, not one per pass.
        assertEquals(1, StandIn.requests(mine).size());
    }

    @Test
    public void ownProfileHasNoFollowBar() throws Exception {
        // Signed in as the viewed player, the follow bar is expected to be hidden at once, without
        // waiting for any response.
        Ow.signIn("Bob-77", "us");
        PlayerMeActivityOW activity = open();

        assertFalse(activity.findViewById(R.id.rl_follow).isShown());
    }

    @Test
    public void unboundUserBindsThePlayer() throws Exception {
        // An unbound user sees add_as_default on the bar, and clicking it binds the viewed player
        // instead of following him.
        Ow.signIn("", "");
        StandIn.json(INFO, ok("{'player':'Bob-77'}"));
        PlayerMeActivityOW activity = open();
        StandIn.await(() -> StandIn.shows(activity, activity.getString(R.string.add_as_default)));

        StandIn.json("https://api2.gamestats.example/api/ow/account/bind/?player=Bob-77&server=us", ok(""));
        activity.findViewById(R.id.rl_follow).performClick();

        // The profile finishes after binding, and the viewed player is then the stored one.
        StandIn.await(activity::isFinishing);
        assertEquals("Bob-77", AppPrefs.loadUser(activity).getPlayer());
    }

    @Test
    public void failedInfoShowsTheStoredOne() throws Exception {
        // The first open loads the info, including the level, which the second open is expected to
        // show again.
        StandIn.json(INFO, ok("{'player':'Bob-77','level':'321'}"));
        PlayerMeActivityOW first = open();
        StandIn.await(() -> StandIn.shows(first, "321"));

        // After the reset INFO is no longer served. The second open is expected to toast
        // network_error and still show the level from the first open.
        StandIn.reset();
        PlayerMeActivityOW activity = open();
        StandIn.await(() -> activity.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StandIn.shows(activity, "321"));
    }
}
