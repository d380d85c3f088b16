/*
 * Feeds an ExpandableListView with the detail page of one finished match: a header, a ban/pick
 * chart, a header row and one expandable row per player for each of the two sides, a two-player
 * comparison panel and a row of share buttons. refreshList copies the caller's data into fields
 * and calls notifyDataSetChanged; every other method reads those fields, so refreshList must run
 * before any row has content, and until then getGroupCount returns 0. getGroupType maps each flat
 * group position onto one of seven row kinds, and getGroupRealPosition with isRadiant turns a
 * player row's position into an index into matchesInfoList or matchesInfoList2; getChildView uses
 * the same mapping for the stats row under each player. The comparison panel shares leftSelection,
 * rightSelection and currentSelection across its checkbox listener, hero picker, data bars and
 * radar. refreshList never resets these three, so they survive later refreshes.
 */
package com.elneren.app.module.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.elneren.app.bean.hero.BanPickHeroObj;
import com.elneren.app.bean.team.TeamInfoObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.herolist.SingleHeroInfoActivity;
import com.elneren.app.module.me.PlayerMeActivity;
import com.elneren.app.module.view.ExpandableHeightGridView;
import com.elneren.app.module.view.Radar;
import com.elneren.app.module.view.ezcalendarview.utils.MathUtils;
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
 * Group positions for n radiant and m dire players: 0 header, 1 ban/pick chart, 2 radiant header,
 * 3 to n+2 radiant players, n+3 dire header, n+4 to n+m+3 dire players, then the comparison panel
 * and the share row as the last two. With five players a side there are 16 groups: 3-7 radiant
 * players, 8 dire header, 9-13 dire players, 14 comparison, 15 share.
 */
public class MatchesInfoListAdapter extends BaseExpandableListAdapter {
    /**
     * Row-kind codes returned by getGroupType, used to pick a holder and to cast a recycled view's
     * tag. They must stay in the range 0 to getGroupTypeCount() - 1, here 0..6. TYPE_1 is the
     * header, TYPE_2 the radiant header, TYPE_3 the dire header, TYPE_4 a player row, TYPE_5 the
     * share row, TYPE_6 the ban/pick chart and TYPE_7 the comparison panel.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;
    final int TYPE_4 = 3;
    final int TYPE_5 = 4;
    final int TYPE_6 = 5;
    final int TYPE_7 = 6;
    /**
     * Layout resources per row kind; the two header layouts are alternatives picked by
     * mUseWhiteTitle and must offer the same four TextView ids, because one holder class serves
     * both.
     */
    private static final int ACTIVITY_MATCH_TOP_LAYOUT = R.layout.activity_match_top;
    private static final int ACTIVITY_MATCH_TOP_WHITE_LAYOUT = R.layout.activity_match_top_white;
    private static final int ACTIVITY_MATCH_MIDDLE_RADIANT_LAYOUT = R.layout.activity_match_middle_radiant;
    private static final int ACTIVITY_MATCH_MIDDLE_DIRE_LAYOUT = R.layout.activity_match_middle_dire;
    private static final int TABLE_ROW_MATCHINFO_GROUP_LAYOUT = R.layout.table_row_matchinfo_group;
    private static final int ACTIVITY_MATCH_BP_CHART_LAYOUT = R.layout.activity_match_bp_chart;
    private static final int TABLE_ROW_MATCHINFO_SHARE_LAYOUT = R.layout.table_row_matchinfo_share;
    private static final int MATCH_DATA_PLAYER_COMPARE_LAYOUT = R.layout.match_data_player_compare;
    /**
     * currentSelection holds either SELECTION_NO or the view id of the comparison checkbox whose
     * hero picker is open. SELECTION_LEFT and SELECTION_RIGHT are those checkbox ids, so the
     * listener can store buttonView.getId() directly and the switches compare against them.
     */
    private static final int SELECTION_NO = -1;
    private static final int SELECTION_LEFT = R.id.rb_hero_left;
    private static final int SELECTION_RIGHT = R.id.rb_hero_right;
    /**
     * Inflated for the ban/pick row when there is nothing to chart; this view never gets a holder
     * or a tag.
     */
    private static final int EMPTY_LAYOUT = R.layout.empty_layout;
    /**
     * Replaced by a new adapter on every getChildView call, so it refers only to the most recently
     * bound stats row.
     */
    GridViewSkillPointAdapter mGridViewAdapter;
    /**
     * Analytics tracker taken from MyApplication in the constructor; the hero picker sends one
     * event for each left or right pick.
     */
    public Tracker mTracker;
    private LayoutInflater mInflater; // 布局装载器对象
    /**
     * Used for resources, inflation, starting activities and reading the screen width; the
     * constructor and getChildView cast it to Activity.
     */
    private Context mContext;
    private ArrayList<MatchPlayerInfoObj> matchesInfoList; // 天方人数据
    private ArrayList<MatchPlayerInfoObj> matchesInfoList2; // 夜魔人数据
    /**
     * The two players compared in the panel. Both start null and are set to the first player of
     * each side by setDefaultInfo or refreshRadar. Picker clicks replace them. setHeroImage and
     * getDataResult compare them with list entries by reference, so they must be the same objects
     * as the entries in the current lists for the picker to mark them.
     */
    private MatchPlayerInfoObj leftSelection;
    private MatchPlayerInfoObj rightSelection;
    /**
     * Side totals shown in the side header rows; when null, the gold, experience and kill
     * TextViews keep whatever text they had.
     */
    private MatchSumObj mRadiaSum;
    /**
     * Shown only in the radiant header; an empty value hides the line.
     */
    private String mAverage_mmr;
    private MatchSumObj mDiresSum;
    private int currentSelection = SELECTION_NO;
    /**
     * Header texts, shown exactly as passed; they stay empty strings until refreshList runs.
     */
    private String mfinish_time = "", mduration_time = "", mskill = "",
            mgame_mode = "";
    /**
     * Decides the win or lose label on both side headers and which side's MVP icon may appear.
     */
    private Boolean radiantWin = false;
    /**
     * Receives the four share-button clicks; it is read at click time, so it must be non-null by
     * then.
     */
    private MatchShareCallback mMatchShareCallback;
    /**
     * Keys read: radiant_banList, dire_banList, radiant_pickList and dire_pickList (lists of
     * BanPickHeroObj), radiant_team_entity and dire_team_entity (TeamInfoObj) and leagueEntity
     * (LeagueInfoObj). While the map is null the ban/pick row stays empty and the side header
     * flags stay hidden. Once set it is never cleared, because refreshList only assigns a non-null
     * map.
     */
    private HashMap<String, Object> mBanPickMap;
    /**
     * Read only when a header view is inflated, so changing it does not restyle a header that is
     * being recycled.
     */
    private Boolean mUseWhiteTitle = false;
    private String matchid = "";

