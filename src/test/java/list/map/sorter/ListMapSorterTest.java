/*
 * Robolectric tests that check how ListMapSorter reorders a list of maps by the value under one
 * key, and how its author-info helper shows an overlay and clickable links. Each sorting test
 * wraps its values with list(), sorts that list in place, and reads the new order back with
 * keys(). The file sorts use real files in a temporary folder. The author-info tests need
 * Robolectric's Activity, main looper and recorded intents.
 */
package list.map.sorter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ListMapSorterTest {

	/**
	 * JUnit creates a fresh directory before each test and deletes it afterwards, so the
	 * file-sorting test never sees files left from another test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each value becomes its own one-entry map under "k", in argument order. Values of mixed types
	 * (String, Double, arrays) show how each sort converts what it finds.
	 */
	private static ArrayList<HashMap<String, Object>> list(Object... values) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<>();
		for (Object value : values) {
			HashMap<String, Object> map = new HashMap<>();
			map.put("k", value);
			list.add(map);
		}
		return list;
	}

	/**
	 * Returns the stored objects themselves. An assertion can therefore tell the text "1.5" apart
	 * from the Double 2.5 after sorting.
	 */
	private static ArrayList<Object> keys(ArrayList<HashMap<String, Object>> list) {
		ArrayList<Object> out = new ArrayList<>();
		for (HashMap<String, Object> map : list) out.add(map.get("k"));
		return out;
	}

	@Test
	public void sortsEachTypeAscendingAndDescending() {
		ArrayList<HashMap<String, Object>> l = list("b", "c", "a");
		ListMapSorter.sortByString(l, "k", true);
		assertEquals(Arrays.asList("a", "b", "c"), keys(l));
		// Sorting the already sorted list again, descending, shows that the sort reorders the same
		// list in place.
		ListMapSorter.sortByString(l, "k", false);
		assertEquals(Arrays.asList("c", "b", "a"), keys(l));

		// As text these would sort "10", "100", "9". The expected 9, 10, 100 order shows the
		// strings are compared as numbers.
		l = list("10", "9", "100");
		ListMapSorter.sortByLong(l, "k", true);
		assertEquals(Arrays.asList("9", "10", "100"), keys(l));
		l = list(2, 3, 1);
		ListMapSorter.sortByInt(l, "k", false);
		assertEquals(Arrays.asList(3, 2, 1), keys(l));
		l = list(2.5, "1.5", 3.5);
		ListMapSorter.sortByDouble(l, "k", true);
		assertEquals(Arrays.asList("1.5", 2.5, 3.5), keys(l));
		l = list(2f, 1f);
		ListMapSorter.sortByFloat(l, "k", true);
		assertEquals(Arrays.asList(1f, 2f), keys(l));
		// This value is 2×10^19, above Long.MAX_VALUE (about 9.22×10^18), so only a BigInteger
		// comparison orders it correctly.
		l = list(new BigInteger("20000000000000000000"), BigInteger.ONE);
		ListMapSorter.sortByBigInteger(l, "k", true);
		assertEquals(BigInteger.ONE, keys(l).get(0));
		// The text "false" and the Boolean true compare as values, and false sorts before true
		// ascending.
		l = list(true, "false");
		ListMapSorter.sortByBoolean(l, "k", true);
		assertEquals(Arrays.asList("false", true), keys(l));
		// Text descending would give "7", "50", "5". The expected 50, 7, 5 order means the values
		// are compared numerically.
		l = list("5", "50", "7");
		ListMapSorter.sortByPopularity(l, "k", false);
		assertEquals(Arrays.asList("50", "7", "5"), keys(l));
		// The list sizes are 2, 0 and 1. Ascending order puts the two-element list last.
		l = list(new ArrayList<>(Arrays.asList(1, 2)), new ArrayList<>(), new ArrayList<>(Arrays.asList(1)));
		ListMapSorter.sortByArrayListSize(l, "k", true);
		assertEquals(2, ((ArrayList<?>) keys(l).get(2)).size());
		l = list(new String[] {"a", "b"}, new String[0]);
		ListMapSorter.sortByArraySize(l, "k", true);
		assertEquals(0, ((String[]) keys(l).get(0)).length);
	}

	@Test
	public void aLongThatDoesNotParseCountsAsZero() {
		// "oops" lands between -3 and 5, which is where a value of 0 would go.
		ArrayList<HashMap<String, Object>> l = list("5", "oops", "-3");
		ListMapSorter.sortByLong(l, "k", true);
		assertEquals(Arrays.asList("-3", "oops", "5"), keys(l));
	}

	@Test
	public void numbersOfAnyFormSortByTheirValue() {
		// A Double, decimal text and a Long are all read as numbers: 10.5 < 11 < 12.
		ArrayList<HashMap<String, Object>> l = list(12.0, "10.5", 11L);
		ListMapSorter.sortByLong(l, "k", true);
		assertEquals(Arrays.asList("10.5", 11L, 12.0), keys(l));
		// The unparsable "abc" sits between -2.0 and 1.5, so it is treated as 0 here too.
		l = list(1.5, "abc", -2.0);
		ListMapSorter.sortByDouble(l, "k", true);
		assertEquals(Arrays.asList(-2.0, "abc", 1.5), keys(l));
	}

	@Test
	public void sortsByDateInTheGivenFormat() {
		// With day-first parsing these are 2 Jan 2024, 31 Dec 2023 and 1 Jan 2024. Compared as
		// text, "31/12/2023" would come first in descending order, yet the test expects it last.
		ArrayList<HashMap<String, Object>> l = list("02/01/2024 10:00", "31/12/2023 09:00", "01/01/2024 23:59");
		ListMapSorter.sortByDate(l, "k", false, "dd/MM/yyyy HH:mm");
		assertEquals(Arrays.asList("02/01/2024 10:00", "01/01/2024 23:59", "31/12/2023 09:00"), keys(l));
		ListMapSorter.sortByDate(l, "k", true, "dd/MM/yyyy HH:mm");
		assertEquals("31/12/2023 09:00", keys(l).get(0));
	}

	@Test
	public void aDateThatDoesNotParseGoesFirst() {
		// Ascending order puts the unparsable entry first whether it starts at index 0 or index 1,
		// as the second list shows.
		ArrayList<HashMap<String, Object>> l = list("not a date", "02/01/2024", "01/01/2024");
		ListMapSorter.sortByDate(l, "k", true, "dd/MM/yyyy");
		assertEquals("not a date", keys(l).get(0));
		assertEquals(Arrays.asList("01/01/2024", "02/01/2024"), keys(l).subList(1, 3));
		l = list("02/01/2024", "not a date", "01/01/2024");
		ListMapSorter.sortByDate(l, "k", true, "dd/MM/yyyy");
		assertEquals(Arrays.asList("not a date", "01/01/2024", "02/01/2024"), keys(l));
	}

	@Test
	public void sortsFilesBySizeTimeTypeAndName() throws Exception {
		// b.txt is larger (100 bytes) and older (1,000,000 ms). a.png is smaller (10 bytes) and
		// newer (2,000,000 ms). Each sort therefore has a different file in front.
		File big = folder.newFile("b.txt");
		File small = folder.newFile("a.png");
		Files.write(big.toPath(), new byte[100]);
		Files.write(small.toPath(), new byte[10]);
		big.setLastModified(1000000L);
		small.setLastModified(2000000L);
		ArrayList<HashMap<String, Object>> l = list(big.getPath(), small.getPath());
		ListMapSorter.sortByFileSize(l, "k", true);
		assertEquals(small.getPath(), keys(l).get(0));
		ListMapSorter.sortByFileLastModified(l, "k", true);
		assertEquals(big.getPath(), keys(l).get(0));
		// Each sort starts from the order the previous one left. Descending by type puts b.txt
		// ahead of a.png.
		ListMapSorter.sortByFileType(l, "k", false);
		assertEquals(big.getPath(), keys(l).get(0));
		ListMapSorter.sortByFileName(l, "k", true);
		assertEquals(small.getPath(), keys(l).get(0));
	}

	@Test
	public void authorInfoOverlayGoesAfterTheCountdownOrATap() {
		// setup() takes the activity through create, start and resume, so its window's decor view
		// exists to receive the overlay.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
		int before = root.getChildCount();
		ListMapSorter.authorInfo(activity);
		assertEquals(before + 1, root.getChildCount());
		// The overlay is expected as one new child appended after the existing ones, at index
		// before.
		TextView overlay = (TextView) root.getChildAt(before);
		assertTrue(overlay.getText().toString().contains("https://t.me/yourchannel"));
		// Runs every main-looper task due within 11 seconds of simulated time, so the timed
		// removal fires without real waiting.
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		assertEquals(before, root.getChildCount());
		assertFalse(AuthorInfoOverlay.isOverlayVisible);

		// Showing the overlay again after it was removed checks that it can be reopened. A tap
		// then has to remove it at once, with no looper time passing.
		ListMapSorter.authorInfo(activity);
		root.getChildAt(before).performClick();
		assertEquals(before, root.getChildCount());
	}

	@Test
	public void authorInfoMakesTheLinksClickable() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView text = new TextView(activity);
		// This overload fills a TextView the test supplies instead of adding an overlay.
		ListMapSorter.authorInfo(activity, text);
		// Copying the text into a SpannableString lets getSpans read the ClickableSpans whatever
		// CharSequence type the view holds.
		SpannableString s = new SpannableString(text.getText());
		ClickableSpan[] spans = s.getSpans(0, s.length(), ClickableSpan.class);
		assertEquals(2, spans.length);
		spans[0].onClick(text);
		// Robolectric records startActivity calls instead of launching anything. The first click
		// is expected to start a chooser that wraps an intent carrying the first link as its data.
		Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://t.me/example_author", view.getDataString());
	}
}
