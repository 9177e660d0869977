/*
 * Shows the products of the business whose businessId matches the saved user_id. At start it reads
 * every record under the Storedb node once, caches the matching record in preferences and applies
 * its theme color. It then parses that record's products into productlist and copies them, with a
 * date-based Sort key, into p_sort1. _sortproducts1 splits the sorted copy into the full, starred
 * and in-stock lists that feed two RecyclerView adapters and three counters. load_box and page_box
 * alternate as a loading or message screen and the content screen, and load_button is rebound to
 * retry, cancel a search or add a product depending on the last outcome. Searching filters by name
 * or description and swaps rv_products' adapter until cancelled, and every screen launch reuses
 * the one int2 Intent.
 */
package com.jaltano.fortsyte;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import list.map.sorter.ListMapSorter;

public class ProductsActivity extends AppCompatActivity {
	
	/**
	 * Theme color string for the page. It starts empty, is set to a default string in
	 * _themecolor_setup and is replaced by the business color only when that color parses.
	 * Rv_productsAdapter reads it for each item's accent and uses the default accent if it does
	 * not parse.
	 */
	private String themecolor = "";
	
	/**
	 * Network helper whose GET in _online_bdata is fired with _rn_request_listener. That listener
	 * only copies its arguments into locals, so the response does not steer the loading flow.
	 */
	private RequestNetwork rn;
	private RequestNetwork.RequestListener _rn_request_listener;
	
	private LinearLayout bck;
	private LinearLayout load_box;
	private LinearLayout page_box;
	private ImageView load_image;
	private ProgressBar load_pb;
	private TextView loadtext;
	private CardView load_button;
	private TextView textview14_theme;
	private LinearLayout linear2;
	private LinearLayout dv1;
	private RelativeLayout rl_fab_boxes;
	private ImageView exit_mage;
	private TextView heading;
	private NestedScrollView nscroll_view;
	private LinearLayout fab_box;
	private LinearLayout scroll_lin;
	private CardView box_search;
	private CardView box1_userprofile;
	private LinearLayout starredbox;
	private LinearLayout product_box;
	private LinearLayout color_searchbox;
	private EditText ed_search;
	private ImageView search_button_ic;
	private LinearLayout linear22_theme;
	private CardView subbox1;
	private LinearLayout linear23;
	private LinearLayout product_details_box;
	private LinearLayout linear10;
	private LinearLayout linear54;
	private LinearLayout linear51;
	private LinearLayout linear57;
	private LinearLayout dv2;
	private LinearLayout linear58;
	private LinearLayout dv3;
	private LinearLayout linear56;
	private ImageView color_ic1;
	private TextView color_text1;
	private TextView starred_product_counttext_color1;
	private ImageView color_ic3;
	private TextView color_text3;
	private TextView instock_count_text3;
	private ImageView color_ic2;
	private TextView color_text2;
	private TextView product_count_color2;
	private CardView cardview5;
	private TextView t1;
	private ImageView ic1;
	private ImageView imageview1_theme;
	private CardView cardview8;
	private TextView t2;
	private ImageView ic2;
	private ImageView imageview21_theme;
	private CardView cardview7;
	private TextView t3;
	private ImageView ic3;
	private ImageView imageview15_theme;
	private TextView h1;
	private RecyclerView rv_starred;
	private TextView h2_productcount;
	private RecyclerView rv_products;
	private CardView fab_button;
	private LinearLayout fablinear_theme;
	private ImageView imageview5;
	private TextView textview6;
	
	/**
	 * Preferences file "sp". This class reads user_id and Theme from it, and writes and reads the
	 * cached business record under Businessdata.
	 */
	private SharedPreferences sp;
	private Vibrator vib;
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private HashMap<String, Object> storemap = new HashMap<>();
	/**
	 * True while the business scan in _online_bdata has not yet matched user_id. Once it is
	 * cleared, the scan's remaining iterations do nothing.
	 */
	private boolean not_found = false;
	/**
	 * Index into Bdatalist advanced by the business scan. It stops on the matched record, and
	 * _themecolor_setup reads that record's products through it, so it must not change between the
	 * match and that call.
	 */
	private double bsearchnum = 0;
	private HashMap<String, Object> store_map = new HashMap<>();
	/**
	 * Manual cursor shared by the loops in _sortproducts1 and _search. Each loop resets it to 0
	 * and advances it only on non-final passes, so on the last pass it equals the list size minus
	 * one.
	 */
	private double product_sortnum = 0;
	private HashMap<String, Object> product_sortmap = new HashMap<>();
	private HashMap<String, Object> productsort_2 = new HashMap<>();
	private HashMap<String, Object> search_map = new HashMap<>();
	/**
	 * True from the start of _search until a cancel. search_button_ic checks it to choose between
	 * cancelling and starting a search.
	 */
	private boolean searching = false;
	/**
	 * Placeholder background colors picked at random for item images. _color_setup fills it, and
	 * it must be filled before any adapter binds, since binding indexes into it.
	 */
	private ArrayList<HashMap<String, Object>> colorlist = new ArrayList<>();
	/**
	 * Every business record from the last Storedb read, in snapshot order.
	 */
	private ArrayList<HashMap<String, Object>> Bdatalist = new ArrayList<>();
	/**
	 * One-element list with the matched business's fields. It is saved as JSON under Businessdata
	 * and read back by _chossen_color_setup on the next start.
	 */
	private ArrayList<HashMap<String, Object>> store_datalist = new ArrayList<>();
	/**
	 * Products of the matched business in stored order. It is sent whole as JSON to the product
	 * viewer and is the list _search reads from.
	 */
	private ArrayList<HashMap<String, Object>> productlist = new ArrayList<>();
	/**
	 * Working copy of productlist with an extra Sort key, reordered by ListMapSorter after each
	 * append.
	 */
	private ArrayList<HashMap<String, Object>> p_sort1 = new ArrayList<>();
	/**
	 * Sorted product list shown in rv_products when no search is active. _search also uses its
	 * size as the loop count.
	 */
	private ArrayList<HashMap<String, Object>> psort_main = new ArrayList<>();
	/**
	 * Entries of psort_main whose starred flag equals true, ignoring case. It drives rv_starred
	 * and the first counter.
	 */
	private ArrayList<HashMap<String, Object>> starredlist = new ArrayList<>();
	/**
	 * Entries of psort_main whose instock flag is true. Only its size is shown.
	 */
	private ArrayList<HashMap<String, Object>> instocklist = new ArrayList<>();
	/**
	 * Matches of the current search, shown in rv_products while searching is true.
	 */
	private ArrayList<HashMap<String, Object>> searchlist = new ArrayList<>();
	
	/**
	 * One Intent reused for every launch, so extras put on it by an earlier launch are still
	 * present on later ones. The add paths remove Pass first, so an id left by the edit button is
	 * not carried into an add launch.
	 */
	private Intent int2 = new Intent();
	/**
	 * Root node with one child per business. It is read once per _online_bdata call and also
	 * observed by a child listener.
	 */
	private DatabaseReference Storedb = _firebase.getReference("Storedb");
	private ChildEventListener _Storedb_child_listener;
	/**
	 * Reused to turn each product's millisecond time into a Date for formatting.
	 */
	private Calendar cal_sort = Calendar.getInstance();
	
