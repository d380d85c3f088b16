/*
 * Supplies grid cells for a list of player records, each showing an avatar image and a display
 * name. Callers push data through refreshList, which keeps its own copy of the list and asks the
 * grid to redraw, and getCount reports zero until that first call. getView inflates or reuses a
 * cell and fills it from the record at that position. It also makes an avatar tap open a player
 * screen for that record's account id, but only when the record's anonymous value is "false".
 */
package com.elneren.app.module.team;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.bean.PlayerInfoObj;
import com.elneren.app.module.me.PlayerMeActivity;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class GridViewMemberAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<PlayerInfoObj> teamMemberList;

	public GridViewMemberAdapter(Context context) {

		this.mContext = context;
		this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 更新数据
	public void refreshList(ArrayList<PlayerInfoObj> list) {
		if (list != null) {
			// A shallow clone, so later edits to the caller's list do not change what the grid
			// shows until refreshList is called again; a null list is ignored and the old data
			// stays.
			this.teamMemberList = (ArrayList<PlayerInfoObj>) list.clone();
			this.notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return teamMemberList == null ? 0: teamMemberList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.teamMemberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A freshly inflated cell stores its holder as the view tag, so a recycled convertView
		// gets its views back without repeating findViewById.
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.grid_view_item_team_member, parent, false);

			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if(teamMemberList!=null && teamMemberList.size()>0) {
			ImageUtils.displayImage(mContext,teamMemberList.get(position).getAvatar_url_full(),holder.iv_icon);
			holder.tv_name.setText(teamMemberList.get(position).getPersonaname());
			// When verified_info holds a non-empty verified_name, that name overwrites the persona
			// name set just above.
			if (!ValidationUtil.isEmpty(teamMemberList.get(position).getVerified_info())){
				String verified_name = AppUtils.getJsonValue(teamMemberList.get(position).getVerified_info(), "verified_name");
				if (!ValidationUtil.isEmpty(verified_name)){
					holder.tv_name.setText(verified_name);
				}
			}
		}
		holder.iv_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any anonymous value other than exactly "false" returns without starting an
				// activity.
				if(!teamMemberList.get(position).getAnonymous().equals("false")) return;
				Intent intent = new Intent(mContext, PlayerMeActivity.class);
				intent.putExtra("steamid", teamMemberList.get(position).getAccount_id());
				// NEW_TASK is required when mContext is not an Activity context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	private class ViewHolder
	{
		ImageView iv_icon;
		TextView tv_name;
	}

}
