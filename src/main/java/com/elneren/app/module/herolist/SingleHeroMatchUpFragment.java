/*
 * Shows one hero's match-up table, against opposing heroes or alongside allied heroes, filtered by
 * a time and a skill option chosen from popup grids. Filter options and match-up rows both arrive
 * as JSON, are kept in preferences and are reused for up to four hours. Cached or fetched JSON is
 * parsed on an AsyncTask whose onPostExecute hands the result to the fragment and refreshes the
 * list. onSuccess tells the two responses apart by URL, stores them and parses them, and onFailure
 * falls back to whatever is cached. The Opponents/Allies choice changes only sort order, row
 * fields and band title, never the request.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.heroobjects.HeroMatchUp;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.herolist.AbilityObjs.FilterObj;
import com.elneren.app.module.herolist.AbilityObjs.HeroStatFilterObj;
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

/**
 * Covers the one-argument Resources.getColor and the no-argument BitmapDrawable constructor used
 * below.
 */
@SuppressWarnings("deprecation")
public class SingleHeroMatchUpFragment extends BaseFragment implements
        OnFilterChangedListener<FilterObj> {

    /**
     * The FILTER_ values are written to currentFilter when a popup opens, so onFilterChanged knows
     * which selection it received.
     */
    private static final String FILTER_MATCH_UP = "match_up";

    private static final String FILTER_TIME = "time";

    private static final String FILTER_SKILL = "skill";

    /**
     * OPPONENTS and ALLIES serve as the name and label of the two match-up options and as the
     * values of currentMatchUpFilter.
     */
    private static final String OPPONENTS = "Opponents";

    private static final String ALLIES = "Allies";

    /**
     * Latest parsed list, handed over by UpdateDataTask; onGetHeroMatchUpCompleted copies it into
     * mHeroMatchUpList.
     */
    private ArrayList<HeroMatchUp> mHeroMatchUp;

    private PullToRefreshListView lv_main;

    /**
     * The adapter is built on this instance, and item clicks index into it, so it is refilled in
     * place instead of reassigned.
     */
    private ArrayList<HeroMatchUp> mHeroMatchUpList;

    private CommonAdapter<HeroMatchUp> mHeroMatchUpAdapter;

    private String mHeroImgName;

    private ImageView iv_match_up_filter;

    private ImageView iv_skill_filter;

    private ImageView iv_time_filter;

    private ViewGroup vg_match_up_filter;

    private ViewGroup vg_skill_filter;

    private ViewGroup vg_time_filter;

    private TextView tv_match_up_filter;

    private TextView tv_time_filter;

    private TextView tv_skill_filter;

    private TextView tv_band_title;

    private String currentMatchUp;

    private ArrayList<FilterObj> mMatchUpList;

    private String currentTimeFilter;

    private ArrayList<FilterObj> mTimeList;

    private String currentSkillFilter;

    private ArrayList<FilterObj> mSkillList;

    /**
     * OPPONENTS or ALLIES; it chooses which HeroMatchUp fields the rows show, the sort key and the
     * band title.
     */
    private String currentMatchUpFilter;

    /**
     * Holds one of the FILTER_ values, set by the show method of the popup opened last.
     */
    private String currentFilter;

    private PopupWindow mMatchUpFilterWindow;

    private PopupWindow mTimeFilterWindow;

    private PopupWindow mSkillFilterWindow;

    /**
     * Written on the background thread by UpdateHeroStatFilterTask and read on the main thread in
     * onGetHeroStatFilterCompleted.
     */
    private HeroStatFilterObj mHeroStatFilterObj;

    public SingleHeroMatchUpFragment() {
        super();
        mMatchUpList = new ArrayList<FilterObj>();
        currentMatchUpFilter = OPPONENTS;
        // "all" is the starting time and skill value, and it goes both into the request URL and
        // into the cache key.
        currentTimeFilter = "all";
        mTimeList = new ArrayList<FilterObj>();
        currentSkillFilter = "all";
        mSkillList = new ArrayList<FilterObj>();
        mHeroMatchUpList = new ArrayList<HeroMatchUp>();
    }

    @Override
    public void installViews(View view) {
        setContentView(R.layout.fragment_single_hero_match_up);
        // The fragment needs a "HeroImgName" argument, used in the request URL and in every
        // match-up cache key.
        mHeroImgName = getArguments().getString("HeroImgName");
        lv_main = (PullToRefreshListView) view.findViewById(R.id.lv_main);

		// Only when hosted by SingleHeroInfoActivity does the list get a 10dp top padding, with
		// clipping off so rows can scroll into it.
		if (getActivity() instanceof SingleHeroInfoActivity) {
			lv_main.getRefreshableView().setClipChildren(false);
			lv_main.getRefreshableView().setClipToPadding(false);
			lv_main.getRefreshableView().setPadding(0, AppUtils.dpToPx(mContext, 10.0F), 0, 0);
		}

        // A pull-to-refresh skips both caches and requests the filters and the match-ups from the
        // network.
        lv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getHeroStatFilter();
                getHeroMatchUp();
            }
        });

        mHeroMatchUpAdapter = new CommonAdapter<HeroMatchUp>(mContext, mHeroMatchUpList, R.layout.table_row_img_pb_tv_tv) {

			@Override
			public void onBindViewHolder(CommonViewHolder viewHolder, HeroMatchUp item) {
				ImageView iv_column1 = viewHolder.getView(R.id.iv_column1);
				NumberProgressBar pb_column2 = viewHolder.getView(R.id.pb_column2);
				TextView tv_column3 = viewHolder.getView(R.id.tv_column3);
				TextView tv_column4 = viewHolder.getView(R.id.tv_column4);
				ImageUtils.displayImageDefault(mContext, ImageAssets.getHeroImageUrl(mContext, item.getHero_b_info().getImg_name()), iv_column1);

				// A value containing "-" (negative) gets the bar5/bar6 colours, any other gets
				// bar1/bar2; bar length comes from the _percent field, bar text from the raw
				// value.
				if (OPPONENTS.equals(currentMatchUpFilter)) {
					if(item.getEnemy_match_ups().contains("-")){
						pb_column2.setReachedBarColor(mContext.getResources().getColor(R.color.bar5Color));
						pb_column2.setUnReachedBarColor(mContext.getResources().getColor(R.color.bar6Color));
					}else{
						pb_column2.setReachedBarColor(mContext.getResources().getColor(R.color.bar1Color));
						pb_column2.setUnReachedBarColor(mContext.getResources().getColor(R.color.bar2Color));
					}
					pb_column2.setProgress(AppUtils.toProgress(item.getEnemy_match_ups_percent()));
					pb_column2.setProgressTextColor(Color.BLACK);
					pb_column2.setProgessText(AppUtils.formatPercent(item.getEnemy_match_ups()));
					tv_column3.setText(AppUtils.formatPercent(item.getEnemy_win_rate()));
					tv_column4.setText(AppUtils.formatCount(item.getEnemy_match_count()));
				} else if (ALLIES.equals(currentMatchUpFilter)) {
					if(item.getTeam_match_ups().contains("-")){
						pb_column2.setReachedBarColor(mContext.getResources().getColor(R.color.bar5Color));
						pb_column2.setUnReachedBarColor(mContext.getResources().getColor(R.color.bar6Color));
					}else{
						pb_column2.setReachedBarColor(mContext.getResources().getColor(R.color.bar1Color));
						pb_column2.setUnReachedBarColor(mContext.getResources().getColor(R.color.bar2Color));
					}
					pb_column2.setProgress(AppUtils.toProgress(item.getTeam_match_ups_percent()));
					pb_column2.setProgressTextColor(Color.BLACK);
					pb_column2.setProgessText(AppUtils.formatPercent(item.getTeam_match_ups()));
					tv_column3.setText(AppUtils.formatPercent(item.getTeam_win_rate()));
					tv_column4.setText(AppUtils.formatCount(item.getTeam_match_count()));
				}
			}
        };

		// Inflated against the list so layout params resolve, but not attached; addHeaderView
		// attaches them below.
		View headerView1 = LayoutInflater.from(mContext).inflate(R.layout.item_hero_match_up_filter, (ViewGroup) lv_main.getRefreshableView(), false);
        vg_match_up_filter = (ViewGroup) headerView1.findViewById(R.id.vg_match_up_filter);
        vg_time_filter = (ViewGroup) headerView1.findViewById(R.id.vg_time_filter);
        vg_skill_filter = (ViewGroup) headerView1.findViewById(R.id.vg_skill_filter);
        tv_match_up_filter = (TextView) headerView1.findViewById(R.id.tv_match_up_filter);
        tv_time_filter = (TextView) headerView1.findViewById(R.id.tv_time_filter);
        tv_skill_filter = (TextView) headerView1.findViewById(R.id.tv_skill_filter);
        iv_match_up_filter = (ImageView) headerView1.findViewById(R.id.iv_match_up_filter);
        iv_time_filter = (ImageView) headerView1.findViewById(R.id.iv_time_filter);
        iv_skill_filter = (ImageView) headerView1.findViewById(R.id.iv_skill_filter);

		View headerView0 = LayoutInflater.from(mContext).inflate(R.layout.band, (ViewGroup) lv_main.getRefreshableView(), false);
        tv_band_title = (TextView) headerView0.findViewById(R.id.tv_band_title);

		View headerView2 = LayoutInflater.from(mContext).inflate(R.layout.table_row_match_up_header_2, (ViewGroup) lv_main.getRefreshableView(), false);
		((TextView) headerView2.findViewById(R.id.tv_column2)).setText(mContext.getString(R.string.aimed_point));

		// The addHeaderView order sets the screen order of filter bar, band title and column
		// header; passing false keeps the headers from being selected.
		lv_main.getRefreshableView().addHeaderView(headerView1, null, false);
		lv_main.getRefreshableView().addHeaderView(headerView0, null, false);
		lv_main.getRefreshableView().addHeaderView(headerView2, null, false);

        lv_main.getRefreshableView().setAdapter(mHeroMatchUpAdapter);

		// The loading view stays until a parse task or a network callback calls showNormalView or
		// showReloadView.
		showLoadingView();
		getHeroStatFilterFromCache();
		getHeroMatchUpFromCache();
    }

    @Override
    public void registerEvents() {
        // The fragment itself is the click listener, and onClick below dispatches on view id.
        vg_match_up_filter.setOnClickListener(this);
        vg_time_filter.setOnClickListener(this);
        vg_skill_filter.setOnClickListener(this);
        lv_main.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, SingleHeroInfoActivity.class);
				// The list position counts the header views ahead of the rows, so 4 is subtracted
				// to get the index into mHeroMatchUpList; adding or removing a header changes this
				// offset.
				intent.putExtra("hero_name", mHeroMatchUpList.get(position - 4).getHero_b_info().getHero_name());
				intent.putExtra("img_name", mHeroMatchUpList.get(position - 4).getHero_b_info().getImg_name());
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.vg_time_filter:
            // A popup opens only once its option list is filled, which happens after the filter
            // JSON has been parsed.
            if (!mTimeList.isEmpty()) {
                showTimeFilter();
            }
            break;
            case R.id.vg_skill_filter:
            if (!mSkillList.isEmpty()) {
                showSkillFilter();
            }
            break;
            case R.id.vg_match_up_filter:
            if (!mMatchUpList.isEmpty()) {
                showMatchUpFilter();
            }
            break;
        }
    }

	/**
	 * 读缓存
	 */
	private void getHeroStatFilterFromCache() {
		// The cache is used only if non-empty and at most 14400000 ms (4 h) old; saved at T and
		// read at T+3h, 10800000 ≤ 14400000 parses the cache, while at T+5h it refetches.
		long currentTime = System.currentTimeMillis();

		String value = AppPrefs.getPrefValue(mContext, "HeroStatFilter", "HeroStatFilter");
		String strLastUpdateTime = AppPrefs.getPrefValue(mContext, "HeroStatFilter", "HeroStatFilterLastUpdateTime");
		// A missing timestamp counts as 0, which makes the age huge, so the network path is taken.
		long lastUpdateTime = ValidationUtil.isEmpty(strLastUpdateTime) ? 0 : Long.parseLong(strLastUpdateTime);

		if (!ValidationUtil.isEmpty(value) && currentTime - lastUpdateTime <= 14400000L) {
			UpdateHeroStatFilterTask updateHeroStatFilterTask = new UpdateHeroStatFilterTask();
			updateHeroStatFilterTask.execute(value);
		} else {
			getHeroStatFilter();
		}
	}

	private void getHeroMatchUpFromCache() {
		long currentTime = System.currentTimeMillis();

		// The key joins image name, time and skill, e.g. "h1" + "all" + "all" gives "h1allall",
		// and the timestamp uses the same key plus "LastUpdateTime".
		String value = AppPrefs.getPrefValue(mContext, "SingleHeroMatchUpFragment2", mHeroImgName +
				currentTimeFilter + currentSkillFilter);
		String strLastUpdateTime = AppPrefs.getPrefValue(mContext, "SingleHeroMatchUpFragment2", mHeroImgName +
				currentTimeFilter + currentSkillFilter + "LastUpdateTime");
		long lastUpdateTime = ValidationUtil.isEmpty(strLastUpdateTime) ? 0 : Long.parseLong(strLastUpdateTime);

		if (!ValidationUtil.isEmpty(value) && currentTime - lastUpdateTime <= 14400000L) {
			UpdateDataTask updateDataTask = new UpdateDataTask();
			updateDataTask.execute(value);
		} else {
			getHeroMatchUp();
		}
	}

	/**
	 * 获取筛选器
	 */
	private void getHeroStatFilter() {
		String url = "http://api2.herostats.example/api/hero/stat/filter/?";
		// Both requests pass the same btrh; onSuccess and onFailure below separate them by URL
		// prefix.
		ApiRequestClient.get(mContext, url, null, btrh);
	}

	private void getHeroMatchUp() {
		// onSuccess reads the time and skill values back from this URL to build the cache key
		// under which the response is stored.
		String url = "http://api2.herostats.example/api/hero/match_ups/?hero=" + mHeroImgName + "&time=" + currentTimeFilter
				+ "&skill=" + currentSkillFilter;
		ApiRequestClient.get(mContext, url, null, btrh);
	}

    @Override
    public void onFilterChanged(CompoundButton buttonView, FilterObj object) {
        if (FILTER_MATCH_UP.equals(currentFilter)) {
            currentMatchUpFilter = object.getName();
            tv_match_up_filter.setText(object.getDesc());
        } else if (FILTER_TIME.equals(currentFilter)) {
            currentTimeFilter = object.getName();
            tv_time_filter.setText(object.getDesc());
        } else if (FILTER_SKILL.equals(currentFilter)) {
            currentSkillFilter = object.getName();
            tv_skill_filter.setText(object.getDesc());
        }
        getHeroMatchUpFromCache();
    }

    /**
     * When the parse failed and mHeroStatFilterObj is null, the option lists are left as they
     * were, so popups that were never filled stay closed.
     */
    private void onGetHeroStatFilterCompleted() {
        showNormalView();
		lv_main.onRefreshComplete();
        if (mHeroStatFilterObj != null) {
            // The popup adapters were built on these same list instances, so they are cleared and
            // refilled rather than replaced.
            mMatchUpList.clear();
            FilterObj filterObj1 = new FilterObj();
            filterObj1.setName(OPPONENTS);
            filterObj1.setDesc(OPPONENTS);
            FilterObj filterObj2 = new FilterObj();
            filterObj2.setName(ALLIES);
            filterObj2.setDesc(ALLIES);
            mMatchUpList.add(filterObj1);
            mMatchUpList.add(filterObj2);
            mTimeList.clear();
            mTimeList.addAll(mHeroStatFilterObj.getTimeList());
            mSkillList.clear();
            mSkillList.addAll(mHeroStatFilterObj.getSkillList());
        }
    }

    /**
     * With a null mHeroMatchUp the rows and band title stay as they were; only the loading state
     * ends.
     */
    private void onGetHeroMatchUpCompleted() {
        showNormalView();
		lv_main.onRefreshComplete();
        if (mHeroMatchUp != null) {
            mHeroMatchUpList.clear();
            mHeroMatchUpList.addAll(mHeroMatchUp);
            mHeroMatchUpAdapter.notifyDataSetChanged();
            if (OPPONENTS.equals(currentMatchUpFilter)) {
                tv_band_title.setText(getFragmentString(R.string.opponent_hero));
            } else if (ALLIES.equals(currentMatchUpFilter)) {
                tv_band_title.setText(getFragmentString(R.string.teammate_hero));
            }
        }
    }

    /**
     * Each popup is built once on first open and reused, so its FilterAdapter stays bound to the
     * list it was given then.
     */
    private void showMatchUpFilter() {
        if (mMatchUpFilterWindow == null) {
            ViewGroup root = (ViewGroup) mInflater.inflate(R.layout.filter_skill, null);
            GridView gv_filter = (GridView) root.findViewById(R.id.gv_filter);
            FilterAdapter filterAdapter = new FilterAdapter(mContext, mMatchUpList, this);
            gv_filter.setAdapter(filterAdapter);
            // The window is full-screen and focusable; a tap on the root outside the grid calls
            // hiddenMatchUpFilter.
            mMatchUpFilterWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hiddenMatchUpFilter();
                }
            });
        }
        // The window is shown only while the activity is alive and the window is not already open.
        if (!mContext.isFinishing() && !mMatchUpFilterWindow.isShowing()) {
            mMatchUpFilterWindow.setTouchable(true);
            // A background drawable is set so the PopupWindow reacts to outside touches and to
            // back by dismissing.
            mMatchUpFilterWindow.setBackgroundDrawable(new BitmapDrawable());
            // While the window is open the arrow points up and the tab is highlighted; on
            // dismissal this listener restores both.
            mMatchUpFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_match_up_filter.setImageResource(R.drawable.hero_list_down);
                    vg_match_up_filter.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_normal));
                }
            });
            mMatchUpFilterWindow.showAsDropDown(vg_skill_filter);
            iv_match_up_filter.setImageResource(R.drawable.hero_list_up);
            vg_match_up_filter.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_click));
            currentFilter = FILTER_MATCH_UP;
        }
    }

    private void hiddenMatchUpFilter() {
        if (!mContext.isFinishing() && mMatchUpFilterWindow != null) {
            mMatchUpFilterWindow.dismiss();
        }
    }

    /**
     * Same lazy build, show and dismiss cycle as showMatchUpFilter, for the time options, and it
     * marks currentFilter as FILTER_TIME.
     */
    private void showTimeFilter() {
        if (mTimeFilterWindow == null) {
            ViewGroup root = (ViewGroup) mInflater.inflate(R.layout.filter_skill, null);
            GridView gv_filter = (GridView) root.findViewById(R.id.gv_filter);
            FilterAdapter filterAdapter = new FilterAdapter(mContext, mTimeList, this);
            gv_filter.setAdapter(filterAdapter);
            mTimeFilterWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hiddenTimeFilter();
                }
            });
        }
        if (!mContext.isFinishing() && !mTimeFilterWindow.isShowing()) {
            mTimeFilterWindow.setTouchable(true);
            mTimeFilterWindow.setBackgroundDrawable(new BitmapDrawable());
            mTimeFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    iv_time_filter.setImageResource(R.drawable.hero_list_down);
                    vg_time_filter.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_normal));
                }
            });
            mTimeFilterWindow.showAsDropDown(vg_time_filter);
            iv_time_filter.setImageResource(R.drawable.hero_list_up);
            vg_time_filter.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_click));
            currentFilter = FILTER_TIME;
        }
    }

    private void hiddenTimeFilter() {
        if (!mContext.isFinishing() && mTimeFilterWindow != null) {
            mTimeFilterWindow.dismiss();
        }
    }

    /**
     * Same cycle for the skill options, anchored on the skill tab, and it marks currentFilter as
     * FILTER_SKILL.
     */
    private void showSkillFilter() {
        if (mSkillFilterWindow == null) {
            ViewGroup root = (ViewGroup) mInflater.inflate(R.layout.filter_skill, null);
            GridView gv_filter = (GridView) root.findViewById(R.id.gv_filter);
            FilterAdapter filterAdapter = new FilterAdapter(mContext, mSkillList, this);
            gv_filter.setAdapter(filterAdapter);
            mSkillFilterWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hiddenSkillFilter();
                }
            });
        }
        if (!mContext.isFinishing() && !mSkillFilterWindow.isShowing()) {
            mSkillFilterWindow.setTouchable(true);
            mSkillFilterWindow.setBackgroundDrawable(new BitmapDrawable());
            mSkillFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_skill_filter.setImageResource(R.drawable.hero_list_down);
                    vg_skill_filter.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_normal));
                }
            });
            mSkillFilterWindow.showAsDropDown(vg_skill_filter);
            iv_skill_filter.setImageResource(R.drawable.hero_list_up);
            vg_skill_filter.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_click));
            currentFilter = FILTER_SKILL;
        }
    }

    private void hiddenSkillFilter() {
        if (!mContext.isFinishing() && mSkillFilterWindow != null) {
            mSkillFilterWindow.dismiss();
        }
    }

	/**
	 * Parses a match-up response off the main thread; mParsed stays null unless the response
	 * parses and reports ok.
	 */
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {
		private ArrayList<HeroMatchUp> mParsed;

		@Override
		protected synchronized String[] doInBackground(String... strings) {
			BaseObj obj = JSON.parseObject(strings[0], BaseObj.class);
			if (obj != null) {
				if (obj.isOk()) {
					// The result is parsed into a list owned by this task and handed to the
					// mHeroMatchUp field in onPostExecute, on the main thread. The return value
					// is always null.
					ArrayList<HeroMatchUp> mHeroMatchUp = (ArrayList<HeroMatchUp>) JSON.parseArray(obj.getResult(), HeroMatchUp.class);

					for (int i = 0; i < mHeroMatchUp.size(); i++) {
						// The win-rate strings are also stored as floats; a value that is not
						// numeric throws NumberFormatException inside the task.
						mHeroMatchUp.get(i).setEnemyWinRate(Float.parseFloat(mHeroMatchUp.get(i).getEnemy_win_rate()));
						mHeroMatchUp.get(i).setTeamWinRate(Float.parseFloat(mHeroMatchUp.get(i).getTeam_win_rate()));
					}

					// Sorts in descending order of the match-up value read as a float, e.g. "2.5",
					// "-1.0", "0.3" become 2.5, 0.3, -1.0; currentMatchUpFilter is read at the
					// moment the task runs.
					if (OPPONENTS.equals(currentMatchUpFilter)) {
						Collections.sort(mHeroMatchUp, new Comparator<HeroMatchUp>() {
							@Override
							public int compare(HeroMatchUp a, HeroMatchUp b) {
								return -Float.valueOf(a.getEnemy_match_ups()).compareTo(Float.valueOf(b.getEnemy_match_ups()));
							}
						});
					} else if (ALLIES.equals(currentMatchUpFilter)) {
						Collections.sort(mHeroMatchUp, new Comparator<HeroMatchUp>() {
							@Override
							public int compare(HeroMatchUp a, HeroMatchUp b) {
								return -Float.valueOf(a.getTeam_match_ups()).compareTo(Float.valueOf(b.getTeam_match_ups()));
							}
						});
					}
					mParsed = mHeroMatchUp;
				}
			}
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] strings) {
			super.onPostExecute(strings);
			// Without a new list the previous mHeroMatchUp is kept, so the completion step shows
			// the old rows again.
			if (mParsed != null) {
				mHeroMatchUp = mParsed;
			}
			onGetHeroMatchUpCompleted();
		}
	}

	/**
	 * Parses a filter response; when the response is not ok, mHeroStatFilterObj keeps its previous
	 * value.
	 */
	private class UpdateHeroStatFilterTask extends AsyncTask<String, String, String[]> {
		@Override
		protected synchronized String[] doInBackground(String... strings) {
			BaseObj obj = JSON.parseObject(strings[0], BaseObj.class);
			if (obj != null) {
				if (obj.isOk()) {
					mHeroStatFilterObj = JSON.parseObject(obj.getResult(), HeroStatFilterObj.class);
				}
			}
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] strings) {
			super.onPostExecute(strings);
			onGetHeroStatFilterCompleted();
		}
	}

	@Override
	public void onSuccess(String url, int statusCode, String response) {
		showNormalView();
		lv_main.onRefreshComplete();
		// Both kinds of response are stored with the current time before parsing, which restarts
		// their four-hour window.
		if (!AppUtils.isResponseError(response, mContext)) {
			if (url.contains("http://api2.herostats.example/api/hero/match_ups/?hero=")) {
				// The cache key uses the filter values the request was made with.
				Uri uri = Uri.parse(url);
				String key = mHeroImgName + uri.getQueryParameter("time") + uri.getQueryParameter("skill");
				AppPrefs.putPrefValue(mContext, "SingleHeroMatchUpFragment2", key, response);
				AppPrefs.putPrefValue(mContext, "SingleHeroMatchUpFragment2", key + "LastUpdateTime", Long.toString(System
						.currentTimeMillis()));
				// A reply is parsed only if the filters still match those it was requested with;
				// if the user changed the time filter meanwhile, the old reply is cached but not
				// shown.
				if (key.equals(mHeroImgName + currentTimeFilter + currentSkillFilter)) {
					UpdateDataTask updateDataTask = new UpdateDataTask();
					updateDataTask.execute(response);
				}
			} else if (url.contains("http://api2.herostats.example/api/hero/stat/filter/?")) {
				AppPrefs.putPrefValue(mContext, "HeroStatFilter", "HeroStatFilter", response);
				AppPrefs.putPrefValue(mContext, "HeroStatFilter", "HeroStatFilterLastUpdateTime", Long
						.toString(System.currentTimeMillis()));
				UpdateHeroStatFilterTask updateHeroStatFilterTask = new UpdateHeroStatFilterTask();
				updateHeroStatFilterTask.execute(response);
			}
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String response) {
		// The reload view shows first; when a cache entry exists, it is swapped for the loading
		// view and the entry is parsed, however old it is.
		showReloadView(getString(R.string.network_error));
		lv_main.onRefreshComplete();
		// Only the key for the current filters is checked, since the failed URL's own values are
		// not read here.
		if (url.contains("http://api2.herostats.example/api/hero/match_ups/?hero=")) {
			String value = AppPrefs.getPrefValue(mContext, "SingleHeroMatchUpFragment2", mHeroImgName +
					currentTimeFilter + currentSkillFilter);
			if (!ValidationUtil.isEmpty(value)) {
				showLoadingView();
				UpdateDataTask updateDataTask = new UpdateDataTask();
				updateDataTask.execute(value);
				ToastUtil.show(getString(R.string.network_error_please_check_your_network));
			} else {
				showReloadView(getString(R.string.network_error));
			}
		} else if (url.contains("http://api2.herostats.example/api/hero/stat/filter/?")) {
			String value = AppPrefs.getPrefValue(mContext, "HeroStatFilter", "HeroStatFilter");
			if (!ValidationUtil.isEmpty(value)) {
				showLoadingView();
				UpdateHeroStatFilterTask updateHeroStatFilterTask = new UpdateHeroStatFilterTask();
				updateHeroStatFilterTask.execute(value);
				ToastUtil.show(getString(R.string.network_error_please_check_your_network));
			} else {
				showReloadView(getString(R.string.network_error));
			}
		}
	}

	/**
	 * Repeats the start-up path from installViews, so each cache is reused when fresh and fetched
	 * again when stale.
	 */
	@Override
	public void reload() {
		showLoadingView();
		getHeroStatFilterFromCache();
		getHeroMatchUpFromCache();
	}
}
