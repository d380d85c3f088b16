/*
 * Fills a hero card with four middle figures, a bottom line, a hero name and a background image
 * loaded from a URL. The display font is applied once in initView, so setMidData only has to set
 * the texts.
 */
package com.elneren.app.module.view.holder.dota;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.view.holder.BaseIncludeHolder;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

public class DotaHeroCardHolder extends BaseIncludeHolder {

    private TextView tv_mid1;
    private TextView tv_mid2;
    private TextView tv_mid3;
    private TextView tv_mid4;
    private TextView tv_btm1;
    private ImageView rl_bg;
    private TextView tv_heroName;

    public DotaHeroCardHolder(Context context, View includeView) {
        super(context, includeView);
    }

    @Override
    protected void initView(View includeView) {
        tv_mid1 = tv(R.id.tv_mid1);
        tv_mid2 = tv(R.id.tv_mid2);
        tv_mid3 = tv(R.id.tv_mid3);
        tv_mid4 = tv(R.id.tv_mid4);
        tv_btm1 = tv(R.id.tv_btm1);
        rl_bg = getView(R.id.rl_bg);
        tv_heroName = tv(R.id.tv_best);
        tv(R.id.tv_positionTag);
        // The font is loaded from the assets folder once per holder and shared by the four middle
        // views.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/impact.ttf");
        tv_mid1.setTypeface(tf);
        tv_mid2.setTypeface(tf);
        tv_mid3.setTypeface(tf);
        tv_mid4.setTypeface(tf);


    }

    /**
     * 设置中间的四行数据
     */
    public void setMidData(String... args) {

        // Needs at least six strings, in the order middle 1 to 4, bottom, hero name; fewer throw
        // ArrayIndexOutOfBoundsException.
        tv_mid1.setText(args[0]);
        tv_mid2.setText(args[1]);
        tv_mid3.setText(args[2]);
        tv_mid4.setText(args[3]);
        tv_btm1.setText(args[4]);
        tv_heroName.setText(args[5]);

    }

    public void setBackGround(String bkUrl) {
        // Hands the URL to ImageUtils to load into the background view.
        ImageUtils.displayImage(mContext, bkUrl, rl_bg);

    }

}
