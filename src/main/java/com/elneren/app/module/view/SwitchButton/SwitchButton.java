package com.elneren.app.module.view.SwitchButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.elneren.app.module.view.util.ViewUtils;
import com.maxplus.maxplus.R;

/**
 * On/off switch: a rounded track, coloured when on and grey when off, with a round white thumb at
 * the right or the left end. A tap toggles it after its click listener has run.
 */
public class SwitchButton extends CompoundButton {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setButtonDrawable(null);
        setBackgroundDrawable(null);
    }

    /**
     * The click listener reads the state from before the tap (its callers send the state to set,
     * or set it themselves once the server agrees); the switch flips after it.
     */
    @Override
    public boolean performClick() {
        boolean handled = callOnClick();
        toggle();
        return handled;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(ViewUtils.dip2px(getContext(), 48), widthMeasureSpec),
                resolveSize(ViewUtils.dip2px(getContext(), 28), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth();
        float radius = h / 2;
        mRect.set(0, 0, w, h);
        mPaint.setColor(getResources().getColor(isChecked() ? R.color.radiantColor : R.color.gray));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float inset = ViewUtils.dip2px(getContext(), 2);
        float cx = isChecked() ? w - radius : radius;
        mPaint.setColor(getResources().getColor(R.color.white));
        canvas.drawCircle(cx, radius, radius - inset, mPaint);
    }
}
