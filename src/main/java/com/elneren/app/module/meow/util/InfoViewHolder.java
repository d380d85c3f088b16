package com.elneren.app.module.meow.util;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a statistic row, kept in the row's tag by OwUtils.writeBaseInfo.
 */
public class InfoViewHolder {
    public TextView infoDesc;
    public TextView infoValue;
    public TextView tv_infoDescRight;
    public TextView tv_infoValueRight;
    public ImageView iv_value_icon;
}
