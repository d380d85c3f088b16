/*
 * Adapter for the follow list. Row 0 is a header with an add button, and each later row shows one
 * followed player at index position minus one. Lists from the activity are cloned on refresh, so
 * the adapter draws from its own snapshots. A player row finds its status entry by converting the
 * player id to a 64-bit id and comparing strings, then shows a coloured label, or hides the label
 * when there is no match. The add button sends logged-out users to a login dialog and others to
 * search. Tapping a player opens a profile screen chosen by game type.
 */
package com.elneren.app.module.me;

import android.app.Dialog;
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
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.SteamFriendStatuObj;
import com.elneren.app.bean.account.FollowPlayerObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.mecsgo.PlayerMeActivityCsgo;
import com.elneren.app.module.search.SearchActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class MeHomeFollowListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<FollowPlayerObj> mFollowPlayerList = new ArrayList<FollowPlayerObj>();
	/**
	 * Null until the first status refresh. While null, getView neither sets nor hides a row's
	 * status label.
	 */
	private ArrayList<SteamFriendStatuObj> playerStatuList;
	/**
	 * Reused as scratch by getView for each comparison; it carries no meaning between calls.
	 */
	private Long steamid;

	/**
	 * getItemViewType returns only TYPE_1 for the header and TYPE_2 for player rows, matching
	 * getViewTypeCount of 2.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	// offset added to an account id to get the 64-bit Steam id
	final Long steamId64Base = 76561197960265728L;

	public MeHomeFollowListAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * A null list is ignored, but the notify still runs, so the view redraws from the last
	 * snapshot.
	 */
	public void refreshList(ArrayList<FollowPlayerObj> _list) {
		if (_list != null) {
			this.mFollowPlayerList = (ArrayList<FollowPlayerObj>) _list.clone();
		}
		notifyDataSetChanged();
	}

	/**
	 * Unlike refreshList, a null input also skips the notify.
	 */
	public void refreshPlayerStatusList(ArrayList<SteamFriendStatuObj> playerStatuList) {
		if (playerStatuList != null) {
			this.playerStatuList = (ArrayList<SteamFriendStatuObj>) playerStatuList.clone();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Must agree with the extra slot in getCount and the one-row shift in getItemRealPosition.
		return (position == 0) ? TYPE_1 : TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Example: position 3 maps to list index 2. Position 0 is the header and never indexes the
	 * list.
	 */
	public int getItemRealPosition(int position) {
		return position >= 1 ? (position - 1) : position;
	}

	@Override
	public int getCount() {
		// The extra slot is the header, so an empty follow list still shows one row.
		return mFollowPlayerList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
        if(position == 0){
            // The header row has no player behind it, so a boxed 0 is returned.
            return 0;
        }else {
            return mFollowPlayerList == null ? 0 : mFollowPlayerList.get(position - 1);
        }
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holderOne = null;
        ViewHolderHeader holder2 = null;
		int type = getItemViewType(position);
		// The list recycles views per view type, so a non-null convertView's tag holds the holder
		// created for that same type.
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				convertView = mInflater.inflate(R.layout.table_row_followlist_header, null);
                holder2 = new ViewHolderHeader();
                // The header's title and add icon are looked up inside its band1 container.
                holder2.tv_title = (TextView)convertView.findViewById(R.id.band1).findViewById(R.id.tv_band_title);
                holder2.iv_add = (ImageView) convertView.findViewById(R.id.band1).findViewById(R.id.iv_add);

                convertView.setTag(holder2);
				break;
			case TYPE_2:
				convertView = mInflater.inflate(R.layout.table_row_followlist, null);
				holderOne = new ViewHolder();
				holderOne.id_player_name = (TextView) convertView.findViewById(R.id.id_player_name);
                holderOne.id_player_content = (TextView) convertView.findViewById(R.id.id_player_content);
                holderOne.id_steamid = (TextView) convertView.findViewById(R.id.id_steamid);
				holderOne.id_player_img = (ImageView) convertView.findViewById(R.id.id_player_img);
				holderOne.iv_is_vip = (ImageView) convertView.findViewById(R.id.iv_is_vip);
				holderOne.id_more_arrow = (TextView) convertView.findViewById(R.id.id_more_arrow);
				holderOne.rl_follow_player = (RelativeLayout) convertView.findViewById(R.id.rl_follow_player);
				holderOne.id_online_status = (TextView) convertView.findViewById(R.id.id_online_status);
				convertView.setTag(holderOne);

				break;
			default:
				break;

			}

		} else {
			switch (type) {
			case TYPE_1:
                holder2 = (ViewHolderHeader) convertView.getTag();
				break;
			case TYPE_2:
				holderOne = (ViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}

		switch (type) {
		case TYPE_1:
            holder2.tv_title.setText(mContext.getString(R.string.my_follow));
            holder2.iv_add.setVisibility(View.VISIBLE);
            holder2.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login is checked at tap time, not when the row is bound.
                    if (!MyApplication.getCurrentUser().isLoginFlag()) {
                        DialogManager.showCustomDialog(mContext, mContext.getString(R.string.not_login),
                                mContext.getString(R.string.need_register_to_use), mContext.getString(R.string.login), mContext.getString(R.string.cancel), new IDialogClickCallback() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                AppUtils.startLogin(mContext);
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                    } else{
                        Intent intent = new Intent(mContext, SearchActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
			break;
		case TYPE_2:
            if (mFollowPlayerList != null) {
                holderOne.id_player_name.setText(mFollowPlayerList.get(getItemRealPosition(position)).getPersonaname());
                // Hidden by default and shown only for a non-empty verified_name, so a recycled
                // row loses a badge it no longer needs.
                holderOne.id_player_content.setVisibility(View.GONE);
                if (!ValidationUtil.isEmpty(mFollowPlayerList.get(getItemRealPosition(position)).getVerified_info())) {
                    // verified_info is a JSON string. Its verified_name replaces the persona name
                    // in the title.
                    String verified_name = AppUtils.getJsonValue(mFollowPlayerList.get(getItemRealPosition(position)).getVerified_info(), "verified_name");

                    if (!ValidationUtil.isEmpty(verified_name)) {
                        holderOne.id_player_name.setText(verified_name);

                        holderOne.id_player_content.setVisibility(View.VISIBLE);
                        holderOne.id_player_content.setTypeface(ImageAssets.loadIconFont(mContext));
                        holderOne.id_player_content.setText("\uF058");
                        holderOne.id_player_content.setTextColor(mContext.getResources().getColor(R.color.Blue));
                    }
                }
                holderOne.id_steamid.setText(mFollowPlayerList.get(getItemRealPosition(position)).getSteam_id());
                setHeadIcon(mFollowPlayerList.get(getItemRealPosition(position)).getAvatar_url_full(), holderOne.id_player_img);
                AppUtils.setVipIcon(holderOne.iv_is_vip, mFollowPlayerList.get(getItemRealPosition(position)).getLevel_info(), 0);

                holderOne.rl_follow_player.setOnClickListener((new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
						// Game type is read at tap time. Both branches pass the row's steam_id
						// under the "steamid" extra.
						if (GameTypeUtils.isCsgo(mContext)){
							Intent intent = new Intent(mContext, PlayerMeActivityCsgo.class);
							intent.putExtra("steamid", mFollowPlayerList.get(getItemRealPosition(position)).getSteam_id());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}else {
							Intent intent = new Intent(mContext, PlayerMeActivity.class);
							intent.putExtra("steamid", mFollowPlayerList.get(getItemRealPosition(position)).getSteam_id());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
                        //点击follow中的用户

                    }
                }));

                //follow界面的 详情按钮
                holderOne.id_more_arrow.setTypeface(ImageAssets.loadIconFont(mContext));
                holderOne.id_more_arrow.setText("\uF105");
                if(playerStatuList != null){
                    for(int i = 0 ; i < playerStatuList.size() ;i++){
                        // steam_id must parse as a long. Example: "1" plus the base gives
                        // 76561197960265729, which is compared as a string with each status
                        // entry's steamid.
                        steamid = Long.parseLong(mFollowPlayerList.get(getItemRealPosition(position)).getSteam_id()) + steamId64Base;
                        if(playerStatuList.get(i).getSteamid().equals(steamid.toString())){
                            // The first matching entry decides the label. Each state from "0" to
                            // "6" sets text, colour and visibility, then returns at once. States
                            // "2" to "6" share one colour, and the colour for "1" depends on game
                            // type.
                            if (playerStatuList.get(i).getPersonastate().equals("0")) {

                                holderOne.id_online_status.setText(mContext.getString(R.string.offline));
                                holderOne.id_online_status.setVisibility(View.VISIBLE);
                                holderOne.id_online_status.setTextColor((mContext.getResources().getColor(R.color.text_color2)));
                                return convertView;

                            } else if (playerStatuList.get(i).getPersonastate().equals("1")) {
                                holderOne.id_online_status.setText(mContext.getString(R.string.playing));
								if (GameTypeUtils.isCsgo(mContext)) {
									holderOne.id_online_status.setTextColor((mContext.getResources().getColor(R.color.csgo_blueword)));
								} else {
									holderOne.id_online_status.setTextColor(mContext.getResources().getColor(R.color.radiantColor));
								}
                                holderOne.id_online_status.setVisibility(View.VISIBLE);
                                return convertView;

                            } else if (playerStatuList.get(i).getPersonastate().equals("2")) {
                                holderOne.id_online_status.setText(mContext.getString(R.string.status_busy));
                                holderOne.id_online_status.setTextColor(mContext.getResources().getColor(R.color.direColor));
                                holderOne.id_online_status.setVisibility(View.VISIBLE);
                                return convertView;
                            } else if (playerStatuList.get(i).getPersonastate().equals("3")) {
                                holderOne.id_online_status.setText(mContext.getString(R.string.status_leave));
                                holderOne.id_online_status.setTextColor(mContext.getResources().getColor(R.color.direColor));
                                holderOne.id_online_status.setVisibility(View.VISIBLE);
                                return convertView;

                            } else if (playerStatuList.get(i).getPersonastate().equals("4")) {
                                holderOne.id_online_status.setText(mContext.getString(R.string.status_not_disturb));
                                holderOne.id_online_status.setTextColor(mContext.getResources().getColor(R.color.direColor));
                                holderOne.id_online_status.setVisibility(View.VISIBLE);
                                return convertView;
                            } else if (playerStatuList.get(i).getPersonastate().equals("5")) {
                                holderOne.id_online_status.setText(mContext.getString(R.string.status_want_trade));
                                holderOne.id_online_status.setTextColor(mContext.getResources().getColor(R.color.direColor));
                                holderOne.id_online_status.setVisibility(View.VISIBLE);
                                return convertView;
                            } else if (playerStatuList.get(i).getPersonastate().equals("6")) {
                                holderOne.id_online_status.setText(mContext.getString(R.string.status_want_play));
                                holderOne.id_online_status.setTextColor(mContext.getResources().getColor(R.color.direColor));
                                holderOne.id_online_status.setVisibility(View.VISIBLE);
                                return convertView;
                            }
                        }
                    }
                    // Reached when no entry matches, or the matching entry's state is outside "0"
                    // to "6"; the label is hidden.
                    holderOne.id_online_status.setVisibility(View.GONE);

                }
            }

			break;

		}

		return convertView;
	}

	/**
	 * Holds the header row's title and add icon, set as the header view's tag.
	 */
	private class ViewHolderHeader{
        TextView tv_title;
        ImageView iv_add;

    }

	/**
	 * Holds one player row's views so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		private TextView id_player_name;
        private TextView id_player_content;
		private TextView id_steamid;
		private ImageView id_player_img;
		private ImageView iv_is_vip;
		private TextView id_more_arrow;
		private TextView id_online_status;
		private RelativeLayout rl_follow_player;
	}

	private class ViewHolderAdd {
		private RelativeLayout rl_add;
	}

	/**
	 * Loads the avatar from the URL into the row's image view through ImageUtils.
	 */
	public void setHeadIcon(String url, ImageView img) {
		ImageUtils.displayImage(mContext, url, img);
	}

}
