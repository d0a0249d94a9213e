/*
 * Keeps a theme's settings in step with the locker app's "MXLock" shared preference file, where
 * each key gets this theme's package name as a suffix. Every setting is a triple of string
 * resources (key, type name, default value), found by adding an offset to three start resource
 * IDs. init must run before the other instance methods, because it sets the context and the locker
 * editor they all use, and it also copies the theme's current values into the locker file. After
 * that, setPreference pushes single changes, getMxHomeValueSetting pulls locker values back, and
 * resetPreferenceData writes defaults to both stores.
 */
package com.syvalin.mxlock.theme.butterfly;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceActivity;

import java.util.Map;

public class MxLockerPreferenceManager extends PreferenceActivity{
	
	private Context mLocker;

	private int mKeystart = R.string.key_mx_check_sound;
	private int mKeyend = R.string.key_theme_end;
	/**
	 * The setting count is a difference of resource IDs, so the key, type and value strings must
	 * each be laid out consecutively and in the same order. For example, if key_theme_end is 10
	 * IDs after key_mx_check_sound, offsets 0 to 9 are processed and the end key itself is
	 * excluded.
	 */
	private int mCount = mKeyend - mKeystart;
	
	
	private int mTypestart = R.string.type_mx_check_sound;
	private int mValuestart = R.string.val_mx_check_sound;
	
	private Context mCon;
	
	SharedPreferences mLockerPreference;
	SharedPreferences.Editor mLockerEditor;
	
	/**
	 * One shared instance is created on first request; each later init call rebinds its context,
	 * locker file and editor.
	 */
	public static MxLockerPreferenceManager gLockerPreferenceManager = null;
	
