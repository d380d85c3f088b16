/*
 * Shows the ImageView's drawable clipped to a circle or a rounded rectangle by painting it through
 * a BitmapShader instead of ImageView's own drawing. The constructor reads the corner radius and
 * the shape type from attributes. onMeasure squares the view for the circle type and records its
 * radius, and onSizeChanged builds the rectangle for the rounded type. onDraw then rebuilds the
 * shader from the current drawable on each pass before filling the shape, so the image scale
 * follows the current drawable and size.
 */
package com.elneren.app.module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elneren.app.module.view.util.ViewUtils;
import com.maxplus.maxplus.R;

public class RoundImageView extends ImageView
{
    /**
     * 图片的类型，圆形or圆角
     */
    private int type;
    /**
     * Values of the type attribute: 0 draws a circle and 1 a rounded rectangle.
     */
    private static final int TYPE_CIRCLE = 0;
    private static final int TYPE_ROUND = 1;

    /**
     * 圆角大小的默认值
     */
    public final float BODER_RADIUS_DEFAULT;

    /**
     * 圆角的大小
     */
    private final int mBorderRadius;

    /**
     * 绘图的Paint
     */
    private final Paint mBitmapPaint = new Paint();
    /**
     * 圆的半径
     */
    private int mRadius;
    /**
     * 视图的宽度
     */
    private int mWidth;

    /**
     * 圆角的矩形区域
     */
    private RectF mRoundRect;

    /** 3x3 矩阵，主要用于缩小放大 */
    private final Matrix mMatrix = new Matrix();

    /**
     * 图片的Shader
     */
    private BitmapShader mBitmapShader;

    public RoundImageView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        mBitmapPaint.setAntiAlias(true);
        BODER_RADIUS_DEFAULT = ViewUtils.dip2px(context, 8f);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RoundImageView);
        // Attributes are read by index: 0 is the corner radius, defaulting to 8 dp in pixels, and
        // 1 is the type, defaulting to the rounded shape.
        mBorderRadius = a.getDimensionPixelSize(0, (int) BODER_RADIUS_DEFAULT);
        type = a.getInt(1, 1);// 默认为圆角
        a.recycle();
    }

    /**
     * 初始化BitmapShader
     */
    private void setUpShader()
    {
        Drawable drawable = getDrawable();
        if (drawable == null)
        {
            return;
        }

        // A BitmapDrawable supplies its own bitmap; any other drawable is rendered into a new
        // bitmap on every draw.
        Bitmap bmp = drawableToBitamp(drawable);
        // 将bmp作为着色器，就是在指定区域内绘制bmp
        mBitmapShader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Scale stays 1.0 for any type other than 0 or 1. For the rounded type, a 300x150 view
        // with a 100x100 bitmap gets max(3, 1.5) = 3, so the bitmap covers the view. The matrix
        // only scales, so the image is anchored at its top-left corner.
        float scale = 1.0f;
        if (type == TYPE_CIRCLE)
        {
            // 拿到bitmap宽或高的小值
            int bSize = Math.min(bmp.getWidth(), bmp.getHeight());
            // The shorter bitmap side is scaled to the diameter: a 200x300 bitmap in a 100-px
            // circle gets 0.5, so its 200-px side becomes 100.
            scale = mWidth * 1.0f / bSize;

        } else if (type == TYPE_ROUND)
        {
            // 如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；缩放后的图片的宽高，一定要大于我们view的宽高；所以我们这里取大值；
            scale = Math.max(getWidth() * 1.0f / bmp.getWidth(), getHeight() * 1.0f / bmp.getHeight());
        }
        // shader的变换矩阵，我们这里主要用于放大或者缩小
        mMatrix.setScale(scale, scale);
        // 设置变换矩阵
        mBitmapShader.setLocalMatrix(mMatrix);
        // 设置shader
        mBitmapPaint.setShader(mBitmapShader);

    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (type == TYPE_CIRCLE)
        {
            // The circle type forces a square of the shorter side; mRadius is half of it and
            // serves as both the center coordinate and the radius in onDraw.
            mWidth = Math.min(getMeasuredWidth(), getMeasuredHeight());
            mRadius = mWidth / 2;
            setMeasuredDimension(mWidth, mWidth);
        }

    }

    /**
     * drawable转bitmap
     * @param drawable
     * @return
     */
    private Bitmap drawableToBitamp(final Drawable drawable)
    {
        if (drawable instanceof BitmapDrawable)
        {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            // Returns the drawable's bitmap itself rather than rendering a new one.
            return bd.getBitmap();
        }
        int w;
        int h;
        if (drawable instanceof ColorDrawable)
        {
            // A ColorDrawable reports no intrinsic size, so it is painted at the measured view
            // size.
            w = getMeasuredWidth();
            h = getMeasuredHeight();
        } else
        {
            w = drawable.getIntrinsicWidth();
            h = drawable.getIntrinsicHeight();
            if (w <= 0 || h <= 0)
            {
                // A drawable without an intrinsic size is rendered at the view's measured size.
                w = getMeasuredWidth();
                h = getMeasuredHeight();
            }
        }
        // createBitmap throws IllegalArgumentException when w or h is 0 or less, e.g. for a
        // view not yet measured.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;

    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        // Without a drawable nothing is drawn; super.onDraw is never called, so the shader shape
        // replaces ImageView's normal rendering.
        if (getDrawable() == null)
        {
            return;
        }
        setUpShader();

        if (type == TYPE_ROUND)
        {
            // mRoundRect is assigned only in onSizeChanged, and only for the rounded type.
            canvas.drawRoundRect(mRoundRect, mBorderRadius, mBorderRadius, mBitmapPaint);
        } else
        {
            canvas.drawCircle(mRadius, mRadius, mRadius, mBitmapPaint);

        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (type == TYPE_ROUND)
        {
            // Covers the whole view, so the corners round off the view's own bounds by
            // mBorderRadius.
            mRoundRect = new RectF(0, 0, getWidth(), getHeight());
        }
    }
}
