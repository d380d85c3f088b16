/*
 * Bean for one hero paired with a player record, filled by fastjson. mmr arrives as an object,
 * while player_info arrives as a JSON string that getPlayer_infoObj parses into an
 * OwPlayerInfoEntity on first use.
 */
package com.elneren.app.module.dataow.bean;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.meow.bean.MmrInfoEntity;
import com.elneren.app.module.meow.bean.OwPlayerInfoEntity;
import com.elneren.app.util.ValidationUtil;

public class HeroAndTopPlayerOWObj {
	private String hero;
	private String hero_name;
	private MmrInfoEntity mmr;
	private String player;
	private String player_info;
	private OwPlayerInfoEntity player_infoObj;
	private String server;
	private String time;

	public String getHero() {
		return hero;
	}

	public void setHero(String hero) {
		this.hero = hero;
	}

	public String getHero_name() {
		return hero_name;
	}

	public void setHero_name(String hero_name) {
		this.hero_name = hero_name;
	}

	public MmrInfoEntity getMmr() {
		return mmr;
	}

	public void setMmr(MmrInfoEntity mmr) {
		this.mmr = mmr;
	}

	public String getPlayer() {
		return player;
	}

	public void setPlayer(String player) {
		this.player = player;
	}

	public String getPlayer_info() {
		return player_info;
	}

	public void setPlayer_info(String player_info) {
		this.player_info = player_info;
	}

	/**
	 * Parses only when player_info is non-empty and nothing is cached yet; later calls return the
	 * cached object even if player_info changes, and an empty string yields null unless
	 * setPlayer_infoObj supplied one.
	 */
	public OwPlayerInfoEntity getPlayer_infoObj() {
		if (!ValidationUtil.isEmpty(player_info) && player_infoObj == null) {
			player_infoObj = JSON.parseObject(player_info, OwPlayerInfoEntity.class);
		}
		return player_infoObj;
	}

	public void setPlayer_infoObj(OwPlayerInfoEntity player_infoObj) {
		this.player_infoObj = player_infoObj;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
