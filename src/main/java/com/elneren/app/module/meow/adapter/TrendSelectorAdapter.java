/*
 * Shows a single-choice list of checkboxes built from a list or array of strings. The checked row
 * is read from the adapter's tag, which defaults to 0 when no tag is set. Each checkbox carries
 * its position as a tag and uses the shared cbListener, so the click handler can recover the row.
 * Both the array constructor and refreshAdapter(String[]) copy the array into an ArrayList.
 */
package com.elneren.app.module.meow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.elneren.app.module.bet.base.BaseAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class TrendSelectorAdapter extends BaseAdapter<String> {
    
    public static final int ITEM_LAYOUT = R.layout.item_record_selector;
    private View.OnClickListener cbListener;
    
    public TrendSelectorAdapter(Context context) {
        super(context);
    }
    
    /**
     * Copies the array into a new list and assigns mList directly, with no base refresh call. A
     * null array throws at strings.length.
     */
    public TrendSelectorAdapter(Context context, String[] strings) {
        super(context);
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < strings.length; i++) {
            list.add(strings[i]);
        }
        this.mList = list;
        
    }

    @Override
    protected int getItemLayoutId(int position) {
        return ITEM_LAYOUT;
    }

    @Override
    protected void setView(ViewHolder holder, final int position) {
        CheckBox cb_content = holder.cb(R.id.cb_content);
        int mPosition = 0;
        // The adapter tag must be an Integer, or the cast throws ClassCastException. With no tag,
        // row 0 is checked.
        if (getTag() != null) {
            mPosition = (Integer) getTag();
        }
        cb_content.setTag(position);

        cb_content.setOnClickListener(cbListener);
        cb_content.setText(mList.get(position));
        boolean isChecked = position == mPosition;
        cb_content.setChecked(isChecked);
    }
    
    /**
     * Copies the array into a list and passes it to the inherited list overload, which does the
     * actual refresh.
     */
    public void refreshAdapter(String[] strings) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < strings.length; i++) {
            list.add(strings[i]);
        }
        refreshAdapter(list);
        
    }
    
    public void setCbListener(View.OnClickListener listener) {
        this.cbListener = listener;
    }

}
