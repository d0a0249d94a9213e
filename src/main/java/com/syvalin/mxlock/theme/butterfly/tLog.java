/*
 * Writes an error log line through Log.e, but only in debug builds.
 */
package com.syvalin.mxlock.theme.butterfly;

import android.util.Log;

public class tLog {
	
	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.e(tag, msg);
	}
}
