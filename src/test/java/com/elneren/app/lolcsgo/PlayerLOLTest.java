/*
 * Robolectric tests for the lol player page, which is opened with an area and a uid: what it
 * shows, and how its bind bar behaves for signed-in, guest and already-bound users. Each test
 * clears StandIn, sets the user with Games.user and registers the replies the page will ask for.
 * It then opens the page through open. The replies land after setup returns, so checks go through
 * StandIn.await. The binding test follows the intent the page starts into a freshly built
 * MainActivity.
 */
package com.elneren.app.lolcsgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.melol.MeFragmentLOL;
import com.elneren.app.module.melol.PlayerMeActivityLOL;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerLOLTest {

    /**
     * Address of the bind call for area na and uid 42. It must agree with the ids that open
     * passes, or the registered reply would not match the request.
     */
    static final String BIND = "http://api2.gamestats.example/api/account/bind_lol_id/foreign/?area_id=na&uid=42";

    @Before
    public void setUp() throws Exception {
        // Clears replies and recorded requests, so that one test's registrations and request
        // counts cannot leak into the next.
        StandIn.reset();
    }

    /** The player page as a search result opens it. */
    static PlayerMeActivityLOL open(String area, String uid) {
        // The page reads the player from the "areaID" and "UID" extras, the same keys
        // SearchLOLTest expects the search screen to send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerMeActivityLOL.class)
                .putExtra("areaID", area).putExtra("UID", uid);
        return Robolectric.buildActivity(PlayerMeActivityLOL.class, intent).setup().get();
    }

    /**
     * Serves the two replies the page loads for na/42: the info reply supplies the name, and the
     * summary reply supplies the area, the match count and the nested lists.
     */
    static void serveSummary() throws Exception {
        StandIn.json("http://api2.gamestats.example/ajax/player/info/?area_id=na&uid=42",
                StandIn.ok("{\"name\":\"Zed Main\",\"image_url\":\"\"}"));
        // hero_used_info and matches are sent as JSON text inside strings, so the page has to
        // parse them a second time before "88" can appear.
        StandIn.json("http://api2.gamestats.example/ajax/player/summary/?area_id=na&uid=42",
                StandIn.ok("{\"area_name\":\"North America\",\"match_count\":\"321\",\"available_season\":\"SEASON2016\","
                        + "\"player_info\":{\"level\":\"30\",\"tier_desc\":\"-\"},"
                        + "\"hero_used_info\":\"[{\\\"id\\\":\\\"7\\\",\\\"match_count\\\":\\\"88\\\",\\\"cs\\\":\\\"180\\\"}]\","
                        + "\"matches\":\"[{\\\"game_id\\\":\\\"9\\\",\\\"kda\\\":\\\"3.5\\\",\\\"win\\\":\\\"1\\\"}]\"}"));
    }

    /** A player's page shows the name of the info reply and the summary's record. */
    @Test
    public void showsThePlayer() throws Exception {
        // A signed-in user with empty area and uid. The empty values are what the bound-user test
        // replaces to hide the bar, and what the refused test expects to stay unchanged.
        Games.user("lol", true, "", "");
        serveSummary();
        PlayerMeActivityLOL activity = open("na", "42");

        // The name comes from the info reply, while "North America", "321" and "88" come from the
        // summary. All four must arrive before the check passes.
        StandIn.await(() -> StandIn.shows(activity, "Zed Main") && StandIn.shows(activity, "North America")
                && StandIn.shows(activity, "321") && StandIn.shows(activity, "88"));
        // A signed-in user with no bound account is offered the bind bar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_follow).getVisibility());
    }

    /** Binding the player saves the ids on the user and restarts the main screen, whose lol Me tab shows that player. */
    @Test
    public void bindingSavesTheAccountAndRestartsTheLolMain() throws Exception {
        Games.user("lol", true, "", "");
        serveSummary();
        StandIn.json(BIND, StandIn.ok("{}"));
        PlayerMeActivityLOL activity = open("na", "42");
        // Tapping the bar sends the bind request. Its empty ok reply is taken as success.
        activity.findViewById(R.id.rl_follow).performClick();

        // Waits for the page to finish, which happens after the reply is handled. Only then are
        // the saved user and the started intent checked.
        StandIn.await(activity::isFinishing);
        User saved = AppPrefs.loadUser(activity);
        assertEquals("na", saved.getArea_id());
        assertEquals("42", saved.getUid());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Builds the main screen from the page's own intent, so whatever that intent carries
        // decides which tab opens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Fragment tag "0" holding MeFragmentLOL shows that the restart lands on the lol Me tab.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("0") instanceof MeFragmentLOL);
        // The Me tab loads the newly bound player; the info reply served earlier gives it the
        // name.
        StandIn.await(() -> StandIn.shows(main, "Zed Main"));
    }

    /** A refused binding shows the server's message and keeps the user as it was. */
    @Test
    public void refusedBindingShowsTheMessage() throws Exception {
        Games.user("lol", true, "", "");
        serveSummary();
        // StandIn.failed makes the bind reply carry an error message. The test expects the page to
        // show that message as a toast.
        StandIn.json(BIND, StandIn.failed("Already bound"));
        PlayerMeActivityLOL activity = open("na", "42");
        activity.findViewById(R.id.rl_follow).performClick();

        StandIn.await(() -> "Already bound".equals(ShadowToast.getTextOfLatestToast()));
        // The uid stays empty, so a refused bind saves nothing.
        assertEquals("", AppPrefs.loadUser(activity).getUid());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A guest is asked to sign in first; nothing is bound. */
    @Test
    public void guestIsAskedToSignIn() throws Exception {
        Games.user("lol", false, "", "");
        serveSummary();
        PlayerMeActivityLOL activity = open("na", "42");
        activity.findViewById(R.id.rl_follow).performClick();

        // The sign-in dialog appears at once on the tap, before any network wait.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        StandIn.await(() -> StandIn.shows(activity, "Zed Main"));
        // No bind request was recorded, matched by the address's leading text, so a guest never
        // reaches the server.
        assertTrue(StandIn.requests("GET api2.gamestats.example/api/account/bind_lol_id").isEmpty());
    }

    /** A user who already has a lol account bound gets no bind bar. */
    @Test
    public void boundUserHasNoBindBar() throws Exception {
        // A user already bound to euw/1. No replies are registered because only the bar's
        // visibility right after setup is checked.
        Games.user("lol", true, "euw", "1");
        PlayerMeActivityLOL activity = open("na", "42");

        assertEquals(View.GONE, activity.findViewById(R.id.rl_follow).getVisibility());
    }
}