	/**
	 * Looking up views in initialize needs the layout set first. The data load itself starts
	 * later, in onPostCreate.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.products);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	/**
	 * Finds every view, opens preferences and the vibrator service, creates the network helper,
	 * and attaches click, text and database listeners. Nothing here loads data.
	 */
	private void initialize(Bundle _savedInstanceState) {
		bck = (LinearLayout) findViewById(R.id.bck);
		load_box = (LinearLayout) findViewById(R.id.load_box);
		page_box = (LinearLayout) findViewById(R.id.page_box);
		load_image = (ImageView) findViewById(R.id.load_image);
		load_pb = (ProgressBar) findViewById(R.id.load_pb);
		loadtext = (TextView) findViewById(R.id.loadtext);
		load_button = (CardView) findViewById(R.id.load_button);
		textview14_theme = (TextView) findViewById(R.id.textview14_theme);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		dv1 = (LinearLayout) findViewById(R.id.dv1);
		rl_fab_boxes = (RelativeLayout) findViewById(R.id.rl_fab_boxes);
		exit_mage = (ImageView) findViewById(R.id.exit_mage);
		heading = (TextView) findViewById(R.id.heading);
		nscroll_view = (NestedScrollView) findViewById(R.id.nscroll_view);
		fab_box = (LinearLayout) findViewById(R.id.fab_box);
		scroll_lin = (LinearLayout) findViewById(R.id.scroll_lin);
		box_search = (CardView) findViewById(R.id.box_search);
		box1_userprofile = (CardView) findViewById(R.id.box1_userprofile);
		starredbox = (LinearLayout) findViewById(R.id.starredbox);
		product_box = (LinearLayout) findViewById(R.id.product_box);
		color_searchbox = (LinearLayout) findViewById(R.id.color_searchbox);
		ed_search = (EditText) findViewById(R.id.ed_search);
		search_button_ic = (ImageView) findViewById(R.id.search_button_ic);
		linear22_theme = (LinearLayout) findViewById(R.id.linear22_theme);
		subbox1 = (CardView) findViewById(R.id.subbox1);
		linear23 = (LinearLayout) findViewById(R.id.linear23);
		product_details_box = (LinearLayout) findViewById(R.id.product_details_box);
		linear10 = (LinearLayout) findViewById(R.id.linear10);
		linear54 = (LinearLayout) findViewById(R.id.linear54);
		linear51 = (LinearLayout) findViewById(R.id.linear51);
		linear57 = (LinearLayout) findViewById(R.id.linear57);
		dv2 = (LinearLayout) findViewById(R.id.dv2);
		linear58 = (LinearLayout) findViewById(R.id.linear58);
		dv3 = (LinearLayout) findViewById(R.id.dv3);
		linear56 = (LinearLayout) findViewById(R.id.linear56);
		color_ic1 = (ImageView) findViewById(R.id.color_ic1);
		color_text1 = (TextView) findViewById(R.id.color_text1);
		starred_product_counttext_color1 = (TextView) findViewById(R.id.starred_product_counttext_color1);
		color_ic3 = (ImageView) findViewById(R.id.color_ic3);
		color_text3 = (TextView) findViewById(R.id.color_text3);
		instock_count_text3 = (TextView) findViewById(R.id.instock_count_text3);
		color_ic2 = (ImageView) findViewById(R.id.color_ic2);
		color_text2 = (TextView) findViewById(R.id.color_text2);
		product_count_color2 = (TextView) findViewById(R.id.product_count_color2);
		cardview5 = (CardView) findViewById(R.id.cardview5);
		t1 = (TextView) findViewById(R.id.t1);
		ic1 = (ImageView) findViewById(R.id.ic1);
		imageview1_theme = (ImageView) findViewById(R.id.imageview1_theme);
		cardview8 = (CardView) findViewById(R.id.cardview8);
		t2 = (TextView) findViewById(R.id.t2);
		ic2 = (ImageView) findViewById(R.id.ic2);
		imageview21_theme = (ImageView) findViewById(R.id.imageview21_theme);
		cardview7 = (CardView) findViewById(R.id.cardview7);
		t3 = (TextView) findViewById(R.id.t3);
		ic3 = (ImageView) findViewById(R.id.ic3);
		imageview15_theme = (ImageView) findViewById(R.id.imageview15_theme);
		h1 = (TextView) findViewById(R.id.h1);
		rv_starred = (RecyclerView) findViewById(R.id.rv_starred);
		h2_productcount = (TextView) findViewById(R.id.h2_productcount);
		rv_products = (RecyclerView) findViewById(R.id.rv_products);
		fab_button = (CardView) findViewById(R.id.fab_button);
		fablinear_theme = (LinearLayout) findViewById(R.id.fablinear_theme);
		imageview5 = (ImageView) findViewById(R.id.imageview5);
		textview6 = (TextView) findViewById(R.id.textview6);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		rn = new RequestNetwork(this);
		
		// The default action retries the online load. _search and _sortproducts1 replace this
		// listener with cancel-search or add-product actions, and a replacement stays until
		// another one is set.
		load_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Scales the target from 90% to full size over 300 ms around a point halfway
				// across and 70% down; fillAfter keeps it at full size afterwards. Every tappable
				// control in this class uses the same press effect.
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
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				exit_mage.startAnimation(scale);
				finish();
			}
		});
		
		ed_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				final String _charSeq = _param1.toString();
				// The length filter set in onPostCreate caps input at 25 characters. This warning
				// therefore shows on any change that leaves exactly 25 characters, such as typing
				// the 25th letter.
				if (_charSeq.length() > 24) {
					SketchwareUtil.showMessage(getApplicationContext(), "You've reached the maximum number of words");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		search_button_ic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// When a search is active the icon acts as cancel. It clears the field, restores
				// the search icon and the sorted full list, and shows the summary card again.
				if (searching) {
					ed_search.setText("");
					search_button_ic.setImageResource(R.drawable.ic_search_white);
					box1_userprofile.setVisibility(View.VISIBLE);
					rv_products.setAdapter(new Rv_productsAdapter(psort_main));
					searching = false;
				}
				else {
					// Blank or whitespace-only input never reaches _search, and the trimmed text
					// is what gets matched.
					if (ed_search.getText().toString().trim().length() > 0) {
						_search(ed_search.getText().toString().trim());
					}
					else {
						// The snackbar action has an empty label and a handler that does nothing,
						// so the snackbar only shows the message.
						Snackbar.make(bck, "Search can not be empty", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){
								@Override
								public void onClick(View view){}}).show();
					}
				}
			}
		});
		
		linear10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				cardview5.startAnimation(scale);
				// Removing Pass makes this an add launch even after an edit button has put a
				// product id on the shared intent.
				int2.removeExtra("Pass");
				int2.setClass(getApplicationContext(), AddEditProductActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		linear54.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				cardview8.startAnimation(scale);
				// This launch and the flier launch below keep whatever extras earlier launches
				// left on int2.
				int2.setClass(getApplicationContext(), AnnouncementActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		linear51.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				cardview7.startAnimation(scale);
				int2.setClass(getApplicationContext(), FlierActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		fab_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				fab_button.startAnimation(scale);
				int2.removeExtra("Pass");
				int2.setClass(getApplicationContext(), AddEditProductActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		// Each child event handler only unpacks the key, value or error into locals. The data on
		// screen comes from the single-value read in _online_bdata instead.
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
		// Attached here, detached in _online_bdata once the single read has been requested, and
		// removed again in onDestroy.
		Storedb.addChildEventListener(_Storedb_child_listener);
		
		// Callback for the GET fired in _online_bdata. Both methods only copy their arguments, so
		// neither success nor failure changes the screen.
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
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Storedb.removeEventListener(_Storedb_child_listener);
	}
	
	/**
	 * Finishes window and view setup after onCreate, then starts the online load as its last step.
	 */
	@Override
	protected void onPostCreate(Bundle _savedInstanceState) {
		super.onPostCreate(_savedInstanceState);
		// Strictly greater than LOLLIPOP, so only API 22 and up get the custom bar colors.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			Window w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// replace strips the literal's own # and one is prepended, so the string parsed is the
			// same literal with a single leading #.
			w.setStatusBarColor(Color.parseColor("#" + "#FF040209".replace("#", "")));
			w.setNavigationBarColor(Color.parseColor("#" + "#FF000000".replace("#", "")));
		}
		// The order matters. colorlist is filled before adapters can bind, the cached business
		// color is put on the loading screen before the network read, and theme colors are set
		// before text appears; the load itself starts last.
		_color_setup();
		_chossen_color_setup();
		_theme();
		// Starred products scroll horizontally; the full list scrolls vertically.
		rv_starred.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		rv_products.setLayoutManager(new LinearLayoutManager(this));
		// The cards are given a transparent background, so they draw no fill of their own.
		load_button.setCardBackgroundColor(Color.TRANSPARENT);
		box_search.setCardBackgroundColor(Color.TRANSPARENT);
		fab_button.setCardBackgroundColor(Color.TRANSPARENT);
		cardview5.setCardBackgroundColor(Color.TRANSPARENT);
		box1_userprofile.setCardBackgroundColor(Color.TRANSPARENT);
		subbox1.setCardBackgroundColor(Color.TRANSPARENT);
		cardview8.setCardBackgroundColor(Color.TRANSPARENT);
		cardview7.setCardBackgroundColor(Color.TRANSPARENT);
		// Each of these calls reads the font file from assets again.
		h1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), Typeface.BOLD);
		h2_productcount.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), Typeface.BOLD);
		heading.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), Typeface.BOLD);
		starred_product_counttext_color1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), Typeface.BOLD);
		product_count_color2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), Typeface.BOLD);
		instock_count_text3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), Typeface.BOLD);
		loadtext.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), Typeface.NORMAL);
		textview14_theme.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), Typeface.NORMAL);
		ed_search.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), Typeface.NORMAL);
		t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), Typeface.NORMAL);
		t2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), Typeface.NORMAL);
		t3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), Typeface.NORMAL);
		color_text1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), Typeface.NORMAL);
		color_text2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), Typeface.NORMAL);
		color_text3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), Typeface.NORMAL);
		// Limits the search field to 25 characters; the text watcher's warning fires at that
		// limit.
		ed_search.setFilters(new InputFilter[] {new InputFilter.LengthFilter(25)});
		// Starts on the loading screen with searching off. _online_bdata then decides whether the
		// page, a retry prompt or the business setup screen comes next.
		load_box.setVisibility(View.VISIBLE);
		page_box.setVisibility(View.GONE);
		searching = false;
		_online_bdata();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	/**
	 * Gives a view a solid background with separate corner radii. GradientDrawable expects eight
	 * values, an x and y radius per corner in the order top-left, top-right, bottom-right,
	 * bottom-left, which is why the bottom-right pair comes before the bottom-left pair. Each
	 * radius is cast to int first, dropping fractions, so 12.8 becomes 12 pixels. _color must be a
	 * string Color.parseColor accepts, or the call throws. The adapters pass all radii as 0, which
	 * gives a plain colored rectangle behind each product image.
	 */
	public void _advancedCorners(final View _view, final String _color, final double _topLeftRadius, final double _topRightRadius, final double _bottomLeftRadius, final double _bottomRightRadius) {
		android.graphics.drawable.GradientDrawable advcorner = new android.graphics.drawable.GradientDrawable();
		advcorner.setColor(Color.parseColor(_color));
		advcorner.setCornerRadii(new float[]{
			(int)_topLeftRadius,(int)_topLeftRadius,(int)_topRightRadius,(int)_topRightRadius,(int)_bottomRightRadius,(int)_bottomRightRadius,(int)_bottomLeftRadius,(int)_bottomLeftRadius
		});
		_view.setBackground(advcorner);
	}
	
	
	/**
	 * Appends 21 fixed colors to colorlist, each under the key Colour, for the adapters' random
	 * image backgrounds. It appends without clearing; onPostCreate calls it once.
	 */
	public void _color_setup() {
		HashMap<String, Object> temp_map = new HashMap<>();
		temp_map.put("Colour", "#FF997543");
		colorlist.add(temp_map);
		temp_map = new HashMap<>();
		temp_map.put("Colour", "#FF553633");
		colorlist.add(temp_map);
		temp_map = new HashMap<>();
		temp_map.put("Colour", "#FF003000");
		colorlist.add(temp_map);
		temp_map = new HashMap<>();
		temp_map.put("Colour", "#FF590832");
		colorlist.add(temp_map);
		temp_map = new HashMap<>();
		temp_map.put("Colour", "#FF263238");
		colorlist.add(temp_map);
		temp_map = new HashMap<>();
		temp_map.put("Colour", "#FF433444");
		colorlist.add(temp_map);
		temp_map = new HashMap<>();
		temp_map.put("Colour", "#FF566666");
		colorlist.add(temp_map);
		temp_map = new HashMap<>();
		temp_map.put("Colour", "#FF372727");
		colorlist.add(temp_map);
		temp_map = new HashMap<>();
		temp_map.put("Colour", "#FF000030");
		colorlist.add(temp_map);
		temp_map = new HashMap<>();
		temp_map.put("Colour", "#FF332E33");
		colorlist.add(temp_map);
		temp_map = new HashMap<>();
		temp_map.put("Colour", "#FF112431");
		colorlist.add(temp_map);
		temp_map = new HashMap<>();
		temp_map.put("Colour", "#FF898776");
		colorlist.add(temp_map);
		temp_map = new HashMap<>();
		temp_map.put("Colour", "#FF263238");
		colorlist.add(temp_map);
		temp_map = new HashMap<>();
		temp_map.put("Colour", "#FF535643");
		colorlist.add(temp_map);
		temp_map = new HashMap<>();
		temp_map.put("Colour", "#FF333344");
		colorlist.add(temp_map);
		temp_map = new HashMap<>();
		temp_map.put("Colour", "#FF211112");
		colorlist.add(temp_map);
		temp_map = new HashMap<>();
		temp_map.put("Colour", "#FF344322");
		colorlist.add(temp_map);
		temp_map = new HashMap<>();
		temp_map.put("Colour", "#FF655511");
		colorlist.add(temp_map);
		temp_map = new HashMap<>();
		temp_map.put("Colour", "#FF333211");
		colorlist.add(temp_map);
		temp_map = new HashMap<>();
		temp_map.put("Colour", "#FF114444");
		colorlist.add(temp_map);
		temp_map = new HashMap<>();
		temp_map.put("Colour", "#FF554444");
		colorlist.add(temp_map);
	}
	
	
	/**
	 * Applies a business's theme color to the themed views, then parses that business's products
	 * and sorts them. The defaults are applied first and stay when _color equals the first
	 * compared value. One second value gets a fixed background and icon pair, and any other value
	 * is parsed and used for both. A color that does not parse throws on the first parse in that
	 * branch; the exception is swallowed, so every view keeps its default and themecolor keeps the
	 * default string.
	 */
	public void _themecolor_setup(final String _color) {
		textview14_theme.setBackgroundColor(0xFF583B1B);
		linear22_theme.setBackgroundColor(0xFF583B1B);
		imageview1_theme.setBackgroundColor(0xFF583B1B);
		imageview21_theme.setBackgroundColor(0xFF583B1B);
		imageview15_theme.setBackgroundColor(0xFF583B1B);
		fablinear_theme.setBackgroundColor(0xFF583B1B);
		color_ic1.setColorFilter(0xFFD9984D, PorterDuff.Mode.MULTIPLY);
		color_ic2.setColorFilter(0xFFD9984D, PorterDuff.Mode.MULTIPLY);
		color_ic3.setColorFilter(0xFFD9984D, PorterDuff.Mode.MULTIPLY);
		themecolor = "#583B1B";
		try {
			// The comparison ignores case and surrounding spaces, so " #d9984d " counts as the
			// first value and keeps the defaults.
			if (!_color.toLowerCase().trim().equals("#D9984D".toLowerCase().trim())) {
				if (_color.toLowerCase().trim().equals("#334443".toLowerCase().trim())) {
					textview14_theme.setBackgroundColor(0xFF334443);
					linear22_theme.setBackgroundColor(0xFF334443);
					imageview1_theme.setBackgroundColor(0xFF334443);
					imageview21_theme.setBackgroundColor(0xFF334443);
					imageview15_theme.setBackgroundColor(0xFF334443);
					fablinear_theme.setBackgroundColor(0xFF334443);
					color_ic1.setColorFilter(0xFF78909C, PorterDuff.Mode.MULTIPLY);
					color_ic2.setColorFilter(0xFF78909C, PorterDuff.Mode.MULTIPLY);
					color_ic3.setColorFilter(0xFF78909C, PorterDuff.Mode.MULTIPLY);
					themecolor = _color;
				}
				else {
					textview14_theme.setBackgroundColor(Color.parseColor(_color));
					linear22_theme.setBackgroundColor(Color.parseColor(_color));
					imageview1_theme.setBackgroundColor(Color.parseColor(_color));
					imageview21_theme.setBackgroundColor(Color.parseColor(_color));
					imageview15_theme.setBackgroundColor(Color.parseColor(_color));
					fablinear_theme.setBackgroundColor(Color.parseColor(_color));
					color_ic1.setColorFilter(Color.parseColor(_color), PorterDuff.Mode.MULTIPLY);
					color_ic2.setColorFilter(Color.parseColor(_color), PorterDuff.Mode.MULTIPLY);
					color_ic3.setColorFilter(Color.parseColor(_color), PorterDuff.Mode.MULTIPLY);
					themecolor = _color;
				}
			}
		}catch (Exception e) {
			
		}
		// bsearchnum still points at the business matched in _online_bdata, so this reads that
		// record's products value and parses its string form as a JSON array of maps. A missing
		// record or key, or text that is not such an array, falls back to an empty list, which
		// _sortproducts1 turns into the no-products prompt.
		try {
			productlist =  new Gson().fromJson(Bdatalist.get((int)bsearchnum).get("products").toString(), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}catch (Exception e) {
			productlist =  new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}
		_sortproducts1();
	}
	
	
	/**
	 * Shows the loading screen. If the device reports a connection, it reads all of Storedb once
	 * and looks for the business whose businessId equals the saved user_id. A match is cached and
	 * themed, which in turn loads its products. No match, or an empty node, clears the cache and
	 * opens BusinessDetailsActivity. Without a connection the loader becomes a retry prompt
	 * handled by load_button.
	 */
	public void _online_bdata() {
		load_box.setVisibility(View.VISIBLE);
		page_box.setVisibility(View.GONE);
		load_pb.setVisibility(View.VISIBLE);
		load_button.setVisibility(View.GONE);
		loadtext.setText("Loading business data");
		// Fired before the connectivity check, and its listener ignores the result, so it does not
		// affect which branch runs below.
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		// Only this connectivity check decides whether the database is read.
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			load_box.setVisibility(View.VISIBLE);
			load_pb.setVisibility(View.VISIBLE);
			load_button.setVisibility(View.GONE);
			loadtext.setText("Loading business data");
			storemap.clear();
			// Reads the whole node once. The callback runs later on the main thread, after this
			// method has returned.
			Storedb.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					// A new list replaces the previous one, so repeated retries do not pile up
					// records. If a child cannot be converted, the loop stops and the records read
					// so far are kept.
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
						// A linear scan with a manual index: bsearchnum advances only while
						// nothing has matched. With three records and a match at index 1, pass 0
						// misses and moves to 1, pass 1 matches and themes record 1, and pass 2
						// sees not_found false and skips.
						for(int _repeat6 = 0; _repeat6 < (int)(Bdatalist.size()); _repeat6++) {
							// IDs are compared ignoring case and surrounding spaces on both sides.
							if (sp.getString("user_id", "").toLowerCase().trim().equals(Bdatalist.get((int)bsearchnum).get("businessId").toString().toLowerCase().trim()) && not_found) {
								not_found = false;
								store_datalist.clear();
								// The ten fields copied first are read without a presence check,
								// while url, Webtime and Webstatus are copied only when the record
								// has them.
								store_map = new HashMap<>();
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
								// commit writes synchronously, so the cache is stored before
								// theming starts. _chossen_color_setup reads it on the next start
								// to color the loader.
								sp.edit().putString("Businessdata", new Gson().toJson(store_datalist)).commit();
								// Must run while bsearchnum still indexes the matched record,
								// since it reads products through it.
								_themecolor_setup(Bdatalist.get((int)bsearchnum).get("themecolor").toString());
							}
							// When the last index passes with no match, the cache is emptied and
							// the business setup screen opens. With 3 records, that is the pass
							// where bsearchnum + 1 equals 3.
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
						// An empty node is handled the same way as no match.
						sp.edit().putString("Businessdata", "").commit();
						int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
						int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(int2);
					}
				}
				// A cancelled read changes nothing, so the loading screen stays as shown.
				@Override
				public void onCancelled(DatabaseError _databaseError) {
				}
			});
			// Only the child listener is detached. The single-value read above is a separate
			// registration and still delivers once.
			Storedb.removeEventListener(_Storedb_child_listener);
		}
		else {
			// Offline: the spinner is hidden and load_button is shown, and its default action
			// retries this method.
			load_pb.setVisibility(View.GONE);
			load_button.setVisibility(View.VISIBLE);
			loadtext.setText("Please turn on mobile data ");
		}
	}
	
	
	/**
	 * Filters products whose name or description contains the trimmed, lower-cased query, and
	 * shows the matches in rv_products. The loop runs psort_main.size() times but reads
	 * productlist at the shared cursor, so matches appear in productlist's stored order. At the
	 * end it shows either the result list with a cancel icon or a no-results prompt whose button
	 * cancels the search. Any exception, such as a product missing a field, shows an "Unable to
	 * search" prompt with the same cancel action.
	 */
	public void _search(final String _value) {
		// Hide the keyboard when it covers more than 15% of the screen
		Rect r = new Rect();
		bck.getWindowVisibleDisplayFrame(r);
		int screenHeight = bck.getRootView().getHeight();
		// The window's visible frame ends where the keyboard begins, so the difference is the
		// keyboard's height. Example: root height 2000 and visible bottom 1400 give 600, which is
		// above 0.15 × 2000 = 300, so the keyboard is hidden.
		int keypadHeight = screenHeight - r.bottom;
		if (keypadHeight > screenHeight * 0.15) {
			SketchwareUtil.hideKeyboard(getApplicationContext());
		}
			load_box.setVisibility(View.VISIBLE);
			page_box.setVisibility(View.GONE);
			load_button.setVisibility(View.GONE);
			load_pb.setVisibility(View.VISIBLE);
			loadtext.setText("Searching products for \"".concat(_value.toLowerCase().trim().concat("\"")));
			load_pb.setIndeterminate(true);
			// Set before the scan, so the search icon acts as cancel even when nothing is found.
			searching = true;
			try {
				if (psort_main.size() > 0) {
					searchlist.clear();
					product_sortnum = 0;
					for(int _repeat15 = 0; _repeat15 < (int)(psort_main.size()); _repeat15++) {
						// Both sides are lower-cased and trimmed, so "Rice" finds a product whose
						// name contains "brown rice". A product without a name or description
						// throws into the catch below.
						if (productlist.get((int)(product_sortnum)).get("name").toString().toLowerCase().trim().contains(_value.toLowerCase().trim()) || productlist.get((int)(product_sortnum)).get("description").toString().toLowerCase().trim().contains(_value.toLowerCase().trim())) {
						search_map = new HashMap<>();
						search_map.put("id", productlist.get((int)(product_sortnum)).get("id").toString());
						search_map.put("name", productlist.get((int)(product_sortnum)).get("name").toString());
						search_map.put("image", productlist.get((int)(product_sortnum)).get("image").toString());
						search_map.put("price", productlist.get((int)(product_sortnum)).get("price").toString());
						search_map.put("description", productlist.get((int)(product_sortnum)).get("description").toString());
						search_map.put("starred", productlist.get((int)(product_sortnum)).get("starred").toString());
						search_map.put("instock", productlist.get((int)(product_sortnum)).get("instock").toString());
						search_map.put("time", productlist.get((int)(product_sortnum)).get("time").toString());
							searchlist.add(search_map);
						}
						// Only the final pass decides what to show; earlier passes just advance
						// the cursor.
						if (product_sortnum + 1 == psort_main.size()) {
							if (searchlist.size() > 0) {
								rv_products.setAdapter(new Rv_productsAdapter(searchlist));
								box1_userprofile.setVisibility(View.GONE);
								search_button_ic.setImageResource(R.drawable.icon_cancel_round);
								page_box.setVisibility(View.VISIBLE);
								load_box.setVisibility(View.GONE);
							}
							else {
								load_pb.setVisibility(View.GONE);
								load_button.setVisibility(View.VISIBLE);
								loadtext.setText("No products found under your search \"".concat(_value.toLowerCase().trim().concat("\"")));
								textview14_theme.setText("Cancel search ");
								// Replaces load_button's retry action. The cancel restores the
								// full sorted list and the content screen, and the button keeps
								// this action until something else rebinds it.
								load_button.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View _view) {
										ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
										scale.setDuration(300);
										scale.setFillAfter(true);
										textview14_theme.startAnimation(scale);
										ed_search.setText("");
										search_button_ic.setImageResource(R.drawable.ic_search_white);
										rv_products.setAdapter(new Rv_productsAdapter(psort_main));
										box1_userprofile.setVisibility(View.VISIBLE);
										searching = false;
										page_box.setVisibility(View.VISIBLE);
										load_box.setVisibility(View.GONE);
									}
								});
							}
						}
						else {
							product_sortnum++;
						}
					}
				}
				else {
					load_pb.setVisibility(View.GONE);
					load_button.setVisibility(View.VISIBLE);
					loadtext.setText("No products found under your search \"".concat(_value.toLowerCase().trim().concat("\"")));
					textview14_theme.setText("Cancel search ");
					load_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
							scale.setDuration(300);
							scale.setFillAfter(true);
							textview14_theme.startAnimation(scale);
							ed_search.setText("");
							search_button_ic.setImageResource(R.drawable.ic_search_white);
							rv_products.setAdapter(new Rv_productsAdapter(psort_main));
							box1_userprofile.setVisibility(View.VISIBLE);
							searching = false;
							page_box.setVisibility(View.VISIBLE);
							load_box.setVisibility(View.GONE);
						}
					});
				}
			}catch (Exception e) {
				load_pb.setVisibility(View.GONE);
				load_button.setVisibility(View.VISIBLE);
				loadtext.setText("Unable to search");
				textview14_theme.setText("Cancel search ");
				load_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
						scale.setDuration(300);
						scale.setFillAfter(true);
						textview14_theme.startAnimation(scale);
						ed_search.setText("");
						search_button_ic.setImageResource(R.drawable.ic_search_white);
						rv_products.setAdapter(new Rv_productsAdapter(psort_main));
						box1_userprofile.setVisibility(View.VISIBLE);
						searching = false;
						page_box.setVisibility(View.VISIBLE);
						load_box.setVisibility(View.GONE);
					}
				});
			}
		
	}
	
	
	/**
	 * Rebuilds the displayed lists from productlist. Each product's eight fields are copied as
	 * strings into p_sort1, along with a Sort key formatted from its millisecond time. After the
	 * last product, psort_main, starredlist and instocklist are rebuilt in sorted order, and the
	 * counters, adapters and content screen are updated. An empty productlist, or any product
	 * missing a field, ends on the no-products prompt with an add-product button.
	 */
	public void _sortproducts1() {
		try{
			if (productlist.size() > 0) {
				p_sort1.clear();
				product_sortnum = 0;
				// The outer and inner loops share product_sortnum. The inner loop resets it only
				// during the outer loop's final pass, and the outer loop ends right after, so the
				// reset does not disturb it.
				for(int _repeat16 = 0; _repeat16 < (int)(productlist.size()); _repeat16++) {
					product_sortmap = new HashMap<>();
					product_sortmap.put("id", productlist.get((int)(product_sortnum)).get("id").toString());
					product_sortmap.put("name", productlist.get((int)(product_sortnum)).get("name").toString());
					product_sortmap.put("image", productlist.get((int)(product_sortnum)).get("image").toString());
					product_sortmap.put("price", productlist.get((int)(product_sortnum)).get("price").toString());
					product_sortmap.put("description", productlist.get((int)(product_sortnum)).get("description").toString());
					product_sortmap.put("starred", productlist.get((int)(product_sortnum)).get("starred").toString());
					product_sortmap.put("instock", productlist.get((int)(product_sortnum)).get("instock").toString());
					product_sortmap.put("time", productlist.get((int)(product_sortnum)).get("time").toString());
					try{
						// time is parsed as a double and truncated to long milliseconds, so
						// "1.5E12" gives 1500000000000. Anything that does not parse gets Sort
						// "0".
						cal_sort.setTimeInMillis((long)(Double.parseDouble(productlist.get((int)(product_sortnum)).get("time").toString())));
						// The pattern uses a 12-hour clock with an AM/PM marker, in the device's
						// default time zone and locale. The sorter below is given the same pattern
						// so it can read the key back.
						product_sortmap.put("Sort", new SimpleDateFormat("dd-MM-yyyy-hh:mma").format(cal_sort.getTime()));
					}catch(Exception e){
						product_sortmap.put("Sort", "0");
					}
					p_sort1.add(product_sortmap);
					// The sort is applied after every append, so p_sort1 is in sorted order when
					// the final pass copies it.
					ListMapSorter.sortByDate(p_sort1, "Sort", false, "dd-MM-yyyy-hh:mma");
					if (product_sortnum + 1 == productlist.size()) {
						// Cleared here, so a second call does not duplicate entries in these three
						// lists.
						psort_main.clear();starredlist.clear();instocklist.clear();
						product_sortnum = 0;
						for(int _repeat29 = 0; _repeat29 < (int)(p_sort1.size()); _repeat29++) {
							productsort_2 = new HashMap<>();
							productsort_2.put("id", p_sort1.get((int)(product_sortnum)).get("id").toString());
							productsort_2.put("name", p_sort1.get((int)(product_sortnum)).get("name").toString());
							productsort_2.put("image", p_sort1.get((int)(product_sortnum)).get("image").toString());
							productsort_2.put("price", p_sort1.get((int)(product_sortnum)).get("price").toString());
							productsort_2.put("description", p_sort1.get((int)(product_sortnum)).get("description").toString());
							productsort_2.put("starred", p_sort1.get((int)(product_sortnum)).get("starred").toString());
							productsort_2.put("instock", p_sort1.get((int)(product_sortnum)).get("instock").toString());
							productsort_2.put("time", p_sort1.get((int)(product_sortnum)).get("time").toString());
							psort_main.add(productsort_2);
							// Flags are strings compared ignoring case, so "TRUE" and "true" both
							// count and any other text does not.
							if (p_sort1.get((int)(product_sortnum)).get("instock").toString().toLowerCase().trim().equals("true".toLowerCase().trim())) {
								// The same map object goes into psort_main and, when flagged, into
								// the subset lists.
								instocklist.add(productsort_2);
							}
							if (p_sort1.get((int)(product_sortnum)).get("starred").toString().toLowerCase().trim().equals("true".toLowerCase().trim())) {
								starredlist.add(productsort_2);
							}
							if (product_sortnum + 1 == p_sort1.size()) {
								starred_product_counttext_color1.setText(String.valueOf((long)(starredlist.size())));
								product_count_color2.setText(String.valueOf((long)(psort_main.size())));
								instock_count_text3.setText(String.valueOf((long)(instocklist.size())));
								rv_products.setAdapter(new Rv_productsAdapter(psort_main));
								// starredbox is made visible only when at least one product is
								// starred; otherwise rv_starred is hidden.
								if (starredlist.size() > 0) {
									starredbox.setVisibility(View.VISIBLE);
									rv_starred.setAdapter(new Rv_starredAdapter(starredlist));
								}
								else {
									rv_starred.setVisibility(View.GONE);
								}
								page_box.setVisibility(View.VISIBLE);
								load_box.setVisibility(View.GONE);
							}
							else {
								product_sortnum++;
							}
						}
					}
					else {
						product_sortnum++;
					}
				}
			}
			else {
				// Resets productlist to an empty list and turns load_button into an add-product
				// action.
				productlist = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				load_box.setVisibility(View.VISIBLE);
				page_box.setVisibility(View.GONE);
				load_pb.setVisibility(View.GONE);
				load_button.setVisibility(View.VISIBLE);
				loadtext.setText("No products in your store ");
				textview14_theme.setText("Add products");
				load_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
						scale.setDuration(300);
						scale.setFillAfter(true);
						textview14_theme.startAnimation(scale);
						int2.removeExtra("Pass");
						int2.setClass(getApplicationContext(), AddEditProductActivity.class);
						int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(int2);
					}
				});
			}
		}
		catch(Exception e){
			
			// Any failure above, such as a product without an id or price, ends on this same
			// no-products prompt.
			load_box.setVisibility(View.VISIBLE);
			page_box.setVisibility(View.GONE);
			load_pb.setVisibility(View.GONE);
			load_button.setVisibility(View.VISIBLE);
			loadtext.setText("No products in your store ");
			textview14_theme.setText("Add products");
			load_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
					scale.setDuration(300);
					scale.setFillAfter(true);
					textview14_theme.startAnimation(scale);
					int2.removeExtra("Pass");
					int2.setClass(getApplicationContext(), AddEditProductActivity.class);
					int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(int2);
				}
			});
		}
	}
	
	
	/**
	 * Colors the page backgrounds and the search box for dark or light, then hands text and icon
	 * tinting to the helpers below. The Theme preference decides: empty follows the system night
	 * mode, "Dark" forces dark, and any other value gives light.
	 */
	public void _theme() {
		_texttheme(loadtext);
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
			 == Configuration.UI_MODE_NIGHT_YES) {
				bck.setBackgroundColor(0xFF0A0A0A);
				linear23.setBackgroundColor(0xFF141414);
				color_searchbox.setBackgroundColor(0xFF424242);
				ed_search.setHintTextColor(0xFF9E9E9E);
			}
			else {
				bck.setBackgroundColor(0xFFEEEEEE);
				linear23.setBackgroundColor(0xFFFAFAFA);
				color_searchbox.setBackgroundColor(0xFFE0E0E0);
				ed_search.setHintTextColor(0xFFBDBDBD);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				bck.setBackgroundColor(0xFF0A0A0A);
				linear23.setBackgroundColor(0xFF141414);
				color_searchbox.setBackgroundColor(0xFF424242);
				ed_search.setHintTextColor(0xFF9E9E9E);
			}
			else {
				bck.setBackgroundColor(0xFFEEEEEE);
				linear23.setBackgroundColor(0xFFFAFAFA);
				color_searchbox.setBackgroundColor(0xFFE0E0E0);
				ed_search.setHintTextColor(0xFFBDBDBD);
			}
		}
		_ic_theme(exit_mage);
		_ic_theme(ic1);
		_ic_theme(ic2);
		_ic_theme(ic3);
		_texttheme(starred_product_counttext_color1);
		_texttheme(product_count_color2);
		_texttheme(instock_count_text3);
		_texttheme(h1);
		_texttheme(h2_productcount);
		_light_themetext_setup(color_text1);
		_light_themetext_setup(color_text2);
		_light_themetext_setup(color_text3);
		_light_themetext_setup(t1);
		_light_themetext_setup(t2);
		_light_themetext_setup(t3);
		_texttheme(heading);
		_texttheme(ed_search);
		_ic_theme(search_button_ic);
	}
	
	
	/**
	 * Sets the primary text color, one fixed value for dark and another for light, chosen by the
	 * same Theme rules as _theme. The adapters also call it on every bind.
	 */
	public void _texttheme(final TextView _t) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
			 == Configuration.UI_MODE_NIGHT_YES) {
				_t.setTextColor(0xFFFFFFFF);
			}
			else {
				_t.setTextColor(0xFF000000);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_t.setTextColor(0xFFFFFFFF);
			}
			else {
				_t.setTextColor(0xFF000000);
			}
		}
	}
	
	
	/**
	 * Tints an icon using MULTIPLY, so the result is the icon's own colors multiplied by the
	 * chosen dark-mode or light-mode value under the same Theme rules.
	 */
	public void _ic_theme(final ImageView _i) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
			 == Configuration.UI_MODE_NIGHT_YES) {
				_i.setColorFilter(0xFFFAFAFA, PorterDuff.Mode.MULTIPLY);
			}
			else {
				_i.setColorFilter(0xFF212121, PorterDuff.Mode.MULTIPLY);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_i.setColorFilter(0xFFFAFAFA, PorterDuff.Mode.MULTIPLY);
			}
			else {
				_i.setColorFilter(0xFF212121, PorterDuff.Mode.MULTIPLY);
			}
		}
	}
	
	
	/**
	 * Sets the secondary text color for labels, with separate dark and light values chosen by the
	 * same Theme rules.
	 */
	public void _light_themetext_setup(final TextView _text) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
			 == Configuration.UI_MODE_NIGHT_YES) {
				_text.setTextColor(0xFFBDBDBD);
			}
			else {
				_text.setTextColor(0xFF616161);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_text.setTextColor(0xFFBDBDBD);
			}
			else {
				_text.setTextColor(0xFF616161);
			}
		}
	}
	
	
	/**
	 * Colors load_button's label background and the spinner tint from the business cached under
	 * Businessdata by an earlier _online_bdata. This way the loading screen uses the store's color
	 * before the network read finishes. With no cache, the default background set first stays. A
	 * missing or unparseable themecolor is caught and also leaves the default.
	 */
	public void _chossen_color_setup() {
		textview14_theme.setBackgroundColor(0xFF583B1B);
		if (!sp.getString("Businessdata", "").equals("")) {
			store_datalist.clear();
			store_datalist = new Gson().fromJson(sp.getString("Businessdata", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			try {
				if (store_datalist.size() > 0) {
					textview14_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)0).get("themecolor").toString()));
					load_pb.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(store_datalist.get((int)0).get("themecolor").toString())));
				}
			}catch (Exception e) {
				
			}
		}
	}
	
	
	/**
	 * Binds one product map per row of rv_products. It keeps the list it is given, and a new
	 * adapter is set whenever the full list or the search results are swapped in.
	 */
	public class Rv_productsAdapter extends RecyclerView.Adapter<Rv_productsAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Rv_productsAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			// Inflated without a parent, so the root's own layout params are not applied; the next
			// lines give it full width and wrapped height.
			View _v = _inflater.inflate(R.layout.product_list_large, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final CardView box = (CardView) _view.findViewById(R.id.box);
			final LinearLayout box_color = (LinearLayout) _view.findViewById(R.id.box_color);
			final CardView cardview1 = (CardView) _view.findViewById(R.id.cardview1);
			final RelativeLayout relativelayout8 = (RelativeLayout) _view.findViewById(R.id.relativeLayout8);
			final RelativeLayout relativelayout4 = (RelativeLayout) _view.findViewById(R.id.relativeLayout4);
			final ImageView image = (ImageView) _view.findViewById(R.id.image);
			final LinearLayout linear_infowarn = (LinearLayout) _view.findViewById(R.id.linear5);
			final LinearLayout linear6 = (LinearLayout) _view.findViewById(R.id.linear6);
			final TextView instock = (TextView) _view.findViewById(R.id.instock_tab);
			final LinearLayout linear7 = (LinearLayout) _view.findViewById(R.id.linear7);
			final ImageView star_ic = (ImageView) _view.findViewById(R.id.star_ic);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
			final TextView name = (TextView) _view.findViewById(R.id.name);
			final TextView description = (TextView) _view.findViewById(R.id.description);
			final TextView price = (TextView) _view.findViewById(R.id.price);
			final CardView edit_button = (CardView) _view.findViewById(R.id.edit_button);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			
			// Every bind, including recycled rows while scrolling, slides the row in from the left
			// over 300 ms.
			Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
			animation2.setDuration(300);box.startAnimation(animation2);
			
			// A random color from colorlist fills the image's background behind the loading
			// picture, and rows can get the same color.
			_advancedCorners(image, colorlist.get((int)SketchwareUtil.getRandom((int)(0), (int)(colorlist.size() - 1))).get("Colour").toString(), 0, 0, 0, 0);
			box.setCardBackgroundColor(Color.TRANSPARENT);
			cardview1.setCardBackgroundColor(Color.TRANSPARENT);
			edit_button.setCardBackgroundColor(Color.TRANSPARENT);
			star_ic.setColorFilter(0xFFFFEB3B, PorterDuff.Mode.MULTIPLY);
			// Loads a 10% thumbnail first, decodes at a 550 by 700 override size and caches the
			// decoded result on disk. On failure a fixed drawable is shown. Returning false from
			// both callbacks leaves Glide's own handling in place.
			Glide.with(getApplicationContext()).load(Uri.parse(_data.get((int)_position).get("image").toString())).thumbnail(0.1f).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().override(550, 700)).listener(new RequestListener<Drawable>() {
				public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
					image.setImageResource(R.drawable.img_2);
					return false;
				}
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					return false;
				}
			}).into(image);
			// Names longer than 20 characters show their first 20 followed by six dots, so a
			// 26-character name shows 20 characters and "......". Descriptions follow the same
			// rule at 250 characters.
			if (_data.get((int)_position).get("name").toString().trim().length() > 20) {
				name.setText(_data.get((int)_position).get("name").toString().trim().substring((int)(0), (int)(20)).concat("......"));
			}
			else {
				name.setText(_data.get((int)_position).get("name").toString().trim());
			}
			if (_data.get((int)_position).get("description").toString().trim().length() > 250) {
				description.setText(_data.get((int)_position).get("description").toString().trim().substring((int)(0), (int)(250)).concat("......"));
			}
			else {
				description.setText(_data.get((int)_position).get("description").toString().trim());
			}
			// A price of "Ask for price", matched ignoring case, is shown as stored; any other
			// value gets a currency sign in front.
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
			if (_data.get((int)_position).get("instock").toString().toLowerCase().trim().equals("true".toLowerCase().trim())) {
				instock.setText("In stock");
				instock.setTextColor(0xFF000000);
				// An anonymous GradientDrawable whose helper sets the corner radius, stroke width
				// and color, and fill, then returns itself so it can be passed inline.
				instock.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int a, int b, int c, int d) {
						this.setCornerRadius(a);
						this.setStroke(b, c);
						this.setColor(d);
						return this;
				}
				}.getIns((int)9, (int)2, 0xFF000000, 0xFFFFFFFF));
			}
			else {
				instock.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int a, int b) {
						this.setCornerRadius(a);
						this.setColor(b);
						return this;
				}
				}.getIns((int)9, 0xFFF44336));
				instock.setTextColor(0xFFFFFFFF);
				instock.setText("Out of stock");
			}
			try {
				// themecolor is empty until _themecolor_setup runs and holds a business value
				// after that. If it does not parse, the default accent is used.
				imageview1.setBackgroundColor(Color.parseColor(themecolor));
			}catch (Exception e) {
				imageview1.setBackgroundColor(0xFF583B1B);
			}
			_texttheme(name);
			_texttheme(description);
			if (sp.getString("Theme", "").equals("")) {
				if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
				 == Configuration.UI_MODE_NIGHT_YES) {
					box_color.setBackgroundColor(0xFF141414);
				}
				else {
					box_color.setBackgroundColor(0xFFFAFAFA);
				}
			}
			else {
				if (sp.getString("Theme", "").equals("Dark")) {
					box_color.setBackgroundColor(0xFF141414);
				}
				else {
					box_color.setBackgroundColor(0xFFFAFAFA);
				}
			}
			
			// Opens the product viewer with the whole productlist as JSON and this row's id, on
			// the shared intent.
			box_color.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
					scale.setDuration(300);
					scale.setFillAfter(true);
					cardview1.startAnimation(scale);
					int2.putExtra("Data", new Gson().toJson(productlist));
					int2.putExtra("Product", _data.get((int)_position).get("id").toString());
					int2.setClass(getApplicationContext(), ViewEditProductsActivity.class);
					int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(int2);
				}
			});
			
			// Sends this row's fields, with Pass set to its id, to AddEditProductActivity. The add
			// paths remove Pass from the shared intent, so a later add launch does not carry this
			// id.
			edit_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
					scale.setDuration(300);
					scale.setFillAfter(true);
					edit_button.startAnimation(scale);
					int2.putExtra("Pass", _data.get((int)_position).get("id").toString());
					int2.putExtra("Name", _data.get((int)_position).get("name").toString());
					int2.putExtra("Price", _data.get((int)_position).get("price").toString());
					int2.putExtra("Description", _data.get((int)_position).get("description").toString());
					int2.putExtra("Imageurl", _data.get((int)_position).get("image").toString());
					int2.putExtra("Starred", _data.get((int)_position).get("starred").toString());
					int2.putExtra("Instock", _data.get((int)_position).get("instock").toString());
					int2.setClass(getApplicationContext(), AddEditProductActivity.class);
					int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(int2);
				}
			});
		}
		
		/**
		 * Counts the list the adapter was built with, so swapping lists needs a new adapter.
		 */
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
	
	@Deprecated
	public void showMessage(String _s) {
		// Shows a short toast with the given text.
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
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * Called last in onCreate and has no body; loading starts from onPostCreate.
	 */
	private void initializeLogic() {
	}
	
	/**
	 * Binds the starred products into the horizontal rv_starred list. Tapping an item opens the
	 * same viewer as the main list.
	 */
	public class Rv_starredAdapter extends RecyclerView.Adapter<Rv_starredAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Rv_starredAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			View _v = _inflater.inflate(R.layout.starred_list, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final CardView cardview1 = (CardView) _view.findViewById(R.id.cardview1);
			final TextView name = (TextView) _view.findViewById(R.id.name);
			final TextView price = (TextView) _view.findViewById(R.id.price);
			final RelativeLayout relativelayout2 = (RelativeLayout) _view.findViewById(R.id.relativeLayout2);
			final ImageView image = (ImageView) _view.findViewById(R.id.image);
			final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
			final ImageView star = (ImageView) _view.findViewById(R.id.star);
			
			ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
			// A shorter, 100 ms version of the press scale, played on every bind.
			scale.setDuration(100);
			scale.setFillAfter(true);
			linear1.startAnimation(scale);
			
			// Replaces the full-width params set in onCreateViewHolder, so each card takes only
			// its own width in the horizontal list.
			_view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			_advancedCorners(image, colorlist.get((int)SketchwareUtil.getRandom((int)(0), (int)(colorlist.size() - 1))).get("Colour").toString(), 0, 0, 0, 0);
			star.setColorFilter(0xFFFFC107, PorterDuff.Mode.MULTIPLY);
			cardview1.setCardBackgroundColor(Color.TRANSPARENT);
			// Both fonts are loaded from assets again on every bind.
			name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), Typeface.NORMAL);
			price.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), Typeface.BOLD);
			linear1.setVisibility(View.VISIBLE);
			// Same loading pattern as the main list, but with a 50% thumbnail, a 300 ms cross-fade
			// and a 400 by 400 decode size.
			Glide.with(getApplicationContext()).load(Uri.parse(_data.get((int)_position).get("image").toString())).thumbnail(0.5f).transition(DrawableTransitionOptions.withCrossFade(300)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().override(400, 400)).listener(new RequestListener<Drawable>() {
				public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
					image.setImageResource(R.drawable.img_2);
					return false;
				}
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					return false;
				}
			}).into(image);
			// Uses the same 20-character truncation as the main list; the starred row has no
			// description.
			if (_data.get((int)_position).get("name").toString().trim().length() > 20) {
				name.setText(_data.get((int)_position).get("name").toString().trim().substring((int)(0), (int)(20)).concat("......"));
			}
			else {
				name.setText(_data.get((int)_position).get("name").toString().trim());
			}
			if (_data.get((int)_position).get("price").toString().toLowerCase().trim().equals("Ask for price".toLowerCase().trim())) {
				price.setText(_data.get((int)_position).get("price").toString());
			}
			else {
				price.setText("₦".concat(_data.get((int)_position).get("price").toString()));
			}
			_texttheme(name);
			
			linear1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
					scale.setDuration(100);
					scale.setFillAfter(true);
					cardview1.startAnimation(scale);
					// Sends the whole productlist, not just the starred subset, together with this
					// item's id.
					int2.putExtra("Data", new Gson().toJson(productlist));
					int2.putExtra("Product", _data.get((int)_position).get("id").toString());
					int2.setClass(getApplicationContext(), ViewEditProductsActivity.class);
					int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(int2);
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
}
