/*
 * Builds a vertical list of two teams' rows from a MatchViewAdapter, in the order header, team-one
 * group rows, waist, team-two group rows, footer. Tapping a group row opens or closes a child row
 * directly beneath it. Group views are cached per team, and child views come from a shared pool
 * that reuses any view once it is detached. refreshView rebuilds everything from these caches and
 * the per-row expanded flags, while the click listener edits the layout in place; setAdapter must
 * come first.
 */
package com.elneren.app.module.view.match;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elneren.app.module.bet.base.ViewHolder;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MatchView<T> extends LinearLayout{

	private List<View> mViews1 = new ArrayList<View>();
	private List<View> mViews2 = new ArrayList<View>();
	private List<View> childViews = new ArrayList<View>();
	/**
	 * Index i holds the expanded flag of row i for that team. The array grows to cover every row.
	 */
	private boolean[] child1State = new boolean[]{false,false,false,false,false};
	/**
	 * Follows the same rule as the team-one array. Both start with five false entries, are padded
	 * with false by fillTeamViewList and are never shrunk.
	 */
	private boolean[] child2State = new boolean[]{false,false,false,false,false};

	private OnGroupExpandListener onGroupExpandListener;
	public interface OnGroupExpandListener{
		public void onGroupExpand(ViewHolder holder,boolean isOpen,int position,boolean isHome);
	}

	private View mHeader;
	private View mFooter;
	private View mWaist;

	public MatchView(Context context) {
		super(context);

		init();
	}

	public MatchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
	}

	public void refreshView() {
		if (mAdapter == null) {
			throw new IllegalStateException("setAdapter first");
		}
		fillTeamViewList();
		refreshGroup();
	}

	/**
	 * Trims surplus group views from the end before inflating missing ones, so existing rows keep
	 * their views and listeners. With six cached team-one views and a count of four, views 4 and 5
	 * are dropped; with two cached and a count of four, views 2 and 3 are inflated.
	 */
	private void fillTeamViewList() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		while (mViews1.size() > mAdapter.getTeam1Count()) {
			mViews1.remove(mViews1.size() - 1);
		}
		while (mViews2.size() > mAdapter.getTeam2Count()) {
			mViews2.remove(mViews2.size() - 1);
		}
		while (mViews1.size() < mAdapter.getTeam1Count()) {
			mViews1.add(getMyGroup(true, mViews1.size(), inflater));
		}
		while (mViews2.size() < mAdapter.getTeam2Count()) {
			mViews2.add(getMyGroup(false, mViews2.size(), inflater));
		}
		// Growing the flag arrays here keeps addGroupAndChild and the click listener from indexing
		// past their end. Arrays.copyOf pads the new slots with false, so new rows start closed.
		if (child1State.length < mViews1.size()) {
			child1State = Arrays.copyOf(child1State, mViews1.size());
		}
		if (child2State.length < mViews2.size()) {
			child2State = Arrays.copyOf(child2State, mViews2.size());
		}
	}

	private void refreshGroup() {
		// Removing every child detaches all pooled child views, which makes each of them available
		// again to getConvertChildView during this rebuild.
		removeAllViews();
		mHeader = mAdapter.getHeaderView(this);
		mWaist = mAdapter.getWaistView(this);
		mFooter = mAdapter.getFooterView(this);

		// Header, waist and footer holders are cached on the view's tag, so the adapter's init
		// hook runs once per view and its set hook runs on every refresh. A null view from the
		// adapter leaves that section out.
		if (mHeader != null) {
			ViewHolder viewHolder = (ViewHolder) mHeader
					.getTag(R.id.tag_viewholder);
			if (viewHolder == null) {
				viewHolder = new ViewHolder(getContext(), mHeader);
				mHeader.setTag(R.id.tag_viewholder, viewHolder);
				mAdapter.initHeaderView(viewHolder);
			}
			mAdapter.setHeaderView(viewHolder);
			addView(mHeader);
		}

		Log.d("matchview11","mviews1.size()"+mViews1.size());
		addGroupAndChild(mViews1, true);

		if (mWaist != null) {
			ViewHolder viewHolder = (ViewHolder) mWaist
					.getTag(R.id.tag_viewholder);
			if (viewHolder == null) {
				viewHolder = new ViewHolder(getContext(), mWaist);
				mWaist.setTag(R.id.tag_viewholder, viewHolder);
				mAdapter.initWaistView(viewHolder);
			}
			mAdapter.setWaistView(viewHolder);
			addView(mWaist);
		}

		addGroupAndChild(mViews2, false);

		if (mFooter != null) {
			ViewHolder viewHolder = (ViewHolder) mFooter
					.getTag(R.id.tag_viewholder);
			if (viewHolder == null) {
				viewHolder = new ViewHolder(getContext(), mFooter);
				mFooter.setTag(R.id.tag_viewholder, viewHolder);
				mAdapter.initFooterView(viewHolder);
			}
			mAdapter.setFooterView(viewHolder);
			addView(mFooter);
		}
	}

	private void addGroupAndChild(List<View> mViews, boolean isHome) {
		for (int i = 0; i < mViews.size(); i++) {
			View view = mViews.get(i);
			ViewHolder viewHolder = (ViewHolder) view
					.getTag(R.id.tag_viewholder);
			T t = isHome ? mAdapter.getTeam1Item(i) : mAdapter.getTeam2Item(i);
			boolean bool = isHome ? child1State[i] : child2State[i];
			// The row's expanded flag goes to setGroupView. When the flag is set, the child is
			// added right after its group, so every open child sits directly below its row.
			mAdapter.setGroupView(viewHolder, t, isHome, i,bool);
			addView(view);
			if ( isHome ? child1State[i] : child2State[i]){
				View child = getMyChildView(t, isHome, i);
				addView(child);
				child.invalidate();
			}
		}
	}

	private View getMyChildView(T m, boolean isHome, int position) {
		View childView = getConvertChildView();
		ViewHolder childHolder = (ViewHolder) childView.getTag(R.id.tag_viewholder);
		mAdapter.setChildView(childHolder, m, isHome, position);
		return childView;
	}

	// Reuses a child view that is not currently attached, or inflates a new one.
	private View getConvertChildView() {
		for (int i = 0; i < childViews.size(); i++) {
			View view = childViews.get(i);
			if (view.getParent() == null) {
				return view;
			}
		}

		// This is reached only when every pooled view is attached, so the pool grows to the
		// largest number of children shown at once.
		return getMyChild();
	}

	private View getMyChild() {
		View childView = LayoutInflater.from(getContext()).inflate(
				mAdapter.getChindLayout(), this, false);
		childViews.add(childView);

		ViewHolder childHolder = new ViewHolder(getContext(), childView);
		childView.setTag(R.id.tag_viewholder, childHolder);
		mAdapter.initChildView(childHolder);
		return childView;
	}

	/**
	 * Inflates one group row, stores its holder with the row index on the view's tag, runs the
	 * adapter's init hook once and attaches the listener that toggles the row's child.
	 */
	private View getMyGroup(final boolean isHome, final int position,
			LayoutInflater inflater) {
		View v = inflater.inflate(mAdapter.getGroupLayout(), this, false);
		ViewHolder holder = new ViewHolder(getContext(), v);
		holder.setPosition(position);
		v.setTag(R.id.tag_viewholder, holder);
		T m = isHome ? mAdapter.getTeam1Item(position) : mAdapter
				.getTeam2Item(position);
		mAdapter.initGroupView(holder);
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// indexOfChild gives the group's place in this layout. A value of -1 means the row
				// is not attached, and the tap is ignored. An open child sits at ind + 1.
				int ind = -1;
				if ((ind = indexOfChild(v)) == -1)
					return;
				for (int i = 0; i < mViews1.size(); i++) {
					if (mViews1.get(i) == v) {
						// 显示或者"隐藏"!
						if (child1State[i]) {
							// The view after the group is removed only if it is one of the pooled
							// child views. Otherwise neither the layout nor the flag changes.
							View child = getChildAt(ind + 1);
							for (int j = 0; j < childViews.size(); j++) {
								if(child == childViews.get(j)){
									removeView(child);
									child1State[i] = false;
									if(onGroupExpandListener != null){
										ViewHolder tag = (ViewHolder) v.getTag(R.id.tag_viewholder);
										onGroupExpandListener.onGroupExpand(tag,false,i,true);
									}
									return ;
								}
							}
						} else {
							T m = mAdapter.getTeam1Item(i);
							View child = getMyChildView(m,true,i);
							// Inserting at ind + 1 places the new child straight under the tapped
							// group without rebuilding the list. The listener is then told the row
							// opened, its index and that it belongs to team one.
							addView(child, ind + 1);
							child.invalidate();
							child1State[i] = true;
							if(onGroupExpandListener != null){
								ViewHolder tag = (ViewHolder) v.getTag(R.id.tag_viewholder);
								onGroupExpandListener.onGroupExpand(tag,true,i,true);
							}
							return ;
						}
						return;
					}
				}

				for (int i = 0; i < mViews2.size(); i++) {
					if (mViews2.get(i) == v) {
						// 显示或者"隐藏"!
						if (child2State[i]) {
							View child = getChildAt(ind + 1);
							for (int j = 0; j < childViews.size(); j++) {
								if(child == childViews.get(j)){
									removeView(child);
									child2State[i] = false;
									if(onGroupExpandListener != null){
										ViewHolder tag = (ViewHolder) v.getTag(R.id.tag_viewholder);
										onGroupExpandListener.onGroupExpand(tag,false,i,false);
									}
									return ;
								}
							}
						} else {
							T m = mAdapter.getTeam2Item(i);
							View child = getMyChildView(m,false,i);
							addView(child, ind + 1);
							child.invalidate();
							child2State[i] = true;
							if(onGroupExpandListener != null){
								ViewHolder tag = (ViewHolder) v.getTag(R.id.tag_viewholder);
								onGroupExpandListener.onGroupExpand(tag,true,i,false);
							}
							return ;
						}
						return;
					}
				}
			}
		};
		v.setOnClickListener(listener);
		return v;

	}

	private MatchViewAdapter<T> mAdapter;

	public MatchViewAdapter getAdapter(){
		return mAdapter;
	}

	/**
	 * Links the adapter back to this view so that the adapter's notifyDataSetChanged can call
	 * refreshView.
	 */
	public void setAdapter(MatchViewAdapter adapter){
		this.mAdapter = adapter;
		mAdapter.setMatchView(this);
	}

	public void setOnGroupExpandListener(OnGroupExpandListener listener){
		this.onGroupExpandListener = listener;
	}
}
