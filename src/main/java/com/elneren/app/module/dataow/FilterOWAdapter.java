package com.elneren.app.module.dataow;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.elneren.app.module.dataow.bean.KeyDescOWObj;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.maxplus.maxplus.R;

import java.util.List;

/**
 * Single-choice filter list. It keeps one button checked by unchecking the previously checked one
 * itself.
 */
public class FilterOWAdapter extends CommonAdapter<KeyDescOWObj> {

    private OnFilterChangedListener mOnFilterChangedListener;
    private KeyDescOWObj mDefaultChecked;
    private CompoundButton rb_pre;
    private boolean isFirst;
    public FilterOWAdapter(Context context, List<KeyDescOWObj> list,OnFilterChangedListener onFilterChangedListener) {
        this(context, list,null,onFilterChangedListener);
    }

    public FilterOWAdapter(Context context, List<KeyDescOWObj> list,KeyDescOWObj defaultChecked,OnFilterChangedListener onFilterChangedListener) {
        super(context, list, R.layout.item_filter);
        mOnFilterChangedListener=onFilterChangedListener;
        // With no default given, the first item is preselected. An empty list leaves no default.
        if(defaultChecked==null&&list.size()>0){
            mDefaultChecked=list.get(0);
        }else{
            mDefaultChecked=defaultChecked;
        }
        isFirst =true;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, final KeyDescOWObj data) {
        final RadioButton view = (RadioButton) holder.getView(R.id.rb_filter);

        // The default is checked only on the first bind whose key matches. After that, isFirst
        // stays false for the adapter's lifetime.
        if(isFirst &&mDefaultChecked!=null&&data.getKey().equals(mDefaultChecked.getKey())){
            view.setChecked(true);
            rb_pre =view;
            isFirst =false;
        }
        // Attached after the default is checked, so the initial selection does not call
        // onFilterChanged.
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    if (mOnFilterChangedListener != null) {
                        mOnFilterChangedListener.onFilterChanged(buttonView, data);
                    }
                    // Unchecking the previous button calls its listener with isChecked false,
                    // which does nothing.
                    if(rb_pre!=null&&rb_pre!=buttonView){
                        rb_pre.setChecked(false);
                    }
                    rb_pre=buttonView;
                }
            }
        });
        view.setText(data.getDesc());
    }
}
