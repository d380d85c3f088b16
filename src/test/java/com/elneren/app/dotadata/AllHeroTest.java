/*
 * Robolectric tests of the all-hero table. Each test resets StandIn, gives the JSON replies for
 * the URLs the screen will fetch, builds AllHeroActivity through setup(), and then polls with
 * StandIn.await until the expected text appears before it asserts. The names helper reads the
 * table back as hero names joined by spaces in adapter order, so one assertEquals checks both
 * which rows are shown and their order. Request counts from StandIn.requests are matched as the
 * method plus host and path, without the scheme, and they show when the kept reply answered
 * instead of the network.
 */
package com.elneren.app.dotadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elneren.app.bean.hero.HeroStatsObj;
import com.elneren.app.module.allhero.AllHeroActivity;
import com.elneren.app.testsupport.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllHeroTest {

    /**
     * The hero stats reply is given for this address, and secondOpenUsesTheCache counts the
     * requests made to the same host and path.
     */
    private static final String URL = "http://www.herostats.example/api/hero/stat/";

    @Before
    public void setUp() throws Exception {
        // Every test starts from a reset StandIn, and failureWithoutCacheShowsReloadView relies on
        // that because it gives no reply at all.
        StandIn.reset();
    }

    private static String names(AllHeroActivity activity) {
        // The pull-to-refresh widget wraps a plain ListView, and the rows live on that inner view.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_main)).getRefreshableView();
        // The list carries header views, so its adapter is a HeaderViewListAdapter; unwrapping it
        // counts only the hero rows and skips the headers.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StringBuilder out = new StringBuilder();
        // Every item is cast to HeroStatsObj, so a row of any other type would throw
        // ClassCastException here.
        for (int i = 0; i < adapter.getCount(); i++) out.append(((HeroStatsObj) adapter.getItem(i)).getHero_name()).append(' ');
        // trim drops the trailing space, and an empty table gives an empty string.
        return out.toString().trim();
    }

    /** The table lists the heroes by match count; the attribute filter and the column sort reorder it. */
    @Test
    public void listsFiltersAndSortsHeroes() throws Exception {
        // Match counts are Axe 10, Lina 30 and Pudge 20, and win rates are 0.6, 0.4 and 0.5; Lina
        // is the only intellect hero, and the expected orders below follow from these values.
        StandIn.json(URL, "{\"status\":\"ok\",\"result\":["
                + "{\"hero_name\":\"Axe\",\"match_count\":\"10\",\"win_rate\":\"0.6\",\"hero_info\":{\"DOTA_ATTRIBUTE_STRENGTH\":\"1\"}},"
                + "{\"hero_name\":\"Lina\",\"match_count\":\"30\",\"win_rate\":\"0.4\",\"hero_info\":{\"DOTA_ATTRIBUTE_INTELLECT\":\"1\"}},"
                + "{\"hero_name\":\"Pudge\",\"match_count\":\"20\",\"win_rate\":\"0.5\",\"hero_info\":{\"DOTA_ATTRIBUTE_STRENGTH\":\"1\"}}]}");
        AllHeroActivity activity = Robolectric.buildActivity(AllHeroActivity.class).setup().get();

        // Loading finishes later, so the test waits for a name to appear before it reads the
        // adapter.
        StandIn.await(() -> StandIn.shows(activity, "Lina"));
        // The default order is match count descending: 30, 20, 10.
        assertEquals("Lina Pudge Axe", names(activity));
        activity.findViewById(R.id.iv_str).performClick();
        // The strength filter drops Lina and keeps the match-count order of the rest.
        assertEquals("Pudge Axe", names(activity));
        activity.findViewById(R.id.tv_sort_win_rate).performClick();
        // The first tap on the win-rate header sorts descending, Axe 0.6 before Pudge 0.5, and the
        // strength filter is still applied.
        assertEquals("Axe Pudge", names(activity));
        activity.findViewById(R.id.tv_sort_win_rate).performClick();
        // A second tap on the same header reverses the order to ascending, 0.5 then 0.6.
        assertEquals("Pudge Axe", names(activity));
    }

    /** The reply is kept 4 h: a second open shows it without a request. */
    @Test
    public void secondOpenUsesTheCache() throws Exception {
        StandIn.json(URL, "{\"status\":\"ok\",\"result\":[{\"hero_name\":\"Axe\",\"match_count\":\"10\",\"win_rate\":\"0.6\",\"hero_info\":{}}]}");
        AllHeroActivity first = Robolectric.buildActivity(AllHeroActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(first, "Axe"));

        // A second activity is built after the first has shown the reply, and it must find Axe
        // without a fresh reply.
        AllHeroActivity second = Robolectric.buildActivity(AllHeroActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(second, "Axe"));
        // One GET across both opens shows that the second open made no request.
        assertEquals(1, StandIn.requests("GET www.herostats.example/api/hero/stat/").size());
    }

    /** A hero with no bundled picture asks the image lookup for its URL, then loads the picture from there. */
    @Test
    public void heroPictureComesThroughTheImageLookup() throws Exception {
        StandIn.json(URL, "{\"status\":\"ok\",\"result\":[{\"hero_name\":\"Axe\",\"img_name\":\"axe\",\"match_count\":\"10\",\"win_rate\":\"0.6\",\"hero_info\":{}}]}");
        // The lookup reply names the picture URL that the screen must fetch next.
        StandIn.json("http://api2.hubdata.example/api/img/get_hero_img_url/?name=axe", StandIn.ok("{'url':'http://cdn.app.example/heroes/axe.png'}"));
        Robolectric.buildActivity(AllHeroActivity.class).setup();
        // The wait is the whole check: it passes only once a GET to the URL from the lookup reply
        // has been logged.
        StandIn.await(() -> !StandIn.requests("GET cdn.app.example/heroes/axe.png").isEmpty());
    }

    /** With no reply and nothing cached the reload view says the network failed. */
    @Test
    public void failureWithoutCacheShowsReloadView() throws Exception {
        // No reply is given for any URL, and nothing has been kept since the reset.
        AllHeroActivity activity = Robolectric.buildActivity(AllHeroActivity.class).setup().get();
        StandIn.await(() -> activity.findViewById(R.id.failView).isShown());
        // The fail view must carry the network message, not the data message.
        assertTrue(StandIn.shows(activity, activity.getString(R.string.network_error)));
    }
}
