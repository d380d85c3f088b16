package com.elneren.app.module.datalol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * A page configuration: rootUrl plus one path per tab. pages holds the tabs as a JSON array string,
 * params an optional JSON object of query values.
 */
public class FragmentUrlsObj {
	private String rootUrl;
	private String title;
	private String pic;
	private String params;
	private String pages;
	private ArrayList<FragmentPageObj> pageUrls;

	public ArrayList<FragmentPageObj> getPageUrls() {
		// Parse once and cache; null while pages is empty.
		if (!TextUtils.isEmpty(pages) && pageUrls == null) {
			pageUrls = (ArrayList<FragmentPageObj>) JSON.parseArray(pages, FragmentPageObj.class);
		}
		return pageUrls;
	}

	public String getRootUrl() {
		return rootUrl;
	}
	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getParams() {
		return params;
	}
	public void setParams(String params) {
		this.params = params;
	}
	public String getPages() {
		return pages;
	}
	public void setPages(String pages) {
		this.pages = pages;
	}
}
