package com.jaltano.fortsyte;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class HomeActivity extends AppCompatActivity {
	

	private ArrayList<HashMap<String, Object>> banner_list = new ArrayList<>();
	
	private LinearLayout bck;
	private LinearLayout notice_box;
	private LinearLayout notch;
	private LinearLayout sub_colorbox_userdetails;
	private LinearLayout subbox_color_announcement;
	private LinearLayout subbox_color_setup;
	private LinearLayout minibox_color_analysis1;
	private LinearLayout minibox_color_analysis2;
	private LinearLayout minibox_color_analysis3;
	private LinearLayout minibox_color_analysis4;
	private LinearLayout box6_csupport;
	private LinearLayout dv1;
	private LinearLayout dv2;
	private LinearLayout subbox_color_analysis;
	private LinearLayout box3_website;
	private LinearLayout web_status_dot;
	
	private TextView analytics_datetext_h;
	private TextView announce_text;
	private TextView appname;
	private TextView appname_2;
	private TextView bcategory;
	private TextView bname;
	private TextView contact_analytics_h;
	private TextView h2;
	private TextView h3;
	private TextView h4;
	private TextView h5;
	private TextView h6;
	private TextView h7;
	private TextView h8;
	private TextView loadtext_analytics_h;
	private TextView product_analytics_h;
	private TextView subscription_count_h1;
	private TextView t1;
	private TextView t2;
	private TextView t3;
	private TextView t4;
	private TextView t5;
	private TextView t6;
	private TextView t7;
	private TextView t8;
	private TextView t9;
	private TextView web_analytics_h;
	private TextView web_desc_text_h;
	private TextView web_lastupdated_text;
	private TextView web_status_text_h;
	
	private ImageView ic1;
	private ImageView ic2;
	private ImageView ic3;
	private ImageView ic4;
	private ImageView ic5;
	private ImageView ic6;
	private ImageView ic7;
	private ImageView ic8;
	private ImageView notif_ic;
	private ImageView settings_ic;
	private ImageView web_browser_ic;
	private ImageView web_copy_ic;
	
	private RequestNetwork rn;
	private RequestNetwork.RequestListener _rn_request_listener;
	private SharedPreferences sp;
	
	private Calendar today_cal = Calendar.getInstance();
	private Calendar banner_cal = Calendar.getInstance();
	private DatabaseReference banner = _firebase.getReference("banner");
	private OnCompleteListener fcm_onCompleteListener;
	
	
	public void _theme() {
		web_status_dot.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns((int)500, (int)0xff4CAF50));
		_ic_theme(notif_ic);
		_ic_theme(settings_ic);
		_ic_theme(ic1);
		_ic_theme(ic2);
		_ic_theme(ic3);
		_ic_theme(ic4);
		_ic_theme(ic5);
		_ic_theme(web_copy_ic);
		_ic_theme(web_browser_ic);
		_ic_theme(ic6);
		_ic_theme(ic7);
		_ic_theme(ic8);
		_texttheme(appname);
		_texttheme(bname);
		_texttheme(subscription_count_h1);
		_texttheme(h8);
		_texttheme(announce_text);
		_texttheme(h2);
		_texttheme(h3);
		_texttheme(web_desc_text_h);
		_texttheme(web_status_text_h);
		_texttheme(h6);
		_texttheme(analytics_datetext_h);
		_texttheme(loadtext_analytics_h);
		_texttheme(web_analytics_h);
		_texttheme(product_analytics_h);
		_texttheme(contact_analytics_h);
		_texttheme(h7);
		_texttheme(h4);
		_texttheme(h5);
		_light_themetext_setup(bcategory);
		_light_themetext_setup(t1);
		_light_themetext_setup(t4);
		_light_themetext_setup(t5);
		_light_themetext_setup(t6);
		_light_themetext_setup(t2);
		_light_themetext_setup(web_lastupdated_text);
		_light_themetext_setup(t7);
		_light_themetext_setup(t8);
		_light_themetext_setup(t9);
		_light_themetext_setup(t3);
		// No saved theme: follow the system night mode
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK)==android.content.res.Configuration.UI_MODE_NIGHT_YES) {
				bck.setBackgroundColor(0xFF040209);
				notice_box.setBackgroundColor(0xFF212121);
				notch.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)12, (int)1, (int)0xFF616161, (int)0x00000000));
				sub_colorbox_userdetails.setBackgroundColor(0xFF0A0A0A);
				subbox_color_announcement.setBackgroundColor(0xFF141414);
				subbox_color_setup.setBackgroundColor(0xFF141414);
				box3_website.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)22, (int)1, (int)0xFFBCAAA4, (int)0x00000000));
				subbox_color_analysis.setBackgroundColor(0xFF141414);
				minibox_color_analysis1.setBackgroundColor(0xFF18191D);
				minibox_color_analysis2.setBackgroundColor(0xFF18191D);
				minibox_color_analysis3.setBackgroundColor(0xFF18191D);
				minibox_color_analysis4.setBackgroundColor(0xFF0A0A0A);
				box6_csupport.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)22, (int)1, (int)0xFFBCAAA4, (int)0x00000000));
				dv1.setBackgroundColor(0xFFBCAAA4);
				dv2.setBackgroundColor(0xFFBCAAA4);
				appname_2.setTextColor(0xFF9E9E9E);
			}
			else {
				bck.setBackgroundColor(0xFFFAFAFA);
				notice_box.setBackgroundColor(0xFF27272C);
				notch.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)12, (int)1, (int)0xFF616161, (int)0x00000000));
				sub_colorbox_userdetails.setBackgroundColor(0xFFFFFFFF);
				subbox_color_announcement.setBackgroundColor(0xFFE9E9E9);
				subbox_color_setup.setBackgroundColor(0xFFE9E9E9);
				box3_website.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)22, (int)1, (int)0xFF212121, (int)0xFFE9E9E9));
				subbox_color_analysis.setBackgroundColor(0xFFE9E9E9);
				minibox_color_analysis1.setBackgroundColor(0xFFFAFAFA);
				minibox_color_analysis2.setBackgroundColor(0xFFFAFAFA);
				minibox_color_analysis3.setBackgroundColor(0xFFFAFAFA);
				minibox_color_analysis4.setBackgroundColor(0xFFFAFAFA);
				box6_csupport.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)22, (int)1, (int)0xFF212121, (int)0xFFE9E9E9));
				dv1.setBackgroundColor(0xFF212121);
				dv2.setBackgroundColor(0xFF212121);
				appname_2.setTextColor(0xFF616161);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				bck.setBackgroundColor(0xFF040209);
				notice_box.setBackgroundColor(0xFF212121);
				notch.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)12, (int)1, (int)0xFF616161, (int)0x00000000));
				sub_colorbox_userdetails.setBackgroundColor(0xFF0A0A0A);
				subbox_color_announcement.setBackgroundColor(0xFF141414);
				subbox_color_setup.setBackgroundColor(0xFF141414);
				box3_website.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)22, (int)1, (int)0xFFBCAAA4, (int)0x00000000));
				subbox_color_analysis.setBackgroundColor(0xFF141414);
				minibox_color_analysis1.setBackgroundColor(0xFF18191D);
				minibox_color_analysis2.setBackgroundColor(0xFF18191D);
				minibox_color_analysis3.setBackgroundColor(0xFF18191D);
				minibox_color_analysis4.setBackgroundColor(0xFF0A0A0A);
				box6_csupport.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)22, (int)1, (int)0xFFBCAAA4, (int)0x00000000));
				dv1.setBackgroundColor(0xFFBCAAA4);
				dv2.setBackgroundColor(0xFFBCAAA4);
				appname_2.setTextColor(0xFF9E9E9E);
			}
			else {
				bck.setBackgroundColor(0xFFFAFAFA);
				notice_box.setBackgroundColor(0xFF27272C);
				notch.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)12, (int)1, (int)0xFF616161, (int)0x00000000));
				sub_colorbox_userdetails.setBackgroundColor(0xFFFFFFFF);
				subbox_color_announcement.setBackgroundColor(0xFFE9E9E9);
				subbox_color_setup.setBackgroundColor(0xFFE9E9E9);
				box3_website.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)22, (int)1, (int)0xFF212121, (int)0xFFE9E9E9));
				subbox_color_analysis.setBackgroundColor(0xFFE9E9E9);
				minibox_color_analysis1.setBackgroundColor(0xFFFAFAFA);
				minibox_color_analysis2.setBackgroundColor(0xFFFAFAFA);
				minibox_color_analysis3.setBackgroundColor(0xFFFAFAFA);
				minibox_color_analysis4.setBackgroundColor(0xFFFAFAFA);
				box6_csupport.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)22, (int)1, (int)0xFF212121, (int)0xFFE9E9E9));
				dv1.setBackgroundColor(0xFF212121);
				dv2.setBackgroundColor(0xFF212121);
				appname_2.setTextColor(0xFF616161);
			}
		}
	}
	
	
	public void _ic_theme(final ImageView _img) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK)==android.content.res.Configuration.UI_MODE_NIGHT_YES) {
				_img.setColorFilter(0xFFFAFAFA, PorterDuff.Mode.MULTIPLY);
			}
			else {
				_img.setColorFilter(0xFF212121, PorterDuff.Mode.MULTIPLY);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_img.setColorFilter(0xFFFAFAFA, PorterDuff.Mode.MULTIPLY);
			}
			else {
				_img.setColorFilter(0xFF212121, PorterDuff.Mode.MULTIPLY);
			}
		}
	}
	
	
	public void _texttheme(final TextView _videotitle) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK)==android.content.res.Configuration.UI_MODE_NIGHT_YES) {
				_videotitle.setTextColor(0xFFFFFFFF);
			}
			else {
				_videotitle.setTextColor(0xFF000000);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_videotitle.setTextColor(0xFFFFFFFF);
			}
			else {
				_videotitle.setTextColor(0xFF000000);
			}
		}
	}
	
	
	public void _light_themetext_setup(final TextView _text) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK)==android.content.res.Configuration.UI_MODE_NIGHT_YES) {
				_text.setTextColor(0xFFEEEEEE);
			}
			else {
				_text.setTextColor(0xFF424242);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_text.setTextColor(0xFFEEEEEE);
			}
			else {
				_text.setTextColor(0xFF424242);
			}
		}
	}
	
	
	public void _fcm_setup() {
		if (sp.getString("Notification_id", "").trim().length() <= 3) {
			FirebaseMessaging.getInstance().subscribeToTopic("fortsyte_all_users")
			.addOnCompleteListener(new OnCompleteListener<Void>() {
				@Override
				public void onComplete(Task<Void> task) {
					boolean _success = task.isSuccessful();
					
				}
			});
			com.google.firebase.iid.FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(fcm_onCompleteListener);
		}
		_web();
	}
	
	
	public void _view_banner(final String _message, final String _validity, final String _unix1, final String _unix2) {
		today_cal = Calendar.getInstance();
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			
			banner.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					banner_list = new ArrayList<>();
					try {
						GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
						for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
							HashMap<String, Object> _map = _data.getValue(_ind);
							banner_list.add(_map);
						}
					}
					catch (Exception _e) {
						_e.printStackTrace();
					}
					if (banner_list.size() > 0) {
						if (sp.getString("Banner_time", "").trim().length() > 3) {
							try {
								banner_cal.setTimeInMillis((long)(Double.parseDouble(sp.getString("Banner_time", ""))));
								if (new SimpleDateFormat("dd MMMM yyyy").format(today_cal.getTime()).toLowerCase().trim().equals(new SimpleDateFormat("dd MMMM yyyy").format(banner_cal.getTime()).toLowerCase().trim())) {
									if (!banner_list.get((int)(0)).get("time").toString().toLowerCase().trim().equals(sp.getString("Banner_viewed", "").toLowerCase().trim())) {
										_loadbanner_setup();
									}
									
								}
								else {
									_loadbanner_setup();
								}
							}
							catch (Exception _e) {
								_loadbanner_setup();
							}
						}
						else {
							_loadbanner_setup();
						}
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
				}
			});
		}
		else {
			Snackbar.make(bck, "Please turn on mobile data ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() { @Override public void onClick(View _view) {} }).show();
		}
		_load_analytics();
	}
	
}
