/*
 * Checks the video download manager end to end. Each test uses a random link id, so its folder,
 * parts and database row stay apart from other tests. setUp serves three small parts at 0.ts, 1.ts
 * and 2.ts under that id. Tests start a download from the UI or hand a DownloadTask2 to
 * MyApplication.downloadMgr directly. They then poll the task's tb_download row and compare each
 * saved i.flv file with the served bytes. Pausing, resuming, range continuation, retrying a
 * refused part, skipping a video already queued and deleting a failed task are each covered.
 */
package com.elneren.app.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.app.download.DownloadTask2;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.video.DownLoadVideoActivity;
import com.elneren.app.module.video.VideoListActivity;
import com.elneren.app.testsupport.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/** Downloading a video's parts into the download folder, with pause, resume and the tb_download row. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {
    /**
     * Three parts with different contents (9, 9 and 10 bytes). A part saved into the wrong file or
     * cut short fails the byte comparison.
     */
    private static final byte[][] PARTS = {"part zero".getBytes(StandardCharsets.UTF_8),
            "part one!".getBytes(StandardCharsets.UTF_8), "part two..".getBytes(StandardCharsets.UTF_8)};
    private String link;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        NewsTest.signIn("dota2");
        // The random eight-character suffix keeps this test's files and row apart from any earlier
        // test's.
        link = "v" + UUID.randomUUID().toString().substring(0, 8);
        for (int i = 0; i < PARTS.length; i++) {
            StandIn.raw("http://cdn.app.example/v/" + link + "/" + i + ".ts", PARTS[i]);
        }
    }

    /**
     * Gives the three part addresses joined by single spaces, the form passed to
     * DownloadTask2.setUrl.
     */
    private String partUrls() {
        return "http://cdn.app.example/v/" + link + "/0.ts http://cdn.app.example/v/" + link + "/1.ts http://cdn.app.example/v/" + link + "/2.ts";
    }

    /**
     * Each task keeps its parts in a folder named after its id inside the manager's download
     * directory.
     */
    private static File dir(String id) {
        return new File(MyApplication.downloadMgr.getConfig().getDownloadDir(), id);
    }

    /** The task's row in tb_download: status and part index. */
    private static int[] row(String id) {
        // The manager's database is download.db in the db folder under the download directory. It
        // is opened read-only on every call, so a poll sees the latest state.
        File db = new File(MyApplication.downloadMgr.getConfig().getDownloadDir() + "/db/download.db");
        SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = database.rawQuery("SELECT _status, _urlid FROM tb_download WHERE _id=?", new String[]{id})) {
            // Returns null when the task has no row yet or has been deleted. The callers check for
            // null before indexing.
            return c.moveToNext() ? new int[]{c.getInt(0), c.getInt(1)} : null;
        } finally {
            // Closing in finally releases the database even when the query throws. The cursor
            // itself is closed by the try-with-resources.
            database.close();
        }
    }

    /**
     * Compares parts 0 to count-1 with the served bytes. Part i is stored as i.flv.
     */
    private static void assertParts(String id, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            assertArrayEquals(PARTS[i], Files.readAllBytes(new File(dir(id), i + ".flv").toPath()));
        }
    }

    @Test
    public void downloadsTheVideoPickedInAChannelList() throws Exception {
        StandIn.json("http://www.videoapp.example/api/video/user_videos/?offset=0&limit=30&dm_link=ana",
                "{\"status\":\"ok\",\"result\":[{\"title\":\"Game one\",\"detail_url\":\"" + link + "\",\"show_type\":\"m3u8\"}]}");
        StandIn.json("http://api.example/api/video/detail/?link=" + link,
                "{\"status\":\"ok\",\"result\":{\"title\":\"Game one\",\"video_url\":[{\"url\":\"http://cdn.app.example/v/" + link + "/list.m3u8\"}]}}");
        // Turns the space-separated part list into an m3u8 playlist. Each space becomes a new
        // #EXTINF:10, line, so each of the three absolute addresses follows its own #EXTINF line.
        StandIn.raw("http://cdn.app.example/v/" + link + "/list.m3u8", ("#EXTM3U\n#EXTINF:10,\n" + partUrls().replace(" ", "\n#EXTINF:10,\n") + "\n")
                .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("dm", "ana");
        VideoListActivity channel = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        StandIn.await(() -> StandIn.shows(channel, "Game one"));
        ((PullToRefreshListView) channel.findViewById(R.id.ptrlv_video_list)).getRefreshableView().performItemClick(null, 2, 2);
        // The negative button of the dialog that appears is the one that starts the download
        // screen. VideosTest uses the positive button to play.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        Intent started = shadowOf(channel).getNextStartedActivity();
        assertEquals(DownLoadVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(link, started.getStringExtra("link"));

        DownLoadVideoActivity downloads = Robolectric.buildActivity(DownLoadVideoActivity.class, started).setup().get();
        // Waits until the row exists and its status is 16. All three parts are then expected on
        // disk.
        StandIn.await(() -> row(link) != null && row(link)[0] == 16);
        assertParts(link, 3);
        String playlist = new String(Files.readAllBytes(new File(dir(link), "newm3u8").toPath()), StandardCharsets.UTF_8);
        // The saved playlist must point at the local part files and keep no remote address.
        assertTrue(playlist, playlist.contains(new File(dir(link), "2.flv").getPath()) && !playlist.contains("http://"));
        ListView list = (ListView) downloads.findViewById(R.id.lv_downloadlist);
        StandIn.await(() -> {
            // Scrolling to the last entry gets its row laid out, so findViewWithTag can see the
            // progress text. The text is tagged with the link plus "speed".
            list.setSelection(list.getCount() - 1);
            TextView done = (TextView) list.findViewWithTag(link + "speed");
            return done != null && "100%".equals(done.getText().toString()) && StandIn.shows(list, "Game one");
        });
    }

    /** Serves the video's detail and a playlist that names its parts relative to itself. */
    private void serveRelativePlaylist() throws Exception {
        StandIn.json("http://api.example/api/video/detail/?link=" + link,
                "{\"status\":\"ok\",\"result\":{\"title\":\"Game one\",\"video_url\":[{\"url\":\"http://cdn.app.example/v/" + link + "/list.m3u8\"}]}}");
        // Here the playlist names its parts only as 0.ts, 1.ts and 2.ts. The downloader has to
        // resolve them against the playlist's own address, where setUp served them.
        StandIn.raw("http://cdn.app.example/v/" + link + "/list.m3u8", "#EXTM3U\n#EXTINF:10,\n0.ts\n#EXTINF:10,\n1.ts\n#EXTINF:10,\n2.ts\n"
                .getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aPlaylistWithRelativePartsIsDownloaded() throws Exception {
        serveRelativePlaylist();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadVideoActivity.class).putExtra("link", link);
        Robolectric.buildActivity(DownLoadVideoActivity.class, intent).setup();
        StandIn.await(() -> row(link) != null && row(link)[0] == 16);
        assertParts(link, 3);
        String playlist = new String(Files.readAllBytes(new File(dir(link), "newm3u8").toPath()), StandardCharsets.UTF_8);
        assertTrue(playlist, playlist.contains(new File(dir(link), "2.flv").getPath()));
    }

    @Test
    public void aQueuedVideoIsNotFetchedTwice() throws Exception {
        // The task is queued straight through the manager and finished before the download screen
        // opens.
        DownloadTask2 task = new DownloadTask2();
        task.setId(link);
        task.setUrl(partUrls());
        MyApplication.downloadMgr.download(task);
        StandIn.await(() -> row(link) != null && row(link)[0] == 16);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadVideoActivity.class).putExtra("link", link);
        DownLoadVideoActivity downloads = Robolectric.buildActivity(DownLoadVideoActivity.class, intent).setup().get();
        // Opening the screen for a link that already has a task only shows the video_exist toast.
        // The detail request is never sent.
        StandIn.await(() -> downloads.getString(R.string.video_exist).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StandIn.requests("GET api.example/api/video/detail").isEmpty());
    }

    @Test
    public void aRefusedDetailShowsItsMessageAndQueuesNothing() throws Exception {
        // The detail request gets a failed reply carrying a message, which the screen must show as
        // a toast.
        StandIn.json("http://api.example/api/video/detail/?link=" + link, StandIn.failed("Video removed"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadVideoActivity.class).putExtra("link", link);
        DownLoadVideoActivity downloads = Robolectric.buildActivity(DownLoadVideoActivity.class, intent).setup().get();
        StandIn.await(() -> "Video removed".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open and no task is created for the link.
        assertFalse(downloads.isFinishing());
        assertNull(MyApplication.downloadMgr.findTask(link));
    }

    @Test
    public void pausesBetweenPartsAndResumesWhereItStopped() throws Exception {
        DownloadTask2 task = new DownloadTask2();
        task.setId(link);
        task.setUrl(partUrls());
        MyApplication.downloadMgr.download(task);
        // Waits until part 0 is fully written, so the pause falls between parts.
        StandIn.await(() -> new File(dir(link), "0.flv").length() == PARTS[0].length);
        MyApplication.downloadMgr.pause(task, null);
        // After pause the row's status becomes 4. The part index saved then is kept for the check
        // below.
        StandIn.await(() -> row(link)[0] == 4);
        int pausedAt = row(link)[1];
        // Sleeps 700 ms without work to show the paused task does not move on: part 2 never
        // appears and the status stays 4.
        Thread.sleep(700);
        assertFalse(new File(dir(link), "2.flv").exists());
        assertEquals(4, row(link)[0]);

        MyApplication.downloadMgr.resume(task, null);
        StandIn.await(() -> row(link)[0] == 16);
        assertParts(link, 3);
        // The pause came before the last part. Part 2 is fetched just once, after the resume.
        assertTrue(pausedAt < 2);
        assertEquals(1, StandIn.requests("GET cdn.app.example/v/" + link + "/2.ts").size());
    }

    @Test
    public void aStoppedPartContinuesWithARangeRequest() throws Exception {
        // Writes the first four bytes of part 1 by hand, as an interrupted download would leave
        // them.
        File part = new File(dir(link), "1.flv");
        part.getParentFile().mkdirs();
        try (RandomAccessFile partial = new RandomAccessFile(part, "rw")) {
            partial.write(PARTS[1], 0, 4);
        }
        DownloadTask2 task = new DownloadTask2();
        task.setId(link);
        task.setUrl(partUrls());
        // The task resumes at part index 1 with 4 bytes already counted.
        task.setUrlIndex(1);
        task.setDownloadSize(4);
        MyApplication.downloadMgr.resume(task, null);
        StandIn.await(() -> row(link) != null && row(link)[0] == 16);
        // The whole part only comes out right if the fetch carries on after byte 4. Fetching the
        // full part again would append a second copy.
        assertArrayEquals(PARTS[1], Files.readAllBytes(part.toPath()));
        // Starting at index 1 means part 0 is never requested.
        assertTrue(StandIn.requests("GET cdn.app.example/v/" + link + "/0.ts").isEmpty());
    }

    /** A part the server keeps refusing is asked for again up to the retry count; then the task pauses and reports the failure, and a resume finishes it. */
    @Test
    public void aRefusedPartPausesWithAFailureAndResumes() throws Exception {
        serveRelativePlaylist();
        // StandIn.raw returns the file it serves from. Deleting that file makes every request for
        // part 1 fail until it is served again.
        assertTrue(StandIn.raw("http://cdn.app.example/v/" + link + "/1.ts", PARTS[1]).delete());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadVideoActivity.class).putExtra("link", link);
        DownLoadVideoActivity downloads = Robolectric.buildActivity(DownLoadVideoActivity.class, intent).setup().get();
        String failed = downloads.getString(R.string.network_error_please_check_your_network);
        // The task reaches status 4 only after the network-error toast.
        StandIn.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()) && row(link)[0] == 4);
        // Part 1 is asked for three times before the task gives up.
        assertEquals(3, StandIn.requests("GET cdn.app.example/v/" + link + "/1.ts").size());

        StandIn.raw("http://cdn.app.example/v/" + link + "/1.ts", PARTS[1]);
        // After part 1 is served again, resuming the same task through the manager finishes all
        // three parts.
        MyApplication.downloadMgr.resume(MyApplication.downloadMgr.findTask(link), downloads);
        StandIn.await(() -> row(link)[0] == 16);
        assertParts(link, 3);
    }

    /** A download whose part keeps failing can still be deleted: its row goes and it is no longer listed. */
    @Test
    public void aDownloadWithARefusedPartIsDeleted() throws Exception {
        assertTrue(StandIn.raw("http://cdn.app.example/v/" + link + "/1.ts", PARTS[1]).delete());
        DownloadTask2 task = new DownloadTask2();
        task.setId(link);
        task.setUrl(partUrls());
        MyApplication.downloadMgr.download(task);
        // With part 1 failing, the task stops at status 4 and stays listed until it is cancelled.
        StandIn.await(() -> row(link) != null && row(link)[0] == 4);
        MyApplication.downloadMgr.cancel(task, null);
        // Cancelling deletes the row, and the manager no longer knows the task.
        StandIn.await(() -> row(link) == null);
        assertNull(MyApplication.downloadMgr.findTask(link));
    }
}
