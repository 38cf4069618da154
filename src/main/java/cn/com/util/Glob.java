/*
 * Shared helpers that read a string from the default shared preferences and set up a WebView to
 * run JavaScript and open followed links in place.
 */
package cn.com.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Glob {
	private static Glob instance = new Glob();

	public static Glob getInstance(Context context) {
		// The context is not used; every caller gets the one instance made when the class loads.
		return instance;
	}

	/** 读取设置，未设置时返回"" */
	public static String GetValue(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	/** JavaScript on; followed links stay inside the view. */
	public void LoadUrl(WebView webView, String url) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this view
				// rather than handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(url);
	}
}
