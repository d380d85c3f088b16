/*
 * Lists the tasks of one group, building a new row for each TaskInfoObj and choosing its look and
 * clicks from the item's type ("sign", "share", "url", "goto_tab") and from whether its state is
 * "finish". Some clicks call back into the ShareActionOnClickListener handed over by refreshList.
 * Others start WebActionActivity or MainActivity directly. refreshList must have supplied the
 * listener before a sign-in or share click is handled, because those handlers call it.
 */
package com.elneren.app.module.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.view.CenteredImageSpan;
import com.elneren.app.module.view.util.ShapeUtils;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class TaskInfoAdapter extends BaseAdapter {
	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Holds a shallow copy made by ArrayList.clone, so adding or removing items in the caller's
	 * list does not reach the adapter until refreshList runs again.
	 */
	private ArrayList<TaskInfoObj> TaskinfoList = new ArrayList<TaskInfoObj>();
	/**
	 * Target of sign-in and share clicks. It is replaced on every refreshList call.
	 */
	private ShareActionOnClickListener mshare;

	public TaskInfoAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The rows are replaced and redrawn only when temp is non-null. A null list keeps the current
	 * rows, but the listener is still replaced.
	 */
	public void refreshList(ArrayList<TaskInfoObj> temp,
			ShareActionOnClickListener share) {
		if (temp != null) {
			TaskinfoList = (ArrayList<TaskInfoObj>) temp.clone();
			this.notifyDataSetChanged();
		}
		mshare = share;
	}

	@Override
	public int getCount() {
		return TaskinfoList == null ? 0 : TaskinfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return TaskinfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and are not tied to a task
		// across refreshes.
		return position;
	}

	/**
	 * Holds this row's views only for the duration of one getView call. A holder is never attached
	 * to the view or reused.
	 */
	class ViewHolder {
		ImageView iv_icon;
		TextView tv_title, tv_desc, tv_award;
		Button bt_state;
		LinearLayout ll_sign;
		TextView tv_days, tv_state;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Each call inflates a new row and ignores convertView, so no listener or visibility from
		// an earlier item carries over.
		View view = mInflater.inflate(R.layout.table_row_task, parent, false);
		final ViewHolder holder = new ViewHolder();

		holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
		holder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		holder.tv_award = (TextView) view.findViewById(R.id.tv_award);
		holder.tv_days = (TextView) view.findViewById(R.id.tv_days);
		holder.tv_state = (TextView) view.findViewById(R.id.tv_state);

		holder.ll_sign = (LinearLayout) view.findViewById(R.id.ll_sign);

		ImageUtils.displayImageDefault(mContext,
				TaskinfoList.get(position).getIcon(), holder.iv_icon);
		holder.tv_title.setText(TaskinfoList.get(position).getTitle());
		// Starts with no title click; only sign rows and unfinished share rows add one below.
		holder.tv_title.setOnClickListener(null);
		holder.tv_desc.setText(TaskinfoList.get(position).getDesc());
		ArrayList<String> awardlist = TaskinfoList.get(position).getawardList();
		// Joins the awards with commas: ["10 coins", "2 cards"] gives "10 coins,2 cards". An empty
		// list leaves the label blank.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < awardlist.size(); i++) {
			if (sb.length() > 0) {
				sb.append("," + awardlist.get(i));
			} else {
				sb.append(awardlist.get(i));
			}
		}
		holder.tv_award.setText(sb);

		// The award color depends only on whether the state is exactly "finish", whatever the
		// type.
		if (TaskinfoList.get(position).getState().equals("finish")) {
			holder.tv_award.setTextColor(mContext.getResources().getColor(
					R.color.to_be_edit));
		} else {
			holder.tv_award.setTextColor(mContext.getResources().getColor(
					R.color.item_price));
		}

		// sign in
		final String desc = TaskinfoList.get(position).getDesc();
		String type = TaskinfoList.get(position).getType();
		final String title = TaskinfoList.get(position).getTitle();
		final String url = TaskinfoList.get(position).getUrl();
		final String tab_id = TaskinfoList.get(position).getTab_id();

		// Sign rows keep the FAQ title in every state; all other types take the else branch, which
		// never shows the streak panel.
		if (type.equals("sign")) {
			// Appends " FAQ" and lets the help icon cover its last three characters. For title
			// "Daily" the text "Daily FAQ" has length 9, so the span runs from index 6 to 9 and
			// replaces the letters "FAQ".
			SpannableString spanableInfoString = new SpannableString(title
					+ " FAQ");
			CenteredImageSpan span = new CenteredImageSpan(mContext,
					R.drawable.help_small);
			spanableInfoString.setSpan(span,
					spanableInfoString.length() - 3,
					spanableInfoString.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_title.setText(spanableInfoString);
			holder.tv_title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(mContext,
							WebActionActivity.class);
					mIntent.putExtra("pageurl",
							"http://api.example/api/activity/faq/sign_in/?");
					mIntent.putExtra(
							"title",
							mContext.getResources().getString(R.string.sign_in)
									+ " FAQ");
					mContext.startActivity(mIntent);
				}
			});
			// An unfinished sign row shows an outlined state button that asks the listener to sign
			// in. A finished one hides that button and shows the streak panel instead.
			if (!TaskinfoList.get(position).getState().equals("finish")) {

				holder.ll_sign.setVisibility(View.GONE);
				holder.tv_state.setVisibility(View.VISIBLE);
				holder.tv_state.setText(TaskinfoList.get(position)
						.getState_desc());

				holder.tv_state.setTextColor(mContext.getResources().getColor(
						R.color.item_price));
				GradientDrawable DrawableBgShape = ShapeUtils.getRectShape(mContext,
						R.color.transparent, 4.0f);
				holder.tv_state.setBackgroundDrawable(ShapeUtils.getStroke(
						DrawableBgShape, mContext, R.color.item_price, 1.0f));
				holder.tv_state.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mshare.signin();
					}
				});

			} else {
				holder.ll_sign.setVisibility(View.VISIBLE);
				holder.tv_state.setVisibility(View.GONE);
				// A streak of 3 shows "Day 3".
				holder.tv_days.setText("Day "
						+ TaskinfoList.get(position).getSign_in_streak());

				GradientDrawable DrawableBgShape = ShapeUtils.getRectShape(mContext,
						R.color.bg_2, 4.0f);
				holder.ll_sign.setBackgroundDrawable(DrawableBgShape);

			}
		} else {
			holder.ll_sign.setVisibility(View.GONE);

			holder.tv_state.setVisibility(View.VISIBLE);
			holder.tv_state.setText(TaskinfoList.get(position).getState_desc());

			// Unfinished rows get an outlined, clickable state label whose action depends on the
			// type. Types other than share, url and goto_tab get the outline but no click.
			if (!TaskinfoList.get(position).getState().equals("finish")) {
				holder.tv_state.setTextColor(mContext.getResources().getColor(
						R.color.item_price));
				GradientDrawable DrawableBgShape = ShapeUtils.getRectShape(mContext,
						R.color.transparent, 4.0f);
				holder.tv_state.setBackgroundDrawable(ShapeUtils.getStroke(
						DrawableBgShape, mContext, R.color.item_price, 1.0f));

				// Share rows get the same FAQ title treatment as sign rows, but only while
				// unfinished.
				if (type.equals("share")) {
					SpannableString spanableInfoString = new SpannableString(
							title + " FAQ");
					CenteredImageSpan span = new CenteredImageSpan(mContext,
							R.drawable.help_small);
					spanableInfoString.setSpan(span,
							spanableInfoString.length() - 3,
							spanableInfoString.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tv_title.setText(spanableInfoString);
					holder.tv_title.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent(mContext,
									WebActionActivity.class);
							mIntent.putExtra("pageurl",
									"http://api.example/api/activity/faq/invite/?");
							mIntent.putExtra(
									"title",
									mContext.getResources().getString(
											R.string.invitation)
											+ " FAQ");
							mContext.startActivity(mIntent);
						}
					});
					// Hands the url, title and desc captured for this row to the listener's share
					// handler.
					holder.tv_state.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mshare.setShareContent(url, title, desc);
						}
					});

				} else if (type.equals("url")) {

					holder.tv_state.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent(mContext,
									WebActionActivity.class);
							// Opens the task's own url, using the task title as the page title.
							mIntent.putExtra("pageurl", url);
							mIntent.putExtra("title", title);
							mContext.startActivity(mIntent);
						}
					});
				} else if (type.equals("goto_tab")) {
					holder.tv_state.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent(mContext,
									MainActivity.class);
							// tab_id is parsed only when it is non-empty. It must then be an
							// integer string, for example "2" puts 2 in the currentpage extra;
							// other text makes parseInt throw.
							if (!ValidationUtil.isEmpty(tab_id)) {
								mIntent.putExtra("currentpage",
										Integer.parseInt(tab_id));
							}
							mContext.startActivity(mIntent);
						}
					});
				}
			} else {

				// Finished rows get a filled label in the secondary text color and no click
				// handler.
				holder.tv_state.setTextColor(mContext.getResources().getColor(
						R.color.text_color2));
				GradientDrawable DrawableBgShape = ShapeUtils.getRectShape(mContext,
						R.color.bg_2, 4.0f);
				holder.tv_state.setBackgroundDrawable(DrawableBgShape);
			}
		}
		return view;
	}
}
