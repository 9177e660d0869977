/*
 * Shows an update prompt built from a JSON map of update details, which is cached in shared
 * preferences under "Update" and refreshed from the network. onStart calls _update_setup, and
 * onPostCreate also draws the cached map: the writeup text, a version label, a dismiss icon that
 * is hidden when the update is mandatory, and a button that opens the map's "link". When the map
 * is inactive, or the advertised version is not newer than the stored "Version", or that
 * comparison throws, the cache is cleared and the splash screen is opened. After the cached pass,
 * _update_setup fetches fresh data when the device is connected; the listener stores the parsed
 * map and applies the same rules. Dismissing through the icon, or through back when allowed,
 * stores a time seven hours ahead under "Update_dismiss" and opens the home screen. The theme
 * helpers pick colours from the "Theme" preference or from the system night mode.
 */
package com.jaltano.fortsyte;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class UpdateActivity extends AppCompatActivity {
	
	/**
	 * Last parsed update map. The update button's listener reads "link" from this field at click
	 * time, so a later refresh changes where the button goes.
	 */
	private HashMap<String, Object> updatemap = new HashMap<>();
	/**
	 * Parsed from the "Businessdata" preference; only the first entry's "themecolor" is ever read.
	 */
	private ArrayList<HashMap<String, Object>> store_datalist = new ArrayList<>();
	
	private LinearLayout bck;
	private LinearLayout linear5;
	private LinearLayout notice_box;
	private LinearLayout linear6;
	private LinearLayout linear8;
	private LinearLayout linear7;
	private ImageView cancel_ic;
	private CardView cv_appicon;
	private TextView appname;
	private TextView t1_h;
	private ScrollView vscroll1;
	private TextView teamname;
	private LinearLayout linear4;
	private ImageView imageview1;
	private TextView text;
	private CardView update_button;
	private CardView cc_button;
	private TextView textview1;
	private TextView textview14_theme;
	private TextView notice_text;
	private LinearLayout notice_button;
	private TextView notice_buttontext;
	
	/**
	 * Shared by every move to the splash or home screen; the class and flags are set again before
	 * each start.
	 */
	private Intent int2 = new Intent();
	private Intent web_int = new Intent();
	private Intent cc_int = new Intent();
	private SharedPreferences sp;
	/**
	 * Replaced by a fresh instance before each snooze, so the seven hours count from the moment of
	 * dismissal and do not pile up.
	 */
	private Calendar cal = Calendar.getInstance();
	/**
	 * Two request objects with separate listeners: rn's listener ignores both outcomes, and
	 * network carries the update fetch.
	 */
	private RequestNetwork rn;
	private RequestNetwork network;
	private RequestNetwork.RequestListener _rn_request_listener;
	private RequestNetwork.RequestListener _network_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.update);
		// Views must be bound and listeners built before initializeLogic, and before onStart and
		// onPostCreate use them.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		bck = findViewById(R.id.bck);
		linear5 = findViewById(R.id.linear5);
		notice_box = findViewById(R.id.notice_box);
		linear6 = findViewById(R.id.linear6);
		linear8 = findViewById(R.id.linear8);
		linear7 = findViewById(R.id.linear7);
		cancel_ic = findViewById(R.id.cancel_ic);
		cv_appicon = findViewById(R.id.cv_appicon);
		appname = findViewById(R.id.appname);
		t1_h = findViewById(R.id.t1_h);
		vscroll1 = findViewById(R.id.vscroll1);
		teamname = findViewById(R.id.teamname);
		linear4 = findViewById(R.id.linear4);
		imageview1 = findViewById(R.id.imageview1);
		text = findViewById(R.id.text);
		update_button = findViewById(R.id.update_button);
		cc_button = findViewById(R.id.cc_button);
		textview1 = findViewById(R.id.textview1);
		textview14_theme = findViewById(R.id.textview14_theme);
		notice_text = findViewById(R.id.notice_text);
		notice_button = findViewById(R.id.notice_button);
		notice_buttontext = findViewById(R.id.notice_buttontext);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		rn = new RequestNetwork(this);
		network = new RequestNetwork(this);
		
		cancel_ic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Snooze the update prompt for 7 hours
				cal = Calendar.getInstance();
				// Example: a dismissal at 10:00 stores the epoch milliseconds for 17:00 the same
				// day, written as a decimal string.
				cal.add(Calendar.HOUR, (int)(7));
				// commit() writes synchronously, so the snooze time is saved before the home
				// screen starts.
				sp.edit().putString("Update_dismiss", String.valueOf(cal.getTimeInMillis())).commit();
				int2.setClass(getApplicationContext(), HomeActivity.class);
				// CLEAR_TOP finishes any activities above an existing home instance in the task,
				// instead of stacking a new one on top.
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		cc_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Press feedback: the view grows from 90% to full size around a pivot at its
				// horizontal centre and 70% of its height, over 100 ms. fillAfter keeps the final
				// scale.
				ScaleAnimation animation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				animation.setDuration(100);
				animation.setFillAfter(true);
				cc_button.startAnimation(animation);
				// The helper sets the action and data on cc_int itself, so the same intent is
				// reused on every press.
				_Customer_support(cc_int);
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
		
		_network_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// The second parameter is treated as the response body.
				final String _response = _param2;
				// Any response hides the loading notice, including an empty one.
				notice_box.setVisibility(View.GONE);
				updatemap.clear();
				// An empty body means there is nothing to show: the cache is cleared and the
				// splash screen opens.
				if (_response.equals("")) {
					sp.edit().putString("Update", "").commit();
					int2.setClass(getApplicationContext(), SplashActivity.class);
					int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(int2);
				}
				else {
					try {
						updatemap = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					} catch (Exception e) {
						updatemap = new HashMap<>();
					}
					sp.edit().putString("Update", new Gson().toJson(updatemap)).commit();
					if (updatemap.containsKey("active")) {
						// Gson turns a JSON true into a Boolean whose toString is "true".
						// Lowercasing and trimming also accept strings such as "True ".
						if (updatemap.get("active").toString().toLowerCase().trim().equals("true")) {
							text.setText(updatemap.get("writeup").toString());
							// The icon's visibility doubles as the mandatory flag: onBackPressed
							// reads it to choose between closing the app and snoozing.
							if (updatemap.get("mandatory").toString().toLowerCase().trim().equals("true")) {
								cancel_ic.setVisibility(View.GONE);
							}
							else {
								cancel_ic.setVisibility(View.VISIBLE);
							}
							// Example: a "version" of "1.4" gives a label ending in "(v1.4)". A
							// bare JSON number is parsed by Gson as a Double, so 2 shows as "2.0".
							appname.setText("FORTSYTE (v".concat(updatemap.get("version").toString().concat(")")));
							// The listener is rebuilt on each refresh, but it still reads
							// updatemap only when clicked.
							update_button.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View _view) {
									ScaleAnimation animation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
									animation.setDuration(100);
									animation.setFillAfter(true);
									update_button.startAnimation(animation);
									web_int.setAction(Intent.ACTION_VIEW);
									web_int.setData(Uri.parse(updatemap.get("link").toString()));
									startActivity(web_int);
								}
							});
							try {
								// Advertised version is not newer than the installed one
								if (updatemap.containsKey("version") && !SketchwareUtil.isNewerVersion(updatemap.get("version").toString(), sp.getString("Version", ""))) {
									sp.edit().putString("Update", "").commit();
									int2.setClass(getApplicationContext(), SplashActivity.class);
									int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(int2);
								}
							}catch(Exception e){
								sp.edit().putString("Update", "").commit();
								int2.setClass(getApplicationContext(), SplashActivity.class);
								int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(int2);
							}
						}
						else {
							sp.edit().putString("Update", "").commit();
							int2.setClass(getApplicationContext(), SplashActivity.class);
							int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(int2);
						}
					}
					else {
						// Unlike the cached pass, a fetched map with no "active" key also leads to
						// the splash screen.
						sp.edit().putString("Update", "").commit();
						int2.setClass(getApplicationContext(), SplashActivity.class);
						int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(int2);
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	private void initializeLogic() {
		// The second argument is the style: 1 is bold and 0 is normal.
		appname.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/tlide.ttf"), 1);
		t1_h.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		teamname.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/oswaldheavy.ttf"), 1);
		notice_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		notice_buttontext.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
	}
	
	@Override
	protected void onPostCreate(Bundle _savedInstanceState) {
		super.onPostCreate(_savedInstanceState);
		// Runs only above API 21. The status bar flags must change before the bar colours take
		// effect.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window _window = getWindow(); _window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			_window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// Stripping and re-adding "#" yields strings such as "#FF040209", read as ARGB.
			_window.setStatusBarColor(Color.parseColor("#" + "#FF040209".replace("#", ""))); _window.setNavigationBarColor(Color.parseColor("#" + "#FF000000".replace("#", "")));
		}
		// The first colour is used for a dark theme, the second for a light one.
		_view_colortheme(bck, 0xFF0A0A0A, 0xFFEEEEEE);
		_ic_theme(cancel_ic);
		_texttheme(appname);
		_texttheme(t1_h);
		_texttheme(text);
		// Runs before the cached map is applied, so the accent colour is set whether or not a
		// prompt is shown.
		_chossen_color_setup();
		cc_button.setCardBackgroundColor(Color.TRANSPARENT);
		cv_appicon.setCardBackgroundColor(Color.TRANSPARENT);
		update_button.setCardBackgroundColor(Color.TRANSPARENT);
		// The loading notice stays hidden until _update_setup shows it.
		notice_box.setVisibility(View.GONE);
		// Redraws from the cache only. With no cache, the layout's default text and label remain.
		if (!sp.getString("Update", "").equals("")) {
			updatemap = new Gson().fromJson(sp.getString("Update", ""), new TypeToken<HashMap<String, Object>>(){}.getType());
			// A cached map with no "active" key is left as is, with no redirect.
			if (updatemap.containsKey("active")) {
				if (updatemap.get("active").toString().toLowerCase().trim().equals("true")) {
					text.setText(updatemap.get("writeup").toString());
					if (updatemap.get("mandatory").toString().toLowerCase().trim().equals("true")) {
						cancel_ic.setVisibility(View.GONE);
					}
					else {
						cancel_ic.setVisibility(View.VISIBLE);
					}
					appname.setText("FORTSYTE (v".concat(updatemap.get("version").toString().concat(")")));
					update_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							ScaleAnimation animation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
							animation.setDuration(100);
							animation.setFillAfter(true);
							update_button.startAnimation(animation);
							web_int.setAction(Intent.ACTION_VIEW);
							web_int.setData(Uri.parse(updatemap.get("link").toString()));
							startActivity(web_int);
						}
					});
					try {
						if (updatemap.containsKey("version") && !SketchwareUtil.isNewerVersion(updatemap.get("version").toString(), sp.getString("Version", ""))) {
							sp.edit().putString("Update", "").commit();
							int2.setClass(getApplicationContext(), SplashActivity.class);
							int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(int2);
						}
					}catch(Exception e){
						sp.edit().putString("Update", "").commit();
						int2.setClass(getApplicationContext(), SplashActivity.class);
						int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(int2);
					}
				}
				else {
					sp.edit().putString("Update", "").commit();
					int2.setClass(getApplicationContext(), SplashActivity.class);
					int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(int2);
				}
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Swaps the default transition for a fade each time the screen starts.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		// Runs on every start, including the return from the browser the update button opens, so
		// the status is checked again then.
		_update_setup();
	}
	
	@Override
	public void onBackPressed() {
		if (cancel_ic.getVisibility() == View.GONE) {
			// Mandatory prompt: back closes this activity and every activity below it in the task,
			// instead of letting the user skip the update.
			finishAffinity();
		}
		else {
			// Same seven-hour snooze as the cancel icon.
			cal = Calendar.getInstance();
			cal.add(Calendar.HOUR, (int)(7));
			sp.edit().putString("Update_dismiss", String.valueOf(cal.getTimeInMillis())).commit();
			int2.setClass(getApplicationContext(), HomeActivity.class);
			int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(int2);
		}
	}
	
	/**
	 * Draws the cached map first, then shows the notice and, if connected, fetches fresh data that
	 * the network listener handles.
	 */
	public void _update_setup() {
		if (!sp.getString("Update", "").equals("")) {
			updatemap = new Gson().fromJson(sp.getString("Update", ""), new TypeToken<HashMap<String, Object>>(){}.getType());
			if (updatemap.containsKey("active")) {
				if (updatemap.get("active").toString().toLowerCase().trim().equals("true")) {
					text.setText(updatemap.get("writeup").toString());
					if (updatemap.get("mandatory").toString().toLowerCase().trim().equals("true")) {
						cancel_ic.setVisibility(View.GONE);
					}
					else {
						cancel_ic.setVisibility(View.VISIBLE);
					}
					appname.setText("FORTSYTE (v".concat(updatemap.get("version").toString().concat(")")));
					update_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							ScaleAnimation animation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
							animation.setDuration(100);
							animation.setFillAfter(true);
							update_button.startAnimation(animation);
							web_int.setAction(Intent.ACTION_VIEW);
							web_int.setData(Uri.parse(updatemap.get("link").toString()));
							startActivity(web_int);
						}
					});
					try {
						if (updatemap.containsKey("version") && !SketchwareUtil.isNewerVersion(updatemap.get("version").toString(), sp.getString("Version", ""))) {
							sp.edit().putString("Update", "").commit();
							int2.setClass(getApplicationContext(), SplashActivity.class);
							int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(int2);
						}
					}catch(Exception e){
						sp.edit().putString("Update", "").commit();
						int2.setClass(getApplicationContext(), SplashActivity.class);
						int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(int2);
					}
				}
				else {
					sp.edit().putString("Update", "").commit();
					int2.setClass(getApplicationContext(), SplashActivity.class);
					int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(int2);
				}
			}
		}
		notice_box.setVisibility(View.VISIBLE);
		// The listener for this request has empty callbacks, so its result never affects the
		// screen.
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		// The connectivity check decides between fetching now and offering a retry button.
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			notice_button.setVisibility(View.GONE);
			notice_text.setText("Loading status");
			// The loading notice and hidden retry button stay on screen until the response
			// listener hides the notice box.
			network.startRequestNetwork("GET", "https://".concat("appserver.example").concat("/api/update"), "", _network_request_listener);
		}
		else {
			notice_text.setText("Please connect to the internet ");
			notice_button.setVisibility(View.VISIBLE);
			// A retry runs the whole setup again, including the cached redraw, and sets this
			// listener again if still offline.
			notice_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ScaleAnimation animation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
					animation.setDuration(100);
					animation.setFillAfter(true);
					notice_buttontext.startAnimation(animation);
					_update_setup();
				}
			});
		}
	}
	
	
	/**
	 * Tries to dial the number stored under "cc"; an empty value gives the URI "tel:". If starting
	 * the dialer throws, the number goes to the clipboard and a snackbar confirms it.
	 */
	public void _Customer_support(final Intent _intent) {
		try {
			SketchwareUtil.showMessage(getApplicationContext(), "Call or WhatsApp ");
			_intent.setAction(Intent.ACTION_VIEW);
			_intent.setData(Uri.parse("tel:".concat(sp.getString("cc", ""))));
			startActivity(_intent);
		}catch(Exception e){
			SketchwareUtil.showMessage(getApplicationContext(), "Customer support number has been copied to your clipboard ");
			android.content.ClipboardManager cptext = (android.content.ClipboardManager)getSystemService(CLIPBOARD_SERVICE); cptext.setPrimaryClip(android.content.ClipData.newPlainText("clipboard", sp.getString("cc", "")));
			Snackbar.make(bck, "Number has been copied to clipboard ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					
				}
			}).show();
		}
	}
	
	
	public void _chossen_color_setup() {
		// Fallback accent, kept when there is no business data or its colour can't be used.
		textview1.setBackgroundColor(0xFF583B1B);
		if (!sp.getString("Businessdata", "").equals("")) {
			store_datalist.clear();
			// Replaces the list object that was just cleared, so the clear only matters if the
			// parse throws.
			store_datalist = new Gson().fromJson(sp.getString("Businessdata", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			try {
				if (store_datalist.size() > 0) {
					// Only the first store's "themecolor" is used. A missing key or an unparsable
					// colour throws, is caught, and leaves the fallback. For example, "#1E88E5"
					// applies as is.
					textview1.setBackgroundColor(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString()));
				}
			} catch (Exception e) {
			}
		}
	}
	
	
	/**
	 * An empty "Theme" follows the system night mode. Otherwise only the exact, case-sensitive
	 * "Dark" gives white text; "dark", "Light" or any other value gives black.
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
	
	
	public void _ic_theme(final ImageView _imageview) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				// MULTIPLY scales each channel by the filter colour. A white icon pixel stays
				// nearly white here, and under 0xFF212121 becomes 0x212121, so it darkens for
				// light themes.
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
	 * Uses the same theme rule as _texttheme: _dark for "Dark" or system night mode when unset,
	 * _light otherwise.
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
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills index 0 with x and index 1 with y, measured from the window's
		// top-left.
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
		// Both bounds are inclusive. Example: min 1 and max 6 gives nextInt(6), which is 0 to 5,
		// plus 1, so 1 to 6. It throws if max is less than min.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can hold positions that were unchecked again; only entries whose value
		// is true are returned, as doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts density-independent pixels to pixels; at density 2.0, 16 dp returns 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Pixel size from the current display metrics, which change with orientation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
}
