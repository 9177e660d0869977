package com.jaltano.fortsyte;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class HomeActivity extends AppCompatActivity {
	
	
	private double product_sortnum = 0;
	
	private HashMap<String, Object> Product_sortmap2 = new HashMap<>();
	private HashMap<String, Object> analytics_data = new HashMap<>();
	
	private double number_count = 0;
	private double value_count = 0;
	private HashMap<String, Object> network_map = new HashMap<>();
	private HashMap<String, Object> network_map2 = new HashMap<>();
	
	private ArrayList<HashMap<String, Object>> colorlist = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> p_sort1 = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> psort_final = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> searchlist = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> analytics_products = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> actionlist = new ArrayList<>();
	
	private Calendar today_cal = Calendar.getInstance();
	private Calendar tommorow_cal = Calendar.getInstance();
	private Calendar cal = Calendar.getInstance();
	private SharedPreferences sp;
	private RequestNetwork rn;
	private RequestNetwork network;
	private RequestNetwork.RequestListener _rn_request_listener;
	private RequestNetwork.RequestListener _network_request_listener;
	
	private LinearLayout bck;
	private LinearLayout notice_button;
	private TextView notice_text;
	private TextView notice_buttontext_theme;
	private ProgressBar notice_pb;
	private TextView t2;
	private TextView h2;
	private LinearLayout box3_website;
	private LinearLayout box5_products;
	private CardView box4_analytics;
	private LinearLayout box6_csupport;
	private CardView box2_setupdata;
	private LinearLayout notice_box;
	private CardView setup_button;
	private LinearLayout loadbox_analytics;
	private LinearLayout databox_analytica;
	private TextView loadtext_analytics_h;
	private ProgressBar loadpb_analytics;
	private CardView loadbutton_analytics;
	private TextView web_analytics_h;
	private TextView product_analytics_h;
	private TextView contact_analytics_h;
	private RecyclerView rv_searches;
	private RecyclerView rv_starred;

	
	public  void _user_acct () {
		notice_text.setText("Loading your account....");
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			network_map = new HashMap<>();
			network_map.put("Content-Type", "application/json");
			network.setHeaders(network_map);
			network_map2 = new HashMap<>();
			network_map2.put("user_id", sp.getString("user_id", ""));
			network.setParams(network_map2, 1);
			network.startRequestNetwork("POST", "https://".concat("www.shop-backend.example".concat("/api/subscription")), "", _network_request_listener);
		}
		else {
			notice_box.setVisibility(View.VISIBLE);
			notice_button.setVisibility(View.VISIBLE);
			notice_pb.setVisibility(View.GONE);
			notice_text.setText("You're offline ");
			notice_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ScaleAnimation A = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
					A.setDuration(300);
					A.setFillAfter(true);
					notice_buttontext_theme.startAnimation(A);
					_theme();
				}
			});
		}
	}
	
	
	public  void _advancedCorners (final View _view, final String _color, final double _tl, final double _tr, final double _br, final double _bl) {
		GradientDrawable draw = new GradientDrawable();
		draw.setColor(Color.parseColor(_color));
		draw.setCornerRadii(new float[]{(int)_tl,(int)_tl,(int)_tr,(int)_tr,(int)_bl,(int)_bl,(int)_br,(int)_br});
		_view.setBackground(draw);
	}
	
	
	public  void _color_setup () {
		HashMap<String, Object> map = new HashMap<>();
		map.put("Colour", "#FF997543");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF553633");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF003000");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF590832");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF263238");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF433444");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF566666");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF372727");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF000030");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF332E33");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF112431");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF898776");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF263238");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF535643");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF333344");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF211112");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF344322");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF655511");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF333211");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF114444");
		colorlist.add(map);
		map = new HashMap<>();
		map.put("Colour", "#FF554444");
		colorlist.add(map);
	}
	
	
	public  void _productsort () {
		if (psort_final.size() > 0) {
			p_sort1.clear();
			product_sortnum = 0;
			try {
				for(int _repeat49 = 0; _repeat49 < (int)(psort_final.size()); _repeat49++) {
					if ((!psort_final.get((int)product_sortnum).containsKey("Count")) && psort_final.get((int)product_sortnum).get("starred").toString().toLowerCase().trim().equals("True".toLowerCase().trim())) {
						Product_sortmap2 = new HashMap<>();
						Product_sortmap2.put("id", psort_final.get((int)product_sortnum).get("id").toString());
						Product_sortmap2.put("name", psort_final.get((int)product_sortnum).get("name").toString());
						Product_sortmap2.put("image", psort_final.get((int)product_sortnum).get("image").toString());
						Product_sortmap2.put("price", psort_final.get((int)product_sortnum).get("price").toString());
						Product_sortmap2.put("description", psort_final.get((int)product_sortnum).get("description").toString());
						Product_sortmap2.put("starred", psort_final.get((int)product_sortnum).get("starred").toString());
						Product_sortmap2.put("instock", psort_final.get((int)product_sortnum).get("instock").toString());
						Product_sortmap2.put("time", psort_final.get((int)product_sortnum).get("time").toString());
						p_sort1.add(Product_sortmap2);
					}
					if ((product_sortnum + 1) == psort_final.size()) {
						rv_starred.setAdapter(new Rv_starredAdapter(p_sort1));
						if (psort_final.size() > 0) {
							box5_products.setVisibility(View.VISIBLE);
						}
						_view_banner("", "", "", "");
					}
					else {
						product_sortnum++;
					}
				}
			} catch (Exception e) {
				_view_banner("", "", "", "");
			}
		}
		else {
			_view_banner("", "", "", "");
		}
	}
	
	
	public  void _Customer_support (final Intent _intent) {
		try {
			SketchwareUtil.showMessage(getApplicationContext(), "Call or WhatsApp ");
			_intent.setAction(Intent.ACTION_VIEW);
			_intent.setData(Uri.parse("".concat("tel:".concat(sp.getString("cc", "")))));
			startActivity(_intent);
		} catch (Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), "Customer support number has been copied to your clipboard ");
			((ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard",sp.getString("cc", "")));
			Snackbar.make(bck, "Number has been copied to clipboard ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){@Override public void onClick(View _v){}}).show();
		}
	}
	
	
	public  void _load_analytics () {
		h2.setText("Setup business store");
		t2.setText("We need to setup your business store, to do so you need to fill in some details about your business");
		box3_website.setVisibility(View.VISIBLE);
		box4_analytics.setVisibility(View.VISIBLE);
		notice_box.setVisibility(View.GONE);
		box2_setupdata.setVisibility(View.GONE);
		setup_button.setVisibility(View.VISIBLE);
		box6_csupport.setVisibility(View.VISIBLE);
		loadtext_analytics_h.setText("Loading your business analytics ");
		loadpb_analytics.setVisibility(View.VISIBLE);
		databox_analytica.setVisibility(View.GONE);
		loadbutton_analytics.setVisibility(View.GONE);
		web_analytics_h.setText("0");
		product_analytics_h.setText("0");
		contact_analytics_h.setText("0");
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			FirebaseDatabase.getInstance().getReference("analytics/".concat(sp.getString("user_id", "").toLowerCase())).addListenerForSingleValueEvent(new ValueEventListener() {
				private Object convertToOrderedMap(DataSnapshot snapshot) {
					if (snapshot.hasChildren()) {
						LinkedHashMap<String, Object> orderedMap = new LinkedHashMap<>();
						for (DataSnapshot child : snapshot.getChildren()) {
							orderedMap.put(child.getKey(), convertToOrderedMap(child));
						}
						return orderedMap;
					} else {
						return snapshot.getValue();
					}
				}

				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {
					if (dataSnapshot.exists()) {
						LinkedHashMap<String, Object> linkedDatabaseData = new LinkedHashMap<>();
						for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
							linkedDatabaseData.put(snapshot.getKey(), convertToOrderedMap(snapshot));
						}
						String json = new Gson().toJson(linkedDatabaseData);

						try {
							analytics_data = new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>
								(){}.getType());
							if (analytics_data.size() > 0) {
								_sort_analytics();
							} else {
								loadbutton_analytics.setVisibility(View.VISIBLE);
								loadpb_analytics.setVisibility(View.GONE);
								loadbox_analytics.setVisibility(View.VISIBLE);
								loadtext_analytics_h.setText("No new information on your business ");
								databox_analytica.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							loadbutton_analytics.setVisibility(View.VISIBLE);
							loadpb_analytics.setVisibility(View.GONE);
							loadbox_analytics.setVisibility(View.VISIBLE);
							loadtext_analytics_h.setText("No new information on your business ");
							databox_analytica.setVisibility(View.GONE);
						}
					} else {
						loadbutton_analytics.setVisibility(View.VISIBLE);
						loadpb_analytics.setVisibility(View.GONE);
						loadbox_analytics.setVisibility(View.VISIBLE);
						loadtext_analytics_h.setText("No new information on your business ");
						databox_analytica.setVisibility(View.GONE);
					}
				}

				@Override
				public void onCancelled(DatabaseError databaseError) {
					Toast.makeText(getApplicationContext(), "Error: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		}
		else {
			loadbutton_analytics.setVisibility(View.VISIBLE);
			loadbox_analytics.setVisibility(View.VISIBLE);
			loadpb_analytics.setVisibility(View.GONE);
			loadtext_analytics_h.setText("Please connect to the internet ");
			databox_analytica.setVisibility(View.GONE);
		}
	}
	
	
	public  void _sort_analytics () {
		_searches(analytics_data.get("searches").toString());
	}
	
	
	public  void _searches (final String _content) {
		today_cal.set(Calendar.HOUR_OF_DAY, 0);
		today_cal.set(Calendar.MINUTE, 0);
		today_cal.set(Calendar.SECOND, 0);
		rv_searches.setVisibility(View.GONE);
		tommorow_cal.add(Calendar.DAY_OF_MONTH, 1);
		if (analytics_data.containsKey("searches")) {
			try {
				searchlist = new Gson().fromJson(analytics_data.get("searches").toString(), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				rv_searches.setAdapter(new Rv_searchesAdapter(searchlist));
				rv_searches.setVisibility(View.VISIBLE);
				if (analytics_data.containsKey("products")) {
					analytics_products = new Gson().fromJson(analytics_data.get("products").toString(), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					if (analytics_products.size() > 0) {
						number_count = 0;
						value_count = 0;
						for(int _repeat75 = 0; _repeat75 < (int)(analytics_products.size()); _repeat75++) {
							if (Double.parseDouble(analytics_products.get((int)number_count).get("lastUpdated").toString()) > today_cal.getTimeInMillis() && Double.parseDouble(analytics_products.get((int)number_count).get("lastUpdated").toString()) < tommorow_cal.getTimeInMillis()) {
								value_count++;
							}
							if ((number_count + 1) == analytics_products.size()) {
								product_analytics_h.setText(String.valueOf((long)(value_count)));
								_actions(analytics_data.get("actions").toString());
							}
							else {
								number_count++;
							}
						}
					}
					else {
						_actions(analytics_data.get("actions").toString());
					}
				}
				else {
					_actions(analytics_data.get("actions").toString());
				}
			} catch (Exception e) {
				if (analytics_data.containsKey("products")) {
					analytics_products = new Gson().fromJson(analytics_data.get("products").toString(), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					if (analytics_products.size() > 0) {
						number_count = 0;
						value_count = 0;
						for(int _repeat38 = 0; _repeat38 < (int)(analytics_products.size()); _repeat38++) {
							if (Double.parseDouble(analytics_products.get((int)number_count).get("lastUpdated").toString()) > today_cal.getTimeInMillis() && Double.parseDouble(analytics_products.get((int)number_count).get("lastUpdated").toString()) < tommorow_cal.getTimeInMillis()) {
								value_count++;
							}
							if ((number_count + 1) == analytics_products.size()) {
								product_analytics_h.setText(String.valueOf((long)(value_count)));
								_actions(analytics_data.get("actions").toString());
							}
							else {
								number_count++;
							}
						}
					}
					else {
						_actions(analytics_data.get("actions").toString());
					}
				}
				else {
					_actions(analytics_data.get("actions").toString());
				}
			}
		}
		else {
			_actions(analytics_data.get("actions").toString());
		}
	}
	
	
	public  void _actions (final String _content2) {
		today_cal = Calendar.getInstance();
		if (analytics_data.containsKey("actions")) {
			try {
				actionlist = new Gson().fromJson(_content2, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				if (actionlist.size() > 0) {
					number_count = 0;
					for(int _repeat63 = 0; _repeat63 < (int)(actionlist.size()); _repeat63++) {
						if (actionlist.get((int)number_count).get("type").toString().toLowerCase().trim().equals("contact_click".toLowerCase().trim())) {
							try {
								cal.setTimeInMillis((long)(Double.parseDouble(actionlist.get((int)number_count).get("lastUpdated").toString())));
							} catch (Exception e) {
							}
							if (new SimpleDateFormat("dd MMMM yyyy").format(today_cal.getTime()).toLowerCase().trim().equals(new SimpleDateFormat("dd MMMM yyyy").format(cal.getTime()).toLowerCase().trim())) {
								try {
									contact_analytics_h.setText(String.valueOf((long)(Double.parseDouble(actionlist.get((int)number_count).get("count").toString()))));
								} catch (Exception e) {
									contact_analytics_h.setText(actionlist.get((int)number_count).get("count").toString());
								}
							}
						}
						if (actionlist.get((int)number_count).get("type").toString().toLowerCase().trim().equals("homepage_visit".toLowerCase().trim())) {
							try {
								cal.setTimeInMillis((long)(Double.parseDouble(actionlist.get((int)number_count).get("lastUpdated").toString())));
							} catch (Exception e) {
							}
							if (new SimpleDateFormat("dd MMMM yyyy").format(today_cal.getTime()).toLowerCase().trim().equals(new SimpleDateFormat("dd MMMM yyyy").format(cal.getTime()).toLowerCase().trim())) {
								
								try {
									web_analytics_h.setText(String.valueOf((long)(Double.parseDouble(actionlist.get((int)number_count).get("count").toString()))));
								} catch (Exception e) {
									web_analytics_h.setText(actionlist.get((int)number_count).get("count").toString());
								}
							}
						}
						if ((number_count + 1) == actionlist.size()) {
							loadbox_analytics.setVisibility(View.GONE);
							databox_analytica.setVisibility(View.VISIBLE);
						}
						else {
							number_count++;
						}
					}
				}
				else {
					loadbox_analytics.setVisibility(View.GONE);
					databox_analytica.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				loadbox_analytics.setVisibility(View.GONE);
				databox_analytica.setVisibility(View.VISIBLE);
			}
		}
		else {
			loadbox_analytics.setVisibility(View.GONE);
			databox_analytica.setVisibility(View.VISIBLE);
		}
	}
}
