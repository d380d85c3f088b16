/*
 * Robolectric tests for the screen that links a web account to the signed-in user. submit fills
 * the account and password fields and clicks the login button. The tests then check the POST that
 * StandIn recorded, the toast, the broadcast and whether the activity finished. setUp signs in and
 * builds the activity through setup() before each test, so submit can run straight away.
 */
package com.elneren.app.dotame;

import static com.elneren.app.testsupport.StandIn.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.elneren.app.module.me.SynchronousActivityWeb;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SyncWebTest {

    private static final String SYNC = "http://api2.portal.example/api/account/sync_bind_info_from_web/";
    private SynchronousActivityWeb activity;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Me.signIn("csgo");
        activity = Robolectric.buildActivity(SynchronousActivityWeb.class).setup().get();
    }

    /**
     * Both fields are set before the click, so the click handler reads these values. An empty
     * string here exercises the validation path.
     */
    private void submit(String account, String pwd) {
        ((EditText) activity.findViewById(R.id.et_number)).setText(account);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
        activity.findViewById(R.id.bt_click_login).performClick();
    }

    /** The web account is sent encrypted with the user's phone, and a success closes the screen. */
    @Test
    public void syncsTheWebAccountEncrypted() throws Exception {
        StandIn.json(SYNC, ok("{}"));
        submit("webuser", "secret");

        StandIn.await(activity::isFinishing);
        List<String> sent = StandIn.requests("POST api2.portal.example/api/account/sync_bind_info_from_web/");
        assertEquals(1, sent.size());
        // The POST body must carry the _web_id, _web_pwd and phone_num fields, while the plain
        // account and password strings must not appear anywhere in it.
        assertTrue(sent.get(0).contains("_web_id=") && sent.get(0).contains("_web_pwd=") && sent.get(0).contains("phone_num="));
        assertFalse(sent.get(0).contains("webuser") || sent.get(0).contains("secret"));
        assertEquals(activity.getString(R.string.sync_success), ShadowToast.getTextOfLatestToast());
        // After a success, the first broadcast the application sent must have this refresh action.
        assertEquals("com.elneren.refresh.mehome", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    /** A refusal shows the server's message and keeps the screen open. */
    @Test
    public void refusalShowsTheMessage() throws Exception {
        // StandIn.failed gives a refused reply whose message must become the toast text.
        StandIn.json(SYNC, StandIn.failed("wrong password"));
        submit("webuser", "bad");

        StandIn.await(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    /** An empty password stops the request. */
    @Test
    public void emptyPasswordSendsNothing() throws Exception {
        submit("webuser", "");
        // No request is expected here, so nothing can be awaited; the main looper is idled once to
        // run any posted work before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(StandIn.requests().stream().noneMatch(r -> r.contains("sync_bind_info")));
        // Validation puts pwd_empty_msg on the password field. String.valueOf turns the
        // CharSequence error, or null, into a string that can be compared.
        assertEquals(activity.getString(R.string.pwd_empty_msg), String.valueOf(((EditText) activity.findViewById(R.id.et_pwd)).getError()));
    }

    /** The web account's password goes over https. */
    @Test
    public void webPasswordGoesOverHttps() throws Exception {
        StandIn.json(SYNC, ok("{}"));
        submit("webuser", "secret");

        StandIn.await(activity::isFinishing);
        assertEquals(1, StandIn.requests("POST api2.portal.example/api/account/sync_bind_info_from_web/").size());
        // The sync POST is counted once, yet none of the cleartext requests may be the sync
        // request.
        assertTrue(StandIn.cleartextRequests().stream().noneMatch(r -> r.contains("sync_bind_info")));
    }
}
