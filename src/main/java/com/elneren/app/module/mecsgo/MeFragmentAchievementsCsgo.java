/*
 * Shows a player's finished and unfinished achievements in two fully expanded lists inside a
 * pull-to-refresh scroll view, and can render that content into a screenshot bitmap. Setup reads
 * the player id from the arguments, shows any cached response at once, and then always requests
 * fresh data. A successful response is cached per player and parsed on a background task, which
 * fills the two lists and the summary object. The UI thread then hands the lists to the adapters
 * and updates the count labels, with both threads locking on the fragment. Bitmaps made for a
 * screenshot stay in a pool until recycleScreenShot frees them.
 */
package com.elneren.app.module.mecsgo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.mecsgo.Objs.AchievementsInfoObjCsgo;
import com.elneren.app.module.mecsgo.Objs.PlayerAchievementsObjCsgo;
import com.elneren.app.module.view.ExpandableHeightListView;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class MeFragmentAchievementsCsgo extends BaseFragment {

    private TextView tv_finished;
    private TextView tv_unfinished;
    private TextView tv_finished_count;
    private TextView tv_unfinished_count;
    private ExpandableHeightListView listview_achieved;
    private ExpandableHeightListView listview_not_achieved;
    private LinearLayout mll_content;
    PullToRefreshScrollView mPullRefreshScrollView;
    private TextView tv_arrow1;
    private TextView tv_arrow2;
    private RelativeLayout rl_more1;
    private RelativeLayout rl_more2;

    private AchievementsListAdapter mFinishedListAdapter;
    private AchievementsListAdapter mUnfinishedListAdapter;
    /**
     * Filled on the background thread by updatePlayerSummary and read on the UI thread under the
     * fragment's lock, where the adapters clone them.
     */
    private ArrayList<AchievementsInfoObjCsgo> mFinishedList = new ArrayList<>();
    private ArrayList<AchievementsInfoObjCsgo> mUnfinishedList = new ArrayList<>();

    /**
     * Each bitmap created while building a screenshot is added here, so recycleScreenShot can free
     * them together after the shot has been used.
     */
    private ArrayList<Bitmap> mBitmapPool = new ArrayList<Bitmap>();

    /**
     * Cleared when an overview request is sent and set when its response arrives; pageLoadDone
     * reports it.
     */
    private boolean pageLoaded;
    private String steamIdnumber;
    private PlayerAchievementsObjCsgo mPlayerAchievementsObj;

    @Override
    public void installViews(View rootview) {

        setContentView(R.layout.fragment_me_achievements_csgo);


        TextView tv_title1 = (TextView) rootview.findViewById(R.id.achieved).findViewById(R.id.tv_band_title);
        tv_title1.setText(getString(R.string.finished_achievements));
        TextView tv_title2 = (TextView) rootview.findViewById(R.id.not_achieved).findViewById(R.id.tv_band_title);
        tv_title2.setText(getString(R.string.unfinished_achievements));

        tv_finished = (TextView) rootview.findViewById(R.id.achieved).findViewById(R.id.id_title_right);
        tv_unfinished = (TextView) rootview.findViewById(R.id.not_achieved).findViewById(R.id.id_title_right);

        tv_finished_count = (TextView) rootview.findViewById(R.id.achieved).findViewById(R.id.id_title_right2);
        tv_unfinished_count = (TextView) rootview.findViewById(R.id.not_achieved).findViewById(R.id.id_title_right2);

        listview_achieved = (ExpandableHeightListView) rootview.findViewById(R.id.listview_achieved);
        listview_not_achieved = (ExpandableHeightListView) rootview.findViewById(R.id.listview_not_achieved);

        // Expanded lists take the full height of all their rows, so the outer scroll view does all
        // the scrolling and sees the whole content.
        listview_achieved.setExpanded(true);
        listview_not_achieved.setExpanded(true);

        listview_achieved.setFocusable(false);
        listview_not_achieved.setFocusable(false);

        rl_more1 = (RelativeLayout) rootview.findViewById(R.id.more_arrow1);
        rl_more1.setOnClickListener(this);
        rl_more2 = (RelativeLayout) rootview.findViewById(R.id.more_arrow2);
        rl_more2.setOnClickListener(this);


        mFinishedListAdapter = new AchievementsListAdapter(mContext);
        mUnfinishedListAdapter = new AchievementsListAdapter(mContext);

        listview_achieved.setAdapter(mFinishedListAdapter);
        listview_not_achieved.setAdapter(mUnfinishedListAdapter);


        mll_content = (LinearLayout) rootview.findViewById(R.id.ll_fragment_achievements);
        mPullRefreshScrollView = (PullToRefreshScrollView) rootview.findViewById(R.id.pull_refresh_scrollview);
        // Inside MeFragmentCsgo the content gets a 10dp top inset, and turning clipping off lets
        // children draw into that padding and beyond their own bounds.
        if (getParentFragment() instanceof MeFragmentCsgo) {
            mPullRefreshScrollView.getRefreshableView().setClipChildren(false);
            mPullRefreshScrollView.getRefreshableView().setClipToPadding(false);
            mPullRefreshScrollView.getRefreshableView().setPadding(0, AppUtils.dip2px(mContext, 10.0F), 0, 0);

        }

        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                updatePlayerInfoNetwork(steamIdnumber);
            }
        });

        // The id is stored before initPlayerInfo runs, and the refresh listener and reload read
        // this field later, so every pull and reload asks for the same player.
        steamIdnumber = getArguments().getString("STEAMID");
        initPlayerInfo(steamIdnumber);
    }


    @Override
    public void reload() {
        this.showLoadingView();
        this.updatePlayerInfoNetwork(steamIdnumber);
    }

    @Override
    public void registerEvents() {

    }


    @Override
    public void onSuccess(String url, int statusCode, String responseBody) {
        // An error body is routed to onFailure, so both paths end the refresh animation. Only the
        // achievements overview URL is cached and parsed; any other URL just ends the refresh and
        // shows the normal view.
        if (!AppUtils.isErrorResponse(responseBody, mContext)) {

            if (url.contains("http://api.example/api/csgo/player/achievements/overview/?steam_id=")) {
                pageLoaded = true;
                // The raw body is cached under the player id, so the next initPlayerInfo can draw
                // it before the network answers.
                AppPrefs.putPrefValue(mContext, "PLAYER_ACHIEVEMENTS_CSGO" , steamIdnumber, responseBody);
                new UpdateDataTask().execute(responseBody);

                mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        getString(R.string.update_time) + AppUtils.formatTimestamp(Long.toString(System.currentTimeMillis())));

            }

            mPullRefreshScrollView.onRefreshComplete();

            showNormalView();

        } else {
            onFailure(url, statusCode, responseBody);
        }
    }


    @Override
    public void onFailure(String url, int statusCode, String error) {
        mPullRefreshScrollView.onRefreshComplete();
        showReloadView(getString(R.string.network_error));
    }

    @Override
    public void onClick(View v) {

        // Both arrows open the same list activity with the player id; the isfinished extra picks
        // which half of the achievements it shows.
        switch (v.getId()) {
            case R.id.more_arrow1:

                Intent intent_finished_achievements = new Intent(mContext, AchievementsListActivityCsgo.class);
                intent_finished_achievements.putExtra("steamid", steamIdnumber);
                intent_finished_achievements.putExtra("isfinished", true);
                mContext.startActivity(intent_finished_achievements);

                break;
            case R.id.more_arrow2:
                Intent intent_unfinished_achievements = new Intent(mContext, AchievementsListActivityCsgo.class);
                intent_unfinished_achievements.putExtra("steamid", steamIdnumber);
                intent_unfinished_achievements.putExtra("isfinished", false);
                mContext.startActivity(intent_unfinished_achievements);
                break;
            default:
                break;
        }

        super.onClick(v);
    }

    /**
     * With a cached body the lists are drawn from it at once, otherwise the loading view shows.
     * Either way a network request follows, and its response replaces the cached content.
     */
    public void initPlayerInfo(String steamIdNumber) {

        String summary = AppPrefs.getPrefValue(mContext, "PLAYER_ACHIEVEMENTS_CSGO", steamIdNumber);

        if (!ValidationUtil.isEmpty(summary)) {
            new UpdateDataTask().execute(summary);
        }
        else
        {
            showLoadingView();
        }

        updatePlayerInfoNetwork(steamIdNumber);
    }

    public void updatePlayerInfoNetwork(String steamIdNumber) {
        getPlayerSummary(mContext, btrh , steamIdNumber);
    }

    /**
     * Synchronized on the fragment, matching the block in onPostExecute, so the adapters never
     * clone a list halfway through a refill. A failed envelope, or an empty or "{}" result, leaves
     * the lists and the summary as they were. An inner parse that gives null sets the summary to
     * null but keeps the old lists. Otherwise both lists are cleared and refilled, so entries are
     * replaced rather than appended.
     */
    public synchronized void updatePlayerSummary(String result) {
        BaseObj baseObj = JSON.parseObject(result, BaseObj.class);
        if (baseObj != null && baseObj.isOk()) {
            if (!ValidationUtil.isEmpty(baseObj.getResult()) && !baseObj.getResult().equals("{}")) {
                mPlayerAchievementsObj = JSON.parseObject(baseObj.getResult(), PlayerAchievementsObjCsgo.class);
                if (mPlayerAchievementsObj == null) {
                    return;
                }

                mFinishedList.clear();
                if (mPlayerAchievementsObj.getAchievedList() != null) {
                    for (int i = 0; i < mPlayerAchievementsObj.getAchievedList().size(); i++) {
                        mFinishedList.add(mPlayerAchievementsObj.getAchievedList().get(i));
                    }
                }

                mUnfinishedList.clear();
                if (mPlayerAchievementsObj.getNot_achievedList() != null) {
                    for (int i = 0; i < mPlayerAchievementsObj.getNot_achievedList().size(); i++) {
                        mUnfinishedList.add(mPlayerAchievementsObj.getNot_achievedList().get(i));
                    }
                }
            }
        }
    }

    /**
     * The request goes out through ApiRequestClient to the handler passed in, and the URL is
     * returned. pageLoaded turns false as the request is issued and stays false until onSuccess
     * handles this URL.
     */
    public String getPlayerSummary(Context mContext, AsyncHttpResponseHandler responseHandler , String steamId) {
        String url = "http://api.example/api/csgo/player/achievements/overview/?steam_id=" + steamId;

        ApiRequestClient.get(mContext, url, null, responseHandler);
        pageLoaded = false;
        return url;
    }

    /**
     * Parsing runs in doInBackground off the UI thread, while the adapters and labels are only
     * touched in onPostExecute on the UI thread.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... params) {

            updatePlayerSummary(params[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] results) {

            // refreshList clones each list while the fragment lock is held, so a parse started by
            // another task cannot change them mid-copy.
            synchronized (MeFragmentAchievementsCsgo.this) {
                mFinishedListAdapter.refreshList(mFinishedList);
                mUnfinishedListAdapter.refreshList(mUnfinishedList);
            }

            if (mPlayerAchievementsObj != null) {

                // The finished labels are filled only when both counts are non-empty; for example,
                // an achieved count of "12" and a total of "40" show "12" followed by "/40".
                if(!ValidationUtil.isAnyEmpty(mPlayerAchievementsObj.getAchieved_count(), mPlayerAchievementsObj.getAll_achievements_count())){
                    tv_finished.setText(mPlayerAchievementsObj.getAchieved_count());
                    tv_finished.setTextColor(mContext.getResources()
                            .getColor(R.color.text_color1));

                    tv_finished_count.setText("/" + mPlayerAchievementsObj.getAll_achievements_count());
                    tv_finished_count.setTextColor(mContext.getResources()
                            .getColor(R.color.text_color2));

                    tv_finished_count.setVisibility(View.VISIBLE);
                    tv_finished.setVisibility(View.VISIBLE);

                }
                tv_unfinished.setText(mPlayerAchievementsObj.getNot_achieved_count());
                tv_unfinished.setTextColor(mContext.getResources()
                        .getColor(R.color.text_color1));

                tv_unfinished_count.setText("/" + mPlayerAchievementsObj.getAll_achievements_count());
                tv_unfinished_count.setTextColor(mContext.getResources()
                        .getColor(R.color.text_color2));

                // The unfinished labels get their text and colours above but end up hidden.
                tv_unfinished.setVisibility(View.GONE);
                tv_unfinished_count.setVisibility(View.GONE);


            }

            // The content layout is made visible once data has been bound, including data that
            // came from the cache.
            mll_content.setVisibility(View.VISIBLE);

            showNormalView();
            super.onPostExecute(results);
        }

    }

    // Combines the window header and the scroll content into a single screenshot.
    public Bitmap getListViewBitmap() {
        Bitmap bitmap;
        int h = 0;

        // Bitmaps from the previous shot are dropped from the pool here, so a recycleScreenShot
        // call frees only the bitmaps of the latest shot.
        mBitmapPool.clear();

        for (int i = 0; i < mPullRefreshScrollView.getRefreshableView().getChildCount(); i++) {
            h += mPullRefreshScrollView.getRefreshableView().getChildAt(i).getHeight();
        }
        // The height is a 130dp header strip plus the sum of the scroll content's child heights,
        // and the width is the screen width. For example, at density 3 the header is 390 px, so
        // children of 800 and 400 px give a bitmap 1590 px tall.
        bitmap = Bitmap.createBitmap(AppUtils.getScreenWidth(mContext), AppUtils.dip2px(getActivity(), 130.0F) + h, Bitmap.Config.ARGB_4444);
        mBitmapPool.add(bitmap);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(getHeadBitMap(), 0, 0, null);
        Bitmap scrollBitmap = getBitmapByScrollView();
        if (scrollBitmap != null) {
            // The content is drawn just under the header strip. If the content has no height, only
            // the header appears and the rest stays transparent.
            canvas.drawBitmap(scrollBitmap, 0, AppUtils.dip2px(getActivity(), 130.0F), null);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return bitmap;
    }

    /**
     * Every pooled bitmap is recycled, so none of them may be drawn after this call, including one
     * returned by getListViewBitmap.
     */
    public void recycleScreenShot() {
        for (Bitmap bmp : mBitmapPool) {
            if (null != bmp) {
                bmp.recycle();
            }
        }
        System.gc();
    }

    /**
     * The bitmap is sized to the full height of the content rather than to the visible area. A
     * height of zero returns null because Bitmap.createBitmap rejects zero dimensions.
     */
    public Bitmap getBitmapByScrollView() {
        Bitmap bitmap = null;
        int h = 0;
        for (int i = 0; i < mPullRefreshScrollView.getRefreshableView().getChildCount(); i++) {
            h += mPullRefreshScrollView.getRefreshableView().getChildAt(i).getHeight();
        }
        if (h <= 0) {
            return null;
        }

        bitmap = Bitmap.createBitmap(mPullRefreshScrollView.getRefreshableView().getWidth(), h, Bitmap.Config.ARGB_4444);
        mBitmapPool.add(bitmap);
        Canvas canvas = new Canvas(bitmap);
        mPullRefreshScrollView.getRefreshableView().draw(canvas);

        return bitmap;
    }


    /**
     * Crops a screen-wide strip 130dp tall from the decor view's drawing cache, starting at the
     * top of the visible display frame. The crop is made before the cache is destroyed, so the
     * returned bitmap stays usable.
     */
    public Bitmap getHeadBitMap() {
        View dView = getActivity().getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        Bitmap dBitmap = dView.getDrawingCache();
        Rect dFrame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(dFrame);
        Bitmap bp = Bitmap.createBitmap(dBitmap,
                0,
                dFrame.top,
                AppUtils.getScreenWidth(mContext),
                AppUtils.dip2px(getActivity(), 130.0F));
        mBitmapPool.add(bp);
        dView.destroyDrawingCache();

        return bp;
    }

    public boolean pageLoadDone() {
        return pageLoaded;
    }
}
