/*
 * Binds a user's bet history into an expandable list: each group row summarizes one bet, and its
 * child row shows the score, a button that opens the match detail screen and, for item bets, a
 * grid of items. The constructor flag decides whether mList holds HistoryEntity or
 * McoinHistoryMatchEntity entries, and every group and child bind branches on it so the casts in
 * the two getters match. initChildView attaches the grid adapter and the detail click listener to
 * a child view. setChild later refreshes that same adapter and stores the match id as the detail
 * button's tag, which the listener reads when clicked.
 */
package com.elneren.app.module.bet.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.bet.BetDetailActivity;
import com.elneren.app.module.bet.base.BaseExpandableRecyclerAdapter;
import com.elneren.app.module.bet.base.RViewHolder;
import com.elneren.app.module.bet.bean.BetDetail.Match_infoEntity;
import com.elneren.app.module.bet.bean.HistoryEntity;
import com.elneren.app.module.bet.bean.ItemEntity;
import com.elneren.app.module.bet.bean.McoinBidEntity;
import com.elneren.app.module.bet.bean.McoinHistoryMatchEntity;
import com.elneren.app.module.bet.bean.Quiz_InfoEntity;
import com.elneren.app.module.bet.bean.Team_infoEntity;
import com.elneren.app.module.bet.bean.Team_logoEntity;
import com.elneren.app.module.bet.utils.BetUtils;
import com.elneren.app.module.view.ExpandableHeightGridView;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

public class BetHistoryAdapter extends BaseExpandableRecyclerAdapter {
    /**
     * Fixed for the adapter's lifetime; it selects both the entity type every mList entry is cast
     * to and the layout branch, so mList must hold only the matching type or the getters throw
     * ClassCastException.
     */
    private final boolean isItemBet;//是否是item投注

    public BetHistoryAdapter(Context context, boolean isItemBet) {
        super(context);
        this.isItemBet = isItemBet;
        // Keeps the indicator arrow's enabled state equal to the expanded state when a group
        // toggles, the same value setGroup applies whenever a group row is bound.
        setOnGroupExpandedStateChangeListener(new OnGroupExpandedStateChangeListener() {
            @Override
            public void onExpandedStateChange(boolean isExpanded, RViewHolder holder, Object mGroupData) {
                ((ImageView) holder.getView(R.id.iv_indictor)).setEnabled(isExpanded);
            }
        });
    }

    /**
     * Unchecked cast; valid only when isItemBet is true.
     */
    private HistoryEntity getItemEntity(int groupIndex) {
        return ((HistoryEntity) mList.get(groupIndex));
    }

    /**
     * Unchecked cast; valid only when isItemBet is false.
     */
    private McoinHistoryMatchEntity getMcoinEntity(int groupIndex) {
        return ((McoinHistoryMatchEntity) mList.get(groupIndex));
    }

    @Override
    protected int getGroupLayout() {
        return R.layout.item_group_my_bet_history;
    }

    @Override
    protected int getChildLayout() {
        return R.layout.item_child_my_bet_history;
    }

    /**
     * Sets the indicator from the current expansion, then fills the row from whichever entity type
     * this adapter holds.
     */
    @Override
    protected void setGroup(RViewHolder rViewHolder, boolean isExpand, int groupPosition) {
        ((ImageView) rViewHolder.getView(R.id.iv_indictor)).setEnabled(isExpand);
        if (isItemBet) {
            setItemBetGroup(rViewHolder, groupPosition);
        } else {
            setMcoinBetGroup(rViewHolder, groupPosition);
        }
    }

