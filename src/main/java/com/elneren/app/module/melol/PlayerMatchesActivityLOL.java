/*
 * Shows one player's match history as a paged list that can be pulled in either direction and
 * filtered. installViews reads the area, player and optional hero ids from the intent, builds the
 * first query and sends it. The pull-down, pull-up and filter handlers rebuild the same query with
 * a new offset or type and reuse the shared callback btrh. onSuccess passes each reply to
 * UpdateDataTask, which parses it off the UI thread and either replaces or extends matchesList.
 * mOffset is shared by all of these: it moves forward before a page is requested and steps back
 * when a reply fails.
 */
package com.elneren.app.module.melol;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.matchlol.MatchActivityLOL;
import com.elneren.app.module.melol.Objs.MatchesObjLOL;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class PlayerMatchesActivityLOL extends BaseActivity {
    private PullToRefreshListView listview_matches;
    private ArrayList<MatchesObjLOL> matchesList;
    /**
     * Start index of the page most recently requested. It is 0 for a first load, a refresh or a
     * filter change, and grows by mLimit for each pull-up.
     */
    private int mOffset;
    /**
     * Page size, sent as the query's limit and used as the offset step; it is fixed at 30 in the
     * constructor.
     */
    private int mLimit;
    /**
     * Last query built. Each request handler rebuilds it in full from the current ids, offset and
     * type.
     */
    private String httpRequest;
    private MatchesListAdapterLOL mMatchesListAdapter;
    private String areaID;
    private String UID;
    private String heroID;
    private RadioButton filter_all;
    private RadioButton filter_ranked;
    private RadioButton filter_normal;
    private RadioGroup rg_filter;
    /**
     * Query suffix chosen by the radio filter. Its default matches the filter_all button, so the
     * first load asks for every match type.
     */
    private String type;

    public PlayerMatchesActivityLOL(){
        matchesList = new ArrayList<>();
        mLimit = 30;
        areaID = "";
        UID = "";
        heroID = "";
        type = "&type=all";
    }

    @Override
    public void installViews() {
        // A missing "heroid" extra leaves heroID null, and TextUtils.isEmpty treats null as empty,
        // so the query is then sent without a hero filter.
        areaID = getIntent().getExtras().getString("areaID");
        UID = getIntent().getExtras().getString("UID");
        heroID = getIntent().getExtras().getString("heroid");
        mTitleBar.setTitle(getString(R.string.match_stats));
        setContentView(R.layout.activity_player_matches_lol);
        //设置列表头部标题
        View band1 = findViewById(R.id.band1);
        TextView band_1 = (TextView) band1.findViewById(R.id.tv_band_title);
        band_1.setText(getString(R.string.recent_game));
        //筛选控件找到
        filter_all = (RadioButton) findViewById(R.id.filter_all);
        filter_ranked = (RadioButton) findViewById(R.id.filter_ranked);
        filter_normal = (RadioButton)findViewById(R.id.filter_normal);
        rg_filter = (RadioGroup) findViewById(R.id.rg_filter);
        listview_matches = (PullToRefreshListView) findViewById(R.id.listview_matches);
        mMatchesListAdapter = new MatchesListAdapterLOL(mContext);
        listview_matches.getRefreshableView().setAdapter(mMatchesListAdapter);
        listview_matches.setMode(PullToRefreshBase.Mode.BOTH);
        // The list and offset are reset before the first request so that UpdateDataTask takes the
        // clear-and-replace path.
        matchesList.clear();
        mOffset = 0;

        //构造请求串
        if (TextUtils.isEmpty(heroID)) {
            // With areaID "1", UID "42" and no hero, the query ends
            // "?area_id=1&uid=42&offset=0&limit=30&type=all"; with a hero, "&hero_id=" goes before
            // the type suffix.
            httpRequest = String.format("http://api.matchdata.example/ajax/player/matches/?area_id=%s&uid=%s&offset=%d&limit=%d",areaID,UID,mOffset, mLimit) + type;
        } else {
            httpRequest = String.format("http://api.matchdata.example/ajax/player/matches/?area_id=%s&uid=%s&offset=%d&limit=%d", areaID,UID,mOffset, mLimit)+ "&hero_id=" + heroID + type;
        }
        ApiRequestClient.get(mContext, httpRequest, null, btrh);
    }

    @Override
    public void registerEvents() {
        listview_matches.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down asks for the first page again, and offset 0 makes UpdateDataTask clear
                // the old rows instead of adding to them.
                mOffset = 0;
                if (TextUtils.isEmpty(heroID)) {
                    httpRequest = String.format("http://api.matchdata.example/ajax/player/matches/?area_id=%s&uid=%s&offset=%d&limit=%d", areaID,UID,mOffset, mLimit) + type;
                } else {
                    httpRequest = String.format("http://api.matchdata.example/ajax/player/matches/?area_id=%s&uid=%s&offset=%d&limit=%d", areaID,UID,mOffset, mLimit) + "&hero_id=" + heroID + type;
                }
                ApiRequestClient.get(mContext, httpRequest, null, btrh);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset moves forward before the request, so pages run 0, 30, 60 and so on.
                // If the request fails, onSuccess or UpdateDataTask moves it back one step.
                mOffset = mOffset + mLimit;
                if (TextUtils.isEmpty(heroID)) {
                    httpRequest = String.format("http://api.matchdata.example/ajax/player/matches/?area_id=%s&uid=%s&offset=%d&limit=%d", areaID, UID, mOffset, mLimit) + type;
                } else {
                    httpRequest = String.format("http://api.matchdata.example/ajax/player/matches/?area_id=%s&uid=%s&offset=%d&limit=%d", areaID, UID, mOffset, mLimit) + "&hero_id=" + heroID + type;
                }
                ApiRequestClient.get(mContext, httpRequest, null, btrh);
            }
        });
        listview_matches.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, MatchActivityLOL.class);
                // The -1 maps the reported position back to an index in matchesList, whose first
                // entry is reported here at position 1. The area id goes along with the game id so
                // the match screen can query the same area.
                intent.putExtra("gameid", matchesList.get(position - 1).getGame_id());
                intent.putExtra("areaID", areaID);
                mContext.startActivity(intent);
            }
        });
        rg_filter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case stores the query suffix and highlights the chosen button in white
                // while the others turn text_02. An unknown id keeps the old type but still
                // reloads.
                switch (checkedId) {
                    case R.id.filter_all:
                        type = "&type=all";
                        filter_all.setTextColor(getResources().getColor(R.color.white));
                        filter_ranked.setTextColor(getResources().getColor(R.color.text_02));
                        filter_normal.setTextColor(getResources().getColor(R.color.text_02));
                        break;
                    case R.id.filter_ranked:
                        type = "&type=rank";
                        filter_all.setTextColor(getResources().getColor(R.color.text_02));
                        filter_ranked.setTextColor(getResources().getColor(R.color.white));
                        filter_normal.setTextColor(getResources().getColor(R.color.text_02));
                        break;
                    case R.id.filter_normal:
                        type = "&type=normal";
                        filter_all.setTextColor(getResources().getColor(R.color.text_02));
                        filter_ranked.setTextColor(getResources().getColor(R.color.text_02));
                        filter_normal.setTextColor(getResources().getColor(R.color.white));
                        break;
                    default:
                        break;
                }

                // Changing the filter restarts at offset 0 so the new results replace the list.
                // Any hero filter from the intent is kept.
                mOffset = 0;
                if (TextUtils.isEmpty(heroID)) {
                    httpRequest = String.format("http://api.matchdata.example/ajax/player/matches/?area_id=%s&uid=%s&offset=%d&limit=%d", areaID, UID, mOffset, mLimit) + type;
                } else {
                    httpRequest = String.format("http://api.matchdata.example/ajax/player/matches/?area_id=%s&uid=%s&offset=%d&limit=%d", areaID, UID, mOffset, mLimit) + "&hero_id=" + heroID + type;
                }

                ApiRequestClient.get(mContext, httpRequest, null, btrh);
            }
        });
    }

    @Override
    public void onSuccess(String rootCode, int statusCode, String content) {
        if(AppUtils.isResponseError(content, mContext)){
            mOffset = Math.max(0, mOffset - mLimit);
            listview_matches.onRefreshComplete();
            return;
        }
        UpdateDataTask update = new UpdateDataTask();
        update.execute(content);
    }

    /**
     * Parses the reply on a background thread, then updates the list and the adapter on the UI
     * thread.
     */
    private class UpdateDataTask extends AsyncTask<String,String,String>{
        @Override
        protected synchronized String doInBackground(String... params) {
            BaseObj bObj = JSON.parseObject(params[0],BaseObj.class);
            // A page is used only when the wrapper parses, reports ok and has a non-empty result.
            // In any other case the offset is moved back, as in onSuccess.
            if(bObj != null && bObj.isOk() && !TextUtils.isEmpty(bObj.getResult())) {
                ArrayList<MatchesObjLOL> tempList = (ArrayList<MatchesObjLOL>) JSON.parseArray(bObj.getResult(), MatchesObjLOL.class);
                // Offset 0 means a first load, a refresh or a filter change, so earlier rows are
                // dropped. A later page is added after the existing rows.
                if(mOffset == 0) {
                    matchesList.clear();
                }
                for(int i=0;i<tempList.size();i++) {
                    matchesList.add(tempList.get(i));
                }
            } else {
                mOffset = Math.max(0, mOffset - mLimit);
            }
            return null;
        }
        @Override
        protected synchronized void onPostExecute(String result) {
            showNormalView();
            mMatchesListAdapter.refreshList(matchesList);
            listview_matches.onRefreshComplete();
            super.onPostExecute(result);
        }
    }
}
