/*
 * Adapter for a league grid: row 0 is a fixed title header, and each later row shows two leagues
 * side by side, each opening LeagueMatchActivity on tap. refreshList supplies the data, getCount
 * derives the row count from it, and getView maps a row to its pair of list entries.
 */
package com.elneren.app.module.league;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.bean.league.LeagueObj;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

/**
 * 每一项显示两个league的信息
 */
public class LeagueListAdapter extends BaseAdapter {

	/**
	 * Null until the first non-null refreshList, so getCount must handle null.
	 */
	private ArrayList<LeagueObj> mList;

	private Context mContext;
	private LayoutInflater mInflater;

	public LeagueListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private class ViewHolderHeader {
		TextView tv_title;
	}

	class ViewHolder {
		ImageView iv_league_img_1, iv_league_img_2;
		TextView tv_league_name_1, tv_league_name_2;
		RelativeLayout rl;
	}

	/**
	 * Stores a shallow copy, so later adds and removes on the caller's list do not reach the
	 * adapter until the next call; a null argument keeps the current data.
	 */
	public void refreshList(ArrayList<LeagueObj> list) {
		if (list != null) {
			mList = (ArrayList<LeagueObj>) list.clone();
			this.notifyDataSetChanged();
		}
	}

	@Override public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolderHeader holderHeader;

		ViewHolder holder;

		if (position == 0) {
			// The header and pair rows use different layouts, so a recycled view is reused only
			// when its tag holder matches the row type.
			if (convertView != null && convertView.getTag() instanceof ViewHolderHeader) {
				holderHeader = (ViewHolderHeader) convertView.getTag();
			} else {
				holderHeader = new ViewHolderHeader();
				convertView = mInflater.inflate(R.layout.band, parent, false);
				holderHeader.tv_title = (TextView) convertView.findViewById(R.id.tv_band_title);
				convertView.setTag(holderHeader);
			}

			holderHeader.tv_title.setText(mContext.getString(R.string.professional_league));

		} else {
			if (convertView != null && convertView.getTag() instanceof ViewHolder) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.league_list_item, parent, false);
				holder.iv_league_img_1 = (ImageView) convertView.findViewById(R.id.iv_league_1);
				holder.tv_league_name_1 = (TextView) convertView.findViewById(R.id.tv_league_name_1);
				holder.iv_league_img_2 = (ImageView) convertView.findViewById(R.id.iv_league_2);
				holder.tv_league_name_2 = (TextView) convertView.findViewById(R.id.tv_league_name_2);
				holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl_league_2);
				convertView.setTag(holder);
			}
			// Row p shows entries (p - 1) * 2 and (p - 1) * 2 + 1; for example row 3 shows entries
			// 4 and 5.
			ImageUtils.displayImageDefault(mContext, mList.get((position - 1) * 2).getImage_url(), holder.iv_league_img_1);
			holder.iv_league_img_1.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Intent intent = new Intent(mContext, LeagueMatchActivity.class);
					intent.putExtra("LeagueID", mList.get((position - 1) * 2).getLeagueid());
					intent.putExtra("LeagueName", mList.get((position - 1) * 2).getName());
					mContext.startActivity(intent);
				}
			});
			holder.tv_league_name_1.setText(mList.get((position - 1) * 2).getName());

			// With an odd count, the last row has no second entry; INVISIBLE hides that slot but
			// keeps its layout space.
			if ((position - 1) * 2 + 1 < mList.size()) {
				ImageUtils.displayImageDefault(mContext, mList.get((position - 1) * 2 + 1).getImage_url(), holder.iv_league_img_2);

				holder.iv_league_img_2.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						Intent intent = new Intent(mContext, LeagueMatchActivity.class);
						intent.putExtra("LeagueID", mList.get((position - 1) * 2 + 1).getLeagueid());
						intent.putExtra("LeagueName", mList.get((position - 1) * 2 + 1).getName());
						mContext.startActivity(intent);
					}
				});
				holder.tv_league_name_2.setText(mList.get((position - 1) * 2 + 1).getName());
				holder.rl.setVisibility(View.VISIBLE);
			} else {
				Logger.warn("leagueList", "invisible");
				holder.rl.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * One header row plus a row per pair, rounded up: 4 entries give 4 / 2 + 1 = 3 rows, 5 give 5
	 * / 2 + 2 = 4, and null or empty gives 1.
	 */
	@Override public int getCount() {
		if (null == mList) {
			return 1;
		}

		if (mList.size() % 2 == 0) {
			return mList.size() / 2 + 1;
		} else {
			return mList.size() / 2 + 2;
		}
	}

	@Override public Object getItem(int position) {
		return null == mList ? null : mList.get(position);
	}

	/**
	 * Uses the row position as the id.
	 */
	@Override public long getItemId(int position) {
		return position;
	}

}
