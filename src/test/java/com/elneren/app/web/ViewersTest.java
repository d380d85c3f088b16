/*
 * Runs the app's page viewer and image viewers under Robolectric. StandIn is reset before each
 * test. It serves any image bodies a test registers and records requests for later counting. Each
 * test builds one screen from an explicit Intent with string extras, then drives it through its
 * views or its WebViewClient. It then checks the loaded URL, the activity result, toasts or the
 * saved file. Background work is awaited through StandIn.await, not assumed done.
 */
package com.elneren.app.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.elneren.app.module.discovery.DownloadWebViewImageActivity;
import com.elneren.app.module.discovery.NewsShowActivityOld;
import com.elneren.app.module.me.ImageShower;
import com.elneren.app.testsupport.StandIn;
import com.elneren.app.util.StorageUtils;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The plain page viewer and the image viewers, saving an image the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {
    /**
     * Fixed image bytes registered as the body of image URLs. The saved-file check compares the
     * written file to them byte for byte, so the save must write exactly what was fetched.
     */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so StandIn state from one test does not carry into the next.
        StandIn.reset();
    }

    /**
     * Builds an explicit Intent for the given activity class in the Robolectric application.
     * Callers chain their putExtra calls onto it.
     */
    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void pageViewerLoadsTheUrlUnderItsTitle() {
        // showshare is passed as the string "true", and the right title button is expected to be
        // visible because of it.
        Intent intent = intent(NewsShowActivityOld.class).putExtra("newsuri", "http://q.portal.example/help/").putExtra("title", "Help page")
                .putExtra("showshare", "true");
        // setup() drives the activity through create, start and resume, so the URL has already
        // been handed to the WebView when it is read below.
        NewsShowActivityOld activity = Robolectric.buildActivity(NewsShowActivityOld.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webView_news);
        assertEquals("http://q.portal.example/help/", shadowOf(web).getLastLoadedUrl());
        assertTrue(StandIn.shows(activity, "Help page"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_title_right).getVisibility());
    }

    @Test
    public void steamSignInPageHandsBackItsCookies() {
        String url = "http://login.portal.example/openid/steam/login/?os_type=Android";
        Intent intent = intent(NewsShowActivityOld.class).putExtra("newsuri", url);
        NewsShowActivityOld activity = Robolectric.buildActivity(NewsShowActivityOld.class, intent).setup().get();
        // The cookies are set after setup but before the page-finished callback. The activity must
        // therefore read them when the page finishes, not at creation.
        CookieManager.getInstance().setCookie(url, "logonsteamid=765");
        CookieManager.getInstance().setCookie(url, "logonpkey=abc");
        WebView web = (WebView) activity.findViewById(R.id.webView_news);
        // Calls onPageFinished directly, as if the sign-in page had just loaded at that URL. The
        // activity is then expected to finish with RESULT_OK, returning each cookie value as a
        // string extra under the cookie's name.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("765", shadowOf(activity).getResultIntent().getStringExtra("logonsteamid"));
        assertEquals("abc", shadowOf(activity).getResultIntent().getStringExtra("logonpkey"));
    }

    @Test
    public void imageViewerSavesTheShownImage() throws Exception {
        StandIn.raw("http://cdn.app.example/pics/b.png", PNG);
        // urls is one string split on ';' and index is a zero-based position as a string. Index
        // "1" therefore picks b.png, and the title reads "2/2".
        Intent intent = intent(DownloadWebViewImageActivity.class).putExtra("urls", "http://cdn.app.example/pics/a.png;http://cdn.app.example/pics/b.png")
                .putExtra("index", "1");
        DownloadWebViewImageActivity activity = Robolectric.buildActivity(DownloadWebViewImageActivity.class, intent).setup().get();
        assertTrue(StandIn.shows(activity, "2/2"));
        // The right title button starts the save. The success toast comes later, hence the await
        // before the file is looked for.
        activity.findViewById(R.id.ib_title_right).performClick();
        StandIn.await(() -> "Save success".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The saved name ends in _b.png, keeping the source file name. Exactly one such file must
        // exist in imageDir.
        File[] saved = new File(StorageUtils.imageDir).listFiles((dir, name) -> name.endsWith("_b.png"));
        assertEquals(1, saved.length);
        assertArrayEquals(PNG, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void imageViewerReportsAFailedSave() throws Exception {
        // Nothing is registered with StandIn for gone.png, so the load fails. The test waits for
        // the load_fail toast, then expects a hidden progress bar, and expects a save attempt to
        // report the network error text.
        Intent intent = intent(DownloadWebViewImageActivity.class).putExtra("urls", "http://cdn.app.example/pics/gone.png").putExtra("index", "0");
        DownloadWebViewImageActivity activity = Robolectric.buildActivity(DownloadWebViewImageActivity.class, intent).setup().get();
        StandIn.await(() -> activity.getString(R.string.load_fail).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        activity.findViewById(R.id.ib_title_right).performClick();
        StandIn.await(() -> activity.getString(R.string.network_error_please_check_your_network).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void imageShowerHandsTheFetchedImageToItsView() throws Exception {
        StandIn.raw("http://cdn.app.example/pics/face.png", PNG);
        // The image URL goes in the iconuri extra. hasImage() on the SubsamplingScaleImageView
        // turns true only once a decoded image has been set.
        ImageShower activity = Robolectric.buildActivity(ImageShower.class, intent(ImageShower.class).putExtra("iconuri", "http://cdn.app.example/pics/face.png"))
                .setup().get();
        SubsamplingScaleImageView image = (SubsamplingScaleImageView) activity.findViewById(R.id.ssiv);
        StandIn.await(image::hasImage);
        // Exactly one GET may be recorded for the image URL, so the shower fetches it once.
        assertEquals(1, StandIn.requests("GET cdn.app.example/pics/face.png").size());
    }
}
