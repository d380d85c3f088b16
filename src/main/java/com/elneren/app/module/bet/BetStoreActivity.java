/*
 * Runs a screen that lists the user's stored game items for Dota 2 or CS:GO and moves selected
 * items out through a chosen bot, or returns a selection to a caller in roll mode. Each server
 * call uses ApiRequestClient with btrh. onSuccess routes each response by URL to an AsyncTask. The
 * task parses JSON off the main thread into activity fields, then hands off to a matching
 * on...Completed method that updates views and dialogs. The add-to-store flow runs in order: bot
 * list, bot choice, trade password info, an encrypted item request, then repeated task-state
 * checks. mCurrentGameType picks the Dota 2 or CS:GO endpoint for each request.
 */
package com.elneren.app.module.bet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.IdNameObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.allhero.IdNameFilterAdapter;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.bet.adapter.BetStoreItemsAdapter;
import com.elneren.app.module.bet.adapter.SelectBotAdapter;
import com.elneren.app.module.bet.bean.MaxBotEntity;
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
import com.elneren.app.util.CryptoUtils;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Screen state lives in mutable fields that the background tasks write and the completion methods
 * read on the main thread, so a completion method sees whatever the most recent response of its
 * kind left there.
 */
public class BetStoreActivity extends BaseActivity implements OnFilterChangedListener<IdNameObj> {
    private static final String ARG_START_FOR_ROLL = "startForRoll";
    private static final String ARG_ROLL_LIST = "rollList";
    private static final String ARG_GAME_TYPE = "game_type";
    private static final String ARG_SHOW_GAME_TYPE_FILTER = "show_game_type_filter";

    private final static String SORT_TIME = "sort_time_value";
    private final static String SORT_PRICE = "price_dollar";

    public final static String GAME_TYPE_DOTA2 = "dota2";
    public final static String GAME_TYPE_CSGO = "csgo";

    /**
     * Holds the items currently shown and backs the grid adapter directly, so clearing, refilling
     * or sorting it in place and then calling notifyDataSetChanged is how the grid is refreshed.
     */
    private List<RepositoryItemEntity> mMaxStoreItemsList = new ArrayList<RepositoryItemEntity>();
    private List<MaxBotEntity> maxBotEntityList = new ArrayList<MaxBotEntity>();

    private BetStoreItemsAdapter mBetStoreItemsAdapter;

    private MaxStoreEntity maxStoreEntity;
    private OfferStateEntity offerStateEntity;
    private TaskStateEntity taskStateEntity;

    private View divider1;

    private String mMsg;
    private Dialog betPrepareDialog;
    private Dialog selectBotDialog;
    private Dialog taskStateDialog;
    private CountDownTimer countDownTimer;

    private TextView tv_sort_time, tv_sort_price;
    private PullToRefreshGridView gv_max_store_items;
    public Button tv_fetch, tv_add;

    /**
     * Filled from the offer-URL-state response; the value "1" means that step of the three-step
     * preparation dialog is done.
     */
    private String state, steam_store_state, bind_phone_state;

    private ImageView iv_ok_1, iv_ok_2, iv_ok_3;
    private TextView tv_guide_1, tv_guide_2, tv_guide_3;

    /**
     * These default web pages for the first two preparation steps are overwritten by values from
     * the offer-URL-state response, and the click handlers read these fields at click time, so the
     * newer value wins.
     */
    private String get_safe_trade_offer_link = "https://steamcommunity.com/id/sampleuser/tradeoffers/privacy";
    private String set_inventory_property = "https://steamcommunity.com/id/sampleuser/edit/settings";

    private final static int REQUESTCODE_SET_URL = 0;

    /**
     * Acts as a multiplier on the comparator result: -1 reverses the natural ascending order into
     * descending, 1 keeps it ascending.
     */
    private int mSortType = -1; // 1|-1
    private String mSortField;

    /**
     * Set from the offer result and reused by each polling pass of mGetTaskStateRunnable to
     * re-query the same task.
     */
    private String task_id;

    /**
     * Filled by the trade-password-info response; has_trade_passwd must be exactly "false" to skip
     * the password prompt, and bot_steam_id is the bot chosen in the bot dialog.
     */
    private String has_trade_passwd = "";
    private String trade_rid = "";
    private String bot_steam_id = "";

    /**
     * The handler and runnable drive task-state polling; onDestroy removes the pending runnable so
     * no check is posted after the screen is gone.
     */
    private Handler mHandler;
    private Runnable mGetTaskStateRunnable;

    private final static int REQUESTCODE_STEAM_SETTING = 0;

    private TextView tv_filter_game_type;
    private List<IdNameObj> mGameTypeFilterList = new ArrayList<IdNameObj>();
    private PopupWindow mGameTypeFilterWindow;
    /**
     * The selected game; its id decides which Dota 2 or CS:GO endpoint each list, bot-list,
     * item-request and task-state call uses.
     */
    private IdNameObj mCurrentGameType = new IdNameObj();

    /**
     * In roll mode the screen only selects items and returns them to the caller; mRollList holds
     * earlier picks to pre-check after each load.
     */
    private boolean startForRoll;
    ArrayList<RepositoryItemEntity> mRollList;
    TextView tv_tag3, tv_title, tv_positive_btn, tv_negative_btn;

    /**
     * Builds the launch intent read back in installViews. The roll list travels as a Serializable
     * extra, so its elements must be serializable. A null or empty game type makes installViews
     * fall back to the app's current game setting.
     */
    public static Intent getIntent(Context context, String gameType, boolean isShowGameTypeFilter, boolean startForRoll, ArrayList<RepositoryItemEntity> mRollList) {
        Intent intent = new Intent(context, BetStoreActivity.class);
        intent.putExtra(ARG_GAME_TYPE, gameType);
        intent.putExtra(ARG_SHOW_GAME_TYPE_FILTER, isShowGameTypeFilter);
        intent.putExtra(ARG_START_FOR_ROLL, startForRoll);
        intent.putExtra(ARG_ROLL_LIST, mRollList);
        return intent;
    }

