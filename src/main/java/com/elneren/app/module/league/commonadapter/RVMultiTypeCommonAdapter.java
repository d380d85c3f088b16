package com.elneren.app.module.league.commonadapter;

import android.content.Context;

import java.util.List;

/**
 * RVCommonAdapter whose items may use different layouts: getLayoutId picks each item's layout,
 * which also serves as its view type.
 */
public abstract class RVMultiTypeCommonAdapter<T> extends RVCommonAdapter<T> {

    public RVMultiTypeCommonAdapter(Context context, List<T> dataList) {
        super(context, dataList, 0);
    }

    public abstract int getLayoutId(int position, T item);

    @Override
    public int getItemViewType(int position) {
        return getLayoutId(position, mDataList.get(position));
    }

    @Override
    protected int getLayoutIdOfType(int viewType) {
        return viewType;
    }
}
