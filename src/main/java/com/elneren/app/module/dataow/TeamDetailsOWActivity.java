/*
 * Activity built on HeaderActivity whose getFragment1 accessor returns null.
 */
package com.elneren.app.module.dataow;

import com.elneren.app.module.view.HeaderActivity;

public class TeamDetailsOWActivity extends HeaderActivity {
	public TeamDetailsSummaryOWFragment getFragment1() {
		return null;
	}
}
