package com.elneren.app.dotame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class Dump {
    static void texts(View v, String indent) {
        String s = indent + v.getClass().getSimpleName() + (v.getId() > 0 ? "#" + v.getResources().getResourceEntryName(v.getId()) : "") + (v.isShown() ? "" : " (hidden)");
        if (v instanceof TextView) s += " '" + ((TextView) v).getText() + "'";
        System.out.println("DUMP " + s);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
