/*
 * Answers questions about the current user's game type and VIP flag by reading the shared user
 * object from MyApplication.getCurrentUser(). setGameType changes that object in place and saves
 * it through AppPrefs, so later checks in the process see the new value.
 */
package com.elneren.app.access;

import android.content.Context;

import com.elneren.app.bean.User;
import com.elneren.app.module.MyApplication;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.util.ValidationUtil;

public class GameTypeUtils {
    public static boolean debugMode = false;

    public static boolean isLol(Context context) {
        return !ValidationUtil.isEmpty(getGameType(context)) && getGameType(context).equals("lol");
    }

    public static boolean isCsgo(Context context) {
        return !ValidationUtil.isEmpty(getGameType(context)) && getGameType(context).equals("csgo");
    }

    public static boolean isOw(Context context) {
        return !ValidationUtil.isEmpty(getGameType(context)) && getGameType(context).equals("ow");
    }

    public static boolean isDota2(Context context) {
        // Calling equals on the constant means a null game type just yields false.
        return "dota2".equals(getGameType(context));
    }

    /**
     * The game type as a query parameter, e.g. "game_type=csgo".
     */
    public static String getGameTypeParam(Context context) {
        return "game_type=" + getGameType(context);
    }

    public static boolean isOtherGame(Context context) {
        // Any type other than "lol", "csgo" or "ow" counts as another game, including "dota2" and
        // an empty value.
        return !isLol(context) && !isCsgo(context) && !isOw(context);
    }

    public static void setGameType(Context context, String type) {
        User user = MyApplication.getCurrentUser();
        // The shared user is changed before saving, so the in-memory value and the stored copy
        // match.
        user.setGametype(type);
        AppPrefs.saveUser(context, user);
    }

    public static String getGameType(Context context) {
        return MyApplication.getCurrentUser().getGametype();
    }

    public static boolean isVip() {
        return !ValidationUtil.isEmpty(MyApplication.getCurrentUser().getIs_vip()) && MyApplication.getCurrentUser().getIs_vip().equals("1");
    }

    public static String getPlatformCode(Context context) {
        String platform = null;
        // Gives "3" for csgo or any type outside lol, csgo and ow, and null for lol or ow.
        if (isOtherGame(context)) {
            platform = "3";
        } else if (isCsgo(context)) {
            platform = "3";
        }
        return platform;
    }

}
