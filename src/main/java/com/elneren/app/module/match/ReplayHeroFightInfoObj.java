/*
 * Holds one hero's figures as strings (gold, experience, deaths, damage, buyback, joined), plus
 * two raw JSON strings, item_usage and skill_usage. The two list getters parse those strings into
 * ReplayUsageObj lists on first use and cache the result. Because the setters only replace the
 * string, a list already parsed is not rebuilt after a later setItem_usage or setSkill_usage.
 */
package com.elneren.app.module.match;

import android.text.TextUtils;

import com.elneren.app.util.AppUtils;

import java.util.ArrayList;

public class ReplayHeroFightInfoObj{

    private String total_gold;
    private String total_xp;
    private String dead;
    private String skill_usage;
    private String item_usage;
    private String hero_name;
    private String joined;
    private String total_damage;
    private String buyback;
    /**
     * Parse caches; null until a list getter runs with a non-empty source string.
     */
    private ArrayList<ReplayUsageObj> itemusageList;
    private ArrayList<ReplayUsageObj> skillageList;

    /**
     * Returns null while item_usage is null or empty. The cache test is itemusageList == null, so
     * a parse that returns null is repeated on the next call.
     */
    public ArrayList<ReplayUsageObj> getItemusageList() {
        if(!TextUtils.isEmpty(item_usage) && itemusageList == null){
            itemusageList = (ArrayList)AppUtils.parseList(item_usage,ReplayUsageObj.class);
        }
        return itemusageList;
    }



    /**
     * Same lazy parse-and-cache as getItemusageList, reading skill_usage into skillageList.
     */
    public ArrayList<ReplayUsageObj> getSkillusageList() {
        if(!TextUtils.isEmpty(skill_usage) && skillageList == null){
            skillageList = (ArrayList)AppUtils.parseList(skill_usage, ReplayUsageObj.class);
        }
        return skillageList;
    }

    public String getBuyback() {
        return buyback;
    }

    public void setBuyback(String buyback) {
        this.buyback = buyback;
    }

    public String getDead() {
        return dead;
    }

    public void setDead(String dead) {
        this.dead = dead;
    }

    public String getHero_name() {
        return hero_name;
    }

    public void setHero_name(String hero_name) {
        this.hero_name = hero_name;
    }

    public String getItem_usage() {
        return item_usage;
    }

    public void setItem_usage(String item_usage) {
        this.item_usage = item_usage;
    }

    public String getJoined() {
        return joined;
    }

    public void setJoined(String joined) {
        this.joined = joined;
    }

    public String getSkill_usage() {
        return skill_usage;
    }

    public void setSkill_usage(String skill_usage) {
        this.skill_usage = skill_usage;
    }

    public String getTotal_damage() {
        return total_damage;
    }

    public void setTotal_damage(String total_damage) {
        this.total_damage = total_damage;
    }

    public String getTotal_gold() {
        return total_gold;
    }

    public void setTotal_gold(String total_gold) {
        this.total_gold = total_gold;
    }

    public String getTotal_xp() {
        return total_xp;
    }

    public void setTotal_xp(String total_xp) {
        this.total_xp = total_xp;
    }
}
