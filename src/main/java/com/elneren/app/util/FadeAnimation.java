/*
 * Fades a view in or out over a set duration, with alpha moving between 0 and 0.7. While the
 * animation runs, finished is false. On the last frame it fixes the final alpha and visibility,
 * then sets finished back to true. label is a free tag that callers can read and set.
 */
package com.elneren.app.util;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.elneren.app.module.base.BaseFragment;

public class FadeAnimation extends Animation {

    public static final int TYPE_SHOW = 0;
    public static final int TYPE_HIDE = 1;
    private String TAG = "MyCustomAnimation";
    private View view;
    private boolean finished;
    private String label;
    private int type;
    private Context context;
    private BaseFragment fragment;

    public FadeAnimation(View view, int duration, int type, Context context, BaseFragment fragment) {
        label = "";
        // Starts as true, so isFinished reports true before the animation has run.
        finished = true;
        setDuration(duration);
        this.context = context;
        this.fragment = fragment;
        Logger.warn(TAG, "type   " + type + "   margin   ");
        this.view = view;
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Values below 1 are frames in progress. For example, at 0.5 both show and hide give an
        // alpha of 0.35.
        if ((double) interpolatedTime < 1.0D) {
            finished = false;
            if (type == TYPE_SHOW) {
                view.setVisibility(View.VISIBLE);
            }
            // Alpha is set only on API 11 and above; older devices just get the visibility switch
            // at the end.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                view.setAlpha(0.7F * (type == TYPE_SHOW ? interpolatedTime : 1.0F - interpolatedTime));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                view.setAlpha(type == TYPE_SHOW ? 0.7F : 0.0F);
            }
            // A hidden view ends GONE, so it no longer takes up layout space.
            view.setVisibility(type == TYPE_SHOW ? View.VISIBLE : View.GONE);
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
