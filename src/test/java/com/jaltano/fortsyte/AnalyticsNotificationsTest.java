/*
 * Robolectric tests for the analytics screen, the notifications screen and the push messaging
 * service. Before each test a user is signed in with a store holding prod1 and prod2. visits()
 * then writes an analytics record whose searches, products and actions are JSON arrays kept as
 * strings. The tests check today's counts, the day-keyed maps in ChartData and switching between
 * the two graphs. They also cover the messages for missing data, notification order by time and
 * the banner dialog's link. The push tests check that a notification message is posted on the
 * "default" channel, with a picture when an image is given.
 */
package com.jaltano.fortsyte;

import static com.jaltano.fortsyte.Screens.map;
import static com.jaltano.fortsyte.Screens.nextStarted;
import static com.jaltano.fortsyte.Screens.open;
import static com.jaltano.fortsyte.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsNotificationsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String user;
	/**
	 * Reference instant for every timestamp the tests write, so "today" and earlier days are
	 * measured from it.
	 */
	private long now;

	@Before
	public void signedInWithAStore() throws Exception {
		user = Screens.signIn("stats@shop.example");
		now = System.currentTimeMillis();
		// Only prod1 and prod2 exist in the store, so a viewed product such as prod9 matches
		// nothing.
		Screens.store(user, "products", "[" + HomeActivityTest.product("prod1", "Basket", "true", 1) + "," + HomeActivityTest.product("prod2", "Mat", "true", 2) + "]");
	}

	private void visits(String searches, String products, String actions) {
		// The record is stored under the lower-cased user id, which every analytics test relies
		// on.
		Screens.write("analytics/" + user.toLowerCase(), map("searches", searches, "products", products, "actions", actions));
	}

	private static String action(String type, int count, long time) {
		// Count and both times are written as strings, the same form the other analytics JSON
		// uses.
		return "{\"type\":\"" + type + "\",\"count\":\"" + count + "\",\"lastUpdated\":\"" + time + "\",\"timestamp\":\"" + time + "\"}";
	}

	private static LinearChartView chart(ViewGroup graph) {
		// The chart is taken as the graph container's last child; the cast throws if that child is
		// any other view.
		return (LinearChartView) graph.getChildAt(graph.getChildCount() - 1);
	}

	@Test
	public void showsTodayTheViewedProductsTheSearchesAndTheCharts() {
		// 86400000 ms is 24 hours, so these entries are dated a day before today.
		long yesterday = now - 86400000L;
		visits("[{\"term\":\"basket\",\"search\":\"3\",\"timestamp\":\"" + now + "\"},{\"term\":\"mat\",\"search\":\"1\",\"timestamp\":\"" + yesterday + "\"}]",
				"[{\"product\":\"prod1\",\"count\":\"4\",\"lastUpdated\":\"" + now + "\"},{\"product\":\"prod2\",\"count\":\"2\",\"lastUpdated\":\"" + yesterday + "\"}]",
				"[" + action("homepage_visit", 5, yesterday) + "," + action("contact_click", 1, yesterday) + "," + action("homepage_visit", 9, now) + "," + action("contact_click", 3, now) + "]");
		AnalyticsActivity stats = open(AnalyticsActivity.class, new Intent(), R.id.page_box);
		// Only entries stamped now count: homepage visits show 9, not 5 + 9. Contact clicks show
		// 3, and products and searches show one each for today.
		assertEquals("9", text(stats, R.id.web_count_h));
		assertEquals("3", text(stats, R.id.contact_count_h));
		assertEquals("1", text(stats, R.id.product_count_h));
		assertEquals("1", text(stats, R.id.search_count_h));
		// The time label uses the 12-hour "hh:mma" pattern applied to now.
		assertEquals(new java.text.SimpleDateFormat("hh:mma").format(new java.util.Date(now)), text(stats, R.id.web_count_time));

		RecyclerView viewed = stats.findViewById(R.id.rv_products_c3);
		// The viewed list keeps both products although only one was viewed today, so the list is
		// not limited to today.
		assertEquals(2, viewed.getAdapter().getItemCount());
		View first = viewed.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("Basket", ((TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals("4 views", ((TextView) first.findViewById(R.id.views)).getText().toString());
		assertEquals(2, ((RecyclerView) stats.findViewById(R.id.rv_searches_c3)).getAdapter().getItemCount());

		// One key per distinct day in "dd MMMM" form: yesterday and today give 2 keys, and today's
		// value is 9.
		assertEquals(2, ChartData.web_map_chart.size());
		assertEquals(Integer.valueOf(9), ChartData.web_map_chart.get(new java.text.SimpleDateFormat("dd MMMM").format(new java.util.Date(now))));
		assertEquals(View.VISIBLE, stats.findViewById(R.id.graph).getVisibility());
		stats.findViewById(R.id.contact_tab).performClick();
		assertEquals(View.VISIBLE, stats.findViewById(R.id.graph2).getVisibility());
		assertNotNull(chart(stats.findViewById(R.id.graph2)));
		assertEquals(Integer.valueOf(3), ChartData.contact_map_charts.get(new java.text.SimpleDateFormat("dd MMMM").format(new java.util.Date(now))));
		// After switching back, each graph container still has one child, so repeated tab clicks
		// must not add a second chart.
		stats.findViewById(R.id.websitevisit_tab).performClick();
		assertEquals(View.VISIBLE, stats.findViewById(R.id.graph).getVisibility());
		assertEquals(1, ((ViewGroup) stats.findViewById(R.id.graph)).getChildCount());
		assertEquals(1, ((ViewGroup) stats.findViewById(R.id.graph2)).getChildCount());
	}

	@Test
	public void theWeeklyChartsShowWhenNoViewedProductIsInTheStoreOrItsColourIsNotOne() {
		// A theme colour that is not a hex code and a viewed product missing from the store must
		// still let the weekly summary and graphs show.
		Screens.store(user, "themecolor", "brown");
		visits("[]", "[{\"product\":\"prod9\",\"count\":\"4\",\"lastUpdated\":\"" + now + "\"}]", "[" + action("homepage_visit", 5, now) + "," + action("contact_click", 2, now) + "]");
		AnalyticsActivity stats = open(AnalyticsActivity.class, new Intent(), R.id.page_box);
		assertEquals(View.VISIBLE, stats.findViewById(R.id.box4_weekly_summary).getVisibility());
		assertEquals(View.VISIBLE, stats.findViewById(R.id.graph2).getVisibility());
		stats.findViewById(R.id.websitevisit_tab).performClick();
		assertEquals(View.VISIBLE, stats.findViewById(R.id.graph).getVisibility());
	}

	@Test
	public void analyticsAndNotificationsLetGoOfTheDatabaseWhenClosed() throws Exception {
		assertEquals(0, Screens.listenersLeftOnClose(AnalyticsActivity.class, new Intent()));
		assertEquals(0, Screens.listenersLeftOnClose(NotificationActivity.class, new Intent()));
	}

	@Test
	public void aStoreWithNoAnalyticsOrOnlyOlderDaysSaysSo() {
		// With no analytics record at all, the screen shows the "No new analytics" message.
		AnalyticsActivity none = open(AnalyticsActivity.class, new Intent(), R.id.load_button);
		assertEquals("No new analytics \n please try again later", text(none, R.id.loadtext));

		// Seven days back lies outside today, so today's counts read 0 and the time reads "---
		// ---". The chart still keys that old day with 5.
		long lastWeek = now - 7 * 86400000L;
		visits("[]", "[{\"product\":\"prod1\",\"count\":\"4\",\"lastUpdated\":\"" + lastWeek + "\"}]", "[" + action("homepage_visit", 5, lastWeek) + "]");
		AnalyticsActivity old = open(AnalyticsActivity.class, new Intent(), R.id.page_box);
		assertEquals("0", text(old, R.id.web_count_h));
		assertEquals("--- ---", text(old, R.id.web_count_time));
		assertEquals("0", text(old, R.id.product_count_h));
		assertEquals(Integer.valueOf(5), ChartData.web_map_chart.get(new java.text.SimpleDateFormat("dd MMMM").format(new java.util.Date(lastWeek))));
	}

	@Test
	public void showsTheBannerAndTheNotificationsNewestFirst() {
		Screens.write("banner/b1", map("title", "New: fliers", "body", "Print your QR flier", "imageurl", "", "link", "https://storefront.example/news", "time", "17"));
		// Times here are strings, and the newer n2 is written second, so the list must sort by
		// time rather than by write order.
		Screens.write("Notifications/" + user.toLowerCase() + "/n1", map("text", "Your store had 5 visits", "time", String.valueOf(now - 86400000L), "imageurl", ""));
		Screens.write("Notifications/" + user.toLowerCase() + "/n2", map("text", "Your store had 9 visits", "time", String.valueOf(now), "imageurl", ""));
		NotificationActivity notes = open(NotificationActivity.class, new Intent(), R.id.rv_notifications);
		assertEquals("New: fliers", text(notes, R.id.broadcast_heading));
		RecyclerView list = notes.findViewById(R.id.rv_notifications);
		assertEquals(2, list.getAdapter().getItemCount());
		View newest = list.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("Your store had 9 visits", ((TextView) newest.findViewById(R.id.text)).getText().toString());
		newest.findViewById(R.id.linear1).performClick();
		// Tapping a notification row starts the analytics screen.
		assertEquals("AnalyticsActivity", Screens.started(notes, 100));

		notes.findViewById(R.id.broadcast_box).performClick();
		AlertDialog banner = ShadowAlertDialog.getLatestAlertDialog();
		// A banner with a link shows the dialog button, and its click starts an intent whose data
		// is that link.
		assertEquals(View.VISIBLE, banner.findViewById(R.id.button).getVisibility());
		banner.findViewById(R.id.button).performClick();
		assertEquals("https://storefront.example/news", nextStarted(notes, 100).getDataString());
	}

	@Test
	public void notificationsTimedWithNumbersAreNewestFirst() {
		// Numeric times with the newer entry written first; the newest must still come first, so
		// the sort reads numbers as well as strings.
		Screens.write("Notifications/" + user.toLowerCase() + "/n1", map("text", "Your store had 9 visits", "time", now, "imageurl", ""));
		Screens.write("Notifications/" + user.toLowerCase() + "/n2", map("text", "Your store had 5 visits", "time", now - 86400000L, "imageurl", ""));
		NotificationActivity notes = open(NotificationActivity.class, new Intent(), R.id.rv_notifications);
		RecyclerView list = notes.findViewById(R.id.rv_notifications);
		assertEquals("Your store had 9 visits", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void aBannerLinkNoAppCanOpenIsSaidSo() {
		// The link has no scheme. With checkActivities(true), Robolectric refuses intents that no
		// activity resolves, so the screen must catch that and show a toast.
		Screens.write("banner/b1", map("title", "New: fliers", "body", "Print your QR flier", "imageurl", "", "link", "storefront.example/news", "time", "19"));
		NotificationActivity notes = open(NotificationActivity.class, new Intent(), R.id.load_button);
		// The banner arrives after the screen opens, so the test waits until its box is visible
		// before clicking.
		Screens.waitFor("the banner", 2000, () -> notes.findViewById(R.id.broadcast_box).getVisibility() == View.VISIBLE);
		notes.findViewById(R.id.broadcast_box).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button).performClick();
		assertEquals("Unable to open link ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withNoNotificationsItSaysSoAndABannerWithoutALinkHasNoButton() {
		// An empty link must hide the dialog's button.
		Screens.write("banner/b1", map("title", "Thank you", "body", "For using Fortsyte", "imageurl", "", "link", "", "time", "18"));
		NotificationActivity notes = open(NotificationActivity.class, new Intent(), R.id.load_button);
		assertEquals("No new notifications\ntry again later", text(notes, R.id.loadtext));
		Screens.waitFor("the banner", 2000, () -> notes.findViewById(R.id.broadcast_box).getVisibility() == View.VISIBLE);
		notes.findViewById(R.id.broadcast_box).performClick();
		assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button).getVisibility());
	}

	private static Notification push(Bundle message) {
		MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		// onMessageReceived is called off the main thread, as the messaging library does. The
		// helper then polls the notification manager for up to 10 s.
		new Thread(() -> service.onMessageReceived(new RemoteMessage(message))).start();
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Screens.waitFor("the notification", 10000, () -> !Shadows.shadowOf(manager).getAllNotifications().isEmpty());
		assertNotNull(manager.getNotificationChannel("default"));
		List<Notification> posted = Shadows.shadowOf(manager).getAllNotifications();
		// The last posted notification is the one this push produced.
		return posted.get(posted.size() - 1);
	}

	private static Bundle message(String title, String body) {
		Bundle message = new Bundle();
		// The gcm.n.e flag marks the bundle as a notification message, and the title and body keys
		// become the notification's title and text.
		message.putString("gcm.n.e", "1");
		message.putString("gcm.n.title", title);
		message.putString("gcm.n.body", body);
		return message;
	}

	@Test
	public void aPushMessageIsPostedOnTheDefaultChannel() {
		Notification posted = push(message("New order", "Someone viewed your basket"));
		assertEquals("default", posted.getChannelId());
		assertEquals("New order", posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Someone viewed your basket", posted.extras.getString(Notification.EXTRA_TEXT));
		assertNull(posted.extras.get(Notification.EXTRA_PICTURE));
	}

	@Test
	public void aPushMessageWithOnlyDataShowsNothing() {
		MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		Bundle message = new Bundle();
		message.putString("order", "42");
		// Without gcm.n.e this is a data-only message, so nothing may be posted. The direct call
		// on the test thread needs no waiting.
		service.onMessageReceived(new RemoteMessage(message));
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(Shadows.shadowOf(manager).getAllNotifications().isEmpty());
	}

	@Test
	public void aPushMessageWithAnImageShowsThePicture() throws Exception {
		// The image is uploaded first so gcm.n.image names a URL the service can fetch for the
		// picture.
		String image = Screens.upload(Screens.image(folder.getRoot(), "promo.png", 0));
		Bundle message = message("Sale", "Half price");
		message.putString("gcm.n.image", image);
		Notification posted = push(message);
		assertEquals("Sale", posted.extras.getString(Notification.EXTRA_TITLE));
		assertNotNull(posted.extras.get(Notification.EXTRA_PICTURE));
	}
}
