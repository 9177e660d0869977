/*
 * Builds a business flier screen: it reads the saved business record from shared preferences,
 * fills the flier card with its name, category, contact and photo, and draws a QR code of the
 * record's website url on a worker thread. The download button renders the flier layout into a PNG
 * in the public Download folder, and the share button sends that same file, so the two must build
 * the same path. A Firebase Realtime Database node supplies sample graphics for a horizontal
 * RecyclerView, and three buttons reach a support number stored under "cg". The call order is
 * onCreate → initialize (views and listeners) → permission check → initializeLogic, then
 * onPostCreate styles the page and calls _load_data. store_datalist is shared by _load_data and
 * _theme, and pathuri is set by the share click and read by _share.
 */
package com.jaltano.fortsyte;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.os.Vibrator;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.intentFilter.AIntentFilter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Random;

public class FlierActivity extends AppCompatActivity {
	
	private HashMap<String, Object> storemap = new HashMap<>();
	private boolean not_found = false;
	private double bsearchnum = 0;
	
	private HashMap<String, Object> store_map = new HashMap<>();
	/**
	 * Receives the record's "url" value when the flier is built. The QR code is generated from the
	 * same value.
	 */
	private String link = "";
	/**
	 * Receives the record's "profilePhoto" string in _load_data. The icon itself is loaded
	 * straight from the record, not from this field.
	 */
	private String img = "";
	/**
	 * Absolute path of the saved flier PNG. The share button sets it just before calling _share,
	 * which attaches it as a file Uri.
	 */
	private String pathuri = "";
	/**
	 * Business records parsed from the "Businessdata" JSON preference. Only index 0 is ever read,
	 * both by _load_data and by _theme.
	 */
	private ArrayList<HashMap<String, Object>> store_datalist = new ArrayList<>();
	/**
	 * Rebuilt as a new list on each database read, then handed to a new RvAdapter, which keeps
	 * that list as its data.
	 */
	private ArrayList<HashMap<String, Object>> graphic_image = new ArrayList<>();
	/**
	 * One reusable Intent for the navigation buttons. Each click sets its class and flags again
	 * before starting it.
	 */
	private Intent int2 = new Intent();
	
	private LinearLayout bck;
	private LinearLayout load_box;
	private LinearLayout page_box;
	private ImageView load_image;
	private ProgressBar load_pb;
	private TextView loadtext;
	private CardView load_button;
	private TextView textview14_theme;
	private LinearLayout linear2;
	private LinearLayout dv1;
	private ScrollView vscroll1;
	private ImageView exit_mage;
	private TextView heading;
	private LinearLayout slide_lin;
	private HorizontalScrollView box1_hscroll;
	private CardView box2_customgraphics;
	private LinearLayout linear70;
	private CardView box1;
	private CardView cardview4;
	private LinearLayout box1_subcolor;
	private TextView h1;
	private CardView cardview3;
	private LinearLayout linear69;
	private RelativeLayout flier_layout;
	private ImageView flier_bckimg;
	private LinearLayout flier_layout2;
	private LinearLayout or_designbox;
	private TextView b_category;
	private RelativeLayout relativelayout1;
	private TextView t1;
	private LinearLayout linear63;
	private LinearLayout dv2;
	private TextView b_name;
	private LinearLayout dv3;
	private LinearLayout linear58;
	private LinearLayout linear57;
	private CardView cv_qrholderbox;
	private LinearLayout cv_stroke_theme;
	private CardView cardview2;
	private RelativeLayout relativelayout2;
	private LinearLayout qr_color;
	private LinearLayout linear59;
	private ImageView qr_image;
	private LinearLayout linear62;
	private TextView powered_text;
	private TextView appname_text;
	private ImageView ic;
	private CardView maincv_icon;
	private LinearLayout icon_stroke_theme;
	private CardView subcv_icon;
	private ImageView b_icon;
	private LinearLayout dv4;
	private LinearLayout contact_design;
	private LinearLayout dv5;
	private ImageView imageview22;
	private LinearLayout linear67;
	private TextView t2;
	private TextView b_contact;
	private CardView qr_download_button;
	private CardView qr_sharebutton;
	private LinearLayout downloadqr_text_theme;
	private ImageView imageview5;
	private TextView textview16;
	private LinearLayout qrshare_text_theme;
	private ImageView imageview24;
	private TextView textview17;
	private LinearLayout box1b_subcolor;
	private TextView h1b;
	private CardView cardview5;
	private LinearLayout linear79;
	private RelativeLayout relativelayout3;
	private ImageView imageview28;
	private LinearLayout linear80;
	private TextView textview33;
	private CardView custom_flierbutton;
	private TextView textview1_theme;
	private CardView cardview10;
	private CardView cardview11;
	private LinearLayout box2_subcolor;
	private TextView h3;
	private CardView graphicssupport_displaybox;
	private TextView t3;
	private TextView h4;
	private LinearLayout linear77;
	private LinearLayout linear72;
	private LinearLayout linear71;
	private ImageView graphics_images;
	private LinearLayout g_noticebox;
	private RecyclerView rv;
	private TextView t4;
	private TextView g_button;
	private TextView textview22;
	private LinearLayout dv7;
	private CardView WhatsApp_button;
	private CardView call_button;
	private LinearLayout linear73;
	private ImageView imageview26;
	private TextView textview20;
	private LinearLayout linear74_theme;
	private ImageView imageview27;
	private TextView textview21;
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private SharedPreferences sp;
	private RequestNetwork rn;
	private Vibrator vib;
	
