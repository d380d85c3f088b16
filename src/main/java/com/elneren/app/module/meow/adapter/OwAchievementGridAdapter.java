/*
 * Fills a three-column achievement grid: completed achievements from mList1 come first,
 * uncompleted ones from mList2 follow, and blank cells pad the last row. getCount rounds the total
 * up to a multiple of 3, and setView decides from the position whether a cell is completed,
 * uncompleted or padding.
 */
package com.elneren.app.module.meow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.bet.base.BaseAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.meow.bean.meAchievenments.AchievementEntity;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class OwAchievementGridAdapter extends BaseAdapter<AchievementEntity> {
    public static final int ITEM_LAYOUT = (R.layout.item_achievement);
    /**
     * Completed achievements, shown first; null counts as empty.
     */
    private ArrayList<AchievementEntity> mList1;
    /**
     * Uncompleted achievements, placed after all of mList1; null counts as empty.
     */
    private ArrayList<AchievementEntity> mList2;

    public OwAchievementGridAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // Pad up to a full row of three cells
        int sum = getCount1() + getCount2();
        // Example: 7 items give 7 + 3 = 10, minus 10 % 3 = 1, so 9 cells; 6 stays 6 and 0 stays 0.
        if (sum % 3 != 0) {
            sum += 3;
            sum -= (sum % 3);
        }
        return sum;
    }

    private int getCount1() {
        return mList1 == null ? 0 : mList1.size();
    }

    private int getCount2() {
        return mList2 == null ? 0 : mList2.size();
    }

    @Override
    protected int getItemLayoutId(int position) {
        return ITEM_LAYOUT;
    }

    @Override protected void setView(ViewHolder holder, int position) {
        ImageView iv_badge = holder.iv(R.id.iv_badge);
        TextView tv_desc = holder.tv(R.id.tv_desc);
        View rl_back = holder.getView(R.id.rl_back);
        View rl_back_uncomplete = holder.getView(R.id.rl_back_uncomplete);
        // The badge is cleared first so a recycled cell doesn't keep its old badge, especially
        // when it becomes a padding cell.
        iv_badge.setImageBitmap(null);
        // Positions at or past the real item count are the padding cells added by getCount.
        if (position >= getCount1() + getCount2()) {
            tv_desc.setText("");
            rl_back.setBackgroundResource(0);
            rl_back_uncomplete.setBackgroundResource(0);
        } else {
            AchievementEntity entity;
            // Each branch also resets the other background and the color filter, since a recycled
            // cell may have shown the other state. For example, with 4 completed and 3
            // uncompleted, position 5 reads mList2 index 1.
            if (position < getCount1()) {
                entity = mList1.get(position);
                rl_back.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.achievement_complete_bg));
                tv_desc.setTextColor(mContext.getResources().getColor(R.color.bg_5));
                iv_badge.setColorFilter(null);
                rl_back_uncomplete.setBackgroundResource(0);
            } else {
                entity = mList2.get(position - getCount1());
                rl_back.setBackgroundResource(0);
                rl_back_uncomplete.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.achievement_uncomplete_bg));
                tv_desc.setTextColor(mContext.getResources().getColor(R.color.text_color2));
                iv_badge.setColorFilter(mContext.getResources().getColor(R.color.text_color2));
            }
            ImageUtils.displayImageDefault(mContext, entity.getIcon(), iv_badge);
            tv_desc.setText(entity.getAchievement());
        }
    }

    public void refreshAdapter(ArrayList<AchievementEntity> l1, ArrayList<AchievementEntity> l2) {
        // Shallow copies, so the caller's later adds or removes don't reach the grid. A null
        // argument clears that list.
        mList1 = l1 != null ? (ArrayList) l1.clone() : null;
        mList2 = l2 != null ? (ArrayList) l2.clone() : null;
    }
}
