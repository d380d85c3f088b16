package com.elneren.app.module.meow.bean;

/**
 * A hero mmr ranking: the place, the share of players (percent) it beats, and the number ranked.
 */
public class HeroMmrRankEntity {
    private String rank;
    private String rate;
    private String total;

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

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
