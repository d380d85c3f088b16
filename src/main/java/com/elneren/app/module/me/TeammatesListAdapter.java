/*
 * Binds teammate records to rows that show a name, a verified mark, a member badge, a match count,
 * a win-rate bar and an avatar. refreshList keeps a shallow copy of the given list, and clearList
 * empties that copy; both ask for a redraw. Every row reads the record's account_info. Its
 * verified_info is a JSON string, and verified_name is read from it through AppUtils.getJsonValue.
 */
package com.elneren.app.module.me;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.bean.PlayerTeammatesDetailObj;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.view.NumberProgressBar;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

/**
 * 队友信息
 */
public class TeammatesListAdapter extends BaseAdapter {

    /**
     * Null until the first refreshList; getCount treats that as zero rows.
     */
    private ArrayList<PlayerTeammatesDetailObj> mPlayerTeammatesInfoList;

    private LayoutInflater                      mInflater;
    private Context                             mContext;

    public TeammatesListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /** 重置 */
    @SuppressWarnings("unchecked")
    public void refreshList(ArrayList<PlayerTeammatesDetailObj> list) {
        if (list != null) {
            mPlayerTeammatesInfoList = (ArrayList<PlayerTeammatesDetailObj>) list
                    .clone();
            notifyDataSetChanged();
        }
    }

    /**
     * Clears only the adapter's cloned copy, not the caller's list, and redraws even when no list
     * was ever set.
     */
    public void clearList() {
        if (mPlayerTeammatesInfoList != null) {
            mPlayerTeammatesInfoList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPlayerTeammatesInfoList == null ? 0 : mPlayerTeammatesInfoList
                .size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed Integer 0 instead of a record when no list has been set.
        return mPlayerTeammatesInfoList == null ? 0
                : mPlayerTeammatesInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View v, ViewGroup parent) {

        // A new holder is made on every call, but it is replaced by the recycled view's tag when a
        // view is reused.
        ViewHolder holder = new ViewHolder();
        if (v == null) {
            v = mInflater
                    .inflate(R.layout.table_row_teammates, parent, false);
            holder.id_player_name = (TextView) v
                    .findViewById(R.id.id_player_name);
            holder.id_count = (TextView) v.findViewById(R.id.id_count);
            holder.id_win = (NumberProgressBar) v.findViewById(R.id.id_win);
            holder.id_player_content = (TextView) v
                    .findViewById(R.id.id_player_content);
            holder.id_player_img = (ImageView) v
                    .findViewById(R.id.iv_player_img);
            holder.iv_is_vip = (ImageView) v.findViewById(R.id.iv_is_vip);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // 获取名字

        holder.id_player_name.setText(mPlayerTeammatesInfoList.get(i)
                .getAccount_info().getPersonaname());
        // Hidden by default on each bind and shown again only when verified_name is non-empty, so
        // a recycled row loses any earlier mark.
        holder.id_player_content.setVisibility(View.GONE);
        // 如果存在verified_info认证标示图标
        if (!ValidationUtil.isEmpty(mPlayerTeammatesInfoList.get(i)
                .getAccount_info().getVerified_info())) {

            // Only a non-empty verified_info is parsed. An empty verified_name inside it leaves
            // the persona name and the hidden mark unchanged.
            String verified_name = AppUtils.getJsonValue(mPlayerTeammatesInfoList
                    .get(i).getAccount_info().getVerified_info(),
                    "verified_name");
            // 显示认证显示
            if (!ValidationUtil.isEmpty(verified_name)) {
                holder.id_player_name.setText(verified_name);
                holder.id_player_content.setVisibility(View.VISIBLE);
                holder.id_player_content.setTypeface(ImageAssets
                        .loadIconFont(mContext));
                // The character is a glyph of the icon font set just above, not readable text.
                holder.id_player_content.setText("\uf058");

                holder.id_player_content.setTextColor(mContext.
                        getResources().getColor(R.color.Blue));
            }
        }
        // Hidden first, so a null level_info leaves the badge hidden; it is shown only when is_vip
        // equals "1".
        holder.iv_is_vip.setVisibility(View.GONE);
        if (mPlayerTeammatesInfoList.get(i).getAccount_info()
                .getLevel_info() != null) {
            if (mPlayerTeammatesInfoList.get(i).getAccount_info()
                    .getLevel_info().getIs_vip().equals("1")) {
                holder.iv_is_vip.setVisibility(View.VISIBLE);
            } else {
                holder.iv_is_vip.setVisibility(View.GONE);
            }
        }

        holder.id_count.setText(mPlayerTeammatesInfoList.get(i).getCount());
        // The same raw win value drives both the bar and its label: parsePercent turns it into the
        // progress amount, and formatPercent turns it into the text.
        holder.id_win.setProgress(AppUtils.parsePercent(mPlayerTeammatesInfoList
                .get(i).getWin()));
        holder.id_win.setProgressTextColor(Color.BLACK);
        holder.id_win.setProgessText(AppUtils.formatPercent(mPlayerTeammatesInfoList
                .get(i).getWin()));
        /** 设置头像 */
        setHeadIcon(mPlayerTeammatesInfoList.get(i).getAccount_info()
                .getAvatar_url(), holder.id_player_img);

        return v;
    }

    /**
     * Public helper that loads the avatar URL into the given view through ImageUtils.
     */
    public void setHeadIcon(String pic, ImageView iv) {
        ImageUtils.displayImage(mContext, pic, iv);
    }

    private class ViewHolder {
        public TextView         id_player_name, id_count,
                id_player_content;
        public NumberProgressBar id_win;
        public ImageView        id_player_img, iv_is_vip;
    }
}
