/*
 * Backs the search result ListView with one header row followed by one row per player, and keeps a
 * short history of opened players in AppPrefs. The activity passes each result list to
 * refreshList. getView binds position 0 to a header that shows the count and links to
 * DataInputActivity, and binds every later position to the player at position - 1. Tapping a
 * player saves it through saveHistoryChannelLOL, which the activity's history rows also call, then
 * opens PlayerMeActivityLOL with that player's area and id.
 */
package com.elneren.app.module.searchlol;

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
import com.elneren.app.module.melol.PlayerMeActivityLOL;
import com.elneren.app.module.setting.DataInputActivity;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class SearchLOLListAdapter extends BaseAdapter {
	/**
	 * The adapter's own copy of the results, so clearing the activity's list does not change what
	 * is shown.
	 */
	private ArrayList<SearchLOLPlayerObj> searchPlayerList = new ArrayList<SearchLOLPlayerObj>();
	private LayoutInflater mInflater;
	private Context mContext;

	public SearchLOLListAdapter(Context context) {
		// 初始化
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	/**
	 * Stores a shallow clone of a non-null list. A null list keeps the old data, but views are
	 * still refreshed.
	 */
	public void refreshList(ArrayList<SearchLOLPlayerObj> list) {
		if(list!=null){
		searchPlayerList = (ArrayList<SearchLOLPlayerObj>) list.clone();
		Logger.warn("huangzs", "******search lol list 222 size="
				+ searchPlayerList.size());
		}
		notifyDataSetChanged();
	}

	/**
	 * Adds one header row when there are results: 3 players give 4 rows. An empty list gives 0, so
	 * not even the header is drawn.
	 */
	@Override
	public int getCount() {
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
	 * Maps a row to its list index: row 1 gives 0 and row 3 gives 2. Row 0 also gives 0, but it is
	 * the header and is never looked up.
	 */
	public int getItemRealPosition(int position) {
		return position > 0 ? position - 1 : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		getItemViewType(position);
		Logger.warn("huangzs", "search lol  position=" + position);
		if (position == 0) {
			ViewHolderTitle holderTitle;
			// A recycled view may come from the other layout, so its tag class decides whether to
			// reuse it or inflate a new one.
			if (convertView == null || !(convertView.getTag() instanceof ViewHolderTitle)) {
				convertView = mInflater.inflate(R.layout.band, parent, false);
				holderTitle = new ViewHolderTitle();
				holderTitle.id_title = (TextView) convertView
						.findViewById(R.id.tv_band_title);
				holderTitle.id_title_right = (TextView) convertView
						.findViewById(R.id.id_title_right);
				convertView.setTag(holderTitle);
			} else {
				holderTitle = (ViewHolderTitle) convertView.getTag();
			}
			if (searchPlayerList != null) {
				// Shows the player string with the result count, e.g. 3 results append "(3)".
				holderTitle.id_title.setText(mContext.getString(R.string.player) + "("
						+ searchPlayerList.size() + ")");
			} else {
				holderTitle.id_title.setText(mContext.getString(R.string.player) + "(0)");
			}

			// 标题
			holderTitle.id_title_right.setVisibility(View.VISIBLE);
			holderTitle.id_title_right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, DataInputActivity.class);
					mContext.startActivity(intent);
				}
			});

		} else {
			ViewHolder holder;
			if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
				convertView = mInflater.inflate(R.layout.table_row_search,
						parent, false);
				holder = new ViewHolder();
				holder.rl_search_item_layout = (RelativeLayout) convertView
						.findViewById(R.id.rl_search_item_layout);
				holder.id_search_img = (ImageView) convertView
						.findViewById(R.id.id_search_img);
				holder.id_search_name = (TextView) convertView
						.findViewById(R.id.id_search_name);
				holder.id_search_id = (TextView) convertView
						.findViewById(R.id.id_search_id);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (searchPlayerList != null && searchPlayerList.size() > 0) {
				holder.id_search_img.setVisibility(View.VISIBLE);
				holder.id_search_name.setText(searchPlayerList.get(
						getItemRealPosition(position)).getName());
				holder.id_search_id.setText(searchPlayerList.get(
						getItemRealPosition(position)).getServer_name());
				ImageUtils.displayImage(mContext, searchPlayerList.get(
						getItemRealPosition(position)).getImage_url(),
						holder.id_search_img);

				holder.rl_search_item_layout
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The position is captured by the listener, so the player is
								// looked up in the current list at click time.
								saveHistoryChannelLOL(searchPlayerList
										.get(getItemRealPosition(position)));
																
								Intent in = new Intent(mContext, PlayerMeActivityLOL.class);
								in.putExtra("areaID",
										searchPlayerList
										.get(getItemRealPosition(position)).getArea_id());
								in.putExtra("UID", searchPlayerList
										.get(getItemRealPosition(position)).getId());
								in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(in);
								
							}
						});
			}
		}

		return convertView;
	}

	private class ViewHolderTitle {
		private TextView id_title;
		private TextView id_title_right;
	}

	private class ViewHolder {

		private RelativeLayout rl_search_item_layout;
		private ImageView id_search_img;
		private TextView id_search_name;
		private TextView id_search_id;

	}

	/**
	 * Adds a player to the front of the stored history. An entry with the same id is moved to the
	 * front, so the size stays the same. A new player is inserted at the front and the list is cut
	 * to 4. For example, [A,B,C,D] plus a new E gives [E,A,B,C] after D is dropped, while saving C
	 * again gives [C,A,B,D].
	 */
	public void saveHistoryChannelLOL(SearchLOLPlayerObj obj) {
		String listStr = AppPrefs.getHistoryChannelLol();
		ArrayList<SearchLOLPlayerObj> tempHistoryPlayerList = new ArrayList<SearchLOLPlayerObj>();
		// This starting value marks that no stored entry matched; any match replaces it with that
		// entry's index.
		int index = 0xFF + 4;
		if (!ValidationUtil.isEmpty(listStr)) {
			tempHistoryPlayerList = (ArrayList<SearchLOLPlayerObj>) JSON
					.parseArray(listStr, SearchLOLPlayerObj.class);
			for (int i = 0; i < tempHistoryPlayerList.size(); i++) {
				SearchLOLPlayerObj channelBean = tempHistoryPlayerList.get(i);
				// Matches by id. The loop does not stop at a match, so the last duplicate's index
				// wins.
				if (obj.getId()
						.equals(channelBean.getId())) {
					index = i;
				}
			}
		}
		if (index != 0xFF + 4) {
			// 删除已存在项
			tempHistoryPlayerList.remove(index);
			// 添加头部
			tempHistoryPlayerList.add(0, obj);
		} else {
			// 添加头部
			tempHistoryPlayerList.add(0, obj);
			// 判断长度
			if (tempHistoryPlayerList.size() > 4) {
				tempHistoryPlayerList.remove(tempHistoryPlayerList
						.get(tempHistoryPlayerList.size() - 1));
			}
		}
		AppPrefs.setHistoryChannelLol(JSONObject
				.toJSONString(tempHistoryPlayerList));

	}

}
