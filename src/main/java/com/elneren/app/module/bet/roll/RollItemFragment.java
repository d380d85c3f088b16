/*
 * Home list of active rooms with two sort orders, by time and by people count, each keeping its
 * own list and offset. A header offers a sort selector plus search, history and create-room
 * entries. installViews loads the first page of both sorts. Pull-down restarts the selected sort,
 * and pull-up fetches its next page. onSuccess reads the sort and offset back out of the request
 * URL and hands them to RollAsyncTask. That task appends under the fragment's lock in the
 * background, then redisplays the selected sort. A broadcast received between onStart and onStop
 * restarts the selected sort, and creating a room shows a dialog with its id.
 */
package com.elneren.app.module.bet.roll;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.cache.ApiUrls;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.activities.ActivitiesFragment;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.bet.base.BaseRollItemAdapter;
import com.elneren.app.module.bet.bean.roll.RoomEntity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

public class RollItemFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener{
    /**
     * Request code for the create-room activity, checked in onActivityResult.
     */
    public final static int REQUEST_ROLL=10001;
    /**
     * Broadcast action that triggers a restart of the selected sort's list.
     */
    public final static String BROADCAST_RECIVER_ACTIONS="com.elneren.refreshRollList";
    /**
     * Sent as sort_type; onSuccess also uses them to tell which list a response belongs to.
     */
    public final static String SORT_HOT="people",SORT_TIME="time";
    private PullToRefreshListView mPullListView;
    private BaseRollItemAdapter mAdapter;
    private List<RoomEntity> mTimeList=new ArrayList<RoomEntity>();
    private List<RoomEntity> mHotList=new ArrayList<RoomEntity>();
    private View header;
    /**
     * Each offset is the start index of that sort's next page and grows by mLimit=30 per accepted
     * page.
     */
    private int mTimeOffset =0,mHotOffset=0,mLimit=30;
    private String sortType=SORT_TIME;
    /**
     * Registered in onStart and unregistered in onStop, so it only receives while the fragment is
     * started.
     */
    private RefreshBroadcastReciver mBroadcastReciver=new RefreshBroadcastReciver();

