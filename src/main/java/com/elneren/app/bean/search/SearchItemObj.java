package com.elneren.app.bean.search;

/**
 * An item found by search; img_name is the item's image key.
 */
public class SearchItemObj {
	private String name;
	private String img_name;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImg_name() {
		return img_name;
	}
	public void setImg_name(String img_name) {
		this.img_name = img_name;
	}
}
