/*
 * Backs the ladder list: row 0 is always a "top players" header, and each later row shows the
 * player at index position - 1 of a private copy of the list. refreshList replaces that copy and
 * notifies the list. getCount, getItem and getView all read the copy with the same one-row offset.
 * Rows reuse their child views through ViewHolder and ViewHolderHeader tags.
 */
package com.elneren.app.module.ladder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.bean.ladder.LadderObj;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class LadderListAdaper extends BaseAdapter {
	/**
	 * Null until the first non-null refreshList; the header row still shows in the meantime.
	 */
	private ArrayList<LadderObj> ladderList;
	private Context mContext;
	private LayoutInflater mInflater;

	public LadderListAdaper(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void refreshList(ArrayList<LadderObj> list) {
		if (list != null) {
			// ArrayList.clone copies the list but shares the LadderObj items, so later adds or
			// removes in the caller's list do not reach the adapter. A null argument is ignored,
			// which keeps the current rows and skips the notify.
			ladderList = (ArrayList<LadderObj>) list.clone();
			this.notifyDataSetChanged();
		}
	}

	public void clearList() {
		if (ladderList != null) {
			ladderList.clear();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The extra row is the header: 50 players give 51 rows, and a null list still gives 1.
		return ladderList == null ? 1 : ladderList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The header row and the no-data case return 0 rather than null; any other row returns
		// ladderList.get(position - 1).
		return ladderList == null || position == 0 ? 0 : ladderList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			ViewHolderHeader holder_header = null;
			// Both row kinds share one recycle pool because the adapter declares no view types, so
			// a recycled view may belong to the other kind. The tag's type decides whether it is
			// reused or a new layout is inflated.
			if (convertView != null && convertView.getTag() instanceof ViewHolderHeader) {
				holder_header = (ViewHolderHeader) convertView.getTag();
			} else {
				holder_header = new ViewHolderHeader();
				convertView = mInflater.inflate(R.layout.table_row_ladder_header, parent, false);
				holder_header.tv_title = (TextView) convertView.findViewById(R.id.tv_header_title);
				convertView.setTag(holder_header);
			}
			holder_header.tv_title.setText(mContext.getString(R.string.top_players));
		}else{
			ViewHolder holder = null;
			if (convertView != null && convertView.getTag() instanceof ViewHolder) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.table_row_ladder, null);
				holder.id_rank = (TextView) convertView.findViewById(R.id.id_rank);
				holder.id_name = (TextView) convertView.findViewById(R.id.id_name);
				holder.id_mmr = (TextView) convertView.findViewById(R.id.id_mmr);
				holder.id_diff = (TextView) convertView.findViewById(R.id.id_diff);
				holder.id_more = (ImageView) convertView.findViewById(R.id.id_more);
				holder.id_player_img = (ImageView) convertView.findViewById(R.id.iv_player_img);
				holder.iv_is_vip = (ImageView) convertView.findViewById(R.id.iv_is_vip);
				holder.iv_rank = (ImageView) convertView.findViewById(R.id.iv_rank);
				convertView.setTag(holder);
			}
			
			if (ladderList != null && ladderList.size() > 0) {
				// The rank comes from the row's place in the list, not from the data: row 1 shows
				// "1".
				holder.id_rank.setText("" + (position));
				holder.id_name.setText(ladderList.get(position - 1).getName());
				if(ladderList.get(position-1).getSteam_id_info() != null
						&& !ValidationUtil.isEmpty(ladderList.get(position-1).getSteam_id_info().getLeaderboard_rank())
						&& !"-1".equals(ladderList.get(position-1).getSteam_id_info().getLeaderboard_rank())){
					holder.id_mmr.setText(ladderList.get(position - 1).getSteam_id_info().getLeaderboard_rank());
				}else{
					holder.id_mmr.setText("--");
				}

				// Each branch sets visibility explicitly, so a recycled row never keeps the
				// previous player's rank image.
				if(ladderList.get(position-1).getSteam_id_info() != null
						&& !ValidationUtil.isEmpty(ladderList.get(position-1).getSteam_id_info().getRank_img_url())){
					holder.iv_rank.setVisibility(View.VISIBLE);
					ImageUtils.displayImageDefault(mContext, ladderList.get(position-1).getSteam_id_info().getRank_img_url(), holder.iv_rank);
				}else{
					holder.iv_rank.setVisibility(View.GONE);
				}

				// The default glyph and colour are set first, so the branches below only need to
				// override them.
				holder.id_diff.setTypeface(ImageAssets.loadIconFont(mContext));
				holder.id_diff.setText("\uF068");
				holder.id_diff.setTextColor(mContext.getResources().getColor(R.color.text_color2));
				// Fields are tried in the order equal, negative, positive, and the first non-empty
				// one decides. A non-empty equal flag that is not "true" therefore keeps the
				// default, and the other two are never read. Negative paints with textwinColor and
				// positive with textloseColor, each followed by getDiff_rank_desc.
				if (!ValidationUtil.isEmpty(ladderList.get(position - 1).getDiff_rank_equal())) {
					if (ladderList.get(position - 1).getDiff_rank_equal().equals("true")) {
						holder.id_diff.setText("\uF068");
						holder.id_diff.setTextColor(mContext.getResources().getColor(R.color.text_color2));
					}
				} else if (!ValidationUtil.isEmpty(ladderList.get(position - 1).getDiff_rank_negative())) {
					if (ladderList.get(position - 1).getDiff_rank_negative().equals("true")) {
						holder.id_diff.setText("\uF077 " + ladderList.get(position - 1).getDiff_rank_desc());
						holder.id_diff.setTextColor(mContext.getResources().getColor(R.color.textwinColor));
					}
				} else if (!ValidationUtil.isEmpty(ladderList.get(position - 1).getDiff_rank_positive())) {
					if (ladderList.get(position - 1).getDiff_rank_positive().equals("true")) {
						holder.id_diff.setText("\uF078 " + ladderList.get(position - 1).getDiff_rank_desc());
						holder.id_diff.setTextColor(mContext.getResources().getColor(R.color.textloseColor));
					}
				} else {
					holder.id_diff.setText("\uF068");
					holder.id_diff.setTextColor(mContext.getResources().getColor(R.color.text_color2));
				}
				
				if (ladderList.get(position - 1) != null) {
					ImageUtils.displayImage(mContext, ladderList.get(position - 1).getAvatar(),
							      holder.id_player_img);
					holder.iv_is_vip.setVisibility(View.GONE);
					// The arrow shows only for players with an account_id, the same condition the
					// fragment checks before opening PlayerMeActivity.
					if (!ValidationUtil.isEmpty(ladderList.get(position - 1).getAccount_id())) {
						holder.id_more.setVisibility(View.VISIBLE);
					}else{
						holder.id_more.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.id_more.setVisibility(View.INVISIBLE);
					ImageUtils.displayImage(mContext, "", holder.id_player_img);
					holder.iv_is_vip.setVisibility(View.GONE);
				}
			}
		} 
		return convertView;
	}

	/**
	 * Caches the row's child views, so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		public TextView id_rank;
		public TextView id_name;
		public TextView id_mmr;
		public TextView id_diff;
		public ImageView id_more;
		public ImageView id_player_img;
		public ImageView iv_is_vip;
		public ImageView iv_rank;
	}

	private class ViewHolderHeader {
		TextView tv_title;
	}
}
