/*
 * Holds one comment thread. getAllComments parses the JSON text in comment into SingleComentObj
 * items on the first call and keeps the result. setComments sets the list directly, and after that
 * the text is never parsed.
 */
package com.elneren.app.module.discovery;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.util.Logger;

import java.util.ArrayList;

public class CommentObj extends BaseObj {
	private ArrayList<SingleComentObj> comments;
	private String comment;

	public void setComments(ArrayList<SingleComentObj> comments) {
		this.comments = comments;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	/**
	 * Returns null when there is no cached list and the text is empty.
	 */
	public ArrayList<SingleComentObj> getAllComments() {
		if (!TextUtils.isEmpty(comment)&&comments==null) {
			comments = (ArrayList<SingleComentObj>)JSON.parseArray(comment,SingleComentObj.class);
			Logger.warn("CommentObj", comments.size()+"   comments.size()");
		}
		return comments;
	}
}
