/*
 * Binds InfoPairEntity rows into item_ow_me_info cells. Each row shows a label, a formatted value,
 * an optional medal icon and a letter rate whose transparency and color depend on the letter.
 * setView pulls the four fields and hands them to setContent, which calls getRateAlpha and
 * getRateColor for the rate view.
 */
package com.elneren.app.module.meow.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.bet.base.BaseAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.meow.bean.InfoPairEntity;
import com.elneren.app.module.meow.util.OwUtils;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

public class AvgAdapter extends BaseAdapter<InfoPairEntity> {
    public static final int ITEM_MORE_LAYOUT = (R.layout.item_ow_me_info);

    public AvgAdapter(Context context) {
        super(context);
    }

    @Override protected int getItemLayoutId(int position) {
        return ITEM_MORE_LAYOUT;
    }

    @Override protected void setView(ViewHolder holder, int position) {
        InfoPairEntity info = mList.get(position);
        setContent(holder, info.getDesc(), info.getKey(), info.getValue(), info.getRate());
    }

    protected void setContent(ViewHolder holder, String infoDesc, String key, String value, String rate) {
        TextView tv_infoDesc = holder.tv(R.id.tv_infoDesc);
        TextView tv_infoValue = holder.tv(R.id.tv_infoValue);
        TextView tv_rate = holder.tv(R.id.tv_rate);
        ImageView medal = holder.iv(R.id.iv_value_icon);
        // A non-empty description wins; otherwise the label comes from OwUtils.transleteInfo using
        // the key.
        if (!ValidationUtil.isEmpty(infoDesc)) {
            tv_infoDesc.setText(infoDesc);
        } else {
            tv_infoDesc.setText(OwUtils.transleteInfo(mContext, key));
        }
        // Empty values show "--" instead of going through AppUtils.formatValue.
        if (!ValidationUtil.isEmpty(value)) {
            tv_infoValue.setText(AppUtils.formatValue(value, 10000));
        } else {
            tv_infoValue.setText("--");
        }
        // Only the three average-medal keys show an icon; every other key sets the icon to GONE,
        // so a recycled cell doesn't keep an earlier medal.
        if ("Medals___Gold_Average".equals(key)) {
            medal.setVisibility(View.VISIBLE);
            medal.setImageResource(R.drawable.ow_medal_gold);
        } else if ("Medals___Silver_Average".equals(key)) {
            medal.setVisibility(View.VISIBLE);
            medal.setImageResource(R.drawable.ow_medal_silver);
        } else if ("Medals___Bronze_Average".equals(key)) {
            medal.setVisibility(View.VISIBLE);
            medal.setImageResource(R.drawable.ow_medal_bronze);
        } else {
            medal.setVisibility(View.GONE);
        }
        tv_rate.setText(rate);
        // View.setAlpha exists only from API 11 (HONEYCOMB) on, so older devices skip the fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tv_rate.setAlpha(getRateAlpha(rate));
        }
        tv_rate.setTextColor(getRateColor(rate));
    }

    /**
     * Fades the rate by grade, case-insensitively: "S" 1, "A" 0.8, "B" 0.65, "C" 0.5, "D" 0.35.
     * For example, "b" upper-cases to "B" and gives 0.65. Empty or unrecognized rates keep 1.
     */
    protected float getRateAlpha(String rate) {
        float alpha = 1f;
        if (!ValidationUtil.isEmpty(rate)) {
            switch (rate.toUpperCase()) {
            case "S":
                alpha = 1f;
                break;
            case "A":
                alpha = .8f;
                break;
            case "B":
                alpha = .65f;
                break;
            case "C":
                alpha = .5f;
                break;
            case "D":
                alpha = .35f;
                break;
            }
        }
        return alpha;
    }

    /**
     * Only "S" (in any case) gets rate_s; every other value, including an empty rate and unknown
     * letters, gets rate_a.
     */
    protected int getRateColor(String rate) {
        int color;
        if (ValidationUtil.isEmpty(rate)) {
            color = mContext.getResources().getColor(R.color.rate_a);
        } else {
            switch (rate.toUpperCase()) {
            case "S":
                color = mContext.getResources().getColor(R.color.rate_s);
                break;
            case "A":
            case "B":
            case "C":
            case "D":
                color = mContext.getResources().getColor(R.color.rate_a);
                break;
            default:
                color = mContext.getResources().getColor(R.color.rate_a);
                break;
            }
        }

        return color;
    }
}
