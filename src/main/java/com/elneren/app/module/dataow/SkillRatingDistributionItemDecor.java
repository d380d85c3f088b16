/*
 * Paints a chart background behind a RecyclerView of skill-rating items: five horizontal grid
 * lines, plus a text label and a dashed vertical marker for selected ratings. getItemOffsets
 * reserves a 42-pixel top strip, matching the top gap onDraw leaves for labels, a 22-pixel bottom
 * strip, and 20 pixels before the first and after the last item.
 */
package com.elneren.app.module.dataow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elneren.app.module.dataow.bean.SkillRatingDistributionOWObj;

public class SkillRatingDistributionItemDecor extends RecyclerView.ItemDecoration {

	private Paint mPaint = new Paint();
	private Paint mValuePaint = new Paint();
	/**
	 * Dash pattern used only for the vertical rating markers.
	 */
	private PathEffect mDashPathEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);

	public SkillRatingDistributionItemDecor() {
		mPaint.setAntiAlias(true);
		mValuePaint.setAntiAlias(true);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getLeft();
		int top = parent.getTop();
		int right = parent.getRight();
		int mBottom = parent.getHeight();

		int top_gap = 42;
		int bottom_gap = 20;

		int lines_offset_y = top + top_gap;
		int lines_hegiht = mBottom - bottom_gap - top - top_gap;
		// Trace: a parent at top 0 with height 262 gives lines_hegiht 262 - 20 - 0 - 42 = 200 and
		// h_gap 50, so the lines fall at y 42, 92, 142, 192 and 242.
		int h_gap = (int) (lines_hegiht / 4f);

		for (int i = 0; i < 5; i++) {
			if (i == 0 || i == 4) {
				// The path effect is reset on each pass because the shared mPaint may still carry
				// the dash set for markers in an earlier draw.
				mPaint.setPathEffect(null);
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setColor(0xFFe1e6eb);
				mPaint.setStrokeWidth(2);
			} else {
				mPaint.setPathEffect(null);
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setColor(0x7fe1e6eb);
				mPaint.setStrokeWidth(1);
			}
			c.drawLine(left, h_gap * i + lines_offset_y, right, h_gap * i + lines_offset_y, mPaint);
		}

		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Each child has to carry its SkillRatingDistributionOWObj as its view tag, with a
			// numeric skill_rating, or the cast or parseInt fails.
			SkillRatingDistributionOWObj mDataObj = (SkillRatingDistributionOWObj) child.getTag();
			int skill_rating_level = Integer.parseInt(mDataObj.getSkill_rating());
			// Labels go on rating 1 and on every multiple of 25, such as 25, 50 and 75.
			if (skill_rating_level % 25 == 0 || skill_rating_level == 1) {
				int x_offset = child.getLeft();

				mValuePaint.setColor(Color.BLACK);
				mValuePaint.setTextSize(18f);
				mValuePaint.setTextAlign(Paint.Align.CENTER);
				c.drawText(mDataObj.getSkill_rating(), x_offset + 8, 30, mValuePaint);

				mPaint.setPathEffect(mDashPathEffect);
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setColor(0xFFe1e6eb);
				mPaint.setStrokeWidth(2);
				c.drawLine(x_offset + 8, lines_offset_y, x_offset + 8, mBottom - bottom_gap, mPaint);
			}
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int pos = parent.getChildAdapterPosition(view);
		int count = parent.getAdapter().getItemCount();

		// A one-item list takes this first branch, so it gets only the left padding.
		if (pos == 0) {
			outRect.set(20, 42, 0, 22);
		} else if (pos == count - 1) {
			outRect.set(0, 42, 20, 22);
		} else {
			outRect.set(0, 42, 0, 22);
		}
	}
}
