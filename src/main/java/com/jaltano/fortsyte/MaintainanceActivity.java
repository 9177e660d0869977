/*
 * Runs the screen shown while the business store is under maintenance. On each start it checks
 * connectivity and the stored "Maintenance" flag, then either opens HomeActivity straight away or
 * asks the maintenance endpoint through network, whose reply reaches _network_request_listener. An
 * "action" value of "false" in that reply clears the flag, opens HomeActivity and posts a
 * notification, while any other value stores "on" and keeps this screen. Offline and failure
 * states show notice_box with a retry button that calls _fetch again. Theme helpers read "Theme"
 * from the "sp" preferences and fall back to the system night mode when it is empty; onPostCreate
 * runs after onStart during start-up.
 */
package com.jaltano.fortsyte;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class MaintainanceActivity extends AppCompatActivity {

	/**
	 * Replaced on each successful parse of the maintenance reply and read right after within the
	 * same callback.
	 */
	private HashMap<String, Object> resmap = new HashMap<>();
	/**
	 * Decoded from the "Businessdata" preference; only the first entry's "themecolor" is read.
	 */
	private ArrayList<HashMap<String, Object>> store_datalist = new ArrayList<>();
	/**
	 * Reused for every jump to HomeActivity, both from onStart and from the maintenance reply.
	 */
	private Intent int2 = new Intent();
	/**
	 * _Customer_support turns this into a dial intent on each tap, resetting its action and data
	 * every time.
	 */
	private Intent call_int = new Intent();

	private LinearLayout bck;
	private LinearLayout linear5;
	private LinearLayout notice_box;
	private CardView cardview1;
	private TextView appname;
	private TextView t1_h;
	private TextView t2;
	private TextView teamname;
	private CardView load_button;
	private LinearLayout linear4;
	private ImageView imageview1;
	private TextView textview14_theme;
	private TextView notice_text;
	private LinearLayout notice_button;
	private TextView notice_buttontext;

	/**
	 * Preference file "sp"; this class reads and writes the keys "Maintenance", "Theme", "cc" and
	 * "Businessdata".
	 */
	private SharedPreferences sp;
	/**
	 * network talks to the maintenance endpoint, while rn only fires a probe request whose
	 * listener does nothing.
	 */
	private RequestNetwork network;
	private RequestNetwork.RequestListener _network_request_listener;
	private RequestNetwork rn;
	private RequestNetwork.RequestListener _rn_request_listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintainance);
		initialize(savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}

	private void initialize(Bundle savedInstanceState) {
		bck = findViewById(R.id.bck);
		linear5 = findViewById(R.id.linear5);
		notice_box = findViewById(R.id.notice_box);
		cardview1 = findViewById(R.id.cardview1);
		appname = findViewById(R.id.appname);
		t1_h = findViewById(R.id.t1_h);
		t2 = findViewById(R.id.t2);
		teamname = findViewById(R.id.teamname);
		load_button = findViewById(R.id.load_button);
		linear4 = findViewById(R.id.linear4);
		imageview1 = findViewById(R.id.imageview1);
		textview14_theme = findViewById(R.id.textview14_theme);
		notice_text = findViewById(R.id.notice_text);
		notice_button = findViewById(R.id.notice_button);
		notice_buttontext = findViewById(R.id.notice_buttontext);
		network = new RequestNetwork(this);
		rn = new RequestNetwork(this);
		// Must be assigned here, because onStart and onPostCreate both read it during start-up.
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		
		load_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Scales from 90% to full size over 100 ms, pivoting at the horizontal centre and
				// 70% down; setFillAfter keeps the final scale.
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration((long)100);
				scale.setFillAfter(true); _view.startAnimation(scale);
				_Customer_support(call_int);
			}
		});
		
		// onPostCreate later sets a new listener on notice_button, which replaces this one, and
		// _fetch replaces it again when offline.
		notice_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The probe's result goes to _rn_request_listener, so the online/offline choice
				// rests only on SketchwareUtil.isConnected.
				rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
				if (SketchwareUtil.isConnected(getApplicationContext())) {
					notice_text.setText("Loading");
					notice_button.setVisibility(View.GONE);
					_fetch();
				}
				else {
					notice_box.setVisibility(View.VISIBLE);
					notice_button.setVisibility(View.VISIBLE);
					notice_text.setText("You're offline ");
					notice_buttontext.setText("Refresh");
				}
			}
		});
		
		_network_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// Replies of three characters or fewer after trimming count as failure; for
				// example "{}" (2 characters) shows the Reload prompt.
				if (_param2.trim().length() > 3) {
					try {
					
								// A JSON array or malformed text makes Gson throw, which the catch
								// below turns into the Reload prompt.
								resmap = new Gson().fromJson(_param2, new TypeToken<HashMap<String, Object>>(){}.getType());
					}
					catch (Exception e) {
						notice_box.setVisibility(View.VISIBLE);
						notice_button.setVisibility(View.VISIBLE);
						notice_text.setText("Check if business store is back online");
						notice_buttontext.setText("Reload");
						return;
					}
					if (resmap.containsKey("action")) {
						// The match is trimmed and case-insensitive, so "False " matches, and so
						// does a JSON boolean false, whose toString is "false".
						if (resmap.get("action").toString().toLowerCase().trim().equals(("false").toLowerCase().trim())) {
							// commit writes synchronously, so the empty flag is stored before
							// HomeActivity starts; on the next start onStart then skips the
							// request.
							sp.edit().putString("Maintenance", "").commit();
							int2.setClass(getApplicationContext(), HomeActivity.class);
							int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(int2);
							_Notification(0, "Your business store is ready ", "Routine maintenance has been completed and everything has been restored to normal ", true, true);
						}
						else {
							// Any value other than "false" keeps the screen and stores "on", so
							// the next onStart polls again.
							sp.edit().putString("Maintenance", "on").commit();
							notice_box.setVisibility(View.GONE);
						}
					}
					else {
						notice_box.setVisibility(View.VISIBLE);
						notice_button.setVisibility(View.VISIBLE);
						notice_text.setText("Check if business store is back online");
						notice_buttontext.setText("Reload");
					}
				}
				else {
					notice_box.setVisibility(View.VISIBLE);
					notice_button.setVisibility(View.VISIBLE);
					notice_text.setText("Check if business store is back online");
					notice_buttontext.setText("Reload");
				}
			}
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// Network errors show the same Reload prompt as an unreadable reply.
				notice_box.setVisibility(View.VISIBLE);
				notice_button.setVisibility(View.VISIBLE);
				notice_text.setText("Check if business store is back online");
				notice_buttontext.setText("Reload");
			}
		};
		
		_rn_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				
			}
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	@Override
	public void onBackPressed() {
		// finishAffinity closes this activity and every activity below it in the same task instead
		// of going back.
		super.finishAffinity();
	}

	private void initializeLogic() {
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Applies only above API 21. Prefixing "#" to the string with its "#" removed yields one
		// leading hash, for example "#FF000000".
		if (Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP) { Window w = getWindow(); w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); w.setStatusBarColor(Color.parseColor("#"+"#FF040209".replace("#",""))); w.setNavigationBarColor(Color.parseColor("#"+"#FF000000".replace("#",""))); };
		// Colours textview14_theme from stored business data, falling back to a fixed brown.
		_chossen_color_setup();
		cardview1.setCardBackgroundColor(Color.TRANSPARENT);
		load_button.setCardBackgroundColor(Color.TRANSPARENT);
		t1_h.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), Typeface.BOLD);
		t2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), Typeface.NORMAL);
		teamname.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), Typeface.NORMAL);
		appname.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), Typeface.BOLD);
		_view_colortheme(bck, 0xFF0A0A0A, 0xFFFAFAFA);
		_texttheme(t1_h);
		_texttheme(t2);
		_light_themetext_setup(appname);
		// Follows the same theme rule as the helper methods, applied inline to teamname.
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				teamname.setTextColor(0xFFD9984D);
			}
			else {
				teamname.setTextColor(0xFF583B1B);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				teamname.setTextColor(0xFFD9984D);
			}
			else {
				teamname.setTextColor(0xFF583B1B);
			}
		}
		// Replaces the listener set in initialize; this one skips the connectivity check there
		// because _fetch does its own.
		notice_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration((long)100);
				scale.setFillAfter(true); notice_buttontext.startAnimation(scale);
				_fetch();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Hidden at each start and shown again only for the offline or failure states.
		notice_box.setVisibility(View.GONE);
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			// Polls only when the stored flag is "on", case-insensitively. An empty flag, as on a
			// first launch, goes straight to HomeActivity and posts the completion notification.
			if (sp.getString("Maintenance", "").toLowerCase().trim().equals("on")) {
				_fetch();
			}
			else {
				sp.edit().putString("Maintenance", "").commit();
				int2.setClass(getApplicationContext(), HomeActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
				_Notification(0, "Your business store is ready ", "Routine maintenance has been completed and everything has been restored to normal ", true, true);
			}
		}
		else {
			notice_box.setVisibility(View.VISIBLE);
			notice_button.setVisibility(View.VISIBLE);
			notice_text.setText("You're offline ");
			notice_buttontext.setText("Refresh");
		}
	}

	/**
	 * Dials the "cc" number through ACTION_VIEW with a tel: URI; an empty "cc" gives "tel:". If
	 * startActivity throws, the number is copied to the clipboard and a Snackbar confirms it.
	 */
	public void _Customer_support(final Intent _intent) {
		try {
			SketchwareUtil.showMessage(getApplicationContext(), "Call or WhatsApp ");
			_intent.setAction(Intent.ACTION_VIEW);
			_intent.setData(Uri.parse("tel:".concat(sp.getString("cc", ""))));
			startActivity(_intent);
		}
		catch (Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), "Customer support number has been copied to your clipboard ");
			((ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard",sp.getString("cc", "")));
			Snackbar.make(bck, "Number has been copied to clipboard ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() { public void onClick(View _v) {}}).show();
		}
	}

	/**
	 * Theme rule: an empty "Theme" follows the system night mode, "Dark" picks _darkmode, and any
	 * other string picks _lightmode.
	 */
	public void _view_colortheme(final View _view, final int _darkmode, final int _lightmode) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				_view.setBackgroundColor(_darkmode);
			}
			else {
				_view.setBackgroundColor(_lightmode);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_view.setBackgroundColor(_darkmode);
			}
			else {
				_view.setBackgroundColor(_lightmode);
			}
		}
	}

	/**
	 * Uses the same theme rule as _view_colortheme, with grey text shades.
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
	 * Uses the same theme rule, giving white text for dark and black for light.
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
	 * Starts the maintenance request when online; its result arrives later in
	 * _network_request_listener. When offline it installs a Refresh listener that calls _fetch
	 * again, so each retry checks connectivity anew.
	 */
	public void _fetch() {
		notice_box.setVisibility(View.GONE);
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			network.startRequestNetwork("GET", "https://".concat("maintenance-api.example").concat("/api/maintenance"), "", _network_request_listener);
		}
		else {
			notice_box.setVisibility(View.VISIBLE);
			notice_button.setVisibility(View.VISIBLE);
			notice_text.setText("You're offline ");
			notice_buttontext.setText("Refresh");
			notice_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.7f);
					scale.setDuration((long)100);
					scale.setFillAfter(true); notice_buttontext.startAnimation(scale);
					_fetch();
				}
			});
		}
	}

	/**
	 * _id is cast to int (0.0 becomes 0). Tapping the notification opens SplashActivity with the
	 * title, content and id as extras.
	 */
	public void _Notification(final double _id, final String _title, final String _content, final boolean _ongoing, final boolean _autocancel) {
		Context context = getApplicationContext();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(this, SplashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("KEY_TITLE", _title);
		intent.putExtra("KEY_CONTENT", _content);
		intent.putExtra("KEY_ID", _id);
		// The task-stack PendingIntent set further down replaces this content intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		int notificationId = (int) _id;
		// Create Notification Channel for Android O+
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) { String channelId = "channel-01";
			String channelName = "Channel Name";
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
			notificationManager.createNotificationChannel(notificationChannel); };
		//Create The Notifications
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "channel-01")
		.setSmallIcon(R.drawable.curve_logo).setContentTitle(_title).setContentText(_content).setAutoCancel(_autocancel).setOngoing(_ongoing).setContentIntent(pendingIntent);
		// FLAG_UPDATE_CURRENT with request code 0 makes a later notification's extras replace the
		// earlier ones in the shared PendingIntent.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addNextIntent(intent);
		PendingIntent resultPendingIntent =
		        stackBuilder.getPendingIntent(
		            0,
		            PendingIntent.FLAG_UPDATE_CURRENT
		        );
		notificationBuilder.setContentIntent(resultPendingIntent);
		// Posting again with the same id replaces the shown notification instead of adding
		// another.
		notificationManager.notify(notificationId, notificationBuilder.build());
	}

	public void _chossen_color_setup() {
		textview14_theme.setBackgroundColor(0xFF583B1B);
		// A missing "themecolor" key, a null entry or an unparseable colour throws inside the try
		// block, which leaves the brown default in place.
		if (!sp.getString("Businessdata", "").equals("")) {
			store_datalist.clear();
			store_datalist = new Gson().fromJson(sp.getString("Businessdata", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			try {
				if (store_datalist.size() > 0) {
					textview14_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)0).get("themecolor").toString()));
				}
			} catch (Exception e) {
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
		// Both bounds are inclusive: with min 1 and max 6, nextInt(6) gives 0 to 5, and adding 1
		// gives 1 to 6.
		return random.nextInt(_max - _min + 1) + _min;
	}

	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Only positions whose checked value is true are added, converted to double.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}

	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels using the display density; at density 2.0, an input of 8 gives
		// 16.0.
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
