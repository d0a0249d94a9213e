/*
 * Loads the theme's reflect class through the engine's load and sends it Common resource commands.
 * It reads each answer back from the flash variable named after the command, checking a found
 * string, a found array and the NULL answer for unknown names.
 */
package com.syvalin.mxlock.theme.butterfly;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;

import com.syvalin.mxmmi.MxTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MxThemeReflectTest {

	@Test
	public void answersResourceRequests() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MxTheme engine = MxTheme.load("com.syvalin.mxlock.theme.butterfly.MxThemeReflect", activity);

		engine.fsCommand("Common,GetResString,app_name");
		assertArrayEquals(new String[] { "Butterfly" }, engine.getFlashVar("GetResString"));
		// An unknown name still sets the variable, to the single item NULL, replacing the earlier
		// answer.
		engine.fsCommand("Common,GetResString,no_such_string");
		assertArrayEquals(new String[] { "NULL" }, engine.getFlashVar("GetResString"));

		engine.fsCommand("Common,GetResArray,mx_theme_keys");
		assertArrayEquals(new String[] { "mx_check_sound", "mx_list_background" }, engine.getFlashVar("GetResArray"));
		engine.fsCommand("Common,GetResArray,no_such_array");
		assertArrayEquals(new String[] { "NULL" }, engine.getFlashVar("GetResArray"));
	}
}
