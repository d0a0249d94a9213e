/*
 * Shows a WebView as the whole screen and loads a page address built from two intent extras.
 */
package com.syvalin.mxlock.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class MxWebView extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WebView webView = new WebView(this);
		setContentView(webView);
		
		Intent intent = getIntent();
		// Joins URL and MID with '&', so "...?cmd=getUrl" and "mid=7" load "...?cmd=getUrl&mid=7";
		// an absent extra becomes the text null.
		webView.loadUrl(intent.getStringExtra("URL") + "&" + intent.getStringExtra("MID"));
	}
}
