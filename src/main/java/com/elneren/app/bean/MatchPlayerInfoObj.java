/*
 * Holds one player's figures for a single match, mostly as raw strings alongside nested
 * PlayerInfoObj, HeroInfoObj, Unit and Skill objects. Two getters derive values lazily:
 * getPvEntity turns the pv JSON text into a PvObj with fastjson, and getStickList gathers four
 * stat strings into a list. Each result is cached in a field on first read. Neither is rebuilt
 * when its source fields change later, so the setters that feed them must run before those getters
 * are first called.
 */
package com.elneren.app.bean;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.match.PvObj;
import com.elneren.app.bean.match.Skill;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.elneren.app.bean
 * @ClassName: MatchPlayerInfoObj
 * @Description: 玩家某场比赛的个人信息
 */
public class MatchPlayerInfoObj extends BaseObj {
    /**
     * Fixed Java serialization id; changing it makes instances serialized under the old id fail to
     * deserialize.
     */
    private static final long serialVersionUID = 6283669723416559159L;
    private String account_id;
    private PlayerInfoObj account_info;
    private String assists;
    private String damage_rate;
    private String deaths;
    private String denies;
    private String gold_per_min;
    private String hero_healing;
    private String hero_id;
    private HeroInfoObj hero_info;
    private String hero_win_rate;
    /**
     * items and items2 are separate lists with their own setters; neither getter falls back to the
     * other or copies the list.
     */
    private ArrayList<String> items;
    private ArrayList<String> items2;
    private String kda;
    private String kills;
    private String last_hits;
    private String level;
    private String mvp_value;
    private String mvp_score;
    private String player_slot;
    private String tower_damage;
    private String xp_per_min;
    private String fight_rate;
    private String hero_damage;
    private String is_mvp;
    /**
     * Plain string form of the skill sequence; skill_seq_ex holds typed Skill entries, and nothing
     * here converts one into the other, so each must be set on its own.
     */
    private ArrayList<String> skill_seq;
    private PlayerInfoObj steam_id_info;
    private String performance;
    private String gpm_delta;
    private String xpm_delta;
    private String perform_desc;
    /**
     * Raw JSON text that only getPvEntity reads; it is parsed at most once for each cached result.
     */
    private String pv;
    /**
     * Cache for the parsed pv; null means either it was not parsed yet or pv was null, and the
     * getter tries again in both cases.
     */
    private PvObj pvEntity;
    private List<String> backpack;
    private Unit unit;
    private List<Skill> skill_seq_ex;
    /**
     * Public and filled only by getStickList, so code that reads the field directly sees null
     * until that getter has run once.
     */
    public ArrayList<String> stickList;

    // Parses the pv JSON string on first access and caches the result
    public PvObj getPvEntity() {
        // Both conditions are needed: a cached value wins over pv, and a null pv skips parsing and
        // returns null. An empty string is not filtered out here and is passed to the parser.
        if (pvEntity == null && pv != null) {
            // If fastjson throws on malformed text, nothing is cached and the next call tries to
            // parse again.
            pvEntity = JSON.parseObject(pv, PvObj.class);
        }
        return pvEntity;
    }

    // Values in order: hero damage, XPM, GPM, tower damage
    public synchronized ArrayList<String> getStickList() {
        // Built once as a snapshot: if hero_damage is "1200" on the first call, a later
        // setHero_damage("1500") leaves the list holding "1200". Null stats are added as null
        // elements, so the list always has four entries.
        if (stickList == null) {
            stickList = new ArrayList<>();
            stickList.add(getHero_damage());
            stickList.add(getXp_per_min());
            stickList.add(getGold_per_min());
            stickList.add(getTower_damage());
        }
        // Returns the cached list itself, so a caller's add or remove changes what every later
        // call sees.
        return stickList;
    }

    /**
     * Bypasses parsing and leaves pv untouched, so getPv and getPvEntity can disagree afterwards;
     * passing null lets the next getPvEntity call parse pv again.
     */
    public void setPvEntity(PvObj pvEntity) {
        this.pvEntity = pvEntity;
    }

    public String getPv() {
        return pv;
    }

    /**
     * Does not clear pvEntity, so once a parse has been cached, getPvEntity ignores this new text.
     */
    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getMvp_value() {
        return mvp_value;
    }

