/*
 * Shows a paged, pull-to-refresh list of videos, optionally filtered to one player by a dm_link
 * value, with a grid of players as the filter. installViews sends the first request for the player
 * passed in the "dm" extra. Pull-down, filter taps, reload and the refresh broadcast all rebuild
 * the request URL from mOffSet, mLimit, the current game type and dName. Video-list responses go
 * through UpdateDataTask, which appends the page to mVideoObjList, advances mOffSet and refreshes
 * the adapter. Tapping a video either opens a play/download dialog, whose callbacks read mLink, or
 * opens the web page directly for h5 items.
 */
package com.elneren.app.module.video;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.app.download.DownloadTask2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.bean.DotaPlayerObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.live.WebViewActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.video.VideoActivity;
import com.maxplus.maxplus.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends BaseActivity implements IDialogClickCallback{

    private String mUrlInfo;
    private String mLink;
    private String mUser_Agent;
    private String mReferer;

    private PullToRefreshListView mVideoListView;
    private VideoListAdapter mVideoListAdapter;
    private ArrayList<VideoObj> mVideoObjList;
    private ArrayList<VideoObj> mNewVideos;
    /**
     * The offset of the next page to request. It starts at 0, grows by mLimit after each page that
     * parses without error, and goes back to 0 on pull-down, on a filter change and on the refresh
     * broadcast.
     */
    private int mOffSet=0;
    /**
     * Page size. With 30, successive pulls request offsets 0, 30, 60 and so on.
     */
    private final int mLimit=30;
    List<DownloadTask2> mDownloadTaskList=null;
    private String mVideoList;
    private FrameLayout mFL;
    private GridView mGV;
    private ArrayList<DotaPlayerObj> mPlayers;
    private VideoFilterAdapter mFilterAdapter;
    private String mPlayerList;
    private String gameType;
    /**
     * The current player filter, sent as the dm_link query value. An empty string means no filter
     * (all players). Later pull-to-refresh and reload requests reuse it.
     */
    private String dName="";
    private boolean initPlayer=true;
    /**
     * Set by updateVideoList when the page cannot be parsed. onPostExecute reads it to decide
     * whether to advance the offset and refresh the adapter.
     */
    private boolean foundJSONException=false;
    private boolean getplayerdone=false;
    private boolean getvideolistdone=false;
    private StreamRefreshBroadcastReciver mBroadcastReciver = new StreamRefreshBroadcastReciver();
    @Override
    public void installViews() {
        mTitleBar.setTitle(getString(R.string.video_list));
        mVideoObjList=new ArrayList<VideoObj>();
        setContentView(R.layout.activity_video_list);

        gameType= MyApplication.getCurrentUser().getGametype();
        mVideoListView=(PullToRefreshListView)findViewById(R.id.ptrlv_video_list);
        mFL = (FrameLayout)findViewById(R.id.fl_players);
        mVideoListAdapter=new VideoListAdapter(mContext, mFL);
        mVideoListView.setAdapter(mVideoListAdapter);
        mVideoListView.setMode(PullToRefreshBase.Mode.BOTH);
        mGV=(GridView)findViewById(R.id.gv_players);

        ILoadingLayout loadingLayoutProxyTop = mVideoListView.getLoadingLayoutProxy(true, false);
        loadingLayoutProxyTop.setPullLabel(getString(R.string.pull_down_to_refresh) + "...");
        loadingLayoutProxyTop.setRefreshingLabel(getString(R.string.loading));
        loadingLayoutProxyTop.setReleaseLabel(getString(R.string.release_to_refresh));

        ILoadingLayout loadingLayoutProxyBottom = mVideoListView.getLoadingLayoutProxy( false,true);
        loadingLayoutProxyBottom.setPullLabel(getString(R.string.pull_up_to_refresh) + "...");
        loadingLayoutProxyBottom.setRefreshingLabel(getString(R.string.loading));
        loadingLayoutProxyBottom.setReleaseLabel(getString(R.string.release_to_refresh));
        // The "dm" extra is URL-encoded before being added to the query string. The same encoded
        // value becomes the initial filter kept in dName.
        playerName=this.getIntent().getExtras().getString("dm");
        playerName=URLEncoder.encode(playerName);
        dName=playerName;
        mVideoObjList.clear();
        String VideoList_URL;
        // For LoL the game_type=lol parameter is added. Otherwise only offset, limit and dm_link
        // are sent.
        if(GameTypeUtils.isLol(mContext)){
            VideoList_URL = String.format("http://www.videoapp.example/api/video/user_videos/?offset=%d&limit=%d", mOffSet, mLimit)+ "&dm_link=" + playerName+"&game_type=lol";

        }else{
            VideoList_URL = String.format("http://www.videoapp.example/api/video/user_videos/?offset=%d&limit=%d", mOffSet, mLimit)+ "&dm_link=" + playerName;
        }
        ApiRequestClient.get(mContext, VideoList_URL, null, btrh);
    }

    @Override
    public void registerEvents() {
        mVideoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are two ahead of adapter indices, so position 2 maps to item 0.
                // Positions 0 and 1 are ignored, and the top bound is checked against getCount.
                if(position > 1 && position <= mVideoListAdapter.getCount()){
                    // The link is stored before the dialog is shown because the dialog callbacks
                    // have no item and read mLink instead.
                    mLink=((VideoObj)mVideoListAdapter.getItem(position-2)).getDetail_url();
                    // Items whose show_type is "h5" skip the dialog and open the detail URL in
                    // WebViewActivity. Every other type gets the play/download choice.
                    if (!"h5".equals(((VideoObj)mVideoListAdapter.getItem(position-2)).getShow_type())) {
                        // 播放或下载: onPositiveClick plays, onNegativeClick downloads
                        DialogManager.showCustomDialog(mContext, getString(R.string.video), ((VideoObj)mVideoListAdapter.getItem(position-2)).getTitle(),
                                getString(R.string.play), getString(R.string.download), VideoListActivity.this);
                        return;
                    }
                        Intent intent=new Intent(mContext,WebViewActivity.class);
                        intent.putExtra("type", "video");
                        intent.putExtra("video",mLink);
                    // 跳转到网页播放视频
                        mContext.startActivity(intent);

                }
            }
        });

        mVideoListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over: the list is cleared and the offset is reset, so the
                // request fetches page 0 for the current filter.
                mVideoObjList.clear();
                mOffSet=0;
                getVideoList(mContext,btrh,dName);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = getString(R.string.pull_up_to_refresh);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-up keeps the current offset, which the last successful page already
                // advanced. So after the first page it requests offset 30.
                getVideoList(mContext, btrh, dName);
                Logger.debug("VideoListAc","pullup;");
            }
        });

        mGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String dm_link="";
                mVideoListAdapter.setisFLSHon(false);
                DotaPlayerObj playerObj = (DotaPlayerObj)mFilterAdapter.getItem(position);
                dm_link=playerObj.getDm_link();
                mOffSet=0;
                String VideoList_URL="";
                //判断是否是全部数据,第一个数据为全部,list中从第2个开始
                if(position>0){
                    if(GameTypeUtils.isLol(mContext)){
                        VideoList_URL = String.format("http://www.videoapp.example/api/video/user_videos/?offset=%d&limit=%d", mOffSet, mLimit)+ "&dm_link=" + dm_link+"&game_type=lol";

                    }else{
                        VideoList_URL = String.format("http://www.videoapp.example/api/video/user_videos/?offset=%d&limit=%d", mOffSet, mLimit)+ "&dm_link=" + dm_link;
                    }
                    dName=dm_link;
                }else{
                    if(GameTypeUtils.isLol(mContext)){
                        VideoList_URL = String.format("http://www.videoapp.example/api/video/user_videos/?offset=%d&limit=%d", mOffSet, mLimit)+"&game_type=lol";

                    }else{
                        VideoList_URL = String.format("http://www.videoapp.example/api/video/user_videos/?offset=%d&limit=%d", mOffSet, mLimit);
                    }
                    dName="";
                }
                Logger.debug("videoList","player videoList ***"+VideoList_URL);
                // The old items are cleared before the request so that the new filter's first page
                // replaces them instead of being appended.
                mVideoObjList.clear();
                ApiRequestClient.get(mContext, VideoList_URL, null, btrh);

                // The player grid is hidden once a choice has been made.
                mFL.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Negative button: opens the download screen for the link stored when the item was tapped.
     */
    @Override
    public void onNegativeClick(Dialog dialog) {
        dialog.dismiss();
        Intent intent=new Intent(mContext,DownLoadVideoActivity.class);
        intent.putExtra("link", mLink);
        mContext.startActivity(intent);
    }

    @Override
    public void onPositiveClick(Dialog dialog) {
        dialog.dismiss();
        Intent intent=new Intent(mContext,VideoActivity.class);
        intent.putExtra("link", mLink);
        intent.putExtra("url_info", mUrlInfo);
        Logger.debug("VideoListActivity", "url_info "+mUrlInfo);
        mContext.startActivity(intent);
    }
    @Override
    public void onStart() {
        super.onStart();

        IntentFilter filter=new IntentFilter();
        filter.addAction("com.elneren.refresh.live");
        // Registered in onStart and unregistered in onStop, so refresh broadcasts are handled only
        // while the activity is started.
        mContext.registerReceiver(mBroadcastReciver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();

        mContext.unregisterReceiver(mBroadcastReciver);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Builds the same user-videos URL as the other request sites from the current mOffSet and
     * mLimit. The dm_link parameter is added only when dM is non-empty, and game_type=lol is added
     * for LoL. dM must be non-null because its length is read.
     */
    public void getVideoList(Context context,AsyncHttpResponseHandler btrh,String dM){
        String url;
        if(dM.length()!=0){
            if(GameTypeUtils.isLol(context)){
                url = String.format("http://www.videoapp.example/api/video/user_videos/?offset=%d&limit=%d", mOffSet, mLimit)+ "&dm_link=" + dM+"&game_type=lol";

            }else{
                url = String.format("http://www.videoapp.example/api/video/user_videos/?offset=%d&limit=%d", mOffSet, mLimit)+ "&dm_link=" + dM;
            }
        }else{
            if(GameTypeUtils.isLol(context)){
                url = String.format("http://www.videoapp.example/api/video/user_videos/?offset=%d&limit=%d", mOffSet, mLimit)+ "&game_type=lol";

            }else{
                url = String.format("http://www.videoapp.example/api/video/user_videos/?offset=%d&limit=%d", mOffSet, mLimit);
            }
        }
        ApiRequestClient.get(context,url,null,btrh);
    }

    @Override
    public void onSuccess(String url,int statusCode, final String content){
        if(!AppUtils.isResponseError(content,mContext)){
            // This prefix carries no filter or game parameters, so it matches any video-list
            // response requested at the current offset. For example, with mOffSet 30 a response
            // whose URL holds offset=30&limit=30 is parsed. A video-list response for any other
            // offset only stops the refresh spinner.
            String VideoList_URL = String.format("http://www.videoapp.example/api/video/user_videos/?offset=%d&limit=%d", mOffSet, mLimit);
            if(url.contains(VideoList_URL)){
                new UpdateDataTask().execute(content);
            }else if(url.contains("/api/video/user_videos/")){
                mVideoListView.onRefreshComplete();
            }
            final String PlayersList_URL="http://api2.videoapp.example/api/video/user_list/?";
            if(url.contains(PlayersList_URL)){
                // The player-list result is parsed into the filter grid. The new
                // VideoFilterAdapter puts its "all" entry ahead of these players.
                mPlayers=(ArrayList<DotaPlayerObj>)JSON.parseArray(JSON.parseObject(content, BaseObj.class).getResult(),DotaPlayerObj.class);
                mFilterAdapter = new VideoFilterAdapter(mPlayers,mContext);
                mGV.setAdapter(mFilterAdapter);
            }

        }else{
            // On an error response the spinner is stopped without changing the list or the offset.
            mVideoListView.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(String url,
                          int statusCode, String error_msg){
        Logger.debug("videoList", "onFailure    "+url);
        Logger.debug("videoList","statusCode    "+statusCode);
        // The reload view lets the user retry, and retrying goes through reload() with the same
        // offset and filter.
        showReloadView(getString(R.string.network_error));
        mVideoListView.onRefreshComplete();

    }

    /**
     * The page is parsed and appended to mVideoObjList in onPostExecute, on the main thread, where
     * the offset and the adapter are updated too.
     */
    private class UpdateDataTask extends AsyncTask<String,String,String[]>{

        @Override
        protected String[] doInBackground(String... params) {
            // The content is passed through unchanged. All parsing happens in onPostExecute.
            return params;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            Logger.debug("videolist", "onPostExecute");
            updateVideoList(result[0]);
            showNormalView();
            // When parsing failed, the offset stays the same and the adapter is not refreshed, so
            // the next pull asks for the same page again.
            if(!foundJSONException){
                mOffSet=mOffSet+mLimit;
                mVideoListAdapter.refreshList(mVideoObjList);
            }


            mVideoListView.onRefreshComplete();
        }
    }

    public void updateVideoList(String content){
        // Reset on each call so that a failure on an earlier page does not block this one.
        foundJSONException=false;
        try{
            BaseObj base=JSON.parseObject(content,BaseObj.class);
            if(base!=null&&base.isOk()){
                // Items are appended to what is already in mVideoObjList. Callers that want a
                // fresh list clear it before requesting. A null result or a response that is not
                // ok adds nothing.
                List<VideoObj> list=JSON.parseArray(base.getResult(), VideoObj.class);
                if(list!=null){
                    for(int i=0;i<list.size();i++){
                        mVideoObjList.add(list.get(i));
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
            foundJSONException=true;
        }
    }
    @Override
    public void reload() {
        showLoadingView();
        // Retries with the current filter and offset, so a failed page-0 request is repeated at
        // offset 0.
        getVideoList(mContext, btrh,dName);
    }
    private class StreamRefreshBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.elneren.refresh.live")) {
                // Reloads only when the game type read at installViews still matches the current
                // one. It then restarts from offset 0 with the current filter.
                if (gameType.equals(GameTypeUtils.getGameType(mContext))) {
                    mOffSet = 0;
                    mVideoObjList.clear();
                    getVideoList(mContext, btrh, dName);
                }
            }
        }
    }
    private String playerName="";

}
