package com.elneren.app.bean.bbs;

/**
 * The forum level of a user, kept with the user info.
 */
public class BBSLevelObj {
}
