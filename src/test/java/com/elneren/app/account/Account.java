package com.elneren.app.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the account tests: replies written with single quotes, the signed-in user, clicks. */
final class Account {

    private Account() {
    }

    /** A BaseObj reply whose result is the given JSON (single quotes allowed) as a string. */
    static String ok(String result) {
        return "{\"status\":\"ok\",\"msg\":\"\",\"result\":" + JSON.toJSONString(result.replace('\'', '"')) + "}";
    }

    static String failed(String msg) {
        return "{\"status\":\"failed\",\"msg\":\"" + msg + "\",\"result\":\"\"}";
    }

    /** Saves the user a login reply gives (level info included), as RegisterOrLoginActivity does. */
    static User signIn(String gameType) {
        User user = new User();
        user.setPkey("pk1");
        user.setMaxid("42");
        user.setNickName("Ana");
        user.setMaxcoin("100");
        user.setGametype(gameType);
        user.setLevel("3");
        user.setExp("40");
        user.setMax_exp("100");
        user.setIs_vip("0");
        user.setLoginFlag(true);
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    static User stored() {
        return AppPrefs.loadUser(RuntimeEnvironment.getApplication());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button of the latest CustomDialog (R.id.positiveButton / negativeButton). */
    static void clickDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView under root whose text is exactly the given text, or null. */
    static TextView withText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void clickText(Activity activity, String text) {
        withText(activity.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
