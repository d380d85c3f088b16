/*
 * Adapter for a list whose rows all use the daily_best_hero layout; setView looks up the hero
 * name, rank change and avatar views for each row.
 */
package com.elneren.app.module.meow.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.bet.base.BaseAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.maxplus.maxplus.R;

/**
 * Extends the raw BaseAdapter type, so its list elements are seen as plain Object.
 */
public class OwDailyAllHeroAdapter extends BaseAdapter {
    public static final int ITEM_LAYOUT = (R.layout.daily_best_hero);

    public OwDailyAllHeroAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId(int position) {
        return ITEM_LAYOUT;
    }

    @Override protected void setView(ViewHolder holder, int position) {
        switch (getItemLayoutId(position)) {
            case ITEM_LAYOUT:
                TextView tv_heroName = (TextView) holder.getView(R.id.tv_heroName);
                TextView tv_floatRank = (TextView) holder.getView(R.id.tv_floatRank);
                ImageView iv_heroAvatar = (ImageView) holder.getView(R.id.iv_heroAvatar);

                break;
        }
    }
}
