/*
 * Tests another player's name card. Each game signed in (dota2, csgo, lol) makes the card ask a
 * different URL for max id 7. The open helper waits for the card's name and checks the id label,
 * and the tests then check what a row or the bind area opens. Sign-in happens inside each test
 * rather than in setUp because the game decides which reply the card needs.
 */
package com.elneren.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.module.matchlol.MatchActivityLOL;
import com.elneren.app.module.maxaccount.PlayerCardActivity;
import com.elneren.app.module.mecsgo.PlayerMeActivityCsgo;
import com.elneren.app.testsupport.Screens;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another player's name card, asked for by the signed-in user's game. */
@RunWith(RobolectricTestRunner.class)
public class PlayerCardTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /**
     * Every card is opened for max id "7", and the "Maxid 7" label is expected whatever game is
     * signed in.
     */
    private PlayerCardActivity open(String name) throws Exception {
        PlayerCardActivity activity = Account.open(PlayerCardActivity.class, new Intent().putExtra("max_ids", "7"));
        StandIn.await(() -> StandIn.shows(activity, name));
        assertTrue(StandIn.shows(activity, "Maxid 7"));
        return activity;
    }

    /**
     * Taps a row of the detail list and returns the intent that the tap started.
     */
    private Intent clickRow(PlayerCardActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.listview_detaillist);
        list.performItemClick(null, position, position);
        return Screens.next(activity);
    }

    @After
    public void tearDown() {
        Account.closeAll();
    }

    @Test
    public void aDotaCardShowsLevelAndOpensARecentMatch() throws Exception {
        Account.signIn("dota2");
        // The single recent game is expected at list position 1, and its match_id "m1" is expected
        // as the matchid extra.
        StandIn.json("http://api2.gamecard.example/api/chat/user/get_name_card_info/?max_id=7", StandIn.ok("{'name':'Bob','level_info':{'level':'12','is_vip':'1'},"
                + "'recent_games':[{'match_id':'m1','win':'1','skill_desc':'High','kda':'3.5','game_mode_desc':'Ranked','finish_time':'1700000000','hero_info':{'img_name':'axe'},'k':'5','d':'2','a':'9'}]}"));
        PlayerCardActivity activity = open("Bob");
        // "LV.12" is expected from level_info.level "12".
        assertTrue(StandIn.shows(activity, "LV.12"));

        Intent match = clickRow(activity, 1);
        assertEquals(MatchVIPActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("m1", match.getStringExtra("matchid"));
    }

    @Test
    public void aCsgoCardShowsTheBoundSteamAccount() throws Exception {
        // A csgo sign-in moves the request to the csgo name_card path, and bind_info supplies the
        // Steam name and id.
        Account.signIn("csgo");
        StandIn.json("http://api2.gamecard.example/api/csgo/account/name_card/?max_id=7", StandIn.ok("{'account_detail':{'nickname':'Cat'},'level_info':{'level':'2','is_vip':'0'},"
                + "'bind_info':{'is_binded_steam_id':'1','is_verified_steam_id':'1','steam_info':{'name':'Steamy','steam_id':'765'}}}"));
        PlayerCardActivity activity = open("Cat");
        assertTrue(StandIn.shows(activity, "Steamy"));

        // Tapping the bind area is expected to open the csgo profile with steam_id "765" as the
        // steamid extra.
        Account.click(activity, R.id.personal_bind_info);
        Intent profile = Screens.next(activity);
        assertEquals(PlayerMeActivityCsgo.class.getName(), profile.getComponent().getClassName());
        assertEquals("765", profile.getStringExtra("steamid"));
    }

    @Test
    public void aLolCardOpensARecentGame() throws Exception {
        // A lol sign-in uses another host, and the reply has no level_info.
        Account.signIn("lol");
        StandIn.json("http://api2.leaguecard.example/api/lol/account/name_card/?max_id=7", StandIn.ok("{'name':'Lee',"
                + "'recent_games':[{'game_id':'g1','area_id':'3','win':'0','kda':'2.0','game_type':'Ranked','start_time':'1700000000','k':'1','d':'2','a':'3'}]}"));
        PlayerCardActivity activity = open("Lee");

        // The game's game_id "g1" becomes the gameid extra of the lol match screen.
        Intent game = clickRow(activity, 1);
        assertEquals(MatchActivityLOL.class.getName(), game.getComponent().getClassName());
        assertEquals("g1", game.getStringExtra("gameid"));
    }

    /**
     * No reply is registered, so the card is expected to show the network error view.
     */
    @Test
    public void aFailedLoadShowsTheReloadView() throws Exception {
        Account.signIn("dota2");
        PlayerCardActivity activity = Account.open(PlayerCardActivity.class, new Intent().putExtra("max_ids", "7"));
        StandIn.await(() -> StandIn.shows(activity, "Network error"));
    }
}
