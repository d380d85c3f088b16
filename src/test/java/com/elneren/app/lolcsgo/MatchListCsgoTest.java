/*
 * Tests the csgo match list under Robolectric with a signed-out csgo user saved in setUp. The main
 * screen's data tab lists the current matches from the direction=now query. The home tile's
 * screen, given an empty current list, asks for the direction=pre list and shows it.
 */
package com.elneren.app.lolcsgo;

import com.elneren.app.module.datacsgo.MatchListCsgoActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchListCsgoTest {

    /**
     * Both tests append direction and offset queries to this base, and offset 0 is the first page.
     */
    static final String LIST = "http://api.example/api/csgo/league/match_list/v2/";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Games.user("csgo", false, "", "");
    }

    /** The csgo data tab lists the matches with their teams and scores. */
    @Test
    public void listsTheMatchScores() throws Exception {
        StandIn.json(LIST + "?direction=now&offset=0", StandIn.ok("[{\"league_name\":\"Major\",\"bo\":\"3\",\"state\":\"Started\","
                + "\"even_time\":\"1500000000\",\"team1_name\":\"Navi\",\"team2_name\":\"Astralis\",\"team1_score\":\"16\",\"team2_score\":\"9\"}]"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rg_main).findViewById(R.id.rb_2).performClick();

        StandIn.await(() -> StandIn.shows(main, "Navi") && StandIn.shows(main, "Astralis") && StandIn.shows(main, "16"));
    }

    /** With no current match, the earlier ones are asked for and listed (the home tile's screen). */
    @Test
    public void noCurrentMatchListsTheEarlierOnes() throws Exception {
        // An empty array for direction=now is what sends the screen on to the direction=pre
        // request. Without the pre response, Liquid and G2 could not show.
        StandIn.json(LIST + "?direction=now&offset=0", StandIn.ok("[]"));
        StandIn.json(LIST + "?direction=pre&offset=0", StandIn.ok("[{\"league_name\":\"Cup\",\"state\":\"Finished\","
                + "\"even_time\":\"1400000000\",\"team1_name\":\"Liquid\",\"team2_name\":\"G2\",\"team1_score\":\"2\",\"team2_score\":\"1\"}]"));
        MatchListCsgoActivity matches = CsgoHome.openTile(R.id.ll_data_realtime, MatchListCsgoActivity.class);

        StandIn.await(() -> StandIn.shows(matches, "Liquid") && StandIn.shows(matches, "G2"));
    }
}
