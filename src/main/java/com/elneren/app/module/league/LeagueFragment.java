/*
 * Loads a paged list of leagues from the league list API and shows it in a two-column grid inside
 * a pull-to-refresh scroll view. Each request is built from mOffset and mLimit and kept in
 * httpRequest. The reply is parsed on an AsyncTask into mNewList, and onPostExecute appends that
 * to mLeagueList and advances mOffset by one page. Pulling down or reload clears the list and
 * restarts at offset 0, while pulling up requests the next page. Tapping a league opens
 * League2Activity with that league's id and name.
 */
package com.elneren.app.module.league;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.league.LeagueObj;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.famousplayer.FamousPlayerActivity;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.view.ExpandableHeightGridView;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class LeagueFragment extends BaseFragment {
    private PullToRefreshScrollView sv_main;
    private ExpandableHeightGridView gv_leagues;

    private BaseObj mBaseObj;
    private ArrayList<LeagueObj> mNewList;
    private ArrayList<LeagueObj> mLeagueList = new ArrayList<LeagueObj>();
    private CommonAdapter<LeagueObj> mLeagueAdapter;
    /**
     * Page size, set to 20 in installViews before the first request is sent.
     */
    private int mLimit;
    /**
     * Offset of the next page; it grows by mLimit for each reply that UpdateDataTask handles, so
     * after two loads it is 40.
     */
    private int mOffset;
    /**
     * The last request sent; onSuccess handles only replies whose url contains it, so a reply to
     * an earlier request is dropped.
     */
    private String httpRequest;

    @Override
    public void installViews(View view) {
        setContentView(R.layout.league_fragment);

        sv_main = (PullToRefreshScrollView) view.findViewById(R.id.sv_main);
        View viewBand1 = view.findViewById(R.id.band1);
        TextView tvBand1 = (TextView) viewBand1.findViewById(R.id.tv_band_title);
        tvBand1.setText(getFragmentString(R.string.professional_league));
        gv_leagues = (ExpandableHeightGridView) view.findViewById(R.id.gv_leagues);

        // BOTH enables pulling down to refresh and pulling up to load the next page.
        sv_main.setMode(PullToRefreshBase.Mode.BOTH);

        if (getActivity() instanceof FamousPlayerActivity) {
            sv_main.getRefreshableView().setClipChildren(false);
            sv_main.getRefreshableView().setClipToPadding(false);
            sv_main.getRefreshableView().setPadding(0, AppUtils.dpToPx(mContext,10), 0, 0);
        }

        sv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = getString(R.string.pull_down_to_refresh);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The list is emptied and the offset reset so that the reply replaces the grid's
                // rows instead of extending them.
                mLeagueList.clear();
                mOffset = 0;
                httpRequest = String.format("http://api2.example/api/league/list/?offset=%d&limit=%d", mOffset, mLimit);
                ApiRequestClient.get(mContext, httpRequest, null, btrh);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = getString(R.string.pull_up_to_refresh);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Uses the current mOffset, which already points past the rows loaded so far.
                httpRequest = String.format("http://api2.example/api/league/list/?offset=%d&limit=%d", mOffset, mLimit);
                ApiRequestClient.get(mContext, httpRequest, null, btrh);
            }
        });

        mLeagueAdapter = new CommonAdapter<LeagueObj>(mContext, mLeagueList, R.layout.item_leagues2) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, LeagueObj obj) {
                View vgMain = holder.getView(R.id.vg_main);
                int width;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Each cell gets half the grid's usable width, which is the screen width minus
                    // left and right padding and one spacing gap. For example, a 1080 px screen
                    // with 30 px padding on each side and 15 px spacing gives (1080-60-15)/2 = 502
                    // px.
                    width = (AppUtils.getScreenWidth(mContext) - gv_leagues.getPaddingLeft() -
                            gv_leagues.getPaddingRight() - gv_leagues.getHorizontalSpacing()) / 2;
                } else {
                    // getHorizontalSpacing needs API 16, so older devices assume a 5 dp gap
                    // instead.
                    width = (AppUtils.getScreenWidth(mContext) - gv_leagues.getPaddingLeft() -
                            gv_leagues.getPaddingRight() - AppUtils.dpToPx(mContext, 5)) / 2;
                }

                // Height keeps a 160:120 ratio, so a cell 502 px wide is 376 px tall after integer
                // division.
                int height = width * 120 / 160;
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, height);
                vgMain.setLayoutParams(lp);

                ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);

                ImageUtils.displayRounded(mContext, obj.getImage_url(), ivImage, AppUtils.dpToPx(mContext, 5));
                holder.setText(R.id.tv_name, obj.getName());
                holder.setText(R.id.tv_last_match_time, getFragmentString(R.string.recent_game) +
                        AppUtils.formatMatchTime(obj.getLast_match_time()));
                holder.setText(R.id.tv_match_count, obj.getMatch_count() + getFragmentString(R.string.game_unit));
            }
        };
        gv_leagues.setExpanded(true);
        gv_leagues.setAdapter(mLeagueAdapter);

        mOffset = 0;
        mLimit = 20;
        httpRequest = String.format("http://api2.example/api/league/list/?offset=%d&limit=%d", mOffset, mLimit);
        // The first page is requested right after the views are built, and the loading view shows
        // until a reply arrives.
        showLoadingView();
        ApiRequestClient.get(mContext, httpRequest, null, btrh);
    }

    @Override
    public void registerEvents() {
        gv_leagues.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a position beyond the current list, for example after a refresh
                // has cleared it.
                if (position < mLeagueList.size() && mLeagueList.get(position) != null) {
                    League2Activity.actionStart(mContext,mLeagueList.get(position).getLeagueid(),
                            mLeagueList.get(position).getName());
                }
            }
        });
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // An error reply shows the reload view and ends any pull in progress; a good reply is
        // parsed only if it belongs to the latest request.
        if (!AppUtils.checkResponseError(content, mContext)) {
            if (url.contains(httpRequest)) {
                new UpdateDataTask().execute(content);
            }
        } else {
            showReloadView(getString(R.string.network_error));
            sv_main.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String error_msg) {
        showReloadView(getString(R.string.network_error));
        sv_main.onRefreshComplete();
    }

    @Override
    public void reload() {
        showLoadingView();
        mLeagueList.clear();
        mOffset = 0;
        httpRequest = String.format("http://api2.example/api/league/list/?offset=%d&limit=%d", mOffset, mLimit);
        ApiRequestClient.get(mContext, httpRequest, null, btrh);
    }

    /**
     * Parses the response envelope into mBaseObj and, when it reports ok, parses its result into
     * mNewList; otherwise mNewList is left as it was.
     */
    public synchronized void getLeagueListObj(String result) {
        mBaseObj = JSON.parseObject(result, BaseObj.class);

        if (mBaseObj.isOk()) {
            mNewList = (ArrayList<LeagueObj>) JSON.parseArray(mBaseObj.getResult(), LeagueObj.class);
        }
    }

    public class UpdateDataTask extends AsyncTask<String, String, String[]> {

        /**
         * The JSON parsing runs off the main thread, and its results pass through the fragment's
         * fields because the return value is always null.
         */
        @Override
        protected synchronized String[] doInBackground(String... params) {
            getLeagueListObj(params[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] results) {
            super.onPostExecute(results);
            showNormalView();
            // The offset advances one page for every handled reply, so the next pull-up asks for
            // the rows that follow.
            mOffset += mLimit;

            if (mNewList != null) {
                mLeagueList.addAll(mNewList);
                mLeagueAdapter.notifyDataSetChanged();
            }

            // Ends the pull-to-refresh animation whether or not any rows were added.
            sv_main.onRefreshComplete();
        }
    }
}
