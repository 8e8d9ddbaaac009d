/*
 * Checks Splash's timing with real sleeps and polling. The launcher intent must resolve to Splash,
 * and Splash must open the main screen between 1.5 and 4.5 seconds after setup, then finish. A
 * touch down must open the main screen within half a second, while a move does not.
 */
package com.zalrotia.cricter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends FeedTestBase {

	// The launcher's intent opens Splash, which opens the main screen after its wait
	@Test
	public void launcherOpensSplashThenMainScreen() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
		Thread.sleep(1500);
		// Nothing has started 1.5 seconds after setup, so the wait is longer than that.
		assertNull(shadowOf(splash).peekNextStartedActivity());

		Intent next = awaitNext(splash, 3000);
		// The intent names the main screen by action string, and the package manager must resolve
		// it to CricterActivity.
		assertEquals("com.zalrotia.cricter.CricterActivity", next.getAction());
		assertEquals(CricterActivity.class.getName(),
				app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void touchOpensMainScreenAtOnce() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// A move event must not skip the wait; only a down event does.
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
		Thread.sleep(300);
		assertNull(shadowOf(splash).peekNextStartedActivity());

		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals("com.zalrotia.cricter.CricterActivity", awaitNext(splash, 500).getAction());
	}

	private static Intent awaitNext(Activity activity, long millis) throws InterruptedException {
		// Polls every 20 ms until a start appears or the deadline passes. It returns null if
		// nothing started, and the returned start is taken from the queue.
		long end = System.currentTimeMillis() + millis;
		while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end)
			Thread.sleep(20);
		return shadowOf(activity).getNextStartedActivity();
	}
}
