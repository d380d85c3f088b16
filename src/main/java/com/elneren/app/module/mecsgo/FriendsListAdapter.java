/*
 * Binds friend entries to rows. Each row shows the name, the avatar, the badge handled by
 * AppUtils.setVipIcon and, when stats are present, the favourite-weapon image, accuracy, headshot
 * rate and kd. refreshList stores a clone of the caller's list and redraws. getView reads that
 * copy by position and reuses row views through a ViewHolder kept in the tag.
 */
package com.elneren.app.module.mecsgo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.mecsgo.Objs.PlayerInfoObjCsgo;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class FriendsListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<PlayerInfoObjCsgo> mPlayeFriendsInfoList;


    public FriendsListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void refreshList(ArrayList<PlayerInfoObjCsgo> data) {
        if (data != null) {
            // The clone keeps rows stable when the activity swaps in a new list. A null list keeps
            // the current rows.
            mPlayeFriendsInfoList = (ArrayList<PlayerInfoObjCsgo>) data.clone();
            this.notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return mPlayeFriendsInfoList == null ? 0 : mPlayeFriendsInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlayeFriendsInfoList == null ? 0 : mPlayeFriendsInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder=new ViewHolder();
        // Child views are found only when a row is first inflated, then stored in the tag for
        // recycled rows.
        if(view==null){
            view= mInflater.inflate(R.layout.table_row_friends_csgo, parent, false);
            holder.iv_fav_weapon=(ImageView)view.findViewById(R.id.iv_fav_weapon);
            holder.id_player_img = (ImageView)view.findViewById(R.id.iv_player_img);
            holder.iv_is_vip=(ImageView)view.findViewById(R.id.iv_is_vip);
            holder.id_player_name =(TextView) view.findViewById(R.id.id_player_name);
            holder.tv_accuracy =(TextView) view.findViewById(R.id.tv_accuracy);
            holder.tv_headshot=(TextView)view.findViewById(R.id.tv_headshot);
            holder.tv_kd=(TextView)view.findViewById(R.id.tv_kd);
            view.setTag(holder);
        }else{
            holder=(ViewHolder) view.getTag();
        }
        holder.id_player_name.setText(mPlayeFriendsInfoList.get(position).getName());
        // Accuracy and headshot rate are passed through AppUtils.formatPercent with "%" appended,
        // and kd through AppUtils.formatDecimal. Without stats, every stat view is blanked, so a
        // recycled row never keeps another player's figures.
        if(mPlayeFriendsInfoList.get(position).getStats()!=null){
            ImageUtils.displayImageDefault(mContext,mPlayeFriendsInfoList.get(position).getStats().getFav_weapon_img_url(),holder.iv_fav_weapon);
            holder.tv_accuracy.setText(AppUtils.formatPercent(mPlayeFriendsInfoList.get(position).getStats().getShots_accuracy())+"%");
            holder.tv_headshot.setText(AppUtils.formatPercent(mPlayeFriendsInfoList.get(position).getStats().getHeadshot_rate())+"%");
            holder.tv_kd.setText(AppUtils.formatDecimal((mPlayeFriendsInfoList.get(position).getStats().getKd())));
        }else{
            holder.iv_fav_weapon.setImageDrawable(null);
            holder.tv_accuracy.setText("");
            holder.tv_headshot.setText("");
            holder.tv_kd.setText("");
        }
        // The badge is hidden first so a recycled row loses an earlier badge. setVipIcon may then
        // show it for this player.
        holder.iv_is_vip.setVisibility(View.GONE);
        AppUtils.setVipIcon(holder.iv_is_vip,mPlayeFriendsInfoList.get(position), 0);
        setHeadIcon(mPlayeFriendsInfoList.get(position).getAvatar(), holder.id_player_img);
        return view;
    }

    /**
     * Every avatar in this adapter is loaded through this one method.
     */
    public void setHeadIcon(String imgurl,ImageView imageView) {
        //显示网络图片
        ImageUtils.displayImage(mContext,imgurl,imageView);
    }

    private class ViewHolder {
        public ImageView iv_fav_weapon;//该玩家最喜爱的武器图标
        public ImageView id_player_img;
        public ImageView iv_is_vip;
        public TextView id_player_name;// 玩家名
        public TextView tv_accuracy;//准确率
        public TextView tv_headshot;//爆头率
        public TextView tv_kd;

    }
}