    @Override
    protected void initChildView(RViewHolder rViewHolder) {
        ExpandableHeightGridView gridView = (ExpandableHeightGridView) rViewHolder.getView(R.id.gridview);
        TextView tv_detail = (TextView) rViewHolder.getView(R.id.tv_detail);
        gridView.setExpanded(true);
        // Cell height is computed once per child view and passed to the grid adapter, which uses
        // it to size the add-item cell.
        int mItemPxHeight = BetUtils.getItemHeight(mContext, 4, 5, 20, 0);
        gridView.setAdapter(new BetHitoryChildAdapter(mContext, mItemPxHeight));
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the match id written by setChild; a null or empty id shows a toast
                // instead of opening a detail screen with no match.
                if (v.getTag() == null || TextUtils.isEmpty(v.getTag().toString())) {
                    ToastUtil.show(R.string.invalid_match_id);
                    return;
                }
                // The detail screen receives the match id and this adapter's bet kind, with guide
                // mode always off.
                Intent intent = new Intent(mContext, BetDetailActivity.class);
                intent.putExtra("matchId", v.getTag().toString());
                intent.putExtra("isItemBet", isItemBet);
                intent.putExtra("isGuideMode", false);
                mContext.startActivity(intent);
            }
        });
        // Coin bets have no item grid, so it is GONE rather than INVISIBLE and leaves no empty
        // space in the child row.
        if (isItemBet) {
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setChild(RViewHolder rViewHolder, int groupPosition) {
        if (isItemBet) {
            setBetItemChidView(rViewHolder, groupPosition);
        } else {
            setMcoinChidView(rViewHolder, groupPosition);
        }
    }

    /**
     * Fills the coin-bet child row with team tags and score, and tags the detail button with the
     * match id for the click listener.
     */
    private void setMcoinChidView(RViewHolder rViewHolder, int groupPosition) {
        ExpandableHeightGridView gridView = (ExpandableHeightGridView) rViewHolder.getView(R.id.gridview);
        TextView tv_detail = (TextView) rViewHolder.getView(R.id.tv_detail);
        TextView tv_score = (TextView) rViewHolder.getView(R.id.tv_score);//队伍1:队伍2比分
        TextView tv_team1 = (TextView) rViewHolder.getView(R.id.tv_team1);//队伍1标签
        TextView tv_team2 = (TextView) rViewHolder.getView(R.id.tv_team2);//队伍2标签
        McoinHistoryMatchEntity mcoinHistoryMatchEntity = getMcoinEntity(groupPosition);
        String matchId = mcoinHistoryMatchEntity.getMatch_id();
        tv_team1.setText(mcoinHistoryMatchEntity.getTeam_1_tag());
        tv_team2.setText(mcoinHistoryMatchEntity.getTeam_2_tag());
        String team1Score = mcoinHistoryMatchEntity.getTeam1_score();
        String team2Score = mcoinHistoryMatchEntity.getTeam2_score();
        // A score that ValidationUtil treats as empty shows as "--", so a team1 score of "2" with
        // no team2 score reads "2 : --".
        team1Score = ValidationUtil.isEmpty(team1Score) ? "--" : team1Score;
        team2Score = ValidationUtil.isEmpty(team2Score) ? "--" : team2Score;
        tv_score.setText(team1Score + " : " + team2Score);
        tv_detail.setTag(matchId);
    }

    /**
     * Passes the bet's items, gained items, bidding flag, match id and selected team into the
     * row's grid adapter, then fills tags, score and the detail button's tag.
     */
    private void setBetItemChidView(RViewHolder rViewHolder, int groupPosition) {
        ExpandableHeightGridView gridView = (ExpandableHeightGridView) rViewHolder.getView(R.id.gridview);
        TextView tv_detail = (TextView) rViewHolder.getView(R.id.tv_detail);
        TextView tv_score = (TextView) rViewHolder.getView(R.id.tv_score);//队伍1:队伍2比分
        TextView tv_team1 = (TextView) rViewHolder.getView(R.id.tv_team1);//队伍1标签
        TextView tv_team2 = (TextView) rViewHolder.getView(R.id.tv_team2);//队伍2标签
        boolean isBidding = checkIsBidding(groupPosition);//当前是否投注中
        String matchId = getItemEntity(groupPosition).getMatch_infoEntity().getMatch_id();
        HistoryEntity itemEntity = getItemEntity(groupPosition);
        Quiz_InfoEntity quiz_infoEntity = itemEntity.getMatch_infoEntity().getQuiz_infoEntity();
        // Null when the selection matches neither team tag; the grid's add button then shows a
        // warning instead of opening the chooser.
        Team_infoEntity mySelectionTeam = getMySelectionTeam(itemEntity.getSelection(), groupPosition);
        List<ItemEntity> mItemList = itemEntity.getItemsEntity();
        List<ItemEntity> mGainList = itemEntity.getGain_itemsEntity();
        // Relies on initChildView having installed a BetHitoryChildAdapter on this grid. The casts
        // in the next call also require both lists to be ArrayList instances at runtime.
        BetHitoryChildAdapter adapter = (BetHitoryChildAdapter) gridView.getAdapter();
        adapter.refresh((ArrayList<ItemEntity>) mItemList, isBidding, matchId, mySelectionTeam, (ArrayList<ItemEntity>) mGainList);
        adapter.notifyDataSetChanged();
        gridView.requestFocus();
        tv_team1.setText(quiz_infoEntity.getTeam1_infoEntity().getTag());
        tv_team2.setText(quiz_infoEntity.getTeam2_infoEntity().getTag());
        String team1Score = itemEntity.getMatch_infoEntity().getTeam1_score();
        String team2Score = itemEntity.getMatch_infoEntity().getTeam2_score();
        Logger.debug("score111", "team1:" + team1Score);
        Logger.debug("score111", "team2:" + team2Score);
        team1Score = ValidationUtil.isEmpty(team1Score) ? "--" : team1Score;
        team2Score = ValidationUtil.isEmpty(team2Score) ? "--" : team2Score;
        tv_score.setText(team1Score + " : " + team2Score);
        tv_detail.setTag(matchId);
    }

    /**
     * Fills a coin-bet group row: state text and colour, time, title, team flags, the chosen
     * team's flag, staked coins and the result amount.
     */
    private void setMcoinBetGroup(RViewHolder rViewHolder, int groupPosition) {
        TextView tv_state = ((TextView) rViewHolder.getView(R.id.tv_state));//状态
        TextView tv_time = ((TextView) rViewHolder.getView(R.id.tv_time));//时间
        TextView tv_money_intput = ((TextView) rViewHolder.getView(R.id.tv_money_intput));//投入amount
        TextView tv_reward_money = ((TextView) rViewHolder.getView(R.id.tv_reward_money));//收益
        ImageView iv_teamFlag_left = ((ImageView) rViewHolder.getView(R.id.iv_teamFlag_left));//team1旗子
        ImageView iv_teamFlag_right = ((ImageView) rViewHolder.getView(R.id.iv_teamFlag_right));//team2旗子
        ImageView iv_teamFlag_selected = ((ImageView) rViewHolder.getView(R.id.iv_teamFlag_selected));//选择team旗子
        TextView tv_category = ((TextView) rViewHolder.getView(R.id.tv_category));//比赛类别标题
        rViewHolder.getView(R.id.view_lastSpace).setVisibility(View.VISIBLE);
        McoinHistoryMatchEntity mcoinHistoryMatchEntity = getMcoinEntity(groupPosition);
        McoinBidEntity myBidEntity = mcoinHistoryMatchEntity.getMyBidEntity();
        //state，文字颜色由服务端返回的 progress_color 决定
        String progress_desc = mcoinHistoryMatchEntity.getProgress_desc();
        tv_state.setText(progress_desc);
        // The server colour arrives without a leading '#', so "ff0000" becomes "#ff0000";
        // Color.parseColor throws IllegalArgumentException for a value it cannot parse.
        String borderColor = "#" + mcoinHistoryMatchEntity.getProgress_color();
        tv_state.setTextColor(Color.parseColor(borderColor));
        tv_time.setText(mcoinHistoryMatchEntity.getCreate_time());
        tv_category.setText(mcoinHistoryMatchEntity.getTitle());
        //旗子设置队色
        BetUtils.setFlagBackground(iv_teamFlag_left, mcoinHistoryMatchEntity.getTeam_1_url_bg_color_type());
        BetUtils.setFlagBackground(iv_teamFlag_right, mcoinHistoryMatchEntity.getTeam_2_url_bg_color_type());
        // The selected flag's background and image both come from the user's own bid, not from a
        // team lookup.
        BetUtils.setFlagBackground(iv_teamFlag_selected, mcoinHistoryMatchEntity.getMyBidEntity().getBg_color_type());
        //旗子设置队图片
        ImageUtils.displayImageDefault(mContext, mcoinHistoryMatchEntity.getTeam_1_url(), iv_teamFlag_left);
        ImageUtils.displayImageDefault(mContext, mcoinHistoryMatchEntity.getTeam_2_url(), iv_teamFlag_right);
        //设置自己选中team图片
        ImageUtils.displayImageDefault(mContext, myBidEntity.getUrl(), iv_teamFlag_selected);
        //设置投入金额
        tv_money_intput.setText(myBidEntity.getCoin());
        String moneyStr = "";
        int color_res = R.color.black_alpha50;
        // "wait" shows gain_coin unsigned in grey, "win" shows +gain_coin in radiantColor, and
        // "lose" shows the staked coin negated in direColor. Any other state leaves the text empty
        // in grey.
        switch (myBidEntity.getState()) {
            case "wait"://待定
                moneyStr = myBidEntity.getGain_coin();
                break;
            case "win"://赢
                moneyStr = "+" + myBidEntity.getGain_coin();
                color_res = R.color.radiantColor;
                break;
            case "lose"://输
                moneyStr = "-" + myBidEntity.getCoin();
                color_res = R.color.direColor;
                break;
        }
        tv_reward_money.setText(moneyStr);
        // getColor resolves the colour resource id chosen above into an ARGB value.
        int color = mContext.getResources().getColor(color_res);
        tv_reward_money.setTextColor(color);
    }

    /**
     * True only when the match progress string is exactly "bidding"; the result drives both the
     * state colour and whether the child grid offers an add button.
     */
    private boolean checkIsBidding(int groupPosition) {
        return getItemEntity(groupPosition).getMatch_infoEntity().getProgress().equals("bidding");
    }

    /**
     * Fills an item-bet group row from the HistoryEntity and its match and quiz info. A
     * user-cancelled bet shows call_off instead of the server's progress description, and only a
     * bidding, uncancelled bet gets the radiantColor state text.
     */
    private void setItemBetGroup(RViewHolder rViewHolder, int groupPosition) {
        TextView tv_state = ((TextView) rViewHolder.getView(R.id.tv_state));//状态
        TextView tv_time = ((TextView) rViewHolder.getView(R.id.tv_time));//时间
        TextView tv_money_intput = ((TextView) rViewHolder.getView(R.id.tv_money_intput));//投入dollar
        TextView tv_reward_money = ((TextView) rViewHolder.getView(R.id.tv_reward_money));//收益dollar
        ImageView iv_check_box = ((ImageView) rViewHolder.getView(R.id.iv_indictor));
        ImageView iv_teamFlag_left = ((ImageView) rViewHolder.getView(R.id.iv_teamFlag_left));//team1旗子
        ImageView iv_teamFlag_right = ((ImageView) rViewHolder.getView(R.id.iv_teamFlag_right));//team2旗子
        ImageView iv_teamFlag_selected = ((ImageView) rViewHolder.getView(R.id.iv_teamFlag_selected));//选择team旗子
        TextView tv_category = ((TextView) rViewHolder.getView(R.id.tv_category));//比赛描述
        View view_lastSpace = rViewHolder.getView(R.id.view_lastSpace);//灰色分割区
        HistoryEntity itemEntity = getItemEntity(groupPosition);
        Match_infoEntity matchInfoEntity = itemEntity.getMatch_infoEntity();
        Team_infoEntity team1InfoEntity = matchInfoEntity.getQuiz_infoEntity().getTeam1_infoEntity();
        Team_infoEntity team2InfoEntity = matchInfoEntity.getQuiz_infoEntity().getTeam2_infoEntity();
        view_lastSpace.setVisibility(View.VISIBLE);
        tv_category.setText(matchInfoEntity.getDesc());
        tv_time.setText(AppUtils.formatTime(itemEntity.getCreate_time()));
        // The cancel flag is a string, so only the exact value "true" counts as cancelled.
        if ("true".equals(itemEntity.getCanceled_by_user())) {
            tv_state.setText(R.string.call_off);
        } else {
            tv_state.setText(matchInfoEntity.getProgress_desc());
        }
        //state，投注中且未被用户取消时用 radiantColor，其它统一为 black_alpha50
        if (checkIsBidding(groupPosition) && !"true".equals(itemEntity.getCanceled_by_user())) {
            tv_state.setTextColor(mContext.getResources().getColor(R.color.radiantColor));
        } else {
            tv_state.setTextColor(mContext.getResources().getColor(R.color.black_alpha50));
        }
        BetUtils.setFlagBackground(iv_teamFlag_left, team1InfoEntity);
        BetUtils.setFlagBackground(iv_teamFlag_right, team2InfoEntity);
        //旗子设置队图片
        if (team1InfoEntity.getLogoEntity() != null) {
            ImageUtils.displayImageDefault(mContext, team1InfoEntity.getLogoEntity().getUrl(), iv_teamFlag_left);
        } else {
            iv_teamFlag_left.setImageResource(R.drawable.team_default);
        }
        if (team2InfoEntity.getLogoEntity() != null) {
            ImageUtils.displayImageDefault(mContext, team2InfoEntity.getLogoEntity().getUrl(), iv_teamFlag_right);
        } else {
            iv_teamFlag_right.setImageResource(R.drawable.team_default);
        }
        //选择的team
        Team_infoEntity mySelectionTeam = getMySelectionTeam(itemEntity.getSelection(), groupPosition);
        // Runs the same tag match as the line above; it is null when no team matches or the
        // matched team has no logo.
        Team_logoEntity mySelectionLogo = getMySelectionLogo(itemEntity.getSelection(), groupPosition);
        //设置选择的队伍
        if (mySelectionLogo != null) {
            // Background and image of the selected flag are set only when a logo was found;
            // otherwise this row does not touch that view.
            BetUtils.setFlagBackground(iv_teamFlag_selected, mySelectionTeam);
        }
        if (mySelectionLogo != null) {
            ImageUtils.displayImageDefault(mContext, mySelectionLogo.getUrl(), iv_teamFlag_selected);
        }
        //设置投入金额
        tv_money_intput.setText(AppUtils.formatPrice(itemEntity.getPrice_dollar()));
        //设置收益
        String estimateIncome = estimateIncome(itemEntity.getPrice_dollar(), mySelectionTeam == null ? null : mySelectionTeam.getBets_eitem_gain_percent());
        // The estimate is computed before the outcome is known and is only displayed when the
        // result code is "0".
        setMoneyResult(tv_reward_money, itemEntity.getResult(), itemEntity.getIncome_dollar(), estimateIncome);

    }

    /**
     * 用户自己选择的team 的 Team_infoEntity
     *
     * @param mySelection   用户选择的队伍标签
     * @param groupPosition 分组位置
     * @return 匹配的队伍，没有匹配时为 null
     */
    private Team_infoEntity getMySelectionTeam(String mySelection, int groupPosition) {
        // Compares the selection against team1's tag first, so if both tags equal it, team1 is
        // returned.
        Match_infoEntity matchInfoEntity = getItemEntity(groupPosition).getMatch_infoEntity();
        Quiz_InfoEntity quiz_infoEntity = matchInfoEntity.getQuiz_infoEntity();
        if (quiz_infoEntity.getTeam1_infoEntity().getTag().equals(mySelection)) {
            return quiz_infoEntity.getTeam1_infoEntity();
        } else if (quiz_infoEntity.getTeam2_infoEntity().getTag().equals(mySelection)) {
            return quiz_infoEntity.getTeam2_infoEntity();
        }
        return null;
    }

    /**
     * 用户自己选择的team 的 logo
     *
     * @param mySelection   用户选择的队伍标签
     * @param groupPosition 分组位置
     * @return 选择队伍的 logo，没有选择时为 null
     */
    private Team_logoEntity getMySelectionLogo(String mySelection, int groupPosition) {
        // Delegates the team lookup, then takes that team's logo, which may itself be null.
        Team_infoEntity mySelectionTeam = getMySelectionTeam(mySelection, groupPosition);
        if (mySelectionTeam != null) {
            return mySelectionTeam.getLogoEntity();
        } else {
            return null;
        }
    }

    /**
     * 估算team收益
     *
     * @param percent
     */
    private String estimateIncome(String price_dollar, String percent) {
        // Returns "0.00" when either input is null; otherwise multiplies the stake by the gain
        // percent, e.g. "10" and "1.5" give 15.0, formatted through AppUtils.formatPrice("15.0").
        // Non-numeric strings throw NumberFormatException.
        String format = "0.00";
        if (price_dollar != null && percent != null) {
            Double price = Double.parseDouble(price_dollar);
            Double per = Double.parseDouble(percent);
            format = AppUtils.formatPrice(price * per + "");
        }
        return format;
    }

    /**
     * Maps the result code to text and colour: "0" shows the estimate in grey, "1" shows +income
     * in radiantColor, "2" shows -income in direColor, and "3" shows "0.00" in grey. Any other
     * code leaves the text empty in grey.
     */
    private void setMoneyResult(TextView view, String result, String income, String currentIncome) {
        String income_money = "";
        int color = R.color.black_alpha50;
        switch (result) {
            case "0": {
                income_money = currentIncome;
                color = R.color.black_alpha50;
                break;
            }
            case "1": {
                income_money = "+" + AppUtils.formatAmount(income);
                color = R.color.radiantColor;
                break;
            }
            case "2": {
                income_money = "-" + AppUtils.formatAmount(income);
                color = R.color.direColor;
                break;
            }
            case "3": {
                income_money = "0.00";
                color = R.color.black_alpha50;
                break;
            }
        }
        view.setText(income_money);
        view.setTextColor(mContext.getResources().getColor(color));
    }
}
