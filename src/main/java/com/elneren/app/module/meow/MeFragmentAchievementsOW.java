/*
 * Shows a player's achievement list in a pull-to-refresh list and can render that list into one
 * tall bitmap. installViews reads player and server from the arguments and sends the first
 * request; pulls, reload and server changes send the same GET. A successful response is parsed off
 * the UI thread by AchievementTask, and refreshComplete then pushes the parsed entity into the
 * adapter and marks the page loaded. The screenshot methods add the bitmaps they create to
 * mBitmapPool, and recycleScreenShot recycles them once the caller is done.
 */
package com.elneren.app.module.meow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.meow.adapter.OwAchievementAdapter;
import com.elneren.app.module.meow.bean.meAchievenments.MeAchievementsEntity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

public class MeFragmentAchievementsOW extends BaseFragment {
    /**
     * Base URL ending in '?'; updataAchievement appends '&player=..&server=..' to it, and
     * onSuccess treats a response as this screen's when its URL contains this prefix.
     */
    public static final String REQUEST_URL = "http://api.gamestats.example/api/ow/player/stats/achivements/?";

    private String player;
    private String server;

    private PullToRefreshListView mListView_achieved;
    private OwAchievementAdapter mAchievedAdapter;
    private MeAchievementsEntity mAchievementsEntity;

    /**
     * Set false when a request starts and true only by refreshComplete, so pageLoadDone reports
     * whether the latest request has been applied; a failed request leaves it false.
     */
    private boolean pageLoaded = false;
    
    /**
     * Bitmaps made for the current screenshot; emptied at the start of getListViewBitmap and
     * recycled by recycleScreenShot.
     */
    private ArrayList<Bitmap> mBitmapPool = new ArrayList<>(); 

