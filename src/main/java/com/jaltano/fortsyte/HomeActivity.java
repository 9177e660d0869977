/*
 * Runs the business owner's home dashboard. On start it checks a maintenance flag, then an
 * app-update record, then the subscription; it then reads the owner's business record from the
 * Realtime Database and shows the profile, website status, products, starred items, a daily banner
 * and today's analytics. Each network or database callback starts the next step, and _web,
 * _products, _productsort, _view_banner and _load_analytics run in that order. SharedPreferences
 * keys such as user_id, Businessdata, Refresh_time, Update_dismiss and Theme carry state between
 * these steps and across launches.
 */
package com.jaltano.fortsyte;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.text.SimpleDateFormat;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import android.content.res.Configuration;
import com.google.firebase.database.ValueEventListener;
import list.map.sorter.ListMapSorter;
import android.widget.Toast;
import java.util.LinkedHashMap;
import android.graphics.PorterDuff;
import com.google.firebase.messaging.FirebaseMessaging;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ListView;
import java.util.Random;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Activity whose fields are the views bound in initialize plus working state shared by the chained
 * loaders. Most of the lists and maps below are reassigned or cleared by several methods, so none
 * of them belongs to a single step.
 */
public class HomeActivity extends AppCompatActivity {
	private ScrollView nscroll_view;
	private LinearLayout scroll_lin;
	private LinearLayout notch;
	private LinearLayout bck;
	private ImageView notif_ic;
	private CardView box1_userprofile;
	private CardView box2_setupdata;
	private LinearLayout box3_website;
	private CardView box4_analytics;
	private LinearLayout box5_products;
	private LinearLayout box6_csupport;
	private LinearLayout linear24;
	private LinearLayout linear25;
	private CardView icon_holder;
	private ImageView icon;
	private TextView appname;
	private CardView cardview15;
	private ImageView settings_ic;
	private LinearLayout sub_colorbox_userdetails;
	private TextView bname;
	private TextView bcategory;
	private LinearLayout loadbox_analytics;
	private CardView loadbutton_analytics;
	private LinearLayout linear33;
	private TextView loadtext_analytics_h;
	private LinearLayout linear29;
	private ProgressBar loadpb_analytics;
	private CardView cardview19;
	private TextView appname_2;
	private LinearLayout linear30;
	private LinearLayout linear34;
	private LinearLayout linear36;
	private TextView web_analytics_h;
	private LinearLayout linear39;
	private LinearLayout web_status_dot;
	private TextView web_status_text_h;
	private LinearLayout webstatusbox;
	private LinearLayout linear40;
	private TextView web_desc_text_h;
	private LinearLayout web_timeinfobox;
	private LinearLayout linear45;
	private CardView web_button;
	private LinearLayout linear47;
	private ImageView web_browser_ic;
	private LinearLayout linear48;
	private ImageView web_copy_ic;
	private TextView web_lastupdated_text;
	private LinearLayout dv1;
	private TextView product_analytics_h;
	private LinearLayout databox_analytica;
	private LinearLayout subbox_color_analysis;
	private LinearLayout dv2;
	private RecyclerView rv_products;
	private LinearLayout linear50;
	private LinearLayout notice_box;
	private LinearLayout linear51;
	private CardView cv_icon;
	private LinearLayout linear52;
	private ImageView ic1;
	private LinearLayout subbox_color_setup;
	private TextView notice_text;
	private LinearLayout linear55;
	private LinearLayout linear54;
	private LinearLayout linear56;
	private LinearLayout notice_button;
	private LinearLayout linear58;
	private TextView notice_buttontext_theme;
	private LinearLayout subbox_color_announcement;
	private ProgressBar notice_pb;
	private LinearLayout linear22_theme;
	private CardView announcementbox;
	private ImageView announce_image;
	private TextView announce_text;
	private RequestNetwork network;
	private RequestNetwork.RequestListener _network_request_listener;
	private RequestNetwork network2;
	private RequestNetwork.RequestListener _network2_request_listener;
	private LinearLayout linear10_theme;
	private LinearLayout linear65;
	private TextView link_text;
	private ImageView ic2;
	private ImageView ic3;
	private RecyclerView rv_starred;
	private CardView analytics_button;
	private CardView cardview10;
	private ImageView ic4;
	private LinearLayout linear66;
	private TextView h7;
	private RecyclerView rv_searches;
	private TextView h8;
	private CardView analytics_reactbutton;
	private CardView cardview16;
	private TextView textview19_theme;
	private LinearLayout minibox_color_analysis3;
	private ImageView ic8;
	private TextView textview5_theme;
	private LinearLayout minibox_color_analysis2;
	private ImageView ic7;
	private ImageView ic6;
	private LinearLayout minibox_color_analysis1;
	private ImageView ic5;
	private LinearLayout minibox_color_analysis4;
	private LinearLayout linear57;
	private TextView subscription_count_h1;
	private ImageView imageview25_theme;
	private CardView cardview17;
	private ImageView imageview21_theme;
	private ImageView imageview22_theme;
	private ImageView imageview23_theme;
	private CardView cardview14;
	private ImageView imageview15_theme;
	private ImageView imageview17_theme;
	private TextView textview6;
	private TextView textview10;
	private CardView cardview8;
	private CardView cardview5;
	private TextView t1;
	private TextView t4;
	private TextView textview8;
	private TextView h2;
	private TextView t5;
	private TextView h3;
	private TextView t2;
	private TextView h4;
	private TextView t6;
	private TextView h5;
	private TextView t3;
	private TextView textview14;
	private TextView h6;
	private TextView t7;
	private CardView cardview6;
	private TextView t8;
	private TextView contact_analytics_h;
	private CardView cardview2;
	private ImageView imageview13;
	private ImageView imageview1;
	private TextView analytics_datetext_h;
	private ImageView imageview11;
	private ImageView imageview12;
	private TextView t9;
	private CardView cardview1;
	private CardView setup_button;
	private CardView subbox1;
	private CardView imgbox;
	private ImageView image;
	private CardView cv_cardimage;
	private ImageView card_image_theme;
	private ImageView app_img;
	private ImageView imageview8;
	private CardView add_sub_button;
	private TextView add_sub_button_texttheme;
	
