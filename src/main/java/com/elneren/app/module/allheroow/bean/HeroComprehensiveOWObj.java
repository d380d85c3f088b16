package com.elneren.app.module.allheroow.bean;

import com.alibaba.fastjson.JSON;
import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;

/**
 * All about a hero: info, difficulty and role, ranked statistics (hero_stats_rank) and
 * changelog, the two last as JSON arrays held as text.
 */
public class HeroComprehensiveOWObj {
    private HeroInfoOWObj hero_info;
    private HeroMinInfoOWObj hero_min_info;
    private String hero_stats_rank;
    private String changelog;
    private ArrayList<HeroStatsRankOWObj> hero_stats_rankList;
    private ArrayList<ChangelogOWObj> changelogList;

    public HeroInfoOWObj getHero_info() {
        return hero_info;
    }

    public void setHero_info(HeroInfoOWObj hero_info) {
        this.hero_info = hero_info;
    }

    public HeroMinInfoOWObj getHero_min_info() {
        return hero_min_info;
    }

    public void setHero_min_info(HeroMinInfoOWObj hero_min_info) {
        this.hero_min_info = hero_min_info;
    }

    public String getHero_stats_rank() {
        return hero_stats_rank;
    }

    public void setHero_stats_rank(String hero_stats_rank) {
        this.hero_stats_rank = hero_stats_rank;
    }

    public String getChangelog() {
        return changelog;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    /**
     * Parses hero_stats_rank on the first call and keeps the list; null while hero_stats_rank is empty.
     */
    public ArrayList<HeroStatsRankOWObj> getHero_stats_rankList() {
        if (!ValidationUtil.isEmpty(hero_stats_rank) && hero_stats_rankList == null) {
            hero_stats_rankList = (ArrayList<HeroStatsRankOWObj>) JSON.parseArray(hero_stats_rank, HeroStatsRankOWObj.class);
        }
        return hero_stats_rankList;
    }

    /**
     * Parses changelog on the first call and keeps the list; null while changelog is empty.
     */
    public ArrayList<ChangelogOWObj> getChangelogList() {
        if (!ValidationUtil.isEmpty(changelog) && changelogList == null) {
            changelogList = (ArrayList<ChangelogOWObj>) JSON.parseArray(changelog, ChangelogOWObj.class);
        }
        return changelogList;
    }
}
