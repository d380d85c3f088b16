package com.elneren.app.module.league.commonadapter;

import android.content.Context;

import java.util.List;

/**
 * CommonAdapter whose rows may use different layouts: getLayoutId picks each row's layout and
 * getItemViewType its recycling type (0 to getItemViewTypeCount() - 1).
 */
public abstract class MultiTypeCommonAdapter<T> extends CommonAdapter<T> {

    public MultiTypeCommonAdapter(Context context, List<T> dataList) {
        super(context, dataList, 0);
    }

    public abstract int getLayoutId(int position, T item);

    public abstract int getItemViewTypeCount();

    public abstract int getItemViewType(int position, int layoutId, T item);

    @Override
    protected int getLayoutId(int position) {
        return getLayoutId(position, getItem(position));
    }

    @Override
    public int getViewTypeCount() {
        return getItemViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(position, getLayoutId(position), getItem(position));
    }
}
