/*
 * Holds a player's headline rates plus a friends string that getFriendList turns, on first use,
 * into a list of PlayerInfoObjCsgo entries through AppUtils.parseList. The parsed list is cached
 * in friendList, so it reflects whatever friends held at that first successful call.
 */
package com.elneren.app.module.mecsgo.Objs;

import android.text.TextUtils;

import com.elneren.app.util.AppUtils;

import java.util.ArrayList;

public class PlayerFriendsInfoObjCsgo {
    private String friends;
    private String headshot_rate;
    private String kd;
    private String kills;
    private String shots_accuracy;
    private String win_rate;

    private ArrayList<PlayerInfoObjCsgo> friendList;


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

    public String getShots_accuracy() {
        return shots_accuracy;
    }

    public void setShots_accuracy(String shots_accuracy) {
        this.shots_accuracy = shots_accuracy;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    /**
     * A null or empty friends string yields null rather than an empty list, so callers must check
     * before iterating. Calling setFriends after a list was built leaves the old list in place.
     */
    public ArrayList<PlayerInfoObjCsgo> getFriendList() {
        if(!TextUtils.isEmpty(friends)&&friendList==null) {
            friendList = (ArrayList<PlayerInfoObjCsgo>) AppUtils.parseList(friends, PlayerInfoObjCsgo.class);
        }
        return friendList;
    }
}
