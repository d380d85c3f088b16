package com.elneren.app.ow;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;

import org.robolectric.RuntimeEnvironment;

/** Test data for the ow screens: JSON written with single quotes, replies, the signed-in user. */
final class Ow {
    private Ow() {
    }

    /** JSON text written with ' for ". */
    static String j(String text) {
        return text.replace('\'', '"');
    }

    /** JSON text as a quoted JSON string, for fields the app parses a second time. */
    static String s(String text) {
        return JSON.toJSONString(j(text));
    }

    /** An ok BaseObj reply whose result is the given JSON text, as a string. */
    static String ok(String result) {
        return "{\"status\":\"ok\",\"msg\":\"\",\"result\":" + s(result) + "}";
    }

    /** Signs in a user who plays ow, bound to the given player (or none), as login and binding leave it. */
    static User signIn(String player, String server) {
        User user = new User();
        user.setLoginFlag(true);
        user.setGametype("ow");
        user.setMaxid("42");
        user.setPlayer(player);
        user.setServer(server);
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }
}
