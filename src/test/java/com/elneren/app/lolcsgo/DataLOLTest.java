/*
 * Drives the main screen's data tab under Robolectric, with a signed-out lol user saved in setUp.
 * The first test serves a data home with one entry and checks that tapping the entry starts
 * ConfigedActivity carrying that entry's params string. The second test taps the hero tile, then
 * builds the intent it starts as an activity of its own and checks the tab titles that activity
 * shows.
 */
package com.elneren.app.lolcsgo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.webaction.ConfigedActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataLOLTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Games.user("lol", false, "", "");
    }

    private void openDataTab() {
        // Both tests share this helper. setup() takes the activity through create, start and
        // resume, so its views exist before the radio button inside rg_main is clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rg_main).findViewById(R.id.rb_2).performClick();
    }

    /** The lol data tab lists the entries of the data home; an entry opens its page config. */
    @Test
    public void listsTheDataHomeAndOpensAnEntry() throws Exception {
        StandIn.json("http://api2.gamedata.example/api/lol/data/home/",
                StandIn.ok("[{\"title\":\"Runes\",\"desc\":\"All runes\",\"params\":\"{\\\"status\\\":\\\"ok\\\"}\"}]"));
        openDataTab();

        StandIn.await(() -> StandIn.shows(main, "All runes"));
        ListView list = (ListView) main.findViewById(R.id.lv_data_list);
        list.getChildAt(0).findViewById(R.id.ll_data_free).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfigedActivity.class.getName(), next.getComponent().getClassName());
        // The entry's params field is itself a JSON string. After one level of unescaping it
        // becomes {"status":"ok"}, and it must reach the next screen unchanged as the json extra.
        assertEquals("{\"status\":\"ok\"}", next.getStringExtra("json"));
    }

    /** The hero tile opens the configured hero pages, one tab per page of its config. */
    @Test
    public void heroTileOpensTheHeroPages() throws Exception {
        openDataTab();
        main.findViewById(R.id.ll_data_hero).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        ConfigedActivity pages = Robolectric.buildActivity(ConfigedActivity.class, next).setup().get();

        StandIn.await(() -> StandIn.shows(pages, "Champion") && StandIn.shows(pages, "英雄列表"));
    }
}
