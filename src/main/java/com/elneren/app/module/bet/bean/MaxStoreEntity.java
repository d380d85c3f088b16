/*
 * Holds a store listing with counts, flags and a URL as strings. items is raw JSON that
 * getItemList parses once into a cached list of RepositoryItemEntity, giving each element its
 * index through setListPositon.
 */
package com.elneren.app.module.bet.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class MaxStoreEntity {
private String betting_count;
private String getting_count;
private String has_tradeoffer_append;
private String items;
private String lib_type;
private String other_count;
private String trade_offer_url_state;
private String url;
public String getBetting_count() {
	return betting_count;
}
public void setBetting_count(String betting_count) {
	this.betting_count = betting_count;
}
public String getGetting_count() {
	return getting_count;
}
public void setGetting_count(String getting_count) {
	this.getting_count = getting_count;
}
public String getHas_tradeoffer_append() {
	return has_tradeoffer_append;
}
public void setHas_tradeoffer_append(String has_tradeoffer_append) {
	this.has_tradeoffer_append = has_tradeoffer_append;
}
public String getItems() {
	return items;
}
public void setItems(String items) {
	this.items = items;
}
public String getLib_type() {
	return lib_type;
}
public void setLib_type(String lib_type) {
	this.lib_type = lib_type;
}
public String getOther_count() {
	return other_count;
}
public void setOther_count(String other_count) {
	this.other_count = other_count;
}
public String getTrade_offer_url_state() {
	return trade_offer_url_state;
}
public void setTrade_offer_url_state(String trade_offer_url_state) {
	this.trade_offer_url_state = trade_offer_url_state;
}
public String getUrl() {
	return url;
}
public void setUrl(String url) {
	this.url = url;
}
/**
 * Cache for the parsed items. It stays null until getItemList parses non-empty text or setItemList
 * supplies a list.
 */
private ArrayList<RepositoryItemEntity> itemList;

public ArrayList<RepositoryItemEntity> getItemList() {
	// Both null and "" count as empty and give null. A later setItems does not clear the cache.
	if (!TextUtils.isEmpty(items) && itemList == null) {
		// The cast throws ClassCastException if the parser's List is not an ArrayList.
		itemList = (ArrayList<RepositoryItemEntity>) JSON.parseArray(items,RepositoryItemEntity.class);
		// Guards against the parser returning null, which would otherwise make the loop throw.
		if(itemList != null){
			for(int i =0;i<itemList.size();i++){
				// Positions follow parse order: three parsed items get 0, 1 and 2. They are set
				// only here, so a list passed to setItemList, or one reordered later, keeps
				// whatever positions its items already hold.
				itemList.get(i).setListPositon(i);
			}
		}
	}
	return itemList;
}

public void setItemList(ArrayList<RepositoryItemEntity> itemList) {
	this.itemList = itemList;
}

}
