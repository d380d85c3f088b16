/*
 * Check-change listener that slides a panel in and out over a tinted backdrop. Checking shows
 * backView with a translucent tint and slides animationView down from one of its own heights above
 * its resting place. Unchecking slides it back up, clears the tint as the slide starts, and hides
 * backView when the slide ends. setBackClickListener attaches a click handler to the backdrop.
 */
package com.elneren.app.module.meow.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;

import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

public class TrendCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Duration in milliseconds, shared by both slides.
     */
    public static final long ANIMATION_DURATION = 200;

    private final Context mContext;
    private final View animationView;
    private final View backView;

    public TrendCheckChangeListener(Context context, View animationView, View backView) {
        this.mContext = context;
        this.animationView = animationView;
        this.backView = backView;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            backView.setVisibility(View.VISIBLE);
            startShowAnimation();
        } else {
            startDismissAnimation();
        }
    }

    private void startShowAnimation() {
        // Y moves from -1 to 0 of the view's own height, so the panel enters from directly above
        // where it rests.
        Animation ani = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        ani.setDuration(ANIMATION_DURATION);
        backView.setVisibility(View.VISIBLE);
        backView.setBackgroundColor(mContext.getResources().getColor(R.color.black_alpha30));

        ani.setInterpolator(AppUtils.getEnterInterpolator());
        animationView.startAnimation(ani);
    }

    private void startDismissAnimation() {
        Animation ani = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        ani.setDuration(ANIMATION_DURATION);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The tint clears at once, but backView is set to GONE only in onAnimationEnd, so
                // it stays in the layout for the whole slide.
                backView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                backView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ani.setInterpolator(AppUtils.getExitInterpolator());
        animationView.startAnimation(ani);
    }

    /**
     * This only installs the handler and unchecks nothing itself, so the caller decides what a
     * backdrop tap does.
     */
    public void setBackClickListener(View.OnClickListener onClickListener) {
        backView.setOnClickListener(onClickListener);
    }
}
