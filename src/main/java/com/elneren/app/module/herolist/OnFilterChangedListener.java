/*
 * Callback that reports a filter change from a toggle button together with its typed condition.
 */
package com.elneren.app.module.herolist;

import android.widget.CompoundButton;

public interface OnFilterChangedListener<T> {
	void onFilterChanged(CompoundButton buttonView, T condition);
}
