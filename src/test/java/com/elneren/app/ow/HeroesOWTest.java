/*
 * Robolectric tests for the OW hero screens: the all-heroes list with its default order, column
 * sorting and per-server lists; one hero's page; and the full changelog and guides screens reached
 * from that page. The list is read through the PullToRefreshListView's inner list, and row skips
 * its header views. The single-hero test registers a second guides reply with limit=30 before
 * tapping "more". This is needed because the hero page itself asks for only three guides.
 */
package com.elneren.app.ow;

import static com.elneren.app.testsupport.StandIn.ok;
import static com.elneren.app.testsupport.StandIn.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elneren.app.module.allheroow.AllChangelogOWActivity;
import com.elneren.app.module.allheroow.AllHeroesOWActivity;
import com.elneren.app.module.allheroow.AllNewsOWActivity;
import com.elneren.app.module.allheroow.SingleHeroInfoOWActivity;
import com.elneren.app.testsupport.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** All heroes with their stats, one hero's page, its whole changelog and guides. */
@RunWith(RobolectricTestRunner.class)
public class HeroesOWTest {
    /**
     * Two heroes with different play counts and win rates. Genji has 30 games and 0.6, Mercy has
     * 10 games and 0.4, which gives the default order and the sort test something to separate.
     */
    static final String HEROES = "[{'hero':'Mercy','hero_name':'Mercy','kda':'2','stats':{'Games_Played':'10','Win_Percentage':'0.4'}},"
            + "{'hero':'Genji','hero_name':'Genji','kda':'3','stats':{'Games_Played':'30','Win_Percentage':'0.6'}}]";

    /**
     * Three guides shared by the hero page and the all-guides screen.
     */
    static final String GUIDES = ok("[{'title':'Dash well','imgs':'[]','timestamp':'1490000000'},{'title':'Block well','imgs':'[]','timestamp':'1490000000'},"
            + "{'title':'Climb well','imgs':'[]','timestamp':'1490000000'}]");

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /**
     * Passes nulls for the three extra arguments of getIntent, leaving the screen on its defaults.
     */
    static AllHeroesOWActivity openAllHeroes() {
        return Robolectric.buildActivity(AllHeroesOWActivity.class,
                AllHeroesOWActivity.getIntent(RuntimeEnvironment.getApplication(), null, null, null)).setup().get();
    }

