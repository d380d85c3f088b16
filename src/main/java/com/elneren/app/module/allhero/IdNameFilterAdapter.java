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
 * Single-choice filter grid over IdNameObj: the row whose id equals the given current item starts
 * checked; checking another reports it to the listener and unchecks the previous one.
 */
public class IdNameFilterAdapter extends CommonAdapter<IdNameObj> {

    private OnFilterChangedListener<IdNameObj> mOnFilterChangedListener;
    private IdNameObj mChecked;
    private CompoundButton rb_pre;

    public IdNameFilterAdapter(Context context, List<IdNameObj> list, IdNameObj checked, OnFilterChangedListener<IdNameObj> onFilterChangedListener) {
        super(context, list, R.layout.item_filter);
        mChecked = checked;
        mOnFilterChangedListener = onFilterChangedListener;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, final IdNameObj data) {
        RadioButton view = (RadioButton) holder.getView(R.id.rb_filter);
        view.setOnCheckedChangeListener(null);
        view.setChecked(mChecked != null && data.getId() != null && data.getId().equals(mChecked.getId()));
        if (view.isChecked()) {
            rb_pre = view;
        }
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mChecked = data;
                    if (rb_pre != null && rb_pre != buttonView) {
                        rb_pre.setChecked(false);
                    }
                    rb_pre = buttonView;
                    if (mOnFilterChangedListener != null) {
                        mOnFilterChangedListener.onFilterChanged(buttonView, data);
                    }
                }
            }
        });
        view.setText(data.getName());
    }
}