	/**
	 * Preferences file "sp", which holds session and cache strings. Every read passes "" as the
	 * default, so a missing key behaves like an empty value in each length or equality check.
	 */
	private SharedPreferences sp;
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	private Vibrator vib;
	/**
	 * Website URL taken from the business record. _web resets it to "" before it reads "url", and
	 * the copy and open-in-browser buttons treat a blank value as "no website yet".
	 */
	private String link = "";
	/**
	 * Index for the linear search in _online_bdata. It advances only while not_found is true, so
	 * after a match it stays on the matching record.
	 */
	private double bsearchnum = 0;
	/**
	 * True until a stored business record's businessId matches the saved user_id. It also keeps a
	 * second match from overwriting the first.
	 */
	private boolean not_found = false;
	private HashMap<String, Object> storemap = new HashMap<>();
	private HashMap<String, Object> store_map = new HashMap<>();
	private boolean Status = false;
	/**
	 * Position counter shared by the loops in _products and _productsort, kept apart from their
	 * for-loop counters. Each loop resets it to 0 before use and compares it with the list size to
	 * detect the last element.
	 */
	private double product_sortnum = 0;
	private HashMap<String, Object> product_sortmap = new HashMap<>();
	private HashMap<String, Object> productsort_2 = new HashMap<>();
	private String product_sortmap2 = "";
	private HashMap<String, Object> Product_sortmap2 = new HashMap<>();
	/**
	 * Hex colour string last applied by _themecolor_setup. It defaults to #583B1B, and
	 * Rv_productsAdapter parses it to colour the "see more" tile.
	 */
	private String theme = "";
	/**
	 * Analytics snapshot converted to a map. _searches and _actions read its "searches",
	 * "products" and "actions" entries.
	 */
	private HashMap<String, Object> analytics_data = new HashMap<>();
	private HashMap<String, Object> data = new HashMap<>();
	/**
	 * Loop index for the analytics loops, reused by both _searches and _actions.
	 */
	private double number_count = 0;
	/**
	 * Number of analytics product entries whose lastUpdated falls within today.
	 */
	private double value_count = 0;
	private HashMap<String, Object> notif_registermap = new HashMap<>();
	/**
	 * Counts instance-ID completions since onPostCreate set it to 0. The completion listener
	 * retries only while it is below 5.
	 */
	private double fcm_check = 0;
	/**
	 * Completion handler for instance-ID requests. It re-registers itself on failure, which forms
	 * a bounded retry chain.
	 */
	private OnCompleteListener fcm_onCompleteListener;
	private HashMap<String, Object> network_map = new HashMap<>();
	private HashMap<String, Object> network_map2 = new HashMap<>();
	private HashMap<String, Object> resmap = new HashMap<>();
	private HashMap<String, Object> resmap2 = new HashMap<>();
	private HashMap<String, Object> updatemap = new HashMap<>();
	private ArrayList<HashMap<String, Object>> starredlist = new ArrayList<>();
	/**
	 * Products parsed from the business record's "products" JSON. The whole list is serialised
	 * into the "Data" extra whenever a product or starred item is tapped.
	 */
	private ArrayList<HashMap<String, Object>> productlist = new ArrayList<>();
	/**
	 * Holds the business map decoded from Businessdata. Every reader uses index 0, and the list is
	 * only ever written with a single entry.
	 */
	private ArrayList<HashMap<String, Object>> store_datalist = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> Bdatalist = new ArrayList<>();
	/**
	 * Palette of placeholder colours filled by _color_setup. Both product adapters pick a random
	 * entry for the background behind each image.
	 */
	private ArrayList<HashMap<String, Object>> colorlist = new ArrayList<>();
	/**
	 * Working list, first the date-sorted copy of every product in _products. _productsort then
	 * clears it and refills it with the starred items, and the same object is handed to the
	 * starred adapter, so a later clear also empties what that adapter reads.
	 */
	private ArrayList<HashMap<String, Object>> p_sort1 = new ArrayList<>();
	/**
	 * List shown by the products row: a leading "Count" entry followed by at most 31 products. The
	 * adapter holds this same object, so a later _products run clears what it displays.
	 */
	private ArrayList<HashMap<String, Object>> psort_final = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> announcelist = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> searchlist = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> analytics_products = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> actionlist = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> banner_list = new ArrayList<>();
	/**
	 * One Intent reused for nearly every activity launch. Extras put on it earlier (Type, Expiry,
	 * Data, Product) are never removed, so they travel with later launches as well.
	 */
	private Intent int2 = new Intent();
	private RequestNetwork rn;
	private RequestNetwork.RequestListener _rn_request_listener;
	private ChildEventListener _Storedb_child_listener;
	/**
	 * Root node whose children are business records. _online_bdata reads it once and searches it
	 * for the current user's businessId.
	 */
	private DatabaseReference Storedb = _firebase.getReference("Storedb");
	private Calendar webcal = Calendar.getInstance();
	private Intent web_int = new Intent();
	private Calendar data_time = Calendar.getInstance();
	private Calendar time = Calendar.getInstance();
	private Calendar extra_cal = Calendar.getInstance();
	private Calendar cal_sort = Calendar.getInstance();
	private Intent contact_int = new Intent();
	/**
	 * Shared "now" or "today" calendar that several methods reassign; _searches also moves it back
	 * to midnight. Read it only right after the method that sets it.
	 */
	private Calendar today_cal = Calendar.getInstance();
	/**
	 * Used both as the stored token time in the FCM check and as the next midnight in _searches.
	 */
	private Calendar tommorow_cal = Calendar.getInstance();
	private ChildEventListener _analytics_child_listener;
	private DatabaseReference analytics = _firebase.getReference("analytics");
	private Calendar cal = Calendar.getInstance();
	private ChildEventListener _NotificationTokens_child_listener;
	private DatabaseReference NotificationTokens = _firebase.getReference("NotificationTokens");
	private ChildEventListener _banner_child_listener;
	/**
	 * Node holding broadcast banners. Only the first child is ever shown.
	 */
	private DatabaseReference banner = _firebase.getReference("banner");
	private AlertDialog banner_dialog;
	private Calendar banner_cal = Calendar.getInstance();
	private RequestNetwork update_setup;
	private RequestNetwork.RequestListener _update_setup_request_listener;
	/**
	 * Time of the last subscription check plus 10 minutes, built in _refresh_timeout.
	 */
	private Calendar refresh_cal = Calendar.getInstance();
	private AlertDialog qdia;
	private Calendar update_dismiss_cal = Calendar.getInstance();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.home);
		// initialize binds every view, creates the request clients and registers the database
		// listeners. initializeLogic only styles views, so it needs all fields bound first.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}

	
	/**
	 * Binds views, creates the four request clients, and wires the click handlers and network and
	 * database callbacks. The callbacks set up here form the start-up chain that onPostCreate and
	 * onStart begin.
	 */
	private void initialize(Bundle _savedInstanceState) {
		
		bck = (LinearLayout) findViewById(R.id.bck);
		nscroll_view = (ScrollView) findViewById(R.id.nscroll_view);
		notice_box = (LinearLayout) findViewById(R.id.notice_box);
		scroll_lin = (LinearLayout) findViewById(R.id.scroll_lin);
		notch = (LinearLayout) findViewById(R.id.notch);
		box1_userprofile = (CardView) findViewById(R.id.box1_userprofile);
		announcementbox = (CardView) findViewById(R.id.announcementbox);
		box2_setupdata = (CardView) findViewById(R.id.box2_setupdata);
		box3_website = (LinearLayout) findViewById(R.id.box3_website);
		box4_analytics = (CardView) findViewById(R.id.box4_analytics);
		box5_products = (LinearLayout) findViewById(R.id.box5_products);
		box6_csupport = (LinearLayout) findViewById(R.id.box6_csupport);
		cv_icon = (CardView) findViewById(R.id.cv_icon);
		appname = (TextView) findViewById(R.id.appname);
		notif_ic = (ImageView) findViewById(R.id.notif_ic);
		settings_ic = (ImageView) findViewById(R.id.settings_ic);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		linear22_theme = (LinearLayout) findViewById(R.id.linear22_theme);
		subbox1 = (CardView) findViewById(R.id.subbox1);
		sub_colorbox_userdetails = (LinearLayout) findViewById(R.id.sub_colorbox_userdetails);
		linear24 = (LinearLayout) findViewById(R.id.linear24);
		linear29 = (LinearLayout) findViewById(R.id.linear29);
		linear47 = (LinearLayout) findViewById(R.id.linear47);
		icon_holder = (CardView) findViewById(R.id.icon_holder);
		linear25 = (LinearLayout) findViewById(R.id.linear25);
		ic1 = (ImageView) findViewById(R.id.ic1);
		icon = (ImageView) findViewById(R.id.icon);
		bname = (TextView) findViewById(R.id.bname);
		bcategory = (TextView) findViewById(R.id.bcategory);
		ic2 = (ImageView) findViewById(R.id.ic2);
		linear30 = (LinearLayout) findViewById(R.id.linear30);
		add_sub_button = (CardView) findViewById(R.id.add_sub_button);
		t1 = (TextView) findViewById(R.id.t1);
		subscription_count_h1 = (TextView) findViewById(R.id.subscription_count_h1);
		add_sub_button_texttheme = (TextView) findViewById(R.id.add_sub_button_texttheme);
		linear52 = (LinearLayout) findViewById(R.id.linear52);
		linear54 = (LinearLayout) findViewById(R.id.linear54);
		linear51 = (LinearLayout) findViewById(R.id.linear51);
		cardview6 = (CardView) findViewById(R.id.cardview6);
		t4 = (TextView) findViewById(R.id.t4);
		ic3 = (ImageView) findViewById(R.id.ic3);
		imageview17_theme = (ImageView) findViewById(R.id.imageview17_theme);
		cardview8 = (CardView) findViewById(R.id.cardview8);
		t5 = (TextView) findViewById(R.id.t5);
		ic4 = (ImageView) findViewById(R.id.ic4);
		imageview21_theme = (ImageView) findViewById(R.id.imageview21_theme);
		cardview5 = (CardView) findViewById(R.id.cardview5);
		t6 = (TextView) findViewById(R.id.t6);
		ic5 = (ImageView) findViewById(R.id.ic5);
		imageview15_theme = (ImageView) findViewById(R.id.imageview15_theme);
		subbox_color_announcement = (LinearLayout) findViewById(R.id.subbox_color_announcement);
		cardview19 = (CardView) findViewById(R.id.cardview19);
		linear65 = (LinearLayout) findViewById(R.id.linear65);
		announce_image = (ImageView) findViewById(R.id.announce_image);
		h8 = (TextView) findViewById(R.id.h8);
		announce_text = (TextView) findViewById(R.id.announce_text);
		subbox_color_setup = (LinearLayout) findViewById(R.id.subbox_color_setup);
		imageview8 = (ImageView) findViewById(R.id.imageview8);
		h2 = (TextView) findViewById(R.id.h2);
		t2 = (TextView) findViewById(R.id.t2);
		setup_button = (CardView) findViewById(R.id.setup_button);
		textview5_theme = (TextView) findViewById(R.id.textview5_theme);
		linear34 = (LinearLayout) findViewById(R.id.linear34);
		webstatusbox = (LinearLayout) findViewById(R.id.webstatusbox);
		dv1 = (LinearLayout) findViewById(R.id.dv1);
		linear36 = (LinearLayout) findViewById(R.id.linear36);
		cardview2 = (CardView) findViewById(R.id.cardview2);
		linear40 = (LinearLayout) findViewById(R.id.linear40);
		imageview13 = (ImageView) findViewById(R.id.imageview13);
		h3 = (TextView) findViewById(R.id.h3);
		link_text = (TextView) findViewById(R.id.link_text);
		web_desc_text_h = (TextView) findViewById(R.id.web_desc_text_h);
		web_button = (CardView) findViewById(R.id.web_button);
		linear10_theme = (LinearLayout) findViewById(R.id.linear10_theme);
		textview14 = (TextView) findViewById(R.id.textview14);
		imageview12 = (ImageView) findViewById(R.id.imageview12);
		imgbox = (CardView) findViewById(R.id.imgbox);
		linear33 = (LinearLayout) findViewById(R.id.linear33);
		app_img = (ImageView) findViewById(R.id.app_img);
		textview6 = (TextView) findViewById(R.id.textview6);
		textview8 = (TextView) findViewById(R.id.textview8);
		linear39 = (LinearLayout) findViewById(R.id.linear39);
		imageview11 = (ImageView) findViewById(R.id.imageview11);
		textview10 = (TextView) findViewById(R.id.textview10);
		web_status_dot = (LinearLayout) findViewById(R.id.web_status_dot);
		web_status_text_h = (TextView) findViewById(R.id.web_status_text_h);
		web_timeinfobox = (LinearLayout) findViewById(R.id.web_timeinfobox);
		web_copy_ic = (ImageView) findViewById(R.id.web_copy_ic);
		web_browser_ic = (ImageView) findViewById(R.id.web_browser_ic);
		ic6 = (ImageView) findViewById(R.id.ic6);
		web_lastupdated_text = (TextView) findViewById(R.id.web_lastupdated_text);
		subbox_color_analysis = (LinearLayout) findViewById(R.id.subbox_color_analysis);
		linear48 = (LinearLayout) findViewById(R.id.linear48);
		loadbox_analytics = (LinearLayout) findViewById(R.id.loadbox_analytics);
		databox_analytica = (LinearLayout) findViewById(R.id.databox_analytica);
		analytics_button = (CardView) findViewById(R.id.analytics_button);
		ic7 = (ImageView) findViewById(R.id.ic7);
		linear66 = (LinearLayout) findViewById(R.id.linear66);
		h6 = (TextView) findViewById(R.id.h6);
		analytics_datetext_h = (TextView) findViewById(R.id.analytics_datetext_h);
		loadpb_analytics = (ProgressBar) findViewById(R.id.loadpb_analytics);
		loadtext_analytics_h = (TextView) findViewById(R.id.loadtext_analytics_h);
		loadbutton_analytics = (CardView) findViewById(R.id.loadbutton_analytics);
		textview19_theme = (TextView) findViewById(R.id.textview19_theme);
		linear58 = (LinearLayout) findViewById(R.id.linear58);
		rv_searches = (RecyclerView) findViewById(R.id.rv_searches);
		cardview10 = (CardView) findViewById(R.id.cardview10);
		cardview16 = (CardView) findViewById(R.id.cardview16);
		cardview14 = (CardView) findViewById(R.id.cardview14);
		minibox_color_analysis1 = (LinearLayout) findViewById(R.id.minibox_color_analysis1);
		cv_cardimage = (CardView) findViewById(R.id.cv_cardimage);
		web_analytics_h = (TextView) findViewById(R.id.web_analytics_h);
		t7 = (TextView) findViewById(R.id.t7);
		card_image_theme = (ImageView) findViewById(R.id.card_image_theme);
		minibox_color_analysis2 = (LinearLayout) findViewById(R.id.minibox_color_analysis2);
		cardview17 = (CardView) findViewById(R.id.cardview17);
		product_analytics_h = (TextView) findViewById(R.id.product_analytics_h);
		t8 = (TextView) findViewById(R.id.t8);
		imageview23_theme = (ImageView) findViewById(R.id.imageview23_theme);
		minibox_color_analysis3 = (LinearLayout) findViewById(R.id.minibox_color_analysis3);
		cardview15 = (CardView) findViewById(R.id.cardview15);
		contact_analytics_h = (TextView) findViewById(R.id.contact_analytics_h);
		t9 = (TextView) findViewById(R.id.t9);
		imageview22_theme = (ImageView) findViewById(R.id.imageview22_theme);
		minibox_color_analysis4 = (LinearLayout) findViewById(R.id.minibox_color_analysis4);
		h7 = (TextView) findViewById(R.id.h7);
		analytics_reactbutton = (CardView) findViewById(R.id.analytics_reactbutton);
		imageview25_theme = (ImageView) findViewById(R.id.imageview25_theme);
		linear45 = (LinearLayout) findViewById(R.id.linear45);
		rv_starred = (RecyclerView) findViewById(R.id.rv_starred);
		rv_products = (RecyclerView) findViewById(R.id.rv_products);
		ic8 = (ImageView) findViewById(R.id.ic8);
		h4 = (TextView) findViewById(R.id.h4);
		linear56 = (LinearLayout) findViewById(R.id.linear56);
		linear57 = (LinearLayout) findViewById(R.id.linear57);
		linear50 = (LinearLayout) findViewById(R.id.linear50);
		cardview1 = (CardView) findViewById(R.id.cardview1);
		h5 = (TextView) findViewById(R.id.h5);
		t3 = (TextView) findViewById(R.id.t3);
		image = (ImageView) findViewById(R.id.image);
		appname_2 = (TextView) findViewById(R.id.appname_2);
		dv2 = (LinearLayout) findViewById(R.id.dv2);
		linear55 = (LinearLayout) findViewById(R.id.linear55);
		notice_pb = (ProgressBar) findViewById(R.id.notice_pb);
		notice_text = (TextView) findViewById(R.id.notice_text);
		notice_button = (LinearLayout) findViewById(R.id.notice_button);
		notice_buttontext_theme = (TextView) findViewById(R.id.notice_buttontext_theme);
		// Private preferences shared by every step of the start-up chain.
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		// rn sends the connectivity probe requests. network, network2 and update_setup carry the
		// subscription, maintenance and update calls.
		rn = new RequestNetwork(this);
		vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		network = new RequestNetwork(this);
		network2 = new RequestNetwork(this);
		update_setup = new RequestNetwork(this);
		
		announcementbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Starts the view at 90% size and scales it to full size over 300 ms, pivoting
				// halfway across and 70% down; setFillAfter keeps the final full size. The same
				// press effect appears in most click handlers in this class.
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				cardview19.startAnimation(a);
				// int2 is shared, so this launch also carries any extras left on it. CLEAR_TOP
				// brings an existing instance of the target to the front and finishes the
				// activities above it.
				int2.setClass(getApplicationContext(), AnnouncementActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		notif_ic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				notif_ic.startAnimation(a);
				int2.setClass(getApplicationContext(), NotificationActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		settings_ic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(100);
				a.setFillAfter(true);
				settings_ic.startAnimation(a);
				int2.setClass(getApplicationContext(), SettingsActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		// The whole user-details row and the ic1 icon both open BusinessDetailsActivity, so either
		// tap edits the profile.
		linear24.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				ic1.startAnimation(a);
				int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		linear29.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(100);
				a.setFillAfter(true);
				add_sub_button.startAnimation(a);
				// Opens the subscription page in whatever app handles ACTION_VIEW for web
				// addresses, normally a browser.
				web_int.setAction(Intent.ACTION_VIEW);
				web_int.setData(Uri.parse("https://storefront.example/registration#subscription"));
				startActivity(web_int);
			}
		});
		
		// A long press only shows a hint toast. Returning true consumes the event so no click
		// follows.
		ic1.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				SketchwareUtil.showMessage(getApplicationContext(), "Edit business details ");
				return true;
			}
		});
		
		ic1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				ic1.startAnimation(a);
				int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		linear52.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				cardview6.startAnimation(a);
				int2.setClass(getApplicationContext(), AddEditProductActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		linear54.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				cardview8.startAnimation(a);
				int2.setClass(getApplicationContext(), AnnouncementActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		linear51.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				cardview5.startAnimation(a);
				int2.setClass(getApplicationContext(), FlierActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		setup_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				textview5_theme.startAnimation(a);
				int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		web_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(100);
				a.setFillAfter(true);
				linear10_theme.startAnimation(a);
				// The "Type" extra tells DeployWebsiteActivity to launch a site. It stays on int2
				// for later launches too.
				int2.putExtra("Type", "Launch");
				int2.setClass(getApplicationContext(), DeployWebsiteActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		web_copy_ic.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				SketchwareUtil.showMessage(getApplicationContext(), "Copy link to clipboard ");
				return true;
			}
		});
		
		web_copy_ic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				web_copy_ic.startAnimation(a);
				// A blank link means the business record had no "url" when _web last ran.
				if (link.trim().length() > 0) {
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("clipboard",link.trim());
					clipboard.setPrimaryClip(clip);
					// Short 50 ms vibration as tactile confirmation, the same on success and on
					// failure.
					vib.vibrate((long)(50));
					Snackbar.make(bck, "Your website link has been copied to clipboard ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){   @Override public void onClick(View _v){ }}).show();
				}
				else {
					vib.vibrate((long)(50));
					// The "Create" action calls web_button's own click handler, exactly as if the
					// user had tapped that button.
					Snackbar.make(bck, "You need to create a business website first", Snackbar.LENGTH_SHORT).setAction("Create", new View.OnClickListener(){   @Override public void onClick(View _v){   web_button.performClick();  }}).show();
				}
			}
		});
		
		web_browser_ic.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				SketchwareUtil.showMessage(getApplicationContext(), "Open in browser");
				return true;
			}
		});
		
		web_browser_ic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				web_browser_ic.startAnimation(a);
				if (link.trim().length() > 0) {
					web_int.setAction(Intent.ACTION_VIEW);
					// The stored link is opened as given, only trimmed; _web keeps the full value
					// even though the label shows a shortened lowercase copy.
					web_int.setData(Uri.parse(link.trim()));
					startActivity(web_int);
					SketchwareUtil.showMessage(getApplicationContext(), "Opening your website in a browser ");
				}
				else {
					vib.vibrate((long)(50));
					Snackbar.make(bck, "You need to create a business website first", Snackbar.LENGTH_SHORT).setAction("Create", new View.OnClickListener(){   @Override public void onClick(View _v){   web_button.performClick();  }}).show();
				}
			}
		});
		
		analytics_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				analytics_reactbutton.startAnimation(a);
				int2.setClass(getApplicationContext(), AnalyticsActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		loadbutton_analytics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(100);
				a.setFillAfter(true);
				textview19_theme.startAnimation(a);
				// The GET on rn reports to a listener whose callbacks have empty bodies, so only
				// isConnected decides which branch runs.
				rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
				if (SketchwareUtil.isConnected(getApplicationContext())) {
					// Reloads only today's analytics; the rest of the dashboard is left as it is.
					_load_analytics();
				}
				else {
					vib.vibrate((long)(50));
					Snackbar.make(bck, "Please turn on mobile data ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){   @Override public void onClick(View _v){ }}).show();
				}
			}
		});
		
		cardview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				image.startAnimation(a);
				// contact_int is passed in, so _Customer_support sets its action and data on this
				// shared Intent.
				_Customer_support(contact_int);
			}
		});
		
		// Default retry handler for the notice box. The offline branches of _user_acct and
		// _maintenance replace it with their own handlers, so what a tap does depends on which
		// step went offline last.
		notice_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				notice_buttontext_theme.startAnimation(a);
				notice_box.setVisibility(View.GONE);
				notice_button.setVisibility(View.VISIBLE);
				notice_pb.setVisibility(View.GONE);
				rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
				if (SketchwareUtil.isConnected(getApplicationContext())) {
					// Restarts the whole start-up chain from the maintenance check.
					_maintenance();
					notice_box.setVisibility(View.GONE);
				}
				else {
					// While offline, the cached Businessdata is rendered instead, so the dashboard
					// still shows the last synced store.
					_business_info();
					notice_text.setText("You're offline ");
					notice_box.setVisibility(View.VISIBLE);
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
		
		// Child listeners are attached to four database paths here and detached in onDestroy.
		// _online_bdata also detaches this Storedb listener after it issues its single read.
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
		analytics.addChildEventListener(_analytics_child_listener);
		
		// Handles the instance-ID token. A usable token is saved and written to the database at
		// most once per calendar day; an empty token or a failed task triggers another request
		// while no token is saved and fewer than five completions have been seen.
		fcm_onCompleteListener = new OnCompleteListener<InstanceIdResult>() {
			@Override
			public void onComplete(Task<InstanceIdResult> task) {
				final boolean _success = task.isSuccessful();
				// getResult() throws on a failed task, so the token is only read on success
				final String _token = _success ? task.getResult().getToken() : "";
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				// Current time, used both for the same-day test and as the new stored "Time".
				today_cal = Calendar.getInstance();
				// Counted before the retry test. A chain that starts at 0 retries after
				// completions 1 to 4 and stops at the fifth, so it makes at most five requests.
				fcm_check++;
				if (_success) {
					// Tokens of three characters or fewer are treated as missing and go to the
					// retry branch.
					if (_token.trim().length() > 3) {
						if (sp.getString("Time", "").trim().length() > 3) {
							try {
								tommorow_cal.setTimeInMillis((long)(Double.parseDouble(sp.getString("Time", ""))));
								// Compares the day-month-year text of now and of the saved time. A
								// token saved earlier the same day is therefore not written again,
								// however many hours have passed.
								if ((new SimpleDateFormat("dd MMMM yyyy").format(today_cal.getTime()).toLowerCase().trim()).equals((new SimpleDateFormat("dd MMMM yyyy").format(tommorow_cal.getTime()).toLowerCase().trim()))) {
									
								}
								else {
									// Saves the token and today's time, then writes the token
									// under NotificationTokens/<user_id> with updateChildren, so
									// other fields under that user are left as they are.
									sp.edit().putString("Notification_id", _token).commit();
									sp.edit().putString("Time", String.valueOf((long)(today_cal.getTimeInMillis()))).commit();
									notif_registermap = new HashMap<>();
									notif_registermap.put("token", _token);
									NotificationTokens.child(sp.getString("user_id", "")).updateChildren(notif_registermap);
									notif_registermap.clear();
								}
							} catch (Exception e) {
								sp.edit().putString("Notification_id", _token).commit();
								sp.edit().putString("Time", String.valueOf((long)(today_cal.getTimeInMillis()))).commit();
								notif_registermap = new HashMap<>();
								notif_registermap.put("token", _token);
								NotificationTokens.child(sp.getString("user_id", "")).updateChildren(notif_registermap);
								notif_registermap.clear();
							}
						}
						else {
							sp.edit().putString("Notification_id", _token).commit();
							sp.edit().putString("Time", String.valueOf((long)(today_cal.getTimeInMillis()))).commit();
							notif_registermap = new HashMap<>();
							notif_registermap.put("token", _token);
							NotificationTokens.child(sp.getString("user_id", "")).updateChildren(notif_registermap);
							notif_registermap.clear();
						}
					}
					else {
						// Retries only when no token has ever been saved locally, so a device that
						// already has a Notification_id does not keep asking.
						if ((!(sp.getString("Notification_id", "").trim().length() > 3)) && 5 > fcm_check) {
							FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(fcm_onCompleteListener);
						}
					}
				}
				else {
					if ((!(sp.getString("Notification_id", "").trim().length() > 3)) && 5 > fcm_check) {
						FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(fcm_onCompleteListener);
					}
				}
			}
		};
		
		_NotificationTokens_child_listener = new ChildEventListener() {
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
		NotificationTokens.addChildEventListener(_NotificationTokens_child_listener);
		
		_banner_child_listener = new ChildEventListener() {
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
		banner.addChildEventListener(_banner_child_listener);
		
		// Handles the subscription response. An active subscription leads to _online_bdata, an
		// expired one opens the expiry screen, and any other outcome opens the reload-error
		// screen.
		_network_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// Gson turns the response text into a map. JSON numbers become Double, which is
				// why expiry_time goes through Double.parseDouble below.
				resmap = (new Gson()).fromJson(_param2, new TypeToken<HashMap<String, Object>>(){}.getType());
				if (resmap.containsKey("success")) {
					if ((resmap.get("success").toString().toLowerCase().trim()).equals(("true").toLowerCase().trim())) {
						// The user_id from the server replaces the stored value, and every later
						// database path and token write uses it.
						sp.edit().putString("user_id", resmap.get("user_id").toString()).commit();
						if ((resmap.get("expired").toString().toLowerCase().trim()).equals(("false").toLowerCase().trim())) {
							time = Calendar.getInstance();
							// Remaining time is expiry minus now. For an expiry 10.5 days ahead
							// the difference is 907,200,000 ms, and dividing by 86,400,000
							// truncates to 10 days.
							data_time.setTimeInMillis((long)(Double.parseDouble(resmap.get("expiry_time").toString().trim())));
							extra_cal.setTimeInMillis(data_time.getTimeInMillis() - time.getTimeInMillis());
							subscription_count_h1.setText(String.valueOf((long)(extra_cal.getTimeInMillis() / 86400000L)));
							// An empty Expiry marks the subscription as current for other screens.
							sp.edit().putString("Expiry", "").commit();
							_online_bdata();
						}
						else {
							// The raw expiry value is both saved and passed as an extra so the
							// expiry screen can show it.
							sp.edit().putString("Expiry", resmap.get("expiry_time").toString()).commit();
							int2.putExtra("Expiry", resmap.get("expiry_time").toString());
							int2.setClass(getApplicationContext(), ExpiryActivity.class);
							int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(int2);
						}
					}
					else {
						// A "success" value other than "true" is treated the same as a missing key
						// or a transport error.
						_failed_page_load("");
					}
				}
				else {
					_failed_page_load("");
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				_failed_page_load("");
			}
		};
		
		// Handles the maintenance response. The app enters maintenance only when the body parses
		// to a map whose "action" is something other than "false"; every other outcome clears the
		// flag and moves on to the update check.
		_network2_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// Bodies of three characters or fewer count as "no maintenance".
				if (_param2.trim().length() > 3) {
					try {
						// If parsing throws, resmap2 keeps whatever it held before, which is an
						// empty map on first use.
						resmap2 = (new Gson()).fromJson(_param2, new TypeToken<HashMap<String, Object>>(){}.getType());
					} catch (Exception e) {
						
					}
					// An empty map serialises to "{}" (two characters), so it takes the
					// no-maintenance path.
					if ((new Gson()).toJson(resmap2).trim().length() > 3) {
						if (resmap2.containsKey("action")) {
							// Only the exact text "false", case-insensitive after trimming, clears
							// maintenance; any other value, such as "true" or "on", opens the
							// maintenance screen.
							if ((resmap2.get("action").toString().toLowerCase().trim()).equals(("false").toLowerCase().trim())) {
								sp.edit().putString("Maintenance", "").commit();
								_update();
							}
							else {
								sp.edit().putString("Maintenance", "on").commit();
								int2.setClass(getApplicationContext(), MaintainanceActivity.class);
								int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(int2);
							}
						}
						else {
							sp.edit().putString("Maintenance", "").commit();
							_update();
						}
					}
					else {
						sp.edit().putString("Maintenance", "").commit();
						_update();
					}
				}
				else {
					sp.edit().putString("Maintenance", "").commit();
					_update();
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				sp.edit().putString("Maintenance", "").commit();
				_update();
			}
		};
		
		// Handles the app-update record. A newer mandatory version always opens UpdateActivity, a
		// newer optional one opens it unless the user's dismissal time is still in the future, and
		// "no update" falls through to _refresh_timeout.
		_update_setup_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// Bodies of five characters or fewer are treated as "no update record".
				if (_param2.trim().length() > 5) {
					try {
						updatemap = (new Gson()).fromJson(_param2.trim(), new TypeToken<HashMap<String, Object>>(){}.getType());
					} catch (Exception e) {
						// A body that is not valid JSON becomes an empty map and takes the
						// no-update path below.
						updatemap = new HashMap<>();
					}
					if (updatemap.size() > 0) {
						if (updatemap.containsKey("active")) {
							if (updatemap.get("active").toString().toLowerCase().trim().equals("true")) {
								try {
									if (updatemap.containsKey("version")) {
										// Compares the server's "version" with the locally stored
										// "Version" using the isNewerVersion helper. When
										// "version" is absent, no further step runs from this
										// callback.
										if (SketchwareUtil.isNewerVersion(updatemap.get("version").toString(), sp.getString("Version", ""))) {
											if (updatemap.get("mandatory").toString().toLowerCase().trim().equals("true")) {
												// The whole update record is saved as JSON for
												// UpdateActivity to read.
												sp.edit().putString("Update", (new Gson()).toJson(updatemap)).commit();
												int2.setClass(getApplicationContext(), UpdateActivity.class);
												int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(int2);
											}
											else {
												try {
													// Update_dismiss holds the time until which an
													// optional update stays hidden. An empty value makes
													// parseDouble throw NumberFormatException, which
													// lands in the catch below and shows the update.
													cal.setTimeInMillis((long)(Double.parseDouble(sp.getString("Update_dismiss", ""))));
													today_cal = Calendar.getInstance();
													// Shows the update only after the dismissal time has
													// passed. Otherwise nothing further runs here, and
													// onStart's Update_dismiss branch handles the
													// account check.
													if (today_cal.getTimeInMillis() > cal.getTimeInMillis()) {
														sp.edit().putString("Update", (new Gson()).toJson(updatemap)).commit();
														// Clears the dismissal so it has no effect on later
														// launches.
														sp.edit().putString("Update_dismiss", "").commit();
														int2.setClass(getApplicationContext(), UpdateActivity.class);
														int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														startActivity(int2);
													}
												} catch (Exception e) {
													sp.edit().putString("Update", (new Gson()).toJson(updatemap)).commit();
													int2.setClass(getApplicationContext(), UpdateActivity.class);
													int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(int2);
												}
											}
										}
										else {
											// Already up to date: clear any stored record and move
											// on to the subscription check.
											sp.edit().putString("Update", "").commit();
											_refresh_timeout();
										}
									}
								} catch (Exception e) {
									// Any exception in the version checks, for example a missing
									// "mandatory" key whose toString fails, opens the update
									// screen rather than skipping it.
									sp.edit().putString("Update", (new Gson()).toJson(updatemap)).commit();
									int2.setClass(getApplicationContext(), UpdateActivity.class);
									int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(int2);
								}
							}
							else {
								sp.edit().putString("Update", "").commit();
								_refresh_timeout();
							}
						}
						else {
							sp.edit().putString("Update", "").commit();
							_refresh_timeout();
						}
					}
					else {
						sp.edit().putString("Update", "").commit();
						_refresh_timeout();
					}
				}
				else {
					sp.edit().putString("Update", "").commit();
					_refresh_timeout();
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// On a transport error the refresh timer is bypassed and the subscription is
				// checked at once.
				sp.edit().putString("Update", "").commit();
				_user_acct();
			}
		};
	}

	/**
	 * Sets the system bar colours, clears the card backgrounds and assigns fonts. It does not load
	 * data.
	 */
	private void initializeLogic() {
		// LOLLIPOP is API 21, so this block runs only on API 22 and above.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			Window w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// The concat and replace just rebuild the same "#FF040209" string, which is an ARGB
			// colour with full alpha.
			w.setStatusBarColor(Color.parseColor("#".concat("#FF040209".replace("#", ""))));
			w.setNavigationBarColor(Color.parseColor("#".concat("#FF000000".replace("#", ""))));
		}
		nscroll_view.setVerticalScrollBarEnabled(false);
		// Transparent card backgrounds let the inner layouts' theme colours show through while the
		// cards keep their rounded clipping.
		cv_icon.setCardBackgroundColor(Color.TRANSPARENT);
		box1_userprofile.setCardBackgroundColor(Color.TRANSPARENT);
		subbox1.setCardBackgroundColor(Color.TRANSPARENT);
		icon_holder.setCardBackgroundColor(Color.TRANSPARENT);
		box2_setupdata.setCardBackgroundColor(Color.TRANSPARENT);
		cardview5.setCardBackgroundColor(Color.TRANSPARENT);
		cardview6.setCardBackgroundColor(Color.TRANSPARENT);
		cardview8.setCardBackgroundColor(Color.TRANSPARENT);
		setup_button.setCardBackgroundColor(Color.TRANSPARENT);
		box4_analytics.setCardBackgroundColor(Color.TRANSPARENT);
		imgbox.setCardBackgroundColor(Color.TRANSPARENT);
		web_button.setCardBackgroundColor(Color.TRANSPARENT);
		cardview2.setCardBackgroundColor(Color.TRANSPARENT);
		imgbox.setCardBackgroundColor(Color.TRANSPARENT);
		web_button.setCardBackgroundColor(Color.TRANSPARENT);
		imgbox.setCardBackgroundColor(Color.TRANSPARENT);
		loadbutton_analytics.setCardBackgroundColor(Color.TRANSPARENT);
		cardview1.setCardBackgroundColor(Color.TRANSPARENT);
		cardview10.setCardBackgroundColor(Color.TRANSPARENT);
		cv_cardimage.setCardBackgroundColor(Color.TRANSPARENT);
		cardview14.setCardBackgroundColor(Color.TRANSPARENT);
		cardview15.setCardBackgroundColor(Color.TRANSPARENT);
		cardview16.setCardBackgroundColor(Color.TRANSPARENT);
		cardview17.setCardBackgroundColor(Color.TRANSPARENT);
		analytics_reactbutton.setCardBackgroundColor(Color.TRANSPARENT);
		analytics_button.setCardBackgroundColor(Color.TRANSPARENT);
		cardview1.setCardBackgroundColor(Color.TRANSPARENT);
		loadbutton_analytics.setCardBackgroundColor(Color.TRANSPARENT);
		announcementbox.setCardBackgroundColor(Color.TRANSPARENT);
		cardview19.setCardBackgroundColor(Color.TRANSPARENT);
		add_sub_button.setCardBackgroundColor(Color.TRANSPARENT);
		// The second argument to setTypeface is the style, where 1 is bold and 0 is normal.
		appname.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/tlide.ttf"), 1);
		notice_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		notice_buttontext_theme.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		subscription_count_h1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		subscription_count_h1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h8.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		t2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		t3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		t4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		t5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		t6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		analytics_datetext_h.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		announce_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		appname_2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		web_status_text_h.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		web_desc_text_h.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		web_lastupdated_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		loadtext_analytics_h.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		link_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		web_analytics_h.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		contact_analytics_h.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		product_analytics_h.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		t7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		t8.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		t9.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the child listeners added in initialize. The single-value reads need no removal
		// because they fire once.
		Storedb.removeEventListener(_Storedb_child_listener);
		analytics.removeEventListener(_analytics_child_listener);
		NotificationTokens.removeEventListener(_NotificationTokens_child_listener);
		banner.removeEventListener(_banner_child_listener);
	}
	
	@Override
	public void onBackPressed() {
		// Finishes this activity and every activity below it with the same affinity, so Back
		// leaves the app instead of returning to earlier screens.
		finishAffinity();
	}

	/**
	 * Android calls onPostCreate after onStart, so onStart's refresh check has already run by the
	 * time this resets state and starts the maintenance chain.
	 */
	@Override
	protected void onPostCreate(Bundle _savedInstanceState) {
		super.onPostCreate(_savedInstanceState);
		// Theme colours go first, and the palette must be filled before any product adapter binds,
		// because binding reads colorlist.
		_theme();
		_color_setup();

		// Search chips flow in three horizontal rows.
		rv_searches.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
		rv_starred.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		rv_products.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

		// Resets the retry counter so the token chain gets a fresh five attempts.
		fcm_check = 0;

		// Placeholder state while loading: only the setup box is visible until cached or online
		// data replaces it.
		subscription_count_h1.setText("- - -");
		h2.setText("Your Online Store ");
		t2.setText("Setting up business data");
		box1_userprofile.setVisibility(View.GONE);
		box4_analytics.setVisibility(View.GONE);
		box3_website.setVisibility(View.GONE);
		box5_products.setVisibility(View.GONE);
		box2_setupdata.setVisibility(View.VISIBLE);
		setup_button.setVisibility(View.GONE);
		announcementbox.setVisibility(View.GONE);
		box6_csupport.setVisibility(View.GONE);

		today_cal = Calendar.getInstance();
		// The analytics header shows today's date as day, full month name and year.
		analytics_datetext_h.setText(new SimpleDateFormat("dd MMMM yyyy").format(today_cal.getTime()));
		bck.setVisibility(View.VISIBLE);
		// Clearing Refresh_time means the next _refresh_timeout, reached after the update check,
		// finds it empty and always checks the subscription.
		sp.edit().putString("Refresh_time", "").commit();
		// Shows the change-password prompt before any data loads.
		_weak_pass();

		// Renders cached data at once so the screen is usable before the network steps finish.
		_business_info();
		notice_box.setVisibility(View.VISIBLE);
		notice_button.setVisibility(View.GONE);
		notice_pb.setVisibility(View.VISIBLE);
		notice_text.setText("Loading business data...");
		// Starts the chain: maintenance, then update, then refresh timer or account, then business
		// data.
		_maintenance();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Uses the platform fade animations for the transition into this screen.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		_theme();
		// With a dismissal time saved, the subscription is checked on every start; otherwise the
		// 10-minute refresh timer decides.
		if (sp.getString("Update_dismiss", "").length() > 3) {
			_user_acct();
		}
		else {
			_refresh_timeout();
		}
	}

	/**
	 * Rebuilds the dashboard from the cached Businessdata JSON. With no usable record it shows the
	 * setup prompt and support box; with one it shows the profile and any announcement, then
	 * starts the _web chain.
	 */
	public void _business_info() {
		box2_setupdata.setVisibility(View.VISIBLE);
		box1_userprofile.setVisibility(View.GONE);
		box4_analytics.setVisibility(View.GONE);
		box3_website.setVisibility(View.GONE);
		box5_products.setVisibility(View.GONE);
		announcementbox.setVisibility(View.GONE);
		// No cache means the owner has not set up a store on this device yet.
		if (sp.getString("Businessdata", "").equals("")) {
			box1_userprofile.setVisibility(View.GONE);
			box4_analytics.setVisibility(View.GONE);
			box3_website.setVisibility(View.GONE);
			box5_products.setVisibility(View.GONE);
			box2_setupdata.setVisibility(View.VISIBLE);
			setup_button.setVisibility(View.VISIBLE);
			h2.setText("Setup business store");
			t2.setText("We need to setup your business store, to do so you need to fill in some details about your business");
			box6_csupport.setVisibility(View.VISIBLE);
		}
		else {
			store_datalist.clear();
			// Replaces store_datalist with a new list; the clear above only empties the old
			// object.
			store_datalist = new Gson().fromJson(sp.getString("Businessdata", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			try {
				if (store_datalist.size() > 0) {
					// The greeting is capped at 30 characters. "Welcome " plus a 35-character name
					// is 43 characters, so the first 30 are kept and "......" is appended.
					if ("Welcome ".concat(store_datalist.get((int)0).get("businessName").toString()).trim().length() > 30) {
						t2.setText("Welcome ".concat(store_datalist.get((int)0).get("businessName").toString()).trim().substring((int)(0), (int)(30)).concat("......"));
					}
					else {
						t2.setText("Welcome ".concat(store_datalist.get((int)0).get("businessName").toString()).trim());
					}
					bname.setText(store_datalist.get((int)0).get("businessName").toString());
					bcategory.setText(store_datalist.get((int)0).get("category").toString());
					// _web runs before the photo and announcement are set, and its chain goes on
					// to load products, the banner and analytics.
					_web();
					// Loads the profile photo scaled to 400x400 and caches the decoded result on
					// disk; on failure the default picture is set. Returning false lets Glide
					// finish its own handling.
					Glide.with(getApplicationContext()).load(Uri.parse(store_datalist.get((int)0).get("profilePhoto").toString())).apply(new RequestOptions().override(400, 400)).listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							icon.setImageResource(R.drawable.profilepic);
							return false;
						}
						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							return false;
						}
					}).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(icon);
					box1_userprofile.setVisibility(View.VISIBLE);
					box2_setupdata.setVisibility(View.GONE);
					// The announcement is shown only when the key exists, is not empty and is not
					// the text "false".
					if (store_datalist.get((int)0).containsKey("announcement")) {
						if (!store_datalist.get((int)0).get("announcement").toString().toLowerCase().trim().equals("".toLowerCase().trim())) {
							if (!store_datalist.get((int)0).get("announcement").toString().toLowerCase().trim().equals("false".toLowerCase().trim())) {
								try {
									// The announcement is a JSON list, and only its first entry's
									// image and text are shown.
									announcelist = new Gson().fromJson(store_datalist.get((int)0).get("announcement").toString(), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
									Glide.with(getApplicationContext()).load(Uri.parse(announcelist.get((int)0).get("image").toString())).apply(new RequestOptions().override(300, 300)).listener(new RequestListener<Drawable>() {
										@Override
										public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
											announce_image.setImageResource(R.drawable.announce_img);
											return false;
										}
										@Override
										public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
											return false;
										}
									}).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(announce_image);
									// Text over 200 characters is cut to 200 with "......"
									// appended.
									if (announcelist.get((int)0).get("text").toString().trim().length() > 200) {
										announce_text.setText(announcelist.get((int)0).get("text").toString().trim().substring((int)(0), (int)(200)).concat("......"));
									}
									else {
										announce_text.setText(announcelist.get((int)0).get("text").toString().trim());
									}
									announcementbox.setVisibility(View.VISIBLE);
								} catch (Exception e) {
								}
							}
						}
					}
					// Applies the store colour last, after all views are visible.
					_themecolor_setup(store_datalist.get((int)0).get("themecolor").toString());
				}
				else {
					box1_userprofile.setVisibility(View.GONE);
					box4_analytics.setVisibility(View.GONE);
					box3_website.setVisibility(View.GONE);
					box5_products.setVisibility(View.GONE);
					box2_setupdata.setVisibility(View.VISIBLE);
					setup_button.setVisibility(View.VISIBLE);
					h2.setText("Setup business store");
					t2.setText("We need to setup your business store, to do so you need to fill in some details about your business");
					box6_csupport.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				box1_userprofile.setVisibility(View.GONE);
				box4_analytics.setVisibility(View.GONE);
				box3_website.setVisibility(View.GONE);
				box5_products.setVisibility(View.GONE);
				box2_setupdata.setVisibility(View.VISIBLE);
				setup_button.setVisibility(View.VISIBLE);
				h2.setText("Setup business store");
				t2.setText("We need to setup your business store, to do so you need to fill in some details about your business");
				box6_csupport.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Fills the website card from the "url", "Webtime" and "Webstatus" fields of the first
	 * business record, then calls _products. store_datalist must hold at least one map when this
	 * runs.
	 */
	public void _web() {
		box3_website.setVisibility(View.GONE);
		t2.setText("Checking website ");
		webstatusbox.setVisibility(View.VISIBLE);
		// Starts from the "not created" state so nothing from a previous record remains.
		link = "";
		web_desc_text_h.setText("Lets build your store website ");
		textview14.setText("Create website");
		web_status_text_h.setText("Not created");
		// An anonymous GradientDrawable whose getIns sets a 500 px corner radius, so the dot is
		// fully rounded, and a fill colour; red marks "not created".
		web_status_dot.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a); setColor(b); return this;} }.getIns((int)500, 0xFFF44336));
		web_timeinfobox.setVisibility(View.INVISIBLE);
		if (store_datalist.get((int)0).containsKey("url")) {
			link = store_datalist.get((int)0).get("url").toString();
			// The label is lowercased and cut to 60 characters with "......"; link keeps the full
			// value.
			if (link.toLowerCase().trim().length() > 60) {
				link_text.setText(link.toLowerCase().trim().substring((int)(0), (int)(60)).concat("......"));
			}
			else {
				link_text.setText(link.toLowerCase().trim());
			}
			web_status_text_h.setText("Live");
			// A present URL counts as a live site and shows a green dot.
			web_status_dot.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a); setColor(b); return this;} }.getIns((int)500, 0xFF4CAF50));
			if (store_datalist.get((int)0).containsKey("Webtime")) {
				try {
					// Webtime is a millisecond timestamp stored as text, shown as the last-updated
					// date.
					webcal.setTimeInMillis((long)(Double.parseDouble(store_datalist.get((int)0).get("Webtime").toString())));
					web_lastupdated_text.setText("Last updated ".concat(new SimpleDateFormat("dd MMMM yyyy").format(webcal.getTime())));
					web_timeinfobox.setVisibility(View.VISIBLE);
					if (store_datalist.get((int)0).containsKey("Webstatus")) {
						// Webstatus "true" means the store changed after the last deploy, so the
						// card asks for an update with a yellow dot.
						if (store_datalist.get((int)0).get("Webstatus").toString().toLowerCase().trim().equals("true".toLowerCase().trim())) {
							webstatusbox.setVisibility(View.VISIBLE);
							web_desc_text_h.setText("You've recently make some changes to your store");
							textview14.setText("Update website ");
							web_status_text_h.setText("Needs update");
							web_status_dot.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a); setColor(b); return this;} }.getIns((int)500, 0xFFFBC02D));
						}
						else {
							// The status row is hidden when the site is up to date.
							webstatusbox.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					// An unparsable Webtime hides only the date; the site still shows as live.
					web_timeinfobox.setVisibility(View.INVISIBLE);
				}
			}
			else {
				web_timeinfobox.setVisibility(View.INVISIBLE);
			}
			box3_website.setVisibility(View.VISIBLE);
		}
		else {
			box3_website.setVisibility(View.VISIBLE);
			link_text.setText("You haven't created a website yet");
			web_status_text_h.setText("Not created");
			web_status_dot.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a); setColor(b); return this;} }.getIns((int)500, 0xFFF44336));
		}
		// The product step always follows, whichever website state was shown.
		_products();
	}

	
	/**
	 * Copies each product into a map of strings with a "Sort" date key, sorts the copies, and
	 * keeps at most 31 behind a leading "Count" entry for the products row. It then hands off to
	 * _productsort; an empty list, or a product missing any field, goes straight to the banner
	 * step with productlist emptied.
	 */
	public void _products() {
		box5_products.setVisibility(View.GONE);
		try {
			if (productlist.size() > 0) {
				t2.setText("Setting up products ");
				p_sort1.clear();
				product_sortnum = 0;
				// product_sortnum, not _repeat116, indexes productlist. The two advance together
				// until the last element, where the nested copy loop runs.
				for(int _repeat116 = 0; _repeat116 < (int)(productlist.size()); _repeat116++) {
					try {
						product_sortmap = new HashMap<>();
						// Each toString throws if a key is missing, which sends control to the
						// catch at the end of this loop body.
						product_sortmap.put("id", productlist.get((int)product_sortnum).get("id").toString());
						product_sortmap.put("name", productlist.get((int)product_sortnum).get("name").toString());
						product_sortmap.put("image", productlist.get((int)product_sortnum).get("image").toString());
						product_sortmap.put("price", productlist.get((int)product_sortnum).get("price").toString());
						product_sortmap.put("description", productlist.get((int)product_sortnum).get("description").toString());
						product_sortmap.put("starred", productlist.get((int)product_sortnum).get("starred").toString());
						product_sortmap.put("instock", productlist.get((int)product_sortnum).get("instock").toString());
						product_sortmap.put("time", productlist.get((int)product_sortnum).get("time").toString());
						    try {
						        // Product times are milliseconds. The Sort key is day-month-year
						        // plus a 12-hour time with an AM/PM marker, which is the pattern
						        // passed to the sorter below.
						        cal_sort.setTimeInMillis((long)Double.parseDouble(productlist.get((int)product_sortnum).get("time").toString()));
						        product_sortmap.put("Sort", new SimpleDateFormat("dd-MM-yyyy-hh:mma").format(cal_sort.getTime()));
						    }catch (Exception e) {
						        // A time that cannot be parsed gets "0", which does not match the
						        // date pattern the sorter is given.
						        product_sortmap.put("Sort", "0");
						    }
						p_sort1.add(product_sortmap);
						// Runs the sort after every insertion; only the result after the final
						// product matters. The boolean argument selects the sorter's order.
						ListMapSorter.sortByDate(p_sort1, "Sort", true, "dd-MM-yyyy-hh:mma");
						if ((product_sortnum) + 1 == productlist.size()) {
							// Reached once, when the last product has been copied and sorted.
							psort_final.clear();
							product_sortnum = 0;
							for(int _repeat134 = 0; _repeat134 < (int)(p_sort1.size()); _repeat134++) {
								productsort_2 = new HashMap<>();
								productsort_2.put("id", p_sort1.get((int)product_sortnum).get("id").toString());
								productsort_2.put("name", p_sort1.get((int)product_sortnum).get("name").toString());
								productsort_2.put("image", p_sort1.get((int)product_sortnum).get("image").toString());
								productsort_2.put("price", p_sort1.get((int)product_sortnum).get("price").toString());
								productsort_2.put("description", p_sort1.get((int)product_sortnum).get("description").toString());
								productsort_2.put("starred", p_sort1.get((int)product_sortnum).get("starred").toString());
								productsort_2.put("instock", p_sort1.get((int)product_sortnum).get("instock").toString());
								productsort_2.put("time", p_sort1.get((int)product_sortnum).get("time").toString());
								// Caps the row at 31 products. With 40 products, the first 31 in
								// sorted order are kept and the count entry below still reports
								// 40.
								if (psort_final.size() < 31) {
									psort_final.add(productsort_2);
								}
								if ((product_sortnum) + 1 == p_sort1.size()) {
									// First entry carries the total product count for the adapter
									HashMap<String, Object> countMap=new HashMap<>();
									// The count entry goes in at index 0 and holds the full
									// product count, not the capped one, so the adapter's first
									// tile can show it.
									countMap.put("Count", String.valueOf((long)(productlist.size())));
									psort_final.add(0, countMap);
									rv_products.setAdapter(new Rv_productsAdapter(psort_final));
									 		// Starred products come from psort_final, so a starred
									 		// product past the 31 cap is not shown in the starred
									 		// row.
									 		_productsort();
								}
								else {
									product_sortnum++;
								}
							}
						}
						else {
							product_sortnum++;
						}
					}catch (Exception e) {
						try {
							// Resets productlist to an empty list rather than null, so later size
							// checks and the JSON passed on taps stay valid.
							productlist = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
							   _view_banner("", "", "", "");
						}catch (Exception ee) {
							   _view_banner("", "", "", "");
						}
						// Stops the outer loop after the banner step has started, so the chain is
						// not run twice.
						return;
					}
				}
			}
			else {
				productlist = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				   // With no products the products box stays hidden, and the chain goes on to the
				   // banner.
				   _view_banner("", "", "", "");
			}
		}catch (Exception e) {
			   _view_banner("", "", "", "");
		}
	}
	
	
	/**
	 * Reads every business record once and searches it for the stored user_id. On a match it
	 * caches that record as Businessdata, parses its products and finishes setup; with no match or
	 * no records it clears the cache and opens BusinessDetailsActivity.
	 */
	public void _online_bdata() {
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			storemap.clear();
			// A single-value read fetches the whole Storedb node once and then stops listening.
			Storedb.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					Bdatalist = new ArrayList<>();
					try {
						GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
						// Each child becomes a map. If a child cannot be converted, the catch ends
						// the loop and keeps the maps read before it.
						for (DataSnapshot _data : _dataSnapshot.getChildren()) {
							HashMap<String, Object> _map = _data.getValue(_ind);
							Bdatalist.add(_map);
						}
					}
					catch (Exception _e) {
						_e.printStackTrace();
					}
					if (Bdatalist.size() > 0) {
						notice_box.setVisibility(View.VISIBLE);
						notice_pb.setVisibility(View.VISIBLE);
						notice_button.setVisibility(View.GONE);
						notice_text.setText("Checking business data");
						box1_userprofile.setVisibility(View.GONE);
						box4_analytics.setVisibility(View.GONE);
						box3_website.setVisibility(View.GONE);
						box5_products.setVisibility(View.GONE);
						box2_setupdata.setVisibility(View.VISIBLE);
						setup_button.setVisibility(View.GONE);
						h2.setText("Loading your business store ");
						t2.setText("Loading...");
						box6_csupport.setVisibility(View.GONE);
						announcementbox.setVisibility(View.GONE);
						// Sets up the search: not_found stays true until a match, and bsearchnum
						// starts at the first record.
						not_found = true;
						bsearchnum = 0;
						for(int _repeat78 = 0; _repeat78 < (int)(Bdatalist.size()); _repeat78++) {
							// The comparison is case-insensitive and trimmed, and the not_found
							// guard makes only the first matching record count.
							if (sp.getString("user_id", "").toLowerCase().trim().equals(Bdatalist.get((int)bsearchnum).get("businessId").toString().toLowerCase().trim()) && not_found) {
								notice_text.setText("Syncing business data");
								not_found = false;
								store_datalist.clear();
								store_map = new HashMap<>();
								// These ten fields are read with toString, so each must exist in
								// the record; url, Webtime and Webstatus below are optional.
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
								// Saved as a one-element JSON list, the same shape _business_info
								// and _online_bdata_finishsetup decode.
								sp.edit().putString("Businessdata", new Gson().toJson(store_datalist)).commit();
								try {
									// Products are stored as JSON text inside the record. If that
									// text does not parse, the list is emptied and setup continues
									// without products.
									productlist = new Gson().fromJson(Bdatalist.get((int)bsearchnum).get("products").toString(), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
								}catch (Exception e) {
									productlist.clear();
								}
								_online_bdata_finishsetup();
							}
							if (not_found) {
								// Only after the last record fails to match is the store treated
								// as missing. For three records with no match, bsearchnum goes 0,
								// 1, 2, and the third check opens the details screen.
								if ((bsearchnum) + 1 == Bdatalist.size()) {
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
			// Detaches the Storedb child listener added in initialize; the single read registered
			// above is unaffected.
			Storedb.removeEventListener(_Storedb_child_listener);
		}
	}
	
	
	/**
	 * Shows the freshly cached business record (name, category, photo, announcement, theme colour)
	 * and then calls _fcm_setup, which continues with _web.
	 */
	public void _online_bdata_finishsetup() {
		box1_userprofile.setVisibility(View.GONE);
		box4_analytics.setVisibility(View.GONE);
		box3_website.setVisibility(View.GONE);
		box5_products.setVisibility(View.GONE);
		announcementbox.setVisibility(View.GONE);
		if (!sp.getString("Businessdata", "").equals("")) {
			store_datalist.clear();
			store_datalist = new Gson().fromJson(sp.getString("Businessdata", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			try {
				if (store_datalist.size() > 0) {
					bname.setText(store_datalist.get((int)(0)).get("businessName").toString());
					bcategory.setText(store_datalist.get((int)(0)).get("category").toString());
					Glide.with(getApplicationContext()).load(Uri.parse(store_datalist.get((int)(0)).get("profilePhoto").toString())).apply(new RequestOptions().override(400, 400)).listener(new RequestListener<Drawable>() { public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstRes) { icon.setImageResource(R.drawable.profilepic); return false; } public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstRes) { return false; } }).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(icon);
					box1_userprofile.setVisibility(View.VISIBLE);
					box2_setupdata.setVisibility(View.GONE);
					// The negated OR means: show only when the key exists, is not empty and is not
					// "false", the same test _business_info uses.
					if (!(!store_datalist.get((int)(0)).containsKey("announcement") || store_datalist.get((int)(0)).get("announcement").toString().toLowerCase().trim().equals("".toLowerCase().trim()) || store_datalist.get((int)(0)).get("announcement").toString().toLowerCase().trim().equals("false".toLowerCase().trim()))) {
						try {
							announcelist = new Gson().fromJson(store_datalist.get((int)(0)).get("announcement").toString(), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
							Glide.with(getApplicationContext()).load(Uri.parse(announcelist.get((int)(0)).get("image").toString())).apply(new RequestOptions().override(300, 300)).listener(new RequestListener<Drawable>() { public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstRes) { announce_image.setImageResource(R.drawable.announce_img); return false; } public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstRes) { return false; } }).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(announce_image);
							if (announcelist.get((int)(0)).get("text").toString().trim().length() > 200) {
								announce_text.setText(announcelist.get((int)(0)).get("text").toString().trim().substring((int)(0), (int)(200)).concat("......"));
							}
							else {
								announce_text.setText(announcelist.get((int)(0)).get("text").toString().trim());
							}
							announcementbox.setVisibility(View.VISIBLE);
						}catch (Exception e) {
						}
					}
					_themecolor_setup(store_datalist.get((int)(0)).get("themecolor").toString());
					// _fcm_setup ends by calling _web, so the product, banner and analytics steps
					// follow from here.
					_fcm_setup();
				}
				else {
					box1_userprofile.setVisibility(View.GONE);
					box4_analytics.setVisibility(View.GONE);
					box3_website.setVisibility(View.GONE);
					box5_products.setVisibility(View.GONE);
					box2_setupdata.setVisibility(View.VISIBLE);
				}
			}catch (Exception e) {
				box1_userprofile.setVisibility(View.GONE);
				box4_analytics.setVisibility(View.GONE);
				box3_website.setVisibility(View.GONE);
				box5_products.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * Applies the store colour to every themed view. It first paints the default #583B1B and then
	 * repaints with _clr unless _clr is #D9984D. An invalid colour makes the first parseColor
	 * throw, so the defaults stay and theme remains "#583B1B".
	 */
	public void _themecolor_setup(final String _clr) {
		linear22_theme.setBackgroundColor(0xFF583B1B);
		imageview17_theme.setBackgroundColor(0xFF583B1B);
		imageview21_theme.setBackgroundColor(0xFF583B1B);
		imageview15_theme.setBackgroundColor(0xFF583B1B);
		textview5_theme.setBackgroundColor(0xFF583B1B);
		textview19_theme.setBackgroundColor(0xFF583B1B);
		linear10_theme.setBackgroundColor(0xFF583B1B);
		image.setBackgroundColor(0xFF583B1B);
		notice_buttontext_theme.setTextColor(0xFF583B1B);
		card_image_theme.setBackgroundColor(0xFF583B1B);
		imageview22_theme.setBackgroundColor(0xFF583B1B);
		imageview23_theme.setBackgroundColor(0xFF583B1B);
		imageview25_theme.setBackgroundColor(0xFF583B1B);
		add_sub_button_texttheme.setBackgroundColor(0xFF583B1B);
		// With the default colours, the link text uses #D9984D itself.
		link_text.setTextColor(0xFFD9984D);
		theme = "#583B1B";
		try {
			// The comparison ignores case, so "#d9984d" also keeps the defaults.
			if (!_clr.toLowerCase().trim().equals("#D9984D".toLowerCase().trim())) {
				linear22_theme.setBackgroundColor(Color.parseColor(_clr));
				imageview17_theme.setBackgroundColor(Color.parseColor(_clr));
				imageview21_theme.setBackgroundColor(Color.parseColor(_clr));
				imageview15_theme.setBackgroundColor(Color.parseColor(_clr));
				textview5_theme.setBackgroundColor(Color.parseColor(_clr));
				textview19_theme.setBackgroundColor(Color.parseColor(_clr));
				linear10_theme.setBackgroundColor(Color.parseColor(_clr));
				image.setBackgroundColor(Color.parseColor(_clr));
				card_image_theme.setBackgroundColor(Color.parseColor(_clr));
				imageview22_theme.setBackgroundColor(Color.parseColor(_clr));
				imageview23_theme.setBackgroundColor(Color.parseColor(_clr));
				imageview25_theme.setBackgroundColor(Color.parseColor(_clr));
				add_sub_button_texttheme.setBackgroundColor(Color.parseColor(_clr));
				notice_buttontext_theme.setTextColor(Color.parseColor(_clr));
				// The link text turns white in dark mode so it stays readable on the dark card,
				// and takes the store colour otherwise.
				if (sp.getString("Theme", "").equals("")) {
					if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
						link_text.setTextColor(0xFFFFFFFF);
					}
					else {
						link_text.setTextColor(Color.parseColor(_clr));
					}
				}
				else {
					if (sp.getString("Theme", "").equals("Dark")) {
						link_text.setTextColor(0xFFFFFFFF);
					}
					else {
						link_text.setTextColor(Color.parseColor(_clr));
					}
				}
				// Recorded only after every parse succeeded, so the products tile never gets a
				// colour string that failed here.
				theme = _clr;
			}
		}catch (Exception e) {
		}
	}

	
	/**
	 * Checks the subscription when online by POSTing the stored user_id as JSON to the
	 * subscription endpoint; _network_request_listener handles the reply. When offline it shows a
	 * retry button that reapplies the theme and calls this method again.
	 */
	public  void _user_acct () {
		notice_text.setText("Loading your account....");
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			network_map = new HashMap<>();
			// The request is sent as JSON, and its only parameter is the stored user_id.
			network_map.put("Content-Type", "application/json");
			network.setHeaders(network_map);
			network_map2 = new HashMap<>();
			network_map2.put("user_id", sp.getString("user_id", ""));
			network.setParams(network_map2, 1);
			network.startRequestNetwork("POST", "https://".concat("www.shop-backend.example".concat("/api/subscription")), "", _network_request_listener);
		}
		else {
			notice_box.setVisibility(View.VISIBLE);
			notice_button.setVisibility(View.VISIBLE);
			notice_pb.setVisibility(View.GONE);
			notice_text.setText("You're offline ");
			// Replaces the notice button's handler so a tap retries this account check rather than
			// the maintenance check.
			notice_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ScaleAnimation a = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
					a.setDuration(300);
					a.setFillAfter(true);
					notice_buttontext_theme.startAnimation(a);
					_theme();
					_user_acct();
				}
			});
		}
	}
	
	
	/**
	 * Fills a view with a solid colour and sets each corner radius separately. setCornerRadii
	 * takes x,y pairs in the order top-left, top-right, bottom-right, bottom-left, so the
	 * bottom-right pair comes before the bottom-left one.
	 */
	public  void _advancedCorners (final View _view, final String _color, final double _topLeftRadius, final double _topRightRadius, final double _bottomLeftRadius, final double _bottomRightRadius) {
		GradientDrawable draw = new GradientDrawable();
		draw.setColor(Color.parseColor(_color));
		// Radii are cast to int, so 7.9 becomes 7. The adapters pass all zeros, which gives a
		// square colour fill behind each image.
		draw.setCornerRadii(new float[]{(int)_topLeftRadius,(int)_topLeftRadius,(int)_topRightRadius,(int)_topRightRadius,(int)_bottomRightRadius,(int)_bottomRightRadius,(int)_bottomLeftRadius,(int)_bottomLeftRadius});
		_view.setBackground(draw);
	}
	
	
	/**
	 * Appends 21 placeholder colours without clearing first. It runs from onPostCreate, so the
	 * palette is ready before any adapter binds.
	 */
	public  void _color_setup () {
		HashMap<String, Object> map = new HashMap<>();
		map.put("Colour", "#FF997543");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF553633");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF003000");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF590832");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF263238");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF433444");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF566666");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF372727");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF000030");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF332E33");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF112431");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF898776");
		colorlist.add(map);
		map = new HashMap<>();
		// #FF263238 is listed twice, so that colour is picked twice as often as the others.
		map.put("Colour", "#FF263238");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF535643");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF333344");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF211112");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF344322");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF655511");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF333211");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF114444");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF554444");
		colorlist.add(map);
	}
	
	
	/**
	 * Collects the starred products from psort_final into p_sort1, sets the starred row's adapter
	 * and shows the products box, then moves on to the banner step. Any failure also moves on to
	 * the banner.
	 */
	public  void _productsort () {
		if (psort_final.size() > 0) {
			p_sort1.clear();
			product_sortnum = 0;
			try {
				for(int _repeat49 = 0; _repeat49 < (int)(psort_final.size()); _repeat49++) {
					// The "Count" test comes first, so the count entry, which has no "starred"
					// key, is skipped before toString could fail on it.
					if ((!psort_final.get((int)product_sortnum).containsKey("Count")) && psort_final.get((int)product_sortnum).get("starred").toString().toLowerCase().trim().equals("True".toLowerCase().trim())) {
						Product_sortmap2 = new HashMap<>();
						Product_sortmap2.put("id", psort_final.get((int)product_sortnum).get("id").toString());
						Product_sortmap2.put("name", psort_final.get((int)product_sortnum).get("name").toString());
						Product_sortmap2.put("image", psort_final.get((int)product_sortnum).get("image").toString());
						Product_sortmap2.put("price", psort_final.get((int)product_sortnum).get("price").toString());
						Product_sortmap2.put("description", psort_final.get((int)product_sortnum).get("description").toString());
						Product_sortmap2.put("starred", psort_final.get((int)product_sortnum).get("starred").toString());
						Product_sortmap2.put("instock", psort_final.get((int)product_sortnum).get("instock").toString());
						Product_sortmap2.put("time", psort_final.get((int)product_sortnum).get("time").toString());
						p_sort1.add(Product_sortmap2);
					}
					// At the last index the starred list is complete, and the adapter is set once.
					if ((product_sortnum + 1) == psort_final.size()) {
						rv_starred.setAdapter(new Rv_starredAdapter(p_sort1));
						if (psort_final.size() > 0) {
							box5_products.setVisibility(View.VISIBLE);
						}
						_view_banner("", "", "", "");
					}
					else {
						product_sortnum++;
					}
				}
			} catch (Exception e) {
				_view_banner("", "", "", "");
			}
		}
		else {
			_view_banner("", "", "", "");
		}
	}
	
	
	/**
	 * Tries to open the dialler with the saved support number "cc". If no activity can handle the
	 * request, startActivity throws and the number is copied to the clipboard instead.
	 */
	public  void _Customer_support (final Intent _intent) {
		try {
			SketchwareUtil.showMessage(getApplicationContext(), "Call or WhatsApp ");
			_intent.setAction(Intent.ACTION_VIEW);
			// The data is "tel:" followed by the stored number; an empty "cc" gives a bare "tel:".
			_intent.setData(Uri.parse("".concat("tel:".concat(sp.getString("cc", "")))));
			startActivity(_intent);
		} catch (Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), "Customer support number has been copied to your clipboard ");
			((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard",sp.getString("cc", "")));
			Snackbar.make(bck, "Number has been copied to clipboard ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){@Override public void onClick(View _v){}}).show();
		}
	}
	
	
	/**
	 * Puts the analytics card into its loading state and reads analytics/<user_id> once. It keeps
	 * the children in their database order, converts them to analytics_data and hands off to
	 * _sort_analytics; an empty, missing or unreadable result shows "No new information" with the
	 * reload button.
	 */
	public  void _load_analytics () {
		h2.setText("Setup business store");
		t2.setText("We need to setup your business store, to do so you need to fill in some details about your business");
		box3_website.setVisibility(View.VISIBLE);
		box4_analytics.setVisibility(View.VISIBLE);
		notice_box.setVisibility(View.GONE);
		box2_setupdata.setVisibility(View.GONE);
		setup_button.setVisibility(View.VISIBLE);
		box6_csupport.setVisibility(View.VISIBLE);
		loadtext_analytics_h.setText("Loading your business analytics ");
		loadpb_analytics.setVisibility(View.VISIBLE);
		databox_analytica.setVisibility(View.GONE);
		loadbutton_analytics.setVisibility(View.GONE);
		// Counters reset to "0", so a figure with no entry for today shows zero rather than an old
		// value.
		web_analytics_h.setText("0");
		product_analytics_h.setText("0");
		contact_analytics_h.setText("0");
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			// The user_id is lowercased for this path, unlike the NotificationTokens path, which
			// uses it unchanged.
			FirebaseDatabase.getInstance().getReference("analytics/".concat(sp.getString("user_id", "").toLowerCase())).addListenerForSingleValueEvent(new ValueEventListener() {
				// Turns a snapshot into nested LinkedHashMaps so children keep the order the
				// database returns. Leaves return their plain value; a node with children a and b
				// becomes {a=..., b=...}.
				private Object convertToOrderedMap(DataSnapshot snapshot) {
					if (snapshot.hasChildren()) {
						LinkedHashMap<String, Object> orderedMap = new LinkedHashMap<>();
						for (DataSnapshot child : snapshot.getChildren()) {
							orderedMap.put(child.getKey(), convertToOrderedMap(child));
						}
						return orderedMap;
					} else {
						return snapshot.getValue();
					}
				}

				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {
					if (dataSnapshot.exists()) {
						LinkedHashMap<String, Object> linkedDatabaseData = new LinkedHashMap<>();
						for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
							linkedDatabaseData.put(snapshot.getKey(), convertToOrderedMap(snapshot));
						}
						// Round-tripping through JSON gives analytics_data Gson's own map and
						// number types, the same as the other parsed data.
						String json = new Gson().toJson(linkedDatabaseData);

						try {
							analytics_data = new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>
								(){}.getType());
							if (analytics_data.size() > 0) {
								_sort_analytics();
							} else {
								loadbutton_analytics.setVisibility(View.VISIBLE);
								loadpb_analytics.setVisibility(View.GONE);
								loadbox_analytics.setVisibility(View.VISIBLE);
								loadtext_analytics_h.setText("No new information on your business ");
								databox_analytica.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							loadbutton_analytics.setVisibility(View.VISIBLE);
							loadpb_analytics.setVisibility(View.GONE);
							loadbox_analytics.setVisibility(View.VISIBLE);
							loadtext_analytics_h.setText("No new information on your business ");
							databox_analytica.setVisibility(View.GONE);
						}
					} else {
						loadbutton_analytics.setVisibility(View.VISIBLE);
						loadpb_analytics.setVisibility(View.GONE);
						loadbox_analytics.setVisibility(View.VISIBLE);
						loadtext_analytics_h.setText("No new information on your business ");
						databox_analytica.setVisibility(View.GONE);
					}
				}

				@Override
				public void onCancelled(DatabaseError databaseError) {
					// A cancelled read only shows a toast, and the card stays in its loading
					// state.
					Toast.makeText(getApplicationContext(), "Error: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		}
		else {
			loadbutton_analytics.setVisibility(View.VISIBLE);
			loadbox_analytics.setVisibility(View.VISIBLE);
			loadpb_analytics.setVisibility(View.GONE);
			loadtext_analytics_h.setText("Please connect to the internet ");
			databox_analytica.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Starts the analytics steps: search chips, today's product count and today's action counts.
	 */
	public  void _sort_analytics () {
		_searches(String.valueOf(analytics_data.get("searches")));
	}
	
	
	/**
	 * Shows the search chips, counts product entries updated between today's midnight and the next
	 * midnight, then passes the "actions" text to _actions.
	 */
	public  void _searches (final String _content) {
		// Moves today_cal back to midnight of the current day; milliseconds are not cleared.
		// tommorow_cal is then exactly one day later.
		today_cal.set(Calendar.HOUR_OF_DAY, 0);
		today_cal.set(Calendar.MINUTE, 0);
		today_cal.set(Calendar.SECOND, 0);
		rv_searches.setVisibility(View.GONE);
		tommorow_cal.setTimeInMillis(today_cal.getTimeInMillis());
		tommorow_cal.add(Calendar.DAY_OF_MONTH, 1);
		if (analytics_data.containsKey("searches")) {
			try {
				// Parses the toString text of the "searches" value as a JSON list. If that throws,
				// the catch branch still runs the product and action counts, and the chips stay
				// hidden.
				searchlist = new Gson().fromJson(analytics_data.get("searches").toString(), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				rv_searches.setAdapter(new Rv_searchesAdapter(searchlist));
				rv_searches.setVisibility(View.VISIBLE);
				if (analytics_data.containsKey("products")) {
					analytics_products = new Gson().fromJson(analytics_data.get("products").toString(), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					if (analytics_products.size() > 0) {
						number_count = 0;
						value_count = 0;
						for(int _repeat75 = 0; _repeat75 < (int)(analytics_products.size()); _repeat75++) {
							// Both bounds are strict. With midnight at 1,700,000,000,000, an entry
							// at 1,700,003,600,000 (one hour later) counts, while one exactly at
							// midnight does not.
							if (Double.parseDouble(analytics_products.get((int)number_count).get("lastUpdated").toString()) > today_cal.getTimeInMillis() && Double.parseDouble(analytics_products.get((int)number_count).get("lastUpdated").toString()) < tommorow_cal.getTimeInMillis()) {
								value_count++;
							}
							if ((number_count + 1) == analytics_products.size()) {
								// Written only on the last iteration, when the count is complete.
								product_analytics_h.setText(String.valueOf((long)(value_count)));
								_actions(analytics_data.get("actions").toString());
							}
							else {
								number_count++;
							}
						}
					}
					else {
						_actions(analytics_data.get("actions").toString());
					}
				}
				else {
					_actions(analytics_data.get("actions").toString());
				}
			} catch (Exception e) {
				if (analytics_data.containsKey("products")) {
					analytics_products = new Gson().fromJson(analytics_data.get("products").toString(), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					if (analytics_products.size() > 0) {
						number_count = 0;
						value_count = 0;
						for(int _repeat38 = 0; _repeat38 < (int)(analytics_products.size()); _repeat38++) {
							if (Double.parseDouble(analytics_products.get((int)number_count).get("lastUpdated").toString()) > today_cal.getTimeInMillis() && Double.parseDouble(analytics_products.get((int)number_count).get("lastUpdated").toString()) < tommorow_cal.getTimeInMillis()) {
								value_count++;
							}
							if ((number_count + 1) == analytics_products.size()) {
								product_analytics_h.setText(String.valueOf((long)(value_count)));
								_actions(analytics_data.get("actions").toString());
							}
							else {
								number_count++;
							}
						}
					}
					else {
						_actions(analytics_data.get("actions").toString());
					}
				}
				else {
					_actions(analytics_data.get("actions").toString());
				}
			}
		}
		else {
			// With no "searches" entry at all, the next step runs directly. It relies on "actions"
			// being present, since toString is called on its value.
			_actions(analytics_data.get("actions").toString());
		}
	}
	
	
	/**
	 * Sets the contact-click and homepage-visit figures from entries in the actions list whose
	 * lastUpdated falls on today's date, then shows the data box. When several entries of one type
	 * match, the last one wins.
	 */
	public  void _actions (final String _content2) {
		// Resets today_cal to now, undoing the midnight shift made in _searches.
		today_cal = Calendar.getInstance();
		if (analytics_data.containsKey("actions")) {
			try {
				actionlist = new Gson().fromJson(_content2, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				if (actionlist.size() > 0) {
					number_count = 0;
					for(int _repeat63 = 0; _repeat63 < (int)(actionlist.size()); _repeat63++) {
						// Types are matched case-insensitively after trimming; other types are
						// ignored.
						if (actionlist.get((int)number_count).get("type").toString().toLowerCase().trim().equals("contact_click".toLowerCase().trim())) {
							try {
								cal.setTimeInMillis((long)(Double.parseDouble(actionlist.get((int)number_count).get("lastUpdated").toString())));
							} catch (Exception e) {
							}
							// Only the calendar day is compared, via the day-month-year text, so
							// any time today matches.
							if (new SimpleDateFormat("dd MMMM yyyy").format(today_cal.getTime()).toLowerCase().trim().equals(new SimpleDateFormat("dd MMMM yyyy").format(cal.getTime()).toLowerCase().trim())) {
								try {
									// Numeric counts are shown as whole numbers, so "12.0" becomes
									// "12"; text that is not a number is shown as it is.
									contact_analytics_h.setText(String.valueOf((long)(Double.parseDouble(actionlist.get((int)number_count).get("count").toString()))));
								} catch (Exception e) {
									contact_analytics_h.setText(actionlist.get((int)number_count).get("count").toString());
								}
							}
						}
						if (actionlist.get((int)number_count).get("type").toString().toLowerCase().trim().equals("homepage_visit".toLowerCase().trim())) {
							try {
								cal.setTimeInMillis((long)(Double.parseDouble(actionlist.get((int)number_count).get("lastUpdated").toString())));
							} catch (Exception e) {
							}
							if (new SimpleDateFormat("dd MMMM yyyy").format(today_cal.getTime()).toLowerCase().trim().equals(new SimpleDateFormat("dd MMMM yyyy").format(cal.getTime()).toLowerCase().trim())) {
								
								try {
									web_analytics_h.setText(String.valueOf((long)(Double.parseDouble(actionlist.get((int)number_count).get("count").toString()))));
								} catch (Exception e) {
									web_analytics_h.setText(actionlist.get((int)number_count).get("count").toString());
								}
							}
						}
						// The data box is shown only after the last entry, when both figures are
						// final.
						if ((number_count + 1) == actionlist.size()) {
							loadbox_analytics.setVisibility(View.GONE);
							databox_analytica.setVisibility(View.VISIBLE);
						}
						else {
							number_count++;
						}
					}
				}
				else {
					loadbox_analytics.setVisibility(View.GONE);
					// An empty list, a parse failure or a missing "actions" key still reveals the
					// data box, with the zero figures set earlier.
					databox_analytica.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				loadbox_analytics.setVisibility(View.GONE);
				databox_analytica.setVisibility(View.VISIBLE);
			}
		}
		else {
			loadbox_analytics.setVisibility(View.GONE);
			databox_analytica.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Reapplies light or dark colours to every themed view. An empty Theme follows the system
	 * night mode, "Dark" forces dark, and any other value forces light.
	 */
	public void _theme() {
		// Resets the website dot to green on every call; _web repaints it with the real status
		// when it runs.
		web_status_dot.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)500, (int)0xff4CAF50));
		_ic_theme(notif_ic);
		_ic_theme(settings_ic);
		_ic_theme(ic1);
		_ic_theme(ic2);
		_ic_theme(ic3);
		_ic_theme(ic4);
		_ic_theme(ic5);
		_ic_theme(web_copy_ic);
		_ic_theme(web_browser_ic);
		_ic_theme(ic6);
		_ic_theme(ic7);
		_ic_theme(ic8);
		_texttheme(appname);
		_texttheme(bname);
		_texttheme(subscription_count_h1);
		_texttheme(h8);
		_texttheme(announce_text);
		_texttheme(h2);
		_texttheme(h3);
		_texttheme(web_desc_text_h);
		_texttheme(web_status_text_h);
		_texttheme(h6);
		_texttheme(analytics_datetext_h);
		_texttheme(loadtext_analytics_h);
		_texttheme(web_analytics_h);
		_texttheme(product_analytics_h);
		_texttheme(contact_analytics_h);
		_texttheme(h7);
		_texttheme(h4);
		_texttheme(h5);
		_light_themetext_setup(bcategory);
		_light_themetext_setup(t1);
		_light_themetext_setup(t4);
		_light_themetext_setup(t5);
		_light_themetext_setup(t6);
		_light_themetext_setup(t2);
		_light_themetext_setup(web_lastupdated_text);
		_light_themetext_setup(t7);
		_light_themetext_setup(t8);
		_light_themetext_setup(t9);
		_light_themetext_setup(t3);
		// No saved theme: follow the system night mode
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK)==android.content.res.Configuration.UI_MODE_NIGHT_YES) {
				// Dark palette: near-black page, dark grey panels and light outlines on the
				// website and support boxes.
				bck.setBackgroundColor(0xFF040209);
				notice_box.setBackgroundColor(0xFF212121);
				notch.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)12, (int)1, (int)0xFF616161, (int)0x00000000));
				sub_colorbox_userdetails.setBackgroundColor(0xFF0A0A0A);
				subbox_color_announcement.setBackgroundColor(0xFF141414);
				subbox_color_setup.setBackgroundColor(0xFF141414);
				box3_website.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)22, (int)1, (int)0xFFBCAAA4, (int)0x00000000));
				subbox_color_analysis.setBackgroundColor(0xFF141414);
				minibox_color_analysis1.setBackgroundColor(0xFF18191D);
				minibox_color_analysis2.setBackgroundColor(0xFF18191D);
				minibox_color_analysis3.setBackgroundColor(0xFF18191D);
				minibox_color_analysis4.setBackgroundColor(0xFF0A0A0A);
				box6_csupport.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)22, (int)1, (int)0xFFBCAAA4, (int)0x00000000));
				dv1.setBackgroundColor(0xFFBCAAA4);
				dv2.setBackgroundColor(0xFFBCAAA4);
				appname_2.setTextColor(0xFF9E9E9E);
			}
			else {
				// Light palette, the mirror of the dark one: light grey page, light panels and
				// dark outlines.
				bck.setBackgroundColor(0xFFFAFAFA);
				notice_box.setBackgroundColor(0xFF27272C);
				notch.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)12, (int)1, (int)0xFF616161, (int)0x00000000));
				sub_colorbox_userdetails.setBackgroundColor(0xFFFFFFFF);
				subbox_color_announcement.setBackgroundColor(0xFFE9E9E9);
				subbox_color_setup.setBackgroundColor(0xFFE9E9E9);
				box3_website.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)22, (int)1, (int)0xFF212121, (int)0xFFE9E9E9));
				subbox_color_analysis.setBackgroundColor(0xFFE9E9E9);
				minibox_color_analysis1.setBackgroundColor(0xFFFAFAFA);
				minibox_color_analysis2.setBackgroundColor(0xFFFAFAFA);
				minibox_color_analysis3.setBackgroundColor(0xFFFAFAFA);
				minibox_color_analysis4.setBackgroundColor(0xFFFAFAFA);
				box6_csupport.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)22, (int)1, (int)0xFF212121, (int)0xFFE9E9E9));
				dv1.setBackgroundColor(0xFF212121);
				dv2.setBackgroundColor(0xFF212121);
				appname_2.setTextColor(0xFF616161);
			}
		}
		else {
			// Any saved value other than "Dark" gives the light palette.
			if (sp.getString("Theme", "").equals("Dark")) {
				bck.setBackgroundColor(0xFF040209);
				notice_box.setBackgroundColor(0xFF212121);
				notch.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)12, (int)1, (int)0xFF616161, (int)0x00000000));
				sub_colorbox_userdetails.setBackgroundColor(0xFF0A0A0A);
				subbox_color_announcement.setBackgroundColor(0xFF141414);
				subbox_color_setup.setBackgroundColor(0xFF141414);
				box3_website.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)22, (int)1, (int)0xFFBCAAA4, (int)0x00000000));
				subbox_color_analysis.setBackgroundColor(0xFF141414);
				minibox_color_analysis1.setBackgroundColor(0xFF18191D);
				minibox_color_analysis2.setBackgroundColor(0xFF18191D);
				minibox_color_analysis3.setBackgroundColor(0xFF18191D);
				minibox_color_analysis4.setBackgroundColor(0xFF0A0A0A);
				box6_csupport.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)22, (int)1, (int)0xFFBCAAA4, (int)0x00000000));
				dv1.setBackgroundColor(0xFFBCAAA4);
				dv2.setBackgroundColor(0xFFBCAAA4);
				appname_2.setTextColor(0xFF9E9E9E);
			}
			else {
				bck.setBackgroundColor(0xFFFAFAFA);
				notice_box.setBackgroundColor(0xFF27272C);
				notch.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)12, (int)1, (int)0xFF616161, (int)0x00000000));
				sub_colorbox_userdetails.setBackgroundColor(0xFFFFFFFF);
				subbox_color_announcement.setBackgroundColor(0xFFE9E9E9);
				subbox_color_setup.setBackgroundColor(0xFFE9E9E9);
				box3_website.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)22, (int)1, (int)0xFF212121, (int)0xFFE9E9E9));
				subbox_color_analysis.setBackgroundColor(0xFFE9E9E9);
				minibox_color_analysis1.setBackgroundColor(0xFFFAFAFA);
				minibox_color_analysis2.setBackgroundColor(0xFFFAFAFA);
				minibox_color_analysis3.setBackgroundColor(0xFFFAFAFA);
				minibox_color_analysis4.setBackgroundColor(0xFFFAFAFA);
				box6_csupport.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)22, (int)1, (int)0xFF212121, (int)0xFFE9E9E9));
				dv1.setBackgroundColor(0xFF212121);
				dv2.setBackgroundColor(0xFF212121);
				appname_2.setTextColor(0xFF616161);
			}
		}
	}
	
	
	/**
	 * Tints an icon by multiplying its pixels with near-white in dark mode or dark grey in light
	 * mode, using the same three-way Theme decision as _theme.
	 */
	public void _ic_theme(final ImageView _img) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK)==android.content.res.Configuration.UI_MODE_NIGHT_YES) {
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
	 * Sets primary text to white in dark mode and black in light mode, with the same Theme
	 * decision.
	 */
	public void _texttheme(final TextView _tv) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK)==android.content.res.Configuration.UI_MODE_NIGHT_YES) {
				_tv.setTextColor(0xFFFFFFFF);
			}
			else {
				_tv.setTextColor(0xFF000000);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_tv.setTextColor(0xFFFFFFFF);
			}
			else {
				_tv.setTextColor(0xFF000000);
			}
		}
	}
	
	
	/**
	 * Sets secondary text to light grey in dark mode and dark grey in light mode.
	 */
	public void _light_themetext_setup(final TextView _text) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK)==android.content.res.Configuration.UI_MODE_NIGHT_YES) {
				_text.setTextColor(0xFFEEEEEE);
			}
			else {
				_text.setTextColor(0xFF424242);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_text.setTextColor(0xFFEEEEEE);
			}
			else {
				_text.setTextColor(0xFF424242);
			}
		}
	}
	
	
	/**
	 * When no token is saved yet, subscribes this device to a broadcast messaging topic and
	 * requests an instance ID, whose result the listener built in initialize stores. In both cases
	 * it then continues with _web.
	 */
	public void _fcm_setup() {
		if (sp.getString("Notification_id", "").trim().length() <= 3) {
			FirebaseMessaging.getInstance().subscribeToTopic("fortsyte_all_users")
			.addOnCompleteListener(new OnCompleteListener<Void>() {
				@Override
				public void onComplete(Task<Void> task) {
					boolean _success = task.isSuccessful();
					
				}
			});
			// fcm_onCompleteListener saves and uploads the token, or retries up to the fcm_check
			// limit.
			com.google.firebase.iid.FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(fcm_onCompleteListener);
		}
		// Runs whether or not a token was needed, so the website, product, banner and analytics
		// steps always follow.
		_web();
	}
	
	
	/**
	 * Reads the banner node once and shows the first banner unless that same banner was already
	 * shown today. It then starts the analytics load immediately, without waiting for the read.
	 */
	public void _view_banner(final String _message, final String _validity, final String _unix1, final String _unix2) {
		today_cal = Calendar.getInstance();
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			
			banner.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					banner_list = new ArrayList<>();
					try {
						GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
						for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
							HashMap<String, Object> _map = _data.getValue(_ind);
							banner_list.add(_map);
						}
					}
					catch (Exception _e) {
						_e.printStackTrace();
					}
					// With no banners nothing is shown, and no preference changes.
					if (banner_list.size() > 0) {
						if (sp.getString("Banner_time", "").trim().length() > 3) {
							try {
								banner_cal.setTimeInMillis((long)(Double.parseDouble(sp.getString("Banner_time", ""))));
								// Same-day case: the banner is shown again only if the first
								// banner's "time" differs from the one last viewed, so a new
								// banner can still appear on the same day.
								if (new SimpleDateFormat("dd MMMM yyyy").format(today_cal.getTime()).toLowerCase().trim().equals(new SimpleDateFormat("dd MMMM yyyy").format(banner_cal.getTime()).toLowerCase().trim())) {
									if (!banner_list.get((int)(0)).get("time").toString().toLowerCase().trim().equals(sp.getString("Banner_viewed", "").toLowerCase().trim())) {
										_loadbanner_setup();
									}
									
								}
								else {
									// On a new day, or when the saved time cannot be parsed or is
									// absent, the banner is shown regardless of whether it was
									// seen before.
									_loadbanner_setup();
								}
							}
							catch (Exception _e) {
								_loadbanner_setup();
							}
						}
						else {
							_loadbanner_setup();
						}
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
				}
			});
		}
		else {
			Snackbar.make(bck, "Please turn on mobile data ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() { @Override public void onClick(View _view) {} }).show();
		}
		// Runs right after the banner read is registered, so analytics loading does not wait for
		// the banner.
		_load_analytics();
	}

	/**
	 * Builds and shows the banner dialog from the first entry of banner_list, then records today's
	 * time and that banner's "time" so _view_banner can skip it until the day changes. It is
	 * skipped when the activity is finishing or destroyed, because showing a dialog then would
	 * fail.
	 */
	public void _loadbanner_setup() {
		if (isFinishing() || isDestroyed()) {
			SketchwareUtil.showMessage(getApplicationContext(), "Try again later ");
		}
		else {
			banner_dialog = new AlertDialog.Builder(this).create();
			View broadcast_view = getLayoutInflater().inflate(R.layout.broadcastview, null);
			banner_dialog.setView(broadcast_view);
			
			CardView box = (CardView) broadcast_view.findViewById(R.id.box);
			CardView imgbox = (CardView) broadcast_view.findViewById(R.id.imgbox);
			ScrollView color_bck = (ScrollView) broadcast_view.findViewById(R.id.color_bck);
			ImageView image = (ImageView) broadcast_view.findViewById(R.id.image);
			TextView heading = (TextView) broadcast_view.findViewById(R.id.heading);
			TextView description = (TextView) broadcast_view.findViewById(R.id.description);
			TextView link = (TextView) broadcast_view.findViewById(R.id.link);
			CardView button = (CardView) broadcast_view.findViewById(R.id.button);
			CardView cancel_ic = (CardView) broadcast_view.findViewById(R.id.cancel_ic);
			TextView button_text = (TextView) broadcast_view.findViewById(R.id.button_text);
			ImageView imageview1_theme = (ImageView) broadcast_view.findViewById(R.id.imageview1_theme);
			
			// A transparent window background lets the card's own rounded shape show instead of
			// the default dialog frame.
			banner_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			banner_dialog.setCancelable(true);
			heading.setText(banner_list.get((int)(0)).get("title").toString());
			description.setText(banner_list.get((int)(0)).get("body").toString());
			// The link label is cut to 20 characters with "......"; the full link is still what
			// opens.
			if (banner_list.get((int)(0)).get("link").toString().trim().length()>20) {
				link.setText(banner_list.get((int)(0)).get("link").toString().trim().substring((int)(0), (int)(20)).concat("......"));
			}
			else {
				link.setText(banner_list.get((int)(0)).get("link").toString().trim());
			}
			// The placeholder image shows at once. A remote image replaces it only when imageurl
			// is longer than five characters, loaded with a half-size thumbnail first, no disk
			// cache and an 800 px cap.
			image.setImageResource(R.drawable.announce_img);
			if (banner_list.get((int)(0)).get("imageurl").toString().trim().length()>5) {
				Glide.with(getApplicationContext()).load(Uri.parse(banner_list.get((int)(0)).get("imageurl").toString())).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.NONE).apply(new RequestOptions().override(800, 800)).into(image);
			}
			// Links of five characters or fewer count as none, and the button is hidden.
			if (banner_list.get((int)(0)).get("link").toString().trim().length()>5) {
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						ScaleAnimation anim = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
						anim.setDuration((long)(100));
						anim.setFillAfter(true);
						button.startAnimation(anim);
						banner_dialog.dismiss();
						web_int.setAction(Intent.ACTION_VIEW);
						// The link is opened untrimmed, exactly as stored. If no app can open it,
						// startActivity throws and a toast is shown instead.
						web_int.setData(Uri.parse(banner_list.get((int)(0)).get("link").toString()));
						try {
							startActivity(web_int);
						} catch (Exception e) {
							SketchwareUtil.showMessage(getApplicationContext(), "Unable to open link ");
						}
					}
				});
				link.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						ScaleAnimation anim = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
						anim.setDuration((long)(100));
						anim.setFillAfter(true);
						link.startAnimation(anim);
						banner_dialog.dismiss();
						web_int.setAction(Intent.ACTION_VIEW);
						web_int.setData(Uri.parse(banner_list.get((int)(0)).get("link").toString()));
						try {
							startActivity(web_int);
						} catch (Exception e) {
							SketchwareUtil.showMessage(getApplicationContext(), "Unable to open link ");
						}
					}
				});
			}
			else {
				button.setVisibility(View.GONE);
			}
			cancel_ic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ScaleAnimation anim = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
					anim.setDuration((long)(100));
					anim.setFillAfter(true);
					cancel_ic.startAnimation(anim);
					banner_dialog.dismiss();
				}
			});
			
			box.setCardBackgroundColor(Color.TRANSPARENT);
			imgbox.setCardBackgroundColor(Color.TRANSPARENT);
			// Dark mode gives a dark background with pale yellow link text; light mode gives light
			// grey with the default brown link.
			if (sp.getString("Theme", "").equals("")) {
				if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
					color_bck.setBackgroundColor(0xFF212121); link.setTextColor(0xFFFFF59D);
				}
				else {
					color_bck.setBackgroundColor(0xFFEEEEEE); link.setTextColor(0xFF583B1B);
				}
			}
			else {
				if (sp.getString("Theme", "").equals("Dark")) {
					color_bck.setBackgroundColor(0xFF212121); link.setTextColor(0xFFFFF59D);
				}
				else {
					color_bck.setBackgroundColor(0xFFEEEEEE); link.setTextColor(0xFF583B1B);
				}
			}
			_texttheme(heading);
			_texttheme(description);
			imageview1_theme.setBackgroundColor(0xFF583B1B);
			button_text.setBackgroundColor(0xFF583B1B);
			try {
				// Uses the store's theme colour when a business record is loaded; an unparsable
				// colour keeps the default set just above.
				if (store_datalist.size()>0) {
					button_text.setBackgroundColor(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString()));
					imageview1_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString()));
				}
			} catch (Exception e) {
				// an invalid theme colour keeps the default colour
			}
			banner_dialog.show();
			cal = Calendar.getInstance();
			// Saves today_cal's time. Later checks compare only the day, so the same banner stays
			// hidden for the rest of that day.
			sp.edit().putString("Banner_time", String.valueOf((long)(today_cal.getTimeInMillis()))).commit();
			sp.edit().putString("Banner_viewed", banner_list.get((int)(0)).get("time").toString()).commit();
		}
	}
	
	
	/**
	 * When online, requests the maintenance flag and lets _network2_request_listener continue the
	 * chain. When offline, it shows a retry button that calls this method again and a snackbar
	 * asking for data.
	 */
	public void _maintenance() {
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			// The reply goes to _network2_request_listener, which either opens the maintenance
			// screen or calls _update.
			network2.startRequestNetwork("GET", "https://".concat("fortsyte.onrender.com".concat("/api/maintenance")), "", _network2_request_listener);
			notice_text.setText("Loading setup data....");
		}
		else {
			notice_box.setVisibility(View.VISIBLE);
			notice_button.setVisibility(View.VISIBLE);
			notice_pb.setVisibility(View.GONE);
			notice_text.setText("You're offline ");
			// Replaces the notice button's handler so a tap retries only this maintenance check.
			notice_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ScaleAnimation anim = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
					anim.setDuration((long)(300));
					anim.setFillAfter(true);
					notice_buttontext_theme.startAnimation(anim);
					_maintenance();
				}
			});
			Snackbar.make(bck, "Please turn on mobile data ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() { @Override public void onClick(View v) { }}).show();
		}
	}
	
	
	/**
	 * Requests the update record; _update_setup_request_listener decides between the update
	 * screen, the refresh timer and the account check.
	 */
	public void _update() {
		notice_text.setText("Setting up app systems ");
		update_setup.startRequestNetwork("GET", "https://".concat("fortsyte.onrender.com".concat("/api/update")), "", _update_setup_request_listener);
	}
	
	
	/**
	 * Opens the reload-error screen with _data as its "Data" extra; every caller here passes "".
	 */
	public void _failed_page_load(final String _data) {
		int2.putExtra("Data", _data);
		int2.setClass(getApplicationContext(), ReloadErrorActivity.class);
		int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(int2);
	}
	
	
	/**
	 * Shows a two-button dialog when the saved password strength is "weak". "Change password"
	 * opens ChangePassActivity and "Cancel" only dismisses it; it is skipped when the activity is
	 * finishing or destroyed.
	 */
	public void _weak_pass() {
		if (sp.getString("Passwordstrength", "").trim().toLowerCase().equals("weak")) {
			if (isFinishing() || isDestroyed()) {
				SketchwareUtil.showMessage(getApplicationContext(), "Unable to load ");
			}
			else {
				qdia = new AlertDialog.Builder(this).create();
				View qdiaview = getLayoutInflater().inflate(R.layout.question_dialog, null);
				qdia.setView(qdiaview);
				
				CardView cv_bck = (CardView) qdiaview.findViewById(R.id.cv_bck);
				LinearLayout color_layout = (LinearLayout) qdiaview.findViewById(R.id.color);
				TextView text = (TextView) qdiaview.findViewById(R.id.text);
				TextView b1 = (TextView) qdiaview.findViewById(R.id.b1);
				TextView b2 = (TextView) qdiaview.findViewById(R.id.b2);
				
				qdia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				qdia.setCancelable(true);
				ScaleAnimation anim = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				anim.setDuration((long)(500));
				anim.setFillAfter(true);
				// Runs the 500 ms press-style scale on the dialog card before show, so it grows in
				// as it appears.
				cv_bck.startAnimation(anim);
				cv_bck.setCardBackgroundColor(Color.TRANSPARENT);
				text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
				text.setGravity(Gravity.TOP | Gravity.LEFT);
				text.setText("Hello,\nyou need to change your password from the default password to a stronger one");
				b1.setText("Change password ");
				b2.setText("Cancel");
				b1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						ScaleAnimation anim = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
						anim.setDuration((long)(300));
						anim.setFillAfter(true);
						b1.startAnimation(anim);
						qdia.dismiss();
						int2.setClass(getApplicationContext(), ChangePassActivity.class);
						int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(int2);
					}
				});
				b2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						ScaleAnimation anim = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
						anim.setDuration((long)(300));
						anim.setFillAfter(true);
						b2.startAnimation(anim);
						qdia.dismiss();
					}
				});
				qdia.show();
			}
		}
	}
	
	
	public void _changepass() {
	}
	
	
	/**
	 * Checks the subscription at most once every 10 minutes. With a stored time of 1,000,000 ms
	 * the limit is 1,600,000, so a check at 1,700,000 saves the new time and calls _user_acct,
	 * while a check at 1,500,000 does nothing. A missing or unparsable time always triggers the
	 * check.
	 */
	public void _refresh_timeout() {
		if (sp.getString("Refresh_time", "").length()>3) {
			try {
				today_cal = Calendar.getInstance();
				refresh_cal.setTimeInMillis((long)(Double.parseDouble(sp.getString("Refresh_time", ""))));
				// The refresh window is 10 minutes after the stored time.
				refresh_cal.add(Calendar.MINUTE, (int)10);
				if (today_cal.getTimeInMillis()>refresh_cal.getTimeInMillis()) {
					today_cal = Calendar.getInstance();
					sp.edit().putString("Refresh_time", String.valueOf((long)(today_cal.getTimeInMillis()))).commit();
					_user_acct();
				}
			} catch (Exception e) {
				today_cal = Calendar.getInstance();
				sp.edit().putString("Refresh_time", String.valueOf((long)(today_cal.getTimeInMillis()))).commit();
				_user_acct();
			}
		}
		else {
			today_cal = Calendar.getInstance();
			sp.edit().putString("Refresh_time", String.valueOf((long)(today_cal.getTimeInMillis()))).commit();
			_user_acct();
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
	 * Adapter for the products row. An entry holding "Count" becomes a "see all" tile in the theme
	 * colour that opens ProductsActivity; every other entry becomes a product card that opens
	 * ViewEditProductsActivity with the full product list and the product's id.
	 */
	public class Rv_productsAdapter extends RecyclerView.Adapter<Rv_productsAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		public Rv_productsAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _v, int _vt) {
			LayoutInflater _inflater = getLayoutInflater();
			// Inflated without a parent, so layout params are set by hand; bind later overrides
			// them to wrap content in both directions for the horizontal row.
			View _v2 = _inflater.inflate(R.layout.product_list, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v2.setLayoutParams(_lp);
			return new ViewHolder(_v2);
		}
		
		@Override
		public void onBindViewHolder(final ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final LinearLayout box = _view.findViewById(R.id.box);
			final CardView cardview1 = _view.findViewById(R.id.cardview1);
			final RelativeLayout relativeLayout8 = _view.findViewById(R.id.relativeLayout8);
			final RelativeLayout rl_image_and_starredbox = _view.findViewById(R.id.rl_image_and_starredbox);
			final ImageView image = _view.findViewById(R.id.image);
			final LinearLayout linear5 = _view.findViewById(R.id.linear5);
			final LinearLayout star_instockbox = _view.findViewById(R.id.star_instockbox);
			final LinearLayout See_morebox = _view.findViewById(R.id.See_morebox);
			final TextView instock_tab = _view.findViewById(R.id.instock_tab);
			final LinearLayout linear7 = _view.findViewById(R.id.linear7);
			final ImageView star_ic = _view.findViewById(R.id.star_ic);
			final TextView product_count = _view.findViewById(R.id.product_count);
			final TextView t1 = _view.findViewById(R.id.t1);
			final CardView view_productsbutton = _view.findViewById(R.id.view_productsbutton);
			final TextView textview8 = _view.findViewById(R.id.textview8);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final TextView name = _view.findViewById(R.id.name);
			final TextView description = _view.findViewById(R.id.description);
			final TextView price = _view.findViewById(R.id.price);
			final CardView view_button = _view.findViewById(R.id.view_button);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			
			_view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Paints a random palette colour behind the image, which shows while the image loads
			// or if it fails.
			_advancedCorners(image, colorlist.get((int)SketchwareUtil.getRandom(0, colorlist.size()- 1)).get("Colour").toString(), 0, (double)(0), 0, (double)(0));
			ScaleAnimation scal1 = new ScaleAnimation(0.9f,1.0f,0.9f,1.0f,Animation.RELATIVE_TO_SELF,
			0.5f,Animation.RELATIVE_TO_SELF,0.7f);
			scal1.setDuration(300);
			scal1.setFillAfter(true);
			box.startAnimation(scal1);
			view_button.setCardBackgroundColor(Color.TRANSPARENT);
			cardview1.setCardBackgroundColor(Color.TRANSPARENT);
			view_button.setCardBackgroundColor(Color.TRANSPARENT);
			// Resets every optional part on each bind, because recycled holders still carry the
			// previous item's state.
			See_morebox.setVisibility(View.GONE);
			star_instockbox.setVisibility(View.GONE);
			view_button.setVisibility(View.GONE);
			product_count.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
			t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
			linear3.setVisibility(View.GONE);
			textview8.setBackgroundColor(Color.parseColor("#eeeeee"));
			textview8.setTextColor(0xFF000000);
			linear2.setVisibility(View.VISIBLE);
			_texttheme(name);
			_texttheme(description);
			try {
				if (_data.get((int)_position).containsKey("Count")) {
					// theme is the colour string recorded by _themecolor_setup, so this tile
					// matches the store colour.
					See_morebox.setBackgroundColor(Color.parseColor(theme));
					See_morebox.setVisibility(View.VISIBLE);
					// Shows the total product count carried by the entry that _products inserted
					// at index 0.
					product_count.setText(_data.get((int)_position).get("Count").toString());
					view_productsbutton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							int2.setClass(getApplicationContext(), ProductsActivity.class);
							int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(int2);
						}
					});
					box.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							ScaleAnimation scal2 = new ScaleAnimation(0.9f,1.0f,0.9f,1.0f,Animation.RELATIVE_TO_SELF,
							0.5f,Animation.RELATIVE_TO_SELF,0.7f);
							scal2.setDuration(100);
							scal2.setFillAfter(true);
							box.startAnimation(scal2);
							int2.setClass(getApplicationContext(), ProductsActivity.class);
							int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(int2);
						}
					});
					name.setText("Tap to view all you products in store");
					description.setText("");
					price.setText("");
				}
				else {
					linear2.setVisibility(View.VISIBLE);
					star_instockbox.setVisibility(View.VISIBLE);
					star_ic.setColorFilter(0xFFFFEB3B, PorterDuff.Mode.MULTIPLY);
					// Product images skip the disk cache, so each load fetches fresh; a failed
					// load shows a fallback image.
					Glide.with(getApplicationContext()).load(Uri.parse(_data.get((int)_position).get("image").toString())).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							image.setImageResource(R.drawable.img_2);
							return false;
						}
						
						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							return false;
						}
					}).into(image);
					{
						// Names are cut to 20 characters and descriptions to 500, each with
						// "......" appended.
						if (_data.get((int)_position).get("name").toString().trim().length() > 20) {
							name.setText(_data.get((int)_position).get("name").toString().trim().substring((int)(0), (int)(20)).concat("......"));
						}
						else {
							name.setText(_data.get((int)_position).get("name").toString().trim());
						}
					}
					{
						if (_data.get((int)_position).get("description").toString().trim().length() > 500) {
							description.setText(_data.get((int)_position).get("description").toString().trim().substring((int)(0), (int)(500)).concat("......"));
						}
						else {
							description.setText(_data.get((int)_position).get("description").toString().trim());
						}
						
					}
					// "Ask for price" (any case) is shown as stored; any other price gets the
					// currency sign in front.
					if (_data.get((int)_position).get("price").toString().toLowerCase().trim().equals("Ask for price".toLowerCase().trim())) {
						price.setText(_data.get((int)_position).get("price").toString());
					}
					else {
						price.setText("₦".concat(_data.get((int)_position).get("price").toString()));
					}
					// The star shows only when "starred" is "true", ignoring case.
					if (_data.get((int)_position).get("starred").toString().toLowerCase().trim().equals("true".toLowerCase().trim())) {
						star_ic.setVisibility(View.VISIBLE);
					}
					else {
						star_ic.setVisibility(View.GONE);
					}
					if (_data.get((int)_position).get("instock").toString().toLowerCase().trim().equals("true".toLowerCase().trim())) {
						instock_tab.setText("In stock");
						instock_tab.setTextColor(0xFF000000);
						// In stock: black text on a white tab with a 2 px black outline and 9 px
						// corners.
						instock_tab.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _rad, int _wid, int _col, int _clr) { setCornerRadius(_rad); setStroke(_wid, _col); setColor(_clr); return this; } }.getIns((int)9, (int)2, 0xFF000000, 0xFFFFFFFF));
					}
					else {
						instock_tab.setBackground(new GradientDrawable() { public GradientDrawable getIns(int _rad, int _clr) { setCornerRadius(_rad); setColor(_clr); return this; } }.getIns((int)9, 0xFFF44336));
						instock_tab.setTextColor(0xFFFFFFFF);
						instock_tab.setText("Out of stock");
						// Out of stock: red tab with white text, and the card is dimmed to 70%
						// opacity.
						cardview1.setAlpha((float)0.7d);
					}
					box.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							ScaleAnimation scal3 = new ScaleAnimation(0.9f,1.0f,0.9f,1.0f,Animation.RELATIVE_TO_SELF,
							0.5f,Animation.RELATIVE_TO_SELF,0.7f);
							scal3.setDuration(300);
							scal3.setFillAfter(true);
							cardview1.startAnimation(scal3);
							// Sends the whole product list as JSON plus the tapped product's id,
							// so the next screen can find the product itself.
							int2.putExtra("Data", new Gson().toJson(productlist));
							int2.putExtra("Product", _data.get((int)_position).get("id").toString());
							int2.setClass(getApplicationContext(), ViewEditProductsActivity.class);
							int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(int2);
						}
					});
				}
			} catch (Exception e) {
				// A missing field makes toString throw, and the whole item is hidden rather than
				// shown half-filled.
				box.setVisibility(View.GONE);
				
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
	 * Adapter for the search chips. Each chip shows an entry's "term" text; chips whose "search"
	 * value is "false" get a thin green outline, colours follow the same Theme decision as _theme,
	 * and a tap only plays the press animation.
	 */
	public class Rv_searchesAdapter extends RecyclerView.Adapter<Rv_searchesAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		public Rv_searchesAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _v, int _vt) {
			LayoutInflater _inflater = getLayoutInflater();
			View _v2 = _inflater.inflate(R.layout.tags, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v2.setLayoutParams(_lp);
			return new ViewHolder(_v2);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final TextView text = _view.findViewById(R.id.text);
			
			_view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			text.setText(_data.get((int)_position).get("term").toString());
			Animation animfinfo = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
			animfinfo.setDuration(300);
			text.startAnimation(animfinfo);
			text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
			if(sp.getString("Theme", "").equals("")) {
				if((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
					text.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int _rad, int _clr){ setCornerRadius(_rad); setColor(_clr); return this; }}.getIns(500, 0xFF0A0A0A));
					text.setTextColor(0xFFFAFAFA);
					// The outlined drawable replaces the plain one set just above, so only the
					// colour of the outline differs between the two kinds of chip.
					if(_data.get((int)_position).get("search").toString().toLowerCase().trim().equals("false".toLowerCase().trim())) {
						text.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int _rad, int _wid, int _col, int _clr){ setCornerRadius(_rad); setStroke(_wid, _col); setColor(_clr); return this; }}.getIns(500, 1, 0xFF1B5E20, 0xFF0A0A0A));
					}
				}
				else {
					text.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int _rad, int _clr){ setCornerRadius(_rad); setColor(_clr); return this; }}.getIns(500, 0xFFFFFFFF));
					text.setTextColor(0xFF000000);
					if(_data.get((int)_position).get("search").toString().toLowerCase().trim().equals("false".toLowerCase().trim())) {
						text.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int _rad, int _wid, int _col, int _clr){ setCornerRadius(_rad); setStroke(_wid, _col); setColor(_clr); return this; }}.getIns(500, 1, 0xFF1B5E20, 0xFFFFFFFF));
					}
				}
			}
			else {
				if(sp.getString("Theme", "").equals("Dark")) {
					text.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int _rad, int _clr){ setCornerRadius(_rad); setColor(_clr); return this; }}.getIns(500, 0xFF0A0A0A));
					text.setTextColor(0xFFFAFAFA);
					if(_data.get((int)_position).get("search").toString().toLowerCase().trim().equals("false".toLowerCase().trim())) {
						text.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int _rad, int _wid, int _col, int _clr){ setCornerRadius(_rad); setStroke(_wid, _col); setColor(_clr); return this; }}.getIns(500, 1, 0xFF1B5E20, 0xFF0A0A0A));
					}
				}
				else {
					text.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int _rad, int _clr){ setCornerRadius(_rad); setColor(_clr); return this; }}.getIns(500, 0xFFFFFFFF));
					text.setTextColor(0xFF000000);
					if(_data.get((int)_position).get("search").toString().toLowerCase().trim().equals("false".toLowerCase().trim())) {
						text.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int _rad, int _wid, int _col, int _clr){ setCornerRadius(_rad); setStroke(_wid, _col); setColor(_clr); return this; }}.getIns(500, 1, 0xFF1B5E20, 0xFFFFFFFF));
					}
				}
			}
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ScaleAnimation scal1 = new ScaleAnimation(0.9f,1.0f,0.9f,1.0f,Animation.RELATIVE_TO_SELF,
					0.5f,Animation.RELATIVE_TO_SELF,0.7f);
					scal1.setDuration(100);
					scal1.setFillAfter(true);
					text.startAnimation(scal1);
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
	 * Adapter for the starred row. Each card shows a product's image, name and price, and a tap
	 * opens ViewEditProductsActivity with the full product list and that product's id.
	 */
	public class Rv_starredAdapter extends RecyclerView.Adapter<Rv_starredAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		public Rv_starredAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _v, int _vt) {
			LayoutInflater _inflater = getLayoutInflater();
			View _v2 = _inflater.inflate(R.layout.starred_list, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v2.setLayoutParams(_lp);
			return new ViewHolder(_v2);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final CardView cardview1 = _view.findViewById(R.id.cardview1);
			final TextView name = _view.findViewById(R.id.name);
			final TextView price = _view.findViewById(R.id.price);
			final RelativeLayout relativeLayout2 = _view.findViewById(R.id.relativeLayout2);
			final ImageView image = _view.findViewById(R.id.image);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final ImageView star = _view.findViewById(R.id.star);
			
			// The card starts hidden and is revealed only for product entries, so an entry holding
			// "Count" would show nothing.
			linear1.setVisibility(View.GONE);
			_view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			_advancedCorners(image, colorlist.get((int)SketchwareUtil.getRandom(0, colorlist.size()- 1)).get("Colour").toString(), 0, (double)(0), 0, (double)(0));
			cardview1.setCardBackgroundColor(Color.TRANSPARENT);
			ScaleAnimation scal1 = new ScaleAnimation(0.9f,1.0f,0.9f,1.0f,Animation.RELATIVE_TO_SELF,
			0.5f,Animation.RELATIVE_TO_SELF,0.7f);
			scal1.setDuration(100);
			scal1.setFillAfter(true);
			linear1.startAnimation(scal1);
			name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
			price.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
			_texttheme(name);
			if (!_data.get((int)_position).containsKey("Count")) {
				linear1.setVisibility(View.VISIBLE);
				// Starred images load a half-size thumbnail first, cross-fade in over 300 ms, are
				// capped at 400 px and are cached after decoding; a failed load shows a fallback
				// image.
				Glide.with(getApplicationContext()).load(Uri.parse(_data.get((int)_position).get("image").toString())).thumbnail(0.5f).transition(DrawableTransitionOptions.withCrossFade(300)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().override(400, 400)).listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						image.setImageResource(R.drawable.img_2);
						return false;
					}
					
					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						return false;
					}
				}).into(image);
				{
					if (_data.get((int)_position).get("name").toString().trim().length() > 20) {
						name.setText(_data.get((int)_position).get("name").toString().trim().substring((int)(0), (int)(20)).concat("......"));
					}
					else {
						name.setText(_data.get((int)_position).get("name").toString().trim());
					}
				}
				// Same price rule as the products row: "Ask for price" is shown as stored, other
				// prices get the currency sign.
				if (_data.get((int)_position).get("price").toString().toLowerCase().trim().equals("Ask for price".toLowerCase().trim())) {
					price.setText(_data.get((int)_position).get("price").toString());
				}
				else {
					price.setText("₦".concat(_data.get((int)_position).get("price").toString()));
				}
			}
			linear1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ScaleAnimation scal2 = new ScaleAnimation(0.9f,1.0f,0.9f,1.0f,Animation.RELATIVE_TO_SELF,
					0.5f,Animation.RELATIVE_TO_SELF,0.7f);
					scal2.setDuration(300);
					scal2.setFillAfter(true);
					cardview1.startAnimation(scal2);
					// The same extras as a tap in the products row, so ViewEditProductsActivity
					// gets identical input from either list.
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
