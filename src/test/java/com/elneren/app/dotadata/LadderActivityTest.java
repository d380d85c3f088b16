package com.elneren.app.dotadata;

import static org.junit.Assert.assertEquals;

import com.elneren.app.module.ladder.LadderActivity;
import com.elneren.app.testsupport.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LadderActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /** D7: each region's tab asks for its division and lists the players of the reply. */
    @Test
    public void showsTheLadderOfTheRegion() throws Exception {
        StandIn.json("http://api2.app.example/api/player/ladder/?division=americas",
                "{\"status\":\"ok\",\"result\":\"[{\\\"account_id\\\":\\\"7\\\",\\\"name\\\":\\\"Ana\\\",\\\"rank\\\":\\\"1\\\",\\\"solo_mmr\\\":\\\"9000\\\"}]\"}");
        LadderActivity activity = Robolectric.buildActivity(LadderActivity.class).setup().get();

        StandIn.await(() -> StandIn.shows(activity, "Ana"));
        assertEquals(1, StandIn.requests("GET api2.app.example/api/player/ladder/?division=americas").size());
    }
}
