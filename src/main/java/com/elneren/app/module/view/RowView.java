package com.elneren.app.module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elneren.app.module.bet.base.ViewHolder;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A short list laid out as plain rows in a vertical LinearLayout, for lists that sit inside a
 * scrolling page. Each row is inflated from the row layout (attribute row_layout, or
 * setRowLayoutId) and filled by the ViewSetter; rows are reused on the next refreshRows.
 */
public class RowView<T> extends LinearLayout {
    private int rowLayoutId;
    private boolean cloneList = true;
    private List<T> rows = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private ViewSetter<T> viewSetter;
    private onItemClickListner<T> onItemClickListner;

    public interface ViewSetter<T> {
        /**
         * Called once, when the row's view is inflated.
         */
        void initView(ViewHolder holder, T rowEntity);

        /**
         * Called on every refresh for each row.
         */
        void setView(ViewHolder holder, T rowEntity);
    }

    public interface onItemClickListner<T> {
        void onItemClick(ViewHolder holder, View v, T rowEntity);
    }

    public RowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RowView);
        rowLayoutId = a.getResourceId(R.styleable.RowView_row_layout, 0);
        a.recycle();
    }

    public void setRowLayoutId(int rowLayoutId) {
        this.rowLayoutId = rowLayoutId;
    }

    /**
     * With true (the default) refreshRows keeps a copy of the list, otherwise the caller's list.
     */
    public void setCloneList(boolean cloneList) {
        this.cloneList = cloneList;
    }

    public void setViewSetter(ViewSetter<T> viewSetter) {
        this.viewSetter = viewSetter;
    }

    public void setOnItemclickListener(onItemClickListner<T> listener) {
        this.onItemClickListner = listener;
    }

    /**
     * Shows one row per entity; a null list shows none. Rows left over from a longer list are
     * hidden.
     */
    public void refreshRows(List<T> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        rows = cloneList ? new ArrayList<>(list) : list;
        for (int i = 0; i < rows.size(); i++) {
            final T entity = rows.get(i);
            final ViewHolder holder;
            if (i < holders.size()) {
                holder = holders.get(i);
            } else {
                View row = LayoutInflater.from(getContext()).inflate(rowLayoutId, this, false);
                addView(row);
                holder = new ViewHolder(getContext(), row);
                holders.add(holder);
                if (viewSetter != null) {
                    viewSetter.initView(holder, entity);
                }
            }
            holder.setPosition(i);
            holder.getConvertView().setVisibility(VISIBLE);
            holder.setItemClickListenr(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListner != null) {
                        onItemClickListner.onItemClick(holder, v, entity);
                    }
                }
            });
            if (viewSetter != null) {
                viewSetter.setView(holder, entity);
            }
        }
        for (int i = rows.size(); i < holders.size(); i++) {
            holders.get(i).getConvertView().setVisibility(GONE);
        }
    }
}
