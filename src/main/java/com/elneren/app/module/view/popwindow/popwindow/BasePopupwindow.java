/*
 * Provides a base for centered, dialog-style popups built on PopupWindow. The constructor inflates
 * a shared frame holding a title bar, a content container, a close icon and cancel/confirm
 * buttons. It then asks the subclass for its own layout, inflates that into the container and
 * passes the container to registerViews. Callers choose zero, one or two buttons and set
 * listeners, and a single click listener routes the taps to those listeners and dismisses the
 * window. showIncenter shows the popup centered over the activity and dims the activity window,
 * and the dismiss listener restores full opacity.
 */
package com.elneren.app.module.view.popwindow.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.maxplus.maxplus.R;

public abstract class BasePopupwindow extends PopupWindow{
	public static final int BASE_POPUPWINDOW = R.layout.base_popupwindow;
	
	protected final Activity mContext;
	private final LayoutInflater mLayoutInflater;
	
	/**
	 * Parent view passed to showAtLocation. The constructor sets it to the decor view's first
	 * child, and showIncenter does nothing while it is null.
	 */
	protected View mAnchor;
	private View mPopView;

	private TextView tv_cancel,tv_confirm,tv_only_confirm,tv_title;
	protected OnConfirmListener mConfirmListener;
	protected OnCancelListener mCancelListener;
	private FrameLayout fl_container;
	private ImageButton ib_close;
	private LinearLayout ll_buttons,ll_allPop;
	private RelativeLayout rl_title;

