package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK's ShareContent: what a share dialog is asked to share.
 */
public abstract class ShareContent {
}
