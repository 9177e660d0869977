/*
 * Runs the email one-time-password screen. The user requests a code, types the six-character code
 * and submits it. On a server success, the screen moves on to a password change or home screen
 * depending on the "Type" extra. onPostCreate styles the views, hides the code input and checks
 * the "Type", "Email" and "user_id" extras, closing or redirecting when they are unusable. Button
 * clicks pass a connectivity check and the stored "Timeout" lockout, then call _send or _verify,
 * whose JSON replies land in the pass and pass2 listeners. The attempts counter and the shared
 * Timer tie these paths together: the counter drives a 30-minute lockout, and the Timer runs both
 * the resend countdown and delayed navigation.
 */
package com.jaltano.fortsyte;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen state lives in fields because the anonymous listeners and timer tasks below read and
 * write it across separate callbacks.
 */
public class VerificationActivity extends AppCompatActivity {
	
	/**
	 * Shared by the resend countdown and the delayed navigation tasks; onDestroy cancels it, which
	 * also drops any task still waiting to run.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear5;
	private LinearLayout linear1;
	private TextView textview6;
	private CardView box;
	private ScrollView vscroll1;
	private LinearLayout linear6;
	private TextView h1;
	private TextView t1;
	private ImageView imageview1;
	private TextView email_text;
	private TextView decription_text;
	private LinearLayout otp_box;
	private LinearLayout button_box;
	private LinearLayout count_box;
	private TextView csupport_button;
	private LinearLayout loadbox;
	private CardView cv_input;
	private EditText ed_otp;
	private CardView verify_button;
	private CardView send_button;
	private TextView verifybutton_text;
	private TextView sendbutton_text;
	private TextView count_text;
	private TextView load_text;
	private ProgressBar progressbar1;
	/**
	 * rn sends a GET whose listener ignores the reply; pass carries code send requests, and pass2
	 * carries code verification requests.
	 */
	private RequestNetwork rn;
	private RequestNetwork pass;
	private SharedPreferences sp;
	private Vibrator vib;
	private RequestNetwork pass2;
	
