package com.elneren.app.module.live;

import com.elneren.app.module.base.BaseActivity;

/**
 * Declares no members, so all of its behavior comes from BaseActivity.
 */
public class LiveActivity extends BaseActivity{
}
