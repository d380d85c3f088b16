/*
 * Collects the detail data for one hero. It holds win and match counts and ranks as text, nested
 * objects for attributes, base info, hero info and skill order, and two String fields that hold
 * JSON arrays. Those two arrays, skill builds and special bonuses, are parsed with fastjson the
 * first time their list getter is called while the string is non-empty. The parsed list is kept
 * for later calls. Setting a list directly fills the same cache, so the string is then no longer
 * parsed.
 */
package com.elneren.app.module.herolist.AbilityObjs;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.HeroInfoObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.herolist.SkillPointObj.SkillBuildsListObj;

import java.util.ArrayList;

public class HeroDetailObj extends BaseObj {

	/**
	 * Rates, counts and ranks are kept as unparsed Strings; formatting and numeric conversion are
	 * left to the caller.
	 */
	private String hero_a_win_rate;
	private HeroAttr hero_attr;
	private HeroBaseInfoObj hero_base_info;
	public String getHero_a_win_rate() {
		return hero_a_win_rate;
	}

	public void setHero_a_win_rate(String hero_a_win_rate) {
		this.hero_a_win_rate = hero_a_win_rate;
	}

	public HeroAttr getHero_attr() {
		return hero_attr;
	}

	public void setHero_attr(HeroAttr hero_attr) {
		this.hero_attr = hero_attr;
	}

	public HeroBaseInfoObj getHero_base_info() {
		return hero_base_info;
	}

	public void setHero_base_info(HeroBaseInfoObj hero_base_info) {
		this.hero_base_info = hero_base_info;
	}

	public String getHero_img() {
		return hero_img;
	}

	public void setHero_img(String hero_img) {
		this.hero_img = hero_img;
	}

	public HeroInfoObj getHero_info() {
		return hero_info;
	}

	public void setHero_info(HeroInfoObj hero_info) {
		this.hero_info = hero_info;
	}

	public String getHero_name() {
		return hero_name;
	}

	public void setHero_name(String hero_name) {
		this.hero_name = hero_name;
	}

	public String getImg_name() {
		return img_name;
	}

	public void setImg_name(String img_name) {
		this.img_name = img_name;
	}

	public String getMatch_count() {
		return match_count;
	}

	public void setMatch_count(String match_count) {
		this.match_count = match_count;
	}

	public String getMatch_count_rank() {
		return match_count_rank;
	}

	public void setMatch_count_rank(String match_count_rank) {
		this.match_count_rank = match_count_rank;
	}

	public String getSkill_builds_list() {
		return skill_builds_list;
	}

	public void setSkill_builds_list(String skill_builds_list) {
		this.skill_builds_list = skill_builds_list;
	}

	/**
	 * The skill order object parses its own ability array lazily, separately from the two lists
	 * cached in this class.
	 */
	public AbilityListObj getSkill_seq() {
		return skill_seq;
	}

	public void setSkill_seq(AbilityListObj skill_seq) {
		this.skill_seq = skill_seq;
	}

	public String getSpecial_bonus() {
		return special_bonus;
	}

	public void setSpecial_bonus(String special_bonus) {
		this.special_bonus = special_bonus;
	}

	public String getWin_count() {
		return win_count;
	}

	public void setWin_count(String win_count) {
		this.win_count = win_count;
	}

	public String getWin_rate() {
		return win_rate;
	}

	public void setWin_rate(String win_rate) {
		this.win_rate = win_rate;
	}

	public String getWin_rate_rank() {
		return win_rate_rank;
	}

	public void setWin_rate_rank(String win_rate_rank) {
		this.win_rate_rank = win_rate_rank;
	}

	private String hero_img;
	private HeroInfoObj hero_info;
	private String hero_name;
	private String img_name;
	private String match_count;
	private String match_count_rank;
	private String skill_builds_list;
	/**
	 * Cache for skill_builds_list; it stays null until the first getter call that finds non-empty
	 * text.
	 */
	private ArrayList<SkillBuildsListObj> skill_builds_listList;
	private AbilityListObj skill_seq;
	private String special_bonus;
	private ArrayList<String> special_bonusList;

	private String win_count;
	private String win_rate;
	private String win_rate_rank;

	/**
	 * Once the list is non-null, later changes to skill_builds_list are not reflected here,
	 * because the null check skips parsing.
	 */
	public ArrayList<SkillBuildsListObj> getSkill_builds_listList() {
		if (!TextUtils.isEmpty(skill_builds_list) && skill_builds_listList == null) {
			skill_builds_listList = (ArrayList<SkillBuildsListObj>) JSON.parseArray(skill_builds_list, SkillBuildsListObj.class);
		}
		return skill_builds_listList;
	}

	public void setSkill_builds_listList(ArrayList<SkillBuildsListObj> skill_builds_listList) {
		this.skill_builds_listList = skill_builds_listList;
	}

	/**
	 * Parses special_bonus as an array of plain strings, so a two-element JSON array gives a list
	 * of size two; empty or null text returns null.
	 */
	public ArrayList<String> getSpecial_bonusList() {
		if (!TextUtils.isEmpty(special_bonus) && special_bonusList == null) {
			special_bonusList = (ArrayList<String>) JSON.parseArray(special_bonus, String.class);
		}
		return special_bonusList;
	}

	/**
	 * A list set here, even an empty one, is returned as is and stops any later parse of
	 * special_bonus; setting null lets the next getter call parse again.
	 */
	public void setSpecial_bonusList(ArrayList<String> special_bonusList) {
		this.special_bonusList = special_bonusList;
	}


}
