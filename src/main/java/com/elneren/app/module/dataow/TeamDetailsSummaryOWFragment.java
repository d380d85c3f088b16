/*
 * Fragment with a handler taking a tap position and a trend entry for an opponent icon; the
 * handler's body is empty.
 */
package com.elneren.app.module.dataow;

import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.bet.bean.BetDetail.TeamMMRTrendEntity;

public class TeamDetailsSummaryOWFragment extends BaseFragment {
	public void onOpponentIconClicked(float x, float y, TeamMMRTrendEntity billBean) {

	}
}
