/*
 * Checks the splash routing table, in which each set of stored flags must make the splash finish
 * and start one particular screen. The route helper clears the preferences, writes its key/value
 * pairs, runs a splash, destroys it and returns the class that was started.
 */
package com.jaltano.fortsyte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * Arguments are read two at a time as key and value, so an odd count throws
	 * ArrayIndexOutOfBoundsException. The helper returns null when nothing started or the intent
	 * names no component.
	 */
	private static Class<?> route(String... prefs) {
		SharedPreferences.Editor sp = RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE).edit().clear();
		for (int i = 0; i < prefs.length; i += 2) sp.putString(prefs[i], prefs[i + 1]);
		sp.commit();
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = Screens.nextStarted(splash.get(), 6000);
		assertTrue(splash.get().isFinishing());
		splash.destroy();
		return next == null ? null : next.getComponent() == null ? null : classOf(next);
	}

	private static Class<?> classOf(Intent intent) {
		try {
			// A missing class becomes an AssertionError, so the test fails without a checked
			// exception in the signature.
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void routesByTheSavedAccountAndItsFlags() {
		assertEquals(LoginActivity.class, route());
		// The cases fix the priority: with no user_id the splash goes to login; with an account,
		// Expiry wins over Update, Update wins over Maintenance, and with none of them set it goes
		// home.
		assertEquals(ExpiryActivity.class, route("user_id", "user-1", "Expiry", "true", "Update", "1.0.1", "Maintenance", "on"));
		assertEquals(UpdateActivity.class, route("user_id", "user-1", "Update", "1.0.1", "Maintenance", "on"));
		assertEquals(MaintainanceActivity.class, route("user_id", "user-1", "Maintenance", "on"));
		assertEquals(HomeActivity.class, route("user_id", "user-1"));
	}
}
