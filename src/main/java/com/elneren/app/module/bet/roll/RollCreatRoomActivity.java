/*
 * Collects the inputs for a new roll room and submits them as one encrypted request: prize items
 * picked on another screen, a draw time, a winner count, a description and an optional room
 * password. Submitting runs in a fixed order. The commit button validates the form and opens a
 * confirmation dialog, whose positive button posts a trade-info request. onSuccess hands that
 * reply to UpdateTradeRidTask, which stores has_trade_passwd and trade_rid and then calls
 * create(). The create-room reply triggers a list-refresh broadcast, returns the JSON to the
 * caller and closes the screen. The draw time is held in five string fields that the pickers
 * rewrite and getData() parses back from the label.
 */
package com.elneren.app.module.bet.roll;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.ApiUrls;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.bet.adapter.RollPrizeAdapter;
import com.elneren.app.module.bet.utils.BetUtils;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.view.SwitchButton.SwitchButton;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.Logger;
import com.elneren.app.util.CryptoUtils;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RollCreatRoomActivity extends BaseActivity implements TextWatcher,CompoundButton.OnCheckedChangeListener{
	/**
	 * onActivityResult only reads results that carry this request code.
	 */
	public final static int REQUEST_CODE = 12;
	
	private TextView tv_bandPrice,tv_time;
	private GridView mGridView;
	private RollPrizeAdapter mAdapter;
	private EditText et_personLimit,et_pwd,et_roomDes;
	private SwitchButton sb_setPwd;
	private View ll_pwd;
	private SimpleDateFormat sdf;
	/**
	 * Text parts of the chosen draw time (four-digit year, two-digit others); initDate and the
	 * pickers write them, and refreshDate formats them into tv_time.
	 */
	private String str_year,str_month,str_day,str_hour,str_minute;
	/**
	 * 10 × 60 × 1000 = 600000 ms, so the default draw time is ten minutes after the screen opens.
	 */
	private long timeOffset = 10 * 60 * 1000;
	/**
	 * Filled by UpdateTradeRidTask from the trade-info reply; create() skips the trade-password
	 * dialog only when this equals "false".
	 */
	private String has_trade_passwd = "";
	/**
	 * Also taken from the trade-info reply and sent, encoded, with every create request.
	 */
	private String trade_rid = "";
	@Override
	public void installViews() {
		super.installViews();
		setContentView(R.layout.activity_roll_create_room);
		// getData parses tv_time's text back with this pattern, so R.string.time_format must
		// produce the same shape; otherwise parsing fails and roll_time is sent as 0.
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		View bandView = findViewById(R.id.band1);
		TextView typeTitle = (TextView) bandView.findViewById(R.id.tv_band_title);
		TextView tv_aim = (TextView) bandView.findViewById(R.id.tv_SubDes);
		tv_bandPrice = (TextView) bandView.findViewById(R.id.tv_SubDesContent);
		tv_aim.setVisibility(View.VISIBLE);
		tv_bandPrice.setVisibility(View.VISIBLE);
		typeTitle.setText(R.string.prize_itmes);
		tv_aim.setText(R.string.total_price);
		tv_bandPrice.setText("0.00");
		
		bandView = findViewById(R.id.band2);
		typeTitle = (TextView) bandView.findViewById(R.id.tv_band_title);
		typeTitle.setText(getString(R.string.room_theme));
		
		mGridView = (GridView) findViewById(R.id.gv_prize);
		int mItemHeight = BetUtils.getItemHeight(mContext, 3, 6, 24/2, 0);
		mAdapter = new RollPrizeAdapter(mContext, mItemHeight);
		mGridView.setAdapter(mAdapter);
		
		tv_time = (TextView) findViewById(R.id.tv_time);
		et_personLimit = (EditText) findViewById(R.id.et_personLimit);
		sb_setPwd = (SwitchButton) findViewById(R.id.sb_setPwd);
		et_pwd = (EditText) findViewById(R.id.et_password);
		ll_pwd = findViewById(R.id.ll_setPassword);
		et_roomDes = (EditText) findViewById(R.id.et_theme);
		sb_setPwd.setOnCheckedChangeListener(this);
		et_pwd.addTextChangedListener(this);
		// The time row, back button and the empty areas around the fields all route to onClick
		// below.
		findViewById(R.id.rl_timePicker).setOnClickListener(this);
		findViewById(R.id.ib_back).setOnClickListener(this);
		findViewById(R.id.other_section).setOnClickListener(this);
		findViewById(R.id.title_bar).setOnClickListener(this);
		findViewById(R.id.scrollView).setOnClickListener(this);
		// The confirmation dialog opens only when checkTerms passes.
		findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (checkTerms()) {
					clickCreate();
				}
			}
		});
		// Both fields share one focus listener, but only the winner-count field has a case in it.
		et_personLimit.setOnFocusChangeListener(et_foustListener);
		et_pwd.setOnFocusChangeListener(et_foustListener);
		// Runs after tv_time is looked up, since refreshDate writes into it.
		initDate();
		et_personLimit.setOnClickListener(this);
	}
	public void upDataPrice(String price){
		tv_bandPrice.setText(price);
	}
	/**
	 * Checks run in order and only the first failure is shown: no prize items, a winner count that
	 * is empty or 0, more winners than items, or an empty description. For example, 3 items with a
	 * limit of 5 shows set_people_less and returns false. Empty limit text leaves limit at 0, so
	 * it lands in the set_people case.
	 */
	private boolean checkTerms() {
		boolean ret = false;
		int len = mAdapter.getReplist().size(),limit = 0;
		if (!ValidationUtil.isEmpty(et_personLimit.getText().toString())) {
			limit = AppUtils.toInt(et_personLimit.getText().toString());
		}
		if(len == 0){
			ToastUtil.showToast(R.string.need_item_input);
		} else if(limit == 0){
			ToastUtil.showToast(R.string.set_people);
		} else if(limit > len){
			ToastUtil.showToast(R.string.set_people_less);
		} else if(ValidationUtil.isEmpty(et_roomDes.getText().toString())){
			ToastUtil.showToast(R.string.set_content);
		} else {
			ret = true;
		}
		
		
		return ret;
	}
	@Override
	public void onSuccess(String url, int statusCode, String content) {
		AppUtils.checkResponse(content);
		if(!AppUtils.isResponseError(content, mContext)){
			if(url.contains("http://api.example/api/bets/get_trade_pwd_info_and_rid/?"))
			{
				new UpdateTradeRidTask().execute(content);
			}
			if(url.contains(ApiUrls.getCreateRollRoomUrl(mContext))){
				DialogManager.showMesgDialog(mContext, content);
				// Other screens listening for this action can reload the roll list, and the caller
				// gets the raw reply under the extra "json".
				mContext.sendBroadcast(new Intent("com.elneren.refreshRollList"));
				setResult(RESULT_OK, new Intent().putExtra("json", content));
				finish();
			}
		}
	}
	private void clickCreate() {
		// The positive button starts the submit chain by requesting trade-password info with no
		// parameters. The reply comes back through onSuccess.
		DialogManager.showCustomDialog(mContext, getString(R.string.confirm_create_room), "", getString(R.string.i_know), getString(R.string.cancel), new IDialogClickCallback() {
			
			@Override
			public void onPositiveClick(Dialog dialog) {
				ApiRequestClient.post(mContext, "http://api.example/api/bets/get_trade_pwd_info_and_rid/?", null, btrh);
				dialog.dismiss();
			}
			
			@Override
			public void onNegativeClick(Dialog dialog) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * All five parts come from one Date, so a roll-over carries through. Opening the screen at
	 * 23:55 gives the next day's date with 00:05. refreshDate(true) keeps the label's default
	 * colour.
	 */
	private void initDate() {
		Date newD = new Date(System.currentTimeMillis() + timeOffset);
		str_year = new SimpleDateFormat("yyyy").format(newD);
		str_month = new SimpleDateFormat("MM").format(newD);
		str_day = new SimpleDateFormat("dd").format(newD);
		str_hour = new SimpleDateFormat("HH").format(newD);
		str_minute = new SimpleDateFormat("mm").format(newD);
		refreshDate(true);
	}
	/**
	 * isDefault is true only for the initial default. A time picked by the user switches the text to
	 * text_color1.
	 */
	private void refreshDate(boolean isDefault) {
		// All five parts are passed as strings, so the time_format resource must take five string
		// arguments in year, month, day, hour, minute order.
		String str_time = String.format(getString(R.string.time_format), ""+str_year, ""+str_month, ""+str_day, ""+str_hour, ""+str_minute);
		if(!isDefault)tv_time.setTextColor(mContext.getResources().getColor(R.color.text_color1));
		tv_time.setText(str_time);
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.rl_timePicker:
			makeTimePicker();
			break;
		// Tapping outside the fields moves focus onto the tapped container and closes the soft
		// keyboard.
		case R.id.scrollView:
		case R.id.other_section:
		case R.id.title_bar:
			v.requestFocus();
			AppUtils.hideKeyboard(this);
			break;
		case R.id.et_personLimit:
			et_personLimit.setSelectAllOnFocus(true);
			break;
		default:
			break;
		}
	}

	/**
	 * The date dialog opens first, pre-filled from the current parts, and choosing a date stores
	 * it and opens the time dialog. Any dismissal of the time dialog, set or cancelled, calls
	 * refreshDate(false), so a date-only change still updates the label and its colour. Cancelling
	 * the date dialog never shows the time dialog, and the label stays unchanged.
	 */
	private void makeTimePicker() {
		final TimePickerDialog timeDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				str_hour = AppUtils.twoDigits(hourOfDay);
				str_minute = AppUtils.twoDigits(minute);
			}
		}, Integer.parseInt(str_hour), Integer.parseInt(str_minute), true);
		timeDialog.setCanceledOnTouchOutside(true);
		DatePickerDialog dateDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

		    @Override
		    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		        str_year = year+"";
		        // DatePicker months are zero-based, so picking March gives 2, which is stored as
		        // "03". The initial value at the end of this constructor subtracts 1 for the same
		        // reason.
		        str_month = AppUtils.twoDigits(monthOfYear+1);
		        str_day = AppUtils.twoDigits(dayOfMonth);
		        if(dayOfMonth < 10)
		        	str_day = "0"+dayOfMonth;
		        timeDialog.show();
		    }
		}, Integer.parseInt(str_year), Integer.parseInt(str_month)-1, Integer.parseInt(str_day));
		dateDialog.setCanceledOnTouchOutside(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Keeps the picker's child views from taking focus.
			dateDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		}
		dateDialog.show();
		// The time dialog is only shown from onDateSet, which runs after this line, so the
		// listener is always in place before the dialog can be dismissed.
		timeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				refreshDate(false);
			}
		});
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked)
		{
			ll_pwd.setVisibility(View.VISIBLE);
			ll_pwd.requestFocus();
			AppUtils.showKeyboard(this);
		}else{
			ll_pwd.setVisibility(View.GONE);
			AppUtils.hideKeyboard(this);
		}
	}
	View.OnFocusChangeListener et_foustListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus)
			{
				switch (v.getId()) {
				case R.id.et_personLimit:
					Logger.debug("zzzz", "hasFocus");
					et_personLimit.setSelectAllOnFocus(true);
					break;
				}
			}
		}
	};
	@Override
	public void onFailure(String url, int statusCode, String content) {
		ToastUtil.showToast(R.string.network_error);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("done", "in1");
		// Only results from this screen's own request code with data are used.
		if(requestCode==REQUEST_CODE&&resultCode==RESULT_OK&&data!=null) {
			refreshPoll(data);
		}
		
	}
	/**
	 * The list under "array" replaces the adapter's contents. checkTerms and create both read the
	 * prize items back through getReplist.
	 */
	private void refreshPoll(Intent intent) {
		List resultRepList = (List) intent.getSerializableExtra("array");
		mAdapter.refreshAdapter(resultRepList);
		mAdapter.notifyDataSetChanged();
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0)
		{
			et_pwd.getPaint().setFakeBoldText(true);
		} else {
			et_pwd.getPaint().setFakeBoldText(false);
		}
		et_pwd.invalidate();
	}
	
		
	/**
	 * Both branches build the same payload; the dialog branch adds trade_pwd after a 6–20
	 * character check. The identity sent is the first non-empty of phone number, web id, Facebook
	 * id and Steam id, and none is added if all are empty. An empty prize JSON array stops without
	 * a request.
	 */
	private void create() {
		// Unless the server reports explicitly that no trade password is set, ask for it first
		if ((ValidationUtil.isEmpty(has_trade_passwd) || !has_trade_passwd.equals("false")))
		{
			mInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
			View pwdInputView = mInflater.inflate(R.layout.custom_pwd_input_dialog, null);
			final EditText et_tradePwd = (EditText) pwdInputView.findViewById(R.id.et_pwd);
			
			DialogManager.showPwdInputDialog(mContext, getString(R.string.room_input_trade_pwd),pwdInputView,getString(R.string.confirm), getString(R.string.cancel), new IDialogClickCallback() {
			
				@Override
				public void onPositiveClick(Dialog dialog) {
					// Either check returning true means the input failed, so the dialog stays open
					// for another try.
					if(ValidationUtil.checkEmptyToast(mContext, et_tradePwd, getString(R.string.pwd_empty_msg)) ||
							ValidationUtil.checkLengthRange(mContext, et_tradePwd, 6, 20, getString(R.string.pwd_requirements),true))
										return;
					JSONArray retArr = BetUtils.getItemJsonList(mAdapter.getReplist());
					if(retArr.isEmpty()){
						dialog.dismiss();
						return;
					}
					JSONObject paramObj = new JSONObject();
					paramObj.put("data", retArr);
					paramObj.put("trade_pwd", et_tradePwd.getText().toString().trim());
					paramObj.put("trade_rid", AppUtils.encodeString(trade_rid));
					if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())) {
						paramObj.put("phone_num", AppPrefs.loadUser(mContext).getTelephoneNum());
					} else{
						if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())) {
							paramObj.put("web_id", AppPrefs.loadUser(mContext).getWebid());
						} else 	if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid())) {
							paramObj.put("facebook_id", AppPrefs.loadUser(mContext).getFacebookid());
						} else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id())) {
							paramObj.put("auth_steam_id", AppPrefs.loadUser(mContext).getAuth_steam_id());
						} 
					}
					paramObj.put("act_id", GameTypeUtils.getPlatformCode(mContext));
					paramObj.put("roll_time",getData());
					paramObj.put("room_desc", et_roomDes.getText().toString());
					// The winner count is sent as raw field text; checkTerms has already required
					// it to be non-zero and no larger than the item count.
					paramObj.put("get_prize_user_num", et_personLimit.getText().toString());
					if (sb_setPwd.isChecked() && !ValidationUtil.isEmpty(et_pwd.getText().toString())) 	paramObj.put("pass", et_pwd.getText().toString());
					String message = paramObj.toJSONString();
					// A fresh 8-character key per request. The payload is encrypted with this key,
					// and the key is sent encrypted as well.
					String paramskey = AppUtils.randomString(8);
					String params = CryptoUtils.encrypt(message, paramskey);
					String paramskey_ = CryptoUtils.encryptKey(paramskey);
					// If either encrypted value is empty, nothing is posted, yet the dialog is
					// still dismissed with no message.
					if (!ValidationUtil.isEmpty(paramskey_) && !ValidationUtil.isEmpty(params))
					{
						com.elneren.app.network.net.RequestParams p = new com.elneren.app.network.net.RequestParams();
						p.put("params", params);
						p.put("paramskey", paramskey_);
						ApiRequestClient.post(mContext, ApiUrls.getCreateRollRoomUrl(mContext), p, btrh);
					}		
					dialog.dismiss();
				}
				
				@Override
				public void onNegativeClick(Dialog dialog) {
					dialog.dismiss();
				}
			});
		}else{
    		JSONArray retArr = BetUtils.getItemJsonList(mAdapter.getReplist());
    		if(retArr.isEmpty())return;	
			JSONObject paramObj = new JSONObject();
			paramObj.put("data", retArr);
			paramObj.put("trade_rid", AppUtils.encodeString(trade_rid));
			if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())) {
				paramObj.put("phone_num", AppPrefs.loadUser(mContext).getTelephoneNum());
			} else{
				if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())) {
					paramObj.put("web_id", AppPrefs.loadUser(mContext).getWebid());
				} else 	if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid())) {
					paramObj.put("facebook_id", AppPrefs.loadUser(mContext).getFacebookid());
				} else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id())) {
					paramObj.put("auth_steam_id", AppPrefs.loadUser(mContext).getAuth_steam_id());
				} 
			}
			paramObj.put("act_id", GameTypeUtils.getPlatformCode(mContext));
			paramObj.put("roll_time",getData());
			paramObj.put("room_desc", et_roomDes.getText().toString());
			paramObj.put("get_prize_user_num", et_personLimit.getText().toString());
			if (sb_setPwd.isChecked() && !ValidationUtil.isEmpty(et_pwd.getText().toString())) 	paramObj.put("pass", et_pwd.getText().toString());
			// The payload is encrypted with a random key, which is sent encrypted as well
			String message = paramObj.toJSONString();
			String paramskey = AppUtils.randomString(8);
			String params = CryptoUtils.encrypt(message, paramskey);
			String paramskey_ = CryptoUtils.encryptKey(paramskey);
			if (!ValidationUtil.isEmpty(paramskey_) && !ValidationUtil.isEmpty(params))
			{
				com.elneren.app.network.net.RequestParams p = new com.elneren.app.network.net.RequestParams();
				p.put("params", params);
				p.put("paramskey", paramskey_);
				ApiRequestClient.post(mContext, ApiUrls.getCreateRollRoomUrl(mContext), p, btrh);
			}		
 		}
	}
	/**
	 * The label is parsed in local time and returned as whole seconds since the epoch; dividing
	 * milliseconds by 1000 drops the remainder. A parse failure shows a toast and returns 0.
	 */
	private Long getData() {
		String timestr = tv_time.getText().toString();
		Date date;
		try {
			date = sdf.parse(timestr);
		} catch (ParseException e) {
			ToastUtil.showToast(R.string.roll_time_error);
			e.printStackTrace();
			return 0L;
		}
		return date.getTime() / 1000;
	}
	/**
	 * doInBackground parses the reply and writes both fields off the UI thread. onPostExecute runs
	 * afterwards on the UI thread, so create() sees the new values. If the reply is not ok, the
	 * fields keep their earlier values and create() still runs.
	 */
	private class UpdateTradeRidTask extends AsyncTask<String, String, String[]>
	{
		@Override
		protected String[] doInBackground(String... params) {
			BaseObj obj = JSON.parseObject(params[0], BaseObj.class);
			if(obj != null && obj.isOk())
			{
				has_trade_passwd = AppUtils.getJsonValue(obj.getResult(), "has_trade_passwd");
				trade_rid = AppUtils.getJsonValue(obj.getResult(), "trade_rid");
			}
			return null;
		}
		@Override
		protected void onPostExecute(String[] result) {
			create();
		}
		
	}
}
