/*
 * Shows a tip popup with a title, two description lines and one confirm button, placing its own
 * layout inside the base popup's content container.
 */
package com.elneren.app.module.view.popwindow.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.maxplus.maxplus.R;

public class BaseTipWindow  extends BasePopupwindow {

	public static final int BASE_TIPWINDOW_LAYOUT = R.layout.base_tipwindow;
	
	private TextView tip_title;
	private TextView tip_des1;
	private TextView tip_des2;
	public BaseTipWindow(Activity context) {
		super(context);
	}

	@Override
	protected int getWindowLayoutId() {
		return BASE_TIPWINDOW_LAYOUT;
	}

	@Override
	protected void registerViews(View contentView) {
		tip_title = (TextView) contentView.findViewById(R.id.tv_title);
		tip_des1 = (TextView) contentView.findViewById(R.id.tv_des1);
		tip_des2 = (TextView) contentView.findViewById(R.id.tv_des2);
	}
	
	public void intitTipView(String title,String des1,String des2,String buttonText){
		tip_title.setText(title);
		tip_des1.setText(des1);
		tip_des2.setText(des2);
		// Switches the base popup to single-button mode with the given label.
		setOneButton(buttonText);
	}

}
