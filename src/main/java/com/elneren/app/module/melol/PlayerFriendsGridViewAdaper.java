/*
 * Adapts a list of PlayerInfoLOL for a grid, showing each friend's avatar and name. refreshList
 * stores a shallow copy of the given list and redraws the grid. getView reuses recycled cells
 * through a ViewHolder kept in the view tag. Tapping an avatar starts PlayerMeActivityLOL for that
 * friend.
 */
package com.elneren.app.module.melol;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.melol.Objs.PlayerInfoLOL;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

/**
 * Grid of a lol player's friends: avatar and name; a tap opens the friend's player page.
 */
public class PlayerFriendsGridViewAdaper extends BaseAdapter {

    /**
     * Stays null until refreshList gets a non-null list; getCount reports 0 meanwhile, while
     * getItem assumes it is set.
     */
    private ArrayList<PlayerInfoLOL> mFriends;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public PlayerFriendsGridViewAdaper(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @SuppressWarnings("unchecked")
    public void refreshList(ArrayList<PlayerInfoLOL> list) {
        if (list != null) {
            mFriends = (ArrayList<PlayerInfoLOL>) list.clone();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell is inflated only when there is no recycled view; otherwise its holder comes
        // back from the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.grid_view_item_team_member, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture this position's friend.
        final PlayerInfoLOL friend = mFriends.get(position);
        ImageUtils.displayImage(mContext, friend.getImage_url(), viewHolder.iv_icon);
        viewHolder.tv_name.setText(friend.getName());
        // A new listener is set on every bind, so a recycled cell opens its current friend, not
        // the one it showed before.
        viewHolder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlayerMeActivityLOL.class);
                intent.putExtra("areaID", friend.getArea_id());
                intent.putExtra("UID", friend.getUid());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
    }

    @Override
    public int getCount() {
        return mFriends == null ? 0 : mFriends.size();
    }

    @Override
    public Object getItem(int position) {
        return mFriends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable when the list changes.
        return position;
    }
}
