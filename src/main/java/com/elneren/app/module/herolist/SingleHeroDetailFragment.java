/*
 * Shows one hero's attribute panel, popular skill-build table and per-skill description and video,
 * all built from a single overview response. init reuses a cached response if it is under four
 * hours old and otherwise requests a fresh one; onSuccess caches each good reply. Either way the
 * JSON goes to UpdateHeroComprehensiveTask, which parses it off the UI thread into
 * mHeroComprehensive. onGetHeroComprehensiveCompleted then derives level-1 stats and per-level
 * increments into fields that the seek bar listener reads to recompute stats for levels 1 to 25,
 * and builds the skill icons that drive skillSelectChange.
 */
package com.elneren.app.module.herolist;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.herolist.AbilityObjs.AbilityObj;
import com.elneren.app.module.herolist.AbilityObjs.HeroDetailObj;
import com.elneren.app.module.herolist.SkillPointObj.SkillBuildsListObj;
import com.elneren.app.module.herolist.SkillPointObj.SkillName;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.view.ExpandableHeightGridView;
import com.elneren.app.module.view.holder.IncludeUtils;
import com.elneren.app.module.view.holder.dota.HeroSpecialBonusHolder;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SingleHeroDetailFragment extends BaseFragment {

	/**
	 * Hero key read from the fragment arguments; it is the request's query value and the prefix of
	 * both cache keys.
	 */
	private String mHeroImgName;

	private LinearLayout ll_skills;
	private TextView tv_agi, tv_str, tv_int, tv_level, tv_attack, tv_armor, tv_movement_speed,
			tv_dps, tv_health, tv_mana, tv_turn_speed, tv_attack_point;
	private ImageView iv_minus_level, iv_add_level, iv_play, iv_skill_default;
	private SeekBar mSeekBar;

	// 技能部分
	private int whichSkill = 0;// 技能的序号

	/**
	 * Index of the skill whose video is loaded; -1 means none, so the first selected skill with a
	 * video always resets the player.
	 */
	private int previousSkill = -1;

	// 技能说明部分
	private TextView tv_skill_name, tv_skill_detail, tv_skill_des;
	private RelativeLayout rl_skill_video;
	private VideoView video_view;
	private ViewGroup vg_skill_detail;
	/**
	 * Path handed to the VideoView when play is tapped; it changes only when a different skill
	 * that has a video is selected.
	 */
	private String videoURL = "";

	/**
	 * Backing list shared with mSkillPointListAdapter; it is cleared and refilled in place so the
	 * adapter keeps the same reference.
	 */
	private ArrayList<SkillBuildsListObj> mSkillPointList = new ArrayList<SkillBuildsListObj>();
	private CommonAdapter<SkillBuildsListObj> mSkillPointListAdapter;

	// 英雄技能
	private ArrayList<AbilityObj> mAbilities;

	// 英雄属性

	private int health_init = 0, mana_init = 0, attack_min = 0, attack_max = 0,
			health = 0, mana = 0,
			agi_init = 0, str_init = 0, inte_init = 0, attack_min_init = 0, attack_max_init = 0, level = 0,
			movementSpeed = 0;

	/**
	 * Raw integer values parsed from hero_attr on each load; the seek bar listener reads the base
	 * attributes from here.
	 */
	int AttributeBaseAgility, AttributeBaseIntelligence, AttributeBaseStrength, AttackDamageMin, AttackDamageMax;

	/**
	 * Derived stats: the *_init values hold level-1 figures, the *_add values and attack_gain hold
	 * per-level increments, and the rest hold the figures for the level now shown.
	 */
	private double dps = 0, as_init = 0, health_add = 0, mana_add = 0, attack_gain = 0, agi = 0, str = 0, inte = 0,
			attack_low = 0, attack_high = 0, armor_init = 0, attack_rate = 0, armor_add = 0, armor = 0,
			turnSpeed = 0, attackPoint = 0;

	/**
	 * Per-level attribute gains and base rate, armor and attack point parsed from response
	 * strings; a non-numeric string throws NumberFormatException while parsing.
	 */
	double AttackAnimationPoint, AttributeAgilityGain, AttributeIntelligenceGain, AttributeStrengthGain, AttackRate, ArmorPhysical;

	private String attackSpeed;

	private PullToRefreshListView lv_main;

	private HeroSpecialBonusHolder mSpecialBonusHolder;

	// 接口相关
	private HeroDetailObj mHeroComprehensive;
	/**
	 * Written by the parsing task and read in onPostExecute to choose between showing the data and
	 * the data-error view.
	 */
	private boolean foundJSONException = false;
	
	@Override
	public void installViews(View contentView) {
		setContentView(R.layout.fragment_single_hero_skill_point);
		// Requires arguments carrying "HeroImgName"; without them getArguments() returns null and
		// this line throws.
		mHeroImgName = getArguments().getString("HeroImgName");

		lv_main = (PullToRefreshListView) contentView.findViewById(R.id.lv_main);
		// Only inside SingleHeroInfoActivity is clipping turned off and a 10dp top padding added,
		// so rows may draw into the padded area.
		if (getActivity() instanceof SingleHeroInfoActivity) {
			lv_main.getRefreshableView().setClipChildren(false);
			lv_main.getRefreshableView().setClipToPadding(false);
			lv_main.getRefreshableView().setPadding(0, AppUtils.dip2px(mContext, 10), 0, 0);
		}

		// 添加表头表尾
		LinearLayout header = (LinearLayout) mInflater.inflate(R.layout.item_hero_skill_point_header, null, false);
		LinearLayout footer = (LinearLayout) mInflater.inflate(R.layout.item_hero_skill_point_footer, null, false);
		// Inflated with the list as parent only for layout params, not attached; it is then
		// inserted as the header's second child.
		ViewGroup view = (ViewGroup)mInflater.inflate(R.layout.layout_hero_special_bonus, lv_main.getRefreshableView(), false);
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mSpecialBonusHolder = IncludeUtils.getHeroSpecialBonusHolder(mContext, view);
		header.addView(view, 1);
		// Header and footer are added before setAdapter, which older ListView versions require.
		lv_main.getRefreshableView().addHeaderView(header);
		lv_main.getRefreshableView().addFooterView(footer);

		// 画header
		tv_str = (TextView) header.findViewById(R.id.tv_str);
		tv_agi = (TextView) header.findViewById(R.id.tv_agi);
		tv_int = (TextView) header.findViewById(R.id.tv_int);
		iv_minus_level = (ImageView) header.findViewById(R.id.iv_minus_level);
		iv_add_level = (ImageView) header.findViewById(R.id.iv_add_level);
		mSeekBar = (SeekBar) header.findViewById(R.id.sb_hero_attr);
		tv_level = (TextView) header.findViewById(R.id.tv_level);
		tv_attack = (TextView) header.findViewById(R.id.tv_attack);
		tv_armor = (TextView) header.findViewById(R.id.tv_armor);
		tv_movement_speed = (TextView) header.findViewById(R.id.tv_movement_speed);
		tv_dps = (TextView) header.findViewById(R.id.tv_dps);
		tv_health = (TextView) header.findViewById(R.id.tv_health);
		tv_mana = (TextView) header.findViewById(R.id.tv_mana);
		tv_turn_speed = (TextView) header.findViewById(R.id.tv_turn_speed);
		tv_attack_point = (TextView) header.findViewById(R.id.tv_attack_point);

		// 画footer
		vg_skill_detail = (ViewGroup) footer.findViewById(R.id.vg_skill_detail);
		tv_skill_name = (TextView) footer.findViewById(R.id.tv_skill_name);
		tv_skill_detail = (TextView) footer.findViewById(R.id.tv_skill_detail);
		tv_skill_des = (TextView) footer.findViewById(R.id.tv_skill_des);
		ll_skills = (LinearLayout) footer.findViewById(R.id.ll_skills);
		rl_skill_video = (RelativeLayout) footer.findViewById(R.id.rl_skill_video);
		video_view = (VideoView) footer.findViewById(R.id.video_view);
		iv_skill_default = (ImageView) footer.findViewById(R.id.iv_skill_default);
		iv_play = (ImageView) footer.findViewById(R.id.iv_play);

		// 标题文字设置
		((TextView) header.findViewById(R.id.band2).findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.hero_skill));
		((TextView) footer.findViewById(R.id.band3).findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.skills_introduction));

		// Pull-to-refresh always requests the network and skips the four-hour cache check in init.
		lv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getHeroComprehensive();
			}
		});

		mSkillPointListAdapter = new CommonAdapter<SkillBuildsListObj>(mContext, mSkillPointList, R.layout.table_row_skill_point){

			@Override
			public void onBindViewHolder(CommonViewHolder holder, SkillBuildsListObj t) {
				holder.setText(R.id.tv_used_rate, t.getUsed_rate());
				holder.setText(R.id.tv_win_rate, t.getWin_rate());
				ExpandableHeightGridView gv_skill_point_set = (ExpandableHeightGridView) holder.getView(R.id.gv_skill_point_set);
				gv_skill_point_set.setExpanded(true);
				// Rows are recycled, so an existing grid adapter is reused and only its data is
				// swapped; a null build list shows an empty grid.
				CommonAdapter<SkillName> adapter = (CommonAdapter<SkillName>)gv_skill_point_set.getAdapter();
				if(adapter == null){
					gv_skill_point_set.setAdapter(new CommonAdapter<SkillName>(SingleHeroDetailFragment.this.mContext, t.getBuilds_seqList(), R.layout.grid_view_item_skill_point) {

						@Override
						public void onBindViewHolder(CommonViewHolder holder, SkillName t) {
							ImageUtils.displayImageDefault(SingleHeroDetailFragment.this.mContext, ImageAssets.getAbilityImageUrl(SingleHeroDetailFragment.this.mContext, t.getName()), (ImageView)holder.getView(R.id.iv_skill_point));
							// Position plus one is the hero level at which this skill point is
							// taken.
							holder.setText(R.id.tv_hero_level, Integer.toString(holder.getPosition() + 1));
						}
					});
				}else{
					adapter.setDataList(t.getBuilds_seqList() != null ? t.getBuilds_seqList() : new ArrayList<SkillName>());
					adapter.notifyDataSetChanged();
				}
			}
		};
		lv_main.getRefreshableView().setAdapter(mSkillPointListAdapter);

		showLoadingView();
		// The loading view stays until the cached or fetched data is parsed, or until a failure
		// shows the reload view.
		init();
	}

	//单页点击事件
	@Override
	public void registerEvents() {
		iv_minus_level.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Keeps level at 1 or above; setProgress triggers onProgressChanged, which
				// recomputes every stat.
				if (level > 1) {
					level--;
					mSeekBar.setProgress(level - 1);
				}
			}
		});
		iv_add_level.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Caps level at 25, matching the seek bar maximum of 24 because progress is level
				// minus one.
				if (level < 25) {
					level++;
					mSeekBar.setProgress(level - 1);
				}
			}
		});
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress counts levels above 1, so each gain is multiplied by it; base strength
				// 20 with gain 2.5 at progress 2 shows 25.
				level = progress + 1;
				tv_level.setText(String.format(mContext.getString(R.string.level_unit), String.valueOf(level)));
				str = AttributeBaseStrength + AttributeStrengthGain * progress;
				tv_str.setText(AppUtils.formatInteger(str));
				agi = AttributeBaseAgility + AttributeAgilityGain * progress;
				tv_agi.setText(AppUtils.formatInteger(agi));
				inte = AttributeBaseIntelligence + AttributeIntelligenceGain * progress;
				tv_int.setText(AppUtils.formatInteger(inte));
				attack_low = attack_min_init + attack_gain * progress;
				attack_high = attack_max_init + attack_gain * progress;
				tv_attack.setText(AppUtils.formatInteger(attack_low) + " - " + AppUtils.formatInteger(attack_high));
				armor = armor_init + armor_add * progress;
				tv_armor.setText(AppUtils.formatDecimal(armor));
				// Attack interval shrinks with agility: rate 1.7 at agility 21 gives 1.7 / 1.21,
				// about 1.40.
				double as = AttackRate / (agi / 100 + 1);
				// Average damage per attack over the interval: base damages 50 and 54 average 52,
				// plus gain 3 times progress 2 gives 58, and 58 / 1.40 is about 41.
				dps = (1 / (as)) * ((attack_min_init + attack_max_init) / 2 + attack_gain * progress);
				attackSpeed = AppUtils.formatTwoDecimals(as);
				tv_dps.setText(AppUtils.formatInteger(dps) + "(" + attackSpeed + ")");
				// Strength 20 gives a level-1 health of 530; gain 2.5 adds 47.5 per level, so
				// progress 2 gives 625.
				health = Integer.parseInt(AppUtils.formatInteger(health_init + health_add * progress));
				tv_health.setText("" + health);
				mana = Integer.parseInt(AppUtils.formatInteger(mana_init + mana_add * progress));
				tv_mana.setText("" + mana);
			}
		});
		iv_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The path is set on every tap, so playback restarts from the beginning of the
				// current skill's video.
				video_view.setVideoPath(videoURL);
				video_view.start();
				iv_skill_default.setVisibility(View.GONE);
				iv_play.setVisibility(View.GONE);

			}
		});
		video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Restores the placeholder and play button so the clip can be replayed.
				iv_skill_default.setVisibility(View.VISIBLE);
				iv_play.setVisibility(View.VISIBLE);
			}
		});

		mSeekBar.setMax(24);
		// Before data loads level is 0, so this asks for progress -1, which the seek bar clamps to
		// 0.
		mSeekBar.setProgress(level - 1);
	}

	public void init() {

		// 缓存不超过4小时则直接使用缓存数据

		long currentTimeMillis = System.currentTimeMillis();
		String cachedOverview = AppPrefs.getPrefValue(mContext, "SingleHeroComprehensiveFragment", mHeroImgName);
		String strLastUpdateTime = AppPrefs.getPrefValue(mContext, "SingleHeroComprehensiveFragment",
				mHeroImgName + "LastUpdateTime");
		// A missing timestamp counts as 0, which makes the cache look stale and forces a network
		// request.
		long lastUpdateTimeMillis = Long.parseLong(ValidationUtil.isEmpty(strLastUpdateTime) ? "0" : strLastUpdateTime);
		// 14400000 ms is 4 × 60 × 60 × 1000; the cache is used only when both content and a recent
		// timestamp exist.
		if (!ValidationUtil.isEmpty(cachedOverview) && currentTimeMillis - lastUpdateTimeMillis <= 14400000L) {
			new UpdateHeroComprehensiveTask().execute(cachedOverview);
		} else {
			getHeroComprehensive();
		}
	}

	public void getHeroComprehensive() {
		String url = "http://www.gamestats.example/api/hero/detail/overview/?name="
				+ mHeroImgName;
		ApiRequestClient.get(mContext, url, null, btrh);
	}

	/**
	 * Runs on the UI thread after parsing; fills the header, skill icons, bonus view and build
	 * table from mHeroComprehensive.
	 */
	private void onGetHeroComprehensiveCompleted() {
		showNormalView();
		lv_main.onRefreshComplete();
		// Stays null when no response has parsed into a hero yet, in which case only the loading
		// state is cleared.
		if (mHeroComprehensive != null) {
			whichSkill = 0;
			
			ArmorPhysical = Double.parseDouble(mHeroComprehensive.getHero_attr().getArmorPhysical());
			AttackAnimationPoint = Double.parseDouble(mHeroComprehensive.getHero_attr().getAttackAnimationPoint());
			AttackDamageMax = Integer.parseInt(mHeroComprehensive.getHero_attr().getAttackDamageMax());
			AttackDamageMin = Integer.parseInt(mHeroComprehensive.getHero_attr().getAttackDamageMin());
			AttackRate = Double.parseDouble(mHeroComprehensive.getHero_attr().getAttackRate());
			AttributeAgilityGain = Double.parseDouble(mHeroComprehensive.getHero_attr().getAttributeAgilityGain());
			AttributeBaseAgility = Integer.parseInt(mHeroComprehensive.getHero_attr().getAttributeBaseAgility());
			AttributeBaseIntelligence = Integer.parseInt(mHeroComprehensive.getHero_attr().getAttributeBaseIntelligence());
			AttributeBaseStrength = Integer.parseInt(mHeroComprehensive.getHero_attr().getAttributeBaseStrength());
			AttributeIntelligenceGain = Double.parseDouble(mHeroComprehensive.getHero_attr().getAttributeIntelligenceGain());
			AttributeStrengthGain = Double.parseDouble(mHeroComprehensive.getHero_attr().getAttributeStrengthGain());
			
			// Each strength point adds 19 health, each intelligence point 13 mana, and every 7
			// agility 1 armor, scaled here by the per-level gains.
			health_add = AttributeStrengthGain * 19;
			mana_add = AttributeIntelligenceGain * 13;
			armor_add = AttributeAgilityGain / 7.0;
			
			// 150 base health plus 19 per strength point: strength 20 gives 150 + 380 = 530.
			health_init = 150 + AttributeBaseStrength * 19;
			mana_init = AttributeBaseIntelligence * 13;
			attack_min = AttackDamageMin;
			attack_max = AttackDamageMax;
			// Example: AttackRate 1.7 with base agility 21 gives 1.7 / 1.21 ≈ 1.40.
			as_init = AttackRate / (AttributeBaseAgility / 100.0 + 1);
			attack_rate = AttackRate;
			// Physical armor 1 and agility 21 give 1 + 3 = 4.
			armor_init = ArmorPhysical + AttributeBaseAgility / 7.0f;
			// The primary attribute adds to both damage ends and sets the per-level damage gain.
			if (mHeroComprehensive.getHero_attr().getAttributePrimary().equals("DOTA_ATTRIBUTE_INTELLECT")) {
				attack_gain = AttributeIntelligenceGain;
				attack_min_init = attack_min + AttributeBaseIntelligence;
				attack_max_init = attack_max + AttributeBaseIntelligence;
			} else if (mHeroComprehensive.getHero_attr().getAttributePrimary().equals("DOTA_ATTRIBUTE_STRENGTH")) {
				attack_gain = AttributeStrengthGain;
				attack_min_init = attack_min + AttributeBaseStrength;
				attack_max_init = attack_max + AttributeBaseStrength;
			} else {
				attack_gain = AttributeAgilityGain;
				attack_min_init = attack_min + AttributeBaseAgility;
				attack_max_init = attack_max + AttributeBaseAgility;
			}
			// Each load starts again at level 1, so the level-1 values set below match progress 0.
			level = 1;
			str = Double.parseDouble(mHeroComprehensive.getHero_attr().getAttributeBaseStrength());
			agi = Double.parseDouble(mHeroComprehensive.getHero_attr().getAttributeBaseAgility());
			inte = Double.parseDouble(mHeroComprehensive.getHero_attr().getAttributeBaseIntelligence());
			attack_low = attack_min_init;
			attack_high = attack_max_init;
			armor = armor_init;
			movementSpeed = Integer.parseInt(mHeroComprehensive.getHero_attr().getMovementSpeed());
			// Same formula the seek bar listener uses at progress 0.
			dps = (1 / as_init) * ((attack_min_init + attack_max_init) / 2);
			attackSpeed = new DecimalFormat("#0.00").format(as_init);
			health = health_init;
			mana = mana_init;
			turnSpeed = Double.parseDouble(mHeroComprehensive.getHero_attr().getMovementTurnRate());
			attackPoint = Double.parseDouble(mHeroComprehensive.getHero_attr().getAttackAnimationPoint());

			mAbilities = mHeroComprehensive.getSkill_seq().getAbilityList();

			tv_str.setText(AppUtils.formatInteger(str));
			tv_agi.setText(AppUtils.formatInteger(agi));
			tv_int.setText(AppUtils.formatInteger(inte));
			// Stats are also set directly here because moving the bar to the position it already
			// holds need not fire the listener.
			mSeekBar.setMax(24);
			mSeekBar.setProgress(level - 1);
			tv_level.setText(String.format(mContext.getString(R.string.level_unit), String.valueOf(level)));
			tv_attack.setText(AppUtils.formatInteger(attack_low) + " - " + AppUtils.formatInteger(attack_high));
			tv_armor.setText(AppUtils.formatDecimal(armor));
			tv_movement_speed.setText("" + movementSpeed);
			tv_dps.setText(AppUtils.formatInteger(dps) + "(" + attackSpeed + ")");
			tv_health.setText("" + health);
			tv_mana.setText("" + mana);
			tv_turn_speed.setText("" + turnSpeed);
			tv_attack_point.setText("" + attackPoint);

			// 画footer部分技能更换

			ll_skills.removeAllViews();
			for (int i = 0; i < mAbilities.size(); i++) {
				ImageView iv = new ImageView(mContext);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(AppUtils.dip2px(mContext, 60), AppUtils.dip2px(
						mContext, 60));
				// The first icon gets only a top margin; later ones also get 15dp on the left to
				// space the row.
				if (i == 0) {
					param.setMargins(0, AppUtils.dip2px(mContext, 10), 0, 0);
				} else {
					param.setMargins(AppUtils.dip2px(mContext, 15), AppUtils.dip2px(mContext, 10), 0, 0);
				}
				iv.setLayoutParams(param);

				ImageUtils.displayImageDefault(mContext, ImageAssets.getAbilityImageUrl(mContext, mAbilities.get(i).getName()), iv);
				// Captured index is both the mAbilities index and the child index that
				// skillSelectChange highlights.
				final int skillID = i;
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The first tap reveals the detail panel and nudges the list down 40
						// pixels so it comes into view.
						if (vg_skill_detail.getVisibility() != View.VISIBLE) {
							lv_main.getRefreshableView().scrollBy(0, 40);
							vg_skill_detail.setVisibility(View.VISIBLE);
						}
						skillSelectChange(skillID);
					}
				});
				iv.setPadding(10, 10, 10, 10);
				ll_skills.addView(iv);
			}

			// Hidden after each load until a skill icon is tapped.
			vg_skill_detail.setVisibility(View.GONE);

			mSpecialBonusHolder.refreshview(mHeroComprehensive.getSpecial_bonusList());

			mSkillPointList.clear();
			if (mHeroComprehensive.getSkill_builds_listList() != null) {
				mSkillPointList.addAll(mHeroComprehensive.getSkill_builds_listList());
			}
			mSkillPointListAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Fills the footer for one skill: name, a detail block joined from the non-empty fields,
	 * description, icon highlight and video area.
	 */
	private void skillSelectChange(int skillID) {
		tv_skill_name.setText(removeLastNewLineCharacter(mAbilities.get(skillID).getDname()));

		String skillDetail = "";

		if (!TextUtils.isEmpty(mAbilities.get(skillID).getAffects())) {
			skillDetail = skillDetail + mAbilities.get(skillID).getAffects();
		}

		if (!TextUtils.isEmpty(mAbilities.get(skillID).getAttrib())) {
			skillDetail = skillDetail + mAbilities.get(skillID).getAttrib();
		}

		if (!TextUtils.isEmpty(mAbilities.get(skillID).getDmg())) {
			skillDetail = skillDetail + mAbilities.get(skillID).getDmg();
		}

		if (!TextUtils.isEmpty(mAbilities.get(skillID).getCmb())) {
			// Cost and cooldown text is prefixed with its label; empty fields are left out
			// entirely.
			skillDetail = skillDetail + mContext.getString(R.string.cost_and_cd) + mAbilities.get(skillID).getCmb();
		}

		// The parts are joined with no separator, so only a final trailing newline is trimmed.
		skillDetail = removeLastNewLineCharacter(skillDetail);

		tv_skill_detail.setText(skillDetail);
		tv_skill_des.setText(mAbilities.get(skillID).getDesc());
		// Clears every icon background before highlighting the chosen one, so exactly one icon
		// stays marked.
		for (int i = 0; i < ll_skills.getChildCount(); i++) {
			ll_skills.getChildAt(i).setBackgroundResource(0);
		}
		ll_skills.getChildAt(skillID).setBackgroundDrawable(
				mContext.getResources().getDrawable(R.drawable.rect_bg_with_black_edge));

		// With no video URL the video area is hidden; the player keeps its earlier state.
		if (TextUtils.isEmpty(mAbilities.get(skillID).getVideo_url())) {
			rl_skill_video.setVisibility(View.GONE);
		} else {
			// Reselecting the same skill leaves any playback running; a new skill stops it and
			// shows the placeholder and play button again.
			if (skillID != previousSkill) {
				videoURL = mAbilities.get(skillID).getVideo_url();
				video_view.stopPlayback();
				iv_play.setVisibility(View.VISIBLE);
				iv_skill_default.setVisibility(View.VISIBLE);
				previousSkill = skillID;
			}
			rl_skill_video.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Removes at most one trailing '\n'; an empty string comes back unchanged, and a null argument
	 * throws.
	 */
	public String removeLastNewLineCharacter(String Description) {
		String result = Description;
		if (result.length() > 0) {
			if (result.charAt(result.length() - 1) == '\n') {
				result = result.substring(0, result.length() - 1);
			}
		}
		return result;
	}

	@Override
	public void onSuccess(String tag, int statusCode, String content) {

		showNormalView();
		lv_main.onRefreshComplete();
		// Responses judged errors are neither cached nor parsed, leaving the previous data shown.
		if (!AppUtils.isErrorResponse(content, mContext)) {
			if (tag.contains("http://www.gamestats.example/api/hero/detail/overview/?name=")) {
				// Content and its timestamp are stored together, and init reads both back.
				AppPrefs.putPrefValue(mContext, "SingleHeroComprehensiveFragment", mHeroImgName, content);
				AppPrefs.putPrefValue(mContext, "SingleHeroComprehensiveFragment", mHeroImgName + "LastUpdateTime", Long
						.toString(System.currentTimeMillis()));
				new UpdateHeroComprehensiveTask().execute(content);
			}
		}
	}

	@Override
	public void onFailure(String tag, int statusCode, String content) {
		showReloadView(getString(R.string.network_error));
		lv_main.onRefreshComplete();

		// Failure falls back to cached content of any age, with a toast; without a cache the
		// reload view stays.
		if (tag.contains("http://www.gamestats.example/api/hero/detail/overview/?name=")) {
			String overview = AppPrefs.getPrefValue(mContext, "SingleHeroComprehensiveFragment", mHeroImgName);
			if (!ValidationUtil.isEmpty(overview)) {
				showLoadingView();
				new UpdateHeroComprehensiveTask().execute(overview);
				ToastUtil.showToast(getString(R.string.network_error_please_check_your_network));
			} else {
				showReloadView(getString(R.string.network_error));
			}
		}
	}

	// 解析英雄详情数据
	private class UpdateHeroComprehensiveTask extends AsyncTask<String, String, String[]> {

		@Override
		protected synchronized String[] doInBackground(String... params) {
			try {
				foundJSONException = false;
				BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);
				// A null or not-ok wrapper leaves mHeroComprehensive at its earlier value, which
				// may be null.
				if (baseObj != null && baseObj.isOk()) {
					mHeroComprehensive = JSON.parseObject(baseObj.getResult(), HeroDetailObj.class);
				} 
			}  catch (JSONException ex) {
				foundJSONException = true;
			}
			// The return value is ignored; the parsed object is handed over through
			// mHeroComprehensive.
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			super.onPostExecute(result);
			// The flag was reset at the start of the same task, so it reflects only this parse.
			if (!foundJSONException) {
				onGetHeroComprehensiveCompleted();
			} else {
				showReloadView(getString(R.string.data_error));
			}
		}
	}

	@Override
	public void reload() {
		// The reload view's action always fetches from the network.
		showLoadingView();
		getHeroComprehensive();
	}

}
