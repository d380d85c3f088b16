/*
 * Shows a fixed number of slots for the items chosen to bet, filled in order from the data list.
 * Slots past the end of the data get a null item and are hidden. How an item is drawn depends on
 * mGameType, set through setGameType: "dota2" and "csgo" each have their own layout of image,
 * price, quality and rarity. Any other value, including null, fills in only the delete button.
 * Deleting is handed to the hosting ChooseItemActivity.
 */
package com.elneren.app.module.bet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.bet.ChooseItemActivity;
import com.elneren.app.module.bet.bean.RepositoryItemEntity;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.List;

public class MyBetedItemsAdapter extends CommonAdapter<RepositoryItemEntity>{

	private Context mContext;
	/**
	 * A numeric string parsed on every getCount; a value that is not a number throws
	 * NumberFormatException.
	 */
	private String max_bet_item_count_one_time;
	/**
	 * Null until setGameType is called.
	 */
	private String mGameType;

	public MyBetedItemsAdapter(Context context, List<RepositoryItemEntity> datas,
			int itemLayoutId, String max_bet_item_count_one_time) {
		super(context, datas, itemLayoutId);
		mContext = context;
		this.max_bet_item_count_one_time = max_bet_item_count_one_time;
	}
	
	@Override
	public int getCount() {
		// For example, "6" gives six slots however many items are chosen; items beyond that count
		// are not shown.
		return Integer.valueOf(max_bet_item_count_one_time);
	}
	
	@Override
	public RepositoryItemEntity getItem(int position) {
		// Positions past the data return null, which becomes an empty slot.
		return position < mDataList.size() ? super.getItem(position) : null;
	}

	@Override
	public void onBindViewHolder(final CommonViewHolder holder, final RepositoryItemEntity data) {
		// A null entry is drawn as a hidden slot, so a recycled view never keeps an old item.
		if(data != null) {
			holder.getView(R.id.rl_item).setVisibility(View.VISIBLE);
			// The literal is compared first, so a null game type falls through both branches
			// without throwing.
			if ("dota2".equals(mGameType)) {
				ImageUtils.displayImageDefault(mContext, data.getItemInfoEntity().getImg_url(),
						(ImageView) holder.getView(R.id.iv_item));
				holder.getView(R.id.iv_item)
						.setBackgroundDrawable(
								new ColorDrawable(mContext.getResources().getColor(R.color.bet_item_bg)));
				// Unlike the store list, the price here has no "$" prefix.
				holder.setText(R.id.tv_price,
						AppUtils.formatPrice(data.getItemInfoEntity().getPrice_dollar()));
				TextView quality = (TextView) holder.getView(R.id.tv_quality);
				quality.setVisibility(View.VISIBLE);
				if (data.getItemInfoEntity().getQualityEntity() == null) {
					quality.setText(mContext
							.getString(R.string.normal));
					quality.setTextColor(
							mContext.getResources().getColor(
									R.color.text_color_bet_quality_normal));
				} else {
					quality.setText(data.getItemInfoEntity().getQualityEntity().getName());
					quality.setTextColor(Color.parseColor(data.getItemInfoEntity().getQualityEntity().getColor()));
				}
				TextView rarity = (TextView) holder.getView(R.id.tv_rarity);
				rarity.setText(data.getItemInfoEntity().getRarity());
				// An empty rarity color falls back to white instead of being passed to
				// Color.parseColor.
				if(!ValidationUtil.isEmpty(data.getItemInfoEntity().getRarity_color())) {
					rarity.setTextColor(Color.parseColor(data.getItemInfoEntity().getRarity_color()));
				} else {
					rarity.setTextColor(mContext.getResources().getColor(R.color.white));
				}
			} else if ("csgo".equals(mGameType)) {
				ImageUtils.displayImageDefault(mContext, data.getItemInfoEntity().getImg(), (ImageView) holder.getView(R.id.iv_item));
				holder.getView(R.id.iv_item).setBackgroundDrawable(
						mContext.getResources().getDrawable(R.drawable.store_item_bg_csgo));
				holder.setText(R.id.tv_price,
						AppUtils.formatPrice(data.getItemInfoEntity().getPrice_dollar()));
				holder.getView(R.id.tv_quality).setVisibility(View.GONE);
				TextView tv_rarity = (TextView) holder.getView(R.id.tv_rarity);
				// For quality id "9", the StatTrak text is placed before the exterior and drawn in
				// yellow; otherwise only the exterior, in white.
				if ("9".equals(data.getItemInfoEntity().getQuality_id())) {
					tv_rarity.setText(data.getItemInfoEntity().getStattrak() + " "
							+ data.getItemInfoEntity().getExterior_show());
					tv_rarity.setTextColor(mContext.getResources().getColor(R.color.csgo_yellow));
				} else {
					tv_rarity.setText(data.getItemInfoEntity().getExterior_show());
					tv_rarity.setTextColor(mContext.getResources().getColor(R.color.white));
				}
			}
			final ImageView iv_pick = (ImageView) holder.getView(R.id.iv_pick);
			// The pick icon serves as a delete button; the activity performs the removal, so the
			// context must be a ChooseItemActivity.
			iv_pick.setImageResource(R.drawable.dlt);
			iv_pick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((ChooseItemActivity)mContext).removeFromMyBetedItemsList(data);
				}
			});
		} else {
			// Hides the slot's content when it holds no item.
			holder.getView(R.id.rl_item).setVisibility(View.GONE);
		}
	}

	public String getGameType() {
		return mGameType;
	}

	public void setGameType(String mGameType) {
		this.mGameType = mGameType;
	}
	
}
