package com.elneren.app.module.allheroow.bean;

import com.alibaba.fastjson.JSON;
import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;

/**
 * A hero's name and its abilities (a JSON array held as text).
 */
public class HeroInfoOWObj {
    private String hero;
    private String name;
    private String abilities;
    private ArrayList<HeroAbilityOWObj> abilitiesList;

    public String getHero() {
        return hero;
    }

    public void setHero(String hero) {
        this.hero = hero;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbilities() {
        return abilities;
    }

    public void setAbilities(String abilities) {
        this.abilities = abilities;
    }

    /**
     * Parses abilities on the first call and keeps the list; null while abilities is empty.
     */
    public ArrayList<HeroAbilityOWObj> getAbilitiesList() {
        if (!ValidationUtil.isEmpty(abilities) && abilitiesList == null) {
            abilitiesList = (ArrayList<HeroAbilityOWObj>) JSON.parseArray(abilities, HeroAbilityOWObj.class);
        }
        return abilitiesList;
    }
}
