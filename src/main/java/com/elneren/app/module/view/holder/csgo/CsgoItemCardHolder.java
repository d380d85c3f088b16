/*
 * Fills an item card with three large middle figures, two bottom labels, a name line, a stattrak
 * line, an avatar and a background image, or switches the card into an empty state. showEmpty
 * hides the data sections and the bottom bar, then shows the logo over a default background. No
 * method here makes those sections visible again.
 */
package com.elneren.app.module.view.holder.csgo;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.module.view.holder.BaseIncludeHolder;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

public class CsgoItemCardHolder extends BaseIncludeHolder {

	private TextView tv_mid1;
	private TextView tv_mid2;
	private TextView tv_mid3;
	private TextView tv_mid4;
	private ImageView iv_logo;
	private TextView tv_btm1;
	private TextView tv_btm2;
	private ImageView iv_avatar;
	private ImageView rl_bg;
	private TextView tv_heroName;
	private TextView tv_stattrak;
	private LinearLayout ll_heroName;
	private LinearLayout ll_data_daily;
	private LinearLayout ll_data;
	private View view_data_gradient;
	private RelativeLayout rl_btm;

	public CsgoItemCardHolder(Context context, View includeView) {
		super(context, includeView);
	}


	@Override
	protected void initView(View includeView) {
		tv_mid1 = tv(R.id.tv_mid1);
		tv_mid2 = tv(R.id.tv_mid2);
		tv_mid3 = tv(R.id.tv_mid3);
		iv_logo = iv(R.id.iv_logo);
		tv_btm1 = tv(R.id.tv_btm1);
		tv_btm2 = tv(R.id.tv_btm2);
		iv_avatar = iv(R.id.iv_avatar);
		rl_bg = getView(R.id.rl_bg);
		tv_heroName = tv(R.id.tv_best);
		tv_stattrak = tv(R.id.tv_stattrak);
		ll_heroName = getView(R.id.ll_heroName);
		ll_data_daily = getView(R.id.ll_data_daily);
		ll_data = getView(R.id.ll_data);
		view_data_gradient = getView(R.id.view_data_gradient);
		rl_btm = getView(R.id.rl_btm);
	}

	public void showEmpty() {
		ll_heroName.setVisibility(View.GONE);
		ll_data_daily.setVisibility(View.GONE);
		ll_data.setVisibility(View.GONE);
		view_data_gradient.setVisibility(View.GONE);
		rl_btm.setVisibility(View.GONE);

		rl_bg.setImageResource(R.drawable.csgo_econitems_bg);
		iv_logo.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置中间的三行数据
	 */
	public void setMidData(String... args) {
		// Loads the font asset on every call, before any text is set. The varargs must hold at
		// least seven strings, in the order middle 1 to 3, bottom 1 to 2, name, stattrak; fewer
		// throw ArrayIndexOutOfBoundsException.
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/impact.ttf");
		tv_mid1.setTypeface(tf);
		tv_mid2.setTypeface(tf);
		tv_mid3.setTypeface(tf);
		tv_mid1.setText(args[0]);
		tv_mid2.setText(args[1]);
		tv_mid3.setText(args[2]);

		tv_btm1.setText(args[3]);
		tv_btm2.setText(args[4]);

		tv_heroName.setText(args[5]);
		tv_stattrak.setText(args[6]);
	}

	public void setAvatar(String url) {
		// Hands the URL to ImageUtils to load into the avatar view, passing R.color.transparent as
		// the resource argument.
		ImageUtils.displayImage(mContext, url, iv_avatar, R.color.transparent);
	}


	public void setBackGroundRes(int resId) {
		// Replaces the background with a drawable resource; this is the same view that showEmpty
		// resets to its default image.
		rl_bg.setImageResource(resId);
	}
}
