/*
 * Holds one box record whose item list arrives as a raw JSON string in gain_items and is turned
 * into ItemEntity objects by fastjson the first time it is requested. The parsed list is cached
 * beside the raw string, and parseAll walks that list so each item can run its own parseAll.
 */
package com.elneren.app.module.bet.bean.HistoryV2;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.bet.bean.ItemEntity;

import java.util.List;

public class Gold_BoxEntity{
	private String time;
	private String url;
	private String selection;
	private String match_desc;
	private List<ItemEntity> gain_itemsEntity;
	private String gain_items;

	/**
	 * Parses gain_items only when it is non-null and nothing is cached yet. After that the cached
	 * list is returned, even if gain_items is set again.
	 */
	public List<ItemEntity> getGain_itemsEntity() {
		if(gain_items != null && gain_itemsEntity == null)
			gain_itemsEntity = JSON.parseArray(gain_items, ItemEntity.class);
		return gain_itemsEntity;
	}

	public void setGain_itemsEntity(List<ItemEntity> gain_itemsEntity) {
		this.gain_itemsEntity = gain_itemsEntity;
	}

	public String getGain_items() {
		return gain_items;
	}

	public void setGain_items(String gain_items) {
		this.gain_items = gain_items;
	}

	public void setMatch_desc(String match_desc) {
		this.match_desc = match_desc;
	}

	public void setSelection(String selection) {
		this.selection = selection;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMatch_desc() {
		return match_desc;
	}

	public String getSelection() {
		return selection;
	}

	public String getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	public void parseAll() {
		if(getGain_itemsEntity() != null){
			for(int i = 0; i < gain_itemsEntity.size(); i++){
				gain_itemsEntity.get(i).parseAll();
			}
		}
	}

}
