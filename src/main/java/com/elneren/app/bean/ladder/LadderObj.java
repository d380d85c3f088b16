/*
 * Holds one ladder entry: account id, avatar, name, rank, solo_mmr, a verified value and four
 * diff_rank_ strings, all as Strings, plus a nested PlayerInfoObj in steam_id_info. Values are
 * stored and returned with no parsing or checks. Numeric-looking fields such as rank and solo_mmr
 * therefore compare as text unless a caller converts them, so "10" sorts before "9".
 */
package com.elneren.app.bean.ladder;

import com.elneren.app.bean.PlayerInfoObj;
import com.elneren.app.bean.base.BaseObj;

public class LadderObj extends BaseObj {
	private String account_id;
	private String avatar;
	/**
	 * The four diff_rank_ fields are independent Strings, and nothing here keeps them consistent
	 * with one another or with rank.
	 */
	private String diff_rank_desc;
	private String diff_rank_equal;
	private String diff_rank_negative;
	private String diff_rank_positive;
	private String name;
	private String rank;
	private String solo_mmr;
	private String verified;
	/**
	 * Null until set. The getter returns this same reference, so the caller shares the object with
	 * this entry.
	 */
	private PlayerInfoObj steam_id_info;

	public PlayerInfoObj getSteam_id_info() {
		return steam_id_info;
	}

	public void setSteam_id_info(PlayerInfoObj steam_id_info) {
		this.steam_id_info = steam_id_info;
	}

	public String getAccount_id() {
		return account_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDiff_rank_desc() {
		return diff_rank_desc;
	}

	public void setDiff_rank_desc(String diff_rank_desc) {
		this.diff_rank_desc = diff_rank_desc;
	}

	public String getDiff_rank_equal() {
		return diff_rank_equal;
	}

	public void setDiff_rank_equal(String diff_rank_equal) {
		this.diff_rank_equal = diff_rank_equal;
	}

	public String getDiff_rank_negative() {
		return diff_rank_negative;
	}

	public void setDiff_rank_negative(String diff_rank_negative) {
		this.diff_rank_negative = diff_rank_negative;
	}

	public String getDiff_rank_positive() {
		return diff_rank_positive;
	}

	public void setDiff_rank_positive(String diff_rank_positive) {
		this.diff_rank_positive = diff_rank_positive;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getSolo_mmr() {
		return solo_mmr;
	}

	public void setSolo_mmr(String solo_mmr) {
		this.solo_mmr = solo_mmr;
	}

	public String getVerified() {
		return verified;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}
}
