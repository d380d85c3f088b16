/*
 * Holds per-hero statistics as a flat bean of forty fields, all Strings except hero_info, each
 * with a plain public getter and setter and no logic, checks or defaults. The fields come in
 * families: a value, a matching _percent field and, for ten of them, a sum_ field, for example k,
 * k_percent and sum_k, or gold_per_min, gold_per_min_percent and sum_gold_per_min. Because every
 * number is text, any arithmetic or ranking needs parsing first, and an unset field reads as null.
 * Here hero_info is a nested HeroInfoObj rather than a JSON string, and the class does not extend
 * BaseObj.
 */
package com.elneren.app.bean.hero;

import com.elneren.app.bean.HeroInfoObj;

public class HeroStatsObj {
    /**
     * The fields a, d and k each follow the same triple pattern of value, _percent and sum_
     * fields. The names are used as they stand, and this class gives them no further meaning.
     */
    private String a;
    private String a_percent;
    private String d;
    private String d_percent;
    private String denies;
    private String denies_percent;

    /**
     * The per-minute rates sit beside their _percent fields here, while their sum_ counterparts
     * are declared further down in the sum_ block.
     */
    private String gold_per_min;
    private String gold_per_min_percent;
    private String hero_damage_per_min;
    private String hero_damage_per_min_percent;
    private String hero_healing_per_min;
    private String hero_healing_per_min_percent;
    /**
     * The fields hero_id, hero_name and img_name also appear on BanPickHeroObj, but this class has
     * no parse step of its own to fill them.
     */
    private String hero_id;
    /**
     * A nested HeroInfoObj reference that is null until set. The getter returns the same object
     * the setter stored, so edits through it are shared.
     */
    private HeroInfoObj hero_info;
    private String hero_name;

    private String img_name;
    private String k;
    private String k_percent;

    /**
     * The fields kda and match_count have _percent fields but no sum_ field, unlike the ten values
     * that do.
     */
    private String kda;
    private String kda_percent;
    private String last_hits_per_min;
    private String last_hits_per_min_percent;

    /**
     * Like every other count, match_count is text, so a zero or empty value reaches callers
     * unchanged and any division by it is theirs to guard.
     */
    private String match_count;
    private String match_count_percent;
    /**
     * The ten sum_ fields pair one-to-one with a, d, denies, k and the six per-minute rates.
     * Nothing here keeps a sum in step with its value, so a caller that updates one must update
     * the other itself.
     */
    private String sum_a;
    private String sum_d;
    private String sum_denies;
    private String sum_gold_per_min;

    private String sum_hero_damage_per_min;
    private String sum_hero_healing_per_min;
    private String sum_k;
    private String sum_last_hits_per_min;
    private String sum_tower_damage_per_min;
    private String sum_xp_per_min;
    private String tower_damage_per_min;
    private String tower_damage_per_min_percent;
    /**
     * The fields win_count and win_rate stand alone, with neither _percent nor sum_ fields. The
     * win_rate is stored as given and is never derived from win_count and match_count.
     */
    private String win_count;
    private String win_rate;
    private String xp_per_min;
    private String xp_per_min_percent;


    /**
     * The accessors keep the field names verbatim, including single letters and underscores, so
     * the bean properties are named a, sum_k and so on rather than camel case.
     */
    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getA_percent() {
        return a_percent;
    }

