/*
 * Loads one match's detail for the summary page, polling the detail endpoint until the server
 * reports the match as ready. The team rosters and totals are then parsed on a background task and
 * shown in an expandable list. A not-ready reply and a failed request share one retry counter:
 * each schedules another request a second later until the counter reaches four, when a reload view
 * is shown instead. The fragment also renders the list, or the whole window, into a bitmap for the
 * host's share action, and pageLayoutDone reports whether a ready reply has arrived.
 */
package com.elneren.app.module.matchlol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.matchlol.Objs.MatchesDetailObj;
import com.elneren.app.module.matchlol.Objs.MatchesInfoObj;
import com.elneren.app.module.matchlol.Objs.MatchesPlayerObj;
import com.elneren.app.module.matchlol.Objs.MatchesSumObj;
import com.elneren.app.module.view.TitleBar;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

public class MatchFragmentSummaryLOL extends BaseFragment {

    private MatchesSumObj mBlueSum, mRedSum;
    private ExpandableListView listview_matches_info;
    private MatchesInfoListAdapterLOL mMatchesInfoListAdapter;
    private ArrayList<MatchesPlayerObj> mInfoMatchesList = new ArrayList<MatchesPlayerObj>();
    private ArrayList<MatchesPlayerObj> mInfoMatchesList2 = new ArrayList<MatchesPlayerObj>();
    private String matchid,mfinish_time,mduration_time,mgame_mode,mskill;
    private String httpRequestMatch = "";
    private String areaID = "";
    /**
     * Set true as soon as a ready reply arrives, before the background parse finishes; the host
     * activity reads it to allow sharing.
     */
    private boolean pageLoaded = false;
    Handler mHandle = new Handler();
    /**
     * Retries made so far. It is reset only when the reload view is shown, not by a ready reply
     * and not by reload.
     */
    private int Count = 0;

