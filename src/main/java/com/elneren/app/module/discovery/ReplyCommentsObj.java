/*
 * Holds a comment count and the comments as a raw JSON array string, turning that string into
 * ReplyCommentObj items lazily.
 */
package com.elneren.app.module.discovery;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.util.Logger;

import java.util.ArrayList;

public class ReplyCommentsObj {
	private String comments;
	ArrayList<ReplyCommentObj> coms;
	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * Parses once, on the first call with non-empty text, then returns the cached list; a later
	 * setComments does not reparse, and empty text with no earlier parse returns null.
	 */
	public ArrayList<ReplyCommentObj> getAllComments(){
		if(!TextUtils.isEmpty(comments)&&coms==null){
			coms = (ArrayList<ReplyCommentObj>) JSON.parseArray(comments,
					ReplyCommentObj.class);
			
			Logger.warn("CommentsObj", coms.size()+"   coms.size()");
		}
		return coms;
	}

	private String count;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

}
