/*
 * Hosts the item statistics screen: a header with two tabs, one list ranked by win rate and one by
 * usage rate, with the third and fourth radio tabs hidden. The title text and header icon are set
 * on install and set again on every resume.
 */
package com.elneren.app.module.itemlol;

import com.elneren.app.module.view.HeaderActivity;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

public class AllItemListActivityLOL extends HeaderActivity {
    private AllItemMostUsedFragmentLOL mItemFragmentMostUsed;
    private AllItemWinRateFragmentLOL mItemFragmentWinRate;

    @Override
    public void installViews() {
        mItemFragmentMostUsed = new AllItemMostUsedFragmentLOL();
        mItemFragmentWinRate = new AllItemWinRateFragmentLOL();
        // The win-rate fragment is passed first, matching radio label 0.
        setFragmentsValue(mItemFragmentWinRate, mItemFragmentMostUsed);
        setRadioText(0, getString(R.string.winrate));
        setRadioText(1, getString(R.string.usage_rate));
        setRadioHide(2);
        setRadioHide(3);
        setTitleText(getString(R.string.item));
        setHeadIcon(ImageUtils.getDrawableUri(mContext, R.drawable.itemlol));
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleText(getString(R.string.item));
        setHeadIcon(ImageUtils.getDrawableUri(mContext, R.drawable.itemlol));
    }
}
