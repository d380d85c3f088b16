/*
 * Shows a confirmation popup for changing or reverting a bet choice. The BasePopupwindow base
 * inflates the layout from getWindowLayoutId and hands it to registerViews, which caches the text
 * views. Callers then set the mode, the coin cost and the remaining count. setMode must come
 * before setChangtime, because the count text is formatted from the stored mode, and
 * setMode(MODE_REVER) also writes into the count view that setChangtime later overwrites.
 */
package com.elneren.app.module.bet.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elneren.app.module.view.popwindow.popwindow.BasePopupwindow;
import com.maxplus.maxplus.R;

/**
 * 用于设置改变比赛选择时弹出的菜单
 * 使用方法：
 * 	1. 使用构造方法 @see {@link #BetChangeWindow(Activity)}创建类
 * 	2. 使用 @see #setMode(int)设置显示模式
 */
public class BetChangeWindow extends BasePopupwindow {

	/** 改变比赛窗口 */
	public static final int MODE_CHANGE_SIDE = 2;
	/** 回滚比赛窗口 */
	public static final int MODE_REVER = 1;

	/**
	 * Defaults to the change mode, so setChangtime uses can_change_times until setMode says
	 * otherwise.
	 */
	private int mMode = MODE_CHANGE_SIDE;

	private final Context mContext;

	private TextView tv_chang_times;

	private TextView tv_cost_coin;

	private TextView tv_title;

	private TextView tv_tip1;

	public BetChangeWindow(Activity context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected int getWindowLayoutId() {
		return R.layout.popwindow_change_bet_side;
	}

	@Override
	protected void registerViews(View mContentView){
		 mContentView.findViewById(R.id.ib_cancel).setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 dismissWindow();
			 }
		 });
		 // The setters below dereference these fields, which are assigned only here.
		 tv_cost_coin = (TextView) mContentView.findViewById(R.id.tv_need_cost_mcoin);
		 tv_chang_times = (TextView) mContentView.findViewById(R.id.tv_change_times);
		 tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
		 tv_tip1 = (TextView) mContentView.findViewById(R.id.tv_tip1);
	}



	/**
	 * 设置显示模式
	 * 
	 * @param mode 
	 * 	<ul>
	 *  	<li>{@link #MODE_CHANGE_SIDE} : 改变比赛窗口</li>
	 *  	<li>{@link #MODE_REVER} : 回滚比赛窗口</li>
	 * 	</ul>
	 */
	public void setMode(int mode) {
		mMode = mode;
		switch (mode) {
		// Change mode keeps the texts as the layout defines them; only the stored mode changes.
		case MODE_CHANGE_SIDE:
			break;
		case MODE_REVER:
			// Revert mode swaps in a new title, tip and count text; any later setChangtime call
			// replaces the count line again.
			tv_title.setText(mContext.getString(R.string.confirm_revert));
			tv_tip1.setText(mContext.getString(R.string.revert_cost));
			tv_chang_times.setText(mContext.getString(R.string.can_not_revert));
		default:
			break;
		}
		return;
	}

	/**
	 * 设置改变该比赛选择所消耗的M币
	 **/
	public void setCostMoney(Long coin) {
		// A negative amount clears the text, while zero or more is padded with one space on each
		// side, e.g. 50 shows as " 50 ". A null Long fails on unboxing here.
		if (coin < 0) {
			tv_cost_coin.setText("");
		}else {
			tv_cost_coin.setText(" " + coin + " ");
		}
	}

	/**
	 *  设置可以改变的次数
	 **/
	public void setChangtime(String times) {
		// A null count is shown as "?" inside the formatted string.
		if (times == null) {
			times = "?";
		}
		String show;
		if (mMode == MODE_REVER) {
			 show = String.format(mContext.getString(R.string.can_revert_times), times);
		}else {
			 show = String.format(mContext.getString(R.string.can_change_times), times);
		}

		tv_chang_times.setText(show);
	}
}
