/*
 * Application class that starts the app's services when the process starts. It keeps process-wide
 * state in static fields: the signed-in user, a bet count setting and the download manager.
 * onCreate sets instance first, so the static getters that need a Context can reach it. The
 * analytics tracker is created lazily on the first request.
 */
package com.elneren.app.module;

import android.app.Application;

import com.app.download.DownloadConfig;
import com.app.download.DownloadManager;
import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.video.IDCreate;
import com.elneren.app.util.BackupDomainManager;
import com.elneren.app.util.CrashHandler;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.maxplus.maxplus.R;

import cn.jpush.android.api.JPushInterface;

/**
 * The application class: holds the signed-in user, the analytics tracker and the download manager,
 * and sets the app's services going when the process starts.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private static User user;
    private static String max_bet_item_count_one_time;
    /**
     * Null until onCreate has run.
     */
    public static DownloadManager downloadMgr;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the user is loaded, because getCurrentUser reloads only when instance is
        // non-null.
        instance = this;
        AppPrefs.loadUser(this);
        CrashHandler.getInstance().init(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        JPushInterface.init(this);
        downloadMgr = DownloadManager.getInstance();
        // Download ids come from IDCreate rather than the library's default generator.
        downloadMgr.init(new DownloadConfig.Builder(this).setIdGenerator(new IDCreate()).build());
        BackupDomainManager.getInstance(this).init();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * The signed-in user (an empty one when nobody is signed in), loaded from the preferences the
     * first time it is asked for.
     */
    public static User getCurrentUser() {
        // Before onCreate has run, instance is null, and this returns whatever user holds, which
        // may be null.
        if (user == null && instance != null) {
            AppPrefs.loadUser(instance);
        }
        return user;
    }

    public static User getUser_2() {
        return getCurrentUser();
    }

    public static User getLoginUser() {
        return getCurrentUser();
    }

    public void setUser(User user) {
        MyApplication.user = user;
    }

    public static String getMax_bet_item_count_one_time() {
        return max_bet_item_count_one_time;
    }

    public static void setMax_bet_item_count_one_time(String count) {
        max_bet_item_count_one_time = count;
    }

    public synchronized Tracker getDefaultTracker() {
        // The method is synchronized, so concurrent first calls still build only one tracker from
        // the ga_tracking_id string.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }
}
