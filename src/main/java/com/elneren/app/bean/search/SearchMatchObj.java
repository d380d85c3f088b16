package com.elneren.app.bean.search;

/**
 * A match found by search.
 */
public class SearchMatchObj {
	private String match_id;

	public String getMatch_id() {
		return match_id;
	}
	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}
}
