/*
 * Shows a lapsed-subscription screen and keeps checking whether the subscription has come back.
 * Each pass of _business_info fills the screen from the first record in the stored "Businessdata"
 * JSON, then calls _user_account, which posts the stored user_id to a check-subscription endpoint.
 * The response listener either stores the user_id and returns to SplashActivity when "expired" is
 * "false", or counts failures in repeatnum and, after too many, wipes the stored session and
 * restarts at SplashActivity. Colours come from the "Theme" preference, or from the system night
 * mode when that preference is empty.
 */
package com.jaltano.fortsyte;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class ExpiryActivity extends AppCompatActivity {

	private LinearLayout bck;
	private LinearLayout topbox;
	private CardView box;
	private LinearLayout colorbox_bck;
	private CardView cv_profileimg;
	private TextView email;
	private TextView main_text;
	private TextView desc_text;
	private CardView sub_button;
	private CardView cv;
	private ImageView imageview1;
	private CardView button;
	private LinearLayout linear23;
	private ImageView profileimg;
	private LinearLayout stroke_color;
	private CardView icon_subcv;
	private LinearLayout button_color;
	private ImageView ic;
	private TextView textview7;
	private LinearLayout colorbox_link;
	private ImageView copy_ic;
	private TextView web_link;
	private TextView textview10_theme;
	private LinearLayout or_designbox;
	private TextView app_link;
	private LinearLayout dv2;
	private TextView appname;
	private LinearLayout dv1;
	
	/**
	 * Full, untrimmed url of the first business record; reset to empty on every _business_info
	 * pass, so copying stays disabled until a url is found.
	 */
	private String weblink = "";
	private HashMap<String, Object> network_map = new HashMap<>();
	private HashMap<String, Object> network_map2 = new HashMap<>();
	/**
	 * Counts failed subscription checks since the last onPostCreate; the response listener
	 * compares it against 5 to decide between retrying and wiping the session.
	 */
	private double repeatnum = 0;
	private HashMap<String, Object> resmap = new HashMap<>();
	private ArrayList<HashMap<String, Object>> store_datalist = new ArrayList<>();
	
	private Calendar data_time = Calendar.getInstance();
	private Calendar time = Calendar.getInstance();
	private Intent int2 = new Intent();
	private Intent web_int = new Intent();
	private Intent contact_int = new Intent();
	
	private SharedPreferences sp;
	/**
	 * rn only sends a fire-and-forget GET whose listener ignores both outcomes; network carries
	 * the actual subscription check.
	 */
	private RequestNetwork rn;
	private RequestNetwork.RequestListener _rn_request_listener;
	private RequestNetwork network;
	private RequestNetwork.RequestListener _network_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.expiry);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		bck = findViewById(R.id.bck);
		topbox = findViewById(R.id.topbox);
		box = findViewById(R.id.box);
		colorbox_bck = findViewById(R.id.colorbox_bck);
		cv_profileimg = findViewById(R.id.cv_profileimg);
		email = findViewById(R.id.email);
		main_text = findViewById(R.id.main_text);
		desc_text = findViewById(R.id.desc_text);
		sub_button = findViewById(R.id.sub_button);
		cv = findViewById(R.id.cv);
		imageview1 = findViewById(R.id.imageview1);
		button = findViewById(R.id.button);
		linear23 = findViewById(R.id.linear23);
		profileimg = findViewById(R.id.profileimg);
		stroke_color = findViewById(R.id.stroke_color);
		icon_subcv = findViewById(R.id.icon_subcv);
		button_color = findViewById(R.id.button_color);
		ic = findViewById(R.id.ic);
		textview7 = findViewById(R.id.textview7);
		colorbox_link = findViewById(R.id.colorbox_link);
		copy_ic = findViewById(R.id.copy_ic);
		web_link = findViewById(R.id.web_link);
		textview10_theme = findViewById(R.id.textview10_theme);
		or_designbox = findViewById(R.id.or_designbox);
		app_link = findViewById(R.id.app_link);
		dv2 = findViewById(R.id.dv2);
		appname = findViewById(R.id.appname);
		dv1 = findViewById(R.id.dv1);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		rn = new RequestNetwork(this);
		network = new RequestNetwork(this);
		
		sub_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Press feedback: grows from 90% to full size around a pivot at half the width and
				// 70% of the height over 300 ms; fillAfter keeps the final scale.
				final ScaleAnimation animation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				animation.setDuration(300);
				animation.setFillAfter(true);
				sub_button.startAnimation(animation);
				web_int.setAction(Intent.ACTION_VIEW);
				web_int.setData(Uri.parse("https://storefront.example/registration#subscription"));
				startActivity(web_int);
			}
		});
		
		cv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// A weblink of three or fewer characters, including the empty default, makes the
				// tap do nothing.
				if (weblink.trim().length() > 3) {
					final ScaleAnimation animation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
					animation.setDuration(300);
					animation.setFillAfter(true);
					copy_ic.startAnimation(animation);
					((ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", weblink.trim()));
					SketchwareUtil.showMessage(getApplicationContext(), "Website link has been copied to clipboard ");
				}
			}
		});
		
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				final ScaleAnimation animation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				animation.setDuration(300);
				animation.setFillAfter(true);
				textview10_theme.startAnimation(animation);
				_Customer_support(contact_int);
			}
		});
		
		app_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				final ScaleAnimation animation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				animation.setDuration(300);
				animation.setFillAfter(true);
				app_link.startAnimation(animation);
				web_int.setAction(Intent.ACTION_VIEW);
				web_int.setData(Uri.parse("https://www.storefront.example"));
				startActivity(web_int);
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
				// Gson turns a JSON true into a Boolean and a string "true" into a String, so the
				// toString-and-lowercase comparisons below accept either form.
				resmap = new Gson().fromJson(_param2, new TypeToken<HashMap<String, Object>>(){}.getType());
				if (resmap.containsKey("success")) {
					// Example: {"success":true} and {"success":"TRUE "} both give "true" here. A
					// false success falls to the else branch, which counts the failure without
					// sending a new request.
					if (resmap.get("success").toString().toLowerCase().trim().equals("true".toLowerCase().trim())) {
						sp.edit().putString("user_id", resmap.get("user_id").toString()).commit();
						// When success is true but "expired" is anything other than "false",
						// nothing further happens and no new check is sent.
						if (resmap.get("expired").toString().toLowerCase().trim().equals("false".toLowerCase().trim())) {
							SketchwareUtil.showMessage(getApplicationContext(), "Welcome back ");
							// Clearing "Expiry" before going back to SplashActivity;
							// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
							// SplashActivity instead of stacking another one.
							sp.edit().putString("Expiry", "").commit();
							int2.setClass(getApplicationContext(), SplashActivity.class);
							int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(int2);
						}
					}
					else {
						// after more than five failed checks, clear the stored session and restart
						if (repeatnum > 5) {
							sp.edit().putString("Notification_id", "").commit();
							sp.edit().putString("user_id", "").commit();
							sp.edit().putString("Businessdata", "").commit();
							sp.edit().putString("Email", "").commit();
							sp.edit().putString("Data", "").commit();
							int2.setClass(getApplicationContext(), SplashActivity.class);
							int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(int2);
							_user_account(sp.getString("user_id", ""));
						}
						else {
							repeatnum++;
						}
					}
				}
				else {
					// A response without a "success" key is retried at once. From a fresh
					// repeatnum of 0, six such responses each retry and raise it to 6, and the
					// seventh clears the session.
					if (repeatnum > 5) {
						sp.edit().putString("Notification_id", "").commit();
						sp.edit().putString("user_id", "").commit();
						sp.edit().putString("Businessdata", "").commit();
						sp.edit().putString("Email", "").commit();
						sp.edit().putString("Data", "").commit();
						int2.setClass(getApplicationContext(), SplashActivity.class);
						int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(int2);
					}
					else {
						_user_account(sp.getString("user_id", ""));
						repeatnum++;
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// Transport errors retry immediately without raising repeatnum, so they never
				// count toward the limit of five.
				_user_account(sp.getString("user_id", ""));
			}
		};
	}
	
	private void initializeLogic() {
	}
	
	@Override
	public void onBackPressed() {
		// finishAffinity closes this activity and the ones below it in the same affinity, so Back
		// leaves the app instead of returning to an earlier screen.
		finishAffinity();
	}
	
	@Override
	protected  void onPostCreate(Bundle _savedInstanceState)  {
		super.onPostCreate(_savedInstanceState);
		// Greater than LOLLIPOP means API 22 and up. The concatenation rebuilds the literal
		// unchanged: "#" + "FF040209" gives "#FF040209".
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window _window = getWindow(); _window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); _window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); _window.setStatusBarColor(Color.parseColor("#"+"#FF040209".replace("#", ""))); _window.setNavigationBarColor(Color.parseColor("#"+"#FF000000".replace("#", ""))); 
		}
		email.setText(sp.getString("Email", ""));
		// Zero is fully transparent ARGB, so the coloured LinearLayouts inside these cards show
		// through.
		box.setCardBackgroundColor(0);
		cv_profileimg.setCardBackgroundColor(0);
		button.setCardBackgroundColor(0);
		cv.setCardBackgroundColor(0);
		// The second argument is the style: 1 is bold and 0 is normal.
		email.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/tlide.ttf"), 1);
		main_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		desc_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/tlide.ttf"), 0);
		app_link.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 1);
		appname.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 1);
		web_link.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		// Each onPostCreate starts the failure count again at zero.
		repeatnum = 0;
		_theme();
		// On first launch onStart runs before onPostCreate, so this and the call in onStart
		// together post two subscription checks.
		_business_info();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		_business_info();
	}
	
	
	/**
	 * An empty "Theme" follows the system night mode, "Dark" forces the dark palette, and any
	 * other stored value gives the light palette.
	 */
	public void _theme() {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				bck.setBackgroundColor(0xFF0A0A0A);
				colorbox_bck.setBackgroundColor(0xFF141414);
				colorbox_link.setBackgroundColor(0xFF212121);
				copy_ic.setColorFilter(0xFFEEEEEE, android.graphics.PorterDuff.Mode.MULTIPLY);
				email.setTextColor(0xFFFFFFFF);
				main_text.setTextColor(0xFFFFFFFF);
				desc_text.setTextColor(0xFFEDEBDE);
				appname.setTextColor(0xFFEEEEEE);
				app_link.setTextColor(0xFFBCAAA4);
				web_link.setTextColor(0xFFBCAAA4);
			}
			else {
				bck.setBackgroundColor(0xFFFAFFFA);
				colorbox_bck.setBackgroundColor(0xFFEDEBDE);
				colorbox_link.setBackgroundColor(0xFFFFFFFF);
				copy_ic.setColorFilter(0xFF0A0A0A, android.graphics.PorterDuff.Mode.MULTIPLY);
				email.setTextColor(0xFF000000);
				main_text.setTextColor(0xFF000000);
				desc_text.setTextColor(0xFF424242);
				app_link.setTextColor(0xFF583B1B);
				appname.setTextColor(0xFF000000);
				web_link.setTextColor(0xFF583B1B);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				bck.setBackgroundColor(0xFF0A0A0A);
				colorbox_bck.setBackgroundColor(0xFF141414);
				colorbox_link.setBackgroundColor(0xFF212121);
				copy_ic.setColorFilter(0xFFEEEEEE, android.graphics.PorterDuff.Mode.MULTIPLY);
				email.setTextColor(0xFFFFFFFF);
				main_text.setTextColor(0xFFFFFFFF);
				desc_text.setTextColor(0xFFEDEBDE);
				appname.setTextColor(0xFFEEEEEE);
				app_link.setTextColor(0xFFBCAAA4);
				web_link.setTextColor(0xFFBCAAA4);
			}
			else {
				bck.setBackgroundColor(0xFFFAFFFA);
				colorbox_bck.setBackgroundColor(0xFFEDEBDE);
				colorbox_link.setBackgroundColor(0xFFFFFFFF);
				copy_ic.setColorFilter(0xFF0A0A0A, android.graphics.PorterDuff.Mode.MULTIPLY);
				email.setTextColor(0xFF000000);
				main_text.setTextColor(0xFF000000);
				desc_text.setTextColor(0xFF424242);
				app_link.setTextColor(0xFF583B1B);
				appname.setTextColor(0xFF000000);
				web_link.setTextColor(0xFF583B1B);
			}
		}
		// The stroke uses a light grey in dark mode and a dark grey in light mode. The button
		// colour is the same in both.
		_view_colortheme(stroke_color, 0xFFE0E0E0, 0xFF424242);
		_view_colortheme(button_color, 0xFFCE8D46, 0xFFCE8D46);
	}
	
	
	public void _user_account(final String _user_id) {
		// This GET goes through rn, whose listener does nothing, so its result never affects the
		// check below.
		rn.startRequestNetwork(RequestNetworkController.GET, "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			network_map = new HashMap<>();
			// The check is sent as JSON with user_id as its only parameter. The RequestNetwork
			// instance keeps these headers and params for the POST that follows.
			network_map.put("Content-Type", "application/json");
			network.setHeaders(network_map);
			network_map2 = new HashMap<>();
			network_map2.put("user_id", _user_id);
			network.setParams(network_map2, 1);
			network.startRequestNetwork(RequestNetworkController.POST, "https://".concat("storefront-api.example").concat("/api/account/check-subscription"), "", _network_request_listener);
		}
		else {
			// When offline, only a short notice is shown; no request is sent and no retry is
			// scheduled, so the next check waits for onStart or onPostCreate.
			Snackbar.make(bck, "Please turn on mobile data ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					
				}
			}).show();
		}
	}
	
	
	public void _business_info() {
		weblink = "";
		// An empty "Businessdata" shows the default picture and the out-of-subscription message,
		// and the check is still posted at the end.
		if (sp.getString("Businessdata", "").equals("")) {
			profileimg.setImageResource(R.drawable.profilepic);
			web_link.setText("You're out of subscription ");
		}
		else {
			// Only element 0 of the stored array is used; later records are ignored.
			store_datalist.clear();
			store_datalist = new Gson().fromJson(sp.getString("Businessdata", ""),
			new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			try {
				if (store_datalist.size() > 0) {
					if (store_datalist.get((int)(0)).containsKey("url")) {
						weblink = store_datalist.get((int)(0)).get("url").toString();
						// Long urls are cut for display only. For example, a 42-character url
						// shows its first 30 characters followed by six dots, while weblink keeps
						// the whole url for copying.
						if (store_datalist.get((int)(0)).get("url").toString().trim().length() > 30) {
							web_link.setText(store_datalist.get((int)(0)).get("url").toString().trim().substring((int)(0), (int)(30)).concat("......"));
						}
						else {
							web_link.setText(store_datalist.get((int)(0)).get("url").toString().trim());
						}
					}
					else {
						// Records without a "url" show their "businessName" instead.
						web_link.setText(store_datalist.get((int)(0)).get("businessName").toString());
					}
					// The photo is decoded at 400 by 400, and the decoded result is disk-cached. A
					// missing "profilePhoto" key throws before loading starts and lands in the
					// catch below.
					Glide.with(getApplicationContext())
					.load(Uri.parse(store_datalist.get((int)(0)).get("profilePhoto").toString()))
					.apply(new RequestOptions().override(400, 400)) 
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
							profileimg.setImageResource(R.drawable.profilepic);
							// Returning false lets Glide go on with its normal failure handling
							// after the default picture is set.
							return false;
						}
						@Override
						public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
							return false;
						}
					})
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
					.into(profileimg);
					// A missing "themecolor" key makes toString throw. The catch then shows the
					// default picture and message, even though the link text was already set.
					_themecolor_setup(store_datalist.get((int)(0)).get("themecolor").toString());
				}
				else {
					profileimg.setImageResource(R.drawable.profilepic);
					web_link.setText("You're out of subscription ");
				}
			} catch(Exception e) {
				profileimg.setImageResource(R.drawable.profilepic);
				web_link.setText("You're out of subscription ");
			}
		}
		// Every pass ends by posting a subscription check, whichever branch ran above.
		_user_account(sp.getString("user_id", ""));
	}
	
	
	public void _themecolor_setup(final String _colorstring) {
		// The brown default is set first, so it stays whenever the stored colour is skipped or
		// cannot be parsed.
		textview10_theme.setBackgroundColor(0xFF583B1B);
		try {
			// The comparison trims and ignores case, but parseColor gets the raw string. For
			// example, "#d9984d " keeps the default, and " #FF0000" fails to parse and also keeps
			// it.
			if (!_colorstring.toLowerCase().trim().equals("#D9984D".toLowerCase().trim())) {
				textview10_theme.setBackgroundColor(Color.parseColor(_colorstring));
			}
		} catch (Exception e) {
			
		}
	}
	
	
	/**
	 * Opens the dialer with "tel:" plus the stored "cc" value; the "Call or WhatsApp" toast
	 * appears before the attempt.
	 */
	public void _Customer_support(final Intent _int) {
		try {
			SketchwareUtil.showMessage(getApplicationContext(), "Call or WhatsApp ");
			_int.setAction(Intent.ACTION_VIEW);
			_int.setData(Uri.parse("tel:".concat(sp.getString("cc", ""))));
			startActivity(_int);
		} catch (Exception e) {
			// If starting the dial intent throws, the number is copied to the clipboard and both a
			// toast and a snackbar announce it.
			SketchwareUtil.showMessage(getApplicationContext(), "Customer support number has been copied to your clipboard ");
			((ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", sp.getString("cc", "")));
			Snackbar.make(bck, "Number has been copied to clipboard ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					
				}
			}).show();
		}
	}
	
	
	/**
	 * Uses the same theme rule as _theme. The first colour is used for dark and the second for
	 * light.
	 */
	public void _view_colortheme(final View _v, final int _dark, final int _light) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				_v.setBackgroundColor(_dark);
			}
			else {
				_v.setBackgroundColor(_light);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_v.setBackgroundColor(_dark);
			}
			else {
				_v.setBackgroundColor(_light);
			}
		}
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Gives the view's position relative to its window, not the screen.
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
		// Both bounds are inclusive. For example, min 2 and max 5 gives nextInt(4), so 0 to 3,
		// plus 2, which yields 2 to 5.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can also hold positions whose value is false, so only entries marked
		// true are added, each as a double.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts a dp value to pixels using the current display density, such as 10 dp at
		// density 2 giving 20.0.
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
