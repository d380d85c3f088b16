/*
 * Shows a grid of players, each drawn as an avatar and a name. refreshList stores a clone of the
 * given list and redraws the grid. Tapping an avatar opens PlayerMeActivityCsgo with that player's
 * steam id. getView reuses cells through a ViewHolder kept in the tag.
 */
package com.elneren.app.module.mecsgo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.mecsgo.Objs.PlayerInfoObjCsgo;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class CsgoSteamFriendsGridViewAdaper extends BaseAdapter {
    private ArrayList<PlayerInfoObjCsgo> steamFriends;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public CsgoSteamFriendsGridViewAdaper(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       }
    public void refreshList(ArrayList<PlayerInfoObjCsgo> list) {
        if (list != null) {
            // The clone means later edits to the caller's list do not reach the grid until the
            // next refresh. A null list keeps the current one.
            steamFriends = (ArrayList<PlayerInfoObjCsgo>) list.clone();
            notifyDataSetChanged();
        }
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.grid_view_item_team_member, viewGroup, false);
            holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            holder.iv_is_vip=(ImageView)view.findViewById(R.id.iv_is_vip);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The avatar and name are bound only when the list has entries. The colour is set on every
        // bind, so recycled cells look the same.
        if (steamFriends!=null&&steamFriends.size()>0) {
            ImageUtils.displayImage(mContext,steamFriends.get(position).getAvatar(),holder.iv_icon);
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.csgo_grayword));
            holder.tv_name.setText(steamFriends.get(position).getName());
        }
        // A new listener is attached on each bind, so a recycled cell opens the player at its
        // current position, not an earlier one.
        holder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,PlayerMeActivityCsgo.class);
                intent.putExtra("steamid",steamFriends.get(position).getSteam_id());
                // Starting an activity from a context that is not an Activity requires a new task,
                // and mContext may be such a context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        return steamFriends == null ? 0 : steamFriends.size();
    }

    @Override
    public Object getItem(int i) {
        return steamFriends.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private class ViewHolder {
        ImageView iv_icon;
        ImageView iv_is_vip;
        TextView tv_name;

    }
}
