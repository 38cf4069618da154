/*
 * Robolectric tests for WebViewActivity, which reads its URL and title from static fields set
 * before it starts. The tests drive the WebViewClient's error callback and the long-press listener
 * with a faked hit-test result. The image menu that the long press opens saves the picture from a
 * LocalServer or starts a share chooser. toastAfter polls, because the save finishes off the main
 * thread.
 */
package cn.prinero.yjzf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
	WebViewActivity page;
	WebView web;

	@Before
	public void setUp() {
		// These fields must be set before the activity is created, since they are read when it
		// starts.
		WebViewActivity.webUrl = "http://news.example/today";
		WebViewActivity.Titletxt = "今日";
		page = Robolectric.setupActivity(WebViewActivity.class);
		web = (WebView) page.findViewById(R.id.webView1);
	}

	boolean longPress(int hitType, String url) {
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(hitType, url));
		// The listener's return value says whether it handled the press.
		return shadowOf(web).getOnLongClickListener().onLongClick(web);
	}

	String toastAfter(int shown) throws InterruptedException {
		// Waits up to about five seconds (500 tries of 10 ms) for the toast count to pass the
		// given number, idling the main looper each time so that a toast posted from the worker
		// can run.
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() == shown; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loadsTheUrlUnderItsTitleAndShowsTheErrorPageWhenTheHostIsNotFound() throws Exception {
		assertEquals("今日", ((TextView) page.findViewById(R.id.txttitle)).getText().toString());
		assertEquals("http://news.example/today", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A not-found error leaves the page as it is; only a host lookup failure swaps in the
		// bundled error page.
		client.onReceivedError(web, WebViewClient.ERROR_FILE_NOT_FOUND, "", WebViewActivity.webUrl);
		assertEquals("http://news.example/today", shadowOf(web).getLastLoadedUrl());
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "", WebViewActivity.webUrl);
		assertEquals("file:///android_asset/NetError.html", shadowOf(web).getLastLoadedUrl());
		// The asset must exist and be non-empty for the error page to show anything.
		assertTrue(page.getAssets().open("NetError.html").available() > 0);
	}

	@Test
	public void longPressOnAnImageSavesItUnderDcimOrSaysItFailed() throws Exception {
		byte[] picture = { 1, 2, 3, 4, 5 };
		LocalServer server = new LocalServer(0, picture);
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// Hits that are not images are not handled, so the press returns false and no menu opens.
		assertFalse(longPress(WebView.HitTestResult.UNKNOWN_TYPE, null));

		assertTrue(longPress(WebView.HitTestResult.IMAGE_TYPE, server.url("/pic.jpg")));
		// Item 0 saves the picture; the save runs off the main thread, which is why toastAfter
		// waits for its toast.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		String toast = toastAfter(0);
		File[] saved = dcim.listFiles();
		// Exactly one file in DCIM, holding the served bytes, shows that the save wrote the
		// picture once.
		assertEquals(1, saved.length);
		assertArrayEquals(picture, Files.readAllBytes(saved[0].toPath()));
		assertEquals("图片已保存到：" + saved[0], toast);
		// The progress dialog is dismissed together with the toast.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// An image inside a link gets the same menu, and the 404 for this path makes the save
		// fail.
		longPress(WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, server.url("/gone.jpg"));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Passing 1 waits for a second toast after the earlier success toast.
		assertEquals("图片下载失败", toastAfter(1));
		server.server.stop(0);
	}

	@Test
	public void longPressOnAnImageSharesItsUrl() {
		longPress(WebView.HitTestResult.IMAGE_TYPE, "http://news.example/a.jpg");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("yjzf-share:http://news.example/a.jpg", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
