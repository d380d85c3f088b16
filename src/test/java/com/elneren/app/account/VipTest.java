/*
 * Tests the VIP centre and the level details screen. The activation code tests type a padded code,
 * and the expected request carries it without the spaces. On success the screen closes and the
 * returned level_info is stored; on refusal the screen stays and the user stays non-VIP. Tapping a
 * plan only shows a spinner and sends no pay request.
 */
package com.elneren.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.elneren.app.module.setting.VipCenterActivity;
import com.elneren.app.module.setting.VipDetailsActivity;
import com.elneren.app.testsupport.Screens;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The VIP centre (activation code, plans that stay unpaid) and the level details. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /**
     * Holds the code without the spaces typed in enterCode, so the code must be trimmed before the
     * request for this reply to match.
     */
    private static final String VERIFY = "http://api2.payhost.example/api/pay/verify_invitation_code/?code=GOLD7";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Account.signIn("dota2");
    }

    private VipCenterActivity enterCode() {
        VipCenterActivity activity = Account.open(VipCenterActivity.class);
        ((EditText) activity.findViewById(R.id.et_jihuoma)).setText(" GOLD7 ");
        Account.click(activity, R.id.bt_jihuoma);
        return activity;
    }

    @After
    public void tearDown() {
        Account.closeAll();
    }

    @Test
    public void anActivationCodeMakesTheUserVip() throws Exception {
        // account_detail sits beside result at the top level of the reply, and its is_vip "1" and
        // level "4" are expected to be stored. The single quotes are swapped for double quotes to
        // make valid JSON.
        StandIn.json(VERIFY, "{'status':'ok','msg':'','result':'','account_detail':{'level_info':{'is_vip':'1','level':'4','exp':'10','max_exp':'200','vip_expire_time':'1700000000'}}}".replace('\'', '"'));
        VipCenterActivity activity = enterCode();

        // The centre closing itself is the success signal, checked before the stored account.
        StandIn.await(activity::isFinishing);
        assertEquals("1", Account.stored().getIs_vip());
        assertEquals("4", Account.stored().getLevel());
        assertEquals("Activate success", Screens.toast());
    }

    @Test
    public void aRefusedCodeShowsTheMessageAndKeepsTheUser() throws Exception {
        StandIn.json(VERIFY, StandIn.failed("Code used"));
        VipCenterActivity activity = enterCode();

        StandIn.await(() -> "Code used".equals(Screens.toast()));
        assertFalse(activity.isFinishing());
        // is_vip stays "0", the signed-in user's value, because a refused code stores nothing.
        assertEquals("0", Account.stored().getIs_vip());
    }

    @Test
    public void aPlanShowsThePaymentSpinnerAndStaysUnpaid() throws Exception {
        VipCenterActivity activity = Account.open(VipCenterActivity.class);
        assertTrue(StandIn.shows(activity, "Open vip desc"));
        Account.click(activity, R.id.bt_vip_3_month);

        // The latest dialog is expected to be a showing ProgressDialog.
        ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // No request with "/pay/" in it may be sent, and the user stays non-VIP.
        assertTrue(StandIn.requests().stream().noneMatch(r -> r.contains("/pay/")));
        assertEquals("0", Account.stored().getIs_vip());
    }

    @Test
    public void detailsShowTheLevelAndLeadToTheVipCentre() throws Exception {
        VipDetailsActivity activity = Account.open(VipDetailsActivity.class);
        // "Need exp to next 60" is 100 minus 40, both values shown as "40/100" from the signed-in
        // user's level data.
        assertTrue(StandIn.shows(activity, "40/100"));
        assertTrue(StandIn.shows(activity, "Need exp to next 60"));

        Account.click(activity, R.id.bt_buy_vip);
        Intent next = Screens.next(activity);
        assertNotNull(next);
        assertEquals(VipCenterActivity.class.getName(), next.getComponent().getClassName());
    }
}
