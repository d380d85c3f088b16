/*
 * Turns each RecentGamesObj into one list row with the player name, an optional verified badge,
 * the avatar and, when there is one, a summary of the player's recent game: finish time, result,
 * skill, mode, hero image and kills/deaths/assists. Tapping the row opens MatchVIPActivity with
 * that game's match id. Tapping the avatar opens PlayerMeActivity with the player's steam id. Rows
 * are recycled through a ViewHolder kept in the view's tag, so getView resets every field on each
 * bind to stop values from an earlier player showing through.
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

import com.elneren.app.bean.account.RecentGamesObj;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class DynamicMessageAdapter extends BaseAdapter {


	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Starts empty rather than null, so getCount returns 0 before the first refresh.
	 */
	private ArrayList<RecentGamesObj> mRecentGamesList = new ArrayList<RecentGamesObj>();


	public DynamicMessageAdapter(Context context) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * A null list is ignored and the previous rows stay. Otherwise the adapter keeps a shallow
	 * clone, so the caller can clear or refill its own list without changing what is on screen.
	 */
	public void refresh(ArrayList<RecentGamesObj> list){

		if (null != list){
			mRecentGamesList = (ArrayList<RecentGamesObj>)list.clone();
			notifyDataSetChanged();
		}
	}


	@Override
	public int getCount() {
		return mRecentGamesList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecentGamesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The layout is inflated and its views are looked up only when the ListView has no
		// recycled row. A recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.table_row_bindlist, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.id_player_name = (TextView) convertView.findViewById(R.id.id_player_name);
			viewHolder.id_player_content = (TextView) convertView.findViewById(R.id.id_player_content);
			viewHolder.id_recent_game_time = (TextView) convertView.findViewById(R.id.id_recent_game_time);
			viewHolder.id_recent_game_mode = (TextView) convertView.findViewById(R.id.id_recent_game_mode);
			viewHolder.id_recent_game_win = (TextView) convertView.findViewById(R.id.id_recent_game_win);
			viewHolder.id_recent_game_skill = (TextView) convertView.findViewById(R.id.id_recent_game_skill);
			viewHolder.id_player_img = (ImageView) convertView.findViewById(R.id.id_player_img);
			viewHolder.rl_follow_player = (RelativeLayout) convertView.findViewById(R.id.rl_follow_player);
			viewHolder.id_recent_game_hero = (ImageView) convertView.findViewById(R.id.id_recent_game_hero);
			viewHolder.id_recent_game_kda = (TextView) convertView.findViewById(R.id.id_recent_game_kda);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}


		if (mRecentGamesList != null){

			viewHolder.id_player_name.setText(mRecentGamesList.get(position).getPersonaname());


			// Hidden before checking, so a recycled row that showed a badge for another player
			// loses it when this player has no verified name.
			viewHolder.id_player_content.setVisibility(View.GONE);
			//认证信息
			if (!ValidationUtil.isEmpty(mRecentGamesList.get(position).getVerified_info())){
				// verified_info is a JSON string. When its verified_name field is empty, the
				// persona name set above stays.
				String verified_name = AppUtils.getJsonValue(mRecentGamesList.get(position).getVerified_info(),"verified_name");
				if (!ValidationUtil.isEmpty(verified_name)){
					viewHolder.id_player_name.setText(verified_name);

					viewHolder.id_player_content.setVisibility(View.VISIBLE);
					viewHolder.id_player_content.setTypeface(ImageAssets.loadIconFont(mContext));
					// This glyph only renders correctly because the icon typeface is set on the
					// line above.
					viewHolder.id_player_content.setText("\uf058");
					viewHolder.id_player_content.setTextColor(mContext.getResources().getColor(R.color.Blue));
				}
			}

			//Recent data
			if (mRecentGamesList.get(position).getRecent_game() != null){

				// Three trailing spaces keep the time text apart from the view next to it.
				String finish_time = AppUtils.formatTime(mRecentGamesList.get(position).getRecent_game().getFinish_time());
				viewHolder.id_recent_game_time.setText(finish_time + "   ");

				// Only the exact string "0" counts as a loss. Any other value is shown as a win.
				if (mRecentGamesList.get(position).getRecent_game().getWin().equals("0")){
					viewHolder.id_recent_game_win.setTextColor(mContext.getResources().getColor(R.color.textloseColor));
					viewHolder.id_recent_game_win.setText(mContext.getString(R.string.lose));
				}else{
					viewHolder.id_recent_game_win.setTextColor(mContext.getResources().getColor(R.color.textwinColor));
					viewHolder.id_recent_game_win.setText(mContext.getString(R.string.win));
				}



				String skill = mRecentGamesList.get(position).getRecent_game().getSkill_desc();//Normal  High  Very High
				viewHolder.id_recent_game_skill.setText(skill);

				// Matching is exact and case-sensitive. "Normal" and any unrecognised description
				// share text_color2, "High" uses text_color1, and "Very High" uses texthl1Color.
				if (skill.equals("Normal")){
					viewHolder.id_recent_game_skill.setTextColor(mContext.getResources().getColor(R.color.text_color2));
				}else if (skill.equals("High")){
					viewHolder.id_recent_game_skill.setTextColor(mContext.getResources().getColor(R.color.text_color1));
				}else if (skill.equals("Very High")){
					viewHolder.id_recent_game_skill.setTextColor(mContext.getResources().getColor(R.color.texthl1Color));
				}else{
					viewHolder.id_recent_game_skill.setTextColor(mContext.getResources().getColor(R.color.text_color2));
				}




				viewHolder.id_recent_game_mode.setText(mRecentGamesList.get(position).getRecent_game().getGame_mode_desc());
				viewHolder.id_recent_game_mode.setTextColor(mContext.getResources().getColor(R.color.texthl1Color));

				ImageUtils.displayImageDefault(mContext, ImageAssets.getHeroImageUrl(mContext, mRecentGamesList.get(position).getRecent_game().getHero_info().getImg_name()),viewHolder.id_recent_game_hero);


				// Joins the three counts with slashes, e.g. 5 kills, 2 deaths and 10 assists read
				// "5/2/10".
				viewHolder.id_recent_game_kda.setText(mRecentGamesList.get(position).getRecent_game().getKills() + "/" + mRecentGamesList.get(position).getRecent_game().getDeaths() + "/" + mRecentGamesList.get(position).getRecent_game().getAssists());
			} else {
				// No recent game: every game field is blanked and the hero image removed, because
				// the recycled row may still hold another player's game.
				viewHolder.id_recent_game_time.setText("");
				viewHolder.id_recent_game_win.setText("");
				viewHolder.id_recent_game_skill.setText("");
				viewHolder.id_recent_game_mode.setText("");
				viewHolder.id_recent_game_hero.setImageDrawable(null);
				viewHolder.id_recent_game_kda.setText("");
			}


			//公用数据
			ImageUtils.displayImage(mContext, mRecentGamesList.get(position).getAvatar_url_full(), viewHolder.id_player_img);



			//进入比赛页面
			viewHolder.rl_follow_player.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// A player with no recent game has no match id, so the tap does nothing.
					if (mRecentGamesList.get(position).getRecent_game() == null) {
						return;
					}
					Intent intent = new Intent(mContext, MatchVIPActivity.class);
					intent.putExtra("matchid", mRecentGamesList.get(position).getRecent_game().getMatch_id());

					// NEW_TASK lets startActivity work even when mContext is not an Activity
					// context.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});


			/*** 点击头像，进入他人（Me）页面 ***/
			viewHolder.id_player_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext, PlayerMeActivity.class);
					intent.putExtra("steamid", mRecentGamesList.get(position).getSteam_id());


					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});


		}


		return convertView;
	}//getView


	/**
	 * Holds the row's child views so recycled rows skip repeated findViewById lookups. It is
	 * stored with setTag and read back with getTag.
	 */
	private class ViewHolder {

		private TextView id_player_name;
		private TextView id_player_content;

		private TextView id_recent_game_time;

		private TextView id_recent_game_mode;

		private TextView id_recent_game_win;
		private TextView id_recent_game_skill;
		private ImageView id_player_img;
		private ImageView id_recent_game_hero;

		private RelativeLayout rl_follow_player;

		private TextView id_recent_game_kda;
	}


}//class
