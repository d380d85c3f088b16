/*
 * Drives MainActivity's ow home tab through Robolectric. Each test registers JSON bodies on
 * StandIn for the home and account endpoints before building the activity, then waits on StandIn
 * until the expected text or view appears. A bound home body should lead to the player card and
 * follow list, and an unbound one to the bind form. The bind and unbind tests swap the home body
 * to the other state before clicking, so the reload after the action finds the new state. The
 * stored user in AppPrefs is checked after each change, and two tests cover a failed home load
 * with and without an earlier successful one.
 */
package com.elneren.app.ow;

import static com.elneren.app.testsupport.StandIn.ok;
import static com.elneren.app.testsupport.StandIn.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.meow.DailyReportListActivity;
import com.elneren.app.module.meow.OwDailySummaryActivity;
import com.elneren.app.module.meow.PlayerMeActivityOW;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The ow home tab of MainActivity, binding and unbinding a player, the daily report list. */
@RunWith(RobolectricTestRunner.class)
public class MeHomeOWTest {
    /**
     * Both the bound and the unbound body are served at this one URL; tests swap between them
     * mid-test to drive the reload after binding or unbinding.
     */
    static final String HOME = "http://api.gamestats.example/api/ow/account/home/";
    /**
     * The player is stored here with a dash, and the tests expect it on screen with a hash in its
     * place, so the dashed tag is awaited in its hashed form.
     */
    static final String BOUND = ok("{'account_detail':{'maxid':'42'},'bind_info':{'is_binded':'1','player':'Ana-1234','server':'us',"
            + "'most_used_hero':{'name':'Mercy','kda':'2.5'}},'my_follows':" + s("[{'player':'Cid-9','server':'kr','player_info':{'display_name':'Cid'}}]") + "}");
    /**
     * is_binded is "0" here, which the tests expect to show the bind form ll_nosteamid_content
     * instead of the player card.
     */
    static final String UNBOUND = ok("{'account_detail':{'maxid':'42'},'bind_info':{'is_binded':'0'}}");

    @Before
    public void setUp() throws Exception {
        // Each test registers its own bodies after this reset. failedHomeShowsTheCachedOne also
        // resets mid-test and then expects exactly one home request, so it counts on the reset
        // clearing the request record too.
        StandIn.reset();
        // Signs in with an empty player and server, so the stored user starts unbound and only the
        // served home body decides what the tab shows.
        Ow.signIn("", "");
    }

