/*
 * Carries a player's gold, silver and bronze medal counts as three string fields, each with a
 * plain getter and setter.
 */
package com.elneren.app.module.meow.bean;

/**
 * Medal counts; the JSON keys are "Medals___Gold" and so on.
 */
public class MatchAwardsEntity {
    /**
     * Counts are strings, not numbers; a medal missing from the data leaves its field null rather
     * than "0".
     */
    private String Medals___Gold;
    private String Medals___Silver;
    private String Medals___Bronze;

    public String getMedals___Gold() {
        return Medals___Gold;
    }

    public void setMedals___Gold(String Medals___Gold) {
        this.Medals___Gold = Medals___Gold;
    }

    public String getMedals___Silver() {
        return Medals___Silver;
    }

    public void setMedals___Silver(String Medals___Silver) {
        this.Medals___Silver = Medals___Silver;
    }

    public String getMedals___Bronze() {
        return Medals___Bronze;
    }

    public void setMedals___Bronze(String Medals___Bronze) {
        this.Medals___Bronze = Medals___Bronze;
    }
}
