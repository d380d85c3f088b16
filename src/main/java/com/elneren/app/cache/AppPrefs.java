/*
 * Keeps the app's small persistent settings and the signed-in user's profile in Android
 * SharedPreferences, spread over several preference files: the default file for the first-launch
 * flag, debug switch, version code and last-chosen channels; an "enterflag" file for one-time
 * prompt flags; separate files for the domain list and the preferred domain; and a "USERINFO" file
 * that holds each user field as a string. Every writer uses apply(), so it returns at once and the
 * data reaches disk in the background. saveUser and loadUser also hand the User to the
 * MyApplication instance, so the in-memory user follows the stored one, and clearUser depends on
 * that order.
 */
package com.elneren.app.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elneren.app.bean.User;
import com.elneren.app.module.MyApplication;

import java.util.Map;

public class AppPrefs {

    // 第一次启动
    private static final String FIRST_LAUNCH_KEY = "First";

    // 第一次分享
    private static final String FIRST_SHARE_KEY = "FIRST_SHARE";

    // 第一次显示比赛详情引导
    private static final String FIRST_GUIDE_MATCH_DETAIL_KEY = "FIRST_GUIDE_MATCH_DETAIL";

    // 第一次竞猜提醒
    private static final String FIRST_BET_ALARM_KEY = "FIRST_BET_ALARM";

    // 域名列表
    private static final String DOMAIN_LIST_KEY = "DOMAIN_LIST";

    // 偏好域名
    private static final String PREFERRED_DOMAIN_KEY = "PREFERRED_DOMAIN";

    // 是否为debug模式
    private static final String DEBUG_KEY = "debug";

    /**
     * One-time hint flags kept in the "enterflag" file like the other first-* flags, and likewise
     * read as true until their setter stores false.
     */
    private static final String FIRST_WIFI_ALARM_WALLPAPER_OW_KEY = "FIRST_WIFI_ALARM_WALLPAPER_OW";

    private static final String FIRST_WIFI_ALARM_MAP_OW_KEY = "FIRST_WIFI_ALARM_MAP_OW";

    // 最近一次选择的频道
    private static String HISTORY_CHANNEL_KEY = "historyChannel";

    // 各游戏最近一次选择的频道
    private static String HISTORY_CHANNEL_LOL_KEY = "historyChannelLOL";
    private static String HISTORY_CHANNEL_OW_KEY = "historyChannelOW";

    /**
     * Resolves the app-wide default preference file, so the first-launch, debug, version-code and
     * channel-history keys all share one namespace there.
     */
    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setFirstLaunched(Context context, Boolean value) {
        getPrefs(context).edit().putBoolean(FIRST_LAUNCH_KEY, value).apply();
    }

    /**
     * Reads true when the flag was never written, so a fresh install counts as a first launch
     * until setFirstLaunched(context, false) is called; this flag lives in the default file, not
     * in "enterflag", so clearing one file does not reset the other.
     */
    public static Boolean isFirstLaunched(Context context) {
        return getPrefs(context).getBoolean(FIRST_LAUNCH_KEY, true);
    }

    /**
     * The isFirst* readers for the "enterflag" file all default to true, so a prompt counts as not
     * yet shown until its setter stores false.
     */
    public static void setFirstShare(Context context, Boolean value) {
        context.getSharedPreferences("enterflag", Context.MODE_PRIVATE).edit()
                .putBoolean(FIRST_SHARE_KEY, value).apply();
    }

    public static Boolean isFirstShare(Context context) {
        return context.getSharedPreferences("enterflag", Context.MODE_PRIVATE)
                .getBoolean(FIRST_SHARE_KEY, true);
    }

    public static void setFirstGuideMatchDetail(Context context, Boolean value) {
        context.getSharedPreferences("enterflag", Context.MODE_PRIVATE).edit()
                .putBoolean(FIRST_GUIDE_MATCH_DETAIL_KEY, value).apply();
    }

