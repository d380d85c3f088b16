package com.elneren.app.module.meow.bean;

import com.elneren.app.module.meow.bean.meDailySummary.MmrEntity;

/**
 * A hero's mmr (MmrEntity) under the name the hero lists read it by.
 */
public class MmrInfoEntity extends MmrEntity {

    public HeroMmrRankEntity getHero_mmr_rankEntity() {
        return getHeroMmrRankEntity();
    }
}
