/*
 * Shows a paged, pull-to-refresh list of rooms that the user joined, or founded when the "myRoll"
 * argument is true. Pages come from the active-room endpoint with page_type=me, and mOffset and
 * mList carry the paging state between calls. Pulling down clears mList, resets mOffset and
 * requests the first page; pulling up requests the page at the current mOffset. Successful
 * responses for the room URL are parsed off the UI thread by RefreshAsyncTask. Back on the UI
 * thread, it appends the page only if it still matches mOffset, then pushes mList into the
 * adapter.
 */
package com.elneren.app.module.bet.roll;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.cache.ApiUrls;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.bet.base.BaseRollItemAdapter;
import com.elneren.app.module.bet.bean.roll.RoomEntity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间history
 */
public class RollHistoryFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Sent as the relate_type query value; myRoll selects one of them in installViews.
     */
    public final static String TYPE_JOINED="joined",TYPE_FOUNDED="founded";
    private BaseRollItemAdapter mAdapter;
    private PullToRefreshListView mPullListView;
    private List<RoomEntity> mList=new ArrayList<RoomEntity>();
    private boolean myRoll=false;
    /**
     * mOffset is the start index of the next page to request; each accepted page adds mLimit, so
     * requests go 0, 30, 60.
     */
    private int mOffset=0,mLimit=30;
    private String relateType=TYPE_JOINED;

    @Override
    public void installViews(View v) {
        setContentView(R.layout.fragment_roll_history);
        mPullListView = (PullToRefreshListView) v.findViewById(R.id.pullToRefresh).findViewById(R.id.listView);
        // Only inside RollHistoryActivity does the list get a 10dp top inset, with clipping off so
        // rows still draw into that padding while scrolling.
        if (getActivity() instanceof RollHistoryActivity){
            mPullListView.getRefreshableView().setClipChildren(false);
            mPullListView.getRefreshableView().setClipToPadding(false);
            mPullListView.getRefreshableView().setPadding(0,AppUtils.dpToPx(mContext,10.0f),0,0);
        }
        TextView emptyView = (TextView)v.findViewById(R.id.pullToRefresh).findViewById(R.id.tv_empty);
        emptyView.setText(mContext.getString(R.string.no_my_roll));
        mPullListView.setEmptyView(emptyView);
        // Without arguments myRoll stays false, so the list shows joined rooms.
        if(getArguments()!=null)
            myRoll=getArguments().getBoolean("myRoll",false);
        if (myRoll){
            relateType=TYPE_FOUNDED;
        }else{
            relateType=TYPE_JOINED;
        }
        mAdapter = new BaseRollItemAdapter(mContext);
        mPullListView.setAdapter(mAdapter);

        // BOTH enables pull-down (restart from the first page) and pull-up (next page).
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initHistoryList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshList();
            }
        });
        showLoadingView();
        initHistoryList();
    }

    /**
     * The list is cleared before the request, so old rows disappear from mList even if the request
     * later fails.
     */
    private void initHistoryList(){
        mList.clear();
        mOffset=0;
        refreshList();
    }
    private void refreshList(){
        final String url = ApiUrls.getAllActiveRollRoomUrl(mContext)+"&offset="+mOffset+"&limit="+mLimit+"&page_type=me&relate_type="+relateType;
        ApiRequestClient.get(mContext, url, null, btrh);
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if(!AppUtils.isErrorResponse(content,mContext)){
            // Matches on the base room URL, so the offset and filter query parts do not affect
            // dispatch.
            if(url.contains(ApiUrls.getAllActiveRollRoomUrl(mContext))){
                new RefreshAsyncTask().execute(content,url);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }
    private void refreshAdapter(){
        mAdapter.refreshAdapter((ArrayList<RoomEntity>) mList);
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public void onFailure(String url, int statusCode, String content) {
        // getString needs the fragment attached to an activity, so the reload view is only shown
        // while added.
        if (isAdded())
            showReloadView(getString(R.string.network_error));
        mPullListView.onRefreshComplete();
    }
    @Override
    public void reload() {
        initHistoryList();
        showLoadingView();
    }
    private class RefreshAsyncTask extends AsyncTask<String,Void,List<RoomEntity>>{
        private String mUrl;
        @Override
        protected List<RoomEntity> doInBackground(String... params) {
            // params[1] is the request URL, kept so onPostExecute can check which offset this page
            // was for.
            mUrl=params[1];
            BaseObj baseObj = JSON.parseObject(params[0],BaseObj.class);
            // A non-ok status returns null; onPostExecute then appends nothing but still ends the
            // refresh.
            if(baseObj.isOk()){
                List<RoomEntity> list = JSON.parseArray(baseObj.getResult(),RoomEntity.class);
                if(list!=null){
                    for(int i=0;i<list.size();i++){
                        list.get(i).parseAll();
                    }
                }else{
                    // A missing result array becomes an empty list, which still counts as an
                    // accepted page and advances mOffset.
                    list=new ArrayList<RoomEntity>();
                }
                return list;
            }
            return null;
        }
        @Override
        protected void onPostExecute(List<RoomEntity> list) {
            // Drops stale pages: if mOffset was reset to 0 while a request for offset 30 was in
            // flight, its URL lacks "&offset=0&", so nothing is appended. The trailing "&" keeps
            // "&offset=3" from matching "&offset=30".
            if(list!=null && mUrl.contains("&offset="+mOffset+"&")){
                mList.addAll(list);
                mOffset+=mLimit;
            }
            refreshAdapter();
            mAdapter.notifyDataSetChanged();
            mPullListView.onRefreshComplete();
            showNormalView();
        }
    }
}
