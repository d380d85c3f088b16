package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

/**
 * Stand-in for the Facebook SDK's LoginResult: the type a successful login would give. The
 * stand-in LoginManager never logs in, so none is ever made.
 */
public class LoginResult {

    private AccessToken accessToken;
    private Set<String> recentlyGrantedPermissions;

    private LoginResult() {
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public Set<String> getRecentlyGrantedPermissions() {
        return recentlyGrantedPermissions;
    }
}
