/*
 * Binds one roll-room card per RoomEntity: the owner's header, up to four prize slots, status
 * badges, and a click that opens the room detail screen with the room id. setView maps the
 * position and passes the entity to setDefaultView, which looks up the card's views and then sets
 * every visibility, color and text on each bind, so a reused card keeps nothing from the room it
 * showed before. Prize slots are filled by setItem from the entity's item list, capped by the
 * declared item count. The end time is printed through a static SimpleDateFormat.
 */
package com.elneren.app.module.bet.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.bet.bean.ItemEntity;
import com.elneren.app.module.bet.bean.roll.RoomEntity;
import com.elneren.app.module.bet.bean.roll.UserInfoEnity;
import com.elneren.app.module.bet.roll.RollRoomDetailActivity;
import com.elneren.app.module.bet.utils.BetUtils;
import com.elneren.app.module.view.ItemView;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseRollItemAdapter extends BaseAdapter<RoomEntity> {
	public static final int LAYOUT_ITEM = R.layout.roll_item;

	private final int itemFitHeight;

	/**
	 * Static and replaced by each constructor; the pattern prints date, hour, minute and a
	 * time-zone field.
	 */
	private static SimpleDateFormat sdf;

	public BaseRollItemAdapter(Context context) {
		super(context);
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm ZZZZ");
		itemFitHeight = BetUtils.getItemHeight(mContext, 4, 10, 70, 0);
	}

	@Override
	protected int getItemLayoutId(int position) {
		return LAYOUT_ITEM;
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
		setDefaultView(holder, mList.get(getListPosition(position)), mContext,position);
	}

	protected void setDefaultView(ViewHolder holder, final RoomEntity entity,Context mContext,int position) {
		RollHolder rollHolder;
		// With no holder tag, a RollHolder is filled by looking up each view under the head and
		// prize-pool containers, and the prize row height is set to itemFitHeight; with a tag, the
		// stored RollHolder is used as is.
		if (holder.getTag() == null) {
			rollHolder = new RollHolder();
			View head = holder.getView(R.id.head);
			View prizePoll = holder.getView(R.id.prizePoll);
			rollHolder.tv_rollPrice = (TextView) head.findViewById(R.id.tv_total_dollar);
			rollHolder.tv_offical = head.findViewById(R.id.tv_offical);
			rollHolder.nickName = (TextView) head.findViewById(R.id.tv_nickname);
			rollHolder.tv_user_level = (TextView) head.findViewById(R.id.tv_user_level);
			rollHolder.iv_vip_level = (ImageView) head.findViewById(R.id.iv_vip_level);
			rollHolder.avator = (ImageView) head.findViewById(R.id.iv_head);
			rollHolder.tv_endTime = (TextView) head.findViewById(R.id.tv_time);
			rollHolder.vip = (ImageView) head.findViewById(R.id.iv_is_vip);
			rollHolder.tv_rollOver = (TextView) head.findViewById(R.id.tv_rollOver);
			rollHolder.tv_extra = (TextView) prizePoll.findViewById(R.id.tv_extra);
			rollHolder.iv_lock = holder.getView(R.id.iv_lock);
			rollHolder.tv_particepate = holder.tv(R.id.tv_participate);
			prizePoll.findViewById(R.id.ll_items).getLayoutParams().height = itemFitHeight;
		}else{
			rollHolder = (RollHolder) holder.getTag();
		}
		// The listener is replaced on every bind, so a reused card opens the room it now shows,
		// read from the captured entity.
		holder.setItemClickListenr(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						RollRoomDetailActivity.class);
				intent.putExtra("roomId", entity.getRoom_id());
				mContext.startActivity(intent);
			}
		});
		// The user info must be non-null; nickname, avatar and VIP icon all read from it.
		UserInfoEnity user_infoentity = entity.getUser_infoEntity();
		rollHolder.nickName.setText(user_infoentity.getNickname());
		if(entity.getUser_level_info()!=null){
			if(!ValidationUtil.isEmpty(entity.getUser_level_info().getLevel())) {
				AppUtils.setUserLevel(rollHolder.tv_user_level, entity.getUser_level_info().getLevel());
				rollHolder.tv_user_level.setVisibility(View.VISIBLE);
			}else{
				rollHolder.tv_user_level.setVisibility(View.GONE);
			}
			if(!ValidationUtil.isEmpty(entity.getUser_level_info().getVip_level())) {
				rollHolder.iv_vip_level.setVisibility(View.VISIBLE);
				AppUtils.setVipLevel(rollHolder.iv_vip_level, entity.getUser_level_info().getVip_level());
			}else{
				rollHolder.iv_vip_level.setVisibility(View.GONE);
			}
		}else{
			rollHolder.tv_user_level.setVisibility(View.GONE);
			rollHolder.iv_vip_level.setVisibility(View.GONE);
		}
		rollHolder.avator.setImageResource(R.drawable.defalut_user_avartar);
		String url = user_infoentity.getAvartar();
		com.elneren.app.util.ImageUtils.displayImage(mContext,url, rollHolder.avator);
		// The lock shows only for the exact string "true"; null or any other value hides it.
		if ("true".equals(entity.getHass_pass())) {
			rollHolder.iv_lock.setVisibility(View.VISIBLE);
		} else {
			rollHolder.iv_lock.setVisibility(View.GONE);
		}
		AppUtils.setVipIcon(rollHolder.vip, user_infoentity, 0);
		ItemView item1 = (ItemView) holder.getHierarchyView(R.id.prizePoll,
				R.id.item1);
		ItemView item2 = (ItemView) holder.getHierarchyView(R.id.prizePoll,
				R.id.item2);
		ItemView item3 = (ItemView) holder.getHierarchyView(R.id.prizePoll,
				R.id.item3);
		ItemView item4 = (ItemView) holder.getHierarchyView(R.id.prizePoll,
				R.id.item4);
		List<ItemView> list = new ArrayList<ItemView>();
		list.add(item1);
		list.add(item2);
		list.add(item3);
		list.add(item4);
		TextView roomId=holder.tv(R.id.tv_roomId);
		View iv_particiopated=holder.getView(R.id.iv_participated);
		View iv_rollWin=holder.getView(R.id.iv_rollWin);
		// A null or non-numeric item count throws NumberFormatException here.
		int num=Integer.parseInt(entity.getNum_of_item());
		List<ItemEntity> roll_items_Entity = entity.getRoll_items_Entity();
		// The extra label appears only above four items, when the slots cannot show them all; for
		// example, a count of 7 shows the total-count text built from 7 while the four slots hold
		// items.
		if(num>4){
			rollHolder.tv_extra.setVisibility(View.VISIBLE);
			String format=String.format(mContext.getString(R.string.total_count), num+"");
			rollHolder.tv_extra.setText(format);
		}
		else{
			rollHolder.tv_extra.setVisibility(View.GONE);
		}
		if (roll_items_Entity != null) {
			// The cap takes the smaller of the declared count and the list size; for example,
			// count 6 with 3 items fills three slots and hides the fourth, and count 2 with 5
			// items fills two.
			setItem(roll_items_Entity, list, Math.min(num,entity.getRoll_items_Entity().size()),mContext);
		} else {
			// With no item list, every slot is hidden and the extra label is hidden too, even when
			// the count is above four.
			for (int i=0;i<4;i++) {
				list.get(i).setVisibility(View.INVISIBLE);
			}
			rollHolder.tv_extra.setVisibility(View.GONE);
		}
		// A win takes priority: win_prize "1" shows only the win badge; otherwise joined "1" shows
		// only the participated badge; otherwise both are hidden.
		if("1".equals(entity.getWin_prize())){
			holder.setVisiable(iv_rollWin);
			holder.setGone(iv_particiopated);
		}else{
			if("1".equals(entity.getJoined())){
				holder.setGone(iv_rollWin);
				holder.setVisiable(iv_particiopated);
			}else{
				holder.setGone(iv_rollWin);
				holder.setGone(iv_particiopated);
			}
		}
		// Both branches set the background, the over label and the colors of price, room id and
		// end time, so a reused card never keeps the finished look of an earlier room.
		if ("1".equals(entity.getOver())) {
			holder.getConvertView().setBackgroundDrawable(
					mContext.getResources().getDrawable(R.drawable.list_bg_end));
			rollHolder.tv_rollOver.setVisibility(View.VISIBLE);
			int color = mContext.getResources().getColor(
					R.color.text_color2);
			rollHolder.tv_rollPrice.setTextColor(color);
			roomId.setTextColor(color);
			rollHolder.tv_endTime.setTextColor(color);
		} else {
			holder.getConvertView().setBackgroundDrawable(
					mContext.getResources().getDrawable(R.drawable.list_bg));
			rollHolder.tv_rollOver.setVisibility(View.GONE);
			rollHolder.tv_rollPrice.setTextColor(mContext.getResources()
					.getColor(R.color.item_price));
			int color= mContext.getResources().getColor(
					R.color.bg_5);
			roomId.setTextColor(color);
			rollHolder.tv_endTime.setTextColor(color);
		}
		if ("1".equals(entity.getOfficial())) {
			rollHolder.tv_offical.setVisibility(View.VISIBLE);
		} else {
			rollHolder.tv_offical.setVisibility(View.GONE);
		}
		rollHolder.tv_rollPrice.setText(AppUtils.formatPrice(entity.getPrice()));
		// The roll time is taken as seconds and multiplied by 1000L into milliseconds for Date;
		// the long literal keeps the product from overflowing int, as 1,500,000,000 seconds become
		// 1,500,000,000,000 milliseconds.
		rollHolder.tv_endTime.setText(sdf.format(new Date(AppUtils.parseTimestamp(entity.getRoll_time()) * 1000L)));
		rollHolder.tv_particepate.setText(entity.getPeople() + mContext.getString(R.string.roll_participate));
		roomId.setText(entity.getRoom_id());
	};

	/**
	 * Slot i gets item i and is shown while i is below num, otherwise it turns INVISIBLE so it
	 * keeps its place in the row; for num 3, slots 0 to 2 are filled and slot 3 is hidden. The
	 * slot list must hold four views and entitys at least num items, which the caller's Math.min
	 * ensures.
	 */
	private static void setItem(List<ItemEntity> entitys, List<ItemView> list,
			int num,Context mContext) {
		for (int i=0;i<4;i++) {
			ItemView view = list.get(i);
			if (num > i) {
				ItemEntity i_entity = entitys.get(i);
				BaseItemGridAdapter.setDefaultImage(view, i_entity,mContext);
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void refreshAdapter(ArrayList<RoomEntity> list) {
		// A null list is ignored and the rows keep the previous copy; otherwise a shallow copy
		// replaces it.
		if (list != null)
			mList = (List<RoomEntity>) list.clone();
	}
	
	/**
	 * Groups the card's header and prize-pool views so a bind reads them from fields instead of
	 * searching the view tree for each.
	 */
	private static class RollHolder {
		TextView nickName;
		TextView tv_user_level;
		ImageView iv_vip_level;
		TextView tv_rollOver;
		TextView tv_endTime;
		TextView tv_particepate;
		TextView tv_rollPrice;
		ImageView avator;
		ImageView vip;
		TextView tv_extra;
		View tv_offical;
		View iv_lock;
		View prizePoll;
		View head;
	}
}
