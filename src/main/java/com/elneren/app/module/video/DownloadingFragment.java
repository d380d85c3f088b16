/*
 * Empty BaseFragment subclass that adds no views or behaviour of its own.
 */
package com.elneren.app.module.video;

import com.elneren.app.module.base.BaseFragment;

public class DownloadingFragment extends BaseFragment {
}
