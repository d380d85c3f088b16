/*
 * Dropdown list of DesValuePair options. It wraps popwindow_bet_selector at content size and fills
 * a ListView through an anonymous BaseAdapter over the given list. On a row tap it passes the
 * chosen pair to the OnSelectorClickListener and closes itself. The list is used as passed in, and
 * the adapter rewrites descriptions in it while binding rows.
 */
package com.elneren.app.module.bet.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elneren.app.module.bet.base.BaseAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.bet.bean.MatchV2.DesValuePair;
import com.elneren.app.module.bet.callback.OnSelectorClickListener;
import com.elneren.app.module.bet.widget.TipView;
import com.elneren.app.module.view.util.ShapeUtils;
import com.maxplus.maxplus.R;

import java.util.List;

public class BetSelectorPopWindow extends PopupWindow {
    public static final int LAYOUT = R.layout.popwindow_bet_selector;
    public static final int TEXT_ITEM = R.layout.item_bet_selector;

    private final Context mContext;
    private final BaseAdapter<DesValuePair> mAdapter;

    public BetSelectorPopWindow(Context context, List<DesValuePair> desList, final OnSelectorClickListener listener) {
        super(context);
        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(LAYOUT, null);
        this.setContentView(contentView);

        // Wrap-content sizing lets the list's rows decide the window size.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        // Outside touches dismiss the window, which relies on the non-null background set just
        // above.
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.popup_bet_selector);

        ListView listView = (ListView) getContentView().findViewById(R.id.listView);

        TipView tipView = (TipView) getContentView().findViewById(R.id.tipview);
        // The tip view is colored white, the same color the list background uses below.
        tipView.setColor(mContext.getResources().getColor(R.color.white));

        mAdapter = new BaseAdapter<DesValuePair>(mContext, desList) {

            @Override
            protected int getItemLayoutId(int position) {
                return TEXT_ITEM;
            }

            @Override
            protected void setView(ViewHolder holder, int position) {
                String desc = getListItem(position).getDesc();


                TextView tvItem = holder.tv(R.id.tv_item);

                // The literal 全部 is replaced with the localized all_bet_list text and written back
                // into the item, so later binds and the click listener see the localized text. A
                // null description fails on equals.
                if (desc.equals("全部")) {
                    desc = mContext.getString(R.string.all_bet_list);
                    getListItem(position).setDesc(desc);
                }
                tvItem.setText(desc);

            }
        };
        listView.setAdapter(mAdapter);

        listView.setBackgroundDrawable(ShapeUtils.getRectShape(mContext, R.color.white));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is called without a null check, so a null listener fails on the
                // first tap. The window closes after the callback returns.
                listener.onClick((DesValuePair) mAdapter.getItem(position));
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }



}