	/**
	 * Counts send and verify requests in this screen instance. It is reset to 0 in onPostCreate
	 * and raised by _send and _verify. A failed send lowers it again, so only successful sends and
	 * all verifications use up the limit of eight.
	 */
	private double attempts = 0;
	private HashMap<String, Object> map1 = new HashMap<>();
	private HashMap<String, Object> map2 = new HashMap<>();
	private HashMap<String, Object> map3 = new HashMap<>();
	private HashMap<String, Object> map4 = new HashMap<>();
	private HashMap<String, Object> recieve_map = new HashMap<>();
	/**
	 * Seconds left in the resend countdown; set to 60 when a code is sent and lowered by one on
	 * each timer tick.
	 */
	private double count = 0;
	/**
	 * Trimmed code captured by _verify when the request starts and read later by the Reset
	 * navigation task.
	 */
	private String Otp = "";
	/**
	 * A single Intent is reused for every navigation from this screen, so extras put on it earlier
	 * stay on it for later starts.
	 */
	private Intent int2 = new Intent();
	private TimerTask tim;
	private Intent customer_support_int = new Intent();
	private Calendar cal = Calendar.getInstance();
	/**
	 * Used only to compute the lockout end time in _send and _verify.
	 */
	private Calendar cal_rl = Calendar.getInstance();
	/**
	 * Null until a send succeeds; _verify cancels it inside a try, so the null case is swallowed
	 * there.
	 */
	private TimerTask countdown;
	private RequestNetwork.RequestListener _rn_request_listener;
	private RequestNetwork.RequestListener _pass_request_listener;
	private RequestNetwork.RequestListener _pass2_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.verification);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		textview6 = (TextView) findViewById(R.id.textview6);
		box = (CardView) findViewById(R.id.box);
		vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		h1 = (TextView) findViewById(R.id.h1);
		t1 = (TextView) findViewById(R.id.t1);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		email_text = (TextView) findViewById(R.id.email_text);
		decription_text = (TextView) findViewById(R.id.decription_text);
		otp_box = (LinearLayout) findViewById(R.id.otp_box);
		button_box = (LinearLayout) findViewById(R.id.button_box);
		count_box = (LinearLayout) findViewById(R.id.count_box);
		csupport_button = (TextView) findViewById(R.id.csupport_button);
		loadbox = (LinearLayout) findViewById(R.id.loadbox);
		cv_input = (CardView) findViewById(R.id.cv_input);
		ed_otp = (EditText) findViewById(R.id.ed_otp);
		verify_button = (CardView) findViewById(R.id.verify_button);
		send_button = (CardView) findViewById(R.id.send_button);
		verifybutton_text = (TextView) findViewById(R.id.verifybutton_text);
		sendbutton_text = (TextView) findViewById(R.id.sendbutton_text);
		count_text = (TextView) findViewById(R.id.count_text);
		load_text = (TextView) findViewById(R.id.load_text);
		progressbar1 = (ProgressBar) findViewById(R.id.progressbar1);
		rn = new RequestNetwork(this);
		pass = new RequestNetwork(this);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		pass2 = new RequestNetwork(this);
		
		csupport_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Scales from 90% to full size around a pivot at the horizontal centre and 70%
				// down the view, over 300 ms; fill-after keeps the full-size end state. The other
				// two buttons use the same press effect.
				ScaleAnimation animation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.7f);
				animation.setDuration(300);
				animation.setFillAfter(true);
				csupport_button.startAnimation(animation);
				_Customer_support(customer_support_int);
			}
		});
		
		ed_otp.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				final String _charSeq = _param1.toString();
				// Any edit resets the text to black, undoing the red colour set after a rejected
				// code.
				ed_otp.setTextColor(0xFF000000);
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		verify_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation animation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.7f);
				animation.setDuration(300);
				animation.setFillAfter(true);
				verifybutton_text.startAnimation(animation);
				// onPostCreate caps the field at six characters, so after trimming only a full
				// six-character code passes; for example "12345" shows the invalid-code snackbar.
				if (ed_otp.getText().toString().trim().length() > 5) {
					// The listener for this GET does nothing with the reply; whether to continue
					// is decided by SketchwareUtil.isConnected just below.
					rn.startRequestNetwork(RequestNetworkController.GET, "https://www.google.com", "A", _rn_request_listener);
					if (SketchwareUtil.isConnected(getApplicationContext())) {
						final Rect r = new Rect();
						// Treats the soft keyboard as open when the visible frame ends more than
						// 15% of the root height above the bottom. For example, with a 2000 px
						// root and r.bottom at 1200, the difference of 800 exceeds 300, so the
						// keyboard is hidden.
						linear5.getWindowVisibleDisplayFrame(r);
						int screenHeight = linear5.getRootView().getHeight();
						int heightDifference = screenHeight - (r.bottom);
						if (heightDifference > (screenHeight * 0.15)) {
							SketchwareUtil.hideKeyboard(getApplicationContext());
						}
						// "Timeout" holds the lockout end as epoch milliseconds, written by _send
						// or _verify; an empty value means no lockout.
						if (sp.getString("Timeout", "").trim().length() > 0) {
							try {
								cal = Calendar.getInstance();
								// Continues only once the current time is past the stored end;
								// otherwise the screen closes with a retry-later message.
								if (Double.parseDouble(sp.getString("Timeout", "").trim()) < cal.getTimeInMillis()) {
									_verify(getIntent().getStringExtra("Email").trim());
								}
								else {
									SketchwareUtil.showMessage(getApplicationContext(), "Please try again later ");
									finish();
								}
							} catch (Exception e) {
								sp.edit().putString("Timeout", "").commit();
								_verify(getIntent().getStringExtra("Email").trim());
							}
						}
						else {
							_verify(getIntent().getStringExtra("Email").trim());
						}
					}
					else {
						vib.vibrate((long)(50));
						Snackbar.make(linear5, "Please turn on mobile data ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
									@Override
									public void onClick(View _view) {
										
									}
						})
						.show();
					}
				}
				else {
					vib.vibrate((long)(50));
					Snackbar.make(linear5, "Invalid otp code", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
								@Override
								public void onClick(View _view) {
									
								}
					})
					.show();
				}
			}
		});
		
		send_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation animation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.7f);
				animation.setDuration(300);
				animation.setFillAfter(true);
				sendbutton_text.startAnimation(animation);
				// Same gate as the verify button without the length check; the keyboard,
				// connectivity and Timeout steps match, but each branch ends in _send.
				rn.startRequestNetwork(RequestNetworkController.GET, "https://www.google.com", "A", _rn_request_listener);
				if (SketchwareUtil.isConnected(getApplicationContext())) {
					final Rect r = new Rect();
					linear5.getWindowVisibleDisplayFrame(r);
					int screenHeight = linear5.getRootView().getHeight();
					int heightDifference = screenHeight - (r.bottom);
					if (heightDifference > (screenHeight * 0.15)) {
						SketchwareUtil.hideKeyboard(getApplicationContext());
					}
					if (sp.getString("Timeout", "").trim().length() > 0) {
						try {
							cal = Calendar.getInstance();
							if (Double.parseDouble(sp.getString("Timeout", "").trim()) < cal.getTimeInMillis()) {
								_send(getIntent().getStringExtra("Email").trim());
							}
							else {
								SketchwareUtil.showMessage(getApplicationContext(), "Please try again later ");
								finish();
							}
						} catch (Exception e) {
							sp.edit().putString("Timeout", "").commit();
							_send(getIntent().getStringExtra("Email").trim());
						}
					}
					else {
						_send(getIntent().getStringExtra("Email").trim());
					}
				}
				else {
					vib.vibrate((long)(50));
					Snackbar.make(linear5, "Please turn on mobile data ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
								@Override
								public void onClick(View _view) {
									
								}
					})
					.show();
				}
			}
		});
		
		// The request listeners are assigned after the click listeners. That order works because
		// the click handlers read these fields only when a click fires, after onCreate has
		// finished.
		_rn_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		_pass_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					recieve_map.clear();
					// Gson maps JSON true to a Boolean whose toString is "true", so a boolean or
					// the string "true" both count as success. A missing "success" key or a null
					// map throws and lands in the catch below.
					recieve_map = new Gson().fromJson(_param2.trim(), new TypeToken<HashMap<String, Object>>(){}.getType());
					if (recieve_map.get("success").toString().equals("true")) {
						decription_text.setText("Otp has been sent to your email successfully ");
						loadbox.setVisibility(View.GONE);
						otp_box.setVisibility(View.VISIBLE);
						ed_otp.setEnabled(true);
						button_box.setVisibility(View.VISIBLE);
						verify_button.setVisibility(View.VISIBLE);
						count_box.setVisibility(View.VISIBLE);
						// Starts a 60-second resend window. The first tick runs at once, so the
						// text shows 00:59 straight away and reaches 0 after 59 more one-second
						// ticks.
						count = 60;
						countdown = new TimerTask() {
							@Override
							public void run() {
								// TimerTask runs on the Timer's own thread, so the view updates
								// are posted to the UI thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										count--;
										count_text.setText("00:".concat(String.valueOf((long)(count))));
										// At zero the task cancels itself and the send button
										// comes back labelled "Resend otp"; the exact comparison
										// holds because count steps down by one from a whole
										// number.
										if (count == 0) {
											try {
												countdown.cancel();
											} catch (Exception e) {
												
											}
											sendbutton_text.setText("Resend otp");
											button_box.setVisibility(View.VISIBLE);
											send_button.setVisibility(View.VISIBLE);
											count_box.setVisibility(View.GONE);
										}
									}
								});
							}
						};
						_timer.scheduleAtFixedRate(countdown, (int)(0), (int)(1000));
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), "Otp send failed ");
						Snackbar.make(linear5, "Otp send failed ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
									@Override
									public void onClick(View _view) {
										
									}
						})
						.show();
						loadbox.setVisibility(View.GONE);
						button_box.setVisibility(View.VISIBLE);
						send_button.setVisibility(View.VISIBLE);
						// A failed send gives back the attempt _send counted, never going below
						// zero, so send failures do not push the user toward the lockout.
						if (0 < attempts) {
							attempts--;
						}
					}
				} catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), "Otp send failed ");
					Snackbar.make(linear5, "Otp send failed ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
								@Override
								public void onClick(View _view) {
									
								}
					})
					.show();
					loadbox.setVisibility(View.GONE);
					button_box.setVisibility(View.VISIBLE);
					send_button.setVisibility(View.VISIBLE);
					if (0 < attempts) {
						attempts--;
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				SketchwareUtil.showMessage(getApplicationContext(), "Otp send failed ");
				Snackbar.make(linear5, "Otp send failed ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								
							}
				})
				.show();
				loadbox.setVisibility(View.GONE);
				ed_otp.setEnabled(true);
				button_box.setVisibility(View.VISIBLE);
				send_button.setVisibility(View.VISIBLE);
				if (0 < attempts) {
					attempts--;
				}
			}
		};
		
		_pass2_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				recieve_map.clear();
				try {
					recieve_map = new Gson().fromJson(_param2.trim(), new TypeToken<HashMap<String, Object>>(){}.getType());
					if (recieve_map.get("success").toString().equals("true")) {
						load_text.setText("Account verified successfully...");
						// Type is compared trimmed and lower-cased, so "account", " ACCOUNT " and
						// "Account" all take this branch.
						if (getIntent().getStringExtra("Type").toLowerCase().trim().equals("Account".toLowerCase().trim())) {
							// The Account type moves on at once, passing the entered code as
							// "Pass" together with the "Verification" flag.
							int2.putExtra("Verification", "True");
							int2.putExtra("Pass", ed_otp.getText().toString());
							int2.setClass(getApplicationContext(), ChangePassActivity.class);
							int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(int2);
						}
						else {
							if (getIntent().getStringExtra("Type").toLowerCase().trim().equals("Reset".toLowerCase().trim())) {
								// Reset and every other type wait 2.5 seconds before navigating,
								// so the success text stays on screen meanwhile.
								tim = new TimerTask() {
									@Override
									public void run() {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// Reset forwards the email extra and the code held
												// in Otp to the password change screen.
												int2.putExtra("Email", getIntent().getStringExtra("Email"));
												int2.putExtra("Otp", Otp);
												int2.setClass(getApplicationContext(), ChangePassActivity.class);
												int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(int2);
											}
										});
									}
								};
								_timer.schedule(tim, (int)(2500));
							}
							else {
								tim = new TimerTask() {
									@Override
									public void run() {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// Any type other than Account or Reset, Login
												// included, saves Email, Time (now in epoch
												// milliseconds) and user_id to preferences before
												// opening HomeActivity.
												cal = Calendar.getInstance();
												sp.edit().putString("Email", getIntent().getStringExtra("Email")).commit();
												sp.edit().putString("Time", String.valueOf(cal.getTimeInMillis())).commit();
												sp.edit().putString("user_id", getIntent().getStringExtra("user_id")).commit();
												int2.setClass(getApplicationContext(), HomeActivity.class);
												int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(int2);
											}
										});
									}
								};
								_timer.schedule(tim, (int)(2500));
							}
						}
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), "Invalid otp");
						Snackbar.make(linear5, "Invalid otp", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
									@Override
									public void onClick(View _view) {
										
									}
						})
						.show();
						// A rejected code turns the field red until the next edit, and both
						// buttons return so the user can retry or ask for a new code; the attempt
						// stays counted.
						ed_otp.setTextColor(0xFFF44336);
						loadbox.setVisibility(View.GONE);
						ed_otp.setEnabled(true);
						button_box.setVisibility(View.VISIBLE);
						verify_button.setVisibility(View.VISIBLE);
						send_button.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), "Invalid otp");
					Snackbar.make(linear5, "Invalid otp", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
								@Override
								public void onClick(View _view) {
									
								}
					})
					.show();
					ed_otp.setTextColor(0xFFF44336);
					loadbox.setVisibility(View.GONE);
					ed_otp.setEnabled(true);
					button_box.setVisibility(View.VISIBLE);
					verify_button.setVisibility(View.VISIBLE);
					send_button.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				SketchwareUtil.showMessage(getApplicationContext(), "Invalid otp");
				Snackbar.make(linear5, "Invalid otp", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								
							}
				})
				.show();
				ed_otp.setTextColor(0xFFF44336);
				loadbox.setVisibility(View.GONE);
				ed_otp.setEnabled(true);
				button_box.setVisibility(View.VISIBLE);
				verify_button.setVisibility(View.VISIBLE);
				send_button.setVisibility(View.VISIBLE);
			}
		};
	}
	
	@Override
	protected void onPostCreate(Bundle _savedInstanceState) {
		super.onPostCreate(_savedInstanceState);
		// The test is strictly greater, so API 22 and up get the custom bar colours; the concat
		// and replace steps produce the same colour string that was passed in.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.parseColor("#".concat("#FF040209".replace("#", ""))));
			getWindow().setNavigationBarColor(Color.parseColor("#".concat("#FF000000".replace("#", ""))));
		}
		box.setCardBackgroundColor(Color.TRANSPARENT);
		// The second argument is a style: 1 asks for bold and 0 for normal.
		h1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		send_button.setCardBackgroundColor(Color.TRANSPARENT);
		verify_button.setCardBackgroundColor(Color.TRANSPARENT);
		cv_input.setCardBackgroundColor(Color.TRANSPARENT);
		textview6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		email_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 1);
		decription_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		ed_otp.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 1);
		verifybutton_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 1);
		sendbutton_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 1);
		count_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 1);
		load_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/tlide.ttf"), 1);
		csupport_button.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 1);
		// Together with the length check on the verify button, this makes six characters the only
		// accepted code length.
		ed_otp.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		// The screen starts with only the send button showing; the code field, verify button,
		// countdown and loader appear as the send and verify replies come back.
		loadbox.setVisibility(View.GONE);
		count_box.setVisibility(View.GONE);
		verify_button.setVisibility(View.GONE);
		otp_box.setVisibility(View.GONE);
		decription_text.setText("A one time password will be sent to your email, which you will copy and place here on the app.");
		h1.setText("Account verification");
		t1.setText("Before changing your password you need to verify your account ");
		// The attempt budget starts fresh each time this activity is created; only the stored
		// Timeout outlives it.
		attempts = 0;
		// A missing Type extra closes the screen at once.
		if (getIntent().hasExtra("Type")) {
			// Login needs non-empty Type, user_id and Email extras; any gap closes the screen with
			// a setup message.
			if (getIntent().getStringExtra("Type").toLowerCase().trim().equals("Login".toLowerCase().trim())) {
				if (getIntent().hasExtra("Type") && getIntent().hasExtra("user_id") && getIntent().hasExtra("Email")) {
					if (getIntent().getStringExtra("Type").trim().length() > 0) {
						h1.setText("Login verification");
						t1.setText("Before logging in you need to verify your account ");
						if (getIntent().getStringExtra("user_id").trim().length() > 0) {
							if (getIntent().getStringExtra("Email").trim().length() > 0) {
								email_text.setText(getIntent().getStringExtra("Email").trim());
							}
							else {
								SketchwareUtil.showMessage(getApplicationContext(), "Unable to finish account setup ");
								finish();
							}
						}
						else {
							SketchwareUtil.showMessage(getApplicationContext(), "Unable to finish account setup ");
							finish();
						}
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), "Unable to finish account setup ");
						finish();
					}
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Unable to finish account setup ");
					finish();
				}
			}
			else {
				// Other types show the change-password wording. For any type except Reset, an
				// empty Email or user_id clears the stored user_id and Email and opens
				// SplashActivity without finishing this screen. Reset needs only the email.
				if (getIntent().getStringExtra("Type").trim().length() > 0) {
					h1.setText("Account verification");
					t1.setText("Before changing your password you need to verify your account ");
					email_text.setText(getIntent().getStringExtra("Email").trim());
					if (!getIntent().getStringExtra("Type").toLowerCase().trim().equals("Reset".toLowerCase().trim())) {
						if (getIntent().getStringExtra("Email").trim().length() > 0) {
							if (!(getIntent().getStringExtra("user_id").trim().length() > 0)) {
								sp.edit().putString("user_id", "").commit();
								sp.edit().putString("Email", "").commit();
								int2.setClass(getApplicationContext(), SplashActivity.class);
								int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(int2);
							}
						}
						else {
							sp.edit().putString("user_id", "").commit();
							sp.edit().putString("Email", "").commit();
							int2.setClass(getApplicationContext(), SplashActivity.class);
							int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(int2);
						}
					}
				}
				else {
					sp.edit().putString("user_id", "").commit();
					sp.edit().putString("Email", "").commit();
					int2.setClass(getApplicationContext(), SplashActivity.class);
					int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(int2);
				}
			}
		}
		else {
			SketchwareUtil.showMessage(getApplicationContext(), "Unable to start verification ");
			finish();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the shared Timer stops the countdown and any pending 2.5-second navigation
		// from firing after the activity is gone.
		_timer.cancel();
	}
	
	private void initializeLogic() {
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	public void _send(final String _email) {
		// Hides every control and shows the loader before posting, so no second request can be
		// started while this one is in flight; the pass listener restores the controls.
		loadbox.setVisibility(View.VISIBLE);
		load_text.setText("Sending otp...");
		ed_otp.setEnabled(false);
		button_box.setVisibility(View.GONE);
		verify_button.setVisibility(View.GONE);
		send_button.setVisibility(View.GONE);
		count_box.setVisibility(View.GONE);
		// Eight counted calls go through. On the ninth, the end time now plus 30 minutes is stored
		// in "Timeout" and the screen closes, and the click handlers refuse until that time
		// passes.
		if (attempts < 8) {
			map1 = new HashMap<>();
			map1.put("content-Type", "application/json");
			pass.setHeaders(map1);
			map2 = new HashMap<>();
			map2.put("email", _email);
			pass.setParams(map2, RequestNetworkController.REQUEST_BODY);
			pass.startRequestNetwork(RequestNetworkController.POST, "https://".concat("otp-server.example").concat("/api/request-otp"), "", _pass_request_listener);
			map1.clear();
			map2.clear();
			// Counted only after the request is started; a failed send undoes this in the pass
			// listener.
			attempts++;
		}
		else {
			// Too many attempts: block for 30 minutes
			cal_rl = Calendar.getInstance();
			cal_rl.add(Calendar.MINUTE, (int)(30));
			sp.edit().putString("Timeout", String.valueOf(cal_rl.getTimeInMillis())).commit();
			SketchwareUtil.showMessage(getApplicationContext(), "Please try again later ");
			finish();
		}
	}
	
	
	/**
	 * Follows the same steps as _send against the verify endpoint, but first stops the resend
	 * countdown; if no code was sent yet, countdown is null and the resulting exception is
	 * swallowed.
	 */
	public void _verify(final String _email) {
		loadbox.setVisibility(View.VISIBLE);
		load_text.setText("Verifying otp...");
		ed_otp.setEnabled(false);
		button_box.setVisibility(View.GONE);
		verify_button.setVisibility(View.GONE);
		send_button.setVisibility(View.GONE);
		count_box.setVisibility(View.GONE);
		try {
			countdown.cancel();
		} catch (Exception e) {
			
		}
		if (attempts < 8) {
			// Stored so the Reset navigation task can forward the exact code that was checked.
			Otp = ed_otp.getText().toString().trim();
			map3 = new HashMap<>();
			map3.put("content-Type", "application/json");
			pass2.setHeaders(map3);
			map4 = new HashMap<>();
			map4.put("email", _email);
			map4.put("otp", ed_otp.getText().toString().trim());
			pass2.setParams(map4, RequestNetworkController.REQUEST_BODY);
			pass2.startRequestNetwork(RequestNetworkController.POST, "https://".concat("otp-server.example").concat("/api/verify-otp"), "", _pass2_request_listener);
			map3.clear();
			map4.clear();
			// The pass2 listener never gives a verification attempt back, so repeated wrong codes
			// lead to the lockout.
			attempts++;
		}
		else {
			// Too many attempts: block for 30 minutes
			cal_rl = Calendar.getInstance();
			cal_rl.add(Calendar.MINUTE, (int)(30));
			sp.edit().putString("Timeout", String.valueOf(cal_rl.getTimeInMillis())).commit();
			SketchwareUtil.showMessage(getApplicationContext(), "Please try again later ");
			finish();
		}
	}
	
	
	/**
	 * Opens a tel: view for the number stored under "cc" in preferences. If starting the activity
	 * throws, for example when no app handles the link, the number is copied to the clipboard
	 * instead.
	 */
	public void _Customer_support(final Intent _intent) {
		try {
			SketchwareUtil.showMessage(getApplicationContext(), "Call or WhatsApp ");
			_intent.setAction(Intent.ACTION_VIEW);
			_intent.setData(Uri.parse("tel:".concat(sp.getString("cc", ""))));
			startActivity(_intent);
		} catch (Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), "Customer support number has been copied to your clipboard ");
			ClipboardManager cb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("clipboard", sp.getString("cc", ""));
			cb.setPrimaryClip(clip);
			Snackbar.make(linear5, "Number has been copied to clipboard ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							
						}
			})
			.show();
		}
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		// Shows a short Toast directly, while the code above goes through
		// SketchwareUtil.showMessage.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Returns the view's x position within its window, read from the two-element array that
		// getLocationInWindow fills.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		// Returns the view's y position within its window, read from the second slot of the
		// location array.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		// Returns a value in the inclusive range _min to _max: nextInt gives 0 up to the span and
		// _min shifts it, so 3 and 5 give 3, 4 or 5.
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		// Collects the positions whose flag is true, skipping entries the SparseBooleanArray holds
		// as false, and returns them as doubles.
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
		// Converts dp to pixels using the display density; for example, 10 dp at density 2.0 gives
		// 20 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Width of the current display in pixels, taken from the resource display metrics.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		// Height of the current display in pixels, taken from the same display metrics.
		return getResources().getDisplayMetrics().heightPixels;
	}
}
