/*
 * Holds one set of power figures as strings and derives two six-entry lists from them for display.
 * getRadarList parses the six pv_ values to floats, and getRectList formats six raw values through
 * AppUtils. Each list is built on its first call while holding the instance lock, then returned
 * unchanged. Set every field a list needs before its first call, since the setters do not rebuild
 * a list that already exists.
 */
package com.elneren.app.bean;

import com.elneren.app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PowerObj {

    private String d;
    private String damage;
    private String gpm;
    private String kda;
    private String last_hits;
    private String match_count;
    private String pv_all;
    private String pv_damage;
    private String pv_deatch;
    private String pv_growth;
    private String pv_kda;
    private String pv_tower;
    private String win_rate;
    private String xpm;

    /**
     * Both caches start null and are filled by their getters; no setter touches them.
     */
    private List<Float> radarList;
    private List<String> rectList;

    public void setD(String d) {
        this.d = d;
    }

    public void setDamage(String damage) {
        this.damage = damage;
    }

    public void setGpm(String gpm) {
        this.gpm = gpm;
    }

    public void setKda(String kda) {
        this.kda = kda;
    }

    public void setLast_hits(String last_hits) {
        this.last_hits = last_hits;
    }

    public void setMatch_count(String match_count) {
        this.match_count = match_count;
    }

    public void setPv_all(String pv_all) {
        this.pv_all = pv_all;
    }

    public void setPv_damage(String pv_damage) {
        this.pv_damage = pv_damage;
    }

    public void setPv_deatch(String pv_deatch) {
        this.pv_deatch = pv_deatch;
    }

    public void setPv_growth(String pv_growth) {
        this.pv_growth = pv_growth;
    }

    public void setPv_kda(String pv_kda) {
        this.pv_kda = pv_kda;
    }

    public void setPv_tower(String pv_tower) {
        this.pv_tower = pv_tower;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    public void setXpm(String xpm) {
        this.xpm = xpm;
    }

    public String getD() {
        return d;
    }

    public String getDamage() {
        return damage;
    }

    public String getGpm() {
        return gpm;
    }

    public String getKda() {
        return kda;
    }

    public String getLast_hits() {
        return last_hits;
    }

    public String getMatch_count() {
        return match_count;
    }

    public String getPv_all() {
        return pv_all;
    }

    public String getPv_damage() {
        return pv_damage;
    }

    public String getPv_deatch() {
        return pv_deatch;
    }

    public String getPv_growth() {
        return pv_growth;
    }

    public String getPv_kda() {
        return pv_kda;
    }

    public String getPv_tower() {
        return pv_tower;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public String getXpm() {
        return xpm;
    }

    /**
     * The order is fixed: pv_all, pv_kda, pv_growth, pv_tower, pv_deatch, pv_damage, so index 4
     * holds pv_deatch. Float.parseFloat throws NullPointerException for an unset field and
     * NumberFormatException for text such as "" or "n/a", and the exception leaves this method.
     */
    public synchronized List<Float> getRadarList() {
        if (radarList == null) {
            radarList = new ArrayList<Float>();
            // For example, pv_all "72.5" becomes 72.5f at index 0.
            radarList.add(Float.parseFloat(pv_all));
            radarList.add(Float.parseFloat(pv_kda));
            radarList.add(Float.parseFloat(pv_growth));
            radarList.add(Float.parseFloat(pv_tower));
            radarList.add(Float.parseFloat(pv_deatch));
            radarList.add(Float.parseFloat(pv_damage));
        }
        return radarList;
    }

    /**
     * Entries follow match_count, kda, gpm, last_hits, damage, xpm. Only kda goes through
     * AppUtils.formatKda; the other five go through AppUtils.formatValue. Both list getters lock
     * on this object, so two threads cannot build the same list at once.
     */
    public synchronized List<String> getRectList() {
        if (rectList == null) {
            rectList = new ArrayList<String>();
            rectList.add(AppUtils.formatValue(match_count));
            rectList.add(AppUtils.formatKda(kda));
            rectList.add(AppUtils.formatValue(gpm));
            rectList.add(AppUtils.formatValue(last_hits));
            rectList.add(AppUtils.formatValue(damage));
            rectList.add(AppUtils.formatValue(xpm));
        }
        return rectList;
    }

}
