/*
 * Builds a purchase screen with five amount buttons that all go to one click handler. Each tap
 * shows a cancelable, indeterminate progress dialog and rebuilds a parameter map with the current
 * user's maxid and a viptype of "mdiamond". The switch then acts on the tapped button's id, and
 * only bt_number1 has a case, which shows a toast.
 */
package com.elneren.app.module.setting;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

import java.util.HashMap;
import java.util.Map;

public class BuyMDiamondActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_number1;
    private Button bt_number2;
    private Button bt_number3;
    private Button bt_number4;
    private Button bt_number5;
    private ProgressDialog loadingDialog;
    private String TAG = "BuyMDiamondActivity";
    private Map<String, String> mapOptional = new HashMap<>();
    private String billvalue = "";

    @Override
    public void installViews() {
        setContentView(R.layout.activity_buy_mdiamond);
        mTitleBar.setTitle(getString(R.string.buyMDiamond));

        // The title view sits inside the included include_MShopList layout, so it is looked up
        // through that container rather than from the activity root.
        TextView include_list = (TextView) findViewById(R.id.include_MShopList).findViewById(R.id.tv_band_title);

        include_list.setText(R.string.mDiondList);
        bt_number1 = (Button) findViewById(R.id.bt_number1);
        bt_number2 = (Button) findViewById(R.id.bt_number2);
        bt_number3 = (Button) findViewById(R.id.bt_number3);
        bt_number4 = (Button) findViewById(R.id.bt_number4);
        bt_number5 = (Button) findViewById(R.id.bt_number5);

        bt_number1.setOnClickListener(this);
        bt_number2.setOnClickListener(this);
        bt_number3.setOnClickListener(this);
        bt_number4.setOnClickListener(this);
        bt_number5.setOnClickListener(this);

        MyApplication.getUser_2();
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A new dialog is built on every tap, and the field keeps only the latest one.
        loadingDialog = new ProgressDialog(mContext);
        loadingDialog.setMessage(getString(R.string.launch_payment));
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
        loadingDialog.show();

        // The map is replaced rather than cleared, so entries from an earlier tap never carry into
        // this one.
        mapOptional = new HashMap<>();
        mapOptional.put("maxid", MyApplication.getUser_2().getMaxid());
        mapOptional.put("viptype", "mdiamond");

        switch (view.getId()) {
            case R.id.bt_number1:
                ToastUtil.showToast("20mdiamond");
                break;
            default:
                break;
        }
    }
}
