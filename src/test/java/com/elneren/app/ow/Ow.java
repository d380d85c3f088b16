package com.elneren.app.ow;

import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;

import org.robolectric.RuntimeEnvironment;

/** Test data for the ow screens: the signed-in user. */
final class Ow {
    private Ow() {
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
