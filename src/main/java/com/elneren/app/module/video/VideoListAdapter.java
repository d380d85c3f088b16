/*
 * Adapts a list of VideoObj entries for a ListView in which row 0 is always a header and every
 * later row shows one video. refreshList swaps in a shallow copy of the caller's list and triggers
 * a redraw. getView then maps each row position to a list index with getItemRealPosition, which
 * subtracts one for the header. The header carries a filter bar whose click slides the FrameLayout
 * given to the constructor in or out. The isFLSHown flag records whether that panel is shown; the
 * click flips it, and setisFLSHon lets the owner set it from outside.
 */
package com.elneren.app.module.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.DotaPlayerObj;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter{
    private Context  mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Panel owned by the caller; only the header click here animates it and changes its
     * visibility.
     */
    private FrameLayout mFL;

    public VideoListAdapter(Context mContext,FrameLayout FL) {
        this.mContext = mContext;
        mLayoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mFL=FL;
    }

    public void setmPlayers(ArrayList<DotaPlayerObj> mPlayers) {
        this.mPlayers = mPlayers;
    }
    /**
     * Starts empty, so getCount reports just the header row until the first refreshList call.
     */
    private ArrayList<VideoObj> mVideoObjList=new ArrayList<VideoObj>();
    private ArrayList<DotaPlayerObj>mPlayers;
    /**
     * A null list is ignored, which keeps the previous rows and skips the redraw. The clone is
     * shallow, so later changes to the caller's list do not reach the adapter, but the VideoObj
     * elements are still shared.
     */
    public void refreshList(ArrayList<VideoObj> list) {
        if (list != null) {
            mVideoObjList=(ArrayList<VideoObj>) list.clone();
            notifyDataSetChanged();
        }
    }
    class ViewHolder {
        ImageView iv_video;
        ImageView iv_user_avatar;
        TextView tv_video_title;
        TextView tv_video_user_name;
        TextView tv_video_play_num;
        LinearLayout ll_download;

    }
    class ViewHolderHeader {
        public RelativeLayout rl_filter;
        public TextView tv_title;
        public TextView tv_arrow_down;
    }

    @Override
    public int getCount() {
        // Adds one row for the header, so 3 videos give 4 rows; an empty list still gives 1 row.
        return mVideoObjList == null ? 1 : mVideoObjList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list with the raw position, without the header shift that getView applies; a
        // negative position yields the boxed value 0.
        return  position >= 0 ? mVideoObjList.get(position):0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Maps a row position to a list index, so position 3 becomes index 2; position 0 is returned
     * unchanged and is only ever the header.
     */
    public int getItemRealPosition(int position) {
        return position >= 1 ? position-1 : position;
    }
    private boolean isFLSHown=false;
    public void setisFLSHon(boolean isFLSHown){
        this.isFLSHown=isFLSHown;
    }
    /**
     * The ListView can hand back a recycled view of either row kind, so each branch checks the tag
     * type before reusing a holder.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolderHeader headerViewHolder;
        if (position == 0) {
            if (view != null && view.getTag() instanceof ViewHolderHeader) {
                headerViewHolder = (ViewHolderHeader) view.getTag();
            } else {
                headerViewHolder = new ViewHolderHeader();
                view = mLayoutInflater.inflate(R.layout.table_row_header_title, viewGroup, false);
                headerViewHolder.tv_title = (TextView) view.findViewById(R.id.tv_header_title);
                headerViewHolder.rl_filter = (RelativeLayout) view.findViewById(R.id.rl_filter);
                headerViewHolder.tv_arrow_down = (TextView) view.findViewById(R.id.tv_arrow_down);
                view.setTag(headerViewHolder);
            }
            headerViewHolder.tv_title.setText(mContext.getString(R.string.video_list));
            headerViewHolder.tv_arrow_down.setTypeface(ImageAssets.loadIconFont(mContext));
            // Sets a glyph from the icon font loaded just above; the typeface must be set first
            // for the character to draw as an icon.
            headerViewHolder.tv_arrow_down.setText("\uf078");
            // Hidden on every bind, while the click listener below is still attached each time.
            headerViewHolder.rl_filter.setVisibility(View.GONE);
            // A new listener replaces the old one on each bind; it captures this header's holder,
            // so its arrow glyph is the one that changes.
            headerViewHolder.rl_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the panel is hidden it slides in with push_top_in and becomes VISIBLE;
                    // otherwise it slides out with push_top_out and becomes INVISIBLE, which keeps
                    // its layout space.
                    if (!isFLSHown) {
                        Logger.debug("videolistAdapter", "show");
                        Animation down_animation = AnimationUtils.loadAnimation(mContext, R.anim.push_top_in);
                        mFL.startAnimation(down_animation);
                        mFL.setVisibility(View.VISIBLE);
                        headerViewHolder.tv_arrow_down.setText("\uf077");
                        // Flips the flag after the animation has started, so the next click takes
                        // the other branch.
                        isFLSHown = isFLSHown ? false : true;
                    } else {
                        Logger.debug("videolistAdapter", "hide");
                        Animation down_animation = AnimationUtils.loadAnimation(mContext, R.anim.push_top_out);
                        mFL.startAnimation(down_animation);
                        mFL.setVisibility(View.INVISIBLE);
                        headerViewHolder.tv_arrow_down.setText("\uf078");
                        isFLSHown = isFLSHown ? false : true;
                    }
                }
            });


        } else {
            SmallViewHolder smallViewHolder = null;
            // The tag check keeps the header view from being reused as a video row.
            if (view != null && view.getTag() instanceof SmallViewHolder) {
                smallViewHolder = (SmallViewHolder) view.getTag();
            } else {
                smallViewHolder = new SmallViewHolder();
                view = mLayoutInflater.inflate(R.layout.table_row_video_small, viewGroup, false);
                smallViewHolder.iv_video = (ImageView) view.findViewById(R.id.iv_video_thumb_nail);
                smallViewHolder.tv_video_title = (TextView) view.findViewById(R.id.tv_video_title);
                smallViewHolder.tv_video_play_num = (TextView) view.findViewById(R.id.tv_play_num);
                smallViewHolder.tv_video_user_name = (TextView) view.findViewById(R.id.tv_video_user_name);
                smallViewHolder.tv_video_date = (TextView) view.findViewById(R.id.tv_video_date);
                smallViewHolder.iv_user_avatar = (ImageView) view.findViewById(R.id.iv_user_avatar);
                smallViewHolder.ll_download = (LinearLayout) view.findViewById(R.id.ll_download);
                view.setTag(smallViewHolder);
            }
            // Every field is read from the same element; for example row 1 reads index 0.
            ImageUtils.displayImageDefault(mContext, mVideoObjList.get(getItemRealPosition(position)).getAvatar(), smallViewHolder.iv_video);
            ImageUtils.displayImage(mContext, mVideoObjList.get(getItemRealPosition(position)).getChannel_avatar(), smallViewHolder.iv_user_avatar, R.drawable.defalut_user_avartar);
            smallViewHolder.tv_video_date.setText(AppUtils.formatTime(mVideoObjList.get(getItemRealPosition(position)).getCreate_time()));
            smallViewHolder.tv_video_title.setText(mVideoObjList.get(getItemRealPosition(position)).getTitle());
            // Cleared on each bind so a recycled row does not keep text from an earlier video.
            smallViewHolder.tv_video_user_name.setText("");
            smallViewHolder.tv_video_play_num.setText("");
        }
            return  view;
    }

    class SmallViewHolder {
        ImageView iv_video;
        ImageView iv_user_avatar;
        TextView tv_video_title;
        TextView tv_video_user_name;
        TextView tv_video_play_num;
        LinearLayout ll_download;
        TextView tv_video_date;
    }
}
