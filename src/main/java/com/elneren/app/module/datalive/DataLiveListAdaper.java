/*
 * Adapts the list of live matches for the list view, placing one title row ahead of the match
 * rows. refreshList keeps its own copy of the list it is given, so later appends by the caller
 * only appear after the next refresh. getView inflates one of two row layouts and tags each with
 * its own holder type, so a recycled view is only reused for the same kind of row. Match rows take
 * their scores, duration and league name from JSON fields read through AppUtils.getJsonField, and
 * their team logos, tags and backgrounds from each match's two team objects.
 */
package com.elneren.app.module.datalive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.datalive.DataLiveObj;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class DataLiveListAdaper extends BaseAdapter {

	private ArrayList<DataLiveObj> dataLiveList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * These fields are shared by all rows and reset before each match row is bound.
	 */
	private String radiant_score="",dire_score="";

	public DataLiveListAdaper(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void refreshList(ArrayList<DataLiveObj> newList) {
		if (newList != null) {
			// A null list is ignored, so the previous copy stays on screen.
			dataLiveList = (ArrayList<DataLiveObj>) newList.clone();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// The count is always one more than the number of matches, for example 11 rows for 10
		// matches. With no list yet, only the title row is shown.
		return (dataLiveList == null) ? 1 : dataLiveList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The title row, or any row before a list arrives, yields 0 rather than a match. Row n
		// maps to list index n-1.
		return (dataLiveList == null || position == 0) ? 0 : dataLiveList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// position 0 is the title row, match rows start at position 1
		if (position == 0) {
			ViewHolderHeader holderHeader;
			// The instanceof check keeps a recycled match row from being used as the title row.
			if (convertView != null && convertView.getTag() instanceof ViewHolderHeader) {
				holderHeader = (ViewHolderHeader) convertView.getTag();
			} else {
				holderHeader = new ViewHolderHeader();
				convertView = mInflater.inflate(R.layout.table_row_datalive_header, parent, false);
				holderHeader.tv_title = (TextView) convertView.findViewById(R.id.tv_header_title);
				convertView.setTag(holderHeader);
			}
			// The title shows the no-data text until at least one match has been loaded.
			if (dataLiveList == null || dataLiveList.size() == 0) {
				holderHeader.tv_title.setText(mContext.getString(R.string.no_data_live));
			} else {
				holderHeader.tv_title.setText(mContext.getString(R.string.live));
			}
		} else {
			// A recycled title view fails this check, so a fresh match row is inflated and its
			// views are looked up once.
			if (convertView != null && convertView.getTag() instanceof ViewHolder) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.table_row_datalive, parent, false);
				holder = new ViewHolder();
				holder.id_datalive_league_name = (TextView) convertView.findViewById(R.id.id_datalive_league_name);
				
				holder.id_time = (TextView) convertView.findViewById(R.id.id_time);
				holder.id_vs = (TextView) convertView.findViewById(R.id.id_vs);
				holder.id_time_icon = (TextView) convertView.findViewById(R.id.id_time_icon);
				holder.id_audience = (TextView) convertView.findViewById(R.id.id_audience);
				holder.id_audience_icon = (TextView) convertView.findViewById(R.id.id_audience_icon);
				holder.id_team_me_name  = (TextView) convertView.findViewById(R.id.id_team_me_name);
				holder.id_team_enimy_name  = (TextView) convertView.findViewById(R.id.id_team_enimy_name);
				holder.id_team_enimy_img = (ImageView) convertView.findViewById(R.id.id_team_enimy_img);
				holder.id_team_me_img = (ImageView) convertView.findViewById(R.id.id_team_me_img);
				convertView.setTag(holder);
				}
			if (dataLiveList != null && dataLiveList.size()>0) {
				// The icon font is applied on every bind, including bind of recycled views.
				holder.id_audience_icon.setTypeface(ImageAssets.loadIconFont(mContext));
				holder.id_audience_icon.setText("\uf06e");
				holder.id_time_icon.setTypeface(ImageAssets.loadIconFont(mContext));
				holder.id_time_icon.setText("\uf04b");
				
				if(!ValidationUtil.isEmpty(dataLiveList.get(position-1).getSpectators())){
					holder.id_audience.setText(dataLiveList.get(position-1).getSpectators());
				}
				// radiant_score and dire_score are fields, so they are cleared for each row and a
				// scoreboard without a team shows an empty score.
				radiant_score = "";
				dire_score = "";
				// Each score is read from the nested object in the scoreboard. A radiant score of
				// 12 and a dire score of 8 show "12 vs 8", and a missing dire object shows "12 vs
				// ".
				if(!ValidationUtil.isEmpty(AppUtils.getJsonField(dataLiveList.get(position-1).getScoreboard(), "radiant"))){
					radiant_score = AppUtils.getJsonField(AppUtils.getJsonField(dataLiveList.get(position-1).getScoreboard(), "radiant"),"score");
				}
				if(!ValidationUtil.isEmpty(AppUtils.getJsonField(dataLiveList.get(position-1).getScoreboard(), "dire"))){
					dire_score = AppUtils.getJsonField(AppUtils.getJsonField(dataLiveList.get(position-1).getScoreboard(), "dire"),"score");
				}
				holder.id_vs.setText(radiant_score+ " vs " +dire_score);
				// duration is divided by 60 for the minute label, e.g. 1530 gives 25.5 before
				// formatting; if the field is not a number the label is left empty.
				try {
					Float duration = Float.parseFloat(AppUtils.getJsonField(dataLiveList.get(position-1).getScoreboard(), "duration"));
					holder.id_time.setText(AppUtils.formatDecimal(duration/60)+mContext.getString(R.string.minute));
				} catch (RuntimeException e) {
					holder.id_time.setText("");
				}
				// The league name is set only when both league_info and its name field are
				// non-empty.
				if(!ValidationUtil.isEmpty(dataLiveList.get(position-1).getLeague_info())){
					String league_name = AppUtils.getJsonField(dataLiveList.get(position-1).getLeague_info(), "name");
					if(!ValidationUtil.isEmpty(league_name)){
						holder.id_datalive_league_name.setText(league_name);
					}
				}
				
				// The radiant team fills the "me" side of the row and the dire team fills the
				// "enimy" side.
				ImageUtils.displayImageDefault(mContext, dataLiveList.get(position-1).getRadiant_team().getLogo(), holder.id_team_me_img);
               holder.id_team_me_name.setText(dataLiveList.get(position-1).getRadiant_team().getTag());
              
            	ImageUtils.displayImageDefault(mContext, dataLiveList.get(position-1).getDire_team().getLogo(), holder.id_team_enimy_img);
               holder.id_team_enimy_name.setText(dataLiveList.get(position-1).getDire_team().getTag());
            
			
               // A bg value equal to "000000" gives a black background and any other non-empty
               // value gives white. An empty bg leaves the background as it was.
               if(!ValidationUtil.isEmpty(dataLiveList.get(position-1).getRadiant_team().getBg())){
            	   if(dataLiveList.get(position-1).getRadiant_team().getBg().equals("000000")){
            		   holder.id_team_me_img.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            			}
            	   else{
            		   holder.id_team_me_img.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            	   }
               }
            	   
               if(!ValidationUtil.isEmpty(dataLiveList.get(position-1).getDire_team().getBg())){
              	   if(dataLiveList.get(position-1).getDire_team().getBg().equals("000000")){
              		   holder.id_team_enimy_img.setBackgroundColor(mContext.getResources().getColor(R.color.black));
              			}
              	   else{
              		   holder.id_team_enimy_img.setBackgroundColor(mContext.getResources().getColor(R.color.white));
              	   }
                 }
			}
		}
		// For the title row this is the header view, and for any other row it is the bound match
		// view.
		return convertView;
	}

	/**
	 * This holder caches the match row's views so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		public TextView id_audience_icon;
		public TextView id_datalive_league_name;
        public TextView id_time_icon,id_audience;
        public TextView id_team_me_name,id_team_enimy_name;
		public TextView id_time,id_vs;
		public ImageView id_team_me_img,id_team_enimy_img;
	}

	/**
	 * This holder is a separate class, which lets the instanceof checks in getView tell title
	 * views and match views apart.
	 */
	private class ViewHolderHeader {
		TextView tv_title;
	}
}
