package com.elneren.app.bean.search;

/**
 * A player found by search, also kept in the search history. followed is "1" when the user
 * follows the player.
 */
public class SearchPlayerObj {
	private String name;
	private String steam_id;
	private String avatar_url;
	private String followed;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSteam_id() {
		return steam_id;
	}
	public void setSteam_id(String steam_id) {
		this.steam_id = steam_id;
	}
	public String getAvatar_url() {
		return avatar_url;
	}
	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}
	public String getFollowed() {
		return followed;
	}
	public void setFollowed(String followed) {
		this.followed = followed;
	}
}
