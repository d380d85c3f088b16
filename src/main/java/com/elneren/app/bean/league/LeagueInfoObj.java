/*
 * Holds a league's descriptive data as Strings, such as name, description, tier fields and
 * tournament URL, with two nested objects in img_info and items_game. It only stores and returns
 * values: nothing is parsed, defaulted or checked, so each getter returns null until its setter is
 * called.
 */
package com.elneren.app.bean.league;

public class LeagueInfoObj {
	private String description;
	private ImageInfoObj img_info;
	private String itemdef;
	private ItemsGameObj items_game;
	/**
	 * league_tier, tier_desc and tier_type are three independent Strings, and none is derived from
	 * another here.
	 */
	private String league_tier;
	/**
	 * Nothing in this class links leagueid to the league_id fields of other league beans; they are
	 * separate Strings.
	 */
	private String leagueid;
	private String name;
	private String tier_desc;
	private String tier_type;
	private String tournament_url;
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public ImageInfoObj getImg_info() {
		return img_info;
	}
	public void setImg_info(ImageInfoObj img_info) {
		this.img_info = img_info;
	}
	public String getItemdef() {
		return itemdef;
	}
	public void setItemdef(String itemdef) {
		this.itemdef = itemdef;
	}
	public ItemsGameObj getItems_game() {
		return items_game;
	}
	public void setItems_game(ItemsGameObj items_game) {
		this.items_game = items_game;
	}
	public String getLeague_tier() {
		return league_tier;
	}
	public void setLeague_tier(String league_tier) {
		this.league_tier = league_tier;
	}
	public String getLeagueid() {
		return leagueid;
	}
	public void setLeagueid(String leagueid) {
		this.leagueid = leagueid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTier_desc() {
		return tier_desc;
	}
	public void setTier_desc(String tier_desc) {
		this.tier_desc = tier_desc;
	}
	public String getTier_type() {
		return tier_type;
	}
	public void setTier_type(String tier_type) {
		this.tier_type = tier_type;
	}
	public String getTournament_url() {
		return tournament_url;
	}
	public void setTournament_url(String tournament_url) {
		this.tournament_url = tournament_url;
	}
}
