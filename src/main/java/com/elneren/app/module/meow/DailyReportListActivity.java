/*
 * Lists the daily reports of the player and server taken from the app's current user, one row a
 * day with its date and its games played. installViews builds the list URL, binds a CommonAdapter
 * to mReportList and sends the request; reload sends the same URL again. onSuccess replaces the
 * contents of mReportList and notifies the adapter. Tapping a row opens OwDailySummaryActivity
 * with the player, the server and that row's local day.
 */
package com.elneren.app.module.meow;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.User;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.OverwatchUrls;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.meow.bean.OwDailyReport;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bound overwatch player's daily reports, one row a day; a row opens that day's summary.
 */
public class DailyReportListActivity extends BaseActivity {
    private List<OwDailyReport> mReportList = new ArrayList<>();
    private CommonAdapter<OwDailyReport> mAdapter;
    /**
     * Set once in installViews and reused by reload and by the row click handler.
     */
    private String player, server, mListURL;

    @Override
    public void installViews() {
        setContentView(R.layout.activity_all_list_ow);
        mTitleBar.setTitle(getString(R.string.report_today));
        // Assumes MyApplication.getUser_2() returns a user; the reads below would throw on null.
        User user = MyApplication.getUser_2();
        player = user.getPlayer();
        server = user.getServer();
        // Player and server are appended as given. Example: player "abc" and server "us" give the
        // constant followed by "abc&server=us".
        mListURL = OverwatchUrls.PLAYER_DAY_STATS_LIST_URL + player + "&server=" + server;
        // The adapter gets mReportList itself, because onSuccess refreshes by changing that list
        // and calling notifyDataSetChanged.
        mAdapter = new CommonAdapter<OwDailyReport>(mContext, mReportList, R.layout.item_changelog_ow) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, OwDailyReport item) {
                holder.setText(R.id.tv_date, item.getLocal_day());
                holder.setText(R.id.tv_desc, item.getGames_Played());
            }
        };
        ListView listView = (ListView) findViewById(R.id.lv_main);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, OwDailySummaryActivity.class);
                intent.putExtra("player", player);
                intent.putExtra("server", server);
                // The row's local day goes under "localTime", so the summary screen gets the same
                // day text this list shows.
                intent.putExtra("localTime", mReportList.get(position).getLocal_day());
                startActivity(intent);
            }
        });
        showLoadingView();
        ApiRequestClient.get(mContext, mListURL, null, btrh);
    }

    @Override
    public void reload() {
        showLoadingView();
        ApiRequestClient.get(mContext, mListURL, null, btrh);
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // When the content is an error response, nothing below runs, showNormalView included.
        if (!AppUtils.isResponseError(content, mContext)) {
            BaseObj baseObj = JSON.parseObject(content, BaseObj.class);
            if (baseObj != null && baseObj.isOk()) {
                // Clears before adding, so a reload replaces the rows instead of appending to
                // them.
                mReportList.clear();
                mReportList.addAll(JSON.parseArray(baseObj.getResult(), OwDailyReport.class));
                mAdapter.notifyDataSetChanged();
            }
            // Runs even when baseObj is not ok, leaving the previous rows in place.
            showNormalView();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        showReloadView(getString(R.string.network_error));
    }
}
