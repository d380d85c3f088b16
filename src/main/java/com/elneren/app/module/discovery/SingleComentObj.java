/*
 * Plain holder for a single comment entry: thirteen string fields, each read and written through
 * its own getter and setter with no checks. Nothing here ties replyid to commentid or
 * replyusername to username. Each value is stored exactly as set. Any value whose setter was never
 * called reads back as null.
 */
package com.elneren.app.module.discovery;

/**
 * One comment or reply of a thread. Counts and flags are kept as strings as the server sends them.
 */
public class SingleComentObj {
	private String commentid;
	private String replyid;
	private String userid;
	private String username;
	private String replyusername;
	/**
	 * The field and both accessors share this spelling, so a rename has to change all three
	 * together with whatever fills them.
	 */
	private String avartar;
	private String text;
	private String create_at;
	/**
	 * up, down, isSupport, is_vip and level hold text, not numbers or booleans. Readers must parse
	 * them and allow for null.
	 */
	private String up;
	private String down;
	private String isSupport;
	private String is_vip;
	private String level;

	public String getCommentid() {
		return commentid;
	}
	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}
	public String getReplyid() {
		return replyid;
	}
	public void setReplyid(String replyid) {
		this.replyid = replyid;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getReplyusername() {
		return replyusername;
	}
	public void setReplyusername(String replyusername) {
		this.replyusername = replyusername;
	}
	public String getAvartar() {
		return avartar;
	}
	public void setAvartar(String avartar) {
		this.avartar = avartar;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getCreate_at() {
		return create_at;
	}
	public void setCreate_at(String create_at) {
		this.create_at = create_at;
	}
	public String getUp() {
		return up;
	}
	public void setUp(String up) {
		this.up = up;
	}
	public String getDown() {
		return down;
	}
	public void setDown(String down) {
		this.down = down;
	}
	public String getIsSupport() {
		return isSupport;
	}
	public void setIsSupport(String isSupport) {
		this.isSupport = isSupport;
	}
	public String getIs_vip() {
		return is_vip;
	}
	public void setIs_vip(String is_vip) {
		this.is_vip = is_vip;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
}
