/*
 * Handles JPush broadcasts. Registration, custom messages and received notifications are only
 * logged, while an opened notification is routed to a screen. The routing reads the JSON string in
 * the notification extra, branches on its "id" field and starts exactly one activity with
 * FLAG_ACTIVITY_NEW_TASK. Ids 1, 5 and 6 fall back to MainActivity when the fields they need are
 * empty. Ids 2, 3, 4 and 8 need no further fields. An empty id, or any id not handled, also opens
 * MainActivity.
 */
package com.elneren.app.module.welcome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elneren.app.module.activities.MyActivityActivity;
import com.elneren.app.module.discovery.NewsAndCommentActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.module.match.match.MatchActivity;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.Logger;

/**
 * 自定义广播接收器
 * 
 */
public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// bundle is dereferenced only in the custom-message and notification-opened branches.
		Bundle bundle = intent.getExtras();
		Logger.debug("zzzz", "onReceive - " + intent.getAction());

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {

			// 极光注册；不需处理

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
				.getAction())) {// 接收自定义消息
			System.out.println("收到了自定义消息。消息内容是："
					+ bundle.getString("cn.jpush.android.MESSAGE"));

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
				.getAction())) {

			System.out.println("收到了通知");

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
				.getAction())) {

			System.out.println("用户点击打开了通知");
			// The extra is a JSON string. Every field below is read from it by name through
			// AppUtils.getJsonValue.
			String type = bundle.getString("cn.jpush.android.EXTRA");
			String id = AppUtils.getJsonValue(type, "id");
			String match_id = AppUtils.getJsonValue(type, "match_id");
			String matchType = AppUtils.getJsonValue(type, "type");
			// id 1 opens a match. Type "1" picks MatchVIPActivity and any other or missing type
			// picks MatchActivity; for example {"id":"1","match_id":"42","type":"2"} starts
			// MatchActivity with matchid 42. "1".equalsIgnoreCase is evaluated on the constant, so
			// a null type simply selects MatchActivity.
			if (!ValidationUtil.isEmpty(id) && id.equals("1")) {
				if (!ValidationUtil.isEmpty(match_id)) {
					if ("1".equalsIgnoreCase(matchType)) {
						Intent intent2 = new Intent(context,
								MatchVIPActivity.class);
						// Starting an activity from a receiver's context requires a new task, so
						// every intent in this method gets this flag.
						intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent2.putExtra("matchid", match_id);
						context.startActivity(intent2);
					} else {
						Intent intent2 = new Intent(context,
								MatchActivity.class);
						intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent2.putExtra("matchid", match_id);
						context.startActivity(intent2);
					}
				} else {
					// id 1 without a match_id falls back to the main screen.
					Intent intent2 = new Intent(context, MainActivity.class);
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent2);
				}
			} else if (!ValidationUtil.isEmpty(id) && id.equals("2")) {
				Intent intent2 = new Intent(context, MainActivity.class);
				// Of all the ids, only id 2 passes a page index to MainActivity. Ids 3 and 4 open
				// it with no extras.
				intent2.putExtra("currentpage", 4);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent2);
			} else if (!ValidationUtil.isEmpty(id) && id.equals("3")) {
				Intent intent2 = new Intent(context, MainActivity.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent2);
			} else if (!ValidationUtil.isEmpty(id) && id.equals("4")) {
				Intent intent2 = new Intent(context, MainActivity.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent2);
			}else if (!ValidationUtil.isEmpty(id) && id.equals("5")) {
				// id 5 needs url, while title is optional. Without url the notification opens
				// MainActivity instead of a web page.
				String title = AppUtils.getJsonValue(type, "title");
				String url = AppUtils.getJsonValue(type, "url");
				if (!ValidationUtil.isEmpty(url)) {
					Intent intent2 = new Intent(context, WebActionActivity.class);
					intent2.putExtra("pageurl", url);
					if (!ValidationUtil.isEmpty(title)) {
						intent2.putExtra("title", title);
					} else {
						// 默认show的title
						intent2.putExtra("title", "Live Matches");
					}
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent2);
				} else {
					Intent intent2 = new Intent(context, MainActivity.class);
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent2);
				}
			}else if (!ValidationUtil.isEmpty(id) && id.equals("6")) {
				String news_url = AppUtils.getJsonValue(type, "news_url");
				String news_id = AppUtils.getJsonValue(type, "news_id");
				// id 6 needs both news_url and news_id. The title is fixed and the image extra is
				// left empty.
				if (!ValidationUtil.isEmpty(news_url) && !ValidationUtil.isEmpty(news_id)) {
					Intent intent4 = new Intent(context, NewsAndCommentActivity.class);
					intent4.putExtra("newsuri", news_url);
					intent4.putExtra("newstitle", "Max+ News");
					intent4.putExtra("newsid", news_id);
					intent4.putExtra("newsimg", "");
					intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent4);
				} else {
					Intent intent2 = new Intent(context, MainActivity.class);
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent2);
				}
			}else if (!ValidationUtil.isEmpty(id) && id.equals("8")) {
				// id 8 opens MyActivityActivity with no extras.
				Intent intent2 = new Intent(context, MyActivityActivity.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent2);
			}else {
				// Reached for an empty id or any id not matched above, such as 7.
				Intent intent2 = new Intent(context, MainActivity.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent2);
			}
			
			Logger.debug("zzzz", "type" + type);

		} else {
			// Any other action is logged and otherwise ignored.
			Logger.debug("zzzz", "Unhandled intent - " + intent.getAction());
		}
	}

}
