/*
 * Robolectric tests for the lol player search: reaching it from the main screen's data tab, typing
 * a query, the found-player and no-player outcomes, and the search history. Each test starts from
 * a cleared StandIn and a guest lol user set in setUp. The type helper sets the query text and
 * then advances the main looper, so the search the screen posts after a text change actually runs.
 * The tests then wait on the rendered list or the no-result panel.
 */
package com.elneren.app.lolcsgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.melol.PlayerMeActivityLOL;
import com.elneren.app.module.searchlol.SearchLOLActivity;
import com.elneren.app.module.setting.DataInputActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SearchLOLTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        // A guest lol user is enough, since none of the search flows here needs a bound account.
        Games.user("lol", false, "", "");
    }

    /** The search screen as the lol data tab's search row opens it. */
    private static SearchLOLActivity openFromDataTab() {
        // Opens search the way a user does: choose the rb_2 tab, tap the search row, then build
        // SearchLOLActivity from the intent MainActivity started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rg_main).findViewById(R.id.rb_2).performClick();
        main.findViewById(R.id.rl_data_search).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SearchLOLActivity.class, next).setup().get();
    }

    /**
     * Sets the query and advances the main looper by 150 ms, which lets work the screen posted
     * with a delay after the text change run within the test.
     */
    private static void type(SearchLOLActivity search, String text) {
        ((EditText) search.findViewById(R.id.et_search_query)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    /** Typed words search the chosen area; a found player opens the player page and is kept in the history. */
    @Test
    public void findsAPlayerAndOpensTheProfile() throws Exception {
        // The found player's id and area_id are what the tap must hand to the player page as "UID"
        // and "areaID".
        StandIn.json("http://api2.gamesearch.example/ajax/search/?q=Zed",
                StandIn.ok("[{\"id\":\"42\",\"area_id\":\"na\",\"name\":\"Zed Main\",\"server_name\":\"North America\"}]"));
        SearchLOLActivity search = openFromDataTab();
        type(search, "Zed");

        StandIn.await(() -> StandIn.shows(search, "Zed Main"));
        // No area was chosen, so the request carries an empty area_id. Exactly one request is
        // expected for the typed word.
        assertEquals(1, StandIn.requests("GET api2.gamesearch.example/ajax/search/?q=Zed&area_id=").size());
        ListView list = (ListView) search.findViewById(R.id.search_list);
        // Taps the item layout of the list's second child, which this test treats as the found
        // player's row.
        list.getChildAt(1).findViewById(R.id.rl_search_item_layout).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(PlayerMeActivityLOL.class.getName(), next.getComponent().getClassName());
        assertEquals("na", next.getStringExtra("areaID"));
        assertEquals("42", next.getStringExtra("UID"));
        // Opening a result also stores the player's name in the lol search history.
        assertTrue(AppPrefs.getHistoryChannelLol().contains("Zed Main"));

        // A new search screen shows the saved history before anything is typed, so the name
        // persists across screens.
        SearchLOLActivity again = Robolectric.buildActivity(SearchLOLActivity.class).setup().get();
        assertTrue(StandIn.shows(again, "Zed Main"));
    }

    /** No player found: the list gives way to the panel whose button opens the data input. */
    @Test
    public void noPlayerOffersTheDataInput() throws Exception {
        // An empty array reply means the search ran but found no player.
        StandIn.json("http://api2.gamesearch.example/ajax/search/?q=Nobody", StandIn.ok("[]"));
        SearchLOLActivity search = Robolectric.buildActivity(SearchLOLActivity.class).setup().get();
        type(search, "Nobody");

        StandIn.await(() -> search.findViewById(R.id.ll_no_result).isShown());
        // The result list is hidden, not merely emptied, when the no-result panel shows.
        assertEquals(View.GONE, search.findViewById(R.id.search_list).getVisibility());
        search.findViewById(R.id.bt_input_data).performClick();
        assertEquals(DataInputActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    /** An ok reply without a result is no player found, not a crash. */
    @Test
    public void okReplyWithoutResultShowsNoPlayer() throws Exception {
        // An ok reply that lacks a result field must be treated like an empty result: the
        // no-result panel appears, and nothing throws.
        StandIn.json("http://api2.gamesearch.example/ajax/search/?q=Nobody", "{\"status\":\"ok\"}");
        SearchLOLActivity search = Robolectric.buildActivity(SearchLOLActivity.class).setup().get();
        type(search, "Nobody");

        StandIn.await(() -> search.findViewById(R.id.ll_no_result).isShown());
    }
}
