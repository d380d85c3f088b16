/*
 * Feeds a ListView of hero ranking entries, with two fixed rows before the data: row 0 is a title
 * bar whose four attribute icons act as filters, and row 1 is a static column header. refreshList
 * stores the full list and a working copy. Touching an icon rebuilds the working copy from the
 * full list, records the choice in currentType, recolors the icons and calls notifyDataSetChanged.
 * getView then reads currentType to gray the unselected icons. It binds each data row from the
 * working copy at an offset of two, showing a verified name with a badge when one is present.
 */
package com.elneren.app.module.herorank;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.MatchPlayerInfoObj;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class HeroRankListAdapter extends BaseAdapter {
    /**
     * Caches the views of one ranking row, found by id right after the row layout is inflated.
     */
    private class ViewHolder {
        ImageView iv_hero_icon;
        TextView tv_hero_name;
        TextView tv_player_name;
        ImageView iv_arrow;
        TextView id_matches_player_verify_name;
    }

    /**
     * Caches the title and the four attribute icons of the filter row, so a header view taken from
     * its tag skips the lookups.
     */
    private class ViewHolderHeader {
        TextView tv_title;
        ImageView iv_str, iv_agi, iv_int, iv_all;
    }

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Full list from the last refreshList call; the filter handlers only read it and never change
     * it.
     */
    private ArrayList<MatchPlayerInfoObj> mHeros;
    /**
     * Rows currently shown; each filter handler clears it and refills it from mHeros, and data row
     * p binds element p - 2.
     */
    private ArrayList<MatchPlayerInfoObj> mFilteredHeros;
    /**
     * Filter codes held in currentType; getView and the touch handlers compare against them to
     * decide which icon stays in color.
     */
    private final int ALL = 1;
    private final int STRENGTH = 2;
    private final int AGILITY = 3;
    private final int INTELLECT = 4;

    private boolean mIsWinRate;

    /**
     * Active filter: the constructor and every refreshList reset it to ALL, and the icon touch
     * handlers set it.
     */
    private int currentType = ALL;

    public HeroRankListAdapter(Context context, boolean pIsWinRate) {
        mHeros = new ArrayList<MatchPlayerInfoObj>();
        mFilteredHeros = new ArrayList<MatchPlayerInfoObj>();
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mIsWinRate = pIsWinRate;
        currentType = ALL;
    }

    /**
     * A null list is ignored, so the previous rows and filter stay. Both fields get separate
     * shallow copies: the filters clear mFilteredHeros and refill it from mHeros, which would lose
     * the data if both named one list, and later adds or removes on the caller's list do not reach
     * the adapter. The filter goes back to ALL, so the whole list shows after each refresh.
     */
    public void refreshList(ArrayList<MatchPlayerInfoObj> pHeroList) {
        if (pHeroList == null) {
            return;
        }
        mHeros = (ArrayList<MatchPlayerInfoObj>) pHeroList.clone();

        mFilteredHeros = (ArrayList<MatchPlayerInfoObj>) pHeroList.clone();
        currentType = ALL;

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Two header rows come before the data, so 5 heroes give a count of 7, and an empty or
        // null list still gives 2.
        return mFilteredHeros == null ? 2 : mFilteredHeros.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return mFilteredHeros.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move whenever a filter changes the rows.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder hodler;
        View view = convertView;
        final ViewHolderHeader headerViewHolder;
        if (position == 0) {
            // BaseAdapter reports one view type by default, so convertView may come from any row
            // layout; the tag's class decides whether it can be reused as the header.
            if (view == null || !(view.getTag() instanceof ViewHolderHeader)) {
                headerViewHolder = new ViewHolderHeader();
                view = mLayoutInflater.inflate(R.layout.table_row_header_title, parent, false);
                headerViewHolder.tv_title = (TextView) view.findViewById(R.id.tv_header_title);
                headerViewHolder.iv_str = (ImageView) view.findViewById(R.id.iv_str);
                headerViewHolder.iv_agi = (ImageView) view.findViewById(R.id.iv_agi);
                headerViewHolder.iv_int = (ImageView) view.findViewById(R.id.iv_int);
                headerViewHolder.iv_all = (ImageView) view.findViewById(R.id.iv_all);
                // All four filter icons are made visible here, whatever visibility the shared
                // title layout gives them.
                headerViewHolder.iv_str.setVisibility(View.VISIBLE);
                headerViewHolder.iv_agi.setVisibility(View.VISIBLE);
                headerViewHolder.iv_int.setVisibility(View.VISIBLE);
                headerViewHolder.iv_all.setVisibility(View.VISIBLE);
                view.setTag(headerViewHolder);
            } else {
                headerViewHolder = (ViewHolderHeader) view.getTag();
            }

            // Saturation 0 turns an icon gray. The three icons that don't match currentType are
            // grayed here; the selected one keeps its current filter, which is full color on a
            // fresh inflate, except the all icon, which is reset to full color when selected.
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter cb_gray = new ColorMatrixColorFilter(cm);
            if (currentType == ALL) {
                headerViewHolder.iv_all.clearColorFilter();
                headerViewHolder.iv_agi.setColorFilter(cb_gray);
                headerViewHolder.iv_int.setColorFilter(cb_gray);
                headerViewHolder.iv_str.setColorFilter(cb_gray);
            } else if (currentType == STRENGTH) {
                headerViewHolder.iv_all.setColorFilter(cb_gray);
                headerViewHolder.iv_agi.setColorFilter(cb_gray);
                headerViewHolder.iv_int.setColorFilter(cb_gray);
            } else if (currentType == AGILITY) {
                headerViewHolder.iv_all.setColorFilter(cb_gray);
                headerViewHolder.iv_int.setColorFilter(cb_gray);
                headerViewHolder.iv_str.setColorFilter(cb_gray);
            } else if (currentType == INTELLECT) {
                headerViewHolder.iv_all.setColorFilter(cb_gray);
                headerViewHolder.iv_agi.setColorFilter(cb_gray);
                headerViewHolder.iv_str.setColorFilter(cb_gray);
            }
            headerViewHolder.tv_title.setText(mContext.getString(R.string.list));
            // Listeners are set again on every bind and capture this header's holder, so a touch
            // recolors the icons of the view on screen. Each handler consumes every event except
            // ACTION_UP so that the view keeps receiving the gesture, and it acts only when the
            // finger lifts.
            headerViewHolder.iv_all.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                        return true;
                    }
                    // ALL copies every hero from mHeros back into the shown list in the same
                    // order.
                    mFilteredHeros.clear();
                    for (int startIndex = 0; startIndex < mHeros.size(); startIndex++) {
                        mFilteredHeros.add(mHeros.get(startIndex));
                    }
                    currentType = ALL;

                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0);
                    ColorMatrixColorFilter cb_gray = new ColorMatrixColorFilter(cm);
                    headerViewHolder.iv_agi.setColorFilter(cb_gray);
                    headerViewHolder.iv_int.setColorFilter(cb_gray);
                    headerViewHolder.iv_str.setColorFilter(cb_gray);

                    ColorMatrix cm2 = new ColorMatrix();
                    // Saturation 1 gives the identity matrix, so the selected icon shows its
                    // normal colors until the next change.
                    cm2.setSaturation(1);
                    ColorMatrixColorFilter cb_color = new ColorMatrixColorFilter(cm2);
                    headerViewHolder.iv_all.setColorFilter(cb_color);

                    // This makes the list call getView again, which grays the header icons from
                    // currentType and rebinds the rows from the new filtered list.
                    notifyDataSetChanged();
                    ToastUtil.showToast(mContext.getString(R.string.all));
                    return true;
                }
            });

            headerViewHolder.iv_str.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                        return true;
                    }
                    mFilteredHeros.clear();
                    for (int startIndex = 0; startIndex < mHeros.size(); startIndex++) {
                        // A hero stays when its strength attribute field is not empty by
                        // ValidationUtil.isEmpty. The agility and intellect handlers below follow
                        // the same steps, each with its own field, code, icon and message.
                        if (!ValidationUtil.isEmpty(mHeros.get(startIndex).getHero_info().getDOTA_ATTRIBUTE_STRENGTH())) {
                            mFilteredHeros.add(mHeros.get(startIndex));
                        }
                    }
                    currentType = STRENGTH;

                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0);
                    ColorMatrixColorFilter cb_gray = new ColorMatrixColorFilter(cm);
                    headerViewHolder.iv_agi.setColorFilter(cb_gray);
                    headerViewHolder.iv_int.setColorFilter(cb_gray);
                    headerViewHolder.iv_all.setColorFilter(cb_gray);

                    ColorMatrix cm2 = new ColorMatrix();
                    cm2.setSaturation(1);
                    ColorMatrixColorFilter cb_color = new ColorMatrixColorFilter(cm2);
                    headerViewHolder.iv_str.setColorFilter(cb_color);

                    notifyDataSetChanged();
                    ToastUtil.showToast(mContext.getString(R.string.attribute_strength));
                    return true;
                }
            });

            headerViewHolder.iv_agi.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                        return true;
                    }
                    mFilteredHeros.clear();
                    for (int startIndex = 0; startIndex < mHeros.size(); startIndex++) {
                        if (!ValidationUtil.isEmpty(mHeros.get(startIndex).getHero_info().getDOTA_ATTRIBUTE_AGILITY())) {
                            mFilteredHeros.add(mHeros.get(startIndex));
                        }
                    }
                    currentType = AGILITY;

                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0);
                    ColorMatrixColorFilter cb_gray = new ColorMatrixColorFilter(cm);
                    headerViewHolder.iv_str.setColorFilter(cb_gray);
                    headerViewHolder.iv_int.setColorFilter(cb_gray);
                    headerViewHolder.iv_all.setColorFilter(cb_gray);

                    ColorMatrix cm2 = new ColorMatrix();
                    cm2.setSaturation(1);
                    ColorMatrixColorFilter cb_color = new ColorMatrixColorFilter(cm2);
                    headerViewHolder.iv_agi.setColorFilter(cb_color);

                    notifyDataSetChanged();
                    ToastUtil.showToast(mContext.getString(R.string.attribute_agility));
                    return true;
                }
            });

            headerViewHolder.iv_int.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                        return true;
                    }
                    mFilteredHeros.clear();
                    for (int startIndex = 0; startIndex < mHeros.size(); startIndex++) {
                        if (!ValidationUtil.isEmpty(mHeros.get(startIndex).getHero_info().getDOTA_ATTRIBUTE_INTELLECT())) {
                            mFilteredHeros.add(mHeros.get(startIndex));
                        }
                    }
                    currentType = INTELLECT;

                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0);
                    ColorMatrixColorFilter cb_gray = new ColorMatrixColorFilter(cm);
                    headerViewHolder.iv_str.setColorFilter(cb_gray);
                    headerViewHolder.iv_agi.setColorFilter(cb_gray);
                    headerViewHolder.iv_all.setColorFilter(cb_gray);

                    ColorMatrix cm2 = new ColorMatrix();
                    cm2.setSaturation(1);
                    ColorMatrixColorFilter cb_color = new ColorMatrixColorFilter(cm2);
                    headerViewHolder.iv_int.setColorFilter(cb_color);

                    notifyDataSetChanged();
                    ToastUtil.showToast(mContext.getString(R.string.attribute_intellect));
                    return true;
                }
            });

            return view;
        } else if (position == 1) {
            // The column header has nothing to bind, so it is inflated fresh on each call and
            // convertView is not used.
            return mLayoutInflater.inflate(R.layout.hero_rank_header, parent, false);
        } else if (position > 1) {
            // Only a view tagged with a ViewHolder is taken as a data row; any other view,
            // including a header, leads to a freshly inflated row.
            if (view == null || !(view.getTag() instanceof ViewHolder)) {
                view = mLayoutInflater.inflate(R.layout.hero_rank_title, parent, false);
                hodler = new ViewHolder();
                hodler.iv_hero_icon = (ImageView) view.findViewById(R.id.iv_hero_icon);
                hodler.tv_hero_name = (TextView) view.findViewById(R.id.tv_column1);
                hodler.tv_player_name = (TextView) view.findViewById(R.id.tv_column2);
                hodler.iv_arrow = (ImageView) view.findViewById(R.id.tv_column3);
                hodler.id_matches_player_verify_name = (TextView) view.findViewById(R.id.id_matches_player_verify_name);
            } else {
                hodler = (ViewHolder) view.getTag();
            }

            // The icon URL is built by ImageAssets from the hero's image name, then passed with
            // the icon view to ImageUtils.displayImageDefault.
            ImageUtils.displayImageDefault(mContext, ImageAssets.getHeroImageUrl(mContext, mFilteredHeros.get(position - 2).getHero_info().getImg_name()),
                    hodler.iv_hero_icon);
            hodler.tv_hero_name.setText(mFilteredHeros.get(position - 2).getHero_info().getHero_name());
            // The text color is set on every bind, so the hero name always shows in text_color1.
            hodler.tv_hero_name.setTextColor(mContext.getResources().getColor(R.color.text_color1));
            // A verified name takes precedence: its verified_name field is read from verified_info
            // with AppUtils.getJsonField, and if that is not empty it replaces personaname and
            // turns on the blue badge drawn in the icon font.
            if (!ValidationUtil.isEmpty(mFilteredHeros.get(position - 2).getSteam_id_info().getVerified_info())) {
                String verified_name = AppUtils.getJsonField(mFilteredHeros.get(position - 2).getSteam_id_info().getVerified_info(), "verified_name");
                if (!ValidationUtil.isEmpty(verified_name)) {
                    hodler.tv_player_name.setText(verified_name);
                    hodler.id_matches_player_verify_name.setVisibility(View.VISIBLE);
                    hodler.id_matches_player_verify_name.setTypeface(ImageAssets.loadIconFont(mContext));
                    hodler.id_matches_player_verify_name.setText("\uf058");
                    hodler.id_matches_player_verify_name.setTextColor(mContext.getResources().getColor(R.color.Blue));
                } else {
                    hodler.tv_player_name.setText(mFilteredHeros.get(position - 2).getSteam_id_info().getPersonaname());
                    // Both fallback paths hide the badge, so it appears only beside a verified
                    // name.
                    hodler.id_matches_player_verify_name.setVisibility(View.GONE);
                }
            } else {
                hodler.tv_player_name.setText(mFilteredHeros.get(position - 2).getSteam_id_info().getPersonaname());
                hodler.id_matches_player_verify_name.setVisibility(View.GONE);
            }
        }
        // Data rows return here after binding.
        return view;
    }
}
