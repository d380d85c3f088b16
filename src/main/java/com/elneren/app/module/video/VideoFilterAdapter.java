/*
 * Supplies the rows of the player filter grid in the video list screen. The constructor builds a
 * private list. It starts with one synthetic entry whose username is the localized "all" string,
 * followed by the given players in their original order. getView, getItem and getCount all read
 * that same list by position, so index 0 is always the "all" entry and real players start at index
 * 1.
 */
package com.elneren.app.module.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elneren.app.bean.DotaPlayerObj;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class VideoFilterAdapter extends BaseAdapter {

    private ArrayList<DotaPlayerObj> mPlayers = new ArrayList<DotaPlayerObj>();
    private Context mContext;
    private LayoutInflater mInflater;

    public VideoFilterAdapter(ArrayList<DotaPlayerObj> players,Context context) {
        //默认加载所有player
        DotaPlayerObj dotaPlayerObjAll=new DotaPlayerObj();
        dotaPlayerObjAll.setUsername(context.getString(R.string.all));
        mPlayers.add(dotaPlayerObjAll);
        // A null players list is allowed and leaves the adapter with just the "all" row, so
        // getCount is then 1.
        if(players!=null){
            for(int i=0;i<players.size();i++){
                mPlayers.add(players.get(i));
            }
        }

        mContext=context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position,View convertView,ViewGroup parent){
        // A new row is inflated on every call, and the text shown is the player's username at this
        // position.
        convertView=mInflater.inflate(R.layout.video_filter_item,parent,false);
        TextView textV = (TextView) convertView.findViewById(R.id.tv_player_name);
        DotaPlayerObj player=mPlayers.get(position);
        textV.setText(player.getUsername());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mPlayers.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlayers.get(position);
    }

}
