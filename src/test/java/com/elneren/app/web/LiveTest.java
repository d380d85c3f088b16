/*
 * Tests the live tab's stream list and the player for one stream. The tab is reached through
 * MainActivity with a user of game type "ow" signed in. The player is started directly with
 * live_type and live_id extras. Replies come from files StandIn writes, and each check waits in
 * StandIn.await until the main looper has drawn the expected text.
 */
package com.elneren.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.elneren.app.module.live.LiveActivity;
import com.elneren.app.module.live.WebViewActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live tab's streams and the player of one stream. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        // signIn is reused from NewsTest. The "ow" game type is kept for the whole test, and the
        // fragment tag looked up below ends in it.
        NewsTest.signIn("ow");
    }

    @Test
    public void liveTabListsTheStreamsAndOpensOne() throws Exception {
        // Only the first stream has a detail_url, so opening that row is what the click further
        // down relies on.
        StandIn.json("http://www.gamestream-portal.example/api/live/list/?offset=0&limit=21", "{\"status\":\"ok\",\"result\":["
                + "{\"live_title\":\"Finals day\",\"live_nickname\":\"Caster\",\"live_online\":\"900\",\"detail_url\":\"http://api2.gamestream.example/api/live/detail/h5/?live_id=1\"},"
                + "{\"live_title\":\"Ladder\",\"live_nickname\":\"Kim\",\"live_online\":\"5\"},"
                + "{\"live_title\":\"Scrims\",\"live_nickname\":\"Lu\",\"live_online\":\"7\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rg_main).findViewById(R.id.rb_4).performClick();
        // If the wrong game type is signed in, findFragmentByTag returns null and getView throws.
        View tab = main.getSupportFragmentManager().findFragmentByTag("3ow").getView();
        StandIn.await(() -> StandIn.shows(tab, "Finals day") && StandIn.shows(tab, "Kim") && StandIn.shows(tab, "Lu"));
        // "900 viewers" is built from live_online 900 of the first stream.
        assertTrue(StandIn.shows(tab, "900 viewers"));

        // findViewById returns the first matching view in the tree, which is the first row's
        // image. That row is the stream with the detail_url.
        tab.findViewById(R.id.iv_live).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The detail_url reaches the WebViewActivity unchanged in the "video" extra.
        assertEquals("http://api2.gamestream.example/api/live/detail/h5/?live_id=1", page.getStringExtra("video"));
    }

    @Test
    public void playerPlaysTheFirstStreamOfTheDetail() throws Exception {
        // The reply file is keyed on the live_type and live_id the intent below passes, so other
        // extras would find no reply.
        StandIn.json("http://api2.appdata.example/api/live/detail/?live_type=twitch&live_id=12",
                "{\"status\":\"ok\",\"result\":{\"live_title\":\"Finals day\",\"stream_list\":[{\"url\":\"http://cdn.app.example/live/12.m3u8\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("live_type", "twitch").putExtra("live_id", "12");
        LiveActivity player = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        StandIn.await(() -> StandIn.shows(player, "Finals day"));
        // The player takes the url of the first stream_list entry as its video path.
        assertEquals("http://cdn.app.example/live/12.m3u8", shadowOf((VideoView) player.findViewById(R.id.vv_live)).getVideoPath());
    }

    @Test
    public void playerWithoutStreamsSaysSo() throws Exception {
        // The detail has a title but no stream_list, which sends the player to its load_fail
        // message.
        StandIn.json("http://api2.appdata.example/api/live/detail/?live_type=twitch&live_id=12", "{\"status\":\"ok\",\"result\":{\"live_title\":\"Off air\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("live_type", "twitch").putExtra("live_id", "12");
        LiveActivity player = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        StandIn.await(() -> StandIn.shows(player, player.getString(R.string.load_fail)));
    }
}
