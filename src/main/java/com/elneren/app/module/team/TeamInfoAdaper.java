/*
 * List adapter for a team page: position 0 is a header holding a member grid and each later
 * position is one match row. Callers supply data through refreshMemberList and refreshMatchList,
 * each storing a shallow copy and notifying. getCount is the match count plus one, so the header
 * shows even before any data arrives. getView picks the layout by position and inflates a new view
 * when a reused view carries the other holder type. Match rows label the result against the team
 * id given at construction.
 */
package com.elneren.app.module.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.bean.PlayerInfoObj;
import com.elneren.app.bean.team.TeamMatchObj;
import com.elneren.app.module.view.ExpandableHeightGridView;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class TeamInfoAdaper extends BaseAdapter {
    private String team_id = "";
    private ArrayList<PlayerInfoObj> teamMemberList;
    private ArrayList<TeamMatchObj> teamMatchList;//比赛详情列表
    private Context mContext;
    private LayoutInflater mInflater;
    GridViewMemberAdapter mGridViewAdapter;//gridview适配器

    /**
     * team_id is used only to decide which side of a match counts as this team.
     */
    public TeamInfoAdaper(Context context, String teamId) {
        mContext = context;
        team_id = teamId;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list is ignored and the previous data kept; the cloned list means later changes to
     * the caller's list are not seen until the next refresh.
     */
    public void refreshMemberList(ArrayList<PlayerInfoObj> playerList) {
        if (playerList != null) {
            teamMemberList = (ArrayList<PlayerInfoObj>) playerList.clone();
            notifyDataSetChanged();
        }
    }

    public void refreshMatchList(ArrayList<TeamMatchObj> matchList) {
        if (matchList != null) {
            teamMatchList = (ArrayList<TeamMatchObj>) matchList.clone();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Example: 5 matches give 6 rows; with no match list only the header row exists.
        return teamMatchList == null ? 1 : teamMatchList.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Returns the integer 1 for the header or when no match list is set; otherwise the match
        // at i - 1.
        return teamMatchList == null || i == 0 ? 1 : teamMatchList.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (position == 0) {
            ViewHolderHeader holder;
            // Both row kinds share a single view type, so a reused view is checked by its tag and
            // inflated again when it belongs to the other kind.
            if (view == null || !(view.getTag() instanceof ViewHolderHeader)) {
                holder = new ViewHolderHeader();
                view = mInflater.inflate(R.layout.fragment_team_info_header, viewGroup, false);
                holder.gridView = (ExpandableHeightGridView) view.findViewById(R.id.gv_team_member);
                view.setTag(holder);
            } else {
                holder = (ViewHolderHeader) view.getTag();
            }
            // Each header bind installs a new GridViewMemberAdapter filled with the members; with
            // no members the grid keeps whatever adapter it had.
            if (teamMemberList != null && teamMemberList.size() > 0) {
                mGridViewAdapter = new GridViewMemberAdapter(mContext);//gridview适配器
                holder.gridView.setAdapter(mGridViewAdapter);
                holder.gridView.setExpanded(true);
                mGridViewAdapter.refreshList(teamMemberList);
            }
        } else {
            ViewHolder holder;
            if (view == null || !(view.getTag() instanceof ViewHolder)) {
                view = mInflater.inflate(R.layout.fragment_team_info_match, viewGroup, false);
                holder = new ViewHolder();
                holder.id_time = (TextView)view.findViewById(R.id.id_time);
                holder.id_win = (TextView)view.findViewById(R.id.id_win);
                holder.id_team_me_name = (TextView)view.findViewById(R.id.id_team_me_name);
                holder.id_team_enimy_name = (TextView)view.findViewById(R.id.id_team_enimy_name);
                holder.id_team_enimy_img = (ImageView)view.findViewById(R.id.id_team_enimy_img);
                holder.id_team_me_img = (ImageView)view.findViewById(R.id.id_team_me_img);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Match row at position p shows entry p - 1; when the list is empty the views keep
            // their old contents.
            if (teamMatchList != null && teamMatchList.size() > 0) {
                String strTime = AppUtils.formatDate(teamMatchList.get(position - 1).getFinish_time());
                holder.id_time.setText(strTime);
                // radiant_win is compared as the text "true". When radiant won, the label is
                // radiant tag plus win if radiant's id equals team_id, otherwise dire tag plus
                // lose; example: team_id "7", radiant "3" wins, so the dire tag with lose is
                // shown.
                if (teamMatchList.get(position - 1).getRadiant_win().equals("true")) {
                    if (teamMatchList.get(position - 1).getRadiant_team_info().getTeam_id().equals(team_id)) {
                        holder.id_win.setText(teamMatchList.get(position - 1).getRadiant_team_info().getTag() + mContext.getString(R.string.win));
                        holder.id_win.setTextColor(mContext.getResources().getColor(R.color.textwinColor));
                        holder.id_win.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rectangle_bg));
                    } else {
                        holder.id_win.setText(teamMatchList.get(position - 1).getDire_team_info().getTag() + mContext.getString(R.string.lose));
                        holder.id_win.setTextColor(mContext.getResources().getColor(R.color.textloseColor));
                        holder.id_win.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rectangle_red_bg));
                    }
                } else {
                    // Mirror case when dire won: dire tag plus win if dire is this team, otherwise
                    // radiant tag plus lose.
                    if (teamMatchList.get(position - 1).getDire_team_info().getTeam_id().equals(team_id)) {
                        holder.id_win.setText(teamMatchList.get(position - 1).getDire_team_info().getTag() + mContext.getString(R.string.win));
                        holder.id_win.setTextColor(mContext.getResources().getColor(R.color.textwinColor));
                        holder.id_win.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rectangle_bg));
                    } else {
                        holder.id_win.setText(teamMatchList.get(position - 1).getRadiant_team_info().getTag() + mContext.getString(R.string.lose));
                        holder.id_win.setTextColor(mContext.getResources().getColor(R.color.textloseColor));
                        holder.id_win.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rectangle_red_bg));
                    }
                }
                // The left slot always shows radiant and the right slot dire, whichever of them is
                // this team.
                ImageUtils.displayImageDefault(mContext, teamMatchList.get(position - 1).getRadiant_team_info().getLogo(),
                        holder.id_team_me_img);
                holder.id_team_me_name.setText(teamMatchList.get(position - 1).getRadiant_team_info().getTag());
                ImageUtils.displayImageDefault(mContext, teamMatchList.get(position - 1).getDire_team_info().getLogo(),
                        holder.id_team_enimy_img);
                holder.id_team_enimy_name.setText(teamMatchList.get(position - 1).getDire_team_info().getTag());
                // An empty bg leaves the image background as it was; "000000" selects black and
                // any other value white.
                if (!ValidationUtil.isEmpty(teamMatchList.get(position  - 1).getRadiant_team_info().getBg())) {
                    if (teamMatchList.get(position - 1).getRadiant_team_info().getBg().equals("000000")) {
                        holder.id_team_me_img.setBackgroundColor(mContext.getResources().getColor(R.color.black));
                    } else {
                        holder.id_team_me_img.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    }
                }
                if (!ValidationUtil.isEmpty(teamMatchList.get(position  - 1).getDire_team_info().getBg())) {
                    if (teamMatchList.get(position - 1).getDire_team_info().getBg().equals("000000")) {
                        holder.id_team_enimy_img.setBackgroundColor(mContext.getResources().getColor(R.color.black));
                    } else {
                        holder.id_team_enimy_img.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    }
                }
            }
        }
        return view;
    }

    /**
     * Holder for the header row, recognised in getView by its class.
     */
    private class ViewHolderHeader {
        ExpandableHeightGridView gridView;//固定高度的gridview
    }

    /**
     * Holder for a match row; the left views show radiant and the right views dire.
     */
    private class ViewHolder {
        public TextView id_time;//刷新比赛详情的时间
        public TextView id_win;//刷新比赛战队名与输赢状态
        public TextView id_team_me_name;//刷新比赛左边战队名
        public ImageView id_team_me_img;//刷新比赛左边战队图标
        public TextView id_team_enimy_name;//刷新比赛右边战队名
        public ImageView id_team_enimy_img;//刷新比赛右边战队图标
    }
}
