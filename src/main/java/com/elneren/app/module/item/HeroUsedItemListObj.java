/*
 * A deserialized response wrapper whose list fields arrive as raw JSON strings. getItemInfoList
 * and getBuildInfoList parse those strings into lists on the first call and keep the result.
 * component and item_detail_info are passed through unparsed.
 */
package com.elneren.app.module.item;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.util.Logger;

import java.util.ArrayList;

public class HeroUsedItemListObj extends BaseObj {

	private String hero_used_list;
	private String component;
	private String build_into_list;
	private String item_detail_info;
	
	private ArrayList<HeroUsedItemObj> mItemInfo;
	private ArrayList<String> buildInfoList;

	public String getBuild_into_list() {
		return build_into_list;
	}

	public void setBuild_into_list(String build_into_list) {
		this.build_into_list = build_into_list;
	}

	public String getComponent() {
		return component;
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public String getHero_used_list() {
		return hero_used_list;
	}

	public void setHero_used_list(String hero_used_list) {
		this.hero_used_list = hero_used_list;
	}

	public ArrayList<HeroUsedItemObj> getItemInfoList() {
		Logger.warn("hero_used_list", hero_used_list == null ? "is null" : "is not null");
		Logger.warn("mItemInfo", mItemInfo == null ? "is null" : "is not null");
		// Parsing happens only once. After mItemInfo is filled, a later setHero_used_list does not
		// change what this method returns. If no list has been parsed yet, an empty or null string
		// yields null.
		if(!TextUtils.isEmpty(hero_used_list) && mItemInfo == null){
			mItemInfo = (ArrayList<HeroUsedItemObj>) JSON.parseArray(hero_used_list,HeroUsedItemObj.class);
		}
		return mItemInfo;
	}

	public String getItem_detail_info() {
		return item_detail_info;
	}

	public void setItem_detail_info(String item_detail_info) {
		this.item_detail_info = item_detail_info;
	}

	public ArrayList<String> getBuildInfoList() {
		// The build list is parsed lazily into strings in the same way. It returns null while
		// build_into_list is empty.
		if(!TextUtils.isEmpty(build_into_list) && buildInfoList == null){
			buildInfoList = (ArrayList<String>) JSON.parseArray(build_into_list, String.class);
		}
		return buildInfoList;
	}
}
