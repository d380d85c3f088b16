/*
 * Runs an Android screen that looks up roll rooms by the id typed into a search field. Tapping the
 * search button URL-encodes the text and posts it to a handler after 100 ms. That handler cancels
 * earlier requests and issues a GET carrying page_type=search and room_id. onSuccess hands the
 * body to an AsyncTask, which parses the rooms off the main thread and fills the list adapter.
 * Errors, failures or an empty list show a no-result panel naming the id read back from the
 * request URL, while a second handler pulses three dots for as long as the searching flag stays
 * true.
 */
package com.elneren.app.module.bet.roll;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.cache.ApiUrls;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.bet.base.BaseRollItemAdapter;
import com.elneren.app.module.bet.bean.roll.RoomEntity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

public class RollSearchActivity extends BaseActivity implements TextWatcher {

    private View             rl_clear;
    private View             iv_search;
    private EditText         et_input;
    private ListView         mListView;
    private BaseRollItemAdapter mAdapter;
    private View             ll_noResult;
    private TextView         tv_noSearch;
    private View             ll_searching;
    private View             iv_searching;
    private View             iv_point1;
    private View             iv_point2;
    private View             iv_point3;
    /**
     * Encoded query last delivered by handler; refreshList reads it to build the request URL.
     */
    private String           roomId;
    /**
     * Id taken from the URL of the last successful search response, shown by onPostExecute when
     * that search finds no rooms.
     */
    private String           responseRoomId;

