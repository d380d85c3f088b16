/*
 * Feeds the lower list of the data tab. refreshList swaps in a shallow copy of the given entries
 * and notifies the list, and getView binds each entry's icon, title and description to a row that
 * may be recycled. Tapping a row opens ConfigedActivity with that entry's params string in the
 * "json" extra.
 */
package com.elneren.app.module.datalol;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneren.app.module.webaction.ConfigedActivity;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class DataListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Starts empty, so getCount returns 0 before the first refresh; refreshList replaces this list
	 * instead of changing it in place.
	 */
	private ArrayList<LoLDataFragmentItemObj> dataItemList = new ArrayList<LoLDataFragmentItemObj>();
	
	public DataListAdapter(Context mContext) {
		this.mContext = mContext;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void refreshList(ArrayList<LoLDataFragmentItemObj> newlist) {
		if(newlist!=null){
			// clone makes a shallow copy, so later additions to the caller's list show only after
			// another refreshList call; a null argument is ignored and the old rows stay.
			this.dataItemList = (ArrayList<LoLDataFragmentItemObj>)newlist.clone();
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return dataItemList==null?0:dataItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataItemList==null?0:dataItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A row is reused only when its tag is a ViewHolder; otherwise a new row is inflated, its
		// views are looked up once, and the holder is stored in the tag.
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.data_list_item, parent,false);
			holder.ll_data_free = (LinearLayout) convertView.findViewById(R.id.ll_data_free);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			// The holder names are swapped: tv_name holds the tv_title view and tv_title holds
			// tv_desc, so the entry's title shows in tv_title and its description in tv_desc.
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_title = (TextView)convertView.findViewById(R.id.tv_desc);
			
			convertView.setTag(holder);
		}
		
		if(dataItemList == null||dataItemList.size() <= 0)
			return convertView;
		
		// params is kept in a final local so the click listener, which is set again on every bind,
		// opens the config of the entry the row shows now, not the entry it showed first.
		final String config = dataItemList.get(position).getParams();
		
		ImageUtils.displayImageDefault(mContext, dataItemList.get(position).getIcon() , holder.iv_icon);
		holder.tv_title.setText(dataItemList.get(position).getDesc());
		holder.tv_name.setText(dataItemList.get(position).getTitle());
		
		holder.ll_data_free.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent f_intent = new Intent(mContext, ConfigedActivity.class);
	        	f_intent.putExtra("json", config);
	        	mContext.startActivity(f_intent);
			}
		});
		
		return convertView;
	}
	
	private class ViewHolder {
		private LinearLayout ll_data_free;
		private ImageView iv_icon;
		private TextView tv_name;
		private TextView tv_title;
	}

}
