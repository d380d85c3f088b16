/*
 * Binds a grid of item icons from a list of image names. Tapping an icon opens SingleItemActivity
 * for that name, except for entries named "recipe". refreshList copies the names into the
 * adapter's own list and redraws the grid. getView reuses each cell through its ViewHolder.
 */
package com.elneren.app.module.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elneren.app.cache.ImageAssets;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class GridViewItemAdapter extends BaseAdapter{
	
	private Context mContext;
	private ArrayList<String> mItemNames = new ArrayList<String>();
	private LayoutInflater mLayoutInflater;
	private String name;

	public GridViewItemAdapter(final Context mContext) {
		this.mContext = mContext;
		mLayoutInflater = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}
	
	/**
	 * A null list is ignored and the current contents stay. Otherwise the names are copied one by
	 * one, so later changes to the caller's list do not reach the grid until the next refresh.
	 */
	public void refreshList(final ArrayList<String> mItemNames,String name){
		if (mItemNames!=null) {
			this.mItemNames.clear();
			for (int i = 0; i < mItemNames.size(); i++) {
				this.mItemNames.add(mItemNames.get(i));
			}
			this.name = name;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
		final ViewHolder viewHolder;
		// A cell is inflated only when no recycled view is offered. The holder on its tag avoids
		// repeated findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.grid_view_item_hecheng, parent,false);
			viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
			
		// The icon URL is built from the name at this position through ImageAssets.
		ImageUtils.displayImageDefault(mContext, ImageAssets.getItemImageUrl(mContext,mItemNames.get(position)),
				viewHolder.iv_icon);
		
		Logger.debug("gridlog","***************gridlog+"+mItemNames);
		
		// The listener is set on every bind because views are recycled, and itemImgName holds this
		// position's name. Entries equal to "recipe" get an icon but no click action.
		final String itemImgName = mItemNames.get(position);
		viewHolder.iv_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!itemImgName.equals("recipe")) {
					// Only the image name is passed here; no ItemName extra is set.
					Intent intent = new Intent(mContext, SingleItemActivity.class);
					intent.putExtra("ItemImgName", itemImgName);
					mContext.startActivity(intent);
				}
			}
		});


		return convertView;
	}

	@Override
	public int getCount() {
		return null==mItemNames? 0:mItemNames.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ViewHolder{
		ImageView iv_icon;
	}
}
