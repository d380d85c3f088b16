/*
 * Robolectric tests for the game's data screens: the weapon list and detail, the map list, map
 * detail and tactic pages, and the paged team list. Most tests register JSON replies with StandIn
 * and open the first screen directly or through CsgoHome.openTile. They then click a row, pick up
 * the started screen with Screens.start, and wait on text at each step. Two tests seed AppPrefs
 * instead: one checks the fallback list after a failed request, and one checks that a weapon
 * detail read finishing after the page is destroyed does not crash.
 */
package com.elneren.app.lolcsgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.elneren.app.module.datacsgo.DataWeaponListActivity;
import com.elneren.app.module.datacsgo.MapDetailCsgoActivity;
import com.elneren.app.module.datacsgo.MapListCsgoActivity;
import com.elneren.app.module.datacsgo.MapTeachDetailCsgoActivity;
import com.elneren.app.module.datacsgo.TeamListCsgoActivity;
import com.elneren.app.module.datacsgo.WeaponDetailCsgoActivity;
import com.elneren.app.testsupport.Screens;
import com.elneren.app.testsupport.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataCsgoTest {

    static final String MAPS = "http://api2.appserver.example/api/csgo/map/list_v2/";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /** The weapon list (as DataFragmentCsgo's weapon row opens it); a weapon opens its stats, its name replacing the id in the title. */
    @Test
    public void listsTheWeaponsAndShowsOnesStats() throws Exception {
        // The weapon list reply holds one weapon, id weapon_awp, which must be shown by its
        // item_name and item_type_name.
        StandIn.json("http://api.app.example/api/csgo/weapon/list/",
                StandIn.ok("[{\"id\":\"weapon_awp\",\"kills\":\"12\",\"accuracy\":\"40\",\"info\":{\"item_name\":\"AWP\",\"item_type_name\":\"Sniper\"}}]"));
        // The detail reply's item_name differs from the list's, so the text awaited below can only
        // come from this reply.
        StandIn.json("http://api2.app.example/api/csgo/weapon/detail/?id=weapon_awp",
                StandIn.ok("{\"info\":{\"item_name\":\"AWP Dragon\"},\"detail\":{\"WeaponPrice\":\"4750\",\"clip_size\":\"10\"}}"));
        DataWeaponListActivity weapons = Robolectric.buildActivity(DataWeaponListActivity.class).setup().get();

        StandIn.await(() -> StandIn.shows(weapons, "AWP") && StandIn.shows(weapons, "Sniper"));
        ListView list = (ListView) weapons.findViewById(R.id.lv_list);
        // The row view and position 1 are passed together, so the click handler receives the
        // actual row view rather than null.
        list.performItemClick(list.getChildAt(1), 1, 1);
        WeaponDetailCsgoActivity weapon = Screens.start(weapons, WeaponDetailCsgoActivity.class);
        StandIn.await(() -> StandIn.shows(weapon, "AWP Dragon") && StandIn.shows(weapon, "4750"));
        // Once the name has replaced it, the raw id must no longer be on screen.
        assertFalse(StandIn.shows(weapon, "weapon_awp"));
    }

    /** Maps by group; a map shows its detail and tactics; a tactic opens its page. */
    @Test
    public void browsesMapsAndTactics() throws Exception {
        // type_1 carries the map array as an escaped JSON string, not as an array, so the map rows
        // sit one JSON layer deeper.
        StandIn.json(MAPS, StandIn.ok("{\"type_1\":\"[{\\\"name\\\":\\\"de_dust2\\\",\\\"name_cn\\\":\\\"Dust II\\\"}]\"}"));
        StandIn.json("http://api.gamedata.example/api/csgo/map/detail/?id=de_dust2", StandIn.ok("{\"name\":\"de_dust2\",\"name_cn\":\"Dust II map\"}"));
        StandIn.json("http://api.gamedata.example/api/csgo/map/map_teach/?id=de_dust2",
                StandIn.ok("[{\"id\":\"t7\",\"title\":\"Smoke to B\"}]"));
        StandIn.json("http://api2.appserver.example/api/csgo/map/teach_detail/?id=t7",
                StandIn.ok("{\"title\":\"Smoke to B\",\"desc\":\"Stand by the box and throw\"}"));
        // Opened from the map tile on the main screen, so the tile's route to this screen is
        // tested as well.
        MapListCsgoActivity maps = CsgoHome.openTile(R.id.ll_data_map, MapListCsgoActivity.class);

        StandIn.await(() -> StandIn.shows(maps, "Dust II"));
        // clickRowShowing returns false when no TextView shows the text, and assertTrue turns that
        // into a failure.
        assertTrue(CsgoHome.clickRowShowing(maps.getWindow().getDecorView(), "Dust II"));
        MapDetailCsgoActivity map = Screens.start(maps, MapDetailCsgoActivity.class);
        StandIn.await(() -> StandIn.shows(map, "Smoke to B"));
        assertTrue(CsgoHome.clickRowShowing(map.getWindow().getDecorView(), "Smoke to B"));
        MapTeachDetailCsgoActivity tactic = Screens.start(map, MapTeachDetailCsgoActivity.class);
        StandIn.await(() -> StandIn.shows(tactic, "Stand by the box and throw"));
    }

    /** A failed map list falls back to the last list kept, with a network toast. */
    @Test
    public void failedMapListShowsTheKeptOne() throws Exception {
        // A kept list is stored with MapListCsgoActivity as both name arguments, and no reply is
        // registered for MAPS, so the list must come from this stored copy.
        com.elneren.app.cache.AppPrefs.putPrefValue(org.robolectric.RuntimeEnvironment.getApplication(), "MapListCsgoActivity", "MapListCsgoActivity",
                StandIn.ok("{\"type_1\":\"[{\\\"name\\\":\\\"de_nuke\\\",\\\"name_cn\\\":\\\"Nuke\\\"}]\"}"));
        MapListCsgoActivity maps = Robolectric.buildActivity(MapListCsgoActivity.class).setup().get();

        StandIn.await(() -> StandIn.shows(maps, "Nuke"));
        // Exactly one request is still made before the kept list and the network toast appear.
        assertEquals(1, StandIn.requests("GET api2.appserver.example/api/csgo/map/list_v2/").size());
        assertEquals(maps.getString(R.string.network_error_please_check_your_network), ShadowToast.getTextOfLatestToast());
    }

    /** The team list with ranks; pulling up asks for the next page and appends it. */
    @Test
    public void listsTheTeamsPageByPage() throws Exception {
        // Two pages at offset 0 and offset 30; the second must be appended below the first.
        StandIn.json("http://api2.app.example/api/csgo/league/team_list/?offset=0",
                StandIn.ok("[{\"team_rank\":\"1\",\"team_name\":\"Fnatic\",\"mmr\":\"1500\"}]"));
        StandIn.json("http://api2.app.example/api/csgo/league/team_list/?offset=30",
                StandIn.ok("[{\"team_rank\":\"31\",\"team_name\":\"Mouz\",\"mmr\":\"1200\"}]"));
        TeamListCsgoActivity teams = CsgoHome.openTile(R.id.ll_data_team, TeamListCsgoActivity.class);

        StandIn.await(() -> StandIn.shows(teams, "Fnatic"));
        PullToRefreshListView list = (PullToRefreshListView) teams.findViewById(R.id.lv_main);
        // PULL_FROM_END plus setRefreshing starts the load-more path, as a pull up by the user
        // would.
        list.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        list.setRefreshing();
        // The inner ListView wraps its adapter in a HeaderViewListAdapter. The wrapped adapter
        // counts only data rows, so a count of 2 means one row from each page.
        android.widget.Adapter rows = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
        StandIn.await(() -> rows.getCount() == 2);
        assertEquals(1, StandIn.requests("GET api2.app.example/api/csgo/league/team_list/?&offset=30&limit=30").size());
    }

    /** Leaving the weapon stats while its kept detail is still being read: the late result finds the page gone, and nothing crashes. */
    @Test
    public void weaponStatsLeftBeforeTheirDetailIsRead() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Seeds the kept detail for weapon_awp and, below, its LastUpdateTime key set to the
        // current time, using the names the detail screen's cache uses.
        com.elneren.app.cache.AppPrefs.putPrefValue(app, "WeaponDetailCsgoFragment", "WeaponDetailCsgoFragmentweapon_awp",
                StandIn.ok("{\"info\":{\"item_name\":\"AWP Dragon\"},\"detail\":{\"WeaponPrice\":\"4750\",\"clip_size\":\"10\"}}"));
        com.elneren.app.cache.AppPrefs.putPrefValue(app, "WeaponDetailCsgoFragment", "WeaponDetailCsgoFragmentweapon_awpLastUpdateTime",
                Long.toString(System.currentTimeMillis()));
        java.util.List<Runnable> reads = new java.util.ArrayList<>();
        // AsyncTask work is collected in reads instead of being run, so each read stays pending
        // until the test runs it by hand.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(reads::add);
        org.robolectric.android.controller.ActivityController<WeaponDetailCsgoActivity> weapon =
                Robolectric.buildActivity(WeaponDetailCsgoActivity.class, WeaponDetailCsgoActivity.getIntent(app, null, null, "weapon_awp")).setup();
        // setup() must have queued at least one read.
        assertFalse(reads.isEmpty());

        // The activity is paused, stopped and destroyed before any read runs, so every result
        // arrives after the page is gone.
        weapon.pause().stop().destroy();
        for (Runnable read : reads) read.run();
        // Idling the main looper runs whatever the reads posted back. The test passes if nothing
        // throws and the activity reports itself destroyed.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(weapon.get().isDestroyed());
    }
}
