/*
 * Data holder for one ability: eight strings, each behind its own getter and setter, added to
 * whatever BaseObj carries. Values are stored as given, with no parsing or checks.
 */
package com.elneren.app.module.herolist.AbilityObjs;

import com.elneren.app.bean.base.BaseObj;

public class AbilityObj extends BaseObj {

	private String name;
	private String dname;
	private String affects;
	private String attrib;
	/**
	 * dmg and cmb stay as text here. Any numeric use needs parsing by the reader.
	 */
	private String dmg;
	private String cmb;
	private String desc;
	/**
	 * video_url is kept exactly as set, and nothing here checks its form.
	 */
	private String video_url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDname() {
		return dname;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public String getAffects() {
		return affects;
	}

	public void setAffects(String affects) {
		this.affects = affects;
	}

	public String getAttrib() {
		return attrib;
	}

	public void setAttrib(String attrib) {
		this.attrib = attrib;
	}

	public String getDmg() {
		return dmg;
	}

	public void setDmg(String dmg) {
		this.dmg = dmg;
	}

	public String getCmb() {
		return cmb;
	}

	public void setCmb(String cmb) {
		this.cmb = cmb;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}
}
