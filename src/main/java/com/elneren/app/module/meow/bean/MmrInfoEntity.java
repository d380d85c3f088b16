package com.elneren.app.module.meow.bean;

import com.alibaba.fastjson.JSON;
import com.elneren.app.util.ValidationUtil;

/**
 * A hero's mmr: value, change and ranking; hero_mmr_rank is JSON text parsed on first access.
 */
public class MmrInfoEntity {
    private String hero_mmr;
    private String hero_mmr_delta;
    private String hero_mmr_rank;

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

    private HeroMmrRankEntity hero_mmr_rankEntity;

    public HeroMmrRankEntity getHero_mmr_rankEntity() {
        if (!ValidationUtil.isEmpty(hero_mmr_rank) && hero_mmr_rankEntity == null) {
            hero_mmr_rankEntity = JSON.parseObject(hero_mmr_rank, HeroMmrRankEntity.class);
        }
        return hero_mmr_rankEntity;
    }

    public void parseAll() {
        getHero_mmr_rankEntity();
    }
}
