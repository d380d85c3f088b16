/*
 * Presents two titled groups of users as one flat list: a top header with title1, the rows of
 * mVideoList1, a second header with title2, then the rows of mVideoList2. With 3 and 2 users,
 * position 0 is the top header, 1 to 3 are group one, 4 is the second header and 5 to 6 are group
 * two, for 7 rows in all. getCount, getItemRealPosition and getView all use these same boundaries.
 * refreshList replaces both groups at once, and tapping a user row opens VideoListActivity with
 * that user's dm link.
 */
package com.elneren.app.module.video;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneren.app.bean.DotaPlayerObj;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class VideoListFragmentAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public VideoListFragmentAdapter(Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private ArrayList<DotaPlayerObj>mVideoList1;
    private ArrayList<DotaPlayerObj>mVideoList2;

    private String title1;
    private String title2;
    /**
     * Acts only when both lists are non-null; otherwise nothing changes and no redraw happens.
     * Because both lists are always set together, they are either both null or both present. The
     * clones are shallow.
     */
    public void refreshList(ArrayList<DotaPlayerObj> list1,String Title1,ArrayList<DotaPlayerObj> list2, String Title2) {
        if (list1 != null&&list2!=null) {
            mVideoList1=(ArrayList<DotaPlayerObj>)list1.clone();
            mVideoList2=(ArrayList<DotaPlayerObj>)list2.clone();
            title1=Title1;
            title2=Title2;
            notifyDataSetChanged();
        }


    }
    class ViewHolder {
        LinearLayout ll_user_video;
        ImageView iv_user_icon;
        TextView tv_name;
        TextView tv_count;
        TextView tv_time;
    }
    /**
     * Serves both header kinds. tv_right is non-null only in the top header inflated from
     * band_right_button, and getView uses that to tell the two kinds apart when a view is
     * recycled.
     */
    class ViewHolderHeader {
        public TextView tv_right;

        public TextView tv_title;
    }

    /**
     * Converts a position into an index in the matching group. With mVideoList1 of size 3:
     * position 2 gives 1; position 4, the second header, is returned unchanged; position 6 gives 6
     * - 3 - 2 = 1 in mVideoList2.
     */
    public int getItemRealPosition(int position) {
        if (mVideoList1!= null&&mVideoList2!=null) {
            if (position>0&&position<=mVideoList1.size()) {
                return position-1;
            }else if (position==(mVideoList1.size()+1)){
                return position;
            }else if(position>(mVideoList1.size()+1)){
                return position-mVideoList1.size()-2;
            }
        }
        // Reached for position 0 or when no lists are loaded.
        return position;
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        ViewHolderHeader viewHolderHeader;
        if (position == 0) {
            // A recycled view is reused only if it is the top header, identified by its non-null
            // tv_right.
            if (view != null && view.getTag() instanceof ViewHolderHeader && ((ViewHolderHeader) view.getTag()).tv_right != null) {
                viewHolderHeader = (ViewHolderHeader) view.getTag();
            } else {
                viewHolderHeader = new ViewHolderHeader();
                view = mLayoutInflater.inflate(R.layout.band_right_button, viewGroup, false);
                viewHolderHeader.tv_title = (TextView) view.findViewById(R.id.tv_band_title);
                viewHolderHeader.tv_right = (TextView) view.findViewById(R.id.id_title_right);
                // The download button starts hidden; its listener, which opens
                // DownLoadVideoActivity, is attached once at inflation.
                viewHolderHeader.tv_right.setVisibility(View.GONE);
                viewHolderHeader.tv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i=new Intent(mContext,DownLoadVideoActivity.class);
                        mContext.startActivity(i);
                    }
                });
                view.setTag(viewHolderHeader);
            }
            viewHolderHeader.tv_title.setText(title1);

        }
        // Without data only the top header is built, and getCount is then 1. With data, each
        // position from 1 upward falls into exactly one of the three ranges below.
        if (mVideoList1!=null&&mVideoList2!=null) {
            if (position > 0 && position <= mVideoList1.size()) {

                if (view != null && view.getTag() instanceof ViewHolder) {
                    viewHolder = (ViewHolder) view.getTag();
                } else {
                    viewHolder = new ViewHolder();
                    view = mLayoutInflater.inflate(R.layout.table_row_video_userlist, viewGroup, false);
                    viewHolder.ll_user_video = (LinearLayout) view.findViewById(R.id.ll_user_video);
                    viewHolder.iv_user_icon = (ImageView) view.findViewById(R.id.iv_user_icon);
                    viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                    viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);

                    view.setTag(viewHolder);
                }
                ImageUtils.displayImage(mContext, mVideoList1.get(getItemRealPosition(position)).getAvatar(), viewHolder.iv_user_icon);
                viewHolder.tv_name.setText(mVideoList1.get(getItemRealPosition(position)).getUsername());
                // The count is shown with a localized suffix when present, and hidden when empty.
                if (!ValidationUtil.isEmpty(mVideoList1.get(getItemRealPosition(position)).getCount())) {
                    viewHolder.tv_count.setText(mVideoList1.get(getItemRealPosition(position)).getCount() + mContext.getString(R.string.num_of_video));
                    viewHolder.tv_count.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_count.setVisibility(View.GONE);
                }
                viewHolder.tv_time.setText(AppUtils.formatTime(mVideoList1.get(getItemRealPosition(position)).getRecent_time()));
                // The listener looks up the item when clicked, using the captured position, so it
                // reads whatever lists the adapter holds at that moment.
                viewHolder.ll_user_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty dm link makes the tap do nothing. FLAG_ACTIVITY_NEW_TASK lets
                        // startActivity work even when mContext is not an Activity.
                        if (!ValidationUtil.isEmpty(mVideoList1.get(getItemRealPosition(position)).getDm_link())) {
                            Intent intent = new Intent(mContext, VideoListActivity.class);
                            intent.putExtra("dm", mVideoList1.get(getItemRealPosition(position)).getDm_link());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
            // At the second header, a recycled header is reused only if tv_right is null, which
            // marks a view inflated from table_row_header_title.
            if (position == (mVideoList1.size() + 1)) {
                if (view != null && view.getTag() instanceof ViewHolderHeader && ((ViewHolderHeader) view.getTag()).tv_right == null) {
                    viewHolderHeader = (ViewHolderHeader) view.getTag();
                } else {
                    viewHolderHeader = new ViewHolderHeader();
                    view = mLayoutInflater.inflate(R.layout.table_row_header_title, viewGroup, false);

                    viewHolderHeader.tv_title = (TextView) view.findViewById(R.id.tv_header_title);

                    view.setTag(viewHolderHeader);
                }
                viewHolderHeader.tv_title.setText(title2);
            }
            // Every position after the second header belongs to mVideoList2.
            if ((mVideoList1.size() + 1) < position) {

                if (view != null && view.getTag() instanceof ViewHolder) {
                    viewHolder = (ViewHolder) view.getTag();
                } else {
                    viewHolder = new ViewHolder();
                    view = mLayoutInflater.inflate(R.layout.table_row_video_userlist, viewGroup, false);
                    viewHolder.ll_user_video = (LinearLayout) view.findViewById(R.id.ll_user_video);
                    viewHolder.iv_user_icon = (ImageView) view.findViewById(R.id.iv_user_icon);

                    viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                    viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                    view.setTag(viewHolder);
                }
                // The default avatar is set before loading, so a recycled row does not keep the
                // previous user's picture while displayImage fetches the new one.
                viewHolder.iv_user_icon.setImageResource(R.drawable.defalut_user_avartar);
                ImageUtils.displayImage(mContext, mVideoList2.get(getItemRealPosition(position)).getAvatar(), viewHolder.iv_user_icon);
                viewHolder.tv_name.setText(mVideoList2.get(getItemRealPosition(position)).getUsername());
                if (!ValidationUtil.isEmpty(mVideoList2.get(getItemRealPosition(position)).getCount())) {
                    viewHolder.tv_count.setText(mVideoList2.get(getItemRealPosition(position)).getCount() + mContext.getString(R.string.num_of_video));
                    viewHolder.tv_count.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_count.setVisibility(View.GONE);
                }
                viewHolder.ll_user_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ValidationUtil.isEmpty(mVideoList2.get(getItemRealPosition(position)).getDm_link())) {
                            Intent intent = new Intent(mContext, VideoListActivity.class);
                            intent.putExtra("dm", mVideoList2.get(getItemRealPosition(position)).getDm_link());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                });
                viewHolder.tv_time.setText(AppUtils.formatTime(mVideoList2.get(getItemRealPosition(position)).getRecent_time()));
            }
        }
        return view;
    }

    @Override
    public int getCount() {

        // Starts at 1 for the top header; the second group adds its own header row, so sizes 3 and
        // 2 give 1 + 3 + 1 + 2 = 7.
        int count=1;
        if (mVideoList1 != null) {
                count+=mVideoList1.size();
        }
        if (mVideoList2 != null) {
            count+=1+mVideoList2.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, instead of a data element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
