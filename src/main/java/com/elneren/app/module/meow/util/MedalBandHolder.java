/*
 * Fills a medal band view with gold, silver and bronze counts and a formatted update-period line.
 * The constructor applies the mode through AppUtils.applyMode, binds four text views and forces
 * the medal row visible. hideMedals is the only call that hides the row again, and neither
 * setMedals overload shows it.
 */
package com.elneren.app.module.meow.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneren.app.module.meow.bean.MatchAwardsEntity;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MedalBandHolder {
    private final TextView tv_gold;
    private final TextView tv_silver;
    private final TextView tv_bronze;
    private final LinearLayout ll_medal;
    private final TextView tv_update;
    private final Context mContext;

    public MedalBandHolder(View view,int mode,Context context){
        mContext=context;
        // The mode is applied to the whole view before any child is looked up.
        AppUtils.applyMode(view,mode);
        ll_medal = (LinearLayout) view.findViewById(R.id.ll_medal);
        ll_medal.setVisibility(View.VISIBLE);
        tv_gold = (TextView) view.findViewById(R.id.tv_medal1);
        tv_silver = (TextView) view.findViewById(R.id.tv_medal2);
        tv_bronze = (TextView) view.findViewById(R.id.tv_medal3);
        tv_update = (TextView) view.findViewById(R.id.tv_update);
    }
    public void setMedals(String gold,String sliver,String bronze){
        tv_gold.setText(gold);
        tv_silver.setText(sliver);
        tv_bronze.setText(bronze);
    }

    public void hideMedals() {
        ll_medal.setVisibility(View.GONE);
    }

    public void setUpda(String start,String end){
        // An empty start or end blanks the line rather than formatting it.
        if (ValidationUtil.isAnyEmpty(start, end))
            tv_update.setText("");
        else{
            // HH gives a 24-hour clock, and the device's default locale and time zone are used.
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM/dd HH:mm");
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM/dd HH:mm");
            String ti = mContext.getString(R.string.daily_updata_msg);
            // Both bounds are epoch seconds multiplied by 1000 into milliseconds, then inserted
            // into the string resource's two placeholders in start, end order.
            ti = String.format(ti, dateFormat1.format(new Date(Long.parseLong(start) * 1000)),
                    dateFormat2.format(new Date(Long.parseLong(end) * 1000)));
            tv_update.setText(ti);
        }
    }

    /**
     * entity可以为null
     * @param entity
     */
    public void setMedals(MatchAwardsEntity entity) {
        // Each missing count is shown as "--", so the row never shows stale numbers from an
        // earlier call.
        if (entity == null) {
            setMedals("--", "--", "--");
        } else {
            setMedals(entity.getMedals___Gold(), entity.getMedals___Silver(), entity.getMedals___Bronze());
        }
    }
}
