/*
 * Shows a player's friends. initFriendsInfo draws any cached reply for the steamid at once and
 * always requests a fresh one. An ok reply reaching onSuccess replaces the cache and is parsed by
 * UpdateDataTask. On the main thread, onPostExecute swaps mFriendsList and refreshes the adapter.
 * Tapping a row opens PlayerMeActivityCsgo for that friend. A failed or error reply shows the
 * reload view.
 */
package com.elneren.app.module.mecsgo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.mecsgo.Objs.PlayerFriendsInfoObjCsgo;
import com.elneren.app.module.mecsgo.Objs.PlayerInfoObjCsgo;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class FriendsListActivityCsgo extends BaseActivity {
    private ListView listview_friends;
    private FriendsListAdapter mFriendsListAdapter;
    private String mSteamIdnumber;
    /**
     * Replaced as a whole rather than edited in place, and only in onPostExecute on the main
     * thread. The click handler reads its positions from this list.
     */
    private ArrayList<PlayerInfoObjCsgo> mFriendsList=new ArrayList<>();
    @Override
    public void installViews() {
        mTitleBar.setTitle(getString(R.string.steam_friend));
        setContentView(R.layout.activity_friends_list_csgo);
        listview_friends=(ListView)findViewById(R.id.listview_friends);
        mFriendsListAdapter=new FriendsListAdapter(mContext);
        listview_friends.setAdapter(mFriendsListAdapter);
        //设置获得steamid
        mSteamIdnumber=getIntent().getExtras().getString("steamid");
        //初始化朋友信息
        initFriendsInfo(mSteamIdnumber);

    }

    @Override
    public void registerEvents() {
        listview_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(mContext,PlayerMeActivityCsgo.class);
                // The position indexes mFriendsList, not the adapter's copy. The two line up
                // because every update assigns a new list here and hands it to the adapter together.
                intent.putExtra("steamid",mFriendsList.get(position).getSteam_id());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void reload() {
        showLoadingView();
        getPlayerFriends(mContext,btrh,mSteamIdnumber);
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (!AppUtils.checkResponseError(content, mContext)) {
            // Matches the full url prefix built by getPlayerFriends, so only friend-list replies
            // are cached and parsed.
            if(url.contains("http://api2.service.example/api/player/steam_friends/?steam_id=")) {
                // Cached per steamid, so that initFriendsInfo can show this player's list before
                // the next request returns.
                AppPrefs.putPrefValue(mContext, "PLAYERFRIENDS", mSteamIdnumber, content);
                new UpdateDataTask().execute(content);
            }
            showNormalView();
        }else{
            onFailure(url,statusCode,content);
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // Shown even when cached rows are already on screen. reload then requests again without
        // reading the cache.
        showReloadView(getString(R.string.network_error));
    }

    /**
     * 初始化朋友列表信息
     */
    public void initFriendsInfo(String steamid){
        String cache_content= AppPrefs.getPrefValue(mContext,"PLAYERFRIENDS",steamid);
        // With a cached reply, the loading view is skipped and the cached list is drawn. The
        // request below runs in either case, and its reply replaces the cached rows.
        if(!ValidationUtil.isEmpty(cache_content)){
            new UpdateDataTask().execute(cache_content);
        }else{
            showLoadingView();
        }
        getPlayerFriends(mContext, btrh,steamid);
    }

    /**
     * 获取steam的朋友，返回请求地址
     */
    public static String getPlayerFriends(Context context, AsyncHttpResponseHandler btrh, String steamid) {
        String url = "http://api2.service.example/api/player/steam_friends/?steam_id="+steamid;
        ApiRequestClient.get(context, url, null, btrh);
        return url;
    }

    /**
     * 解析朋友列表数据; null unless the reply is ok
     */
    public ArrayList<PlayerInfoObjCsgo> updatePlayerFriends(String result){
        BaseObj mBaseObj= JSON.parseObject(result,BaseObj.class);
        ArrayList<PlayerInfoObjCsgo> friendsList=null;
        // A null or not-ok reply returns null, and onPostExecute then keeps the list already
        // shown.
        if(mBaseObj!=null && mBaseObj.isOk()){
            if(mBaseObj.isOk()){
                PlayerFriendsInfoObjCsgo mPlayerFriendsInfoObj = JSON.parseObject(mBaseObj.getResult(), PlayerFriendsInfoObjCsgo.class);
                // A new list is built only after an ok response. A response with no friend list
                // then yields an empty list.
                friendsList=new ArrayList<>();
                if(mPlayerFriendsInfoObj!=null && mPlayerFriendsInfoObj.getFriendList()!=null)
                {
                    for(int i=0;i<mPlayerFriendsInfoObj.getFriendList().size();i++)
                    {
                        friendsList.add(mPlayerFriendsInfoObj.getFriendList().get(i));
                    }
                }
            }

        }


        return friendsList;
    }
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        /**
         * Written in doInBackground and read in onPostExecute, which the task framework runs
         * afterwards on the main thread.
         */
        private ArrayList<PlayerInfoObjCsgo> parsed;

        @Override
        protected synchronized String[] doInBackground(String... params) {
            parsed=updatePlayerFriends(params[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            showNormalView();
            // A null parse keeps the previous list, but the adapter is refreshed in both cases.
            if(parsed!=null){
                mFriendsList=parsed;
            }
            mFriendsListAdapter.refreshList(mFriendsList);
            super.onPostExecute(result);
        }
    }
}
