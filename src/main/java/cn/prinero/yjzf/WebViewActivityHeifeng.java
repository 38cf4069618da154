/*
 * Opens a title-less WebView, loads its page through Glob's LoadUrl helper, and sets the static
 * sign flag on creation. The first press of back, not an auto-repeat, ends the whole process with
 * System.exit instead of only closing the activity.
 */
package cn.prinero.yjzf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;

import cn.com.util.Glob;

public class WebViewActivityHeifeng extends Activity {

	private WebView mWebview;
	Context mcontx;
	public static boolean sign = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.webview);
		mcontx = this;
		
		sign = true;
		mWebview = findViewById(R.id.webView1);
		Glob.getInstance(mcontx).LoadUrl(mWebview, "http://www.portal.example");
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 返回键
			System.exit(0);
		}
		return false;
	}
}
