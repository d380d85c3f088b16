/*
 * Shows four rows of talent choices, each pairing a left and a right option with description,
 * usage rate, win rate and effect, and highlights the higher win rate in each row. The constructor
 * looks up the row containers, caches each row's text views in a ViewHolder and wires two FAQ
 * entries to open a web page. refreshview then parses one JSON string per row and writes it into
 * the ViewHolder at the same index.
 */
package com.elneren.app.module.view.holder.dota;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.hero.SpecialBonusObj;
import com.elneren.app.module.view.holder.BaseIncludeHolder;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class HeroSpecialBonusHolder extends BaseIncludeHolder {
    private final ViewGroup special_left_1;
    private final ViewGroup special_left_2;
    private final ViewGroup special_left_3;
    private final ViewGroup special_left_4;

    private final ViewGroup special_right_1;
    private final ViewGroup special_right_2;
    private final ViewGroup special_right_3;
    private final ViewGroup special_right_4;
    private final LinearLayout ll_faq;
    private final LinearLayout ll_faq2;

    /**
     * Holds one ViewHolder per row, filled by initholder in row order, so index 0 is the first row
     * and index 3 the last.
     */
    private final ArrayList<ViewHolder> holderlist = new ArrayList<ViewHolder>();

    public HeroSpecialBonusHolder(Context context, View view) {
        super(context, view);
        // Sets the title of the included band header from a string resource.
        View band = view.findViewById(R.id.band_special_bonus);
        TextView tvTitle = (TextView) band.findViewById(R.id.tv_band_title);
        tvTitle.setText(R.string.special_bonus);

        ll_faq = getView(R.id.ll_faq);
        ll_faq2 = getView(R.id.ll_faq2);

        special_left_1 = getView(R.id.special_left_1);
        special_left_2 = getView(R.id.special_left_2);
        special_left_3 = getView(R.id.special_left_3);
        special_left_4 = getView(R.id.special_left_4);
        special_right_1 = getView(R.id.special_right_1);
        special_right_2 = getView(R.id.special_right_2);
        special_right_3 = getView(R.id.special_right_3);
        special_right_4 = getView(R.id.special_right_4);
        // Must run after all eight containers are assigned, because it reads them to build the
        // ViewHolders.
        initholder();

        ll_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both FAQ entries launch the same web page activity with an identical title and
                // page URL in the extras.
                Intent intent = new Intent(mContext, WebActionActivity.class);
                intent.putExtra("title", getString(R.string.winrate_effect_faq));
                intent.putExtra("pageurl", "http://api.example/api/hero/talent/faq/?");
                mContext.startActivity(intent);
            }
        });
        ll_faq2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebActionActivity.class);
                intent.putExtra("title", getString(R.string.winrate_effect_faq));
                intent.putExtra("pageurl", "http://api.example/api/hero/talent/faq/?");
                mContext.startActivity(intent);
            }
        });

    }


    private void initholder() {
        holderlist.add(getholder(special_left_1, special_right_1));
        holderlist.add(getholder(special_left_2, special_right_2));
        holderlist.add(getholder(special_left_3, special_right_3));
        holderlist.add(getholder(special_left_4, special_right_4));
    }

    private ViewHolder getholder(View LeftView, View RightView) {
        ViewHolder holder = new ViewHolder();
        holder.tv_desc_left = (TextView) LeftView.findViewById(R.id.tv_desc_left);
        holder.tv_usage_rate_left = (TextView) LeftView.findViewById(R.id.tv_usage_rate_left);
        holder.tv_win_rate_left = (TextView) LeftView.findViewById(R.id.tv_win_rate_left);
        holder.tv_effect_left = (TextView) LeftView.findViewById(R.id.tv_effect_left);

        holder.tv_desc_right = (TextView) RightView.findViewById(R.id.tv_desc_right);
        holder.tv_usage_rate_right = (TextView) RightView.findViewById(R.id.tv_usage_rate_right);
        holder.tv_win_rate_right = (TextView) RightView.findViewById(R.id.tv_win_rate_right);
        holder.tv_effect_right = (TextView) RightView.findViewById(R.id.tv_effect_right);
        // Saves each win-rate view's colors and typeface as laid out, so setItemView can undo an
        // earlier highlight before applying a new one.
        holder.win_rate_colors_left = holder.tv_win_rate_left.getTextColors();
        holder.win_rate_typeface_left = holder.tv_win_rate_left.getTypeface();
        holder.win_rate_colors_right = holder.tv_win_rate_right.getTextColors();
        holder.win_rate_typeface_right = holder.tv_win_rate_right.getTypeface();
        return holder;
    }

    /**
     * The row index comes straight from refreshview's loop; an index past 3 makes holderlist.get
     * throw IndexOutOfBoundsException.
     */
    private void setView(int positon, ArrayList<SpecialBonusObj> bonuslist) {
        setItemView(holderlist.get(positon), bonuslist);
    }


    public void setVisibility(boolean isVisibility) {
        mView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Writes element 0 of the list to the left side and element 1 to the right, so the list needs
     * at least two items; any extra items are ignored.
     */
    private void setItemView(ViewHolder holder, ArrayList<SpecialBonusObj> bonuslist) {

        holder.tv_desc_left.setText(bonuslist.get(0).getDesc());
        holder.tv_usage_rate_left.setText(AppUtils.formatValue(bonuslist.get(0).getUsage_rate(), 0, 1));
        holder.tv_win_rate_left.setText(AppUtils.formatValue(bonuslist.get(0).getWin_rate(), 0, 1));
        holder.tv_effect_left.setText(AppUtils.formatValue(bonuslist.get(0).getEffect(), 0, 1));

        holder.tv_desc_right.setText(bonuslist.get(1).getDesc());
        holder.tv_usage_rate_right.setText(AppUtils.formatValue(bonuslist.get(1).getUsage_rate(), 0, 1));
        holder.tv_win_rate_right.setText(AppUtils.formatValue(bonuslist.get(1).getWin_rate(), 0, 1));
        holder.tv_effect_right.setText(AppUtils.formatValue(bonuslist.get(1).getEffect(), 0, 1));

        // Resets both win-rate views to their saved style first. The views are reused on every
        // refresh, so a row whose winner changes would otherwise keep both sides highlighted.
        holder.tv_win_rate_left.setTextColor(holder.win_rate_colors_left);
        holder.tv_win_rate_left.setTypeface(holder.win_rate_typeface_left);
        holder.tv_win_rate_right.setTextColor(holder.win_rate_colors_right);
        holder.tv_win_rate_right.setTypeface(holder.win_rate_typeface_right);
        // Win rates are compared as parsed floats. A left rate of "52.3" against a right rate of
        // "48.1" marks the left blue and bold, while a tie or a higher right value marks the
        // right. A non-numeric rate throws NumberFormatException.
        if (Float.parseFloat(bonuslist.get(0).getWin_rate()) > Float.parseFloat(bonuslist.get(1).getWin_rate())) {
            holder.tv_win_rate_left.setTextColor(mContext.getResources().getColor(R.color.special_bonus_blue));
            holder.tv_win_rate_left.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.tv_win_rate_right.setTextColor(mContext.getResources().getColor(R.color.special_bonus_blue));
            holder.tv_win_rate_right.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Entry i of the list fills row i; when AppUtils.size reports zero, nothing changes.
     */
    public void refreshview(ArrayList<String> jsonarray) {
        if (AppUtils.size(jsonarray) > 0) {
            for (int i = 0; i < jsonarray.size(); i++) {
                try {
                    // A failure in one entry is caught and printed, and the loop moves on to the
                    // next entry. Causes include bad JSON, fewer than two items, a non-numeric win
                    // rate, or a fifth entry with no row. An entry that fails after its left side
                    // is written keeps that left side.
                    ArrayList<SpecialBonusObj> bonuslist = (ArrayList<SpecialBonusObj>) JSON.parseArray(jsonarray.get(i), SpecialBonusObj.class);
                    // When AppUtils.size of the parsed list is zero, the row keeps its previous
                    // values.
                    if (AppUtils.size(bonuslist) > 0) {
                        setView(i, bonuslist);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Per-row cache of the eight text views plus the original win-rate colors and typefaces
     * captured in getholder.
     */
    private class ViewHolder {
        public TextView tv_desc_left;
        public TextView tv_usage_rate_left;
        public TextView tv_win_rate_left;
        public TextView tv_effect_left;
        public TextView tv_desc_right;
        public TextView tv_usage_rate_right;
        public TextView tv_win_rate_right;
        public TextView tv_effect_right;
        public ColorStateList win_rate_colors_left;
        public Typeface win_rate_typeface_left;
        public ColorStateList win_rate_colors_right;
        public Typeface win_rate_typeface_right;
    }
}
