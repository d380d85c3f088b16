/*
 * Shows the details of one item, identified by four intent extras that become the query of the
 * detail request. The request, the error handling, and the parsing in ItemTask follow the same
 * path as the other detail screen. refreshView fills the labels from the parsed
 * ItemDetailEntityCsgo. The price shown comes from the response's dollar price. When quality_id is
 * "9", the labels are tinted yellow and the stattrak text is shown.
 */
package com.elneren.app.module.bet;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.bet.bean.ItemDetailEntityCsgo;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

public class ItemDetaiActivityCsgo extends BaseActivity {
	private String defindex;
	private String quality_id;
	private String skin;
	private String exterior;
	/**
	 * Assigned on a worker thread by ItemTask and read on the main thread in onPostExecute.
	 */
	private ItemDetailEntityCsgo itemDetailEntity;
	private String priceDollar;

	private ImageView iv_image;
	private TextView tv_rarity,tv_itemName,tv_quality,tv_price,tv_type,tv_exterior;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_detail_csgo);
		mTitleBar.setTitle(R.string.steam_item_detail);
		defindex = getIntent().getStringExtra("defindex");
		quality_id = getIntent().getStringExtra("quality_id");
		skin = getIntent().getStringExtra("skin");
		exterior = getIntent().getStringExtra("exterior");
		iv_image = (ImageView) findViewById(R.id.iv_image);
		tv_quality = (TextView) findViewById(R.id.tv_quality);
		tv_itemName = (TextView) findViewById(R.id.tv_itemName);
		tv_rarity = (TextView) findViewById(R.id.tv_rarity);
		tv_price = (TextView) findViewById(R.id.tv_price);

		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_exterior = (TextView) findViewById(R.id.tv_exterior);

		requestItem();
		showLoadingView();
	}

	private void requestItem() {
		// Each extra is appended without encoding, so a null one becomes "null" in the query.
		String url = "http://api.example/api/bets/csgo_get_item_detail/?" + "&defindex=" + defindex + "&quality_id=" + quality_id + "&skin=" + skin + "&exterior=" + exterior;
		ApiRequestClient.get(mContext, url, null, btrh);
	}


	@Override
	public void onSuccess(String url, int statusCode, String response) {
		AppUtils.recordResponse(response,mContext);
		// When hasError reports an error, neither the view nor the data changes here.
		if (!AppUtils.hasError(response, mContext)) {
			showNormalView();
			new ItemTask().execute(response);
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String response) {
		showReloadView(mContext.getResources().getString(R.string.network_error));
	}

	@Override
	public void reload() {
		requestItem();
		showLoadingView();
	}

	/**
	 * The exterior text is wrapped in parentheses only when it is non-empty, so "Field-Tested"
	 * becomes "(Field-Tested)" and an empty value stays empty. The exterior goes into tv_itemName
	 * and the item name into tv_quality.
	 */
	private void refreshView(ItemDetailEntityCsgo itemDetailEntity) {
		ImageUtils.displayImageDefault(mContext,itemDetailEntity.getImg(),iv_image);
		String itemName = itemDetailEntity.getItem_name();
		String itemExterior = itemDetailEntity.getExterior();
		if (!ValidationUtil.isEmpty(itemExterior)){
			itemExterior = "(" + itemExterior + ")";
		}

		// Comparing on the constant side keeps a null quality_id from throwing. For any other
		// quality, tv_exterior keeps its layout text and the colours stay as they are.
		if ("9".equals(quality_id)) {
			//品质为9时  设置前面的字体颜色
			tv_itemName.setTextColor(mContext.getResources().getColor(R.color.csgo_yellow));
			tv_quality.setTextColor(mContext.getResources().getColor(R.color.csgo_yellow));
			tv_exterior.setText(itemDetailEntity.getStattrak());
		}
		tv_itemName.setText(itemExterior);
		tv_quality.setText(itemName);
		// The price comes from the response here, not from an intent extra.
		tv_price.setText(mContext.getString(R.string.steam_price) + itemDetailEntity.getPrice_dollar());
	}


	/**
	 * The parse runs off the main thread, and the redraw runs on it. A not-ok response leaves the
	 * field unchanged, so nothing is drawn on the first load.
	 */
	private class ItemTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			BaseObj obj = JSON.parseObject(params[0], BaseObj.class);
			if (obj.isOk()) {
				itemDetailEntity = JSON.parseObject(obj.getResult(), ItemDetailEntityCsgo.class);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			if (itemDetailEntity != null) {
				refreshView(itemDetailEntity);
			}
		}
	}
}
