/*
 * Shows a single-choice list of checkboxes. Position 0 is always labelled as all heroes, and the
 * others show their list string. Each checkbox is tagged with its position and shares one click
 * listener, so the listener can tell which row was clicked. The checked row is the one that equals
 * selectorPosition.
 */
package com.elneren.app.module.meow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.elneren.app.module.bet.base.BaseAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.maxplus.maxplus.R;

public class SelectorAdapter extends BaseAdapter<String> {
    
    public static final int ITEM_SELECTOR = R.layout.item_record_selector;
    private View.OnClickListener cbListener;
    
    /**
     * Defaults to 0, so the all-heroes entry starts checked.
     */
    private int selectorPosition = 0;
    
    public SelectorAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId(int position) {
        return ITEM_SELECTOR;
    }

    @Override
    protected void setView(ViewHolder holder, final int position) {
        
        CheckBox cb_content = holder.cb(R.id.cb_content);
        cb_content.setTag(position);

        cb_content.setOnClickListener(cbListener);
        if (position != 0) {
            // mList index 0 is never displayed: its text is replaced by the all-heroes label.
            cb_content.setText(mList.get(position));
        } else  {
            cb_content.setText(R.string.all_hero);
        }
        boolean isChecked = position == selectorPosition;
        cb_content.setChecked(isChecked);
        
    }
    
    public void setCbListener(View.OnClickListener listener) {
        this.cbListener = listener;
    }
    
    /**
     * Only stores the index: nothing here redraws the list, so rows show the new choice the next
     * time they are bound.
     */
    public void setSelectorPosition(int position) {
        this.selectorPosition = position;
    }
}
