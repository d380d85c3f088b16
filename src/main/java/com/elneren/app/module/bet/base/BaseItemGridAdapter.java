/*
 * Grid adapter for ItemEntity cells that keeps its rows in its own mItemList, overriding
 * refreshAdapter, getCount and getListItem so the inherited mList stays null. Every row uses the
 * grid_item_4item layout: initView sizes the rl_parent container once to the height given at
 * construction, and setView fills the ItemView through the static setDefaultImage, which other
 * code can call as well. Further static helpers attach a click handler that opens one of two
 * detail activities and switch the price and info drawing of an ItemView.
 */
package com.elneren.app.module.bet.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.elneren.app.module.bet.ItemDetaiActivity;
import com.elneren.app.module.bet.ItemDetaiActivityCsgo;
import com.elneren.app.module.bet.bean.ItemEntity;
import com.elneren.app.module.bet.bean.QualityEntity;
import com.elneren.app.module.view.ItemView;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

public class BaseItemGridAdapter extends BaseAdapter<ItemEntity> {
    public static final int ITEM_LAYOUT = R.layout.grid_item_4item;

    protected List<ItemEntity> mItemList;
    protected final int mItemPxHeight;


    public BaseItemGridAdapter(Context ct, int itemHeight) {
        super(ct, null);
        this.mItemPxHeight = itemHeight;
        TAG = "BaseItemGridAdapter";
    }

    @Override
    public void refreshAdapter(ArrayList<ItemEntity> itemlist) {
        if (itemlist != null) {
            this.mItemList = (List<ItemEntity>) itemlist.clone();
        } else
            this.mItemList = null;
    }
        /**
         * Requires the holder's layout to contain an ItemView with id itemView.
         */
        protected static void setDefaultImage(final ViewHolder holder, final ItemEntity item, final Context ct) {
            setDefaultImage((ItemView) holder.getView(R.id.itemView), item, ct);
        }

        /**
         * Both branches set the same ItemView properties from different fields, and each sets the
         * background explicitly because a recycled ItemView may still carry the other branch's
         * background.
         */
        public static void setDefaultImage(final ItemView iv, final ItemEntity item, final Context ct) {
            if (item.isDotaItem()) {
                // dota
                QualityEntity qualityEntry = item.getQualityEntity();
                iv.setRarity(item.getRarity());
                // Without a QualityEntity the quality falls back to the standard string and a
                // fixed colour; Color.parseColor throws IllegalArgumentException for a string it
                // cannot parse, here and for the rarity colour below.
                if (null != qualityEntry) {
                    iv.setQuality(qualityEntry.getName());
                    iv.setQaulityColor(Color.parseColor(qualityEntry.getColor()));
                } else {
                    iv.setQuality(ct.getString(R.string.standard));
                    iv.setQaulityColor(Color.parseColor("#D2D2D2"));
                }

                iv.setRarityColor(Color.parseColor(item.getRarity_color()));
                // An empty or null dollar price shows as "--" instead of being formatted.
                iv.setPrice(!TextUtils.isEmpty(item.getPrice_dollar()) ? AppUtils.formatPrice(item.getPrice_dollar()) : "--");
                String url = item.getImg_url();

                iv.setBackgroundResource(0);
                Logger.debug("baseitemgridadapter","clearbg");
                ImageUtils.loadImageWithOptions(ct, ImageUtils.getRequestManager(ct), url, iv, R.color.actionbarColor,
                        false, false, true);

            } else {
                // csgo
                if ("9".equals(item.getQuality_id())) {
                    // Only a quality_id equal to "9" gets the highlight colours and the stattrak
                    // text; any other id, null included, clears the quality text and uses white.
                    iv.setQaulityColor(ct.getResources().getColor(R.color.csgo_yellow));
                    iv.setRarityColor(ct.getResources().getColor(R.color.csgo_yellow));
                    iv.setQuality(item.getStattrak());
                } else {
                    iv.setQaulityColor(Color.WHITE);
                    iv.setRarityColor(Color.WHITE);
                    iv.setQuality(null);
                }
                iv.setRarity(item.getExterior());
                iv.setPrice(!TextUtils.isEmpty(item.getPrice_dollar()) ? AppUtils.formatPrice(item.getPrice_dollar()) : "--");
                iv.setBackgroundResource(R.drawable.store_item_bg_csgo);
                Logger.debug("baseitemgridadapter","setcsgobg");
                ImageUtils.loadImageWithOptions(ct, ImageUtils.getRequestManager(ct), item.getImg(), iv, Color.WHITE,
                        false, false, true);
            }
    }


    // click items enter detail
    public static void setItemDefaultListener(ViewHolder holder, ItemEntity item, Context ct) {
        // The item fields are copied into finals now, so a later click opens the detail page with
        // the values present when the listener was set.
        final Context context = ct;

        final String quality_id = item.getQuality_id();
        final String defindex = item.getDefindex();
        final String price_dollar = item.getPrice_dollar();
        final String skin = item.getSkin();
        final String exterior=item.getExterior();
        final String type = item.isDotaItem() ? "dota2" : "csgo";

        holder.setItemClickListenr(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The two detail activities take different extras: when isDotaItem() was false
                // they are quality_id, defindex, skin and exterior, otherwise quality_id goes
                // under the key "id" together with defindex and priceDollar.
                if("csgo".equals(type)){
                    Intent intent = new Intent(context, ItemDetaiActivityCsgo.class);
                    intent.putExtra("quality_id", quality_id);
                    intent.putExtra("defindex", defindex);
                    intent.putExtra("skin", skin);
                    intent.putExtra("exterior", exterior);
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, ItemDetaiActivity.class);
                    intent.putExtra("id", quality_id);
                    intent.putExtra("defindex", defindex);
                    intent.putExtra("priceDollar", price_dollar);
                    context.startActivity(intent);
                }
            }
        });

    }

    /**
     * The parameter is named as a width but is stored as the height; editing the layout params in
     * place is enough when called from initView, before the new row is laid out.
     */
    protected void setItemHeight(ViewHolder holder, int itemPxWidth) {
        holder.getView(R.id.rl_parent).getLayoutParams().height = itemPxWidth;
    }

    protected static void showPriceInfo(ViewHolder holder,boolean flag){
        ((ItemView)holder.getView(R.id.itemView)).setDrawPrice(flag);
    }

    protected static void showItemInfo(ViewHolder holder,boolean flag){
        ItemView view = (ItemView) holder.getView(R.id.itemView);
        view.setDrawPrice(flag);
        view.setDroawItemInfo(flag);
    }


    @Override
    protected void initView(ViewHolder holder, int position) {
        // Layouts without an rl_parent view keep their own height.
        if(holder.getView(R.id.rl_parent)!=null){
            setItemHeight(holder, mItemPxHeight);
        }
    }


    @Override
    protected int getItemLayoutId(int position) {
        return ITEM_LAYOUT;
    }


    @Override
    public int getCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    protected int getListPosition(int position) {
        return position;
    }

    @Override
    protected void setView(ViewHolder holder, int position) {
        Logger.debug(TAG,"getcount:"+getCount()+",position"+ position);
        setDefaultImage(holder, getListItem(position), mContext);
    }


    @Override
    protected ItemEntity getListItem(int position) {
        return mItemList.get(getListPosition(position));
    }


}
