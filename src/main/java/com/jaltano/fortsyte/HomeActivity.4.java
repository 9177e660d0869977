package com.jaltano.fortsyte;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import list.map.sorter.ListMapSorter;

public class HomeActivity extends AppCompatActivity  {
	
	private SharedPreferences sp;
	private double bsearchnum = 0;
	private boolean found = false;
	private HashMap<String, Object> storemap = new HashMap<>();
	private HashMap<String, Object> store_map = new HashMap<>();
	private double product_sortnum = 0;
	private HashMap<String, Object> product_sortmap = new HashMap<>();
	private HashMap<String, Object> productsort_2 = new HashMap<>();
	private String theme = "";
	
	private ArrayList<HashMap<String, Object>> productlist = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> store_datalist = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> Bdatalist = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> p_sort1 = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> psort_final = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> announcelist = new ArrayList<>();
	
	private Intent int2 = new Intent();
	
	private LinearLayout box5_products;
	private CardView setup_button;
	private TextView h2;
	private TextView t2;
	private RecyclerView rv_products;
	private CardView announcementbox;
	private TextView add_sub_button_texttheme;
	
	private DatabaseReference Storedb = _firebase.getReference("Storedb");
	private ChildEventListener _Storedb_child_listener;
	private RequestNetwork rn;
	private RequestNetwork.RequestListener _rn_request_listener;
	private Calendar cal_sort = Calendar.getInstance();
	private LinearLayout linear22_theme;
	private ImageView imageview17_theme;
	private ImageView imageview21_theme;
	private ImageView imageview15_theme;
	private TextView textview5_theme;
	private TextView textview19_theme;
	private LinearLayout linear10_theme;
	private ImageView image;
	private LinearLayout notice_button;
	private TextView notice_buttontext_theme;
	private TextView notice_text;
	private ProgressBar notice_pb;
	private LinearLayout notice_box;
	private CardView box1_userprofile;
	private CardView box4_analytics;
	private LinearLayout box3_website;
	private CardView box2_setupdata;
	private LinearLayout box6_csupport;
	private TextView link_text;
	private ImageView card_image_theme;
	private ImageView imageview22_theme;
	private ImageView imageview23_theme;
	private ImageView imageview25_theme;
	private ImageView icon;
	private TextView bname;
	private TextView bcategory;
	private ImageView announce_image;
	private TextView announce_text;

	
	public void _products() {
		box5_products.setVisibility(View.GONE);
		try {
			if (productlist.size() > 0) {
				t2.setText("Setting up products ");
				p_sort1.clear();
				product_sortnum = 0;
				for(int _repeat116 = 0; _repeat116 < (int)(productlist.size()); _repeat116++) {
					try {
						product_sortmap = new HashMap<>();
						product_sortmap.put("id", productlist.get((int)product_sortnum).get("id").toString());
						product_sortmap.put("name", productlist.get((int)product_sortnum).get("name").toString());
						product_sortmap.put("image", productlist.get((int)product_sortnum).get("image").toString());
						product_sortmap.put("price", productlist.get((int)product_sortnum).get("price").toString());
						product_sortmap.put("description", productlist.get((int)product_sortnum).get("description").toString());
						product_sortmap.put("starred", productlist.get((int)product_sortnum).get("starred").toString());
						product_sortmap.put("instock", productlist.get((int)product_sortnum).get("instock").toString());
						product_sortmap.put("time", productlist.get((int)product_sortnum).get("time").toString());
						    try {
						        cal_sort.setTimeInMillis((long)Double.parseDouble(productlist.get((int)product_sortnum).get("time").toString()));
						        product_sortmap.put("Sort", new SimpleDateFormat("dd-MM-yyyy-hh:mma").format(cal_sort.getTime()));
						    }catch (Exception e) {
						        product_sortmap.put("Sort", "0");
						    }
						ListMapSorter.sortByDate(p_sort1, "Sort", true, "dd-MM-yyyy-hh:mma");
						p_sort1.add(product_sortmap);
						if ((product_sortnum) + 1 == productlist.size()) {
							psort_final.clear();
							product_sortnum = 0;
							for(int _repeat134 = 0; _repeat134 < (int)(p_sort1.size()); _repeat134++) {
								productsort_2 = new HashMap<>();
								productsort_2.put("id", p_sort1.get((int)product_sortnum).get("id").toString());
								productsort_2.put("name", p_sort1.get((int)product_sortnum).get("name").toString());
								productsort_2.put("image", p_sort1.get((int)product_sortnum).get("image").toString());
								productsort_2.put("price", p_sort1.get((int)product_sortnum).get("price").toString());
								productsort_2.put("description", p_sort1.get((int)product_sortnum).get("description").toString());
								productsort_2.put("starred", p_sort1.get((int)product_sortnum).get("starred").toString());
								productsort_2.put("instock", p_sort1.get((int)product_sortnum).get("instock").toString());
								productsort_2.put("time", p_sort1.get((int)product_sortnum).get("time").toString());
								if (psort_final.size() < 31) {
									psort_final.add(productsort_2);
								}
								if ((product_sortnum) + 1 == p_sort1.size()) {
									// First entry carries the total product count for the adapter
									HashMap<String, Object> countMap=new HashMap<>();
									countMap.put("Count", String.valueOf((long)(productlist.size())));
									psort_final.add(0, countMap);
									rv_products.setAdapter(new Rv_productsAdapter(psort_final));
									 		_productsort();
								}
								else {
									product_sortnum++;
								}
							}
						}
						else {
							product_sortnum++;
						}
					}catch (Exception e) {
						try {
							productlist = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
							   _view_banner("", "", "", "");
						}catch (Exception ee) {
							   _view_banner("", "", "", "");
						}
						return;
					}
				}
			}
			else {
				productlist = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				   _view_banner("", "", "", "");
			}
		}catch (Exception e) {
			   _view_banner("", "", "", "");
		}
	}
	
	
	public void _online_bdata() {
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			storemap.clear();
			Storedb.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					Bdatalist = new ArrayList<>();
					try {
						GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
						for (DataSnapshot _data : _dataSnapshot.getChildren()) {
							HashMap<String, Object> _map = _data.getValue(_ind);
							Bdatalist.add(_map);
						}
					}
					catch (Exception _e) {
						_e.printStackTrace();
					}
					if (Bdatalist.size() > 0) {
						notice_box.setVisibility(View.VISIBLE);
						notice_pb.setVisibility(View.VISIBLE);
						notice_button.setVisibility(View.GONE);
						notice_text.setText("Checking business data");
						box1_userprofile.setVisibility(View.GONE);
						box4_analytics.setVisibility(View.GONE);
						box3_website.setVisibility(View.GONE);
						box5_products.setVisibility(View.GONE);
						box2_setupdata.setVisibility(View.VISIBLE);
						setup_button.setVisibility(View.GONE);
						h2.setText("Loading your business store ");
						t2.setText("Loading...");
						box6_csupport.setVisibility(View.GONE);
						announcementbox.setVisibility(View.GONE);
						found = true;
						bsearchnum = 0;
						for(int _repeat78 = 0; _repeat78 < (int)(Bdatalist.size()); _repeat78++) {
							if (sp.getString("user_id", "").toLowerCase().trim().equals(Bdatalist.get((int)bsearchnum).get("businessId").toString().toLowerCase().trim())) {
								notice_text.setText("Syncing business data");
								found = false;
								store_datalist.clear();
								store_map = new HashMap<>();
								store_map.put("businessId", Bdatalist.get((int)bsearchnum).get("businessId").toString());
								store_map.put("businessName", Bdatalist.get((int)bsearchnum).get("businessName").toString());
								store_map.put("description", Bdatalist.get((int)bsearchnum).get("description").toString());
								store_map.put("contact", Bdatalist.get((int)bsearchnum).get("contact").toString());
								store_map.put("address", Bdatalist.get((int)bsearchnum).get("address").toString());
								store_map.put("category", Bdatalist.get((int)bsearchnum).get("category").toString());
								store_map.put("themecolor", Bdatalist.get((int)bsearchnum).get("themecolor").toString());
								store_map.put("profilePhoto", Bdatalist.get((int)bsearchnum).get("profilePhoto").toString());
								store_map.put("coverPhoto", Bdatalist.get((int)bsearchnum).get("coverPhoto").toString());
								store_map.put("announcement", Bdatalist.get((int)bsearchnum).get("announcement").toString());
								if (Bdatalist.get((int)bsearchnum).containsKey("url")) {
									store_map.put("url", Bdatalist.get((int)bsearchnum).get("url").toString());
								}
								if (Bdatalist.get((int)bsearchnum).containsKey("Webtime")) {
									store_map.put("Webtime", Bdatalist.get((int)bsearchnum).get("Webtime").toString());
								}
								if (Bdatalist.get((int)bsearchnum).containsKey("Webstatus")) {
									store_map.put("Webstatus", Bdatalist.get((int)bsearchnum).get("Webstatus").toString());
								}
								store_datalist.add(store_map);
								sp.edit().putString("Businessdata", new Gson().toJson(store_datalist)).commit();
								try {
									productlist = new Gson().fromJson(Bdatalist.get((int)bsearchnum).get("products").toString(), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
								}catch (Exception e) {
									productlist.clear();
								}
								_online_bdata_finishsetup();
							}
							if (found) {
								if ((bsearchnum) + 1 == Bdatalist.size()) {
									sp.edit().putString("Businessdata", "").commit();
									int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
									int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(int2);
								}
								else {
									bsearchnum++;
								}
							}
						}
					}
					else {
						sp.edit().putString("Businessdata", "").commit();
						int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
						int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(int2);
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
				}
			});
			Storedb.removeEventListener(_Storedb_child_listener);
		}
	}
	
	
	public void _online_bdata_finishsetup() {
		box1_userprofile.setVisibility(View.GONE);
		box4_analytics.setVisibility(View.GONE);
		box3_website.setVisibility(View.GONE);
		box5_products.setVisibility(View.GONE);
		announcementbox.setVisibility(View.GONE);
		if (!sp.getString("Businessdata", "").equals("")) {
			store_datalist.clear();
			store_datalist = new Gson().fromJson(sp.getString("Businessdata", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			try {
				if (store_datalist.size() > 0) {
					bname.setText(store_datalist.get((int)(0)).get("businessName").toString());
					bcategory.setText(store_datalist.get((int)(0)).get("category").toString());
					Glide.with(getApplicationContext()).load(Uri.parse(store_datalist.get((int)(0)).get("profilePhoto").toString())).apply(new RequestOptions().override(400, 400)).listener(new RequestListener<Drawable>() { public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstRes) { icon.setImageResource(R.drawable.profilepic); return false; } public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstRes) { return false; } }).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(icon);
					box1_userprofile.setVisibility(View.VISIBLE);
					box2_setupdata.setVisibility(View.GONE);
					if (!(store_datalist.get((int)(0)).containsKey("announcement") == false || store_datalist.get((int)(0)).get("announcement").toString().toLowerCase().trim().equals("".toLowerCase().trim()) || store_datalist.get((int)(0)).get("announcement").toString().toLowerCase().trim().equals("false".toLowerCase().trim()))) {
						try {
							announcelist = new Gson().fromJson(store_datalist.get((int)(0)).get("announcement").toString(), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
							Glide.with(getApplicationContext()).load(Uri.parse(announcelist.get((int)(0)).get("image").toString())).apply(new RequestOptions().override(300, 300)).listener(new RequestListener<Drawable>() { public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstRes) { announce_image.setImageResource(R.drawable.announce_img); return false; } public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstRes) { return false; } }).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(announce_image);
							if (announcelist.get((int)(0)).get("text").toString().trim().length() > 200) {
								announce_text.setText(announcelist.get((int)(0)).get("text").toString().trim().substring((int)(0), (int)(200)).concat("......"));
							}
							else {
								announce_text.setText(announcelist.get((int)(0)).get("text").toString().trim());
							}
							announcementbox.setVisibility(View.VISIBLE);
						}catch (Exception e) {
						}
					}
					_themecolor_setup(store_datalist.get((int)(0)).get("themecolor").toString());
					_fcm_setup();
				}
				else {
					box1_userprofile.setVisibility(View.GONE);
					box4_analytics.setVisibility(View.GONE);
					box3_website.setVisibility(View.GONE);
					box5_products.setVisibility(View.GONE);
					box2_setupdata.setVisibility(View.VISIBLE);
				}
			}catch (Exception e) {
				box1_userprofile.setVisibility(View.GONE);
				box4_analytics.setVisibility(View.GONE);
				box3_website.setVisibility(View.GONE);
				box5_products.setVisibility(View.GONE);
			}
		}
	}
	
	
	public void _themecolor_setup(final String _clr) {
		linear22_theme.setBackgroundColor(0xFF583B1B);
		imageview17_theme.setBackgroundColor(0xFF583B1B);
		imageview21_theme.setBackgroundColor(0xFF583B1B);
		imageview15_theme.setBackgroundColor(0xFF583B1B);
		textview5_theme.setBackgroundColor(0xFF583B1B);
		textview19_theme.setBackgroundColor(0xFF583B1B);
		linear10_theme.setBackgroundColor(0xFF583B1B);
		image.setBackgroundColor(0xFF583B1B);
		notice_buttontext_theme.setTextColor(0xFF583B1B);
		card_image_theme.setBackgroundColor(0xFF583B1B);
		imageview22_theme.setBackgroundColor(0xFF583B1B);
		imageview23_theme.setBackgroundColor(0xFF583B1B);
		imageview25_theme.setBackgroundColor(0xFF583B1B);
		add_sub_button_texttheme.setBackgroundColor(0xFF583B1B);
		link_text.setTextColor(0xFFD9984D);
		theme = "#583B1B";
		try {
			if (!_clr.toLowerCase().trim().equals("#D9984D".toLowerCase().trim())) {
				linear22_theme.setBackgroundColor(Color.parseColor(_clr));
				imageview17_theme.setBackgroundColor(Color.parseColor(_clr));
				imageview21_theme.setBackgroundColor(Color.parseColor(_clr));
				imageview15_theme.setBackgroundColor(Color.parseColor(_clr));
				textview5_theme.setBackgroundColor(Color.parseColor(_clr));
				textview19_theme.setBackgroundColor(Color.parseColor(_clr));
				linear10_theme.setBackgroundColor(Color.parseColor(_clr));
				image.setBackgroundColor(Color.parseColor(_clr));
				card_image_theme.setBackgroundColor(Color.parseColor(_clr));
				imageview22_theme.setBackgroundColor(Color.parseColor(_clr));
				imageview23_theme.setBackgroundColor(Color.parseColor(_clr));
				imageview25_theme.setBackgroundColor(Color.parseColor(_clr));
				add_sub_button_texttheme.setBackgroundColor(Color.parseColor(_clr));
				notice_buttontext_theme.setTextColor(Color.parseColor(_clr));
				if (sp.getString("Theme", "").equals("")) {
					if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
						link_text.setTextColor(0xFFFFFFFF);
					}
					else {
						link_text.setTextColor(Color.parseColor(_clr));
					}
				}
				else {
					if (sp.getString("Theme", "").equals("Dark")) {
						link_text.setTextColor(0xFFFFFFFF);
					}
					else {
						link_text.setTextColor(Color.parseColor(_clr));
					}
				}
				theme = _clr;
			}
		}catch (Exception e) {
		}
	}
}
