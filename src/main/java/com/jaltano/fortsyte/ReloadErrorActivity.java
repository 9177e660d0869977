/*
 * Shows an error screen whose retry card and Back key both send the user to HomeActivity. onCreate
 * binds the views and the card's click handler. onPostCreate then styles the screen: it clears the
 * card backgrounds and colors the box, icon background and message by the saved or system theme.
 * It also replaces the message with the caller's "Data" extra when one is given, and colors the
 * header from the first saved business record.
 */
package com.jaltano.fortsyte;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class ReloadErrorActivity extends AppCompatActivity {

	private LinearLayout load_box;
	private CardView maincv_icon;
	private TextView loadtext;
	private CardView load_button;
	private LinearLayout icon_colorbck;
	private CardView subcv_icon;
	private ImageView icon;
	private TextView textview14_theme;
	
	/**
	 * Filled only by _chossen_color_setup from the JSON stored under "Businessdata", and only
	 * entry 0 is read.
	 */
	private ArrayList<HashMap<String, Object>> store_datalist = new ArrayList<>();
	/**
	 * One Intent shared by the click handler and onBackPressed; each use sets its target class and
	 * flags again before starting it.
	 */
	private Intent int2 = new Intent();
	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.reload_error);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		load_box = findViewById(R.id.load_box);
		maincv_icon = findViewById(R.id.maincv_icon);
		loadtext = findViewById(R.id.loadtext);
		load_button = findViewById(R.id.load_button);
		icon_colorbck = findViewById(R.id.icon_colorbck);
		subcv_icon = findViewById(R.id.subcv_icon);
		icon = findViewById(R.id.icon);
		textview14_theme = findViewById(R.id.textview14_theme);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		
		load_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Scales the card from 90% to full size around a point at half its width and 70%
				// of its height; setFillAfter keeps the final scale after the 100 ms run.
				ScaleAnimation scm = new ScaleAnimation(0.9f,1.0f,0.9f,1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.7f);
				scm.setDuration(100);
				scm.setFillAfter(true);
				_view.startAnimation (scm);
				int2.setClass(getApplicationContext(), HomeActivity.class);
				// CLEAR_TOP pops any activities stacked above an existing HomeActivity in the
				// task.
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
	}
	
	@Override
	protected void onPostCreate(Bundle _savedInstanceState) {
		super.onPostCreate(_savedInstanceState);
		// Replaces the opening transition with the system fade in and fade out.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		load_button.setCardBackgroundColor(Color.TRANSPARENT);
		maincv_icon.setCardBackgroundColor(Color.TRANSPARENT);
		subcv_icon.setCardBackgroundColor(Color.TRANSPARENT);
		_view_colortheme(load_box, 0xFF0A0A0A, 0xFFEEEEEE);
		_view_colortheme(icon, 0xFF212121, 0xFFFAFAFA);
		_texttheme(loadtext);
		// Style 0 is Typeface.NORMAL.
		loadtext.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		if (getIntent().hasExtra("Data")) {
			// A trimmed message must have at least two characters to replace the layout text, so a
			// blank or one-letter extra keeps the default.
			if (getIntent().getStringExtra("Data").trim().length() > 1) {
				loadtext.setText(getIntent().getStringExtra("Data"));
			}
		}
		_chossen_color_setup();
		// The red MULTIPLY filter acts on the icon image, not on the themed background set above.
		icon.setColorFilter(0xFFF44336, PorterDuff.Mode.MULTIPLY);
	}
	
	@Override
	public void onBackPressed() {
		int2.setClass(getApplicationContext(), HomeActivity.class);
		int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(int2);
	}
	
	private void initializeLogic() {
	}
	
	/**
	 * Picks one of two backgrounds: an empty "Theme" follows the system night mode, "Dark" picks
	 * _dark, and any other stored value picks _light, so "Light" on a phone in night mode still
	 * gives _light.
	 */
	public void _view_colortheme(final View _vi, final int _dark, final int _light) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
				_vi.setBackgroundColor(_dark);
			}
			else {
				_vi.setBackgroundColor(_light);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_vi.setBackgroundColor(_dark);
			}
			else {
				_vi.setBackgroundColor(_light);
			}
		}
	}
	
	
	public void _chossen_color_setup() {
		// Fallback color, kept when nothing is stored or the stored color cannot be used.
		textview14_theme.setBackgroundColor(0xFF583B1B);
		if (!sp.getString("Businessdata", "").equals("")) {
			store_datalist.clear();
			// The stored JSON must be an array of objects; the parsed list replaces the field
			// rather than refilling the cleared one.
			store_datalist = new Gson().fromJson(sp.getString("Businessdata", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			try {
				if (store_datalist.size() > 0) {
					// Parses "themecolor" from the first record as a color string such as
					// "#FF5722"; a missing key or an unparsable value throws, the exception is
					// swallowed, and the fallback stays.
					textview14_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString()));
				}
			} catch (Exception e) {
				
			}
		}
	}
	
	
	/**
	 * Same three-way theme rule as _view_colortheme, giving white text for dark and black for
	 * light.
	 */
	public void _texttheme(final TextView _text) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
				_text.setTextColor(0xFFFFFFFF);
			}
			else {
				_text.setTextColor(0xFF000000);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_text.setTextColor(0xFFFFFFFF);
			}
			else {
				_text.setTextColor(0xFF000000);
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
		// The range is inclusive: min 1, max 6 gives nextInt(6), whose 0..5 plus 1 is 1..6; a max
		// below min makes the bound non-positive and nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can keep positions set to false after unchecking, so only true entries
		// are returned, as doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels by screen density: 16 at density 2.0 gives 32.0.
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
