/*
 * Builds the rows of a match replay list: one result header row, then one row per timeline event,
 * each inflated fresh with a layout chosen by event type and by which side the acting participant
 * is on. refreshList copies the event, player and ten-minute summary lists and the winner tag,
 * clears the expansion state and asks the list to redraw. getView reads those copies, turns
 * participant ids into hero entries through getHeroInfoByPos and timestamps into text through
 * mills2MinSec. Ten-minute summary rows switch between a collapsed and a detailed layout through
 * mExpandedMap, whose click handlers flip the flag and rebuild the list. The two network listener
 * callbacks have empty bodies.
 */
package com.elneren.app.module.matchlol;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.module.matchlol.Objs.MatchHeroLOLObj;
import com.elneren.app.module.matchlol.Objs.PlayerInfoLOLEveryTenMin;
import com.elneren.app.module.matchlol.Objs.ReplayLOLEveryTenMin;
import com.elneren.app.module.matchlol.Objs.TimeLineLOLObj;
import com.elneren.app.module.view.NumberProgressBar;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MatchReplayLOLListAdapter extends BaseAdapter implements OnTextResponseListener {
    public final String TAG = "MatchReplayLOLListAdapter";
    /**
     * These event type strings are matched against each timeline entry's getEventType, both in
     * getView's switch and in setView; an entry whose type matches none of them gets a blank row.
     */
    public static final String CHAMPION_KILL = "CHAMPION_KILL";//击杀
    public static final String BUILDING_KILL = "BUILDING_KILL";//摧毁建筑
    public static final String ELITE_MONSTER_KILL = "ELITE_MONSTER_KILL";//击杀野怪
    public static final String EVERY_TEN_MIN = "EVERY_TEN_MIN";//十分钟数据
    public static final String ITEM_PURCHASED = "ITEM_PURCHASED";//买装备


    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<TimeLineLOLObj> mTimeLineList;
    private ArrayList<MatchHeroLOLObj> mPlayerInfoList;
    private ArrayList<ReplayLOLEveryTenMin> mSummaryInfoList;
    /**
     * Only ever compared with "100"; any other value, null included, makes the right-hand column
     * the winner.
     */
    private String mWinnerTag;
    /**
     * Keys are adapter positions, which count the header row, so a timeline index plus one; a
     * missing key or false means the summary row is collapsed.
     */
    private Map<Integer, Boolean> mExpandedMap = new HashMap<>();

    public MatchReplayLOLListAdapter(Context context) {
        mContext = context;
        // The inflater is fetched once here and reused for every row that getView builds.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each non-null list is replaced by a shallow clone, so later adds or removes on the caller's
     * list do not change the rows, although the element objects are shared. A null list keeps the
     * previous copy, while winnerTag is always replaced, even with null.
     */
    public void refreshList(ArrayList<TimeLineLOLObj> timeLineList, ArrayList<MatchHeroLOLObj> playerInfoList, ArrayList<ReplayLOLEveryTenMin> summaryInfoList, String winnerTag) {
        if (timeLineList != null) {
            mTimeLineList = (ArrayList<TimeLineLOLObj>) timeLineList.clone();
        }
        if (playerInfoList != null) {
            mPlayerInfoList = (ArrayList<MatchHeroLOLObj>) playerInfoList.clone();
        }
        if (summaryInfoList != null) {
            mSummaryInfoList = (ArrayList<ReplayLOLEveryTenMin>) summaryInfoList.clone();
        }
        mWinnerTag = winnerTag;
        // Expansion flags are keyed by position, so they are dropped here; otherwise a row of the
        // new data at a previously expanded position would open in its detail layout.
        mExpandedMap.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row for the result header. With 12 events the count is 13; with a null or
        // empty timeline only the header row is shown.
        if (mTimeLineList != null && mTimeLineList.size() != 0) {
            return mTimeLineList.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return mTimeLineList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Never reuses convertView: every call inflates a new layout, so recycled views are thrown
     * away and nothing from an earlier row can leak into a new one. Position 0 is the result
     * header and position n shows mTimeLineList at index n-1.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        SummaryViewHolder summaryHolder;
        if (position == 0) {
            convertView = mInflater.inflate(R.layout.table_replay_result, parent, false);
            TextView tv_win_left = (TextView) convertView.findViewById(R.id.tv_is_winner_blue);
            TextView tv_win_right = (TextView) convertView.findViewById(R.id.tv_is_winner_purple);
            // A winner tag of "100" puts the win text on the left (blue) view; every other tag
            // puts it on the right.
            if ("100".equals(mWinnerTag)) {
                tv_win_left.setText(mContext.getString(R.string.win));
                tv_win_right.setText(mContext.getString(R.string.loss));
            } else {
                tv_win_right.setText(mContext.getString(R.string.win));
                tv_win_left.setText(mContext.getString(R.string.loss));
            }
        } else {
            // Shifts past the header row, so adapter position 1 reads timeline index 0.
            int itemPos = position - 1;
            String actionName = mTimeLineList.get(itemPos).getEventType();
            holder = new ViewHolder();
            summaryHolder = new SummaryViewHolder();
            // A blank placeholder that is returned unchanged when the event type is empty; the
            // default case of the switch returns it as well.
            convertView = new View(mContext);
            if (!TextUtils.isEmpty(actionName)) {
                switch (actionName) {
                    case CHAMPION_KILL://击杀
                        String killer = mTimeLineList.get(itemPos).getKillerId();/*0为系统杀的小龙,小于等于5是左边击杀的,大于5是右边击杀的*/
                        String victim = mTimeLineList.get(itemPos).getVictimId();
                        String systemStringLeft = "";
                        /*系统杀的小龙之后如果击杀的是左边队伍人,那为紫色系统,反之亦然*/
                        ColorMatrixColorFilter grayColorFilter;
                        // A saturation of 0 turns the filter grayscale; it is later applied to the
                        // victim's icon to mark that hero as dead.
                        ColorMatrix cm = new ColorMatrix();
                        cm.setSaturation(0);
                        grayColorFilter = new ColorMatrixColorFilter(cm);
                        // Killer and victim ids are parsed as ints, so a non-numeric id throws
                        // NumberFormatException while the row is built.
                        if (Integer.parseInt(killer) <= 5) {/*小于等于5是左边击杀的*/
                            if (Integer.parseInt(killer) == 0) {/*0为系统杀的小龙*/
                                // A system kill is placed on the side opposite the victim.
                                // Example: killer "0", victim "3" gives the right layout labelled
                                // with the purple string; victim "8" gives the left layout
                                // labelled with the blue string.
                                if (Integer.parseInt(victim) <= 5) {/*小于等于5是紫色系统击杀*/
                                    systemStringLeft = mContext.getString(R.string.purple);
                                    convertView = mInflater.inflate(R.layout.table_replay_lol_action_right, parent, false);
                                } else {
                                    systemStringLeft = mContext.getString(R.string.blue_lol);
                                    convertView = mInflater.inflate(R.layout.table_replay_lol_action_left, parent, false);
                                }
                            } else {
                                convertView = mInflater.inflate(R.layout.table_replay_lol_action_left, parent, false);
                            }
                        } else {
                            convertView = mInflater.inflate(R.layout.table_replay_lol_action_right, parent, false);
                        }
                        // initView has to run after the inflate, because the holder fields point
                        // into the layout that was just inflated; setView then sets the visibility
                        // that fits this event type.
                        initView(holder, convertView);
                        setView(holder, actionName);
                        // The timestamp is taken as milliseconds and formatted as mm:ss by
                        // mills2MinSec.
                        holder.tv_time.setText(mills2MinSec(Integer.parseInt(mTimeLineList.get(itemPos).getTimestamp())));
                        // For a system kill there is no hero icon to show, so the icon container
                        // is hidden and the team label chosen above is shown in its place.
                        if ("0".equals(killer)) {
                            holder.tv_hero_name.setVisibility(View.VISIBLE);
                            holder.rl_hero_icon.setVisibility(View.GONE);
                            holder.tv_hero_name.setText(systemStringLeft);
                        } else {
                            // A killer id above zero picks mPlayerInfoList at index id-1 through
                            // getHeroInfoByPos.
                            ImageUtils.displayImageDefault(mContext, getHeroInfoByPos(killer).getChampion_img_url(), holder.iv_hero_icon);
                        }
                        ImageUtils.displayImageDefault(mContext, getHeroInfoByPos(victim).getChampion_img_url(), holder.iv_hero_icon2);
                        holder.iv_hero_icon2.setColorFilter(grayColorFilter);
                        holder.iv_action.setImageResource(R.drawable.match_replay_action_kill);
                        break;
                    case BUILDING_KILL://摧毁建筑
                        String killerId_tower = mTimeLineList.get(itemPos).getKillerId();
                        // The checks run in this order: ids above 5 go right, id 0 follows the
                        // building's team id, and ids 1 to 5 (and any negative id) go left.
                        // Example: killer "7" gives the right layout; killer "0" with team "100"
                        // gives the left layout.
                        if (Integer.parseInt(killerId_tower) > 5) {
                            convertView = mInflater.inflate(R.layout.table_replay_lol_action_right, parent, false);
                        } else if (Integer.parseInt(killerId_tower) == 0) {
                            if ("100".equals(mTimeLineList.get(itemPos).getTeam_id())) {
                                convertView = mInflater.inflate(R.layout.table_replay_lol_action_left, parent, false);
                            } else {
                                convertView = mInflater.inflate(R.layout.table_replay_lol_action_right, parent, false);
                            }
                        } else {
                            convertView = mInflater.inflate(R.layout.table_replay_lol_action_left, parent, false);
                        }
                        initView(holder, convertView);
                        setView(holder, actionName);
                        holder.tv_time.setText(mills2MinSec(Integer.parseInt(mTimeLineList.get(itemPos).getTimestamp())));
                        if ("0".equals(mTimeLineList.get(itemPos).getKillerId())) {
                            holder.tv_hero_name.setVisibility(View.VISIBLE);
                            holder.rl_hero_icon.setVisibility(View.GONE);
                            // The label for a system building kill also follows team_id: "100"
                            // shows the blue string and any other value shows the purple one.
                            if ("100".equals(mTimeLineList.get(itemPos).getTeam_id())) {
                                holder.tv_hero_name.setText(mContext.getString(R.string.blue_lol));
                            } else {
                                holder.tv_hero_name.setText(mContext.getString(R.string.purple));
                            }
                        } else {
                            ImageUtils.displayImageDefault(mContext, getHeroInfoByPos(mTimeLineList.get(itemPos).getKillerId()).getChampion_img_url(), holder.iv_hero_icon);
                        }
                        holder.tv_action.setVisibility(View.VISIBLE);
                        // The action text is held to two lines so a long destroy-building label
                        // does not stretch the row.
                        holder.tv_action.setMaxLines(2);
                        holder.tv_action.setText(mContext.getString(R.string.replay_destroy_building));
                        break;
                    case ELITE_MONSTER_KILL://击杀野怪
                        String killerId_monstor = mTimeLineList.get(itemPos).getKillerId();
                        // Ids up to 5, including the system id 0, use the left layout here; there
                        // is no separate branch for a system kill as in the other cases.
                        if (Integer.parseInt(killerId_monstor) <= 5) {
                            convertView = mInflater.inflate(R.layout.table_replay_lol_action_left, parent, false);
                        } else {
                            convertView = mInflater.inflate(R.layout.table_replay_lol_action_right, parent, false);
                        }
                        initView(holder, convertView);
                        setView(holder, actionName);
                        holder.tv_time.setText(mills2MinSec(Integer.parseInt(mTimeLineList.get(itemPos).getTimestamp())));
                        // A system kill loads no hero image, so the icon view keeps whatever the
                        // layout sets by default.
                        if (!"0".equals(killerId_monstor)) {
                            ImageUtils.displayImageDefault(mContext, getHeroInfoByPos(killerId_monstor).getChampion_img_url(), holder.iv_hero_icon);
                        }
                        holder.tv_action.setVisibility(View.VISIBLE);
                        holder.tv_action.setMaxLines(2);
                        // The monster type string is appended to the localized prefix exactly as
                        // it arrives, with no separator added.
                        holder.tv_action.setText(mContext.getString(R.string.replay_kill_creep) + mTimeLineList.get(itemPos).getMonsterType());
                        break;
                    case ITEM_PURCHASED://买装备
                        // Purchases are attributed by participant id rather than killer id, with
                        // the same split: up to 5 on the left, above 5 on the right.
                        String playerId_item = mTimeLineList.get(itemPos).getParticipantId();
                        if (Integer.parseInt(playerId_item) <= 5) {
                            convertView = mInflater.inflate(R.layout.table_replay_lol_action_left, parent, false);
                        } else {
                            convertView = mInflater.inflate(R.layout.table_replay_lol_action_right, parent, false);
                        }
                        initView(holder, convertView);
                        setView(holder, actionName);
                        holder.tv_time.setText(mills2MinSec(Integer.parseInt(mTimeLineList.get(itemPos).getTimestamp())));
                        ImageUtils.displayImageDefault(mContext, getHeroInfoByPos(mTimeLineList.get(itemPos).getParticipantId()).getChampion_img_url(), holder.iv_hero_icon);
                        holder.iv_action.setImageResource(R.drawable.match_replay_action_buy_35_24);
                        // The item icon is loaded from the event's own image URL, while the hero
                        // icon comes from the player list.
                        ImageUtils.displayImageDefault(mContext, mTimeLineList.get(itemPos).getItem_img(), holder.iv_item_icon);
                        break;
                    case EVERY_TEN_MIN://十分钟数据
                        // The expanded layout is built only when mExpandedMap holds true for this
                        // position. Otherwise control falls through to the collapsed layout
                        // further down.
                        if (mExpandedMap.containsKey(position)) {
                            if (mExpandedMap.get(position)) {
                                // The event's position field is parsed and used as an index into
                                // mSummaryInfoList, which ties each ten-minute event to its
                                // summary entry.
                                ReplayLOLEveryTenMin tenMinSummary = mSummaryInfoList.get(Integer.valueOf(mTimeLineList.get(itemPos).getPosition()));
                                convertView = mInflater.inflate(R.layout.table_replay_lol_summary_detail, parent, false);
                                summaryHolder.rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
                                summaryHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                                summaryHolder.tv_score_left = (TextView) convertView.findViewById(R.id.tv_score_left);
                                summaryHolder.tv_score_right = (TextView) convertView.findViewById(R.id.tv_score_right);
                                summaryHolder.np_gold_left = (NumberProgressBar) convertView.findViewById(R.id.np_gold_left);
                                summaryHolder.np_gold_right = (NumberProgressBar) convertView.findViewById(R.id.np_gold_right);
                                summaryHolder.np_exp_right = (NumberProgressBar) convertView.findViewById(R.id.np_exp_right);
                                summaryHolder.np_exp_left = (NumberProgressBar) convertView.findViewById(R.id.np_exp_left);
                                summaryHolder.tv_gold_right = (TextView) convertView.findViewById(R.id.tv_gold_right);
                                summaryHolder.tv_gold_left = (TextView) convertView.findViewById(R.id.tv_gold_left);
                                summaryHolder.tv_exp_left = (TextView) convertView.findViewById(R.id.tv_exp_left);
                                summaryHolder.tv_exp_right = (TextView) convertView.findViewById(R.id.tv_exp_right);

                                summaryHolder.tv_gold_left.setText(tenMinSummary.getTotal_gold_team1());
                                summaryHolder.tv_gold_right.setText(tenMinSummary.getTotal_gold_team2());
                                summaryHolder.tv_exp_left.setText(tenMinSummary.getTotal_xp_team1());
                                summaryHolder.tv_exp_right.setText(tenMinSummary.getTotal_xp_team2());

                                // The totals are shown as the raw strings above but parsed to ints
                                // here for the bars, so a non-integer total throws
                                // NumberFormatException.
                                int goldLeft = Integer.parseInt(tenMinSummary.getTotal_gold_team1());
                                int goldRight = Integer.parseInt(tenMinSummary.getTotal_gold_team2());
                                int expLeft = Integer.parseInt(tenMinSummary.getTotal_xp_team1());
                                int expRight = Integer.parseInt(tenMinSummary.getTotal_xp_team2());
                                // Both bars share the larger total as their max, so the leading
                                // team's bar is full and the other is proportional. Example: gold
                                // 18000 vs 15000 sets max 18000, giving the left bar full and the
                                // right bar at about 83%. A tie takes the else branch and both
                                // bars are full.
                                if (goldLeft > goldRight) {
                                    summaryHolder.np_gold_left.setMax(goldLeft);
                                    summaryHolder.np_gold_right.setMax(goldLeft);
                                } else {
                                    summaryHolder.np_gold_left.setMax(goldRight);
                                    summaryHolder.np_gold_right.setMax(goldRight);
                                }
                                summaryHolder.np_gold_left.setProgress(goldLeft);
                                summaryHolder.np_gold_right.setProgress(goldRight);
                                if (expLeft > expRight) {
                                    summaryHolder.np_exp_left.setMax(expLeft);
                                    summaryHolder.np_exp_right.setMax(expLeft);
                                } else {
                                    summaryHolder.np_exp_left.setMax(expRight);
                                    summaryHolder.np_exp_right.setMax(expRight);
                                }
                                summaryHolder.np_exp_left.setProgress(expLeft);
                                summaryHolder.np_exp_right.setProgress(expRight);

                                summaryHolder.tv_time.setText(mills2MinSec(Integer.parseInt(mTimeLineList.get(itemPos).getTimestamp())));
                                summaryHolder.tv_score_left.setText(tenMinSummary.getTotal_kill_team1());
                                summaryHolder.tv_score_right.setText(tenMinSummary.getTotal_kill_team2());
                                // position is final and captured by the listener; tapping the
                                // title stores false, and the rebuild that follows draws the
                                // collapsed layout for this row.
                                summaryHolder.rl_title.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mExpandedMap.put(position, false);
                                        notifyDataSetChanged();
                                    }
                                });
                                // Per-player views are found by name suffix, so player i fills the
                                // views ending in _i, and its hero icon uses participant id i+1,
                                // which is mPlayerInfoList at index i.
                                for (int i = 0; i < tenMinSummary.getPlayerInfoLOLEveryTenMinArrayList().size(); i++) {
                                    PlayerInfoLOLEveryTenMin playerSummary = tenMinSummary.getPlayerInfoLOLEveryTenMinArrayList().get(i);
                                    String id = String.valueOf(i);
                                    ImageView iv_hero_num = (ImageView) convertView.findViewById(mContext.getResources().getIdentifier("iv_hero_" + id, "id", mContext.getPackageName()));
                                    TextView tv_exp = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("tv_exp_" + id, "id", mContext.getPackageName()));
                                    TextView tv_gold = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("tv_gold_" + id, "id", mContext.getPackageName()));
                                    TextView tv_k = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("tv_kill_" + id, "id", mContext.getPackageName()));
                                    TextView tv_d = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("tv_death_" + id, "id", mContext.getPackageName()));
                                    TextView tv_a = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("tv_assist_" + id, "id", mContext.getPackageName()));
                                    ImageUtils.displayImage(mContext, getHeroInfoByPos(String.valueOf(i + 1)).getChampion_img_url(), iv_hero_num);
                                    // split takes a regex, so the dot is escaped; only the integer
                                    // part is shown, for example "412.73" becomes "412".
                                    tv_exp.setText(playerSummary.getXp_per_min().split("\\.")[0]);
                                    // Highlight flags arrive as the string "true"; a flagged stat
                                    // is drawn in white, and any other value leaves the layout's
                                    // text color.
                                    if (playerSummary.getHigh_light_xp().equals("true")) {
                                        tv_exp.setTextColor(mContext.getResources().getColor(R.color.white));
                                    }
                                    tv_gold.setText(playerSummary.getGold_per_min().split("\\.")[0]);
                                    if (playerSummary.getHigh_light_gold().equals("true")) {
                                        tv_gold.setTextColor(mContext.getResources().getColor(R.color.white));
                                    }
                                    tv_k.setText(playerSummary.getKill());
                                    if (playerSummary.getHigh_light_kill().equals("true")) {
                                        tv_k.setTextColor(mContext.getResources().getColor(R.color.white));
                                    }
                                    tv_d.setText(playerSummary.getDeath());
                                    if (playerSummary.getHigh_light_death().equals("true")) {
                                        tv_d.setTextColor(mContext.getResources().getColor(R.color.white));
                                    }
                                    tv_a.setText(playerSummary.getAssist());
                                    if (playerSummary.getHigh_light_assist().equals("true")) {
                                        tv_a.setTextColor(mContext.getResources().getColor(R.color.white));
                                    }
                                    LinearLayout ll_item = (LinearLayout) convertView.findViewById(mContext.getResources().getIdentifier("ll_item_" + id, "id", mContext.getPackageName()));
                                    // One ImageView is added per item URL into this player's
                                    // ll_item_i row. Because the layout was just inflated, items
                                    // from earlier builds never pile up.
                                    for (String url : playerSummary.getItems()) {
                                        // getDimension returns pixels as a float; the cast below
                                        // truncates it to whole pixels for the fixed row height,
                                        // and each icon gets a 5 px bottom margin.
                                        float team_fight_item_height = mContext.getResources().getDimension(R.dimen.team_fight_item_height);
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) team_fight_item_height);
                                        layoutParams.setMargins(0, 0, 0, 5);
                                        ImageView imageView = new ImageView(mContext);
                                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                        imageView.setLayoutParams(layoutParams);
                                        ImageUtils.displayImageDefault(mContext, url, imageView);
                                        ll_item.addView(imageView);
                                    }
                                }
                                // Leaves the switch so the collapsed-layout code below is skipped
                                // for an expanded row.
                                break;
                            }
                        }
                        // Reached when this position has no flag or a false flag: only the time
                        // and kill scores are shown, with no gold, xp or player detail.
                        ReplayLOLEveryTenMin tenMinSummary = mSummaryInfoList.get(Integer.valueOf(mTimeLineList.get(itemPos).getPosition()));
                        convertView = mInflater.inflate(R.layout.table_replay_lol_summary, parent, false);
                        summaryHolder.rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
                        summaryHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                        summaryHolder.tv_score_left = (TextView) convertView.findViewById(R.id.tv_score_left);
                        summaryHolder.tv_score_right = (TextView) convertView.findViewById(R.id.tv_score_right);
                        summaryHolder.tv_time.setText(mills2MinSec(Integer.parseInt(mTimeLineList.get(itemPos).getTimestamp())));
                        summaryHolder.tv_score_left.setText(tenMinSummary.getTotal_kill_team1());
                        summaryHolder.tv_score_right.setText(tenMinSummary.getTotal_kill_team2());
                        summaryHolder.rl_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the collapsed title stores true, and the rebuild then
                                // takes the detail branch above for this position.
                                mExpandedMap.put(position, true);
                                notifyDataSetChanged();
                            }
                        });
                        break;
                    default:
                        // An unknown event type returns the blank placeholder without setting a
                        // tag.
                        return convertView;
                }
                // Every handled type, summary rows included, is tagged with the ViewHolder; for
                // summary rows its fields were never filled.
                convertView.setTag(holder);
            }
        }
        return convertView;
    }

    /**
     * Looks up every widget id that the left and right action layouts may contain and returns the
     * same holder it was given. An id that is not in the inflated layout leaves its field null.
     */
    private ViewHolder initView(ViewHolder holder, View convertView) {
        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        holder.iv_hero_icon = (ImageView) convertView.findViewById(R.id.iv_hero_icon);
        holder.tv_hero_name = (TextView) convertView.findViewById(R.id.tv_hero_name);
        holder.tv_action = (TextView) convertView.findViewById(R.id.tv_action);
        holder.iv_item_icon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
        holder.iv_hero_icon2 = (ImageView) convertView.findViewById(R.id.iv_hero_icon2);
        holder.tv_hero_name2 = (TextView) convertView.findViewById(R.id.tv_hero_name2);
        holder.ll_assists = (LinearLayout) convertView.findViewById(R.id.ll_assists);
        holder.iv_assists_icon = (ImageView) convertView.findViewById(R.id.iv_assists_icon);
        holder.tv_assists = (TextView) convertView.findViewById(R.id.tv_assists);
        holder.rl_hero_icon2 = (RelativeLayout) convertView.findViewById(R.id.rl_hero_icon2);
        holder.rl_hero_icon = (RelativeLayout) convertView.findViewById(R.id.rl_hero_icon);
        holder.hero_line2 = convertView.findViewById(R.id.hero_line2);
        holder.iv_action = (ImageView) convertView.findViewById(R.id.iv_action);
        holder.iv_hero_killed_tag = (ImageView) convertView.findViewById(R.id.iv_hero_killed_tag);
        return holder;
    }

    /**
     * Only changes visibility: kills show the victim block and action icon, purchases show the
     * item icon and action icon, and both hide the action text. Building and monster kills keep
     * the layout defaults, and EVERY_TEN_MIN matches no case. It is only called after the
     * empty-string check in getView, so actionName is never null here.
     */
    public void setView(ViewHolder holder, String actionName) {
        switch (actionName) {
            case CHAMPION_KILL:
                holder.rl_hero_icon2.setVisibility(View.VISIBLE);
                holder.iv_action.setVisibility(View.VISIBLE);
                holder.tv_action.setVisibility(View.GONE);
                break;
            case BUILDING_KILL:
                break;
            case ELITE_MONSTER_KILL:
                break;
            case ITEM_PURCHASED:
                holder.iv_item_icon.setVisibility(View.VISIBLE);
                holder.iv_action.setVisibility(View.VISIBLE);
                holder.tv_action.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Both callbacks have empty bodies, so any response delivered to this adapter is ignored.
     */
    @Override
    public void onSuccess(String url, int statusCode, String content) {

    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
    }

    /**
     * One instance is made per getView call and filled by initView; it is not read back from the
     * tag when building a row.
     */
    class ViewHolder {
        TextView tv_time, tv_action, tv_hero_name, tv_hero_name2, tv_assists;
        ImageView iv_hero_icon, iv_item_icon, iv_hero_icon2, iv_assists_icon, iv_action, iv_hero_killed_tag;
        RelativeLayout rl_hero_icon, rl_hero_icon2;
        LinearLayout ll_assists;
        View hero_line2;
    }

    /**
     * Filled inline in the EVERY_TEN_MIN branch; the gold and exp fields and the progress bars are
     * only set in the detail layout.
     */
    class SummaryViewHolder {
        TextView tv_time, tv_score_left, tv_score_right, tv_gold_left, tv_gold_right, tv_exp_left, tv_exp_right;
        NumberProgressBar np_gold_left, np_gold_right, np_exp_left, np_exp_right;
        RelativeLayout rl_title;
    }

    /**
     * Turns a participant id into a player entry: ids of 0 or below give null, and id n gives
     * index n-1, so "6" reads index 5. A non-numeric id throws NumberFormatException.
     */
    private MatchHeroLOLObj getHeroInfoByPos(String pos) {
        if (Integer.parseInt(pos) <= 0) {
            return null;
        } else {
            return mPlayerInfoList.get(Integer.parseInt(pos) - 1);
        }


    }

    /**
     * @param mills 毫秒数
     * @return 分:秒
     */
    private String mills2MinSec(int mills) {
        // Integer division drops the fractions. Example: 754321 ms is 754 s, so m=12 and s=34,
        // giving "12:34". Minutes are not capped, so 3600000 ms gives "60:00".
        int m = mills / 1000 / 60;
        int s = mills / 1000 % 60;
        StringBuffer sb = new StringBuffer("");
        // Single digits get a leading zero, so 65000 ms becomes "01:05" rather than "1:5".
        if (m < 10) {
            sb.append("0").append(m);
        } else {
            sb.append(m);
        }
        sb.append(":");
        if (s < 10) {
            sb.append("0").append(s);
        } else {
            sb.append(s);
        }
        return sb.toString();
    }
}
