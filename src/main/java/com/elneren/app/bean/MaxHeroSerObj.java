/*
 * Pairs a hero id with a count, both kept as strings, in a plain bean that neither extends BaseObj
 * nor adds logic.
 */
package com.elneren.app.bean;

public class MaxHeroSerObj {

    private String count;
    private String hero_id;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getHero_id() {
        return hero_id;
    }

    public void setHero_id(String hero_id) {
        this.hero_id = hero_id;
    }
}
