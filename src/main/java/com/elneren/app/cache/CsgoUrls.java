/*
 * Fixed endpoint addresses for one game's player, map, weapon and account APIs, on the same host
 * as the default preferred domain in AppPrefs. None of them is a format template: each ends either
 * in "?" or in a parameter such as steam_id=, id= or max_id=, whose value the caller appends. The
 * host is written into every string, so changing the stored preferred domain leaves these
 * unchanged.
 */
package com.elneren.app.cache;

public class CsgoUrls {
    /**
     * Player endpoints end at steam_id=, so the id is appended directly, for example
     * PLAYER_INFO_URL + id.
     */
    public static final String PLAYER_INFO_URL = "http://api2.hubdata.example/api/csgo/player/info/?steam_id=";
    public static final String PLAYER_OVERVIEW_URL = "http://api2.hubdata.example/api/csgo/player/overview/?steam_id=";
    public static final String PLAYER_ACHIEVEMENTS_OVERVIEW_URL = "http://api2.hubdata.example/api/csgo/player/achievements/overview/?steam_id=";
    public static final String PLAYER_MAPS_URL = "http://api2.hubdata.example/api/csgo/player/maps/?steam_id=";
    public static final String PLAYER_WEAPONS_URL = "http://api2.hubdata.example/api/csgo/player/weapons/?steam_id=";
    public static final String PLAYER_ACHIEVEMENTS_FINISHED_URL = "http://api2.hubdata.example/api/csgo/player/achievements/finished/?steam_id=";
    public static final String PLAYER_ACHIEVEMENTS_UNFINISHED_URL = "http://api2.hubdata.example/api/csgo/player/achievements/unfinished/?steam_id=";
    public static final String PLAYER_STEAM_FRIENDS_URL = "http://api2.hubdata.example/api/csgo/player/steam_friends/?steam_id=";
    /**
     * These end in "?" and take a query string that the caller builds.
     */
    public static final String MAP_LIST_URL = "http://api2.hubdata.example/api/csgo/map/list_v2/?";
    /**
     * Detail lookups end at id=, so the item's id is appended straight after it.
     */
    public static final String MAP_DETAIL_URL = "http://api2.hubdata.example/api/csgo/map/detail/?id=";
    public static final String MAP_TEACH_URL = "http://api2.hubdata.example/api/csgo/map/map_teach/?";
    public static final String MAP_TEACH_DETAIL_URL = "http://api2.hubdata.example/api/csgo/map/teach_detail/?";
    public static final String WEAPON_LIST_URL = "http://api2.hubdata.example/api/csgo/weapon/list/?";
    public static final String WEAPON_DETAIL_URL = "http://api2.hubdata.example/api/csgo/weapon/detail/?id=";
    public static final String ACCOUNT_FOLLOW_URL = "http://api2.hubdata.example/api/csgo/account/follow/?steam_id=";
    public static final String ACCOUNT_UNFOLLOW_URL = "http://api2.hubdata.example/api/csgo/account/unfollow/?steam_id=";
    public static final String PLAYER_POWER_VALUE_URL = "http://api2.hubdata.example/api/csgo/player/power_value/?steam_id=";
    /**
     * Unlike its neighbours, this one takes a max_id value rather than a steam_id.
     */
    public static final String ACCOUNT_NAME_CARD_URL = "http://api2.hubdata.example/api/csgo/account/name_card/?max_id=";
    /**
     * These also end at steam_id=, so any second parameter has to follow the id with its own "&".
     */
    public static final String PLAYER_MAP_DETAIL_URL = "http://api2.hubdata.example/api/csgo/player/map/detail/?steam_id=";
    public static final String PLAYER_WEAPON_DETAIL_URL = "http://api2.hubdata.example/api/csgo/player/weapon/detail/?steam_id=";
}
