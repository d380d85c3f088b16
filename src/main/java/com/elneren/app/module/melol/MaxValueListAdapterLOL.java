/*
 * Adapter for a list of record-value matches with an extra header row at position 0 that shows the
 * longest win streak and losing streak strings. Data rows are offset by one: list position n maps
 * to record n - 1 through getItemRealPosition. Two view types let the ListView recycle header and
 * data rows separately, and getView picks the holder class by type. refreshList supplies the
 * records and both header strings together.
 */
package com.elneren.app.module.melol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.melol.Objs.MatchesObjLOL;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class MaxValueListAdapterLOL extends BaseAdapter {
    private ArrayList<MatchesObjLOL> maxValueList;
    private Context mContext;
    /**
     * Header texts start empty, so the header row shows blank streak values until a refresh with a
     * non-null list arrives.
     */
    private String max_win = "";
    private String max_lose = "";
    private LayoutInflater mInflater;

    /**
     * View type ids must lie between 0 and getViewTypeCount() - 1, which is why they are 0 and 1
     * with a count of 2.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    public MaxValueListAdapterLOL(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * When the list is null, neither the records nor the two header strings change.
     */
    public void refreshList(ArrayList<MatchesObjLOL> maxvaluelist, String max_win, String max_lose) {
        if (maxvaluelist != null) {
            this.maxValueList = (ArrayList<MatchesObjLOL>) maxvaluelist.clone();
            notifyDataSetChanged();
            this.max_win = max_win;
            this.max_lose = max_lose;
        }
    }

    /**
     * Position 0 is the header, so it has no match id and returns null. Position 3 returns the
     * game id of list index 2.
     */
    public String getItemMatchId(int position) {
        return (position >= 1 && maxValueList != null) ? maxValueList.get(position - 1).getGame_id()
                : null;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_1;
        }
        return TYPE_2;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Turns a ListView position into a list index by removing the header offset: position 1
     * becomes 0, and position 0 stays 0.
     */
    public int getItemRealPosition(int position) {
        return (position >= 1) ? position - 1 : position;
    }

    @Override
    public int getCount() {
        // The header row is always counted, so the count is at least 1 even with no data. A list
        // of 4 records gives 5 rows.
        return maxValueList == null ? 1 : maxValueList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The header position and an unloaded list both return 0 instead of a record.
        return position == 0 ? 0 : (maxValueList == null ? 0 : maxValueList.get(position - 1));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        public TextView id_maxvalue_name;
        public TextView id_maxvalue_count;
        public TextView id_maxvalue_win;
        public TextView id_maxvalue_time;
        public ImageView id_maxvalue_hero_img;
    }

    private class ViewHolderHeader {
        public TextView tv_max_ser_win;
        public TextView tv_max_ser_lose;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        ViewHolderHeader holder1 = null;
        // The type is computed once and drives inflation, holder lookup and binding, so the three
        // steps always agree on which layout a row has.
        int type = getItemViewType(position);
        if (view == null) {
            switch (type) {
                case TYPE_1:
                    // The header layout is inflated with no parent, unlike the data rows, which
                    // inflate against the list without attaching to it.
                    view = mInflater.inflate(R.layout.fragment_me_maxvalue_header_lol, null);
                    holder1 = new ViewHolderHeader();
                    holder1.tv_max_ser_win = (TextView) view.findViewById(R.id.tv_max_ser_win);
                    holder1.tv_max_ser_lose = (TextView) view.findViewById(R.id.tv_max_ser_lose);
                    view.setTag(holder1);
                    break;
                case TYPE_2:
                    view = mInflater.inflate(R.layout.table_row_maxvaluelist_lol, viewGroup, false);
                    holder = new ViewHolder();
                    holder.id_maxvalue_name = (TextView) view.findViewById(R.id.id_maxvalue_name);
                    holder.id_maxvalue_count = (TextView) view
                            .findViewById(R.id.id_maxvalue_count);
                    holder.id_maxvalue_win = (TextView) view.findViewById(R.id.id_maxvalue_win);
                    holder.id_maxvalue_time = (TextView) view.findViewById(R.id.id_maxvalue_time);
                    holder.id_maxvalue_hero_img = (ImageView) view.findViewById(R.id.id_maxvalue_hero_img);
                    view.setTag(holder);
                    break;
            }
        } else {
            // Because the adapter declares two view types, the ListView only hands back a recycled
            // view of the same type, so the tag can be cast to the matching holder class.
            switch (type) {
                case TYPE_1:
                    holder1 = (ViewHolderHeader) view.getTag();
                    break;
                case TYPE_2:
                    holder = (ViewHolder) view.getTag();
                    break;
            }
        }
        switch (type) {
            case TYPE_1:
                holder1.tv_max_ser_win.setText(max_win);
                holder1.tv_max_ser_win.setTextColor(mContext.getResources().getColor(
                        R.color.textwinColor));
                holder1.tv_max_ser_lose.setText(max_lose);
                holder1.tv_max_ser_lose.setTextColor(mContext.getResources().getColor(
                        R.color.textloseColor));
                break;
            case TYPE_2:
                // When no list is loaded the data-row views are left as they are. In practice this
                // branch is not reached then, because getCount reports only the header.
                if (maxValueList != null) {
                    holder.id_maxvalue_name.setText(maxValueList.get(
                            getItemRealPosition(position)).getTag());
                    holder.id_maxvalue_count.setText(maxValueList.get(
                            getItemRealPosition(position)).getValue());
                    // A win value of "0" is shown as a loss in the dire color; any other value is
                    // shown as a win in the radiant color.
                    if (maxValueList.get(getItemRealPosition(position)).getWin().equals("0")) {
                        holder.id_maxvalue_win.setTextColor(mContext.getResources().getColor(R.color.direColor));
                        holder.id_maxvalue_win.setText(mContext.getString(R.string.lose));
                    } else {
                        holder.id_maxvalue_win.setTextColor(mContext.getResources().getColor(R.color.radiantColor));
                        holder.id_maxvalue_win.setText(mContext.getString(R.string.win));
                    }
                    String formatTime = AppUtils.formatMaxValueTime(maxValueList.get(
                            getItemRealPosition(position)).getTime());
                    holder.id_maxvalue_time.setText(formatTime);
                    ImageUtils.displayImageDefault(
                            mContext, maxValueList.get(
                                    getItemRealPosition(position)).getChampion_img_url(),
                            holder.id_maxvalue_hero_img);
                }
                break;
        }
        return view;
    }

}
