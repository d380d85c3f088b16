/*
 * Describes one match entry as a bean: match id, hero, outcome, mode and lobby descriptions, and
 * hero MMR info. It is the element type that PlayerMatchesObj parses its matches JSON into. Its
 * only logic is identity: equals treats two entries as the same when their match ids and their
 * nested hero_info ids agree. hashCode keys on match_id, so hashed collections stay consistent
 * with that rule.
 */
package com.elneren.app.bean;

import com.elneren.app.bean.base.BaseObj;

public class MatchesObj extends BaseObj {
    private static final long serialVersionUID = 6891159039116837164L;

    private String a;
    private String d;
    private String finish_time;
    private String game_mode_desc;
    /**
     * Not used by equals; identity comes from hero_info's id, so two entries that differ only in
     * this field still compare equal.
     */
    private String hero_id;
    private HeroInfoObj hero_info;
    private String k;
    private String kda;
    private String match_id;
    private String lobby_type_desc;
    private String skill;
    private String skill_desc;
    private String win;
    private String win_desc;
    private HeroMmrObj hero_mmr_info;
    private String rep_state;
    /**
     * The only primitive field: it reads as 0 when never set, where the string fields read as
     * null.
     */
    private int lobby_type;

    public String getRep_state() {
        return rep_state;
    }

    public void setRep_state(String rep_state) {
        this.rep_state = rep_state;
    }

    public HeroMmrObj getHero_mmr_info() {
        return hero_mmr_info;
    }

    public void setHero_mmr_info(HeroMmrObj hero_mmr_info) {
        this.hero_mmr_info = hero_mmr_info;
    }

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

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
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

    public String getGame_mode_desc() {
        return game_mode_desc;
    }

    public void setGame_mode_desc(String game_mode_desc) {
        this.game_mode_desc = game_mode_desc;
    }

    public String getLobby_type_desc() {
        return lobby_type_desc;
    }

    public void setLobby_type_desc(String lobby_type_desc) {
        this.lobby_type_desc = lobby_type_desc;
    }

    // Equal when both the match id and the hero id match
    @Override
    public boolean equals(Object o) {
        // Preconditions: this object's match_id must be non-null, and when both hero_info objects
        // exist, this side's hero id must be non-null, since equals is called on them. If either
        // hero_info is null the result is false, so such an entry equals only itself. Example:
        // match_id "100" with hero ids "5" and "5" gives true; "5" and "7" gives false.
        return this == o
                || (o instanceof MatchesObj
                && match_id.equals(((MatchesObj) o).match_id)
                && getHero_info() != null && ((MatchesObj) o).getHero_info() != null
                && getHero_info().getHero_id().equals(((MatchesObj) o).getHero_info().getHero_id()));
    }

    // Equal objects share a match id, so the hash is taken from match_id alone
    @Override
    public int hashCode() {
        // Entries from the same match with different heroes share this hash and land in one
        // bucket, yet stay distinct in a HashSet because equals separates them.
        return match_id == null ? 0 : match_id.hashCode();
    }

    public void setLobby_type(int lobby_type) {
        this.lobby_type = lobby_type;
    }

    public int getLobby_type() {
        return lobby_type;
    }
}
