/*
 * A row request flows through getView: it asks getLayoutId for the position, then reuses
 * convertView's CommonViewHolder if it was made for that layout, otherwise it inflates a new row
 * and tags it with a new holder. It then hands the holder and the item to onBindViewHolder. The
 * holder caches views by id, so repeated binds skip findViewById. ELVCommonAdapter reuses the same
 * holder type and reuse test.
 */
package com.elneren.app.module.league.commonadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * ListView/GridView adapter over a list, one row layout for all rows. Subclasses only fill a row
 * in onBindViewHolder; the row's views are looked up once through its CommonViewHolder.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDataList;
    protected LayoutInflater mInflater;
    /**
     * Returned by getLayoutId for every position unless a subclass overrides it.
     */
    private final int mLayoutId;

    public CommonAdapter(Context context, List<T> dataList, int layoutId) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mLayoutId = layoutId;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the list reference. It does not call notifyDataSetChanged, so the caller must do
     * that before the view shows the new data.
     */
    public void setDataList(List<T> dataList) {
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view asks for no items.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever items are inserted or removed.
        return position;
    }

    /**
     * The row layout for position; one layout for all rows here.
     */
    protected int getLayoutId(int position) {
        // A subclass may return different layouts per position. Each holder records its layout id,
        // which makes getView inflate afresh instead of reusing a row built from another layout.
        return mLayoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layoutId = getLayoutId(position);
        CommonViewHolder holder;
        // A recycled row is reused only when it was built from the same layout.
        if (convertView == null || !(convertView.getTag() instanceof CommonViewHolder)
                || ((CommonViewHolder) convertView.getTag()).getLayoutId() != layoutId) {
            convertView = mInflater.inflate(layoutId, parent, false);
            holder = new CommonViewHolder(layoutId, convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (CommonViewHolder) convertView.getTag();
            // The recycled holder now shows a different row, so its position is rewritten before
            // binding.
            holder.mPosition = position;
        }
        onBindViewHolder(holder, getItem(position));
        return convertView;
    }

    /**
     * Called on every getView, for new and recycled rows alike, so it must set every view state it
     * changes, or old values stay visible.
     */
    public abstract void onBindViewHolder(CommonViewHolder holder, T item);

    /**
     * One row's views, found once by id and kept.
     */
    public static class CommonViewHolder {
        /**
         * Views are looked up by id. A null result is stored too, but get then returns null again,
         * so an id missing from the row is searched on each call.
         */
        private final SparseArray<View> mViews = new SparseArray<>();
        private final int mLayoutId;
        private final View mItemView;
        /**
         * Public and mutable, because both this adapter and ELVCommonAdapter update it when they
         * reuse a holder.
         */
        public int mPosition;

        public CommonViewHolder(int layoutId, View itemView, int position) {
            this.mLayoutId = layoutId;
            this.mItemView = itemView;
            this.mPosition = position;
        }

        /**
         * The cast is unchecked, so asking for the wrong view type fails with ClassCastException
         * at the caller's assignment.
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mItemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (V) view;
        }

        public View getItemView() {
            return mItemView;
        }

        public int getLayoutId() {
            return mLayoutId;
        }

        public int getPosition() {
            return mPosition;
        }

        public CommonViewHolder setText(int viewId, CharSequence text) {
            ((TextView) getView(viewId)).setText(text);
            // Returning the holder lets calls chain, e.g. setText(id, s).setTextColor(id, c) on
            // one row.
            return this;
        }

        public CommonViewHolder setTextColor(int viewId, int color) {
            ((TextView) getView(viewId)).setTextColor(color);
            return this;
        }

        public CommonViewHolder setImageResource(int viewId, int resId) {
            ((ImageView) getView(viewId)).setImageResource(resId);
            return this;
        }
    }
}
