package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookException: the error type of FacebookCallback.
 */
public class FacebookException extends RuntimeException {
}
