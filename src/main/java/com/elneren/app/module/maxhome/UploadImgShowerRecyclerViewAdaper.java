/*
 * Shows a grid of images picked for upload followed by one trailing add cell. refreshList keeps
 * the caller's list of image paths, ignoring null, and redraws. Positions below the list size show
 * a thumbnail with a delete button, and the last position shows the add icon. Each cell's
 * ViewHolder routes taps to an OnRecyclerViewListener set by the caller: the last cell fires
 * onAddClick, and the delete icon on any other cell fires onDelClick with that cell's position.
 */
package com.elneren.app.module.maxhome;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prironor.photopicker.util.ImageLoader;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class UploadImgShowerRecyclerViewAdaper extends RecyclerView.Adapter {
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Null until the first non-null refresh, which leaves only the add cell.
     */
    private ArrayList<String> imgs;

    private OnRecyclerViewListener onRecyclerViewListener;


    public UploadImgShowerRecyclerViewAdaper(Context context){
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void refreshList(ArrayList<String> imgs) {
        if (imgs != null) {
            // Holds the caller's list itself rather than a copy, so the caller's later changes
            // appear on the next bind.
            this.imgs = imgs;
            notifyDataSetChanged();
        }
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener){
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.grid_view_item_upload_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        if (imgs != null && imgs.size() > 0 && position < imgs.size()) {
            // A loading placeholder shows until ImageLoader finishes decoding the path at an 80 dp
            // by 80 dp target size.
            viewHolder.iv_img.setImageResource(R.drawable.loading04);
            ImageLoader.getInstance().display(imgs.get(position), viewHolder.iv_img,
                    AppUtils.dpToPx(mContext, 80.0F), AppUtils.dpToPx(mContext, 80.0F));
            viewHolder.iv_del.setVisibility(View.VISIBLE);
        }else{
            // Reached for the trailing position equal to the list size, and for the single cell
            // shown while imgs is null.
            viewHolder.iv_img.setImageResource(R.drawable.bbs_add);
            viewHolder.iv_del.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // One extra cell for adding, e.g. 3 images give 4 cells, with positions 0 to 2 holding
        // images and 3 holding the add cell.
        return imgs == null ? 1 : imgs.size() + 1;
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_img, iv_del;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            iv_del = (ImageView) itemView.findViewById(R.id.iv_del);

            iv_img.setOnClickListener(this);
            iv_del.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The last position is the add cell, so a tap on either view there asks to add; its
            // delete icon is hidden in that cell.
            if (getPosition() == getItemCount() - 1) {
                if (onRecyclerViewListener != null) {
                    onRecyclerViewListener.onAddClick();
                }
            }else {
                // On an image cell only the delete icon acts; a tap on the image itself does
                // nothing.
                if (v.getId() == R.id.iv_del) {
                    onRecyclerViewListener.onDelClick(getPosition());
                }
            }
        }
    }

    public interface OnRecyclerViewListener{
        void onDelClick(int position);
        void onAddClick();
    }
}
