package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookRequestError: the error type of GraphResponse.
 */
public final class FacebookRequestError {

    private FacebookRequestError() {
    }
}
