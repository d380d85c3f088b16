/*
 * Groups a name card's display strings with a nested binding object and a list of recent games; it
 * has no logic of its own.
 */
package com.elneren.app.bean.account;

import com.elneren.app.module.me.Objs.RecentGameLOLObj;

import java.util.ArrayList;

/**
 * Lol name card: the account's avatar and name, its bound lol player and recent games.
 */
public class PlayerCardLOLObj {
	private String avartar;
	private String name;
	private BindInfoLOLCardObj bind_info;
	/**
	 * The setter stores the caller's list and the getter hands that same list back, so changes
	 * made to it show through; null until set.
	 */
	private ArrayList<RecentGameLOLObj> recent_games;

	public String getAvartar() {
		return avartar;
	}

	public void setAvartar(String avartar) {
		this.avartar = avartar;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BindInfoLOLCardObj getBind_info() {
		return bind_info;
	}

	public void setBind_info(BindInfoLOLCardObj bind_info) {
		this.bind_info = bind_info;
	}

	public ArrayList<RecentGameLOLObj> getRecent_games() {
		return recent_games;
	}

	public void setRecent_games(ArrayList<RecentGameLOLObj> recent_games) {
		this.recent_games = recent_games;
	}
}
