/*
 * Shows a list of hero ranking entries. installViews sets the layout, shows a loading view,
 * attaches a HeroRankListAdapter with the win-rate flag off and starts a GET request for the
 * rankings. onSuccess either stops at a response error or hands the text to a background task.
 * That task stores the parsed list in mRankInfoList and passes it to the adapter on the main
 * thread.
 */
package com.elneren.app.module.herorank;

import android.os.AsyncTask;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.MatchPlayerInfoObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class HeroRankMostUsedFragment extends BaseActivity {
    private ListView mListView;
    private ArrayList<MatchPlayerInfoObj> mRankInfoList = new ArrayList<MatchPlayerInfoObj>();
    private HeroRankListAdapter mAdapter;

    @Override
    public void installViews() {
        setContentView(R.layout.fragment_all_hero_info_most_used);
        // The loading view stays until UpdateDataTask posts the parsed list or an error response arrives.
        showLoadingView();
        mListView = (ListView) findViewById(R.id.lv_fragment_all_hero_info_most_used);
        mAdapter = new HeroRankListAdapter(mContext, false);
        mListView.setAdapter(mAdapter);
        ApiRequestClient.get(mContext, "http://api2.app.example/api/hero/rankings/?", null, btrh);
    }

    @Override
    public void onSuccess(String url, int requestFlag, String responseStr) {
        if (AppUtils.handleResponseError(responseStr, mContext)) {
            showNormalView();
            return;
        }
        new UpdateDataTask().execute(responseStr);
    }

    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
            BaseObj result = JSON.parseObject(params[0], BaseObj.class);
            if (result != null && result.isOk()) {
                mRankInfoList = (ArrayList<MatchPlayerInfoObj>) JSON.parseArray(result.getResult(), MatchPlayerInfoObj.class);
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] params) {
            super.onPostExecute(params);
            showNormalView();
            // refreshList ignores a null list, so in that case the rows shown before remain.
            mAdapter.refreshList(mRankInfoList);
        }
    }
}
