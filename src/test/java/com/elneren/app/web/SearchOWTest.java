/*
 * Checks the Overwatch player search. The search helper builds the search screen, types a query
 * and lets delayed work on the main looper run. The first test enters search from the data tab and
 * searches a battle tag. It then opens the found player and checks that the player's id is written
 * to the Overwatch search history. The second test serves an empty result to a user who has a
 * player and server saved, and checks that the no-result view leads to the data-input screen with
 * the query filled in.
 */
package com.elneren.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.meow.PlayerMeActivityOW;
import com.elneren.app.module.search.SearchOWActivity;
import com.elneren.app.module.setting.DataInputOWActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Searching Overwatch players by battle tag. */
@RunWith(RobolectricTestRunner.class)
public class SearchOWTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        NewsTest.signIn("ow");
        // The Overwatch history is emptied, so the contains check in the first test can only pass
        // because of that test's own click.
        AppPrefs.setHistoryChannelOw("");
    }

    /**
     * Builds a new search screen and sets the query text. It then runs main-looper tasks posted up
     * to 150 ms ahead, so a search the text change schedules with a delay has run before the
     * caller checks for results.
     */
    private static SearchOWActivity search(String query) {
        SearchOWActivity activity = Robolectric.buildActivity(SearchOWActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search_query)).setText(query);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return activity;
    }

    @Test
    public void dataTabSearchFindsABattleTagAndOpensThePlayer() throws Exception {
        // Registered under the address without a query, and every search in this class matches it.
        // The request log below still records the full query string.
        StandIn.json("http://api2.searchapp.example/api/ow/others/search/",
                "{\"status\":\"ok\",\"result\":{\"players\":[{\"player\":\"abc-123\",\"server\":\"us\"}]}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rg_main).findViewById(R.id.rb_2).performClick();
        // The search button sits in the title bar of the Overwatch data tab, which rb_2 selected.
        main.getSupportFragmentManager().findFragmentByTag("1ow").getView().findViewById(R.id.ib_title_right).performClick();
        assertEquals(SearchOWActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The battle tag holds a "#", which has to be percent-encoded in the query. The request
        // count below checks for exactly one GET with q=abc%23123.
        SearchOWActivity activity = search("abc#123");
        StandIn.await(() -> StandIn.shows(activity, "abc#123") && StandIn.shows(activity, "us"));
        assertEquals(1, StandIn.requests("GET api2.searchapp.example/api/ow/others/search/?q=abc%23123").size());
        // Tapping the result row opens the player. The id passed on is the server's "abc-123", not
        // the typed "abc#123".
        activity.findViewById(R.id.rl_search_item_layout).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerMeActivityOW.class.getName(), player.getComponent().getClassName());
        assertEquals("abc-123", player.getStringExtra("player"));
        // Opening a player also stores it in the Overwatch search history.
        assertTrue(AppPrefs.getHistoryChannelOw().contains("abc-123"));
    }

    @Test
    public void noResultLeadsABoundPlayerToDataInput() throws Exception {
        // The signed-in user gets a player and server and is saved again, so the no-result case
        // treats the user as already having one, which opens data input.
        User user = MyApplication.getCurrentUser();
        user.setPlayer("me-1");
        user.setServer("eu");
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        StandIn.json("http://api2.searchapp.example/api/ow/others/search/", "{\"status\":\"ok\",\"result\":{\"players\":[]}}");
        SearchOWActivity activity = search("nobody");
        // An empty players array must end in the no-result layout, not an empty list.
        StandIn.await(() -> activity.findViewById(R.id.ll_no_result).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.bt_input_data).performClick();
        Intent input = shadowOf(activity).getNextStartedActivity();
        assertEquals(DataInputOWActivity.class.getName(), input.getComponent().getClassName());
        // The data-input screen receives the failed query as its default name.
        assertEquals("nobody", input.getStringExtra("default_name"));
    }
}
