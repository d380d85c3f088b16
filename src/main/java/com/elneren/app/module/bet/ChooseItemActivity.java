/*
 * Lets the user pick up to a configured number of stored items, from the "dota2" or "csgo" store
 * list, and bet them on one team of a match. Each onResume downloads the store list;
 * UpdateMaxStoreItemsDataTask parses it and onGetMaxStoreItemsCompleted rebuilds mWrappedDataList,
 * which feeds a three-column grid. That list holds the sort bar, a coin-shop entry and the items,
 * plus a selected-items header at index 0 while anything is picked. Ticking items moves them
 * through addToMyBetedItemsList and removeFromMyBetedItemsList, which keep a running price total.
 * Confirm fetches the trade password state, optionally asks for the password, then posts an
 * encrypted bet payload; every server reply comes back through onSuccess, dispatched by URL.
 */
package com.elneren.app.module.bet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.IdNameObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.allhero.IdNameFilterAdapter;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.bet.adapter.MyBetedItemsAdapter;
import com.elneren.app.module.bet.bean.MaxStoreEntity;
import com.elneren.app.module.bet.bean.RepositoryItemEntity;
import com.elneren.app.module.bet.bean.Team_infoEntity;
import com.elneren.app.module.bet.popupwindow.BetGuidePopWindow;
import com.elneren.app.module.bet.widget.ExpandedGridView;
import com.elneren.app.module.dataow.OnFilterChangedListener;
import com.elneren.app.module.league.commonadapter.RVCommonAdapter;
import com.elneren.app.module.league.commonadapter.RVMultiTypeCommonAdapter;
import com.elneren.app.module.view.CustomDialog;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.CryptoUtils;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the filter listener so that the game-type popup built in showGameTypeFilter can
 * report the chosen game back through onFilterChanged.
 */
public class ChooseItemActivity extends BaseActivity implements OnFilterChangedListener<IdNameObj> {
    private static final String ARG_GAME_TYPE = "game_type";
    private static final String SORT_PRICE = "price_dollar";
    private static final String SORT_TIME = "sort_time_value";
    private static final int REQUESTCODE_SET_URL = 0;
    private static final int REQUESTCODE_STEAM_SETTING = 0;
    private RecyclerView rv_main;
    private TextView tv_confirm;
    private ViewGroup vg_empty;
    private ImageView iv_empty;
    private TextView tv_sort_time;
    private TextView tv_sort_price;
    /**
     * Set from the intent; while true, the first load that yields more than three adapter rows
     * shows a guide popup, and the popup's button clears it again.
     */
    private boolean isGuideMode = false;
    private TextView tv_items_price;
    private TextView tv_gain_percent;
    private TextView tv_future_gain;
    private TextView tv_right_tips;
    private TextView tv_filter_game_type;
    private PopupWindow mGameTypeFilterWindow;
    private List<IdNameObj> mGameTypeFilterList = new ArrayList<>();
    private IdNameObj mCurrentGameType = new IdNameObj();
    private List<RepositoryItemEntity> mMyBetedItemsList = new ArrayList<>();
    private List<RepositoryItemEntity> mMaxStoreItemsList = new ArrayList<>();
    /**
     * Rows in display order: an optional selected-items header (view type 0), the sort bar (1),
     * the coin-shop entry (2), then the store items (3); the span lookup and item decoration both
     * depend on this order.
     */
    private List<RepositoryItemEntity> mWrappedDataList = new ArrayList<>();
    private RVMultiTypeCommonAdapter<RepositoryItemEntity> mMaxStoreItemsAdapter;
    private MyBetedItemsAdapter mMyBetedItemsAdapter;
    private String str_matchId;
    private Team_infoEntity obj_team_infoEntity;
    private MaxStoreEntity mMaxStoreEntity;
    private String max_bet_item_count_one_time;
    /**
     * items_prices is the running dollar total of the selected items; gain_percent comes from the
     * team entity and multiplies that total for the future-gain figure.
     */
    double items_prices = 0.0, gain_percent = 0.0;
    private int dp_6;
    /**
     * Starts descending; a tap on the active sort field negates it, and a tap on the other field
     * resets it to -1.
     */
    private int mSortType = -1; // 1 asc; -1 desc
    private String mSortField;
    /**
     * True exactly while index 0 of mWrappedDataList is the selected-items header, so every
     * position-based layout calculation shifts by one row.
     */
    private boolean isHeaderShown;
    private Dialog betPrepareDialog;
    private ImageView iv_ok_1, iv_ok_2, iv_ok_3;
    private TextView tv_guide_1, tv_guide_2, tv_guide_3;
    /**
     * Filled by UpdateBetPrepareDataTask from the offer-state response; each is compared with "1"
     * to decide which preparation step shows as done.
     */
    private String bind_phone_state, state, steam_store_state;
    private String has_trade_passwd = "";
    private String trade_rid = "";
    /**
     * Default page for the second preparation step; a successful offer-state response overwrites
     * it with the server's value.
     */
    private String get_safe_trade_offer_link = "https://steamcommunity.com/id/sample_user/tradeoffers/privacy";
    private String set_inventory_property = "https://steamcommunity.com/id/sample_user/edit/settings";

    /**
     * Builds the launch intent carrying only the game type; installViews also reads "matchId",
     * "isGuideMode" and a serialized "Team_infoEntity" from the same intent, so callers have to
     * add those extras themselves.
     */
    public static Intent getIntent(Context context, String gameType) {
        Intent intent = new Intent(context, ChooseItemActivity.class);
        intent.putExtra(ARG_GAME_TYPE, gameType);
        return intent;
    }

