package com.jaltano.fortsyte;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

// Home screen: view styling, startup state, saved business data, the profile and
// announcement images, and the website status box.
public class HomeActivity extends AppCompatActivity {

	private String link = "";
	private double fcm_check = 0;

	private ArrayList<HashMap<String, Object>> store_datalist = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> announcelist = new ArrayList<>();
	private Calendar webcal = Calendar.getInstance();
	private Calendar today_cal = Calendar.getInstance();

	private ScrollView nscroll_view;
	private LinearLayout bck, notice_box, notice_button, webstatusbox, web_status_dot, web_timeinfobox, box3_website, box5_products, box6_csupport;
	private ImageView icon, announce_image;
	private TextView bname, bcategory, link_text, web_lastupdated_text, loadtext_analytics_h, web_status_text_h, notice_buttontext_theme, t1, h2, h3, h4, h5, h6, h7, h8, t2, t3, t4, t5, t6, t7, t8, t9, web_desc_text_h, web_analytics_h, contact_analytics_h, product_analytics_h, analytics_datetext_h, announce_text, appname_2, notice_text, appname, subscription_count_h1, textview14;
	private CardView cv_icon, announcementbox, add_sub_button, web_button, loadbutton_analytics, box1_userprofile, cv_cardimage, analytics_button, analytics_reactbutton, subbox1, icon_holder, box2_setupdata, setup_button, imgbox, cardview1, cardview5, cardview8, cardview6, box4_analytics, cardview19, cardview16, cardview17, cardview2, cardview10, cardview14, cardview15;
	private SharedPreferences sp;
	private ProgressBar notice_pb;
	private RecyclerView rv_searches, rv_starred, rv_products;

