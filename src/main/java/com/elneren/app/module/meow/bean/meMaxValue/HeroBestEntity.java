/*
 * Keeps a hero's id, name and raw best-values text, and turns that text into a list of
 * InfoPairEntity on demand. getBestEntity parses once and caches the list, and parseAll just
 * triggers that parse ahead of use.
 */
package com.elneren.app.module.meow.bean.meMaxValue;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.meow.bean.InfoPairEntity;
import com.elneren.app.util.ValidationUtil;

import java.util.List;

/**
 * A hero's best values; best is a JSON array of InfoPairEntity held as text and parsed by parseAll.
 */
public class HeroBestEntity {
    private String hero;
    private String hero_name;
    private String best;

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

    public String getBest() {
        return best;
    }

    public void setBest(String best) {
        this.best = best;
    }

    /**
     * Cache of the parsed best; null until the first successful parse.
     */
    private List<InfoPairEntity> bestEntity;

    public List<InfoPairEntity> getBestEntity() {
        // Parses only when best has text and nothing is cached yet, so empty best gives null, and
        // a setBest after parsing is not picked up because the old list stays cached.
        if (!ValidationUtil.isEmpty(best) && bestEntity == null) {
            bestEntity = JSON.parseArray(best, InfoPairEntity.class);
        }
        return bestEntity;
    }

    /**
     * Forces the parse now, so later reads of getBestEntity need no parsing.
     */
    public void parseAll() {
        getBestEntity();
    }
}
