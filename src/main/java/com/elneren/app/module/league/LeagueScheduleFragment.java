/*
 * Shows one league's matches as a pull-to-refresh expandable list in which each group pairs two
 * teams and its children are the single games between them. installViews builds the list, adapter
 * and click handlers and starts the first request. getLeagueSchedule builds the query URL,
 * onSuccess hands the JSON to UpdateDataTask, which parses it off the main thread, and
 * onGetLeagueScheduleCompleted merges the new groups into mLeagueCategoryMatchList and picks a
 * scroll position. Pulling down asks for earlier groups and prepends them, pulling up asks for
 * later ones and appends them; the direction field carries which of the two was requested from the
 * pull handler to the merge step. reload clears the list and starts over with the same request as
 * the first load.
 */
package com.elneren.app.module.league;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.league.LeagueCategoryMatchObj;
import com.elneren.app.bean.league.LeagueMatchObj;
import com.elneren.app.bean.league.LeagueScheduleObj;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.league.commonadapter.ELVCommonAdapter;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.network.request.ApiRequestClient;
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

public class LeagueScheduleFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the league id and installViews reads it back.
     */
    private static final String LEAGUE_ID = "league_id";
    /**
     * Values compared with the type field of both groups and games; they decide which parts of a
     * row are shown and what a click does.
     */
    public final static String FUTURE = "future";
    public final static String LIVE = "live";
    public final static String PAST = "past";
    /**
     * Sent as the direction query parameter; DIRECTION_PREV also makes
     * onGetLeagueScheduleCompleted insert at the front of the list instead of appending.
     */
    public final static String DIRECTION_PREV = "prev";
    public final static String DIRECTION_NEXT = "next";
    /**
     * Passed as the limit query parameter on every request, including the first load and reload.
     */
    private static final int LIMIT = 30;

    private PullToRefreshExpandableListView elv_main;

    /**
     * Read from the fragment arguments in installViews and sent as leagueid on every request;
     * stays null if the fragment was created without arguments.
     */
    private String leagueId;
    /**
     * These hold the values of the last pull request. Only direction is read afterwards, by
     * onGetLeagueScheduleCompleted, to decide where the returned groups go; reload sets it back to
     * null so the next result is appended and scrolled to today.
     */
    private String start_time;
    private String direction;
    private String match_id;
    private String category_id;
    /**
     * Holds a yyyy-MM-dd day string, the day of the first group after the last merge;
     * getTopPosition looks it up to keep the old top in view after a prepend.
     */
    private String lastTopPosition;

    /**
     * Written by UpdateDataTask on its background thread and read on the UI thread in
     * onGetLeagueScheduleCompleted; null means the last response was not usable.
     */
    private LeagueScheduleObj mLeagueScheduleObj;

    /**
     * The adapter is built over this same list object, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<LeagueCategoryMatchObj> mLeagueCategoryMatchList = new ArrayList<>();
    private ELVCommonAdapter<LeagueCategoryMatchObj> mLeagueCategoryMatchAdapter;

    /**
     * The URL of the most recent request; onSuccess only processes responses whose url contains
     * it.
     */
    private String getLeagueScheduleURL;

    /**
     * The id goes into the arguments Bundle rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static LeagueScheduleFragment newInstance(String leagueId) {
        LeagueScheduleFragment leagueScheduleFragment = new LeagueScheduleFragment();
        Bundle args = new Bundle();
        args.putString(LEAGUE_ID, leagueId);
        leagueScheduleFragment.setArguments(args);
        return leagueScheduleFragment;
    }

    @Override
    public void installViews(View layout) {
        setContentView(R.layout.fragment_league_schedule);
        elv_main = (PullToRefreshExpandableListView) layout.findViewById(R.id.elv_main);
        if (getArguments() != null) {
            leagueId = getArguments().getString(LEAGUE_ID);
        }
        // Hosted in League2Activity, the list gets 10dp of top padding; with clipping turned off,
        // rows are still drawn inside that padding while scrolling instead of being cut at its
        // edge.
        if (getActivity() instanceof League2Activity) {
            elv_main.getRefreshableView().setClipChildren(false);
            elv_main.getRefreshableView().setClipToPadding(false);
            elv_main.getRefreshableView().setPadding(0, AppUtils.dpToPx(mContext,10),0,0);
        }
        // BOTH allows pulls at either end at first; onGetLeagueScheduleCompleted narrows this once
        // it knows whether the list ends in past or future groups.
        elv_main.setMode(PullToRefreshBase.Mode.BOTH);
        elv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Pulling down needs at least two groups and uses the second one, index 1, for
                // start_time and match_id; with fewer groups, or an empty match_id, the spinner is
                // stopped and nothing is requested.
                if (mLeagueCategoryMatchList.size() > 1) {
                    LeagueCategoryMatchObj topCategory = mLeagueCategoryMatchList.get(1);
                    start_time = topCategory.getStart_time();
                    direction = DIRECTION_PREV;
                    match_id = topCategory.getMatch_id();
                    if (ValidationUtil.isEmpty(match_id)) {
                        elv_main.onRefreshComplete();
                    } else {
                        getLeagueSchedule(start_time, LIMIT, direction, match_id, null);
                    }
                } else {
                    elv_main.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Pulling up uses the last group's start_time and category_id; an empty list or an
                // empty category_id only stops the spinner. Example: with 30 groups, group 29
                // supplies both values and the request carries direction=next.
                if (mLeagueCategoryMatchList.size() >= 1) {
                    LeagueCategoryMatchObj bottomCategory = mLeagueCategoryMatchList.get(mLeagueCategoryMatchList.size() - 1);
                    start_time = bottomCategory.getStart_time();
                    direction = DIRECTION_NEXT;
                    category_id = bottomCategory.getCategory_id();
                    if (ValidationUtil.isEmpty(category_id)) {
                        elv_main.onRefreshComplete();
                    } else {
                        getLeagueSchedule(start_time, LIMIT, direction, null, category_id);
                    }
                } else {
                    elv_main.onRefreshComplete();
                }
            }
        });


        // Groups use item_league_schedule_group and children item_league_schedule_child; the
        // adapter reads groups from mLeagueCategoryMatchList and children from each group's
        // matches list.
        mLeagueCategoryMatchAdapter = new ELVCommonAdapter<LeagueCategoryMatchObj>(mContext, mLeagueCategoryMatchList, R.layout.item_league_schedule_group, R.layout.item_league_schedule_child) {
            @Override
            public void onBindGroupViewHolder(final int groupPosition, CommonAdapter.CommonViewHolder viewHolder, final LeagueCategoryMatchObj groupData) {
                // Runs first because it also fills an empty start_time, which the FUTURE branch
                // below reads.
                formatTime(viewHolder, groupData, groupPosition);

                ImageView teamIV1 = (ImageView) viewHolder.getView(R.id.iv_team1_image);
                ImageView teamIV2 = (ImageView) viewHolder.getView(R.id.iv_team2_image);
                ImageUtils.displayImageFade(mContext, groupData.getTeam1_image_url(), teamIV1, R.drawable.team_default);
                ImageUtils.displayImageFade(mContext, groupData.getTeam2_image_url(), teamIV2, R.drawable.team_default);

                // Team colours arrive without the leading #, so it is added here; Color.parseColor
                // throws IllegalArgumentException if the result is not a valid colour string.
                if (groupData.getTeam1_bg() != null) {
                    teamIV1.setBackgroundColor(Color.parseColor("#" + groupData.getTeam1_bg()));
                }

                if (groupData.getTeam2_bg() != null) {
                    teamIV2.setBackgroundColor(Color.parseColor("#" + groupData.getTeam2_bg()));
                }

                final TextView teamNameTV1 = (TextView) viewHolder.getView(R.id.tv_team1_name);
                final TextView teamNameTV2 = (TextView) viewHolder.getView(R.id.tv_team2_name);
                teamNameTV1.setText(groupData.getTeam1_name());
                teamNameTV2.setText(groupData.getTeam2_name());

                final ImageView countryIV1 = (ImageView) viewHolder.getView(R.id.iv_team1_country_img);
                final ImageView countryIV2 = (ImageView) viewHolder.getView(R.id.iv_team2_country_img);
                // INVISIBLE rather than GONE keeps the flag's space, so team names stay in place
                // whether or not a flag exists.
                if (!ValidationUtil.isEmpty(groupData.getTeam1_country_img())) {
                    countryIV1.setVisibility(View.VISIBLE);
                    ImageUtils.displayImageDefault(mContext, groupData.getTeam1_country_img(), countryIV1);
                } else {
                    countryIV1.setVisibility(View.INVISIBLE);
                }

                if (!ValidationUtil.isEmpty(groupData.getTeam2_country_img())) {
                    countryIV2.setVisibility(View.VISIBLE);
                    ImageUtils.displayImageDefault(mContext, groupData.getTeam2_country_img(), countryIV2);
                } else {
                    countryIV2.setVisibility(View.INVISIBLE);
                }

                // Rows are recycled, so each type branch sets the visibility of the views it uses;
                // otherwise a reused row would keep the layout of a different type.
                if (PAST.equals(groupData.getType())) {
                    viewHolder.getView(R.id.vg_live_and_future).setVisibility(View.GONE);
                    viewHolder.getView(R.id.tv_team1_win_count).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_team2_win_count).setVisibility(View.VISIBLE);
                    final TextView wonCountTV1 = (TextView) viewHolder.getView(R.id.tv_team1_win_count);
                    final TextView wonCountTV2 = (TextView) viewHolder.getView(R.id.tv_team2_win_count);
                    wonCountTV1.setText(groupData.getTeam1_win_count());
                    wonCountTV2.setText(groupData.getTeam2_win_count());

                    // The team with more wins gets radiantColor on name and count and the other
                    // textColor_2; a tie leaves both grey. Example: "3" against "1" highlights
                    // team 1; the counts go through parseIntSafe before comparing.
                    if (AppUtils.parseIntSafe(groupData.getTeam1_win_count()) > AppUtils.parseIntSafe(groupData.getTeam2_win_count())) {
                        teamNameTV1.setTextColor(mContext.getResources().getColor(R.color.radiantColor));
                        teamNameTV2.setTextColor(mContext.getResources().getColor(R.color.textColor_2));
                        wonCountTV1.setTextColor(mContext.getResources().getColor(R.color.radiantColor));
                        wonCountTV2.setTextColor(mContext.getResources().getColor(R.color.textColor_2));
                    } else if (AppUtils.parseIntSafe(groupData.getTeam1_win_count()) < AppUtils.parseIntSafe(groupData.getTeam2_win_count())) {
                        teamNameTV2.setTextColor(mContext.getResources().getColor(R.color.radiantColor));
                        teamNameTV1.setTextColor(mContext.getResources().getColor(R.color.textColor_2));
                        wonCountTV2.setTextColor(mContext.getResources().getColor(R.color.radiantColor));
                        wonCountTV1.setTextColor(mContext.getResources().getColor(R.color.textColor_2));
                    } else {
                        teamNameTV1.setTextColor(mContext.getResources().getColor(R.color.textColor_2));
                        teamNameTV2.setTextColor(mContext.getResources().getColor(R.color.textColor_2));
                        wonCountTV1.setTextColor(mContext.getResources().getColor(R.color.textColor_2));
                        wonCountTV2.setTextColor(mContext.getResources().getColor(R.color.textColor_2));
                    }
                } else if (LIVE.equals(groupData.getType())) {
                    viewHolder.getView(R.id.vg_live_and_future).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_team1_win_count).setVisibility(View.INVISIBLE);
                    viewHolder.getView(R.id.tv_team2_win_count).setVisibility(View.INVISIBLE);

                    viewHolder.getView(R.id.vg_live).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_live_bo).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_start_time).setVisibility(View.GONE);
                    viewHolder.getView(R.id.tv_future_bo).setVisibility(View.GONE);

                    final TextView liveBO = (TextView) viewHolder.getView(R.id.tv_live_bo);
                    liveBO.setText(groupData.getBo());

                    teamNameTV1.setTextColor(mContext.getResources().getColor(R.color.text_color1));
                    teamNameTV2.setTextColor(mContext.getResources().getColor(R.color.text_color1));
                } else if (FUTURE.equals(groupData.getType())) {
                    viewHolder.getView(R.id.vg_live_and_future).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_team1_win_count).setVisibility(View.INVISIBLE);
                    viewHolder.getView(R.id.tv_team2_win_count).setVisibility(View.INVISIBLE);

                    viewHolder.getView(R.id.vg_live).setVisibility(View.GONE);
                    viewHolder.getView(R.id.tv_live_bo).setVisibility(View.GONE);
                    viewHolder.getView(R.id.tv_start_time).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_future_bo).setVisibility(View.VISIBLE);

                    // start_time is in seconds, so it is multiplied by 1000 for Date; only HH:mm
                    // is shown because the day appears in the date header.
                    final Date startTime = new Date(AppUtils.parseTimestamp(groupData.getStart_time()) * 1000L);
                    ((TextView) viewHolder.getView(R.id.tv_start_time)).setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(startTime));
                    ((TextView) viewHolder.getView(R.id.tv_future_bo)).setText(groupData.getBo());

                    teamNameTV1.setTextColor(mContext.getResources().getColor(R.color.text_color1));
                    teamNameTV2.setTextColor(mContext.getResources().getColor(R.color.text_color1));
                }
            }

            @Override
            public void onBindChildViewHolder(final int groupPosition, final int childPosition, CommonAdapter.CommonViewHolder viewHolder, final LeagueCategoryMatchObj groupData) {
                // childPosition indexes the group's matches list, the same list whose size
                // getChildrenCount reports.
                final LeagueMatchObj leagueMatchObj = groupData.getMatchesList().get(childPosition);

                viewHolder.setText(R.id.tv_count_desc, leagueMatchObj.getCount_desc());
                if (PAST.equals(leagueMatchObj.getType())) {
                    // radiant_win is compared as the string "true"; any other value, including
                    // null, names team 2 as the winner.
                    if ("true".equals(leagueMatchObj.getRadiant_win())) {
                        viewHolder.setText(R.id.tv_winner_team_name, groupData.getTeam1_name());
                    } else {
                        viewHolder.setText(R.id.tv_winner_team_name, groupData.getTeam2_name());
                    }
                    viewHolder.setText(R.id.tv_winner, getFragmentString(R.string.win_short));
                } else if (LIVE.equals(leagueMatchObj.getType())) {
                    viewHolder.setText(R.id.tv_winner_team_name, "");
                    viewHolder.setText(R.id.tv_winner, getFragmentString(R.string.live));
                }
                // The divider is hidden under the last game of a group; the list's own dividers
                // are removed by setDivider(null).
                if (childPosition == groupData.getMatchesList().size() - 1) {
                    viewHolder.getView(R.id.child_divider).setVisibility(View.GONE);
                } else {
                    viewHolder.getView(R.id.child_divider).setVisibility(View.VISIBLE);
                }


                // Past games open MatchVIPActivity with their match id; live games open
                // WebActionActivity with the URL-decoded live url and a "team1   VS   team2"
                // title, and do nothing if that url is empty; future games do nothing.
                viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PAST.equals(groupData.getMatchesList().get(childPosition).getType())) {
                            Intent intent = new Intent(mContext, MatchVIPActivity.class);
                            intent.putExtra("matchid", leagueMatchObj.getMatch_id());
                            mContext.startActivity(intent);
                        } else if (LIVE.equals(leagueMatchObj.getType())) {
                            String liveUrl = leagueMatchObj.getData_live_url();
                            if (!ValidationUtil.isEmpty(liveUrl)) {
                                Intent stIntent = new Intent(mContext, WebActionActivity.class);
                                stIntent.putExtra("title", groupData.getTeam1_name() + "   VS   " + groupData.getTeam2_name());
                                // The live url is URL-decoded before use; if decoding throws, the
                                // page url becomes empty and a warning is logged.
                                try {
                                    liveUrl = URLDecoder.decode(liveUrl, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    liveUrl = "";
                                    Logger.warn("MyDota2", "UnsupportedEncodingException");
                                }
                                stIntent.putExtra("pageurl", liveUrl);
                                mContext.startActivity(stIntent);
                            }
                        } else if (FUTURE.equals(leagueMatchObj.getType())) {

                        }

                    }
                });
            }

            @Override
            public int getChildrenCount(int groupPosition, LeagueCategoryMatchObj groupData) {
                return groupData.getMatchesList().size();
            }

            @Override
            public Object getChild(int groupPosition, int childPosition, LeagueCategoryMatchObj groupData) {
                return groupData.getMatchesList().get(childPosition);
            }

            /**
             * 完成时间处理
             */
            private void formatTime(CommonAdapter.CommonViewHolder viewHolder, final LeagueCategoryMatchObj groupData, final int groupPosition) {
                // A group without a start time is given the current time in seconds, written back
                // into the group itself, so later reads of it see the same value.
                if (ValidationUtil.isEmpty(groupData.getStart_time())) {
                    groupData.setStart_time(String.valueOf(System.currentTimeMillis() / 1000));
                }
                Date date = new Date(AppUtils.parseTimestamp(groupData.getStart_time()) * 1000L);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                LeagueCategoryMatchObj lastCategory = null;
                // If the previous group has no start time, the date header is hidden. The time
                // label below is still set.
                if (groupPosition - 1 >= 0 && groupPosition - 1 < mLeagueCategoryMatchList.size()) {
                    lastCategory = mLeagueCategoryMatchList.get(groupPosition - 1);
                }


                // The date header appears on the first group and wherever the day changes from the
                // previous group. Example: groups on days A, A, B show the header on rows 0 and 2
                // only.
                if (lastCategory != null && (ValidationUtil.isEmpty(lastCategory.getStart_time()) || getyyyyMMdd(lastCategory.getStart_time()).equals(getyyyyMMdd(groupData.getStart_time())))) {
                    viewHolder.getView(R.id.vg_date).setVisibility(View.GONE);
                } else {
                    viewHolder.getView(R.id.vg_date).setVisibility(View.VISIBLE);
                    // The header shows the localized "today" text or the day of month, such as 7,
                    // with the year and month in yyyy-MM form.
                    if (AppUtils.isToday(groupData.getStart_time())) {
                        viewHolder.setText(R.id.tv_day_of_month, getFragmentString(R.string.today));
                    } else {
                        viewHolder.setText(R.id.tv_day_of_month, "" + calendar.get(Calendar.DAY_OF_MONTH));
                    }
                    viewHolder.setText(R.id.tv_year_and_month, new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(date));
                }

                TextView timeTV = (TextView) viewHolder.getView(R.id.tv_time);
                timeTV.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date));
                // Live groups get a bold 14-size time in text_color1, all others a normal 12-size
                // time in textColor_2; both branches set all three properties because rows are
                // recycled.
                if (LIVE.equals(groupData.getType())) {
                    timeTV.setTypeface(Typeface.DEFAULT_BOLD);
                    timeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_size_14));
                    timeTV.setTextColor(mContext.getResources().getColor(R.color.text_color1));
                } else {
                    timeTV.setTypeface(Typeface.DEFAULT);
                    timeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_size_12));
                    timeTV.setTextColor(mContext.getResources().getColor(R.color.textColor_2));
                }
            }
        };
        // Removes the default expand arrow and the list dividers; the child layout draws its own
        // divider.
        elv_main.getRefreshableView().setGroupIndicator(null);
        elv_main.getRefreshableView().setDivider(null);
        elv_main.getRefreshableView().setAdapter(mLeagueCategoryMatchAdapter);


        // Returning true consumes the click so the group neither expands nor collapses; false lets
        // the list toggle it.
        elv_main.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                if (groupPosition >= 0 && groupPosition <= mLeagueCategoryMatchList.size()) {
                    final LeagueCategoryMatchObj groupData = mLeagueCategoryMatchList.get(groupPosition);
                    // A past group is left to the list to expand or collapse, while a future
                    // group's click is consumed and does nothing.
                    if (PAST.equals(groupData.getType())) {
                        return false;
                    } else if (FUTURE.equals(groupData.getType())) {
                        return true;
                    }
                    // Other groups, such as live ones, are left to toggle when their matches list
                    // is null or holds any count but one; with exactly one game the click opens
                    // that game directly instead.
                    if (groupData.getMatchesList() == null || groupData.getMatchesList().size() != 1) {
                        return false;
                    } else {
                        final LeagueMatchObj leagueMatchObj = groupData.getMatchesList().get(0);
                        if (PAST.equals(leagueMatchObj.getType())) {
                            Intent intent = new Intent(mContext, MatchVIPActivity.class);
                            intent.putExtra("matchid", leagueMatchObj.getMatch_id());
                            // lazyloadweb is only added on this path, not in the child click that
                            // opens the same activity.
                            intent.putExtra("lazyloadweb", "true");
                            mContext.startActivity(intent);
                        } else if (LIVE.equals(leagueMatchObj.getType())) {
                            String liveUrl = leagueMatchObj.getData_live_url();
                            if (!ValidationUtil.isEmpty(liveUrl)) {
                                Intent stIntent = new Intent(mContext, WebActionActivity.class);
                                stIntent.putExtra("title", groupData.getTeam1_name() + "   VS   " + groupData.getTeam2_name());
                                try {
                                    liveUrl = URLDecoder.decode(liveUrl, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    liveUrl = "";
                                    Logger.warn("MyDota2", "UnsupportedEncodingException");
                                }
                                stIntent.putExtra("pageurl", liveUrl);
                                mContext.startActivity(stIntent);
                            }
                        } else if (FUTURE.equals(leagueMatchObj.getType())) {

                        }
                        // Returning true keeps a single-game group from toggling, even when that
                        // game's type matches none of the branches above.
                        return true;
                    }
                }
                return false;
            }
        });


        // The first load asks from start_time 0 with no direction, so its result is appended and
        // then scrolled to today.
        getLeagueSchedule("0", LIMIT, null, null, null);
        showLoadingView();
    }


    @Override
    public void registerEvents() {
    }

    /**
     * The parameters shadow the fields of the same names; the fields are not changed here. Empty
     * or null strings are left out of the query, as is a limit of zero or less.
     */
    private void getLeagueSchedule(String start_time, int limit, String direction, String match_id, String category_id) {
        // The query starts with "?" and every parameter is added with a leading "&". Example for
        // the first load: ...?&leagueid=<id>&start_time=0&limit=30.
        StringBuilder sb = new StringBuilder("https://api2.esports-app.example/api/league/get_league_matches/?");
        sb.append("&leagueid=").append(leagueId);
        if (!ValidationUtil.isEmpty(start_time)) {
            sb.append("&start_time=").append(start_time);
        }
        if (limit > 0) {
            sb.append("&limit=").append(limit);
        }
        if (!ValidationUtil.isEmpty(direction)) {
            sb.append("&direction=").append(direction);
        }
        if (!ValidationUtil.isEmpty(match_id)) {
            sb.append("&match_id=").append(match_id);
        }
        if (!ValidationUtil.isEmpty(category_id)) {
            sb.append("&category_id=").append(category_id);
        }
        // Saved before sending so onSuccess can match the response against it.
        getLeagueScheduleURL = sb.toString();
        ApiRequestClient.get(mContext, getLeagueScheduleURL, null, btrh);
    }

    /**
     * Runs on the UI thread after UpdateDataTask has parsed a response. The loading view and
     * spinner are cleared even when nothing was parsed.
     */
    private void onGetLeagueScheduleCompleted() {
        showNormalView();
        elv_main.onRefreshComplete();
        if (mLeagueScheduleObj != null && mLeagueScheduleObj.getCategory_listList() != null) {
            // Earlier groups go in front of the current ones; the first load, reload and next
            // loads append.
            if (DIRECTION_PREV.equals(direction)) {
                mLeagueCategoryMatchList.addAll(0, mLeagueScheduleObj.getCategory_listList());
            } else {
                mLeagueCategoryMatchList.addAll(mLeagueScheduleObj.getCategory_listList());
            }
            mLeagueCategoryMatchAdapter.notifyDataSetChanged();
            // A null direction means a first load or reload, so the list jumps to today; a prev
            // load restores the old top; a next load keeps the current position.
            if (direction == null) {
                elv_main.getRefreshableView().setSelection(getTodayPosition());
            } else if (DIRECTION_PREV.equals(direction)) {
                elv_main.getRefreshableView().setSelection(getTopPosition(lastTopPosition));
            }

            // This records the day of the first group in the list. The next prev load uses it to
            // find where the old top now sits.
            if (mLeagueCategoryMatchList.size()>0) {
                lastTopPosition = getyyyyMMdd(mLeagueCategoryMatchList.get(0).getStart_time());
            }

            // A future group on top disables pulling down, and a non-future group at the bottom
            // disables pulling up. If both hold, the second call wins and only pulling down
            // remains. Example: a past group on top and a future group at the bottom leave the
            // mode unchanged.
            if (mLeagueCategoryMatchList.size()>0) {
                LeagueCategoryMatchObj topCategory = mLeagueCategoryMatchList.get(0);
                LeagueCategoryMatchObj bottomCategory = mLeagueCategoryMatchList.get(mLeagueCategoryMatchList.size() - 1);

                if (FUTURE.equals(topCategory.getType())) {
                    elv_main.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }

                if (!FUTURE.equals(bottomCategory.getType())) {
                    elv_main.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }
    }

    /**
     * 找到今天的position
     */
    private int getTodayPosition() {
        // Starts at size, one past the last group, so setSelection goes to the end when no group
        // falls today. The loop runs backwards and keeps overwriting, so the result is the lowest
        // index that falls today. Example: today at indexes 4 and 5 of 8 returns 4; no match
        // returns 8.
        int position = mLeagueCategoryMatchList.size();
        for (int i = mLeagueCategoryMatchList.size() - 1; i >= 0; i--) {
            if (AppUtils.isToday(mLeagueCategoryMatchList.get(i).getStart_time())) {
                position = i;
            }
        }
        return position;
    }

    /**
     * Finds the lowest index whose day equals timeYyyyMmDd, 0 if none, then steps one row back
     * when that index is 2 or more, so the selection lands one group above it. Example: the old
     * top day now at index 30 gives 29; at index 1 it stays 1.
     */
    private int getTopPosition(String timeYyyyMmDd) {
        int position = 0;
        for (int i = mLeagueCategoryMatchList.size() - 1; i >= 0; i--) {
            if (getyyyyMMdd(mLeagueCategoryMatchList.get(i).getStart_time()).equals(timeYyyyMmDd)) {
                position = i;
            }
        }
        if (position-1>0) {
            position = position-1;
        }
        return position;
    }

    /**
     * Returns "" for an empty timestamp; otherwise treats the value as seconds since the epoch and
     * formats it as yyyy-MM-dd in the device's default time zone.
     */
    private String getyyyyMMdd(String timeStamp) {
        if (ValidationUtil.isEmpty(timeStamp)) {
            return "";
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Long time = AppUtils.parseTimestamp(timeStamp) * 1000L;
        String result = df.format(new Date(time));
        return result;
    }

    /**
     * Resets direction so the result is appended and scrolled to today, and clears the list before
     * the request so old and new groups are not mixed.
     */
    @Override
    public void reload() {
        direction = null;
        mLeagueCategoryMatchList.clear();
        mLeagueCategoryMatchAdapter.notifyDataSetChanged();
        showLoadingView();
        getLeagueSchedule("0", LIMIT, null, null, null);
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // A response that AppUtils flags as an error only stops the loading view and spinner; the
        // list is left as it was.
        if (AppUtils.isResponseError(content, mContext)) {
            showNormalView();
            elv_main.onRefreshComplete();
            return;
        }
        // Responses for an older URL are dropped; a matching one is parsed on a background thread.
        if (url.contains(getLeagueScheduleURL)) {
            new UpdateDataTask().execute(content);
        }
    }

    /**
     * Any failure replaces the content with the reload view carrying the network error text.
     */
    @Override
    public void onFailure(String url, int statusCode, String error_msg) {
        showReloadView(getFragmentString(R.string.network_error));
        elv_main.onRefreshComplete();
    }

    /**
     * Parses a response in doInBackground and merges it in onPostExecute; a new task is created
     * for each response, and the result passes through the mLeagueScheduleObj field rather than
     * the return value, which is always null.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... content) {
            BaseObj baseObj = JSON.parseObject(content[0], BaseObj.class);
            // Only an ok response sets mLeagueScheduleObj. Otherwise it is cleared, so the last
            // batch is not added again.
            if (baseObj != null && baseObj.isOk()) {
                mLeagueScheduleObj = JSON.parseObject(baseObj.getResult(), LeagueScheduleObj.class);
            } else {
                mLeagueScheduleObj = null;
            }
            return null;
        }

        /**
         * onPostExecute runs on the UI thread, where the list and adapter may be changed.
         */
        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            onGetLeagueScheduleCompleted();
        }
    }
}
