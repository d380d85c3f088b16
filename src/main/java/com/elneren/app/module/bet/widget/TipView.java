/*
 * A TextView that paints a filled, upward-pointing triangle centred on its bottom edge, on top of
 * the text drawn by super.onDraw. Its height and colour come from XML attributes, and the colour
 * can be changed later.
 */
package com.elneren.app.module.bet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

public class TipView extends TextView{
	private Context mContext;
	private int tipHieght;
	private int tipColor;
	private int halfWidth;
	public TipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.TipView);
		// The height defaults to 4dp.
		tipHieght = styledAttrs.getDimensionPixelSize(R.styleable.TipView_tipHeight, AppUtils.dpToPx(mContext,4));
		tipColor = styledAttrs.getColor(R.styleable.TipView_tipColor,getResources().getColor(R.color.sub_comment_bg));
		// Half the base equals the height, so the base is twice as wide as the triangle is tall.
		halfWidth = tipHieght;
		styledAttrs.recycle();
	}

	/**
	 * Only stores the colour. Nothing here invalidates the view, so the change appears on the next
	 * redraw.
	 */
	public void setColor(int color){
		tipColor = color;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Path mPath = new Path();
		// Centres the base: with a 100px width and halfWidth 12, the base runs from 38 to 62 and
		// the apex sits at 50.
		int startPoint = (getMeasuredWidth()-halfWidth*2)/2;
		mPath.moveTo(startPoint, getHeight());
		mPath.lineTo(startPoint+halfWidth, getHeight()-tipHieght);
		mPath.lineTo(startPoint+halfWidth*2, getHeight());
		mPath.close();
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(tipColor);
		canvas.drawPath(mPath, mPaint);
	}
}
