/*
 * Shows the help screen: a list expanded to its full height and filled by HelpListAdpter with
 * icon, title and description rows, under a title bar with a small title.
 */
package com.elneren.app.module.matchlol;

import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.view.ExpandableHeightListView;
import com.maxplus.maxplus.R;

public class MatchLOLHelpActivity extends BaseActivity {

	private ExpandableHeightListView mListView;
	private HelpListAdpter mAdpter;
	@Override
	public void installViews() {
		setContentView(R.layout.activity_help);
		
		mListView = (ExpandableHeightListView)findViewById(R.id.help_list);		
		mAdpter = new HelpListAdpter(mContext);
		mTitleBar.setTitleSmall(getString(R.string.title_detail));
		mListView.setAdapter(mAdpter);
		mListView.setExpanded(true);
	}

	@Override
	public void registerEvents() {

	}
}
