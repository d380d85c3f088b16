package com.elneren.app.module.bet.callback;

/**
 * Choice made in BetChoicePopwindow: true for an item bet, false for a coin bet.
 */
public interface OnBetChoiceListener {
    void onBetChoose(boolean isItemBet);
}
