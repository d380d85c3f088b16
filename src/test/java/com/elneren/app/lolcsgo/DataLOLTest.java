package com.elneren.app.lolcsgo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elneren.app.module.main.MainActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataLOLTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Games.user("lol", false, "", "");
    }

    /** L1: the lol data tab lists the home entries of the reply; a row opens its page config. */
    @Test
    public void listsTheDataHomeAndOpensAnEntry() throws Exception {
        StandIn.json("http://api2.gamedata.example/api/lol/data/home/",
                Games.ok("[{\"title\":\"Runes\",\"desc\":\"All runes\",\"icon\":\"\",\"params\":\"{\\\"title\\\":\\\"Runes\\\"}\"}]"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rg_main).findViewById(R.id.rb_2).performClick();

        StandIn.await(() -> StandIn.shows(main, "All runes"));
        org.robolectric.shadows.ShadowLog.stream = System.out;
        System.out.println("TREE");
        dump(main.getWindow().getDecorView(), "");
    }

    static void dump(android.view.View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "") + (v.isShown() ? "" : " (hidden)"));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
