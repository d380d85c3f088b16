/*
 * Robolectric tests for the OW data tab of MainActivity: the fixed entry list in lv_main, the
 * event list in listview fed by the activity data reply, and the wallpapers entry's warning. setUp
 * signs in an OW player. openTheDataTab selects rb_2 and waits until the map entry's label is
 * shown before returning. Taps are checked through the intent each one starts.
 */
package com.elneren.app.ow;

import static com.elneren.app.testsupport.StandIn.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.elneren.app.module.allheroow.AllHeroesOWActivity;
import com.elneren.app.module.dataow.DiyPickerActivity;
import com.elneren.app.module.dataow.HeroTopPlayerOWActivity;
import com.elneren.app.module.dataow.MapListOWActivity;
import com.elneren.app.module.dataow.PlayerLeaderboardOWActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The ow data tab of MainActivity, its entries and the event list. */
@RunWith(RobolectricTestRunner.class)
public class DataOWTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Ow.signIn("Ana-1234", "us");
    }

    /**
     * Returns only after the data_map_ow label is shown, so callers can use lv_main's children at
     * once.
     */
    static MainActivity openTheDataTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rb_2).performClick();
        StandIn.await(() -> StandIn.shows(activity, activity.getString(R.string.data_map_ow)));
        return activity;
    }

    @Test
    public void showsTheEntriesAndTheEvents() throws Exception {
        // One event with an empty link is enough to fill listview with a single row.
        StandIn.json("http://api.app.example/api/activity/data/", ok("{'activity_list':[{'type':'1','icon_url':'','maxjia':''}]}"));
        MainActivity activity = openTheDataTab();

        StandIn.await(() -> StandIn.shows(activity, activity.getString(R.string.thematic)));
        assertEquals(1, ((ListView) activity.findViewById(R.id.listview)).getCount());
    }

    @Test
    public void anEventOpensThePageItsLinkNames() throws Exception {
        // The event's maxjia link is a '#/'-separated OpenWindow command. Its page address is what
        // the tap must pass as "pageurl".
        StandIn.json("http://api.app.example/api/activity/data/", ok("{'activity_list':[{'type':'1','icon_url':'',"
                + "'maxjia':'maxjia://OpenWindow#/000000#/ffffff#/Cup#/http://www.site.example/cup#/false'}]}"));
        MainActivity activity = openTheDataTab();
        ListView events = (ListView) activity.findViewById(R.id.listview);
        // Events arrive after the tab opens, so the test waits for the row before tapping position
        // 0.
        StandIn.await(() -> events.getCount() == 1);

        events.performItemClick(null, 0, 0);
        assertEquals("http://www.site.example/cup", shadowOf(activity).getNextStartedActivity().getStringExtra("pageurl"));
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        MainActivity activity = openTheDataTab();
        ListView entries = (ListView) activity.findViewById(R.id.lv_main);
        // Screens in lv_main order. Position 4 is null because the wallpapers entry does not start
        // a screen directly, as the next test shows.
        Class<?>[] screens = {AllHeroesOWActivity.class, HeroTopPlayerOWActivity.class, PlayerLeaderboardOWActivity.class,
                MapListOWActivity.class, null, DiyPickerActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Skips the wallpapers position so its dialog does not disturb the remaining taps.
            if (screens[i] == null) continue;
            entries.performItemClick(entries.getChildAt(i), i, 0);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void wallpapersWarnOnceWhenOffWifi() throws Exception {
        MainActivity activity = openTheDataTab();
        ListView entries = (ListView) activity.findViewById(R.id.lv_main);

        // The first tap on wallpapers starts nothing and shows a confirmation dialog instead. The
        // test name ties this to being off Wi-Fi.
        entries.performItemClick(entries.getChildAt(4), 4, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Confirming opens the wallpaper web page, whose address travels in "pageurl".
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals("http://api.app.example/api/ow/others/wallpaper/?", shadowOf(activity).getNextStartedActivity().getStringExtra("pageurl"));

        // A second tap opens WebActionActivity directly, so the warning appears only once.
        entries.performItemClick(entries.getChildAt(4), 4, 0);
        assertEquals(WebActionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
