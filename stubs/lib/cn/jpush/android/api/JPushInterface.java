package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's JPushInterface: lets the app's calls run; it registers nothing with
 * a push service, so no push message ever arrives.
 */
public class JPushInterface {

    public static void init(Context context) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
