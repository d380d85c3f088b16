/*
 * Lists the user's tradable items for one of two game ids, lets the user sort and filter them, and
 * sends checked items to a store, then follows the resulting offer until it settles. Every request
 * goes through ApiRequestClient with this activity as the callback. onSuccess routes each response
 * by its URL to an AsyncTask, which parses the body off the main thread into a field; the task's
 * onPostExecute then calls a matching completion method. Sending items returns an offer state, and
 * state 1 opens a dialog with a confirm code and a three-minute countdown. That dialog polls the
 * task state every 1.5 seconds while the task stays in state 1 or 2. The id held in
 * mCurrentGameType decides which endpoint each request uses.
 */
package com.elneren.app.module.bet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.IdNameObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.allhero.IdNameFilterAdapter;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.bet.adapter.SteamStoreItemsAdapter;
import com.elneren.app.module.bet.bean.MaxStoreEntity;
import com.elneren.app.module.bet.bean.OfferStateEntity;
import com.elneren.app.module.bet.bean.RepositoryItemEntity;
import com.elneren.app.module.bet.bean.TaskStateEntity;
import com.elneren.app.module.dataow.OnFilterChangedListener;
import com.elneren.app.module.view.CustomDialog;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SteamStoreActivity extends BaseActivity implements OnFilterChangedListener<IdNameObj> {
    
    /**
     * Intent extra key for the game id ("dota2" or "csgo") the screen opens with.
     */
    private static final String ARG_GAME_TYPE = "game_type";
    
    /**
     * Sort field keys; ItemComparator compares on whichever one mSortField holds.
     */
    private static final String SORT_TIME = "sort_time_value";
    private static final String SORT_PRICE = "price_dollar";
    
    private TextView tv_sort_time;
    private TextView tv_sort_price;
    private TextView tv_filter;
    private TextView tv_filter_game_type;
    
    private PullToRefreshGridView gv_steam_store_items;
    
    private TextView tv_add_to_max_store;
    
    private SteamStoreItemsAdapter mSteamStoreItemsAdapter;
    /**
     * Items from the last list response; the add-to-store action scans this list for checked
     * entries.
     */
    private ArrayList<RepositoryItemEntity> mSteamStoreItemsList = new ArrayList<>();
    /**
     * Copy of the item list that gets sorted and handed to the adapter. It holds the same entity
     * objects as mSteamStoreItemsList, so a flag set on an entity is seen through both lists.
     */
    private ArrayList<RepositoryItemEntity> mSteamStoreItemsListTmp = new ArrayList<>();
    
    /**
     * Holds the last filtered list URL; getFilterStoreItems rebuilds it and onSuccess matches
     * against it.
     */
    private String getFilterSteamItemsURL = "http://api.example/api/bets/get_eitem_list/?rarity=%s&prefab=%s&hero_name=%s";
    
    /**
     * Direction multiplier, 1 for ascending and -1 for descending; it goes to ItemComparator and
     * picks the arrow glyph in initSortText.
     */
    private int mSortType = -1;
    
    /**
     * Parses the stored strings as long or float with AppUtils and multiplies the result by the
     * direction, so -1 reverses the order. With direction -1, prices 3.5 and 10.0 compare as -1
     * times -1 = 1, so 10.0 comes first.
     */
    class ItemComparator implements Comparator<RepositoryItemEntity> {
        String mSortField;
        int mSortType;
        
        /**
         * Defaults to ascending order.
         */
        public ItemComparator(String sortField) {
            this(sortField, 1);
        }
        
        public ItemComparator(String sortField, int sortType) {
            mSortField = sortField;
            mSortType = sortType;
        }
        
        @Override
        public int compare(RepositoryItemEntity lhs, RepositoryItemEntity rhs) {
            if (SORT_TIME.equals(mSortField)) {
                return AppUtils.parseLong(lhs.getSort_time_value()).compareTo(
                        AppUtils.parseLong(rhs.getSort_time_value())) * mSortType;
            } else if (SORT_PRICE.equals(mSortField)) {
                return AppUtils.parseFloat(lhs.getItemInfoEntity().getPrice_dollar())
                        .compareTo(
                                AppUtils.parseFloat(rhs.getItemInfoEntity().getPrice_dollar())) * mSortType;
            }
            // An unknown field makes every pair equal, and because Collections.sort is stable the
            // list keeps its order.
            return 0;
        }
        
    }
    
    /**
     * Field currently sorted on, or null for none. It is set to null before a simulated price
     * click so that the click starts a fresh descending price sort instead of flipping the
     * direction.
     */
    private String mSortField;
    
    private List<IdNameObj> mGameTypeFilterList = new ArrayList<>();
    /**
     * Selected game. The same object is passed to the game filter adapter, and its id picks every
     * endpoint below.
     */
    private IdNameObj mCurrentGameType = new IdNameObj();
    /**
     * Created on first open and reused afterwards.
     */
    private PopupWindow mGameTypeFilterWindow;
    
    /**
     * Parsed result of the last list response, written on a background thread by
     * UpdateItemListTask.
     */
    private MaxStoreEntity steamStoreEntity;
    
    private Handler mHandler;
    
    /**
     * Parsed add-to-store and task-state results, written by their AsyncTasks before the
     * completion methods read them.
     */
    private OfferStateEntity offerStateEntity;
    private TaskStateEntity taskStateEntity;
    
    /**
     * Re-requests the task state; it is posted with a delay after each pending state.
     */
    private Runnable mGetTaskStateRunnable;
    
    private Dialog taskStateDialog;
    
    private CountDownTimer countDownTimer;
    
    /**
     * Views of the current task dialog, set when onPostAddToMaxStoreCompleted builds it; the
     * polling runnable and onGetTaskStateCompleted update them.
     */
    TextView tv_title, tv_positive_btn, tv_negative_btn, tv_tag3;
    
    /**
     * Id of the task being followed. It is non-null only while the task dialog is up, because
     * dismissing the dialog clears it.
     */
    private String task_id;
    
    private String prefab, rarity, hero_name;
    
    /**
     * Builds the launch intent; a null or empty game id makes installViews fall back to
     * GameTypeUtils.
     */
    public static Intent getIntent(Context context, String gameType) {
        Intent intent = new Intent(context, SteamStoreActivity.class);
        intent.putExtra(ARG_GAME_TYPE, gameType);
        return intent;
    }
    
    @Override
    public void installViews() {
        setContentView(R.layout.activity_steam_store);
        
        String gameType = getIntent().getStringExtra(ARG_GAME_TYPE);
        // An empty extra falls back to the app-wide game setting. If that names neither game,
        // gameType stays empty and the else branch below picks "dota2".
        if (ValidationUtil.isEmpty(gameType)) {
            if (GameTypeUtils.isDota2(mContext)) {
                gameType = "dota2";
            } else if (GameTypeUtils.isCsgo(mContext)) {
                gameType = "csgo";
            }
        }
        
        mTitleBar.setTitle(getString(R.string.steam_store));
        
        tv_filter_game_type = (TextView) findViewById(R.id.tv_filter_game_type);
        tv_sort_time = (TextView) findViewById(R.id.tv_sort_time);
        tv_sort_price = (TextView) findViewById(R.id.tv_sort_price);
        tv_filter = (TextView) findViewById(R.id.tv_filter);
        
        gv_steam_store_items = (PullToRefreshGridView) findViewById(R.id.gv_steam_store_items);
        
        tv_add_to_max_store = (TextView) findViewById(R.id.tv_add_to_max_store);
        // The button is hidden according to the app-wide setting, not the game id passed in the
        // intent.
        if (GameTypeUtils.isCsgo(mContext)) {
            tv_add_to_max_store.setVisibility(View.GONE);
        }
        
        // Only pull-down is enabled, and each pull reloads the whole list for the current game.
        gv_steam_store_items.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        gv_steam_store_items.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = getString(R.string.pull_down_to_refresh);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getSteamStoreItems();
            }
        });
        
        tv_filter_game_type.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_time.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_price.setTypeface(ImageAssets.loadIconFont(mContext));
        
        // Two fixed choices for the game popup; their ids must match the "dota2" and "csgo" ids
        // the request methods test.
        mGameTypeFilterList.clear();
        IdNameObj dota = new IdNameObj();
        dota.setName(getString(R.string.game_dota2));
        dota.setId("dota2");
        mGameTypeFilterList.add(dota);
        
        IdNameObj csgo = new IdNameObj();
        csgo.setName(getString(R.string.game_csgo));
        csgo.setId("csgo");
        mGameTypeFilterList.add(csgo);
        
        // The adapter starts on mSteamStoreItemsList, but sort() and the completion method later
        // hand it mSteamStoreItemsListTmp.
        mSteamStoreItemsAdapter = new SteamStoreItemsAdapter(this, mSteamStoreItemsList);
        gv_steam_store_items.setAdapter(mSteamStoreItemsAdapter);
        
        mHandler = new Handler();
        
        // Polls the task state while the offer dialog is open
        mGetTaskStateRunnable = new Runnable() {
            
            @Override
            public void run() {
                // After the dialog closes, task_id is null, so a late run does nothing and the
                // polling loop ends.
                if (tv_title != null && taskStateEntity != null && task_id != null) {
                    tv_title.setText(taskStateEntity.getTitle());
                    getTaskState(task_id);
                }
                
            }
        };
        
        // The loading view stays up until onSuccess or onFailure replaces it.
        showLoadingView();
        if ("csgo".equals(gameType)) {
            mCurrentGameType.setId("csgo");
            mCurrentGameType.setName(getString(R.string.game_csgo));

            mSteamStoreItemsAdapter.setGameType("csgo");
        } else {
            mCurrentGameType.setId("dota2");
            mCurrentGameType.setName(getString(R.string.game_dota2));
            
            mSteamStoreItemsAdapter.setGameType("dota2");
        }
        // The suffix is an icon-font glyph for the closed popup; showGameTypeFilter swaps it for
        // another while the popup is open.
        tv_filter_game_type.setText(mCurrentGameType.getName() + " \uf0d7");
        tv_filter_game_type.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_normal));
        getSteamStoreItems();
    }
    
    @Override
    public void registerEvents() {
        // These four clicks are handled in onClick below.
        tv_filter_game_type.setOnClickListener(this);
        tv_sort_time.setOnClickListener(this);
        tv_sort_price.setOnClickListener(this);
        tv_filter.setOnClickListener(this);
        
        tv_add_to_max_store.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The flag records that the tips dialog was shown. It is set to "true" before the
                // user answers, so even Cancel skips the tips next time and later clicks post
                // directly.
                String flag = AppPrefs.getPrefValue(mContext, "enterflag", "add_to_max_store");
                if (ValidationUtil.isEmpty(flag) || flag.equals("false")) {
                    AppPrefs.putPrefValue(mContext, "enterflag", "add_to_max_store", "true");
                    DialogManager.showCustomDialog(mContext, "",
                            getString(R.string.add_to_max_store_tips),
                            getString(R.string.confirm),
                            getString(R.string.cancel), new IDialogClickCallback() {
                                
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    dialog.dismiss();
                                    JSONArray array = new JSONArray();
                                    JSONObject json = null;
                                    
                                    // Only entries whose flag equals "1" are sent, each as an
                                    // object of the item ids, quality and skin; an empty selection
                                    // sends nothing.
                                    for (RepositoryItemEntity entity : mSteamStoreItemsList) {
                                        if ("1".equals(entity.getItemInfoEntity().getIsChecked())) {
                                            json = new JSONObject();
                                            json.put("id", entity.getId());
                                            json.put("seq_id", entity.getSeq_id());
                                            json.put("defindex", entity.getDefindex());
                                            json.put("original_id", entity.getOriginal_id());
                                            json.put("quality_id", entity.getItemInfoEntity().getQuality_id());
                                            json.put("skin", entity.getItemInfoEntity().getSkin());
                                            array.add(json);
                                        }
                                    }
                                    if (!array.isEmpty()) {
                                        Logger.debug("onPositiveClick", "onPositiveClick");
                                        postAddToMaxStore(array);
                                    }
                                    
                                }
                                
                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    
                } else {
                    // Same payload as the confirm branch above, sent without asking.
                    JSONArray array = new JSONArray();
                    JSONObject json = null;
                    
                    for (RepositoryItemEntity entity : mSteamStoreItemsList) {
                        if ("1".equals(entity.getItemInfoEntity().getIsChecked())) {
                            json = new JSONObject();
                            json.put("id", entity.getId());
                            json.put("seq_id", entity.getSeq_id());
                            json.put("defindex", entity.getDefindex());
                            json.put("original_id", entity.getOriginal_id());
                            json.put("quality_id", entity.getItemInfoEntity().getQuality_id());
                            json.put("skin", entity.getItemInfoEntity().getSkin());
                            array.add(json);
                        }
                    }
                    if (!array.isEmpty()) {
                        postAddToMaxStore(array);
                    }
                }
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only RESULT_OK is handled, and only for the "dota2" id, the one case in which the filter
        // screen is opened. The extras supply the rarity, prefab and hero name for the filtered
        // request.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if ("dota2".equals(mCurrentGameType.getId())) {
                    Bundle extras = data.getExtras();
                    rarity = extras.getString("rarity");
                    prefab = extras.getString("prefab");
                    hero_name = extras.getString("hero_name");
                    mSteamStoreItemsList.clear();
                    showLoadingView();
                    getFilterStoreItems();
                }
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        // Stops the countdown and any pending poll, so neither touches the dialog views after the
        // activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        mHandler.removeCallbacks(mGetTaskStateRunnable);
        
        super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_filter_game_type:
                showGameTypeFilter();
                break;
            case R.id.tv_sort_time:
                // Clicking the active column flips its direction, while clicking the other column
                // switches to it starting descending. For example, price descending becomes price
                // ascending, and a click on time then gives time descending.
                if (SORT_TIME.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_TIME;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_sort_price:
                if (SORT_PRICE.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_PRICE;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_filter:
                // Opens the filter screen only for the "dota2" id; its result returns to
                // onActivityResult with request code 0.
                if ("dota2".equals(mCurrentGameType.getId())) {
                    Intent intent = new Intent(this, ItemFilterActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }
    
    /**
     * Sorts the displayed copy in place and gives it back to the adapter. With no field or an
     * empty list the order stays as it is, but the labels still refresh.
     */
    private void sort() {
        initSortText();
        if (mSortField != null && mSteamStoreItemsListTmp != null
                && !mSteamStoreItemsListTmp.isEmpty()) {
            Collections.sort(mSteamStoreItemsListTmp, new ItemComparator(mSortField, mSortType));
        }
        mSteamStoreItemsAdapter.refreshList(mSteamStoreItemsListTmp);
    }
    
    /**
     * Resets both labels, then appends a direction glyph to the active column only; a direction
     * other than 1 or -1 adds no glyph.
     */
    private void initSortText() {
        String sortPrefix = "";
        if (mSortType == 1) {
            sortPrefix = "\uf106";
        } else if (mSortType == -1) {
            sortPrefix = "\uf107";
        }
        tv_sort_time.setText(getString(R.string.time));
        tv_sort_price.setText(getString(R.string.price));
        if (SORT_TIME.equals(mSortField)) {
            tv_sort_time.setText(getString(R.string.time) + sortPrefix);
        } else if (SORT_PRICE.equals(mSortField)) {
            tv_sort_price.setText(getString(R.string.price) + sortPrefix);
        }
    }
    
    /**
     * Two-button dialog whose second button opens the help page in WebActionActivity. It is used
     * for the appended-offer notice and for failed offer or task states.
     */
    private void showHelpDialog(final String title, final String content,
            final String positiveText) {
        DialogManager.showCustomDialog(this, title, content, positiveText,
                getString(R.string.view_help),
                new IDialogClickCallback() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                    
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        Intent intent = new Intent(SteamStoreActivity.this,
                                WebActionActivity.class);
                        intent.putExtra("pageurl", "http://api.example/api/bets/faq/steam_app/");
                        intent.putExtra("title", getString(R.string.help));

                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
    }
    
    /**
     * Unfiltered list request whose endpoint depends on the game id; any other id sends nothing
     * and leaves the loading view up.
     */
    private void getSteamStoreItems() {
        if ("dota2".equals(mCurrentGameType.getId())) {
            ApiRequestClient.get(mContext, "http://api.example/api/bets/get_eitem_list/?", null, btrh);
        } else if ("csgo".equals(mCurrentGameType.getId())) {
            ApiRequestClient.get(mContext, "http://api.example/api/bets/csgo_get_user_eitem_list/?", null,
                    btrh);
        }
    }
    
    /**
     * Formats the three values from onActivityResult into the query, stores the URL for matching
     * in onSuccess and sends it. A null value is formatted as the text "null".
     */
    private String getFilterStoreItems() {
        getFilterSteamItemsURL = String.format(
                "http://api.example/api/bets/get_eitem_list/?rarity=%s&prefab=%s&hero_name=%s",
                rarity, prefab, hero_name);
        ApiRequestClient.get(mContext, getFilterSteamItemsURL, null, btrh);
        return getFilterSteamItemsURL;
    }
    
    /**
     * The checked items go as one JSON string in the "data" parameter, to the store endpoint for
     * the current game.
     */
    private void postAddToMaxStore(JSONArray array) {
        RequestParams para = new RequestParams();
        para.put("data", array.toJSONString());
        if ("dota2".equals(mCurrentGameType.getId())) {
            ApiRequestClient.post(mContext, "http://api.example/api/bets/put_items_to_store/?", para,
                    btrh);
        } else if ("csgo".equals(mCurrentGameType.getId())) {
            ApiRequestClient.post(mContext, "http://api.example/api/bets/csgo_put_items_to_store/?",
                    para, btrh);
        }
    }
    
    /**
     * Asks for the state of the given task, adding a task_game parameter for the "csgo" id.
     * onSuccess matches the response by the shared prefix.
     */
    private String getTaskState(String taskId) {
        String url = "http://api.example/api/bets/get_task_state/?task_id=" + taskId;
        if ("dota2".equals(mCurrentGameType.getId())) {
            url = "http://api.example/api/bets/get_task_state/?task_id=" + taskId;
        } else if ("csgo".equals(mCurrentGameType.getId())) {
            url = "http://api.example/api/bets/get_task_state/?task_id=" + taskId + "&task_game=csgo";
        }
        ApiRequestClient.get(mContext, url, null, btrh);
        return "http://api.example/api/bets/get_task_state/?task_id=";
    }
    
    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // Runs for every response, task polls included, so the loading view and refresh spinner
        // end before the content is checked. An error response stops here after AppUtils handles
        // it.
        showNormalView();
        gv_steam_store_items.onRefreshComplete();
        if (AppUtils.isErrorResponse(content, mContext)) {
            return;
        }
        
        // Matching is by substring. Filtered list URLs begin with the unfiltered list address, so
        // this first branch catches them too.
        if (url.contains("http://api.example/api/bets/get_eitem_list/?")
                || url.contains("http://api.example/api/bets/csgo_get_user_eitem_list/?")) {
            new UpdateItemListTask().execute(content);
        } else if (url.contains("http://api.example/api/bets/put_items_to_store/?")
                || url.contains("http://api.example/api/bets/csgo_put_items_to_store/?")) {
            new ParseResultTask().execute(content);
        } else if (url.contains("http://api.example/api/bets/get_task_state/?task_id=")) {
            new UpdateTaskStateTask().execute(content);
        } else if (url.contains(getFilterSteamItemsURL)) {
            new UpdateItemListTask().execute(content);
        }
    }
    
    @Override
    public void onFailure(String url, int statusCode, String content) {
        // Only list failures show the reload view. A failed task poll reaches no completion
        // method, so polling stops.
        if (url.contains("http://api.example/api/bets/get_eitem_list/?")
                || url.contains("http://api.example/api/bets/csgo_get_user_eitem_list/?")) {
            showReloadView(getString(R.string.network_error));
            gv_steam_store_items.onRefreshComplete();
        }
    }
    
    @Override
    public void reload() {
        showLoadingView();
        getSteamStoreItems();
    }
    
    /**
     * Copies the parsed items into both lists and shows them, then clears the sort field and
     * clicks the price column, so the list opens sorted by price with the highest first. With no
     * parsed result, only the sort is reapplied to the current list. If the response flags an
     * appended trade offer, a notice is shown unless the activity is finishing.
     */
    private void onGetSteamStoreItemsCompleted() {
        if (steamStoreEntity == null) {
            mSortField = null;
            tv_sort_price.performClick();
        } else {
            ArrayList<RepositoryItemEntity> tmplist = steamStoreEntity.getItemList();
            
            mSteamStoreItemsList.clear();
            mSteamStoreItemsList.addAll(tmplist);
            mSteamStoreItemsListTmp.clear();
            mSteamStoreItemsListTmp.addAll(mSteamStoreItemsList);
            mSteamStoreItemsAdapter.refreshList(mSteamStoreItemsListTmp);
            
            mSortField = null;
            tv_sort_price.performClick();
            
            if ("1".equals(steamStoreEntity.getHas_tradeoffer_append()) && !isFinishing()) {
                showHelpDialog(
                        getString(R.string.has_tradeoffer_append_title),
                        getString(R.string.has_tradeoffer_append_content),
                        getString(R.string.confirm));
            }
        }
    }
    
    private void onPostAddToMaxStoreCompleted() {
        if (offerStateEntity != null) {
            // The state must be a numeric string, because Integer.valueOf throws on anything else.
            // State 1 means an offer was sent and opens the task dialog; any other state shows the
            // server's title and message.
            switch (Integer.valueOf(offerStateEntity.getState())) {
                case 1:
                    task_id = offerStateEntity.getTask_id();
                    // Builds the task dialog from its layout. The third tag and both buttons start
                    // hidden and appear only when the task reaches state 3.
                    taskStateDialog = new CustomDialog.Builder(this).create();
                    View view = LayoutInflater.from(this).inflate(R.layout.dialog_task_state, null);
                    tv_title = (TextView) view.findViewById(R.id.tv_title);
                    TextView tv_tag1 = (TextView) view.findViewById(R.id.tv_tag1);
                    TextView tv_tag2 = (TextView) view.findViewById(R.id.tv_tag2);
                    TextView tv_security_code = (TextView) view.findViewById(R.id.tv_security_code);
                    final TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                    tv_tag3 = (TextView) view.findViewById(R.id.tv_tag3);
                    tv_positive_btn = (TextView) view.findViewById(R.id.tv_positive_btn);
                    tv_negative_btn = (TextView) view.findViewById(R.id.tv_negative_btn);
                    
                    tv_title.setText(getString(R.string.have_sent_offer));
                    tv_tag1.setText(getString(R.string.have_sent_offer_description));
                    tv_tag2.setText(getString(R.string.confirm_code_description));
                    tv_tag3.setText(getString(R.string.please_goto_steam_app));
                    tv_security_code.setText(offerStateEntity.getConfirm_code());
                    
                    tv_positive_btn.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SteamStoreActivity.this,
                                    WebActionActivity.class);
                            intent.putExtra("pageurl", "http://api.example/api/bets/faq/steam_app/");
                            intent.putExtra("title", getString(R.string.help));

                            startActivity(intent);
                            taskStateDialog.dismiss();
                        }
                    });
                    
                    tv_negative_btn.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            taskStateDialog.dismiss();
                        }
                    });
                    
                    tv_tag3.setVisibility(View.GONE);
                    tv_positive_btn.setVisibility(View.GONE);
                    tv_negative_btn.setVisibility(View.GONE);
                    
                    taskStateDialog.setContentView(view, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    taskStateDialog.show();
                    
                    // Any dismissal (a button, the countdown end or a failed state) cancels the
                    // timer, drops a pending poll and clears task_id. A poll already in flight
                    // then ends at the runnable's null check.
                    taskStateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            mHandler.removeCallbacks(mGetTaskStateRunnable);
                            task_id = null;
                        }
                    });
                    
                    // Counts 180000 ms in 1000 ms steps, and each tick shows the whole seconds
                    // left, so 179400 ms shows 179. When the count ends, the dialog is dismissed.
                    countDownTimer = new CountDownTimer(180000, 1000) {
                        
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tv_time.setText("" + millisUntilFinished / 1000);
                            
                        }
                        
                        @Override
                        public void onFinish() {
                            taskStateDialog.dismiss();
                        }
                    };
                    countDownTimer.start();
                    // First poll; later polls come from onGetTaskStateCompleted through the
                    // runnable.
                    getTaskState(task_id);
                    
                    break;
                
                default:
                    if (!isFinishing()) {
                        showHelpDialog(
                                offerStateEntity.getTitle(),
                                offerStateEntity.getMsg(),
                                getString(R.string.confirm));
                    }
                    break;
            }
        }
    }
    
    /**
     * States 1 and 2 schedule another poll in 1500 ms. State 3 shows the server title, the hint
     * and both buttons, and stops polling. Any other state closes the task dialog and shows the
     * server's title and message. The state must be numeric.
     */
    private void onGetTaskStateCompleted() {
        switch (Integer.valueOf(taskStateEntity.getState())) {
            case 1:
            case 2:
                mHandler.postDelayed(mGetTaskStateRunnable, 1500);
                break;
            case 3:
                tv_title.setText(taskStateEntity.getTitle());
                tv_tag3.setVisibility(View.VISIBLE);
                tv_positive_btn.setVisibility(View.VISIBLE);
                tv_negative_btn.setVisibility(View.VISIBLE);
                break;
            default:
                if (!isFinishing()) {
                    if (taskStateDialog != null) {
                        taskStateDialog.dismiss();
                    }
                    showHelpDialog(
                            taskStateEntity.getTitle(),
                            taskStateEntity.getMsg(),
                            getString(R.string.confirm));
                }
                break;
        }
    }
    
    /**
     * Parses the list response off the main thread. A body that is not ok leaves steamStoreEntity
     * as it was before the completion method runs on the main thread.
     */
    private class UpdateItemListTask extends AsyncTask<String, String, String[]> {
        
        @Override
        protected String[] doInBackground(String... params) {
            BaseObj base = JSON.parseObject(params[0], BaseObj.class);
            if (base != null && base.isOk()) {
                steamStoreEntity = JSON.parseObject(base.getResult(), MaxStoreEntity.class);
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            onGetSteamStoreItemsCompleted();
        }
    }
    
    /**
     * Reads the offer result whether or not the body reports ok, then hands it to the completion
     * method on the main thread.
     */
    private class ParseResultTask extends AsyncTask<String, String, String[]> {

        @Override
        protected String[] doInBackground(String... params) {
            BaseObj base = JSON.parseObject(params[0], BaseObj.class);
            if (base != null) {
                offerStateEntity = JSON.parseObject(base.getResult(), OfferStateEntity.class);
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            onPostAddToMaxStoreCompleted();
        }
    }
    
    /**
     * Parses the task-state response; a body that is not ok leaves the previous taskStateEntity in
     * place.
     */
    private class UpdateTaskStateTask extends AsyncTask<String, String, String[]> {

        @Override
        protected String[] doInBackground(String... params) {
            BaseObj base = JSON.parseObject(params[0], BaseObj.class);
            if (base != null && base.isOk()) {
                taskStateEntity = JSON.parseObject(base.getResult(), TaskStateEntity.class);
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            onGetTaskStateCompleted();
        }
    }
    
    @Override
    public void onFilterChanged(CompoundButton view, IdNameObj objItem) {
        mCurrentGameType.setId(objItem.getId());
        mCurrentGameType.setName(objItem.getName());
        if (mSteamStoreItemsAdapter != null) {
            mSteamStoreItemsAdapter.setGameType(objItem.getId());
        }
        if (view != null) {
            getSteamStoreItems();
        }
        hiddenGameTypeFilter();
    }
    
    /**
     * Builds the popup once. Touching its backdrop hides it, and the background drawable lets the
     * PopupWindow close on an outside touch or back. While open, it shows below the label, which
     * gets the open glyph and a pressed colour until dismissal.
     */
    private void showGameTypeFilter() {
        if (!mContext.isFinishing()) {
            if (null == mGameTypeFilterWindow) {
                ViewGroup group = (ViewGroup) mInflater.inflate(R.layout.filter_grid, null);
                GridView gv_game_type = (GridView) group.findViewById(R.id.gv_filter);
                gv_game_type.setAdapter(new IdNameFilterAdapter(mContext, mGameTypeFilterList,
                        mCurrentGameType, this));
                
                mGameTypeFilterWindow = new PopupWindow(group,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, true);
                group.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        hiddenGameTypeFilter();
                    }
                });
                mGameTypeFilterWindow.setTouchable(true);
                mGameTypeFilterWindow.setBackgroundDrawable(new BitmapDrawable());
                
                mGameTypeFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    
                    @Override
                    public void onDismiss() {
                        tv_filter_game_type.setText(mCurrentGameType.getName() + " \uf0d7");
                        tv_filter_game_type.setBackgroundColor(mContext.getResources().getColor(
                                R.color.btn_white_color_normal));
                    }
                });
            }
            if (!mGameTypeFilterWindow.isShowing()) {
                mGameTypeFilterWindow.showAsDropDown(tv_filter_game_type);
                tv_filter_game_type.setText(mCurrentGameType.getName() + " \uf0d8");
                tv_filter_game_type.setBackgroundColor(mContext.getResources().getColor(
                        R.color.btn_white_color_click));
            }
        }
    }
    
    /**
     * Dismissing triggers the listener that restores the closed label.
     */
    private void hiddenGameTypeFilter() {
        if (!mContext.isFinishing() && mGameTypeFilterWindow != null) {
            mGameTypeFilterWindow.dismiss();
        }
    }
}
