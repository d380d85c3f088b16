package com.elneren.app.bet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.testsupport.Screens;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the bet tests: replies built from key/value pairs, the signed-in user, clicks. */
final class Bets {

    private Bets() {
    }

    /** A JSON object of the pairs; a nested object that the app parses again is passed through {@link #s}. */
    static JSONObject o(Object... pairs) {
        JSONObject obj = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) obj.put((String) pairs[i], pairs[i + 1]);
        return obj;
    }

    /** The JSON text of a value, for fields the app holds as a string and parses again. */
    static String s(Object value) {
        return JSON.toJSONString(value);
    }

    /** A BaseObj reply whose result is the given value as JSON text (or the string itself). */
    static String ok(Object result) {
        return s(o("status", "ok", "msg", "", "result", result instanceof String ? result : s(result)));
    }

    static User signIn(String gameType) {
        User user = new User();
        user.setPkey("pk1");
        user.setMaxid("42");
        user.setNickName("Ana");
        user.setMaxcoin("100");
        user.setGametype(gameType);
        user.setTelephoneNum("5550100");
        user.setLoginFlag(true);
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        AppPrefs.putPrefValue(RuntimeEnvironment.getApplication(), "enterflag", "bet_notice_entered", "true");
        return user;
    }

    /** The main screen on its betting tab, once the match list of {@link BetListTest#list()} shows. */
    static MainActivity bettingTab() throws Exception {
        StandIn.json(BetListTest.LIST, ok(BetListTest.list()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_3));
        StandIn.await(() -> StandIn.shows(main, "Red Fox"));
        return main;
    }

    static User stored() {
        return AppPrefs.loadUser(RuntimeEnvironment.getApplication());
    }

    /** Waits until the activity shows a view with the id (a list cell, say), and gives it. */
    static View await(Activity activity, int id) throws Exception {
        StandIn.await(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        return activity.findViewById(id);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Clicks the nearest view holding or around the shown text that listens to clicks. */
    static void clickText(View root, String text) {
        View v = Screens.withText(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Scrolls the first RecyclerView under root to its end, as a finger would. */
    static void scrollDown(View root) {
        if (root instanceof RecyclerView) {
            ((RecyclerView) root).scrollBy(0, 100000);
            idle();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) scrollDown(((ViewGroup) root).getChildAt(i));
        }
    }

    /** The view and every view under it. */
    static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views.addAll(all(((ViewGroup) root).getChildAt(i)));
        }
        return views;
    }
}
