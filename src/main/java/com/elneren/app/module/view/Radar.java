/*
 * Draws a hexagonal radar chart of up to two data series on a fixed six-axis web. onDraw takes the
 * radius from the measured size. It then draws the outer hexagon, the three spokes and the inner
 * rings, then each filled series polygon, and last the labels with their values. Every vertex
 * coordinate comes from the getHorizontalWidth/getVerticalHeight pair, which put position 0 at
 * upper left and go clockwise to position 5 at left middle, scaling each vertex by value over
 * maxVlue. Style and data live in fields set through the setters; only refreshRadar calls
 * invalidate, so the other setters take effect on the next redraw.
 */
package com.elneren.app.module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.elneren.app.module.view.util.ViewUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 雷达图类
 */
public class Radar extends View{

	/**
	 * Value that maps to the full radius, so a data point equal to it lands on the outer hexagon;
	 * it must be positive for each vertex rate to stay finite.
	 */
	private int maxVlue;//雷达图最大值
	private int mRadius;//雷达图半径
	private float outterWebWidth;//外框线条宽度
	private float innerWebWidth;//内框线条宽度
	private int lableMargin;//与网格距离
	private int innerWebCount;//内框个数
	private int innerWebColor;//内框颜色
	private int innerWebColorAlpha;//内框颜色透明度
	private int outterWebColor;//外框颜色
	private int descTextColor;//描述文字颜色
	/**
	 * Alpha (0–255) for the fills of series 0 and 1; getPaint reads index i, so the array needs
	 * two entries.
	 */
	private int[] fillAlpha = new int[]{80,80};//雷达图填充色透明度
	private float descTextSize;//描述信息文字大小
	private float figureTextSize;//写在图上实际数据的文字大小
	private String separator = "/";//数字分割线
	private int decimalPoint = 1;//小数点保留位数

	/**
	 * Index 0 colors mValues1 and index 1 colors mValues2, both for the fill polygons and for the
	 * value text. getContext() works in this initializer because field initializers run after the
	 * super constructor has stored the context.
	 */
	private int[] webColors = new int[]{getContext().getResources().getColor(R.color.match_data_hero_left),getContext().getResources().getColor(R.color.radiantColor)};//雷达图颜色

	/**
	 * Passed to drawText as the padding between a vertex and its label.
	 */
	private int img_TextDistance;//文字距离元角点的距离
	private List<Float> mValues1,mValues2;//两个雷达图数据源
	private List<String> mDescList;//图上描述文字数组


	public Radar(Context context) {
		super(context);
		initData();
	}