    @Override
    public void installViews(View view){
        matchid = getArguments().getString("gameid");
        areaID = getArguments().getString("areaID");
        setContentView(R.layout.activity_match);
        listview_matches_info = (ExpandableListView)view.findViewById(R.id.listview_matches_info);
        mMatchesInfoListAdapter = new MatchesInfoListAdapterLOL(mContext);
        listview_matches_info.setAdapter(mMatchesInfoListAdapter);
        // The full request address doubles as a key: replies belong to this fragment when their
        // url contains it.
        httpRequestMatch = String.format("http://api2.matchdata.example/ajax/match/detail/?area_id=%s&game_id=%s",areaID,matchid);
        initMatchInfo();
    }
    @Override
    public void registerEvents(){

    }
    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // A reply the app treats as an error stops here, before any retry or guide logic.
        if (AppUtils.isResponseError(content, mContext))return;
        if(url.contains(httpRequestMatch)){
            Logger.warn("huangzs","lolmatch Count="+Count);
            BaseObj baseObj = JSON.parseObject(content, BaseObj.class);
            if (baseObj != null && baseObj.isOk()) {
                MatchesDetailObj mInfo = JSON.parseObject(baseObj.getResult(), MatchesDetailObj.class);
                if (mInfo != null && !ValidationUtil.isEmpty(mInfo.getState())) {
                    if(mInfo.getState().equals("ok")){
                        Logger.warn("huangzs","lolmatch*** ok");
                        pageLoaded = true;
                        // The raw content is parsed again off the main thread; the list refresh
                        // happens in onPostExecute.
                        new UpdateDataTask().execute(content);
                    }
                    else{
                        // Trace: the first not-ready reply moves Count from 0 to 1 and retries.
                        // After four such retries, the fifth reply finds Count at 4, shows the
                        // reload view and resets the counter to 0.
                        if(Count == 4){
                            Count = 0;
                            Logger.warn("huangzs","lolmatch*** showReloadView");
                            showReloadView(getString(R.string.network_error));
                        }else{
                            // detail not ready yet, poll again
                            Count++;
                            mHandle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ApiRequestClient.get(mContext, httpRequestMatch, null, btrh);
                                }
                            }, 1000);
                        }
                    }
                }
            }
            // Asks the host to show its share guide on every matching reply, ready or not; the
            // host's own checks keep the guide from appearing more than once.
            if(mContext instanceof MatchActivityLOL){
                ((MatchActivityLOL)mContext).showGuideWindow();
            }
        }
    }
    @Override
    public void onFailure (String url, int statusCode, String error_msg){
        Logger.warn("matchLOL", (error_msg == null) ? "response is null" : error_msg);
        if (url.contains(httpRequestMatch)) {
            if(Count == 4){
                showReloadView(getFragmentString(R.string.network_error));
                Count = 0;
            }else{
                Count++;
                mHandle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ApiRequestClient.get(mContext, httpRequestMatch, null, btrh);
                    }
                }, 1000);
            }
        }
    }
    @Override
    public void reload() {
        // Count is left unchanged here; it was already reset to 0 when the reload view appeared.
        showLoadingView();
        pageLoaded = false;
        ApiRequestClient.get(mContext, httpRequestMatch, null, btrh);
    }
    public void initMatchInfo(){
        showLoadingView();
        pageLoaded = false;
        ApiRequestClient.get(mContext,httpRequestMatch,null,btrh);
    }
    /**
     * Runs on the task's background thread. When match_info is absent it returns and leaves the
     * previous lists and text fields untouched; otherwise each team list is cleared and refilled
     * under its own lock.
     */
    public synchronized void updateMatchInfo(String content){
        BaseObj baseObj = JSON.parseObject(content, BaseObj.class);
        if (baseObj != null && baseObj.isOk()){
            MatchesDetailObj mInfo = JSON.parseObject(baseObj.getResult(), MatchesDetailObj.class);
            MatchesInfoObj mMatchesInfo = mInfo.getMatch_info();
            if(mMatchesInfo == null) return;
            mfinish_time = AppUtils.formatTime(mMatchesInfo.getFinish_time());
            mduration_time = mMatchesInfo.getDuration_desc();
            mgame_mode = mMatchesInfo.getQueueType();
            mskill = mMatchesInfo.getMap_desc();

            MatchesPlayerObj mPlayeObj;
            synchronized (mInfoMatchesList){
                mInfoMatchesList.clear();
                for (int i = 0; i < mMatchesInfo.getTeam1List().size(); i++) {
                    mPlayeObj = mMatchesInfo.getTeam1List().get(i);
                    mInfoMatchesList.add(mPlayeObj);
                }
            }
            synchronized (mInfoMatchesList2){
                mInfoMatchesList2.clear();
                for (int i = 0; i < mMatchesInfo.getTeam2List().size(); i++) {
                    mPlayeObj = mMatchesInfo.getTeam2List().get(i);
                    mInfoMatchesList2.add(mPlayeObj);
                }
            }
            mBlueSum = mMatchesInfo.getSum_team1();
            mRedSum = mMatchesInfo.getSum_team2();
        }
    }
    public Bitmap getHeadBitMap(){
        // Captures the whole window through the decor view's drawing cache and crops it from the
        // top-left corner to the screen width and height. Returns null when either size is not
        // positive.
        View view = getActivity().getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int width = AppUtils.getScreenWidth(mContext);
        int height = AppUtils.getScreenHeight(mContext);
        Bitmap b = null;
        if (width > 0 && height > 0) {
           b = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        }
        view.destroyDrawingCache();
        return b;
    }
    /**
     * Builds one tall image of every position the list's adapter reports, including rows not on
     * screen, stacked under the title bar when that bar is not GONE. The list needs a width and a
     * summed height above zero, since Bitmap.createBitmap rejects a zero dimension.
     */
    public Bitmap createBitmap() {
        Bitmap bitmap = null;
        int w = listview_matches_info.getWidth();
        int h = 0;
        ListAdapter adapter = listview_matches_info.getAdapter();
        int itemscount = adapter.getCount();
        int allitemsheight = 0;
        List<View> itemViews = new ArrayList<View>(itemscount);

        for (int i = 0; i < itemscount; i++) {
            View childView = adapter.getView(i, null, null);
            if (childView != null) {
                childView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                // Each row is measured at the list's exact width with unbounded height, so its
                // measured height is its natural height.
                childView.measure(
                        View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec
                                .UNSPECIFIED));
                itemViews.add(childView);
                allitemsheight += childView.getMeasuredHeight();
            }
        }

        if(mTitleBar.getVisibility() == View.GONE){
            h = allitemsheight;
        }else {
            // Example: rows of 100, 200 and 150 px under a 48 px title bar give h = 498, and the
            // rows are drawn at tops 48, 148 and 348.
            h = allitemsheight + mTitleBar.getMeasuredHeight();
        }

        // ARGB_4444 stores two bytes per pixel, half of ARGB_8888, for a bitmap as tall as the
        // whole list.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        int top = 0;

        if(mTitleBar.getVisibility() != View.GONE) {
            Bitmap tBitmap = viewToBitmap(mTitleBar, w,
                    mTitleBar.getMeasuredHeight());
            if (tBitmap != null) {
                canvas.drawBitmap(tBitmap, 0f, top, null);
            }
            top += mTitleBar.getMeasuredHeight();
        }

        for (int i = 0; i < itemViews.size(); i++) {
            View view = itemViews.get(i);
            int dh = view.getMeasuredHeight();
            Bitmap bmp = viewToBitmap(view, w, dh);
            if (bmp != null) {
                canvas.drawBitmap(bmp, 0f, top, null);
            }
            top += dh;
        }

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }
    private Bitmap viewToBitmap(View view, int width, int height) {
        // The title bar keeps its on-screen layout; other views are laid out at the given size so
        // their drawing cache has those bounds. The cache can be null, and callers skip drawing
        // then.
        if (!(view instanceof TitleBar)) {
            view.layout(0, 0, width, height);
        }
        view.buildDrawingCache();
        return view.getDrawingCache();
    }
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... params) {
            updateMatchInfo(params[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            // Runs on the main thread. Both teams need at least one player; otherwise the reload
            // view is shown.
            if (mInfoMatchesList.size()>0&&mInfoMatchesList2.size()>0) {
                mMatchesInfoListAdapter.refreshList(mInfoMatchesList,mInfoMatchesList2,mfinish_time,mduration_time,mskill,mgame_mode,mBlueSum,mRedSum,areaID);
                showNormalView();
            } else {
                showReloadView(getString(R.string.network_error));
            }
            super.onPostExecute(result);
        }
    }
    public boolean pageLayoutDone(){
        return pageLoaded;
    }
}
