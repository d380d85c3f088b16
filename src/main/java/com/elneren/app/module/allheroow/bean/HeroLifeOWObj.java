/*
 * Plain bean reached through HeroMinInfoOWObj.getLife. All three values stay strings as received,
 * so any arithmetic needs parsing and a guard against null or non-numeric text.
 */
package com.elneren.app.module.allheroow.bean;

/**
 * A hero's health, armor (guard) and shield.
 */
public class HeroLifeOWObj {
    private String hp;
    private String guard;
    private String shield;

    public String getHp() {
        return hp;
    }

    public void setHp(String hp) {
        this.hp = hp;
    }

    public String getGuard() {
        return guard;
    }

    public void setGuard(String guard) {
        this.guard = guard;
    }

    public String getShield() {
        return shield;
    }

    public void setShield(String shield) {
        this.shield = shield;
    }
}