    /**
     * The context must be an Activity whose Application is a MyApplication, since both casts run
     * here and fail otherwise; the tracker is fetched once and kept for the adapter's life.
     */
    public MatchesInfoListAdapter(Context context) {
        this.mContext = context;
        mTracker = ((MyApplication) ((Activity) mContext).getApplication()).getDefaultTracker();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // 刷新列表
    public void refreshList(ArrayList<MatchPlayerInfoObj> radiantList,
                            ArrayList<MatchPlayerInfoObj> direList,
                            String mfinish_time, String mduration_time, String mskill,
                            String mgame_mode, Boolean radiantWin, MatchSumObj matchRadi,
                            MatchSumObj matchDire, String mAverage_mmr, Boolean mUseWhiteTitle, String matchid, MatchShareCallback mMatchShareCallback,
                            HashMap<String, Object> banPickMap) {
        // Nothing changes when radiantList is null. Otherwise direList must also be non-null,
        // because it is cloned unconditionally. ArrayList.clone and HashMap.clone are shallow, so
        // the lists are private to the adapter but the player objects in them are still shared
        // with the caller, and getRadarValue and getDataResult can append to those players' order
        // lists.
        if (radiantList != null) {
            this.matchesInfoList = (ArrayList<MatchPlayerInfoObj>) radiantList.clone();
            this.matchesInfoList2 = (ArrayList<MatchPlayerInfoObj>) direList.clone();
            // A null banPickMap keeps whatever map an earlier call stored, so the ban/pick chart
            // and team flags of a previous match can remain.
            if (banPickMap != null) {
                this.mBanPickMap = (HashMap<String, Object>) banPickMap.clone();
            }
            this.mfinish_time = mfinish_time;
            this.mduration_time = mduration_time;
            this.mskill = mskill;
            this.mgame_mode = mgame_mode;
            this.radiantWin = radiantWin;
            this.mRadiaSum = matchRadi;
            this.mDiresSum = matchDire;
            this.matchid = matchid;
            this.mMatchShareCallback = mMatchShareCallback;
            this.mAverage_mmr = mAverage_mmr;
            this.mUseWhiteTitle = mUseWhiteTitle;
            // Causes the list to call getGroupCount and rebind its visible rows, so every field
            // above must be assigned before this line.
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        // Six fixed rows (header, ban/pick, two side headers, comparison, share) plus one per
        // player; five players a side gives 16, and no rows exist at all before refreshList.
        if (matchesInfoList == null || matchesInfoList2 == null) {
            return 0;
        }
        return 6 + matchesInfoList.size() + matchesInfoList2.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (matchesInfoList == null || matchesInfoList2 == null) {
            return 1;
        }
        // Only player rows expand. Positions 0-2, the dire header at n+3, and the last two rows
        // (comparison and share) report no child. With n = m = 5 and 16 groups, groups 0, 1, 2, 8,
        // 14 and 15 return 0 and every other group returns 1.
        if ((groupPosition < 3) || (groupPosition == (matchesInfoList.size() + 3)) || groupPosition > getGroupCount() - 3) {
            return 0;
        }
        return 1;
    }

    /**
     * Rows are built from the adapter fields by position alone, so no group or child object is
     * exposed and all ids are 0, which is why hasStableIds reports false.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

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

    @Override
    public int getGroupType(int groupPosition) {
        if (matchesInfoList == null || matchesInfoList2 == null) {
            return TYPE_1;
        }
        // The checks run in this order, so position n+3 is the dire header even when the radiant
        // list is empty (then it is position 3). Count-2 and count-1 are tested after that. Any
        // position not matched is a player row of either side.
        if (groupPosition == 0) {
            return TYPE_1;
        }
        if (groupPosition == 1) {
            return TYPE_6;
        } else if (groupPosition == 2) {
            return TYPE_2;
        } else if (groupPosition == (matchesInfoList.size() + 3)) {
            return TYPE_3;
        } else if (groupPosition == (getGroupCount() - 2)) {
            return TYPE_7;
        } else if (groupPosition == getGroupCount() - 1) {
            return TYPE_5;
        }
        return TYPE_4;
    }

    /**
     * Equals the number of distinct codes above; every value getGroupType returns must be below
     * it.
     */
    @Override
    public int getGroupTypeCount() {
        return 7;
    }

    /**
     * Maps a player row to its index in that side's list: radiant rows 3..n+2 subtract 3, and rows
     * after n+3 subtract n+4. With n = 5, group 7 gives radiant index 4 and group 9 gives dire
     * index 0. Positions 0-2 and n+3 come back unchanged, and the last two rows would map past the
     * end of matchesInfoList2, so the shown callers use it only for player rows and their
     * children.
     */
    public int getGroupRealPosition(int groupPosition) {
        if (matchesInfoList != null && matchesInfoList2 != null) {
            if (groupPosition > 2 && groupPosition < matchesInfoList.size() + 3) {
                groupPosition = groupPosition - 3;
            } else if (groupPosition > matchesInfoList.size() + 3) {
                groupPosition = groupPosition - 4 - matchesInfoList.size();
            }
            return groupPosition;
        }
        return groupPosition;
    }

    /**
     * True exactly for radiant player rows (3..n+2), and also before refreshList. All other
     * positions, headers included, report false, so a false result means a dire player only when
     * the position is already known to be a player row.
     */
    public Boolean isRadiant(int groupPosition) {
        if (matchesInfoList == null || matchesInfoList2 == null) {
            return true;
        }
        if (groupPosition > 2 && groupPosition < matchesInfoList.size() + 3) {
            return true;
        }
        return false;
    }

    /**
     * Each holder caches the findViewById results for one row kind and is stored as the row view's
     * tag; getGroupView casts the tag by row type, so every kind needs its own holder class.
     */
    private class ViewHolder_top {
        private TextView tv_match_finish_time, tv_match_duration,
                tv_match_skill_desc, tv_game_mode_desc;
    }

    private class ViewHolder_radiant {
        private TextView tv_match_radiant,
                tv_match_radiant_sumgold, tv_match_radiant_sumxp,
                tv_match_radiant_sumkill, tv_match_mmr;
        private ImageView iv_flag, iv_radiant_tag;
    }

    private class ViewHolder_dire {
        private TextView tv_match_dire, tv_match_dire_sumgold,
                tv_match_dire_sumxp, tv_match_dire_sumkill;
        private ImageView iv_flag, iv_dire_tag;
    }

    /**
     * Player row: hero portrait, avatar, names, level, KDA lines, damage and participation texts,
     * MVP icon and score, VIP badge and background, plus six item slots that are filled
     * right-aligned when fewer than six items are known.
     */
    private class ViewHolder {
        public ImageView id_matches_item1_img, id_matches_item2_img,
                id_matches_item3_img, id_matches_item4_img,
                id_matches_item5_img, id_matches_item6_img;
        public ImageView id_matches_player_img, id_matches_hero_img,
                id_matches_player_mvp, iv_is_vip, iv_hero_bg;
        public TextView id_matches_player_name,
                id_matches_player_verify_name,
                id_matches_hero_level, id_matches_kda, id_matches_hero_mvp,
                id_matches_hero_mvp_pinfen, id_canzhan,
                id_matches_kda_detail, id_matches_damage;
        private View divider;
    }

    /**
     * Stats row under a player. vg_performance wraps the performance bar, which is built from the
     * track tv_performance_bg, the coloured tv_performance_bar, the triangle
     * iv_performance_indicator and the hero icon iv_hero_img_small.
     */
    private class ViewHolder_child {
        public TextView tv_hit, tv_xp_per_min, tv_gold_per_min, tv_fight_rate,
                tv_tower_damage, tv_hero_healing;
        public ExpandableHeightGridView gv_skill_point;
        private ViewGroup vg_performance;
        public ImageView iv_hero_img_small, iv_performance_indicator;
        public TextView tv_performance_bg, tv_performance_bar, tv_performance_desc;
    }

    /**
     * Share row: four image buttons that forward to mMatchShareCallback and one text view.
     */
    private class ViewHolder_bottom {
        private TextView tv_share_mhome;
        private ImageButton ib_qq, ib_qzone, ib_circle, ib_weibo;
    }

    /**
     * The ban row and the pick row each hold icon slots: slots 0-4 show the radiant side, slot 5
     * is a separator, and slots 6 onward show the dire side.
     */
    private class ViewHolder_bpChart {
        TextView tv_bandTitle, tv_leagueName,
                tv_leftName, tv_rightName;
        ImageView iv_leftFlag, iv_rightFlag;
        LinearLayout ll_banList, ll_PickList;
    }

    /**
     * Comparison panel: two checkboxes open the hero picker ll_heroList, which holds one tile
     * strip per side; ll_data_list has one bar row per compared value, and chart_radar draws both
     * selected players.
     */
    private class ViewHolder_player_compare {
        ImageView iv_leftHero, iv_rightHero;
        CheckBox rb_left, rb_right;
        View line_left, line_right, rl_hero_left, rl_hero_right;
        TextView tv_leftName, tv_rightName, band_title;
        RadioGroup rg_hero_filter;
        LinearLayout ll_heroList, ll_heroList_left, ll_heroList_right,
                ll_data_list;
        Radar chart_radar;
    }

    /**
     * Works in two phases: inflate or reuse a holder for the row's type, then bind data through
     * it. After the first phase only the holder local that matches the type is non-null, and the
     * bind switch uses exactly that one. A recycled convertView must therefore carry a tag of the
     * same type, which holds as long as views are reused only within the type reported by
     * getGroupType.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolder_top viewHolderTop = null;
        ViewHolder_radiant viewHolderRadiant = null;
        ViewHolder viewHolder = null; // 中间数据
        ViewHolder_dire viewHolderDire = null;
        ViewHolder_bottom viewHolderBottom = null;
        ViewHolder_bpChart viewHolderBpChart = null;
        ViewHolder_player_compare viewHolderPlayerCompare = null;
        int type = getGroupType(groupPosition);
        // The empty ban/pick layout is inflated without a tag. A recycled ban/pick view with a
        // null tag is inflated again, so the type-6 cast in the reuse branch always sees a chart
        // holder.
        if (convertView == null || (type == TYPE_6 && convertView.getTag() == null)) {
            mInflater = LayoutInflater.from(mContext);
            switch (type) {
                case TYPE_1: // 头部
                    if (mUseWhiteTitle) {
                        convertView = mInflater.inflate(ACTIVITY_MATCH_TOP_WHITE_LAYOUT, null);
                    } else {
                        convertView = mInflater.inflate(ACTIVITY_MATCH_TOP_LAYOUT,
                                null);
                    }
                    viewHolderTop = new ViewHolder_top();
                    viewHolderTop.tv_match_finish_time = (TextView) convertView
                            .findViewById(R.id.tv_match_finish_time);
                    viewHolderTop.tv_match_duration = (TextView) convertView
                            .findViewById(R.id.tv_match_duration);
                    viewHolderTop.tv_match_skill_desc = (TextView) convertView
                            .findViewById(R.id.tv_match_skill_desc);
                    viewHolderTop.tv_game_mode_desc = (TextView) convertView
                            .findViewById(R.id.tv_game_mode_desc);
                    convertView.setTag(viewHolderTop);
                    break;
                case TYPE_2: // 天方
                    convertView = mInflater.inflate(
                            ACTIVITY_MATCH_MIDDLE_RADIANT_LAYOUT, null);
                    viewHolderRadiant = new ViewHolder_radiant();
                    viewHolderRadiant.tv_match_radiant = (TextView) convertView
                            .findViewById(R.id.tv_match_radiant);
                    viewHolderRadiant.tv_match_radiant_sumgold = (TextView) convertView
                            .findViewById(R.id.tv_match_radiant_sumgold);
                    viewHolderRadiant.tv_match_radiant_sumxp = (TextView) convertView
                            .findViewById(R.id.tv_match_radiant_sumxp);
                    viewHolderRadiant.tv_match_radiant_sumkill = (TextView) convertView
                            .findViewById(R.id.tv_match_radiant_sumkill);
                    viewHolderRadiant.tv_match_mmr = (TextView) convertView
                            .findViewById(R.id.tv_match_mmr);
                    viewHolderRadiant.iv_flag = (ImageView) convertView.findViewById(R.id.iv_flag);
                    viewHolderRadiant.iv_radiant_tag = (ImageView) convertView.findViewById(R.id.iv_radiant_tag);
                    convertView.setTag(viewHolderRadiant);
                    break;
                case TYPE_3: // 夜魔
                    viewHolderDire = new ViewHolder_dire();
                    convertView = mInflater.inflate(
                            ACTIVITY_MATCH_MIDDLE_DIRE_LAYOUT, null);
                    viewHolderDire.tv_match_dire = (TextView) convertView
                            .findViewById(R.id.tv_match_dire);
                    viewHolderDire.tv_match_dire_sumgold = (TextView) convertView
                            .findViewById(R.id.tv_match_dire_sumgold);
                    viewHolderDire.tv_match_dire_sumxp = (TextView) convertView
                            .findViewById(R.id.tv_match_dire_sumxp);
                    viewHolderDire.tv_match_dire_sumkill = (TextView) convertView
                            .findViewById(R.id.tv_match_dire_sumkill);
                    viewHolderDire.iv_flag = (ImageView) convertView.findViewById(R.id.iv_flag);
                    viewHolderDire.iv_dire_tag = (ImageView) convertView.findViewById(R.id.iv_dire_tag);
                    convertView.setTag(viewHolderDire);
                    break;
                case TYPE_4: // 中间数据
                    viewHolder = new ViewHolder();
                    convertView = mInflater.inflate(TABLE_ROW_MATCHINFO_GROUP_LAYOUT,
                            null);

                    viewHolder.id_matches_player_name = (TextView) convertView
                            .findViewById(R.id.id_matches_player_name);
                    viewHolder.id_matches_hero_level = (TextView) convertView
                            .findViewById(R.id.id_matches_hero_level);
                    viewHolder.id_matches_kda = (TextView) convertView
                            .findViewById(R.id.id_matches_kda);
                    viewHolder.id_canzhan = (TextView) convertView
                            .findViewById(R.id.id_canzhan);
                    viewHolder.id_matches_hero_mvp = (TextView) convertView
                            .findViewById(R.id.id_matches_hero_mvp);
                    viewHolder.id_matches_hero_mvp_pinfen = (TextView) convertView
                            .findViewById(R.id.id_matches_hero_mvp_pinfen);
                    viewHolder.id_matches_kda_detail = (TextView) convertView
                            .findViewById(R.id.id_matches_kda_detail);
                    viewHolder.id_matches_damage = (TextView) convertView
                            .findViewById(R.id.id_matches_damage);
                    viewHolder.id_matches_player_verify_name = (TextView) convertView
                            .findViewById(R.id.id_matches_player_verify_name);

                    viewHolder.id_matches_hero_img = (ImageView) convertView
                            .findViewById(R.id.id_matches_hero_img);
                    viewHolder.id_matches_player_img = (ImageView) convertView
                            .findViewById(R.id.id_matches_player_img);
                    viewHolder.id_matches_player_mvp = (ImageView) convertView
                            .findViewById(R.id.id_matches_player_mvp);
                    viewHolder.id_matches_item1_img = (ImageView) convertView
                            .findViewById(R.id.id_matches_item1_img);
                    viewHolder.id_matches_item2_img = (ImageView) convertView
                            .findViewById(R.id.id_matches_item2_img);
                    viewHolder.id_matches_item3_img = (ImageView) convertView
                            .findViewById(R.id.id_matches_item3_img);
                    viewHolder.id_matches_item4_img = (ImageView) convertView
                            .findViewById(R.id.id_matches_item4_img);
                    viewHolder.id_matches_item5_img = (ImageView) convertView
                            .findViewById(R.id.id_matches_item5_img);
                    viewHolder.id_matches_item6_img = (ImageView) convertView
                            .findViewById(R.id.id_matches_item6_img);
                    viewHolder.iv_is_vip = (ImageView) convertView.findViewById(R.id
                            .iv_is_vip);
                    viewHolder.iv_hero_bg = (ImageView) convertView.findViewById(R.id
                            .iv_hero_bg);
                    // The divider is toggled on every bind according to the expansion state.
                    viewHolder.divider = convertView.findViewById(R.id.divider);
                    convertView.setTag(viewHolder);
                    break;
                case TYPE_5:
                    viewHolderBottom = new ViewHolder_bottom();
                    convertView = mInflater.inflate(TABLE_ROW_MATCHINFO_SHARE_LAYOUT, null);
                    viewHolderBottom.tv_share_mhome = (TextView) convertView.findViewById(R.id.tv_share_mhome);
                    viewHolderBottom.ib_circle = (ImageButton) convertView.findViewById(R.id.ib_circle);
                    viewHolderBottom.ib_qq = (ImageButton) convertView.findViewById(R.id.ib_qq);
                    viewHolderBottom.ib_qzone = (ImageButton) convertView.findViewById(R.id.ib_qzone);
                    viewHolderBottom.ib_weibo = (ImageButton) convertView.findViewById(R.id.ib_weibo);
                    convertView.setTag(viewHolderBottom);
                    break;
                case TYPE_6:
                    // The ban/pick row stays empty when the map is null or when all four ban and
                    // pick lists are null or empty; a single non-empty list is enough to inflate
                    // the chart.
                    boolean bandIsEmpty = true;
                    if (mBanPickMap != null) {
                        List<BanPickHeroObj> radiant_banList = (List<BanPickHeroObj>) mBanPickMap.get("radiant_banList");
                        List<BanPickHeroObj> dire_banList = (List<BanPickHeroObj>) mBanPickMap.get("dire_banList");
                        List<BanPickHeroObj> radiant_pickList = (List<BanPickHeroObj>) mBanPickMap.get("radiant_pickList");
                        List<BanPickHeroObj> dire_pickList = (List<BanPickHeroObj>) mBanPickMap.get("dire_pickList");
                        if (isEmpty(radiant_banList) && isEmpty(dire_banList) && isEmpty(radiant_pickList) && isEmpty(dire_pickList)) {
                            bandIsEmpty = true;
                        } else {
                            bandIsEmpty = false;
                        }
                    }
                    // The empty layout gets no holder and no tag, so the bind phase skips it
                    // because viewHolderBpChart stays null.
                    if (bandIsEmpty) {
                        convertView = mInflater.inflate(EMPTY_LAYOUT, null);
                    } else {
                        convertView = mInflater.inflate(ACTIVITY_MATCH_BP_CHART_LAYOUT, null);
                        viewHolderBpChart = new ViewHolder_bpChart();
                        // The title and the league text sit inside the view with id band, hence
                        // the two-step lookup; the comparison panel uses the same band title
                        // lookup.
                        viewHolderBpChart.tv_bandTitle = (TextView) convertView.findViewById(R.id.band).findViewById(R.id.tv_band_title);
                        viewHolderBpChart.tv_leagueName = (TextView) convertView.findViewById(R.id.band).findViewById(R.id.tv_describe);
                        viewHolderBpChart.tv_leftName = (TextView) convertView.findViewById(R.id.tv_teamName_left);
                        viewHolderBpChart.tv_rightName = (TextView) convertView.findViewById(R.id.tv_teamName_right);
                        viewHolderBpChart.iv_leftFlag = (ImageView) convertView.findViewById(R.id.iv_teamFlag_left);
                        viewHolderBpChart.iv_rightFlag = (ImageView) convertView.findViewById(R.id.iv_teamFlag_right);
                        viewHolderBpChart.ll_banList = (LinearLayout) convertView.findViewById(R.id.ll_banList);
                        viewHolderBpChart.ll_PickList = (LinearLayout) convertView.findViewById(R.id.ll_pickList);
                        convertView.setTag(viewHolderBpChart);
                    }
                    break;
                case TYPE_7:
                    // Unlike the other rows, this one is inflated against parent without attaching
                    // it, so the root keeps the layout parameters declared in its XML.
                    convertView = mInflater.inflate(MATCH_DATA_PLAYER_COMPARE_LAYOUT, parent, false);
                    viewHolderPlayerCompare = new ViewHolder_player_compare();
                    viewHolderPlayerCompare.iv_leftHero = (ImageView) convertView.findViewById(R.id.iv_leftHero);
                    viewHolderPlayerCompare.iv_rightHero = (ImageView) convertView.findViewById(R.id.iv_rightHero);
                    viewHolderPlayerCompare.tv_leftName = (TextView) convertView.findViewById(R.id.tv_leftName);
                    viewHolderPlayerCompare.tv_rightName = (TextView) convertView.findViewById(R.id.tv_rightName);
                    viewHolderPlayerCompare.rg_hero_filter = (RadioGroup) convertView.findViewById(R.id.rg_hero_filter);
                    viewHolderPlayerCompare.line_left = convertView.findViewById(R.id.view_line_left);
                    viewHolderPlayerCompare.line_right = convertView.findViewById(R.id.view_line_right);
                    viewHolderPlayerCompare.rb_left = (CheckBox) convertView.findViewById(R.id.rb_hero_left);
                    viewHolderPlayerCompare.rb_right = (CheckBox) convertView.findViewById(R.id.rb_hero_right);
                    viewHolderPlayerCompare.ll_heroList = (LinearLayout) convertView.findViewById(R.id.ll_hero_list);
                    viewHolderPlayerCompare.ll_heroList_left = (LinearLayout) convertView.findViewById(R.id.ll_heroList_left);
                    viewHolderPlayerCompare.ll_heroList_right = (LinearLayout) convertView.findViewById(R.id.ll_heroList_right);
                    viewHolderPlayerCompare.ll_data_list = (LinearLayout) convertView.findViewById(R.id.ll_data_list);
                    viewHolderPlayerCompare.rl_hero_left = convertView.findViewById(R.id.rl_hero_left);
                    viewHolderPlayerCompare.rl_hero_right = convertView.findViewById(R.id.rl_hero_right);
                    viewHolderPlayerCompare.band_title = (TextView) convertView.findViewById(R.id.band).findViewById(R.id.tv_band_title);
                    viewHolderPlayerCompare.chart_radar = (Radar) convertView.findViewById(R.id.chart_radar);
                    convertView.setTag(viewHolderPlayerCompare);
                    break;
            }
        } else {
            // Reuse path: the tag is cast according to the type. For the ban/pick type only a
            // tagged chart view reaches here, because untagged empty views are inflated again.
            switch (type) {
                case TYPE_1:
                    viewHolderTop = (ViewHolder_top) convertView.getTag();
                    break;
                case TYPE_2:
                    viewHolderRadiant = (ViewHolder_radiant) convertView.getTag();
                    break;
                case TYPE_3:
                    viewHolderDire = (ViewHolder_dire) convertView.getTag();
                    break;
                case TYPE_4:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_5:
                    viewHolderBottom = (ViewHolder_bottom) convertView.getTag();
                    break;
                case TYPE_6:
                    viewHolderBpChart = (ViewHolder_bpChart) convertView.getTag();
                    break;
                case TYPE_7:
                    viewHolderPlayerCompare = (ViewHolder_player_compare) convertView.getTag();
            }
        }
        switch (type) {
            case TYPE_1:
                // Header texts are shown exactly as they were passed to refreshList.
                viewHolderTop.tv_match_finish_time.setText(mfinish_time);
                viewHolderTop.tv_match_duration.setText(mduration_time);
                viewHolderTop.tv_match_skill_desc.setText(mskill);
                viewHolderTop.tv_game_mode_desc.setText(mgame_mode);
                break;
            case TYPE_2:
                // The radiant header says win when radiantWin is true; the dire header uses the
                // opposite label, so exactly one side reads as the winner.
                if (radiantWin) {
                    viewHolderRadiant.tv_match_radiant.setText(mContext
                            .getString(R.string.win));
                } else {
                    viewHolderRadiant.tv_match_radiant.setText(mContext
                            .getString(R.string.lose));
                }
                // The corner tag is a right-triangle drawable, 40dp by 35dp, in the side colour;
                // it is rebuilt on every bind.
                viewHolderRadiant.iv_radiant_tag.setBackgroundDrawable(ViewUtils.getRightTriangleDrawable(
                        AppUtils.dpToPx(mContext, 40f), AppUtils.dpToPx(mContext, 35f),
                        0, mContext.getResources().getColor(R.color.radiantColor)));
                // Without totals, the three sum lines keep the text from an earlier bind.
                if (mRadiaSum != null) {
                    viewHolderRadiant.tv_match_radiant_sumgold.setText(mContext
                            .getString(R.string.gpm)
                            + " "
                            + mRadiaSum.getSum_gpm());
                    viewHolderRadiant.tv_match_radiant_sumxp.setText(mContext
                            .getString(R.string.xpm)
                            + " "
                            + mRadiaSum.getSum_xpm());
                    viewHolderRadiant.tv_match_radiant_sumkill
                            .setText(mContext.getString(R.string.killed)
                                    + " "
                                    + mRadiaSum.getSum_k());
                }
                // INVISIBLE rather than GONE keeps the space of the MMR line in the layout, and
                // the text is cleared as well.
                if (!ValidationUtil.isEmpty(mAverage_mmr)) {
                    viewHolderRadiant.tv_match_mmr
                            .setText(mContext.getString(R.string.mmr_of_match)
                                    + mAverage_mmr);
                    viewHolderRadiant.tv_match_mmr.setVisibility(View.VISIBLE);
                } else {
                    viewHolderRadiant.tv_match_mmr.setText("");
                    viewHolderRadiant.tv_match_mmr.setVisibility(View.INVISIBLE);
                }
                // The flag is hidden first, and setTeamLog only ever shows it, so the flag stays
                // hidden unless the radiant team entity has a logo.
                viewHolderRadiant.iv_flag.setVisibility(View.GONE);
                if (mBanPickMap != null) {
                    setTeamLog((TeamInfoObj) mBanPickMap.get("radiant_team_entity"), mContext, viewHolderRadiant.iv_flag);
                }
                break;
            case TYPE_3:
                if (radiantWin) {
                    viewHolderDire.tv_match_dire
                            .setText(mContext.getString(R.string.lose));
                } else {
                    viewHolderDire.tv_match_dire.setText(mContext
                            .getString(R.string.win));
                }
                viewHolderDire.iv_dire_tag.setBackgroundDrawable(ViewUtils.getRightTriangleDrawable(
                        AppUtils.dpToPx(mContext, 40f), AppUtils.dpToPx(mContext, 35f),
                        0, mContext.getResources().getColor(R.color.direColor)));
                // Dire totals follow the same rule as the radiant ones: a null total leaves the
                // old text.
                if (mDiresSum != null) {
                    viewHolderDire.tv_match_dire_sumgold.setText(mContext
                            .getString(R.string.gpm)
                            + " "
                            + mDiresSum.getSum_gpm());
                    viewHolderDire.tv_match_dire_sumxp.setText(mContext
                            .getString(R.string.xpm)
                            + " "
                            + mDiresSum.getSum_xpm());
                    viewHolderDire.tv_match_dire_sumkill.setText(mContext
                            .getString(R.string.killed)
                            + " "
                            + mDiresSum.getSum_k());
                }
                // Same hide-then-show pattern as the radiant header, using the dire team entity.
                viewHolderDire.iv_flag.setVisibility(View.GONE);
                if (mBanPickMap != null) {
                    setTeamLog((TeamInfoObj) mBanPickMap.get("dire_team_entity"), mContext, viewHolderDire.iv_flag);
                }
                break;
            case TYPE_4:
                if (matchesInfoList == null || matchesInfoList2 == null) {
                    return convertView;
                }
                // The divider shows only while the player row is collapsed.
                if (isExpanded) {
                    viewHolder.divider.setVisibility(View.GONE);
                } else {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                }
                // The radiant and dire branches below perform the same steps on their own list,
                // with the player name in the side colour; getGroupRealPosition turns the row into
                // an index into the chosen list, and that entry is fetched again for each field.
                if (isRadiant(groupPosition)) {
                    // When verified_info is non-empty, the verified_name field parsed from it
                    // becomes the display name and a fixed icon-font glyph in blue appears next to
                    // it. When the field is empty, or there is no verified_info, the persona name
                    // is shown and the glyph view is GONE.
                    if (!ValidationUtil.isEmpty(matchesInfoList.get(getGroupRealPosition(groupPosition)).getAccount_info().getVerified_info())) {
                        String verified_name = AppUtils.getJsonField(matchesInfoList
                                .get(getGroupRealPosition(groupPosition)).getAccount_info().
                                        getVerified_info(), "verified_name");
                        if (!ValidationUtil.isEmpty(verified_name)) {
                            viewHolder.id_matches_player_name
                                    .setText(verified_name);
                            viewHolder.id_matches_player_verify_name.setVisibility(View.VISIBLE);
                            viewHolder.id_matches_player_verify_name.setTypeface(ImageAssets.loadIconFont(mContext));
                            viewHolder.id_matches_player_verify_name.setText("\uf058");
                            viewHolder.id_matches_player_verify_name.setTextColor(mContext.getResources().getColor(R.color.Blue));
                        } else {
                            viewHolder.id_matches_player_name
                                    .setText(matchesInfoList
                                            .get(getGroupRealPosition(groupPosition)).getAccount_info().getPersonaname());
                            viewHolder.id_matches_player_verify_name
                                    .setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.id_matches_player_name
                                .setText(matchesInfoList
                                        .get(getGroupRealPosition(groupPosition)).getAccount_info().getPersonaname());
                        viewHolder.id_matches_player_verify_name.setVisibility(View.GONE);
                    }
                    viewHolder.id_matches_player_name
                            .setTextColor(mContext.getResources().getColor(
                                    R.color.radiantColor));
                    // The participation line is written only when the rate is present; otherwise
                    // the recycled text stays.
                    if (!ValidationUtil.isEmpty(matchesInfoList.get(getGroupRealPosition(groupPosition)).getFight_rate())) {
                        viewHolder.id_canzhan.setText(mContext.getString(R.string.attend_rate_colon) + " " + AppUtils.formatPercent(
                                matchesInfoList.get(getGroupRealPosition(groupPosition)).getFight_rate()));
                    }
                    // The hero level is shown as the raw string from the player object.
                    viewHolder.id_matches_hero_level
                            .setText(matchesInfoList.get(
                                    getGroupRealPosition(groupPosition))
                                    .getLevel());
                    // One line shows the KDA ratio through AppUtils.formatKda, the next shows raw
                    // kills, deaths and assists joined by slashes, e.g. 10/2/15.
                    viewHolder.id_matches_kda.setText(mContext.getString(R.string.kda_short) + ": "
                            + AppUtils.formatKda(matchesInfoList.get(getGroupRealPosition(groupPosition)).getKda()));
                    viewHolder.id_matches_kda_detail
                            .setText(matchesInfoList.get(getGroupRealPosition(groupPosition)).getKills() + "/"
                                    + matchesInfoList.get(getGroupRealPosition(groupPosition)).getDeaths() + "/"
                                    + matchesInfoList.get(getGroupRealPosition(groupPosition)).getAssists());
                    viewHolder.id_matches_damage
                            .setText(mContext.getResources().getString(R.string.damage_colon) + " " + AppUtils.formatPercent(
                                    matchesInfoList.get(getGroupRealPosition(groupPosition)).getDamage_rate()));
                    // The MVP icon needs is_mvp to be exactly "true" and the player's side to have
                    // won. In this branch isRadiant is true, so the icon shows only when
                    // radiantWin is true; in the dire branch it shows only when radiantWin is
                    // false. A missing flag or any other value hides it.
                    if (!ValidationUtil.isEmpty(matchesInfoList.get(getGroupRealPosition(groupPosition)).getIs_mvp())) {
                        if (matchesInfoList.get(getGroupRealPosition(groupPosition)).getIs_mvp()
                                .equals("true")) {
                            if ((radiantWin && isRadiant(groupPosition))
                                    || (!radiantWin && !isRadiant(groupPosition))) {
                                viewHolder.id_matches_player_mvp
                                        .setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.id_matches_player_mvp
                                        .setVisibility(View.GONE);
                            }
                        } else {
                            viewHolder.id_matches_player_mvp
                                    .setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.id_matches_player_mvp
                                .setVisibility(View.GONE);
                    }
                    // The hero portrait is loaded through ImageAssets by image name; the avatar is
                    // loaded from its URL through ImageUtils.
                    viewHolder.id_matches_hero_img
                            .setImageBitmap(ImageAssets.loadHeroHpHoverImage(
                                    mContext, matchesInfoList.get(getGroupRealPosition(groupPosition)).getHero_info()
                                            .getImg_name()));
                    // The avatar URL comes from the player's account info, which every player row
                    // dereferences, so account info must be non-null.
                    ImageUtils.displayImage(mContext, matchesInfoList.get(getGroupRealPosition(groupPosition)).getAccount_info().getAvatar_url(),
                            viewHolder.id_matches_player_img);
                    // The listener captures groupPosition and looks the player up when clicked, so
                    // after a refreshList it reads whatever the current list holds at that
                    // position. The profile page opens only when anonymous is the string "false";
                    // the account id travels in the "steamid" extra.
                    viewHolder.id_matches_player_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (matchesInfoList.get(getGroupRealPosition(groupPosition)).
                                    getAccount_info().getAnonymous().equals("false")) {
                                Intent intent = new Intent(mContext, PlayerMeActivity.class);
                                intent.putExtra("steamid", matchesInfoList.get(
                                        getGroupRealPosition(groupPosition)).getAccount_id());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    // VIP styling is applied only when level_info exists. Without it the badge,
                    // hero background and text colours keep what the recycled row last showed.
                    if (matchesInfoList.get(getGroupRealPosition(groupPosition)).getAccount_info().getLevel_info() != null) {
                        AppUtils.setVipLevelIcon(viewHolder.iv_is_vip, matchesInfoList.
                                get(getGroupRealPosition(groupPosition)).getAccount_info().
                                getLevel_info(), 0);
                        // VIP and SVIP players get the same look: a hero picture at 30% opacity
                        // behind the row, built from the hero id, and stat texts in text_color7.
                        // Everyone else has the picture hidden and the texts in
                        // text_secondary_color. VIP is tested first, but both branches do the same
                        // thing.
                        if (isVIP(matchesInfoList.get(getGroupRealPosition(groupPosition)).getAccount_info())) {
                            viewHolder.iv_hero_bg.setVisibility(View.VISIBLE);
                            viewHolder.iv_hero_bg.setAlpha(0.3f);
                            // The hero id fills the %s of the picture URL template.
                            String hero_pic_url = String.format(Locale.getDefault()
                                    , "http://cdn.gamedata.example/app/dota2/match/hero/hero_%s.png",
                                    matchesInfoList.get(getGroupRealPosition(groupPosition)).getHero_info().getHero_id());
                            ImageUtils.displayImageDefault(mContext,
                                    hero_pic_url, viewHolder.iv_hero_bg);
                            viewHolder.id_canzhan.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_color7));
                            viewHolder.id_matches_damage.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_color7));
                            viewHolder.id_matches_kda.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_color7));
                            viewHolder.id_matches_kda_detail.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_color7));
                        } else if (isSVIP(matchesInfoList.get(getGroupRealPosition(groupPosition)).getAccount_info())) {
                            viewHolder.iv_hero_bg.setVisibility(View.VISIBLE);
                            viewHolder.iv_hero_bg.setAlpha(0.3f);
                            String hero_pic_url = String.format(Locale.getDefault()
                                    , "http://cdn.gamedata.example/app/dota2/match/hero/hero_%s.png",
                                    matchesInfoList.get(getGroupRealPosition(groupPosition)).getHero_info().getHero_id());
                            ImageUtils.displayImageDefault(mContext,
                                    hero_pic_url, viewHolder.iv_hero_bg);
                            viewHolder.id_canzhan.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_color7));
                            viewHolder.id_matches_damage.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_color7));
                            viewHolder.id_matches_kda.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_color7));
                            viewHolder.id_matches_kda_detail.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_color7));
                        } else {
                            viewHolder.iv_hero_bg.setVisibility(View.GONE);
                            viewHolder.id_canzhan.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_secondary_color));
                            viewHolder.id_matches_damage.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_secondary_color));
                            viewHolder.id_matches_kda.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_secondary_color));
                            viewHolder.id_matches_kda_detail.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_secondary_color));
                        }
                    }
                    // Opens the hero page, passing the hero name and image name as extras; like
                    // the avatar click, the player is looked up when clicked.
                    viewHolder.id_matches_hero_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, SingleHeroInfoActivity.class);
                            intent.putExtra("hero_name", matchesInfoList
                                    .get(getGroupRealPosition(groupPosition)).
                                            getHero_info().getHero_name());
                            intent.putExtra("img_name", matchesInfoList
                                    .get(getGroupRealPosition(groupPosition)).
                                            getHero_info().getImg_name());
                            mContext.startActivity(intent);
                        }
                    });
                    // The MVP score and its label are shown or hidden together, depending on
                    // whether the score is non-empty.
                    if (!ValidationUtil.isEmpty(matchesInfoList.get(getGroupRealPosition(groupPosition))
                            .getMvp_value())) {
                        viewHolder.id_matches_hero_mvp.setText(matchesInfoList.get(getGroupRealPosition(groupPosition))
                                .getMvp_value());
                        viewHolder.id_matches_hero_mvp.setVisibility(View.VISIBLE);
                        viewHolder.id_matches_hero_mvp_pinfen.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.id_matches_hero_mvp.setVisibility(View.GONE);
                        viewHolder.id_matches_hero_mvp_pinfen.setVisibility(View.GONE);
                    }
                    // When items2 is non-null it must hold at least six entries, one per slot in
                    // order, and all six slots show. Otherwise getItems() is used and laid out
                    // right-aligned: k items fill the last k slots.
                    if (matchesInfoList.get(getGroupRealPosition(groupPosition)).getItems2() != null) {
                        viewHolder.id_matches_item1_img
                                .setImageBitmap(ImageAssets.loadItemImage(
                                        mContext,
                                        matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                .getItems2().get(0)));
                        viewHolder.id_matches_item2_img
                                .setImageBitmap(ImageAssets.loadItemImage(
                                        mContext,
                                        matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                .getItems2().get(1)));
                        viewHolder.id_matches_item3_img
                                .setImageBitmap(ImageAssets.loadItemImage(
                                        mContext,
                                        matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                .getItems2().get(2)));
                        viewHolder.id_matches_item4_img
                                .setImageBitmap(ImageAssets.loadItemImage(
                                        mContext,
                                        matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                .getItems2().get(3)));
                        viewHolder.id_matches_item5_img
                                .setImageBitmap(ImageAssets.loadItemImage(
                                        mContext,
                                        matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                .getItems2().get(4)));
                        viewHolder.id_matches_item6_img
                                .setImageBitmap(ImageAssets.loadItemImage(
                                        mContext,
                                        matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                .getItems2().get(5)));
                        viewHolder.id_matches_item1_img.setVisibility(View.VISIBLE);
                        viewHolder.id_matches_item2_img.setVisibility(View.VISIBLE);
                        viewHolder.id_matches_item3_img.setVisibility(View.VISIBLE);
                        viewHolder.id_matches_item4_img.setVisibility(View.VISIBLE);
                        viewHolder.id_matches_item5_img.setVisibility(View.VISIBLE);
                        viewHolder.id_matches_item6_img.setVisibility(View.VISIBLE);
                    } else {
                        // Example with three items: items 0, 1 and 2 go to slots 4, 5 and 6, and
                        // slots 1-3 become INVISIBLE so they keep their space. A size above six
                        // matches no case and leaves all slots as they were.
                        if (matchesInfoList.get(getGroupRealPosition(groupPosition)).getItems().size() > 0) {
                            switch (matchesInfoList
                                    .get(getGroupRealPosition(groupPosition)).getItems().size()) {
                                // Case k loads slots 7-k through 6 in list order and hides slots 1
                                // through 6-k; k = 1 uses only slot 6 and k = 6 uses all six.
                                case 1:
                                    viewHolder.id_matches_item6_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(0)));
                                    viewHolder.id_matches_item1_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item2_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item3_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item4_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item5_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item6_img.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    viewHolder.id_matches_item5_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(0)));
                                    viewHolder.id_matches_item6_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(1)));
                                    viewHolder.id_matches_item1_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item2_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item3_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item4_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item5_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item6_img.setVisibility(View.VISIBLE);
                                    break;
                                case 3:
                                    viewHolder.id_matches_item4_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(0)));
                                    viewHolder.id_matches_item5_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(1)));
                                    viewHolder.id_matches_item6_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(2)));
                                    viewHolder.id_matches_item1_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item2_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item3_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item4_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item5_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item6_img.setVisibility(View.VISIBLE);
                                    break;
                                case 4:
                                    viewHolder.id_matches_item3_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(0)));
                                    viewHolder.id_matches_item4_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(1)));
                                    viewHolder.id_matches_item5_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(2)));
                                    viewHolder.id_matches_item6_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(3)));
                                    viewHolder.id_matches_item1_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item2_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item3_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item4_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item5_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item6_img.setVisibility(View.VISIBLE);
                                    break;
                                case 5:
                                    viewHolder.id_matches_item2_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(0)));
                                    viewHolder.id_matches_item3_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(1)));
                                    viewHolder.id_matches_item4_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(2)));
                                    viewHolder.id_matches_item5_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(3)));
                                    viewHolder.id_matches_item6_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(4)));
                                    viewHolder.id_matches_item1_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item2_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item3_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item4_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item5_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item6_img.setVisibility(View.VISIBLE);
                                    break;
                                case 6:
                                    viewHolder.id_matches_item1_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(0)));
                                    viewHolder.id_matches_item2_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(1)));
                                    viewHolder.id_matches_item3_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(2)));
                                    viewHolder.id_matches_item4_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(3)));
                                    viewHolder.id_matches_item5_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(4)));
                                    viewHolder.id_matches_item6_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(5)));
                                    viewHolder.id_matches_item1_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item2_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item3_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item4_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item5_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item6_img.setVisibility(View.VISIBLE);
                                    break;
                            }
                        } else {
                            // An empty item list hides all six slots, still as INVISIBLE so they
                            // keep their space.
                            viewHolder.id_matches_item1_img.setVisibility(View.INVISIBLE);
                            viewHolder.id_matches_item2_img.setVisibility(View.INVISIBLE);
                            viewHolder.id_matches_item3_img.setVisibility(View.INVISIBLE);
                            viewHolder.id_matches_item4_img.setVisibility(View.INVISIBLE);
                            viewHolder.id_matches_item5_img.setVisibility(View.INVISIBLE);
                            viewHolder.id_matches_item6_img.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    // Dire player row: the same steps as the radiant branch, reading
                    // matchesInfoList2 and colouring the name with direColor.
                    if (!ValidationUtil.isEmpty(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getAccount_info().getVerified_info())) {
                        String verified_name = AppUtils.getJsonField(matchesInfoList2
                                .get(getGroupRealPosition(groupPosition)).getAccount_info().getVerified_info(), "verified_name");
                        if (!ValidationUtil.isEmpty(verified_name)) {
                            viewHolder.id_matches_player_name
                                    .setText(verified_name);
                            viewHolder.id_matches_player_verify_name.setVisibility(View.VISIBLE);
                            viewHolder.id_matches_player_verify_name.setTypeface(ImageAssets.loadIconFont(mContext));
                            viewHolder.id_matches_player_verify_name.setText("\uf058");
                            viewHolder.id_matches_player_verify_name.setTextColor(mContext.getResources().getColor(R.color.Blue));
                        } else {
                            viewHolder.id_matches_player_name
                                    .setText(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getAccount_info().getPersonaname());
                            viewHolder.id_matches_player_verify_name.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.id_matches_player_name
                                .setText(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getAccount_info().getPersonaname());
                        viewHolder.id_matches_player_verify_name.setVisibility(View.GONE);
                    }
                    viewHolder.id_matches_player_name
                            .setTextColor(mContext.getResources().getColor(R.color.direColor));
                    viewHolder.id_matches_hero_level
                            .setText(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getLevel());
                    viewHolder.id_matches_kda.setText(mContext.getString(R.string.kda_short) + ": "
                            + AppUtils.formatKda(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getKda()));
                    viewHolder.id_matches_kda_detail
                            .setText(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getKills() + "/"
                                    + matchesInfoList2.get(getGroupRealPosition(groupPosition)).getDeaths() + "/"
                                    + matchesInfoList2.get(getGroupRealPosition(groupPosition)).getAssists());
                    viewHolder.id_matches_damage
                            .setText(mContext.getResources().getString(R.string.damage_colon) + " " + AppUtils.formatPercent(
                                    matchesInfoList2.get(getGroupRealPosition(groupPosition)).getDamage_rate()));
                    // Here isRadiant is false, so an MVP icon shows only when radiantWin is false,
                    // that is, when the dire side won.
                    if (!ValidationUtil.isEmpty(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getIs_mvp())) {
                        if (matchesInfoList2.get(getGroupRealPosition(groupPosition)).getIs_mvp().equals("true")) {
                            if ((radiantWin && isRadiant(groupPosition))
                                    || (!radiantWin && !isRadiant(groupPosition))) {
                                viewHolder.id_matches_player_mvp
                                        .setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.id_matches_player_mvp
                                        .setVisibility(View.GONE);
                            }
                        } else {
                            viewHolder.id_matches_player_mvp
                                    .setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.id_matches_player_mvp
                                .setVisibility(View.GONE);
                    }
                    if (!ValidationUtil.isEmpty(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getFight_rate())) {
                        viewHolder.id_canzhan.setText(mContext.getString(R.string.attend_rate_colon) + " " + AppUtils.formatPercent(
                                matchesInfoList2.get(getGroupRealPosition(groupPosition)).getFight_rate()));
                    }
                    viewHolder.id_matches_hero_img
                            .setImageBitmap(ImageAssets.loadHeroHpHoverImage(
                                    mContext, matchesInfoList2.get(getGroupRealPosition(groupPosition)).getHero_info()
                                            .getImg_name()));
                    ImageUtils.displayImage(mContext, matchesInfoList2.get(getGroupRealPosition(groupPosition)).getAccount_info().getAvatar_url(),
                            viewHolder.id_matches_player_img);
                    viewHolder.id_matches_player_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (matchesInfoList2.get(getGroupRealPosition(groupPosition)).
                                    getAccount_info().getAnonymous().equals("false")) {
                                Intent intent = new Intent(mContext, PlayerMeActivity.class);
                                intent.putExtra("steamid", matchesInfoList2.get(
                                        getGroupRealPosition(groupPosition)).getAccount_id());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    // Same VIP and SVIP treatment as for radiant players, including leaving the
                    // styling untouched when level_info is missing.
                    if (matchesInfoList2.get(getGroupRealPosition(groupPosition)).getAccount_info().getLevel_info() != null) {
                        AppUtils.setVipLevelIcon(viewHolder.iv_is_vip, matchesInfoList2.
                                get(getGroupRealPosition(groupPosition)).getAccount_info().
                                getLevel_info(), 0);
                        if (isVIP(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getAccount_info())) {
                            viewHolder.iv_hero_bg.setVisibility(View.VISIBLE);
                            viewHolder.iv_hero_bg.setAlpha(0.3f);
                            String hero_pic_url = String.format(Locale.getDefault(),
                                    "http://cdn.gamedata.example/app/dota2/" +
                                            "match/hero/hero_%s.png",
                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                            .getHero_info().getHero_id());
                            ImageUtils.displayImageDefault(mContext,
                                    hero_pic_url, viewHolder.iv_hero_bg);
                            viewHolder.id_canzhan.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_color7));
                            viewHolder.id_matches_damage.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_color7));
                            viewHolder.id_matches_kda.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_color7));
                            viewHolder.id_matches_kda_detail.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_color7));
                        } else if (isSVIP(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getAccount_info())) {
                            viewHolder.iv_hero_bg.setVisibility(View.VISIBLE);
                            viewHolder.iv_hero_bg.setAlpha(0.3f);
                            String hero_pic_url = String.format(Locale.getDefault(),
                                    "http://cdn.gamedata.example/app/dota2/" +
                                            "match/hero/hero_%s.png",
                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                            .getHero_info().getHero_id());
                            ImageUtils.displayImageDefault(mContext,
                                    hero_pic_url, viewHolder.iv_hero_bg);
                            viewHolder.id_canzhan.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_color7));
                            viewHolder.id_matches_damage.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_color7));
                            viewHolder.id_matches_kda.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_color7));
                            viewHolder.id_matches_kda_detail.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_color7));
                        } else {
                            viewHolder.iv_hero_bg.setVisibility(View.GONE);
                            viewHolder.id_canzhan.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
                            viewHolder.id_matches_damage.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
                            viewHolder.id_matches_kda.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
                            viewHolder.id_matches_kda_detail.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
                        }
                    }
                    viewHolder.id_matches_hero_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext,
                                    SingleHeroInfoActivity.class);
                            intent.putExtra("hero_name", matchesInfoList2
                                            .get(getGroupRealPosition(groupPosition))
                                            .getHero_info().getHero_name());
                            intent.putExtra("img_name", matchesInfoList2
                                    .get(getGroupRealPosition(groupPosition))
                                    .getHero_info().getImg_name());
                            mContext.startActivity(intent);
                        }
                    });
                    if (!ValidationUtil.isEmpty(matchesInfoList2
                            .get(getGroupRealPosition(groupPosition)).getMvp_value())) {
                        viewHolder.id_matches_hero_mvp.setText(matchesInfoList2
                                .get(getGroupRealPosition(groupPosition)).getMvp_value());
                        viewHolder.id_matches_hero_mvp.setVisibility(View.VISIBLE);
                        viewHolder.id_matches_hero_mvp_pinfen.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.id_matches_hero_mvp.setVisibility(View.GONE);
                        viewHolder.id_matches_hero_mvp_pinfen.setVisibility(View.GONE);
                    }
                    // Same item layout rule as for radiant players: six items2 entries in order,
                    // or getItems() right-aligned into the last slots.
                    if (matchesInfoList2.get(getGroupRealPosition(groupPosition)).getItems2() != null) {
                        viewHolder.id_matches_item1_img
                                .setImageBitmap(ImageAssets.loadItemImage(
                                        mContext,
                                        matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                .getItems2().get(0)));
                        viewHolder.id_matches_item2_img
                                .setImageBitmap(ImageAssets.loadItemImage(
                                        mContext,
                                        matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                .getItems2().get(1)));
                        viewHolder.id_matches_item3_img
                                .setImageBitmap(ImageAssets.loadItemImage(
                                        mContext,
                                        matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                .getItems2().get(2)));
                        viewHolder.id_matches_item4_img
                                .setImageBitmap(ImageAssets.loadItemImage(
                                        mContext,
                                        matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                .getItems2().get(3)));
                        viewHolder.id_matches_item5_img
                                .setImageBitmap(ImageAssets.loadItemImage(
                                        mContext,
                                        matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                .getItems2().get(4)));
                        viewHolder.id_matches_item6_img
                                .setImageBitmap(ImageAssets.loadItemImage(
                                        mContext,
                                        matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                .getItems2().get(5)));
                        viewHolder.id_matches_item1_img.setVisibility(View.VISIBLE);
                        viewHolder.id_matches_item2_img.setVisibility(View.VISIBLE);
                        viewHolder.id_matches_item3_img.setVisibility(View.VISIBLE);
                        viewHolder.id_matches_item4_img.setVisibility(View.VISIBLE);
                        viewHolder.id_matches_item5_img.setVisibility(View.VISIBLE);
                        viewHolder.id_matches_item6_img.setVisibility(View.VISIBLE);
                    } else {
                        // A list of more than six items matches no case below and leaves the slots
                        // unchanged.
                        if (matchesInfoList2.get(getGroupRealPosition(groupPosition)).getItems().size() > 0) {
                            switch (matchesInfoList2.get(getGroupRealPosition(groupPosition)).getItems().size()) {
                                case 1:
                                    viewHolder.id_matches_item6_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(0)));
                                    viewHolder.id_matches_item1_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item2_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item3_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item4_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item5_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item6_img.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    viewHolder.id_matches_item5_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(0)));
                                    viewHolder.id_matches_item6_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(1)));
                                    viewHolder.id_matches_item1_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item2_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item3_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item4_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item5_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item6_img.setVisibility(View.VISIBLE);
                                    break;
                                case 3:
                                    viewHolder.id_matches_item4_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(0)));
                                    viewHolder.id_matches_item5_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(1)));
                                    viewHolder.id_matches_item6_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(2)));
                                    viewHolder.id_matches_item1_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item2_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item3_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item4_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item5_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item6_img.setVisibility(View.VISIBLE);
                                    break;
                                case 4:
                                    viewHolder.id_matches_item3_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(0)));
                                    viewHolder.id_matches_item4_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(1)));
                                    viewHolder.id_matches_item5_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(2)));
                                    viewHolder.id_matches_item6_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(3)));
                                    viewHolder.id_matches_item1_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item2_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item3_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item4_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item5_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item6_img.setVisibility(View.VISIBLE);
                                    break;
                                case 5:
                                    viewHolder.id_matches_item2_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(0)));
                                    viewHolder.id_matches_item3_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(1)));
                                    viewHolder.id_matches_item4_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(2)));
                                    viewHolder.id_matches_item5_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(3)));
                                    viewHolder.id_matches_item6_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(4)));
                                    viewHolder.id_matches_item1_img.setVisibility(View.INVISIBLE);
                                    viewHolder.id_matches_item2_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item3_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item4_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item5_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item6_img.setVisibility(View.VISIBLE);
                                    break;
                                case 6:
                                    viewHolder.id_matches_item1_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(0)));
                                    viewHolder.id_matches_item2_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(1)));
                                    viewHolder.id_matches_item3_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(2)));
                                    viewHolder.id_matches_item4_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(3)));
                                    viewHolder.id_matches_item5_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(4)));
                                    viewHolder.id_matches_item6_img
                                            .setImageBitmap(ImageAssets.loadItemImage(
                                                    mContext,
                                                    matchesInfoList2.get(getGroupRealPosition(groupPosition))
                                                            .getItems().get(5)));
                                    viewHolder.id_matches_item1_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item2_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item3_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item4_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item5_img.setVisibility(View.VISIBLE);
                                    viewHolder.id_matches_item6_img.setVisibility(View.VISIBLE);
                                    break;
                            }
                        } else {
                            viewHolder.id_matches_item1_img.setVisibility(View.INVISIBLE);
                            viewHolder.id_matches_item2_img.setVisibility(View.INVISIBLE);
                            viewHolder.id_matches_item3_img.setVisibility(View.INVISIBLE);
                            viewHolder.id_matches_item4_img.setVisibility(View.INVISIBLE);
                            viewHolder.id_matches_item5_img.setVisibility(View.INVISIBLE);
                            viewHolder.id_matches_item6_img.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;
            // Fresh listeners are set on every bind; each of the four buttons calls one method of
            // mMatchShareCallback, read at click time, so a later refreshList can swap the
            // callback.
            case TYPE_5:
                viewHolderBottom.tv_share_mhome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                viewHolderBottom.ib_qq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMatchShareCallback.onQQClick();
                    }
                });
                viewHolderBottom.ib_qzone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMatchShareCallback.onQZoneClick();
                    }
                });
                viewHolderBottom.ib_circle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMatchShareCallback.onCircleClick();
                    }
                });
                viewHolderBottom.ib_weibo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMatchShareCallback.onWeiboClick();
                    }
                });
                break;
            case TYPE_6:
                // Null here means the empty layout was used and there is nothing to bind.
                // Otherwise the map is non-null, because the chart is inflated only from a
                // non-null map, and refreshList never sets it back to null.
                if (viewHolderBpChart != null) {
                    List<BanPickHeroObj> radiant_banList = (List<BanPickHeroObj>) mBanPickMap.get("radiant_banList");
                    List<BanPickHeroObj> dire_banList = (List<BanPickHeroObj>) mBanPickMap.get("dire_banList");
                    List<BanPickHeroObj> radiant_pickList = (List<BanPickHeroObj>) mBanPickMap.get("radiant_pickList");
                    List<BanPickHeroObj> dire_pickList = (List<BanPickHeroObj>) mBanPickMap.get("dire_pickList");
                    TeamInfoObj leftTeamObj = (TeamInfoObj) mBanPickMap.get("radiant_team_entity");
                    TeamInfoObj rightTeamObj = (TeamInfoObj) mBanPickMap.get("dire_team_entity");
                    // left name and flag
                    setTeamLog(leftTeamObj, mContext, viewHolderBpChart.iv_leftFlag);
                    setTeamName(leftTeamObj, viewHolderBpChart.tv_leftName);
                    // right name and flag
                    setTeamLog(rightTeamObj, mContext, viewHolderBpChart.iv_rightFlag);
                    setTeamName(rightTeamObj, viewHolderBpChart.tv_rightName);
                    // band title
                    viewHolderBpChart.tv_bandTitle.setText(mContext.getString(R.string.ban_and_pick));
                    // league
                    LeagueInfoObj leagueObj = (LeagueInfoObj) mBanPickMap.get("leagueEntity");
                    // The league line is hidden when there is no league entity or its name is
                    // empty.
                    if (leagueObj != null && !TextUtils.isEmpty(leagueObj.getName())) {
                        viewHolderBpChart.tv_leagueName.setVisibility(View.VISIBLE);
                        viewHolderBpChart.tv_leagueName.setText(leagueObj.getName());
                    } else {
                        viewHolderBpChart.tv_leagueName.setVisibility(View.GONE);
                    }

                    // Pass 0 fills the ban row with greyscale icons (saturation 0), and pass 1
                    // fills the pick row in full colour.
                    for (int i = 0; i < 2; i++) {
                        LinearLayout ll_list = null;
                        List<BanPickHeroObj> direList = null;
                        List<BanPickHeroObj> radiantList = null;
                        // A fresh ColorMatrix for each pass: saturation 0 turns the ban icons
                        // grey, and saturation 1 leaves the pick icons in their own colours.
                        ColorMatrix matrix = new ColorMatrix();
                        if (i == 0) {
                            ll_list = viewHolderBpChart.ll_banList;
                            matrix.setSaturation(0);
                            direList = dire_banList;
                            radiantList = radiant_banList;
                        } else {
                            ll_list = viewHolderBpChart.ll_PickList;
                            matrix.setSaturation(1);
                            direList = dire_pickList;
                            radiantList = radiant_pickList;
                        }
                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                        BanPickHeroObj obj = null;
                        // slots 0-4 show the radiant side, slot 5 is a divider, slots 6+ show the dire side
                        for (int j = 0; j < ll_list.getChildCount(); j++) {
                            View child = ll_list.getChildAt(j);
                            ImageView iv_hero_icon = (ImageView) child.findViewById(R.id.iv_hero_icon);
                            TextView tv_order = (TextView) child.findViewById(R.id.tv_order);
                            // Every order label except the one in slot 5 is hidden first and shown
                            // again only for a filled slot. A slot beyond its side's list
                            // therefore gets no number, and its icon is left untouched.
                            if (j != 5) {
                                tv_order.setVisibility(View.GONE);
                            }
                            // Radiant entries fill slots 0-4 in list order, at most five. The
                            // number shown is the order field plus one, so order "0" reads 1;
                            // order must parse as an integer.
                            if (j < 5 && !isEmpty(radiantList) && j < radiantList.size()) {
                                obj = radiantList.get(j);
                                iv_hero_icon.setImageBitmap(ImageAssets.loadHeroVertImage(mContext, obj.getImg_name()));
                                iv_hero_icon.setColorFilter(filter);
                                tv_order.setText(Integer.parseInt(obj.getOrder()) + 1 + "");
                                tv_order.setVisibility(View.VISIBLE);
                            } else if (j > 5 && !isEmpty(direList) && j < direList.size() + 6) {
                                obj = direList.get(j - 6);
                                iv_hero_icon.setImageBitmap(ImageAssets.loadHeroVertImage(mContext, obj.getImg_name()));
                                iv_hero_icon.setColorFilter(filter);
                                tv_order.setText(Integer.parseInt(obj.getOrder()) + 1 + "");
                                tv_order.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                break;
            case TYPE_7:
                if (viewHolderPlayerCompare != null) {
                    // Binding order: default the selections and fill both name headers, rebuild
                    // the hero strips, fill the data bars, set the title, wire the checkboxes,
                    // then draw the radar.
                    setDefaultInfo(viewHolderPlayerCompare);
                    refreshHeroList(viewHolderPlayerCompare);
                    refreshDataList(viewHolderPlayerCompare);
                    viewHolderPlayerCompare.band_title.setText(mContext.getString(R.string.data_compare));
                    final ViewHolder_player_compare finalViewHolderPlayerCompare = viewHolderPlayerCompare;
                    // Both checkboxes share this listener. currentSelection is first set to the
                    // box that changed and then adjusted. Checking a box while the other is also
                    // checked runs the compound animation, which unchecks the other box halfway.
                    // Checking a box alone rebuilds the strips and unfolds the picker. Unchecking
                    // with neither box checked resets to SELECTION_NO and folds the picker.
                    // Unchecking while the other box stays checked points currentSelection back at
                    // the other box.
                    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            currentSelection = buttonView.getId();
                            CheckBox opposite = finalViewHolderPlayerCompare.rb_left;
                            // The opposite box is the other of the two; any id other than
                            // rb_hero_left is treated as the right box, so the left box's opposite
                            // is the right box and vice versa.
                            if( buttonView.getId() == R.id.rb_hero_left) {
                                opposite = finalViewHolderPlayerCompare.rb_right;
                            }
                            Logger.debug("checkBoxdd", "1");
                            if(isChecked && opposite.isChecked()) {
                                Logger.debug("checkBoxdd", "2");
                                // The opposite box is unchecked from onAnimationRepeat. That
                                // re-enters this listener with isChecked false while this box is
                                // still checked, so it takes the last branch and sets
                                // currentSelection back to this box's id.
                                startCompoundAnimation(opposite, finalViewHolderPlayerCompare, 200);
                            }else if(isChecked && !opposite.isChecked()) {
                                Logger.debug("checkBoxdd", "3");
                                refreshHeroList(finalViewHolderPlayerCompare);
                                startUnfoldAnimation(finalViewHolderPlayerCompare.ll_heroList, 200);
                            }else if(!isChecked && !opposite.isChecked()) {
                                // Both boxes are off, so no side is being picked for and the
                                // picker folds away.
                                currentSelection = SELECTION_NO;
                                Logger.debug("checkBoxdd", "4");
                                startFoldAnimation(finalViewHolderPlayerCompare.ll_heroList, 200);
                            }else {
                                Logger.debug("checkBoxdd", "5");
                                // This box was unchecked while the other is still on, so the open
                                // picker now serves the other side.
                                currentSelection = opposite.getId();
                            }
                        }
                    };
                    // Listeners are attached after the refresh calls, and attaching them does not
                    // fire them, so binding alone never changes currentSelection.
                    viewHolderPlayerCompare.rb_left.setOnCheckedChangeListener(listener);
                    viewHolderPlayerCompare.rb_right.setOnCheckedChangeListener(listener);
                    // setRadar sets the axis labels from resources and then draws both current
                    // selections.
                    setRadar(viewHolderPlayerCompare.chart_radar);
                }
                break;
        }

        return convertView;
    }

    /**
     * Picks the first player of each side when that side has no selection yet, then shows each
     * side's hero portrait and display name; a side with no player gets a cleared image and empty
     * text. refreshDataList runs inside the loop, once per side, and the caller runs it once more.
     */
    private void setDefaultInfo(ViewHolder_player_compare viewHolderPlayerCompare) {
        if (leftSelection == null && matchesInfoList != null && matchesInfoList.size() != 0) {
            leftSelection = matchesInfoList.get(0);
        }
        if (rightSelection == null && matchesInfoList2 != null && matchesInfoList2.size() != 0) {
            rightSelection = matchesInfoList2.get(0);
        }
        for (int i = 0; i < 2; i++) {
            MatchPlayerInfoObj obj = null;
            ImageView imageView = null;
            TextView tvName = null;
            if (i == 0) {
                obj = leftSelection;
                imageView = viewHolderPlayerCompare.iv_leftHero;
                tvName = viewHolderPlayerCompare.tv_leftName;
            } else {
                obj = rightSelection;
                imageView = viewHolderPlayerCompare.iv_rightHero;
                tvName = viewHolderPlayerCompare.tv_rightName;
            }
            if (obj != null) {
                imageView.setImageBitmap(ImageAssets.loadHeroHpHoverImage(mContext, obj.getHero_info().getImg_name()));
                setPersonName(obj, tvName);
            } else {
                // Resource id 0 clears the image.
                imageView.setImageResource(0);
                tvName.setText("");
            }
            refreshDataList(viewHolderPlayerCompare);
        }
    }

    /**
     * Rebuilds both tile strips of the picker with one shared click listener and marks the open
     * side: line_left is hidden while the left picker is open and line_right while the right one
     * is. With SELECTION_NO both lines keep their current state.
     */
    private void refreshHeroList(final ViewHolder_player_compare holder) {
        if (currentSelection == SELECTION_LEFT) {
            holder.line_left.setVisibility(View.INVISIBLE);
            holder.line_right.setVisibility(View.VISIBLE);
        } else if (currentSelection == SELECTION_RIGHT) {
            holder.line_left.setVisibility(View.VISIBLE);
            holder.line_right.setVisibility(View.INVISIBLE);
        }
        // A pick goes to the side named by currentSelection. It sends an analytics event, updates
        // that side's portrait and name, the data bars and the radar, then re-renders both strips
        // with this same listener so colour and enabled state reflect the new pair.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the tile view; its tag must be the player set by setHeroImage.
                MatchPlayerInfoObj obj = (MatchPlayerInfoObj) v.getTag();
                ImageView iv_hero = null;
                TextView tv_name = null;
                switch (currentSelection) {
                    case SELECTION_LEFT:
                        // Category and action are fixed strings; only the label tells a left pick
                        // from a right pick.
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("比赛详情").setAction("对比数据").setLabel("左侧按钮").build());
                        leftSelection = obj;
                        iv_hero = holder.iv_leftHero;
                        tv_name = holder.tv_leftName;
                        break;
                    case SELECTION_RIGHT:
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("比赛详情").setAction("对比数据").setLabel("右侧按钮").build());
                        rightSelection = obj;
                        iv_hero = holder.iv_rightHero;
                        tv_name = holder.tv_rightName;
                        break;
                    // With no side open, a click just hides the picker and nothing is selected.
                    case SELECTION_NO:
                    default:
                        holder.ll_heroList.setVisibility(View.GONE);
                        return;
                }
                iv_hero.setImageBitmap(ImageAssets.loadHeroHpHoverImage(mContext, obj.getHero_info().getImg_name()));
                setPersonName(obj, tv_name);
                refreshDataList(holder);
                refreshRadar(holder.chart_radar);
                setHeroImage(holder.ll_heroList_left, matchesInfoList, this);
                setHeroImage(holder.ll_heroList_right, matchesInfoList2, this);
                // Unchecking the open side's box re-enters the checkbox listener if that box was
                // checked, before the picker is hidden on the next line.
                if (currentSelection == SELECTION_LEFT) {
                    holder.rb_left.setChecked(false);
                } else if (currentSelection == SELECTION_RIGHT) {
                    holder.rb_right.setChecked(false);
                }
                holder.ll_heroList.setVisibility(View.GONE);
            }
        };
        // A side with no players hides its strip instead of showing empty tiles.
        if (matchesInfoList != null && matchesInfoList.size() != 0) {
            holder.ll_heroList_left.setVisibility(View.VISIBLE);
            setHeroImage(holder.ll_heroList_left, matchesInfoList, listener);
        } else {
            holder.ll_heroList_left.setVisibility(View.GONE);
        }
        if (matchesInfoList2 != null && matchesInfoList2.size() != 0) {
            holder.ll_heroList_right.setVisibility(View.VISIBLE);
            setHeroImage(holder.ll_heroList_right, matchesInfoList2, listener);
        } else {
            holder.ll_heroList_right.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one bar row per child of ll_data_list. Each side's values come from the player's
     * getStickList, or from zeros when the player or its pv entity is missing. Each list must have
     * at least as many entries as there are rows, and each entry must parse as a float. Row labels
     * come from the compare_list array, indexed by row.
     */
    private void refreshDataList(ViewHolder_player_compare holder) {
        String[] textArray = mContext.getResources().getStringArray(R.array.compare_list);
        MatchPlayerInfoObj left = leftSelection;
        MatchPlayerInfoObj right = rightSelection;
        List<String> list = null;
        List<String> rightList = null;
        // With no left player or pv entity, the placeholder has one zero per compare_list label.
        if (left == null || left.getPvEntity() == null) {
            list = new ArrayList<String>();
            for (int i = 0; i < textArray.length; i++) {
                list.add("0");
            }
        } else {
            list = left.getStickList();
        }
        if (right == null || right.getPvEntity() == null) {
            rightList = new ArrayList<String>();
            for (int i = 0; i < 6; i++) {
                rightList.add("0");
            }
        } else {
            rightList = right.getStickList();
        }
        // Each row is expected to contain the two value texts, the description, both weight views
        // and the spacer view with the ids looked up below.
        for (int i = 0; i < holder.ll_data_list.getChildCount(); i++) {
            TextView tv_left = (TextView) holder.ll_data_list.getChildAt(i).findViewById(R.id.tv_data_left);
            TextView tv_right = (TextView) holder.ll_data_list.getChildAt(i).findViewById(R.id.tv_data_right);
            TextView tv_desc = (TextView) holder.ll_data_list.getChildAt(i).findViewById(R.id.tv_data_desc);
            View view_left = holder.ll_data_list.getChildAt(i).findViewById(R.id.view_weight_left);
            View view_right = holder.ll_data_list.getChildAt(i).findViewById(R.id.view_weight_right);
            View space_view = holder.ll_data_list.getChildAt(i).findViewById(R.id.view_space);
            String weight_left;
            String weight_right;
            // The raw strings serve twice: as bar weights and, through formatCompareLabel, as the
            // displayed numbers.
            weight_left = list.get(i);
            weight_right = rightList.get(i);
            String value_left = AppUtils.formatCompareLabel(weight_left);
            String value_right = AppUtils.formatCompareLabel(weight_right);
            tv_left.setText(value_left);
            tv_right.setText(value_right);
            // Both bars sit in LinearLayouts, as the casts require, and their weights are changed
            // in place on the existing params objects.
            LinearLayout.LayoutParams param_left = (LinearLayout.LayoutParams) view_left.getLayoutParams();
            LinearLayout.LayoutParams param_right = (LinearLayout.LayoutParams) view_right.getLayoutParams();
            param_left.weight = Float.parseFloat(weight_left);
            param_right.weight = Float.parseFloat(weight_right);
            // Every row starts with both bars and the spacer visible, so a bar hidden on an
            // earlier bind comes back before the zero check below.
            space_view.setVisibility(View.VISIBLE);
            view_left.setVisibility(View.VISIBLE);
            view_right.setVisibility(View.VISIBLE);
            // Equal values, including 0 against 0, get weight 1 each, so the two bars get equal
            // shares. Otherwise a side with value zero is hidden together with the spacer.
            // Example: 30 against 10 keeps weights 30 and 10, a 3:1 split, while 30 against 0
            // hides the right bar and the spacer.
            if (param_left.weight == param_right.weight) {
                param_left.weight = 1;
                param_right.weight = 1;
            } else {
                if (param_left.weight == 0) {
                    view_left.setVisibility(View.GONE);
                    space_view.setVisibility(View.GONE);
                }
                if (param_right.weight == 0) {
                    view_right.setVisibility(View.GONE);
                    space_view.setVisibility(View.GONE);
                }
            }
            // Labels are indexed by row, so compare_list needs one entry per data row.
            tv_desc.setText(textArray[i]);
        }
    }

    /**
     * Used when the picker is already open for one side and the other box is checked. The list
     * slides up by its own height and back down, and at the turning point onAnimationRepeat
     * unchecks the other box and rebuilds the strips for the new side, so the content swaps while
     * the list is displaced. Nothing happens if the picker is not visible.
     */
    private void startCompoundAnimation(final CheckBox opposite, final ViewHolder_player_compare holder, int dur) {
        if (holder.ll_heroList.getVisibility() == View.VISIBLE) {
            holder.ll_heroList.clearAnimation();
            // Only the vertical position moves, from 0 to minus one times the list's own height;
            // the horizontal offset stays 0.
            TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF
                    , 0f, Animation.ABSOLUTE, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1.0f);
            // One repeat in REVERSE mode makes the slide up continue as a slide back down, so the
            // whole animation lasts twice dur.
            animation.setRepeatCount(1);
            animation.setDuration(dur);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Runs at the halfway point, when the list sits one height above its place.
                    opposite.setChecked(false);
                    refreshHeroList(holder);
                }
            });
            holder.ll_heroList.startAnimation(animation);
        }
    }

    /**
     * Slides the picker down from one height above its place into position, and is skipped if the
     * picker is already visible. The list is made INVISIBLE first because a GONE view is not laid
     * out or drawn, so the animation would not run; onAnimationStart then makes it visible.
     */
    private void startUnfoldAnimation(final LinearLayout ll_heroList, int dur) {
        if (ll_heroList.getVisibility() != View.VISIBLE) {
            ll_heroList.clearAnimation();
            TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF
                    , 0f, Animation.ABSOLUTE, 0f,
                    Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(dur);
            ll_heroList.setVisibility(View.INVISIBLE);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The list becomes visible only once the slide actually starts, so it never
                    // shows in its final place before moving.
                    ll_heroList.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            ll_heroList.startAnimation(animation);
        }
    }

    /**
     * Slides the visible picker up by its own height and sets it GONE when the animation ends. A
     * TranslateAnimation does not keep its end position by default, so without the GONE the list
     * would jump back into place.
     */
    private void startFoldAnimation(final LinearLayout ll_heroList, int dur) {
        if (ll_heroList.getVisibility() == View.VISIBLE) {
            ll_heroList.clearAnimation();
            TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF
                    , 0f, Animation.ABSOLUTE, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1.0f);
            animation.setDuration(dur);
            animation.setAnimationListener(new Animation.AnimationListener() {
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
            ll_heroList.startAnimation(animation);
        }
    }

    /**
     * The radar labels come from the radar_list array; the values come from getRadarValue, six per
     * player.
     */
    private void setRadar(Radar chart_radar) {
        chart_radar.setmDescList(mContext.getResources().getStringArray(R.array.radar_list));
        refreshRadar(chart_radar);
    }

    /**
     * Builds six display strings for one player: zeros when the player or its pv entity is
     * missing, otherwise a copy of the entity's order list. Each string goes through
     * AppUtils.formatCompareValue, and values for the current left selection also get a trailing
     * slash.
     */
    private List<String> getDataResult(MatchPlayerInfoObj obj) {
        List<String> values = null;
        if (obj == null || obj.getPvEntity() == null) {
            values = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                values.add("0");
            }
        } else {
            // An order list shorter than six gains the player's fight rate once, in place on the
            // shared entity, while holding the adapter's monitor; each call adds at most one
            // entry, so the copy can still hold fewer than six.
            synchronized (this) {
                if (obj.getPvEntity().getOrderList().size() < 6) {
                    obj.getPvEntity().getOrderList().add(obj.getFight_rate());
                }
            }
            // The cast requires getOrderList to return an ArrayList. The clone is shallow, but it
            // holds Strings and the set calls below replace elements only in the copy, so the
            // entity's list keeps its raw values.
            values = (List<String>) ((ArrayList) obj.getPvEntity().getOrderList()).clone();
        }
        // Identity comparison: only the object that is the left selection gets the slash, even if
        // an equal player object exists elsewhere.
        for (int i = 0; i < values.size(); i++) {
            if (obj == leftSelection) {
                values.set(i, AppUtils.formatCompareValue(values.get(i)) + "/");
            } else {
                values.set(i, AppUtils.formatCompareValue(values.get(i)));
            }
        }
        return values;
    }

    /**
     * Same naming rule as the player rows: verified_name parsed from verified_info when that is
     * non-empty, otherwise the persona name. Unlike the rows, no verification glyph is drawn here.
     */
    private void setPersonName(MatchPlayerInfoObj obj, TextView tv_name) {
        if (!ValidationUtil.isEmpty(obj.getAccount_info().getVerified_info())) {
            String verified_name = AppUtils.getJsonField(obj.getAccount_info().getVerified_info(), "verified_name");
            if (!ValidationUtil.isEmpty(verified_name)) {
                tv_name.setText(verified_name);
            } else {
                tv_name.setText(obj.getAccount_info().getPersonaname());
            }
        } else {
            tv_name.setText(obj.getAccount_info().getPersonaname());
        }
    }

    /**
     * Sets any missing selection to its side's first player, as setDefaultInfo does, then passes
     * both six-value lists to the radar and forces a redraw.
     */
    private void refreshRadar(Radar chart_radar) {
        if (leftSelection == null && AppUtils.getListSize(matchesInfoList) > 0) {
            leftSelection = matchesInfoList.get(0);
        }
        if (rightSelection == null && AppUtils.getListSize(matchesInfoList2) > 0) {
            rightSelection = matchesInfoList2.get(0);
        }
        // A side with no player still yields six zeros, so the radar always receives two lists of
        // six values.
        List<Float> leftList = getRadarValue(leftSelection);
        List<Float> rightList = getRadarValue(rightSelection);
        chart_radar.refreshRadar(leftList, rightList);
        chart_radar.invalidate();
    }

    /**
     * Returns six floats for one player. A missing player or pv entity gives six zeros. Otherwise
     * the entity's own order list is used and, while shorter than six, padded with the player's
     * fight rate, one entry per loop step.
     */
    private List<Float> getRadarValue(MatchPlayerInfoObj obj) {
        List<Float> result = new ArrayList<>();
        List<String> list = null;
        if (obj == null || obj.getPvEntity() == null) {
            list = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                list.add("0");
            }
        } else {
            // This is the entity's list itself, not a copy, so the padding below persists and
            // later calls, including getDataResult, see the added entries.
            list = obj.getPvEntity().getOrderList();
        }

        // Example: a four-entry list gains a copy of the fight rate at steps 0 and 1 and then
        // holds six. The zero list already has six entries, so the padding never calls into a null
        // player.
        for (int i = 0; i < 6; i++) {
            synchronized (this) {
                if (list.size() < 6) {
                    list.add(obj.getFight_rate());
                }
            }
            // Every entry, including the padded fight rate, must parse as a float.
            result.add(Float.parseFloat(list.get(i)));
        }
        return result;
    }

    /**
     * Binds one strip of picker tiles to one side's players, index for index. Tiles beyond the
     * list, or for null entries, are hidden and disabled. Each visible tile gets the shared click
     * listener and keeps its player as its tag, which is what the listener reads.
     */
    private void setHeroImage(LinearLayout ll_heroList, ArrayList<MatchPlayerInfoObj> list, View.OnClickListener listener) {
        for (int i = 0; i < ll_heroList.getChildCount(); i++) {
            View view = ll_heroList.getChildAt(i);
            if (i < list.size() && list.get(i) != null) {
                view.setVisibility(View.VISIBLE);
                view.setEnabled(true);
                MatchPlayerInfoObj obj = list.get(i);
                String url = obj.getHero_info().getImg_name();
                ImageView iv_hero = (ImageView) view.findViewById(R.id.iv_hero);
                // Comparing the tag by reference skips reloading the portrait when the tile
                // already shows this exact player object.
                if (view.getTag() == null || view.getTag() != obj) {
                    iv_hero.setImageBitmap(ImageAssets.loadHeroHpHoverImage(mContext, url));
                    view.setTag(obj);
                }
                // State per tile: the two selected players are drawn in colour and disabled, and
                // the rest are grey and clickable. While one side's picker is open, the player
                // held by the other side is also dimmed to half opacity. With no side open, every
                // tile is grey at full opacity, though the selected tiles stay disabled.
                setMatrix(iv_hero, !(obj != leftSelection && obj != rightSelection));
                setEnabale(view, obj == leftSelection || obj == rightSelection);
                switch (currentSelection) {
                    case SELECTION_LEFT:
                        setForeground(iv_hero, obj == rightSelection);
                        break;
                    case SELECTION_RIGHT:
                        setForeground(iv_hero, obj == leftSelection);
                        break;
                    default:
                        setMatrix(iv_hero, false);
                        setForeground(iv_hero, false);
                        break;
                }
                // Set again on every rebuild, so a tile always uses the listener of the latest
                // refreshHeroList call.
                view.setOnClickListener(listener);
            } else {
                // Hidden tiles stay INVISIBLE rather than GONE, so the strip keeps its slot
                // positions.
                view.setEnabled(false);
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reversed mapping: a selected tile is disabled, so the same player cannot be picked twice.
     */
    private void setEnabale(View view, boolean isSelected) {
        if (isSelected) {
            view.setEnabled(false);
        } else {
            view.setEnabled(true);
        }
    }

    /**
     * Dims to 50% alpha when selected and restores full alpha otherwise. View.setAlpha exists only
     * from API 11, hence the version check; on older versions nothing changes.
     */
    public static void setForeground(View iv, boolean isSelected) {
        if (isSelected) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                iv.setAlpha(0.5f);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                iv.setAlpha(1f);
            }
        }
    }

    /**
     * Saturation 1 leaves the colours as they are, saturation 0 renders the image in greyscale. A
     * new filter replaces any earlier one on the view.
     */
    public static void setMatrix(ImageView iv, boolean isSelected) {
        ColorMatrix matrix = new ColorMatrix();
        if (isSelected) {
            matrix.setSaturation(1);
        } else {
            matrix.setSaturation(0);
        }
        iv.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * Writes the team tag only when one is present; otherwise the TextView keeps its current text.
     */
    private void setTeamName(TeamInfoObj teamObj, TextView tvName) {
        if (teamObj != null && !TextUtils.isEmpty(teamObj.getTag())) {
            tvName.setText(teamObj.getTag());
        }
    }

    /**
     * Shows the flag and loads the logo URL when a logo is present. It never hides the flag, so
     * callers that need it hidden set it GONE first. The mContext parameter shadows the field of
     * the same name.
     */
    private void setTeamLog(TeamInfoObj teamObj, Context mContext, ImageView ivFlag) {
        if (teamObj != null && !TextUtils.isEmpty(teamObj.getLogo())) {
            if (ivFlag.getVisibility() != View.VISIBLE) {
                ivFlag.setVisibility(View.VISIBLE);
            }
            ImageUtils.displayImageDefault(mContext, teamObj.getLogo(), ivFlag);
        }
    }

    /**
     * True for null or for a list of size zero, so the ban and pick lists may be missing from the
     * map altogether.
     */
    private boolean isEmpty(List list) {
        if (list != null && list.size() != 0) {
            return false;
        }
        return true;
    }

    /**
     * Stats row under each player row. The same group-to-index mapping as the player rows picks
     * the list and entry, and childPosition is not read because each player has exactly one child.
     * Most text fields are set only when their value is non-empty, so an empty value leaves the
     * recycled text in place.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder_child viewHolderChild = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.table_row_matchinfo_child,
                    null);
            viewHolderChild = new ViewHolder_child();
            viewHolderChild.tv_fight_rate = (TextView) convertView.findViewById(R.id.tv_fight_rate);
            viewHolderChild.tv_hero_healing = (TextView) convertView.findViewById(R.id.tv_hero_healing);
            viewHolderChild.tv_tower_damage = (TextView) convertView.findViewById(R.id.tv_tower_damage);
            viewHolderChild.tv_hit = (TextView) convertView.findViewById(R.id.tv_hit);
            viewHolderChild.tv_xp_per_min = (TextView) convertView
                    .findViewById(R.id.tv_xp_per_min);
            viewHolderChild.tv_gold_per_min = (TextView) convertView
                    .findViewById(R.id.tv_gold_per_min);
            viewHolderChild.gv_skill_point = (ExpandableHeightGridView) convertView.findViewById(R.id.gv_skill_point);
            viewHolderChild.vg_performance = (ViewGroup) convertView.findViewById(R.id.vg_performance);
            viewHolderChild.iv_hero_img_small = (ImageView) convertView.findViewById(R.id.iv_hero_img_small);
            viewHolderChild.tv_performance_bg = (TextView) convertView.findViewById(R.id.tv_performance_bg);
            viewHolderChild.tv_performance_bar = (TextView) convertView.findViewById(R.id.tv_performance_bar);
            viewHolderChild.iv_performance_indicator = (ImageView) convertView.findViewById(R.id.iv_performance_indicator);
            viewHolderChild.tv_performance_desc = (TextView) convertView.findViewById(R.id.tv_performance_desc);
            convertView.setTag(viewHolderChild);
        } else {
            viewHolderChild = (ViewHolder_child) convertView.getTag();
        }
        // Before refreshList no groups exist, so nothing is bound and the row keeps what the
        // inflated layout shows.
        if (matchesInfoList != null && matchesInfoList2 != null) {
            // A new skill-point adapter is created and attached on every bind, and the field keeps
            // only the latest one.
            mGridViewAdapter = new GridViewSkillPointAdapter(mContext);
            viewHolderChild.gv_skill_point.setAdapter(mGridViewAdapter);
            viewHolderChild.gv_skill_point.setExpanded(true);
            if (isRadiant(groupPosition)) {
                if (!ValidationUtil.isEmpty(matchesInfoList.get(getGroupRealPosition(groupPosition)).getFight_rate())) {
                    viewHolderChild.tv_fight_rate.setText(mContext.getString(R.string.hero_damage_colon)
                            + " " + matchesInfoList.get(getGroupRealPosition(groupPosition)).getHero_damage());
                }
                if (!ValidationUtil.isEmpty(matchesInfoList.get(getGroupRealPosition(groupPosition)).getTower_damage())) {
                    viewHolderChild.tv_tower_damage.setText(mContext.getString(R.string.building_damage_colon)
                            + " " + matchesInfoList.get(getGroupRealPosition(groupPosition)).getTower_damage());
                }
                if (!ValidationUtil.isEmpty(matchesInfoList.get(getGroupRealPosition(groupPosition)).getHero_healing())) {
                    viewHolderChild.tv_hero_healing.setText(mContext.getString(R.string.hero_healing_colon)
                            + " " + matchesInfoList.get(getGroupRealPosition(groupPosition)).getHero_healing());
                }
                // Last hits and denies share one line, and it is written only when both values are
                // present.
                if (!ValidationUtil.isEmpty(matchesInfoList.get(getGroupRealPosition(groupPosition)).getLast_hits())
                        && !ValidationUtil.isEmpty(matchesInfoList.get(getGroupRealPosition(groupPosition)).getDenies())) {
                    viewHolderChild.tv_hit.setText(mContext.getString(R.string.last_hits) + ": "
                            + matchesInfoList.get(getGroupRealPosition(groupPosition)).getLast_hits()
                            + "  " + mContext.getString(R.string.denies) + ": "
                            + matchesInfoList.get(getGroupRealPosition(groupPosition)).getDenies());
                }
                // XPM line: the value, then the delta in brackets, with a plus sign when it is
                // positive. The span colours that whole part radiantColor for a positive or zero
                // delta and direColor for a negative one. The label is inserted at index 0
                // afterwards; since the span was set as SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at
                // its start stays outside it and the label keeps the default colour.
                if (!ValidationUtil.isEmpty(matchesInfoList.get(getGroupRealPosition(groupPosition)).getXp_per_min())) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(matchesInfoList
                            .get(getGroupRealPosition(groupPosition)).getXp_per_min());
                    float xpmDelta = AppUtils.parseFloatSafe(matchesInfoList.get(getGroupRealPosition(groupPosition)).getXpm_delta());
                    if (xpmDelta > 0) {
                        sb.append(" ").append("(+").append(AppUtils.formatFloat(xpmDelta)).append(")");
                        sb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.radiantColor)), 0, sb.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (xpmDelta < 0) {
                        sb.append(" ").append("(").append(AppUtils.formatFloat(xpmDelta)).append(")");
                        sb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.direColor)), 0, sb.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        sb.append(" ").append("(").append(AppUtils.formatFloat(xpmDelta)).append(")");
                        sb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.radiantColor)), 0, sb.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Inserted after the span was applied, so the prefix is not part of the
                    // coloured range.
                    sb.insert(0, mContext.getString(R.string.xpm_colon) + " ");
                    viewHolderChild.tv_xp_per_min.setText(sb);
                }
                // The GPM line follows the same value, bracketed delta and colour rule as the XPM
                // line.
                if (!ValidationUtil.isEmpty(matchesInfoList.get(getGroupRealPosition(groupPosition)).getGold_per_min())) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(matchesInfoList.get(getGroupRealPosition(groupPosition)).getGold_per_min());
                    float gpmDelta = AppUtils.parseFloatSafe(matchesInfoList.get(getGroupRealPosition(groupPosition)).getGpm_delta());
                    if (gpmDelta > 0) {
                        sb.append(" ").append("(+").append(AppUtils.formatFloat(gpmDelta)).append(")");
                        sb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.radiantColor)), 0, sb.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (gpmDelta < 0) {
                        sb.append(" ").append("(").append(AppUtils.formatFloat(gpmDelta)).append(")");
                        sb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.direColor)), 0, sb.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        sb.append(" ").append("(").append(AppUtils.formatFloat(gpmDelta)).append(")");
                        sb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.radiantColor)), 0, sb.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    sb.insert(0, mContext.getString(R.string.gpm_colon) + " ");
                    viewHolderChild.tv_gold_per_min.setText(sb);
                }
                // The performance bar shows only for a performance above 0; otherwise the whole
                // group is GONE.
                if (AppUtils.parseFloatSafe(matchesInfoList.get(getGroupRealPosition(groupPosition)).getPerformance()) > 0) {
                    viewHolderChild.vg_performance.setVisibility(View.VISIBLE);
                    String url = String.format(Locale.getDefault(),"http://cdn.gamedata.example/app/dota2/smallicon/%s_icon.png", matchesInfoList.get(getGroupRealPosition(groupPosition)).getHero_info().getImg_name());
                    ImageUtils.displayImageDefault(mContext, url, viewHolderChild.iv_hero_img_small);
                    // Inside this branch the performance is positive, so percent is always
                    // performance / 50, and 50 marks the middle of the bar.
                    float percent = AppUtils.parseFloatSafe(matchesInfoList.get(getGroupRealPosition(groupPosition)).getPerformance()) > 0 ? AppUtils.parseFloatSafe(matchesInfoList.get(getGroupRealPosition(groupPosition)).getPerformance()) / 50 : 1;
                    // left is half the usable width (screen width minus 16dp), right the full
                    // usable width, and width is percent times left, rounded. Example: a 1080px
                    // screen where 16dp is 48px gives 1032 usable and left 516; performance 75
                    // gives percent 1.5 and width 774, and performance 50 lands on the midpoint
                    // 516.
                    int left = (AppUtils.getScreenWidth((Activity) mContext) - AppUtils.dpToPx(mContext, 16f)) / 2;
                    int right = AppUtils.getScreenWidth((Activity) mContext) - AppUtils.dpToPx(mContext, 16f);
                    int width = (int) (percent * left + 0.5f);
                    // The small hero icon is centred on width and constrained to the range 0 to
                    // right minus its own width. The indicator's right edge is placed at width
                    // under the same kind of bound, so neither leaves the usable width.
                    viewHolderChild.iv_hero_img_small.setTranslationX(MathUtils.constrain(width - ViewUtils.getViewWidth(viewHolderChild.iv_hero_img_small) / 2f, 0f, right - ViewUtils.getViewWidth(viewHolderChild.iv_hero_img_small)));
                    viewHolderChild.iv_performance_indicator.setTranslationX(MathUtils.constrain(width - ViewUtils.getViewWidth(viewHolderChild.iv_performance_indicator), 0, right - ViewUtils.getViewWidth(viewHolderChild.iv_performance_indicator)));
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolderChild.tv_performance_bar.getLayoutParams();
                    // The bar's width ends where the indicator begins: width minus the indicator's
                    // width.
                    params.width = width - ViewUtils.getViewWidth(viewHolderChild.iv_performance_indicator);
                    viewHolderChild.tv_performance_bar.setLayoutParams(params);
                    // The track behind the bar is a rounded rectangle in actionbarColor with 5dp
                    // corners.
                    viewHolderChild.tv_performance_bg.setBackgroundDrawable(
                            ViewUtils.getRoundedRectDrawable(
                                    AppUtils.dpToPx(mContext, 5), mContext.getResources().getColor(R.color.actionbarColor), mContext.getResources().getColor(R.color.actionbarColor)
                            )
                    );
                    // Corner radii come in pairs; in the conventional top-left, top-right,
                    // bottom-right, bottom-left order, only the left corners are rounded by 5dp.
                    viewHolderChild.tv_performance_bar.setBackgroundDrawable(
                            ViewUtils.getRoundedRectDrawable(
                                    new float[]{
                                            AppUtils.dpToPx(mContext, 5), AppUtils.dpToPx(mContext, 5),
                                            0, 0,
                                            0, 0,
                                            AppUtils.dpToPx(mContext, 5), AppUtils.dpToPx(mContext, 5),
                                    }, mContext.getResources().getColor(R.color.radiantColor), mContext.getResources().getColor(R.color.radiantColor)
                            )
                    );
                    // The indicator is an 8dp right triangle in radiantColor, the same colour as
                    // the bar, and it is used for both sides.
                    viewHolderChild.iv_performance_indicator.setBackgroundDrawable(
                            ViewUtils.getRightTriangleDrawable(AppUtils.dpToPx(mContext, 8), AppUtils.dpToPx(mContext, 8), 0,
                                    mContext.getResources().getColor(R.color.radiantColor)
                            )
                    );
                    // The description under the bar comes straight from the player's perform_desc.
                    viewHolderChild.tv_performance_desc.setText(matchesInfoList.get(getGroupRealPosition(groupPosition)).getPerform_desc());
                } else {
                    viewHolderChild.vg_performance.setVisibility(View.GONE);
                }
            } else {
                // Dire player: the same stats, delta colours and performance bar geometry as the
                // radiant branch, all read from matchesInfoList2.
                if (!ValidationUtil.isEmpty(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getFight_rate())) {
                    viewHolderChild.tv_fight_rate.setText(mContext.getString(R.string.hero_damage_colon) + " "
                            + matchesInfoList2.get(getGroupRealPosition(groupPosition)).getHero_damage());
                }
                if (!ValidationUtil.isEmpty(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getTower_damage())) {
                    viewHolderChild.tv_tower_damage.setText(mContext.getString(R.string.building_damage_colon)
                            + " " + matchesInfoList2.get(getGroupRealPosition(groupPosition)).getTower_damage());
                }
                if (!ValidationUtil.isEmpty(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getHero_healing())) {
                    viewHolderChild.tv_hero_healing.setText(mContext.getString(R.string.hero_healing_colon)
                            + " " + matchesInfoList2.get(getGroupRealPosition(groupPosition)).getHero_healing());
                }
                if (!ValidationUtil.isEmpty(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getLast_hits())
                        && !ValidationUtil.isEmpty(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getDenies())) {
                    viewHolderChild.tv_hit.setText(mContext.getString(R.string.last_hits) + ": "
                            + matchesInfoList2.get(getGroupRealPosition(groupPosition)).getLast_hits()
                            + "  " + mContext.getString(R.string.denies) + ": "
                            + matchesInfoList2.get(getGroupRealPosition(groupPosition)).getDenies());
                }
                if (!ValidationUtil.isEmpty(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getXp_per_min())) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(matchesInfoList2
                            .get(getGroupRealPosition(groupPosition)).getXp_per_min());
                    float xpmDelta = AppUtils.parseFloatSafe(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getXpm_delta());
                    if (xpmDelta > 0) {
                        sb.append(" ").append("(+").append(AppUtils.formatFloat(xpmDelta)).append(")");
                        sb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.radiantColor)), 0, sb.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (xpmDelta < 0) {
                        sb.append(" ").append("(").append(AppUtils.formatFloat(xpmDelta)).append(")");
                        sb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.direColor)), 0, sb.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        sb.append(" ").append("(").append(AppUtils.formatFloat(xpmDelta)).append(")");
                        sb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.radiantColor)), 0, sb.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    sb.insert(0, mContext.getString(R.string.xpm_colon) + " ");
                    viewHolderChild.tv_xp_per_min.setText(sb);
                }
                if (!ValidationUtil.isEmpty(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getGold_per_min())) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getGold_per_min());
                    float gpmDelta = AppUtils.parseFloatSafe(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getGpm_delta());
                    if (gpmDelta > 0) {
                        sb.append(" ").append("(+").append(AppUtils.formatFloat(gpmDelta)).append(")");
                        sb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.radiantColor)), 0, sb.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (gpmDelta < 0) {
                        sb.append(" ").append("(").append(AppUtils.formatFloat(gpmDelta)).append(")");
                        sb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.direColor)), 0, sb.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        sb.append(" ").append("(").append(AppUtils.formatFloat(gpmDelta)).append(")");
                        sb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.radiantColor)), 0, sb.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    sb.insert(0, mContext.getString(R.string.gpm_colon) + " ");
                    viewHolderChild.tv_gold_per_min.setText(sb);
                }
                // Same performance threshold and bar geometry as in the radiant branch: percent is
                // performance / 50 of half the usable width.
                if (AppUtils.parseFloatSafe(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getPerformance()) > 0) {
                    viewHolderChild.vg_performance.setVisibility(View.VISIBLE);
                    String url = String.format(Locale.getDefault(),"http://cdn.gamedata.example/app/dota2/smallicon/%s_icon.png", matchesInfoList2.get(getGroupRealPosition(groupPosition)).getHero_info().getImg_name());
                    ImageUtils.displayImageDefault(mContext, url, viewHolderChild.iv_hero_img_small);
                    float percent = AppUtils.parseFloatSafe(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getPerformance()) > 0 ? AppUtils.parseFloatSafe(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getPerformance()) / 50 : 1;
                    int left = (AppUtils.getScreenWidth((Activity) mContext) - AppUtils.dpToPx(mContext, 16f)) / 2;
                    int right = AppUtils.getScreenWidth((Activity) mContext) - AppUtils.dpToPx(mContext, 16f);
                    int width = (int) (percent * left + 0.5f);
                    viewHolderChild.iv_hero_img_small.setTranslationX(MathUtils.constrain(width - ViewUtils.getViewWidth(viewHolderChild.iv_hero_img_small) / 2f, 0f, right - ViewUtils.getViewWidth(viewHolderChild.iv_hero_img_small)));
                    viewHolderChild.iv_performance_indicator.setTranslationX(MathUtils.constrain(width - ViewUtils.getViewWidth(viewHolderChild.iv_performance_indicator), 0, right - ViewUtils.getViewWidth(viewHolderChild.iv_performance_indicator)));
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolderChild.tv_performance_bar.getLayoutParams();
                    params.width = width - ViewUtils.getViewWidth(viewHolderChild.iv_performance_indicator);
                    viewHolderChild.tv_performance_bar.setLayoutParams(params);
                    viewHolderChild.tv_performance_bg.setBackgroundDrawable(
                            ViewUtils.getRoundedRectDrawable(AppUtils.dpToPx(mContext, 5), mContext.getResources().getColor(R.color.actionbarColor),
                                    mContext.getResources().getColor(R.color.actionbarColor)
                            )
                    );
                    viewHolderChild.tv_performance_bar.setBackgroundDrawable(
                            ViewUtils.getRoundedRectDrawable(
                                    new float[]{
                                            AppUtils.dpToPx(mContext, 5), AppUtils.dpToPx(mContext, 5),
                                            0, 0,
                                            0, 0,
                                            AppUtils.dpToPx(mContext, 5), AppUtils.dpToPx(mContext, 5),
                                    }, mContext.getResources().getColor(R.color.radiantColor), mContext.getResources().getColor(R.color.radiantColor)
                            )
                    );
                    viewHolderChild.iv_performance_indicator.setBackgroundDrawable(
                            ViewUtils.getRightTriangleDrawable(AppUtils.dpToPx(mContext, 8), AppUtils.dpToPx(mContext, 8), 0,
                                    mContext.getResources().getColor(R.color.radiantColor)
                            )
                    );
                    viewHolderChild.tv_performance_desc.setText(matchesInfoList2.get(getGroupRealPosition(groupPosition)).getPerform_desc());
                } else {
                    viewHolderChild.vg_performance.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * Child rows do not report themselves as selectable; taps on them are handled only by their
     * own views.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * The flag is a string, and only the exact value "1" counts; a missing account or missing
     * level info counts as not VIP.
     */
    private boolean isVIP(PlayerInfoObj account_info) {
        return account_info != null && account_info.getLevel_info() != null &&
                "1".equals(account_info.getLevel_info().getIs_vip());
    }

    private boolean isSVIP(PlayerInfoObj account_info) {
        return account_info != null && account_info.getLevel_info() != null &&
                "1".equals(account_info.getLevel_info().getIs_svip());
    }

    /**
     * True when either the VIP flag or the SVIP flag is "1".
     */
    private boolean isVIPorSVIP(PlayerInfoObj account_info) {
        return isVIP(account_info) || isSVIP(account_info);
    }
}
