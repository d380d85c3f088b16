/*
 * Binds each FilterObj to the radio button in item_filter and keeps one choice across recycled
 * rows using two fields. mChecked, the chosen data, decides each row's checked state on bind.
 * rb_pre, the button checked last, is unchecked by hand when another one is picked.
 */
package com.elneren.app.module.herolist;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.elneren.app.module.herolist.AbilityObjs.FilterObj;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.maxplus.maxplus.R;

import java.util.List;

/**
 * Single-choice filter grid of the hero screens: one radio per FilterObj, labelled with its desc.
 * Checking one reports it to the listener and unchecks the one checked before.
 */
public class FilterAdapter extends CommonAdapter<FilterObj> {

	private OnFilterChangedListener<FilterObj> mOnFilterChangedListener;
	private FilterObj mChecked;
	private CompoundButton rb_pre;

	public FilterAdapter(Context context, List<FilterObj> list, OnFilterChangedListener<FilterObj> onFilterChangedListener) {
		super(context, list, R.layout.item_filter);
		mOnFilterChangedListener = onFilterChangedListener;
	}

	@Override
	public void onBindViewHolder(CommonViewHolder holder, final FilterObj data) {
		RadioButton view = (RadioButton) holder.getView(R.id.rb_filter);
		// The old listener is detached before setChecked, so that restoring the state of a
		// recycled row does not report a choice or overwrite mChecked.
		view.setOnCheckedChangeListener(null);
		view.setChecked(data == mChecked);
		view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mChecked = data;
					// Unchecking the earlier button fires its own listener with isChecked false,
					// which does nothing, so no second report follows.
					if (rb_pre != null && rb_pre != buttonView) {
						rb_pre.setChecked(false);
					}
					rb_pre = buttonView;
					if (mOnFilterChangedListener != null) {
						mOnFilterChangedListener.onFilterChanged(buttonView, data);
					}
				}
			}
		});
		view.setText(data.getDesc());
	}
}
