/*
 * A manual run with no assertions. It starts the splash with the launcher intent and drains the
 * main looper until the splash has asked for its next activity. It then builds that activity,
 * which it expects to be a TabActivity, and prints each tab's label and what its content shows.
 * print walks a view tree depth first and reports only text, web and list views.
 */
package cn.prinero.yjzf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app from its launcher under Robolectric, lets the splash's wait pass, starts the
 * activity the splash asked for and prints what its screen shows: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Async tasks run at once on the calling thread, so background work started by the splash
		// finishes without a separate executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(WelcomActivity.class, launcher).setup().get();
		print(splash.getWindow().getDecorView(), "splash: ");
		// Runs what is queued on the main looper, including anything that the async work posted
		// back, so the splash has started its next activity.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The class named in the started intent is loaded and checked to be an Activity, so it can
		// be built with that same intent.
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		// The cast assumes the splash starts a TabActivity; any other screen throws
		// ClassCastException here.
		TabHost tabs = ((TabActivity) Robolectric.buildActivity(type, next).setup().visible().get()).getTabHost();
		System.out.println(type.getSimpleName() + ":");
		for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
			tabs.setCurrentTab(i);
			print(tabs.getTabWidget().getChildTabViewAt(i), "tab ");
			print(tabs.getCurrentView(), "    ");
		}
	}

	static void print(View view, String indent) {
		// An empty TextView matches no branch and prints nothing, because it is not a ViewGroup.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof WebView) {
			System.out.println(indent + "web page " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof ListView) {
			System.out.println(indent + ((ListView) view).getCount() + " saved pictures");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
