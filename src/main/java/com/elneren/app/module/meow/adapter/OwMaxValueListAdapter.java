/*
 * Lists a player's highest records below a header. Row 0 is the header, with the highest_record
 * band title and optional medal counts. Each later row shows one InfoPairEntity from mList at
 * position - 1, with a hero avatar, the record's key and its value. refreshAdapter stores a hero
 * name alongside the list, and that name decides which avatar each row shows.
 */
package com.elneren.app.module.meow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.bet.base.BaseAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.meow.bean.InfoPairEntity;
import com.elneren.app.module.meow.bean.MatchAwardsEntity;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

/**
 * @ClassName: com.elneren.app.module.meow.adapter.OwMaxValueListAdapter
 */
public class OwMaxValueListAdapter extends BaseAdapter<InfoPairEntity> {
    public static final int HEADER_LAYOUT = R.layout.ow_maxvalue_header;
    public static final int ITEM_LAYOUT = (R.layout.item_ow_maxvalue);
    /**
     * The hero the list is for; "ALL HEROES" means each row uses its own record's hero.
     */
    private String hero;
    /**
     * heroSpecific and award together gate the header's medal counts in setView.
     */
    private boolean heroSpecific = false;
    private MatchAwardsEntity award;

    public OwMaxValueListAdapter(Context context) {
        super(context);
    }

    @Override public int getCount() {
        // The header takes row 0, so the records follow it one row down.
        if (mList == null || mList.size() == 0) {
            return 0;
        }
        return mList.size() + 1;
    }

    @Override protected int getItemLayoutId(int position) {
        if (position == 0) {
            return HEADER_LAYOUT;
        } else {
            return ITEM_LAYOUT;
        }
    }

    @Override protected void setView(ViewHolder holder, int position) {
        switch (getItemLayoutId(position)) {
            case R.layout.item_ow_maxvalue:
                ImageView iv_avatar = holder.iv(R.id.iv_avatar);
                TextView tv_recordDesc = holder.tv(R.id.tv_recordDesc);
                TextView tv_record = holder.tv(R.id.tv_record);

                InfoPairEntity item = mList.get(position - 1);
                // For "ALL HEROES" the avatar comes from each record's own hero, falling back to
                // ow_hero_default when that is empty; for any other value every row shows the
                // adapter's hero.
                if ("ALL HEROES".equals(hero)) {
                    String heroEn = item.getHero();
                    if (ValidationUtil.isEmpty(heroEn)) {
                        iv_avatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ow_hero_default));
                    } else {
                        ImageUtils.setAssetImage(mContext, iv_avatar, heroEn);
                    }
                } else {
                    ImageUtils.setAssetImage(mContext, iv_avatar,hero);
                }
                tv_recordDesc.setText(item.getKey());
                tv_record.setText(item.getValue());
                break;
            default:
                // The default branch is the header row; its medal counts are written only when
                // heroSpecific is true and award is set, otherwise the header keeps whatever its
                // views already show.
                if (heroSpecific && award != null) {
                    TextView tv_medal1 = holder.tv(R.id.tv_medal1);
                    tv_medal1.setText(award.getMedals___Gold());
                    TextView tv_medal2 = holder.tv(R.id.tv_medal2);
                    tv_medal2.setText(award.getMedals___Silver());
                    TextView tv_medal3 = holder.tv(R.id.tv_medal3);
                    tv_medal3.setText(award.getMedals___Bronze());
                }
        }
    }

    @Override
    protected void initView(ViewHolder holder, int position) {
        switch (getItemLayoutId(position)) {
            // Only the header needs setup here, and its band title is always highest_record.
            case HEADER_LAYOUT:
                View band1 = holder.getView(R.id.band);
                TextView tv1 = (TextView) band1.findViewById(R.id.tv_band_title);
                tv1.setText(R.string.highest_record);

        }
    }

    /**
     * setView compares the hero string exactly, so only "ALL HEROES" in that exact case switches
     * rows to per-record avatars.
     */
    public void refreshAdapter(ArrayList<InfoPairEntity> list, String hero) {
        super.refreshAdapter(list);
        this.hero = hero;
    }
}
