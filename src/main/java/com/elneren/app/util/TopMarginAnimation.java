/*
 * Animates a view's top margin inside a LinearLayout. Showing moves the margin from margin down
 * toward zero and then snaps it to targetMargin. Hiding moves it from zero up to margin. The same
 * layout params object is changed on every frame, followed by a layout request, and finished
 * tracks whether the last frame has been applied.
 */
package com.elneren.app.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class TopMarginAnimation extends Animation {

    public static final int TYPE_SHOW = 0;
    public static final int TYPE_HIDE = 1;
    public int margin = 0;
    private String TAG = "MyCustomAnimation";
    private View view;
    private LinearLayout.LayoutParams layoutParams;
    private boolean finished;
    private String label;
    private int targetMargin;
    private int type;
    private Context context;

    public TopMarginAnimation(View view, int duration, int type, int margin, Context context) {
        label = "";
        finished = true;
        setDuration(duration);
        this.context = context;
        Logger.warn(TAG, "type   " + type + "   margin   " + margin);
        this.view = view;
        this.margin = margin;
        targetMargin = 0;
        // Requires LinearLayout params; a view in any other parent makes construction throw
        // ClassCastException.
        layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        this.type = type;
    }

    public int getTargetMargin() {
        return targetMargin;
    }

    public void setTargetMargin(int targetMargin) {
        this.targetMargin = targetMargin;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets the start distance of the next show and the end distance of the next hide.
     */
    public void setMargin(int margin){
        this.margin = margin;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if ((double) interpolatedTime < 1.0D) {
            finished = false;
            if (type == TYPE_SHOW) {
                // For example, with margin 120 at time 0.5 the top margin is 60.
                layoutParams.topMargin = (int) ((float) margin * (1.0F - interpolatedTime));
            } else {
                layoutParams.topMargin = (int) ((float) margin * (interpolatedTime));
            }
            view.requestLayout();
        } else {
            if (type == TYPE_SHOW) {
                // Ends at targetMargin, which is 0 unless it was set, so the view rests flush
                // after a show.
                layoutParams.topMargin = targetMargin;
                view.requestLayout();
            } else {
                // Unlike SideMarginAnimation, a hide here leaves the visibility unchanged.
                layoutParams.topMargin = margin;
                view.requestLayout();
            }
            finished = true;
        }
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

}
