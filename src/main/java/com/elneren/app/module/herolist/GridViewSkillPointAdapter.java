/*
 * Feeds a grid with one cell per skill name in a build order, each cell showing the ability image
 * looked up by that name and its step number. refreshList swaps in a shallow copy of the given
 * list and triggers a redraw, and getView reuses a cell's tagged holder when the grid passes back
 * a recycled view.
 */
package com.elneren.app.module.herolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.herolist.SkillPointObj.SkillName;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class GridViewSkillPointAdapter extends BaseAdapter {

	private ArrayList<SkillName> mSkillNames;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	
	public GridViewSkillPointAdapter(Context context) {
		mSkillNames = new ArrayList<SkillName>();
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void refreshList(ArrayList<SkillName> skillNames) {
		if(skillNames != null) {
			// Cloning gives the adapter its own list object, so later adds or removes on the
			// caller's list don't change what the grid counts. A null argument leaves the current
			// list and the display unchanged.
			mSkillNames = (ArrayList<SkillName>) skillNames.clone();
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = new ViewHolder();
		
		if(convertView == null) {
			
			convertView = mLayoutInflater.inflate(R.layout.grid_view_item_skill_point, parent, false);
			holder.iv_skill = (ImageView) convertView.findViewById(R.id.iv_skill_point);
			holder.tv_level = (TextView) convertView.findViewById(R.id.tv_hero_level);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ImageUtils.displayImageDefault(mContext, ImageAssets.getAbilityImageUrl(mContext, mSkillNames.get(position).getName()), holder.iv_skill);
		// The label is the position plus one, so the first cell reads 1 and the fifth reads 5.
		holder.tv_level.setText(Integer.toString(position+1));
		
		return convertView;
	}

	
	@Override
	public int getCount() {
		return (mSkillNames == null ? 0 : mSkillNames.size());
	}

	@Override
	public Object getItem(int position) {
		return mSkillNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Caches the two child views of a cell so that a recycled cell skips the findViewById lookups.
	 */
	private class ViewHolder {
		TextView tv_level;
		ImageView iv_skill;
	}

}
