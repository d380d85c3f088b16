/*
 * Holds one hero entry from a hero-list JSON payload, keeping the MMR details as a raw JSON string
 * in mmr_info and turning it into an MmrInfoEntity only when asked for.
 */
package com.elneren.app.module.allheroow.bean;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.meow.bean.MmrInfoEntity;
import com.elneren.app.util.ValidationUtil;

public class HeroInListOWObj {
    private String hero;
    private String hero_name;
    private String kda;
    private String mmr_info;

    public boolean hasHeroMmr;

    public boolean hasHeroMmrRank;
    private HeroStatsOWObj stats;
    private MmrInfoEntity mmr_infoObj;

    public String getHero() {
        return hero;
    }

    public void setHero(String hero) {
        this.hero = hero;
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

    public String getMmr_info() {
        return mmr_info;
    }

    public void setMmr_info(String mmr_info) {
        this.mmr_info = mmr_info;
    }

    public HeroStatsOWObj getStats() {
        return stats;
    }

    public void setStats(HeroStatsOWObj stats) {
        this.stats = stats;
    }

    /**
     * Parses mmr_info with fastjson on the first call where ValidationUtil does not report it
     * empty, then caches the result. Later calls return the cached object, so a setMmr_info after
     * that first parse is not picked up unless setMmr_infoObj(null) clears the cache first.
     */
    public MmrInfoEntity getMmr_infoObj() {
        if(!ValidationUtil.isEmpty(mmr_info)&&mmr_infoObj==null){
            mmr_infoObj = JSON.parseObject(mmr_info,MmrInfoEntity.class);
        }
        return mmr_infoObj;
    }

    public void setMmr_infoObj(MmrInfoEntity mmr_infoObj) {
        this.mmr_infoObj = mmr_infoObj;
    }
}
