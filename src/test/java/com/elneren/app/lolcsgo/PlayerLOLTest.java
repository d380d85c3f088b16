package com.elneren.app.lolcsgo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elneren.app.module.melol.PlayerMeActivityLOL;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerLOLTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    private static PlayerMeActivityLOL open(String area, String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerMeActivityLOL.class)
                .putExtra("areaID", area).putExtra("UID", uid);
        return Robolectric.buildActivity(PlayerMeActivityLOL.class, intent).setup().get();
    }

    /** L3: a player's page shows the name of the info reply and the summary's record. */
    @Test
    public void showsThePlayer() throws Exception {
        Games.user("lol", true, "", "");
        StandIn.json("http://api2.gamestats.example/ajax/player/info/?area_id=na&uid=42",
                Games.ok("{\"name\":\"Zed Main\",\"image_url\":\"\"}"));
        StandIn.json("http://api2.gamestats.example/ajax/player/summary/?area_id=na&uid=42",
                Games.ok("{\"area_name\":\"North America\",\"match_count\":\"321\",\"win_rate_20\":\"0.55\","
                        + "\"player_info\":{\"level\":\"30\",\"tier_desc\":\"-\"},"
                        + "\"matches\":\"[{\\\"game_id\\\":\\\"9\\\",\\\"kda\\\":\\\"3.5\\\",\\\"win\\\":\\\"1\\\"}]\"}"));
        org.robolectric.shadows.ShadowLog.stream = System.out;
        PlayerMeActivityLOL activity = open("na", "42");

        StandIn.await(() -> StandIn.shows(activity, "Zed Main") && StandIn.shows(activity, "North America"));
        DataLOLTest.dump(activity.getWindow().getDecorView(), "");
    }
}
