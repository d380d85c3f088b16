/*
 * Holds one day's per-hero stats. The heros field is a JSON array string that is turned into a
 * cached list of HeroEntity on first request. parseAll then asks every hero to parse its own
 * nested JSON.
 */
package com.elneren.app.module.meow.bean.meDailySummary;

import com.alibaba.fastjson.JSON;
import com.elneren.app.util.ValidationUtil;

import java.util.List;

/**
 * 哪个英雄
 */
public class Latest_day_hero_minstats {
    private String best_hero;
    private String local_day;
    private String time;
    private String time_from;
    private String heros;
    private List<HeroEntity> heroList;

    public Latest_day_hero_minstats() {
    }

    public String getHeros() {
        return heros;
    }

    public void setHeros(String heros) {
        this.heros = heros;
    }

    public List<HeroEntity> getHeroList() {
        // An empty heros string gives null rather than an empty list, and the list is parsed only
        // once, so callers must check for null.
        if (!ValidationUtil.isEmpty(heros) && heroList == null) {
            heroList = JSON.parseArray(heros, HeroEntity.class);
        }
        return heroList;
    }

    /**
     * Does nothing when the list is null; otherwise each hero's MMR and stats objects are built.
     */
    public void parseAll() {
        if (getHeroList() != null) {
            for (int i = 0; i < heroList.size(); i++) {
                HeroEntity heroEntity = heroList.get(i);
                heroEntity.parseAll();
            }
        }
    }

    public void setBest_hero(String best_hero) {
        this.best_hero = best_hero;
    }

    public void setLocal_day(String local_day) {
        this.local_day = local_day;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTime_from(String time_from) {
        this.time_from = time_from;
    }

    public String getBest_hero() {
        return best_hero;
    }

    public String getLocal_day() {
        return local_day;
    }

    public String getTime() {
        return time;
    }

    public String getTime_from() {
        return time_from;
    }
}
