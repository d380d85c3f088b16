package com.elneren.app.module.herolist.AbilityObjs;

import com.elneren.app.bean.base.BaseObj;

/**
 * One filter choice: name is the query value, desc the label shown.
 */
public class FilterObj extends BaseObj {

	private String name;
	private String desc;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
