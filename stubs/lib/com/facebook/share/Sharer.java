package com.facebook.share;

/**
 * Stand-in for the Facebook SDK's Sharer: holds the type of a share result. Nothing is ever
 * shared through the stand-ins, so no result is ever made.
 */
public interface Sharer {

    final class Result {

        private Result() {
        }
    }
}
