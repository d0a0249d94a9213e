/*
 * Checks that the locker preference manager takes a value's type from its key name: a check, int
 * or list part maps to boolean, int or string.
 */
package com.syvalin.mxlock.theme.butterfly;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MxLockerPreferenceManagerTest {

	@Test
	public void typeFollowsTheKeyName() {
		MxLockerPreferenceManager manager = MxLockerPreferenceManager.getLockerPreferenceManager();
		assertEquals(MxLockerPreferenceManager.TYPE_BOOLEAN, manager.getType("mx_check_sound"));
		assertEquals(MxLockerPreferenceManager.TYPE_INT, manager.getType("mx_int_speed"));
		assertEquals(MxLockerPreferenceManager.TYPE_STRING, manager.getType("mx_list_background"));
		// A key with none of those parts, such as mx_name, gets TYPE_UNDEFINE.
		assertEquals(MxLockerPreferenceManager.TYPE_UNDEFINE, manager.getType("mx_name"));
	}
}
