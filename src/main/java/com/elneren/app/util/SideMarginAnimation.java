/*
 * Slides a view by animating one of its four margins, chosen by side. Showing shrinks the margin
 * from margin down to zero and then snaps it to targetMargin. Hiding grows the margin from zero up
 * to margin and then sets the view GONE. Each frame writes the shared layout params and requests a
 * layout. finished is false while frames run and true after the last frame.
 */
package com.elneren.app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SideMarginAnimation extends Animation {

    public static final int TYPE_SHOW = 0;
    public static final int TYPE_HIDE = 1;
    /**
     * These are the accepted side values; any other value changes no margin, but the frame still
     * requests a layout and still updates finished.
     */
    private final int LEFT = 0, RIGHT = 1, TOP = 2, BOTTOM = 3;
    /**
     * The starting distance for a show and the end distance for a hide.
     */
    public int margin = 0;
    private String TAG = "MyCustomAnimation";
    private View view;
    private ViewGroup.MarginLayoutParams layoutParams;
    private boolean finished;
    private String label;
    private int targetMargin;
    private int type;
    private Context context;
    private int side;

    public SideMarginAnimation(View view, int duration, int type, int oriMargin, int side, Context context) {
        label = "";
        finished = true;
        setDuration(duration);
        this.context = context;
        Logger.warn(TAG, "type   " + type + "   margin   " + oriMargin);
        this.view = view;
        this.side = side;
        margin = oriMargin;
        // Defaults to 0, so a show ends flush unless setTargetMargin is called.
        targetMargin = 0;
        // The cast needs the view's layout params to be margin params, or construction throws
        // ClassCastException; the same params object is changed in place on every frame.
        layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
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

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if ((double) interpolatedTime < 1.0D) {
            finished = false;
            switch (side) {
                case LEFT:
                    if (type == TYPE_SHOW) {
                        view.setVisibility(View.VISIBLE);
                        // For example, with margin 200 at time 0.25 the result is 150, and it
                        // reaches 0 as time nears 1. The hide branch runs the same way in reverse.
                        layoutParams.leftMargin = (int) ((float) margin * (1.0F - interpolatedTime));
                    } else {
                        layoutParams.leftMargin = (int) ((float) margin * interpolatedTime);
                    }
                    break;
                case RIGHT:
                    if (type == TYPE_SHOW) {
                        view.setVisibility(View.VISIBLE);
                        layoutParams.rightMargin = (int) ((float) margin * (1.0F - interpolatedTime));
                    } else {
                        layoutParams.rightMargin = (int) ((float) margin * interpolatedTime);
                    }
                    break;
                case TOP:
                    if (type == TYPE_SHOW) {
                        view.setVisibility(View.VISIBLE);
                        layoutParams.topMargin = (int) ((float) margin * (1.0F - interpolatedTime));
                    } else {
                        layoutParams.topMargin = (int) ((float) margin * interpolatedTime);
                    }
                    break;
                case BOTTOM:
                    if (type == TYPE_SHOW) {
                        view.setVisibility(View.VISIBLE);
                        layoutParams.bottomMargin = (int) ((float) margin * (1.0F - interpolatedTime));
                    } else {
                        layoutParams.bottomMargin = (int) ((float) margin * interpolatedTime);
                    }
                    break;
            }
            // Changing the params alone does nothing on screen until a layout pass runs.
            view.requestLayout();
        } else {
            switch (side) {
                case LEFT:
                    if (type == TYPE_SHOW) {
                        // The show ends at targetMargin rather than at 0, so a non-zero target
                        // makes the last frame jump.
                        layoutParams.leftMargin = targetMargin;
                        view.requestLayout();
                    } else {
                        // A hide ends with the full margin, and the view is then taken out of
                        // layout with GONE.
                        layoutParams.leftMargin = margin;
                        view.requestLayout();
                        view.setVisibility(View.GONE);
                    }
                    break;
                case RIGHT:
                    if (type == TYPE_SHOW) {
                        layoutParams.rightMargin = targetMargin;
                        view.requestLayout();
                    } else {
                        layoutParams.rightMargin = margin;
                        view.requestLayout();
                        view.setVisibility(View.GONE);
                    }
                    break;
                case TOP:
                    if (type == TYPE_SHOW) {
                        layoutParams.topMargin = targetMargin;
                        view.requestLayout();
                    } else {
                        layoutParams.topMargin = margin;
                        view.requestLayout();
                        view.setVisibility(View.GONE);
                    }
                    break;
                case BOTTOM:
                    if (type == TYPE_SHOW) {
                        layoutParams.bottomMargin = targetMargin;
                        view.requestLayout();
                    } else {
                        layoutParams.bottomMargin = margin;
                        view.requestLayout();
                        view.setVisibility(View.GONE);
                    }
                    break;
            }
            // Set only after the last frame, so isFinished can be polled to learn when the margin
            // has settled.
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
