/*
 * Drives the settings screen and the gate screens (subscription expiry, maintenance, update prompt
 * and reload error) under Robolectric against the local Backend. Each test checks which screen is
 * started next and what is left in shared preferences. Every test begins from a signed-in account
 * with a store and a subscription paid well into the future, then changes the Backend or the
 * preferences to push one screen down a particular route. A screen is built with
 * buildActivity(...).setup(), and Screens.started or nextStarted then reads what that screen
 * launched, so a test must click or step the lifecycle before asking. Tests that check several
 * cases in one method share the same preferences, so each step sets the keys its case needs before
 * building the next screen.
 */
package com.jaltano.fortsyte;

import static com.jaltano.fortsyte.Screens.nextStarted;
import static com.jaltano.fortsyte.Screens.sp;
import static com.jaltano.fortsyte.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndGatesTest {

	/**
	 * Account id returned by Screens.signIn; it is also lowercased into the url of the cached
	 * store record.
	 */
	private String user;
	/**
	 * Subscription end in epoch milliseconds. The settings test formats it as dd-MM-yyyy to match
	 * the expiry label, and the expiry-wall test pays up to it again to lift the wall.
	 */
	private long paidUntil;

	@Before
	public void signedInWithAStore() throws Exception {
		user = Screens.signIn("gates@shop.example");
		// 45 × 86,400,000 + 3,600,000 = 3,891,600,000 ms, which is 45 days and one hour past now.
		// The L suffix keeps the product in long arithmetic, because 45 × 86,400,000 does not fit
		// in an int.
		paidUntil = System.currentTimeMillis() + 45 * 86400000L + 3600000L;
		Backend.pay(user, paidUntil);
		Screens.store(user);
		// The cached store is a one-element JSON array. Settings reads businessName from it, and
		// later tests overwrite this key to stand for a missing or different store.
		sp().edit().putString("Businessdata", "[{\"businessName\":\"Ada Crafts\",\"description\":\"Handmade baskets and mats\",\"themecolor\":\"#583b1b\","
				+ "\"profilePhoto\":\"https://api.cloudinary.com/logo.png\",\"coverPhoto\":\"https://api.cloudinary.com/cover.png\",\"url\":\"https://storefront.example/site/" + user.toLowerCase() + "\"}]").commit();
	}

	/**
	 * Returns the solid color of a view's background. It throws ClassCastException unless that
	 * background is a ColorDrawable, so it only fits views painted with a plain color.
	 */
	private static int background(Activity activity, int id) {
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void settingsShowTheAccountAndOpenItsScreens() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("gates@shop.example", text(settings, R.id.user_email));
		assertEquals("Ada Crafts", text(settings, R.id.b_name));
		// The date arrives asynchronously, so the label is polled until it equals paidUntil
		// formatted in the default time zone.
		Screens.waitFor("the subscription", 5000, () -> text(settings, R.id.expiry_date).equals(new SimpleDateFormat("dd-MM-yyyy").format(new Date(paidUntil))));
		// These are parallel arrays: the button at index i must start the screen named at the same
		// index, compared as a simple class name.
		int[] buttons = {R.id.button_acctedit, R.id.button_businessedit, R.id.button_webedit, R.id.button_productadd};
		String[] screens = {"ChangePassActivity", "BusinessDetailsActivity", "DeployWebsiteActivity", "AddEditProductActivity"};
		for (int i = 0; i < buttons.length; i++) {
			settings.findViewById(buttons[i]).performClick();
			assertEquals(screens[i], Screens.started(settings, 100));
		}
	}

	@Test
	public void theThemeIsSavedAndTheScreensFollowIt() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// A theme click stores its choice under Theme and recolors the open screen at once. A
		// newly built SplashActivity then shows that the stored value carries over to other
		// screens.
		settings.findViewById(R.id.theme_dark).performClick();
		assertEquals("Dark", sp().getString("Theme", null));
		assertEquals(0xFF18191D, background(settings, R.id.bck_color));
		assertEquals(0xFF040209, background(Robolectric.buildActivity(SplashActivity.class).setup().get(), R.id.bck));
		settings.findViewById(R.id.theme_light).performClick();
		assertEquals("Light", sp().getString("Theme", null));
		assertEquals(0xFFEDEBDE, background(settings, R.id.bck_color));
		assertEquals(0xFFFAFAFA, background(Robolectric.buildActivity(SplashActivity.class).setup().get(), R.id.bck));
		// Following the phone stores an empty string rather than removing the key, so getString
		// returns that string and not the null default.
		settings.findViewById(R.id.theme_phone).performClick();
		assertEquals("", sp().getString("Theme", null));
	}

	@Test
	public void logOutClearsTheSessionAndTheAppOpensAtLogin() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Any dd-MM-yyyy date contains a dash, so this waits only for the check to have answered,
		// not for a particular date.
		Screens.waitFor("the subscription", 5000, () -> text(settings, R.id.expiry_date).contains("-"));
		Screens.drain(settings); // onStart checks it a second time
		settings.findViewById(R.id.button_logout).performClick();
		// Logout goes ahead only after a button in the confirmation dialog is clicked; the latest
		// dialog is the one the logout click opened.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.b1).performClick();
		// Logout can start other screens first, so intents are skipped until one targets
		// SplashActivity.
		Intent splash = nextStarted(settings, 1000);
		while (!splash.getComponent().getClassName().endsWith("SplashActivity")) splash = nextStarted(settings, 1000);
		assertEquals("", sp().getString("user_id", null));
		// Running a splash built from that captured intent shows that, with user_id blanked, the
		// app routes to login.
		assertEquals("LoginActivity", Screens.started(Robolectric.buildActivity(SplashActivity.class, splash).setup().get(), 6000));
	}

	@Test
	public void settingsRouteAnUnpaidAccountNoStoreAndAFailingService() {
		// Paying up to one second ago leaves the account expired.
		Backend.pay(user, System.currentTimeMillis() - 1000);
		SettingsActivity unpaid = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("ExpiryActivity", Screens.started(unpaid, 5000));
		Screens.drain(unpaid);
		// Expiry must now hold more than three characters.
		assertTrue(sp().getString("Expiry", "").length() > 3);

		// An empty Businessdata string counts as having no store: settings sends the user to set
		// one up and shows a toast.
		sp().edit().putString("Businessdata", "").commit();
		SettingsActivity noStore = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("BusinessDetailsActivity", Screens.started(noStore, 1000));
		Screens.drain(noStore);
		assertEquals("You need to setup your business store ", ShadowToast.getTextOfLatestToast());

		// This record has no url, and the stored user_id names an account the Backend does not
		// know. Settings answers by blanking user_id and Email and returning to the splash.
		sp().edit().putString("Businessdata", "[{\"businessName\":\"Ada Crafts\",\"description\":\"Baskets\",\"themecolor\":\"#583b1b\",\"profilePhoto\":\"x\",\"coverPhoto\":\"x\"}]")
				.putString("user_id", "user_nobody").commit();
		SettingsActivity unknown = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("SplashActivity", Screens.started(unknown, 15000));
		assertEquals("", sp().getString("user_id", null));
		assertEquals("", sp().getString("Email", null));
	}

	@Test
	public void settingsOfflineOfferARetry() {
		// With no network, settings shows a dialog; its message is read from the dialog's text
		// view.
		Screens.offline();
		Robolectric.buildActivity(SettingsActivity.class).setup();
		assertEquals("Please turn on your internet or connect to a wifi network ", ((android.widget.TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void theExpiryWallStaysUntilTheAccountIsPaid() {
		Backend.pay(user, System.currentTimeMillis() - 1000);
		sp().edit().putString("Expiry", "1").commit();
		ActivityController<ExpiryActivity> wall = Robolectric.buildActivity(ExpiryActivity.class).setup();
		// While unpaid, the wall starts nothing during the wait, so it keeps the user on this
		// screen.
		assertNull(Screens.started(wall.get(), 3000));
		wall.get().findViewById(R.id.sub_button).performClick();
		// Both buttons hand off through intents whose data is checked; the call intent carries a
		// tel: uri with no number.
		assertEquals("https://storefront.example/registration#subscription", nextStarted(wall.get(), 100).getDataString());
		wall.get().findViewById(R.id.button).performClick();
		assertEquals("tel:", nextStarted(wall.get(), 100).getDataString());

		Backend.pay(user, paidUntil);
		// Stepping through restart runs onStart and onResume again, and the wall re-checks the
		// subscription, which is now paid.
		wall.pause().stop().restart().start().resume();
		Intent splash = nextStarted(wall.get(), 5000);
		assertEquals("SplashActivity", Screens.screen(splash));
		Screens.drain(wall.get());
		assertEquals("Welcome back ", ShadowToast.getTextOfLatestToast());
		// Leaving the wall clears Expiry, so the following splash routes to HomeActivity instead
		// of back to the wall.
		assertEquals("", sp().getString("Expiry", null));
		assertEquals("HomeActivity", Screens.started(Robolectric.buildActivity(SplashActivity.class, splash).setup().get(), 6000));
	}

	@Test
	public void theMaintenanceWallStaysUntilMaintenanceEnds() {
		// The wall is set up with both the Backend flag and the stored Maintenance flag, and it
		// stays while the Backend still reports maintenance.
		Backend.maintenance(true);
		sp().edit().putString("Maintenance", "on").commit();
		MaintainanceActivity wall = Robolectric.buildActivity(MaintainanceActivity.class).setup().get();
		assertNull(Screens.started(wall, 3000));
		assertEquals("on", sp().getString("Maintenance", null));

		Backend.maintenance(false);
		// The notice button re-checks. With maintenance over, it clears the flag, goes home and
		// posts a notification, the first of which is read here.
		wall.findViewById(R.id.notice_button).performClick();
		assertEquals("HomeActivity", Screens.started(wall, 5000));
		assertEquals("", sp().getString("Maintenance", null));
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification ready = Shadows.shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Your business store is ready ", ready.extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void theUpdatePromptOpensTheReleaseAndOnlyAnOptionalOneCanWait() {
		// Three rounds share one Update preference: a mandatory release hides the cancel icon, an
		// optional one shows it once the release is fetched, and no release clears Update and
		// returns to the splash.
		Backend.release("1.1", true, "Faster uploads", "https://storefront.example/app");
		sp().edit().putString("Update", "{\"active\":true,\"version\":\"1.1\",\"mandatory\":true,\"writeup\":\"Faster uploads\",\"link\":\"https://storefront.example/app\"}").commit();
		UpdateActivity mandatory = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		assertEquals("FORTSYTE (v1.1)", text(mandatory, R.id.appname));
		assertEquals("Faster uploads", text(mandatory, R.id.text));
		assertEquals(View.GONE, mandatory.findViewById(R.id.cancel_ic).getVisibility());
		mandatory.findViewById(R.id.update_button).performClick();
		assertEquals("https://storefront.example/app", nextStarted(mandatory, 100).getDataString());

		Backend.release("1.1", false, "Faster uploads", "https://storefront.example/app");
		UpdateActivity optional = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		Screens.waitFor("the release", 5000, () -> optional.findViewById(R.id.cancel_ic).getVisibility() == View.VISIBLE);
		optional.findViewById(R.id.cancel_ic).performClick();
		assertEquals("HomeActivity", Screens.started(optional, 100));
		// Dismissing an optional update stores an epoch-millisecond time. It must lie about 7 ×
		// 3,600,000 = 25,200,000 ms ahead, within one minute.
		long snooze = Long.parseLong(sp().getString("Update_dismiss", "0")) - System.currentTimeMillis();
		assertTrue(Math.abs(snooze - 7 * 3600000L) < 60000);

		Backend.release(null, false, null, null);
		UpdateActivity none = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		assertEquals("SplashActivity", Screens.started(none, 5000));
		assertEquals("", sp().getString("Update", null));
	}

	@Test
	public void aReleaseIsNewerNumberByNumber() {
		// Version parts compare as numbers. Installed 1.9 against release 1.10 compares 9 with 10,
		// so the release is newer even though the string "1.10" sorts before "1.9"; assertNull
		// shows the prompt stays open.
		Backend.release("1.10", true, "Faster uploads", "https://storefront.example/app");
		sp().edit().putString("Version", "1.9").putString("Update", "{\"active\":true,\"version\":\"1.10\",\"mandatory\":true,\"writeup\":\"Faster uploads\",\"link\":\"https://storefront.example/app\"}").commit();
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		assertNull(Screens.started(update, 3000));
		assertEquals("FORTSYTE (v1.10)", text(update, R.id.appname));

		// A release with an extra part, 1.0.1 against an installed 1.0, also counts as newer.
		Backend.release("1.0.1", true, "Fixes", "https://storefront.example/app");
		sp().edit().putString("Version", "1.0").commit();
		UpdateActivity patch = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		assertNull(Screens.started(patch, 3000));
		assertEquals("FORTSYTE (v1.0.1)", text(patch, R.id.appname));
	}

	@Test
	public void anUpdateCheckAnsweredWithAnErrorPageGoesOn() {
		// The Backend answers with an error page instead of data, and the update screen carries on
		// to the splash.
		Backend.outage("page");
		sp().edit().putString("Update", "{\"active\":true,\"version\":\"1.1\",\"mandatory\":true,\"writeup\":\"Faster uploads\",\"link\":\"https://storefront.example/app\"}").commit();
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		assertEquals("SplashActivity", Screens.started(update, 5000));
	}

	@Test
	public void theReloadErrorShowsTheMessageAndGoesHome() {
		ActivityController<ReloadErrorActivity> error = Robolectric.buildActivity(ReloadErrorActivity.class, new Intent().putExtra("Data", "Unable to load your store")).setup();
		assertEquals("Unable to load your store", text(error.get(), R.id.loadtext));
		error.get().findViewById(R.id.load_button).performClick();
		assertEquals("HomeActivity", Screens.started(error.get(), 100));
		// Pressing back follows the same route as the button.
		error.get().onBackPressed();
		assertEquals("HomeActivity", Screens.started(error.get(), 100));

		// An empty Data extra still shows a non-blank message, so the screen falls back to text of
		// its own.
		ReloadErrorActivity fromHome = Robolectric.buildActivity(ReloadErrorActivity.class, new Intent().putExtra("Data", "")).setup().get();
		assertTrue(text(fromHome, R.id.loadtext).trim().length() > 0);
	}
}
