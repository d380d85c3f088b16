/*
 * Flattens a list of groups into mTypeList, the rows RecyclerView actually shows, with a header
 * row first, a footer row last and group rows between. Each TypeObj records its row type, expanded
 * flag and the mList index it shows, and onBindViewHolder uses that index to call setGroup or
 * setChild. Tapping a group row runs toggleExpanded, which inserts or removes one child row after
 * it and tells the optional state listener. refreshList replaces mList and reconciles the existing
 * rows.
 */
package com.elneren.app.module.bet.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * simple Recyclerview with expandableListview way
 * just simple groupList
 * 1 keep mlist Recyclerview realy item List ... turn list to typeobj
 * when clicked ... get its holder ..position; typeobj.get(holder.getAdapterPosition)... + 1 typeobj.add(1,child)
 * on collapse ... remove from typelist not mlist (child.positin + 1 )
 */
public abstract class BaseExpandableRecyclerAdapter<T> extends RecyclerView.Adapter<RViewHolder> {
    public static final String TAG = BaseExpandableRecyclerAdapter.class.getSimpleName();
    public static final int TYPE_GROUP = 1;//  group
    public static final int TYPE_CHILD = 2;//  child

    public static final int TYPE_HEADER = 3;
    public static final int TYPE_FOOTER = 4;
    // key1: adapterPosition(components + group + child + empty) keyvalue : holder.getAdapterPosition()
    protected List<TypeObj> mTypeList = new ArrayList<>();
    protected List<T> mList;
    protected final Context mContext;
    protected View headerView;
    protected View footerView;
    protected boolean expandedEnable = true;
    /**
     * Header and footer are single fixed objects so List.remove finds them by identity, since
     * TypeObj does not override equals; field initializers run before the constructor body, so
     * both exist when it adds them.
     */
    private TypeObj mHeaderType = new TypeObj(TYPE_HEADER);
    private TypeObj mFooterType = new TypeObj(TYPE_FOOTER);
    private OnGroupExpandedStateChangeListener<T> onGroupExpandedStateChangeListener = null;

    public BaseExpandableRecyclerAdapter(Context context) {
        this.mContext = context;
        addHeaderType();
        addFooterType();
    }

    public interface OnGroupExpandedStateChangeListener<E> {
        void onExpandedStateChange(boolean expaned, RViewHolder viewHolder, E used);
    }

    protected abstract int getGroupLayout();

    protected abstract int getChildLayout();

    protected abstract void setGroup(RViewHolder holder, boolean isExpanded, int position);

    protected abstract void setChild(RViewHolder holder, int position);

