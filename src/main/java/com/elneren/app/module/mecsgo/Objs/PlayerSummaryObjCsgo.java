/*
 * Gathers a player's overview: headline rates, the last match as a nested MatchInfoObjCsgo, and
 * three raw strings for friends, maps and weapons. Each raw string has a list getter that parses
 * it once through AppUtils.parseList into its element type and caches the result. The weapon list
 * is the kind WeaponInfoListAdapter displays. The three caches are independent, so parsing one
 * list never touches the others.
 */
package com.elneren.app.module.mecsgo.Objs;

import android.text.TextUtils;

import com.elneren.app.util.AppUtils;

import java.util.ArrayList;

public class PlayerSummaryObjCsgo {
    private String friends;
    private String headshot_rate;
    private String kd;
    private String kills;
    private MatchInfoObjCsgo last_match;
    private String maps;
    private String shots_accuracy;
    private String weapons;
    private String win_rate;

    /**
     * Caches filled only by the matching getters; none has a setter, so each holds what its raw
     * string contained at the first successful parse.
     */
    private ArrayList<PlayerInfoObjCsgo> friendList;
    private ArrayList<PlayerMapInfoObjCsgo> mapList;
    private ArrayList<PlayerWeaponInfoObjCsgo> weaponList;

    public String getFriends() {
        return friends;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }

    public String getHeadshot_rate() {
        return headshot_rate;
    }

    public void setHeadshot_rate(String headshot_rate) {
        this.headshot_rate = headshot_rate;
    }

    public String getKd() {
        return kd;
    }

    public void setKd(String kd) {
        this.kd = kd;
    }

    public String getKills() {
        return kills;
    }

    public void setKills(String kills) {
        this.kills = kills;
    }

    public MatchInfoObjCsgo getLast_match() {
        return last_match;
    }

    public void setLast_match(MatchInfoObjCsgo last_match) {
        this.last_match = last_match;
    }

    public String getMaps() {
        return maps;
    }

    public void setMaps(String maps) {
        this.maps = maps;
    }

    public String getShots_accuracy() {
        return shots_accuracy;
    }

    public void setShots_accuracy(String shots_accuracy) {
        this.shots_accuracy = shots_accuracy;
    }

    public String getWeapons() {
        return weapons;
    }

    public void setWeapons(String weapons) {
        this.weapons = weapons;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    public ArrayList<PlayerInfoObjCsgo> getFriendList() {
        if(!TextUtils.isEmpty(friends)&&friendList==null) {
            friendList = (ArrayList<PlayerInfoObjCsgo>) AppUtils.parseList(friends, PlayerInfoObjCsgo.class);
        }
        return friendList;
    }

    public ArrayList<PlayerMapInfoObjCsgo> getMapList() {
        if(!TextUtils.isEmpty(maps)&&mapList==null) {
            mapList = (ArrayList<PlayerMapInfoObjCsgo>) AppUtils.parseList(maps, PlayerMapInfoObjCsgo.class);
        }
        return mapList;
    }

    /**
     * With weapons null or "" this returns null, which WeaponInfoListAdapter.refreshList ignores,
     * so the adapter keeps whatever rows it showed before.
     */
    public ArrayList<PlayerWeaponInfoObjCsgo> getWeaponList() {
        if(!TextUtils.isEmpty(weapons)&&weaponList==null) {
            weaponList = (ArrayList<PlayerWeaponInfoObjCsgo>) AppUtils.parseList(weapons, PlayerWeaponInfoObjCsgo.class);
        }
        return weaponList;
    }
}
