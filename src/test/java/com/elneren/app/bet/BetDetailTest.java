/*
 * Tests a match's bet detail screen. setUp registers the detail reply for activity 3 and match 88
 * with two teams and 500 coins. The item bet path goes from the detail screen to item choosing,
 * then to the store, the trade id and the bet request, and the bet's body must hold only encrypted
 * fields. The coin bet path goes through a popup, and its GET query must carry the match of the
 * screen it came from. Other tests check the amount limit, the teams' record screen and the
 * six-item cap on wagered items.
 */
package com.elneren.app.bet;

import static com.elneren.app.bet.Bets.o;
import static com.elneren.app.bet.Bets.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elneren.app.module.bet.AllWagerActivity;
import com.elneren.app.module.bet.BetDetailActivity;
import com.elneren.app.module.bet.ChooseItemActivity;
import com.elneren.app.module.bet.TeamVsDetailActivity;
import com.elneren.app.module.match.match.MatchActivity;
import com.elneren.app.util.AppUtils;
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

import java.util.List;

/** A match's detail, an item bet (sent encrypted), a coin bet, and the teams' record. */
@RunWith(RobolectricTestRunner.class)
public class BetDetailTest {

    /**
     * The path's 3 and 88 come back as act_id=3 and match_id=88 in the later coin bet and teams
     * record queries.
     */
    static final String DETAIL = "http://quiz.example/api/bets/get_match_detail/3/88/";
    static final String STORE = "https://api.betshop.example/api/bets/get_max_store_list/";
    static final String RID = "https://api.betshop.example/api/bets/get_trade_pwd_info_and_rid/";
    static final String BET = "https://api.betshop.example/api/bets/bet_one_match/";

    /**
     * Builds one team entry; the two gain percents and the logo are all the detail screen needs to
     * draw a team.
     */
    static Object team(String id, String tag) {
        return s(o("team_id", id, "tag", tag, "bg_color_type", "white", "logo", s(o("url", "http://img.example/t.png")),
                "bets_eitem_gain_percent", "0.8", "mcoin_gain_percent", "1.5"));
    }

    /**
     * m_coin "500" is the limit that aCoinBetOverTheAvailableCoinsIsNotSent goes past with 501.
     * The team tags are what the tests wait for on screen.
     */
    static Object detail() {
        return o("match_id", "88", "desc", "Grand final", "progress", "bidding", "progress_desc", "Open",
                "end_bid_time", "4102444800", "m_coin", "500",
                "quiz_info", s(o("team1_info", team("1", "Red Fox"), "team2_info", team("2", "Blue Owl"))));
    }

