/*
 * Compound filter panel that inflates the list_fiter layout into itself and holds two radio
 * groups, one for skill level and one for ladder type. It keeps both in step with string values
 * stored through AppPrefs under the listfiter group. Every selection change writes the matching
 * value and sends the com.elneren.refresh.fiter broadcast. Construction and each attach to a
 * window reset both groups and both stored values to all.
 */
package com.elneren.app.module.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.elneren.app.cache.AppPrefs;
import com.maxplus.maxplus.R;

/**
 * 自定义比赛列表的筛选
 * 1. 技巧的筛选 all pro vh h n
 * 2. 天梯赛的筛选 all y n solo
 *
 */
public class ListFiter extends LinearLayout implements RadioGroup.OnCheckedChangeListener {
	
	private Context mContext;
	private LinearLayout mListFiterView = null;
	private RadioGroup rg_skill;
	private RadioGroup rg_ladder;

    public ListFiter(Context context) {
        this(context, null);
    }
    
    public ListFiter(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs) {
    	mContext = context;
    	installViews(context);
    }
    
    /**
     * This only switches between VISIBLE and GONE, so a view that is INVISIBLE is left as it is.
     */
    private void hideView(View view) {
    	if (view.getVisibility() == View.VISIBLE) {
    		view.setVisibility(View.GONE);
    	}
    }
    
    private void showView(View view) {
    	if (view.getVisibility() == View.GONE) {
    		view.setVisibility(View.VISIBLE);
    	}
    }
    
    public void showListFiter() {
    	showView(mListFiterView);
    }
    
    public void hideListFiter() {
    	hideView(mListFiterView);
    }
    
    private void installViews(Context context) {
    	// With a non-null root, the inflater attaches the layout to this view and returns that
    	// root. So mListFiterView is this ListFiter itself, and show/hide acts on the whole panel.
    	mListFiterView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_fiter, this);
    	rg_skill = (RadioGroup) findViewById(R.id.rg_skill);
    	rg_skill.setOnCheckedChangeListener(this);
    	rg_ladder = (RadioGroup) findViewById(R.id.rg_ladder);
    	rg_ladder.setOnCheckedChangeListener(this);
    	// Listeners are attached before check(). A check() that changes the selection therefore
    	// also runs onCheckedChanged, which writes the same all value again and sends a broadcast.
    	AppPrefs.putPrefValue(context, "listfiter", "skill", "all");
    	AppPrefs.putPrefValue(context, "listfiter", "ladder", "all");
    	rg_skill.check(R.id.skill_all);
    	rg_ladder.check(R.id.ladder_all);
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// One listener serves both groups, and the checked id alone decides whether the skill or
		// the ladder key is written. An id matching no case, such as -1 after clearCheck, writes
		// nothing but still sends the broadcast.
		String value = "";
		switch (checkedId) {
		case R.id.skill_all:
			value = "all";
			AppPrefs.putPrefValue(mContext, "listfiter", "skill", value);
			break;
		case R.id.skill_pro:
			value = "pro";
			AppPrefs.putPrefValue(mContext, "listfiter", "skill", value);
			break;
		case R.id.skill_vh:
			value = "vh";
			AppPrefs.putPrefValue(mContext, "listfiter", "skill", value);
			break;
		case R.id.skill_h:
			value = "h";
			AppPrefs.putPrefValue(mContext, "listfiter", "skill", value);
			break;
		case R.id.skill_normal:
			value = "n";
			AppPrefs.putPrefValue(mContext, "listfiter", "skill", value);
			break;
		case R.id.ladder_all:
			value = "all";
			AppPrefs.putPrefValue(mContext, "listfiter", "ladder", value);
			break;
		case R.id.ladder_y:
			value = "y";
			AppPrefs.putPrefValue(mContext, "listfiter", "ladder", value);
			break;
		case R.id.ladder_n:
			value ="n"; 
			AppPrefs.putPrefValue(mContext, "listfiter", "ladder", value);
			break;
		case R.id.ladder_solo:
			value ="solo"; 
			AppPrefs.putPrefValue(mContext, "listfiter", "ladder", value);
			break;

		default:
			break;
		}
		Intent it = new Intent();
		it.setAction("com.elneren.refresh.fiter");
		mContext.sendBroadcast(it);
		
	}
	
	@Override
	protected void onAttachedToWindow() {
		rg_skill.check(R.id.skill_all);
    	rg_ladder.check(R.id.ladder_all);
    	// The prefs writes come after the checks, so the stored values end as all even when
    	// check() changes nothing and fires no callback.
    	AppPrefs.putPrefValue(mContext, "listfiter", "skill", "all");
    	AppPrefs.putPrefValue(mContext, "listfiter", "ladder", "all");
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
}
