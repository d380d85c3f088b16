/*
 * Holds four coin counts as ints; McoinHistory.getMcoin_infoEntity builds it from the coin_info
 * JSON string with fastjson.
 */
package com.elneren.app.module.bet.bean;

public class Mcoin_InfoEntity {
    /**
     * Being primitive ints, counts absent from the JSON read as 0 rather than null, so a real 0
     * cannot be told apart from a missing value.
     */
    private int coin;
    private int guessing_coin;
    private int lost_coin;
    private int total_coin;

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setGuessing_coin(int guessing_coin) {
        this.guessing_coin = guessing_coin;
    }

    public void setLost_coin(int lost_coin) {
        this.lost_coin = lost_coin;
    }

    public void setTotal_coin(int total_coin) {
        this.total_coin = total_coin;
    }

    public int getCoin() {
        return coin;
    }

    public int getGuessing_coin() {
        return guessing_coin;
    }

    public int getLost_coin() {
        return lost_coin;
    }

    public int getTotal_coin() {
        return total_coin;
    }
}
