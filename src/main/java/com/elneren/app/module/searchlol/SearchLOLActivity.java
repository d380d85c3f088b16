/*
 * Lets the user search players by keyword within a region picked from a spinner, and lists
 * recently opened players from stored history. Typing, or picking a region, posts a delayed
 * message to the handler, which issues a GET through getSearchInfo. The text response arrives in
 * onSuccess, which hands the body to UpdateDataTask. That task parses the JSON off the main thread
 * in refresh, then on the main thread pushes the list into SearchLOLListAdapter and switches
 * between the result list and the no-result panel. History rows come from JSON kept in AppPrefs,
 * which the adapter's saveHistoryChannelLOL writes whenever a player is opened.
 */
package com.elneren.app.module.searchlol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.access.ActivityStack;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.melol.PlayerMeActivityLOL;
import com.elneren.app.module.setting.DataInputActivity;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * @comments LOL搜索界面
 */
public class SearchLOLActivity extends Activity implements TextWatcher,
		OnClickListener, OnFocusChangeListener, OnTextResponseListener {
	protected Activity mContext;
	/**
	 * Built with this activity as its listener and passed to every search request.
	 */
	protected TextResponserHandle btrh;

	private EditText et_search_query;
	private LinearLayout ll_history_listview, ll_no_result;
	private ListView search_list;

	private ImageView iv_clear;
	private TextView tv_clear_history, tv_no_resault;
	private LinearLayout ll_history;
	private LayoutInflater mInflater;
	private SearchLOLListAdapter mPlayerAdaper;
	private Spinner sp_area;

	/**
	 * Written by refresh on a background thread and read in onPostExecute on the main thread; both
	 * sides lock on the activity.
	 */
	private ArrayList<SearchLOLPlayerObj> mSearchPlayerList = new ArrayList<SearchLOLPlayerObj>();

	/**
	 * Region code sent as area_id; replaced by the lower-cased spinner label each time a region is
	 * selected.
	 */
	private String area_id = "br";

	private String keywords = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_search_lol);

		ActivityStack.getInstance().addActivity(this);

		mContext = this;
		btrh = new TextResponserHandle(this);

		mInflater = LayoutInflater.from(this);

		initView();
		// initHistory uses ll_history and ll_history_listview, so initView must run first or those
		// fields are still null.
		initHistory();
		AppUtils.initActivity(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Acts as a debounce: every sender removes pending messages before posting a new one 100 ms
	 * later, so a search starts only once the text has stayed unchanged for 100 ms. A keyword that
	 * AppUtils judges empty after filtering starts nothing.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			keywords = (String) msg.obj;
			if (!AppUtils.isEmptyKeyword(keywords)) {
				// Asks the client to cancel requests tied to this activity before the new search
				// goes out.
				ApiRequestClient.cancelRequest(mContext);
				updateSearchInfoNetwork(URLEncoder.encode(keywords));
			}
		};
	};

	private void initView() {

		ll_history = (LinearLayout) findViewById(R.id.ll_history);
		ll_no_result = (LinearLayout) findViewById(R.id.ll_no_result);
		tv_no_resault = (TextView) findViewById(R.id.tv_no_resault);
		tv_no_resault.setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);

		et_search_query = (EditText) findViewById(R.id.et_search_query);

		et_search_query.setOnFocusChangeListener(this);
		et_search_query.addTextChangedListener(this);

		ll_history_listview = (LinearLayout) findViewById(R.id.ll_history_listview);

		search_list = (ListView) findViewById(R.id.search_list);
		mPlayerAdaper = new SearchLOLListAdapter(mContext);
		search_list.setAdapter(mPlayerAdaper);

		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		iv_clear.setOnClickListener(this);
		// INVISIBLE rather than GONE keeps the button's space, so the search box does not shift
		// when the button appears.
		iv_clear.setVisibility(View.INVISIBLE);

		tv_clear_history = (TextView) findViewById(R.id.tv_clear_history);
		tv_clear_history.setOnClickListener(this);
		sp_area = (Spinner) findViewById(R.id.sp_area);

		String[] area = getResources().getStringArray(R.array.area);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
				R.layout.spinner_item, area);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_area.setAdapter(adapter);
		sp_area.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String[] area = getResources().getStringArray(R.array.area);
				// The code is the selected label in lower case, e.g. a label "BR" gives "br".
				area_id = area[position].toLowerCase();
				Logger.debug("zzzz", "你点击的是" + area[position] + "    id" + id);
				// Re-runs the current text against the new region through the same delayed message
				// as typing; with an empty box only area_id changes.
				if (et_search_query.getText().toString().length() > 0) {
					handler.removeCallbacksAndMessages(null);
					Message msg = handler.obtainMessage();
					msg.obj = AppUtils.filterKeyword(et_search_query.getText()
							.toString());
					handler.sendMessageDelayed(msg, 100);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_clear:
			et_search_query.setText("");
			break;
		case R.id.cancel:
			mContext.finish();
			break;
		case R.id.tv_no_resault: // 点击没有结果输入
			Intent intent = new Intent(mContext, DataInputActivity.class);
			mContext.startActivity(intent);

			break;
		case R.id.tv_clear_history:
			// An empty string is what initHistory treats as no history.
			AppPrefs.setHistoryChannelLol("");
			ll_history.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the history section from stored JSON. An empty string or an empty array hides the
	 * section; otherwise each stored player gets one row, in stored order. It is called only from
	 * onCreate, so players saved later appear only when the activity is created again.
	 */
	private void initHistory() {
		// 读取历史记录
		ArrayList<SearchLOLPlayerObj> tempHistoryPlayerList = new ArrayList<SearchLOLPlayerObj>();
		String listStr = AppPrefs.getHistoryChannelLol();
		if (!ValidationUtil.isEmpty(listStr)) {
			tempHistoryPlayerList = (ArrayList<SearchLOLPlayerObj>) JSON
					.parseArray(listStr, SearchLOLPlayerObj.class);
			if (ll_history_listview != null) {
				// Drops any existing rows so entries are not shown twice.
				ll_history_listview.removeAllViews();
			}
			if (tempHistoryPlayerList.size() > 0) {
				ll_history.setVisibility(View.VISIBLE);
				for (final SearchLOLPlayerObj channelBean : tempHistoryPlayerList) {
					View historyView = mInflater
							.inflate(R.layout.table_row_search,
									ll_history_listview, false);
					historyView.setOnClickListener(SearchLOLActivity.this);

					ImageView id_search_img = (ImageView) historyView
							.findViewById(R.id.id_search_img);
					TextView id_search_name = (TextView) historyView
							.findViewById(R.id.id_search_name);
					TextView id_search_id = (TextView) historyView
							.findViewById(R.id.id_search_id);
					id_search_name.setText(channelBean.getName());
					id_search_id.setText(channelBean.getServer_name());
					ImageUtils.displayImage(mContext,
							channelBean.getImage_url(), id_search_img);
					historyView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Moves this player to the front of the stored history before opening
							// its page.
							mPlayerAdaper.saveHistoryChannelLOL(channelBean);

							Intent in = new Intent(mContext,
									PlayerMeActivityLOL.class);
							in.putExtra("areaID", channelBean.getArea_id());
							in.putExtra("UID", channelBean.getId());
							in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(in);
						}
					});
					ll_history_listview.addView(historyView);
				}
			} else {
				ll_history.setVisibility(View.GONE);
			}
		} else {
			ll_history.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Non-empty text shows the clear button and schedules a delayed search. Empty text cancels any
	 * pending search and hides the button, but leaves the current results on screen.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().length() > 0) {
			iv_clear.setVisibility(View.VISIBLE);
			handler.removeCallbacksAndMessages(null);
			Message msg = handler.obtainMessage();
			msg.obj = AppUtils.filterKeyword(s.toString());
			handler.sendMessageDelayed(msg, 100);
		} else {
			handler.removeCallbacksAndMessages(null);
			iv_clear.setVisibility(View.INVISIBLE);
		}
	}

	public void updateSearchInfoNetwork(String query) {

		// Uses area_id as it stands when the delayed message fires, not when typing began.
		getSearchInfo(mContext, btrh, query, area_id);
	}

	/**
	 * The query must already be URL-encoded by the caller; area_id is appended unencoded. The
	 * request runs asynchronously and the URL is returned at once, though updateSearchInfoNetwork
	 * ignores it.
	 */
	public static String getSearchInfo(Context mContext,
			AsyncHttpResponseHandler btrh, String query, String area_id) {
		String basePath = "http://api2.gamesearch.example/ajax/search/?q=";
		String url = basePath + query + "&area_id=" + area_id;
		ApiRequestClient.get(mContext, url, null, btrh);
		return url;
	}

	@Override
	public void onSuccess(String url, int status, String content) {
		// A response that AppUtils flags as an error stops here, leaving the list unchanged.
		if (AppUtils.isErrorResponse(content, mContext)) {
			return;
		}

		// Only responses whose URL carries the search prefix update the list, and the history
		// section is hidden once they do.
		if (url.contains("http://api2.gamesearch.example/ajax/search/?q=")) {
			// 网络数据更新列表
			new UpdateDataTask().execute(content);
			ll_history.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(String url, int status, String content) {
		ToastUtil.showFailure();
	}

	/**
	 * A response with an ok status replaces the list with its parsed result array, or with an
	 * empty list when parsing gives null. A failed status keeps the previous list. The old list is
	 * cleared before it is replaced; the adapter holds its own copy from refreshList, so that copy
	 * is not emptied.
	 */
	public synchronized void refresh(String json) {
		BaseObj lolObj = JSON.parseObject(json, BaseObj.class);
		if (lolObj != null && lolObj.isOk()) {
			mSearchPlayerList.clear();

			mSearchPlayerList = (ArrayList<SearchLOLPlayerObj>) JSON
					.parseArray(lolObj.getResult(), SearchLOLPlayerObj.class);
			if (mSearchPlayerList == null) {
				mSearchPlayerList = new ArrayList<SearchLOLPlayerObj>();
			}

			Logger.warn("huangzs", " mSearchPlayerList= "
					+ mSearchPlayerList.toString());
		}
	}

	private class UpdateDataTask extends AsyncTask<String, String, String[]> {

		@Override
		protected synchronized String[] doInBackground(String... params) {
			// The parsed data is read from mSearchPlayerList, so nothing needs to be returned.
			refresh(params[0]);
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			int size;
			// Locks on the activity, the same lock refresh takes, so the list is not read while it
			// is being replaced.
			synchronized (SearchLOLActivity.this) {
				mPlayerAdaper.refreshList(mSearchPlayerList);
				size = mSearchPlayerList.size();
			}
			Logger.warn("huangzs", "******search lol list size ="
					+ size);

			// No results shows the no-result panel in place of the list; its input button's
			// listener is set again on each empty result.
			if (size == 0) {
				ll_no_result.setVisibility(View.VISIBLE);
				ll_no_result.findViewById(R.id.bt_input_data).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, DataInputActivity.class);
						startActivity(intent);
					}
				});
				search_list.setVisibility(View.GONE);
			} else {
				ll_no_result.setVisibility(View.GONE);
				search_list.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}
	}
}
