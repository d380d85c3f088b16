/*
 * Shows a grid of hero pictures from a list of string keys. refresh takes a shallow copy of the
 * keys and notifies the view. getView resolves each key to an image URL through ImageAssets and
 * loads it into the cell. There is no click handling and no selection state.
 */
package com.elneren.app.module.bet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.bet.widget.HeroImageView;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class ItemHeroFilterAdapter extends android.widget.BaseAdapter {
	private Context mContext;
	private ArrayList<String> mfilters = new ArrayList<>();
	private LayoutInflater mInflater;

	public ItemHeroFilterAdapter(Context context) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void refresh(ArrayList<String> list) {
		if (list != null) {
			// A null list keeps the current keys and skips the notify.
			this.mfilters = (ArrayList<String>) list.clone();
			this.notifyDataSetChanged();
		}
	}

	@Override public int getCount() {
		return mfilters == null ? 0 : mfilters.size();
	}

	@Override
	public Object getItem(int position) {
		return mfilters == null ? null : mfilters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new view on every call rather than reusing convertView.
		convertView = mInflater.inflate(R.layout.item_hero_picker, parent, false);
		HeroImageView iv_hero = (HeroImageView) convertView.findViewById(R.id.iv_hero);
		String url = ImageAssets.getHeroImageUrl(mContext,mfilters.get(position));
		ImageUtils.displayImageDefault(mContext,url, iv_hero);
		return convertView;
	}

}
