/*
 * Holds a hero's detail record, keeping item data as a raw JSON array string in hero_items and
 * turning it into HeroItem objects only when getHeroItemsList is first called.
 */
package com.elneren.app.bean.heroobjects;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;

import java.util.ArrayList;

public class HeroDetail extends BaseObj {
	private String hero_a_win_rate;
	private String hero_items;
	private ArrayList<HeroItem> heroItemsList;
	
	public ArrayList<HeroItem> getHeroItemsList() {
		// Parses only once: if hero_items is null or empty the result is null, and a later
		// setHero_items does not refresh a list that is already cached.
		if(!TextUtils.isEmpty(hero_items) && heroItemsList==null){
			heroItemsList = (ArrayList<HeroItem>) JSON.parseArray(hero_items, HeroItem.class);
		}
		return heroItemsList;
	}
	public String getHero_a_win_rate() {
		return hero_a_win_rate;
	}
	public void setHero_a_win_rate(String hero_a_win_rate) {
		this.hero_a_win_rate = hero_a_win_rate;
	}
	public void setHero_items(String hero_items) {
		this.hero_items = hero_items;
	}
	public String getHero_items() {
		return hero_items;
	}
}
