/*
 * Endpoint address constants for one game's player stats, heroes, maps, account binding and news
 * pages, nearly all on one API host, with a separate news host. The first three are %s templates
 * that take the player and then the server through String.format; the rest are prefixes ending in
 * "?", in a single "name=" that awaits one appended value, or in a bare base path. OFFSET_PARAM
 * and LIMIT_PARAM supply &-prefixed paging pieces to append after a query.
 */
package com.elneren.app.cache;

public class OverwatchUrls {

    /**
     * Each of these three takes two %s arguments, player first and then server, as in
     * String.format(PLAYER_STATS_URL, player, server).
     */
    public static final String PLAYER_STATS_URL = "http://api2.hubdata.example/api/ow/player/stats/?player=%s&server=%s";
    public static final String PLAYER_STATS_HEROES_URL = "http://api2.hubdata.example/api/ow/player/stats/heros/?player=%s&server=%s";
    public static final String PLAYER_HERO_MMR_URL = "http://api2.hubdata.example/api/ow/player/hero_mmr/?player=%s&server=%s";

    /**
     * These end in "?", so the caller builds the full query, including the player and server,
     * itself.
     */
    public static final String PLAYER_STATS_HOME_URL = "http://api2.hubdata.example/api/ow/player/stats/home/?";
    public static final String PLAYER_STATS_HOMEV4_URL = "http://api2.hubdata.example/api/ow/player/stats/homev4/?";
    public static final String PLAYER_ACHIEVEMENTS_URL = "http://api2.hubdata.example/api/ow/player/stats/achivements/?";
    public static final String PLAYER_HEROES_BEST_URL = "http://api2.hubdata.example/api/ow/player/stats/heros_best/?";
    public static final String HERO_STATS_URL = "http://api2.hubdata.example/api/ow/player/hero/stats/?";
    public static final String HERO_STATSV3_URL = "http://api2.hubdata.example/api/ow/player/hero/statsv3/?";
    public static final String PLAYER_LATEST_DAY_STATS_URL = "http://api2.hubdata.example/api/ow/player/stats/latest_day_stats/?";

    public static final String ACCOUNT_FOLLOW_URL = "http://api2.hubdata.example/api/ow/account/follow/?";
    public static final String ACCOUNT_UNFOLLOW_URL = "http://api2.hubdata.example/api/ow/account/unfollow/?";


    public static final String PLAYER_UPDATE_STATS_URL = "http://api2.hubdata.example/api/ow/player/update_stats/?";
    /**
     * Ends at player=, so the player value is appended directly and any further parameters follow
     * with "&".
     */
    public static final String PLAYER_DAY_STATS_LIST_URL = "http://api2.hubdata.example/api/ow/player/stats/day_stats_list/?player=";
    /**
     * Ends in a slash with no "?", so a query added here must start with "?", unlike its
     * neighbours, which already end in one.
     */
    public static final String SCORE_FAQ_URL = "http://api2.hubdata.example/api/ow/account/score_faq/";
    public static final String DAILY_STATS_FAQ_URL = "http://api2.hubdata.example/api/ow/account/daily_stats_faq/?";

    public static final String PLAYER_INFO_FAQ_URL = "http://api2.hubdata.example/api/ow/player/info/faq/?";
    public static final String HERO_MMR_FAQ_URL = "http://api2.hubdata.example/api/ow/player/hero/mmr/faq/?";

    /**
     * Base paths with no trailing slash, so an appended path needs its own leading "/";
     * API_BASE_URL matches the prefix shared by the API constants in this class.
     */
    public static final String API_BASE_URL = "http://api2.hubdata.example/api/ow";
    public static final String NEWS_BASE_URL = "http://news2.hubdata.example/news/app/ow";

    /**
     * Both begin with "&", so they go after an existing query; for example, MAP_LIST_URL +
     * OFFSET_PARAM + 0 + LIMIT_PARAM + 20 ends in "?&offset=0&limit=20".
     */
    public static final String OFFSET_PARAM = "&offset=";
    public static final String LIMIT_PARAM = "&limit=";

    public static final String MAP_LIST_URL = "http://api2.hubdata.example/api/ow/map/list/?";
    public static final String MAP_DETAIL_URL = "http://api2.hubdata.example/api/ow/map/detail/?";


    public static final String HERO_STATS_LIST_URL = "http://api2.hubdata.example/api/ow/hero/stats_list/?";
    public static final String HERO_INFO_URL = "http://api2.hubdata.example/api/ow/hero/info/?";

    /**
     * Built on NEWS_BASE_URL rather than API_BASE_URL, so it lives on the news host.
     */
    public static final String GUIDE_URL = "http://news2.hubdata.example/news/app/ow/guide/?";

    public static final String HERO_TOP_PLAYER_URL = "http://api2.hubdata.example/api/ow/hero/top_player/?";

    public static final String HERO_PLAYER_RANK_URL = "http://api2.hubdata.example/api/ow/hero/player_rank/?";

    public static final String WALLPAPER_URL = "http://api2.hubdata.example/api/ow/others/wallpaper/?";


    /**
     * Takes the hero id appended right after id=, as HERO_STORY_URL below does.
     */
    public static final String HERO_SKINS_URL = "http://api2.hubdata.example/api/ow/hero/skins/?id=";


    public static final String HERO_STORY_URL = "http://api2.hubdata.example/api/ow/hero/story/?id=";

    public static final String LEADERBOARDS_URL = "http://api2.hubdata.example/api/ow/player/leaderboards/?";

    public static final String ACCOUNT_HOME_URL = "http://api2.hubdata.example/api/ow/account/home/?";

    /**
     * The query text goes straight after q= with no encoding here.
     */
    public static final String SEARCH_URL = "http://api2.hubdata.example/api/ow/others/search/?q=";

    /**
     * These end at player=, so the player value is appended directly and any further parameters
     * need a leading "&".
     */
    public static final String PLAYER_INFO_URL = "http://api2.hubdata.example/api/ow/player/info/?player=";

    public static final String ACCOUNT_BIND_URL = "http://api2.hubdata.example/api/ow/account/bind/?player=";

    public static final String ACCOUNT_BIND_LIST_URL = "http://api2.hubdata.example/api/ow/account/bind_list/?";

    public static final String ACCOUNT_UNBIND_URL = "http://api2.hubdata.example/api/ow/account/unbind/?";

    public static final String REFRESH_WAITING_LEN_URL = "http://api2.hubdata.example/api/ow/player/refresh_waiting_len/?";

    public static final String ACCOUNT_REFRESH_AND_BIND_URL = "http://api2.hubdata.example/api/ow/account/refresh_and_bind/?";

    public static final String PLAYER_REFRESH_STATS_URL = "http://api2.hubdata.example/api/ow/player/refresh_stats/?";

    public static final String PLAYER_EXIST_URL = "http://api2.hubdata.example/api/ow/player/exist/?player=";

    /**
     * Ends at hero=, waiting for a hero value appended directly.
     */
    public static final String HERO_STATS_AVG_URL = "http://api2.hubdata.example/api/ow/hero/stats_avg/?hero=";

}
