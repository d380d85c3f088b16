/*
 * Backs a list of store items in which position 0 is a fixed entry row and each later position
 * shows mList entry position - 1, so getCount, getItem and setView all shift by one. The entry row
 * either opens a two-choice dialog or goes straight to a web shop page, depending on isForRoll.
 * Item rows keep their selection in each entity's isChecked string, so a redraw after scrolling
 * restores the same look. Each toggle also re-enables or disables the owning activity's fetch
 * button. setGameType has to be called before rows are drawn, because the shop URL and the item
 * binding both branch on it.
 */
package com.elneren.app.module.bet.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.bet.BetStoreActivity;
import com.elneren.app.module.bet.SteamStoreActivity;
import com.elneren.app.module.bet.base.BaseAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.bet.bean.RepositoryItemEntity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.List;

public class BetStoreItemsAdapter extends BaseAdapter<RepositoryItemEntity> {
	/**
	 * Chooses the entry-row layout and its click behavior. The constructor sets it after
	 * registerListener runs.
	 */
	private boolean isForRoll = false;
	/**
	 * Compared against two game-type strings. Any other value, including null, leaves the shop URL
	 * empty and skips the per-game item binding.
	 */
	private String mGameType;

	public BetStoreItemsAdapter(Context context,
			List<RepositoryItemEntity> mList, boolean isForRoll) {
		super(context, mList);
		this.mList = mList;
		registerListener();
		this.isForRoll = isForRoll;
	}

