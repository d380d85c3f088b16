/*
 * Holds one row of trend data: match_id and match_time, plain figures such as k, d, a, kda and
 * gold_per_min, all_-prefixed ones such as all_gpm and all_kda, win and skill values with their
 * _desc texts, and the hero as a HeroInfoObj. Each field is a String or object stored and returned
 * exactly as set, with no parsing or range checks. Callers that chart or compare these numbers
 * must parse them first, since as text "9" sorts after "10".
 */
package com.elneren.app.bean;

import com.elneren.app.bean.base.BaseObj;

public class PlayerTrendObj extends BaseObj {

    /**
     * Java serialization checks this value on read; changing it makes rows written under the old
     * value fail to load.
     */
    private static final long serialVersionUID = 6283669723416559159L;
    private String a;
    private String all_DNpm;

    private String all_LHpm;

    private String all_gpm;

    private String all_kda;

    private String all_win_ratio;

    private String all_xpm;

    private String d;

    private String denies_per_min;

    private String gold_per_min;

    /**
     * The only nested object; the getter returns the same reference, so changes made through it
     * show up in this row.
     */
    private HeroInfoObj hero_info;

    private String k;

    private String kda;

    private String last_hits_per_min;

    private String match_id;

    /**
     * Kept as text; no date or time parsing happens here, so its format is whatever was stored.
     */
    private String match_time;

    /**
     * skill and skill_desc are set separately, as are win and win_desc, so nothing here keeps a
     * description in step with its value.
     */
    private String skill;

    private String skill_desc;

    private String win;

    private String win_desc;

    private String xp_per_min;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getAll_DNpm() {
        return all_DNpm;
    }

    public void setAll_DNpm(String all_DNpm) {
        this.all_DNpm = all_DNpm;
    }

    public String getAll_LHpm() {
        return all_LHpm;
    }

    public void setAll_LHpm(String all_LHpm) {
        this.all_LHpm = all_LHpm;
    }

    public String getAll_gpm() {
        return all_gpm;
    }

    public void setAll_gpm(String all_gpm) {
        this.all_gpm = all_gpm;
    }

    public String getAll_kda() {
        return all_kda;
    }

    public void setAll_kda(String all_kda) {
        this.all_kda = all_kda;
    }

    public String getAll_win_ratio() {
        return all_win_ratio;
    }

    public void setAll_win_ratio(String all_win_ratio) {
        this.all_win_ratio = all_win_ratio;
    }

    public String getAll_xpm() {
        return all_xpm;
    }

    public void setAll_xpm(String all_xpm) {
        this.all_xpm = all_xpm;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getDenies_per_min() {
        return denies_per_min;
    }

    public void setDenies_per_min(String denies_per_min) {
        this.denies_per_min = denies_per_min;
    }

    public String getGold_per_min() {
        return gold_per_min;
    }

    public void setGold_per_min(String gold_per_min) {
        this.gold_per_min = gold_per_min;
    }

    public HeroInfoObj getHero_info() {
        return hero_info;
    }

    public void setHero_info(HeroInfoObj hero_info) {
        this.hero_info = hero_info;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getKda() {
        return kda;
    }

    public void setKda(String kda) {
        this.kda = kda;
    }

    public String getLast_hits_per_min() {
        return last_hits_per_min;
    }

    public void setLast_hits_per_min(String last_hits_per_min) {
        this.last_hits_per_min = last_hits_per_min;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getMatch_time() {
        return match_time;
    }

    public void setMatch_time(String match_time) {
        this.match_time = match_time;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getSkill_desc() {
        return skill_desc;
    }

    public void setSkill_desc(String skill_desc) {
        this.skill_desc = skill_desc;
    }

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public String getWin_desc() {
        return win_desc;
    }

    public void setWin_desc(String win_desc) {
        this.win_desc = win_desc;
    }

    public String getXp_per_min() {
        return xp_per_min;
    }

    public void setXp_per_min(String xp_per_min) {
        this.xp_per_min = xp_per_min;
    }


}
