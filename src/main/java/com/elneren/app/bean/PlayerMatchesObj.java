/*
 * Bundles a player's aggregated match statistics with the list of individual matches and with
 * nested averages and power stats. The statistics cover counts, duration, KDA, win rates,
 * per-minute figures, hero MMR and images, and most are strings passed straight through getters
 * and setters. The match list arrives as JSON text in matches and becomes a list of MatchesObj
 * only when getMatchesData is first called. That list is cached, so matches must be set before the
 * first read. chart_list is kept as raw text and not parsed here.
 */
package com.elneren.app.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.meow.bean.InfoPairEntity;

import java.util.ArrayList;
import java.util.List;

public class PlayerMatchesObj extends BaseObj {
    /**
     * Same numeric value as PlayerHeroUsedObj's id; serialization ids are compared per class, so
     * the shared value has no effect.
     */
    private static final long serialVersionUID = -43312986486450977L;

    /**
     * count and match_count are separate fields with separate setters; nothing here relates them.
     */
    private String count;
    private String duration;
    private String match_count;
    private String matches;
    private String kda;
    private String update_state;
    private String win_rate;
    private String xpm;
    private String gpm;
    private String hd_per_min;
    private String hero_mmr;
    private String hero_mmr_rank;
    private String hero_img;
    private String hero_img_sm;
    private String max_win_rate;
    private String min_win_rate;
    private String power_stats_warning;
    /**
     * Cache for the parsed matches; it has no setter and is filled only by getMatchesData.
     */
    private ArrayList<MatchesObj> matchesData;
    /**
     * Already typed InfoPairEntity objects, unlike matches, which stays text until it is parsed.
     */
    private List<InfoPairEntity> avg;
    private PowerStatsObj power_stats;
    /**
     * Kept as raw text; no getter in this class parses it.
     */
    private String chart_list;


    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMatch_count() {
        return match_count;
    }

    public void setMatch_count(String match_count) {
        this.match_count = match_count;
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

    public String getHero_mmr() {
        return hero_mmr;
    }

    public void setHero_mmr(String hero_mmr) {
        this.hero_mmr = hero_mmr;
    }

    public String getHero_mmr_rank() {
        return hero_mmr_rank;
    }

    public void setHero_mmr_rank(String hero_mmr_rank) {
        this.hero_mmr_rank = hero_mmr_rank;
    }

    public String getKda() {
        return kda;
    }

    public void setKda(String kda) {
        this.kda = kda;
    }

    public String getUpdate_state() {
        return update_state;
    }

    public void setUpdate_state(String update_state) {
        this.update_state = update_state;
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

    // Parses the matches JSON string on first access and caches the result
    public ArrayList<MatchesObj> getMatchesData() {
        // Null or empty text returns null and is checked again on each call. Text such as "[]"
        // parses to an empty list that is cached, so later calls skip parsing even if setMatches
        // supplies new text.
        if (!TextUtils.isEmpty(matches) && matchesData == null) {
            // List searches such as contains or indexOf on the result use MatchesObj.equals, which
            // matches on match id plus hero id.
            matchesData = (ArrayList<MatchesObj>) JSON.parseArray(matches, MatchesObj.class);
        }
        return matchesData;
    }

    /**
     * Does not reset matchesData, so after the first getMatchesData call a new value here changes
     * getMatches but not the parsed list.
     */
    public void setMatches(String matches) {
        this.matches = matches;
    }

    public String getMatches() {
        return matches;
    }

    public List<InfoPairEntity> getAvg() {
        return avg;
    }

    public void setAvg(List<InfoPairEntity> avg) {
        this.avg = avg;
    }

    public void setHero_img(String hero_img) {
        this.hero_img = hero_img;
    }

    public void setMax_win_rate(String max_win_rate) {
        this.max_win_rate = max_win_rate;
    }

    public void setMin_win_rate(String min_win_rate) {
        this.min_win_rate = min_win_rate;
    }

    public String getHero_img() {
        return hero_img;
    }

    public String getMax_win_rate() {
        return max_win_rate;
    }

    public String getMin_win_rate() {
        return min_win_rate;
    }

    public String getPower_stats_warning() {
        return power_stats_warning;
    }

    public void setPower_stats_warning(String power_stats_warning) {
        this.power_stats_warning = power_stats_warning;
    }

    public PowerStatsObj getPower_stats() {
        return power_stats;
    }

    public void setPower_stats(PowerStatsObj power_stats) {
        this.power_stats = power_stats;
    }

    public String getChart_list() {
        return chart_list;
    }

    public void setChart_list(String chart_list) {
        this.chart_list = chart_list;
    }

    public String getHero_img_sm() {
        return hero_img_sm;
    }

    public void setHero_img_sm(String hero_img_sm) {
        this.hero_img_sm = hero_img_sm;
    }
}
