/*
 * Builds a tooltip by stacking a TipBackView behind a centred black 11sp TextView inside a
 * RelativeLayout. Callers set the message through setText or style the text through getTextView.
 */
package com.elneren.app.module.bet.popupwindow.GuidePopwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.util.AppUtils;

public class TipView extends RelativeLayout {

	private Context mContext;
	private TextView mTv;
	private TipBackView mBackView;

	public TipView(Context context) {
		this(context, null);
	}

	public TipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Created and added before the text so that it is drawn underneath it, and because addTv
		// reads its marginDp.
		mBackView = new TipBackView(context, attrs);
		addView(mBackView);
		addTv(attrs);
	}

	private void addTv(AttributeSet attrs) {
		mTv = new TextView(mContext);
		mTv.setGravity(Gravity.CENTER);
		mTv.setTextColor(Color.BLACK);
		mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		// Padding is 10dp plus the background margin, which is 20dp by default. This keeps the
		// text 10dp inside the rounded rectangle on every side.
		int m = AppUtils.dpToPx(mContext, 10.0f + mBackView.marginDp);
		mTv.setPadding(m, m, m, m);
		addView(mTv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public TextView getTextView() {
		return mTv;
	}

	public void setText(String s) {
		mTv.setText(s);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
