/*
 * Adds spacing to RecyclerView items as an item decoration: 5 dp below each item in a vertical
 * list, or 5 dp after each item in a horizontal list, where the first horizontal item also gets 5
 * dp before it so the row starts with the same gap.
 */
package com.elneren.app.module.league;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elneren.app.util.AppUtils;

public class DividerTrans extends RecyclerView.ItemDecoration {
    private int mItemSize;
    private int mOrientation = LinearLayoutManager.VERTICAL;

    public DividerTrans(Context context, int orientation) {
            mOrientation = orientation;
            // Any orientation other than the two LinearLayoutManager constants is rejected here.
            if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
                throw new IllegalArgumentException("invalid orientation");
            }

        mItemSize = AppUtils.dpToPx(context,5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int itemPosition = parent.getChildAdapterPosition(view);

        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mItemSize);
        } else {
            if (itemPosition == 0) {
                outRect.set(mItemSize,0,mItemSize,0);
            }else {
                outRect.set(0,0,mItemSize ,0);
            }
        }
    }
}
