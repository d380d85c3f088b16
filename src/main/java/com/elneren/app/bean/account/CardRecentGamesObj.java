/*
 * Describes one recent game for a card view: single-letter text values a, d and k, a kda string, a
 * match id, finish time, mode, skill and win descriptions, and a nested HeroInfoObj. All values
 * are stored and returned as given, and the class computes nothing from k, d or a.
 */
package com.elneren.app.bean.account;

import com.elneren.app.bean.HeroInfoObj;

public class CardRecentGamesObj {
    private String a;
    private String d;
    /**
     * finish_time is text; any date parsing or formatting happens in callers.
     */
    private String finish_time;
    private String game_mode_desc;
    private HeroInfoObj hero_info;
    private String k;
    private String kda;
    private String match_id;
    private String skill_desc;
    private String win_desc;
    /**
     * win and win_desc are separate Strings with no link in this class; setting one leaves the
     * other unchanged, so both must be filled to stay in step.
     */
    private String win;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public String getGame_mode_desc() {
        return game_mode_desc;
    }

    public void setGame_mode_desc(String game_mode_desc) {
        this.game_mode_desc = game_mode_desc;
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

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getSkill_desc() {
        return skill_desc;
    }

    public void setSkill_desc(String skill_desc) {
        this.skill_desc = skill_desc;
    }

    public String getWin_desc() {
        return win_desc;
    }

    public void setWin_desc(String win_desc) {
        this.win_desc = win_desc;
    }

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }
}
