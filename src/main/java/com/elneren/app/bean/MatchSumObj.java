/*
 * Carries summed match figures as nine string totals, each with a plain getter and setter and no
 * computation, validation or defaults. Any arithmetic needs the text parsed first, and a total the
 * source leaves out stays null.
 */
package com.elneren.app.bean;

import com.elneren.app.bean.base.BaseObj;

/**
 * No serialVersionUID is declared, unlike MatchesObj. If an instance is serialized, the id is
 * computed from the class shape and changes whenever a field is added or removed.
 */
public class MatchSumObj extends BaseObj {

    /**
     * Values stay as received; nothing here checks that they are numeric.
     */
    private String sum_a;
    private String sum_d;
    private String sum_denies;
    private String sum_gpm;
    private String sum_hero_damage;
    private String sum_k;
    private String sum_last_hits;
    private String sum_tower_damage;
    private String sum_xpm;

    public String getSum_denies() {
        return sum_denies;
    }

    public void setSum_denies(String sum_denies) {
        this.sum_denies = sum_denies;
    }

    public String getSum_a() {
        return sum_a;
    }

    public void setSum_a(String sum_a) {
        this.sum_a = sum_a;
    }

    public String getSum_d() {
        return sum_d;
    }

    public void setSum_d(String sum_d) {
        this.sum_d = sum_d;
    }

    public String getSum_gpm() {
        return sum_gpm;
    }

    public void setSum_gpm(String sum_gpm) {
        this.sum_gpm = sum_gpm;
    }

    public String getSum_hero_damage() {
        return sum_hero_damage;
    }

    public void setSum_hero_damage(String sum_hero_damage) {
        this.sum_hero_damage = sum_hero_damage;
    }

    public String getSum_k() {
        return sum_k;
    }

    public void setSum_k(String sum_k) {
        this.sum_k = sum_k;
    }

    public String getSum_last_hits() {
        return sum_last_hits;
    }

    public void setSum_last_hits(String sum_last_hits) {
        this.sum_last_hits = sum_last_hits;
    }

    public String getSum_tower_damage() {
        return sum_tower_damage;
    }

    public void setSum_tower_damage(String sum_tower_damage) {
        this.sum_tower_damage = sum_tower_damage;
    }

    public String getSum_xpm() {
        return sum_xpm;
    }

    public void setSum_xpm(String sum_xpm) {
        this.sum_xpm = sum_xpm;
    }

}
