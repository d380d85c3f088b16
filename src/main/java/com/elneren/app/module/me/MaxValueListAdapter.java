/*
 * Adapts a list of record entries to a ListView that has one extra header row at position 0. The
 * header shows the win and lose strings passed to refreshList and two band titles. Each later
 * position p shows list entry p - 1 with its record type, value, win or loss, finish time and hero
 * image. Two view types keep header rows and entry rows in separate recycling pools, so getView
 * can cast each recycled view's tag to the holder class of its type.
 */
package com.elneren.app.module.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.bean.MaxValuesObj;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class MaxValueListAdapter extends BaseAdapter {
    /**
     * This is copied from the caller in refreshList. While it is null, the adapter has only the
     * header row.
     */
    private ArrayList<MaxValuesObj> maxValueList;
    /**
     * These are the header texts, empty until the first refreshList call with a non-null list.
     */
    private String max_win = "";
    private String max_lose = "";
    private Context mContext;
    private LayoutInflater mInflater;

    public MaxValueListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    public void refreshList(ArrayList<MaxValuesObj> ary, String win, String lose) {
        if (ary != null) {
            // This is a shallow clone. With a null list the whole call is ignored, including the
            // win and lose strings.
            maxValueList = (ArrayList<MaxValuesObj>) ary.clone();
            notifyDataSetChanged();
            max_win = win;
            max_lose = lose;
        }
    }

    /**
     * View type ids must lie from 0 to getViewTypeCount() - 1, since ListView uses them as indices
     * into its recycling pools.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_1;
        return TYPE_2;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Maps a ListView position to a list index: position 1 gives 0 and position 4 gives 3.
     * Position 0 also returns 0, which is entry 0 rather than the header, so the result is only
     * meaningful for entry rows.
     */
    public int getItemRealPosition(int position) {
        if (position >= 1)
            return (position - 1);
        return position;
    }

    public int getCount() {
        // The count is one more than the list size to make room for the header. Three entries give
        // four rows, and no list gives just the header.
        return null == maxValueList ? 1 : (maxValueList.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        // The header position and the empty-list case both return an Integer 0 instead of an
        // entry.
        if (position == 0)
            return 0;
        return null == maxValueList ? 0 : maxValueList.get(position - 1);
    }

    /**
     * The offset here is two, not one. For example, position=3 gives entry 1, and any position below 2
     * gives null.
     */
    public String getItemMatchId(int position) {
        if (position >= 2 && maxValueList != null)
            return maxValueList.get(position - 2).getMatch_id();
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ViewHolderHeader holderHeader = null;
        int type = getItemViewType(position);
        // Because getItemViewType separates the types, a recycled convertView always comes from
        // the same type, so the tag casts below match.
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    convertView = mInflater.inflate(R.layout.fragment_me_maxvalue_header, parent, false);
                    holderHeader = new ViewHolderHeader();
                    holderHeader.tv_max_ser_win = (TextView) convertView.findViewById(R.id.tv_max_ser_win);
                    holderHeader.tv_max_ser_lose = (TextView) convertView.findViewById(R.id.tv_max_ser_lose);
                    // Both bands reuse a layout with the same id tv_band_title, so each title is
                    // looked up inside its own band view. Searching convertView directly would
                    // find only the first one.
                    View winLoseBandBgView = convertView.findViewById(R.id.band_win_lose_record);
                    holderHeader.tv_win_lose_record = (TextView) winLoseBandBgView.findViewById(R.id.tv_band_title);
                    View maxValuesBandBgView = convertView.findViewById(R.id.band_max_values);
                    holderHeader.tv_max_values = (TextView) maxValuesBandBgView.findViewById(R.id.tv_band_title);
                    convertView.setTag(holderHeader);
                    break;
                case TYPE_2:
                    convertView = mInflater.inflate(R.layout.table_row_maxvaluelist, parent, false);
                    holder = new ViewHolder();
                    holder.id_maxvalue_name = (TextView) convertView.findViewById(R.id.id_maxvalue_name);
                    holder.id_maxvalue_count = (TextView) convertView.findViewById(R.id.id_maxvalue_count);
                    holder.id_maxvalue_time = (TextView) convertView.findViewById(R.id.id_maxvalue_time);
                    holder.id_maxvalue_hero_img = (ImageView) convertView.findViewById(R.id.id_maxvalue_hero_img);
                    holder.tv_match_result = (TextView) convertView.findViewById(R.id.tv_match_result);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_1:
                    holderHeader = (ViewHolderHeader) convertView.getTag();
                    break;
                case TYPE_2:
                    holder = (ViewHolder) convertView.getTag();
                    break;
            }
        }

        // The header is rebound on every call, so it picks up max_win and max_lose after each
        // refresh. Its win and loss colors are fixed.
        switch (type) {
            case TYPE_1:
                holderHeader.tv_win_lose_record.setText(mContext.getString(R.string.win_lose_record));
                holderHeader.tv_max_values.setText(mContext.getString(R.string.highest_record));
                holderHeader.tv_max_ser_win.setText(max_win);
                holderHeader.tv_max_ser_win.setTextColor(mContext.getResources().getColor(R.color.textwinColor));
                holderHeader.tv_max_ser_lose.setText(max_lose);
                holderHeader.tv_max_ser_lose.setTextColor(mContext.getResources().getColor(R.color.textloseColor));
                break;
            case TYPE_2:

                // getCount reports only the header while the list is null, so entry rows are bound
                // only once a list exists.
                if (maxValueList != null) {
                    String alt_text = maxValueList.get(getItemRealPosition(position)).getHero_info().getHero_name() + "\n"
                            + maxValueList.get(getItemRealPosition(position)).getMax_type() + ":"
                            + maxValueList.get(getItemRealPosition(position)).getMax_value();
                    holder.id_maxvalue_name.setText(maxValueList.get(getItemRealPosition(position)).getMax_type());
                    holder.id_maxvalue_count.setText(maxValueList.get(getItemRealPosition(position)).getMax_value());
                    // As in the match list, only "0" counts as a loss. Each getItemRealPosition
                    // call maps position p to entry p - 1, so position 2 reads entry 1.
                    if (maxValueList.get(getItemRealPosition(position)).getWin().equals("0")) {
                        holder.tv_match_result.setText(mContext.getResources().getString(R.string.lose));
                        holder.tv_match_result.setTextColor(mContext.getResources().getColor(R.color.textloseColor));
                    } else {
                        holder.tv_match_result.setText(mContext.getResources().getString(R.string.win));
                        holder.tv_match_result.setTextColor(mContext.getResources().getColor(R.color.textwinColor));
                    }
                    String finish_time = AppUtils.formatFinishTime(maxValueList.get(getItemRealPosition(position)).getFinish_time());
                    holder.id_maxvalue_time.setText(finish_time);

                    // ImageAssets turns the hero's image name into a URL, and ImageUtils loads it
                    // into the row's image view.
                    ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, maxValueList.get(getItemRealPosition(position)).getHero_info().getImg_name()),
                            holder.id_maxvalue_hero_img);
                }
                break;
        }
        return convertView;
    }

    /**
     * Holds the header's four text views. It is only stored on views inflated from the header
     * layout.
     */
    private class ViewHolderHeader {
        public TextView tv_max_ser_win;
        public TextView tv_max_ser_lose;
        public TextView tv_win_lose_record;
        public TextView tv_max_values;
    }

    private class ViewHolder {
        public TextView id_maxvalue_name;
        public TextView id_maxvalue_count;
        public TextView id_maxvalue_time;
        public TextView tv_match_result;
        public ImageView id_maxvalue_hero_img;
    }
}