    /**
     * Reads the hero name of the i-th data row. Header views are counted first, so i is 0 for the
     * first hero, not for a header.
     */
    static String row(AllHeroesOWActivity activity, int i) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_main)).getRefreshableView();
        return ((TextView) list.getChildAt(list.getHeaderViewsCount() + i).findViewById(R.id.tv_hero_name)).getText().toString();
    }

    @Test
    public void listsTheHeroesMostPlayedFirstAndOpensOne() throws Exception {
        StandIn.json("http://api2.example/api/ow/hero/stats_list/", ok("{'heros':" + s(HEROES) + "}"));
        AllHeroesOWActivity activity = openAllHeroes();

        StandIn.await(() -> StandIn.shows(activity, "Mercy"));
        // Genji's 30 games beat Mercy's 10, so the most-played hero comes first.
        assertEquals("Genji", row(activity, 0));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_main)).getRefreshableView();
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first), first, 0);
        Intent hero = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleHeroInfoOWActivity.class.getName(), hero.getComponent().getClassName());
        // The tapped row passes the hero key lower-cased, "genji" from "Genji", as "hero_id".
        assertEquals("genji", hero.getStringExtra("hero_id"));
    }

    @Test
    public void aColumnTapSortsByItAndASecondTapReverses() throws Exception {
        // Genji's win rate drops to 0.2, below Mercy's 0.4, so a win-rate sort must flip the
        // play-count order.
        StandIn.json("http://api2.example/api/ow/hero/stats_list/", ok("{'heros':" + s(HEROES.replace("'0.6'", "'0.2'")) + "}"));
        AllHeroesOWActivity activity = openAllHeroes();
        StandIn.await(() -> StandIn.shows(activity, "Mercy"));

        activity.findViewById(R.id.tv_sort_win_rate).performClick();
        // The first tap puts the higher win rate first, Mercy at 0.4. The second tap reverses it
        // and puts Genji at 0.2 first.
        StandIn.await(() -> "Mercy".equals(row(activity, 0)));
        activity.findViewById(R.id.tv_sort_win_rate).performClick();
        StandIn.await(() -> "Genji".equals(row(activity, 0)));
    }

    @Test
    public void showsTheFirstServersHeroes() throws Exception {
        // When the reply has server filters and heros_by_server, the screen lists the first
        // server's heroes (kr, with Zarya) and shows that server's description.
        StandIn.json("http://api2.example/api/ow/hero/stats_list/", ok("{'filters':{'server':" + s("[{'key':'kr','desc':'Korea'},{'key':'us','desc':'America'}]")
                + "},'heros_by_server':" + s("{'kr':[{'hero':'Zarya','hero_name':'Zarya','stats':{'Games_Played':'5'}}],'us':" + HEROES + "}") + "}"));
        AllHeroesOWActivity activity = openAllHeroes();

        StandIn.await(() -> StandIn.shows(activity, "Zarya") && StandIn.shows(activity, "Korea"));
        // The us list, which has Genji, must not be shown while kr is selected.
        assertFalse(StandIn.shows(activity, "Genji"));
    }

    @Test
    public void heroPageShowsTheHeroChangelogAndGuides() throws Exception {
        // Three changelog entries, of which the hero page shows the first part; "Again" appears
        // only on the full changelog screen.
        StandIn.json("http://api2.gamestats.example/api/ow/hero/info/?hero=genji", ok("{'hero_info':{'hero':'genji','name':'Genji Shimada','abilities':"
                + s("[{'name':'Swift Strike - Shift','desc':'Dashes forward','img':''}]") + "},"
                + "'hero_min_info':{'difficulty':'3','type':{'type':'offense'},'life':{'hp':'200'}},"
                + "'hero_stats_rank':" + s("[{'key':'Win Percentage','value':'0.52','rank':'4'}]") + ","
                + "'changelog':" + s("[{'date':'2017-01-01','desc':'Faster'},{'date':'2017-02-01','desc':'Slower'},{'date':'2017-03-01','desc':'Again'}]") + "}"));
        // The hero page asks for three guides.
        StandIn.json("http://news2.gamestats.example/news/app/ow/guide/?hero=genji&limit=3",
                GUIDES);
        SingleHeroInfoOWActivity activity = Robolectric.buildActivity(SingleHeroInfoOWActivity.class,
                SingleHeroInfoOWActivity.getIntent(RuntimeEnvironment.getApplication(), "genji")).setup().get();

        StandIn.await(() -> StandIn.shows(activity, "Genji Shimada") && StandIn.shows(activity, "Swift Strike")
                && StandIn.shows(activity, "Dash well") && StandIn.shows(activity, "Faster"));
        // The last changelog entry stays off the hero page.
        assertFalse(StandIn.shows(activity, "Again"));

        activity.findViewById(R.id.vg_more_hero_changelog).performClick();
        AllChangelogOWActivity changelog = Robolectric.buildActivity(AllChangelogOWActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        StandIn.await(() -> StandIn.shows(changelog, "Again"));

        // The full guides screen asks with limit=30, so it needs its own reply registered before
        // the tap.
        StandIn.json("http://news2.gamestats.example/news/app/ow/guide/?hero=genji&limit=30",
                GUIDES);
        activity.findViewById(R.id.vg_more_hero_teaching).performClick();
        AllNewsOWActivity guides = Robolectric.buildActivity(AllNewsOWActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        StandIn.await(() -> StandIn.shows(guides, "Climb well"));
    }
}
