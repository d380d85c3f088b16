/*
 * Tests DiyPickerActivity's tiles and PhotoMakerActivity opened in each mode through the open
 * helper, which passes the mode as an int extra. Saving is checked through the toast: the text
 * after the saved_in prefix is the file path, and the test then checks that file's first bytes and
 * the media scanner's recorded paths. The background test answers the picker and crop requests by
 * hand with receiveResult, writing real JPEG files with the jpeg helper so the activity has
 * something to decode. The touch and sticker tests check layout params after dispatched events and
 * clicks.
 */
package com.elneren.app.ow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.elneren.app.module.dataow.DiyPickerActivity;
import com.elneren.app.module.dataow.PhotoMakerActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;
import com.prironor.photopicker.PhotoPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The picture maker: its four modes, a picked and cropped background, texts, stickers, the saved JPEG. */
@RunWith(RobolectricTestRunner.class)
public class PictureMakerOWTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /**
     * Builds the maker the way DiyPickerActivity starts it, with the mode as the only extra.
     */
    static PhotoMakerActivity open(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoMakerActivity.class);
        intent.putExtra("mode", mode);
        return Robolectric.buildActivity(PhotoMakerActivity.class, intent).setup().get();
    }

    @Test
    public void eachTileOpensTheMakerInItsMode() throws Exception {
        DiyPickerActivity picker = Robolectric.buildActivity(DiyPickerActivity.class).setup().get();
        int[] tiles = {R.id.rl_pick1, R.id.rl_pick2, R.id.rl_pick3, R.id.rl_pick4};
        // Tiles and modes are not in the same order: the second tile opens mode 3 and the third
        // tile opens mode 2, so both arrays must change together.
        int[] modes = {1, 3, 2, 4};
        for (int i = 0; i < tiles.length; i++) {
            picker.findViewById(tiles[i]).performClick();
            // getNextStartedActivity consumes each intent, so every pass of the loop reads the
            // intent its own click started.
            assertEquals(modes[i], shadowOf(picker).getNextStartedActivity().getIntExtra("mode", 0));
        }
    }

    @Test
    public void theMadePictureIsSavedAsAJpegAndScanned() throws Exception {
        PhotoMakerActivity activity = open(PhotoMakerActivity.DIY_MODE_BEST_OF_GAME);
        ((EditText) activity.findViewById(R.id.et_mode1_player)).setText("Ana");
        // The typed name is expected on screen followed by a space.
        assertTrue(StandIn.shows(activity, "Ana "));

        activity.findViewById(R.id.ll_save).performClick();

        String toast = ShadowToast.getTextOfLatestToast();
        // The toast is the saved_in string followed directly by the path, so cutting off the
        // prefix's length leaves the file path.
        String path = toast.substring(activity.getString(R.string.saved_in).length());
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        // Every JPEG file begins with the start-of-image marker FF D8, so the first two bytes show
        // that the save wrote JPEG data.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
        // The same path must also have been handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
    }

    @Test
    public void aPickedPhotoIsCroppedIntoTheBackground() throws Exception {
        PhotoMakerActivity activity = open(PhotoMakerActivity.DIY_MODE_GO_TO);
        activity.findViewById(R.id.ll_add_pic).performClick();
        // ll_add_pic starts PhotoPickerActivity for a result; the recorded intent is kept so the
        // reply can be matched to that request.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        jpeg(photo);
        // The picker's result is a string list under KEY_RESULT that holds the path of the one
        // picked file.
        Intent picked = new Intent().putStringArrayListExtra(PhotoPickerActivity.KEY_RESULT, new ArrayList<>(Arrays.asList(photo.getPath())));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // Accepting the pick starts a second request for a result: the crop action on the picked
        // file's URI.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(photo), crop.intent.getData());

        // The crop result is read from the file named by EXTRA_OUTPUT, so a real JPEG is written
        // there before the crop is answered.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(output.getPath()));
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("done", true));

        // Once decoded, the cropped file becomes the background of rl_bg as a BitmapDrawable.
        assertTrue(activity.findViewById(R.id.rl_bg).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void textsFollowTheFieldsAndSlideOnlyUpAndDown() throws Exception {
        PhotoMakerActivity activity = open(PhotoMakerActivity.DIY_MODE_GO_TO);
        ((EditText) activity.findViewById(R.id.et_mode2_tips)).setText("Push now");
        assertTrue(StandIn.shows(activity, "Push now"));

        View tips = activity.findViewById(R.id.rl_tips);
        int left = tips.getLeft();
        // A down event at (10,10) followed by a move to (40,30) is a drag of 30 across and 20
        // down.
        tips.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        tips.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 40, 30, 0));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tips.getLayoutParams();
        // The left margin stays at the view's old left, so the 30 across is dropped, while the top
        // margin grows by exactly the 20 down.
        assertEquals(left, params.leftMargin);
        assertEquals(tips.getTop() + 20, params.topMargin);
    }

    @Test
    public void stickersAreAddedSizedAndRemoved() throws Exception {
        PhotoMakerActivity activity = open(PhotoMakerActivity.DIY_MODE_TACTICAL_VISOR);
        RelativeLayout stickers = (RelativeLayout) activity.findViewById(R.id.rl_mode3_bg);
        // Each sticker button adds one child to rl_mode3_bg, so two clicks give two children: the
        // enemy sticker at index 0 and the target sticker at index 1.
        activity.findViewById(R.id.iv_mode3_enemy).performClick();
        activity.findViewById(R.id.iv_mode3_target).performClick();
        assertEquals(2, stickers.getChildCount());

        // Clicking a sticker selects it, and the plus and del buttons then act only on that
        // selected sticker.
        stickers.getChildAt(1).performClick();
        int width = stickers.getChildAt(1).getLayoutParams().width;
        activity.findViewById(R.id.iv_mode3_plus).performClick();
        // The width is read before plus and compared after it, so any growth passes.
        assertTrue(stickers.getChildAt(1).getLayoutParams().width > width);

        activity.findViewById(R.id.iv_mode3_del).performClick();
        // Deleting removes only the selected sticker and leaves the other one.
        assertEquals(1, stickers.getChildCount());
    }

    /**
     * Writes a 4 by 4 ARGB bitmap as a JPEG at quality 100, creating the parent folders first so
     * the write does not fail on a missing folder.
     */
    static void jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
