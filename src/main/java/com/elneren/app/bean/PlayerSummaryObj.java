/*
 * Holds one player's summary figures, mixing plain values with fields that arrive as raw JSON
 * text. Each text field, such as matches or calendar_stats, pairs with a list field. That list's
 * getter fills it on first call by running fastjson's JSON.parseArray over the text, then returns
 * the same list on later calls. Nested values such as summary, player_mmr and power_stats, and the
 * avg list, are held as objects and returned exactly as set. Set the raw text before reading a
 * parsed list: a getter called earlier, or while the text is empty, returns the list field as it
 * stands.
 */
package com.elneren.app.bean;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.me.Objs.CalendarStatsObj;
import com.elneren.app.module.me.Objs.PlayerMmrObj;
import com.elneren.app.module.meow.bean.InfoPairEntity;
import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayerSummaryObj extends BaseObj {
    /**
     * Java serialization compares this value when reading an instance back; changing it makes
     * instances written under the old value fail to load.
     */
    private static final long serialVersionUID = -43312986486450977L;

    private String hero_used_info;
    /**
     * Filled only by getHeroUsedInfoData from hero_used_info; there is no setter, so it stays null
     * until that getter parses non-empty text.
     */
    private ArrayList<HeroUsedInfoObj> heroUsedInfoData;

    private String matches;
    /**
     * Cache for the parsed form of matches, filled only by getMatchesData.
     */
    private ArrayList<MatchesObj> matchesData;

    private String max_ser_lose;
    private String max_ser_win;

    private String max_values;
    /**
     * Cache for the parsed form of max_values, filled only by getMaxValuesData.
     */
    private ArrayList<MaxValuesObj> maxValuesData;


    private String result_streak;
    //    结果最长连续 type
    private String streak_type;
    //    输赢的英雄连胜
    private MaxHeroSerObj max_hero_ser_lose;
    //    输赢的英雄连胜
    private MaxHeroSerObj max_hero_ser_win;


    private String update_state;


    /**
     * Held as a ready list rather than as JSON text, so it has no parse step and comes back as the
     * same reference that was set.
     */
    private List<InfoPairEntity> avg;

    private String calendar_stats;
    private ArrayList<CalendarStatsObj> calendar_statsList;


    private SummaryObj summary;


    private PlayerMmrObj player_mmr;

    /**
     * Written with its full name because this class sits in com.elneren.app.bean, which has its
     * own PowerStatsObj; the plain name would resolve to that one instead.
     */
    private com.elneren.app.module.me.Objs.PowerStatsObj power_stats;

    private String power_stats_warning;


    private String chart_list;
    /**
     * Parsed from chart_list with String as the element type, so every array element must convert
     * to a String.
     */
    private ArrayList<String> chart_listList;

    private String mmr_list;
    /**
     * Uses the same PlayerMmrObj type as the single player_mmr field, but is parsed from the
     * mmr_list text.
     */
    private ArrayList<PlayerMmrObj> mmr_listList;

    /**
     * These figures stay plain Strings with no parsed counterpart; callers convert them before
     * doing arithmetic.
     */
    private String count;
    private String gpm;
    private String hd_per_min;
    private String kda;
    private String win_rate;
    private String xpm;

    public String getHero_used_info() {
        return hero_used_info;
    }

    /**
     * Replacing the text after getHeroUsedInfoData has run does not refresh the parsed list,
     * because the getter parses only while heroUsedInfoData is null.
     */
    public void setHero_used_info(String hero_used_info) {
        this.hero_used_info = hero_used_info;
    }

    public String getMatches() {
        return matches;
    }

    public void setMatches(String matches) {
        this.matches = matches;
    }

    public String getMax_ser_lose() {
        return max_ser_lose;
    }

    public void setMax_ser_lose(String max_ser_lose) {
        this.max_ser_lose = max_ser_lose;
    }

    public String getMax_ser_win() {
        return max_ser_win;
    }

    public void setMax_ser_win(String max_ser_win) {
        this.max_ser_win = max_ser_win;
    }

    public String getMax_values() {
        return max_values;
    }

    public void setMax_values(String max_values) {
        this.max_values = max_values;
    }

    public String getUpdate_state() {
        return update_state;
    }

    public void setUpdate_state(String update_state) {
        this.update_state = update_state;
    }

    /**
     * Parses only when ValidationUtil.isEmpty reports hero_used_info as non-empty and no list is
     * cached yet. The cast assumes fastjson hands back an ArrayList. Malformed text makes fastjson
     * throw out of this call and leaves the cache null, so the next call parses again.
     */
    public ArrayList<HeroUsedInfoObj> getHeroUsedInfoData() {
        if (!ValidationUtil.isEmpty(hero_used_info))
            if (heroUsedInfoData == null) {
                heroUsedInfoData = (ArrayList<HeroUsedInfoObj>) JSON.parseArray(hero_used_info, HeroUsedInfoObj.class);
            }
        return heroUsedInfoData;
    }

    /**
     * Same lazy parse as getHeroUsedInfoData, applied to matches; later calls return the cached
     * list even if matches has since changed.
     */
    public ArrayList<MatchesObj> getMatchesData() {
        if (!ValidationUtil.isEmpty(matches))
            if (matchesData == null) {
                matchesData = (ArrayList<MatchesObj>) JSON.parseArray(matches, MatchesObj.class);
            }
        return matchesData;
    }

    /**
     * Same lazy parse, applied to max_values; with empty text and nothing parsed earlier it
     * returns null rather than an empty list.
     */
    public ArrayList<MaxValuesObj> getMaxValuesData() {
        if (!ValidationUtil.isEmpty(max_values))
            if (maxValuesData == null) {
                maxValuesData = (ArrayList<MaxValuesObj>) JSON.parseArray(max_values, MaxValuesObj.class);
            }
        return maxValuesData;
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

    public MaxHeroSerObj getMax_hero_ser_lose() {
        return max_hero_ser_lose;
    }

    public void setMax_hero_ser_lose(MaxHeroSerObj max_hero_ser_lose) {
        this.max_hero_ser_lose = max_hero_ser_lose;
    }

    public MaxHeroSerObj getMax_hero_ser_win() {
        return max_hero_ser_win;
    }

    public void setMax_hero_ser_win(MaxHeroSerObj max_hero_ser_win) {
        this.max_hero_ser_win = max_hero_ser_win;
    }

    public List<InfoPairEntity> getAvg() {
        return avg;
    }

    public void setAvg(List<InfoPairEntity> avg) {
        this.avg = avg;
    }

    public String getCalendar_stats() {
        return calendar_stats;
    }

    public void setCalendar_stats(String calendar_stats) {
        this.calendar_stats = calendar_stats;
    }

    /**
     * Unlike the hero, match and max-value lists, this one has a setter. A list supplied there is
     * returned as is, and parsing is skipped because the cache is no longer null.
     */
    public ArrayList<CalendarStatsObj> getCalendar_statsList() {
        if (!ValidationUtil.isEmpty(calendar_stats))
            if (calendar_statsList == null) {
                calendar_statsList = (ArrayList<CalendarStatsObj>) JSON.parseArray(calendar_stats, CalendarStatsObj.class);
            }
        return calendar_statsList;
    }

    public void setCalendar_statsList(ArrayList<CalendarStatsObj> calendar_statsList) {
        this.calendar_statsList = calendar_statsList;
    }

    public SummaryObj getSummary() {
        return summary;
    }

    public void setSummary(SummaryObj summary) {
        this.summary = summary;
    }

    public PlayerMmrObj getPlayer_mmr() {
        return player_mmr;
    }

    public void setPlayer_mmr(PlayerMmrObj player_mmr) {
        this.player_mmr = player_mmr;
    }

    public com.elneren.app.module.me.Objs.PowerStatsObj getPower_stats() {
        return power_stats;
    }

    public void setPower_stats(com.elneren.app.module.me.Objs.PowerStatsObj power_stats) {
        this.power_stats = power_stats;
    }

    public String getPower_stats_warning() {
        return power_stats_warning;
    }

    public void setPower_stats_warning(String power_stats_warning) {
        this.power_stats_warning = power_stats_warning;
    }

    public String getChart_list() {
        return chart_list;
    }

    public void setChart_list(String chart_list) {
        this.chart_list = chart_list;
    }

    public String getMmr_list() {
        return mmr_list;
    }

    public void setMmr_list(String mmr_list) {
        this.mmr_list = mmr_list;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGpm() {
        return gpm;
    }

    public void setGpm(String gpm) {
        this.gpm = gpm;
    }

    public String getHd_per_min() {
        return hd_per_min;
    }

    public void setHd_per_min(String hd_per_min) {
        this.hd_per_min = hd_per_min;
    }

    public String getKda() {
        return kda;
    }

    public void setKda(String kda) {
        this.kda = kda;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    public String getXpm() {
        return xpm;
    }

    public void setXpm(String xpm) {
        this.xpm = xpm;
    }

    /**
     * Parses chart_list into plain strings on first use; the list set through setChart_listList
     * takes priority once it is non-null.
     */
    public ArrayList<String> getChart_listList() {
        if (!ValidationUtil.isEmpty(chart_list))
            if (chart_listList == null) {
                chart_listList = (ArrayList<String>) JSON.parseArray(chart_list, String.class);
            }
        return chart_listList;
    }

    public void setChart_listList(ArrayList<String> chart_listList) {
        this.chart_listList = chart_listList;
    }

    /**
     * Parses mmr_list on first use. Setting mmr_listList to null through its setter makes the next
     * call parse mmr_list again.
     */
    public ArrayList<PlayerMmrObj> getMmr_listList() {
        if (!ValidationUtil.isEmpty(mmr_list))
            if (mmr_listList == null) {
                mmr_listList = (ArrayList<PlayerMmrObj>) JSON.parseArray(mmr_list, PlayerMmrObj.class);
            }
        return mmr_listList;
    }

    public void setMmr_listList(ArrayList<PlayerMmrObj> mmr_listList) {
        this.mmr_listList = mmr_listList;
    }

}
