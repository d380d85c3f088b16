/*
 * Binds a band header made of a title, an optional right-hand subtitle and a radio group of fixed
 * filter buttons. Callers fill the titles and button labels and attach their own check listener to
 * the group.
 */
package com.elneren.app.module.view.holder.common;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elneren.app.module.view.holder.BaseIncludeHolder;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

public class BandSelectorHolder extends BaseIncludeHolder {

	private TextView bandTitle;
	private RadioGroup rg;
	private TextView tv_sub_title1;
	public BandSelectorHolder(Context context, View includeView) {
		super(context, includeView);
	}

	@Override
	protected void initView(View includeView) {
		bandTitle = tv(R.id.tv_band_title1);

		rg = getView(R.id.rg_filter);
		tv_sub_title1 = tv(R.id.tv_sub_title1);
	}

	/**
	 * Labels the group's existing children in order and hides the surplus. With three buttons and
	 * two titles, buttons 0 and 1 get text and button 2 becomes GONE. Null titles hide every
	 * button. Each child must be a TextView, and each title that is used must be non-null.
	 */
	public void setSelectorTitle(Object[] titles) {
		int count = titles != null?titles.length:0;
		for (int i = 0; i < rg.getChildCount(); i++) {
			View v = rg.getChildAt(i);
			if (i < count) {
				v.setVisibility(View.VISIBLE);
				((TextView) v).setText(titles[i].toString());
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}

	public void setOnCheckChangeListener(RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
		rg.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	public void setBandTitle(Object title) {
		AppUtils.setTextSafe(bandTitle, title);
	}

	public void hideSelector(boolean b) {
		if (b)
			rg.setVisibility(View.GONE);
		else
			rg.setVisibility(View.VISIBLE);
	}

	public void setTitleRightSubTitle(Object title2) {
		setVisiable(tv_sub_title1);
		AppUtils.setTextSafe(tv_sub_title1, title2);
	}

}