    /**
     * Every test starts with this detail reply registered; moreThanSixWageredItemsOpenTheFullWager
     * replaces it with a fuller one.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Bets.signIn("dota2");
        StandIn.json(DETAIL, Bets.ok(detail()));
    }

    /**
     * Creates the detail screen for match 88 with guide mode off, then waits for the second team's
     * tag so the whole reply has been drawn.
     */
    private static BetDetailActivity detail(boolean isItemBet) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BetDetailActivity.class)
                .putExtra("matchId", "88").putExtra("isItemBet", isItemBet).putExtra("isGuideMode", false);
        BetDetailActivity activity = Robolectric.buildActivity(BetDetailActivity.class, intent).setup().get();
        StandIn.await(() -> StandIn.shows(activity, "Blue Owl"));
        return activity;
    }

    /** Picks the one store item for a bet on the left team and confirms, as far as the trade id request. */
    private static ChooseItemActivity pickAndConfirm(String betReply) throws Exception {
        BetDetailActivity detail = detail(true);
        // The left team's buy button is expected to start the item chooser, whose intent is reused
        // to build that screen.
        Bets.click(detail.findViewById(R.id.tv_buy_left));
        Intent choose = Screens.next(detail);
        assertEquals(ChooseItemActivity.class.getName(), choose.getComponent().getClassName());

        JSONArray items = new JSONArray();
        items.add(o("id", "501", "seq_id", "9", "defindex", "4000", "original_id", "77", "state", "1",
                "info", s(o("name", "Golden Axe", "price_dollar", "2.5", "quality_id", "4"))));
        // The store and trade id replies must be registered before the chooser is built, since it
        // loads them as it starts.
        StandIn.json(STORE, Bets.ok(o("trade_offer_url_state", "1", "items", s(items))));
        // No trade password is set, and trade id "r1" is what the bet then goes on with.
        StandIn.json(RID, Bets.ok(o("has_trade_passwd", "false", "trade_rid", "r1")));
        StandIn.json(BET, betReply);
        ChooseItemActivity activity = Robolectric.buildActivity(ChooseItemActivity.class, choose).setup().get();
        // The confirm button appears only after the store list has loaded; Bets.idle then lets the
        // list rows be laid out before the checkbox is looked up from the root view.
        StandIn.await(() -> activity.findViewById(R.id.tv_confirm).isShown());
        Bets.idle();
        Bets.click(activity.findViewById(R.id.rv_main).getRootView().findViewById(R.id.cb));
        Bets.click(activity.findViewById(R.id.tv_confirm));
        return activity;
    }

    @Test
    public void anItemBetIsPostedEncryptedAndClosesOnSuccess() throws Exception {
        // A state of "1" counts as success, so the chooser finishes with RESULT_OK and toasts the
        // bet success string.
        ChooseItemActivity activity = pickAndConfirm(Bets.ok(o("state", "1")));
        StandIn.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.bet_success), Screens.toast());

        List<String> bets = StandIn.requests("POST api.betshop.example/api/bets/bet_one_match/");
        assertEquals(1, bets.size());
        // Each logged request holds its body after the first tab.
        String body = bets.get(0).split("\t", 2)[1];
        assertTrue(body.contains("params=") && body.contains("paramskey="));
        // The body may hold only the params and paramskey fields; none of these field names, and
        // not "5550100", may appear in plain text.
        for (String plain : new String[]{"selection", "match_id", "5550100", "trade_rid"}) {
            assertFalse(plain, body.contains(plain));
        }
    }

    @Test
    public void aRefusedItemBetShowsTheServersMessageAndStays() throws Exception {
        // A state of "0" with a msg is a refusal: the msg is toasted and the chooser stays open.
        ChooseItemActivity activity = pickAndConfirm(Bets.ok(o("state", "0", "msg", "Match closed")));
        StandIn.await(() -> "Match closed".equals(Screens.toast()));
        assertFalse(activity.isFinishing());
    }

    /**
     * Types the amount into the coin popup of the left team and submits it, and returns the popup
     * so tests can inspect it.
     */
    private static View coinPopup(BetDetailActivity detail, String coins) {
        Bets.click(detail.findViewById(R.id.tv_buy_left));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_input_count)).setText(coins);
        Bets.click(popup.findViewById(R.id.tv_submit));
        return popup;
    }

    @Test
    public void aCoinBetSendsTheAmountAndShowsTheReply() throws Exception {
        StandIn.json("http://quiz.example/api/bets/mcoin/bet_one_match/", "{\"status\":\"ok\",\"msg\":\"Bet placed\",\"result\":\"\"}");
        BetDetailActivity detail = detail(false);
        coinPopup(detail, "50");
        // The reply's msg "Bet placed" is expected inside the latest dialog, which may not exist
        // yet while the wait runs.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Bet placed"));
        List<String> bets = StandIn.requests("GET quiz.example/api/bets/mcoin/bet_one_match/");
        assertEquals(1, bets.size());
        // The query ends with the match 88, selection 1 for the left team, act_id 3 from the
        // detail path, and the 50 coins typed.
        assertTrue(bets.get(0).endsWith("&match_id=88&selection=1&act_id=3&coin=50"));
    }

    @Test
    public void aCoinBetGoesToTheMatchOfItsScreenWhenAnotherMatchWasOpenedSince() throws Exception {
        StandIn.json("http://quiz.example/api/bets/mcoin/bet_one_match/", "{\"status\":\"ok\",\"msg\":\"Bet placed\",\"result\":\"\"}");
        // A second detail screen for match 89 is created after the first, but the bet from the
        // first screen must still carry match 88, so the match id must belong to each screen.
        BetDetailActivity detail = detail(false);
        Robolectric.buildActivity(BetDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), BetDetailActivity.class)
                .putExtra("matchId", "89").putExtra("isItemBet", false)).setup();
        coinPopup(detail, "50");
        StandIn.await(() -> StandIn.requests("GET quiz.example/api/bets/mcoin/bet_one_match/").size() == 1);
        assertTrue(StandIn.requests("GET quiz.example/api/bets/mcoin/bet_one_match/").get(0).contains("&match_id=88&"));
    }

    @Test
    public void aCoinBetOverTheAvailableCoinsIsNotSent() throws Exception {
        BetDetailActivity detail = detail(false);
        // 501 is one over the 500 available coins, so only the toast appears and no coin request
        // is sent.
        coinPopup(detail, "501");
        assertEquals(detail.getString(R.string.mcoin_not_avaliable), Screens.toast());
        assertTrue(StandIn.requests("GET quiz.example/api/bets/mcoin/").isEmpty());
    }

    @Test
    public void checkMoreOpensTheTeamsRecord() throws Exception {
        BetDetailActivity detail = detail(true);
        // Check more opens the teams' record screen, which then asks for the record with act_id 3
        // and match 88.
        Bets.click(detail.findViewById(R.id.view_more));
        Intent vs = Screens.next(detail);
        assertEquals(TeamVsDetailActivity.class.getName(), vs.getComponent().getClassName());

        JSONArray matches = new JSONArray();
        matches.add(o("match_id", "70", "team1_win", "1", "start_time", "1500000000"));
        StandIn.json("http://q.betting.example/api/bets/get_bet_teams_info/", Bets.ok(o(
                "quiz_info", s(o("team1_info", team("1", "Red Fox"), "team2_info", team("2", "Blue Owl"), "matches", s(matches))),
                "match_list", s(matches))));
        TeamVsDetailActivity activity = Robolectric.buildActivity(TeamVsDetailActivity.class, vs).setup().get();
        StandIn.await(() -> StandIn.shows(activity, "Red Fox"));
        assertEquals(1, StandIn.requests("GET q.betting.example/api/bets/get_bet_teams_info/?&act_id=3&match_id=88").size());
    }

    @Test
    public void aTeamsRecordWithoutQuizInfoStillListsAndOpensItsMatches() throws Exception {
        JSONArray matches = new JSONArray();
        // The reply has no quiz_info and sends team1_win as "true" rather than "1", and the row
        // still lists and opens its match.
        matches.add(o("match_id", "70", "team1_win", "true", "start_time", "1500000000"));
        StandIn.json("http://q.betting.example/api/bets/get_bet_teams_info/", Bets.ok(o("match_list", s(matches))));
        // The intent carries only matchId, unlike the one built from the detail screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamVsDetailActivity.class).putExtra("matchId", "88");
        TeamVsDetailActivity activity = Robolectric.buildActivity(TeamVsDetailActivity.class, intent).setup().get();
        // The row's date is expected in the app's own time format, so the test formats it the same
        // way to find and tap the row.
        String date = AppUtils.formatTime("1500000000");
        StandIn.await(() -> StandIn.shows(activity, date));
        Bets.clickText(activity, date);
        Intent match = Screens.next(activity);
        assertEquals(MatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("70", match.getStringExtra("matchid"));
    }

    @Test
    public void moreThanSixWageredItemsOpenTheFullWager() throws Exception {
        JSONArray items = new JSONArray();
        // Seven wagered items are one more than the six the detail grid shows.
        for (int i = 0; i < 7; i++) items.add(o("name", "Item " + i, "price", "1"));
        JSONArray mine = new JSONArray();
        mine.add(o("selection", "1", "items", s(items)));
        StandIn.json(DETAIL, Bets.ok(((JSONObject) detail()).fluentPut("my_beted_eitems", s(mine))
                .fluentPut("my_selection", "1").fluentPut("my_beted_price", "7")));
        BetDetailActivity detail = detail(true);
        GridView shown = (GridView) detail.findViewById(R.id.gridview);
        // The grid stops at six items, and the more button opens the full wager, which lists all
        // seven.
        assertEquals(6, shown.getAdapter().getCount());
        Bets.click(detail.findViewById(R.id.more));
        Intent all = Screens.next(detail);
        assertEquals(AllWagerActivity.class.getName(), all.getComponent().getClassName());

        AllWagerActivity activity = Robolectric.buildActivity(AllWagerActivity.class, all).setup().get();
        assertEquals(7, ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount());
    }
}
