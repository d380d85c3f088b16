/*
 * Fragment that only sets the same downloadtest layout that the download activity uses.
 */
package com.elneren.app.module.video;

import android.view.View;

import com.elneren.app.module.base.BaseFragment;
import com.maxplus.maxplus.R;

public class DownloadedFragment extends BaseFragment{

	@Override
	public void installViews(View view) {
		setContentView(R.layout.downloadtest);
	}

	
}
