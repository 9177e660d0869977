/*
 * Shows the signed-in user's store record from the Firebase "Storedb" node and runs the flow that
 * turns that record into a hosted website. After onPostCreate themes the layout, _online_bdata
 * reads Storedb once and finds the record whose businessId matches the saved "user_id". It fills
 * the profile card from that record and caches it as JSON under "Businessdata" in
 * SharedPreferences. Pressing launch_button runs _launch_web, which reads the record again, and
 * then _launch_web2, which POSTs its fields through the pass client; a successful reply writes
 * url, Webtime and Webstatus back under key. The child listener registered in initialize sees that
 * write and switches the button to open the site, while a visible web_loadbox acts as the busy
 * flag that blocks navigation and back presses.
 */
package com.jaltano.fortsyte;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

/**
 * The Storedb reads write the shared state in key, link, bsearchnum and Bdatalist, and
 * _launch_web2 and the two listeners read it later, so those reads must finish before a launch can
 * succeed.
 */
public class DeployWebsiteActivity extends AppCompatActivity {

	private RequestNetwork rn;
	private RequestNetwork.RequestListener _rn_request_listener;
	/**
	 * Carries the site-generation POST built in _launch_web2; its headers and params are replaced
	 * on every launch, and _pass_request_listener handles the reply.
	 */
	private RequestNetwork pass;
	private RequestNetwork.RequestListener _pass_request_listener;

	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	/**
	 * Registered on Storedb in initialize and detached either after its first matching change in
	 * onChildChanged or in onDestroy; it is the step that turns a written url into the finished
	 * state.
	 */
	private ChildEventListener _Storedb_child_listener;
	private HashMap<String, Object> storemap = new HashMap<>();
	/**
	 * Private preferences file "sp". It supplies "user_id" and "Theme", and it receives
	 * "Businessdata" (a JSON list holding one store map, or an empty string when no store matches)
	 * and the rewritten "user_id".
	 */
	private SharedPreferences sp;
	/**
	 * Stays true while the search loop has not matched the saved user id; it is set before the
	 * loop and cleared on a match.
	 */
	private boolean not_found = false;
	/**
	 * Index of the record under test in Bdatalist. It is kept as a field because _launch_web2
	 * reads Bdatalist at this index after the search breaks out, so it must still point at the
	 * matched record.
	 */
	private double bsearchnum = 0;
	private Vibrator vib;
	/**
	 * String copies of the matched record's fields; this map is wrapped in store_datalist and
	 * serialized to "Businessdata".
	 */
	private HashMap<String, Object> store_map = new HashMap<>();
	/**
	 * Request headers for pass, rebuilt on each launch.
	 */
	private HashMap<String, Object> web_map = new HashMap<>();
	/**
	 * Request fields for the generator, built from the matched record in _launch_web2.
	 */
	private HashMap<String, Object> web_map2 = new HashMap<>();
	/**
	 * Parsed JSON reply from the generator. Gson maps JSON booleans to Boolean and numbers to
	 * Double, so values are compared through toString.
	 */
	private HashMap<String, Object> responsemap = new HashMap<>();
	/**
	 * Storedb child key of the matched store, copied from its "Key" field. It stays empty until a
	 * search matches, and it is used both to write the url and to recognise the resulting change
	 * event.
	 */
	private String key = "";
	private HashMap<String, Object> update_businessmap = new HashMap<>();
	/**
	 * Site url from a successful generator reply. onChildChanged reacts only once it has more than
	 * four characters, so a change seen before the reply is ignored.
	 */
	private String link = "";
	/**
	 * Every Storedb child from the latest single read, rebuilt from scratch on each read.
	 */
	private ArrayList<HashMap<String, Object>> Bdatalist = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> store_datalist = new ArrayList<>();
	/**
	 * Products of the matched store, parsed from its "products" string; falls back to an empty
	 * list when the value is absent or is not valid JSON.
	 */
	private ArrayList<HashMap<String, Object>> productlist = new ArrayList<>();
	/**
	 * One Intent reused for every in-app navigation; setClass and setFlags overwrite its target
	 * before each startActivity.
	 */
	private Intent int2 = new Intent();
	private Calendar cal = Calendar.getInstance();

	private LinearLayout bck;
	private LinearLayout load_box;
	private LinearLayout page_box;
	private ImageView load_image;
	private ProgressBar load_pb;
	private TextView loadtext;
	private CardView load_button;
	private TextView textview14_theme;
	private CardView box;
	private LinearLayout cv_stroke_theme;
	private CardView cardview2;
	private LinearLayout linear4;
	private LinearLayout linear14;
	private LinearLayout linear15;
	private CardView cardview1;
	private LinearLayout linear7;
	private LinearLayout linear16;
	private LinearLayout linear55;
	private LinearLayout linear47;
	private ImageView image;
	private LinearLayout linear6;
	private LinearLayout linear8;
	private ImageView ic;
	private LinearLayout linear5;
	private TextView bname_h1;
	private TextView bcategory_t1;
	private LinearLayout status_dot;
	private LinearLayout linear11;
	private TextView h2;
	private TextView statustext_t2;
	private LinearLayout linear17;
	private LinearLayout linear18;
	private ImageView ic2;
	private LinearLayout linear13;
	private TextView h3;
	private TextView b_address_t3;
	private ImageView ic3;
	private LinearLayout linear12;
	private TextView h4;
	private TextView b_contact_t4;
	private TextView h5;
	private TextView b_desc_t5;
	private LinearLayout linear52;
	private LinearLayout linear54;
	private LinearLayout linear51;
	private CardView cardview6;
	private TextView t6;
	private ImageView imageview16;
	private ImageView imageview17_theme;
	private CardView cardview8;
	private TextView t7;
	private ImageView imageview20;
	private ImageView imageview21_theme;
	private CardView cardview5;
	private TextView t8;
	private ImageView imageview4;
	private ImageView imageview15_theme;
	private LinearLayout dv1;
	private LinearLayout launch_button;
	private LinearLayout web_loadbox;
	private LinearLayout linear56;
	private ImageView imageview1_theme;
	private TextView textview10;
	private TextView web_loadbox_text;
	private ProgressBar web_loadbox_pb;

