/*
 * Exercises the match screens: the basic detail, the medal tab with its score detail, and the
 * replay detail with its overview, game log and parse request. Replies are built from detail(),
 * player() and TIMELINE, registered per URL, and the screens are opened by open() with a matchid
 * extra. Each test starts from a reset StandIn and a signed-in dota2 user; tests that need the
 * user's steam id set it and save the user again. Whole screens are checked with StandIn.shows and
 * list rows with Me.rowHolds, which also covers rows not laid out.
 */
package com.elneren.app.dotame;

import static com.elneren.app.testsupport.StandIn.ok;
import static com.elneren.app.testsupport.StandIn.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.elneren.app.module.match.MatchFragmentReplay;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.module.match.ScoreDetailActivity;
import com.elneren.app.module.match.match.MatchActivity;
import com.elneren.app.testsupport.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {

    /**
     * Detail reply for match 100 with five players per side, shared by several tests.
     */
    static final String DETAIL = detail(5);

    /**
     * Builds a detail reply with radiantPlayers players on the radiant side and always five on the
     * dire side; detail(6) gives radiant rows Rad0 to Rad5.
     */
    static String detail(int radiantPlayers) {
        // One team summary, used for both radiant_sum and dire_sum.
        String sum = "{'sum_k':'30','sum_d':'20','sum_a':'50','sum_gpm':'500','sum_xpm':'600','sum_last_hits':'900','sum_denies':'40','sum_hero_damage':'90000','sum_tower_damage':'9000'}";
        StringBuilder radiant = new StringBuilder(), dire = new StringBuilder();
        for (int i = 0; i < radiantPlayers; i++) {
            // Radiant players take slots 0 up to radiantPlayers - 1 and names from Rad0; the comma
            // is left out before the first entry.
            radiant.append(i == 0 ? "" : ",").append(player("Rad" + i, i));
        }
        for (int i = 0; i < 5; i++) {
            // Dire players take slots 128 to 132 and names Dire0 to Dire4.
            dire.append(i == 0 ? "" : ",").append(player("Dire" + i, 128 + i));
        }
        // The player arrays go through s before they are placed, while the sum objects are inlined
        // as they are.
        return ok("{'match_id':'100','radiant_win':'true','finish_time':'1500000000','time_cost':'40:00','skill_desc':'High','game_mode_desc':'Ranked',"
                + "'radiant_sum':" + sum + ",'dire_sum':" + sum + ",'radiant':" + s("[" + radiant + "]") + ",'dire':" + s("[" + dire + "]") + "}");
    }

    static String player(String name, int slot) {
        // account_id and steam_id are both 10 + slot, so Rad0 gets 10, the steam id the medal
        // tests give the user, and Dire0 gets 138.
        return "{'account_id':'" + (10 + slot) + "','player_slot':'" + slot + "','kills':'3','deaths':'2','assists':'7','kda':'5','gold_per_min':'500','xp_per_min':'600',"
                + "'last_hits':'100','denies':'5','hero_damage':'9000','tower_damage':'900','hero_healing':'0','level':'25','items':['1'],"
                + "'hero_id':'2','hero_info':{'hero_name':'Axe','img_name':'axe'},'account_info':{'steam_id':'" + (10 + slot) + "','personaname':'" + name + "'}}";
    }

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        // Every test starts with a logged-in dota2 user saved in prefs.
        Me.signIn("dota2");
    }

    /**
     * Builds any match screen with the match id in the matchid extra and runs it through setup.
     */
    static <T extends Activity> T open(Class<T> type, String matchId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("matchid", matchId);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The basic match detail lists both teams' players. */
    @Test
    public void basicDetailListsThePlayers() throws Exception {
        StandIn.json("http://api.example/api/match/detail/?match_id=100", DETAIL);
        MatchActivity activity = open(MatchActivity.class, "100");

        ExpandableListView rows = (ExpandableListView) activity.findViewById(R.id.listview_matches_info);
        // Rows are built from the expandable list's adapter, waiting until Rad0 is there; Dire4
        // then checks the last dire player.
        StandIn.await(() -> Me.rowHolds(rows, "Rad0"));
        assertTrue(Me.rowHolds(rows, "Dire4"));
    }

    /** The medal tab shows the user's medal; its detail view opens the score detail, whose player then takes the tab. */
    @Test
    public void medalTabSwitchesToThePlayerChosenInTheScoreDetail() throws Exception {
        // The steam id is set to 10 and the user saved again, since signIn saved it before it had
        // one; the medal URL asks with steam_id=10.
        Me.signIn("dota2").setSteam_id("10");
        com.elneren.app.cache.AppPrefs.saveUser(RuntimeEnvironment.getApplication(), com.elneren.app.module.MyApplication.getCurrentUser());
        // One score row, steam id 11 named Bea; the dire list is the same row turned into 12 and
        // Cal.
        String scores = "[{'steam_id':'11','personaname':'Bea','score':'8.75','hero_name':'axe'}]";
        StandIn.json("http://api.example/api/rep/personal_medal/?match_id=100&steam_id=10", ok("{'personaname':'Ana','score':'3:1','rank':'2',"
                + "'radiant':" + s(scores) + ",'dire':" + s(scores.replace("11", "12").replace("Bea", "Cal")) + "}"));
        // Medal reply for Cal's steam id 12, which the tab asks for once Cal is chosen in the
        // score detail.
        StandIn.json("http://api.example/api/rep/personal_medal/?match_id=100&steam_id=12", ok("{'personaname':'Cal','score':'1:3','rank':'9'}"));
        MatchActivity activity = open(MatchActivity.class, "100");
        // rb_2 is the medal tab; Ana is the personaname in the user's own medal reply.
        activity.findViewById(R.id.rb_2).performClick();
        StandIn.await(() -> StandIn.shows(activity, "Ana"));

        activity.findViewById(R.id.tv_detail).performClick();
        // tv_detail starts the score detail for a result, so the intent is read from the
        // for-result queue.
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ScoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        ScoreDetailActivity score = Robolectric.buildActivity(ScoreDetailActivity.class, detail).setup().get();
        // Cal comes from the dire list; the check looks for 8.7 from Bea's score 8.75.
        assertTrue(StandIn.shows(score, "Cal") && StandIn.shows(score, "8.7"));
        // Choosing the first right-hand row, Cal, ends the score detail.
        score.findViewById(R.id.ll_right_0).performClick();
        assertTrue(score.isFinishing());

        // Hands the score detail's result code and data back to the match screen as the system
        // would on return; the medal tab then shows Cal.
        shadowOf(activity).receiveResult(detail, shadowOf(score).getResultCode(), shadowOf(score).getResultIntent());
        StandIn.await(() -> StandIn.shows(activity, "Cal"));
    }

    /** A whole score shorter than three characters is shown as it is. */
    @Test
    public void scoreDetailShowsAShortScore() throws Exception {
        String scores = "[{'steam_id':'11','personaname':'Bea','score':'9','hero_name':'axe'}]";
        // The score detail is opened on its own, so the medal lists it shows are put in prefs
        // beforehand under MATCHMEDAL_INFO for match 100.
        com.elneren.app.cache.AppPrefs.putPrefValue(RuntimeEnvironment.getApplication(), "MATCHMEDAL_INFO", "100",
                ok("{'radiant':" + s(scores) + ",'dire':" + s(scores.replace("Bea", "Cal")) + "}"));
        ScoreDetailActivity score = open(ScoreDetailActivity.class, "100");
        // The one-character score 9 must still be shown.
        assertTrue(StandIn.shows(score, "Bea") && StandIn.shows(score, "9"));
    }

    /**
     * Timeline reply for the game log, built once in the static block below.
     */
    static final String TIMELINE;

    static {
        StringBuilder slots = new StringBuilder(), names = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // Slot 0 is axe and slot 5 is lina; the rest are hero1 to hero9 without hero5.
            String hero = i == 0 ? "axe" : i == 5 ? "lina" : "hero" + i;
            slots.append(i == 0 ? "" : ",").append("{'hero_name':'npc_dota_hero_" + hero + "','hero_info':{'hero_name':'" + hero.toUpperCase() + "','img_name':'" + hero + "'}}");
            // name_to_slot gives each hero its slot, with game_team 2 for slots 0 to 4 and 3 for
            // slots 5 to 9; hero names are upper-cased, so rows show AXE and LINA.
            names.append(i == 0 ? "" : ",").append("'npc_dota_hero_" + hero + "':{'player_slot':'" + i + "','game_team':'" + (i < 5 ? 2 : 3) + "','hero_info':{'hero_name':'" + hero.toUpperCase() + "','img_name':'" + hero + "'}}");
        }
        // The log has two events: axe buying an item at 60, and lina killing axe at 90, with
        // involed_hero_name axe and lina.
        TIMELINE = ok("{'slot_to_name':" + s("[" + slots + "]") + ",'name_to_slot':" + s("{" + names + "}") + ",'log':" + s("["
                + "{'type':'DOTA_COMBATLOG_PURCHASE','time':'60','value_name':'item_blink','target_name':'npc_dota_hero_axe','involed_hero_name':'npc_dota_hero_axe'},"
                + "{'type':'DOTA_COMBATLOG_DEATH','time':'90','attacker_name':'npc_dota_hero_lina','target_name':'npc_dota_hero_axe','involed_hero_name':'npc_dota_hero_lina'}]") + "}");
    }

    /**
     * Replay state URL for match 100, registered by the replay tests.
     */
    static final String STATE = "http://api.matchdata.example/api/player/get_replay_state/?&match_id=100";

    /** The replay detail shows the overview of both teams and, on its last tab, the game log. */
    @Test
    public void replayDetailShowsOverviewAndGameLog() throws Exception {
        StandIn.json("http://api.example/api/match/detail/?match_id=100", DETAIL);
        // A state of ok is paired with the timeline reply on the next line.
        StandIn.json(STATE, ok("{'state':'ok'}"));
        StandIn.json("http://api.matchdata.example/api/rep/timeline/?&match_id=100", TIMELINE);
        MatchVIPActivity activity = open(MatchVIPActivity.class, "100");
        StandIn.await(() -> StandIn.shows(activity, "Rad0") && StandIn.shows(activity, "Dire4"));

        // rb_4 is the game log tab.
        activity.findViewById(R.id.rb_4).performClick();
        ListView log = ((PullToRefreshListView) activity.findViewById(R.id.ptrlv_replay_List)).getRefreshableView();
        StandIn.await(() -> Me.rowHolds(log, "AXE") && Me.rowHolds(log, "LINA"));

        // Only LINA's event, the death at 90, must remain after cb_kill, so the AXE purchase row
        // goes.
        activity.findViewById(R.id.cb_kill).performClick();
        assertTrue(Me.rowHolds(log, "LINA"));
        assertFalse(Me.rowHolds(log, "AXE"));
    }

    /** A team of six players shows all six rows in the overview. */
    @Test
    public void replayDetailShowsASixthPlayer() throws Exception {
        // detail(6) adds Rad5 in slot 5.
        StandIn.json("http://api.example/api/match/detail/?match_id=100", detail(6));
        StandIn.json(STATE, ok("{'state':'ok'}"));
        MatchVIPActivity activity = open(MatchVIPActivity.class, "100");
        StandIn.await(() -> StandIn.shows(activity, "Rad5") && StandIn.shows(activity, "Dire4"));
    }

    /** A replay not parsed yet shows the server's word; its refresh asks for the parse and remembers the state. */
    @Test
    public void unparsedReplayOffersToParse() throws Exception {
        // State wait with a message; no timeline is registered for this test.
        StandIn.json(STATE, ok("{'state':'wait','message':'Not parsed yet'}"));
        MatchVIPActivity activity = open(MatchVIPActivity.class, "100");
        activity.findViewById(R.id.rb_4).performClick();
        StandIn.await(() -> StandIn.shows(activity, "Not parsed yet"));
        // The wait state is remembered in the matchrep prefs under showempty followed by the match
        // id.
        assertEquals("true", com.elneren.app.cache.AppPrefs.getPrefValue(activity, "matchrep", "showempty100"));

        // The parse reply is registered before the refresh click.
        StandIn.json("http://api.matchdata.example/api/player/parse_replay/?&match_id=100", ok("{}"));
        // The refresh icon is in the MatchFragmentReplay view, found by walking the attached
        // fragments.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MatchFragmentReplay) f.getView().findViewById(R.id.iv_refresh).performClick();
        }
        // Exactly one parse request must be made.
        StandIn.await(() -> StandIn.requests("GET api.matchdata.example/api/player/parse_replay/").size() == 1);
    }

    /** Choosing the heroes of slots 0 and 9 in the game log keeps the events of both, not only those of slot 9. */
    @Test
    public void replayLogKeepsEveryChosenHeroWithSlotNine() throws Exception {
        StandIn.json("http://api.example/api/match/detail/?match_id=100", DETAIL);
        StandIn.json(STATE, ok("{'state':'ok'}"));
        StandIn.json("http://api.matchdata.example/api/rep/timeline/?&match_id=100", TIMELINE);
        MatchVIPActivity activity = open(MatchVIPActivity.class, "100");
        activity.findViewById(R.id.rb_4).performClick();
        ListView log = ((PullToRefreshListView) activity.findViewById(R.id.ptrlv_replay_List)).getRefreshableView();
        StandIn.await(() -> Me.rowHolds(log, "AXE") && Me.rowHolds(log, "LINA"));

        // Chooses the heroes of slot 0 (axe) and slot 9 (hero9); lina in slot 5 is not chosen.
        activity.findViewById(R.id.iv_hero_0).performClick();
        activity.findViewById(R.id.iv_hero_9).performClick();
        // AXE's purchase stays and LINA's death goes, as lina is in neither chosen slot.
        assertTrue(Me.rowHolds(log, "AXE"));
        assertFalse(Me.rowHolds(log, "LINA"));
    }

    /** A replay not parsed yet leaves the replay and medal tabs of another match to load their own data. */
    @Test
    public void unparsedReplayLeavesOtherMatchesToLoad() throws Exception {
        Me.signIn("dota2").setSteam_id("10");
        com.elneren.app.cache.AppPrefs.saveUser(RuntimeEnvironment.getApplication(), com.elneren.app.module.MyApplication.getCurrentUser());
        StandIn.json(STATE, ok("{'state':'wait','message':'Not parsed yet'}"));
        // A second state URL for match 100, on another host, gives the same wait reply.
        StandIn.json("http://api.app.example/api/player/get_replay_state/?match_id=100", ok("{'state':'wait','message':'Not parsed yet'}"));
        MatchVIPActivity unparsed = open(MatchVIPActivity.class, "100");
        unparsed.findViewById(R.id.rb_4).performClick();
        StandIn.await(() -> StandIn.shows(unparsed, "Not parsed yet"));

        // Match 200 is parsed and has its own timeline.
        StandIn.json("http://api.matchdata.example/api/player/get_replay_state/?&match_id=200", ok("{'state':'ok'}"));
        StandIn.json("http://api.matchdata.example/api/rep/timeline/?&match_id=200", TIMELINE);
        MatchVIPActivity other = open(MatchVIPActivity.class, "200");
        other.findViewById(R.id.rb_4).performClick();
        ListView log = ((PullToRefreshListView) other.findViewById(R.id.ptrlv_replay_List)).getRefreshableView();
        StandIn.await(() -> Me.rowHolds(log, "AXE") && Me.rowHolds(log, "LINA"));
        // The not-parsed state of match 100 must not show on match 200.
        assertFalse(StandIn.shows(other, "Not parsed yet"));

        // Medal reply for match 200 with the user's steam id 10; the medal tab must load it
        // despite match 100's state.
        StandIn.json("http://api.example/api/rep/personal_medal/?match_id=200&steam_id=10", ok("{'personaname':'Ana','score':'3:1','rank':'2'}"));
        MatchActivity medal = open(MatchActivity.class, "200");
        medal.findViewById(R.id.rb_2).performClick();
        StandIn.await(() -> StandIn.shows(medal, "Ana"));
    }
}
