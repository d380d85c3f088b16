/*
 * Holds one match's score summary. Per-player highlight flags, hero ladder figures and names are
 * plain strings, and the two teams' player lists arrive as raw JSON text in radiant and dire.
 * getRadiantScoreList and getDireScoreList turn that text into PlayerScoreInfoObj lists on first
 * call through AppUtils.parseList and cache the result in the matching list field. Every other
 * field has a plain getter and setter; the parsed lists have no setters.
 */
package com.elneren.app.module.match;

import android.text.TextUtils;

import com.elneren.app.util.AppUtils;

import java.util.ArrayList;

/**
 * Flags such as has_most_kill and is_mvp are stored as strings, not booleans, so what they mean
 * depends on the text the source supplies.
 */
public class MatchScoreInfoObj {
    
    /**整场比赛结束时间**/
    private String finish_time;
    /**
     * Lazy cache parsed from radiant. It stays null until getRadiantScoreList is called while
     * radiant is non-empty.
     */
    private ArrayList<PlayerScoreInfoObj> radiantScoreList;
    
    private ArrayList<PlayerScoreInfoObj> direScoreList;
    
    /**
     * Raw JSON text for each side's player list; it is the only source of the cached score lists.
     */
    private String radiant;
    private String dire;
    
    private String has_most_kill;
    private String has_most_gold;
    private String has_most_tower_damage;
    private String has_most_assist;
    private String has_no_medal;
    
    private String has_received_most_damage;
    
    private String has_most_assist_item;
    
    private String has_most_hero_heal;
    /**
     * 当前英雄天梯排名
     */
    private String hero_mmr_rank;
    private String is_mvp;
    private String hero_name;
    private String hero_name_en;
    /**
     * 当前英雄天梯MMR变化
     */
    private String hero_mmr_delta;
    private String is_ghost;
    private String score;
    /**
     * 击杀连
     */
    private String max_kill_streak;
    private String rank;
    
    /**
     * 名字
     */
    private String personaname;
    private String avatar_url;
    /**
     * 当前英雄天梯MMR
     */
    private String hero_mmr;
    
    private String has_hero_mmr;
    
    /**
     * Unlike the scalar fields, these two are nested objects rather than strings.
     */
    private MultiKillObj multi_kill;
    
    private VarObj var;

    public MultiKillObj getMulti_kill() {
        return multi_kill;
    }

    public void setMulti_kill(MultiKillObj multi_kill) {
        this.multi_kill = multi_kill;
    }

    public VarObj getVar() {
        return var;
    }

    public void setVar(VarObj var) {
        this.var = var;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getHero_mmr() {
        return hero_mmr;
    }

    public void setHero_mmr(String hero_mmr) {
        this.hero_mmr = hero_mmr;
    }

    public String getHero_mmr_delta() {
        return hero_mmr_delta;
    }

    public void setHero_mmr_delta(String hero_mmr_delta) {
        this.hero_mmr_delta = hero_mmr_delta;
    }

    public String getHero_mmr_rank() {
        return hero_mmr_rank;
    }

    public void setHero_mmr_rank(String hero_mmr_rank) {
        this.hero_mmr_rank = hero_mmr_rank;
    }

    public String getHas_no_medal() {
        return has_no_medal;
    }

    public void setHas_no_medal(String has_no_medal) {
        this.has_no_medal = has_no_medal;
    }

    public String getIs_ghost() {
        return is_ghost;
    }

    public void setIs_ghost(String is_ghost) {
        this.is_ghost = is_ghost;
    }

    public String getHas_most_assist() {
        return has_most_assist;
    }

    public void setHas_most_assist(String has_most_assist) {
        this.has_most_assist = has_most_assist;
    }

    public String getHas_received_most_damage() {
        return has_received_most_damage;
    }

    public void setHas_received_most_damage(String has_received_most_damage) {
        this.has_received_most_damage = has_received_most_damage;
    }

    public String getHas_most_assist_item() {
        return has_most_assist_item;
    }

    public void setHas_most_assist_item(String has_most_assist_item) {
        this.has_most_assist_item = has_most_assist_item;
    }

    public String getHas_most_hero_heal() {
        return has_most_hero_heal;
    }

    public void setHas_most_hero_heal(String has_most_hero_heal) {
        this.has_most_hero_heal = has_most_hero_heal;
    }

    public String getPersonaname() {
        return personaname;
    }

    public void setPersonaname(String personaname) {
        this.personaname = personaname;
    }

    public String getHas_hero_mmr() {
        return has_hero_mmr;
    }

    public String getHero_name_en() {
        return hero_name_en;
    }

    public void setHero_name_en(String hero_name_en) {
        this.hero_name_en = hero_name_en;
    }

    public void setHas_hero_mmr(String has_hero_mmr) {
        this.has_hero_mmr = has_hero_mmr;
    }

    /**
     * Parses only when radiant is non-empty and nothing is cached yet; a null or empty radiant
     * returns null. Once filled, the cache is kept: setRadiant(A) followed by a get parses A, and
     * a later setRadiant(B) still returns A's list.
     */
    public ArrayList<PlayerScoreInfoObj> getRadiantScoreList() {
        
        if(!TextUtils.isEmpty(radiant) && radiantScoreList==null){
            radiantScoreList = (ArrayList<PlayerScoreInfoObj>) AppUtils.parseList(radiant, PlayerScoreInfoObj.class);
        }
        return radiantScoreList;
    }
    public String getDire() {
        return dire;
    }

    /**
     * Does not reset direScoreList, so a list already parsed keeps the old dire content.
     */
    public void setDire(String dire) {
        this.dire = dire;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }
    
    public String getHas_most_gold() {
        return has_most_gold;
    }

    public void setHas_most_gold(String has_most_gold) {
        this.has_most_gold = has_most_gold;
    }

    public String getHas_most_kill() {
        return has_most_kill;
    }

    public void setHas_most_kill(String has_most_kill) {
        this.has_most_kill = has_most_kill;
    }

    public String getHas_most_tower_damage() {
        return has_most_tower_damage;
    }

    public void setHas_most_tower_damage(String has_most_tower_damage) {
        this.has_most_tower_damage = has_most_tower_damage;
    }

    public String getHero_name() {
        return hero_name;
    }

    public void setHero_name(String hero_name) {
        this.hero_name = hero_name;
    }

    public String getIs_mvp() {
        return is_mvp;
    }

    public void setIs_mvp(String is_mvp) {
        this.is_mvp = is_mvp;
    }

    public String getMax_kill_streak() {
        return max_kill_streak;
    }

    public void setMax_kill_streak(String max_kill_streak) {
        this.max_kill_streak = max_kill_streak;
    }

    public String getRadiant() {
        return radiant;
    }

    /**
     * Does not reset radiantScoreList; see getRadiantScoreList.
     */
    public void setRadiant(String radiant) {
        this.radiant = radiant;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Same lazy, cache-once parse as the radiant side, driven by dire; returns null while dire is
     * empty.
     */
    public ArrayList<PlayerScoreInfoObj> getDireScoreList() {
        if(!TextUtils.isEmpty(dire) && direScoreList==null){
            direScoreList = (ArrayList<PlayerScoreInfoObj>) AppUtils.parseList(dire, PlayerScoreInfoObj.class);
        }
        return direScoreList;
    }
}
