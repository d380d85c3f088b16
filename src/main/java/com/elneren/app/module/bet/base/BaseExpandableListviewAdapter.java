/*
 * Base for ExpandableListView adapters where subclasses supply a layout id and a bind method for
 * groups and for children, and getGroupView and getChildView both create or reuse a row through
 * ViewHolder.getInstance before calling them. getChild, getGroup and the id methods return null or
 * 0 and ids are not stable, so a subclass that needs data lookups or stable ids must override
 * them. Child holders passed to addViewHolder are held by soft references and can be fetched per
 * group with getChildViewHolders.
 */
package com.elneren.app.module.bet.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * @description a simple base expandablelistview adapter
 */
public abstract class BaseExpandableListviewAdapter extends
        BaseExpandableListAdapter {

    protected final Context mContext;

    private HashSet<SoftReference<ViewHolder>> holders;

    public BaseExpandableListviewAdapter(Context context) {
        this.mContext = context;
    }

    protected abstract int getGruopLayoutId(int groupPosition);

    protected abstract void setGroupView(ViewHolder holder, int groupPosition,
            boolean isExpanded);

    protected abstract int getChildLayoutId(int groupPosition, int childPosition);

    protected abstract void setChildView(ViewHolder holder, int groupPosition,
            int childPosition, boolean isLastChild);

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getInstance(groupPosition, convertView,
                parent, getGruopLayoutId(groupPosition), mContext);

        setGroupView(holder, groupPosition, isExpanded);
        return holder.getConvertView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {

        // Unlike the group call, groupPosition is passed a second time as an extra trailing
        // argument; childPosition only reaches setChildView.
        ViewHolder holder = ViewHolder.getInstance(groupPosition, convertView,
                parent, getChildLayoutId(groupPosition, childPosition),
                mContext, groupPosition);

        setChildView(holder, groupPosition, childPosition, isLastChild);
        return holder.getConvertView();
    }

    /**
     * Returns null until addViewHolder has been called; otherwise it collects every live holder
     * whose getGroupPosition matches, skipping null or cleared references.
     */
    public List<ViewHolder> getChildViewHolders(int groupPosition) {
        List<ViewHolder> viewholders = null;
        if (holders == null) {
            viewholders = null;
        } else {
            viewholders = new ArrayList<>();
            for (SoftReference<ViewHolder> sr : holders) {
                if (sr == null) {
                    continue;
                }
                ViewHolder vh = sr.get();
                if (vh != null && vh.getGroupPosition() == groupPosition)
                    viewholders.add(vh);
            }
        }
        return viewholders;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Nothing in this class calls this, so subclasses must register holders themselves for
     * getChildViewHolders to find them; each call adds a new entry.
     */
    protected void addViewHolder(ViewHolder holder) {
        if (holders == null) {
            holders = new HashSet<SoftReference<ViewHolder>>();
        }
        holders.add(new SoftReference<ViewHolder>(holder));
    }

}