	/**
	 * Root of the store records; the children are keyed by each store's Key and read as maps.
	 */
	private DatabaseReference Storedb = _firebase.getReference("Storedb");
	/**
	 * Reused ACTION_VIEW intent that opens link in whatever app handles that url.
	 */
	private Intent web_int = new Intent();

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.deploy_website);
		// initialize binds the views and registers the Storedb child listener; the first data read
		// waits until onPostCreate.
		initialize(_savedInstanceState);
		com.google.firebase.FirebaseApp.initializeApp(this);
		initializeLogic();
	}

	/**
	 * Binds every view, creates the two RequestNetwork clients and the preferences, and wires the
	 * click handlers and listeners. The launch handler reads _rn_request_listener, which is
	 * assigned later in this method; this works because clicks can only run after the method
	 * returns.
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
		box = findViewById(R.id.box);
		cv_stroke_theme = findViewById(R.id.cv_stroke_theme);
		cardview2 = findViewById(R.id.cardview2);
		linear4 = findViewById(R.id.linear4);
		linear14 = findViewById(R.id.linear14);
		linear15 = findViewById(R.id.linear15);
		cardview1 = findViewById(R.id.cardview1);
		linear7 = findViewById(R.id.linear7);
		linear16 = findViewById(R.id.linear16);
		linear55 = findViewById(R.id.linear55);
		linear47 = findViewById(R.id.linear47);
		image = findViewById(R.id.image);
		linear6 = findViewById(R.id.linear6);
		linear8 = findViewById(R.id.linear8);
		ic = findViewById(R.id.ic);
		linear5 = findViewById(R.id.linear5);
		bname_h1 = findViewById(R.id.bname_h1);
		bcategory_t1 = findViewById(R.id.bcategory_t1);
		status_dot = findViewById(R.id.status_dot);
		linear11 = findViewById(R.id.linear11);
		h2 = findViewById(R.id.h2);
		statustext_t2 = findViewById(R.id.statustext_t2);
		linear17 = findViewById(R.id.linear17);
		linear18 = findViewById(R.id.linear18);
		ic2 = findViewById(R.id.ic2);
		linear13 = findViewById(R.id.linear13);
		h3 = findViewById(R.id.h3);
		b_address_t3 = findViewById(R.id.b_address_t3);
		ic3 = findViewById(R.id.ic3);
		linear12 = findViewById(R.id.linear12);
		h4 = findViewById(R.id.h4);
		b_contact_t4 = findViewById(R.id.b_contact_t4);
		h5 = findViewById(R.id.h5);
		b_desc_t5 = findViewById(R.id.b_desc_t5);
		linear52 = findViewById(R.id.linear52);
		linear54 = findViewById(R.id.linear54);
		linear51 = findViewById(R.id.linear51);
		cardview6 = findViewById(R.id.cardview6);
		t6 = findViewById(R.id.t6);
		imageview16 = findViewById(R.id.imageview16);
		imageview17_theme = findViewById(R.id.imageview17_theme);
		cardview8 = findViewById(R.id.cardview8);
		t7 = findViewById(R.id.t7);
		imageview20 = findViewById(R.id.imageview20);
		imageview21_theme = findViewById(R.id.imageview21_theme);
		cardview5 = findViewById(R.id.cardview5);
		t8 = findViewById(R.id.t8);
		imageview4 = findViewById(R.id.imageview4);
		imageview15_theme = findViewById(R.id.imageview15_theme);
		dv1 = findViewById(R.id.dv1);
		launch_button = findViewById(R.id.launch_button);
		web_loadbox = findViewById(R.id.web_loadbox);
		linear56 = findViewById(R.id.linear56);
		imageview1_theme = findViewById(R.id.imageview1_theme);
		textview10 = findViewById(R.id.textview10);
		web_loadbox_text = findViewById(R.id.web_loadbox_text);
		web_loadbox_pb = findViewById(R.id.web_loadbox_pb);
		rn = new RequestNetwork(this);
		pass = new RequestNetwork(this);
		sp = getSharedPreferences("sp", MODE_PRIVATE);
		vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		load_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Press feedback: scales the view from 90% to 100% around a pivot at half its
				// width and 70% of its height over 300 ms, and setFillAfter keeps the final scale.
				android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f,1.0f,0.9f,1.0f,android.view.animation.ScaleAnimation.RELATIVE_TO_SELF,0.5f,android.view.animation.ScaleAnimation.RELATIVE_TO_SELF,0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				textview14_theme.startAnimation(scale);
				// Retries the store read after a failed load; load_button becomes visible only in
				// the failure paths of _online_bdata.
				_online_bdata();
			}
		});

		linear52.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// web_loadbox is visible only while a launch is running. The same guard appears on
				// the other two cards and in onBackPressed, and it keeps the user on this page
				// until the launch finishes or fails.
				if (web_loadbox.getVisibility() == View.GONE) {
					android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f,1.0f,0.9f,1.0f,android.view.animation.ScaleAnimation.RELATIVE_TO_SELF,0.5f,android.view.animation.ScaleAnimation.RELATIVE_TO_SELF,0.7f);
					scale.setDuration(300);
					scale.setFillAfter(true);
					cardview6.startAnimation(scale);
					int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
					// CLEAR_TOP brings an existing BusinessDetailsActivity in this task to the
					// front and finishes the activities above it, instead of stacking a new copy.
					int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(int2);
				}
				else {
					// The empty action label and the no-op listener mean the snackbar shows only
					// its message.
					Snackbar.make(bck, "Can't do that when launching your website ", Snackbar.LENGTH_SHORT)
					.setAction("", new View.OnClickListener() {  
						@Override
						public void onClick(View v) {}  
					}).show();
				}
			}
		});

		linear54.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (web_loadbox.getVisibility() == View.GONE) {
					android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f,1.0f,0.9f,1.0f,android.view.animation.ScaleAnimation.RELATIVE_TO_SELF,0.5f,android.view.animation.ScaleAnimation.RELATIVE_TO_SELF,0.7f);
					scale.setDuration(300);
					scale.setFillAfter(true);
					cardview8.startAnimation(scale);
					int2.setClass(getApplicationContext(), AnnouncementActivity.class);
					int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(int2);
				}
				else {
					Snackbar.make(bck, "Can't do that when launching your website ", Snackbar.LENGTH_SHORT)
					.setAction("", new View.OnClickListener() {  
						@Override
						public void onClick(View v) {}  
					}).show();
				}
			}
		});

		// Same guard and flow as the two cards above, leading to FlierActivity.
		linear51.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (web_loadbox.getVisibility() == View.GONE) {
					android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f,1.0f,0.9f,1.0f,android.view.animation.ScaleAnimation.RELATIVE_TO_SELF,0.5f,android.view.animation.ScaleAnimation.RELATIVE_TO_SELF,0.7f);
					scale.setDuration(300);
					scale.setFillAfter(true);
					cardview5.startAnimation(scale);
					int2.setClass(getApplicationContext(), FlierActivity.class);
					int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(int2);
				}
				else {
					Snackbar.make(bck, "Can't do that when launching your website ", Snackbar.LENGTH_SHORT)
					.setAction("", new View.OnClickListener() {  
						@Override
						public void onClick(View v) {}  
					}).show();
				}
			}
		});

		// Starts the website build. After a success, onChildChanged replaces this listener with
		// one that opens link, so this handler runs only until the first successful launch.
		launch_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f,1.0f,0.9f,1.0f,android.view.animation.ScaleAnimation.RELATIVE_TO_SELF,0.5f,android.view.animation.ScaleAnimation.RELATIVE_TO_SELF,0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				linear56.startAnimation(scale);
				rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
				// When SketchwareUtil.isConnected reports no connection, the launch does not
				// start: the device vibrates for 50 ms and a snackbar asks for mobile data.
				if (SketchwareUtil.isConnected(getApplicationContext())) {
					launch_button.setVisibility(View.GONE);
					web_loadbox.setVisibility(View.VISIBLE);
					web_loadbox_pb.setVisibility(View.VISIBLE);
					// The anonymous GradientDrawable subclass's getIns sets the corner radius and
					// fill and returns itself, so the status dot gets a new rounded background
					// inline.
					status_dot.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)500, (int)0xFFFF5722));
					statustext_t2.setText("Building...");
					// A "Type" extra equal to "Update" (compared case-insensitively after
					// trimming) changes only the wording; both paths go on to the same
					// _launch_web.
					if (getIntent().hasExtra("Type")) {
						if (getIntent().getStringExtra("Type").toLowerCase().trim().equals("Update".toLowerCase().trim())) {
							web_loadbox_text.setText("Updating your website ");
						}
						else {
							web_loadbox_text.setText("Creating your store website ");
						}
					}
					else {
						web_loadbox_text.setText("Creating your store website ");
					}
					_launch_web();
				}
				else {
					vib.vibrate((long)(50));
					Snackbar.make(bck, "Please turn on mobile data ", Snackbar.LENGTH_SHORT)
					.setAction("", new View.OnClickListener() {  
						@Override
						public void onClick(View v) {}  
					}).show();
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

		// Handles the generator's reply. Success needs "success" to read as "true" and a usable
		// url. The record is then updated, and web_loadbox stays visible in the "Finishing setup"
		// state until onChildChanged completes the launch.
		_pass_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				try {
					// A body that is not a JSON object, or a reply without "success", or a
					// successful reply without "url", throws and ends in the catch below, which
					// shows the same failure state as an explicit false.
					responsemap = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					if (responsemap.get("success").toString().toLowerCase().trim().equals("true".toLowerCase().trim())) {
						web_loadbox_text.setText("Finishing setup");
						link = responsemap.get("url").toString().trim();
						if (key.trim().length() > 4 && link.trim().length() > 4) {
							cal = Calendar.getInstance();
							update_businessmap = new HashMap<>();
							update_businessmap.put("Key", key);
							update_businessmap.put("url", link);
							// Webtime is the current epoch time in milliseconds stored as a
							// string, written together with the url and a Webstatus of "false".
							update_businessmap.put("Webtime", String.valueOf(cal.getTimeInMillis()));
							update_businessmap.put("Webstatus", "false");
							// updateChildren merges these four fields into the store's record.
							// Because Webtime differs on each launch, the write changes the record
							// and fires onChildChanged on the listener from initialize, which
							// finishes the launch.
							Storedb.child(key).updateChildren(update_businessmap);
							update_businessmap.clear();
						}
						else {
							web_loadbox.setVisibility(View.GONE);
							launch_button.setVisibility(View.VISIBLE);
							Snackbar.make(bck, "Unable to launch website, please try again ", Snackbar.LENGTH_SHORT)
							.setAction("", new View.OnClickListener() {  
								@Override
								public void onClick(View v) {
									SketchwareUtil.showMessage(getApplicationContext(), "Please try again");
								}  
							}).show();
							status_dot.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)500, (int)0xFFF44336));
							statustext_t2.setText("Failed launch");
						}
					}
					else {
						web_loadbox.setVisibility(View.GONE);
						launch_button.setVisibility(View.VISIBLE);
						SketchwareUtil.showMessage(getApplicationContext(), "Please try again");
						Snackbar.make(bck, "Unable to launch website, please try again ", Snackbar.LENGTH_SHORT)
						.setAction("", new View.OnClickListener() {  
							@Override
							public void onClick(View v) {}  
						}).show();
						status_dot.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)500, (int)0xFFF44336));
						statustext_t2.setText("failed launch");
					}
				} catch (Exception e) {
					web_loadbox.setVisibility(View.GONE);
					launch_button.setVisibility(View.VISIBLE);
					SketchwareUtil.showMessage(getApplicationContext(), "Please try again");
					Snackbar.make(bck, "Unable to launch website, please try again ", Snackbar.LENGTH_SHORT)
					.setAction("", new View.OnClickListener() {  
						@Override
						public void onClick(View v) {}  
					}).show();
					status_dot.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)500, (int)0xFFF44336));
					statustext_t2.setText("failed launch");
				}
			}

			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				web_loadbox.setVisibility(View.GONE);
				launch_button.setVisibility(View.VISIBLE);
				SketchwareUtil.showMessage(getApplicationContext(), "Please try again");
				Snackbar.make(bck, "Unable to launch website, please try again ", Snackbar.LENGTH_SHORT)
				.setAction("", new View.OnClickListener() {  
					@Override
					public void onClick(View v) {}  
				}).show();
				status_dot.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)500, (int)0xFFF44336));
				statustext_t2.setText("Launch failed");
			}
		};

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
				// Reacts only to this store's own child and only after a url has arrived; changes
				// to other stores, or a change before the generator replied, leave the loading
				// state as it is. The key comparison ignores case and surrounding spaces.
				if (_childKey.toLowerCase().trim().equals(key.toLowerCase().trim()) && link.trim().length() > 4) {
					web_loadbox.setVisibility(View.GONE);
					launch_button.setVisibility(View.VISIBLE);
					status_dot.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)500, (int)0xFF4CAF50));
					imageview1_theme.setImageResource(R.drawable.icon_open_in_browser_round);
					textview10.setText("View website ");
					// Replaces the build handler, so later presses open the site instead of
					// building it again.
					launch_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f,1.0f,0.9f,1.0f,android.view.animation.ScaleAnimation.RELATIVE_TO_SELF,0.5f,android.view.animation.ScaleAnimation.RELATIVE_TO_SELF,0.7f);
							scale.setDuration(300);
							scale.setFillAfter(true);
							linear56.startAnimation(scale);
							web_int.setAction(Intent.ACTION_VIEW);
							web_int.setData(Uri.parse(link));
							startActivity(web_int);
						}
					});
					// The "Update" Type extra decides whether the success message and status read
					// as an update or as a new site; a missing extra counts as a new site.
					if (getIntent().hasExtra("Type")) {
						if (getIntent().getStringExtra("Type").toLowerCase().trim().equals("Update".toLowerCase().trim())) {
							SketchwareUtil.showMessage(getApplicationContext(), "Website updated successfully 🎉");
							Snackbar.make(bck, "Website updated successfully 🎉", Snackbar.LENGTH_SHORT)
							.setAction("", new View.OnClickListener() {  
								@Override
								public void onClick(View v) {}  
							}).show();
							statustext_t2.setText("Updated");
						}
						else {
							SketchwareUtil.showMessage(getApplicationContext(), "Your website has been created successfully 🎉");
							Snackbar.make(bck, "Website created successfully 🎉", Snackbar.LENGTH_SHORT)
							.setAction("", new View.OnClickListener() {  
								@Override
								public void onClick(View v) {}  
							}).show();
							statustext_t2.setText("Live");
						}
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), "Your website has been created successfully 🎉");
						Snackbar.make(bck, "Website created successfully 🎉", Snackbar.LENGTH_SHORT)
						.setAction("", new View.OnClickListener() {  
							@Override
							public void onClick(View v) {}  
						}).show();
						statustext_t2.setText("Live");
					}
					// Detaches itself after the first success, so later edits to the record do not
					// repeat the success messages.
					Storedb.removeEventListener(_Storedb_child_listener);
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
		// Registered once per activity instance. Firebase first delivers onChildAdded for every
		// existing child, and this listener does nothing with those calls.
		Storedb.addChildEventListener(_Storedb_child_listener);
	}

	private void initializeLogic() {
	}

	@Override
	protected void onPostCreate(Bundle _savedInstanceState) {
		super.onPostCreate(_savedInstanceState);
		// The bar colors are set only when SDK_INT is strictly greater than LOLLIPOP, that is from
		// API 22 on.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window _window = this.getWindow();
			_window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			_window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// Strips every '#' and puts one back in front, so "#FF040209" parses as the
			// eight-digit ARGB string "#FF040209".
			_window.setStatusBarColor(Color.parseColor("#"+ "#FF040209".replace("#", "")));
			_window.setNavigationBarColor(Color.parseColor("#"+ "#FF000000".replace("#", "")));
		}
		_theme();
		// Colors the loader from the cached "Businessdata", so the previously stored store color
		// shows before the network read finishes.
		_chossen_color_setup();
		// The card fills are cleared, so only the colors set on their inner layouts and on bck
		// show.
		load_button.setCardBackgroundColor(Color.TRANSPARENT);
		box.setCardBackgroundColor(Color.TRANSPARENT);
		cardview2.setCardBackgroundColor(Color.TRANSPARENT);
		cardview1.setCardBackgroundColor(Color.TRANSPARENT);
		cardview6.setCardBackgroundColor(Color.TRANSPARENT);
		cardview8.setCardBackgroundColor(Color.TRANSPARENT);
		cardview5.setCardBackgroundColor(Color.TRANSPARENT);
		// Style 1 asks for bold on the semibold face for headings; the body texts below use style
		// 0, which is normal.
		bname_h1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		textview10.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		bcategory_t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		b_address_t3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		b_contact_t4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		b_desc_t5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		loadtext.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		t6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		t7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		t8.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		// Outlined launch button: 12 px corners, a 2 px stroke and a transparent fill.
		launch_button.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)12, (int)2, (int)0xFFBCAAA4, (int)Color.TRANSPARENT));
		// Initial status dot color before any launch; the offline branch of _launch_web restores
		// this same color along with "Ready to build".
		status_dot.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)500, (int)0xFFFFEB3B));
		// Only the loader is visible at first; _online_bdata swaps load_box for page_box when it
		// finds a match.
		page_box.setVisibility(View.GONE);
		web_loadbox.setVisibility(View.GONE);
		load_button.setVisibility(View.GONE);
		load_box.setVisibility(View.VISIBLE);
		_online_bdata();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// Detaching the child listener stops Firebase from calling into this destroyed activity.
		super.onDestroy();
		Storedb.removeEventListener(_Storedb_child_listener);
	}
	
	@Override
	public void onBackPressed() {
		if (web_loadbox.getVisibility() == View.GONE) {
			int2.setClass(getApplicationContext(), HomeActivity.class);
			int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(int2);
		}
		else {
			Snackbar.make(bck, "Please wait, still setting up your website ", Snackbar.LENGTH_SHORT)
			.setAction("", new View.OnClickListener() {  
				@Override
				public void onClick(View v) {}  
			}).show();
		}
	}

	/**
	 * Reads all of Storedb once and searches it in order for the record whose businessId equals
	 * the saved user_id, ignoring case and surrounding spaces. On a match it fills the page,
	 * caches the store and may start a launch at once. With no match, or with an empty node, it
	 * clears "Businessdata" and sends the user to BusinessDetailsActivity.
	 */
	public void _online_bdata() {
		loadtext.setText("Loading..");
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		// When offline, no read is made: the spinner is hidden and load_button offers a retry.
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			storemap.clear();
			Storedb.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					// A fresh list on each read, so records from an earlier read never mix in.
					Bdatalist = new ArrayList<>();
					// A child that cannot be read as a map ends the loop with a logged exception,
					// and the records added before it stay in the list.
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
						// Look for the store that belongs to the saved user id
						for(int i = 0; i<(int)(Bdatalist.size()); i++) {
							// bsearchnum advances in step with i through the not_found branch
							// below, so Bdatalist.get(bsearchnum) is the record for this pass.
							// Each record reached needs a non-null businessId, and the match also
							// needs the fields read below plus Key, since toString is called on
							// each. An unset user_id reads as "" and matches only a blank
							// businessId.
							if (sp.getString("user_id", "").toLowerCase().trim().equals(Bdatalist.get((int)bsearchnum).get("businessId").toString().toLowerCase().trim())) {
								loadtext.setText("Checking account ");
								not_found = false;
								store_datalist.clear();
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
								// url, Webtime and Webstatus exist only after a launch has written
								// them, so they are copied only when present.
								if (Bdatalist.get((int)bsearchnum).containsKey("url")) {
									store_map.put("url", Bdatalist.get((int)bsearchnum).get("url").toString());
								}
								if (Bdatalist.get((int)bsearchnum).containsKey("Webtime")) {
									store_map.put("Webtime", Bdatalist.get((int)bsearchnum).get("Webtime").toString());
								}
								if (Bdatalist.get((int)bsearchnum).containsKey("Webstatus")) {
									store_map.put("Webstatus", Bdatalist.get((int)bsearchnum).get("Webstatus").toString());
								}
								key = Bdatalist.get((int)bsearchnum).get("Key").toString();
								store_datalist.add(store_map);
								// commit writes synchronously, so the one-element list is stored
								// before the page is filled.
								sp.edit().putString("Businessdata", new Gson().toJson(store_datalist)).commit();
								// Recolors the accent views from this store's themecolor string.
								_themecolor_setup(Bdatalist.get((int)bsearchnum).get("themecolor").toString());
								// Long names are cut to 15 characters and followed by "......".
								// For example, "Sunrise Bakery and Cafe" (23 characters) shows as
								// "Sunrise Bakery ......", while a name of exactly 15 characters
								// is shown whole.
								if (Bdatalist.get((int)bsearchnum).get("businessName").toString().trim().length() > 15) {
									bname_h1.setText(Bdatalist.get((int)bsearchnum).get("businessName").toString().trim().substring((int)(0), (int)(15)).concat("......"));
								}
								else {
									bname_h1.setText(Bdatalist.get((int)bsearchnum).get("businessName").toString().trim());
								}
								// The same truncation applies to the other fields with their own
								// limits: category 15, description 780, address 25 and contact 15
								// characters, each counted after trimming.
								if (Bdatalist.get((int)bsearchnum).get("category").toString().trim().length() > 15) {
									bcategory_t1.setText(Bdatalist.get((int)bsearchnum).get("category").toString().trim().substring((int)(0), (int)(15)).concat("......"));
								}
								else {
									bcategory_t1.setText(Bdatalist.get((int)bsearchnum).get("category").toString().trim());
								}
								if (Bdatalist.get((int)bsearchnum).get("description").toString().trim().length() > 780) {
									b_desc_t5.setText(Bdatalist.get((int)bsearchnum).get("description").toString().trim().substring((int)(0), (int)(780)).concat("......"));
								}
								else {
									b_desc_t5.setText(Bdatalist.get((int)bsearchnum).get("description").toString().trim());
								}
								if (Bdatalist.get((int)bsearchnum).get("address").toString().trim().length() > 25) {
									b_address_t3.setText(Bdatalist.get((int)bsearchnum).get("address").toString().trim().substring((int)(0), (int)(25)).concat("......"));
								}
								else {
									b_address_t3.setText(Bdatalist.get((int)bsearchnum).get("address").toString().trim());
								}
								if (Bdatalist.get((int)bsearchnum).get("contact").toString().trim().length() > 15) {
									b_contact_t4.setText(Bdatalist.get((int)bsearchnum).get("contact").toString().trim().substring((int)(0), (int)(15)).concat("......"));
								}
								else {
									b_contact_t4.setText(Bdatalist.get((int)bsearchnum).get("contact").toString().trim());
								}
								// Loads the profile photo at a requested 600 by 400 px, showing a
								// half-size thumbnail first. A failed load puts the bundled
								// profilepic in place, and returning false lets Glide still run
								// its own failure handling.
								Glide.with(getApplicationContext()).load(Uri.parse(Bdatalist.get((int)bsearchnum).get("profilePhoto").toString())).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().override(600, 400)).listener(new RequestListener<Drawable>() {
									@Override
									public boolean onLoadFailed(GlideException _param1, Object _param2, Target<Drawable> _param3, boolean _param4) {
										image.setImageResource(R.drawable.profilepic);
										return false;
									}
									
									@Override
									public boolean onResourceReady(Drawable _param1, Object _param2, Target<Drawable> _param3, DataSource _param4, boolean _param5) {
										return false;
									}
								}).into(image);
								load_box.setVisibility(View.GONE);
								page_box.setVisibility(View.VISIBLE);
								// A "launch" Type extra goes straight into the build through
								// performClick, which runs the launch handler, connectivity check
								// included, only after the page has been filled.
								if (getIntent().hasExtra("Type")) {
									if (getIntent().getStringExtra("Type").toLowerCase().trim().equals("launch".toLowerCase().trim())) {
										launch_button.performClick();
									}
								}
								// Stops at the first match, so any later record with the same
								// businessId is never considered.
								break;
							}
							// On the last index without a match the user is sent to create a
							// business. For example, with three records and no match, bsearchnum
							// goes 0, 1, 2, and at 2 the test 2+1 == 3 starts
							// BusinessDetailsActivity.
							if (not_found) {
								if ((bsearchnum)+1 == Bdatalist.size()) {
									sp.edit().putString("Businessdata", "").commit();
									int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
									int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(int2);
								}
								else {
									bsearchnum = (bsearchnum)+1;
								}
							}
						}
					}
					else {
						// An empty Storedb is treated as having no store for this user.
						sp.edit().putString("Businessdata", "").commit();
						int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
						int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(int2);
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
					load_pb.setVisibility(View.GONE);
					load_button.setVisibility(View.VISIBLE);
					loadtext.setText(_databaseError.getMessage());
				}
			});
		}
		else {
			load_pb.setVisibility(View.GONE);
			load_button.setVisibility(View.VISIBLE);
			loadtext.setText("Please connect to the internet before you can launch your website ");
		}
	}

	/**
	 * Paints the accent views with the default fill, then with the store color when it applies. A
	 * value equal to "#D9984D" (ignoring case and spaces) keeps the default, and a value
	 * Color.parseColor rejects, such as "blue-ish", throws on the first parse, so every view keeps
	 * the default.
	 */
	public void _themecolor_setup(final String _color) {
		cv_stroke_theme.setBackgroundColor(0xFF583B1B);
		imageview17_theme.setBackgroundColor(0xFF583B1B);
		imageview21_theme.setBackgroundColor(0xFF583B1B);
		imageview15_theme.setBackgroundColor(0xFF583B1B);
		image.setBackgroundColor(0xFF583B1B);
		textview14_theme.setBackgroundColor(0xFF583B1B);
		// MULTIPLY tints the icon's pixels by the color instead of replacing them.
		imageview1_theme.setColorFilter(0xFF583B1B, PorterDuff.Mode.MULTIPLY);
		try {
			if (!_color.toLowerCase().trim().equals("#D9984D".toLowerCase().trim())) {
				cv_stroke_theme.setBackgroundColor(Color.parseColor(_color));
				imageview17_theme.setBackgroundColor(Color.parseColor(_color));
				imageview21_theme.setBackgroundColor(Color.parseColor(_color));
				imageview15_theme.setBackgroundColor(Color.parseColor(_color));
				image.setBackgroundColor(Color.parseColor(_color));
				textview14_theme.setBackgroundColor(Color.parseColor(_color));
				imageview1_theme.setColorFilter(Color.parseColor(_color), PorterDuff.Mode.MULTIPLY);
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * Second read of Storedb for the build. It repeats the user_id search so the POST uses current
	 * data rather than what the page showed, then hands off to _launch_web2 with bsearchnum still
	 * on the match. Unlike _online_bdata, it also rewrites "user_id" and parses products.
	 */
	public void _launch_web() {
		web_loadbox_text.setText("Taking business store details to build website ");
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
						// Look for the store that belongs to the saved user id
						for(int i = 0; i<(int)(Bdatalist.size()); i++) {
							if (sp.getString("user_id", "").toLowerCase().trim().equals(Bdatalist.get((int)bsearchnum).get("businessId").toString().toLowerCase().trim())) {
								not_found = false;
								store_datalist.clear();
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
								key = Bdatalist.get((int)bsearchnum).get("Key").toString();
								sp.edit().putString("Businessdata", new Gson().toJson(store_datalist)).commit();
								// Saves the businessId exactly as the record holds it, replacing a
								// saved id that differed only in case or spaces.
								sp.edit().putString("user_id", Bdatalist.get((int)bsearchnum).get("businessId").toString()).commit();
								try {
									// products is held in the record as a JSON string. A missing
									// value throws on toString, malformed JSON throws in Gson, and
									// in both cases the list falls back below.
									productlist = new Gson().fromJson(Bdatalist.get((int)bsearchnum).get("products").toString(), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
								}
								catch (Exception _e) {
									// Parsing "[]" gives an empty list, so a bad products value
									// still sends an empty array.
									productlist = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
								}
								_themecolor_setup(Bdatalist.get((int)bsearchnum).get("themecolor").toString());
								if (Bdatalist.get((int)bsearchnum).get("businessName").toString().trim().length() > 15) {
									bname_h1.setText(Bdatalist.get((int)bsearchnum).get("businessName").toString().trim().substring((int)(0), (int)(15)).concat("......"));
								}
								else {
									bname_h1.setText(Bdatalist.get((int)bsearchnum).get("businessName").toString().trim());
								}
								if (Bdatalist.get((int)bsearchnum).get("category").toString().trim().length() > 15) {
									bcategory_t1.setText(Bdatalist.get((int)bsearchnum).get("category").toString().trim().substring((int)(0), (int)(15)).concat("......"));
								}
								else {
									bcategory_t1.setText(Bdatalist.get((int)bsearchnum).get("category").toString().trim());
								}
								if (Bdatalist.get((int)bsearchnum).get("description").toString().trim().length() > 780) {
									b_desc_t5.setText(Bdatalist.get((int)bsearchnum).get("description").toString().trim().substring((int)(0), (int)(780)).concat("......"));
								}
								else {
									b_desc_t5.setText(Bdatalist.get((int)bsearchnum).get("description").toString().trim());
								}
								if (Bdatalist.get((int)bsearchnum).get("address").toString().trim().length() > 25) {
									b_address_t3.setText(Bdatalist.get((int)bsearchnum).get("address").toString().trim().substring((int)(0), (int)(25)).concat("......"));
								}
								else {
									b_address_t3.setText(Bdatalist.get((int)bsearchnum).get("address").toString().trim());
								}
								if (Bdatalist.get((int)bsearchnum).get("contact").toString().trim().length() > 15) {
									b_contact_t4.setText(Bdatalist.get((int)bsearchnum).get("contact").toString().trim().substring((int)(0), (int)(15)).concat("......"));
								}
								else {
									b_contact_t4.setText(Bdatalist.get((int)bsearchnum).get("contact").toString().trim());
								}
								Glide.with(getApplicationContext()).load(Uri.parse(Bdatalist.get((int)bsearchnum).get("profilePhoto").toString())).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().override(600, 400)).listener(new RequestListener<Drawable>() {
									@Override
									public boolean onLoadFailed(GlideException _param1, Object _param2, Target<Drawable> _param3, boolean _param4) {
										image.setImageResource(R.drawable.profilepic);
										return false;
									}
									
									@Override
									public boolean onResourceReady(Drawable _param1, Object _param2, Target<Drawable> _param3, DataSource _param4, boolean _param5) {
										return false;
									}
								}).into(image);
								// Called while bsearchnum still points at the match; the break
								// that follows keeps it there.
								_launch_web2();
								break;
							}
							// Same end-of-list test as in _online_bdata: once the last index fails
							// to match, the cache is cleared and the user is sent to
							// BusinessDetailsActivity.
							if (not_found) {
								if ((bsearchnum)+1 == Bdatalist.size()) {
									sp.edit().putString("Businessdata", "").commit();
									int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
									int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(int2);
								}
								else {
									bsearchnum = (bsearchnum)+1;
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
					web_loadbox.setVisibility(View.GONE);
					launch_button.setVisibility(View.VISIBLE);
					SketchwareUtil.showMessage(getApplicationContext(), _databaseError.getMessage());
				}
			});
		}
		else {
			web_loadbox.setVisibility(View.GONE);
			launch_button.setVisibility(View.VISIBLE);
			SketchwareUtil.showMessage(getApplicationContext(), "Please connect to the internet before you can launch your website ");
			Snackbar.make(bck, "Please connect to the internet before you can launch your website ", Snackbar.LENGTH_SHORT)
			.setAction("", new View.OnClickListener() {  
				@Override
				public void onClick(View v) {}  
			}).show();
			// When offline, the launch state is rolled back and the dot goes back to its initial
			// ready color.
			status_dot.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)500, (int)0xFFFFEB3B));
			statustext_t2.setText("Ready to build ");
		}
	}

	/**
	 * Builds the generator request from the record at bsearchnum, so it must run right after a
	 * matching search. businessId is lowercased and trimmed; name, description, contact and
	 * address are trimmed; the other fields go as stored; products is serialized again to a JSON
	 * string.
	 */
	public void _launch_web2() {
		web_loadbox_text.setText("Setting up your website ");
		web_map = new HashMap<>();
		web_map.put("Content-Type", "application/json");
		// The headers are replaced on every launch with a single JSON content type.
		pass.setHeaders(web_map);
		web_map2 = new HashMap<>();
		web_map2.put("businessId", Bdatalist.get((int)bsearchnum).get("businessId").toString().toLowerCase().trim());
		web_map2.put("businessName", Bdatalist.get((int)bsearchnum).get("businessName").toString().trim());
		web_map2.put("description", Bdatalist.get((int)bsearchnum).get("description").toString().trim());
		web_map2.put("contact", Bdatalist.get((int)bsearchnum).get("contact").toString().trim());
		web_map2.put("address", Bdatalist.get((int)bsearchnum).get("address").toString().trim());
		web_map2.put("category", Bdatalist.get((int)bsearchnum).get("category").toString());
		web_map2.put("themecolor", Bdatalist.get((int)bsearchnum).get("themecolor").toString());
		web_map2.put("profilePhoto", Bdatalist.get((int)bsearchnum).get("profilePhoto").toString());
		web_map2.put("coverPhoto", Bdatalist.get((int)bsearchnum).get("coverPhoto").toString());
		web_map2.put("products", new Gson().toJson(productlist));
		web_map2.put("announcement", Bdatalist.get((int)bsearchnum).get("announcement").toString());
		// The field map is handed to pass with RequestNetworkController.REQUEST_BODY, alongside
		// the JSON content type set above.
		pass.setParams(web_map2, RequestNetworkController.REQUEST_BODY);
		// The target address is built by concatenation, and _pass_request_listener receives the
		// reply under an empty tag.
		pass.startRequestNetwork("POST", "https://www.".concat("sitebuilder.example".concat("/api/generate")), "", _pass_request_listener);
	}

	/**
	 * Chooses the palette from the "Theme" preference: an empty value follows the system night
	 * mode, "Dark" forces the dark colors, and any other value, for example "Light", gets the
	 * light ones. _texttheme, _light_themetext_setup and _ic_theme repeat the same rule, so all of
	 * them follow one choice.
	 */
	public void _theme() {
		if (sp.getString("Theme", "").equals("")) {
			// UI_MODE_NIGHT_MASK isolates the night bits of uiMode before the comparison with
			// UI_MODE_NIGHT_YES.
			if ((getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
				bck.setBackgroundColor(0xFF0A0A0A);
				linear4.setBackgroundColor(0xFF141414);
				dv1.setBackgroundColor(0xFFBCAAA4);
			}
			else {
				bck.setBackgroundColor(0xFFFAFAFA);
				linear4.setBackgroundColor(0xFFEEEEEE);
				dv1.setBackgroundColor(0xFF212121);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				bck.setBackgroundColor(0xFF0A0A0A);
				linear4.setBackgroundColor(0xFF141414);
				dv1.setBackgroundColor(0xFFBCAAA4);
			}
			else {
				bck.setBackgroundColor(0xFFFAFAFA);
				linear4.setBackgroundColor(0xFFEEEEEE);
				dv1.setBackgroundColor(0xFF212121);
			}
		}
		// Headings get the strong text color, secondary labels the muted one, and icons a tint,
		// each through the same Theme rule.
		_texttheme(loadtext);
		_texttheme(textview10);
		_texttheme(bname_h1);
		_texttheme(h2);
		_texttheme(h3);
		_texttheme(h4);
		_texttheme(h5);
		_light_themetext_setup(bcategory_t1);
		_light_themetext_setup(statustext_t2);
		_light_themetext_setup(b_address_t3);
		_light_themetext_setup(b_contact_t4);
		_light_themetext_setup(b_desc_t5);
		_light_themetext_setup(t6);
		_light_themetext_setup(t7);
		_light_themetext_setup(t8);
		_light_themetext_setup(web_loadbox_text);
		_ic_theme(ic);
		_ic_theme(ic2);
		_ic_theme(ic3);
		_ic_theme(imageview16);
		_ic_theme(imageview20);
		_ic_theme(imageview4);
	}

	/**
	 * Primary text color under the Theme rule: 0xFFFFFFFF in dark mode and 0xFF000000 in light
	 * mode.
	 */
	public void _texttheme(final TextView _tv) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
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
	 * Secondary text color under the Theme rule: 0xFFBDBDBD in dark mode and 0xFF616161 in light
	 * mode.
	 */
	public void _light_themetext_setup(final TextView _tv) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
				_tv.setTextColor(0xFFBDBDBD);
			}
			else {
				_tv.setTextColor(0xFF616161);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_tv.setTextColor(0xFFBDBDBD);
			}
			else {
				_tv.setTextColor(0xFF616161);
			}
		}
	}

	/**
	 * Icon tint under the Theme rule, applied with MULTIPLY: 0xFFFAFAFA in dark mode and
	 * 0xFF212121 in light mode.
	 */
	public void _ic_theme(final ImageView _img) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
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
	 * Colors the retry label and the loader spinner from the cached "Businessdata" before any
	 * network read, falling back to the default fill. An empty cache, an empty list or a
	 * themecolor that fails to parse leaves the default; the cache is the list that _online_bdata
	 * or _launch_web stored last.
	 */
	public void _chossen_color_setup() {
		textview14_theme.setBackgroundColor(0xFF583B1B);
		if (!sp.getString("Businessdata", "").equals("")) {
			store_datalist.clear();
			store_datalist = new Gson().fromJson(sp.getString("Businessdata", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			try {
				if (store_datalist.size() > 0) {
					textview14_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString()));
					int color = Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString());
					// setIndeterminateTintList recolors the spinning bar itself, using a
					// single-color state list.
					load_pb.setIndeterminateTintList(ColorStateList.valueOf(color));
				}
			}
			catch (Exception e) {
			}
		}
	}


	@Deprecated
	public void showMessage(String _s) {
		// Short toast built with the application context, so it does not hold on to this activity.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}

	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills a two-element array with x then y in window coordinates; index
		// 0 is the left edge.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}

	@Deprecated
	public int getLocationY(View _v) {
		// Same lookup as getLocationX, returning index 1, the top edge.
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
		// Converts density-independent pixels to pixels for this display; at a density of 2.0, 8
		// dp gives 16.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}

	@Deprecated
	public int getDisplayWidthPixels(){
		// Current display width in pixels, read from the resources' display metrics.
		return getResources().getDisplayMetrics().widthPixels;
	}

	@Deprecated
	public int getDisplayHeightPixels(){
		// Current display height in pixels, read from the same display metrics.
		return getResources().getDisplayMetrics().heightPixels;
	}

}
