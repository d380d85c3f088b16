/*
 * Robolectric tests for the OW map screens: the map list, a map's detail page with its guides and
 * changelog, and the full guides screen for that map. Each screen is built from the intent the
 * previous one started, so extras such as the map id flow through the chain. Replies for the next
 * screen are registered just before it is built, each under the address its request uses. A second
 * test checks that reopening the list does not request it again.
 */
package com.elneren.app.ow;

import static com.elneren.app.testsupport.StandIn.ok;
import static com.elneren.app.testsupport.StandIn.s;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.elneren.app.module.allheroow.AllNewsOWActivity;
import com.elneren.app.module.dataow.MapDetailOWActivity;
import com.elneren.app.module.dataow.MapListOWActivity;
import com.elneren.app.testsupport.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map list, one map's details, guides and changelog, and all its guides. */
@RunWith(RobolectricTestRunner.class)
public class MapsOWTest {
    /**
     * Address of the map list. It is also used to count requests in the caching test.
     */
    static final String LIST = "http://api2.statsapp.example/api/ow/map/list/";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    static MapListOWActivity openList() {
        return Robolectric.buildActivity(MapListOWActivity.class, MapListOWActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    @Test
    public void aMapFromTheListShowsItsDetails() throws Exception {
        StandIn.json(LIST, ok("[{'id':'7','name':'Hanamura','img':''}]"));
        MapListOWActivity list = openList();
        StandIn.await(() -> StandIn.shows(list, "Hanamura"));

        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_main)).getRefreshableView();
        int first = rows.getHeaderViewsCount();
        // The first data row sits after the list's header views.
        rows.performItemClick(rows.getChildAt(first), first, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        // The tapped map's id travels as "id" and selects which detail and guide replies answer.
        assertEquals("7", next.getStringExtra("id"));

        // The changelog is sent as a string and must be parsed before "Wider gate" appears.
        StandIn.json("http://api.app.example/api/ow/map/detail/?id=7", ok("{'name':'Hanamura','map_type':'Assault','desc':'Cherry blossoms',"
                + "'changelog':" + s("[{'date':'2017-04-01','desc':'Wider gate'}]") + "}"));
        StandIn.json("http://news.app.example/news/app/ow/guide/?map=7", ok("[{'title':'Hold the gate','imgs':'[]','timestamp':'1490000000'}]"));
        MapDetailOWActivity detail = Robolectric.buildActivity(MapDetailOWActivity.class, next).setup().get();
        StandIn.await(() -> StandIn.shows(detail, "Assault") && StandIn.shows(detail, "Cherry blossoms")
                && StandIn.shows(detail, "Hold the gate") && StandIn.shows(detail, "Wider gate"));

        // The full guides screen asks with limit=30, so it needs a reply separate from the detail
        // page's guide request.
        StandIn.json("http://news.app.example/news/app/ow/guide/?map=7&limit=30", ok("[{'title':'Take the high ground','imgs':'[]'}]"));
        detail.findViewById(R.id.vg_more_map_teaching).performClick();
        AllNewsOWActivity guides = Robolectric.buildActivity(AllNewsOWActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        StandIn.await(() -> StandIn.shows(guides, "Take the high ground"));
    }

    @Test
    public void theListIsKeptFourHours() throws Exception {
        StandIn.json(LIST, ok("[{'id':'7','name':'Hanamura','img':''}]"));
        MapListOWActivity first = openList();
        StandIn.await(() -> StandIn.shows(first, "Hanamura"));

        // A second list screen opened right after the first must show the same map.
        MapListOWActivity second = openList();
        StandIn.await(() -> StandIn.shows(second, "Hanamura"));
        // Only one list request was made across both screens, so the second was filled from the
        // kept list.
        assertEquals(1, StandIn.requests("GET api2.statsapp.example/api/ow/map/list/").size());
    }
}
