/*
 * Robolectric tests for the item store: deposits through SteamStoreActivity, withdrawals to a
 * chosen bot, the per-game task history, the item filter and the two item-detail screens. setUp
 * resets StandIn, signs in for "dota2" and registers a store list holding the single item built by
 * items(). As a result, the store screen always has one item checkbox to tick. Each flow is driven
 * by clicks on real activities and on the latest dialog. dialogShows checks the outcome dialogs,
 * and StandIn checks the requests that were recorded.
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
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.elneren.app.module.bet.BetStoreActivity;
import com.elneren.app.module.bet.ItemDetaiActivity;
import com.elneren.app.module.bet.ItemDetaiActivityCsgo;
import com.elneren.app.module.bet.ItemFilterActivity;
import com.elneren.app.module.bet.SteamStoreActivity;
import com.elneren.app.module.bet.StoreHistoryActivity;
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

/** The item store: deposit from Steam, withdraw to a bot, the task history, the filter and item details. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    static final String STORE = "http://api.betstore.example/api/bets/get_max_store_list/";

    /**
     * Builds a one-item JSON array as text, with the info object nested as a JSON string by s.
     * Deposit tests look for the id 501 in the request.
     */
    static String items() {
        JSONArray items = new JSONArray();
        items.add(o("id", "501", "seq_id", "9", "defindex", "4000", "original_id", "77", "state", "1",
                "info", s(o("name", "Golden Axe", "price_dollar", "2.5", "quality_id", "4", "skin", "0"))));
        return s(items);
    }

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Bets.signIn("dota2");
        // A trade_offer_url_state of "1" sets the offer-link state to "1" for every store test.
        StandIn.json(STORE, Bets.ok(o("trade_offer_url_state", "1", "items", items())));
    }

    /**
     * The latest dialog is null before any dialog opens. The isShowing check keeps a dismissed
     * earlier dialog from matching.
     */
    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && StandIn.shows(dialog.getWindow().getDecorView(), text);
    }

    @Test
    public void aDepositFromSteamSendsTheItemsAndFollowsTheTrade() throws Exception {
        MainActivity main = Bets.bettingTab();
        Bets.click(main.findViewById(R.id.rl_myRespository));
        Intent storeIntent = Screens.next(main);
        assertEquals(BetStoreActivity.class.getName(), storeIntent.getComponent().getClassName());
        BetStoreActivity store = Robolectric.buildActivity(BetStoreActivity.class, storeIntent).setup().get();
        Bets.click(store.findViewById(R.id.tv_add));
        Intent steamIntent = Screens.next(store);
        assertEquals(SteamStoreActivity.class.getName(), steamIntent.getComponent().getClassName());

        StandIn.json("http://api.example/api/bets/get_eitem_list/", Bets.ok(o("items", items())));
        // The put reply supplies the task_id used for polling and the confirm code the user must
        // see.
        StandIn.json("http://api.example/api/bets/put_items_to_store/", Bets.ok(o("state", "1", "task_id", "t1", "confirm_code", "K7Q")));
        StandIn.json("http://api.example/api/bets/get_task_state/", Bets.ok(o("state", "3", "title", "Offer accepted")));
        SteamStoreActivity steam = Robolectric.buildActivity(SteamStoreActivity.class, steamIntent).setup().get();
        // Bets.await waits until the list has drawn the item's checkbox before it is ticked.
        Bets.click(Bets.await(steam, R.id.cb));
        Bets.click(steam.findViewById(R.id.tv_add_to_max_store));
        // Confirms the prompt that the add button opens.
        Bets.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));

        // The final dialog must show both the task title from the state reply and the confirm code
        // from the put reply.
        StandIn.await(() -> dialogShows("Offer accepted"));
        assertTrue(dialogShows("K7Q"));
        List<String> put = StandIn.requests("POST api.example/api/bets/put_items_to_store/");
        assertEquals(1, put.size());
        assertTrue(put.get(0).contains("501"));
        // Exactly one state query, carrying task_id t1, is expected, so a state of "3" must end
        // the polling.
        assertEquals(1, StandIn.requests("GET api.example/api/bets/get_task_state/?task_id=t1").size());
    }

    /**
     * Registers the bot-list reply, opens the store, ticks its one item and presses fetch; the
     * callers ignore the returned activity.
     */
    private static BetStoreActivity pickAndFetch(String botReply) throws Exception {
        StandIn.json("http://api.betstore.example/api/bets/get_items_owner_bot_list/", botReply);
        BetStoreActivity store = Robolectric.buildActivity(BetStoreActivity.class).setup().get();
        Bets.click(Bets.await(store, R.id.cb));
        Bets.click(store.findViewById(R.id.tv_fetch));
        return store;
    }

    @Test
    public void aWithdrawalToABotIsSentEncrypted() throws Exception {
        JSONArray bots = new JSONArray();
        bots.add(o("id", "765", "name", "Bot Ada", "count", "40"));
        // With has_trade_passwd "false", no password dialog is expected between picking the bot
        // and the fetch request.
        StandIn.json("http://api.betstore.example/api/bets/get_trade_pwd_info_and_rid/", Bets.ok(o("has_trade_passwd", "false", "trade_rid", "r1")));
        StandIn.json("http://api.betstore.example/api/bets/get_items_from_store/", Bets.ok(o("state", "1", "task_id", "t2", "confirm_code", "Z9")));
        StandIn.json("http://api.betstore.example/api/bets/get_task_state/", Bets.ok(o("state", "3", "title", "Offer sent")));
        pickAndFetch(Bets.ok(o("valid", "1", "bots", s(bots))));
        StandIn.await(() -> dialogShows("Bot Ada"));
        // Picks the bot listed in the dialog.
        Bets.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_select));

        StandIn.await(() -> dialogShows("Offer sent"));
        assertTrue(dialogShows("Z9"));
        // The chosen bot's id 765 must appear as the steam_id query value.
        List<String> fetch = StandIn.requests("POST api.betstore.example/api/bets/get_items_from_store/?steam_id=765");
        assertEquals(1, fetch.size());
        String body = fetch.get(0).split("\t", 2)[1];
        // The body may carry only the params and paramskey fields; seq_id, trade_rid and 5550100
        // must not appear in it as plain text.
        assertTrue(body.contains("params=") && body.contains("paramskey="));
        assertFalse(body.contains("seq_id") || body.contains("5550100") || body.contains("trade_rid"));
    }

    @Test
    public void aRefusedBotListShowsTheServersMessageAndGoesNoFurther() throws Exception {
        pickAndFetch(Bets.ok(o("valid", "0", "msg", "Steam is down")));
        StandIn.await(() -> dialogShows("Steam is down"));
        // A valid of "0" must stop the flow before the password-info request is sent.
        assertTrue(StandIn.requests("POST api.betstore.example/api/bets/get_trade_pwd_info_and_rid/").isEmpty());
    }

    @Test
    public void theHistoryListsTheTradesPerGame() throws Exception {
        BetStoreActivity store = Robolectric.buildActivity(BetStoreActivity.class).setup().get();
        Bets.click(store.findViewById(R.id.ib_title_right));
        Intent history = Screens.next(store);
        assertEquals(StoreHistoryActivity.class.getName(), history.getComponent().getClassName());

        JSONArray tasks = new JSONArray();
        JSONArray stored = new JSONArray();
        stored.add(o("name", "Golden Axe", "price_dollar", "1.5"));
        stored.add(o("name", "Silver Bow", "price_dollar", "2.25"));
        // One task with two items: the history must show the sum of their prices and the
        // store_success text for this state and type.
        tasks.add(o("state", "5", "task_type", "1", "count", "2", "create_time", "2017-05-01", "confirm_code", "K7Q", "items", s(stored)));
        StandIn.json("http://q.betting.example/api/bets/get_user_task_list/", Bets.ok(o("tasks", s(tasks))));
        StoreHistoryActivity activity = Robolectric.buildActivity(StoreHistoryActivity.class, history).setup().get();
        StandIn.await(() -> StandIn.shows(activity, "K7Q"));
        // 1.5 + 2.25 = 3.75, shown with a leading plus sign.
        assertTrue(StandIn.shows(activity, "+3.75"));
        assertTrue(StandIn.shows(activity, activity.getString(R.string.store_success)));
        // The second tab must request the second game's task list once.
        Bets.click(activity.findViewById(R.id.rb_2));
        StandIn.await(() -> StandIn.requests("GET q.betting.example/api/bets/csgo_get_user_task_list/").size() == 1);
    }

    /** Both games' trade histories come over https. */
    @Test
    public void theHistoryComesOverHttps() throws Exception {
        StoreHistoryActivity activity = Robolectric.buildActivity(StoreHistoryActivity.class).setup().get();
        // Both lists are waited for before the check, so an empty cleartext list cannot pass
        // trivially.
        StandIn.await(() -> StandIn.requests("GET q.betting.example/api/bets/get_user_task_list/").size() == 1);
        Bets.click(activity.findViewById(R.id.rb_2));
        StandIn.await(() -> StandIn.requests("GET q.betting.example/api/bets/csgo_get_user_task_list/").size() == 1);
        assertTrue(StandIn.cleartextRequests().stream().noneMatch(r -> r.contains("get_user_task_list")));
    }

    @Test
    public void theFilterNarrowsTheSteamItems() throws Exception {
        StandIn.json("http://api.example/api/bets/get_eitem_list/", Bets.ok(o("items", items())));
        SteamStoreActivity steam = Robolectric.buildActivity(SteamStoreActivity.class).setup().get();
        Bets.click(steam.findViewById(R.id.tv_filter));
        Intent filterIntent = Screens.next(steam);
        assertEquals(ItemFilterActivity.class.getName(), filterIntent.getComponent().getClassName());

        JSONArray rarities = new JSONArray();
        rarities.add(o("cn_name", "Common", "en_name", "common"));
        rarities.add(o("cn_name", "Rare", "en_name", "rare"));
        JSONArray prefabs = new JSONArray();
        prefabs.add(o("cn_name", "Wearable", "en_name", "wearable"));
        JSONArray strength = new JSONArray();
        strength.add("axe");
        StandIn.json("http://api.example/api/bets/eitem_filter/", Bets.ok(o("rarity_desc", s(rarities), "prefab_desc", s(prefabs),
                "hero_info", s(o("strength", strength, "agility", new JSONArray(), "intellect", new JSONArray())))));
        ItemFilterActivity filter = Robolectric.buildActivity(ItemFilterActivity.class, filterIntent).setup().get();
        StandIn.await(() -> StandIn.shows(filter, "Rare"));
        // The user sees cn_name, but the result must carry en_name, so picking "Rare" returns
        // "rare".
        Bets.click(Screens.withText(filter.getWindow().getDecorView(), "Rare"));
        GridView heroes = (GridView) filter.findViewById(R.id.gv_hero_strength);
        heroes.performItemClick(heroes.getChildAt(0), 0, 0);
        Bets.click(filter.findViewById(R.id.tv_title_right));
        assertTrue(filter.isFinishing());
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals("rare", result.getStringExtra("rarity"));

        // Delivering the filter's result makes the item screen fetch again.
        shadowOf(steam).receiveResult(filterIntent, Activity.RESULT_OK, result);
        // The query must hold the picked rarity and hero plus prefab=wearable, although no prefab
        // was clicked, in this order.
        StandIn.await(() -> StandIn.requests("GET api.example/api/bets/get_eitem_list/?rarity=rare&prefab=wearable&hero_name=axe").size() == 1);
    }

    @Test
    public void anItemsDetailShowsWhatTheServerSays() throws Exception {
        StandIn.json("http://api.example/api/bets/get_eitem_detail/", Bets.ok(o("item_name", "Golden Axe",
                "item_rarity_desc", "Rare", "item_rarity_color", "#4B69FF", "item_prefab_desc", "Wearable",
                "item_quality_desc", o("name", "Genuine", "color", "#4D7455"))));
        // The detail reply has no price, so the "2.5" shown must come from the priceDollar extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetaiActivity.class)
                .putExtra("id", "4").putExtra("defindex", "4000").putExtra("priceDollar", "2.5");
        ItemDetaiActivity dota = Robolectric.buildActivity(ItemDetaiActivity.class, intent).setup().get();
        StandIn.await(() -> StandIn.shows(dota, "Golden Axe"));
        assertTrue(StandIn.shows(dota, "Genuine"));
        assertTrue(StandIn.shows(dota, "2.5"));

        StandIn.json("http://api.example/api/bets/csgo_get_item_detail/", Bets.ok(o("item_name", "AK Redline",
                "exterior", "Field-Tested", "price_dollar", "9.1")));
        intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetaiActivityCsgo.class)
                .putExtra("quality_id", "4").putExtra("defindex", "7").putExtra("skin", "282").putExtra("exterior", "ft");
        ItemDetaiActivityCsgo csgo = Robolectric.buildActivity(ItemDetaiActivityCsgo.class, intent).setup().get();
        StandIn.await(() -> StandIn.shows(csgo, "AK Redline"));
        // The exterior from the reply is shown in parentheses.
        assertTrue(StandIn.shows(csgo, "(Field-Tested)"));
        // The match is on the exact query text, so the parameter order and the leading "?&" must
        // stay as they are.
        assertEquals(1, StandIn.requests("GET api.example/api/bets/csgo_get_item_detail/?&defindex=7&quality_id=4&skin=282&exterior=ft").size());
    }
}
