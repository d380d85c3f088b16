/*
 * Feeds a list view with one fixed header row followed by one row per map entry. refreshList
 * stores a shallow copy of the given list and triggers a redraw, and getCount, getItem and getView
 * all shift positions by one so that list index 0 appears at row 1. Two view types keep recycled
 * header and map rows from being swapped, and map rows keep their child views in a ViewHolder
 * stored as the view tag.
 */
package com.elneren.app.module.datacsgo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.mecsgo.Objs.MapInfoObjCsgo;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class DataMapListAdapter extends BaseAdapter {

    private Context     mContext;
    private LayoutInflater      mInflater;

    final int                   TYPE_1              = 0;
    final int                   TYPE_2              = 1;
    private ArrayList<MapInfoObjCsgo> mapInfoList;

    public DataMapListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void refreshList(ArrayList<MapInfoObjCsgo> listObjs) {
        if (listObjs != null) {
            // A null argument is ignored and leaves the current list and display unchanged;
            // otherwise the clone means later changes to the caller's list do not reach the
            // adapter until refreshList runs again.
            this.mapInfoList = (ArrayList<MapInfoObjCsgo>) listObjs.clone();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_1;
        } else {
            return TYPE_2;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Maps a row to a list index: row 3 gives index 2, and row 0, the header, stays 0.
     */
    public int getItemRealPosition(int position) {
        return position >= 1 ? position - 1 : position;
    }

    @Override
    public int getCount() {
        // With no list yet the count is 1, so only the header is shown; a list of 5 maps gives 6
        // rows.
        return mapInfoList == null ? 1 : (mapInfoList.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        // The header row and the no-list case both yield the boxed integer 0 rather than a map
        // object, so callers must check the position before casting.
        return position == 0 ? 0 : mapInfoList == null ? 0 : mapInfoList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    convertView = mInflater.inflate(R.layout.table_row_data_map_header, parent, false);
                    break;
                case TYPE_2:
                    convertView = mInflater.inflate(R.layout.table_row_data_map, parent, false);

                    holder = new ViewHolder();
                    holder.id_map_img = (ImageView) convertView.findViewById(R.id.id_map_img);
                    holder.tv_map_name = (TextView) convertView.findViewById(R.id.tv_map_name);
                    holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_1:
                    convertView = mInflater.inflate(R.layout.table_row_data_map_header, parent, false);
                    break;
                case TYPE_2:
                    // Because getViewTypeCount returns 2, a recycled view handed in for a map row
                    // was built as a map row and carries the holder set as its tag.
                    holder = (ViewHolder) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_1:
                View band1 = convertView.findViewById(R.id.band1);
                ((TextView) band1.findViewById(R.id.tv_band_title)).setText(mContext.getString(R.string.map_list));
                break;
            case TYPE_2:
                // Each field comes from the entry at getItemRealPosition, so row 1 binds the first
                // map in the list.
                if (mapInfoList != null && mapInfoList.size() > 0) {
                    ImageUtils.displayImageDefault(mContext, mapInfoList.get(getItemRealPosition(position)).getImg_url(), holder.id_map_img);
                    holder.tv_map_name.setText(mapInfoList.get(getItemRealPosition(position)).getName_cn());
                    holder.tv_count.setText(mapInfoList.get(getItemRealPosition(position)).getTotal_rounds());
                }
                break;
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView id_map_img;
        public TextView tv_map_name;
        public TextView tv_count;
    }
}
