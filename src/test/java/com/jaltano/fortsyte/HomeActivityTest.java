/*
 * Robolectric tests for the dashboard and for where the first launch routes a user. Before each
 * test the user gets a store with two products, a website URL and time, an announcement, a banner
 * and an analytics record. product() builds the product JSON that the analytics tests reuse. The
 * tests check what the dashboard shows, where each button leads, the retry while offline and
 * listener release on close. They also cover routing by payment, maintenance, app release and
 * missing store, and the push-token retries.
 */
package com.jaltano.fortsyte;

import static com.jaltano.fortsyte.Screens.map;
import static com.jaltano.fortsyte.Screens.nextStarted;
import static com.jaltano.fortsyte.Screens.sp;
import static com.jaltano.fortsyte.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private String user;
	private long now;

	@Before
	public void signedInWithAStore() throws Exception {
		user = Screens.signIn("home@shop.example");
		now = System.currentTimeMillis();
		// Mat is a day newer but unstarred, while Basket is starred; the dashboard must list
		// Basket at position 1 and Mat at 2.
		String products = "[" + product("prod2", "Mat", "false", now - 86400000L) + "," + product("prod1", "Basket", "true", now - 2 * 86400000L) + "]";
		Screens.store(user, "products", products, "url", "https://storefront.example/site/" + user.toLowerCase(), "Webtime", String.valueOf(now),
				"Webstatus", "false", "announcement", "[{\"text\":\"Sale today\",\"image\":\"https://api.cloudinary.com/sale.png\",\"time\":\"1\"}]");
		Screens.write("banner/b1", map("title", "New: fliers", "body", "Print your QR flier", "imageurl", "", "link", "https://storefront.example/news", "time", "17"));
		Screens.write("analytics/" + user.toLowerCase(), map(
				"searches", "[{\"term\":\"basket\",\"search\":\"2\",\"timestamp\":\"" + now + "\"}]",
				"products", "[{\"product\":\"prod1\",\"count\":\"4\",\"lastUpdated\":\"" + now + "\"},{\"product\":\"prod2\",\"count\":\"1\",\"lastUpdated\":\"" + (now - 3 * 86400000L) + "\"}]",
				"actions", "[{\"type\":\"contact_click\",\"count\":\"3\",\"lastUpdated\":\"" + now + "\",\"timestamp\":\"" + now + "\"},"
						+ "{\"type\":\"homepage_visit\",\"count\":\"7\",\"lastUpdated\":\"" + now + "\",\"timestamp\":\"" + now + "\"}]"));
	}

	/**
	 * Package-private so other tests can build products; every value is a JSON string, with the
	 * price fixed at 5000 and the image path named by the id.
	 */
	static String product(String id, String name, String starred, long time) {
		return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"price\":\"5000\",\"description\":\"A woven " + name.toLowerCase()
				+ "\",\"image\":\"https://api.cloudinary.com/" + id + ".png\",\"starred\":\"" + starred + "\",\"instock\":\"true\",\"time\":\"" + time + "\"}";
	}

	private static HomeActivity dashboard() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The homepage-visit count reaching 7 is taken as the sign that the analytics have loaded.
		Screens.waitFor("the dashboard", 10000, () -> text(home, R.id.web_analytics_h).equals("7"));
		return home;
	}

	private static String firstStarted() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Returns the first screen the dashboard starts within 8 s, or null when none starts.
		String next = Screens.started(home, 8000);
		Screens.drain(home);
		return next;
	}

	@Test
	public void showsTheStoreItsWebsiteProductsAnnouncementBannerAndToday() {
		HomeActivity home = dashboard();
		assertEquals("Ada Crafts", text(home, R.id.bname));
		assertEquals("Fashion", text(home, R.id.bcategory));
		assertEquals("45", text(home, R.id.subscription_count_h1));
		assertEquals("Live", text(home, R.id.web_status_text_h));
		assertEquals("https://storefront.example/site/" + user.toLowerCase(), text(home, R.id.link_text));
		assertEquals("Sale today", text(home, R.id.announce_text));
		RecyclerView products = home.findViewById(R.id.rv_products);
		assertEquals(3, products.getAdapter().getItemCount());
		assertEquals("Basket", ((TextView) products.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name)).getText().toString());
		assertEquals("Mat", ((TextView) products.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.name)).getText().toString());
		assertEquals(1, ((RecyclerView) home.findViewById(R.id.rv_searches)).getAdapter().getItemCount());
		assertEquals("3", text(home, R.id.contact_analytics_h));
		assertEquals("1", text(home, R.id.product_analytics_h));
		AlertDialog banner = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(banner.isShowing());
		assertEquals("New: fliers", ((TextView) banner.findViewById(R.id.heading)).getText().toString());
		banner.findViewById(R.id.button).performClick();
		assertEquals("https://storefront.example/news", nextStarted(home, 100).getDataString());
		// Tapping the banner's button must store the banner's time, "17", as the one viewed.
		assertEquals("17", sp().getString("Banner_viewed", ""));
	}

	@Test
	public void itsButtonsOpenTheirScreens() {
		HomeActivity home = dashboard();
		int[] buttons = {R.id.announcementbox, R.id.notif_ic, R.id.settings_ic, R.id.linear24, R.id.linear52, R.id.linear51, R.id.web_button, R.id.analytics_button};
		String[] screens = {"AnnouncementActivity", "NotificationActivity", "SettingsActivity", "BusinessDetailsActivity", "AddEditProductActivity", "FlierActivity", "DeployWebsiteActivity", "AnalyticsActivity"};
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			Intent next = nextStarted(home, 100);
			assertEquals(screens[i], Screens.screen(next));
			// Only the website button is checked for the Type extra "Launch".
			if (screens[i].equals("DeployWebsiteActivity")) assertEquals("Launch", next.getStringExtra("Type"));
		}
		home.findViewById(R.id.web_copy_ic).performClick();
		ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("https://storefront.example/site/" + user.toLowerCase(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		Screens.snackbarShows(home, "Your website link has been copied to clipboard ");

		RecyclerView products = home.findViewById(R.id.rv_products);
		// Position 0 holds the view-all button, and products start at position 1.
		products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_productsbutton).performClick();
		assertEquals("ProductsActivity", Screens.started(home, 100));
		products.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.box).performClick();
		Intent view = nextStarted(home, 100);
		assertEquals("ViewEditProductsActivity", Screens.screen(view));
		assertTrue(view.getStringExtra("Data").contains("\"Basket\""));
		assertTrue(view.getStringExtra("Product").startsWith("prod"));
	}

	@Test
	public void aStoreWithNoSearchesYetShowsItsOtherAnalytics() {
		// A null searches field must not stop the other counts from showing.
		Screens.write("analytics/" + user.toLowerCase(), map("searches", null));
		HomeActivity home = dashboard();
		assertEquals("3", text(home, R.id.contact_analytics_h));
	}

	@Test
	public void offlineTheRetryLoadsTheAccount() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is kept before going offline so it can be restored before the retry.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		Screens.offline();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("You're offline ", text(home, R.id.notice_text));
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
		home.findViewById(R.id.notice_button).performClick();
		Screens.waitFor("the dashboard", 10000, () -> text(home, R.id.web_analytics_h).equals("7"));
	}

	@Test
	public void theDashboardLetsGoOfTheDatabaseWhenClosed() throws Exception {
		assertEquals(0, Screens.listenersLeftOnClose(HomeActivity.class, new Intent()));
	}

	@Test
	public void theStartChecksRouteTheUser() {
		// A payment that ended a minute ago routes to the expiry screen; paying a day ahead then
		// clears that for the next cases.
		Backend.pay(user, now - 60000);
		assertEquals("ExpiryActivity", firstStarted());
		assertTrue(sp().getString("Expiry", "").length() > 3);
		Backend.pay(user, now + 86400000L);

		// Maintenance must win the routing and be saved as "on"; it is switched back off for the
		// cases after it.
		Backend.maintenance(true);
		assertEquals("MaintainanceActivity", firstStarted());
		assertEquals("on", sp().getString("Maintenance", ""));
		Backend.maintenance(false);

		// With the flag true the update screen opens at once; the Update preference is cleared so
		// it cannot carry into the next case.
		Backend.release("1.1", true, "Faster uploads", "https://storefront.example/app");
		assertEquals("UpdateActivity", firstStarted());
		assertTrue(sp().getString("Update", "").contains("Faster uploads"));
		sp().edit().putString("Update", "").commit();

		Backend.release("1.1", false, "Faster uploads", "https://storefront.example/app");
		// With the flag false, a dismissal time 7 hours ahead holds the update screen back (null),
		// and one already past shows it again.
		sp().edit().putString("Update_dismiss", String.valueOf(now + 7 * 3600000L)).commit();
		assertNull(firstStarted());
		sp().edit().putString("Update_dismiss", String.valueOf(now - 1000)).commit();
		assertEquals("UpdateActivity", firstStarted());
		Backend.release(null, false, null, null);

		// An empty database leaves the user with no store, so routing goes to store details; an
		// unknown user id goes to the reload-error screen.
		Screens.clearDatabase();
		assertEquals("BusinessDetailsActivity", firstStarted());
		sp().edit().putString("user_id", "user_nobody").commit();
		assertEquals("ReloadErrorActivity", firstStarted());
	}

	@Test
	public void asksForAPushTokenAndRetriesWhenItFails() throws Exception {
		HomeActivity home = dashboard();
		// fcm_check is read by reflection as a double and treated as the retry count, which must
		// reach 5.
		java.lang.reflect.Field tries = HomeActivity.class.getDeclaredField("fcm_check");
		tries.setAccessible(true);
		Screens.waitFor("the retries", 10000, () -> {
			try {
				return tries.getDouble(home) >= 5;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		// After the failed retries, no token is kept in preferences or written under
		// NotificationTokens.
		assertEquals("", sp().getString("Notification_id", ""));
		assertNull(Screens.read("NotificationTokens"));
	}
}
