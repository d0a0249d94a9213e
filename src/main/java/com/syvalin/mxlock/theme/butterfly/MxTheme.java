/*
 * Entry activity that first checks whether the locker package is installed. If it is missing, a
 * dialog either opens a web page or simply exits, and both buttons kill the process. If it is
 * installed, a licence check runs only when the stored "license" flag is false and the content is
 * not free. Because isFreeContent starts true and nothing shown changes it, the check is skipped
 * and goMxLock(true) runs. goMxLock sets up the preference manager, then either returns a result
 * to a "Licence_check" caller or launches the locker's main activity, and finishes in every case.
 */
package com.syvalin.mxlock.theme.butterfly;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.widget.Toast;

import com.syvalin.mxlock.license.MxLIcenseChecker;
import com.syvalin.mxlock.webview.MxWebView;

public class MxTheme extends Activity {
	private final String LOG_TAG = this.getClass().getName();
	private ProgressDialog progressDialog;
	private MxLockerPreferenceManager 	mLockerPreferenceManager;
	private Handler mHandler;
	private Context mContext;
	/**
	 * Cleared when the locker is missing, which skips both the licence step and the launch.
	 */
	private Boolean isMxlock = true;
	private boolean isFreeContent = true;
	SharedPreferences mPre; 
	
	MxLIcenseChecker mxLicenseChecker;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if( mxLicenseChecker != null)
			mxLicenseChecker.deleteLicenseChecker();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = MxTheme.this;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		

		// The dialog is non-blocking: onCreate carries on, but with isMxlock false nothing more
		// happens until a button is pressed.
		if ( mxLockCheck() == false) {
			isMxlock = false;
			new AlertDialog.Builder(this)
            .setIcon(R.drawable.icon)
            .setTitle(R.string.app_name)
            .setMessage(R.string.mx_install_check_msg)
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	
                	Intent intent = new Intent(mContext, MxWebView.class);
            		intent.putExtra("URL", "http://app.vendor.example/mx/app/Info.do?cmd=getUrl");
            		intent.putExtra("MID", "mid=MID_PLACEHOLDER");
            		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
    				mContext.startActivity(intent);
                	
                	MxTheme.this.finish();   
                	// finish alone would end only this activity; killing the process ends the
                	// whole theme process.
                	android.os.Process.killProcess(android.os.Process.myPid());
                	
                }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	
                	MxTheme.this.finish();   
                	android.os.Process.killProcess(android.os.Process.myPid());
                }
            })                  
            .show();   
		}
		if( isMxlock )
		{
			mPre = getSharedPreferences(getPackageName(), 0);
		    boolean license_allow = mPre.getBoolean("license", false);

		    if(!license_allow && !isFreeContents())
		    {
			mxLicenseChecker = new MxLIcenseChecker(this,
					new MxLIcenseChecker.LicenseMessageCallback() {
						// Each callback returns early if the activity is already finishing, so no
						// toast or launch happens after close. The error code is formatted into
						// the application_error string.
						public void error(int res) {
							if (MxTheme.this.isFinishing())
								return;

							String result = String.format(
									getString(R.string.application_error),
									Integer.valueOf(res));
							displayResult(result);
							goMxLock(false);
						}

						public void deny() {
							if (MxTheme.this.isFinishing())
								return;

							displayResult(getString(R.string.dont_allow));

							goMxLock(false);
						}

						public void allow() {
							if (MxTheme.this.isFinishing())
								return;

							setLicense();

							displayResult(getString(R.string.allow));
							goMxLock(true);
						}
					});

			// displayResult posts through this Handler, so it must exist before run() can trigger
			// a callback. It is created in onCreate, so it is bound to the main thread's looper.
			mHandler = new Handler();
			doCheck();
			mxLicenseChecker.run();
		    }
		    else
		    {
		    	goMxLock(true);
		    }
		}
	}
	
	private void doCheck() {
		
		
		
	}

	private void displayResult(final String result) {
		mHandler.post(new Runnable() {
			public void run() {
				if( result != null )
				Toast.makeText(mContext, result, 2000).show();
			}
		});
	}
	
	private boolean isFreeContents() {
			return isFreeContent;			
	}

	/**
	 * Stores a true licence flag under the resource key, along with the telephony device ID, in
	 * the preference file named after the package.
	 */
	private void setLicense() {

			
			String packName = mContext.getPackageName();
			String key = getString(R.string.mx_license_key);
			SharedPreferences pref = mContext.getSharedPreferences(packName, 0);
			pref.edit().putBoolean(key, true).commit();
			
			
		    TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		    String deviceId = telManager.getDeviceId();
		    
		    String keyDevice = getString(R.string.mx_device_key);
			pref.edit().putString(keyDevice, deviceId).commit();
		    
	}
	
	/**
	 * init comes first so the locker file already holds this theme's values before the locker is
	 * started or the result is delivered.
	 */
	private void goMxLock(boolean bValue)
	{
		mLockerPreferenceManager = MxLockerPreferenceManager.getLockerPreferenceManager();
		mLockerPreferenceManager.init(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
		
		Intent getIntent = getIntent();
		// When started with the "Licence_check" action, the outcome goes back to the caller as
		// RESULT_OK or RESULT_CANCELED, together with the original intent.
		if(getIntent.getAction().equals("Licence_check"))
		{
			if(bValue)
				setResult(RESULT_OK,getIntent);
			else
				setResult(RESULT_CANCELED,getIntent);
		}
		else if(bValue)
		{
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getString(R.string.mx_name), getString(R.string.mx_main_activity_name)));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(intent);
		}
		finish();
	}
	
	/**
	 * Returns true only if the package manager knows the locker package; the GET_META_DATA flag
	 * does not affect the result.
	 */
	private boolean mxLockCheck()
	{
		PackageManager pm = getPackageManager();
		boolean bRet = false;
		
		try
		{
			pm.getApplicationInfo("com.syvalin.mxlock",PackageManager.GET_META_DATA);
			bRet = true;
		}
		catch(PackageManager.NameNotFoundException e){}
		
		
		return bRet;
		
		
	}
}
