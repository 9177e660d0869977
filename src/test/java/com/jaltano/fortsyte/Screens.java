package com.jaltano.fortsyte;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

// Test helper: runs the main looper as the app's own timers and network threads post to it.
public class Screens {

	// idles the main looper until the activity starts another, or the time runs out (null)
	public static Intent nextStarted(Activity activity, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
			if (next != null || System.currentTimeMillis() > end) return next;
			pause(50);
		}
	}

	// idles the main looper until the condition holds, or fails after the time
	public static void waitFor(String what, long timeoutMs, java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			pause(50);
		}
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static SharedPreferences sp() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE);
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
