package com.elneren.app.module.view;

/**
 * Actions a profile page reports to its host: share, follow, unfollow, bind and unbind. The host
 * performs the action or updates its own buttons.
 */
public interface ShareCallback {
    void onShareListen();

    void onFollowListen();

    void onUnFollowListen();

    void onBindListen();

    void onUnBindListen();
}
