package com.elneren.app.module.setting;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.maxplus.maxplus.R;

/**
 * Bottom menu for choosing a new avatar: take a photo or pick one from the gallery. Both buttons
 * go to the caller's listener, which dismisses the menu.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		View menuView = LayoutInflater.from(context).inflate(R.layout.popwindow_select_pic, null);
		menuView.findViewById(R.id.takePhotoBtn).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.pickPhotoBtn).setOnClickListener(itemsOnClick);
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A background lets a touch outside or the back key close the menu.
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
