/*
 * Shows four template tiles; tapping one opens PhotoMakerActivity with the matching mode extra.
 * installViews inflates the layout and looks up the tiles. registerEvents needs those views
 * already assigned and routes their clicks to onClick. Extra top padding is added only when the
 * host is DiyPickerActivity.
 */
package com.elneren.app.module.dataow;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

public class DiyPickerFragment extends BaseFragment {
    private RelativeLayout rl_pick1,rl_pick2,rl_pick3,rl_pick4;
    private ScrollView sv_main;

    @Override
    public void installViews(View _view) {
        setContentView(R.layout.fragment_diy_picker);

        sv_main = (ScrollView)_view.findViewById(R.id.sv_main);
        // Inside DiyPickerActivity the scroll view gets a 10 dp top inset, converted to pixels by
        // AppUtils.dpToPx. Clipping is turned off so content scrolls through the padding area
        // instead of being cut at its edge.
        if(getActivity() instanceof DiyPickerActivity){
            sv_main.setClipChildren(false);
            sv_main.setClipToPadding(false);
            sv_main.setPadding(0, AppUtils.dpToPx(mContext, 10.0F), 0, 0);
        }

        rl_pick1 = (RelativeLayout)_view.findViewById(R.id.rl_pick1);
        rl_pick2 = (RelativeLayout)_view.findViewById(R.id.rl_pick2);
        rl_pick3 = (RelativeLayout)_view.findViewById(R.id.rl_pick3);
        rl_pick4 = (RelativeLayout)_view.findViewById(R.id.rl_pick4);
    }

    @Override
    public void registerEvents() {
        // The fragment itself handles the clicks; passing this requires it to be a
        // View.OnClickListener, which the @Override on onClick ties to BaseFragment.
        rl_pick1.setOnClickListener(this);
        rl_pick2.setOnClickListener(this);
        rl_pick3.setOnClickListener(this);
        rl_pick4.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // The tiles differ only in the mode constant they pass, and clicks from any other view
        // fall through without effect.
        switch (v.getId()){
            case R.id.rl_pick1:
                Intent intent = new Intent(mContext, PhotoMakerActivity.class);
                intent.putExtra("mode", PhotoMakerActivity.DIY_MODE_BEST_OF_GAME);
                mContext.startActivity(intent);
                break;
            case R.id.rl_pick2:
                Intent intent2 = new Intent(mContext, PhotoMakerActivity.class);
                intent2.putExtra("mode", PhotoMakerActivity.DIY_MODE_TACTICAL_VISOR);
                mContext.startActivity(intent2);
                break;
            case R.id.rl_pick3:
                Intent intent3 = new Intent(mContext, PhotoMakerActivity.class);
                intent3.putExtra("mode", PhotoMakerActivity.DIY_MODE_GO_TO);
                mContext.startActivity(intent3);
                break;
            case R.id.rl_pick4:
                Intent intent4 = new Intent(mContext, PhotoMakerActivity.class);
                intent4.putExtra("mode", PhotoMakerActivity.DIY_MODE_HIGH_NOON);
                mContext.startActivity(intent4);
                break;
        }
    }
}
