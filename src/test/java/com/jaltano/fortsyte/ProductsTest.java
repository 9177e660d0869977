/*
 * Drives the product form, the product list and the product viewer through the Screens helpers,
 * and checks both the screens and the store record they write. Before each test a user is signed
 * in with a store holding three products of different ages. products() parses the record's
 * products field, a JSON string, so the tests can check what each action saved. Several waits poll
 * the main looper, because the uploads and database callbacks finish later.
 */
package com.jaltano.fortsyte;

import static com.jaltano.fortsyte.HomeActivityTest.product;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String user;
	private String key;
	private long now;

	@Before
	public void signedInWithAStore() throws Exception {
		user = Screens.signIn("products@shop.example");
		now = System.currentTimeMillis();
		// Timestamps are 2, 3 and 1 days back, so newest first the list reads Mat, Basket, Fan.
		// Only Basket gets "true", matching the starred count of 1 asserted later. Fan's instock
		// is rewritten to false, leaving 2 of the 3 in stock.
		key = Screens.store(user, "products", "[" + product("prod1", "Basket", "true", now - 2 * 86400000L) + ","
				+ product("prod3", "Fan", "false", now - 3 * 86400000L).replace("\"instock\":\"true\"", "\"instock\":\"false\"") + ","
				+ product("prod2", "Mat", "false", now - 86400000L) + "]");
	}

	private ArrayList<HashMap<String, Object>> products() {
		// The products field is a string of JSON, so it is turned into text and parsed again into
		// a list of maps.
		return new Gson().fromJson(((Map<?, ?>) read("Storedb/" + key)).get("products").toString(), new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
	}

	static void fill(AddEditProductActivity form, String name, String description, String price) {
		type(form, R.id.ed_name, name);
		type(form, R.id.ed_description, description);
		type(form, R.id.ed_price, price);
	}

	private static String name(RecyclerView list, int position) {
		// findViewHolderForAdapterPosition gives null for a row that is not laid out, so only rows
		// on screen can be read.
		return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name)).getText().toString();
	}

	@Test
	public void addsAProduct() throws Exception {
		AddEditProductActivity form = open(AddEditProductActivity.class, new Intent(), R.id.pagebox);
		// The card click starts the image picker, and pick answers the last picker started, so the
		// click must come first.
		form.findViewById(R.id.cardview1).performClick();
		pick(form, Screens.image(folder.getRoot(), "stool.png", 0));
		fill(form, "Stool", "A carved wooden stool", "");
		// The price is left empty and ask-for-price is chosen, so the saved price is expected to
		// be the text "Ask for price".
		form.findViewById(R.id.askforprice_button).performClick();
		form.findViewById(R.id.c1_switch).performClick();
		form.findViewById(R.id.upload_button).performClick();
		// The snackbar text ends with a space and must match exactly.
		Screens.waitFor("the product", 10000, () -> "Product added successfully ".equals(snackbar(form)));

		ArrayList<HashMap<String, Object>> products = products();
		// The new product is expected after the three stored ones, at index 3.
		HashMap<String, Object> stool = products.get(3);
		assertEquals("Stool", stool.get("name"));
		assertEquals("Ask for price", stool.get("price"));
		assertEquals("true", stool.get("starred"));
		assertEquals("true", stool.get("instock"));
		assertTrue(stool.get("id").toString().startsWith("prod-"));
		assertTrue(Screens.get(stool.get("image").toString()).startsWith("\u0089PNG"));
		assertEquals("true", ((Map<?, ?>) read("Storedb/" + key)).get("Webstatus"));
		Screens.waitFor("the list", 5000, () -> ((RecyclerView) form.findViewById(R.id.recyclerview1)).getAdapter().getItemCount() == 5);
		// Although it is stored last, the new product shows first in the list.
		assertEquals("Stool", name(form.findViewById(R.id.recyclerview1), 0));
	}

	// the form as the products list opens it to edit the basket
	private static Intent basketEdit() {
		// Price 5000 and this image URL are what the edit test changes; the test expects both to
		// differ after the update.
		return new Intent().putExtra("Pass", "prod1").putExtra("Name", "Basket").putExtra("Price", "5000").putExtra("Description", "A woven basket")
				.putExtra("Imageurl", "https://api.cloudinary.com/prod1.png").putExtra("Starred", "true").putExtra("Instock", "true");
	}

	@Test
	public void editsAProductAndItsPhoto() throws Exception {
		AddEditProductActivity form = open(AddEditProductActivity.class, basketEdit(), R.id.pagebox);
		assertEquals("Basket", text(form, R.id.ed_name));
		type(form, R.id.ed_price, "6500");
		form.findViewById(R.id.cardview1).performClick();
		pick(form, Screens.image(folder.getRoot(), "basket2.png", 0));
		form.findViewById(R.id.upload_button).performClick();
		Screens.waitFor("the update", 10000, () -> "Product updated successfully ".equals(snackbar(form)));
		// After an update the form reloads, showing its page again as an empty Add product form.
		Screens.waitFor("the reload", 5000, () -> form.findViewById(R.id.pagebox).getVisibility() == View.VISIBLE);
		assertEquals("Add product", text(form, R.id.textview10_h1));
		assertEquals("", text(form, R.id.ed_name));

		ArrayList<HashMap<String, Object>> products = products();
		// An edit replaces the product rather than adding one, so the count stays 3.
		assertEquals(3, products.size());
		// The edited basket is expected last, at index 2, though it was stored first.
		HashMap<String, Object> basket = products.get(2);
		assertEquals("prod1", basket.get("id"));
		assertEquals("6500", basket.get("price"));
		assertTrue(basket.get("image").toString().endsWith(".png") && !basket.get("image").equals("https://api.cloudinary.com/prod1.png"));
	}

	@Test
	public void anEditWhosePhotoCannotBeReadGivesTheFormBack() {
		AddEditProductActivity form = open(AddEditProductActivity.class, basketEdit(), R.id.pagebox);
		form.findViewById(R.id.cardview1).performClick();
		// The file is never created, so the picker returns a path that cannot be read.
		pick(form, new java.io.File(folder.getRoot(), "deleted.png"));
		Screens.snackbarShows(form, "Unable to select that image");
		form.findViewById(R.id.upload_button).performClick();
		// Even in edit mode, with an image URL passed in, the upload still asks for an image.
		Screens.snackbarShows(form, "Please select an image of the product/service");
		// The failed pick must leave the form enabled, with the upload button shown and the
		// progress box hidden.
		assertTrue(form.findViewById(R.id.ed_name).isEnabled());
		assertEquals(View.VISIBLE, form.findViewById(R.id.upload_button).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.product_uploadbox).getVisibility());
	}

	@Test
	public void addingAProductAfterEditingOneOpensAnEmptyForm() {
		ProductsActivity list = open(ProductsActivity.class, new Intent(), R.id.page_box);
		((RecyclerView) list.findViewById(R.id.rv_products)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_button).performClick();
		// Row 0 is Mat, the newest product, so its edit button passes prod2.
		assertEquals("prod2", nextStarted(list, 100).getStringExtra("Pass"));
		list.findViewById(R.id.fab_button).performClick();
		Intent add = nextStarted(list, 100);
		assertEquals("AddEditProductActivity", Screens.screen(add));
		// The add intent must carry no edit extras from the edit opened just before.
		assertFalse(add.hasExtra("Pass"));
	}

	@Test
	public void browsesAndSearchesTheProducts() {
		ProductsActivity list = open(ProductsActivity.class, new Intent(), R.id.page_box);
		RecyclerView products = list.findViewById(R.id.rv_products);
		assertEquals(3, products.getAdapter().getItemCount());
		assertEquals("Mat", name(products, 0));
		assertEquals("Fan", name(products, 2));
		// Only Basket is starred, so the starred list has one row.
		assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_starred)).getAdapter().getItemCount());
		assertEquals("1", text(list, R.id.starred_product_counttext_color1));
		assertEquals("3", text(list, R.id.product_count_color2));
		// Fan was made out of stock, so 2 of 3 remain.
		assertEquals("2", text(list, R.id.instock_count_text3));

		list.findViewById(R.id.search_button_ic).performClick();
		Screens.snackbarShows(list, "Search can not be empty");
		// "woven b" is not part of any product name, so the match comes from another field.
		type(list, R.id.ed_search, "woven b");
		list.findViewById(R.id.search_button_ic).performClick();
		assertEquals(1, products.getAdapter().getItemCount());
		Screens.waitFor("the match", 1000, () -> name(products, 0).equals("Basket"));
		// Clicking search again with the text still there brings back all three products.
		list.findViewById(R.id.search_button_ic).performClick();
		assertEquals(3, products.getAdapter().getItemCount());

		Screens.store(user, "products", "[]");
		// With no products, the screen shows its load box instead of the page, so that is the view
		// waited for.
		ProductsActivity none = open(ProductsActivity.class, new Intent(), R.id.load_box);
		Screens.waitFor("the offer", 2000, () -> text(none, R.id.textview14_theme).equals("Add products"));
		none.findViewById(R.id.load_button).performClick();
		assertEquals("AddEditProductActivity", Screens.started(none, 100));
	}

	@Test
	public void viewsSharesEditsAndDeletesAProduct() {
		// The viewer gets the whole products JSON as Data and the id to show as Product.
		Intent intent = new Intent().putExtra("Data", ((Map<?, ?>) read("Storedb/" + key)).get("products").toString()).putExtra("Product", "prod1");
		ViewEditProductsActivity view = open(ViewEditProductsActivity.class, intent, R.id.page_box);
		RecyclerView pages = view.findViewById(R.id.rv_products);
		// The chosen product, Basket, is expected on the first page.
		View basket = pages.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("Basket", ((TextView) basket.findViewById(R.id.name)).getText().toString());

		basket.findViewById(R.id.fab_share).performClick();
		// Sharing needs a business website URL in the prefs; without one only a toast is shown.
		assertEquals("Create a business website before you can share your product link", ShadowToast.getTextOfLatestToast());
		sp().edit().putString("Businessdata", "[{\"url\":\"https://storefront.example/site/" + user.toLowerCase() + "\"}]").commit();
		basket.findViewById(R.id.fab_share).performClick();
		// The share goes through a chooser that wraps the send intent in EXTRA_INTENT.
		Intent share = nextStarted(view, 100).getParcelableExtra(Intent.EXTRA_INTENT);
		// The link is the site URL with "/products/" and the product id added.
		assertEquals("Hey check out this product: Basket\nhttps://storefront.example/site/" + user.toLowerCase() + "/products/prod1", share.getStringExtra(Intent.EXTRA_TEXT));

		basket.findViewById(R.id.fab_edit).performClick();
		Intent edit = nextStarted(view, 100);
		assertEquals("AddEditProductActivity", Screens.screen(edit));
		assertEquals("prod1", edit.getStringExtra("Pass"));
		assertEquals("https://api.cloudinary.com/prod1.png", edit.getStringExtra("Imageurl"));
		assertEquals("true", edit.getStringExtra("Starred"));

		basket.findViewById(R.id.fab_delete).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// b1 is the confirm button of the delete dialog.
		ask.findViewById(R.id.b1).performClick();
		Screens.waitFor("the delete", 5000, () -> "Product deleted successfully ".equals(snackbar(view)));
		assertEquals(2, products().size());
		assertFalse(products().toString().contains("prod1"));
		// Two products remain, so the viewer stays open, unlike when the last one is deleted.
		assertFalse(view.isFinishing());
	}

	@Test
	public void deletingTheLastProductClosesTheScreen() {
		Screens.store(user, "products", "[" + product("prod1", "Basket", "true", now) + "]");
		Intent intent = new Intent().putExtra("Data", "[" + product("prod1", "Basket", "true", now) + "]").putExtra("Product", "prod1");
		ViewEditProductsActivity view = open(ViewEditProductsActivity.class, intent, R.id.page_box);
		((RecyclerView) view.findViewById(R.id.rv_products)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fab_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.b1).performClick();
		// Deleting the only product closes the viewer.
		Screens.waitFor("the screen to close", 5000, view::isFinishing);
		// The field is left as the string "[]".
		assertEquals("[]", ((Map<?, ?>) read("Storedb/" + key)).get("products"));
	}

	@Test
	public void uploadChecksTheFormThePhotoAndTheConnection() throws Exception {
		AddEditProductActivity form = open(AddEditProductActivity.class, new Intent(), R.id.pagebox);
		// Each fill types all three fields again, so only one field is wrong at a time: "Cup"
		// fails the name check while "Clay cup" passes.
		fill(form, "Cup", "A clay cup", "500");
		form.findViewById(R.id.upload_button).performClick();
		assertEquals("Invalid product/service name", text(form, R.id.bname_h1));
		// The description "Clay" is rejected as too short.
		fill(form, "Clay cup", "Clay", "500");
		form.findViewById(R.id.upload_button).performClick();
		assertEquals("Product description is too short", text(form, R.id.textview11_h2));
		// A price of "50" is rejected while "500" passes.
		fill(form, "Clay cup", "A clay cup", "50");
		form.findViewById(R.id.upload_button).performClick();
		assertEquals("Price is too short", text(form, R.id.textview12_h3));
		fill(form, "Clay cup", "A clay cup", "500");
		form.findViewById(R.id.upload_button).performClick();
		Screens.snackbarShows(form, "Please select an image of the product/service");

		form.findViewById(R.id.cardview1).performClick();
		// 11 × 1024 × 1024 = 11,534,336 bytes is rejected, and the form still has no image
		// afterwards.
		pick(form, Screens.image(folder.getRoot(), "huge.png", 11L * 1024 * 1024));
		Screens.snackbarShows(form, "Image is too large to upload");
		form.findViewById(R.id.upload_button).performClick();
		Screens.snackbarShows(form, "Please select an image of the product/service");

		form.findViewById(R.id.cardview1).performClick();
		pick(form, Screens.image(folder.getRoot(), "cup.png", 0));
		// The connection is cut only after a valid image is picked, so the connection check is the
		// one that stops the upload.
		Screens.offline();
		form.findViewById(R.id.upload_button).performClick();
		Screens.snackbarShows(form, "Please turn on mobile data ");
		// Nothing was saved, so the store still holds its three products, and no toast is shown.
		assertEquals(3, products().size());
		assertNull(ShadowToast.getLatestToast());
	}
}
