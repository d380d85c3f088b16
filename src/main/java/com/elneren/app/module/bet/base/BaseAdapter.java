/*
 * Supplies a ListView adapter base that keeps its own shallow copy of a list and builds every row
 * through ViewHolder.getInstance. getView asks the subclass for a layout id, calls initView only
 * when the holder reports a last position of -1, and then calls setView on every bind.
 * getListPosition lets a subclass map a row to another list index before getListItem reads mList.
 * Holders given to addHolder are held behind soft references so a row can later be found by
 * position.
 */
package com.elneren.app.module.bet.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * @description simple baseAdapter with viewholder and some operations
 * mutilListener
 * emptyview
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected static final int ITEM_EMPTY_LAYOUT = R.layout.item_empty;
    protected String TAG;
    protected Context mContext;
    protected View.OnClickListener listener1;
    protected View.OnClickListener listener2;
    protected View.OnClickListener listener3;
    // 当前数据
    protected List<T> mList;
    private HashSet<SoftReference<ViewHolder>> holders;
    private Object tag;
    {
        TAG = "baseCacheAdapter";
    }

    public BaseAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The list is cast to ArrayList and shallow-cloned, so it must be an ArrayList; later adds or
     * removes on the caller's list do not reach mList, while the elements themselves stay shared.
     */
    public BaseAdapter(Context context, List<T> list) {
        this.mContext = context;
        if (null != list)
            this.mList = (List<T>) ((ArrayList<T>) list).clone();
    }

    /**
     * With an empty list getCount is 0, so no position equals -1 and nothing is the last item.
     */
    protected boolean isLastItem(int position) {
        return position == getCount() - 1;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getListItem(position);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getInstance(position, convertView, parent, getItemLayoutId(position), mContext);
        if (holder.getLastPosition() == -1) {
            // 布局复用,或第一次加载
            initView(holder,position);
        }
        setView(holder, position);
        return holder.getConvertView();
    }


    /**
     * @param vh
     * @param position should be initialized only once
     */
    protected void initView(ViewHolder vh, int position){

    }
    /**
     * @param position
     * @return mutipleItem position
     */
    protected int getListPosition(int position) {
        return position;
    }

    /**
     *
     * @param position
     * @return mlist size should > 0
     */
    protected abstract int getItemLayoutId(int position);

    protected abstract void setView(ViewHolder holder, int position);

    /**
     * Returns null when addHolder was never called, otherwise a possibly empty list; holders whose
     * soft reference the collector has cleared are skipped.
     */
    public List<ViewHolder> getViewHolders(int position) {
        List<ViewHolder> vhs = null;
        if (holders == null) {
            vhs = null;
        } else {
            vhs = new ArrayList<>();
            for (SoftReference<ViewHolder> sh : holders) {
                ViewHolder h = sh.get();
                if (h != null && h.getPosition() == position) vhs.add(h);
            }
        }

        return vhs;
    }

    /**
     * HashSet order is unspecified, so when several live holders share a position any one of them
     * may come back.
     */
    public ViewHolder getViewHolder(int position) {
        if (holders != null) {
            Iterator<SoftReference<ViewHolder>> iterator = holders.iterator();
            while (iterator.hasNext()) {
                SoftReference<ViewHolder> sh = iterator.next();
                ViewHolder h = sh.get();
                if (h != null && h.getPosition() == position) return h;
            }
        }
        return null;
    }

    /**
     * SoftReference keeps identity equality, so adding the same holder twice gives two separate
     * entries.
     */
    protected void addHolder(ViewHolder holder) {
        if (holders == null) {
            holders = new HashSet<SoftReference<ViewHolder>>();
        }
        holders.add(new SoftReference<ViewHolder>(holder));

    }

    /**
     * coustom listeners for listener optimise
     */

    protected void listen1(View view) {

    }

    protected void listen2(View view) {

    }

    protected void listen3(View view) {

    }

    /**
     * Until this runs listener1 to listener3 are null; afterwards one instance of each is shared
     * by all rows, and the clicked view passed to listen1 to listen3 tells them which row was hit.
     */
    protected void registerListener() {
        listener1 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listen1(v);
            }
        };

        listener2 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listen2(v);
            }
        };

        listener3 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listen3(v);
            }
        };
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Throws NullPointerException while mList is null; a subclass that remaps positions must keep
     * getListPosition within mList's size.
     */
    protected T getListItem(int position) {
        return mList.get(getListPosition(position));
    }

    /**
     * Only swaps in a shallow copy, or null; the caller must still call notifyDataSetChanged for
     * the list to redraw.
     */
    public void refreshAdapter(ArrayList<T> itemlist) {
        if (itemlist != null)
            mList = (List<T>) itemlist.clone();
        else
            mList = null;

    }



    /**
     * empty item
     */
    protected void setEmptyText(ViewHolder vh, Object obj) {

        AppUtils.setText(vh.tv(R.id.tv_itemEmpty), obj);
    }

}
