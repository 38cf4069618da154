/*
 * Shows a WebView for the URL and title that callers put in the static webUrl and Titletxt fields
 * before starting it. JavaScript and zoom are enabled and the page starts at 70% scale. A long
 * press on an image offers to save it under DCIM through DownFileManger or to share its address as
 * text. Host lookup, timeout and connect errors swap the page for a bundled error page, and the
 * static sign flag turns true on creation.
 */
package cn.prinero.yjzf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.util.DownFileManger;

public class WebViewActivity extends Activity {

	private WebView mWebview;
	Context mcontx; 

	public static boolean sign = false;
	/**
	 * Used when no caller sets a URL first.
	 */
	public static String webUrl = "http://h.4399.com/play/152469.htm";
	TextView titleTxtview;
	ImageButton imgback;
	public static String Titletxt;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		titleTxtview = this.findViewById(R.id.txttitle);
		titleTxtview.setText(Titletxt);
		mcontx = this;
		imgback = this.findViewById(R.id.imgbuttonback);
		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sign = true;
		mWebview = findViewById(R.id.webView1);
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.getSettings().setSupportZoom(true);
		mWebview.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮
		mWebview.getSettings().setUseWideViewPort(true);
		// The value is a percentage of the page's natural scale.
		mWebview.setInitialScale(70);

		// The client set after loadUrl replaces this one.
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		mWebview.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				final WebView.HitTestResult hitTestResult = ((WebView) v)
						.getHitTestResult();
				// Only plain images and linked images open the dialog; any other hit returns
				// false, so the WebView handles the long press itself.
				if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
						|| hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
					// 弹出保存图片的对话框
					new AlertDialog.Builder(WebViewActivity.this).setItems(
							new String[] { getString(R.string.savepic),
									getString(R.string.shareitem) },
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// For these hit types getExtra holds the image's URL.
									String pic = hitTestResult.getExtra();
									switch (which) {
									case 0:

										// The file is named by the current time in milliseconds,
										// so each save gets a new .jpg path in the public DCIM
										// folder.
										DownFileManger.getInstance(mcontx)
												.showDownloadDialog(
														pic,
														Environment
																.getExternalStoragePublicDirectory(
																		Environment.DIRECTORY_DCIM)
																+ "/"
																+ String.valueOf(System
																		.currentTimeMillis())
																+ ".jpg");

										break;
									case 1:
										// Shares the image URL as plain text, prefixed with the
										// app name and "-share:".
										Intent intent = new Intent(
												Intent.ACTION_SEND);
										intent.setType("text/plain");
										intent.putExtra(
												Intent.EXTRA_TEXT,
												mcontx.getString(R.string.app_name)
														+ "-share:" + pic);
										startActivity(Intent.createChooser(
												intent,
												getString(R.string.shareitem)));

										break;
									}
								}
							}).show();
					return true;
				}

				return false;
			}
		});

		mWebview.loadUrl(webUrl);
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);

				// Other error codes leave the page as the WebView shows it. Loading about:blank
				// first clears the failed page before the local asset loads.
				if (errorCode == WebViewClient.ERROR_HOST_LOOKUP
						|| errorCode == WebViewClient.ERROR_TIMEOUT
						|| errorCode == WebViewClient.ERROR_CONNECT) {
					view.loadUrl("about:blank");
					view.loadUrl("file:///android_asset/NetError.html");
				}

			}

		});

	}

	
	@Override
	public void finish() {
		mWebview.reload();
		super.finish();
	}
 

}
