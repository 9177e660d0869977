/*
 * Adds or edits a product in the owner's store under the Firebase node "Storedb" and lists up to
 * 31 of its products horizontally. onPostCreate themes the screen, then _online_bdata finds the
 * store whose businessId equals the saved user_id and passes its products to _finish_loading.
 * Saving runs _create through _create4 for a new product, or _update_product through _update5 for
 * an edit; both rewrite the store's whole products JSON, and the Storedb listener's onChildChanged
 * for that store ends the save, resets the form and reloads. Fields such as p_key, Key, imageurl,
 * Saving and update carry state between the asynchronous steps.
 */
package com.jaltano.fortsyte;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import list.map.sorter.ListMapSorter;

/**
 * Activity behind the add_edit_product layout. Besides the form it holds the product list adapter
 * as an inner class, and most of its work happens inside Firebase read and change callbacks that
 * call one another in chains.
 */
public class AddEditProductActivity extends AppCompatActivity {
	
	private LinearLayout bck;
	private LinearLayout load_box;
	private LinearLayout pagebox;
	private ImageView load_image;
	private ProgressBar load_pb;
	private TextView loadtext;
	private CardView load_button;
	private TextView textview14_theme;
	private LinearLayout linear2;
	private LinearLayout dv1;
	private ScrollView vscroll_bck;
	private ImageView exit_mage;
	private TextView heading;
	private LinearLayout bck_lin;
	private CardView box;
	private LinearLayout productbox;
	private LinearLayout cv_stroke_theme;
	private CardView cardview2;
	private LinearLayout color_addbox;
	private LinearLayout linear14;
	private LinearLayout linear15;
	private CardView cardview1;
	private LinearLayout linear5;
	private LinearLayout linear58;
	private LinearLayout linear60;
	private LinearLayout linear65;
	private RelativeLayout relativeLayout68;
	private ImageView image;
	private LinearLayout linear69;
	private CardView imageadd_ic;
	private ImageView imageviewic_theme;
	private TextView bname_h1;
	private CardView cv1;
	private LinearLayout st1;
	private EditText ed_name;
	private TextView textview11_h2;
	private CardView cv2;
	private LinearLayout st2;
	private EditText ed_description;
	private LinearLayout linear70;
	private LinearLayout linear62;
	private TextView textview12_h3;
	private TextView TextView3_t1;
	private CardView cv3;
	private CardView askforprice_button;
	private LinearLayout st3;
	private EditText ed_price;
	private TextView price_option;
	private TextView textview5_theme;
	private CardView cv4;
	private CardView cv5;
	private LinearLayout c1_switch;
	private TextView textview13_h4;
	private Switch switch1;
	private LinearLayout c2_switch;
	private TextView textview15_h5;
	private Switch switch2;
	private LinearLayout dv2;
	private LinearLayout upload_button;
	private LinearLayout product_uploadbox;
	private LinearLayout linear56;
	private ImageView imageview1_theme;
	private TextView textview10_h1;
	private TextView web_loadbox_text;
	private ProgressBar web_loadbox_pb;
	private TextView textview9_h6;
	private RecyclerView recyclerview1;
	private CardView product_view_button;
	private TextView textview16_theme;
	
	/**
	 * Default FirebaseDatabase instance; Storedb and Keys below are references taken from it when
	 * the activity object is created.
	 */
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	/**
	 * Preferences file "sp": this screen reads user_id, Theme and the cached Businessdata JSON
	 * from it, and writes Businessdata and Refresh_time.
	 */
	private SharedPreferences sp;
	private Vibrator vib;
	/**
	 * rn sends a GET request before each connectivity check, but _rn_request_listener keeps
	 * nothing from the reply, so the online and offline branches depend on
	 * SketchwareUtil.isConnected alone.
	 */
	private RequestNetwork rn;
	private RequestNetwork.RequestListener _rn_request_listener;
	private ChildEventListener _Storedb_child_listener;
	private ChildEventListener _Keys_child_listener;
	/**
	 * Every child of Storedb converted to a map; it is rebuilt from scratch in each one-shot read
	 * (_online_bdata, _create, _create4 and _update2).
	 */
	private ArrayList<HashMap<String, Object>> Bdatalist = new ArrayList<>();
	
	private HashMap<String, Object> storemap = new HashMap<>();
	/**
	 * not_found and bsearchnum drive the store search in the one-shot reads: bsearchnum is the
	 * index actually read, and it advances only while not_found is true, so once a match sets
	 * not_found to false the remaining loop passes do nothing.
	 */
	private boolean not_found = false;
	private double bsearchnum = 0;
	/**
	 * One-element list holding the matched store's fields; it is what gets serialised into the
	 * "Businessdata" preference.
	 */
	private ArrayList<HashMap<String, Object>> store_datalist = new ArrayList<>();
	private HashMap<String, Object> store_map = new HashMap<>();
	/**
	 * The store's products parsed from the JSON text in its products field. _create3 appends a new
	 * product to it, and the list view's view button passes all of it to ViewEditProductsActivity.
	 */
	private ArrayList<HashMap<String, Object>> productlist = new ArrayList<>();
	private HashMap<String, Object> product_sortmap = new HashMap<>();
	/**
	 * Working list shared by two flows: _finish_loading fills it with products carrying a Sort
	 * date string for ordering, while _update3 and _update4 turn it into the products list that
	 * _update5 writes back.
	 */
	private ArrayList<HashMap<String, Object>> p_sort1 = new ArrayList<>();
	/**
	 * Adapter data: at most 31 product maps followed by one map that holds only "Count". Its size
	 * also decides whether productbox comes back after a failed save.
	 */
	private ArrayList<HashMap<String, Object>> psort_final = new ArrayList<>();
	/**
	 * Index used by the product loops in _finish_loading and _update3, advanced the same way
	 * bsearchnum is.
	 */
	private double product_sortnum = 0;
	
	/**
	 * Set when the upload button starts a new-product save; _finish_loading2 checks it to continue
	 * with _create2 instead of showing the page, and the success handler clears it.
	 */
	private boolean Saving;
	/**
	 * Local path of the picked image, set in onActivityResult; it is cleared when Glide cannot
	 * load the file and after a successful save.
	 */
	private String imagefilepath = "";
	/**
	 * Remote URL of the product image, taken from the upload result or from the product being
	 * edited. A value longer than 3 characters makes _create2 and _update_product skip the upload.
	 */
	private String imageurl = "";
	
	/**
	 * starred and instock mirror switch1 and switch2 through their change listeners; _create3 and
	 * _update4 store them as the strings "true" or "false".
	 */
	private boolean starred;
	private boolean instock;
	
	private HashMap<String, Object> createmap = new HashMap<>();
	private Calendar cal = Calendar.getInstance();
	private HashMap<String, Object> product_entrymap = new HashMap<>();
	private Intent int2 = new Intent();
	/**
	 * Storedb child key of the owner's store, copied from the store's "Key" field before writing.
	 * The child listener's success branch fires only for a change under this key, and while it is
	 * empty no child key matches.
	 */
	private String Key = "";
	
	/**
	 * Id of the product being saved: "prod" plus a push key for a new product, or the existing id
	 * when editing. _update3 drops the stored product with this id before _update4 adds its new
	 * version.
	 */
	private String p_key = "";
	/**
	 * True while the form holds an existing product loaded by _select_product_update; the upload
	 * button uses it to choose between the create and update chains.
	 */
	private boolean update;
	private HashMap<String, Object> productsort_2 = new HashMap<>();
	/**
	 * Placeholder colours for the list rows' image backgrounds, filled by _color_setup.
	 */
	private ArrayList<HashMap<String, Object>> colorlist = new ArrayList<>();
	/**
	 * Calendar reused by _finish_loading to turn each stored millisecond time into its Sort
	 * string.
	 */
	private Calendar cal_sort = Calendar.getInstance();
	
