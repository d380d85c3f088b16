/*
 * Robolectric tests of the hero ranking list and its per-hero detail screen. The list shows one
 * top player per hero, and a tapped row launches HeroRankDetailActivity with the hero's picture
 * name. The test builds the detail activity from that captured intent, so the handoff between the
 * two screens is tested too. The two failure tests differ in their message: a reply marked failed
 * gives the data message, and no reply gives the network message.
 */
package com.elneren.app.dotadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.elneren.app.module.herorank.HeroRankActivity;
import com.elneren.app.module.herorank.HeroRankDetailActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeroRankTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /** The ranking lists each hero's top player (a verified name wins); a row opens that hero's player ranking. */
    @Test
    public void listsRankingsAndOpensAHero() throws Exception {
        // verified_info is a JSON string nested inside the reply, escaped twice in the Java
        // literal, and it holds verified_name.
        StandIn.json("http://api.herostats.example/api/hero/rankings/", "{\"status\":\"ok\",\"result\":[{\"hero_info\":"
                + "{\"img_name\":\"axe\",\"hero_name\":\"Axe\"},\"steam_id_info\":{\"personaname\":\"ana123\","
                + "\"verified_info\":\"{\\\"verified_name\\\":\\\"Pro Ana\\\"}\"}}]}");
        StandIn.json("http://api.herostats.example/api/hero/rankings/detail/?name=axe", "{\"status\":\"ok\",\"result\":"
                + "{\"players\":[{\"mmr\":\"9100\",\"steam_id_info\":{\"personaname\":\"Bob\",\"account_id\":\"42\"}}]}}");
        HeroRankActivity ranks = Robolectric.buildActivity(HeroRankActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(ranks, "Pro Ana"));
        // The verified name replaces the persona name rather than appearing next to it.
        assertFalse(StandIn.shows(ranks, "ana123"));

        ListView list = ranks.findViewById(R.id.lv_fragment_all_hero_info_most_used);
        // Position 2 is where the Axe row sits in this list, and the heroImgName check confirms
        // the right row was tapped.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent next = shadowOf(ranks).getNextStartedActivity();
        assertEquals("axe", next.getStringExtra("heroImgName"));

        // The detail activity is built from the very intent the list launched.
        HeroRankDetailActivity detail = Robolectric.buildActivity(HeroRankDetailActivity.class, next).setup().get();
        StandIn.await(() -> StandIn.shows(detail, "Bob"));
        assertTrue(StandIn.shows(detail, "9100"));
        // The detail reply has no hero name, so Axe reaches this screen through the intent.
        assertTrue(StandIn.shows(detail, "Axe"));
    }

    /** A hero ranking the server can't give shows the reload view with the data message. */
    @Test
    public void failedDetailShowsReloadView() throws Exception {
        // The detail URL's name query is the heroImgName extra, axe.
        StandIn.json("http://api.herostats.example/api/hero/rankings/detail/?name=axe", StandIn.failed("no ranking"));
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HeroRankDetailActivity.class)
                .putExtra("heroImgName", "axe").putExtra("heroName", "Axe");
        HeroRankDetailActivity detail = Robolectric.buildActivity(HeroRankDetailActivity.class, intent).setup().get();
        // The message is data_error, not network_error, because a reply arrived but reported
        // failure.
        StandIn.await(() -> StandIn.shows(detail, detail.getString(R.string.data_error)));
    }

    /** A failed request shows the reload view with the network message. */
    @Test
    public void failureShowsReloadView() throws Exception {
        HeroRankActivity ranks = Robolectric.buildActivity(HeroRankActivity.class).setup().get();
        // No reply is given here, so the list shows the network message.
        StandIn.await(() -> StandIn.shows(ranks, ranks.getString(R.string.network_error)));
    }
}
