/*
 * Shows the user's store history records for one of two games, dota2 or csgo, in a pull-to-refresh
 * expandable list whose header carries a radio filter for choosing the game. The game comes from
 * the launching intent or, when that is empty, from GameTypeUtils. It is stored in
 * mCurrentGameType, which decides both which endpoint getUserTaskList calls and which responses
 * onSuccess accepts. An accepted response is parsed off the main thread by UpdateUserTaskListTask
 * into mStoreHistoryDetailListTmp, then onGetUserTaskListCompleted copies it into the list the
 * adapter holds. Pull-to-refresh, radio changes and reload all request again for the current game.
 */
package com.elneren.app.module.bet;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.bean.IdNameObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.bet.adapter.StoreHistoryAdapter;
import com.elneren.app.module.bet.bean.StoreHistoryDetailEntity;
import com.elneren.app.module.bet.bean.StoreHistoryListEntity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 兑换历史
 */
public class StoreHistoryActivity extends BaseActivity {

    private static final String ARG_GAME_TYPE = "game_type";

    private View emptyView;
    private PullToRefreshExpandableListView elv_main;
    private RadioGroup rg_filter;

    /**
     * Handed to the adapter at construction and cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the same list object.
     */
    private List<StoreHistoryDetailEntity> mStoreHistoryDetailList = new ArrayList<>();
    /**
     * Hand-off slot between the background parse and the UI update; null means the last accepted
     * response yielded no records.
     */
    private List<StoreHistoryDetailEntity> mStoreHistoryDetailListTmp;
    private StoreHistoryAdapter mStoreHistoryAdapter;
    /**
     * Its id is "dota2" or "csgo" once installViews runs; every request and every response check
     * reads it.
     */
    private IdNameObj mCurrentGameType = new IdNameObj();

    /**
     * Builds the launch intent; a null or empty gameType lets installViews pick one from
     * GameTypeUtils.
     */
    public static Intent getIntent(Context context, String gameType) {
        Intent intent = new Intent(context, StoreHistoryActivity.class);
        intent.putExtra(ARG_GAME_TYPE, gameType);
        return intent;
    }

