/*
 * Single-method callback, so a lambda or an anonymous class can receive the picked pair.
 */
package com.elneren.app.module.bet.callback;

import com.elneren.app.module.bet.bean.MatchV2.DesValuePair;

/**
 * Entry picked in BetSelectorPopWindow.
 */
public interface OnSelectorClickListener {
    void onClick(DesValuePair pair);
}
