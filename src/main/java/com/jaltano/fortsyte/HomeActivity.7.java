package com.jaltano.fortsyte;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

//Home activity
public class HomeActivity extends AppCompatActivity {
	
	private AlertDialog banner_dialog, qdia;
	
	private String link = "";
	
	private ArrayList<HashMap<String, Object>> store_datalist = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> banner_list = new ArrayList<>();
	
	private Intent int2 = new Intent();
	private Intent web_int = new Intent();
	private Calendar today_cal = Calendar.getInstance();
	private Calendar cal = Calendar.getInstance();
	private Calendar refresh_cal = Calendar.getInstance();
	
	private CardView imgbox;
	private LinearLayout bck;
	private LinearLayout notice_box;
	private LinearLayout notice_button;
	private ImageView image;
	private TextView notice_text;
	private ProgressBar notice_pb;
	private TextView notice_buttontext_theme;
	
	private SharedPreferences sp;
	private RequestNetwork rn;
	private RequestNetwork network2;
	private RequestNetwork update_setup;
	private RequestNetwork.RequestListener _rn_request_listener;
	private RequestNetwork.RequestListener _network2_request_listener;
	private RequestNetwork.RequestListener _update_setup_request_listener;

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
			
			banner_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			banner_dialog.setCancelable(true);
			heading.setText(banner_list.get((int)(0)).get("title").toString());
			description.setText(banner_list.get((int)(0)).get("body").toString());
			if (banner_list.get((int)(0)).get("link").toString().trim().length()>20) {
				link.setText(banner_list.get((int)(0)).get("link").toString().trim().substring((int)(0), (int)(20)).concat("......"));
			}
			else {
				link.setText(banner_list.get((int)(0)).get("link").toString().trim());
			}
			image.setImageResource(R.drawable.announce_img);
			if (banner_list.get((int)(0)).get("imageurl").toString().trim().length()>5) {
				Glide.with(getApplicationContext()).load(Uri.parse(banner_list.get((int)(0)).get("imageurl").toString())).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.NONE).apply(new RequestOptions().override(800, 800)).into(image);
			}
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
						web_int.setData(Uri.parse(banner_list.get((int)(0)).get("link").toString()));
						startActivity(web_int);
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
						startActivity(web_int);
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
				if (store_datalist.size()>0) {
					button_text.setBackgroundColor(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString()));
					imageview1_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString()));
				}
			} catch (Exception e) {
				// an invalid theme colour keeps the default colour
			}
			banner_dialog.show();
			cal = Calendar.getInstance();
			sp.edit().putString("Banner_time", String.valueOf((long)(today_cal.getTimeInMillis()))).commit();
			sp.edit().putString("Banner_viewed", banner_list.get((int)(0)).get("time").toString()).commit();
		}
	}
	
	
	public void _maintenance() {
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			network2.startRequestNetwork("GET", "https://".concat("fortsyte.onrender.com".concat("/api/maintenance")), "", _network2_request_listener);
			notice_text.setText("Loading setup data....");
		}
		else {
			notice_box.setVisibility(View.VISIBLE);
			notice_button.setVisibility(View.VISIBLE);
			notice_pb.setVisibility(View.GONE);
			notice_text.setText("You're offline ");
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
	
	
	public void _update() {
		notice_text.setText("Setting up app systems ");
		update_setup.startRequestNetwork("GET", "https://".concat("fortsyte.onrender.com".concat("/api/update")), "", _update_setup_request_listener);
	}
	
	
	public void _failed_page_load(final String _data) {
		int2.putExtra("Data", _data);
		int2.setClass(getApplicationContext(), ReloadErrorActivity.class);
		int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(int2);
	}
	
	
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
	
	
	public void _refresh_timeout() {
		if (sp.getString("Refresh_time", "").length()>3) {
			try {
				today_cal = Calendar.getInstance();
				refresh_cal.setTimeInMillis((long)(Double.parseDouble(sp.getString("Refresh_time", ""))));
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
}
