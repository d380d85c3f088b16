/*
 * List adapter for a player's recent matches: each row shows the time, hero image, KDA, a raw
 * K/D/A breakdown, a win or lose label, an MVP badge and the game type. refreshList replaces the
 * data, and getView binds one record into a recycled or newly inflated row whose child views are
 * cached in a ViewHolder tag. Every visible field is set on each bind, so recycled rows do not
 * carry over state.
 */
package com.elneren.app.module.melol;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.melol.Objs.MatchesObjLOL;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class MatchesListAdapterLOL extends BaseAdapter {
    private ArrayList<MatchesObjLOL> matchesList;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Holds the row's child views after the first lookup. id_matches_resault is never assigned
     * here, so it stays null.
     */
    private class ViewHolder {
        public TextView id_matches_time;
        public TextView id_matches_kda;
        public TextView id_matches_kda_detail;
        public TextView id_matches_level;
        public TextView id_matches_resault;
        public ImageView id_matches_hero_img;
        public TextView id_matches_game_mode;
        public TextView id_matches_mmr_delta;
        public ImageView id_matches_mvp;
        public TextView tv_win_result;
    }

    public MatchesListAdapterLOL(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list leaves the current data in place. Otherwise a shallow clone is stored, so later
     * structural changes to the caller's list do not show up until the next refresh.
     */
    public void refreshList(ArrayList<MatchesObjLOL> matcheslist) {
        if (matcheslist != null) {
            this.matchesList = (ArrayList<MatchesObjLOL>) matcheslist.clone();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // With no data loaded yet the list is empty rather than failing.
        return matchesList == null ? 0 : matchesList.size();
    }

    @Override
    public Object getItem(int position) {
        return matchesList == null ? 0 : matchesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The holder is created first and filled from the freshly inflated row; recycled rows
        // return the holder stored in their tag.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.table_row_matcheslist_lol, viewGroup, false);
            holder.id_matches_time = (TextView) view.findViewById(R.id.id_matches_time);
            holder.id_matches_kda = (TextView) view.findViewById(R.id.id_matches_kda);
            holder.id_matches_kda_detail = (TextView) view.findViewById(R.id.id_matches_kda_detail);
            holder.id_matches_level = (TextView) view.findViewById(R.id.id_matches_level);
            holder.id_matches_hero_img = (ImageView) view.findViewById(R.id.id_matches_hero_img);
            holder.id_matches_game_mode = (TextView) view.findViewById(R.id.id_matches_game_mode);
            holder.id_matches_mmr_delta = (TextView) view.findViewById(R.id.id_matches_mmr_delta);
            holder.id_matches_mvp = (ImageView) view.findViewById(R.id.id_matches_mvp);
            holder.tv_win_result = (TextView) view.findViewById(R.id.tv_win_result);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The raw match time is converted to display text by AppUtils before it is shown.
        String formatTime = AppUtils.formatMatchTime(matchesList.get(position).getTime());
        holder.id_matches_time.setText(formatTime);
        holder.id_matches_kda.setText(AppUtils.formatKda(matchesList.get(position).getKda()));
        // If any of K, D or A is empty, the breakdown line is hidden entirely instead of showing a
        // partial value.
        if (TextUtils.isEmpty(matchesList.get(position).getK())
                || TextUtils.isEmpty(matchesList.get(position).getD())
                || TextUtils.isEmpty(matchesList.get(position).getA())) {
            holder.id_matches_kda_detail.setVisibility(View.GONE);
        } else {
            holder.id_matches_kda_detail.setVisibility(View.VISIBLE);
            // Unlike the hero list, the raw strings are joined without extra formatting: K "10", D
            // "2", A "8" show as 10/2/8.
            holder.id_matches_kda_detail.setText(matchesList.get(position).getK() + "/"
                    + matchesList.get(position).getD() + "/" + matchesList.get(position).getA());
        }
        // Only a win value of exactly "0" counts as a loss, shown with the dire color. Any other
        // value, such as "1", shows as a win in the radiant color.
        if (matchesList.get(position).getWin().equals("0")) {
            holder.tv_win_result.setText(mContext.getString(R.string.lose));
            holder.tv_win_result.setTextColor(mContext.getResources().getColor(R.color.direColor));
        } else {
            holder.tv_win_result.setText(mContext.getString(R.string.win));
            holder.tv_win_result.setTextColor(mContext.getResources().getColor(R.color.radiantColor));
        }
        // The MVP icon appears only when flag is exactly "1". An empty flag and any other value
        // both hide it, which also clears an icon left on a recycled row.
        if (!ValidationUtil.isEmpty(matchesList.get(position).getFlag())) {
            if (matchesList.get(position).getFlag().equals("1")) {
                holder.id_matches_mvp.setVisibility(View.VISIBLE);
            } else {
                holder.id_matches_mvp.setVisibility(View.GONE);
            }
        } else {
            holder.id_matches_mvp.setVisibility(View.GONE);
        }
        // The level view shows the game type text.
        holder.id_matches_level.setText(matchesList.get(position).getGame_type());
        ImageUtils.displayImageDefault(mContext, matchesList.get(position).getChampion_img_url(),
                holder.id_matches_hero_img);
        return view;
    }

}
