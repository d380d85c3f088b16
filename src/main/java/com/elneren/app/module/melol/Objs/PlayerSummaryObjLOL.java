/*
 * Holds a lol player's summary: scalar values as strings, a nested PlayerInfoLOL, and four list
 * fields that arrive as raw JSON array text. Each list getter checks that its text is non-empty
 * and that its cache is still null, then parses the text once with fastjson and keeps the result.
 * Later calls return the kept list, even if the matching text setter has been called since, so the
 * text must be set before the first get. max_values is parsed into MatchesObjLOL, like matches,
 * and friends into PlayerInfoLOL.
 */
package com.elneren.app.module.melol.Objs;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;

/**
 * A lol player's summary. The four lists arrive as JSON arrays held as text and are parsed on
 * first access.
 */
public class PlayerSummaryObjLOL extends BaseObj {
    private String area_name;
    private String available_season;
    /**
     * Counts, rates and streak values all stay as the text the server sent; no parsing happens for
     * them.
     */
    private String match_count;
    private String win_rate;
    private String win_rate_20;
    private String max_win_ser;
    private String max_lose_ser;
    private String result_streak;
    private String streak_type;
    private String lol_update_state;
    /**
     * These four strings hold JSON array text, not display values; they are the only inputs of the
     * list getters below.
     */
    private String hero_used_info;
    private String matches;
    private String max_values;
    private String friends;
    /**
     * Parsed directly as a nested object, unlike the four text-held lists.
     */
    private PlayerInfoLOL player_info;
    /**
     * Caches for the list getters; each stays null until its getter first runs with non-empty
     * text.
     */
    private ArrayList<HeroUsedInfoObjLOL> heroUsedInfoData;
    private ArrayList<MatchesObjLOL> matchesData;
    private ArrayList<MatchesObjLOL> maxvalueData;
    private ArrayList<PlayerInfoLOL> friendData;

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getAvailable_season() {
        return available_season;
    }

    public void setAvailable_season(String available_season) {
        this.available_season = available_season;
    }

    public String getMatch_count() {
        return match_count;
    }

    public void setMatch_count(String match_count) {
        this.match_count = match_count;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    public String getWin_rate_20() {
        return win_rate_20;
    }

    public void setWin_rate_20(String win_rate_20) {
        this.win_rate_20 = win_rate_20;
    }

    public String getMax_win_ser() {
        return max_win_ser;
    }

    public void setMax_win_ser(String max_win_ser) {
        this.max_win_ser = max_win_ser;
    }

    public String getMax_lose_ser() {
        return max_lose_ser;
    }

    public void setMax_lose_ser(String max_lose_ser) {
        this.max_lose_ser = max_lose_ser;
    }

    public String getResult_streak() {
        return result_streak;
    }

    public void setResult_streak(String result_streak) {
        this.result_streak = result_streak;
    }

    public String getStreak_type() {
        return streak_type;
    }

    public void setStreak_type(String streak_type) {
        this.streak_type = streak_type;
    }

    public String getLol_update_state() {
        return lol_update_state;
    }

    public void setLol_update_state(String lol_update_state) {
        this.lol_update_state = lol_update_state;
    }

    public String getHero_used_info() {
        return hero_used_info;
    }

    public void setHero_used_info(String hero_used_info) {
        this.hero_used_info = hero_used_info;
    }

    public String getMatches() {
        return matches;
    }

    public void setMatches(String matches) {
        this.matches = matches;
    }

    public String getMax_values() {
        return max_values;
    }

    public void setMax_values(String max_values) {
        this.max_values = max_values;
    }

    public String getFriends() {
        return friends;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }

    public PlayerInfoLOL getPlayer_info() {
        return player_info;
    }

    public void setPlayer_info(PlayerInfoLOL player_info) {
        this.player_info = player_info;
    }

    /**
     * Parses hero_used_info on the first call and keeps the list; null while hero_used_info is empty.
     */
    public ArrayList<HeroUsedInfoObjLOL> getHeroUsedInfoData() {
        // Example: with hero_used_info set to a one-element array, the first call parses it into a
        // list of one HeroUsedInfoObjLOL, and a second call returns that same list without parsing
        // again.
        if (!ValidationUtil.isEmpty(hero_used_info) && heroUsedInfoData == null) {
            // The cast depends on fastjson's parseArray returning an ArrayList.
            heroUsedInfoData = (ArrayList<HeroUsedInfoObjLOL>) JSON.parseArray(hero_used_info, HeroUsedInfoObjLOL.class);
        }
        return heroUsedInfoData;
    }

    /**
     * Parses matches on the first call and keeps the list; null while matches is empty.
     */
    public ArrayList<MatchesObjLOL> getMatchesData() {
        if (!ValidationUtil.isEmpty(matches) && matchesData == null) {
            // The matches text becomes MatchesObjLOL rows; an empty text skips parsing and returns
            // null.
            matchesData = (ArrayList<MatchesObjLOL>) JSON.parseArray(matches, MatchesObjLOL.class);
        }
        return matchesData;
    }

    /**
     * Parses max_values on the first call and keeps the list; null while max_values is empty.
     */
    public ArrayList<MatchesObjLOL> getMaxvalueData() {
        if (!ValidationUtil.isEmpty(max_values) && maxvalueData == null) {
            // Uses the same row class as matches, so both lists share one field set.
            maxvalueData = (ArrayList<MatchesObjLOL>) JSON.parseArray(max_values, MatchesObjLOL.class);
        }
        return maxvalueData;
    }

    /**
     * Parses friends on the first call and keeps the list; null while friends is empty.
     */
    public ArrayList<PlayerInfoLOL> getFriendData() {
        if (!ValidationUtil.isEmpty(friends) && friendData == null) {
            // Each friend is parsed into a PlayerInfoLOL, which is the type
            // PlayerFriendsGridViewAdaper expects.
            friendData = (ArrayList<PlayerInfoLOL>) JSON.parseArray(friends, PlayerInfoLOL.class);
        }
        return friendData;
    }
}
