/*
 * Shows one League-style match as an expandable list. The rows are a match header, a blue-team
 * header, the blue players, a red-team header and the red players. refreshList must be called
 * first: it stores copies of both team lists, the header strings and the two team totals, then
 * asks the list to redraw. Every other method reads those same fields. getGroupType,
 * getGroupRealPosition and isRadiant turn a flat group position into a row kind, a team and an
 * index into that team's list. getGroupView and getChildView use that mapping to bind a summary
 * row and one detail row for each player.
 */
package com.elneren.app.module.matchlol;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.matchlol.Objs.MatchesPlayerObj;
import com.elneren.app.module.matchlol.Objs.MatchesSumObj;
import com.elneren.app.module.melol.PlayerMeActivityLOL;
import com.elneren.app.module.view.BarProgressLOL;
import com.elneren.app.module.view.ProgressWheel;
import com.elneren.app.module.webaction.ConfigedActivity;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

/**
 * Each player group has exactly one child, which holds the detailed stats. The header groups have
 * no children. Each player's fields are read from two lists that refreshList replaces together.
 */
public class MatchesInfoListAdapterLOL extends BaseExpandableListAdapter {
	/**
	 * Kept for inflating, string and resource lookups, and as the starting point for every
	 * activity the click listeners open.
	 */
	private Context mContext;

	/**
	 * Blue-team players in display order. Index 0 also decides the win or lose text shown on both
	 * team headers.
	 */
	private ArrayList<MatchesPlayerObj> matchesInfoList;
	/**
	 * Red-team players. It is read only for group positions after the red header.
	 */
	private ArrayList<MatchesPlayerObj> matchesInfoList2;

	/**
	 * Header texts for the match row. They start as empty strings, so a header drawn before
	 * refreshList shows blank fields.
	 */
	private String mfinish_time = "", mduration_time = "", mskill = "", mgame_mode = "";
	/**
	 * Team totals shown on the two team headers. When one is null, that header's gold, GPM and
	 * kill texts are not written.
	 */
	private MatchesSumObj mBlueSum, mRedSum;
	/**
	 * Passed unchanged as the "areaID" extra when a player's name is tapped.
	 */
	private String marea_id = "";
	/**
	 * Created in the constructor. getGroupView replaces it with LayoutInflater.from on each fresh
	 * inflation, and getChildView uses whichever instance is current.
	 */
	private LayoutInflater mInflater;

	/**
	 * Group view type ids. The list only recycles a view into a position of the same type, so
	 * these values must stay in 0..getGroupTypeCount()-1 and match the ViewHolder class each
	 * branch stores as the view's tag.
	 */
	final int TYPE_1 = 0, TYPE_2 = 1, TYPE_3 = 2, TYPE_4 = 3;

