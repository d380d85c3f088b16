/*
 * Carries a player's achievement summary and keeps the achieved and not-achieved entries as raw
 * strings until a list getter turns them into AchievementsInfoObjCsgo lists. Each list getter
 * passes its string to AppUtils.parseList with the element class and stores the result in a field.
 * Later calls return that same object without parsing again, so the strings must be set before the
 * first list call. The counts are stored separately and are not checked against the list sizes.
 */
package com.elneren.app.module.mecsgo.Objs;

import android.text.TextUtils;

import com.elneren.app.util.AppUtils;

import java.util.ArrayList;

public class PlayerAchievementsObjCsgo {
    private String achieved;
    private String achieved_count;
    private String all_achievements_count;
    private String headshot_rate;
    private String kd;
    private String kills;

    private String not_achieved;
    private String not_achieved_count;
    private String shots_accuracy;
    private String win_rate;

    /**
     * Cache for the parsed achieved string; it has no setter, so only getAchievedList fills it.
     */
    private ArrayList<AchievementsInfoObjCsgo> achievedList;
    private ArrayList<AchievementsInfoObjCsgo> not_achievedList;


    /**
     * Parses only when achieved is non-empty and nothing is cached yet. With achieved null or ""
     * this returns null, and a later setAchieved does not replace a list already built. If
     * parseList gives back null, the next call tries again.
     */
    public ArrayList<AchievementsInfoObjCsgo> getAchievedList() {
        if(!TextUtils.isEmpty(achieved)&&achievedList==null) {
            achievedList = (ArrayList<AchievementsInfoObjCsgo>) AppUtils.parseList(achieved, AchievementsInfoObjCsgo.class);
        }
        return achievedList;
    }

    public String getAchieved() {
        return achieved;
    }

    public void setAchieved(String achieved) {
        this.achieved = achieved;
    }

    public String getAchieved_count() {
        return achieved_count;
    }

    public void setAchieved_count(String achieved_count) {
        this.achieved_count = achieved_count;
    }

    public String getAll_achievements_count() {
        return all_achievements_count;
    }

    public void setAll_achievements_count(String all_achievements_count) {
        this.all_achievements_count = all_achievements_count;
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

    public String getNot_achieved_count() {
        return not_achieved_count;
    }

    public void setNot_achieved_count(String not_achieved_count) {
        this.not_achieved_count = not_achieved_count;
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

    public String getNot_achieved() {
        return not_achieved;
    }

    public void setNot_achieved(String not_achieved) {
        this.not_achieved = not_achieved;
    }

    /**
     * Follows the same rule as getAchievedList, applied to not_achieved and its own cache.
     */
    public ArrayList<AchievementsInfoObjCsgo> getNot_achievedList() {
        if(!TextUtils.isEmpty(not_achieved)&&not_achievedList==null){
            not_achievedList = (ArrayList<AchievementsInfoObjCsgo>) AppUtils.parseList(not_achieved, AchievementsInfoObjCsgo.class);
        }
        return not_achievedList;
    }
}
