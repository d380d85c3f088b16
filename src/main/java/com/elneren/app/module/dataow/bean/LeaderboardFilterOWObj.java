/*
 * Filter options for a leaderboard: catagory, server and game_mode each arrive as JSON array
 * strings that their list getters parse lazily into KeyDescOWObj lists, while sub_catagory stays a
 * raw string. Each list getter parses at most once while its cache is null, and a null or empty
 * source string gives null.
 */
package com.elneren.app.module.dataow.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class LeaderboardFilterOWObj {
	private String catagory;
	private ArrayList<KeyDescOWObj> catagoryList;

	private String server;
	private ArrayList<KeyDescOWObj> serverList;

	private String game_mode;
	private ArrayList<KeyDescOWObj> game_modeList;

	private String sub_catagory;

	public String getCatagory() {
		return catagory;
	}

	public void setCatagory(String catagory) {
		this.catagory = catagory;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getGame_mode() {
		return game_mode;
	}

	public void setGame_mode(String game_mode) {
		this.game_mode = game_mode;
	}

	public String getSub_catagory() {
		return sub_catagory;
	}

	public void setSub_catagory(String sub_catagory) {
		this.sub_catagory = sub_catagory;
	}

	/**
	 * Example: with catagory set to a two-element JSON array, the first call yields a two-item
	 * list, and later calls return that same list object.
	 */
	public ArrayList<KeyDescOWObj> getCatagoryList() {
		if (!TextUtils.isEmpty(catagory) && catagoryList == null) {
			catagoryList = (ArrayList<KeyDescOWObj>) JSON.parseArray(catagory, KeyDescOWObj.class);
		}
		return catagoryList;
	}

	public void setCatagoryList(ArrayList<KeyDescOWObj> catagoryList) {
		this.catagoryList = catagoryList;
	}

	/**
	 * Reads the same server string that getServer returns, so a setServer call after the first
	 * read does not change this list.
	 */
	public ArrayList<KeyDescOWObj> getServerList() {
		if (!TextUtils.isEmpty(server) && serverList == null) {
			serverList = (ArrayList<KeyDescOWObj>) JSON.parseArray(server, KeyDescOWObj.class);
		}
		return serverList;
	}

	public void setServerList(ArrayList<KeyDescOWObj> serverList) {
		this.serverList = serverList;
	}

	public ArrayList<KeyDescOWObj> getGame_modeList() {
		if (!TextUtils.isEmpty(game_mode) && game_modeList == null) {
			game_modeList = (ArrayList<KeyDescOWObj>) JSON.parseArray(game_mode, KeyDescOWObj.class);
		}
		return game_modeList;
	}

	public void setGame_modeList(ArrayList<KeyDescOWObj> game_modeList) {
		this.game_modeList = game_modeList;
	}
}
