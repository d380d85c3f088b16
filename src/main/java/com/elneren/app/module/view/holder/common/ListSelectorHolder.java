/*
 * Builds a segmented radio selector at runtime from a title array, giving the i-th button the id
 * R.id.selector_rb1 + i so that ids and indexes convert by subtraction. setTitles rebuilds the
 * buttons, their backgrounds and the default check only when the titles change. The group's check
 * listener turns the checked id back into an index before calling the registered
 * OnTitleCheckedListener.
 */
package com.elneren.app.module.view.holder.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elneren.app.module.view.holder.BaseIncludeHolder;
import com.maxplus.maxplus.R;

public class ListSelectorHolder extends BaseIncludeHolder {

	private RadioGroup rg;
	private String[] mTitles;
	private LayoutInflater mInflater;
	private OnTitleCheckedListener mTitleCheckedListener;


	public ListSelectorHolder(Context context, View includeView) {
		super(context, includeView);
	}

	@Override
	protected void initView(View includeView) {
		rg = getView(R.id.selector_rg);
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Relies on the id scheme from setTitles: index 2 checks id R.id.selector_rb1 + 2.
	 */
	public void check(int index) {
		rg.check(R.id.selector_rb1 + index);
	}

	public void setTitles(String[] titles) {
		// An equal array skips the rebuild, so the current selection is kept.
		if (!sameTitles(titles)) {
			mTitles = titles;
			rg.removeAllViews();
			if (mTitles != null) {
				for (int i = 0; i < titles.length; i++) {
					addRadioButton(titles[i], R.id.selector_rb1 + i);
				}
				//还需要设置RadioButton的二图和默认选中项
				formatRadioBackground();
				// Clears any checked id left from the old buttons, then selects the first button
				// as the default.
				rg.clearCheck();
				rg.check(R.id.selector_rb1);
				rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (null != mTitleCheckedListener) {
							int index = getCheckdIndex(checkedId);
							RadioButton button = (RadioButton) rg.getChildAt(index);
							mTitleCheckedListener.onTitleChecke(rg, button, index);
						}
					}
				});
			}
		}

	}

	private int getCheckdIndex(int checkedId) {
		// Inverse of the id scheme: id R.id.selector_rb1 + 3 gives 3, and -1 (nothing checked)
		// stays -1.
		return checkedId != -1?checkedId - R.id.selector_rb1:-1;

	}

	/**
	 * Arrays match only when both are non-null with equal length and equal elements in order; a
	 * null on either side counts as different.
	 */
	private boolean sameTitles(String[] titles) {
		if (mTitles == null || titles == null || titles.length != mTitles.length)
			return false;
		for (int i = 0; i < mTitles.length; i++) {
			if (!mTitles[i].equals(titles[i]))
				return false;
		}
		return true;
	}

	private void addRadioButton(String title, int id) {
		RadioButton rb = (RadioButton) mInflater.inflate(R.layout.header_selector_rb, rg, false);
		rb.setText(title);
		rb.setId(id);
		rg.addView(rb);
	}

	private void formatRadioBackground() {
		if (rg.getChildCount() == 0)
			return;
		// A lone button gets the single-segment background. With three buttons the order is left,
		// center, right; with two it is left, right.
		if (rg.getChildCount() == 1) {
			rg.getChildAt(0).setBackgroundResource(R.drawable.bet_title_one_selector);
			return;
		}
		for (int i = 0; i < rg.getChildCount(); i++) {
			RadioButton rb = (RadioButton) rg.getChildAt(i);
			if (i == 0)
				rb.setBackgroundResource(R.drawable.bet_title_left_selector);
			else if (i == rg.getChildCount() - 1)
				rb.setBackgroundResource(R.drawable.bet_title_right_selector);
			else
				rb.setBackgroundResource(R.drawable.bet_title_center_selector);

		}
	}

	public RadioGroup getRg() {
		return rg;
	}

	public int getCheckedIndex() {
		return getCheckdIndex(rg.getCheckedRadioButtonId());
	}

	public void setOnTitleCheckedListener(OnTitleCheckedListener l) {
		mTitleCheckedListener = l;
	}

	public interface OnTitleCheckedListener {
		public void onTitleChecke(RadioGroup group, RadioButton button, int index);
	}

}
