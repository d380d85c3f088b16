/*
 * Shows a list whose first row is a fixed entry that opens the coin shop web page, followed by one
 * row per repository item that the user can pick or unpick. Adapter positions are shifted by one:
 * position 0 is that entry and position p shows mList index p - 1, both in getItem and in setView.
 * Picking a row updates the entity's isChecked string and adds it to, or removes it from, the list
 * held by the hosting ChooseItemActivity. At most six items can be picked. The context must be a
 * ChooseItemActivity, or the cast fails on the first click.
 */
package com.elneren.app.module.bet.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.elneren.app.module.bet.ChooseItemActivity;
import com.elneren.app.module.bet.base.BaseAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.bet.bean.RepositoryItemEntity;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

import java.util.List;

public class MaxStoreItemsAdapter extends BaseAdapter<RepositoryItemEntity>{

	public MaxStoreItemsAdapter(Context context,
			List<RepositoryItemEntity> list) {
		super(context, list);
		this.registerListener();	
	}

	@Override
	public int getCount() {
		// One extra row for the shop entry, so an empty list still shows a single row.
		return mList.size() + 1;
	}
	
	@Override
	public Object getItem(int position) {
		// The shop row has no item, so it returns null; position 3 returns list index 2.
		return position == 0 ? null : super.getItem(position - 1);
	}
	
	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Uses the same position == 0 test as getItemLayoutId; both types must stay below
		// getViewTypeCount.
		return position == 0 ? 0 : 1;
	}
	
	@Override
	protected int getListPosition(int position) {
		// Returns the adapter position unchanged; the one-row offset is applied in getItem and
		// setView instead.
		return position;
	}

	@Override
	protected int getItemLayoutId(int position) {
		return position == 0 ? R.layout.item_goto_mcoin_shopping : R.layout.item_pick;
	}

	@Override
	protected void setView(final ViewHolder holder, final int position) {
		int type = getItemViewType(position);
		if (type == 0) {
			holder.setItemClickListenr(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, WebActionActivity.class);
					intent.putExtra("title", mContext.getString(R.string.max_coin_shop));
					intent.putExtra("pageurl", "https://q.shop.example/api/bets/mcoin/shopping/?");
					mContext.startActivity(intent);
				}
			});
		} else {
			// Set visible on every bind, so a row layout never stays hidden.
			holder.getView(R.id.rl_item).setVisibility(View.VISIBLE);
			final CheckBox cb = holder.cb(R.id.cb);
			ImageView view = holder.iv(R.id.iv_item);
			final ImageView iv_pick = holder.iv(R.id.iv_pick);
			final RepositoryItemEntity entity = mList.get(position - 1);
			// Only the exact string "1" counts as picked; "0", null or any other value shows the
			// row as unpicked.
			if ("1".equals(entity.getItemInfoEntity().getIsChecked())) {
				iv_pick.setImageResource(R.drawable.addon);
				cb.setBackgroundResource(R.color.radiantColor_alpha40);
			} else {
				// Resource id 0 clears the image and background, so a recycled row drops the
				// highlight left by a previous item.
				iv_pick.setImageResource(0);
				cb.setBackgroundResource(0);
			}
			cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Re-reads the entity's flag at click time, not the state captured at bind
					// time.
					if ("1".equals(entity.getItemInfoEntity().getIsChecked())) {
						iv_pick.setImageResource(0);
						cb.setBackgroundResource(0);
						entity.getItemInfoEntity().setIsChecked("0");
						((ChooseItemActivity)mContext).removeFromMyBetedItemsList(entity);
					} else {
						// Picking is allowed only while the activity's list has fewer than six
						// items; at six, only a toast is shown and nothing changes. Unpicking is
						// never limited.
						if(((ChooseItemActivity)mContext).getMyBetedItemsList().size() < 6) {
							iv_pick.setImageResource(R.drawable.addon);
							cb.setBackgroundResource(R.color.radiantColor_alpha40);
							entity.getItemInfoEntity().setIsChecked("1");
							((ChooseItemActivity)mContext).addToMyBetedItemsList(entity);
						} else {
							ToastUtil.show(mContext.getString(R.string.six_at_most));
						}						
					}
				}
			});
			ImageUtils.displayImageDefault(mContext, entity.getItemInfoEntity().getImg_url(), view);
			// The price gets a "$" prefix after AppUtils formats it.
			holder.setText(R.id.tv_price, "$" + AppUtils.formatPrice(entity.getItemInfoEntity().getPrice_dollar()));
			// Without a quality object, the row falls back to the "normal" label and its fixed
			// color.
			if (entity.getItemInfoEntity().getQualityEntity() == null) {
				holder.setText(R.id.tv_quality, mContext
						.getString(R.string.normal));
				holder.tv(R.id.tv_quality).setTextColor(
						mContext.getResources().getColor(
								R.color.text_color_bet_quality_normal));
			} else {
				holder.setText(R.id.tv_quality, entity.getItemInfoEntity()
						.getQualityEntity().getName());
				holder.tv(R.id.tv_quality).setTextColor(
						Color.parseColor(entity.getItemInfoEntity()
								.getQualityEntity().getColor()));
			}
			holder.setText(R.id.tv_rarity, entity.getItemInfoEntity()
					.getRarity());
			// The rarity color is parsed with no fallback, so a string Color.parseColor cannot
			// read throws here.
			holder.tv(R.id.tv_rarity).setTextColor(
					Color.parseColor(entity.getItemInfoEntity()
							.getRarity_color()));
		}
	}
	
}
