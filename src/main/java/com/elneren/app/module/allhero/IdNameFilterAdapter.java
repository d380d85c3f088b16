/*
 * Binds one RadioButton per IdNameObj and enforces single choice by hand. rb_pre tracks the button
 * checked last and mCurrent tracks the chosen entry, and both change together when the user checks
 * a button.
 */
package com.elneren.app.module.allhero;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.elneren.app.bean.IdNameObj;
import com.elneren.app.module.herolist.OnFilterChangedListener;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.maxplus.maxplus.R;

import java.util.List;

/**
 * Single-choice filter grid of IdNameObj, labelled with their names. The entry whose id equals the
 * current one's is checked; checking another reports it to the listener and unchecks the one
 * checked before.
 */
public class IdNameFilterAdapter extends CommonAdapter<IdNameObj> {

    private OnFilterChangedListener<IdNameObj> mOnFilterChangedListener;
    private IdNameObj mCurrent;
    private CompoundButton rb_pre;

    public IdNameFilterAdapter(Context context, List<IdNameObj> list, IdNameObj current, OnFilterChangedListener<IdNameObj> onFilterChangedListener) {
        super(context, list, R.layout.item_filter);
        mCurrent = current;
        mOnFilterChangedListener = onFilterChangedListener;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, final IdNameObj data) {
        RadioButton view = (RadioButton) holder.getView(R.id.rb_filter);
        // The listener is removed before setChecked. Otherwise, restoring the state of a recycled
        // button would report a change for the entry that button showed before.
        view.setOnCheckedChangeListener(null);
        // Entries with a null id never count as checked.
        boolean checked = mCurrent != null && data.getId() != null && data.getId().equals(mCurrent.getId());
        view.setChecked(checked);
        if (checked) {
            rb_pre = view;
        }
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (rb_pre != null && rb_pre != buttonView) {
                        // Unchecking the previous button fires its listener with isChecked false,
                        // which this listener ignores.
                        rb_pre.setChecked(false);
                    }
                    rb_pre = buttonView;
                    // Updated so that later binds check the newly chosen entry.
                    mCurrent = data;
                    if (mOnFilterChangedListener != null) {
                        mOnFilterChangedListener.onFilterChanged(buttonView, data);
                    }
                }
            }
        });
        view.setText(data.getName());
    }
}