    @Override
    public void installViews(View v) {
        setContentView(R.layout.fragment_roll_item);
        mPullListView = (PullToRefreshListView) v.findViewById(R.id.pullToRefresh).findViewById(R.id.listView);
        // Nested in ActivitiesFragment the list gets a 10dp top inset; as a top-level fragment in
        // MainActivity the title bar icons are shown instead.
        if (getParentFragment() instanceof ActivitiesFragment){
            mPullListView.getRefreshableView().setClipChildren(false);
            mPullListView.getRefreshableView().setClipToPadding(false);
            mPullListView.getRefreshableView().setPadding(0,AppUtils.dpToPx(mContext, 10.0f),0,0);
        }else if (getParentFragment()==null&&getActivity() instanceof MainActivity){
            mTitleBar.showMaxIcon();
            mTitleBar.showUsericon();
        }
        mAdapter = new BaseRollItemAdapter(mContext);
        initHeader();
        // The header is added before setAdapter, which older ListView versions require.
        mPullListView.getRefreshableView().addHeaderView(header);
        mPullListView.setAdapter(mAdapter);
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refrehCurrentList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshRollList();
            }
        });
        showLoadingView();
        initRollList();
    }

    private void initHeader() {
        header = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_roll_header,null,false);
        RadioGroup rg = (RadioGroup) header.findViewById(R.id.selector).findViewById(R.id.selector_rg);
        // Selection changes go to onCheckedChanged, which only switches the displayed list.
        rg.setOnCheckedChangeListener(this);
        ((TextView)header.findViewById(R.id.selector_rb1)).setText(getFragmentString(R.string.roll_recently));
        ((TextView)header.findViewById(R.id.selector_rb2)).setText(getFragmentString(R.string.roll_valuable));
        header.findViewById(R.id.rl_search).setOnClickListener(this);
        header.findViewById(R.id.rl_rollHistory).setOnClickListener(this);
        header.findViewById(R.id.rl_creatRoom).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_search:
                mContext.startActivity(new Intent(mContext, RollSearchActivity.class));
                break;
            case R.id.rl_rollHistory:
                // History and create-room only open when AppUtils.isLoggedIn returns true.
                if (AppUtils.isLoggedIn(mContext))
                    mContext.startActivity(new Intent(mContext,RollHistoryActivity.class));
                break;
            case R.id.rl_creatRoom:
                if (AppUtils.isLoggedIn(mContext)){
                    // When nested, the parent fragment launches create-room with REQUEST_ROLL;
                    // otherwise this fragment does and receives the result in its own
                    // onActivityResult.
                    if (getParentFragment()!=null)
                        getParentFragment().startActivityForResult(new Intent(mContext, RollCreatRoomActivity.class),REQUEST_ROLL);
                    else
                        startActivityForResult(new Intent(mContext, RollCreatRoomActivity.class),REQUEST_ROLL);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("rollllllllllllll","1");
        // Only an OK result for REQUEST_ROLL is handled; its "json" extra is parsed as a BaseObj.
        if (requestCode==REQUEST_ROLL&& resultCode==Activity.RESULT_OK){
            String json = data.getStringExtra("json");
            Logger.debug("rollllllllllllll","2");
            final BaseObj baseObj = JSON.parseObject(json,BaseObj.class);
            if (baseObj.isOk()){
                String message = "";
                // The message stays empty unless the result holds a non-empty room_id, in which
                // case it reads the localized prefix followed by the id.
                if(!ValidationUtil.isEmpty(baseObj.getResult())){
                    String room_id = AppUtils.getResultField(baseObj.getResult(), "room_id");
                    if(!ValidationUtil.isEmpty(room_id))
                        message = getFragmentString(R.string.room_id_1) + room_id;
                }
                // The title is the server's msg and the second button label is empty; both
                // callbacks only dismiss.
                DialogManager.showCustomDialog(mContext, baseObj.getMsg(),
                        message, getFragmentString(R.string.confirm), "", new IDialogClickCallback() {
                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
            }
        }
    }
    private void refrehCurrentList(){
        // Locks the same monitor as the synchronized updataRollList, so a reset cannot interleave
        // with a background append.
        synchronized (this){
            if (sortType.equals(SORT_TIME)){
                mTimeOffset =0;
                mTimeList.clear();
            }else{
                mHotOffset=0;
                mHotList.clear();
            }
        }
        // Uses the field sortType, so only the selected sort is reloaded.
        refreshRollList();
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
    }

    private void initRollList(){
        synchronized (this){
            mTimeList.clear();
            mHotList.clear();
            mTimeOffset = 0;
            mHotOffset = 0;
        }
        // Both sorts are fetched up front so that switching the selector shows data without a new
        // request.
        refreshRollList(SORT_TIME);
        refreshRollList(SORT_HOT);
    }
    private void refreshRollList(){
        int offset = sortType.equals(SORT_TIME)?mTimeOffset:mHotOffset;
        final String url = ApiUrls.getAllActiveRollRoomUrl(mContext)+"&offset="+offset+"&limit="+mLimit+"&page_type=home&sort_type="+sortType;
        ApiRequestClient.get(mContext, url, null, btrh);
    }
    /**
     * The parameter shadows the field, so this loads a given sort regardless of which one is
     * selected.
     */
    private void refreshRollList(String sortType){
        int offset = sortType.equals(SORT_TIME)?mTimeOffset:mHotOffset;
        final String url = ApiUrls.getAllActiveRollRoomUrl(mContext)+"&offset="+offset+"&limit="+mLimit+"&page_type=home&sort_type="+sortType;
        ApiRequestClient.get(mContext, url, null, btrh);
    }
    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if(!AppUtils.isErrorResponse(content,mContext)){
            // Takes the text between "&offset=" (8 characters) and "&limit="; for
            // "...&offset=30&limit=30..." that gives "30".
            String offset = url.substring(url.lastIndexOf("&offset=")+8, url.lastIndexOf("&limit="));
            if(url.contains("&sort_type="+SORT_TIME)){
                new RollAsyncTask().execute(content,SORT_TIME,offset);
            }else if (url.contains("&sort_type="+SORT_HOT)){
                new RollAsyncTask().execute(content,SORT_HOT,offset);
            }
            // Every non-error response is saved here, whichever sort it belongs to.
            AppUtils.saveResponse(content);
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // Any failure shows the reload view, and reload() restarts both sorts.
        showReloadView(getFragmentString(R.string.network_error));
        mPullListView.onRefreshComplete();
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId==R.id.selector_rb1){
            sortType=SORT_TIME;
        }else {
            sortType=SORT_HOT;
        }
        // Switching sorts only swaps which list the adapter shows; no request is made.
        refreshAdapter();
    }
    private void refreshAdapter(){
        if (sortType.equals(SORT_TIME))
            mAdapter.refreshAdapter((ArrayList<RoomEntity>)mTimeList);
        else
            mAdapter.refreshAdapter((ArrayList<RoomEntity>)mHotList);
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Runs on the AsyncTask background thread; params are content, sort and the offset taken from
     * the URL.
     */
    private synchronized void updataRollList(String... params){
        // Discards stale pages: after a reset to 0, a late page for offset 30 fails this check (30
        // ≠ 0) and changes nothing.
        if (Integer.parseInt(params[2])!=(params[1].equals(SORT_TIME)?mTimeOffset:mHotOffset))
            return;
        BaseObj baseObj = JSON.parseObject(params[0],BaseObj.class);
        // A non-ok status leaves both the list and the offset unchanged.
        if(baseObj.isOk()){
            List<RoomEntity> list = JSON.parseArray(baseObj.getResult(),RoomEntity.class);
            if(list!=null){
                for(int i=0;i<list.size();i++){
                    list.get(i).parseAll();
                }
            }
            if (params[1].equals(SORT_TIME)){
                if(list!=null)
                    mTimeList.addAll(list);
                // The offset advances by mLimit whenever the status is ok and the page matches the
                // current offset, even when the result array is null.
                mTimeOffset +=mLimit;
            }else{
                if(list!=null)
                    mHotList.addAll(list);
                mHotOffset+=mLimit;
            }
        }
    }
    @Override
    public void reload() {
        initRollList();
        showLoadingView();
    }
    private class RollAsyncTask extends AsyncTask<String,Void,Void>{
        @Override
        protected Void doInBackground(String... params) {
            updataRollList(params);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Redisplays the selected sort even when the page belonged to the other one.
            refreshAdapter();
            mPullListView.onRefreshComplete();
            showNormalView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_RECIVER_ACTIONS);
        mContext.registerReceiver(mBroadcastReciver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        mContext.unregisterReceiver(mBroadcastReciver);
    }

    private class RefreshBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String recieverAction = intent.getAction();
            Logger.debug("refreshroll", "1");
            // A matching action resets the selected sort to offset 0 and reloads its first page.
            if(recieverAction.equals(BROADCAST_RECIVER_ACTIONS)){
                Logger.debug("refreshroll","2");
                    refrehCurrentList();
            }
        }
    }
}
