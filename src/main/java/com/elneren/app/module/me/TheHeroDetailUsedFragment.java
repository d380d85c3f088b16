/*
 * Fragment that shows a player's matches, filtered by hero id when one is given, with summary
 * figures in a list header and pull-to-refresh paging. Requests are built by the static
 * getPlayerMatchesInfo overloads and sent through ApiRequestClient, and the responses arrive in
 * onSuccess or onFailure. Both hand the response text, fresh or cached in AppPrefs, to
 * UpdateDataTask, which parses it into mPlayerMatchesObj and matchesList and then calls
 * onGetDataCompleted to update the views. Pull-down, reload and the first load reset mOffset to 0,
 * and pull-up advances it by mLimit. The cache keys and the choice between replacing and appending
 * the list depend on the value of mOffset when the response arrives.
 */
package com.elneren.app.module.me;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.MatchesObj;
import com.elneren.app.bean.PlayerMatchesObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.module.match.match.MatchActivity;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class TheHeroDetailUsedFragment extends BaseFragment {

    /**
     * Steam id read from the "steamid" argument; it goes into every request URL and is passed as
     * the extra argument to every AppPrefs cache call.
     */
    private String                      mSteamIdnumber;

    /**
     * Last successfully parsed response; onGetDataCompleted does nothing while this is null, so a
     * response that fails before parsing leaves the views untouched.
     */
    PlayerMatchesObj mPlayerMatchesObj;

    /**
     * Optional hero id; when empty, the requests omit the hero_id parameter and the cache key
     * omits the id.
     */
    private String                      mHeroId;

    private TextView                    tv_hero_mmr;

    private TextView                    tv_hero_mmr_rank;

    private TextView                    tv_count;

    private TextView                    tv_win_rate;

    private PullToRefreshListView       listview_matches;

    private MatchesListAdapter          mMatchesListAdapter;

    /**
     * Matches accumulated across pages; a tapped row's position minus two indexes into this list.
     */
    private ArrayList<MatchesObj>   matchesList             = new ArrayList<MatchesObj>();
    /**
     * Offset of the page being requested, also part of the cache key; for example, after two
     * pull-ups with a limit of 30 it is 60.
     */
    private int mOffset;
    private int                         mLimit              = 30;
    /**
     * True when the most recently parsed page held no matches; onGetDataCompleted uses it to
     * decide whether to show the end-of-list footer.
     */
    private boolean canNotLoadAnyMore = false;

    @Override
    public void installViews(View view) {
        setContentView(R.layout.fragment_the_hero_detail_used);
        mSteamIdnumber = getArguments().getString("steamid");
        mHeroId = getArguments().getString("heroid");
        mOffset = 0;
        listview_matches = (PullToRefreshListView) view.findViewById(R.id.listview_matches);
        // The header row holds the summary text views; it is added before setAdapter below.
        listview_matches.getRefreshableView().addHeaderView(mInflater.inflate(R.layout.header_hero_detail_used, null, false));
        tv_hero_mmr = (TextView) view.findViewById(R.id.tv_hero_mmr);
        tv_hero_mmr_rank = (TextView) view.findViewById(R.id.tv_hero_mmr_rank);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        tv_win_rate = (TextView) view.findViewById(R.id.tv_win_rate);
        ((TextView) view.findViewById(R.id.band0).findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.summary));
        ((TextView) view.findViewById(R.id.band1).findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.recent_game));
        mMatchesListAdapter = new MatchesListAdapter(this.mContext);
        listview_matches.getRefreshableView().setAdapter(mMatchesListAdapter);

        // BOTH enables the pull-down and pull-up callbacks registered further down.
        listview_matches.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        // 初始化
        initPlayerMatchesInfo(mSteamIdnumber, mHeroId, mOffset, mLimit);

        // 设置PullRefreshListView下拉和释放时的文字
        com.handmark.pulltorefresh.library.ILoadingLayout proxy = listview_matches.getLoadingLayoutProxy(true, false);
        // Proxy (true, false) covers only the top loading layout; the block at 84 uses (false,
        // true) for the bottom one.
        proxy.setPullLabel(getFragmentString(R.string.pull_down_to_refresh) + "...");
        proxy.setRefreshingLabel(getFragmentString(R.string.loading));
        proxy.setReleaseLabel(getFragmentString(R.string.release_to_refresh));
        // 设置PullRefreshListView上拉和释放时的文字
        proxy = listview_matches.getLoadingLayoutProxy(false, true);
        proxy.setPullLabel(getFragmentString(R.string.pull_up_to_refresh) + "...");
        proxy.setRefreshingLabel(getFragmentString(R.string.loading));
        proxy.setReleaseLabel(getFragmentString(R.string.release_to_refresh));

        listview_matches.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                String label = getFragmentString(R.string.pull_down_to_refresh);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Resetting to 0 makes updatePlayerMatchesInfo clear matchesList, so the first
                // page replaces the list instead of being appended to it.
                mOffset = 0;
                if (ValidationUtil.isEmpty(mHeroId)) {
                    getPlayerMatchesInfo(mContext, btrh, mSteamIdnumber, mOffset, mLimit);
                }
                else {
                    getPlayerMatchesInfo(mContext, btrh, mSteamIdnumber, mHeroId, mOffset, mLimit);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = getFragmentString(R.string.pull_up_to_refresh);
                // The offset is advanced before the request, so both the response handling and the
                // cache key use the next page, for example 0 to 30.
                mOffset += mLimit;
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (ValidationUtil.isEmpty(mHeroId)) {
                    getPlayerMatchesInfo(mContext, btrh, mSteamIdnumber, mOffset, mLimit);
                }
                else {
                    getPlayerMatchesInfo(mContext, btrh, mSteamIdnumber, mHeroId, mOffset, mLimit);
                }
            }
        });

    }

    @Override
    public void registerEvents() {

        listview_matches.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the first two rows are the list's headers
                if (position - 2 >= 0 && position - 2 < matchesList.size()) {
                    // A rep_state of "1" opens MatchVIPActivity and any other value opens
                    // MatchActivity; both receive the match id as the "matchid" extra.
                    if ("1".equals(matchesList.get(position - 2).getRep_state())
                            || "1".equals(matchesList.get(position - 2).getRep_state())) {
                        Intent i = new Intent(mContext, MatchVIPActivity.class);
                        i.putExtra("matchid", matchesList.get(position - 2).getMatch_id());
                        mContext.startActivity(i);

                    }
                    else {
                        Intent i = new Intent(mContext, MatchActivity.class);
                        i.putExtra("matchid", matchesList.get(position - 2).getMatch_id());
                        mContext.startActivity(i);
                    }

                }
            }
        });

    }

    private void onGetDataCompleted() {

        if (mPlayerMatchesObj != null) {
            // If the last page was empty and the list is scrolled past its first row, only the
            // end-of-list footer is shown. Otherwise the adapter is reloaded from matchesList and
            // the footer is hidden.
            if(canNotLoadAnyMore && listview_matches.getRefreshableView().getFirstVisiblePosition() > 0){
                listview_matches.getmCanNotLoadAnyMoreView().setVisibility(View.VISIBLE);
            }else{

                // reflash whole listview
                mMatchesListAdapter.refreshList(matchesList);
                listview_matches.getmCanNotLoadAnyMoreView().setVisibility(View.GONE);
            }

            // Each summary field is overwritten only when the response value is non-empty, so
            // earlier values stay on screen otherwise.
            if (!ValidationUtil.isEmpty(mPlayerMatchesObj.getHero_mmr())) {
                tv_hero_mmr.setText(mPlayerMatchesObj.getHero_mmr());
            }

            if (!ValidationUtil.isEmpty(mPlayerMatchesObj.getHero_mmr_rank())) {
                tv_hero_mmr_rank.setText(mPlayerMatchesObj.getHero_mmr_rank());
            }
            if (!ValidationUtil.isEmpty(mPlayerMatchesObj.getCount())) {
                tv_count.setText(mPlayerMatchesObj.getCount());
            }
            if (!ValidationUtil.isEmpty(mPlayerMatchesObj.getWin_rate())) {
                // The win rate is shown as the AppUtils.toPercent result followed by a percent
                // sign.
                tv_win_rate.setText(AppUtils.toPercent(mPlayerMatchesObj.getWin_rate()) + "%");
            }
            showNormalView();
            // Ends the pull-to-refresh animation for both directions once the data has been
            // applied.
            listview_matches.onRefreshComplete();
        }

    }

    /**
     * Clears the list, resets mOffset and shows the loading view, then sends the plain or
     * hero-filtered request depending on whether the second argument is empty. The request uses
     * the offset argument, while mOffset is set to 0.
     */
    public void initPlayerMatchesInfo(String id, String heroname, int offset, int limit) {
        matchesList.clear();
        mOffset = 0;
        if(ValidationUtil.isEmpty(heroname)){                 showLoadingView();
            getPlayerMatchesInfo(mContext, btrh, id, offset, limit);}
        else{
            showLoadingView();
            getPlayerMatchesInfo(mContext, btrh, id, heroname, offset ,limit);
        }
    }

    /**
     * Builds the matches URL with the steam id, offset and limit, starts an asynchronous GET whose
     * result goes to the given handler, and returns the URL.
     */
    public static String getPlayerMatchesInfo(Context mContext, AsyncHttpResponseHandler TextResponseAction, String steamid,
                                              int offset, int limit) {
        String url = "http://api2.example/api/player/matches/?steam_id=" + steamid+"&offset="+offset+"&limit="+limit;
        ApiRequestClient.get(mContext, url, null, TextResponseAction);

        return url;
    }
    /**
     * Same as the overload above, but adds hero_id between steam_id and offset.
     */
    public static String getPlayerMatchesInfo(Context mContext, AsyncHttpResponseHandler TextResponseAction, String steamid,
                                              String heroid, int offset, int limit) {
        String url = "http://api2.example/api/player/matches/?steam_id=" + steamid+ "&hero_id=" + heroid + "&offset="+offset+"&limit="+limit;
        ApiRequestClient.get(mContext, url, null, TextResponseAction);


        return url;
    }

    /**
     * The response is handed to onPostExecute, which parses it and updates the list and views on
     * the main thread.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String> {

        /**
         * Runs on a background thread but only passes the first argument through, so all parsing
         * happens later in onPostExecute on the main thread.
         */
        @Override
        protected synchronized String  doInBackground(String... params) {

            return params[0];
        }

        @Override
        protected synchronized void onPostExecute(String  result) {
            // Parsing must come before onGetDataCompleted, which reads the fields that
            // updatePlayerMatchesInfo sets.
            updatePlayerMatchesInfo(result);
            onGetDataCompleted();
            super.onPostExecute(result);
        }

    }

    /**
     * The outer JSON is parsed as a BaseObj, and only when isOk is true is its result string
     * parsed again as a PlayerMatchesObj; otherwise every field keeps its previous value.
     */
    public synchronized void updatePlayerMatchesInfo(String json) {

        BaseObj mBaseObj = JSON.parseObject(json, BaseObj.class);

        if (mBaseObj != null && mBaseObj.isOk()){
            mPlayerMatchesObj = JSON.parseObject(mBaseObj.getResult(), PlayerMatchesObj.class);


            // A null or empty match list marks the end of the data, which onGetDataCompleted then
            // turns into the end-of-list footer.
            if((mPlayerMatchesObj.getMatchesData() == null) || (mPlayerMatchesObj.getMatchesData().isEmpty())){
                canNotLoadAnyMore = true;
            }else{
                canNotLoadAnyMore = false;
            }

            // An offset of 0 means a first page, so the old rows are dropped; later pages are
            // appended.
            if(mOffset==0){
                matchesList.clear();
            }
            if (mPlayerMatchesObj.getMatchesData() != null) {
                for (int i = 0; i < mPlayerMatchesObj.getMatchesData().size(); i++) {
                    matchesList.add(mPlayerMatchesObj.getMatchesData().get(i));

                }
            }
        }


    }

    @Override
    public void reload() {
        // Repeats the first-page load for the current steam id and hero id, starting from an empty
        // list at offset 0.
        showLoadingView();
        matchesList.clear();
        mOffset = 0;
        if(ValidationUtil.isEmpty(mHeroId)){
            getPlayerMatchesInfo(mContext, btrh, mSteamIdnumber, mOffset, mLimit);
        }else{
            getPlayerMatchesInfo(mContext, btrh, mSteamIdnumber, mHeroId, mOffset, mLimit);
        }

    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {

        // The response is processed only when AppUtils.handleResponseError returns false.
        if (!AppUtils.handleResponseError(content, mContext)) {

            // Both request URL forms begin with this prefix, so it matches plain and hero-filtered
            // responses alike.
            if(url.contains("http://api2.example/api/player/matches/?steam_id=")){
                if (ValidationUtil.isEmpty(mHeroId)) {
                    // The cache key joins the offset and limit as text, for example
                    // "PLAYERMATCHES" + "30" + "30" for offset 30 and limit 30; the hero variant
                    // puts the hero id before them.
                    AppPrefs.putPrefValue(mContext, "PLAYERMATCHES"+ String.valueOf(mOffset) + String.valueOf(mLimit), mSteamIdnumber, content);
                } else {
                    AppPrefs.putPrefValue(mContext, "PLAYERMATCHES"+ mHeroId + String.valueOf(mOffset) + String.valueOf(mLimit), mSteamIdnumber, content);
                }

                // Parsing and view updates are handed to the task, which applies them in
                // onPostExecute on the main thread.
                new UpdateDataTask().execute(content);

                // The last-updated label shows the update-time string followed by the formatted
                // current time.
                listview_matches.getLoadingLayoutProxy().setLastUpdatedLabel(getFragmentString(R.string.update_time) + AppUtils.formatTimestamp(Long.toString(System.currentTimeMillis())));
            }
            showNormalView();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {

        if(ValidationUtil.isEmpty(mHeroId)){
            // On failure, the content cached under the same key as the success path is replayed
            // through UpdateDataTask as if it had just arrived.
            String result = AppPrefs.getPrefValue(mContext, "PLAYERMATCHES"+ String.valueOf(mOffset) + String.valueOf(mLimit), mSteamIdnumber);
            if (!ValidationUtil.isEmpty(result)) {
                new UpdateDataTask().execute(result);
            }
            else {
                // With nothing cached for this page, the reload view is shown with the network
                // error text.
                showReloadView(getFragmentString(R.string.network_error));
            }
        }
        else{
            String result = AppPrefs.getPrefValue(mContext, "PLAYERMATCHES"+ mHeroId + String.valueOf(mOffset) + String.valueOf(mLimit), mSteamIdnumber);
            if (!ValidationUtil.isEmpty(result)) {
                new UpdateDataTask().execute(result);
            }
            else {
                showReloadView(getFragmentString(R.string.network_error));
            }
        }

    }

}
