/*
 * Launches the theme as the launcher or the locker would and checks three outcomes. Without the
 * locker, a dialog asks to install it and either opens MxWebView on the download page or just
 * finishes. With the locker, the theme copies its own settings into the locker's preferences and
 * starts the locker's main activity. For the Licence_check action, it returns RESULT_OK.
 */
package com.syvalin.mxlock.theme.butterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.syvalin.mxlock.webview.MxWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MxThemeTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final String pkg = app.getPackageName();

	/**
	 * Runs MxTheme through its full lifecycle with an intent carrying the given action.
	 */
	private MxTheme launch(String action) {
		return Robolectric.buildActivity(MxTheme.class, new Intent(action).setClass(app, MxTheme.class)).setup().get();
	}

	/**
	 * No locker is installed here, so the install dialog shows; after checking it, a button is
	 * clicked and its posted work is run.
	 */
	private MxTheme clickInstallDialog(int button) {
		MxTheme theme = launch(Intent.ACTION_MAIN);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(R.drawable.icon, shadowOf(dialog).getIconId());
		assertEquals(app.getString(R.string.app_name), shadowOf(dialog).getTitle());
		assertEquals(app.getString(R.string.mx_install_check_msg), shadowOf(dialog).getMessage());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return theme;
	}

	@Test
	public void withoutLockerTheDialogOpensTheDownloadPageOrCancels() {
		MxTheme theme = clickInstallDialog(DialogInterface.BUTTON_POSITIVE);
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(MxWebView.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("URL").startsWith("http"));
		// MID arrives as a ready query pair, which MxWebView appends after '&'.
		assertEquals("mid=MID_PLACEHOLDER", web.getStringExtra("MID"));
		assertTrue(theme.isFinishing());

		theme = clickInstallDialog(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(theme.isFinishing());
	}

	@Test
	public void withLockerTheSettingsAreSyncedAndTheLockerStarts() throws Exception {
		LockerExample.installLocker();
		// The theme's own false for sound must reach the locker, showing the copy comes from the
		// theme's preferences.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("mx_check_sound", false).commit();

		MxTheme theme = launch(Intent.ACTION_MAIN);

		SharedPreferences locker = LockerExample.lockerPreferences();
		assertFalse(locker.getBoolean("mx_check_sound" + pkg, true));
		assertEquals("default", locker.getString("mx_list_background" + pkg, null));
		Intent started = shadowOf(app).getNextStartedActivity();
		// The locker's package and main class come from the mx_name and mx_main_activity_name
		// strings.
		assertEquals(app.getString(R.string.mx_name), started.getComponent().getPackageName());
		assertEquals(app.getString(R.string.mx_main_activity_name), started.getComponent().getClassName());
		assertTrue(theme.isFinishing());
	}

	@Test
	public void licenceCheckAnswersOkForFreeContent() {
		LockerExample.installLocker();

		MxTheme theme = launch("Licence_check");

		assertEquals(Activity.RESULT_OK, shadowOf(theme).getResultCode());
		// The result intent is the very intent that launched the theme.
		assertSame(theme.getIntent(), shadowOf(theme).getResultIntent());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(theme.isFinishing());
	}
}
