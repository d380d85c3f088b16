/*
 * Lays out a head-to-head page as one flat list: a title band, a side-by-side comparison of two
 * teams, a second title band, and then one row per past match. The row position decides the
 * layout. getListPosition turns a row into a match index, and setView sends each row to its
 * binder. refreshAdapter loads quiz info and a copy of the match list. setNoCompareView drops the
 * first band and the comparison, so the list starts at the history band.
 */
package com.elneren.app.module.bet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.bet.base.BaseAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.bet.bean.BetDetail.TeamVsEntity;
import com.elneren.app.module.bet.bean.HistoryMatchEntity;
import com.elneren.app.module.bet.bean.Quiz_InfoEntity;
import com.elneren.app.module.bet.bean.Team_infoEntity;
import com.elneren.app.module.bet.bean.Team_logoEntity;
import com.elneren.app.module.bet.utils.BetUtils;
import com.elneren.app.module.match.match.MatchActivity;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器-交锋历史界面
 */
public class TeamVsAdapter extends BaseAdapter<TeamVsEntity> {
    /**
     * Layout ids also serve as row types: setView switches on getItemLayoutId, so these three
     * values must be different.
     */
    private static final int BAND = R.layout.band;
    private static final int TEAMCOMPARE = R.layout.chooseteam_list_teamcompare;
    private static final int HISTORY = R.layout.chooseteam_list_history;

    private Quiz_InfoEntity mQuiz_infoEntity;
    private ArrayList<HistoryMatchEntity> mMatchList;
    /**
     * Fixed at construction: true shows item-bet percentages in the comparison, false shows quiz
     * percentages.
     */
    private final boolean isItemBet;
    /**
     * When false, rows 0 to 2 are band, comparison, band; when true, a single band comes before
     * the matches.
     */
    private boolean noCompareView = false;

    public TeamVsAdapter(Context context, boolean isItemBet) {
        super(context);
        this.isItemBet = isItemBet;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so nothing shows until refreshAdapter supplies a list. A
        // non-empty list adds the header rows plus the history band; an empty list adds only the
        // header rows. For example, 3 matches with the comparison give 2 + 3 + 1 = 6 rows. No
        // matches give 2 rows (band and comparison), or 0 rows without the comparison.
        return mMatchList == null ? 0 : (mMatchList.size() > 0 ? getExtra() + mMatchList.size() + 1 : getExtra() + mMatchList.size());
    }

    /**
     * The number of rows before the history band: the first band and the comparison, or none.
     */
    private int getExtra() {
        return noCompareView ? 0 : 2;
    }

    @Override
    protected int getItemLayoutId(int i) {
        // With the comparison: row 0 and row 2 are bands, row 1 is the comparison, and rows from 3
        // on are matches. Without it: row 0 is the band and rows from 1 on are matches.
        return (i == 0 || (!noCompareView && i == 2)) ? BAND : ((i == 1 && !noCompareView) ? TEAMCOMPARE : HISTORY);
    }

    @Override
    protected void setView(ViewHolder holder, int i) {
        switch (getItemLayoutId(i)) {
            case BAND:
                setBand(holder, i);
                break;
            case TEAMCOMPARE:
                setCompare(holder, i);
                break;
            case HISTORY:
                setHistory(holder, i);
                break;
        }

    }

    @Override
    protected int getListPosition(int i) {
        // Skips the header rows and the history band. With the comparison, row 3 maps to match 0
        // (3 - 2 - 1); without it, row 1 maps to match 0.
        return i - getExtra() - 1;
    }

    private void setBand(ViewHolder holder, int i) {
        // Row 0 gets the team detail title only when the comparison follows. The history band, at
        // row 2 or at row 0 without the comparison, gets the versus title.
        if (i == 0 && !noCompareView) {
            holder.setText(R.id.tv_band_title, mContext.getString(R.string.team_detail));
        } else {
            holder.setText(R.id.tv_band_title, mContext.getString(R.string.history_versus));
        }
    }

