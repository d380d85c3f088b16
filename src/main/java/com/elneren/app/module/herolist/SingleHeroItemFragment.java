/*
 * Shows one hero's item statistics as a list of rows (icon, name, usage bar with count, win rate),
 * with time and skill filters in pop-up grids above the list. installViews builds the list and its
 * headers, then loads the filter options and the item list. Each load uses the copy stored in
 * AppPrefs if it is under four hours old, and otherwise sends a network request whose reply
 * onSuccess stores and parses. Parsing runs in AsyncTasks off the UI thread, and their
 * onPostExecute copies the results into the lists that the adapters read. Choosing a filter
 * changes the filter values that form both the request and the cache key, then reloads;
 * pull-to-refresh always goes to the network.
 */
package com.elneren.app.module.herolist;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.heroobjects.HeroItem;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.herolist.AbilityObjs.FilterObj;
import com.elneren.app.module.herolist.AbilityObjs.HeroStatFilterObj;
import com.elneren.app.module.item.SingleItemActivity;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.view.NumberProgressBar;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SingleHeroItemFragment extends BaseFragment implements OnFilterChangedListener<FilterObj> {

	private String mHeroImgName;

	private PullToRefreshListView lv_main;

	private ArrayList<HeroItem> mItems = new ArrayList<HeroItem>();

	private ImageView iv_time_filter;
	private ImageView iv_skill_filter;

	private ViewGroup vg_time_filter;
	private ViewGroup vg_skill_filter;

	private TextView tv_time_filter;
	private TextView tv_skill_filter;

	private PopupWindow mTimeFilterWindow;
	private PopupWindow mSkillFilterWindow;

	private ArrayList<FilterObj> mTimeList = new ArrayList<FilterObj>();
	private ArrayList<FilterObj> mSkillList = new ArrayList<FilterObj>();

	/**
	 * Both filters start as "all", and each value is sent as a query parameter and appended to the
	 * cache key, so every time/skill pair is cached on its own.
	 */
	private String currentTimeFilter = "all";
	private String currentSkillFilter = "all";

	private HeroStatFilterObj mHeroStatFilterObj;

	private final static String FILTER_TIME = "time";
	private final static String FILTER_SKILL = "skill";

	/**
	 * Holds FILTER_TIME or FILTER_SKILL for whichever pop-up was shown last; onFilterChanged uses
	 * it to decide which filter a selection changes, and it is never cleared.
	 */
	private String currentFilter;

	/**
	 * Written by UpdateDataTask on its worker thread; mItems is the list the adapter actually
	 * shows, and it only gets these rows in onGetHeroItemsCompleted.
	 */
	private ArrayList<HeroItem> mAllItems;

	private CommonAdapter<HeroItem> mItemListAdapter;

	@Override
	public void installViews(View view) {
		showLoadingView();
		setContentView(R.layout.fragment_single_hero_item2);

		// The hero name from the arguments is required, since it goes into the request URL and
		// into every item-list cache key.
		mHeroImgName = getArguments().getString("HeroImgName");

		lv_main = (PullToRefreshListView) view.findViewById(R.id.lv_main);

		// Only inside SingleHeroInfoActivity the list gets a 10 dp top padding, and clipping is
		// switched off so rows can still draw into that padded strip.
		if (getActivity() instanceof SingleHeroInfoActivity) {
			lv_main.getRefreshableView().setClipChildren(false);
			lv_main.getRefreshableView().setClipToPadding(false);

			lv_main.getRefreshableView().setPadding(0, AppUtils.toPx(mContext, 10), 0, 0);
		}

		// A pull always asks the network for both filters and items, bypassing the four-hour cache
		// check.
		lv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh( PullToRefreshBase<ListView> refreshView) {
				getHeroStatFilter();
				getHeroItemList();
			}
		});

		// The adapter is built over the mItems object itself, which is why results are copied into
		// that list rather than assigning a new list.
		mItemListAdapter = new CommonAdapter<HeroItem>(mContext, mItems, R.layout.table_four_column) {
			@Override
			public void onBindViewHolder(CommonViewHolder holder, HeroItem mItem) {
				ImageView iv_column1 = (ImageView) holder.getView(R.id.iv_column1);
				ImageUtils.displayImageDefault(mContext,
						ImageAssets.getItemImageUrl(mContext, mItem.getItem_info().getImg_name()), iv_column1);
				((RelativeLayout.LayoutParams) iv_column1.getLayoutParams())
						.width = AppUtils.toPx(mContext, 41);

				holder.setText(R.id.tv_column2, mItem.getItem_info().getItem_name());

				NumberProgressBar pb_column3 = (NumberProgressBar) holder.getView(R.id.pb_column3);
				pb_column3.setReachedBarColor(mContext.getResources().getColor(R.color.bar5Color));
				pb_column3.setUnReachedBarColor(mContext.getResources().getColor(R.color.bar6Color));
				pb_column3.setProgress(AppUtils.toPercentProgress(mItem.getUsed_count_percent()));
				pb_column3.setProgressTextColor(Color.BLACK);
				pb_column3.setProgessText(AppUtils.formatCount(mItem.getUsed_count()));

				holder.setText(R.id.tv_column4, AppUtils.formatWinRate(mItem.getWin_rate()));
			}
		};

		View headerFilter = LayoutInflater.from(mContext).inflate(R.layout.item_hero_items_filter,
				(ViewGroup) lv_main.getRefreshableView(), false);
		vg_time_filter = (ViewGroup) headerFilter.findViewById(R.id.vg_time_filter);
		vg_skill_filter = (ViewGroup) headerFilter.findViewById(R.id.vg_skill_filter);
		tv_time_filter = (TextView) headerFilter.findViewById(R.id.tv_time_filter);
		tv_skill_filter = (TextView) headerFilter.findViewById(R.id.tv_skill_filter);
		iv_time_filter = (ImageView) headerFilter.findViewById(R.id.iv_time_filter);
		iv_skill_filter = (ImageView) headerFilter.findViewById(R.id.iv_skill_filter);

		View headerBand = LayoutInflater.from(mContext).inflate(R.layout.band,
				(ViewGroup) lv_main.getRefreshableView(), false);
		((TextView) headerBand.findViewById(R.id.tv_band_title)).setText(this.getFragmentString(R.string.hero_item));

		View headerTable = LayoutInflater.from(mContext).inflate(R.layout.table_row_list_view_header_1,
				(ViewGroup) lv_main.getRefreshableView(), false);
		headerTable.findViewById(R.id.tv_column1).setPadding(AppUtils.toPx(mContext, 61), AppUtils.toPx(mContext, 4),
				0, AppUtils.toPx(mContext, 4));
		((TextView) headerTable.findViewById(R.id.tv_column1)).setText(mContext.getString(R.string.item));
		((TextView) headerTable.findViewById(R.id.tv_column2)).setText(mContext.getString(R.string.times));
		((TextView) headerTable.findViewById(R.id.tv_column3)).setText(mContext.getString(R.string.winrate));

		// Headers are added as not selectable, in the order filter bar, band title, column titles,
		// so they do not act as rows.
		lv_main.getRefreshableView().addHeaderView(headerFilter, null, false);
		lv_main.getRefreshableView().addHeaderView(headerBand, null, false);
		lv_main.getRefreshableView().addHeaderView(headerTable, null, false);

		lv_main.getRefreshableView().setAdapter(mItemListAdapter);

		showLoadingView();

		getHeroStatFilterFromCache();
		getHeroItemListFromCache();
	}

	@Override
	public void registerEvents() {

		vg_time_filter.setOnClickListener(this);
		vg_skill_filter.setOnClickListener(this);

		lv_main.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// positions are offset by the list's header views
				Intent intent = new Intent();
				intent.setClass(mContext, SingleItemActivity.class);
				// With the offset of 4, list position 4 maps to mItems index 0, so adding or
				// removing a header would change this number.
				intent.putExtra("ItemImgName", mItems.get(position - 4).getItem_info().getImg_name());
				intent.putExtra("ItemName", mItems.get(position - 4).getItem_info().getItem_name());
				mContext.startActivity(intent);
			}
		});
	}

	private void getHeroStatFilterFromCache() {
		long currentTime = System.currentTimeMillis();
		String cacheData = AppPrefs.getPrefValue(mContext, "HeroStatFilter", "HeroStatFilter");
		String lastUpdateTimeStr = AppPrefs.getPrefValue(mContext, "HeroStatFilter", "HeroStatFilterLastUpdateTime");
		// A missing timestamp counts as 0, which makes the cache look decades old and forces a
		// request.
		long lastUpdateTime = ValidationUtil.isEmpty(lastUpdateTimeStr) ? 0 : Long.parseLong(lastUpdateTimeStr);

		// cached data is used for up to four hours
		if (ValidationUtil.isEmpty(cacheData) || currentTime - lastUpdateTime > 14400000L) {
			getHeroStatFilter();
		} else {
			new UpdateHeroStatFilterTask().execute(cacheData);
		}
	}

	private void getHeroItemListFromCache(){
		long currentTime = System.currentTimeMillis();
		// The key joins the hero name and both filters, e.g. hero H with "all" and "all" gives
		// "Hallall", with its time under "HallallLastUpdateTime"; onSuccess writes the same keys.
		String cacheData = AppPrefs.getPrefValue(mContext, "SingleHeroItemFragment2", mHeroImgName + currentTimeFilter + currentSkillFilter);
		String lastUpdateTimeStr = AppPrefs.getPrefValue(mContext, "SingleHeroItemFragment2", mHeroImgName + currentTimeFilter + currentSkillFilter + "LastUpdateTime");
		long lastUpdateTime = ValidationUtil.isEmpty(lastUpdateTimeStr)? 0:Long.parseLong(lastUpdateTimeStr);

		// Uses the same four-hour limit as the filter cache; an empty entry or an older one leads
		// to a request.
		if(ValidationUtil.isEmpty(cacheData) || (currentTime - lastUpdateTime > 14400000L)){
			getHeroItemList();
		}else{
			new UpdateDataTask().execute(cacheData);
		}

	}

	private void getHeroStatFilter() {
		// onSuccess and onFailure recognise this reply by checking the URL for this exact prefix,
		// so the string must stay in step with those checks.
		String url = "http://api2.herostats.example/api/hero/stat/filter/?";
		ApiRequestClient.get(mContext, url, null, btrh);
	}

	public void getHeroItemList() {
		String url = "http://api2.herostats.example/api/hero/items/?hero=" + mHeroImgName
				+ "&time=" + currentTimeFilter + "&skill=" + currentSkillFilter;

		ApiRequestClient.get(mContext, url, null, btrh);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.vg_time_filter:
			// Tapping a filter does nothing until the filter options have arrived, because the
			// pop-up grid is built over these lists.
			if (!mTimeList.isEmpty()) {
				showTimeFilter();
			}
			break;
		case R.id.vg_skill_filter:
			if (!mSkillList.isEmpty()) {
				showSkillFilter();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFilterChanged(CompoundButton buttonView, FilterObj data) {
		if (FILTER_TIME.equals(currentFilter)) {
			currentTimeFilter = data.getName();
			tv_time_filter.setText(data.getDesc());
		} else if (FILTER_SKILL.equals(currentFilter)) {
			currentSkillFilter = data.getName();
			tv_skill_filter.setText(data.getDesc());
		}
		getHeroItemListFromCache();
	}

	private void onGetHeroStatFilterCompleted() {
		showNormalView();
		lv_main.onRefreshComplete();

		if (mHeroStatFilterObj != null) {
			mTimeList.clear();
			// The lists are cleared and refilled rather than replaced, so a pop-up adapter created
			// earlier over them keeps pointing at the current options.
			mTimeList.addAll(mHeroStatFilterObj.getTimeList());
			mSkillList.clear();
			mSkillList.addAll(mHeroStatFilterObj.getSkillList());
		}
	}

	private void onGetHeroItemsCompleted() {
		showNormalView();
		lv_main.onRefreshComplete();

		if(mAllItems != null){
			mItems.clear();
			mItems.addAll(mAllItems);
			mItemListAdapter.notifyDataSetChanged();
		}
	}

	private void showTimeFilter() {
		// The pop-up and its grid are built once on first tap and reused after that.
		if (mTimeFilterWindow == null) {
			ViewGroup viewGroup = (ViewGroup) mInflater.inflate(R.layout.filter_skill, null);
			GridView gv_filter = (GridView) viewGroup.findViewById(R.id.gv_filter);
			gv_filter.setAdapter(new FilterAdapter(mContext, mTimeList, this));

			mTimeFilterWindow = new PopupWindow(viewGroup, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT, true);
			// A tap on the pop-up's root view, outside the grid cells, closes it.
			viewGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					hiddenTimeFilter();
				}
			});
		}

		// Returns when the activity is closing, or when the pop-up is already open, so it is never
		// shown twice.
		if (mContext.isFinishing() || mTimeFilterWindow.isShowing())
			return;

		mTimeFilterWindow.setTouchable(true);
		// PopupWindow handles outside touches and the back key only when it has a background
		// drawable, so an empty one is set.
		mTimeFilterWindow.setBackgroundDrawable(new BitmapDrawable());
		// On close, the arrow and background go back to their normal state, whichever way the
		// pop-up was dismissed.
		mTimeFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				iv_time_filter.setImageResource(R.drawable.hero_list_down);
				vg_time_filter.setBackgroundColor(mContext.getResources().getColor(
						R.color.btn_white_color_normal));

			}
		});
		mTimeFilterWindow.showAsDropDown(vg_time_filter);
		iv_time_filter.setImageResource(R.drawable.hero_list_up);
		vg_time_filter.setBackgroundColor(mContext.getResources()
				.getColor(R.color.btn_white_color_click));
		// Recorded after showing, so the next selection in this grid updates the time filter.
		currentFilter = FILTER_TIME;

	}

	private void hiddenTimeFilter() {
		if (mContext.isFinishing() || mTimeFilterWindow == null)
			return;

		mTimeFilterWindow.dismiss();
	}

	/**
	 * Mirrors showTimeFilter for the skill list, its own pop-up and its own header views.
	 */
	private void showSkillFilter() {
		if (mSkillFilterWindow == null) {
			ViewGroup viewGroup = (ViewGroup) mInflater.inflate(R.layout.filter_skill, null);
			GridView gv_filter = (GridView) viewGroup.findViewById(R.id.gv_filter);
			gv_filter.setAdapter(new FilterAdapter(mContext, mSkillList, this));

			mSkillFilterWindow = new PopupWindow(viewGroup, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT, true);
			viewGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					hiddenSkillFilter();
				}
			});
		}

		if (mContext.isFinishing() || mSkillFilterWindow.isShowing())
			return;

		mSkillFilterWindow.setTouchable(true);
		mSkillFilterWindow.setBackgroundDrawable(new BitmapDrawable());
		mSkillFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				iv_skill_filter.setImageResource(R.drawable.hero_list_down);
				vg_skill_filter.setBackgroundColor(mContext.getResources().getColor(
						R.color.btn_white_color_normal));
			}
		});
		mSkillFilterWindow.showAsDropDown(vg_skill_filter);
		iv_skill_filter.setImageResource(R.drawable.hero_list_up);
		vg_skill_filter.setBackgroundColor(mContext.getResources().getColor(
				R.color.btn_white_color_click));
		// Recorded after showing, so the next selection in this grid updates the skill filter.
		currentFilter = FILTER_SKILL;
	}

	private void hiddenSkillFilter() {
		if (mContext.isFinishing() || mSkillFilterWindow == null)
			return;

		mSkillFilterWindow.dismiss();
	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		// Error responses end here, after the loading state is cleared.
		showNormalView();
		lv_main.onRefreshComplete();
		if(AppUtils.isErrorResponse(content,mContext))
			return;

		if (url.contains("http://api2.herostats.example/api/hero/items/?hero=")) {
			// The cache key uses the filter values the request was made with.
			Uri uri = Uri.parse(url);
			String time = uri.getQueryParameter("time");
			String skill = uri.getQueryParameter("skill");
			AppPrefs.putPrefValue(mContext, "SingleHeroItemFragment2", mHeroImgName + time + skill, content);
			AppPrefs.putPrefValue(mContext, "SingleHeroItemFragment2", mHeroImgName + time + skill + "LastUpdateTime", Long.toString(System.currentTimeMillis()));
			// A reply for a pair the user has already left is cached but not shown; e.g. a reply
			// for "all"/"all" arriving after skill was changed is only stored.
			if (currentTimeFilter.equals(time) && currentSkillFilter.equals(skill)) {
				new UpdateDataTask().execute(content);
			}
		} else if (url.contains("http://api2.herostats.example/api/hero/stat/filter/?")) {
			AppPrefs.putPrefValue(mContext, "HeroStatFilter", "HeroStatFilter", content);
			AppPrefs.putPrefValue(mContext, "HeroStatFilter", "HeroStatFilterLastUpdateTime", Long.toString(System.currentTimeMillis()));
			new UpdateHeroStatFilterTask().execute(content);
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String error) {
		// The reload view is shown first; it is replaced below only when cached data exists.
		showReloadView(getString(R.string.network_error));
		lv_main.onRefreshComplete();

		if(url.contains("http://api2.herostats.example/api/hero/items/?hero=")){
			// Looks up the current filters, not the ones in the failed URL, and uses that entry
			// whatever its age, since stale data beats an empty screen.
			String cacheData = AppPrefs.getPrefValue(mContext, "SingleHeroItemFragment2", mHeroImgName + currentTimeFilter + currentSkillFilter);
			if(!ValidationUtil.isEmpty(cacheData)){
				// The loading view covers the gap until the task's onPostExecute switches back to
				// the normal view.
				showLoadingView();
				new UpdateDataTask().execute(cacheData);
				ToastUtil.showToast(getString(R.string.network_error_please_check_your_network));
			}else{
				showReloadView(getString(R.string.network_error));
			}
		}else if(url.contains("http://api2.herostats.example/api/hero/stat/filter/?")){
			String cacheData = AppPrefs.getPrefValue(mContext, "HeroStatFilter", "HeroStatFilter");
			if (!ValidationUtil.isEmpty(cacheData)) {
				showLoadingView();
				new UpdateHeroStatFilterTask().execute(cacheData);
				ToastUtil.showToast(getString(R.string.network_error_please_check_your_network));
			} else {
				showReloadView(getString(R.string.network_error));
			}
		}
	}

	/**
	 * Same start sequence as installViews: fresh cache entries are used first, and requests go out
	 * only for missing or stale ones.
	 */
	@Override
	public void reload() {
		showLoadingView();

		getHeroStatFilterFromCache();
		getHeroItemListFromCache();

	}

	/**
	 * Parses an item-list reply on a worker thread and always returns null; onPostExecute then
	 * runs onGetHeroItemsCompleted on the UI thread.
	 */
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {

		@Override
		protected synchronized String[] doInBackground(String... params) {

			BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);

			// When the reply is null or not OK, mAllItems keeps its previous value, so the
			// completion step shows the last good rows again or nothing if there were none.
			if (baseObj != null && baseObj.isOk()) {
				mAllItems = (ArrayList<HeroItem>) JSON.parseArray(
						baseObj.getResult(), HeroItem.class);

				if(mAllItems != null){
					for (int i = 0; i < mAllItems.size(); i++) {
						// used_count arrives as a string and is parsed so the sort compares
						// numbers, e.g. 9 above 10 as strings but 10 above 9 as ints; a value that
						// is not a decimal integer makes parseInt throw.
						mAllItems.get(i).setUsedCount(Integer.parseInt(mAllItems.get(i).getUsed_count()));
					}

					// sort by used count, highest first
					Collections.sort(mAllItems, new Comparator<HeroItem>() {
						@Override
						public int compare(HeroItem lhs, HeroItem rhs) {
							// Negating compareTo reverses the order: for counts 5 and 9 compareTo
							// gives -1, negated to 1, so the 9 row comes first.
							return -Integer.valueOf(lhs.getUsedCount()).compareTo(rhs.getUsedCount());
						}
					});

				}

			}

			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			super.onPostExecute(result);

			onGetHeroItemsCompleted();
		}
	}

	/**
	 * Parses the filter options reply on a worker thread; a reply that is not OK leaves
	 * mHeroStatFilterObj as it was, and the completion step then keeps the current lists.
	 */
	private class UpdateHeroStatFilterTask extends AsyncTask<String, String, String[]> {

		@Override
		protected synchronized String[] doInBackground(String... params) {

			BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);

			if (baseObj != null && baseObj.isOk()) {
				mHeroStatFilterObj = JSON.parseObject(
						baseObj.getResult(), HeroStatFilterObj.class);

			}

			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			super.onPostExecute(result);

			onGetHeroStatFilterCompleted();
		}
	}


}
