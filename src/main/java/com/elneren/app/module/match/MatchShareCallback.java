/*
 * Four share-target click callbacks, which the match summary fragment requires its host activity
 * to implement.
 */
package com.elneren.app.module.match;

public interface MatchShareCallback {
    public void onWeiboClick();
    public void onQZoneClick();
    public void onQQClick();
    public void onCircleClick();
}
