/*
 * Opens the gift page for a signed-in dota2 user, checks that its list holds both condition texts,
 * then checks the dialog shown after the claim button is pressed.
 */
package com.elneren.app.dotame;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.elneren.app.module.me.GetGiftsActivity;
import com.elneren.app.testsupport.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Me.signIn("dota2");
    }

    /** The gift page lists the two conditions; claiming tells that the gifts were already claimed. */
    @Test
    public void listsConditionsAndAnswersTheClaim() throws Exception {
        GetGiftsActivity activity = Robolectric.buildActivity(GetGiftsActivity.class,
                GetGiftsActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The pull-to-refresh wrapper holds the real ListView, whose adapter rowHolds walks.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_main)).getRefreshableView();
        // rowHolds builds each row with getView, so rows off the small test screen are checked
        // too.
        assertTrue(Me.rowHolds(list, activity.getString(R.string.get_gifts_public)));
        assertTrue(Me.rowHolds(list, activity.getString(R.string.get_gifts_recent_game)));

        activity.findViewById(R.id.tv_get_gifts).performClick();
        // getLatestDialog returns the dialog created most recently, here the one the claim click
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && StandIn.shows(dialog.getWindow().getDecorView(), activity.getString(R.string.get_gifts_has_been_got)));
    }
}