    private void setCompare(ViewHolder holder, int i) {
        // With no quiz info, the row's views are left untouched apart from a debug log.
        if (mQuiz_infoEntity == null) {
            Logger.debug("null", "mQuzi=null");
            return;
        }
        Team_infoEntity team1 = mQuiz_infoEntity.getTeam1_infoEntity();
        Team_infoEntity team2 = mQuiz_infoEntity.getTeam2_infoEntity();

        TextView tv_suportLine_left = holder.tv(R.id.tv_suportLine_left);
        TextView tv_suportLine_right = holder.tv(R.id.tv_suportLine_right);
        TextView tv_teamName_left = holder.tv(R.id.tv_teamName_left);
        TextView tv_teamName_right = holder.tv(R.id.tv_teamName_right);
        TextView tv_suportFigure_left = holder.tv(R.id.tv_suportFigure_left);
        TextView tv_suportFigure_right = holder.tv(R.id.tv_suportFigure_right);
        TextView tv_mmr_left = holder.tv(R.id.tv_mmr_left);
        TextView tv_mmr_right = holder.tv(R.id.tv_mmr_right);
        TextView tv_winRate_left = holder.tv(R.id.tv_winRate_left);
        TextView tv_winRate_right = holder.tv(R.id.tv_winRate_right);
        holder.setGone(holder.getView(R.id.view_more));

        String left_rate;
        String right_rate;
        // Percentages are strings, passed unchanged to the weight and formatting helpers.
        if (isItemBet) {
            left_rate = team1.getBets_eitem_percent();
            right_rate = team2.getBets_eitem_percent();
        } else {
            left_rate = team1.getQuiz_percent();
            right_rate = team2.getQuiz_percent();
        }
        //左上角team1
        tv_teamName_left.setText(team1.getTag());
        BetUtils.setSuportWeight(tv_suportLine_left, left_rate);
        tv_suportFigure_left.setText(AppUtils.formatPercent(left_rate) + "%");
        BetUtils.setMmr(team1, tv_mmr_left);
        BetUtils.setWinrate(team1, tv_winRate_left);
        //右上角team2
        tv_teamName_right.setText(team2.getTag());
        BetUtils.setSuportWeight(tv_suportLine_right, right_rate);
        tv_suportFigure_right.setText(AppUtils.formatPercent(right_rate) + "%");
        BetUtils.setMmr(team2, tv_mmr_right);
        BetUtils.setWinrate(team2, tv_winRate_right);

        // Runs after both sides are filled and takes both lines, both figures and both teams in
        // one call.
        BetUtils.setSuportColorAndLine(tv_suportLine_left, tv_suportFigure_left, tv_suportLine_right, tv_suportFigure_right,
                team1, team2);
    }

    private void setHistory(ViewHolder holder, int i) {
        final int postion = getListPosition(i);
        TextView tv_date = holder.tv(R.id.tv_date);
        ImageView iv_result_right = holder.iv(R.id.iv_result_right);
        ImageView iv_result_lift = holder.iv(R.id.iv_result_left);

        // Without quiz info the team logos are left as they are; the match row still shows.
        if (mQuiz_infoEntity != null) {
            Team_infoEntity team1 = mQuiz_infoEntity.getTeam1_infoEntity();
            Team_infoEntity team2 = mQuiz_infoEntity.getTeam2_infoEntity();

            Team_logoEntity logo1 = team1.getLogoEntity();
            Team_logoEntity logo2 = team2.getLogoEntity();

            // equals is called on the value itself, so bg_color_type must not be null. "black"
            // shows the background view behind the logo; anything else hides it.
            if (team1.getBg_color_type().equals("black")) {
                holder.getView(R.id.view_team_background_left).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.view_team_background_left).setVisibility(View.GONE);
            }
            if (team2.getBg_color_type().equals("black")) {
                holder.getView(R.id.view_team_background_right).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.view_team_background_right).setVisibility(View.GONE);
            }
            ImageUtils.displayImageDefault(mContext, logo1.getUrl(), holder.iv(R.id.iv_flag_left));
            ImageUtils.displayImageDefault(mContext, logo2.getUrl(), holder.iv(R.id.iv_flag_right));
        }

        // The index comes from getListPosition; getCount only counts a match row for each entry of
        // mMatchList, so it stays in range.
        final HistoryMatchEntity match = mMatchList.get(postion);

        // Both result icons are hidden first, so a recycled row never keeps an old win mark.
        iv_result_right.setVisibility(View.GONE);
        iv_result_lift.setVisibility(View.GONE);
        // "true" marks the left side as winner and "false" the right side; any other text leaves
        // both icons hidden. The value must not be null.
        if (match.getTeam1_win().equals("true")) {
            iv_result_lift.setVisibility(View.VISIBLE);
            iv_result_lift.setImageResource(R.drawable.match_win);
        } else if (match.getTeam1_win().equals("false")) {
            iv_result_right.setVisibility(View.VISIBLE);
            iv_result_right.setImageResource(R.drawable.match_win);
        } else {
            iv_result_lift.setVisibility(View.GONE);
            iv_result_lift.setVisibility(View.GONE);
        }

        tv_date.setText(AppUtils.formatTime(match.getStart_time()));
        // The click opens MatchActivity with this row's match id under the "matchid" extra. The
        // listener captures this row's match.
        holder.setItemClickListenr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MatchActivity.class);
                intent.putExtra("matchid", match.getMatch_id());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * A null entity or a null match list clears the matches, which makes getCount 0; a null entity
     * also leaves the old quiz info in place. The list is cast to ArrayList before cloning, so any
     * other List type throws ClassCastException. This method doesn't call notifyDataSetChanged
     * itself.
     */
    public void refreshAdapter(TeamVsEntity entity) {
        if (entity != null) {
            mQuiz_infoEntity = entity.getQuiz_infoEntity();
            List<HistoryMatchEntity> list = entity.getMatch_listEntity();
            if (list != null) {
                mMatchList = (ArrayList<HistoryMatchEntity>) ((ArrayList<HistoryMatchEntity>) list).clone();
            } else {
                mMatchList = null;
            }
        } else {
            mMatchList = null;
        }
    }

    /**
     * Changes the row count and the layout of every row, so set it before data is shown or redraw
     * afterward.
     */
    public void setNoCompareView(boolean noCompareView) {
        this.noCompareView = noCompareView;
    }
}
