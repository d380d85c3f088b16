/*
 * Tests the sign-in hub: email login and sign-up through one shared form, field checks that keep
 * requests from being sent, the guest skip, and the Facebook button. A new hub fetches
 * get_server_status, and the tests rely on that. A reply of "0" or "1" hides or shows the guest
 * skip. The no-request test also counts those fetches. A successful login saves the user and
 * starts the main shell. A successful sign-up instead shows an in-page game picker whose choice is
 * saved before the shell starts.
 */
package com.elneren.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.login.RegisterOrLoginActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The sign-in hub: email login and sign-up, the guest skip the server may hide, Facebook. */
@RunWith(RobolectricTestRunner.class)
public class RegisterOrLoginActivityTest {

    private static final String LOGIN = "http://api2.portal.example/api/account/login/";
    /**
     * Shared with PhoneAndSteamLoginTest. The backslash-escaped quotes let it sit inside the
     * result string of a reply body.
     */
    static final String ACCOUNT = "{\\\"id\\\":\\\"ann@mail.example\\\",\\\"maxid\\\":\\\"1001\\\",\\\"nickname\\\":\\\"Ann\\\"}";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /** Opens the hub, picks login or sign-up and types the email and password. */
    private static RegisterOrLoginActivity fill(int mode, String email, String pwd) {
        RegisterOrLoginActivity activity = Robolectric.buildActivity(RegisterOrLoginActivity.class).setup().get();
        activity.findViewById(mode).performClick();
        // Runs main looper tasks due within the next two seconds so the chosen form is in place
        // before its fields are filled.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        View form = activity.findViewById(R.id.include_login);
        ((EditText) form.findViewById(R.id.et_number)).setText(email);
        ((EditText) form.findViewById(R.id.et_pwd)).setText(pwd);
        // The login mode submits with button1 and any other mode with button2, on the same
        // include_login form.
        form.findViewById(mode == R.id.tv_to_login ? R.id.button1 : R.id.button2).performClick();
        return activity;
    }

    @Test
    public void emailLoginSavesTheUser() throws Exception {
        StandIn.json(LOGIN, "{\"status\":\"ok\",\"msg\":\"\",\"result\":\"{\\\"game_type\\\":\\\"dota2\\\",\\\"pkey\\\":\\\"k1\\\",\\\"account_detail\\\":" + ACCOUNT + "}\"}");
        RegisterOrLoginActivity activity = fill(R.id.tv_to_login, "ann@mail.example", "secret99");
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        User user = AppPrefs.loadUser(activity);
        assertTrue(user.isLoginFlag());
        assertEquals("Ann", user.getNickName());
        assertEquals("k1", user.getPkey());
        String body = StandIn.requests("POST api2.portal.example/api/account/login/").get(0);
        // The body names web_id and pwd fields but must not hold the typed password as plain text.
        assertTrue(body.contains("web_id=") && body.contains("pwd=") && !body.contains("secret99"));
    }

    @Test
    public void refusedLoginShowsTheMessage() throws Exception {
        StandIn.json(LOGIN, "{\"status\":\"failed\",\"msg\":\"Wrong password\"}");
        RegisterOrLoginActivity activity = fill(R.id.tv_to_login, "ann@mail.example", "nope");
        // A failed status surfaces the server's msg as the toast, and the user stays logged out.
        StandIn.await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppPrefs.loadUser(activity).isLoginFlag());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsOrWeakSignUpSendNothing() throws Exception {
        // Each fill builds a new hub: an empty password, a malformed email, then the weak "123456"
        // each stop at their own toast.
        RegisterOrLoginActivity activity = fill(R.id.tv_to_login, "ann@mail.example", "");
        assertEquals(activity.getString(R.string.pwd_empty_msg), ShadowToast.getTextOfLatestToast());
        fill(R.id.ll_signUp, "not-an-email", "secret99");
        assertEquals(activity.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        fill(R.id.ll_signUp, "ann@mail.example", "123456");
        assertEquals(activity.getString(R.string.pwd_simple_msg), ShadowToast.getTextOfLatestToast());
        // Three hubs were built, so three status fetches are expected. No POST means none of the
        // three forms reached the server.
        StandIn.await(() -> StandIn.requests("GET api.gamehub.example/api/get_server_status/").size() == 3);
        assertTrue(StandIn.requests("POST").isEmpty());
    }

    @Test
    public void signUpThenChooseGame() throws Exception {
        StandIn.json("http://api2.portal.example/api/account/register/email/",
                "{\"status\":\"ok\",\"msg\":\"\",\"result\":\"{\\\"pkey\\\":\\\"p2\\\",\\\"account_detail\\\":" + ACCOUNT + "}\"}");
        RegisterOrLoginActivity activity = fill(R.id.ll_signUp, "ann@mail.example", "secret99");
        // The sign-up reply has no game_type, so the hub saves the user and then waits for a game
        // to be chosen.
        StandIn.await(() -> AppPrefs.loadUser(activity).isLoginFlag());
        assertEquals("ann@mail.example", AppPrefs.loadUser(activity).getWebid());
        View games = activity.findViewById(R.id.include_set_game_type);
        StandIn.await(() -> {
            // The looper is idled in 100 ms steps inside the poll so posted work that reveals the
            // game picker can run.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return games.isShown();
        });
        games.findViewById(R.id.iv_csgo).performClick();
        games.findViewById(R.id.bt_check_gametype).performClick();
        assertEquals("csgo", AppPrefs.loadUser(activity).getGametype());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logged on api.gamehub.example, unlike the api2 hosts used by the profile tests.
        StandIn.await(() -> StandIn.requests("GET api.gamehub.example/api/account/update_game_type/?game_type=csgo").size() == 1);
    }

    @Test
    public void guestSkipFollowsTheServerStatus() throws Exception {
        // With status result "0", the first hub must end up hiding the guest skip.
        StandIn.json("http://api.gamehub.example/api/get_server_status/", "{\"status\":\"ok\",\"result\":\"0\"}");
        RegisterOrLoginActivity hidden = Robolectric.buildActivity(RegisterOrLoginActivity.class).setup().get();
        StandIn.await(() -> hidden.findViewById(R.id.tv_pass_login).getVisibility() == View.GONE);
        // The second status reply, "1", is the one the second hub reads, and it shows the skip.
        StandIn.json("http://api.gamehub.example/api/get_server_status/", "{\"status\":\"ok\",\"result\":\"1\"}");
        User guest = new User();
        guest.setGametype("dota2");
        // A saved user with a game type but no login flag. The skip then goes straight to the main
        // shell.
        AppPrefs.saveUser(hidden, guest);
        RegisterOrLoginActivity shown = Robolectric.buildActivity(RegisterOrLoginActivity.class).setup().get();
        StandIn.await(() -> shown.findViewById(R.id.tv_pass_login).getVisibility() == View.VISIBLE);
        shown.findViewById(R.id.tv_pass_login).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void facebookStandInNeverSignsIn() throws Exception {
        RegisterOrLoginActivity activity = Robolectric.buildActivity(RegisterOrLoginActivity.class).setup().get();
        activity.findViewById(R.id.bt_login_fb).performClick();
        // Runs queued main looper work so anything the Facebook click posted has run before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertFalse(AppPrefs.loadUser(activity).isLoginFlag());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(StandIn.requests("POST").isEmpty());
    }
}
