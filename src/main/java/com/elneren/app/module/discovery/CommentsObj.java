/*
 * Holds a page of comment threads with their total count. getAllComments parses the comments JSON
 * into CommentObj items once and keeps the result.
 */
package com.elneren.app.module.discovery;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.util.Logger;

import java.util.ArrayList;

public class CommentsObj extends BaseObj {
	/**
	 * Package-visible cache filled by getAllComments, which skips parsing while it is non-null.
	 */
	ArrayList<CommentObj> coms;
	private String comments;
	private String count;

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
	
	/**
	 * Returns null when nothing has been cached and the comments text is empty.
	 */
	public ArrayList<CommentObj> getAllComments() {
		if (!TextUtils.isEmpty(comments)&&coms==null) {
			coms = (ArrayList<CommentObj>)JSON.parseArray(comments,CommentObj.class);
			Logger.warn("CommentsObj",coms.size()+"   coms.size()");
		}
		return coms;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
	
}
