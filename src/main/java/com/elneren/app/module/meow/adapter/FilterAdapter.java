/*
 * Builds a single-choice list of checkboxes: each element's toString() becomes a checkbox label,
 * and the row whose index equals the adapter tag is checked. All checkboxes share one click
 * listener and carry their row index as the view tag, so the listener can tell which row was
 * tapped.
 */
package com.elneren.app.module.meow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.elneren.app.module.bet.base.BaseAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: com.elneren.app.module.meow.adapter.FilterAdapter
 */
public class FilterAdapter<S> extends BaseAdapter<S> {
    public static final int ITEM_LAYOUT = (R.layout.item_record_selector);
    private View.OnClickListener cbListener;

    public FilterAdapter(Context context) {
        super(context);
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Copies the array elements in order into a new list that becomes mList.
     */
    public FilterAdapter(Context context, S[] list) {
        super(context);
        List<S> roleList = new ArrayList<>();
        for (int i = 0; i < list.length; i++) {
            roleList.add(list[i]);
        }
        this.mList = roleList;
    }

    @Override
    protected int getItemLayoutId(int position) {
        return ITEM_LAYOUT;
    }

    @Override
    protected void setView(ViewHolder holder, int position) {
        CheckBox cb_content = holder.cb(R.id.cb_content);
        // With no tag set, row 0 counts as selected; a tag that is set must be an Integer for the
        // cast.
        int selected = getTag() == null ? 0 : (int) getTag();
        cb_content.setTag(position);
        cb_content.setOnClickListener(cbListener);
        cb_content.setText(mList.get(position).toString());
        cb_content.setChecked(position == selected);
    }

    /**
     * Makes the same copy as the array constructor, then hands the list to the base
     * refreshAdapter.
     */
    public void refreshAdapter(S[] list) {
        ArrayList<S> paramsL = new ArrayList<>();
        for (int i = 0; i < list.length; i++) {
            paramsL.add(list[i]);
        }
        this.refreshAdapter(paramsL);
    }

    public void setCbListener(View.OnClickListener cbListener) {
        this.cbListener = cbListener;
    }
}
