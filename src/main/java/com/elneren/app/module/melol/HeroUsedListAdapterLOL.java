/*
 * List adapter that turns a list of hero usage records into rows showing the hero image, match
 * count, win rate bar, KDA and an optional K/D/A breakdown. The caller pushes data through
 * refreshList, and the ListView then calls getCount and getView. Each row view is inflated once,
 * and its child views are cached in a ViewHolder kept as the view's tag. Recycled rows are rebound
 * in full on every getView call.
 */
package com.elneren.app.module.melol;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneren.app.module.melol.Objs.HeroUsedInfoObjLOL;
import com.elneren.app.module.view.NumberProgressBar;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class HeroUsedListAdapterLOL extends BaseAdapter {
    private ArrayList<HeroUsedInfoObjLOL> heroUsedInfoList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Caches the child views found in a row so that recycled rows skip repeated findViewById
     * lookups; it is stored through setTag and read back through getTag.
     */
    private class ViewHolder {
        public NumberProgressBar id_numberbar;
        public TextView id_heroused_count;
        public TextView id_heroused_kda;
        public TextView id_heroused_kda_detail;
        public ImageView id_heroused_hero_img;
        public TextView id_heroused_mmr;
        public TextView id_heroused_mmr_paiming;
        public LinearLayout ll_hero_mmr;
    }

    public HeroUsedListAdapterLOL(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null argument is ignored, so the adapter keeps showing its previous list. A non-null list
     * is shallow-cloned, so adding or removing items in the caller's list later does not change
     * what the adapter counts until the next refresh. The element objects themselves are still
     * shared.
     */
    public void refreshList(ArrayList<HeroUsedInfoObjLOL> heroUsedInfoList) {
        if (heroUsedInfoList != null) {
            this.heroUsedInfoList = (ArrayList<HeroUsedInfoObjLOL>) heroUsedInfoList.clone();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Before the first non-null refresh there is no list, so the adapter reports zero rows and
        // getView is never asked for a position.
        return heroUsedInfoList == null ? 0 : heroUsedInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return heroUsedInfoList == null ? 0 : heroUsedInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means the ListView has no recycled row to offer, so a new one is inflated
        // and its holder is built; otherwise the holder saved on the recycled view is reused.
        if (view == null) {
            view = mInflater.inflate(R.layout.table_row_herousedlist_lol, viewGroup, false);
            holder = new ViewHolder();
            holder.id_heroused_hero_img = (ImageView) view.findViewById(R.id.id_heroused_hero_img);
            holder.id_heroused_count = (TextView) view.findViewById(R.id.id_heroused_count);
            holder.id_heroused_kda = (TextView) view.findViewById(R.id.id_heroused_kda);
            holder.id_numberbar = (NumberProgressBar) view.findViewById(R.id.id_heroused_numberbar);
            holder.id_heroused_kda_detail = (TextView) view.findViewById(R.id.id_heroused_kda_detail);
            holder.id_heroused_mmr = (TextView) view.findViewById(R.id.id_heroused_mmr);
            holder.id_heroused_mmr_paiming = (TextView) view.findViewById(R.id.id_heroused_mmr_paiming);
            holder.ll_hero_mmr = (LinearLayout) view.findViewById(R.id.ll_hero_mmr);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every setter below runs on each call, so a recycled row never keeps text or images left
        // over from the record it showed before.
        holder.id_heroused_mmr.setText(heroUsedInfoList.get(position).getCs());
        holder.id_heroused_count.setText(heroUsedInfoList.get(position).getMatch_count());
        // The win rate description string is parsed into the bar's progress value, and separately
        // formatted for the label shown on the bar.
        holder.id_numberbar
                .setProgress(AppUtils.parseWinRate(heroUsedInfoList.get(position).getWin_rate_desc()));
        holder.id_numberbar.setProgessText(AppUtils.formatWinRateText(heroUsedInfoList
                .get(position).getWin_rate_desc()));
        ImageUtils.displayImageDefault(mContext, heroUsedInfoList.get(position).getImage_url(),
                holder.id_heroused_hero_img);
        holder.id_heroused_kda.setText(AppUtils.formatKda(heroUsedInfoList.get(position)
                .getKda()));
        // The breakdown is hidden when any of the three values is empty. A record with K "5", D
        // "3" and an empty A shows no breakdown at all.
        if (TextUtils.isEmpty(heroUsedInfoList.get(position).getK())
                || TextUtils.isEmpty(heroUsedInfoList.get(position).getD())
                || TextUtils.isEmpty(heroUsedInfoList.get(position).getA()))
            holder.id_heroused_kda_detail.setVisibility(View.GONE);
        else {
            // Visibility is set back to VISIBLE on purpose, because a recycled row may have been
            // set to GONE for an earlier record.
            holder.id_heroused_kda_detail.setVisibility(View.VISIBLE);
            // Each value goes through formatKdaValue before the three are joined with slashes in
            // K/D/A order.
            holder.id_heroused_kda_detail.setText(AppUtils.formatKdaValue(heroUsedInfoList
                    .get(position).getK())
                    + "/"
                    + AppUtils.formatKdaValue(heroUsedInfoList.get(position).getD())
                    + "/"
                    + AppUtils.formatKdaValue(heroUsedInfoList.get(position).getA()));
        }
        return view;
    }
}
