/*
 * Runs a live search as the user types and shows stored history rows while no search has replaced
 * them. From each history row or result the user can follow or unfollow a Steam ID, or bind one to
 * their account. Each text change posts a delayed message to handler, which starts a request
 * through updateSearchInfoNetwork. Responses reach onSuccess, which picks a branch by URL
 * substring. Search results pass through UpdateDataTask into refresh and then into the adapter.
 * Follow and unfollow calls keep the affected SearchPlayerObj in mFollowMap or mUnfollowMap so the
 * matching success branch can update that object's followed flag.
 */
package com.elneren.app.module.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elneren.app.access.ActivityStack;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.bean.User;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.search.SearchHeroObj;
import com.elneren.app.bean.search.SearchItemObj;
import com.elneren.app.bean.search.SearchMatchObj;
import com.elneren.app.bean.search.SearchObj;
import com.elneren.app.bean.search.SearchPlayerObj;
import com.elneren.app.bean.search.SearchTeamObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.discovery.NewsShowActivityOld;
import com.elneren.app.module.me.PlayerMeActivity;
import com.elneren.app.module.mecsgo.PlayerMeActivityCsgo;
import com.elneren.app.module.view.BindFollowCallback;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * The activity is its own text watcher, click and focus listener, BindFollowCallback and
 * OnTextResponseListener, so each event and each response lands in a method of this class.
 */
