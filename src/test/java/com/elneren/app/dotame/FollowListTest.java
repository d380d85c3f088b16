/*
 * Checks that the follow list screen shows each followed player with the state read from a second
 * URL named in the first reply.
 */
package com.elneren.app.dotame;

import static com.elneren.app.testsupport.StandIn.ok;
import static org.junit.Assert.assertTrue;

import com.elneren.app.module.me.MeHomeFollowList;
import com.elneren.app.testsupport.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowListTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        // signIn stores a logged-in dota2 user before the screen is built.
        Me.signIn("dota2");
    }

    /** The followed players are listed, with the online state the summary URL reports. */
    @Test
    public void listsFollowedPlayersWithTheirState() throws Exception {
        // follow_list is a JSON string inside the reply, and summary_url names the URL registered
        // on the next line.
        StandIn.json("https://api2.app.example/api/account/follow_list/", ok("{'summary_url':'http://api2.app.example/api/steam/summary/',"
                + "'follow_list':'[{\\'steam_id\\':\\'100\\',\\'personaname\\':\\'Bob\\'}]'}"));
        StandIn.json("http://api2.app.example/api/steam/summary/", StandIn.q("{'response':{'players':[{'steamid':'76561197960265828','personastate':'1'}]}}"));
        MeHomeFollowList activity = Robolectric.buildActivity(MeHomeFollowList.class).setup().get();

        // The reported personastate 1 is expected to show as Playing.
        StandIn.await(() -> StandIn.shows(activity, "Playing"));
        assertTrue(StandIn.shows(activity, "Bob"));
    }
}
