/*
 * Tests the lol hero and item win-rate lists under Robolectric, against responses or cached
 * preferences set up in each test. A served list opens its rows as ConfigedActivity with the row's
 * params as the json extra. A hero list stamped as just updated is shown from preferences with no
 * request. A failed item request falls back to the cached item list and toasts the network error.
 * setUp resets StandIn and saves a signed-out lol user.
 */
package com.elneren.app.lolcsgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.allherolol.AllHeroActivityLOL;
import com.elneren.app.module.itemlol.AllItemListActivityLOL;
import com.elneren.app.module.webaction.ConfigedActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HeroItemLOLTest {

    static final String HEROES = "http://api2.gamestats.example/api/hero/list/";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Games.user("lol", false, "", "");
    }

    /**
     * Clicks a plain ListView row by child index, using the index as the row id too. It returns
     * the intent the click started, or null if the click started none.
     */
    private static Intent clickRow(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Heroes by win rate; a hero opens its configured pages. */
    @Test
    public void listsTheHeroesAndOpensOne() throws Exception {
        StandIn.json(HEROES, StandIn.ok("[{\"name\":\"Ahri\",\"win_rate\":\"0.52\",\"use_rate\":\"0.1\",\"params\":\"{}\"}]"));
        AllHeroActivityLOL heroes = Robolectric.buildActivity(AllHeroActivityLOL.class).setup().get();

        StandIn.await(() -> StandIn.shows(heroes, "Ahri"));
        // Child 2 is clicked though only one hero is served, so the test counts on two children
        // coming before the hero's row.
        Intent hero = clickRow(heroes, R.id.lv_fragment_all_hero_info_most_used, 2);
        assertEquals(ConfigedActivity.class.getName(), hero.getComponent().getClassName());
        assertEquals("{}", hero.getStringExtra("json"));
    }

    /** A list fetched less than four hours ago is shown from the cache without asking again. */
    @Test
    public void recentHeroListComesFromTheCache() throws Exception {
        // The preferences file AllHeroWinRateFragmentLOL holds the list under AllHero and its
        // fetch time in milliseconds under LastUpdateTime. Stamping it with the current time keeps
        // it inside the four-hour window.
        AppPrefs.putPrefValue(RuntimeEnvironment.getApplication(), "AllHeroWinRateFragmentLOL", "AllHero",
                StandIn.ok("[{\"name\":\"Cached Cait\",\"win_rate\":\"0.5\",\"use_rate\":\"0.1\"}]"));
        AppPrefs.putPrefValue(RuntimeEnvironment.getApplication(), "AllHeroWinRateFragmentLOL", "LastUpdateTime",
                Long.toString(System.currentTimeMillis()));
        AllHeroActivityLOL heroes = Robolectric.buildActivity(AllHeroActivityLOL.class).setup().get();

        StandIn.await(() -> StandIn.shows(heroes, "Cached Cait"));
        // Request keys are written as the method, then host and path, then a question mark before
        // the query, which is empty here.
        assertTrue(StandIn.requests("GET api2.gamestats.example/api/hero/list/?").isEmpty());
    }

    /** Items by win rate; an item opens its configured pages. */
    @Test
    public void listsTheItemsAndOpensOne() throws Exception {
        StandIn.json("http://api2.itemstats.example/api/item/list/",
                StandIn.ok("[{\"name\":\"Infinity Edge\",\"win_rate\":\"0.6\",\"use_rate\":\"0.3\",\"params\":\"{\\\"title\\\":\\\"IE\\\"}\"}]"));
        AllItemListActivityLOL items = Robolectric.buildActivity(AllItemListActivityLOL.class).setup().get();

        StandIn.await(() -> StandIn.shows(items, "Infinity Edge"));
        Intent item = clickRow(items, R.id.lv_item_list, 2);
        assertEquals("{\"title\":\"IE\"}", item.getStringExtra("json"));
    }

    /** A failed request falls back to a stale cached list and says the network failed. */
    @Test
    public void failedItemRequestShowsTheStaleCache() throws Exception {
        // No response is set for the item list URL, so its single request is expected to fail. The
        // cache sits under a file and a key that are both named AllItemWinRateFragmentLol, and no
        // fetch time is saved.
        AppPrefs.putPrefValue(RuntimeEnvironment.getApplication(), "AllItemWinRateFragmentLol", "AllItemWinRateFragmentLol",
                StandIn.ok("[{\"name\":\"Old Blade\",\"win_rate\":\"0.5\",\"use_rate\":\"0.2\"}]"));
        AllItemListActivityLOL items = Robolectric.buildActivity(AllItemListActivityLOL.class).setup().get();

        StandIn.await(() -> StandIn.shows(items, "Old Blade"));
        assertEquals(1, StandIn.requests("GET api2.itemstats.example/api/item/list/?").size());
        assertEquals(items.getString(R.string.network_error_please_check_your_network), ShadowToast.getTextOfLatestToast());
    }
}
