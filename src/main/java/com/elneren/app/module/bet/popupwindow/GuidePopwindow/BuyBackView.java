/*
 * Paints a translucent white rounded panel with a blurred halo, used as a popup backdrop. The blur
 * filter and paint are created once in the constructor and reused by every onDraw. The shape is
 * inset by the blur radius so that the halo stays inside the view bounds.
 */
package com.elneren.app.module.bet.popupwindow.GuidePopwindow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.elneren.app.util.AppUtils;

public class BuyBackView extends View {

	private Context mContext;
	private float mBlurRadius;
	private float mWindowRadius;
	private BlurMaskFilter mBlurMaskFilter;
	private Paint mPaint;

	public BuyBackView(Context context) {
		this(context, null);
	}

	public BuyBackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mBlurRadius = AppUtils.dpToPx(context, 5.0f);
		mWindowRadius = AppUtils.dpToPx(context, 10.0f);
		// SOLID keeps the shape filled inside and adds a blurred fringe outside its outline,
		// reaching about mBlurRadius beyond it.
		mBlurMaskFilter = new BlurMaskFilter(mBlurRadius, BlurMaskFilter.Blur.SOLID);// 阴影过滤器
		mPaint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			// BlurMaskFilter is not applied on hardware-accelerated canvases on many platform
			// versions, so the view draws on a software layer instead.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 关闭硬件加速
		}
		// ARGB white with alpha 0xe5 (229 of 255), so the panel is slightly see-through.
		mPaint.setColor(0xe5FFFFFF);
		mPaint.setMaskFilter(mBlurMaskFilter);
		canvas.drawRoundRect(new RectF(mBlurRadius, mBlurRadius, getMeasuredWidth() - mBlurRadius, getMeasuredHeight() - mBlurRadius), mBlurRadius, mBlurRadius, mPaint);
		super.onDraw(canvas);
	}
}
