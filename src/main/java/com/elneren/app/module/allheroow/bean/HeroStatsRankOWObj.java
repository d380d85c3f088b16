/*
 * One element of the array that HeroComprehensiveOWObj.getHero_stats_rankList parses from
 * hero_stats_rank. key names the statistic; value and rank stay strings as received.
 */
package com.elneren.app.module.allheroow.bean;

/**
 * A hero statistic with the hero's rank in it.
 */
public class HeroStatsRankOWObj {
    private String key;
    private String value;
    private String rank;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
