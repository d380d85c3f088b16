/*
 * Checks the first-run guide. TestActivity loads a bundled HTML page in a WebView, and that page
 * carries a maxjia link; following the link ends the first run and starts the next screen.
 * finishGuide returns the class of that next screen, so calling it with and without a saved user
 * shows both routes. A separate test covers the four-page GuideActivity pager.
 */
package com.elneren.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.discovery.TestActivity;
import com.elneren.app.module.login.RegisterOrLoginActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.welcome.GuideActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

/** The first-run guide page, whose "maxjia" link ends the first run and routes on. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    private static String finishGuide() throws Exception {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        WebView page = (WebView) activity.findViewById(R.id.wv_guide);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("file:///android_asset/yindaoye_ad/yindaoye_ad_2.html", url);
        // Reads the bundled asset to confirm the page really contains a maxjia link, so the
        // override below can be reached from the page.
        try (InputStream in = activity.getAssets().open("yindaoye_ad/yindaoye_ad_2.html")) {
            assertTrue(new Scanner(in).useDelimiter("\\A").next().contains("href=\"maxjia://"));
        }
        // true means the client handles the maxjia URL itself instead of letting the WebView load
        // it; handling it clears the first-launch flag and starts the next screen.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "maxjia://guide/finish"));
        assertFalse(AppPrefs.isFirstLaunched(activity));
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void guideLinkEndsTheFirstRun() throws Exception {
        // Without a saved user the guide leads to sign-in; after signIn it leads to the main
        // shell.
        assertEquals(RegisterOrLoginActivity.class.getName(), finishGuide());
        WelcomeActivityTest.signIn("dota2");
        assertEquals(MainActivity.class.getName(), finishGuide());
    }

    @Test
    public void pagedGuideShowsFourPages() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // onRefresh jumps to the last page, index 3 of the 4 pages.
        activity.onRefresh();
        assertEquals(3, pager.getCurrentItem());
    }
}
