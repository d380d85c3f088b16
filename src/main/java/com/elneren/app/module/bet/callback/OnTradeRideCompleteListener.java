package com.elneren.app.module.bet.callback;

/**
 * Result of RequestTradeRideTask: the trade rid with the trade password (null when none is set),
 * or the failed request.
 */
public interface OnTradeRideCompleteListener {
    void onComplete(String tradeRid, String tradePwd);

    void onFailure(String url, int statusCode, String errorMsg);
}
