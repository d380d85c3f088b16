/*
 * Plain bean that HeroComprehensiveOWObj holds as hero_min_info. fastjson fills type and life from
 * nested JSON objects; either one stays null when its key is absent.
 */
package com.elneren.app.module.allheroow.bean;

/**
 * A hero's difficulty (1 to 3), role and health.
 */
public class HeroMinInfoOWObj {
    private String difficulty;
    private HeroTypeOWObj type;
    private HeroLifeOWObj life;

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public HeroTypeOWObj getType() {
        return type;
    }

    public void setType(HeroTypeOWObj type) {
        this.type = type;
    }

    public HeroLifeOWObj getLife() {
        return life;
    }

    public void setLife(HeroLifeOWObj life) {
        this.life = life;
    }
}
