/*
 * Callbacks for replying to, deleting or reporting a comment from its view.
 */
package com.elneren.app.module.discovery;

public interface CommentReplyer {
	public void setReplyAndRootID(String reply,String root,String commentsize,String username);
	public void deleteComment(String userId,String commentId);
	public void reportComment(String commentId);
}
