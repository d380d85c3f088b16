/*
 * Shows a match's bet records, one row per record, each row holding a nested grid of that record's
 * items. refreshList copies the match's rich and bet lists, then switchCurrentOrder points
 * mSelectedItems at one of them. Every count and bind reads mSelectedItems only. When that list is
 * null or empty, the adapter still reports one row, bound to the empty layout. Each row's grid
 * adapter is created once per row view and refilled on every bind.
 */
package com.elneren.app.module.bet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.bean.account.LevelInfoObj;
import com.elneren.app.module.bet.BetDetailActivity;
import com.elneren.app.module.bet.base.BaseAdapter;
import com.elneren.app.module.bet.base.BaseItemGridAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.bet.bean.BetDetail.Match_infoEntity;
import com.elneren.app.module.bet.bean.Beted_itemsEntity;
import com.elneren.app.module.bet.bean.HistoryMatchEntity;
import com.elneren.app.module.bet.utils.BetUtils;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.List;

/**
 * 投注物品列表Adapter
 */
public class ItemListAdapter extends BaseAdapter<HistoryMatchEntity> {

	private List<Beted_itemsEntity> mRichList;
	private List<Beted_itemsEntity> mBeted_eitemsList;
	/**
	 * Points directly at mRichList or mBeted_eitemsList, so after setAllEmpty the next
	 * switchCurrentOrder makes it null too.
	 */
	private List<Beted_itemsEntity> mSelectedItems;

	private int ITME_LAYOUT = R.layout.item_bet_list;
	/**
	 * Computed once in the constructor and handed to every nested grid adapter.
	 */
	private int itemFitHeight;


	public ItemListAdapter(Context context) {
		super(context, null);
		itemFitHeight = BetUtils.getItemHeight(mContext, 4, 2, 70, 0);
	}

	public int getBetListSize() {
		return AppUtils.getListSize(mSelectedItems);
	}

	@Override public int getCount() {
		int size = getBetListSize();
		// A size of zero still yields one row, which getItemLayoutId turns into the empty layout.
		return size == 0 ? 1 : size;
	}

	@Override
	protected int getItemLayoutId(int position) {
		return getBetListSize() == 0 ? R.layout.empty_layout : ITME_LAYOUT;
	}

	@Override
	protected void setView(ViewHolder holder, int position) {
		// Skips binding for the empty layout, which has no record to show.
		if (holder.getLayoutId() == ITME_LAYOUT) {
			setBetList(holder, position);
		}
	}

	private void setBetList(ViewHolder holder, int position) {
		Beted_itemsEntity obj = mSelectedItems.get(getListPosition(position));
		ImageView iv_head = holder.iv(R.id.iv_head);
		TextView tv_nickname = holder.tv(R.id.tv_nickname);
		TextView tv_time = holder.tv(R.id.tv_time);
		TextView tv_coin_total = holder.tv(R.id.tv_total_dollar);
		TextView tv_level = holder.tv(R.id.tv_user_level);
		ImageView iv_user_vip_level = holder.iv(R.id.iv_vip_level);
		ImageView iv_is_vip = holder.iv(R.id.iv_is_vip);
		GridView gridView = (GridView) holder.getView(R.id.gridview);
		// A recycled row view already holds its grid adapter, so a new one is built only for a
		// freshly inflated row. Each grid cell it binds has price info turned off.
		BaseItemGridAdapter gridAdapter = (BaseItemGridAdapter) gridView.getAdapter();
		if (gridAdapter == null) {
			gridAdapter = new BaseItemGridAdapter(mContext, itemFitHeight) {
				@Override
				protected void setView(ViewHolder holder, int position) {
					super.setView(holder, position);
					this.showPriceInfo(holder, false);
				}
			};
			gridView.setAdapter(gridAdapter);

		}
		// Tags the grid adapter with this row's position, because the adapter object moves between
		// rows as views are recycled.
		gridAdapter.setTag(position);
		iv_head.setImageResource(R.drawable.defalut_user_avartar);
		ImageUtils.displayImage(mContext, obj.getAvartar(), iv_head);

		tv_nickname.setText(obj.getNickname());
		tv_time.setText(obj.getCreate_time());

		LevelInfoObj level_infoEntity = mSelectedItems.get(getListPosition(position))
				.getLevel_infoEntity();
		if (!ValidationUtil.isEmpty(level_infoEntity.getLevel())) {
			tv_level.setText("LV." + level_infoEntity.getLevel());
			// Picks the badge style by numeric level. For example, "12" gives the third style, "7"
			// the second and "3" the first.
			if (Integer.parseInt(level_infoEntity.getLevel()) > 9)
				tv_level.setBackgroundResource(R.drawable.btn_level_3);
			else if (Integer.parseInt(level_infoEntity.getLevel()) > 4)
				tv_level.setBackgroundResource(R.drawable.btn_level_2);
			else
				tv_level.setBackgroundResource(R.drawable.btn_level);
			tv_level.setVisibility(View.VISIBLE);
		} else {
			tv_level.setVisibility(View.GONE);
		}
		if (!ValidationUtil.isEmpty(level_infoEntity.getVip_level())) {
			iv_user_vip_level.setVisibility(View.VISIBLE);
			AppUtils.setVipLevelIcon(iv_user_vip_level, level_infoEntity.getVip_level());
		} else {
			iv_user_vip_level.setVisibility(View.GONE);
		}
		AppUtils.setVipIcon(iv_is_vip, level_infoEntity, 0);
		tv_coin_total.setText(AppUtils.formatPrice(obj.getPrice()));

		// Replaces the grid's data with this record's items before redrawing it.
		gridAdapter.refreshAdapter(mSelectedItems.get(getListPosition(position)).getItemList());
		gridAdapter.notifyDataSetChanged();
	}

	public void switchCurrentOrder(int type) {
		switch (type) {
			// ORDER_MONEY selects the rich list, and any other value selects the bet list. No notify
			// is issued here.
			case BetDetailActivity.ORDER_MONEY:
				mSelectedItems = mRichList;
				break;
			default:
				mSelectedItems = mBeted_eitemsList;
				break;
		}
	}

	/**
	 * A null match clears both lists. In every case the selection is then re-pointed according to
	 * type.
	 */
	public void refreshList(Match_infoEntity match_infoEntity, int type) {
		if (match_infoEntity != null) {
			match_infoEntity.getBeted_eitemsList();

			if (!ValidationUtil.isListEmpty(match_infoEntity.getRich_eitemsList())) {
				mRichList = (List<Beted_itemsEntity>) match_infoEntity.getRich_eitemsList().clone();
			}
			if (!ValidationUtil.isListEmpty(match_infoEntity.getBeted_eitemsList())) {
				mBeted_eitemsList = (List<Beted_itemsEntity>) match_infoEntity.getBeted_eitemsList().clone();
			}
		} else {
			setAllEmpty();
		}
		switchCurrentOrder(type);
	}

	private void setAllEmpty() {
		mRichList = null;
		mBeted_eitemsList = null;
	}

}
