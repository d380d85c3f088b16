/*
 * Pairs a list, grid or pager row view with a cache of its child views, so binding code finds each
 * id once. getInstance either inflates a fresh row and tags the new view with its holder, or takes
 * the holder back from a reused view's tag and records the old and new positions. Children are
 * cached in a flat SparseArray by id, and per parent in a map keyed by the parent's hash code. The
 * holder's own tag field, separate from the view's tag, carries per-row data for adapters.
 */
package com.elneren.app.module.bet.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Holder for cache list/grid/pageviews.
 */
public class ViewHolder {
	private SparseArray<View> views;
	private Map<Integer, SparseArray<View>> viewsMap;
	private View convertView;
	private int LayoutId;
	private Object tag;
	/**
	 * Stays -1 until the holder is reused; then it holds the position the view showed just before.
	 */
	private int lastPosition = -1;
	private int position;
	private int groupPosition;
	private Context mContext;

	/**
	 * The passed convertView is not used: the layout is always inflated into a new view, taking
	 * layout params from parent without being attached to it.
	 */
	private ViewHolder(int position,View convertView,ViewGroup parent,
			int layoutId,Context context,int groupPosition) {
		this.mContext = context;
		/**
		 * If LayoutId changed, you have to inflate it again.
		 */
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(layoutId, parent, false);
		// Tagging the view with its holder is what lets getInstance recover this holder when the
		// view comes back for reuse.
		convertView.setTag(this);
		setConvertView(convertView);
		setPosition(position);
		setLayoutId(layoutId);
		setGroupPosition(groupPosition);
		views = new SparseArray<View>();
	}

	private ViewHolder(int position,View convertView,ViewGroup parent,
			int layoutId,Context context) {
		this.mContext = context;
		/**
		 * If LayoutId changed, you have to inflate it again.
		 */
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(layoutId, parent, false);
		convertView.setTag(this);
		setConvertView(convertView);
		setPosition(position);
		setLayoutId(layoutId);
		views = new SparseArray<View>();
	}

	/**
	 * Wraps a view built elsewhere; the layout id stays 0 and this constructor does not tag the
	 * view.
	 */
	public ViewHolder(Context context, View convertView) {
		this.mContext = context;
		this.views = new SparseArray<View>();
		setConvertView(convertView);
	}

	public static ViewHolder getInstance(int position, View convertView,
			ViewGroup parent, int layoutId, Context context) {
		ViewHolder holder;
		// A new holder is built when there is no view, the view has no tag, or it came from
		// another layout, so a view from layout A offered for layout B is dropped and B is
		// inflated. Otherwise a view that showed row 3 and now shows row 10 gets lastPosition 3
		// and position 10.
		if (convertView == null || convertView.getTag() == null || 
				((ViewHolder) convertView.getTag()).getLayoutId() != layoutId) { 
			// If there isnot a cached view then create a new one.   
			holder =  new ViewHolder(position,convertView, parent, layoutId,context);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.setLastPosition(holder.getPosition());
			holder.setPosition(position);
		}
		return holder;
	}

	public static ViewHolder getInstance(int position, View convertView,
			ViewGroup parent, int layoutId, Context context,int groupPosition) {
		ViewHolder holder;
		// The tag is cast without a null check, so any non-null view passed here must carry a
		// ViewHolder tag; on reuse the group position is updated along with the positions.
		if (convertView == null || 
				((ViewHolder) convertView.getTag()).getLayoutId() != layoutId) { 
			// If there isnot a cached view then create a new one.   
			holder =  new ViewHolder(position,convertView, parent, layoutId,context,groupPosition);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.setLastPosition(holder.getPosition());
			holder.setPosition(position);
			holder.setGroupPosition(groupPosition);
		}
		return holder;
	}

