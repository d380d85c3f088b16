/*
 * Shows the current user's VIP status and lets the user activate VIP with a typed code or open a
 * rights page. installViews binds the layout, labels the three section bands and hides the
 * purchase block. onResume fills the badge and tip text from the user held by MyApplication, and
 * onClick dispatches the buttons. The activation reply is matched by URL in onSuccess, which
 * copies the returned level data into the user, saves it, broadcasts a refresh action and closes
 * the screen. The plan buttons only prepare a parameter map in mapOptional.
 */
package com.elneren.app.module.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.User;
import com.elneren.app.bean.account.AccountDetailObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.HashMap;
import java.util.Map;

public class VipCenterActivity extends BaseActivity {

    private RelativeLayout rl_jihuoma;

    private RelativeLayout rl_rep;

    private Button bt_vip_1_month;
    private Button bt_vip_3_month;
    private Button bt_vip_6_month;
    private Button bt_jihuoma;
    private EditText et_jihuoma;
    private LinearLayout ll_vip_buy;
    private TextView tv_tips;
    private ProgressDialog loadingDialog;

    private ImageView iv_user_icon;
    private TextView tv_user_name;

    private ImageView isvip;
    private String TAG = "VipCenterActivity";

    @Override
    public void installViews(){
        mTitleBar.setTitle(getString(R.string.vip_center));
        setContentView(R.layout.activity_vip_center);
        ll_vip_buy = (LinearLayout) findViewById(R.id.ll_vip_buy);
        rl_jihuoma = (RelativeLayout) findViewById(R.id.rl_jihuoma);
        rl_rep = (RelativeLayout) findViewById(R.id.rl_rep);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        et_jihuoma = (EditText) findViewById(R.id.et_jihuoma);
        bt_jihuoma = (Button) findViewById(R.id.bt_jihuoma);
        bt_vip_1_month = (Button) findViewById(R.id.bt_vip_1_month);
        bt_vip_3_month = (Button) findViewById(R.id.bt_vip_3_month);
        bt_vip_6_month = (Button) findViewById(R.id.bt_vip_6_month);
        bt_vip_1_month.setOnClickListener(this);
        bt_vip_3_month.setOnClickListener(this);
        bt_vip_6_month.setOnClickListener(this);
        bt_jihuoma.setOnClickListener(this);
        rl_rep.setOnClickListener(this);




        // The three bands reuse one title layout, so each band is looked up by its own id and then
        // its inner tv_band_title is set.
        View view_title = findViewById(R.id.band1);
        ((TextView) view_title.findViewById(R.id.tv_band_title)).setText(getString(R.string.vip_package));
        view_title = findViewById(R.id.band2);
        ((TextView) view_title.findViewById(R.id.tv_band_title)).setText(getString(R.string.vip_effect));
        view_title = findViewById(R.id.band3);
        ((TextView) view_title.findViewById(R.id.tv_band_title)).setText(getString(R.string.open_vip));


        // The purchase container and the package band are hidden, so the plan buttons have
        // listeners but are not shown.
        ll_vip_buy.setVisibility(View.GONE);
        findViewById(R.id.band1).setVisibility(View.GONE);
        iv_user_icon = (ImageView)findViewById(R.id.iv_user_icon);
        isvip = (ImageView)findViewById(R.id.iv_is_vip);
        tv_user_name = (TextView)findViewById(R.id.tv_user_name);

        // The header is filled once here from the shared user, so later name or avatar changes
        // appear only when the views are rebuilt.
        ImageUtils.displayImage(mContext,MyApplication.getUser_2().getHead_pic(),iv_user_icon);
        tv_user_name.setText(MyApplication.getUser_2().getNickName());
    }


    @Override
    protected void onResume(){
        super.onResume();
        // Runs on every resume and is also called directly from onSuccess, so the badge and tips
        // follow the latest user data. The test compares against the string "1", and any other
        // value, including "0", shows the non-VIP tip.
        if(MyApplication.getUser_2().getIs_vip().equals("1")){
            isvip.setVisibility(View.VISIBLE);
            // The expiry string is formatted by AppUtils and inserted into the vip_expire_time
            // template.
            String vip_exp_time = AppUtils.formatExpireTime(MyApplication.getUser_2().getVip_expire_time());
            tv_tips.setText(String.format(getString(R.string.vip_expire_time),vip_exp_time));
        }else{
            isvip.setVisibility(View.GONE);
            tv_tips.setText(getString(R.string.open_vip_desc));
        }


    }

