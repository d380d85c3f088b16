/*
 * Binds ItemInSecondaryCategoryCsgoObj entries into grid cells, choosing one row layout for the
 * whole list from the id of its first element. For the generic item layout, initView sets the
 * image's layout height, and setView routes each holder to a binder by the holder's layout id. The
 * image height is computed once in the constructor from the screen width, keeping a 384:512 (3:4)
 * height-to-width ratio. Sticker rows show an icon and name, and hide the divider on the last row.
 */
package com.elneren.app.module.datacsgo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.module.bet.base.BaseAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.datacsgo.bean.ItemInSecondaryCategoryCsgoObj;
import com.elneren.app.module.view.util.ViewUtils;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

public class CategoryGridAdapter extends BaseAdapter<ItemInSecondaryCategoryCsgoObj> {

    /**
     * Layout ids double as switch labels in setView and initView, so the three constants must stay
     * distinct resource ids.
     */
    public static final int ITME_LAYOUT = R.layout.item_econ_items_secondary_category;
    public static final int MUSIC_KIT_LAYOUT = R.layout.item_econ_items_item;
    public static final int STICKERS_LAYOUT = R.layout.item_econ_items_secondary_category_stickers;
    /**
     * Fixed at construction; a later change of screen width or the dimen resource is not picked
     * up.
     */
    private final int imagHeight;

    public CategoryGridAdapter(Context context) {
        super(context);
        // Height is width × 384 / 512, i.e. three quarters of the width: a 288 px width gives 216
        // px.
        imagHeight = (int) (384f * getImageWidth() / 512f);
    }

    @Override
    protected int getItemLayoutId(int position) {
        // Every position gets the same layout, decided only by element 0's id compared without
        // case. "music" and any unmatched id both fall through to ITME_LAYOUT, and only "Stickers"
        // picks the sticker row.
        String id = mList.get(0).getId();
        if ("music".equalsIgnoreCase(id))
            return ITME_LAYOUT;
        if ("Stickers".equalsIgnoreCase(id))
            return STICKERS_LAYOUT;
        return ITME_LAYOUT;
    }

    @Override
    protected void setView(ViewHolder holder, int position) {
        // Any layout id not listed here is left unbound.
        switch (holder.getLayoutId()) {
            case ITME_LAYOUT:
                setItem(holder, position);
                break;
            case MUSIC_KIT_LAYOUT:
                setMusic(holder, position);
                break;
            case STICKERS_LAYOUT:
                setStickers(holder, position);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(ViewHolder holder, int position) {
        int layoutId = holder.getLayoutId();
        switch (layoutId) {
            case ITME_LAYOUT:
                // Only the generic item layout has its image height forced. The sticker icon keeps
                // the size from its XML.
                ImageView ivImg = (ImageView) holder.getView(R.id.iv_img);
                ViewGroup.LayoutParams layoutParams = ivImg.getLayoutParams();
                layoutParams.height = imagHeight;
                break;
            default:
                break;
        }
    }

    private void setItem(ViewHolder holder, int position) {
        ItemInSecondaryCategoryCsgoObj data = getListItem(position);
        TextView tvName = holder.tv(R.id.tv_name);
        ImageView ivImg = (ImageView) holder.getView(R.id.iv_img);

        tvName.setText(data.getName());
        ImageUtils.displayImageDefault(mContext, data.getImg_url(), ivImg);
    }

    private void setMusic(ViewHolder holder, int position) {

    }

    private void setStickers(ViewHolder holder, int position) {
        ItemInSecondaryCategoryCsgoObj data = getListItem(position);
        TextView tvName = holder.tv(R.id.tv_name);
        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
        View divider = holder.getView(R.id.divider);

        ImageUtils.displayImageDefault(mContext, data.getImg_url(), ivIcon);
        tvName.setText(data.getName());
        // Both branches set the visibility, so the divider's state never depends on what a
        // previously bound view showed. Only the final row, at getCount() - 1, loses its divider.
        if (position == getCount() - 1)
            divider.setVisibility(View.GONE);
        else
            divider.setVisibility(View.VISIBLE);
    }

    /**
     * Width is (screen − side list width − 3 × 10dp) / 2 − 2 × 12dp. For example, on a 1080 px
     * screen with a 270 px list and 3 px per dp: (1080 − 270 − 90) / 2 = 360, minus 72 gives 288.
     */
    private int getImageWidth() {
        float width = (AppUtils.getScreenWidth(mContext) - mContext.getResources().getDimension(R.dimen.lv_category_width)
                - ViewUtils.dip2px(mContext, 10) * 3) / 2
                - ViewUtils.dip2px(mContext, 12) * 2;
        // The cast truncates toward zero, dropping any fractional pixel.
        return (int)width;
    }

}
