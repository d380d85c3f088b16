/*
 * Describes one player's line in a match: champion, kill/death/assist counts, damage, gold, wards,
 * tier and win, almost all kept as strings exactly as received. items and tag_list hold raw JSON
 * array text. getItemList and getTagObjList parse those into ItemsObj and TagObj lists with
 * fastjson on first use and cache the result. The summon spell fields, ward_item and player_info
 * are held as nested objects instead. MatchesInfoObj builds lists of this type from its team1 and
 * team2 strings, so each instance comes from one element of those arrays.
 */
package com.elneren.app.module.matchlol.Objs;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class MatchesPlayerObj {
    // a, d and k are the JSON keys for assists, deaths and kills
    private String a;
    private String champion_id;
    private String champion_img_url;
    private String champion_name;
    private String d;
    private String dmg_percent;
    private String exp;
    private String fight_rate;
    /**
     * game_score_percent below is stored on its own; nothing in this class derives it from
     * game_score.
     */
    private String game_score;
    private String game_score_percent;
    private String gold_earned;
    private String gpm;
    /**
     * Kept as a String, not a boolean, so callers compare its text; no conversion happens here.
     */
    private String is_mvp;
    /**
     * Raw JSON array text that getItemList parses; calling setItems does not clear an itemlist
     * that was already parsed.
     */
    private String items;
    /**
     * Parsed form of items, with package access and no setter; it stays null until getItemList has
     * parsed a non-empty items string.
     */
    ArrayList<ItemsObj> itemlist;
    private String k;
    /**
     * Stored as received next to k, d and a; nothing here computes it from them, so the counts and
     * this value can disagree if set separately.
     */
    private String kda;
    private String largest_killing_spree;
    private String largest_multi_kill;
    private String level_desc;
    private String magic_damage_dealt_to_champions;
    private String minions_killed;
    private String name;
    private String physical_damage_dealt_to_champions;
    private String qquin;
    private String queue;
    /**
     * Spell details arrive as nested objects rather than JSON text, so unlike items they need no
     * lazy parsing.
     */
    private SummonObj summon_spell1_desc;
    private SummonObj summon_spell2_desc;

    /**
     * Side as sent; MatchesInfoObj already groups players by team1 and team2, and nothing checks
     * that this value matches that grouping.
     */
    private String team;
    private String tier;
    private String tier_desc;
    private String total_damage_dealt;
    private String total_damage_dealt_percent;
    private String total_damage_dealt_to_champions;
    private String total_damage_dealt_to_champions_percent;
    private String total_damage_taken;
    /**
     * Separate from dmg_percent and total_damage_dealt_percent; each percentage is its own stored
     * string and none is derived from another here.
     */
    private String total_dmg_percent;
    private String total_dmg_taken_percent;
    private String total_health;
    private String turrets_killed;
    private String ward_killed;
    private String ward_placed;
    /**
     * Held as text, like MatchesInfoObj.win_team; neither class converts it or checks the two
     * against each other.
     */
    private String win;

    private String xpm;

    /**
     * Nested object held as given; it is null when never set.
     */
    private WardItemObj ward_item;

    /**
     * Raw JSON array text for getTagObjList, kept alongside its parsed cache in the same way as
     * items.
     */
    private String tag_list;
    /**
     * Cache of getTagObjList's result, package access, null until a non-empty tag_list has been
     * parsed.
     */
    ArrayList<TagObj> tagobjlist;

    /**
     * Stored and returned as is; this class neither parses nor checks it.
     */
    private String hero_detail_params;

    public String getTotal_damage_dealt_percent()
    {
        return total_damage_dealt_percent;
    }
    public void setTotal_damage_dealt_percent(String total_damage_dealt_percent)
    {
        this.total_damage_dealt_percent = total_damage_dealt_percent;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getChampion_id() {
        return champion_id;
    }

    public void setChampion_id(String champion_id) {
        this.champion_id = champion_id;
    }

    public String getChampion_img_url() {
        return champion_img_url;
    }

    public void setChampion_img_url(String champion_img_url) {
        this.champion_img_url = champion_img_url;
    }

    public String getChampion_name() {
        return champion_name;
    }

    public void setChampion_name(String champion_name) {
        this.champion_name = champion_name;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getDmg_percent() {
        return dmg_percent;
    }

    public void setDmg_percent(String dmg_percent) {
        this.dmg_percent = dmg_percent;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getFight_rate() {
        return fight_rate;
    }

    public void setFight_rate(String fight_rate) {
        this.fight_rate = fight_rate;
    }

    public String getGame_score() {
        return game_score;
    }

    public void setGame_score(String game_score) {
        this.game_score = game_score;
    }

    public String getGold_earned() {
        return gold_earned;
    }

    public void setGold_earned(String gold_earned) {
        this.gold_earned = gold_earned;
    }

    public String getGpm() {
        return gpm;
    }

    public void setGpm(String gpm) {
        this.gpm = gpm;
    }

    public String getIs_mvp() {
        return is_mvp;
    }

    public void setIs_mvp(String is_mvp) {
        this.is_mvp = is_mvp;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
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

    public String getLargest_killing_spree() {
        return largest_killing_spree;
    }

    public void setLargest_killing_spree(String largest_killing_spree) {
        this.largest_killing_spree = largest_killing_spree;
    }

    public String getLargest_multi_kill() {
        return largest_multi_kill;
    }

    public void setLargest_multi_kill(String largest_multi_kill) {
        this.largest_multi_kill = largest_multi_kill;
    }

    public String getLevel_desc() {
        return level_desc;
    }

    public void setLevel_desc(String level_desc) {
        this.level_desc = level_desc;
    }

    public String getMagic_damage_dealt_to_champions() {
        return magic_damage_dealt_to_champions;
    }

    public void setMagic_damage_dealt_to_champions(String magic_damage_dealt_to_champions) {
        this.magic_damage_dealt_to_champions = magic_damage_dealt_to_champions;
    }

    public String getMinions_killed() {
        return minions_killed;
    }

    public void setMinions_killed(String minions_killed) {
        this.minions_killed = minions_killed;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhysical_damage_dealt_to_champions() {
        return physical_damage_dealt_to_champions;
    }

    public void setPhysical_damage_dealt_to_champions(String physical_damage_dealt_to_champions) {
        this.physical_damage_dealt_to_champions = physical_damage_dealt_to_champions;
    }

    public String getQquin() {
        return qquin;
    }

    public void setQquin(String qquin) {
        this.qquin = qquin;
    }

    public String getQueue() {
        return queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public SummonObj getSummon_spell1_desc() {
        return summon_spell1_desc;
    }

    public void setSummon_spell1_desc(SummonObj summon_spell1_desc) {
        this.summon_spell1_desc = summon_spell1_desc;
    }

    public SummonObj getSummon_spell2_desc() {
        return summon_spell2_desc;
    }

    public void setSummon_spell2_desc(SummonObj summon_spell2_desc) {
        this.summon_spell2_desc = summon_spell2_desc;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getTier() {
        return tier;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    public String getTier_desc() {
        return tier_desc;
    }

    public void setTier_desc(String tier_desc) {
        this.tier_desc = tier_desc;
    }

    public String getTotal_damage_dealt() {
        return total_damage_dealt;
    }

    public void setTotal_damage_dealt(String total_damage_dealt) {
        this.total_damage_dealt = total_damage_dealt;
    }

    public String getTotal_damage_dealt_to_champions() {
        return total_damage_dealt_to_champions;
    }

    public void setTotal_damage_dealt_to_champions(String total_damage_dealt_to_champions) {
        this.total_damage_dealt_to_champions = total_damage_dealt_to_champions;
    }

    public String getTotal_damage_taken() {
        return total_damage_taken;
    }

    public void setTotal_damage_taken(String total_damage_taken) {
        this.total_damage_taken = total_damage_taken;
    }

    public String getTotal_health() {
        return total_health;
    }

    public void setTotal_health(String total_health) {
        this.total_health = total_health;
    }

    public String getTurrets_killed() {
        return turrets_killed;
    }

    public void setTurrets_killed(String turrets_killed) {
        this.turrets_killed = turrets_killed;
    }

    public String getWard_killed() {
        return ward_killed;
    }

    public void setWard_killed(String ward_killed) {
        this.ward_killed = ward_killed;
    }

    public String getWard_placed() {
        return ward_placed;
    }

    public void setWard_placed(String ward_placed) {
        this.ward_placed = ward_placed;
    }

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public String getXpm() {
        return xpm;
    }

    public void setXpm(String xpm) {
        this.xpm = xpm;
    }

    public WardItemObj getWard_item() {
        return ward_item;
    }

    public void setWard_item(WardItemObj ward_item) {
        this.ward_item = ward_item;
    }

    public String getTotal_dmg_taken_percent() {
        return total_dmg_taken_percent;
    }

    public void setTotal_dmg_taken_percent(String total_dmg_taken_percent) {
        this.total_dmg_taken_percent = total_dmg_taken_percent;
    }

    public String getTotal_dmg_percent() {
        return total_dmg_percent;
    }

    public void setTotal_dmg_percent(String total_dmg_percent) {
        this.total_dmg_percent = total_dmg_percent;
    }

    public String getTag_list() {
        return tag_list;
    }

    public void setTag_list(String tag_list) {
        this.tag_list = tag_list;
    }

    /**
     * Parses items on the first call that finds items non-empty and no cached list, then returns
     * that same list object on every later call. When items is null or empty the cached value is
     * returned unchanged, which is null if nothing was ever parsed. Example: items holding a
     * three-element array yields three ItemsObj, and a later setItems with other text still
     * returns those three. A parse error propagates from parseArray and leaves itemlist null, so
     * the next call tries again.
     */
    public ArrayList<ItemsObj> getItemList(){
        if(TextUtils.isEmpty(items) || itemlist!=null){
            return itemlist;
        }
        itemlist = (ArrayList<ItemsObj>) JSON.parseArray(items,ItemsObj.class);
        return itemlist;
    }

    public String getTotal_damage_dealt_to_champions_percent()
    {
        return total_damage_dealt_to_champions_percent;
    }
    public void setTotal_damage_dealt_to_champions_percent(String total_damage_dealt_to_champions_percent)
    {
        this.total_damage_dealt_to_champions_percent = total_damage_dealt_to_champions_percent;
    }
    /**
     * Same lazy pattern as getItemList, over tag_list and tagobjlist. Callers iterating the result
     * must handle null, which is what they get when tag_list is empty and nothing was cached.
     */
    public ArrayList<TagObj> getTagObjList(){
        if(TextUtils.isEmpty(tag_list) || tagobjlist!=null){
            return tagobjlist;
        }
        tagobjlist = (ArrayList<TagObj>) JSON.parseArray(tag_list,TagObj.class);
        return tagobjlist;
    }

    public String getHero_detail_params() {
        return hero_detail_params;
    }

    public void setHero_detail_params(String hero_detail_params) {
        this.hero_detail_params = hero_detail_params;
    }

    public String getGame_score_percent() {
        return game_score_percent;
    }

    public void setGame_score_percent(String game_score_percent) {
        this.game_score_percent = game_score_percent;
    }

    /**
     * Declared after the methods but an ordinary field like the rest; the nested PlayerInfoObj is
     * held as given.
     */
    private PlayerInfoObj player_info;

    public PlayerInfoObj getPlayer_info() {
        return player_info;
    }

    public void setPlayer_info(PlayerInfoObj player_info) {
        this.player_info = player_info;
    }
}
