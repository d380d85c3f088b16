/*
 * Renders a hero's item statistics as a list table. Row 0 is a title, row 1 is a column header,
 * and each later row shows one item with its image, name, usage bar and win rate. refreshList
 * stores a shallow copy of the items and redraws, and getCount adds two to the item count so the
 * header rows come first. Each of the three row kinds has its own holder class. getView checks the
 * tag type of a recycled view before reusing it, so a header view is never filled as an item row.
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

import com.elneren.app.bean.heroobjects.HeroItem;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.view.NumberProgressBar;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class HeroItemListAdapter extends BaseAdapter {

	private ArrayList<HeroItem> heroItemList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	
	
	public HeroItemListAdapter(Context context) {
		heroItemList = new ArrayList<HeroItem>();
		mContext = context;
		
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void refreshList(ArrayList<HeroItem> listHeroItems) {
		if(listHeroItems != null) {
			heroItemList = (ArrayList<HeroItem>) listHeroItems.clone();
			notifyDataSetChanged();
		}
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		ViewHolderHeader holderHeader = null;
		ViewHolderLineOne holderLinOne = null;
		
		if(position == 0) {
			// A recycled view may belong to a different row kind. The instanceof check inflates a
			// fresh title row in that case instead of failing on the cast.
			if(convertView == null || !(convertView.getTag() instanceof ViewHolderHeader)) {
				
				holderHeader = new ViewHolderHeader();
				
				convertView = mLayoutInflater.inflate(R.layout.table_row_header_title, parent, false);
				holderHeader.tv_title = (TextView) convertView.findViewById(R.id.tv_header_title);
				
				convertView.setTag(holderHeader);
			}	
			else {
				holderHeader = (ViewHolderHeader) convertView.getTag();
			}
			holderHeader.tv_title.setText(mContext.getString(R.string.data_this_month));
		}	
		else if(position == 1) {
			if(convertView == null || !(convertView.getTag() instanceof ViewHolderLineOne)) {
				
				holderLinOne = new ViewHolderLineOne();
				convertView = mLayoutInflater.inflate(R.layout.table_row_list_view_header_1, parent, false);
				
				holderLinOne.tv_1 = (TextView) convertView.findViewById(R.id.tv_column1);
				holderLinOne.tv_2 = (TextView) convertView.findViewById(R.id.tv_column2);
				holderLinOne.tv_3 = (TextView) convertView.findViewById(R.id.tv_column3);
				
				convertView.setTag(holderLinOne);
			}
			else {
				holderLinOne = (ViewHolderLineOne) convertView.getTag();
			}
			// Pushes the first label 61 dp to the right, converted to pixels for the screen
			// density, on every bind.
			holderLinOne.tv_1.setPadding(AppUtils.dipToPx(mContext, 61), 0, 0, 0);
			holderLinOne.tv_1.setText(mContext.getString(R.string.item));
			holderLinOne.tv_2.setText(mContext.getString(R.string.times));
			holderLinOne.tv_3.setText(mContext.getString(R.string.winrate));
			
		}
		else {

			if(convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.table_four_column, parent, false);
			
				holder.iv_column1 = (ImageView) convertView.findViewById(R.id.iv_column1);
        	
				holder.tv_column2 = (TextView) convertView.findViewById(R.id.tv_column2);
			
				holder.pb_column3 = (NumberProgressBar) convertView.findViewById(R.id.pb_column3);
			
				holder.tv_column4 = (TextView) convertView.findViewById(R.id.tv_column4);
			
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			// the first two rows are headers, so items start at position 2
			ImageUtils.displayImageDefault(mContext, ImageAssets.getItemImageUrl(mContext, heroItemList.get(position-2).getItem_info().getImg_name()), holder.iv_column1);
			((RelativeLayout.LayoutParams) holder.iv_column1.getLayoutParams()).width = AppUtils.dipToPx(mContext, 41);
			// Name, usage and win rate all read the same item at position minus two.
			holder.tv_column2.setText(heroItemList.get(position-2).getItem_info().getItem_name());
			holder.pb_column3.setReachedBarColor(mContext.getResources().getColor(R.color.bar5Color));
			holder.pb_column3.setUnReachedBarColor(mContext.getResources().getColor(R.color.bar6Color));
			// parseProgress turns the usage percentage string into the bar's fill, while the bar's
			// text shows the formatted raw use count, so length and label come from different
			// fields.
			holder.pb_column3.setProgress(AppUtils.parseProgress(heroItemList.get(position-2).getUsed_count_percent()));
			holder.pb_column3.setProgressTextColor(Color.BLACK);
			holder.pb_column3.setProgessText(AppUtils.formatCount(heroItemList.get(position-2).getUsed_count()));
			holder.tv_column4.setText(AppUtils.formatRate(heroItemList.get(position-2).getWin_rate()));
		}
		
		return convertView;
	}

	@Override
	public int getCount() {
		// With 5 items this returns 7: positions 0 and 1 are the headers, and positions 2 to 6 map
		// to items 0 to 4. An empty list still yields both header rows.
		return (heroItemList == null ? 2 : heroItemList.size() + 2);
	}

	@Override
	public Object getItem(int position) {
		// Uses the same offset of two as getView, so it has an item only for positions 2 and up.
		return heroItemList.get(position-2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Holds the four column views of an item row: image, name, usage bar and win-rate text.
	 */
	private class ViewHolder {
		ImageView iv_column1;
		TextView tv_column2;
		NumberProgressBar pb_column3;
		TextView tv_column4;
	}
	
	private class ViewHolderHeader {
		TextView tv_title;
	}
	
	/**
	 * Holds the three column labels of row 1.
	 */
	private class ViewHolderLineOne {
		TextView tv_1;
		TextView tv_2;
		TextView tv_3;
	}

}
