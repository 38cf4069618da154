/*
 * Checks that the splash screen starts the main tabbed screen and then finishes itself.
 */
package cn.prinero.yjzf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class WelcomActivityTest {
	@Test
	public void splashStartsMainScreenAndFinishes() {
		// Async tasks run inline, and the looper idle below runs what they post, so the splash
		// hands off within the test.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		WelcomActivity splash = Robolectric.setupActivity(WelcomActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MyTabActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
