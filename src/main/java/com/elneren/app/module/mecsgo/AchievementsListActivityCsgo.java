/*
 * Shows one player's achievements in a pull-to-refresh list, either the finished or the unfinished
 * set, chosen by the "isfinished" extra. installViews reads the extras and sends the first
 * request. onSuccess caches each achievement reply under a key built from that flag and the
 * steamid. UpdateDataTask then parses the reply off the main thread into mAchievementsList and
 * passes the list to the adapter. When a reply fails or carries an error, onFailure parses the
 * cached reply for the same flag and steamid instead. isFinished must be set before any request or
 * cache lookup, because every branch reads it.
 */
package com.elneren.app.module.mecsgo;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.mecsgo.Objs.AchievementsInfoObjCsgo;
import com.elneren.app.module.mecsgo.Objs.PlayerAchievementsObjCsgo;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

///成就列表界面（含完成和未完成两个界面）
public class AchievementsListActivityCsgo extends BaseActivity {
   private PullToRefreshListView listview_achievements;
   private AchievementsListAdapter mAchievementsListAdapter;
   /**
    * Filled on the background thread by updateAchievementsInfo. The adapter gets a clone of it in
    * onPostExecute, so clearing this list does not change rows already on screen.
    */
   private ArrayList<AchievementsInfoObjCsgo> mAchievementsList=new ArrayList<>();
   private String mSteamIdnumber;
   /**
    * Read once from the extras. A missing "isfinished" extra reads as false, so the unfinished set
    * is shown.
    */
   private Boolean isFinished;//是否是完成了的成就
   private PlayerAchievementsObjCsgo mPlayerAchievementsObj;


