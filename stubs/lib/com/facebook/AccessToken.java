package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessToken. Nobody ever signs in through the stand-in, so
 * there is no current token.
 */
public final class AccessToken {

    private String token;

    private AccessToken() {
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }
}
