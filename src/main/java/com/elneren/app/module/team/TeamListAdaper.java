/*
 * Adapts a ranked list of teams into rows showing rank, team tag, logo and an MMR progress bar.
 * The caller pushes data in through refreshList. getView reuses recycled rows through a ViewHolder
 * stored in the view tag and fills them from the team at each position.
 */
package com.elneren.app.module.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.bean.team.TeamObj;
import com.elneren.app.module.view.NumberProgressBar;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class TeamListAdaper extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<TeamObj> teamList;

    public TeamListAdaper(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise a shallow copy is kept, so later
     * adds or removes on the caller's list do not reach the adapter until the next refresh.
     */
    public void refreshList(ArrayList<TeamObj> list){
        if(list != null){
            teamList = (ArrayList<TeamObj>)list.clone();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return teamList==null?0:teamList.size();
    }

    @Override
    public Object getItem(int position) {
        return teamList==null?0:teamList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The fresh holder is only used when a row must be inflated; a recycled row with a
        // ViewHolder tag supplies its own.
        ViewHolder holder= new ViewHolder();
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder)convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.table_row_team, null);
            holder.id_rank = (TextView)convertView.findViewById(R.id.id_rank);
            holder.id_team_name = (TextView)convertView.findViewById(R.id.id_team_name);
            holder.id_mmr_numberbar = (NumberProgressBar)convertView.findViewById(R.id.id_mmr_numberbar);
            holder.id_more = (ImageView) convertView.findViewById(R.id.id_more);
            holder.id_team_img = (ImageView) convertView.findViewById(R.id.id_team_img);
            convertView.setTag(holder);
        }
        if(teamList!=null && teamList.size()>0){
            // The rank is the 1-based position, so the first row shows 1. mmr_percent is parsed as
            // a float for the bar, so it must hold a numeric string.
            holder.id_rank.setText(String.valueOf(position+1));
            holder.id_mmr_numberbar.setProgessText(teamList.get(position).getMmr());
            holder.id_mmr_numberbar.setProgress(Float.parseFloat(teamList.get(position).getMmr_percent()));
            holder.id_more.setVisibility(View.VISIBLE);

            ImageUtils.displayImageDefault(mContext, teamList.get(position).getTeam_info().getLogo(), holder.id_team_img);
            holder.id_team_name.setText(teamList.get(position).getTeam_info().getTag());

            // A background value of exactly 000000 gives the logo a black backdrop, and any other
            // non-empty value gives white. An empty value leaves the background as it was.
            if(!ValidationUtil.isEmpty(teamList.get(position).getTeam_info().getBg())){
                if(teamList.get(position).getTeam_info().getBg().equals("000000")){
                    holder.id_team_img.setBackgroundColor(mContext.getResources().getColor(R.color.black));
                }else{
                    holder.id_team_img.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
            }
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView id_rank;
        public TextView id_team_name;
        public NumberProgressBar id_mmr_numberbar;
        public ImageView id_more;
        public ImageView id_team_img;
    }
}
