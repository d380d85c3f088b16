/*
 * Holds a search response's fields as strings, with player_result carrying a JSON array of players
 * that getSearchLOLPlayerList turns into objects on demand.
 */
package com.elneren.app.module.searchlol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;

import java.util.ArrayList;

public class SearchLOLObj extends BaseObj {
	private String player_count;
	private String  found_number;
	private String  player_result;
	private String query;
	private ArrayList<SearchLOLPlayerObj> searchLolPlayerlist;
	
	public String getPlayer_count() {
		return player_count;
	}
	public void setPlayer_count(String player_count) {
		this.player_count = player_count;
	}
	public String getFound_number() {
		return found_number;
	}
	public void setFound_number(String found_number) {
		this.found_number = found_number;
	}
	public String getPlayer_result() {
		return player_result;
	}
	public void setPlayer_result(String player_result) {
		this.player_result = player_result;
	}
	public String getQuery() {
		return query;
	}
	public void setQuery(String query) {
		this.query = query;
	}
	/**
	 * The first call made while player_result is non-empty parses it and caches the list, and
	 * later calls return that same list without parsing again. If no list was ever parsed, the
	 * result is null.
	 */
	public ArrayList<SearchLOLPlayerObj> getSearchLOLPlayerList(){
		
		if(!TextUtils.isEmpty(player_result)){
			if(searchLolPlayerlist==null){
				searchLolPlayerlist = (ArrayList<SearchLOLPlayerObj>) JSON.parseArray(player_result, SearchLOLPlayerObj.class);
			}
		}
		return searchLolPlayerlist;
	}

	
	
}
