package com.elneren.app.module.discovery;

import com.elneren.app.bean.base.BaseObj;

/**
 * Reply to posting a comment; commentid is the id the server gave the new comment.
 */
public class CommentResponseObj extends BaseObj {
	private String commentid;

	public String getCommentid() {
		return commentid;
	}
	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}
}
