/*
 * Tests game choice and profile editing on a signed-in dota2 user. Screens are reached through the
 * main shell's drawer entries, and changes are checked in two places: the user AppPrefs saves, and
 * the requests StandIn records. Game choice saves the new type at once and restarts the main
 * shell, while its update request is waited for afterwards. The nickname, sex and avatar screens
 * each post to update_profile, whose ok reply is registered in each of those tests. The avatar
 * test drives the pick-then-crop result chain by hand through the activity shadow.
 */
package com.elneren.app.start;

import static com.elneren.app.start.PhoneAndSteamLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.setting.SetGameTypeActivity;
import com.elneren.app.module.setting.SetNickNameActivity;
import com.elneren.app.module.setting.SetSexActivity;
import com.elneren.app.module.setting.UpdateAccountActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Choosing the game; the profile: nickname, sex and a cropped avatar sent to update_profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Registered with an http scheme, while the recorded requests checked below carry only a host
     * and path.
     */
    private static final String PROFILE = "http://api2.portal.example/api/account/update_profile/";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        // Every test starts from a saved, logged-in user with maxid 1001 and game type dota2.
        WelcomeActivityTest.signIn("dota2");
    }

    /** Opens a screen from the main shell's drawer entry, as the user does. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T fromDrawer(int entry, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails the test before the screen is built if the drawer entry opened a different class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void chosenGameIsSavedAndMainRestarts() throws Exception {
        SetGameTypeActivity activity = fromDrawer(R.id.ll_switch_game_small, SetGameTypeActivity.class);
        activity.findViewById(R.id.iv_ow).performClick();
        activity.findViewById(R.id.bt_check_gametype).performClick();
        assertEquals("ow", AppPrefs.loadUser(activity).getGametype());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The saved game and the restarted main shell are checked right after the click; only the
        // update_game_type GET is waited for.
        StandIn.await(() -> StandIn.requests("GET api2.service.example/api/account/update_game_type/?game_type=ow").size() == 1);
    }

    @Test
    public void nicknameIsChangedWithinItsLength() throws Exception {
        StandIn.json(PROFILE, "{\"status\":\"ok\",\"msg\":\"\"}");
        UpdateAccountActivity account = fromDrawer(R.id.ll_personal_name, UpdateAccountActivity.class);
        account.findViewById(R.id.rl_set_nick).performClick();
        SetNickNameActivity activity = Robolectric.buildActivity(SetNickNameActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        // Nine characters, too long for a nickname: the save click must give the max-length toast.
        // Since no request count is checked before Bob is saved, the single update_profile request
        // below is Bob's.
        type(activity, R.id.et_nickname, "\u540d\u540d\u540d\u540d\u540d\u540d\u540d\u540d\u540d");
        activity.findViewById(R.id.tv_title_right).performClick();
        assertEquals(activity.getString(R.string.nickname_max_msg), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_nickname, "Bob");
        activity.findViewById(R.id.tv_title_right).performClick();
        // Saving finishes the screen, so waiting for isFinishing marks the end of the save before
        // the stored nickname is read.
        StandIn.await(activity::isFinishing);
        assertEquals("Bob", AppPrefs.loadUser(activity).getNickName());
        assertEquals(1, StandIn.requests("POST api2.portal.example/api/account/update_profile/").size());
        assertTrue(StandIn.requests("POST").get(0).contains("nickname=Bob"));
    }

    @Test
    public void sexIsSaved() throws Exception {
        StandIn.json(PROFILE, "{\"status\":\"ok\",\"msg\":\"\"}");
        // Built directly, without the drawer and account screens, since only the choice and its
        // save are checked.
        SetSexActivity activity = Robolectric.buildActivity(SetSexActivity.class).setup().get();
        activity.findViewById(R.id.sex_female).performClick();
        activity.findViewById(R.id.tv_title_right).performClick();
        StandIn.await(activity::isFinishing);
        assertEquals("female", AppPrefs.loadUser(activity).getSex());
        assertTrue(StandIn.requests("POST").get(0).contains("sex=female"));
    }

    @Test
    public void croppedAvatarIsUploaded() throws Exception {
        StandIn.json(PROFILE, "{\"status\":\"ok\",\"msg\":\"\"}");
        UpdateAccountActivity activity = fromDrawer(R.id.ll_personal_name, UpdateAccountActivity.class);
        activity.findViewById(R.id.rl_set_icon).performClick();
        // The icon row opens a popup window rather than a screen, so its pick button is found
        // through the application shadow's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pickPhotoBtn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked image's content URI is fed back as the pick result, which must make the
        // screen start a crop request next.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result carries a 30 by 30 bitmap under "data". The screen is expected to save
        // it to a file and upload it.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        // The saved head picture becomes a file URI once the cropped image is stored. Waiting on
        // it also leaves time for the upload request checked below.
        StandIn.await(() -> AppPrefs.loadUser(activity).getHead_pic().startsWith("file://"));
        String upload = StandIn.requests("POST api2.portal.example/api/account/update_profile/").get(0);
        assertTrue(upload.contains("temphead.jpg"));
    }
}
