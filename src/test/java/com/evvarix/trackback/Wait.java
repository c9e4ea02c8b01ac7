package com.evvarix.trackback;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper, where requests post their results, until done or five seconds have passed. */
public final class Wait {
	public static void until(BooleanSupplier done) throws InterruptedException {
		// The wait ends silently at the deadline. The caller's assertions then report the timeout.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep lets background request threads progress between looper runs.
			Thread.sleep(20);
		}
	}
}