    @Override
    public RViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RViewHolder viewholder = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_GROUP:
                View groupView = inflater.inflate(getGroupLayout(), parent, false);
                viewholder = new RViewHolder(groupView, mContext);
                // The holder is stored on its item view so the shared expandedListener can recover
                // it from the clicked view; only group rows get this tag and listener, so only
                // they can toggle.
                viewholder.itemView.setTag(R.id.tag_viewholder,viewholder);
                viewholder.itemView.setOnClickListener(expandedListener);
                initGroupView(viewholder);
                break;
            case TYPE_CHILD:
                View childView = (inflater.inflate(getChildLayout(), parent, false));
                viewholder = new RViewHolder(childView, mContext);
                initChildView(viewholder);
                break;
            case TYPE_HEADER:
                // headerView is read when the holder is created, so setHeaderView must come before
                // RecyclerView first asks for a header; without one an empty placeholder layout is
                // inflated.
                if (headerView != null) {
                   viewholder = new RViewHolder(headerView, mContext);
                } else {
                    View headerView = (inflater.inflate(R.layout.empty_layout, parent, false));
                    viewholder = new RViewHolder(headerView, mContext);
                }
                break;
            case TYPE_FOOTER:
                if (footerView != null) {
                    viewholder = new RViewHolder(footerView, mContext);
                } else {
                    View footerView = (inflater.inflate(R.layout.empty_layout, parent, false));
                    viewholder = new RViewHolder(footerView, mContext);
                }
                break;
        }
        return viewholder;
    }

    protected void initGroupView(RViewHolder viewholder) {
    }

    protected void initChildView(RViewHolder viewholder) {
    }

    @Override
    public void onBindViewHolder(RViewHolder holder, int position) {
        // position indexes mTypeList directly, header included, and the stored listPosition maps
        // the row back to mList; header and footer rows bind nothing.
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                break;
            case TYPE_FOOTER:
                break;
            case TYPE_GROUP:
                setGroup(holder, mTypeList.get(position).isExpanded(), mTypeList.get(position).getListPosition());
                break;
            case TYPE_CHILD:
                setChild(holder, mTypeList.get(position).getListPosition());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mTypeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mTypeList.get(position).getType();
    }

    public void toggleExpanded(RViewHolder holder) {
        // getAdapterPosition returns -1 (NO_POSITION) when the holder has no current position, and
        // the bounds check ignores such clicks.
        int position = holder.getAdapterPosition();
        if (position >= 0 && position < mTypeList.size()) {
            int childPosition = position + 1;
            TypeObj parentObj = mTypeList.get(position);
            int holderType = parentObj.getType();
            Log.d(TAG, "toggleExpanded: holderType" + (holderType == TYPE_GROUP ? "Group" : "child"));
            // Example: rows [header, G0, G1, footer]; tapping G0 at position 1 inserts a child for
            // mList index 0 at position 2, giving [header, G0, C0, G1, footer]; tapping G0 again
            // removes position 2.
            if (!parentObj.isExpanded) {
                mTypeList.add(childPosition, new TypeObj(TYPE_CHILD, false, parentObj.getListPosition()));
                parentObj.setExpanded(true);
                notifyItemInserted(childPosition);
            } else {
                mTypeList.remove(holder.getAdapterPosition() + 1);
                parentObj.setExpanded(false);
                notifyItemRemoved(childPosition);
            }
            // The listener gets the new state and mList.get(listPosition), so mList must be
            // non-null when a group is toggled.
            if (onGroupExpandedStateChangeListener != null)
                onGroupExpandedStateChangeListener.onExpandedStateChange(parentObj.isExpanded(), holder, mList.get(parentObj.getListPosition()));


        }
    }

    /**
     * Neither branch notifies RecyclerView, so callers must call notifyDataSetChanged afterwards;
     * an empty or null list leaves only the header and footer rows.
     */
    public void refreshList(List list) {
        if (list == null || list.size() == 0) {
            mTypeList.clear();
            addHeaderType();
            addFooterType();
            this.mList = null;
            return;
        }
        this.mList = new ArrayList<T>(list);
        recylceTypeList();
    }

    //  compare mlist and  mTypelist
    private void recylceTypeList() {
        int childCount = 0;
        // Header and footer are taken out first so the counting, trimming and renumbering below
        // see only group and child rows.
        removeHeaderType();
        removeFooterType();
        for (int i = 0; i < mTypeList.size(); i++) {
            TypeObj typeObj = mTypeList.get(i);
            if (typeObj.getType() == TYPE_CHILD) {
                // A child row survives only while its group index still exists in the new mList;
                // the i-- keeps the loop from skipping the row that shifts into slot i after a
                // removal.
                if (mList.size() > typeObj.getListPosition()) {
                    childCount++;
                } else {
                    //  if mlist not contains item  .. removed deeply.
                    mTypeList.remove(i);
                    i--;
                }
            }
        }
        // The target is one row per mList item plus the surviving children. Example: rows [G0, C0,
        // G1, G2] and a new list of 2 give childCount 1, rightCount 3 and more 1, so only [G0, C0,
        // G1] are kept; rows [G0] and a list of 3 give more -2, so two collapsed groups are
        // appended.
        int rightCount = mList.size() + childCount;
        int more = mTypeList.size() - rightCount;
        Log.d(TAG, "recylceTypeList: diff::" + more);
        if (more > 0) {
            List<TypeObj> recylceTypes = new ArrayList<>();
            for (int i = 0; i < rightCount; i++) {
                recylceTypes.add(mTypeList.get(i));
            }
            mTypeList = recylceTypes;
        } else {
            int diff = -more;
            for (int i = 0; i < diff; i++) {
                mTypeList.add(new TypeObj(TYPE_GROUP));
            }
        }
        // Groups get consecutive mList indexes and each child takes the index of the group before
        // it, so a kept expanded flag now belongs to whatever item sits at that index.
        for (int i = 0, group = 0; i < mTypeList.size(); i++) {
            TypeObj typeObj = mTypeList.get(i);
            if (typeObj.getType() == TYPE_GROUP) {
                mTypeList.get(i).setListPosition(group);
                group++;
            } else if (typeObj.getType() == TYPE_CHILD) {
                mTypeList.get(i).setListPosition(group - 1);
            }
        }
        addHeaderType();
        addFooterType();
    }


    private void removeHeaderType() {
        mTypeList.remove(mHeaderType);
    }

    private void removeFooterType() {
        mTypeList.remove(mFooterType);
    }

    private void addFooterType() {
        mTypeList.add(mFooterType);
    }

    private void addHeaderType() {
        mTypeList.add(0, mHeaderType);
    }


    //  header and footer here //before adapter setted
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }


    //  case recylcebin
    public class TypeObj {
        public TypeObj() {

        }

        public TypeObj(int type) {
            this.type = type;
        }

        public TypeObj(int type, boolean isExpanded, int listPosition) {
            this.type = type;
            this.isExpanded = isExpanded;
            this.listPosition = listPosition;
        }

        private int type;//  header child normal footer
        private boolean isExpanded;
        private int listPosition;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isExpanded() {
            return isExpanded;
        }

        public void setExpanded(boolean expanded) {
            isExpanded = expanded;
        }

        public int getListPosition() {
            return listPosition;
        }

        public void setListPosition(int listPosition) {
            this.listPosition = listPosition;
        }
    }

    private View.OnClickListener expandedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored while expandedEnable is false.
            if (expandedEnable) {
                RViewHolder holder = (RViewHolder) v.getTag(R.id.tag_viewholder);
                toggleExpanded(holder);
            }
        }
    };

    public void setOnGroupExpandedStateChangeListener(OnGroupExpandedStateChangeListener<T> onGroupExpandedStateChangeListener) {
        this.onGroupExpandedStateChangeListener = onGroupExpandedStateChangeListener;
    }
}
