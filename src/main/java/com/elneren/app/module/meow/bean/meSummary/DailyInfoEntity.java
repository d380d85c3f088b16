package com.elneren.app.module.meow.bean.meSummary;

/**
 * One day of a player's weekly trend. No field of it is read yet.
 */
public class DailyInfoEntity {
}
