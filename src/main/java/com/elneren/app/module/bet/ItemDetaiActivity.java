/*
 * Shows the details of one item, chosen by the "defindex" and "id" intent extras. onCreate binds
 * the views and sends the request. onSuccess records the response and, unless it reports an error,
 * passes it to ItemTask. ItemTask parses the response on a worker thread into the shared
 * itemDetailEntity field, then calls refreshView on the main thread. The price label uses the
 * "priceDollar" extra rather than the response. A failed request shows a reload view, and reload
 * repeats the request.
 */
package com.elneren.app.module.bet;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.bet.bean.ItemDetailEntity;
import com.elneren.app.module.bet.bean.QualityEntity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

public class ItemDetaiActivity extends BaseActivity {
	/**
	 * Request keys read from the intent; a missing extra stays null and is written into the query
	 * as the text "null".
	 */
	private String defindex;
	private String id;
	private String priceDollar;
	/**
	 * Written by ItemTask on a worker thread and read on the main thread once the task completes.
	 * It keeps its last value when a later response is not ok.
	 */
	private ItemDetailEntity itemDetailEntity;

	private ImageView iv_image;
	private TextView tv_rarity,tv_itemName,tv_quality,tv_desc,tv_price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_detail);
		mTitleBar.setTitle(R.string.steam_item_detail);
		defindex = getIntent().getStringExtra("defindex");
		id = getIntent().getStringExtra("id");
		priceDollar = getIntent().getStringExtra("priceDollar");
		iv_image = (ImageView) findViewById(R.id.iv_image);
		tv_quality = (TextView) findViewById(R.id.tv_quality);
		tv_itemName = (TextView) findViewById(R.id.tv_itemName);
		tv_rarity = (TextView) findViewById(R.id.tv_rarity);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_price = (TextView) findViewById(R.id.tv_price);

		requestItem();
		showLoadingView();
	}

	private void requestItem() {
		// After the "?" comes an "&", so the first query parameter is empty. The extras are
		// appended as they are.
		String url = "http://api.example/api/bets/get_eitem_detail/?" + "&defindex=" + defindex + "&id=" + id;
		ApiRequestClient.get(mContext, url, null, btrh);
	}


	@Override
	public void onSuccess(String url, int statusCode, String response) {
		AppUtils.recordResponse(response,mContext);
		// Only a response without an error switches to the normal view and starts parsing. When
		// AppUtils.hasError reports an error, this method leaves the view state unchanged.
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
	 * Two cases decide the colouring. With a quality description, its name and colour drive the
	 * quality and name labels. Without one, the label shows the standard string, the name falls
	 * back to the prefab description, and both use a fixed grey. Color.parseColor throws
	 * IllegalArgumentException on text it cannot parse, so the colour fields must hold values such
	 * as "#RRGGBB".
	 */
	private void refreshView(ItemDetailEntity itemDetailEntity) {
		ImageUtils.displayImageDefault(mContext,itemDetailEntity.getImage_url_cn(),iv_image);
		tv_rarity = (TextView) findViewById(R.id.tv_rarity);
		tv_price = (TextView) findViewById(R.id.tv_price);
		QualityEntity item_quality_desc = itemDetailEntity.getItem_quality_desc();
		if (item_quality_desc != null) {
			tv_quality.setText(item_quality_desc.getName());
			tv_itemName.setText(itemDetailEntity.getItem_name());
			tv_quality.setTextColor(Color.parseColor(item_quality_desc.getColor()));
			tv_itemName.setTextColor(Color.parseColor(item_quality_desc.getColor()));
		}else {
			tv_quality.setText(mContext.getString(R.string.standard));
			tv_itemName.setText(itemDetailEntity.getItem_prefab_desc());
			tv_quality.setTextColor(Color.parseColor("#D2D2D2"));
			tv_itemName.setTextColor(Color.parseColor("#D2D2D2"));
		}
		tv_rarity.setTextColor(Color.parseColor(itemDetailEntity.getItem_rarity_color()));
		tv_desc.setTextColor(Color.parseColor(itemDetailEntity.getItem_rarity_color()));
		tv_rarity.setText(itemDetailEntity.getItem_rarity_desc());
		tv_desc.setText(itemDetailEntity.getItem_prefab_desc());
		// The extra is concatenated after the label: "12.50" gives the market_price text followed
		// by "12.50", and a missing extra gives "null".
		tv_price.setText(mContext.getString(R.string.market_price) + priceDollar);
	}


	/**
	 * doInBackground only fills the field and returns nothing. onPostExecute then draws whatever
	 * the field holds, which on a reload after a not-ok response is the previous entity.
	 */
	private class ItemTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			BaseObj obj = JSON.parseObject(params[0], BaseObj.class);
			if (obj.isOk()) {
				itemDetailEntity = JSON.parseObject(obj.getResult(), ItemDetailEntity.class);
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