	/**
	 * Reference to the "graphicssupport" node. One-shot reads fill the graphics list, and a child
	 * listener stays attached until onDestroy.
	 */
	private DatabaseReference graphicssupport = _firebase.getReference("graphicssupport");
	private ChildEventListener _graphicssupport_child_listener;
	private Intent WhatsApp_int = new Intent();
	private Intent phone_int = new Intent();
	private Intent share_int = new Intent();
	private RequestNetwork.RequestListener _rn_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.flier);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		
		// تحقق أولاً هل التطبيق لديه الصلاحية أم لا
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			// Runs at once only when both storage permissions are already held. Otherwise the
			// request below is answered in onRequestPermissionsResult, which runs initializeLogic
			// instead.
			initializeLogic();
		} else {
			// اطلب الصلاحية بشكل ديناميكي إذا لم تُمنح
			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE
			}, 1000); // رقم الطلب
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// 1000 is the request code passed in onCreate. The grant results are not inspected before
		// initializeLogic runs.
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	/**
	 * Binds every view field to the flier layout, creates the preferences, network helper and
	 * vibrator, and installs all click and database listeners. Views used later by onPostCreate
	 * and _load_data are only valid after this call.
	 */
	private void initialize(Bundle _savedInstanceState) {
		bck = findViewById(R.id.bck);
		load_box = findViewById(R.id.load_box);
		page_box = findViewById(R.id.page_box);
		load_image = findViewById(R.id.load_image);
		load_pb = findViewById(R.id.load_pb);
		loadtext = findViewById(R.id.loadtext);
		load_button = findViewById(R.id.load_button);
		textview14_theme = findViewById(R.id.textview14_theme);
		linear2 = findViewById(R.id.linear2);
		dv1 = findViewById(R.id.dv1);
		vscroll1 = findViewById(R.id.vscroll1);
		exit_mage = findViewById(R.id.exit_mage);
		heading = findViewById(R.id.heading);
		slide_lin = findViewById(R.id.slide_lin);
		box1_hscroll = findViewById(R.id.box1_hscroll);
		box2_customgraphics = findViewById(R.id.box2_customgraphics);
		linear70 = findViewById(R.id.linear70);
		box1 = findViewById(R.id.box1);
		cardview4 = findViewById(R.id.cardview4);
		box1_subcolor = findViewById(R.id.box1_subcolor);
		h1 = findViewById(R.id.h1);
		cardview3 = findViewById(R.id.cardview3);
		linear69 = findViewById(R.id.linear69);
		flier_layout = findViewById(R.id.flier_layout);
		flier_bckimg = findViewById(R.id.flier_bckimg);
		flier_layout2 = findViewById(R.id.flier_layout2);
		or_designbox = findViewById(R.id.or_designbox);
		b_category = findViewById(R.id.b_category);
		relativelayout1 = findViewById(R.id.relativelayout1);
		t1 = findViewById(R.id.t1);
		linear63 = findViewById(R.id.linear63);
		dv2 = findViewById(R.id.dv2);
		b_name = findViewById(R.id.b_name);
		dv3 = findViewById(R.id.dv3);
		linear58 = findViewById(R.id.linear58);
		linear57 = findViewById(R.id.linear57);
		cv_qrholderbox = findViewById(R.id.cv_qrholderbox);
		cv_stroke_theme = findViewById(R.id.cv_stroke_theme);
		cardview2 = findViewById(R.id.cardview2);
		relativelayout2 = findViewById(R.id.relativelayout2);
		qr_color = findViewById(R.id.qr_color);
		linear59 = findViewById(R.id.linear59);
		qr_image = findViewById(R.id.qr_image);
		linear62 = findViewById(R.id.linear62);
		powered_text = findViewById(R.id.powered_text);
		appname_text = findViewById(R.id.appname_text);
		ic = findViewById(R.id.ic);
		maincv_icon = findViewById(R.id.maincv_icon);
		icon_stroke_theme = findViewById(R.id.icon_stroke_theme);
		subcv_icon = findViewById(R.id.subcv_icon);
		b_icon = findViewById(R.id.b_icon);
		dv4 = findViewById(R.id.dv4);
		contact_design = findViewById(R.id.contact_design);
		dv5 = findViewById(R.id.dv5);
		imageview22 = findViewById(R.id.imageview22);
		linear67 = findViewById(R.id.linear67);
		t2 = findViewById(R.id.t2);
		b_contact = findViewById(R.id.b_contact);
		qr_download_button = findViewById(R.id.qr_download_button);
		qr_sharebutton = findViewById(R.id.qr_sharebutton);
		downloadqr_text_theme = findViewById(R.id.downloadqr_text_theme);
		imageview5 = findViewById(R.id.imageview5);
		textview16 = findViewById(R.id.textview16);
		qrshare_text_theme = findViewById(R.id.qrshare_text_theme);
		imageview24 = findViewById(R.id.imageview24);
		textview17 = findViewById(R.id.textview17);
		box1b_subcolor = findViewById(R.id.box1b_subcolor);
		h1b = findViewById(R.id.h1b);
		cardview5 = findViewById(R.id.cardview5);
		linear79 = findViewById(R.id.linear79);
		relativelayout3 = findViewById(R.id.relativelayout3);
		imageview28 = findViewById(R.id.imageview28);
		linear80 = findViewById(R.id.linear80);
		textview33 = findViewById(R.id.textview33);
		custom_flierbutton = findViewById(R.id.custom_flierbutton);
		textview1_theme = findViewById(R.id.textview1_theme);
		cardview10 = findViewById(R.id.cardview10);
		cardview11 = findViewById(R.id.cardview11);
		box2_subcolor = findViewById(R.id.box2_subcolor);
		h3 = findViewById(R.id.h3);
		graphicssupport_displaybox = findViewById(R.id.graphicssupport_displaybox);
		t3 = findViewById(R.id.t3);
		h4 = findViewById(R.id.h4);
		linear77 = findViewById(R.id.linear77);
		linear72 = findViewById(R.id.linear72);
		linear71 = findViewById(R.id.linear71);
		graphics_images = findViewById(R.id.graphics_images);
		g_noticebox = findViewById(R.id.g_noticebox);
		rv = findViewById(R.id.rv);
		t4 = findViewById(R.id.t4);
		g_button = findViewById(R.id.g_button);
		textview22 = findViewById(R.id.textview22);
		dv7 = findViewById(R.id.dv7);
		WhatsApp_button = findViewById(R.id.WhatsApp_button);
		call_button = findViewById(R.id.call_button);
		linear73 = findViewById(R.id.linear73);
		imageview26 = findViewById(R.id.imageview26);
		textview20 = findViewById(R.id.textview20);
		linear74_theme = findViewById(R.id.linear74_theme);
		imageview27 = findViewById(R.id.imageview27);
		textview21 = findViewById(R.id.textview21);
		// Private "sp" preferences hold the keys this screen reads: "Businessdata", "Theme", "cg"
		// and "user_id".
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		rn = new RequestNetwork(this);
		vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		exit_mage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				FlierActivity.this.finish();
			}
		});
		
		// Saving uses three thread hops. A worker sizes the bitmap, the UI thread draws the view
		// into it (views may only be drawn there), a second worker writes the PNG, and the UI
		// thread reports the result. The button stays disabled until the success or failure branch
		// runs.
		qr_download_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Press feedback used by every button here: it grows from 90% to 100% around a
				// point at half the width and 70% of the height. setFillAfter keeps the final
				// frame.
				android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration((int)(300));
				scale.setFillAfter(true);
				qr_download_button.startAnimation(scale);
				qr_download_button.setEnabled(false);
				textview16.setText("Downloading");
				// ستخدم Thread لمعالجة الصورة لمنع تجميد الواجهة
				new Thread(() -> {
					// إنشاء صورة Bitmap بحجم مكبر
					int bitmap_scale = Math.max(1, Math.min(5, 2000 / Math.max(1, flier_layout.getWidth())));
					Bitmap bitmap = Bitmap.createBitmap(
							flier_layout.getWidth() * bitmap_scale,
							flier_layout.getHeight() * bitmap_scale,
							Bitmap.Config.ARGB_8888
					);
					
					// The canvas is scaled so the view draws at its normal size while filling the
					// larger bitmap. drawARGB with alpha 0 leaves the background transparent.
					Canvas canvas = new Canvas(bitmap);
					canvas.drawARGB(0, 0, 0, 0); // تنظيف الخلفية بشفافية
					canvas.scale(bitmap_scale, bitmap_scale); // تكبير محتوى الرسم
					
					// تشغيل الإجراءات الرئيسية على الـ UI Thread
					runOnUiThread(() -> {
						// رسم الخلفية
						Drawable backgroundDrawable = flier_layout.getBackground();
						// The background drawable is painted first. If the layout has none, the
						// transparent fill shows through.
						if (backgroundDrawable != null) {
							backgroundDrawable.draw(canvas);
						}
						
						// رسم المحتوى داخل الـ RelativeLayout
						flier_layout.draw(canvas);
						
						// بدء حفظ الصورة في Thread منفصل
						new Thread(() -> {
							// مسار الحفظ
							String path = FileUtil.getExternalStorageDir().concat("/Download/".concat("Fortsyte"));
							// Builds the external storage root plus /Download plus the app folder.
							// mkdirs creates any missing parents, and its result is not checked.
							File pathFile = new File(path);
							if (!pathFile.exists()) {
								pathFile.mkdirs();
							}
							// File name is a fixed prefix, a dash and the stored "user_id", plus
							// ".png". Each user keeps one file, and a later download overwrites
							// it.
							String imgname = "Fortsyte-qrcode".concat("-".concat(sp.getString("user_id", ""))) + ".png";
							
							File imageFile = new File(pathFile, imgname);
							
							try {
								// Writes at quality 100, which PNG ignores because it is lossless.
								// If opening or writing throws, the catch below re-enables the
								// button and shows the exception text.
								FileOutputStream out = new FileOutputStream(imageFile);
								// حفظ الصورة
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
								out.flush();
								out.close();
								
								// التاكد من انهاء العملية
								runOnUiThread(() -> {
									// Back on the UI thread because views and Snackbar may only be
									// touched there. The Snackbar action opens the saved file
									// through _Intent_filter.
									qr_download_button.setEnabled(true);
									textview16.setText("Flier downloaded");
									// عرض رسالة تأكيد
									Snackbar snack = Snackbar.make(page_box, "Qrcode flier downloaded successfully ", Snackbar.LENGTH_SHORT).setAction("View image", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											_Intent_filter(imageFile.getAbsolutePath(), "image/*");
										}
									});
									snack.show();
								});
								
							} catch (Exception e) {
								// Re-enables the button and shows the error. The label keeps its
								// "Downloading" text.
								runOnUiThread(() -> qr_download_button.setEnabled(true));
								runOnUiThread(() -> SketchwareUtil.showMessage(getApplicationContext(), "Error: ".concat(e.toString())));
							}
						}).start();
					});
					
				}).start();
			}
		});
		
		qr_sharebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration((int)(300));
				scale.setFillAfter(true);
				qr_sharebutton.startAnimation(scale);
				// The file name must match the one written by the download handler. If that file
				// is absent, sharing is refused and the user is asked to download first.
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/Download/".concat("Fortsyte/")).concat("Fortsyte-qrcode".concat("-".concat(sp.getString("user_id", "")))).concat(".png"))) {
					pathuri = FileUtil.getExternalStorageDir().concat("/Download/".concat("Fortsyte/")).concat("Fortsyte-qrcode".concat("-".concat(sp.getString("user_id", "")))).concat(".png");
					_share();
				}
				else {
					// The Snackbar has an empty action label and a no-op listener, so it only
					// shows the message.
					Snackbar snack = Snackbar.make(bck, "Download image first before you can share", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					});
					snack.show();
				}
			}
		});
		
		custom_flierbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration((int)(100));
				scale.setFillAfter(true);
				custom_flierbutton.startAnimation(scale);
				// Opens a chat link to the "cg" number with a prefilled greeting. If starting the
				// activity throws (for example, no app handles the link), the catch copies the
				// number to the clipboard instead.
				try {
					WhatsApp_int.setAction(Intent.ACTION_VIEW);
					WhatsApp_int.setData(Uri.parse("https://wa.me/".concat(sp.getString("cg", "").concat("?text=Goodday%20i%20am%20requesting%20for%20the%20services%20of%20Fortsyte%20graphics%20support "))));
					startActivity(WhatsApp_int);
				} catch (Exception e) {
					
					// Two notices follow: a toast through the helper and a Snackbar, both saying
					// the number was copied.
					SketchwareUtil.showMessage(getApplicationContext(), "Graphics support number has been copied to your clipboard ");
					((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
					.setPrimaryClip(ClipData.newPlainText("clipboard", sp.getString("cg", "")));
					Snackbar snack = Snackbar.make(bck, "Number has been copied to clipboard ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					});
					snack.show();
				}
			}
		});
		
		g_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration((int)(300));
				scale.setFillAfter(true);
				g_button.startAnimation(scale);
				// The request goes to an empty listener, so its result is ignored. Whether the
				// graphics load is decided only by isConnected on the next line.
				rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
				if (SketchwareUtil.isConnected(getApplicationContext())) {
					t4.setText("Loading...");
					g_button.setText("");
					// A one-time read of every child under the node. Each child's value becomes
					// one map in a fresh list.
					graphicssupport.addListenerForSingleValueEvent(new ValueEventListener() {
						@Override
						public void onDataChange(DataSnapshot _dataSnapshot) {
							graphic_image = new ArrayList<>();
							try {
								GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
								// If a child cannot be read as a map, the exception stops the
								// loop. The children read before it are kept and still shown.
								for (DataSnapshot _data : _dataSnapshot.getChildren()) {
									HashMap<String, Object> _map = _data.getValue(_ind);
									graphic_image.add(_map);
								}
							}
							catch (Exception _e) {
								_e.printStackTrace();
							}
							// A non-empty list replaces the placeholder image with the
							// RecyclerView and hides the notice. An empty list, or a cancelled
							// read, leaves the placeholder visible.
							if (graphic_image.size() > 0) {
								rv.setAdapter(new RvAdapter(graphic_image));
								rv.setVisibility(View.VISIBLE);
								graphics_images.setVisibility(View.GONE);
								g_noticebox.setVisibility(View.GONE);
							}
							else {
								g_noticebox.setVisibility(View.VISIBLE);
							}
						}
						@Override
						public void onCancelled(DatabaseError _databaseError) {
						}
					});
				}
				else {
					// Without a connection, the device vibrates for 50 ms and a Snackbar asks for
					// mobile data. The "Loading..." text is not set in this branch.
					vib.vibrate((long)(50));
					Snackbar snack = Snackbar.make(bck, "Please turn on mobile data ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					});
					snack.show();
				}
			}
		});
		
		WhatsApp_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration((int)(100));
				scale.setFillAfter(true);
				WhatsApp_button.startAnimation(scale);
				try {
					WhatsApp_int.setAction(Intent.ACTION_VIEW);
					WhatsApp_int.setData(Uri.parse("https://wa.me/".concat(sp.getString("cg", "").concat("?text=Goodday%20i%20am%20requesting%20for%20the%20services%20of%20Fortsyte%20graphics%20support "))));
					startActivity(WhatsApp_int);
				} catch (Exception e) {
					
					SketchwareUtil.showMessage(getApplicationContext(), "Graphics support number has been copied to your clipboard ");
					((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
					.setPrimaryClip(ClipData.newPlainText("clipboard", sp.getString("cg", "")));
					Snackbar snack = Snackbar.make(bck, "Number has been copied to clipboard ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					});
					snack.show();
				}
			}
		});
		
		call_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration((int)(100));
				scale.setFillAfter(true);
				call_button.startAnimation(scale);
				try {
					SketchwareUtil.showMessage(getApplicationContext(), "Call or WhatsApp ");
					phone_int.setAction(Intent.ACTION_VIEW);
					// ACTION_VIEW on a tel: Uri opens the dialer with the "cg" number filled in.
					// It does not place the call, so no call permission is used.
					phone_int.setData(Uri.parse("tel:".concat(sp.getString("cg", ""))));
					startActivity(phone_int);
				} catch (Exception e) {
					
					SketchwareUtil.showMessage(getApplicationContext(), "Graphics support number has been copied to your clipboard ");
					((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
					.setPrimaryClip(ClipData.newPlainText("clipboard", sp.getString("cg", "")));
					Snackbar snack = Snackbar.make(bck, "Number has been copied to clipboard ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					});
					snack.show();
				}
			}
		});
		
		// Every callback reads the key and value into locals and does nothing more. Attaching it
		// keeps a live subscription on the node.
		_graphicssupport_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
			}
		};
		// Paired with removeEventListener in onDestroy. Without that removal, the listener would
		// outlive the activity.
		graphicssupport.addChildEventListener(_graphicssupport_child_listener);
		
		// Assigned at the end of initialize. Both places that pass it to startRequestNetwork run
		// later, from a click or from onPostCreate, so it is set by then.
		_rn_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	private void initializeLogic() {
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
	}
	
	@Override
	protected void onPostCreate(Bundle _savedInstanceState) {
		super.onPostCreate(_savedInstanceState);
		// On API 22 and above, the status and navigation bars are given solid colours. The "#" +
		// replace("#", "") pattern turns either form of the hex string into one with a single
		// leading '#'.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){ Window _window = getWindow(); _window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); _window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); _window.setStatusBarColor(Color.parseColor("#".concat("#FF040209".replace("#", ""))));_window.setNavigationBarColor(Color.parseColor("#".concat("#FF000000".replace("#", ""))));}
		vscroll1.setVerticalScrollBarEnabled(false);
		box1_hscroll.setHorizontalScrollBarEnabled(false);
		// Horizontal layout so the sample graphics scroll sideways.
		rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		// _page_theme sets the page and section backgrounds. The cards are then made transparent
		// so those colours show through them.
		_page_theme();
		box1.setCardBackgroundColor(Color.TRANSPARENT);
		box2_customgraphics.setCardBackgroundColor(Color.TRANSPARENT);
		cv_qrholderbox.setCardBackgroundColor(Color.TRANSPARENT);
		cardview2.setCardBackgroundColor(Color.TRANSPARENT);
		maincv_icon.setCardBackgroundColor(Color.TRANSPARENT);
		subcv_icon.setCardBackgroundColor(Color.TRANSPARENT);
		cardview3.setCardBackgroundColor(Color.TRANSPARENT);
		qr_download_button.setCardBackgroundColor(Color.TRANSPARENT);
		qr_sharebutton.setCardBackgroundColor(Color.TRANSPARENT);
		WhatsApp_button.setCardBackgroundColor(Color.TRANSPARENT);
		call_button.setCardBackgroundColor(Color.TRANSPARENT);
		graphicssupport_displaybox.setCardBackgroundColor(Color.TRANSPARENT);
		custom_flierbutton.setCardBackgroundColor(Color.TRANSPARENT);
		cardview4.setCardBackgroundColor(Color.TRANSPARENT);
		cardview5.setCardBackgroundColor(Color.TRANSPARENT);
		heading.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h1b.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		textview33.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		h3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		b_name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		powered_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/oswaldheavy.ttf"), 1);
		b_category.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		appname_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		t2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		t3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		t4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
		h4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		b_contact.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 1);
		g_button.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
		// An anonymous GradientDrawable whose helper sets radius, stroke width, stroke colour and
		// fill, then returns itself. A radius of 500 px rounds the ends into a pill, with a 2 px
		// white outline over a transparent fill.
		contact_design.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b, int c, int d) {
				this.setCornerRadius(a);
				this.setStroke(b, c);
				this.setColor(d);
				return this;
			}
		}.getIns((int)500, (int)2, 0xFFFFFFFF, 0x00000000));
		cardview2.setRadius((float)25);
		cv_qrholderbox.setRadius((float)29);
		maincv_icon.setRadius((float)500);
		subcv_icon.setRadius((float)500);
		// Starts in the loading state with the page hidden. _load_data then chooses between
		// showing the flier and showing a prompt.
		page_box.setVisibility(View.GONE);
		load_box.setVisibility(View.VISIBLE);
		load_button.setVisibility(View.GONE);
		t1.setText("Loading Qr code...");
		_load_data();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the child listener added in initialize. The one-shot value listeners remove
		// themselves after firing.
		graphicssupport.removeEventListener(_graphicssupport_child_listener);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	/**
	 * Encodes _qr_link as a 600×600 QR code and shows it in _imgv. The work runs on a new thread,
	 * and the bitmap is posted back to the UI thread. Set modules are painted with _darkcolor and
	 * clear ones with _lightcolor.
	 */
	public void _generateqr_code(final String _qr_link, final String _lightcolor, final String _darkcolor, final ImageView _imgv) {
		// الألوان كـ int مسبقًا لتقليل الحسابات داخل Thread
		int darkColor = Color.parseColor(_darkcolor);
		int lightColor = Color.parseColor(_lightcolor);
		
		// إنشاء Thread لمعالجة QR في الخلفية
		new Thread(() -> {
			try {
				Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
				// Level H lets the code survive the most damage, at the cost of a denser pattern.
				hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
				
				BitMatrix bitMatrix = new MultiFormatWriter().encode(_qr_link, BarcodeFormat.QR_CODE, 600, 600, hints);
				
				// RGB_565 has no alpha channel, so any transparency in the given colours is
				// dropped.
				Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.RGB_565);
				for (int x = 0; x < 600; x++) {
					for (int y = 0; y < 600; y++) {
						// Copies the matrix pixel by pixel, 360,000 setPixel calls in all. This is
						// the slowest step and is why the work stays off the UI thread.
						bitmap.setPixel(x, y, bitMatrix.get(x, y) ? darkColor : lightColor);
					}
				}
				
				// التحديث على الـ UI باستخدام runOnUiThread
				runOnUiThread(() -> {
					// Skips the update if the activity is closing or gone by the time the encoding
					// finishes.
					if (!isFinishing() && !isDestroyed()) {
						_imgv.setImageBitmap(bitmap);
					}
				});
				
			} catch (Exception e) {
				// Encoding errors, such as the writer rejecting the contents, are shown as a
				// toast.
				runOnUiThread(() -> SketchwareUtil.showMessage(getApplicationContext(), "QR Error: " + e.getMessage()));
			}
		}).start();
	}
	
	
	/**
	 * Renders _view at its current pixel size into an ARGB bitmap and writes it as a PNG on the
	 * calling thread. The view must already be laid out, because zero width or height makes
	 * createBitmap throw.
	 */
	public void _saveImage(final View _view, final String _path, final String _imagename) {
		// إنشاء صورة من العرض
		Bitmap viewBitmap = Bitmap.createBitmap(_view.getWidth(), _view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(viewBitmap);
		
		// رسم الخلفية
		Drawable backgroundDrawable = _view.getBackground();
		if (backgroundDrawable != null) {
			backgroundDrawable.draw(canvas);
		} else {
			// White is painted only when the view has no background drawable.
			canvas.drawColor(Color.WHITE); // لون افتراضي
		}
		
		// رسم المحتوى
		_view.draw(canvas);
		
		// حفظ الصورة
		File imageFile = new File(Environment.getExternalStorageDirectory() + _path + _imagename + ".png");
		try (FileOutputStream out = new FileOutputStream(imageFile)) {
			viewBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (FileNotFoundException e) {
			showMessage("File not found: " + e.getMessage());
		} catch (IOException e) {
			showMessage("Error accessing file: " + e.getMessage());
		}
		
		// إعلام الجهاز بوجود صورة جديدة
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile));
		// Asks the media scanner to index the file so it appears in gallery apps. This broadcast
		// runs after the try in both outcomes.
		sendBroadcast(mediaScanIntent);
	}
	
	
	public void _Intent_filter(final String _filePath, final String _type) {
		AIntentFilter intentFilter = new AIntentFilter(FlierActivity.this);
		intentFilter.config();
		intentFilter.newIntentFilter(Uri.fromFile(new File(_filePath)), _type);
	}
	
	
	/**
	 * Resets the graphics and loading widgets, then picks one of four outcomes from the saved
	 * record. With no details, or an empty list, it prompts for business details. With no "url",
	 * it prompts for a website. If anything throws, it shows a go-back prompt. Otherwise it shows
	 * the flier.
	 */
	public void _load_data() {
		rv.setVisibility(View.GONE);
		graphics_images.setVisibility(View.VISIBLE);
		page_box.setVisibility(View.GONE);
		load_box.setVisibility(View.VISIBLE);
		load_button.setVisibility(View.GONE);
		g_noticebox.setVisibility(View.GONE);
		t4.setText("Take a look at some of our works");
		// An absent or empty "Businessdata" preference is treated as no details entered.
		if (sp.getString("Businessdata", "").equals("")) {
			load_button.setVisibility(View.VISIBLE);
			loadtext.setText("Fill in your business details before you can generate a business flier");
			textview14_theme.setText("Add business details ");
			load_pb.setVisibility(View.GONE);
			load_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
					scale.setDuration((int)(100));
					scale.setFillAfter(true);
					textview14_theme.startAnimation(scale);
					int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
					int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(int2);
				}
			});
		}
		else {
			store_datalist.clear();
			// Parses the JSON array into a list of maps, replacing the list that was just cleared.
			store_datalist = new Gson().fromJson(sp.getString("Businessdata", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			try {
				if (store_datalist.size() > 0) {
					// Each field is read with get(...).toString(). A missing key causes a
					// NullPointerException, which the catch below turns into the "Unable to load"
					// prompt.
					b_name.setText(store_datalist.get((int)(0)).get("businessName").toString());
					b_category.setText(store_datalist.get((int)(0)).get("category").toString());
					b_contact.setText(store_datalist.get((int)(0)).get("contact").toString());
					// Loads the profile photo into the icon, capped at 400×400, with a half-size
					// thumbnail first. Only the resized result is cached on disk.
					Glide.with(getApplicationContext()).load(Uri.parse(store_datalist.get((int)(0)).get("profilePhoto").toString()))
					.thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().override(400, 400)).into(b_icon);
					rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
					img = store_datalist.get((int)(0)).get("profilePhoto").toString();
					// Without a connection, the graphics are not requested and the notice is
					// shown. The flier itself still loads below.
					if (SketchwareUtil.isConnected(getApplicationContext())) {
						graphicssupport.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot _dataSnapshot) {
								graphic_image = new ArrayList<>();
								try {
									GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
									for (DataSnapshot _data : _dataSnapshot.getChildren()) {
										HashMap<String, Object> _map = _data.getValue(_ind);
										graphic_image.add(_map);
									}
								}
								catch (Exception _e) {
									_e.printStackTrace();
								}
								if (graphic_image.size() > 0) {
									rv.setAdapter(new RvAdapter(graphic_image));
									rv.setVisibility(View.VISIBLE);
									graphics_images.setVisibility(View.GONE);
								}
								else {
									g_noticebox.setVisibility(View.VISIBLE);
								}
							}
							@Override
							public void onCancelled(DatabaseError _databaseError) {
							}
						});
					}
					else {
						g_noticebox.setVisibility(View.VISIBLE);
					}
					// The theme colours are applied before the url check, so the prompt button is
					// tinted in both branches.
					_theme();
					// The flier page is shown only when the record has a "url". Its value is both
					// kept in link and encoded into the QR image.
					if (store_datalist.get((int)(0)).containsKey("url")) {
						link = store_datalist.get((int)(0)).get("url").toString();
						// Argument order is (link, light, dark), so the pale "#edebde" paints the
						// set modules and "#0a0a0a" the background.
						_generateqr_code(store_datalist.get((int)(0)).get("url").toString(), "#0a0a0a", "#edebde", qr_image);
						t1.setText("Check out our online shop for all the products you'll love and their prices ");
						page_box.setVisibility(View.VISIBLE);
						load_box.setVisibility(View.GONE);
					}
					else {
						// The record exists but has no url. The button sends the user to the
						// website deployment screen, with CLEAR_TOP set.
						load_button.setVisibility(View.VISIBLE);
						loadtext.setText("You need to launch your website before you can generate a business flier");
						textview14_theme.setText("Launch business website ");
						load_pb.setVisibility(View.GONE);
						load_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
								scale.setDuration((int)(100));
								scale.setFillAfter(true);
								textview14_theme.startAnimation(scale);
								int2.setClass(getApplicationContext(), DeployWebsiteActivity.class);
								int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(int2);
							}
						});
					}
				}
				else {
					// The JSON parsed to an empty list, so the same business-details prompt as the
					// empty-preference case is shown.
					load_button.setVisibility(View.VISIBLE);
					loadtext.setText("Fill in your business details before you can generate a business flier");
					textview14_theme.setText("Add business details ");
					load_pb.setVisibility(View.GONE);
					load_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
							scale.setDuration((int)(100));
							scale.setFillAfter(true);
							textview14_theme.startAnimation(scale);
							int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
							int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(int2);
						}
					});
				}
			}
			catch (Exception _e) {
				// Any exception in the branch above ends here. The button then leads back to
				// HomeActivity with CLEAR_TOP.
				load_button.setVisibility(View.VISIBLE);
				loadtext.setText("Unable to load your business flier\nplease try again or contact customer support ");
				textview14_theme.setText("Go back");
				load_pb.setVisibility(View.GONE);
				load_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
						scale.setDuration((int)(100));
						scale.setFillAfter(true);
						textview14_theme.startAnimation(scale);
						int2.setClass(getApplicationContext(), HomeActivity.class);
						int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(int2);
					}
				});
			}
		}
	}
	
	
	/**
	 * Paints the accent views with the default brown, then repaints them from the record's
	 * "themecolor". Every line parses the same string, so either all views take the theme colour
	 * or the first parse throws and all keep the default.
	 */
	public void _theme() {
		linear74_theme.setBackgroundColor(0xFF583B1B);
		cv_stroke_theme.setBackgroundColor(0xFF583B1B);
		icon_stroke_theme.setBackgroundColor(0xFF583B1B);
		downloadqr_text_theme.setBackgroundColor(0xFF583B1B);
		qrshare_text_theme.setBackgroundColor(0xFF583B1B);
		textview14_theme.setBackgroundColor(0xFF583B1B);
		textview1_theme.setBackgroundColor(0xFF583B1B);
		g_button.setTextColor(0xFF583B1B);
		// A missing record, a missing key or an unparseable colour is swallowed here, and the
		// defaults set above stay.
		try {
			linear74_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString()));
			cv_stroke_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString()));
			icon_stroke_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString()));
			downloadqr_text_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString()));
			qrshare_text_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString()));
			textview14_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString()));
			textview1_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString()));
			g_button.setTextColor(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString()));
		} catch(Exception e) {
			
		}
	}
	
	
	/**
	 * Sends the file at pathuri through a system chooser as image/png. pathuri must be set first,
	 * as the share button does.
	 */
	public void _share() {
		textview17.setText("Preparing to share ");
		qr_sharebutton.setEnabled(false);
		SketchwareUtil.showMessage(getApplicationContext(), "Sharing flier");
		share_int.setAction(Intent.ACTION_SEND);
		share_int.setType("image/png");
		share_int.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pathuri)));
		startActivity(Intent.createChooser(share_int, "Share flier"));
		// startActivity returns before the chooser closes, so the button is disabled only while
		// this method runs.
		qr_sharebutton.setEnabled(true);
	}
	
	
	/**
	 * Colours the page for light or dark mode. An empty "Theme" preference follows the system
	 * night mode, "Dark" forces dark, and any other value gives light.
	 */
	public void _page_theme() {
		_ic_theme(exit_mage);
		// For example, "Theme" = "" with the system in night mode gives the 0xFF0A0A0A page and
		// 0xFF141414 boxes. "Theme" = "Light" gives 0xFFFAFAFA and 0xFFEEEEEE.
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				bck.setBackgroundColor(0xFF0A0A0A);
				box1_subcolor.setBackgroundColor(0xFF141414);
				box1b_subcolor.setBackgroundColor(0xFF141414);
				box2_subcolor.setBackgroundColor(0xFF141414);
				dv1.setBackgroundColor(0xFFBCAAA4);
				dv7.setBackgroundColor(0xFFBCAAA4);
			}
			else {
				bck.setBackgroundColor(0xFFFAFAFA);
				box1_subcolor.setBackgroundColor(0xFFEEEEEE);
				box1b_subcolor.setBackgroundColor(0xFFEEEEEE);
				box2_subcolor.setBackgroundColor(0xFFEEEEEE);
				dv1.setBackgroundColor(0xFF212121);
				dv7.setBackgroundColor(0xFF212121);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				bck.setBackgroundColor(0xFF0A0A0A);
				box1_subcolor.setBackgroundColor(0xFF141414);
				box1b_subcolor.setBackgroundColor(0xFF141414);
				box2_subcolor.setBackgroundColor(0xFF141414);
				dv1.setBackgroundColor(0xFFBCAAA4);
				dv7.setBackgroundColor(0xFFBCAAA4);
			}
			else {
				bck.setBackgroundColor(0xFFFAFAFA);
				box1_subcolor.setBackgroundColor(0xFFEEEEEE);
				box1b_subcolor.setBackgroundColor(0xFFEEEEEE);
				box2_subcolor.setBackgroundColor(0xFFEEEEEE);
				dv1.setBackgroundColor(0xFF212121);
				dv7.setBackgroundColor(0xFF212121);
			}
		}
		_texttheme(h1);
		_texttheme(h1b);
		_texttheme(heading);
		_texttheme(h3);
		_texttheme(h4);
		_texttheme(textview22);
		_texttheme(t3);
		// Night colour first, day colour second, as _view_colortheme expects.
		_view_colortheme(linear71, 0xFF18191D, 0xFFFAFAFA);
	}
	
	
	/**
	 * Tints an icon by the same preference-then-system rule as _page_theme. MULTIPLY darkens the
	 * image's own colours by the tint, so the result depends on the drawable's colours.
	 */
	public void _ic_theme(final ImageView _imgview) {
		
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				_imgview.setColorFilter(0xFFFAFAFA, PorterDuff.Mode.MULTIPLY);
			}
			else {
				_imgview.setColorFilter(0xFF212121, PorterDuff.Mode.MULTIPLY);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_imgview.setColorFilter(0xFFFAFAFA, PorterDuff.Mode.MULTIPLY);
			}
			else {
				_imgview.setColorFilter(0xFF212121, PorterDuff.Mode.MULTIPLY);
			}
		}
	}
	
	
	/**
	 * White text in dark mode and black in light mode, chosen by the same preference-then-system
	 * rule.
	 */
	public void _texttheme(final TextView _text) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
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
	
	
	/**
	 * Sets _nightcolor or _daycolor as the background, using the same rule. The argument order is
	 * night first.
	 */
	public void _view_colortheme(final View _view, final int _nightcolor, final int _daycolor) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				_view.setBackgroundColor(_nightcolor);
			}
			else {
				_view.setBackgroundColor(_daycolor);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_view.setBackgroundColor(_nightcolor);
			}
			else {
				_view.setBackgroundColor(_daycolor);
			}
		}
	}
	
	/**
	 * Short toast shown with the application context.
	 */
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * X position of the view within its window, not on the screen. getLocationY below returns the
	 * matching Y value.
	 */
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
	
	/**
	 * Inclusive on both ends. For min 3 and max 5, nextInt(3) gives 0..2, so the result is 3..5.
	 * max must be at least min, because nextInt throws for a bound of 0 or less.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Collects the list positions whose checked flag is true, as doubles in the array's key order.
	 * Entries stored as false are skipped.
	 */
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
	
	/**
	 * Converts dp to pixels for this display. At density 2.0, an input of 10 gives 20.0.
	 */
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
	/**
	 * Adapter over the graphics list. Each row is a single image loaded from its map's "image"
	 * value.
	 */
	public class RvAdapter extends RecyclerView.Adapter<RvAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		/**
		 * Stores the list reference it is given. A later read creates a new list and a new adapter
		 * instead of changing this one.
		 */
		public RvAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _v, int _vt) {
			// Inflated with a null parent, so layout params are set by hand. onBindViewHolder
			// replaces them with WRAP_CONTENT on both sides, which lets items sit side by side in
			// the horizontal list.
			View _view = getLayoutInflater().inflate(R.layout.graphics_list, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_view.setLayoutParams(_lp);
			return new ViewHolder(_view);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final ImageView image = _view.findViewById(R.id.image);
			
			_view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
			scale.setDuration((int)(300));
			scale.setFillAfter(true);
			// Starts the press-style scale animation on every bind, so recycled rows animate again
			// as they scroll into view.
			image.startAnimation(scale);
			// Loads the map's "image" value as a Uri, capped at 600×600. A row whose map has no
			// "image" key throws a NullPointerException here.
			Glide.with(getApplicationContext()).load(Uri.parse(_data.get((int)_position).get("image").toString()))
			.thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().override(600, 600)).into(image);
		}
		
		@Override
		public int getItemCount() {
			// Row count is the size of the list passed to the constructor.
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
}
