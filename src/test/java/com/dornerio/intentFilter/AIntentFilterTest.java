/*
 * Robolectric tests for AIntentFilter's static helpers. The first test passes a built activity to
 * the constructor and calls config() before the file and intent calls. It then writes a file under
 * a temporary Download/Fortsyte folder and checks the intent newIntentFilter starts. The second
 * test checks that writeFile creates missing parent folders and replaces earlier content.
 */
package com.dornerio.intentFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AIntentFilterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void opensAFileInAViewerWithReadPermission() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new AIntentFilter(activity);
		AIntentFilter.config();
		String path = folder.getRoot() + "/Download/Fortsyte/a.png";
		AIntentFilter.makeDir(folder.getRoot() + "/Download/Fortsyte");
		AIntentFilter.writeFile(path, "png");
		assertTrue(AIntentFilter.isExistFile(path));
		assertEquals("png", new String(Files.readAllBytes(new File(path).toPath())));

		AIntentFilter.newIntentFilter(Uri.fromFile(new File(path)), "image/*");
		// getNextStartedActivity hands back the intent the activity started, which is how the test
		// sees what newIntentFilter launched.
		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("image/*", started.getType());
		assertEquals(Uri.fromFile(new File(path)), started.getData());
		// The flags form a bit set, so the mask tests only the read-grant bit and tolerates any
		// other flags.
		assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void writeFileMakesTheMissingFoldersAndReplacesTheContent() throws Exception {
		String path = folder.getRoot() + "/a/b/c.txt";
		assertFalse(AIntentFilter.isExistFile(path));
		AIntentFilter.writeFile(path, "first");
		// Writing twice to one path must leave only the second text, so writeFile overwrites
		// rather than appends.
		AIntentFilter.writeFile(path, "second");
		assertEquals("second", new String(Files.readAllBytes(new File(path).toPath())));
	}
}
