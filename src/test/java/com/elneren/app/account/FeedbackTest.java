package com.elneren.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.setting.FeedBackActivity;
import com.elneren.app.testsupport.Screens;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;
import com.prironor.photopicker.PhotoPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The feedback thread, sending text, and a picked image's upload token. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * userid 42 is the maxid Account.signIn saves; offset 0 with limit 10 is the first page.
     */
    private static final String LIST = "http://news2.service.example/bbs/app/feedback/list?userid=42&offset=0&limit=10";
    /**
     * A request key as StandIn records it, with the query the screen sends; replies to it are
     * registered under the bare URL.
     */
    private static final String POST = "POST news2.service.example/bbs/app/feedback/post?&userid=42";

    private FeedBackActivity activity;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Account.signIn("dota2");
        // The result field is itself a JSON string, so its inner quotes are written as \' and
        // become \" while the outer ' become ".
        StandIn.json(LIST, "{'status':'ok','msg':'','current_user':{'username':'Ana'},'result':'[{\\'feedbacklist\\':[{\\'is_user\\':\\'1\\',\\'text\\':\\'App crashes\\'},{\\'is_user\\':\\'0\\',\\'text\\':\\'Fixed soon\\'}]}]'}"
                .replace("\\'", "\\\"").replace('\'', '"'));
        activity = Account.open(FeedBackActivity.class);
        // Each test starts once the second message is on screen, so the thread has loaded.
        StandIn.await(() -> StandIn.shows(activity, "Fixed soon"));
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.et_comment)).setText(text);
        Account.click(activity, R.id.tv_send_comment);
    }

    @After
    public void tearDown() {
        Account.closeAll();
    }

    @Test
    public void showsTheThreadWithTheUsersName() throws Exception {
        assertTrue(StandIn.shows(activity, "App crashes"));
        assertTrue(StandIn.shows(activity, "Ana"));
    }

    @Test
    public void sendingTextPostsItAndReloadsTheThread() throws Exception {
        StandIn.json("http://news2.service.example/bbs/app/feedback/post", StandIn.ok("{}"));
        send("Add dark mode");

        StandIn.await(() -> "Comment success".equals(Screens.toast()));
        List<String> posts = StandIn.requests(POST);
        assertEquals(1, posts.size());
        // The body is form-encoded, with spaces as +.
        assertTrue(posts.get(0).contains("text=Add+dark+mode"));
        // No image was picked, so no image field is sent.
        assertFalse(posts.get(0).contains("img_str"));
        assertEquals("", ((EditText) activity.findViewById(R.id.et_comment)).getText().toString());
        // A second list request is the reload after a successful post.
        StandIn.await(() -> StandIn.requests("GET news2.service.example/bbs/app/feedback/list").size() == 2);
    }

    @Test
    public void aFailedFirstLoadWithoutCacheBringsTheScreenBack() throws Exception {
        // Empties the saved thread and deletes the reply file for LIST, so the newly opened screen
        // has neither.
        AppPrefs.putPrefValue(activity, "Feedback42010", "Feedback", "");
        StandIn.fileFor(LIST).delete();
        FeedBackActivity again = Account.open(FeedBackActivity.class);

        // Two list requests: the one from setUp's screen and the new screen's failed one.
        StandIn.await(() -> StandIn.requests("GET news2.service.example/bbs/app/feedback/list").size() == 2
                && "Network error".equals(Screens.toast()));
        // The comment field is still shown, so the screen stays usable after the failure.
        assertTrue(again.findViewById(R.id.et_comment).isShown());
    }

    @Test
    public void aPostReplyWithoutMsgStillReloadsTheThread() throws Exception {
        // A reply with status ok but no msg field.
        StandIn.json("http://news2.service.example/bbs/app/feedback/post", "{\"status\":\"ok\"}");
        send("Add dark mode");

        StandIn.await(() -> StandIn.requests("GET news2.service.example/bbs/app/feedback/list").size() == 2);
        assertEquals("Comment success", Screens.toast());
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        // Text of blanks only counts as empty.
        send(" ");
        assertEquals("Content empty msg", Screens.toast());
        assertTrue(StandIn.requests(POST).isEmpty());
    }

    /** Picks one photo through the picker, as its result hands it back. */
    private void pickPhoto() throws Exception {
        // Opens the image row; the wait lets the RecyclerView lay out its cells.
        Account.click(activity, R.id.iv_add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView pics = (RecyclerView) activity.findViewById(R.id.gv_pic);
        // The only cell is the add cell, which starts the picker for the one free slot.
        pics.getChildAt(0).findViewById(R.id.iv_img).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("max_num", 0));

        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Delivers the result as the picker's returnResult would, under picker_result.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", picked));
        // One image of one allowed.
        assertTrue(StandIn.shows(activity, "1/1"));
    }

    @Test
    public void aPickedPhotoAsksForATokenAndThePostStillGoesOutWhenTheUploadIsRefused() throws Exception {
        // An unusable token: the upload library refuses it on the spot (no upload host is called).
        StandIn.json("http://news2.service.example/bbs/qiniu/token?token_num=1&game_type=dota2", StandIn.ok("[{'token':'none','key':'k1'}]"));
        StandIn.json("http://news2.service.example/bbs/app/feedback/post", StandIn.ok("{}"));
        pickPhoto();
        send("See the picture");

        StandIn.await(() -> StandIn.requests(POST).size() == 1);
        // One token request for one picture, carrying the signed-in user's id and game type.
        assertEquals(1, StandIn.requests("GET news2.service.example/bbs/qiniu/token?&userid=42&token_num=1&game_type=dota2").size());
        // The refused upload leaves img_str out of the post.
        assertFalse(StandIn.requests(POST).get(0).contains("img_str"));
    }

    /** With the one image slot taken, the picker's camera cell takes no picture beyond the limit. */
    @Test
    public void aFullPickerKeepsTheCameraShut() throws Exception {
        pickPhoto();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView pics = (RecyclerView) activity.findViewById(R.id.gv_pic);
        // After one pick the add cell is second, and the picker now gets max_num 0, the slots
        // left.
        pics.getChildAt(1).findViewById(R.id.iv_img).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(0, pick.getIntExtra("max_num", -1));

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Camera";
        // A camera app is registered so openCamera would find one; a missing capture must then
        // come from the limit.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        // Waits for the scan to finish, which the count text shows.
        StandIn.await(() -> StandIn.shows(picker, "0 photos"));
        ((GridView) picker.findViewById(R.id.photo_gridview)).performItemClick(null, 0, 0);
        // Position 0 is the camera cell; with no slots left it starts nothing.
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
        assertEquals("At most 0 photos", Screens.toast());
    }

    @Test
    public void aFailedTokenRequestShowsTheNetworkErrorAndPostsNothing() throws Exception {
        // No token reply is registered here, so the token request fails before any post.
        pickPhoto();
        send("See the picture");

        StandIn.await(() -> "Network error".equals(Screens.toast()));
        assertTrue(StandIn.requests(POST).isEmpty());
    }
}