	private void initializeLogic() {
		if (Build.VERSION.SDK_INT > 21) {
			Window w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(Color.parseColor("#".concat("#FF040209".replace("#", ""))));
			w.setNavigationBarColor(Color.parseColor("#".concat("#FF000000".replace("#", ""))));
		}
		nscroll_view.setVerticalScrollBarEnabled(false);
		cv_icon.setCardBackgroundColor(0x00000000);
		box1_userprofile.setCardBackgroundColor(0x00000000);
		subbox1.setCardBackgroundColor(0x00000000);
		icon_holder.setCardBackgroundColor(0x00000000);
		box2_setupdata.setCardBackgroundColor(0x00000000);
		cardview5.setCardBackgroundColor(0x00000000);
		cardview6.setCardBackgroundColor(0x00000000);
		cardview8.setCardBackgroundColor(0x00000000);
		setup_button.setCardBackgroundColor(0x00000000);
		box4_analytics.setCardBackgroundColor(0x00000000);
		imgbox.setCardBackgroundColor(0x00000000);
		web_button.setCardBackgroundColor(0x00000000);
		cardview2.setCardBackgroundColor(0x00000000);
		imgbox.setCardBackgroundColor(0x00000000);
		web_button.setCardBackgroundColor(0x00000000);
		imgbox.setCardBackgroundColor(0x00000000);
		loadbutton_analytics.setCardBackgroundColor(0x00000000);
		cardview1.setCardBackgroundColor(0x00000000);
		cardview10.setCardBackgroundColor(0x00000000);
		cv_cardimage.setCardBackgroundColor(0x00000000);
		cardview14.setCardBackgroundColor(0x00000000);
		cardview15.setCardBackgroundColor(0x00000000);
		cardview16.setCardBackgroundColor(0x00000000);
		cardview17.setCardBackgroundColor(0x00000000);
		analytics_reactbutton.setCardBackgroundColor(0x00000000);
		analytics_button.setCardBackgroundColor(0x00000000);
		cardview1.setCardBackgroundColor(0x00000000);
		loadbutton_analytics.setCardBackgroundColor(0x00000000);
		announcementbox.setCardBackgroundColor(0x00000000);
		cardview19.setCardBackgroundColor(0x00000000);
		add_sub_button.setCardBackgroundColor(0x00000000);
		appname.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/tlide.ttf"), 1);
		notice_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		notice_buttontext_theme.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		subscription_count_h1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		subscription_count_h1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h8.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		t2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		t3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		t4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		t5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		t6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		analytics_datetext_h.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		announce_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		appname_2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		web_status_text_h.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		web_desc_text_h.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		web_lastupdated_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		loadtext_analytics_h.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 0);
		link_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		web_analytics_h.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		contact_analytics_h.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		product_analytics_h.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		t7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		t8.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		t9.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
	}

	@Override
	public void onBackPressed() {
		finishAffinity();
	}

	@Override
	protected void onPostCreate(Bundle _savedInstanceState) {
		super.onPostCreate(_savedInstanceState);
		_theme();
		_color_setup();

		StaggeredGridLayoutManager grid1 = new StaggeredGridLayoutManager(3, LinearLayoutManager.HORIZONTAL);
		rv_searches.setLayoutManager(grid1);
		rv_starred.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		rv_products.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

		fcm_check = 0;

		subscription_count_h1.setText("- - -");
		h2.setText("Your Online Store ");
		t2.setText("Setting up business data");
		box1_userprofile.setVisibility(View.GONE);
		box4_analytics.setVisibility(View.GONE);
		box3_website.setVisibility(View.GONE);
		box5_products.setVisibility(View.GONE);
		box2_setupdata.setVisibility(View.VISIBLE);
		setup_button.setVisibility(View.GONE);
		announcementbox.setVisibility(View.GONE);
		box6_csupport.setVisibility(View.GONE);

		today_cal = Calendar.getInstance();
		analytics_datetext_h.setText(new SimpleDateFormat("dd MMMM yyyy").format(today_cal.getTime()));
		bck.setVisibility(View.VISIBLE);
		sp.edit().putString("Refresh_time", "").commit();
		_weak_pass();

		_business_info();
		notice_box.setVisibility(View.VISIBLE);
		notice_button.setVisibility(View.GONE);
		notice_pb.setVisibility(View.VISIBLE);
		notice_text.setText("Loading business data...");
		_maintenance();
	}

	@Override
	public void onStart() {
		super.onStart();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		_theme();
		if (sp.getString("Update_dismiss", "").length() > 3) {
			_user_acct();
		}
		else {
			_refresh_timeout();
		}
	}

	public void _business_info() {
		box2_setupdata.setVisibility(View.VISIBLE);
		box1_userprofile.setVisibility(View.GONE);
		box4_analytics.setVisibility(View.GONE);
		box3_website.setVisibility(View.GONE);
		box5_products.setVisibility(View.GONE);
		announcementbox.setVisibility(View.GONE);
		if (sp.getString("Businessdata", "").equals("")) {
			box1_userprofile.setVisibility(View.GONE);
			box4_analytics.setVisibility(View.GONE);
			box3_website.setVisibility(View.GONE);
			box5_products.setVisibility(View.GONE);
			box2_setupdata.setVisibility(View.VISIBLE);
			setup_button.setVisibility(View.VISIBLE);
			h2.setText("Setup business store");
			t2.setText("We need to setup your business store, to do so you need to fill in some details about your business");
			box6_csupport.setVisibility(View.VISIBLE);
		}
		else {
			store_datalist.clear();
			store_datalist = new Gson().fromJson(sp.getString("Businessdata", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			try {
				if (store_datalist.size() > 0) {
					if ("Welcome ".concat(store_datalist.get((int)0).get("businessName").toString()).trim().length() > 30) {
						t2.setText("Welcome ".concat(store_datalist.get((int)0).get("businessName").toString()).trim().substring((int)(0), (int)(30)).concat("......"));
					}
					else {
						t2.setText("Welcome ".concat(store_datalist.get((int)0).get("businessName").toString()).trim());
					}
					bname.setText(store_datalist.get((int)0).get("businessName").toString());
					bcategory.setText(store_datalist.get((int)0).get("category").toString());
					_web();
					Glide.with(getApplicationContext()).load(Uri.parse(store_datalist.get((int)0).get("profilePhoto").toString())).apply(new RequestOptions().override(400, 400)).listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							icon.setImageResource(R.drawable.profilepic);
							return false;
						}
						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							return false;
						}
					}).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(icon);
					box1_userprofile.setVisibility(View.VISIBLE);
					box2_setupdata.setVisibility(View.GONE);
					if (store_datalist.get((int)0).containsKey("announcement")) {
						if (!store_datalist.get((int)0).get("announcement").toString().toLowerCase().trim().equals("".toLowerCase().trim())) {
							if (!store_datalist.get((int)0).get("announcement").toString().toLowerCase().trim().equals("false".toLowerCase().trim())) {
								try {
									announcelist = new Gson().fromJson(store_datalist.get((int)0).get("announcement").toString(), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
									Glide.with(getApplicationContext()).load(Uri.parse(announcelist.get((int)0).get("image").toString())).apply(new RequestOptions().override(300, 300)).listener(new RequestListener<Drawable>() {
										@Override
										public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
											announce_image.setImageResource(R.drawable.announce_img);
											return false;
										}
										@Override
										public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
											return false;
										}
									}).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(announce_image);
									if (announcelist.get((int)0).get("text").toString().trim().length() > 200) {
										announce_text.setText(announcelist.get((int)0).get("text").toString().trim().substring((int)(0), (int)(200)).concat("......"));
									}
									else {
										announce_text.setText(announcelist.get((int)0).get("text").toString().trim());
									}
									announcementbox.setVisibility(View.VISIBLE);
								} catch (Exception e) {
								}
							}
						}
					}
					_themecolor_setup(store_datalist.get((int)0).get("themecolor").toString());
				}
				else {
					box1_userprofile.setVisibility(View.GONE);
					box4_analytics.setVisibility(View.GONE);
					box3_website.setVisibility(View.GONE);
					box5_products.setVisibility(View.GONE);
					box2_setupdata.setVisibility(View.VISIBLE);
					setup_button.setVisibility(View.VISIBLE);
					h2.setText("Setup business store");
					t2.setText("We need to setup your business store, to do so you need to fill in some details about your business");
					box6_csupport.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				box1_userprofile.setVisibility(View.GONE);
				box4_analytics.setVisibility(View.GONE);
				box3_website.setVisibility(View.GONE);
				box5_products.setVisibility(View.GONE);
				box2_setupdata.setVisibility(View.VISIBLE);
				setup_button.setVisibility(View.VISIBLE);
				h2.setText("Setup business store");
				t2.setText("We need to setup your business store, to do so you need to fill in some details about your business");
				box6_csupport.setVisibility(View.VISIBLE);
			}
		}
	}

	public void _web() {
		box3_website.setVisibility(View.GONE);
		t2.setText("Checking website ");
		webstatusbox.setVisibility(View.VISIBLE);
		link = "";
		web_desc_text_h.setText("Lets build your store website ");
		textview14.setText("Create website");
		web_status_text_h.setText("Not created");
		web_status_dot.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a); setColor(b); return this;} }.getIns((int)500, 0xFFF44336));
		web_timeinfobox.setVisibility(View.INVISIBLE);
		if (store_datalist.get((int)0).containsKey("url")) {
			link = store_datalist.get((int)0).get("url").toString();
			if (link.toLowerCase().trim().length() > 60) {
				link_text.setText(link.toLowerCase().trim().substring((int)(0), (int)(60)).concat("......"));
			}
			else {
				link_text.setText(link.toLowerCase().trim());
			}
			web_status_text_h.setText("Live");
			web_status_dot.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a); setColor(b); return this;} }.getIns((int)500, 0xFF4CAF50));
			if (store_datalist.get((int)0).containsKey("Webtime")) {
				try {
					webcal.setTimeInMillis((long)(Double.parseDouble(store_datalist.get((int)0).get("Webtime").toString())));
					web_lastupdated_text.setText("Last updated ".concat(new SimpleDateFormat("dd MMMM yyyy").format(webcal.getTime())));
					web_timeinfobox.setVisibility(View.VISIBLE);
					if (store_datalist.get((int)0).containsKey("Webstatus")) {
						if (store_datalist.get((int)0).get("Webstatus").toString().toLowerCase().trim().equals("true".toLowerCase().trim())) {
							webstatusbox.setVisibility(View.VISIBLE);
							web_desc_text_h.setText("You've recently make some changes to your store");
							textview14.setText("Update website ");
							web_status_text_h.setText("Needs update");
							web_status_dot.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a); setColor(b); return this;} }.getIns((int)500, 0xFFFBC02D));
						}
						else {
							webstatusbox.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					web_timeinfobox.setVisibility(View.INVISIBLE);
				}
			}
			else {
				web_timeinfobox.setVisibility(View.INVISIBLE);
			}
			box3_website.setVisibility(View.VISIBLE);
		}
		else {
			box3_website.setVisibility(View.VISIBLE);
			link_text.setText("You haven't created a website yet");
			web_status_text_h.setText("Not created");
			web_status_dot.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a); setColor(b); return this;} }.getIns((int)500, 0xFFF44336));
		}
		_products();
	}


}
