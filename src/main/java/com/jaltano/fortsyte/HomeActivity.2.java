package com.jaltano.fortsyte;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class HomeActivity extends AppCompatActivity {
	
	private RequestNetwork rn;
	private RequestNetwork.RequestListener _rn_request_listener;
	private RequestNetwork network;
	private RequestNetwork.RequestListener _network_request_listener;
	private RequestNetwork network2;
	private RequestNetwork.RequestListener _network2_request_listener;
	private OnCompleteListener fcm_onCompleteListener;
	private RequestNetwork.RequestListener _update_setup_request_listener;
	
	private ChildEventListener _NotificationTokens_child_listener;
	private ChildEventListener _Storedb_child_listener;
	private ChildEventListener _analytics_child_listener;
	private ChildEventListener _banner_child_listener;
	private CardView add_sub_button;
	private TextView add_sub_button_texttheme;
	private CardView analytics_button;
	private TextView analytics_datetext_h;
	private CardView analytics_reactbutton;
	private ImageView announce_image;
	private TextView announce_text;
	private CardView announcementbox;
	private ImageView app_img;
	private TextView appname;
	private TextView appname_2;
	private TextView bcategory;
	private LinearLayout bck;
	private TextView bname;
	private CardView box1_userprofile;
	private CardView box2_setupdata;
	private LinearLayout box3_website;
	private CardView box4_analytics;
	private LinearLayout box5_products;
	private LinearLayout box6_csupport;
	private ImageView card_image_theme;
	private CardView cardview1;
	private CardView cardview10;
	private CardView cardview14;
	private CardView cardview15;
	private CardView cardview16;
	private CardView cardview17;
	private CardView cardview19;
	private CardView cardview2;
	private CardView cardview5;
	private CardView cardview6;
	private CardView cardview8;
	private TextView contact_analytics_h;
	private CardView cv_cardimage;
	private CardView cv_icon;
	private LinearLayout databox_analytica;
	private LinearLayout dv1;
	private LinearLayout dv2;
	private TextView h2;
	private TextView h3;
	private TextView h4;
	private TextView h5;
	private TextView h6;
	private TextView h7;
	private TextView h8;
	private ImageView ic1;
	private ImageView ic2;
	private ImageView ic3;
	private ImageView ic4;
	private ImageView ic5;
	private ImageView ic6;
	private ImageView ic7;
	private ImageView ic8;
	private ImageView icon;
	private CardView icon_holder;
	private ImageView image;
	private ImageView imageview1;
	private ImageView imageview11;
	private ImageView imageview12;
	private ImageView imageview13;
	private ImageView imageview15_theme;
	private ImageView imageview17_theme;
	private ImageView imageview21_theme;
	private ImageView imageview22_theme;
	private ImageView imageview23_theme;
	private ImageView imageview25_theme;
	private ImageView imageview8;
	private CardView imgbox;
	private LinearLayout linear10_theme;
	private LinearLayout linear22_theme;
	private LinearLayout linear24;
	private LinearLayout linear25;
	private LinearLayout linear29;
	private LinearLayout linear30;
	private LinearLayout linear33;
	private LinearLayout linear34;
	private LinearLayout linear36;
	private LinearLayout linear39;
	private LinearLayout linear40;
	private LinearLayout linear45;
	private LinearLayout linear47;
	private LinearLayout linear48;
	private LinearLayout linear50;
	private LinearLayout linear51;
	private LinearLayout linear52;
	private LinearLayout linear54;
	private LinearLayout linear55;
	private LinearLayout linear56;
	private LinearLayout linear57;
	private LinearLayout linear58;
	private LinearLayout linear65;
	private LinearLayout linear66;
	private TextView link_text;
	private LinearLayout loadbox_analytics;
	private CardView loadbutton_analytics;
	private ProgressBar loadpb_analytics;
	private TextView loadtext_analytics_h;
	private LinearLayout minibox_color_analysis1;
	private LinearLayout minibox_color_analysis2;
	private LinearLayout minibox_color_analysis3;
	private LinearLayout minibox_color_analysis4;
	private LinearLayout notch;
	private LinearLayout notice_box;
	private LinearLayout notice_button;
	private TextView notice_buttontext_theme;
	private ProgressBar notice_pb;
	private TextView notice_text;
	private ImageView notif_ic;
	private ScrollView nscroll_view;
	private TextView product_analytics_h;
	private RecyclerView rv_products;
	private RecyclerView rv_searches;
	private RecyclerView rv_starred;
	private LinearLayout scroll_lin;
	private ImageView settings_ic;
	private CardView setup_button;
	private SharedPreferences sp;
	private LinearLayout sub_colorbox_userdetails;
	private CardView subbox1;
	private LinearLayout subbox_color_analysis;
	private LinearLayout subbox_color_announcement;
	private LinearLayout subbox_color_setup;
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
	private TextView textview10;
	private TextView textview14;
	private TextView textview19_theme;
	private TextView textview6;
	
	private void initialize(Bundle _savedInstanceState) {
		
		bck = (LinearLayout) findViewById(R.id.bck);
		nscroll_view = (ScrollView) findViewById(R.id.nscroll_view);
		notice_box = (LinearLayout) findViewById(R.id.notice_box);
		scroll_lin = (LinearLayout) findViewById(R.id.scroll_lin);
		notch = (LinearLayout) findViewById(R.id.notch);
		box1_userprofile = (CardView) findViewById(R.id.box1_userprofile);
		announcementbox = (CardView) findViewById(R.id.announcementbox);
		box2_setupdata = (CardView) findViewById(R.id.box2_setupdata);
		box3_website = (LinearLayout) findViewById(R.id.box3_website);
		box4_analytics = (CardView) findViewById(R.id.box4_analytics);
		box5_products = (LinearLayout) findViewById(R.id.box5_products);
		box6_csupport = (LinearLayout) findViewById(R.id.box6_csupport);
		cv_icon = (CardView) findViewById(R.id.cv_icon);
		appname = (TextView) findViewById(R.id.appname);
		notif_ic = (ImageView) findViewById(R.id.notif_ic);
		settings_ic = (ImageView) findViewById(R.id.settings_ic);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		linear22_theme = (LinearLayout) findViewById(R.id.linear22_theme);
		subbox1 = (CardView) findViewById(R.id.subbox1);
		sub_colorbox_userdetails = (LinearLayout) findViewById(R.id.sub_colorbox_userdetails);
		linear24 = (LinearLayout) findViewById(R.id.linear24);
		linear29 = (LinearLayout) findViewById(R.id.linear29);
		linear47 = (LinearLayout) findViewById(R.id.linear47);
		icon_holder = (CardView) findViewById(R.id.icon_holder);
		linear25 = (LinearLayout) findViewById(R.id.linear25);
		ic1 = (ImageView) findViewById(R.id.ic1);
		icon = (ImageView) findViewById(R.id.icon);
		bname = (TextView) findViewById(R.id.bname);
		bcategory = (TextView) findViewById(R.id.bcategory);
		ic2 = (ImageView) findViewById(R.id.ic2);
		linear30 = (LinearLayout) findViewById(R.id.linear30);
		add_sub_button = (CardView) findViewById(R.id.add_sub_button);
		t1 = (TextView) findViewById(R.id.t1);
		subscription_count_h1 = (TextView) findViewById(R.id.subscription_count_h1);
		add_sub_button_texttheme = (TextView) findViewById(R.id.add_sub_button_texttheme);
		linear52 = (LinearLayout) findViewById(R.id.linear52);
		linear54 = (LinearLayout) findViewById(R.id.linear54);
		linear51 = (LinearLayout) findViewById(R.id.linear51);
		cardview6 = (CardView) findViewById(R.id.cardview6);
		t4 = (TextView) findViewById(R.id.t4);
		ic3 = (ImageView) findViewById(R.id.ic3);
		imageview17_theme = (ImageView) findViewById(R.id.imageview17_theme);
		cardview8 = (CardView) findViewById(R.id.cardview8);
		t5 = (TextView) findViewById(R.id.t5);
		ic4 = (ImageView) findViewById(R.id.ic4);
		imageview21_theme = (ImageView) findViewById(R.id.imageview21_theme);
		cardview5 = (CardView) findViewById(R.id.cardview5);
		t6 = (TextView) findViewById(R.id.t6);
		ic5 = (ImageView) findViewById(R.id.ic5);
		imageview15_theme = (ImageView) findViewById(R.id.imageview15_theme);
		subbox_color_announcement = (LinearLayout) findViewById(R.id.subbox_color_announcement);
		cardview19 = (CardView) findViewById(R.id.cardview19);
		linear65 = (LinearLayout) findViewById(R.id.linear65);
		announce_image = (ImageView) findViewById(R.id.announce_image);
		h8 = (TextView) findViewById(R.id.h8);
		announce_text = (TextView) findViewById(R.id.announce_text);
		subbox_color_setup = (LinearLayout) findViewById(R.id.subbox_color_setup);
		imageview8 = (ImageView) findViewById(R.id.imageview8);
		h2 = (TextView) findViewById(R.id.h2);
		t2 = (TextView) findViewById(R.id.t2);
		setup_button = (CardView) findViewById(R.id.setup_button);
		textview5_theme = (TextView) findViewById(R.id.textview5_theme);
		linear34 = (LinearLayout) findViewById(R.id.linear34);
		webstatusbox = (LinearLayout) findViewById(R.id.webstatusbox);
		dv1 = (LinearLayout) findViewById(R.id.dv1);
		linear36 = (LinearLayout) findViewById(R.id.linear36);
		cardview2 = (CardView) findViewById(R.id.cardview2);
		linear40 = (LinearLayout) findViewById(R.id.linear40);
		imageview13 = (ImageView) findViewById(R.id.imageview13);
		h3 = (TextView) findViewById(R.id.h3);
		link_text = (TextView) findViewById(R.id.link_text);
		web_desc_text_h = (TextView) findViewById(R.id.web_desc_text_h);
		web_button = (CardView) findViewById(R.id.web_button);
		linear10_theme = (LinearLayout) findViewById(R.id.linear10_theme);
		textview14 = (TextView) findViewById(R.id.textview14);
		imageview12 = (ImageView) findViewById(R.id.imageview12);
		imgbox = (CardView) findViewById(R.id.imgbox);
		linear33 = (LinearLayout) findViewById(R.id.linear33);
		app_img = (ImageView) findViewById(R.id.app_img);
		textview6 = (TextView) findViewById(R.id.textview6);
		textview8 = (TextView) findViewById(R.id.textview8);
		linear39 = (LinearLayout) findViewById(R.id.linear39);
		imageview11 = (ImageView) findViewById(R.id.imageview11);
		textview10 = (TextView) findViewById(R.id.textview10);
		web_status_dot = (LinearLayout) findViewById(R.id.web_status_dot);
		web_status_text_h = (TextView) findViewById(R.id.web_status_text_h);
		web_timeinfobox = (LinearLayout) findViewById(R.id.web_timeinfobox);
		web_copy_ic = (ImageView) findViewById(R.id.web_copy_ic);
		web_browser_ic = (ImageView) findViewById(R.id.web_browser_ic);
		ic6 = (ImageView) findViewById(R.id.ic6);
		web_lastupdated_text = (TextView) findViewById(R.id.web_lastupdated_text);
		subbox_color_analysis = (LinearLayout) findViewById(R.id.subbox_color_analysis);
		linear48 = (LinearLayout) findViewById(R.id.linear48);
		loadbox_analytics = (LinearLayout) findViewById(R.id.loadbox_analytics);
		databox_analytica = (LinearLayout) findViewById(R.id.databox_analytica);
		analytics_button = (CardView) findViewById(R.id.analytics_button);
		ic7 = (ImageView) findViewById(R.id.ic7);
		linear66 = (LinearLayout) findViewById(R.id.linear66);
		h6 = (TextView) findViewById(R.id.h6);
		analytics_datetext_h = (TextView) findViewById(R.id.analytics_datetext_h);
		loadpb_analytics = (ProgressBar) findViewById(R.id.loadpb_analytics);
		loadtext_analytics_h = (TextView) findViewById(R.id.loadtext_analytics_h);
		loadbutton_analytics = (CardView) findViewById(R.id.loadbutton_analytics);
		textview19_theme = (TextView) findViewById(R.id.textview19_theme);
		linear58 = (LinearLayout) findViewById(R.id.linear58);
		rv_searches = (RecyclerView) findViewById(R.id.rv_searches);
		cardview10 = (CardView) findViewById(R.id.cardview10);
		cardview16 = (CardView) findViewById(R.id.cardview16);
		cardview14 = (CardView) findViewById(R.id.cardview14);
		minibox_color_analysis1 = (LinearLayout) findViewById(R.id.minibox_color_analysis1);
		cv_cardimage = (CardView) findViewById(R.id.cv_cardimage);
		web_analytics_h = (TextView) findViewById(R.id.web_analytics_h);
		t7 = (TextView) findViewById(R.id.t7);
		card_image_theme = (ImageView) findViewById(R.id.card_image_theme);
		minibox_color_analysis2 = (LinearLayout) findViewById(R.id.minibox_color_analysis2);
		cardview17 = (CardView) findViewById(R.id.cardview17);
		product_analytics_h = (TextView) findViewById(R.id.product_analytics_h);
		t8 = (TextView) findViewById(R.id.t8);
		imageview23_theme = (ImageView) findViewById(R.id.imageview23_theme);
		minibox_color_analysis3 = (LinearLayout) findViewById(R.id.minibox_color_analysis3);
		cardview15 = (CardView) findViewById(R.id.cardview15);
		contact_analytics_h = (TextView) findViewById(R.id.contact_analytics_h);
		t9 = (TextView) findViewById(R.id.t9);
		imageview22_theme = (ImageView) findViewById(R.id.imageview22_theme);
		minibox_color_analysis4 = (LinearLayout) findViewById(R.id.minibox_color_analysis4);
		h7 = (TextView) findViewById(R.id.h7);
		analytics_reactbutton = (CardView) findViewById(R.id.analytics_reactbutton);
		imageview25_theme = (ImageView) findViewById(R.id.imageview25_theme);
		linear45 = (LinearLayout) findViewById(R.id.linear45);
		rv_starred = (RecyclerView) findViewById(R.id.rv_starred);
		rv_products = (RecyclerView) findViewById(R.id.rv_products);
		ic8 = (ImageView) findViewById(R.id.ic8);
		h4 = (TextView) findViewById(R.id.h4);
		linear56 = (LinearLayout) findViewById(R.id.linear56);
		linear57 = (LinearLayout) findViewById(R.id.linear57);
		linear50 = (LinearLayout) findViewById(R.id.linear50);
		cardview1 = (CardView) findViewById(R.id.cardview1);
		h5 = (TextView) findViewById(R.id.h5);
		t3 = (TextView) findViewById(R.id.t3);
		image = (ImageView) findViewById(R.id.image);
		appname_2 = (TextView) findViewById(R.id.appname_2);
		dv2 = (LinearLayout) findViewById(R.id.dv2);
		linear55 = (LinearLayout) findViewById(R.id.linear55);
		notice_pb = (ProgressBar) findViewById(R.id.notice_pb);
		notice_text = (TextView) findViewById(R.id.notice_text);
		notice_button = (LinearLayout) findViewById(R.id.notice_button);
		notice_buttontext_theme = (TextView) findViewById(R.id.notice_buttontext_theme);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		rn = new RequestNetwork(this);
		vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		network = new RequestNetwork(this);
		network2 = new RequestNetwork(this);
		update_setup = new RequestNetwork(this);
		
		announcementbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				cardview19.startAnimation(a);
				int2.setClass(getApplicationContext(), AnnouncementActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		notif_ic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				notif_ic.startAnimation(a);
				int2.setClass(getApplicationContext(), NotificationActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		settings_ic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(100);
				a.setFillAfter(true);
				settings_ic.startAnimation(a);
				int2.setClass(getApplicationContext(), SettingsActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		linear24.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				ic1.startAnimation(a);
				int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		linear29.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(100);
				a.setFillAfter(true);
				add_sub_button.startAnimation(a);
				web_int.setAction(Intent.ACTION_VIEW);
				web_int.setData(Uri.parse("https://storefront.example/registration#subscription"));
				startActivity(web_int);
			}
		});
		
		ic1.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				SketchwareUtil.showMessage(getApplicationContext(), "Edit business details ");
				return true;
			}
		});
		
		ic1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				ic1.startAnimation(a);
				int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		linear52.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				cardview6.startAnimation(a);
				int2.setClass(getApplicationContext(), AddEditProductActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		linear54.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				cardview8.startAnimation(a);
				int2.setClass(getApplicationContext(), AnnouncementActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		linear51.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				cardview5.startAnimation(a);
				int2.setClass(getApplicationContext(), FlierActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		setup_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				textview5_theme.startAnimation(a);
				int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		web_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(100);
				a.setFillAfter(true);
				linear10_theme.startAnimation(a);
				int2.putExtra("Type", "Launch");
				int2.setClass(getApplicationContext(), DeployWebsiteActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		web_copy_ic.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				SketchwareUtil.showMessage(getApplicationContext(), "Copy link to clipboard ");
				return true;
			}
		});
		
		web_copy_ic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				web_copy_ic.startAnimation(a);
				if (link.trim().length() > 0) {
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("clipboard",link.trim());
					clipboard.setPrimaryClip(clip);
					vib.vibrate((long)(50));
					Snackbar.make(bck, "Your website link has been copied to clipboard ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){   @Override public void onClick(View _v){ }}).show();
				}
				else {
					vib.vibrate((long)(50));
					Snackbar.make(bck, "You need to create a business website first", Snackbar.LENGTH_SHORT).setAction("Create", new View.OnClickListener(){   @Override public void onClick(View _v){   web_button.performClick();  }}).show();
				}
			}
		});
		
		web_browser_ic.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				SketchwareUtil.showMessage(getApplicationContext(), "Open in browser");
				return true;
			}
		});
		
		web_browser_ic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				web_browser_ic.startAnimation(a);
				if (link.trim().length() > 0) {
					web_int.setAction(Intent.ACTION_VIEW);
					web_int.setData(Uri.parse(link.trim()));
					startActivity(web_int);
					SketchwareUtil.showMessage(getApplicationContext(), "Opening your website in a browser ");
				}
				else {
					vib.vibrate((long)(50));
					Snackbar.make(bck, "You need to create a business website first", Snackbar.LENGTH_SHORT).setAction("Create", new View.OnClickListener(){   @Override public void onClick(View _v){   web_button.performClick();  }}).show();
				}
			}
		});
		
		analytics_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				analytics_reactbutton.startAnimation(a);
				int2.setClass(getApplicationContext(), AnalyticsActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		loadbutton_analytics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(100);
				a.setFillAfter(true);
				textview19_theme.startAnimation(a);
				rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
				if (SketchwareUtil.isConnected(getApplicationContext())) {
					_load_analytics();
				}
				else {
					vib.vibrate((long)(50));
					Snackbar.make(bck, "Please turn on mobile data ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){   @Override public void onClick(View _v){ }}).show();
				}
			}
		});
		
		cardview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				image.startAnimation(a);
				_Customer_support(contact_int);
			}
		});
		
		notice_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation a = new ScaleAnimation (0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				a.setDuration(300);
				a.setFillAfter(true);
				notice_buttontext_theme.startAnimation(a);
				notice_box.setVisibility(View.GONE);
				notice_button.setVisibility(View.VISIBLE);
				notice_pb.setVisibility(View.GONE);
				rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
				if (SketchwareUtil.isConnected(getApplicationContext())) {
					_maintenance();
					notice_box.setVisibility(View.GONE);
				}
				else {
					_business_info();
					notice_text.setText("You're offline ");
					notice_box.setVisibility(View.VISIBLE);
				}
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
		
		_Storedb_child_listener = new ChildEventListener() {
				@Override
				public void onChildAdded(DataSnapshot _param1, String _param2) {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					final String _childKey = _param1.getKey();
					final HashMap<String, Object> _childValue = _param1.getValue(_ind);
					
				}
				
				@Override
				public void onChildChanged(DataSnapshot _param1, String _param2) {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					final String _childKey = _param1.getKey();
					final HashMap<String, Object> _childValue = _param1.getValue(_ind);
					
				}
				
				@Override
				public void onChildMoved(DataSnapshot _param1, String _param2) {
					
				}
				
				@Override
				public void onChildRemoved(DataSnapshot _param1) {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					final String _childKey = _param1.getKey();
					final HashMap<String, Object> _childValue = _param1.getValue(_ind);
					
				}
				
				@Override
				public void onCancelled(DatabaseError _param1) {
					final int _errorCode = _param1.getCode();
					final String _errorMessage = _param1.getMessage();
					
				}
			};
		Storedb.addChildEventListener(_Storedb_child_listener);
		
		_analytics_child_listener = new ChildEventListener() {
				@Override
				public void onChildAdded(DataSnapshot _param1, String _param2) {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					final String _childKey = _param1.getKey();
					final HashMap<String, Object> _childValue = _param1.getValue(_ind);
					
				}
				
				@Override
				public void onChildChanged(DataSnapshot _param1, String _param2) {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					final String _childKey = _param1.getKey();
					final HashMap<String, Object> _childValue = _param1.getValue(_ind);
					
				}
				
				@Override
				public void onChildMoved(DataSnapshot _param1, String _param2) {
					
				}
				
				@Override
				public void onChildRemoved(DataSnapshot _param1) {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					final String _childKey = _param1.getKey();
					final HashMap<String, Object> _childValue = _param1.getValue(_ind);
					
				}
				
				@Override
				public void onCancelled(DatabaseError _param1) {
					final int _errorCode = _param1.getCode();
					final String _errorMessage = _param1.getMessage();
					
				}
			};
		analytics.addChildEventListener(_analytics_child_listener);
		
		fcm_onCompleteListener = new OnCompleteListener<InstanceIdResult>() {
			@Override
			public void onComplete(Task<InstanceIdResult> task) {
				final boolean _success = task.isSuccessful();
				// getResult() throws on a failed task, so the token is only read on success
				final String _token = _success ? task.getResult().getToken() : "";
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				today_cal = Calendar.getInstance();
				fcm_check++;
				if (_success) {
					if (_token.trim().length() > 3) {
						if (sp.getString("Time", "").trim().length() > 3) {
							try {
								tommorow_cal.setTimeInMillis((long)(Double.parseDouble(sp.getString("Time", ""))));
								if ((new SimpleDateFormat("dd MMMM yyyy").format(today_cal.getTime()).toLowerCase().trim()).equals((new SimpleDateFormat("dd MMMM yyyy").format(tommorow_cal.getTime()).toLowerCase().trim()))) {
									
								}
								else {
									sp.edit().putString("Notification_id", _token).commit();
									sp.edit().putString("Time", String.valueOf((long)(cal.getTimeInMillis()))).commit();
									notif_registermap = new HashMap<>();
									notif_registermap.put("token", _token);
									NotificationTokens.child(sp.getString("user_id", "")).updateChildren(notif_registermap);
									notif_registermap.clear();
								}
							} catch (Exception e) {
								sp.edit().putString("Notification_id", _token).commit();
								sp.edit().putString("Time", String.valueOf((long)(cal.getTimeInMillis()))).commit();
								notif_registermap = new HashMap<>();
								notif_registermap.put("token", _token);
								NotificationTokens.child(sp.getString("user_id", "")).updateChildren(notif_registermap);
								notif_registermap.clear();
							}
						}
						else {
							sp.edit().putString("Notification_id", _token).commit();
							sp.edit().putString("Time", String.valueOf((long)(cal.getTimeInMillis()))).commit();
							notif_registermap = new HashMap<>();
							notif_registermap.put("token", _token);
							NotificationTokens.child(sp.getString("user_id", "")).updateChildren(notif_registermap);
							notif_registermap.clear();
						}
					}
					else {
						if ((!(sp.getString("Notification_id", "").trim().length() > 3)) && 5 > fcm_check) {
							FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(fcm_onCompleteListener);
						}
					}
				}
				else {
					if ((!(sp.getString("Notification_id", "").trim().length() > 3)) && 5 > fcm_check) {
						FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(fcm_onCompleteListener);
					}
				}
			}
		};
		
		_NotificationTokens_child_listener = new ChildEventListener() {
				@Override
				public void onChildAdded(DataSnapshot _param1, String _param2) {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					final String _childKey = _param1.getKey();
					final HashMap<String, Object> _childValue = _param1.getValue(_ind);
					
				}
				
				@Override
				public void onChildChanged(DataSnapshot _param1, String _param2) {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					final String _childKey = _param1.getKey();
					final HashMap<String, Object> _childValue = _param1.getValue(_ind);
					
				}
				
				@Override
				public void onChildMoved(DataSnapshot _param1, String _param2) {
					
				}
				
				@Override
				public void onChildRemoved(DataSnapshot _param1) {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					final String _childKey = _param1.getKey();
					final HashMap<String, Object> _childValue = _param1.getValue(_ind);
					
				}
				
				@Override
				public void onCancelled(DatabaseError _param1) {
					final int _errorCode = _param1.getCode();
					final String _errorMessage = _param1.getMessage();
					
				}
			};
		NotificationTokens.addChildEventListener(_NotificationTokens_child_listener);
		
		_banner_child_listener = new ChildEventListener() {
				@Override
				public void onChildAdded(DataSnapshot _param1, String _param2) {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					final String _childKey = _param1.getKey();
					final HashMap<String, Object> _childValue = _param1.getValue(_ind);
					
				}
				
				@Override
				public void onChildChanged(DataSnapshot _param1, String _param2) {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					final String _childKey = _param1.getKey();
					final HashMap<String, Object> _childValue = _param1.getValue(_ind);
					
				}
				
				@Override
				public void onChildMoved(DataSnapshot _param1, String _param2) {
					
				}
				
				@Override
				public void onChildRemoved(DataSnapshot _param1) {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					final String _childKey = _param1.getKey();
					final HashMap<String, Object> _childValue = _param1.getValue(_ind);
					
				}
				
				@Override
				public void onCancelled(DatabaseError _param1) {
					final int _errorCode = _param1.getCode();
					final String _errorMessage = _param1.getMessage();
					
				}
			};
		banner.addChildEventListener(_banner_child_listener);
		
		_network_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				resmap = (new Gson()).fromJson(_param2, new TypeToken<HashMap<String, Object>>(){}.getType());
				if (resmap.containsKey("success")) {
					if ((resmap.get("success").toString().toLowerCase().trim()).equals(("true").toLowerCase().trim())) {
						sp.edit().putString("user_id", resmap.get("user_id").toString()).commit();
						if ((resmap.get("expired").toString().toLowerCase().trim()).equals(("false").toLowerCase().trim())) {
							time = Calendar.getInstance();
							data_time.setTimeInMillis((long)(Double.parseDouble(resmap.get("expiry_time").toString().trim())));
							extra_cal.setTimeInMillis(data_time.getTimeInMillis() - time.getTimeInMillis());
							subscription_count_h1.setText(new SimpleDateFormat("dd").format(extra_cal.getTime()));
							sp.edit().putString("Expiry", "").commit();
							_online_bdata();
						}
						else {
							sp.edit().putString("Expiry", resmap.get("expiry_time").toString()).commit();
							int2.putExtra("Expiry", resmap.get("expiry_time").toString());
							int2.setClass(getApplicationContext(), ExpiryActivity.class);
							int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(int2);
						}
					}
					else {
						_failed_page_load("");
					}
				}
				else {
					_failed_page_load("");
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				_failed_page_load("");
			}
		};
		
		_network2_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				if (_param2.trim().length() > 3) {
					try {
						resmap2 = (new Gson()).fromJson(_param2, new TypeToken<HashMap<String, Object>>(){}.getType());
					} catch (Exception e) {
						
					}
					if ((new Gson()).toJson(resmap2).trim().length() > 3) {
						if (resmap2.containsKey("action")) {
							if ((resmap2.get("action").toString().toLowerCase().trim()).equals(("false").toLowerCase().trim())) {
								sp.edit().putString("Maintenance", "").commit();
								_update();
							}
							else {
								sp.edit().putString("Maintenance", "on").commit();
								int2.setClass(getApplicationContext(), MaintainanceActivity.class);
								int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(int2);
							}
						}
						else {
							sp.edit().putString("Maintenance", "").commit();
							_update();
						}
					}
					else {
						sp.edit().putString("Maintenance", "").commit();
						_update();
					}
				}
				else {
					sp.edit().putString("Maintenance", "").commit();
					_update();
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				sp.edit().putString("Maintenance", "").commit();
				_update();
			}
		};
		
		_update_setup_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				if (_param2.trim().length() > 5) {
					updatemap = (new Gson()).fromJson(_param2.trim(), new TypeToken<HashMap<String, Object>>(){}.getType());
					if (updatemap.size() > 0) {
						if (updatemap.containsKey("active")) {
							if (updatemap.get("active").toString().toLowerCase().trim().equals("true")) {
								try {
									if (updatemap.containsKey("version")) {
										if (Double.parseDouble(updatemap.get("version").toString().trim()) > Double.parseDouble(sp.getString("Version", "").trim())) {
											if (updatemap.get("mandatory").toString().toLowerCase().trim().equals("true")) {
												sp.edit().putString("Update", (new Gson()).toJson(updatemap)).commit();
												int2.setClass(getApplicationContext(), UpdateActivity.class);
												int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(int2);
											}
											else {
												try {
													cal.setTimeInMillis((long)(Double.parseDouble(sp.getString("Update_dismiss", ""))));
													today_cal = Calendar.getInstance();
													if (today_cal.getTimeInMillis() > update_dismiss_cal.getTimeInMillis()) {
														sp.edit().putString("Update", (new Gson()).toJson(updatemap)).commit();
														sp.edit().putString("Update_dismiss", "").commit();
														int2.setClass(getApplicationContext(), UpdateActivity.class);
														int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														startActivity(int2);
													}
												} catch (Exception e) {
													sp.edit().putString("Update", (new Gson()).toJson(updatemap)).commit();
													int2.setClass(getApplicationContext(), UpdateActivity.class);
													int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(int2);
												}
											}
										}
										else {
											sp.edit().putString("Update", "").commit();
											_refresh_timeout();
										}
									}
								} catch (Exception e) {
									sp.edit().putString("Update", (new Gson()).toJson(updatemap)).commit();
									int2.setClass(getApplicationContext(), UpdateActivity.class);
									int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(int2);
								}
							}
							else {
								sp.edit().putString("Update", "").commit();
								_refresh_timeout();
							}
						}
						else {
							sp.edit().putString("Update", "").commit();
							_refresh_timeout();
						}
					}
					else {
						sp.edit().putString("Update", "").commit();
						_refresh_timeout();
					}
				}
				else {
					sp.edit().putString("Update", "").commit();
					_refresh_timeout();
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				sp.edit().putString("Update", "").commit();
				_user_acct();
			}
		};
	}
}
