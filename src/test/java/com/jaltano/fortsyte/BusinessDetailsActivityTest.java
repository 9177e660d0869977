/*
 * Robolectric tests for the store details screen: registering a new store, editing an existing
 * one, the order of save's checks and releasing database listeners on close. Each test signs in
 * and seeds one category, "Fashion". open() waits until the load box is gone, and fill() types the
 * four text fields. record() finds the Storedb entry whose businessId is the user, and register()
 * runs the whole sign-up up to the success text. The checks read the database, the shared
 * preferences and the fetched website page.
 */
package com.jaltano.fortsyte;

import static com.jaltano.fortsyte.Screens.map;
import static com.jaltano.fortsyte.Screens.nextStarted;
import static com.jaltano.fortsyte.Screens.pick;
import static com.jaltano.fortsyte.Screens.read;
import static com.jaltano.fortsyte.Screens.sp;
import static com.jaltano.fortsyte.Screens.text;
import static com.jaltano.fortsyte.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusinessDetailsActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String user;

	@Before
	public void signedIn() throws Exception {
		user = Screens.signIn("store@shop.example");
		Screens.write("categorydb/c1", map("Category", "Fashion", "Key", "c1"));
	}

	private BusinessDetailsActivity open(Intent intent) {
		BusinessDetailsActivity store = Robolectric.buildActivity(BusinessDetailsActivity.class, intent).setup().get();
		// Loading ends when the load box becomes GONE; the wait allows up to 2 s.
		Screens.waitFor("the store to load", 2000, () -> store.findViewById(R.id.load_box).getVisibility() == View.GONE);
		return store;
	}

	private void fill(BusinessDetailsActivity store, String name, String description, String address, String phone) {
		type(store, R.id.ed_name, name);
		type(store, R.id.ed_desc, description);
		type(store, R.id.ed_address, address);
		type(store, R.id.ed_phone, phone);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> record(String user) {
		// Storedb must exist here; the loop returns the first record owned by user, or null when
		// none is.
		Map<String, Object> stores = (Map<String, Object>) read("Storedb");
		for (Object record : stores.values()) {
			if (user.equals(((Map<String, Object>) record).get("businessId"))) return (Map<String, Object>) record;
		}
		return null;
	}

	// registers the store as a new user does, up to the generator's answer
	private void register(BusinessDetailsActivity store) throws Exception {
		store.findViewById(R.id.rl_ppic_box).performClick();
		// Each photo box click is followed by pick, which supplies a generated PNG as the chosen
		// image.
		pick(store, Screens.image(folder.getRoot(), "logo.png", 0));
		store.findViewById(R.id.rl_coverpicture_box).performClick();
		pick(store, Screens.image(folder.getRoot(), "cover.png", 0));
		fill(store, "Ada Crafts", "Handmade baskets and mats", "12 Market Road, Lagos", "+2348012345678");
		type(store, R.id.ed_category, "Home decor");
		// Typing a category then tapping the search icon selects it. linear27 is the box the
		// "Click the checkbox" check asks for.
		store.findViewById(R.id.searchic).performClick();
		store.findViewById(R.id.linear27).performClick();
		store.findViewById(R.id.Save_button).performClick();
		// 20 s is allowed because the checks after this expect both photos uploaded and the
		// website built by then.
		Screens.waitFor("the store", 20000, () -> text(store, R.id.loadtext).equals("Business store and website has been setup successfully."));
	}

	@Test
	public void registersAStoreAndItsWebsite() throws Exception {
		BusinessDetailsActivity store = open(new Intent());
		// Without a store the screen offers Save and hides the edit box; an existing store shows
		// the reverse.
		assertEquals(View.VISIBLE, store.findViewById(R.id.Save_button).getVisibility());
		assertEquals(View.GONE, store.findViewById(R.id.edit_box).getVisibility());
		register(store);

		Map<String, Object> record = record(user);
		assertEquals("Ada Crafts", record.get("businessName"));
		assertEquals("Home decor", record.get("category"));
		assertEquals("+2348012345678", record.get("contact"));
		// A new store starts with an empty product list.
		assertEquals("[]", record.get("products"));
		// The stored photo is a URL whose fetched body begins with the PNG signature, byte 0x89
		// followed by "PNG".
		assertTrue(Screens.get(record.get("profilePhoto").toString()).startsWith("\u0089PNG"));
		// "Home decor" was not in categorydb, so registering must add it next to the seeded
		// "Fashion".
		assertTrue(read("categorydb").toString().contains("Category=Home decor"));
		String site = "https://storefront.example/site/" + user.toLowerCase();
		// The site address is built from the lower-cased user id and must be saved in the
		// Businessdata preference.
		assertTrue(sp().getString("Businessdata", "").contains(site));
		assertTrue(Screens.get(site).contains("<h1>Ada Crafts</h1>"));
	}

	@Test
	public void theWebsiteLaunchedAfterRegisteringListsTheProductsAddedSince() throws Exception {
		HomeActivity first = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// A fresh user has no store, so the dashboard's first started intent is the details
		// screen, and that same intent opens it.
		Intent next = nextStarted(first, 8000);
		assertEquals("BusinessDetailsActivity", Screens.screen(next));
		Screens.drain(first);
		BusinessDetailsActivity store = open(next);
		register(store);

		store.findViewById(R.id.load_button).performClick();
		// The load button leads to the dashboard, which counts as loaded once it shows the new
		// store name.
		HomeActivity home = Screens.open(HomeActivity.class, nextStarted(store, 100), R.id.bname);
		Screens.waitFor("the dashboard", 10000, () -> text(home, R.id.bname).equals("Ada Crafts"));
		home.findViewById(R.id.linear52).performClick();
		AddEditProductActivity form = Screens.open(AddEditProductActivity.class, nextStarted(home, 100), R.id.pagebox);
		form.findViewById(R.id.cardview1).performClick();
		pick(form, Screens.image(folder.getRoot(), "stool.png", 0));
		ProductsTest.fill(form, "Stool", "A carved wooden stool", "4000");
		form.findViewById(R.id.upload_button).performClick();
		Screens.waitFor("the product", 10000, () -> "Product added successfully ".equals(Screens.snackbar(form)));

		// Launching from the web button must rebuild the site so it lists the product added after
		// registration.
		home.findViewById(R.id.web_button).performClick();
		DeployWebsiteActivity deploy = Screens.open(DeployWebsiteActivity.class, nextStarted(home, 100), R.id.page_box);
		Screens.waitFor("the website", 10000, () -> text(deploy, R.id.statustext_t2).equals("Live"));
		Screens.drain(deploy);
		assertTrue(Screens.get("https://storefront.example/site/" + user.toLowerCase()).contains("<h2>Stool</h2>"));
	}

	@Test
	public void showsTheStoreThenSavesAnEdit() throws Exception {
		// An existing remote logo; after the edit the stored photo must be a different, freshly
		// uploaded PNG.
		String logo = "https://api.cloudinary.com/old-logo.png";
		Screens.write("Storedb/-NaStore0000000000001", map("businessId", user, "businessName", "Ada Crafts", "description", "Handmade baskets and mats",
				"contact", "+2348012345678", "address", "12 Market Road, Lagos", "category", "Fashion", "themecolor", "#583b1b",
				"profilePhoto", logo, "coverPhoto", "https://api.cloudinary.com/old-cover.png", "products", "[]", "announcement", "false",
				"Time", "1", "Key", "-NaStore0000000000001"));
		BusinessDetailsActivity store = open(new Intent());
		assertEquals("Ada Crafts", text(store, R.id.ed_name));
		assertEquals(View.VISIBLE, store.findViewById(R.id.edit_box).getVisibility());
		assertEquals(View.GONE, store.findViewById(R.id.Save_button).getVisibility());

		// Editing is switched on with the edit icon before the field is changed and saved.
		store.findViewById(R.id.edit_ic).performClick();
		type(store, R.id.ed_name, "Ada Crafts and Mats");
		store.findViewById(R.id.rl_ppic_box).performClick();
		pick(store, Screens.image(folder.getRoot(), "new-logo.png", 0));
		store.findViewById(R.id.Save_button).performClick();
		Screens.waitFor("the update", 20000, () -> text(store, R.id.loadtext).equals("Business store and website has been setup successfully."));

		Map<String, Object> record = (Map<String, Object>) read("Storedb/-NaStore0000000000001");
		assertEquals("Ada Crafts and Mats", record.get("businessName"));
		assertTrue(!logo.equals(record.get("profilePhoto")) && Screens.get(record.get("profilePhoto").toString()).startsWith("\u0089PNG"));
		// Still one record, so an edit updates the existing key instead of adding a second store.
		assertEquals(1, ((Map<?, ?>) read("Storedb")).size());
		assertTrue(Screens.get("https://storefront.example/site/" + user.toLowerCase()).contains("<h1>Ada Crafts and Mats</h1>"));
	}

	@Test
	public void theStoreScreenLetsGoOfTheDatabaseWhenClosed() throws Exception {
		Screens.store(user);
		assertEquals(0, Screens.listenersLeftOnClose(BusinessDetailsActivity.class, new Intent()));
	}

	@Test
	public void saveChecksEachFieldThePhotosAndTheBoxes() throws Exception {
		BusinessDetailsActivity store = open(new Intent());
		// Each row breaks one field in the order save checks them: a three-letter name, a one-word
		// description, an address without a number, ten digits, then eleven digits without "+".
		// The last row is all valid but has no category chosen yet.
		String[][] cases = {
			{"Ada", "Handmade baskets and mats", "12 Market Road", "+2348012345678", "Business name is too short "},
			{"Ada Crafts", "Baskets", "12 Market Road", "+2348012345678", "Business description is too short"},
			{"Ada Crafts", "Handmade baskets and mats", "Lagos", "+2348012345678", "Write a valid business address "},
			{"Ada Crafts", "Handmade baskets and mats", "12 Market Road", "0801234567", "Enter a valid phone number "},
			{"Ada Crafts", "Handmade baskets and mats", "12 Market Road", "08012345678", "Please add country code: eg Nigeria 234-- -- --"},
			{"Ada Crafts", "Handmade baskets and mats", "12 Market Road", "+2348012345678", "Select a valid category/sector"},
		};
		for (String[] c : cases) {
			fill(store, c[0], c[1], c[2], c[3]);
			store.findViewById(R.id.Save_button).performClick();
			Screens.snackbarShows(store, c[4]);
		}
		type(store, R.id.ed_category, "Home decor");
		store.findViewById(R.id.searchic).performClick();
		store.findViewById(R.id.Save_button).performClick();
		Screens.snackbarShows(store, "Please select an image for your brand");

		store.findViewById(R.id.rl_ppic_box).performClick();
		// A 16 MiB image is refused, and the next save still asks for a brand image, so the
		// oversized pick is not kept.
		pick(store, Screens.image(folder.getRoot(), "huge.png", 16L * 1024 * 1024));
		Screens.snackbarShows(store, "Image is too large to upload");
		store.findViewById(R.id.Save_button).performClick();
		Screens.snackbarShows(store, "Please select an image for your brand");
		store.findViewById(R.id.rl_ppic_box).performClick();
		pick(store, Screens.image(folder.getRoot(), "logo.png", 0));
		store.findViewById(R.id.Save_button).performClick();
		Screens.snackbarShows(store, "Please select a cover image for your brand");
		store.findViewById(R.id.rl_coverpicture_box).performClick();
		pick(store, Screens.image(folder.getRoot(), "cover.png", 0));
		store.findViewById(R.id.Save_button).performClick();
		Screens.snackbarShows(store, "Click the checkbox");

		store.findViewById(R.id.linear27).performClick();
		Screens.offline();
		// With every field valid but no network, save stops at the connectivity check, and Storedb
		// is never written.
		store.findViewById(R.id.Save_button).performClick();
		Screens.snackbarShows(store, "Please turn on mobile data/connect to wifi..");
		assertEquals(null, read("Storedb"));
	}
}
