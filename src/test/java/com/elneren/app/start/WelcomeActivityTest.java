/*
 * Tests the launcher screen's routing and its side work. The route depends on the first-launch
 * flag and the saved user: the guide on first run, the sign-in hub with no user, or the main
 * shell. A signed-in user's unknown game type is replaced with dota2 and reported. A cached ad can
 * be shown and opened. An app-link invite is reported once, and the backup domain list is fetched
 * over https. The splash starts its next screen from posted work, so the local next helper idles
 * the main looper while it polls. signIn is shared with ProfileTest.
 */
package com.elneren.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.content.Intent;
import android.os.Bundle;

import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.discovery.TestActivity;
import com.elneren.app.module.login.RegisterOrLoginActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.module.welcome.WelcomeActivity;
import com.elneren.app.testsupport.StandIn;
import com.elneren.app.util.BackupDomainManager;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The launcher routes by first launch and user, fixes an unknown game type, reports an invite once. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /** Runs the splash until it starts the next screen, and returns that screen's class name. */
    static String next(Activity activity) throws Exception {
        // Unlike the login test's helper, this one idles 100 ms of main looper time on each poll
        // so the splash's posted start can run.
        StandIn.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Saves a logged-in user with maxid 1001 through the application context, so screens built
     * afterwards see it.
     */
    static void signIn(String gameType) {
        User user = new User();
        user.setLoginFlag(true);
        user.setMaxid("1001");
        user.setGametype(gameType);
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    @Test
    public void firstRunOpensTheGuide() throws Exception {
        // Nothing is saved and the first-launch flag is not cleared, so the launcher routes to the
        // guide.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(TestActivity.class.getName(), next(activity));
    }

    @Test
    public void laterRunWithoutUserOpensSignIn() throws Exception {
        AppPrefs.setFirstLaunched(RuntimeEnvironment.getApplication(), false);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(RegisterOrLoginActivity.class.getName(), next(activity));
    }

    @Test
    public void signedInUserWithUnknownGameGetsDota2AndMain() throws Exception {
        AppPrefs.setFirstLaunched(RuntimeEnvironment.getApplication(), false);
        signIn("unknown");
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(activity));
        assertEquals("dota2", AppPrefs.loadUser(activity).getGametype());
        StandIn.await(() -> StandIn.requests("GET api.gameapp.example/api/account/update_game_type/?game_type=dota2").size() == 1);
    }

    @Test
    public void signedInOwUserKeepsOwAndGetsMain() throws Exception {
        AppPrefs.setFirstLaunched(RuntimeEnvironment.getApplication(), false);
        signIn("ow");
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(activity));
        assertEquals("ow", AppPrefs.loadUser(activity).getGametype());
        // A known type is kept, and no update request is sent.
        assertTrue(StandIn.requests("GET api.gameapp.example/api/account/update_game_type/").isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cachedAdIsShownAndItsClickOpensThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.setFirstLaunched(app, false);
        signIn("dota2");
        // Seconds, not milliseconds, to match the ad window values stored below: 60 s before to 60
        // s after now.
        long now = System.currentTimeMillis() / 1000;
        String[][] ad = {{"md5FromServer", "m1"}, {"md5FromLocal", "m1"}, {"startTime", "" + (now - 60)},
                {"endTime", "" + (now + 60)}, {"show_time", "3"}, {"game_type", "all"}, {"ad_url", "http://api2.portal.example/ad"}};
        // Each pair goes into the "Ads" preferences. Equal server and local md5 values, game type
        // all, and a window around now are the cached-ad state this test sets up.
        for (String[] pair : ad) AppPrefs.putPrefValue(app, "Ads", pair[0], pair[1]);
        // The image the launcher is expected to load as the ad, written under the external storage
        // root.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "DotamaxAdsImg.png"))) {
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.iv_skip_ads).isShown());
        Bitmap shown = ((BitmapDrawable) activity.findViewById(R.id.rl_welcome).getBackground()).getBitmap();
        assertNotNull(shown);
        // The checked size must match the 6 by 4 bitmap written above, which shows the cached file
        // itself was loaded.
        assertEquals("6x4", shown.getWidth() + "x" + shown.getHeight());
        activity.findViewById(R.id.rl_welcome).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActionActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://api2.portal.example/ad", page.getStringExtra("pageurl"));
        // Idles six seconds, past the three-second show time. Once the ad page has been opened, no
        // further screen may start.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void invitationIsReportedOnce() throws Exception {
        AppPrefs.setFirstLaunched(RuntimeEnvironment.getApplication(), false);
        for (int run = 0; run < 2; run++) {
            Bundle applink = new Bundle();
            applink.putString("target_url", "https://app.example/invite?max_id=77");
            Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("al_applink_data", applink);
            // The same invite link, with max_id 77, launches the screen twice, and each launch
            // runs until it starts its next screen.
            next(Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get());
        }
        StandIn.await(() -> !StandIn.requests("GET api.gameapp.example/api/ow/others/activity/report_finish_invite/").isEmpty());
        // Exactly one report for max_id 77 after two launches carrying the same invite.
        assertEquals(1, StandIn.requests("GET api.gameapp.example/api/ow/others/activity/report_finish_invite/?max_id=77").size());
    }

    /** The start's backup domain list, whose hosts may become the preferred API domain, comes over https. */
    @Test
    public void backupDomainListIsFetchedOverHttps() throws Exception {
        // Calls init directly, with no launcher screen, and waits for the list request to be
        // recorded.
        BackupDomainManager.getInstance(RuntimeEnvironment.getApplication()).init();
        StandIn.await(() -> !StandIn.requests("GET api2.appservice.example/api/get_backup_domain_list/").isEmpty());
        assertTrue(StandIn.cleartextRequests().stream().noneMatch(r -> r.contains("get_backup_domain_list")));
    }
}
