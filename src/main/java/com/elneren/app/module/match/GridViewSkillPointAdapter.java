/*
 * Feeds a grid of skill points where each cell shows a skill's ability image, loaded through
 * ImageAssets with a default fallback, and its level text. The caller replaces the whole list with
 * refreshList, which triggers a redraw. Until then the grid is empty.
 */
package com.elneren.app.module.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.bean.match.Skill;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.List;

public class GridViewSkillPointAdapter extends BaseAdapter {

	private List<Skill> mSkills;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public GridViewSkillPointAdapter(Context c) {
		mContext = c;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps the given list by reference, so later changes by the caller appear on the next redraw.
	 * Passing null empties the grid.
	 */
	public void refreshList(List<Skill> skills) {
		mSkills = skills;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Indexing without a null check relies on getCount reporting zero while the list is null,
		// so no position is requested then.
		Skill skill = mSkills.get(position);

		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.grid_view_item_skill_point, parent, false);
			holder.iv_skill = (ImageView) convertView.findViewById(R.id.iv_skill_point);
			holder.tv_level = (TextView) convertView.findViewById(R.id.tv_hero_level);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageUtils.displayImageDefault(mContext, ImageAssets.getAbilityImageOrDefault(mContext, skill.getName(), skill.getUrl()),
			holder.iv_skill);

		holder.tv_level.setText(skill.getLevel());
		return convertView;

	}

	@Override
	public int getCount() {
		return mSkills == null ? 0 : mSkills.size();
	}

	@Override
	public Object getItem(int position) {
		return mSkills.get(position);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	private class ViewHolder {
		ImageView iv_skill;
		TextView tv_level;
	}

}
