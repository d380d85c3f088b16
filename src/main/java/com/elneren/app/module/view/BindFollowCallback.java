package com.elneren.app.module.view;

import com.elneren.app.bean.search.SearchPlayerObj;

/**
 * Follow, unfollow and "this is me" buttons of a searched player row, handed on to the screen
 * that sends the request.
 */
public interface BindFollowCallback {
    void onFollowListen(String steam_id, SearchPlayerObj obj);

    void onUnFollowListen(String steam_id, SearchPlayerObj obj);

    void onBindListen(String steam_id);
}
