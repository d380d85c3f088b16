/*
 * Holds one feedback message: creation time, device and feedback ids, text, an optional image
 * object, a link, and the is_user flag as a string. It is the element type FeedBackInfoObj builds
 * from its raw feedback text.
 */
package com.elneren.app.bean.bbs;

public class FeedBackObj {
	private String create_at;
	private String device_id;
	private String feedback_id;
	/**
	 * img holds a PostImageObj reference and stays null until set, so displaying it requires a
	 * null check.
	 */
	private PostImageObj img;
	/**
	 * is_user is kept as text, so deciding who sent a message means comparing this string in the
	 * caller.
	 */
	private String is_user;
	private String text;
	private String url;
	public String getCreate_at() {
		return create_at;
	}
	public void setCreate_at(String create_at) {
		this.create_at = create_at;
	}
	public String getDevice_id() {
		return device_id;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public String getFeedback_id() {
		return feedback_id;
	}
	public void setFeedback_id(String feedback_id) {
		this.feedback_id = feedback_id;
	}
	public PostImageObj getImg() {
		return img;
	}
	public void setImg(PostImageObj img) {
		this.img = img;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getIs_user() {
		return is_user;
	}
	public void setIs_user(String is_user) {
		this.is_user = is_user;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
}
