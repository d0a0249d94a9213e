/*
 * Stand-in for the locker's engine (com.syvalin.mxmmi, an outside program): the base class it loads a
 * theme's MxThemeReflect through. It keeps the listeners and flash variables, and its public side does the
 * engine's part: load a theme class by name, send it FS commands, read the flash variables back.
 */
package com.syvalin.mxmmi;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class MxTheme {
	
	protected Activity m_Activity;
	
	private final List<MxListener> mListeners = new ArrayList<MxListener>();
	private final Map<String, String[]> mFlashVars = new HashMap<String, String[]>();
	
	protected abstract void onCreate();
	protected abstract void onResume();
	protected abstract void onPause();
	protected abstract void onDestroy();
	
	protected void addMxListener(MxListener listener) {
		mListeners.add(listener);
	}
	
	protected void setFlashVar(String name, String value) {
		mFlashVars.put(name, new String[] { value });
	}
	
	protected void setFlashVarEx(String name, String value, char separator) {
		mFlashVars.put(name, value.split(Pattern.quote(String.valueOf(separator))));
	}
	
	/** The engine's side: loads a theme class by name, gives it the activity and creates it. */
	public static MxTheme load(String className, Activity activity) throws ReflectiveOperationException {
		MxTheme theme = (MxTheme) Class.forName(className).getDeclaredConstructor().newInstance();
		theme.m_Activity = activity;
		theme.onCreate();
		return theme;
	}
	
	/** The engine's side: sends an FS command, its arguments split at ',', to the theme's listeners. */
	public void fsCommand(String command) {
		String[] args = command.split(",");
		for (MxListener listener : mListeners)
			listener.onFSCommand2(this, command, (Object[]) args);
	}
	
	/** The engine's side: a flash variable's value, as its items, or null when it was never set. */
	public String[] getFlashVar(String name) {
		return mFlashVars.get(name);
	}
}
