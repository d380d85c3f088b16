/*
 * Binds a list of friends to list rows, and once a separate status list has been set, labels each
 * row with an online state. refreshList and refreshPlayerStatusList each replace their own shallow
 * copy of the caller's list and ask for a redraw, so the two lists can arrive in either order. The
 * status label is only changed after a status list has been set. getView fills in the name, id,
 * avatar and member badge from playerList, then compares the friend's converted id with every
 * status entry. Tapping a row opens a player page chosen by the current game type and passes the
 * friend's id as the "steamid" extra.
 */
package com.elneren.app.module.me;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.bean.SteamFriendObj;
import com.elneren.app.bean.SteamFriendStatuObj;
import com.elneren.app.module.mecsgo.PlayerMeActivityCsgo;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

/**
 * Steam好友列表
 */
public class SteamFriendsAdaper extends BaseAdapter {

    /**
     * Friends in display order; null until the first refreshList, and getCount then reports zero
     * rows.
     */
    private ArrayList<SteamFriendObj>         playerList;
    /**
     * Status entries matched by their steamid string; the order need not follow playerList,
     * because getView scans the whole list for each row.
     */
    private ArrayList<SteamFriendStatuObj>    playerStatuList;
    private LayoutInflater                    mInflater;
    private Context                           mContext;
    /**
     * Offset added to a friend's parsed friends_steam_id to build the key compared with each
     * status steamid; for example "5" becomes 76561197960265733.
     */
    final Long                                steamId64Base = 76561197960265728L;