    @Override
    public void installViews() {
        setContentView(R.layout.activity_choose_item);
        // With no game type in the intent, the app-wide game setting picks one; if neither check
        // matches, the value stays empty and the code at the end of this method falls back to
        // "dota2".
        String gameType = getIntent().getStringExtra(ARG_GAME_TYPE);
        if (ValidationUtil.isEmpty(gameType)) {
            if (GameTypeUtils.isOtherGame(this.mContext)) {
                gameType = "dota2";
            } else if (GameTypeUtils.isCsgo(this.mContext)) {
                gameType = "csgo";
            }
        }
        mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        if (getIntent() != null) {
            str_matchId = getIntent().getStringExtra("matchId");
            isGuideMode = getIntent().getBooleanExtra("isGuideMode", false);
            // The per-bet item limit is held as a string and parsed with Integer.valueOf whenever
            // a pick is attempted, so a non-numeric value would throw at click time.
            max_bet_item_count_one_time = MyApplication.getMax_bet_item_count_one_time();
        }
        if (ValidationUtil.isEmpty(max_bet_item_count_one_time)) {
            Logger.error("ChooseItem", "max_bet_item_count_one_time is null");
            max_bet_item_count_one_time = "6";
        }

        // The team entity is required: it gives the gain percentage, the title tag and, later, the
        // team id sent as the bet selection. Double.valueOf throws on a non-numeric percentage.
        obj_team_infoEntity = (Team_infoEntity) getIntent().getSerializableExtra("Team_infoEntity");
        gain_percent = Double.valueOf(obj_team_infoEntity.getBets_eitem_gain_percent());
        mTitleBar.setTitle(getString(R.string.bet) + obj_team_infoEntity.getTag());
        dp_6 = AppUtils.dip2px(mContext, 6.0F);

        rv_main = (RecyclerView) this.findViewById(R.id.rv_main);
        tv_confirm = (TextView) this.findViewById(R.id.tv_confirm);
        vg_empty = (ViewGroup) findViewById(R.id.vg_empty);
        iv_empty = (ImageView) findViewById(R.id.iv_add_items);
        tv_right_tips = (TextView) this.findViewById(R.id.tv_right_tips);
        // A single adapter draws all four row kinds from mWrappedDataList, choosing the layout
        // from each entity's view type; the binder then switches on that layout id.
        mMaxStoreItemsAdapter = new RVMultiTypeCommonAdapter<RepositoryItemEntity>(this.mContext, mWrappedDataList) {
            @Override
            public int getLayoutId(int position, RepositoryItemEntity repositoryItemEntity) {
                // 0: selected items, 1: sort bar, 2: M-coin shop entry, others: store items
                switch (repositoryItemEntity.getItemViewType()) {
                    case 0:
                        return R.layout.item_selected_items;
                    case 1:
                        return R.layout.item_item_sort;
                    case 2:
                        return R.layout.item_goto_mcoin_shopping;
                    default:
                        return R.layout.item_pick;
                }
            }

            @Override
            public void onBindViewHolder(RVCommonAdapter.RVCommonViewHolder holder, final RepositoryItemEntity data) {
                switch (holder.getLayoutId()) {
                    // The coin-shop row opens an in-app web page whose address depends on the
                    // current game; for any other game id the page address stays an empty string.
                    case R.layout.item_goto_mcoin_shopping:
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ChooseItemActivity.this.mContext, WebActionActivity.class);
                                intent.putExtra("title", ChooseItemActivity.this.mContext.getString(R.string.max_coin_shop));
                                String url = "";
                                if ("dota2".equals(mCurrentGameType.getId())) {
                                    url = "https://api.betshop.example/api/bets/mcoin/shopping/?";
                                } else if ("csgo".equals(mCurrentGameType.getId())) {
                                    url = "https://api.betshop.example/api/bets/csgo_mcoin/shopping/?";
                                }
                                intent.putExtra("pageurl", url);
                                ChooseItemActivity.this.mContext.startActivity(intent);
                            }
                        });
                        break;
                    // The sort bar is rebound whenever it scrolls back into view or the data set
                    // changes, so it re-fetches its views into the activity fields and re-attaches
                    // its listeners each time.
                    case R.layout.item_item_sort:
                        ImageView iv_add = (ImageView) holder.getView(R.id.iv_add);
                        tv_filter_game_type = (TextView) holder.getView(R.id.tv_filter_game_type);
                        tv_sort_time = (TextView) holder.getView(R.id.tv_sort_time);
                        tv_sort_price = (TextView) holder.getView(R.id.tv_sort_price);

