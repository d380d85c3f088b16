/*
 * Wraps one inflated layout root with a per-id cache of child views plus helpers for strings,
 * colors and visibility. The constructor stores the context and root, creates the cache, then
 * calls the initView hook, so subclasses can fetch children there through getView. The typed
 * accessors such as tv or iv only cast what getView returns, and every visibility helper routes
 * through one method that writes only on change.
 */
package com.elneren.app.module.view.holder;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/**  
 * 包含一个布局文件的holder
 */
public class BaseIncludeHolder {
	protected final View mView;

	/**
	 * Maps resource id to the child found under mView; entries live as long as the holder.
	 */
	private SparseArray<View> views;
	protected  final Context mContext;
	public BaseIncludeHolder(Context context, View view){
		mContext = context;
		mView = view;
		views = new SparseArray<View>();
		// Runs inside this constructor, before any subclass field initializers or constructor
		// body, so overrides cannot rely on their own fields yet.
		initView(view);
	}

	protected void initView(View view) {
	}
	
	private View findViewById(int id) {
		 
		return mView.findViewById(id) ;
	}

	/**
	 * 按id查找view并缓存
	 */
	@SuppressWarnings("unchecked")
	public  <T extends View> T getView(int id) {
		// A stored null counts as a miss, so an id absent from the layout is searched again on
		// each call.
		View view = views.get(id);
		if (view == null) {
			view = findViewById(id);
			views.put(id, view);
		} 
		// Unchecked cast: a mismatched T surfaces as ClassCastException at the caller's
		// assignment.
		return (T) view;
	}

	public ImageView iv(int id) {
		return getView(id);
	}

	public TextView tv(int id) {
		return getView(id);
	}

	public CheckBox cb(int id) {
		return getView(id);
	}

	public RadioButton rb(int id) {
		return getView(id);
	}

	public Button bt(int id) {
		return getView(id);
	}
	protected String getString(int id){
		return mContext.getString(id);
	}
	
	 
	protected int getColor(int id) {
		 
		return getResources().getColor(id);
	}

	protected Resources getResources() {
		 
		return mContext.getResources();
	}

	public void setVisiable(int id) {
		setVisiable(getView(id));
	}

	public void setVisiable(View... views) {
		for (int i = 0; i < views.length; i++) {
			setVisiable(views[i]);
		}

	}

	public void setVisiable(View view) {
		setVisibility(view, View.VISIBLE);
	}

	public void setGone(int viewId) {
		setGone(getView(viewId));
	}

	public void setGone(View... views) {
		for (int i = 0; i < views.length; i++) {
			setGone(views[i]);
		}

	}

	public void setGone(View view) {
		setVisibility(view, View.GONE);
	}

	/**
	 * 仅在可见性变化时才设置
	 * @param view
	 * @param visibility
	 */
	private void setVisibility(View view, int visibility) {
		// Comparing first skips redundant setVisibility calls when the state already matches.
		if (view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}

	
	public void goneSlef() {
		setVisibility(mView, View.GONE);
	}

	
	public void visibleSelf() {
		setVisibility(mView, View.VISIBLE);
	}

	
	public View getSelf() {
		return mView;
	}

}
