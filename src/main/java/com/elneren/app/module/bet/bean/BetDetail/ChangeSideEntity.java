/*
 * Carries a single order-id string for a change-side bet, set and read through one plain setter
 * and getter.
 */
package com.elneren.app.module.bet.bean.BetDetail;

public class ChangeSideEntity {
    private String change_bet_side_order_id;

    public void setChange_bet_side_order_id(String change_bet_side_order_id) {
        this.change_bet_side_order_id = change_bet_side_order_id;
    }

    public String getChange_bet_side_order_id() {
        return change_bet_side_order_id;
    }
}
