/*
 * Shows a weekly coin ranking as a header row followed by one row per player, with the rank number
 * taken from the adapter position. Data arrives only through refreshList, which copies the
 * caller's list and triggers a redraw. The header is inflated fresh on every call. Player rows
 * reuse convertView and cache their child views in a ViewHolder stored as the view's tag. Every
 * position p ≥ 1 reads mList index p - 1.
 */
package com.elneren.app.module.bet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneren.app.module.bet.bean.WeeklyRankItemObj;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class McoinRankAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Starts empty, so before the first refresh getCount is 1 and only the header shows.
     */
    private ArrayList<WeeklyRankItemObj> mList = new ArrayList<WeeklyRankItemObj>();

    /**
     * TYPE_1 is the header and TYPE_2 a player row; both values must stay below getViewTypeCount.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;


    public McoinRankAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void refreshList(ArrayList<WeeklyRankItemObj> list) {
        // A null list keeps the previous data, but the adapter is still notified.
        if (list != null) {
            // ArrayList.clone makes a shallow copy: later changes to the caller's list are not
            // seen, but the entry objects are shared.
            mList = (ArrayList) list.clone();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_1 : TYPE_2;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Maps an adapter position to a list index: 0 stays 0 and 3 becomes 2.
     */
    public int getItemRealPosition(int position) {
        return position >= 1 ? (position - 1) : position;
    }

    @Override
    public int getCount() {
        // Adds one for the header row.
        return mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The header has no entry and returns the boxed integer 0.
        if (position == 0)
            return 0;
        // Position p returns mList index p - 1.
        return mList == null ? 0 : mList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_1://头部
                // The header is inflated again on every call and never reuses convertView; it gets
                // its text and a 30 dp right margin converted to pixels.
                convertView = mInflater.inflate(R.layout.table_row_rich_rank_header, parent, false);
                TextView tv = (TextView) convertView.findViewById(R.id.tv_mcoin);
                tv.setText(R.string.total_mcoin);
                // The cast assumes the text view's parent in the header layout is a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
                params.setMargins(0, 0, AppUtils.convertDpToPx(mContext, 30.0F), 0);
                tv.setLayoutParams(params);
                break;
            case TYPE_2:
                // ListView recycles views by type, so a convertView reaching this branch is a
                // player row whose tag holds a ViewHolder.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.table_row_rich_rank, parent, false);
                    holder = new ViewHolder();
                    holder.tv_rank = (TextView) convertView
                            .findViewById(R.id.tv_rank);
                    holder.iv_player_img = (ImageView) convertView
                            .findViewById(R.id.iv_player_img);
                    holder.tv_player_name = (TextView) convertView
                            .findViewById(R.id.tv_player_name);
                    holder.tv_maxid = (TextView) convertView
                            .findViewById(R.id.tv_maxid);
                    holder.tv_income = (TextView) convertView
                            .findViewById(R.id.tv_income);
                    holder.iv_coin = (ImageView) convertView
                            .findViewById(R.id.iv_coin);
                    holder.iv_is_vip = (ImageView) convertView
                            .findViewById(R.id.iv_is_vip);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The VIP badge shows only when is_vip is non-empty and exactly "1"; GONE
                // otherwise, so recycled rows reset.
                if(!ValidationUtil.isEmpty(mList.get(position - 1).getIs_vip()) && mList.get(position - 1).getIs_vip().equals("1")){
                    holder.iv_is_vip.setVisibility(View.VISIBLE);
                }else{
                    holder.iv_is_vip.setVisibility(View.GONE);
                }
                holder.iv_coin.setVisibility(View.VISIBLE);
                // Rank equals the adapter position, since the header takes 0: position 1 shows
                // rank 1.
                holder.tv_rank.setText(String.valueOf(position));
                // Resets to the default avatar first, so the row shows it rather than a previous
                // player's image when no new one is loaded.
                holder.iv_player_img.setImageResource(R.drawable.defalut_user_avartar);
                ImageUtils.displayImage(mContext, mList.get(position - 1).getAvartar_url(), holder.iv_player_img);
                holder.tv_player_name.setText(mList.get(position - 1).getNickname());
                holder.tv_maxid.setText("Max id: " + mList.get(position - 1).getMax_id());
                holder.tv_income.setTextColor(mContext.getResources().getColor(R.color.text_01));
                holder.tv_income.setText(mList.get(position - 1).getGold());
                break;
        }
        return convertView;
    }

    /**
     * Caches the row's child views, so findViewById runs only once per inflated row.
     */
    private class ViewHolder {
        private TextView tv_rank;
        private ImageView iv_player_img;
        private TextView tv_player_name;
        private TextView tv_maxid;
        private TextView tv_income;
        private ImageView iv_coin;
        private ImageView iv_is_vip;
    }
}
