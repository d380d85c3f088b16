/*
 * Robolectric tests for the betting settings screen, the offer-link web page and the preparation
 * screen. Each test registers canned JSON replies with StandIn and then drives the real activities
 * by clicks and dialog input. It then checks saved preferences, toasts, dialogs and the requests
 * StandIn recorded. setUp resets StandIn and signs in for "dota2" before every test. Each test
 * registers its replies before building the screen that fetches them. Switch states and the offer
 * link are read back through pref from the "SettingActivity" preference store.
 */
package com.elneren.app.bet;

import static com.elneren.app.bet.Bets.o;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.bet.BetPrepareActivity;
import com.elneren.app.module.bet.BetSettingActivity;
import com.elneren.app.module.bet.GetURLWebActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.view.SwitchButton.SwitchButton;
import com.elneren.app.testsupport.Screens;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;

/** The betting settings, the trade offer link page and the preparation steps. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Reply for the trade-password info request; a body with has_trade_passwd "true" makes the
     * password switch come up checked, and tests wait for that before clicking it.
     */
    static final String PWD_INFO = "http://api.wagerhub.example/api/bets/get_account_trade_passwd_setinfo/";
    /**
     * Recorded requests to this endpoint are looked up by "POST" plus host and path, with no
     * scheme.
     */
    static final String PWD_OFF = "https://api.wagerhub.example/api/bets/set_notuse_trade_passwd/";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Bets.signIn("dota2");
    }

    /**
     * Returns the stored value as text, such as "true" or "false"; callers write
     * "true".equals(pref(...)) so a value that is not saved yet reads as false instead of
     * throwing.
     */
    private static String pref(String key) {
        return AppPrefs.getPrefValue(RuntimeEnvironment.getApplication(), "SettingActivity", key);
    }

    @Test
    public void theSettingsOpenFromTheBettingTabAndSaveTheDotaOnlyFilter() throws Exception {
        StandIn.json(PWD_INFO, Bets.ok(o("has_trade_passwd", "true")));
        // The query carries set=1, so switching the filter on is expected to send exactly that
        // request.
        StandIn.json("http://api.wagerhub.example/api/bets/set_bets_filter/?set=1", Bets.ok(""));
        MainActivity main = Bets.bettingTab();
        Bets.click(main.findViewById(R.id.iv_setting));
        // Screens.next gives the intent the tab started; building the activity from it passes the
        // same extras on.
        Intent settings = Screens.next(main);
        assertEquals(BetSettingActivity.class.getName(), settings.getComponent().getClassName());

        BetSettingActivity activity = Robolectric.buildActivity(BetSettingActivity.class, settings).setup().get();
        SwitchButton pwd = (SwitchButton) activity.findViewById(R.id.sb_bet_trade_pwd);
        // The info reply arrives asynchronously, so the switch and the BetUsePwd preference are
        // only "true" after this wait.
        StandIn.await(pwd::isChecked);
        assertEquals("true", pref("BetUsePwd"));
        Bets.click(activity.findViewById(R.id.sb_bet_only_dota));
        // The preference is saved after the filter request succeeds, so the toast is checked only
        // after this wait.
        StandIn.await(() -> "true".equals(pref("BetOnlyDota")));
        assertEquals(activity.getString(R.string.set_success), Screens.toast());
    }

    @Test
    public void turningTheTradePasswordOffChecksItAndSendsItEncrypted() throws Exception {
        StandIn.json(PWD_INFO, Bets.ok(o("has_trade_passwd", "true")));
        StandIn.json(PWD_OFF, Bets.ok(""));
        BetSettingActivity activity = Robolectric.buildActivity(BetSettingActivity.class).setup().get();
        SwitchButton pwd = (SwitchButton) activity.findViewById(R.id.sb_bet_trade_pwd);
        StandIn.await(pwd::isChecked);
        Bets.click(pwd);
        EditText input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pwd);
        // "12" is too short, so pressing confirm only shows pwd_requirements and leaves the same
        // dialog open for the second attempt.
        input.setText("12");
        Bets.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        assertEquals(activity.getString(R.string.pwd_requirements), Screens.toast());
        input.setText("secret1");
        Bets.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));

        // Success is seen first in the preference; the switch must then also be unchecked.
        StandIn.await(() -> "false".equals(pref("BetUsePwd")));
        assertFalse(pwd.isChecked());
        List<String> sent = StandIn.requests("POST api.wagerhub.example/api/bets/set_notuse_trade_passwd/");
        assertEquals(1, sent.size());
        // A recorded entry holds the method and address, a tab, then the body; the limit of 2
        // keeps any tab inside the body intact.
        String body = sent.get(0).split("\t", 2)[1];
        assertTrue(body.contains("phone_num=") && body.contains("trade_pwd="));
        // Both fields must be present, but neither the typed password nor 5550100 may appear
        // verbatim in the body.
        assertFalse(body.contains("secret1") || body.contains("5550100"));
    }

    @Test
    public void aFacebookUserCanTurnTheTradePasswordOff() throws Exception {
        User user = Bets.stored();
        // With the phone number cleared and a facebookid set, the request must identify the user
        // by facebook_id; the user is saved before the activity is built so it reads this user.
        user.setTelephoneNum("");
        user.setFacebookid("fb7");
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        StandIn.json(PWD_INFO, Bets.ok(o("has_trade_passwd", "true")));
        StandIn.json(PWD_OFF, Bets.ok(""));
        BetSettingActivity activity = Robolectric.buildActivity(BetSettingActivity.class).setup().get();
        SwitchButton pwd = (SwitchButton) activity.findViewById(R.id.sb_bet_trade_pwd);
        StandIn.await(pwd::isChecked);
        Bets.click(pwd);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pwd)).setText("secret1");
        Bets.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));

        StandIn.await(() -> "false".equals(pref("BetUsePwd")));
        assertTrue(StandIn.requests("POST api.wagerhub.example/api/bets/set_notuse_trade_passwd/").get(0).contains("facebook_id=fb7"));
    }

    @Test
    public void aRefusedTradePasswordKeepsTheSwitchAndShowsWhy() throws Exception {
        // No info reply is registered, so the switch starts unchecked and the click tries to turn
        // the password on. The top-level msg is empty, so the message the user sees must come from
        // the nested result.msg.
        StandIn.json("http://api.wagerhub.example/api/bets/set_use_trade_passwd/",
                Bets.s(o("status", "failed", "msg", "", "result", Bets.s(o("msg", "Bind a phone first")))));
        BetSettingActivity activity = Robolectric.buildActivity(BetSettingActivity.class).setup().get();
        SwitchButton pwd = (SwitchButton) activity.findViewById(R.id.sb_bet_trade_pwd);
        Bets.click(pwd);
        StandIn.await(() -> "Bind a phone first".equals(Screens.toast()));
        // A refused request must leave the switch unchecked.
        assertFalse(pwd.isChecked());
    }

    @Test
    public void theOfferLinkPageSendsTheLinkItReads() throws Exception {
        // Seeding the offer link makes the settings screen pass it to the web page as the pageurl
        // extra.
        AppPrefs.putPrefValue(RuntimeEnvironment.getApplication(), "SettingActivity", "BetOfferLink", "http://steam.example/privacy");
        BetSettingActivity settings = Robolectric.buildActivity(BetSettingActivity.class).setup().get();
        Bets.click(settings.findViewById(R.id.rl_change_url));
        Intent page = Screens.next(settings);
        assertEquals(GetURLWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://steam.example/privacy", page.getStringExtra("pageurl"));

        StandIn.json("http://q.example/api/bets/set_offer_url/", Bets.ok("1"));
        GetURLWebActivity activity = Robolectric.buildActivity(GetURLWebActivity.class, page).setup().get();
        Object bridge = null;
        // The WebView is found by walking the whole view tree. It must have loaded pageurl, and
        // its JavaScript interface registered as local_obj is kept for the next step.
        for (android.view.View v : Bets.all(activity.getWindow().getDecorView())) {
            if (v instanceof WebView) {
                assertEquals("http://steam.example/privacy", shadowOf((WebView) v).getLastLoadedUrl());
                bridge = shadowOf((WebView) v).getJavascriptInterface("local_obj");
            }
        }
        // showSource is called reflectively, as the page's script would, with the page text
        // holding a trade offer link; setAccessible allows the call even if the bridge class is
        // not public.
        Method showSource = bridge.getClass().getMethod("showSource", String.class);
        showSource.setAccessible(true);
        showSource.invoke(bridge, "https://steam.example/tradeoffer/new/?partner=5");
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null
                && StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.offer_url_success)));
        // The link is form-encoded in the body, so "partner=5" is recorded as "partner%3D5".
        assertTrue(StandIn.requests("POST q.example/api/bets/set_offer_url/").get(0).contains("partner%3D5"));
        // Confirming the success dialog must close the page with RESULT_OK.
        Bets.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** The offer link the page reads goes to the server over https. */
    @Test
    public void theOfferLinkGoesOverHttps() throws Exception {
        StandIn.json("http://q.example/api/bets/set_offer_url/", Bets.ok("1"));
        Intent page = new Intent().putExtra("pageurl", "http://steam.example/privacy");
        GetURLWebActivity activity = Robolectric.buildActivity(GetURLWebActivity.class, page).setup().get();
        for (android.view.View v : Bets.all(activity.getWindow().getDecorView())) {
            if (v instanceof WebView) {
                Object bridge = shadowOf((WebView) v).getJavascriptInterface("local_obj");
                Method showSource = bridge.getClass().getMethod("showSource", String.class);
                showSource.setAccessible(true);
                showSource.invoke(bridge, "https://steam.example/tradeoffer/new/?partner=5");
            }
        }
        // The wait makes sure the request was sent; without it an empty cleartext list would pass
        // trivially.
        StandIn.await(() -> !StandIn.requests("POST q.example/api/bets/set_offer_url/").isEmpty());
        assertTrue(StandIn.cleartextRequests().stream().noneMatch(r -> r.contains("set_offer_url")));
    }

    @Test
    public void thePreparationStepsShowWhatIsDoneAndBindThePhone() throws Exception {
        // The reply marks the first step done and the other two not, and supplies the link that
        // the second step opens.
        StandIn.json("http://api.betapp.example/api/bets/get_offer_url_state/", Bets.ok(o("steam_store_state", "1", "state", "0",
                "bind_phone_state", "0", "get_safe_trade_offer_link", "http://steam.example/privacy")));
        StandIn.json("http://api.betapp.example/api/bets/confirm_bind_phone/", Bets.ok("1"));
        BetPrepareActivity activity = Robolectric.buildActivity(BetPrepareActivity.class).setup().get();
        StandIn.await(() -> activity.findViewById(R.id.iv_ok_1).isShown());
        assertTrue(activity.findViewById(R.id.tv_guide_2).isShown());
        assertFalse(activity.findViewById(R.id.iv_ok_3).isShown());

        Bets.click(activity.findViewById(R.id.tv_guide_2));
        // The second step opens the web page with the offer link from the reply.
        assertEquals("http://steam.example/privacy", Screens.next(activity).getStringExtra("pageurl"));
        Bets.click(activity.findViewById(R.id.tv_guide_3));
        // The confirm_bind_phone reply of "1" completes step three: its done icon shows and its
        // guide text hides.
        StandIn.await(() -> activity.findViewById(R.id.iv_ok_3).isShown());
        assertFalse(activity.findViewById(R.id.tv_guide_3).isShown());
    }
}
