/*
 * Shows a product list, passed in as JSON through the "Data" extra, as horizontally swiped
 * full-screen pages, and opens at the product whose id matches the "Product" extra. Each page lets
 * the user edit, share or delete that product. onPostCreate styles the screen, reads the store
 * theme colour from the "Businessdata" preference and hands both extras to _load_products, which
 * builds the adapter over productlist. A delete goes through a confirm dialog, removes the item
 * from productlist, and _update_action writes the whole list back to this user's Storedb entry.
 * The child listener then sees that entry change, rebuilds the pages, hides the delete progress
 * box and detaches itself; while that box is visible, back presses are refused.
 */
package com.jaltano.fortsyte;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class ViewEditProductsActivity extends AppCompatActivity {
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	/**
	 * Cursor into productlist for _load_products. It moves forward only while no product has
	 * matched, so after the search it holds the index of the matched product.
	 */
	private double productnum = 0;
	private boolean product_not_found = false;
	private double product_position = 0;
	/**
	 * Store theme colour read from the first Businessdata entry. The adapter compares it with the
	 * "#D9984D" default, ignoring case, and parses it as a colour only when the two differ.
	 */
	private String theme = "";
	private boolean p_id_found = false;
	private HashMap<String, Object> product_entrymap = new HashMap<>();
	/**
	 * True while _update_action's search has not yet found this user's store entry. Once it is
	 * cleared, the search stops writing and stops advancing bsearchnum.
	 */
	private boolean not_found = false;
	/**
	 * Cursor into Bdatalist for that search, advanced the same way productnum is.
	 */
	private double bsearchnum = 0;
	private HashMap<String, Object> updatemap = new HashMap<>();
	/**
	 * Key of the Storedb entry last written by _update_action. onChildChanged treats a change to
	 * that entry as the end of a delete, and it is reset to "" at the start of each update.
	 */
	private String updated_store_key = "";
	/**
	 * Placeholder colours filled by _color_setup. Each bound page picks one at random as the
	 * background behind the product picture.
	 */
	private ArrayList<HashMap<String, Object>> colorlist = new ArrayList<>();
	/**
	 * Products currently shown. This is the same list object the adapter holds, so a delete
	 * removes from it and then writes it whole back to the database.
	 */
	private ArrayList<HashMap<String, Object>> productlist = new ArrayList<>();
	/**
	 * Parsed form of the "Businessdata" preference, a JSON list of maps. Only its first entry is
	 * read: for the theme colour at start and for the store url before sharing.
	 */
	private ArrayList<HashMap<String, Object>> store_datalist = new ArrayList<>();
	/**
	 * Snapshot of every Storedb child. It is rebuilt on each update, so the search works on the
	 * entries as they were at that read.
	 */
	private ArrayList<HashMap<String, Object>> Bdatalist = new ArrayList<>();
	/**
	 * One Intent reused for every navigation here, both to the edit screen and to the business
	 * details screen. Extras put on it for editing therefore stay on it for later launches.
	 */
	private Intent int2 = new Intent();
	private AlertDialog qdia;
	
	private LinearLayout bck;
	private LinearLayout load_box;
	private LinearLayout page_box;
	private ImageView load_image;
	private ProgressBar load_pb;
	private TextView loadtext;
	private CardView load_button;
	private TextView textview14_theme;
	private LinearLayout notch;
	private LinearLayout dv1;
	private RecyclerView rv_products;
	private LinearLayout delete_load_box;
	private ImageView exit_mage;
	private TextView heading;
	private CardView cardview1;
	private TextView delete_pname;
	private ProgressBar progressbar1;
	private TextView delete_loadbox;
	private ImageView delete_image;
	
	private SharedPreferences sp;
	private RequestNetwork rn;
	private RequestNetwork.RequestListener _rn_request_listener;
	/**
	 * Root of the store entries. The code reads "businessId" and "Key" from each child and writes
	 * a "products" field.
	 */
	private DatabaseReference Storedb = _firebase.getReference("Storedb");
	private ChildEventListener _Storedb_child_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.view_edit_products);
		// Views must be bound here first, because onPostCreate, which does the startup work,
		// styles and toggles them.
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
		textview14_theme = findViewById(R.id.textview14_theme);
		notch = findViewById(R.id.notch);
		dv1 = findViewById(R.id.dv1);
		rv_products = findViewById(R.id.rv_products);
		delete_load_box = findViewById(R.id.delete_load_box);
		exit_mage = findViewById(R.id.exit_mage);
		heading = findViewById(R.id.heading);
		cardview1 = findViewById(R.id.cardview1);
		delete_pname = findViewById(R.id.delete_pname);
		progressbar1 = findViewById(R.id.progressbar1);
		delete_loadbox = findViewById(R.id.delete_loadbox);
		delete_image = findViewById(R.id.delete_image);
		// Private preferences that supply "Businessdata", "Theme" and "user_id" to the rest of the
		// screen.
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		rn = new RequestNetwork(this);
		
		exit_mage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.7f); scale.setDuration(300); scale.setFillAfter(true); exit_mage.startAnimation(scale);
				finish();
			}
		});
		
		// Of these callbacks, only onChildChanged acts. It completes a delete once the written
		// store entry reports its change.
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
				// The store entry that received the updated product list has changed: the delete is done
				if (_childKey.toLowerCase().trim().equals(updated_store_key.toLowerCase().trim())) {
					// Rebuilds the adapter from productlist, which already lacks the deleted
					// product, and swaps the delete progress box back for the list, divider and
					// notch.
					rv_products.setAdapter(new Rv_productsAdapter(productlist));
					notch.setVisibility(View.VISIBLE);
					dv1.setVisibility(View.VISIBLE);
					rv_products.setVisibility(View.VISIBLE);
					delete_load_box.setVisibility(View.GONE);
					Snackbar.make(bck, "Product deleted successfully ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
						
						}
					}).show();
					SketchwareUtil.showMessage(getApplicationContext(), "Product deleted successfully \uD83D\uDDD1");
					// A list emptied by the delete leaves nothing to page through, so the screen
					// closes.
					if (productlist.size() > 0) {
						
					}
					else {
						finish();
					}
					// Detaching here keeps later edits to the same entry from replaying the
					// success message. _update_action reattaches the listener before the next
					// write.
					Storedb.removeEventListener(_Storedb_child_listener);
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
		// Attached at startup, so the listener is live before any delete. onDestroy detaches it
		// again.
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
	}

	@Override
	protected void onPostCreate(Bundle _savedInstanceState) {
		super.onPostCreate(_savedInstanceState);
		// The status and navigation bar colours are applied only on versions above Lollipop.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			Window _window = getWindow();
			_window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); _window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); _window.setStatusBarColor(Color.parseColor("#" + "#FF040209".replace("#", ""))); _window.setNavigationBarColor(Color.parseColor("#" + "#FF000000".replace("#", "")));
		}
		// _color_setup must run before any page binds, because onBindViewHolder picks a random
		// index from colorlist. _theme relies on the views bound in initialize.
		_color_setup();
		_theme();
		try {
			// A horizontal layout plus PagerSnapHelper makes the list swipe one product at a time.
			// onBindViewHolder sizes each item to fill the list so that every snap shows exactly
			// one page.
			rv_products.setLayoutManager(new LinearLayoutManager(ViewEditProductsActivity.this, LinearLayoutManager.HORIZONTAL, false));
			new PagerSnapHelper().attachToRecyclerView(rv_products);
		} catch (Exception e) {
			load_pb.setVisibility(View.GONE);
			load_button.setVisibility(View.VISIBLE);
			loadtext.setText("Unable to load product\nplease try again later");
			load_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.7f); scale.setDuration(300); scale.setFillAfter(true); textview14_theme.startAnimation(scale);
					finish();
				}
			});
		}
		
		// Every start begins in the loading state. The branches below either hand off to
		// _load_products or switch to the error text with a button that closes the screen.
		load_box.setVisibility(View.VISIBLE);
		page_box.setVisibility(View.GONE);
		load_button.setVisibility(View.GONE);
		loadtext.setText("Loading product ");
		load_pb.setVisibility(View.VISIBLE);
		delete_load_box.setVisibility(View.GONE);
		// Both extras must be present and non-blank: "Data" is the JSON product list and "Product"
		// is the id to open at.
		if (getIntent().hasExtra("Data")) {
			if (getIntent().hasExtra("Product")) {
				if (getIntent().getStringExtra("Data").trim().length() > 0) {
					if (getIntent().getStringExtra("Product").trim().length() > 0) {
						// Theme fallback: a blank preference, an empty parsed list, or a first
						// entry without "themecolor" all end at "#D9984d". In the last case get
						// returns null, toString throws, and the catch supplies the default.
						if (sp.getString("Businessdata", "").equals("")) {
							theme = "#D9984d";
						}
						else {
							store_datalist.clear();
							store_datalist = new Gson().fromJson(sp.getString("Businessdata", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
							try {
								if (store_datalist.size() > 0) {
									theme = store_datalist.get((int)(0)).get("themecolor").toString();
								}
								else {
									theme = "#D9984d";
								}
							} catch (Exception e) {
								theme = "#D9984d";
							}
						}
						_load_products(getIntent().getStringExtra("Data"), getIntent().getStringExtra("Product"));
					}
					else {
						load_pb.setVisibility(View.GONE);
						load_button.setVisibility(View.VISIBLE);
						loadtext.setText("Unable to load product\nplease try again later");
						load_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.7f); scale.setDuration(300); scale.setFillAfter(true); textview14_theme.startAnimation(scale);
								finish();
							}
						});
					}
				}
				else {
					load_pb.setVisibility(View.GONE);
					load_button.setVisibility(View.VISIBLE);
					loadtext.setText("Unable to load product\nplease try again later");
					load_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.7f); scale.setDuration(300); scale.setFillAfter(true); textview14_theme.startAnimation(scale);
							finish();
						}
					});
				}
			}
			else {
				load_pb.setVisibility(View.GONE);
				load_button.setVisibility(View.VISIBLE);
				loadtext.setText("Unable to load product\nplease try again later");
				load_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.7f); scale.setDuration(300); scale.setFillAfter(true); textview14_theme.startAnimation(scale);
						finish();
					}
				});
			}
		}
		else {
			load_pb.setVisibility(View.GONE);
			load_button.setVisibility(View.VISIBLE);
			loadtext.setText("Unable to load product\nplease try again later");
			load_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.7f); scale.setDuration(300); scale.setFillAfter(true); textview14_theme.startAnimation(scale);
					finish();
				}
			});
		}
	}

	

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the Storedb listener so a late database change cannot update this activity's
		// views after it is gone.
		Storedb.removeEventListener(_Storedb_child_listener);
	}
	
	@Override
	public void onBackPressed() {
		// A visible delete box marks a delete in flight. Back stays blocked until onChildChanged,
		// or a failure path in _update_action, hides it.
		if (delete_load_box.getVisibility() == View.GONE) {
			finish();
		}
		else {
			Snackbar.make(bck, "Please wait, still deleting product ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
				
				}
			}).show();
		}
	}
	/**
	 * Gives the view a solid rounded background. GradientDrawable takes radii as x,y pairs in the
	 * order top-left, top-right, bottom-right, bottom-left, so the bottom values are placed in
	 * that order and cut to whole pixels. Example: (v, "#FF000000", 8, 8, 0, 0) rounds only the
	 * top two corners by 8 px. Color.parseColor throws on a string it cannot read.
	 */
	public void _advancedCorners (final View _view, final String _color, final double _topLeftRadius, final double _topRightRadius, final double _bottomLeftRadius, final double _bottomRightRadius)
	{
		android.graphics.drawable.GradientDrawable dRec = new android.graphics.drawable.GradientDrawable();
		dRec.setColor(Color.parseColor(_color));
		dRec.setCornerRadii(new float[] {(int)_topLeftRadius,(int)_topLeftRadius,(int)_topRightRadius,(int)_topRightRadius,(int)_bottomRightRadius,(int)_bottomRightRadius,(int)_bottomLeftRadius,(int)_bottomLeftRadius});
		_view.setBackground(dRec);
	}
	
	
	/**
	 * Each call appends another 21 entries under the key "Colour", so it is called once, from
	 * onPostCreate.
	 */
	public void _color_setup() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("Colour", "#FF997543");
		colorlist.add(map);
		
		HashMap<String, Object> map2 = new HashMap<>();
		map2.put("Colour", "#FF553633");
		colorlist.add(map2);
		
		HashMap<String, Object> map3 = new HashMap<>();
		map3.put("Colour", "#FF003000");
		colorlist.add(map3);
		
		HashMap<String, Object> map4 = new HashMap<>();
		map4.put("Colour", "#FF590832");
		colorlist.add(map4);
		
		HashMap<String, Object> map5 = new HashMap<>();
		map5.put("Colour", "#FF263238");
		colorlist.add(map5);
		
		HashMap<String, Object> map6 = new HashMap<>();
		map6.put("Colour", "#FF433444");
		colorlist.add(map6);
		
		HashMap<String, Object> map7 = new HashMap<>();
		map7.put("Colour", "#FF566666");
		colorlist.add(map7);
		
		HashMap<String, Object> map8 = new HashMap<>();
		map8.put("Colour", "#FF372727");
		colorlist.add(map8);
		
		HashMap<String, Object> map9 = new HashMap<>();
		map9.put("Colour", "#FF000030");
		colorlist.add(map9);
		
		HashMap<String, Object> map10 = new HashMap<>();
		map10.put("Colour", "#FF332E33");
		colorlist.add(map10);
		
		HashMap<String, Object> map11 = new HashMap<>();
		map11.put("Colour", "#FF112431");
		colorlist.add(map11);
		
		HashMap<String, Object> map12 = new HashMap<>();
		map12.put("Colour", "#FF898776");
		colorlist.add(map12);
		
		HashMap<String, Object> map13 = new HashMap<>();
		map13.put("Colour", "#FF263238");
		colorlist.add(map13);
		
		HashMap<String, Object> map14 = new HashMap<>();
		map14.put("Colour", "#FF535643");
		colorlist.add(map14);
		
		HashMap<String, Object> map15 = new HashMap<>();
		map15.put("Colour", "#FF333344");
		colorlist.add(map15);
		
		HashMap<String, Object> map16 = new HashMap<>();
		map16.put("Colour", "#FF211112");
		colorlist.add(map16);
		
		HashMap<String, Object> map17 = new HashMap<>();
		map17.put("Colour", "#FF344322");
		colorlist.add(map17);
		
		HashMap<String, Object> map18 = new HashMap<>();
		map18.put("Colour", "#FF655511");
		colorlist.add(map18);
		
		HashMap<String, Object> map19 = new HashMap<>();
		map19.put("Colour", "#FF333211");
		colorlist.add(map19);
		
		HashMap<String, Object> map20 = new HashMap<>();
		map20.put("Colour", "#FF114444");
		colorlist.add(map20);
		
		HashMap<String, Object> map21 = new HashMap<>();
		map21.put("Colour", "#FF554444");
		colorlist.add(map21);
	}
	
	
	/**
	 * Parses _data into productlist and searches it for the entry whose "id" equals _id, ignoring
	 * case and surrounding spaces. On a match it builds the adapter, scrolls to that index and
	 * reveals the page. If the last entry is checked without a match, or _data is blank, it shows
	 * the error state instead.
	 */
	public void _load_products(final String _data, final String _id) {
		if (_data.trim().length() > 0) {
			productlist = new Gson().fromJson(_data, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			productnum = 0;
			product_not_found = true;
			// Trace with three products where index 1 matches: pass 0 misses and 0+1≠3, so
			// productnum becomes 1; pass 1 matches and scrolls to 1; pass 2 sees the same index
			// again. With no match, the third pass finds 2+1==3 and shows the error. An empty list
			// skips the loop, so the loading spinner stays up.
			for(int _repeat23 = 0; _repeat23 < (int)(productlist.size()); _repeat23++) {
				if (productlist.get((int)productnum).get("id").toString().toLowerCase().trim().equals(_id.toLowerCase().trim())) {
					loadtext.setText("Preparing to show product ");
					product_not_found = false;
					rv_products.setAdapter(new Rv_productsAdapter(productlist));
					rv_products.scrollToPosition((int)productnum);
					page_box.setVisibility(View.VISIBLE);
					load_box.setVisibility(View.GONE);
				}
				else {
					if (product_not_found) {
						// productnum + 1 equal to the size means the last entry has just been
						// checked without a match.
						if (productnum + 1 == productlist.size()) {
							load_pb.setVisibility(View.GONE);
							load_button.setVisibility(View.VISIBLE);
							loadtext.setText("Unable to load product\nplease try again later");
							load_button.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View _view) {
									android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.7f); scale.setDuration(300); scale.setFillAfter(true); textview14_theme.startAnimation(scale);
									finish();
								}
							});
						}
						else {
							productnum++;
						}
					}
				}
			}
		}
		else {
			load_pb.setVisibility(View.GONE);
			load_button.setVisibility(View.VISIBLE);
			loadtext.setText("Unable to load product\nplease try again later");
			load_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.7f); scale.setDuration(300); scale.setFillAfter(true); textview14_theme.startAnimation(scale);
					finish();
				}
			});
		}
	}
	
	
	/**
	 * Writes the current productlist to this user's store entry. It reads all of Storedb once,
	 * finds the entry whose "businessId" equals the saved "user_id", and updates that entry's
	 * "products". If no entry matches, or Storedb is empty, the cached business data is cleared
	 * and the user is sent to BusinessDetailsActivity. Offline, cancelled and exception paths put
	 * the product pages back on screen.
	 */
	public void _update_action() {
		// Removing before adding keeps exactly one copy of the listener registered, however many
		// deletes have run.
		Storedb.removeEventListener(_Storedb_child_listener);
		Storedb.addChildEventListener(_Storedb_child_listener);
		updated_store_key = "";
		try {
			rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
			// Without a connection nothing is written: the list comes back and the user is asked
			// to turn on data.
			if (SketchwareUtil.isConnected(getApplicationContext())) {
				Storedb.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						// A fresh list for each read, so entries from an earlier update never
						// remain in the search.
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
							// Find this user's store entry and write the updated product list to it
							for(int _repeat105 = 0; _repeat105 < (int)(Bdatalist.size()); _repeat105++) {
								// The not_found term lets only the first matching entry be
								// written. Example with four entries where index 2 matches: passes
								// 0 and 1 advance bsearchnum to 2, pass 2 writes, and pass 3 does
								// nothing.
								if (sp.getString("user_id", "").toLowerCase().trim().equals(Bdatalist.get((int)bsearchnum).get("businessId").toString().toLowerCase().trim()) && not_found) {
									not_found = false;
									updatemap = new HashMap<>();
									// The entire remaining list is stored as one JSON string.
									// updateChildren replaces only the "products" field and leaves
									// the entry's other fields as they are.
									updatemap.put("products", new Gson().toJson(productlist));
									// Recorded before the write so that onChildChanged can
									// recognise the change the write causes.
									updated_store_key = Bdatalist.get((int)bsearchnum).get("Key").toString();
									Storedb.child(Bdatalist.get((int)bsearchnum).get("Key").toString()).updateChildren(updatemap);
									updatemap.clear();
								}
								if (not_found) {
									// The last entry was checked with no match, so this user has
									// no store entry. The cached Businessdata is blanked and the
									// business details screen is opened.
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
					// A failed read restores the product pages and shows the database's error
					// message.
					@Override
					public void onCancelled(DatabaseError _databaseError) {
						notch.setVisibility(View.VISIBLE);
						rv_products.setVisibility(View.VISIBLE);
						delete_load_box.setVisibility(View.GONE);
						dv1.setVisibility(View.VISIBLE);
						SketchwareUtil.showMessage(getApplicationContext(), _databaseError.getMessage());
					}
				});
			}
			else {
				notch.setVisibility(View.VISIBLE);
				rv_products.setVisibility(View.VISIBLE);
				delete_load_box.setVisibility(View.GONE);
				dv1.setVisibility(View.VISIBLE);
				Snackbar.make(bck, "Please turn on mobile data ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
					
					}
				}).show();
			}
		} catch (Exception e) {
			// Any exception thrown while starting the update restores the pages and shows a retry
			// message.
			notch.setVisibility(View.VISIBLE);
			rv_products.setVisibility(View.VISIBLE);
			delete_load_box.setVisibility(View.GONE);
			dv1.setVisibility(View.VISIBLE);
			Snackbar.make(bck, "Unable to delete; please try again later ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
				
				}
			}).show();
		}
	}
	
	
	/**
	 * Shows a Delete/Cancel dialog for the product at _position. Delete needs a connection; it
	 * then swaps the pages for a progress box showing the product's name and picture, removes the
	 * item from productlist and calls _update_action. _product_id is not used here, because
	 * removal is by index.
	 */
	public void _delete_product_question_setup(final double _position, final String _product_id, final String _p_name, final String _p_image) {
		// The dialog is built only while the activity is alive. Otherwise a message is shown and
		// nothing is deleted.
		if (!isFinishing() && !isDestroyed()) {
			qdia = new AlertDialog.Builder(this).create();
			final View inflate = getLayoutInflater().inflate(R.layout.question_dialog,null);
			qdia.setView(inflate);
			
			final CardView cardview1 = (CardView) inflate.findViewById(R.id.cv_bck);
			final LinearLayout color = (LinearLayout) inflate.findViewById(R.id.color);
			final TextView text = (TextView) inflate.findViewById(R.id.text);
			final TextView b1 = (TextView) inflate.findViewById(R.id.b1);
			final TextView b2 = (TextView) inflate.findViewById(R.id.b2);
			
			// A transparent window background lets only the inflated card's own shape show.
			qdia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			qdia.setCancelable(true);
			android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.7f); scale.setDuration(500); scale.setFillAfter(true); cardview1.startAnimation(scale);
			cardview1.setCardBackgroundColor(Color.TRANSPARENT);
			text.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/opensans.ttf"), 0);
			text.setGravity(Gravity.CENTER);
			text.setText("You are about to delete this product from your store, this action is permanent.\nare you sure you want to delete it");
			b1.setText("Delete");
			b2.setText("Cancel");
			b1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.7f); scale.setDuration(300); scale.setFillAfter(true); b1.startAnimation(scale);
					qdia.dismiss();
					rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
					if (SketchwareUtil.isConnected(getApplicationContext())) {
						notch.setVisibility(View.GONE);
						rv_products.setVisibility(View.GONE);
						delete_load_box.setVisibility(View.VISIBLE);
						dv1.setVisibility(View.GONE);
						delete_pname.setText(_p_name);
						// Loads a 400×400 preview into the progress box and falls back to img_5 on
						// failure. Returning false lets Glide continue its normal handling of both
						// outcomes.
						Glide.with(getApplicationContext()).load(Uri.parse(_p_image)).apply(new RequestOptions().override(400, 400)).listener(new RequestListener<Drawable>() {
							@Override
							public boolean onLoadFailed(final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
								delete_image.setImageResource(R.drawable.img_5);
								return false;
							}
							@Override
							public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, final com.bumptech.glide.load.DataSource dataSource, final boolean isFirstResource) {
								return false;
							}
						}).into(delete_image);
						// _position is the index captured when the page was bound. Because the
						// adapter shares this list, its data loses the item at once, but the pages
						// are redrawn only when onChildChanged rebuilds the adapter.
						productlist.remove((int)(_position));
						if (productlist.size() > 0) {
							
						}
						else {
							// An emptied list is replaced by a new empty list parsed from "[]".
							// The old adapter keeps the previous object until it is rebuilt.
							productlist = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						}
						_update_action();
					}
					else {
						Snackbar.make(bck, "Please turn on mobile data ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
							
							}
						}).show();
					}
				}
			});
			
			b2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.7f); scale.setDuration(300); scale.setFillAfter(true); b2.startAnimation(scale);
					qdia.dismiss();
				}
			});
			qdia.show();
		}
		else {
			SketchwareUtil.showMessage(getApplicationContext(), "Unable to delete product");
		}
	}
	
	
	/**
	 * Picks colours from the "Theme" preference: blank follows the system night mode, "Dark" gives
	 * the dark scheme, and any other value gives the light one. It then sets the page background
	 * and divider, and tints the exit icon and the fixed text views to match.
	 */
	public void _theme() {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				bck.setBackgroundColor(0xFF0A0A0A);
				dv1.setBackgroundColor(0xFFBCAAA4);
			}
			else {
				bck.setBackgroundColor(0xFFFAFAFA);
				dv1.setBackgroundColor(0xFF212121);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				bck.setBackgroundColor(0xFF0A0A0A);
				dv1.setBackgroundColor(0xFFBCAAA4);
			}
			else {
				bck.setBackgroundColor(0xFFFAFAFA);
				dv1.setBackgroundColor(0xFF212121);
			}
		}
		_ic_theme(exit_mage);
		_texttheme(loadtext);
		_texttheme(textview14_theme);
		_texttheme(heading);
		_texttheme(delete_pname);
		_texttheme(delete_loadbox);
		_texttheme(loadtext);
	}
	
	
	/**
	 * Uses the same theme choice as _theme. MULTIPLY multiplies the icon's pixels by near-white in
	 * the dark scheme and by dark grey in the light one.
	 */
	public void _ic_theme(final ImageView _imgview) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				_imgview.setColorFilter(0xFFFAFAFA, PorterDuff.Mode.MULTIPLY);
			}
			else {
				_imgview.setColorFilter(0xFF212121, PorterDuff.Mode.MULTIPLY);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_imgview.setColorFilter(0xFFFAFAFA, PorterDuff.Mode.MULTIPLY);
			}
			else {
				_imgview.setColorFilter(0xFF212121, PorterDuff.Mode.MULTIPLY);
			}
		}
	}
	
	
	/**
	 * Uses the same theme choice: white text for the dark scheme, black otherwise.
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
		// Both ends are included. Example: min 2, max 5 gives nextInt(4), which is 0 to 3, plus 2,
		// so 2 to 5. A max below min makes the bound non-positive, and nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Keeps only the positions whose checked flag is true, returned as doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts a dp value to pixels using the screen density.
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
	
	private void initializeLogic() {
		
	}
	
	
	/**
	 * Renders one full-screen page per product map. It holds the passed list by reference, so
	 * removals from productlist show up in its data and count.
	 */
	public class Rv_productsAdapter extends RecyclerView.Adapter<Rv_productsAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Rv_productsAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public Rv_productsAdapter.ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			// Inflated without a parent, so the layout params are set explicitly here.
			View _v = getLayoutInflater().inflate(R.layout.products_view, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final RelativeLayout rl_bck = (RelativeLayout) _view.findViewById(R.id.rl_bck);
			final ScrollView scroll_productbox = (ScrollView) _view.findViewById(R.id.scroll_productbox);
			final LinearLayout linear73 = (LinearLayout) _view.findViewById(R.id.linear73);
			final LinearLayout scroll_lin = (LinearLayout) _view.findViewById(R.id.scroll_lin);
			final ImageView image = (ImageView) _view.findViewById(R.id.image);
			final LinearLayout linear5 = (LinearLayout) _view.findViewById(R.id.linear5);
			final LinearLayout linear71 = (LinearLayout) _view.findViewById(R.id.linear71);
			final TextView name = (TextView) _view.findViewById(R.id.name);
			final TextView desc = (TextView) _view.findViewById(R.id.desc);
			final TextView price = (TextView) _view.findViewById(R.id.price);
			final CardView starred_tab = (CardView) _view.findViewById(R.id.starred_tab);
			final CardView instock_tab = (CardView) _view.findViewById(R.id.instock_tab);
			final LinearLayout starred_tab_color = (LinearLayout) _view.findViewById(R.id.starred_tab_color);
			final ImageView ic = (ImageView) _view.findViewById(R.id.ic);
			final TextView starredtext = (TextView) _view.findViewById(R.id.starredtext);
			final LinearLayout instock_tab_color = (LinearLayout) _view.findViewById(R.id.instock_tab_color);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			final TextView instocktext = (TextView) _view.findViewById(R.id.instocktext);
			final CardView fab_share = (CardView) _view.findViewById(R.id.fab_share);
			final CardView fab_delete = (CardView) _view.findViewById(R.id.fab_delete);
			final CardView fab_edit = (CardView) _view.findViewById(R.id.fab_edit);
			final LinearLayout lin1_theme = (LinearLayout) _view.findViewById(R.id.lin1_theme);
			final ImageView imageview3 = (ImageView) _view.findViewById(R.id.imageview3);
			final LinearLayout linear74 = (LinearLayout) _view.findViewById(R.id.linear74);
			final ImageView imageview2 = (ImageView) _view.findViewById(R.id.imageview2);
			final LinearLayout lin2_theme = (LinearLayout) _view.findViewById(R.id.lin2_theme);
			final ImageView ImageView1 = (ImageView) _view.findViewById(R.id.ImageView1);
			
			// Overrides the params to fill the list in both directions, giving PagerSnapHelper one
			// whole page per item.
			_view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.7f); scale.setDuration(300); scale.setFillAfter(true); rl_bck.startAnimation(scale);
			// Random placeholder colour from colorlist behind the image while it loads.
			_advancedCorners(image, colorlist.get((int)SketchwareUtil.getRandom(0, colorlist.size() - 1)).get("Colour").toString(), 0, 0, 0, 0);
			name.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/poppins_semibold.ttf"), 1);
			desc.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/opensans.ttf"), 0);
			price.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/poppins_semibold.ttf"), 1);
			starredtext.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/opensans.ttf"), 1);
			instocktext.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/opensans.ttf"), 1);
			fab_edit.setCardBackgroundColor(Color.TRANSPARENT);
			fab_share.setCardBackgroundColor(Color.TRANSPARENT);
			fab_delete.setCardBackgroundColor(Color.TRANSPARENT);
			starred_tab.setCardBackgroundColor(Color.TRANSPARENT);
			instock_tab.setCardBackgroundColor(Color.TRANSPARENT);
			// Pages default to a dark brown theme strip. A store theme that differs from
			// "#D9984D", ignoring case, replaces it. Example: "#d9984d" keeps the brown, while
			// "#FF1565C0" is parsed and used.
			lin1_theme.setBackgroundColor(0xFF583B1B);
			lin2_theme.setBackgroundColor(0xFF583B1B);
			if (!theme.toLowerCase().trim().equals("#D9984D".toLowerCase().trim())) {
				lin1_theme.setBackgroundColor(Color.parseColor(theme));
				lin2_theme.setBackgroundColor(Color.parseColor(theme));
			}
			starred_tab_color.setBackgroundColor(0xFFD9984D);
			instock_tab_color.setBackgroundColor(0xFFC62828);
			// Every bind first resets to a hidden starred tab and a red "Out of stock" badge, so a
			// recycled page never keeps the previous product's state. Both flags pass only when
			// their value's text equals "true", ignoring case, so a Boolean true or the string
			// "TRUE" both qualify.
			starred_tab.setVisibility(View.GONE);
			instocktext.setText("Out of stock");
			if (_data.get((int)_position).get("starred").toString().toLowerCase().trim().equals(("true").toLowerCase().trim())) {
				starred_tab.setVisibility(View.VISIBLE);
			}
			if (_data.get((int)_position).get("instock").toString().toLowerCase().trim().equals(("true").toLowerCase().trim())) {
				instocktext.setText("In stock");
				instock_tab_color.setBackgroundColor(0xFF2E7D32);
			}
			// Loads the product image at 900×1000, caching the transformed result on disk, and
			// shows img_2 if the load fails.
			Glide.with(getApplicationContext()).load(Uri.parse(_data.get((int)_position).get("image").toString())).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().override(900, 1000)).listener(new RequestListener<Drawable>() {
				@Override
				public boolean onLoadFailed(final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
					image.setImageResource(R.drawable.img_2);
					return false;
				}
				@Override
				public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, final com.bumptech.glide.load.DataSource dataSource, final boolean isFirstResource) {
					return false;
				}
			}).into(image);
			name.setText(_data.get((int)_position).get("name").toString());
			desc.setText(_data.get((int)_position).get("description").toString());
			// The literal "Ask for price" is shown as is, ignoring case. Any other value is
			// prefixed with the naira sign, for example "2500" becomes "₦2500".
			if (_data.get((int)_position).get("price").toString().toLowerCase().trim().equals(("Ask for price").toLowerCase().trim())) {
				price.setText(_data.get((int)_position).get("price").toString());
			}
			else {
				price.setText("₦".concat(_data.get((int)_position).get("price").toString()));
			}
			_texttheme(name);
			_texttheme(desc);
			fab_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.7f); scale.setDuration(100); scale.setFillAfter(true); fab_delete.startAnimation(scale);
					rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
					// Passes the bound position plus the product's id, name and image to the
					// confirm dialog.
					_delete_product_question_setup(_position, _data.get((int)_position).get("id").toString(), _data.get((int)_position).get("name").toString(), _data.get((int)_position).get("image").toString());
				}
			});
			
			fab_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.7f); scale.setDuration(100); scale.setFillAfter(true); fab_edit.startAnimation(scale);
					// Hands every product field to the edit screen as string extras, with the id
					// under "Pass".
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
			
			fab_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.7f); scale.setDuration(100); scale.setFillAfter(true); fab_share.startAnimation(scale);
					// Sharing needs cached business data whose first entry has a non-blank "url".
					// Each missing step, or any exception while reading it, gives the same prompt
					// to create a website first.
					if (sp.getString("Businessdata", "").equals("")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Create a business website before you can share your product link");
					}
					else {
						store_datalist.clear();
						store_datalist = new Gson().fromJson(sp.getString("Businessdata", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						try {
							if (store_datalist.size() > 0) {
								if (store_datalist.get((int)(0)).containsKey("url")) {
									if (store_datalist.get((int)(0)).get("url").toString().trim().length() > 0) {
										// The shared text is the product name, a newline, then a
										// link built from the lowercased user_id and the product
										// id. The chooser is titled with the product name.
										Intent share = new Intent(Intent.ACTION_SEND); share.setType("text/plain"); share.putExtra(Intent.EXTRA_TEXT, "Hey check out this product: ".concat(_data.get((int)_position).get("name").toString().concat("\n".concat("https://storefront.example/site/".concat(sp.getString("user_id", "").toLowerCase().concat("/products/".concat(_data.get((int)_position).get("id").toString())))))).concat("")); startActivity(Intent.createChooser(share, _data.get((int)_position).get("name").toString()));
									}
									else {
										SketchwareUtil.showMessage(getApplicationContext(), "Create a business website before you can share your product link");
									}
								}
								else {
									SketchwareUtil.showMessage(getApplicationContext(), "Create a business website before you can share your product link");
								}
							}
							else {
								SketchwareUtil.showMessage(getApplicationContext(), "Create a business website before you can share your product link");
							}
						} catch (Exception e) {
							SketchwareUtil.showMessage(getApplicationContext(), "Create a business website before you can share your product link");
						}
					}
				}
			});
		}
		
		@Override
		public int getItemCount() {
			// The count comes from the shared list, so it follows removals made through
			// productlist.
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
}
