/*
 * Supplies a fixed set of four rows labelled from string resources: all, strength, agility and
 * intellect. getItem returns null, so callers work with positions and ids equal to them. getView
 * inflates a new row_filter view on every call and sets only its text by position.
 */
package com.elneren.app.module.allhero;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.maxplus.maxplus.R;

public class FilterAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    public FilterAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Fixed count; positions 0 to 3 match the four branches in getView.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is overwritten, so every call inflates a new row and builds a ViewHolder
        // that is not attached to it; the image view is looked up but not set.
        convertView = mInflater.inflate(R.layout.row_filter, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.iv_hero_type = (ImageView) convertView.findViewById(R.id.iv_hero_type);
        holder.tv_hero_type = (TextView) convertView.findViewById(R.id.tv_hero_type);
        if (position == 0) {
            holder.tv_hero_type.setText(mContext.getString(R.string.all));
        } else if (position == 1) {
            holder.tv_hero_type.setText(mContext.getString(R.string.attribute_strength));
        } else if (position == 2) {
            holder.tv_hero_type.setText(mContext.getString(R.string.attribute_agility));
        } else if (position == 3) {
            holder.tv_hero_type.setText(mContext.getString(R.string.attribute_intellect));
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iv_hero_type;
        TextView tv_hero_type;
    }
}