	@Override
	public int getCount() {
		// One extra slot holds the entry row at position 0, so an empty list still shows that row.
		return this.mList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The entry row has no backing entity. Positions from 1 upward map to mList index position
		// - 1.
		if (position == 0)
			return null;
		return super.getItem(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public int getViewTypeCount() {
		// Must match getItemViewType, which returns 0 for the entry row and 1 for items, so
		// recycled views are reused only within the same row kind.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0)
			return 0;
		return 1;
	}

	@Override
	protected int getListPosition(int position) {
		return position;
	}

	@Override
	protected int getItemLayoutId(int position) {
		if (position == 0)
			return this.isForRoll ? R.layout.item_bet_add_roll
					: R.layout.item_goto_mcoin_shopping;
		else
			return R.layout.item_pick;
	}

	@Override
	protected void setView(ViewHolder holder, int position) {
		if (position == 0) {
			holder.setItemClickListenr(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isForRoll) {
						// The dialog's positive choice opens the web shop page, and the negative
						// choice opens the store activity.
						DialogManager.showCustomDialog(mContext, "", mContext
								.getString(R.string.add_to_store), mContext
								.getString(R.string.max_coin_shop), mContext
								.getString(R.string.steam_store),
								new IDialogClickCallback() {
									@Override
									public void onPositiveClick(Dialog dialog) {
										Intent intent = new Intent(mContext,
												WebActionActivity.class);
										intent.putExtra("title", mContext
												.getString(R.string.max_coin_shop));
										// Stays empty when mGameType matches neither string, so
										// the page opens with no address.
										String url = "";
										if ("dota2".equals(mGameType)) {
											url = "https://shop.example/api/bets/mcoin/shopping/?";
										} else if ("csgo".equals(mGameType)) {
											url = "https://shop.example/api/bets/csgo_mcoin/shopping/?";
										}
										intent.putExtra("pageurl", url);
										mContext.startActivity(intent);
									}

									@Override
									public void onNegativeClick(Dialog dialog) {
										Intent intent = new Intent(mContext,
												SteamStoreActivity.class);
										mContext.startActivity(intent);
									}
								});
					} else {
						Intent intent = new Intent(mContext,
								WebActionActivity.class);
						intent.putExtra("title",
								mContext.getString(R.string.max_coin_shop));
						String url = "";
						if ("dota2".equals(mGameType)) {
							url = "https://shop.example/api/bets/mcoin/shopping/?";
						} else if ("csgo".equals(mGameType)) {
							url = "https://shop.example/api/bets/csgo_mcoin/shopping/?";
						}
						intent.putExtra("pageurl", url);
						mContext.startActivity(intent);
					}
				}
			});
		} else {
			holder.getView(R.id.rl_item).setVisibility(View.VISIBLE);
			final CheckBox cb = holder.cb(R.id.cb);
			final ImageView iv_pick = holder.iv(R.id.iv_pick);
			// Offset by one because position 0 is the entry row. For example, position 3 binds
			// mList.get(2).
			final RepositoryItemEntity entity = mList.get(position - 1);

			// Restores the look from the stored flag on every bind, because a recycled row may
			// still carry the previous item's image and background.
			if ("1".equals(entity.getItemInfoEntity().getIsChecked())) {
				iv_pick.setImageResource(R.drawable.addon);
				cb.setBackgroundResource(R.color.radiantColor_alpha40);
			} else {
				iv_pick.setImageResource(0);
				cb.setBackgroundResource(0);
			}

			cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("1".equals(entity.getItemInfoEntity().getIsChecked())) {
						iv_pick.setImageResource(0);
						cb.setBackgroundResource(0);
						// The flag is written back to the entity so that it survives scrolling.
						entity.getItemInfoEntity().setIsChecked("0");
					} else {
						iv_pick.setImageResource(R.drawable.addon);
						cb.setBackgroundResource(R.color.radiantColor_alpha40);
						entity.getItemInfoEntity().setIsChecked("1");
					}
					// Assumes mContext is a BetStoreActivity. The fetch button is enabled only
					// while its selected list is non-empty.
					if (((BetStoreActivity) mContext)
							.getSelectedItemsList().isEmpty()) {
						((BetStoreActivity) mContext).tv_fetch
								.setEnabled(false);
					} else {
						((BetStoreActivity) mContext).tv_fetch.setEnabled(true);
					}
				}
			});

			// Runs after the checked styling, so an item in state "3", "4" or "5" ends up
			// unclickable with the dimmed background and a status label, replacing any checked
			// background.
			if ("3".equals(entity.getState())) {
				disable(cb, R.string.fetching);
			} else if ("4".equals(entity.getState())) {
				disable(cb, R.string.betting);
			} else if ("5".equals(entity.getState())) {
				disable(cb, R.string.rolling);
			} else {
				// Resets clickability and the label explicitly, because a recycled checkbox may
				// still hold another row's disabled state.
				cb.setClickable(true);
				cb.setText("");
			}

			if ("dota2".equals(mGameType)) {
				ImageUtils.displayImageDefault(mContext, entity.getItemInfoEntity()
						.getImg_url(), holder.iv(R.id.iv_item));
				holder.iv(R.id.iv_item).setBackgroundDrawable(
						new ColorDrawable(mContext.getResources().getColor(
								R.color.bet_item_bg)));
				holder.setText(R.id.tv_price,
						AppUtils.formatPrice(entity.getItemInfoEntity()
								.getPrice_dollar()));
				holder.tv(R.id.tv_quality).setVisibility(View.VISIBLE);
				// Without a quality entity the tag falls back to the normal label and its fixed
				// color.
				if (entity.getItemInfoEntity().getQualityEntity() == null) {
					holder.setText(R.id.tv_quality,
							mContext.getString(R.string.normal));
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
				// The rarity color is applied only when present. Otherwise the text falls back to
				// white.
				if (!ValidationUtil.isEmpty(entity.getItemInfoEntity()
						.getRarity_color())) {
					holder.tv(R.id.tv_rarity).setTextColor(
							Color.parseColor(entity.getItemInfoEntity()
									.getRarity_color()));
				} else {
					holder.tv(R.id.tv_rarity).setTextColor(
							mContext.getResources().getColor(R.color.white));
				}
			} else if ("csgo".equals(mGameType)) {
				ImageUtils.displayImageDefault(mContext, entity.getItemInfoEntity().getImg(),
						holder.iv(R.id.iv_item));
				holder.iv(R.id.iv_item).setBackgroundDrawable(
						mContext.getResources().getDrawable(
								R.drawable.store_item_bg_csgo));

				holder.setText(R.id.tv_price,
						AppUtils.formatPrice(entity.getItemInfoEntity()
								.getPrice_dollar()));
				// Hides the quality tag in this branch; the rarity view shows the exterior text
				// instead.
				holder.tv(R.id.tv_quality).setVisibility(View.GONE);
				TextView tvRarity = holder.tv(R.id.tv_rarity);
				// Quality id "9" prefixes the stattrak text and uses the yellow color. Every other
				// id shows the exterior text alone in white.
				if ("9".equals(entity.getItemInfoEntity().getQuality_id())) {
					tvRarity.setText(entity.getItemInfoEntity().getStattrak()
							+ " " + entity.getItemInfoEntity().getExterior_show());
					tvRarity.setTextColor(mContext.getResources().getColor(
							R.color.csgo_yellow));
				} else {
					tvRarity.setText(entity.getItemInfoEntity().getExterior_show());
					tvRarity.setTextColor(mContext.getResources().getColor(
							R.color.white));
				}
			}
		}
	}

	private void disable(CheckBox cb, int resId) {
		// Sets the background after any checked styling, so the disabled look wins. The label
		// comes from a string resource id.
		cb.setClickable(false);
		cb.setBackgroundResource(R.color.black_alpha50);
		cb.setText(resId);
	}

	public String getGameType() {
		return mGameType;
	}

	/**
	 * Takes effect on the next bind, because no notify is issued here.
	 */
	public void setGameType(String mGameType) {
		this.mGameType = mGameType;
	}

}
