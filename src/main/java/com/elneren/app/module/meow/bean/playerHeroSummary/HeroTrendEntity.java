/*
 * Holds one trend data point as strings (accuracy, damage/heal per match, score per match, mmr and
 * a time value) and lazily derives a display time and a list of chart values, caching both.
 */
package com.elneren.app.module.meow.bean.playerHeroSummary;

import com.elneren.app.module.meow.util.OwUtils;
import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;
import java.util.List;

public class HeroTrendEntity {
    private String mmr;
    private String damage_heal_per_match;
    private String accuracy;
    private String score_per_match;
    private String time;
    
    private String formatTime;
    private List<String> trendList;
    
    public HeroTrendEntity() {

    }
    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }
    public void setDamage_heal_per_match(String damage_heal_per_match) {
        this.damage_heal_per_match = damage_heal_per_match;
    }
    public void setMmr(String mmr) {
        this.mmr = mmr;
    }
    public void setScore_per_match(String score_per_match) {
        this.score_per_match = score_per_match;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getAccuracy() {
        return accuracy;
    }
    public String getDamage_heal_per_match() {
        return damage_heal_per_match;
    }
    public String getMmr() {
        return mmr;
    }
    public String getScore_per_match() {
        return score_per_match;
    }
    public String getTime() {
        return time;
    }
    /**
     * Built once under the instance lock. Accuracy is scaled by 100 and written as a float string,
     * so "0.5" becomes "50.0"; damage/heal and mmr follow as given. Accuracy must be numeric here
     * or parseFloat throws.
     */
    public synchronized List<String> getTrendList(){
        if(trendList == null){
            trendList = new ArrayList<String>();
            trendList.add(""+Float.parseFloat(accuracy)*100);
            trendList.add(damage_heal_per_match);
            trendList.add(mmr);
        }
        return trendList;
    }
    /**
     * Stays null while time is empty; once it is computed, a later setTime does not change it.
     */
    public String getFormatTime(){
        if(!ValidationUtil.isEmpty(time) && formatTime == null)
            formatTime = OwUtils.getTrendTime(time);
        return formatTime;
    }
    
    /**
     * Fills both caches ahead of use.
     */
    public void parseAll(){
        getFormatTime();
        getTrendList();
    }
}
