/*
 * Holds a message and two price totals, total_price_can_bet and total_price_in_bet, as strings
 * with plain accessors; nothing here converts the totals to numbers, so callers must parse them
 * and handle null or malformed values.
 */
package com.elneren.app.module.bet.bean;

public class User_bets_infoEntity {
    private String message;
    private String total_price_can_bet;
    private String total_price_in_bet;
    public void setMessage(String message) {
        this.message = message;
    }
    public void setTotal_price_can_bet(String total_price_can_bet) {
        this.total_price_can_bet = total_price_can_bet;
    }
    public void setTotal_price_in_bet(String total_price_in_bet) {
        this.total_price_in_bet = total_price_in_bet;
    }
    public String getMessage() {
        return message;
    }
    public String getTotal_price_can_bet() {
        return total_price_can_bet;
    }
    public String getTotal_price_in_bet() {
        return total_price_in_bet;
    }
}
