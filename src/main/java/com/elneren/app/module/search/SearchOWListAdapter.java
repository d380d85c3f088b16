/*
 * Backs the search result list: position 0 is a header showing the player count, and positions 1
 * to n show players 0 to n-1. `refreshList` swaps in a copy of the activity's list and redraws.
 * Tapping a player row records it through `saveHistoryChannel`, which keeps the most recent
 * entries first in `AppPrefs`, then opens the player screen. `saveHistoryChannel` is also called
 * by the activity's history rows.
 */
package com.elneren.app.module.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.meow.OWPlayerInfoObj;
import com.elneren.app.module.meow.PlayerMeActivityOW;
import com.elneren.app.module.setting.DataInputActivity;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class SearchOWListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Replaced as a whole by `refreshList`, never changed in place by this class.
	 */
	private ArrayList<OWPlayerInfoObj> searchPlayerList = new ArrayList<OWPlayerInfoObj>();


	public SearchOWListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null list keeps the current data but still triggers a redraw.
	 */
	public void refreshList(ArrayList<OWPlayerInfoObj> list) {
		if (list != null) {
			// The shallow clone keeps later changes to the caller's list from reaching this
			// adapter.
			this.searchPlayerList = (ArrayList<OWPlayerInfoObj>) list.clone();
			Logger.warn("huangzs", "******search lol list 222 size=" + searchPlayerList.size());
		}
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {

		// One extra row is counted for the header, so 3 players give 4 rows; an empty list gives 0
		// rows, which hides the header too.
		int count = 0;
		if (searchPlayerList != null && searchPlayerList.size() > 0) {
			count += searchPlayerList.size() + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Converts a row position to a list index, skipping the header: position 3 maps to index 2,
	 * and position 0 maps to 0.
	 */
	public int getItemRealPosition(int inPosition) {
		if (inPosition > 0) {
			return inPosition - 1;
		}
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		Logger.warn("huangzs", "search lol  position=" + position);

		if (position == 0) {
			ViewHolderTitle holderTitle;
			// A recycled view may be a player row, so its tag type is checked before reuse; on a
			// mismatch a fresh header is inflated.
			if (convertView == null || !(convertView.getTag() instanceof ViewHolderTitle)) {
				convertView = mInflater.inflate(R.layout.band, parent, false);
				holderTitle = new ViewHolderTitle();
				holderTitle.id_title = (TextView) convertView.findViewById(R.id.tv_band_title);
				holderTitle.id_title_right = (TextView) convertView.findViewById(R.id.id_title_right);

				convertView.setTag(holderTitle);
			} else {
				holderTitle = (ViewHolderTitle) convertView.getTag();
			}

			if (searchPlayerList != null) {
				holderTitle.id_title.setText(mContext.getString(R.string.player) + "(" + searchPlayerList.size() + ")");
			} else {
				holderTitle.id_title.setText(mContext.getString(R.string.player) + "(0)");
			}

			// The right-hand header link is hidden, so its click listener below is not reachable
			// while it stays hidden.
			holderTitle.id_title_right.setVisibility(View.GONE);
			holderTitle.id_title_right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,DataInputActivity.class);
					mContext.startActivity(intent);
				}
			});

		} else {
			ViewHolder holder;

			// Same tag check as for the header, so a recycled header view is never filled as a
			// player row.
			if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
				convertView = mInflater.inflate(R.layout.table_row_search, parent, false);
				holder = new ViewHolder();
				holder.rl_search_item_layout = (RelativeLayout) convertView.findViewById(R.id.rl_search_item_layout);
				holder.id_search_img = (ImageView) convertView.findViewById(R.id.id_search_img);
				holder.id_search_name = (TextView) convertView.findViewById(R.id.id_search_name);
				holder.id_search_id = (TextView) convertView.findViewById(R.id.id_search_id);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (null != searchPlayerList && searchPlayerList.size() > 0) {
				holder.id_search_img.setVisibility(View.VISIBLE);
				holder.id_search_name.setText(searchPlayerList.get(getItemRealPosition(position)).getPlayer().replaceAll("-", "#"));
				holder.id_search_id.setText(searchPlayerList.get(getItemRealPosition(position)).getServer());
				ImageUtils.displayImage(mContext, searchPlayerList.get(getItemRealPosition(position)).getAvatar(), holder.id_search_img);

				// The listener captures `position` and reads `searchPlayerList` when the click
				// happens, so it uses the list current at that moment.
				holder.rl_search_item_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						saveHistoryChannel(searchPlayerList.get(getItemRealPosition(position)));
						Intent intent = new Intent(mContext, PlayerMeActivityOW.class);
						intent.putExtra("player", searchPlayerList.get(getItemRealPosition(position)).getPlayer());
						intent.putExtra("server", searchPlayerList.get(getItemRealPosition(position)).getServer());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				});
			}

		}
		return convertView;
	}

	private class ViewHolder {
		private RelativeLayout rl_search_item_layout;
		private ImageView id_search_img;
		private TextView id_search_id;
		private TextView id_search_name;
	}

	private class ViewHolderTitle {
		private TextView id_title;
		private TextView id_title_right;
	}

	/**
	 * 添加搜索历史记录
	 */
	public void saveHistoryChannel(OWPlayerInfoObj searchPlayer) {
		String history = AppPrefs.getHistoryChannelOw();
		ArrayList<OWPlayerInfoObj> historyList = new ArrayList<OWPlayerInfoObj>();
		int index = 259;
		if (!ValidationUtil.isEmpty(history)) {
			historyList = (ArrayList<OWPlayerInfoObj>) JSON.parseArray(history, OWPlayerInfoObj.class);
			OWPlayerInfoObj p;
			for (int i = 0; i < historyList.size(); i++) {
				p = historyList.get(i);
				if (searchPlayer.getPlayer().equals(p.getPlayer()) && searchPlayer.getServer().equals(p.getServer())) {
					index = i;
				}
			}
		}

		if (index != 259) {
			historyList.remove(index);
			historyList.add(0, searchPlayer);
		} else {
			historyList.add(0, searchPlayer);
			if (historyList.size() > 4) {
				historyList.remove(historyList.get(historyList.size() - 1));
			}
		}
		// The whole list is written back as a JSON array, the same form that `initHistory` and
		// this method parse.
		AppPrefs.setHistoryChannelOw(JSONObject.toJSONString(historyList));
	}

}
