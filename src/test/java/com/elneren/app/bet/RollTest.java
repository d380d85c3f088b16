/*
 * Drives the csgo roll rooms under Robolectric: the room list on the main screen's roll tab, a
 * room's detail and joining it, the prize and winner lists, creating a room with a prize from the
 * store, the search and the history. Replies are canned per URL, often with a query suffix that
 * tells sort types, searches and history kinds apart. Joining fetches the trade info first, then
 * shows a captcha dialog, or a password dialog for a locked room, and the test checks the posted
 * body carries only the params and paramskey fields, without the typed values in clear. Screens
 * started by a click are built from the captured intent, and results are handed back by hand.
 */
package com.elneren.app.bet;

import static com.elneren.app.bet.Bets.o;
import static com.elneren.app.bet.Bets.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.elneren.app.module.bet.BetStoreActivity;
import com.elneren.app.module.bet.roll.CheckAllActivity;
import com.elneren.app.module.bet.roll.RollCreatRoomActivity;
import com.elneren.app.module.bet.roll.RollHistoryActivity;
import com.elneren.app.module.bet.roll.RollRoomDetailActivity;
import com.elneren.app.module.bet.roll.RollSearchActivity;
import com.elneren.app.module.main.MainActivity;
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

/** The roll rooms of the csgo tab: list, detail and joining (captcha through Apache HttpClient), creating, search and history. */
@RunWith(RobolectricTestRunner.class)
public class RollTest {