    /**
     * Receives the delayed query from request; an empty id is ignored, otherwise requests tied to
     * mContext are cancelled first so an older search cannot finish after the new one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            roomId = (String) msg.obj;
            if (!AppUtils.isEmpty(roomId)) {
                ApiRequestClient.cancelRequest(mContext);
                refreshList();
            }
        }
    };

    /**
     * Gates the dot loop: the show*View methods set it, and once it is false the handler stops
     * posting its next tick.
     */
    private boolean searching = false;
    // Cycles the three "searching" dots while a search is running
    private Handler mSearhHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (searching) {
                // Each tick reveals the first hidden dot in order, and the tick after all three
                // are visible hides them again, so one cycle is four ticks of 300 ms each, 1.2 s.
                if (iv_point1.getVisibility() == View.INVISIBLE) {
                    startVisiableAnimation(iv_point1);
                } else if (iv_point2.getVisibility() == View.INVISIBLE) {
                    startVisiableAnimation(iv_point2);
                } else if (iv_point3.getVisibility() == View.INVISIBLE) {
                    startVisiableAnimation(iv_point3);
                } else {
                    iv_point1.setVisibility(View.INVISIBLE);
                    iv_point2.setVisibility(View.INVISIBLE);
                    iv_point3.setVisibility(View.INVISIBLE);
                }
                sendEmptyMessageDelayed(1, 300);
            }
        }
    };

    /**
     * Makes the view visible and fades it from alpha 0 to 1 over 250 ms, which ends before the
     * next 300 ms tick shows the following dot.
     */
    private void startVisiableAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        final Animation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(250);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(fadeInAnimation);
    }

    @Override
    public void installViews(){
        super.installViews();
        setContentView(R.layout.activity_roll_search);

        mListView = (ListView) findViewById(R.id.search_list);
        mAdapter = new BaseRollItemAdapter(mContext);
        mListView.setAdapter(mAdapter);
        rl_clear = findViewById(R.id.rl_clear);

        iv_search = findViewById(R.id.iv_search);

        iv_search.setOnClickListener(this);
        rl_clear.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);

        et_input = (EditText) findViewById(R.id.et_search_query);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_input.addTextChangedListener(this);
        ll_noResult = findViewById(R.id.ll_no_result);
        ll_searching = findViewById(R.id.ll_searching);
        iv_searching = findViewById(R.id.iv_searching);
        tv_noSearch = (TextView) findViewById(R.id.tv_no_resault);
        iv_point1 = findViewById(R.id.iv_point1);
        iv_point2 = findViewById(R.id.iv_point2);
        iv_point3 = findViewById(R.id.iv_point3);
    }

    /**
     * Removing pending message 1 before sending a new one keeps a second call from starting a
     * parallel dot loop that would tick twice as fast.
     */
    public void showSearchingView(){
        searching = true;
        mSearhHandler.removeMessages(1);
        mSearhHandler.sendEmptyMessage(1);
        mListView.setVisibility(View.GONE);
        ll_noResult.setVisibility(View.GONE);
        ll_searching.setVisibility(View.VISIBLE);
    }

    /**
     * The id passed in comes from the request URL, so it is shown in its URL-encoded form.
     */
    public void showNoResultView(String resault){
        searching = false;
        mListView.setVisibility(View.GONE);
        ll_searching.setVisibility(View.GONE);
        ll_noResult.setVisibility(View.VISIBLE);
        tv_noSearch.setText(String.format(mContext.getString(R.string.search_noresult),resault));
    }

    public void showResultView(){
        searching = false;
        mListView.setVisibility(View.VISIBLE);
        ll_noResult.setVisibility(View.GONE);
        ll_searching.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_clear:
                et_input.setText("");
                break;
            case R.id.iv_search:
                if(!ValidationUtil.isEmpty(et_input.getText().toString())){
                    request(et_input.getText().toString());
                    showSearchingView();
                }
                AppUtils.hideKeyboard(this);
                break;
            case R.id.cancel:
                mContext.finish();
                break;
            default:
                break;
        }
    }

    private void refreshList() {
        // The room id is appended as a query parameter, and getIdFromUrl later reads it back out
        // of the response URL by the same "&room_id=" marker.
        String getAllActiveRollRoomUrl = ApiUrls.getAllActiveRollRoomUrl(mContext) + "&page_type=search&room_id=" + roomId;
        ApiRequestClient.get(mContext, getAllActiveRollRoomUrl, null, btrh);
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (!(AppUtils.isResponseError(content, mContext))) {
            if (url.contains(ApiUrls.getAllActiveRollRoomUrl(mContext))) {
                new refreshTask().execute(content);
                if(url.contains("&room_id="))
                    responseRoomId = getIdFromUrl(url);
            }
        } else if(url.contains("&room_id=")) {
            showNoResultView(getIdFromUrl(url));
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        if(url.contains("&room_id="))
            showNoResultView(getIdFromUrl(url));
    }

    @NonNull
    private String getIdFromUrl(String url){
        String id = "";
        int start = url.indexOf("&room_id=");
        int end = url.indexOf("&",start + 1);
        if (end < 0) end = url.length();
        if(start+9 >= 0 && end <=  url.length()){
            id = url.substring(start+9,end);
        }
        return id;
    }

    /**
     * Parses the response body off the main thread and calls parseAll on each room. The result
     * stays null when the body is not marked ok.
     */
    private class refreshTask extends AsyncTask<String, Void, List<RoomEntity>> {
        @Override
        protected List<RoomEntity> doInBackground(String... params) {

            BaseObj res = JSON.parseObject(params[0], BaseObj.class);
            List<RoomEntity> betTopics = null;
            if (res.isOk()) {
                betTopics = JSON.parseArray(res.getResult(), RoomEntity.class);
                if(betTopics != null) {
                    for (int i = 0; i < betTopics.size(); i++) {
                        RoomEntity bean = betTopics.get(i);
                        bean.parseAll();

                    }
                }
            }
            return betTopics;
        }

        @Override
        protected void onPostExecute(List<RoomEntity> result) {
            if(result == null || result.size() == 0){
                showNoResultView(responseRoomId);
            }else{
                showResultView();
            }
            mAdapter.refreshAdapter((ArrayList<RoomEntity>) result);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        searching = false;
        mSearhHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Removing pending messages before posting means that when calls come within 100 ms, only the
     * last query is sent. An empty query just cancels the pending one and hides the clear button.
     */
    private void request(String query) {
        if (query.length() > 0) {
            rl_clear.setVisibility(View.VISIBLE);
            handler.removeCallbacksAndMessages(null);
            Message msg = handler.obtainMessage();
            msg.obj = AppUtils.urlEncode("" + query);
            handler.sendMessageDelayed(msg, 100);
        } else {
            handler.removeCallbacksAndMessages(null);
            rl_clear.setVisibility(View.INVISIBLE);
        }
    }
}
