/*
 * Slides a content view up while one of the given EditTexts is in use, and slides it back down
 * when a cancel view is tapped. A ValueAnimator drives translationY between 0 and
 * -translateHeightPx. addViewsAnimator must run before any listener can fire, because it sets the
 * context, input manager and height that every later call reads. Optional header and hair views,
 * added with addAlphaHeader and addHair, fade or shift and shrink in step with the slide. Two
 * instance flags hold the shared state: keyboardExist records which way the next tap should act,
 * and animatorLock blocks a new slide until the running one ends. The static translateLock blocks
 * both directions for every instance.
 */
package com.elneren.app.module.login;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;

public class EtTranslater{
	
	/***
	 * 为 true 时不执行键盘显示/消失动画
	 */
	public static boolean translateLock = false;

	/**
	 * Slide distance in dp. addViewsAnimator converts it to pixels, and setTranslateHeightOffsetDp
	 * subtracts its offset from it before converting.
	 */
	private final static int TRANSLATE_HEIGHT_DP = 277;
	/**
	 * Upward shift of the hair view while raised, 70 dp in total.
	 */
	private final static int HAIR_HEIGHT_DP = 45+10+15;
	/**
	 * One duration shared by the value animator, the header and hair view animations, and the
	 * delay in cancelKeyboard.
	 */
	private int ANIMATOR_DURATION = 350;
	/**
	 * Set when a slide starts and cleared by the animator's end listener; while it is set,
	 * makeShowAnimator and makeDismissAnimator do nothing and return null.
	 */
	private boolean animatorLock = false;
	/**
	 * Becomes true as soon as a show slide starts and false as soon as a dismiss slide starts, not
	 * when either finishes.
	 */
	private boolean keyboardExist = false;
	private float translateHeightPx;
	private InputMethodManager inputManager;
	
	private View mActivePart;//translation控件
	
	private View mCancelPart; //消失模块
	
	private View mHeader;
	
	private View mHair;
	
	private Context mContext;
	
	private AnimatorObserver mObserver;
	
	
	/**
	 * Returns this for chaining. It recomputes translateHeightPx from the full 277 dp, so call
	 * setTranslateHeightOffsetDp afterwards or its offset is lost.
	 */
	public EtTranslater addViewsAnimator(Context mContext,View contentPart, View mCancelPart,EditText... ets){
		// For example, at density 2.0 this gives 277 * 2 + 0.5 = 554.5 px.
		translateHeightPx = dp2px(mContext, TRANSLATE_HEIGHT_DP);
		mActivePart = contentPart;
		this.mContext = mContext;
		inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.mCancelPart = mCancelPart;
		this.mCancelPart.setOnClickListener(cancelListener);
		for(int i = 0; i < ets.length; i++ ){
			ets[i].setOnClickListener(activeListener);
			ets[i].setOnTouchListener(activeTouchListener);
		}
		return this;
	}
	
	/**
	 * The offset is subtracted in dp before conversion: an offset of 77 at density 2.0 gives 200 *
	 * 2 + 0.5 = 400.5 px. It only affects animators created after this call.
	 */
	public void setTranslateHeightOffsetDp(Context mContext, int offsetDp){
		translateHeightPx = dp2px(mContext, TRANSLATE_HEIGHT_DP - offsetDp);
	}
	
	public void addAlphaHeader(View mHeader){
		this.mHeader = mHeader;
	}
	
	public void addHair(View hair){
		this.mHair = hair;
	}
	
