/*
 * Plain holder of one row of a rating distribution: three strings, each with its own getter and
 * setter and no conversion.
 */
package com.elneren.app.module.dataow.bean;

/**
 * How many players hold a skill rating, and the percentile it reaches.
 */
public class SkillRatingDistributionOWObj {
    /**
     * All three values are strings, so arithmetic or sorting on them needs parsing by the caller,
     * who must also handle null.
     */
    private String skill_rating;
    private String count;
    private String percentile;

    public String getSkill_rating() {
        return skill_rating;
    }

    public void setSkill_rating(String skill_rating) {
        this.skill_rating = skill_rating;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPercentile() {
        return percentile;
    }

    public void setPercentile(String percentile) {
        this.percentile = percentile;
    }
}
