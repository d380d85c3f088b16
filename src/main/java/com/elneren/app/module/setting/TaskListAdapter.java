/*
 * Shows task groups, each row a titled band above a nested ExpandableHeightListView that gets its
 * own TaskInfoAdapter listing that group's tasks. refreshList supplies the groups, the
 * ShareActionOnClickListener passed down to every nested adapter, and a flag deciding whether the
 * invitation-code button appears on the "Share Task" group.
 */
package com.elneren.app.module.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.view.ExpandableHeightListView;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class TaskListAdapter extends BaseAdapter {
	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Shallow copy of the caller's list, replaced only by a non-null refreshList argument.
	 */
	private ArrayList<TaskListObj> TaskList = new ArrayList<TaskListObj>();
	/**
	 * Reassigned by every getView call, so it refers only to the nested adapter of the row built
	 * most recently.
	 */
	private TaskInfoAdapter mTaskInfoAdapter;
	private ShareActionOnClickListener mshare;
	/**
	 * Only the exact string "1" shows the invitation button.
	 */
	private String show_enter_code = "0";

	public TaskListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Groups update only for non-null temp, but the listener and flag are always replaced. A flag
	 * change alone does not trigger notifyDataSetChanged, so it shows on the next redraw.
	 */
	public void refreshList(ArrayList<TaskListObj> temp,
			ShareActionOnClickListener share, String show_enter_code) {
		if (temp != null) {
			TaskList = (ArrayList<TaskListObj>) temp.clone();
			this.notifyDataSetChanged();
		}
		mshare = share;
		this.show_enter_code = show_enter_code;
	}

	@Override
	public int getCount() {
		return TaskList == null ? 0 : TaskList.size();
	}

	@Override
	public Object getItem(int position) {
		return TaskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView tv_task_title;
		ImageView iv_add;
		ExpandableHeightListView lv_task_info;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = mInflater.inflate(R.layout.table_row_band_list, parent,
				false);
		ViewHolder holder = new ViewHolder();

		holder.tv_task_title = (TextView) view.findViewById(R.id.band)
				.findViewById(R.id.tv_band_title);
		holder.iv_add = (ImageView) view.findViewById(R.id.band).findViewById(
				R.id.iv_add);
		holder.lv_task_info = (ExpandableHeightListView) view
				.findViewById(R.id.listview_taskinfo);

		// Both conditions must hold: the flag is "1" and the group title is exactly "Share Task".
		// A click passes the button view to the listener.
		if (show_enter_code.equals("1")&&TaskList.get(position).getTitle().equals("Share Task")) {
			holder.iv_add.setImageResource(R.drawable.invitation_code);
			holder.iv_add.setVisibility(View.VISIBLE);
			holder.iv_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mshare.onInvitationClick(v);
				}
			});
		} else {
			holder.iv_add.setVisibility(View.GONE);
		}

		holder.tv_task_title.setText(TaskList.get(position).getTitle());

		// Each row gets a new nested adapter, filled with that group's tasks and the same
		// listener, which its rows call for sign-in and share.
		mTaskInfoAdapter = new TaskInfoAdapter(mContext);
		holder.lv_task_info.setAdapter(mTaskInfoAdapter);
		mTaskInfoAdapter.refreshList(TaskList.get(position).getTasksList(),
				mshare);

		return view;
	}
}
