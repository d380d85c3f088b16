/*
 * Builds, fills and shows a tip popup centered on the activity in one call, returning it so
 * callers can dismiss it later.
 */
package com.elneren.app.module.view.popwindow.popwindow;

import android.app.Activity;
import android.widget.PopupWindow;

public class PopwinowManager {

	public static PopupWindow showTipWindow(Activity context, String title, String des1, String des2, String buttonText, BasePopupwindow.OnConfirmListener listener){
		BaseTipWindow popupwindow = new BaseTipWindow(context);
		popupwindow.intitTipView(title, des1, des2, buttonText);
		popupwindow.setOnConfrimListener(listener);
		popupwindow.showIncenter();
		
		return popupwindow;
	}

	public static PopupWindow showTipWindow(Activity mContext,String[] tipInfo,BasePopupwindow.OnConfirmListener listener){
		BaseTipWindow popupwindow = new BaseTipWindow(mContext);
		// The array needs at least four entries, used in order as title, two descriptions and
		// button text. A null or shorter array shows the window with the layout's default texts.
		if (tipInfo != null && tipInfo.length > 3) {
			popupwindow.intitTipView(tipInfo[0], tipInfo[1], tipInfo[2], tipInfo[3]);
		}
		// A null listener makes the confirm button simply dismiss the window.
		popupwindow.setOnConfrimListener(listener);
		popupwindow.showIncenter();
		return popupwindow;
	}
	
}