	public void addAnimatorObserver(AnimatorObserver obs){
		this.mObserver = obs;
	}
	
	
	/**
	 * When raised, notifies the observer and starts the down slide, which also hides the keyboard.
	 * Otherwise it only hides the keyboard.
	 */
	private OnClickListener cancelListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			Logger.debug("devanim", "animatorLock1");
			if(keyboardExist){
				if(mObserver != null){
					mObserver.onAnimatorStart();
				}
				makeDismissAnimator(view);
				Logger.debug("devanim", "animatorLock2");
			}else{
				hideSoftkeyboard(view);
			}
		}
	};
	
	/**
	 * Hides the system keyboard first; getShowingListener shows it again only once the content has
	 * finished sliding up.
	 */
	private OnClickListener activeListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			Logger.debug("devanim", "animatorLock4");
			if(!keyboardExist && !translateLock){
				Logger.debug("devanim", "animatorLock5");
				if(mObserver != null){
					mObserver.onAnimatorStart();
				}
				hideSoftkeyboard(view);
				makeShowAnimator(view);
			}
		}
	};
	
	/**
	 * Requests focus and returns false, so the EditText still handles the touch itself, including
	 * the click that reaches activeListener.
	 */
	private OnTouchListener activeTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Logger.debug("devanim", "touch1");
			v.requestFocus();
			return false;
		}
	};
	
	/**
	 * Returns null when either lock is set. Callers here ignore the returned animator.
	 */
	private Animator makeShowAnimator(final View view){
		ValueAnimator animator = null;
		if(!animatorLock && !translateLock){
			animatorLock = true;
			keyboardExist = true;
			
			// Runs from 0 up to the height; the update listener negates the value so the content
			// moves upward.
			animator = ValueAnimator.ofFloat(0, translateHeightPx);
			animator.setDuration(ANIMATOR_DURATION);
			animator.addListener(getShowingListener(view));
			animator.addUpdateListener(getUpdateListener());
			if(mHeader != null){
				mHeader.startAnimation(getHeaderAnimation(false));
			}
			if(mHair != null){
				mHair.startAnimation(getHairAnimation(false));
			}
			
			animator.setInterpolator(AppUtils.getShowInterpolator());
			animator.start();
		}
		return animator;
	}
	
	/**
	 * Show moves the hair up by HAIR_HEIGHT_DP in pixels and scales it to 80% about its centre;
	 * dismiss reverses both. fillAfter keeps the end state, because view animations do not change
	 * the view's real position.
	 */
	private Animation getHairAnimation(boolean isDismiss){
		AnimationSet set = new AnimationSet(true);
		Animation animation = null;
		float fromscale;
		float toscale;
		Interpolator ip;
		
		int fromY;
		int toY;
		if(!isDismiss){//toShow
			fromscale = 1f;
			toscale = 0.8f;
			fromY = 0;
			toY = -AppUtils.dpToPx(mContext, HAIR_HEIGHT_DP);
			ip = AppUtils.getShowInterpolator();
		}else{//toDismiss
			fromscale = 0.8f;
			toscale = 1;
			fromY = -AppUtils.dpToPx(mContext, HAIR_HEIGHT_DP);
			toY = 0;
			ip = AppUtils.getHideInterpolator();
		}
		// ABSOLUTE makes fromY and toY raw pixel offsets.
		animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, fromY, Animation.ABSOLUTE, toY);
		animation.setDuration(ANIMATOR_DURATION);
		animation.setFillAfter(true);
		
		Animation animation2 = new ScaleAnimation(fromscale, toscale, fromscale, toscale, 
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		animation2.setDuration(ANIMATOR_DURATION);
		animation2.setFillAfter(true);
		
		set.addAnimation(animation);
		set.addAnimation(animation2);
		set.setFillAfter(true);
		
		set.setInterpolator(ip);
		return set;
	}
	
	/**
	 * Show fades the header from opaque to clear and hides it with GONE at the end. Dismiss makes
	 * it VISIBLE at the start, then fades it back in.
	 */
	private Animation getHeaderAnimation(boolean isDismiss){
		Animation animation = null;
		if(!isDismiss){
			animation = new AlphaAnimation(1f,0f);
			animation.setInterpolator(AppUtils.getShowInterpolator());
		}else{
			animation = new AlphaAnimation(0f,1f);
			animation.setInterpolator(AppUtils.getHideInterpolator());
		}
		animation.setDuration(ANIMATOR_DURATION);
		animation.setAnimationListener(getHeaderAnimationLisener(isDismiss));
		animation.setFillBefore(true);
		return animation;
	}
	
	private AnimationListener getHeaderAnimationLisener(final boolean isDismiss){
		 AnimationListener lis = new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if(isDismiss){
					mHeader.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if(!isDismiss){
					mHeader.setVisibility(View.GONE);
				}

			}
		};
		return lis;
	}
	
	/**
	 * A new listener is made for each animator. onAnimatorEnd fires on the frame whose fraction is
	 * exactly 1.0, which happens at the end of both show and dismiss slides.
	 */
	private AnimatorUpdateListener getUpdateListener(){
		AnimatorUpdateListener lis = new AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// A positive animated value becomes a negative translation, so the view moves up
				// by that many pixels.
				mActivePart.setTranslationY(- (float) animation.getAnimatedValue());
				Logger.debug("devanim", "animatorFraction" + animation.getAnimatedFraction());
				if(animation.getAnimatedFraction() == 1.0f && mObserver != null){
					mObserver.onAnimatorEnd();
				}
			}
		};
		
		return lis;
	}
	private void showSoftkeyboard(View etTochange){
		inputManager.showSoftInput(etTochange, InputMethodManager.SHOW_IMPLICIT);
	}
	
	private void hideSoftkeyboard(View etTochange){
		inputManager.hideSoftInputFromWindow(etTochange.getWindowToken(), 0);
	}
	
	/**
	 * Adds 0.5 and keeps the float, so the value is not rounded to an integer.
	 */
	private float dp2px(Context mContext, int dp){
		float density = mContext.getResources().getDisplayMetrics().density;
		return dp * density + 0.5f;
	}
	
	/**
	 * 退出动画
	 * @param view
	 */
	private Animator makeDismissAnimator(View view){
		ValueAnimator animator = null;
		if(!animatorLock && !translateLock){
			animatorLock = true;
			keyboardExist = false;
			animator = ValueAnimator.ofFloat(translateHeightPx, 0);
			animator.setDuration(ANIMATOR_DURATION);
			animator.addListener(getDismissListener(view));
			animator.addUpdateListener(getUpdateListener());
			
			hideSoftkeyboard(view);
			
			if(mHeader != null){
				mHeader.startAnimation(getHeaderAnimation(true));
			}
			if(mHair != null){
				mHair.startAnimation(getHairAnimation(true));
			}
			
			animator.setInterpolator(AppUtils.getHideInterpolator());
			animator.start();
		}
		return animator;
	}
	
	/**
	 * Android calls onAnimationEnd after onAnimationCancel as well, so the keyboard is requested
	 * and the lock released in both cases.
	 */
	private AnimatorListener getShowingListener(final View view){
		AnimatorListener listener = new AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				showSoftkeyboard(view);
				animatorLock =false;
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				animatorLock = false;
			}
		};
		return listener;
	}
		
	/**
	 * The lock is released only in onAnimationEnd, which Android also calls after a cancel.
	 */
	private AnimatorListener getDismissListener(final View view){
		AnimatorListener listener = new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				animatorLock = false;
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
		};
		return listener;
	}
	
	/**
	 * Told when a slide begins and when its animated fraction reaches 1.0.
	 */
	interface AnimatorObserver{
		public void onAnimatorStart();
		public void onAnimatorEnd();
	}
	
	interface OnCancelDoneListener{
		public void onFnish();
	}
	
	/**
	 * When raised, runs the same path as tapping the cancel view. After ANIMATOR_DURATION ms it
	 * calls onAnimatorEnd again and then onFnish, on a Handler bound to the calling thread's
	 * Looper. When not raised, onFnish runs at once.
	 */
	public void cancelKeyboard(final OnCancelDoneListener listener){
		if(keyboardExist){
			cancelListener.onClick(mCancelPart);
			if (listener != null) {
				 new Handler().postDelayed(new Runnable() {
				      public void run() {
				    	  if(mObserver != null){
				    		  mObserver.onAnimatorEnd();
				    	  }
				    	 listener.onFnish();
				      }
				 }, ANIMATOR_DURATION);
			}
		}else{
			if(listener != null)
				listener.onFnish();
		}
		
	}
}
