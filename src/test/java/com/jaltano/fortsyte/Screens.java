package com.jaltano.fortsyte;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Request;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

// Test helper: runs the main looper as the app's own timers and network threads post to it.
public class Screens {

	// a screen as the app opens it with the intent, once the view with the id shows
	public static <T extends Activity> T open(Class<T> type, Intent intent, int page) {
		// setup() runs create, start and resume. The page view shows only after the app's own
		// checks, hence the wait.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		waitFor("the screen", 5000, () -> activity.findViewById(page).getVisibility() == View.VISIBLE);
		return activity;
	}

	// idles the main looper until the activity starts another, or the time runs out (null)
	public static Intent nextStarted(Activity activity, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// Advances 50 ms of looper time, then sleeps 50 ms of real time so network threads can
			// post. The timeout counts real time.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
			// The check runs once more after the deadline, so a start posted during the last sleep
			// is still caught.
			if (next != null || System.currentTimeMillis() > end) return next;
			pause(50);
		}
	}

	// the name of the screen an intent opens, or null
	public static String screen(Intent intent) {
		// For a class in the app's package the short name is ".AddEditProductActivity", which
		// becomes "AddEditProductActivity". Any dots in a subpackage are removed too.
		return intent == null ? null : intent.getComponent().getShortClassName().replace(".", "");
	}

	// the screen the activity starts next, or null when it starts none in the time
	public static String started(Activity activity, long timeoutMs) {
		return screen(nextStarted(activity, timeoutMs));
	}

	// lets the app's checks still running finish, and forgets the activities they start
	public static void drain(Activity activity) {
		// Stops only after 1.5 s pass with no new start.
		while (nextStarted(activity, 1500) != null) {
			// only the first start of a screen counts
		}
	}

	// idles the main looper until the condition holds, or fails after the time
	public static void waitFor(String what, long timeoutMs, java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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

	// the value at a path of the database stand-in, as the app would read it
	public static Object read(String path) {
		// One-element arrays, because the anonymous listener can only change the contents of these
		// final locals.
		final Object[] value = new Object[1];
		final boolean[] done = new boolean[1];
		FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				value[0] = snapshot.getValue();
				done[0] = true;
			}

			// A cancel never sets done, so read() fails after its one-second wait.
			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		waitFor("the database", 1000, () -> done[0]);
		return value[0];
	}

	// what others write to the database (the site, the service's owner), a null value removing a key
	public static void write(String path, Map<String, Object> values) {
		FirebaseDatabase.getInstance().getReference(path).updateChildren(values);
		// Idles so listeners see the change before the caller goes on.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	public static HashMap<String, Object> map(Object... pairs) {
		HashMap<String, Object> map = new HashMap<>();
		// Pairs alternate key and value, and an odd count throws. Keys are taken by toString.
		for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i].toString(), pairs[i + 1]);
		return map;
	}

	// a signed-in user of a fresh install whose subscription is paid for 45 days, as the app leaves it after
	// LoginActivity and the splash; the backend stand-in and the database start empty
	public static String signIn(String email) throws Exception {
		Backend.start();
		Backend.maintenance(false);
		Backend.release(null, false, null, null);
		Backend.outage(null);
		clearDatabase();
		String user = Backend.createAccount(email, "secret12");
		// The expiry is now + 3,888,000,000 ms for 45 days + 3,600,000 ms. The extra hour keeps 45
		// whole days left while the test runs.
		Backend.pay(user, System.currentTimeMillis() + 45 * 86400000L + 3600000L);
		// clear() first, so nothing from an earlier test survives.
		sp().edit().clear().putString("user_id", user).putString("Email", email).putString("Version", "1.0")
				.putString("Time", String.valueOf(System.currentTimeMillis())).commit();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
		// a spoken-feedback service makes each Snackbar show and go at once, without its animations
		AccessibilityServiceInfo spoken = new AccessibilityServiceInfo();
		spoken.feedbackType = AccessibilityServiceInfo.FEEDBACK_SPOKEN;
		AccessibilityManager accessibility = (AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);
		Shadows.shadowOf(accessibility).setEnabledAccessibilityServiceList(Collections.singletonList(spoken));
		return user;
	}

	// the user's store record in Storedb, as BusinessDetailsActivity writes it, with the given fields over it
	public static String store(String user, Object... fields) {
		// The key comes from the user id's last 12 characters, so the id needs at least 12, and a
		// second call for the same user overwrites the same record.
		String key = "-NaStore" + user.substring(user.length() - 12);
		HashMap<String, Object> store = map("businessId", user, "businessName", "Ada Crafts", "description", "Handmade baskets and mats",
				"contact", "+2348012345678", "address", "12 Market Road, Lagos", "category", "Fashion", "themecolor", "#583b1b",
				"profilePhoto", "https://api.cloudinary.com/logo.png", "coverPhoto", "https://api.cloudinary.com/cover.png",
				"products", "[]", "announcement", "false", "Time", "1", "Key", key);
		// Given fields are put last, so they replace the defaults.
		store.putAll(map(fields));
		write("Storedb/" + key, store);
		return key;
	}

	public static void clearDatabase() {
		Object root = read("");
		HashMap<String, Object> none = new HashMap<>();
		// Nulls for every top-level key remove them all. An empty database gives an empty update.
		if (root instanceof Map) for (Object key : ((Map<?, ?>) root).keySet()) none.put(key.toString(), null);
		write("", none);
	}

	// answers the image picker the activity opened last with a file
	public static void pick(Activity activity, File image) {
		// Fails with a NullPointerException unless the test first clicked whatever opens the
		// picker. The result goes back with that intent's request code.
		ShadowActivity.IntentForResult picker = Shadows.shadowOf(activity).getNextStartedActivityForResult();
		Shadows.shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
	}

	// a PNG file of the given size at the least
	public static File image(File folder, String name, long size) throws IOException {
		File file = new File(folder, name);
		Files.write(file.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
		// Growing the file past the PNG data keeps its header, so it still reads as a PNG of the
		// requested size. A size of 0 leaves the written bytes unchanged.
		if (size > file.length()) {
			try (RandomAccessFile grow = new RandomAccessFile(file, "rw")) {
				grow.setLength(size);
			}
		}
		return file;
	}

	// the text of the Snackbar the activity shows, or null
	public static String snackbar(Activity activity) {
		// Idles first, so a Snackbar posted but not yet added is found.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return lastSnackbar(activity.getWindow().getDecorView(), null);
	}

	// waits for a Snackbar with the text: the one it replaces animates out first
	public static void snackbarShows(Activity activity, String text) {
		waitFor("the Snackbar \"" + text + "\"", 3000, () -> text.equals(snackbar(activity)));
	}

	/**
	 * Depth-first, and a later match replaces an earlier one, so the Snackbar added last in view
	 * order wins.
	 */
	private static String lastSnackbar(View view, String found) {
		if (view.getId() == com.google.android.material.R.id.snackbar_text) return ((TextView) view).getText().toString();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found = lastSnackbar(((ViewGroup) view).getChildAt(i), found);
		}
		return found;
	}

	// what a browser gets at a URL of the backend stand-in
	public static String get(String url) throws IOException {
		return new String(new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes(), StandardCharsets.ISO_8859_1);
	}

	// an image put on the image host, as the app's uploads do; returns its URL
	public static String upload(File image) throws IOException {
		RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("upload_preset", "My app")
				.addFormDataPart("file", image.getName(), RequestBody.create(MediaType.parse("image/png"), image)).build();
		String answer = new OkHttpClient().newCall(new Request.Builder().url("https://api.cloudinary.com/v1_1/YOUR_CLOUD_NAME/image/upload").post(form).build()).execute().body().string();
		// "." does not match line breaks, so a multi-line answer or one without secure_url comes
		// back whole.
		return answer.replaceAll(".*\"secure_url\":\"([^\"]*)\".*", "$1");
	}

	// opens the screen as the app does, lets it load, closes it, and counts the database listeners it still holds
	public static int listenersLeftOnClose(Class<? extends Activity> type, Intent intent) throws Exception {
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
		// Two seconds let the screen load and register its listeners before it is closed.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		screen.pause().stop().destroy();
		// Reads the private childListeners list. this$0 is the reference an inner class keeps to
		// its enclosing instance, so a listener that is not an inner class makes getDeclaredField
		// throw.
		Field registrations = FirebaseDatabase.class.getDeclaredField("childListeners");
		registrations.setAccessible(true);
		int held = 0;
		for (Object registration : (List<?>) registrations.get(FirebaseDatabase.getInstance())) {
			Field listener = registration.getClass().getDeclaredField("listener");
			listener.setAccessible(true);
			Field owner = listener.get(registration).getClass().getDeclaredField("this$0");
			owner.setAccessible(true);
			if (owner.get(listener.get(registration)) == screen.get()) held++;
		}
		return held;
	}

	public static void offline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as offline to the app.
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Rethrown unchecked so the callers need no throws clause.
			throw new RuntimeException(e);
		}
	}
}
