/*
 * Adapts a list of ranked players to a ListView that has one header row in front. Position 0
 * builds a header titled with the current-ranking string. Each later position n shows player n−1
 * with rank n, MMR, avatar, name, verification mark and VIP badge. refreshList replaces the list
 * with a copy and notifies the view; until it is called, only the header row is reported.
 */
package com.elneren.app.module.herorank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.cache.ImageAssets;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class HeroRankDetailListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PlayerInfoWithMMRObj> mList;
    private LayoutInflater mInflater;

	public HeroRankDetailListAdapter(Context context) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void refreshList(ArrayList<PlayerInfoWithMMRObj> objs) {
		if (objs != null) {
			// Stores a shallow copy, so later changes to the caller's list do not alter the
			// display until refreshList is called again. A null argument is ignored and the old
			// list is kept.
			this.mList = (ArrayList<PlayerInfoWithMMRObj>) objs.clone();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Adds one row for the header: 0 players gives a count of 1, 10 players give 11, and a
		// null list still shows the header.
		return null == mList ? 1 : mList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Shifts by one to skip the header. Position 0 would ask for index −1, so callers skip it,
		// as the detail screen's click handler does.
		return mList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder vh = null;

		// The header is inflated fresh each time and gets no ViewHolder tag, so it is never reused
		// as a player row.
		if (position == 0) {
            view = mInflater.inflate(R.layout.table_row_hero_rank_detail_header, parent, false);
            TextView partDivideTv = ((TextView) view.findViewById(R.id.hero_rank_detail_band).findViewById(R.id.tv_band_title));
            partDivideTv.setText(mContext.getString(R.string.ranking_now));
		} else {
			// A recycled view is reused only when its tag is a ViewHolder. A recycled header has
			// no such tag and is replaced by a newly inflated row.
			if (view == null || !(view.getTag() instanceof ViewHolder)) {
				view = mInflater.inflate(R.layout.table_row_hero_rank_detail, parent, false);
				vh = new ViewHolder();
				vh.id_rank = (TextView) view.findViewById(R.id.id_rank);
				vh.id_player_img = (ImageView) view.findViewById(R.id.iv_player_img);
                vh.iv_is_vip = (ImageView) view.findViewById(R.id.iv_is_vip);
				vh.tv_mmr = (TextView) view.findViewById(R.id.tv_hero_mmr);
				vh.id_more = (ImageView) view.findViewById(R.id.id_more);
				vh.id_player_name = (TextView) view.findViewById(R.id.id_player_name);
                vh.id_matches_player_verify_name = (TextView) view.findViewById(R.id.id_matches_player_verify_name);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			// The shown rank is the position itself, so the first player (list index 0, position
			// 1) shows as 1.
			vh.id_rank.setText(position + "");
			vh.tv_mmr.setText(mList.get(position - 1).getMmr());
			
			ImageUtils.displayImage(mContext, mList.get(position - 1).getSteam_id_info().getAvatar_url_full(), vh.id_player_img);
			
			// A non-empty verified_name read from the verified_info JSON takes precedence over the
			// persona name and adds a blue icon-font glyph. An empty info string or an empty key
			// falls back to the persona name and hides the glyph.
			if(!ValidationUtil.isEmpty(mList.get(position - 1).getSteam_id_info().getVerified_info())) {
				String verified_name = AppUtils.getJsonValue(mList.get(position - 1).getSteam_id_info().getVerified_info(), "verified_name");
				if(!ValidationUtil.isEmpty(verified_name)) {
					vh.id_player_name.setText(verified_name);
					vh.id_matches_player_verify_name.setVisibility(View.VISIBLE);
					vh.id_matches_player_verify_name.setTypeface(ImageAssets.loadIconFont(mContext));
					vh.id_matches_player_verify_name.setText("\uf058");
					vh.id_matches_player_verify_name.setTextColor(mContext.getResources().getColor(R.color.Blue));
				} else {
					vh.id_player_name.setText(mList.get(position - 1).getSteam_id_info().getPersonaname());
					vh.id_matches_player_verify_name.setVisibility(View.GONE);
				}
			} else {
				vh.id_player_name.setText(mList.get(position - 1).getSteam_id_info().getPersonaname());
				vh.id_matches_player_verify_name.setVisibility(View.GONE);
			}

            // The VIP badge shows only when level info exists and its is_vip value equals "1".
            // Every other case hides it, which also clears a badge left on a recycled row.
            if (mList.get(position - 1).getSteam_id_info().getLevel_info() != null) {
                if (mList.get(position - 1).getSteam_id_info().getLevel_info().getIs_vip().equals("1")) {
                    vh.iv_is_vip.setVisibility(View.VISIBLE);
                } else {
                    vh.iv_is_vip.setVisibility(View.GONE);
                }
            } else {
                vh.iv_is_vip.setVisibility(View.GONE);
            }
		}
		return view;
	}

	/**
	 * Caches a row's child views so that a recycled row skips the findViewById lookups.
	 */
	private class ViewHolder {
		public ImageView id_player_img;
        public ImageView iv_is_vip;
		public TextView id_rank;
		public TextView tv_mmr;
		public ImageView id_more;
        public TextView id_player_name;
        public TextView id_matches_player_verify_name;
	}
}