	/**
	 * Only stores the context and gets an inflater. Until refreshList runs, both lists are null
	 * and getGroupCount reports 0.
	 */
	public MatchesInfoListAdapterLOL(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Stores a new match and redraws. The whole update depends on the first list: if it is null,
	 * no field changes and notifyDataSetChanged is not called, so the old data stays on screen.
	 * The second list is cloned inside the same check.
	 */
	public void refreshList(ArrayList<MatchesPlayerObj> matchesInfoList, ArrayList<MatchesPlayerObj> matchesInfoList2,
			String finish_time, String duration_time, String skill, String game_mode, MatchesSumObj mBlueSum,
			MatchesSumObj mRedSum, String arma_id) {
		if (matchesInfoList != null) {
			// ArrayList.clone is shallow. Later adds or removes on the caller's lists do not
			// change this adapter's rows, but the MatchesPlayerObj instances are shared with the
			// caller.
			this.matchesInfoList = (ArrayList<MatchesPlayerObj>) matchesInfoList.clone();
			this.matchesInfoList2 = (ArrayList<MatchesPlayerObj>) matchesInfoList2.clone();
			mfinish_time = finish_time;
			mduration_time = duration_time;
			mskill = skill;
			mgame_mode = game_mode;
			this.mBlueSum = mBlueSum;
			this.mRedSum = mRedSum;
			marea_id = arma_id;
			// Makes the list call getGroupCount, getGroupType and the view methods again with the
			// new fields.
			notifyDataSetChanged();
		}
	}

	/**
	 * The count is the players of both teams plus three fixed header rows. For example, 5 blue and
	 * 5 red players give 13 groups. When either list is still null, nothing is shown.
	 */
	@Override
	public int getGroupCount() {
		if(matchesInfoList!=null&& matchesInfoList2!=null)
			return matchesInfoList.size() + matchesInfoList2.size() + 3;
		else
			return 0;
	}

	/**
	 * The three header positions (0, 1 and the red header at blue size + 2) return no children.
	 * Every player row returns one detail child, which getChildView fills.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if(matchesInfoList!=null&& matchesInfoList2!=null){
			// With 5 blue players the red header sits at position 7. Positions 0, 1 and 7 are then
			// childless, and 2–6 and 8–12 each expand to one child.
			if(groupPosition == 0 ||groupPosition == 1||groupPosition == matchesInfoList.size()+2){
				return 0;
			}
			else{
				return 1;
			}
		}
		else{
			// This branch runs only before refreshList, when getGroupCount already reports 0
			// groups.
			return 1;
		}
	}

	/**
	 * Rows are bound by position straight from the lists, so no group or child object is handed
	 * out.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	/**
	 * All ids are 0 and hasStableIds is false, so the list cannot follow rows by id across a
	 * refresh.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	// Group layout: 0 = match header, 1 = blue team header, then blue players,
	// then the red team header, then red players.
	@Override
	public int getGroupType(int groupPosition) {
		// The red header's position moves with the blue team's size: with 3 blue players it is 5,
		// with 5 it is 7. Every position not matched by the first three tests is treated as a
		// player row.
		if(matchesInfoList!=null&&matchesInfoList2!=null){
			if(groupPosition == 0){
				return TYPE_1;
			}else if(groupPosition == 1){
				return TYPE_2;
			}
			else if(groupPosition == matchesInfoList.size()+2){
				return TYPE_3;
			}
			else{
				return TYPE_4;
			}
		}
		// Before refreshList, every position maps to TYPE_1, whose value is 0.
		return 0;
	}

	/**
	 * Must cover every value getGroupType can return (TYPE_1 to TYPE_4). Otherwise recycled views
	 * could come back with the wrong holder class as their tag.
	 */
	@Override
	public int getGroupTypeCount() {
		return 4;
	}
	/**
	 * Turns a player row's group position into an index into that player's team list. Blue rows
	 * subtract the two rows above them. Red rows also subtract the blue players and the red
	 * header. Header positions come back unchanged and must not be used as indexes.
	 */
	public int getGroupRealPosition(int groupPosition){

		if(matchesInfoList!=null&& matchesInfoList2!=null){
			// Blue players occupy positions 2 to blue size + 1. For example, with 5 blue players,
			// position 4 gives blue index 2.
			if(groupPosition > 1 && groupPosition < matchesInfoList.size()+2){
				return groupPosition - 2;
			}
			else if(groupPosition>matchesInfoList.size()+2){
				// With 5 blue players, position 8 gives 8 - 3 - 5 = 0, the first red player, and
				// position 12 gives red index 4.
				return groupPosition -3-matchesInfoList.size();
			}
		}
		return groupPosition;
	}
	/**
	 * Tells which team list a player row belongs to. Only positions 2 to blue size + 1 are true.
	 * Positions 0, 1 and the red header also return false, so callers use it only for player rows.
	 * Before refreshList it returns true.
	 */
	public Boolean isRadiant(int groupPosition){
		if(matchesInfoList!=null&& matchesInfoList2!=null){
			if(groupPosition > 1 && groupPosition < matchesInfoList.size()+2){
				return true;
			}
			else{
				return false;
			}
		}
		else
			return true;
	}

	/**
	 * Builds or reuses the row for a group and binds it for that row's type. The row type decides
	 * the layout, which holder class is stored as the tag, and which fields are written. Click
	 * listeners capture groupPosition and look the player up again at click time. A tap after
	 * refreshList therefore reads the player now at that position.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
        ViewHolder_top viewHolder_top = null;
        ViewHolder_radiant viewHolder_radiant = null;
        ViewHolder_dire viewHolder_dire = null;
		// The type is computed once and drives all three switches. A recycled convertView comes
		// from a row of the same type, so casting its tag to that type's holder matches.
		int type = getGroupType(groupPosition);
		if (convertView == null) {
			// A fresh inflater is fetched whenever a view must be inflated. The field is replaced,
			// so getChildView afterwards uses this instance.
			mInflater = LayoutInflater.from(mContext);

			switch(type) {
			case TYPE_1:
				// Only this layout is inflated against the parent without attaching, so its root
				// layout params come from the list. The other three layouts are inflated with a
				// null root.
				convertView = mInflater.inflate(R.layout.activity_match_top_lol, parent, false);
				viewHolder_top = new ViewHolder_top();
				viewHolder_top.tv_match_finish_time = (TextView) convertView.findViewById(R.id.tv_match_finish_time);
				viewHolder_top.tv_match_duration = (TextView) convertView.findViewById(R.id.tv_match_duration);
				viewHolder_top.tv_match_skill_desc = (TextView) convertView.findViewById(R.id.tv_match_skill_desc);
				viewHolder_top.tv_game_mode_desc = (TextView) convertView.findViewById(R.id.tv_game_mode_desc);
				viewHolder_top.tv_match_skill_title = (TextView) convertView.findViewById(R.id.tv_match_skill_title);
				convertView.setTag(viewHolder_top);
				break;
			case TYPE_2:
				viewHolder_radiant = new ViewHolder_radiant();
				convertView = mInflater.inflate(R.layout.activity_match_middle_blue_lol,null);
				viewHolder_radiant.tv_match_radiant = (TextView) convertView.findViewById(R.id.tv_match_radiant);
				viewHolder_radiant.tv_match_radiant_sumgold = (TextView) convertView.findViewById(R.id.tv_match_radiant_sumgold);
				viewHolder_radiant.tv_match_radiant_sumxp = (TextView) convertView.findViewById(R.id.tv_match_radiant_sumxp);
				viewHolder_radiant.tv_match_radiant_sumkill = (TextView) convertView.findViewById(R.id.tv_match_radiant_sumkill);
				viewHolder_radiant.tv_match_mmr = (TextView) convertView.findViewById(R.id.tv_match_mmr);
				convertView.setTag(viewHolder_radiant);
				break;
			case TYPE_3:
				viewHolder_dire = new ViewHolder_dire();
				convertView = mInflater.inflate(R.layout.activity_match_middle_red_lol, null);
				viewHolder_dire.tv_match_dire = (TextView) convertView.findViewById(R.id.tv_match_dire);
				viewHolder_dire.tv_match_dire_sumgold = (TextView) convertView.findViewById(R.id.tv_match_dire_sumgold);
				viewHolder_dire.tv_match_dire_sumxp = (TextView) convertView.findViewById(R.id.tv_match_dire_sumxp);
				viewHolder_dire.tv_match_dire_sumkill = (TextView) convertView.findViewById(R.id.tv_match_dire_sumkill);
				convertView.setTag(viewHolder_dire);
				break;
			case TYPE_4:
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.table_row_matchinfo_group_lol, null);
				viewHolder.id_matches_player_name = (TextView) convertView.findViewById(R.id.id_matches_player_name);
				viewHolder.id_matches_hero_level = (TextView) convertView.findViewById(R.id.id_matches_hero_level);
				viewHolder.id_matches_hero_mvp = (TextView) convertView.findViewById(R.id.id_matches_hero_mvp);
				viewHolder.id_matches_hero_mvp_pinfen = (TextView) convertView.findViewById(R.id.id_matches_hero_mvp_pinfen);
				viewHolder.id_matches_kda_detail = (TextView) convertView.findViewById(R.id.id_matches_kda_detail);
				viewHolder.id_matches_damage = (TextView) convertView.findViewById(R.id.id_matches_damage);
				viewHolder.id_bubing = (TextView) convertView.findViewById(R.id.id_bubing);
				viewHolder.id_matches_hero_img = (ImageView) convertView.findViewById(R.id.id_matches_hero_img);
				viewHolder.id_matches_player_mvp = (ImageView) convertView.findViewById(R.id.id_matches_player_mvp);
				viewHolder.id_matches_item1_img = (ImageView) convertView.findViewById(R.id.id_matches_item1_img);
				viewHolder.id_matches_item2_img = (ImageView) convertView.findViewById(R.id.id_matches_item2_img);
				viewHolder.id_matches_item3_img = (ImageView) convertView.findViewById(R.id.id_matches_item3_img);
				viewHolder.id_matches_item4_img = (ImageView) convertView.findViewById(R.id.id_matches_item4_img);
				viewHolder.id_matches_item5_img = (ImageView) convertView.findViewById(R.id.id_matches_item5_img);
				viewHolder.id_matches_item6_img = (ImageView) convertView.findViewById(R.id.id_matches_item6_img);
				viewHolder.id_matches_tag1_img = (ImageView) convertView.findViewById(R.id.id_matches_tag1_img);
				viewHolder.id_matches_tag2_img = (ImageView) convertView.findViewById(R.id.id_matches_tag2_img);
				viewHolder.id_matches_tag3_img = (ImageView) convertView.findViewById(R.id.id_matches_tag3_img);
				viewHolder.id_matches_tag4_img = (ImageView) convertView.findViewById(R.id.id_matches_tag4_img);
				viewHolder.id_matches_tag5_img = (ImageView) convertView.findViewById(R.id.id_matches_tag5_img);
				convertView.setTag(viewHolder);
				break;
			default:
				;
			}
		}
		else {
			// Reuse path: the tag set when the view was first inflated already holds the looked-up
			// child views, so no findViewById calls are repeated.
			switch(type) {
			case TYPE_1:
				viewHolder_top = (ViewHolder_top)convertView.getTag();
				break;
			case TYPE_2:
				viewHolder_radiant = (ViewHolder_radiant)convertView.getTag();
				break;
			case TYPE_3:
				viewHolder_dire = (ViewHolder_dire)convertView.getTag();
				break;
			case TYPE_4:
				viewHolder = (ViewHolder) convertView.getTag();
				break;
			default:
				;
			}
		}

		// Binding runs on both fresh and recycled views, so every field that varies between rows
		// must be set here. Otherwise it keeps the previous row's value.
		switch(type) {
		case TYPE_1:
			viewHolder_top.tv_match_finish_time.setText(mfinish_time);
			viewHolder_top.tv_match_duration.setText(mduration_time);
			viewHolder_top.tv_match_skill_desc.setText(mskill);
			viewHolder_top.tv_game_mode_desc.setText(mgame_mode);
			// The title text is a fixed string resource, not match data, and it is set again on
			// every bind.
			viewHolder_top.tv_match_skill_title.setText(mContext.getString(R.string.map));
			break;
		case TYPE_2:
			// The result comes from the first blue player's win field: "1" shows the win text, any
			// other value shows lose. With an empty blue list the title is not written.
			if(matchesInfoList!=null) {
				if(matchesInfoList.size()>0) {
					if(matchesInfoList.get(0).getWin().equals("1")) {
						viewHolder_radiant.tv_match_radiant.setText(mContext.getString(R.string.blue_lol)+"： " +
								mContext.getString(R.string.win));
					}
					else {
						viewHolder_radiant.tv_match_radiant.setText(mContext.getString(R.string.blue_lol)+"： " +
								mContext.getString(R.string.lose));
					}
				}
			}
			else {
				// Reached only when the blue list is null, which getGroupCount already excludes by
				// showing no rows.
				viewHolder_radiant.tv_match_radiant.setText(mContext.getString(R.string.blue_lol));
			}

			// Gold is shown raw. GPM goes through AppUtils.formatGpm, and kills are shown raw
			// after the killed label.
			if(mBlueSum!=null) {
				viewHolder_radiant.tv_match_radiant_sumgold.setText(mContext.getString(R.string.gold_colon)+" " +
						mBlueSum.getSum_gold_earned());
				viewHolder_radiant.tv_match_radiant_sumxp.setText(mContext.getString(R.string.gpm_colon)+" " +
						AppUtils.formatGpm(mBlueSum.getSum_gpm()));
				viewHolder_radiant.tv_match_radiant_sumkill.setText(mContext.getString(R.string.killed)+": " +
						mBlueSum.getSum_k());
			}
			// Only the blue header carries this tips line. It is made visible on every bind.
			viewHolder_radiant.tv_match_mmr.setText(mContext.getString(R.string.match_activity_tips));
			viewHolder_radiant.tv_match_mmr.setVisibility(View.VISIBLE);
			break;
		case TYPE_3:
			// The red result is the inverse of the first blue player's win field: "1" shows lose
			// for red, anything else shows win. No red player's own field is consulted.
			if(matchesInfoList!=null) {
				if(matchesInfoList.size()>0) {
					if(matchesInfoList.get(0).getWin().equals("1")) {
						viewHolder_dire.tv_match_dire.setText(mContext.getString(R.string.purple)+"： " +
								mContext.getString(R.string.lose));
					}
					else {
						viewHolder_dire.tv_match_dire.setText(mContext.getString(R.string.purple)+"： " +
								mContext.getString(R.string.win));
					}
				}
			}
			else {
				viewHolder_dire.tv_match_dire.setText(mContext.getString(R.string.purple));
			}

			// Same three totals as the blue header, read from the red summary. They are left
			// unwritten when that summary is null.
			if(mRedSum!=null) {
				viewHolder_dire.tv_match_dire_sumgold.setText(mContext.getString(R.string.gold_colon)+" " +
						mRedSum.getSum_gold_earned());
				viewHolder_dire.tv_match_dire_sumxp.setText(mContext.getString(R.string.gpm_colon)+" " +
						AppUtils.formatGpm(mRedSum.getSum_gpm()));
				viewHolder_dire.tv_match_dire_sumkill.setText(mContext.getString(R.string.killed)+": " +
						mRedSum.getSum_k());
			}
			break;
		case TYPE_4:
			// Player rows are bound only once both lists exist. The row's team comes from
			// isRadiant, and its index from getGroupRealPosition.
			if(matchesInfoList!=null&&matchesInfoList2!=null){
				// Blue and red rows differ only in the source list and the name colour; keep both
				// branches in step when changing one.
				// Recycled rows may carry a previous player's underline and items, so both are
				// reset before binding.
				viewHolder.id_matches_player_name.setPaintFlags(
						viewHolder.id_matches_player_name.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				viewHolder.id_matches_item1_img.setImageResource(R.drawable.item_empty);
				viewHolder.id_matches_item2_img.setImageResource(R.drawable.item_empty);
				viewHolder.id_matches_item3_img.setImageResource(R.drawable.item_empty);
				viewHolder.id_matches_item4_img.setImageResource(R.drawable.item_empty);
				viewHolder.id_matches_item5_img.setImageResource(R.drawable.item_empty);
				viewHolder.id_matches_item6_img.setImageResource(R.drawable.item_empty);
				// True means the index points into the blue list, which gets the blue name colour
				// and isBlue true in the child. Otherwise it points into the red list.
				if(isRadiant(groupPosition)){
					viewHolder.id_matches_player_name.setText(matchesInfoList.get(getGroupRealPosition(groupPosition)).getName());
					viewHolder.id_matches_player_name.setTextColor(mContext.getResources().getColor(R.color.lolBlueColor));
					// A name is underlined, and later clickable in effect, only when Qquin is
					// non-empty and not "0". The click handler repeats the same test.
					if(!ValidationUtil.isEmpty(matchesInfoList.get(getGroupRealPosition(groupPosition)).getQquin())&&
							!matchesInfoList.get(getGroupRealPosition(groupPosition)).getQquin().equals("0")) {
						// 添加下划线
						viewHolder.id_matches_player_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
						// 抗锯齿
						viewHolder.id_matches_player_name.getPaint().setAntiAlias(true);
					}
					// KDA is joined as kills/deaths/assists. For example, 7, 2 and 11 show as
					// "7/2/11".
					viewHolder.id_matches_kda_detail.setText(matchesInfoList.get(getGroupRealPosition(groupPosition)).getK()+"/" +
							matchesInfoList.get(getGroupRealPosition(groupPosition)).getD()+"/" +
							matchesInfoList.get(getGroupRealPosition(groupPosition)).getA());
					// The damage share goes through AppUtils.formatPercent before being appended
					// to the label.
					viewHolder.id_matches_damage.setText(mContext.getString(R.string.damage_colon)+" "
							+AppUtils.formatPercent(matchesInfoList.get(getGroupRealPosition(groupPosition)).getTotal_damage_dealt_percent()));

					viewHolder.id_bubing.setText(mContext.getString(R.string.last_hits)+": "+
							matchesInfoList.get(getGroupRealPosition(groupPosition)).getMinions_killed());
					// The MVP badge shows only when is_mvp is exactly the string "true". Empty,
					// null-like or any other text hides it, so a recycled row never keeps a badge.
					if(!ValidationUtil.isEmpty(
							matchesInfoList.get(getGroupRealPosition(groupPosition)).getIs_mvp())){
						if(matchesInfoList.get(getGroupRealPosition(groupPosition)).getIs_mvp().equals("true")) {
							viewHolder.id_matches_player_mvp.setVisibility(View.VISIBLE);
						}
						else {
							viewHolder.id_matches_player_mvp.setVisibility(View.GONE);
						}
					}
					else {
						viewHolder.id_matches_player_mvp.setVisibility(View.GONE);
					}
					// The champion image loads from the player's URL through ImageUtils. The
					// hero_img listener below reacts to taps on it.
					ImageUtils.displayImageDefault(mContext,matchesInfoList.get(getGroupRealPosition(groupPosition)).getChampion_img_url(),
							viewHolder.id_matches_hero_img);
					// A new listener replaces the one from the row's previous binding on every
					// bind. Without this, a recycled row would open the old player.
					viewHolder.id_matches_player_name.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The intent is built on every tap but only started when the player's
							// Qquin is usable. Otherwise the tap does nothing.
							Intent i = new Intent(mContext, PlayerMeActivityLOL.class);
							if (!ValidationUtil.isEmpty(
									matchesInfoList.get(getGroupRealPosition(groupPosition)).getQquin())&&
									!matchesInfoList.get(getGroupRealPosition(groupPosition)).getQquin().equals("0")) {
								i.putExtra("areaID", marea_id);
								i.putExtra("UID", matchesInfoList.get(getGroupRealPosition(groupPosition)).getQquin());
								// NEW_TASK lets startActivity work even when mContext is not an
								// Activity.
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(i);
							}
						}
					});

					// Opens ConfigedActivity with the player's hero detail parameters as the
					// "json" extra. The tap is ignored when those parameters are empty.
					viewHolder.id_matches_hero_img.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if(!ValidationUtil.isEmpty(matchesInfoList.get(getGroupRealPosition(groupPosition)).getHero_detail_params())) {
								Intent intent_hero = new Intent(mContext, ConfigedActivity.class);
								intent_hero.putExtra("json", matchesInfoList.get(getGroupRealPosition(groupPosition)).getHero_detail_params());
								mContext.startActivity(intent_hero);
							}
						}
					});

					// These two views are hidden on every bind, and hero_level is never written by
					// this adapter.
					viewHolder.id_matches_hero_mvp.setVisibility(View.GONE);
					viewHolder.id_matches_hero_mvp_pinfen.setVisibility(View.GONE);

					// Up to six item icons are filled in list order, and items past the sixth are
					// not shown. When there are fewer than six, the remaining slots keep the
					// item_empty image set during the reset above. item_empty also serves as the
					// placeholder while each image loads.
					if(matchesInfoList.get(getGroupRealPosition(groupPosition)).getItemList()!=null) {
						if(matchesInfoList.get(getGroupRealPosition(groupPosition)).getItemList().size()>0) {
							ImageUtils.displayImageFade(mContext,
									matchesInfoList.get(getGroupRealPosition(groupPosition)).getItemList().get(0).getImage_url(),
									viewHolder.id_matches_item1_img,R.drawable.item_empty);
						}
						if(matchesInfoList.get(getGroupRealPosition(groupPosition)).getItemList().size()>1) {
							ImageUtils.displayImageFade(mContext,
									matchesInfoList.get(getGroupRealPosition(groupPosition)).getItemList().get(1).getImage_url(),
									viewHolder.id_matches_item2_img,R.drawable.item_empty);
						}
						if(matchesInfoList.get(getGroupRealPosition(groupPosition)).getItemList().size()>2) {
							ImageUtils.displayImageFade(mContext,
									matchesInfoList.get(getGroupRealPosition(groupPosition)).getItemList().get(2).getImage_url(),
									viewHolder.id_matches_item3_img,R.drawable.item_empty);
						}
						if(matchesInfoList.get(getGroupRealPosition(groupPosition)).getItemList().size()>3) {
							ImageUtils.displayImageFade(mContext,
									matchesInfoList.get(getGroupRealPosition(groupPosition)).getItemList().get(3).getImage_url(),
									viewHolder.id_matches_item4_img,R.drawable.item_empty);
						}
						if(matchesInfoList.get(getGroupRealPosition(groupPosition)).getItemList().size()>4) {
							ImageUtils.displayImageFade(mContext,
									matchesInfoList.get(getGroupRealPosition(groupPosition)).getItemList().get(4).getImage_url(),
									viewHolder.id_matches_item5_img,R.drawable.item_empty);
						}
						if(matchesInfoList.get(getGroupRealPosition(groupPosition)).getItemList().size()>5) {
							ImageUtils.displayImageFade(mContext,
									matchesInfoList.get(getGroupRealPosition(groupPosition)).getItemList().get(5).getImage_url(),
									viewHolder.id_matches_item6_img,R.drawable.item_empty);
						}
					}

					// All five tag icons are hidden first. Only the first five tags of this
					// player, in order, are then given a drawable and made visible, so a shorter
					// list leaves the rest hidden.
					viewHolder.id_matches_tag1_img.setVisibility(View.GONE);
					viewHolder.id_matches_tag2_img.setVisibility(View.GONE);
					viewHolder.id_matches_tag3_img.setVisibility(View.GONE);
					viewHolder.id_matches_tag4_img.setVisibility(View.GONE);
					viewHolder.id_matches_tag5_img.setVisibility(View.GONE);

					if(matchesInfoList.get(getGroupRealPosition(groupPosition)).getTagObjList()!=null) {
						if(matchesInfoList.get(getGroupRealPosition(groupPosition)).getTagObjList().size()>0) {
							// Each tag's icon name is resolved to a drawable by getResId. An
							// unknown name falls back to tag_attack rather than showing nothing.
							viewHolder.id_matches_tag1_img.setImageDrawable(
									getResId(matchesInfoList.get(getGroupRealPosition(groupPosition)).getTagObjList().get(0).getIcon()));
							viewHolder.id_matches_tag1_img.setVisibility(View.VISIBLE);
						}
						if(matchesInfoList.get(getGroupRealPosition(groupPosition)).getTagObjList().size()>1) {
							viewHolder.id_matches_tag2_img.setImageDrawable(
									getResId(matchesInfoList.get(getGroupRealPosition(groupPosition)).getTagObjList().get(1).getIcon()));
							viewHolder.id_matches_tag2_img.setVisibility(View.VISIBLE);
						}
						if(matchesInfoList.get(getGroupRealPosition(groupPosition)).getTagObjList().size()>2) {
							viewHolder.id_matches_tag3_img.setImageDrawable(
									getResId(matchesInfoList.get(getGroupRealPosition(groupPosition)).getTagObjList().get(2).getIcon()));
							viewHolder.id_matches_tag3_img.setVisibility(View.VISIBLE);
						}
						if(matchesInfoList.get(getGroupRealPosition(groupPosition)).getTagObjList().size()>3) {
							viewHolder.id_matches_tag4_img.setImageDrawable(
									getResId(matchesInfoList.get(getGroupRealPosition(groupPosition)).getTagObjList().get(3).getIcon()));
							viewHolder.id_matches_tag4_img.setVisibility(View.VISIBLE);
						}
						if(matchesInfoList.get(getGroupRealPosition(groupPosition)).getTagObjList().size()>4) {
							viewHolder.id_matches_tag5_img.setImageDrawable(
									getResId(matchesInfoList.get(getGroupRealPosition(groupPosition)).getTagObjList().get(4).getIcon()));
							viewHolder.id_matches_tag5_img.setVisibility(View.VISIBLE);
						}
					}
				}
				else{
					// Mirror of the blue branch, reading the red list with the red name colour.
					// Any change to one branch should be matched in the other.
					viewHolder.id_matches_player_name.setText(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getName());
					viewHolder.id_matches_player_name.setTextColor(mContext.getResources().getColor(R.color.lolRedColor));
					if(!ValidationUtil.isEmpty(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getQquin())&&
							!matchesInfoList2.get(getGroupRealPosition(groupPosition)).getQquin().equals("0")) {
						// 添加下划线
						viewHolder.id_matches_player_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
						// 抗锯齿
						viewHolder.id_matches_player_name.getPaint().setAntiAlias(true);
					}
					viewHolder.id_matches_kda_detail.setText(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getK()+"/" +
							matchesInfoList2.get(getGroupRealPosition(groupPosition)).getD()+"/" +
							matchesInfoList2.get(getGroupRealPosition(groupPosition)).getA());
					viewHolder.id_matches_damage.setText(mContext.getString(R.string.damage_colon)+" "
							+AppUtils.formatPercent(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getTotal_damage_dealt_percent()));

					viewHolder.id_bubing.setText(mContext.getString(R.string.last_hits)+": "+
							matchesInfoList2.get(getGroupRealPosition(groupPosition)).getMinions_killed());
					if(!ValidationUtil.isEmpty(
							matchesInfoList2.get(getGroupRealPosition(groupPosition)).getIs_mvp())){
						if(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getIs_mvp().equals("true")) {
							viewHolder.id_matches_player_mvp.setVisibility(View.VISIBLE);
						}
						else {
							viewHolder.id_matches_player_mvp.setVisibility(View.GONE);
						}
					}
					else {
						viewHolder.id_matches_player_mvp.setVisibility(View.GONE);
					}
					ImageUtils.displayImageDefault(mContext,matchesInfoList2.get(getGroupRealPosition(groupPosition)).getChampion_img_url(),
							viewHolder.id_matches_hero_img);
					// Same rule as the blue listener: it opens the player screen only for a
					// non-empty Qquin other than "0", and passes marea_id as "areaID".
					viewHolder.id_matches_player_name.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent i = new Intent(mContext, PlayerMeActivityLOL.class);
							if (!ValidationUtil.isEmpty(
									matchesInfoList2.get(getGroupRealPosition(groupPosition)).getQquin())&&
									!matchesInfoList2.get(getGroupRealPosition(groupPosition)).getQquin().equals("0")) {
								i.putExtra("areaID", marea_id);
								i.putExtra("UID", matchesInfoList2.get(getGroupRealPosition(groupPosition)).getQquin());
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(i);
							}
						}
					});

					viewHolder.id_matches_hero_img.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if(!ValidationUtil.isEmpty(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getHero_detail_params())) {
								Intent intent_hero = new Intent(mContext, ConfigedActivity.class);
								intent_hero.putExtra("json", matchesInfoList2.get(getGroupRealPosition(groupPosition)).getHero_detail_params());
								mContext.startActivity(intent_hero);
							}
						}
					});

					viewHolder.id_matches_hero_mvp.setVisibility(View.GONE);
					viewHolder.id_matches_hero_mvp_pinfen.setVisibility(View.GONE);

					if(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getItemList()!=null) {
						if(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getItemList().size()>0) {
							ImageUtils.displayImageFade(mContext,
									matchesInfoList2.get(getGroupRealPosition(groupPosition)).getItemList().get(0).getImage_url(),
									viewHolder.id_matches_item1_img,R.drawable.item_empty);
						}
						if(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getItemList().size()>1) {
							ImageUtils.displayImageFade(mContext,
									matchesInfoList2.get(getGroupRealPosition(groupPosition)).getItemList().get(1).getImage_url(),
									viewHolder.id_matches_item2_img,R.drawable.item_empty);
						}
						if(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getItemList().size()>2) {
							ImageUtils.displayImageFade(mContext,
									matchesInfoList2.get(getGroupRealPosition(groupPosition)).getItemList().get(2).getImage_url(),
									viewHolder.id_matches_item3_img,R.drawable.item_empty);
						}
						if(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getItemList().size()>3) {
							ImageUtils.displayImageFade(mContext,
									matchesInfoList2.get(getGroupRealPosition(groupPosition)).getItemList().get(3).getImage_url(),
									viewHolder.id_matches_item4_img,R.drawable.item_empty);
						}
						if(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getItemList().size()>4) {
							ImageUtils.displayImageFade(mContext,
									matchesInfoList2.get(getGroupRealPosition(groupPosition)).getItemList().get(4).getImage_url(),
									viewHolder.id_matches_item5_img,R.drawable.item_empty);
						}
						if(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getItemList().size()>5) {
							ImageUtils.displayImageFade(mContext,
									matchesInfoList2.get(getGroupRealPosition(groupPosition)).getItemList().get(5).getImage_url(),
									viewHolder.id_matches_item6_img,R.drawable.item_empty);
						}
					}

					viewHolder.id_matches_tag1_img.setVisibility(View.GONE);
					viewHolder.id_matches_tag2_img.setVisibility(View.GONE);
					viewHolder.id_matches_tag3_img.setVisibility(View.GONE);
					viewHolder.id_matches_tag4_img.setVisibility(View.GONE);
					viewHolder.id_matches_tag5_img.setVisibility(View.GONE);

					if(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getTagObjList()!=null) {
						if(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getTagObjList().size()>0) {
							viewHolder.id_matches_tag1_img.setImageDrawable(
									getResId(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getTagObjList().get(0).getIcon()));
							viewHolder.id_matches_tag1_img.setVisibility(View.VISIBLE);
						}
						if(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getTagObjList().size()>1) {
							viewHolder.id_matches_tag2_img.setImageDrawable(
									getResId(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getTagObjList().get(1).getIcon()));
							viewHolder.id_matches_tag2_img.setVisibility(View.VISIBLE);
						}
						if(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getTagObjList().size()>2) {
							viewHolder.id_matches_tag3_img.setImageDrawable(
									getResId(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getTagObjList().get(2).getIcon()));
							viewHolder.id_matches_tag3_img.setVisibility(View.VISIBLE);
						}
						if(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getTagObjList().size()>3) {
							viewHolder.id_matches_tag4_img.setImageDrawable(
									getResId(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getTagObjList().get(3).getIcon()));
							viewHolder.id_matches_tag4_img.setVisibility(View.VISIBLE);
						}
						if(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getTagObjList().size()>4) {
							viewHolder.id_matches_tag5_img.setImageDrawable(
									getResId(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getTagObjList().get(4).getIcon()));
							viewHolder.id_matches_tag5_img.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			break;
		default:
			;
		}

		// Returned for every type. If getGroupType ever returned a value outside the four cases,
		// an unbound, uninflated convertView would come back.
		return convertView;
	}

	/**
	 * Holds the match header's five text views between binds, for TYPE_1 rows.
	 */
	private class ViewHolder_top {
		private TextView tv_match_finish_time,tv_match_duration,tv_match_skill_desc,tv_game_mode_desc,tv_match_skill_title;
	}

	/**
	 * Holds the blue header's views, for TYPE_2 rows. tv_match_mmr exists only in this layout.
	 */
	private class ViewHolder_radiant {
		private TextView tv_match_radiant, tv_match_radiant_sumgold,tv_match_radiant_sumxp,tv_match_radiant_sumkill,
			tv_match_mmr;
	}

	/**
	 * Holds the red header's views, for TYPE_3 rows. It has no tips line, unlike the blue header.
	 */
	private class ViewHolder_dire {
		private TextView tv_match_dire,tv_match_dire_sumgold,tv_match_dire_sumxp,tv_match_dire_sumkill;
	}

	/**
	 * Holds the views of one player summary row, for TYPE_4 rows: six item slots and five tag
	 * slots, matching the limits used when binding.
	 */
	private class ViewHolder {
		public TextView id_matches_player_name,id_matches_hero_level,id_matches_hero_mvp,id_matches_hero_mvp_pinfen,
								id_matches_kda_detail,id_matches_damage,id_bubing;
		public ImageView id_matches_hero_img,id_matches_player_mvp,id_matches_item1_img,id_matches_item2_img,
														id_matches_item3_img,id_matches_item4_img,id_matches_item5_img,id_matches_item6_img,
														id_matches_tag1_img,id_matches_tag2_img,id_matches_tag3_img,id_matches_tag4_img,id_matches_tag5_img;
	}

	/**
	 * Binds the single detail row under a player group. Headers report zero children, so the list
	 * never calls this for them. All children share one layout and one holder class, so any
	 * recycled view can be reused here.
	 */
	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder_child holder;
		if(convertView == null){
			// Inflated with a null root, using the inflater field. That field is the constructor's
			// or the one last set in getGroupView.
			convertView = mInflater.inflate(R.layout.table_row_matchinfo_child_lol, null);
			holder = new ViewHolder_child();

			holder.tv_fight_rate = (TextView) convertView.findViewById(R.id.tv_fight_rate);
			holder.tv_gold = (TextView) convertView.findViewById(R.id.tv_gold);
			holder.tv_ward_placed = (TextView) convertView.findViewById(R.id.tv_ward_placed);
			holder.tv_largest_killing_spree = (TextView) convertView.findViewById(R.id.tv_largest_killing_spree);
			holder.tv_turrets_killed = (TextView) convertView.findViewById(R.id.tv_turrets_killed);
			holder.tv_total_damage_taken = (TextView) convertView.findViewById(R.id.tv_total_damage_taken);
			holder.tv_magic_damage = (TextView) convertView.findViewById(R.id.tv_magic_damage);
			holder.tv_physical_damage = (TextView) convertView.findViewById(R.id.tv_physical_damage);

			holder.id_summon_spell1 = (ImageView) convertView.findViewById(R.id.id_summon_spell1);
			holder.id_summon_spell2 = (ImageView) convertView.findViewById(R.id.id_summon_spell2);
			holder.id_ward_item = (ImageView) convertView.findViewById(R.id.id_ward_item);
			holder.id_hero_damage = (BarProgressLOL) convertView.findViewById(R.id.id_hero_damage);

			holder.progressBarTwo = (ProgressWheel)convertView.findViewById(R.id.progressBarTwo);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder_child)convertView.getTag();
		}
		// Nothing is bound before refreshList. A recycled row would then show its old values, but
		// no groups exist at that point.
		if(matchesInfoList!= null&&matchesInfoList2!=null)
		{
			// isRadiant and getGroupRealPosition choose the team list and index exactly as
			// getGroupView does, so the child always matches its group.
			// Labels are shown without values and icons are cleared first, so a recycled row
			// never keeps another player's stats.
			holder.tv_fight_rate.setText(mContext.getString(R.string.attend_rate_colon)+" ");
			holder.tv_gold.setText(mContext.getString(R.string.gold_colon)+" ");
			holder.tv_ward_placed.setText(mContext.getString(R.string.ward_placed_colon)+" ");
			holder.tv_largest_killing_spree.setText(mContext.getString(R.string.max_kill_streak_colon)+" ");
			holder.tv_turrets_killed.setText(mContext.getString(R.string.towers_colon)+" ");
			holder.tv_total_damage_taken.setText(mContext.getString(R.string.damage_taken_colon)+" ");
			holder.tv_magic_damage.setText(mContext.getString(R.string.magic_damage_colon)+" ");
			holder.tv_physical_damage.setText(mContext.getString(R.string.physical_damage_colon)+" ");
			// Spell and ward icons are cleared because their loads below are skipped when the
			// object is null. Without this, a recycled row would keep another player's icons.
			holder.id_summon_spell1.setImageDrawable(null);
			holder.id_summon_spell2.setImageDrawable(null);
			holder.id_ward_item.setImageDrawable(null);
			if(isRadiant(groupPosition)) {
				// Each text field is written only when its value is non-empty; an empty value
				// keeps the bare label set above.
				if(!ValidationUtil.isEmpty(matchesInfoList.get(getGroupRealPosition(groupPosition)).getFight_rate())) {
					holder.tv_fight_rate.setText(mContext.getString(R.string.attend_rate_colon)+" "
							+AppUtils.formatPercent(matchesInfoList.get(getGroupRealPosition(groupPosition)).getFight_rate()));
				}
				if(!ValidationUtil.isEmpty(matchesInfoList.get(getGroupRealPosition(groupPosition)).getGold_earned())) {
					holder.tv_gold.setText(mContext.getString(R.string.gold_colon)+" "+
							matchesInfoList.get(getGroupRealPosition(groupPosition)).getGold_earned());
				}
				if(!ValidationUtil.isEmpty(matchesInfoList.get(getGroupRealPosition(groupPosition)).getWard_placed())) {
					holder.tv_ward_placed.setText(mContext.getString(R.string.ward_placed_colon)+" "+
							matchesInfoList.get(getGroupRealPosition(groupPosition)).getWard_placed());
				}
				if(!ValidationUtil.isEmpty(matchesInfoList.get(getGroupRealPosition(groupPosition)).getLargest_killing_spree())) {
					holder.tv_largest_killing_spree.setText(mContext.getString(R.string.max_kill_streak_colon)+" "+
							matchesInfoList.get(getGroupRealPosition(groupPosition)).getLargest_killing_spree());
				}
				if(!ValidationUtil.isEmpty(matchesInfoList.get(getGroupRealPosition(groupPosition)).getTurrets_killed())) {
					holder.tv_turrets_killed.setText(mContext.getString(R.string.towers_colon)+" "+
							matchesInfoList.get(getGroupRealPosition(groupPosition)).getTurrets_killed());
				}
				if(!ValidationUtil.isEmpty(matchesInfoList.get(getGroupRealPosition(groupPosition)).getTotal_damage_taken())) {
					holder.tv_total_damage_taken.setText(mContext.getString(R.string.damage_taken_colon)+" "+
							matchesInfoList.get(getGroupRealPosition(groupPosition)).getTotal_damage_taken());
				}
				if(!ValidationUtil.isEmpty(matchesInfoList.get(getGroupRealPosition(groupPosition)).getMagic_damage_dealt_to_champions())) {
					holder.tv_magic_damage.setText(mContext.getString(R.string.magic_damage_colon)+" "+
							matchesInfoList.get(getGroupRealPosition(groupPosition)).getMagic_damage_dealt_to_champions());
				}
				if(!ValidationUtil.isEmpty(matchesInfoList.get(getGroupRealPosition(groupPosition)).getPhysical_damage_dealt_to_champions())) {
					holder.tv_physical_damage.setText(mContext.getString(R.string.physical_damage_colon)+" "+
							matchesInfoList.get(getGroupRealPosition(groupPosition)).getPhysical_damage_dealt_to_champions());
				}

				// Each icon loads only when its description object exists, and the URL is read
				// from that object.
				if(matchesInfoList.get(getGroupRealPosition(groupPosition)).getSummon_spell1_desc()!=null) {
					ImageUtils.displayImageDefault(mContext,matchesInfoList.get(getGroupRealPosition(groupPosition)).getSummon_spell1_desc().getImage_url(),
							holder.id_summon_spell1);
				}
				if(matchesInfoList.get(getGroupRealPosition(groupPosition)).getSummon_spell2_desc()!=null) {
					ImageUtils.displayImageDefault(mContext, matchesInfoList.get(getGroupRealPosition(groupPosition)).getSummon_spell2_desc().getImage_url(),
							holder.id_summon_spell2);
				}

				if(matchesInfoList.get(getGroupRealPosition(groupPosition)).getWard_item()!=null) {
					ImageUtils.displayImageDefault(mContext, matchesInfoList.get(getGroupRealPosition(groupPosition)).getWard_item().getImage_url(),
							holder.id_ward_item);
				}

				// The bar's fill comes from AppUtils.parsePercent of the damage share, and its top
				// text shows the raw total damage to champions.
				holder.id_hero_damage.setProgress(
						AppUtils.parsePercent(matchesInfoList.get(getGroupRealPosition(groupPosition)).getTotal_damage_dealt_to_champions_percent()));
				holder.id_hero_damage.setTopText(mContext.getString(R.string.damage_dealt_colon)+" " +
						matchesInfoList.get(getGroupRealPosition(groupPosition)).getTotal_damage_dealt_to_champions());
				// True colours the damage bar for the blue team. The red branch passes false.
				holder.id_hero_damage.setIsBlue(true);

				// A null score shows "0". Otherwise AppUtils.formatScore formats it for the
				// wheel's centre text.
				if(matchesInfoList.get(getGroupRealPosition(groupPosition)).getGame_score()!=null) {
					holder.progressBarTwo.setText(
							AppUtils.formatScore(matchesInfoList.get(getGroupRealPosition(groupPosition)).getGame_score()));
				}
				else {
					holder.progressBarTwo.setText("0");
				}
				// A null percentage gives an empty wheel (0). Otherwise the text is parsed by
				// AppUtils.parsePercent.
				if(matchesInfoList.get(getGroupRealPosition(groupPosition)).getGame_score_percent()!=null) {
					holder.progressBarTwo.setPercentage(
							AppUtils.parsePercent(
									matchesInfoList.get(getGroupRealPosition(groupPosition)).getGame_score_percent()));
				}
				else {
					holder.progressBarTwo.setPercentage(0);
				}
			}
			else {
				if(!ValidationUtil.isEmpty(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getFight_rate())) {
					holder.tv_fight_rate.setText(mContext.getString(R.string.attend_rate_colon)+" "
							+AppUtils.formatPercent(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getFight_rate()));
				}
				if(!ValidationUtil.isEmpty(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getGold_earned())) {
					holder.tv_gold.setText(mContext.getString(R.string.gold_colon)+" "+matchesInfoList2.get(getGroupRealPosition(groupPosition)).getGold_earned());
				}
				if(!ValidationUtil.isEmpty(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getWard_placed())) {
					holder.tv_ward_placed.setText(mContext.getString(R.string.ward_placed_colon)+" "+
							matchesInfoList2.get(getGroupRealPosition(groupPosition)).getWard_placed());
				}
				if(!ValidationUtil.isEmpty(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getLargest_killing_spree())) {
					holder.tv_largest_killing_spree.setText(mContext.getString(R.string.max_kill_streak_colon)+" "+
							matchesInfoList2.get(getGroupRealPosition(groupPosition)).getLargest_killing_spree());
				}
				if(!ValidationUtil.isEmpty(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getTurrets_killed())) {
					holder.tv_turrets_killed.setText(mContext.getString(R.string.towers_colon)+" "+
							matchesInfoList2.get(getGroupRealPosition(groupPosition)).getTurrets_killed());
				}
				if(!ValidationUtil.isEmpty(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getTotal_damage_taken())) {
					holder.tv_total_damage_taken.setText(mContext.getString(R.string.damage_taken_colon)+" "+
							matchesInfoList2.get(getGroupRealPosition(groupPosition)).getTotal_damage_taken());
				}
				if(!ValidationUtil.isEmpty(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getMagic_damage_dealt_to_champions())) {
					holder.tv_magic_damage.setText(mContext.getString(R.string.magic_damage_colon)+" "+
							matchesInfoList2.get(getGroupRealPosition(groupPosition)).getMagic_damage_dealt_to_champions());
				}
				if(!ValidationUtil.isEmpty(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getPhysical_damage_dealt_to_champions())) {
					holder.tv_physical_damage.setText(mContext.getString(R.string.physical_damage_colon)+" "+
							matchesInfoList2.get(getGroupRealPosition(groupPosition)).getPhysical_damage_dealt_to_champions());
				}
				if(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getSummon_spell1_desc()!=null) {
					ImageUtils.displayImageDefault(mContext,matchesInfoList2.get(getGroupRealPosition(groupPosition)).getSummon_spell1_desc().getImage_url(),
							holder.id_summon_spell1);
				}
				if(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getSummon_spell2_desc()!=null) {
					ImageUtils.displayImageDefault(mContext, matchesInfoList2.get(getGroupRealPosition(groupPosition)).getSummon_spell2_desc().getImage_url(),
							holder.id_summon_spell2);
				}

				if(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getWard_item()!=null) {
					ImageUtils.displayImageDefault(mContext, matchesInfoList2.get(getGroupRealPosition(groupPosition)).getWard_item().getImage_url(),
							holder.id_ward_item);
				}

				holder.id_hero_damage.setProgress(
						AppUtils.parsePercent(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getTotal_damage_dealt_to_champions_percent()));
				holder.id_hero_damage.setTopText(mContext.getString(R.string.damage_dealt_colon)+" " +
						matchesInfoList2.get(getGroupRealPosition(groupPosition)).getTotal_damage_dealt_to_champions());
				// The red branch repeats the blue one field by field against the second list, with
				// the bar set to the red style.
				holder.id_hero_damage.setIsBlue(false);
				if(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getGame_score()!=null) {
					holder.progressBarTwo.setText(
							AppUtils.formatScore(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getGame_score()));
				}
				else {
					holder.progressBarTwo.setText("0");
				}
				if(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getGame_score_percent()!=null) {
					holder.progressBarTwo.setPercentage(
							AppUtils.parsePercent(
									matchesInfoList2.get(getGroupRealPosition(groupPosition)).getGame_score_percent()));
				}
				else {
					holder.progressBarTwo.setPercentage(0);
				}
			}
		}

