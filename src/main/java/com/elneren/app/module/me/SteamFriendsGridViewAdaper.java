/*
 * Binds friends to grid cells that show an avatar, a name and a member badge, and opens a player
 * page when the avatar is tapped. Each refreshList overload replaces the shallow copy and asks for
 * a redraw. The two-argument overload also sets whether names use the csgo_wordcolor colour, even
 * when its list argument is null. getView reads only steamFriends and isNameWhite.
 */
package com.elneren.app.module.me;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.bean.SteamFriendObj;
import com.elneren.app.module.mecsgo.PlayerMeActivityCsgo;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

/**
 * Steam好友网格列表
 */
public class SteamFriendsGridViewAdaper extends BaseAdapter {

    private ArrayList<SteamFriendObj> steamFriends;
    private Context                   mContext;
    private LayoutInflater            mLayoutInflater;
    /**
     * Boxed flag read on every bind; it starts as false and only the two-argument refreshList
     * changes it.
     */
    private Boolean                   isNameWhite = false;

    public SteamFriendsGridViewAdaper(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /** 重置 */
    @SuppressWarnings("unchecked")
    public void refreshList(ArrayList<SteamFriendObj> list) {
        if (list != null) {
            steamFriends = (ArrayList<SteamFriendObj>) list.clone();
            notifyDataSetChanged();
        }
    }

    /** 重置 */
    @SuppressWarnings("unchecked")
    public void refreshList(ArrayList<SteamFriendObj> list, Boolean isNameWhite) {
        if (list != null) {
            steamFriends = (ArrayList<SteamFriendObj>) list.clone();
            notifyDataSetChanged();
        }
        // Assigned even when list is null, but in that case no redraw is requested here, so the
        // new colour appears on the next redraw.
        this.isNameWhite = isNameWhite;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call, but it is replaced by the recycled view's own tag
        // when a view is reused.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.grid_view_item_team_member, parent, false);
            viewHolder.iv_icon = (ImageView) convertView
                    .findViewById(R.id.iv_icon);
            viewHolder.iv_is_vip = (ImageView) convertView
                    .findViewById(R.id.iv_is_vip);
            viewHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (steamFriends != null && steamFriends.size() > 0) {
            ImageUtils.displayImage(mContext, steamFriends.get(position)
                    .getAvatar_full(), viewHolder.iv_icon);

            // 获取名字
            viewHolder.tv_name.setText(steamFriends.get(position)
                    .getPersonaname());
            // The colour is applied only when the flag is true; when it is false the text keeps
            // whatever colour the view already has.
            if (isNameWhite) {
                viewHolder.tv_name.setTextColor(mContext.getResources().getColor(
                        R.color.csgo_wordcolor));
            }
            // A non-empty verified name replaces the persona name set just above.
            if (!ValidationUtil.isEmpty(steamFriends.get(position)
                    .getVerified_name())) {
                viewHolder.tv_name.setText(steamFriends.get(position)
                        .getVerified_name());
            }
            // The badge is shown only when is_vip equals "1" and is hidden in every other case,
            // including a null level_info.
            if (steamFriends.get(position).getLevel_info() != null) {
                if (steamFriends.get(position).getLevel_info().getIs_vip()
                        .equals("1")) {
                    viewHolder.iv_is_vip.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_is_vip.setVisibility(View.GONE);
                }
            } else {
                viewHolder.iv_is_vip.setVisibility(View.GONE);
            }
        }
        // Set on the avatar only, and outside the data guard. The tap reads steamFriends at click
        // time through the captured position.
        viewHolder.iv_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (GameTypeUtils.isCsgo(mContext)) {
                    intent = new Intent(mContext, PlayerMeActivityCsgo.class);
                } else {
                    intent = new Intent(mContext, PlayerMeActivity.class);
                }
                intent.putExtra("steamid", steamFriends.get(position)
                        .getFriends_steam_id());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView iv_icon;
        ImageView iv_is_vip;
        TextView  tv_name;
    }

    @Override
    public int getCount() {
        return steamFriends == null ? 0 : steamFriends.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check here; a null list gives a count of zero, so an adapter view makes no item
        // requests while the list is unset.
        return steamFriends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
