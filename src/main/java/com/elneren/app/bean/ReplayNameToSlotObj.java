/*
 * Plain holder that links a game_team and player_slot to a hero icon and a HeroInfoObj; every
 * accessor stores or returns its field unchanged.
 */
package com.elneren.app.bean;

public class ReplayNameToSlotObj {
	private String game_team;
	private String player_slot;
	private String hero_icon;
	/**
	 * Set independently of hero_icon, so nothing here keeps the two describing the same hero.
	 */
	private HeroInfoObj hero_info;
	public String getGame_team() {
		return game_team;
	}
	public void setGame_team(String game_team) {
		this.game_team = game_team;
	}
	public String getPlayer_slot() {
		return player_slot;
	}
	public void setPlayer_slot(String player_slot) {
		this.player_slot = player_slot;
	}
	public String getHero_icon() {
		return hero_icon;
	}
	public void setHero_icon(String hero_icon) {
		this.hero_icon = hero_icon;
	}
	public HeroInfoObj getHero_info() {
		return hero_info;
	}
	public void setHero_info(HeroInfoObj hero_info) {
		this.hero_info = hero_info;
	}



}
