/*
 * Holds a player's profile as a bean with no logic: ids, display names, avatar links, country
 * code, level, rank, and verification and follow flags. MatchPlayerInfoObj keeps two of these per
 * player, in account_info and steam_id_info, each filled on its own. Flag-like values such as
 * anonymous, has_account_info, is_followed and is_verified are strings rather than booleans.
 * Checks on them must compare text and handle null when the source leaves them out.
 */
package com.elneren.app.bean;

import com.elneren.app.bean.account.LevelInfoObj;
import com.elneren.app.bean.base.BaseObj;

public class PlayerInfoObj extends BaseObj {

    /**
     * Fixed serialization id; changing it breaks reading instances serialized before the change.
     */
    private static final long serialVersionUID = -2202507882827697925L;
    private String account_id;
    private String anonymous;
    private String avatar;
    /**
     * The three avatar fields are kept side by side, with no fallback between them when one is
     * empty.
     */
    private String avatar_url;
    private String avatar_url_full;
    private String has_account_info;
    /**
     * The only nested object here; it stays null unless the source supplies it, so callers must
     * check it before reading its members.
     */
    private LevelInfoObj level_info;
    private String loccountrycode;
    private String personaname;
    private String realname;
    /**
     * Stored separately from account_id; nothing here derives one from the other or keeps them
     * consistent.
     */
    private String steam_id;
    private String team_info;
    /**
     * Left as the received text; no date or number conversion happens here.
     */
    private String timecreated;
    private String verified_info;
    /**
     * Several name fields coexist (personaname, realname, verified_name, name), and no getter
     * chooses among them, so choosing one and falling back is left to the caller.
     */
    private String verified_name;
    private String mmr_desc;
    private String is_followed;
    private String is_verified;
    private String name;
    /**
     * The rank and its image link are independent strings; either may be set without the other.
     */
    private String leaderboard_rank;
    private String rank_img_url;

    public String getLeaderboard_rank() {
        return leaderboard_rank;
    }

    public void setLeaderboard_rank(String leaderboard_rank) {
        this.leaderboard_rank = leaderboard_rank;
    }

    public String getRank_img_url() {
        return rank_img_url;
    }

    public void setRank_img_url(String rank_img_url) {
        this.rank_img_url = rank_img_url;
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

    public String getAvatar_url_full() {
        return avatar_url_full;
    }

    public void setAvatar_url_full(String avatar_url_full) {
        this.avatar_url_full = avatar_url_full;
    }

    public String getHas_account_info() {
        return has_account_info;
    }

    public void setHas_account_info(String has_account_info) {
        this.has_account_info = has_account_info;
    }

    public LevelInfoObj getLevel_info() {
        return level_info;
    }

    public void setLevel_info(LevelInfoObj level_info) {
        this.level_info = level_info;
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

    public String getTeam_info() {
        return team_info;
    }

    public void setTeam_info(String team_info) {
        this.team_info = team_info;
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

    public String getMmr_desc() {
        return mmr_desc;
    }

    public void setMmr_desc(String mmr_desc) {
        this.mmr_desc = mmr_desc;
    }

    public String getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(String is_followed) {
        this.is_followed = is_followed;
    }

    public String getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
