/*
 * Holds one set of performance figures as strings and builds chart-ready lists from them on first
 * request. Each list getter fills its cache field once from the current string fields and returns
 * that same list afterwards, so the strings must be final before the first call. getRadarList and
 * getRadarDesList read the six pv_ fields in the same order, so index i in both lists describes
 * the same axis. The list setters overwrite a cache, and setting null makes the next getter
 * rebuild from the fields.
 */
package com.elneren.app.module.me.Objs;

import com.elneren.app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PowerObj {
    private String match_count;
    private String kda;
    private String gpm;
    private String last_hits;
    private String damage;
    private String xpm;
    private String pv_all;
    private String pv_kda;
    private String pv_growth;
    private String pv_tower;
    private String pv_deatch;
    private String pv_damage;

    /**
     * Cached display values for six summary stats in the fixed order match_count, kda, gpm,
     * last_hits, damage, xpm; readers depend on that index order.
     */
    private List<String> recList;
    /**
     * Numeric radar values; each index lines up with the same index in radarDesList.
     */
    private List<Float> radarList;
    private List<String> radarDesList;

    private String d;
    private String win_rate;
    private List<String> barList;

    public List<String> getRecList() {
        if (recList == null) {
            recList = new ArrayList<>();
            recList.add(AppUtils.formatInteger(match_count));
            // kda goes through formatDecimal while the other five values use formatInteger.
            recList.add(AppUtils.formatDecimal(kda));
            recList.add(AppUtils.formatInteger(gpm));
            recList.add(AppUtils.formatInteger(last_hits));
            recList.add(AppUtils.formatInteger(damage));
            recList.add(AppUtils.formatInteger(xpm));
        }
        return recList;
    }

    public List<Float> getRadarList() {
        if (radarList == null) {
            // radarList is assigned before the fields are parsed, so if a parse throws, the next
            // call returns the partly filled list instead of trying again.
            radarList = new ArrayList<>();
            // Float.parseFloat throws on null or non-numeric text, so every pv_ field must hold a
            // number before the first call; for example, pv_all "72.5" becomes 72.5f at index 0.
            radarList.add(Float.parseFloat(pv_all));
            radarList.add(Float.parseFloat(pv_kda));
            radarList.add(Float.parseFloat(pv_growth));
            radarList.add(Float.parseFloat(pv_tower));
            radarList.add(Float.parseFloat(pv_deatch));
            radarList.add(Float.parseFloat(pv_damage));
        }
        return radarList;
    }

    public void setRadarList(List<Float> radarList) {
        this.radarList = radarList;
    }

    public List<String> getBarList() {
        if (barList == null) {
            barList = new ArrayList<>();
            // d and win_rate are stored unformatted, in that order, at indexes 0 and 1.
            barList.add(d);
            barList.add(win_rate);
        }
        return barList;
    }

    public void setBarList(List<String> barList) {
        this.barList = barList;
    }

    public List<String> getRadarDesList() {
        if (radarDesList == null) {
            radarDesList = new ArrayList<>();
            // Same six fields in the same order as getRadarList, but turned into text labels
            // through AppUtils.formatDecimal, so no parsing can throw here.
            radarDesList.add(AppUtils.formatDecimal(pv_all));
            radarDesList.add(AppUtils.formatDecimal(pv_kda));
            radarDesList.add(AppUtils.formatDecimal(pv_growth));
            radarDesList.add(AppUtils.formatDecimal(pv_tower));
            radarDesList.add(AppUtils.formatDecimal(pv_deatch));
            radarDesList.add(AppUtils.formatDecimal(pv_damage));
        }
        return radarDesList;
    }

    public void setRadarDesList(List<String> radarDesList) {
        this.radarDesList = radarDesList;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getDamage() {
        return damage;
    }

    public void setDamage(String damage) {
        this.damage = damage;
    }

    public String getGpm() {
        return gpm;
    }

    public void setGpm(String gpm) {
        this.gpm = gpm;
    }

    public String getKda() {
        return kda;
    }

    public void setKda(String kda) {
        this.kda = kda;
    }

    public String getLast_hits() {
        return last_hits;
    }

    public void setLast_hits(String last_hits) {
        this.last_hits = last_hits;
    }

    public String getMatch_count() {
        return match_count;
    }

    public void setMatch_count(String match_count) {
        this.match_count = match_count;
    }

    public String getPv_all() {
        return pv_all;
    }

    public void setPv_all(String pv_all) {
        this.pv_all = pv_all;
    }

    public String getPv_damage() {
        return pv_damage;
    }

    public void setPv_damage(String pv_damage) {
        this.pv_damage = pv_damage;
    }

    public String getPv_deatch() {
        return pv_deatch;
    }

    public void setPv_deatch(String pv_deatch) {
        this.pv_deatch = pv_deatch;
    }

    public String getPv_growth() {
        return pv_growth;
    }

    public void setPv_growth(String pv_growth) {
        this.pv_growth = pv_growth;
    }

    public String getPv_kda() {
        return pv_kda;
    }

    public void setPv_kda(String pv_kda) {
        this.pv_kda = pv_kda;
    }

    public String getPv_tower() {
        return pv_tower;
    }

    public void setPv_tower(String pv_tower) {
        this.pv_tower = pv_tower;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    public String getXpm() {
        return xpm;
    }

    public void setXpm(String xpm) {
        this.xpm = xpm;
    }
}
