package com.syvalin.mxlock.theme.butterfly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.TreeMap;

/**
 * The start example (not in the test suite): does the device's and the locker's part and prints what the theme does.
 * mvn -q test -Dtest=LockerExample [-Dlocker=absent] [-Dfs="Common,GetResString,app_name;..."]
 */
@RunWith(RobolectricTestRunner.class)
public class LockerExample {

	static final String LOCKER = "com.syvalin.mxlock";

	/** Installs the locker package on the Robolectric device. */
	static void installLocker() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo locker = new PackageInfo();
		locker.packageName = LOCKER;
		locker.applicationInfo = new ApplicationInfo();
		locker.applicationInfo.packageName = LOCKER;
		locker.applicationInfo.dataDir = app.getDir("locker", 0).getPath();
		// below 24, so that the locker's preferences may be opened MODE_WORLD_READABLE
		locker.applicationInfo.targetSdkVersion = 23;
		shadowOf(app.getPackageManager()).installPackage(locker);
	}

	/** The locker's MXLock preferences. */
	static SharedPreferences lockerPreferences() throws Exception {
		return RuntimeEnvironment.getApplication().createPackageContext(LOCKER, Context.CONTEXT_IGNORE_SECURITY)
				.getSharedPreferences("MXLock", Context.MODE_PRIVATE);
	}

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		boolean present = !"absent".equals(System.getProperty("locker"));
		if (present)
			installLocker();
		System.out.println("locker " + (present ? "installed" : "absent"));

		// the launcher starts the theme
		Intent main = new Intent(Intent.ACTION_MAIN).setClass(app, MxTheme.class);
		Robolectric.buildActivity(MxTheme.class, main).setup();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
			return;
		}
		Intent started = shadowOf(app).getNextStartedActivity();
		System.out.println("started: " + (started == null ? "nothing" : started.getComponent().flattenToShortString()));
		System.out.println("locker's MXLock: " + new TreeMap<String, Object>(lockerPreferences().getAll()));

		// the locker opens the theme's settings
		PreferenceScreen screen = Robolectric.buildActivity(MxThemeSettings.class).setup().get().getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++)
			System.out.println("setting: " + screen.getPreference(i).getKey() + " \"" + screen.getPreference(i).getTitle() + "\"");

		// the locker's engine loads the theme's reflect class and sends it FS commands
		String fs = System.getProperty("fs", "");
		if (fs.isEmpty())
			return;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		com.syvalin.mxmmi.MxTheme engine = com.syvalin.mxmmi.MxTheme.load("com.syvalin.mxlock.theme.butterfly.MxThemeReflect", activity);
		for (String command : fs.split(";")) {
			engine.fsCommand(command);
			String name = command.split(",")[1];
			System.out.println(command + " -> " + name + " = " + Arrays.toString(engine.getFlashVar(name)));
		}
	}
}
