/*
 * Binds HeroUsedInfoObj entries to rows showing: a win-rate bar with a percentage label and match
 * count, the KDA ratio, the kills/deaths/assists detail, a vertical hero image, and an MMR block
 * when MMR info exists. refreshList replaces the rows with a shallow copy of the caller's list,
 * and clearList empties that copy. Until the first non-null refreshList, the list is null and the
 * adapter reports zero rows.
 */
package com.elneren.app.module.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneren.app.bean.HeroUsedInfoObj;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.view.NumberProgressBar;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class HerousedListAdapter extends BaseAdapter {


	/**
	 * Null until refreshList gets a non-null list. getCount treats null as empty.
	 */
	private ArrayList<HeroUsedInfoObj> heroUsedInfoList;

	private Context mContext;
	private LayoutInflater mInflater;

	public HerousedListAdapter(Context context) {
		this.mContext = context;
		this.mInflater = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * A null list is ignored and the current rows stay.
	 */
	public void refreshList(ArrayList<HeroUsedInfoObj> list){
		if (null != list){
			heroUsedInfoList = (ArrayList<HeroUsedInfoObj>)list.clone();
		
			this.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Empties only the adapter's clone, so the list the caller passed to refreshList is untouched.
	 * It notifies even when the list was never set.
	 */
	public void clearList(){
		if(null != heroUsedInfoList){
			heroUsedInfoList.clear();
		}
		this.notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return null == heroUsedInfoList ? 0 : heroUsedInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return null == heroUsedInfoList ? 0 : heroUsedInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
		 
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// On a recycled row this fresh holder is replaced by the one stored in the row's tag.
		ViewHolder viewHolder = new ViewHolder();
		
		if (convertView == null) {
			convertView =  mInflater.inflate(R.layout.table_row_herousedlist, parent, false);
			
			viewHolder.id_heroused_hero_img= (ImageView) convertView.findViewById(R.id.id_heroused_hero_img);
			
			viewHolder.id_heroused_kda = (TextView) convertView.findViewById(R.id.id_heroused_kda);
			viewHolder.id_numberbar = (NumberProgressBar)convertView.findViewById(R.id.id_heroused_numberbar);
			
			
			viewHolder.id_heroused_kda_detail= (TextView) convertView.findViewById(R.id.id_heroused_kda_detail);
			
			viewHolder.id_heroused_mmr= (TextView) convertView.findViewById(R.id.id_heroused_mmr);
			viewHolder.id_heroused_mmr_paiming= (TextView) convertView.findViewById(R.id.id_heroused_mmr_paiming);

			viewHolder.ll_hero_mmr= (LinearLayout) convertView.findViewById(R.id.ll_hero_mmr);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		
		if(null != heroUsedInfoList && heroUsedInfoList.size()>0){

			viewHolder.id_numberbar.setProgress(AppUtils.parseWinRate(heroUsedInfoList.get(position).getWin()));
			// The same parseWinRate result drives the bar and its label. For example, a result of
			// 55 fills the bar to 55 and reads "55%".
			viewHolder.id_numberbar.setProgessText(AppUtils.parseWinRate(heroUsedInfoList.get(position).getWin()) + "%");
			viewHolder.id_numberbar.setMatchCount(heroUsedInfoList.get(position).getCount());

			viewHolder.id_heroused_kda.setText(AppUtils.formatKda(heroUsedInfoList.get(position).getKda()));//默认是KDA

			// Each count goes through formatNumber before the three are joined with slashes in
			// kills/deaths/assists order.
			viewHolder.id_heroused_kda_detail.setText(AppUtils.formatNumber(heroUsedInfoList.get(position).getK()) + "/" + AppUtils.formatNumber(heroUsedInfoList.get(position).getD()) + "/" + AppUtils.formatNumber(heroUsedInfoList.get(position).getA()));

			ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, heroUsedInfoList.get(position).getHero_info().getImg_name()), viewHolder.id_heroused_hero_img);


			// Without MMR info, both the rank text and the whole MMR block are hidden. Each branch
			// sets visibility explicitly because a recycled row may have shown them before.
			if (null != heroUsedInfoList.get(position).getHero_mmr_info()){
				viewHolder.id_heroused_mmr.setText(heroUsedInfoList.get(position).getHero_mmr_info().getHero_mmr());
				viewHolder.id_heroused_mmr_paiming.setText(heroUsedInfoList.get(position).getHero_mmr_info().getHero_mmr_rank());
				viewHolder.id_heroused_mmr_paiming.setVisibility(View.VISIBLE);
				viewHolder.ll_hero_mmr.setVisibility(View.VISIBLE);
			}else{
				viewHolder.id_heroused_mmr_paiming.setVisibility(View.GONE);

				viewHolder.ll_hero_mmr.setVisibility(View.GONE);
			}


		}
		
		
		return convertView;
	}
	
	
	/**
	 * Caches the row's child views. getView stores it in the row's tag when the row is first
	 * inflated.
	 */
	private class ViewHolder {
		public ImageView id_heroused_hero_img;

		public TextView id_heroused_kda;
		public NumberProgressBar id_numberbar;
		public TextView id_heroused_count;
		public TextView id_heroused_kda_detail;

		public TextView id_heroused_mmr;
		public TextView id_heroused_mmr_paiming;

		public LinearLayout ll_hero_mmr;

	}

}
