/*
 * Shows an image stretched to fill the view and, while the info flag is set, paints text over it.
 * A bar along the bottom holds the quality and rarity strings, and an optional box in the top-left
 * corner holds the price. The constructor reads the bar heights, text size, bar colour and price
 * colour from the itemView styled attributes. The setters only store values, and onDraw reads them
 * on each pass.
 */
package com.elneren.app.module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elneren.app.module.view.util.ViewUtils;
import com.maxplus.maxplus.R;

public class ItemView extends ImageView {
	private int qaulityColor;
	private int rarityColor;
	private int priceColor;
	private String quality;//品质
	private String rarity;//稀有度
	private String price;//售价
	
	private boolean drawPrice;//绘制标签
	private boolean droawItemInfo;//绘制属性以及文字背景
	
	private float topHeight;//上标签的高度
	private float bottomHeight;//下标签的高度
	private int textBackGroundColor ;//文字背景颜色
	private final float  textSize;//绘制文字大小
	
	private final Context mContext;
	public ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		qaulityColor = getResources().getColor(R.color.white);
		rarityColor = getResources().getColor(R.color.white);
		priceColor = getResources().getColor(R.color.item_price);
		drawPrice = true;
		droawItemInfo = true;
		mContext = context;
		TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.itemView);
		// 属性下标：0 文字背景颜色，1 下标签高度，2 上标签高度，3 文字大小，4 售价颜色
		textBackGroundColor = a.getColor(0, mContext.getResources().getColor(R.color.black_text_background));
		topHeight = a.getDimension(2, getResources().getDimension(R.dimen.default_textback));
		bottomHeight = a.getDimension(1, getResources().getDimension(R.dimen.default_textback));
		textSize = a.getDimension(3, getResources().getDimension(R.dimen.default_item_textsize));
		priceColor = a.getColor(4, getResources().getColor(R.color.item_price));
		setScaleType(ScaleType.FIT_XY);
		a.recycle();
		setWillNotDraw(false);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!droawItemInfo) {
			return;
		}
		int line = ViewUtils.dip2px(mContext, 4);
		//绘制背景
		canvas.drawRect(0, getMeasuredHeight() - bottomHeight, getMeasuredWidth(), getMeasuredHeight(),getBackGroundPaint());
		Paint rcPaint = getTextPaint(rarityColor);
		Paint qlPaint = getTextPaint(qaulityColor);
		
		//绘制品质
		ViewUtils.getTextWidth(rcPaint, rarity + quality);
		float itemWidth = (getMeasuredWidth() - line) / 2;
		float qlTextWidth = ViewUtils.getTextWidth(qlPaint, quality);
		float qlTextHeight = ViewUtils.getTextHeight(qlPaint, "1");
		float rlTextWidth = ViewUtils.getTextWidth(rcPaint, rarity);
		float rlTextHeight = ViewUtils.getTextHeight(rcPaint, "1");
		// This baseline centres text of the measured height inside the bottom bar, taking that
		// height as rising from the baseline. With height 300, bottomHeight 40 and text height 20,
		// y is 290, so the text spans 270 to 290 inside the 260 to 300 bar.
		float qlTextY = getMeasuredHeight() - (bottomHeight - qlTextHeight) / 2;
		float rlTextY = getMeasuredHeight() - (bottomHeight - rlTextHeight) / 2;
		// If either string is null or empty, the other is centred across the full width on its
		// own. If both are empty, only the bar background is drawn.
		if (TextUtils.isEmpty(quality) || TextUtils.isEmpty(rarity)) {
			if (!TextUtils.isEmpty(quality)) {
				canvas.drawText(quality, getMeasuredWidth() / 2, qlTextY, qlPaint);//文字
			}
			if (!TextUtils.isEmpty(rarity)) {
				canvas.drawText(rarity, getMeasuredWidth() / 2 , rlTextY, rcPaint);//文字
			}
		} else {
			// The paints are centre-aligned, so shifting each centre by half the text width
			// right-aligns quality to the left half's edge. It also left-aligns rarity to the
			// right half's edge.
			canvas.drawText(quality, itemWidth - qlTextWidth / 2, qlTextY, qlPaint);//文字
			canvas.drawText(rarity, getMeasuredWidth() - itemWidth + rlTextWidth /2, rlTextY, rcPaint);//文字
		}
		
		if (drawPrice) {
			//绘制售价
			Paint priceTextPaint = getTextPaint(priceColor);
			float pricePadding = ViewUtils.dip2px(mContext, 2);
			float priceWidth = ViewUtils.getTextWidth(priceTextPaint, price);
			float priceHeight = ViewUtils.getTextHeight(priceTextPaint, price);
			//绘制背景
			canvas.drawRect(0,0, priceWidth + pricePadding * 2, topHeight,getBackGroundPaint());
			//绘制金额
			if (!TextUtils.isEmpty(price)) {
				// An x of priceWidth / 2 + pricePadding centres the text in the box drawn above.
				// With text width 50 and padding 4, the box is 58 wide and the text centre is at
				// 29.
				canvas.drawText(price, priceWidth / 2  + pricePadding, (topHeight - rlTextHeight) / 2 + priceHeight, priceTextPaint);//文字
			}
		}
		
	}
	
	private Paint getBackGroundPaint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textBackGroundColor);
		return paint;
	}
	
	private Paint getTextPaint(int color) {
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(color);
		textPaint.setTextSize(textSize);
		return textPaint;
	}
	
	public String getQuality() {
		return quality;
	}



	/**
	 * Each setter only stores its value and requests no redraw, so the change appears on the
	 * view's next draw pass.
	 */
	public void setQuality(String quality) {
		this.quality = quality;
	}



	public String getRarity() {
		return rarity;
	}



	public void setRarity(String rarity) {
		this.rarity = rarity;
	}



	public String getPrice() {
		return price;
	}



	public void setPrice(String price) {
		this.price = price;
	}



	public int getQaulityColor() {
		return qaulityColor;
	}



	public void setQaulityColor(int qaulityColor) {
		this.qaulityColor = qaulityColor;
	}



	public int getRarityColor() {
		return rarityColor;
	}



	public void setRarityColor(int rarityColor) {
		this.rarityColor = rarityColor;
	}



	public boolean isDrawPrice() {
		return drawPrice;
	}



	public void setDrawPrice(boolean drawPrice) {
		this.drawPrice = drawPrice;
	}



	public boolean isDroawItemInfo() {
		return droawItemInfo;
	}



	public void setDroawItemInfo(boolean droawItemInfo) {
		this.droawItemInfo = droawItemInfo;
	}


	
}
