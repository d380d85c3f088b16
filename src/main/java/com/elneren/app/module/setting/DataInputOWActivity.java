/*
 * Lets a signed-in user submit a player tag for a stats refresh, then reports how long the refresh
 * will take. The tag field can be prefilled from the launching intent. Submission starts from the
 * keyboard's done or Enter action or from a tap on tv_data_input, and both go through inputData.
 * inputData stops guests with a login prompt; for others it posts the tag, with '#' turned into
 * '-', to the refresh_stats endpoint. A successful reply shows a dialog with the server's waiting
 * time, and closing that dialog finishes the activity.
 */
package com.elneren.app.module.setting;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

public class DataInputOWActivity extends BaseActivity {

    private EditText et_bn_tag;
    private String player;
    private TextView tv_data_input;
    private Spinner sp_area;
    private TextView tv_server;
    private TextView tv_desc;
    /**
     * Defaults to "cn" until the spinner reports a selection, and is shown in tv_server.
     */
    private String server = "cn";

    @Override
    public void installViews() {
        setContentView(R.layout.layout_ow_data_input);
        mTitleBar.setTitle(getString(R.string.input_data));
        et_bn_tag = (EditText) findViewById(R.id.et_bn_tag);
        // If extras are present they must carry default_name, because its length is read to put
        // the cursor after the last character.
        if (getIntent().getExtras() != null) {
            et_bn_tag.setText(getIntent().getExtras().getString("default_name"));
            et_bn_tag.setSelection(getIntent().getExtras().getString("default_name").length());
        }
        tv_data_input = (TextView) findViewById(R.id.tv_data_input);
        tv_data_input.setText(R.string.input_data);
        tv_server = (TextView) findViewById(R.id.tv_server);
        sp_area = (Spinner) findViewById(R.id.sp_area);
        String[] items = getResources().getStringArray(R.array.area_name_ow);
        ArrayAdapter<String> adspArea = new ArrayAdapter<String>(
                mContext, R.layout.spinner_item, items);
        adspArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_area.setAdapter(adspArea);
        sp_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // The spinner displays area_name_ow, but the value comes from the area array at
                // the same position, so the two arrays must list areas in the same order.
                String[] items = getResources().getStringArray(R.array.area);
                server = items[position].toLowerCase();
                tv_server.setText(server);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        et_bn_tag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Handles both the soft keyboard's done action and a hardware Enter key-down.
                // Returning true marks the event as handled.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    inputData();
                    flag = true;
                }
                return flag;
            }
        });
        tv_data_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputData();
            }
        });
    }

    private void inputData() {
        // Guests get a dialog whose positive button opens login, and no request is sent for them.
        if (!MyApplication.getUser_2().isLoginFlag()) {
            DialogManager.showCustomDialog(mContext, getString(R.string.not_register), getString(R.string.need_register_to_use), getString(R.string.register), getString(R.string.cancel), new IDialogClickCallback() {
                @Override
                public void onNegativeClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onPositiveClick(Dialog dialog) {
                    AppUtils.startLoginActivity(mContext);
                    dialog.dismiss();
                }
            });
        } else {
            String input = et_bn_tag.getText().toString();
            Logger.debug("zzzz", "player==" + input);
            // Every '#' becomes '-', so a tag like "Name#1234" is posted as "Name-1234".
            player = input.replaceAll("#", "-");
            RequestParams params = new RequestParams();
            params.put("player", player);
            Logger.debug("zzzz", "player2==" + player);
            ApiRequestClient.post(mContext, "http://api2.playerdata.example/api/ow/player/refresh_stats/?", params, btrh);
        }
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (url.contains("http://api2.playerdata.example/api/ow/player/refresh_stats/?")) {
            Logger.warn("datainput", content);
            BaseObj mBaseObj = JSON.parseObject(content, BaseObj.class);
            if (mBaseObj != null && mBaseObj.isOk()) {
                // The waiting time is read as a string from the result JSON and put into the
                // formatted dialog message.
                String time = AppUtils.getJsonValue(mBaseObj.getResult(), "refresh_waiting_time");
                // Both callbacks dismiss the dialog and finish the activity, so either button
                // leaves this screen.
                DialogManager.showCustomDialog(mContext, "", String.format(getString(R.string
                        .ow_input_loading_dialog), time), getString(R.string.confirm), "", new IDialogClickCallback() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }


                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            } else {
                // A reply that is missing or not ok shows a data error toast and leaves the screen
                // open.
                ToastUtil.showToast(Integer.valueOf(R.string.data_error));
            }
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // Only refresh_stats failures are handled here: a network error toast is shown and the
        // normal view is restored.
        if (url.contains("http://api2.playerdata.example/api/ow/player/refresh_stats/?")) {
            ToastUtil.showToast(getString(R.string.network_error_please_check_your_network));
            showNormalView();
        }
    }
}
