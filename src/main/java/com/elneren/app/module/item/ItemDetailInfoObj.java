/*
 * Data holder for an item's details: seven strings filled by setters, plus componentList, which is
 * derived from components on first request.
 */
package com.elneren.app.module.item;

import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import java.util.ArrayList;

public class ItemDetailInfoObj extends BaseObj {

	private String dname;
	private String desc;
	private String attrib;
	/**
	 * cost, cd and mc are stored as text, and nothing here parses them.
	 */
	private String cost;
	private String cd;
	private String mc;
	private String components;
	private ArrayList<String> componentList;

	public String getDname() {
		return dname;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAttrib() {
		return attrib;
	}

	public void setAttrib(String attrib) {
		this.attrib = attrib;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getCd() {
		return cd;
	}

	public void setCd(String cd) {
		this.cd = cd;
	}

	public String getMc() {
		return mc;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}

	public String getComponents() {
		return components;
	}

	public void setComponents(String components) {
		this.components = components;
	}

	/**
	 * Parses components as a JSON array of strings on the first call and caches the result; it
	 * returns null while components is empty. For example, components ["x","y"] gives a
	 * two-element list. A later setComponents leaves the cached list unchanged.
	 */
	public ArrayList<String> getComponentList() {
		if (!TextUtils.isEmpty(components) && componentList == null) {
			componentList = (ArrayList<String>) JSON.parseArray(components, String.class);
		}
		return componentList;
	}
}
