/*
 * Holds a forum user's profile: identity, avatar, sex, signature and role flags. It also holds the
 * forum level and medal objects, the account-wide LevelInfoObj and a set of activity counters.
 * Every counter and flag is a string, so a caller summing or comparing them must parse each value
 * and deal with null or non-numeric text. There is no logic beyond get and set pairs, each
 * returning the stored value or reference unchanged.
 */
package com.elneren.app.bean.bbs;

import com.elneren.app.bean.account.LevelInfoObj;

public class BBSUserInfoObj {
	/**
	 * The getAvartar and setAvartar accessors share this field's spelling, so all three must
	 * change together.
	 */
	private String avartar;
	/**
	 * bbs_level is the forum-specific level and level_info is a separate LevelInfoObj. They are
	 * set independently, and nothing keeps them in step.
	 */
	private BBSLevelObj bbs_level;
	private String follow_topic_num;
	private String follower_num;
	private String following_num;
	/**
	 * is_bbs_manager and is_offical are string flags. Their getters return the raw text and
	 * perform no comparison.
	 */
	private String is_bbs_manager;
	private String is_offical;
	private LevelInfoObj level_info;
	/**
	 * These counters are strings. For example, concatenating post_comment_num "12" with
	 * news_comment_num "3" yields "123", so they must be parsed before any arithmetic.
	 */
	private String link_up_num;
	private String max_corn;
	/**
	 * Holds one BBSMedalobj reference, null until set.
	 */
	private BBSMedalobj medal;
	private String news_comment_num;
	private String num_on_list;
	private String post_comment_num;
	private String post_link_num;
	private String sex;
	private String signature;
	private String userid;
	private String username;

	public BBSMedalobj getMedal() {
		return medal;
	}

	public void setMedal(BBSMedalobj medal) {
		this.medal = medal;
	}

	public String getLink_up_num() {
		return link_up_num;
	}

	public void setLink_up_num(String link_up_num) {
		this.link_up_num = link_up_num;
	}

	public String getNum_on_list() {
		return num_on_list;
	}

	public void setNum_on_list(String num_on_list) {
		this.num_on_list = num_on_list;
	}

	public String getPost_comment_num() {
		return post_comment_num;
	}

	public void setPost_comment_num(String post_comment_num) {
		this.post_comment_num = post_comment_num;
	}

	public String getPost_link_num() {
		return post_link_num;
	}

	public void setPost_link_num(String post_link_num) {
		this.post_link_num = post_link_num;
	}

	public BBSLevelObj getBbs_level() {
		return bbs_level;
	}

	public void setBbs_level(BBSLevelObj bbs_level) {
		this.bbs_level = bbs_level;
	}

	public String getAvartar() {
		return avartar;
	}

	public void setAvartar(String avartar) {
		this.avartar = avartar;
	}

	public LevelInfoObj getLevel_info() {
		return level_info;
	}

	public void setLevel_info(LevelInfoObj level_info) {
		this.level_info = level_info;
	}

	public String getMax_corn() {
		return max_corn;
	}

	public void setMax_corn(String max_corn) {
		this.max_corn = max_corn;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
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

	public String getIs_offical() {
		return is_offical;
	}

	public void setIs_offical(String is_offical) {
		this.is_offical = is_offical;
	}

	public String getIs_bbs_manager() { return is_bbs_manager; }

	public void setIs_bbs_manager(String is_bbs_manager) { this.is_bbs_manager = is_bbs_manager; }

	/**
	 * From here the setters come before their getters, but each pair still reads and writes the
	 * same field, and the order has no effect.
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignature() {
		return signature;
	}

	public void setFollow_topic_num(String follow_topic_num) {
		this.follow_topic_num = follow_topic_num;
	}

	public void setFollower_num(String follower_num) {
		this.follower_num = follower_num;
	}

	public void setFollowing_num(String following_num) {
		this.following_num = following_num;
	}

	public void setNews_comment_num(String news_comment_num) {
		this.news_comment_num = news_comment_num;
	}

	public String getFollow_topic_num() {
		return follow_topic_num;
	}

	public String getFollower_num() {
		return follower_num;
	}

	public String getFollowing_num() {
		return following_num;
	}

	public String getNews_comment_num() {
		return news_comment_num;
	}


}
