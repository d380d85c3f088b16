/*
 * Checks the video tab and the screens it leads to. videoTab switches the main screen to the video
 * tab and returns its view, where channel groups load from one reply. A channel's list then sends
 * each video down one of two paths, chosen by the show type in the reply. "h5" videos open a web
 * page on their detail address. The others are confirmed in a dialog, then played in
 * VideoActivity, which resolves the link through the detail API. play() drives that second path
 * and videoPath reads back the address the page's VideoView received.
 */
package com.elneren.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import com.elneren.app.module.live.WebViewActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.video.VideoListActivity;
import com.elneren.app.testsupport.StandIn;
import com.elneren.app.video.VideoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The video tab's groups of channels, a channel's videos and the page that plays one. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        NewsTest.signIn("dota2");
    }

    private static View videoTab(MainActivity main) {
        // rb_5 selects the video tab. Its fragment is added under the tag "4dota2", matching the
        // game passed to signIn.
        main.findViewById(R.id.rg_main).findViewById(R.id.rb_5).performClick();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("4dota2");
        return tab.getView();
    }

    @Test
    public void videoTabListsTheChannelGroupsAndOpensAChannel() throws Exception {
        StandIn.json("http://www.videoportal.example/api/video/user_list/", "{\"status\":\"ok\",\"result\":["
                + "{\"title\":\"Pros\",\"items\":[{\"username\":\"Ana\",\"dm_link\":\"ana\",\"count\":\"3\"}]},"
                + "{\"title\":\"Casters\",\"items\":[{\"username\":\"Bo\",\"dm_link\":\"bo\"}]}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = videoTab(main);
        // Waits for an item name from the first group and the title of the second, so both groups
        // have been drawn.
        StandIn.await(() -> StandIn.shows(tab, "Ana") && StandIn.shows(tab, "Casters"));
        assertTrue(StandIn.shows(tab, "Pros"));

        // findViewById returns the first channel entry, Ana. Its click passes her dm_link as the
        // "dm" extra.
        tab.findViewById(R.id.ll_user_video).performClick();
        Intent channel = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("ana", channel.getStringExtra("dm"));
    }

    @Test
    public void videoTabFailureShowsTheReloadView() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = videoTab(main);
        StandIn.await(() -> StandIn.shows(tab, "Network error"));
    }

    /** Plays the channel's video at a list position and returns the address its VideoView gets. */
    private static String play(VideoListActivity channel, int position) throws Exception {
        ((PullToRefreshListView) channel.findViewById(R.id.ptrlv_video_list)).getRefreshableView().performItemClick(null, position, position);
        // The positive button of the confirmation dialog starts playback.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Intent play = shadowOf(channel).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        // VideoActivity fetches the detail first, so the test waits until the VideoView has been
        // given a path.
        StandIn.await(() -> videoPath(video) != null);
        return videoPath(video);
    }

    private static String videoPath(VideoActivity video) {
        // Assumes the page's content view holds the VideoView as its first child.
        return shadowOf((VideoView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0)).getVideoPath();
    }

    @Test
    public void channelListsItsVideosAndPlaysOneInThePage() throws Exception {
        // Only the first video has show_type "h5" and a full detail address. The other two carry
        // bare links that go through the detail API.
        StandIn.json("http://www.videoapp.example/api/video/user_videos/?offset=0&limit=30&dm_link=ana",
                "{\"status\":\"ok\",\"result\":[{\"title\":\"Game one\",\"show_type\":\"h5\",\"detail_url\":\"http://api2.gamestream.example/api/video/detail/h5/?link=v1\"},"
                + "{\"title\":\"Game two\",\"detail_url\":\"v2\"},{\"title\":\"Game three\",\"detail_url\":\"v3\"}]}");
        for (String link : new String[]{"v2", "v3"}) {
            StandIn.json("http://api.example/api/video/detail/?link=" + link,
                    "{\"status\":\"ok\",\"result\":{\"video_url\":[{\"url\":\"http://cdn.app.example/v/" + link + "/list.m3u8\"}]}}");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("dm", "ana");
        VideoListActivity channel = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        StandIn.await(() -> StandIn.shows(channel, "Game one"));
        // Exactly one request is made for the first page, with offset 0 and limit 30.
        assertEquals(1, StandIn.requests("GET www.videoapp.example/api/video/user_videos/?offset=0&limit=30&dm_link=ana").size());

        ListView list = ((PullToRefreshListView) channel.findViewById(R.id.ptrlv_video_list)).getRefreshableView();
        list.performItemClick(null, 2, 2);
        Intent play = shadowOf(channel).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), play.getComponent().getClassName());
        // The h5 video opens the web page with type "video", and the page loads the detail address
        // as given.
        assertEquals("video", play.getStringExtra("type"));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, play).setup().get();
        WebView web = (WebView) page.findViewById(R.id.video_view);
        assertEquals("http://api2.gamestream.example/api/video/detail/h5/?link=v1", shadowOf(web).getLastLoadedUrl());

        // Playing the second and third videos gives the playlist addresses from their detail
        // replies, v2 and v3.
        assertEquals("http://cdn.app.example/v/v2/list.m3u8", play(channel, 3));
        assertEquals("http://cdn.app.example/v/v3/list.m3u8", play(channel, 4));
        // A local playlist path in the "url" extra, like the one a finished download writes, goes
        // to the VideoView unchanged.
        Intent local = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("url", "/downloads/v2/newm3u8");
        VideoActivity downloaded = Robolectric.buildActivity(VideoActivity.class, local).setup().get();
        assertEquals("/downloads/v2/newm3u8", videoPath(downloaded));
    }

    @Test
    public void livePageLoadsTheStreamDetail() {
        // A live page builds its address from the live_type and live_id extras, here twitch and
        // 12.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("type", "live").putExtra("live_type", "twitch").putExtra("live_id", "12");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.video_view);
        assertEquals("http://api2.gamestream.example/api/live/detail/h5/?live_type=twitch&live_id=12", shadowOf(web).getLastLoadedUrl());
    }
}
