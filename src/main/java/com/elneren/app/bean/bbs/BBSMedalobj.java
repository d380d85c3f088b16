package com.elneren.app.bean.bbs;

/**
 * The forum medal of a user, kept with the user info.
 */
public class BBSMedalobj {
}
