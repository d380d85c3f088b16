/*
 * Binds per-map player statistics to list rows, each showing a map image, a win-rate progress bar
 * with a percentage label, a count and the map name. The adapter keeps its own copy of the list
 * passed to refreshList. getView draws rows from that copy, inflating a row only when none is
 * recycled and caching its views in a holder stored as the view's tag. The static setItem fills
 * the same row layout through the bet module's holder type for callers that manage their own rows,
 * and it never touches adapter state.
 */
package com.elneren.app.module.mecsgo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.module.mecsgo.Objs.PlayerMapInfoObjCsgo;
import com.elneren.app.module.view.NumberProgressBar;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class MapInfoListAdapter extends BaseAdapter {

    private LayoutInflater     mInflater;

    /**
     * The context is kept for image loading in getView, and the inflater is fetched once so that
     * every new row reuses it.
     */
    public MapInfoListAdapter(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * A null list is ignored and the rows already shown stay. The list is cloned, so later changes
     * to the caller's list do not reach the adapter until refreshList is called again; clone
     * copies the list itself, not the items in it.
     */
    public void refreshList(ArrayList<PlayerMapInfoObjCsgo> mList) {
        if (mList != null) {
            this.mapInfoList = (ArrayList<PlayerMapInfoObjCsgo>) mList.clone();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Before the first refreshList call the list is null, so the list view sees zero rows.
        return mapInfoList == null ? 0 : mapInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mapInfoList == null ? 0 : mapInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        // A recycled row already carries a holder in its tag, so the view lookups are done once
        // per inflated row rather than once per bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.table_row_mapinfolist,
                    parent, false);

            holder.id_map_img = (ImageView) convertView
                    .findViewById(R.id.id_map_img);
            holder.rl_item = (RelativeLayout) convertView
                    .findViewById(R.id.rl_item);
            holder.tv_count = (TextView) convertView
                    .findViewById(R.id.tv_count);
            holder.np_numberbar = (NumberProgressBar) convertView
                    .findViewById(R.id.np_numberbar);
            holder.tv_map_name = (TextView) convertView
                    .findViewById(R.id.tv_map_name);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null != mapInfoList && mapInfoList.size() > 0) {

            mapInfoList.get(position).getMap_id();

            // The same integer drives both the bar and its label, so a win rate that converts to
            // 57 gives progress 57 and the text "57%".
            holder.np_numberbar.setProgress(AppUtils.toInt(mapInfoList.get(position).getWin_rate()));
            holder.np_numberbar.setProgessText(AppUtils.toInt(mapInfoList.get(position).getWin_rate()) + "%");
            ImageUtils.displayImageDefault(mContext, mapInfoList.get(position).getImg_url(), holder.id_map_img);
            holder.tv_count.setText(mapInfoList.get(position).getCount());
            holder.tv_map_name.setText(mapInfoList.get(position).getName());

        }

        return convertView;
    }

    /**
     * Looks the views up by id on every call instead of caching them, so the holder's view must
     * come from a layout that has these same ids.
     */
    public static void setItem(com.elneren.app.module.bet.base.ViewHolder holderx, PlayerMapInfoObjCsgo mapObj,
            Context mContext) {

        ImageView id_map_img = (ImageView) holderx.getView(R.id.id_map_img);
        RelativeLayout rl_item = (RelativeLayout) holderx.getView(R.id.rl_item);
        TextView tv_count = (TextView) holderx.getView(R.id.tv_count);

        NumberProgressBar np_numberbar = (NumberProgressBar) holderx.getView(R.id.np_numberbar);
        TextView tv_map_name = (TextView) holderx.getView(R.id.tv_map_name);

        mapObj.getMap_id();

        np_numberbar.setProgress(AppUtils.toInt(mapObj.getWin_rate()));
        np_numberbar.setProgessText(AppUtils.toInt(mapObj.getWin_rate()) + "%");
        ImageUtils.displayImageDefault(mContext, mapObj.getImg_url(), id_map_img);
        tv_count.setText(mapObj.getCount());
        tv_map_name.setText(mapObj.getName());

    }

    private class ViewHolder {
        public ImageView id_map_img;
        public NumberProgressBar np_numberbar;
        public RelativeLayout rl_item;
        public TextView tv_count, tv_map_name;
    }

    private ArrayList<PlayerMapInfoObjCsgo> mapInfoList;
    private Context             mContext;

}
