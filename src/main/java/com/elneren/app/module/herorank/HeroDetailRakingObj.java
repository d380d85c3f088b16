/*
 * Keeps a ranking's players as JSON array text and turns it into PlayerInfoWithMMRObj objects on
 * request.
 */
package com.elneren.app.module.herorank;

import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import java.util.ArrayList;

public class HeroDetailRakingObj extends BaseObj {

	private String players;
	private ArrayList<PlayerInfoWithMMRObj> playerList;

	public String getPlayers() {
		return players;
	}

	public void setPlayers(String players) {
		this.players = players;
	}

	/**
	 * Parses once and caches the result; it returns null while players is empty. A later
	 * setPlayers does not clear the cached list.
	 */
	public ArrayList<PlayerInfoWithMMRObj> getPlayerList() {
		if (!TextUtils.isEmpty(players) && playerList == null) {
			playerList = (ArrayList<PlayerInfoWithMMRObj>) JSON.parseArray(players, PlayerInfoWithMMRObj.class);
		}
		return playerList;
	}
}
