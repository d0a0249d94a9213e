/*
 * Starts MxWebView with URL and MID extras and checks that its WebView loaded the URL with '&' and
 * the MID appended.
 */
package com.syvalin.mxlock.theme.butterfly;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.view.ViewGroup;

import com.syvalin.mxlock.webview.MxWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MxWebViewTest {

	@Test
	public void loadsTheUrlWithTheMid() {
		Intent intent = new Intent().putExtra("URL", "http://localhost/Info.do?cmd=getUrl").putExtra("MID", "mid=7");

		MxWebView page = Robolectric.buildActivity(MxWebView.class, intent).setup().get();

		// setContentView makes the WebView the first child of android.R.id.content.
		ViewGroup content = page.findViewById(android.R.id.content);
		WebView webView = (WebView) content.getChildAt(0);
		assertEquals("http://localhost/Info.do?cmd=getUrl&mid=7", shadowOf(webView).getLastLoadedUrl());
	}
}
