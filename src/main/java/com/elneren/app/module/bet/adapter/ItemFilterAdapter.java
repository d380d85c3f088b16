/*
 * Shows filter options as checkboxes that act as a single choice. Each position's checked flag is
 * kept in states, keyed by the position as a string. Clicking a box clears every flag and sets the
 * clicked one, falling back to position 0 when the box was unchecked. getCheckedPosition then
 * reports the first key whose flag is true.
 */
package com.elneren.app.module.bet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.elneren.app.module.bet.bean.ItemFilterObj;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ItemFilterAdapter extends android.widget.BaseAdapter {
	private Context mContext;
	private ArrayList<ItemFilterObj> mfilters = new ArrayList<>();
	private LayoutInflater mInflater;
	/**
	 * Positions that have never been drawn have no key and count as unchecked.
	 */
	private HashMap<String, Boolean> states = new HashMap<>();

	public ItemFilterAdapter(Context context) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void refresh(ArrayList<ItemFilterObj> list) {
		if (list != null) {
			this.mfilters = (ArrayList<ItemFilterObj>) list.clone();
			// Every refresh clears the previous flags and marks position 0 as checked.
			states.clear();
			states.put(String.valueOf(0), true);
			this.notifyDataSetChanged();
		}
	}

	@Override public int getCount() {
		return mfilters == null ? 0 : mfilters.size();
	}

	@Override
	public Object getItem(int position) {
		return mfilters == null ? null : mfilters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = mInflater.inflate(R.layout.table_row_item_filter, parent, false);
		CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.cb_filter);
		checkbox.setText(mfilters.get(position).getCn_name());
		checkbox.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Clears only keys already in the map. getView adds a false key for each row it
				// draws, so every drawn row is covered.
				for (String k : states.keySet()) {
					states.put(k, false);
				}
				states.put(String.valueOf(position), ((CheckBox) v).isChecked());
				if (!((CheckBox) v).isChecked()) {
					// Unchecking leaves nothing selected, so position 0 becomes the default again.
					// For example, unchecking 3 gives {0: true, 3: false}.
					states.put(String.valueOf(0), true);
				}
				notifyDataSetChanged();
			}
		});
		boolean checked = (states.get(String.valueOf(position)) != null && states.get(String.valueOf(position)));
		if (!checked) {
			states.put(String.valueOf(position), false);
		}
		checkbox.setChecked(checked);
		return convertView;
	}

	public String getCheckedPosition() {
		for (Map.Entry<String, Boolean> m : states.entrySet()) {
			if (m.getValue()) {
				return m.getKey();
			}
		}
		// Reached when no flag is true, so the first position is reported as the default.
		return "0";
	}
}
