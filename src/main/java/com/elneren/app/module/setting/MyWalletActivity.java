/*
 * Shows the cached user's wallet with avatar, id, name, VIP badge and coin and diamond balances,
 * and links to diamond purchase and the coin shop. It also exchanges diamonds for coins through a
 * popup. installViews builds the layout and the popup, and registerEvents fills in the profile and
 * wires the listeners. onResume redraws the balances from mUser every time the screen returns. The
 * exchange sends the entered diamond count as a GET. onSuccess copies the returned balances into
 * mUser, saves it, updates the views and broadcasts the refreshed profile to receivers inside this
 * app.
 */
package com.elneren.app.module.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.User;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mIv_personal_img;
	private ImageView mIv_vip_img;
	private TextView mTv_max_name;
	private TextView mTv_max_id;
	private TextView mTv_max_coin;
	private TextView mTv_max_diamond;
	private RelativeLayout mRl_buyMDiamond;
	private RelativeLayout mRl_exchangeMCoin;
	private LinearLayout mLl_mCoinShop;
	/**
	 * Read once in installViews and shared by all methods; onSuccess mutates and saves this same
	 * object.
	 */
	private User mUser;
	private PopupWindow mPw_exchangeMCoin;
	/**
	 * Dimming layer shown while the exchange popup is open and hidden again by the popup's dismiss
	 * listener.
	 */
	private LinearLayout mLl_layer;

	private TextView pTv_mDiamondCount;
	private TextView pTv_mCoinCount;
	private TextView pTv_cancel;
	private TextView pTv_exchange;
	private EditText pEt_input_count;

	@Override
	public void installViews() {
		setContentView(R.layout.activity_my_wallet);
		mTitleBar.setTitle(getString(R.string.my_wallet));
		mUser = MyApplication.getUser_2();
		TextView tv_MyWallet = (TextView)(findViewById(R.id.include_MyWallet).findViewById(R.id.tv_band_title));
		tv_MyWallet.setText(R.string.my_wallet);
		TextView tv_MShop = (TextView)(findViewById(R.id.include_MShop).findViewById(R.id.tv_band_title));
		tv_MShop.setText(R.string.mCoinShop);

		mRl_buyMDiamond = (RelativeLayout) findViewById(R.id.rl_buy_mDiamond);
		mRl_exchangeMCoin = (RelativeLayout) findViewById(R.id.rl_exchange_mCoin);
		mLl_mCoinShop = (LinearLayout) findViewById(R.id.ll_mCoinShop);
		mLl_layer = (LinearLayout) findViewById(R.id.ll_layer);

		mIv_personal_img = (ImageView) findViewById(R.id.iv_personal_img);
		mIv_vip_img = (ImageView) findViewById(R.id.iv_vip_img);
		mTv_max_name = (TextView) findViewById(R.id.tv_max_name);
		mTv_max_id = (TextView) findViewById(R.id.tv_maxid);
		mTv_max_coin = (TextView) findViewById(R.id.tv_mcoin_count);
		mTv_max_diamond = (TextView) findViewById(R.id.tv_mdiamond_count);

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The popup content is inflated without a parent; its size is fixed when the PopupWindow
		// is created below.
		View view = mInflater.inflate(R.layout.popwindow_exchange_mcoin, null ,false);
		pEt_input_count =(EditText) view.findViewById(R.id.et_input_count);
		pEt_input_count.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// Coin preview: the entered diamond count with "000" appended
				if (!ValidationUtil.isEmpty(text.trim())) {
					// The text is not parsed, so typing 12 shows 12000 coins.
					pTv_mCoinCount.setText(text + "000");
				} else {
					// Empty or whitespace-only input previews zero coins.
					pTv_mCoinCount.setText("0");
				}

			}
		});
		pTv_mDiamondCount = (TextView) view.findViewById(R.id.tv_mDiamondCount);
		pTv_mCoinCount = (TextView) view.findViewById(R.id.tv_mCoin_count);
		pTv_cancel = (TextView) view.findViewById(R.id.tv_cancelExchange);
		pTv_exchange  = (TextView) view.findViewById(R.id.tv_submitExchange);
		// The popup is 260 by 220 dp converted to pixels. It is focusable so the EditText can take
		// keyboard input.
		mPw_exchangeMCoin = new PopupWindow(view, AppUtils.dipToPx(mContext,260),AppUtils.dipToPx(mContext,220), true);
		// A non-null background lets the popup close on back press or outside touch.
		mPw_exchangeMCoin.setBackgroundDrawable(new BitmapDrawable());


	}

	@Override
	public void registerEvents() {
		// Profile fields are filled only for a logged-in user; balances are set in onResume either
		// way.
		if(mUser.isLoginFlag()){
			String avatar = mUser.getHead_pic();
			String maxid = mUser.getMaxid();
			String maxname = mUser.getNickName();
			String isVip = mUser.getIs_vip();
			ImageUtils.displayImage(mContext,avatar,mIv_personal_img);
			mTv_max_id.setText(getString(R.string.maxid)+" "+maxid);
			mTv_max_name.setText(maxname);
			// The VIP badge appears only for the exact value "1"; null, empty or any other value
			// hides it.
			if(!ValidationUtil.isEmpty(isVip) && isVip.equals("1")){
				mIv_vip_img.setVisibility(View.VISIBLE);
			}else{
				mIv_vip_img.setVisibility(View.GONE);
			}
		}
		mRl_buyMDiamond.setOnClickListener(this);
		mRl_exchangeMCoin.setOnClickListener(this);
		mLl_mCoinShop.setOnClickListener(this);
		// Whatever closes the popup (cancel, exchange, back or outside touch), the dimming layer
		// is hidden here.
		mPw_exchangeMCoin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				MyWalletActivity.this.mLl_layer.setVisibility(View.GONE);
			}
		});

		pTv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPw_exchangeMCoin.dismiss();
			}
		});
		pTv_exchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The raw text is sent Uri-encoded, so an empty field sends an empty m_diamond
				// value. The popup closes at once, and the result is handled in onSuccess.
				String input_mDiamond = pEt_input_count.getText().toString();
				String url = "http://q.gamestats.example/api/bets/spend_mdiamond/?m_diamond=" + Uri.encode(input_mDiamond);
				ApiRequestClient.get(mContext,url,null,btrh);
				mPw_exchangeMCoin.dismiss();
			}
		});




	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		// Error responses are filtered first; only the exchange endpoint is handled, matched by
		// its URL prefix.
		if(!AppUtils.isErrorResponse(content, mContext)){
			if(url.contains("http://q.gamestats.example/api/bets/spend_mdiamond/?m_diamond=")){
				BaseObj obj = JSON.parseObject(content, BaseObj.class);
				if(obj != null && obj.isOk()){
					String mDiamond = AppUtils.getJsonValue(obj.getResult(),"m_diamond");
					String mCoin = AppUtils.getJsonValue(obj.getResult(),"max_coin");
					// Each balance is overwritten only when the server returns a non-empty value;
					// otherwise the previous balance is kept and redisplayed.
					if(!ValidationUtil.isEmpty(mDiamond)){
						mUser.setM_diamond(mDiamond);
					}
					if(!ValidationUtil.isEmpty(mCoin)){
						mUser.setMaxcoin(mCoin);
					}
					AppPrefs.saveUser(mContext,mUser);
					mTv_max_diamond.setText(mUser.getM_diamond());
					mTv_max_coin.setText(mUser.getMaxcoin());
					sendBrodcast(mUser);
					ToastUtil.showResource(R.string.success);
				}else if(obj != null){
					if(!ValidationUtil.isEmpty(obj.getMsg())){
						ToastUtil.show(obj.getMsg());
					}else{
						String msg = AppUtils.getJsonValue(obj.getResult(),"msg");
						if(!ValidationUtil.isEmpty(msg)){
							ToastUtil.show(msg);
						}
					}

				}

			}
		}
	}

	private void sendBrodcast(User user) {
		Intent intent = new Intent();
		// The action plus setPackage limits delivery to receivers of this action inside this app's
		// package.
		intent.setAction("com.elneren.refreshMenue");
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("maxID", user.getMaxid());
		intent.putExtra("maxCoin", user.getMaxcoin());
		intent.putExtra("avartar", user.getHead_pic());
		intent.putExtra("nickName", user.getNickName());
		intent.putExtra("exp", user.getExp());
		intent.putExtra("is_vip", user.getIs_vip());
		intent.putExtra("level", user.getLevel());
		intent.putExtra("max_exp", user.getMax_exp());
		intent.putExtra("vip_expire_time", user.getVip_expire_time());
		mContext.sendBroadcast(intent);
	}

	@Override
	public void onFailure(String url, int statusCode, String content) {
		// Every failed request, whatever its URL, shows the same network-error toast.
		ToastUtil.showResource(R.string.network_error);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Balances are redrawn from mUser on every resume, including the first display after
		// registerEvents.
		mTv_max_diamond.setText(mUser.getM_diamond());
		mTv_max_coin.setText(mUser.getMaxcoin());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rl_buy_mDiamond :
				Intent intent = new Intent(mContext,BuyMDiamondActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_exchange_mCoin :
				// The layer is shown before the popup; the popup shows the current diamond balance
				// and resets the coin preview to zero.
				mLl_layer.setVisibility(View.VISIBLE);
				pTv_mDiamondCount.setText(mUser.getM_diamond());
				pTv_mCoinCount.setText("0");
				mPw_exchangeMCoin.showAtLocation(v, Gravity.CENTER,0,0);
				break;
			case R.id.ll_mCoinShop :
				Intent shopIntent = new Intent(mContext, WebActionActivity.class);
				shopIntent.putExtra("title", getString(R.string.max_coin_shop));
				// The coin shop is a web page opened in WebActionActivity with a fixed shop URL
				// and title.
				shopIntent.putExtra("pageurl", "https://q.gamestats.example/api/bets/mcoin/shopping/?");
				mContext.startActivity(shopIntent);
				break;
		}

	}
}