	public Radar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
	}
	
	/**
	 * Converts the dp and sp defaults to pixels for the current display density; both constructors
	 * call it, so views built from XML and from code start with the same style.
	 */
	private void initData() {

		/** 初始化 */
		outterWebWidth = ViewUtil.dip2px(getContext(), 1);//外框线条宽度
		innerWebWidth = ViewUtil.dip2px(getContext(), 0.5f);//内框线条宽度
		img_TextDistance = ViewUtil.dip2px(getContext(), 5);
		lableMargin = ViewUtil.dip2px(getContext(), 2);
		outterWebColor = getColor(R.color.text_color2);
		innerWebColor = getColor(R.color.text_color2);
		descTextColor = getColor(R.color.text_color1);
		descTextSize = ViewUtil.sp2px(getContext(), 12);
		figureTextSize = ViewUtil.sp2px(getContext(), 12);
		innerWebColorAlpha = 33;
		innerWebCount = 3;
		maxVlue = 100;//最大值
		
	}
	

	private int getColor(int id) {
		return getContext().getResources().getColor(id);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Half the shorter measured side, recomputed on every draw so it follows resizing; a
		// 400x300 view gets 150.
		mRadius = 1 * Math.min(getMeasuredHeight(), getMeasuredWidth()) / 2;
		// One paint serves the outer hexagon, the spokes and the rings; only its color, alpha and
		// width change between them.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		/** 画外框 */
		paint.setColor(outterWebColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(outterWebWidth);
		// A null value list gives every vertex rate 1, which yields the full regular hexagon.
		drawWeb(canvas, paint, mRadius, null);

		/** 画内框和边框 */
		paint.setColor(innerWebColor);
		// setAlpha must come after setColor, because setColor replaces the whole ARGB value
		// including alpha.
		paint.setAlpha(innerWebColorAlpha);
		paint.setStrokeWidth(innerWebWidth);
		drawFrame(canvas, paint);
		for (int i = 0; i < innerWebCount; i++) {
			// Integer math spaces the rings evenly: with the default count 3 and radius 200, r is
			// 50, 100 and 150, so no ring coincides with the outer hexagon.
			int r = 1 * (i + 1) * mRadius / (innerWebCount + 1);
			drawWeb(canvas, paint, r, null);
		}

		/** 画雷达图 */
		if(isUseableList(mValues1))
			drawWeb(canvas, getPaint(0), mRadius, mValues1);
		// Series 2 is drawn after series 1, so where the two overlap its translucent fill lies on
		// top.
		if(isUseableList(mValues2))
			drawWeb(canvas, getPaint(1), mRadius, mValues2);

		/** 画文字 */
		if(isUseableList(mDescList)&&(isUseableList(mValues1)||isUseableList(mValues2)))
			drawText(canvas, img_TextDistance, mDescList, mValues1, mValues2);
		
	}

	/**
	 * 画雷达图字
	 * @param canvas
	 * @param padding 文字和顶点间距
	 * @param mDescList 描述文字
	 * @param mValues1 第一个数据源
	 * @param mValues2 第二个数据源
	 */
	private void drawText(Canvas canvas,int padding,List<String> mDescList,List<Float> mValues1,List<Float> mValues2){
		// Paint 1 styles the labels, and paints 2 and 3 style the value text in the two series
		// colors; fresh paints are built on every draw.
		Paint mTextPaint = getTextPaint(1);
		Paint mTextPaint1 = getTextPaint(2);
		Paint mTextPaint2 = getTextPaint(3);
		// fontHeight is the taller of the two value paints; it shifts the diagonal labels sideways
		// and places the value line below each label.
		float fontHeight = Math.max(ViewUtil.getTextHeight(mTextPaint1), ViewUtil.getTextHeight(mTextPaint2));
		float fontHeight1 = Math.max(fontHeight, ViewUtil.getTextHeight(mTextPaint1));
        // Index i is both the axis position and the list index, so each list needs at least six
        // entries, which onDraw checks through isUseableList before calling here.
        for (int i = 0; i < 6; i++) {
        	/**
        	 * 描述信息
        	 */
        	float nameWidth = mTextPaint.measureText(mDescList.get(i));
        	float nameHeight = ViewUtil.getTextHeight(mTextPaint);
        	// X and Y form the label's baseline origin beside vertex i; for left-side positions X
        	// already subtracts the label width, so the text ends near the vertex.
        	float nameRealX = getTextRealX(nameWidth,i, fontHeight1,padding);
        	float nameRealY = getTextRealY(i,lableMargin);
        	canvas.drawText(mDescList.get(i), nameRealX, nameRealY, mTextPaint);

        	/**
        	 * 对应信息
        	 */
        	String string1 = "" ;
        	String string2 = "";;
        	
        	// With both series the text reads, for example, 85.0/72.5 for values 85 and 72.5 at
        	// one decimal. The separator is appended only when the first string is non-empty, so a
        	// single series shows no separator.
        	if(isUseableList(mValues1))
        		string1 = formatDecimal(mValues1.get(i),decimalPoint);
        	if(isUseableList(mValues2)){
        		 if(!TextUtils.isEmpty(string1)){
        			 string1 += separator;
        		 }
        		string2 = formatDecimal(mValues2.get(i),decimalPoint)+ "";
        	}
			
			float textWidth1 = mTextPaint1.measureText(string1);
			float textWidth2 = mTextPaint2.measureText(string2);
			/**
			 * 对应信息的位置y坐标
			 */
			float paramY = (nameHeight + fontHeight) / 2 + nameRealY + lableMargin;
			/**
			 * 对应信息的位置x坐标
			 */
        	float paramX1,paramX2;
        	// Left-side positions 0, 4 and 5 right-align the two value strings to the label's
        	// right edge, with string2 last and string1 just before it; right-side positions 1, 2
        	// and 3 start them at the label's left edge.
        	switch (i) {
        	case 0://左上
        		paramX2 = nameRealX+nameWidth-textWidth2;
				paramX1 = paramX2 - textWidth1;
        		break;
        	case 1://右上
        		paramX1 = nameRealX;
        		paramX2 = nameRealX + textWidth1;
        		break;
        	case 2://右中
        		paramX1 = nameRealX;
        		paramX2 = nameRealX + textWidth1;
        		break;
        	case 3://右下
        		paramX1 = nameRealX;
        		paramX2 = nameRealX + textWidth1;
        		break;
        	case 4://左下
        		paramX2 = nameRealX+nameWidth-textWidth2;
        		paramX1 = paramX2 - textWidth1;
        		break;
        	case 5://左中
        		paramX2 = nameRealX+nameWidth-textWidth2;
        		paramX1 = paramX2 - textWidth1;
        		break;
        	default:
        		paramX1 = nameRealX;
        		paramX2 = nameRealX;
        		break;
        	}
        	// A missing series leaves its string empty, so that call draws nothing.
        	canvas.drawText(string1, paramX1, paramY, mTextPaint1);
			canvas.drawText(string2, paramX2, paramY, mTextPaint2);
        }
       
	}

	/**
	 * 获取元角点距离水平距离
	 * @param position
	 * @return
	 */
	private float getTextRealX(float nameWidth,int position,float fontHeight,int padding){
		float trueX;
		switch (position) {
        case 0://左上
        case 4://左下
        	// Diagonal vertices shift the label sideways by (fontHeight + padding)/√3, written as
        	// ·√3/3; fontHeight 16 with padding 5 gives about 12.1 px. Positions 0 and 4 also
        	// subtract the label width, so the label sits left of the vertex.
        	trueX = getHorizontalWidth(position)-nameWidth - (float) ((fontHeight + padding) * Math.sqrt(3) / 3);
            break;
        case 1://右上
        case 3://右下
        	trueX = getHorizontalWidth(position) + (float) ((fontHeight + padding) * Math.sqrt(3) / 3);
            break;
        case 2://右中
        	// Middle vertices lie on the horizontal axis, so only the plain padding separates
        	// label and vertex.
        	trueX = getHorizontalWidth(position)+padding;
            break;
        case 5://左中
        	trueX = getHorizontalWidth(position)-nameWidth - padding;
            break;
        default:
        	trueX = 0;
            break;
		}
		return trueX;
	}
	
	/**
	 * 获取元角点距离垂直距离
	 * @param position
	 * @return
	 */
	private float getTextRealY(int position,int labelMargin){
		float trueY;
        switch (position) {
        case 0://左上
        case 1://右上
        case 3://右下
        case 4://左下
        	// labelMargin/2 is integer division, so a margin of 5 raises the baseline by 2 px.
        	trueY = getVerticalHeight(position)-labelMargin/2;
            break;
        case 2://右中
        case 5://左中
        	// Middle labels sit on the vertical center, level with vertices 2 and 5.
        	trueY = getMeasuredHeight() / 2-labelMargin/2;
            break;
        default:
        	trueY = 0;
            break;
        }
		return trueY;
	}
	
	/**
	 * 获取文字画笔
	 * type1:描述信息 2：第一组数据信息 3：第二组数据信息
	 */
	private Paint getTextPaint(int type){
		// Any type other than 1–3 returns a paint with the default color and text size.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if(type==1){
			paint.setColor(descTextColor);
			paint.setTextSize(descTextSize);
		}else if(type==2){
			paint.setColor(webColors[0]); 
			paint.setTextSize(figureTextSize);
		}else if(type==3){
			paint.setColor(webColors[1]); 
			paint.setTextSize(figureTextSize);
		}
		return paint;
	}
	
	/**
	 * 获取画笔
	 * @param i 颜色
	 * @return paint 画笔
	 */
	private Paint getPaint(int i) {
		// The default style is FILL, so drawWeb with this paint fills the series polygon rather
		// than outlining it.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(webColors[i]);
		paint.setAlpha(fillAlpha[i]);
		return paint;
	}

	/**
	 * 画边框
	 * @param canvas
	 * @param paint
	 */

	private void drawFrame(Canvas canvas, Paint paint) {
		
		Path path = new Path();

		// Three separate segments join opposite vertices 0–3, 1–4 and 2–5 and cross at the center
		// to form the spokes.
		path.moveTo(getHorizontalWidth(0), getVerticalHeight(0));
		path.lineTo(getHorizontalWidth(3), getVerticalHeight(3));

		path.moveTo(getHorizontalWidth(1), getVerticalHeight(1));
		path.lineTo(getHorizontalWidth(4), getVerticalHeight(4));

		path.moveTo(getHorizontalWidth(2), getVerticalHeight(2));
		path.lineTo(getHorizontalWidth(5), getVerticalHeight(5));

		path.close();
		canvas.drawPath(path, paint);
		
	}


	/**
	 * 根据数值，画出一个有第一个六边形
	 * @param canvas
	 * @param paint
	 * @param r
	 */
	private void drawWeb(Canvas canvas, Paint paint, int r, List<Float> values) {
		
		Path path = new Path();
		
		// When values is null, every vertex uses rate 1, which gives a regular hexagon of radius
		// r. When a series is given, vertex i is pulled toward the center by values[i]/maxVlue.
		path.moveTo(getHorizontalWidth(r, values, 0), getVerticalHeight(r, values, 0));

		// Five lineTo calls plus close visit vertices 1 to 5 and return to 0, so only the first
		// six values are ever read.
		for (int i = 0; i < 5; i++) {
			path.lineTo(getHorizontalWidth(r, values, i+1), getVerticalHeight(r, values, i+1));
		}
		path.close();
		canvas.drawPath(path, paint);
		
	}

	/**
	 * 获取顶点的x坐标
	 * @param position
	 * @return
	 */
	private float getHorizontalWidth(int position) {
		// Full-radius vertex, used by the label placement and the spokes.
		return getHorizontalWidth(mRadius, null, position);
	}

	/**
	 * 获取顶点的x坐标
	 * @param r
	 * @param position
	 * @return
	 */
	private float getHorizontalWidth(float r, List<Float> values, int position) {
		
		// Value 50 with maxVlue 100 gives rate 0.5, while a null or empty list gives 1. Values
		// above maxVlue give a rate over 1 and reach past the outer hexagon.
		float rate = (values == null || values.size() == 0 ? 1 : (float)values.get(position) / maxVlue);
		int width = getMeasuredWidth() / 2;
		// Positions outside 0–5 match no case and return 0.
		float selfWidth = 0;
		
		switch (position) {
		case 0://左上
		case 4://左下
			// Diagonal vertices of a regular hexagon lie r/2 left or right of center; with r 200,
			// rate 0.5 and a 400-px-wide view, position 0 is at x = 200 − 50 = 150.
			selfWidth = width - (r / 2) * rate;
			break;
		case 1://右上
		case 3://右下
			selfWidth = width + (r / 2) * rate;
			break;
		case 2://右中
			// Middle vertices lie a full r from center, so the same example puts position 2 at 200
			// + 100 = 300.
			selfWidth = width + r * rate; 
			break;
		case 5:
			selfWidth = width - r * rate;
			break;
		}
		
		return selfWidth;
		
	}
	
	/**
	 * 获取顶点的y坐标
	 * @param position
	 * @return
	 */
	private float getVerticalHeight(int position) {
		return getVerticalHeight(mRadius, null, position);
	}

	/**
	 * 获取顶点的y坐标
	 * @param r
	 * @param position
	 * @return
	 */
	private float getVerticalHeight(float r, List<Float> values, int position) {
		
		float rate = (values == null || values.size() == 0 ? 1 : (float)values.get(position) / maxVlue);
		int height = getMeasuredHeight() / 2;
		float selfHeight = 0;
		
		switch (position) {
		case 0://左上
		case 1://右上
			// Diagonal vertices lie r·√3/2 above or below center, about 173 px for r 200 at rate
			// 1.
			selfHeight = height - (float)(Math.sqrt(3) / 2 * r) * rate;
			break;
		case 3://右下
		case 4://左下 
			selfHeight = height + (float)(Math.sqrt(3) / 2 * r) * rate;
			break;
		case 2://右中 
		case 5://左中
			// Middle vertices stay on the horizontal center line whatever the value.
			selfHeight = height;
			break;
		}
		
		return selfHeight;
		
	}
	
	/**
	 * 格式化小数点
	 * @param dValue 要进行格式化的数
	 * @param i 保留小数点后i位
	 * @return
	 */
	private String formatDecimal(double dValue, int i){
		 // Builds a pattern such as %.1f, so 72.46 with i = 1 gives 72.5. String.format uses the
		 // default locale, so the decimal mark follows the device setting.
		 String mString = "%."+i+"f";
		 return String.format(mString, dValue);
	}
	
	/**
	 * 判断集合是否可用，存在且个数不少于6
	 * @param listArray
	 * @return
	 */
	private boolean isUseableList(List... listArray){
		boolean isTrue = false;
		// Each list passed must be non-null and hold at least six elements; the first list that
		// fails makes the method return false, and a call with no arguments returns true.
		for (int i = 0; i < listArray.length; i++) {
			if(listArray[i]==null || listArray[i].size()<6){
				return isTrue;
			}
		}
		isTrue = true;
		return isTrue;
	}
	
	/**
	 * 修改内框线条个数，默认3
	 * @param num
	 */
	public void setInnerWebCount(int num){
		// A count of 0 or less draws no inner rings, since onDraw's loop runs count times.
		this.innerWebCount = num;
	}

	/**
	 * 修改内框颜色
	 * @param color
	 */
	public void setInnerWebColor(int color){
		this.innerWebColor = color;
	}

	/**
	 * 修改外框颜色
	 * @param color
	 */
	public void setOutterWebColor(int color){
		this.outterWebColor = color;
	}
	
	/**
	 * 修改描述信息颜色
	 * @param color
	 */
	public void setDescTextColor(int color){
		this.descTextColor = color;
	}
	
	/**
	 * 修改内框颜色透明度
	 * @param alpha
	 */
	public void setInnerWebColorAlpha(int alpha){
		this.innerWebColorAlpha = alpha;
	}

	/**
	 * 设置雷达图透明度
	 * @param alpha
	 */
	public void setFillAlpha(int[] alpha){
		// Stored by reference; it needs entries at indices 0 and 1.
		this.fillAlpha = alpha;
	}
	
	/**
	 * 设置描述信息大小
	 * @param descTextSize
	 */
	public void setDescTextSize(float descTextSize) {
		this.descTextSize = descTextSize;
	}
	
	/**
	 * 设置写在图上实际数据的文字大小
	 * @param figureTextSize
	 */
	public void setFigureTextSize(float figureTextSize) {
		this.figureTextSize = figureTextSize;
	}
	
	/**
	 * 设置雷达图颜色
	 * @param webColors
	 */
	public void setWebColors(int[] webColors) {
		// Stored by reference and read at indices 0 and 1 by both the fill paints and the value
		// text paints.
		this.webColors = webColors;
	}

	/**
	 * 设置雷达外框宽度
	 * @param outterWebWidth
	 */
	public void setOutterWebWidth(float outterWebWidth) {
		this.outterWebWidth = outterWebWidth;
	}

	/**
	 * 设置内框线条宽度
	 * @param innerWebWidth
	 */
	public void setInnerWebWidth(float innerWebWidth) {
		this.innerWebWidth = innerWebWidth;
	}

	/**
	 * 文字和雷达距离
	 * @param lableMargin
	 */
	public void setLableMargin(int lableMargin) {
		this.lableMargin = lableMargin;
	}
	
	/**
	 * 设置雷达最大值，默认100
	 * @param maxVlue
	 */
	public void setMaxVlue(int maxVlue) {
		this.maxVlue = maxVlue;
	}
	
	/**
	 * 设置雷达半径
	 * @param mRadius
	 */
	public void setmRadius(int mRadius) {
		this.mRadius = mRadius;
	}
	
	/**
	 * 设置文字离顶点的距离
	 * @param img_TextDistance
	 */
	public void setImg_TextDistance(int img_TextDistance) {
		this.img_TextDistance = img_TextDistance;
	}
	
	/**
	 * 第一个数据源设置
	 * @param mValues
	 */
	public void setmValues1(List<Float> mValues) {
		// Copies the list, so later changes to the caller's list do not reach the chart; null
		// clears the series, which onDraw then skips.
		if(mValues!=null)
			mValues1 = new ArrayList<Float>(mValues);
		else
			this.mValues1 = null;
	}

	/**
	 * 第二个数据源设置
	 * @param mValues
	 */
	public void setmValues2(List<Float> mValues) {
		if(mValues!=null)
			mValues2 = new ArrayList<Float>(mValues);
		else
			this.mValues2 = null;
	}

	/**
	 * 对应的描述信息数组
	 * @param resId
	 */
	public void setmDescList(int resId) {
	    setmDescList(getContext().getResources().getStringArray(resId));
	}
	
	/**
	 * 对应的描述信息数组
	 * @param strings
	 */
	public void setmDescList(String[] strings) {
		// Arrays.asList gives a fixed-size list backed by the array, so later edits to the array's
		// elements show up in the labels.
		mDescList = Arrays.asList(strings);
	}
	
	/**
	 * 对应的描述信息数组
	 * @param mDescList
	 */
	public void setmDescList(List<String> mDescList) {
		// Stored by reference, unlike the value lists, which are copied.
		this.mDescList = mDescList;
	}
	
	/**
	 * 数字分隔符
	 * @param separator
	 */
	public void setSeparator(String separator) {
		this.separator = separator;
	}
	
	/**
	 * 设置小数点保留位数
	 * @param decimalPoint
	 */
	public void setDecimalPoint(int decimalPoint) {
		// Used as the precision in formatDecimal's pattern.
		this.decimalPoint = decimalPoint;
	}
	
	/**
	 * 刷新数据源
	 * @param mValues1
	 * @param mValues2
	 */
	public void refreshRadar(List<Float> mValues1,List<Float> mValues2){
		// The view is invalidated so the new data is drawn right away.
		setmValues1(mValues1);
		// Either list may be null to clear that series.
		setmValues2(mValues2);
		invalidate();
	}

}
