/*
 * Displays the user's level, experience progress and the experience still needed, plus five fixed
 * daily-login reward lines. All values are read once in onCreate from the user held by
 * MyApplication. The buy button opens VipCenterActivity and the back bar closes this screen;
 * nothing is refreshed on return.
 */
package com.elneren.app.module.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elneren.app.module.MyApplication;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

public class VipDetailsActivity extends Activity {

    /**
     * Kept so the anonymous click listeners can start activities from this activity.
     */
    private Context mContext;

    private TextView tv_level;
    private TextView tv_exp;
    private TextView tv_next_level;
    private Button bt_buy_vip;
    private ProgressBar pb_level;
    private LinearLayout ll_back;
    private TextView tv_detail1;
    private TextView tv_detail2;
    private TextView tv_detail3;
    private TextView tv_detail4;
    private TextView tv_detail5;
    private TextView tv_rule1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_details);
        mContext = this;
        AppUtils.initStatusBar(mContext);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_exp = (TextView) findViewById(R.id.tv_exp);
        tv_next_level = (TextView) findViewById(R.id.tv_next_level);
        bt_buy_vip = (Button) findViewById(R.id.bt_buy_vip);
        pb_level = (ProgressBar) findViewById(R.id.pb_level);
        bt_buy_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, VipCenterActivity.class);
                mContext.startActivity(intent);
            }
        });
        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_detail1 = (TextView)findViewById(R.id.tv_detail1);
        tv_detail2 = (TextView)findViewById(R.id.tv_detail2);
        tv_detail3 = (TextView)findViewById(R.id.tv_detail3);
        tv_detail4 = (TextView)findViewById(R.id.tv_detail4);
        tv_detail5 = (TextView)findViewById(R.id.tv_detail5);
        tv_rule1 = (TextView)findViewById(R.id.tv_rule1);


        tv_level.setText(MyApplication.getUser_2().getLevel());
        // Shown as "exp/max", for example "35/100".
        tv_exp.setText(MyApplication.getUser_2().getExp()+"/"+MyApplication.getUser_2().getMax_exp());

        // Both fields are parsed as decimal integers, and a non-numeric value throws
        // NumberFormatException. The max is set before the progress so that the progress is not
        // clamped to the default max of 100.
        pb_level.setMax(Integer.parseInt(MyApplication.getUser_2().getMax_exp()));
        pb_level.setProgress(Integer.parseInt(MyApplication.getUser_2().getExp()));

        // Each line is a grey label, a highlighted amount padded with non-breaking spaces, then a
        // grey unit, all rendered through Html.fromHtml.
        String rule1 = "<font color="+"#8C96A0>"+getString(R.string.daily_login_get)+"</font>";
        rule1 += "<font color="+"#fab035>&#160;10&#160;</font>";
        rule1 += "<font color="+"#8C96A0>"+getString(R.string.coin_unit)+"</font>";
        tv_detail1.setText(Html.fromHtml(rule1));

        // The five lines share the same label and unit and differ only in the amount: 10, 20, 30,
        // 40 and 50.
        String rule2 = "<font color="+"#8C96A0>"+getString(R.string.daily_login_get)+"</font>";
        rule2 += "<font color="+"#fab035>&#160;20&#160;</font>";
        rule2 += "<font color="+"#8C96A0>"+getString(R.string.coin_unit)+"</font>";
        tv_detail2.setText(Html.fromHtml(rule2));

        String rule3 = "<font color="+"#8C96A0>"+getString(R.string.daily_login_get)+"</font>";
        rule3 += "<font color="+"#fab035>&#160;30&#160;</font>";
        rule3 += "<font color="+"#8C96A0>"+getString(R.string.coin_unit)+"</font>";
        tv_detail3.setText(Html.fromHtml(rule3));

        String rule4 = "<font color="+"#8C96A0>"+getString(R.string.daily_login_get)+"</font>";
        rule4 += "<font color="+"#fab035>&#160;40&#160;</font>";
        rule4 += "<font color="+"#8C96A0>"+getString(R.string.coin_unit)+"</font>";
        tv_detail4.setText(Html.fromHtml(rule4));

        String rule5 = "<font color="+"#8C96A0>"+getString(R.string.daily_login_get)+"</font>";
        rule5 += "<font color="+"#fab035>&#160;50&#160;</font>";
        rule5 += "<font color="+"#8C96A0>"+getString(R.string.coin_unit)+"</font>";
        tv_detail5.setText(Html.fromHtml(rule5));

        tv_rule1.setText(getString(R.string.get_award_desc));

        // Remaining experience is max minus current, so max 100 and exp 35 gives 65. The result is
        // negative if exp exceeds max.
        Integer need_exp_to_next = (Integer.parseInt(MyApplication.getUser_2().getMax_exp())-Integer.parseInt(MyApplication.getUser_2().getExp()));
        tv_next_level.setText(String.format(getString(R.string.need_exp_to_next),need_exp_to_next));

    }
}
