/*
 * Feeds a list with one header row at position 0 followed by one row per recent LOL game.
 * refreshList replaces the games with a copy and stores the bind info, then asks the list to
 * redraw; getView inflates or reuses a row by its view type and fills it. The header shows the
 * bound account's image and name and opens that player's page on tap, while game rows show start
 * time, result, mode, KDA and champion image.
 */
package com.elneren.app.module.maxaccount;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.bean.account.BindInfoLOLCardObj;
import com.elneren.app.module.me.Objs.RecentGameLOLObj;
import com.elneren.app.module.melol.PlayerMeActivityLOL;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class PlayerCardLOLListAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;
	private BindInfoLOLCardObj mBindInfoObj;
	/**
	 * Starts empty so the adapter shows only the header row until refreshList is called.
	 */
	private ArrayList<RecentGameLOLObj> mRecentGamesList = new ArrayList<RecentGameLOLObj>();

	/**
	 * Both row types must stay between 0 and getViewTypeCount() - 1, which is what lets recycled
	 * views be cast to the right holder.
	 */
	final int TYPE_1 = 0;

	final int TYPE_2 = 1;

	private String user_career_update_time = "";

	public PlayerCardLOLListAdapter(final Context mContext) {
		this.mContext = mContext;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null list keeps the rows already shown, while the bind info is replaced even when null.
	 * The ArrayList clone is shallow: later changes to the caller's list don't alter rows, but the
	 * game objects are shared.
	 */
	public void refreshList(final ArrayList<RecentGameLOLObj> rgoList,final BindInfoLOLCardObj mBindInfoObj) {
		if (rgoList != null)
			this.mRecentGamesList = (ArrayList<RecentGameLOLObj>) rgoList
					.clone();
		this.mBindInfoObj = mBindInfoObj;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(final int position) {

		return (position == 0 ? TYPE_1 : TYPE_2);
	}

	@Override
	public int getViewTypeCount() {

		return 2;
	}

	/**
	 * Converts an adapter position to a list index, e.g. position 3 gives index 2; position 0 is
	 * returned as 0 and belongs to the header.
	 */
	public int getItemRealPosition(final int position) {
		return position >= 1 ? position - 1 : position;
	}

	@Override
	public int getCount() {
		// One extra row for the header, e.g. 5 games give 6 rows.
		return mRecentGamesList.size() + 1;
	}

	@Override
	public Object getItem(final int position) {

		// Returns the number 0 for the header rather than a game.
		if (position == 0)
			return 0;
		if (mRecentGamesList == null)
			return 0;
		return mRecentGamesList.get(position - 1);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	private class ViewHolder {
		public TextView id_matches_time;
		public TextView id_matches_game_mode;
		public TextView id_matches_level;
		public TextView id_matches_kda;
		public TextView id_matches_kda_detail;
		public ImageView id_matches_hero_img;
		public TextView tv_win_result;
	}

	private class ViewHolderHeader {
		private TextView tv_title;
		private TextView tv_name;
		private LinearLayout ll_gametitle;
		private ImageView iv_icon;
		private RelativeLayout ll_bind_info;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {

		final int type = getItemViewType(position);

		ViewHolder holder = null;
		ViewHolderHeader headholder = null;
		View vi = convertView;
		// A reused view always comes from a row of the same type, since getItemViewType separates
		// header and game rows, so its tag holds the matching holder.
		if (null == vi) {
			switch (type) {
			case TYPE_1:
				vi = mInflater.inflate(R.layout.card_list_header_lol, parent,
						false);
				headholder = new ViewHolderHeader();
				((TextView)vi.findViewById(R.id.band2).findViewById(R.id.tv_band_title)).setText(mContext.getString(R.string.recent_game));
				headholder.tv_title = (TextView)vi.findViewById(R.id.band).findViewById(R.id.tv_band_title);
				headholder.tv_title.setText(mContext.getString(R.string.my_account));
				headholder.ll_gametitle = (LinearLayout)vi.findViewById(R.id.ll_game_list_title);
				headholder.iv_icon = (ImageView) vi.findViewById(R.id.iv_icon);
				headholder.tv_name = (TextView) vi.findViewById(R.id.tv_name);
				headholder.ll_bind_info = (RelativeLayout)vi.findViewById(R.id.ll_bind_info);
				vi.setTag(headholder);
				break;
			case TYPE_2:
				vi = mInflater.inflate(R.layout.table_row_matcheslist_lol,parent, false);
				holder = new ViewHolder();
				holder.id_matches_time = (TextView) vi.findViewById(R.id.id_matches_time);
				holder.tv_win_result = (TextView) vi.findViewById(R.id.tv_win_result);
				holder.id_matches_kda = (TextView) vi.findViewById(R.id.id_matches_kda);
				holder.id_matches_kda_detail = (TextView) vi.findViewById(R.id.id_matches_kda_detail);
				holder.id_matches_level = (TextView) vi.findViewById(R.id.id_matches_level);
				holder.id_matches_hero_img = (ImageView) vi.findViewById(R.id.id_matches_hero_img);
				vi.setTag(holder);
				break;
			}

		} else {
			switch (type) {
			case TYPE_1:
				headholder = (ViewHolderHeader) vi.getTag();
				break;
			case TYPE_2:
				holder = (ViewHolder) vi.getTag();
				break;
			}
		}

		switch (type) {
		case TYPE_1:
			Logger.warn("PlayerCardListAdapter",
					"mRecentGamesList" + mRecentGamesList + "    size= " + mRecentGamesList.size());
			
			// The game-list title is only ever made visible here, never hidden, so with no games
			// it keeps its layout visibility.
			if(mRecentGamesList != null && mRecentGamesList.size() > 0){
				Logger.warn("PlayerCardListAdapter", "set ll_gametitle VISIBLE");
				headholder.ll_gametitle.setVisibility(View.VISIBLE);
			}
			
			// Header account details are filled only when is_binded_lol_id is "1"; otherwise they
			// are cleared.
			headholder.tv_name.setText("");
			headholder.iv_icon.setImageResource(R.drawable.defalut_user_avartar);
			// A reused header may still show an earlier account, so its name, icon and click
			// target are reset before the bind check.
			headholder.ll_bind_info.setOnClickListener(null);
			if (mBindInfoObj != null)
				if ("1".equals(mBindInfoObj.getIs_binded_lol_id())) {
					// Bound accounts are expected to carry player_info; its image and name fill
					// the header.
					setHeadIcon(mBindInfoObj.getPlayer_info().getImage_url(), headholder.iv_icon);
					headholder.tv_name.setText(mBindInfoObj.getPlayer_info().getName());
					headholder.ll_bind_info.setOnClickListener(new View.OnClickListener() {

						@Override()
						public void onClick(View v) {
							// mBindInfoObj is read when tapped, not when bound, so a later
							// refreshList changes which player page opens.
							Intent mIntent = new Intent(mContext,
									PlayerMeActivityLOL.class);
							mIntent.putExtra("areaID",
									mBindInfoObj.getPlayer_info()
											.getArea_id());
							mIntent.putExtra("UID", mBindInfoObj
									.getPlayer_info().getQquin());
							mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(mIntent);
						}
					});
					headholder.tv_title.setText(mContext.getString(R.string.my_account));
				}
			break;
		case TYPE_2:
			// getItemRealPosition shifts past the header, so row 1 shows the first stored game.
			if (mRecentGamesList != null && mRecentGamesList.size() > 0)
				if (mRecentGamesList.get(getItemRealPosition(position)) != null) {
					String startTime = mRecentGamesList.get(getItemRealPosition(position)).getStart_time();
					startTime = AppUtils.formatTime(startTime);
					holder.id_matches_time.setText(startTime + "   ");
					// Only win "0" shows a loss in the dire colour; any other value, such as "1",
					// shows a win.
					if (mRecentGamesList.get(getItemRealPosition(position)).getWin().equals("0")) {
						holder.tv_win_result.setText(mContext.getString(R.string.lose));
						holder.tv_win_result.setTextColor(mContext.getResources().getColor(R.color.direColor));
					} else {
						holder.tv_win_result.setText(mContext.getString(R.string.win));
						holder.tv_win_result.setTextColor(mContext.getResources().getColor(R.color.radiantColor));
					}

					String game_mode = mRecentGamesList.get(getItemRealPosition(position)).getGame_type();
					holder.id_matches_kda.setText(AppUtils.formatKda(mRecentGamesList.get(getItemRealPosition(position)).getKda()));
					holder.id_matches_level.setText(game_mode);
					ImageUtils.displayImageDefault(mContext, mRecentGamesList.get(getItemRealPosition(position)).getChampion_img_url(), holder.id_matches_hero_img);
					
					// Shows kills, deaths and assists as K/D/A, e.g. 5, 2 and 9 give "5/2/9".
					holder.id_matches_kda_detail.setText(mRecentGamesList.get(getItemRealPosition(position)).getK()
							+ "/"
							+ mRecentGamesList.get(getItemRealPosition(position)).getD()
							+ "/"
							+ mRecentGamesList.get(getItemRealPosition(position)).getA()
							);

				}
			break;
		}

		return vi;
	}

	public void setHeadIcon(final String bitmapUrl,ImageView iv_icon) {
		ImageUtils.displayImage(mContext, bitmapUrl, iv_icon);
	}

}