    @Override
    public void installViews(View view) {
        setContentView(R.layout.fragment_me_achievements_ow);
        mListView_achieved = (PullToRefreshListView) view.findViewById(R.id.listview_achieved);
        // When nested inside MeFragmentOW the list gets a 10dp top padding and stops clipping
        // children, so rows can draw into that padding.
        if (getParentFragment() instanceof MeFragmentOW) {
            mListView_achieved.getRefreshableView().setClipChildren(false);
            mListView_achieved.getRefreshableView().setClipToPadding(false);
            mListView_achieved.getRefreshableView().setPadding(0, AppUtils.dip2px(mContext, 10), 0, 0);
        }
        mAchievedAdapter = new OwAchievementAdapter(mContext);
        mListView_achieved.setAdapter(mAchievedAdapter);
        mListView_achieved.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView_achieved.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                updataAchievement();
            }
        });
        // Arguments are read before the first request because the URL is built from player and
        // server.
        Bundle bundle = getArguments();
        if (bundle != null) {
            player = bundle.getString("player");
            server = bundle.getString("server");
        }
        showLoadingView();
        updataAchievement();
    }

    private void updataAchievement() {
        // Clearing the flag first means pageLoadDone returns false until this response is applied.
        pageLoaded = false;
        StringBuilder requestUrlBuilder = new StringBuilder(REQUEST_URL);
        // Only the player name is URI-encoded; the server goes in as is. Example: player 'a b' and
        // server 'x' give REQUEST_URL + '&player=a%20b&server=x'.
        requestUrlBuilder.append("&player=").append(Uri.encode(player)).append("&server=").append(server);
        String requestUrl = requestUrlBuilder.toString();
        ApiRequestClient.get(mContext, requestUrl, null, btrh);
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // On a response error nothing is parsed, but refreshComplete still stops the spinner,
        // shows the content and redraws from the previous entity, if there is one.
        if (!AppUtils.hasResponseError(content, mContext)) {
            if (url.contains(REQUEST_URL)) {
                new AchievementTask().execute(content);
            }
        } else {
            refreshComplete();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // Failure leaves pageLoaded false and shows the reload view, whose action calls reload.
        mListView_achieved.onRefreshComplete();
        showReloadView(getString(R.string.network_error));
    }

    @Override
    public void reload() {
        showLoadingView();
        updataAchievement();
    }

    /**
     * Parses on a background thread, then finishes on the UI thread through refreshComplete.
     */
    private class AchievementTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            parseJson(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            refreshComplete();
        }
    }
    
    /**
     * 获取截图action bar的bitmap
     */
    public Bitmap getHeadBitMap() {
        // Crops a strip of the decor view's drawing cache that is the full screen width and 130dp
        // high, starting at the top of the visible display frame; the crop goes into mBitmapPool
        // so recycleScreenShot recycles it.
        View view = getActivity().getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int width = AppUtils.getScreenWidth(mContext);
        int height = AppUtils.dip2px(getActivity(), 130);
        bitmap = Bitmap.createBitmap(bitmap, 0, frame.top, width, height);
        mBitmapPool.add(bitmap);
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * 获取截图listview的bitmap
     */
    public Bitmap getListViewBitmap() {
        // Starts a fresh pool for this screenshot; recycleScreenShot acts only on what is pooled
        // from here on.
        mBitmapPool.clear();
        int width = mListView_achieved.getRefreshableView().getWidth();
        ListAdapter adapter = mListView_achieved.getRefreshableView().getAdapter();
        int itemCount = adapter.getCount();
        int height = 0;
        List<View> listItemViews = new ArrayList<View>();
        // Each row is inflated anew, measured at the list's exact width with unbounded height, and
        // its height added up. Example: rows of 100, 120 and 80 px give height 300.
        for (int i = 0; i < itemCount; i++) {
            View view = adapter.getView(i, null, null);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            listItemViews.add(view);
            height += view.getMeasuredHeight();
        }
        // The canvas is the summed row height plus the 130dp header band; with the example and a
        // 390 px header it is 690 px tall.
        Bitmap bitmap = Bitmap.createBitmap(width, height + AppUtils.dip2px(getActivity(), 130), Bitmap.Config.ARGB_4444);
        mBitmapPool.add(bitmap);
        Canvas canvas = new Canvas(bitmap);
        Bitmap headShot = getHeadBitMap();
        canvas.drawBitmap(headShot, 0, 0, null);
        // Rows are stacked under the header band; in the example they start at y = 390, 490 and
        // 610.
        int top = AppUtils.dip2px(getActivity(), 130);
        for (int i = 0; i < listItemViews.size(); i++) {
            View view = listItemViews.get(i);
            int viewHeight = view.getMeasuredHeight();
            // A row whose drawing cache is null is skipped, but top still advances by its height,
            // leaving its slot empty.
            Bitmap viewBitmap = viewToBitmap(view, width, viewHeight);
            if (viewBitmap != null) {
                canvas.drawBitmap(viewBitmap, 0, top, null);
            }
            top += viewHeight;
            view.destroyDrawingCache();
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }
    
    /**
     * 用完回收
     */
    public void recycleScreenShot() {
        // Every pooled bitmap that is not already recycled is recycled, so bitmaps handed out by
        // the screenshot methods are unusable after this call.
        for (Bitmap bitmap : mBitmapPool) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        System.gc();
    } 

    /**
     * 获取view的bitmap
     */
    private Bitmap viewToBitmap(View view, int width, int height) {
        // Detached rows have only been measured, so they must be laid out before their drawing
        // cache is read.
        view.layout(0, 0, width, height);
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }

    public boolean pageLoadDone() {
        return pageLoaded;
    }

    // ---------------------------------------------------解析json------------------------------------------------------
    private synchronized void parseJson(String jsonString) {
        // Runs on the task thread; it and refreshComplete are synchronized on the fragment, so
        // swapping the entity and reading it into the adapter do not overlap. A null or non-ok
        // response, or a result that parses to null, keeps the previous entity.
        BaseObj baseObj = JSON.parseObject(jsonString, BaseObj.class);
        if (baseObj != null && baseObj.isOk()) {
            MeAchievementsEntity mEntity = JSON.parseObject(baseObj.getResult(), MeAchievementsEntity.class);
            if (mEntity != null) {
                mEntity.paraseAll();
                mAchievementsEntity = mEntity;
            }
        }
    }

    /**
     * Runs on the UI thread after parsing or after a response error; it stops the refresh, shows
     * the content and sets pageLoaded even when no entity has ever been parsed.
     */
    private synchronized void refreshComplete() {
        mListView_achieved.onRefreshComplete();
        showNormalView();
        if (mAchievementsEntity != null) {
            mAchievedAdapter.refreshAdapter((ArrayList) mAchievementsEntity.getAchivementsEntity());
        }
        pageLoaded = true;
    }

    public String getServer() {
        return server;
    }

    /**
     * Only stores the value; no request is sent, unlike onServerChanged.
     */
    public void setServer(String server) {
        this.server = server;
    }

    /**
     * Ignored while the fragment is detached; otherwise the new server is stored and a request
     * starts without showing the loading view.
     */
    public void onServerChanged(String server) {
        if (isAdded()) {
            this.server = server;
            updataAchievement();
        }
    }
}