   @Override
   public void installViews() {
      setContentView(R.layout.activity_achievements_list_csgo);
      listview_achievements=(PullToRefreshListView)findViewById(R.id.listview_achievements);
      mAchievementsListAdapter=new AchievementsListAdapter(mContext);
      listview_achievements.getRefreshableView().setAdapter(mAchievementsListAdapter);
      //设置刷新方向 仅顶部刷新
      listview_achievements.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
      //获得steamid
      mSteamIdnumber=getIntent().getExtras().getString("steamid");
      //获得是否是已完成状态
      isFinished=getIntent().getExtras().getBoolean("isfinished");
      // The title bar and the band header both follow the flag, so the two screens share one
      // layout.
      if(isFinished){
         mTitleBar.setTitle(getString(R.string.finished_achievements_list));
         ((TextView)findViewById(R.id.band).findViewById(R.id.tv_band_title)).setText(getString(R.string.finished_achievements));
      }else{
         mTitleBar.setTitle(getString(R.string.unfinished_achievements_list));
         ((TextView)findViewById(R.id.band).findViewById(R.id.tv_band_title)).setText(getString(R.string.unfinished_achievements));
      }
      //初始化成就信息
      initAchievemensInfo();
      //设置下拉刷新文本样式
      ILoadingLayout proxy=listview_achievements.getLoadingLayoutProxy(true, false);
      proxy.setPullLabel(getString(R.string.pull_down_to_refresh) + "...");
      proxy.setRefreshingLabel(getString(R.string.loading));
      proxy.setReleaseLabel(getString(R.string.release_to_refresh));
      //下拉刷新
      listview_achievements.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
         @Override
         public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = getString(R.string.pull_down_to_refresh);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // onRefreshComplete is not called here; it runs later, in UpdateDataTask or on an
            // error reply.
            getAchievementsInfo(mContext,btrh,mSteamIdnumber,isFinished);
         }
      });
   }
   @Override
   public void registerEvents() {

   }

   @Override
   public void onSuccess(String url, int statusCode, String content) {
      if(!AppUtils.checkResponseError(content,mContext)){
         // Only achievement replies are cached and parsed, but showNormalView below runs for any
         // url.
         if(url.contains("/csgo/player/achievements")){
            if(isFinished){
               // The key pairs the flag with the steamid, so one player's finished and unfinished
               // replies are stored apart, and onFailure reads back the matching one.
               AppPrefs.putPrefValue(mContext,"FINISHEDACHIEVEMENTS",mSteamIdnumber,content);
            }else{
               AppPrefs.putPrefValue(mContext,"UNFINISHEDACHIEVEMENTS",mSteamIdnumber,content);
            }
            new UpdateDataTask().execute(content);
            listview_achievements.getLoadingLayoutProxy().setLastUpdatedLabel(this.getString(R.string.update_time)+AppUtils.formatTime(Long.toString(System.currentTimeMillis())));
         }
         showNormalView();
      }else{
         // An error reply ends the pull spinner here, then follows the same cache fallback as a
         // failed request.
         listview_achievements.onRefreshComplete();
         onFailure(url,statusCode,content);
      }
   }

   @Override
   public void onFailure(String url, int statusCode, String content) {
      String cache_content="";
      if(isFinished){
         cache_content=AppPrefs.getPrefValue(mContext,"FINISHEDACHIEVEMENTS",mSteamIdnumber);
      }else{
         cache_content=AppPrefs.getPrefValue(mContext,"UNFINISHEDACHIEVEMENTS",mSteamIdnumber);
      }
      // A cached reply rebuilds the list as if it had come from the network. The reload view
      // appears only when nothing is cached.
      if(!ValidationUtil.isEmpty(cache_content)){
         new UpdateDataTask().execute(cache_content);
      }else{
         showReloadView(getString(R.string.network_error));
      }
   }

   @Override
   public void reload() {
      showLoadingView();
      // Clears rows from the earlier load before the retry. The adapter keeps showing its own copy
      // until the next refreshList.
      mAchievementsList.clear();
      getAchievementsInfo(mContext, btrh, mSteamIdnumber, isFinished);
   }

   /**
    * 初始化成就列表信息
    */
   public void initAchievemensInfo(){
      mAchievementsList.clear();
      showLoadingView();
      getAchievementsInfo(mContext, btrh, mSteamIdnumber, isFinished);
   }

   /**
    * 获取成就信息，返回请求地址
    */
   public static String getAchievementsInfo(Context context, AsyncHttpResponseHandler btrh, String steamid, Boolean isFinished) {
      String url;
      // The flag picks one of two endpoints, which differ only in the finished or unfinished path
      // segment. Both contain the "/csgo/player/achievements" part that onSuccess matches.
      if(isFinished){
         url="http://api2.service.example/api/csgo/player/achievements/finished/?steam_id="+steamid;
      }else {
         url="http://api2.service.example/api/csgo/player/achievements/unfinished/?steam_id="+steamid;
      }
      ApiRequestClient.get(context, url,null, btrh);
      return url;
   }

   /**
    * 解析成就数据
    */
   public synchronized void updateAchievementsInfo(String result){
      BaseObj mBaseObj= JSON.parseObject(result,BaseObj.class);
      // A reply that is not ok, is empty, or is the empty object "{}" leaves the current list
      // untouched, so the screen is not blanked.
      if(mBaseObj!=null && mBaseObj.isOk() && !ValidationUtil.isEmpty(mBaseObj.getResult()) && !mBaseObj.getResult().equals("{}")){
         mPlayerAchievementsObj = JSON.parseObject(mBaseObj.getResult(),PlayerAchievementsObjCsgo.class);
         if(mPlayerAchievementsObj==null){
            return;
         }
         // The list is cleared only after a usable parse, then filled from one of the two lists.
         // Example: a reply with 3 achieved and 5 not-achieved entries gives 3 rows when
         // isFinished is true and 5 when it is false.
         mAchievementsList.clear();
         if(isFinished){
            if(mPlayerAchievementsObj.getAchievedList()!=null)
            {
               for(int i=0;i<mPlayerAchievementsObj.getAchievedList().size();i++)
               {
                  mAchievementsList.add(mPlayerAchievementsObj.getAchievedList().get(i));
               }
            }
         }else{
            if(mPlayerAchievementsObj.getNot_achievedList()!=null)
            {
               for(int i=0;i<mPlayerAchievementsObj.getNot_achievedList().size();i++)
               {
                  mAchievementsList.add(mPlayerAchievementsObj.getNot_achievedList().get(i));
               }
            }
         }
      }


   }

   /**
    * doInBackground parses on a worker thread. onPostExecute runs on the main thread, so it can
    * update the adapter and end the refresh there.
    */
   private class UpdateDataTask extends AsyncTask<String, String, String> {

      @Override
      protected synchronized String doInBackground(String... params) {
         updateAchievementsInfo(params[0]);
         return null;
      }

      @Override
      protected synchronized void onPostExecute(String result) {
         showNormalView();
         mAchievementsListAdapter.refreshList(mAchievementsList);
         listview_achievements.onRefreshComplete();
         super.onPostExecute(result);
      }
   }
}
