package com.elneren.app.module.discovery;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.news.NewsObj;

import java.util.ArrayList;

/**
 * One of the user's comment threads together with the news it belongs to. The thread is stored as
 * a JSON string and parsed on demand; element 0 is the top comment.
 */
public class ReplyCommentObj extends NewsObj {
	private String comment;
	private ArrayList<SingleComentObj> comments;

	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public ArrayList<SingleComentObj> getAllComments() {
		if (!TextUtils.isEmpty(comment) && comments == null) {
			comments = (ArrayList<SingleComentObj>) JSON.parseArray(comment, SingleComentObj.class);
		}
		return comments;
	}
}
