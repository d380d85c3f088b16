/*
 * Lists bots, one row per entity with its avatar, name and owned count; positions map directly to
 * list indexes. Tapping a row's select button asks the hosting BetStoreActivity to post using that
 * bot's id.
 */
package com.elneren.app.module.bet.adapter;

import android.content.Context;
import android.view.View;

import com.elneren.app.module.bet.BetStoreActivity;
import com.elneren.app.module.bet.base.BaseAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.bet.bean.MaxBotEntity;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.List;

public class SelectBotAdapter extends BaseAdapter<MaxBotEntity> {

	public SelectBotAdapter(Context context, List<MaxBotEntity> list) {
		super(context, list);
		registerListener();
	}

	@Override
	public int getCount() {
		// No header or extra rows, so the count equals the list size.
		return mList.size();
	}
	
	@Override
	protected int getListPosition(int position) {
		return position;
	}

	@Override
	protected int getItemLayoutId(int position) {
		return R.layout.item_select_bot;
	}

	@Override
	protected void setView(ViewHolder holder, int position) {
		final MaxBotEntity entity = mList.get(position);
		ImageUtils.displayImageDefault(mContext, entity.getAvatar(), holder.iv(R.id.iv_avatar));
		holder.setText(R.id.tv_name, entity.getName());
		holder.setText(R.id.tv_count, mContext.getResources().getString(R.string.Own) + " " + entity.getCount());
		// The context must be a BetStoreActivity, or the cast fails on click.
		holder.tv(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BetStoreActivity)mContext).postMaxStore2SteamStore(entity.getId());
			}
		});
	}
	
}
