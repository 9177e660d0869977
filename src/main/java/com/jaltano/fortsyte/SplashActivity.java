/*
 * Shows a themed splash screen for 2.5 seconds, then routes the user by values saved in the
 * private preference file "sp". Without a usable "user_id" it opens LoginActivity; otherwise a set
 * "Expiry" opens ExpiryActivity, a set "Update" opens UpdateActivity, "Maintenance" set to on
 * opens MaintainanceActivity, and anything else opens HomeActivity. The splash finishes itself
 * after the jump. onCreate writes fixed preference values and colors the window and views. onStart
 * schedules the routing task and onStop cancels it, so the jump happens only while the screen
 * stays visible. A question dialog with a retry loop is also available; it waits for connectivity
 * before opening LoginActivity.
 */
package com.jaltano.fortsyte;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {

	/**
	 * One Timer for the activity's whole life; each onStart schedules a new task on it, and
	 * onDestroy cancels it for good.
	 */
	private Timer _timer = new Timer();

	private LinearLayout bck;
	private LinearLayout linear3;
	private LinearLayout linear4;
	private ImageView imageview1;
	private TextView textview1;
	private TextView textview2;

	/**
	 * Replaced on every onStart, so onStop cancels only the most recent pending jump.
	 */
	private TimerTask tim;
	private Intent int2 = new Intent();
	private SharedPreferences sp;
	private RequestNetwork rn;
	/**
	 * Both callbacks ignore their results; the listener is only handed to rn by the dialog's first
	 * button.
	 */
	private RequestNetwork.RequestListener _rn_request_listener;
	private AlertDialog qdia;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.splash);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}

	private void initialize(Bundle _savedInstanceState) {
		bck = findViewById(R.id.bck);
		linear3 = findViewById(R.id.linear3);
		linear4 = findViewById(R.id.linear4);
		imageview1 = findViewById(R.id.imageview1);
		textview1 = findViewById(R.id.textview1);
		textview2 = findViewById(R.id.textview2);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		rn = new RequestNetwork(this);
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
	public void onStart() {
		super.onStart();
		tim = new TimerTask() {
			@Override
			public void run() {
				// The timer fires on a background thread, so routing and startActivity are moved
				// to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Checks run in the order login, expiry, update, maintenance, and the
						// first match wins. For example, user_id "ab12", empty Expiry, empty
						// Update and Maintenance " ON " give the trimmed lowercase value "on", so
						// MaintainanceActivity opens. A user_id of three characters or fewer after
						// trimming counts as logged out.
						if (sp.getString("user_id", "").trim().length() > 3) {
							// Expiry is compared untrimmed, so any non-empty value, even a single
							// space, leads to ExpiryActivity.
							if (sp.getString("Expiry", "").equals("")) {
								// Update needs more than three characters after trimming to count
								// as set.
								if (sp.getString("Update", "").toLowerCase().trim().length() > 3) {
									int2.setClass(getApplicationContext(), UpdateActivity.class);
									int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(int2);
								}
								else {
									if (sp.getString("Maintenance", "").toLowerCase().trim().equals("on")) {
										int2.setClass(getApplicationContext(), MaintainanceActivity.class);
										int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(int2);
									}
									else {
										if (sp.getString("Data", "").equals("")) {
											int2.setClass(getApplicationContext(), HomeActivity.class);
											int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(int2);
										}
										else {
											int2.setClass(getApplicationContext(), HomeActivity.class);
											int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(int2);
										}
									}
								}
							}
							else {
								int2.setClass(getApplicationContext(), ExpiryActivity.class);
								int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(int2);
							}
						}
						else {
							int2.setClass(getApplicationContext(), LoginActivity.class);
							int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(int2);
						}
						// Runs after every branch, so the splash never stays beneath the screen it
						// opened.
						finish();
					}
				});
			}
		};
		// Delay of 2500 ms; the int cast changes nothing.
		_timer.schedule(tim, (int)(2500));
	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen before the delay ends drops the jump, and the next onStart schedules
		// a fresh 2.5 second wait.
		tim.cancel();
	}

	private void initializeLogic() {
		_cc();
		// commit writes synchronously, so "Version" is stored before the rest of setup runs.
		sp.edit().putString("Version", "1.0").commit();
		// The test is strictly greater than LOLLIPOP, so API 21 itself keeps the default bar
		// colors.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			Window _w = getWindow();
			_w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			_w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// Removing every "#" and prefixing one again gives "#FF040209", the same value as the
			// dark theme background.
			_w.setStatusBarColor(Color.parseColor("#"+"#FF040209".replace("#", "")));
			_w.setNavigationBarColor(Color.parseColor("#"+"#FF000000".replace("#", "")));
		}
		// Style 1 is Typeface.BOLD.
		textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		_theme();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		_timer.cancel();
	}
	
	@Override
	public void onBackPressed() {
		// Back closes this activity and those below it that share its affinity, leaving the app
		// instead of returning to an earlier screen.
		finishAffinity();
	}

	public void _question_dialog(final boolean _cancelable, final String _msg, final String _yes, final String _no) {
		// A dialog needs a live window, so a finishing or destroyed activity gets only a toast.
		if (!isFinishing() && !isDestroyed()) {

			// Each call builds a new dialog and overwrites qdia, which the button handlers
			// dismiss.
			qdia =
			new AlertDialog.Builder(this)
			.create();

			final View inflate = getLayoutInflater().inflate(R.layout.question_dialog, null);

			qdia.setView(inflate);

			final CardView cv_bck  =  inflate.findViewById(R.id.cv_bck);

			final LinearLayout color  =  inflate.findViewById(R.id.color);

			final TextView text  =  inflate.findViewById(R.id.text);

			final TextView b1  =  inflate.findViewById(R.id.b1);

			final TextView b2  =  inflate.findViewById(R.id.b2);
			// A transparent window background leaves only the inflated card's own shape visible.
			qdia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			qdia.setCancelable(_cancelable);
			ScaleAnimation scm = new ScaleAnimation(0.9f,1.0f,0.9f,1.0f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.7f);
			scm.setDuration(500);
			scm.setFillAfter(true);
			cv_bck.startAnimation (scm);
			cv_bck.setCardBackgroundColor(Color.TRANSPARENT);
			text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
			text.setGravity(Gravity.CENTER);
			// The default is one centered button; a non-blank _no below shows the second button
			// and moves the text to the top left.
			b2.setVisibility(View.GONE);
			text.setText(_msg);
			b1.setText(_yes);
			b2.setText(_no);
			b1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ScaleAnimation scm = new ScaleAnimation(0.9f,1.0f,0.9f,1.0f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.7f);
					scm.setDuration(300);
					scm.setFillAfter(true);
					b1.startAnimation (scm);
					qdia.dismiss();
					// The GET result goes to the empty listener, and the connectivity check below
					// does not wait for it.
					rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
					// When connected, this opens LoginActivity. Otherwise the dialog reopens
					// non-cancelable with only "Retry", since the empty _no keeps the second
					// button hidden, and this repeats until a connection is found.
					if (SketchwareUtil.isConnected(getApplicationContext())) {
						int2.setClass(getApplicationContext(), LoginActivity.class);
						int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(int2);
					}
					else {
						_question_dialog(false, "Please connect to the internet so the app can setup properly on your awesome device ", "Retry", "");
					}
				}
			});
			if (_no.trim().length() > 0) {
				b2.setVisibility(View.VISIBLE);
				text.setGravity(Gravity.TOP | Gravity.LEFT);
				b2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						ScaleAnimation scm = new ScaleAnimation(0.9f,1.0f,0.9f,1.0f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.7f);
						scm.setDuration(300);
						scm.setFillAfter(true);
						b2.startAnimation (scm);
						// The second button only closes the dialog; no navigation follows.
						qdia.dismiss();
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
	 * Same three-way theme rule as the other screens: an empty "Theme" follows system night mode,
	 * "Dark" forces the dark set, and any other value gives the light set. Each set chooses the
	 * background, two text colors and a logo drawable.
	 */
	public void _theme() {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
				bck.setBackgroundColor(0xFF040209);
				textview1.setTextColor(0xFFFFFFFF);
				textview2.setTextColor(0xFF9E9E9E);
				imageview1.setImageResource(R.drawable.app_icon);
			}
			else {
				bck.setBackgroundColor(0xFFFAFAFA);
				textview1.setTextColor(0xFF000000);
				textview2.setTextColor(0xFF616161);
				imageview1.setImageResource(R.drawable.curve_logo);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				bck.setBackgroundColor(0xFF040209);
				textview1.setTextColor(0xFFFFFFFF);
				textview2.setTextColor(0xFF9E9E9E);
				imageview1.setImageResource(R.drawable.app_icon);
			}
			else {
				bck.setBackgroundColor(0xFFFAFAFA);
				textview1.setTextColor(0xFF000000);
				textview2.setTextColor(0xFF616161);
				imageview1.setImageResource(R.drawable.curve_logo);
			}
		}
	}


	/**
	 * Stores two fixed strings under "cc" and "cg" on every launch, overwriting earlier values.
	 */
	public void _cc() {
		sp.edit().putString("cc", "+10000000001").commit();
		sp.edit().putString("cg", "+10000000002").commit();
	}


	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}

	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Coordinates are relative to the window, not the screen.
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
		// Inclusive range: min 0, max 9 gives nextInt(10), so results run 0..9.
		return random.nextInt(_max - _min + 1) + _min;
	}

	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// Skips positions left false after a row is unchecked.
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}

	@Deprecated
	public float getDip(int _input) {
		// dp to pixels by screen density: 10 at density 3.0 gives 30.0.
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
}
