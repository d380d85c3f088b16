/*
 * Feeds a list view with weapon rows. refreshList stores a copy of a PlayerWeaponInfoObjCsgo list
 * and notifies the view. getView inflates or reuses a row and fills its name, type, icon, accuracy
 * bar and a count text from the entry at that position. The static setItem writes the same fields
 * into a row held by a different ViewHolder class, so both paths must change together when the row
 * layout does.
 */
package com.elneren.app.module.mecsgo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.module.mecsgo.Objs.PlayerWeaponInfoObjCsgo;
import com.elneren.app.module.view.NumberProgressBar;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class WeaponInfoListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<PlayerWeaponInfoObjCsgo> weaponInfoList;

    public WeaponInfoListAdapter(Context c) {
        mContext = c;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list is ignored and the previous rows stay. Otherwise the list is cloned shallowly:
     * later adds or removes on the caller's list don't change the rows until refreshList runs
     * again, but the entries themselves are shared.
     */
    public void refreshList(ArrayList<PlayerWeaponInfoObjCsgo> list) {
        if(list != null) {
            weaponInfoList = (ArrayList<PlayerWeaponInfoObjCsgo>) list.clone();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Count is 0 until the first non-null refreshList.
        return weaponInfoList == null ? 0 : weaponInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return weaponInfoList == null ? 0 : weaponInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on each call, but when convertView is reused it is replaced by
        // the one saved in the tag, so view lookups run once per inflated row.
        ViewHolder holder = new ViewHolder();
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.table_row_weaponinfolist, parent, false);
            holder.id_weapon_img = (ImageView)convertView.findViewById(R.id.id_weapon_img);
            holder.rl_item = (RelativeLayout)convertView.findViewById(R.id.rl_item);
            holder.tv_weapon_name = (TextView)convertView.findViewById(R.id.tv_weapon_name);
            holder.tv_weapon_type = (TextView)convertView.findViewById(R.id.tv_weapon_type);
            holder.np_numberbar = (NumberProgressBar)convertView.findViewById(R.id.np_numberbar);
            holder.tv_headshort_rate= (TextView)convertView.findViewById(R.id.tv_headshort_rate);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // The check leaves the row unfilled instead of failing when no list is set.
        if(weaponInfoList != null && weaponInfoList.size()>0) {
            String weapon_id = weaponInfoList.get(position).getWeapon_id();
            // AppUtils.toInt is applied to the same accuracy twice, once for the bar value and
            // once for its label, so "57" gives progress 57 and text "57%".
            holder.np_numberbar.setProgress(AppUtils.toInt(weaponInfoList.get(position).getAccuracy()));
            holder.np_numberbar.setProgessText(AppUtils.toInt(weaponInfoList.get(position).getAccuracy())+"%");
            holder.tv_weapon_name.setText(weaponInfoList.get(position).getName());
            holder.tv_weapon_type.setText(weaponInfoList.get(position).getItem_type_name());
            ImageUtils.displayImageDefault(mContext, weaponInfoList.get(position).getImg_url(), holder.id_weapon_img);

            // The view with id tv_headshort_rate is filled with the entry's kills value.
            holder.tv_headshort_rate.setText(weaponInfoList.get(position).getKills());

        }

        return convertView;
    }

    private class ViewHolder {
        public ImageView id_weapon_img;
        public NumberProgressBar np_numberbar;
        public RelativeLayout rl_item;
        public TextView tv_weapon_name, tv_weapon_type;
        public TextView tv_headshort_rate,tv_kill_count;
    }
    /**
     * Binds one entry into a row looked up by id through the given holder, using the same ids and
     * values as getView. The row's layout must contain all of those ids, and objCsgo must not be
     * null since its getters are called directly.
     */
    public static void setItem(com.elneren.app.module.bet.base.ViewHolder holder, PlayerWeaponInfoObjCsgo objCsgo,Context context){
        ImageView id_weapon_img = (ImageView) holder.getView(R.id.id_weapon_img);
        RelativeLayout rl_item = (RelativeLayout) holder.getView(R.id.rl_item);
        TextView tv_weapon_name = (TextView) holder.getView(R.id.tv_weapon_name);
        TextView tv_weapon_type = (TextView) holder.getView(R.id.tv_weapon_type);
        NumberProgressBar np_numberbar = (NumberProgressBar) holder.getView(R.id.np_numberbar);
        TextView tv_headshort_rate = (TextView) holder.getView(R.id.tv_headshort_rate);
        String weapon_id = objCsgo.getWeapon_id();
        np_numberbar.setProgress(AppUtils.toInt(objCsgo.getAccuracy()));
        np_numberbar.setProgessText(AppUtils.toInt(objCsgo.getAccuracy())+"%");
        tv_weapon_name.setText(objCsgo.getName());
        tv_weapon_type.setText(objCsgo.getItem_type_name());
        ImageUtils.displayImageDefault(context, objCsgo.getImg_url(), id_weapon_img);
        tv_headshort_rate.setText(objCsgo.getKills());
    }

}
