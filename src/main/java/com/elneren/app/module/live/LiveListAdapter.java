/*
 * Lays out the live list in three row kinds. Row 0 is a header with a title and, for one game
 * type, a button that slides the FrameLayout given to the constructor in or out. Row 1 shows list
 * item 0 as a large card, and every later row shows two items side by side. getItemRealPosition
 * maps a row to the list index of its first item, and getCount is its inverse, so the two must
 * change together. A tap on a thumbnail opens WebViewActivity with that item's detail URL.
 */
package com.elneren.app.module.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class LiveListAdapter extends BaseAdapter {
    /**
     * Holder for row 0. It is stored in the row's tag, so a recycled view of another kind is
     * recognised by its tag type.
     */
    class ViewHolderHeader {
        public TextView tv_title;
        public TextView tv_arrow_down;
        public RelativeLayout rl_filter;
    }

    /**
     * Holder for the single large card in row 1.
     */
    class BigViewHolder{
        ImageView iv_live_img, iv_usr;
        TextView tv_live_usr_name, tv_live_title, tv_audience_num;
    }
    
    /**
     * Holder for a two-card row. rl_live_right wraps the right card so the card can be hidden when
     * no item is left for it.
     */
    class SmallViewHolder{
        ImageView iv_live_l,iv_user_avatar_l,iv_live_r,iv_user_avatar_r;
        TextView tv_live_title_l,tv_live_user_name_l,
            tv_live_audience_num_l, tv_live_title_r, 
                tv_live_user_name_r, tv_live_audience_num_r;
        View rl_live_right;
    }
    
    /**
     * Starts empty and is never null after construction, since refreshList only replaces it with a
     * non-null copy.
     */
    private ArrayList<LiveListObj> mLiveList = new ArrayList<LiveListObj>();

    private LayoutInflater mLayoutInflater;

    private Context mContext;

    private FrameLayout mFL;
    /**
     * Header title; when null the header falls back to the live_list string.
     */
    private String dName;

    /**
     * Tracks whether mFL is shown, so the header arrow glyph and the direction of the next tap
     * match the panel.
     */
    private boolean isFLSHown = false;

    public LiveListAdapter(Context context, FrameLayout fl) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFL = fl;
    }

    /**
     * The incoming list is shallow-cloned, so later changes by the caller do not reach the adapter
     * until refreshList runs again, and a null list keeps the current one. The title is stored
     * either way, but only a non-null list triggers notifyDataSetInvalidated.
     */
    public void refreshList(ArrayList<LiveListObj> nLiveList, String title) {
        if (nLiveList != null) {
            this.mLiveList = (ArrayList<LiveListObj>) nLiveList.clone();
            this.notifyDataSetInvalidated();
        }
        dName = title;

    }

    /**
     * Lets the owner sync the flag after changing mFL itself; the arrow follows on the next header
     * getView.
     */
    public void setisFLSHon(boolean shown) {
        isFLSHown = shown;
    }
    
    /**
     * Maps a row to the list index of its left or only item. Row 1 gives 0, row 2 gives (2 - 1) *
     * 2 - 1 = 1, row 3 gives 3 and row 4 gives 5, so a row r of 2 or more holds items 2r - 3 and
     * 2r - 2. Row 0, the header, stays 0.
     */
    public int getItemRealPosition(int position){
        if(position == 1){
            position--;
        }else if(position > 1){
            position = (position - 1)*2 -1;
        }
        return position;
    }
    
    /**
     * The listener captures the index, not the item, and reads mLiveList only when tapped, so it
     * sees whichever list refreshList installed last.
     */
    private void setLiveCickListener(ImageView iv_live, final int position){
        iv_live.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("type", "video");
                String streamUrl = mLiveList.get(position).getDetail_url();
                mIntent.putExtra("video", streamUrl);
                mContext.startActivity(mIntent);
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each branch checks the tag type before reusing convertView, since the ListView may hand
        // over a row of another kind.
        if (position == 0) {
            final ViewHolderHeader headerViewHolder;
            if (convertView == null
                    || !(convertView.getTag() instanceof ViewHolderHeader)) {
                headerViewHolder = new ViewHolderHeader();
                convertView = mLayoutInflater.inflate(R.layout.table_row_header_title, parent, false);
                headerViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_header_title);
                headerViewHolder.rl_filter = (RelativeLayout) convertView.findViewById(R.id.rl_filter);
                headerViewHolder.tv_arrow_down = (TextView) convertView.findViewById(R.id.tv_arrow_down);
                TextView tvFilter = (TextView) convertView.findViewById(R.id.tv_filter);
                tvFilter.setText(mContext.getString(R.string.live_platform));
                convertView.setTag(headerViewHolder);
            } else {
                headerViewHolder = (ViewHolderHeader) convertView.getTag();
            }
            headerViewHolder.tv_title.setText(dName == null ? mContext.getString(R.string.live_list) : dName);
            // The arrow shows a glyph from the icon font: one glyph while the panel is shown, the
            // other while it is hidden.
            headerViewHolder.tv_arrow_down.setTypeface(ImageAssets.loadIconFont(mContext));
            headerViewHolder.tv_arrow_down.setText(isFLSHown ? "\uf077" : "\uf078");
            // When GameTypeUtils.isLol is false, the header returns here without a filter
            // listener, and rl_filter keeps whatever visibility the layout gives it.
            if (!GameTypeUtils.isLol(mContext)) {
                return convertView;
            } else {
                headerViewHolder.rl_filter.setVisibility(View.VISIBLE);
                headerViewHolder.rl_filter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap plays the slide animation and switches mFL between VISIBLE and
                        // INVISIBLE. The flag then flips, so the next tap does the opposite.
                        if (!isFLSHown) {
                            Logger.warn("videolistAdapter", "show");
                            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.push_top_in);
                            mFL.startAnimation(animation);
                            mFL.setVisibility(View.VISIBLE);
                            headerViewHolder.tv_arrow_down.setText("\uf077");
                            isFLSHown = isFLSHown ? false : true;
                        } else {
                            Logger.warn("videolistAdapter", "hide");
                            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.push_top_out);
                            mFL.startAnimation(animation);
                            mFL.setVisibility(View.INVISIBLE);
                            headerViewHolder.tv_arrow_down.setText("\uf078");
                            isFLSHown = isFLSHown ? false : true;
                        }
                    }
                });
            }
        } else if (position < 2) {

            // Only row 1 reaches this branch, and it shows list item 0 through
            // getItemRealPosition(1).
            BigViewHolder bigViewHolder;
            if (convertView == null
                    || !(convertView.getTag() instanceof BigViewHolder)) {
                bigViewHolder = new BigViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.table_row_live, parent, false);
                bigViewHolder.iv_live_img = (ImageView) convertView.findViewById(R.id.iv_live);
                bigViewHolder.tv_live_title = (TextView) convertView.findViewById(R.id.tv_live_title);
                bigViewHolder.iv_usr = (ImageView) convertView.findViewById(R.id.iv_usr);
                bigViewHolder.tv_live_usr_name = (TextView) convertView.findViewById(R.id.tv_live_usr_name);
                bigViewHolder.tv_audience_num = (TextView) convertView.findViewById(R.id.tv_audience_num);
                convertView.setTag(bigViewHolder);
            } else {
                bigViewHolder = (BigViewHolder) convertView.getTag();
            }
            setLiveCickListener(bigViewHolder.iv_live_img, getItemRealPosition(position));
            ImageUtils.displayImageDefault(mContext, mLiveList.get(getItemRealPosition(position)).getLive_img(), bigViewHolder.iv_live_img);
            ImageUtils.displayImage(mContext, mLiveList.get(getItemRealPosition(position)).getLive_userimg(), bigViewHolder.iv_usr);
            bigViewHolder.tv_live_title.setText(mLiveList.get(getItemRealPosition(position)).getLive_title());
            bigViewHolder.tv_live_usr_name.setText(mLiveList.get(getItemRealPosition(position)).getLive_nickname());
            bigViewHolder.tv_audience_num.setText(mLiveList.get(getItemRealPosition(position)).getLive_online() + mContext.getString(R.string.audience_unit));
        } else {
            final SmallViewHolder smallViewHolder;
            if (convertView == null
                    || !(convertView.getTag() instanceof SmallViewHolder)) {
                smallViewHolder = new SmallViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.table_row_live_small, parent, false);
                smallViewHolder.iv_live_l = (ImageView) convertView.findViewById(R.id.iv_live_thumb_nail_l);
                smallViewHolder.tv_live_title_l = (TextView) convertView.findViewById(R.id.tv_live_title_l);
                smallViewHolder.tv_live_user_name_l = (TextView) convertView.findViewById(R.id.tv_live_user_name_l);
                smallViewHolder.tv_live_audience_num_l = (TextView) convertView.findViewById(R.id.tv_play_num_l);
                smallViewHolder.iv_user_avatar_l = (ImageView) convertView.findViewById(R.id.iv_user_avatar_l);
                smallViewHolder.iv_live_r = (ImageView) convertView.findViewById(R.id.iv_live_thumb_nail_r);
                smallViewHolder.tv_live_title_r = (TextView) convertView.findViewById(R.id.tv_live_title_r);
                smallViewHolder.tv_live_user_name_r = (TextView) convertView.findViewById(R.id.tv_live_user_name_r);
                smallViewHolder.tv_live_audience_num_r = (TextView) convertView.findViewById(R.id.tv_play_num_r);
                smallViewHolder.iv_user_avatar_r = (ImageView) convertView.findViewById(R.id.iv_user_avatar_r);
                smallViewHolder.rl_live_right = convertView.findViewById(R.id.rl_live_right);
                convertView.setTag(smallViewHolder);
            } else {
                smallViewHolder = (SmallViewHolder) convertView.getTag();
            }
            // Placeholder bitmaps are set first, so a recycled row does not keep the previous
            // item's pictures until ImageUtils sets the new ones.
            smallViewHolder.iv_live_l.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.live_default_black));
            smallViewHolder.iv_user_avatar_l.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.defalut_user_avartar));
   
            setLiveCickListener(smallViewHolder.iv_live_l, getItemRealPosition(position));
            ImageUtils.displayImageDefault(mContext, mLiveList.get(getItemRealPosition(position)).getLive_img(), smallViewHolder.iv_live_l);
            ImageUtils.displayImage(mContext, mLiveList.get(getItemRealPosition(position)).getLive_userimg(), smallViewHolder.iv_user_avatar_l);
            smallViewHolder.tv_live_user_name_l.setText(mLiveList.get(getItemRealPosition(position)).getLive_nickname());
            smallViewHolder.tv_live_audience_num_l.setText(mLiveList.get(getItemRealPosition(position)).getLive_online() + mContext.getString(R.string.audience_unit));
            
            // getItemRealPosition(position + 1) equals the left index plus 2, so the test holds
            // exactly when the left index plus 1 is a valid index. With 5 items, row 3 has left
            // index 3, the test is 5 <= 5, and item 4 fills the right card; with 4 items the test
            // fails and the card is hidden.
            if (getItemRealPosition(position + 1) <= mLiveList.size()) {
                smallViewHolder.iv_live_r.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.live_default_black));
                smallViewHolder.iv_user_avatar_r.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.defalut_user_avartar));
                // A recycled row may have had its right card hidden, so it is made visible again.
                if(smallViewHolder.rl_live_right.getVisibility() == View.INVISIBLE){
                    smallViewHolder.rl_live_right.setVisibility(View.VISIBLE);
                }
                setLiveCickListener(smallViewHolder.iv_live_r, getItemRealPosition(position) + 1);
                ImageUtils.displayImageDefault(mContext, mLiveList.get(getItemRealPosition(position) + 1).getLive_img(), smallViewHolder.iv_live_r);
                ImageUtils.displayImage(mContext, mLiveList.get(getItemRealPosition(position) + 1).getLive_userimg(), smallViewHolder.iv_user_avatar_r);
                smallViewHolder.tv_live_user_name_r.setText(mLiveList.get(getItemRealPosition(position) + 1).getLive_nickname());
                smallViewHolder.tv_live_audience_num_r.setText(mLiveList.get(getItemRealPosition(position) + 1).getLive_online() + mContext.getString(R.string.audience_unit));
            } else {
                smallViewHolder.rl_live_right.setVisibility(View.INVISIBLE);
                // Replaces the right thumbnail's old listener, which still pointed at the item of
                // the row this view last showed.
                smallViewHolder.iv_live_r.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Counts one header row plus the cards. Up to one item needs one row each; from two items
        // the large card and pairs need (n + 4) / 2 rows in all. For example, 2 items give 3 rows,
        // and 5 items give 4 rows: the header, item 0, items 1-2 and items 3-4.
        if (mLiveList == null)
            return 1;
        else {
            if (mLiveList.size() < 2) {
                return (mLiveList.size() + 1);
            } else {
                return (mLiveList.size() + 4) / 2;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // Indexes mLiveList directly by the row position, without getItemRealPosition; a negative
        // position returns the Integer 0.
        if (position >= 0) {
            return mLiveList.get(position);
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
