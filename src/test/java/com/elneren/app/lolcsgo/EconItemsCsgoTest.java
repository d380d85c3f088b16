/*
 * Walks the csgo item screens under Robolectric. The first test goes from the category list, whose
 * first category's weapons load without a click, to a weapon's skins and then to one skin's
 * detail. The other tests switch to another category and play a music kit track. Each screen's
 * responses are set with StandIn.json before that screen starts, and each step waits on
 * StandIn.await for the expected text before clicking on. The prices and music_list fields are
 * JSON strings nested in the outer JSON, so they are escaped twice.
 */
package com.elneren.app.lolcsgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.elneren.app.module.datacsgo.EconItemsCategoryListActivity;
import com.elneren.app.module.datacsgo.EconItemsDetailCsgoActivity;
import com.elneren.app.module.datacsgo.WeaponDetailCsgoActivity;
import com.elneren.app.testsupport.Screens;
import com.elneren.app.testsupport.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EconItemsCsgoTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /**
     * Fires the adapter's item click for the child view at position and passes the position as the
     * row id too. getChildAt counts only laid-out children, so the row must already be on screen.
     */
    private static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Categories, the first one's weapons, a weapon's skins and a skin's detail. */
    @Test
    public void browsesFromCategoryToSkin() throws Exception {
        // Four hosts serve the chain: the category list, the rifle category's weapons, the AK's
        // skins from offset 0, and the detail looked up by the skin's name_en, ak47_redline.
        StandIn.json("http://api.app.example/api/csgo/econitems/category_list/",
                StandIn.ok("[{\"id\":\"rifle\",\"name\":\"Rifles\"},{\"id\":\"Stickers\",\"name\":\"Stickers\"}]"));
        StandIn.json("http://api.csgo-data.example/api/csgo/econitems/secondary_category/?id=rifle",
                StandIn.ok("[{\"id\":\"ak\",\"name\":\"AK-47\",\"weapon_name\":\"weapon_ak47\"}]"));
        StandIn.json("http://api.gamedata.example/api/csgo/econitems/items_list/?id=ak&offset=0",
                StandIn.ok("[{\"name_cn\":\"Redline\",\"name_en\":\"ak47_redline\",\"normal_price_desc\":\"$ 12\"}]"));
        StandIn.json("http://api.gamedata.example/api/csgo/econitems/econitems_detail/?id=ak47_redline",
                StandIn.ok("{\"name_cn\":\"Redline FT\",\"quality\":\"Classified\",\"normal_price_desc\":\"$ 12.50\","
                        + "\"prices\":\"[{\\\"category\\\":\\\"normal\\\",\\\"exterior\\\":\\\"Field-Tested\\\"}]\"}"));
        EconItemsCategoryListActivity categories = CsgoHome.openTile(R.id.ll_data_weapon, EconItemsCategoryListActivity.class);

        StandIn.await(() -> StandIn.shows(categories, "Rifles") && StandIn.shows(categories, "AK-47"));
        // The grid sits inside a PullToRefreshGridView, so the clickable GridView is taken from
        // getRefreshableView.
        GridView weapons = ((PullToRefreshGridView) categories.findViewById(R.id.gv_secondary_category)).getRefreshableView();
        clickItem(weapons, 0);
        WeaponDetailCsgoActivity weapon = Screens.start(categories, WeaponDetailCsgoActivity.class);

        StandIn.await(() -> StandIn.shows(weapon, "Redline"));
        clickItem((GridView) weapon.findViewById(R.id.gv_items), 0);
        EconItemsDetailCsgoActivity skin = Screens.start(weapon, EconItemsDetailCsgoActivity.class);
        StandIn.await(() -> StandIn.shows(skin, "Redline FT") && StandIn.shows(skin, "Field-Tested"));
    }

    /** Choosing another category lists that category's weapons. */
    @Test
    public void anotherCategoryListsItsWeapons() throws Exception {
        StandIn.json("http://api.app.example/api/csgo/econitems/category_list/",
                StandIn.ok("[{\"id\":\"rifle\",\"name\":\"Rifles\"},{\"id\":\"Stickers\",\"name\":\"Stickers\"}]"));
        StandIn.json("http://api.csgo-data.example/api/csgo/econitems/secondary_category/?id=Stickers",
                StandIn.ok("[{\"id\":\"s1\",\"name\":\"Katowice 2014\"}]"));
        EconItemsCategoryListActivity categories = Robolectric.buildActivity(EconItemsCategoryListActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(categories, "Stickers"));

        // Position 1 is the second category, Stickers, and its id selects the secondary_category
        // request with id=Stickers.
        clickItem((AdapterView<?>) categories.findViewById(R.id.lv_category_list), 1);
        StandIn.await(() -> StandIn.shows(categories, "Katowice 2014"));
    }

    /** A music kit's tracks play through the MediaPlayer; a second tap pauses. */
    @Test
    public void playsAMusicKit() throws Exception {
        String audio = "http://static.gamedata.example/music/kit1.mp3";
        // Registers the audio URL with Robolectric's media player shadow as 30000 ms long with a
        // 10 ms preparation delay, so the shadow has media info for that data source.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(audio),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(30000, 10));
        StandIn.json("http://api.gamedata.example/api/csgo/econitems/econitems_detail/?id=kit1",
                StandIn.ok("{\"name_cn\":\"Kit One\",\"music_list\":\"[{\\\"desc\\\":\\\"Main menu\\\",\\\"audio\\\":\\\"" + audio + "\\\"}]\"}"));
        // Starts the detail directly through its own getIntent with the item id kit1, which
        // selects the econitems_detail request with id=kit1.
        Intent intent = EconItemsDetailCsgoActivity.getIntent(RuntimeEnvironment.getApplication(), "kit1");
        EconItemsDetailCsgoActivity kit = Robolectric.buildActivity(EconItemsDetailCsgoActivity.class, intent).setup().get();
        StandIn.await(() -> StandIn.shows(kit, "Main menu"));

        ImageView play = (ImageView) kit.findViewById(R.id.lv_music).findViewById(R.id.iv_play);
        play.performClick();
        // The first tap's switch to the pause icon is awaited rather than asserted, which leaves
        // time for preparation. The second tap is expected to switch the icon back to media_play
        // synchronously.
        StandIn.await(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.media_pause);
        play.performClick();
        assertEquals(R.drawable.media_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }
}
