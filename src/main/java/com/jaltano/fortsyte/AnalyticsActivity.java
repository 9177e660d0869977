/*
 * Builds a business owner's analytics screen from two Firebase Realtime Database reads: the whole
 * Storedb list, searched for the record whose businessId matches the saved user_id, and the
 * analytics/<user_id> subtree. onPostCreate styles every view and calls _online_bdata, whose match
 * sets the theme colour and then starts _analytics_fetch; onStart also starts that fetch whenever
 * the device reports a connection. The fetched subtree becomes JSON and passes down a fixed chain,
 * _searches then _products and _sortproducts then _actions, where each stage parses its own key,
 * fills its counters and lists, and calls the next stage only on its final loop pass or from its
 * error path. _actions fills the ChartData maps and reveals the page, and _load_charts then draws
 * one of two LinearChartView graphs. Light or dark colours for every view come from the "Theme"
 * preference or, when that is empty, from the system night mode.
 */
package com.jaltano.fortsyte;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;

import list.map.sorter.ListMapSorter;

public class AnalyticsActivity extends AppCompatActivity {
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	/**
	 * Hex colour string passed to Color.parseColor for the active chart bar and the chart colours;
	 * onPostCreate sets a default, and _themecolor_setup may replace it with the store's
	 * themecolor, so it must always hold a string parseColor accepts.
	 */
	private String theme = "";
	/**
	 * Network probe sent before each connectivity check; the connectivity decision itself comes
	 * from SketchwareUtil.isConnected, and the listener callbacks only unpack their arguments.
	 */
	private RequestNetwork rn;
	private RequestNetwork.RequestListener _rn_request_listener;
	/**
	 * Private preferences holding user_id, the cached Businessdata JSON and the Theme choice read
	 * by every colour helper and both adapters.
	 */
	private SharedPreferences sp;
	/**
	 * Loop cursor shared by _searches, _sortproducts and _actions; each stage resets it to 0
	 * before its loop and calls the next stage only on its last pass, so the next stage's reset
	 * never disturbs a loop that still has passes to run.
	 */
	private double number_count = 0;
	/**
	 * Top-level analytics map parsed in _sort_analytics; every later stage checks it for the
	 * products or actions key to decide whether the chain continues.
	 */
	private HashMap<String, Object> data = new HashMap<>();
	/**
	 * Fresh per-entry copies of contact_click (actionmap1) and homepage_visit (actionmap2)
	 * actions, rebuilt for each matching entry in _actions.
	 */
	private HashMap<String, Object> actionmap1 = new HashMap<>();
	private HashMap<String, Object> actionmap2 = new HashMap<>();
	/**
	 * Tally of entries whose time falls inside the today window; reset together with number_count
	 * at the start of each counting loop.
	 */
	private double value_count = 0;
	private HashMap<String, Object> storemap = new HashMap<>();
	/**
	 * Store lookup state for _online_bdata: not_found stays true until the first matching
	 * businessId, and bsearchnum is the index, advanced only while nothing has matched.
	 */
	private boolean not_found = false;
	private double bsearchnum = 0;
	/**
	 * Copy of the matched store record's fields, saved as the only entry of store_datalist.
	 */
	private HashMap<String, Object> store_map = new HashMap<>();
	private double product_sort_num = 0;
	private double product_sort_num2 = 0;
	/**
	 * Last product map added in _sortproducts; it is non-empty only after at least one viewed
	 * product matched a store product, and _actions uses that to choose which chart opens first.
	 */
	private HashMap<String, Object> pmap = new HashMap<>();
	
	private ArrayList<HashMap<String, Object>> processdata_contactclick_list = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> searchlist = new ArrayList<>();
	/**
	 * Viewed-product entries from the analytics products key; each is read for product, count and
	 * lastUpdated.
	 */
	private ArrayList<HashMap<String, Object>> productlist = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> actionlist = new ArrayList<>();
	/**
	 * Homepage_visit and contact_click copies carrying a Sort date string; both lists are cleared
	 * and rebuilt on each _actions pass.
	 */
	private ArrayList<HashMap<String, Object>> homepagevisitlist = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> contactviewlistmap = new ArrayList<>();
	/**
	 * Every Storedb child converted to a map, rebuilt from scratch in each onDataChange.
	 */
	private ArrayList<HashMap<String, Object>> Bdatalist = new ArrayList<>();
	/**
	 * Holds only the matched store record; its JSON is cached under the Businessdata preference
	 * and read back by _chossen_color_setup on the next start.
	 */
	private ArrayList<HashMap<String, Object>> store_datalist = new ArrayList<>();
	/**
	 * Products listed in the matched store record; cleared when that record's products value does
	 * not parse.
	 */
	private ArrayList<HashMap<String, Object>> productstore = new ArrayList<>();
	/**
	 * Viewed products joined with the store's name and image, displayed by Rv_products_c3Adapter.
	 */
	private ArrayList<HashMap<String, Object>> product_sorted_list = new ArrayList<>();
	
	/**
	 * Intent reused for the redirect to BusinessDetailsActivity when no store record matches.
	 */
	private Intent int2 = new Intent();
	private DatabaseReference analytics = _firebase.getReference("analytics");
	private ChildEventListener _analytics_child_listener;
	/**
	 * Scratch calendar for converting action timestamps; today_cal and tommorow_cal bound the day
	 * window used by the count loops.
	 */
	private Calendar cal = Calendar.getInstance();
	private Calendar today_cal = Calendar.getInstance();
	private Calendar tommorow_cal = Calendar.getInstance();
	private DatabaseReference Storedb = _firebase.getReference("Storedb");
	private ChildEventListener _Storedb_child_listener;
	private Calendar actions_cal = Calendar.getInstance();
	
