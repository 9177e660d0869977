/*
 * Lets the user create or edit a business store profile, kept in the Firebase nodes "Storedb" and
 * "categorydb" and cached as JSON under the "Businessdata" preference. onPostCreate styles the
 * screen and calls _online_bdata, which either shows the user's stored record read-only or opens a
 * blank form. Saving runs _upload_pp, _upload_coverpp and _register for a new store, or _update
 * through _update4 for an existing one, and each path ends with a Storedb write. That write fires
 * the Storedb child listener, which POSTs the record to a site endpoint, and
 * _send_request_listener caches the outcome. Save_button's visibility serves as the edit-mode
 * flag.
 */
package com.jaltano.fortsyte;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class BusinessDetailsActivity extends AppCompatActivity {
	
	/**
	 * Request codes passed to startActivityForResult for the logo and cover pickers;
	 * onActivityResult switches on them to decide which preview view and which path and URL fields
	 * to fill.
	 */
	public final int REQ_CD_FP_PP = 101;
	public final int REQ_CD_FP_COVER = 102;
	
	/**
	 * page_box holds the form and load_box the progress and result panel; each step of the load
	 * and save chains shows one of the two and hides the other.
	 */
	private ScrollView page_box;
	private LinearLayout load_box;
	private ImageView load_image;
	private ProgressBar load_pb;
	private TextView loadtext;
	private CardView load_button;
	private LinearLayout bck_lin;
	private LinearLayout dv1;
	/**
	 * Made VISIBLE only by _online_bdata_finish, when the user already has a store, so
	 * Save_button's handler reads this visibility to choose the update chain over the create
	 * chain.
	 */
	private CardView edit_box;
	private ImageView exit_mage;
	private LinearLayout linear22;
	private CardView edit_ic;
	private CardView box1;
	private LinearLayout box2;
	private LinearLayout box3;
	private LinearLayout box4;
	/**
	 * Its visibility is the view/edit flag: _online_bdata_finish sets it GONE for view mode,
	 * edit_ic makes it VISIBLE, and most click handlers and the phone watcher test it before
	 * allowing or warning about edits.
	 */
	private CardView Save_button;
	private RelativeLayout relativeLayout5;
	private RelativeLayout rl_coverpicture_box;
	private LinearLayout linear13;
	private ImageView cover_image;
	private LinearLayout linear10;
	private CardView cover_ic;
	private RelativeLayout rl_ppic_box;
	private LinearLayout linear12;
	private CardView maincv_icon;
	private LinearLayout icon_colorbck;
	private CardView subcv_icon;
	private ImageView profile_image;
	private CardView pp_ic;
	private LinearLayout l_box_category;
	private RecyclerView rv_category;
	private LinearLayout l_category_input;
	private TextView l_text_category;
	private ProgressBar l_progressbar_category;
	private CardView l_button_category;
	private LinearLayout linear42;
	private EditText ed_category;
	private ImageView searchic;
	private EditText ed_name;
	private EditText ed_desc;
	private EditText ed_address;
	private EditText ed_phone;
	private RecyclerView rv_colors;
	private CheckBox checkbox1;
	private CheckBox checkbox2;
	
	private Intent int2 = new Intent();
	private Vibrator vib;
	private Calendar cal = Calendar.getInstance();
	private AlertDialog qdia;
	/**
	 * rn sends a GET whose listener does nothing; send carries the JSON POST built by the Storedb
	 * child listener, whose reply goes to _send_request_listener.
	 */
	private RequestNetwork rn;
	private RequestNetwork send;
	private SharedPreferences sp;
	/**
	 * Both pickers ask for image content with EXTRA_ALLOW_MULTIPLE, but onActivityResult keeps
	 * only the first chosen file.
	 */
	private Intent fp_pp = new Intent(Intent.ACTION_GET_CONTENT);
	private Intent fp_cover = new Intent(Intent.ACTION_GET_CONTENT);
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	private DatabaseReference categorydb = _firebase.getReference("categorydb");
	private ChildEventListener _categorydb_child_listener;
	private DatabaseReference Storedb = _firebase.getReference("Storedb");
	private ChildEventListener _Storedb_child_listener;
	
	/**
	 * Index in category_sortlist of the ringed chip. It is stored as a double and compared with
	 * the int adapter position, and it starts at 0, so the first chip is ringed before any tap.
	 */
	private double catnum = 0;
	private String color = "";
	/**
	 * Local paths of newly picked images. Empty means nothing new was picked; the create chain
	 * requires both to be longer than 5 characters, and _update2 and _update3 upload only in that
	 * case.
	 */
	private String pp_imagefilepath = "";
	private String coverp_imagefilepath = "";
	/**
	 * Selected category text, set by a chip tap, by the search icon, or from the loaded record;
	 * Save refuses a blank value.
	 */
	private String category = "";
	/**
	 * Scan index shared by the category loops; it moves forward with the for-loop counter and
	 * stops advancing once it reaches the last index, where the end-of-scan branch runs.
	 */
	private double cat_sortnum = 0;
	/**
	 * Remote URLs of the uploaded images. Picking a new file clears the matching URL so that file
	 * gets uploaded, while a URL longer than 5 characters lets the create chain skip an upload
	 * that has already succeeded, e.g. on a retry after a failed cover upload.
	 */
	private String pp_imageurl = "";
	private String cover_imageurl = "";
	private HashMap<String, Object> create_business_map = new HashMap<>();
	/**
	 * Storedb child key of this user's store, generated by push() in _register or read from the
	 * loaded record. The Storedb child listener reacts only to the child whose key equals this
	 * one, ignoring case and surrounding spaces.
	 */
	private String key = "";
	private HashMap<String, Object> sendmap1 = new HashMap<>();
	private HashMap<String, Object> responsemap = new HashMap<>();
	private HashMap<String, Object> store_map = new HashMap<>();
	private HashMap<String, Object> category_upload_map = new HashMap<>();
	private String cat_key = "";
	/**
	 * Stays true while no stored category has matched the typed text; if it is still true when the
	 * scan reaches the last entry, the category is pushed to categorydb before the chain goes on.
	 */
	private boolean savecategory = false;
	private HashMap<String, Object> storemap = new HashMap<>();
	/**
	 * Search state for _online_bdata: not_found stays true until the user's record turns up, and
	 * bsearchnum then keeps that record's index for _online_bdata_finish.
	 */
	private boolean not_found = false;
	private double bsearchnum = 0;
	private HashMap<String, Object> load_map = new HashMap<>();
	/**
	 * Announcement text of the loaded record. onPostCreate resets it to empty, updates send it
	 * unchanged, and the local cache stores "false" unless it is longer than 3 characters.
	 */
	private String announcements = "";
	/**
	 * Read by Rv_colorsAdapter at bind time, since swatches get click listeners only while this is
	 * true; callers therefore set it before rebuilding the color adapter.
	 */
	private boolean editing = false;
	/**
	 * Website fields copied from the loaded record when the record has them.
	 */
	private String url = "";
	private String webtime = "";
	private String webstatus = "";
	/**
	 * Chosen theme color as a hex string, lowercased once _theme_color has run; the color adapter
	 * rings the swatch whose string matches it, ignoring case.
	 */
	private String color_theme = "";
	
	/**
	 * category_list holds the raw categorydb children from the latest single read;
	 * category_sortlist is the filtered list shown as chips, with a "New+" entry inserted near its
	 * end.
	 */
	private ArrayList<HashMap<String, Object>> category_list = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> category_sortlist = new ArrayList<>();
	/**
	 * Products parsed from the loaded record's JSON string, or an empty list; serialized back into
	 * every update write and update POST.
	 */
	private ArrayList<HashMap<String, Object>> productlist = new ArrayList<>();
	/**
	 * One-entry list written as JSON to the "Businessdata" preference once the site request has
	 * finished.
	 */
	private ArrayList<HashMap<String, Object>> Storedata_list = new ArrayList<>();
	/**
	 * Every Storedb record from the read in _online_bdata; _online_bdata_finish reads the matched
	 * one at bsearchnum.
	 */
	private ArrayList<HashMap<String, Object>> Bdatalist = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> store_datalist = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> colorlist = new ArrayList<>();
	/**
	 * Holds the previous "Businessdata" cache while onErrorResponse copies its website fields into
	 * the new entry.
	 */
	private ArrayList<HashMap<String, Object>> web_infolist = new ArrayList<>();
	
	private RequestNetwork.RequestListener _rn_request_listener;
	private RequestNetwork.RequestListener _send_request_listener;
	private LinearLayout bck;
	private TextView heading;
	private TextView h1;
	private CardView cardview3;
	private TextView h2;
	private CardView cardview4;
	private TextView h3;
	private CardView cardview5;
	private TextView h4;
	private CardView cardview6;
	private TextView textview5_theme;
	private TextView h5;
	private ImageView image_theme;
	private TextView t1;
	private LinearLayout linear25;
	private TextView h6;
	private TextView textview11_theme;
	private CardView cardview8;
	private TextView textview14_theme;
	private TextView h7;
	private TextView t2;
	private TextView textview12;
	private TextView textview13;
	private TextView textview15_h;
	private ImageView imageview1_theme;
	private ImageView imageview4_theme;
	private LinearLayout linear2;
	private LinearLayout linear3;
	private LinearLayout linear26;
	private LinearLayout linear27;
	private LinearLayout linear29;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be set before initialize, because initialize looks up every view with
		// findViewById.
		setContentView(R.layout.business_details);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		// When storage read permission is denied the permission request goes out and
		// onRequestPermissionsResult continues from there; otherwise initializeLogic runs at once.
		// Form setup does not wait on this, because it happens in onPostCreate.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		// Code 1000 matches the request made in onCreate; initializeLogic runs whether or not
		// permission was granted.
		if (_requestCode == 1000) {
			initializeLogic();
		}
	}
	
	/**
	 * Binds the views, creates the helpers and installs every listener. Both Firebase child
	 * listeners are attached here, so they receive events from the start of the activity's life
	 * until onDestroy removes them.
	 */
	private void initialize(Bundle _savedInstanceState) {
		bck = findViewById(R.id.bck);
		load_box = findViewById(R.id.load_box);
		page_box = findViewById(R.id.page_box);
		load_image = findViewById(R.id.load_image);
		load_pb = findViewById(R.id.load_pb);
		loadtext = findViewById(R.id.loadtext);
		load_button = findViewById(R.id.load_button);
		textview14_theme = findViewById(R.id.textview14_theme);
		bck_lin = findViewById(R.id.bck_lin);
		linear2 = findViewById(R.id.linear2);
		dv1 = findViewById(R.id.dv1);
		edit_box = findViewById(R.id.edit_box);
		linear3 = findViewById(R.id.linear3);
		exit_mage = findViewById(R.id.exit_mage);
		heading = findViewById(R.id.heading);
		linear22 = findViewById(R.id.linear22);
		textview15_h = findViewById(R.id.textview15_h);
		edit_ic = findViewById(R.id.edit_ic);
		image_theme = findViewById(R.id.image_theme);
		box1 = findViewById(R.id.box1);
		box2 = findViewById(R.id.box2);
		box3 = findViewById(R.id.box3);
		box4 = findViewById(R.id.box4);
		linear26 = findViewById(R.id.linear26);
		linear27 = findViewById(R.id.linear27);
		Save_button = findViewById(R.id.Save_button);
		relativeLayout5 = findViewById(R.id.relativeLayout5);
		rl_coverpicture_box = findViewById(R.id.rl_coverpicture_box);
		linear13 = findViewById(R.id.linear13);
		cover_image = findViewById(R.id.cover_image);
		linear10 = findViewById(R.id.linear10);
		cover_ic = findViewById(R.id.cover_ic);
		imageview1_theme = findViewById(R.id.imageview1_theme);
		rl_ppic_box = findViewById(R.id.rl_ppic_box);
		linear25 = findViewById(R.id.linear25);
		linear12 = findViewById(R.id.linear12);
		maincv_icon = findViewById(R.id.maincv_icon);
		icon_colorbck = findViewById(R.id.icon_colorbck);
		subcv_icon = findViewById(R.id.subcv_icon);
		profile_image = findViewById(R.id.profile_image);
		pp_ic = findViewById(R.id.pp_ic);
		imageview4_theme = findViewById(R.id.imageview4_theme);
		h5 = findViewById(R.id.h5);
		t1 = findViewById(R.id.t1);
		l_box_category = findViewById(R.id.l_box_category);
		rv_category = findViewById(R.id.rv_category);
		l_category_input = findViewById(R.id.l_category_input);
		l_text_category = findViewById(R.id.l_text_category);
		l_progressbar_category = findViewById(R.id.l_progressbar_category);
		l_button_category = findViewById(R.id.l_button_category);
		textview11_theme = findViewById(R.id.textview11_theme);
		h6 = findViewById(R.id.h6);
		cardview8 = findViewById(R.id.cardview8);
		linear42 = findViewById(R.id.linear42);
		ed_category = findViewById(R.id.ed_category);
		searchic = findViewById(R.id.searchic);
		h1 = findViewById(R.id.h1);
		cardview3 = findViewById(R.id.cardview3);
		h2 = findViewById(R.id.h2);
		cardview4 = findViewById(R.id.cardview4);
		h3 = findViewById(R.id.h3);
		cardview5 = findViewById(R.id.cardview5);
		h4 = findViewById(R.id.h4);
		cardview6 = findViewById(R.id.cardview6);
		ed_name = findViewById(R.id.ed_name);
		ed_desc = findViewById(R.id.ed_desc);
		ed_address = findViewById(R.id.ed_address);
		ed_phone = findViewById(R.id.ed_phone);
		h7 = findViewById(R.id.h7);
		t2 = findViewById(R.id.t2);
		linear29 = findViewById(R.id.linear29);
		rv_colors = findViewById(R.id.rv_colors);
		checkbox1 = findViewById(R.id.checkbox1);
		textview12 = findViewById(R.id.textview12);
		checkbox2 = findViewById(R.id.checkbox2);
		textview13 = findViewById(R.id.textview13);
		textview5_theme = findViewById(R.id.textview5_theme);
		vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		rn = new RequestNetwork(this);
		// The "sp" preferences hold "user_id", "Theme" and the cached "Businessdata" JSON, all
		// read throughout this screen.
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		fp_pp.setType("image/*");
		fp_pp.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		fp_cover.setType("image/*");
		fp_cover.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		send = new RequestNetwork(this);
		
		// Default action of the result panel's button: bring HomeActivity forward with CLEAR_TOP.
		// _online_bdata and _send_request_listener replace this listener in the offline and
		// finished cases.
		load_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Grows the label from 90% to full size over 300 ms around a pivot at half its
				// width and 70% of its height; the same press effect recurs across this screen.
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				textview14_theme.startAnimation(scale);
				int2.setClass(getApplicationContext(), HomeActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		// In view mode (Save_button GONE) a tap only explains how to start editing; the Snackbar's
		// Edit action reuses edit_ic's handler through performClick and so enters edit mode.
		linear3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (Save_button.getVisibility() == View.GONE) {
					Snackbar.make(bck, "Its on view mode, tap the edit icon at the top ", Snackbar.LENGTH_SHORT)
					.setAction("Edit", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							edit_ic.performClick();
						}
					}).show();
					vib.vibrate((long)(50));
				}
			}
		});
		
		// Closes the screen after starting the press animation on the exit icon.
		exit_mage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				exit_mage.startAnimation(scale);
				finish();
			}
		});
		
		// Switches to edit mode. Making Save_button VISIBLE is what the other handlers read as
		// editing, and the inputs and pickers disabled by _online_bdata_finish are enabled again.
		// The category list is reloaded so another chip can be chosen.
		edit_ic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				image_theme.startAnimation(scale);
				Save_button.setVisibility(View.VISIBLE);
				textview5_theme.setText("Update store");
				_fetch_category("");
				rv_colors.setEnabled(true);
				rl_coverpicture_box.setEnabled(true);
				rl_ppic_box.setEnabled(true);
				ed_category.setEnabled(true);
				ed_name.setEnabled(true);
				ed_desc.setEnabled(true);
				ed_address.setEnabled(true);
				ed_phone.setEnabled(true);
				editing = true;
				searchic.setVisibility(View.VISIBLE);
				textview15_h.setText("Editing....");
				image_theme.setImageResource(R.drawable.icon_edit_note_round);
				// Must come after editing = true, because swatch click listeners are attached only
				// when the flag is set at bind time.
				rv_colors.setAdapter(new Rv_colorsAdapter(colorlist));
				Snackbar.make(bck, "Edit mode turned on", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					}).show();
			}
		});
		
		// Same view-mode hint as the other form containers; in edit mode the tap does nothing.
		box1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (Save_button.getVisibility() == View.GONE) {
					Snackbar.make(bck, "Its on view mode, tap the edit icon at the top ", Snackbar.LENGTH_SHORT)
					.setAction("Edit", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							edit_ic.performClick();
						}
					}).show();
					vib.vibrate((long)(50));
				}
			}
		});
		
		// Toggling the checkbox from its row makes the whole row a tap target. Both checkboxes
		// must be ticked before a new store can be created.
		linear26.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (checkbox1.isChecked()) {
					checkbox1.setChecked(false);
				}
				else {
					checkbox1.setChecked(true);
				}
			}
		});
		
		linear27.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (checkbox2.isChecked()) {
					checkbox2.setChecked(false);
				}
				else {
					checkbox2.setChecked(true);
				}
			}
		});
		
		// Checks the form in order and stops at the first failure with a Snackbar and a short
		// vibration: name over 5 characters, description over 10, address over 5, phone 13 or 14
		// characters, then a non-blank category. For example "Shoply" (6 characters) passes the
		// name check.
		Save_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				Save_button.startAnimation(scale);
				if (ed_name.getText().toString().trim().length() > 5) {
					if (ed_desc.getText().toString().trim().length() > 10) {
						if (ed_address.getText().toString().trim().length() > 5) {
							// The phone is checked in two steps: 10 characters or fewer is
							// invalid, 11 or 12 asks for a country code, and 13 or 14 (14 is the
							// input filter's cap) passes.
							if (ed_phone.getText().toString().trim().length() > 10) {
								if (13 > ed_phone.getText().toString().trim().length()) {
									vib.vibrate((long)(50));
									Snackbar.make(bck, "Please add country code: eg Nigeria 234-- -- --", Snackbar.LENGTH_SHORT)
									.setAction("", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											
										}
									}).show();
								}
								else {
									if (category.trim().length() > 0) {
										// edit_box is visible only for a loaded store, so this
										// branch runs the update chain; the else branch creates a
										// new store and also needs both images and both
										// checkboxes.
										if (edit_box.getVisibility() == View.VISIBLE) {
											// The GET goes through rn, whose listener does
											// nothing; whether to continue is decided by the
											// isConnected check below, not by this request.
											rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
											if (SketchwareUtil.isConnected(getApplicationContext())) {
												// Treats the keyboard as open when more than 15% of
												// the root height lies below the visible frame. For
												// example, a root of 2000 px with a visible bottom
												// at 1200 gives 800 > 300, so the keyboard is hidden
												// before the loading panel appears.
												Rect r = new Rect(); bck.getWindowVisibleDisplayFrame(r); int dHeight = bck.getRootView().getHeight(); if (dHeight - r.bottom > dHeight * 0.15) { SketchwareUtil.hideKeyboard(getApplicationContext()); }
												_update();
											}
											else {
												vib.vibrate((long)(50));
												Snackbar.make(bck, "Please turn on mobile data/connect to wifi..", Snackbar.LENGTH_SHORT)
												.setAction("", new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														
													}
												}).show();
											}
										}
										else {
											// A path is set by a successful pick and cleared when
											// Glide cannot load the file, so a length over 5 means
											// a loadable image is waiting to be uploaded.
											if (pp_imagefilepath.trim().length() > 5) {
												if (coverp_imagefilepath.trim().length() > 5) {
													if (checkbox1.isChecked() && checkbox2.isChecked()) {
														rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
														if (SketchwareUtil.isConnected(getApplicationContext())) {
															Rect r = new Rect(); bck.getWindowVisibleDisplayFrame(r); int dHeight = bck.getRootView().getHeight(); if (dHeight - r.bottom > dHeight * 0.15) { SketchwareUtil.hideKeyboard(getApplicationContext()); }
															_upload_pp();
														}
														else {
															vib.vibrate((long)(50));
															Snackbar.make(bck, "Please turn on mobile data/connect to wifi..", Snackbar.LENGTH_SHORT)
															.setAction("", new View.OnClickListener() {
																@Override
																public void onClick(View v) {
																	
																}
															}).show();
														}
													}
													else {
														vib.vibrate((long)(50));
														Snackbar.make(bck, "Click the checkbox", Snackbar.LENGTH_SHORT)
														.setAction("", new View.OnClickListener() {
															@Override
															public void onClick(View v) {
																
															}
														}).show();
													}
												}
												else {
													vib.vibrate((long)(50));
													Snackbar.make(bck, "Please select a cover image for your brand", Snackbar.LENGTH_SHORT)
													.setAction("", new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															
														}
													}).show();
												}
											}
											else {
												vib.vibrate((long)(50));
												Snackbar.make(bck, "Please select an image for your brand", Snackbar.LENGTH_SHORT)
												.setAction("", new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														
													}
												}).show();
											}
										}
									}
									else {
										vib.vibrate((long)(50));
										Snackbar.make(bck, "Select a valid category/sector", Snackbar.LENGTH_SHORT)
										.setAction("", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												
											}
										}).show();
									}
								}
							}
							else {
								vib.vibrate((long)(50));
								Snackbar.make(bck, "Enter a valid phone number ", Snackbar.LENGTH_SHORT)
								.setAction("", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										
									}
								}).show();
							}
						}
						else {
							vib.vibrate((long)(50));
							Snackbar.make(bck, "Write a valid business address ", Snackbar.LENGTH_SHORT)
							.setAction("", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
								}
							}).show();
						}
					}
					else {
						vib.vibrate((long)(50));
						Snackbar.make(bck, "Business description is too short", Snackbar.LENGTH_SHORT)
						.setAction("", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
							}
						}).show();
					}
				}
				else {
					vib.vibrate((long)(50));
					Snackbar.make(bck, "Business name is too short ", Snackbar.LENGTH_SHORT)
					.setAction("", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					}).show();
				}
			}
		});
		
		// Opens the cover picker without the view-mode check used elsewhere; in view mode
		// _online_bdata_finish disables this box instead.
		rl_coverpicture_box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				cover_ic.startAnimation(scale);
				startActivityForResult(fp_cover, REQ_CD_FP_COVER);
			}
		});
		
		// Inner cover area: gives the view-mode hint, or opens the cover picker when editing.
		linear13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (Save_button.getVisibility() == View.GONE) {
					Snackbar.make(bck, "Its on view mode, tap the edit icon at the top ", Snackbar.LENGTH_SHORT)
					.setAction("Edit", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							edit_ic.performClick();
						}
					}).show();
					vib.vibrate((long)(50));
				}
				else {
					startActivityForResult(fp_cover, REQ_CD_FP_COVER);
				}
			}
		});
		
		// Logo area: gives the view-mode hint, or animates the icon and opens the logo picker when
		// editing.
		rl_ppic_box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (Save_button.getVisibility() == View.GONE) {
					Snackbar.make(bck, "Its on view mode, tap the edit icon at the top ", Snackbar.LENGTH_SHORT)
					.setAction("Edit", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							edit_ic.performClick();
						}
					}).show();
					vib.vibrate((long)(50));
				}
				else {
					ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
					scale.setDuration(300);
					scale.setFillAfter(true);
					pp_ic.startAnimation(scale);
					startActivityForResult(fp_pp, REQ_CD_FP_PP);
				}
			}
		});
		
		// Shown when a category load finds nothing; reloads the full category list with an empty
		// query.
		l_button_category.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				textview11_theme.startAnimation(scale);
				_fetch_category("");
			}
		});
		
		ed_category.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (Save_button.getVisibility() == View.GONE) {
					Snackbar.make(bck, "Its on view mode, tap the edit icon at the top ", Snackbar.LENGTH_SHORT)
					.setAction("Edit", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							edit_ic.performClick();
						}
					}).show();
					vib.vibrate((long)(50));
				}
			}
		});
		
		// The 30-character filter set in onPostCreate makes 30 the cap, so the warning appears as
		// the last allowed character is typed. Emptying the field reloads the unfiltered category
		// list.
		ed_category.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _charSequence = _charSeq.toString();
				if (_charSequence.length() > 29) {
					SketchwareUtil.showMessage(getApplicationContext(), "You've reached the maximum number of words");
				}
				if (_charSequence.length() == 0) {
					_fetch_category("");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// Text longer than 3 characters becomes the selected category at once, even if no stored
		// category matches it, and filters the chips; shorter text only shows a Snackbar.
		searchic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (ed_category.getText().toString().trim().length() > 3) {
					// Setting category here is how a brand-new category is entered; the save
					// chains push it to categorydb when the typed text matches no stored name.
					category = ed_category.getText().toString().trim();
					_fetch_category(ed_category.getText().toString().trim());
				}
				else {
					Snackbar.make(page_box, "Category is too short ", Snackbar.LENGTH_SHORT)
					.setAction("", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					}).show();
				}
			}
		});
		
		ed_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (Save_button.getVisibility() == View.GONE) {
					Snackbar.make(bck, "Its on view mode, tap the edit icon at the top ", Snackbar.LENGTH_SHORT)
					.setAction("Edit", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							edit_ic.performClick();
						}
					}).show();
					vib.vibrate((long)(50));
				}
			}
		});
		
		// Warns when the name reaches the 30-character filter cap.
		ed_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _charSequence = _charSeq.toString();
				if (_charSequence.length() > 29) {
					SketchwareUtil.showMessage(getApplicationContext(), "You've reached the maximum number of words");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		ed_desc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (Save_button.getVisibility() == View.GONE) {
					Snackbar.make(bck, "Its on view mode, tap the edit icon at the top ", Snackbar.LENGTH_SHORT)
					.setAction("Edit", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							edit_ic.performClick();
						}
					}).show();
					vib.vibrate((long)(50));
				}
			}
		});
		
		// Warns when the description reaches the 1000-character filter cap.
		ed_desc.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _charSequence = _charSeq.toString();
				if (_charSequence.length() > 999) {
					SketchwareUtil.showMessage(getApplicationContext(), "You've reached the maximum number of words");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		ed_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (Save_button.getVisibility() == View.GONE) {
					Snackbar.make(bck, "Its on view mode, tap the edit icon at the top ", Snackbar.LENGTH_SHORT)
					.setAction("Edit", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							edit_ic.performClick();
						}
					}).show();
					vib.vibrate((long)(50));
				}
			}
		});
		
		// Warns when the address reaches the 120-character filter cap.
		ed_address.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _charSequence = _charSeq.toString();
				if (_charSequence.length() > 119) {
					SketchwareUtil.showMessage(getApplicationContext(), "You've reached the maximum number of words");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		ed_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (Save_button.getVisibility() == View.GONE) {
					Snackbar.make(bck, "Its on view mode, tap the edit icon at the top ", Snackbar.LENGTH_SHORT)
					.setAction("Edit", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							edit_ic.performClick();
						}
					}).show();
					vib.vibrate((long)(50));
				}
			}
		});
		
		ed_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _charSequence = _charSeq.toString();
				// Warns only in edit mode. _online_bdata_finish hides Save_button before filling
				// this field, so loading a stored 14-character number shows no toast.
				if (Save_button.getVisibility() != View.GONE) {
					if (_charSequence.length() > 13) {
						SketchwareUtil.showMessage(getApplicationContext(), "You've reached the maximum amount of number");
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// Wraps the color grid: gives the view-mode hint, while picking a color is handled by the
		// swatch listeners.
		linear29.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (Save_button.getVisibility() == View.GONE) {
					Snackbar.make(bck, "Its on view mode, tap the edit icon at the top ", Snackbar.LENGTH_SHORT)
					.setAction("Edit", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							edit_ic.performClick();
						}
					}).show();
					vib.vibrate((long)(50));
				}
			}
		});
		
		_rn_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		_categorydb_child_listener = new ChildEventListener() {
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
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		categorydb.addChildEventListener(_categorydb_child_listener);
		
		// Runs the website step after a Firebase write. Only events for the child whose key equals
		// key, ignoring case and surrounding spaces, take effect. An added child (the new record
		// from _register) and a changed child (the write from _update4) each build a JSON body
		// from the current form fields and POST it through send.
		_Storedb_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				if (_childKey.toLowerCase().trim().equals(key.toLowerCase().trim())) {
					loadtext.setText("Setting up your online store");
					// A new store has no products yet, so an empty list is serialized into the
					// body.
					productlist = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					sendmap1 = new HashMap<>();
					// The JSON content-type header is set on send before each request starts.
					sendmap1.put("Content-Type", "application/json");
					send.setHeaders(sendmap1);
					create_business_map = new HashMap<>();
					// Here businessId is lowercased and trimmed, while _register stores the
					// preference value as it is; _online_bdata compares both sides in lowercase,
					// so either form is found.
					create_business_map.put("businessId", sp.getString("user_id", "").toLowerCase().trim());
					create_business_map.put("businessName", ed_name.getText().toString().trim());
					create_business_map.put("description", ed_desc.getText().toString().trim());
					create_business_map.put("contact", ed_phone.getText().toString().trim());
					create_business_map.put("address", ed_address.getText().toString().trim());
					create_business_map.put("category", category);
					create_business_map.put("themecolor", color_theme);
					create_business_map.put("profilePhoto", pp_imageurl);
					create_business_map.put("coverPhoto", cover_imageurl);
					create_business_map.put("products", new Gson().toJson(productlist));
					// "false" is the value used for no announcement, and a new store has none.
					create_business_map.put("announcement", "false");
					send.setParams(create_business_map, RequestNetworkController.REQUEST_BODY);
					// The reply goes to _send_request_listener. That field is assigned after this
					// listener is created, but it is read only when the child event fires.
					send.startRequestNetwork("POST", "https://".concat("www.storesite.example".concat("/api/generate")), "", _send_request_listener);
				}
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// Same body as for a new store, except that products carry the loaded list and the
				// announcement keeps the loaded text instead of "false".
				if (_childKey.toLowerCase().trim().equals(key.toLowerCase().trim())) {
					loadtext.setText("Saving update");
					loadtext.setText("Updating your website ");
					sendmap1 = new HashMap<>();
					sendmap1.put("Content-Type", "application/json");
					send.setHeaders(sendmap1);
					create_business_map = new HashMap<>();
					create_business_map.put("businessId", sp.getString("user_id", "").toLowerCase().trim());
					create_business_map.put("businessName", ed_name.getText().toString().trim());
					create_business_map.put("description", ed_desc.getText().toString().trim());
					create_business_map.put("contact", ed_phone.getText().toString().trim());
					create_business_map.put("address", ed_address.getText().toString().trim());
					create_business_map.put("category", category);
					create_business_map.put("themecolor", color_theme);
					create_business_map.put("profilePhoto", pp_imageurl);
					create_business_map.put("coverPhoto", cover_imageurl);
					create_business_map.put("products", new Gson().toJson(productlist));
					create_business_map.put("announcement", announcements);
					send.setParams(create_business_map, RequestNetworkController.REQUEST_BODY);
					send.startRequestNetwork("POST", "https://".concat("www.storesite.example".concat("/api/generate")), "", _send_request_listener);
				}
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		Storedb.addChildEventListener(_Storedb_child_listener);
		
		_send_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// Removes the Storedb listener first, so later writes to the same child do not
				// POST again. The reply body is then parsed as a JSON object: a "success" field
				// reading "true" adds the returned url, the current time in milliseconds and
				// Webstatus "false", and the panel offers "Open home". Any other reply, or a parse
				// failure, caches the store without website fields and shows the deploy-or-home
				// dialog.
				Storedb.removeEventListener(_Storedb_child_listener);
				// Clearing first keeps the cache to one entry, the current store.
				Storedata_list.clear();
				cal = Calendar.getInstance();
				store_map = new HashMap<>();
				store_map.put("businessId", sp.getString("user_id", ""));
				store_map.put("businessName", ed_name.getText().toString().trim());
				store_map.put("description", ed_desc.getText().toString().trim());
				store_map.put("contact", ed_phone.getText().toString().trim());
				store_map.put("address", ed_address.getText().toString().trim());
				store_map.put("category", category);
				store_map.put("themecolor", color_theme);
				store_map.put("profilePhoto", pp_imageurl);
				store_map.put("coverPhoto", cover_imageurl);
				// An announcement of 3 characters or fewer is stored as "false"; for example "Hi"
				// becomes "false" while "Sale today" is kept.
				if (3 < announcements.trim().length()) {
					store_map.put("announcement", announcements);
				}
				else {
					store_map.put("announcement", "false");
				}
				try {
					// Parsed inside try, so a body that is not JSON lands in the catch branch,
					// which still saves the store locally.
					responsemap = new Gson().fromJson(_param2, new TypeToken<HashMap<String, Object>>(){}.getType());
					if (responsemap.get("success").toString().toLowerCase().trim().equals("true".toLowerCase().trim())) {
						store_map.put("url", responsemap.get("url").toString());
						store_map.put("Webtime", String.valueOf(cal.getTimeInMillis()));
						store_map.put("Webstatus", "false");
						Storedata_list.add(store_map);
						// commit writes the preference synchronously, before the panel switches to
						// the finished state.
						sp.edit().putString("Businessdata", new Gson().toJson(Storedata_list)).commit();
						page_box.setVisibility(View.GONE);
						load_box.setVisibility(View.VISIBLE);
						loadtext.setText("Business store and website has been setup successfully.");
						load_pb.setVisibility(View.GONE);
						load_button.setVisibility(View.VISIBLE);
						textview14_theme.setText("Open home");
						// Replaces the panel button's listener; it now brings HomeActivity forward
						// with CLEAR_TOP.
						load_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
								scale.setDuration(300);
								scale.setFillAfter(true);
								textview14_theme.startAnimation(scale);
								int2.setClass(getApplicationContext(), HomeActivity.class);
								int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(int2);
							}
						});
					}
					else {
						// A reply without success "true" still counts as a set-up store: the entry
						// is cached without website fields and the dialog offers to deploy the
						// site.
						Storedata_list.add(store_map);
						sp.edit().putString("Businessdata", new Gson().toJson(Storedata_list)).commit();
						page_box.setVisibility(View.GONE);
						load_box.setVisibility(View.VISIBLE);
						loadtext.setText("Business store has been setup successfully.");
						load_pb.setVisibility(View.GONE);
						load_button.setVisibility(View.VISIBLE);
						// Non-cancelable dialog: its first button opens DeployWebsiteActivity and
						// its second returns home.
						_question_dialog(false, "Your business store has been set-up successfully, will you like to ", "Launch your website ", "Go back home");
					}
				} catch(Exception e){
					Storedata_list.add(store_map);
					sp.edit().putString("Businessdata", new Gson().toJson(Storedata_list)).commit();
					page_box.setVisibility(View.GONE);
					load_box.setVisibility(View.VISIBLE);
					loadtext.setText("Business store has been setup successfully.");
					load_pb.setVisibility(View.GONE);
					load_button.setVisibility(View.VISIBLE);
					_question_dialog(false, "Your business store has been set-up successfully, will you like to ", "Launch your website ", "Go back home");
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// A failed request still reports the store as set up, because this request is sent
				// only after the Storedb write has produced a child event. The new cache entry
				// keeps any website fields found in the previous cache.
				Storedata_list.clear();
				cal = Calendar.getInstance();
				store_map = new HashMap<>();
				store_map.put("businessId", sp.getString("user_id", ""));
				store_map.put("businessName", ed_name.getText().toString().trim());
				store_map.put("description", ed_desc.getText().toString().trim());
				store_map.put("contact", ed_phone.getText().toString().trim());
				store_map.put("address", ed_address.getText().toString().trim());
				store_map.put("category", category);
				store_map.put("themecolor", color_theme);
				store_map.put("profilePhoto", pp_imageurl);
				store_map.put("coverPhoto", cover_imageurl);
				store_map.put("announcement", "false");
				// Carry over the website info from the locally saved business data
				if (sp.getString("Businessdata", "").trim().length() > 0) {
					web_infolist = new Gson().fromJson(sp.getString("Businessdata", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					// Only the first cached entry is consulted, since the cache is always written
					// as a list built around one store.
					if (web_infolist.size() > 0) {
						if (web_infolist.get((int)(0)).containsKey("url")) {
							store_map.put("url", web_infolist.get((int)(0)).get("url").toString());
						}
						if (web_infolist.get((int)(0)).containsKey("Webtime")) {
							store_map.put("Webtime", web_infolist.get((int)(0)).get("Webtime").toString());
						}
						if (web_infolist.get((int)(0)).containsKey("Webstatus")) {
							store_map.put("Webstatus", web_infolist.get((int)(0)).get("Webstatus").toString());
						}
					}
				}
				Storedata_list.add(store_map);
				sp.edit().putString("Businessdata", new Gson().toJson(Storedata_list)).commit();
				page_box.setVisibility(View.GONE);
				load_box.setVisibility(View.VISIBLE);
				loadtext.setText("Business store has been setup successfully.");
				load_pb.setVisibility(View.GONE);
				load_button.setVisibility(View.VISIBLE);
				_question_dialog(false, "Your business store has been set-up successfully, will you like to ", "Launch your website ", "Go back home");
				// Points the panel button at HomeActivity, as the default handler does.
				load_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
						scale.setDuration(300);
						scale.setFillAfter(true);
						textview14_theme.startAnimation(scale);
						int2.setClass(getApplicationContext(), HomeActivity.class);
						int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(int2);
					}
				});
			}
		};
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches both child listeners so Firebase stops calling into this activity once it is
		// destroyed.
		categorydb.removeEventListener(_categorydb_child_listener);
		Storedb.removeEventListener(_Storedb_child_listener);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		// Both picker cases turn every returned URI into a file path, keep only the first, refuse
		// files over 15 MB, and load the file into its preview with Glide. The path field is set
		// before the load and cleared again if Glide fails, so Save sees only images that could be
		// decoded.
		switch (_requestCode) {
			case REQ_CD_FP_PP:
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					// A multi-select pick returns its items in ClipData; a single pick returns its
					// URI through getData.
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
				// If nothing came back, or the first path could not be resolved, the current image
				// is left unchanged.
				if (_filePath.isEmpty() || _filePath.get((int)(0)) == null) break;
				// The byte length divided by 1024 twice gives megabytes; for example a
				// 20,971,520-byte file gives 20, which is over 15, so it is refused.
				if (FileUtil.getFileLength((_filePath.get((int)(0)))) / 1024 / 1024 > 15) {
					Snackbar.make(page_box, "Image is too large to upload", Snackbar.LENGTH_SHORT)
					.setAction("", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					}).show();
				}
				else {
					pp_imagefilepath = _filePath.get((int)(0));
					// Clearing the URL makes _upload_pp upload this new file instead of reusing an
					// earlier upload.
					pp_imageurl = "";
					Glide.with(getApplicationContext()).load(_filePath.get((int)(0))).listener(new RequestListener<Drawable>() {
        
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            Snackbar.make(page_box, "Unable to select that image", Snackbar.LENGTH_SHORT)
					.setAction("Reselect", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivityForResult(fp_pp, REQ_CD_FP_PP);
						}
					}).show();
					vib.vibrate((long)(50));
					profile_image.setImageResource(R.drawable.profilepic);
					pp_imagefilepath = "";
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;  
        }
        
    }).into(profile_image);
				}
			}
			else {
				// Any result other than RESULT_OK, such as backing out of the picker, lands here
				// with an action that reopens the logo picker.
				Snackbar.make(page_box, "You didn't select an image", Snackbar.LENGTH_SHORT)
					.setAction("Choose image", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivityForResult(fp_pp, REQ_CD_FP_PP);
						}
					}).show();
			}
			break;
			// Same steps as the logo case, applied to coverp_imagefilepath, cover_imageurl and
			// cover_image.
			case REQ_CD_FP_COVER:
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
				if (_filePath.isEmpty() || _filePath.get((int)(0)) == null) break;
				if (FileUtil.getFileLength((_filePath.get((int)(0)))) / 1024 / 1024 > 15) {
					Snackbar.make(page_box, "Image is too large to upload", Snackbar.LENGTH_SHORT)
					.setAction("", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					}).show();
				}
				else {
					cover_imageurl = "";
					coverp_imagefilepath = _filePath.get((int)(0));
					Glide.with(getApplicationContext()).load(_filePath.get((int)(0))).listener(new RequestListener<Drawable>() {
        
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            Snackbar.make(page_box, "Unable to select that image", Snackbar.LENGTH_SHORT)
					.setAction("Reselect", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivityForResult(fp_cover, REQ_CD_FP_COVER);
						}
					}).show();
					vib.vibrate((long)(50));
					// Falls back to the default cover drawable and clears the path so Save asks
					// for another cover.
					cover_image.setImageResource(R.drawable.img_5);
					coverp_imagefilepath = "";
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;  
        }
        
    }).into(cover_image);
				}
			}
			else {
				Snackbar.make(page_box, "You didn't select an image", Snackbar.LENGTH_SHORT)
					.setAction("Choose image", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivityForResult(fp_cover, REQ_CD_FP_COVER);
						}
					}).show();
			}
			break;
			default:
			break;
		}
	}
	
	@Override
	protected void onPostCreate(Bundle _savedInstanceState) {
		// All form setup runs here, after onCreate, so it happens whether or not the permission
		// dialog was shown. _colors fills the palette before _online_bdata can build a color
		// adapter from it, and the defaults (catnum 0, no announcement, brown theme, editing off)
		// are reset before the load starts.
		super.onPostCreate(_savedInstanceState);
		// Bar colors apply only above API level 21. Each value becomes "#" plus the string with
		// its "#" removed, so "#FF040209" stays "#FF040209".
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			Window _window = this.getWindow();
			_window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			_window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			_window.setStatusBarColor(Color.parseColor("#".concat("#FF040209".replace("#", ""))));
			_window.setNavigationBarColor(Color.parseColor("#".concat("#FF000000".replace("#", ""))));
		}
		// Colors sit in a 5-column grid, so the 20 swatches fill 4 rows; categories flow
		// horizontally in 6 rows.
		rv_colors.setLayoutManager(new GridLayoutManager(BusinessDetailsActivity.this, 5, RecyclerView.VERTICAL, false));
		rv_category.setLayoutManager(new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.HORIZONTAL));
		_theme();
		_colors();
		catnum = 0;
		announcements = "";
		// Matches none of the palette entries, so no swatch is ringed until the user picks one.
		color_theme = "#583B1B";
		box1.setCardBackgroundColor(Color.TRANSPARENT);
		cover_ic.setCardBackgroundColor(Color.TRANSPARENT);
		maincv_icon.setCardBackgroundColor(Color.TRANSPARENT);
		subcv_icon.setCardBackgroundColor(Color.TRANSPARENT);
		pp_ic.setCardBackgroundColor(Color.TRANSPARENT);
		cardview3.setCardBackgroundColor(Color.TRANSPARENT);
		cardview4.setCardBackgroundColor(Color.TRANSPARENT);
		cardview5.setCardBackgroundColor(Color.TRANSPARENT);
		cardview6.setCardBackgroundColor(Color.TRANSPARENT);
		l_button_category.setCardBackgroundColor(Color.TRANSPARENT);
		cardview8.setCardBackgroundColor(Color.TRANSPARENT);
		Save_button.setCardBackgroundColor(Color.TRANSPARENT);
		load_button.setCardBackgroundColor(Color.TRANSPARENT);
		edit_box.setCardBackgroundColor(Color.TRANSPARENT);
		edit_ic.setCardBackgroundColor(Color.TRANSPARENT);
		
		// Length caps: name 30, description 1000, address 120, phone 14 and category 30
		// characters; the text watchers warn when each cap is reached.
		ed_name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
		ed_desc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1000)});
		ed_address.setFilters(new InputFilter[] {new InputFilter.LengthFilter(120)});
		ed_phone.setFilters(new InputFilter[] {new InputFilter.LengthFilter(14)});
		ed_category.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
		// A style argument of 1 equals Typeface.BOLD.
		heading.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		textview15_h.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		ed_address.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), Typeface.BOLD);
		ed_name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), Typeface.NORMAL);
		ed_desc.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), Typeface.NORMAL);
		ed_address.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), Typeface.NORMAL);
		ed_phone.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), Typeface.NORMAL);
		ed_category.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), Typeface.NORMAL);
		t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), Typeface.NORMAL);
		t2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), Typeface.NORMAL);
		l_text_category.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), Typeface.NORMAL);
		loadtext.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), Typeface.NORMAL);
		
		// Only the first checkbox starts ticked; the user must tick the second before a new store
		// can be created.
		checkbox1.setChecked(true);
		load_box.setVisibility(View.GONE);
		box2.setVisibility(View.GONE);
		load_button.setVisibility(View.GONE);
		// Stays hidden until _online_bdata_finish finds an existing store.
		edit_box.setVisibility(View.GONE);
		searchic.setColorFilter(0xff212121,  PorterDuff.Mode.MULTIPLY);
		editing = false;
		// Tints the result button and progress bar from the cached store before the network load
		// begins.
		_chossen_color_setup();
		_online_bdata();
	}
	
	
	/**
	 * Applies a chosen color to the accent views and records it in color_theme. Every accent first
	 * gets the default brown, and only a color other than "#D9984D" is then parsed and applied, so
	 * picking that swatch leaves the default. An unparsable string is caught and also leaves the
	 * default. The color adapter is rebuilt at the end so the ring moves to the new choice.
	 */
	public void _theme_color(final View _view, final String _colortheme) {
				// Stored lowercased; Rv_colorsAdapter compares ignoring case, so "#D9984D" and
				// "#d9984d" ring the same swatch.
				color_theme = _colortheme.toLowerCase().trim();
		textview14_theme.setBackgroundColor(0xff583b1b);
				image_theme.setBackgroundColor(0xff583b1b);
				imageview1_theme.setBackgroundColor(0xff583b1b);
				imageview4_theme.setBackgroundColor(0xff583b1b);
				textview11_theme.setBackgroundColor(0xff583b1b);
				textview5_theme.setBackgroundColor(0xff583b1b);
				icon_colorbck.setBackgroundColor(0xff583b1b);
				try {
					
					if (!_colortheme.toLowerCase().trim().equals("#D9984D".toLowerCase().trim())) {
						textview14_theme.setBackgroundColor(Color.parseColor(_colortheme));
						image_theme.setBackgroundColor(Color.parseColor(_colortheme));
						imageview1_theme.setBackgroundColor(Color.parseColor(_colortheme));
						imageview4_theme.setBackgroundColor(Color.parseColor(_colortheme));
						textview11_theme.setBackgroundColor(Color.parseColor(_colortheme));
						textview5_theme.setBackgroundColor(Color.parseColor(_colortheme));
						icon_colorbck.setBackgroundColor(Color.parseColor(_colortheme));
					}
				}catch (Exception e) {
					
				}
		rv_colors.setAdapter(new Rv_colorsAdapter(colorlist));
	}
	
	
	/**
	 * Last step of the create chain. It writes the full record under a new Storedb child, with
	 * products as the string "[]", no announcement and a timestamp in milliseconds. It does not
	 * wait for the write: the follow-up POST comes from the Storedb child listener when the new
	 * child appears. A key of 4 characters or fewer counts as failure and returns to the form.
	 */
	public void _register() {
		page_box.setVisibility(View.GONE);
		load_box.setVisibility(View.VISIBLE);
		loadtext.setText("Setting up business store");
		cal = Calendar.getInstance();
		// push().getKey() generates the child key on the device; storing it in key is what lets
		// the Storedb listener recognise the new child.
		key = Storedb.push().getKey();
		if (key.trim().length() > 4) {
			create_business_map = new HashMap<>();
			create_business_map.put("businessId", sp.getString("user_id", ""));
			create_business_map.put("businessName", ed_name.getText().toString().trim());
			create_business_map.put("description", ed_desc.getText().toString().trim());
			create_business_map.put("contact", ed_phone.getText().toString().trim());
			create_business_map.put("address", ed_address.getText().toString().trim());
			create_business_map.put("category", category);
			create_business_map.put("themecolor", color_theme);
			create_business_map.put("profilePhoto", pp_imageurl);
			create_business_map.put("coverPhoto", cover_imageurl);
			create_business_map.put("products", "[]");
			create_business_map.put("announcement", "false");
			create_business_map.put("Time", String.valueOf(cal.getTimeInMillis()));
			create_business_map.put("Key", key);
			Storedb.child(key).updateChildren(create_business_map);
			create_business_map.clear();
			loadtext.setText("Finishing business setup ");
		}
		else {
			page_box.setVisibility(View.VISIBLE);
			load_box.setVisibility(View.GONE);
			Snackbar.make(bck, "Unable to upload business details ", Snackbar.LENGTH_SHORT)
			.setAction("", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			}).show();
			SketchwareUtil.showMessage(getApplicationContext(), "Unable to upload, please try again later ");
		}
	}
	
	
	/**
	 * First step of the update chain. It reads categorydb once and, when the typed category
	 * matches no stored name, pushes it before going on to _update2. If the category box holds 3
	 * characters or fewer, as after a chip tap clears it, the first pass calls _update2 and
	 * breaks; an empty categorydb also goes straight on. A cancelled read returns to the form with
	 * the error text.
	 */
	public void _update() {
		page_box.setVisibility(View.GONE);
		load_box.setVisibility(View.VISIBLE);
		loadtext.setText("Updating your store");
		// Assumed new until the scan finds a stored name equal to the typed text.
		savecategory = true;
		categorydb.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				category_list = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						category_list.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				if (category_list.size() > 0) {
					cat_sortnum = 0;
					// cat_sortnum follows the loop counter. With 3 categories and a match at index
					// 1, the match sets savecategory to false and calls _update2; at index 2 the
					// end-of-scan check finds nothing left to save.
					for(int _repeat5 = 0; _repeat5 < (int)(category_list.size()); _repeat5++) {
						if (ed_category.getText().toString().trim().length() > 3) {
							if (category_list.get((int)(cat_sortnum)).get("Category").toString().toLowerCase().trim().equals(ed_category.getText().toString().toLowerCase().trim())) {
								savecategory = false;
								_update2();
							}
							if ((cat_sortnum + 1) == category_list.size()) {
								// Category typed by the user is not stored yet
								if (savecategory) {
									cat_key = categorydb.push().getKey();
									if (cat_key.length() > 3) {
										category_upload_map = new HashMap<>();
										// The stored value is category, not the raw text in the
										// box; the search icon copies that text into category when
										// the search runs.
										category_upload_map.put("Category", category);
										category_upload_map.put("Key", cat_key);
										categorydb.child(cat_key).updateChildren(category_upload_map);
										_update2();
									}
									else {
										page_box.setVisibility(View.VISIBLE);
										load_box.setVisibility(View.GONE);
										Snackbar.make(bck, "Unable to save category ", Snackbar.LENGTH_SHORT)
										.setAction("", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												
											}
										}).show();
										SketchwareUtil.showMessage(getApplicationContext(), "Unable to upload, please try again later ");
									}
								}
							}
							else {
								cat_sortnum++;
							}
						}
						else {
							_update2();
							break;
						}
					}
				}
				else {
					_update2();
				}
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
				page_box.setVisibility(View.VISIBLE);
				load_box.setVisibility(View.GONE);
				SketchwareUtil.showMessage(getApplicationContext(), _databaseError.getMessage());
			}
		});
	}
	
	
	/**
	 * Reads all categories once and fills the chip list. A query of 3 characters or fewer lists
	 * categories in stored order; a longer one keeps names that contain it, ignoring case. At most
	 * 37 are kept, then "New+" is inserted at index size-1, just before the last entry. For
	 * example, "food" over "Fast Food", "Shoes", "Seafood" gives "Fast Food", "New+", "Seafood".
	 * No categories, or no matches, shows the message panel with its retry button.
	 */
	public void _fetch_category(final String _query) {
		// Shows the loader inside the category box until the read returns.
		box2.setVisibility(View.VISIBLE);
		rv_category.setVisibility(View.GONE);
		l_box_category.setVisibility(View.VISIBLE);
		l_progressbar_category.setVisibility(View.VISIBLE);
		l_button_category.setVisibility(View.GONE);
		l_category_input.setVisibility(View.GONE);
		l_text_category.setText("Loading categories ");
		categorydb.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				category_list = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						category_list.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				if (category_list.size() > 0) {
					category_sortlist.clear();
					cat_sortnum = 0;
					for(int _repeat11 = 0; _repeat11 < (int)(category_list.size()); _repeat11++) {
						if (_query.trim().length() > 3) {
							if (category_list.get((int)(cat_sortnum)).get("Category").toString().toLowerCase().trim().contains(_query.toLowerCase().trim())) {
								// Adds only while the list is under 37, so 37 matches plus "New+"
								// is the most shown.
								if (37 > category_sortlist.size()) {
									HashMap<String, Object> _map = new HashMap<>();
									_map.put("Category", category_list.get((int)(cat_sortnum)).get("Category").toString());
									category_sortlist.add(_map);
								}
							}
							if ((cat_sortnum + 1) == category_list.size()) {
								if (category_sortlist.size() > 0) {
									HashMap<String, Object> _map = new HashMap<>();
									_map.put("Category", "New+");
									category_sortlist.add(category_sortlist.size() - 1, _map);
									rv_category.setAdapter(new Rv_categoryAdapter(category_sortlist));
									l_box_category.setVisibility(View.GONE);
									rv_category.setVisibility(View.VISIBLE);
									l_category_input.setVisibility(View.VISIBLE);
								}
								else {
									l_box_category.setVisibility(View.VISIBLE);
									l_progressbar_category.setVisibility(View.GONE);
									l_button_category.setVisibility(View.VISIBLE);
									l_category_input.setVisibility(View.VISIBLE);
									l_text_category.setText("No available category under your search, please input yours");
								}
							}
							else {
								cat_sortnum++;
							}
						}
						else {
							if (37 > category_sortlist.size()) {
								HashMap<String, Object> _map = new HashMap<>();
								_map.put("Category", category_list.get((int)(cat_sortnum)).get("Category").toString());
								category_sortlist.add(_map);
							}
							if ((cat_sortnum + 1) == category_list.size()) {
								HashMap<String, Object> _map = new HashMap<>();
								_map.put("Category", "New+");
								category_sortlist.add(category_sortlist.size() - 1, _map);
								rv_category.setAdapter(new Rv_categoryAdapter(category_sortlist));
								l_box_category.setVisibility(View.GONE);
								rv_category.setVisibility(View.VISIBLE);
								l_category_input.setVisibility(View.VISIBLE);
								l_text_category.setText("Searching categories ");
							}
							else {
								cat_sortnum++;
							}
						}
					}
				}
				else {
					l_box_category.setVisibility(View.VISIBLE);
					l_progressbar_category.setVisibility(View.GONE);
					l_button_category.setVisibility(View.VISIBLE);
					l_category_input.setVisibility(View.VISIBLE);
					l_text_category.setText("No available category, please input yours");
				}
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
		// Set synchronously, before the read returns, so a color adapter built right after this
		// call gets clickable swatches; _online_bdata uses this for new stores.
		editing = true;
	}
	
	
	/**
	 * Handles a chip tap. It records the index in catnum, rebuilds the adapter so only that chip
	 * is ringed, scrolls to chips past index 15 and copies the chip text into category. If the
	 * search box held text, clearing it fires its watcher, whose length-0 branch reloads the
	 * category list.
	 */
	public void _refresh_catlist(final double _index, final TextView _view) {
		ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
		scale.setDuration(300);
		scale.setFillAfter(true);
		_view.startAnimation(scale);
		catnum = _index;
		rv_category.setAdapter(new Rv_categoryAdapter(category_sortlist));
		if (_index > 15) {
			rv_category.scrollToPosition((int)(_index));
		}
		category = category_sortlist.get((int)(_index)).get("Category").toString();
		ed_category.setText("");
	}
	
	
	/**
	 * First step of the create chain. When a logo URL longer than 5 characters is already known it
	 * goes straight to the cover step; otherwise it uploads the picked file and shows progress in
	 * loadtext. A short result URL, an upload error or a missing file returns to the form with a
	 * message, and success hands over to _upload_coverpp.
	 */
	public void _upload_pp() {
		page_box.setVisibility(View.GONE);
		load_box.setVisibility(View.VISIBLE);
		if (pp_imageurl.trim().length() > 5) {
			_upload_coverpp();
		}
		else {
			pp_imageurl = "";
			final File file = new File(pp_imagefilepath);
			if (file.exists()) {
				UploadToCloudinary.uploadImage(
				file,
				"https://api.cloudinary.com/v1_1/YOUR_CLOUD_NAME/image/upload",
				"image/*",
				"My app",
				new UploadToCloudinary.UploadListener() {
					
					@Override
					public void onProgress(int progress) {
						// Shows the upload progress, e.g. "Uploading business main photo 40%".
						loadtext.setText("Uploading business main photo ".concat(String.valueOf((long)(progress)).concat("%")));
					}
					
					@Override
					public void onComplete(String cloudinaryUrl) {
						pp_imageurl = cloudinaryUrl;
						// A URL length over 4 is the only test applied to the upload result.
						if (pp_imageurl.trim().length() > 4) {
							_upload_coverpp();
						}
						else {
							page_box.setVisibility(View.VISIBLE);
							load_box.setVisibility(View.GONE);
							Snackbar.make(bck, "Unable to upload business logo", Snackbar.LENGTH_SHORT)
							.setAction("", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
								}
							}).show();
							SketchwareUtil.showMessage(getApplicationContext(), "Unable to upload image");
						}
					}
					
					@Override
					public void onError(String errorMessage) {
						page_box.setVisibility(View.VISIBLE);
						load_box.setVisibility(View.GONE);
						Snackbar.make(bck, "Unable to upload business logo", Snackbar.LENGTH_SHORT)
						.setAction("", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
							}
						}).show();
						SketchwareUtil.showMessage(getApplicationContext(), "Unable to upload image");
					}
				}
				);
			}
			else {
				page_box.setVisibility(View.VISIBLE);
				load_box.setVisibility(View.GONE);
				Snackbar.make(bck, "Unable to upload business logo", Snackbar.LENGTH_SHORT)
				.setAction("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				}).show();
				SketchwareUtil.showMessage(getApplicationContext(), "hello image can't be found ");
			}
		}
	}
	
	
	/**
	 * Second step of the create chain. It reuses a known cover URL or uploads the picked cover,
	 * and on success reads categorydb once to decide whether the typed category must be saved
	 * before _register. A cover URL longer than 5 characters skips both the upload and the
	 * category check and calls _register directly.
	 */
	public void _upload_coverpp() {
		if (cover_imageurl.trim().length() > 5) {
			_register();
		}
		else {
			cover_imageurl = "";
			final File file = new File(coverp_imagefilepath);
			if (file.exists()) {
				UploadToCloudinary.uploadImage(
				file,
				"https://api.cloudinary.com/v1_1/YOUR_CLOUD_NAME/image/upload",
				"image/*",
				"My app",
				new UploadToCloudinary.UploadListener() {
					
					@Override
					public void onProgress(int progress) {
						loadtext.setText("Uploading business cover photo ".concat(String.valueOf((long)(progress)).concat("%")));
					}
					
					@Override
					public void onComplete(String cloudinaryUrl) {
						cover_imageurl = cloudinaryUrl;
						if (cover_imageurl.trim().length() > 4) {
							categorydb.addListenerForSingleValueEvent(new ValueEventListener() {
								@Override
								public void onDataChange(DataSnapshot _dataSnapshot) {
									category_list = new ArrayList<>();
									try {
										GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
										for (DataSnapshot _data : _dataSnapshot.getChildren()) {
											HashMap<String, Object> _map = _data.getValue(_ind);
											category_list.add(_map);
										}
									}
									catch (Exception _e) {
										_e.printStackTrace();
									}
									if (category_list.size() > 0) {
										cat_sortnum = 0;
										savecategory = true;
										for(int _repeat8 = 0; _repeat8 < (int)(category_list.size()); _repeat8++) {
											if (ed_category.getText().toString().trim().length() > 3) {
												if (category_list.get((int)(cat_sortnum)).get("Category").toString().toLowerCase().trim().equals(ed_category.getText().toString().toLowerCase().trim())) {
													// Unlike _update, the match branch also tests
													// savecategory, so the first match is the only one
													// that calls _register.
													if (savecategory) {
														savecategory = false;
														_register();
													}
												}
												if ((cat_sortnum + 1) == category_list.size()) {
													// Category typed by the user is not stored yet
													if (savecategory) {
														cat_key = categorydb.push().getKey();
														if (cat_key.length() > 3) {
															category_upload_map = new HashMap<>();
															category_upload_map.put("Category", category);
															category_upload_map.put("Key", cat_key);
															categorydb.child(cat_key).updateChildren(category_upload_map);
															_register();
														}
														else {
															page_box.setVisibility(View.VISIBLE);
															load_box.setVisibility(View.GONE);
															Snackbar.make(bck, "Unable to save category ", Snackbar.LENGTH_SHORT)
															.setAction("", new View.OnClickListener() {
																@Override
																public void onClick(View v) {
																	
																}
															}).show();
															SketchwareUtil.showMessage(getApplicationContext(), "Unable to upload, please try again later ");
														}
													}
												}
												else {
													cat_sortnum++;
												}
											}
											else {
												// A category box of 3 characters or fewer leaves
												// nothing to save, so registration starts on the
												// first pass.
												_register();
												break;
											}
										}
									}
									else {
										_register();
									}
								}
								@Override
								public void onCancelled(DatabaseError _databaseError) {
								}
							});
						}
						else {
							page_box.setVisibility(View.VISIBLE);
							load_box.setVisibility(View.GONE);
							Snackbar.make(bck, "Unable to upload business cover photo", Snackbar.LENGTH_SHORT)
							.setAction("", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
								}
							}).show();
							SketchwareUtil.showMessage(getApplicationContext(), "Unable to upload image");
						}
					}
					
					@Override
					public void onError(String errorMessage) {
						page_box.setVisibility(View.VISIBLE);
						load_box.setVisibility(View.GONE);
						Snackbar.make(bck, "Unable to upload business cover photo", Snackbar.LENGTH_SHORT)
						.setAction("", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
							}
						}).show();
						SketchwareUtil.showMessage(getApplicationContext(), "Unable to upload image");
					}
				}
				);
			}
			else {
				page_box.setVisibility(View.VISIBLE);
				load_box.setVisibility(View.GONE);
				Snackbar.make(bck, "Unable to upload business cover photo", Snackbar.LENGTH_SHORT)
				.setAction("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				}).show();
				SketchwareUtil.showMessage(getApplicationContext(), "hello image can't be found ");
			}
		}
	}
	
	
	/**
	 * Shows a custom dialog with a message and up to two buttons. b1 always opens
	 * DeployWebsiteActivity; b2 is shown only when _b2 is not blank and opens HomeActivity. The
	 * finishing and destroyed check matters because the callers run from network callbacks that
	 * can arrive after the screen has gone.
	 */
	public void _question_dialog(final boolean _cancelable, final String _message, final String _b1, final String _b2) {
		if (!isFinishing() && !isDestroyed()) {
			qdia = new AlertDialog.Builder(this).create();
			final View inflate = getLayoutInflater().inflate(R.layout.question_dialog, null);
			qdia.setView(inflate);
			
			final CardView cv_bck = inflate.findViewById(R.id.cv_bck);
			final LinearLayout color = inflate.findViewById(R.id.color);
			final TextView text = inflate.findViewById(R.id.text);
			final TextView b1 = inflate.findViewById(R.id.b1);
			final TextView b2 = inflate.findViewById(R.id.b2);
			
			// A transparent window background leaves only the card from the layout visible.
			qdia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			qdia.setCancelable(_cancelable);
			ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
			scale.setDuration(500);
			scale.setFillAfter(true);
			cv_bck.startAnimation(scale);
			cv_bck.setCardBackgroundColor(Color.TRANSPARENT);
			text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), Typeface.NORMAL);
			text.setGravity(Gravity.CENTER);
			// b2 starts hidden with centered text; supplying a second button switches the text to
			// top-left alignment.
			b2.setVisibility(View.GONE);
			text.setText(_message);
			b1.setText(_b1);
			b2.setText(_b2);
			b1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
					scale.setDuration(300);
					scale.setFillAfter(true);
					b1.startAnimation(scale);
					qdia.dismiss();
					int2.setClass(getApplicationContext(), DeployWebsiteActivity.class);
					int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(int2);
				}
			});
			if (_b2.trim().length() > 0) {
				b2.setVisibility(View.VISIBLE);
				text.setGravity(Gravity.LEFT | Gravity.TOP);
				b2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
						scale.setDuration(300);
						scale.setFillAfter(true);
						b2.startAnimation(scale);
						qdia.dismiss();
						int2.setClass(getApplicationContext(), HomeActivity.class);
						int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(int2);
					}
				});
			}
			qdia.show();
		}
		else {
			SketchwareUtil.showMessage(getApplicationContext(), "Unable to load ");
		}
	}
	
	
	/**
	 * Loads the user's store. After a connectivity check it reads all of Storedb once and looks
	 * for the first record whose businessId equals the "user_id" preference, ignoring case. A
	 * match is copied into load_map, cached under "Businessdata" and shown by
	 * _online_bdata_finish; no match, or an empty Storedb, opens the blank form for a new store.
	 * Offline, the panel shows a Reload button that calls this method again.
	 */
	public void _online_bdata() {
		page_box.setVisibility(View.GONE);
		load_box.setVisibility(View.VISIBLE);
		load_button.setVisibility(View.GONE);
		load_pb.setVisibility(View.VISIBLE);
		loadtext.setText("Loading...");
		// Ping request; its response is ignored
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			storemap.clear();
			Storedb.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					Bdatalist = new ArrayList<>();
					try {
						GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
						for (DataSnapshot _data : _dataSnapshot.getChildren()) {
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
						// With 3 records and the user's at index 1: pass 0 misses and bsearchnum
						// becomes 1, pass 1 matches and sets not_found to false, and pass 2 does
						// nothing, so bsearchnum stays 1 for _online_bdata_finish. With no match,
						// the pass where bsearchnum+1 equals the size opens the blank form.
						for(int _repeat5 = 0; _repeat5 < (int)(Bdatalist.size()); _repeat5++) {
							if (sp.getString("user_id", "").toLowerCase().trim().equals(Bdatalist.get((int)(bsearchnum)).get("businessId").toString().toLowerCase().trim()) && not_found) {
								loadtext.setText("Loading business data");
								not_found = false;
								store_datalist.clear();
								load_map = new HashMap<>();
								load_map.put("businessId", Bdatalist.get((int)(bsearchnum)).get("businessId").toString());
								load_map.put("businessName", Bdatalist.get((int)(bsearchnum)).get("businessName").toString());
								load_map.put("description", Bdatalist.get((int)(bsearchnum)).get("description").toString());
								load_map.put("contact", Bdatalist.get((int)(bsearchnum)).get("contact").toString());
								load_map.put("address", Bdatalist.get((int)(bsearchnum)).get("address").toString());
								load_map.put("category", Bdatalist.get((int)(bsearchnum)).get("category").toString());
								load_map.put("themecolor", Bdatalist.get((int)(bsearchnum)).get("themecolor").toString());
								load_map.put("profilePhoto", Bdatalist.get((int)(bsearchnum)).get("profilePhoto").toString());
								load_map.put("coverPhoto", Bdatalist.get((int)(bsearchnum)).get("coverPhoto").toString());
								load_map.put("announcement", Bdatalist.get((int)(bsearchnum)).get("announcement").toString());
								// Website fields exist only after a successful site request, so
								// each is copied only when present.
								if (Bdatalist.get((int)(bsearchnum)).containsKey("url")) {
									load_map.put("url", Bdatalist.get((int)(bsearchnum)).get("url").toString());
									url = Bdatalist.get((int)(bsearchnum)).get("url").toString();
								}
								if (Bdatalist.get((int)(bsearchnum)).containsKey("Webtime")) {
									load_map.put("Webtime", Bdatalist.get((int)(bsearchnum)).get("Webtime").toString());
									webtime = Bdatalist.get((int)(bsearchnum)).get("Webtime").toString();
								}
								if (Bdatalist.get((int)(bsearchnum)).containsKey("Webstatus")) {
									load_map.put("Webstatus", Bdatalist.get((int)(bsearchnum)).get("Webstatus").toString());
									webstatus = Bdatalist.get((int)(bsearchnum)).get("Webstatus").toString();
								}
								pp_imageurl = Bdatalist.get((int)(bsearchnum)).get("profilePhoto").toString();
								cover_imageurl = Bdatalist.get((int)(bsearchnum)).get("coverPhoto").toString();
								announcements = Bdatalist.get((int)(bsearchnum)).get("announcement").toString();
								// The record's Key lets _update4 write back to the same child and
								// lets the Storedb listener recognise the change event that
								// follows.
								key = Bdatalist.get((int)(bsearchnum)).get("Key").toString();
								store_datalist.add(load_map);
								try {
									// products is stored as a JSON string; anything that will not
									// parse becomes an empty list.
									productlist = new Gson().fromJson(Bdatalist.get((int)(bsearchnum)).get("products").toString(), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
								} catch(Exception e){
									productlist = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
								}
								sp.edit().putString("Businessdata", new Gson().toJson(store_datalist)).commit();
								_online_bdata_finish();
							}
							if (not_found) {
								if ((bsearchnum + 1) == Bdatalist.size()) {
									page_box.setVisibility(View.VISIBLE);
									load_box.setVisibility(View.GONE);
									// _fetch_category sets editing to true, so the color adapter
									// built next has clickable swatches for the new store.
									_fetch_category("");
									rv_colors.setAdapter(new Rv_colorsAdapter(colorlist));
								}
								else {
									bsearchnum++;
								}
							}
						}
					}
					else {
						page_box.setVisibility(View.VISIBLE);
						load_box.setVisibility(View.GONE);
						_fetch_category("");
						rv_colors.setAdapter(new Rv_colorsAdapter(colorlist));
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
					// A cancelled read shows the error text and the panel button, which keeps
					// whichever listener was last set on it.
					load_pb.setVisibility(View.GONE);
					load_button.setVisibility(View.VISIBLE);
					loadtext.setText(_databaseError.getMessage());
				}
			});
		}
		else {
			page_box.setVisibility(View.GONE);
			load_box.setVisibility(View.VISIBLE);
			load_button.setVisibility(View.VISIBLE);
			load_pb.setVisibility(View.GONE);
			loadtext.setText("Please turn on mobile data/connect to a wifi network ");
			textview14_theme.setText("Reload");
			// Replaces the panel button's listener so that it retries the load.
			load_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
					scale.setDuration(300);
					scale.setFillAfter(true);
					textview14_theme.startAnimation(scale);
					_online_bdata();
				}
			});
		}
	}
	
	
	/**
	 * Fills the form from Bdatalist at bsearchnum and locks it into view mode. Save_button is
	 * hidden first so the phone watcher stays silent while fields are set; inputs and pickers are
	 * disabled, the checkboxes and chip list are hidden, and edit_box is shown so that Save later
	 * takes the update chain. Images load from their stored URLs and fall back to the default
	 * drawables on failure.
	 */
	public void _online_bdata_finish() {
		Save_button.setVisibility(View.GONE);
		ed_category.setText(Bdatalist.get((int)(bsearchnum)).get("category").toString());
		category = Bdatalist.get((int)(bsearchnum)).get("category").toString();
		ed_name.setText(Bdatalist.get((int)(bsearchnum)).get("businessName").toString());
		ed_desc.setText(Bdatalist.get((int)(bsearchnum)).get("description").toString());
		ed_address.setText(Bdatalist.get((int)(bsearchnum)).get("address").toString());
		ed_phone.setText(Bdatalist.get((int)(bsearchnum)).get("contact").toString());
		Glide.with(getApplicationContext()).load(Uri.parse(Bdatalist.get((int)(bsearchnum)).get("profilePhoto").toString())).listener(new RequestListener<Drawable>() {
        
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            profile_image.setImageResource(R.drawable.profilepic);
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;  
        }
        
    }).into(profile_image);
		Glide.with(getApplicationContext()).load(Uri.parse(Bdatalist.get((int)(bsearchnum)).get("coverPhoto").toString())).listener(new RequestListener<Drawable>() {
        
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            cover_image.setImageResource(R.drawable.img_5);
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;  
        }
        
    }).into(cover_image);
		// Applies the stored theme color and rebuilds the color adapter; with editing false, the
		// swatches get no click listeners.
		_theme_color(textview14_theme, Bdatalist.get((int)(bsearchnum)).get("themecolor").toString());
		rv_colors.setEnabled(false);
		rl_coverpicture_box.setEnabled(false);
		rl_ppic_box.setEnabled(false);
		ed_category.setEnabled(false);
		ed_name.setEnabled(false);
		ed_desc.setEnabled(false);
		ed_address.setEnabled(false);
		ed_phone.setEnabled(false);
		searchic.setVisibility(View.GONE);
		box2.setVisibility(View.VISIBLE);
		rv_category.setVisibility(View.GONE);
		l_box_category.setVisibility(View.GONE);
		linear26.setVisibility(View.GONE);
		linear27.setVisibility(View.GONE);
		edit_box.setVisibility(View.VISIBLE);
		load_box.setVisibility(View.GONE);
		page_box.setVisibility(View.VISIBLE);
		editing = false;
	}
	
	
	/**
	 * Logo step of the update chain. It uploads only when a new file was picked (a path over 5
	 * characters) and replaces pp_imageurl with the result; otherwise the URL loaded from Storedb
	 * is kept and _update3 runs at once. Any failure returns to the form with a message.
	 */
	public void _update2() {
		if (pp_imagefilepath.trim().length() > 5) {
			final File file = new File(pp_imagefilepath);
			if (file.exists()) {
				UploadToCloudinary.uploadImage(
				file,
				"https://api.cloudinary.com/v1_1/YOUR_CLOUD_NAME/image/upload",
				"image/*",
				"My app",
				new UploadToCloudinary.UploadListener() {
					
					@Override
					public void onProgress(int progress) {
						loadtext.setText("Updating business main photo ".concat(String.valueOf((long)(progress)).concat("%")));
					}
					
					@Override
					public void onComplete(String cloudinaryUrl) {
						pp_imageurl = cloudinaryUrl;
						if (pp_imageurl.trim().length() > 4) {
							_update3();
						}
						else {
							page_box.setVisibility(View.VISIBLE);
							load_box.setVisibility(View.GONE);
							Snackbar.make(bck, "Unable to upload business logo", Snackbar.LENGTH_SHORT)
							.setAction("", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
								}
							}).show();
							SketchwareUtil.showMessage(getApplicationContext(), "Unable to upload image");
						}
					}
					
					@Override
					public void onError(String errorMessage) {
						page_box.setVisibility(View.VISIBLE);
						load_box.setVisibility(View.GONE);
						Snackbar.make(bck, "Unable to upload business logo", Snackbar.LENGTH_SHORT)
						.setAction("", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
							}
						}).show();
						SketchwareUtil.showMessage(getApplicationContext(), "Unable to upload image");
					}
				}
				);
			}
			else {
				page_box.setVisibility(View.VISIBLE);
				load_box.setVisibility(View.GONE);
				Snackbar.make(bck, "Unable to upload business logo", Snackbar.LENGTH_SHORT)
				.setAction("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				}).show();
				SketchwareUtil.showMessage(getApplicationContext(), "hello image can't be found ");
			}
		}
		else {
			_update3();
		}
	}
	
	
	/**
	 * Cover step of the update chain. It uploads a newly picked cover and replaces cover_imageurl,
	 * or keeps the loaded URL when no new file was picked, then continues to _update4; any failure
	 * returns to the form.
	 */
	public void _update3() {
		if (coverp_imagefilepath.trim().length() > 5) {
			final File file = new File(coverp_imagefilepath);
			if (file.exists()) {
				UploadToCloudinary.uploadImage(
				file,
				"https://api.cloudinary.com/v1_1/YOUR_CLOUD_NAME/image/upload",
				"image/*",
				"My app",
				new UploadToCloudinary.UploadListener() {
					
					@Override
					public void onProgress(int progress) {
						loadtext.setText("Updating business cover photo ".concat(String.valueOf((long)(progress)).concat("%")));
					}
					
					@Override
					public void onComplete(String cloudinaryUrl) {
						cover_imageurl = cloudinaryUrl;
						if (cover_imageurl.trim().length() > 4) {
							_update4();
						}
						else {
							page_box.setVisibility(View.VISIBLE);
							load_box.setVisibility(View.GONE);
							Snackbar.make(bck, "Unable to upload business cover photo", Snackbar.LENGTH_SHORT)
							.setAction("", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
								}
							}).show();
							SketchwareUtil.showMessage(getApplicationContext(), "Unable to upload image");
						}
					}
					
					@Override
					public void onError(String errorMessage) {
						page_box.setVisibility(View.VISIBLE);
						load_box.setVisibility(View.GONE);
						Snackbar.make(bck, "Unable to upload business cover photo", Snackbar.LENGTH_SHORT)
						.setAction("", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
							}
						}).show();
						SketchwareUtil.showMessage(getApplicationContext(), "Unable to upload image");
					}
				}
				);
			}
			else {
				page_box.setVisibility(View.VISIBLE);
				load_box.setVisibility(View.GONE);
				Snackbar.make(bck, "Unable to upload business cover photo", Snackbar.LENGTH_SHORT)
				.setAction("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				}).show();
				SketchwareUtil.showMessage(getApplicationContext(), "hello image can't be found ");
			}
		}
		else {
			_update4();
		}
	}
	
	
	/**
	 * Writes the edited record over the existing Storedb child at key with a fresh timestamp,
	 * keeping the loaded products and announcement. The Storedb listener's onChildChanged picks up
	 * the write and sends the site update. A key of 4 characters or fewer, as when no store was
	 * loaded, returns to the form.
	 */
	public void _update4() {
		page_box.setVisibility(View.GONE);
		load_box.setVisibility(View.VISIBLE);
		loadtext.setText("Updating your business store");
		cal = Calendar.getInstance();
		if (key.trim().length() > 4) {
			create_business_map = new HashMap<>();
			create_business_map.put("businessId", sp.getString("user_id", ""));
			create_business_map.put("businessName", ed_name.getText().toString().trim());
			create_business_map.put("description", ed_desc.getText().toString().trim());
			create_business_map.put("contact", ed_phone.getText().toString().trim());
			create_business_map.put("address", ed_address.getText().toString().trim());
			create_business_map.put("category", category);
			create_business_map.put("themecolor", color_theme);
			create_business_map.put("profilePhoto", pp_imageurl);
			create_business_map.put("coverPhoto", cover_imageurl);
			create_business_map.put("products", new Gson().toJson(productlist));
			create_business_map.put("announcement", announcements);
			create_business_map.put("Time", String.valueOf(cal.getTimeInMillis()));
			create_business_map.put("Key", key);
			Storedb.child(key).updateChildren(create_business_map);
			create_business_map.clear();
			loadtext.setText("Finishing business store update");
		}
		else {
			page_box.setVisibility(View.VISIBLE);
			load_box.setVisibility(View.GONE);
			Snackbar.make(bck, "Unable to update business details ", Snackbar.LENGTH_SHORT)
			.setAction("", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			}).show();
			SketchwareUtil.showMessage(getApplicationContext(), "Unable to upload, please try again later ");
		}
	}
	
	
	/**
	 * Rebuilds the 20-entry palette shown by Rv_colorsAdapter. Each entry maps "Color" to a hex
	 * string in the #RRGGBB or #AARRGGBB form that Color.parseColor accepts.
	 */
	public void _colors() {
		colorlist.clear();
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("Color", "#D9984D");
			colorlist.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("Color", "#334443");
			colorlist.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("Color", "#FA92AA");
			colorlist.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("Color", "#998654");
			colorlist.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("Color", "#822344");
			colorlist.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("Color", "#666654");
			colorlist.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("Color", "#837373");
			colorlist.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("Color", "#626225");
			colorlist.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("Color", "#FF144431");
			colorlist.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("Color", "#342124");
			colorlist.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("Color", "#144431");
			colorlist.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("Color", "#655511");
			colorlist.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("Color", "#655666");
			colorlist.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("Color", "#500000");
			colorlist.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("Color", "#590832");
			colorlist.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("Color", "#212121");
			colorlist.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("Color", "#546899");
			colorlist.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("Color", "#AA23AA");
			colorlist.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("Color", "#6F6456");
			colorlist.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("Color", "#434343");
			colorlist.add(_item);
		}
		
	}
	
	
	/**
	 * Tints the result button and progress bar with the theme color of the first cached store,
	 * after setting the default brown. An empty cache skips the lookup, and a missing or
	 * unparsable color is caught and leaves the default.
	 */
	public void _chossen_color_setup() {
		textview14_theme.setBackgroundColor(0xff583b1b);
		if (!sp.getString("Businessdata", "").equals("")) {
			store_datalist.clear();
			store_datalist = new Gson().fromJson(sp.getString("Businessdata", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			try {
				if (store_datalist.size() > 0) {
					textview14_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString()));
					load_pb.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString())));
				}
			} catch(Exception e){
			}
		}
	}
	
	
	/**
	 * Styles the three section boxes and the screen's text and backgrounds for dark or light mode.
	 * An empty "Theme" preference follows the system night mode, "Dark" forces dark, and any other
	 * value gives light. Each box gets a drawable with a 20-pixel corner radius and a 1-pixel
	 * border.
	 */
	public void _theme() {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				// The anonymous GradientDrawable subclass exists to set corner radius, stroke
				// width, stroke color and fill color in one expression.
				box2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)20, (int)1, 0xffbcaaa4, 0xff000000));
				box3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)20, (int)1, 0xffbcaaa4, 0xff000000));
				box4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)20, (int)1, 0xffbcaaa4, 0xff000000));
			}
			else {
				box2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)20, (int)1, 0xff212121, 0xfffafafa));
				box3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)20, (int)1, 0xff212121, 0xfffafafa));
				box4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)20, (int)1, 0xff212121, 0xfffafafa));
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				box2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)20, (int)1, 0xffbcaaa4, 0xff000000));
				box3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)20, (int)1, 0xffbcaaa4, 0xff000000));
				box4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)20, (int)1, 0xffbcaaa4, 0xff000000));
			}
			else {
				box2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)20, (int)1, 0xff212121, 0xfffafafa));
				box3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)20, (int)1, 0xff212121, 0xfffafafa));
				box4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)20, (int)1, 0xff212121, 0xfffafafa));
			}
		}
		_view_colortheme(bck, 0xff0a0a0a, 0xffeeeeee);
		_view_colortheme(linear22, 0xff212121, 0xffffffff);
		_view_colortheme(relativeLayout5, 0xFF141414, 0xffffffff);
		_ic_theme(exit_mage);
		_texttheme(loadtext);
		_texttheme(heading);
		_texttheme(textview15_h);
		_texttheme(h5);
		_light_themetext_setup(t1);
		_texttheme(l_text_category);
		_texttheme(h6);
		_texttheme(h1);
		_texttheme(h2);
		_texttheme(h3);
		_texttheme(h4);
		_texttheme(h7);
		_light_themetext_setup(t2);
		_texttheme(textview12);
		_light_themetext_setup(textview13);
	}
	
	
	/**
	 * White text in dark mode and black in light mode, using the same preference rule as _theme.
	 */
	public void _texttheme(final TextView _view) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				_view.setTextColor(0xffffffff);
			}
			else {
				_view.setTextColor(0xff000000);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_view.setTextColor(0xffffffff);
			}
			else {
				_view.setTextColor(0xff000000);
			}
		}
	}
	
	
	/**
	 * Multiplies the icon by a near-white or near-black filter so it contrasts with the themed
	 * background.
	 */
	public void _ic_theme(final ImageView _image) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				_image.setColorFilter(0xfffafafa,  PorterDuff.Mode.MULTIPLY);
			}
			else {
				_image.setColorFilter(0xff212121,  PorterDuff.Mode.MULTIPLY);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_image.setColorFilter(0xfffafafa,  PorterDuff.Mode.MULTIPLY);
			}
			else {
				_image.setColorFilter(0xff212121,  PorterDuff.Mode.MULTIPLY);
			}
		}
	}
	
	
	/**
	 * Sets the background to _definedark or _definelight using the same preference and night-mode
	 * rule.
	 */
	public void _view_colortheme(final View _view, final int _definedark, final int _definelight) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				_view.setBackgroundColor(_definedark);
			}
			else {
				_view.setBackgroundColor(_definelight);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_view.setBackgroundColor(_definedark);
			}
			else {
				_view.setBackgroundColor(_definelight);
			}
		}
	}
	
	
	/**
	 * Softer text colors than _texttheme, used for secondary labels.
	 */
	public void _light_themetext_setup(final TextView _view) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				_view.setTextColor(0xffeeeeee);
			}
			else {
				_view.setTextColor(0xff212121);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_view.setTextColor(0xffeeeeee);
			}
			else {
				_view.setTextColor(0xff212121);
			}
		}
	}
	
	
	/**
	 * Binds category chips from the given list. Long names are cut, the chip at catnum gets a
	 * 2-pixel border unless it is "New+", and tapping any chip except "New+" selects it through
	 * _refresh_catlist.
	 */
	public class Rv_categoryAdapter extends RecyclerView.Adapter<Rv_categoryAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Rv_categoryAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			View _v = _inflater.inflate(R.layout.tags, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final TextView text = _view.findViewById(R.id.text);
			// Replaces the MATCH_PARENT width from onCreateViewHolder so that each chip wraps its
			// text in the staggered grid.
			_view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			_texttheme(text);
			// For example, a 30-character name shows its first 25 characters followed by six dots.
			if (_data.get((int)_position).get("Category").toString().trim().length() > 25) {
				text.setText(_data.get((int)_position).get("Category").toString().trim().substring((int)(0), (int)(25)).concat("......"));
			}
			else {
				text.setText(_data.get((int)_position).get("Category").toString().trim());
			}
			android.view.animation.Animation anim = android.view.animation.AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
			anim.setDuration(300);
			text.startAnimation(anim);
			text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), Typeface.NORMAL);
			if (sp.getString("Theme", "").equals("")) {
				if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
					// A radius of 500 gives a pill shape at any chip height.
					text.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b); return this; } }.getIns((int)500, 0xff212121));
				}
				else {
					text.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b); return this; } }.getIns((int)500, 0xffeeeeee));
				}
			}
			else {
				if (sp.getString("Theme", "").equals("Dark")) {
					text.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b); return this; } }.getIns((int)500, 0xff212121));
				}
				else {
					text.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b); return this; } }.getIns((int)500, 0xffeeeeee));
				}
			}
			// catnum is a double, so the int position is widened for the comparison.
			if (_position == catnum) {
				if (!_data.get((int)_position).get("Category").toString().toLowerCase().trim().equals("New+".toLowerCase().trim())) {
					if (sp.getString("Theme", "").equals("")) {
						if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
							text.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)500, (int)2, 0xffbcaaa4, 0xff212121));
						}
						else {
							text.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)500, (int)2, 0xff212121, 0xffeeeeee));
						}
					}
					else {
						if (sp.getString("Theme", "").equals("Dark")) {
							text.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)500, (int)2, 0xffbcaaa4, 0xff212121));
						}
						else {
							text.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)500, (int)2, 0xff212121, 0xffeeeeee));
						}
					}
				}
			}
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// "New+" has no tap action; a new category is entered by typing it and tapping
					// the search icon.
					if (!_data.get((int)_position).get("Category").toString().toLowerCase().trim().equals("New+".toLowerCase().trim())) {
						ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
						scale.setDuration(100);
						scale.setFillAfter(true);
						text.startAnimation(scale);
						_refresh_catlist(_position, text);
					}
				}
			});
		}
		
		@Override
		public int getItemCount() {
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
	
	/**
	 * Binds palette swatches. Each fills its inner view with its color; the swatch whose string
	 * matches color_theme, ignoring case, gets a 2-pixel ring on a transparent fill; and a click
	 * listener is attached only if editing is true at bind time.
	 */
	public class Rv_colorsAdapter extends RecyclerView.Adapter<Rv_colorsAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Rv_colorsAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			View _v = _inflater.inflate(R.layout.pickcolor, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final LinearLayout c1 = _view.findViewById(R.id.c1);
			final CardView cardview9 = _view.findViewById(R.id.cardview9);
			final LinearLayout color = _view.findViewById(R.id.color);
			_view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			cardview9.setCardBackgroundColor(Color.TRANSPARENT);
			ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
			scale.setDuration(300);
			scale.setFillAfter(true);
			c1.startAnimation(scale);
			// The color is parsed on every bind; the palette from _colors supplies only parseable
			// strings.
			color.setBackgroundColor(Color.parseColor(_data.get((int)_position).get("Color").toString()));
			if (_data.get((int)_position).get("Color").toString().toLowerCase().trim().equals(color_theme.toLowerCase().trim())) {
				if (sp.getString("Theme", "").equals("")) {
					if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
						c1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)500, (int)2, 0xffbcaaa4, 0x00000000));
					}
					else {
						c1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)500, (int)2, 0xff212121, 0x00000000));
					}
				}
				else {
					if (sp.getString("Theme", "").equals("Dark")) {
						c1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)500, (int)2, 0xffbcaaa4, 0x00000000));
					}
					else {
						c1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)500, (int)2, 0xff212121, 0x00000000));
					}
				}
			}
			if (editing) {
				c1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
						scale.setDuration(300);
						scale.setFillAfter(true);
						c1.startAnimation(scale);
						// _theme_color rebuilds this adapter, so the ring moves to the tapped
						// swatch.
						_theme_color(c1, _data.get((int)_position).get("Color").toString());
					}
				});
			}
		}
		
		@Override
		public int getItemCount() {
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
	
	private void initializeLogic() {
	}
	
	/**
	 * Shows a short toast with the given text.
	 */
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * X coordinate of the view's top-left corner within its window.
	 */
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	/**
	 * Y coordinate of the view's top-left corner within its window.
	 */
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	/**
	 * Returns a value in an inclusive range: min 3 and max 7 give nextInt(5), from 0 to 4, plus 3,
	 * so 3 to 7. A new Random is created on each call.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Returns, as doubles, the positions whose checked flag is true in the list's sparse array.
	 */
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
	
	/**
	 * Converts dp to pixels using the display density; 16 dp at density 2.0 is 32 px.
	 */
	@Deprecated
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	/**
	 * Display width in pixels, taken from the current display metrics.
	 */
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * Display height in pixels, taken from the current display metrics.
	 */
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