	/**
	 * Request code shared by every startActivityForResult call with fp, so onActivityResult can
	 * recognise the picker's result.
	 */
	public final int REQ_CD_FP = 101;
	private Intent fp = new Intent(Intent.ACTION_GET_CONTENT);
	private HashMap<String, Object> store_map2 = new HashMap<>();
	/**
	 * Theme colour string of the loaded store, set by _online_bdata; the adapter parses it for
	 * each row's imageview1 background.
	 */
	private String theme = "";
	/**
	 * Root node with one child per store; each store keeps its products as a single JSON string in
	 * its products field.
	 */
	private DatabaseReference Storedb = _firebase.getReference("Storedb");
	/**
	 * _create3 uses this node for push().getKey(), which generates a fresh unique id on the device
	 * without writing anything.
	 */
	private DatabaseReference Keys = _firebase.getReference("Keys");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_edit_product);
		initialize(savedInstanceState);
		FirebaseApp.initializeApp(this);
		// When READ_EXTERNAL_STORAGE is already held, initializeLogic runs at once; otherwise it
		// runs from onRequestPermissionsResult after the prompt with request code 1000.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 1000 matches the request in onCreate; initializeLogic runs whatever the
		// user answered, because grantResults is not checked.
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	/**
	 * Binds the views, prepares sp, the vibrator, the picker intent and rn, then wires the click
	 * and text listeners and attaches the Storedb and Keys child listeners. It runs inside
	 * onCreate, before onPostCreate, so the switch listeners are already in place when
	 * onPostCreate checks switch2.
	 */
	private void initialize(Bundle savedInstanceState) {
		
		bck = (LinearLayout) findViewById(R.id.bck);
		load_box = (LinearLayout) findViewById(R.id.load_box);
		pagebox = (LinearLayout) findViewById(R.id.pagebox);
		load_image = (ImageView) findViewById(R.id.load_image);
		load_pb = (ProgressBar) findViewById(R.id.load_pb);
		loadtext = (TextView) findViewById(R.id.loadtext);
		load_button = (CardView) findViewById(R.id.load_button);
		textview14_theme = (TextView) findViewById(R.id.textview14_theme);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		dv1 = (LinearLayout) findViewById(R.id.dv1);
		vscroll_bck = (ScrollView) findViewById(R.id.vscroll_bck);
		exit_mage = (ImageView) findViewById(R.id.exit_mage);
		heading = (TextView) findViewById(R.id.heading);
		bck_lin = (LinearLayout) findViewById(R.id.bck_lin);
		box = (CardView) findViewById(R.id.box);
		productbox = (LinearLayout) findViewById(R.id.productbox);
		cv_stroke_theme = (LinearLayout) findViewById(R.id.cv_stroke_theme);
		cardview2 = (CardView) findViewById(R.id.cardview2);
		color_addbox = (LinearLayout) findViewById(R.id.color_addbox);
		linear14 = (LinearLayout) findViewById(R.id.linear14);
		linear15 = (LinearLayout) findViewById(R.id.linear15);
		cardview1 = (CardView) findViewById(R.id.cardview1);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		linear58 = (LinearLayout) findViewById(R.id.linear58);
		linear60 = (LinearLayout) findViewById(R.id.linear60);
		linear65 = (LinearLayout) findViewById(R.id.linear65);
		relativeLayout68 = (RelativeLayout) findViewById(R.id.relativeLayout68);
		image = (ImageView) findViewById(R.id.image);
		linear69 = (LinearLayout) findViewById(R.id.linear69);
		imageadd_ic = (CardView) findViewById(R.id.imageadd_ic);
		imageviewic_theme = (ImageView) findViewById(R.id.imageviewic_theme);
		bname_h1 = (TextView) findViewById(R.id.bname_h1);
		cv1 = (CardView) findViewById(R.id.cv1);
		st1 = (LinearLayout) findViewById(R.id.st1);
		ed_name = (EditText) findViewById(R.id.ed_name);
		textview11_h2 = (TextView) findViewById(R.id.textview11_h2);
		cv2 = (CardView) findViewById(R.id.cv2);
		st2 = (LinearLayout) findViewById(R.id.st2);
		ed_description = (EditText) findViewById(R.id.ed_description);
		linear70 = (LinearLayout) findViewById(R.id.linear70);
		linear62 = (LinearLayout) findViewById(R.id.linear62);
		textview12_h3 = (TextView) findViewById(R.id.textview12_h3);
		TextView3_t1 = (TextView) findViewById(R.id.TextView3_t1);
		cv3 = (CardView) findViewById(R.id.cv3);
		askforprice_button = (CardView) findViewById(R.id.askforprice_button);
		st3 = (LinearLayout) findViewById(R.id.st3);
		ed_price = (EditText) findViewById(R.id.ed_price);
		price_option = (TextView) findViewById(R.id.price_option);
		textview5_theme = (TextView) findViewById(R.id.textview5_theme);
		cv4 = (CardView) findViewById(R.id.cv4);
		cv5 = (CardView) findViewById(R.id.cv5);
		c1_switch = (LinearLayout) findViewById(R.id.c1_switch);
		textview13_h4 = (TextView) findViewById(R.id.textview13_h4);
		switch1 = (Switch) findViewById(R.id.switch1);
		c2_switch = (LinearLayout) findViewById(R.id.c2_switch);
		textview15_h5 = (TextView) findViewById(R.id.textview15_h5);
		switch2 = (Switch) findViewById(R.id.switch2);
		dv2 = (LinearLayout) findViewById(R.id.dv2);
		upload_button = (LinearLayout) findViewById(R.id.upload_button);
		product_uploadbox = (LinearLayout) findViewById(R.id.product_uploadbox);
		linear56 = (LinearLayout) findViewById(R.id.linear56);
		imageview1_theme = (ImageView) findViewById(R.id.imageview1_theme);
		textview10_h1 = (TextView) findViewById(R.id.textview10_h1);
		web_loadbox_text = (TextView) findViewById(R.id.web_loadbox_text);
		web_loadbox_pb = (ProgressBar) findViewById(R.id.web_loadbox_pb);
		textview9_h6 = (TextView) findViewById(R.id.textview9_h6);
		recyclerview1 = (RecyclerView) findViewById(R.id.recyclerview1);
		product_view_button = (CardView) findViewById(R.id.product_view_button);
		textview16_theme = (TextView) findViewById(R.id.textview16_theme);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Only image types are offered, and several may be picked, which is why onActivityResult
		// reads ClipData first.
		fp.setType("image/*");
		fp.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		rn = new RequestNetwork(this);
		
		// Reload button, shown when the device was offline; it retries the full store read through
		// _online_bdata.
		load_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Press effect used on the buttons: a scale from 90% to full size over 300 ms,
				// pivoting at half the width and 70% of the height, kept after it ends by
				// setFillAfter.
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				textview14_theme.startAnimation(scale);
				_online_bdata();
			}
		});
		
		exit_mage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// product_uploadbox becomes visible when a save starts, so its visibility doubles
				// as a busy flag that blocks leaving the screen.
				if (product_uploadbox.getVisibility() == View.VISIBLE) {
					Snackbar.make(bck, "Please wait, Still uploading product", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){}}).show();
				}
				else {
					finish();
				}
			}
		});
		
		// Tapping the image card opens the picker; the chosen image arrives in onActivityResult
		// under REQ_CD_FP.
		cardview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				imageadd_ic.startAnimation(scale);
				startActivityForResult(fp, REQ_CD_FP);
			}
		});
		
		// Typing resets the heading that a failed validation replaced with an error message,
		// restoring its label and theme text colour.
		ed_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				bname_h1.setText("Product name");
				_texttheme(bname_h1);
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// Same reset for the description heading after a "too short" error.
		ed_description.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				textview11_h2.setText("Product description ");
				_texttheme(textview11_h2);
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// Toggles ask-for-price mode, whose flag is price_option's visibility: when it is visible
		// the saved price is price_option's text and ed_price is hidden. Both directions clear
		// ed_price, and the button label always names the opposite action.
		askforprice_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				textview5_theme.startAnimation(scale);
				if (price_option.getVisibility() == View.VISIBLE) {
					ed_price.setText("");
					textview5_theme.setText("Ask for price");
					price_option.setVisibility(View.GONE);
					ed_price.setVisibility(View.VISIBLE);
				}
				else {
					ed_price.setText("");
					textview5_theme.setText("Cancel");
					price_option.setVisibility(View.VISIBLE);
					ed_price.setVisibility(View.GONE);
				}
			}
		});
		
		// Same reset for the price heading after a "too short" error.
		ed_price.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				textview12_h3.setText("Price(₦)");
				_texttheme(textview12_h3);
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// Tapping the row flips switch1, whose listener copies the new state into starred.
		c1_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (switch1.isChecked()) {
					switch1.setChecked(false);
				}
				else {
					switch1.setChecked(true);
				}
			}
		});
		
		switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				starred = _param2;
			}
		});
		
		// Tapping the row flips switch2, whose listener copies the new state into instock.
		c2_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (switch2.isChecked()) {
					switch2.setChecked(false);
				}
				else {
					switch2.setChecked(true);
				}
			}
		});
		
		switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				instock = _param2;
			}
		});
		
		// Validates name, description, price and image in that order; the first failing check
		// marks its heading or shows a snackbar and vibrates for 50 ms. Trimmed lengths must
		// exceed each limit: "Soap" (4 characters) passes as a name and "Tea" (3) fails; a
		// description needs at least 6 characters, a price at least 3 unless ask-for-price mode is
		// on.
		upload_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				linear56.startAnimation(scale);
				if (ed_name.getText().toString().trim().length() > 3) {
					if (ed_description.getText().toString().trim().length() > 5) {
						if (ed_price.getText().toString().trim().length() > 2 || price_option.getVisibility() == View.VISIBLE) {
							// An image counts when a picked file path exists, or when editing a
							// product that already has a URL, so an edit can be saved without
							// choosing a new picture.
							if (imagefilepath.trim().length() > 3 || (update && imageurl.trim().length() > 3)) {
								rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
								if (SketchwareUtil.isConnected(getApplicationContext())) {
									// Locks the form and swaps the button for the progress box.
									// The failure paths further down re-enable these same views,
									// and the success handler in the Storedb listener does the
									// same.
									Saving = true;
									ed_name.setEnabled(false);
									ed_description.setEnabled(false);
									ed_price.setEnabled(false);
									askforprice_button.setEnabled(false);
									c1_switch.setEnabled(false);
									c2_switch.setEnabled(false);
									switch1.setEnabled(false);
									switch2.setEnabled(false);
									productbox.setVisibility(View.GONE);
									cardview1.setEnabled(false);
									upload_button.setVisibility(View.GONE);
									product_uploadbox.setVisibility(View.VISIBLE);
									// update picks the chain: _update_product for an edited
									// product, _create for a new one, which returns through
									// _finish_loading2 because Saving is now true.
									if (update) {
										if (imageurl.trim().length() > 3 || imagefilepath.trim().length() > 3) {
											web_loadbox_text.setText("Preparing to update products");
											_update_product();
										}
										else {
											vib.vibrate((long)(50));
											Snackbar.make(bck, "Please select an image of the product/service", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){startActivityForResult(fp, REQ_CD_FP);}}).show();
										}
									}
									else {
										web_loadbox_text.setText("Preparing to save product to store");
										_create();
									}
								}
								else {
									vib.vibrate((long)(50));
									Snackbar.make(bck, "Please turn on mobile data ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){}}).show();
								}
							}
							else {
								vib.vibrate((long)(50));
								Snackbar.make(bck, "Please select an image of the product/service", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){startActivityForResult(fp, REQ_CD_FP);}}).show();
							}
						}
						else {
							textview12_h3.setText("Price is too short");
							textview12_h3.setTextColor(0xFFF44336);
							vib.vibrate((long)(50));
						}
					}
					else {
						textview11_h2.setText("Product description is too short");
						textview11_h2.setTextColor(0xFFF44336);
						vib.vibrate((long)(50));
					}
				}
				else {
					bname_h1.setText("Invalid product/service name");
					bname_h1.setTextColor(0xFFF44336);
					vib.vibrate((long)(50));
				}
			}
		});
		
		// Opens ProductsActivity through the shared int2 with FLAG_ACTIVITY_CLEAR_TOP.
		product_view_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(100);
				scale.setFillAfter(true);
				textview16_theme.startAnimation(scale);
				int2.setClass(getApplicationContext(), ProductsActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		// Listener whose onChildChanged completes a save. It is attached in initialize and again
		// right before each write in _create4 and _update5, and removed after a success, on back
		// and in onDestroy.
		_Storedb_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// Compares the changed child with Key, ignoring case and surrounding spaces; with
				// Key empty no Firebase child key matches, so changes to other stores leave the
				// form alone.
				if (Key.toLowerCase().trim().equals(_childKey.toLowerCase().trim())) {
					if (update) {
						SketchwareUtil.showMessage(getApplicationContext(), "Product updated successfully ");
						Snackbar.make(bck, "Product updated successfully ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){}}).show();
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), "Product added successfully🎉");
						Snackbar.make(bck, "Product added successfully ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){}}).show();
						vib.vibrate((long)(50));
					}
					// Resets the form to add mode and clears the per-save state. Turning switch1
					// off and switch2 on also resets starred to false and instock to true through
					// their listeners.
					imagefilepath = "";
					imageurl = "";
					Key = "";
					p_key = "";
					ed_name.setEnabled(true);
					ed_description.setEnabled(true);
					ed_price.setEnabled(true);
					askforprice_button.setEnabled(true);
					c1_switch.setEnabled(true);
					c2_switch.setEnabled(true);
					switch1.setEnabled(true);
					switch2.setEnabled(true);
					cardview1.setEnabled(true);
					upload_button.setVisibility(View.VISIBLE);
					product_uploadbox.setVisibility(View.GONE);
					ed_name.setText("");
					ed_description.setText("");
					ed_price.setText("");
					switch1.setChecked(false);
					switch2.setChecked(true);
					ed_price.setText("");
					textview5_theme.setText("Ask for price");
					price_option.setVisibility(View.GONE);
					ed_price.setVisibility(View.VISIBLE);
					textview10_h1.setText("Add product");
					imageview1_theme.setImageResource(R.drawable.icon_add_business_round);
					image.setImageResource(R.drawable.img_5);
					storemap.clear();
					store_map.clear();
					product_sortmap.clear();
					createmap.clear();
					product_entrymap.clear();
					productsort_2.clear();
					store_map2.clear();
					update = false;
					Saving = false;
					// Dropping the "Pass" extra keeps the reload below from putting the form back
					// into edit mode through _finish_loading2.
					getIntent().removeExtra("Pass");
					sp.edit().putString("Refresh_time", "").commit();
					// Detached before _online_bdata reloads the store and rebuilds the list.
					Storedb.removeEventListener(_Storedb_child_listener);
					_online_bdata();
				}
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		Storedb.addChildEventListener(_Storedb_child_listener);
		
		_rn_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				
			}
		};
		
		_Keys_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		Keys.addChildEventListener(_Keys_child_listener);
	}
	
	private void initializeLogic() {
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		if (_requestCode == REQ_CD_FP) {
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
						}
					}
					else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				// Stops quietly when no data came back or the first Uri could not be converted to
				// a path.
				if (_filePath.isEmpty() || _filePath.get((int)(0)) == null) return;
				// Size limit in whole mebibytes: an 11 MiB file (11534336 bytes) gives 11 and is
				// refused, while a file of exactly 10 MiB gives 10 and is accepted.
				if (FileUtil.getFileLength(_filePath.get((int)(0))) / 1024 / 1024 > 10) {
					Snackbar.make(bck, "Image is too large to upload", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){}}).show();
				}
				else {
					imagefilepath = _filePath.get((int)(0));
					// Clearing imageurl makes the next save upload this file instead of reusing
					// the edited product's earlier URL.
					imageurl = "";
					// Glide previews the file; if it cannot load it, the path is cleared so the
					// upload check refuses the save until another image is picked.
					Glide.with(getApplicationContext()).load(_filePath.get((int)(0))).listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(GlideException _param1, Object _param2, Target<Drawable> _param3, boolean _param4) {
							Snackbar.make(bck, "Unable to select that image", Snackbar.LENGTH_SHORT).setAction("Reselect", new View.OnClickListener(){ @Override public void onClick(View v){startActivityForResult(fp, REQ_CD_FP);}}).show();
							vib.vibrate((long)(50));
							image.setImageResource(R.drawable.img_5);
							imagefilepath = "";
							return false;
						}
						
						@Override
						public boolean onResourceReady(Drawable _param1, Object _param2, Target<Drawable> _param3, DataSource _param4, boolean _param5) {
							return false;
						}
					}).into(image);
				}
			}
			else {
				// Reached when the picker returns without RESULT_OK; the snackbar action reopens
				// the picker.
				Snackbar.make(bck, "You didn't select an image", Snackbar.LENGTH_SHORT).setAction("Choose image", new View.OnClickListener(){ @Override public void onClick(View v){startActivityForResult(fp, REQ_CD_FP);}}).show();
			}
		}
		else {
			
		}
	}
	
	@Override
	protected void onPostCreate(Bundle _savedInstanceState) {
		super.onPostCreate(_savedInstanceState);
		// Status and navigation bar colours are set on API levels above LOLLIPOP. The string
		// expression strips every # and adds one back, so "#FF040209" stays "#FF040209".
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			Window w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(Color.parseColor("#" + "#FF040209".replace("#", "")));
			w.setNavigationBarColor(Color.parseColor("#" + "#FF000000".replace("#", "")));
		}
		// Order matters: colorlist is filled first, then the cached store colour from Businessdata
		// is applied, then the light or dark theme.
		_color_setup();
		_chossen_color_setup();
		_theme();
		vscroll_bck.setVerticalScrollBarEnabled(false);
		load_button.setCardBackgroundColor(Color.TRANSPARENT);
		box.setCardBackgroundColor(Color.TRANSPARENT);
		cardview2.setCardBackgroundColor(Color.TRANSPARENT);
		cardview1.setCardBackgroundColor(Color.TRANSPARENT);
		cv1.setCardBackgroundColor(Color.TRANSPARENT);
		cv2.setCardBackgroundColor(Color.TRANSPARENT);
		cv3.setCardBackgroundColor(Color.TRANSPARENT);
		askforprice_button.setCardBackgroundColor(Color.TRANSPARENT);
		cv4.setCardBackgroundColor(Color.TRANSPARENT);
		cv5.setCardBackgroundColor(Color.TRANSPARENT);
		product_view_button.setCardBackgroundColor(Color.TRANSPARENT);
		recyclerview1.setLayoutManager(new LinearLayoutManager(AddEditProductActivity.this, RecyclerView.HORIZONTAL, false));
		// Length caps of 40 characters for the name, 1200 for the description and 13 for the
		// price; the upload check's minimums sit below these.
		ed_name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(40)});
		ed_description.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1200)});
		ed_price.setFilters(new InputFilter[] {new InputFilter.LengthFilter(13)});
		// Style 1 is Typeface.BOLD for the headings, and 0 below is Typeface.NORMAL for body text.
		heading.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		bname_h1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		textview11_h2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		textview12_h3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		textview13_h4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		textview15_h5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		textview9_h6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		loadtext.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		ed_name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		ed_description.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		ed_price.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		TextView3_t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		web_loadbox_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		price_option.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		load_box.setVisibility(View.VISIBLE);
		pagebox.setVisibility(View.GONE);
		product_uploadbox.setVisibility(View.GONE);
		price_option.setVisibility(View.GONE);
		Saving = false;
		// Checking switch2 fires its listener, so instock starts out true while starred stays
		// false.
		switch2.setChecked(true);
		_load_setup();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both child listeners are detached so Firebase stops calling back into the finished
		// activity.
		Storedb.removeEventListener(_Storedb_child_listener);
		Keys.removeEventListener(_Keys_child_listener);
	}
	
	@Override
	public void onBackPressed() {
		// Same busy check as the exit icon: leaving is blocked while the upload box shows.
		if (product_uploadbox.getVisibility() == View.VISIBLE) {
			Snackbar.make(bck, "Please wait, Still uploading product", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){}}).show();
		}
		else {
			Storedb.removeEventListener(_Storedb_child_listener);
			finish();
		}
	}
	
	
	/**
	 * First load: shows the loading box with its spinner, hides the page, and either calls
	 * _online_bdata or, when offline, swaps the spinner for a Reload button.
	 */
	public void _load_setup() {
		load_pb.setVisibility(View.VISIBLE);
		pagebox.setVisibility(View.GONE);
		load_box.setVisibility(View.VISIBLE);
		load_button.setVisibility(View.GONE);
		productbox.setVisibility(View.GONE);
		loadtext.setText("Loading...");
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			_online_bdata();
		}
		else {
			load_pb.setVisibility(View.GONE);
			load_button.setVisibility(View.VISIBLE);
			loadtext.setText("Please connect to the internet ");
			textview14_theme.setText("Reload");
		}
	}
	
	
	/**
	 * Reads Storedb once and looks for the store whose businessId equals the saved user_id, both
	 * lower-cased and trimmed. On a match it caches the store as "Businessdata", parses its
	 * products, applies its theme colour and calls _finish_loading; with no match, or no stores at
	 * all, it clears the cache and opens BusinessDetailsActivity.
	 */
	public void _online_bdata() {
		load_box.setVisibility(View.VISIBLE);
		pagebox.setVisibility(View.GONE);
		load_pb.setVisibility(View.VISIBLE);
		load_button.setVisibility(View.GONE);
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			loadtext.setText("Loading products...");
			storemap.clear();
			Storedb.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					Bdatalist = new ArrayList<>();
					// If converting a child throws, the catch ends the loop and the children read
					// before it stay in Bdatalist.
					try {
						GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
						for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
							HashMap<String, Object> _map = _data.getValue(_ind);
							Bdatalist.add(_map);
						}
					}
					catch (Exception _e) {
						_e.printStackTrace();
					}
					if (Bdatalist.size() > 0) {
						not_found = true;
						bsearchnum = 0;
						// Trace with three stores and the owner's at index 1: pass 0 finds no
						// match and bsearchnum becomes 1; pass 1 matches and clears not_found;
						// pass 2 does nothing. Without a match, the pass where bsearchnum reaches
						// the last index opens BusinessDetailsActivity.
						for(int _repeat30 = 0; _repeat30 < (int)(Bdatalist.size()); _repeat30++) {
							if (sp.getString("user_id", "").toLowerCase().trim().equals(Bdatalist.get((int)bsearchnum).get("businessId").toString().toLowerCase().trim()) && not_found) {
								not_found = false;
								store_datalist.clear();
								store_map = new HashMap<>();
								// businessId through announcement must be present on the matched
								// store, since each is read with toString; url, Webtime and
								// Webstatus are copied only when present.
								store_map.put("businessId", Bdatalist.get((int)bsearchnum).get("businessId").toString());
								store_map.put("businessName", Bdatalist.get((int)bsearchnum).get("businessName").toString());
								store_map.put("description", Bdatalist.get((int)bsearchnum).get("description").toString());
								store_map.put("contact", Bdatalist.get((int)bsearchnum).get("contact").toString());
								store_map.put("address", Bdatalist.get((int)bsearchnum).get("address").toString());
								store_map.put("category", Bdatalist.get((int)bsearchnum).get("category").toString());
								store_map.put("themecolor", Bdatalist.get((int)bsearchnum).get("themecolor").toString());
								store_map.put("profilePhoto", Bdatalist.get((int)bsearchnum).get("profilePhoto").toString());
								store_map.put("coverPhoto", Bdatalist.get((int)bsearchnum).get("coverPhoto").toString());
								store_map.put("announcement", Bdatalist.get((int)bsearchnum).get("announcement").toString());
								if (Bdatalist.get((int)bsearchnum).containsKey("url")) {
									store_map.put("url", Bdatalist.get((int)bsearchnum).get("url").toString());
								}
								if (Bdatalist.get((int)bsearchnum).containsKey("Webtime")) {
									store_map.put("Webtime", Bdatalist.get((int)bsearchnum).get("Webtime").toString());
								}
								if (Bdatalist.get((int)bsearchnum).containsKey("Webstatus")) {
									store_map.put("Webstatus", Bdatalist.get((int)bsearchnum).get("Webstatus").toString());
								}
								store_datalist.add(store_map);
								// commit writes the preference synchronously, so
								// _chossen_color_setup finds this store's colour on the next
								// launch.
								sp.edit().putString("Businessdata", new Gson().toJson(store_datalist)).commit();
								if (Bdatalist.get((int)bsearchnum).containsKey("products")) {
									// products holds JSON text; a value of 3 characters or fewer,
									// such as "[]", or text Gson cannot parse gives an empty list.
									if (Bdatalist.get((int)bsearchnum).get("products").toString().trim().length() > 3) {
										try {
											productlist = new Gson().fromJson(Bdatalist.get((int)bsearchnum).get("products").toString(), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
										} catch (Exception e) {
											productlist = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
										}
									}
									else {
										productlist = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
									}
								}
								else {
									productlist = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
								}
								loadtext.setText("Loading business products ");
								_themecolor_setup(Bdatalist.get((int)bsearchnum).get("themecolor").toString());
								theme = Bdatalist.get((int)bsearchnum).get("themecolor").toString();
								_finish_loading();
							}
							if (not_found) {
								if (bsearchnum + 1 == Bdatalist.size()) {
									sp.edit().putString("Businessdata", "").commit();
									int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
									int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(int2);
								}
								else {
									bsearchnum++;
								}
							}
						}
					}
					else {
						sp.edit().putString("Businessdata", "").commit();
						int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
						int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(int2);
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
				}
			});
		}
		else {
			load_pb.setVisibility(View.GONE);
			load_button.setVisibility(View.VISIBLE);
			loadtext.setText("Please connect to the internet ");
			textview14_theme.setText("Reload");
		}
	}
	
	
	/**
	 * Builds the list shown in recyclerview1. Each product is copied with a "Sort" key, its time
	 * formatted as dd-MM-yyyy-hh:mma, and p_sort1 is re-sorted with ListMapSorter after each
	 * addition. On the last product the sorted maps are copied into psort_final, which keeps the
	 * first 31 and then one map holding the total as "Count"; that list feeds a new
	 * Recyclerview1Adapter, and _finish_loading2 follows.
	 */
	public void _finish_loading() {
		try {
			if (productlist.size() > 0) {
				p_sort1.clear();
				product_sortnum = 0;
				for(int _repeat4 = 0; _repeat4 < (int)(productlist.size()); _repeat4++) {
					try {
						product_sortmap = new HashMap<>();
						// The keys id through time must be present: a product lacking one throws,
						// and the catch below empties productlist, hides the list and continues
						// with _finish_loading2.
						product_sortmap.put("id", productlist.get((int)product_sortnum).get("id").toString());
						product_sortmap.put("name", productlist.get((int)product_sortnum).get("name").toString());
						product_sortmap.put("image", productlist.get((int)product_sortnum).get("image").toString());
						product_sortmap.put("price", productlist.get((int)product_sortnum).get("price").toString());
						product_sortmap.put("description", productlist.get((int)product_sortnum).get("description").toString());
						product_sortmap.put("starred", productlist.get((int)product_sortnum).get("starred").toString());
						product_sortmap.put("instock", productlist.get((int)product_sortnum).get("instock").toString());
						product_sortmap.put("time", productlist.get((int)product_sortnum).get("time").toString());
						try {
							// time is a millisecond count stored as text and parsed through a
							// double, so plain digits such as "12345" work; an unparsable time
							// gets the Sort value "0".
							cal_sort.setTimeInMillis((long)Double.parseDouble(productlist.get((int)product_sortnum).get("time").toString()));
							product_sortmap.put("Sort", new SimpleDateFormat("dd-MM-yyyy-hh:mma").format(cal_sort.getTime()));
						}catch (Exception e) {
							product_sortmap.put("Sort", "0");
						}
						p_sort1.add(product_sortmap);
						// Re-sorting after each addition leaves p_sort1 fully ordered once the
						// last product is in; the pattern matches the one that produced Sort.
						ListMapSorter.sortByDate(p_sort1, "Sort", false, "dd-MM-yyyy-hh:mma");
						if (product_sortnum + 1 == productlist.size()) {
							psort_final.clear();
							product_sortnum = 0;
							for(int _repeat43 = 0; _repeat43 < (int)(p_sort1.size()); _repeat43++) {
								productsort_2 = new HashMap<>();
								productsort_2.put("id", p_sort1.get((int)product_sortnum).get("id").toString());
								productsort_2.put("name", p_sort1.get((int)product_sortnum).get("name").toString());
								productsort_2.put("image", p_sort1.get((int)product_sortnum).get("image").toString());
								productsort_2.put("price", p_sort1.get((int)product_sortnum).get("price").toString());
								productsort_2.put("description", p_sort1.get((int)product_sortnum).get("description").toString());
								productsort_2.put("starred", p_sort1.get((int)product_sortnum).get("starred").toString());
								productsort_2.put("instock", p_sort1.get((int)product_sortnum).get("instock").toString());
								productsort_2.put("time", p_sort1.get((int)product_sortnum).get("time").toString());
								// Example: with 40 products psort_final takes the first 31 sorted
								// products, then the Count map with "40", 32 entries in all.
								if (psort_final.size() < 31) {
									psort_final.add(productsort_2);
								}
								if (product_sortnum + 1 == p_sort1.size()) {
									// The Count map marks the end of the list; the adapter binds
									// it with the card hidden.
									HashMap<String, Object> __mp = new HashMap<>();
									__mp.put("Count", String.valueOf((long)(productlist.size())));
									psort_final.add(__mp);
									recyclerview1.setAdapter(new Recyclerview1Adapter(psort_final));
									_finish_loading2();
								}
								else {
									product_sortnum++;
								}
							}
						}
						else {
							product_sortnum++;
						}
					} catch (Exception e) {
						productlist = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						productbox.setVisibility(View.GONE);
						_finish_loading2();
						break;
					}
				}
			}
			else {
				productlist = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				productbox.setVisibility(View.GONE);
				_finish_loading2();
			}
		} catch (Exception e) {
			productbox.setVisibility(View.GONE);
			_finish_loading2();
		}
	}
	
	
	/**
	 * Colours the accent views from the store's theme string. The default colour goes on first,
	 * and a string other than "#D9984D" (ignoring case) replaces it. A string Color.parseColor
	 * rejects, such as "#12", throws on the first line, and the catch applies the defaults
	 * instead.
	 */
	public void _themecolor_setup(final String _theme) {
		try {
			web_loadbox_pb.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(_theme.toLowerCase())));
			textview14_theme.setBackgroundColor(0xFF583B1B);
			cv_stroke_theme.setBackgroundColor(0xFF583B1B);
			imageviewic_theme.setBackgroundColor(0xFF583B1B);
			textview5_theme.setBackgroundColor(0xFF583B1B);
			imageview1_theme.setColorFilter(0xFF583B1B, PorterDuff.Mode.MULTIPLY);
			textview16_theme.setBackgroundColor(0xFF583B1B);
			if (!_theme.toLowerCase().trim().equals("#D9984D".toLowerCase().trim())) {
				textview14_theme.setBackgroundColor(Color.parseColor(_theme));
				cv_stroke_theme.setBackgroundColor(Color.parseColor(_theme));
				imageviewic_theme.setBackgroundColor(Color.parseColor(_theme));
				textview5_theme.setBackgroundColor(Color.parseColor(_theme));
				imageview1_theme.setColorFilter(Color.parseColor(_theme), PorterDuff.Mode.MULTIPLY);
				textview16_theme.setBackgroundColor(Color.parseColor(_theme));
				web_loadbox_pb.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(_theme.toLowerCase())));
			}
		} catch (Exception e) {
			web_loadbox_pb.setIndeterminateTintList(ColorStateList.valueOf(0xFF583B1B));
			textview14_theme.setBackgroundColor(0xFF583B1B);
			cv_stroke_theme.setBackgroundColor(0xFF583B1B);
			imageviewic_theme.setBackgroundColor(0xFF583B1B);
			textview5_theme.setBackgroundColor(0xFF583B1B);
			imageview1_theme.setColorFilter(0xFF583B1B, PorterDuff.Mode.MULTIPLY);
			textview16_theme.setBackgroundColor(0xFF583B1B);
		}
	}
	
	
	/**
	 * Meeting point once the store data is loaded. While Saving it continues the new-product chain
	 * with _create2. Otherwise, when the activity was opened with "Pass" plus the Name,
	 * Description, Price, Imageurl, Starred and Instock extras, it loads that product into the
	 * form; if one of those is absent it reports that the product can't be edited. Then it shows
	 * productbox when products exist and replaces the loading box with the page.
	 */
	public void _finish_loading2() {
		if (Saving) {
			_create2();
		}
		else {
			if (getIntent().hasExtra("Pass")) {
				if (getIntent().hasExtra("Name")) {
					if (getIntent().hasExtra("Description")) {
						if (getIntent().hasExtra("Price")) {
							if (getIntent().hasExtra("Imageurl")) {
								if (getIntent().hasExtra("Starred")) {
									if (getIntent().hasExtra("Instock")) {
										// Starred and Instock arrive as strings; only "true",
										// ignoring case and surrounding spaces, turns a switch on.
										_select_product_update(getIntent().getStringExtra("Pass"), getIntent().getStringExtra("Name"), getIntent().getStringExtra("Description"), getIntent().getStringExtra("Price"), getIntent().getStringExtra("Imageurl"), getIntent().getStringExtra("Starred").toLowerCase().trim().equals("true".toLowerCase().trim()), getIntent().getStringExtra("Instock").toLowerCase().trim().equals("true".toLowerCase().trim()));
									}
									else {
										vib.vibrate((long)(50));
										Snackbar.make(bck, "Unable to edit product ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){}}).show();
									}
								}
								else {
									vib.vibrate((long)(50));
									Snackbar.make(bck, "Unable to edit product ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){}}).show();
								}
							}
							else {
								vib.vibrate((long)(50));
								Snackbar.make(bck, "Unable to edit product ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){}}).show();
							}
						}
						else {
							vib.vibrate((long)(50));
							Snackbar.make(bck, "Unable to edit product ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){}}).show();
						}
					}
					else {
						vib.vibrate((long)(50));
						Snackbar.make(bck, "Unable to edit product ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){}}).show();
					}
				}
				else {
					vib.vibrate((long)(50));
					Snackbar.make(bck, "Unable to edit product ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){}}).show();
				}
			}
			if (productlist.size() > 0) {
				productbox.setVisibility(View.VISIBLE);
			}
			else {
				productbox.setVisibility(View.GONE);
			}
			load_box.setVisibility(View.GONE);
			pagebox.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * First step of saving a new product. Storedb is read again so the product joins the latest
	 * stored list rather than the one loaded with the screen. The owner's store is cached in
	 * "Businessdata", its products and theme colour are re-parsed, and _finish_loading2 follows,
	 * which sees Saving and moves on to _create2. Offline, the user is told and the form is
	 * unlocked.
	 */
	public void _create() {
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			loadtext.setText("preparing to upload products...");
			Storedb.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					Bdatalist = new ArrayList<>();
					try {
						GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
						for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
							HashMap<String, Object> _map = _data.getValue(_ind);
							Bdatalist.add(_map);
						}
					}
					catch (Exception _e) {
						_e.printStackTrace();
					}
					if (Bdatalist.size() > 0) {
						not_found = true;
						bsearchnum = 0;
						for(int _repeat26 = 0; _repeat26 < (int)(Bdatalist.size()); _repeat26++) {
							if (sp.getString("user_id", "").toLowerCase().trim().equals(Bdatalist.get((int)bsearchnum).get("businessId").toString().toLowerCase().trim()) && not_found) {
								store_datalist.clear();
								not_found = false;
								store_map2 = new HashMap<>();
								store_map2.put("businessId", Bdatalist.get((int)bsearchnum).get("businessId").toString());
								store_map2.put("businessName", Bdatalist.get((int)bsearchnum).get("businessName").toString());
								store_map2.put("description", Bdatalist.get((int)bsearchnum).get("description").toString());
								store_map2.put("contact", Bdatalist.get((int)bsearchnum).get("contact").toString());
								store_map2.put("address", Bdatalist.get((int)bsearchnum).get("address").toString());
								store_map2.put("category", Bdatalist.get((int)bsearchnum).get("category").toString());
								store_map2.put("themecolor", Bdatalist.get((int)bsearchnum).get("themecolor").toString());
								store_map2.put("profilePhoto", Bdatalist.get((int)bsearchnum).get("profilePhoto").toString());
								store_map2.put("coverPhoto", Bdatalist.get((int)bsearchnum).get("coverPhoto").toString());
								store_map2.put("announcement", Bdatalist.get((int)bsearchnum).get("announcement").toString());
								if (Bdatalist.get((int)bsearchnum).containsKey("url")) {
									store_map2.put("url", Bdatalist.get((int)bsearchnum).get("url").toString());
								}
								if (Bdatalist.get((int)bsearchnum).containsKey("Webtime")) {
									store_map2.put("Webtime", Bdatalist.get((int)bsearchnum).get("Webtime").toString());
								}
								if (Bdatalist.get((int)bsearchnum).containsKey("Webstatus")) {
									store_map2.put("Webstatus", Bdatalist.get((int)bsearchnum).get("Webstatus").toString());
								}
								store_datalist.add(store_map2);
								sp.edit().putString("Businessdata", new Gson().toJson(store_datalist)).commit();
								try {
									// An absent products field throws on toString and, like
									// unparsable JSON, lands in the catch that gives an empty
									// list.
									productlist = new Gson().fromJson(Bdatalist.get((int)bsearchnum).get("products").toString(), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
								} catch (Exception e) {
									productlist = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
								}
								_themecolor_setup(Bdatalist.get((int)bsearchnum).get("themecolor").toString());
								_finish_loading2();
							}
							if (not_found) {
								if (bsearchnum + 1 == Bdatalist.size()) {
									sp.edit().putString("Businessdata", "").commit();
									int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
									int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(int2);
								}
								else {
									bsearchnum++;
								}
							}
						}
					}
					else {
						sp.edit().putString("Businessdata", "").commit();
						int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
						int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(int2);
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
				}
			});
		}
		else {
			SketchwareUtil.showMessage(getApplicationContext(), "Please connect to the internet ");
			Snackbar.make(bck, "Please connect to the internet ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){}}).show();
			vib.vibrate((long)(50));
			ed_name.setEnabled(true);
			ed_description.setEnabled(true);
			ed_price.setEnabled(true);
			askforprice_button.setEnabled(true);
			c1_switch.setEnabled(true);
			c2_switch.setEnabled(true);
			switch1.setEnabled(true);
			switch2.setEnabled(true);
			cardview1.setEnabled(true);
			upload_button.setVisibility(View.VISIBLE);
			product_uploadbox.setVisibility(View.GONE);
			// psort_final holds the displayed products, so the list comes back only if it had
			// entries.
			if (psort_final.size() > 0) {
				productbox.setVisibility(View.VISIBLE);
			}
			else {
				productbox.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * Decides how the edited product gets its image before _update2 saves it. A picked file is
	 * uploaded with UploadToCloudinary unless imageurl already holds a URL longer than 3
	 * characters; onComplete stores the new URL and continues. Without a picked file the product
	 * keeps the imageurl set by _select_product_update. A file that no longer exists or a failed
	 * upload shows an error and unlocks the form.
	 */
	public void _update_product() {
		if (imagefilepath.trim().length() > 3) {
			web_loadbox_text.setText("Updating product image");
			if (imageurl.length() > 3) {
				_update2();
			}else {
				File file = new File(imagefilepath);
				if (file.exists()) {
					UploadToCloudinary.uploadImage(file, "https://api.cloudinary.com/v1_1/YOUR_CLOUD_NAME/image/upload", "image/*", "My app", new UploadToCloudinary.UploadListener() {
						@Override
						public void onProgress(int progress) {
							// Progress text, for example 42 becomes "Updating product 42%".
							web_loadbox_text.setText("Updating product ".concat(String.valueOf((long)(progress)).concat("%")));
						}
						@Override
						public void onComplete(String url) {
							imageurl = url;
							_update2();
						}
						@Override
						public void onError(String errorMessage) {
							SketchwareUtil.showMessage(getApplicationContext(), "Unable to update image");
							Snackbar.make(bck, "Image update failed", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){}}).show();
							vib.vibrate((long)(50));
							ed_name.setEnabled(true);
							ed_description.setEnabled(true);
							ed_price.setEnabled(true);
							askforprice_button.setEnabled(true);
							c1_switch.setEnabled(true);
							c2_switch.setEnabled(true);
							switch1.setEnabled(true);
							switch2.setEnabled(true);
							cardview1.setEnabled(true);
							upload_button.setVisibility(View.VISIBLE);
							product_uploadbox.setVisibility(View.GONE);
							if (psort_final.size() > 0) {
								productbox.setVisibility(View.VISIBLE);
							}
							else {
								productbox.setVisibility(View.GONE);
							}
						}
					});
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Unable to update image");
					Snackbar.make(bck, "Image update failed", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){}}).show();
					vib.vibrate((long)(50));
					ed_name.setEnabled(true);
					ed_description.setEnabled(true);
					ed_price.setEnabled(true);
					askforprice_button.setEnabled(true);
					c1_switch.setEnabled(true);
					c2_switch.setEnabled(true);
					switch1.setEnabled(true);
					switch2.setEnabled(true);
					cardview1.setEnabled(true);
					upload_button.setVisibility(View.VISIBLE);
					product_uploadbox.setVisibility(View.GONE);
					if (psort_final.size() > 0) {
						productbox.setVisibility(View.VISIBLE);
					}
					else {
						productbox.setVisibility(View.GONE);
					}
				}
			}
		}
		else {
			_update2();
		}
	}
	
	
	/**
	 * Second step of a new-product save, reached through _finish_loading2. An imageurl longer than
	 * 3 characters goes straight to _create3; otherwise the picked file is uploaded first. A file
	 * that no longer exists or a failed upload shows an error and unlocks the form, so the user
	 * can try again.
	 */
	public void _create2() {
		web_loadbox_text.setText("Uploading product image");
		if (imageurl.length() > 3) {
			_create3();
		}
		else {
			File file = new File(imagefilepath);
			if (file.exists()) {
				UploadToCloudinary.uploadImage(file, "https://api.cloudinary.com/v1_1/YOUR_CLOUD_NAME/image/upload", "image/*", "My app", new UploadToCloudinary.UploadListener() {
					@Override
					public void onProgress(int progress) {
						web_loadbox_text.setText("Uploading product ".concat(String.valueOf((long)(progress)).concat("%")));
					}
					@Override
					public void onComplete(String url) {
						// The returned URL becomes the product's image before _create3 builds its
						// entry.
						imageurl = url;
						_create3();
					}
					@Override
					public void onError(String errorMessage) {
						SketchwareUtil.showMessage(getApplicationContext(), "Unable to upload image");
						Snackbar.make(bck, "Image upload failed", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){}}).show();
						vib.vibrate((long)(50));
						ed_name.setEnabled(true);
						ed_description.setEnabled(true);
						ed_price.setEnabled(true);
						askforprice_button.setEnabled(true);
						c1_switch.setEnabled(true);
						c2_switch.setEnabled(true);
						switch1.setEnabled(true);
						switch2.setEnabled(true);
						cardview1.setEnabled(true);
						upload_button.setVisibility(View.VISIBLE);
						product_uploadbox.setVisibility(View.GONE);
						if (psort_final.size() > 0) {
							productbox.setVisibility(View.VISIBLE);
						}
						else {
							productbox.setVisibility(View.GONE);
						}
					}
				});
			}
			else {
				SketchwareUtil.showMessage(getApplicationContext(), "Unable to upload image");
				Snackbar.make(bck, "Image upload failed", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){}}).show();
				vib.vibrate((long)(50));
				ed_name.setEnabled(true);
				ed_description.setEnabled(true);
				ed_price.setEnabled(true);
				askforprice_button.setEnabled(true);
				c1_switch.setEnabled(true);
				c2_switch.setEnabled(true);
				switch1.setEnabled(true);
				switch2.setEnabled(true);
				cardview1.setEnabled(true);
				upload_button.setVisibility(View.VISIBLE);
				product_uploadbox.setVisibility(View.GONE);
				if (psort_final.size() > 0) {
					productbox.setVisibility(View.VISIBLE);
				}
				else {
					productbox.setVisibility(View.GONE);
				}
			}
		}
	}
	
	
	/**
	 * Builds the new product entry and appends it to productlist. productlist is first replaced by
	 * a fresh empty list when Gson renders it as "null", "[]" or "", or when it has no items, so
	 * the add below always has a list to go into.
	 */
	public void _create3() {
		if (new Gson().toJson(productlist).toLowerCase().trim().equals("null".toLowerCase().trim()) || (new Gson().toJson(productlist).toLowerCase().trim().equals("[]".toLowerCase().trim()) || (new Gson().toJson(productlist).toLowerCase().trim().equals("".toLowerCase().trim()) || productlist.size() < 1))) {
			productlist = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}
		// push() creates a new child location under Keys on the device and getKey returns its
		// generated id; nothing is written to Keys.
		p_key = "prod".concat(Keys.push().getKey());
		if (p_key.trim().length() > 3) {
			cal = Calendar.getInstance();
			product_entrymap = new HashMap<>();
			product_entrymap.put("id", p_key);
			product_entrymap.put("name", ed_name.getText().toString().trim());
			// In ask-for-price mode the price saved is price_option's text, otherwise the trimmed
			// ed_price text.
			if (price_option.getVisibility() == View.VISIBLE) {
				product_entrymap.put("price", price_option.getText().toString().trim());
			}
			else {
				product_entrymap.put("price", ed_price.getText().toString().trim());
			}
			product_entrymap.put("description", ed_description.getText().toString().trim());
			product_entrymap.put("image", imageurl);
			if (starred) {
				product_entrymap.put("starred", "true");
			}
			else {
				product_entrymap.put("starred", "false");
			}
			if (instock) {
				product_entrymap.put("instock", "true");
			}
			else {
				product_entrymap.put("instock", "false");
			}
			// The current time in milliseconds, stored as text; _finish_loading parses it back to
			// build the Sort date.
			product_entrymap.put("time", String.valueOf((long)(cal.getTimeInMillis())));
			productlist.add(product_entrymap);
			_create4();
		}
		else {
			SketchwareUtil.showMessage(getApplicationContext(), "Unable to upload product");
			Snackbar.make(bck, "Unable to sync business data", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){}}).show();
			vib.vibrate((long)(50));
			ed_name.setEnabled(true);
			ed_description.setEnabled(true);
			ed_price.setEnabled(true);
			askforprice_button.setEnabled(true);
			c1_switch.setEnabled(true);
			c2_switch.setEnabled(true);
			switch1.setEnabled(true);
			switch2.setEnabled(true);
			cardview1.setEnabled(true);
			upload_button.setVisibility(View.VISIBLE);
			product_uploadbox.setVisibility(View.GONE);
			if (psort_final.size() > 0) {
				productbox.setVisibility(View.VISIBLE);
			}
			else {
				productbox.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * Writes the grown product list. Storedb is read once more to find the owner's store and its
	 * "Key" field, which becomes Key; the child listener is attached again, then updateChildren
	 * replaces products with productlist as JSON and sets Webstatus to "true". Key is emptied
	 * first so no earlier key can match in the meantime.
	 */
	public void _create4() {
		Key = "";
		Storedb.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				Bdatalist = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						Bdatalist.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				if (Bdatalist.size() > 0) {
					not_found = true;
					bsearchnum = 0;
					for(int _repeat21 = 0; _repeat21 < (int)(Bdatalist.size()); _repeat21++) {
						if (sp.getString("user_id", "").toLowerCase().trim().equals(Bdatalist.get((int)bsearchnum).get("businessId").toString().toLowerCase().trim()) && not_found) {
							web_loadbox_text.setText("Setting up your store");
							// Attached before the write so the resulting change event reaches the
							// success branch in onChildChanged.
							Storedb.addChildEventListener(_Storedb_child_listener);
							not_found = false;
							createmap = new HashMap<>();
							createmap.put("products", new Gson().toJson(productlist));
							createmap.put("Webstatus", "true");
							Key = Bdatalist.get((int)bsearchnum).get("Key").toString();
							Storedb.child(Key).updateChildren(createmap);
							createmap.clear();
						}
						if (not_found) {
							if (bsearchnum + 1 == Bdatalist.size()) {
								sp.edit().putString("Businessdata", "").commit();
								int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
								int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(int2);
							}
							else {
								bsearchnum++;
							}
						}
					}
				}
				else {
					sp.edit().putString("Businessdata", "").commit();
					int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
					int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(int2);
				}
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
	}
	
	
	/**
	 * Appends 21 colour strings to colorlist, with #FF263238 appearing twice; onPostCreate calls
	 * it once, and the adapter picks one at random for each row.
	 */
	public void _color_setup() {
		HashMap<String, Object> __mp = new HashMap<>();
		__mp.put("Colour", "#FF997543");
		colorlist.add(__mp);
		
		__mp = new HashMap<>();
		__mp.put("Colour", "#FF553633");
		colorlist.add(__mp);
		
		__mp = new HashMap<>();
		__mp.put("Colour", "#FF003000");
		colorlist.add(__mp);
		
		__mp = new HashMap<>();
		__mp.put("Colour", "#FF590832");
		colorlist.add(__mp);
		
		__mp = new HashMap<>();
		__mp.put("Colour", "#FF263238");
		colorlist.add(__mp);
		
		__mp = new HashMap<>();
		__mp.put("Colour", "#FF433444");
		colorlist.add(__mp);
		
		__mp = new HashMap<>();
		__mp.put("Colour", "#FF566666");
		colorlist.add(__mp);
		
		__mp = new HashMap<>();
		__mp.put("Colour", "#FF372727");
		colorlist.add(__mp);
		
		__mp = new HashMap<>();
		__mp.put("Colour", "#FF000030");
		colorlist.add(__mp);
		
		__mp = new HashMap<>();
		__mp.put("Colour", "#FF332E33");
		colorlist.add(__mp);
		
		__mp = new HashMap<>();
		__mp.put("Colour", "#FF112431");
		colorlist.add(__mp);
		
		__mp = new HashMap<>();
		__mp.put("Colour", "#FF898776");
		colorlist.add(__mp);
		
		__mp = new HashMap<>();
		__mp.put("Colour", "#FF263238");
		colorlist.add(__mp);
		
		__mp = new HashMap<>();
		__mp.put("Colour", "#FF535643");
		colorlist.add(__mp);
		
		__mp = new HashMap<>();
		__mp.put("Colour", "#FF333344");
		colorlist.add(__mp);
		
		__mp = new HashMap<>();
		__mp.put("Colour", "#FF211112");
		colorlist.add(__mp);
		
		__mp = new HashMap<>();
		__mp.put("Colour", "#FF344322");
		colorlist.add(__mp);
		
		__mp = new HashMap<>();
		__mp.put("Colour", "#FF655511");
		colorlist.add(__mp);
		
		__mp = new HashMap<>();
		__mp.put("Colour", "#FF333211");
		colorlist.add(__mp);
		
		__mp = new HashMap<>();
		__mp.put("Colour", "#FF114444");
		colorlist.add(__mp);
		
		__mp = new HashMap<>();
		__mp.put("Colour", "#FF554444");
		colorlist.add(__mp);
		
	}
	
	
	/**
	 * Gives a view a solid-colour background with separate corner radii. setCornerRadii takes x/y
	 * pairs clockwise from top-left, so the arguments are placed as top-left, top-right,
	 * bottom-right, bottom-left; radii are truncated to whole pixels, and a colour string
	 * Color.parseColor rejects throws.
	 */
	public void _advancedCorners(final View _view, final String _color, final double _topLeftRadius, final double _topRightRadius, final double _bottomLeftRadius, final double _bottomRightRadius) {
		android.graphics.drawable.GradientDrawable ab = new android.graphics.drawable.GradientDrawable();
		ab.setColor(Color.parseColor(_color));
		ab.setCornerRadii(new float[] {(int)_topLeftRadius,(int)_topLeftRadius,(int)_topRightRadius,(int)_topRightRadius,(int)_bottomRightRadius,(int)_bottomRightRadius,(int)_bottomLeftRadius,(int)_bottomLeftRadius});
		_view.setBackground(ab);
	}
	
	
	/**
	 * Loads a product into the form and switches it to edit mode: p_key takes the product's id,
	 * update becomes true and imageurl its current image, so a save without a new picture keeps
	 * that image. A price equal to "Ask for price", ignoring case, turns on ask-for-price mode.
	 * _finish_loading2 calls it for the Pass extras and the list calls it when a row is tapped;
	 * the scroll brings the filled form to the top.
	 */
	public void _select_product_update(final String _key, final String _name, final String _description, final String _price, final String _imageurl, final boolean _starred, final boolean _instock) {
		ed_name.setText(_name);
		ed_description.setText(_description);
		// Glide previews the current image from its URL; a failed load shows img_5 but keeps
		// imageurl for the save.
		Glide.with(getApplicationContext()).load(Uri.parse(_imageurl)).listener(new RequestListener<Drawable>() {
			@Override
			public boolean onLoadFailed(GlideException _param1, Object _param2, Target<Drawable> _param3, boolean _param4) {
				image.setImageResource(R.drawable.img_5);
				return false;
			}
			
			@Override
			public boolean onResourceReady(Drawable _param1, Object _param2, Target<Drawable> _param3, DataSource _param4, boolean _param5) {
				return false;
			}
		}).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(image);
		// Setting the switches updates starred and instock through their listeners.
		switch1.setChecked(_starred);
		switch2.setChecked(_instock);
		ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
		scale.setDuration(300);
		scale.setFillAfter(true);
		textview5_theme.startAnimation(scale);
		if (_price.toLowerCase().trim().equals("Ask for price".toLowerCase().trim())) {
			ed_price.setText("");
			textview5_theme.setText("Cancel");
			price_option.setVisibility(View.VISIBLE);
			ed_price.setVisibility(View.GONE);
		}
		else {
			ed_price.setText(_price);
			textview5_theme.setText("Ask for price");
			price_option.setVisibility(View.GONE);
			ed_price.setVisibility(View.VISIBLE);
		}
		textview10_h1.setText("Update product ");
		imageview1_theme.setImageResource(R.drawable.icon_edit_note_round);
		p_key = _key;
		update = true;
		imageurl = _imageurl;
		vscroll_bck.smoothScrollTo((int)0, (int)0);
	}
	
	
	/**
	 * Reads Storedb once to find the owner's store, records its child key in Key, refreshes the
	 * Businessdata cache and re-parses the products and theme colour, then calls _update3. Reading
	 * again here merges the edit into the latest stored list. Offline, the user is told and the
	 * form is unlocked.
	 */
	public void _update2() {
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			loadtext.setText("preparing to update product...");
			Storedb.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					Bdatalist = new ArrayList<>();
					try {
						GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
						for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
							HashMap<String, Object> _map = _data.getValue(_ind);
							Bdatalist.add(_map);
						}
					}
					catch (Exception _e) {
						_e.printStackTrace();
					}
					if (Bdatalist.size() > 0) {
						not_found = true;
						bsearchnum = 0;
						for(int _repeat30 = 0; _repeat30 < (int)(Bdatalist.size()); _repeat30++) {
							if (sp.getString("user_id", "").toLowerCase().trim().equals(Bdatalist.get((int)bsearchnum).get("businessId").toString().toLowerCase().trim()) && not_found) {
								not_found = false;
								store_datalist.clear();
								store_map2 = new HashMap<>();
								store_map2.put("businessId", Bdatalist.get((int)bsearchnum).get("businessId").toString());
								store_map2.put("businessName", Bdatalist.get((int)bsearchnum).get("businessName").toString());
								store_map2.put("description", Bdatalist.get((int)bsearchnum).get("description").toString());
								store_map2.put("contact", Bdatalist.get((int)bsearchnum).get("contact").toString());
								store_map2.put("address", Bdatalist.get((int)bsearchnum).get("address").toString());
								store_map2.put("category", Bdatalist.get((int)bsearchnum).get("category").toString());
								store_map2.put("themecolor", Bdatalist.get((int)bsearchnum).get("themecolor").toString());
								store_map2.put("profilePhoto", Bdatalist.get((int)bsearchnum).get("profilePhoto").toString());
								store_map2.put("coverPhoto", Bdatalist.get((int)bsearchnum).get("coverPhoto").toString());
								store_map2.put("announcement", Bdatalist.get((int)bsearchnum).get("announcement").toString());
								if (Bdatalist.get((int)bsearchnum).containsKey("url")) {
									store_map2.put("url", Bdatalist.get((int)bsearchnum).get("url").toString());
								}
								if (Bdatalist.get((int)bsearchnum).containsKey("Webtime")) {
									store_map2.put("Webtime", Bdatalist.get((int)bsearchnum).get("Webtime").toString());
								}
								if (Bdatalist.get((int)bsearchnum).containsKey("Webstatus")) {
									store_map2.put("Webstatus", Bdatalist.get((int)bsearchnum).get("Webstatus").toString());
								}
								Key = Bdatalist.get((int)bsearchnum).get("Key").toString();
								store_datalist.add(store_map2);
								sp.edit().putString("Businessdata", new Gson().toJson(store_datalist)).commit();
								try {
									productlist = new Gson().fromJson(Bdatalist.get((int)bsearchnum).get("products").toString(), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
								} catch (Exception e) {
									productlist = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
								}
								_themecolor_setup(Bdatalist.get((int)bsearchnum).get("themecolor").toString());
								_update3();
							}
							if (not_found) {
								if (bsearchnum + 1 == Bdatalist.size()) {
									sp.edit().putString("Businessdata", "").commit();
									int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
									int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(int2);
								}
								else {
									bsearchnum++;
								}
							}
						}
					}
					else {
						sp.edit().putString("Businessdata", "").commit();
						int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
						int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(int2);
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
				}
			});
		}
		else {
			SketchwareUtil.showMessage(getApplicationContext(), "Please connect to the internet ");
			Snackbar.make(bck, "Please connect to the internet ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){}}).show();
			vib.vibrate((long)(50));
			ed_name.setEnabled(true);
			ed_description.setEnabled(true);
			ed_price.setEnabled(true);
			askforprice_button.setEnabled(true);
			c1_switch.setEnabled(true);
			c2_switch.setEnabled(true);
			switch1.setEnabled(true);
			switch2.setEnabled(true);
			cardview1.setEnabled(true);
			upload_button.setVisibility(View.VISIBLE);
			product_uploadbox.setVisibility(View.GONE);
			if (psort_final.size() > 0) {
				productbox.setVisibility(View.VISIBLE);
			}
			else {
				productbox.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * Copies the stored products other than the one whose id equals p_key, ignoring case, into
	 * p_sort1. Example: stored A, B and C while editing B gives [A, C], and _update4 then appends
	 * the new B. An empty list goes straight to _update4, and an exception part-way continues with
	 * _update4 using the products copied so far.
	 */
	public void _update3() {
		try {
			if (productlist.size() > 0) {
				p_sort1.clear();
				product_sortnum = 0;
				for(int _repeat6 = 0; _repeat6 < (int)(productlist.size()); _repeat6++) {
					product_sortmap = new HashMap<>();
					product_sortmap.put("id", productlist.get((int)product_sortnum).get("id").toString());
					product_sortmap.put("name", productlist.get((int)product_sortnum).get("name").toString());
					product_sortmap.put("image", productlist.get((int)product_sortnum).get("image").toString());
					product_sortmap.put("price", productlist.get((int)product_sortnum).get("price").toString());
					product_sortmap.put("description", productlist.get((int)product_sortnum).get("description").toString());
					product_sortmap.put("starred", productlist.get((int)product_sortnum).get("starred").toString());
					product_sortmap.put("instock", productlist.get((int)product_sortnum).get("instock").toString());
					product_sortmap.put("time", productlist.get((int)product_sortnum).get("time").toString());
					// the product being edited is left out here and added back with its new values
					if (!productlist.get((int)product_sortnum).get("id").toString().toLowerCase().trim().equals(p_key.toLowerCase().trim())) {
						p_sort1.add(product_sortmap);
					}
					if (product_sortnum + 1 == productlist.size()) {
						_update4();
					}
					else {
						product_sortnum++;
					}
				}
			}
			else {
				_update4();
			}
		} catch (Exception e) {
			_update4();
		}
	}
	
	
	/**
	 * Builds the edited product from the form under the same id p_key and appends it to p_sort1.
	 * Its time is reset to now, so its Sort position follows the edit rather than its creation.
	 * p_sort1 is first replaced by an empty list when it renders as "null", "[]" or "" or has no
	 * items.
	 */
	public void _update4() {
		if (new Gson().toJson(p_sort1).toLowerCase().trim().equals("null".toLowerCase().trim()) || (new Gson().toJson(p_sort1).toLowerCase().trim().equals("[]".toLowerCase().trim()) || (new Gson().toJson(p_sort1).toLowerCase().trim().equals("".toLowerCase().trim()) || p_sort1.size() < 1))) {
			p_sort1 = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}
		if (p_key.trim().length() > 3) {
			cal = Calendar.getInstance();
			product_entrymap = new HashMap<>();
			product_entrymap.put("id", p_key);
			product_entrymap.put("name", ed_name.getText().toString().trim());
			if (price_option.getVisibility() == View.VISIBLE) {
				product_entrymap.put("price", price_option.getText().toString().trim());
			}
			else {
				product_entrymap.put("price", ed_price.getText().toString().trim());
			}
			product_entrymap.put("description", ed_description.getText().toString().trim());
			product_entrymap.put("image", imageurl);
			if (starred) {
				product_entrymap.put("starred", "true");
			}
			else {
				product_entrymap.put("starred", "false");
			}
			if (instock) {
				product_entrymap.put("instock", "true");
			}
			else {
				product_entrymap.put("instock", "false");
			}
			product_entrymap.put("time", String.valueOf((long)(cal.getTimeInMillis())));
			p_sort1.add(product_entrymap);
			_update5();
		}
		else {
			SketchwareUtil.showMessage(getApplicationContext(), "Unable to update product, try again later ");
			Snackbar.make(bck, "Unable to sync business data", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){}}).show();
			vib.vibrate((long)(50));
			ed_name.setEnabled(true);
			ed_description.setEnabled(true);
			ed_price.setEnabled(true);
			askforprice_button.setEnabled(true);
			c1_switch.setEnabled(true);
			c2_switch.setEnabled(true);
			switch1.setEnabled(true);
			switch2.setEnabled(true);
			cardview1.setEnabled(true);
			upload_button.setVisibility(View.VISIBLE);
			product_uploadbox.setVisibility(View.GONE);
			if (psort_final.size() > 0) {
				productbox.setVisibility(View.VISIBLE);
			}
			else {
				productbox.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * Writes p_sort1 as the store's products JSON and sets Webstatus to "true" under the Key found
	 * by _update2. The child listener is attached just before the write, and its onChildChanged
	 * for that key ends the update and resets the form.
	 */
	public void _update5() {
		web_loadbox_text.setText("Setting up your store");
		if (p_key.trim().length() > 3) {
			createmap = new HashMap<>();
			createmap.put("products", new Gson().toJson(p_sort1));
			createmap.put("Webstatus", "true");
			Storedb.addChildEventListener(_Storedb_child_listener);
			Storedb.child(Key).updateChildren(createmap);
		}
		else {
			SketchwareUtil.showMessage(getApplicationContext(), "Unable to update product, try again later ");
			Snackbar.make(bck, "Unable to sync business data", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ @Override public void onClick(View v){}}).show();
			vib.vibrate((long)(50));
			ed_name.setEnabled(true);
			ed_description.setEnabled(true);
			ed_price.setEnabled(true);
			askforprice_button.setEnabled(true);
			c1_switch.setEnabled(true);
			c2_switch.setEnabled(true);
			switch1.setEnabled(true);
			switch2.setEnabled(true);
			cardview1.setEnabled(true);
			upload_button.setVisibility(View.VISIBLE);
			product_uploadbox.setVisibility(View.GONE);
			if (psort_final.size() > 0) {
				productbox.setVisibility(View.VISIBLE);
			}
			else {
				productbox.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * Colours the loading views from the cached "Businessdata" JSON before any network read, so a
	 * returning owner sees the store colour while loading. The default colour goes on first and
	 * stays when the cache is empty; a themecolor Color.parseColor rejects stops the updates at
	 * that point and the catch ignores it.
	 */
	public void _chossen_color_setup() {
		textview14_theme.setBackgroundColor(0xFF583B1B);
		cv_stroke_theme.setBackgroundColor(0xFF583B1B);
		textview5_theme.setBackgroundColor(0xFF583B1B);
		textview16_theme.setBackgroundColor(0xFF583B1B);
		if (!sp.getString("Businessdata", "").equals("")) {
			store_datalist.clear();
			store_datalist = new Gson().fromJson(sp.getString("Businessdata", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			try {
				if (store_datalist.size() > 0) {
					load_pb.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(store_datalist.get((int)0).get("themecolor").toString())));
					web_loadbox_pb.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(store_datalist.get((int)0).get("themecolor").toString())));
					textview14_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)0).get("themecolor").toString()));
					textview5_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)0).get("themecolor").toString()));
					textview16_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)0).get("themecolor").toString()));
					cv_stroke_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)0).get("themecolor").toString()));
				}
			}catch (Exception e) {
			}
		}
	}
	
	
	/**
	 * Applies light or dark colours. An empty "Theme" preference follows the system night mode,
	 * "Dark" forces dark, and any other value gives light. Icons and texts are then coloured
	 * through _ic_theme, _texttheme and _light_themetext_setup, which use the same three-way rule.
	 */
	public void _theme() {
		if (sp.getString("Theme", "").equals("")) {
			if (((getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES)) {
				bck.setBackgroundColor(0xFF0A0A0A);
				color_addbox.setBackgroundColor(0xFF141414);
				st1.setBackgroundColor(0xFF0A0A0A);
				st2.setBackgroundColor(0xFF0A0A0A);
				st3.setBackgroundColor(0xFF0A0A0A);
				c1_switch.setBackgroundColor(0xFF0A0A0A);
				c2_switch.setBackgroundColor(0xFF0A0A0A);
				ed_name.setHintTextColor(0xFF757575);
				ed_description.setHintTextColor(0xFF757575);
				ed_price.setHintTextColor(0xFF757575);
				// An anonymous GradientDrawable subclass works as a one-line builder: a 12 px
				// corner radius, a 2 px outline in the given colour and a transparent fill.
				upload_button.setBackground(new GradientDrawable(){public GradientDrawable getIns(int a, int b, int c, int d){setCornerRadius(a); setStroke(b, c); setColor(d); return this;}}.getIns((int)12, (int)2, 0xFFBCAAA4, Color.TRANSPARENT));
				relativeLayout68.setBackgroundColor(0xFF424242);
			}
			else {
				bck.setBackgroundColor(0xFFFAFAFA);
				color_addbox.setBackgroundColor(0xFFEEEEEE);
				st1.setBackgroundColor(0xFFFAFAFA);
				st2.setBackgroundColor(0xFFFAFAFA);
				st3.setBackgroundColor(0xFFFAFAFA);
				c1_switch.setBackgroundColor(0xFFFAFAFA);
				c2_switch.setBackgroundColor(0xFFFAFAFA);
				ed_name.setHintTextColor(0xFFBDBDBD);
				ed_description.setHintTextColor(0xFFBDBDBD);
				ed_price.setHintTextColor(0xFFBDBDBD);
				upload_button.setBackground(new GradientDrawable(){public GradientDrawable getIns(int a, int b, int c, int d){setCornerRadius(a); setStroke(b, c); setColor(d); return this;}}.getIns((int)12, (int)2, 0xFF212121, Color.TRANSPARENT));
				relativeLayout68.setBackgroundColor(0xFF9E9E9E);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				bck.setBackgroundColor(0xFF0A0A0A);
				color_addbox.setBackgroundColor(0xFF141414);
				st1.setBackgroundColor(0xFF0A0A0A);
				st2.setBackgroundColor(0xFF0A0A0A);
				st3.setBackgroundColor(0xFF0A0A0A);
				c1_switch.setBackgroundColor(0xFF0A0A0A);
				c2_switch.setBackgroundColor(0xFF0A0A0A);
				ed_name.setHintTextColor(0xFF757575);
				ed_description.setHintTextColor(0xFF757575);
				ed_price.setHintTextColor(0xFF757575);
				upload_button.setBackground(new GradientDrawable(){public GradientDrawable getIns(int a, int b, int c, int d){setCornerRadius(a); setStroke(b, c); setColor(d); return this;}}.getIns((int)12, (int)2, 0xFFBCAAA4, Color.TRANSPARENT));
				relativeLayout68.setBackgroundColor(0xFF424242);
			}
			else {
				bck.setBackgroundColor(0xFFFAFAFA);
				color_addbox.setBackgroundColor(0xFFEEEEEE);
				st1.setBackgroundColor(0xFFFAFAFA);
				st2.setBackgroundColor(0xFFFAFAFA);
				st3.setBackgroundColor(0xFFFAFAFA);
				c1_switch.setBackgroundColor(0xFFFAFAFA);
				c2_switch.setBackgroundColor(0xFFFAFAFA);
				ed_name.setHintTextColor(0xFFBDBDBD);
				ed_description.setHintTextColor(0xFFBDBDBD);
				ed_price.setHintTextColor(0xFFBDBDBD);
				upload_button.setBackground(new GradientDrawable(){public GradientDrawable getIns(int a, int b, int c, int d){setCornerRadius(a); setStroke(b, c); setColor(d); return this;}}.getIns((int)12, (int)2, 0xFF212121, Color.TRANSPARENT));
				relativeLayout68.setBackgroundColor(0xFF9E9E9E);
			}
		}
		_ic_theme(exit_mage);
		_ic_theme(imageview1_theme);
		_texttheme(loadtext);
		_texttheme(heading);
		_texttheme(bname_h1);
		_texttheme(ed_name);
		_texttheme(textview11_h2);
		_texttheme(ed_description);
		_texttheme(textview12_h3);
		_texttheme(ed_price);
		_texttheme(price_option);
		_texttheme(textview13_h4);
		_texttheme(textview15_h5);
		_texttheme(textview10_h1);
		_texttheme(web_loadbox_text);
		_texttheme(textview9_h6);
		_light_themetext_setup(TextView3_t1);
	}
	
	
	/**
	 * Sets text white in dark mode and black in light mode by the Theme rule; the text watchers
	 * call it to undo the validation error colour.
	 */
	public void _texttheme(final TextView _view) {
		if (sp.getString("Theme", "").equals("")) {
			if (((getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES)) {
				_view.setTextColor(0xFFFFFFFF);
			}
			else {
				_view.setTextColor(0xFF000000);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_view.setTextColor(0xFFFFFFFF);
			}
			else {
				_view.setTextColor(0xFF000000);
			}
		}
	}
	
	
	/**
	 * Tints an icon with MULTIPLY by the same Theme rule, so the icon's light areas take on the
	 * tint colour.
	 */
	public void _ic_theme(final ImageView _img) {
		if (sp.getString("Theme", "").equals("")) {
			if (((getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES)) {
				_img.setColorFilter(0xFFFAFAFA, PorterDuff.Mode.MULTIPLY);
			}
			else {
				_img.setColorFilter(0xFF212121, PorterDuff.Mode.MULTIPLY);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_img.setColorFilter(0xFFFAFAFA, PorterDuff.Mode.MULTIPLY);
			}
			else {
				_img.setColorFilter(0xFF212121, PorterDuff.Mode.MULTIPLY);
			}
		}
	}
	
	
	/**
	 * Secondary text colour by the same Theme rule, slightly softer than _texttheme's pure white
	 * or black.
	 */
	public void _light_themetext_setup(final TextView _view) {
		if (sp.getString("Theme", "").equals("")) {
			if (((getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES)) {
				_view.setTextColor(0xFFEEEEEE);
			}
			else {
				_view.setTextColor(0xFF424242);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_view.setTextColor(0xFFEEEEEE);
			}
			else {
				_view.setTextColor(0xFF424242);
			}
		}
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	/**
	 * Binds psort_final: product maps become cards, while the trailing map holding only "Count"
	 * binds with its card hidden. Clicks reach back into the activity: tapping a card loads that
	 * product into the edit form, and the view button opens ViewEditProductsActivity.
	 */
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _v, int _vType) {
			// Inflated without a parent, so layout params are set by hand; onBindViewHolder later
			// switches them to wrap content in both directions for the horizontal list.
			View _view = getLayoutInflater().inflate(R.layout.product_list, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_view.setLayoutParams(_lp);
			return new ViewHolder(_view);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final LinearLayout box = (LinearLayout) _view.findViewById(R.id.box);
			final CardView cardview1 = (CardView) _view.findViewById(R.id.cardview1);
			final RelativeLayout relativeLayout8 = (RelativeLayout) _view.findViewById(R.id.relativeLayout8);
			final RelativeLayout rl_image_and_starredbox = (RelativeLayout) _view.findViewById(R.id.rl_image_and_starredbox);
			final ImageView image = (ImageView) _view.findViewById(R.id.image);
			final LinearLayout linear5 = (LinearLayout) _view.findViewById(R.id.linear5);
			final LinearLayout star_instockbox = (LinearLayout) _view.findViewById(R.id.star_instockbox);
			final LinearLayout See_morebox = (LinearLayout) _view.findViewById(R.id.See_morebox);
			final TextView instock_tab = (TextView) _view.findViewById(R.id.instock_tab);
			final LinearLayout linear7 = (LinearLayout) _view.findViewById(R.id.linear7);
			final ImageView star_ic = (ImageView) _view.findViewById(R.id.star_ic);
			final TextView product_count = (TextView) _view.findViewById(R.id.product_count);
			final TextView t1 = (TextView) _view.findViewById(R.id.t1);
			final CardView view_productsbutton = (CardView) _view.findViewById(R.id.view_productsbutton);
			final TextView textview8 = (TextView) _view.findViewById(R.id.textview8);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
			final TextView name = (TextView) _view.findViewById(R.id.name);
			final TextView description = (TextView) _view.findViewById(R.id.description);
			final TextView price = (TextView) _view.findViewById(R.id.price);
			final CardView view_button = (CardView) _view.findViewById(R.id.view_button);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			
			_view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Picks an index from 0 to colorlist.size() - 1 through SketchwareUtil.getRandom and
			// paints that colour behind the image while it loads.
			int min = 0;
			int max = colorlist.size() - 1;
			int num = SketchwareUtil.getRandom((int)(min), (int)(max));
			_advancedCorners(image, colorlist.get((int)num).get("Colour").toString(), 0, 0, 0, 0);
			ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
			scale.setDuration(300);
			scale.setFillAfter(true);
			box.startAnimation(scale);
			// Holders are recycled, so box and See_morebox are hidden first on every bind; a
			// product row shows box again, and the Count row leaves both hidden.
			box.setVisibility(View.GONE);
			See_morebox.setVisibility(View.GONE);
			_texttheme(name);
			_texttheme(description);
			if (!_data.get((int)_position).containsKey("Count")) {
				try {
					// A store theme Color.parseColor rejects falls back to the default colour
					// 0xFF583B1B.
					imageview1.setBackgroundColor(Color.parseColor(theme));
				} catch (Exception e) {
					imageview1.setBackgroundColor(0xFF583B1B);
				}
				box.setVisibility(View.VISIBLE);
				cardview1.setCardBackgroundColor(Color.TRANSPARENT);
				view_button.setCardBackgroundColor(Color.TRANSPARENT);
				star_ic.setColorFilter(0xFFFFEB3B, PorterDuff.Mode.MULTIPLY);
				// Loads the image at no more than 400x400 px, shows a half-size thumbnail first
				// and caches the decoded resource on disk; a failed load shows img_2.
				Glide.with(getApplicationContext()).load(Uri.parse(_data.get((int)_position).get("image").toString())).diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(0.5f).apply(new RequestOptions().override(400, 400)).listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException _param1, Object _param2, Target<Drawable> _param3, boolean _param4) {
						image.setImageResource(R.drawable.img_2);
						return false;
					}
					
					@Override
					public boolean onResourceReady(Drawable _param1, Object _param2, Target<Drawable> _param3, DataSource _param4, boolean _param5) {
						return false;
					}
				}).into(image);
				// Names over 20 characters after trimming are cut: a 25-character name shows its
				// first 20 characters plus "......". Descriptions are cut the same way at 650.
				if (_data.get((int)_position).get("name").toString().trim().length() > 20) {
					name.setText(_data.get((int)_position).get("name").toString().trim().substring((int)(0), (int)(20)).concat("......"));
				}
				else {
					name.setText(_data.get((int)_position).get("name").toString().trim());
				}
				if (_data.get((int)_position).get("description").toString().trim().length() > 650) {
					description.setText(_data.get((int)_position).get("description").toString().trim().substring((int)(0), (int)(650)).concat("......"));
				}
				else {
					description.setText(_data.get((int)_position).get("description").toString().trim());
				}
				// Ask-for-price rows show the text as stored; other prices get the ₦ prefix, so
				// "5000" shows as "₦5000".
				if (_data.get((int)_position).get("price").toString().toLowerCase().trim().equals("Ask for price".toLowerCase().trim())) {
					price.setText(_data.get((int)_position).get("price").toString());
				}
				else {
					price.setText("₦".concat(_data.get((int)_position).get("price").toString()));
				}
				if (_data.get((int)_position).get("starred").toString().toLowerCase().trim().equals("true".toLowerCase().trim())) {
					star_ic.setVisibility(View.VISIBLE);
				}
				else {
					star_ic.setVisibility(View.GONE);
				}
				// The stock badge shows "In stock" with an outline for "true" and "Out of stock"
				// on a filled background for anything else.
				if (_data.get((int)_position).get("instock").toString().toLowerCase().trim().equals("true".toLowerCase().trim())) {
					instock_tab.setText("In stock");
					instock_tab.setTextColor(0xFF000000);
					instock_tab.setBackground(new GradientDrawable(){public GradientDrawable getIns(int a, int b, int c, int d){setCornerRadius(a); setStroke(b, c); setColor(d); return this;}}.getIns((int)9, (int)2, 0xFF000000, 0xFFFFFFFF));
				}
				else {
					instock_tab.setBackground(new GradientDrawable(){public GradientDrawable getIns(int a, int b){setCornerRadius(a); setColor(b); return this;}}.getIns((int)9, (int)0xFFF44336));
					instock_tab.setTextColor(0xFFFFFFFF);
					instock_tab.setText("Out of stock");
				}
				box.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
						scale.setDuration(300);
						scale.setFillAfter(true);
						cardview1.startAnimation(scale);
						// Passes the row's values to _select_product_update; the starred and
						// instock strings become booleans by comparison with "true".
						_select_product_update(_data.get((int)_position).get("id").toString(), _data.get((int)_position).get("name").toString(), _data.get((int)_position).get("description").toString(), _data.get((int)_position).get("price").toString(), _data.get((int)_position).get("image").toString(), _data.get((int)_position).get("starred").toString().toLowerCase().trim().equals("true".toLowerCase().trim()), _data.get((int)_position).get("instock").toString().toLowerCase().trim().equals("true".toLowerCase().trim()));
					}
				});
				view_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
						scale.setDuration(300);
						scale.setFillAfter(true);
						view_button.startAnimation(scale);
						// Sends the full productlist, not only the shown entries, with the tapped
						// id. int2 is the activity's shared Intent, so these extras stay on it for
						// its later startActivity calls.
						int2.putExtra("Data", new Gson().toJson(productlist));
						int2.putExtra("Product", _data.get((int)_position).get("id").toString());
						int2.setClass(getApplicationContext(), ViewEditProductsActivity.class);
						int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(int2);
					}
				});
			}
		}
		
		@Override
		public int getItemCount() {
			// Includes the Count map, so 31 products give 32 items.
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
}
