/*
 * Tests the Steam web login, the phone-number and web-id logins, and the two-step SMS sign-up by
 * driving each login screen under Robolectric. Each test registers JSON replies with StandIn for
 * the account URLs, types into the fields, clicks, and then checks three things: the next started
 * screen, the user saved in AppPrefs, and the requests StandIn recorded. The requests are recorded
 * as a method plus a host and path, with no scheme. Whether a login reply's inner result carries a
 * game_type decides where the flow goes. Without one, phone login goes to game choice; with one,
 * the flow goes to the main shell.
 */
package com.elneren.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.login.LoginActivity;
import com.elneren.app.module.login.LoginActivityWeb;
import com.elneren.app.module.login.LoginSteamWebActivity;
import com.elneren.app.module.login.RegisterGetCodeActivity;
import com.elneren.app.module.login.RegisterOrLoginActivity;
import com.elneren.app.module.login.RegisterSetPwdActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.setting.SetGameTypeActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Steam web login; phone and web-id login, SMS sign-up. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndSteamLoginTest {

    /**
     * The result field is itself a JSON string, so the inner quotes are escaped twice. It carries
     * no game_type; tests that need one splice it in with String.replace in front of the pkey key.
     */
    private static final String OK_LOGIN = "{\"status\":\"ok\",\"msg\":\"\",\"result\":\"{\\\"pkey\\\":\\\"k1\\\",\\\"account_detail\\\":"
            + RegisterOrLoginActivityTest.ACCOUNT + "}\"}";

    /**
     * Set only by the SMS test. JUnit builds a new instance for each test, so the field stays null
     * in every other test and tearDown skips them.
     */
    private RegisterGetCodeActivity codeScreen;

    @After
    public void tearDown() throws Exception {
        // Runs after the SMS test so the code screen opened by the get-code click is handed to
        // StandIn.stopTimer before the next test.
        if (codeScreen != null) StandIn.stopTimer(codeScreen);
    }

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /**
     * Replaces the whole text of the EditText with that id. It fails with a ClassCastException if
     * the id is not an EditText.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits until the activity has started some screen, then takes that intent off the shadow's
     * list. A second call therefore waits for a later start.
     */
    static String next(Activity activity) throws Exception {
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void steamCookiesSignIn() throws Exception {
        // The reply is OK_LOGIN with game_type csgo inserted before pkey. With a game type already
        // known, the flow is expected to go straight to the main shell.
        StandIn.json("http://api2.portal.example/api/account/steam/login/",
                OK_LOGIN.replace("{\\\"pkey", "{\\\"game_type\\\":\\\"csgo\\\",\\\"pkey"));
        RegisterOrLoginActivity hub = Robolectric.buildActivity(RegisterOrLoginActivity.class).setup().get();
        hub.findViewById(R.id.rl_login_steam).performClick();
        // Intent from the hub's Steam entry, reused so the web screen starts exactly as the hub
        // asked.
        Intent steam = shadowOf(hub).getNextStartedActivity();
        LoginSteamWebActivity activity = Robolectric.buildActivity(LoginSteamWebActivity.class, steam).setup().get();
        WebView page = (WebView) activity.findViewById(R.id.webView_news);
        String url = shadowOf(page).getLastLoadedUrl();
        // The two logon cookies are set for the URL the WebView last loaded. onPageFinished is
        // then called by hand so the page client reads them as if the page had just loaded.
        CookieManager.getInstance().setCookie(url, "logonsteamid=76561");
        CookieManager.getInstance().setCookie(url, "logonpkey=pk9");
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertEquals(MainActivity.class.getName(), next(activity));
        User user = AppPrefs.loadUser(activity);
        assertTrue(user.isLoginFlag());
        assertEquals("csgo", user.getGametype());
        // The stored Steam auth id is checked against the account_detail id from the reply, not
        // against the cookie value.
        assertEquals("ann@mail.example", user.getAuth_steam_id());
        assertEquals(1, StandIn.requests("POST api2.portal.example/api/account/steam/login/").size());
    }

    @Test
    public void phoneLoginKeepsTheNumberAndAsksForAGame() throws Exception {
        StandIn.json("http://api2.portal.example/api/account/login/", OK_LOGIN);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A seven-digit number is refused with the length toast before any request is sent. The
        // count of one login request below depends on this.
        type(activity, R.id.et_number, "1380013");
        type(activity, R.id.et_pwd, "secret99");
        activity.findViewById(R.id.bt_click_login).performClick();
        assertEquals(activity.getString(R.string.account_length_msg), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_number, "13800138000");
        activity.findViewById(R.id.bt_click_login).performClick();
        assertEquals(SetGameTypeActivity.class.getName(), next(activity));
        assertEquals("13800138000", AppPrefs.loadUser(activity).getTelephoneNum());
        assertEquals(1, StandIn.requests("POST api2.portal.example/api/account/login/").size());
        // The only POST recorded is the second click's login, and its body carries the phone
        // number under phone_num.
        assertTrue(StandIn.requests("POST").get(0).contains("phone_num="));
    }

    @Test
    public void webIdLoginDefaultsToDota2() throws Exception {
        // Same reply as the phone test, with no game_type. Here the web-id screen ends on the main
        // shell with dota2 saved instead of asking for a game.
        StandIn.json("http://api2.portal.example/api/account/login/", OK_LOGIN);
        LoginActivity phone = Robolectric.buildActivity(LoginActivity.class).setup().get();
        phone.findViewById(R.id.iv_login_web).performClick();
        LoginActivityWeb activity = Robolectric.buildActivity(LoginActivityWeb.class, shadowOf(phone).getNextStartedActivity()).setup().get();
        type(activity, R.id.et_number, "ann@mail.example");
        type(activity, R.id.et_pwd, "secret99");
        activity.findViewById(R.id.bt_click_login).performClick();
        assertEquals(MainActivity.class.getName(), next(activity));
        assertEquals("dota2", AppPrefs.loadUser(activity).getGametype());
        assertEquals("ann@mail.example", AppPrefs.loadUser(activity).getWebid());
    }

    @Test
    public void smsSignUpCarriesTheSidToTheEmailStep() throws Exception {
        // Reply for the code check: its inner result holds the sid S7. The email step has to
        // receive S7 as an intent extra and pass it on.
        StandIn.json("http://api2.portal.example/api/account/get_register_sid/", "{\"status\":\"ok\",\"msg\":\"\",\"result\":\"{\\\"sid\\\":\\\"S7\\\"}\"}");
        StandIn.json("http://api2.portal.example/api/account/register/email/", OK_LOGIN);
        RegisterGetCodeActivity codes = Robolectric.buildActivity(RegisterGetCodeActivity.class).setup().get();
        codeScreen = codes;
        type(codes, R.id.et_reg_number, "13800138000");
        codes.findViewById(R.id.bt_achieve_code).performClick();
        type(codes, R.id.et_code, "4321");
        codes.findViewById(R.id.bt_click_code).performClick();
        // Waits only for the intent to appear, then takes it with getNextStartedActivity so it can
        // be passed whole to the email step below.
        StandIn.await(() -> shadowOf(codes).peekNextStartedActivity() != null);
        Intent step = shadowOf(codes).getNextStartedActivity();
        assertEquals("S7", step.getStringExtra("sid"));
        // The typed code 4321 travels in the query string of the sid request, after "?&". A single
        // get_register_code request comes from the get-code click.
        assertTrue(StandIn.requests("POST api2.portal.example/api/account/get_register_sid/?&code=4321").size() == 1);
        assertEquals(1, StandIn.requests("POST api2.portal.example/api/account/get_register_code/").size());

        RegisterSetPwdActivity activity = Robolectric.buildActivity(RegisterSetPwdActivity.class, step).setup().get();
        type(activity, R.id.et_email, "ann@mail.example");
        type(activity, R.id.et_pwd, "secret99");
        // The two password fields differ, so submit must show the mismatch toast and send nothing
        // to register/email.
        type(activity, R.id.et_pwd_again, "secret98");
        activity.findViewById(R.id.bt_submit).performClick();
        assertEquals(activity.getString(R.string.diff_pwd_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(StandIn.requests().toString().contains("register/email"));
        type(activity, R.id.et_pwd_again, "secret99");
        activity.findViewById(R.id.bt_submit).performClick();
        assertEquals(SetGameTypeActivity.class.getName(), next(activity));
        assertTrue(AppPrefs.loadUser(activity).isLoginFlag());
        // The sid from the first step appears in the query string of the email registration
        // request.
        assertEquals(1, StandIn.requests("POST api2.portal.example/api/account/register/email/?&sid=S7").size());
    }

    /** The password of a phone or web-id login and of the sign-up's email step, with a referrer or not, goes over https. */
    @Test
    public void loginAndSignUpPasswordsGoOverHttps() throws Exception {
        // One reply serves both the phone and web-id logins, since both post to account/login.
        StandIn.json("http://api2.portal.example/api/account/login/", OK_LOGIN);
        StandIn.json("http://api2.portal.example/api/account/register/email/", OK_LOGIN);
        LoginActivity phone = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(phone, R.id.et_number, "13800138000");
        type(phone, R.id.et_pwd, "secret99");
        phone.findViewById(R.id.bt_click_login).performClick();
        // Each next call waits until that screen has started the following one, so each login
        // request has finished before the next screen is built.
        next(phone);
        // Built with no intent, unlike the web-id test, which opened it from the phone screen.
        LoginActivityWeb web = Robolectric.buildActivity(LoginActivityWeb.class).setup().get();
        type(web, R.id.et_number, "ann@mail.example");
        type(web, R.id.et_pwd, "secret99");
        web.findViewById(R.id.bt_click_login).performClick();
        next(web);
        // Runs the email step once with an empty referrer and once with "77", so both request
        // shapes are counted.
        for (String referrer : new String[] {"", "77"}) {
            Intent step = new Intent().putExtra("sid", "S7").putExtra("refer_number", referrer);
            RegisterSetPwdActivity signUp = Robolectric.buildActivity(RegisterSetPwdActivity.class, step).setup().get();
            type(signUp, R.id.et_email, "ann@mail.example");
            type(signUp, R.id.et_pwd, "secret99");
            type(signUp, R.id.et_pwd_again, "secret99");
            signUp.findViewById(R.id.bt_submit).performClick();
            next(signUp);
        }
        // Four posts share this prefix: the phone login, the web-id login and two email
        // registrations. The next line asserts none of them went out as cleartext.
        assertEquals(4, StandIn.requests("POST api2.portal.example/api/account/").size());
        assertTrue(StandIn.cleartextRequests().stream().noneMatch(r -> r.startsWith("POST api2.portal.example/api/account/")));
    }
}
