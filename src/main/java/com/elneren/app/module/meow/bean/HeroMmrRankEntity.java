package com.elneren.app.module.meow.bean;

/**
 * A hero mmr ranking: the place and the share of players (percent) it beats.
 */
public class HeroMmrRankEntity {
    private String rank;
    private String rate;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
