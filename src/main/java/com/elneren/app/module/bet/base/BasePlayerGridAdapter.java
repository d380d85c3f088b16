/*
 * Grid adapter for roll participants that binds each UserInfoParticipateEntity in mList to the
 * item_roll_players layout as an avatar, a nickname and a VIP badge.
 */
package com.elneren.app.module.bet.base;

import android.content.Context;
import android.widget.ImageView;

import com.elneren.app.module.bet.bean.roll.UserInfoParticipateEntity;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

public class BasePlayerGridAdapter extends BaseAdapter<UserInfoParticipateEntity> {

    public static final int LAYOUT_ITEM = R.layout.item_roll_players;

    public BasePlayerGridAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId(int position) {
        return LAYOUT_ITEM;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    protected int getListPosition(int position) {
        return position;
    }

    @Override
    protected void setView(ViewHolder holder, int position) {
        setDefatultView(holder, position);
    }

    protected void setDefatultView(final ViewHolder holder, int position) {
        // Reads mList by the raw position, without going through getListPosition.
        UserInfoParticipateEntity infoItem = mList.get(position);
        ImageView image = holder.iv(R.id.iv_image);
        // The default avatar is set before displayImage so a recycled cell is reset rather than
        // keeping the previous user's picture.
        image.setImageResource(R.drawable.defalut_user_avartar);
        ImageUtils.displayImage(mContext,infoItem.getUser_avartar(),image);
        holder.setText(R.id.tv_name, infoItem.getUser_nickname());
        // Only the exact string "1" shows the badge; any other value hides it, which also resets
        // recycled cells.
        if ("1".equals(infoItem.getIs_vip())) {
            holder.setVisiable(holder.getView(R.id.iv_is_vip));
        } else {
            holder.setGone(holder.getView(R.id.iv_is_vip));
        }

    }

    @Override
    public void refreshAdapter(ArrayList<UserInfoParticipateEntity> infolist) {
        // Unlike the base method, a null list keeps the current data instead of clearing it;
        // callers still need notifyDataSetChanged.
        if (infolist != null) {
            mList = (List<UserInfoParticipateEntity>) infolist.clone();
        }
    }
}
