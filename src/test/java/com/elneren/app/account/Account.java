package com.elneren.app.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.testsupport.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the account tests: open screens, the signed-in user, clicks and dialogs. */
final class Account {

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Account() {
    }

    /** Starts a screen as the app does; closeAll() ends it, which cancels its requests. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    /** Ends the screens a test opened, so no late reply of theirs reaches the next test. */
    static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            controller.pause().stop().destroy();
        }
        OPEN.clear();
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

    /** Whether the latest dialog is shown and holds the text. */
    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && StandIn.shows(dialog.getWindow().getDecorView(), text);
    }

    /** Clicks a button of the latest CustomDialog (R.id.positiveButton / negativeButton). */
    static void clickDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
