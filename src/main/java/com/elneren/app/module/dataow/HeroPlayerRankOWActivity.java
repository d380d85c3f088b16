/*
 * Shows the top players for one hero as a pull-to-refresh list, with a popup that filters by
 * server. installViews builds the list and its two header rows, then sends the first request.
 * onSuccess passes a matching response to UpdateDataTask, which parses it off the main thread into
 * mHeroPlayerRank; onGetHeroPlayerRankListCompleted then fills the title, the rows and the default
 * server. Choosing a server in the popup calls onFilterChanged, which stores the key in
 * mCurrentServer and sends a new request with it. Tapping a row opens that player's profile.
 */
package com.elneren.app.module.dataow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.dataow.bean.HeroAndTopPlayerOWObj;
import com.elneren.app.module.dataow.bean.HeroPlayerRankOWObj;
import com.elneren.app.module.dataow.bean.KeyDescOWObj;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.meow.PlayerMeActivityOW;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <b>相关图表——英雄排名</b>
 */
public class HeroPlayerRankOWActivity extends BaseActivity implements
        OnFilterChangedListener<KeyDescOWObj> {

    /**
     * Intent extra key: getIntent writes the hero id under it and installViews reads it back.
     */
    private static final String ARG_HERO_ID = "hero_id";

    private PullToRefreshListView lv_main;
    private String mHeroId;
    private TextView tv_server;

    /**
     * URL of the latest request; a late reply to an earlier URL (for example one without
     * "&server=") does not contain the newer URL, so onSuccess ignores it.
     */
    private String getHeroPlayerRankListURL;
    /**
     * Last parsed response: written on the background thread and read by the completion step,
     * onClick and the popup. It keeps its previous value when a response is not ok.
     */
    private HeroPlayerRankOWObj mHeroPlayerRank;

    private CommonAdapter<HeroAndTopPlayerOWObj> mHeroAndTopPlayerAdapter;
    /**
     * The adapter keeps this exact list, so new data is copied into it rather than assigned over
     * it.
     */
    private List<HeroAndTopPlayerOWObj> mHeroAndTopPlayerList = new ArrayList<>();

    /**
     * Starts with no key, so the first request has no server parameter and the first server in the
     * response becomes the default.
     */
    private KeyDescOWObj mCurrentServer = new KeyDescOWObj();

    private static final String FILTER_SERVER = "server";
    /**
     * onFilterChanged acts only while this equals FILTER_SERVER; it is set when the popup opens or
     * a default server is chosen.
     */
    private String currentFilter;
    /**
     * Built on the first showServerFilter call and reused after that.
     */
    private PopupWindow mServerFilterWindow;

    /**
     * Builds the intent that opens this screen for one hero; the id is sent as the hero query
     * parameter.
     */
    public static Intent getIntent(Context ctx,String heroId){
        Intent intent=new Intent(ctx,HeroPlayerRankOWActivity.class);
        intent.putExtra(ARG_HERO_ID,heroId);
        return intent;
    }

    @Override
    public void installViews() {
        setContentView(R.layout.activity_hero_player_rank_ow);
        // Read before the first request, because getHeroPlayerRankList appends it to the URL.
        mHeroId = getIntent().getStringExtra(ARG_HERO_ID);

        mTitleBar.setTitle("");

        lv_main = (PullToRefreshListView)findViewById(R.id.lv_main);

        // Two header rows, the filter menu and then the table header, are added as non-selectable
        // so they sit above the data rows.
        ViewGroup filter_menu = (ViewGroup)mInflater.inflate(
                R.layout.item_filter_one_ow, lv_main.getRefreshableView(),
                false);
        tv_server= (TextView) filter_menu.findViewById(R.id.tv_server);
        ViewGroup tableHeaderBinding=(ViewGroup)mInflater.inflate(
                R.layout.table_row_hero_rank_detail_header, lv_main.getRefreshableView(),
                false);
        View id_band=tableHeaderBinding.findViewById(R.id.hero_rank_detail_band);
        TextView band_title=(TextView)id_band.findViewById(R.id.tv_band_title);
        band_title.setText(getString(R.string.ranking_now));

        lv_main.getRefreshableView()
                .addHeaderView(filter_menu,null,false);
        lv_main.getRefreshableView()
                .addHeaderView(tableHeaderBinding,null,false);



        mHeroAndTopPlayerAdapter = new CommonAdapter<HeroAndTopPlayerOWObj>(this,
                mHeroAndTopPlayerList, R.layout.table_row_hero_rank_detail) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, HeroAndTopPlayerOWObj heroTopPlayer) {
                // Rank is the row's adapter position plus one, so the first player shows 1.
                holder.setText(R.id.id_rank, String.valueOf(holder.getPosition() + 1));
                ImageView iv_player = holder.getView(R.id.iv_player_img);
                if (heroTopPlayer.getPlayer_infoObj() != null) {
                    ImageUtils.displayImage(HeroPlayerRankOWActivity.this.mContext,heroTopPlayer.getPlayer_infoObj().getAvatar(),iv_player,
                            R.drawable.me_default_home);
                }else{
                    iv_player.setImageResource(R.drawable.me_default_home);
                }
                // The raw player field is set first and is replaced by the display name when
                // player info is present.
                holder.setText(R.id.id_player_name, heroTopPlayer.getPlayer());

                if (heroTopPlayer.getPlayer_infoObj() != null) {
                    holder.setText(R.id.id_player_name, heroTopPlayer.getPlayer_infoObj().getDisplay_name());
                }
                if (heroTopPlayer.getMmr() != null) {
                    holder.setText(R.id.tv_hero_mmr, heroTopPlayer.getMmr().getHero_mmr());

                }
            }
        };

        lv_main.getRefreshableView()
                .setAdapter(mHeroAndTopPlayerAdapter);
        lv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getHeroPlayerRankList();
            }
        });

        // Icon font for the label, so the glyph appended after the server name renders.
        tv_server.setTypeface(ImageAssets.loadIconFont(mContext));

        showLoadingView();
        getHeroPlayerRankList();
    }

    @Override
    public void registerEvents() {

        tv_server.setOnClickListener(this);
        lv_main.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // List positions include header rows, so index = position - 3 (position 3 is the
                // first player). Taps on headers or past the end do nothing.
                if (position - 3 < 0 || position - 3 >= mHeroAndTopPlayerList.size()) {
                    return;
                }
                Intent intent = new Intent(mContext, PlayerMeActivityOW.class);
                intent.putExtra("player", mHeroAndTopPlayerList.get(position - 3).getPlayer());
                intent.putExtra("server", mHeroAndTopPlayerList.get(position - 3).getServer());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_server:
                // The server popup opens only after a response that carried filters.
                if (mHeroPlayerRank != null && mHeroPlayerRank.getFilters() != null) {
                    showServerFilter();
                }
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    private void getHeroPlayerRankList(){
        // Query parameters are appended with a leading "&" and only when non-empty, e.g. hero "7"
        // and server "eu" give "...?&hero=7&server=eu".
        StringBuilder builder = new StringBuilder("http://api2.example/api/ow/hero/player_rank/?");

        if (!ValidationUtil.isEmpty(mHeroId)) {
            builder.append("&hero=").append(mHeroId);
        }
        if (!ValidationUtil.isEmpty(mCurrentServer.getKey())) {
            builder.append("&server=").append(mCurrentServer.getKey());
        }
        // onSuccess matches responses by checking that the url contains this stored URL, so it
        // must be assigned before the request is sent.
        getHeroPlayerRankListURL = builder.toString();

        ApiRequestClient.get(mContext,getHeroPlayerRankListURL,null,btrh);
    }

    /**
     * Runs on the main thread once parsing ends. It always clears the loading and refresh states;
     * title, rows and default server change only when a rank list was parsed.
     */
    private void onGetHeroPlayerRankListCompleted(){
        showNormalView();
        lv_main.onRefreshComplete();

        if (mHeroPlayerRank == null || mHeroPlayerRank.getPlayer_rankList() == null) {
            return;
        }


        mTitleBar.setTitle(mHeroPlayerRank.getHero_name());

        refreshHeroAndTopPlayerList(mHeroPlayerRank.getPlayer_rankList());

        if (mHeroPlayerRank.getFilters() != null) {

            ArrayList<KeyDescOWObj> servers = mHeroPlayerRank.getFilters().getServerList();

            // A default is picked only while no server key is set. Passing null as the button
            // makes onFilterChanged store the first server without sending a second request.
            if (ValidationUtil.isEmpty(mCurrentServer.getKey()) && servers != null && servers.size() > 0) {
                currentFilter = FILTER_SERVER;
                onFilterChanged(null, servers.get(0));

                tv_server.setText(mCurrentServer.getDesc() + " \uf0d7");
                tv_server.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_normal));
            }

        }

    }

    /**
     * Replaces the rows in place and tells the adapter to redraw them.
     */
    private void refreshHeroAndTopPlayerList(ArrayList<HeroAndTopPlayerOWObj> heroAndTopPlayerList){

        mHeroAndTopPlayerList.clear();
        mHeroAndTopPlayerList.addAll(heroAndTopPlayerList);

        mHeroAndTopPlayerAdapter.notifyDataSetChanged();

    }

    /**
     * Stores the chosen server's key and description and closes the popup. A new request is sent
     * only when a button is passed, not for the default chosen after loading.
     */
    @Override
    public void onFilterChanged(CompoundButton buttonView, KeyDescOWObj keyDesc) {
        if (FILTER_SERVER.equals(currentFilter)) {
            mCurrentServer.setKey(keyDesc.getKey());
            mCurrentServer.setDesc(keyDesc.getDesc());
            if (buttonView != null)
                getHeroPlayerRankList();
            hiddenServerFilter();
        }
    }


    /**
     * Builds the full-screen popup once, with a grid of servers that reports choices back to this
     * activity. It shows the popup under the label only if it is not already showing and the
     * activity is not finishing.
     */
    private void showServerFilter() {
        if (!mContext.isFinishing()) {
            if (mServerFilterWindow == null) {
                ViewGroup contentView = (ViewGroup) mInflater.inflate(
                        R.layout.filter_grid, null);
                GridView gv = (GridView) contentView
                        .findViewById(R.id.gv_filter);
                gv.setAdapter(new FilterOWAdapter(mContext,
                        mHeroPlayerRank.getFilters().getServerList(), this));

                mServerFilterWindow = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        true);
                // A tap on the popup's background outside the grid closes it.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hiddenServerFilter();
                    }
                });
                mServerFilterWindow.setTouchable(true);
                // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
                mServerFilterWindow.setBackgroundDrawable(new BitmapDrawable());

                // Every time the popup closes, the label gets back the plain server name, the
                // closed-state glyph and the normal background.
                mServerFilterWindow
                        .setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                tv_server.setText(mCurrentServer.getDesc()
                                        + " \uf0d7");
                                tv_server.setBackgroundColor(mContext
                                        .getResources().getColor(
                                                R.color.btn_white_color_normal));
                            }
                        });
            }
            // While open, the label shows the other glyph and the pressed color, and currentFilter
            // is set so a choice is applied to the server.
            if (!mServerFilterWindow.isShowing()) {
                mServerFilterWindow.showAsDropDown(tv_server);
                tv_server.setText(mCurrentServer.getDesc() + " \uf0d8");
                tv_server.setBackgroundColor(mContext.getResources().getColor(
                        R.color.btn_white_color_click));
                currentFilter = FILTER_SERVER;
            }
        }
    }

    /**
     * Closes the popup if it exists and the activity is not finishing; safe to call before the
     * popup was ever built.
     */
    private void hiddenServerFilter() {
        if (!mContext.isFinishing()) {
            if (mServerFilterWindow != null) {
                mServerFilterWindow.dismiss();
            }
        }
    }


    @Override
    public void reload() {
        showLoadingView();
        getHeroPlayerRankList();
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // Error responses show the reload view. Ok responses are parsed only if their URL matches
        // the latest request.
        if (!AppUtils.isErrorResponse(content, mContext)) {
            if (url.contains(getHeroPlayerRankListURL)) {
                new UpdateDataTask().execute(content);
            }
        } else {
            showReloadView(getString(R.string.network_error));
            lv_main.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        showReloadView(getString(R.string.network_error));
        lv_main.onRefreshComplete();
    }

    /**
     * Parses the response body into BaseObj and, if it is ok, its result into mHeroPlayerRank. The
     * return value is always null and unused; onPostExecute hands control to the completion step
     * on the main thread.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... params) {

            BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);

            if (baseObj != null && baseObj.isOk()) {

                mHeroPlayerRank = JSON.parseObject(baseObj.getResult(), HeroPlayerRankOWObj.class);
            }


            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] results) {
            super.onPostExecute(results);
            onGetHeroPlayerRankListCompleted();
        }
    }
}
