/*
 * Small Android helpers: screen size in pixels and dp, dp and pixel conversion by display density,
 * formatting of string resources, and naming a timestamped JPEG file on external storage or in the
 * app cache.
 */
package com.prironor.photopicker.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Date;

public class CommonUtils {

	public static boolean isSdCardMounted() {

		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	// 获取屏幕的高度px
	public static final int getScreenHeight(Context context) {

		return context.getResources().getDisplayMetrics().heightPixels;
	}

	// 获取屏幕的宽度px
	public static final int getScreenWidth(Context context) {

		return context.getResources().getDisplayMetrics().widthPixels;
	}

	// 获取屏幕的高度dp
	public static final int getScreenHeightDp(Context context) {
		// The pixel height is converted through px2dip, so it rounds the same way.
		int px = getScreenHeight(context);
		return px2dip(context, px);

	}

	// 获取屏幕的宽度dp
	public static final int getScreenWidthDp(Context context) {
		int px = getScreenWidth(context);
		return px2dip(context, px);

	}

	public static int dip2px(Context context, float dpValue) {

		final float scale = context.getResources().getDisplayMetrics().density;

		// Adding 0.5 before the int cast rounds to nearest: at density 2.75, 10 dp gives 27.5 +
		// 0.5 = 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {

		final float scale = context.getResources().getDisplayMetrics().density;

		// Same rounding the other way: 1080 px at density 2.75 gives 392.7 + 0.5, cast to 393 dp.
		return (int) (pxValue / scale + 0.5f);
	}
	
	public static String getFormattedString(Context context, int stringResId, Object... args) {
		
		String formatStr = context.getResources().getString(stringResId);
		
		// An empty resource string gives null instead of a formatted result.
		if (TextUtils.isEmpty(formatStr)) {
			
			return null;
		}
		
		return String.format(formatStr, args);
	}

	public static File createTempImageFile(Context context) {


		File file = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Only a File path is built; nothing is created on disk. The name is the current time
			// in milliseconds, so two calls in the same millisecond get the same name.
			String timeStamp = String.valueOf((new Date()).getTime());
			file = new File(Environment.getExternalStorageDirectory() + File.separator + timeStamp + ".jpg");
		} else {
			String timeStamp = String.valueOf((new Date()).getTime());
			file = new File(context.getCacheDir(), timeStamp + ".jpg");
		}

		return file;
	}
	
}
