/*
 * Holds two raw JSON array strings, finished and recommend, each lazily parsed into its own cached
 * list of LeagueObj.
 */
package com.elneren.app.bean.league;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class LeagueListObj {
	private String finished;
	private String recommend;
	private ArrayList<LeagueObj> finishedList;
	private ArrayList<LeagueObj> recommendList;
	public String getFinished() {
		return finished;
	}
	public void setFinished(String finished) {
		this.finished = finished;
	}
	public String getRecommend() {
		return recommend;
	}
	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
	public ArrayList<LeagueObj> getFinishedList() {
		// Returns null when finished is null or empty. Otherwise it parses once, so a
		// three-element array gives three LeagueObj, and it keeps returning that list even after
		// setFinished changes the string. getRecommendList follows the same rules for recommend.
		if(!TextUtils.isEmpty(finished) && finishedList==null){
			finishedList = (ArrayList<LeagueObj>) JSON.parseArray(finished, LeagueObj.class);
		}
		return finishedList;
	}
	public void setFinishedList(ArrayList<LeagueObj> finishedList) {
		this.finishedList = finishedList;
	}
	public ArrayList<LeagueObj> getRecommendList() {
		if(!TextUtils.isEmpty(recommend) && recommendList==null){
			recommendList = (ArrayList<LeagueObj>) JSON.parseArray(recommend, LeagueObj.class);
		}
		return recommendList;
	}
	public void setRecommendList(ArrayList<LeagueObj> recommendList) {
		this.recommendList = recommendList;
	}
}
