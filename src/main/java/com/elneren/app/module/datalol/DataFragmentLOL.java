/*
 * Builds the data tab of the home screen. installViews binds a search bar, four fixed entry tiles
 * and a list, then starts a request to the home data endpoint through getDataList. When the
 * response arrives, onSuccess filters it by URL and hands the body to UpdateDataTask. That task
 * parses the body into DataList in the background, then passes it to the adapter on the UI thread.
 * A tile click opens ConfigedActivity with one of four built-in JSON configs in the "json" extra,
 * and the search bar opens SearchLOLActivity; registerEvents attaches these listeners.
 */
package com.elneren.app.module.datalol;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.searchlol.SearchLOLActivity;
import com.elneren.app.module.view.ExpandableHeightListView;
import com.elneren.app.module.webaction.ConfigedActivity;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

/**
 * Description: DataFragmentLOL 主页界面的“数据”界面部分
 */
public class DataFragmentLOL extends BaseFragment {

	private RelativeLayout rl_data_search;
	private LinearLayout ll_data_hero;
	private LinearLayout ll_data_item;
	private LinearLayout ll_data_rank;
	private LinearLayout ll_data_free;
	private ExpandableHeightListView mListView;
	private DataListAdapter mAdapter;


	/**
	 * Collects the parsed list entries; this class only ever appends to it, and the adapter sees a
	 * copy taken at refresh time.
	 */
	private ArrayList<LoLDataFragmentItemObj> DataList = new ArrayList<LoLDataFragmentItemObj>();
	/**
	 * Fixed page configs for the four tiles. Each has status ok and a result holding a root URL, a
	 * title, an image, a picIsLocal flag and a pages array of name/path entries; the hero and item
	 * configs list two pages, and the rank and free configs list one.
	 */
	private String heroConfig= "{\"result\":{\"rootUrl\":\"http://static.gamedata.example/api/static/lol/pages/hero/\",\"title\":\"Champion\",\"pic\":\"http://static.gamedata.example/api/static/lol/image/hero.png\",\"picIsLocal\":\"false\",\"pages\":[{\"name\":\"%E8%8B%B1%E9%9B%84%E5%88%97%E8%A1%A8\",\"path\":\"heroList.html\"},{\"name\":\"%E4%BD%BF%E7%94%A8%E6%AC%A1%E6%95%B0\",\"path\":\"heroCount_en.html\"}]},\"msg\":\"hero lvl 1 config\",\"status\":\"ok\"}";
	private String itemConfig= "{\"result\":{\"rootUrl\":\"http://static.gamedata.example/api/static/lol/pages/gear/\",\"title\":\"Item\",\"pic\":\"http://static.gamedata.example/api/static/lol/image/gear.png\",\"picIsLocal\":\"false\",\"pages\":[{\"name\":\"%E7%89%A9%E5%93%81%E5%88%97%E8%A1%A8\",\"path\":\"gearList.html\"},{\"name\":\"%E4%BD%BF%E7%94%A8%E6%AC%A1%E6%95%B0\",\"path\":\"gearCount_en.html\"}]},\"msg\":\"gear lvl 1 config\",\"status\":\"ok\"}";
	private String rankConfig= "{\"result\":{\"rootUrl\":\"http://static.gamedata.example/api/static/lol/pages/rank/\",\"pic\":\"http://static.gamedata.example/api/static/lol/image/rank.png\",\"picIsLocal\":\"false\",\"pages\":[{\"name\":\"Rank\",\"path\":\"rankList_en.html\"}],\"title\":\"Rank\"},\"msg\":\"rank lvl 1 config\",\"status\":\"ok\"}";
	private String freeConfig= "{\"result\":{\"rootUrl\":\"http://static.gamedata.example/api/static/lol/pages/free/\",\"pic\":\"http://static.gamedata.example/api/static/lol/image/free.png\",\"picIsLocal\":\"false\",\"pages\":[{\"name\":\"Week's free\",\"path\":\"freeThisWeek_en.html\"}],\"title\":\"Week's free\"},\"msg\":\"free lvl 1 config\",\"status\":\"ok\"}";

