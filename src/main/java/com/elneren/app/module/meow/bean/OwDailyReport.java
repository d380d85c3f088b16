package com.elneren.app.module.meow.bean;

import com.elneren.app.module.meow.bean.meDailySummary.Latest_day_minstats;

/**
 * A player's report of one day (Latest_day_minstats): local_day, as sent back to ask for it, and
 * the games played.
 */
public class OwDailyReport extends Latest_day_minstats {
}
