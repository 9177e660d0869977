/*
 * Drives the sign-in screen: it checks the typed email and password, posts them as a JSON body to
 * a login endpoint, and hands a successful result on to VerificationActivity. The click listeners
 * and text watchers set in initialize feed _login, which swaps the input box for the loading box
 * and fires the request. The network listener then parses the reply with Gson and either starts
 * the next screen or restores the input box with a message in notice_text and a Snackbar. The same
 * Intent field int2 carries extras for both the login and the password-reset paths, and sp holds
 * values shared with other screens.
 */
package com.jaltano.fortsyte;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One screen whose state lives in instance fields: view references bound in initialize, two
 * request helpers, and scratch maps that are cleared or replaced on each login attempt.
 */
public class LoginActivity extends AppCompatActivity {
	
	/**
	 * Created with the activity and cancelled in onDestroy; no task is scheduled on it in this
	 * class.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear5;
	private LinearLayout linear1;
	private TextView textview6;
	private ScrollView vscroll1;
	private LinearLayout loadbox;
	private LinearLayout inputbox;
	private TextView textview1;
	private TextView textview2;
	private TextView notice_text;
	private CardView cardview3;
	private CardView cardview4;
	private CardView login_button;
	private LinearLayout linear3;
	private LinearLayout linear7;
	private TextView textview7;
	private EditText ed_email;
	private LinearLayout linear6;
	private EditText ed_password;
	private ImageView imageview1;
	private TextView textview5;
	private TextView textview3;
	private TextView register_button;
	private TextView forgot_button;
	private ProgressBar progressbar1;
	private TextView load_text;
	
	/**
	 * Its listener leaves both callbacks empty, so nothing here reads the outcome of requests sent
	 * through it.
	 */
	private RequestNetwork internet;
	private SharedPreferences sp;
	private Vibrator vib;
	/**
	 * Sends the login POST; its headers and body params are reset by _login before every request.
	 */
	private RequestNetwork network;
	private RequestNetwork.RequestListener _internet_request_listener;
	private RequestNetwork.RequestListener _network_request_listener;
	
	private TimerTask tim;
	private AlertDialog qdia;
	
	/**
	 * Acts as a flag: 0 means the password is masked and 1 means it is shown, and each eye-icon
	 * tap moves it between the two.
	 */
	private double password_shown = 0;
	/**
	 * Scratch maps for one login attempt: map holds request headers, map2 the body, and errormap
	 * and responsemap the parsed replies. The click handler clears all four, and _login and the
	 * listener replace them.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	private String pass = "";
	private HashMap<String, Object> map2 = new HashMap<>();
	private HashMap<String, Object> errormap = new HashMap<>();
	private HashMap<String, Object> responsemap = new HashMap<>();
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	/**
	 * Reused for both the reset and the login navigation, so extras put by one path stay on it
	 * unless the other path overwrites the same key.
	 */
	private Intent int2 = new Intent();
	/**
	 * Handed to _Customer_support and _question_dialog, which set its action and data before
	 * starting it.
	 */
	private Intent customer_support_int = new Intent();
	
