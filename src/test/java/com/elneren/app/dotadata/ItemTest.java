/*
 * Robolectric tests of the item list and the single-item screen. The list and the item detail are
 * kept in shared preferences, so the tests count requests across two opens and edit the kept
 * timestamp directly to make the detail look old. The item screen has two tabs that are
 * BaseFragments: detail and the heroes that buy the item. The detail tab also asks an image lookup
 * for each component and build-into picture and then fetches those pictures. The failure tests
 * check both cases: a kept copy shown with a toast, and a reload view on both tabs when nothing is
 * kept.
 */
package com.elneren.app.dotadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.elneren.app.module.item.AllItemListActivity;
import com.elneren.app.module.item.SingleItemActivity;
import com.elneren.app.testsupport.Screens;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ItemTest {

    private static final String LIST = "http://www.stats.example/api/item/stat/";
    /**
     * The name query is blink, which matches the ItemImgName extra used to open the screen.
     */
    private static final String DETAIL = "http://www.app-host.example/api/item/detail/overview/?name=blink";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /** The item table lists the items; a second open within 4 h is served from the prefs cache. */
    @Test
    public void listsItemsAndCachesThem() throws Exception {
        StandIn.json(LIST, "{\"status\":\"ok\",\"result\":[{\"img_name\":\"blink\",\"item_name\":\"Blink Dagger\",\"win_rate\":\"0.5\",\"match_count\":\"9\"}]}");
        AllItemListActivity first = Robolectric.buildActivity(AllItemListActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(first, "Blink Dagger"));

        // A second open within the kept window must show Blink Dagger without a new request.
        AllItemListActivity second = Robolectric.buildActivity(AllItemListActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(second, "Blink Dagger"));
        // One GET across both opens shows that the second open was served from preferences.
        assertEquals(1, StandIn.requests("GET www.stats.example/api/item/stat/").size());
    }

    /**
     * The item screen shows the item's cost and text, the pictures of its components and of what it builds
     * into (a tapped component opens its own detail), and on its second tab the heroes that buy it most.
     */
    @Test
    public void showsItemDetail() throws Exception {
        // The components are gloves then belt, and swift_blink is the one item it builds into; the
        // order matters for the tap test below.
        StandIn.json(DETAIL, "{\"status\":\"ok\",\"result\":{\"item_detail_info\":{\"dname\":\"Blink Dagger\",\"cost\":\"2250\","
                + "\"desc\":\"Teleports you\",\"attrib\":\"\",\"cd\":\"15\",\"mc\":\"false\",\"components\":[\"gloves\",\"belt\"]},"
                + "\"build_into_list\":[\"swift_blink\"],\"hero_used_list\":[{\"count\":\"30\","
                + "\"count_percent\":\"40\",\"win_rate\":\"55\",\"hero_info\":{\"hero_name\":\"Axe\",\"img_name\":\"axe\"}}]}}");
        // Each of the three pictures needs its own lookup reply, or its image request would never
        // be made.
        for (String name : new String[] {"gloves", "belt", "swift_blink"}) {
            StandIn.json("http://api2.hubdata.example/api/img/get_item_img_url/?name=" + name, StandIn.ok("{'url':'http://cdn.app.example/items/" + name + ".png'}"));
        }
        Intent intent = new Intent().putExtra("ItemImgName", "blink").putExtra("ItemName", "Blink");
        SingleItemActivity activity = Robolectric.buildActivity(SingleItemActivity.class, intent).setup().get();
        StandIn.await(() -> StandIn.shows(activity, "Teleports you"));
        assertTrue(StandIn.shows(activity, "2250"));
        // Both section titles appear because the reply has components and build-into items.
        assertTrue(StandIn.shows(activity, activity.getString(R.string.components)) && StandIn.shows(activity, activity.getString(R.string.builds_into)));
        for (String name : new String[] {"gloves", "belt", "swift_blink"}) {
            // Waits for each picture URL from a lookup to be fetched; a missing fetch times the
            // wait out.
            StandIn.await(() -> !StandIn.requests("GET cdn.app.example/items/" + name + ".png").isEmpty());
        }
        ((ViewGroup) activity.findViewById(R.id.gv_item_more)).getChildAt(1).findViewById(R.id.iv_icon).performClick();
        Intent component = Screens.next(activity);
        assertEquals(SingleItemActivity.class.getName(), component.getComponent().getClassName());
        // The tapped component opens its own detail, with its picture name as ItemImgName.
        assertEquals("belt", component.getStringExtra("ItemImgName"));
        // rb_2 is the second tab, which lists the heroes that buy the item, so Axe shows.
        activity.findViewById(R.id.rb_2).performClick();
        StandIn.await(() -> StandIn.shows(activity, "Axe"));
    }

    /** With no reply, a cached detail of any age is shown and a toast tells of the network. */
    @Test
    public void failureFallsBackToTheCache() throws Exception {
        StandIn.json(DETAIL, "{\"status\":\"ok\",\"result\":{\"item_detail_info\":{\"dname\":\"Blink Dagger\",\"cost\":\"2250\","
                + "\"desc\":\"Teleports you\",\"attrib\":\"\",\"cd\":\"15\",\"mc\":\"false\"}}}");
        Intent intent = new Intent().putExtra("ItemImgName", "blink").putExtra("ItemName", "Blink");
        SingleItemActivity first = Robolectric.buildActivity(SingleItemActivity.class, intent).setup().get();
        StandIn.await(() -> StandIn.shows(first, "Teleports you"));
        // Writing "0" as the last update time makes the kept detail look old. The key is the
        // preferences name, the picture name and LastUpdateTime joined, and commit writes it
        // before the next open reads it.
        first.getSharedPreferences("ItemDetailFragment", 0).edit().putString("ItemDetailFragmentblinkLastUpdateTime", "0").commit();
        // The reset removes the reply, so the second open's request fails.
        StandIn.reset();

        // The kept detail is shown even though its timestamp is out of date.
        SingleItemActivity second = Robolectric.buildActivity(SingleItemActivity.class, intent).setup().get();
        StandIn.await(() -> StandIn.shows(second, "Teleports you"));
        // The toast is the only sign that the network failed while kept data was shown.
        assertEquals(second.getString(R.string.network_error_please_check_your_network), ShadowToast.getTextOfLatestToast());
    }

    /** With no reply and no detail kept, both tabs leave their loading view for the reload view. */
    @Test
    public void failureWithNothingKeptOffersReloadOnBothTabs() throws Exception {
        Intent intent = new Intent().putExtra("ItemImgName", "blink").putExtra("ItemName", "Blink");
        SingleItemActivity activity = Robolectric.buildActivity(SingleItemActivity.class, intent).setup().get();
        // The reload text is the network message followed directly by the click-to-reload text,
        // with no separator.
        String reload = activity.getString(R.string.network_error) + activity.getString(R.string.click_to_reload);
        StandIn.await(() -> {
            // The count is rebuilt on every poll, so a tab that has already failed is not counted
            // twice.
            int reloading = 0;
            for (android.support.v4.app.Fragment tab : activity.getSupportFragmentManager().getFragments()) {
                if (tab instanceof com.elneren.app.module.base.BaseFragment && StandIn.shows(tab.getView(), reload)) reloading++;
            }
            // The wait ends only when both BaseFragment tabs show the reload text at the same
            // time.
            return reloading == 2;
        });
    }
}
