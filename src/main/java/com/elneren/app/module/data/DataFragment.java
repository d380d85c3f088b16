/*
 * Builds a data home screen: fixed tiles open the hero, item, ladder, player, league and hero-rank
 * screens, and a lower list shows activity entries from the activity data endpoint. initInfo first
 * shows the JSON cached in preferences for the current game type, then requests fresh data.
 * onSuccess caches the reply, updates the live tag and parses it again. Parsing runs in
 * UpdateDataTask, which fills the shared mList in the background and hands it to the adapter on
 * the UI thread. Tapping an entry turns its "maxjia" link into a function name plus "#/"-separated
 * parameters, then opens a web window, share, alert, player card or quest screen.
 */
package com.elneren.app.module.data;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.ActivityInfoObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.activities.ActivitiesAdapter;
import com.elneren.app.module.allhero.AllHeroActivity;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.famousplayer.FamousPlayerActivity;
import com.elneren.app.module.herorank.HeroRankActivity;
import com.elneren.app.module.item.AllItemListActivity;
import com.elneren.app.module.ladder.LadderActivity;
import com.elneren.app.module.maxaccount.PlayerCardActivity;
import com.elneren.app.module.search.SearchActivity;
import com.elneren.app.module.setting.QuestCenterActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.ExpandableHeightListView;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * onSuccess and onFailure receive the request URL, so one pair of handlers can tell replies apart
 * by checking that URL.
 */
public class DataFragment extends BaseFragment {
    private ActivitiesAdapter mAdapter;
    /**
     * Written by updateSummary on a background thread and read when onPostExecute refreshes the
     * adapter. It stays null until the first ok parse and keeps its old value when a reply is not
     * ok.
     */
    private ArrayList<ActivityInfoObj> mList;
    PullToRefreshScrollView mPullRefreshScrollView;
    private ExpandableHeightListView listview;
    private LinearLayout ll_data_hero, ll_data_item, ll_data_ladder, ll_data_player, ll_league_match, ll_hero_rank;
    private RelativeLayout rl_band2;
    private ImageView iv_tag_live;

    /**
     * Created once with the fragment. It is registered in onStart and unregistered in onStop, so
     * those two calls must stay paired.
     */
    private DataLiveRefreshBroadcastReciver mBroadcastReciver = new DataLiveRefreshBroadcastReciver();

    /**
     * Receives the results forwarded by onActivityResult, which lets the share callback registered
     * in installViews fire.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    /**
     * Page that the league tile opens in a web window, with pull refresh turned off.
     */
    private String leaguematchurl = "http://api.app.example/api/league/summary/";

    /**
     * The four share fields are filled by the ShareUrl link branch just before setShareContent
     * reads them. They hold empty strings until then.
     */
    private String shareTitle = "";
    private String shareUrl = "";
    private String shareDesc = "";
    private String shareImgUrl = "";

