/*
 * Adapts a list of famous players to list rows, with one header row at position 0 followed by one
 * row per player. Each player row shows the name and avatar. It also shows the leaderboard rank
 * and rank image when MMR data is present, and a "playing" label when the player is in a game.
 * Rows reuse their views through tag holders.
 */
package com.elneren.app.module.famousplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.bean.famousplayer.FamousPlayerObj;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class FamousPlayerListAdaper extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The adapter's own snapshot of the players. It stays null until refreshList first gets a
	 * non-null list.
	 */
	private ArrayList<FamousPlayerObj> playerList;
	
	private class ViewHolder{		
		public ImageView id_famous_image;
		public ImageView iv_rank;
		public TextView id_famous_name;
		public TextView id_famous_steamid;
		public TextView id_online_status;
	}
	private class ViewHolderHeader{
		TextView tv_title;
	}
	public FamousPlayerListAdaper(Context context){
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
	}
	
	public void refreshList(ArrayList<FamousPlayerObj> result){
		if(result != null){
			// A shallow copy keeps the adapter's list separate from the caller's list, which the
			// fragment keeps clearing and filling. A null argument leaves the current rows
			// unchanged.
			playerList = (ArrayList<FamousPlayerObj>) result.clone();
			notifyDataSetChanged();
		}
	}
	// One extra row for the header
	@Override
	public int getCount() {
		// With no list yet, the count is 1 and only the header is drawn. With 5 players the count
		// is 6.
		return playerList ==null? 1 :playerList.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// Adapter positions are shifted by one for the header, so position 1 maps to player index
		// 0.
		return playerList==null||position==0?0:playerList.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder = null;
		 ViewHolderHeader holderheader = null;
		 if(position==0){
			 // Header and player rows can be recycled into each other, so the tag type is checked
			 // before a convertView is reused. A view of the wrong kind is inflated again.
			 if (convertView == null || !(convertView.getTag() instanceof ViewHolderHeader)){
				 holderheader = new ViewHolderHeader();
				 convertView = mInflater.inflate(R.layout.table_row_famousplayer_header, parent,false);
				 holderheader.tv_title = (TextView)convertView.findViewById(R.id.tv_header_title);
				 convertView.setTag(holderheader);
				}
			 	else {
					holderheader = (ViewHolderHeader) convertView.getTag();
				}
			 holderheader.tv_title.setText(mContext.getString(R.string.list));
		 }else{
			 if (convertView == null || !(convertView.getTag() instanceof ViewHolder)){
				 holder = new ViewHolder();
				 convertView = mInflater.inflate(R.layout.table_row_famousplayer, null);
				 holder.id_famous_image = (ImageView) convertView.findViewById(R.id.id_famous_image);
				 holder.iv_rank = (ImageView) convertView.findViewById(R.id.iv_rank);
				 holder.id_famous_name = (TextView) convertView.findViewById(R.id.id_famous_name);
				 holder.id_famous_steamid = (TextView) convertView.findViewById(R.id.id_famous_steamid);
				 holder.id_online_status = (TextView) convertView.findViewById(R.id.id_online_status);
				 convertView.setTag(holder);
			 }else{
				 holder = (ViewHolder) convertView.getTag();
			 }
			 if(playerList != null && playerList.size()> 0){
				 holder.id_famous_name.setText(playerList.get(position-1).getName());
				 if(playerList.get(position-1).getPlayer_mmr_v2()!= null){
					 holder.iv_rank.setVisibility(View.VISIBLE);
					 holder.id_famous_steamid.setVisibility(View.VISIBLE);
					 
					 // A missing rank, or a rank of "-1", is shown as "--". Any other value is
					 // shown as it is.
					 if(ValidationUtil.isEmpty(playerList.get(position-1).getPlayer_mmr_v2().getLeaderboard_rank()) || "-1".equals(playerList.get(position-1).getPlayer_mmr_v2().getLeaderboard_rank())){
						 holder.id_famous_steamid.setText("--");
					 } else {
						 holder.id_famous_steamid.setText(playerList.get(position-1).getPlayer_mmr_v2().getLeaderboard_rank());
					 }
					 
					 // Without a rank image URL, the image is cleared so a recycled row does not
					 // keep another player's badge.
					 if(!ValidationUtil.isEmpty(playerList.get(position-1).getPlayer_mmr_v2().getRank_img_url())){
						 ImageUtils.displayImageDefault(mContext, playerList.get(position-1).getPlayer_mmr_v2().getRank_img_url(), holder.iv_rank);
					 } else {
						 holder.iv_rank.setImageDrawable(null);
					 }
				 }else{
					 holder.iv_rank.setVisibility(View.GONE);
					 holder.id_famous_steamid.setVisibility(View.GONE);
				 }
				 ImageUtils.displayImage(mContext, playerList.get(position-1).getAvatar_url(), holder.id_famous_image);
				 // The playing flag is a string, matched to "True" without regard to case. Any
				 // other value, including null, hides the label.
				 if("True".equalsIgnoreCase(playerList.get(position-1).getIs_playing())){
					 holder.id_online_status.setText(mContext.getString(R.string.playing));
					 holder.id_online_status.setVisibility(View.VISIBLE);
				 }else{
					 holder.id_online_status.setVisibility(View.GONE);
				 }
				 
				 
			 }
		 }
		return convertView;
	}
}
