/*
 * Adapts one bet's items for the grid inside a history row. While bidding, position 0 is an add
 * button, followed by the bet's items and then its gained items. refresh replaces the lists and
 * flags together and redraws. The add button opens the item chooser only for a logged-in user when
 * both a match id and a selected team are present.
 */
package com.elneren.app.module.bet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elneren.app.module.MyApplication;
import com.elneren.app.module.bet.ChooseItemActivity;
import com.elneren.app.module.bet.base.BaseItemGridAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.bet.bean.ItemEntity;
import com.elneren.app.module.bet.bean.Team_infoEntity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class BetHitoryChildAdapter extends BaseItemGridAdapter {
    /**
     * 选择道具按钮的布局
     */
    private static final int ITEM_ADD = R.layout.item_bet_add;
    /**
     * 获得的道具布局
     */
    public static final int GAIN_ITEM = R.layout.grid_gain_item;
    /**
     * 是否在投注中，如果是则需要一个ITEM_ADD（选择道具按钮）
     */
    private boolean isBindding = false;
    private String matchId;
    private Team_infoEntity mySelection;
    private ArrayList<ItemEntity> mGainItemList;

    public BetHitoryChildAdapter(Context context, int mItemPxHeight) {
        super(context, mItemPxHeight);
        registerListener();
    }

    @Override
    protected int getItemLayoutId(int position) {
        // Example: bidding with 3 items and 2 gained gives a count of 6; position 0 is the add
        // cell, positions 1 to 3 satisfy 6 - 2 > position and show items, and positions 4 and 5
        // show gained items.
        if (isBindding && position == 0) {
            return ITEM_ADD;
        } else if (getCount() - getGainItemCount() > position) {
            return R.layout.grid_item_4item;
        } else {
            return GAIN_ITEM;
        }
    }

    @Override
    public int getCount() {
        if (isBindding) {
            // The add cell counts only while bidding; refresh clears bidding when the item list is
            // null.
            return (mItemList == null ? 1 : (mItemList.size() + 1 + getGainItemCount()));
        } else {
            return (mItemList == null ? 0 : mItemList.size()) + getGainItemCount();
        }
    }

    @Override
    protected int getListPosition(int position) {
        // Shifts past the add cell so position 1 maps to item index 0 while bidding.
        return isBindding ? position - 1 : position;
    }


    /**
     * Skips the add cell and all bet items; with bidding and 3 items, position 4 maps to gained
     * index 0.
     */
    private int getGainListPosition(int position) {
        int count = mItemList == null ? 0 : mItemList.size();
        return isBindding ? position - 1 - count : position - count;
    }

    @Override
    protected void setView(ViewHolder viewHolder, int position) {
        switch (getItemLayoutId(position)) {
            case GAIN_ITEM: {
                ItemEntity gainItem = mGainItemList.get(getGainListPosition(position));
                setDefaultImage(viewHolder, gainItem, mContext);
                BaseItemGridAdapter.setItemDefaultListener(viewHolder, gainItem, mContext);
            }
            break;
            case R.layout.grid_item_4item: {
                setDefaultImage(viewHolder, getListItem(position), mContext);
                BaseItemGridAdapter.setItemDefaultListener(viewHolder, getListItem(position), mContext);
            }
            break;
            case ITEM_ADD: {
                View layoutView = viewHolder.getView(R.id.ll_parent);
                // Applies the height computed by the parent adapter so the add cell matches the
                // other cells.
                layoutView.getLayoutParams().height = mItemPxHeight;
                viewHolder.setItemClickListenr(listener1);
            }
            break;
        }
    }

    public void refresh(ArrayList<ItemEntity> mItemList, boolean isBindding, String matchId, Team_infoEntity mySelection, ArrayList<ItemEntity> mGainItemList) {
        super.refreshAdapter(mItemList);
        this.mGainItemList = mGainItemList;
        this.isBindding = isBindding;
        this.matchId = matchId;
        this.mySelection = mySelection;
        // No item list means no add button, even if the caller passes true for bidding.
        if (mItemList == null) {
            this.isBindding = false;
        }
        notifyDataSetChanged();
    }

    public int getGainItemCount() {
        return mGainItemList == null ? 0 : mGainItemList.size();
    }

    @Override
    protected void listen1(View view) {
        // A user who is not logged in gets the login prompt; otherwise an empty match id or a
        // missing team shows a warning before any screen opens.
        if (MyApplication.getUser_2().isLoginFlag()) {
            if (!ValidationUtil.isEmpty(matchId)) {
                if (mySelection == null) {
                    ToastUtil.showWarning(R.string.fail_to_add);
                    return;
                }
                Intent intent = new Intent(mContext, ChooseItemActivity.class);
                intent.putExtra("matchId", matchId);
                intent.putExtra("Team_infoEntity", mySelection);
                mContext.startActivity(intent);
            } else {
                ToastUtil.showWarning(R.string.invalid_match_id);
            }
        } else {
            DialogManager.showLoginTipDialog(mContext);
        }
    }
}
