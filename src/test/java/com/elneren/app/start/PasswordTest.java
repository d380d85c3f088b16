/*
 * Walks the password flows through their screens against canned server replies. Phone recovery
 * runs from LoginActivity through code entry to setting a new password, email recovery runs inside
 * the RegisterOrLoginActivity hub, and a password change with the old password runs in
 * UpdatePwdActivity. Each step's screen is built from the intent the previous one started, so the
 * extras passed on, such as the sid, are covered too. Code screens go into codeScreens so tearDown
 * can stop their timers after each test.
 */
package com.elneren.app.start;

import static com.elneren.app.start.PhoneAndSteamLoginTest.next;
import static com.elneren.app.start.PhoneAndSteamLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.login.LoginActivity;
import com.elneren.app.module.login.RegisterOrLoginActivity;
import com.elneren.app.module.password.FindPwdCheckCodeActivity;
import com.elneren.app.module.password.FindPwdGetCodeActivity;
import com.elneren.app.module.password.FindPwdSetPwdActivity;
import com.elneren.app.module.password.UpdatePwdActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Password recovery (by phone code, by email in the hub) and change with the old password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Code screens built during a test; their countdowns keep running unless tearDown stops them.
     */
    private final List<FindPwdCheckCodeActivity> codeScreens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @After
    public void tearDown() throws Exception {
        // Stopping each timer keeps a countdown from outliving its test.
        for (FindPwdCheckCodeActivity screen : codeScreens) StandIn.stopTimer(screen);
    }

    @Test
    public void phoneRecoveryEndsOnLogin() throws Exception {
        // Phone recovery goes through the findpwd/email endpoint; the first reply fails, so the
        // screen must stay open and toast the message.
        StandIn.json("http://api2.portal.example/api/account/findpwd/email/", StandIn.failed("Unknown number"));
        StandIn.json("http://api2.portal.example/api/account/get_pwd_sid/", "{\"status\":\"ok\",\"msg\":\"\",\"result\":\"{\\\"sid\\\":\\\"S1\\\"}\"}");
        StandIn.json("http://api2.portal.example/api/account/modify_pwd_with_code/", "{\"status\":\"ok\",\"msg\":\"\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_find_pwd).performClick();
        FindPwdGetCodeActivity number = Robolectric.buildActivity(FindPwdGetCodeActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(number, R.id.et_number, "13800138000");
        number.findViewById(R.id.bt_submit).performClick();
        StandIn.await(() -> "Unknown number".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(number.isFinishing());
        // Swapping in a success reply lets the same screen move on to code entry and finish.
        StandIn.json("http://api2.portal.example/api/account/findpwd/email/", "{\"status\":\"ok\",\"result\":\"{\\\"code\\\":\\\"1\\\"}\"}");
        number.findViewById(R.id.bt_submit).performClick();
        StandIn.await(() -> shadowOf(number).peekNextStartedActivity() != null);
        assertTrue(number.isFinishing());

        FindPwdCheckCodeActivity code = Robolectric.buildActivity(FindPwdCheckCodeActivity.class,
                shadowOf(number).getNextStartedActivity()).setup().get();
        codeScreens.add(code);
        // A two-digit code is refused without a request; only the four-digit one sends
        // get_pwd_sid, so exactly one such request exists and it carries code=4321.
        type(code, R.id.et_code, "43");
        code.findViewById(R.id.bt_check_code).performClick();
        type(code, R.id.et_code, "4321");
        code.findViewById(R.id.bt_check_code).performClick();
        StandIn.await(() -> shadowOf(code).peekNextStartedActivity() != null);
        assertEquals(1, StandIn.requests("POST api2.portal.example/api/account/get_pwd_sid/").size());
        assertEquals(1, StandIn.requests("POST api2.portal.example/api/account/get_pwd_sid/?&code=4321").size());

        Intent set = shadowOf(code).getNextStartedActivity();
        // The sid from the reply is passed to the set-password screen, which sends it with the new
        // password.
        assertEquals("S1", set.getStringExtra("sid"));
        FindPwdSetPwdActivity pwd = Robolectric.buildActivity(FindPwdSetPwdActivity.class, set).setup().get();
        type(pwd, R.id.et_pwd, "secret99");
        type(pwd, R.id.et_pwd_again, "secret99");
        pwd.findViewById(R.id.bt_submit).performClick();
        // next, from PhoneAndSteamLoginTest, gives the class name of the next started screen;
        // recovery ends on LoginActivity.
        assertEquals(LoginActivity.class.getName(), next(pwd));
        assertEquals(1, StandIn.requests("POST api2.portal.example/api/account/modify_pwd_with_code/?&sid=S1").size());
    }

    @Test
    public void resentCodeRestartsTheCountdown() throws Exception {
        StandIn.json("http://api2.portal.example/api/account/findpwd/email/", "{\"status\":\"ok\",\"result\":\"{}\"}");
        // Built directly with the phone number extra that the get-code screen would pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPwdCheckCodeActivity.class)
                .putExtra("phonenumber", "13800138000");
        FindPwdCheckCodeActivity code = Robolectric.buildActivity(FindPwdCheckCodeActivity.class, intent).setup().get();
        codeScreens.add(code);
        View resend = code.findViewById(R.id.bt_achieve_code);
        resend.performClick();
        // After a successful resend the button takes the text_01 colour and is disabled while the
        // countdown runs.
        StandIn.await(() -> resend.getBackground() instanceof ColorDrawable);
        assertEquals(code.getResources().getColor(R.color.text_01), ((ColorDrawable) resend.getBackground()).getColor());
        assertFalse(resend.isEnabled());
    }

    @Test
    public void hubSendsTheEmailRecovery() throws Exception {
        StandIn.json("http://api2.portal.example/api/account/findpwd/email/", StandIn.failed("No such account"));
        RegisterOrLoginActivity hub = Robolectric.buildActivity(RegisterOrLoginActivity.class).setup().get();
        hub.findViewById(R.id.tv_to_login).performClick();
        // The hub switches forms with a delay, so two seconds of looper time let the login form,
        // and then the recovery form, become visible.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        hub.findViewById(R.id.include_login).findViewById(R.id.tv_forget).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View form = hub.findViewById(R.id.include_findpwd_one);
        assertTrue(form.isShown());
        ((EditText) form.findViewById(R.id.et_number)).setText("ann@mail.example");
        assertTrue(form.findViewById(R.id.bt_submit).isEnabled());
        form.findViewById(R.id.bt_submit).performClick();
        StandIn.await(() -> "No such account".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isShown());
        StandIn.json("http://api2.portal.example/api/account/findpwd/email/", "{\"status\":\"ok\"}");
        form.findViewById(R.id.bt_submit).performClick();
        StandIn.await(() -> hub.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        // Both submits, the failing one and the succeeding one, send the address as web_id with @
        // encoded as %40.
        assertEquals(2, StandIn.requests("GET api2.portal.example/api/account/findpwd/email/?web_id=ann%40mail.example").size());
    }

    @Test
    public void changeWithOldPassword() throws Exception {
        // A user with only a web id; the change request must send it along with the old and new
        // passwords.
        User user = new User();
        user.setLoginFlag(true);
        user.setWebid("ann@mail.example");
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        StandIn.json("http://api2.portal.example/api/account/modify_pwd_with_old_pwd/", "{\"status\":\"failed\",\"msg\":\"Old password is wrong\"}");
        UpdatePwdActivity activity = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        type(activity, R.id.et_pwd, "secret99");
        type(activity, R.id.et_pwd_again, "secret99");
        // With the old password empty the screen refuses locally with pwd_empty_msg.
        activity.findViewById(R.id.bt_submit).performClick();
        assertEquals(activity.getString(R.string.pwd_empty_msg), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_old_pwd, "old12345");
        activity.findViewById(R.id.bt_submit).performClick();
        StandIn.await(() -> "Old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // A failed reply keeps the screen open for another try.
        assertFalse(activity.isFinishing());
        StandIn.json("http://api2.portal.example/api/account/modify_pwd_with_old_pwd/", "{\"status\":\"ok\",\"msg\":\"\"}");
        activity.findViewById(R.id.bt_submit).performClick();
        StandIn.await(activity::isFinishing);
        // On success the screen finishes and toasts set_success.
        assertEquals(activity.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        String body = StandIn.requests("POST api2.portal.example/api/account/modify_pwd_with_old_pwd/").get(0);
        assertTrue(body.contains("web_id=") && body.contains("old=") && body.contains("pwd="));
    }

    /** The new password of a phone recovery and the old and new ones of a change go over https. */
    @Test
    public void newPasswordsGoOverHttps() throws Exception {
        User user = new User();
        user.setLoginFlag(true);
        user.setWebid("ann@mail.example");
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        StandIn.json("http://api2.portal.example/api/account/modify_pwd_with_code/", "{\"status\":\"ok\",\"msg\":\"\"}");
        StandIn.json("http://api2.portal.example/api/account/modify_pwd_with_old_pwd/", "{\"status\":\"ok\",\"msg\":\"\"}");
        // Intent built by hand with the extras the code screen would pass, so only the final
        // request is sent.
        Intent set = new Intent().putExtra("phonenumber", "13800138000").putExtra("sid", "S1");
        FindPwdSetPwdActivity pwd = Robolectric.buildActivity(FindPwdSetPwdActivity.class, set).setup().get();
        type(pwd, R.id.et_pwd, "secret99");
        type(pwd, R.id.et_pwd_again, "secret99");
        pwd.findViewById(R.id.bt_submit).performClick();
        next(pwd);
        UpdatePwdActivity change = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        type(change, R.id.et_old_pwd, "old12345");
        type(change, R.id.et_pwd, "secret99");
        type(change, R.id.et_pwd_again, "secret99");
        change.findViewById(R.id.bt_submit).performClick();
        StandIn.await(change::isFinishing);
        // Both modify_pwd_with_ requests were sent, and neither is among the cleartext ones, so
        // both went over https.
        assertEquals(2, StandIn.requests("POST api2.portal.example/api/account/modify_pwd_with_").size());
        assertTrue(StandIn.cleartextRequests().stream().noneMatch(r -> r.contains("modify_pwd_with_")));
    }
}