	private Calendar cal = Calendar.getInstance();
	private Intent web_int = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.login);
		// Views and listeners are bound before Firebase is set up, and onPostCreate later styles
		// those same view fields, so initialize must run first.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	/**
	 * Binds every view by id, creates the helpers, and attaches all listeners; no request is sent
	 * until the user taps a button.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		textview6 = (TextView) findViewById(R.id.textview6);
		vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
		loadbox = (LinearLayout) findViewById(R.id.loadbox);
		inputbox = (LinearLayout) findViewById(R.id.inputbox);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		notice_text = (TextView) findViewById(R.id.notice_text);
		cardview3 = (CardView) findViewById(R.id.cardview3);
		cardview4 = (CardView) findViewById(R.id.cardview4);
		login_button = (CardView) findViewById(R.id.login_button);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		linear7 = (LinearLayout) findViewById(R.id.linear7);
		textview7 = (TextView) findViewById(R.id.textview7);
		ed_email = (EditText) findViewById(R.id.ed_email);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		ed_password = (EditText) findViewById(R.id.ed_password);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview5 = (TextView) findViewById(R.id.textview5);
		textview3 = (TextView) findViewById(R.id.textview3);
		register_button = (TextView) findViewById(R.id.register_button);
		forgot_button = (TextView) findViewById(R.id.forgot_button);
		progressbar1 = (ProgressBar) findViewById(R.id.progressbar1);
		load_text = (TextView) findViewById(R.id.load_text);
		internet = new RequestNetwork(this);
		// Private preferences file "sp", shared with other screens through keys such as "cc",
		// "Expiry" and "Passwordstrength".
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		network = new RequestNetwork(this);
		
		// Validates in three stages, each with its own message: the trimmed email needs at least 4
		// characters, the trimmed password at least 4, and the email must contain "@". Only then
		// is _login called.
		login_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Grows the view from 90% to 100% of its size around a point half-way across and
				// 70% down. setFillAfter keeps the final frame so the view does not snap back.
				final android.view.animation.ScaleAnimation animation = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.5f, android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.7f);
				animation.setDuration(300);
				animation.setFillAfter(true);
				login_button.startAnimation(animation);
				if (ed_email.getText().toString().trim().length() > 3) {
					if (ed_password.getText().toString().trim().length() > 3) {
						if (ed_email.getText().toString().trim().contains("@")) {
							// Clearing the maps before _login drops values left over from the
							// previous attempt.
							map.clear();
							map2.clear();
							errormap.clear();
							responsemap.clear();
							// Hide the keyboard when it takes up more than 15% of the screen
							Rect r = new Rect();
							linear5.getWindowVisibleDisplayFrame(r);
							int h = linear5.getRootView().getHeight();
							// The gap between the root view height and the visible frame bottom is
							// treated as the keyboard. For example, h = 2000 and r.bottom = 1200
							// give a gap of 800, which is more than 300 (15%), so the keyboard is
							// hidden.
							if (h - r.bottom > h * 0.15) {
								SketchwareUtil.hideKeyboard(getApplicationContext());
							}
							// Both values are trimmed here, so the backend never receives leading
							// or trailing spaces.
							_login(ed_email.getText().toString().trim(), ed_password.getText().toString().trim());
						}
						else {
							notice_text.setVisibility(View.VISIBLE);
							notice_text.setText("Invalid email ");
							Snackbar.make(linear5, "Invalid email", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){
								@Override
								public void onClick(View v){}
							}).show();
						}
					}
					else {
						notice_text.setVisibility(View.VISIBLE);
						notice_text.setText("Password is too short ");
						Snackbar.make(linear5, "Password is too short ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){
							@Override
							public void onClick(View v){}
						}).show();
					}
				}
				else {
					notice_text.setVisibility(View.VISIBLE);
					notice_text.setText("Invalid email ");
					Snackbar.make(linear5, "Invalid email", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){
						@Override
						public void onClick(View v){}
					}).show();
				}
			}
		});
		
		textview7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final android.view.animation.ScaleAnimation animation = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.5f, android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.7f);
				animation.setDuration(300);
				animation.setFillAfter(true);
				textview7.startAnimation(animation);
				// Passes the shared field, so the action and data set inside _Customer_support
				// stay on customer_support_int afterwards.
				_Customer_support(customer_support_int);
			}
		});
		
		ed_email.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _charSequence = _charSeq.toString();
				// Any edit hides the previous validation or server message.
				notice_text.setVisibility(View.GONE);
				// The length filter set in onPostCreate caps the email at 50 characters, so the
				// warning shows exactly when the 50th character is present (length > 49).
				if (_charSequence.length() > 49) {
					SketchwareUtil.showMessage(getApplicationContext(), "You've reached the input limit");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		ed_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _charSequence = _charSeq.toString();
				notice_text.setVisibility(View.GONE);
				// The password is capped at 14 characters by its filter, so the warning fires at
				// the 14th (length > 13).
				if (_charSequence.length() > 13) {
					SketchwareUtil.showMessage(getApplicationContext(), "You've reached the input limit");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final android.view.animation.ScaleAnimation animation = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.5f, android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.7f);
				animation.setDuration(100);
				animation.setFillAfter(true);
				imageview1.startAnimation(animation);
				// The first tap (0 to 1) shows the text with HideReturnsTransformationMethod. The
				// next tap (1 to 0) masks it again with PasswordTransformationMethod.
				if (password_shown == 0) {
					password_shown++;
					imageview1.setImageResource(R.drawable.ey1);
					ed_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else {
					password_shown--;
					imageview1.setImageResource(R.drawable.ey2);
					ed_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		
		register_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final android.view.animation.ScaleAnimation animation = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.5f, android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.7f);
				animation.setDuration(300);
				animation.setFillAfter(true);
				register_button.startAnimation(animation);
				// Opens the registration page in whatever app handles ACTION_VIEW for the link.
				web_int.setAction(Intent.ACTION_VIEW);
				web_int.setData(Uri.parse("https://shop-portal.example/registration"));
				startActivity(web_int);
			}
		});
		
		forgot_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final android.view.animation.ScaleAnimation animation = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.5f, android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.7f);
				animation.setDuration(300);
				animation.setFillAfter(true);
				forgot_button.startAnimation(animation);
				// The reset path needs a non-empty address: at least 4 trimmed characters and an
				// "@", the same email rules as the login button, but it does not check the
				// password.
				if (ed_email.getText().toString().trim().length() > 3) {
					if (ed_email.getText().toString().trim().contains("@")) {
						// Hide the keyboard when it takes up more than 15% of the screen
						Rect r = new Rect();
						linear5.getWindowVisibleDisplayFrame(r);
						int h = linear5.getRootView().getHeight();
						if (h - r.bottom > h * 0.15) {
							SketchwareUtil.hideKeyboard(getApplicationContext());
						}
						// Type "Reset" tells VerificationActivity which flow it is running. The
						// same intent later gets Type "Login" and a user_id on a successful
						// sign-in.
						int2.putExtra("Email", ed_email.getText().toString().trim());
						int2.putExtra("Type", "Reset");
						int2.setClass(getApplicationContext(), VerificationActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP reuses an existing VerificationActivity in the
						// task and clears the activities above it.
						int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(int2);
					}
					else {
						notice_text.setVisibility(View.VISIBLE);
						notice_text.setText("Invalid email ");
						Snackbar.make(linear5, "Invalid email", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){
							@Override
							public void onClick(View v){}
						}).show();
					}
				}
				else {
					notice_text.setVisibility(View.VISIBLE);
					notice_text.setText("Please write your registered email before you can request a password reset");
					Snackbar.make(linear5, "Invalid email", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){
						@Override
						public void onClick(View v){}
					}).show();
				}
			}
		});
		
		_internet_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		// Handles the login POST. Every branch except success restores the input box, vibrates for
		// 50 ms, and shows a message; the success branch restores the input box and then navigates
		// away.
		_network_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// A trimmed body of 5 characters or fewer is treated as a failed load without
				// being parsed.
				if (_param2.trim().length() > 5) {
					try {
						// A body that is not a JSON object makes Gson throw, and the empty map
						// that replaces it then falls into the missing-"success" branch.
						responsemap = new Gson().fromJson(_param2, new TypeToken<HashMap<String, Object>>() {}.getType());
					} catch (Exception e) {
						responsemap = new HashMap<>();
					}
					if (responsemap.containsKey("success")) {
						// Compares the text form of the value, so both a JSON boolean true and the
						// string "true" (in any case) count as success.
						if (responsemap.get("success").toString().trim().toLowerCase().equals("true".toLowerCase())) {
							notice_text.setText("Login successful ");
							Snackbar.make(linear5, "login successfully ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){
								@Override
								public void onClick(View v){}
							}).show();
							// Compares the typed password, lowercased, with "password1" and
							// records "weak" under Passwordstrength in sp when they match.
							if (ed_password.getText().toString().trim().toLowerCase().equals("password1".toLowerCase())) {
								sp.edit().putString("Passwordstrength", "weak").commit();
							}
							// The input box is restored before leaving, so coming back to this
							// screen shows the form rather than the loader.
							loadbox.setVisibility(View.GONE);
							inputbox.setVisibility(View.VISIBLE);
							int2.putExtra("Type", "Login");
							int2.putExtra("Email", ed_email.getText().toString().toLowerCase().trim());
							// Reads user_id from the same success response and passes it as text;
							// a numeric id parsed by Gson arrives as its Double text form, for
							// example "42.0".
							int2.putExtra("user_id", responsemap.get("user_id").toString());
							int2.setClass(getApplicationContext(), VerificationActivity.class);
							int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(int2);
							// Both fields are emptied after startActivity, so the entered
							// credentials are not shown again on return.
							ed_email.setText("");
							ed_password.setText("");
						}
						else {
							loadbox.setVisibility(View.GONE);
							inputbox.setVisibility(View.VISIBLE);
							notice_text.setVisibility(View.VISIBLE);
							vib.vibrate((long)(50));
							notice_text.setText("Unable to load your account \nPlease try again later ");
							Snackbar.make(linear5, "Unable to load your account \nPlease try again later ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){
								@Override
								public void onClick(View v){}
							}).show();
						}
					}
					else {
						// No "success" key: the generic message is shown first, then replaced by
						// the server's "error" text when the reply carries one.
						loadbox.setVisibility(View.GONE);
						inputbox.setVisibility(View.VISIBLE);
						notice_text.setVisibility(View.VISIBLE);
						vib.vibrate((long)(50));
						notice_text.setText("Unable to load your account \nPlease try again later ");
						Snackbar.make(linear5, "Unable to load your account \nPlease try again later ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){
							@Override
							public void onClick(View v){}
						}).show();
						if (responsemap.containsKey("error")) {
							notice_text.setText(responsemap.get("error").toString());
							Snackbar.make(linear5, responsemap.get("error").toString(), Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){
								@Override
								public void onClick(View v){}
							}).show();
						}
					}
				}
				else {
					loadbox.setVisibility(View.GONE);
					inputbox.setVisibility(View.VISIBLE);
					notice_text.setVisibility(View.VISIBLE);
					vib.vibrate((long)(50));
					notice_text.setText("Unable to load your account \nPlease try again later ");
					Snackbar.make(linear5, "Unable to load your account \nPlease try again later ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){
						@Override
						public void onClick(View v){}
					}).show();
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// Transport-level failure: the form comes back before any message is chosen,
				// whatever the body holds.
				loadbox.setVisibility(View.GONE);
				inputbox.setVisibility(View.VISIBLE);
				notice_text.setVisibility(View.VISIBLE);
				vib.vibrate((long)(50));
				// A body longer than 5 characters is parsed for a "message" field. A body that is
				// not JSON is shown as it stands, because the catch stores the raw text under
				// "message".
				if (_param2.trim().length() > 5) {
					try {
						errormap = new Gson().fromJson(_param2, new TypeToken<HashMap<String, Object>>() {}.getType());
					} catch (Exception e) {
						errormap = new HashMap<>();
						errormap.put("message", _param2);
					}
					// A present but null "message" is skipped, which avoids calling toString on
					// null and falls back to the fixed account text.
					if (errormap.containsKey("message") && errormap.get("message") != null) {
						notice_text.setText(errormap.get("message").toString());
						Snackbar.make(linear5, errormap.get("message").toString(), Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){
							@Override
							public void onClick(View v){}
						}).show();
					}
					else {
						notice_text.setText("Account does not exist");
						Snackbar.make(linear5, "Invalid account details ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){
							@Override
							public void onClick(View v){}
						}).show();
					}
				}
				else {
					notice_text.setText("Account does not exist");
					Snackbar.make(linear5, "Invalid account details ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){
						@Override
						public void onClick(View v){}
					}).show();
				}
			}
		};
	}
	
	@Override
	protected void onPostCreate(Bundle _savedInstanceState) {
		super.onPostCreate(_savedInstanceState);
		// Colours the status and navigation bars only on API levels above LOLLIPOP, so API 21 and
		// older keep the theme's bar colours.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// The replace removes the leading '#' before one is prepended, so the string passed to
			// parseColor has exactly one.
			getWindow().setStatusBarColor(Color.parseColor("#"+"#FF040209".replace("#","")));
			getWindow().setNavigationBarColor(Color.parseColor("#"+"#FF000000".replace("#","")));
		}
		// Clears the stored "Expiry" value each time the screen is created.
		sp.edit().putString("Expiry", "").commit();
		cardview3.setCardBackgroundColor(Color.TRANSPARENT);
		cardview4.setCardBackgroundColor(Color.TRANSPARENT);
		login_button.setCardBackgroundColor(Color.TRANSPARENT);
		// The screen starts with only the input form visible; _login later shows loadbox.
		loadbox.setVisibility(View.GONE);
		notice_text.setVisibility(View.GONE);
		// These caps match the warnings in the text watchers: 14 characters for the password and
		// 50 for the email.
		ed_password.setFilters(new InputFilter[] { new InputFilter.LengthFilter(14)});
		ed_email.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50)});
		// MULTIPLY darkens the eye icon toward the given grey while keeping its transparent areas.
		imageview1.setColorFilter(0xff212121, PorterDuff.Mode.MULTIPLY);
		// Each call loads the font file from assets again; the second argument is the style flag,
		// 0 for normal and 1 for bold.
		textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		textview7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 1);
		register_button.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 1);
		forgot_button.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 1);
		textview6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/tlide.ttf"), 0);
		notice_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/tlide.ttf"), 0);
		ed_email.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		ed_password.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
	}
	
	private void initializeLogic() {
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Replaces the default transition with the platform fade-in and fade-out animations.
		LoginActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops the timer's background thread when the activity is destroyed.
		_timer.cancel();
	}
	
	@Override
	public void onBackPressed() {
		// Back closes this activity and the activities below it in the task that share its
		// affinity, instead of returning to an earlier screen.
		this.finishAffinity();
	}
	/**
	 * Runs one login attempt. If the device reports a connection, it shows the loader and POSTs
	 * the email and password as a JSON body; otherwise it vibrates and asks for mobile data. The
	 * result arrives in _network_request_listener.
	 */
	public void _login(final String _email, final String _passwd) {
		internet.startRequestNetwork("GET", "https://google.com", "A", _internet_request_listener);
		// Whether to send the request is decided by SketchwareUtil.isConnected alone, not by the
		// GET sent just above.
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			loadbox.setVisibility(View.VISIBLE);
			inputbox.setVisibility(View.GONE);
			load_text.setText("Loading...");
			// New maps are built here, so later changes to the fields cannot alter headers or
			// params already handed to network.
			map = new HashMap<>();
			map.put("Content-Type", "application/json");
			network.setHeaders(map);
			map2 = new HashMap<>();
			map2.put("email", _email);
			map2.put("password", _passwd);
			// REQUEST_BODY sends map2 as the request body, matching the JSON Content-Type header
			// set above.
			network.setParams(map2, RequestNetworkController.REQUEST_BODY);
			network.startRequestNetwork("POST", "https://".concat("api-backend.example".concat("/api/account/login")), "", _network_request_listener);
		}
		else {
			vib.vibrate((long)(50));
			Snackbar.make(linear5, "Please turn on mobile data ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){
				@Override
				public void onClick(View v){}
			}).show();
		}
	}
	
	
	/**
	 * Builds a one-button dialog from the question_dialog layout. b1 dismisses it and tries to
	 * dial support, and copies the number to the clipboard when dialing fails. The second button
	 * is always hidden.
	 */
	public void _question_dialog(final boolean _cancel, final String _title, final String _first_button_text, final String _second_button_text) {
		// Showing a dialog on a finishing or destroyed activity would fail, so a toast is shown
		// instead.
		if (!(this.isFinishing()) && !(this.isDestroyed())) {
			qdia = new AlertDialog.Builder(this).create();
			View inflate = getLayoutInflater().inflate(R.layout.question_dialog, null);
			qdia.setView(inflate);
			
			CardView cardback = (CardView) inflate.findViewById(R.id.cv_bck);
			LinearLayout colorbar = (LinearLayout) inflate.findViewById(R.id.color);
			TextView texttitle = (TextView) inflate.findViewById(R.id.text);
			TextView b1 = (TextView) inflate.findViewById(R.id.b1);
			TextView b2 = (TextView) inflate.findViewById(R.id.b2);
			
			// The transparent window background lets the layout's own card shape show without the
			// default dialog frame.
			qdia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			qdia.setCancelable(_cancel);
			
			final android.view.animation.ScaleAnimation animation = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.5f, android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.7f);
			animation.setDuration(500);
			animation.setFillAfter(true);
			cardback.startAnimation(animation);
			
			cardback.setCardBackgroundColor(Color.TRANSPARENT);
			
			texttitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
			
			texttitle.setGravity(Gravity.CENTER);
			b2.setVisibility(View.GONE);
			
			texttitle.setText(_title);
			b1.setText(_first_button_text);
			b2.setText(_second_button_text);
			b1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					final android.view.animation.ScaleAnimation animation = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.5f, android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.7f);
					animation.setDuration(300);
					animation.setFillAfter(true);
					b1.startAnimation(animation);
					// The dialog is dismissed before the dial attempt, so it is already closed
					// when the dialer opens or when the clipboard fallback runs.
					qdia.dismiss();
					try {
						SketchwareUtil.showMessage(getApplicationContext(), "Call or WhatsApp ");
						customer_support_int.setAction(Intent.ACTION_DIAL);
						customer_support_int.setData(Uri.parse("tel:+15550100000"));
						startActivity(customer_support_int);
					}
					catch(Exception e) {
						SketchwareUtil.showMessage(getApplicationContext(), "Customer support number has been copied to your clipboard ");
						android.content.ClipboardManager cm = (android.content.ClipboardManager)getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
						android.content.ClipData clipData = android.content.ClipData.newPlainText("clipboard", "+15550100000");
						cm.setPrimaryClip(clipData);
						Snackbar.make(linear5, "Number has been copied to clipboard ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){
							@Override
							public void onClick(View v){}
						}).show();
					}
				}
			});
			if (_second_button_text.trim().length() > 0) {
				
			}
			qdia.show();
		}
		else {
			SketchwareUtil.showMessage(getApplicationContext(), "Unable to load ");
		}
	}
	
	
	/**
	 * Opens a tel: link built from the "cc" value in sp. When no activity can take it, the
	 * exception is caught and the same value is copied to the clipboard with a toast and a
	 * Snackbar.
	 */
	public void _Customer_support(final Intent _customer_support_int) {
		try {
			SketchwareUtil.showMessage(getApplicationContext(), "Call or WhatsApp ");
			_customer_support_int.setAction(Intent.ACTION_VIEW);
			// When "cc" is missing, the default "" makes the link the bare "tel:" scheme.
			_customer_support_int.setData(Uri.parse("tel:".concat(sp.getString("cc", ""))));
			startActivity(_customer_support_int);
		}
		catch(Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), "Customer support number has been copied to your clipboard ");
			android.content.ClipboardManager cm = (android.content.ClipboardManager)getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clipData = android.content.ClipData.newPlainText("clipboard", sp.getString("cc", ""));
			cm.setPrimaryClip(clipData);
			Snackbar.make(linear5, "Number has been copied to clipboard ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){
				@Override
				public void onClick(View v){}
			}).show();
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
		// Converts density-independent pixels to pixels with the current display density; for
		// example, 16 dp at density 2.0 gives 32.0.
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
