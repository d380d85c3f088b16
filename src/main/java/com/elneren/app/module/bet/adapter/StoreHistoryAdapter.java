/*
 * Shows store and fetch history as an expandable list. Each group row is one history record, and
 * that group's single child is a grid of all the record's items. The group row adds up the items'
 * dollar prices, then picks a color, a sign and a status text from the record's state and task
 * type. The child row makes a new grid adapter on every bind and loads the record's item list into
 * it.
 */
package com.elneren.app.module.bet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.bet.base.BaseItemGridAdapter;
import com.elneren.app.module.bet.bean.ItemEntity;
import com.elneren.app.module.bet.bean.StoreHistoryDetailEntity;
import com.elneren.app.module.bet.utils.BetUtils;
import com.elneren.app.module.view.ExpandableHeightGridView;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.List;

public class StoreHistoryAdapter extends BaseExpandableListAdapter {
    /**
     * The caller's list itself, not a copy, so the group count and contents follow any change to
     * it.
     */
    private List<StoreHistoryDetailEntity> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String mGameType;

    public StoreHistoryAdapter(Context context, List<StoreHistoryDetailEntity> aList) {
        mContext = context;
        mList = aList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Group and child layouts inflated in getGroupView and getChildView.
     */
    private static final int GROUP = R.layout.item_store_history_group;
    private static final int CHILD = R.layout.item_store_history_child;


    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child: the whole item list of a group goes into one grid. For the same reason
        // getChild returns that list rather than a single item.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPositon) {
        return mList.get(groupPosition).getItemEntityList();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are group positions and child ids are child positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Views are found once, when the row is inflated, and cached as the view tag; a recycled
        // convertView reuses them.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(GROUP, parent, false);
            holder = new GroupViewHolder();
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_confirm_code = (TextView) convertView.findViewById(R.id.tv_confirm_code);
            holder.iv_indicator = (ImageView) convertView.findViewById(R.id.iv_indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Each price_dollar string is parsed with Double.valueOf, which throws on null or
        // non-numeric text. For example, "1.5" and "2.25" give 3.75, which is passed to
        // AppUtils.formatPrice as the string "3.75".
        double price = 0.0;
        for (ItemEntity ie : mList.get(groupPosition).getItemEntityList()) {
            price += Double.valueOf(ie.getPrice_dollar());
        }
        // State "5" colors with radiantColor and uses the success texts; state "3" colors with
        // textColor_5 and uses the in-progress texts. Other states set none of the count, price or
        // status views. In both states, task type "1" gets a "+" sign and the store text, and "2"
        // gets a "-" sign and the fetch text.
        if ("5".equals(mList.get(groupPosition).getState())) {
            holder.tv_count.setTextColor(mContext.getResources().getColor(R.color.radiantColor));
            holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.radiantColor));
            if ("1".equals(mList.get(groupPosition).getTask_type())) {
                // The count shown is the record's own count field, not the size of its item list.
                holder.tv_count.setText("+" + mList.get(groupPosition).getCount());
                holder.tv_price.setText("+" + AppUtils.formatPrice("" + price));
                holder.tv_state.setText(mContext.getString(R.string.store_success));
            } else if ("2".equals(mList.get(groupPosition).getTask_type())) {
                holder.tv_count.setText("-" + mList.get(groupPosition).getCount());
                holder.tv_price.setText("-" + AppUtils.formatPrice("" + price));
                holder.tv_state.setText(mContext.getString(R.string.fetch_success));
            }
        } else if ("3".equals(mList.get(groupPosition).getState())) {
            holder.tv_count.setTextColor(mContext.getResources().getColor(R.color.textColor_5));
            holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.textColor_5));
            if ("1".equals(mList.get(groupPosition).getTask_type())) {
                holder.tv_count.setText("+" + mList.get(groupPosition).getCount());
                holder.tv_price.setText("+" + AppUtils.formatPrice("" + price));
                holder.tv_state.setText(mContext.getString(R.string.storing));
            } else if ("2".equals(mList.get(groupPosition).getTask_type())) {
                holder.tv_count.setText("-" + mList.get(groupPosition).getCount());
                holder.tv_price.setText("-" + AppUtils.formatPrice("" + price));
                holder.tv_state.setText(mContext.getString(R.string.fetching));
            }
        }
        // Time and confirm code are shown as the record holds them, with no formatting.
        holder.tv_time.setText(mList.get(groupPosition).getCreate_time());
        holder.tv_confirm_code.setText(mList.get(groupPosition).getConfirm_code());
        // The indicator's enabled state follows whether this group is expanded.
        holder.iv_indicator.setEnabled(isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(CHILD, parent, false);
            holder = new ChildViewHolder();
            convertView.setTag(holder);
            holder.gv = (ExpandableHeightGridView) convertView.findViewById(R.id.gridview);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.gv.setExpanded(true);
        int height = BetUtils.getItemHeight(mContext, 4, 5, 20, 0);
        // A new BaseItemGridAdapter is built on each bind, recycled rows included, so no adapter
        // state carries over between groups; refreshAdapter then loads this group's items.
        holder.gv.setAdapter(new BaseItemGridAdapter(mContext, height));
        ((BaseItemGridAdapter) holder.gv.getAdapter()).refreshAdapter(mList.get(groupPosition).getItemEntityList());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public String getGameType() {
        return mGameType;
    }

    public void setGameType(String gameType) {
        mGameType = gameType;
    }

    /**
     * Holds the grid looked up when the child layout is inflated, kept in the view tag.
     */
    public static class ChildViewHolder {
        ExpandableHeightGridView gv;
    }

    /**
     * Holds the group row's text views and indicator, looked up once when the row is inflated.
     */
    public static class GroupViewHolder {
        TextView tv_state, tv_time, tv_count, tv_price, tv_confirm_code;
        ImageView iv_indicator;
    }
}