    @Override
    public void installViews() {
        setContentView(R.layout.activity_bet_store);

        // A missing game type falls back to the app's current game. Anything left empty or unknown
        // is later treated as Dota 2, because only an exact "csgo" selects CS:GO.
        String gameType = getIntent().getStringExtra(ARG_GAME_TYPE);
        if (ValidationUtil.isEmpty(gameType)) {
            if (GameTypeUtils.isOtherGame(mContext)) {
                gameType = GAME_TYPE_DOTA2;
            } else if (GameTypeUtils.isCsgo(mContext)) {
                gameType = GAME_TYPE_CSGO;
            }
        }

        // The filter control is shown unless the caller passes false.
        boolean isShowGameTypeFilter = getIntent().getBooleanExtra(ARG_SHOW_GAME_TYPE_FILTER, true);

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTitleBar.setTitle(getString(R.string.bet_store));
        startForRoll = getIntent().getBooleanExtra(ARG_START_FOR_ROLL, false);
        mRollList = (ArrayList<RepositoryItemEntity>) getIntent().getSerializableExtra(ARG_ROLL_LIST);
        mTitleBar.showRightFrameLayout();
        mTitleBar.setRightDrawable(R.drawable.bet_task_history);
        tv_filter_game_type = (TextView)findViewById(R.id.tv_filter_game_type);
        tv_sort_time = (TextView) findViewById(R.id.tv_sort_time);
        tv_sort_price = (TextView) findViewById(R.id.tv_sort_price);
        divider1 = findViewById(R.id.divider1);
        gv_max_store_items = (PullToRefreshGridView) findViewById(R.id.gv_max_store_items);
        tv_fetch = (Button) findViewById(R.id.tv_fetch);
        tv_add = (Button) findViewById(R.id.tv_add);
        // Roll mode repurposes the add button as a confirm that returns the selection, and hides
        // the fetch button because items are not moved in that mode.
        if (startForRoll) {
            tv_add.setText(getString(R.string.confirm));
            tv_fetch.setVisibility(View.GONE);
        }
        //csgo硬编码
        if(!startForRoll && GameTypeUtils.isCsgo(mContext)){
            // Outside roll mode, for CS:GO the add button is relabelled as a shortcut to the Steam
            // store screen; its click still goes to the same tv_add branch.
            tv_add.setText(getString(R.string.steam_store));
        }
        gv_max_store_items.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Pulling down re-requests the item list for the current game; the response path ends in
        // onGetMaxStoreItemsCompleted, which calls onRefreshComplete.
        gv_max_store_items.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = getString(R.string.pull_down_to_refresh);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getMaxStoreItems();
            }
        });

        tv_filter_game_type.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_time.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_price.setTypeface(ImageAssets.loadIconFont(mContext));
        // The filter popup offers exactly two choices, Dota 2 and CS:GO, each identified by the
        // same id strings used to choose endpoints.
        mGameTypeFilterList.clear();
        IdNameObj item = new IdNameObj();
        item.setName(getString(R.string.game_dota2));
        item.setId(GAME_TYPE_DOTA2);
        mGameTypeFilterList.add(item);
        IdNameObj item2 = new IdNameObj();
        item2.setName(getString(R.string.game_csgo));
        item2.setId(GAME_TYPE_CSGO);
        mGameTypeFilterList.add(item2);

        // The adapter shares mMaxStoreItemsList, and startForRoll is passed so it can behave
        // differently in roll mode.
        mBetStoreItemsAdapter = new BetStoreItemsAdapter(mContext, mMaxStoreItemsList, startForRoll);
        gv_max_store_items.setAdapter(mBetStoreItemsAdapter);

        mHandler = new Handler();
        // Each polling pass refreshes the dialog title from the last task state and asks for the
        // state again. The guard stops the chain when no task dialog or state has been set up yet.
        mGetTaskStateRunnable = new Runnable() {
            public void run() {
                if(tv_title == null || taskStateEntity == null || task_id == null) return;
                tv_title.setText(taskStateEntity.getTitle());
                getTaskState(task_id);
            }
        };

        // The loading view stays until the first list response reaches
        // onGetMaxStoreItemsCompleted, or onFailure swaps it for a reload view.
        showLoadingView();


        // Only an exact "csgo" selects CS:GO; every other value, including null, selects Dota 2,
        // so the adapter and label always match one of the two filter entries.
        if (GAME_TYPE_CSGO.equals(gameType)) {
            mCurrentGameType.setId(GAME_TYPE_CSGO);
            mCurrentGameType.setName(getString(R.string.game_csgo));
            mBetStoreItemsAdapter.setGameType(GAME_TYPE_CSGO);
        } else {
            mCurrentGameType.setId(GAME_TYPE_DOTA2);
            mCurrentGameType.setName(getString(R.string.game_dota2));
            mBetStoreItemsAdapter.setGameType(GAME_TYPE_DOTA2);
        }
        tv_filter_game_type.setText(mCurrentGameType.getName() + " \uf0d7");
        tv_filter_game_type.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_normal));

        // Hiding the filter also hides its divider so the sort bar has no leftover separator.
        if (isShowGameTypeFilter) {
            tv_filter_game_type.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
        } else {
            tv_filter_game_type.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first, so returning from the Steam store, history
        // or setup web pages refreshes the list and re-checks the preparation state.
        getMaxStoreItems();
    }

    @Override
    public void registerEvents() {
        mTitleBar.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BetStoreActivity.this, StoreHistoryActivity.class));
            }
        });
        tv_filter_game_type.setOnClickListener(this);
        tv_sort_time.setOnClickListener(this);
        tv_sort_price.setOnClickListener(this);
        tv_fetch.setOnClickListener(this);
        tv_add.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Runs before super.onDestroy so that a pending task-state check cannot fire against the
        // destroyed screen.
        mHandler.removeCallbacks(mGetTaskStateRunnable);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_filter_game_type:
                showGameTypeFilter();
                break;
            case R.id.tv_sort_time:
                // Clicking the active sort field flips direction; switching fields starts at -1,
                // descending. For example, price clicked twice gives descending and then
                // ascending.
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
            case R.id.tv_fetch:
                // Moving items needs a logged-in user; otherwise a login prompt is shown and
                // nothing is sent.
                if(!MyApplication.getUser_2().isLoginFlag()){
                    DialogManager.showLoginTipDialog(mContext);
                    break;
                }
                // With nothing checked, the empty array stops the bot-list request, so the click
                // does nothing.
                JSONArray array = this.getSelectedItemsList();
                if(!array.isEmpty()){
                    postBotList(array);
                }

                break;
            case R.id.tv_add:
                // In roll mode, the checked items are put on the launching intent under "array"
                // and returned with RESULT_OK. An empty selection keeps the screen open without a
                // result.
                if (startForRoll) {
                    List<RepositoryItemEntity> selectList = this.getSelectedList();
                    if (selectList != null && !selectList.isEmpty()) {
                        getIntent().putExtra("array", (ArrayList<RepositoryItemEntity>) selectList);
                        setResult(Activity.RESULT_OK, getIntent());
                        finish();
                    }
                } else {
                    if(!MyApplication.getUser_2().isLoginFlag()){
                        DialogManager.showLoginTipDialog(mContext);
                        break;
                    }
                    startActivity(new Intent(this, SteamStoreActivity.class));
                }
                break;
        }
    }

    /**
     * Collects the entities whose item info has isChecked equal to "1", keeping list order; any
     * other value, including null, counts as unchecked.
     */
    private List<RepositoryItemEntity> getSelectedList() {
        List<RepositoryItemEntity> selectedList = new ArrayList<RepositoryItemEntity>();
        for (RepositoryItemEntity item : mMaxStoreItemsList) {
            String ischecked = item.getItemInfoEntity().getIsChecked();
            if ("1".equals(ischecked)) {
                selectedList.add(item);
            }
        }
        return selectedList;

    }

    /**
     * Updates the header labels first. It sorts only when a field is set, but always notifies the
     * adapter so any list change made just before is shown.
     */
    private void sort() {
        initSortText();
        if (mSortField != null) {
            Collections.sort(mMaxStoreItemsList, new ItemComparator(mSortField, mSortType));
        }
        mBetStoreItemsAdapter.notifyDataSetChanged();
    }

    private void initSortText() {
        String text = "";
        // The suffix glyph follows the sign of mSortType. Both labels are first reset to plain
        // text so only the active field carries the marker.
        if (mSortType == 1) {
            text = "\uf106";
        } else if (mSortType == -1) {
            text = "\uf107";
        }
        tv_sort_time.setText(getString(R.string.time));
        tv_sort_price.setText(getString(R.string.price));
        if (SORT_TIME.equals(mSortField)) {
            tv_sort_time.setText(getString(R.string.time) + text);
        } else if (SORT_PRICE.equals(mSortField)) {
            tv_sort_price.setText(getString(R.string.price) + text);
        }
    }

    /**
     * Chooses the list endpoint by game id; an id other than the two known ones sends no request.
     */
    private void getMaxStoreItems() {
        if (GAME_TYPE_DOTA2.equals(mCurrentGameType.getId())) {
            ApiRequestClient.get(mContext, "http://api.betstore.example/api/bets/get_max_store_list/?", null, btrh);
        } else if (GAME_TYPE_CSGO.equals(mCurrentGameType.getId())) {
            ApiRequestClient.get(mContext, "http://api.betstore.example/api/bets/csgo_get_max_store_list/?", null, btrh);
        }
    }

    /**
     * The server receives the selected items as one JSON string in the "data" form field and
     * answers with the bots able to handle them.
     */
    private void postBotList(JSONArray array) {
        RequestParams params = new RequestParams();
        params.put("data", array.toJSONString());
        if (GAME_TYPE_DOTA2.equals(mCurrentGameType.getId())) {
            ApiRequestClient.post(mContext, "http://api.betstore.example/api/bets/get_items_owner_bot_list/?", params, btrh);
        } else if (GAME_TYPE_CSGO.equals(mCurrentGameType.getId())) {
            ApiRequestClient.post(mContext, "http://api.betstore.example/api/bets/csgo_get_items_owner_bot_list/?", params, btrh);
        }
    }

    /**
     * Closes the bot chooser, remembers the chosen bot's Steam id for the later item request, and
     * asks for trade password info; UpdateTradeRidTask continues the flow. The returned string is
     * only the add-to-store URL prefix without an id.
     */
    public String postMaxStore2SteamStore(String steamid) {
        hiddenDialogSafely(selectBotDialog);
        this.bot_steam_id = steamid;
        ApiRequestClient.post(mContext, "http://api.betstore.example/api/bets/get_trade_pwd_info_and_rid/?", null, btrh);
        return "http://api.betstore.example/api/bets/get_items_from_store/?steam_id=";
    }


    /**
     * Stores the task id for later polling. The CS:GO variant adds a task_game parameter, and
     * onSuccess still routes it to the same handler by prefix. The returned value is the URL
     * prefix, not the full request URL.
     */
    private String getTaskState(String task_id) {
        this.task_id = task_id;
        String url = "http://api.betstore.example/api/bets/get_task_state/?task_id=" + task_id;

        if (GAME_TYPE_DOTA2.equals(mCurrentGameType.getId())) {
            url = "http://api.betstore.example/api/bets/get_task_state/?task_id=" + task_id;
        } else if (GAME_TYPE_CSGO.equals(mCurrentGameType.getId())) {
            url = "http://api.betstore.example/api/bets/get_task_state/?task_id=" + task_id + "&task_game=csgo";
        }

        ApiRequestClient.get(mContext, url, null, btrh);
        return "http://api.betstore.example/api/bets/get_task_state/?task_id=";
    }

    /**
     * Runs on the main thread after the list response. With no parsed store entity it only
     * re-sorts the current list. Otherwise it replaces the list, may show the preparation or
     * notice dialog, sorts by descending price and enables fetch only when something is checked.
     */
    private void onGetMaxStoreItemsCompleted() {
        showNormalView();
        gv_max_store_items.onRefreshComplete();
        // Resetting mSortField before the click makes the price handler treat it as a new field,
        // so the order is always descending price rather than a toggle.
        if (maxStoreEntity == null) {
            mSortField = null;
            tv_sort_price.performClick();
        } else {
            List<RepositoryItemEntity> mListEntities = maxStoreEntity.getItemList();
            mMaxStoreItemsList.clear();
            for (RepositoryItemEntity item : mListEntities) {
                mMaxStoreItemsList.add(item);
            }
            // Any trade-offer-URL state other than "1" opens the three-step preparation dialog.
            // Any earlier copy is dismissed first so repeated resumes do not stack dialogs.
            if (!"1".equals(maxStoreEntity.getTrade_offer_url_state())) {
                hiddenDialogSafely(betPrepareDialog);
                betPrepareDialog = new CustomDialog.Builder(this).create();
                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_bet_prepare, null);
                // The dialog takes 80 percent of the screen width; on a 1080-pixel-wide screen
                // that is 864 pixels.
                int width = (int) (AppUtils.getScreenWidth(this) * 0.8);
                betPrepareDialog.setContentView(dialogView, new android.view.ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView tv_cancel = (TextView) betPrepareDialog.findViewById(R.id.tv_cancel);
                iv_ok_1 = (ImageView) betPrepareDialog.findViewById(R.id.iv_ok_1);
                iv_ok_2 = (ImageView) betPrepareDialog.findViewById(R.id.iv_ok_2);
                iv_ok_3 = (ImageView) betPrepareDialog.findViewById(R.id.iv_ok_3);
                tv_guide_1 = (TextView) betPrepareDialog.findViewById(R.id.tv_guide_1);
                tv_guide_2 = (TextView) betPrepareDialog.findViewById(R.id.tv_guide_2);
                tv_guide_3 = (TextView) betPrepareDialog.findViewById(R.id.tv_guide_3);
                // Step three asks the server to confirm the phone binding; on success onSuccess
                // ticks iv_ok_3 if the dialog views still exist.
                tv_guide_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApiRequestClient.get(mContext, "http://api.betstore.example/api/bets/confirm_bind_phone/?", null, btrh);
                        hiddenDialogSafely(betPrepareDialog);
                    }
                });
                // Steps two and one open GetURLWebActivity on the current link field and close the
                // dialog; onResume's reload reopens it if a step is still incomplete.
                tv_guide_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent inIntent = new Intent(mContext, GetURLWebActivity.class);
                        inIntent.putExtra("title", getString(R.string.prepare_title_2));
                        inIntent.putExtra("pageurl", get_safe_trade_offer_link);
                        mContext.startActivityForResult(inIntent, REQUESTCODE_SET_URL);
                        hiddenDialogSafely(betPrepareDialog);
                    }
                });
                tv_guide_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent inIntent = new Intent(mContext, GetURLWebActivity.class);
                        inIntent.putExtra("title", getString(R.string.prepare_title_1));
                        inIntent.putExtra("pageurl", set_inventory_property);
                        mContext.startActivityForResult(inIntent, REQUESTCODE_SET_URL);
                        hiddenDialogSafely(betPrepareDialog);
                    }
                });

                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hiddenDialogSafely(betPrepareDialog);
                    }
                });

                showDialogSafely(betPrepareDialog);
                // The dialog first shows all steps in their layout state, then this request's
                // response sets each step's tick or guide.
                ApiRequestClient.get(mContext, "http://api.betstore.example/api/bets/get_offer_url_state/?", null, btrh);
            } else {
                // With the trade URL ready, a notice is shown only when the server flags
                // has_tradeoffer_append as "1".
                if ("1".equals(maxStoreEntity.getHas_tradeoffer_append())) {
                    showHelpDialog(getString(R.string.has_tradeoffer_append_title), getString(R.string.has_tradeoffer_append_content), getString(R.string.confirm));
                }
            }
            // Moved-in items may differ from the previous list, so the price sort is reapplied the
            // same way as on the first load.
            mSortField = null;
            tv_sort_price.performClick();
            // Pre-checked items, such as roll picks marked by checkRollItems, can enable fetch
            // immediately after loading.
            if(getSelectedItemsList().isEmpty()) {
                tv_fetch.setEnabled(false);
            } else {
                tv_fetch.setEnabled(true);
            }
        }
    }

    /**
     * A non-empty server message takes priority and ends the flow. Otherwise a non-empty bot list
     * opens the chooser, and an empty or missing list shows the empty-bot message.
     */
    private void onGetItemsOwnerBotListCompleted() {
        if (!ValidationUtil.isEmpty(mMsg)) {
            DialogManager.showMesgDialog(mMsg, mContext);
            return;
        }
        // Each bot row is built by SelectBotAdapter with this activity as context; choosing a bot
        // continues through postMaxStore2SteamStore.
        if(maxBotEntityList != null && !maxBotEntityList.isEmpty()){
            selectBotDialog = new CustomDialog.Builder(this).create();
            View selectBotView = LayoutInflater.from(this).inflate(R.layout.dialog_select_bot, null);
            int width = (int)(AppUtils.getScreenWidth(this) * 0.8);
            selectBotDialog.setContentView(selectBotView, new android.view.ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            ListView lv_bots = (ListView)selectBotDialog.findViewById(R.id.lv_bots);
            TextView tv_cancel = (TextView)selectBotDialog.findViewById(R.id.tv_cancel);
            lv_bots.setAdapter(new SelectBotAdapter(this, maxBotEntityList));
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hiddenDialogSafely(selectBotDialog);
                }
            });
            showDialogSafely(selectBotDialog);
        } else {
            DialogManager.showMesgDialog(mContext.getResources().getString(R.string.empty_bot_list), mContext);
        }
    }

    /**
     * Acts on the offer state parsed from the item-request response. States -4 to -1 show the
     * server's title and message with a help link, state 1 opens the waiting dialog and starts
     * polling, and any other number does nothing. A missing entity or empty state returns early.
     */
    private void onPostAddToSteamStoreCompleted() {
        if (offerStateEntity == null || ValidationUtil.isEmpty(offerStateEntity.getState())) {
            return;
        }
        // Integer.valueOf throws NumberFormatException on a non-numeric state string.
        switch (Integer.valueOf(offerStateEntity.getState())) {
            case -4:
            case -3:
            case -2:
            case -1:
                showHelpDialog(offerStateEntity.getTitle(), offerStateEntity.getMsg(), getString(R.string.confirm));
                break;
            case 1:
                // The task id from the offer is kept in the field so each polling pass can reuse
                // it.
                task_id = offerStateEntity.getTask_id();

                taskStateDialog = new CustomDialog.Builder(this).create();
                View stateView = LayoutInflater.from(this).inflate(R.layout.dialog_task_state, null);
                tv_title = (TextView)stateView.findViewById(R.id.tv_title);
                TextView tv_tag1 = (TextView)stateView.findViewById(R.id.tv_tag1);
                TextView tv_tag2 = (TextView)stateView.findViewById(R.id.tv_tag2);
                TextView tv_security_code = (TextView)stateView.findViewById(R.id.tv_security_code);
                final TextView tv_time = (TextView)stateView.findViewById(R.id.tv_time);
                tv_tag3 = (TextView)stateView.findViewById(R.id.tv_tag3);
                tv_positive_btn = (TextView)stateView.findViewById(R.id.tv_positive_btn);
                tv_negative_btn = (TextView)stateView.findViewById(R.id.tv_negative_btn);

                tv_title.setText(getString(R.string.have_sent_offer));
                tv_tag1.setText(getString(R.string.have_sent_offer_description));
                tv_tag2.setText(getString(R.string.confirm_code_description));
                tv_tag3.setText(getString(R.string.please_goto_steam_app));
                tv_security_code.setText(offerStateEntity.getConfirm_code());

                tv_positive_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BetStoreActivity.this, WebActionActivity.class);
                        intent.putExtra("pageurl", "http://api.betstore.example/api/bets/faq/steam_app/");
                        intent.putExtra("title", getString(R.string.help));
                        startActivity(intent);
                        hiddenDialogSafely(taskStateDialog);
                    }
                });
                tv_negative_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hiddenDialogSafely(taskStateDialog);
                    }
                });

                // The help hint and both buttons start hidden; onGetTaskStateCompleted reveals
                // them when the task reaches state 3.
                tv_tag3.setVisibility(View.GONE);
                tv_positive_btn.setVisibility(View.GONE);
                tv_negative_btn.setVisibility(View.GONE);

                taskStateDialog.setContentView(stateView, new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                showDialogSafely(taskStateDialog);

                // Dismissing the dialog in any way stops the countdown so it no longer updates a
                // closed view.
                taskStateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                    }
                });

                // 180 s countdown, ticking every second
                countDownTimer = new CountDownTimer(180000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Shows whole seconds left using integer division; 179500 ms remaining
                        // displays as 179.
                        tv_time.setText("" + millisUntilFinished / 1000L);
                    }

                    @Override
                    public void onFinish() {
                        hiddenDialogSafely(taskStateDialog);
                    }
                };
                countDownTimer.start();
                // The first state check starts right after the dialog opens; later checks are
                // chained by onGetTaskStateCompleted.
                getTaskState(task_id);
                break;
        }
    }

    /**
     * Returns early until an offer has created the task dialog and its title view.
     */
    private void onGetTaskStateCompleted() {
        if (taskStateDialog == null || tv_title == null) {
            return;
        }
        // States 1 and 2 schedule another check after 1.5 seconds through the runnable. State 3
        // reveals the instructions and buttons and stops polling. Any other state closes the
        // dialog and shows the server's title and message.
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
                hiddenDialogSafely(taskStateDialog);
                showHelpDialog(taskStateEntity.getTitle(), taskStateEntity.getMsg(), getString(R.string.confirm));
                break;
        }
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {

        // Error responses are filtered out before routing; the list-loading view is then left as
        // is.
        if (AppUtils.isErrorResponse(content, mContext)) {
            return;
        }

        // Routing uses substring matching, so order matters. A CS:GO list URL also contains the
        // plain list path, and both variants reach the same branch.
        if (url.contains("http://api.betstore.example/api/bets/get_max_store_list/?")
                || url.contains("http://api.betstore.example/api/bets/csgo_get_max_store_list/?")) {
            new UpdateBetStoreItemsDataTask().execute(content);
        } else if (url.contains("http://api.betstore.example/api/bets/get_items_owner_bot_list/?")
                || url.contains("http://api.betstore.example/api/bets/csgo_get_items_owner_bot_list/?")) {
            new GetItemsOwnerBotListTask().execute(content);
        } else if (url.contains("http://api.betstore.example/api/bets/get_items_from_store/?steam_id=")
                || url.contains("http://api.betstore.example/api/bets/csgo_get_items_from_store/?steam_id=")) {
            new AddToSteamStoreResultTask().execute(content);
        } else if (url.contains("http://api.betstore.example/api/bets/get_task_state/?task_id=")) {
            new UpdateTaskStateTask().execute(content);
        } else if (url.contains("http://api.betstore.example/api/bets/get_offer_url_state/?")) {
            new UpdateBetPrepareDataTask().execute(content);
        } else if (url.contains("http://api.betstore.example/api/bets/confirm_bind_phone/?")) {
            // Handled inline because it only shows a toast. A parsed object that is not ok, or
            // whose result is not "1", produces no message at all.
            BaseObj m = JSON.parseObject(content, BaseObj.class);
            if (m != null) {
                if (m.isOk() && m.getResult().equals("1")) {
                    ToastUtil.show(R.string.success);
                    if (iv_ok_3 == null || tv_guide_3 == null)
                        return;
                    iv_ok_3.setVisibility(View.VISIBLE);
                    tv_guide_3.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.show(R.string.fail);
            }
        } else if (url.contains("http://api.betstore.example/api/bets/get_trade_pwd_info_and_rid/?")) {
            new UpdateTradeRidTask().execute(content);
        }
    }


    @Override
    public void onFailure(String url, int statusCode, String error_msg) {
        // Only the list request has a failure view: a reload screen that reload() can restart.
        // Failures of other calls are not shown here.
        if (url.contains("http://api.betstore.example/api/bets/get_max_store_list/?")
                || url.contains("http://api.betstore.example/api/bets/csgo_get_max_store_list/?")) {
            showReloadView(getString(R.string.network_error));
            gv_max_store_items.onRefreshComplete();
        }
    }

    @Override
    public void reload() {
        // Re-enters the loading state used at startup before fetching again.
        showLoadingView();
        getMaxStoreItems();

    }

    // /////////////////////////////////
    // / async tasks //////./////////////////
    // //////////////////////////////////


    private class UpdateTaskStateTask extends AsyncTask<String, String, String[]> {

        @Override
        protected String[] doInBackground(String... params) {
            // If the response is not ok, taskStateEntity keeps its previous value, so the
            // completion step acts on the last known state.
            BaseObj m = JSON.parseObject(params[0], BaseObj.class);
            if (m != null) {
                if (m.isOk()) {
                    taskStateEntity = JSON.parseObject(m.getResult(), TaskStateEntity.class);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            onGetTaskStateCompleted();
        }
    }

    private class AddToSteamStoreResultTask extends AsyncTask<String, Void, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... params) {
            BaseObj m = JSON.parseObject(params[0], BaseObj.class);
            if (m != null) {
                // Parses the offer state whether or not the response is ok; a null result leaves
                // offerStateEntity as the parser returns it.
                offerStateEntity = JSON.parseObject(m.getResult(), OfferStateEntity.class);
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            onPostAddToSteamStoreCompleted();
        }

    }

    private class GetItemsOwnerBotListTask extends AsyncTask<String, Void, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... params) {
            BaseObj m = JSON.parseObject(params[0], BaseObj.class);
            if (m != null) {
                if (m.isOk()) {
                    // "valid" equal to "1" stores the bot list and clears mMsg; any other value
                    // stores the server message. If the response is not ok, both fields keep their
                    // earlier values.
                    if ("1".equals(AppUtils.getJsonField(m.getResult(), "valid"))) {
                        String bot_list = AppUtils.getJsonField(m.getResult(), "bots");
                        maxBotEntityList = JSON.parseArray(bot_list, MaxBotEntity.class);
                        mMsg = "";
                    } else {
                        mMsg = AppUtils.getJsonField(m.getResult(), "msg");
                    }
                }
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            onGetItemsOwnerBotListCompleted();
            super.onPostExecute(result);
        }
    }

    private class UpdateBetStoreItemsDataTask extends AsyncTask<String, Void, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... params) {
            // Parses the list off the main thread; roll picks are marked here, before
            // onPostExecute copies the items into the displayed list.
            BaseObj m = JSON.parseObject(params[0], BaseObj.class);
            if (m != null) {
                if (m.isOk()) {
                    maxStoreEntity = JSON.parseObject(m.getResult(), MaxStoreEntity.class);
                    // checkRollItems reads maxStoreEntity, so it must run after the assignment
                    // above.
                    if(startForRoll && mRollList != null){
                        checkRollItems();
                    }
                }
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            onGetMaxStoreItemsCompleted();
        }

    }

    private class UpdateBetPrepareDataTask extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... params) {
            BaseObj m = JSON.parseObject(params[0], BaseObj.class);
            if (m != null) {
                if (m.isOk()) {
                    bind_phone_state = AppUtils.getJsonField(m.getResult(), "bind_phone_state");
                    state = AppUtils.getJsonField(m.getResult(), "state");
                    steam_store_state = AppUtils.getJsonField(m.getResult(),
                            "steam_store_state");
                    get_safe_trade_offer_link = AppUtils.getJsonField(m.getResult(),
                            "get_safe_trade_offer_link");
                    set_inventory_property = AppUtils.getJsonField(m.getResult(), "set_inventory_property");
                }
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            // The ticks and guides are updated only while the preparation dialog is still open,
            // because the views belong to that dialog.
            if (betPrepareDialog != null && betPrepareDialog.isShowing()) {
                if (ValidationUtil.isEmpty(steam_store_state) || !steam_store_state.equals("1")) {
                    iv_ok_1.setVisibility(View.GONE);
                    tv_guide_1.setVisibility(View.VISIBLE);
                } else {
                    iv_ok_1.setVisibility(View.VISIBLE);
                    tv_guide_1.setVisibility(View.GONE);
                }

				if(ValidationUtil.isEmpty(state) || !state.equals("1")){
					iv_ok_2.setVisibility(View.GONE);
					tv_guide_2.setVisibility(View.VISIBLE);
				}else{
					iv_ok_2.setVisibility(View.VISIBLE);
					tv_guide_2.setVisibility(View.GONE);
				}

				if(ValidationUtil.isEmpty(bind_phone_state) || !bind_phone_state.equals("1")){
					iv_ok_3.setVisibility(View.GONE);
					tv_guide_3.setVisibility(View.VISIBLE);
				}else {
					iv_ok_3.setVisibility(View.VISIBLE);
					tv_guide_3.setVisibility(View.GONE);
				}

                super.onPostExecute(result);
            }

        }

    }

    private class UpdateTradeRidTask extends AsyncTask<String, String, String[]> {

        @Override
        protected String[] doInBackground(String... params) {
            BaseObj m = JSON.parseObject(params[0], BaseObj.class);
            if (m != null) {
                if (m.isOk()) {
                    has_trade_passwd = AppUtils.getJsonField(m.getResult(), "has_trade_passwd");
                    trade_rid = AppUtils.getJsonField(m.getResult(), "trade_rid");

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            // Only the exact string "false" skips the password prompt and sends at once. An empty
            // value, for example after a failed parse, or any other value opens the password
            // dialog instead.
            if (!ValidationUtil.isEmpty(has_trade_passwd) && has_trade_passwd.equals("false")) {
                JSONArray array = getSelectedItemsList();
                if (!array.isEmpty() && !ValidationUtil.isEmpty(bot_steam_id)) {
                    // The payload holds the selected items, the URL-safe trade rid and one account
                    // identifier, chosen in order: phone number, web id, Facebook id, then Steam
                    // auth id.
                    JSONObject addJson = new JSONObject();
                    addJson.put("data", array);
                    addJson.put("trade_rid", AppUtils.toUrlSafe(trade_rid));
                    if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())) {
                        addJson.put("phone_num", AppPrefs.loadUser(mContext).getTelephoneNum());
                    } else if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())) {
                        addJson.put("web_id", AppPrefs.loadUser(mContext).getWebid());
                    } else if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid())) {
                        addJson.put("facebook_id", AppPrefs.loadUser(mContext).getFacebookid());
                    } else if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id())) {
                        addJson.put("auth_steam_id", AppPrefs.loadUser(mContext).getAuth_steam_id());
                    }
                    String params = addJson.toJSONString();
                    // The JSON is encrypted with a fresh 8-character random key, and that key is
                    // encrypted separately; the request goes out only if both results are
                    // non-empty.
                    String randomString = AppUtils.randomString(8);
                    String resultPam = CryptoUtils.encrypt(params, randomString);
                    String resultKey = CryptoUtils.encryptKey(randomString);

                    if (!ValidationUtil.isEmpty(resultKey) && !ValidationUtil.isEmpty(resultPam)) {
                        RequestParams param = new RequestParams();
                        param.put("params", resultPam);
                        param.put("paramskey", resultKey);
                        if (GAME_TYPE_DOTA2.equals(mCurrentGameType.getId())) {
                            ApiRequestClient.post(mContext, "http://api.betstore.example/api/bets/get_items_from_store/?steam_id=" + bot_steam_id, param, btrh);
                        } else if (GAME_TYPE_CSGO.equals(mCurrentGameType.getId())) {
                            ApiRequestClient.post(mContext, "http://api.betstore.example/api/bets/csgo_get_items_from_store/?steam_id=" + bot_steam_id, param, btrh);
                        }
                    }
                }
            } else {
                // The password dialog builds the same payload plus trade_pwd and posts it to the
                // same game-specific endpoint.
                View pwdInputView = mInflater.inflate(R.layout.custom_pwd_input_dialog, null);
                final EditText et_pwd = (EditText) pwdInputView.findViewById(R.id.et_pwd);
                DialogManager.showPwdInputDialog(mContext, getString(R.string.input_pwd), pwdInputView, getString(R.string.confirm), getString(R.string.cancel), new IDialogClickCallback() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        // The dialog stays open when the password is empty or outside 6 to 20
                        // characters, so the user can correct it.
                        if(ValidationUtil.checkEmptyToast(mContext, et_pwd, getString(R.string.pwd_empty_msg))) return;
                        if(ValidationUtil.checkLengthRange(mContext, et_pwd, 6, 20, getString(R.string.pwd_requirements), true)) return;
                        JSONArray array = getSelectedItemsList();
                        if (!array.isEmpty() && !ValidationUtil.isEmpty(bot_steam_id)) {
                            JSONObject addJson = new JSONObject();
                            addJson.put("data", array);
                            addJson.put("trade_pwd", et_pwd.getText().toString().trim());
                            addJson.put("trade_rid", AppUtils.toUrlSafe(trade_rid));
                            if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())) {
                                addJson.put("phone_num", AppPrefs.loadUser(mContext).getTelephoneNum());
                            } else if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())) {
                                addJson.put("web_id", AppPrefs.loadUser(mContext).getWebid());
                            } else if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid())) {
                                addJson.put("facebook_id", AppPrefs.loadUser(mContext).getFacebookid());
                            } else if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id())) {
                                addJson.put("auth_steam_id", AppPrefs.loadUser(mContext).getAuth_steam_id());
                            }
                            String params = addJson.toJSONString();
                            String randomString = AppUtils.randomString(8);
                            String resultPam = CryptoUtils.encrypt(params, randomString);
                            String resultKey = CryptoUtils.encryptKey(randomString);

                            if (!ValidationUtil.isEmpty(resultKey) && !ValidationUtil.isEmpty(resultPam)) {
                                RequestParams param = new RequestParams();
                                param.put("params", resultPam);
                                param.put("paramskey", resultKey);
                                if (GAME_TYPE_DOTA2.equals(mCurrentGameType.getId())) {
                                    ApiRequestClient.post(mContext, "http://api.betstore.example/api/bets/get_items_from_store/?steam_id=" + bot_steam_id, param, btrh);
                                } else if (GAME_TYPE_CSGO.equals(mCurrentGameType.getId())) {
                                    ApiRequestClient.post(mContext, "http://api.betstore.example/api/bets/csgo_get_items_from_store/?steam_id=" + bot_steam_id, param, btrh);
                                }
                            }
                        }
                        dialog.dismiss();
                    }
                });
            }

        }
    }


    /**
     * Compares items by the numeric value of the chosen field and multiplies the result by
     * mSortType. For example, with -1, prices 3 and 12 compare as -1 * -1 = 1, so 12 sorts first.
     */
    class ItemComparator implements Comparator<RepositoryItemEntity> {
        String mSortField;
        int mSortType;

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
                Long time1 = AppUtils.parseLong(lhs.getSort_time_value());
                Long time2 = AppUtils.parseLong(rhs.getSort_time_value());
                // Times are compared as parsed longs, not strings, so "100" sorts after "99".
                return mSortType * time1.compareTo(time2);
            } else if (SORT_PRICE.equals(mSortField)) {
                Float price1 = AppUtils.parseFloat(lhs.getItemInfoEntity().getPrice_dollar());
                Float price2 = AppUtils.parseFloat(rhs.getItemInfoEntity().getPrice_dollar());
                return mSortType * price1.compareTo(price2);
            }
            // An unknown field treats all items as equal, and Collections.sort is stable, so the
            // order stays as it was.
            return 0;
        }
    }

    private void showHelpDialog(String title, String content, String positivteBtnText) {
        // Skips the dialog while the screen is finishing; the negative button opens the Steam app
        // help page instead of only closing.
        if(!this.isFinishing()) {
            DialogManager.showCustomDialog(this, title, content, positivteBtnText, getString(R.string.view_help), new IDialogClickCallback() {
                @Override
                public void onNegativeClick(Dialog dialog) {
                    Intent intent = new Intent(BetStoreActivity.this, WebActionActivity.class);
                    intent.putExtra("pageurl", "http://api.betstore.example/api/bets/faq/steam_app/");
                    intent.putExtra("title", getString(R.string.help));
                    startActivity(intent);
                    dialog.dismiss();
                }

                @Override
                public void onPositiveClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    public void showDialogSafely(Dialog dialog) {
        // Shows only a non-null dialog that is not already visible, and never while the activity
        // is finishing.
        if (!this.isFinishing() && dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hiddenDialogSafely(Dialog dialog) {
        // Dismisses only when the activity is not finishing and the dialog exists.
        if (!this.isFinishing() && dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onFilterChanged(CompoundButton view, IdNameObj item) {
        mCurrentGameType.setId(item.getId());
        mCurrentGameType.setName(item.getName());
        if (mBetStoreItemsAdapter != null) {
            mBetStoreItemsAdapter.setGameType(item.getId());
        }
        // A null view updates the selected game and adapter without reloading; a real view also
        // fetches the new game's list. In both cases the popup is closed.
        if (view != null) {
            getMaxStoreItems();
        }
        hiddenGameTypeFilter();
    }

    /**
     * 显示游戏类型筛选面板
     */
    private void showGameTypeFilter() {
        if (mContext.isFinishing()) {
            return;
        }

        // The popup is built once and reused. Its dismiss listener restores the label suffix and
        // normal background however it is closed.
        if (mGameTypeFilterWindow == null) {
            ViewGroup gridView = (ViewGroup) mInflater.inflate(R.layout.filter_grid, null);
            GridView gv_filter = (GridView) gridView.findViewById(R.id.gv_filter);
            gv_filter.setAdapter(new IdNameFilterAdapter(mContext, mGameTypeFilterList, mCurrentGameType, this));
            mGameTypeFilterWindow = new PopupWindow(gridView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);

            gridView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hiddenGameTypeFilter();
                }
            });
            mGameTypeFilterWindow.setTouchable(true);
            mGameTypeFilterWindow.setBackgroundDrawable(new BitmapDrawable());
            // Tapping the popup's background area also closes it through hiddenGameTypeFilter.
            mGameTypeFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_filter_game_type.setText(mCurrentGameType.getName() + " \uf0d7");
                    tv_filter_game_type.setBackgroundColor(mContext.getResources()
                            .getColor(R.color.btn_white_color_normal));
                }
            });
        }

        // While open, the label takes a different suffix glyph and the pressed background; both
        // revert in the dismiss listener.
        if (!mGameTypeFilterWindow.isShowing()) {
            mGameTypeFilterWindow.showAsDropDown(tv_filter_game_type);
            tv_filter_game_type.setText(mCurrentGameType.getName() + " \uf0d8");
            tv_filter_game_type.setBackgroundColor(mContext.getResources()
                    .getColor(R.color.btn_white_color_click));
        }
    }

    private void hiddenGameTypeFilter() {
        if (mContext.isFinishing()) {
            return;
        }

        if (mGameTypeFilterWindow != null) {
            mGameTypeFilterWindow.dismiss();
        }
    }

    /**
     * Builds the request form of the checked items: ids, seq id, def index, original id and
     * quality. This shape is used for the bot-list request and for the encrypted item request.
     */
    public JSONArray getSelectedItemsList() {
        JSONArray array = new JSONArray();
        for (RepositoryItemEntity entity : mMaxStoreItemsList) {
            if("1".equals(entity.getItemInfoEntity().getIsChecked())) {
                JSONObject obj = new JSONObject();
                obj.put("id", entity.getId());
                obj.put("seq_id", entity.getSeq_id());
                obj.put("defindex", entity.getDefindex());
                obj.put("original_id", entity.getOriginal_id());
                obj.put("quality_id", entity.getItemInfoEntity().getQuality_id());
                array.add(obj);
            }
        }
        return array;
    }
    /**
     * Marks roll items as checked in the freshly parsed list. It first tries each item's saved
     * list position and falls back to a linear search by equals.
     */
    private void checkRollItems(){
        ArrayList<RepositoryItemEntity> repositoryList = maxStoreEntity.getItemList();
        Logger.debug("rollrep", "111");
        Logger.debug("rollrep", "size"+(mRollList==null?0:mRollList.size()));
        if(repositoryList != null){
            for (int i = 0; i < mRollList.size(); i++) {
                RepositoryItemEntity rollItem = mRollList.get(i);
                // For example, a saved position 4 in a list of 3 skips the quick check. A position
                // whose item is not equal also falls through to the full scan.
                int pos = rollItem.getListPositon();
                if(repositoryList.size() > pos){
                    RepositoryItemEntity reItem = repositoryList.get(pos);
                    if(reItem.equals(rollItem)){
                        reItem.getItemInfoEntity().setIsChecked("1");
                        Logger.debug("rollrep", "222");
                        continue;
                    }else{
                        Logger.debug("rollrep", "3333");
                    }
                }
                Logger.debug("rollrep", "4444");
                // The scan checks only the first equal item; if none match, the roll item is
                // simply not marked.
                for (int k = 0; k < repositoryList.size(); k++) {
                    Logger.debug("rollrep", "5555");
                    if(repositoryList.get(k).equals(rollItem)){
                        repositoryList.get(k).getItemInfoEntity().setIsChecked("1");
                        Logger.debug("rollrep", "6666");
                        break;
                    }
                }
            }
        }
    }
}
