/*
 * Binds one prize-winner row per EarnInfoEntity: avatar, nickname, level and VIP badges, total
 * price, and a nested grid of the won items. setView hands the row's entity to the static
 * setDefaultView, which reuses or creates the grid's BaseItemGridAdapter and refills it on every
 * bind. The item height given to that grid adapter is computed at construction and kept in a
 * static field. refreshAdapter swaps in a shallow copy of the given list, so later changes to the
 * caller's list do not reach the rows.
 */
package com.elneren.app.module.bet.base;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.bet.bean.ItemEntity;
import com.elneren.app.module.bet.bean.roll.EarnInfoEntity;
import com.elneren.app.module.bet.utils.BetUtils;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

public class BasePrizeListAdapter extends BaseAdapter<EarnInfoEntity> {
	private static final int ITEM = R.layout.item_bet_list;
	/**
	 * Static so the static setDefaultView can pass it to new grid adapters; every construction
	 * overwrites it with the value computed from that adapter's context.
	 */
	private static int itemFitHeight;

	public BasePrizeListAdapter(Context context) {
		super(context);
		itemFitHeight = BetUtils.getItemHeight(mContext, 4, 2, 70, 0);
	}

	@Override
	protected int getItemLayoutId(int position) {
		return ITEM;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	protected int getListPosition(int position) {
		return position;
	}

	@Override
	protected void setView(ViewHolder holder, int position) {
		setDefaultView(holder, mList.get(position),mContext);
	}

	protected static void setDefaultView(ViewHolder holder,
			final EarnInfoEntity entity, final Context context) {
		// The cast needs the entity's win list to be an ArrayList or null; any other List type
		// throws ClassCastException here.
		ArrayList<ItemEntity> items = (ArrayList<ItemEntity>) entity.getWin_itemsEntity();

		// init
		ImageView avator = holder.iv(R.id.iv_head);
		TextView userName = holder.tv(R.id.tv_nickname);
		TextView bouns = holder.tv(R.id.tv_total_dollar);
		ImageView vip = holder.iv(R.id.iv_is_vip);
		TextView tv_user_level=holder.tv(R.id.tv_user_level);
		ImageView iv_vip_level=holder.iv(R.id.iv_vip_level);

		GridView gridView = ((GridView) holder.getView(R.id.gridview));
		BaseItemGridAdapter adapter = ((BaseItemGridAdapter) gridView.getAdapter());
		// A grid view keeps its adapter across rebinds, so the adapter is created only on the
		// first bind of that row view and later binds just refill it.
		if (adapter == null) {
			adapter = new BaseItemGridAdapter(context, itemFitHeight);
			gridView.setAdapter(adapter);
		}

		// The default avatar is set first so a reused row shows it, not the previous user's
		// picture, until ImageUtils sets this user's image.
		avator.setImageResource(R.drawable.defalut_user_avartar);
		String url = entity.getUser_avartar();
		ImageUtils.displayImage(context, url, avator);
		// When user_level_info is null, both level views are hidden.
		if(entity.getUser_level_info()!=null){
			if(!ValidationUtil.isEmpty(entity.getUser_level_info().getLevel())) {
				tv_user_level.setVisibility(View.VISIBLE);
				AppUtils.setUserLevel(tv_user_level, entity.getUser_level_info().getLevel());
			}else{
				tv_user_level.setVisibility(View.GONE);
			}
			if(!ValidationUtil.isEmpty(entity.getUser_level_info().getVip_level())) {
				iv_vip_level.setVisibility(View.VISIBLE);
				AppUtils.setVipLevel(iv_vip_level, entity.getUser_level_info().getVip_level());
			}else{
				iv_vip_level.setVisibility(View.GONE);
			}
		}else{
			tv_user_level.setVisibility(View.GONE);
			iv_vip_level.setVisibility(View.GONE);
		}
		userName.setText(entity.getUser_nickname());
		if ("1".equals(entity.getIs_vip())) {
			vip.setVisibility(View.VISIBLE);
		} else {
			vip.setVisibility(View.GONE);
		}
		bouns.setText(AppUtils.formatPrice(entity.getTotal_price()));
		adapter.refreshAdapter(items);
		adapter.notifyDataSetChanged();
	};

	@Override
	public void refreshAdapter(ArrayList<EarnInfoEntity> list) {
		// The list must be non-null; clone gives a shallow copy, so the entities themselves stay
		// shared with the caller.
		mList = (List<EarnInfoEntity>) list.clone();
	}
}