	public static final int TYPE_UNDEFINE = 0;
	public static final int TYPE_BOOLEAN = 1;
	public static final int TYPE_INT = 2;
	public static final int TYPE_STRING = 3;
	
	
	public void init(Context con, SharedPreferences preference) {
		
		try {
	
			// If the locker package is missing, NameNotFoundException skips everything below, so
			// mCon and the editor keep their old values and no defaults are copied.
			mLocker = con.createPackageContext("com.syvalin.mxlock",Context.CONTEXT_IGNORE_SECURITY);
			mCon = con;
			mLockerPreference = mLocker.getSharedPreferences("MXLock", MODE_WORLD_READABLE | MODE_WORLD_WRITEABLE);
			mLockerEditor = mLockerPreference.edit();
			
			defaultValueSetting(preference);
			
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	
	public static MxLockerPreferenceManager getLockerPreferenceManager()
	{
		if( gLockerPreferenceManager == null)
		{
			gLockerPreferenceManager = new MxLockerPreferenceManager();
		}
			
		return gLockerPreferenceManager;
	}
	
	
	/**
	 * Only the key's wording decides the type, checked in this order: a key containing both
	 * "_check_" and "_list_" counts as boolean. Keys matching none give TYPE_UNDEFINE, which
	 * setPreference ignores.
	 */
	public int getType(String key)
	{
		int type = TYPE_UNDEFINE;
			
		if (key.contains("_check_")) {
			type = TYPE_BOOLEAN;
		} else if (key.contains("_list_")) {
			type = TYPE_STRING;
		} else if (key.contains("_int_")) {
			type = TYPE_INT;
		}
			
		return	type;
	}
	
	public void setPreference(String key, String value, int type)
	{
		// Keys in the locker's shared preferences carry this theme's package name as a suffix
		String k = key + mCon.getPackageName();
		
		
		// Each case commits at once. A non-numeric value for TYPE_INT throws NumberFormatException
		// before anything is written.
		switch(type)
		{
		case TYPE_BOOLEAN:
			mLockerEditor.putBoolean(k, Boolean.parseBoolean(value));
			mLockerEditor.commit();
			break;
		case TYPE_INT:
			mLockerEditor.putInt(k, Integer.parseInt(value));
			mLockerEditor.commit();
			break;
		case TYPE_STRING:
			mLockerEditor.putString(k, value);
			mLockerEditor.commit();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns the stored value as text, or null for an unknown type. A boolean default other than
	 * "true" (case-insensitive) parses to false.
	 */
	private String getPreference(SharedPreferences preference, String key, String defaultvalue, int type)
	{
		String ret = null;

		switch (type) {
		case TYPE_BOOLEAN:
			Boolean bValue = preference.getBoolean(key, Boolean.parseBoolean(defaultvalue));
			ret = bValue.toString();
			break;
		case TYPE_INT:
			int nValue = preference.getInt(key, Integer.parseInt(defaultvalue));
			ret = Integer.toString(nValue);
			break;
		case TYPE_STRING:
			ret = preference.getString(key, defaultvalue);
			break;
		default:
			break;
		}
		
		return ret;
	}
		
	/**
	 * Each setting's theme value, or its resource default when absent, is written to the locker
	 * file under the suffixed key.
	 */
	private void defaultValueSetting(SharedPreferences preference)
	{

		for(int i = 0; i< mCount ; i++) 
		{
			
			String key = mCon.getString(mKeystart + i);
			String defaultvalue = mCon.getString(mValuestart + i);
			int type = getPreferenceDataType(mCon.getString(mTypestart + i));
			
			String value = getPreference(preference, key, defaultvalue, type);


			setPreference(key, value, type);
		}
		
		
	
	}
	/**
	 * Matching is case-sensitive, and anything unrecognised falls back to boolean; for example
	 * "string" in lower case becomes TYPE_BOOLEAN.
	 */
	private int getPreferenceDataType(String type)
	{
		int ret = TYPE_UNDEFINE;
		
		if( type.equals("boolean"))
		{
			ret = TYPE_BOOLEAN;
		}
		else if( type.equals("int"))
		{
			ret = TYPE_INT;
		}
		else if (type.equals("String"))
		{
			ret = TYPE_STRING;
		}
		else{
			ret = TYPE_BOOLEAN;
		}
		
		return ret;
	}

	/**
	 * Removes every locker entry whose key contains the package name anywhere, not only as a
	 * suffix. It then clears the theme store and writes each resource default into both stores.
	 */
	public void resetPreferenceData(SharedPreferences preference)
	{
		String k = mCon.getPackageName();
		Map<String,?> keys = mLockerPreference.getAll();
		for(Map.Entry<String,?> entry : keys.entrySet())
		{
			if( entry.getKey().contains(k) )
				mLockerEditor.remove(entry.getKey());
			
		}
		
		mLockerEditor.commit();

		SharedPreferences.Editor editor = preference.edit();
		editor.clear();
		
		
		for(int i = 0; i < mCount ; i++){
			String key = mCon.getString(mKeystart + i);
			String defaultvalue = mCon.getString(mValuestart + i);
			int type = getPreferenceDataType(mCon.getString(mTypestart + i));

			
			setPreference(editor,key,defaultvalue,type);
			setPreference(key,defaultvalue,type);
			
		}
		editor.commit();
		
		
	}
	
	private void setPreference(SharedPreferences.Editor editor,String key, String value, int type)
	{
		switch(type)
		{
		case TYPE_BOOLEAN:
			editor.putBoolean(key, Boolean.parseBoolean(value));
			break;
		case TYPE_INT:
			editor.putInt(key, Integer.parseInt(value));
			break;
		case TYPE_STRING:
			editor.putString(key, value);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Copies in the opposite direction, from the suffixed locker keys into the theme store.
	 * Missing locker entries fall back to the resource default, and theme keys outside the range
	 * are left untouched.
	 */
	public void getMxHomeValueSetting(SharedPreferences preference)
	{
		SharedPreferences.Editor editor = preference.edit();
		
		for (int i = 0; i < mCount; i++) {
			String key = mCon.getString(mKeystart + i);
			String defaultvalue = mCon.getString(mValuestart + i);
			int type = getPreferenceDataType(mCon.getString(mTypestart + i));

			String k = key + mCon.getPackageName();

			
			String value = getPreference(mLockerPreference, k, defaultvalue, type);
			setPreference(editor,key,value,type);
		}
		
		editor.commit();
	}
	
	
}
