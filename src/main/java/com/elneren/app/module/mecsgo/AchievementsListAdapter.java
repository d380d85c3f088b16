/*
 * Binds achievement entries to list rows. refreshList stores a clone of the caller's list and
 * triggers a redraw, and getView fills each row from that copy. getView styles a row as unlocked
 * or locked depending on whether the entry has an unlock time, and reuses inflated row views
 * through a ViewHolder kept in the view's tag.
 */
package com.elneren.app.module.mecsgo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.mecsgo.Objs.AchievementsInfoObjCsgo;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class AchievementsListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<AchievementsInfoObjCsgo> mAchievementsList;


	public AchievementsListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	/**
	 * A null list is ignored, so the previous rows stay on screen. The clone keeps rows stable
	 * while the caller clears or refills its own list.
	 */
	public void refreshList(ArrayList<AchievementsInfoObjCsgo> data) {
		if (data != null) {
			mAchievementsList = (ArrayList<AchievementsInfoObjCsgo>) data.clone();
			this.notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		// Reports zero rows until the first refreshList call.
		return mAchievementsList == null ? 0 : mAchievementsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAchievementsList == null ? 0 : mAchievementsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder=new ViewHolder();
		// Child views are looked up only when a row is first inflated, then stored in its tag.
		// Recycled rows read them back from the tag.
		if(view==null){
			view= mInflater.inflate(R.layout.table_row_achievements, parent, false);
			holder.iv_achieve_img = (ImageView)view.findViewById(R.id.iv_achieve_img);
			holder.tv_name =(TextView) view.findViewById(R.id.tv_name);
			holder.tv_desc=(TextView)view.findViewById(R.id.tv_desc);
			holder.tv_unlock_time=(TextView)view.findViewById(R.id.tv_unlock_time);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		//网络图片放上来
		ImageUtils.displayImageDefault(mContext,mAchievementsList.get(position).getIcon(),holder.iv_achieve_img);
		//根据是否完成为区域完成名称和描述赋不同颜色
		if(!ValidationUtil.isEmpty(mAchievementsList.get(position).getUnlock_time())){
			holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.text_color1));
			holder.tv_desc.setTextColor(mContext.getResources().getColor(R.color.text_color2));
			holder.tv_unlock_time.setVisibility(View.VISIBLE);
			holder.tv_unlock_time.setText(mAchievementsList.get(position).getUnlock_time());
		}else{
			holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.text_color2));
			holder.tv_desc.setTextColor(mContext.getResources().getColor(R.color.text_color2));
			holder.tv_unlock_time.setVisibility(View.GONE);
		}
		holder.tv_name.setText(mAchievementsList.get(position).getName());
		holder.tv_desc.setText(mAchievementsList.get(position).getDesc());
		return view;
	}
	private class ViewHolder {
		public ImageView iv_achieve_img;
		public TextView tv_name;
		public TextView tv_desc;
		public TextView tv_unlock_time;

	}


}
