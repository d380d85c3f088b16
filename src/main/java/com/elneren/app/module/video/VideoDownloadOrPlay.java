/*
 * An empty activity that inherits everything from BaseActivity and adds no members or behavior of
 * its own.
 */
package com.elneren.app.module.video;

import com.elneren.app.module.base.BaseActivity;

public class VideoDownloadOrPlay extends BaseActivity{
	
}
