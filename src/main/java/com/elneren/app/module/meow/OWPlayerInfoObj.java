/*
 * Holds one player's profile fields as strings plus a LadderInfoObj, with a getter and setter for
 * each field so a bean-based JSON binder can fill it. The other servers arrive as a JSON array
 * string in other_server_list; getOther_server_listList parses it with fastjson on first use and
 * caches the result in other_server_listList.
 */
package com.elneren.app.module.meow;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.meow.bean.LadderInfoObj;
import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;

public class OWPlayerInfoObj {
	private String avatar;
	private String display_name;
	private String level;
	private String player;
	private String server;
	private String followed;
	private LadderInfoObj ladder;
	private String level_bg;
	private String level_bg_rank;
	private String real_level;
	private String update_desc;
	private String update_state;
	private String other_server_list;
	private ArrayList<String> other_server_listList;//玩家其他区
	
	public LadderInfoObj getLadder() {
		return ladder;
	}
	public void setLadder(LadderInfoObj ladder) {
		this.ladder = ladder;
	}
	public String getLevel_bg() {
		return level_bg;
	}
	public void setLevel_bg(String level_bg) {
		this.level_bg = level_bg;
	}
	public String getLevel_bg_rank() {
		return level_bg_rank;
	}
	public void setLevel_bg_rank(String level_bg_rank) {
		this.level_bg_rank = level_bg_rank;
	}
	public String getReal_level() {
		return real_level;
	}
	public void setReal_level(String real_level) {
		this.real_level = real_level;
	}
	public String getUpdate_desc() {
		return update_desc;
	}
	public void setUpdate_desc(String update_desc) {
		this.update_desc = update_desc;
	}
	public String getUpdate_state() {
		return update_state;
	}
	public void setUpdate_state(String update_state) {
		this.update_state = update_state;
	}
	public String getFollowed() {
		return followed;
	}
	public void setFollowed(String followed) {
		this.followed = followed;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getPlayer() {
		return player;
	}
	public void setPlayer(String player) {
		this.player = player;
	}
	public String getServer() {
		return server;
	}
	public void setServer(String server) {
		this.server = server;
	}
	public String getDisplay_name() {
		return display_name;
	}
	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}
	public String getOther_server_list() {
		return other_server_list;
	}
	public void setOther_server_list(String other_server_list) {
		this.other_server_list = other_server_list;
	}
	/**
	 * Parses only when the string is non-empty and nothing is cached yet; '["a","b"]' gives a
	 * two-element list. A later setOther_server_list does not replace a cached list, and with an
	 * empty string the method returns whatever the list setter last stored, null by default.
	 */
	public ArrayList<String> getOther_server_listList() {
		if (!ValidationUtil.isEmpty(other_server_list)) {
			if (other_server_listList == null) {
				other_server_listList = (ArrayList<String>) JSON.parseArray(other_server_list, String.class);
			}
			
		}
		return other_server_listList;
	}
	/**
	 * A list stored here is returned as is by the getter, which then skips parsing.
	 */
	public void setOther_server_listList(ArrayList<String> other_server_listList) {
		this.other_server_listList = other_server_listList;
	}

	
}
