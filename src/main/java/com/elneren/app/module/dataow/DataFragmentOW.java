/*
 * Builds the data tab: a fixed menu of six entries that open hero, ranking, leaderboard, map,
 * wallpaper and DIY screens, plus an activity list that stays hidden until activity data arrives.
 * installViews sets up the title bar, fills the menu through getData and then calls initInfo,
 * which a pull-to-refresh also repeats. initInfo first replays the JSON cached for the current
 * game type and then requests fresh data. onSuccess caches the response, and both paths feed
 * UpdateDataTask, which parses into mList off the main thread and reveals the list in
 * onPostExecute. registerEvents maps menu positions to screens and opens activity links in
 * WebActionActivity.
 */
package com.elneren.app.module.dataow;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.bean.ActivityInfoObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.activities.ActivitiesAdapter;
import com.elneren.app.module.allheroow.AllHeroesOWActivity;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.dataow.bean.DataTypeObj;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.search.SearchOWActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.ExpandableHeightListView;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DataFragmentOW extends BaseFragment {
    PullToRefreshScrollView mPullRefreshScrollView;
    private ExpandableHeightListView lv_main;
    private ExpandableHeightListView listview;
    /**
     * Menu rows in display order; the click switch in registerEvents relies on this order, so
     * position 0 is the hero entry and position 5 the DIY entry.
     */
    private List<DataTypeObj> mDataTypeList=new ArrayList<>();
    private CommonAdapter<DataTypeObj> mAdapter;
    /**
     * Activity entries written by updateSummary on the worker thread and read by onPostExecute on
     * the main thread. Stays null until a response with an ok status is parsed, and each later ok
     * parse replaces it.
     */
    private ArrayList<ActivityInfoObj> mList;
    private ActivitiesAdapter mActivityAdapter;
    /**
     * Header above the activity list; it is hidden together with listview at start and shown only
     * once mList has at least one entry.
     */
    private View band2;

    @Override
    public void installViews(View _view) {
        setContentView(R.layout.fragment_data_ow);
        mTitleBar.setTitleOnly(getFragmentString(R.string.data));
        mTitleBar.showUsericon();
        mTitleBar.showRightFrameLayout();
        mTitleBar.setRightDrawable(R.drawable.head_search);
        // The right title-bar button opens the search screen.
        mTitleBar.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchOWActivity.class);
                mContext.startActivity(intent);
            }
        });

        lv_main=(ExpandableHeightListView)_view.findViewById(R.id.lv_main);
        lv_main.setExpanded(true);
        ((TextView) _view.findViewById(R.id.band1).findViewById(R.id.tv_band_title)).setText(getString(R.string.game_data2));
        band2 = _view.findViewById(R.id.band2);
        ((TextView) band2.findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.thematic));

        // Each DataTypeObj stores its drawable id as a decimal string, so the binder parses it
        // back with Integer.valueOf; a non-numeric img value would throw NumberFormatException
        // here.
        mAdapter=new CommonAdapter<DataTypeObj>(mContext,mDataTypeList,R.layout.item_data_type) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, DataTypeObj data) {
                holder.setImageResource(R.id.iv_img,Integer.valueOf(data.getImg()));
                holder.setText(R.id.tv_name,data.getName());
                holder.setText(R.id.tv_desc,data.getDesc());
            }
        };
        lv_main.setAdapter(mAdapter);
        listview = (ExpandableHeightListView)_view.findViewById(R.id.listview);
        mActivityAdapter = new ActivitiesAdapter(mContext);
        listview.setExpanded(true);
        listview.setAdapter(mActivityAdapter);
        listview.setFocusable(false);

        // The activity section starts hidden, and only onPostExecute reveals it when parsed
        // entries exist; nothing in this class hides it again.
        band2.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);

        mPullRefreshScrollView = (PullToRefreshScrollView) _view.findViewById(R.id.pull_refresh_scrollview);
        // Only pulling down from the top is enabled. It refetches activity data and leaves the
        // fixed menu untouched.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initInfo();
            }
        });

        // getData must run after mAdapter is created, because it ends with
        // mAdapter.notifyDataSetChanged().
        getData();
        initInfo();
    }
    @Override
    public void registerEvents() {
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order in which getData adds entries: 0 heroes, 1 hero
                // ranking, 2 player leaderboard, 3 maps, 4 wallpaper, 5 DIY. Reordering one
                // without the other sends taps to the wrong screen.
                switch (position){
                    case 0:
                        MobclickAgent.onEvent(mContext, AppUtils.getEventId(mContext, "data_hero_click"));
                        mContext.startActivity(AllHeroesOWActivity.getIntent(mContext,null,null,null));
                        break;
                    case 1:
                        MobclickAgent.onEvent(mContext, AppUtils.getEventId(mContext, "data_herorank_click"));
                        mContext.startActivity(HeroTopPlayerOWActivity.getIntent(mContext));
                        break;
                    case 2:
                        mContext.startActivity(PlayerLeaderboardOWActivity.getIntent(mContext));
                        break;
                    case 3:
                        MobclickAgent.onEvent(mContext, AppUtils.getEventId(mContext, "data_map_click"));
                        mContext.startActivity(MapListOWActivity.getIntent(mContext));
                        break;
                    case 4:
                        // Off Wi-Fi, the warning dialog appears only while the first-time
                        // preference is still true. The flag is cleared as soon as the dialog is
                        // shown, before the user answers, so every later tap off Wi-Fi opens the
                        // wallpaper page directly.
                        if(!AppUtils.isWifiConnected(mContext)){
                            if(AppPrefs.isFirstWifiAlarmWallpaperOw(mContext)){
                                DialogManager.showCustomDialog(mContext, getFragmentString(R.string.prompt),
                                        getFragmentString(R.string.wifi_disconnect_notify),getFragmentString(R.string.go_on),getString(R.string.prepare_guide_2), new IDialogClickCallback() {
                                            @Override
                                            public void onNegativeClick(Dialog dlg) {
                                                // The negative button sends the user to the system
                                                // settings screen instead of the wallpaper page.
                                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                                mContext.startActivity(intent);
                                                dlg.dismiss();
                                            }

                                            @Override
                                            public void onPositiveClick(Dialog dlg) {
                                                MobclickAgent.onEvent(mContext, AppUtils.getEventId(mContext, "data_wallpaper_click"));
                                                Intent intent = new Intent(mContext, WebActionActivity.class);
                                                intent.putExtra("pageurl", "http://api.app.example/api/ow/others/wallpaper/?");
                                                intent.putExtra("title", getString(R.string.data_wallpaper_ow));
                                                mContext.startActivity(intent);
                                                dlg.dismiss();
                                            }
                                        });
                                AppPrefs.setFirstWifiAlarmWallpaperOw(mContext, false);
                            }else {
                                Intent intent = new Intent(mContext, WebActionActivity.class);
                                intent.putExtra("pageurl", "http://api.app.example/api/ow/others/wallpaper/?");
                                intent.putExtra("title", getString(R.string.data_wallpaper_ow));
                                mContext.startActivity(intent);
                            }
                        }
                        else {
                            MobclickAgent.onEvent(mContext, AppUtils.getEventId(mContext, "data_wallpaper_click"));
                            Intent intent = new Intent(mContext, WebActionActivity.class);
                            intent.putExtra("pageurl", "http://api.app.example/api/ow/others/wallpaper/?");
                            intent.putExtra("title", getString(R.string.data_wallpaper_ow));
                            mContext.startActivity(intent);
                        }
                        break;
                    case 5:

                        // Opening the DIY screen marks its unread notice as seen by changing the
                        // stored string from "true" to "false"; any other stored value is left as
                        // is.
                        String unread = AppPrefs.getPrefValue(mContext, "notify", "hasOWDIYUnreadMsg");
                        if(!ValidationUtil.isEmpty(unread) && unread.equals("true")){
                            AppPrefs.putPrefValue(mContext,"notify", "hasOWDIYUnreadMsg","false");
                        }

                        mContext.startActivity(new Intent(mContext, DiyPickerActivity.class));
                        break;
                    default:
                        break;
                }


            }
        });
        // Each activity row carries a link. An empty link shows the not_login message, and a
        // non-empty one without the "maxjia" prefix does nothing.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String maxjia = ((ActivityInfoObj)mActivityAdapter.getItem(position)).getMaxjia();
                if(!ValidationUtil.isEmpty(maxjia)){
                    if(maxjia.startsWith("maxjia")) {
                        AppUtils.recordLink(maxjia);
                        String title_bgColor = "";
                        String title_textColor = "";
                        String title = "";
                        String pageUrl = "";
                        String isPullRefresh = "";
                        String shareTitle = "";
                        String shareUrl = "";
                        String shareDesc = "";
                        String shareImgUrl = "";
                        // "#/" is appended before splitting. Positions 0 to 4 are read when the
                        // link yields at least five parts, the share parts 5 to 8 at nine.
                        ArrayList<String> params =  AppUtils.splitParams(maxjia + "#/");
                        // With seven parts, for example, the five page fields are filled and the
                        // four share fields stay empty strings, so WebActionActivity always
                        // receives every extra, some possibly empty.
                        if (params.size() > 4) {
                            title_bgColor = params.get(0);
                            title_textColor = params.get(1);
                            title = params.get(2);
                            pageUrl = params.get(3);
                            isPullRefresh = params.get(4);
                        }
                        if (params.size() > 8) {
                            shareTitle = params.get(5);
                            shareUrl = params.get(6);
                            shareDesc = params.get(7);
                            shareImgUrl = params.get(8);
                        }
                        Intent intent = new Intent(mContext, WebActionActivity.class);
                        intent.putExtra("title_bgColor", title_bgColor);
                        intent.putExtra("title_textColor", title_textColor);
                        // The title and the share description are URL-decoded as UTF-8, while the
                        // share title goes through AppUtils.decodeText instead.
                        intent.putExtra("title", AppUtils.urlDecode(title, "utf-8"));
                        intent.putExtra("pageurl", pageUrl);
                        intent.putExtra("isPullRefresh", isPullRefresh);
                        intent.putExtra("shareTitle", AppUtils.decodeText(shareTitle));
                        intent.putExtra("shareUrl", shareUrl);
                        intent.putExtra("shareDesc", AppUtils.urlDecode(shareDesc, "utf-8"));
                        intent.putExtra("shareImgUrl", shareImgUrl);
                        mContext.startActivity(intent);
                    }

                }else {
                    ToastUtil.show(getFragmentString(R.string.not_login));
                }
            }
        });

    }



    /**
     * Parses the response envelope and, when isOk holds, pulls the activity_list field out of the
     * result string and parses it as ActivityInfoObj entries into mList. A null or non-ok envelope
     * leaves mList as it was. Runs on the UpdateDataTask worker thread and logs the raw response
     * at info level.
     */
    public synchronized  void updateSummary(String jsonStr){

        BaseObj objBase = JSON.parseObject(jsonStr, BaseObj.class);
        if (objBase != null && objBase.isOk()) {
            String result = objBase.getResult();
            String activity_list = AppUtils.getJsonField(result, "activity_list");
            Log.i("devtag",jsonStr);
             mList = (ArrayList<ActivityInfoObj>) JSON.parseArray(activity_list, ActivityInfoObj.class);
        }
    }
    /**
     * 刷新数据
     */
    public void initInfo() {
        // The cache key includes the game type: if getGameType returns 2, the key is
        // "activity_data2", so each game type keeps its own copy. A non-empty cache is parsed at
        // once while the network request below is still pending.
        String localJsonData = AppPrefs.getPrefValue(mContext, "activity_data",
                "activity_data"+GameTypeUtils.getGameType(mContext));
        if (!ValidationUtil.isEmpty(localJsonData)) {
            new UpdateDataTask().execute(localJsonData);
        }
        // The reply comes back through onSuccess or onFailure.
        ApiRequestClient.get(mContext, "http://api.app.example/api/activity/data/?", null,
                btrh);
    }
    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // The refresh indicator is stopped first, so it ends even when the response turns out to
        // be an error.
        mPullRefreshScrollView.onRefreshComplete();
        // Error responses return before caching, so the last good copy stays in preferences.
        if (AppUtils.isResponseError(content, mContext)) {
            return;
        }
        if (url.contains("http://api.app.example/api/activity/data/?")) {
            AppPrefs.putPrefValue(mContext, "activity_data", "activity_data"+GameTypeUtils.getGameType(mContext), content);
            // The response is cached before parsing, so the next initInfo call replays it even if
            // this parse yields no entries.
            new UpdateDataTask().execute(content);
        }
    }
    @Override
    public void onFailure(String url, int statusCode, String error) {
        mPullRefreshScrollView.onRefreshComplete();
    }
    /**
     * initInfo can start two of these tasks, one for the cached copy and one for the network
     * reply, and each successful parse replaces mList before its onPostExecute reads it.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... params) {
            // The return value is unused; the parsed entries travel through the shared mList field
            // instead.
            updateSummary( params[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {

            // A null or empty list leaves the section as it was: hidden on first load, or still
            // showing earlier entries.
            if(mList!=null && mList.size()>0){
                mActivityAdapter.refreshList(mList);
                band2.setVisibility(View.VISIBLE);
                listview.setVisibility(View.VISIBLE);
            }

            super.onPostExecute(result);
        }

    }

    /**
     * Rebuilds the fixed menu from scratch, clearing first so a repeat call adds no duplicate
     * rows. Each image is stored as String.valueOf of its drawable id for the binder to parse
     * back.
     */
    private void getData(){
        mDataTypeList.clear();
        DataTypeObj dataType=new DataTypeObj();
        dataType.setImg(String.valueOf(R.drawable.ic_data_hero_ow));
        dataType.setName(getFragmentString(R.string.data_hero_ow));
        dataType.setDesc(getFragmentString(R.string.data_hero_desc_ow));
        mDataTypeList.add(dataType);

        dataType=new DataTypeObj();
        dataType.setImg(String.valueOf(R.drawable.ic_data_hero_ranking_ow));
        dataType.setName(getFragmentString(R.string.data_hero_ranking_ow));
        dataType.setDesc(getFragmentString(R.string.data_hero_ranking_desc_ow));
        mDataTypeList.add(dataType);

        dataType=new DataTypeObj();
        dataType.setImg(String.valueOf(R.drawable.ic_data_leaderboard_ow));
        dataType.setName(getFragmentString(R.string.data_leaderboard_ow));
        dataType.setDesc(getFragmentString(R.string.data_leaderboard_desc_ow));
        mDataTypeList.add(dataType);

        dataType=new DataTypeObj();
        dataType.setImg(String.valueOf(R.drawable.ic_data_map_ow));
        dataType.setName(getFragmentString(R.string.data_map_ow));
        dataType.setDesc(getFragmentString(R.string.data_map_desc_ow));
        mDataTypeList.add(dataType);

        dataType=new DataTypeObj();
        dataType.setImg(String.valueOf(R.drawable.ic_data_wallpaper_ow));
        dataType.setName(getFragmentString(R.string.data_wallpaper_ow));
        dataType.setDesc(getFragmentString(R.string.data_wallpaper_desc_ow));
        mDataTypeList.add(dataType);

        dataType=new DataTypeObj();
        dataType.setImg(String.valueOf(R.drawable.ic_data_diy_ow));
        dataType.setName(getFragmentString(R.string.data_diy_ow));
        dataType.setDesc(getFragmentString(R.string.data_diy_desc_ow));
        mDataTypeList.add(dataType);

        mAdapter.notifyDataSetChanged();
    }
}
