/*
 * Shows one row per achievement category: a band with the category name, a progress line of
 * achieved over total, and a nested GridView of that category's badges. Each row keeps the grid
 * adapter it first creates and only refreshes its data on later binds.
 */
package com.elneren.app.module.meow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elneren.app.module.bet.base.BaseAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.meow.bean.meAchievenments.AchievementsEntity;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

public class OwAchievementAdapter extends BaseAdapter<AchievementsEntity> {
    public static final int ITEM_LAYOUT = (R.layout.item_achievements_task_ow);

    public OwAchievementAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId(int position) {
        return ITEM_LAYOUT;
    }

    @Override
    protected void setView(ViewHolder holder, int position) {
        switch (getItemLayoutId(position)) {
            case ITEM_LAYOUT:
                setItemLayout(holder, position);
                break;
            default:
                break;
        }
    }

    private void setItemLayout(ViewHolder holder, int position) {
        AchievementsEntity entity = mList.get(position);
        View band = holder.getView(R.id.band);
        final TextView tv = (TextView) band.findViewById(R.id.tv_band_title);
        GridView gridview = (GridView) holder.getView(R.id.gridview);
        TextView tv_complete = holder.tv(R.id.tv_complete);
        TextView tv_total = holder.tv(R.id.tv_total);

        // 都相加是类别的总成就个数
        int achieved = AppUtils.sizeOf(entity.getAchievementsEntity());
        int ach_not = AppUtils.sizeOf(entity.getAchievements_disableEntity());

        // The count is split across two views: with 5 achieved and 3 not, tv_complete reads the
        // progress text plus " 5/" and tv_total reads "8".
        tv_complete.setText(mContext.getString(R.string.achievement_progress) + " " + achieved + "/");
        tv_total.setText(((achieved + ach_not) + ""));

        tv.setText(entity.getCatagory());

        // A recycled row already holds an OwAchievementGridAdapter, so it is reused;
        // refreshAdapter copies the two lists and notifyDataSetChanged redraws the grid.
        OwAchievementGridAdapter gridAdapter = (OwAchievementGridAdapter) gridview.getAdapter();
        if (gridAdapter == null) {
            gridAdapter = new OwAchievementGridAdapter(mContext);
            gridview.setAdapter(gridAdapter);
        }
        gridAdapter.refreshAdapter(entity.getAchievementsEntity(), entity.getAchievements_disableEntity());
        gridAdapter.notifyDataSetChanged();

    }
}