    /**
     * Room list URL; tests add a query such as sort_type, room_id or relate_type to tell their
     * replies apart.
     */
    static final String ROOMS = "http://q.appdata.example/api/bets/csgo_get_all_active_roll_room/";
    static final String DETAIL = "http://q.appdata.example/api/bets/csgo_get_roll_room_detail/";
    /** A 1x1 PNG, the captcha image. */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    /**
     * A one-room list whose host nickname is nested as JSON text.
     */
    static JSONArray rooms(String id, String host) {
        JSONArray rooms = new JSONArray();
        rooms.add(o("room_id", id, "num_of_item", "1", "people", "3", "price", "4.5", "roll_time", "1500000000",
                "user_info", s(o("nickname", host))));
        return rooms;
    }

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Bets.signIn("csgo");
    }

    @Test
    public void theRollTabListsRoomsBySortAndOpensOne() throws Exception {
        StandIn.json(ROOMS + "?sort_type=time", Bets.ok(rooms("12", "Host Recent")));
        StandIn.json(ROOMS + "?sort_type=people", Bets.ok(rooms("13", "Host Popular")));
        // currentpage 3 opens the main screen on the roll tab, so no tab click is needed.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("currentpage", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        StandIn.await(() -> StandIn.shows(main, "Host Recent"));
        // roll_time is shown as a date; only its leading text is checked.
        assertTrue(StandIn.shows(main, "2017-07-1"));
        // The first load asks page one sorted by people, with page_type home.
        assertEquals(1, StandIn.requests("GET q.appdata.example/api/bets/csgo_get_all_active_roll_room/?&offset=0&limit=30&page_type=home&sort_type=people").size());
        // The second sort button switches the list to the sort_type=people reply's host.
        Bets.click(main.findViewById(R.id.selector_rb2));
        StandIn.await(() -> StandIn.shows(main, "Host Popular"));
        Bets.clickText(main, "Host Popular");
        Intent detail = Screens.next(main);
        assertEquals(RollRoomDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets the id of the room clicked, "13".
        assertEquals("13", detail.getStringExtra("roomId"));
    }

    /**
     * Opens room 12's detail with nine prizes of 1 each (total 9) and waits for its description;
     * has_pwd picks password or captcha on joining. The trade info and join replies are set up
     * only after the detail shows, as they are needed only when joining.
     */
    private static RollRoomDetailActivity room(String hasPwd) throws Exception {
        JSONArray items = new JSONArray();
        for (int i = 0; i < 9; i++) items.add(o("name", "Prize " + i, "price_dollar", "1"));
        StandIn.json(DETAIL, Bets.ok(o("room_id", "12", "room_desc", "Friday roll", "host_nickname", "Host Recent",
                "has_pwd", hasPwd, "in_room", "0", "over", "0", "join_user_count", "3", "total_price", "9",
                "get_prize_user_num", "2", "roll_items", s(items))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RollRoomDetailActivity.class).putExtra("roomId", "12");
        RollRoomDetailActivity activity = Robolectric.buildActivity(RollRoomDetailActivity.class, intent).setup().get();
        StandIn.await(() -> StandIn.shows(activity, "Friday roll"));
        // has_trade_passwd "false" with a trade rid lets joining go on without asking for a trade
        // password.
        StandIn.json("http://api.example/api/bets/get_trade_pwd_info_and_rid/", Bets.ok(o("has_trade_passwd", "false", "trade_rid", "r1")));
        StandIn.json("http://api.example/api/bets/join_roll_room/", Bets.ok(o("msg", "Joined")));
        return activity;
    }

    /**
     * True only while the latest dialog exists and is on screen; null when no dialog was made.
     */
    private static boolean dialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void joiningARoomFetchesTheCaptchaThroughHttpClientAndSendsTheJoinEncrypted() throws Exception {
        // The captcha image bytes are set up without the trailing slash that the recorded request
        // has.
        StandIn.raw("http://api.example/api/bets/get_captha", Base64.decode(PNG, Base64.DEFAULT));
        RollRoomDetailActivity activity = room("false");
        Bets.click(activity.findViewById(R.id.rl_participate));
        // Waits for the captcha dialog, told apart from other dialogs by its code input.
        StandIn.await(() -> dialogShown() && ShadowDialog.getLatestDialog().findViewById(R.id.et_input_code) != null);
        assertEquals(1, StandIn.requests("GET api.example/api/bets/get_captha/").size());

        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.et_input_code)).setText("7xk");
        Bets.click(captcha.findViewById(R.id.tv_comfirm));
        StandIn.await(() -> StandIn.requests("POST api.example/api/bets/join_roll_room/").size() == 1);
        // A recorded POST is the request line, a tab, then the body; the split limit of 2 keeps
        // any later tabs inside the body.
        String body = StandIn.requests("POST api.example/api/bets/join_roll_room/").get(0).split("\t", 2)[1];
        assertTrue(body.contains("params=") && body.contains("paramskey="));
        // Neither the typed code, the room_id key nor the phone number signIn saved may appear in
        // clear in the body.
        assertFalse(body.contains("7xk") || body.contains("room_id") || body.contains("5550100"));
        // A successful join reloads the room detail, making a second detail request.
        StandIn.await(() -> StandIn.requests("GET q.appdata.example/api/bets/csgo_get_roll_room_detail/").size() == 2);
    }

    @Test
    public void aLockedRoomAsksForItsPasswordInsteadOfACaptcha() throws Exception {
        // has_pwd "true" makes joining ask for the room password.
        RollRoomDetailActivity activity = room("true");
        Bets.click(activity.findViewById(R.id.rl_participate));
        StandIn.await(() -> dialogShown() && ShadowDialog.getLatestDialog().findViewById(R.id.et_pwd) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pwd)).setText("room1");
        Bets.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        StandIn.await(() -> StandIn.requests("POST api.example/api/bets/join_roll_room/").size() == 1);
        // A locked room never fetches a captcha.
        assertTrue(StandIn.requests("GET api.example/api/bets/get_captha/").isEmpty());
    }

    @Test
    public void morePrizesOpenTheWholePrizePool() throws Exception {
        RollRoomDetailActivity activity = room("false");
        // more1 opens the whole prize pool of the room.
        Bets.click(activity.findViewById(R.id.more1));
        Intent all = Screens.next(activity);
        assertEquals(CheckAllActivity.class.getName(), all.getComponent().getClassName());
        JSONArray items = new JSONArray();
        for (int i = 0; i < 9; i++) items.add(o("name", "Prize " + i, "price_dollar", "1"));
        StandIn.json("http://q.appdata.example/api/bets/csgo_get_roll_room_eitems/", Bets.ok(items));
        CheckAllActivity prizes = Robolectric.buildActivity(CheckAllActivity.class, all).setup().get();
        PullToRefreshGridView grid = (PullToRefreshGridView) prizes.findViewById(R.id.gridview);
        // The grid holds all nine prizes of the reply.
        StandIn.await(() -> grid.getRefreshableView().getAdapter().getCount() == 9);
        // The room id reaches the prize request from the detail's intent.
        assertEquals(1, StandIn.requests("GET q.appdata.example/api/bets/csgo_get_roll_room_eitems/?&room_id=12").size());
    }

    @Test
    public void aRoomWithNoWinnersYetShowsAnEmptyWinnerList() throws Exception {
        // An empty string result passes through Bets.ok unchanged, as a room with no winners yet.
        StandIn.json("http://q.appdata.example/api/bets/csgo_get_roll_room_win_info/", Bets.ok(""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckAllActivity.class)
                .putExtra("mode", CheckAllActivity.MODE_ALL_WIN).putExtra("roomId", "12");
        CheckAllActivity winners = Robolectric.buildActivity(CheckAllActivity.class, intent).setup().get();
        // The normal view must show and the loading view hide, even with nothing to list.
        StandIn.await(() -> winners.findViewById(R.id.ll_normalView).isShown());
        assertFalse(winners.findViewById(R.id.loadingView).isShown());
    }

    /**
     * Opens the main screen on the roll tab with no reply set up and runs pending looper work.
     */
    private static MainActivity rollTab() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("currentpage", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        Bets.idle();
        return main;
    }

    /**
     * Set by createWithOnePrize and read by
     * creatingARoomSendsTheChosenPrizesEncryptedAndReportsTheRoom to hand the create screen's
     * result back to the main screen; each call overwrites it.
     */
    private static Intent createIntent;

    /**
     * Goes from the roll tab to the create screen, and from there to the store, where the first
     * item's checkbox is ticked and added. The store's result intent is handed to the create
     * screen by receiveResult, as activities built one by one are not linked. Ends with one prize
     * and the theme "Friday roll".
     */
    private static RollCreatRoomActivity createWithOnePrize(MainActivity main) throws Exception {
        Bets.click(main.findViewById(R.id.rl_creatRoom));
        createIntent = Screens.next(main);
        assertEquals(RollCreatRoomActivity.class.getName(), createIntent.getComponent().getClassName());
        RollCreatRoomActivity create = Robolectric.buildActivity(RollCreatRoomActivity.class, createIntent).setup().get();
        Bets.clickText(create, create.getString(R.string.add_prize));
        Intent storeIntent = Screens.next(create);
        assertEquals(BetStoreActivity.class.getName(), storeIntent.getComponent().getClassName());

        StandIn.json("http://api.betstore.example/api/bets/csgo_get_max_store_list/", Bets.ok(o("trade_offer_url_state", "1", "items", StoreTest.items())));
        BetStoreActivity store = Robolectric.buildActivity(BetStoreActivity.class, storeIntent).setup().get();
        Bets.click(Bets.await(store, R.id.cb));
        Bets.click(store.findViewById(R.id.tv_add));
        assertTrue(store.isFinishing());
        shadowOf(create).receiveResult(storeIntent, Activity.RESULT_OK, shadowOf(store).getResultIntent());
        Bets.idle();
        // The chosen prize's value shows as "2.50" on the create screen.
        assertTrue(StandIn.shows(create, "2.50"));
        ((EditText) create.findViewById(R.id.et_theme)).setText("Friday roll");
        return create;
    }

    @Test
    public void creatingARoomSendsTheChosenPrizesEncryptedAndReportsTheRoom() throws Exception {
        MainActivity main = rollTab();
        RollCreatRoomActivity create = createWithOnePrize(main);
        ((EditText) create.findViewById(R.id.et_personLimit)).setText("1");
        StandIn.json("http://api.example/api/bets/get_trade_pwd_info_and_rid/", Bets.ok(o("has_trade_passwd", "false", "trade_rid", "r1")));
        // Built without Bets.ok so the reply's msg can be "Room created"; the result carries
        // room_id 77.
        StandIn.json("http://q.appdata.example/api/bets/csgo_create_roll_room/",
                Bets.s(o("status", "ok", "msg", "Room created", "result", Bets.s(o("room_id", "77")))));
        Bets.click(create.findViewById(R.id.tv_commit));
        // Submitting opens a confirm dialog, and its positive button sends the request.
        Bets.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));

        StandIn.await(create::isFinishing);
        String body = StandIn.requests("POST q.appdata.example/api/bets/csgo_create_roll_room/").get(0).split("\t", 2)[1];
        assertTrue(body.contains("params=") && body.contains("paramskey="));
        // Neither the theme nor a seq_id field appears in clear in the body.
        assertFalse(body.contains("Friday") || body.contains("seq_id"));
        shadowOf(main).receiveResult(createIntent, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        Bets.idle();
        assertTrue(dialogShown());
        // The main screen reports the new room in a dialog as room_id_1 followed by "77".
        assertTrue(StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.room_id_1) + "77"));
    }

    @Test
    public void aRoomNeedsNoMoreWinnersThanPrizes() throws Exception {
        RollCreatRoomActivity create = createWithOnePrize(rollTab());
        ((EditText) create.findViewById(R.id.et_personLimit)).setText("2");
        Bets.click(create.findViewById(R.id.tv_commit));
        assertEquals(create.getString(R.string.set_people_less), Screens.toast());
        // A prefix of just "POST" matches no recorded request, so nothing was posted.
        assertTrue(StandIn.requests("POST").isEmpty());
    }

    @Test
    public void theSearchFindsARoomByIdOrSaysThereIsNone() throws Exception {
        MainActivity main = rollTab();
        Bets.click(main.findViewById(R.id.rl_search));
        Intent searchIntent = Screens.next(main);
        assertEquals(RollSearchActivity.class.getName(), searchIntent.getComponent().getClassName());

        StandIn.json(ROOMS + "?room_id=12", Bets.ok(rooms("12", "Host Recent")));
        RollSearchActivity search = Robolectric.buildActivity(RollSearchActivity.class, searchIntent).setup().get();
        EditText query = (EditText) search.findViewById(R.id.et_search_query);
        query.setText("12");
        Bets.click(search.findViewById(R.id.iv_search));
        StandIn.await(() -> StandIn.shows(search, "Host Recent"));

        // No reply is set up for room 99, so the search_noresult text, formatted with the query,
        // must show.
        query.setText("99");
        Bets.click(search.findViewById(R.id.iv_search));
        StandIn.await(() -> StandIn.shows(search, String.format(search.getString(R.string.search_noresult), "99")));
    }

    @Test
    public void theHistoryShowsRoomsJoinedAndRoomsFounded() throws Exception {
        StandIn.json(ROOMS + "?relate_type=joined", Bets.ok(rooms("12", "Host Joined")));
        // The founded room's host is "Ana", the nickname signIn saved.
        StandIn.json(ROOMS + "?relate_type=founded", Bets.ok(rooms("14", "Ana")));
        MainActivity main = rollTab();
        Bets.click(main.findViewById(R.id.rl_rollHistory));
        Intent historyIntent = Screens.next(main);
        assertEquals(RollHistoryActivity.class.getName(), historyIntent.getComponent().getClassName());

        RollHistoryActivity history = Robolectric.buildActivity(RollHistoryActivity.class, historyIntent).setup().get();
        StandIn.await(() -> StandIn.shows(history, "Host Joined"));
        // rb_2 switches the history from joined rooms to founded ones.
        Bets.click(history.findViewById(R.id.rb_2));
        StandIn.await(() -> StandIn.shows(history, "Ana"));
    }

    @Test
    public void aFailedTradeRidAnswerAsksForNoPasswordAndJoinsNothing() throws Exception {
        RollRoomDetailActivity activity = room("false");
        // Replaces the successful trade info reply that room() set up with a failed one.
        StandIn.json("http://api.example/api/bets/get_trade_pwd_info_and_rid/", StandIn.failed(""));
        Bets.click(activity.findViewById(R.id.rl_participate));
        // The trade info is asked by POST, and asked once.
        StandIn.await(() -> StandIn.requests("POST api.example/api/bets/get_trade_pwd_info_and_rid/").size() == 1);
        // An absence cannot be awaited, so the main looper is idled for a full second to give a
        // late dialog or captcha request time to show.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            Bets.idle();
            Thread.sleep(20);
        }
        assertFalse(dialogShown());
        // A failed trade info reply must stop the join before the captcha is fetched.
        assertTrue(StandIn.requests("GET api.example/api/bets/get_captha/").isEmpty());
    }
}