    public static Boolean isFirstGuideMatchDetail(Context context) {
        return context.getSharedPreferences("enterflag", Context.MODE_PRIVATE)
                .getBoolean(FIRST_GUIDE_MATCH_DETAIL_KEY, true);
    }

    public static void setFirstBetAlarm(Context context, Boolean value) {
        context.getSharedPreferences("enterflag", Context.MODE_PRIVATE).edit()
                .putBoolean(FIRST_BET_ALARM_KEY, value).apply();
    }

    public static Boolean isFirstBetAlarm(Context context) {
        return context.getSharedPreferences("enterflag", Context.MODE_PRIVATE)
                .getBoolean(FIRST_BET_ALARM_KEY, true);
    }

    /**
     * Each domain is its own key in the DOMAIN_LIST file, so putting an existing name replaces its
     * value instead of adding a second entry.
     */
    public static void putDomain(Context context, String domainName, String domainValue) {
        context.getSharedPreferences(DOMAIN_LIST_KEY, Context.MODE_PRIVATE).edit()
                .putString(domainName, domainValue)
                .apply();
    }

    /**
     * Returns every entry of that file through getAll(), or an empty map when nothing was put; the
     * unchecked cast assumes every value is a String, as putDomain writes, and the returned map
     * should be treated as read-only.
     */
    public static Map<String, String> getDomainList(Context context){
        return (Map<String, String>) context.getSharedPreferences(DOMAIN_LIST_KEY, Context.MODE_PRIVATE).getAll();
    }

    /**
     * PREFERRED_DOMAIN_KEY is used both as the file name and as the single key inside that file.
     */
    public static void setPreferredDomain(Context context, String preferredDomain) {
        context.getSharedPreferences(PREFERRED_DOMAIN_KEY, Context.MODE_PRIVATE).edit()
                .putString(PREFERRED_DOMAIN_KEY,preferredDomain)
                .apply();
    }

    /**
     * With nothing stored, this returns a built-in API base address on the same host that CsgoUrls
     * hard-codes.
     */
    public static String getPreferredDomain(Context context) {
        return context.getSharedPreferences(PREFERRED_DOMAIN_KEY, Context.MODE_PRIVATE)
                .getString(PREFERRED_DOMAIN_KEY, "http://api2.hubdata.example/api");
    }

    public static void setDebug(Context context, Boolean value) {
        getPrefs(context).edit().putBoolean(DEBUG_KEY, value).apply();
    }

    /**
     * Defaults to false, so debug behaviour stays off until setDebug stores true.
     */
    public static Boolean isDebug(Context context) {
        return getPrefs(context).getBoolean(DEBUG_KEY, false);
    }

