/*
 * Tests the csgo player page and its sub-lists under Robolectric for steam_id 765. It covers the
 * name and overview, the full map and weapon lists, a recreated page, achievements, an unreadable
 * achievements answer and friends. setUp saves a signed-out csgo user and serves the info and
 * overview requests the player page needs. Tests add the responses of the tabs and lists they
 * open, pick tabs by clicking rb_3 or rb_4 inside rg_personal, and follow more links with
 * Screens.follow.
 */
package com.elneren.app.lolcsgo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.elneren.app.module.mecsgo.AchievementsListActivityCsgo;
import com.elneren.app.module.mecsgo.FriendsListActivityCsgo;
import com.elneren.app.module.mecsgo.MeFragmentCsgo;
import com.elneren.app.module.mecsgo.PlayerMapActivityCsgo;
import com.elneren.app.module.mecsgo.PlayerMeActivityCsgo;
import com.elneren.app.module.mecsgo.PlayerWeaponActivityCsgo;
import com.elneren.app.testsupport.Screens;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayerCsgoTest {

    /**
     * Each constant is a JSON field whose value is an array escaped into a string. The overview
     * embeds both, and the maps and weapons lists each wrap one in braces, so the same entry
     * appears on the page and in its full list.
     */
    static final String MAPS = "\"maps\":\"[{\\\"map_id\\\":\\\"1\\\",\\\"name\\\":\\\"de_inferno\\\",\\\"count\\\":\\\"40\\\"}]\"";
    static final String WEAPONS = "\"weapons\":\"[{\\\"weapon_id\\\":\\\"9\\\",\\\"name\\\":\\\"AK-47\\\",\\\"kills\\\":\\\"900\\\"}]\"";

    private PlayerMeActivityCsgo player;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Games.user("csgo", false, "", "");
        StandIn.json("http://api2.host.example/api/csgo/player/info/?steam_id=765", StandIn.ok("{\"name\":\"Sasha\",\"steam_id\":\"765\"}"));
        StandIn.json("http://api.service.example/api/csgo/player/overview/?steam_id=765",
                StandIn.ok("{\"kills\":\"12345\"," + MAPS + "," + WEAPONS + "}"));
    }

    /** The player page as a search result or a followed player opens it. */
    private void open() {
        // The steamid extra selects the steam_id=765 requests set up in setUp.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerMeActivityCsgo.class).putExtra("steamid", "765");
        player = Robolectric.buildActivity(PlayerMeActivityCsgo.class, intent).setup().get();
    }

    /** The player's name and overview; "more" lists every map and every weapon played. */
    @Test
    public void showsThePlayerAndTheirMapsAndWeapons() throws Exception {
        StandIn.json("http://api.gamestats.example/api/csgo/player/maps/?steam_id=765", StandIn.ok("{" + MAPS + "}"));
        StandIn.json("http://api.gamestats.example/api/csgo/player/weapons/?steam_id=765", StandIn.ok("{" + WEAPONS + "}"));
        open();

        StandIn.await(() -> StandIn.shows(player, "Sasha") && StandIn.shows(player, "12345"));
        PlayerMapActivityCsgo maps = Screens.follow(player, R.id.rl_map_list_more, PlayerMapActivityCsgo.class);
        StandIn.await(() -> StandIn.shows(maps, "de_inferno"));
        PlayerWeaponActivityCsgo weapons = Screens.follow(player, R.id.rl_weapon_more, PlayerWeaponActivityCsgo.class);
        StandIn.await(() -> StandIn.shows(weapons, "AK-47"));
    }

    /** A page the system recreates (rotation, restore) holds one player page, not two. */
    @Test
    public void aRecreatedPageHoldsOnePlayerPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerMeActivityCsgo.class).putExtra("steamid", "765");
        // The controller is kept so the same activity can be recreated, and get() then returns the
        // new instance.
        ActivityController<PlayerMeActivityCsgo> controller = Robolectric.buildActivity(PlayerMeActivityCsgo.class, intent).setup();
        StandIn.await(() -> StandIn.shows(controller.get(), "Sasha"));

        // Recreating takes the activity through destroy and a fresh create with saved state. A
        // page that added its fragment again on every create would end up holding two.
        controller.recreate();
        StandIn.await(() -> StandIn.shows(controller.get(), "Sasha"));
        int pages = 0;
        // Counts only MeFragmentCsgo instances and ignores any other fragments the manager holds.
        for (Object fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragmentCsgo) pages++;
        }
        assertEquals(1, pages);
    }

    /** The achievements tab counts the finished ones; its "more" lists them. */
    @Test
    public void listsTheFinishedAchievements() throws Exception {
        StandIn.json("http://api.example/api/csgo/player/achievements/overview/?steam_id=765",
                StandIn.ok("{\"achieved_count\":\"57\",\"all_achievements_count\":\"167\"}"));
        StandIn.json("http://api2.service.example/api/csgo/player/achievements/finished/?steam_id=765",
                StandIn.ok("{\"achieved\":\"[{\\\"name\\\":\\\"Body Bagger\\\",\\\"desc\\\":\\\"Kill 25 enemies\\\"}]\"}"));
        open();
        player.findViewById(R.id.rg_personal).findViewById(R.id.rb_3).performClick();
        // 57 and /167 come from achieved_count and all_achievements_count, and the total is
        // expected to show with a leading slash.
        StandIn.await(() -> StandIn.shows(player, "57") && StandIn.shows(player, "/167"));

        AchievementsListActivityCsgo achievements = Screens.follow(player, R.id.more_arrow1, AchievementsListActivityCsgo.class);
        StandIn.await(() -> StandIn.shows(achievements, "Body Bagger"));
    }

    /** An achievement list the server answers with no JSON offers a reload, not an endless loading view. */
    @Test
    public void anUnreadableAchievementListOffersAReload() throws Exception {
        // The body is passed raw rather than through StandIn.ok, so the screen receives text that
        // is not JSON.
        StandIn.json("http://api2.service.example/api/csgo/player/achievements/finished/?steam_id=765", "Bad gateway");
        // The screen is opened directly with isfinished set to true, which points it at the
        // finished list URL set above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AchievementsListActivityCsgo.class)
                .putExtra("steamid", "765").putExtra("isfinished", true);
        AchievementsListActivityCsgo achievements = Robolectric.buildActivity(AchievementsListActivityCsgo.class, intent).setup().get();

        StandIn.await(() -> StandIn.shows(achievements, achievements.getString(R.string.click_to_reload)));
    }

    /** The friends tab's "more" lists every friend; a friend opens their own page. */
    @Test
    public void listsTheFriendsAndOpensOne() throws Exception {
        // The same friends body is set on both friend URLs, so the tab and the full list find it
        // whichever of the two they ask.
        String friends = StandIn.ok("{\"friends\":\"[{\\\"name\\\":\\\"Olek\\\",\\\"steam_id\\\":\\\"766\\\"}]\"}");
        StandIn.json("http://api.gamestats.example/api/csgo/player/steam_friends/?steam_id=765", friends);
        StandIn.json("http://api2.service.example/api/player/steam_friends/?steam_id=765", friends);
        open();
        player.findViewById(R.id.rg_personal).findViewById(R.id.rb_4).performClick();
        StandIn.await(() -> StandIn.shows(player, "Olek"));

        FriendsListActivityCsgo all = Screens.follow(player, R.id.rl_friends_more, FriendsListActivityCsgo.class);
        StandIn.await(() -> StandIn.shows(all, "Olek"));
        ListView list = (ListView) all.findViewById(R.id.listview_friends);
        // Clicking the first friend must start this same player page class with Olek's steam_id,
        // 766.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = org.robolectric.Shadows.shadowOf(all).getNextStartedActivity();
        assertEquals(PlayerMeActivityCsgo.class.getName(), next.getComponent().getClassName());
        assertEquals("766", next.getStringExtra("steamid"));
    }
}
