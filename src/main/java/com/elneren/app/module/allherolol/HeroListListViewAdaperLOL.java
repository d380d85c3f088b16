/*
 * Adapts a list of hero entries to a ListView with two fixed rows on top: a title row and a
 * column-label row, followed by one four-column row per hero. A flag given at construction decides
 * which statistic drives the progress bar and which one appears as text in the last column, and
 * the label row swaps its headings to match. refreshList replaces the whole list with a copy of
 * the given list and notifies the view; a null list is ignored.
 */
package com.elneren.app.module.allherolol;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.allherolol.Objs.SingleHeroInfoOfHeroListLOL;
import com.elneren.app.module.view.NumberProgressBar;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class HeroListListViewAdaperLOL extends BaseAdapter {

	private Context mContext;
	/**
	 * true makes win rate the bar column; false makes usage rate the bar column.
	 */
	private boolean mIsWinRate;
	/**
	 * Starts empty, so the two header rows can render before any data arrives.
	 */
	private ArrayList<SingleHeroInfoOfHeroListLOL> mHeros = new ArrayList<SingleHeroInfoOfHeroListLOL>();
	private LayoutInflater mLayoutInflater;

	public HeroListListViewAdaperLOL(Context context, boolean isWinRate) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mIsWinRate = isWinRate;
	}

	public void refreshList(ArrayList<SingleHeroInfoOfHeroListLOL> heros) {
		if (heros != null) {
			// ArrayList.clone is a shallow copy, so later changes to the caller's list do not
			// alter the rows shown here.
			mHeros = (ArrayList<SingleHeroInfoOfHeroListLOL>) heros.clone();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// The two header rows are always counted: an empty list gives 2 rows and 10 heroes give
		// 12.
		return mHeros == null ? 2 : mHeros.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		// Valid only for position 2 and above; position 2 maps to hero index 0.
		return mHeros.get(position -2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Header rows are inflated fresh on every call and never reuse convertView.
		if (position == 0) {
			convertView = mLayoutInflater.inflate(R.layout.table_row_header_title, parent,
					false);
			((TextView) convertView.findViewById(R.id.tv_header_title)).setText(mContext.getString(R.string.hero_list));
		} else if (position == 1) {
			convertView = mLayoutInflater.inflate(R.layout.table_row_list_view_header_1, parent, false);
			// Column labels follow the mode, so the bar column's heading always names the
			// statistic the bar shows.
			if (mIsWinRate) {
				((TextView) convertView.findViewById(R.id.tv_column2)).setText(mContext.getString(R.string.winrate));
				((TextView) convertView.findViewById(R.id.tv_column3)).setText(mContext.getString(R.string.usage_rate));
			} else {
				((TextView) convertView.findViewById(R.id.tv_column2)).setText(mContext.getString(R.string.usage_rate));
				((TextView) convertView.findViewById(R.id.tv_column3)).setText(mContext.getString(R.string.winrate));
			}
		} else {
			ViewHolder mViewHolder;
			if (convertView != null && convertView.getTag() instanceof ViewHolder) {
				mViewHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = mLayoutInflater.inflate(R.layout.table_four_column, parent, false);
				mViewHolder = new ViewHolder();
				mViewHolder.iv_column1 = (ImageView) convertView.findViewById(R.id.iv_column1);
				mViewHolder.tv_column2 = (TextView) convertView.findViewById(R.id.tv_column2);
				mViewHolder.tv_column4 = (TextView) convertView.findViewById(R.id.tv_column4);
				mViewHolder.pb_column3 = (NumberProgressBar) convertView.findViewById(R.id.pb_column3);
			}
			// Hero rows index the list at position - 2 to step past the two header rows.
			ImageUtils.displayImage(mContext, mHeros.get(position - 2).getImage_url(), mViewHolder.iv_column1);
			mViewHolder.tv_column2.setText(mHeros.get(position - 2).getName());
			// Win-rate mode: the bar shows win rate as progress and percent text, and the last
			// column shows usage rate.
			if (mIsWinRate) {
				mViewHolder.pb_column3.setProgress(AppUtils.parseProgress(mHeros.get(position - 2).getWin_rate()));
				mViewHolder.pb_column3.setProgressTextColor(Color.BLACK);
				mViewHolder.pb_column3.setProgessText(AppUtils.parsePercent(mHeros.get(position - 2).getWin_rate()) + "%");
				
				mViewHolder.tv_column4.setText(AppUtils.parsePercent(mHeros.get(position - 2).getUse_rate())  + "%");
			} else {
				// Bar colours are set only in usage mode; win-rate mode keeps the bar's own
				// colours.
				mViewHolder.pb_column3.setReachedBarColor(mContext.getResources().getColor(R.color.bar5Color));
				mViewHolder.pb_column3.setUnReachedBarColor(mContext.getResources().getColor(R.color.bar6Color));
				mViewHolder.pb_column3.setProgress(AppUtils.parseProgress(mHeros.get(position - 2).getUse_rate_percent()));
				mViewHolder.pb_column3.setProgressTextColor(Color.BLACK);
				// The bar text comes from getUse_rate, while its length comes from
				// getUse_rate_percent. Double.parseDouble throws if the rate is null or not
				// numeric.
				mViewHolder.pb_column3.setProgessText(AppUtils.formatPercent(Double.parseDouble(mHeros.get(position - 2).getUse_rate()))  + "%");
				
				mViewHolder.tv_column4.setText(AppUtils.parsePercent(mHeros.get(position - 2).getWin_rate())  + "%");
			}
		}

		return convertView;
	}

	/**
	 * Caches a hero row's four views: icon, name, progress bar and last text column.
	 */
	private class ViewHolder {
		public ImageView iv_column1;
		public TextView tv_column2;
		public NumberProgressBar pb_column3;
		public TextView tv_column4;
	}
}
