/*
 * Animates a partial view sliding sideways by changing its left margin, while a second view fades
 * between alpha 0 and 0.7. Each frame writes the RelativeLayout params read in the constructor and
 * requests a layout. TYPE_SHOW moves the margin from startMargin toward 0 and sets it to endMargin
 * on the last frame. TYPE_HIDE moves it from 0 to startMargin and then hides both views. The
 * finished flag is false while frames run and true after the last frame.
 */
package com.elneren.app.util;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class SlideFadeAnimation extends Animation {
	
	private View view;
	private View partialView;
	private RelativeLayout.LayoutParams partialViewParams;
	private RelativeLayout.LayoutParams viewParams;
	
	private Context context;
	private String logTag = "MyCustomAnimation";
	
	private boolean finished=true;
	public static final int TYPE_SHOW = 0;
	public static final int TYPE_HIDE = 1;
    public int startMargin = 0;

    /**
     * Both layout-param casts throw ClassCastException unless each view's parent is a
     * RelativeLayout. endMargin stays 0 until setEndMargin is called.
     */
    public SlideFadeAnimation(View view, View partialView, int duration, int type, int startMargin, Context context){
        this.setDuration(duration);
        this.context = context;
    	Logger.warn(logTag, "type   "+type+"   margin   "+startMargin);
    	this.view = view;
        this.partialView = partialView;
        this.startMargin = startMargin;
        endMargin = 0;

        partialViewParams = (RelativeLayout.LayoutParams) partialView.getLayoutParams();
        viewParams = (RelativeLayout.LayoutParams) this.view.getLayoutParams();
        this.type = type;
    }

	public int getEndMargin() {
		return endMargin;
	}

	public void setEndMargin(int endMargin) {
		this.endMargin = endMargin;
	}

	private int endMargin;
    
	private int type;

    public void setType(int type) {
		this.type = type;
	}

	@Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
    	super.applyTransformation(interpolatedTime, t);
    	if(interpolatedTime < 1.0f) {
    		finished=false;
    		if(type == TYPE_SHOW) {
    			partialView.setVisibility(View.VISIBLE);
    			view.setVisibility(View.VISIBLE);
    			// Example: a startMargin of 300 at interpolated time 0.5 gives a leftMargin of 150
    			// and an alpha of 0.35.
    			partialViewParams.leftMargin = (int) (startMargin*(1.0f-interpolatedTime));	
    			// setAlpha exists only from API 11, so older devices get the slide without the
    			// fade.
    			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    				view.setAlpha(0.7f*interpolatedTime);
    			}
    		} else {
    			partialViewParams.leftMargin = (int) (startMargin*interpolatedTime);
    			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    				view.setAlpha(0.7f*(1.0f-interpolatedTime));
                }
    		}
    		partialView.requestLayout();
    	} else {
    		if(type == TYPE_SHOW) {
    			partialViewParams.leftMargin = endMargin;
    			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    				view.setAlpha(0.7f);
    			}
    			partialView.requestLayout();
    		} else {
    			partialViewParams.leftMargin = startMargin;
    			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    				view.setAlpha(0.0f);
    			}
    			partialView.requestLayout();
    			partialView.setVisibility(View.GONE);
    			view.setVisibility(View.GONE);
    		}
    		finished=true;
    	}
    }

    private String tag = "";
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

}
