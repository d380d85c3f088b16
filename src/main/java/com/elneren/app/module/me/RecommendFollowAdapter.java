/*
 * RecyclerView adapter for suggested players, each row showing an avatar, a name and a follow
 * icon. Tapping a row adds its account id to mSelected or removes it, flips the icon in place and
 * enables the confirm button only while at least one id is selected. Callers read the choice
 * through getmSelected, which returns the live list.
 */
package com.elneren.app.module.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneren.app.bean.PlayerInfoObj;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class RecommendFollowAdapter extends
		RecyclerView.Adapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<PlayerInfoObj> mUser;
	/**
	 * Account ids of the chosen rows. An id is added only when absent, so no id appears twice. The
	 * list is kept across refreshList calls, so choices persist when the data changes.
	 */
	private ArrayList<String> mSelected = new ArrayList<String>();
	private Button bt_confirm;
	
	public RecommendFollowAdapter(Context context,Button button) {
		mContext = context;
		bt_confirm = button;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Null input is ignored. The adapter keeps the passed list itself rather than a copy.
	 */
	public void refreshList(ArrayList<PlayerInfoObj> mPersonals) {
		if (null != mPersonals) {
			this.mUser = mPersonals;
			notifyDataSetChanged();
		}
	}
	
	public ArrayList<String> getmSelected(){
		return mSelected;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_suggest_follow,parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		if(null != mUser && mUser.size() > 0){
			// The placeholder is set first so that a recycled row does not show the previous
			// avatar while the new one loads.
			viewHolder.iv_img.setImageResource(R.drawable.request_default);
			ImageUtils.displayImage(mContext,mUser.get(position).getAvatar_url_full(),viewHolder.iv_img);
			viewHolder.tv_user_name.setText(mUser.get(position).getPersonaname());
			// The icon is set from mSelected on each bind, so recycled rows match the current
			// selection.
			if (mSelected.contains(mUser.get(position).getAccount_id())) {
				viewHolder.iv_follow.setImageResource(R.drawable.follow_on);
            } else {
                viewHolder.iv_follow.setImageResource(R.drawable.follow_off);
            }
		} 
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just adapter positions.
		return position;
	}

	@Override
	public int getItemCount() {
        return (null == mUser ? 0 : mUser.size());
	}
	
	   private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		   ImageView iv_img,iv_follow;
		   TextView tv_user_name;
		   LinearLayout ll_item_layout;
		   
	        public ViewHolder(View v) {
	            super(v);
	            iv_img = (ImageView)v.findViewById(R.id.iv_img);
	            tv_user_name = (TextView)v.findViewById(R.id.tv_user_name);
	            iv_follow  = (ImageView)v.findViewById(R.id.iv_follow);
	            ll_item_layout = (LinearLayout)v.findViewById(R.id.ll_item_layout);
	            ll_item_layout.setOnClickListener(this);
	        }
	        
			@Override
			public void onClick(View v) {
				// Toggle example: with nothing selected, a tap adds the id, shows follow_on and
				// enables the button; a second tap removes it, leaving the list empty, which turns
				// the button gray and disables it.
				if (mSelected.contains(mUser.get(getPosition()).getAccount_id())) {
					((ImageView) v.findViewById(R.id.iv_follow))
							.setImageResource(R.drawable.follow_off);
					mSelected.remove(mUser.get(getPosition()).getAccount_id());
				} else {
					((ImageView) v.findViewById(R.id.iv_follow))
							.setImageResource(R.drawable.follow_on);
					mSelected.add(mUser.get(getPosition()).getAccount_id());
				}
				
				if(mSelected != null && mSelected.size() > 0){
					bt_confirm.setBackgroundResource(R.drawable.btn_dark_green_normal);
					bt_confirm.setEnabled(true);
				}else{
					bt_confirm.setBackgroundResource(R.drawable.btn_gray_normal);	
					bt_confirm.setEnabled(false);
				}
			}
	    }
	

}
