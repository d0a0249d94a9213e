/*
 * Stand-in for the locker's licence service client (an outside program, not part of this theme).
 * It always refuses: run() answers deny().
 */
package com.syvalin.mxlock.license;

import android.content.Context;

public class MxLIcenseChecker {
	
	public interface LicenseMessageCallback {
		void error(int res);
		void deny();
		void allow();
	}
	
	private LicenseMessageCallback mCallback;
	
	public MxLIcenseChecker(Context context, LicenseMessageCallback callback) {
		mCallback = callback;
	}
	
	public void run() {
		if (mCallback != null)
			mCallback.deny();
	}
	
	public void deleteLicenseChecker() {
		mCallback = null;
	}
}
