/*
 * Popup that asks the user to pick between two kinds of bet and reports the pick through
 * OnBetChoiceListener. The base class inflates popup_chooset_bet and passes it to registerViews,
 * which styles the title and choice areas and routes both rows to this class's onClick. The caller
 * registers the listener with setOnBetChoiceListener.
 */
package com.elneren.app.module.bet.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elneren.app.module.bet.callback.OnBetChoiceListener;
import com.elneren.app.module.view.popwindow.popwindow.BasePopupwindow;
import com.elneren.app.module.view.util.ShapeUtils;
import com.maxplus.maxplus.R;

/**
 * 投注项选择框
 */

public class BetChoicePopwindow extends BasePopupwindow implements View.OnClickListener {

    private OnBetChoiceListener onBetChoiceListener;

    public BetChoicePopwindow(Activity context) {
        super(context);
    }

    @Override
    protected int getWindowLayoutId() {
        return R.layout.popup_chooset_bet;
    }

    @Override
    protected void registerViews(View view) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        View llChoice = view.findViewById(R.id.ll_choice);
        // The title and the choice area get separate top and bottom shapes from ShapeUtils, in
        // bg_2 and white.
        tvTitle.setBackgroundDrawable(ShapeUtils.getRectShapeTop(mContext, R.color.bg_2));
        llChoice.setBackgroundDrawable(ShapeUtils.getRectShapeBottom(mContext, R.color.white));
        View rlItem = view.findViewById(R.id.rl_item);
        View rlMb = view.findViewById(R.id.rl_mb);
        rlItem.setOnClickListener(this);
        rlMb.setOnClickListener(this);
        setNoButton();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks on either row are ignored, and the window is not dismissed
        // here either way.
        if (onBetChoiceListener != null){
            switch (v.getId()){
                // The rl_item row reports true and the rl_mb row reports false.
                case R.id.rl_item:
                    onBetChoiceListener.onBetChoose(true);
                    break;
                case R.id.rl_mb:
                    onBetChoiceListener.onBetChoose(false);
                    break;
            }
        }
    }

    public void setOnBetChoiceListener(OnBetChoiceListener onBetChoiceListener) {
        this.onBetChoiceListener = onBetChoiceListener;
    }
}