    public void setMvp_value(String mvp_value) {
        this.mvp_value = mvp_value;
    }

    public String getMvp_score() {
        return mvp_score;
    }

    public void setMvp_score(String mvp_score) {
        this.mvp_score = mvp_score;
    }

    public ArrayList<String> getItems2() {
        return items2;
    }

    public void setItems2(ArrayList<String> items2) {
        this.items2 = items2;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public PlayerInfoObj getAccount_info() {
        return account_info;
    }

    public void setAccount_info(PlayerInfoObj account_info) {
        this.account_info = account_info;
    }

    public String getAssists() {
        return assists;
    }

    public void setAssists(String assists) {
        this.assists = assists;
    }

    public String getDamage_rate() {
        return damage_rate;
    }

    public void setDamage_rate(String damage_rate) {
        this.damage_rate = damage_rate;
    }

    public String getDeaths() {
        return deaths;
    }

    public void setDeaths(String deaths) {
        this.deaths = deaths;
    }

    public String getDenies() {
        return denies;
    }

    public void setDenies(String denies) {
        this.denies = denies;
    }

    public String getGold_per_min() {
        return gold_per_min;
    }

    public void setGold_per_min(String gold_per_min) {
        this.gold_per_min = gold_per_min;
    }

    public String getHero_healing() {
        return hero_healing;
    }

    public void setHero_healing(String hero_healing) {
        this.hero_healing = hero_healing;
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

    public String getHero_win_rate() {
        return hero_win_rate;
    }

    public void setHero_win_rate(String hero_win_rate) {
        this.hero_win_rate = hero_win_rate;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public String getKda() {
        return kda;
    }

    public void setKda(String kda) {
        this.kda = kda;
    }

    public String getKills() {
        return kills;
    }

    public void setKills(String kills) {
        this.kills = kills;
    }

    public String getLast_hits() {
        return last_hits;
    }

    public void setLast_hits(String last_hits) {
        this.last_hits = last_hits;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPlayer_slot() {
        return player_slot;
    }

    public void setPlayer_slot(String player_slot) {
        this.player_slot = player_slot;
    }

    public String getTower_damage() {
        return tower_damage;
    }

    public void setTower_damage(String tower_damage) {
        this.tower_damage = tower_damage;
    }

    public String getXp_per_min() {
        return xp_per_min;
    }

    public void setXp_per_min(String xp_per_min) {
        this.xp_per_min = xp_per_min;
    }

    public String getFight_rate() {
        return fight_rate;
    }

    public void setFight_rate(String fight_rate) {
        this.fight_rate = fight_rate;
    }

    public String getHero_damage() {
        return hero_damage;
    }

    public void setHero_damage(String hero_damage) {
        this.hero_damage = hero_damage;
    }

    public String getIs_mvp() {
        return is_mvp;
    }

    public void setIs_mvp(String is_mvp) {
        this.is_mvp = is_mvp;
    }

    public ArrayList<String> getSkill_seq() {
        return skill_seq;
    }

    public void setSkill_seq(ArrayList<String> skill_seq) {
        this.skill_seq = skill_seq;
    }

    public PlayerInfoObj getSteam_id_info() {
        return steam_id_info;
    }

    public void setSteam_id_info(PlayerInfoObj steam_id_info) {
        this.steam_id_info = steam_id_info;
    }

    public String getPerformance() {
        return performance;
    }

    public void setPerformance(String performance) {
        this.performance = performance;
    }

    public String getGpm_delta() {
        return gpm_delta;
    }

    public void setGpm_delta(String gpm_delta) {
        this.gpm_delta = gpm_delta;
    }

    public String getXpm_delta() {
        return xpm_delta;
    }

    public void setXpm_delta(String xpm_delta) {
        this.xpm_delta = xpm_delta;
    }

    public String getPerform_desc() {
        return perform_desc;
    }

    public void setPerform_desc(String perform_desc) {
        this.perform_desc = perform_desc;
    }

    public void setBackpack(List<String> backpack) {
        this.backpack = backpack;
    }

    public List<String> getBackpack() {
        return backpack;
    }

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    public List<Skill> getSkill_seq_ex() {
        return skill_seq_ex;
    }

    public void setSkill_seq_ex(List<Skill> skill_seq_ex) {
        this.skill_seq_ex = skill_seq_ex;
    }
}
