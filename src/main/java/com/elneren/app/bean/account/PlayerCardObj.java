/*
 * Holds one player's card data as plain fields, each with a getter and setter and no validation or
 * logic. The binding and verification flags are kept as strings rather than booleans, so callers
 * compare the text themselves. The nested level object, recent-game list and SteamInfoObj are
 * stored and returned by reference.
 */
package com.elneren.app.bean.account;

import java.util.ArrayList;

public class PlayerCardObj {
	/**
	 * The getAvartar and setAvartar accessors share this field's spelling, so renaming the field
	 * without them breaks the pairing.
	 */
	private String avartar;
	private String is_binded_steam_id;
	private String is_verified_steam_id;// 判断是否认证人的标准
	private LevelInfoObj level_info;
	private String max_id;
	private String name;
	/**
	 * The getter returns the same list instance that was set, so changes made through it are seen
	 * by every holder of this object. It stays null until set.
	 */
	private ArrayList<CardRecentGamesObj> recent_games;
	private String sex;
	/**
	 * This holds a single SteamInfoObj that carries its own level info, separate from the
	 * level_info field above.
	 */
	private SteamInfoObj steam_id_info;

	public LevelInfoObj getLevel_info() {
		return level_info;
	}

	public void setLevel_info(LevelInfoObj level_info) {
		this.level_info = level_info;
	}

	public String getAvartar() {
		return avartar;
	}

	public void setAvartar(String avartar) {
		this.avartar = avartar;
	}

	public String getIs_binded_steam_id() {
		return is_binded_steam_id;
	}

	public void setIs_binded_steam_id(String is_binded_steam_id) {
		this.is_binded_steam_id = is_binded_steam_id;
	}

	public String getIs_verified_steam_id() {
		return is_verified_steam_id;
	}

	public void setIs_verified_steam_id(String is_verified_steam_id) {
		this.is_verified_steam_id = is_verified_steam_id;
	}

	public String getMax_id() {
		return max_id;
	}

	public void setMax_id(String max_id) {
		this.max_id = max_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<CardRecentGamesObj> getRecent_games() {
		return recent_games;
	}

	public void setRecent_games(ArrayList<CardRecentGamesObj> recent_games) {
		this.recent_games = recent_games;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public SteamInfoObj getSteam_id_info() {
		return steam_id_info;
	}

	public void setSteam_id_info(SteamInfoObj steam_id_info) {
		this.steam_id_info = steam_id_info;
	}
}
