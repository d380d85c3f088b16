/*
 * Wraps an included title bar: it finds the back button, title, right-hand subtitle and the share,
 * download and collect controls in the given view, then offers setters that fill in text, show
 * controls and attach click listeners. The constructor wires the back button to this holder, so
 * pressing it finishes the owning activity. Every other control gets its listener from the caller.
 * The collected flag is just a stored value that isCollected reports back.
 */
package com.elneren.app.module.view.holder.league;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.view.holder.BaseIncludeHolder;
import com.elneren.app.util.TextViewHelper;
import com.maxplus.maxplus.R;

public class HeaderHolder extends BaseIncludeHolder implements OnClickListener {

	private final Activity mContext;

	private final View ib_back;
	private final TextView tv_title;
	private final TextView tv_rightTitle;
	private final ImageButton ib_share;
	private final View ib_download;
	private final ImageView iv_collect;
	private boolean collected;

	public HeaderHolder(View view, Activity mContext) {
		super(mContext, view);
		this.mContext = mContext;
		tv_title = (TextView) view.findViewById(R.id.tv_title_content);
		tv_rightTitle = (TextView) view.findViewById(R.id.tv_rightTitle);
		ib_back = view.findViewById(R.id.ib_title_back);
		iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
		ib_share = (ImageButton) view.findViewById(R.id.ib_share);
		ib_download = view.findViewById(R.id.ib_download);
		// Only the back button uses this holder as its listener, so onClick does not need to check
		// which view was clicked.
		ib_back.setOnClickListener(this);
	}


	public void setTitle(Object title) {
		TextViewHelper.setText(tv_title,title);
	}

	/**
	 * The listener goes on the subtitle text itself, which makes the subtitle the tap target. The
	 * one-argument overload below leaves any earlier listener in place.
	 */
	public void setSubTitle(Object title, OnClickListener listener) {
		TextViewHelper.setText(tv_rightTitle,title);
		tv_rightTitle.setOnClickListener(listener);
	}

	public void setSubTitle(Object title) {
		TextViewHelper.setText(tv_rightTitle,title);
	}

	@Override
	public void onClick(View v) {
		mContext.finish();
	}

	public void hideBackIcon() {
		ib_back.setVisibility(View.GONE);
	}

	public void setRightCollect(){
		iv_collect.setVisibility(View.GONE);
	}

	public void setRightShare(OnClickListener clickListener) {
		ib_share.setVisibility(View.VISIBLE);
		ib_share.setOnClickListener(clickListener);
	}

	/**
	 * Stores the flag for isCollected and picks the star image from it: false gives star_off and
	 * true gives star_on.
	 */
	public void setRightCollect(boolean collect) {
		iv_collect.setVisibility(View.GONE);
		this.collected = collect;
		if(!collected){
			iv_collect.setImageResource(R.drawable.star_off);
		}else {
			iv_collect.setImageResource(R.drawable.star_on);
		}
	}

	public void setRightDownload(OnClickListener onClickListener) {
		ib_download.setVisibility(View.VISIBLE);
		ib_download.setOnClickListener(onClickListener);
	}

	public void setCollectListener(OnClickListener onClickListener) {
		iv_collect.setOnClickListener(onClickListener);
	}

	public boolean isCollected() {
		return collected;
	}

	public ImageButton getIb_share() {
		return ib_share;
	}

}
