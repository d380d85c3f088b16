package com.elneren.app.video;

import com.elneren.app.module.live.LiveListFragment;
import com.elneren.app.module.video.VideoListFragment;
import com.elneren.app.module.view.HeaderActivity;
import com.maxplus.maxplus.R;

/**
 * The video list and the live list as two tabs of one screen, like the VideoFragment tab.
 */
public class VideoLiveActivity extends HeaderActivity {

    @Override
    public void installViews() {
        setTitleText(getString(R.string.media));
        setFragmentsValue(new VideoListFragment(), new LiveListFragment());
        setRadioText(0, getString(R.string.video));
        setRadioText(1, getString(R.string.live));
        setRadioHide(2);
        setRadioHide(3);
    }
}
