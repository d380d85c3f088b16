/*
 * Checks how an opened push notification is routed. open() sends the same broadcast the push
 * library sends, with the payload JSON as its extra, and returns the intent the app then starts.
 * The payload's id picks the screen and its other fields fill that screen's extras. When a field
 * the route needs is missing, or the id is unknown, the app opens MainActivity instead. The intent
 * for id 2 selects the fifth tab when it is used to build MainActivity.
 */
package com.elneren.app.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioGroup;

import com.elneren.app.module.activities.MyActivityActivity;
import com.elneren.app.module.discovery.NewsAndCommentActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.module.match.match.MatchActivity;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** An opened push notification opens the screen its payload id names. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /** Broadcasts an opened notification as the push service does, and returns the screen it starts. */
    private static Intent open(String payload) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app's own receivers.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", payload));
        // The broadcast is handled on the main looper, so it must be idled before the started
        // activity is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void payloadIdPicksTheScreen() {
        // id 1 with type 1 opens the VIP match screen with match_id passed as matchid; type 0
        // opens the plain match screen; id 1 without match_id opens the main shell.
        Intent match = open("{\"id\":\"1\",\"match_id\":\"55\",\"type\":\"1\"}");
        assertEquals(MatchVIPActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("55", match.getStringExtra("matchid"));
        assertEquals(MatchActivity.class.getName(), open("{\"id\":\"1\",\"match_id\":\"55\",\"type\":\"0\"}").getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), open("{\"id\":\"1\"}").getComponent().getClassName());
        Intent web = open("{\"id\":\"5\",\"url\":\"http://api2.portal.example/page\"}");
        assertEquals(WebActionActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://api2.portal.example/page", web.getStringExtra("pageurl"));
        // id 6 needs news_url as well as news_id; without news_url it opens the main shell.
        Intent news = open("{\"id\":\"6\",\"news_url\":\"http://api2.portal.example/n/9\",\"news_id\":\"9\"}");
        assertEquals(NewsAndCommentActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("9", news.getStringExtra("newsid"));
        assertEquals(MainActivity.class.getName(), open("{\"id\":\"6\",\"news_id\":\"9\"}").getComponent().getClassName());
        assertEquals(MyActivityActivity.class.getName(), open("{\"id\":\"8\"}").getComponent().getClassName());
        // An id with no route, such as 42, also opens the main shell.
        assertEquals(MainActivity.class.getName(), open("{\"id\":\"42\"}").getComponent().getClassName());
    }

    @Test
    public void mainPageLinkOpensTheFifthTab() {
        Intent main = open("{\"id\":\"2\"}");
        // Feeding the started intent back into MainActivity checks that it selects tab rb_5.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(R.id.rb_5, ((RadioGroup) activity.findViewById(R.id.rg_main)).getCheckedRadioButtonId());
    }
}
