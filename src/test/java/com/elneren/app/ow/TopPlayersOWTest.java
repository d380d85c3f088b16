/*
 * Tests the hero top-player list and one hero's player ranking, chained as the app does: a row of
 * HeroTopPlayerOWActivity starts HeroPlayerRankOWActivity, whose row starts PlayerMeActivityOW.
 * Each list is a PullToRefreshListView, so the click helper offsets row numbers by the header
 * count. The second test opens the ranking through its own getIntent, picks the second server in
 * the filter popup and expects a ranking request with that server.
 */
package com.elneren.app.ow;

import static com.elneren.app.testsupport.StandIn.ok;
import static com.elneren.app.testsupport.StandIn.s;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.elneren.app.module.dataow.HeroPlayerRankOWActivity;
import com.elneren.app.module.dataow.HeroTopPlayerOWActivity;
import com.elneren.app.module.meow.PlayerMeActivityOW;
import com.elneren.app.testsupport.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The top player of each hero, and one hero's player ranking by server. */
@RunWith(RobolectricTestRunner.class)
public class TopPlayersOWTest {
    /**
     * The ranking URL; the tests append the hero key and expect the server as a further query
     * parameter.
     */
    static final String RANK = "http://api2.example/api/ow/hero/player_rank/";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    static void click(ListView list, int row) {
        // ListView positions count header views first, so with one header, row 0 is position 1.
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    @Test
    public void eachHerosTopPlayerLeadsToTheHerosRanking() throws Exception {
        StandIn.json("http://api2.example/api/ow/hero/top_player/", ok("{'heros_top_player':"
                + s("[{'hero':'Genji','hero_name':'Genji','player':'Bob-77','player_info':" + s("{'display_name':'Bob'}") + "}]") + "}"));
        HeroTopPlayerOWActivity top = Robolectric.buildActivity(HeroTopPlayerOWActivity.class,
                HeroTopPlayerOWActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        StandIn.await(() -> StandIn.shows(top, "Genji") && StandIn.shows(top, "Bob"));

        click(((PullToRefreshListView) top.findViewById(R.id.lv_main)).getRefreshableView(), 0);
        Intent next = shadowOf(top).getNextStartedActivity();
        // The hero key is passed to the ranking as the row's hero field in lower case.
        assertEquals("genji", next.getStringExtra("hero_id"));

        // Registered only after the top list is done, since the ranking activity is built from the
        // intent just checked.
        StandIn.json(RANK + "?hero=genji", ok("{'hero_name':'Genji','player_rank':"
                + s("[{'player':'Cid-1','server':'kr','player_info':" + s("{'display_name':'Cid'}") + ",'mmr':{'hero_mmr':'4321'}}]") + "}"));
        HeroPlayerRankOWActivity rank = Robolectric.buildActivity(HeroPlayerRankOWActivity.class, next).setup().get();
        // The row should show the display name and hero_mmr, and the title should show hero_name.
        StandIn.await(() -> StandIn.shows(rank, "Cid") && StandIn.shows(rank, "4321") && StandIn.shows(rank, "Genji"));

        click(((PullToRefreshListView) rank.findViewById(R.id.lv_main)).getRefreshableView(), 0);
        Intent player = shadowOf(rank).getNextStartedActivity();
        assertEquals(PlayerMeActivityOW.class.getName(), player.getComponent().getClassName());
        assertEquals("Cid-1", player.getStringExtra("player"));
        // The profile gets the ranked row's own player and server, not the signed-in user's.
        assertEquals("kr", player.getStringExtra("server"));
    }

    @Test
    public void choosingAServerAsksForItsRanking() throws Exception {
        // player_rank is an empty list here, so only the server filter matters; the first entry's
        // description is expected on screen.
        StandIn.json(RANK + "?hero=genji", ok("{'hero_name':'Genji','player_rank':'[]','filters':{'server':"
                + s("[{'key':'us','desc':'America'},{'key':'kr','desc':'Korea'}]") + "}}"));
        HeroPlayerRankOWActivity rank = Robolectric.buildActivity(HeroPlayerRankOWActivity.class,
                HeroPlayerRankOWActivity.getIntent(RuntimeEnvironment.getApplication(), "genji")).setup().get();
        StandIn.await(() -> StandIn.shows(rank, "America"));

        // tv_server opens a popup whose gv_filter grid has one cell per filter entry.
        rank.findViewById(R.id.tv_server).performClick();
        GridView servers = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_filter);
        StandIn.await(() -> servers.getChildCount() == 2);
        // Choosing the second cell's radio button should request the ranking with that entry's key
        // as the server.
        servers.getChildAt(1).findViewById(R.id.rb_filter).performClick();

        StandIn.await(() -> StandIn.requests("GET api2.example/api/ow/hero/player_rank/?&hero=genji&server=kr").size() == 1);
    }
}
