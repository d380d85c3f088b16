/*
 * Shows a team's summary in three lists (player stats, most-played heroes and leagues), all filled
 * from one API response. installViews builds the adapters and starts the request, and onSuccess
 * passes the JSON to UpdateDataTask. That task parses it off the UI thread, and
 * onGetTeamBriefIntroCompleted then refills the three backing lists and applies the default sorts.
 * Tapping a column header re-sorts the player or hero list. onClick stores the chosen field and
 * direction in fields that the comparators, header labels and row binders all read.
 * Pull-to-refresh and reload repeat the same request.
 */
package com.elneren.app.module.team;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.league.LeagueHeroStatsObj;
import com.elneren.app.bean.league.LeagueInfoObj;
import com.elneren.app.bean.league.TeamBriefIntroObj;
import com.elneren.app.bean.league.TeamLeagueStatsObj;
import com.elneren.app.bean.league.TeamPlayerStatsObj;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.herolist.SingleHeroInfoActivity;
import com.elneren.app.module.league.League2Activity;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.me.PlayerMeActivity;
import com.elneren.app.module.view.ExpandableHeightListView;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TeamBriefIntroFragment extends BaseFragment {

    /**
     * Sort keys compared with equals against the active sort fields and inside the comparators;
     * KDA below serves both the player and the hero sorts.
     */
    private final static String SORT_KEY_KILL = "k";
    private final static String SORT_KEY_DEATH = "d";
    private final static String SORT_KEY_ASSIST = "a";
    private final static String KDA = "kda";
    private final static String MATCH_COUNT = "match_count";
    private final static String BAN_COUNT = "ban_count";
    private final static String WIN_RATE = "win_rate";
    /**
     * Argument key written by newInstance and read back in installViews.
     */
    private static final String TEAM_ID = "team_id";

    private PullToRefreshScrollView sv_main;
    private ExpandableHeightListView lv_players;
    private ExpandableHeightListView lv_heros;
    /**
     * Rows that open the full hero list and full league list for this team from onClick.
     */
    private RelativeLayout tv_more_heros;
    private ExpandableHeightListView lv_leagues;
    private RelativeLayout tv_more_leagues;
    private TextView tv_player_sort_k;
    private TextView tv_player_sort_d;
    private TextView tv_player_sort_a;
    private TextView tv_player_sort_kda;
    private TextView tv_hero_sort_match_count;
    private TextView tv_hero_sort_ban_count;
    private TextView tv_hero_sort_kda;
    private TextView tv_hero_sort_win_rate;

    /**
     * Team id taken from the fragment arguments; it goes into the request URL and into the screens
     * opened from onClick, and stays null if no arguments were set.
     */
    private String teamId;
    /**
     * Active player sort key, or null when none is chosen; row binding, header labels and
     * playerSort all read it, so it must change together with mPlayerSortType as onClick does.
     */
    private String mPlayerSortField;
    private int mPlayerSortType = -1; // 1正序 -1 反序
    /**
     * Active hero sort key, or null when none is chosen; read by the hero row binder,
     * initHeroSortText and heroSort, and changed only together with mHeroSortType.
     */
    private String mHeroSortField;
    private int mHeroSortType = -1; // 1正序 -1 反序

    private CommonAdapter<TeamPlayerStatsObj> mPlayerAdapter;
    private CommonAdapter<LeagueHeroStatsObj> mHeroAdapter;
    private CommonAdapter<TeamLeagueStatsObj> mLeagueAdapter;
    /**
     * Backing lists handed to the adapters at construction; they are cleared and refilled in place
     * rather than replaced, so the adapters keep seeing the same list objects.
     */
    private List<TeamPlayerStatsObj> mPlayerList = new ArrayList<TeamPlayerStatsObj>();
    private List<LeagueHeroStatsObj> mHeroList = new ArrayList<LeagueHeroStatsObj>();
    private List<TeamLeagueStatsObj> mLeagueList = new ArrayList<TeamLeagueStatsObj>();

    /**
     * Last request URL, kept so onSuccess can check with url.contains that a response belongs to
     * this request.
     */
    private String getTeamBriefIntroURL;
    /**
     * Written by UpdateDataTask in the background and read by onGetTeamBriefIntroCompleted on the
     * UI thread; null until a response parses with an ok status.
     */
    private TeamBriefIntroObj mTeamBriefIntroObj;

    /**
     * Creates the fragment with the team id stored in its arguments, where installViews reads it
     * when the views are built.
     */
    public static TeamBriefIntroFragment newInstance(String teamId) {
        TeamBriefIntroFragment fragment = new TeamBriefIntroFragment();
        Bundle args = new Bundle();
        args.putString(TEAM_ID, teamId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void installViews(View view) {
        setContentView(R.layout.fragment_team_brief_intro);

        // The team id must be read before the request at the end of this method, which puts it
        // into the URL.
        if (getArguments() != null) {
            teamId = getArguments().getString(TEAM_ID);
        }
        // The three bands share one layout with the same title view id, so each title is looked up
        // inside its own band rather than in the whole view.
        View v_band1 = view.findViewById(R.id.band1);
        TextView tv_band1_title = (TextView) v_band1.findViewById(R.id.tv_band_title);
        tv_band1_title.setText(getFragmentString(R.string.player_stats));
        View v_band2 = view.findViewById(R.id.band2);
        TextView tv_band2_title = (TextView) v_band2.findViewById(R.id.tv_band_title);
        tv_band2_title.setText(getFragmentString(R.string.most_played_hero));
        View v_band3 = view.findViewById(R.id.band3);
        TextView tv_band3_title = (TextView) v_band3.findViewById(R.id.tv_band_title);
        tv_band3_title.setText(getFragmentString(R.string.professional_league));

        sv_main = (PullToRefreshScrollView) view.findViewById(R.id.sv_main);
        // Only when hosted by TeamInfoActivity does the scroll content get a 10dp top padding,
        // converted to pixels. Clipping is turned off so children can draw into that padding and
        // outside their bounds.
        if (getActivity() instanceof TeamInfoActivity) {
            sv_main.getRefreshableView().setClipChildren(false);
            sv_main.getRefreshableView().setClipToPadding(false);
            sv_main.getRefreshableView().setPadding(0, AppUtils.dip2px(mContext, 10.0F), 0, 0);
        }
        lv_players = (ExpandableHeightListView) view.findViewById(R.id.lv_players);
        lv_heros = (ExpandableHeightListView) view.findViewById(R.id.lv_heros);
        tv_more_heros = (RelativeLayout) view.findViewById(R.id.tv_more_heros);
        lv_leagues = (ExpandableHeightListView) view.findViewById(R.id.lv_leagues);
        tv_more_leagues = (RelativeLayout) view.findViewById(R.id.tv_more_leagues);

        tv_player_sort_k = (TextView) view.findViewById(R.id.tv_player_sort_k);
        tv_player_sort_d = (TextView) view.findViewById(R.id.tv_player_sort_d);
        tv_player_sort_a = (TextView) view.findViewById(R.id.tv_player_sort_a);
        tv_player_sort_kda = (TextView) view.findViewById(R.id.tv_player_sort_kda);
        tv_hero_sort_match_count = (TextView) view.findViewById(R.id.tv_hero_sort_match_count);
        tv_hero_sort_ban_count = (TextView) view.findViewById(R.id.tv_hero_sort_ban_count);
        tv_hero_sort_kda = (TextView) view.findViewById(R.id.tv_hero_sort_kda);
        tv_hero_sort_win_rate = (TextView) view.findViewById(R.id.tv_hero_sort_win_rate);
        // All eight headers use the icon font so that the direction symbol appended in
        // initPlayerSortText and initHeroSortText renders from it.
        tv_player_sort_k.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_player_sort_d.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_player_sort_a.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_player_sort_kda.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_hero_sort_match_count.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_hero_sort_ban_count.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_hero_sort_kda.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_hero_sort_win_rate.setTypeface(ImageAssets.loadIconFont(mContext));

        // Binds one player row. Each stat cell is first set to textColor_1, and then only the cell
        // of the active sort key is set to black, so a row never keeps a highlight from an earlier
        // sort.
        mPlayerAdapter = new CommonAdapter<TeamPlayerStatsObj>(mContext, mPlayerList, R.layout.item_league_player) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, TeamPlayerStatsObj data) {
                ImageUtils.displayImage(mContext, data.getPlayer_info().getAvatar_url_full(), (ImageView) holder.getView(R.id.iv_player_img));
                holder.setText(R.id.tv_personaname, data.getPlayer_info().getPersonaname());
                TextView tv_is_verified = (TextView) holder.getView(R.id.tv_is_verified);
                // A non-empty verified_info JSON is read for verified_name. When one is found, it
                // replaces the persona name and the badge view shows a blue icon glyph. Both else
                // branches clear the badge text, so rows without a verified name show no badge.
                if (!ValidationUtil.isEmpty(data.getPlayer_info().getVerified_info())) {
                    String verifiedName = AppUtils.getJsonValue(data.getPlayer_info().getVerified_info(), "verified_name");
                    if (!ValidationUtil.isEmpty(verifiedName)) {
                        holder.setText(R.id.tv_personaname, verifiedName);
                        tv_is_verified.setTypeface(ImageAssets.loadIconFont(mContext));
                        tv_is_verified.setTextColor(mContext.getResources().getColor(R.color.Blue));
                        tv_is_verified.setText("\uf058");
                    } else {
                        tv_is_verified.setText("");
                    }
                } else {
                    tv_is_verified.setText("");
                }
                holder.setText(R.id.tv_k, AppUtils.formatCount(data.getK()));
                holder.setTextColor(R.id.tv_k, mContext.getResources().getColor(R.color.textColor_1));
                holder.setText(R.id.tv_d, AppUtils.formatCount(data.getD()));
                holder.setTextColor(R.id.tv_d, mContext.getResources().getColor(R.color.textColor_1));
                holder.setText(R.id.tv_a, AppUtils.formatCount(data.getA()));
                holder.setTextColor(R.id.tv_a, mContext.getResources().getColor(R.color.textColor_1));
                holder.setText(R.id.tv_kda, AppUtils.formatDecimal(data.getKda()));
                holder.setTextColor(R.id.tv_kda, mContext.getResources().getColor(R.color.textColor_1));
                if (SORT_KEY_KILL.equals(mPlayerSortField)) {
                    holder.setTextColor(R.id.tv_k, mContext.getResources().getColor(R.color.black));
                } else if (SORT_KEY_DEATH.equals(mPlayerSortField)) {
                    holder.setTextColor(R.id.tv_d, mContext.getResources().getColor(R.color.black));
                } else if (SORT_KEY_ASSIST.equals(mPlayerSortField)) {
                    holder.setTextColor(R.id.tv_a, mContext.getResources().getColor(R.color.black));
                } else if (KDA.equals(mPlayerSortField)) {
                    holder.setTextColor(R.id.tv_kda, mContext.getResources().getColor(R.color.black));
                }
            }
        };
        // Binds one hero row with the same reset-then-highlight pattern, keyed by mHeroSortField;
        // the win rate is shown as the formatted decimal followed by a percent sign.
        mHeroAdapter = new CommonAdapter<LeagueHeroStatsObj>(mContext, mHeroList, R.layout.item_league_hero) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, LeagueHeroStatsObj data) {
                ImageUtils.displayImageDefault(mContext, ImageAssets.getHeroImageUrl(mContext, data.getHero_info().getImg_name()), (ImageView) holder.getView(R.id.iv_hero_img));
                holder.setText(R.id.tv_hero_name, data.getHero_info().getHero_name());
                holder.setText(R.id.tv_match_count, data.getMatch_count());
                holder.setTextColor(R.id.tv_match_count, mContext.getResources().getColor(R.color.textColor_1));
                holder.setText(R.id.tv_ban_count, data.getBan_count());
                holder.setTextColor(R.id.tv_ban_count, mContext.getResources().getColor(R.color.textColor_1));
                holder.setText(R.id.tv_kda, AppUtils.formatDecimal(data.getKda()));
                holder.setTextColor(R.id.tv_kda, mContext.getResources().getColor(R.color.textColor_1));
                holder.setText(R.id.tv_win_rate, AppUtils.formatDecimal(data.getWin_rate()) + "%");
                holder.setTextColor(R.id.tv_win_rate, mContext.getResources().getColor(R.color.textColor_1));
                if (MATCH_COUNT.equals(mHeroSortField)) {
                    holder.setTextColor(R.id.tv_match_count, mContext.getResources().getColor(R.color.black));
                } else if (BAN_COUNT.equals(mHeroSortField)) {
                    holder.setTextColor(R.id.tv_ban_count, mContext.getResources().getColor(R.color.black));
                } else if (KDA.equals(mHeroSortField)) {
                    holder.setTextColor(R.id.tv_kda, mContext.getResources().getColor(R.color.black));
                } else if (WIN_RATE.equals(mHeroSortField)) {
                    holder.setTextColor(R.id.tv_win_rate, mContext.getResources().getColor(R.color.black));
                }
            }
        };
        // League rows have no sort, so no highlight is applied; a missing league info object shows
        // an empty name instead of failing.
        mLeagueAdapter = new CommonAdapter<TeamLeagueStatsObj>(mContext, mLeagueList, R.layout.item_league_stats) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, TeamLeagueStatsObj data) {
                holder.setText(R.id.tv_league_name, data.getLeagueInfoObj() != null ? data.getLeagueInfoObj().getName() : "");
                holder.setText(R.id.tv_match_count, data.getMatch_count());
                holder.setText(R.id.tv_win_rate, AppUtils.formatDecimal(data.getWin_rate()) + "%");
                holder.setText(R.id.tv_last_match_time, AppUtils.formatTimestamp(data.getLast_match_time()));
            }
        };

        lv_players.setAdapter(mPlayerAdapter);
        lv_heros.setAdapter(mHeroAdapter);
        lv_leagues.setAdapter(mLeagueAdapter);
        // Pull-to-refresh repeats the request without the loading view; onSuccess or onFailure
        // ends the refresh indicator.
        sv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getTeamBriefIntro();
            }
        });
        // First load: the loading view stays until onSuccess shows the normal view, or until an
        // error or failure shows the reload view.
        showLoadingView();
        getTeamBriefIntro();
    }

    @Override
    public void registerEvents() {
        // The fragment itself listens for the two "more" rows and the eight sort headers; onClick
        // dispatches by view id.
        tv_more_heros.setOnClickListener(this);
        tv_more_leagues.setOnClickListener(this);
        tv_player_sort_k.setOnClickListener(this);
        tv_player_sort_d.setOnClickListener(this);
        tv_player_sort_a.setOnClickListener(this);
        tv_player_sort_kda.setOnClickListener(this);
        tv_hero_sort_match_count.setOnClickListener(this);
        tv_hero_sort_ban_count.setOnClickListener(this);
        tv_hero_sort_kda.setOnClickListener(this);
        tv_hero_sort_win_rate.setOnClickListener(this);
        lv_players.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map directly onto mPlayerList because the adapter renders that same
                // list in the same order, including after sorting.
                TeamPlayerStatsObj obj = mPlayerList.get(position);
                Intent intent = new Intent(mContext, PlayerMeActivity.class);
                intent.putExtra("steamid", obj.getPlayer_info().getSteam_id());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        // Opens the hero screen with the hero name and image name of the clicked row.
        lv_heros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, SingleHeroInfoActivity.class);
                intent.putExtra("hero_name", mHeroList.get(position).getHero_info().getHero_name());
                intent.putExtra("img_name", mHeroList.get(position).getHero_info().getImg_name());
                mContext.startActivity(intent);
            }
        });
        lv_leagues.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A league without info does nothing on click, matching the empty name shown for
                // it in its row.
                LeagueInfoObj leagueInfoObj = mLeagueList.get(position).getLeagueInfoObj();
                if (null != leagueInfoObj) {
                    League2Activity.actionStart(mContext, mLeagueList.get(position).getLeagueid(), leagueInfoObj.getName());
                }
            }
        });
    }

    /**
     * Tapping the active field flips the direction between 1 and -1; tapping another field selects
     * it and starts at -1. For example, tapping kills twice sorts by kills descending and then
     * ascending. Each sort branch re-sorts afterwards, and super.onClick still runs for every id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more_heros:
                // Both "more" screens receive only the team id.
                TeamHeroInfoActivity.actionStart(mContext,teamId);
                break;
            case R.id.tv_more_leagues:
                TeamLeagueInfoActivity.actionStart(mContext,teamId);
                break;
            case R.id.tv_hero_sort_match_count:
                if (MATCH_COUNT.equals(mHeroSortField)) {
                    mHeroSortType = -mHeroSortType;
                } else {
                    mHeroSortField = MATCH_COUNT;
                    mHeroSortType = -1;
                }
                heroSort();
                break;
            case R.id.tv_hero_sort_ban_count:
                if (BAN_COUNT.equals(mHeroSortField)) {
                    mHeroSortType = -mHeroSortType;
                } else {
                    mHeroSortField = BAN_COUNT;
                    mHeroSortType = -1;
                }
                heroSort();
                break;
            case R.id.tv_hero_sort_kda:
                if (KDA.equals(mHeroSortField)) {
                    mHeroSortType = -mHeroSortType;
                } else {
                    mHeroSortField = KDA;
                    mHeroSortType = -1;
                }
                heroSort();
                break;
            case R.id.tv_hero_sort_win_rate:
                if (WIN_RATE.equals(mHeroSortField)) {
                    mHeroSortType = -mHeroSortType;
                } else {
                    mHeroSortField = WIN_RATE;
                    mHeroSortType = -1;
                }
                heroSort();
                break;
            case R.id.tv_player_sort_k:
                if (SORT_KEY_KILL.equals(mPlayerSortField)) {
                    mPlayerSortType = -mPlayerSortType;
                } else {
                    mPlayerSortField = SORT_KEY_KILL;
                    mPlayerSortType = -1;
                }
                playerSort();
                break;
            case R.id.tv_player_sort_d:
                if (SORT_KEY_DEATH.equals(mPlayerSortField)) {
                    mPlayerSortType = -mPlayerSortType;
                } else {
                    mPlayerSortField = SORT_KEY_DEATH;
                    mPlayerSortType = -1;
                }
                playerSort();
                break;
            case R.id.tv_player_sort_a:
                if (SORT_KEY_ASSIST.equals(mPlayerSortField)) {
                    mPlayerSortType = -mPlayerSortType;
                } else {
                    mPlayerSortField = SORT_KEY_ASSIST;
                    mPlayerSortType = -1;
                }
                playerSort();
                break;
            case R.id.tv_player_sort_kda:
                if (KDA.equals(mPlayerSortField)) {
                    mPlayerSortType = -mPlayerSortType;
                } else {
                    mPlayerSortField = KDA;
                    mPlayerSortType = -1;
                }
                playerSort();
                break;
        }
        super.onClick(v);
    }

    /**
     * Builds the request from teamId with time=all and keeps the URL in getTeamBriefIntroURL so
     * that onSuccess can match the response against it.
     */
    private void getTeamBriefIntro() {
        getTeamBriefIntroURL = "http://api2.app.example/api/league/get_team_brief_intro/?&team_id=" + teamId + "&time=all";
        ApiRequestClient.get(mContext, getTeamBriefIntroURL, null, btrh);
    }

    /**
     * Runs on the UI thread after parsing. Each list is cleared, refilled from the parsed object
     * and its adapter notified. The performClick calls then re-sort: for example, player kills 3,
     * 10, 7 end as 10, 7, 3. Nothing happens while no result has been parsed.
     */
    private void onGetTeamBriefIntroCompleted() {
        if (mTeamBriefIntroObj != null) {
            mPlayerList.clear();
            mPlayerList.addAll(mTeamBriefIntroObj.getPlayer_listList());
            mPlayerAdapter.notifyDataSetChanged();
            // Clearing the field makes the click start a fresh descending sort
            mPlayerSortField = null;
            tv_player_sort_k.performClick();
            // Heroes are reset the same way, so after a refresh the hero list returns to match
            // count order even if another column had been chosen.
            mHeroList.clear();
            mHeroList.addAll(mTeamBriefIntroObj.getHero_listList());
            mHeroAdapter.notifyDataSetChanged();
            mHeroSortField = null;
            tv_hero_sort_match_count.performClick();
            // The league list keeps the server's order because it has no sort control.
            mLeagueList.clear();
            mLeagueList.addAll(mTeamBriefIntroObj.getLeague_listList());
            mLeagueAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reload() {
        showLoadingView();
        getTeamBriefIntro();
    }

    @Override
    public void onSuccess(String url, int statusCode, String rs) {
        // An error response shows the reload view with the network error text. A good response is
        // parsed in the background only when its URL matches the last request; for any other URL,
        // only the view state and the refresh indicator change.
        if (!AppUtils.isErrorResponse(rs, mContext)) {
            showNormalView();
            // Ends the pull-to-refresh indicator. On an error response the reload view is shown
            // and the indicator is ended in the else branch.
            sv_main.onRefreshComplete();
            if (url.contains(getTeamBriefIntroURL)) {
                new UpdateDataTask().execute(rs);
            }
        } else {
            showReloadView(getFragmentString(R.string.network_error));
            sv_main.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String rs) {
        showReloadView(getFragmentString(R.string.network_error));
        sv_main.onRefreshComplete();
    }

    /**
     * Re-sorts players in place by the shared field and direction. Headers are updated first, then
     * the adapter is notified so rows rebind with the new highlight. Nothing happens while no
     * field is set.
     */
    private void playerSort() {
        if (mPlayerSortField != null) {
            initPlayerSortText();
            Collections.sort(mPlayerList, new LeaguePlayerComparator(mPlayerSortField, mPlayerSortType));
            mPlayerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets all four player headers to their plain label and textColor_1, then appends the
     * direction symbol to the active one and sets it to black. Directions 1 and -1 each map to
     * their own glyph; any other value appends nothing.
     */
    private void initPlayerSortText() {
        String symbol = "";
        if (mPlayerSortType == 1) {
            symbol = "\uf106";
        } else if (mPlayerSortType == -1) {
            symbol = "\uf107";
        }
        tv_player_sort_k.setText(getFragmentString(R.string.kill));
        tv_player_sort_k.setTextColor(mContext.getResources().getColor(R.color.textColor_1));
        tv_player_sort_d.setText(getFragmentString(R.string.death));
        tv_player_sort_d.setTextColor(mContext.getResources().getColor(R.color.textColor_1));
        tv_player_sort_a.setText(getFragmentString(R.string.assist));
        tv_player_sort_a.setTextColor(mContext.getResources().getColor(R.color.textColor_1));
        tv_player_sort_kda.setText(getFragmentString(R.string.kda_short));
        tv_player_sort_kda.setTextColor(mContext.getResources().getColor(R.color.textColor_1));
        if (SORT_KEY_KILL.equals(mPlayerSortField)) {
            tv_player_sort_k.setText(getFragmentString(R.string.kill) + symbol);
            tv_player_sort_k.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if (SORT_KEY_DEATH.equals(mPlayerSortField)) {
            tv_player_sort_d.setText(getFragmentString(R.string.death) + symbol);
            tv_player_sort_d.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if (SORT_KEY_ASSIST.equals(mPlayerSortField)) {
            tv_player_sort_a.setText(getFragmentString(R.string.assist) + symbol);
            tv_player_sort_a.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if (KDA.equals(mPlayerSortField)) {
            tv_player_sort_kda.setText(getFragmentString(R.string.kda_short) + symbol);
            tv_player_sort_kda.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }

    /**
     * Re-sorts heroes in place by the shared hero field and direction, updating the headers before
     * notifying the adapter; nothing happens while no field is set.
     */
    private void heroSort() {
        if (mHeroSortField != null) {
            initHeroSortText();
            Collections.sort(mHeroList, new LeagueHeroComparator(mHeroSortField, mHeroSortType));
            mHeroAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same reset-then-mark pattern as initPlayerSortText, applied to the four hero headers with
     * their own labels.
     */
    private void initHeroSortText() {
        String symbol = "";
        if (mHeroSortType == 1) {
            symbol = "\uf106";
        } else if (mHeroSortType == -1) {
            symbol = "\uf107";
        }
        tv_hero_sort_match_count.setText(getFragmentString(R.string.use));
        tv_hero_sort_match_count.setTextColor(mContext.getResources().getColor(R.color.textColor_1));
        tv_hero_sort_ban_count.setText(getFragmentString(R.string.ban));
        tv_hero_sort_ban_count.setTextColor(mContext.getResources().getColor(R.color.textColor_1));
        tv_hero_sort_kda.setText(getFragmentString(R.string.kda_short));
        tv_hero_sort_kda.setTextColor(mContext.getResources().getColor(R.color.textColor_1));
        tv_hero_sort_win_rate.setText(getFragmentString(R.string.winrate));
        tv_hero_sort_win_rate.setTextColor(mContext.getResources().getColor(R.color.textColor_1));
        if (MATCH_COUNT.equals(mHeroSortField)) {
            tv_hero_sort_match_count.setText(getFragmentString(R.string.use) + symbol);
            tv_hero_sort_match_count.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if (BAN_COUNT.equals(mHeroSortField)) {
            tv_hero_sort_ban_count.setText(getFragmentString(R.string.ban) + symbol);
            tv_hero_sort_ban_count.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if (KDA.equals(mHeroSortField)) {
            tv_hero_sort_kda.setText(getFragmentString(R.string.kda_short) + symbol);
            tv_hero_sort_kda.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if (WIN_RATE.equals(mHeroSortField)) {
            tv_hero_sort_win_rate.setText(getFragmentString(R.string.winrate) + symbol);
            tv_hero_sort_win_rate.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }

    /**
     * Orders players by one stat parsed with Float.valueOf. When lhs is greater, it returns
     * mSortType, so 1 sorts ascending and -1 descending. Equal values or an unknown field return
     * 0, and because Collections.sort is stable those rows keep their existing order.
     */
    class LeaguePlayerComparator implements Comparator<TeamPlayerStatsObj> {
        String mSortField;
        int mSortType;

        /**
         * Without a direction, the comparator sorts ascending.
         */
        public LeaguePlayerComparator(String sortField) {
            this(sortField, 1);
        }

        public LeaguePlayerComparator(String sortField, int sortType) {
            this.mSortField = sortField;
            this.mSortType = sortType;
        }

        @Override
        public int compare(TeamPlayerStatsObj lhs, TeamPlayerStatsObj rhs) {
            float d;
            if (SORT_KEY_KILL.equals(mSortField)) {
                d = Float.valueOf(lhs.getK()) - Float.valueOf(rhs.getK());
                if (d > 0) {
                    return mSortType;
                } else if (d < 0) {
                    return -mSortType;
                }
            } else if (SORT_KEY_DEATH.equals(mSortField)) {
                d = Float.valueOf(lhs.getD()) - Float.valueOf(rhs.getD());
                if (d > 0) {
                    return mSortType;
                } else if (d < 0) {
                    return -mSortType;
                }
            } else if (SORT_KEY_ASSIST.equals(mSortField)) {
                d = Float.valueOf(lhs.getA()) - Float.valueOf(rhs.getA());
                if (d > 0) {
                    return mSortType;
                } else if (d < 0) {
                    return -mSortType;
                }
            } else if (KDA.equals(mSortField)) {
                d = Float.valueOf(lhs.getKda()) - Float.valueOf(rhs.getKda());
                if (d > 0) {
                    return mSortType;
                } else if (d < 0) {
                    return -mSortType;
                }
            }
            return 0;
        }
    }

    /**
     * Counts are compared as integers by scaling their difference with mSortType: match counts 12
     * and 5 with -1 give -7, so 12 comes first. KDA and win rate use the same sign test as the
     * player comparator, and ties keep their existing order.
     */
    class LeagueHeroComparator implements Comparator<LeagueHeroStatsObj> {
        String mSortField;
        int mSortType;

        /**
         * Without a direction, the comparator sorts ascending.
         */
        public LeagueHeroComparator(String sortField) {
            this(sortField, 1);
        }

        public LeagueHeroComparator(String sortField, int sortType) {
            this.mSortField = sortField;
            this.mSortType = sortType;
        }

        @Override
        public int compare(LeagueHeroStatsObj lhs, LeagueHeroStatsObj rhs) {
            float d;
            if (MATCH_COUNT.equals(mSortField)) {
                return mSortType * (Integer.valueOf(lhs.getMatch_count()) - Integer.valueOf(rhs.getMatch_count()));
            } else if (BAN_COUNT.equals(mSortField)) {
                return mSortType * (Integer.valueOf(lhs.getBan_count()) - Integer.valueOf(rhs.getBan_count()));
            } else if (KDA.equals(mSortField)) {
                d = Float.valueOf(lhs.getKda()) - Float.valueOf(rhs.getKda());
                if (d > 0) {
                    return mSortType;
                } else if (d < 0) {
                    return -mSortType;
                }
            } else if (WIN_RATE.equals(mSortField)) {
                d = Float.valueOf(lhs.getWin_rate()) - Float.valueOf(rhs.getWin_rate());
                if (d > 0) {
                    return mSortType;
                } else if (d < 0) {
                    return -mSortType;
                }
            }
            return 0;
        }
    }

    /**
     * Parses the response off the UI thread, then updates the lists on the UI thread in
     * onPostExecute. The outer BaseObj must parse and report ok before its result string is parsed
     * into mTeamBriefIntroObj. Otherwise the field keeps its previous value, so
     * onGetTeamBriefIntroCompleted either redraws from that value or does nothing while it is
     * null.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... strings) {
            BaseObj baseObj = JSON.parseObject(strings[0], BaseObj.class);
            if (null != baseObj && baseObj.isOk()) {
                mTeamBriefIntroObj = JSON.parseObject(baseObj.getResult(), TeamBriefIntroObj.class);
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            onGetTeamBriefIntroCompleted();
        }
    }
}
