/*
 * Binds stored market items to pick cells, each with a checkbox overlay that flips a "1"/"0"
 * selection flag kept on the item itself. setView first paints the cell from that flag. It may
 * then lock the checkbox with a reason text when the item's state or its trade and bet flags
 * forbid picking. Last, it fills the image, price and labels according to the game type set
 * through setGameType. Because refreshList keeps a shallow copy of the list, selection changes
 * still land in the entity objects the caller holds.
 */
package com.elneren.app.module.bet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.bet.base.BaseAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.bet.bean.RepositoryItemEntity;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器-steam市场备货库存的物品
 */
public class SteamStoreItemsAdapter extends BaseAdapter<RepositoryItemEntity> {
    /**
     * Compared with "dota2" and "csgo" in setView; any other value, null included, sets no image,
     * price or labels, so set it before rows are drawn.
     */
    private String mGameType;

    public SteamStoreItemsAdapter(Context mContext, List<RepositoryItemEntity> mList) {
        super(mContext, mList);
        this.mList = mList;
        registerListener();
    }

    /**
     * A null argument keeps the current list but still redraws. Otherwise the rows come from a
     * shallow ArrayList clone, so later adds or removals in the caller's list don't change the
     * rows, but the entities are shared.
     */
    public void refreshList(ArrayList<RepositoryItemEntity> List) {
        if ( List != null ) {
            mList = (ArrayList<RepositoryItemEntity>) List.clone();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    protected int getListPosition(int i) {
        return i;
    }

    @Override
    protected int getItemLayoutId(int i) {
        return R.layout.item_pick;
    }

    @Override
    protected void setView(ViewHolder holder, int i) {
        holder.getView(R.id.rl_item).setVisibility(View.VISIBLE);

        final CheckBox cb = holder.cb(R.id.cb);
        cb.setText("");
        final ImageView iv_pick = holder.iv(R.id.iv_pick);

        final RepositoryItemEntity entity = mList.get(i);
        // Only the string "1" counts as picked; null or any other value draws the cell unpicked.
        if ("1".equals(entity.getItemInfoEntity().getIsChecked())) {
            iv_pick.setImageResource(R.drawable.addon);
            cb.setBackgroundResource(R.color.radiantColor_alpha40);
        } else {
            iv_pick.setImageResource(0);
            cb.setBackgroundResource(0);
        }
        // The listener is set again on every bind and captures this row's entity, so it flips the
        // flag of the item shown. setOnClickListener also makes the view clickable again, which
        // undoes a lock left on a recycled checkbox. The disable calls below must stay after it,
        // or a locked item would take clicks.
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(entity.getItemInfoEntity().getIsChecked())) {
                    iv_pick.setImageResource(0);
                    cb.setBackgroundResource(0);
                    entity.getItemInfoEntity().setIsChecked("0");
                } else {
                    iv_pick.setImageResource(R.drawable.addon);
                    cb.setBackgroundResource(R.color.radiantColor_alpha40);
                    entity.getItemInfoEntity().setIsChecked("1");
                }
            }
        });

        // State "3" locks the checkbox with the fetching text and "4" with the betting text; other
        // states leave it usable.
        if ( "3".equals(entity.getState())) {
            disable(cb, R.string.fetching);
        } else if ("4".equals(entity.getState())) {
            disable(cb, R.string.betting);
        }


        // Shown again on each bind because the can_bet branch below hides it.
        holder.getView(R.id.tv_price).setVisibility(View.VISIBLE);

        // Checked after the state, so this text wins: an item in state "3" with can_trade "0"
        // shows can_not_trade. "false" or "0" matches in any letter case. A non-tradable item
        // keeps its price; an item that only can't be bet hides it.
        if ("false".equalsIgnoreCase(entity.getCan_trade()) || "0".equalsIgnoreCase(entity.getCan_trade())) {
            disable(cb, R.string.can_not_trade);
        } else if ("false".equalsIgnoreCase(entity.getCan_bet()) || "0".equalsIgnoreCase(entity.getCan_bet())) {
            disable(cb, R.string.can_not_bet);
            holder.getView(R.id.tv_price).setVisibility(View.GONE);
        }

        if ("dota2".equals(mGameType)) {
            ImageUtils.displayImageDefault(mContext, entity.getItemInfoEntity().getImg_url(), holder.iv(R.id.iv_item));
            holder.iv(R.id.iv_item).setBackgroundDrawable((new ColorDrawable(mContext.getResources().getColor(R.color.bet_item_bg))));
            holder.setText(R.id.tv_price, AppUtils.formatPrice(entity.getItemInfoEntity().getPrice_dollar()));
            holder.tv(R.id.tv_quality).setVisibility(View.VISIBLE);
            if (entity.getItemInfoEntity().getQualityEntity() == null) {
                holder.setText(R.id.tv_quality, mContext.getString(R.string.normal));
                holder.tv(R.id.tv_quality).setTextColor(mContext.getResources().getColor(R.color.text_color_bet_quality_normal));
            } else {
                holder.setText(R.id.tv_quality, entity.getItemInfoEntity().getQualityEntity().getName());
                // Color.parseColor throws IllegalArgumentException for text it cannot parse, so
                // the quality color must be a valid color string.
                holder.tv(R.id.tv_quality).setTextColor(Color.parseColor(entity.getItemInfoEntity().getQualityEntity().getColor()));
            }
            holder.setText(R.id.tv_rarity, entity.getItemInfoEntity().getRarity());
            // With no rarity color, the text falls back to white.
            if (!ValidationUtil.isEmpty(entity.getItemInfoEntity().getRarity_color())) {
                holder.tv(R.id.tv_rarity).setTextColor(Color.parseColor(entity.getItemInfoEntity().getRarity_color()));
            } else {
                holder.tv(R.id.tv_rarity).setTextColor(mContext.getResources().getColor(R.color.white));
            }
        } else if ("csgo".equals(mGameType)) {
            ImageUtils.displayImageDefault(mContext, entity.getItemInfoEntity().getImg(), holder.iv(R.id.iv_item));
            holder.iv(R.id.iv_item).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.store_item_bg_csgo));
            holder.setText(R.id.tv_price, AppUtils.formatPrice(entity.getItemInfoEntity().getPrice_dollar()));
            holder.tv(R.id.tv_quality).setVisibility(View.GONE);
            TextView rarity_tv = holder.tv(R.id.tv_rarity);
            // Quality id "9" puts the stattrak text before the exterior in yellow; any other id
            // shows the exterior alone in white.
            if ("9".equals(entity.getItemInfoEntity().getQuality_id())) {
                rarity_tv.setText(entity.getItemInfoEntity().getStattrak() + " " + entity.getItemInfoEntity().getExterior_show());
                rarity_tv.setTextColor(mContext.getResources().getColor(R.color.csgo_yellow));
            } else {
                rarity_tv.setText(entity.getItemInfoEntity().getExterior_show());
                rarity_tv.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Makes the checkbox unclickable, covers it with a dark overlay and shows the reason text. The
     * selection flag and pick icon are left as they are.
     */
    private void disable(CheckBox cb, int reasonRecourse) {
        cb.setClickable(false);
        cb.setBackgroundResource(R.color.black_alpha50);
        cb.setText(reasonRecourse);
    }

    public String getGameType() {
        return mGameType;
    }

    public void setGameType(String gameType) {
        mGameType = gameType;
    }
}
