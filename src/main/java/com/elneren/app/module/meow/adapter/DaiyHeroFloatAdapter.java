/*
 * Lists per-hero daily changes under a single header row: position 0 uses the header layout, and
 * every later position maps to mList at position - 1. setView fills only item rows, showing the
 * hero's avatar, name, wins, losses, KDA, score, and MMR with its rank and delta. initView gives
 * each item row's two icon TextViews the icon font before the base class setup runs.
 */
package com.elneren.app.module.meow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.bet.base.BaseAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.meow.bean.meDailySummary.HeroEntity;
import com.elneren.app.module.meow.bean.meDailySummary.StatsEntity;
import com.elneren.app.module.meow.util.OwUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class DaiyHeroFloatAdapter extends BaseAdapter<HeroEntity> {
    public static final int HEADER_LAYOUT = (R.layout.ow_daily_float_header);
    public static final int ITEM_LAYOUT = (R.layout.ow_daily_float_item);

    public DaiyHeroFloatAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // An empty or missing list reports 0 rows, so the header never shows alone; otherwise the
        // header adds one, e.g. 4 heroes give 5 rows.
        if (mList == null || mList.size() == 0) {
            return 0;
        }
        return mList.size() + 1;
    }

    @Override
    protected int getItemLayoutId(int position) {
        if (position == 0) {
            return HEADER_LAYOUT;
        } else {
            return ITEM_LAYOUT;
        }
    }

    @Override
    protected int getListPosition(int position) {
        // Undoes the header offset, so row 1 reads mList index 0.
        return position - 1;
    }

    @Override
    protected void setView(ViewHolder holder, int position) {
        // The switch keys on the layout id, so the header row falls through without binding
        // anything.
        switch (getItemLayoutId(position)) {
            case R.layout.ow_daily_float_item:
                HeroEntity bean = mList.get(getListPosition(position));
                StatsEntity statsEntity = bean.getStatsEntity();
                ImageView iv_heroAvatar = holder.iv(R.id.iv_heroAvatar);
                TextView tv_heroName = holder.tv(R.id.tv_heroName);
                TextView tv_mmrFloat = holder.tv(R.id.tv_mmrFloat);
                TextView tv_rankFloat = holder.tv(R.id.tv_rankFloat);
                TextView tv_win = holder.tv(R.id.tv_win);
                TextView tv_lose = holder.tv(R.id.tv_lose);
                TextView tv_kda = holder.tv(R.id.tv_kda);
                TextView tv_mmr = holder.tv(R.id.tv_mmr);
                TextView tv_rank = holder.tv(R.id.tv_rank);
                TextView tv_score = holder.tv(R.id.tv_score);
                View ll_floatRank = holder.getView(R.id.ll_floatRank);
                View ll_floatMmr = holder.getView(R.id.ll_floatMmr);
                TextView tv_RankIcon = holder.tv(R.id.tv_RankIcon);
                TextView tv_MmrIcon = holder.tv(R.id.tv_MmrIcon);

                // The "--" placeholders and the empty delta stay when the hero has no MMR entity
                // or no hero_mmr value; rank and delta are read only once hero_mmr exists.
                String mmrStr = "--";
                String rankStr = "--";
                String floatStr = "";
                if (bean.getMmrEntity() != null && bean.getMmrEntity().getHero_mmr() != null) {
                    mmrStr = bean.getMmrEntity().getHero_mmr();
                    rankStr = OwUtils.getMmrRank(bean.getMmrEntity().getHeroMmrRankEntity());
                    floatStr = bean.getMmrEntity().getHero_mmr_delta();
                }
                tv_mmr.setText(mmrStr);
                tv_rank.setText(rankStr);

                // The MMR row gets the hero's delta, while the rank row always gets an empty
                // string passed to OwUtils.setFolat.
                OwUtils.setFolat(ll_floatMmr, tv_mmrFloat, tv_MmrIcon, floatStr, mContext);
                OwUtils.setFolat(ll_floatRank, tv_rankFloat, tv_RankIcon, "", mContext);

                ImageUtils.setAssetImage(mContext, iv_heroAvatar, bean.getHero());
                tv_heroName.setText(bean.getHero_name());
                // statsEntity must be non-null for item rows, since its getters are called without
                // a check.
                tv_win.setText(statsEntity.getGames_Won());
                tv_lose.setText(statsEntity.getLose());
                tv_kda.setText(bean.getStatsEntity().getKda());
                tv_score.setText(bean.getHero_score());
                break;
        }
    }

    @Override
    protected void initView(ViewHolder holder, int position) {
        switch (getItemLayoutId(position)) {
            case R.layout.ow_daily_float_item:
                holder.tv(R.id.tv_RankIcon).setTypeface(ImageAssets.loadIconFont(mContext));
                holder.tv(R.id.tv_MmrIcon).setTypeface(ImageAssets.loadIconFont(mContext));
                break;
        }
        super.initView(holder, position);
    }

    @Override
    public void refreshAdapter(ArrayList<HeroEntity> list) {
        super.refreshAdapter(list);
    }
}
