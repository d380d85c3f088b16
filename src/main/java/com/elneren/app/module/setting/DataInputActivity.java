/*
 * Looks up a player by server area and name through two requests in sequence, and opens the player
 * screen once the data is ready. The submit button sends an input_data request, and its success
 * triggers an input_state request. That reply's state is either "ok", which opens
 * PlayerMeActivityLOL, or "waiting", which polls again after one second; any other state shows the
 * server message. The success and failure paths share the Count field, so waiting replies and
 * failed state requests use up the same retry allowance. Each request rebuilds its query from the
 * spinner's current item and the edit text at the moment it is sent.
 */
package com.elneren.app.module.setting;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.melol.Objs.DateInputStateObj;
import com.elneren.app.module.melol.PlayerMeActivityLOL;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

import java.net.URLEncoder;

public class DataInputActivity extends BaseActivity {

    private EditText et_user;
    private Button bt_click_data_input;
    private String userName, serverID;
    /**
     * Becomes true only after the user touches the cover view over the spinner, and submit is
     * refused until then.
     */
    private boolean serverSelected = false;
    private String[] mItems;
    Spinner mSpinner;
    TextView tv_cover;
    Handler mHandle;
    /**
     * Number of state polls already retried for the current submission. It is reset to 0 when
     * input_data succeeds and stops growing at 4.
     */
    private int Count = 0;

    @Override
    public void installViews() {
        setContentView(R.layout.activity_data_input);
        // Created here so that delayed retries are posted to the looper of the thread running
        // installViews.
        mHandle = new Handler();
        bt_click_data_input = (Button) findViewById(R.id.bt_click_data_input);
        mTitleBar.setTitle(getString(R.string.input_data));
        mSpinner = (Spinner) findViewById(R.id.sp_lol_servers);
        et_user = (EditText) findViewById(R.id.et_user);
        tv_cover = (TextView) findViewById(R.id.tv_cover);
        tv_cover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tv_cover.setVisibility(View.GONE);
                serverSelected = true;
                return false;
            }
        });
        //servers
        mItems = getResources().getStringArray(R.array.area);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_for_video,mItems);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
    }

    @Override
    public void registerEvents() {
        bt_click_data_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.warn("id",mItems[mSpinner.getSelectedItemPosition()]);
                Logger.warn("username", et_user.getText().toString());
                // A submit needs both a touched server cover and a non-empty name. Otherwise only
                // a toast is shown and no request is made.
                if (serverSelected && !TextUtils.isEmpty(et_user.getText().toString())) {
                    showLoadingView();
                    Logger.warn("datainput", URLEncoder.encode(et_user.getText().toString()));
                    // The area id is the selected array entry in lowercase, and the name is
                    // URL-encoded, so a name with spaces or non-ASCII letters still forms a valid
                    // query.
                    String url = "http://api2.gamedata.example/ajax/player/input_data/?area_id="+mItems[mSpinner.getSelectedItemPosition()].toLowerCase() + "&uname=" + URLEncoder.encode(et_user.getText().toString());
                    Logger.warn("url", url);
                    ApiRequestClient.get(mContext, url, null, btrh);
                } else {
                    ToastUtil.showToast(getString(R.string.input_server_and_character_name));
                }
            }
        });
        failView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (url.contains("http://api2.gamedata.example/ajax/player/input_data/?")) {
            Logger.warn("datainput", content);
            // Resetting here gives each submission a fresh retry allowance before its first state
            // request goes out.
            Count=0;
            ApiRequestClient.get(mContext, "http://api2.gamedata.example/ajax/player/input_state/?&area_id=" + mItems[mSpinner.getSelectedItemPosition()].toLowerCase() + "&uname=" + URLEncoder.encode(et_user.getText().toString()), null, btrh);
        }  if (url.contains("http://api2.gamedata.example/ajax/player/input_state/?")) {
            Logger.warn("datainputresult", content);
            BaseObj mBaseObj = JSON.parseObject(content, BaseObj.class);
            if (mBaseObj!=null && mBaseObj.isOk()){
                DateInputStateObj mDateInputStateObj = JSON.parseObject(mBaseObj.getResult(),DateInputStateObj.class);
                Logger.warn("state",mDateInputStateObj==null||mDateInputStateObj.getState()==null?"null":"not null");
                if (mDateInputStateObj!=null && !TextUtils.isEmpty(mDateInputStateObj.getState())){
                    Logger.warn("inputresult", mDateInputStateObj.getState());
                    if(mDateInputStateObj.getState().equals("ok")){
                        showNormalView();
                        Intent mIntent = new Intent(mContext, PlayerMeActivityLOL.class);
                        // The area and user ids for the next screen come from the state's player
                        // info, not from the values the user typed.
                        mIntent.putExtra("areaID", mDateInputStateObj.getPlayer_info().getArea_id());
                        mIntent.putExtra("UID", mDateInputStateObj.getPlayer_info().getUser_id());
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(mIntent);
                    }else if(mDateInputStateObj.getState().equals("waiting")){
                        // Trace: Count is 0 on the first state reply, and each waiting reply
                        // raises it by one and schedules another request. After replies at 0, 1, 2
                        // and 3, a fifth waiting reply at Count 4 ends polling with the server's
                        // message, for five state requests in all.
                        if (Count==4) {
                            showNormalView();
                            ToastUtil.showToast(mBaseObj.getMsg());
                        }else {
                            Count ++;
                            // repeat
                            mHandle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ApiRequestClient.get(mContext, "http://api2.gamedata.example/ajax/player/input_state/?&area_id=" + mItems[mSpinner.getSelectedItemPosition()].toLowerCase() + "&uname=" + URLEncoder.encode(et_user.getText().toString()), null, btrh);

                                }
                            }, 1 * 1000);
                        }
                    }else {
                        showNormalView();
                        ToastUtil.showToast(mBaseObj.getMsg());
                    }
                } else {
                    showNormalView();
                }
            } else {
                showNormalView();
            }
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // A failed first request is not retried, so the user must submit again.
        if (url.contains("http://api2.gamedata.example/ajax/player/input_data/?")) {
            ToastUtil.showToast(getString(R.string.network_error_please_check_your_network));
            showNormalView();
        }
        if (url.contains("http://api2.gamedata.example/ajax/player/input_state/?")) {
            // Failures draw on the same Count as waiting replies. Once it reaches 4, polling stops
            // and the normal view returns without a toast.
            if (Count==4) {
                showNormalView();
            }else {
                Count ++;
                // repeat
                mHandle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ApiRequestClient.get(mContext, "http://api2.gamedata.example/ajax/player/input_state/?&area_id=" + mItems[mSpinner.getSelectedItemPosition()].toLowerCase() + "&uname=" + URLEncoder.encode(et_user.getText().toString()), null, btrh);
                    }
                }, 1 * 1000);
            }
        }
    }
}