	@Override
	public void installViews(View view) {
		setContentView(R.layout.fragment_datalol);
		
		rl_data_search = (RelativeLayout) view.findViewById(R.id.rl_data_search);
		ll_data_hero = (LinearLayout) view.findViewById(R.id.ll_data_hero);
		ll_data_item = (LinearLayout) view.findViewById(R.id.ll_data_item);
		ll_data_rank = (LinearLayout) view.findViewById(R.id.ll_data_rank);
		ll_data_free = (LinearLayout) view.findViewById(R.id.ll_data_free);
		

		mListView = (ExpandableHeightListView) view.findViewById(R.id.lv_data_list);
		mAdapter = new DataListAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mListView.setExpanded(true);
		// The request starts as soon as the views are bound, and its response comes back through
		// onSuccess.
		getDataList(mContext, btrh);
	}
	
	/**
	 *	底部列表的信息 URL
	 */
	public static String getDataList(Context mContext,AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// Sends a GET with no parameters and returns the same address, which is the text onSuccess
		// looks for in the response URL.
		ApiRequestClient.get(mContext,"http://api2.gamedata.example/api/lol/data/home/?",null,asyncHttpResponseHandler);
		return "http://api2.gamedata.example/api/lol/data/home/?";
	}
	
	@Override
	public void onSuccess(String url, int statusCode, String content) {
		// A body that AppUtils.isErrorResponse flags as an error stops here, so nothing is parsed
		// or refreshed.
		if(AppUtils.isErrorResponse(content,mContext))
			return;
		
		// Only the home list response is handled; because the check uses contains, a URL with
		// extra query text after the trailing ? still matches.
		if (url.contains("http://api2.gamedata.example/api/lol/data/home/?")) {
			new UpdateDataTask().execute(content);
		}
	}
	
	
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {
		@Override
		protected String[] doInBackground(String... content) {
			// Parsing runs off the UI thread. The result array is not used, so the task returns
			// null and the parsed entries reach the UI through DataList.
			updateDataListInfo(content[0]);
			
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			// Runs on the UI thread after parsing and hands DataList to the adapter, which keeps
			// its own copy.
			mAdapter.refreshList(DataList);
			super.onPostExecute(result);
		}
	}
	
	public void updateDataListInfo(String content) {
		// fastjson maps the response envelope; if parsing yields null, the update ends and
		// DataList is unchanged.
		BaseObj mBaseObj = JSON.parseObject(content, BaseObj.class);

		if (mBaseObj == null)
			return;

		// Only an ok envelope is unpacked. Its result string is parsed as an array of
		// LoLDataFragmentItemObj, and each entry is appended to DataList in order; a non-ok status
		// leaves the list as it was.
		if (mBaseObj.isOk()) {
			String resultStr = mBaseObj.getResult();
			ArrayList<LoLDataFragmentItemObj> list = (ArrayList<LoLDataFragmentItemObj>) JSON.parseArray(resultStr,LoLDataFragmentItemObj.class);
			for (int i = 0; i < list.size(); i++) {
				DataList.add(list.get(i));
			}
		}
	}
	
	
	@Override
	public void registerEvents(){
		// The fragment is the listener for all five views and routes clicks by id in onClick.
		// installViews must run first, or these fields are still null.
		rl_data_search.setOnClickListener(this);
		ll_data_hero.setOnClickListener(this);
		ll_data_item.setOnClickListener(this);
		ll_data_rank.setOnClickListener(this);
		ll_data_free.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		
			case R.id.rl_data_search:
				Intent intent = new Intent(mContext, SearchLOLActivity.class);
				mContext.startActivity(intent);
				break;
				
			// Each tile opens ConfigedActivity with its own config string under the "json" key,
			// the same key the list rows use.
			case R.id.ll_data_hero:
				Intent h_intent = new Intent(mContext, ConfigedActivity.class);
	        	h_intent.putExtra("json", heroConfig);
	        	mContext.startActivity(h_intent);
	    		break;
	    		
			case R.id.ll_data_item:
				Intent i_intent = new Intent(mContext, ConfigedActivity.class);
	        	i_intent.putExtra("json", itemConfig);
	        	mContext.startActivity(i_intent);
	    		break;
	    		
			case R.id.ll_data_rank:
				Intent r_intent = new Intent(mContext, ConfigedActivity.class);
	        	r_intent.putExtra("json", rankConfig);
	        	mContext.startActivity(r_intent);
	    		break;
	    		
			case R.id.ll_data_free:
				Intent f_intent = new Intent(mContext, ConfigedActivity.class);
	        	f_intent.putExtra("json", freeConfig);
	        	mContext.startActivity(f_intent);
	    		break;
	    		
			default:
				break;
		}
		// The base class's onClick runs after the switch for every click, including ids not
		// handled here.
		super.onClick(v);
	}
}
