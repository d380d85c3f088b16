/*
 * Lists a hero's skill builds. Row 0 is a title, and each later row shows one build's step
 * sequence in a nested grid together with its used rate and win rate. refreshList keeps a shallow
 * copy of the builds, and getCount adds one for the title, so build i sits at position i+1. For
 * each build row, getView creates a new GridViewSkillPointAdapter, attaches it to the row's grid
 * and hands it that build's skill sequence.
 */
package com.elneren.app.module.herolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elneren.app.module.herolist.SkillPointObj.SkillBuildsListObj;
import com.elneren.app.module.view.ExpandableHeightGridView;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class HeroSkillPointSetAdapter extends BaseAdapter {
	
	private ArrayList<SkillBuildsListObj> mSkillPointSet;
	private LayoutInflater mLayoutInflater;
	private Context mContext;

	/**
	 * Refers only to the grid adapter made for the most recently bound row. Each row's grid keeps
	 * its own adapter through setAdapter.
	 */
	GridViewSkillPointAdapter mGridViewAdapter;
	
	public HeroSkillPointSetAdapter(Context context) {
		mSkillPointSet = new ArrayList<SkillBuildsListObj>();
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void refreshList(ArrayList<SkillBuildsListObj> skillPointSetList) {
		if(skillPointSetList != null) {
			mSkillPointSet = (ArrayList<SkillBuildsListObj>) skillPointSetList.clone();
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		ViewHolderHeader holderHeader = null;
		
		if(position == 0) {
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
		else {
			// Reuses a recycled view only when its tag is a build-row holder. A null view or a
			// title view leads to a fresh inflate.
			if(convertView != null && convertView.getTag() instanceof ViewHolder) {
				holder = (ViewHolder) convertView.getTag();
			}
			else {
				convertView = mLayoutInflater.inflate(R.layout.table_row_skill_point, parent, false);
				holder = new ViewHolder();
				holder.gridView = (ExpandableHeightGridView) convertView.findViewById(R.id.gv_skill_point_set);
			
				holder.tv_used_rate = (TextView) convertView.findViewById(R.id.tv_used_rate);
				holder.tv_win_rate = (TextView) convertView.findViewById(R.id.tv_win_rate);
			
				convertView.setTag(holder);
			}
			// A fresh adapter on every bind means a recycled grid never shows cells left from the
			// build it displayed before.
			mGridViewAdapter = new GridViewSkillPointAdapter(mContext);
			holder.gridView.setAdapter(mGridViewAdapter);
			holder.gridView.setExpanded(true);
			// refreshList ignores a null sequence, which leaves the new adapter empty and the grid
			// without cells.
			mGridViewAdapter.refreshList(mSkillPointSet.get(position-1).getBuilds_seqList());
			holder.tv_used_rate.setText(mSkillPointSet.get(position-1).getUsed_rate());
			holder.tv_win_rate.setText(mSkillPointSet.get(position-1).getWin_rate());
		}
		
		
		return convertView;
	}

	@Override
	public int getCount() {
		// With 3 builds this returns 4: the title is at 0 and the builds are at 1 to 3.
		return (mSkillPointSet == null ? 1 : 1 + mSkillPointSet.size());
	}

	@Override
	public Object getItem(int position) {
		// Uses the offset of one, so only positions 1 and up map to a build.
		return mSkillPointSet.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ViewHolder {
		ExpandableHeightGridView gridView;
		
		TextView tv_used_rate;
		TextView tv_win_rate;
	}
	
	private class ViewHolderHeader {
		TextView tv_title;
	}

}