                        iv_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ChooseItemActivity.this, SteamStoreActivity.class);
                                ChooseItemActivity.this.startActivity(intent);
                            }
                        });
                        tv_filter_game_type.setTypeface(ImageAssets.loadIconFont(ChooseItemActivity.this.mContext));
                        tv_sort_time.setTypeface(ImageAssets.loadIconFont(ChooseItemActivity.this.mContext));
                        tv_sort_price.setTypeface(ImageAssets.loadIconFont(ChooseItemActivity.this.mContext));
                        // 游戏筛选
                        mGameTypeFilterList.clear();
                        IdNameObj dota2Item = new IdNameObj();
                        dota2Item.setName(ChooseItemActivity.this.getString(R.string.game_dota2));
                        dota2Item.setId("dota2");
                        mGameTypeFilterList.add(dota2Item);
                        IdNameObj csgoItem = new IdNameObj();
                        csgoItem.setName(ChooseItemActivity.this.getString(R.string.game_csgo));
                        csgoItem.setId("csgo");
                        mGameTypeFilterList.add(csgoItem);
                        // The label is only filled while it is empty, so a rebind does not
                        // overwrite the text that showGameTypeFilter and its dismiss listener
                        // manage.
                        if (tv_filter_game_type.getText() == null || ValidationUtil.isEmpty(tv_filter_game_type.getText().toString())) {
                            tv_filter_game_type.setText(mCurrentGameType.getName() + " \uf0d7");
                            tv_filter_game_type.setBackgroundColor(ChooseItemActivity.this.mContext.getResources().getColor(R.color.btn_white_color_normal));
                        }

                        // Restores the arrow on the active sort field after a rebind, because the
                        // freshly fetched TextViews may carry stale text.
                        initSortText();
                        tv_filter_game_type.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showGameTypeFilter();
                            }
                        });
                        // 排序
                        tv_sort_time.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SORT_TIME.equals(mSortField)) {
                                    mSortType = -mSortType;
                                } else {
                                    mSortField = SORT_TIME;
                                    mSortType = -1;
                                }
                                sort();
                            }
                        });

                        tv_sort_price.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SORT_PRICE.equals(mSortField)) {
                                    mSortType = -mSortType;
                                } else {
                                    mSortField = SORT_PRICE;
                                    mSortType = -1;
                                }
                                sort();
                            }
                        });
                        break;
                    // Store item cell; the checked state lives on the item entity as the string
                    // "1" or "0", so the tick and highlight survive recycling and re-sorting.
                    case R.layout.item_pick:
                        holder.getView(R.id.rl_item).setVisibility(View.VISIBLE);
                        final CheckBox cb = (CheckBox) holder.getView(R.id.cb);
                        ImageView iv_item = (ImageView) holder.getView(R.id.iv_item);
                        final ImageView iv_pick = (ImageView) holder.getView(R.id.iv_pick);
                        if ("1".equals(data.getItemInfoEntity().getIsChecked())) {
                            iv_pick.setImageResource(R.drawable.addon);
                            cb.setBackgroundResource(R.color.radiantColor_alpha40);
                        } else {
                            iv_pick.setImageResource(0);
                            cb.setBackgroundResource(0);
                        }
                        cb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Toggles the pick. Unticking always goes through
                                // removeFromMyBetedItemsList. Ticking is allowed only while the
                                // selection is below the limit: with the limit "6" and six items
                                // already picked, the seventh tap leaves the item unchecked and
                                // shows the limit toast.
                                if (!mWrappedDataList.isEmpty()) {
                                    if ("1".equals(data.getItemInfoEntity().getIsChecked())) {    // 取消选择
                                        iv_pick.setImageResource(0);
                                        cb.setBackgroundResource(0);
                                        data.getItemInfoEntity().setIsChecked("0");
                                        ((ChooseItemActivity) ChooseItemActivity.this.mContext).removeFromMyBetedItemsList(data);
                                    } else {
                                        if (((ChooseItemActivity) ChooseItemActivity.this.mContext).getMyBetedItemsList().size() < Integer.valueOf(max_bet_item_count_one_time)) {
                                            iv_pick.setImageResource(R.drawable.addon);
                                            cb.setBackgroundResource(R.color.radiantColor_alpha40);
                                            data.getItemInfoEntity().setIsChecked("1");
                                            ((ChooseItemActivity) ChooseItemActivity.this.mContext).addToMyBetedItemsList(data);
                                        } else {
                                            ToastUtil.show(String.format(ChooseItemActivity.this.mContext.getString(R.string.six_at_most), max_bet_item_count_one_time));
                                        }
                                    }
                                }
                            }
                        });
                        // The two games bind different image fields and backgrounds; only the
                        // "dota2" branch shows a quality label, and it falls back to the normal
                        // text and colour when the entity has no quality object.
                        if ("dota2".equals(mCurrentGameType.getId())) {
                            ImageUtils.displayImageDefault(ChooseItemActivity.this.mContext, data.getItemInfoEntity().getImg_url(), iv_item);
                            iv_item.setBackgroundDrawable(new ColorDrawable(ChooseItemActivity.this.mContext.getResources().getColor(R.color.bet_item_bg)));
                            holder.setText(R.id.tv_price, AppUtils.formatDecimalString(data.getItemInfoEntity().getPrice_dollar()));
                            holder.getView(R.id.tv_quality).setVisibility(View.VISIBLE);
                            if (data.getItemInfoEntity().getQualityEntity() == null) {
                                holder.setText(R.id.tv_quality, ChooseItemActivity.this.mContext.getString(R.string.normal));
                                holder.setTextColor(R.id.tv_quality, ChooseItemActivity.this.mContext.getResources().getColor(R.color.text_color_bet_quality_normal));
                            } else {
                                holder.setText(R.id.tv_quality, data.getItemInfoEntity().getQualityEntity().getName());
                                // Color.parseColor throws IllegalArgumentException when the server
                                // colour is not a recognised colour string.
                                holder.setTextColor(R.id.tv_quality, Color.parseColor(data.getItemInfoEntity().getQualityEntity().getColor()));
                            }
                            holder.setText(R.id.tv_rarity, data.getItemInfoEntity().getRarity());
                            if (!ValidationUtil.isEmpty(data.getItemInfoEntity().getRarity_color())) {
                                holder.setTextColor(R.id.tv_rarity, Color.parseColor(data.getItemInfoEntity().getRarity_color()));
                            } else {
                                holder.setTextColor(R.id.tv_rarity, ChooseItemActivity.this.mContext.getResources().getColor(R.color.white));
                            }
                        } else if ("csgo".equals(mCurrentGameType.getId())) {
                            ImageUtils.displayImageDefault(ChooseItemActivity.this.mContext, data.getItemInfoEntity().getImg(), iv_item);
                            iv_item.setBackgroundDrawable(ChooseItemActivity.this.mContext.getResources().getDrawable(R.drawable.store_item_bg_csgo));
                            holder.setText(R.id.tv_price, AppUtils.formatDecimalString(data.getItemInfoEntity().getPrice_dollar()));
                            holder.getView(R.id.tv_quality).setVisibility(View.GONE);
                            TextView rarityTextview = (TextView) holder.getView(R.id.tv_rarity);
                            if ("9".equals(data.getItemInfoEntity().getQuality_id())) {  // 特异品质
                                rarityTextview.setText(data.getItemInfoEntity().getStattrak() + " " + data.getItemInfoEntity().getExterior_show());
                                rarityTextview.setTextColor(ChooseItemActivity.this.mContext.getResources().getColor(R.color.csgo_yellow));
                            } else {
                                rarityTextview.setText(data.getItemInfoEntity().getExterior_show());
                                rarityTextview.setTextColor(ChooseItemActivity.this.mContext.getResources().getColor(R.color.white));
                            }
                        }
                        break;
                    // The selected-items header; its grid adapter is created once over
                    // mMyBetedItemsList itself, so later additions and removals show up when this
                    // row is rebound.
                    case R.layout.item_selected_items:
                        ExpandedGridView gv_selected_items = (ExpandedGridView) holder.getView(R.id.gv_selected_items);
                        if (null == mMyBetedItemsAdapter) {
                            mMyBetedItemsAdapter = new MyBetedItemsAdapter(ChooseItemActivity.this.mContext, mMyBetedItemsList, R.layout.item_pick, max_bet_item_count_one_time);
                        }
                        mMyBetedItemsAdapter.setGameType(mCurrentGameType.getId());
                        gv_selected_items.setAdapter(mMyBetedItemsAdapter);
                        tv_items_price = (TextView) holder.getView(R.id.tv_items_price);
                        tv_gain_percent = (TextView) holder.getView(R.id.tv_gain_percent);
                        tv_future_gain = (TextView) holder.getView(R.id.tv_future_gain);
                        // 已赌价钱
                        String items_prices_format = AppUtils.formatDecimalString(String.valueOf(items_prices));
                        // 加成比例
                        String gain_percent_format = AppUtils.formatDecimalString(String.valueOf(gain_percent));
                        // 未来盈利
                        String future_gain_format = AppUtils.formatFloat(AppUtils.toFloat(items_prices_format) * AppUtils.toFloat(gain_percent_format));
                        tv_items_price.setText(items_prices_format);
                        tv_gain_percent.setText(gain_percent_format);
                        tv_future_gain.setText(future_gain_format);
                        break;
                    default:
                        break;
                }
            }
        };

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Full-width rows are the header rows: positions 0 and 1 while the selected-items
                // header is shown, otherwise only the sort bar at position 0. Every other row,
                // including the coin-shop entry, takes one of the three columns.
                return (isHeaderShown && (position == 0 || position == 1)) || (!isHeaderShown && position == 0) ? 3 : 1;
            }
        });
        rv_main.setLayoutManager(layoutManager);
        // Gives grid cells (types 2 and 3) right and bottom spacing, and adds left spacing only in
        // the first column, so each cell is framed once by dp_6.
        rv_main.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position >= 0) {
                    RepositoryItemEntity item = mWrappedDataList.get(position);
                    if (item.getItemViewType() == 2
                            || item.getItemViewType() == 3) {

                        if (isHeaderShown) {
                            // The first grid cell sits at position 2 when the header is shown and
                            // at position 1 otherwise. With the header shown, position 5 gives (5
                            // - 2) % 3 == 0, so it is a first-column cell and also gets left
                            // padding.
                            if ((position - 2) % 3 == 0) {
                                outRect.set(dp_6, 0, dp_6, dp_6);
                            } else {
                                outRect.set(0, 0, dp_6, dp_6);
                            }
                        } else {
                            if ((position - 1) % 3 == 0) {
                                outRect.set(dp_6, 0, dp_6, dp_6);
                            } else {
                                outRect.set(0, 0, dp_6, dp_6);
                            }
                        }
                    } else {
                        outRect.set(0, 0, 0, 0);
                    }
                }
            }
        });
        rv_main.setAdapter(mMaxStoreItemsAdapter);
        tv_right_tips.setText(String.format(mContext.getString(R.string.six_at_most), max_bet_item_count_one_time));
        showLoadingView();

        // The current game is fixed only after the adapter is built; no bind happens before
        // onResume's load completes, so the binder sees the final value.
        if ("csgo".equals(gameType)) {
            mCurrentGameType.setId("csgo");
            mCurrentGameType.setName(getString(R.string.game_csgo));
        } else {
            mCurrentGameType.setId("dota2");
            mCurrentGameType.setName(getString(R.string.game_dota2));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMaxStoreItems();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void registerEvents() {
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Betting starts only with a non-empty selection, by asking the server for the
                // trade password state and rid; UpdateTradeRidTask continues from that reply.
                if (!mMyBetedItemsList.isEmpty()) {
                    ApiRequestClient.post(mContext, "https://api.betshop.example/api/bets/get_trade_pwd_info_and_rid/?", null, btrh);
                }
            }
        });

        iv_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseItemActivity.this, SteamStoreActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Only the store items are reordered: they are removed from the wrapped list, sorted and
     * appended again, so the header, sort bar and coin-shop rows stay at the front. removeAll
     * matches entries by equals, so this relies on the same objects being in both lists.
     */
    private void sort() {
        initSortText();
        if (null != mSortField) {
            mWrappedDataList.removeAll(mMaxStoreItemsList);
            Collections.sort(mMaxStoreItemsList, new ItemComparator(mSortField, mSortType));
            mWrappedDataList.addAll(mMaxStoreItemsList);
        }
        mMaxStoreItemsAdapter.notifyDataSetChanged();
    }

    /**
     * Both labels are reset to plain text first, and only the active field gets the direction
     * glyph, so switching fields never leaves two arrows.
     */
    private void initSortText() {
        if (null != tv_sort_time && null != tv_sort_price) {
            String iconDirection = "";
            if (mSortType == 1) {   // 箭头向上
                iconDirection = "\uf106";
            } else if (mSortType == -1) {   // 箭头向下
                iconDirection = "\uf107";
            }
            tv_sort_time.setText(getString(R.string.time));
            tv_sort_price.setText(getString(R.string.price));
            if (SORT_TIME.equals(mSortField)) {
                tv_sort_time.setText(getString(R.string.time) + iconDirection);
            } else if (SORT_PRICE.equals(mSortField)) {
                tv_sort_price.setText(getString(R.string.price) + iconDirection);
            }
        }
    }

    /**
     * Only the two known game ids trigger a request; any other id leaves the loading view as it
     * is.
     */
    private void getMaxStoreItems() {
        if ("dota2".equals(mCurrentGameType.getId())) {
            ApiRequestClient.get(mContext, "https://api.betshop.example/api/bets/get_max_store_list/?", null, btrh);
        } else if ("csgo".equals(mCurrentGameType.getId())) {
            ApiRequestClient.get(mContext, "https://api.betshop.example/api/bets/csgo_get_max_store_list/?", null, btrh);
        }
    }

    /**
     * Runs on the main thread after parsing. The empty view is updated first; with no store
     * entity, the existing list is simply re-sorted by price.
     */
    private void onGetMaxStoreItemsCompleted() {
        showNormalView();
        initMaxStoreEmptyView();
        if (null == mMaxStoreEntity) {
            mSortField = SORT_PRICE;
            sort();
        } else {
            // When the trade-offer URL state is not "1", a three-step preparation dialog is
            // rebuilt from scratch (any previous one is dismissed first). The offer-state request
            // sent after showing it fills in the step ticks asynchronously.
            if (!"1".equals(mMaxStoreEntity.getTrade_offer_url_state())) {
                Logger.error("zzzz", "111111");
                hiddenDialogSafely(betPrepareDialog);
                betPrepareDialog = new CustomDialog.Builder(this).create();
                View betPrepareDialogContent = LayoutInflater.from(this).inflate(R.layout.dialog_bet_prepare, null);
                // The dialog width is 80% of the screen: on a 1080 px wide screen, modal_width is
                // 864.
                int modal_width = (int) (AppUtils.getScreenWidth(this) * 0.8);
                betPrepareDialog.setContentView(betPrepareDialogContent, new ViewGroup.LayoutParams(modal_width, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView tv_cancel = (TextView) betPrepareDialog.findViewById(R.id.tv_cancel);
                iv_ok_1 = (ImageView) betPrepareDialog.findViewById(R.id.iv_ok_1);
                iv_ok_2 = (ImageView) betPrepareDialog.findViewById(R.id.iv_ok_2);
                iv_ok_3 = (ImageView) betPrepareDialog.findViewById(R.id.iv_ok_3);
                tv_guide_1 = (TextView) betPrepareDialog.findViewById(R.id.tv_guide_1);
                tv_guide_2 = (TextView) betPrepareDialog.findViewById(R.id.tv_guide_2);
                tv_guide_3 = (TextView) betPrepareDialog.findViewById(R.id.tv_guide_3);
                tv_guide_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The third step sends a confirm request and closes the dialog; its reply
                        // is not one of the URLs onSuccess handles, so nothing follows from it
                        // there.
                        ApiRequestClient.get(mContext, "https://api.betshop.example/api/bets/confirm_bind_phone/?", null, btrh);
                        hiddenDialogSafely(betPrepareDialog);
                    }
                });
                tv_guide_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, GetURLWebActivity.class);
                        intent.putExtra("title", getString(R.string.prepare_title_2));
                        intent.putExtra("pageurl", get_safe_trade_offer_link);
                        // Both web steps are started for a result with the same request code, and
                        // they close the dialog before the page appears.
                        mContext.startActivityForResult(intent, REQUESTCODE_SET_URL);
                        hiddenDialogSafely(betPrepareDialog);
                    }
                });
                tv_guide_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, GetURLWebActivity.class);
                        intent.putExtra("title", getString(R.string.prepare_title_1));
                        intent.putExtra("pageurl", set_inventory_property);
                        mContext.startActivityForResult(intent, REQUESTCODE_SET_URL);
                        hiddenDialogSafely(betPrepareDialog);
                    }
                });

                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hiddenDialogSafely(betPrepareDialog);
                    }
                });

                this.showDialogSafely(betPrepareDialog);
                ApiRequestClient.get(mContext, "https://api.betshop.example/api/bets/get_offer_url_state/?", null, btrh);
            } else if ("1".equals(mMaxStoreEntity.getHas_tradeoffer_append())) {
                String title = getString(R.string.has_tradeoffer_append_title);
                String message = getString(R.string.has_tradeoffer_append_content);
                showHelpDialog(title, message, getString(R.string.confirm));
            }

            // The selection is dropped on every reload, together with the total and the header
            // flag.
            mMyBetedItemsList.clear();
            items_prices = 0.0;
            isHeaderShown = false;

            // Rebuilds the rows in their fixed order: the sort bar, the coin-shop entry, then the
            // parsed items. The selected-items header is left out because the selection was just
            // emptied.
            mWrappedDataList.clear();
            RepositoryItemEntity headerItem = new RepositoryItemEntity();
            headerItem.setItemViewType(1);
            mWrappedDataList.add(headerItem);
            RepositoryItemEntity mcoinShopItem = new RepositoryItemEntity();
            mcoinShopItem.setItemViewType(2);
            mWrappedDataList.add(mcoinShopItem);
            mWrappedDataList.addAll(mMaxStoreItemsList);
            // Each load starts price-sorted, keeping whatever direction mSortType last had.
            mSortField = SORT_PRICE;
            sort();

            // The guide needs at least one store item after the sort bar and the coin-shop entry.
            // Its button clicks the checkbox of the third visible child, which is the first store
            // item while the list is scrolled to the top.
            if (mMaxStoreItemsAdapter.getItemCount() > 3 && isGuideMode) {
                final BetGuidePopWindow pop = new BetGuidePopWindow(mContext);
                // The guide positions are given in dp; one third of the screen width is one grid
                // column, so the tip and notice line up with the first cell.
                float offset = AppUtils.getScreenWidth(mContext) / 3;
                pop.setGuideTip(AppUtils.px2dip(mContext, offset) + 20, 80, R.string.bet_guide3);
                pop.setGuideNoticeSection(AppUtils.px2dip(mContext, offset) + 3, 81, 123,
                        AppUtils.getGuideNoticeStyle(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rv_main.getChildAt(2).findViewById(R.id.cb).performClick();
                                pop.dismiss();
                                isGuideMode = false;
                            }
                        });
                pop.showAtLocation(tv_confirm, Gravity.CENTER, 0, 0);

            }


        }
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (!AppUtils.isErrorResponse(content, mContext)) {
            if (url.contains("https://api.betshop.example/api/bets/get_max_store_list/?") || url.contains("https://api.betshop.example/api/bets/csgo_get_max_store_list/?")) {
                new UpdateMaxStoreItemsDataTask().execute(content);
            } else if (url.contains("https://api.betshop.example/api/bets/bet_one_match/?") || url.contains("https://api.betshop.example/api/bets/csgo_bet_one_match/?")) {
                AppUtils.processResponse(content);
                final BaseObj obj = JSON.parseObject(content, BaseObj.class);
                if (obj.isOk()) {
                    try {
                        JSONObject json = new JSONObject(obj.getResult());
                        // The bet succeeds only when the result's "state" is "1"; then the caller
                        // gets RESULT_OK and the screen closes. Otherwise the server's "msg" is
                        // shown. A result without these keys throws JSONException, which is only
                        // printed.
                        if ("1".equals(json.getString("state"))) {
                            ToastUtil.show(getString(R.string.bet_success));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.show(json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject json = new JSONObject(obj.getResult());
                        ToastUtil.show(json.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (url.contains("https://api.betshop.example/api/bets/get_trade_pwd_info_and_rid/?")) {
                new UpdateTradeRidTask().execute(content);
            } else if (url.contains("https://api.betshop.example/api/bets/get_offer_url_state/?")) {
                new UpdateBetPrepareDataTask().execute(content);
            }
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        if (url.contains("https://api.betshop.example/api/bets/get_max_store_list/?") || url.contains("https://api.betshop.example/api/bets/csgo_get_max_store_list/?")) {
            showReloadView(getString(R.string.network_error));
        }
    }

    @Override
    public void reload() {
        showLoadingView();
        mMyBetedItemsList.clear();
        mMaxStoreItemsList.clear();
        mWrappedDataList.clear();
        items_prices = 0.0;
        isHeaderShown = false;
        getMaxStoreItems();
    }

    /**
     * Ignores an item that is already selected, matched by equals. The first pick inserts the
     * selected-items header at index 0; later picks only refresh it. Prices "1.50" and "2.25" give
     * items_prices 3.75.
     */
    public void addToMyBetedItemsList(RepositoryItemEntity repositoryItemEntity) {
        if (mMyBetedItemsList.contains(repositoryItemEntity)) {
            return;
        }
        mMyBetedItemsList.add(repositoryItemEntity);
        items_prices += Double.valueOf(repositoryItemEntity.getItemInfoEntity().getPrice_dollar());
        if (mWrappedDataList.get(0).getItemViewType() != 0) {
            RepositoryItemEntity myBetedItem = new RepositoryItemEntity();
            myBetedItem.setItemViewType(0);
            mWrappedDataList.add(0, myBetedItem);
            mMaxStoreItemsAdapter.notifyItemInserted(0);
            // Scrolls to the new header only when the list is already at its very top, so a user
            // scrolled further down keeps their place.
            if (rv_main.getChildAt(0).getTop() == 0) {
                rv_main.scrollToPosition(0);
            }

            // Set after the insert, so the span lookup and the decoration use the shifted
            // positions from here on.
            isHeaderShown = true;
        } else {
            mMaxStoreItemsAdapter.notifyItemChanged(0);
        }

    }

    /**
     * The reverse of addToMyBetedItemsList. Removing the last pick also removes the header at
     * index 0 and clears isHeaderShown. In both branches the matching store row is unchecked and
     * redrawn.
     */
    public void removeFromMyBetedItemsList(RepositoryItemEntity repositoryItemEntity) {
        if (!mMyBetedItemsList.contains(repositoryItemEntity)) {
            return;
        }

        mMyBetedItemsList.remove(repositoryItemEntity);
        // Subtracts the same parsed price that was added, so the total returns to zero once all
        // picks are removed, apart from floating-point rounding.
        items_prices -= Double.valueOf(repositoryItemEntity.getItemInfoEntity().getPrice_dollar());

        if (mMyBetedItemsList.isEmpty()) {
            mWrappedDataList.remove(0);
            mMaxStoreItemsAdapter.notifyItemRemoved(0);
            removeFromMaxStoreItemsList(repositoryItemEntity);
            isHeaderShown = false;
        } else {
            mMaxStoreItemsAdapter.notifyItemChanged(0);
            removeFromMaxStoreItemsList(repositoryItemEntity);
        }

    }

    /**
     * Looks the entity up among the wrapped rows by equals; when found, the row is marked
     * unchecked and redrawn, otherwise nothing happens.
     */
    public void removeFromMaxStoreItemsList(RepositoryItemEntity repositoryItemEntity) {
        int position = mWrappedDataList.indexOf(repositoryItemEntity);
        if (position >= 0) {
            RepositoryItemEntity item = mWrappedDataList.get(position);
            item.getItemInfoEntity().setIsChecked("0");
            mMaxStoreItemsAdapter.notifyItemChanged(position);
        }
    }

    public List<RepositoryItemEntity> getMyBetedItemsList() {
        return mMyBetedItemsList;
    }

    /**
     * Builds the "data" array of the bet payload: one object per selected item, in selection
     * order, carrying its ids, defindex and quality id.
     */
    public JSONArray getSelectedItemsList() {
        JSONArray selectedItemsArr = new JSONArray();
        for (RepositoryItemEntity item : mMyBetedItemsList) {
            com.alibaba.fastjson.JSONObject tmp = new com.alibaba.fastjson.JSONObject();
            tmp.put("id", item.getId());
            tmp.put("seq_id", item.getSeq_id());
            tmp.put("defindex", item.getDefindex());
            tmp.put("original_id", item.getOriginal_id());
            tmp.put("quality_id", item.getItemInfoEntity().getQuality_id());
            selectedItemsArr.add(tmp);
        }
        return selectedItemsArr;
    }

    private void initMaxStoreEmptyView() {
        // The confirm button is hidden whenever there is nothing to bet with: no store entity or
        // no kept items.
        if (mMaxStoreEntity == null || mMaxStoreItemsList.isEmpty()) {
            tv_confirm.setVisibility(View.GONE);
            vg_empty.setVisibility(View.VISIBLE);
        } else {
            tv_confirm.setVisibility(View.VISIBLE);
            vg_empty.setVisibility(View.GONE);
        }
    }

    /**
     * 显示帮助对话框
     */
    private void showHelpDialog(String title, String message, String btn_txt_ok) {
        // The negative button opens the help page in WebActionActivity and the positive button
        // only closes the dialog; nothing is shown once the activity is finishing.
        if (!this.isFinishing()) {
            DialogManager.showCustomDialog(this, title, message, btn_txt_ok, getString(R.string.view_help), new IDialogClickCallback() {
                @Override
                public void onNegativeClick(Dialog dialog) {
                    Intent intent = new Intent(mContext, WebActionActivity.class);
                    intent.putExtra("pageurl", "https://api.betshop.example/api/bets/faq/steam_app/");
                    intent.putExtra("title", getString(R.string.help));
                    mContext.startActivity(intent);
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
        // Shows the dialog only when it exists, is not already visible and the activity is not
        // finishing.
        if (!this.isFinishing() && null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hiddenDialogSafely(Dialog dialog) {
        // Dismisses the dialog whenever it exists and the activity is not finishing, even if the
        // dialog is already hidden.
        if (!this.isFinishing() && null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Parses off the main thread. The store list is replaced on the main thread. Only items with
     * state below 3 are kept, marked as type 3. Integer.valueOf throws on a non-numeric state. If
     * the response is not OK, mMaxStoreEntity and the list keep their previous contents.
     */
    private class UpdateMaxStoreItemsDataTask extends AsyncTask<String, Void, String[]> {
        /**
         * Stays null unless an OK response with a store entity was parsed, which tells
         * onPostExecute whether to replace the list.
         */
        private List<RepositoryItemEntity> mParsedItems;

        @Override
        protected synchronized String[] doInBackground(String... params) {
            BaseObj content = JSON.parseObject(params[0], BaseObj.class);
            if (null != content && content.isOk()) {
                // The store entity is assigned on the background thread and read afterwards by
                // onGetMaxStoreItemsCompleted and initMaxStoreEmptyView on the main thread.
                mMaxStoreEntity = JSON.parseObject(content.getResult(), MaxStoreEntity.class);
                if (null != mMaxStoreEntity) {
                    ArrayList<RepositoryItemEntity> items = mMaxStoreEntity.getItemList();
                    mParsedItems = new ArrayList<>();
                    for (RepositoryItemEntity itemEntity : items) {
                        if (Integer.valueOf(itemEntity.getState()) < 3) {
                            itemEntity.setItemViewType(3);
                            mParsedItems.add(itemEntity);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            if (null != mParsedItems) {
                mMaxStoreItemsList.clear();
                mMaxStoreItemsList.addAll(mParsedItems);
            }
            // Runs even when parsing produced nothing, so the loading view is always replaced
            // after a successful HTTP reply.
            onGetMaxStoreItemsCompleted();
            super.onPostExecute(result);
        }
    }

    /**
     * Continues the confirm flow. The background step stores the password flag and trade rid in
     * activity fields; the main-thread step either bets directly or asks for the trade password
     * first.
     */
    private class UpdateTradeRidTask extends AsyncTask<String, String, String[]> {

        @Override
        protected String[] doInBackground(String... params) {
            BaseObj content = JSON.parseObject(params[0], BaseObj.class);
            if (null != content && content.isOk()) {
                has_trade_passwd = AppUtils.getJsonValue(content.getResult(), "has_trade_passwd");
                trade_rid = AppUtils.getJsonValue(content.getResult(), "trade_rid");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            // Only the exact string "false" skips the password prompt; any other value, including
            // an empty one, leads to the password dialog.
            if (!ValidationUtil.isEmpty(has_trade_passwd) && has_trade_passwd.equals("false")) {
                final JSONArray selectedItemsList = getSelectedItemsList();
                if (!selectedItemsList.isEmpty()) {
                    com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                    json.put("data", selectedItemsList);
                    json.put("trade_rid", AppUtils.encodeRid(trade_rid));
                    // Exactly one user identifier is sent, chosen in priority order: phone number,
                    // web id, facebook id, then steam auth id. If all are empty, none is added.
                    if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())) {
                        json.put("phone_num", AppPrefs.loadUser(mContext).getTelephoneNum());
                    } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())) {
                        json.put("web_id", AppPrefs.loadUser(mContext).getWebid());
                    } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid())) {
                        json.put("facebook_id", AppPrefs.loadUser(mContext).getFacebookid());
                    } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id())) {
                        json.put("auth_steam_id", AppPrefs.loadUser(mContext).getAuth_steam_id());
                    }
                    json.put("act_id", "3");
                    json.put("match_id", str_matchId);
                    json.put("selection", obj_team_infoEntity.getTeam_id());
                    String params = json.toJSONString();
                    // A fresh 8-character random key encrypts the JSON payload, and the key itself
                    // is sent in encrypted form as "paramskey". The request is posted only when
                    // both encrypted strings are non-empty.
                    String key = AppUtils.getRandomString(8);
                    String js = CryptoUtils.encrypt(params, key);
                    String ks = CryptoUtils.encryptKey(key);
                    if (!ValidationUtil.isEmpty(ks) && !ValidationUtil.isEmpty(js)) {
                        RequestParams requestParams = new RequestParams();
                        requestParams.put("params", js);
                        requestParams.put("paramskey", ks);
                        if ("dota2".equals(mCurrentGameType.getId())) {
                            ApiRequestClient.post(mContext, "https://api.betshop.example/api/bets/bet_one_match/?", requestParams, btrh);
                        } else if ("csgo".equals(mCurrentGameType.getId())) {
                            ApiRequestClient.post(mContext, "https://api.betshop.example/api/bets/csgo_bet_one_match/?", requestParams, btrh);
                        }
                    }
                }
            } else {
                // This branch builds the same payload as above and adds the trimmed "trade_pwd".
                View pwdDialogContent = mInflater.inflate(R.layout.custom_pwd_input_dialog, null);
                final EditText et_pwd = (EditText) pwdDialogContent.findViewById(R.id.et_pwd);
                DialogManager.showPwdInputDialog(mContext, getString(R.string.input_pwd), pwdDialogContent, getString(R.string.confirm), getString(R.string.cancel), new IDialogClickCallback() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        // 密码校验（不能为空且密码长度6-20位以内）
                        if (!ValidationUtil.checkEmptyToast(mContext, et_pwd, getString(R.string.pwd_empty_msg))
                                && !ValidationUtil.checkLengthRange(mContext, et_pwd, 6, 20, getString(R.string.pwd_requirements), true)) {                   //长度范围验证--密码
                            JSONArray selectedItemsList = getSelectedItemsList();
                            if (!selectedItemsList.isEmpty()) {
                                com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                                json.put("data", selectedItemsList);
                                json.put("trade_pwd", et_pwd.getText().toString().trim());
                                json.put("trade_rid", AppUtils.encodeRid(trade_rid));
                                if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())) {
                                    json.put("phone_num", AppPrefs.loadUser(mContext).getTelephoneNum());
                                } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())) {
                                    json.put("web_id", AppPrefs.loadUser(mContext).getWebid());
                                } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid())) {
                                    json.put("facebook_id", AppPrefs.loadUser(mContext).getFacebookid());
                                } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id())) {
                                    json.put("auth_steam_id", AppPrefs.loadUser(mContext).getAuth_steam_id());
                                }
                                json.put("act_id", "3");
                                json.put("match_id", str_matchId);
                                json.put("selection", obj_team_infoEntity.getTeam_id());
                                String params = json.toJSONString();
                                String key = AppUtils.getRandomString(8);
                                String js = CryptoUtils.encrypt(params, key);
                                String ks = CryptoUtils.encryptKey(key);
                                if (!ValidationUtil.isEmpty(ks) && !ValidationUtil.isEmpty(js)) {
                                    RequestParams requestParams = new RequestParams();
                                    requestParams.put("params", js);
                                    requestParams.put("paramskey", ks);
                                    if ("dota2".equals(mCurrentGameType.getId())) {
                                        ApiRequestClient.post(mContext, "https://api.betshop.example/api/bets/bet_one_match/?", requestParams, btrh);
                                    } else if ("csgo".equals(mCurrentGameType.getId())) {
                                        ApiRequestClient.post(mContext, "https://api.betshop.example/api/bets/csgo_bet_one_match/?", requestParams, btrh);
                                    }
                                }
                            }
                            dialog.dismiss();
                        }
                    }
                });
            }

        }
    }

    /**
     * Orders store items by one field; the base comparison is multiplied by the direction, so -1
     * reverses it. With prices 2.0 and 5.0 and direction -1, compare returns 1 and 5.0 sorts
     * first. An unknown field returns 0 for every pair, which leaves the stable Collections.sort
     * order unchanged.
     */
    class ItemComparator implements Comparator<RepositoryItemEntity> {
        String mSortField;
        int mSortType;  // 1 asc; -1 desc

        /**
         * The one-argument constructor defaults to ascending order.
         */
        public ItemComparator(String mSortField) {
            this(mSortField, 1);
        }

        public ItemComparator(String mSortField, int mSortType) {
            this.mSortField = mSortField;
            this.mSortType = mSortType;
        }

        @Override
        public int compare(RepositoryItemEntity o1, RepositoryItemEntity o2) {
            int result = 0;
            if (SORT_TIME.equals(mSortField)) {
                // Times and prices are converted by AppUtils helpers into boxed values and
                // compared with compareTo.
                Long t1 = AppUtils.toLong(o1.getSort_time_value());
                Long t2 = AppUtils.toLong(o2.getSort_time_value());
                result = t1.compareTo(t2) * mSortType;
            } else if (SORT_PRICE.equals(mSortField)) {
                Float p1 = AppUtils.toFloat(o1.getItemInfoEntity().getPrice_dollar());
                Float p2 = AppUtils.toFloat(o2.getItemInfoEntity().getPrice_dollar());
                result = p1.compareTo(p2) * mSortType;
            }
            return result;
        }
    }

    /**
     * Fills the preparation dialog's ticks. The background step copies the step states and the two
     * guide page addresses from an OK response into activity fields.
     */
    private class UpdateBetPrepareDataTask extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... params) {
            BaseObj content = JSON.parseObject(params[0], BaseObj.class);
            if (null != content && content.isOk()) {
                bind_phone_state = AppUtils.getJsonValue(content.getResult(), "bind_phone_state");
                state = AppUtils.getJsonValue(content.getResult(), "state");
                steam_store_state = AppUtils.getJsonValue(content.getResult(), "steam_store_state");
                get_safe_trade_offer_link = AppUtils.getJsonValue(content.getResult(), "get_safe_trade_offer_link");
                set_inventory_property = AppUtils.getJsonValue(content.getResult(), "set_inventory_property");
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            // The views are updated only while the dialog is still showing, because the tick and
            // guide fields belong to the dialog created most recently.
            if (betPrepareDialog != null && betPrepareDialog.isShowing()) {
                // For each of the three steps, the value "1" shows the done tick and hides its
                // guide link; any other value, including empty, does the opposite.
                if (!ValidationUtil.isEmpty(steam_store_state) && steam_store_state.equals("1")) {
                    iv_ok_1.setVisibility(View.VISIBLE);
                    tv_guide_1.setVisibility(View.GONE);
                } else {
                    iv_ok_1.setVisibility(View.GONE);
                    tv_guide_1.setVisibility(View.VISIBLE);
                }

                if (!ValidationUtil.isEmpty(state) && state.equals("1")) {
                    iv_ok_2.setVisibility(View.VISIBLE);
                    tv_guide_2.setVisibility(View.GONE);
                } else {
                    iv_ok_2.setVisibility(View.GONE);
                    tv_guide_2.setVisibility(View.VISIBLE);
                }

                if (!ValidationUtil.isEmpty(bind_phone_state) && bind_phone_state.equals("1")) {
                    iv_ok_3.setVisibility(View.VISIBLE);
                    tv_guide_3.setVisibility(View.GONE);
                } else {
                    iv_ok_3.setVisibility(View.GONE);
                    tv_guide_3.setVisibility(View.VISIBLE);
                }
                super.onPostExecute(result);
            }

        }
    }

    @Override
    public void onFilterChanged(CompoundButton cb, IdNameObj obj) {
        this.mCurrentGameType.setId(obj.getId());
        mCurrentGameType.setName(obj.getName());
        if (mMyBetedItemsAdapter != null) {
            mMyBetedItemsAdapter.setGameType(obj.getId());
        }
        if (null != cb) {
            items_prices = 0.0;
            isHeaderShown = false;
            getMaxStoreItems();
        }
        hiddenGameTypeFilter();
    }

    /**
     * 显示游戏类型选择菜单
     */
    private void showGameTypeFilter() {
        // The popup is built once and reused: a full-screen window whose background tap closes it,
        // and whose dismiss listener restores the closed-state label and colour.
        if (!mContext.isFinishing()) {
            if (mGameTypeFilterWindow == null) {
                ViewGroup rootView = (ViewGroup) mInflater.inflate(R.layout.filter_grid, null);
                GridView gv_filter = (GridView) rootView.findViewById(R.id.gv_filter);
                gv_filter.setAdapter(new IdNameFilterAdapter(mContext, mGameTypeFilterList, mCurrentGameType, this));
                mGameTypeFilterWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                rootView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hiddenGameTypeFilter();
                    }
                });
                mGameTypeFilterWindow.setTouchable(true);
                // Giving the window a background drawable lets touches outside its content close
                // it.
                mGameTypeFilterWindow.setBackgroundDrawable(new BitmapDrawable());
                mGameTypeFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        tv_filter_game_type.setText(mCurrentGameType.getName() + " \uf0d7");
                        tv_filter_game_type.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_normal));
                    }
                });
            }
            // Opening swaps the label's trailing icon glyph and pressed colour; the dismiss
            // listener swaps both back.
            if (!mGameTypeFilterWindow.isShowing()) {
                mGameTypeFilterWindow.showAsDropDown(tv_filter_game_type);
                tv_filter_game_type.setText(mCurrentGameType.getName() + " \uf0d8");
                tv_filter_game_type.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_click));
            }
        }
    }

    /**
     * 隐藏游戏类型选择菜单
     */
    private void hiddenGameTypeFilter() {
        // Safe to call before the popup exists; onFilterChanged calls it after every change.
        if (!mContext.isFinishing() && mGameTypeFilterWindow != null) {
            mGameTypeFilterWindow.dismiss();
        }
    }
}
