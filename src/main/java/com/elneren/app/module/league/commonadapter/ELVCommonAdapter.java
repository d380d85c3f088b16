/*
 * Serves an ExpandableListView from a list of groups. The framework's group and child callbacks
 * look up the group object and pass it to the subclass's abstract methods. getGroupView and
 * getChildView both obtain a CommonAdapter.CommonViewHolder through holderOf, which reuses a
 * recycled row only when it was built from the same layout, then call the matching bind method and
 * return the holder's row view.
 */
package com.elneren.app.module.league.commonadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * ExpandableListView adapter over a list of groups, one layout for group rows and one for child
 * rows. Subclasses say how many children a group has and fill both kinds of row through
 * CommonAdapter.CommonViewHolder.
 */
public abstract class ELVCommonAdapter<T> extends BaseExpandableListAdapter {
    protected Context mContext;
    protected List<T> mDataList;
    protected LayoutInflater mInflater;
    private final int mGroupLayoutId;
    /**
     * Because holderOf compares each holder's stored layout id, a recycled group row is never
     * bound as a child row, nor the other way round.
     */
    private final int mChildLayoutId;

    public ELVCommonAdapter(Context context, List<T> dataList, int groupLayoutId, int childLayoutId) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mGroupLayoutId = groupLayoutId;
        this.mChildLayoutId = childLayoutId;
        this.mInflater = LayoutInflater.from(context);
    }

    public abstract void onBindGroupViewHolder(int groupPosition, CommonAdapter.CommonViewHolder viewHolder, T groupData);

    public abstract void onBindChildViewHolder(int groupPosition, int childPosition, CommonAdapter.CommonViewHolder viewHolder, T groupData);

    /**
     * These four abstract forms receive the group object already looked up, so subclasses need not
     * index mDataList themselves.
     */
    public abstract int getChildrenCount(int groupPosition, T groupData);

    public abstract Object getChild(int groupPosition, int childPosition, T groupData);

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the view asks for nothing else.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getGroup(int groupPosition) {
        return mDataList.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks up the group, then delegates. The framework's version and the subclass's version
        // share a name but differ in arguments.
        return getChildrenCount(groupPosition, getGroup(groupPosition));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition, getGroup(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since only childPosition is used. With hasStableIds
        // false, the view does not rely on them to track rows.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child clicks reach the list's child click listener.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CommonAdapter.CommonViewHolder holder = holderOf(convertView, mGroupLayoutId, groupPosition, parent);
        onBindGroupViewHolder(groupPosition, holder, getGroup(groupPosition));
        // This is the recycled convertView when holderOf reused it, or the newly inflated row
        // otherwise.
        return holder.getItemView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // For child rows the holder's position is childPosition. The group index is passed to the
        // bind method separately.
        CommonAdapter.CommonViewHolder holder = holderOf(convertView, mChildLayoutId, childPosition, parent);
        onBindChildViewHolder(groupPosition, childPosition, holder, getGroup(groupPosition));
        return holder.getItemView();
    }

    /**
     * The holder of a recycled row of this layout, or of a newly inflated one.
     */
    private CommonAdapter.CommonViewHolder holderOf(View convertView, int layoutId, int position, ViewGroup parent) {
        // Same reuse rule as CommonAdapter.getView: the row needs a CommonViewHolder tag whose
        // layout id matches.
        if (convertView != null && convertView.getTag() instanceof CommonAdapter.CommonViewHolder
                && ((CommonAdapter.CommonViewHolder) convertView.getTag()).getLayoutId() == layoutId) {
            CommonAdapter.CommonViewHolder holder = (CommonAdapter.CommonViewHolder) convertView.getTag();
            // The reused holder now serves another row, so its position is updated before binding.
            holder.mPosition = position;
            return holder;
        }
        View view = mInflater.inflate(layoutId, parent, false);
        CommonAdapter.CommonViewHolder holder = new CommonAdapter.CommonViewHolder(layoutId, view, position);
        // The tag is what lets a later call recognise this row as reusable.
        view.setTag(holder);
        return holder;
    }
}
