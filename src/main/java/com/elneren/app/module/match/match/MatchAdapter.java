/*
 * Builds the match-detail list for a two-team match. The header shows match info, the ban/pick
 * rows and the first team's banner; each player gets a collapsed group row and an expanded child
 * row; a waist banner covers the second team; and a footer compares two chosen players with bar
 * rows and a radar chart. Callers push data through refreshHeader, refreshWaist and refreshGroup,
 * which only store it in fields. The set* overrides later read those fields when binding views.
 * The footer's leftSelection, rightSelection and currentSelection fields are shared by the
 * checkbox listener, the hero-list click listener, the data bars and the radar, so each redraw
 * reads the same selection state.
 */
package com.elneren.app.module.match.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.LeagueInfoObj;
import com.elneren.app.bean.MatchPlayerInfoObj;
import com.elneren.app.bean.MatchSumObj;
import com.elneren.app.bean.PlayerInfoObj;
import com.elneren.app.bean.Unit;
import com.elneren.app.bean.hero.BanPickHeroObj;
import com.elneren.app.bean.team.TeamInfoObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.herolist.SingleHeroInfoActivity;
import com.elneren.app.module.match.GridViewSkillPointAdapter;
import com.elneren.app.module.match.MatchShareCallback;
import com.elneren.app.module.me.PlayerMeActivity;
import com.elneren.app.module.view.ExpandableHeightGridView;
import com.elneren.app.module.view.Radar;
import com.elneren.app.module.view.ezcalendarview.utils.MathUtils;
import com.elneren.app.module.view.match.MatchViewAdapter;
import com.elneren.app.module.view.util.ViewUtils;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Rows are typed on MatchPlayerInfoObj, and the inherited mList1 and mList2 hold the first and
 * second team's players. Every layout hook inflates or binds a fixed layout.
 */
public class MatchAdapter extends MatchViewAdapter<MatchPlayerInfoObj> {

	private static final String TAG = "MatchAdapter";
	/**
	 * Receives the footer share-button clicks; it can be replaced at any time through
	 * setShareCallback.
	 */
	private MatchShareCallback shareCallback;

	/**
	 * Must be an Activity: the constructor casts it to reach the application, and the performance
	 * bar casts it to read the screen width.
	 */
	private Context mContext;

	/**
	 * True when the first team won; set by refreshGroup and read by the MVP icon, the MVP score
	 * badge and the win/lose banner text.
	 */
	private boolean radiantWin;

	/**
	 * Analytics tracker from the application; it receives one event each time a player is picked
	 * for comparison on either side.
	 */
	private Tracker mTracker;

	public MatchAdapter(Context context, MatchShareCallback shareCallback) {
		super();
		mContext = context;
		this.shareCallback = shareCallback;
		// A non-Activity context fails here with a ClassCastException before any view is bound.
		MyApplication application = (MyApplication) ((Activity) mContext).getApplication();
		mTracker = application.getDefaultTracker();
	}

	@Override
	public void initGroupView(ViewHolder viewHolder) {
		// Only logs; setGroupView looks up every view again on each bind instead of caching them
		// here.
		Log.d(TAG, "initGroupView: ");
	}

	@Override
	public void initChildView(ViewHolder viewHolder) {
		Log.d(TAG, "initChildView: ");
	}

	@Override
	public void setGroupView(ViewHolder viewHolder, final MatchPlayerInfoObj entity, boolean radiant, int position, boolean lastChild) {
		Log.d(TAG, "setGroupView: ");

		TextView id_matches_player_name = (TextView) viewHolder.getView(R.id.id_matches_player_name);
		TextView id_matches_hero_level = (TextView) viewHolder.getView(R.id.id_matches_hero_level);
		TextView id_matches_kda = (TextView) viewHolder.getView(R.id.id_matches_kda);
		TextView tv_fight_rate = (TextView) viewHolder.getView(R.id.id_canzhan);
		TextView id_matches_mvp = (TextView) viewHolder.getView(R.id.id_matches_hero_mvp);
		TextView id_matches_mvp_desc = (TextView) viewHolder.getView(R.id.id_matches_hero_mvp_pinfen);
		TextView id_matches_kda_detail = (TextView) viewHolder.getView(R.id.id_matches_kda_detail);
		TextView id_matches_damage = (TextView) viewHolder.getView(R.id.id_matches_damage);
		final TextView id_matches_player_verify_name=(TextView) viewHolder.getView(R.id.id_matches_player_verify_name);

		ImageView id_matches_hero_img = (ImageView) viewHolder.getView(R.id.id_matches_hero_img);
		ImageView id_matches_player_img = (ImageView) viewHolder.getView(R.id.id_matches_player_img);
		ImageView iv_mvp_icon = (ImageView) viewHolder.getView(R.id.id_matches_player_mvp);
		ImageView iv_item1 = (ImageView) viewHolder.getView(R.id.id_matches_item1_img);
		ImageView iv_item2 = (ImageView) viewHolder.getView(R.id.id_matches_item2_img);
		ImageView iv_item3 = (ImageView) viewHolder.getView(R.id.id_matches_item3_img);
		ImageView iv_item4 = (ImageView) viewHolder.getView(R.id.id_matches_item4_img);
		ImageView iv_item5 = (ImageView) viewHolder.getView(R.id.id_matches_item5_img);
		ImageView iv_item6 = (ImageView) viewHolder.getView(R.id.id_matches_item6_img);

		ImageView iv_is_vip = (ImageView) viewHolder.getView(R.id.iv_is_vip);
		ImageView iv_hero_bg = (ImageView) viewHolder.getView(R.id.iv_hero_bg);

		View divider = viewHolder.getView(R.id.divider);

		// The divider is hidden under a team's last row so the group does not end with a separator
		// line.
		if (lastChild) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}


		// A verified name, read from the verified_info JSON under the key verified_name, replaces
		// the persona name. The marker next to the name appears only when that name is non-empty;
		// both fallback branches hide it again for recycled rows.
		if (!ValidationUtil.isEmpty(entity.getAccount_info().getVerified_info())) {
			String verified_name = AppUtils.getJsonString(entity.getAccount_info().getVerified_info(), "verified_name");
			if (!ValidationUtil.isEmpty(verified_name)) {
				id_matches_player_name.setText(verified_name);
				id_matches_player_verify_name.setVisibility(View.VISIBLE);
				// The marker is a glyph from the loaded icon font, tinted with the Blue colour
				// resource.
				id_matches_player_verify_name.setTypeface(ImageAssets.loadIconFont(mContext));
				id_matches_player_verify_name.setText("\uf058");
				id_matches_player_verify_name.setTextColor(mContext.getResources().getColor(R.color.Blue));
			} else {
				id_matches_player_name.setText(entity.getAccount_info().getPersonaname());
				id_matches_player_verify_name.setVisibility(View.GONE);
			}
		} else {
			id_matches_player_name.setText(entity.getAccount_info().getPersonaname());
			id_matches_player_verify_name.setVisibility(View.GONE);
		}



		// The name colour is radiantColor for players of both teams.
		id_matches_player_name.setTextColor(mContext.getResources().getColor(R.color.radiantColor));

		// Only set when a fight rate is present. Otherwise the text is cleared.
		if (!ValidationUtil.isEmpty(entity.getFight_rate())) {
			// The label resource, a space and the formatted percentage are joined into one string;
			// an empty fight rate clears any text left by a recycled row.
			tv_fight_rate.setText(mContext.getString(R.string.attend_rate_colon) + " " + AppUtils.formatPercent(entity.getFight_rate()));
		} else {
			tv_fight_rate.setText("");
		}


		id_matches_hero_level.setText(entity.getLevel());
		id_matches_kda.setText(mContext.getString(R.string.kda_short) + ": " + AppUtils.formatKda(entity.getKda()));
		// Raw values are joined with slashes, so kills 7, deaths 2 and assists 11 show as
		// "7/2/11".
		id_matches_kda_detail.setText(entity.getKills() + "/" + entity.getDeaths() + "/" + entity.getAssists());
		id_matches_damage.setText(mContext.getResources().getString(R.string.damage_colon) + " " + AppUtils.formatPercent(entity.getDamage_rate()));

		// The MVP icon shows only when is_mvp equals "true" exactly and the row's team won. For
		// example, a second-team row in a second-team win has radiantWin false and radiant false,
		// so the icon shows; the same row in a first-team win hides it.
		if (!ValidationUtil.isEmpty(entity.getIs_mvp())) {
			if (entity.getIs_mvp().equals("true")) {
				if ((radiantWin && radiant) || (!radiantWin && !radiant)) {
					iv_mvp_icon.setVisibility(View.VISIBLE);
				} else {
					iv_mvp_icon.setVisibility(View.GONE);
				}

			} else {
				iv_mvp_icon.setVisibility(View.GONE);
			}
		} else {
			iv_mvp_icon.setVisibility(View.GONE);
		}

		Bitmap bitmap_hero = ImageAssets.loadHeroVertImage(mContext, entity.getHero_info().getImg_name());
		id_matches_hero_img.setImageBitmap(bitmap_hero);


		//显示人物头像
		ImageUtils.displayImage(mContext, entity.getAccount_info().getAvatar_url(), id_matches_player_img);