    @Override
    public void installViews(View view) {
        setContentView(R.layout.fragment_data);

        // Must exist before registerCallback below and before any share result reaches
        // onActivityResult.
        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(this);
        // A successful share and an error are only logged; a cancel does nothing.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {

                Logger.debug("zzzz", "facebook onSuccess");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Logger.debug("zzzz", "facebook onError" + error.toString());
            }

        });


        mTitleBar.setTitleOnly(getFragmentString(R.string.home_data));
        mTitleBar.showRightFrameLayout();
        mTitleBar.setRightDrawable(R.drawable.head_search);
        // The search button on the right of the title bar opens SearchActivity.
        mTitleBar.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                mContext.startActivity(intent);
            }
        });

        ((TextView) view.findViewById(R.id.band1).findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.game_data));
        rl_band2 = (RelativeLayout) view.findViewById(R.id.band2);
        // The thematic band stays hidden until UpdateDataTask finds a non-empty list.
        rl_band2.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.band2).findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.thematic));

        listview = (ExpandableHeightListView) view.findViewById(R.id.listview);
        mAdapter = new ActivitiesAdapter(mContext);

        listview.setExpanded(true);
        listview.setAdapter(mAdapter);
        listview.setFocusable(false);

        ll_data_hero = (LinearLayout) view.findViewById(R.id.ll_data_hero);
        ll_data_item = (LinearLayout) view.findViewById(R.id.ll_data_item);
        ll_data_ladder = (LinearLayout) view.findViewById(R.id.ll_data_ladder);
        ll_data_player = (LinearLayout) view.findViewById(R.id.ll_data_player);
        ll_league_match = (LinearLayout) view.findViewById(R.id.ll_league_match);
        ll_hero_rank = (LinearLayout) view.findViewById(R.id.ll_hero_rank);
        
        iv_tag_live = (ImageView) view.findViewById(R.id.iv_tag_live);

        mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        // Pulling the scroll view fetches again. onSuccess or onFailure later ends the refresh
        // animation.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                updateNetwork();
            }

        });
        // Runs last because it may start UpdateDataTask and a request whose handlers touch the
        // views bound above.
        initInfo();
    }

    public void initInfo() {
        // The key joins "activity_data" with the game type, so each game type keeps its own saved
        // reply.
        String activity_data = AppPrefs.getPrefValue(mContext, "activity_data", "activity_data" + GameTypeUtils.getGameType(mContext));

        // With nothing cached the list stays empty until the network reply arrives. With a cache,
        // the network reply is parsed again and replaces it.
        if (!ValidationUtil.isEmpty(activity_data)) {
            new UpdateDataTask().execute(activity_data);
        }
        updateNetwork();
    }

    public void updateNetwork() {
        // The reply is handled by the activity-data branch of onSuccess.
        String url = "http://api.app.example/api/activity/data/?";
        ApiRequestClient.get(mContext, url, null, btrh);
    }
    
    public void getLiveStatus() {
        // Sends the same request as updateNetwork. So a live refresh broadcast also refreshes the
        // list, the cached reply and the live tag.
        String url = "http://api.app.example/api/activity/data/?";
        ApiRequestClient.get(mContext, url, null, btrh);
    }

    /**
     * Synchronized on the fragment, so parses of the cached data and of the network reply never
     * run at once while writing mList. Parses the envelope first, then the "activity_list" field
     * of its result. A null or not-ok envelope leaves mList unchanged.
     */
    public synchronized void updateSummary(String result) {
        BaseObj obj = JSON.parseObject(result, BaseObj.class);
        if (obj != null && obj.isOk())
        {
            mList = (ArrayList<ActivityInfoObj>) JSON.parseArray(AppUtils.getJsonField(obj.getResult(), "activity_list"), ActivityInfoObj.class);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Listens only for the live refresh action, which DataLiveRefreshBroadcastReciver handles.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elneren.refresh.datalive");
        mContext.registerReceiver(mBroadcastReciver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregistering here matches the registration in onStart while the fragment is not
        // visible.
        mContext.unregisterReceiver(mBroadcastReciver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the share SDK match the share dialog's result to the callback registered
        // in installViews.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void registerEvents() {
        // The tiles use this fragment as their listener, so their clicks go to onClick.
        ll_data_hero.setOnClickListener(this);
        ll_data_item.setOnClickListener(this);
        ll_data_ladder.setOnClickListener(this);
        ll_data_player.setOnClickListener(this);
        ll_league_match.setOnClickListener(this);
        ll_hero_rank.setOnClickListener(this);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry's link comes from getMaxjia.
                ActivityInfoObj obj = (ActivityInfoObj) mAdapter.getItem(position);
                String url = obj.getMaxjia();
                // An entry with an empty link shows the not_login toast. A non-empty link that
                // does not start with "maxjia" does nothing.
                if (!ValidationUtil.isEmpty(url))
                {
                    if (url.startsWith("maxjia"))
                    {
                        String functionName = getFuncNameFromMaxURL(url);// scheme://FuncName
                        String title_bgColor = "";
                        String title_textColor = "";
                        String title = "";
                        String pageurl = "";
                        String isPullRefresh = "";
                        ArrayList<String> params = getParamsFromMaxURL(url + "#/");// scheme://FuncName#/aaa#/bbb
                        Logger.warn("MyDota2", functionName);
                        Logger.warn("MyDota2 params=", params.toString());

                        if (functionName.equals("OpenWindow"))
                        {
                            // Needs at least five parameters. With fewer, every extra is sent as
                            // an empty string and the title decodes from "".
                            if (params.size() > 4)
                            {
                                title_bgColor = params.get(0);
                                title_textColor = params.get(1);
                                title = params.get(2);
                                pageurl = params.get(3);
                                isPullRefresh = params.get(4);
                            }
                            // The title is URL-decoded as UTF-8; colours, page URL and refresh
                            // flag are passed through as received.
                            Intent intent = new Intent(mContext, WebActionActivity.class);
                            intent.putExtra("title_bgColor", title_bgColor);
                            intent.putExtra("title_textColor", title_textColor);
                            intent.putExtra("title", AppUtils.urlDecode(title, "utf-8"));
                            intent.putExtra("pageurl", pageurl);
                            intent.putExtra("isPullRefresh", isPullRefresh);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                        else if (functionName.equals("ShareUrl"))
                        {
                            String tmpShareTitle = "";
                            String tmpShareUrl = "";
                            String tmpShareDesc = "";
                            String tmpShareImgUrl = "";
                            // Needs at least four parameters. With fewer, all share values stay
                            // empty and setShareContent falls back to its default image.
                            if (params.size() > 3)
                            {
                                tmpShareTitle = params.get(0);
                                tmpShareUrl = params.get(1);
                                tmpShareDesc = params.get(2);
                                tmpShareImgUrl = params.get(3);
                            }
                            // The title and description are decoded. The share URL and image URL
                            // are stored exactly as received.
                            tmpShareTitle = AppUtils.decodeTitle(tmpShareTitle);
                            shareTitle = tmpShareTitle;
                            shareUrl = tmpShareUrl;
                            tmpShareDesc = AppUtils.urlDecode(tmpShareDesc, "utf-8");
                            shareDesc = tmpShareDesc;
                            shareImgUrl = tmpShareImgUrl;
                            setShareContent();
                        }
                        else if (functionName.equals("OpenShareWindow"))
                        {
                            String sharetitle = "";
                            String shareurl = "";
                            String sharedesc = "";
                            String shareimgurl = "";
                            // Needs at least nine parameters. The first five mean the same as in
                            // OpenWindow; the last four travel as intent extras and leave the
                            // share fields untouched.
                            if (params.size() > 8)
                            {
                                title_bgColor = params.get(0);
                                title_textColor = params.get(1);
                                title = params.get(2);
                                pageurl = params.get(3);
                                isPullRefresh = params.get(4);
                                sharetitle = params.get(5);
                                shareurl = params.get(6);
                                sharedesc = params.get(7);
                                shareimgurl = params.get(8);
                            }
                            Intent intent = new Intent(mContext, WebActionActivity.class);
                            intent.putExtra("title_bgColor", title_bgColor);
                            intent.putExtra("title_textColor", title_textColor);
                            intent.putExtra("title", AppUtils.urlDecode(title, "utf-8"));
                            intent.putExtra("pageurl", pageurl);
                            intent.putExtra("isPullRefresh", isPullRefresh);
                            intent.putExtra("shareTitle", AppUtils.decodeTitle(sharetitle));
                            intent.putExtra("shareUrl", shareurl);
                            intent.putExtra("shareDesc", AppUtils.urlDecode(sharedesc, "utf-8"));
                            intent.putExtra("shareImgUrl", shareimgurl);
                            mContext.startActivity(intent);
                        }
                        else if (functionName.equals("Alert"))
                        {
                            String msg = "";
                            try
                            {
                                // The message is the first parameter, URL-decoded as UTF-8. If
                                // that encoding is unsupported, the error string is shown instead.
                                msg = URLDecoder.decode((params.get(0)), "utf-8");
                            }
                            catch (UnsupportedEncodingException e)
                            {
                                msg = getFragmentString(R.string.error);
                            }

                            // The dialog has only a confirm label, and both button callbacks just
                            // dismiss it.
                            DialogManager.showCustomDialog(mContext, "", msg, getFragmentString(R.string.confirm), "", new IDialogClickCallback() {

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
                        else if (functionName.equals("OpenMaxId"))
                        {
                            // The first parameter is parsed as a JSON envelope, and the "maxid"
                            // field of its result becomes the "max_ids" extra. A null or not-ok
                            // envelope opens nothing.
                            BaseObj baseObj = JSON.parseObject(params.get(0), BaseObj.class);
                            if (baseObj != null && baseObj.isOk())
                            {
                                Intent intent = new Intent(mContext, PlayerCardActivity.class);
                                intent.putExtra("max_ids", AppUtils.getJsonField(baseObj.getResult(), "maxid"));
                                mContext.startActivity(intent);
                            }
                        }
                        else if (functionName.equals("OpenTaskWindow"))
                        {
                            // Ignores any parameters.
                            Intent intent = new Intent(mContext, QuestCenterActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                }
                else
                {
                    ToastUtil.showToast(getFragmentString(R.string.not_login));
                }
            }
        });
    }

    private ArrayList<String> getParamsFromMaxURL(String url) {
        ArrayList<String> params = new ArrayList<String>();
        int paraPosition = url.indexOf("#/");// #/aaaa
        if (paraPosition != -1)
        {
            int tmpPath = paraPosition;
            while (tmpPath != -1)
            {
                // Each search starts just past the current marker's two characters.
                tmpPath = url.indexOf("#/", paraPosition + 2);
                if (tmpPath != -1)
                {
                    String tmpPara = url.substring(paraPosition + 2, tmpPath);// copy a param such as
                                                                              // "#/aaaaa"
                    params.add(tmpPara);
                    // The closing marker becomes the start of the next parameter.
                    paraPosition = tmpPath;
                }
            }
        }
        return params;
    }

    private String getFuncNameFromMaxURL(String url) {
        String func = "";
        int funcPath = url.indexOf("://", 0);
        int paraPath = url.indexOf("#/", funcPath + 3);
        if (paraPath != -1)
        {
            func = url.substring(funcPath + 3, paraPath);
        }
        else
        {
            func = url.substring(funcPath + 3);
        }
        return func;
    }

    @Override
    public void onClick(View view) {
        // Each tile opens its screen. After the switch, super.onClick runs for every click,
        // including ids not matched here.
        switch (view.getId()) {
        case R.id.ll_data_hero:
            Intent intent = new Intent(mContext, AllHeroActivity.class);
            mContext.startActivity(intent);
            break;
        case R.id.ll_hero_rank:
            Intent intent_hero_rank = new Intent(mContext, HeroRankActivity.class);
            mContext.startActivity(intent_hero_rank);
			break;
        case R.id.ll_data_item:
            Intent intent1 = new Intent(mContext, AllItemListActivity.class);
            mContext.startActivity(intent1);
            break;
        case R.id.ll_data_ladder:
            Intent intent2 = new Intent(mContext, LadderActivity.class);
            mContext.startActivity(intent2);
            break;
        case R.id.ll_data_player:
            Intent intent3 = new Intent(mContext, FamousPlayerActivity.class);
            mContext.startActivity(intent3);
            break;
        // The league tile opens leaguematchurl in a web window under the professional league
        // title.
        case R.id.ll_league_match:
            Intent intent4 = new Intent(mContext, WebActionActivity.class);
            intent4.putExtra("pageurl", leaguematchurl);
            intent4.putExtra("title", getFragmentString(R.string.professional_league));
            intent4.putExtra("isPullRefresh", "false");
            mContext.startActivity(intent4);
            break;
        }
        super.onClick(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // Replies flagged by AppUtils.isErrorResponse skip all handling but still end the refresh
        // below.
        if (!AppUtils.isErrorResponse(content, mContext))
        {
            if (url.contains("http://api.app.example/api/activity/data/?"))
            {
                // The raw reply is cached before parsing, so the next initInfo can show it before
                // its own request returns.
                AppPrefs.putPrefValue(mContext, "activity_data", "activity_data" + GameTypeUtils.getGameType(mContext), content);
                
    			BaseObj baseObj = JSON.parseObject(content, BaseObj.class);
                if (baseObj != null && baseObj.isOk()) {
                    // The "live_status" field of the result drives the live tag.
                    updateLiveStatus(AppUtils.getJsonField(baseObj.getResult(), "live_status"));
                }
    			
                // Parsed again in the background; the list and band update in onPostExecute.
                new UpdateDataTask().execute(content);
                // The label shows the current time in milliseconds, formatted by
                // AppUtils.formatTime.
                mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(getFragmentString(R.string.update_time) + AppUtils.formatTime(Long.toString(System.currentTimeMillis())));
            }
            
            // Here the whole result of the envelope is taken as the status string.
            if (url.contains("http://api.app.example/api/league/get_live_status/?")) {
    			BaseObj baseObj = JSON.parseObject(content, BaseObj.class);
                if (baseObj != null && baseObj.isOk()) {
                    updateLiveStatus(baseObj.getResult());
                }
            }
            
        }
        // Always ends the pull refresh, whether or not the reply was usable.
        mPullRefreshScrollView.onRefreshComplete();
    }
    
    /**
     * @param liveStatus "1" shows the live tag, "0" hides it
     */
	private void updateLiveStatus(String liveStatus) {
		// Any other value, null included, leaves the tag as it was.
		if ("1".equals(liveStatus)) {
			iv_tag_live.setVisibility(View.VISIBLE);
		} else if ("0".equals(liveStatus)) {
			iv_tag_live.setVisibility(View.GONE);
		}
	}

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // Stops the refresh and offers a reload view. Its reload() below requests the data again.
        mPullRefreshScrollView.onRefreshComplete();
        showReloadView(getFragmentString(R.string.network_error));
    }

    @Override
    public void reload() {
        // The loading view stays until a successful reply runs UpdateDataTask, whose onPostExecute
        // calls showNormalView.
        showLoadingView();
        updateNetwork();
    }

    /**
     * Runs updateSummary off the UI thread. The String[] result is always null, and onPostExecute
     * reads only mList.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... params) {
            updateSummary(params[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            // Runs on the UI thread and passes mList even while it is still null.
            mAdapter.refreshList(mList);

            // The thematic band is shown only when at least one entry exists.
            if (mList != null && mList.size() > 0)
            {
                rl_band2.setVisibility(View.VISIBLE);
            }
            else
            {
                rl_band2.setVisibility(View.GONE);
            }

            // Replaces the loading or reload view with the content.
            showNormalView();

            super.onPostExecute(result);
        }
    }

    public void setShareContent() {
        // Falls back to a fixed image when no image URL was given.
        String imgUrl = ValidationUtil.isEmpty(shareImgUrl) ? "http://cdn.app.example/image/ghost/app/sharing/pic.png" : shareImgUrl;
        // The last argument joins title and URL with a space; for example, title "Match" and URL
        // "u" give "Match u".
        AppUtils.shareContent(mContext, shareDialog, shareTitle, shareDesc, shareUrl, imgUrl, shareTitle + " " + shareUrl);
    }
    
    /**
     * 直播广播接收
     */
    private class DataLiveRefreshBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the live refresh action triggers the request in getLiveStatus.
            if (intent.getAction().equals("com.elneren.refresh.datalive"))
            {
                getLiveStatus();
            }
        }
    }
}
