/*
 * Plain holder for a user's betting totals, filled by fastjson when HistoryResultEntity parses its
 * user_stats string. All fourteen fields have a setter and a getter and hold the text received,
 * with the overall, weekly and monthly groups kept side by side.
 */
package com.elneren.app.module.bet.bean.HistoryV2;

public class UserStateEntity {
	/**
	 * count, win_count and win_rate are stored exactly as received. Unlike
	 * McoinWeekStat.getWinRate, no rate is computed here, so win_rate can disagree with the counts
	 * if the source sends them that way.
	 */
	private String count;
	private String earn_money;
	private String weekly_count;
	private String weekly_earn_money;
	private String weekly_win_count;
	private String weekly_win_rate;
	private String win_count;
	private String win_rate;
	/**
	 * The monthly fields follow the same pattern as the weekly ones. Nothing here checks that
	 * weekly or monthly figures stay within the overall ones.
	 */
	private String monthly_count;
	private String monthly_earn_money;
	private String monthly_win_count;
	private String monthly_win_rate;
	/**
	 * start_of_this_month and start_of_this_week are kept as raw strings with no date parsing, so
	 * any format conversion is left to the caller.
	 */
	private String start_of_this_month;
	private String start_of_this_week;

	public void setCount(String count) {
		this.count = count;
	}

	public void setEarn_money(String earn_money) {
		this.earn_money = earn_money;
	}

	public void setWeekly_count(String weekly_count) {
		this.weekly_count = weekly_count;
	}

	public void setWeekly_earn_money(String weekly_earn_money) {
		this.weekly_earn_money = weekly_earn_money;
	}

	public void setWeekly_win_count(String weekly_win_count) {
		this.weekly_win_count = weekly_win_count;
	}

	public void setWeekly_win_rate(String weekly_win_rate) {
		this.weekly_win_rate = weekly_win_rate;
	}

	public void setWin_count(String win_count) {
		this.win_count = win_count;
	}

	public void setWin_rate(String win_rate) {
		this.win_rate = win_rate;
	}

	public String getCount() {
		return count;
	}

	public String getEarn_money() {
		return earn_money;
	}

	public String getWeekly_count() {
		return weekly_count;
	}

	public String getWeekly_earn_money() {
		return weekly_earn_money;
	}

	public String getWeekly_win_count() {
		return weekly_win_count;
	}

	public String getWeekly_win_rate() {
		return weekly_win_rate;
	}

	public String getWin_count() {
		return win_count;
	}

	public String getWin_rate() {
		return win_rate;
	}

	public void setMonthly_count(String monthly_count) {
		this.monthly_count = monthly_count;
	}

	public void setMonthly_earn_money(String monthly_earn_money) {
		this.monthly_earn_money = monthly_earn_money;
	}

	public void setMonthly_win_count(String monthly_win_count) {
		this.monthly_win_count = monthly_win_count;
	}

	public void setMonthly_win_rate(String monthly_win_rate) {
		this.monthly_win_rate = monthly_win_rate;
	}

	public void setStart_of_this_month(String start_of_this_month) {
		this.start_of_this_month = start_of_this_month;
	}

	public void setStart_of_this_week(String start_of_this_week) {
		this.start_of_this_week = start_of_this_week;
	}

	public String getMonthly_count() {
		return monthly_count;
	}

	public String getMonthly_earn_money() {
		return monthly_earn_money;
	}

	public String getMonthly_win_count() {
		return monthly_win_count;
	}

	public String getMonthly_win_rate() {
		return monthly_win_rate;
	}

	public String getStart_of_this_month() {
		return start_of_this_month;
	}

	public String getStart_of_this_week() {
		return start_of_this_week;
	}
}
