/*
 * Hosts DiyPickerFragment as the only page of a title-and-pager activity. The page is titled with
 * the DIY string, and the share icon, radio tabs and page indicator are hidden.
 */
package com.elneren.app.module.dataow;

import android.os.Bundle;
import android.view.View;

import com.elneren.app.module.view.ActivityWithTitleAndViewPager;
import com.maxplus.maxplus.R;

public class DiyPickerActivity extends ActivityWithTitleAndViewPager implements View.OnClickListener{

    private DiyPickerFragment mFragment1;

    private String topic_id;

    @Override
    public void installViews() {
        mFragment1 = new DiyPickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("is_picmake", "1");
        bundle.putString("is_from_diy", "1");
        tv_title.setText(R.string.data_diy_ow);
        iv_share.setVisibility(View.GONE);
        setFragmentsValue(mFragment1);
        setRadioHideAll();
        setIndicatorHide();
    }

}
