/*
 * Holds one trend point's average stats as strings, scaling the win rate to a percentage as it is
 * set and exposing win rate and kda as a two-item list.
 */
package com.elneren.app.module.meow.bean.meSummary;

import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayerStats {
    private String Damage_Blocked___Average;
    private String Damage_Done___Average;
    private String Healing_Done___Average;
    private String Score___Average;
    private String Win_Percentage;
    private String kda;

    public void setDamage_Blocked___Average(String value) {
        this.Damage_Blocked___Average = value;
    }
    public void setDamage_Done___Average(String value) {
        this.Damage_Done___Average = value;
    }
    public void setHealing_Done___Average(String value) {
        this.Healing_Done___Average = value;
    }
    public void setScore___Average(String value) {
        this.Score___Average = value;
    }
    /**
     * Stores the raw value, then replaces it with the fraction times 100 when it is non-empty, so
     * "0.5" becomes "50.0"; a non-numeric value throws NumberFormatException.
     */
    public void setWin_Percentage(String value) {
        this.Win_Percentage = value;
        if(!ValidationUtil.isEmpty(Win_Percentage)){
            Win_Percentage=Float.parseFloat(value)*100+"";
        }
    }
    public void setKda(String kda) {
        this.kda = kda;
    }

    public String getDamage_Blocked___Average() {
        return this.Damage_Blocked___Average;
    }
    public String getDamage_Done___Average() {
        return this.Damage_Done___Average;
    }
    public String getHealing_Done___Average() {
        return this.Healing_Done___Average;
    }
    public String getScore___Average() {
        return this.Score___Average;
    }
    public String getWin_Percentage() {
        return this.Win_Percentage;
    }

    public String getKda() {
        return kda;
    }
    private List<String> trendList;
    /**
     * Built once from the current win percentage and kda, in that order. Later setter calls do not
     * change the cached list, so the setters must run before the first call.
     */
    public synchronized List<String> getTrendList() {
        if(trendList==null){
            trendList=new ArrayList<>();
            trendList.add(Win_Percentage);
            trendList.add(kda);
        }
        return trendList;
    }
    public void parseAll(){
        getTrendList();
    }
}
