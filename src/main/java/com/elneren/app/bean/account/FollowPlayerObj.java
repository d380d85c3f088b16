/*
 * Describes one followed player as text fields (account and Steam ids, persona and real names,
 * avatar strings, country code, verification data and creation time) plus a nested LevelInfoObj.
 * Accessors only store and return values; the class does not decide which avatar field to show or
 * whether anonymous or has_account_info hide other data.
 */
package com.elneren.app.bean.account;

import com.elneren.app.bean.base.BaseObj;

public class FollowPlayerObj extends BaseObj {

    /**
     * avatar, avatar_url and avatar_url_full are three independent strings; setting one leaves the
     * others as they were, so a caller falling back between them must check each for null or
     * empty.
     */
    private String avatar;

    private String loccountrycode;

    private String account_id;

    private String realname;

    /**
     * anonymous and has_account_info are String flags, not booleans; readers compare text and must
     * handle null when the field was never set.
     */
    private String anonymous;

    private String personaname;

    private String has_account_info;

    private String verified_info;

    private String verified_name;

    private String avatar_url;

    private String avatar_url_full;

    private String steam_id;
    /**
     * timecreated is kept as text; conversion to a date or number, and handling of a malformed
     * value, happens outside this class.
     */
    private String timecreated;
    /**
     * Nested level data; null until set, so callers reading its fields should check it first.
     */
    private LevelInfoObj level_info;

    public LevelInfoObj getLevel_info() {
        return level_info;
    }

    public void setLevel_info(LevelInfoObj level_info) {
        this.level_info = level_info;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getHas_account_info() {
        return has_account_info;
    }

    public void setHas_account_info(String has_account_info) {
        this.has_account_info = has_account_info;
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

    public String getSteam_id() {
        return steam_id;
    }

    public void setSteam_id(String steam_id) {
        this.steam_id = steam_id;
    }

    public String getTimecreated() {
        return timecreated;
    }

    public void setTimecreated(String timecreated) {
        this.timecreated = timecreated;
    }

    public String getVerified_info() {
        return verified_info;
    }

    public void setVerified_info(String verified_info) {
        this.verified_info = verified_info;
    }

    public String getVerified_name() {
        return verified_name;
    }

    public void setVerified_name(String verified_name) {
        this.verified_name = verified_name;
    }

    public String getAvatar_url_full() {
        return avatar_url_full;
    }

    public void setAvatar_url_full(String avatar_url_full) {
        this.avatar_url_full = avatar_url_full;
    }

}
