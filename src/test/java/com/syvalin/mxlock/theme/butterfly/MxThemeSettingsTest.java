/*
 * Opens the theme's settings with the locker installed, taps rows as a user would and checks the
 * locker's MXLock preferences, where each setting's key has the theme's package name appended. It
 * covers showing and reloading values, toggling sound, picking a background and resetting to
 * defaults.
 */
package com.syvalin.mxlock.theme.butterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MxThemeSettingsTest {

	private final String pkg = RuntimeEnvironment.getApplication().getPackageName();
	private SharedPreferences locker;
	private ActivityController<MxThemeSettings> controller;
	private MxThemeSettings settings;

	@Before
	public void open() throws Exception {
		LockerExample.installLocker();
		locker = LockerExample.lockerPreferences();
		controller = Robolectric.buildActivity(MxThemeSettings.class).setup();
		settings = controller.get();
		// Runs what setup posted to the main looper before any check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a row of the list, as the user does. */
	private void tap(int row) {
		// Rows count from 0 in screen order; these tests use 0 for sound, 1 for background and 2
		// for reset.
		settings.getListView().performItemClick(null, row, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean soundChecked() {
		return ((CheckBoxPreference) settings.findPreference("mx_check_sound")).isChecked();
	}

	@Test
	public void showsTheLockersValuesOnALightList() {
		assertEquals(3, settings.getPreferenceScreen().getPreferenceCount());
		assertEquals(0xFFF3F3F3, ((ColorDrawable) settings.getListView().getBackground()).getColor());
		assertEquals(R.drawable.line, shadowOf(settings.getListView().getDivider()).getCreatedFromResId());
		// Opening the settings has already stored sound as true in the locker.
		assertTrue(locker.getBoolean("mx_check_sound" + pkg, false));
		assertTrue(soundChecked());

		// Pausing and resuming rereads the locker, so a false written meanwhile shows in the
		// checkbox.
		controller.pause();
		locker.edit().putBoolean("mx_check_sound" + pkg, false).commit();
		controller.resume();

		assertFalse(soundChecked());
	}

	@Test
	public void tappingSoundChangesTheLockersValue() {
		tap(0);

		assertFalse(soundChecked());
		assertFalse(locker.getBoolean("mx_check_sound" + pkg, true));
	}

	@Test
	public void aPickedBackgroundIsStoredOnlyOnOk() {
		tap(1);

		// The background row starts an image pick for a result, asking for a crop into a fixed
		// file.
		Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		assertEquals("true", pick.getStringExtra("crop"));
		// The file sits in .mxhome on external storage, named by the full class name plus
		// _background.jpg, and exists before any result.
		File file = new File(Environment.getExternalStorageDirectory() + "/.mxhome", MxThemeSettings.class.getName() + "_background.jpg");
		assertEquals(Uri.fromFile(file), pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertTrue(file.exists());

		// A cancelled pick leaves the locker's background at default.
		shadowOf(settings).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals("default", locker.getString("mx_list_background" + pkg, null));

		// An empty result intent is enough: the stored URI is the file's, written to both the
		// locker and the theme's own preferences.
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent());
		String uri = Uri.fromFile(file).toString();
		assertEquals(uri, locker.getString("mx_list_background" + pkg, null));
		assertEquals(uri, PreferenceManager.getDefaultSharedPreferences(settings).getString("mx_list_background", null));
	}

	@Test
	public void resetWritesTheDefaultsBack() {
		tap(0);
		locker.edit().putInt("mx_int_speed" + pkg, 3).commit();

		tap(2);

		// Reset removed the speed key and set sound back to true in the locker, the theme's
		// preferences and the checkbox, then showed a toast.
		assertFalse(locker.contains("mx_int_speed" + pkg));
		assertTrue(locker.getBoolean("mx_check_sound" + pkg, false));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("mx_check_sound", false));
		assertTrue(soundChecked());
		assertEquals(settings.getString(R.string.mx_msg_themereset), ShadowToast.getTextOfLatestToast());
	}
}
