/*
 * Single-choice list of filter options drawn as radio buttons. The selected option is kept in
 * mDefaultChecked and compared by key at every bind. rb_pre remembers the checked button on screen
 * so that choosing another option can uncheck it by hand. Each new choice is reported through
 * OnFilterChangedListener.
 */
package com.elneren.app.module.dataow;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.elneren.app.module.dataow.bean.KeyDescOWObj;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.maxplus.maxplus.R;

import java.util.List;

public class FilterOWAdapter extends CommonAdapter<KeyDescOWObj> {

    private OnFilterChangedListener mOnFilterChangedListener;
    private KeyDescOWObj mDefaultChecked;
    private CompoundButton rb_pre;
    private boolean isFirst;
    public FilterOWAdapter(Context context, List<KeyDescOWObj> list,OnFilterChangedListener onFilterChangedListener) {
        this(context, list,null,onFilterChangedListener);
    }

    /**
     * A null defaultChecked falls back to the first item; with an empty list it stays null and no
     * row binds as checked.
     */
    public FilterOWAdapter(Context context, List<KeyDescOWObj> list,KeyDescOWObj defaultChecked,OnFilterChangedListener onFilterChangedListener) {
        super(context, list, R.layout.item_filter);
        mOnFilterChangedListener=onFilterChangedListener;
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

        // Every bind sets the checked state from the currently selected item, since row views
        // are reused. The old listener is detached first so this does not call onFilterChanged.
        view.setOnCheckedChangeListener(null);
        boolean checked = mDefaultChecked!=null&&data.getKey().equals(mDefaultChecked.getKey());
        view.setChecked(checked);
        if(checked){
            rb_pre =view;
            isFirst =false;
        }else if(rb_pre==view){
            rb_pre=null;
        }
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the check event acts. Unchecking rb_pre below fires this listener with
                // false, which is ignored, so the listener hears one change per tap.
                if(isChecked) {
                    mDefaultChecked=data;
                    if (mOnFilterChangedListener != null) {
                        mOnFilterChangedListener.onFilterChanged(buttonView, data);
                    }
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
