/*
 * Shows a player's name card and recent games for the max id passed in the "max_ids" extra,
 * choosing the request, layout and list adapter by the current game type. installViews binds the
 * views and calls getAccountInfo, which picks one of three name-card URLs; onSuccess matches the
 * answered URL against those same prefixes and hands the JSON to the matching update method. The
 * general and LOL updates store parsed games in fields, then run an AsyncTask whose onPostExecute
 * passes them to the adapter and shows the normal view, while the CSGO update fills the header and
 * a bind panel directly. A failed request shows a reload view, and reload repeats the same
 * request.
 */
package com.elneren.app.module.maxaccount;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.bean.account.BindInfoLOLCardObj;
import com.elneren.app.bean.account.CardRecentGamesObj;
import com.elneren.app.bean.account.PlayerCardCsgoObj;
import com.elneren.app.bean.account.PlayerCardLOLObj;
import com.elneren.app.bean.account.PlayerCardObj;
import com.elneren.app.bean.account.SteamInfoObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.module.matchlol.MatchActivityLOL;
import com.elneren.app.module.me.Objs.RecentGameLOLObj;
import com.elneren.app.module.mecsgo.PlayerMeActivityCsgo;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class PlayerCardActivity extends BaseActivity implements View.OnClickListener {
	
	ListView listview_followlist;
    private PlayerCardListAdapter mFollowListAdapter;
    private PlayerCardLOLListAdapter mFollowListLolAdapter;
    private String imgUrl = "";
    private String nickname = "";
    private String maxID = "";
    private ImageView iv_player_img,iv_verify,iv_bind_vip;
    private TextView tv_account_name,tv_title;
    private ImageView iv_is_vip;
    private ArrayList<CardRecentGamesObj> mRecentGamesList = new ArrayList<>();
    private ArrayList<RecentGameLOLObj> mRecentGamesListLol = new ArrayList<>();
    private LinearLayout ll_bind_info;
    /**
     * isBind and isVerify hold text flags from the response; only the exact value "1" counts as
     * set.
     */
    private String isBind = "";
    private String isVerify = "";
    private String user_career_update_time = "";
    private SteamInfoObj mSteamInfoObj;
    private TextView tv_level;
    private BindInfoLOLCardObj mBindInfoLolObj;
    protected ImageButton ib_back;

	@Override
	public void installViews() {
		// Only the CSGO layout has the bind panel and band title, so ll_bind_info, tv_title,
		// iv_player_img and the panel views are bound only here, and updateAccountInfoCsgo relies
		// on them. The panel starts hidden until a response says an account is bound.
		if (GameTypeUtils.isCsgo(mContext)) {
			setContentView(R.layout.activity_player_detail_black);
			tv_title = (TextView)findViewById(R.id.band).findViewById(R.id.tv_band_title);
			ll_bind_info = (LinearLayout)findViewById(R.id.personal_bind_info);
			ll_bind_info.setVisibility(View.GONE);
			iv_player_img = (ImageView) ll_bind_info.findViewById(R.id.iv_player_img);
			iv_verify = (ImageView) ll_bind_info.findViewById(R.id.iv_status);
			tv_account_name = (TextView) ll_bind_info.findViewById(R.id.tv_name);
			iv_bind_vip = (ImageView) ll_bind_info.findViewById(R.id.iv_is_vip);
		}else {
			setContentView(R.layout.activity_player_detail);
		}
		
    	listview_followlist = (ListView)findViewById(R.id.listview_detaillist);
        mFollowListAdapter = new PlayerCardListAdapter(mContext);
        mFollowListLolAdapter = new PlayerCardLOLListAdapter(mContext);
        this.tv_name = (TextView) findViewById(R.id.tv_name);
        this.tv_name.setOnClickListener(this);
        this.tv_id = (TextView) findViewById(R.id.tv_id);
        this.tv_level= (TextView) findViewById(R.id.tv_level);
        this.iv_icon = (ImageView) findViewById(R.id.iv_personal);
        this.iv_is_vip = (ImageView) findViewById(R.id.iv_is_vip);
        this.iv_icon.setOnClickListener(this);
        
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        // The general adapter is used only for other games; LOL and CSGO both use the LOL adapter,
        // and registerEvents makes the same split when mapping a clicked row to a list.
        if (GameTypeUtils.isOtherGame(mContext)) {
        	listview_followlist.setAdapter(mFollowListAdapter);
        }else{
        	listview_followlist.setAdapter(mFollowListLolAdapter);
        }
        // The activity must be started with a "max_ids" string extra; keeping it in maxID lets
        // reload and the shown id use the same value.
        maxID = getIntent().getExtras().getString("max_ids");
        PlayerCardActivity.getAccountInfo(this, btrh,maxID);
        showLoadingView();
	}
	
	@Override
	public void onSuccess(String url, int statusCode, String responseString) {
		if (!AppUtils.isResponseError(responseString, this)) {
			// Each branch matches a prefix getAccountInfo built the request from, e.g. max id 42
			// gives a URL ending in "?max_id=42", which contains the prefix. The checks are
			// independent, and none runs when isResponseError reports an error.
			if (url.contains("http://api2.gamecard.example/api/chat/user/get_name_card_info/?max_id=")) {
				updateAccountInfo(responseString);
				new UpdateDataTask().execute(responseString);
			}
			if (url.contains("http://api2.leaguecard.example/api/lol/account/name_card/?max_id=")) {
				updateAccountInfoLoL(responseString);
				new UpdateLoLDataTask().execute(responseString);
			}
			if (url.contains("http://api2.gamecard.example/api/csgo/account/name_card/?max_id=")) { //csgo
				updateAccountInfoCsgo(responseString);
			}
		}
	}
	
	/**
	 * Parses the envelope first, then its result string as PlayerCardObj; nothing changes when the
	 * envelope is null or not ok. The level row is touched only when level_info is present, the
	 * VIP icon shows only for is_vip "1", and level 12 gives the text "LV.12".
	 */
	public void updateAccountInfo(String result) {
		BaseObj baseObj = JSON.parseObject(result, BaseObj.class);
        if (baseObj != null && baseObj.isOk()) {
        	PlayerCardObj mPlayerCardObj = JSON.parseObject(baseObj.getResult(), PlayerCardObj.class);
        	imgUrl = mPlayerCardObj.getAvartar();
        	mRecentGamesList = mPlayerCardObj.getRecent_games();
        	isBind = mPlayerCardObj.getIs_binded_steam_id();
        	isVerify = mPlayerCardObj.getIs_verified_steam_id();
        	mSteamInfoObj = mPlayerCardObj.getSteam_id_info();
        	setHeadIcon(imgUrl);
        	setMaxID(getString(R.string.maxid) +" "+maxID);
        	nickname = mPlayerCardObj.getName();
        	if (ValidationUtil.isEmpty(nickname)) {
        		setTitleText(getString(R.string.set_nickname));
			}else{
				setTitleText(nickname);
			}
        	
        	if (mPlayerCardObj.getLevel_info() != null) {
        		if (mPlayerCardObj.getLevel_info().getIs_vip().equals("1")) {
        			iv_is_vip.setVisibility(View.VISIBLE);
        		}else{
        			iv_is_vip.setVisibility(View.GONE);
        		}
        		tv_level.setText("LV."+mPlayerCardObj.getLevel_info().getLevel());
			}
        }
	}
	
	/**
	 * Same envelope handling as updateAccountInfo, but details and bind flags come from nested
	 * account_detail and bind_info objects. It calls showNormalView itself because no task follows
	 * this branch.
	 */
	public void updateAccountInfoCsgo(String result) {
		BaseObj baseObj = JSON.parseObject(result, BaseObj.class);
        if (baseObj != null && baseObj.isOk()) {
        	PlayerCardCsgoObj mPlayerCardCsgoObj = JSON.parseObject(baseObj.getResult(), PlayerCardCsgoObj.class);
        	imgUrl = mPlayerCardCsgoObj.getAccount_detail().getAvartar();
        	isBind = mPlayerCardCsgoObj.getBind_info().getIs_binded_steam_id();
        	isVerify = mPlayerCardCsgoObj.getBind_info().getIs_verified_steam_id();
        	setHeadIcon(imgUrl);
        	setMaxID(getString(R.string.maxid) +" "+maxID);
        	nickname = mPlayerCardCsgoObj.getAccount_detail().getNickname();
        	if (ValidationUtil.isEmpty(nickname)) {
        		setTitleText(getString(R.string.set_nickname));
			}else{
				setTitleText(nickname);
			}
        	
        	if (mPlayerCardCsgoObj.getLevel_info() != null) {
        		if (mPlayerCardCsgoObj.getLevel_info().getIs_vip().equals("1")) {
        			iv_is_vip.setVisibility(View.VISIBLE);
        		}else{
        			iv_is_vip.setVisibility(View.GONE);
        		}
        		tv_level.setText("LV."+mPlayerCardCsgoObj.getLevel_info().getLevel());
			}
        	showNormalView();
        	
        	// These lookups are scoped to ll_bind_info because the page uses the same ids
        	// (tv_name, iv_is_vip) for its own header views.
        	iv_verify = (ImageView) ll_bind_info.findViewById(R.id.iv_status);
        	tv_account_name = (TextView) ll_bind_info.findViewById(R.id.tv_name);
        	iv_bind_vip = (ImageView) ll_bind_info.findViewById(R.id.iv_is_vip);
        	// "1".equals treats a null flag as not bound, leaving the panel hidden. Both
        	// verification states set the same title and differ only in the status icon.
        	if ("1".equals(isBind)) {
        		ll_bind_info.setVisibility(View.VISIBLE);
        		ImageUtils.displayImage(mContext, mPlayerCardCsgoObj.getBind_info().getSteam_info().getAvatar(), iv_player_img);
    			if ("1".equals(isVerify)) {
    				tv_title.setText(getString(R.string.my_account));
    				iv_verify.setImageResource(R.drawable.verify_home_black);
    			}else{
    				tv_title.setText(getString(R.string.my_account));
    				iv_verify.setImageResource(R.drawable.not_verified_black);
    			}
    			// Copied into a final local so the click listener can open this steam id's page
    			// later.
    			final String steamid = mPlayerCardCsgoObj.getBind_info().getSteam_info().getSteam_id();
    			tv_account_name.setText(mPlayerCardCsgoObj.getBind_info().getSteam_info().getName());
    			ll_bind_info.setOnClickListener(new View.OnClickListener() {
				
    				@Override()
    				public void onClick(View v) {
    					Intent mIntent = new Intent(mContext, PlayerMeActivityCsgo.class);
    					mIntent.putExtra("steamid", steamid);
    					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    					mContext.startActivity(mIntent);
    				}
    			});
			}
        }
	}
	
	/**
	 * Parses the LOL name card and keeps its games and bind info for UpdateLoLDataTask; unlike the
	 * other two it sets no level or VIP state.
	 */
	public void updateAccountInfoLoL(String result) {
		BaseObj baseObj = JSON.parseObject(result, BaseObj.class);
        if (baseObj != null && baseObj.isOk()) {
        	PlayerCardLOLObj mPlayerCardObj = JSON.parseObject(baseObj.getResult(), PlayerCardLOLObj.class);
        	
        	
        	imgUrl = mPlayerCardObj.getAvartar();
        	mRecentGamesListLol = mPlayerCardObj.getRecent_games();
        	mBindInfoLolObj	= mPlayerCardObj.getBind_info();
        	
        	
        	setHeadIcon(imgUrl);
        	setMaxID(getString(R.string.maxid) +" "+maxID);
        	nickname = mPlayerCardObj.getName();
        	if (ValidationUtil.isEmpty(nickname)) {
        		setTitleText(getString(R.string.set_nickname));
			}else{
				setTitleText(nickname);
			}
        }
	}
	
	private class UpdateLoLDataTask extends AsyncTask<String, String, String[]> {
		
		/**
		 * No work happens off the main thread; the task only defers the adapter refresh to
		 * onPostExecute, which Android runs on the main thread.
		 */
		@Override
		protected String[] doInBackground(String... params) {
			
			return new String[0];
		}
		
		@Override
		protected synchronized void onPostExecute(String[] result) {
			// Hands the stored list and bind info to the adapter, which copies the list, then
			// replaces the loading view.
			mFollowListLolAdapter.refreshList(mRecentGamesListLol,mBindInfoLolObj);
			showNormalView();
			super.onPostExecute(result);
		}
		
	}
	
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {
		
		@Override
		protected String[] doInBackground(String... params) {
			
			return new String[0];
		}
		
		@Override
		protected synchronized void onPostExecute(String[] result) {
			mFollowListAdapter.refreshList(mRecentGamesList,isBind,isVerify,mSteamInfoObj);
			showNormalView();
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * Builds the URL from the game type, starts a GET whose callbacks go to responseHandler, and
	 * returns the URL; the other-game check comes before the CSGO check, so it wins if both hold.
	 */
	public static String getAccountInfo(final Context context, AsyncHttpResponseHandler responseHandler, final String maxid) {
		final String url;
		if (GameTypeUtils.isOtherGame(context)) {
			url = "http://api2.gamecard.example/api/chat/user/get_name_card_info/?max_id=" + maxid;
		}else if (GameTypeUtils.isCsgo(context)) {
			url = "http://api2.gamecard.example/api/csgo/account/name_card/?max_id=" + maxid;
		}else {
			url = "http://api2.leaguecard.example/api/lol/account/name_card/?max_id=" + maxid;
		}
		ApiRequestClient.get(context, url, null, responseHandler);
		return url;
    }
	
	@Override
	public void onFailure(String url, int statusCode, String error) {
		// Any failed request, whichever URL, replaces the page with a reload view.
		showReloadView(this.getString(R.string.network_error));
	}
	
	@Override
	public void reload() {
		showLoadingView();
		PlayerCardActivity.getAccountInfo(this, btrh,maxID);
	}
	
	public void setHeadIcon(final String bitmapUrl) {
		iv_icon.setVisibility(View.VISIBLE);
		ImageUtils.displayImage(mContext, bitmapUrl, iv_icon);
	}
	
	public void setTitleText(final String title) {
		this.tv_name.setText(title);
	}
	
	public void setMaxID(final String title) {
		this.tv_id.setText(title);
	}
	
	protected TextView tv_id;
	
	protected TextView tv_name;
	
    protected ImageView iv_icon;
    
    @Override
	public void registerEvents() {
		listview_followlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
    				int position, long id) {
    			if (GameTypeUtils.isOtherGame(mContext)) {
    				// Position 0 is the list header, so row n maps to game n-1, e.g. tapping
    				// position 3 opens the third stored game (index 2).
    				if (position >= 1) {
    					Intent mIntent = new Intent(mContext,MatchVIPActivity.class);
    					mIntent.putExtra("matchid",mRecentGamesList.get(position-1).getMatch_id());
    					mContext.startActivity(mIntent);
    				}
				}else{
					if (position >= 1) {
						Intent mIntent = new Intent(mContext, MatchActivityLOL.class);
						mIntent.putExtra("gameid", mRecentGamesListLol.get(position-1).getGame_id());
						mIntent.putExtra("areaID", mRecentGamesListLol.get(position-1).getArea_id());
						mContext.startActivity(mIntent);
					}
				}
    		}
    	});
	}
    
    @Override
    public void onClick(final View view) {
    	// Only the back button is handled here; every click, including tv_name and iv_icon which
    	// also use this listener, is then passed to the base class.
    	switch (view.getId()) {
    	case R.id.ib_back:
    		onBackPressed();
    		break;
    	default:
    		break;
    	}
    	super.onClick(view);
    }
    
}
