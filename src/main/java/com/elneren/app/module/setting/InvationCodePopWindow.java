/*
 * Wraps a base popup window around an invitation-code entry layout with done and cancel buttons,
 * and exposes the code the user typed.
 */
package com.elneren.app.module.setting;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.elneren.app.module.view.popwindow.popwindow.BasePopupwindow;
import com.maxplus.maxplus.R;

public class InvationCodePopWindow extends BasePopupwindow {
	private EditText et;

	public InvationCodePopWindow(Context activity) {
		// The Context is cast to Activity, so callers must pass an Activity. Making the popup
		// focusable lets the EditText take keyboard input.
		super((Activity) activity);
		this.setFocusable(true);
	}

	@Override
	protected int getWindowLayoutId() {
		return R.layout.popwindow_enter_invationcode;
	}

	@Override
	protected void registerViews(View mPopupView) {
		this.setTwoButton(mPopupView.getContext().getResources()
				.getString(R.string.done), mPopupView.getContext()
				.getResources().getString(R.string.cancel));
		this.setTitle(mPopupView.getContext().getResources()
				.getString(R.string.invite_title));
		et = (EditText) mPopupView.findViewById(R.id.et_invation_code);
	}

	/**
	 * et is assigned in registerViews, so this read depends on that setup having run.
	 */
	public String getInputCode() {
		return et.getText().toString();
	}

}