    @Override
    public void installViews() {
        setContentView(R.layout.activity_store_history);
        String gameType = getIntent().getStringExtra(ARG_GAME_TYPE);
        // Other-game is tested before csgo; if neither applies, gameType stays empty and the
        // branch further down treats it as dota2.
        if (ValidationUtil.isEmpty(gameType)) {
            if (GameTypeUtils.isOtherGame(mContext)) {
                gameType = "dota2";
            } else if (GameTypeUtils.isCsgo(mContext)) {
                gameType = "csgo";
            }
        }

        mTitleBar.setTitle(getString(R.string.store_history));
        emptyView = findViewById(R.id.tv_empty_view);
        elv_main = (PullToRefreshExpandableListView)findViewById(R.id.elv_main);
        mStoreHistoryAdapter = new StoreHistoryAdapter(this, mStoreHistoryDetailList);

        // Inflated with the list as parent but not attached, so it gets list-suited layout params;
        // it is attached below through addHeaderView.
        View bandSelectorView = LayoutInflater.from(this).inflate(R.layout.band_selector, (ViewGroup)elv_main.getRefreshableView(), false);
        ((TextView)bandSelectorView.findViewById(R.id.tv_band_title1)).setText(getString(R.string.store_history));

        rg_filter = (RadioGroup)bandSelectorView.findViewById(R.id.rg_filter);
        ((RadioButton)bandSelectorView.findViewById(R.id.rb_1)).setText(getString(R.string.game_dota2));
        ((RadioButton)bandSelectorView.findViewById(R.id.rb_2)).setText(getString(R.string.game_csgo));
        ((RadioButton)bandSelectorView.findViewById(R.id.rb_3)).setVisibility(View.GONE);

        View headerView = LayoutInflater.from(this).inflate(R.layout.item_store_history_header, (ViewGroup)elv_main.getRefreshableView(), false);

        // Both headers are added before setAdapter and passed false for selectable, so taps on the
        // filter or the column header are not treated as list item clicks.
        elv_main.getRefreshableView().addHeaderView(bandSelectorView, null, false);
        elv_main.getRefreshableView().addHeaderView(headerView, null, false);
        elv_main.getRefreshableView().setAdapter(mStoreHistoryAdapter);
        elv_main.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        elv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                getUserTaskList();
            }
        });

        showLoadingView();
        // Any value other than "csgo", whether "dota2", the empty fallback or an unknown string,
        // selects dota2.
        if ("csgo".equals(gameType)) {
            mCurrentGameType.setId("csgo");
            mCurrentGameType.setName(getString(R.string.game_csgo));
            rg_filter.check(R.id.rb_2);
        } else {
            mCurrentGameType.setId("dota2");
            mCurrentGameType.setName(getString(R.string.game_dota2));
            rg_filter.check(R.id.rb_1);
        }
        getUserTaskList();
    }

    @Override
    public void registerEvents() {
        // Only rb_1 and rb_2 change the game; the hidden rb_3 and any other id fall to default and
        // do nothing.
        rg_filter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1: {
                        mCurrentGameType.setId("dota2");
                        mCurrentGameType.setName(getString(R.string.game_dota2));
                        getUserTaskList();
                    } break;
                    case R.id.rb_2: {
                        mCurrentGameType.setId("csgo");
                        mCurrentGameType.setName(getString(R.string.game_csgo));
                        getUserTaskList();
                    } break;
                    default: break;
                }
            }
        });
    }

    private class UpdateUserTaskListTask extends AsyncTask<String, Void, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... params) {
            // Reset first so a null, non-ok or unparseable response leaves null, which the
            // completion step turns into an empty list; for example, a bad response arriving while
            // 5 rows are shown clears all 5.
            mStoreHistoryDetailListTmp = null;
            BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);
            if (baseObj!=null && baseObj.isOk()) {
                StoreHistoryListEntity storeHistoryListEntity = JSON.parseObject(baseObj.getResult(), StoreHistoryListEntity.class);
                if (storeHistoryListEntity != null) {
                    mStoreHistoryDetailListTmp = storeHistoryListEntity.getStoreHistoryDetailEntityList();
                }
            }
            // The returned array is unused; the parsed list travels to onPostExecute through the
            // field instead.
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            onGetUserTaskListCompleted();
        }
    }

    private void getUserTaskList() {
        // Each game has its own endpoint; onSuccess matches the same two URLs.
        if ("dota2".equals(mCurrentGameType.getId())) {
            ApiRequestClient.get(mContext, "https://q.betting.example/api/bets/get_user_task_list/?", null, btrh);
        } else if ("csgo".equals(mCurrentGameType.getId())) {
            ApiRequestClient.get(mContext, "https://q.betting.example/api/bets/csgo_get_user_task_list/?", null, btrh);
        }
    }

    private void onGetUserTaskListCompleted() {
        showNormalView();
        elv_main.onRefreshComplete();
        // Clearing before copying makes a game switch replace the rows rather than append to them.
        mStoreHistoryDetailList.clear();
        if (mStoreHistoryDetailListTmp != null) {
            mStoreHistoryDetailList.addAll(mStoreHistoryDetailListTmp);
        }
        mStoreHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (!AppUtils.isResponseError(content, mContext)) {
            // A response is parsed only if its URL belongs to the game selected now; for example,
            // a dota2 reply arriving after the user switched to csgo is dropped, so it never
            // replaces the csgo rows.
            if (("dota2".equals(mCurrentGameType.getId()) && url.contains("https://q.betting.example/api/bets/get_user_task_list/?"))
                    || ("csgo".equals(mCurrentGameType.getId()) && url.contains("https://q.betting.example/api/bets/csgo_get_user_task_list/?"))) {
                new UpdateUserTaskListTask().execute(content);
            }
        } else {
            // On an error response the list keeps its current rows; only the loading and refresh
            // indicators are closed.
            showNormalView();
            elv_main.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        showReloadView(getString(R.string.network_error));
        elv_main.onRefreshComplete();
    }

    @Override
    public void reload() {
        // Requests again for whichever game is currently selected.
        super.reload();
        getUserTaskList();
    }
}