		return convertView;
	}
	/**
	 * Detail rows are display-only; taps only reach the name and hero image listeners in the group
	 * rows.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	/**
	 * Holds the detail row's stat texts, spell and ward icons, damage bar and score wheel so that
	 * recycled rows skip the lookups.
	 */
	private class ViewHolder_child {
		public TextView tv_fight_rate,tv_gold,tv_ward_placed,tv_largest_killing_spree,tv_turrets_killed,
								tv_total_damage_taken,tv_magic_damage,tv_physical_damage;
		public ImageView id_summon_spell1,id_summon_spell2,id_ward_item;
		public BarProgressLOL id_hero_damage;
		public ProgressWheel progressBarTwo;
	}

	/**
	 * Resolves a tag icon name to a drawable. The name is looked up at run time as a drawable in
	 * the app's own package, with "tag_" in front. For example, icon "kill" looks for the resource
	 * tag_kill.
	 */
	public Drawable getResId(String iconName)
	{		
		Resources res = mContext.getResources();
		// getIdentifier returns 0 when no such resource exists. That includes a name containing
		// characters a resource name cannot have.
		int recId = res.getIdentifier(mContext.getPackageName() + ":drawable/" + "tag_" + iconName, null, null);
		Drawable d;
		// A found id is always positive, so 0 selects the fallback branch.
		if (recId > 0)
		{
			d = res.getDrawable(recId);
		}
		else
		{
			// Any unmatched icon name shows the tag_attack drawable, so a tag slot made visible by
			// the caller always has an image.
			d = res.getDrawable(R.drawable.tag_attack);
		}
		return d;
	}
}
