/*
 * Robolectric tests for the main tabbed screen, run with the framework's own tab code. setUp puts
 * two .jpg files, created in reverse name order, and one .txt file into DCIM before starting the
 * activity. The materials tab should therefore list just the two pictures, sorted. Helpers switch
 * to that tab and lay out the list so rows exist, fetch the next started intent, pick an item from
 * the latest dialog's list and send raw touch events.
 */
package cn.prinero.yjzf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyTabActivityTest {
	File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
	ActivityController<MyTabActivity> controller;
	MyTabActivity main;
	TabHost tabs;

	@Before
	public void setUp() throws Exception {
		dcim.mkdirs();
		// Created as 2 before 1, so a first row of 1.jpg shows that the screen sorted the names.
		new File(dcim, "2.jpg").createNewFile();
		new File(dcim, "1.jpg").createNewFile();
		// Not a .jpg, so it must be left out and the list should hold two rows.
		new File(dcim, "notes.txt").createNewFile();
		// setup runs create, start and resume, so the DCIM scan in onResume has already filled the
		// adapter.
		controller = Robolectric.buildActivity(MyTabActivity.class).setup().visible();
		main = controller.get();
		tabs = main.getTabHost();
	}

	String url(String name) {
		return Uri.fromFile(new File(dcim, name)).toString();
	}

	ListView materials() {
		// A list makes child rows only once it is measured and laid out, so without these steps
		// getChildCount would stay at zero.
		tabs.setCurrentTab(1);
		ListView list = (ListView) tabs.getCurrentView();
		list.measure(480, 800);
		list.layout(0, 0, 480, 800);
		return list;
	}

	Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	void pickFromMenu(int item) {
		// Clicks the given position in the latest AlertDialog's list; the row menus are expected
		// to open as such a dialog with view at 0 and forward at 1.
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
	}

	void touch(View view, int action) {
		// The coordinates are all zero, because only the action matters for the back button
		// checks.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void threeTabsStartTheirPages() {
		assertEquals(3, tabs.getTabWidget().getTabCount());
		assertTrue(tabs.getCurrentView().findViewById(R.id.webView1) instanceof WebView);
		tabs.setCurrentTab(1);
		assertTrue(tabs.getCurrentView() instanceof ListView);
		tabs.setCurrentTab(2);
		assertTrue(tabs.getCurrentView().findViewById(R.id.textView2) instanceof TextView);
	}

	@Test
	public void portalTabLoadsItsPageInsideTheView() {
		WebView web = (WebView) tabs.getCurrentView().findViewById(R.id.webView1);
		assertEquals("http://www.portal.example", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// A true result means the client kept the link, and loading it in the same view makes it
		// the last loaded URL.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.portal.example/a"));
		assertEquals("http://www.portal.example/a", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void materialsListTheSavedPicturesAndATapOpensOne() throws Exception {
		ListView list = materials();
		// Two rows, 1.jpg and 2.jpg; notes.txt is filtered out.
		assertEquals(2, list.getChildCount());
		list.getChildAt(0).findViewById(R.id.mylayer).performClick();
		assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(url("1.jpg"), WebViewActivity.webUrl);
		assertEquals("", WebViewActivity.Titletxt);
		new File(dcim, "3.jpg").createNewFile();
		// Pausing and resuming reruns the scan, so the new third file is counted; getCount checks
		// the adapter without needing a new layout.
		controller.pause().resume();
		assertEquals(3, materials().getCount());
	}

	@Test
	public void rowMenuViewsAndForwardsThatRow() {
		View row = materials().getChildAt(1);
		row.findViewById(R.id.mylayer).performLongClick();
		// Row 1 is 2.jpg because the rows are sorted, and item 0 opens it for viewing.
		pickFromMenu(0);
		assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(url("2.jpg"), WebViewActivity.webUrl);

		// The row's share button opens a menu as well, and item 1 forwards the row's URL.
		row.findViewById(R.id.imgShare).performClick();
		pickFromMenu(1);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("分享", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("yjzf-share:" + url("2.jpg"), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutShowsTheVersionAndBackClosesOnRelease() {
		tabs.setCurrentTab(2);
		View about = tabs.getCurrentView();
		assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.textView2)).getText().toString());
		View back = about.findViewById(R.id.imgbuttonback);
		touch(back, MotionEvent.ACTION_DOWN);
		// While the button is pressed its background turns dark grey (88, 88, 88); the page
		// finishes only on release.
		assertEquals(Color.argb(255, 88, 88, 88), ((ColorDrawable) back.getBackground()).getColor());
		// The about activity is looked up by its tab tag, "about".
		Activity page = main.getLocalActivityManager().getActivity("about");
		assertFalse(page.isFinishing());
		touch(back, MotionEvent.ACTION_UP);
		assertTrue(page.isFinishing());
	}
}
