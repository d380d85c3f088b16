/*
 * Checks the saved-news screen, which the star button on the news tab opens. The first test serves
 * one saved story for the signed-in user and follows it from the tab's star, through the saved
 * list, to the article screen. It then checks the extras that screen receives. The second test
 * registers no reply, so the list request fails and the screen shows its reload view.
 */
package com.elneren.app.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.elneren.app.module.discovery.CollectedNewsActivity;
import com.elneren.app.module.discovery.NewsAndCommentActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.testsupport.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The saved news, opened from the star of the news tab. */
@RunWith(RobolectricTestRunner.class)
public class SavedNewsTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        NewsTest.signIn("dota2");
    }

    @Test
    public void starOfTheNewsTabListsTheSavedNews() throws Exception {
        // Registered before any screen is built, so the saved list's first page request (offset 0,
        // limit 30) finds this reply. The reply holds one story, id "6".
        StandIn.json("http://news.example/api/favour/getfavourlist?userid=42&offset=0&limit=30",
                "{\"status\":\"ok\",\"result\":[{\"newsid\":\"6\",\"title\":\"Kept story\",\"newUrl\":\"http://news.app.example/a/6.html\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rb_4 switches the main screen to the news tab, and the next line looks up that tab's
        // fragment by its tag.
        main.findViewById(R.id.rg_main).findViewById(R.id.rb_4).performClick();
        // The star is the right-hand button in the news tab's title bar, and tapping it should
        // start the saved list.
        main.getSupportFragmentManager().findFragmentByTag("3dota2").getView().findViewById(R.id.ib_title_right).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CollectedNewsActivity.class.getName(), started.getComponent().getClassName());

        // Building the activity from the captured intent gives it the same extras the star click
        // put there.
        CollectedNewsActivity saved = Robolectric.buildActivity(CollectedNewsActivity.class, started).setup().get();
        StandIn.await(() -> StandIn.shows(saved, "Kept story"));
        ListView list = ((PullToRefreshListView) saved.findViewById(R.id.listview_news)).getRefreshableView();
        // Position 2 is the row of the single served story. The null view and id 2 only satisfy
        // performItemClick's signature.
        list.performItemClick(null, 2, 2);
        Intent article = shadowOf(saved).getNextStartedActivity();
        assertEquals(NewsAndCommentActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("6", article.getStringExtra("newsid"));
        // The saved list marks the article as already saved. The flag travels as the string
        // "true", so it has to be read with getStringExtra.
        assertEquals("true", article.getStringExtra("favour"));
    }

    @Test
    public void failureShowsTheReloadView() throws Exception {
        // No reply is registered for the saved list here, so its request fails and the screen has
        // to show the network error text.
        CollectedNewsActivity saved = Robolectric.buildActivity(CollectedNewsActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(saved, "Network error"));
    }
}