    public void setA_percent(String a_percent) {
        this.a_percent = a_percent;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getD_percent() {
        return d_percent;
    }

    public void setD_percent(String d_percent) {
        this.d_percent = d_percent;
    }

    public String getDenies() {
        return denies;
    }

    public void setDenies(String denies) {
        this.denies = denies;
    }

    public String getDenies_percent() {
        return denies_percent;
    }

    public void setDenies_percent(String denies_percent) {
        this.denies_percent = denies_percent;
    }

    public String getGold_per_min() {
        return gold_per_min;
    }

    public void setGold_per_min(String gold_per_min) {
        this.gold_per_min = gold_per_min;
    }

    public String getGold_per_min_percent() {
        return gold_per_min_percent;
    }

    public void setGold_per_min_percent(String gold_per_min_percent) {
        this.gold_per_min_percent = gold_per_min_percent;
    }

    public String getHero_damage_per_min() {
        return hero_damage_per_min;
    }

    public void setHero_damage_per_min(String hero_damage_per_min) {
        this.hero_damage_per_min = hero_damage_per_min;
    }

    public String getHero_damage_per_min_percent() {
        return hero_damage_per_min_percent;
    }

    public void setHero_damage_per_min_percent(String hero_damage_per_min_percent) {
        this.hero_damage_per_min_percent = hero_damage_per_min_percent;
    }

    public String getHero_healing_per_min() {
        return hero_healing_per_min;
    }

    public void setHero_healing_per_min(String hero_healing_per_min) {
        this.hero_healing_per_min = hero_healing_per_min;
    }

    public String getHero_healing_per_min_percent() {
        return hero_healing_per_min_percent;
    }

    public void setHero_healing_per_min_percent(String hero_healing_per_min_percent) {
        this.hero_healing_per_min_percent = hero_healing_per_min_percent;
    }

    public String getHero_id() {
        return hero_id;
    }

    public void setHero_id(String hero_id) {
        this.hero_id = hero_id;
    }

    public HeroInfoObj getHero_info() {
        return hero_info;
    }

    public void setHero_info(HeroInfoObj hero_info) {
        this.hero_info = hero_info;
    }

    public String getHero_name() {
        return hero_name;
    }

    public void setHero_name(String hero_name) {
        this.hero_name = hero_name;
    }

    public String getImg_name() {
        return img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getK_percent() {
        return k_percent;
    }

    public void setK_percent(String k_percent) {
        this.k_percent = k_percent;
    }

    public String getKda() {
        return kda;
    }

    public void setKda(String kda) {
        this.kda = kda;
    }

    public String getKda_percent() {
        return kda_percent;
    }

    public void setKda_percent(String kda_percent) {
        this.kda_percent = kda_percent;
    }

    public String getLast_hits_per_min() {
        return last_hits_per_min;
    }

    public void setLast_hits_per_min(String last_hits_per_min) {
        this.last_hits_per_min = last_hits_per_min;
    }

    public String getLast_hits_per_min_percent() {
        return last_hits_per_min_percent;
    }

    public void setLast_hits_per_min_percent(String last_hits_per_min_percent) {
        this.last_hits_per_min_percent = last_hits_per_min_percent;
    }

    public String getMatch_count() {
        return match_count;
    }

    public void setMatch_count(String match_count) {
        this.match_count = match_count;
    }

    public String getMatch_count_percent() {
        return match_count_percent;
    }

    public void setMatch_count_percent(String match_count_percent) {
        this.match_count_percent = match_count_percent;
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

    public String getSum_denies() {
        return sum_denies;
    }

    public void setSum_denies(String sum_denies) {
        this.sum_denies = sum_denies;
    }

    public String getSum_gold_per_min() {
        return sum_gold_per_min;
    }

    public void setSum_gold_per_min(String sum_gold_per_min) {
        this.sum_gold_per_min = sum_gold_per_min;
    }

    public String getSum_hero_damage_per_min() {
        return sum_hero_damage_per_min;
    }

    public void setSum_hero_damage_per_min(String sum_hero_damage_per_min) {
        this.sum_hero_damage_per_min = sum_hero_damage_per_min;
    }

    public String getSum_hero_healing_per_min() {
        return sum_hero_healing_per_min;
    }

    public void setSum_hero_healing_per_min(String sum_hero_healing_per_min) {
        this.sum_hero_healing_per_min = sum_hero_healing_per_min;
    }

    public String getSum_k() {
        return sum_k;
    }

    public void setSum_k(String sum_k) {
        this.sum_k = sum_k;
    }

    public String getSum_last_hits_per_min() {
        return sum_last_hits_per_min;
    }

    public void setSum_last_hits_per_min(String sum_last_hits_per_min) {
        this.sum_last_hits_per_min = sum_last_hits_per_min;
    }

    public String getSum_tower_damage_per_min() {
        return sum_tower_damage_per_min;
    }

    public void setSum_tower_damage_per_min(String sum_tower_damage_per_min) {
        this.sum_tower_damage_per_min = sum_tower_damage_per_min;
    }

    public String getSum_xp_per_min() {
        return sum_xp_per_min;
    }

    public void setSum_xp_per_min(String sum_xp_per_min) {
        this.sum_xp_per_min = sum_xp_per_min;
    }

    public String getTower_damage_per_min() {
        return tower_damage_per_min;
    }

    public void setTower_damage_per_min(String tower_damage_per_min) {
        this.tower_damage_per_min = tower_damage_per_min;
    }

    public String getTower_damage_per_min_percent() {
        return tower_damage_per_min_percent;
    }

    public void setTower_damage_per_min_percent(String tower_damage_per_min_percent) {
        this.tower_damage_per_min_percent = tower_damage_per_min_percent;
    }

    public String getWin_count() {
        return win_count;
    }

    public void setWin_count(String win_count) {
        this.win_count = win_count;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    public String getXp_per_min() {
        return xp_per_min;
    }

    public void setXp_per_min(String xp_per_min) {
        this.xp_per_min = xp_per_min;
    }

    public String getXp_per_min_percent() {
        return xp_per_min_percent;
    }

    public void setXp_per_min_percent(String xp_per_min_percent) {
        this.xp_per_min_percent = xp_per_min_percent;
    }
}
