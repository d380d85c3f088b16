/*
 * Describes one finished match as string fields plus a nested hero object. Those fields cover
 * kill, death and assist counts, the win flag and its text, mode and skill descriptions, finish
 * time and match id. The class extends BaseObj and adds only accessors. Counts and flags are
 * strings, so any arithmetic or comparison needs parsing by the caller. RecentGamesObj holds one
 * of these in its recent_game field.
 */
package com.elneren.app.bean.account;

import com.elneren.app.bean.HeroInfoObj;
import com.elneren.app.bean.base.BaseObj;

public class RecentGameObj extends BaseObj {
	private String assists;
	private String deaths;
	private String finish_time;
	private String game_mode_desc;
	private HeroInfoObj hero_info;
	/**
	 * Kills, deaths and assists are strings. Computing a ratio such as (7+3)/2 first needs each
	 * value parsed, and a null or non-numeric value fails at that point, not here.
	 */
	private String kills;
	private String match_id;
	private String rep_state;
	private String skill_desc;
	/**
	 * win holds the raw flag while win_desc holds display text. The two are set independently, and
	 * nothing here keeps them consistent.
	 */
	private String win;
	private String win_desc;

	public String getRep_state() {
		return rep_state;
	}

	public void setRep_state(String rep_state) {
		this.rep_state = rep_state;
	}

	public String getAssists() {
		return assists;
	}

	public void setAssists(String assists) {
		this.assists = assists;
	}

	public String getDeaths() {
		return deaths;
	}

	public void setDeaths(String deaths) {
		this.deaths = deaths;
	}

	public String getKills() {
		return kills;
	}

	public void setKills(String kills) {
		this.kills = kills;
	}

	public String getWin() {
		return win;
	}

	public void setWin(String win) {
		this.win = win;
	}

	public String getMatch_id() {
		return match_id;
	}

	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}

	public String getGame_mode_desc() {
		return game_mode_desc;
	}

	public void setGame_mode_desc(String game_mode_desc) {
		this.game_mode_desc = game_mode_desc;
	}

	public String getFinish_time() {
		return finish_time;
	}

	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}

	public HeroInfoObj getHero_info() {
		return hero_info;
	}

	public void setHero_info(HeroInfoObj hero_info) {
		this.hero_info = hero_info;
	}

	public String getSkill_desc() {
		return skill_desc;
	}

	public void setSkill_desc(String skill_desc) {
		this.skill_desc = skill_desc;
	}

	public String getWin_desc() {
		return win_desc;
	}

	public void setWin_desc(String win_desc) {
		this.win_desc = win_desc;
	}
}
