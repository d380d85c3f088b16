/*
 * Adapts a list of match records to ListView rows, each showing finish time, win or loss, KDA,
 * skill bracket, game mode, hero image and a marker for a parsed replay. refreshList copies the
 * caller's list and triggers a redraw. getView binds the row at a position from that copy,
 * recycling row views through a ViewHolder stored as the view's tag. A null list counts as empty,
 * and a null entry gets its row blanked by clearHolder.
 */
package com.elneren.app.module.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.bean.MatchesObj;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class MatchesListAdapter extends BaseAdapter {
    /**
     * This is the adapter's own copy, made in refreshList. It stays null until the first non-null
     * list arrives, and getCount treats null as zero rows.
     */
    private ArrayList<MatchesObj> matchesList;
    private Context mContext;
    private LayoutInflater mInflater;

    public void refreshList(ArrayList<MatchesObj> ary) {
        if (ary != null) {
            // clone makes a shallow copy, so later adding or removing elements in the caller's
            // list does not change the rows, though the MatchesObj objects themselves are shared.
            // A null argument is ignored and keeps the current rows.
            matchesList = (ArrayList<MatchesObj>) ary.clone();
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the adapter's copy in place rather than nulling it. The redraw is requested even
     * when no list was ever set.
     */
    public void clearList() {
        if (matchesList != null)
            matchesList.clear();
        notifyDataSetChanged();
    }

    public MatchesListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return null == matchesList ? 0 : matchesList.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list, an Integer 0 is returned rather than a MatchesObj, so callers that cast
        // the result need to allow for it.
        return null == matchesList ? 0 : matchesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is filled only when a new row is inflated. For a recycled view it is
        // replaced by the one saved in the tag, so findViewById runs once per row view.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.table_row_matcheslist, parent, false);
            holder.id_matches_time = (TextView) convertView.findViewById(R.id.id_matches_time);
            holder.id_matches_resault = (TextView) convertView.findViewById(R.id.id_matches_resault);
            holder.id_matches_kda = (TextView) convertView.findViewById(R.id.id_matches_kda);
            holder.id_matches_kda_detail = (TextView) convertView.findViewById(R.id.id_matches_kda_detail);
            holder.id_matches_level = (TextView) convertView.findViewById(R.id.id_matches_level);
            holder.id_matches_hero_img = (ImageView) convertView.findViewById(R.id.id_matches_hero_img);
            holder.id_matches_game_mode = (TextView) convertView.findViewById(R.id.id_matches_game_mode);
            holder.rep_parsed = convertView.findViewById(R.id.rep_parsed);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With an empty list nothing is bound, and the returned view keeps whatever its previous
        // row showed.
        if (matchesList != null && matchesList.size() > 0) {
            if (matchesList.get(position) != null) {
                String time = AppUtils.formatFinishTime(matchesList.get(position).getFinish_time());
                holder.id_matches_time.setText(time);

                // Only the exact string "0" means a loss, and any other value shows a win. A null
                // value throws here.
                if (matchesList.get(position).getWin().equals("0")) {
                    holder.id_matches_resault.setText(mContext.getResources().getString(R.string.lose));
                    holder.id_matches_resault.setTextColor(mContext.getResources().getColor(R.color.textloseColor));
                } else {
                    holder.id_matches_resault.setText(mContext.getResources().getString(R.string.win));
                    holder.id_matches_resault.setTextColor(mContext.getResources().getColor(R.color.textwinColor));
                }

                String kdaStr = AppUtils.formatKda(matchesList.get(position).getKda());
                holder.id_matches_kda.setText(kdaStr);
                String skill = matchesList.get(position).getSkill_desc();
                holder.id_matches_level.setText(skill);
                // Normal and any unrecognised label share text_color2, High uses text_color1, and
                // Very High uses texthl1Color. The comparison is exact and case-sensitive, so
                // "very high" falls to the default.
                if (matchesList.get(position).getSkill_desc().equals("Normal")) {
                    holder.id_matches_level.setTextColor(mContext.getResources().getColor(R.color.text_color2));
                } else if (matchesList.get(position).getSkill_desc().equals("High")) {
                    holder.id_matches_level.setTextColor(mContext.getResources().getColor(R.color.text_color1));
                } else if (matchesList.get(position).getSkill_desc().equals("Very High")) {
                    holder.id_matches_level.setTextColor(mContext.getResources().getColor(R.color.texthl1Color));
                } else {
                    holder.id_matches_level.setTextColor(mContext.getResources().getColor(R.color.text_color2));
                }
                // For K=5, D=2 and A=10 this gives "5/2/10", shown beside the value from
                // AppUtils.formatKda.
                String t_kda = matchesList.get(position).getK() + "/" + matchesList.get(position).getD() + "/"
                        + matchesList.get(position).getA();
                holder.id_matches_kda_detail.setText(t_kda);
                String mode = matchesList.get(position).getGame_mode_desc();
                holder.id_matches_game_mode.setText(mode);

                // Only the lobby type "Ranked" highlights the game mode text. Every other lobby
                // keeps text_color2.
                if (matchesList.get(position).getLobby_type_desc().equals("Ranked")) {
                    holder.id_matches_game_mode
                            .setTextColor(mContext.getResources().getColor(R.color.texthl1Color));
                } else {
                    holder.id_matches_game_mode.setTextColor(mContext.getResources().getColor(R.color.text_color2));
                }

                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, matchesList.get(position).getHero_info().getImg_name()),
                        holder.id_matches_hero_img);

                // Calling equals on the literal makes a null state safe and treats it as not
                // parsed. INVISIBLE rather than GONE keeps the marker's space in the layout.
                String repState = matchesList.get(position).getRep_state();
                if ("1".equals(repState)) {
                    //已经解析,显示
                    holder.rep_parsed.setVisibility(View.VISIBLE);
                } else {
                    holder.rep_parsed.setVisibility(View.INVISIBLE);
                }
            } else {
                clearHolder(holder);
            }
        }
        return convertView;
    }

    /**
     * Blanks every text and sets image resource 0, which clears the image. Text colors and the
     * rep_parsed marker keep the values from the row last bound to this view.
     */
    public void clearHolder(ViewHolder holder) {
        holder.id_matches_hero_img.setImageResource(0);
        holder.id_matches_time.setText("");
        holder.id_matches_resault.setText("");
        holder.id_matches_kda.setText("");
        holder.id_matches_kda_detail.setText("");
        holder.id_matches_level.setText("");
        holder.id_matches_game_mode.setText("");
    }

    private class ViewHolder {
        public ImageView id_matches_hero_img;
        public TextView id_matches_time;
        public TextView id_matches_resault;
        public TextView id_matches_kda;
        public TextView id_matches_kda_detail;
        public TextView id_matches_level;
        public TextView id_matches_game_mode;
        public TextView id_matches_mmr_delta;
        public View rep_parsed;
    }
}
