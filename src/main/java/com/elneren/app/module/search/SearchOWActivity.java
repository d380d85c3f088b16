/*
 * Runs a player search screen. Each edit to the query field is debounced through `handler`,
 * URL-encoded and sent as a GET through `getSearchInfo`. `btrh` routes the reply back to
 * `onSuccess`, which starts `UpdateDataTask`. `refresh` parses the reply on the worker thread into
 * `mSearchPlayerList`. `onPostExecute` copies that list on the main thread under the activity
 * lock, passes the copy to `SearchOWListAdapter`, and switches between the result list and the
 * no-result panel. When the screen opens, `initHistory` also builds tappable rows from the player
 * history kept in `AppPrefs`.
 */
package com.elneren.app.module.search;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.access.ActivityStack;
import com.elneren.app.bean.User;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.meow.OWPlayerInfoObj;
import com.elneren.app.module.meow.PlayerMeActivityOW;
import com.elneren.app.module.setting.DataInputOWActivity;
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

public class SearchOWActivity extends Activity implements TextWatcher, OnClickListener, OnFocusChangeListener,
		OnTextResponseListener {

	/**
	 * Set to this activity in `onCreate`; used as the `Context` for intents and as the key passed
	 * to `ApiRequestClient.cancelRequest`.
	 */
	protected Activity mContext;
	private EditText et_search_query;
	/**
	 * Built in `onCreate` with this activity as its listener, so every search request made with it
	 * reports to `onSuccess` or `onFailure` below.
	 */
	protected TextResponserHandle btrh;
	private ListView search_list;
	private LinearLayout ll_history_listview;
	private LinearLayout ll_history;
	private View iv_clear;
	private TextView tv_no_resault;
	private LinearLayout ll_no_result;
	private TextView tv_clear_history;
	private LayoutInflater mInflater;

	/**
	 * Filled by `refresh` on the `AsyncTask` worker thread and read by `onPostExecute` on the main
	 * thread, with both sides locking on this activity.
	 */
	private ArrayList<OWPlayerInfoObj> mSearchPlayerList = new ArrayList<OWPlayerInfoObj>();
	private SearchOWListAdapter mPlayerAdaper;
	/**
	 * Holds the trimmed query of the most recent debounced message, not the URL-encoded form.
	 */
	private String keywords = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Registered in `ActivityStack` so that `finishAll` in the no-result paths closes this
		// screen as well.
		ActivityStack.getInstance().addActivity(this);
		mContext = this;
		btrh = new TextResponserHandle(this);
		mInflater = LayoutInflater.from(this);
		// `initView` must run before `initHistory`, which depends on `ll_history`,
		// `ll_history_listview` and `mInflater` being set.
		initView();
		initHistory();
		AppUtils.initWindow(this);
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

	private void initView() {
		ll_history = (LinearLayout) findViewById(R.id.ll_history);
		ll_no_result = (LinearLayout) findViewById(R.id.ll_no_result);
		tv_no_resault = (TextView) findViewById(R.id.tv_no_resault);
		tv_no_resault.setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		et_search_query = (EditText) findViewById(R.id.et_search_query);
		et_search_query.setHint(R.string.search_battle_tag);
		et_search_query.setOnFocusChangeListener(this);
		et_search_query.addTextChangedListener(this);

		ll_history_listview = (LinearLayout) findViewById(R.id.ll_history_listview);
		search_list = (ListView) findViewById(R.id.search_list);
		mPlayerAdaper = new SearchOWListAdapter(mContext);
		search_list.setAdapter(mPlayerAdaper);

		iv_clear = findViewById(R.id.iv_clear);
		iv_clear.setOnClickListener(this);
		// Hidden until `afterTextChanged` sees a non-empty field.
		iv_clear.setVisibility(View.INVISIBLE);
		tv_clear_history = (TextView) findViewById(R.id.tv_clear_history);
		tv_clear_history.setOnClickListener(this);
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
		// If the current user has no player or no server, every activity in the stack is finished
		// and the main screen opens. Otherwise the data-input screen opens with the typed text,
		// when non-empty, passed as `default_name`. The `bt_input_data` button in `onPostExecute`
		// repeats this logic.
		case R.id.tv_no_resault:
			User user = MyApplication.getCurrentUser();
			if (ValidationUtil.isEmpty(user.getPlayer()) || ValidationUtil.isEmpty(user.getServer())) {
				ActivityStack stack = ActivityStack.getInstance();
				if (stack != null) {
					stack.finishAll();
				}
				Intent intent4 = new Intent(mContext, MainActivity.class);
				startActivity(intent4);
			} else {
				Intent intent = new Intent(mContext, DataInputOWActivity.class);
				if (!ValidationUtil.isEmpty(et_search_query.getText().toString())) {
					intent.putExtra("default_name", et_search_query.getText().toString());
				}
				startActivity(intent);
			}
			break;
		case R.id.tv_clear_history:
			// An empty string is what `initHistory` reads as having no history, so the next visit
			// shows no history rows.
			AppPrefs.setHistoryChannelOw("");
			ll_history.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Parses the saved history as a JSON array of `OWPlayerInfoObj` and inflates one row per entry
	 * into `ll_history_listview`. Tapping a row moves that player to the front of the saved
	 * history through the adapter's `saveHistoryChannel`, then opens the player screen. The rows
	 * are built only here, so a save does not reorder them until the screen is created again.
	 */
	private void initHistory() {
		// 获取缓存中的数据
		ArrayList<OWPlayerInfoObj> historyList = new ArrayList<OWPlayerInfoObj>();
		String history = AppPrefs.getHistoryChannelOw();
		View linearView;
		if (!ValidationUtil.isEmpty(history)) {
			historyList = (ArrayList<OWPlayerInfoObj>) JSON
					.parseArray(history, OWPlayerInfoObj.class);
			if (ll_history_listview != null) {
				ll_history_listview.removeAllViews();
			}
			if (historyList.size() > 0) {
				ll_history.setVisibility(View.VISIBLE);
				TextView pName;
				TextView playerId;
				ImageView pImage;
				for (final OWPlayerInfoObj channelBean : historyList) {
					linearView = mInflater.inflate(R.layout.table_row_search, ll_history_listview, false);
					linearView.setOnClickListener(this);
					pImage = (ImageView) linearView.findViewById(R.id.id_search_img);
					pName = (TextView) linearView.findViewById(R.id.id_search_name);
					playerId = (TextView) linearView.findViewById(R.id.id_search_id);
					// Player names are shown with each `-` replaced by `#`, so "Name-1234" is
					// displayed as "Name#1234"; the unchanged form is what gets passed on tap.
					pName.setText(channelBean.getPlayer().replaceAll("-", "#"));
					playerId.setText(channelBean.getServer());
					ImageUtils.displayImage(mContext, channelBean.getAvatar(), pImage);
					linearView.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							mPlayerAdaper.saveHistoryChannel(channelBean);
							Intent intent = new Intent(mContext, PlayerMeActivityOW.class);
							intent.putExtra("player", channelBean.getPlayer());
							intent.putExtra("server", channelBean.getServer());
							// `FLAG_ACTIVITY_NEW_TASK` is added to the intent before it is started
							// from the activity context.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
					});
					ll_history_listview.addView(linearView);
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
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Each edit drops any pending search and schedules a new one 100 ms later, so fast typing
	 * sends only the last text. Clearing the field drops the pending search and hides the clear
	 * icon; the current results stay shown.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().length() > 0) {
			iv_clear.setVisibility(View.VISIBLE);
			handler.removeCallbacksAndMessages(null);
			Message msg = handler.obtainMessage();
			msg.obj = AppUtils.trimKeyword(s.toString());
			handler.sendMessageDelayed(msg, 100);
		} else {
			handler.removeCallbacksAndMessages(null);
			iv_clear.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Created as a field during construction on the main thread, so `handleMessage` runs there.
	 * Only the newest message survives the debounce. Blank text is ignored. Requests tied to this
	 * context are cancelled before the new search is sent.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			keywords = (String) msg.obj;
			if (!AppUtils.isBlank(keywords)) {
				ApiRequestClient.cancelRequest(mContext);
				// The key is encoded because `getSearchInfo` appends it straight to the query
				// string; for example "Foo#123" becomes "Foo%23123" and a space becomes "+".
				updateSearchInfoNetwork(URLEncoder.encode(keywords));
			}
		}
	};

	// 获取Network搜索信息
	public void updateSearchInfoNetwork(String key) {
		getSearchInfo(mContext, btrh, key);
	}

	/**
	 * Static and stateless: appends the already-encoded key to the search endpoint, sends a GET
	 * with no extra params, and returns the URL so callers can tell which request a reply belongs
	 * to.
	 */
	public static String getSearchInfo(Context mContext, AsyncHttpResponseHandler textResponseHandle, String key) {
		String url = "http://api2.searchapp.example/api/ow/others/search/?q=" + key;
		ApiRequestClient.get(mContext, url, null, textResponseHandle);
		return url;
	}

	@Override
	public void onSuccess(String url, int code, String result) {
		// Stops here when `AppUtils.isResponseError` reports the body as an error.
		if (AppUtils.isResponseError(result, mContext)) {
			return;
		}
		// Only replies whose URL carries the search prefix are handled. Parsing moves to
		// `UpdateDataTask` so JSON work stays off the main thread, and the history panel is hidden
		// once results arrive.
		if (url.contains("http://api2.searchapp.example/api/ow/others/search/?q=")) {
			new UpdateDataTask().execute(result);
			ll_history.setVisibility(View.GONE);
		}
	}

	public void onFailure(String url, int errorCode, String responseString) {
		ToastUtil.cancelToast();
	}

	/**
	 * Runs on the `AsyncTask` worker. It parses the reply envelope, reads the "players" field of
	 * its result, and replaces the contents of `mSearchPlayerList` with the parsed players. Being
	 * synchronized on the activity matches the lock taken in `onPostExecute`.
	 */
	public synchronized void refresh(String result) {

		BaseObj baseObj = JSON.parseObject(result, BaseObj.class);

		if (baseObj != null && baseObj.isOk()) {
			String playersStr = AppUtils.getStringValue(baseObj.getResult(), "players");
			if (!ValidationUtil.isEmpty(playersStr)) {
				ArrayList<OWPlayerInfoObj> showPlayerLists = (ArrayList<OWPlayerInfoObj>) JSON.parseArray(playersStr,
						OWPlayerInfoObj.class);
				mSearchPlayerList.clear();
				for (int i = 0; i < showPlayerLists.size(); i++) {
					mSearchPlayerList.add(showPlayerLists.get(i));
				}
			}

			Logger.warn("huangzs", " mSearchPlayerList= " + mSearchPlayerList.toString());

		}

	}

	private class UpdateDataTask extends AsyncTask<String, String, String[]> {

		@Override
		protected synchronized String[] doInBackground(String... resultstr) {
			refresh(resultstr[0]);
			// Returns null; `refresh` changes `mSearchPlayerList` directly instead of returning
			// data.
			return null;
		}

		@Override
		protected synchronized void onPostExecute(final String[] result) {

			ArrayList<OWPlayerInfoObj> players;
			synchronized (SearchOWActivity.this) {
				// Copies the list while holding the activity lock, so the adapter gets a snapshot
				// that a later `refresh` cannot change mid-display.
				players = new ArrayList<OWPlayerInfoObj>(mSearchPlayerList);
			}
			mPlayerAdaper.refreshList(players);
			Logger.warn("huangzs", "******search lol list size =" + players.size());

			// 无搜索结果
			if (players.size() == 0) {
				ll_no_result.setVisibility(View.VISIBLE);
				ll_no_result.findViewById(R.id.bt_input_data).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						User user = MyApplication.getCurrentUser();
						if (ValidationUtil.isEmpty(user.getPlayer()) || ValidationUtil.isEmpty(user.getServer())) {
							ActivityStack stack = ActivityStack.getInstance();
							if (stack != null) {
								stack.finishAll();
							}
							Intent intent4 = new Intent(mContext, MainActivity.class);
							startActivity(intent4);
						} else {
							Intent intent = new Intent(mContext, DataInputOWActivity.class);
							if (!ValidationUtil.isEmpty(et_search_query.getText().toString())) {
								intent.putExtra("default_name", et_search_query.getText().toString());
							}
							startActivity(intent);
						}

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
