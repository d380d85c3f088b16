/*
 * Binds match rows for a list view from data the owner supplies through refreshList. refreshList
 * keeps a private clone of the list and triggers a redraw. getView fills a recycled row layout
 * through a ViewHolder stored in the row's tag. Each row shows the finish time, a winner line
 * built from the winning side's tag, and both teams' logos, tags and logo backgrounds.
 */
package com.elneren.app.module.league;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.bean.team.TeamMatchObj;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class LeagueMatchListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Null until refreshList is first called; until then getCount reports 0 and getItem returns
	 * null.
	 */
	private ArrayList<TeamMatchObj> teamMatchList;
	/**
	 * Caches the six child views of a row, so findViewById runs once per inflated row rather than
	 * on every bind.
	 */
	private class ViewHolder {
		public TextView id_time;
		public TextView id_win;
		public TextView id_team_me_name;
		public TextView id_team_enimy_name;
		public ImageView id_team_enimy_img;
		public ImageView id_team_me_img;
	}
	
	public LeagueMatchListAdapter(Context context) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
		
	public void refreshList(ArrayList<TeamMatchObj> list) {
		if(list != null){
		// The shallow clone means later add or clear calls on the caller's list do not change what
		// is shown until the next refreshList. A null argument is ignored and the old data stays.
		this.teamMatchList = (ArrayList<TeamMatchObj>) list.clone();
		this.notifyDataSetChanged();
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view whose tag is not a ViewHolder is inflated afresh instead of being cast.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = this.mInflater.inflate(R.layout.fragment_team_info_match, parent, false);
			holder = new ViewHolder();
			holder.id_time = (TextView) convertView.findViewById(R.id.id_time);
			holder.id_win = (TextView) convertView.findViewById(R.id.id_win);
			holder.id_team_me_name = (TextView) convertView.findViewById(R.id.id_team_me_name);
			holder.id_team_enimy_name = (TextView) convertView.findViewById(R.id.id_team_enimy_name);
			holder.id_team_enimy_img = (ImageView) convertView.findViewById(R.id.id_team_enimy_img);
			holder.id_team_me_img = (ImageView) convertView.findViewById(R.id.id_team_me_img);	
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Nothing is bound for a null or empty list, but getCount is 0 in that case, so no rows
		// are requested.
		if (teamMatchList != null && teamMatchList.size() > 0) {
			String time = AppUtils.formatTime(teamMatchList.get(position).getFinish_time());
			holder.id_time.setText(time);
			// radiant_win is compared with the string "true"; any other value makes the dire
			// team's tag the winner text.
			if(teamMatchList.get(position).getRadiant_win().equals("true")){
			  holder.id_win.setText(teamMatchList.get(position).getRadiant_team_info().getTag()+mContext.getString(R.string.win));
			  holder.id_win.setTextColor(mContext.getResources().getColor(R.color.textwinColor));
		    }
			 else {
				 holder.id_win.setText(teamMatchList.get(position).getDire_team_info().getTag()+mContext.getString(R.string.win));
				  holder.id_win.setTextColor(mContext.getResources().getColor(R.color.textwinColor));
			}
			
			// The left logo and name always come from the radiant team and the right ones from the
			// dire team, whichever side won.
			ImageUtils.displayImage(mContext,
					teamMatchList.get(position).getRadiant_team_info().getLogo(),
					holder.id_team_me_img);
			holder.id_team_me_name.setText(teamMatchList.get(position).getRadiant_team_info()
					.getTag());
		
			ImageUtils.displayImage(mContext,
					teamMatchList.get(position).getDire_team_info().getLogo(),
					holder.id_team_enimy_img);
			holder.id_team_enimy_name.setText(teamMatchList.get(position).getDire_team_info().getTag());
			
			// An empty background value leaves the image background as the row already had it.
			// "000000" gives black and any other value gives white.
			if (!ValidationUtil.isEmpty(teamMatchList.get(position).getRadiant_team_info().getBg()))
				if (teamMatchList.get(position).getRadiant_team_info().getBg().equals("000000"))
					holder.id_team_me_img.setBackgroundColor(mContext.getResources().getColor(R.color.black));
				else 
					holder.id_team_me_img.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			
			if (!ValidationUtil.isEmpty(teamMatchList.get(position).getDire_team_info().getBg()))
				if (teamMatchList.get(position).getDire_team_info().getBg().equals("000000"))
					holder.id_team_enimy_img.setBackgroundColor(mContext.getResources().getColor(R.color.black));
				else 
					holder.id_team_enimy_img.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return null == teamMatchList ? 0 : teamMatchList.size();
	}

	@Override
	public Object getItem(int position) {
		return null == teamMatchList ? null : teamMatchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions; the adapter has no stable ids.
		return position;
	}

}
