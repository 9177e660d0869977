/*
 * Runs a screen where the user sets a new account password, either after account verification or
 * through a one-time code from a forgot-password flow. Launch extras decide which card shows: the
 * verify prompt, which sends the user to VerificationActivity, or the change form. A valid
 * submission hides both cards, shows a loading box and posts the new password as JSON through a
 * RequestNetwork. The response listener then either schedules a delayed jump to login or home, or
 * restores the form with an error. Colors follow a stored theme preference or the system night
 * mode, and the button color may come from stored business data.
 */
package com.jaltano.fortsyte;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ChangePassActivity extends AppCompatActivity {

	/**
	 * Single timer for the delayed navigation after success. It is cancelled in onDestroy, so a
	 * pending jump is dropped if the screen is destroyed first.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout bck;
	private CardView box_changepass;
	private LinearLayout loadbox;
	private CardView box_verify;
	private ScrollView vscroll2_boxcolor;
	private LinearLayout scroll_lin;
	private TextView h1;
	private TextView t1;
	private LinearLayout linear24;
	private CardView update_button;
	private TextView h2;
	private CardView cardview3;
	private TextView h3;
	private CardView cardview4;
	private EditText ed_pass1;
	private EditText ed_pass2;
	private TextView textview9_theme;
	private ProgressBar load_pb;
	private TextView load_text;
	private LinearLayout box2_sub_color;
	private ImageView imageview1;
	private TextView h4;
	private TextView t1_box2;
	private CardView register_button;
	private TextView textview5_theme;
	
	/**
	 * Preferences file "sp" holding the Email, user_id, Theme, Businessdata and Passwordstrength
	 * values read or written below.
	 */
	private SharedPreferences sp;
	
	/**
	 * rn is used only for the GET sent before the connectivity check; network carries the password
	 * request and receives the header and body maps below.
	 */
	private RequestNetwork rn;
	private Vibrator vib;
	private RequestNetwork network;
	/**
	 * map holds the request headers and map2 the JSON body. Both are rebuilt on each submission,
	 * so no entry from an earlier attempt is carried into the next.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	private HashMap<String, Object> map2 = new HashMap<>();
	/**
	 * Parsed server reply; its "success" and "error" keys decide the outcome shown to the user.
	 */
	private HashMap<String, Object> resmap = new HashMap<>();
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> store_datalist = new ArrayList<>();
	/**
	 * One Intent is reused for every navigation, so extras put by an earlier use, such as Type,
	 * Email and user_id from the verify button, are still present when it later opens login or
	 * home.
	 */
	private Intent int2 = new Intent();
	private TimerTask tim;
	private TimerTask timeout;
	private RequestNetwork.RequestListener _rn_request_listener;
	private RequestNetwork.RequestListener _network_request_listener;
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.change_pass);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	/**
	 * Binds views and services, then wires listeners. The request listeners are assigned near the
	 * end, after the click handler that passes them; this works because the handler reads those
	 * fields only when clicked, after initialize has returned.
	 */
	private void initialize(Bundle _savedInstanceState) {
		bck = findViewById(R.id.bck);
		box_changepass = findViewById(R.id.box_changepass);
		loadbox = findViewById(R.id.loadbox);
		box_verify = findViewById(R.id.box_verify);
		vscroll2_boxcolor = findViewById(R.id.vscroll2_boxcolor);
		scroll_lin = findViewById(R.id.scroll_lin);
		h1 = findViewById(R.id.h1);
		t1 = findViewById(R.id.t1);
		linear24 = findViewById(R.id.linear24);
		update_button = findViewById(R.id.update_button);
		h2 = findViewById(R.id.h2);
		cardview3 = findViewById(R.id.cardview3);
		h3 = findViewById(R.id.h3);
		cardview4 = findViewById(R.id.cardview4);
		ed_pass1 = findViewById(R.id.ed_pass1);
		ed_pass2 = findViewById(R.id.ed_pass2);
		textview9_theme = findViewById(R.id.textview9_theme);
		load_pb = findViewById(R.id.load_pb);
		load_text = findViewById(R.id.load_text);
		box2_sub_color = findViewById(R.id.box2_sub_color);
		imageview1 = findViewById(R.id.imageview1);
		h4 = findViewById(R.id.h4);
		t1_box2 = findViewById(R.id.t1_box2);
		register_button = findViewById(R.id.register_button);
		textview5_theme = findViewById(R.id.textview5_theme);
		sp = getSharedPreferences("sp", MODE_PRIVATE);
		rn = new RequestNetwork(this);
		vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		network = new RequestNetwork(this);
		
		update_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Press feedback: the label grows from 90% to full size over 300 ms around a pivot
				// at its horizontal center and 70% of its height, and fillAfter keeps the final
				// scale.
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				textview9_theme.startAnimation(scale);
				// Both fields must hold more than five characters after trimming. With the
				// 14-character input filter set in onPostCreate, the accepted length is 6 to 14,
				// so "  abc12  " (five characters after trim) is rejected as too short.
				if ((ed_pass1.getText().toString().trim().length() > 5) && (ed_pass2.getText().toString().trim().length() > 5)) {
					if (ed_pass2.getText().toString().trim().equals(ed_pass1.getText().toString().trim())) {
						// Only this exact string is refused as weak; any other matching pair of
						// valid length goes on to the request.
						if (ed_pass1.getText().toString().trim().equals("password1")) {
							vib.vibrate((long)(50));
							t1.setText("Password is too weak");
							Snackbar.make(t1, "Password is too weak", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ 
								@Override 
								public void onClick(View _v) { 
								} }).show();
							t1.setTextColor(0xFFF44336);
						}
						else {
							rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
							// Without a connection the password request is not sent and only a
							// snackbar asks for mobile data; the form stays as it is.
							if (SketchwareUtil.isConnected(getApplicationContext())) {
								// Example: a root height of 2000 px with the visible frame ending
								// at 1400 leaves 600 px covered, which is above 300 px, so the
								// keyboard is hidden before the loading box appears.
								Rect r = new Rect();
								bck.getWindowVisibleDisplayFrame(r);
								int h = bck.getRootView().getHeight();
								// keyboard is considered open when it covers more than 15% of the root view
								if ((h - r.bottom) > (h * 0.15)) {
									SketchwareUtil.hideKeyboard(getApplicationContext());
								}
								// Hands off the trimmed password; _update_pass swaps the cards for
								// the loading box and chooses the endpoint from the launch extras.
								_update_pass(ed_pass1.getText().toString().trim());
							}
							else {
								vib.vibrate((long)(50));
								Snackbar.make(bck, "Please turn on mobile data ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ 
									@Override 
									public void onClick(View _v) { 
									} }).show();
							}
						}
					}
					else {
						vib.vibrate((long)(50));
						t1.setText("Password doesn't match");
						Snackbar.make(t1, "Password doesn't match", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ 
							@Override 
							public void onClick(View _v) { 
							} }).show();
						t1.setTextColor(0xFFF44336);
					}
				}
				else {
					vib.vibrate((long)(50));
					t1.setText("Password is too short ");
					Snackbar.make(t1, "Password is too short ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ 
						@Override 
						public void onClick(View _v) { 
						} }).show();
					t1.setTextColor(0xFFF44336);
				}
			}
		});
		
		// Any edit in either field resets the hint line to its neutral text and theme color,
		// replacing the red error left by the last submit.
		ed_pass1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				final String _charSeq = _param1.toString();
				t1.setText("Use a secure password you can remember ");
				_light_themetext_setup(t1);
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		ed_pass2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				final String _charSeq = _param1.toString();
				t1.setText("Use a secure password you can remember ");
				_light_themetext_setup(t1);
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// Opens verification for the stored account. CLEAR_TOP reuses a VerificationActivity
		// already in the task by closing the activities above it.
		register_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				textview5_theme.startAnimation(scale);
				int2.putExtra("Type", "Account");
				int2.putExtra("Email", sp.getString("Email", ""));
				int2.putExtra("user_id", sp.getString("user_id", ""));
				int2.setClass(getApplicationContext(), VerificationActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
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
		
		// Handles the reply to the password request. Every failure path shows the form again and
		// hides the loading box, which also re-enables back navigation because onBackPressed
		// checks that box.
		_network_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// A trimmed body of three characters or fewer counts as no answer and goes to the
				// generic failure branch.
				if (_param2.trim().length() > 3) {
					try {
						// Gson turns the JSON object into a map. Text that is not a JSON object
						// throws, leads to the same failure display, and returns before resmap is
						// read.
						resmap = new Gson().fromJson(_param2, new TypeToken<HashMap<String, Object>>(){}.getType());
					} catch (Exception e) {
						box_changepass.setVisibility(View.VISIBLE);
						loadbox.setVisibility(View.GONE);
						vib.vibrate((long)(50));
						Snackbar.make(bck, "Try again later", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ 
							@Override 
							public void onClick(View _v) { 
							} }).show();
						SketchwareUtil.showMessage(getApplicationContext(), "Unable to change password ");
						return;
					}
					if (resmap.containsKey("success")) {
						// Compared case-insensitively as text, so a JSON true (read by Gson as a
						// Boolean) and the string "True" both pass.
						if (resmap.get("success").toString().toLowerCase().trim().equals("true".toLowerCase().trim())) {
							// The Otp extra marks the forgot-password flow, which goes to login
							// after two seconds; the plain change path goes home after the same
							// delay.
							if (getIntent().hasExtra("Otp")) {
								// Clears the stored strength value; commit writes synchronously
								// before the timer is set.
								sp.edit().putString("Passwordstrength", "").commit();
								load_text.setText("Password reset successfully\nPlease login with your new password ");
								tim = new TimerTask() {
									@Override
									public void run() {
										// TimerTask runs on the timer's background thread, so
										// starting the activity is posted to the UI thread.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												int2.setClass(getApplicationContext(), LoginActivity.class);
												int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(int2);
											}
										});
									}
								};
								// The success text stays on screen for 2000 ms before navigation.
								_timer.schedule(tim, (int)(2000));
							}
							else {
								sp.edit().putString("Passwordstrength", "").commit();
								load_text.setText("Password changed successfully ");
								tim = new TimerTask() {
									@Override
									public void run() {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												int2.setClass(getApplicationContext(), HomeActivity.class);
												int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(int2);
											}
										});
									}
								};
								_timer.schedule(tim, (int)(2000));
							}
						}
						else {
							box_changepass.setVisibility(View.VISIBLE);
							loadbox.setVisibility(View.GONE);
							vib.vibrate((long)(50));
							Snackbar.make(bck, "Try again later", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ 
								@Override 
								public void onClick(View _v) { 
								} }).show();
							SketchwareUtil.showMessage(getApplicationContext(), "Unable to change password ");
						}
					}
					else {
						// Without a success key, a server "error" value becomes the snackbar text;
						// otherwise a generic message appears. Both cases then restore the form.
						if (resmap.containsKey("error")) {
							Snackbar.make(bck, resmap.get("error").toString(), Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ 
								@Override 
								public void onClick(View _v) { 
								} }).show();
							SketchwareUtil.showMessage(getApplicationContext(), "Please try again ");
						}
						else {
							Snackbar.make(bck, "Try again later", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ 
								@Override 
								public void onClick(View _v) { 
								} }).show();
							SketchwareUtil.showMessage(getApplicationContext(), "Please try again ");
						}
						box_changepass.setVisibility(View.VISIBLE);
						loadbox.setVisibility(View.GONE);
						vib.vibrate((long)(50));
					}
				}
				else {
					box_changepass.setVisibility(View.VISIBLE);
					loadbox.setVisibility(View.GONE);
					vib.vibrate((long)(50));
					Snackbar.make(bck, "Try again later", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ 
						@Override 
						public void onClick(View _v) { 
						} }).show();
					SketchwareUtil.showMessage(getApplicationContext(), "Unable to change password ");
				}
			}
			
			// Transport failures get the same restore-and-notify handling as a bad reply.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				box_changepass.setVisibility(View.VISIBLE);
				loadbox.setVisibility(View.GONE);
				vib.vibrate((long)(50));
				Snackbar.make(bck, "Try again later", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ 
					@Override 
					public void onClick(View _v) { 
					} }).show();
				SketchwareUtil.showMessage(getApplicationContext(), "Unable to change password ");
			}
		};
	}
	
	private void initializeLogic() {
		
	}
	
	/**
	 * onStart runs before onPostCreate, so the card choice made in onStart is repeated here after
	 * styling. On later returns to the screen, onStart alone reapplies the choice.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Status and navigation bar colors are set only above API 21. The replace call strips the
		// duplicate '#' so parseColor receives a single prefix, as in "#FF040209".
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window w = getWindow();
			w.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(Color.parseColor("#" + "#FF040209".replace("#", "")));
			w.setNavigationBarColor(Color.parseColor("#" + "#FF000000".replace("#", "")));
		}
		_chossen_color_setup();
		box_verify.setCardBackgroundColor(Color.TRANSPARENT);
		box_changepass.setCardBackgroundColor(Color.TRANSPARENT);
		register_button.setCardBackgroundColor(Color.TRANSPARENT);
		cardview3.setCardBackgroundColor(Color.TRANSPARENT);
		cardview4.setCardBackgroundColor(Color.TRANSPARENT);
		update_button.setCardBackgroundColor(Color.TRANSPARENT);
		// The second argument is a style applied to the loaded asset font: 1 requests bold and 0
		// normal.
		h4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		t1_box2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		h1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		textview5_theme.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		textview9_theme.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		ed_pass1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		ed_pass2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		// The loading box starts hidden; onBackPressed treats a hidden box as meaning no request
		// is in flight.
		loadbox.setVisibility(View.GONE);
		// The filter caps both typed and pasted input at 14 characters.
		ed_pass1.setFilters(new InputFilter[] {new InputFilter.LengthFilter(14)});
		ed_pass2.setFilters(new InputFilter[] {new InputFilter.LengthFilter(14)});
		// Card choice: a Verification extra equal to "true" in any case, or no Verification extra
		// but an Otp extra, shows the change form. Any other combination shows the verify prompt,
		// so a Verification of "false" wins even when Otp is present.
		if (getIntent().hasExtra("Verification")) {
			if (getIntent().getStringExtra("Verification").toLowerCase().trim().equals("True".toLowerCase().trim())) {
				box_verify.setVisibility(View.GONE);
				box_changepass.setVisibility(View.VISIBLE);
			}
			else {
				box_verify.setVisibility(View.VISIBLE);
				box_changepass.setVisibility(View.GONE);
			}
		}
		else {
			if (getIntent().hasExtra("Otp")) {
				box_verify.setVisibility(View.GONE);
				box_changepass.setVisibility(View.VISIBLE);
			}
			else {
				box_verify.setVisibility(View.VISIBLE);
				box_changepass.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (getIntent().hasExtra("Verification")) {
			if (getIntent().getStringExtra("Verification").toLowerCase().trim().equals("True".toLowerCase().trim())) {
				box_verify.setVisibility(View.GONE);
				box_changepass.setVisibility(View.VISIBLE);
			}
			else {
				box_verify.setVisibility(View.VISIBLE);
				box_changepass.setVisibility(View.GONE);
			}
		}
		else {
			if (getIntent().hasExtra("Otp")) {
				box_verify.setVisibility(View.GONE);
				box_changepass.setVisibility(View.VISIBLE);
			}
			else {
				box_verify.setVisibility(View.VISIBLE);
				box_changepass.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Cancelling discards any scheduled navigation, and the timer cannot be scheduled again
	 * afterwards.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		_timer.cancel();
	}
	
	/**
	 * While the loading box shows, back is refused with a wait message. Otherwise the
	 * forgot-password flow returns to login, and other flows simply close this screen.
	 */
	@Override
	public void onBackPressed() {
		if (loadbox.getVisibility() == View.GONE) {
			if (getIntent().hasExtra("Otp")) {
				int2.setClass(getApplicationContext(), LoginActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
			else {
				finish();
			}
		}
		else {
			Snackbar.make(bck, "Please wait, still changing password ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ 
				@Override 
				public void onClick(View _v) { 
				} }).show();
		}
	}
	
	/**
	 * Chooses the request from the launch extras. A Pass extra means a logged-in change: the
	 * stored email and user_id, plus the Pass value as otp, go to the change-password endpoint. An
	 * Otp extra alone means a reset: the email and otp come from the intent and go to the
	 * forgot-password endpoint. With neither extra, no request is sent; the form is restored and
	 * the user is sent to verification.
	 */
	public void _update_pass(final String _password) {
		box_verify.setVisibility(View.GONE);
		box_changepass.setVisibility(View.GONE);
		loadbox.setVisibility(View.VISIBLE);
		load_text.setText("Changing account password...");
		if (getIntent().hasExtra("Pass")) {
			map = new HashMap<>();
			// The JSON Content-Type header pairs with REQUEST_BODY so that map2 is sent as the
			// request body.
			map.put("Content-Type", "application/json");
			network.setHeaders(map);
			map2 = new HashMap<>();
			map2.put("email", sp.getString("Email", ""));
			map2.put("user_id", sp.getString("user_id", ""));
			map2.put("otp", getIntent().getStringExtra("Pass"));
			map2.put("new_password", ed_pass1.getText().toString().trim());
			network.setParams(map2, RequestNetworkController.REQUEST_BODY);
			network.startRequestNetwork("POST", "https".concat("://").concat("backend.example".concat("/api/account/change-password")), "", _network_request_listener);
		}
		else {
			if (getIntent().hasExtra("Otp")) {
				map = new HashMap<>();
				map.put("Content-Type", "application/json");
				network.setHeaders(map);
				map2 = new HashMap<>();
				map2.put("email", getIntent().getStringExtra("Email"));
				map2.put("otp", getIntent().getStringExtra("Otp"));
				map2.put("new_password", ed_pass1.getText().toString().trim());
				network.setParams(map2, RequestNetworkController.REQUEST_BODY);
				network.startRequestNetwork("POST", "https".concat("://").concat("backend.example".concat("/api/account/forgot-password")), "", _network_request_listener);
			}
			else {
				SketchwareUtil.showMessage(getApplicationContext(), "Invalid login");
				box_changepass.setVisibility(View.VISIBLE);
				loadbox.setVisibility(View.GONE);
				vib.vibrate((long)(50));
				Snackbar.make(bck, "Try again later", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){ 
					@Override 
					public void onClick(View _v) { 
					} }).show();
				int2.putExtra("Type", "Account");
				int2.putExtra("Email", sp.getString("Email", ""));
				int2.putExtra("user_id", sp.getString("user_id", ""));
				int2.setClass(getApplicationContext(), VerificationActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		}
	}
	
	
	/**
	 * Background color by theme: an empty Theme preference follows the system night-mode bits,
	 * "Dark" picks the dark color, and any other stored value picks the light one.
	 */
	public void _view_colortheme(final View _el, final int _dark, final int _light) {
		if (sp.getString("Theme", "").equals("")) {
			// Masking uiMode isolates the night bits. A configuration in night mode yields
			// UI_MODE_NIGHT_YES, while NIGHT_NO or NIGHT_UNDEFINED falls to the light branch.
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				_el.setBackgroundColor(_dark);
			}
			else {
				_el.setBackgroundColor(_light);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_el.setBackgroundColor(_dark);
			}
			else {
				_el.setBackgroundColor(_light);
			}
		}
	}
	
	
	/**
	 * Uses the same three-way theme rule as _view_colortheme, giving white text on dark and black
	 * text on light.
	 */
	public void _texttheme(final TextView _tx) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				_tx.setTextColor(0xFFFFFFFF);
			}
			else {
				_tx.setTextColor(0xFF000000);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_tx.setTextColor(0xFFFFFFFF);
			}
			else {
				_tx.setTextColor(0xFF000000);
			}
		}
	}
	
	
	/**
	 * Applies theme colors to backgrounds, headings, secondary text and hints. It then gives both
	 * button labels a brown default, which a stored business theme color may replace.
	 */
	public void _chossen_color_setup() {
		_view_colortheme(bck, 0xFF0A0A0A, 0xFFEEEEEE);
		_view_colortheme(vscroll2_boxcolor, 0xFF141414, 0xFFFAFAFA);
		_view_colortheme(box2_sub_color, 0xFF141414, 0xFFFAFAFA);
		_texttheme(h1);
		_texttheme(h2);
		_texttheme(h3);
		_texttheme(load_text);
		_texttheme(h4);
		_light_themetext_setup(t1);
		_light_themetext_setup(t1_box2);
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				ed_pass1.setHintTextColor(0xFF616161);
				ed_pass2.setHintTextColor(0xFF616161);
			}
			else {
				ed_pass1.setHintTextColor(0xFF9E9E9E);
				ed_pass2.setHintTextColor(0xFF9E9E9E);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				ed_pass1.setHintTextColor(0xFF616161);
				ed_pass2.setHintTextColor(0xFF616161);
			}
			else {
				ed_pass1.setHintTextColor(0xFF9E9E9E);
				ed_pass2.setHintTextColor(0xFF9E9E9E);
			}
		}
		textview9_theme.setBackgroundColor(0xFF583B1B);
		textview5_theme.setBackgroundColor(0xFF583B1B);
		// Businessdata holds a JSON array of maps. Only the first entry's themecolor is used, for
		// both labels and the progress spinner tint.
		if (!sp.getString("Businessdata", "").equals("")) {
			store_datalist.clear();
			store_datalist = new Gson().fromJson(sp.getString("Businessdata", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			// A missing themecolor key, or a string parseColor rejects, throws on the first color
			// call inside this try and is ignored. Both labels and the spinner then keep the
			// defaults.
			try {
				if (store_datalist.size() > 0) {
					textview5_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)0).get("themecolor").toString()));
					textview9_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)0).get("themecolor").toString()));
					int _color = Color.parseColor(store_datalist.get((int)0).get("themecolor").toString());
									    ColorStateList colorStateList = ColorStateList.valueOf(_color);
									    load_pb.setIndeterminateTintList(colorStateList);
								}
			}catch(Exception e) {
				}
		}
	}
	
	
	/**
	 * Softer secondary text under the same theme rule: light grey on dark and mid grey on light.
	 */
	public void _light_themetext_setup(final TextView _tx) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				_tx.setTextColor(0xFFBDBDBD);
			}
			else {
				_tx.setTextColor(0xFF616161);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_tx.setTextColor(0xFFBDBDBD);
			}
			else {
				_tx.setTextColor(0xFF616161);
			}
		}
	}
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Position relative to the window, not the screen; index 0 of the array is x and index 1
		// is y.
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
	public float getDip(int _input) {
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
