/*
 * Sends a POST through ApiRequestClient, with a TextResponserHandle that reports back to this
 * object. On success the raw response text goes to a TradeRideTask, which parses it, may ask for a
 * password, and forwards the trade rid and password. On failure the api, status and message go
 * straight to the listener. Every listener call checks for null first.
 */
package com.elneren.app.module.bet.asynctask;

import android.content.Context;

import com.elneren.app.module.bet.callback.OnTradeRideCompleteListener;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;

public class RequestTradeRideTask implements OnTextResponseListener {
	private final Context context;
	private AsyncHttpResponseHandler btrh;
	private OnTradeRideCompleteListener onTradeRideCompleteListener;

	public RequestTradeRideTask(Context context,
			OnTradeRideCompleteListener onCompleteListener) {
		this.context = context;
		this.onTradeRideCompleteListener = onCompleteListener;
		btrh = new TextResponserHandle(this);
	}

	public void request() {
		ApiRequestClient.post(context,
				"https://q.tradeapp.example/api/bets/get_trade_pwd_info_and_rid/?",
				null, btrh);
	}

	@Override
	public void onSuccess(String api, int status, String msg) {
		// The response text is passed on as the task's only argument, and parsing happens off the
		// UI thread.
		new TradeRideTask(context, new TradeRideTask.OnCompleteListener() {
			@Override
			public void onComplete(String trade_rid, String trade_password) {
				if (onTradeRideCompleteListener != null) {
					onTradeRideCompleteListener.onComplete(trade_rid,
							trade_password);
				}
			}
		}).execute(msg);
	}

	@Override
	public void onFailure(String api, int status, String msg) {
		if (onTradeRideCompleteListener != null) {
			onTradeRideCompleteListener.onFailure(api, status, msg);
		}
	}
}
