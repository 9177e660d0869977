/*
 * Covers the website launch screen, the announcement editor and the business flier with its QR
 * code, against the Backend store record of a signed-in account. Setup signs in, stores one
 * product and saves two contact numbers, and record() reads the stored record back so a test can
 * check what each screen wrote. launched() caches a store with a site url, which the flier needs;
 * without it the flier shows a launch prompt. Native graphics mode lets the QR bitmap be read back
 * pixel by pixel and decoded.
 */
package com.jaltano.fortsyte;

import static com.jaltano.fortsyte.Screens.map;
import static com.jaltano.fortsyte.Screens.nextStarted;
import static com.jaltano.fortsyte.Screens.open;
import static com.jaltano.fortsyte.Screens.pick;
import static com.jaltano.fortsyte.Screens.read;
import static com.jaltano.fortsyte.Screens.snackbar;
import static com.jaltano.fortsyte.Screens.sp;
import static com.jaltano.fortsyte.Screens.text;
import static com.jaltano.fortsyte.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebsiteAnnouncementFlierTest {

	/**
	 * Holds the generated images handed to the picker and is removed after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String user;
	private String key;
	private String site;

	@Before
	public void signedInWithAStore() throws Exception {
		user = Screens.signIn("site@shop.example");
		// Screens.store returns the record key, which record() reads under Storedb.
		key = Screens.store(user, "products", "[" + HomeActivityTest.product("prod1", "Basket", "true", 1) + "]");
		// The url the site should get is the fixed prefix followed by the lowercased user id.
		site = "https://storefront.example/site/" + user.toLowerCase();
		// The flier's WhatsApp, custom-flier and call buttons all use the number stored under cg.
		sp().edit().putString("cc", "+10000000001").putString("cg", "+10000000002").commit();
	}

	/**
	 * Each call reads the record afresh, so repeated calls inside waitFor see later writes.
	 */
	private Map<?, ?> record() {
		return (Map<?, ?>) read("Storedb/" + key);
	}

	private void launched() {
		sp().edit().putString("Businessdata", "[{\"businessName\":\"Ada Crafts\",\"category\":\"Fashion\",\"contact\":\"+2348012345678\","
				+ "\"profilePhoto\":\"https://api.cloudinary.com/logo.png\",\"url\":\"" + site + "\"}]").commit();
	}

	@Test
	public void launchesTheWebsite() throws Exception {
		// open builds the screen and waits for the given view id.
		DeployWebsiteActivity deploy = open(DeployWebsiteActivity.class, new Intent().putExtra("Type", "Launch"), R.id.page_box);
		Screens.waitFor("the website", 10000, () -> text(deploy, R.id.statustext_t2).equals("Live"));
		assertEquals(site, record().get("url"));
		// After the launch, Webstatus reads false and Webtime lies within a minute of now; saving
		// an announcement later sets Webstatus to true.
		assertEquals("false", record().get("Webstatus"));
		assertTrue(Math.abs(Long.parseLong(record().get("Webtime").toString()) - System.currentTimeMillis()) < 60000);
		// The served page must list the stored product's name in an h2.
		assertTrue(Screens.get(site).contains("<h2>Basket</h2>"));
		assertEquals("View website ", text(deploy, R.id.textview10));
		deploy.findViewById(R.id.launch_button).performClick();
		Intent view = nextStarted(deploy, 100);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(site, view.getDataString());
	}

	@Test
	public void aChangeToTheStoreBeforeALaunchIsNoLaunch() {
		// Without the Launch type the screen does not launch, so a store change made meanwhile
		// must not make it report Live.
		DeployWebsiteActivity deploy = open(DeployWebsiteActivity.class, new Intent(), R.id.page_box);
		Screens.store(user, "description", "Handmade baskets, mats and fans");
		Screens.drain(deploy);
		assertFalse(text(deploy, R.id.statustext_t2).equals("Live"));
		assertFalse(text(deploy, R.id.textview10).equals("View website "));
	}

	@Test
	public void createsEditsAndDeletesTheAnnouncement() throws Exception {
		AnnouncementActivity announce = open(AnnouncementActivity.class, new Intent(), R.id.pagebox);
		announce.findViewById(R.id.relativeLayout58).performClick();
		pick(announce, Screens.image(folder.getRoot(), "sale.png", 0));
		type(announce, R.id.ed_writeup, "Half price baskets this week");
		announce.findViewById(R.id.start_button).performClick();
		// The button label switching to Edit marks the save as finished.
		Screens.waitFor("the announcement", 10000, () -> text(announce, R.id.textview12_b).equals("Edit announcement "));
		String saved = record().get("announcement").toString();
		// The announcement is saved as JSON array text with text, image and time fields, and the
		// image value must be an uploaded remote url.
		assertTrue(saved.startsWith("[{") && saved.contains("\"text\":\"Half price baskets this week\""));
		assertTrue(saved.contains("\"image\":\"https://api.cloudinary.com/") && saved.contains("\"time\":\""));
		assertEquals("true", record().get("Webstatus"));

		type(announce, R.id.ed_writeup, "Half price baskets until Sunday");
		announce.findViewById(R.id.start_button).performClick();
		Screens.waitFor("the edit", 10000, () -> record().get("announcement").toString().contains("until Sunday"));
		Screens.waitFor("the form", 5000, () -> text(announce, R.id.textview12_b).equals("Edit announcement "));

		announce.findViewById(R.id.delete_button).performClick();
		// Deleting stores the string false in place of the array, and the form returns to Create.
		Screens.waitFor("the delete", 10000, () -> record().get("announcement").equals("false"));
		Screens.waitFor("the form", 5000, () -> text(announce, R.id.textview12_b).equals("Create announcement "));

		announce.findViewById(R.id.update_website_button).performClick();
		Intent deploy = nextStarted(announce, 100);
		assertEquals("Launch", deploy.getStringExtra("Type"));
		assertEquals("DeployWebsiteActivity", Screens.screen(deploy));
	}

	@Test
	public void anAnnouncementNeedsAnImageAndAText() throws Exception {
		AnnouncementActivity announce = open(AnnouncementActivity.class, new Intent(), R.id.pagebox);
		announce.findViewById(R.id.relativeLayout58).performClick();
		// The picker returns OK with no data, so no image is chosen and saving shows a snackbar
		// with empty text.
		Shadows.shadowOf(announce).receiveResult(Shadows.shadowOf(announce).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		type(announce, R.id.ed_writeup, "Half price baskets this week");
		announce.findViewById(R.id.start_button).performClick();
		Screens.snackbarShows(announce, "");
		announce.findViewById(R.id.relativeLayout58).performClick();
		// A file of 11 × 1024 × 1024 = 11,534,336 bytes is refused with the too-large snackbar.
		pick(announce, Screens.image(folder.getRoot(), "huge.png", 11L * 1024 * 1024));
		Screens.snackbarShows(announce, "Image is too large to upload");
		announce.findViewById(R.id.relativeLayout58).performClick();
		pick(announce, Screens.image(folder.getRoot(), "sale.png", 0));
		// Text made of a single space is refused the same way as missing text.
		type(announce, R.id.ed_writeup, " ");
		announce.findViewById(R.id.start_button).performClick();
		Screens.snackbarShows(announce, "");
		type(announce, R.id.ed_writeup, "Half price baskets this week");
		Screens.offline();
		announce.findViewById(R.id.start_button).performClick();
		Screens.snackbarShows(announce, "Please turn on mobile data ");
		// None of the refused attempts saved anything, so the announcement still reads false.
		assertEquals("false", record().get("announcement"));
	}

	@Test
	public void theFlierShowsTheStoreAndAQrCodeOfItsSite() throws Exception {
		launched();
		Screens.write("graphicssupport/g1", map("image", "https://api.cloudinary.com/work1.png"));
		FlierActivity flier = open(FlierActivity.class, new Intent(), R.id.page_box);
		assertEquals("Ada Crafts", text(flier, R.id.b_name));
		assertEquals("Fashion", text(flier, R.id.b_category));
		assertEquals("+2348012345678", text(flier, R.id.b_contact));
		ImageView qr = flier.findViewById(R.id.qr_image);
		// The QR bitmap is drawn asynchronously, so the test waits until the image view holds a
		// BitmapDrawable.
		Screens.waitFor("the QR code", 10000, () -> qr.getDrawable() instanceof BitmapDrawable);
		Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		// ~ flips every channel and | 0xFF000000 restores full alpha; for example 0xFF202020
		// becomes 0xFFDFDFDF.
		for (int i = 0; i < pixels.length; i++) pixels[i] = ~pixels[i] | 0xFF000000; // light modules on a dark flier
		// The decoded text must equal the site url.
		assertEquals(site, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());

		// Sharing before downloading is refused. The download then writes a PNG named after the
		// user under Download/Fortsyte on external storage.
		flier.findViewById(R.id.qr_sharebutton).performClick();
		Screens.snackbarShows(flier, "Download image first before you can share");
		flier.findViewById(R.id.qr_download_button).performClick();
		Screens.waitFor("the download", 10000, () -> "Qrcode flier downloaded successfully ".equals(snackbar(flier)));
		File png = new File(FileUtil.getExternalStorageDir() + "/Download/Fortsyte/Fortsyte-qrcode-" + user + ".png");
		assertTrue(png.length() > 0);
		// The snackbar's action opens that file with ACTION_VIEW.
		flier.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
		Intent view = nextStarted(flier, 100);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(png), view.getData());

		flier.findViewById(R.id.qr_sharebutton).performClick();
		// The share goes through a chooser, so the send intent is the EXTRA_INTENT of the intent
		// that was started.
		Intent share = nextStarted(flier, 100).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		assertEquals(Uri.fromFile(png), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void theFlierReachesGraphicsSupport() {
		launched();
		Screens.write("graphicssupport/g1", map("image", "https://api.cloudinary.com/work1.png"));
		Screens.write("graphicssupport/g2", map("image", "https://api.cloudinary.com/work2.png"));
		FlierActivity flier = open(FlierActivity.class, new Intent(), R.id.page_box);
		flier.findViewById(R.id.WhatsApp_button).performClick();
		assertTrue(nextStarted(flier, 100).getDataString().startsWith("https://wa.me/+10000000002?text="));
		flier.findViewById(R.id.custom_flierbutton).performClick();
		assertTrue(nextStarted(flier, 100).getDataString().startsWith("https://wa.me/+10000000002?text="));
		flier.findViewById(R.id.call_button).performClick();
		assertEquals("tel:+10000000002", nextStarted(flier, 100).getDataString());
		flier.findViewById(R.id.g_button).performClick();
		// After the click, the list must hold both works stored above.
		Screens.waitFor("the works", 2000, () -> ((RecyclerView) flier.findViewById(R.id.rv)).getAdapter().getItemCount() == 2);
	}

	@Test
	public void aStoreWithoutAWebsiteIsToldToLaunchIt() {
		// This store has no url, so the flier shows a prompt whose button opens the launch screen.
		sp().edit().putString("Businessdata", "[{\"businessName\":\"Ada Crafts\",\"category\":\"Fashion\",\"contact\":\"+2348012345678\",\"profilePhoto\":\"x\"}]").commit();
		FlierActivity flier = open(FlierActivity.class, new Intent(), R.id.load_button);
		assertEquals("You need to launch your website before you can generate a business flier", text(flier, R.id.loadtext));
		flier.findViewById(R.id.load_button).performClick();
		assertEquals("DeployWebsiteActivity", Screens.started(flier, 100));

		// With no network, the launch screen puts a connect message in its loading text.
		Screens.offline();
		DeployWebsiteActivity deploy = Robolectric.buildActivity(DeployWebsiteActivity.class).setup().get();
		assertEquals("Please connect to the internet before you can launch your website ", text(deploy, R.id.loadtext));
	}
}