public class SearchActivity extends Activity implements TextWatcher, OnClickListener, OnFocusChangeListener,
        BindFollowCallback, OnTextResponseListener {
    private ListView            search_list;
    private SearchListAdapter   mPlayerAdaper;
    protected Activity          mContext;
    private EditText            et_search_query;
    private LinearLayout        ll_no_result;
    private LinearLayout        ll_history;
    private TextView            tv_clear_history;
    private LinearLayout        ll_history_listview;
    private RelativeLayout      iv_clear;
    private TextView            tv_no_resault;
    private LayoutInflater      mInflater;

    /**
     * refresh fills these result lists in place, and UpdateDataTask passes the same list instances
     * to the adapter through refreshList.
     */
    private ArrayList<SearchPlayerObj> mSearchPlayerList        = new ArrayList<SearchPlayerObj>();
    private ArrayList<SearchPlayerObj> mSearchVerifiedPlayerList= new ArrayList<SearchPlayerObj>();
    private ArrayList<SearchHeroObj>   mSearchHeroList          = new ArrayList<SearchHeroObj>();
    private ArrayList<SearchItemObj>   mSearchItemList          = new ArrayList<SearchItemObj>();
    private ArrayList<SearchMatchObj>  mSearchMatchList         = new ArrayList<SearchMatchObj>();
    private ArrayList<SearchTeamObj>   mSearchTeamList          = new ArrayList<SearchTeamObj>();

    //关注的map	(存储对象)
    private Map<String, SearchPlayerObj> mFollowMap = new HashMap<String, SearchPlayerObj>();
    /**
     * Same as mFollowMap but for unfollow requests; the success branch sets the stored object's
     * followed flag to "0".
     */
    private Map<String, SearchPlayerObj> mUnfollowMap = new HashMap<String, SearchPlayerObj>();

    private Button              bt_input_data;
    /**
     * Only the exact string "true" limits the search to players; any other value picks the general
     * hint and filter "0".
     */
    private String              only_show_player = "";
    /**
     * Holds the filtered query from the last delayed message before URL encoding.
     */
    private String              keywords = "";
    /**
     * Every request this activity makes passes btrh as its response handler; btrh is built with
     * this activity.
     */
    protected TextResponserHandle btrh;
    public Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, only_show_player keeps its default "" and the full search mode is used.
        if (getIntent().getExtras() != null) {
            only_show_player = getIntent().getExtras().getString("only_show_player");
        }
        setContentView(R.layout.activity_search);
        ll_no_result = (LinearLayout) findViewById(R.id.ll_no_result);
        bt_input_data = (Button)findViewById(R.id.bt_input_data);
        // The activity is registered with ActivityStack here.
        ActivityStack.getInstance().addActivity(this);
        mContext = this;
        btrh = new TextResponserHandle(this);
        // The tracker is used only when the no-result button is tapped in the non-CSGO branch.
        mTracker = ((MyApplication) mContext.getApplication()).getDefaultTracker();
        mInflater = LayoutInflater.from(this);
        // initView must run before initHistory, because initHistory uses ll_history,
        // ll_history_listview and mPlayerAdaper, which initView assigns.
        initView();
        initHistory();
		AppUtils.initWindow(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are called in pairs so the analytics library can time
        // the page session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 界面初始化
     */
    private void initView() {
        ll_history = (LinearLayout) findViewById(R.id.ll_history);
        tv_no_resault =  (TextView)findViewById(R.id.tv_no_resault);
        tv_no_resault.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        et_search_query = (EditText) findViewById(R.id.et_search_query);
        et_search_query.setOnFocusChangeListener(this);
        et_search_query.addTextChangedListener(this);
        // The hint matches the filter that updateSearchInfoNetwork will send: "search_decs" for
        // player-only mode, "search_all" otherwise.
        if (!ValidationUtil.isEmpty(only_show_player) && only_show_player.equals("true")) {
            et_search_query.setHint(getString(R.string.search_decs));
        } else {
            et_search_query.setHint(getString(R.string.search_all));
        }
        ll_history_listview = (LinearLayout) findViewById(R.id.ll_history_listview);
        search_list = (ListView) findViewById(R.id.search_list);
        // The adapter takes this activity as its second argument, and the activity implements the
        // follow, unfollow and bind callbacks defined further down.
        mPlayerAdaper = new SearchListAdapter(mContext, this);
        search_list.setAdapter(mPlayerAdaper);

        iv_clear = (RelativeLayout) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        // The clear button stays hidden until afterTextChanged sees non-empty text.
        iv_clear.setVisibility(View.INVISIBLE);

        tv_clear_history = (TextView)findViewById(R.id.tv_clear_history);
        tv_clear_history.setOnClickListener(this);
    }


    /**
     * Closes the page with a slide-down animation.
     */
    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish: no enter animation, and the page
        // slides out to the bottom.
        overridePendingTransition(0, R.anim.activity_dismiss_to_bottom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                // Emptying the field fires afterTextChanged with empty text, which cancels any
                // pending delayed search and hides this button again.
                et_search_query.setText("");
                break;
            case R.id.cancel:
                mContext.finish();
                break;
            case R.id.tv_no_resault:
                Intent intent1 = new Intent(mContext, NewsShowActivityOld.class);
                intent1.putExtra("title",getString(R.string.input_data));
                intent1.putExtra("newsuri", "http://api.app-host.example/api/share_history/");
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent1);
                break;
            case R.id.tv_clear_history:
               // This wipes the stored JSON, so the next initHistory finds an empty string and
               // keeps the section hidden.
               AppPrefs.setHistoryChannel("");
               ll_history.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * 历史记录
     */
    private void initHistory() {
        // History is stored as a JSON array of SearchPlayerObj. Clicking a history row calls the
        // adapter's saveHistoryChannel before opening the player page. An empty stored string or
        // an empty array hides the whole section.
        List<SearchPlayerObj> channelList = new ArrayList<SearchPlayerObj>();
        String channelText = AppPrefs.getHistoryChannel();
        if (!ValidationUtil.isEmpty(channelText)) {
            channelList = JSON.parseArray(channelText,SearchPlayerObj.class);
            if (ll_history_listview != null) {
                // Existing rows are removed first, so building the list again does not duplicate
                // them.
                ll_history_listview.removeAllViews();
            }
            if (channelList.size() > 0) {
                ll_history.setVisibility(View.VISIBLE);
                for (final SearchPlayerObj channelBean : channelList) {
                    // The row is inflated against ll_history with attachToRoot false, so it only
                    // takes layout parameters from it; the row is actually added to
                    // ll_history_listview at the end of the loop.
                    View row = mInflater.inflate(R.layout.table_row_search_player, ll_history, false);
                    // This listener is replaced further down by the listener that opens the player
                    // profile.
                    row.setOnClickListener(this);
                    ImageView ivIcon = (ImageView) row.findViewById(R.id.id_search_img);
                    TextView tvName = (TextView) row.findViewById(R.id.id_search_name);
                    TextView tvId = (TextView) row.findViewById(R.id.id_search_id);
                    final ImageView ivBtn = (ImageView) row.findViewById(R.id.iv_btn);
                    tvName.setText(channelBean.getName());
                    tvId.setText("ID:" + channelBean.getSteam_id());
                    boolean isFollow = false;
                    // Only the string "1" counts as followed; an empty value or any other value
                    // shows the unfollowed state.
                    if (!ValidationUtil.isEmpty(channelBean.getFollowed()) && channelBean.getFollowed().equals("1")) {
                        isFollow = true;
                    } else {
                        isFollow = false;
                    }
                    final String steamIdnumber = channelBean.getSteam_id();
                    //设置默认图片是否可见
                    ivBtn.setVisibility(View.VISIBLE);

                    // The button image has three outcomes. A user who is not logged in sees
                    // connect. A logged-in user with a bound or verified Steam ID sees followed or
                    // follow. Any other logged-in user sees connect.
                    if (MyApplication.getUser_2().isLoginFlag()) {//用户是否登陆
                        // && binds tighter than ||, so this reads as (bound flag non-empty and
                        // "true") or (verified flag non-empty and "true"). For example, bound
                        // "false" with verified "true" still gives the follow buttons.
                        if ((!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getIs_binded_steam_id())) &&
                                AppPrefs.loadUser(mContext).getIs_binded_steam_id().equals("true") ||(
                                (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getIs_verified_steam_id())) &&
                                        AppPrefs.loadUser(mContext).getIs_verified_steam_id().equals("true"))) {//是否绑定或认证
                            if (isFollow) {//是否关注  true 已关注  false 关注
                                ivBtn.setImageResource(R.drawable.btn_followed);
                            }else{
                                ivBtn.setImageResource(R.drawable.btn_follow);
                            }
                        }else{
                            //connect
                            ivBtn.setImageResource(R.drawable.btn_connect);
                        }
                    }else{
                        //connect
                        ivBtn.setImageResource(R.drawable.btn_connect);
                    }
                    // The follow state is captured when the row is built, so the click handler
                    // does not see later changes to channelBean.
                    final boolean finalIsFollow = isFollow;
                    ivBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When the user is logged in but has no bound or verified ID, tapping
                            // binds this row's Steam ID to the account through onBindListen. When
                            // the user is not logged in, a dialog is shown whose positive button
                            // opens the bind page for that ID.
                            if (MyApplication.getUser_2().isLoginFlag()) {//用户是否登陆
                                if((!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getIs_binded_steam_id())) &&
                                        AppPrefs.loadUser(mContext).getIs_binded_steam_id().equals("true") || ( (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getIs_verified_steam_id())) &&
                                            AppPrefs.loadUser(mContext).getIs_verified_steam_id().equals("true"))){//是否绑定或认证
                                    if(finalIsFollow){//是否关注

                                    }
                                }else{
                                    //绑定steam id
                                    onBindListen(steamIdnumber);
                                }
                            }else{
                                DialogManager.showCustomDialog(mContext,mContext.getString(R.string.to_connect),mContext
                                        .getString(R.string.need_register_to_use),mContext.getString(R.string.register), mContext.getString(R.string.cancel),
                                        new IDialogClickCallback() {
                                            @Override
                                            public void onNegativeClick(Dialog dialog) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onPositiveClick(Dialog dialog) {
                                                AppUtils.openBindPage(mContext,steamIdnumber);
                                                dialog.dismiss();
                                            }
                                        });
                            }
                        }
                    });
                    ImageUtils.displayImage(mContext, channelBean.getAvatar_url(), ivIcon);
                    row.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saving the history entry again before navigating keeps the tapped
                            // player in the stored history list.
                            mPlayerAdaper.saveHistoryChannel(channelBean);
                            // The game type decides which profile activity opens; both receive the
                            // Steam ID as the "steamid" extra.
                            if(GameTypeUtils.isCsgo(mContext)){
                                Intent intent = new Intent(mContext, PlayerMeActivityCsgo.class);
                                intent.putExtra("steamid", channelBean.getSteam_id());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, PlayerMeActivity.class);
                                intent.putExtra("steamid", channelBean.getSteam_id());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    ll_history_listview.addView(row);
                }

            } else {
                ll_history.setVisibility(View.GONE);
            }
        } else {
            ll_history.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each change removes every pending message before posting a new one 100 ms later, so only
        // the last edit in a quick burst searches. For example, typing "a" then "b" within 100 ms
        // drops the "a" message and searches only "ab".
        if (s.toString().length() > 0) {
            iv_clear.setVisibility(View.VISIBLE);
            handler.removeCallbacksAndMessages(null);
            Message msg =handler.obtainMessage();
            // The filtered text is carried in msg.obj and stored in keywords by handleMessage.
            msg.obj = AppUtils.filterKeyword(s.toString());
            handler.sendMessageDelayed(msg,100); //延迟更新
        } else {
            // Clearing the text cancels a pending search but leaves the current results and
            // history visibility as they are.
            handler.removeCallbacksAndMessages(null);
            iv_clear.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * This Handler is created with the no-argument constructor during field initialisation, so it
     * is bound to the looper of the thread that builds the activity, and handleMessage runs on
     * that thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            keywords = (String) msg.obj;
            // A keyword that AppUtils.isBlank rejects sends no request.
            if(!AppUtils.isBlank(keywords)){
                // ApiRequestClient is asked to cancel requests for this context before the new
                // search is sent.
                ApiRequestClient.cancelRequest(mContext);
                // The one-argument URLEncoder.encode uses the platform default charset and turns
                // spaces into "+". For example, "a b" becomes "a+b", which is then placed into the
                // query string.
                updateSearchInfoNetwork(URLEncoder.encode(keywords));
            }
        };
    };

    /**
     * The filter value is derived from only_show_player: "true" becomes "1", anything else becomes
     * "0".
     */
    public void updateSearchInfoNetwork(String keywords) {
        String filter;
        if (!ValidationUtil.isEmpty(only_show_player) && only_show_player.equals("true")) {
            filter = "1";
        } else {
            filter = "0";
        }
        getSearchInfo(mContext, btrh, keywords, filter);
    }

    /**
     * query is concatenated into the URL as given, so callers must encode it first. The URL that
     * was built is returned to the caller.
     */
    public static String getSearchInfo(Context context, AsyncHttpResponseHandler handler, String query, String only_show_player) {
        String requestUrl = "http://api2.app-host.example/api/search/?q=" + query + "&filter_search_result=" + only_show_player;
        ApiRequestClient.get(context, requestUrl, null, handler);
        return requestUrl;
    }

    /**
     * 数据返回成功
     *
     * @param url
     * @param statusCode
     * @param content
     */
    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // Every branch below runs only if AppUtils.isErrorResponse rejects the content. A URL can
        // match at most one branch, because each branch tests a different endpoint path.
        if (!AppUtils.isErrorResponse(content, mContext)) {
            if (url.contains("http://api2.app-host.example/api/search/?q=")) {
                // The search branch hands parsing to UpdateDataTask and hides the history section,
                // so results take its place.
                new UpdateDataTask().execute(content);
                ll_history.setVisibility(View.GONE);
            }

            if (url.contains("http://api2.app-host.example/api/account/follow_steam_id/?steam_id=")
                    || url.contains("http://api2.app-host.example/api/csgo/account/follow/?steam_id=")) {
                // When the follow succeeds, the loop finds the stored object whose Steam ID key
                // appears in the URL, marks it "1" and stops at the first match. If a newer search
                // has already succeeded, refresh has cleared the map, and the loop marks nothing
                // before the adapter is refreshed.
                BaseObj obj = JSON.parseObject(content, BaseObj.class);
                if (obj != null) {
                    if (obj.isOk()) {
                        //更新UI
                        Iterator<Entry<String, SearchPlayerObj>> iter = mFollowMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Entry<String, SearchPlayerObj> entry = iter.next();
                            String key = entry.getKey();
                            if (url.contains(key)) {
                                entry.getValue().setFollowed("1");
                                break;
                            }
                        }
                        mPlayerAdaper.notifyDataSetChanged();
                        ToastUtil.showToast(R.string.follow_success);
                        Intent intent = new Intent();
                        // The same broadcast action is sent after follow, unfollow and bind
                        // succeed.
                        intent.setAction("com.elneren.refresh.mehome");
                        mContext.sendBroadcast(intent);
                    } else {
                        ToastUtil.showToast(obj.getMsg());
                    }
                } else {
                    ToastUtil.showErrorToast();
                }
            }
            if (url.contains("http://api2.app-host.example/api/account/unfollow_steam_id/?steam_id=")
                    || url.contains("http://api2.app-host.example/api/csgo/account/unfollow/?steam_id=")) {
                // Unfollow mirrors follow, but uses mUnfollowMap and sets the flag to "0".
                BaseObj obj = JSON.parseObject(content, BaseObj.class);
                if (obj != null) {
                    if (obj.isOk()) {
                        //更新UI
                        Iterator<Entry<String, SearchPlayerObj>> iter = mUnfollowMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Entry<String, SearchPlayerObj> entry = iter.next();
                            String key = entry.getKey();
                            if (url.contains(key)) {
                                entry.getValue().setFollowed("0");
                                break;
                            }
                        }
                        mPlayerAdaper.notifyDataSetChanged();
                        ToastUtil.showToast(R.string.unfollow);
                        Intent intent = new Intent();
                        intent.setAction("com.elneren.refresh.mehome");
                        mContext.sendBroadcast(intent);
                    } else {
                        ToastUtil.showToast(obj.getMsg());
                    }
                } else {
                    ToastUtil.showErrorToast();
                }
            }
            if (url.contains("http://api2.app-host.example/api/account/bind_steam_id/?steam_id=")) {
                // When binding succeeds, the user returned by MyApplication.getUser_2 is marked as
                // bound and persisted through AppPrefs.saveUser, and then the page closes.
                BaseObj obj = JSON.parseObject(content, BaseObj.class);
                if (obj != null) {
                    if (obj.isOk()) {
                        ToastUtil.showToast(R.string.add_success);
                        Intent intent = new Intent();
                        intent.setAction("com.elneren.refresh.mehome");
                        mContext.sendBroadcast(intent);
                        ToastUtil.showToast(R.string.add_success);
                        User user = MyApplication.getUser_2();
                        user.setIs_binded_steam_id("true");
                        AppPrefs.saveUser(mContext, user);
                        mContext.finish();
                    } else {
                        ToastUtil.showToast(obj.getMsg());
                    }
                } else {
                    ToastUtil.showErrorToast();
                }
            }
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // Every failed request, whatever its endpoint, shows the same generic error toast.
        ToastUtil.showErrorToast();
    }

    @Override
    public void onFollowListen(String steam_id, SearchPlayerObj obj) {
        String requestUrl = "";
        // The endpoint depends on the game type; the CSGO path is matched by the second test in
        // onSuccess's follow branch.
        if(GameTypeUtils.isCsgo(mContext)){
            requestUrl = "http://api2.app-host.example/api/csgo/account/follow/?steam_id=" + steam_id;
        }else{
            requestUrl = "http://api2.app-host.example/api/account/follow_steam_id/?steam_id=" + steam_id;
        }
        ApiRequestClient.get(mContext, requestUrl, null, btrh);
        //保存follow
        if (!mFollowMap.containsKey(steam_id)){
            mFollowMap.put(steam_id, obj);
        }

    }

    @Override
    public void onUnFollowListen(String steam_id, SearchPlayerObj obj) {
        String requestUrl = "";
        if(GameTypeUtils.isCsgo(mContext)){
            requestUrl = "http://api2.app-host.example/api/csgo/account/unfollow/?steam_id=" + steam_id;
        }else{
            requestUrl = "http://api2.app-host.example/api/account/unfollow_steam_id/?steam_id=" + steam_id;
        }
        // The request goes through btrh like the others, so its response arrives in onSuccess's
        // unfollow branch.
        ApiRequestClient.get(mContext, requestUrl, null, btrh);
        //保存follow
        if (!mUnfollowMap.containsKey(steam_id)){
            mUnfollowMap.put(steam_id, obj);
        }

    }

    @Override
    public void onBindListen(String steam_id) {
        // A successful bind finishes this activity from onSuccess.
        String requestUrl = "http://api2.app-host.example/api/account/bind_steam_id/?steam_id=" + steam_id;
        ApiRequestClient.get(mContext, requestUrl, null, btrh);

    }

    /**
     * doInBackground returns its input unchanged. As a result, refresh's JSON parsing and the list
     * updates run in onPostExecute on the UI thread.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... params) {
            return params;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            refresh(result[0]);
            // 更新搜索结果
            mPlayerAdaper.refreshList(mSearchVerifiedPlayerList, mSearchPlayerList, mSearchHeroList, mSearchItemList,
                    mSearchMatchList);

            // The total counts the five lists passed to refreshList; mSearchTeamList is not
            // included.
            int listCount = mSearchVerifiedPlayerList.size() + mSearchPlayerList.size() + mSearchHeroList.size()
                    + mSearchItemList.size() + mSearchMatchList.size();
            if (listCount == 0) {
                ll_no_result.setVisibility(View.VISIBLE);
                // The no-result text is formatted with the current contents of the search field.
                tv_no_resault.setText(String.format(getString(R.string.no_result_about_account), et_search_query.getText()));
                // The click listener is set again on every empty result. The CSGO branch opens the
                // input-data page directly; the other branch first sends a tracker event.
                bt_input_data.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(GameTypeUtils.isCsgo(mContext)){
                            Intent intent = new Intent(mContext, NewsShowActivityOld.class);
                            intent.putExtra("title",getString(R.string.input_data));
                            intent.putExtra("newsuri", "http://api2.app-host.example/api/csgo/player/input_data/?steam_id=");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }else{
                            // The event value is 1 for a logged-in user and 0 otherwise.
                            mTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("绑定游戏帐号")
                                            .setAction("没有找到帐号")
                                            .setLabel("Click to update stats")
                                            .setValue( MyApplication.getUser_2().isLoginFlag() ? 1L : 0L)
                                            .build()
                            );
                            Intent intent = new Intent(mContext, NewsShowActivityOld.class);
                            intent.putExtra("title",getString(R.string.input_data));
                            intent.putExtra("newsuri", "http://api2.app-host.example/api/share_history/");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                });
                search_list.setVisibility(View.GONE);
            } else {
                ll_no_result.setVisibility(View.GONE);
                search_list.setVisibility(View.VISIBLE);
            }

            super.onPostExecute(result);
        }

    }

    /**
     * 刷新数据
     * @param json 搜索接口返回的JSON字符串
     */
    public synchronized void refresh(String json) {
        // Only a parsed response whose isOk is true changes state. Otherwise the lists and follow
        // maps keep their previous contents, and the adapter is refreshed with them.
        BaseObj baseObj = JSON.parseObject(json, BaseObj.class);
        if (baseObj != null && baseObj.isOk()) {
            // Clearing both maps drops the objects from the previous results, which the new lists
            // no longer contain.
            mFollowMap.clear();
            mUnfollowMap.clear();
            SearchObj searchObj = JSON.parseObject(baseObj.getResult(), SearchObj.class);
            // A null inner result is replaced by a new SearchObj, so the clears below still run.
            if (searchObj == null) {
                searchObj = new SearchObj();
            }

            // Each list is cleared and refilled in place rather than replaced, which keeps the
            // instances the adapter holds from refreshList valid.
            mSearchPlayerList.clear();
            if (searchObj.getSearchPlayerList() != null) {
                for (int i = 0; i < searchObj.getSearchPlayerList().size(); i++) {
                    mSearchPlayerList.add(searchObj.getSearchPlayerList().get(i));
                }
            }
            mSearchVerifiedPlayerList.clear();
            if (searchObj.getSearchverified_playerlist() != null) {
                for (int i = 0; i < searchObj.getSearchverified_playerlist().size(); i++) {
                    mSearchVerifiedPlayerList.add(searchObj.getSearchverified_playerlist().get(i));
                }
            }
            mSearchHeroList.clear();
            if (searchObj.getSearchHeroList() != null) {
                for (int i = 0; i < searchObj.getSearchHeroList().size(); i++) {
                    mSearchHeroList.add(searchObj.getSearchHeroList().get(i));
                }
            }
            mSearchItemList.clear();
            if (searchObj.getSearchItemList() != null) {
                for (int i = 0; i < searchObj.getSearchItemList().size(); i++) {
                    mSearchItemList.add(searchObj.getSearchItemList().get(i));
                }
            }
            mSearchMatchList.clear();
            if (searchObj.getSearchMatchList() != null) {
                for (int i = 0; i < searchObj.getSearchMatchList().size(); i++) {
                    mSearchMatchList.add(searchObj.getSearchMatchList().get(i));
                }
            }
            mSearchTeamList.clear();
            if (searchObj.getSearchTeamList() != null) {
                for (int i = 0; i < searchObj.getSearchTeamList().size(); i++) {
                    mSearchTeamList.add(searchObj.getSearchTeamList().get(i));
                }
            }
        }
    }

}
