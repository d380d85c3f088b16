/*
 * Shows the prizes chosen for a roll room as a grid, plus a trailing add cell. mReplist holds the
 * chosen RepositoryItemEntity objects; the base grid adapter is fed the matching ItemEntity list
 * built by getSelectedList. The add cell opens BetStoreActivity for a result and passes the
 * current list. Each item's cancel button removes it by position. Every refresh sums the dollar
 * prices and pushes the total to the hosting RollCreatRoomActivity, so the context must be that
 * activity.
 */
package com.elneren.app.module.bet.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elneren.app.module.bet.BetStoreActivity;
import com.elneren.app.module.bet.base.BaseItemGridAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.bet.bean.ItemEntity;
import com.elneren.app.module.bet.bean.RepositoryItemEntity;
import com.elneren.app.module.bet.roll.RollCreatRoomActivity;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

public class RollPrizeAdapter extends BaseItemGridAdapter{
	
	ArrayList<RepositoryItemEntity> mReplist = new ArrayList<RepositoryItemEntity>();
	public final static int LAYOUT_ADD = R.layout.item_bet_add_roll;

	public RollPrizeAdapter(Context context, int itemHeight) {
		super(context, itemHeight);
	}
	
	@Override
	public int getCount() {
		// One extra cell is appended after the items for the add button.
		return (super.getCount() + 1);
	}
	
	@Override
	protected int getItemLayoutId(int position) {
		// Only the last position qualifies: with 3 items, count is 4 and position 3 > 2 gives the
		// add layout.
		return position > getCount() - 2 ? LAYOUT_ADD : super.getItemLayoutId(position);
	}

	@Override
	protected void setView(ViewHolder holder, final int position) {
		if(getItemLayoutId(position) == LAYOUT_ADD) {
			holder.setItemClickListenr(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, BetStoreActivity.class);
					intent.putExtra("startForRoll", true);
					intent.putExtra("show_game_type_filter", false);
					Logger.debug("rollrep", "before" + mReplist.size());
					// ArrayList is Serializable, so the list travels as a serializable extra; its
					// entries must be serializable too.
					intent.putExtra("rollList", mReplist);
					((Activity)mContext).startActivityForResult(intent, RollCreatRoomActivity.REQUEST_CODE);
				}
			});
		} else {
			View view = holder.getView(R.id.iv_cancel);
			holder.setVisiable(view);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The grid position equals the mReplist index, because getSelectedList keeps
					// mReplist's order and the add cell comes last.
					mReplist.remove(position);
					refreshSelf();
				}
			});
			super.setView(holder, position);
		}
	}
	
	private void updaPrice() {
		double d = 0;
		Logger.debug("updataprice1", d + "");
		if (mItemList != null) {
			for (int i = 0; i < mItemList.size(); i++) {
				// Prices are strings; a null or non-numeric one makes parseDouble throw. For
				// example, "1.5" and "2.25" sum to 3.75, sent as "3.75".
				d += Double.parseDouble(mItemList.get(i).getPrice_dollar());
				
				Logger.debug("updataprice2",  d + "");
			}
		}
		Logger.debug("updataprice3",  d + "");
		
		((RollCreatRoomActivity) mContext).upDataPrice(String.format("%.2f", d));
	}
	
	public void refreshAdapter(List<RepositoryItemEntity> list) {
		// A null list keeps the current selection, but the grid and total are still refreshed. The
		// clone is shallow and the cast requires an ArrayList.
		if (list != null)
			mReplist = (ArrayList<RepositoryItemEntity>) ((ArrayList<RepositoryItemEntity>) list).clone();

		super.refreshAdapter(getSelectedList());
		Logger.debug("updataprice",  "...");
		updaPrice();
	}

	/**
	 * Used after a cancel click: rebuilds the grid from mReplist, redraws and recomputes the
	 * total.
	 */
	private void refreshSelf() {

		super.refreshAdapter(getSelectedList());

		notifyDataSetChanged();
		updaPrice();
	}
	
	public ArrayList<ItemEntity> getSelectedList() {
		// A new list each call, in mReplist order, holding each entry's item info.
		ArrayList<ItemEntity> list = new ArrayList<ItemEntity>();
		for (RepositoryItemEntity entity : mReplist) {
			list.add(entity.getItemInfoEntity());
		}

		return list;
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<RepositoryItemEntity> getReplist() {
		return mReplist;
	}
}
