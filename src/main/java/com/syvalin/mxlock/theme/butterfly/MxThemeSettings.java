/*
 * Settings screen for the theme. It binds the shared preference manager to this screen's default
 * preferences and, through the change listener, mirrors every edit into the locker's file.
 * onResume pulls locker values back into the theme store, then rebuilds the screen so the widgets
 * show them. Reset and background entries are looked up by resource name. The background entry
 * lets the user pick and crop an image into a fixed file on external storage, then stores that
 * file's URI in both stores.
 */
package com.syvalin.mxlock.theme.butterfly;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class MxThemeSettings extends PreferenceActivity implements 	SharedPreferences.OnSharedPreferenceChangeListener{
	private final String LOG_TAG = this.getClass().getName();
	private SharedPreferences mThemePreference;
	private MxLockerPreferenceManager 	mLockerPreferenceManager;
	private Context mCon;
	
	
	@Override protected void 
	onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mCon = getApplicationContext();
		
		mLockerPreferenceManager = MxLockerPreferenceManager.getLockerPreferenceManager();
		if(mLockerPreferenceManager != null)
		{
			mThemePreference = getPreferenceManager().getSharedPreferences();
			// init runs before the screen is inflated, so the locker file already holds every
			// theme value or default before the user edits anything.
			mLockerPreferenceManager.init(mCon,mThemePreference);
			addPreferencesFromResource(R.xml.theme_preference);
			getListView().setBackgroundColor(0xFFF3F3F3);
			getListView().setDivider(getResources().getDrawable(R.drawable.line));
			
			if (mThemePreference != null) {
				mThemePreference.registerOnSharedPreferenceChangeListener(this);
			}
			
			setExtrasetOnPreferenceClick();
			
			
		}
		
    }
    
    /**
     * Resources are looked up by name, so a theme without these keys gets no listener (an ID of 0
     * means absent). This must run again after every rebuild, because inflating the screen creates
     * new Preference objects.
     */
    private void setExtrasetOnPreferenceClick()
    {
    	Resources resources = getResources();
        int key = resources.getIdentifier("key_mx_check_reset", "string", getPackageName());
    	
    	if(key != 0){
    		Preference reset = findPreference(getString(key));
    		
    		if(reset != null ){
    			reset.setOnPreferenceClickListener(resetListener);
    		}
    	}

        key =resources.getIdentifier("key_mx_list_background", "string", getPackageName());
        if(key != 0)
        {
        	Preference background = findPreference(getString(key));
    		if(background != null )
    			background.setOnPreferenceClickListener(backgroundListener);
    	}

    }
    
    private Preference.OnPreferenceClickListener resetListener = new Preference.OnPreferenceClickListener() {

		@Override
		public boolean onPreferenceClick(Preference preference) {
			
			
			// The theme store's commit fires this activity's change listener for each key, which
			// writes the same defaults to the locker again. The screen is then rebuilt, because
			// the existing widgets would still show the old values.
			mLockerPreferenceManager.resetPreferenceData(mThemePreference);
			
			getPreferenceScreen().removeAll();
			addPreferencesFromResource(R.xml.theme_preference);
			setExtrasetOnPreferenceClick();
			
			Toast.makeText(mCon, R.string.mx_msg_themereset, Toast.LENGTH_SHORT).show();
			
			return true;
		}
    	
    };
    
    private final int GETPICK_IMAGE = 5501;
    /**
     * These numbers are used both as the crop output size and as its aspect ratio, 480:762.
     */
    private int mWidth = 480;
    private int mHeight = 762;
    
    private final String DefaultPath = Environment.getExternalStorageDirectory()+"/.mxhome";
    /**
     * The name comes from the runtime class, giving for example
     * "com.syvalin.mxlock.theme.butterfly.MxThemeSettings_background.jpg" inside the ".mxhome"
     * folder of external storage.
     */
    private final String DefaultFile = this.getClass().getName() + "_background.jpg";
    
    
    private Preference.OnPreferenceClickListener backgroundListener = new Preference.OnPreferenceClickListener() {
		
		@Override
		public boolean onPreferenceClick(Preference preference) {
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
			photoPickerIntent.setType("image/*");
			photoPickerIntent.putExtra("crop", "true");
			photoPickerIntent.putExtra("outputX", mWidth);
			photoPickerIntent.putExtra("outputY", mHeight);
			photoPickerIntent.putExtra("aspectX", mWidth);
			photoPickerIntent.putExtra("aspectY", mHeight);
			photoPickerIntent.putExtra("scale", true);
			photoPickerIntent.putExtra("noFaceDetection", true);
			photoPickerIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			// The picker is asked to write the cropped result into this fixed file instead of
			// returning it in the result intent.
			photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
			startActivityForResult(photoPickerIntent, GETPICK_IMAGE);
			
			return true;
		}
    };
    
  


    

    private Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    
    /**
     * Creates the folder and an empty file ahead of time. An IOException is ignored, so the
     * returned File may not exist.
     */
    private File getTempFile() {
    	if(!new File(DefaultPath).exists()) {
    		File f = new File(DefaultPath);
    		f.mkdirs();
    	}
    		
		File f = new File(DefaultPath, DefaultFile);
		
		try {
			f.createNewFile();
		} catch (IOException e) {

		}
		return f;
    }
    
    public void 
    onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    	// A null key names no setting, so there is nothing to mirror.
    	if (key == null) return;
    	// The type comes from the key's wording; for example, a key containing "_list_" is read
    	// with getString and passed on as text. The read defaults apply only if the key has just
    	// been removed.
    	int type = mLockerPreferenceManager.getType(key);
		switch(type)
		{
		case MxLockerPreferenceManager.TYPE_BOOLEAN:
			mLockerPreferenceManager.setPreference(key, Boolean.toString(sharedPreferences.getBoolean(key,true)),MxLockerPreferenceManager.TYPE_BOOLEAN);
			break;
		case MxLockerPreferenceManager.TYPE_INT:
			mLockerPreferenceManager.setPreference(key, Integer.toString(sharedPreferences.getInt(key, 0)),MxLockerPreferenceManager.TYPE_INT);
			break;
		case MxLockerPreferenceManager.TYPE_STRING:
			mLockerPreferenceManager.setPreference(key, sharedPreferences.getString(key, "0"),MxLockerPreferenceManager.TYPE_STRING);
			break;
		default:
			break;
		}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);        
        
        switch (requestCode) {
            case GETPICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    
                    
                    // The file may be missing even after RESULT_OK, so the URI is stored only if
                    // it exists. "mx_list_background" contains "_list_", so it is written as a
                    // string to the locker file and then to the theme store, whose commit triggers
                    // the listener once more.
                    File f = new File(DefaultPath, DefaultFile);
                    if (f.exists()) {
                    	
                    	
                    	String path = Uri.fromFile(f).toString();
                    	
                    	int type = mLockerPreferenceManager.getType("mx_list_background");
                    	mLockerPreferenceManager.setPreference("mx_list_background", path, type);
                    	SharedPreferences.Editor editor = mThemePreference.edit();
                    	editor.putString("mx_list_background", path);
                    	editor.commit();
                    	
                    } 
                }

                break;
        }
    }
    
    @Override protected void onStart() {
    	
        super.onStart();
    }

    
    @Override
    protected void onResume() {
   
        super.onResume();
        
        // The commit inside this call fires the change listener, which writes the same values back
        // into the locker file before the screen is rebuilt.
        mLockerPreferenceManager.getMxHomeValueSetting(mThemePreference);
        
		getPreferenceScreen().removeAll();
		addPreferencesFromResource(R.xml.theme_preference);
		setExtrasetOnPreferenceClick();
     
    }
    
    @Override protected void onDestroy() {
        // The same SharedPreferences object used for registering in onCreate is unregistered here,
        // so the listener does not outlive the activity.
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
    
}
