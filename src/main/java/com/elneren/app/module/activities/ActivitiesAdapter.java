/*
 * BaseAdapter that shows a list of ActivityInfoObj entries as cropped banner images, one row per
 * entry.
 */
package com.elneren.app.module.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elneren.app.bean.ActivityInfoObj;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

/**
 * Lists events as their banner images. Taps are handled by the owning screen through getItem.
 */
public class ActivitiesAdapter extends BaseAdapter {
	private Context mContext;

	private LayoutInflater mInflater;

	private ArrayList<ActivityInfoObj> mList = new ArrayList<ActivityInfoObj>();

	public ActivitiesAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null list keeps the rows shown.
	 */
	public void refreshList(ArrayList<ActivityInfoObj> temp) {
		if (temp != null) {
			// clone makes a shallow copy. Later changes to the caller's list do not alter the
			// rows, but the entries themselves are shared.
			mList = (ArrayList<ActivityInfoObj>) temp.clone();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// position maps straight to the list index, since this adapter has no header rows.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused.
		View view = mInflater.inflate(R.layout.table_row_activity, parent, false);
		ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		// The last argument is 8dp converted to pixels for the current screen density.
		ImageUtils.displayCroppedImage(mContext, iv_icon, mList.get(position).getIcon_url(), AppUtils.dip2px(mContext, 8));
		return view;
	}
}
