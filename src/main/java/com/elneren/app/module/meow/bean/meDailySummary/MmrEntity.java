/*
 * Holds a hero's MMR value, its change and a rank JSON string. The rank string is parsed into a
 * HeroMmrRankEntity on first request and cached, and parseAll only forces that parse.
 */
package com.elneren.app.module.meow.bean.meDailySummary;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.meow.bean.HeroMmrRankEntity;
import com.elneren.app.util.ValidationUtil;

public class MmrEntity {
    private String hero_mmr;
    private String hero_mmr_delta;
    private String hero_mmr_rank;
    private HeroMmrRankEntity heroMmrRankEntity;

    public void setHero_mmr(String hero_mmr) {
        this.hero_mmr = hero_mmr;
    }

    public void setHero_mmr_delta(String hero_mmr_delta) {
        this.hero_mmr_delta = hero_mmr_delta;
    }

    public String getHero_mmr() {
        return hero_mmr;
    }

    public String getHero_mmr_delta() {
        return hero_mmr_delta;
    }

    public String getHero_mmr_rank() {
        return hero_mmr_rank;
    }

    public void setHero_mmr_rank(String hero_mmr_rank) {
        this.hero_mmr_rank = hero_mmr_rank;
    }

    public HeroMmrRankEntity getHeroMmrRankEntity() {
        // An empty rank string yields null; after a parse, setHero_mmr_rank no longer changes what
        // this returns.
        if (!ValidationUtil.isEmpty(hero_mmr_rank) && heroMmrRankEntity == null) {
            heroMmrRankEntity = JSON.parseObject(hero_mmr_rank, HeroMmrRankEntity.class);
        }
        return heroMmrRankEntity;
    }

    public void parseAll() {
        getHeroMmrRankEntity();
    }
}
