package com.elneren.app.lolcsgo;

import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;

import org.robolectric.RuntimeEnvironment;

/** Small helpers of the lol and csgo tests: the user the app keeps. */
final class Games {

    private Games() {
    }

    /** Saves the user the way the app does after a login or a game switch. */
    static User user(String gameType, boolean signedIn, String areaId, String uid) {
        User user = new User();
        user.setGametype(gameType);
        user.setLoginFlag(signedIn);
        user.setArea_id(areaId);
        user.setUid(uid);
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }
}