    /**
     * 存储用户信息
     */
    public static void putUserInfo(Context context, String key, String value) {
        // Each call opens its own editor and applies one key, so saveUser's run of calls issues
        // one apply per field.
        SharedPreferences.Editor editor = context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 读取用户信息
     */
    public static String getUserInfo(Context context, String key) {
        SharedPreferences userSha = context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
        // A missing key reads as the empty string rather than null, which lets loadUser compare
        // loginFlag with "true" directly and leaves absent fields as "" on the rebuilt User.
        return userSha.getString(key, "");
    }

    public static void setVersionCode(Context context, int value) {
        // Stored under "v_code" in the default file; getVersionCode returns 0 when nothing has
        // been saved, so 0 means no code recorded yet.
        getPrefs(context).edit().putInt("v_code", value).apply();
    }

    public static int getVersionCode(Context context) {
        return getPrefs(context).getInt("v_code", 0);
    }

    /**
     * Writes each field into USERINFO under fixed keys that loadUser reads back, so a key renamed
     * here must be renamed there too; by Android's editor rules a null field value removes its
     * key, and it then reads back as "".
     */
    public static void saveUser(Context context, User user) {
        putUserInfo(context, "key", user.getPkey());
        putUserInfo(context, "headpic", user.getHead_pic());
        putUserInfo(context, "nickname", user.getNickName());
        putUserInfo(context, "telephoneNum", user.getTelephoneNum());
        putUserInfo(context, "webid", user.getWebid());
        putUserInfo(context, "facebookid", user.getFacebookid());
        putUserInfo(context, "auth_steam_id", user.getAuth_steam_id());
        putUserInfo(context, "maxid", user.getMaxid());
        putUserInfo(context, "userid", user.getUserid());
        putUserInfo(context, "sex", user.getSex());
        // Appending "" turns the boolean into the text "true" or "false", the exact text loadUser
        // tests for.
        putUserInfo(context, "loginFlag", user.isLoginFlag() + "");
        putUserInfo(context, "is_binded_steam_id", user.getIs_binded_steam_id());
        putUserInfo(context, "is_verified_steam_id", user.getIs_verified_steam_id());
        putUserInfo(context, "steam_id", user.getSteam_id());
        putUserInfo(context, "maxcoin", user.getMaxcoin());
        putUserInfo(context, "m_diamond", user.getM_diamond());

        putUserInfo(context, "gametype", user.getGametype());
        putUserInfo(context, "area_id", user.getArea_id());
        putUserInfo(context, "uid", user.getUid());
        putUserInfo(context, "exp", user.getExp());
        putUserInfo(context, "is_vip", user.getIs_vip());

        putUserInfo(context, "level", user.getLevel());
        putUserInfo(context, "max_exp", user.getMax_exp());
        putUserInfo(context, "vip_expire_time", user.getVip_expire_time());

        putUserInfo(context, "player", user.getPlayer());
        putUserInfo(context, "server", user.getServer());
        // The cast requires the application object to be a MyApplication; the in-memory user is
        // replaced only after every field has been queued for writing.
        MyApplication myApplication = (MyApplication) context.getApplicationContext();
        myApplication.setUser(user);
    }

    /**
     * Rebuilds a User from the same USERINFO keys that saveUser writes, and fields never saved
     * come back as "" rather than null; it also replaces the User held by MyApplication, so it is
     * not a pure read.
     */
    public static User loadUser(Context context) {
        String key = getUserInfo(context, "key");
        String headpic = getUserInfo(context, "headpic");
        String nickname = getUserInfo(context, "nickname");
        String telephoneNum = getUserInfo(context, "telephoneNum");
        String webid = getUserInfo(context, "webid");
        String facebookid = getUserInfo(context, "facebookid");
        String auth_steam_id = getUserInfo(context, "auth_steam_id");
        String maxid = getUserInfo(context, "maxid");
        String userid = getUserInfo(context, "userid");
        String sex = getUserInfo(context, "sex");
        String loginFlag = getUserInfo(context, "loginFlag");
        String is_binded_steam_id = getUserInfo(context, "is_binded_steam_id");
        String is_verified_steam_id = getUserInfo(context, "is_verified_steam_id");
        String steam_id = getUserInfo(context, "steam_id");
        String maxcoin = getUserInfo(context, "maxcoin");
        String m_diamond = getUserInfo(context, "m_diamond");

        String gametype = getUserInfo(context, "gametype");
        String area_id = getUserInfo(context, "area_id");
        String uid = getUserInfo(context, "uid");
        String exp = getUserInfo(context, "exp");
        String is_vip = getUserInfo(context, "is_vip");

        String level = getUserInfo(context, "level");
        String max_exp = getUserInfo(context, "max_exp");
        String vip_expire_time = getUserInfo(context, "vip_expire_time");

        String player = getUserInfo(context, "player");
        String server = getUserInfo(context, "server");


        User user = new User();
        user.setPkey(key);
        user.setHead_pic(headpic);
        user.setNickName(nickname);
        user.setWebid(webid);
        user.setFacebookid(facebookid);
        user.setAuth_steam_id(auth_steam_id);
        user.setTelephoneNum(telephoneNum);
        user.setUserid(userid);
        user.setSex(sex);
        user.setMaxid(maxid);
        user.setIs_binded_steam_id(is_binded_steam_id);
        user.setIs_verified_steam_id(is_verified_steam_id);
        user.setSteam_id(steam_id);
        user.setMaxcoin(maxcoin);
        user.setM_diamond(m_diamond);

        user.setGametype(gametype);
        user.setArea_id(area_id);
        user.setUid(uid);
        user.setExp(exp);
        user.setIs_vip(is_vip);

        user.setLevel(level);
        user.setMax_exp(max_exp);
        user.setVip_expire_time(vip_expire_time);

        user.setPlayer(player);
        user.setServer(server);

        // Only the exact text "true" sets the flag: a stored "false", a missing key read as "", or
        // any other text all give false.
        if ("true".equals(loginFlag)) {
            user.setLoginFlag(true);
        } else {
            user.setLoginFlag(false);
        }
        MyApplication myApplication = (MyApplication) context.getApplicationContext();
        myApplication.setUser(user);
        return user;
    }

    // 清除用户信息
    public static void clearUser(Context context, User user) {
        User emptyUser = new User();
        // Saving a fresh User overwrites each USERINFO key, or removes it where the field is null,
        // but saveUser also sets that empty User on MyApplication, so the setUser(null) below must
        // come after it to leave no user in memory.
        AppPrefs.saveUser(context, emptyUser);
        MyApplication myApplication = (MyApplication) context.getApplicationContext();
        myApplication.setUser(null);
    }

    /**
     * Generic string store for any named preference file; getPrefValue returns "" when the file or
     * key holds no value, matching getUserInfo.
     */
    public static void putPrefValue(Context context, String prefName, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getPrefValue(Context context, String prefName, String key) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    /**
     * The channel-history accessors take no Context and go through MyApplication.getInstance(), so
     * they depend on that instance being available; each game-specific key is kept apart from the
     * general one, and the getters return null, not "", when nothing is stored.
     */
    public static void setHistoryChannel(String historyChannel) {
        getPrefs(MyApplication.getInstance()).edit().putString(HISTORY_CHANNEL_KEY, historyChannel).apply();
    }

    public static String getHistoryChannel() {
        return getPrefs(MyApplication.getInstance()).getString(HISTORY_CHANNEL_KEY, null);
    }

    public static void setHistoryChannelLol(String historyChannel) {
        getPrefs(MyApplication.getInstance()).edit().putString(HISTORY_CHANNEL_LOL_KEY, historyChannel).apply();
    }

    public static String getHistoryChannelLol() {
        return getPrefs(MyApplication.getInstance()).getString(HISTORY_CHANNEL_LOL_KEY, null);
    }

    public static void setHistoryChannelOw(String historyChannel) {
        getPrefs(MyApplication.getInstance()).edit().putString(HISTORY_CHANNEL_OW_KEY, historyChannel).apply();
    }

    public static String getHistoryChannelOw() {
        return getPrefs(MyApplication.getInstance()).getString(HISTORY_CHANNEL_OW_KEY, null);
    }

    /**
     * Same one-time pattern as the other "enterflag" flags: true until the matching setter stores
     * false.
     */
    public static void setFirstWifiAlarmWallpaperOw(Context context, Boolean value) {
        context.getSharedPreferences("enterflag", Context.MODE_PRIVATE).edit()
                .putBoolean(FIRST_WIFI_ALARM_WALLPAPER_OW_KEY, value).apply();
    }

    public static Boolean isFirstWifiAlarmWallpaperOw(Context context) {
        return context.getSharedPreferences("enterflag", Context.MODE_PRIVATE)
                .getBoolean(FIRST_WIFI_ALARM_WALLPAPER_OW_KEY, true);
    }

    public static void setFirstWifiAlarmMapOw(Context context, Boolean value) {
        context.getSharedPreferences("enterflag", Context.MODE_PRIVATE).edit()
                .putBoolean(FIRST_WIFI_ALARM_MAP_OW_KEY, value).apply();
    }

    public static Boolean isFirstWifiAlarmMapOw(Context context) {
        return context.getSharedPreferences("enterflag", Context.MODE_PRIVATE)
                .getBoolean(FIRST_WIFI_ALARM_MAP_OW_KEY, true);
    }
}
