/*
 * Holds one skill build with its use and win rates. The build order is kept as a JSON string and
 * is parsed into a list of SkillName objects the first time the list is asked for.
 */
package com.elneren.app.module.herolist.SkillPointObj;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class SkillBuildsListObj {
	private String builds_seq;
	private ArrayList<SkillName> builds_seqList;

	public String getBuilds_seq() {
		return builds_seq;
	}

	public void setBuilds_seq(String builds_seq) {
		this.builds_seq = builds_seq;
	}

	public String getUsed_rate() {
		return used_rate;
	}

	public void setUsed_rate(String used_rate) {
		this.used_rate = used_rate;
	}

	public String getWin_rate() {
		return win_rate;
	}

	public void setWin_rate(String win_rate) {
		this.win_rate = win_rate;
	}

	private String used_rate;
	private String win_rate;

	public ArrayList<SkillName> getBuilds_seqList() {
		// The list is parsed only when it is still null, so a later change to builds_seq does not
		// refresh it. A null or empty string leaves the list null.
		if (!TextUtils.isEmpty(builds_seq) && null == builds_seqList)
			builds_seqList = (ArrayList<SkillName>) JSON.parseArray(builds_seq, SkillName.class);
		return builds_seqList;
	}

	public void setBuilds_seqList(ArrayList<SkillName> builds_seqList) {
		this.builds_seqList = builds_seqList;
	}
}
