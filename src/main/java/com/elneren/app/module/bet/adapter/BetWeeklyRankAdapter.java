/*
 * Shows a weekly ranking list with a header row at position 0, followed by one row per entry at
 * index position - 1. refreshList replaces the data with a shallow copy and notifies the list.
 * getView then inflates a fresh header on every call and recycles entry rows through a tag-held
 * ViewHolder. Each entry row picks one of two display modes by whether its income string is empty.
 * Income mode shows a signed, colored amount with one avatar field, and gold mode shows a coin
 * icon, the gold value and a different avatar field.
 */
package com.elneren.app.module.bet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.module.bet.bean.WeeklyRankItemObj;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class BetWeeklyRankAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so getCount is 1 before any data arrives.
     */
    private ArrayList<WeeklyRankItemObj> mList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Returned by getItemViewType: 0 is the header and 1 is an entry, matching getViewTypeCount of
     * 2.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    public BetWeeklyRankAdapter(Context context) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void refreshList(ArrayList<WeeklyRankItemObj> list) {
        // A null list keeps the previous data, but the notify still redraws the list. The copy is
        // shallow: the list is new, but its entries are shared with the caller.
        if (list != null)
            this.mList = (ArrayList<WeeklyRankItemObj>) list.clone();
        this.notifyDataSetChanged();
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

    public int getItemRealPosition(int position) {
        // Converts a list position to an entry index. For example, 4 becomes 3, while the header's
        // 0 stays 0.
        return position >= 1 ? position - 1 : position;
    }

    @Override
    public int getCount() {
        // The extra slot is the header row.
        return mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if (position == 0)
            return 0;
        return mList == null ? 0 : mList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder vh = null;
        switch (type) {
            case TYPE_1: {
                // Inflated on every call, ignoring the recycled view; only entry rows are reused.
                view = mInflater
                        .inflate(R.layout.table_row_rich_rank_header, parent,
                                false);
            }
            break;
            case TYPE_2:
                // Views are reused only within the same view type, so a recycled view here comes
                // from an entry row and its tag holds a ViewHolder.
                if (view == null){
                    view = mInflater.inflate(R.layout.table_row_rich_rank, parent, false);
                    vh = new ViewHolder();
                    vh.tv_rank = (TextView) view.findViewById(R.id.tv_rank);
                    vh.iv_player_img = (ImageView) view.findViewById(R.id.iv_player_img);
                    vh.tv_player_name = (TextView) view.findViewById(R.id.tv_player_name);
                    vh.tv_maxid = (TextView) view.findViewById(R.id.tv_maxid);
                    vh.tv_income = (TextView) view.findViewById(R.id.tv_income);
                    vh.rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
                    vh.iv_is_vip = (ImageView) view.findViewById(R.id.iv_is_vip);
                    vh.tv_user_level = (TextView) view.findViewById(R.id.tv_user_level);
                    vh.iv_vip_level = (ImageView) view.findViewById(R.id.iv_vip_level);
                    vh.iv_coin = (ImageView) view.findViewById(R.id.iv_coin);
                    view.setTag(vh);
                }else{
                    vh = (ViewHolder) view.getTag();
                }
                AppUtils.setVipIcon(vh.iv_is_vip, mList.get(position - 1), 0);
                // The rank is the list position itself, so the first entry, at position 1, shows
                // rank 1.
                vh.tv_rank.setText(String.valueOf(position));
                // The default avatar is set first so that a recycled row does not show the
                // previous entry's picture while the new image loads.
                vh.iv_player_img.setImageResource(R.drawable.defalut_user_avartar);
                // When level info is absent, the level and VIP views are hidden.
                if (mList.get(position - 1).getUser_level_info() != null) {
                    // Level and VIP level are handled independently: each view is hidden when its
                    // own field is empty.
                    if (!ValidationUtil.isEmpty(mList.get(position - 1)
                            .getUser_level_info().getLevel())) {
                        AppUtils.setUserLevel(vh.tv_user_level, mList.get(position - 1)
                                .getUser_level_info().getLevel());
                        vh.tv_user_level.setVisibility(View.VISIBLE);
                    } else {
                        vh.tv_user_level.setVisibility(View.GONE);
                    }
                    if (!ValidationUtil.isEmpty(mList.get(position - 1)
                            .getUser_level_info().getVip_level())) {
                        vh.iv_vip_level.setVisibility(View.VISIBLE);
                        AppUtils.setVipLevelIcon(vh.iv_vip_level, mList.get(position - 1)
                                .getUser_level_info().getVip_level());
                    } else {
                        vh.iv_vip_level.setVisibility(View.GONE);
                    }
                } else {
                    vh.tv_user_level.setVisibility(View.GONE);
                    vh.iv_vip_level.setVisibility(View.GONE);
                }
                vh.tv_player_name.setText(mList.get(position - 1).getNickname());
                vh.tv_maxid.setText("Max id: "
                        + mList.get(position - 1).getMax_id());

                String income = mList.get(position - 1).getIncome();
                // An empty income switches the row to the gold mode in the else branch.
                if (!ValidationUtil.isEmpty(income)) {
                    vh.iv_coin.setVisibility(View.GONE);
                    ImageUtils.displayImage(mContext, mList.get(position - 1)
                            .getAvartar(), vh.iv_player_img);
                    // Any minus sign in the income string selects the loss color; otherwise the
                    // gain color is used.
                    if (income.contains("-")) {
                        vh.tv_income.setTextColor(mContext.getResources()
                                .getColor(R.color.direColor));
                    } else {
                        @SuppressWarnings("deprecation")
                        int color = mContext.getResources().getColor(R.color.radiantColor);
                        vh.tv_income
                                .setTextColor(color);
                    }
                    String incomeStr = AppUtils
                            .formatIncome(mList.get(position - 1).getIncome());
                    vh.tv_income.setText(incomeStr);
                } else {
                    // Sets the neutral text color explicitly, because a recycled row may still
                    // carry a gain or loss color.
                    vh.iv_coin.setVisibility(View.VISIBLE);
                    vh.tv_income.setTextColor(mContext.getResources().getColor(
                            R.color.text_01));
                    vh.tv_income.setText(mList.get(position - 1).getGold());
                    ImageUtils.displayImage(mContext, mList.get(position - 1)
                            .getAvartar_url(), vh.iv_player_img);
                }
                break;
        }
        return view;
    }

    /**
     * Caches the entry row's child views. It is filled once per inflated view and stored as that
     * view's tag.
     */
    private class ViewHolder {
        private TextView tv_rank;
        private ImageView iv_player_img;
        private TextView tv_player_name;
        private TextView tv_maxid;
        private TextView tv_income;
        private RelativeLayout rl_bg;
        private ImageView iv_is_vip;
        private TextView tv_user_level;
        private ImageView iv_vip_level;
        private ImageView iv_coin;
    }

}
