/*
 * An ImageView whose size is fixed once, in the constructor, from the screen width. onMeasure then
 * reports that size whatever the parent's measure specs ask for.
 */
package com.elneren.app.module.bet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elneren.app.util.AppUtils;

public class HeroImageView extends ImageView {
	Context mContext;
	int mWidth, mHeight;
	public HeroImageView(Context context) {
		  this(context, null);
	}

	public HeroImageView(Context context, AttributeSet attrs) {
		 this(context, attrs, 0);
	}

	public HeroImageView(Context context, AttributeSet attrs, int defStyle) {
		 super(context, attrs, defStyle);
		 mContext = context;
		 // Five fit across after an 18dp margin, at 16:9. With a 1080px screen and a 54px margin,
		 // width is (1080-54)/5 = 205 and height is 205*9/16 = 115 by integer division.
		 mWidth  = (AppUtils.getScreenWidth(mContext)-AppUtils.dpToPx(mContext, 18))/5;
		 mHeight = mWidth*9/16;
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 setMeasuredDimension(mWidth,mHeight);
	}
}
