/*
 * Robolectric tests for the player profile activity, which is opened with a steamid extra through
 * open. The static block builds SUMMARY once; it holds a summary reply with ten tier entries, one
 * hero, one match, one record and the power stats that the tabs render. Tests register SUMMARY or
 * the info reply with StandIn, switch tabs through tab, and wait for known text. setUp only resets
 * StandIn, so each test signs in on its own, and one of them also marks the user as bound and
 * saves the user to AppPrefs.
 */
package com.elneren.app.dotame;

import static com.elneren.app.testsupport.StandIn.ok;
import static com.elneren.app.testsupport.StandIn.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.elneren.app.cache.AppPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.module.me.PlayerMeActivity;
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
public class PlayerProfileTest {

    static final String INFO = "http://api.service.example/api/player/info/?steam_id=7";
    static final String SUMMARY;

    static {
        StringBuilder tiers = new StringBuilder();
        // Every tier gets match_count 10 except all, which gets 120. The value 120 can therefore
        // come only from the all tier, and the test waits for it as the sign that the overview has
        // loaded.
        for (String t : new String[]{"all", "normal", "high", "very_high", "pro", "solo", "ladder_all", "ladder_high", "ladder_normal", "ladder_very_high"}) {
            // Each entry is appended with a leading comma, so the ten tiers produce one comma too
            // many at the front.
            tiers.append(",'").append(t).append("':").append(s("{'match_count':'" + (t.equals("all") ? "120" : "10") + "','win_rate':'0.5','kda':'3.2'}"));
        }
        String hero = "'hero_info':{'hero_name':'Axe','img_name':'axe'}";
        // substring(1) drops that first comma. In power_stats, r20's win_rate of 55 is the value
        // the style tab must show as 55.0%.
        SUMMARY = ok("{'summary':{" + tiers.substring(1) + "},"
                + "'hero_used_info':" + s("[{'hero_id':'2','count':'30'," + hero + "}]") + ","
                + "'matches':" + s("[{'match_id':'100','win':'1','skill_desc':'High','lobby_type_desc':'Ranked','k':'11','d':'2','a':'9'," + hero + "}]") + ","
                + "'max_values':" + s("[{'match_id':'100','max_type':'Kills','max_value':'31','win':'1'," + hero + "}]") + ","
                + "'power_stats':{'r20':{'match_count':'20','kda':'3.5','gpm':'500','last_hits':'150','damage':'9000','xpm':'600','pv_all':'60','pv_kda':'50','pv_growth':'40','pv_tower':'30','pv_deatch':'20','pv_damage':'10','win_rate':'55'}}}");
    }

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /**
     * Same setup() path as in the list tests, with the single steamid extra.
     */
    static PlayerMeActivity open(String steamId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerMeActivity.class).putExtra("steamid", steamId);
        return Robolectric.buildActivity(PlayerMeActivity.class, intent).setup().get();
    }

    /**
     * Looks the id up only inside the rg_personal group, so only the tab button in that group is
     * clicked.
     */
    private static void tab(PlayerMeActivity activity, int id) {
        activity.findViewById(R.id.rg_personal).findViewById(id).performClick();
    }

    /** The profile shows the player, and its four tabs the overview, style, records and teammates. */
    @Test
    public void showsPlayerAndTabs() throws Exception {
        Me.signIn("dota2");
        StandIn.json(INFO, ok("{'steam_id':'7','personaname':'Ana','is_followed':'0'}"));
        StandIn.json("http://api.service.example/api/player/summary/?steam_id=7", SUMMARY);
        // match_enemy_teammates is given as the string '[]', while match_our_teammates holds the
        // one teammate whose name the fourth tab must show.
        StandIn.json("http://api2.stats.example/api/player/teammates/?steam_id=7", ok("{'match_enemy_teammates':'[]','match_our_teammates':"
                + s("[{'count':'4','win':'0.5','account_info':{'account_id':'9','personaname':'Cid'}}]") + "}"));
        PlayerMeActivity activity = open("7");

        // 120 is the all tier's match_count, so the overview has been filled once it shows.
        StandIn.await(() -> StandIn.shows(activity, "120"));
        assertTrue(StandIn.shows(activity, "Ana"));
        tab(activity, R.id.rb_2);
        // The second tab must render the power_stats win_rate of 55 as 55.0%.
        StandIn.await(() -> StandIn.shows(activity, "55.0%"));
        tab(activity, R.id.rb_3);
        // The records tab lists max_values, and its single row has max_type Kills.
        ListView records = ((PullToRefreshListView) activity.findViewById(R.id.listview_maxvalue)).getRefreshableView();
        StandIn.await(() -> Me.rowHolds(records, "Kills"));
        tab(activity, R.id.rb_4);
        StandIn.await(() -> StandIn.shows(activity, "Cid"));
    }

    /** A bound user follows the player from the bar; the player's state is asked for again. */
    @Test
    public void boundUserFollowsThePlayer() throws Exception {
        // The current user is marked bound and then saved to AppPrefs as well, so both the stored
        // user and the in-memory user carry the bound flag.
        Me.signIn("dota2").setIs_binded_steam_id("true");
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), com.elneren.app.module.MyApplication.getCurrentUser());
        StandIn.json(INFO, ok("{'steam_id':'7','personaname':'Ana','is_followed':'0'}"));
        StandIn.json("http://api.service.example/api/account/follow_steam_id/?steam_id=7", ok("{}"));
        PlayerMeActivity activity = open("7");
        // With is_followed 0 and a bound user, the bar must show the follow label before the test
        // clicks it.
        StandIn.await(() -> StandIn.shows(activity, activity.getString(R.string.follow)));

        activity.findViewById(R.id.rl_follow).performClick();
        StandIn.await(() -> activity.getString(R.string.follow_success).equals(ShadowToast.getTextOfLatestToast()));
        StandIn.await(() -> StandIn.requests("GET " + INFO.substring(7)).size() == 2);
    }

    /** An unbound user's bar binds the player as his own account and closes the profile. */
    @Test
    public void unboundUserBindsThePlayer() throws Exception {
        Me.signIn("dota2");
        // No is_followed field and no bound user, so the bar must offer add_as_default instead of
        // follow.
        StandIn.json(INFO, ok("{'steam_id':'7','personaname':'Ana'}"));
        StandIn.json("http://api.service.example/api/account/bind_steam_id/?steam_id=7", ok("{}"));
        PlayerMeActivity activity = open("7");
        StandIn.await(() -> StandIn.shows(activity, activity.getString(R.string.add_as_default)));

        activity.findViewById(R.id.rl_follow).performClick();
        // Binding must finish the activity, and the user loaded from AppPrefs must then read as
        // bound.
        StandIn.await(activity::isFinishing);
        assertEquals("true", AppPrefs.loadUser(activity).getIs_binded_steam_id());
    }

    /** A failed summary request falls back to the summary cached for the player, with a notice. */
    @Test
    public void failedSummaryFallsBackToTheCache() throws Exception {
        Me.signIn("dota2");
        // Only the summary stored under PLAYERSUMMARY for player 7 is given, and no summary reply
        // is registered. The overview must still show 120 from the stored copy, together with the
        // network error toast.
        AppPrefs.putPrefValue(RuntimeEnvironment.getApplication(), "PLAYERSUMMARY", "7", SUMMARY);
        PlayerMeActivity activity = open("7");

        StandIn.await(() -> StandIn.shows(activity, "120"));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.network_error_please_check_your_network)));
    }
}
