/*
 * Subclass of the mxmmi MxTheme base. Its onCreate builds a Context for this theme's own package
 * and registers a listener. The listener answers "Common" commands by looking up string or
 * string-array resources by name in that package and sending the result back through setFlashVar
 * or setFlashVarEx. The resume, pause and destroy hooks do nothing.
 */
package com.syvalin.mxlock.theme.butterfly;

import android.content.Context;
import android.content.pm.PackageManager;

import com.syvalin.mxmmi.MxListener;

public class MxThemeReflect extends com.syvalin.mxmmi.MxTheme {

	private Context mThemeContext = null;

	@Override
	protected void onCreate() {
		if( mThemeContext == null) {
			try {
				// A package context is needed so that getIdentifier resolves names against this
				// theme's resources. It is built only once; if creation fails it stays null.
				mThemeContext = m_Activity.createPackageContext(getClass().getPackage().getName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		addMxListener(mMxListener);
	}

	@Override
	protected void onResume() {
		
	}

	@Override
	protected void onPause() {
		
	}
	
	@Override
	protected void onDestroy(){
	
	}
	
	private MxListener mMxListener = new MxListener() 
    {
		@Override
		public int onFSCommand2(Object sender, String command, Object... args) {
			// Element 0 is the category, element 1 is the command, which also serves as the
			// variable name sent back, and element 2 is the resource name. For example,
			// {"Common","GetResString","title"} is logged as "Common,GetResString,title,".
			String[] inputStringArray = (String[])args;
			String CMD = "";

			for(int i=0; i<inputStringArray.length; i++)
				CMD += inputStringArray[i] +",";
			
			tLog.e("CMD", "REFLECT:::::: " + CMD);
			
			if(inputStringArray[0].equals("Common")) {
				if(inputStringArray[1].equals("GetResString")) {
					int id = mThemeContext.getResources().getIdentifier(inputStringArray[2] , "string", mThemeContext.getPackageName());
					// getIdentifier returns 0 for an unknown name, and then the literal "NULL" is
					// sent back.
					if(id == 0)
						setFlashVar(inputStringArray[1], "NULL");
					else
					{
						String GetResString = mThemeContext.getString(id);
						setFlashVar(inputStringArray[1], GetResString);
					}
				}
				else if(inputStringArray[1].equals("GetResArray")) {
					int id = mThemeContext.getResources().getIdentifier(inputStringArray[2] , "array", mThemeContext.getPackageName());
					if(id == 0)
						setFlashVar(inputStringArray[1], "NULL");
					else
					{
						String[] GetResArray = mThemeContext.getResources().getStringArray(id);
					
						// Join the array items with '#' as separator
						String returnString = GetResArray[0];
						for (int i = 1; i < GetResArray.length; i++) {
							returnString += "#"+GetResArray[i];
						}
						setFlashVarEx(inputStringArray[1], returnString, '#');
						return 1;
					}
				}
			} 
			return 1;
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Object data) {
			
		}
	};
}