    /**
     * Holds the parameters for the last chosen plan; each plan click replaces it with a fresh map,
     * so values from an earlier choice don't carry over.
     */
    private Map<String, String> mapOptional = new HashMap<String, String>();

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.bt_vip_1_month:
                // The three plan cases differ only in viptype, which is 1, 2 or 3 for the 1-, 3-
                // and 6-month buttons. Each shows a cancelable dialog that the user can dismiss
                // with back.
                loadingDialog = new ProgressDialog(mContext);
                loadingDialog.setMessage(getString(R.string.launch_payment));
                loadingDialog.setIndeterminate(true);
                loadingDialog.setCancelable(true);
                loadingDialog.show();

                mapOptional = new HashMap<String, String>();
                mapOptional.put("maxid",MyApplication.getUser_2().getMaxid());
                mapOptional.put("viptype","1");
                break;
            case R.id.bt_vip_3_month:
                loadingDialog = new ProgressDialog(mContext);
                loadingDialog.setMessage(getString(R.string.launch_payment));
                loadingDialog.setIndeterminate(true);
                loadingDialog.setCancelable(true);
                loadingDialog.show();

                mapOptional = new HashMap<String, String>();
                mapOptional.put("maxid", MyApplication.getUser_2().getMaxid());
                mapOptional.put("viptype","2");
                break;
            case R.id.bt_vip_6_month:
                loadingDialog = new ProgressDialog(mContext);
                loadingDialog.setMessage(getString(R.string.launch_payment));
                loadingDialog.setIndeterminate(true);
                loadingDialog.setCancelable(true);
                loadingDialog.show();

                mapOptional = new HashMap<String, String>();
                mapOptional.put("maxid", MyApplication.getUser_2().getMaxid());
                mapOptional.put("viptype","3");
                break;
            case R.id.bt_jihuoma:
                // hasNetwork is called with true, and no request is sent when it reports no
                // connection.
                if(AppUtils.hasNetwork(mContext, true)) {
                    // The trimmed code is appended to the query as typed, so an empty field still
                    // sends a request with an empty code.
                    String code = et_jihuoma.getText().toString().trim();
                    ApiRequestClient.get(mContext, "http://api2.payhost.example/api/pay/verify_invitation_code/?code=" + code, null, btrh);
                }
                break;
            case R.id.rl_rep:
                Intent intent = new Intent(mContext, WebActionActivity.class);
                intent.putExtra("title", getString(R.string.vip_right_rep_short));
                intent.putExtra("pageurl", "http://api2.payhost.example/api/pay/introductions/?");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String url, int statusCode, String response) {

        // Replies are matched by URL prefix, so this branch covers every code checked, whatever
        // its value.
        if(url.contains("http://api2.payhost.example/api/pay/verify_invitation_code/?code=")){
            BaseObj obj = JSON.parseObject(response,BaseObj.class);
            // Only a parsed reply that reports ok changes the user; any other reply falls through
            // to the message toast below.
            if(obj!=null && obj.isOk()){
                ToastUtil.show(getString(R.string.activate_success));
                // account_detail is pulled out as raw JSON text and parsed separately; if it is
                // absent or empty, the user is left unchanged, but the broadcast and finish still
                // happen.
                String account_detail = AppUtils.getJsonField(response,"account_detail");
                if(!ValidationUtil.isEmpty(account_detail)){
                    AccountDetailObj accountDetailObj = JSON.parseObject(account_detail,AccountDetailObj.class);
                    if(accountDetailObj.getLevel_info() != null){
                        User user = MyApplication.getUser_2();
                        user.setExp(accountDetailObj.getLevel_info().getExp());
                        user.setIs_vip(accountDetailObj.getLevel_info().getIs_vip());
                        user.setLevel(accountDetailObj.getLevel_info().getLevel());
                        user.setMax_exp(accountDetailObj.getLevel_info().getMax_exp());
                        user.setVip_expire_time(accountDetailObj.getLevel_info().getVip_expire_time());

                        // Saved so the updated level and VIP fields outlast this session.
                        AppPrefs.saveUser(mContext,user);
                        // Called directly to redraw the badge and tips from the updated user
                        // before the screen closes.
                        onResume();
                    }
                }
                Intent intent = new Intent();
                // Receivers registered for this action are told to reload; the broadcast is sent
                // even when level data was missing.
                intent.setAction("com.elneren.refresh.mehome");
                sendBroadcast(intent);
                // finish runs for every ok reply.
                finish();
            }
            // Runs for both ok and failed replies, so a success can show two toasts: the fixed one
            // and the server's message.
            if(obj!=null && !ValidationUtil.isEmpty(obj.getMsg())){
                ToastUtil.show(obj.getMsg());
            }

        }
    }

    /**
     * Request failures produce no feedback on this screen.
     */
    @Override
    public void onFailure(String url, int statusCode, String error) {
    }
}
