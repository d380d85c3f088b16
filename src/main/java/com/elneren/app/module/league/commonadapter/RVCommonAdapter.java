/*
 * Backs a RecyclerView with a caller-owned list. onCreateViewHolder turns the view type into a
 * layout through getLayoutIdOfType and inflates it into an RVCommonViewHolder, which remembers
 * that layout and caches the child views it looks up. onBindViewHolder(holder, position) then
 * hands the item at that position to the abstract two-argument onBindViewHolder that subclasses
 * implement. The list is kept by reference, not copied, so a caller that changes it must notify
 * the adapter itself.
 */
package com.elneren.app.module.league.commonadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * RecyclerView adapter over a list, one item layout for all items. Subclasses fill an item in
 * onBindViewHolder; a tap on an item goes to the OnItemClickListener with its position.
 */
public abstract class RVCommonAdapter<T> extends RecyclerView.Adapter<RVCommonAdapter.RVCommonViewHolder> {
    protected Context mContext;
    protected List<T> mDataList;
    protected LayoutInflater mInflater;
    /**
     * Serves as the layout for every view type unless getLayoutIdOfType is overridden, as
     * RVMultiTypeCommonAdapter does after passing 0 here.
     */
    private final int mLayoutId;
    /**
     * Stays null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }

    /**
     * dataList may be null; getItemCount then reports 0, so no bind is ever asked for.
     */
    public RVCommonAdapter(Context context, List<T> dataList, int layoutId) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mLayoutId = layoutId;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * The layout of items of this view type; one layout for all items here.
     */
    protected int getLayoutIdOfType(int viewType) {
        return mLayoutId;
    }

    @Override
    public RVCommonViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        int layoutId = getLayoutIdOfType(viewType);
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // passed only so the layout params of the root are applied.
        final RVCommonViewHolder holder = new RVCommonViewHolder(layoutId, mInflater.inflate(layoutId, parent, false));
        // The listener is attached once, when the holder is created, so a recycled holder that is
        // bound again does not gain a second listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after the holders
                // exist still receives clicks.
                if (mOnItemClickListener != null) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it reflects items inserted or removed since then.
                    mOnItemClickListener.onItemClick(parent, v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RVCommonViewHolder holder, int position) {
        // mDataList is non-null here, because a null list gives a count of 0 and no position to
        // bind.
        onBindViewHolder(holder, mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public abstract void onBindViewHolder(RVCommonViewHolder holder, T item);

    /**
     * One item's views, found once by id and kept.
     */
    public static class RVCommonViewHolder extends RecyclerView.ViewHolder {
        /**
         * Maps a view id to its view; the first getView for an id runs findViewById, and later
         * calls reuse the stored result.
         */
        private final SparseArray<View> mViews = new SparseArray<>();
        private final int mLayoutId;

        public RVCommonViewHolder(int layoutId, View itemView) {
            super(itemView);
            this.mLayoutId = layoutId;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // The cast is unchecked: a type that does not match the actual view fails with
            // ClassCastException where the caller uses the result.
            return (V) view;
        }

        /**
         * Lets a subclass with several layouts tell, during bind, which layout this holder was
         * inflated from.
         */
        public int getLayoutId() {
            return mLayoutId;
        }

        /**
         * The view must be a TextView; returning the holder lets calls be chained, such as setText
         * then setTextColor.
         */
        public RVCommonViewHolder setText(int viewId, CharSequence text) {
            ((TextView) getView(viewId)).setText(text);
            return this;
        }

        public RVCommonViewHolder setTextColor(int viewId, int color) {
            ((TextView) getView(viewId)).setTextColor(color);
            return this;
        }
    }
}
