/*
 * Feeds the platform filter list with a fixed "all" entry followed by the given GamePlatformObj
 * items. Each row shows a name and an image loaded through ImageUtils.
 */
package com.elneren.app.module.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class LiveFilterAdapter extends BaseAdapter {

	private ArrayList<GamePlatformObj> mPlayers;
	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * Builds its own list, so position 0 is always the all entry and the caller's platform i sits
	 * at position i + 1. A null list leaves only the all entry, so getCount returns 1.
	 */
	public LiveFilterAdapter(ArrayList<GamePlatformObj> mPlatformList,
			Context context) {
		mContext = context;
		mPlayers = new ArrayList<GamePlatformObj>();
		GamePlatformObj allPlatform = new GamePlatformObj();
		allPlatform.setName(mContext.getString(R.string.all));
		allPlatform
				.setImg_url("http://cdn.app.example/@/live_type/live_all@2x.png");
		mPlayers.add(allPlatform);
		if (mPlatformList != null) {
			for (int index = 0; index < mPlatformList.size(); index++) {
				mPlayers.add(mPlatformList.get(index));
			}
		}
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so no view state
		// carries over between positions.
		convertView = mInflater
				.inflate(R.layout.video_filter_item, parent, false);
		TextView mName = (TextView) convertView
				.findViewById(R.id.tv_player_name);
		ImageView mPlayerPhoto = (ImageView) convertView
				.findViewById(R.id.tv_player_photo);
		ImageUtils.displayImage(mContext, mPlayers.get(position).getImg_url(),
				mPlayerPhoto);
		mName.setText(mPlayers.get(position).getName());
		return convertView;
	}
	

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so the all entry has id 0 and platform i has id i + 1.
		return position;
	}

	@Override
	public int getCount() {
		return mPlayers.size();
	}

	@Override
	public Object getItem(int position) {
		return mPlayers.get(position);
	}
}
