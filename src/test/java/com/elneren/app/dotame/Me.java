package com.elneren.app.dotame;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the dota-me tests: reply envelopes (single quotes stand for double ones) and the signed-in user. */
final class Me {

    private Me() {
    }

    static String q(String json) {
        return json.replace('\'', '"');
    }

    /** A BaseObj reply whose result is the given JSON as a string, as the server sends it. */
    static String ok(String result) {
        return "{\"status\":\"ok\",\"msg\":\"\",\"result\":" + JSON.toJSONString(q(result)) + "}";
    }

    static String failed(String msg) {
        return "{\"status\":\"failed\",\"msg\":\"" + msg + "\",\"result\":\"\"}";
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
}
