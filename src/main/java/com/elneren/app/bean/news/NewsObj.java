/*
 * News feed entry bean filled from server JSON, with every field kept as a string. The only logic
 * is getImgsListData. It turns the imgs JSON array text into a list the first time it is asked for
 * and returns that same list on later calls.
 */
package com.elneren.app.bean.news;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * One news feed entry. imgs holds the picture urls as a JSON array string, parsed on demand.
 */
public class NewsObj {
	private String newsid;
	private String title;
	private String newUrl;
	private String favour;
	private String imgs;
	/**
	 * Cache for getImgsListData. It stays null until imgs is non-empty and the getter has run.
	 */
	private ArrayList<String> imgsListData;
	private String img_type;
	private String timestamp;
	private String click;
	private String up;
	private String has_video;

	public ArrayList<String> getImgsListData() {
		// Parse once and cache; null while imgs is empty.
		if (!TextUtils.isEmpty(imgs) && imgsListData == null) {
			// For example, imgs of ["a.jpg","b.jpg"] gives a two-element list with a.jpg first,
			// and list screens show that first entry as the thumbnail.
			imgsListData = (ArrayList<String>) JSON.parseArray(imgs, String.class);
		}
		return imgsListData;
	}

	public String getNewsid() {
		return newsid;
	}
	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getNewUrl() {
		return newUrl;
	}
	public void setNewUrl(String newUrl) {
		this.newUrl = newUrl;
	}
	public String getFavour() {
		return favour;
	}
	public void setFavour(String favour) {
		this.favour = favour;
	}
	public String getImgs() {
		return imgs;
	}
	public void setImgs(String imgs) {
		this.imgs = imgs;
	}
	public String getImg_type() {
		return img_type;
	}
	public void setImg_type(String img_type) {
		this.img_type = img_type;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getClick() {
		return click;
	}
	public void setClick(String click) {
		this.click = click;
	}
	public String getUp() {
		return up;
	}
	public void setUp(String up) {
		this.up = up;
	}
	public String getHas_video() {
		return has_video;
	}
	public void setHas_video(String has_video) {
		this.has_video = has_video;
	}
}
