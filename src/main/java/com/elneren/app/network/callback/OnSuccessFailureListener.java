package com.elneren.app.network.callback;

/**
 * Told when a request fails or its reply carries a status other than "ok".
 */
public interface OnSuccessFailureListener {
    void onfailure(String msg, String responseString);
}
