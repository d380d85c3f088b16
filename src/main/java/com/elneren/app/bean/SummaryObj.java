/*
 * Carries a set of text values under names such as solo, all, high, pro, solo_mmr and several
 * ladder_ variants, plus one nested PlayerMmrObjV2. Every accessor stores or returns its field as
 * is, so number formats, empty strings and nulls pass through unchanged for callers to handle.
 */
package com.elneren.app.bean;

import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.famousplayer.PlayerMmrObjV2;

public class SummaryObj extends BaseObj {

    /**
     * Version id for Java serialization; keeping it at 1L keeps instances written earlier
     * readable, and editing it breaks that.
     */
    private static final long serialVersionUID = 1L;
    private String solo;
    private String all;
    private String normal;
    private String high;
    private String very_high;
    private String pro;
    private String solo_mmr;
    private String solo_rank;
    private String rank_rate;
    /**
     * The only field that is not a String; the getter returns the stored reference itself rather
     * than a copy, so changes made through it show in this object.
     */
    private PlayerMmrObjV2 mmr_v2;
    /**
     * The four ladder_ fields mirror all, high, normal and very_high in name, but nothing in this
     * class links or derives one set from the other.
     */
    private String ladder_all;
    private String ladder_high;
    private String ladder_normal;
    private String ladder_very_high;

    /**
     * Accessors keep the underscored field names, so JavaBeans-style property names come out as
     * mmr_v2, rank_rate and so on.
     */
    public PlayerMmrObjV2 getMmr_v2() {
        return mmr_v2;
    }

    public void setMmr_v2(PlayerMmrObjV2 mmr_v2) {
        this.mmr_v2 = mmr_v2;
    }

    public String getRank_rate() {
        return rank_rate;
    }

    public void setRank_rate(String rank_rate) {
        this.rank_rate = rank_rate;
    }

    public String getSolo_mmr() {
        return solo_mmr;
    }

    public void setSolo_mmr(String solo_mmr) {
        this.solo_mmr = solo_mmr;
    }

    public String getSolo_rank() {
        return solo_rank;
    }

    public void setSolo_rank(String solo_rank) {
        this.solo_rank = solo_rank;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getVery_high() {
        return very_high;
    }

    public void setVery_high(String very_high) {
        this.very_high = very_high;
    }

    public String getPro() {
        return pro;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    public String getSolo() {
        return solo;
    }

    public void setSolo(String solo) {
        this.solo = solo;
    }

    public String getLadder_all() {
        return ladder_all;
    }

    public void setLadder_all(String ladder_all) {
        this.ladder_all = ladder_all;
    }

    public String getLadder_high() {
        return ladder_high;
    }

    public void setLadder_high(String ladder_high) {
        this.ladder_high = ladder_high;
    }

    public String getLadder_normal() {
        return ladder_normal;
    }

    public void setLadder_normal(String ladder_normal) {
        this.ladder_normal = ladder_normal;
    }

    public String getLadder_very_high() {
        return ladder_very_high;
    }

    public void setLadder_very_high(String ladder_very_high) {
        this.ladder_very_high = ladder_very_high;
    }

}
