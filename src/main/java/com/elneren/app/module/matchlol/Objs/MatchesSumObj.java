/*
 * Holds three team totals of one side of a lol match as strings, with a getter and setter each;
 * any arithmetic, such as comparing both sides, must parse them first and handle null.
 */
package com.elneren.app.module.matchlol.Objs;

/**
 * Team totals of one side of a lol match.
 */
public class MatchesSumObj {
    private String sum_gold_earned;
    private String sum_gpm;
    private String sum_k;

    public String getSum_gold_earned() {
        return sum_gold_earned;
    }

    public void setSum_gold_earned(String sum_gold_earned) {
        this.sum_gold_earned = sum_gold_earned;
    }

    public String getSum_gpm() {
        return sum_gpm;
    }

    public void setSum_gpm(String sum_gpm) {
        this.sum_gpm = sum_gpm;
    }

    public String getSum_k() {
        return sum_k;
    }

    public void setSum_k(String sum_k) {
        this.sum_k = sum_k;
    }
}
