/*
 * Feeds a ListView with a fixed two-row header followed by one row per item. Position 0 is a month
 * title, position 1 names the three columns, and each later position p shows the item at index p −
 * 2 with its icon, name, a progress bar and a text rate. The isWinRate flag decides which rate
 * fills the bar and which fills the text column, and the column labels follow the same order. Data
 * arrives only through refreshList, which replaces the whole list.
 */
package com.elneren.app.module.itemlol;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.view.NumberProgressBar;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class AllItemListAdapterLOL extends BaseAdapter {
    /**
     * Starts empty rather than null, so getCount is 2 and only the header rows show before the
     * first refresh.
     */
    private ArrayList<ItemObjectLOL> mItems = new ArrayList<ItemObjectLOL>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * True puts win rate in the progress bar and usage rate in the last column; false swaps them.
     */
    private boolean isWinRate = true;

    public AllItemListAdapterLOL(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list is ignored and the previous rows stay. Otherwise the adapter keeps a shallow
     * copy, so adding to or removing from the caller's list does not change the rows until the
     * next refresh.
     */
    public void refreshList(ArrayList<ItemObjectLOL> list) {
        if (list != null) {
            mItems = (ArrayList<ItemObjectLOL>) list.clone();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No view types are declared, so the ListView may hand back a recycled view of any row
        // kind. Each branch therefore checks the tag's holder class and inflates its own layout
        // when it does not match.
        if (position == 0) {
            ViewHolderHeader mirrorHolder;
            if (convertView != null) {
                if (convertView.getTag() instanceof ViewHolderHeader)
                    mirrorHolder = (ViewHolderHeader) convertView.getTag();
                else {
                    mirrorHolder = new ViewHolderHeader();
                    convertView = mInflater.inflate(R.layout.table_row_header_title, parent, false);
                    mirrorHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_header_title);
                    convertView.setTag(mirrorHolder);
                }
            } else {
                mirrorHolder = new ViewHolderHeader();
                convertView = mInflater.inflate(R.layout.table_row_header_title, parent, false);
                mirrorHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_header_title);
                convertView.setTag(mirrorHolder);
            }
            mirrorHolder.tv_title.setText(mContext.getString(R.string.data_this_month));
        } else if (position == 1) {
            ViewHolderLineOne mirrorHolder;
            if (convertView != null) {
                if (convertView.getTag() instanceof ViewHolderLineOne)
                    mirrorHolder = (ViewHolderLineOne) convertView.getTag();
                else {
                    mirrorHolder = new ViewHolderLineOne();
                    convertView = mInflater.inflate(R.layout.table_row_list_view_header_1, parent, false);
                    mirrorHolder.tv_1 = (TextView) convertView.findViewById(R.id.tv_column1);
                    mirrorHolder.tv_2 = (TextView) convertView.findViewById(R.id.tv_column2);
                    mirrorHolder.tv_3 = (TextView) convertView.findViewById(R.id.tv_column3);

                    convertView.setTag(mirrorHolder);
                }
            } else {
                mirrorHolder = new ViewHolderLineOne();
                convertView = mInflater.inflate(R.layout.table_row_list_view_header_1, parent, false);
                mirrorHolder.tv_1 = (TextView) convertView.findViewById(R.id.tv_column1);
                mirrorHolder.tv_2 = (TextView) convertView.findViewById(R.id.tv_column2);
                mirrorHolder.tv_3 = (TextView) convertView.findViewById(R.id.tv_column3);
                convertView.setTag(mirrorHolder);
            }
            // Column labels are ordered to match the item rows below: the bar column is second and
            // the text column third.
            if (isWinRate) {
                mirrorHolder.tv_1.setText(mContext.getString(R.string.item));
                mirrorHolder.tv_2.setText(mContext.getString(R.string.winrate));
                mirrorHolder.tv_3.setText(mContext.getString(R.string.usage_rate));
            } else {
                mirrorHolder.tv_1.setText(mContext.getString(R.string.item));
                mirrorHolder.tv_2.setText(mContext.getString(R.string.usage_rate));
                mirrorHolder.tv_3.setText(mContext.getString(R.string.winrate));
            }
        } else {
            ViewHolder mirrorHolder;
            if (convertView != null) {
                if (convertView.getTag() instanceof ViewHolder) {
                    mirrorHolder = (ViewHolder) convertView.getTag();
                } else {
                    mirrorHolder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.table_four_column, parent, false);
                    mirrorHolder.iv_column1 = (ImageView) convertView.findViewById(R.id.iv_column1);
                    mirrorHolder.tv_column2 = (TextView) convertView.findViewById(R.id.tv_column2);
                    mirrorHolder.pb_column3 = (NumberProgressBar) convertView.findViewById(R.id.pb_column3);
                    mirrorHolder.tv_column4 = (TextView) convertView.findViewById(R.id.tv_column4);
                    convertView.setTag(mirrorHolder);
                }
            } else {
                mirrorHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.table_four_column, parent, false);
                mirrorHolder.iv_column1 = (ImageView) convertView.findViewById(R.id.iv_column1);
                mirrorHolder.tv_column2 = (TextView) convertView.findViewById(R.id.tv_column2);
                mirrorHolder.pb_column3 = (NumberProgressBar) convertView.findViewById(R.id.pb_column3);
                mirrorHolder.tv_column4 = (TextView) convertView.findViewById(R.id.tv_column4);
                convertView.setTag(mirrorHolder);
            }
            // The two header rows shift the index: position 2 shows mItems.get(0), and position 5
            // shows mItems.get(3).
            if (mItems != null && mItems.get(position - 2) != null) {
                ItemObjectLOL item = mItems.get(position - 2);
                ImageUtils.displayImageDefault(mContext, item.getImage_url(), mirrorHolder.iv_column1);
                mirrorHolder.tv_column2.setText(item.getName());
                // Win-rate mode keeps the bar colors from the layout; usage-rate mode overrides
                // them with bar5Color and bar6Color.
                if (isWinRate) {
                    // The same rate string is converted to a progress value for the bar and also
                    // formatted as the bar's own label.
                    mirrorHolder.pb_column3.setProgress(AppUtils.toProgressValue(mItems.get(position - 2)
                            .getWin_rate()));
                    mirrorHolder.pb_column3.setProgressTextColor(Color.BLACK);
                    mirrorHolder.pb_column3.setProgessText(AppUtils.formatRate(mItems.get(position - 2).getWin_rate()));
                    mirrorHolder.tv_column4.setText(AppUtils.formatRate(item.getUse_rate()));
                } else {
                    mirrorHolder.pb_column3.setReachedBarColor(mContext.getResources().getColor(R.color.bar5Color));
                    mirrorHolder.pb_column3.setUnReachedBarColor(mContext.getResources().getColor(R.color.bar6Color));
                    mirrorHolder.pb_column3.setProgress(AppUtils.toProgressValue(mItems.get(position - 2)
                            .getUse_rate()));
                    mirrorHolder.pb_column3.setProgressTextColor(Color.BLACK);
                    mirrorHolder.pb_column3.setProgessText(AppUtils.formatRate(mItems.get(position - 2).getUse_rate()));
                    mirrorHolder.tv_column4.setText(AppUtils.formatRate(item.getWin_rate()));
                }
            }
        }
        return convertView;
    }

    /**
     * The flag is only stored, and rows pick it up on their next getView. Callers therefore set it
     * before data is loaded, or refresh afterwards.
     */
    public void setIsWinRate(boolean isWinRate) {
        this.isWinRate = isWinRate;
    }

    @Override
    public int getCount() {
        // Two header rows plus one per item; for 10 items this returns 12.
        return mItems == null ? 2 : mItems.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // Maps a list position to an item index by subtracting the two header rows; the click
        // listeners call it only for positions above 1.
        return mItems == null ? 0 : mItems.get(position - 2);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the list position itself, headers included.
        return position;
    }

    /**
     * Holder for the month title row at position 0.
     */
    private class ViewHolderHeader {
        TextView tv_title;
    }

    /**
     * Holder for the column-label row at position 1.
     */
    private class ViewHolderLineOne {
        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
    }

    /**
     * Holder for an item row: icon, name, rate bar and a second rate as text.
     */
    private class ViewHolder {
        ImageView iv_column1;
        TextView tv_column2;
        NumberProgressBar pb_column3;
        TextView tv_column4;
    }
}
