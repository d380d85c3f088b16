/*
 * Wraps a JSON array string of abilities and turns it into a list of AbilityObj on demand, keeping
 * the parsed list in a second field.
 */
package com.elneren.app.module.herolist.AbilityObjs;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;

import java.util.ArrayList;

public class AbilityListObj extends BaseObj {

	private String abilities_list;
	private ArrayList<AbilityObj> mAbilities;

	public String getAbilities_list() {
		return abilities_list;
	}

	public void setAbilities_list(String abilities_list) {
		this.abilities_list = abilities_list;
	}

	/**
	 * Parses only the first time it is called with a non-empty string; until then it returns null,
	 * and a cached list is never reparsed.
	 */
	public ArrayList<AbilityObj> getAbilityList() {
		if (!TextUtils.isEmpty(abilities_list) && mAbilities == null) {
			mAbilities = (ArrayList<AbilityObj>) JSON.parseArray(abilities_list, AbilityObj.class);
		}
		return mAbilities;
	}
}
