/*
 * Pairs an image name with an item name as plain strings; unlike several beans here it does not
 * extend BaseObj.
 */
package com.elneren.app.bean.heroobjects;

public class ItemInfo {

	private String img_name;
	private String item_name;

	public String getImg_name() {
		return img_name;
	}

	public void setImg_name(String img_name) {
		this.img_name = img_name;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}
}
