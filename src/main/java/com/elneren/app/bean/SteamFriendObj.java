/*
 * Holds one friend entry's profile data: three avatar fields, identifiers, names, a country code,
 * relationship and binding flags, plus a nested LevelInfoObj. Every value is kept exactly as set,
 * and no accessor converts or checks it. Flags such as is_not_binded are Strings, so callers
 * compare text rather than test a boolean.
 */
package com.elneren.app.bean;

import com.elneren.app.bean.account.LevelInfoObj;
import com.elneren.app.bean.base.BaseObj;

public class SteamFriendObj extends BaseObj {

    private String avatar;
    private String avatar_full;
    private String avatar_medium;
    private String friends_steam_id;
    /**
     * Kept as text; no date parsing happens here.
     */
    private String friend_since;
    //还没被绑定
    private String is_not_binded;

    private String loccountrycode;

    private String personaname;

    private String realname;
    //好友
    private String relationship;

    /**
     * As a String every digit survives: 9007199254740993 stays exact as text but becomes
     * 9007199254740992 once parsed as a double.
     */
    private String steam_id_64;

    private String verified_name;

    /**
     * Returned as the same reference that was set, so changes made through it show up in this
     * entry.
     */
    private LevelInfoObj level_info;

    public LevelInfoObj getLevel_info() {
        return level_info;
    }

    public void setLevel_info(LevelInfoObj level_info) {
        this.level_info = level_info;
    }

    private String is_binded;

    public String getFriend_since() {
        return friend_since;
    }

    public void setFriend_since(String friend_since) {
        this.friend_since = friend_since;
    }

    /**
     * These accessors read and write the avatar field but are named avata. A tool that derives
     * property names from getters and setters therefore sees a property called avata, not avatar,
     * while avatar_full and avatar_medium keep matching names.
     */
    public String getAvata() {
        return avatar;
    }

    public void setAvata(String avata) {
        this.avatar = avata;
    }

    public String getAvatar_full() {
        return avatar_full;
    }

    public void setAvatar_full(String avatar_full) {
        this.avatar_full = avatar_full;
    }

    public String getAvatar_medium() {
        return avatar_medium;
    }

    public void setAvatar_medium(String avatar_medium) {
        this.avatar_medium = avatar_medium;
    }

    public String getFriends_steam_id() {
        return friends_steam_id;
    }

    public void setFriends_steam_id(String friends_steam_id) {
        this.friends_steam_id = friends_steam_id;
    }

    public String getIs_not_binded() {
        return is_not_binded;
    }

    public void setIs_not_binded(String is_not_binded) {
        this.is_not_binded = is_not_binded;
    }

    public String getLoccountrycode() {
        return loccountrycode;
    }

    public void setLoccountrycode(String loccountrycode) {
        this.loccountrycode = loccountrycode;
    }

    public String getPersonaname() {
        return personaname;
    }

    public void setPersonaname(String personaname) {
        this.personaname = personaname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getSteam_id_64() {
        return steam_id_64;
    }

    public void setSteam_id_64(String steam_id_64) {
        this.steam_id_64 = steam_id_64;
    }

    public String getVerified_name() {
        return verified_name;
    }

    public void setVerified_name(String verified_name) {
        this.verified_name = verified_name;
    }


}
