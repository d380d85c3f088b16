/*
 * Feeds the weapon list with one fixed header row followed by one row per weapon, showing image,
 * name, type, an accuracy bar and a kill count. refreshList stores a shallow copy of the given
 * list and requests a redraw, and every position-based method shifts by one so list index 0 lands
 * on row 1. Two view types keep header and weapon rows from being recycled into each other, and
 * weapon rows keep their child views in a ViewHolder set as the view tag.
 */
package com.elneren.app.module.datacsgo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.mecsgo.Objs.WeaponInfoObjCsgo;
import com.elneren.app.module.view.NumberProgressBar;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class DataWeaponListAdapter extends BaseAdapter {

    private Context     mContext;
    private LayoutInflater      mInflater;

    final int                   TYPE_1              = 0;
    final int                   TYPE_2              = 1;
    private ArrayList<WeaponInfoObjCsgo> weaponInfoList;

    public DataWeaponListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void refreshList(ArrayList<WeaponInfoObjCsgo> listObjs) {
        if (listObjs != null) {
            // A null list is ignored; otherwise the clone decouples the adapter from later changes
            // made to the caller's list.
            this.weaponInfoList = (ArrayList<WeaponInfoObjCsgo>) listObjs.clone();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_1;
        } else {
            return TYPE_2;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Converts a row to a list index, e.g. row 4 becomes index 3; row 0, the header, maps to 0.
     */
    public int getItemRealPosition(int position) {
        return position >= 1 ? position - 1 : position;
    }

    @Override
    public int getCount() {
        // Always at least 1 for the header; 10 weapons give 11 rows.
        return weaponInfoList == null ? 1 : (weaponInfoList.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed integer 0 for the header or when no list is set, so only rows above 0
        // can be cast to WeaponInfoObjCsgo.
        return position == 0 ? 0 : weaponInfoList == null ? 0 : weaponInfoList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This placeholder holder is only used for the header; weapon rows replace it with a new
        // or recycled one below.
        ViewHolder holder = new ViewHolder();
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    convertView = mInflater.inflate(R.layout.table_row_data_weapon_header, parent, false);
                    break;
                case TYPE_2:
                    convertView = mInflater.inflate(R.layout.table_row_data_weapon, parent, false);

                    holder = new ViewHolder();
                    holder.id_weapon_img = (ImageView) convertView.findViewById(R.id.id_weapon_img);
                    holder.tv_weapon_name = (TextView) convertView.findViewById(R.id.tv_weapon_name);
                    holder.tv_weapon_type = (TextView) convertView.findViewById(R.id.tv_weapon_type);
                    holder.np_numberbar = (NumberProgressBar) convertView.findViewById(R.id.np_numberbar);
                    holder.tv_kill_count = (TextView) convertView.findViewById(R.id.tv_kill_count);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_1:
                    convertView = mInflater.inflate(R.layout.table_row_data_weapon_header, parent, false);
                    break;
                case TYPE_2:
                    // Since two view types are declared, a recycled view for a weapon row was
                    // inflated as a weapon row and carries its holder tag.
                    holder = (ViewHolder) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_1:
                View band1 = convertView.findViewById(R.id.band1);
                ((TextView) band1.findViewById(R.id.tv_band_title)).setText(mContext.getString(R.string.weapon_list));
                break;
            case TYPE_2:
                if (weaponInfoList != null && weaponInfoList.size() > 0) {
                    ImageUtils.displayImageDefault(mContext, weaponInfoList.get(getItemRealPosition(position)).getInfo().getImage_url(), holder.id_weapon_img);
                    holder.tv_weapon_name.setText(weaponInfoList.get(getItemRealPosition(position)).getInfo().getItem_name());
                    holder.tv_weapon_type.setText(weaponInfoList.get(getItemRealPosition(position)).getInfo().getItem_type_name());
                    // Accuracy goes through AppUtils.toInt and is used both as the bar's progress
                    // and, with a percent sign appended, as its label, so a value of 63 shows as
                    // 63%.
                    holder.np_numberbar.setProgress(AppUtils.toInt(weaponInfoList.get(getItemRealPosition(position)).getAccuracy()));
                    holder.np_numberbar.setProgessText(AppUtils.toInt(weaponInfoList.get(getItemRealPosition(position)).getAccuracy()) + "%");
                    holder.tv_kill_count.setText(AppUtils.formatCount(weaponInfoList.get(getItemRealPosition(position)).getKills()));
                }
                break;
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView id_weapon_img;
        public TextView tv_weapon_name;
        public TextView tv_weapon_type;
        public NumberProgressBar np_numberbar;
        public TextView tv_kill_count;
    }
}
