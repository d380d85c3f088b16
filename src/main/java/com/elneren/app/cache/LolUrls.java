/*
 * Endpoint address constants for one game's player, match, account and listing APIs. They take
 * three shapes: strings ending in "?" that take a caller-built query, strings ending in "name="
 * that take one value appended directly, and String.format templates whose %s and %d slots are
 * filled in order. Most share one host, but the live, shopping, game-type and static endpoints sit
 * on other hosts, so no single base address covers them all.
 */
package com.elneren.app.cache;

public class LolUrls {
    /**
     * Ends in "?", so the caller supplies the whole query string.
     */
    public static final String ITEM_USE_RATE_LIST_URL = "http://api2.leaguestats.example/api/item/list/use_rate/?";
    public static final String HOME_DATA_URL = "http://api2.leaguestats.example/api/lol/data/home/?";
    public static final String ACCOUNT_BIND_LIST_URL = "http://api2.leaguestats.example/api/lol/account/bind_list/?";
    public static final String ACCOUNT_NAME_CARD_URL = "http://api2.leaguestats.example/api/lol/account/name_card/?max_id=";
    /**
     * A base address with no trailing slash or query, so a path appended to it needs its own
     * leading "/".
     */
    public static final String STATIC_API_URL = "http://static.leaguestats.example/api";
    public static final String ACCOUNT_HOME_URL = "http://api2.leaguestats.example/api/lol/account/home/?";
    public static final String BETS_SHOPPING_HOME_URL = "http://q.hubdata.example/api/bets/shopping/home/?";
    public static final String ACTIVITY_HOME_URL = "http://api2.leaguestats.example/api/lol/activity/home/?";
    public static final String FAQ_URL = "http://api2.leaguestats.example/api/lol/faq/?";

    /**
     * Fill with String.format(PLAYER_SUMMARY_URL, areaId, uid); in every area_id/uid template
     * here, the two %s slots take the area id first and the uid second.
     */
    public static final String PLAYER_SUMMARY_URL = "http://api2.leaguestats.example/ajax/player/summary/?area_id=%s&uid=%s";
    public static final String PLAYER_SUMMARY_RETRY_URL = "http://api2.leaguestats.example/ajax/player/summary/retry/?area_id=%s&uid=%s";
    public static final String PLAYER_INFO_URL = "http://api2.leaguestats.example/ajax/player/info/?area_id=%s&uid=%s";
    /**
     * Takes four arguments, two %s then two %d, so offset and limit must be integers (a String
     * there makes String.format throw IllegalFormatConversionException); for example, (areaId,
     * uid, 0, 20) yields "...&offset=0&limit=20".
     */
    public static final String PLAYER_MATCHES_URL = "http://api2.leaguestats.example/ajax/player/matches/?area_id=%s&uid=%s&offset=%d&limit=%d";
    public static final String PLAYER_HEROES_URL = "http://api2.leaguestats.example/ajax/player/heroes/?area_id=%s&uid=%s";
    public static final String PLAYER_PEAK_LIST_URL = "http://api2.leaguestats.example/ajax/player/peak_list/?area_id=%s&uid=%s";
    public static final String PLAYER_TEAMMATES_URL = "http://api2.leaguestats.example/ajax/player/teammates/?area_id=%s&uid=%s";
    /**
     * The search text is appended after q= exactly as given, with no encoding here.
     */
    public static final String SEARCH_URL = "http://api2.leaguestats.example/ajax/search/?q=";
    public static final String LIVE_TYPES_URL = "http://api2.hubdata.example/api/live/types/?";
    /**
     * Format the two %d slots first, then append the live type after the trailing live_type=, as
     * in String.format(LIVE_LIST_URL, 0, 20) + type; the "?&" start leaves an empty first
     * parameter before offset.
     */
    public static final String LIVE_LIST_URL = "http://api2.hubdata.example/api/live/list/?&offset=%d&limit=%d&live_type=";
    public static final String UPDATE_GAME_TYPE_URL = "http://api2.hubdata.example/api/account/update_game_type/?game_type=";
    /**
     * Same area_id-then-uid order as the player templates, while the unbind endpoint below takes a
     * plain query instead.
     */
    public static final String BIND_LOL_ID_URL = "http://api2.leaguestats.example/api/account/bind_lol_id/foreign/?area_id=%s&uid=%s";
    public static final String UNBIND_LOL_ID_URL = "http://api2.leaguestats.example/api/account/unbind_lol_id/foreign/?";

    public static final String MATCH_DETAIL_URL = "http://api2.leaguestats.example/ajax/match/detail/?area_id=%s&game_id=%s";
    /**
     * Unlike MATCH_DETAIL_URL and MATCH_TIMELINE_URL, this is not a template: it ends at area_id=,
     * so the caller concatenates the area and any further &-joined parameters.
     */
    public static final String MATCH_STATISTICS_URL = "http://api2.leaguestats.example/ajax/match/detail/statistics/?area_id=";
    public static final String MATCH_TIMELINE_URL = "http://api2.leaguestats.example/ajax/match/detail/timeline/?area_id=%s&game_id=%s";

    public static final String SERVER_LIST_URL = "http://api2.leaguestats.example/api/server/list/?";
    public static final String PLAYER_INPUT_DATA_URL = "http://api2.leaguestats.example/ajax/player/input_data/?";
    public static final String PLAYER_INPUT_STATE_URL = "http://api2.leaguestats.example/ajax/player/input_state/?";
    public static final String PLAYER_POWER_VALUE_WEB_URL = "http://api2.leaguestats.example/ajax/player/power_value_web/?area_id=%s&uid=%s";
    public static final String PLAYER_RUNES_MASTERIES_URL = "http://api2.leaguestats.example/ajax/player/runes_masteries/?area_id=%s&uid=%s";
    public static final String HERO_USE_RATE_LIST_URL = "http://api2.leaguestats.example/api/hero/list/use_rate/?";

    /**
     * The plain hero and item listings end in "?" like the use-rate listings, so each takes a
     * caller-built query.
     */
    public static final String HERO_LIST_URL = "http://api2.leaguestats.example/api/hero/list/?";

    public static final String ITEM_LIST_URL = "http://api2.leaguestats.example/api/item/list/?";
}
