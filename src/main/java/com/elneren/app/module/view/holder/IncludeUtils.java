/*
 * Static helpers that build holders for included layouts and fill in shared band title rows. Each
 * holder getter constructs a new holder from the given context and view on every call, with no
 * caching, so callers should keep the returned instance. The header getter also applies the title
 * right after construction. The setBandTitle overloads look up fixed ids inside the given parent
 * and write text through AppUtils.setText.
 */
package com.elneren.app.module.view.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elneren.app.module.view.holder.common.BandSelectorHolder;
import com.elneren.app.module.view.holder.common.ListSelectorHolder;
import com.elneren.app.module.view.holder.csgo.CsgoItemCardHolder;
import com.elneren.app.module.view.holder.dota.DotaHeroCardHolder;
import com.elneren.app.module.view.holder.dota.HeroSpecialBonusHolder;
import com.elneren.app.module.view.holder.league.HeaderHolder;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

public class IncludeUtils {
	public static HeaderHolder getHeaderBarHolder(View parentView,Activity activity,Object sTitle){
		// The header holder takes the parent view and the activity, unlike the other holders,
		// which take a context first.
		HeaderHolder holder = new HeaderHolder(parentView, activity);
		holder.setTitle(sTitle);
		return holder;
		
	}
	
	/**
	 * @param parent
	 * @param bandTitle 标题
	 */
	public static void setBandTitle(View parent,Object bandTitle){
		// Only the title is touched here; the right-side text keeps whatever visibility and
		// listener it already had.
		AppUtils.setText((TextView) parent.findViewById(R.id.tv_band_title), bandTitle);
	}
	
	/**
	 * @param parent
	 * @param bandTitle 标题
	 * @param bandtext  右边的文案
	 * @param listener  点击右边的监听
	 */
	public static void setBandTitle(View parent,Object bandTitle,Object bandtext,View.OnClickListener listener){
		AppUtils.setText((TextView) parent.findViewById(R.id.tv_band_title), bandTitle);
		// The parent must contain both tv_band_title and tv_right, or findViewById returns null
		// for the missing one.
		TextView tvRight = (TextView) parent.findViewById(R.id.tv_right);
		// Forced visible on every call, so an earlier hide is undone.
		tvRight.setVisibility(View.VISIBLE);
		AppUtils.setText(tvRight, bandtext);
		// Replaces any click listener set before.
		tvRight.setOnClickListener(listener);
	}
	/**
	 * Dota英雄信息卡片Holder
	 * @param context
	 * @param view
	 * @return
	 */
	public static DotaHeroCardHolder getDotaHeroCardHolder(Context context, View view){
		// A new holder is built on each call, so two calls on the same view give two separate view
		// caches.
		return new DotaHeroCardHolder(context, view);
	}
	
	/**
	 * CSGO物品卡片Holder
	 * @param context
	 * @param view
	 * @return
	 */
	public static CsgoItemCardHolder getCsgoItemCardHolder(Context context, View view){
		return new CsgoItemCardHolder(context, view);
	}
	
	/**
	 * 板块选择器Holder
	 * @param context
	 * @param view
	 * @return
	 */
	public static BandSelectorHolder getBandSelector(Context context, View view){
		return new BandSelectorHolder(context, view);
	}
	
	/**
	 * Dota特殊加成Holder.
	 * @param context
	 * @param view
	 * @return
	 */
	public static HeroSpecialBonusHolder getHeroSpecialBonusHolder(Context context, View view){
		return new HeroSpecialBonusHolder(context, view);
	}

	/**
	 * 列表选择器Holder
	 * 
	 * @param context
	 * @param view
	 */
	public static ListSelectorHolder getListSelectorHolder(Context context,View view) {
		// Like the other getters, this only forwards the context and view to the holder's
		// constructor.
		return new ListSelectorHolder(context, view);
	}

}
