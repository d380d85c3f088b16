/*
 * Shows a hero's match-ups against other heroes as a list table that switches between enemy and
 * teammate figures. mIsEnemy is set in the constructor and changed by the two toggles in the
 * header row. It selects which set of values each item row binds and which label the second header
 * row shows. Clicking a toggle sorts the adapter's own copy of the list in descending order of the
 * chosen match-up value and calls notifyDataSetChanged, so the rows redraw in the new mode.
 * Positions 0 and 1 are header rows, and item rows start at position 2.
 */
package com.elneren.app.module.herolist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.bean.heroobjects.HeroMatchUp;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.view.NumberProgressBar;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HeroMatchUpsAdapter extends BaseAdapter {

	private ArrayList<HeroMatchUp> mHeroMatchUps;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	/**
	 * True when the enemy columns are shown. getView reads it for the header colours, the row-1
	 * label and each item row.
	 */
	private boolean mIsEnemy;

	/**
	 * The header's toggle containers and labels are kept in fields so the colour setup and click
	 * listeners can reach them. They are replaced each time row 0 is built.
	 */
	RelativeLayout mRlMatchUpEnemy;
	RelativeLayout mRlMatchUpTeam;

	TextView mTvEnemy;
	TextView mTvTeamMate;

	public HeroMatchUpsAdapter(Context context, boolean isEnemy) {
		mHeroMatchUps = new ArrayList<HeroMatchUp>();
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mIsEnemy = isEnemy;
	}

	public void refreshList(ArrayList<HeroMatchUp> listHeroMatchUps) {
		// Logs the incoming size, or "null", before copying. A null list keeps the current data
		// and is only logged.
		Logger.debug("listsizebefore", listHeroMatchUps == null ? "null" : Integer.toString(listHeroMatchUps.size()));
		if (listHeroMatchUps != null) {
			Logger.debug("listsizeafter", Integer.toString(listHeroMatchUps.size()));
			// Cloning means the header's in-place sorts reorder this copy and not the caller's
			// list.
			mHeroMatchUps = (ArrayList<HeroMatchUp>) listHeroMatchUps.clone();
			Logger.debug("mHeroMatchUps", Integer.toString(mHeroMatchUps.size()));
			notifyDataSetChanged();
		} else {
			Logger.debug("matchupadapter", "list is null");
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		ViewHolderLineOne holderLineOne = null;

		if (position == 0) {
			// the header row is always inflated anew and its toggles bound to the adapter fields
			convertView = mLayoutInflater.inflate(
					R.layout.table_row_match_up_header, parent, false);
			mRlMatchUpEnemy = (RelativeLayout) convertView
					.findViewById(R.id.rl_matchup_enemy);
			mRlMatchUpTeam = (RelativeLayout) convertView
					.findViewById(R.id.rl_matchup_teammate);
			
			mTvEnemy = (TextView) convertView.findViewById(R.id.tv_matchup_enemy);
			mTvTeamMate = (TextView) convertView.findViewById(R.id.tv_matchup_teammate);
			// In enemy mode the enemy toggle gets left_bg_white with white text and the teammate
			// toggle gets right_bg with black text. The other mode uses the opposite pair of
			// drawables and colours, so the toggle for the current mode is drawn differently from
			// the other.
			if (ismIsEnemy()) {
				mRlMatchUpEnemy.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.left_bg_white));
				mTvEnemy.setTextColor(mContext.getResources().getColor(R.color.white));
				mRlMatchUpTeam.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.right_bg));
				mTvTeamMate.setTextColor(mContext.getResources().getColor(R.color.black));
			}
			else {
				mRlMatchUpEnemy.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.left_bg));
				mTvEnemy.setTextColor(mContext.getResources().getColor(R.color.black));
				mRlMatchUpTeam.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.right_bg_white));
				mTvTeamMate.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			mRlMatchUpEnemy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The mode is set before sorting so the redraw triggered below binds the enemy
					// columns and header label.
					setmIsEnemy(true);
					
					// sort descending by enemy match-up value
					Collections.sort(mHeroMatchUps, new Comparator<HeroMatchUp>() {

						@Override
						public int compare(HeroMatchUp lhs, HeroMatchUp rhs) {
							// Negating compareTo gives descending order. Each value is parsed as a
							// float, so "12.5" sorts ahead of "3.1", which a plain string compare
							// would put after it.
							return (-Float.valueOf(lhs.getEnemy_match_ups()).compareTo(Float.valueOf(rhs.getEnemy_match_ups())));
						}
						
					});
					
					notifyDataSetChanged();
				}
			});
			
			mRlMatchUpTeam.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					setmIsEnemy(false);
					
					// sort descending by teammate match-up value
					Collections.sort(mHeroMatchUps, new Comparator<HeroMatchUp>() {

						@Override
						public int compare(HeroMatchUp lhs, HeroMatchUp rhs) {
							// Same descending float order as the enemy sort, applied to the
							// teammate value. Collections.sort is stable, so rows with equal
							// values keep their previous relative order.
							return (-Float.valueOf(lhs.getTeam_match_ups()).compareTo(Float.valueOf(rhs.getTeam_match_ups())));
						}
						
					});
					
					notifyDataSetChanged();
				}
			});
		}

		else if (position == 1) {
			// Inflates a fresh second header when there is no recycled view or the recycled one
			// holds another row kind.
			if (convertView == null
					|| !(convertView.getTag() instanceof ViewHolderLineOne)) {

				holderLineOne = new ViewHolderLineOne();
				convertView = mLayoutInflater.inflate(
						R.layout.table_row_match_up_header_2, parent, false);

				holderLineOne.tv_2 = (TextView) convertView
						.findViewById(R.id.tv_column2);
				convertView.setTag(holderLineOne);
			} else {
				holderLineOne = (ViewHolderLineOne) convertView.getTag();
			}
			// The second column label follows the current mode.
			if(mIsEnemy) {
				holderLineOne.tv_2.setText(mContext.getString(R.string.aimed_point));
			}
			else {
				holderLineOne.tv_2.setText(mContext.getString(R.string.cooperate_point));
			}
		}

		else {

			if (convertView == null
					|| !(convertView.getTag() instanceof ViewHolder)) {

				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.table_row_img_pb_tv_tv, parent, false);

				holder.iv_column1 = (ImageView) convertView
						.findViewById(R.id.iv_column1);

				holder.pb_column2 = (NumberProgressBar) convertView
						.findViewById(R.id.pb_column2);

				holder.tv_column3 = (TextView) convertView
						.findViewById(R.id.tv_column3);

				holder.tv_column4 = (TextView) convertView
						.findViewById(R.id.tv_column4);

				convertView.setTag(holder);

				// Logs whenever the first item row is bound, both when it is inflated and when it
				// is recycled.
				if (position == 2) {
					Logger.debug("getView-p-2", "true");
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
				if (position == 2) {
					Logger.debug("getView-p-2", "true");
				}
			}
			// Each item row shows the image of hero_b in the pair, taken from the list with the
			// offset of two.
			ImageUtils.displayImageDefault(mContext, ImageAssets.getHeroImageUrl(mContext, mHeroMatchUps
					.get(position - 2).getHero_b_info().getImg_name()), holder.iv_column1);
			
			// Both branches fill the same views in the same way and differ only in reading the
			// enemy fields or the team fields.
			if(mIsEnemy) {
				// Values containing a minus sign get the bar5Color/bar6Color pair, other values the
				// default bar1Color/bar2Color pair.
				if (mHeroMatchUps.get(position - 2).getEnemy_match_ups().contains("-")) {
					holder.pb_column2.setReachedBarColor(mContext.getResources()
							.getColor(R.color.bar5Color));
					holder.pb_column2.setUnReachedBarColor(mContext
							.getResources().getColor(R.color.bar6Color));
				} else {
					holder.pb_column2.setReachedBarColor(mContext.getResources()
							.getColor(R.color.bar1Color));
					holder.pb_column2.setUnReachedBarColor(mContext
							.getResources().getColor(R.color.bar2Color));
				}
				// The bar's fill comes from the percent field, while its text shows the formatted
				// match-up value itself.
				holder.pb_column2.setProgress(AppUtils.parseProgress(mHeroMatchUps.get(
						position - 2).getEnemy_match_ups_percent()));
				holder.pb_column2.setProgressTextColor(Color.BLACK);
				holder.pb_column2.setProgessText(AppUtils.formatRate(mHeroMatchUps
						.get(position - 2).getEnemy_match_ups()));
				holder.tv_column3.setText(AppUtils.formatRate(mHeroMatchUps
						.get(position - 2).getEnemy_win_rate()));
				holder.tv_column4.setText(AppUtils.formatCount(mHeroMatchUps
						.get(position - 2).getEnemy_match_count()));
			}
			else {
				// A minus sign in the teammate value selects the bar5Color and bar6Color pair, as
				// in the enemy branch.
				if (mHeroMatchUps.get(position - 2).getTeam_match_ups().contains("-")) {
					holder.pb_column2.setReachedBarColor(mContext.getResources()
							.getColor(R.color.bar5Color));
					holder.pb_column2.setUnReachedBarColor(mContext
							.getResources().getColor(R.color.bar6Color));
				} else {
					holder.pb_column2.setReachedBarColor(mContext.getResources()
							.getColor(R.color.bar1Color));
					holder.pb_column2.setUnReachedBarColor(mContext
							.getResources().getColor(R.color.bar2Color));
				}
				holder.pb_column2.setProgress(AppUtils.parseProgress(mHeroMatchUps.get(
						position - 2).getTeam_match_ups_percent()));
				holder.pb_column2.setProgressTextColor(Color.BLACK);
				holder.pb_column2.setProgessText(AppUtils.formatRate(mHeroMatchUps
						.get(position - 2).getTeam_match_ups()));
				holder.tv_column3.setText(AppUtils.formatRate(mHeroMatchUps
						.get(position - 2).getTeam_win_rate()));
				holder.tv_column4.setText(AppUtils.formatCount(mHeroMatchUps
						.get(position - 2).getTeam_match_count()));
			}
		}

		return convertView;
	}

	@Override
	public int getCount() {
		// Two header rows plus one per match-up, so an empty list still shows both headers. Each
		// call is logged.
		int count = (mHeroMatchUps == null ? 2 : 2 + mHeroMatchUps.size());
		Logger.debug("matchupcount", Integer.toString(count));
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Uses the offset of two, so only positions 2 and up map to a match-up.
		return mHeroMatchUps.get(position - 2);
	}

	@Override
	public long getItemId(int position) {
		Logger.debug("getItemId", Integer.toString(position));
		return position;
	}

	private class ViewHolder {
		ImageView iv_column1;
		NumberProgressBar pb_column2;
		TextView tv_column3;
		TextView tv_column4;
	}

	/**
	 * getView looks up only tv_2, so tv_1 and tv_3 stay null.
	 */
	private class ViewHolderLineOne {
		TextView tv_1;
		TextView tv_2;
		TextView tv_3;
	}

	/**
	 * The header's click handlers switch modes through this getter and setter.
	 */
	public boolean ismIsEnemy() {
		return mIsEnemy;
	}

	public void setmIsEnemy(boolean mIsEnemy) {
		this.mIsEnemy = mIsEnemy;
	}

}
