package com.elneren.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.elneren.app.module.setting.SettingAboutActivity;
import com.elneren.app.module.setting.UpdateService;
import com.elneren.app.testsupport.Screens;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The about screen's update check, and the update service's download and installer. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private static final String VERSION = "http://api2.service.example/api/account/version_control_info/";
    private static final String APK = "http://api2.service.example/files/maxplus-2.apk";

    private SettingAboutActivity activity;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Account.signIn("dota2");
        activity = Account.open(SettingAboutActivity.class);
    }

    @After
    public void tearDown() {
        Account.closeAll();
    }

    @Test
    public void aNewVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The reply offers a new version; its msg is what the first dialog must show, and address
        // is the file to fetch.
        StandIn.json(VERSION, StandIn.ok("{'need_update':'1','address':'" + APK + "','msg':'Faster maps'}"));
        Account.click(activity, R.id.rl_check_update);
        StandIn.await(() -> Account.dialogShows("Faster maps"));
        Account.clickDialog(R.id.positiveButton);
        // Not on Wi-Fi (the test device is on mobile data): a second dialog asks before downloading.
        Account.clickDialog(R.id.positiveButton);
        // The second confirmation started UpdateService; the URL it must fetch travels as
        // download_url.
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(APK, start.getStringExtra("download_url"));

        // The service is built from the very intent the screen sent, then given one start command
        // with flags 0 and start id 1.
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
        DownloadManager manager = (DownloadManager) service.getSystemService(Service.DOWNLOAD_SERVICE);
        // The first request the service enqueued with the download manager.
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(APK, shadowOf(request).getUri().toString());
        // The destination must end with the file name taken from the URL.
        assertTrue(shadowOf(request).getDestination().toString().endsWith("maxplus-2.apk"));

        // The system's download provider finishes the file and says so.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Download id 0 is the id getRequest(0) looked up, so the completion refers to that
        // request.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // Runs the main looper so the broadcast reaches its receiver before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An apk opened for viewing with the package-archive type is how the installer is asked to
        // take the file.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNotNull(install.getData());
        // The service stops itself once the download is over, here and on failure.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aFailedDownloadOpensNoInstaller() throws Exception {
        // Starts the service directly with the extra the screen would add, skipping the dialogs.
        Intent start = new Intent(activity, UpdateService.class).putExtra("download_url", APK);
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
        DownloadManager manager = (DownloadManager) service.getSystemService(Service.DOWNLOAD_SERVICE);
        shadowOf(shadowOf(manager).getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();

        // A failed status must not reach the installer.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theFeedbackMailWithoutAMailAppSaysSo() throws Exception {
        // Makes starting an activity that no installed app handles throw, as on a device without a
        // mail app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Account.click(activity, R.id.vg_feedback_email);
        assertEquals("No app can do this", Screens.toast());
    }

    @Test
    public void noNewVersionSaysSo() throws Exception {
        StandIn.json(VERSION, StandIn.ok("{'need_update':'0'}"));
        Account.click(activity, R.id.rl_check_update);
        StandIn.await(() -> "No update".equals(Screens.toast()));
    }

    @Test
    public void aFailedCheckShowsTheNetworkError() throws Exception {
        // No reply is registered for VERSION in this test, so the check fails.
        Account.click(activity, R.id.rl_check_update);
        StandIn.await(() -> "Network error".equals(Screens.toast()));
    }
}
