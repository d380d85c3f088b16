/*
 * Holds matchup statistics split into an enemy_ group and a team_ group, plus a nested HeroInfoObj
 * in hero_b_info and its own hero_b_win_rate. Each group has a match count, a win rate, a
 * match_ups value and a percentage, all kept as Strings exactly as set. The two float fields are
 * separate slots that only their setters fill.
 */
package com.elneren.app.bean.heroobjects;

import com.elneren.app.bean.HeroInfoObj;
import com.elneren.app.bean.base.BaseObj;

public class HeroMatchUp extends BaseObj {
	/**
	 * Each enemy_ field has a team_ counterpart, and the two groups never touch each other, so
	 * calling one side's setter leaves the other side's value unchanged.
	 */
	private String enemy_match_count;
	private String enemy_win_rate;
	private String hero_b_win_rate;
	private String team_match_count;
	private String team_match_ups;
	private String team_win_rate;
	/**
	 * Null until set. getHero_b_info returns this same reference, so changes made through it show
	 * up in this object.
	 */
	private HeroInfoObj hero_b_info;
	private String enemy_match_ups;
	private String enemy_match_ups_percent;
	private String team_match_ups_percent;
	/**
	 * Not computed from enemy_win_rate or team_win_rate here: both start at 0.0f and hold only
	 * what setEnemyWinRate and setTeamWinRate store, so a numeric rate exists only if a caller
	 * parses the string and sets it.
	 */
	private float enemyWinRate;
	private float teamWinRate;
	public String getEnemy_match_count() {
		return enemy_match_count;
	}
	public void setEnemy_match_count(String enemy_match_count) {
		this.enemy_match_count = enemy_match_count;
	}
	public String getEnemy_win_rate() {
		return enemy_win_rate;
	}
	public void setEnemy_win_rate(String enemy_win_rate) {
		this.enemy_win_rate = enemy_win_rate;
	}
	public String getHero_b_win_rate() {
		return hero_b_win_rate;
	}
	public void setHero_b_win_rate(String hero_b_win_rate) {
		this.hero_b_win_rate = hero_b_win_rate;
	}
	public String getTeam_match_count() {
		return team_match_count;
	}
	public void setTeam_match_count(String team_match_count) {
		this.team_match_count = team_match_count;
	}
	public String getTeam_match_ups() {
		return team_match_ups;
	}
	public void setTeam_match_ups(String team_match_ups) {
		this.team_match_ups = team_match_ups;
	}
	public String getTeam_win_rate() {
		return team_win_rate;
	}
	public void setTeam_win_rate(String team_win_rate) {
		this.team_win_rate = team_win_rate;
	}
	public HeroInfoObj getHero_b_info() {
		return hero_b_info;
	}
	public void setHero_b_info(HeroInfoObj hero_b_info) {
		this.hero_b_info = hero_b_info;
	}
	public String getEnemy_match_ups() {
		return enemy_match_ups;
	}
	public void setEnemy_match_ups(String enemy_match_ups) {
		this.enemy_match_ups = enemy_match_ups;
	}
	public String getEnemy_match_ups_percent() {
		return enemy_match_ups_percent;
	}
	public void setEnemy_match_ups_percent(String enemy_match_ups_percent) {
		this.enemy_match_ups_percent = enemy_match_ups_percent;
	}
	public String getTeam_match_ups_percent() {
		return team_match_ups_percent;
	}
	public void setTeam_match_ups_percent(String team_match_ups_percent) {
		this.team_match_ups_percent = team_match_ups_percent;
	}
	public float getEnemyWinRate() {
		return enemyWinRate;
	}
	public void setEnemyWinRate(float enemyWinRate) {
		this.enemyWinRate = enemyWinRate;
	}
	public float getTeamWinRate() {
		return teamWinRate;
	}
	public void setTeamWinRate(float teamWinRate) {
		this.teamWinRate = teamWinRate;
	}
}
