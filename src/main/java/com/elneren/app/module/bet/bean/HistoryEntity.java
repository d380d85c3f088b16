/*
 * Holds one bet history record with three JSON-text fields: items, gain_items and match_info. Each
 * is parsed lazily by fastjson into a cached object the first time its getter is called. parseAll
 * triggers all three parses and then calls parseAll on each parsed entity, so every nested object
 * is ready before it is read. The other fields are strings passed through plain setters and
 * getters.
 */
package com.elneren.app.module.bet.bean;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.bet.bean.BetDetail.Match_infoEntity;

import java.util.List;

public class HistoryEntity {
	private String items;

	private String gain_items;

	private String match_id;

	private String match_info;

	private String create_time;

	private String income_dollar;

	private String price_dollar;

	private String result;

	private String selection;

	private String create_time_sec;

	private String canceled_by_user;

	/**
	 * Caches for the parsed gain_items and items. Each stays null until its getter sees non-null
	 * raw text.
	 */
	private List<ItemEntity> gain_itemsEntity;

	private List<ItemEntity> itemsEntity;

	private Match_infoEntity match_infoEntity;
	
	public List<ItemEntity> getGain_itemsEntity() {
		// Only null is checked here, unlike the isEmpty check in Beted_itemsEntity, so an empty
		// string still reaches parseArray. Once filled, the cache is not cleared by setGain_items.
		if (gain_items != null && gain_itemsEntity == null) {
			gain_itemsEntity = JSON.parseArray(gain_items, ItemEntity.class);
		}
		return gain_itemsEntity;
	}

	public List<ItemEntity> getItemsEntity() {
		// Same caching rule as the gain list. A later setItems does not reset itemsEntity, so the
		// earlier list keeps being returned.
		if (items != null && itemsEntity == null) {
			itemsEntity = JSON.parseArray(items, ItemEntity.class);
		}
		return itemsEntity;
	}

	public Match_infoEntity getMatch_infoEntity() {
		// Parses match_info once. A null match_info keeps returning null, and parseAll then skips
		// the match.
		if (match_info != null && match_infoEntity == null) {
			match_infoEntity = JSON.parseObject(match_info, Match_infoEntity.class);
		}
		return match_infoEntity;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public String getGain_items() {
		return gain_items;
	}

	public void setGain_items(String gain_items) {
		this.gain_items = gain_items;
	}

	public String getMatch_info() {
		return match_info;
	}

	public void setMatch_info(String match_info) {
		this.match_info = match_info;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setIncome_dollar(String income_dollar) {
		this.income_dollar = income_dollar;
	}

	public void setPrice_dollar(String price_dollar) {
		this.price_dollar = price_dollar;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setSelection(String selection) {
		this.selection = selection;
	}

	public String getCreate_time() {
		return this.create_time;
	}

	public String getIncome_dollar() {
		return this.income_dollar;
	}

	public String getPrice_dollar() {
		return this.price_dollar;
	}

	public String getResult() {
		return this.result;
	}

	public String getSelection() {
		return this.selection;
	}

	public void setCreate_time_sec(String create_time_sec) {
		this.create_time_sec = create_time_sec;
	}

	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}

	public String getCreate_time_sec() {
		return this.create_time_sec;
	}

	public String getMatch_id() {
		return this.match_id;
	}

	public void parseAll() {
		// Each getter call fills its field, so the next line can use match_infoEntity, and the
		// loops below can use itemsEntity and gain_itemsEntity, without calling the getter again.
		if (getMatch_infoEntity() != null) {
			match_infoEntity.parseAll();
		}
		if (getItemsEntity() != null) {
			for (int i = 0; i < itemsEntity.size(); i++) {
				itemsEntity.get(i).parseAll();
			}
		}
		// The gain list is handled after the bet items but independently, so either list may be
		// null while the other is parsed.
		if (getGain_itemsEntity() != null) {
			for (int j = 0; j < gain_itemsEntity.size(); j++) {
				gain_itemsEntity.get(j).parseAll();
			}
		}
	}

	public String getCanceled_by_user() {
		return canceled_by_user;
	}

	public void setCanceled_by_user(String canceled_by_user) {
		this.canceled_by_user = canceled_by_user;
	}
}
