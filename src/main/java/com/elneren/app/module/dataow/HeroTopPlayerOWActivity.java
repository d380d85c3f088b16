/*
 * Shows a pull-to-refresh list of the top player for each hero from one fixed request.
 * UpdateDataTask parses the response off the main thread into mHeroAndTopPlayerListFromNet.
 * onGetHeroTopPlayerListCompleted then copies that list into the adapter's list on the main
 * thread. Tapping a row opens HeroPlayerRankOWActivity for that row's hero.
 */
package com.elneren.app.module.dataow;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.dataow.bean.HeroAndTopPlayerOWObj;
import com.elneren.app.module.dataow.bean.HerosTopPlayerOWObj;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>相关图表—— 英雄最佳玩家</b>
 */
public class HeroTopPlayerOWActivity extends BaseActivity {

    private PullToRefreshListView lv_main;
    private String getHeroTopPlayerListURL;

    private CommonAdapter<HeroAndTopPlayerOWObj> mHeroAndTopPlayerAdapter;
    /**
     * Parsed result, written on the background thread; it keeps the last good list when a response
     * yields none.
     */
    private List<HeroAndTopPlayerOWObj> mHeroAndTopPlayerListFromNet = new ArrayList<>();
    /**
     * The adapter keeps this exact list; the completion step copies data into it.
     */
    private List<HeroAndTopPlayerOWObj> mHeroAndTopPlayerList = new ArrayList<>();


    public static Intent getIntent(Context ctx){
        return new Intent(ctx,HeroTopPlayerOWActivity.class);
    }


    @Override
    public void installViews(){
        setContentView(R.layout.activity_hero_top_player_ow);
        mTitleBar.setTitle(getString(R.string.hero_rank));

        lv_main = (PullToRefreshListView)findViewById(R.id.lv_main);
        // Two non-selectable header rows, a band titled with the current ranking and a column
        // header, sit above the data rows.
        ViewGroup band_hero_top_player = (ViewGroup)mInflater.inflate(
                R.layout.band, lv_main.getRefreshableView(),
                false);
        ViewGroup hero_top_player_header = (ViewGroup)mInflater.inflate(
                R.layout.item_hero_top_player_ow_header, lv_main.getRefreshableView(),
                false);
        TextView tv_band = (TextView)band_hero_top_player.findViewById(R.id.tv_band_title);
        tv_band.setText(getString(R.string.ranking_now));

        lv_main.getRefreshableView()
                .addHeaderView(band_hero_top_player,null,false);
        lv_main.getRefreshableView()
                .addHeaderView(hero_top_player_header,null,false);

        mHeroAndTopPlayerAdapter = new CommonAdapter<HeroAndTopPlayerOWObj>(this,
                mHeroAndTopPlayerList, R.layout.item_hero_top_player_ow) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, HeroAndTopPlayerOWObj heroTopPlayer) {

                ImageView iv_hero = holder.getView(R.id.iv_hero_img);
                // The hero image is loaded from app assets using the row's hero key.
                ImageUtils.setAssetImage(HeroTopPlayerOWActivity.this.mContext, iv_hero, heroTopPlayer.getHero());


                holder.setText(R.id.tv_hero_name, heroTopPlayer.getHero_name());
                // Shows the raw player field, replaced by the display name when player info
                // exists.
                holder.setText(R.id.tv_player_name, heroTopPlayer.getPlayer());

                if(heroTopPlayer.getPlayer_infoObj() != null) {
                    holder.setText(R.id.tv_player_name, "" + heroTopPlayer.getPlayer_infoObj().getDisplay_name());
                }

            }
        };

        lv_main.getRefreshableView()
                .setAdapter(mHeroAndTopPlayerAdapter);
        lv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getHeroTopPlayerList();
            }
        });

        showLoadingView();
        getHeroTopPlayerList();

    }


    @Override
    public void registerEvents() {
        lv_main.getRefreshableView().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        int realPosition = position - 3; //3 is count of header
                        if (realPosition < 0 || realPosition >= mHeroAndTopPlayerList.size()){
                            return;
                        }
                        // Converts the row's hero key into the id that HeroPlayerRankOWActivity
                        // sends as its hero parameter.
                        String heroId = AppUtils.getOWHeroId(mHeroAndTopPlayerList.get(realPosition).getHero());
                        mContext.startActivity(HeroPlayerRankOWActivity.getIntent(mContext,heroId));
                    }
                }
        );
    }

    /**
     * The URL never changes, so onSuccess's contains check accepts every reply to this screen's
     * request.
     */
    private void getHeroTopPlayerList(){
        getHeroTopPlayerListURL = "http://api2.example/api/ow/hero/top_player/?";

        ApiRequestClient.get(mContext,getHeroTopPlayerListURL,null,btrh);
    }

    private void onGetHeroTopPlayerListCompleted(){
        showNormalView();
        lv_main.onRefreshComplete();
        // If the response gave no rows, the rows already shown stay as they are.
        if(mHeroAndTopPlayerListFromNet == null ||mHeroAndTopPlayerListFromNet.isEmpty()){
            return;
        }
        mHeroAndTopPlayerList.clear();
        mHeroAndTopPlayerList.addAll(mHeroAndTopPlayerListFromNet);
        mHeroAndTopPlayerAdapter.notifyDataSetChanged();
    }

    @Override
    public void reload() {
        showLoadingView();
        getHeroTopPlayerList();
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (!AppUtils.isErrorResponse(content, mContext)) {
            if (url.contains(getHeroTopPlayerListURL)) {
                new UpdateDataTask().execute(content);
            }
        } else {
            // An error response skips parsing and runs the completion step, which shows the normal
            // view with the last loaded rows.
            onGetHeroTopPlayerListCompleted();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        showReloadView(getString(R.string.network_error));
        lv_main.onRefreshComplete();
    }

    /**
     * Parses BaseObj and then the hero/top-player result. The list replaces
     * mHeroAndTopPlayerListFromNet only when parsing succeeds; the completion step always runs
     * afterwards on the main thread.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... params) {

            BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);

            if (baseObj != null && baseObj.isOk()) {

                HerosTopPlayerOWObj heroTopPlayerObj = JSON.parseObject(baseObj.getResult(), HerosTopPlayerOWObj.class);

                if (heroTopPlayerObj != null) {
                    mHeroAndTopPlayerListFromNet = heroTopPlayerObj.getHeros_top_playerList();
                }

            }

            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] results) {
            super.onPostExecute(results);
            onGetHeroTopPlayerListCompleted();
        }
    }
}
