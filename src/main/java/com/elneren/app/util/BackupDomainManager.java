/*
 * Finds a fast server host from a list of backup hosts. It fetches the host list from a fixed
 * endpoint, caches the raw JSON in preferences, parses it on a background task, then sends one
 * timing request per host and records how long each host took to answer. This object is the single
 * listener for both kinds of response, and onSuccess and onFailure tell them apart by checking
 * whether the URL contains backupDomainUrl. The callbacks share domains, requestStartTime,
 * successCount and latencies. init must run first, because it creates the response handler that
 * every request passes to the client.
 */
package com.elneren.app.util;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.net.AsyncHttpClient;
import com.elneren.app.network.request.TextResponserHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 备用域名管理
 */
public class BackupDomainManager implements OnTextResponseListener {
	private static final String PROTOCOL_PREFIX = "http://";
	/**
	 * Volatile, so the double-checked locking in getInstance sees a fully built instance.
	 */
	private static volatile BackupDomainManager instance;
	private TextResponserHandle responseHandler;
	private AsyncHttpClient httpClient;
	private ArrayList<String> domains;
	private long requestStartTime;
	private int successCount;
	private Map<String, String> latencies;
	private String interfaceCostUrl;
	private String backupDomainUrl;
	private String host;
	private Context context;

	private BackupDomainManager(Context context) {
		super();
		httpClient = new AsyncHttpClient();
		latencies = new HashMap<>();
		this.context = context;
	}

	/**
	 * Target type for the second fastjson pass, which reads the domains array out of the result
	 * payload of a BaseObj.
	 */
	static class DomainListResult {
		ArrayList<String> domains;

		public ArrayList<String> getDomains() {
			return domains;
		}

		public void setDomains(ArrayList<String> domains) {
			this.domains = domains;
		}
	}

	/**
	 * Only the context from the first call is stored; later calls return the same instance
	 * whatever context they pass.
	 */
	public static BackupDomainManager getInstance(Context context) {
		if (instance == null) {
			synchronized (BackupDomainManager.class) {
				if (instance == null) {
					instance = new BackupDomainManager(context);
				}
			}
		}
		return instance;
	}

	public void init() {
		httpClient.setMaxRetriesAndTimeout(1, 12000);
		// The handler is built with this object as listener, so every response from the client
		// comes back through onSuccess or onFailure below.
		responseHandler = new TextResponserHandle(this);
		requestBackupDomainList();
	}

	/**
	 * Uses the cached list JSON if one was stored; otherwise it asks the network for the list.
	 */
	private void loadBackupDomains() {
		backupDomainUrl = "https://api2.appservice.example/api/get_backup_domain_list/?";
		String backupDomainJson = AppPrefs.getPrefValue(context, "GET_BACKUP_DOMAIN_LIST", "GET_BACKUP_DOMAIN_LIST");
		if (!ValidationUtil.isEmpty(backupDomainJson)) {
			new BackupDomainTask().execute(backupDomainJson);
		} else {
			requestBackupDomainList();
		}
	}

	private void requestBackupDomainList() {
		// The URL is stored before the request so the callbacks can recognise this response by
		// substring match on it.
		backupDomainUrl = "https://api2.appservice.example/api/get_backup_domain_list/?";
		httpClient.get(context, backupDomainUrl, responseHandler);
	}

	private void requestInterfaceCost(String host) {
		// onSuccess later recovers the host from this URL by cutting between the prefix and the
		// next slash.
		interfaceCostUrl = PROTOCOL_PREFIX + host + "/api/get_interface_cost/?";
		httpClient.get(context, interfaceCostUrl, responseHandler);
	}

	private void measureDomains() {
		if (domains != null && !domains.isEmpty()) {
			// Inserts an empty entry at the front; the empty check in the loop skips it, so it
			// sends no request.
			domains.add(0, "");
			// One start time serves the whole batch, so each latency counts from when the loop
			// began. For example, a host that answers 300 ms after this line records "300", even
			// if its request was sent later in the loop.
			requestStartTime = System.currentTimeMillis();
			latencies.clear();
			successCount = 0;
			for (String domain : domains) {
				if (!ValidationUtil.isEmpty(domain)) {
					requestInterfaceCost(domain);
				}
			}
		}
	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		// Responses that AppUtils judges to be errors are dropped without any fallback.
		if (!AppUtils.isErrorResponse(content, context)) {
			if (url.contains(backupDomainUrl)) {
				AppPrefs.putPrefValue(context, "GET_BACKUP_DOMAIN_LIST", "GET_BACKUP_DOMAIN_LIST", content);
				new BackupDomainTask().execute(content);
			} else {
				long requestElapsedTime = System.currentTimeMillis() - requestStartTime;
				host = url.substring(PROTOCOL_PREFIX.length(), url.indexOf("/", PROTOCOL_PREFIX.length()));
				successCount++;
				AppPrefs.putDomain(context, host, String.valueOf(requestElapsedTime));
				latencies.put(host, String.valueOf(requestElapsedTime));
				// the first domain to answer becomes the preferred one
				if (successCount == 1) {
					AppPrefs.setPreferredDomain(context, host);
				}
			}
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String content) {
		// Only a failed list request falls back to the cached JSON; failed timing requests are
		// ignored.
		if (url.contains(backupDomainUrl)) {
			String backupDomainJson = AppPrefs.getPrefValue(context, "GET_BACKUP_DOMAIN_LIST", "GET_BACKUP_DOMAIN_LIST");
			if (!ValidationUtil.isEmpty(backupDomainJson)) {
				new BackupDomainTask().execute(backupDomainJson);
			}
		}
	}

	/**
	 * Parses the list off the main thread, then starts the timing requests from onPostExecute on
	 * the main thread.
	 */
	private class BackupDomainTask extends AsyncTask<String, String, String[]> {
		@Override
		protected String[] doInBackground(String... params) {
			return parseBackupDomains(params);
		}

		protected synchronized String[] parseBackupDomains(String... params) {
			// If parsing fails or the response is not ok, domains keeps its previous value, and
			// measureDomains still runs afterwards.
			BaseObj obj = JSON.parseObject(params[0], BaseObj.class);
			if (obj != null && obj.isOk()) {
				DomainListResult result = JSON.parseObject(obj.getResult(), DomainListResult.class);
				if (result != null) {
					domains = result.getDomains();
				}
			}
			// The result is always null, so onDomainsLoaded always receives null.
			return null;
		}

		@Override
		protected void onPostExecute(String[] strings) {
			onDomainsLoaded(strings);
		}

		protected synchronized void onDomainsLoaded(String[] strings) {
			super.onPostExecute(strings);
			measureDomains();
		}
	}
}
