/*
 * Helpers for the data tests in this package. openTile sets the user up through Games.user, starts
 * MainActivity, and hands the tile id and expected class to Screens.follow. clickRowShowing
 * searches a view tree for a TextView with the text and clicks the RecyclerView row that contains
 * it.
 */
package com.elneren.app.lolcsgo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elneren.app.module.main.MainActivity;
import com.elneren.app.testsupport.Screens;

import org.robolectric.Robolectric;

/** Opens the csgo screens the way the csgo Me tab's data tiles open them. */
final class CsgoHome {

    private CsgoHome() {
    }

    static <T extends Activity> T openTile(int tileId, Class<T> expected) {
        Games.user("csgo", false, "", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Screens.follow(main, tileId, expected);
    }

    /** Clicks the row of a RecyclerView that shows the text. */
    static boolean clickRowShowing(View view, String text) {
        // contentEquals compares the characters of the CharSequence, so styled text with the same
        // characters also matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // Walks up from the TextView until the parent is a RecyclerView, so the row itself is
            // clicked rather than the label. If no ancestor is a RecyclerView, the cast fails once
            // the parent is no longer a View.
            View row = view;
            while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
            return row.performClick();
        }
        if (view instanceof ViewGroup) {
            // Depth-first search in child order; the first match wins, so when several rows show
            // the text, the earliest one in the tree is clicked.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickRowShowing(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
