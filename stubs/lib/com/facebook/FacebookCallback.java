package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookCallback: how a login or share result would be told.
 * The stand-ins never call it.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
