/*
 * A TextView draws an icon-font glyph and, when tapped, opens a focusable PopupWindow holding a
 * ListView just below itself, 250 px wide and shifted 5 px left. Callers fill the list through
 * setAdapterForListView or reach the list and the window through the getters.
 */
package com.elneren.app.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elneren.app.cache.ImageAssets;
import com.elneren.app.util.Logger;

public class FilterWithListView extends TextView {
	private Context mContext ;
	private BaseAdapter mAdapter;
	private ListView mListView;
	private PopupWindow mWindow;

	public FilterWithListView(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
		mListView = new ListView(mContext);
		mWindow = new PopupWindow(mContext);
		mWindow.setFocusable(true);
		// The width is fixed in pixels, while the height follows the list's content.
		mWindow.setWidth(250);
		mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		mWindow.setContentView(mListView);
		setTypeface(ImageAssets.loadIconFont(context));
		setText("\uf0b0");
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.warn("filter", "clicked");
				mWindow.showAsDropDown(v, -5, 0);
			}
		});

	}
	public void setAdapterForListView(BaseAdapter adapter){
		mListView.setAdapter(adapter);
	}
	public ListView getInsideListView(){
		return mListView;
	}
	public PopupWindow getPopUpWindow(){
		return mWindow;
	}

	/**
	 * When registered as the list's item listener, it fades the tapped row in over 10 ms and then
	 * closes the popup.
	 */
	public class itemClicked implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Animation animation = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
			animation.setDuration(10L);
			view.startAnimation(animation);
			mWindow.dismiss();
		}
	}

}
