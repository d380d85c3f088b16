/*
 * Plain data holder for a hero rating, its change and its rank, all kept as strings with one
 * getter and setter each.
 */
package com.elneren.app.bean;

import com.elneren.app.bean.base.BaseObj;

/**
 * 类描述:(Hero Mmr)<br>
 */
public class HeroMmrObj extends BaseObj {
    // HERO_MMR_DELTA
    private String hero_mmr_delta;
    // MMR
    private String hero_mmr;
    //hero_mmr_rank
    private String hero_mmr_rank;

    /**
     * The delta is a String, so any sign or decimal point is whatever the source supplied; parse
     * it before comparing.
     */
    public String getHero_mmr_delta() {
        return hero_mmr_delta;
    }

    public void setHero_mmr_delta(String hero_mmr_delta) {
        this.hero_mmr_delta = hero_mmr_delta;
    }

    public String getHero_mmr() {
        return hero_mmr;
    }

    public void setHero_mmr(String hero_mmr) {
        this.hero_mmr = hero_mmr;
    }

    public String getHero_mmr_rank() {
        return hero_mmr_rank;
    }

    public void setHero_mmr_rank(String hero_mmr_rank) {
        this.hero_mmr_rank = hero_mmr_rank;
    }
}
