/*
 * Supplies a ListView with two fixed rows, a month title and a three-column heading, followed by
 * one row per item. Adapter positions are therefore two higher than list indexes. isWinRate picks
 * one of two row layouts: one puts the win rate in the progress bar and the match count in the
 * last column, and the other swaps them. refreshList is the only member that calls
 * notifyDataSetChanged, so call setIsWinRate before refreshList for the mode to show at once.
 */
package com.elneren.app.module.item;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.view.NumberProgressBar;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class AllItemListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The list starts empty, so getCount reports just the two header rows before any data arrives.
     */
    private ArrayList<ItemObject> mItems = new ArrayList<ItemObject>();
    private boolean isWinRate = true;

    public AllItemListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void refreshList(ArrayList<ItemObject> items) {
        if (items != null) {
            // ArrayList.clone makes a shallow copy. Later edits to the caller's list stay hidden
            // until the next refresh, but the ItemObject instances are shared. A null argument
            // keeps the current list.
            mItems = (ArrayList<ItemObject>) items.clone();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (mItems == null) {
            return 2;
        }
        // For example, 10 items give 12 rows: positions 0 and 1 are headers and 2 to 11 are items.
        return mItems.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        if (mItems == null) {
            return 0;
        }
        // Subtracting 2 maps position 2 to list index 0.
        return mItems.get(position-2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The three row kinds are told apart by their holder's class. A recycled view is reused
        // only when its tag is the matching holder, otherwise a new one is inflated.
        if(position == 0) {
            ViewHolderHeader viewHolderHeader;
            if (convertView != null && convertView.getTag() instanceof ViewHolderHeader) {
                viewHolderHeader = (ViewHolderHeader) convertView.getTag();
            } else {
                viewHolderHeader = new ViewHolderHeader();
                convertView = mInflater.inflate(R.layout.table_row_header_title, parent, false);
                viewHolderHeader.tv_title = (TextView) convertView.findViewById(R.id.tv_header_title);
                convertView.setTag(viewHolderHeader);
            }
            viewHolderHeader.tv_title.setText(mContext.getString(R.string.data_this_month));
        } else if(position == 1) {
            ViewHolderLineOne viewHolderLineOne;
            if (convertView != null && convertView.getTag() instanceof ViewHolderLineOne) {
                viewHolderLineOne = (ViewHolderLineOne) convertView.getTag();
            } else {
                viewHolderLineOne = new ViewHolderLineOne();
                convertView = mInflater.inflate(R.layout.table_row_list_view_header_1, parent, false);
                viewHolderLineOne.tv_1 = (TextView) convertView.findViewById(R.id.tv_column1);
                viewHolderLineOne.tv_2 = (TextView) convertView.findViewById(R.id.tv_column2);
                viewHolderLineOne.tv_3 = (TextView) convertView.findViewById(R.id.tv_column3);
                convertView.setTag(viewHolderLineOne);
            }
            // Indents the first heading by 61 dp.
            viewHolderLineOne.tv_1.setPadding(AppUtils.dip2px(mContext, 61.0F), 0, 0, 0);
            // The heading order follows the mode, so the columns line up with the bar and the last
            // column in item rows.
            if(isWinRate) {
                viewHolderLineOne.tv_1.setText(mContext.getString(R.string.item));
                viewHolderLineOne.tv_2.setText(mContext.getString(R.string.winrate));
                viewHolderLineOne.tv_3.setText(mContext.getString(R.string.times));
            } else {
                viewHolderLineOne.tv_1.setText(mContext.getString(R.string.item));
                viewHolderLineOne.tv_2.setText(mContext.getString(R.string.times));
                viewHolderLineOne.tv_3.setText(mContext.getString(R.string.winrate));
            }
        } else {
            ViewHolder viewHolder;
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.table_four_column, parent, false);
                viewHolder.iv_column1 = (ImageView) convertView.findViewById(R.id.iv_column1);
                viewHolder.tv_column2 = (TextView) convertView.findViewById(R.id.tv_column2);
                viewHolder.pb_column3 = (NumberProgressBar) convertView.findViewById(R.id.pb_column3);
                viewHolder.tv_column4 = (TextView) convertView.findViewById(R.id.tv_column4);
                convertView.setTag(viewHolder);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.iv_column1.getLayoutParams();
            // The image column width is fixed at 41 dp by editing the existing layout params in
            // place.
            layoutParams.width = AppUtils.dip2px(mContext, 41.0F);

            // A null list or a null entry returns the row without binding any values.
            if (mItems == null || mItems.get(position-2) == null) {
                return convertView;
            }
            final ItemObject object = mItems.get(position-2);
            // The bundled bitmap for the image name is set first. displayImage is then given the
            // remote URL for the same name and the same view.
            viewHolder.iv_column1.setImageBitmap(ImageAssets.loadItemImage(mContext, object.getImg_name()));
            ImageUtils.displayImage(mContext, ImageAssets.getItemImageUrl(mContext, object.getImg_name()), viewHolder.iv_column1);
            viewHolder.tv_column2.setText(object.getItem_name());
            // In win-rate mode the bar's progress and label come from the win rate, and the last
            // column shows the match count. The other mode uses the match-count percentage for the
            // bar, the count for its label, and the win rate in the last column.
            if (isWinRate) {
                viewHolder.pb_column3.setProgress(AppUtils.toFloat(mItems.get(position-2).getWin_rate()));
                viewHolder.pb_column3.setProgressTextColor(Color.BLACK);
                viewHolder.pb_column3.setProgessText(AppUtils.formatPercent(mItems.get(position-2).getWin_rate()));
                viewHolder.tv_column4.setText(AppUtils.formatCount(object.getMatch_count()));
            } else {
                viewHolder.pb_column3.setReachedBarColor(mContext.getResources().getColor(R.color.bar5Color));
                viewHolder.pb_column3.setUnReachedBarColor(mContext.getResources().getColor(R.color.bar6Color));
                viewHolder.pb_column3.setProgress(AppUtils.toFloat(mItems.get(position-2).getMatch_count_percent()));
                viewHolder.pb_column3.setProgressTextColor(Color.BLACK);
                viewHolder.pb_column3.setProgessText(AppUtils.formatCount(mItems.get(position-2).getMatch_count()));
                viewHolder.tv_column4.setText(AppUtils.formatPercent(object.getWin_rate()));
            }
        }
        return convertView;
    }


    /**
     * Does not notify the list, so the change shows only on the next redraw or refreshList.
     */
    public void setIsWinRate(boolean isWinRate) {
        this.isWinRate = isWinRate;
    }

    /**
     * Holds the title view of row 0.
     */
    private class ViewHolderHeader {
        TextView tv_title;
    }

    /**
     * Holds the three heading views of row 1.
     */
    private class ViewHolderLineOne {
        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
    }

    /**
     * Holds the four column views of an item row.
     */
    private class ViewHolder {
        ImageView iv_column1;
        TextView tv_column2;
        NumberProgressBar pb_column3;
        TextView tv_column4;
    }
}
