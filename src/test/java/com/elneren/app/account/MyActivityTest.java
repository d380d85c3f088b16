/*
 * Tests the events list screen: each test gives the events data URL a canned reply, opens the list
 * and taps rows. Each tap returns the next started screen, and the test checks which screen the
 * link opens and with which extras. Every test signs in with a fresh StandIn state, and the
 * screens are closed afterwards.
 */
package com.elneren.app.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.elneren.app.module.activities.MyActivityActivity;
import com.elneren.app.module.maxaccount.PlayerCardActivity;
import com.elneren.app.module.setting.QuestCenterActivity;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.testsupport.Screens;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The events list and what its links open. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    /**
     * Address the list screen loads its events from. Only a reply registered for this exact string
     * reaches the screen.
     */
    private static final String DATA = "https://api.gamecenter.example/api/activity/data/";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Account.signIn("dota2");
    }

    /**
     * Waits for four rows because the first test registers exactly four events. A test with
     * another count must wait on its own.
     */
    private ListView start() throws Exception {
        MyActivityActivity activity = Account.open(MyActivityActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        StandIn.await(() -> list.getAdapter().getCount() == 4);
        return list;
    }

    /**
     * Taps the row with its position also passed as the id, then takes the intent that the tap
     * started.
     */
    private Intent open(ListView list, int position) {
        list.performItemClick(null, position, position);
        return Screens.next((MyActivityActivity) list.getContext());
    }

    @After
    public void tearDown() {
        Account.closeAll();
    }

    @Test
    public void eachEventOpensWhatItsLinkNames() throws Exception {
        // The card link carries a JSON reply after "#/" whose result is itself a JSON string, and
        // the test expects maxid "7" from it as the max_ids extra.
        String card = "maxjia://OpenMaxId#/" + new JSONObject().fluentPut("status", "ok").fluentPut("result", "{\"maxid\":\"7\"}");
        JSONArray events = new JSONArray();
        // Splitting the page link on "#/" gives the title in segment 3 ("Cup%20final", expected
        // decoded as "Cup final") and the page URL in segment 4. The empty fourth link is expected
        // to open nothing and only toast.
        for (String link : new String[] {"maxjia://OpenTaskWindow", "maxjia://OpenWindow#/fff#/000#/Cup%20final#/http://events.example/cup#/1", card, ""}) {
            events.add(new JSONObject().fluentPut("maxjia", link));
        }
        StandIn.json(DATA, StandIn.ok(new JSONObject().fluentPut("activity_list", events).toJSONString()));
        ListView list = start();

        assertEquals(QuestCenterActivity.class.getName(), open(list, 0).getComponent().getClassName());
        Intent page = open(list, 1);
        assertEquals(WebActionActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Cup final", page.getStringExtra("title"));
        assertEquals("http://events.example/cup", page.getStringExtra("pageurl"));
        Intent player = open(list, 2);
        assertEquals(PlayerCardActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("7", player.getStringExtra("max_ids"));
        open(list, 3);
        assertEquals("Not bind character", Screens.toast());
    }

    @Test
    public void aPageLinkWithFewerSegmentsStillOpensThePage() throws Exception {
        JSONArray events = new JSONArray();
        // The link stops after the title segment and has no URL segment, yet it is still expected
        // to open the web page screen.
        events.add(new JSONObject().fluentPut("maxjia", "maxjia://OpenWindow#/fff#/000#/Cup%20final"));
        StandIn.json(DATA, StandIn.ok(new JSONObject().fluentPut("activity_list", events).toJSONString()));
        MyActivityActivity activity = Account.open(MyActivityActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        StandIn.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(WebActionActivity.class.getName(), open(list, 0).getComponent().getClassName());
    }

    /**
     * No reply is registered for the events URL, so the load is expected to end on the network
     * error view.
     */
    @Test
    public void aFailedLoadShowsTheReloadView() throws Exception {
        MyActivityActivity activity = Account.open(MyActivityActivity.class);
        StandIn.await(() -> StandIn.shows(activity, "Network error"));
    }
}
