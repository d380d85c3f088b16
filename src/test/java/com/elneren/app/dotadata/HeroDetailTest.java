/*
 * Robolectric tests of the single-hero screen, which open() starts with the hero's name and
 * picture name as extras. The first tab shows the overview reply, with level-1 stats worked out
 * from the hero's base attributes. The trend, items and match-ups tabs each fetch their own URL,
 * and a filter reply is given next to them. Some tests swap the overview reply between loads and
 * start a pull-to-refresh on the SingleHeroDetailFragment's list, checking that a refresh redraws
 * from the new reply; another checks that the overview is kept between opens.
 */
package com.elneren.app.dotadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.elneren.app.module.herolist.SingleHeroDetailFragment;
import com.elneren.app.module.herolist.SingleHeroInfoActivity;
import com.elneren.app.testsupport.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeroDetailTest {

    /**
     * The name query is axe, which matches the img_name extra rather than the display name Axe.
     */
    private static final String OVERVIEW = "http://www.gamestats.example/api/hero/detail/overview/?name=axe";
    /**
     * A minimal filter reply with one time option and one skill option.
     */
    private static final String FILTER = "{\"status\":\"ok\",\"result\":{\"time\":[{\"name\":\"month\",\"desc\":\"Month\"}],"
            + "\"skill\":[{\"name\":\"all\",\"desc\":\"All\"}]}}";

    /**
     * Base strength 25, base agility 21 and attack 20 to 30 are the inputs behind the figures the
     * tests wait for. The string ends in three closing braces, and withTalents depends on that
     * ending.
     */
    private static final String OVERVIEW_REPLY = "{\"status\":\"ok\",\"result\":{\"hero_attr\":{\"ArmorPhysical\":\"1\",\"AttackAnimationPoint\":\"0.5\","
            + "\"AttackDamageMax\":\"30\",\"AttackDamageMin\":\"20\",\"AttackRate\":\"1.7\",\"AttributeAgilityGain\":\"2\","
            + "\"AttributeBaseAgility\":\"21\",\"AttributeBaseIntelligence\":\"18\",\"AttributeBaseStrength\":\"25\","
            + "\"AttributeIntelligenceGain\":\"1.5\",\"AttributeStrengthGain\":\"3\",\"AttributePrimary\":\"DOTA_ATTRIBUTE_STRENGTH\","
            + "\"MovementSpeed\":\"310\",\"MovementTurnRate\":\"0.6\"},\"skill_seq\":{\"abilities_list\":[{\"name\":\"axe_cleave\",\"dname\":\"Cleave\"}]}}}";

    @Before
    public void setUp() throws Exception {
        // Each test starts with no replies and no logged requests, so every request count here
        // covers one test only.
        StandIn.reset();
    }

    /**
     * Each call builds a new activity, so two calls in one test are two separate opens of the
     * screen.
     */
    private static SingleHeroInfoActivity open() {
        Intent intent = new Intent().putExtra("hero_name", "Axe").putExtra("img_name", "axe");
        return Robolectric.buildActivity(SingleHeroInfoActivity.class, intent).setup().get();
    }

    /** The skill tab works out level-1 values from the hero's attributes; the other tabs show their replies. */
    @Test
    public void showsTheFourTabs() throws Exception {
        StandIn.json(OVERVIEW, OVERVIEW_REPLY);
        StandIn.json("http://api2.stats.example/api/hero/trend/", "{\"status\":\"ok\",\"result\":{\"win_rate\":\"52.5\",\"kda\":\"3.1\","
                + "\"gold_per_min\":\"480\",\"damage_per_min\":\"310\",\"day_range\":[],\"win_rate_list\":[],\"usage_rate_list\":[]}}");
        StandIn.json("http://api2.herostats.example/api/hero/stat/filter/", FILTER);
        StandIn.json("http://api2.herostats.example/api/hero/items/", "{\"status\":\"ok\",\"result\":[{\"item_info\":"
                + "{\"img_name\":\"blink\",\"item_name\":\"Blink Dagger\"},\"used_count\":\"50\",\"used_count_percent\":\"40\",\"win_rate\":\"60\"}]}");
        StandIn.json("http://api2.herostats.example/api/hero/match_ups/", "{\"status\":\"ok\",\"result\":[{\"hero_b_info\":"
                + "{\"img_name\":\"lina\",\"hero_name\":\"Lina\"},\"enemy_match_ups\":\"2\",\"enemy_match_ups_percent\":\"20\","
                + "\"enemy_win_rate\":\"47.5\",\"enemy_match_count\":\"1234\",\"team_match_ups\":\"1\",\"team_win_rate\":\"51\",\"team_match_count\":\"9\"}]}");
        SingleHeroInfoActivity activity = open();

        // 150 + 25 * 19 health, 21 / 7 + 1 armor, 20 + 25 to 30 + 25 attack
        StandIn.await(() -> StandIn.shows(activity, "625"));
        // Attack shows as min - max with spaces around the dash: 45 and 55.
        assertTrue(StandIn.shows(activity, "45 - 55"));
        // rb_2 is the trend tab, and 52.5 is its win_rate as given in the reply.
        activity.findViewById(R.id.rb_2).performClick();
        StandIn.await(() -> StandIn.shows(activity, "52.5"));
        activity.findViewById(R.id.rb_high).performClick();
        // This passes once exactly one trend request carries hero=axe, time_range=week and
        // skill=h, leading ampersand included, after the high option is chosen.
        StandIn.await(() -> StandIn.requests("GET api2.stats.example/api/hero/trend/?&hero=axe&time_range=week&skill=h").size() == 1);
        activity.findViewById(R.id.rb_3).performClick();
        // rb_3 is the items tab, and Blink Dagger comes from item_info.item_name.
        StandIn.await(() -> StandIn.shows(activity, "Blink Dagger"));
        activity.findViewById(R.id.rb_4).performClick();
        // rb_4 is the match-ups tab, and 1234 is enemy_match_count.
        StandIn.await(() -> StandIn.shows(activity, "1234"));
        // After all the tab switches, the overview has still been requested only once.
        assertEquals(1, StandIn.requests("GET www.gamestats.example/api/hero/detail/overview/").size());
    }

    /** After a reply that cannot be read, a refresh that gets a good reply shows the hero. */
    @Test
    public void refreshAfterADataErrorShowsTheHero() throws Exception {
        // result is a one-character string holding an opening brace instead of an object, so the
        // overview cannot be read.
        StandIn.json(OVERVIEW, "{\"status\":\"ok\",\"result\":\"{\"}");
        SingleHeroInfoActivity activity = open();
        // The bad reply must be fetched before the good one is given, or the first load could pick
        // up the good reply.
        StandIn.await(() -> StandIn.requests("GET www.gamestats.example/api/hero/detail/overview/").size() == 1);
        StandIn.json(OVERVIEW, OVERVIEW_REPLY);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // setRefreshing on the detail fragment's list starts the reload, which gets the new
            // reply.
            if (fragment instanceof SingleHeroDetailFragment) ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv_main)).setRefreshing();
        }
        StandIn.await(() -> StandIn.shows(activity, "625"));
    }

    /** The talent row marks the side with the higher win rate; after a refresh where the other side leads, only that side is marked. */
    @Test
    public void refreshMovesTheTalentWinRateMark() throws Exception {
        // Left talent 60, right talent 40: the left side leads at first.
        StandIn.json(OVERVIEW, withTalents("60", "40"));
        SingleHeroInfoActivity activity = open();
        // 60 appears once the first talent reply has been drawn.
        StandIn.await(() -> StandIn.shows(activity, "60"));
        StandIn.json(OVERVIEW, withTalents("40", "60"));
        // Keeps the last SingleHeroDetailFragment found; if there is none, the later getView call
        // throws NullPointerException.
        Fragment detail = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SingleHeroDetailFragment) detail = fragment;
        }
        ((PullToRefreshListView) detail.getView().findViewById(R.id.lv_main)).setRefreshing();
        View row = detail.getView().findViewById(R.id.special_left_1);
        TextView left = (TextView) row.findViewById(R.id.tv_win_rate_left);
        // Left text starting with 40 means the refresh has redrawn the row.
        StandIn.await(() -> left.getText().toString().startsWith("40"));
        int blue = activity.getResources().getColor(R.color.special_bonus_blue);
        // The left side now trails 40 to 60, so it must not keep the blue mark it had before.
        assertNotEquals(blue, left.getCurrentTextColor());
        // The right side now leads, so it takes the blue colour.
        assertEquals(blue, ((TextView) detail.getView().findViewById(R.id.special_right_1).findViewById(R.id.tv_win_rate_right)).getCurrentTextColor());
    }

    private static String withTalents(String left, String right) {
        // One talent row is a two-element array, left side then right side, each with its own win
        // rate.
        String row = StandIn.s("[{'desc':'A','usage_rate':'50','win_rate':'" + left + "','effect':'1'},"
                + "{'desc':'B','usage_rate':'50','win_rate':'" + right + "','effect':'1'}]");
        // Cutting the last two braces closes skill_seq but leaves result and the root open;
        // special_bonus is added as a list holding the one row, and the two braces close them
        // again.
        return OVERVIEW_REPLY.substring(0, OVERVIEW_REPLY.length() - 2) + ",\"special_bonus\":" + StandIn.s("[" + row + "]") + "}}";
    }

    /** The overview is kept 4 h in prefs: a second open shows it without a request. */
    @Test
    public void secondOpenUsesTheCachedOverview() throws Exception {
        StandIn.json(OVERVIEW, OVERVIEW_REPLY);
        SingleHeroInfoActivity first = open();
        StandIn.await(() -> StandIn.shows(first, "625"));

        SingleHeroInfoActivity second = open();
        StandIn.await(() -> StandIn.shows(second, "625"));
        // One overview request across two separate activities shows that the second open read the
        // kept overview.
        assertEquals(1, StandIn.requests("GET www.gamestats.example/api/hero/detail/overview/").size());
    }
}
