/*
 * Adapts a list of resolved activities into rows of an icon plus a label, and can add one fixed
 * "more" row at the end. Each row reuses a convertView whose ViewHolder is stored as its tag.
 * Icons and labels are loaded through the context's PackageManager.
 */
package com.elneren.app.module.discovery;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.maxplus.maxplus.R;

import java.util.List;

public class ActivityChooserAdapter extends BaseAdapter {
    private List<ResolveInfo> resInfo;
    private LayoutInflater mInflater;
    private Context mContext;
    PackageManager pm;
    /**
     * When true, getCount reports one more row than the list holds, and getView draws that last
     * row as the "more" entry.
     */
    private Boolean show_more = false;

    public ActivityChooserAdapter(Context context, List<ResolveInfo> info) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resInfo = info;
        pm = mContext.getPackageManager();
    }

    public ActivityChooserAdapter(Context context, List<ResolveInfo> info, Boolean mshow_more) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resInfo = info;
        pm = mContext.getPackageManager();
        show_more = mshow_more;
    }

    /**
     * A null list gives 0 rows, or 1 with show_more, so the "more" row still appears; e.g. 4
     * activities with show_more gives 5 rows.
     */
    public int getCount() {
        if (show_more)
            return resInfo == null ? 1 : resInfo.size()+1;
        else
            return resInfo == null ? 0 :resInfo.size();
    }

    /**
     * For the extra row at index size(), and for any position when the list is null, this returns
     * Integer 0 instead of a ResolveInfo, so callers must check the type before casting.
     */
    public Object getItem(int position) {
        return resInfo != null && position != resInfo.size() ? resInfo.get(position) : Integer.valueOf(0);

    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.table_row_app, parent, false);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The last position is the "more" row only when show_more is set; every other position
        // indexes resInfo directly, so it must stay below the list size.
        if (show_more && position == getCount()-1){
            holder.iv_img.setImageResource(R.drawable.share_more);
            holder.tv_name.setText(mContext.getString(R.string.share_more));
        }else {
            holder.iv_img.setImageDrawable(resInfo.get(
                    position).loadIcon(pm));
            // For an activity whose package name and class name contain these substrings, the
            // application label is shown instead of the activity label.
            if (resInfo.get(position).activityInfo.packageName.contains("com.twitter.android") && resInfo.get(position).activityInfo.name.contains("ComposerActivity")) {
                holder.tv_name.setText(resInfo.get(position).activityInfo.applicationInfo.loadLabel(pm));
            } else {
                holder.tv_name.setText(resInfo.get(position).loadLabel(pm));
            }
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView iv_img;
        public TextView tv_name;
    }
}
