/*
 * Holds raw feedback text and turns it into a list of FeedBackObj the first time the list is read,
 * then caches that list.
 */
package com.elneren.app.bean.bbs;

import android.text.TextUtils;

import com.elneren.app.util.AppUtils;

import java.util.ArrayList;

public class FeedBackInfoObj {
	private String feedback;
	private ArrayList<FeedBackObj> feedbacklist;

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public ArrayList<FeedBackObj> getFeedbacklist() {
		// Parsing runs only when text is present and nothing is cached. Later reads return the
		// cached list even if setFeedback changes the text, and empty text yields null.
		if(!TextUtils.isEmpty(feedback) && feedbacklist == null){
            feedbacklist = (ArrayList<FeedBackObj>) AppUtils.parseArray(feedback, FeedBackObj.class);
		}
		return feedbacklist;
	}
}
