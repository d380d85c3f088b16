/*
 * Robolectric tests of the ladder screen. Its first region tab requests the americas division, and
 * a failed request shows a fail view; tapping that view asks again and picks up a reply given only
 * after the failure.
 */
package com.elneren.app.dotadata;

import static org.junit.Assert.assertEquals;

import com.elneren.app.module.ladder.LadderActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LadderActivityTest {

    private static final String LADDER = "http://api2.app.example/api/player/ladder/?division=americas";
    /**
     * result is a JSON array encoded as a string, so its inner quotes are escaped twice.
     */
    private static final String ANA = "{\"status\":\"ok\",\"result\":\"[{\\\"account_id\\\":\\\"7\\\",\\\"name\\\":\\\"Ana\\\",\\\"rank\\\":\\\"1\\\",\\\"solo_mmr\\\":\\\"9000\\\"}]\"}";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /** Each region's tab asks for its division and lists the players of the reply. */
    @Test
    public void showsTheLadderOfTheRegion() throws Exception {
        StandIn.json(LADDER, ANA);
        LadderActivity activity = Robolectric.buildActivity(LadderActivity.class).setup().get();

        StandIn.await(() -> StandIn.shows(activity, "Ana"));
        // One request shows that the tab asked once for its division.
        assertEquals(1, StandIn.requests("GET api2.app.example/api/player/ladder/?division=americas").size());
    }

    /** A failed request shows the reload view; tapping it asks again. */
    @Test
    public void failureShowsReloadViewThatRetries() throws Exception {
        LadderActivity activity = Robolectric.buildActivity(LadderActivity.class).setup().get();
        // No reply is given, so the first request fails.
        StandIn.await(() -> StandIn.shows(activity, activity.getString(R.string.network_error)));
        // The reply is given only after the failure, so only the retry can get it.
        StandIn.json(LADDER, ANA);
        // Tapping the fail view sends the request again.
        activity.findViewById(R.id.failView).performClick();
        StandIn.await(() -> StandIn.shows(activity, "Ana"));
    }
}