	/**
	 * An alternative to convertView.findViewById(id);
	 */
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = getConvertView().findViewById(viewId);
			// Lets cache it.
			views.put(viewId, view);
		}
		return (T) view;
	}

	@SuppressWarnings("unchecked")
	private SparseArray<View> getSpareArray(int hierachyViewId) {
		Map<Integer, SparseArray<View>> viewsMap = getViewsMap();
		if (viewsMap.get(hierachyViewId) == null) {
			SparseArray<View> views = new SparseArray<View>();
			viewsMap.put(hierachyViewId, views);
		}
		return viewsMap.get(hierachyViewId);
	}

	public <T extends View> T getView(View hierachyView, int viewId) {
		// Each parent gets its own cache keyed by its hashCode, so the same child id under two
		// parents is kept apart.
		SparseArray<View> views = getSpareArray(hierachyView.hashCode());
		View view = views.get(viewId);
		if (view == null) {
			view = hierachyView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	private Map<Integer, SparseArray<View>> getViewsMap() {
		if (viewsMap == null) {
			viewsMap = new HashMap<Integer, SparseArray<View>>();
		}
		return viewsMap;
	}

	/**
	 * The flat cache is checked only when a single id is given. Otherwise the chain is walked from
	 * the first id on every call and the result is not cached. For example, (prizePoll, item1) finds
	 * item1 inside prizePoll.
	 */
	public <T extends View> T getHierarchyView(int... viewId) {
		View last = viewId.length == 1 ? views.get(viewId[0]) : null;
		if (last == null) {
			View view = getView(viewId[0]);
			for (int i = 1; i < viewId.length; i++) {
				// Each id is searched inside the view found for the previous one; a missing id
				// gives null and the next step throws NullPointerException.
				view = view.findViewById(viewId[i]);
			}
			return (T) view;
		}
		return (T) last;
	}

	public ImageView iv(int viewId) {
		return getView(viewId);
	}

	public TextView tv(int viewId) {
		return getView(viewId);
	}

	public CheckBox cb(int viewId) {
		return getView(viewId);
	}

	public RadioButton rb(int viewId) {
		return getView(viewId);
	}

	public Button bt(int viewId) {
		return getView(viewId);
	}

	public boolean setText(int viewId, String text) {
		// Null or empty text leaves the view's current text unchanged and returns false, so on a
		// reused row the old text stays.
		boolean isOK = !TextUtils.isEmpty(text);
		if (isOK)
			tv(viewId).setText(text);
		return isOK;
	}

	public boolean setTextColor(int viewId, String color) {
		boolean isOK = !TextUtils.isEmpty(color);
		// Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB", for example "#FF0000" for
		// red, and throws IllegalArgumentException for strings it cannot parse.
		if (isOK)
			tv(viewId).setTextColor(Color.parseColor(color));
		return isOK;
	}

	public void setVisiable(View view) {
		if (view.getVisibility() != View.VISIBLE)
			view.setVisibility(View.VISIBLE);
	}

	public void setVisiable(int viewId) {
		View view = getView(viewId);
		if (view.getVisibility() != View.VISIBLE)
			view.setVisibility(View.VISIBLE);
	}
	
	public void setGone(int viewId) {
		View view = getView(viewId);
		if (view.getVisibility() != View.GONE)
			view.setVisibility(View.GONE);
	}

	public void setGone(View view) {
		if (view.getVisibility() != View.GONE)
			view.setVisibility(View.GONE);
	}

	/**
	 * The listener goes on the whole row view and replaces any listener set on it before.
	 */
	public void setItemClickListenr(View.OnClickListener listener) {
		getConvertView().setOnClickListener(listener);
	}

	public View getConvertView() {
		return convertView;
	}

	public void setConvertView(View convertView) {
		this.convertView = convertView;
	}

	public int getLayoutId() {
		return LayoutId;
	}

	public void setLayoutId(int layoutId) {
		LayoutId = layoutId;
	}

	public int getLastPosition() {
		return lastPosition;
	}

	public void setLastPosition(int lastPosition) {
		this.lastPosition = lastPosition;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		ViewHolder that = (ViewHolder) o;

		// Holders are equal exactly when their row views are equal, and hashCode uses the same
		// view, so both need a non-null convertView.
		return convertView.equals(that.convertView);

	}

	public Object getTag() {
		return tag;
	}

	/**
	 * Separate from the row view's tag, which holds this holder; BaseRollItemAdapter reads its
	 * per-row holder from here.
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}

	@Override
	public int hashCode() {
		return convertView.hashCode();
	}

	public int getGroupPosition() {
		return groupPosition;
	}

	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}
}
