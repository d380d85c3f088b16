/*
 * Tests the wallet's diamond to coin exchange and the diamond purchase screen. exchangeTwo opens
 * the exchange popup, types 2, checks the 2000-coin preview and submits to the spend URL. The
 * tests then check the shown and stored balances after a good, a refused or an empty reply. Buying
 * diamonds only shows a spinner, sends no diamond request and leaves the coins unchanged.
 */
package com.elneren.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.setting.BuyMDiamondActivity;
import com.elneren.app.module.setting.MyWalletActivity;
import com.elneren.app.testsupport.Screens;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The wallet's diamond-to-coin exchange, and buying diamonds, which stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * The amount in the query must match the "2" typed in exchangeTwo.
     */
    private static final String SPEND = "http://q.gamestats.example/api/bets/spend_mdiamond/?m_diamond=2";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Account.signIn("dota2");
    }

    /**
     * Typing 2 must preview "2000" coins before submitting, that is 1000 coins for each diamond.
     */
    private MyWalletActivity exchangeTwo() {
        MyWalletActivity activity = Account.open(MyWalletActivity.class);
        Account.click(activity, R.id.rl_exchange_mCoin);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_input_count)).setText("2");
        assertEquals("2000", ((TextView) popup.findViewById(R.id.tv_mCoin_count)).getText().toString());
        popup.findViewById(R.id.tv_submitExchange).performClick();
        return activity;
    }

    @After
    public void tearDown() {
        Account.closeAll();
    }

    @Test
    public void exchangingDiamondsUpdatesTheCoins() throws Exception {
        // Signs in again as csgo so the main screen loads the csgo home reply, which sets 7
        // diamonds and 100 coins.
        Account.signIn("csgo");
        StandIn.json("http://api2.gamedata.example/api/csgo/account/home/", StandIn.ok("{'account_detail':{'maxid':'42',"
                + "'max_coin':'100','level_info':{'m_diamond':'7'}},'bind_info':{'is_verified_steam_id':'1','steam_info':{'steam_id':'7','name':'Cat'}}}"));
        MainActivity main = Account.open(MainActivity.class);
        StandIn.await(() -> StandIn.shows(main, "Cat"));
        Account.stored(); // the app started again loads the saved user
        // The wallet opened after the main screen is expected to show the 7 diamonds taken from
        // the home reply.
        assertEquals("7", ((TextView) Account.open(MyWalletActivity.class).findViewById(R.id.tv_mdiamond_count)).getText().toString());

        // The reply's new balances, 3 diamonds and 2100 coins, are expected on screen, on the
        // stored account and in a newly opened wallet.
        StandIn.json(SPEND, StandIn.ok("{'m_diamond':'3','max_coin':'2100'}"));
        MyWalletActivity activity = exchangeTwo();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup shows the balance from when it opened, 7, even after the submit.
        assertEquals("7", ((TextView) popup.findViewById(R.id.tv_mDiamondCount)).getText().toString());

        StandIn.await(() -> StandIn.shows(activity, "2100"));
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_mdiamond_count)).getText().toString());
        assertEquals("2100", Account.stored().getMaxcoin());
        // A freshly opened wallet also shows 3, so the new diamond count must outlive the screen
        // that received it.
        assertEquals("3", ((TextView) Account.open(MyWalletActivity.class).findViewById(R.id.tv_mdiamond_count)).getText().toString());
        assertEquals(1, StandIn.requests("GET q.gamestats.example/api/bets/spend_mdiamond/?m_diamond=2").size());
    }

    @Test
    public void aRefusedExchangeShowsTheReplysMessage() throws Exception {
        // The outer msg is empty and the text lives inside the result string, so the toast is
        // expected to come from the inner msg.
        StandIn.json(SPEND, "{\"status\":\"failed\",\"msg\":\"\",\"result\":\"{\\\"msg\\\":\\\"Not enough diamonds\\\"}\"}");
        MyWalletActivity activity = exchangeTwo();

        StandIn.await(() -> "Not enough diamonds".equals(Screens.toast()));
        // The coins stay at the 100 from sign-in after a refusal.
        assertTrue(StandIn.shows(activity, "100"));
        assertEquals("100", Account.stored().getMaxcoin());
    }

    @Test
    public void anEmptyExchangeReplyLeavesTheWalletAsItIs() throws Exception {
        // An empty body is the reply here, and the check waits only until the exchange request is
        // logged.
        StandIn.json(SPEND, "");
        MyWalletActivity activity = exchangeTwo();

        StandIn.await(() -> StandIn.requests("GET q.gamestats.example/api/bets/spend_mdiamond/").size() == 1);
        // Runs the main looper for about one second in 20 ms steps so that any late handling of
        // the empty reply gets to run before the balances are checked.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(StandIn.shows(activity, "100"));
        assertEquals("100", Account.stored().getMaxcoin());
    }

    @Test
    public void buyingDiamondsShowsThePaymentSpinnerAndStaysUnpaid() throws Exception {
        MyWalletActivity wallet = Account.open(MyWalletActivity.class);
        Account.click(wallet, R.id.rl_buy_mDiamond);
        Intent buy = Screens.next(wallet);
        assertEquals(BuyMDiamondActivity.class.getName(), buy.getComponent().getClassName());

        BuyMDiamondActivity activity = Account.open(BuyMDiamondActivity.class, buy);
        // Tapping the first pack must show a dialog and send no request with "diamond" in it, and
        // the coins stay at 100.
        Account.click(activity, R.id.bt_number1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(StandIn.requests().stream().noneMatch(r -> r.contains("diamond")));
        assertEquals("100", Account.stored().getMaxcoin());
    }
}
