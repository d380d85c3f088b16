/*
 * Carries one hero card: hero_id, hero_img, kda, match_count, mmr, mmr_rank and win_rate as text,
 * plus a nested HeroInfoObj. Accessors pass values through unchanged.
 */
package com.elneren.app.bean.account;

import com.elneren.app.bean.HeroInfoObj;

public class HeroCardObj {
    private String hero_id;
    /**
     * hero_img and hero_info both exist with no link between them here; setting one does not fill
     * or update the other.
     */
    private String hero_img;
    private String kda;
    private String match_count;
    /**
     * mmr and mmr_rank are Strings, so ordering or comparing them numerically needs parsing and a
     * null or empty check first.
     */
    private String mmr;
    private String mmr_rank;
    private String win_rate;
    private HeroInfoObj hero_info;

    public String getHero_id() {
        return hero_id;
    }

    public void setHero_id(String hero_id) {
        this.hero_id = hero_id;
    }

    public String getHero_img() {
        return hero_img;
    }

    public void setHero_img(String hero_img) {
        this.hero_img = hero_img;
    }

    public String getKda() {
        return kda;
    }

    public void setKda(String kda) {
        this.kda = kda;
    }

    public String getMatch_count() {
        return match_count;
    }

    public void setMatch_count(String match_count) {
        this.match_count = match_count;
    }

    public String getMmr() {
        return mmr;
    }

    public void setMmr(String mmr) {
        this.mmr = mmr;
    }

    public String getMmr_rank() {
        return mmr_rank;
    }

    public void setMmr_rank(String mmr_rank) {
        this.mmr_rank = mmr_rank;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    public HeroInfoObj getHero_info() {
        return hero_info;
    }

    public void setHero_info(HeroInfoObj hero_info) {
        this.hero_info = hero_info;
    }
}