	private LinearLayout bck;
	private LinearLayout load_box;
	private LinearLayout page_box;
	private ImageView load_image;
	private ProgressBar load_pb;
	private TextView loadtext;
	private CardView load_button;
	private TextView loadbuttontext_theme;
	private LinearLayout linear2;
	private LinearLayout dv1;
	private ScrollView scroll_box;
	private ImageView exit_mage;
	private TextView heading;
	private CardView icon_holder;
	private ImageView icon;
	private LinearLayout bck_lin;
	private LinearLayout linear47;
	private CardView box1_dailysummary;
	private LinearLayout box4_weekly_summary;
	private CardView box2_productchoices;
	private CardView box3_searches;
	private TextView textview8_h;
	private TextView textview17_l;
	private LinearLayout linear22_c2;
	private LinearLayout linear23;
	private LinearLayout linear49;
	private TextView textview1_h;
	private LinearLayout linear50;
	private LinearLayout linear51;
	private CardView cvtab_1;
	private CardView cvtab_2;
	private LinearLayout linear10_c3;
	private CardView cardview5;
	private LinearLayout linear28;
	private LinearLayout linear29;
	private ImageView imageview4_theme;
	private TextView web_count_h;
	private TextView t1_h;
	private TextView t2;
	private ImageView imageview11;
	private TextView web_count_time;
	private LinearLayout linear34_c3;
	private CardView cardview13;
	private LinearLayout linear35;
	private LinearLayout linear36;
	private ImageView imageview14_theme;
	private TextView contact_count_h;
	private TextView t5_h;
	private TextView t6;
	private ImageView imageview15;
	private TextView contact_count_time;
	private CardView cvtab_3;
	private CardView cvtab_4;
	private LinearLayout linear31_c3;
	private CardView cardview11;
	private LinearLayout linear32;
	private LinearLayout linear33;
	private ImageView imageview12_theme;
	private TextView product_count_h;
	private TextView t3_h;
	private TextView t4;
	private ImageView imageview13;
	private TextView product_count_time;
	private LinearLayout linear37_c3;
	private CardView cardview15;
	private LinearLayout linear38;
	private LinearLayout linear39;
	private ImageView imageview16_theme;
	private TextView search_count_h;
	private TextView t7_h;
	private TextView t8;
	private ImageView imageview17;
	private TextView search_count_time;
	private LinearLayout linear48;
	private CardView cardview21;
	private TextView graph_text_h;
	private LinearLayout g_subbox;
	private TextView textview12_h;
	private TextView textview18;
	private LinearLayout linear45_c2;
	private CardView websitevisit_tab;
	private CardView contact_tab;
	private TextView web_bar;
	private TextView contact_bar;
	private LinearLayout graph2;
	private LinearLayout graph;
	private LinearLayout linear41_c2;
	private TextView textview9_h;
	private CardView cardview16;
	private RecyclerView rv_products_c3;
	private LinearLayout linear43_c2;
	private TextView textview11_h;
	private CardView cardview20;
	private RecyclerView rv_searches_c3;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.analytics);
		// initialize binds every view and attaches the listeners before initializeLogic runs; the
		// visual setup and the data loading happen later, in onPostCreate.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		bck = findViewById(R.id.bck);
		load_box = findViewById(R.id.load_box);
		page_box = findViewById(R.id.page_box);
		load_image = findViewById(R.id.load_image);
		load_pb = findViewById(R.id.load_pb);
		loadtext = findViewById(R.id.loadtext);
		load_button = findViewById(R.id.load_button);
		loadbuttontext_theme = findViewById(R.id.loadbuttontext_theme);
		linear2 = findViewById(R.id.linear2);
		dv1 = findViewById(R.id.dv1);
		scroll_box = findViewById(R.id.scroll_box);
		exit_mage = findViewById(R.id.exit_mage);
		heading = findViewById(R.id.heading);
		icon_holder = findViewById(R.id.icon_holder);
		icon = findViewById(R.id.icon);
		bck_lin = findViewById(R.id.bck_lin);
		linear47 = findViewById(R.id.linear47);
		box1_dailysummary = findViewById(R.id.box1_dailysummary);
		box4_weekly_summary = findViewById(R.id.box4_weekly_summary);
		box2_productchoices = findViewById(R.id.box2_productchoices);
		box3_searches = findViewById(R.id.box3_searches);
		textview8_h = findViewById(R.id.textview8_h);
		textview17_l = findViewById(R.id.textview17_l);
		linear22_c2 = findViewById(R.id.linear22_c2);
		linear23 = findViewById(R.id.linear23);
		linear49 = findViewById(R.id.linear49);
		textview1_h = findViewById(R.id.textview1_h);
		linear50 = findViewById(R.id.linear50);
		linear51 = findViewById(R.id.linear51);
		cvtab_1 = findViewById(R.id.cvtab_1);
		cvtab_2 = findViewById(R.id.cvtab_2);
		linear10_c3 = findViewById(R.id.linear10_c3);
		cardview5 = findViewById(R.id.cardview5);
		linear28 = findViewById(R.id.linear28);
		linear29 = findViewById(R.id.linear29);
		imageview4_theme = findViewById(R.id.imageview4_theme);
		web_count_h = findViewById(R.id.web_count_h);
		t1_h = findViewById(R.id.t1_h);
		t2 = findViewById(R.id.t2);
		imageview11 = findViewById(R.id.imageview11);
		web_count_time = findViewById(R.id.web_count_time);
		linear34_c3 = findViewById(R.id.linear34_c3);
		cardview13 = findViewById(R.id.cardview13);
		linear35 = findViewById(R.id.linear35);
		linear36 = findViewById(R.id.linear36);
		imageview14_theme = findViewById(R.id.imageview14_theme);
		contact_count_h = findViewById(R.id.contact_count_h);
		t5_h = findViewById(R.id.t5_h);
		t6 = findViewById(R.id.t6);
		imageview15 = findViewById(R.id.imageview15);
		contact_count_time = findViewById(R.id.contact_count_time);
		cvtab_3 = findViewById(R.id.cvtab_3);
		cvtab_4 = findViewById(R.id.cvtab_4);
		linear31_c3 = findViewById(R.id.linear31_c3);
		cardview11 = findViewById(R.id.cardview11);
		linear32 = findViewById(R.id.linear32);
		linear33 = findViewById(R.id.linear33);
		imageview12_theme = findViewById(R.id.imageview12_theme);
		product_count_h = findViewById(R.id.product_count_h);
		t3_h = findViewById(R.id.t3_h);
		t4 = findViewById(R.id.t4);
		imageview13 = findViewById(R.id.imageview13);
		product_count_time = findViewById(R.id.product_count_time);
		linear37_c3 = findViewById(R.id.linear37_c3);
		cardview15 = findViewById(R.id.cardview15);
		linear38 = findViewById(R.id.linear38);
		linear39 = findViewById(R.id.linear39);
		imageview16_theme = findViewById(R.id.imageview16_theme);
		search_count_h = findViewById(R.id.search_count_h);
		t7_h = findViewById(R.id.t7_h);
		t8 = findViewById(R.id.t8);
		imageview17 = findViewById(R.id.imageview17);
		search_count_time = findViewById(R.id.search_count_time);
		linear48 = findViewById(R.id.linear48);
		cardview21 = findViewById(R.id.cardview21);
		graph_text_h = findViewById(R.id.graph_text_h);
		g_subbox = findViewById(R.id.g_subbox);
		textview12_h = findViewById(R.id.textview12_h);
		textview18 = findViewById(R.id.textview18);
		linear45_c2 = findViewById(R.id.linear45_c2);
		websitevisit_tab = findViewById(R.id.websitevisit_tab);
		contact_tab = findViewById(R.id.contact_tab);
		web_bar = findViewById(R.id.web_bar);
		contact_bar = findViewById(R.id.contact_bar);
		graph2 = findViewById(R.id.graph2);
		graph = findViewById(R.id.graph);
		linear41_c2 = findViewById(R.id.linear41_c2);
		textview9_h = findViewById(R.id.textview9_h);
		cardview16 = findViewById(R.id.cardview16);
		rv_products_c3 = findViewById(R.id.rv_products_c3);
		linear43_c2 = findViewById(R.id.linear43_c2);
		textview11_h = findViewById(R.id.textview11_h);
		cardview20 = findViewById(R.id.cardview20);
		rv_searches_c3 = findViewById(R.id.rv_searches_c3);
		// Opened before any listener can fire, because every colour helper and the fetch path read
		// it.
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		rn = new RequestNetwork(this);
		
		// Each click handler plays the same press animation, scaling from 0.9 to 1.0 around a
		// point at half the width and 70% of the height, before acting.
		exit_mage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				exit_mage.startAnimation(scale);
				// Closes the screen right after starting the animation; onDestroy then detaches
				// both database listeners.
				finish();
			}
		});
		
		// Highlights the website bar in the theme colour, dims the contact bar, and redraws the
		// charts with the homepage-visit data.
		websitevisit_tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				websitevisit_tab.startAnimation(scale);
				web_bar.setBackgroundColor(Color.parseColor(theme));
				contact_bar.setBackgroundColor(0xFF18191D);
				_load_charts(true);
			}
		});
		
		// Mirror of the website tab: highlights the contact bar and redraws the charts with
		// contact-click data.
		contact_tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				contact_tab.startAnimation(scale);
				contact_bar.setBackgroundColor(Color.parseColor(theme));
				web_bar.setBackgroundColor(0xFF18191D);
				_load_charts(false);
			}
		});
		
		// Live child listener on the whole analytics node; each callback only reads the key and
		// value, and onDestroy detaches it.
		_analytics_child_listener = new ChildEventListener() {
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
		// Attached at creation, before any single-value read, and kept until onDestroy.
		analytics.addChildEventListener(_analytics_child_listener);
		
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
		
		// Live child listener on Storedb; _online_bdata detaches it after starting its single
		// read, and onDestroy detaches it again.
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
		Storedb.addChildEventListener(_Storedb_child_listener);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both removals pair with the addChildEventListener calls in initialize.
		analytics.removeEventListener(_analytics_child_listener);
		Storedb.removeEventListener(_Storedb_child_listener);
	}
	
	private void initializeLogic() {
	}
	
	@Override
	protected void onPostCreate(Bundle _savedInstanceState) {
		super.onPostCreate(_savedInstanceState);
		
		// Runs on API 22 and above, since the check is strictly greater than LOLLIPOP; it swaps
		// translucent status for drawn system-bar backgrounds so the bar colours set next take
		// effect.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// The replace strips every '#' and a single one is prefixed back, so the parsed string
			// is always "#FF040209"; the navigation bar line works the same way.
			getWindow().setStatusBarColor(Color.parseColor("#"+"#FF040209".replace("#","")));
			getWindow().setNavigationBarColor(Color.parseColor("#"+"#FF000000".replace("#","")));
		}
		scroll_box.setVerticalScrollBarEnabled(false);
		// Products scroll horizontally in two rows and search terms in three rows.
		rv_products_c3.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
		rv_searches_c3.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
		// Cards are made transparent so the background colours applied by _view_colortheme to
		// their inner layouts show through.
		load_button.setCardBackgroundColor(Color.TRANSPARENT);
		icon_holder.setCardBackgroundColor(Color.TRANSPARENT);
		cvtab_1.setCardBackgroundColor(Color.TRANSPARENT);
		cvtab_3.setCardBackgroundColor(Color.TRANSPARENT);
		cvtab_2.setCardBackgroundColor(Color.TRANSPARENT);
		cardview5.setCardBackgroundColor(Color.TRANSPARENT);
		cardview11.setCardBackgroundColor(Color.TRANSPARENT);
		cardview13.setCardBackgroundColor(Color.TRANSPARENT);
		cvtab_4.setCardBackgroundColor(Color.TRANSPARENT);
		cardview15.setCardBackgroundColor(Color.TRANSPARENT);
		box1_dailysummary.setCardBackgroundColor(Color.TRANSPARENT);
		box2_productchoices.setCardBackgroundColor(Color.TRANSPARENT);
		cardview16.setCardBackgroundColor(Color.TRANSPARENT);
		box3_searches.setCardBackgroundColor(Color.TRANSPARENT);
		cardview20.setCardBackgroundColor(Color.TRANSPARENT);
		cardview21.setCardBackgroundColor(Color.TRANSPARENT);
		websitevisit_tab.setCardBackgroundColor(Color.TRANSPARENT);
		// The second argument is the Typeface style, where 0 is normal and 1 is bold.
		loadtext.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		heading.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		textview8_h.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 1);
		textview12_h.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 1);
		// The screen starts behind the loading panel; _actions, or its empty and error paths,
		// later swap page_box back in.
		load_box.setVisibility(View.VISIBLE);
		page_box.setVisibility(View.GONE);
		contact_tab.setCardBackgroundColor(Color.TRANSPARENT);
		graph_text_h.setVisibility(View.VISIBLE);
		graph.setVisibility(View.GONE);
		graph2.setVisibility(View.GONE);
		page_box.setVisibility(View.GONE);
		load_box.setVisibility(View.VISIBLE);
		load_button.setVisibility(View.VISIBLE);
		loadtext.setText("Loading...");
		graph_text_h.setText("Loading...");
		// Primary text turns white or black according to the theme, secondary text below gets a
		// softer grey.
		_texttheme(loadtext);
		_texttheme(heading);
		_texttheme(textview8_h);
		_texttheme(textview1_h);
		_texttheme(web_count_h);
		_texttheme(t1_h);
		_texttheme(contact_count_h);
		_texttheme(t5_h);
		_texttheme(product_count_h);
		_texttheme(t3_h);
		_texttheme(search_count_h);
		_texttheme(t7_h);
		_texttheme(graph_text_h);
		_texttheme(textview12_h);
		_texttheme(textview9_h);
		_texttheme(textview11_h);
		_light_themetext_setup(textview17_l);
		_light_themetext_setup(t2);
		_light_themetext_setup(web_count_time);
		_light_themetext_setup(t6);
		_light_themetext_setup(contact_count_time);
		_light_themetext_setup(t4);
		_light_themetext_setup(product_count_time);
		_light_themetext_setup(t8);
		_light_themetext_setup(search_count_time);
		_light_themetext_setup(textview18);
		_ic_theme(exit_mage);
		_ic_theme(imageview11);
		_ic_theme(imageview15);
		_ic_theme(imageview13);
		_ic_theme(imageview17);
		// Each call passes a dark and a light background; _view_colortheme picks one from the
		// Theme preference or the system night mode.
		_view_colortheme(bck, 0xFF0A0A0A, 0xFFEEEEEE);
		_view_colortheme(linear22_c2, 0xFF141414, 0xFFFFFFFF);
		_view_colortheme(linear45_c2, 0xFF141414, 0xFFFFFFFF);
		_view_colortheme(linear41_c2, 0xFF141414, 0xFFFFFFFF);
		_view_colortheme(linear43_c2, 0xFF141414, 0xFFFFFFFF);
		_view_colortheme(linear10_c3, 0xFF18191D, 0xFFEEEEEE);
		_view_colortheme(linear34_c3, 0xFF18191D, 0xFFEEEEEE);
		_view_colortheme(linear31_c3, 0xFF18191D, 0xFFEEEEEE);
		_view_colortheme(linear37_c3, 0xFF18191D, 0xFFEEEEEE);
		_view_colortheme(rv_products_c3, 0xFF18191D, 0xFFFFFFFF);
		_view_colortheme(rv_searches_c3, 0xFF18191D, 0xFFFFFFFF);
		_view_colortheme(contact_bar, 0xFF18191D, 0xFFFFFFFF);
		_view_colortheme(web_bar, 0xFF18191D, 0xFFFFFFFF);
		// Default theme colour, so tab and chart code always have a parseable value before any
		// store colour arrives.
		theme = "#583b1b";
		// Tints the loading button and progress bar from the store record cached by an earlier
		// run, if there is one.
		_chossen_color_setup();
		
		// Loads the store record; its success path sets the theme and then starts the analytics
		// fetch.
		_online_bdata();
		// Hides the contact-clicks tab, leaving only the website tab for the user; _actions can
		// still open the contact chart by itself when no product matched.
		contact_tab.setVisibility(View.GONE);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Per the Activity lifecycle onStart runs before onPostCreate, so this fetch can finish
		// before _online_bdata has filled productstore; the later fetch from _themecolor_setup
		// then repeats the work with the store's products available.
		rn.startRequestNetwork(RequestNetworkController.GET, "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			// The user_id is lowercased to build the path, the same way in every retry handler
			// below.
			_analytics_fetch("analytics/".concat(sp.getString("user_id", "").toLowerCase()));
		}
		else {
			// Offline notice only; the action has an empty label and a click handler that does
			// nothing.
			Snackbar.make(bck, "Please turn on mobile data ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
				}
			}).show();
			
		}
	}
	
	/**
	 * Resets every counter, list and chart map, shows the loader, then reads the given path once
	 * and passes the result on as JSON; it is also the retry target behind every failure button.
	 */
	public void _analytics_fetch(final String _path) {
		
		load_box.setVisibility(View.VISIBLE);
		page_box.setVisibility(View.GONE);
		load_pb.setVisibility(View.VISIBLE);
		load_button.setVisibility(View.GONE);
		loadtext.setText("Loading analytics...");
		
		// Counts return to 0 and the two time labels to placeholders, so values from an earlier
		// fetch never linger when a stage is skipped.
		web_count_h.setText("0");
		product_count_h.setText("0");
		contact_count_h.setText("0");
		search_count_h.setText("0");
		web_count_time.setText("--- ---");
		contact_count_time.setText("--- ---");
		data.clear();
		actionmap1.clear();
		actionmap2.clear();
		storemap.clear();
		store_map.clear();
		pmap.clear();
		// The chart maps are rebuilt only from this fetch's actions, so entries from a previous
		// fetch cannot leak into the graphs.
		ChartData.web_map_chart.clear();
		ChartData.contact_map_charts.clear();
		
		processdata_contactclick_list.clear();
		processdata_contactclick_list.clear();
		productlist.clear();
		homepagevisitlist.clear();
		contactviewlistmap.clear();
		searchlist.clear();
		processdata_contactclick_list.clear();
		actionlist.clear();
		// Stays hidden until _load_charts shows it at the end of _actions.
		box4_weekly_summary.setVisibility(View.GONE);
		rn.startRequestNetwork(RequestNetworkController.GET, "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			// Single read, not a live listener; the database client delivers callbacks on the main
			// thread, so the view updates inside are made directly.
			FirebaseDatabase.getInstance().getReference(_path)
			.addListenerForSingleValueEvent(new ValueEventListener() {
				// Recursively rebuilds a snapshot as nested LinkedHashMaps, in the order the
				// snapshot yields its children; a leaf returns its raw value, so a node with
				// children never reaches getValue.
				private Object convertToOrderedMap(DataSnapshot _snapshot) {
					if (_snapshot.hasChildren()) {
						LinkedHashMap<String, Object> _linkedHashMap = new LinkedHashMap<>();
						for (DataSnapshot _child : _snapshot.getChildren()) {
							_linkedHashMap.put(_child.getKey(), convertToOrderedMap(_child));
						}
						return _linkedHashMap;
					} else {
						return _snapshot.getValue();
					}
				}
				
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {
					// A missing node leaves a retry button and a message instead of the chart
					// page.
					if (dataSnapshot.exists()) {
						LinkedHashMap<String, Object> _orderedMap = new LinkedHashMap<>();
						for (DataSnapshot _child : dataSnapshot.getChildren()) {
							_orderedMap.put(_child.getKey(), convertToOrderedMap(_child));
						}
						// The ordered map is serialised to JSON and handed to _sort_analytics,
						// which parses it again.
						String _orderedJson = new Gson().toJson(_orderedMap);
						_sort_analytics(_orderedJson);
					} else {
						load_pb.setVisibility(View.GONE);
						load_button.setVisibility(View.VISIBLE);
						loadtext.setText("No new analytics \n please try again later");
						load_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
								scale.setDuration(300);
								scale.setFillAfter(true);
								loadbuttontext_theme.startAnimation(scale);
								_analytics_fetch("analytics/".concat(sp.getString("user_id", "").toLowerCase()));
							}
						});
					}
				}
				
				@Override
				public void onCancelled(DatabaseError databaseError) {
					Toast.makeText(getApplicationContext(), "Error: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		}
		else {
			// Offline path: stops the spinner and shows a retry button that runs this same fetch
			// again.
			load_pb.setVisibility(View.GONE);
			load_button.setVisibility(View.VISIBLE);
			loadtext.setText("Please turn on mobile data/Connect to wifi");
			load_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
					scale.setDuration(300);
					scale.setFillAfter(true);
					loadbuttontext_theme.startAnimation(scale);
					_analytics_fetch("analytics/".concat(sp.getString("user_id", "").toLowerCase()));
				}
			});
		}
	}
	
	
	/**
	 * Parses the analytics JSON into data and starts the chain at the first key present, searches
	 * before products before actions; each stage then continues down the chain by itself.
	 */
	public void _sort_analytics(final String _json) {
		try{
			data = new Gson().fromJson(_json, new TypeToken<HashMap<String, Object>>(){}.getType());
			// An empty object, an object with none of the three keys, or any parse error all end
			// on the same unavailable message with a retry button.
			if (data.size() > 0) {
				if (data.containsKey("searches")) {
					// The nested value is passed as its toString form, which the next stage parses
					// again with Gson; a failure there falls into that stage's own catch and the
					// chain moves on.
					_searches(data.get("searches").toString());
				}
				else {
					if (data.containsKey("products")) {
						_products(data.get("products").toString());
					}
					else {
						if (data.containsKey("actions")) {
							_actions(data.get("actions").toString());
						}
						else {
							load_pb.setVisibility(View.GONE);
							load_button.setVisibility(View.VISIBLE);
							loadtext.setText("Analytics is unavailable\n please try again ");
							load_button.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View _view) {
									ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
									scale.setDuration(300);
									scale.setFillAfter(true);
									loadbuttontext_theme.startAnimation(scale);
									_analytics_fetch("analytics/".concat(sp.getString("user_id", "").toLowerCase()));
								}
							});
						}
					}
				}
			}
			else {
				load_pb.setVisibility(View.GONE);
				load_button.setVisibility(View.VISIBLE);
				loadtext.setText("Analytics is unavailable\n please try again ");
				load_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
						scale.setDuration(300);
						scale.setFillAfter(true);
						loadbuttontext_theme.startAnimation(scale);
						_analytics_fetch("analytics/".concat(sp.getString("user_id", "").toLowerCase()));
					}
				});
			}
		}catch (Exception e) {
			load_pb.setVisibility(View.GONE);
			load_button.setVisibility(View.VISIBLE);
			loadtext.setText("Analytics is unavailable\n please try again ");
			load_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
					scale.setDuration(300);
					scale.setFillAfter(true);
					loadbuttontext_theme.startAnimation(scale);
					_analytics_fetch("analytics/".concat(sp.getString("user_id", "").toLowerCase()));
				}
			});
		}
	}
	
	
	/**
	 * Counts searches whose timestamp falls strictly between midnight today and midnight tomorrow,
	 * shows the search terms as tags, and then hands off to _products.
	 */
	public void _searches(final String _json) {
		// Hidden first and revealed only once the list parses, so a parse failure keeps the box
		// hidden.
		box3_searches.setVisibility(View.GONE);
		// Moves today_cal to the start of the current day; tommorow_cal is then copied from it and
		// pushed one day later to give the count window.
		today_cal.set(Calendar.HOUR_OF_DAY, 0);
		today_cal.set(Calendar.MINUTE, 0);
		today_cal.set(Calendar.SECOND, 0);
		textview1_h.setText(new SimpleDateFormat("dd MMMM yyyy").format(today_cal.getTime()));
		
		
		tommorow_cal.setTimeInMillis(today_cal.getTimeInMillis());
		tommorow_cal.add(Calendar.DATE, 1);
		try{
			searchlist = new Gson().fromJson(_json, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			
			// The adapter receives the same list object this method counts over.
			rv_searches_c3.setAdapter(new Rv_searches_c3Adapter(searchlist));
			
			box3_searches.setVisibility(View.VISIBLE);
			if (searchlist.size() > 0) {
				number_count = 0;
				value_count = 0;
				// Example: three searches stamped at 09:00 today, 23:00 yesterday and exactly the
				// next midnight give a count of 1, because only the first passes both strict
				// comparisons.
				for(int _repeat11 = 0; _repeat11 < (int)(searchlist.size()); _repeat11++) {
					if (Double.parseDouble(searchlist.get((int)number_count).get("timestamp").toString()) > today_cal.getTimeInMillis()) {
						if (Double.parseDouble(searchlist.get((int)number_count).get("timestamp").toString()) < tommorow_cal.getTimeInMillis()) {
							value_count++;
						}
					}
					// On the last pass the total is published and the chain continues; earlier
					// passes only advance the shared cursor.
					if (number_count + 1 == searchlist.size()) {
						search_count_h.setText(String.valueOf((long)(value_count)));
						if (data.containsKey("products")) {
							_products(data.get("products").toString());
						}
					}
					else {
						number_count++;
					}
				}
			}
			else {
				// An empty search list skips the count and goes straight to products.
				if (data.containsKey("products")) {
					_products(data.get("products").toString());
				}
			}
		}catch (Exception e) {
			
			// A parse error or a missing timestamp skips the count but still continues the chain.
			if (data.containsKey("products")) {
				_products(data.get("products").toString());
			}
		}
	}
	
	
	public void _products(final String _json) {
		// The day window is reset again because _actions replaces today_cal with the current
		// moment, and a later fetch may reach this method carrying that value.
		today_cal.set(Calendar.HOUR_OF_DAY, 0);
		today_cal.set(Calendar.MINUTE, 0);
		today_cal.set(Calendar.SECOND, 0);
		textview1_h.setText(new SimpleDateFormat("dd MMMM yyyy").format(today_cal.getTime()));
		
		
		tommorow_cal.setTimeInMillis(today_cal.getTimeInMillis());
		tommorow_cal.add(Calendar.DATE, 1);
		try{
			productlist = new Gson().fromJson(_json, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			// The parsed list is serialised and passed on; _sortproducts works from productlist
			// and productstore.
			_sortproducts(new Gson().toJson(productlist));
		}catch (Exception e) {
			if (data.containsKey("actions")) {
				_actions(data.get("actions").toString());
			}
		}
	}
	
	
	public void _actions(final String _json) {
		// today_cal becomes the current moment here; only its calendar day is compared below, so
		// the time of day does not matter.
		today_cal = Calendar.getInstance();
		textview1_h.setText(new SimpleDateFormat("dd MMMM yyyy").format(today_cal.getTime()));
		try{
			actionlist = new Gson().fromJson(_json, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			if (actionlist.size() > 0) {
				number_count = 0;
				// Both per-type lists are emptied so repeated fetches do not stack entries.
				homepagevisitlist.clear();
				contactviewlistmap.clear();
				for(int _repeat220 = 0; _repeat220 < (int)(actionlist.size()); _repeat220++) {
					// _count truncates the stored count, so "7.0" charts as 7; a non-numeric count
					// throws, and the outer catch shows the page without charts.
					int _count = (int) Double.parseDouble(actionlist.get((int)number_count).get("count").toString());
					// Types compare case-insensitively after trimming; entries of any other type
					// add nothing but still advance the cursor.
					if (actionlist.get((int)number_count).get("type").toString().toLowerCase().trim().equals("contact_click".toLowerCase().trim())) {
						actionmap1 = new HashMap<>();
						actionmap1.put("count", actionlist.get((int)number_count).get("count").toString());
						actionmap1.put("lastUpdated", actionlist.get((int)number_count).get("lastUpdated").toString());
						actionmap1.put("timestamp", actionlist.get((int)number_count).get("timestamp").toString());
						try{
							// lastUpdated is read as milliseconds; when it does not parse, Sort
							// becomes "0" and cal keeps the time it held from the previous entry.
							cal.setTimeInMillis((long)(Double.parseDouble(actionlist.get((int)number_count).get("lastUpdated").toString())));
							actionmap1.put("Sort", new SimpleDateFormat("dd-MM-yyyy-hh:mma").format(cal.getTime()));
						}catch (Exception e) {
							actionmap1.put("Sort", "0");
						}
						// The list is ordered by its Sort strings in the dd-MM-yyyy-hh:mma pattern
						// before the new entry is appended, so the newest addition sits at the end
						// until the next sort.
						ListMapSorter.sortByDate(contactviewlistmap, "Sort", false, "dd-MM-yyyy-hh:mma");
						contactviewlistmap.add(actionmap1);
						try{
							cal.setTimeInMillis((long)(Double.parseDouble(actionlist.get((int)number_count).get("lastUpdated").toString())));
						}catch (Exception e) {
							
						}
						// Only an action whose lastUpdated falls on today's calendar day sets the
						// time label and the count; a later same-day entry overwrites an earlier
						// one.
						if (new SimpleDateFormat("dd MMMM yyyy").format(today_cal.getTime()).toLowerCase().trim().equals(new SimpleDateFormat("dd MMMM yyyy").format(cal.getTime()).toLowerCase().trim())) {
							contact_count_time.setText(new SimpleDateFormat("hh:mma").format(cal.getTime()));
							try{
								contact_count_h.setText(String.valueOf((long)(Double.parseDouble(actionlist.get((int)number_count).get("count").toString()))));
							}catch (Exception e) {
								contact_count_h.setText(actionlist.get((int)number_count).get("count").toString());
							}
						}
						// Keyed by day and month only, so two contact_click entries on the same
						// day share a key and the later one replaces the earlier.
						ChartData.contact_map_charts.put(new SimpleDateFormat("dd MMMM").format(cal.getTime()), _count);
					}
					if (actionlist.get((int)number_count).get("type").toString().toLowerCase().trim().equals("homepage_visit".toLowerCase().trim())) {
						actionmap2 = new HashMap<>();
						actionmap2.put("count", actionlist.get((int)number_count).get("count").toString());
						actionmap2.put("lastUpdated", actionlist.get((int)number_count).get("lastUpdated").toString());
						actionmap2.put("timestamp", actionlist.get((int)number_count).get("timestamp").toString());
						try{
							cal.setTimeInMillis((long)(Double.parseDouble(actionlist.get((int)number_count).get("lastUpdated").toString())));
							actionmap2.put("Sort", new SimpleDateFormat("dd-MM-yyyy-hh:mma").format(cal.getTime()));
						}catch (Exception e) {
							actionmap2.put("Sort", "0");
						}
						ListMapSorter.sortByDate(homepagevisitlist, "Sort", false, "dd-MM-yyyy-hh:mma");
						// Same steps as the contact branch, writing to the homepage list, the
						// website labels and the web chart map.
						homepagevisitlist.add(actionmap2);
						try{
							cal.setTimeInMillis((long)(Double.parseDouble(actionlist.get((int)number_count).get("lastUpdated").toString())));
						}catch (Exception e) {
							
						}
						if (new SimpleDateFormat("dd MMMM yyyy").format(today_cal.getTime()).toLowerCase().trim().equals(new SimpleDateFormat("dd MMMM yyyy").format(cal.getTime()).toLowerCase().trim())) {
							web_count_time.setText(new SimpleDateFormat("hh:mma").format(cal.getTime()));
							try{
								web_count_h.setText(String.valueOf((long)(Double.parseDouble(actionlist.get((int)number_count).get("count").toString()))));
							}catch (Exception e) {
								web_count_h.setText(actionlist.get((int)number_count).get("count").toString());
							}
						}
						// Keyed by day and month, so the last homepage_visit entry of a day wins.
						ChartData.web_map_chart.put(new SimpleDateFormat("dd MMMM").format(cal.getTime()), _count);
					}
					// On the last pass the page replaces the loader and the chart opens on
					// homepage visits when a product matched, otherwise on contact clicks.
					if (number_count + 1 == actionlist.size()) {
						load_box.setVisibility(View.GONE);
						page_box.setVisibility(View.VISIBLE);
						if (pmap.size() > 0) {
							_load_charts(true);
						}
						else {
							_load_charts(false);
						}
					}
					else {
						number_count++;
					}
				}
			}
			else {
				// An empty actions list still reveals the page, with no chart shown.
				load_box.setVisibility(View.GONE);
				page_box.setVisibility(View.VISIBLE);
			}
		}catch (Exception e) {
			// Any failure in the loop reveals the page as well, with whatever labels were already
			// set.
			load_box.setVisibility(View.GONE);
			page_box.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Reads all of Storedb once, keeps the first record whose businessId equals the saved user_id
	 * after trimming and lowercasing, caches it and themes the screen from it; with no match it
	 * clears the cache and opens BusinessDetailsActivity.
	 */
	public void _online_bdata() {
		load_box.setVisibility(View.VISIBLE);
		page_box.setVisibility(View.GONE);
		load_button.setVisibility(View.GONE);
		rn.startRequestNetwork(RequestNetworkController.GET, "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			storemap.clear();
			Storedb.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					// A fresh list per read, so records from an earlier read are never searched.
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
						// After the first match not_found turns false, so the remaining passes
						// neither match again nor advance bsearchnum.
						for(int _repeat14 = 0; _repeat14 < (int)(Bdatalist.size()); _repeat14++) {
							if (sp.getString("user_id", "").toLowerCase().trim().equals(Bdatalist.get((int)bsearchnum).get("businessId").toString().toLowerCase().trim()) && not_found) {
								not_found = false;
								store_datalist.clear();
								store_map = new HashMap<>();
								// These fields are copied unconditionally; url, Webtime and
								// Webstatus below are copied only when the record has them.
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
								// commit writes synchronously, so the cached record is stored
								// before the theme setup and fetch that follow.
								sp.edit().putString("Businessdata", new Gson().toJson(store_datalist)).commit();
								try{
									// productstore takes the record's own products list; if that
									// value does not parse, the existing list is cleared instead.
									productstore = new Gson().fromJson(Bdatalist.get((int)bsearchnum).get("products").toString(), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
								}catch (Exception e) {
									productstore.clear();
								}
								// The profile photo loads at 100 by 100 pixels into the header
								// icon, and a failed load shows the bundled placeholder image.
								Glide.with(getApplicationContext()).load(Uri.parse(Bdatalist.get((int)bsearchnum).get("profilePhoto").toString())).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
								.apply(new RequestOptions().override(100, 100)).listener(new RequestListener<Drawable>() {
									@Override
									public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
										icon.setImageResource(R.drawable.img_2);
										return false;
									}
									@Override
									public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
										return false;
									}
								}).into(icon);
								// Theme setup also starts the analytics fetch, so the store-driven
								// fetch happens only after a match.
								_themecolor_setup(Bdatalist.get((int)bsearchnum).get("themecolor").toString());
							}
							if (not_found) {
								// Reaching the last record without a match clears the cache and
								// redirects.
								if (bsearchnum + 1 == Bdatalist.size()) {
									sp.edit().putString("Businessdata", "").commit();
									int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
									// FLAG_ACTIVITY_CLEAR_TOP reuses an existing
									// BusinessDetailsActivity in the task and finishes activities
									// above it.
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
						// An empty Storedb takes the same redirect as a missing match.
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
			// Detaches the live child listener attached in initialize; the single-value read
			// started above is unaffected.
			Storedb.removeEventListener(_Storedb_child_listener);
		}
		else {
			// Offline path: stops the spinner and shows a retry button.
			load_pb.setVisibility(View.GONE);
			load_button.setVisibility(View.VISIBLE);
			loadtext.setText("Please turn on mobile data/Connect to wifi");
			load_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
					scale.setDuration(300);
					scale.setFillAfter(true);
					loadbuttontext_theme.startAnimation(scale);
					// Retries the whole store lookup, not just the analytics fetch.
					_online_bdata();
				}
			});
		}
	}
	
	
	/**
	 * Sets the loading button and the four stat icons to the default colour, then to the store's
	 * colour unless it equals #D9984D compared case-insensitively, and finally starts the
	 * analytics fetch whatever the outcome.
	 */
	public void _themecolor_setup(final String _themecolor) {
		loadbuttontext_theme.setBackgroundColor(0xFF583B1B);
		imageview4_theme.setBackgroundColor(0xFF583B1B);
		imageview12_theme.setBackgroundColor(0xFF583B1B);
		imageview14_theme.setBackgroundColor(0xFF583B1B);
		imageview16_theme.setBackgroundColor(0xFF583B1B);
		theme = "#583B1B";
		// parseColor fails first on the loading button, so a rejected colour leaves every view on
		// the default while the catch resets theme to the default string.
		try{
			if (!_themecolor.toLowerCase().trim().equals("#D9984D".toLowerCase().trim())) {
				theme = _themecolor;
				loadbuttontext_theme.setBackgroundColor(Color.parseColor(_themecolor));
				imageview4_theme.setBackgroundColor(Color.parseColor(_themecolor));
				imageview12_theme.setBackgroundColor(Color.parseColor(_themecolor));
				imageview14_theme.setBackgroundColor(Color.parseColor(_themecolor));
				imageview16_theme.setBackgroundColor(Color.parseColor(_themecolor));
			}
		}catch (Exception e) {
			theme = "#583B1B";
		}
		// Every call ends in a fresh fetch, which clears and rebuilds all counters and charts.
		_analytics_fetch("analytics/".concat(sp.getString("user_id", "").toLowerCase()));
	}
	
	
	/**
	 * Joins viewed products with the store's catalogue by id, shows the matches, counts products
	 * updated today and continues to _actions; the count and hand-off appear in each branch,
	 * chosen by whether productstore and productlist are empty.
	 */
	public void _sortproducts(final String _json) {
		// Hidden until at least one viewed product matches a store product.
		box2_productchoices.setVisibility(View.GONE);
		pmap.clear();
		product_sorted_list.clear();
		if (productstore.size() > 0) {
			if (productlist.size() > 0) {
				// match viewed products with the store's product entries
				product_sort_num = 0;
				try{
					for(int _repeat45 = 0; _repeat45 < (int)(productlist.size()); _repeat45++) {
						product_sort_num2 = 0;
						for(int _repeat47 = 0; _repeat47 < (int)(productstore.size()); _repeat47++) {
							// The store id is compared with the viewed entry's product field,
							// trimmed and case-insensitive; each match adds a new pmap, so a
							// viewed product matching two store entries appears twice.
							if (productstore.get((int)product_sort_num2).get("id").toString().toLowerCase().trim().equals(productlist.get((int)product_sort_num).get("product").toString().toLowerCase().trim())) {
								pmap = new HashMap<>();
								pmap.put("id", productstore.get((int)product_sort_num2).get("id").toString());
								pmap.put("count", productlist.get((int)product_sort_num).get("count").toString());
								pmap.put("name", productstore.get((int)product_sort_num2).get("name").toString());
								pmap.put("image", productstore.get((int)product_sort_num2).get("image").toString());
								product_sorted_list.add(pmap);
							}
							// End of the inner scan; on the last viewed product this is the final
							// pass of both loops. Example: with 2 viewed and 3 store products it
							// fires at viewed index 1, store index 2, where the list is shown and
							// the count runs.
							if (product_sort_num2 + 1 == productstore.size()) {
								if (product_sort_num + 1 == productlist.size()) {
									if (product_sorted_list.size() > 0) {
										rv_products_c3.setAdapter(new Rv_products_c3Adapter(product_sorted_list));
										box2_productchoices.setVisibility(View.VISIBLE);
									}
									if (productlist.size() > 0) {
										number_count = 0;
										value_count = 0;
										for(int _repeat60 = 0; _repeat60 < (int)(productlist.size()); _repeat60++) {
											// Counts by lastUpdated rather than timestamp, within
											// the same strict window as the searches.
											if (Double.parseDouble(productlist.get((int)number_count).get("lastUpdated").toString()) > today_cal.getTimeInMillis()) {
												if (Double.parseDouble(productlist.get((int)number_count).get("lastUpdated").toString()) < tommorow_cal.getTimeInMillis()) {
													value_count++;
												}
											}
											if (number_count + 1 == productlist.size()) {
												product_count_h.setText(String.valueOf((long)(value_count)));
												if (data.containsKey("actions")) {
													_actions(data.get("actions").toString());
												}
											}
											else {
												number_count++;
											}
										}
									}
									else {
										if (data.containsKey("actions")) {
											_actions(data.get("actions").toString());
										}
									}
								}
								else {
									product_sort_num++;
								}
							}
							else {
								product_sort_num2++;
							}
						}
					}
				}catch (Exception e) {
					// Any missing field or bad number during the join skips the display and the
					// count and goes straight to actions.
					if (data.containsKey("actions")) {
						_actions(data.get("actions").toString());
					}
				}
			}
			else {
				if (productlist.size() > 0) {
					number_count = 0;
					value_count = 0;
					try{
						for(int _repeat71 = 0; _repeat71 < (int)(productlist.size()); _repeat71++) {
							if (Double.parseDouble(productlist.get((int)number_count).get("lastUpdated").toString()) > today_cal.getTimeInMillis()) {
								if (Double.parseDouble(productlist.get((int)number_count).get("lastUpdated").toString()) < tommorow_cal.getTimeInMillis()) {
									value_count++;
								}
							}
							if (number_count + 1 == productlist.size()) {
								product_count_h.setText(String.valueOf((long)(value_count)));
								if (data.containsKey("actions")) {
									_actions(data.get("actions").toString());
								}
							}
							else {
								number_count++;
							}
						}
					}catch (Exception e) {
						if (data.containsKey("actions")) {
							_actions(data.get("actions").toString());
						}
					}
				}
				else {
					if (data.containsKey("actions")) {
						_actions(data.get("actions").toString());
					}
				}
			}
		}
		else {
			// Without store products nothing can be joined, so only today's product count is
			// computed before moving on.
			if (productlist.size() > 0) {
				try{
					number_count = 0;
					value_count = 0;
					for(int _repeat82 = 0; _repeat82 < (int)(productlist.size()); _repeat82++) {
						if (Double.parseDouble(productlist.get((int)number_count).get("lastUpdated").toString()) > today_cal.getTimeInMillis()) {
							if (Double.parseDouble(productlist.get((int)number_count).get("lastUpdated").toString()) < tommorow_cal.getTimeInMillis()) {
								value_count++;
							}
						}
						if (number_count + 1 == productlist.size()) {
							product_count_h.setText(String.valueOf((long)(value_count)));
							if (data.containsKey("actions")) {
								_actions(data.get("actions").toString());
							}
						}
						else {
							number_count++;
						}
					}
				}catch (Exception e) {
					if (data.containsKey("actions")) {
						_actions(data.get("actions").toString());
					}
				}
			}
			else {
				if (data.containsKey("actions")) {
					_actions(data.get("actions").toString());
				}
			}
		}
	}
	
	
	/**
	 * Rebuilds both charts from the ChartData maps, then shows the homepage-visit graph when the
	 * flag is true or the contact-click graph when false, with a text message in place of an empty
	 * one.
	 */
	public void _load_charts(final boolean _charttowebsite) {
		// Clearing the containers first keeps each one to a single chart after repeated tab clicks
		// or fetches.
		graph.removeAllViews();
		graph2.removeAllViews();
		LinearChartView chart = new LinearChartView(this);
		graph.addView(chart);
		// theme is parsed here and for the active bar below, so it must hold a valid colour string
		// at every call.
		chart.setColors("#18191d" ,"#424242" , theme, "#9e9e9e");
		
		LinearChartView chart2 = new LinearChartView(this);
		graph2.addView(chart2);
		chart2.setColors("#18191d" ,"#EEEEEE" , theme, "#9e9e9e");
		
		// The summary box becomes visible on every call; the graphs stay hidden until their data
		// is known to be non-empty.
		box4_weekly_summary.setVisibility(View.VISIBLE);
		g_subbox.setVisibility(View.GONE);
		graph_text_h.setVisibility(View.VISIBLE);
		graph.setVisibility(View.GONE);
		graph2.setVisibility(View.GONE);
		graph_text_h.setText("Loading.....");
		if (_charttowebsite) {
			ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
			scale.setDuration(300);
			scale.setFillAfter(true);
			websitevisit_tab.startAnimation(scale);
			web_bar.setBackgroundColor(Color.parseColor(theme));
			// The inactive bar returns to its themed background and text colour, while the active
			// bar gets the theme colour with white text.
			_view_colortheme(contact_bar, 0xFF18191D, 0xFFFFFFFF);
			_texttheme(contact_bar);
			web_bar.setTextColor(0xFFFFFFFF);
			if (ChartData.web_map_chart.size() > 0) {
				chart.setData(ChartData.web_map_chart);
				g_subbox.setVisibility(View.VISIBLE);
				graph_text_h.setVisibility(View.GONE);
				graph.setVisibility(View.VISIBLE);
			}
			else {
				g_subbox.setVisibility(View.GONE);
				graph_text_h.setVisibility(View.VISIBLE);
				graph_text_h.setText("No information collected on homepage visits yet.");
			}
		}
		else {
			ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
			scale.setDuration(300);
			scale.setFillAfter(true);
			contact_tab.startAnimation(scale);
			contact_bar.setBackgroundColor(Color.parseColor(theme));
			_view_colortheme(web_bar, 0xFF18191D, 0xFFFFFFFF);
			_texttheme(web_bar);
			contact_bar.setTextColor(0xFFFFFFFF);
			if (ChartData.contact_map_charts.size() > 0) {
				chart2.setData(ChartData.contact_map_charts);
				g_subbox.setVisibility(View.VISIBLE);
				graph_text_h.setVisibility(View.GONE);
				graph2.setVisibility(View.VISIBLE);
			}
			else {
				g_subbox.setVisibility(View.GONE);
				graph_text_h.setVisibility(View.VISIBLE);
				graph_text_h.setText("No information collected on contact clicks yet.");
			}
		}
		// Text size and value labels are set on both charts after their data, whichever one is
		// shown.
		chart.setTextSizeDp(8);
		chart.setShowValuesAboveDots(true);
		
		chart2.setTextSizeDp(8);
		chart2.setShowValuesAboveDots(true);
	}
	
	
	/**
	 * Reads the cached Businessdata list; the first entry's themecolor tints the loading button
	 * and the progress bar, and a missing or invalid colour leaves the default from the first
	 * line.
	 */
	public void _chossen_color_setup() {
		loadbuttontext_theme.setBackgroundColor(0xFF583B1B);
		if (!sp.getString("Businessdata", "").equals("")) {
			store_datalist.clear();
			store_datalist = new Gson().fromJson(sp.getString("Businessdata", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			try{
				if (store_datalist.size() > 0) {
					loadbuttontext_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString()));
					int color = Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString());
					load_pb.setIndeterminateTintList(ColorStateList.valueOf(color));
				}
			}catch (Exception e) {
				
			}
		}
	}
	
	
	/**
	 * Background from the Theme preference: empty follows the system night mode, "Dark" picks the
	 * dark colour, and any other value picks the light one.
	 */
	public void _view_colortheme(final View _view, final int _dark, final int _light) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				_view.setBackgroundColor(_dark);
			}
			else {
				_view.setBackgroundColor(_light);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_view.setBackgroundColor(_dark);
			}
			else {
				_view.setBackgroundColor(_light);
			}
		}
	}
	
	
	/**
	 * Primary text colour with the same rule: white for dark, black for light.
	 */
	public void _texttheme(final TextView _textview) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				_textview.setTextColor(0xFFFFFFFF);
			}
			else {
				_textview.setTextColor(0xFF000000);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_textview.setTextColor(0xFFFFFFFF);
			}
			else {
				_textview.setTextColor(0xFF000000);
			}
		}
	}
	
	
	/**
	 * Multiplies the icon by near-white in dark mode and near-black in light mode, using the same
	 * Theme rule.
	 */
	public void _ic_theme(final ImageView _imageview) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				_imageview.setColorFilter(0xFFFAFAFA, PorterDuff.Mode.MULTIPLY);
			}
			else {
				_imageview.setColorFilter(0xFF212121, PorterDuff.Mode.MULTIPLY);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_imageview.setColorFilter(0xFFFAFAFA, PorterDuff.Mode.MULTIPLY);
			}
			else {
				_imageview.setColorFilter(0xFF212121, PorterDuff.Mode.MULTIPLY);
			}
		}
	}
	
	
	/**
	 * Secondary text in a light or dark grey, chosen by the same Theme rule.
	 */
	public void _light_themetext_setup(final TextView _textview) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				_textview.setTextColor(0xFFBDBDBD);
			}
			else {
				_textview.setTextColor(0xFF616161);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_textview.setTextColor(0xFFBDBDBD);
			}
			else {
				_textview.setTextColor(0xFF616161);
			}
		}
	}
	
	
	/**
	 * Binds each joined product to the product_analytics layout, showing its image, name and view
	 * count inside a themed box.
	 */
	public class Rv_products_c3Adapter extends RecyclerView.Adapter<Rv_products_c3Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Rv_products_c3Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _parent, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			// Inflated without a parent, so the layout params are set by hand here and again at
			// bind time.
			View _v = _inflater.inflate(R.layout.product_analytics, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final LinearLayout box = (LinearLayout) _view.findViewById(R.id.box);
			final CardView cardview1 = (CardView) _view.findViewById(R.id.cardview1);
			final LinearLayout linear5 = (LinearLayout) _view.findViewById(R.id.linear5);
			final ImageView image = (ImageView) _view.findViewById(R.id.image);
			final TextView name = (TextView) _view.findViewById(R.id.name);
			final LinearLayout linear4 = (LinearLayout) _view.findViewById(R.id.linear4);
			final ImageView ic = (ImageView) _view.findViewById(R.id.ic);
			final TextView views = (TextView) _view.findViewById(R.id.views);
			
			// Binding replaces the MATCH_PARENT width from onCreateViewHolder with WRAP_CONTENT,
			// so items size to their content in the horizontal grid.
			_view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			cardview1.setCardBackgroundColor(Color.TRANSPARENT);
			if (sp.getString("Theme", "").equals("")) {
				if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
					// Rounded box with radius 20 and a 1 pixel stroke; only the fill differs
					// between dark and light.
					box.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)20, (int)1, 0xFFBCAAA4, 0xFF0A0A0A));
				}
				else {
					box.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)20, (int)1, 0xFFBCAAA4, 0xFFEEEEEE));
				}
			}
			else {
				if (sp.getString("Theme", "").equals("Dark")) {
					box.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)20, (int)1, 0xFFBCAAA4, 0xFF0A0A0A));
				}
				else {
					box.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)20, (int)1, 0xFFBCAAA4, 0xFFEEEEEE));
				}
			}
			name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 0);
			views.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
			_ic_theme(ic);
			_light_themetext_setup(name);
			_texttheme(views);
			// The product image loads at 150 by 150 pixels, and a failed load shows the bundled
			// placeholder.
			Glide.with(getApplicationContext()).load(Uri.parse(_data.get((int)_position).get("image").toString())).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
			.apply(new RequestOptions().override(150, 150)).listener(new RequestListener<Drawable>() {
				@Override
				public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
					image.setImageResource(R.drawable.img_2);
					return false;
				}
				@Override
				public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					return false;
				}
			}).into(image);
			// Names longer than 25 characters after trimming are cut to 25 and given six dots, so
			// a 30-character name shows its first 25 characters plus "......".
			if (_data.get((int)_position).get("name").toString().trim().length() > 25) {
				name.setText(_data.get((int)_position).get("name").toString().trim().substring((int)(0), (int)(25)).concat("......"));
			}
			else {
				name.setText(_data.get((int)_position).get("name").toString().trim());
			}
			try{
				// "12.0" shows as "12 views"; a count that does not parse shows "0 views".
				views.setText(String.valueOf((long)(Double.parseDouble(_data.get((int)_position).get("count").toString()))).concat(" views"));
			}catch (Exception e) {
				views.setText("0 views");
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
	
	/**
	 * Shows each search term as a rounded chip; entries whose search field is "false" get an
	 * outlined chip instead of the plain one.
	 */
	public class Rv_searches_c3Adapter extends RecyclerView.Adapter<Rv_searches_c3Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Rv_searches_c3Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _parent, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			View _v = _inflater.inflate(R.layout.tags, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final TextView text = (TextView) _view.findViewById(R.id.text);
			
			_view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			text.setText(_data.get((int)_position).get("term").toString());
			if (sp.getString("Theme", "").equals("")) {
				if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
					// A corner radius of 500 exceeds any chip's height, giving pill-shaped ends.
					text.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b); return this; } }.getIns((int)500, 0xFF0A0A0A));
				}
				else {
					text.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b); return this; } }.getIns((int)500, 0xFFEEEEEE));
				}
			}
			else {
				if (sp.getString("Theme", "").equals("Dark")) {
					text.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b); return this; } }.getIns((int)500, 0xFF0A0A0A));
				}
				else {
					text.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b); return this; } }.getIns((int)500, 0xFFEEEEEE));
				}
			}
			android.view.animation.Animation animat;
			// The slide-in runs on every bind, including rebinds when the user scrolls back.
			animat = android.view.animation.AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
			animat.setDuration(300);
			text.startAnimation(animat);
			text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
			_texttheme(text);
			// The search field compares to "false" case-insensitively after trimming; this stroked
			// background replaces the plain one set above.
			if (_data.get((int)_position).get("search").toString().toLowerCase().trim().equals("false".toLowerCase().trim())) {
				if (sp.getString("Theme", "").equals("")) {
					if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
						text.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)500, (int)1, 0xFF1B5E20, 0xFF0A0A0A));
					}
					else {
						text.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)500, (int)1, 0xFF1B5E20, 0xFFEEEEEE));
					}
				}
				else {
					if (sp.getString("Theme", "").equals("Dark")) {
						text.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)500, (int)1, 0xFF1B5E20, 0xFF0A0A0A));
					}
					else {
						text.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns((int)500, (int)1, 0xFF1B5E20, 0xFFEEEEEE));
					}
				}
			}
			// Tapping a chip only plays a short 100 ms press animation.
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
					scale.setDuration(100);
					scale.setFillAfter(true);
					text.startAnimation(scale);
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
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Position in window coordinates, not screen coordinates.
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
		// Both bounds are inclusive: min 2 and max 5 give nextInt(4), a value from 0 to 3, shifted
		// to 2 through 5.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Only positions whose checked flag is true are returned, converted to doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts density-independent pixels to pixels; at a density of 2.0, an input of 8
		// returns 16.0.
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
	
}