	public BasePopupwindow(Activity context) {
		super(context);
		// Width comes from a dimension resource converted to pixels, and the height wraps the
		// content.
		setWidth((int) context.getResources().getDimension(R.dimen.base_popupwindow_width));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.mContext = context;
		mAnchor = ((ViewGroup)mContext.getWindow().getDecorView()).getChildAt(0);
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		setContentView(mLayoutInflater.inflate(BASE_POPUPWINDOW, null));
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				setBackAlpha(1f);
			}
		});
		setAnimationStyle(R.style.base_popupwindow_animation);
		// init runs inside this constructor, so the subclass's getWindowLayoutId and registerViews
		// run before the subclass's own field initializers. A field assigned in registerViews must
		// not also have an initializer, or that initializer overwrites it once super returns.
		init();
		TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0);
	}
	protected void init(){
		// The base views must be looked up first, because the subclass layout is inflated into the
		// fl_container found here.
		setBaseListener();
		// With a non-null root, inflate attaches the layout to fl_container and returns that root,
		// so mPopView is the container itself; registerViews and both listeners receive it and
		// find subclass views beneath it.
		mPopView = mLayoutInflater.inflate(getWindowLayoutId(), fl_container);
		registerViews(mPopView);
	}

	protected abstract int getWindowLayoutId();

	protected abstract void registerViews(View contentView);
	
	protected void hidCancelIcon(){
		goneView(ib_close);
	}
	
	protected void showCancelIcon(){
		visiableView(ib_close);
	}
	
	/**
	 * Passing -1 for either argument keeps that button's current background.
	 */
	protected void setButtonBackGround(int cancelBackground,int confirmBackground){
		if(cancelBackground != -1)
			tv_cancel.setBackgroundResource(cancelBackground);
		if(confirmBackground != -1)
			tv_confirm.setBackgroundResource(confirmBackground);
	}
	
	protected void setOneButtonBackGround(int background){
		if(background != -1)
			tv_only_confirm.setBackgroundResource(background);
	}
	
	public void dismissWindow(){
		if(isShowing())
			dismiss();
	}
	
	/**
	 * Makes the title bar visible, and nothing in this class hides it again.
	 */
	protected void setTitle(String title){
		rl_title.setVisibility(View.VISIBLE);
		tv_title.setText(title);
	}
	
	protected void setTitleCenter(String title){
		setTitle(title);
		tv_title.setGravity(Gravity.CENTER);
	}
	
	protected void setPopViewWidth(int width){
		ViewGroup.LayoutParams layoutParams = ll_allPop.getLayoutParams();
		layoutParams.width = width;
	}
	
	/**
	 * Sets the visibility only when it differs, so repeated calls change nothing.
	 */
	protected void goneView(View view){
		if(view.getVisibility() != View.GONE)
			view.setVisibility(View.GONE);
	}
	
	private void visiableView(View view){
		if(view.getVisibility() != View.VISIBLE)
			view.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A null listener leaves any listener set earlier in place rather than clearing it.
	 */
	protected void setTwoButton(String confirmText,String cancelText,OnConfirmListener confirmListener,OnCancelListener cancelListener){
		setTwoButton(confirmText, cancelText);
		if(confirmListener != null)
			mConfirmListener = confirmListener;
		if(cancelListener != null)
			mCancelListener = cancelListener;
	}
	
	protected void setTwoButton(String confirmText,String cancelText){
		goneView(tv_only_confirm);
		visiableView(tv_cancel);
		visiableView(tv_confirm);
		tv_cancel.setText(cancelText);
		tv_confirm.setText(confirmText);
	}

	protected void setOneButton(String text, OnConfirmListener confirmListener){
		setOneButton(text);
		if (confirmListener != null)
			mConfirmListener = confirmListener;
	}

	protected void setOneButton(String text){
		visiableView(tv_only_confirm);
		goneView(tv_cancel);
		goneView(tv_confirm);
		tv_only_confirm.setText(text);
	}

	protected void setOneButton(String text, int textColor){
		visiableView(tv_only_confirm);
		goneView(tv_cancel);
		goneView(tv_confirm);
		tv_only_confirm.setText(text);
		setOneButtonTextColor(textColor);
	}

	protected void setOneButtonTextColor(int color){
		// color is a color resource id resolved through the activity's resources, not an ARGB
		// value.
		tv_only_confirm.setTextColor(mContext.getResources().getColor(color));
	}

	protected void setNoButton(){
		goneView(ll_buttons);
	}
	
	protected void setBaseListener(){
		View contentView = getContentView();
		fl_container = (FrameLayout) contentView.findViewById(R.id.fl_content);
		ll_allPop = (LinearLayout) contentView.findViewById(R.id.ll_allPop);
		tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
		ib_close = (ImageButton) contentView.findViewById(R.id.ib_close);
		tv_only_confirm = (TextView) contentView.findViewById(R.id.tv_only_confirm);
		rl_title = (RelativeLayout) contentView.findViewById(R.id.rl_title);
		tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		ll_buttons = (LinearLayout) contentView.findViewById(R.id.ll_buttons);
		
		tv_cancel.setOnClickListener(baseListener);
		tv_confirm.setOnClickListener(baseListener);
		ib_close.setOnClickListener(baseListener);
		tv_only_confirm.setOnClickListener(baseListener);
		ll_allPop.setOnClickListener(baseListener);
	}

	
	
	private OnClickListener baseListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cancel:
				if(mCancelListener != null){
					mCancelListener.onCancel(mPopView);
				}
				dismissWindow();
				break;
			case R.id.tv_only_confirm:
			case R.id.tv_confirm:
				if(mConfirmListener != null){
					mConfirmListener.onConfirm(mPopView);
				}else{					
					dismissWindow();
				}
				break;
			case R.id.ib_close:
				dismissWindow();
				break;
			// Other ids, including ll_allPop, arrive here and do nothing.
			default:
				break;
			}
		}
	};
	
	/**
	 * Unlike the button setters, this assigns unconditionally, so passing null clears the listener
	 * and confirm then just dismisses.
	 */
	public void setOnConfrimListener(OnConfirmListener listener){
		mConfirmListener = listener;
	}
	public void setOnCancelListener(OnCancelListener listener){
		mCancelListener = listener;
	}
	
	public interface OnConfirmListener{
		void onConfirm(View v);
	}
	
	public interface OnCancelListener{
		void onCancel(View v);
	}
	public void showIncenter(){
		if(mAnchor != null)
			showIncenter(mAnchor);
	}
	private void showIncenter(View v){
		showAtLocation(v,Gravity.CENTER , 0, 0);
		// Dimming follows the show, and the dismiss listener from the constructor sets alpha back
		// to 1.
		setBackAlpha(0.5f);
	}
	
	/**
	 * Changes the whole activity window's alpha, so 0.5 makes everything behind the popup half
	 * transparent.
	 */
	private void setBackAlpha(float alpha){
		Window window = mContext.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.alpha = alpha;
		window.setAttributes(layoutParams);
	}
}
