/*
 * Slides a panel down into view when a compound button becomes checked and back up when it is
 * unchecked, optionally showing and dimming a backdrop view behind it. onCheckedChanged picks one
 * of two translate animations and runs it on animationView. The backdrop is made visible before
 * the slide-in and set to GONE only when the slide-out ends. backDark decides whether the backdrop
 * is tinted at all, and every use of backView checks it for null first.
 */
package com.elneren.app.module.meow.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;

import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

public class FilterCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Duration in milliseconds, shared by the show and dismiss slides.
     */
    public static final long ANIMATION_DURATION = 200;

    private final Context mContext;

    private final View animationView;

    /**
     * Defaults to true, so the backdrop is tinted unless setBackDark(false) is called.
     */
    private boolean backDark = true;

    /**
     * May be null, in which case only the panel animates.
     */
    private View backView;


    public FilterCheckChangeListener(Context context, View animationView, View backView) {
        this.mContext = context;
        this.animationView = animationView;
        this.backView = backView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (backView != null) {
                backView.setVisibility(View.VISIBLE);
            }
            startShowAnimation();
        } else {
            startDismissAnimation();
        }

    }

    private void startShowAnimation() {
        // Only Y moves: from minus one times the panel's own height up to zero, so the panel
        // starts fully above its resting place and slides down.
        Animation showAnim = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF,
                -1, Animation.RELATIVE_TO_SELF, 0);
        showAnim.setDuration(ANIMATION_DURATION);
        if (backView != null) {
            backView.setVisibility(View.VISIBLE);
            if (backDark) {
                backView.setBackgroundColor(mContext.getResources().getColor(R.color.black_alpha30));
            }
        }
        showAnim.setInterpolator(AppUtils.getShowInterpolator());
        animationView.startAnimation(showAnim);
    }


    private void startDismissAnimation() {
        // The reverse slide, from zero to minus one panel height, moving the panel up out of its
        // place.
        Animation dismissAnim = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, -1);
        dismissAnim.setDuration(ANIMATION_DURATION);
        dismissAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The tint is cleared as the slide starts, while the backdrop itself stays
                // visible.
                if (backView != null) {
                    if (backDark) {
                        backView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The backdrop goes GONE only after the slide finishes, so it keeps covering the
                // content underneath until the panel is out of the way; the panel itself is not
                // hidden here.
                if (backView != null) {
                    backView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        dismissAnim.setInterpolator(AppUtils.getDismissInterpolator());

        animationView.startAnimation(dismissAnim);
    }

    /**
     * Silently ignored when there is no backdrop view.
     */
    public void setBackClickListener(View.OnClickListener listener) {
        if (backView != null)
            backView.setOnClickListener(listener);
    }

    /**
     * With false, the backdrop is still shown and hidden but keeps its own background colour.
     */
    public void setBackDark(boolean backDark) {
        this.backDark = backDark;
    }
}
