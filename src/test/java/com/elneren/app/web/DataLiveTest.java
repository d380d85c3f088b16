/*
 * Tests the live match list and the match page it opens, against replies written into this test's
 * data folder. Each test first asks StandIn for a fresh folder, serves the matches list (or
 * nothing), builds the screen, and then calls StandIn.await to run the main looper until the
 * expected text shows. Clicking a row starts the page activity, which the first test builds from
 * the captured intent.
 */
package com.elneren.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.elneren.app.module.datalive.DataLiveFragment;
import com.elneren.app.module.discovery.PullNewsShowActivity;
import com.elneren.app.testsupport.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live match data screen (started by its manifest entry) and the match page it opens. */
@RunWith(RobolectricTestRunner.class)
public class DataLiveTest {

    @Before
    public void setUp() throws Exception {
        // Each test needs a fresh folder, so replies served by one test never answer another
        // test's requests.
        StandIn.reset();
    }

    @Test
    public void listsTheLiveMatchesAndOpensOnesPage() throws Exception {
        // StandIn keys the reply file on host, path and query, so this answers only the first page
        // (offset 0, limit 10).
        StandIn.json("http://api.datalive.example/api/live/matches/?offset=0&limit=10", "{\"status\":\"ok\",\"result\":[{\"lobby_id\":\"88\",\"spectators\":\"1200\","
                + "\"scoreboard\":{\"duration\":\"600\",\"radiant\":{\"score\":\"12\"},\"dire\":{\"score\":\"9\"}},\"league_info\":{\"name\":\"Spring Cup\"},"
                + "\"radiant_team\":{\"tag\":\"RAD\"},\"dire_team\":{\"tag\":\"DIR\"}}]}");
        DataLiveFragment screen = Robolectric.buildActivity(DataLiveFragment.class).setup().get();
        StandIn.await(() -> StandIn.shows(screen, "Spring Cup"));
        // "12 vs 9" joins the radiant score 12 and the dire score 9 from the scoreboard. "1200" is
        // the spectators field.
        assertTrue(StandIn.shows(screen, "12 vs 9") && StandIn.shows(screen, "RAD") && StandIn.shows(screen, "1200"));

        ((PullToRefreshListView) screen.findViewById(R.id.listview_datalive)).getRefreshableView().performItemClick(null, 2, 2);
        Intent page = shadowOf(screen).getNextStartedActivity();
        // The intent names the page activity, and the next line builds that activity from the
        // intent so its extras are the ones the list set.
        assertEquals(PullNewsShowActivity.class.getName(), page.getComponent().getClassName());
        PullNewsShowActivity match = Robolectric.buildActivity(PullNewsShowActivity.class, page).setup().get();
        WebView web = ((PullToRefreshWebView) match.findViewById(R.id.webView_news)).getRefreshableView();
        // The detail URL carries lobby_id 88, taken from the clicked match.
        assertEquals("http://api.datalive.example/api/live/match_detail/?lobby_id=88", shadowOf(web).getLastLoadedUrl());
        assertTrue(StandIn.shows(match, screen.getString(R.string.data_live)));
    }

    @Test
    public void aMatchWithoutADurationIsListed() throws Exception {
        // This reply has no duration and no spectators. The test passes only if the row still
        // renders and the league name appears.
        StandIn.json("http://api.datalive.example/api/live/matches/?offset=0&limit=10", "{\"status\":\"ok\",\"result\":[{\"lobby_id\":\"88\","
                + "\"scoreboard\":{\"radiant\":{\"score\":\"12\"},\"dire\":{\"score\":\"9\"}},\"league_info\":{\"name\":\"Spring Cup\"},"
                + "\"radiant_team\":{\"tag\":\"RAD\"},\"dire_team\":{\"tag\":\"DIR\"}}]}");
        DataLiveFragment screen = Robolectric.buildActivity(DataLiveFragment.class).setup().get();
        StandIn.await(() -> StandIn.shows(screen, "Spring Cup"));
    }

    @Test
    public void failureShowsTheReloadView() throws Exception {
        // Nothing is served in this test's fresh folder, so the list request finds no reply and
        // the screen takes its failure path.
        DataLiveFragment screen = Robolectric.buildActivity(DataLiveFragment.class).setup().get();
        StandIn.await(() -> StandIn.shows(screen, "Network error"));
    }
}
