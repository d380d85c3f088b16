/*
 * Loads and shows a CS:GO player summary for the Steam id passed in the "STEAMID" argument:
 * headline stats, the last match, the top maps and weapons, and a few Steam friends. installViews
 * binds the views and fires two GET requests through btrh. onSuccess caches each raw response per
 * Steam id in AppPrefs, parses it on an AsyncTask thread into shared lists guarded by their own
 * locks, and fills the views in onPostExecute. onFailure replays cached responses through the same
 * tasks. The map field tracks which request prefixes have answered for pageLayoutDone, and the
 * screenshot methods stitch a header strip and the scroll content into one bitmap held in
 * mBitmapPool until recycleScreenShot.
 */
package com.elneren.app.module.mecsgo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.bean.SteamFriendObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.me.PlayerSteamFriendsActivity;
import com.elneren.app.module.me.SteamFriendsGridViewAdaper;
import com.elneren.app.module.mecsgo.Objs.PlayerMapInfoObjCsgo;
import com.elneren.app.module.mecsgo.Objs.PlayerSummaryObjCsgo;
import com.elneren.app.module.mecsgo.Objs.PlayerWeaponInfoObjCsgo;
import com.elneren.app.module.view.ExpandableHeightGridView;
import com.elneren.app.module.view.RowView;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MeFragmentSummaryCsgo extends BaseFragment {
	
	/**
	 * Caps how many entries are copied from the maps, weapons and friends responses into the shown
	 * lists, for example 12 maps give 5 rows while 3 friends give 3.
	 */
	private int Count = 5;

    PullToRefreshScrollView mPullRefreshScrollView;
    private LinearLayout mll_content; // 中间内容区
    /**
     * Read once in installViews and reused for request URLs, the AppPrefs cache keys and the
     * extras of every detail or "more" page.
     */
    private String steamIdnumber;
    private SteamFriendsGridViewAdaper mFriendsGridViewAdapter;

    private TextView tv_count_number; // 击杀
    private TextView tv_kd, tv_win_rate, tv_headshot_rate;

    private RelativeLayout rl_last_match;
	private ImageView iv_match_fav_weapon;
	private TextView tv_match_fav_weapon, tv_match_kd, tv_match_win, tv_match_count, tv_match_accuracy, tv_match_kill, 
						tv_match_death, tv_match_mvp;

	
    private RowView<PlayerMapInfoObjCsgo> rw_maps;
    private RowView<PlayerWeaponInfoObjCsgo> rw_weapons;
        
    /**
     * These lists are written on the AsyncTask background thread and read in onPostExecute, so
     * both sides synchronize on the list object itself.
     */
    private ArrayList<PlayerMapInfoObjCsgo> mapInfoList = new ArrayList<PlayerMapInfoObjCsgo>();// 地图list
    private ArrayList<SteamFriendObj> mfriendList = new ArrayList<SteamFriendObj>();// steam好友list
    private ArrayList<PlayerWeaponInfoObjCsgo> weaponInfoList = new ArrayList<PlayerWeaponInfoObjCsgo>();// 武器list

    private TextView tv_map_arrow, tv_friends_more_arrow, tv_weapon_more_arrow;// 地图、steam好友、武器改变arrow

    private RelativeLayout rl_map_list_more, rl_weapon_list_more, rl_steam_friends_list_more; // 更多
    
    private ExpandableHeightGridView gridView_steam_friends;
    private LinearLayout ll_steam_friends;

	/************************** Player ****************************************/
    private PlayerSummaryObjCsgo mPlayerSummaryObj = new PlayerSummaryObjCsgo();
    
    // request url prefix -> whether its response has arrived
    private ConcurrentHashMap<String, Boolean> map = new ConcurrentHashMap<String, Boolean>();
    /**
     * Every bitmap made by the screenshot methods goes here so recycleScreenShot can free them;
     * getListViewBitmap empties it first, so only bitmaps from the latest screenshot are reached.
     */
    private ArrayList<Bitmap> mBitmapPool = new ArrayList<Bitmap>();

	/**
	 * Sets the layout, titles the four section bands, binds every view, wires row binding and
	 * clicks, and calls initPlayerInfo last because the response callbacks write into the views
	 * bound above.
	 */
	@Override
    public void installViews(View view) {
		setContentView(R.layout.fragment_me_summary_csgo);

        steamIdnumber = getArguments().getString("STEAMID");
        
        // band
       	((TextView)view.findViewById(R.id.band0).findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.abstract_title));
        ((TextView)view.findViewById(R.id.band1).findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.last_match));
        ((TextView)view.findViewById(R.id.band2).findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.fav_map));
        ((TextView)view.findViewById(R.id.band3).findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.fav_weapon));
        
        tv_count_number = (TextView) view.findViewById(R.id.tv_count_number);
        tv_kd = (TextView) view.findViewById(R.id.tv_kd);
        tv_win_rate = (TextView) view.findViewById(R.id.tv_win_rate);
        tv_headshot_rate = (TextView) view.findViewById(R.id.tv_headshot_rate);

        rl_last_match = (RelativeLayout) view.findViewById(R.id.rl_last_match);
        iv_match_fav_weapon = (ImageView) view.findViewById(R.id.iv_match_fav_weapon);
        tv_match_fav_weapon = (TextView) view.findViewById(R.id.tv_match_fav_weapon);
        tv_match_kd = (TextView) view.findViewById(R.id.tv_match_kd);
        tv_match_win = (TextView) view.findViewById(R.id.tv_match_win);
        tv_match_count = (TextView) view.findViewById(R.id.tv_match_count);
        tv_match_accuracy = (TextView) view.findViewById(R.id.tv_match_accuracy);
        tv_match_kill = (TextView) view.findViewById(R.id.tv_match_kill);
        tv_match_death = (TextView) view.findViewById(R.id.tv_match_death);
        tv_match_mvp = (TextView) view.findViewById(R.id.tv_match_mvp);

        ll_steam_friends = (LinearLayout) view.findViewById(R.id.ll_steam_friends);
                
        // 地图list
        rw_maps = (RowView<PlayerMapInfoObjCsgo>) view.findViewById(R.id.rw_maps);
        // Row content is delegated to MapInfoListAdapter.setItem; initView is left empty, so
        // nothing is prepared when a row is first created.
        rw_maps.setViewSetter(new RowView.ViewSetter<PlayerMapInfoObjCsgo>() {
			
			@Override
			public void setView(ViewHolder holder, PlayerMapInfoObjCsgo infoObj) {
				MapInfoListAdapter.setItem(holder, infoObj, mContext);
			}
			
			@Override
			public void initView(ViewHolder holder, PlayerMapInfoObjCsgo infoObj) {
				
			}
		});
        rw_maps.setOnItemclickListener(new RowView.onItemClickListner<PlayerMapInfoObjCsgo>() {
        	
            @Override
            public void onItemClick(ViewHolder holder, View v2, PlayerMapInfoObjCsgo infoObj) {
                // A map row opens WebActionActivity with the map name as title and a detail page
                // URL built from the Steam id and the row's map_id.
                Intent intent = new Intent(mContext, WebActionActivity.class);
                intent.putExtra("title", infoObj.getName());
                intent.putExtra("pageurl", "http://api.service.example/api/csgo/player/map/detail/?steam_id="+ steamIdnumber +"&map_id="+ infoObj.getMap_id());
                mContext.startActivity(intent);
            }
        });
        
        // 武器list
        rw_weapons = (RowView<PlayerWeaponInfoObjCsgo>) view.findViewById(R.id.rw_weapons);
        rw_weapons.setViewSetter(new RowView.ViewSetter<PlayerWeaponInfoObjCsgo>() {
			
			@Override
			public void setView(ViewHolder holder, PlayerWeaponInfoObjCsgo infoObj) {
				WeaponInfoListAdapter.setItem(holder, infoObj, mContext);
			}
			
			@Override
			public void initView(ViewHolder holder, PlayerWeaponInfoObjCsgo infoObj) {
				
			}
		});
        rw_weapons.setOnItemclickListener(new RowView.onItemClickListner<PlayerWeaponInfoObjCsgo>() {
        	
            @Override
            public void onItemClick(ViewHolder holder, View v2, PlayerWeaponInfoObjCsgo infoObj) {
                // Same as the map rows, but the detail URL carries the row's weapon_id.
                Intent intent = new Intent(mContext, WebActionActivity.class);
                intent.putExtra("title", infoObj.getName());
                intent.putExtra("pageurl", "http://api.service.example/api/csgo/player/weapon/detail/?steam_id="+ steamIdnumber +"&weapon_id="+ infoObj.getWeapon_id());
                mContext.startActivity(intent);
            }
        });
        
        // steam 好友 gridview
        gridView_steam_friends = (ExpandableHeightGridView) view.findViewById(R.id.gv_steam_friends);
        mFriendsGridViewAdapter = new SteamFriendsGridViewAdaper(mContext);
        gridView_steam_friends.setAdapter(mFriendsGridViewAdapter);
        gridView_steam_friends.setExpanded(true);
        gridView_steam_friends.setFocusable(false);

        mll_content = (LinearLayout) view.findViewById(R.id.ll_fragment_me);

        mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        // Inside MeFragmentCsgo the inner ScrollView gets a 10dp top padding, and clipping is
        // turned off so children can still draw into that padded area.
        if(getParentFragment() instanceof MeFragmentCsgo){
			mPullRefreshScrollView.getRefreshableView().setClipChildren(false);
			mPullRefreshScrollView.getRefreshableView().setClipToPadding(false);
			mPullRefreshScrollView.getRefreshableView().setPadding(0, AppUtils.dip2px(mContext, 10), 0, 0);
		}
        // A pull re-sends both requests without the loading view; the pull indicator is stopped
        // later by onSuccess or onFailure.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getPlayerSummary(mContext, btrh, steamIdnumber);
                getPlayerSteamFriends(mContext, btrh, steamIdnumber);

            }
        });

        rl_map_list_more = (RelativeLayout) view.findViewById(R.id.rl_map_list_more);
        // The same listeners are set again in registerEvents; setting one twice just replaces it.
        rl_map_list_more.setOnClickListener(this);
        rl_weapon_list_more = (RelativeLayout) view.findViewById(R.id.rl_weapon_more);
        rl_weapon_list_more.setOnClickListener(this);
        rl_steam_friends_list_more = (RelativeLayout) view.findViewById(R.id.rl_steam_friends_list_more);
        rl_steam_friends_list_more.setOnClickListener(this);

        initPlayerInfo(steamIdnumber);
	}

	/**
	 * Shows the loading view and sends both requests; their results come back through onSuccess or
	 * onFailure, and the view is switched back in UpdateDataTask or by showReloadView.
	 */
	public void initPlayerInfo(String steamid){
    	showLoadingView();

        getPlayerSummary(mContext, btrh, steamid);
        getPlayerSteamFriends(mContext, btrh, steamid);
    }

	@Override
    public void registerEvents() {
        rl_map_list_more.setOnClickListener(this);
        rl_weapon_list_more.setOnClickListener(this);
        rl_steam_friends_list_more.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String urlStr, int statusCode, String content) {
        if (!AppUtils.checkResponseError(content, mContext)) {
            if (urlStr.contains("http://api.service.example/api/csgo/player/overview/?steam_id=")) {
                map.put("http://api.service.example/api/csgo/player/overview/?steam_id=", true);
                AppPrefs.putPrefValue(mContext, "PLAYERSUMMARY_CSGO", steamIdnumber, content);
                new UpdateDataTask().execute(content);
                Intent intent = new Intent();
                intent.setAction("com.elneren.refresh.me");
                // The broadcast is sent only while the fragment is attached.
                if (isAdded()) {
                    mContext.sendBroadcast(intent);
                }
                mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        getFragmentString(R.string.update_time) + AppUtils.formatTimestamp(Long.toString(System.currentTimeMillis())));
            }
            if(urlStr.contains("http://api.service.example/api/player/steam_friends/?steam_id=")){
            	map.put("http://api.service.example/api/player/steam_friends/?steam_id=", true);
            	AppPrefs.putPrefValue(mContext, "PLAYERFRIENDS", steamIdnumber, content);
            	new UpdateSteamFriendsTask().execute(content);
            }
            // Runs after either response, so the pull indicator stops once the first of the two
            // requests succeeds.
            mPullRefreshScrollView.onRefreshComplete();
        } else {
            onFailure(urlStr, statusCode, content);
        }
    }

    @Override
    public void onFailure(String urlStr, int statusCode, String error_msg) {
        mPullRefreshScrollView.onRefreshComplete();

        // fall back to cached data
        String player = AppPrefs.getPrefValue(mContext, "PLAYERSUMMARY_CSGO", steamIdnumber);
        if (!ValidationUtil.isEmpty(player)) {
        	ToastUtil.showCacheNotice();
            new UpdateDataTask().execute(player);
        } else {
            showReloadView(getFragmentString(R.string.network_error));
        }

        String data = AppPrefs.getPrefValue(mContext, "PLAYERFRIENDS", steamIdnumber);
        if (!ValidationUtil.isEmpty(data)) {
        	ToastUtil.showCacheNotice();
            new UpdateSteamFriendsTask().execute(data);
        } else {
            showReloadView(getFragmentString(R.string.network_error));
        }
    }

    /**
     * Parses a summary JSON string in doInBackground through updatePlayerSummary, then pushes the
     * filled lists and fields into the views on the UI thread.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
                updatePlayerSummary(params[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
        	// Locks each list while its row view reads it, so a parse running at the same time
        	// cannot clear it mid-refresh.
        	synchronized (mapInfoList) {
                rw_maps.refreshRows(mapInfoList);
			}
        	synchronized (weaponInfoList) {
        		rw_weapons.refreshRows(weaponInfoList);
			}
            
            // updatePlayerSummary assigns the parsed object before its null check, so this can be
            // null when the result field did not parse.
            if (mPlayerSummaryObj != null) {
            	tv_count_number.setText(mPlayerSummaryObj.getKills());
            	tv_kd.setText(AppUtils.formatKd(mPlayerSummaryObj.getKd()));
            	tv_win_rate.setText(AppUtils.formatPercent(mPlayerSummaryObj.getWin_rate()));
            	tv_headshot_rate.setText(AppUtils.formatPercent(mPlayerSummaryObj.getHeadshot_rate()));

                if (mPlayerSummaryObj.getLast_match() != null) {
                	rl_last_match.setVisibility(View.VISIBLE);
                	// Wins and rounds must be numeric strings; Integer.parseInt throws
                	// NumberFormatException on anything else, and here that happens on the UI
                	// thread.
                	int win = Integer.parseInt(mPlayerSummaryObj.getLast_match().getWins());
                	int rounds = Integer.parseInt(mPlayerSummaryObj.getLast_match().getRounds());
                	
                	ImageUtils.displayImageDefault(mContext, mPlayerSummaryObj.getLast_match().getFav_weapon_img_url(), iv_match_fav_weapon);
                	tv_match_fav_weapon.setText(mPlayerSummaryObj.getLast_match().getFav_weapon());
                	tv_match_kd.setText(AppUtils.formatKd(mPlayerSummaryObj.getLast_match().getKd()));
                	// The outcome compares rounds won with rounds lost: 16 of 30 gives 16 > 14, a
                	// win; 10 of 25 gives 10 < 15, a loss; 15 of 30 is a draw.
                	if (win > (rounds - win)) {
						tv_match_win.setText(getFragmentString(R.string.win));
					}else if(win < (rounds - win)){
						tv_match_win.setText(getFragmentString(R.string.lose));
					}else {
						tv_match_win.setText(getFragmentString(R.string.draw));
					}
                	// Shows the raw strings as won/total, for example "16/30".
                	tv_match_count.setText(mPlayerSummaryObj.getLast_match().getWins() +"/"+ mPlayerSummaryObj.getLast_match().getRounds());
                	tv_match_accuracy.setText(AppUtils.formatPercent(mPlayerSummaryObj.getLast_match().getFav_accuracy()));
                	tv_match_kill.setText(mPlayerSummaryObj.getLast_match().getKills());
                	tv_match_death.setText(mPlayerSummaryObj.getLast_match().getDeaths());
                	// An empty mvps value is shown as "0" instead of a blank.
                	if (!ValidationUtil.isEmpty(mPlayerSummaryObj.getLast_match().getMvps())) {
                		tv_match_mvp.setText(mPlayerSummaryObj.getLast_match().getMvps());
					}else {
						tv_match_mvp.setText("0");
					}
				}else {
                	rl_last_match.setVisibility(View.GONE);
				}
            }
            // Content and the normal view are shown even when no summary was parsed, so the stat
            // fields keep their previous text.
            mll_content.setVisibility(View.VISIBLE);
            showNormalView();
            super.onPostExecute(result);
        }

    }

    /**
     * Refreshes the friends grid from mfriendList and hides the whole friends section when the
     * list is empty.
     */
    private class UpdateSteamFriendsTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
        	updateSteamFriends(params[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            synchronized (mfriendList) { 
            	mFriendsGridViewAdapter.refreshList(mfriendList,true);
            	if (mfriendList.size() == 0) {
            		ll_steam_friends.setVisibility(View.GONE);
				}else {
					ll_steam_friends.setVisibility(View.VISIBLE);
				}
			}
            super.onPostExecute(result);
        }

    }

    /**
     * Takes the "steam_friends" field from the result of an ok envelope, parses it as a friend
     * array and copies at most Count entries. If the envelope is not ok or the field is empty,
     * mfriendList is not touched, so earlier friends stay on screen.
     */
    public synchronized void updateSteamFriends(String json) {
        BaseObj baseObj = JSON.parseObject(json, BaseObj.class);
        if (baseObj != null && baseObj.isOk()) {
            String friendsList = AppUtils.getJsonField(baseObj.getResult(), "steam_friends");
            if (!ValidationUtil.isEmpty(friendsList)) {
                ArrayList<SteamFriendObj> friendArrayList = (ArrayList<SteamFriendObj>) JSON.parseArray(friendsList, SteamFriendObj.class);
                synchronized (mfriendList) {
                mfriendList.clear();
                // Loops to min(Count, size): 8 friends give 5 entries, 2 give 2, and an empty
                // array leaves the list cleared.
                for(int i=0; i < (Count < friendArrayList.size() ? Count:friendArrayList.size()); ++i){
                	mfriendList.add(friendArrayList.get(i));
                }
                }
            }
        }
    }

    @Override
    public void reload(){
    	showLoadingView();

        getPlayerSummary(mContext, btrh, steamIdnumber);
        getPlayerSteamFriends(mContext, btrh, steamIdnumber);
    }
    
    /**
     * On an ok envelope, replaces mPlayerSummaryObj and rebuilds the map and weapon lists, each
     * capped at Count. A null parse returns before the lists are touched, so the old rows remain.
     * A null sub-list leaves its list cleared and empty.
     */
    public synchronized void updatePlayerSummary(String json) {
        BaseObj baseObj = JSON.parseObject(json, BaseObj.class);
        if (baseObj != null && baseObj.isOk()) {
        	mPlayerSummaryObj = JSON.parseObject(baseObj.getResult(), PlayerSummaryObjCsgo.class);
        	if (mPlayerSummaryObj == null) {
        		return;
        	}
            // 地图
        	synchronized (mapInfoList) {
        		mapInfoList.clear();
        		if (mPlayerSummaryObj.getMapList() != null) {
        			for(int i=0; i < (Count < mPlayerSummaryObj.getMapList().size() ? Count:mPlayerSummaryObj.getMapList().size()); ++i){
        				mapInfoList.add(mPlayerSummaryObj.getMapList().get(i));
                	}
				}
			}
        	synchronized (weaponInfoList) {
        		weaponInfoList.clear();
        		if (mPlayerSummaryObj.getWeaponList() != null) {
        			for(int i=0; i < (Count < mPlayerSummaryObj.getWeaponList().size() ? Count:mPlayerSummaryObj.getWeaponList().size()); ++i){
        				weaponInfoList.add(mPlayerSummaryObj.getWeaponList().get(i));
                	}
				}
			}
        }
    }

    /**
     * The map key is the URL prefix without the id, matching the contains test in onSuccess. It is
     * reset to false on every send, so pageLayoutDone reports pending until this answer arrives.
     */
    public String getPlayerSummary(Context context, AsyncHttpResponseHandler btrh, String steamID) {
        String url = "http://api.service.example/api/csgo/player/overview/?steam_id=" + steamID;
        ApiRequestClient.get(context, url, null, btrh);
        map.put("http://api.service.example/api/csgo/player/overview/?steam_id=", false);
        return url;
    }
    
    public String getPlayerSteamFriends(Context context, AsyncHttpResponseHandler btrh, String steamID) {
    	String url = "http://api.service.example/api/player/steam_friends/?steam_id=" + steamID;
    	ApiRequestClient.get(context, url, null, btrh);
    	map.put("http://api.service.example/api/player/steam_friends/?steam_id=", false);
    	return url;
    }

    /**
     * Each "more" row opens its full list activity with the Steam id under "steamid"; the click is
     * then also passed to the base class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_map_list_more:
                Intent intent_map = new Intent(mContext, PlayerMapActivityCsgo.class);
                intent_map.putExtra("steamid", steamIdnumber);
                mContext.startActivity(intent_map);
                break;
            case R.id.rl_steam_friends_list_more:
                Intent intent_steam = new Intent(mContext, PlayerSteamFriendsActivity.class);
                intent_steam.putExtra("steamid", steamIdnumber);
                mContext.startActivity(intent_steam);
                break;
            case R.id.rl_weapon_more:
                Intent intent_weapon = new Intent(mContext, PlayerWeaponActivityCsgo.class);
                intent_weapon.putExtra("steamid", steamIdnumber);
                mContext.startActivity(intent_weapon);
                break;

        }
        super.onClick(v);
    }
    

    //截取分享图片所用的bitemap
    public Bitmap getListViewBitmap() {
        // The bitmap is screen width wide and as tall as the scroll content plus a 130dp header.
        // For example, 1800px of content at density 3 gives 1800 + 390 = 2190px. The header crop
        // is drawn at the top and the content below it, at y = 130dp.
        mBitmapPool.clear();
        int h = 0;
        for (int i = 0; i < mPullRefreshScrollView.getRefreshableView().getChildCount(); i++) {
            h += mPullRefreshScrollView.getRefreshableView().getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(AppUtils.getScreenWidth(mContext), h + AppUtils.dip2px(getActivity(), 130), Bitmap.Config.ARGB_4444);
        mBitmapPool.add(bitmap);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(getHeadBitMap(), 0, 0, null);
        canvas.drawBitmap(getBitmapByScrollView(), 0, AppUtils.dip2px(getActivity(), 130), null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * Recycles every pooled bitmap, including the one getListViewBitmap returned, so the caller
     * must be done with that image first; System.gc then only requests a collection.
     */
    public void recycleScreenShot() {
        for (Bitmap b : mBitmapPool) {
            if (b != null) {
                b.recycle();
            }
        }
        System.gc();
    }

    public Bitmap getBitmapByScrollView() {
        // Summing the heights of the children makes the capture cover the whole scrolled content,
        // not just the visible part, and draw renders all of it into that bitmap.
        int h = 0;
        Bitmap screenShot = null;
        for (int i = 0; i < mPullRefreshScrollView.getRefreshableView().getChildCount(); i++) {
            h += mPullRefreshScrollView.getRefreshableView().getChildAt(i).getHeight();
        }

        // With no measured content height no bitmap is made, and null is returned.
        if (h > 0) {
            screenShot = Bitmap.createBitmap(mPullRefreshScrollView.getRefreshableView().getWidth(), h, Bitmap.Config.ARGB_4444);
            mBitmapPool.add(screenShot);
            final Canvas canvas = new Canvas(screenShot);
            mPullRefreshScrollView.getRefreshableView().draw(canvas);
        }
        return (screenShot);
    }

    public Bitmap getHeadBitMap() {
        // Crops a 130dp-tall, screen-wide strip from the window's drawing cache, starting at the
        // top of the visible frame so the status bar area is skipped. The crop is taken before
        // destroyDrawingCache frees the source.
        View view = getActivity().getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        Bitmap decorBitmap = view.getDrawingCache();

        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        Bitmap headBitmap = Bitmap.createBitmap(decorBitmap, 0, frame.top, AppUtils.getScreenWidth(mContext), AppUtils.dip2px(getActivity(), 130));
        mBitmapPool.add(headBitmap);
        view.destroyDrawingCache();
        return headBitmap;
    }

    /**
     * True only when at least one request was sent and every tracked prefix has answered; for
     * example, summary true and friends false gives false, and an empty map gives false.
     */
    public boolean pageLayoutDone() {
        boolean result = false;
        if (map.size() != 0) {
            for (Map.Entry<String, Boolean> object : map.entrySet()) {
                if (!object.getValue()) {
                    result = false;
                    break;
                }
                result = true;
            }
        }
        return result;
    }
	
}
