/*
 * Renders a team page as an expandable list. A group whose entry carries a team summary is drawn
 * as a header with four stat cells, a grid of team members and a recent-games title. Every other
 * group is drawn as a match row showing date, time, league, both teams and a status, and its
 * children are that match's individual games. The date block of a match row depends on the group
 * before it, so group rendering reads neighbouring entries of the shared mDataList. Taps open a
 * player screen from the member grid, and match detail or a live web page from a game row.
 */
package com.elneren.app.module.team;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.bean.PlayerInfoObj;
import com.elneren.app.bean.league.LeagueCategoryMatchObj;
import com.elneren.app.bean.league.LeagueMatchObj;
import com.elneren.app.bean.team.TeamSummaryObj;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.module.me.PlayerMeActivity;
import com.elneren.app.module.view.ExpandableHeightGridView;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TeamMatchesAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds the caller's list reference as given, not a copy, so changes to it show after the list
     * is told to refresh; it is never null after construction.
     */
    private List<LeagueCategoryMatchObj> mDataList;
    /**
     * These two values serve both as the view types reported to the list and as the branch
     * selector in getGroupView. Group view types must stay within 0 and getGroupTypeCount() minus
     * one.
     */
    private static final int TYPE_TEAM_SUMMARY = 0;
    private static final int TYPE_TEAM_MATCHES = 1;

    public TeamMatchesAdapter(Context context, List<LeagueCategoryMatchObj> dataList) {
        mContext = context;
        mDataList = dataList;
        mInflater = LayoutInflater.from(mContext);

        // Replacing null with an empty list lets getGroupCount and the other lookups run without
        // null checks, giving an empty list view.
        if(mDataList == null) mDataList = new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
        return mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A summary group never has children. A match group has one child per game, for example 3
        // for a best-of-three with three entries, and 0 when its matches list is null.
        return mDataList.get(groupPosition).getTeam_summary() != null ? 0 : (mDataList.get(groupPosition).getMatchesList() != null ? mDataList.get(groupPosition).getMatchesList().size() : 0);
    }

    @Override
    public LeagueCategoryMatchObj getGroup(int groupPosition) {
        return mDataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // For a summary group the summary object is returned whatever childPosition is. For a
        // match group an index outside 0 to size minus one, or a null list, yields null instead of
        // throwing.
        return mDataList.get(groupPosition).getTeam_summary() != null ? mDataList.get(groupPosition).getTeam_summary() :
                    (mDataList.get(groupPosition).getMatchesList() != null && childPosition >= 0 && childPosition < mDataList.get(groupPosition).getMatchesList().size() ? mDataList.get(groupPosition).getMatchesList().get(childPosition) : null);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just the index within the group, so two groups share ids 0, 1 and so on;
        // this matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // A non-null team summary marks the header entry; every other entry is treated as a match
        // group.
        return mDataList.get(groupPosition).getTeam_summary() != null ? TYPE_TEAM_SUMMARY : TYPE_TEAM_MATCHES;
    }

    @Override
    public int getGroupTypeCount() {
        // Reporting two types makes the list hand back only a recycled view inflated from the same
        // layout, so the holder cast from its tag matches resId.
        return 2;
    }

    @Override
    public View getGroupView(int mPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        // The layout is chosen from the group type before inflating, so header and match rows
        // never share a recycled view.
        int type = getGroupType(mPosition);
        int resId;
        if(type == TYPE_TEAM_SUMMARY) {
            resId = R.layout.item_team_info_header;
        } else if(type == TYPE_TEAM_MATCHES) {
            resId = R.layout.item_league_schedule_group;
        } else {
            resId = R.layout.item_league_schedule_group;
        }

        CommonAdapter.CommonViewHolder holder;
        if(view == null) {
            view = mInflater.inflate(resId, viewGroup, false);
            // The holder is tagged onto the new view so later recycles can reuse it instead of
            // searching the hierarchy again.
            holder = new CommonAdapter.CommonViewHolder(resId, view, mPosition);
            view.setTag(holder);
        } else {
            holder = (CommonAdapter.CommonViewHolder) view.getTag();
            // A recycled holder still carries the position it was first bound to, so it is updated
            // to the group now being drawn.
            holder.mPosition = mPosition;
        }

        // Both branches recheck the entry because getGroup can return whatever the caller put in
        // the list, including null.
        if(type == TYPE_TEAM_SUMMARY && getGroup(mPosition) != null && getGroup(mPosition).getTeam_summary() != null) {
            TeamSummaryObj teamSummary = getGroup(mPosition).getTeam_summary();

            // band1
            View band1 = holder.getView(R.id.band1);
            TextView tvMetaTitle = (TextView) band1.findViewById(R.id.tv_band_title);
            tvMetaTitle.setText(mContext.getString(R.string.meta));

            // The four include blocks share one inner layout, so each value and label is found
            // inside its own include rather than by a unique id.
            View includeInfo1 = holder.getView(R.id.include_info1);
            View includeInfo2 = holder.getView(R.id.include_info2);
            View includeInfo3 = holder.getView(R.id.include_info3);
            View includeInfo4 = holder.getView(R.id.include_info4);

            TextView tvInfo1Value = (TextView) includeInfo1.findViewById(R.id.tv_infoValue);
            TextView tvInfo2Value = (TextView) includeInfo2.findViewById(R.id.tv_infoValue);
            TextView tvInfo3Value = (TextView) includeInfo3.findViewById(R.id.tv_infoValue);
            TextView tvInfo4Value = (TextView) includeInfo4.findViewById(R.id.tv_infoValue);

            tvInfo1Value.setText(teamSummary.getMatch_count());
            ((TextView) includeInfo1.findViewById(R.id.tv_infoDesc)).setText(mContext.getString(R.string.times));
            tvInfo2Value.setText(teamSummary.getMmr());
            ((TextView) includeInfo2.findViewById(R.id.tv_infoDesc)).setText(mContext.getString(R.string.mmr));
            tvInfo3Value.setText(teamSummary.getRank());
            ((TextView) includeInfo3.findViewById(R.id.tv_infoDesc)).setText(mContext.getString(R.string.ranking));
            tvInfo4Value.setText(AppUtils.formatRate(teamSummary.getWin_rate(), 0, 1));
            ((TextView) includeInfo4.findViewById(R.id.tv_infoDesc)).setText(mContext.getString(R.string.winrate));

            // band2
            View band2 = holder.getView(R.id.band2);
            TextView tvTeamMemberTitle = (TextView) band2.findViewById(R.id.tv_band_title);
            tvTeamMemberTitle.setText(mContext.getString(R.string.team_member));

            final ExpandableHeightGridView gvTeamMember = (ExpandableHeightGridView) holder.getView(R.id.gv_team_member);
            gvTeamMember.setExpanded(true);
            CommonAdapter adapter = (CommonAdapter) gvTeamMember.getAdapter();
            // A fresh list is built on every bind. A null players list gives an empty grid, and
            // the click listener below indexes this same list.
            final List<PlayerInfoObj> playerList = new ArrayList<>();
            if(teamSummary.getPlayersList() != null) {
                playerList.addAll(teamSummary.getPlayersList());
            }
            // The grid keeps its adapter across recycles, so only the first bind creates it; later
            // binds swap the data and refresh rather than allocating a new adapter.
            if(adapter == null) {
                adapter = new CommonAdapter<PlayerInfoObj>(mContext, playerList, R.layout.grid_view_item_team_member) {
                    @Override
                    public void onBindViewHolder(CommonViewHolder holder, PlayerInfoObj item) {
                        ImageUtils.displayImage(TeamMatchesAdapter.this.mContext, item.getAvatar(), (ImageView) holder.getView(R.id.iv_icon));
                        ((TextView) holder.getView(R.id.tv_name)).setText(item.getName());
                    }
                };
                gvTeamMember.setAdapter(adapter);
            } else {
                adapter.setDataList(playerList);
                adapter.notifyDataSetChanged();
            }
            // The listener is replaced on every bind so that it captures this bind's playerList
            // and a tapped position maps to the member shown there.
            gvTeamMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(playerList.get(position) != null) {
                        Intent intent = new Intent(mContext, PlayerMeActivity.class);
                        intent.putExtra("steamid", playerList.get(position).getSteam_id());
                        // Starting an activity from a context that is not an Activity requires a
                        // new task flag, and mContext here is whatever the caller passed in.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            });

            // band3
            View band3 = holder.getView(R.id.band3);
            TextView tvRecentGameTitle = (TextView) band3.findViewById(R.id.tv_band_title);
            tvRecentGameTitle.setText(mContext.getString(R.string.recent_game));
        } else if(type == TYPE_TEAM_MATCHES && getGroup(mPosition) != null) {
            // groupData is final so the anonymous classes in this method can capture it.
            final LeagueCategoryMatchObj groupData = getGroup(mPosition);

            // 时间
            formatTime(holder, groupData, mPosition);

            // 赛事名称
            if (!ValidationUtil.isEmpty(groupData.getLeague_name())) {
                // An empty league name is set to an empty string explicitly so a recycled row
                // never keeps the previous group's name.
                holder.setText(R.id.tv_league_name, groupData.getLeague_name());
            } else {
                holder.setText(R.id.tv_league_name, "");
            }

            // 战队logo底色
            ImageView ivTeam1Image = (ImageView) holder.getView(R.id.iv_team1_image);
            ImageView ivTeam2Image = (ImageView) holder.getView(R.id.iv_team2_image);
            ImageUtils.displayImageFade(mContext, groupData.getTeam1_image_url(), ivTeam1Image, R.drawable.team_default);
            ImageUtils.displayImageFade(mContext, groupData.getTeam2_image_url(), ivTeam2Image, R.drawable.team_default);
            // The background colour arrives as a bare hex string, for example "1A2B3C", which
            // becomes "#1A2B3C" before parsing; a null value skips the call.
            if (groupData.getTeam1_bg() != null) {
                ivTeam1Image.setBackgroundColor(Color.parseColor("#" + groupData.getTeam1_bg()));
            }
            if (groupData.getTeam2_bg() != null) {
                ivTeam2Image.setBackgroundColor(Color.parseColor("#" + groupData.getTeam2_bg()));
            }

            // 战队名称
            TextView tvTeam1Name = (TextView) holder.getView(R.id.tv_team1_name);
            TextView tvTeam2Name = (TextView) holder.getView(R.id.tv_team2_name);
            tvTeam1Name.setText(groupData.getTeam1_name());
            tvTeam2Name.setText(groupData.getTeam2_name());

            // 国家图标
            ImageView ivTeam1CountryImg = (ImageView) holder.getView(R.id.iv_team1_country_img);
            ImageView ivTeam2CountryImg = (ImageView) holder.getView(R.id.iv_team2_country_img);
            // INVISIBLE rather than GONE keeps the flag's layout space when a team has no country
            // image.
            if (ValidationUtil.isEmpty(groupData.getTeam1_country_img())) {
                ivTeam1CountryImg.setVisibility(View.INVISIBLE);
            } else {
                ivTeam1CountryImg.setVisibility(View.VISIBLE);
                ImageUtils.displayImageDefault(mContext, groupData.getTeam1_country_img(), ivTeam1CountryImg);
            }
            if (ValidationUtil.isEmpty(groupData.getTeam2_country_img())) {
                ivTeam2CountryImg.setVisibility(View.INVISIBLE);
            } else {
                ivTeam2CountryImg.setVisibility(View.VISIBLE);
                ImageUtils.displayImageDefault(mContext, groupData.getTeam2_country_img(), ivTeam2CountryImg);
            }

            // 比赛状态
            if ("past".equals(groupData.getType())) {
                holder.getView(R.id.vg_live_and_future).setVisibility(View.GONE);
                holder.getView(R.id.tv_team1_win_count).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_team2_win_count).setVisibility(View.VISIBLE);
                TextView tvTeam1WinCount = (TextView) holder.getView(R.id.tv_team1_win_count);
                TextView tvTeam2WinCount = (TextView) holder.getView(R.id.tv_team2_win_count);
                tvTeam1WinCount.setText(groupData.getTeam1_win_count());
                tvTeam2WinCount.setText(groupData.getTeam2_win_count());

                // 比分和胜利战队名字变色
                if (AppUtils.parseIntSafe(groupData.getTeam1_win_count()) > AppUtils.parseIntSafe(groupData.getTeam2_win_count())) {
                    tvTeam1Name.setTextColor(mContext.getResources().getColor(R.color.radiantColor));
                    tvTeam2Name.setTextColor(mContext.getResources().getColor(R.color.textColor_2));
                    tvTeam1WinCount.setTextColor(mContext.getResources().getColor(R.color.radiantColor));
                    tvTeam2WinCount.setTextColor(mContext.getResources().getColor(R.color.textColor_2));
                } else if (AppUtils.parseIntSafe(groupData.getTeam1_win_count()) < AppUtils.parseIntSafe(groupData.getTeam2_win_count())) {
                    tvTeam2Name.setTextColor(mContext.getResources().getColor(R.color.radiantColor));
                    tvTeam1Name.setTextColor(mContext.getResources().getColor(R.color.textColor_2));
                    tvTeam2WinCount.setTextColor(mContext.getResources().getColor(R.color.radiantColor));
                    tvTeam1WinCount.setTextColor(mContext.getResources().getColor(R.color.textColor_2));
                } else {
                    tvTeam1Name.setTextColor(mContext.getResources().getColor(R.color.textColor_2));
                    tvTeam2Name.setTextColor(mContext.getResources().getColor(R.color.textColor_2));
                    tvTeam1WinCount.setTextColor(mContext.getResources().getColor(R.color.textColor_2));
                    tvTeam2WinCount.setTextColor(mContext.getResources().getColor(R.color.textColor_2));
                }

            } else if ("live".equals(groupData.getType())) {
                // A live row hides the scores and shows the live block with the best-of label,
                // while the start time and future best-of label are hidden.
                holder.getView(R.id.vg_live_and_future).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_team1_win_count).setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_team2_win_count).setVisibility(View.INVISIBLE);
                holder.getView(R.id.vg_live).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_live_bo).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_start_time).setVisibility(View.GONE);
                holder.getView(R.id.tv_future_bo).setVisibility(View.GONE);
                ((TextView) holder.getView(R.id.tv_live_bo)).setText(groupData.getBo());
                tvTeam1Name.setTextColor(mContext.getResources().getColor(R.color.text_color1));
                tvTeam2Name.setTextColor(mContext.getResources().getColor(R.color.text_color1));
            } else if ("future".equals(groupData.getType())) {
                holder.getView(R.id.vg_live_and_future).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_team1_win_count).setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_team2_win_count).setVisibility(View.INVISIBLE);
                holder.getView(R.id.vg_live).setVisibility(View.GONE);
                holder.getView(R.id.tv_live_bo).setVisibility(View.GONE);
                holder.getView(R.id.tv_start_time).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_future_bo).setVisibility(View.VISIBLE);

                // 开赛时间
                Date d = new Date((long)Double.parseDouble(groupData.getStart_time()) * 1000);
                // The time is formatted in the device's default locale and time zone, the same
                // zone formatTime uses for the date block.
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
                ((TextView) holder.getView(R.id.tv_start_time)).setText(sdf2.format(d));
                ((TextView) holder.getView(R.id.tv_future_bo)).setText(groupData.getBo());
                tvTeam1Name.setTextColor(mContext.getResources().getColor(R.color.text_color1));
                tvTeam2Name.setTextColor(mContext.getResources().getColor(R.color.text_color1));
            }
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        CommonAdapter.CommonViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_league_schedule_child, viewGroup, false);
            holder = new CommonAdapter.CommonViewHolder(R.layout.item_league_schedule_child, view, groupPosition);
            view.setTag(holder);
        } else {
            holder = (CommonAdapter.CommonViewHolder) view.getTag();
            // The holder's position is refreshed on reuse so it follows the row now being bound.
            holder.mPosition = childPosition;
        }
        final LeagueCategoryMatchObj groupData = getGroup(groupPosition);
        // The game is fetched directly with get(childPosition), so this relies on the list calling
        // with indexes below getChildrenCount.
        if(groupData != null && groupData.getMatchesList() != null && groupData.getMatchesList().get(childPosition) != null) {
            final LeagueMatchObj leagueMatchObj = groupData.getMatchesList().get(childPosition);
            holder.setText(R.id.tv_count_desc, leagueMatchObj.getCount_desc());
            if ("past".equals(leagueMatchObj.getType())) {
                // radiant_win is compared as a string: only "true" names team 1 as the winner, and
                // any other value, including null, names team 2.
                if ("true".equals(leagueMatchObj.getRadiant_win())) {
                    holder.setText(R.id.tv_winner_team_name, groupData.getTeam1_name());
                } else {
                    holder.setText(R.id.tv_winner_team_name, groupData.getTeam2_name());
                }
                holder.setText(R.id.tv_winner, mContext.getString(R.string.win_short));
            } else if ("live".equals(leagueMatchObj.getType())) {
                holder.setText(R.id.tv_winner_team_name, "");
                holder.setText(R.id.tv_winner, mContext.getString(R.string.live));
            } else {
                holder.setText(R.id.tv_winner_team_name, "");
                holder.setText(R.id.tv_winner, "");
            }

            // 增加底部的分隔线
            if(childPosition == groupData.getMatchesList().size() - 1) {
                holder.getView(R.id.child_divider).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.child_divider).setVisibility(View.VISIBLE);
            }

            // The click listener is set on each bind so that it captures the game and group
            // currently shown in this recycled row.
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 查看已经结束的比赛结果
                    if ("past".equals(groupData.getMatchesList().get(childPosition).getType())) {
                        Intent intent = new Intent(mContext, MatchVIPActivity.class);
                        intent.putExtra("matchid", leagueMatchObj.getMatch_id());
                        mContext.startActivity(intent);
                    } else if ("live".equals(leagueMatchObj.getType())) {
                        // 查看正在进行中的比賽
                        String gameUrl = leagueMatchObj.getData_live_url();
                        if (!ValidationUtil.isEmpty(gameUrl)) {
                            Intent intent = new Intent(mContext, WebActionActivity.class);
                            // The page title joins both team names around a padded "VS", for
                            // example "A   VS   B".
                            intent.putExtra("title", groupData.getTeam1_name() + "   VS   " + groupData.getTeam2_name());
                            try {
                                // The live URL is URL-decoded as UTF-8 before being passed on. If
                                // that charset is reported unsupported, the URL becomes empty and
                                // the page activity is still started.
                                gameUrl = URLDecoder.decode(gameUrl, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                Logger.warn("MyDota2", "UnsupportedEncodingException");
                                gameUrl = "";
                            }
                            intent.putExtra("pageurl", gameUrl);
                            mContext.startActivity(intent);
                        }
                    } else if ("future".equals(leagueMatchObj.getType())) {
                        // 查看还没开始的比賽
                    }
                }
            });
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks to game rows.
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so the list cannot treat them as identities across data changes.
        return false;
    }

    /**
     * Fills the date block and start time of a match group. The date block appears when the group
     * follows the summary header, comes first, or starts on a different calendar day from the
     * group before it.
     */
    private void formatTime(CommonAdapter.CommonViewHolder holder, LeagueCategoryMatchObj groupData, int position) {
        if (ValidationUtil.isEmpty(groupData.getStart_time())) {
            // This writes back into the data object, so later binds and the "future" branch in
            // getGroupView see the current time instead of an empty value.
            groupData.setStart_time(String.valueOf(System.currentTimeMillis() / 1000));
        }

        // The start time is in seconds, possibly with a fraction; the whole seconds are turned
        // into milliseconds for Date and Calendar.
        Date d = new Date((long)Double.parseDouble(groupData.getStart_time()) * 1000);
        Calendar c = Calendar.getInstance();
        c.setTime(d);

        LeagueCategoryMatchObj preGroupData = null;
        // At position 0 there is no previous group, so preGroupData stays null and the date block
        // is shown through the else branch below.
        if((position-1) >= 0 && (position-1) < mDataList.size()) {
            preGroupData = mDataList.get(position-1);
            // The first match group after the summary header always shows its date block.
            if(preGroupData.getTeam_summary() != null) {
                holder.getView(R.id.vg_date).setVisibility(View.VISIBLE);
                if (AppUtils.isToday(groupData.getStart_time())) {
                    holder.setText(R.id.tv_day_of_month, mContext.getString(R.string.today));
                } else {
                    holder.setText(R.id.tv_day_of_month, c.get(Calendar.DATE) + "");
                }
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                holder.setText(R.id.tv_year_and_month, sdf1.format(d));

                // 开始时间
                TextView tvTime = (TextView) holder.getView(R.id.tv_time);
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
                tvTime.setText(sdf2.format(d));
                tvTime.setTypeface(Typeface.DEFAULT);
                tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_size_12));
                tvTime.setTextColor(mContext.getResources().getColor(R.color.textColor_2));
                // This early return skips the live styling below, so the first match group after
                // the header always gets the regular 12 size, plain, grey time style.
                return;
            }
        }
        // Date headers are grouped by calendar day in the default time zone, so a match at 10:00
        // and another at 22:00 on the same day share one header and the second hides it. An empty
        // previous time also hides the header.
        if (preGroupData != null && (ValidationUtil.isEmpty(preGroupData.getStart_time()) || getyyyyMMdd(preGroupData.getStart_time()).equals(getyyyyMMdd(groupData.getStart_time())))) {
            // 比赛的当月时间和上一场比赛的当月时间相同，则不显示当月时间，只显示比赛本身的时间
            holder.getView(R.id.vg_date).setVisibility(View.GONE);
        } else {
            // 比赛的当月时间和上一场比赛的当月时间不相同，则显示当月时间
            holder.getView(R.id.vg_date).setVisibility(View.VISIBLE);
            // Today is shown as a word instead of a day number; any other day shows its day of
            // month, for example 7.
            if (AppUtils.isToday(groupData.getStart_time())) {
                holder.setText(R.id.tv_day_of_month, mContext.getString(R.string.today));
            } else {
                holder.setText(R.id.tv_day_of_month, c.get(Calendar.DATE) + "");
            }
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            holder.setText(R.id.tv_year_and_month, sdf1.format(d));
        }

        // 开始时间
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        // A live match gets a larger, bold, highlighted time. Every other type is reset to the
        // regular style, so a recycled row does not keep live styling.
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
        tvTime.setText(sdf2.format(d));
        if ("live".equals(groupData.getType())) {
            tvTime.setTypeface(Typeface.DEFAULT_BOLD);
            tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_size_14));
            tvTime.setTextColor(mContext.getResources().getColor(R.color.text_color1));
        } else {
            tvTime.setTypeface(Typeface.DEFAULT);
            tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_size_12));
            tvTime.setTextColor(mContext.getResources().getColor(R.color.textColor_2));
        }
    }

    /**
     * Turns a seconds timestamp string into a yyyy-MM-dd day key in the default time zone. An
     * empty input returns an empty string.
     */
    private String getyyyyMMdd(String startTime) {
        if(ValidationUtil.isEmpty(startTime)) return "";
        // Any fractional part is cut off before parsing, since Long.parseLong rejects a decimal
        // point; for example "1500000000.5" becomes "1500000000".
        if(startTime.contains(".")) {
            startTime = startTime.substring(0, startTime.indexOf("."));
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Seconds are scaled to milliseconds, so 1500000000 becomes 1500000000000 before
        // formatting.
        Long time = Long.parseLong(startTime) * 1000;
        return sdf.format(new Date(time));
    }
}
