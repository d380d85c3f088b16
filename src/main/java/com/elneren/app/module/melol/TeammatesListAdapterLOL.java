/*
 * Adapter that draws each teammate row with a name, match count, win-rate bar and avatar.
 * refreshList stores a shallow copy of the list it is given, and getView reads every row from that
 * copy. getCount returns 0 until refreshList has received a non-null list.
 */
package com.elneren.app.module.melol;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.melol.Objs.PlayerTeammatesDetailObjLOL;
import com.elneren.app.module.view.NumberProgressBar;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class TeammatesListAdapterLOL extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<PlayerTeammatesDetailObjLOL> mPlayerTeammatesInfoList;

    public TeammatesListAdapterLOL(Context context){
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void refreshList(ArrayList<PlayerTeammatesDetailObjLOL> PlayerTeammatesInfoList) {
        if(PlayerTeammatesInfoList!= null) {
            // A null argument is ignored and the previous rows stay. ArrayList.clone copies only
            // the list, not its elements, so later additions to the caller's list do not appear
            // until refreshList is called again.
            mPlayerTeammatesInfoList = (ArrayList<PlayerTeammatesDetailObjLOL>) PlayerTeammatesInfoList.clone();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mPlayerTeammatesInfoList == null ? 0 : mPlayerTeammatesInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlayerTeammatesInfoList == null ? 0 : mPlayerTeammatesInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When a row is recycled, this new holder is replaced by the one stored in the view's tag,
        // so findViewById runs only when a row is first inflated.
        ViewHolder mHolder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.table_row_teammates, null);
            mHolder.id_player_name = (TextView) convertView.findViewById(R.id.id_player_name);
            mHolder.id_count = (TextView) convertView.findViewById(R.id.id_count);
            mHolder.id_win = (NumberProgressBar) convertView.findViewById(R.id.id_win);
            mHolder.id_player_content = (TextView) convertView.findViewById(R.id.id_player_content);
            mHolder.id_player_img = (ImageView) convertView.findViewById(R.id.iv_player_img);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.id_player_name.setText(mPlayerTeammatesInfoList.get(position).getName());
        // The secondary text line in the shared row layout is hidden for every teammate row.
        mHolder.id_player_content.setVisibility(View.GONE);
        mHolder.id_count.setText(mPlayerTeammatesInfoList.get(position).getMatch_count());
        // AppUtils converts the same win_rate value into the bar's progress and its label, so the
        // two always describe the same rate.
        mHolder.id_win.setProgress(AppUtils.getWinRateProgress(mPlayerTeammatesInfoList.get(position).getWin_rate()));
        mHolder.id_win.setProgressTextColor(Color.BLACK);
        mHolder.id_win.setProgessText(AppUtils.getWinRateText(mPlayerTeammatesInfoList.get(position).getWin_rate()));
        ImageUtils.displayImage(mContext, mPlayerTeammatesInfoList.get(position).getImage_url(), mHolder.id_player_img);
        return convertView;
    }

    /**
     * Keeps one row's child views in its tag so that recycled rows can be filled in again without
     * looking the views up.
     */
    private class ViewHolder {
        public TextView id_player_name;
        public TextView id_count;
        public ImageView id_player_img;
        public NumberProgressBar id_win;
        public TextView id_player_content;
    }
}
