/*
 * Describes one hero within a daily summary. The raw mmr_info and stats JSON strings are parsed
 * into MmrEntity and StatsEntity on first request and cached. parseAll forces both parses and also
 * has the MmrEntity parse its rank string. hero_score starts as a placeholder, and setHero_score
 * normalises numeric input.
 */
package com.elneren.app.module.meow.bean.meDailySummary;

import com.alibaba.fastjson.JSON;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;

/**
 * 单个英雄的相关信息
 */
public class HeroEntity {
    private String hero; //英雄
    private String hero_rank; //英雄游戏时间排第几名 hero_rank
    //mmr的数据
    private String mmr_info;
    private MmrEntity mmrEntity;
    private String stats;
    private StatsEntity statsEntity;
    private String kda;
    /**
     * This placeholder is kept when no score is ever set, because setHero_score ignores empty
     * input.
     */
    private String hero_score = "--";
    private String hero_name;
    private String hero_id;

    public void setHero(String hero) {
        this.hero = hero;
    }

    public void setHero_rank(String hero_rank) {
        this.hero_rank = hero_rank;
    }

    public String getHero() {
        return hero;
    }

    public String getHero_rank() {
        return hero_rank;
    }

    /**
     * Returns the raw JSON string; getMmrEntity gives the parsed form.
     */
    public String getMmr() {
        return mmr_info;
    }

    public void setMmr_info(String mmr_info) {
        this.mmr_info = mmr_info;
    }

    public String getStats() {
        return stats;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    public StatsEntity getStatsEntity() {
        // Empty stats leaves this null; once parsed, a later setStats does not refresh the cached
        // object.
        if (!ValidationUtil.isEmpty(stats) && statsEntity == null) {
            statsEntity = JSON.parseObject(stats, StatsEntity.class);
        }
        return statsEntity;
    }

    public MmrEntity getMmrEntity() {
        if (!ValidationUtil.isEmpty(mmr_info) && mmrEntity == null) {
            mmrEntity = JSON.parseObject(mmr_info, MmrEntity.class);
        }
        return mmrEntity;
    }

    public void parseAll() {
        if (getMmrEntity() != null) {
            mmrEntity.parseAll();
        }
        getStatsEntity();
    }

    public void setHero_score(String hero_score) {
        // Null or empty input keeps the current value; numeric strings go through
        // AppUtils.roundToString, and anything else is stored unchanged.
        if (!ValidationUtil.isEmpty(hero_score)) {
            if (AppUtils.isNumeric(hero_score)) {
                this.hero_score = AppUtils.roundToString(hero_score);
            } else {
                this.hero_score = hero_score;
            }
        }
    }

    public String getHero_score() {
        return hero_score;
    }

    public String getHero_id() {
        return hero_id;
    }

    public void setHero_id(String hero_id) {
        this.hero_id = hero_id;
    }

    public String getHero_name() {
        return hero_name;
    }

    public void setHero_name(String hero_name) {
        this.hero_name = hero_name;
    }

    public String getKda() {
        return kda;
    }

    public void setKda(String kda) {
        this.kda = kda;
    }
}
