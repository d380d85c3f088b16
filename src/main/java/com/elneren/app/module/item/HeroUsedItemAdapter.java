/*
 * Renders a hero-usage table for an item. Row 0 is a band titled with this month's label, row 1
 * holds the hero, times and win-rate column titles, and every later row shows one HeroUsedItemObj.
 * refreshList takes a shallow copy of the list and redraws. getView chooses a layout by position
 * and maps row n to list element n - 2.
 */
package com.elneren.app.module.item;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.view.NumberProgressBar;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class HeroUsedItemAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<HeroUsedItemObj> mItemArray;

    public HeroUsedItemAdapter(final Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void refreshList(final ArrayList<HeroUsedItemObj> mItemArray) {
        if (mItemArray != null) {
            // clone copies the list but not its elements. Adding or removing entries in the
            // caller's list afterwards leaves the rows unchanged, while edits to the shared
            // element objects still show.
            this.mItemArray = (ArrayList<HeroUsedItemObj>) mItemArray.clone();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        if (position == 0) {
            ViewHolderHeader viewHolder;
            // getViewTypeCount is not overridden, so the list may pass a recycled view of any of
            // the three layouts. The instanceof check on the tag reuses the view only when it
            // matches this row's kind; otherwise a new one is inflated.
            if (convertView != null && convertView.getTag() instanceof ViewHolderHeader) {
                viewHolder = (ViewHolderHeader) convertView.getTag();
            } else {
                viewHolder = new ViewHolderHeader();
                convertView = mLayoutInflater.inflate(R.layout.band, parent, false);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_band_title);
                convertView.setTag(viewHolder);
            }
            viewHolder.tv_title.setText(mContext.getString(R.string.data_this_month));

        } else if (position == 1) {
            ViewHolderLineOne viewHolder;
            // This is the same tag check as the band row, here accepting only a title-row holder.
            if (convertView != null && convertView.getTag() instanceof ViewHolderLineOne) {
                viewHolder = (ViewHolderLineOne) convertView.getTag();
            } else {
                viewHolder = new ViewHolderLineOne();
                convertView = mLayoutInflater.inflate(R.layout.table_row_list_view_header_1, parent, false);
                viewHolder.tv_1 = (TextView) convertView.findViewById(R.id.tv_column1);
                viewHolder.tv_2 = (TextView) convertView.findViewById(R.id.tv_column2);
                viewHolder.tv_3 = (TextView) convertView.findViewById(R.id.tv_column3);
                convertView.setTag(viewHolder);
            }
            viewHolder.tv_1.setText(mContext.getString(R.string.hero));
            viewHolder.tv_2.setText(mContext.getString(R.string.times));
            viewHolder.tv_3.setText(mContext.getString(R.string.winrate));
        } else {
            ViewHolder viewHolder;
            // Data rows reuse only views tagged with the data-row holder and inflate the
            // four-column layout otherwise.
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {

                convertView = mLayoutInflater.inflate(R.layout.table_four_column, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_column1 = (ImageView) convertView.findViewById(R.id.iv_column1);
                viewHolder.tv_column2 = (TextView) convertView.findViewById(R.id.tv_column2);
                viewHolder.tv_column4 = (TextView) convertView.findViewById(R.id.tv_column4);
                viewHolder.pb_column3 = (NumberProgressBar) convertView.findViewById(R.id.pb_column3);
                convertView.setTag(viewHolder);
            }
            // the first two rows are the band and the column titles
            ImageUtils.displayImageDefault(mContext, ImageAssets.getHeroImageUrl(mContext, mItemArray.get(position - 2).getHero_info().getImg_name()),
                    viewHolder.iv_column1);
            viewHolder.tv_column2.setText(mItemArray.get(position - 2).getHero_info().getHero_name());
            // The bar and text colours are reapplied on every bind, not only when the holder is
            // created.
            viewHolder.pb_column3.setReachedBarColor(mContext.getResources().getColor(R.color.bar5Color));
            viewHolder.pb_column3.setUnReachedBarColor(mContext.getResources().getColor(R.color.bar6Color));
            // The bar length comes from count_percent through AppUtils.parsePercent. The text
            // drawn on the bar is the formatted raw count, so length and label come from two
            // separate fields.
            viewHolder.pb_column3.setProgress(AppUtils.parsePercent(mItemArray.get(position - 2).getCount_percent()));
            viewHolder.pb_column3.setProgressTextColor(Color.BLACK);
            viewHolder.pb_column3.setProgessText(AppUtils.formatCount(mItemArray.get(position - 2).getCount()));
            // The last column shows the element's win rate, formatted by AppUtils.formatWinRate.
            viewHolder.tv_column4.setText(AppUtils.formatWinRate(mItemArray.get(position - 2).getWin_rate()));
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Two extra rows are counted for the band and the titles, so the header rows render even
        // with no data. Three elements give a count of 5, and row 4 reads element 2.
        return null == mItemArray ? 2 : mItemArray.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // Uses the same offset of two as getView, so the item at a position is the element that
        // row displays.
        return null == mItemArray ? null : mItemArray.get(position - 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the views of a data row. Its class also identifies which layout a recycled view
     * carries.
     */
    private class ViewHolder {
        public ImageView iv_column1;
        public TextView tv_column2;
        public TextView tv_column4;
        public NumberProgressBar pb_column3;
    }

    /**
     * Holds the three title cells of row 1.
     */
    private class ViewHolderLineOne {
        public TextView tv_1;
        public TextView tv_2;
        public TextView tv_3;
    }

    /**
     * Holds the title of the band in row 0.
     */
    private class ViewHolderHeader {
        public TextView tv_title;
    }
}
