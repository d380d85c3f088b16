package com.elneren.app.dotadata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elneren.app.module.league.PlayerActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.team.TeamActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataHubTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /** D1: the data tab lists the recommended leagues, and its tiles open the player and team lists. */
    @Test
    public void listsLeaguesAndOpensTiles() throws Exception {
        StandIn.json("http://www.site.example/api/league/get_league_list/",
                "{\"status\":\"ok\",\"result\":{\"recommend\":[{\"league_id\":\"5\",\"name\":\"Spring Cup\",\"match_count\":\"12\"}],\"finished\":[]}}");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_2).performClick();

        StandIn.await(() -> StandIn.shows(main, "Spring Cup"));
        main.findViewById(R.id.ll_data_famous_player).performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ll_data_professional_team).performClick();
        assertEquals(TeamActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
