/*
 * Holds one bet entry whose level_info and items arrive as raw JSON text. Each is turned into
 * objects with fastjson on the first call to its getter, and the result is cached in a field so
 * later calls return the same instance. parseAll runs both parses at once and also asks every
 * parsed item to parse its own nested text.
 */
package com.elneren.app.module.bet.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.account.LevelInfoObj;

import java.util.ArrayList;

public class Beted_itemsEntity {
private String avartar;

private String create_time;

private String is_me;

private String nickname;

private String price;

private String max_id;

private String level_info;

/**
 * Cache for the parsed level_info. It stays null until getLevel_infoEntity runs with non-null raw
 * text.
 */
private LevelInfoObj level_infoEntity;

private String items;

private String selection;

private ArrayList<ItemEntity> itemList;

public LevelInfoObj getLevel_infoEntity() {
	// Parses only when raw text exists and nothing is cached yet, so a null level_info gives null.
	// Calling setLevel_info after a parse leaves the old object in the cache.
	if (level_info != null && level_infoEntity == null) {
		level_infoEntity = JSON.parseObject(level_info, LevelInfoObj.class);
	}
	return level_infoEntity;
}
public String getLevel_info() {
	return level_info;
}
public void setLevel_info(String level_info) {
	this.level_info = level_info;
}
public String getItems() {
	return items;
}
public void setItems(String items) {
	this.items = items;
}
public void setAvartar(String avartar){
this.avartar = avartar;
}
public String getAvartar(){
return this.avartar;
}
public void setCreate_time(String create_time){
this.create_time = create_time;
}
public String getCreate_time(){
return this.create_time;
}
public void setIs_me(String is_me){
this.is_me = is_me;
}
public String getIs_me(){
return this.is_me;
}
public void setNickname(String nickname){
this.nickname = nickname;
}
public String getNickname(){
return this.nickname;
}
public void setPrice(String price){
this.price = price;
}
public String getPrice(){
return this.price;
}
public String getMax_id() {
	return max_id;
}
public void setMax_id(String max_id) {
	this.max_id = max_id;
}
public String getSelection() {
	return selection;
}
public void setSelection(String selection) {
	this.selection = selection;
}
public ArrayList<ItemEntity> getItemList() {
	// TextUtils.isEmpty treats both null and "" as absent, so empty items gives null, not an empty
	// list. The cast throws ClassCastException if the parser's List is not an ArrayList.
	if (!TextUtils.isEmpty(items) && itemList == null) {
		itemList = (ArrayList<ItemEntity>) JSON.parseArray(items, ItemEntity.class);
	}
	return itemList;
}
/**
 * A list set here is returned as is by getItemList, and items is then never parsed.
 */
public void setItemList(ArrayList<ItemEntity> itemList) {
	this.itemList = itemList;
}
public void parseAll() {
	// The getter is called for its side effect of filling itemList, which is why the loop then
	// reads the field directly.
	if (getItemList() != null) {
		for (int i = 0; i < itemList.size(); i++) {
			itemList.get(i).parseAll();
		}
	}
	getLevel_infoEntity();
}
}
