package com.elneren.app.ow;

import static com.elneren.app.ow.Ow.j;
import static com.elneren.app.ow.Ow.ok;
import static com.elneren.app.ow.Ow.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elneren.app.module.meow.PlayerMeActivityOW;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** O2: a player's profile with its summary, highest record and achievements pages. */
@RunWith(RobolectricTestRunner.class)
public class PlayerMeOWTest {
    static final String INFO = "https://api2.gamestats.example/api/ow/player/info/?player=Bob-77&server=us";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        ShadowLog.stream = System.out;
        Ow.signIn("Ana-1234", "us");
    }

    static PlayerMeActivityOW open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerMeActivityOW.class);
        intent.putExtra("player", "Bob-77");
        intent.putExtra("server", "us");
        return Robolectric.buildActivity(PlayerMeActivityOW.class, intent).setup().get();
    }

    static void dump(android.view.View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + (v.getVisibility() == 0 ? "" : v.getVisibility() == 4 ? " INVIS" : " GONE") + t);
        if (v instanceof android.view.ViewGroup && v.getVisibility() == 0) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Test
    public void showsThePlayerAndHisSummary() throws Exception {
        StandIn.json(INFO, ok("{'player':'Bob-77','level':'321','followed':'false'}"));
        StandIn.json("http://api.gamestats.example/api/ow/player/stats/homev4/?player=Bob-77",
                ok("{'player':'Bob-77','stats_home':" + s("{'basic_info':" + s("[{'key':'a','desc':'Games','value':'120'},{'key':'b','desc':'Wins','value':'60'},{'key':'c','desc':'Time','value':'30'},{'key':'d','desc':'Kills','value':'999'}]")
                        + ",'heros':" + s("[{'hero':'mercy','hero_name':'Mercy','kda':'3.1','stats':" + s("{'Games_Played':'12','Win_Percentage':'0.5'}") + "}]") + "}") + "}"));
        PlayerMeActivityOW activity = open();

        try { StandIn.await(() -> StandIn.shows(activity, "Bob#77") && StandIn.shows(activity, "999")); }
        finally { dump(activity.getWindow().getDecorView(), ""); }
        System.out.println(StandIn.requests());
    }
}
