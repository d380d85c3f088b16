package com.elneren.app.dotame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the dota-me tests: the signed-in user and list rows. */
final class Me {

    private Me() {
    }

    /** Signs a user in as the login reply does, playing the given game. */
    static User signIn(String gameType) {
        User user = new User();
        user.setLoginFlag(true);
        user.setGametype(gameType);
        user.setPkey("pk1");
        user.setMaxid("42");
        user.setTelephoneNum("5550100");
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** Whether a row of the list's adapter, laid out or not (the test screen is small), holds the text. */
    static boolean rowHolds(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (holds(list.getAdapter().getView(i, null, list), text)) return true;
        }
        return false;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