		//人物头像添加点击显示信息框
		id_matches_player_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The profile opens only when the anonymous flag is exactly the string "false".
				// The account id is passed under the extra key "steamid", and
				// FLAG_ACTIVITY_NEW_TASK is added to the launch.
				if(entity.getAccount_info().getAnonymous().equals("false")) {
					Intent intent;
					intent = new Intent(mContext, PlayerMeActivity.class);
					intent.putExtra("steamid", entity.getAccount_id());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}


			}
		});

		// Without level info, the badge and hero background are hidden and the stat colours are reset.
		if (entity.getAccount_info().getLevel_info() != null){
			// The level badge is drawn from level_info with a third argument of 0; the VIP styling
			// below is chosen from the same level_info.
			AppUtils.setLevelBadge(iv_is_vip, entity.getAccount_info().getLevel_info(), 0);

			// The VIP and SVIP branches apply identical styling, and VIP is tested first. A faded
			// hero background at 30% alpha is loaded from a remote image path built from the hero
			// id, and the four stat texts switch to text_color7.
			if(isVIP(entity.getAccount_info())){
				iv_hero_bg.setVisibility(View.VISIBLE);
				iv_hero_bg.setAlpha(0.3f);
				String heroBg = String.format(Locale.getDefault(),
						"http://cdn.matchstats.example/app/dota2/match/hero/hero_%s.png",
						entity.getHero_info().getHero_id());
				ImageUtils.displayImageDefault(mContext, heroBg, iv_hero_bg);
				tv_fight_rate.setTextColor(mContext.getResources().getColor(R.color.text_color7));
				id_matches_damage.setTextColor(mContext.getResources().getColor(R.color.text_color7));
				id_matches_kda.setTextColor(mContext.getResources().getColor(R.color.text_color7));
				id_matches_kda_detail.setTextColor(mContext.getResources().getColor(R.color.text_color7));
			}else if (isSVIP(entity.getAccount_info())){
				iv_hero_bg.setVisibility(View.VISIBLE);
				iv_hero_bg.setAlpha(0.3f);
				String heroBg = String.format(Locale.getDefault(),
						"http://cdn.matchstats.example/app/dota2/match/hero/hero_%s.png",
						entity.getHero_info().getHero_id());
				ImageUtils.displayImageDefault(mContext, heroBg, iv_hero_bg);
				tv_fight_rate.setTextColor(mContext.getResources().getColor(R.color.text_color7));
				id_matches_damage.setTextColor(mContext.getResources().getColor(R.color.text_color7));
				id_matches_kda.setTextColor(mContext.getResources().getColor(R.color.text_color7));
				id_matches_kda_detail.setTextColor(mContext.getResources().getColor(R.color.text_color7));
			}else{
				// Neither flag is set, so the background is hidden and the secondary text colour
				// is restored, undoing VIP styling a recycled row may still carry.
				iv_hero_bg.setVisibility(View.GONE);
				tv_fight_rate.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
				id_matches_damage.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
				id_matches_kda.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
				id_matches_kda_detail.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
			}
		} else {
			iv_is_vip.setVisibility(View.GONE);
			iv_hero_bg.setVisibility(View.GONE);
			tv_fight_rate.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
			id_matches_damage.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
			id_matches_kda.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
			id_matches_kda_detail.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
		}


		// Tapping the hero portrait opens the hero info screen with the hero's display name and
		// image name as extras.
		id_matches_hero_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent heroIntent = new Intent(mContext, SingleHeroInfoActivity.class);
				heroIntent.putExtra("hero_name", entity.getHero_info().getHero_name());//传入英雄名
				heroIntent.putExtra("img_name", entity.getHero_info().getImg_name());//传入英雄图片名
				mContext.startActivity(heroIntent);
			}
		});

		// The MVP value and its description label are shown or hidden together, only when the
		// value is non-empty.
		if (!ValidationUtil.isEmpty(entity.getMvp_value())) {
			id_matches_mvp.setText(entity.getMvp_value());
			id_matches_mvp.setVisibility(View.VISIBLE);
			id_matches_mvp_desc.setVisibility(View.VISIBLE);
		} else {
			id_matches_mvp.setVisibility(View.GONE);
			id_matches_mvp_desc.setVisibility(View.GONE);
		}
		// items2, when non-null, is read at fixed indexes 0 to 5, so it must hold at least six
		// entries or get throws. Otherwise the items list is right-aligned: n items fill the last
		// n slots and the leading slots become INVISIBLE, keeping the row width. For example, two
		// items put items[0] in slot 5 and items[1] in slot 6.
		if (entity.getItems2() != null) {
			iv_item1.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems2().get(0)));
			iv_item2.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems2().get(1)));
			iv_item3.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems2().get(2)));
			iv_item4.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems2().get(3)));
			iv_item5.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems2().get(4)));
			iv_item6.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems2().get(5)));
			iv_item1.setVisibility(View.VISIBLE);
			iv_item2.setVisibility(View.VISIBLE);
			iv_item3.setVisibility(View.VISIBLE);
			iv_item4.setVisibility(View.VISIBLE);
			iv_item5.setVisibility(View.VISIBLE);
			iv_item6.setVisibility(View.VISIBLE);
		} else if (entity.getItems().size() > 0){
			switch (entity.getItems().size()){
				case 1:
					iv_item6.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems().get(0)));
					iv_item1.setVisibility(View.INVISIBLE);
					iv_item2.setVisibility(View.INVISIBLE);
					iv_item3.setVisibility(View.INVISIBLE);
					iv_item4.setVisibility(View.INVISIBLE);
					iv_item5.setVisibility(View.INVISIBLE);
					iv_item6.setVisibility(View.VISIBLE);
					break;
				case 2:
					iv_item5.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems().get(0)));
					iv_item6.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems().get(1)));
					iv_item1.setVisibility(View.INVISIBLE);
					iv_item2.setVisibility(View.INVISIBLE);
					iv_item3.setVisibility(View.INVISIBLE);
					iv_item4.setVisibility(View.INVISIBLE);
					iv_item5.setVisibility(View.VISIBLE);
					iv_item6.setVisibility(View.VISIBLE);
					break;
				case 3:
					iv_item4.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems().get(0)));
					iv_item5.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems().get(1)));
					iv_item6.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems().get(2)));
					iv_item1.setVisibility(View.INVISIBLE);
					iv_item2.setVisibility(View.INVISIBLE);
					iv_item3.setVisibility(View.INVISIBLE);
					iv_item4.setVisibility(View.VISIBLE);
					iv_item5.setVisibility(View.VISIBLE);
					iv_item6.setVisibility(View.VISIBLE);
					break;
				case 4:
					iv_item3.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems().get(0)));
					iv_item4.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems().get(1)));
					iv_item5.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems().get(2)));
					iv_item6.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems().get(3)));
					iv_item1.setVisibility(View.INVISIBLE);
					iv_item2.setVisibility(View.INVISIBLE);
					iv_item3.setVisibility(View.VISIBLE);
					iv_item4.setVisibility(View.VISIBLE);
					iv_item5.setVisibility(View.VISIBLE);
					iv_item6.setVisibility(View.VISIBLE);
					break;
				case 5:
					iv_item2.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems().get(0)));
					iv_item3.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems().get(1)));
					iv_item4.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems().get(2)));
					iv_item5.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems().get(3)));
					iv_item6.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems().get(4)));
					iv_item1.setVisibility(View.INVISIBLE);
					iv_item2.setVisibility(View.VISIBLE);
					iv_item3.setVisibility(View.VISIBLE);
					iv_item4.setVisibility(View.VISIBLE);
					iv_item5.setVisibility(View.VISIBLE);
					iv_item6.setVisibility(View.VISIBLE);
					break;
				case 6:
					iv_item1.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems().get(0)));
					iv_item2.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems().get(1)));
					iv_item3.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems().get(2)));
					iv_item4.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems().get(3)));
					iv_item5.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems().get(4)));
					iv_item6.setImageBitmap(ImageAssets.loadItemImage(mContext, entity.getItems().get(5)));
					iv_item1.setVisibility(View.VISIBLE);
					iv_item2.setVisibility(View.VISIBLE);
					iv_item3.setVisibility(View.VISIBLE);
					iv_item4.setVisibility(View.VISIBLE);
					iv_item5.setVisibility(View.VISIBLE);
					iv_item6.setVisibility(View.VISIBLE);
					break;
			}
		} else {
			// With no items at all, every slot becomes INVISIBLE rather than GONE, so the row
			// keeps its layout.
			iv_item1.setVisibility(View.INVISIBLE);
			iv_item2.setVisibility(View.INVISIBLE);
			iv_item3.setVisibility(View.INVISIBLE);
			iv_item4.setVisibility(View.INVISIBLE);
			iv_item5.setVisibility(View.INVISIBLE);
			iv_item6.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * True only when the player and its level_info are non-null and is_svip equals the string "1";
	 * any other value, including null, gives false.
	 */
	private boolean isSVIP(PlayerInfoObj player_info) {
		return !(player_info == null || player_info.getLevel_info() == null)
				&& "1".equals(player_info.getLevel_info().getIs_svip());
	}

	/**
	 * Same null guards as isSVIP, but reads is_vip; the caller checks this first, so a player
	 * flagged both ways takes the VIP branch.
	 */
	private boolean isVIP(PlayerInfoObj player_info) {
		return !(player_info == null || player_info.getLevel_info() == null)
				&& "1".equals(player_info.getLevel_info().getIs_vip());
	}

	@Override
	public void setChildView(ViewHolder viewHolder, final MatchPlayerInfoObj entity, boolean radiant, int position) {
		Log.d(TAG, "setChildView: ");

		TextView tv_fight_rate = (TextView) viewHolder.getView(R.id.tv_fight_rate);
		TextView tv_hero_healing = (TextView) viewHolder.getView(R.id.tv_hero_healing);
		TextView tv_tower_damage = (TextView) viewHolder.getView(R.id.tv_tower_damage);
		TextView tv_denies_hits = (TextView) viewHolder.getView(R.id.tv_hit);
		TextView tv_xp_per_min = (TextView) viewHolder.getView(R.id.tv_xp_per_min);
		TextView tv_gold_per_min = (TextView) viewHolder.getView(R.id.tv_gold_per_min);
		ExpandableHeightGridView gv_match_skill = (ExpandableHeightGridView) viewHolder.getView(R.id.gv_skill_point);
		ViewGroup vg_performance = (ViewGroup) viewHolder.getView(R.id.vg_performance);
		ImageView iv_hero_img = (ImageView) viewHolder.getView(R.id.iv_hero_img_small);
		TextView tv_performance_bg = (TextView) viewHolder.getView(R.id.tv_performance_bg);
		TextView tv_performance_bar = (TextView) viewHolder.getView(R.id.tv_performance_bar);
		ImageView iv_performance_indicator = (ImageView) viewHolder.getView(R.id.iv_performance_indicator);
		TextView tv_performance_desc = (TextView) viewHolder.getView(R.id.tv_performance_desc);
		TextView tv_bear_spirit_backpack = viewHolder.tv(R.id.tv_bear_spirit_backpack);

		//熊灵物品和背包
		LinearLayout ll_bear_items = (LinearLayout) viewHolder.getView(R.id.ll_bear_items);
		LinearLayout ll_backpack = (LinearLayout) viewHolder.getView(R.id.ll_backpack);

		TextView tv_deny2Desc = viewHolder.tv(R.id.tv_deny2);
		TextView tv_hits2Desc = viewHolder.tv(R.id.tv_hit2);
		TextView tv_hero_damage = viewHolder.tv(R.id.tv_fight_rate2);
		View vg_hero_damage = viewHolder.getView(R.id.ll_fight_rate);

		View vg_detail = viewHolder.getView(R.id.vg_detail);
		View vg_mvp_score = viewHolder.getView(R.id.vg_mvp_score);
		ImageView iv_mvp_score_bg = viewHolder.iv(R.id.iv_mvp_score_bg);
		TextView tv_mvp_score = viewHolder.tv(R.id.tv_mvp_score);
		TextView tv_mvp_score_desc = (TextView)viewHolder.getView(R.id.tv_mvp_score_desc);

		if (entity != null) {
			// These defaults are overwritten right away, because both branches of the unit check
			// set all four views.
			tv_deny2Desc.setVisibility(View.GONE);
			tv_hits2Desc.setVisibility(View.GONE);
			tv_hero_damage.setVisibility(View.GONE);
			vg_hero_damage.setVisibility(View.VISIBLE);

			//单位（如熊灵）物品
			Unit unit = entity.getUnit();
			// Without a unit, the unit item row is hidden, last hits and denies get separate
			// labels, and hero damage moves to its compact text. With a unit, the unit row appears
			// and the hero-damage group takes the place of those labels.
			if (unit == null) {
				ll_bear_items.setVisibility(View.GONE);
				tv_bear_spirit_backpack.setVisibility(View.GONE);
				tv_deny2Desc.setVisibility(View.VISIBLE);
				tv_hits2Desc.setVisibility(View.VISIBLE);
				tv_hero_damage.setVisibility(View.VISIBLE);
				vg_hero_damage.setVisibility(View.GONE);
			} else {
				ll_bear_items.setVisibility(View.VISIBLE);
				tv_bear_spirit_backpack.setVisibility(View.VISIBLE);
				tv_deny2Desc.setVisibility(View.GONE);
				tv_hits2Desc.setVisibility(View.GONE);
				tv_hero_damage.setVisibility(View.GONE);
				vg_hero_damage.setVisibility(View.VISIBLE);
				// The unit image name "spirit_bear" gets a localized label. Any other non-null
				// name is shown raw with a trailing colon, and a null name clears the label.
				if ("spirit_bear".equals(unit.getImg_name())) {
					tv_bear_spirit_backpack.setText(R.string.bear_spirit_item);
				} else {
					if (unit.getImg_name() == null) {
						tv_bear_spirit_backpack.setText(null);
					} else {
						tv_bear_spirit_backpack.setText(unit.getImg_name() + ":");
					}
				}
				// Every child of the unit row is cast to ImageView. Slot i shows unit item i, and
				// slots past the end of the item list, or all slots when the list is null, are set
				// INVISIBLE. For example, three items leave the slots from index 3 on invisible.
				for (int i = 0; i < ll_bear_items.getChildCount(); i++) {
					ImageView imageView = (ImageView) ll_bear_items.getChildAt(i);
					if (unit.getItems() == null || unit.getItems().size() <= i) {
						imageView.setVisibility(View.INVISIBLE);
						continue;
					} else {
						imageView.setVisibility(View.VISIBLE);
					}
					imageView.setImageBitmap(ImageAssets.loadItemImage(mContext, unit.getItems().get(i)));
				}
			}

			//背包
			List<String> backpack = entity.getBackpack();
			// Unlike unit slots, backpack slots past the end of the list stay visible and show the
			// item image named "default".
			for (int i = 0; i < ll_backpack.getChildCount(); i++) {
				ImageView imageView = (ImageView) ll_backpack.getChildAt(i);
				if (backpack == null || backpack.size() <= i) {
					imageView.setImageBitmap(ImageAssets.loadItemImage(mContext, "default"));
				} else {
					imageView.setImageBitmap(ImageAssets.loadItemImage(mContext, backpack.get(i)));
				}
			}
			// The skill grid's adapter is cached in the grid's tag, so a recycled view creates it
			// only once. The grid is set to expanded before the adapter is attached.
			GridViewSkillPointAdapter adapter = (GridViewSkillPointAdapter) gv_match_skill.getTag();
			if (adapter == null) {
				adapter = new GridViewSkillPointAdapter(mContext);
				gv_match_skill.setExpanded(true);
				gv_match_skill.setAdapter(adapter);
				gv_match_skill.setTag(adapter);
			}
			// Both damage views get the same text because only one of them is visible, depending
			// on the unit branch. The check is on fight_rate, while the value shown is
			// hero_damage.
			if (!ValidationUtil.isEmpty(entity.getFight_rate())) {
				String hero_damage = mContext.getString(R.string.hero_damage_colon) + " " + entity.getHero_damage();
				tv_fight_rate.setText(hero_damage);
				tv_hero_damage.setText(hero_damage);
			} else {
				tv_fight_rate.setText("");
				tv_hero_damage.setText("");
			}
			if (!ValidationUtil.isEmpty(entity.getTower_damage())) {
				tv_tower_damage.setText(mContext.getString(R.string.building_damage_colon) + " " + entity.getTower_damage());
			} else {
				tv_tower_damage.setText("");
			}
			if (!ValidationUtil.isEmpty(entity.getHero_healing())) {
				tv_hero_healing.setText(mContext.getString(R.string.hero_healing_colon) + " " + entity.getHero_healing());
			} else {
				tv_hero_healing.setText("");
			}
			// Both last hits and denies must be non-empty. The combined text goes to one view, and
			// the two separate labels are each widened to the larger measured text width so they
			// line up. For example, widths of 120 and 90 pixels make both labels 120 pixels wide.
			if (!ValidationUtil.isEmpty(entity.getLast_hits()) && !ValidationUtil.isEmpty(entity.getDenies())) {
				tv_denies_hits.setText(mContext.getString(R.string.last_hits) + ": " + entity.getLast_hits() + "  "
						+ mContext.getString(R.string.denies) + ": " + entity.getDenies());
				String hits = mContext.getString(R.string.last_hits) + ": " + entity.getLast_hits();
				String denies = mContext.getString(R.string.denies) + ": " + entity.getDenies();
				Logger.debug("text:::::t", hits + "\n" + denies);
				float hitsWidth = ViewUtils.getTextWidth(tv_hits2Desc.getPaint(), hits);
				float deniesWidth = ViewUtils.getTextWidth(tv_deny2Desc.getPaint(), denies);
				Logger.debug("text:::::w", hitsWidth + "\n" + deniesWidth);
				int max = (int) Math.max(hitsWidth, deniesWidth);
				Logger.debug("text:::::max", max + "");
				tv_hits2Desc.getLayoutParams().width = max;
				tv_deny2Desc.getLayoutParams().width = max;
				tv_hits2Desc.setText(hits);
				tv_deny2Desc.setText(denies);
			}
			// The delta is appended in parentheses: a positive delta gets an explicit "+" and
			// radiantColor, a negative one keeps its own minus sign and gets direColor, and zero
			// uses radiantColor. The span covers the value and the delta; the prefix is inserted
			// afterwards at index 0. With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at the span's
			// start falls outside the span, so the label stays uncoloured.
			if (!ValidationUtil.isEmpty(entity.getXp_per_min())) {
				String txt = entity.getXp_per_min();
				SpannableStringBuilder builder = new SpannableStringBuilder(txt);
				float xpm_delta = AppUtils.parseFloatSafe(entity.getXpm_delta());
				if (xpm_delta > 0) {
					builder.append(" ").append("(+").append(AppUtils.formatFloat(xpm_delta)).append(")");
					builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.radiantColor)), 0, builder
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (xpm_delta < 0) {
					builder.append(" ").append("(").append(AppUtils.formatFloat(xpm_delta)).append(")");
					builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.direColor)), 0, builder
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					builder.append(" ").append("(").append(AppUtils.formatFloat(xpm_delta)).append(")");
					builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.radiantColor)), 0, builder
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				builder.insert(0, mContext.getString(R.string.xpm_colon) + " ");
				tv_xp_per_min.setText(builder);
			}
			// GPM follows the same sign, colour and prefix rules as the XPM line above, using the
			// gpm delta.
			if (!ValidationUtil.isEmpty(entity.getGold_per_min())) {
				SpannableStringBuilder builder = new SpannableStringBuilder(entity.getGold_per_min());
				float gpm_delta = AppUtils.parseFloatSafe(entity.getGpm_delta());
				if (gpm_delta > 0) {
					builder.append(" ").append("(+").append(AppUtils.formatFloat(gpm_delta)).append(")");
					builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.radiantColor)), 0, builder
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (gpm_delta < 0) {
					builder.append(" ").append("(").append(AppUtils.formatFloat(gpm_delta)).append(")");
					builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.direColor)), 0, builder
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					builder.append(" ").append("(").append(AppUtils.formatFloat(gpm_delta)).append(")");
					builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.radiantColor)), 0, builder
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				builder.insert(0, mContext.getString(R.string.gpm_colon) + " ");
				tv_gold_per_min.setText(builder);
			}
			//性能分析
			if (AppUtils.parseFloatSafe(entity.getPerformance()) > 0) {
				vg_performance.setVisibility(View.VISIBLE);
				String urlHeroImage = String.format(Locale.getDefault(), "http://cdn.matchstats.example/app/dota2/smallicon/%s_icon.png",
						entity.getHero_info().getImg_name());
				ImageUtils.displayImageDefault(mContext, urlHeroImage, iv_hero_img);
				// A performance of 50 fills the half width exactly (percent 1.0), and values above
				// 50 extend past it. The fallback of 1 cannot be reached, because the enclosing
				// check already requires a value above zero.
				float percent = AppUtils.parseFloatSafe(entity.getPerformance()) > 0 ? AppUtils.parseFloatSafe(entity.getPerformance()) / 50.0f : 1;
				// The full width is the screen width minus 16dp, and the half width is half of
				// that. Example: a 1080px screen with 16dp equal to 48px gives 1032 and 516, so a
				// performance of 25 gives percent 0.5 and a width of (int)(258 + 0.5) = 258.
				int sumWidth2 = (AppUtils.getScreenWidth((Activity) mContext) - AppUtils.dpToPx(mContext, 16)) / 2;
				int sumWidth = AppUtils.getScreenWidth((Activity) mContext) - AppUtils.dpToPx(mContext, 16);
				int width = (int) (percent * sumWidth2 + 0.5f);
				// The hero icon is centred on the bar's end, and the indicator's right edge sits
				// at the bar's end. Both translations are clamped to [0, full width − view width]
				// so neither leaves the row; the bar width itself is not clamped.
				iv_hero_img.setTranslationX(MathUtils.constrain(width - ViewUtils.getViewWidth(iv_hero_img) / 2f, 0, sumWidth -
						ViewUtils.getViewWidth(iv_hero_img)));
				iv_performance_indicator.setTranslationX(MathUtils.constrain(width - ViewUtils.getViewWidth(iv_performance_indicator),
						0, sumWidth - ViewUtils.getViewWidth(iv_performance_indicator)));
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_performance_bar.getLayoutParams();
				// The bar is shortened by the indicator's width, so the bar and the triangle
				// indicator together end at the computed width.
				params.width = width - ViewUtils.getViewWidth(iv_performance_indicator);
				tv_performance_bar.setLayoutParams(params);
				tv_performance_bg.setBackgroundDrawable(ViewUtils.getRoundedRectDrawable(AppUtils.dpToPx(mContext, 5), mContext.getResources()
						.getColor(R.color.actionbarColor), mContext.getResources()
						.getColor(R.color.actionbarColor)));
				tv_performance_bar.setBackgroundDrawable(ViewUtils.getRoundedRectDrawable(new
						float[]{AppUtils.dpToPx(mContext, 5), AppUtils.dpToPx(mContext, 5), 0, 0, 0, 0, AppUtils.dpToPx(mContext, 5), AppUtils.dpToPx(mContext, 5)},
						mContext.getResources().getColor(R.color.radiantColor), mContext.getResources().getColor(R.color.radiantColor)));
				iv_performance_indicator.setBackgroundDrawable(ViewUtils.getRightTriangleDrawable(AppUtils.dpToPx(mContext, 8), AppUtils
						.dpToPx(mContext, 8), 0, mContext.getResources().getColor(R.color.radiantColor)));
				tv_performance_desc.setText(entity.getPerform_desc());
			} else {
				vg_performance.setVisibility(View.GONE);
			}
			//技能点
			adapter.refreshList(entity.getSkill_seq_ex());
			gv_match_skill.requestFocus();
			// When an MVP score exists, the detail block's right padding drops to 0 so it meets
			// the score badge. Without a score, the right padding is set equal to the left
			// padding.
			if (!ValidationUtil.isEmpty(entity.getMvp_score())) {
				vg_mvp_score.setVisibility(View.VISIBLE);
				vg_detail.setPadding(vg_detail.getPaddingLeft(), vg_detail.getPaddingTop(), 0, vg_detail.getPaddingBottom());
				tv_mvp_score.setText(AppUtils.formatMvpScore(entity.getMvp_score()));
				// is_mvp is compared case-insensitively here. The badge takes the winning team's
				// colour and shows its description only when the MVP belongs to the winning side;
				// every other case uses the hero_selected tint with no description.
				if ("true".equalsIgnoreCase(entity.getIs_mvp())) {
					if (radiant && radiantWin) {
						iv_mvp_score_bg.setColorFilter(mContext.getResources().getColor(R.color.radiantColor));
						tv_mvp_score_desc.setVisibility(View.VISIBLE);
					} else if (!radiant && !radiantWin) {
						iv_mvp_score_bg.setColorFilter(mContext.getResources().getColor(R.color.direColor));
						tv_mvp_score_desc.setVisibility(View.VISIBLE);
					} else {
						iv_mvp_score_bg.setColorFilter(mContext.getResources().getColor(R.color.hero_selected));
						tv_mvp_score_desc.setVisibility(View.GONE);
					}
				} else {
					iv_mvp_score_bg.setColorFilter(mContext.getResources().getColor(R.color.hero_selected));
					tv_mvp_score_desc.setVisibility(View.GONE);
				}
			} else {
				vg_mvp_score.setVisibility(View.GONE);
				vg_detail.setPadding(vg_detail.getPaddingLeft(), vg_detail.getPaddingTop(), vg_detail.getPaddingLeft(), vg_detail.getPaddingBottom());
			}
		}

	}

	@Override
	public int getChindLayout() {
		return R.layout.table_row_matchinfo_child;
	}

	@Override
	public int getGroupLayout() {
		return R.layout.table_row_matchinfo_group;
	}

	/**
	 * Header and banner values are stored by refreshHeader and drawn only when setHeaderView runs.
	 */
	private String mfinish_time;
	private String mduration_time;
	private String mskill;
	private String mgame_mode;
	private String average_mmr;
	/**
	 * Map keys read in this class are radiant_banList, dire_banList, radiant_pickList and
	 * dire_pickList (lists of BanPickHeroObj), radiant_team_entity and dire_team_entity
	 * (TeamInfoObj), and leagueEntity (LeagueInfoObj). Each is cast without checking.
	 */
	private HashMap<String, Object> mBanPickMap;
	private MatchSumObj mRadiantSum;

	@Override
	public void setHeaderView(ViewHolder viewHolder) {
		refreshMatchInfoHeader(viewHolder, mfinish_time, mduration_time, mskill, mgame_mode);
		refreshBpList(viewHolder, mBanPickMap);
		refreshRadiantBanner(viewHolder, mRadiantSum, average_mmr, mBanPickMap, radiantWin);
	}

	private void refreshMatchInfoHeader(ViewHolder viewHolder, String finish_time, String duration_time, String skill, String game_mode) {
		TextView tv_date = (TextView) viewHolder.getView(R.id.tv_match_finish_time);
		TextView tv_duration = (TextView) viewHolder.getView(R.id.tv_match_duration);
		TextView tv_skill_desc = (TextView) viewHolder.getView(R.id.tv_match_skill_desc);
		TextView tv_game_mode_desc = (TextView) viewHolder.getView(R.id.tv_game_mode_desc);
		tv_date.setText(finish_time);
		tv_duration.setText(duration_time);
		tv_skill_desc.setText(skill);
		tv_game_mode_desc.setText(game_mode);
	}


	/**
	 * The stub is captured in initHeaderView. A ViewStub can be inflated only once, so bpView
	 * keeps the inflated result and inflateBpChart records that inflation happened.
	 */
	private ViewStub vs_bgChart;
	private View bpView;
	private boolean inflateBpChart = false;

	private void refreshBpList(ViewHolder viewHolder, HashMap<String, Object> mBanPickMap) {
		// The chart counts as empty when the map is null or all four ban and pick lists are empty.
		boolean isEmpty = true;
		if (mBanPickMap != null) {
			List<BanPickHeroObj> radiant_banList = (List<BanPickHeroObj>) mBanPickMap.get("radiant_banList");
			List<BanPickHeroObj> dire_banList = (List<BanPickHeroObj>) mBanPickMap.get("dire_banList");
			List<BanPickHeroObj> radiant_pickList = (List<BanPickHeroObj>) mBanPickMap.get("radiant_pickList");
			List<BanPickHeroObj> dire_pickList = (List<BanPickHeroObj>) mBanPickMap.get("dire_pickList");
			isEmpty = ValidationUtil.isListEmpty(radiant_banList) &&
					ValidationUtil.isListEmpty(dire_banList) &&
					ValidationUtil.isListEmpty(radiant_pickList) &&
					ValidationUtil.isListEmpty(dire_pickList);
		}
		if (!isEmpty) {
			// The first non-empty bind inflates the stub and shows it; an empty bind after that
			// hides the inflated view.
			if (!inflateBpChart) {
				bpView = vs_bgChart.inflate();
				inflateBpChart = true;
				bpView.setVisibility(View.VISIBLE);
			}
		} else {
			if (inflateBpChart) {
				bpView.setVisibility(View.GONE);
			}
		}
		// When the chart is not empty, every one of the four lists is read with size(), so all
		// four must be non-null even if only one holds heroes.
		if (!isEmpty) {
			TextView tv_banName = (TextView) viewHolder.getView(R.id.band).findViewById(R.id.tv_band_title);
			TextView describe = (TextView) viewHolder.getView(R.id.band).findViewById(R.id.tv_describe);
			TextView tv_teamName_left = (TextView) viewHolder.getView(R.id.tv_teamName_left);
			TextView tv_teamName_right = (TextView) viewHolder.getView(R.id.tv_teamName_right);

			ImageView iv_teamFlag_left = (ImageView) viewHolder.getView(R.id.iv_teamFlag_left);
			ImageView iv_teamFlag_right = (ImageView) viewHolder.getView(R.id.iv_teamFlag_right);

			LinearLayout ll_banList1 = (LinearLayout) viewHolder.getView(R.id.ll_banList);
			LinearLayout ll_pickList1 = (LinearLayout) viewHolder.getView(R.id.ll_pickList);
			List<BanPickHeroObj> radiant_banList1 = (List<BanPickHeroObj>) mBanPickMap.get("radiant_banList");
			List<BanPickHeroObj> dire_banList1 = (List<BanPickHeroObj>) mBanPickMap.get("dire_banList");
			List<BanPickHeroObj> radiant_pickList1 = (List<BanPickHeroObj>) mBanPickMap.get("radiant_pickList");
			List<BanPickHeroObj> dire_pickList1 = (List<BanPickHeroObj>) mBanPickMap.get("dire_pickList");
			TeamInfoObj teamInfoObj1 = (TeamInfoObj) mBanPickMap.get("radiant_team_entity");
			TeamInfoObj teamInfoObj2 = (TeamInfoObj) mBanPickMap.get("dire_team_entity");
			setTeamLog(teamInfoObj1, mContext, iv_teamFlag_left);
			tv_teamName_left.setText(teamInfoObj1 == null ? null : teamInfoObj1.getTag());
			setTeamLog(teamInfoObj2, mContext, iv_teamFlag_right);
			tv_teamName_right.setText(teamInfoObj2 == null ? null : teamInfoObj2.getTag());

			tv_banName.setText(mContext.getString(R.string.ban_and_pick));
			LeagueInfoObj leagueEntity = (LeagueInfoObj) mBanPickMap.get("leagueEntity");
			if (leagueEntity != null && !TextUtils.isEmpty(leagueEntity.getName())) {
				describe.setVisibility(View.VISIBLE);
				describe.setText(leagueEntity.getName());
			} else {
				describe.setVisibility(View.GONE);
			}
			// Pass 0 draws the bans row with saturation 0 (greyscale); pass 1 draws the picks row
			// at full colour, using the same layout steps.
			for (int i = 0; i < 2; i++) {
				List<BanPickHeroObj> team_direList = null;
				List<BanPickHeroObj> team_radiantList = null;
				LinearLayout ll_row = null;

				ColorMatrix cm = new ColorMatrix();
				if (i == 0) {
					cm.setSaturation(0);
					team_direList = dire_banList1;
					team_radiantList = radiant_banList1;
					ll_row = ll_banList1;
				} else {
					cm.setSaturation(1);
					team_direList = dire_pickList1;
					team_radiantList = radiant_pickList1;
					ll_row = ll_pickList1;
				}
				ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cm);
				LayoutInflater inflater = LayoutInflater.from(mContext);
				// The row is rebuilt from scratch: maxHeroNums weighted slots for the first team,
				// a 1dp divider, then maxHeroNums slots for the second team. Each slot has a 5dp
				// right margin except the last in its run. For example, 5 bans against 4 gives 5 +
				// 1 + 5 = 11 children.
				int maxHeroNums = Math.max(team_radiantList.size(), team_direList.size());
				int margin = AppUtils.dpToPx(mContext, 5);
				ll_row.removeAllViews();
				for (int j = 0; j < maxHeroNums; j++) {
					View view = inflater.inflate(R.layout.ban_pick_hero_item, ll_row, false);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
					if (j == maxHeroNums - 1) {
						params.setMargins(0, 0, 0, 0);
					} else {
						params.setMargins(0, 0, margin, 0);
					}
					view.setLayoutParams(params);
					ll_row.addView(view);
				}
				View view = new View(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(mContext, 1), LinearLayout.LayoutParams.MATCH_PARENT);
				params.setMargins(margin, 0, margin, AppUtils.dpToPx(mContext, 2));
				view.setLayoutParams(params);
				view.setBackgroundResource(R.color.actionbarColor);
				ll_row.addView(view);
				for (int j = 0; j < maxHeroNums; j++) {
					View pick = inflater.inflate(R.layout.ban_pick_hero_item, ll_row, false);
					LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
					if (j == maxHeroNums - 1) {
						params1.setMargins(0, 0, 0, 0);
					} else {
						params1.setMargins(0, 0, margin, 0);
					}
					pick.setLayoutParams(params1);
					ll_row.addView(pick);
				}
				// First-team heroes fill from the left: child j shows hero j. The order label
				// shows the stored order plus one, so order 0 shows as "1".
				for (int j = 0; j < team_radiantList.size(); j++) {
					View childView = ll_row.getChildAt(j);
					ImageView iv_hero_icon = (ImageView) childView.findViewById(R.id.iv_hero_icon);
					TextView tv_order = (TextView) childView.findViewById(R.id.tv_order);
					if (tv_order != null) {
						tv_order.setVisibility(View.GONE);
					}
					BanPickHeroObj obj = team_radiantList.get(j);
					iv_hero_icon.setImageBitmap(ImageAssets.loadHeroHpHoverImage(mContext, obj.getImg_name()));
					iv_hero_icon.setColorFilter(colorFilter);
					tv_order.setText(AppUtils.parseIntSafe(obj.getOrder()) + 1 + "");
					tv_order.setVisibility(View.VISIBLE);
				}
				// Second-team heroes are right-aligned: hero j goes to child (childCount − (size −
				// j)). With 11 children and 4 heroes, j=3 lands on child 10 and j=0 on child 7,
				// leaving child 6 empty beside the divider.
				for (int j = team_direList.size() - 1; j >= 0; j--) {
					View childView = ll_row.getChildAt(ll_row.getChildCount() - (team_direList.size() - j));
					ImageView iv_hero_icon = (ImageView) childView.findViewById(R.id.iv_hero_icon);
					TextView tv_order = (TextView) childView.findViewById(R.id.tv_order);
					if (tv_order != null) {
						tv_order.setVisibility(View.GONE);
					}
					BanPickHeroObj obj = team_direList.get(j);
					iv_hero_icon.setImageBitmap(ImageAssets.loadHeroHpHoverImage(mContext, obj.getImg_name()));
					iv_hero_icon.setColorFilter(colorFilter);
					tv_order.setText(AppUtils.parseIntSafe(obj.getOrder()) + 1 + "");
					tv_order.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	/**
	 * Fills the first team's banner: win or lose text from radiantWin, a triangle tag, team
	 * totals, the average MMR and the team logo.
	 */
	private void refreshRadiantBanner(ViewHolder viewHolder, MatchSumObj mRadiantSum, String average_mmr,
	                                  HashMap<String, Object>
			                                  banPickMap, boolean radiantWin) {
		TextView tv_match_radiant = (TextView) viewHolder.getView(R.id.tv_match_radiant);
		TextView tv_match_radiant_sumgold = (TextView) viewHolder.getView(R.id.tv_match_radiant_sumgold);
		TextView tv_match_radiant_sumxp = (TextView) viewHolder.getView(R.id.tv_match_radiant_sumxp);
		TextView tv_match_radiant_sumkill = (TextView) viewHolder.getView(R.id.tv_match_radiant_sumkill);
		TextView tv_match_mmr = (TextView) viewHolder.getView(R.id.tv_match_mmr);

		ImageView iv_flag = (ImageView) viewHolder.getView(R.id.iv_flag);
		ImageView iv_radiant_tag = (ImageView) viewHolder.getView(R.id.iv_radiant_tag);
		if (radiantWin) {
			tv_match_radiant.setText(mContext.getString(R.string.win));
		} else {
			tv_match_radiant.setText(mContext.getString(R.string.lose));
		}
		// The team tag is a 40 by 35dp right-triangle drawable in radiantColor.
		iv_radiant_tag.setBackgroundDrawable(ViewUtils.getRightTriangleDrawable(AppUtils.dpToPx(mContext, 40), AppUtils.dpToPx(mContext, 35),
				0, mContext.getResources().getColor(R.color.radiantColor)));
		// Totals are written only when a sum object exists; otherwise the views keep whatever text
		// they already had.
		if (mRadiantSum != null) {
			tv_match_radiant_sumgold.setText(mContext.getString(R.string.gpm) + " " + mRadiantSum.getSum_gpm());
			tv_match_radiant_sumxp.setText(mContext.getString(R.string.xpm) + " " + mRadiantSum.getSum_xpm());
			tv_match_radiant_sumkill.setText(mContext.getString(R.string.killed) + " " + mRadiantSum.getSum_k());
		}
		// A missing MMR makes the view INVISIBLE rather than GONE, so the banner layout does not
		// shift.
		if (!ValidationUtil.isEmpty(average_mmr)) {
			tv_match_mmr.setText(mContext.getString(R.string.mmr_of_match) + average_mmr);
			tv_match_mmr.setVisibility(View.VISIBLE);
		} else {
			tv_match_mmr.setText("");
			tv_match_mmr.setVisibility(View.INVISIBLE);
		}
		// The flag is hidden first, because setTeamLog only ever makes it visible when the team
		// has a logo.
		iv_flag.setVisibility(View.GONE);
		if (banPickMap != null) {
			TeamInfoObj team_info_radiant = (TeamInfoObj) banPickMap.get("radiant_team_entity");
			setTeamLog(team_info_radiant, mContext, iv_flag);
		}

	}

	/**
	 * Shows and loads the logo only when the team is non-null and its logo string is non-empty. It
	 * never hides the view, so callers hide it beforehand.
	 */
	private void setTeamLog(TeamInfoObj team, Context context, ImageView iv) {
		if (team != null && !TextUtils.isEmpty(team.getLogo())) {
			if (iv.getVisibility() != View.VISIBLE) {
				iv.setVisibility(View.VISIBLE);
			}
			ImageUtils.displayImageDefault(context, team.getLogo(), iv);
		}
	}

	/**
	 * The second team's totals, stored by refreshWaist and read by setWaistView.
	 */
	private MatchSumObj mDireSum;

	@Override
	public void setWaistView(ViewHolder viewHolder) {
		TextView tv_match_dire = (TextView) viewHolder.getView(R.id.tv_match_dire);
		TextView tv_match_dire_sumgold = (TextView) viewHolder.getView(R.id.tv_match_dire_sumgold);
		TextView tv_match_dire_sumxp = (TextView) viewHolder.getView(R.id.tv_match_dire_sumxp);
		TextView tv_match_dire_sumkill = (TextView) viewHolder.getView(R.id.tv_match_dire_sumkill);
		ImageView iv_flag = (ImageView) viewHolder.getView(R.id.iv_flag);

		ImageView iv_dire_tag = (ImageView) viewHolder.getView(R.id.iv_dire_tag);
		if (radiantWin) {
			tv_match_dire.setText(mContext.getString(R.string.lose));
		} else {
			tv_match_dire.setText(mContext.getString(R.string.win));
		}
		iv_dire_tag.setBackgroundDrawable(ViewUtils.getRightTriangleDrawable(AppUtils.dpToPx(mContext, 40), AppUtils.dpToPx(mContext, 35),
				0, mContext.getResources().getColor(R.color.direColor)));

		if (mDireSum != null) {
			tv_match_dire_sumgold.setText(mContext.getString(R.string.gpm) + " " + mDireSum.getSum_gpm());
			tv_match_dire_sumxp.setText(mContext.getString(R.string.xpm) + " " + mDireSum.getSum_xpm());
			tv_match_dire_sumkill.setText(mContext.getString(R.string.killed) + " " + mDireSum.getSum_k());
		}
		iv_flag.setVisibility(View.GONE);
		if (mBanPickMap != null) {
			TeamInfoObj team_info_dire = (TeamInfoObj) mBanPickMap.get("dire_team_entity");
			setTeamLog(team_info_dire, mContext, iv_flag);
		}

	}

	@Override
	public void setFooterView(ViewHolder viewHolder) {
		Radar chart_radar = (Radar) viewHolder.getView(R.id.chart_radar);
		setDefaultInfo(viewHolder, mList1, mList2); //显示默认信息
		refreshHeroList(viewHolder, mList1, mList2);
		refreshDataList(viewHolder);
		setRadar(chart_radar, mList1, mList2);
	}

	/**
	 * Null until a footer bind defaults them to the first player of each team. They persist across
	 * later binds and change only through the hero-list click listener.
	 */
	private MatchPlayerInfoObj leftSelection;
	private MatchPlayerInfoObj rightSelection;

	private void setRadar(Radar chart_radar, List<MatchPlayerInfoObj> mList1, List<MatchPlayerInfoObj> mList2) {
		// The axis labels come from the radar_list string array before the values are pushed.
		chart_radar.setmDescList(mContext.getResources().getStringArray(R.array.radar_list));

		refreshRadar(chart_radar, mList1, mList2);
	}

	/**
	 * Picks each team's first player when nothing is selected yet, then draws each side's portrait
	 * and name; a side with no player gets a cleared image and empty name. The comparison bars are
	 * redrawn after each side.
	 */
	private void setDefaultInfo(ViewHolder viewHolder, List<MatchPlayerInfoObj> mList1, List<MatchPlayerInfoObj> mList2) {
		ImageView iv_leftHero = (ImageView) viewHolder.getView(R.id.iv_leftHero);
		ImageView iv_rightHero = (ImageView) viewHolder.getView(R.id.iv_rightHero);
		TextView tv_leftName = (TextView) viewHolder.getView(R.id.tv_leftName);
		TextView tv_rightName = (TextView) viewHolder.getView(R.id.tv_rightName);

		if (leftSelection == null && mList1 != null && mList1.size() != 0) {
			leftSelection = mList1.get(0);
		}
		if (rightSelection == null && mList2 != null && mList2.size() != 0) {
			rightSelection = mList2.get(0);
		}
		for (int i = 0; i < 2; i++) {
			MatchPlayerInfoObj selection;
			TextView textView;
			ImageView imageView;
			if (i == 0) {
				selection = leftSelection;
				imageView = iv_leftHero;
				textView = tv_leftName;
			} else {
				selection = rightSelection;
				imageView = iv_rightHero;
				textView = tv_rightName;
			}
			if (selection != null) {
				imageView.setImageBitmap(ImageAssets.loadHeroVertImage(mContext, selection.getHero_info().getImg_name()));
				setPersonName(selection, textView);
			} else {
				imageView.setImageResource(0);
				textView.setText("");
			}
			refreshDataList(viewHolder);
		}
	}

	@Override
	public void initHeaderView(ViewHolder viewHolder) {
		TextView tv_date = (TextView) viewHolder.getView(R.id.tv_match_finish_time);
		TextView tv_duration = (TextView) viewHolder.getView(R.id.tv_match_duration);
		TextView tv_gameDesc = (TextView) viewHolder.getView(R.id.tv_match_skill_desc);
		TextView tv_game_mode_desc = (TextView) viewHolder.getView(R.id.tv_game_mode_desc);
		vs_bgChart = (ViewStub) viewHolder.getView(R.id.vs_bpchart);

		TextView tv_match_radiant = (TextView) viewHolder.getView(R.id.tv_match_radiant);
		TextView tv_match_radiant_sumgold = (TextView) viewHolder.getView(R.id.tv_match_radiant_sumgold);
		TextView tv_match_radiant_sumxp = (TextView) viewHolder.getView(R.id.tv_match_radiant_sumxp);
		TextView tv_match_radiant_sumkill = (TextView) viewHolder.getView(R.id.tv_match_radiant_sumkill);
		TextView tv_match_mmr = (TextView) viewHolder.getView(R.id.tv_match_mmr);

		ImageView iv_flag = (ImageView) viewHolder.getView(R.id.iv_flag);
		ImageView iv_radiant_tag = (ImageView) viewHolder.getView(R.id.iv_radiant_tag);
	}


	@Override
	public void initWaistView(ViewHolder viewHolder) {
		TextView tv_match_dire = (TextView) viewHolder.getView(R.id.tv_match_dire);
		TextView tv_match_dire_sumgold = (TextView) viewHolder.getView(R.id.tv_match_dire_sumgold);
		TextView tv_match_dire_sumxp = (TextView) viewHolder.getView(R.id.tv_match_dire_sumxp);
		TextView tv_match_dire_sumkill = (TextView) viewHolder.getView(R.id.tv_match_dire_sumkill);
		ImageView iv_flag = (ImageView) viewHolder.getView(R.id.iv_flag);

		ImageView iv_dire_tag = (ImageView) viewHolder.getView(R.id.iv_dire_tag);
	}

	@Override
	public void initFooterView(final ViewHolder viewHolder) {
		ImageView iv_leftHero = (ImageView) viewHolder.getView(R.id.iv_leftHero);
		ImageView iv_rightHero = (ImageView) viewHolder.getView(R.id.iv_rightHero);
		TextView tv_leftName = (TextView) viewHolder.getView(R.id.tv_leftName);
		TextView tv_rightName = (TextView) viewHolder.getView(R.id.tv_rightName);
		RadioGroup rg_hero_select = (RadioGroup) viewHolder.getView(R.id.rg_hero_filter);
		final CheckBox rb_left = (CheckBox) viewHolder.getView(R.id.rb_hero_left);
		final CheckBox rb_right = (CheckBox) viewHolder.getView(R.id.rb_hero_right);
		final LinearLayout ll_heroList = (LinearLayout) viewHolder.getView(R.id.ll_hero_list);
		final LinearLayout ll_heroList_left = (LinearLayout) viewHolder.getView(R.id.ll_heroList_left);
		final LinearLayout ll_heroList_right = (LinearLayout) viewHolder.getView(R.id.ll_heroList_right);
		LinearLayout ll_data_list = (LinearLayout) viewHolder.getView(R.id.ll_data_list);

		Radar chart_radar = (Radar) viewHolder.getView(R.id.chart_radar);

		View rl_hero_left = viewHolder.getView(R.id.rl_hero_left);
		View rl_hero_right = viewHolder.getView(R.id.rl_hero_right);

		View leftLineView = viewHolder.getView(R.id.view_line_left);
		View rightLineView = viewHolder.getView(R.id.view_line_right);

		TextView tv_title = (TextView) viewHolder.getView(R.id.band).findViewById(R.id.tv_band_title);
		tv_title.setText(mContext.getString(R.string.data_compare));

		// currentSelection first takes the toggled box's id. If the box is checked while the other
		// is also checked, the picker folds and unfolds to switch sides. If it is checked alone,
		// the picker is rebuilt and unfolds. If both are unchecked, the selection resets and the
		// picker folds. If it is unchecked while the other stays checked, the selection moves to
		// the other box.
		OnCheckedChangeListener checkedChangeListener = new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				currentSelection = buttonView.getId();

				CheckBox opposite = rb_left;
				if (buttonView.getId() == R.id.rb_hero_left) {
					opposite = rb_right;
				}
				Logger.debug("checkBoxdd", "1");
				if (isChecked && opposite.isChecked()) {
					Logger.debug("checkBoxdd", "2");
					startCompoundAnimation(viewHolder, opposite, 200);
				} else if (isChecked && !opposite.isChecked()) {       //展开
					Logger.debug("checkBoxdd", "3");
					refreshHeroList(viewHolder, mList1, mList2);
					startUnfoldAnimation(ll_heroList, 200);
				} else if (!isChecked && !opposite.isChecked()) {     //收缩
					currentSelection = SELECTION_NO;
					Logger.debug("checkBoxdd", "4");
					startFoldAnimation(ll_heroList, 200);
				} else {
					Logger.debug("checkBoxdd", "5");
					currentSelection = opposite.getId();
				}
			}
		};

		rb_left.setOnCheckedChangeListener(checkedChangeListener);
		rb_right.setOnCheckedChangeListener(checkedChangeListener);

		TextView tv_share_mhomePage = (TextView) viewHolder.getView(R.id.tv_share_mhome);
		ImageButton ib_share_circle = (ImageButton) viewHolder.getView(R.id.ib_circle);
		ImageButton ib_share_qq = (ImageButton) viewHolder.getView(R.id.ib_qq);
		ImageButton ib_share_qzone = (ImageButton) viewHolder.getView(R.id.ib_qzone);
		ImageButton ib_share_weibo = (ImageButton) viewHolder.getView(R.id.ib_weibo);

		tv_share_mhomePage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Each share button forwards straight to shareCallback, which must be non-null by the time
		// a button is tapped.
		ib_share_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareCallback.onQQClick();
			}
		});
		ib_share_qzone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareCallback.onQZoneClick();
			}
		});
		ib_share_circle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareCallback.onCircleClick();
			}
		});
		ib_share_weibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareCallback.onWeiboClick();
			}
		});

	}

	/**
	 * Redraws the underline marks and both team hero pickers, and builds the click listener that
	 * assigns a tapped player to the active side.
	 */
	private void refreshHeroList(ViewHolder viewHolder, List<MatchPlayerInfoObj> mList1, List<MatchPlayerInfoObj> mList2) {
		ImageView iv_leftHero = (ImageView) viewHolder.getView(R.id.iv_leftHero);
		ImageView iv_rightHero = (ImageView) viewHolder.getView(R.id.iv_rightHero);
		final TextView tv_leftName = (TextView) viewHolder.getView(R.id.tv_leftName);
		final TextView tv_rightName = (TextView) viewHolder.getView(R.id.tv_rightName);
		final CheckBox rb_left = (CheckBox) viewHolder.getView(R.id.rb_hero_left);
		final CheckBox rb_right = (CheckBox) viewHolder.getView(R.id.rb_hero_right);
		final LinearLayout ll_heroList = (LinearLayout) viewHolder.getView(R.id.ll_hero_list);
		final LinearLayout ll_heroList_left = (LinearLayout) viewHolder.getView(R.id.ll_heroList_left);
		final LinearLayout ll_heroList_right = (LinearLayout) viewHolder.getView(R.id.ll_heroList_right);
		Radar chart_radar = (Radar) viewHolder.getView(R.id.chart_radar);
		View leftLineView = viewHolder.getView(R.id.view_line_left);
		View rightLineView = viewHolder.getView(R.id.view_line_right);

		// The underline under the active side is hidden and the other shown. With no active side,
		// both lines keep their previous visibility.
		if (currentSelection == R.id.rb_hero_left) {
			leftLineView.setVisibility(View.INVISIBLE);
			rightLineView.setVisibility(View.VISIBLE);
		} else if (currentSelection == R.id.rb_hero_right) {
			leftLineView.setVisibility(View.VISIBLE);
			rightLineView.setVisibility(View.INVISIBLE);
		}


		OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clicked item's tag holds its player, set by setHeroImage. The active side
				// decides which selection, portrait and name change, and which analytics label is
				// sent. With no active side, the picker is just hidden.
				MatchPlayerInfoObj entity = (MatchPlayerInfoObj) v.getTag();
				ImageView imageView;
				TextView name;
				switch (currentSelection) {
					case R.id.rb_hero_left:        //左
						mTracker.send(new HitBuilders.EventBuilder().setCategory("比赛详情").setAction("对比数据").setLabel("左侧按钮").build());
						leftSelection = entity;
						imageView = iv_leftHero;
						name = tv_leftName;
						break;
					case R.id.rb_hero_right:       //右
						mTracker.send(new HitBuilders.EventBuilder().setCategory("比赛详情").setAction("对比数据").setLabel("右侧按钮").build());

						rightSelection = entity;
						imageView = iv_rightHero;
						name = tv_rightName;
						break;
					default:
						ll_heroList.setVisibility(View.GONE);
						return;
				}
				imageView.setImageBitmap(ImageAssets.loadHeroVertImage(mContext, entity.getHero_info().getImg_name()));
				setPersonName(entity, name);
				refreshDataList(viewHolder);
				// The radar is drawn from the adapter's own lists, while the pickers below are
				// redrawn from the lists passed in; callers pass those same fields.
				refreshRadar(chart_radar, MatchAdapter.this.mList1, MatchAdapter.this.mList2);
				setHeroImage(ll_heroList_left, mList1, this);
				setHeroImage(ll_heroList_right, mList2, this);
				// Unchecking the active box fires the shared checkbox listener. With the other box
				// already unchecked, that listener resets the selection and starts the fold
				// animation.
				if (currentSelection == R.id.rb_hero_left) {
					rb_left.setChecked(false);
				} else if (currentSelection == R.id.rb_hero_right) {
					rb_right.setChecked(false);
				}
				ll_heroList.setVisibility(View.GONE);
			}
		};
		// A team with no players has its picker column hidden instead of bound.
		if (ValidationUtil.isListEmpty(mList1)) {
			ll_heroList_left.setVisibility(View.GONE);
		} else {
			ll_heroList_left.setVisibility(View.VISIBLE);
			setHeroImage(ll_heroList_left, mList1, clickListener);
		}
		if (ValidationUtil.isListEmpty(mList2)) {
			ll_heroList_right.setVisibility(View.GONE);
		} else {
			ll_heroList_right.setVisibility(View.VISIBLE);
			setHeroImage(ll_heroList_right, mList2, clickListener);
		}

	}

	/**
	 * Defaults each empty selection to the team's first player, then pushes both six-value series
	 * to the chart and invalidates it to force a redraw.
	 */
	private void refreshRadar(Radar chart_radar, List<MatchPlayerInfoObj> mList1, List<MatchPlayerInfoObj> mList2) {
		if (leftSelection == null && AppUtils.getListSize(mList1) > 0) {
			leftSelection = mList1.get(0);
		}
		if (rightSelection == null && AppUtils.getListSize(mList2) > 0) {
			rightSelection = mList2.get(0);
		}
		chart_radar.refreshRadar(getRadarValue(leftSelection), getRadarValue(rightSelection));
		chart_radar.invalidate();
	}

	/**
	 * Returns six floats for the radar. A null player or missing pv entity gives six "0" strings.
	 * An order list shorter than six is padded with the player's fight rate, so five values gain
	 * the fight rate as the sixth. Every entry goes through Float.parseFloat and must be numeric.
	 */
	private List<Float> getRadarValue(MatchPlayerInfoObj player) {
		List<Float> dataList = new ArrayList<>();
		List<String> orderList = new ArrayList<>();
		if (player != null && player.getPvEntity() != null) {
			orderList = player.getPvEntity().getOrderList();
		} else {
			for (int i = 0; i < 6; i++) {
				orderList.add("0");
			}
		}
		for (int i = 0; i < 6; i++) {
			// The adapter is locked only while the order list is padded.
			synchronized (this) {
				if(orderList.size() < 6){
					orderList.add(player.getFight_rate());
				}
			}

			dataList.add(Float.parseFloat(orderList.get(i)));
		}

		return dataList;
	}

	/**
	 * Fills each comparison row from the two selections' stick lists, showing formatted text and
	 * using the raw values as bar weights. Each list must hold at least as many entries as there
	 * are rows. The left fallback has one zero per description and the right fallback has six.
	 */
	private void refreshDataList(ViewHolder viewHolder) {
		LinearLayout ll_data_list = (LinearLayout) viewHolder.getView(R.id.ll_data_list);
		String[] descs = mContext.getResources().getStringArray(R.array.compare_list);
		final MatchPlayerInfoObj leftEntity = leftSelection;
		final MatchPlayerInfoObj rightEntity = rightSelection;
		List<String> sticklList1 = new ArrayList<>();
		List<String> sticklList2 = new ArrayList<>();
		if (leftEntity != null && leftEntity.getPvEntity() != null) {
			sticklList1 = leftEntity.getStickList();
		} else {
			for (int i = 0; i < descs.length; i++) {
				sticklList1.add("0");
			}
		}
		if (rightEntity != null && rightEntity.getPvEntity() != null) {
			sticklList2 = rightEntity.getStickList();
		} else {
			for (int i = 0; i < 6; i++) {
				sticklList2.add("0");
			}
		}

		for (int i = 0; i < ll_data_list.getChildCount(); i++) {
			TextView tv_data_left = (TextView) ll_data_list.getChildAt(i).findViewById(R.id.tv_data_left);
			TextView tv_data_right = (TextView) ll_data_list.getChildAt(i).findViewById(R.id.tv_data_right);
			TextView tv_desc = (TextView) ll_data_list.getChildAt(i).findViewById(R.id.tv_data_desc);
			View view_weight_left = ll_data_list.getChildAt(i).findViewById(R.id.view_weight_left);
			View view_weight_right = ll_data_list.getChildAt(i).findViewById(R.id.view_weight_right);
			View view_space = ll_data_list.getChildAt(i).findViewById(R.id.view_space);
			String left = sticklList1.get(i);
			String right = sticklList2.get(i);

			String leftText = AppUtils.formatStickValue(left);
			String rightText = AppUtils.formatStickValue(right);

			tv_data_left.setText(leftText);
			tv_data_right.setText(rightText);
			LinearLayout.LayoutParams paramsleft = (LinearLayout.LayoutParams) view_weight_left.getLayoutParams();
			LinearLayout.LayoutParams paramsright = (LinearLayout.LayoutParams) view_weight_right.getLayoutParams();
			paramsleft.weight = Float.parseFloat(left);
			paramsright.weight = Float.parseFloat(right);
			view_space.setVisibility(View.VISIBLE);
			view_weight_left.setVisibility(View.VISIBLE);
			view_weight_right.setVisibility(View.VISIBLE);

			// Equal values, including both zero, set both weights to 1 for an even split.
			// Otherwise a zero side loses its bar and the spacer: left 3 and right 0 leaves only
			// the left bar.
			if (paramsleft.weight == paramsright.weight) {     //平分
				paramsleft.weight = 1;
				paramsright.weight = 1;
			} else {                             //不平分
				if (paramsleft.weight == 0) {
					view_weight_left.setVisibility(View.GONE);
					view_space.setVisibility(View.GONE);
				}
				if (paramsright.weight == 0) {
					view_weight_right.setVisibility(View.GONE);
					view_space.setVisibility(View.GONE);
				}
			}

			tv_desc.setText(descs[i]);
		}
	}

	/**
	 * Uses the same verified-name rule as the group row, but without the verified marker.
	 */
	private void setPersonName(MatchPlayerInfoObj obj, TextView textView) {
		if (!ValidationUtil.isEmpty(obj.getAccount_info().getVerified_info())) {
			String verified_name = AppUtils.getJsonString(obj.getAccount_info().getVerified_info(), "verified_name");
			if (!ValidationUtil.isEmpty(verified_name)) {
				textView.setText(verified_name);
			} else {
				textView.setText(obj.getAccount_info().getPersonaname());
			}
		} else {
			textView.setText(obj.getAccount_info().getPersonaname());
		}
	}

	/**
	 * Holds the id of the checkbox whose side is being picked, or SELECTION_NO (−1) when the
	 * picker is idle.
	 */
	private int currentSelection = SELECTION_NO;
	private static final int SELECTION_NO = -1;
	private static final int SELECTION_LEFT = R.id.rb_hero_left;
	private static final int SELECTION_RIGHT = R.id.rb_hero_right;

	/**
	 * Binds one picker slot per child view. Slots past the list, or holding a null player, are
	 * disabled and INVISIBLE. The portrait is reloaded only when the slot's tag is not the same
	 * player object. Selected players on either side appear in full colour and are disabled so
	 * they cannot be picked again; others are greyscale. The opposite side's current choice is
	 * dimmed to half alpha.
	 */
	private void setHeroImage(LinearLayout heroList, List<MatchPlayerInfoObj> list, OnClickListener listener) {
		for (int i = 0; i < heroList.getChildCount(); i++) {
			View heroItem = heroList.getChildAt(i);
			if (i >= list.size() || list.get(i) == null) {
				heroItem.setEnabled(false);
				heroItem.setVisibility(View.INVISIBLE);
				continue;
			}
			heroItem.setVisibility(View.VISIBLE);
			heroItem.setEnabled(true);
			MatchPlayerInfoObj entity = list.get(i);
			String heroEng = entity.getHero_info().getImg_name();
			ImageView imageView = (ImageView) heroItem.findViewById(R.id.iv_hero);
			Object tag = heroItem.getTag();
			if (tag == null || tag != entity) {
				imageView.setImageBitmap(ImageAssets.loadHeroVertImage(mContext, heroEng));
				heroItem.setTag(entity);
			}
			setMatrix(imageView, entity == leftSelection || entity == rightSelection);
			setEnabale(heroItem, entity == leftSelection || entity == rightSelection);
			switch (currentSelection) {
				case R.id.rb_hero_left:
					setForeground(imageView, (entity == rightSelection));
					break;
				case R.id.rb_hero_right:
					setForeground(imageView, (entity == leftSelection));
					break;
				default:
					// With no active side, every portrait is greyscale and fully opaque, whatever
					// was selected.
					setMatrix(imageView, false);
					setForeground(imageView, false);
					break;
			}
			heroItem.setOnClickListener(listener);
		}
	}

	/**
	 * Disables a view when its player is already selected and enables it otherwise.
	 */
	private void setEnabale(View view, boolean selected) {
		if (selected) {
			view.setEnabled(false);
		} else {
			view.setEnabled(true);
		}
	}

	/**
	 * Alpha 0.5 marks the player chosen on the other side and 1.0 restores it; setAlpha is guarded
	 * to API level HONEYCOMB and above.
	 */
	public static void setForeground(View v, final boolean pressed) {
		if (pressed) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				v.setAlpha(0.5f);
			}

		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				v.setAlpha(1.0f);
			}
		}
	}


	/**
	 * Saturation 1 keeps full colour and 0 renders the image greyscale; a new filter replaces any
	 * earlier one.
	 */
	public static void setMatrix(ImageView imageView, boolean normal) {
		ColorMatrix cm = new ColorMatrix();
		if (normal) {
			cm.setSaturation(1);
		} else {
			cm.setSaturation(0);
		}
		imageView.setColorFilter(new ColorMatrixColorFilter(cm));
	}

	/**
	 * Runs only while the picker is visible. It cancels any running animation, slides the list up
	 * by its own height, then sets it GONE when the animation ends.
	 */
	private void startFoldAnimation(final LinearLayout ll_heroList, int duration) {
		if (ll_heroList.getVisibility() == View.VISIBLE) {    //折叠
			ll_heroList.clearAnimation();
			TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, 0, Animation
					.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
			ta.setDuration(duration);
			ta.setAnimationListener(new TranslateAnimation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					ll_heroList.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			ll_heroList.startAnimation(ta);
		}
	}

	/**
	 * Runs only while the picker is not visible. It first becomes INVISIBLE so it takes layout
	 * space, turns VISIBLE when the animation starts, and slides down from one height above into
	 * place.
	 */
	private void startUnfoldAnimation(final LinearLayout ll_heroList, int duration) {
		if (ll_heroList.getVisibility() != View.VISIBLE) {
			ll_heroList.clearAnimation();
			TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, 0, Animation
					.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
			ta.setDuration(duration);
			ll_heroList.setVisibility(View.INVISIBLE);
			ta.setAnimationListener(new TranslateAnimation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					ll_heroList.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			ll_heroList.startAnimation(ta);
		}
	}

	/**
	 * Runs only while the picker is visible. With one REVERSE repeat, the list slides up and back
	 * down. At the turn, with the list out of sight, the other box is unchecked, which moves
	 * currentSelection to the newly checked side, and the picker is rebuilt for that side.
	 */
	private void startCompoundAnimation(final ViewHolder viewHolder, CheckBox opposite, int duration) {
		final LinearLayout ll_heroList = (LinearLayout) viewHolder.getView(R.id.ll_hero_list);
		if (ll_heroList.getVisibility() == View.VISIBLE) {    //折叠后再展开
			ll_heroList.clearAnimation();
			TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, 0, Animation
					.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
			ta.setRepeatCount(1);
			ta.setDuration(duration);

			ta.setRepeatMode(Animation.REVERSE);
			ta.setAnimationListener(new TranslateAnimation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					opposite.setChecked(false);
					refreshHeroList(viewHolder, mList1, mList2);
				}
			});
			ll_heroList.startAnimation(ta);
		}
	}

	@Override
	public View getHeaderView(ViewGroup parent) {
		return LayoutInflater.from(mContext).inflate(R.layout.match_header, parent, false);
	}

	@Override
	public View getWaistView(ViewGroup parent) {
		return LayoutInflater.from(mContext).inflate(R.layout.match_waist, parent, false);
	}

	@Override
	public View getFooterView(ViewGroup parent) {
		return LayoutInflater.from(mContext).inflate(R.layout.match_footer, parent, false);
	}

	/**
	 * Only stores values for the next setHeaderView. The ban/pick map is kept as a shallow HashMap
	 * clone, so its lists and entities are still shared with the caller. A null map leaves the
	 * previously stored map in place.
	 */
	public void refreshHeader(HashMap<String, Object> banPickMap, String finish_time, String duration_time, String skill, String gameDesc,
	                          MatchSumObj mRadiantSum, String average_mmr) {
		if (banPickMap != null) {
			mBanPickMap = (HashMap<String, Object>) banPickMap.clone();
		}
		mfinish_time = finish_time;
		mduration_time = duration_time;
		mskill = skill;
		mgame_mode = gameDesc;
		this.mRadiantSum = mRadiantSum;
		this.average_mmr = average_mmr;
	}

	/**
	 * Stores the second team's totals for the next setWaistView.
	 */
	public void refreshWaist(MatchSumObj matchSumObj) {
		this.mDireSum = matchSumObj;
	}

	/**
	 * Passes both teams' players to the base adapter, then records whether the first team won.
	 * Every MVP and banner decision depends on that radiant value.
	 */
	public void refreshGroup(boolean radiant, List<MatchPlayerInfoObj> list1, List<MatchPlayerInfoObj> list2) {
		super.refreshAdapter(list1, list2);
		this.radiantWin = radiant;
	}

	/**
	 * Replaces the target of the footer share buttons; the listeners read this field on each
	 * click, so the change applies right away.
	 */
	public void setShareCallback(MatchShareCallback shareCallback) {
		this.shareCallback = shareCallback;
	}

}