    @Test
    public void showsTheBoundPlayerAndHisSignatureHero() throws Exception {
        StandIn.json(HOME, BOUND);
        // setup() runs the create, start and resume callbacks and makes the activity visible,
        // which is why the home body is registered before this line.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        StandIn.await(() -> StandIn.shows(activity, "Ana#1234"));
        assertTrue(StandIn.shows(activity, "Mercy"));
        // zhaopai_hero is the label expected next to the most_used_hero entry of bind_info.
        assertTrue(StandIn.shows(activity, activity.getString(R.string.zhaopai_hero)));
        // Loading the bound home also writes the player into the stored user, and the test reads
        // it back through AppPrefs.
        assertEquals("Ana-1234", AppPrefs.loadUser(activity).getPlayer());
        assertTrue(activity.findViewById(R.id.ptsv_home).getHeight() > 0);

        ((View) activity.findViewById(R.id.ll_follow).findViewById(R.id.tv_name).getParent()).performClick();
        Intent follow = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerMeActivityOW.class.getName(), follow.getComponent().getClassName());
        // The started profile receives the followed player's tag exactly as my_follows gives it,
        // with its dash kept.
        assertEquals("Cid-9", follow.getStringExtra("player"));
    }

    @Test
    public void bindsTheTypedBattleTag() throws Exception {
        StandIn.json(HOME, UNBOUND);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the bind form before typing; the height check then proves the tag field was
        // laid out, not only attached.
        StandIn.await(() -> activity.findViewById(R.id.ll_nosteamid_content).isShown());
        assertTrue(activity.findViewById(R.id.et_bn_tag).getHeight() > 0);

        StandIn.json("http://api.gamestats.example/api/ow/account/refresh_and_bind/",
                ok("{'binded':'true','refresh_waiting_time':'15'}"));
        // The home body is swapped to the bound one before the click, so the home reload after a
        // successful bind finds the player bound.
        StandIn.json(HOME, BOUND);
        ((EditText) activity.findViewById(R.id.et_bn_tag)).setText("Ana#1234");
        activity.findViewById(R.id.tv_data_input).performClick();

        StandIn.await(() -> StandIn.shows(activity, "Ana#1234") && !activity.findViewById(R.id.ll_nosteamid_content).isShown());
        // The tag is typed with a hash but is expected in the POST body with a dash in its place,
        // as the player parameter.
        assertTrue(StandIn.requests("POST api.gamestats.example/api/ow/account/refresh_and_bind/").get(0).contains("player=Ana-1234"));
    }

    @Test
    public void changingTheBindingUnbindsThePlayer() throws Exception {
        StandIn.json(HOME, BOUND);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(activity, "Ana#1234"));

        StandIn.json("http://api2.portal.example/api/ow/account/unbind/", ok(""));
        StandIn.json(HOME, UNBOUND);
        // The right white button in band1 opens a confirm dialog, and its positiveButton performs
        // the unbind; after that the unbound home is expected.
        activity.findViewById(R.id.band1).findViewById(R.id.tv_right_btn_white).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

        StandIn.await(() -> activity.findViewById(R.id.ll_nosteamid_content).isShown());
        assertEquals(activity.getString(R.string.unbind_success), ShadowToast.getTextOfLatestToast());
        // After unbinding, the stored player is the empty string, not null.
        assertEquals("", AppPrefs.loadUser(activity).getPlayer());
    }

    @Test
    public void failedHomeShowsTheCachedOne() throws Exception {
        User user = AppPrefs.loadUser(RuntimeEnvironment.getApplication());
        // The stored user gets a web id before the first load. The test then expects the bound
        // player from that load to still show after the home request fails.
        user.setWebid("web7");
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        StandIn.json(HOME, BOUND);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(first, "Ana#1234"));

        // After this reset no home body is registered, so the second activity's home request is
        // expected to fail.
        StandIn.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Exactly one home request is recorded since the reset, yet the player still shows, so the
        // screen comes from the earlier load and not from a retry.
        StandIn.await(() -> StandIn.requests("GET api.gamestats.example/api/ow/account/home/").size() == 1
                && StandIn.shows(activity, "Ana#1234"));
    }

    @Test
    public void failedHomeWithoutCacheOffersAReload() throws Exception {
        // No home body is registered here, so with nothing cached the tab is expected to show the
        // network_error text.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String error = activity.getString(R.string.network_error);
        StandIn.await(() -> StandIn.shows(activity, error));
    }

    @Test
    public void dailyReportListOpensTheDaysSummary() throws Exception {
        // Signs in as a bound user, since the day list URL carries the stored user's player and
        // server.
        Ow.signIn("Ana-1234", "us");
        StandIn.json("http://api2.hubdata.example/api/ow/player/stats/day_stats_list/?player=Ana-1234&server=us",
                ok("[{'local_day':'2017-05-02','Games_Played':'7'}]"));
        DailyReportListActivity list = Robolectric.buildActivity(DailyReportListActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(list, "2017-05-02"));

        android.widget.ListView lv = (android.widget.ListView) list.findViewById(R.id.lv_main);
        // Clicking the first row should pass that row's local_day as localTime, together with the
        // stored player, to OwDailySummaryActivity.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OwDailySummaryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2017-05-02", next.getStringExtra("localTime"));
        assertEquals("Ana-1234", next.getStringExtra("player"));
    }
}
