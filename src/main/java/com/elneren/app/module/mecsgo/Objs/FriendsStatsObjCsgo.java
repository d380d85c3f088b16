/*
 * Holds one player's aggregate statistics as plain text values, with a getter and setter per field
 * and no other logic. PlayerInfoObjCsgo keeps one of these in its stats field, so each friend
 * entry parsed by PlayerFriendsInfoObjCsgo or PlayerSummaryObjCsgo can carry these figures. Every
 * field, counts and rates included, is a String that nothing here parses or checks. Callers
 * therefore do their own conversion and get null for any value never set.
 */
package com.elneren.app.module.mecsgo.Objs;

public class FriendsStatsObjCsgo {
    private String fav_weapon_img_url;
    private String headshot_rate;                   //爆头率
    private String kd;
    private String kills;                           //总共击杀
    /**
     * last_match is a plain String here, whereas PlayerSummaryObjCsgo types its last_match field
     * as a MatchInfoObjCsgo object, so code reading both must not assume the same shape.
     */
    private String last_match;
    private String shots_accuracy;
    private String win_rate;                       //胜率
    /**
     * fav_weapon_id, fav_weapon_name and fav_weapon_img_url are set independently, so nothing here
     * keeps them describing the same weapon.
     */
    private String fav_weapon_id;

    private String fav_weapon_name;                  //最爱枪支名
    private String total_damage_done;                //总伤害
    private String total_money_earned;               //赚钱
    private String total_mvps;                       //MVP次数
    private String total_planted_bombs;              //安炸弹
    private String total_rescued_hostages;           //救人质
    private String total_time_played;                //游戏总时长

    public String getLast_match() {
        return last_match;
    }

    public void setLast_match(String last_match) {
        this.last_match = last_match;
    }

    public String getFav_weapon_img_url() {
        return fav_weapon_img_url;
    }

    public void setFav_weapon_img_url(String fav_weapon_img_url) {
        this.fav_weapon_img_url = fav_weapon_img_url;
    }

    /**
     * headshot_rate is returned exactly as stored; whether it carries a percent sign or is a
     * fraction depends on whatever set it.
     */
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

    public String getFav_weapon_id() {
        return fav_weapon_id;
    }

    public void setFav_weapon_id(String fav_weapon_id) {
        this.fav_weapon_id = fav_weapon_id;
    }

    public String getFav_weapon_name() {
        return fav_weapon_name;
    }

    public void setFav_weapon_name(String fav_weapon_name) {
        this.fav_weapon_name = fav_weapon_name;
    }

    public String getTotal_damage_done() {
        return total_damage_done;
    }

    public void setTotal_damage_done(String total_damage_done) {
        this.total_damage_done = total_damage_done;
    }

    public String getTotal_money_earned() {
        return total_money_earned;
    }

    public void setTotal_money_earned(String total_money_earned) {
        this.total_money_earned = total_money_earned;
    }

    public String getTotal_mvps() {
        return total_mvps;
    }

    public void setTotal_mvps(String total_mvps) {
        this.total_mvps = total_mvps;
    }

    public String getTotal_planted_bombs() {
        return total_planted_bombs;
    }

    public void setTotal_planted_bombs(String total_planted_bombs) {
        this.total_planted_bombs = total_planted_bombs;
    }

    public String getTotal_rescued_hostages() {
        return total_rescued_hostages;
    }

    public void setTotal_rescued_hostages(String total_rescued_hostages) {
        this.total_rescued_hostages = total_rescued_hostages;
    }

    /**
     * total_time_played is raw text with no unit conversion, so any formatting into hours or
     * minutes has to happen in the caller.
     */
    public String getTotal_time_played() {
        return total_time_played;
    }

    public void setTotal_time_played(String total_time_played) {
        this.total_time_played = total_time_played;
    }
}
