/*
 * Draws a tooltip background: an upward triangle centred on the top edge, joined to a rounded
 * rectangle, with both filled in one theme colour. The pixel sizes are fixed from the dp fields in
 * the constructor. TipView reads marginDp so that it can pad its text inside the rectangle.
 */
package com.elneren.app.module.bet.popupwindow.GuidePopwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

public class TipBackView extends View {

	private Context mContext;
	private TextView mTv;

	/**
	 * Public so that TipView can match its text padding to it. Changing it after construction does
	 * not affect drawing, because marginPx is computed only once.
	 */
	public float marginDp = 10.0f;// 最外边到内容区域的距离(阴影区域)(箭头下方起点的位置)
	private float marginPx = 0f;// 最外边到内容区域的距离(阴影区域)(箭头下方起点的位置)
	private float triangleLengthDp = 6f;
	private float triangleLengthPx = 0f;
	private float roundRadiusDp = 5f;
	private float roundRadiusPx = 0f;

	public TipBackView(Context context) {
		this(context, null);
	}

	public TipBackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		marginPx = AppUtils.dpToPx(mContext, marginDp);
		triangleLengthPx = AppUtils.dpToPx(mContext, triangleLengthDp);
		roundRadiusPx = AppUtils.dpToPx(mContext, roundRadiusDp);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(mContext.getResources().getColor(R.color.actionbarColor_old));
		Path mPath = new Path();

		// With the default values, the apex sits 4dp below the top, and the base lies on the
		// rectangle's top edge at 10dp and spans 12dp. The arrow therefore points out through the
		// empty margin.
		mPath.moveTo(getMeasuredWidth() / 2, marginPx - triangleLengthPx);
		mPath.lineTo(getMeasuredWidth() / 2 - triangleLengthPx, marginPx);
		mPath.lineTo(getMeasuredWidth() / 2 + triangleLengthPx, marginPx);
		mPath.close();
		canvas.drawPath(mPath, paint);
		RectF rect = new RectF();
		// Inset by the same margin on all four sides, so the rectangle's top edge meets the
		// triangle's base.
		rect.set(marginPx, marginPx, getMeasuredWidth() - marginPx, getMeasuredHeight() - marginPx);

		canvas.drawRoundRect(rect, roundRadiusPx, roundRadiusPx, paint);
	}
}
