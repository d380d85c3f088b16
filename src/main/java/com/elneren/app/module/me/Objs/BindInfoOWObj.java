/*
 * Bundles a bound account's status and profile strings with three nested objects: the latest day's
 * best used hero, the latest day's summary min stats and the most used hero. Nested objects are
 * held by reference, so a getter returns the very instance that was set, and any of them is null
 * until set.
 */
package com.elneren.app.module.me.Objs;

import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.meow.bean.LatestBestHeroObj;
import com.elneren.app.module.meow.bean.meDailySummary.Latest_day_minstats;

public class BindInfoOWObj extends BaseObj {

    /**
     * is_binded is text rather than a boolean, so readers compare its string value; nothing here
     * interprets it.
     */
    private String is_binded;
    private String player;
    private String server;
    private String avatar;
    /**
     * The nested objects come from the meow bean package, so the daily best hero and day stats
     * share their types with that module.
     */
    private LatestBestHeroObj latest_day_best_used_hero;
    private Latest_day_minstats latest_day_summary_minstats;
    /**
     * Holds a MostPlayedHeroOWObj, whose fields are all strings as well.
     */
    private MostPlayedHeroOWObj most_used_hero;

    public String getIs_binded() {
        return is_binded;
    }

    public void setIs_binded(String is_binded) {
        this.is_binded = is_binded;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public LatestBestHeroObj getLatest_day_best_used_hero() {
        return latest_day_best_used_hero;
    }

    public void setLatest_day_best_used_hero(LatestBestHeroObj latest_day_best_used_hero) {
        this.latest_day_best_used_hero = latest_day_best_used_hero;
    }

    public Latest_day_minstats getLatest_day_summary_minstats() {
        return latest_day_summary_minstats;
    }

    public void setLatest_day_summary_minstats(Latest_day_minstats latest_day_summary_minstats) {
        this.latest_day_summary_minstats = latest_day_summary_minstats;
    }

    public MostPlayedHeroOWObj getMost_used_hero() {
        return most_used_hero;
    }

    public void setMost_used_hero(MostPlayedHeroOWObj most_used_hero) {
        this.most_used_hero = most_used_hero;
    }
}