    public SteamFriendsAdaper(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /** 重置 */
    @SuppressWarnings("unchecked")
    public void refreshList(ArrayList<SteamFriendObj> list) {
        if (list != null) {
            // The clone is shallow, so later changes to the caller's list do not reach the rows
            // until the next refresh, but the friend objects are shared. A null argument is
            // ignored and the previous rows stay.
            playerList = (ArrayList<SteamFriendObj>) list.clone();
            notifyDataSetChanged();
        }
    }

    /** 重置 */
    @SuppressWarnings("unchecked")
    public void refreshPlayerStatusList(ArrayList<SteamFriendStatuObj> list) {
        if (list != null) {
            // Same copy-then-redraw rule as refreshList; a null list keeps the statuses already
            // held.
            playerStatuList = (ArrayList<SteamFriendStatuObj>) list.clone();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return playerList == null ? 0 : playerList.size();
    }

    @Override
    public Object getItem(int position) {
        // When no list has been set this returns the boxed Integer 0 rather than a friend object.
        return playerList == null ? 0 : playerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        ViewHolder holder = null;
        // A recycled view is reused only if its tag is a ViewHolder; any other view is replaced by
        // a freshly inflated row.
        if (v == null || !(v.getTag() instanceof ViewHolder)) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root layout parameters of the row layout are not
            // taken from the list.
            v = mInflater.inflate(R.layout.table_row_steamfriend, null);
            holder.id_famous_image = (ImageView) v
                    .findViewById(R.id.iv_player_img);
            holder.iv_is_vip = (ImageView) v.findViewById(R.id.iv_is_vip);
            holder.id_famous_name = (TextView) v
                    .findViewById(R.id.id_famous_name);
            holder.id_famous_steamid = (TextView) v
                    .findViewById(R.id.id_famous_steamid);
            holder.id_online_status = (TextView) v
                    .findViewById(R.id.id_online_status);
            holder.rl_steamfriend = (RelativeLayout) v.findViewById(R.id.rl_steamfriend);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // The size check guards the get(position) calls below; with an empty list the row is
        // returned unfilled.
        if (playerList != null && playerList.size() > 0) {
            holder.id_famous_name.setText(playerList.get(position)
                    .getPersonaname());
            holder.id_famous_steamid.setText(playerList.get(position)
                    .getFriends_steam_id());
            ImageUtils.displayImage(mContext, playerList.get(position)
                    .getAvatar_medium(), holder.id_famous_image);

            // The persona name is written first, so a non-empty verified name overrides it, and
            // rows without one still overwrite text left by a recycled row.
            if (!ValidationUtil.isEmpty(playerList.get(position)
                    .getVerified_name())) {
                holder.id_famous_name.setText(playerList.get(position)
                        .getVerified_name());
            }
            // Badge visibility is set in every branch, so a recycled row never keeps an earlier
            // badge; it is shown only when is_vip equals "1".
            if (playerList.get(position).getLevel_info() != null) {
                if (playerList.get(position).getLevel_info().getIs_vip()
                        .equals("1")) {
                    holder.iv_is_vip.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_is_vip.setVisibility(View.GONE);
                }
            } else {
                holder.iv_is_vip.setVisibility(View.GONE);
            }
            // The listener is installed again on each bind and reads playerList at tap time using
            // the captured position, so after a refresh it opens whichever friend now sits at that
            // index.
            holder.rl_steamfriend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (GameTypeUtils.isCsgo(mContext)) {
                        Intent intent = new Intent(mContext,
                                PlayerMeActivityCsgo.class);
                        intent.putExtra("steamid", playerList.get(position)
                                .getFriends_steam_id());
                        // NEW_TASK is required when mContext is not an Activity, because
                        // startActivity from a non-Activity context needs that flag.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext,
                                PlayerMeActivity.class);
                        intent.putExtra("steamid", playerList.get(position)
                                .getFriends_steam_id());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            });
            // Without a status list the label is left as it was; the code below runs only after
            // refreshPlayerStatusList has supplied one.
            if (playerStatuList != null) {
                for (int i = 0; i < playerStatuList.size(); i++) {
                    // friends_steam_id must parse as a decimal long. The converted key is
                    // recomputed for each status entry and does not depend on i.
                    Long playerFriendSteamID = Long.parseLong(playerList
                            .get(position).getFriends_steam_id())
                            + steamId64Base;
                    Logger.debug("testuser", "***********testuser playerList steamid="
                            + playerFriendSteamID);
                    Logger.debug("testuser",
                            "***********testuser playerStatuList steamid="
                                    + playerStatuList.get(i).getSteamid());

                    // The match compares decimal strings, so the status steamid must be written
                    // exactly as Long.toString prints the sum.
                    if (playerStatuList.get(i).getSteamid()
                            .equals(playerFriendSteamID.toString())) {
                        // Each personastate code from "0" to "6" picks a text and colour: "0" uses
                        // text_color2, "1" uses radiantColor, and "2" to "6" use direColor. The
                        // first entry that matches with a known code returns immediately, so later
                        // entries for the same id are ignored.
                        if (playerStatuList.get(i).getPersonastate()
                                .equals("0")) {
                            holder.id_online_status.setText(mContext
                                    .getString(R.string.offline));
                            holder.id_online_status.setVisibility(View.VISIBLE);
                            holder.id_online_status.setTextColor(mContext
                                    .getResources()
                                    .getColor(R.color.text_color2));
                            return v;
                        } else if (playerStatuList.get(i).getPersonastate()
                                .equals("1")) {
                            holder.id_online_status.setText(mContext
                                    .getString(R.string.playing));
                            holder.id_online_status.setTextColor(mContext
                                    .getResources()
                                    .getColor(R.color.radiantColor));
                            holder.id_online_status.setVisibility(View.VISIBLE);
                            return v;
                        } else if (playerStatuList.get(i).getPersonastate()
                                .equals("2")) {
                            holder.id_online_status.setText(mContext
                                    .getString(R.string.status_busy));
                            holder.id_online_status.setTextColor(mContext
                                    .getResources().getColor(R.color.direColor));
                            holder.id_online_status.setVisibility(View.VISIBLE);
                            return v;
                        } else if (playerStatuList.get(i).getPersonastate()
                                .equals("3")) {
                            holder.id_online_status.setText(mContext
                                    .getString(R.string.status_leave));
                            holder.id_online_status.setTextColor(mContext
                                    .getResources().getColor(R.color.direColor));
                            holder.id_online_status.setVisibility(View.VISIBLE);
                            return v;
                        } else if (playerStatuList.get(i).getPersonastate()
                                .equals("4")) {
                            holder.id_online_status.setText(mContext
                                    .getString(R.string.status_not_disturb));
                            holder.id_online_status.setTextColor(mContext
                                    .getResources().getColor(R.color.direColor));
                            holder.id_online_status.setVisibility(View.VISIBLE);
                            return v;
                        } else if (playerStatuList.get(i).getPersonastate()
                                .equals("5")) {
                            holder.id_online_status.setText(mContext
                                    .getString(R.string.status_want_trade));
                            holder.id_online_status.setTextColor(mContext
                                    .getResources().getColor(R.color.direColor));
                            holder.id_online_status.setVisibility(View.VISIBLE);
                            return v;
                        } else if (playerStatuList.get(i).getPersonastate()
                                .equals("6")) {
                            holder.id_online_status.setText(mContext
                                    .getString(R.string.status_want_play));
                            holder.id_online_status.setTextColor(mContext
                                    .getResources().getColor(R.color.direColor));
                            holder.id_online_status.setVisibility(View.VISIBLE);
                            return v;
                        }

                    }
                }

                // Reached when no entry matches, or when every matching entry has a state outside
                // "0" to "6"; the label is hidden so a recycled row does not show a stale status.
                holder.id_online_status.setVisibility(View.GONE);
            }
        }
        return v;
    }

    /**
     * Caches the row's child views in the row tag, so reuse skips findViewById.
     */
    private class ViewHolder {
        public TextView  id_famous_name;
        public TextView  id_famous_steamid;
        public TextView  id_online_status;
        public ImageView id_famous_image, iv_is_vip;
        public RelativeLayout rl_steamfriend;
    }
}
