/*
 * Binds an expandable list of betting fixtures: each group row shows two teams, a progress badge
 * and a countdown or score, and its child row holds live and data-live buttons plus a RowView of
 * sub-bets. setGroup and setChild read the group entity from mList by group position, while
 * initChildView installs the RowView row setter that setChild's refreshRows call later drives.
 * Sub-bets that are still bidding register their state label with the shared TimeCounter so the
 * countdown keeps updating. Taps start BetDetailActivity, a live player or web view, or a data
 * page, depending on the match fields.
 */
package com.elneren.app.module.bet.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.module.bet.BetDetailActivity;
import com.elneren.app.module.bet.base.BaseExpandableRecyclerAdapter;
import com.elneren.app.module.bet.base.RViewHolder;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.bet.bean.MatchV2.MatchInfo_V2Entity;
import com.elneren.app.module.bet.bean.MatchV2.Match_V2Entity;
import com.elneren.app.module.bet.bean.Team_infoEntity;
import com.elneren.app.module.bet.bean.Team_logoEntity;
import com.elneren.app.module.bet.utils.BetUtils;
import com.elneren.app.module.bet.utils.TimeCounter;
import com.elneren.app.module.datacsgo.MatchListCsgoActivity;
import com.elneren.app.module.live.LiveActivity;
import com.elneren.app.module.live.WebViewActivity;
import com.elneren.app.module.view.RowView;
import com.elneren.app.module.view.util.ShapeUtils;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.TimeUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class BetListAdapter extends BaseExpandableRecyclerAdapter<MatchInfo_V2Entity> {
    /**
     * Chooses which gain percent the rows show and is passed on to BetDetailActivity: item gains
     * when true, coin gains when false.
     */
    private boolean isItemBet = false;
    /**
     * Only ever forwarded as an intent extra, and its value is read when a row is tapped.
     */
    private boolean isGuideMode;
    /**
     * Supplied by the caller and shared across all rows; setCountDown registers each bidding state
     * label with it.
     */
    private TimeCounter timeCounter;

    /**
     * isItem fills isItemBet. The expand listener keeps the group header in step when its child
     * opens or closes.
     */
    public BetListAdapter(Context context, boolean isItem, final TimeCounter timeCounter) {
        super(context);
        isItemBet = isItem;
        this.timeCounter = timeCounter;
        this.setOnGroupExpandedStateChangeListener(new OnGroupExpandedStateChangeListener<MatchInfo_V2Entity>() {
            @Override public void onExpandedStateChange(boolean isExpanded, RViewHolder holder, MatchInfo_V2Entity matchInfo_v2Entity) {
                // A bidding group's countdown text is recomputed on each toggle, so the header
                // shows the current remaining time rather than the value from its last bind.
                if ("bidding".equals(matchInfo_v2Entity.getProgress())) {
                    holder.tv(R.id.tv_countdown).setText(AppUtils.formatBidCountdown(matchInfo_v2Entity.getEnd_bid_time()));
                }
                View view = holder.getView(R.id.v_divider);
                // The divider is hidden while expanded because the child row sits directly under
                // the header; this is the same rule setGroup applies when binding.
                if (isExpanded) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override protected int getGroupLayout() {
        return R.layout.item_bet_item;
    }

    @Override protected int getChildLayout() {
        return R.layout.item_bet_child;
    }

    @Override protected void setGroup(RViewHolder holder, boolean expanded, int groupPosition) {
        // Both team info entities and their logo entities are dereferenced without checks, so
        // every group entity must carry them.
        final MatchInfo_V2Entity entity = mList.get(groupPosition);
        Team_infoEntity team1 = entity.getTeam1_infoEntity();
        Team_infoEntity team2 = entity.getTeam2_infoEntity();
        Team_logoEntity logo1 = entity.getTeam1_infoEntity().getLogoEntity();
        Team_logoEntity logo2 = entity.getTeam2_infoEntity().getLogoEntity();
        String team1Score = entity.getTeam1_score();
        String team2Score = entity.getTeam2_score();
        ImageView team1Logo = holder.iv(R.id.iv_team_left);
        ImageView team2Logo = holder.iv(R.id.iv_team_right);
        TextView describe = holder.tv(R.id.tv_describe);
        TextView counter = holder.tv(R.id.tv_countdown);
        TextView state = holder.tv(R.id.tv_state);
        TextView scoreL = holder.tv(R.id.tv_score_left);
        TextView scoreR = holder.tv(R.id.tv_score_right);
        View scorelayout = holder.getView(R.id.ll_score);
        View divider = holder.getView(R.id.v_divider);
        ImageView liveIcon = holder.iv(R.id.iv_live);

        // Recycled holders may still show a previous group's score layout or hidden state badge,
        // so each visibility is reset before the progress switch decides.
        holder.setGone(scorelayout);
        holder.setVisiable(describe);
        holder.setVisiable(counter);
        holder.setVisiable(state);
        if (expanded) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // The placeholder color is set before the flag background and logo load, so a reused
        // ImageView does not briefly show another team's logo.
        team1Logo.setImageResource(R.color.bg_2);
        BetUtils.setFlagBackground(team1Logo, team1);
        ImageUtils.displayImageDefault(mContext, logo1.getUrl(), team1Logo);
        holder.setText(R.id.tv_teamName_left, team1.getTag());
        team2Logo.setImageResource(R.color.bg_2);
        BetUtils.setFlagBackground(team2Logo, team2);
        ImageUtils.displayImageDefault(mContext, logo2.getUrl(), team2Logo);
        holder.setText(R.id.tv_teamName_right, team2.getTag());

        // Defaults serve finish, cancled, before_bid, init and any unknown progress: the grey
        // finish shape, a 50% black label and the formatted bid end time instead of a countdown.
        int stateBg = R.drawable.bet_state_shape_finish;
        int stateColor = R.color.black_alpha50;
        String countStr = AppUtils.formatBidTime(entity.getEnd_bid_time());
        int countColor = R.color.black_alpha50;

        // A switch on a String throws NullPointerException if getProgress returns null, so
        // progress must always be set.
        switch (entity.getProgress()) {
            case "bidding":
                stateBg = R.drawable.bet_state_shape_bidding;
                stateColor = R.color.white;
                countStr = AppUtils.formatBidCountdown(entity.getEnd_bid_time());
                countColor = R.color.text_primary_color;
                break;
            case "in_game":
                stateBg = R.drawable.bet_state_shape_in_game;
                stateColor = R.color.white;
                countStr = mContext.getString(R.string.have_began);
                countColor = R.color.text_primary_color;
                break;
            // These three post-bid states share one look and all show the have-began text, like
            // in_game.
            case "wait_calc":
            case "after_match":
            case "after_bid":
                stateBg = R.drawable.bet_state_shape_wait_calc;
                stateColor = R.color.white;
                countColor = R.color.text_primary_color;
                countStr = mContext.getString(R.string.have_began);
                break;
            case "finish":
                // Scores are shown only when both strings are present and neither parses to -1;
                // for example "2" and "1" replace the state badge with 2 : 1, while "2" and "-1"
                // leave the badge and the bid time.
                if (!TextUtils.isEmpty(team1Score) && !TextUtils.isEmpty(team2Score) && Integer.parseInt(team1Score) != -1 && Integer
                        .parseInt(team2Score) != -1) {
                    holder.setGone(state);
                    holder.setVisiable(scorelayout);
                    scoreL.setText(team1Score);
                    scoreR.setText(team2Score);
                    scoreL.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
                    scoreR.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
                    counter.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
                }
                break;
            case "cancled":
            case "before_bid":
            case "init":
            default:
                break;
        }
        // These setters run after the switch for every progress value, so the chosen background,
        // colors and text always replace the old ones.
        describe.setText(entity.getTitle());
        state.setText(entity.getProgress_desc());
        state.setTextColor(mContext.getResources().getColor(stateColor));
        state.setBackgroundResource(stateBg);
        counter.setText(countStr);
        counter.setTextColor(mContext.getResources().getColor(countColor));

        // The live icon in the header uses the same rule that shows the child's live buttons, so
        // the two always agree.
        if (isShowLive(entity)) {
            liveIcon.setVisibility(View.VISIBLE);
        } else {
            liveIcon.setVisibility(View.GONE);
        }
    }

    @Override protected void setChild(RViewHolder holder, final int groupPosition) {
        RelativeLayout dataLive = (RelativeLayout) holder.getView(R.id.rl_data_live);
        LinearLayout childlayout = (LinearLayout) holder.getView(R.id.ll_live);
        RelativeLayout videolive = (RelativeLayout) holder.getView(R.id.rl_video_live);
        RowView rowView = (RowView) holder.getView(R.id.rv_match);

        // The child row reads the same group entity as its header, using the shared group
        // position.
        final MatchInfo_V2Entity matchInfo = mList.get(groupPosition);
        if (isShowLive(matchInfo)) {
            childlayout.setVisibility(View.VISIBLE);
        } else {
            childlayout.setVisibility(View.GONE);
        }

        // One listener serves both buttons and tells them apart by view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.rl_video_live:
                        onLiveClick(matchInfo);
                        break;
                    case R.id.rl_data_live:
                        onDataLiveClick(matchInfo);
                        break;
                }
            }
        };

        // For csgo the data button always opens the csgo match list and is relabelled as realtime
        // score; other categories need a data-live URL.
        boolean show = "csgo".equals(matchInfo.getCategory_type());
        videolive.setOnClickListener(onClickListener);
        // The video button stays clickable only when a live show type exists, which matches the
        // check in onLiveClick.
        videolive.setEnabled(!TextUtils.isEmpty(matchInfo.getLive_show_type()));
        TextView textView = (TextView) dataLive.findViewById(R.id.tv_data_live);
        textView.setText(show ? mContext.getString(R.string.realtime_score) : mContext.getString(R.string.data_live));
        dataLive.setOnClickListener(onClickListener);
        dataLive.setEnabled(show || !TextUtils.isEmpty(matchInfo.getData_live_url()));

        // The background shows the enabled state just computed: a tinted rectangle when enabled
        // and a faded grey one when disabled, both with radius 2.
        dataLive.setBackgroundDrawable(
                        dataLive.isEnabled() ? ShapeUtils.getRectShape(mContext, R.color.radiantColor_alpha97, 2) : ShapeUtils.getRectShape(mContext, R.color.alpha40_text_color2, 2));
        videolive.setBackgroundDrawable(
                        videolive.isEnabled() ? ShapeUtils.getRectShape(mContext, R.color.radiantColor_alpha97, 2) : ShapeUtils.getRectShape(mContext, R.color.alpha40_text_color2, 2));
        // Pushes the group's sub-matches into the RowView, which binds each one through the setter
        // installed in initChildView.
        rowView.refreshRows(matchInfo.getMatchesEnity());
    }

    @Override protected void initChildView(final RViewHolder rwholder) {
        RowView rowView = (RowView) rwholder.getView(R.id.rv_match);
        // setCloneList is set to false before the layout and setter that refreshRows needs later.
        rowView.setCloneList(false);
        rowView.setRowLayoutId(R.layout.item_child_item_bet);
        rowView.setViewSetter(new RowView.ViewSetter<Match_V2Entity>() {
            @Override public void initView(ViewHolder holder, Match_V2Entity rowEntity) {

            }

            @Override public void setView(final ViewHolder holder, final Match_V2Entity matchEntity) {
                TextView state = holder.tv(R.id.tv_state);
                TextView rewardL = holder.tv(R.id.tv_reward_left);
                TextView rewardR = holder.tv(R.id.tv_reward_right);
                TextView betWay = holder.tv(R.id.tv_bet_way);
                ImageView victoryR = holder.iv(R.id.iv_victory_right);
                ImageView victoryL = holder.iv(R.id.iv_victory_left);
                TextView tagL = holder.tv(R.id.tv_reward_tag_l);
                TextView tagR = holder.tv(R.id.tv_reward_tag_r);


                String rewardStrL;
                String rewardStrR;
                // isItemBet decides which gain percent pair is shown, and BetUtils colors both
                // sides together so the two values can be compared.
                if (isItemBet) {
                    rewardStrL = matchEntity.getTeam1_Entity().getEitem_gain_percent();
                    rewardStrR = matchEntity.getTeam2_Entity().getEitem_gain_percent();
                } else {
                    rewardStrL = matchEntity.getTeam1_Entity().getMcoin_gain_percent();
                    rewardStrR = matchEntity.getTeam2_Entity().getMcoin_gain_percent();
                }


                BetUtils.setTextColorByGainPercent(rewardL, rewardStrL, rewardR, rewardStrR);
                // Match type "1" marks an over/under bet, which gets more-than and less-than tags;
                // every other type shows odds on both sides.
                if ("1".equals(matchEntity.getMatch_type())) {
                    tagL.setText(R.string.more_than);
                    tagR.setText(R.string.less_than);
                } else {
                    tagL.setText(R.string.odds);
                    tagR.setText(R.string.odds);
                }

                // Resets the bidding tag to "0" because rows are reused; only setCountDown sets it
                // to "1" again for a row that is still bidding.
                state.setTag(R.id.tag_bidding, "0");
                state.setText(matchEntity.getProgress_desc());
                victoryR.setVisibility(View.GONE);
                victoryL.setVisibility(View.GONE);
                int stateBg = R.drawable.bet_state_shape_finish;
                int stateColor = R.color.black_alpha50;
                // Unlike the group header, the state label here keeps its progress text, and the
                // color and shape go on the bet-way label.
                switch (matchEntity.getProgress()) {
                    case "bidding":
                        stateBg = R.drawable.bet_state_shape_bidding;
                        stateColor = R.color.white;
                        setCountDown(holder, matchEntity, state);
                        break;
                    case "in_game":
                        stateBg = R.drawable.bet_state_shape_in_game;
                        stateColor = R.color.white;
                        break;
                    case "wait_calc":
                    case "after_match":
                    case "after_bid":
                        stateBg = R.drawable.bet_state_shape_wait_calc;
                        stateColor = R.color.white;
                        break;
                    case "finish":
                        // The parent group is found through the child holder's current layout
                        // position in mTypeList, so a winning result that matches team1's id
                        // lights the left trophy and one that matches team2's lights the right.
                        TypeObj typeObj = mTypeList.get(rwholder.getLayoutPosition());
                        int position = typeObj.getListPosition();
                        MatchInfo_V2Entity parentEntity = mList.get(position);
                        if (matchEntity.getResult().equals(parentEntity.getTeam1_infoEntity().getTeam_id())) {
                            victoryL.setVisibility(View.VISIBLE);
                        } else if (matchEntity.getResult().equals(parentEntity.getTeam2_infoEntity().getTeam_id())) {
                            victoryR.setVisibility(View.VISIBLE);
                        }
                        // Finished sub-bets keep the finish shape but use the primary text color
                        // rather than the grey default.
                        stateColor = R.color.text_primary_color;
                        break;
                    case "cancled":
                    case "before_bid":
                    case "init":
                    default:
                        break;
                }

                betWay.setBackgroundResource(stateBg);
                betWay.setTextColor(mContext.getResources().getColor(stateColor));
                betWay.setText(matchEntity.getSub_title());

                // Tapping the row opens the detail page for this sub-match, carrying the bet mode
                // and guide flag.
                holder.setItemClickListenr(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        Intent intent = new Intent(mContext, BetDetailActivity.class);
                        intent.putExtra("matchId", matchEntity.getMatch_id());
                        intent.putExtra("isItemBet", isItemBet);
                        intent.putExtra("isGuideMode", isGuideMode);
                        mContext.startActivity(intent);
                    }
                });
            }
        });
        // The RowView item listener opens the same detail page with the same extras as the per-row
        // click above.
        rowView.setOnItemclickListener(new RowView.onItemClickListner<Match_V2Entity>() {
            @Override public void onItemClick(ViewHolder holder, View v, Match_V2Entity rowEntity) {
                Intent intent = new Intent(mContext, BetDetailActivity.class);
                intent.putExtra("matchId", rowEntity.getMatch_id());
                intent.putExtra("isItemBet", isItemBet);
                intent.putExtra("isGuideMode", isGuideMode);
                mContext.startActivity(intent);
            }
        });
    }

    // 对倒计时时间进行处理
    private void setCountDown(ViewHolder holder, Match_V2Entity matchV2Entity, TextView stateTv) {
        // Tag "1" marks this label as a live countdown before it is handed to the TimeCounter.
        stateTv.setTag(R.id.tag_bidding, "1");
        // The end bid time is parsed to milliseconds, and that same value is handed to the
        // TimeCounter.
        Long overtime = TimeUtils.parseMillis(matchV2Entity.getEnd_bid_time());
        String countDown = TimeUtils.formatCountdown(overtime);
        // An empty formatted countdown falls back to "00:00" so the label is never left blank.
        if (!TextUtils.isEmpty(countDown)) {
            stateTv.setText(countDown);
        } else {
            stateTv.setText("00:00");
        }
        // The key joins match id and holder position, for example match "42" at position 3 gives
        // "42_3", so the same match in different rows gets separate entries.
        timeCounter.put(stateTv, matchV2Entity.getMatch_id() + "_" + holder.getPosition(), overtime);
    }

    /**
     * Returns true only when at least one sub-match is in_game and the group has a live source:
     * category csgo, a live show type, or a data-live URL. Example: one in_game sub-match with
     * only a data URL returns true; with no in_game sub-match it returns false whatever the
     * sources.
     */
    private boolean isShowLive(MatchInfo_V2Entity entity) {
        boolean isInGame = false;
        List<Match_V2Entity> list = entity.getMatchesEnity();
        // A null or empty list leaves isInGame false, so no live UI is shown.
        if (AppUtils.getListSize(list) > 0) {
            for (Match_V2Entity match_v2Entity : list) {
                if ("in_game".equals(match_v2Entity.getProgress())) {
                    isInGame = true;
                    break;
                }
            }
        }
        return (isInGame && ("csgo".equals(entity.getCategory_type()) || !ValidationUtil.isEmpty(entity.getLive_show_type()) || !ValidationUtil.isEmpty(entity.getData_live_url())));
    }

    private void onLiveClick(MatchInfo_V2Entity matchInfo_v2Entity) {
        String showtype = matchInfo_v2Entity.getLive_show_type();
        // An empty show type does nothing; the button is also disabled in setChild in that case.
        if (!ValidationUtil.isEmpty(showtype)) {
            // "h5" streams open in the web view with type "live"; every other show type goes to
            // the native LiveActivity.
            if (showtype.equals("h5")) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("type", "live");
                intent.putExtra("live_type", matchInfo_v2Entity.getLive_type());
                intent.putExtra("live_id", matchInfo_v2Entity.getLive_id());
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LiveActivity.class);
                intent.putExtra("live_type", matchInfo_v2Entity.getLive_type());
                intent.putExtra("live_id", matchInfo_v2Entity.getLive_id());
                // The guard checks getLive_url_info, then the extras read getLive_url_infoEntity.
                // Without url info, only live_type and live_id are sent.
                if (matchInfo_v2Entity.getLive_url_info() != null) {
                    intent.putExtra("url_info", matchInfo_v2Entity.getLive_url_infoEntity().getUrl());
                    intent.putExtra("Referer", matchInfo_v2Entity.getLive_url_infoEntity().getReferer());
                    intent.putExtra("User_Agent", matchInfo_v2Entity.getLive_url_infoEntity().getUser_Agent());
                }
                mContext.startActivity(intent);
            }
        }
    }

    private void onDataLiveClick(MatchInfo_V2Entity matchInfo_v2Entity) {
        // csgo goes to the general csgo match list with no match-specific extras.
        if ("csgo".equals(matchInfo_v2Entity.getCategory_type())) {
            mContext.startActivity(new Intent(mContext, MatchListCsgoActivity.class));
        } else {
            String datalive = matchInfo_v2Entity.getData_live_url();
            if (!ValidationUtil.isEmpty(datalive)) {
                Team_infoEntity teamInfoEntitys1 = matchInfo_v2Entity.getTeam1_infoEntity();
                Team_infoEntity teamInfoEntitys2 = matchInfo_v2Entity.getTeam2_infoEntity();

                Intent dataintent = new Intent(mContext, WebActionActivity.class);
                // The title joins the two team tags with padded VS, for example "A   VS   B".
                dataintent.putExtra("title", teamInfoEntitys1.getTag() + "   VS   " + teamInfoEntitys2.getTag());
                String url = "";
                try {
                    // The stored URL is percent-decoded before use. If the decode throws, the
                    // warning is logged and url stays empty, but the page is still opened.
                    url = URLDecoder.decode(datalive, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.warn("MyDota2", "UnsupportedEncodingException");
                }
                dataintent.putExtra("pageurl", url);
                mContext.startActivity(dataintent);
            }
        }

    }
}
