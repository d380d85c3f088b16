/*
 * Holds ten string fields about one hero, with a getter and a setter each and no logic of its own;
 * BindInfoOWObj carries one of these as most_used_hero. Every value is kept exactly as set, so
 * formatting and number parsing are left to the reader.
 */
package com.elneren.app.module.me.Objs;

import com.elneren.app.bean.base.BaseObj;

public class MostPlayedHeroOWObj extends BaseObj {

    private String hero;
    private String name;
    /**
     * Stored unchanged; nothing here checks that it forms a loadable image address.
     */
    private String bg_img;
    private String time_cost;
    /**
     * win_rate, kda and mmr are text, so numeric comparison or formatting requires parsing first,
     * with a null or empty value handled by the caller.
     */
    private String win_rate;
    private String kda;
    private String mmr;
    /**
     * gold, silver and bronze are three separate strings; nothing here combines, totals or checks
     * them.
     */
    private String gold;
    private String silver;
    private String bronze;

    public String getHero() {
        return hero;
    }

    public void setHero(String hero) {
        this.hero = hero;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public String getTime_cost() {
        return time_cost;
    }

    public void setTime_cost(String time_cost) {
        this.time_cost = time_cost;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    public String getKda() {
        return kda;
    }

    public void setKda(String kda) {
        this.kda = kda;
    }

    public String getMmr() {
        return mmr;
    }

    public void setMmr(String mmr) {
        this.mmr = mmr;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getSilver() {
        return silver;
    }

    public void setSilver(String silver) {
        this.silver = silver;
    }

    public String getBronze() {
        return bronze;
    }

    public void setBronze(String bronze) {
        this.bronze = bronze;
    }
}
