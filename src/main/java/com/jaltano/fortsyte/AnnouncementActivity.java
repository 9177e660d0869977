/*
 * Lets the user whose id is cached under user_id create, edit or delete one announcement (text
 * plus one poster image) stored on that user's business record under the Firebase "Storedb" node.
 * On start, _online_bdata reads every business record, picks the one whose businessId matches,
 * caches it in SharedPreferences and passes it to _finish_loading, which fills the form in create
 * or edit mode. Saving goes through _create, _edit or _delete, which rebuild announcelist, upload
 * a newly picked image through UploadToCloudinary when needed, and call _update_bdata to write the
 * announcement JSON back. The shared child listener then sees that record change, resets the form
 * state and reloads. While announce_loadbox is visible, leaving the screen and picking an image
 * are refused.
 */
package com.jaltano.fortsyte;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

/**
 * Screen state lives in fields shared between the click handlers and the asynchronous Firebase,
 * Glide and upload callbacks, so the order in which those callbacks set and clear the fields
 * matters.
 */
public class AnnouncementActivity extends AppCompatActivity {
	
	/**
	 * Request code sent with the image picker; onActivityResult acts only on results carrying this
	 * value.
	 */
	public final int REQ_CD_FP = 101;
	
	private HashMap<String, Object> storemap = new HashMap<>();
	/**
	 * Set true before each record search and false on the first match, so later loop passes
	 * neither match again nor advance bsearchnum.
	 */
	private boolean not_found = false;
	/**
	 * Index of the record being checked; after a match it stays on that record, which
	 * _finish_loading reads back from Bdatalist.
	 */
	private double bsearchnum = 0;
	/**
	 * Copy of the matched business record; wrapped in store_datalist and cached as JSON under the
	 * Businessdata preference.
	 */
	private HashMap<String, Object> store_map = new HashMap<>();
	/**
	 * Database key of the record being written; onChildChanged reacts only to a child with this
	 * key and resets it to empty afterwards.
	 */
	private String store_key = "";
	/**
	 * True selects _create over _edit on save, and picks the "added" or "deleted" message in
	 * onChildChanged instead of "updated".
	 */
	private boolean new_announcement = false;
	/**
	 * Hosted URL of the poster; set from the stored announcement or from a finished upload and
	 * reused when no new file is picked.
	 */
	private String imageurl = "";
	/**
	 * Local path of the picked image; empty until the user picks one, and cleared when Glide can't
	 * load it.
	 */
	private String imagefilepath = "";
	/**
	 * The single entry written to announcelist, holding text, image and time in milliseconds as a
	 * string.
	 */
	private HashMap<String, Object> announcemap = new HashMap<>();
	/**
	 * Map of the two children written with updateChildren on the business record.
	 */
	private HashMap<String, Object> updatebdata = new HashMap<>();
	private Calendar cal = Calendar.getInstance();
	
	/**
	 * Every record under Storedb from the latest single read, replaced on each read.
	 */
	private ArrayList<HashMap<String, Object>> Bdatalist = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> store_datalist = new ArrayList<>();
	/**
	 * Held as a JSON list on the record, but only element 0 is ever read or written.
	 */
	private ArrayList<HashMap<String, Object>> announcelist = new ArrayList<>();
	/**
	 * Image picker intent, configured in initialize and reused by the picker and the retry actions
	 * on the Snackbars.
	 */
	private Intent fp = new Intent(Intent.ACTION_GET_CONTENT);
	/**
	 * One Intent reused for every launch, so an extra added for one launch stays on it for later
	 * ones.
	 */
	private Intent int2 = new Intent();
	
	private LinearLayout bck;
	private LinearLayout load_box;
	private LinearLayout pagebox;
	private ImageView load_image;
	private ProgressBar load_pb;
	private TextView loadtext;
	private CardView load_button;
	private TextView textview14_theme;
	private LinearLayout linear2;
	private LinearLayout dv1;
	private LinearLayout linear3;
	private ImageView exit_mage;
	private TextView heading_b;
	private CardView box;
	private LinearLayout cv_stroke_theme;
	private CardView cardview2;
	private LinearLayout linear4;
	private ScrollView vscroll1;
	private LinearLayout linear14;
	private CardView cv_imagebox;
	private LinearLayout linear55;
	private LinearLayout dv2;
	private LinearLayout linear15;
	private RelativeLayout relativeLayout58;
	private ImageView image;
	private LinearLayout linear59;
	private CardView cover_ic;
	private ImageView imageview21_theme;
	private TextView h5_b;
	private TextView b_desc_t5;
	private CardView cv1;
	private LinearLayout linear57;
	private EditText ed_writeup;
	private LinearLayout website_update_box;
	private LinearLayout button_box;
	private LinearLayout announce_loadbox;
	private TextView textview11;
	private CardView update_website_button;
	private TextView textview5_theme;
	private LinearLayout start_button;
	private LinearLayout delete_button;
	private LinearLayout sub_b1;
	private ImageView imageview22_theme;
	private TextView textview12_b;
	private LinearLayout sub_b2;
	private ImageView imageview1_theme;
	private TextView textview10_b;
	private TextView announce_loadbox_text;
	private ProgressBar announce_loadbox_pb;
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private Vibrator vib;
	private RequestNetwork rn;
	private RequestNetwork.RequestListener _rn_request_listener;
	private SharedPreferences sp;
	/**
	 * Root node of all business records; the reads load its whole child list.
	 */
	private DatabaseReference Storedb = _firebase.getReference("Storedb");
	/**
	 * Watches Storedb for the write made by _update_bdata; it is attached in initialize, detached
	 * after a matching change, and attached again before each write.
	 */
	private ChildEventListener _Storedb_child_listener;
	
	/**
	 * setContentView must run before initialize, since initialize looks up every view by id.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.announcement);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		// Asks for storage read access when it isn't held; initializeLogic runs here only when it
		// already is.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 1000 matches the request made in onCreate.
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	/**
	 * Binds every view, configures the picker intent, creates the helpers and registers all
	 * listeners, including the Storedb child listener.
	 */
	private void initialize(Bundle _savedInstanceState) {
		bck = findViewById(R.id.bck);
		load_box = findViewById(R.id.load_box);
		pagebox = findViewById(R.id.pagebox);
		load_image = findViewById(R.id.load_image);
		load_pb = findViewById(R.id.load_pb);
		loadtext = findViewById(R.id.loadtext);
		load_button = findViewById(R.id.load_button);
		textview14_theme = findViewById(R.id.textview14_theme);
		linear2 = findViewById(R.id.linear2);
		dv1 = findViewById(R.id.dv1);
		linear3 = findViewById(R.id.linear3);
		exit_mage = findViewById(R.id.exit_mage);
		heading_b = findViewById(R.id.heading_b);
		box = findViewById(R.id.box);
		cv_stroke_theme = findViewById(R.id.cv_stroke_theme);
		cardview2 = findViewById(R.id.cardview2);
		linear4 = findViewById(R.id.linear4);
		vscroll1 = findViewById(R.id.vscroll1);
		linear14 = findViewById(R.id.linear14);
		cv_imagebox = findViewById(R.id.cv_imagebox);
		linear55 = findViewById(R.id.linear55);
		dv2 = findViewById(R.id.dv2);
		linear15 = findViewById(R.id.linear15);
		relativeLayout58 = findViewById(R.id.relativeLayout58);
		image = findViewById(R.id.image);
		linear59 = findViewById(R.id.linear59);
		cover_ic = findViewById(R.id.cover_ic);
		imageview21_theme = findViewById(R.id.imageview21_theme);
		h5_b = findViewById(R.id.h5_b);
		b_desc_t5 = findViewById(R.id.b_desc_t5);
		cv1 = findViewById(R.id.cv1);
		linear57 = findViewById(R.id.linear57);
		ed_writeup = findViewById(R.id.ed_writeup);
		website_update_box = findViewById(R.id.website_update_box);
		button_box = findViewById(R.id.button_box);
		announce_loadbox = findViewById(R.id.announce_loadbox);
		textview11 = findViewById(R.id.textview11);
		update_website_button = findViewById(R.id.update_website_button);
		textview5_theme = findViewById(R.id.textview5_theme);
		start_button = findViewById(R.id.start_button);
		delete_button = findViewById(R.id.delete_button);
		sub_b1 = findViewById(R.id.sub_b1);
		imageview22_theme = findViewById(R.id.imageview22_theme);
		textview12_b = findViewById(R.id.textview12_b);
		sub_b2 = findViewById(R.id.sub_b2);
		imageview1_theme = findViewById(R.id.imageview1_theme);
		textview10_b = findViewById(R.id.textview10_b);
		announce_loadbox_text = findViewById(R.id.announce_loadbox_text);
		announce_loadbox_pb = findViewById(R.id.announce_loadbox_pb);
		fp.setType("image/*");
		// Several images may be picked, but onActivityResult keeps only the first path.
		fp.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		rn = new RequestNetwork(this);
		// Private preferences that hold user_id, Theme and the cached Businessdata JSON.
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		
		load_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				textview14_theme.startAnimation(scale);
				// Retries the whole record load after a failed or offline attempt.
				_online_bdata();
			}
		});
		
		exit_mage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				exit_mage.startAnimation(scale);
				// announce_loadbox is visible only while a save is running, so leaving is blocked
				// until it is hidden again.
				if (announce_loadbox.getVisibility() == View.GONE) {
					finish();
				}
				else {
					Snackbar.make(bck, "Please wait, still uploading announcement ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){@Override public void onClick(View _v){}}).show();
				}
			}
		});
		
		relativeLayout58.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				cover_ic.startAnimation(scale);
				// Picking a new image is refused during a save, so imagefilepath can't change
				// under a running upload.
				if (announce_loadbox.getVisibility() == View.GONE) {
					startActivityForResult(fp, REQ_CD_FP);
				}
				else {
					Snackbar.make(bck, "Can't do that why uploading announcement ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){@Override public void onClick(View _v){}}).show();
				}
			}
		});
		
		ed_writeup.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				String _charSeq = _param1.toString();
				// Counts characters; with the 1000-character filter set in onPostCreate, the
				// message shows once the text reaches the cap.
				if (_charSeq.length() > 999) {
					SketchwareUtil.showMessage(getApplicationContext(), "You've reached the maximum number of words");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		update_website_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				update_website_button.startAnimation(scale);
				// Opens the website screen with the Type extra set to Launch, clearing activities
				// above it if it is already on the stack.
				int2.putExtra("Type", "Launch");
				int2.setClass(getApplicationContext(), DeployWebsiteActivity.class);
				int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(int2);
			}
		});
		
		start_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				sub_b1.startAnimation(scale);
				// Saving requires non-blank text; blank input only vibrates and shows an empty
				// Snackbar.
				if (ed_writeup.getText().toString().trim().length() > 0) {
					if (new_announcement) {
						// A new announcement also needs a picked image; an empty imagefilepath
						// fails this length check.
						if (imagefilepath.trim().length() > 3) {
							// The response of this request is ignored by _rn_request_listener; the
							// connection check on the next line decides whether to continue.
							rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
							if (SketchwareUtil.isConnected(getApplicationContext())) {
								Rect r = new Rect();
								bck.getWindowVisibleDisplayFrame(r);
								int screenHeight = bck.getRootView().getHeight();
								int keypadHeight = screenHeight - r.bottom;
								// Treats the keyboard as open when the hidden part of the root
								// view exceeds 15% of its height, e.g. root 2000 px with visible
								// bottom at 1300 px gives 700 > 300, so the keyboard is hidden.
								if (keypadHeight > screenHeight * 0.15) {
									SketchwareUtil.hideKeyboard(getApplicationContext());
								}
								_create();
							}
							else {
								vib.vibrate((long)(50));
								Snackbar.make(bck, "Please turn on mobile data ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){@Override public void onClick(View _v){}}).show();
							}
						}
						else {
							vib.vibrate((long)(50));
							Snackbar.make(bck, "", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){@Override public void onClick(View _v){}}).show();
						}
					}
					else {
						// Editing needs no new image, because _edit reuses imageurl when none was
						// picked.
						rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
						if (SketchwareUtil.isConnected(getApplicationContext())) {
							Rect r = new Rect();
							bck.getWindowVisibleDisplayFrame(r);
							int screenHeight = bck.getRootView().getHeight();
							int keypadHeight = screenHeight - r.bottom;
							if (keypadHeight > screenHeight * 0.15) {
								SketchwareUtil.hideKeyboard(getApplicationContext());
							}
							_edit();
						}
						else {
							vib.vibrate((long)(50));
							Snackbar.make(bck, "Please turn on mobile data ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){@Override public void onClick(View _v){}}).show();
						}
					}
				}
				else {
					vib.vibrate((long)(50));
					Snackbar.make(bck, "", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){@Override public void onClick(View _v){}}).show();
				}
			}
		});
		
		delete_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
				scale.setDuration(300);
				scale.setFillAfter(true);
				sub_b2.startAnimation(scale);
				Rect r = new Rect();
				bck.getWindowVisibleDisplayFrame(r);
				int screenHeight = bck.getRootView().getHeight();
				int keypadHeight = screenHeight - r.bottom;
				if (keypadHeight > screenHeight * 0.15) {
					SketchwareUtil.hideKeyboard(getApplicationContext());
				}
				// Deletion skips the connection check here; _update_bdata checks it before
				// writing.
				_delete();
			}
		});
		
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
				// The update for this business has been written; reset the form and reload
				if (_childKey.toLowerCase().trim().equals(store_key.toLowerCase().trim())) {
					// Detached so further changes to the record don't run this reset again;
					// _update_bdata attaches it before its next write.
					Storedb.removeEventListener(_Storedb_child_listener);
					button_box.setVisibility(View.VISIBLE);
					website_update_box.setVisibility(View.VISIBLE);
					announce_loadbox.setVisibility(View.GONE);
					// Clears the save state so a later save starts from what _online_bdata
					// reloads.
					storemap.clear();
					store_map.clear();
					updatebdata.clear();
					announcemap.clear();
					store_key = "";
					imageurl = "";
					imagefilepath = "";
					// Picks the message from the flag and the list, e.g. _delete sets the flag and
					// leaves announcelist empty, so its JSON is "[]" and "deleted" shows; a
					// created entry makes the list non-empty and "added" shows.
					if (new_announcement) {
						if (new Gson().toJson(announcelist).toLowerCase().trim().equals("[]".toLowerCase().trim())) {
							SketchwareUtil.showMessage(getApplicationContext(), "Announcement deleted successfully 🎉");
						}
						else {
							SketchwareUtil.showMessage(getApplicationContext(), "Announcement added successfully 🎉");
						}
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), "Announcement updated successfully 🎉");
					}
					// Reloads the record so the form reflects what was just written.
					_online_bdata();
				}
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		// Attached at startup as well, though onChildChanged ignores changes while store_key is
		// empty.
		Storedb.addChildEventListener(_Storedb_child_listener);
		
		// Both callbacks are empty, so the probe requests made before each network step have no
		// effect on the flow.
		_rn_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				
			}
		};
	}
	
	/**
	 * Handles the picker result: takes the first chosen image, checks its size and previews it
	 * with Glide.
	 */
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		switch (_requestCode) {
			case REQ_CD_FP:
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					// Multiple picks arrive as ClipData, a single pick as the data Uri; each is
					// turned into a file path.
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
						}
					}
					else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				// Stops when nothing was returned or the first path couldn't be resolved.
				if (_filePath.isEmpty() || _filePath.get((int)(0)) == null) break;
				// Whole megabytes by integer division, e.g. 11,534,336 bytes gives 11264 KB then
				// 11 MB, which is rejected, while 10,999,999 bytes gives 10 and passes.
				long size_mb = FileUtil.getFileLength(_filePath.get((int)(0))) / 1024 / 1024;
				if (size_mb > 10) {
					Snackbar.make(bck, "Image is too large to upload", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){@Override public void onClick(View _v){}}).show();
				}
				else {
					// Stored before Glide loads it; onLoadFailed clears it again so a file Glide
					// can't read isn't uploaded.
					imagefilepath = _filePath.get((int)(0));
					Glide.with(getApplicationContext()).load(_filePath.get((int)(0)))
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(GlideException _exception, Object _model, Target<Drawable> _target, boolean _isFirstResource) {
							// Offers a Reselect action that reopens the same picker.
							Snackbar.make(bck, "Unable to select that image", Snackbar.LENGTH_SHORT).setAction("Reselect",new View.OnClickListener(){@Override public void onClick(View _v){startActivityForResult(fp, REQ_CD_FP);}}).show();
							vib.vibrate((long)(50));
							image.setImageResource(R.drawable.announce_img);
							imagefilepath = "";
							return false;
						}
						@Override
						public boolean onResourceReady(Drawable _resource, Object _model, Target<Drawable> _target, DataSource _dataSource, boolean _isFirstResource) {
							return false;
						}
					})
					.into(image);
				}
			}
			else {
				// Any result other than OK, such as a cancelled picker, offers to open the picker
				// again.
				Snackbar.make(bck, "You didn't select an image", Snackbar.LENGTH_SHORT).setAction("Choose image",new View.OnClickListener(){@Override public void onClick(View _v){startActivityForResult(fp, REQ_CD_FP);}}).show();
			}
			break;
			default:
			break;
		}
	}
	
	/**
	 * Runs after onCreate, so every view is bound before theming and the first load start here.
	 */
	@Override
	protected void onPostCreate(Bundle _savedInstanceState) {
		super.onPostCreate(_savedInstanceState);
		// Colors the status and navigation bars on API levels above Lollipop; the "#" is stripped
		// and added back so the string parses either way.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			Window w = getWindow(); w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); w.setStatusBarColor(Color.parseColor("#" + "#FF040209".replace("#", "")));w.setNavigationBarColor(Color.parseColor("#" + "#FF000000".replace("#", "")));
		}
		// Caps the announcement text at 1000 characters.
		ed_writeup.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1000) });
		// Applies the cached theme color first, then the light or dark palette, before any network
		// data arrives.
		_chossen_color_setup();
		_theme();
		load_button.setCardBackgroundColor(Color.TRANSPARENT);
		box.setCardBackgroundColor(Color.TRANSPARENT);
		cardview2.setCardBackgroundColor(Color.TRANSPARENT);
		cv_imagebox.setCardBackgroundColor(Color.TRANSPARENT);
		cover_ic.setCardBackgroundColor(Color.TRANSPARENT);
		update_website_button.setCardBackgroundColor(Color.TRANSPARENT);
		cv1.setCardBackgroundColor(Color.TRANSPARENT);
		// Starts with the save progress box, website box and delete button hidden; _online_bdata
		// and _finish_loading show them as the record requires.
		announce_loadbox.setVisibility(View.GONE);
		website_update_box.setVisibility(View.GONE);
		delete_button.setVisibility(View.GONE);
		// The first load; it shows the loading box until _finish_loading or a failure path changes
		// it.
		_online_bdata();
	}
	
	/**
	 * Empty; runs from onCreate or after the permission result.
	 */
	private void initializeLogic() {
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the child listener so no change events reach this screen after it is destroyed.
		Storedb.removeEventListener(_Storedb_child_listener);
	}
	
	@Override
	public void onBackPressed() {
		// Same guard as the exit icon: back is blocked while a save is shown as running.
		if (announce_loadbox.getVisibility() == View.GONE) {
			finish();
		}
		else {
			Snackbar.make(bck, "Please wait, still uploading announcement ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){@Override public void onClick(View _v){}}).show();
		}
	}
	/**
	 * Sets the default brown first, then replaces it with the given color unless that color is
	 * #D9984D in any case. Every call parses the same string, so either all six views take it or
	 * the first parse throws and all keep the default.
	 */
	public void _themecolor_setup(final String _themecolor) {
		textview14_theme.setBackgroundColor(0xFF583B1B);
		cv_stroke_theme.setBackgroundColor(0xFF583B1B);
		imageview1_theme.setColorFilter(0xFF583B1B, PorterDuff.Mode.MULTIPLY);
		imageview22_theme.setColorFilter(0xFF583B1B, PorterDuff.Mode.MULTIPLY);
		textview5_theme.setBackgroundColor(0xFF583B1B);
		imageview21_theme.setBackgroundColor(0xFF583B1B);
		try {
			if (!_themecolor.toLowerCase().trim().equals("#D9984D".toLowerCase().trim())) {
				textview14_theme.setBackgroundColor(Color.parseColor(_themecolor));
				cv_stroke_theme.setBackgroundColor(Color.parseColor(_themecolor));
				textview5_theme.setBackgroundColor(Color.parseColor(_themecolor));
				imageview21_theme.setBackgroundColor(Color.parseColor(_themecolor));
				imageview1_theme.setColorFilter(Color.parseColor(_themecolor), PorterDuff.Mode.MULTIPLY);
				imageview22_theme.setColorFilter(Color.parseColor(_themecolor), PorterDuff.Mode.MULTIPLY);
			}
		}catch(Exception e){}
		
	}
	
	
	/**
	 * Loads all business records once, finds the cached user's record and hands it to
	 * _finish_loading. With no records or no match it clears the cached Businessdata and opens
	 * BusinessDetailsActivity; on error or offline it shows a message and the reload button.
	 */
	public void _online_bdata() {
		load_box.setVisibility(View.VISIBLE);
		pagebox.setVisibility(View.GONE);
		load_pb.setVisibility(View.VISIBLE);
		load_button.setVisibility(View.GONE);
		loadtext.setText("Loading announcement setup...");
		website_update_box.setVisibility(View.GONE);
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		// The device connection check decides the path; the probe request above doesn't.
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			storemap.clear();
			// A single read, so later changes to Storedb don't trigger this callback again.
			Storedb.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					Bdatalist = new ArrayList<>();
					// A child that can't convert to a map stops the loop, leaving the records read
					// so far in Bdatalist.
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
						not_found = true;
						bsearchnum = 0;
						// Look for the business that belongs to the signed-in user
						for(int _repeat28 = 0; _repeat28 < (int)(Bdatalist.size()); _repeat28++) {
							// The loop counter only bounds the passes, while bsearchnum is the
							// index checked. With 3 records and a match at index 1: pass 0 misses
							// and moves bsearchnum to 1, pass 1 matches, pass 2 does nothing since
							// not_found is false. Ids compare trimmed and case-insensitively.
							if (sp.getString("user_id", "").toLowerCase().trim().equals(Bdatalist.get((int)bsearchnum).get("businessId").toString().toLowerCase().trim()) && not_found) {
								not_found = false;
								store_datalist.clear();
								store_map = new HashMap<>();
								// Each of these ten fields must be present on the record, since
								// get would return null and toString would throw.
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
								// url and Webtime are copied only when present.
								if (Bdatalist.get((int)bsearchnum).containsKey("url")) {
									store_map.put("url", Bdatalist.get((int)bsearchnum).get("url").toString());
								}
								if (Bdatalist.get((int)bsearchnum).containsKey("Webtime")) {
									store_map.put("Webtime", Bdatalist.get((int)bsearchnum).get("Webtime").toString());
								}
								if (Bdatalist.get((int)bsearchnum).containsKey("Webstatus")) {
									store_map.put("Webstatus", Bdatalist.get((int)bsearchnum).get("Webstatus").toString());
									// The website box shows only when the stored Webstatus is
									// "true", in any case and trimmed.
									if (Bdatalist.get((int)bsearchnum).get("Webstatus").toString().toLowerCase().trim().equals("true".toLowerCase().trim())) {
										website_update_box.setVisibility(View.VISIBLE);
									}
								}
								store_datalist.add(store_map);
								// commit writes synchronously, so _chossen_color_setup finds this
								// record on the next start.
								sp.edit().putString("Businessdata", new Gson().toJson(store_datalist)).commit();
								_themecolor_setup(Bdatalist.get((int)bsearchnum).get("themecolor").toString());
								// Must run inside the matching pass, while bsearchnum still
								// indexes the matched record.
								_finish_loading();
							}
							if (not_found) {
								// Only the last pass can reach this with no match, e.g. 3 records
								// missing three times lead bsearchnum 0, 1, 2 and then 2 + 1 == 3.
								if ((bsearchnum + 1) == Bdatalist.size()) {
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
				
				// A cancelled read shows the database message and lets the user retry.
				@Override
				public void onCancelled(DatabaseError _databaseError) {
					load_pb.setVisibility(View.GONE);
					load_button.setVisibility(View.VISIBLE);
					loadtext.setText(_databaseError.getMessage());
				}
			});
		}
		else {
			load_pb.setVisibility(View.GONE);
			load_button.setVisibility(View.VISIBLE);
			loadtext.setText("Please connect to the internet ");
			textview14_theme.setText("Reload");
		}
	}
	
	
	/**
	 * Fills the form from the matched record: a stored announcement puts it in edit mode, while
	 * "", "false" or any failure while reading it puts it in create mode.
	 */
	public void _finish_loading() {
		// Cleared first so a URL or file left from an earlier save isn't reused for a different
		// announcement.
		imageurl = "";
		imagefilepath = "";
		// _update_bdata stores "false" for an empty list, so both "false" and an empty string mean
		// no announcement.
		if (!Bdatalist.get((int)bsearchnum).get("announcement").toString().toLowerCase().trim().equals("".toLowerCase().trim()) && !Bdatalist.get((int)bsearchnum).get("announcement").toString().toLowerCase().trim().equals("false".toLowerCase().trim())) {
			try {
				announcelist = new Gson().fromJson(Bdatalist.get((int)bsearchnum).get("announcement").toString(), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				// An empty list makes get(0) throw, which sends control to the create-mode
				// fallback below.
				imageurl = announcelist.get((int)(0)).get("image").toString();
				// Loads the stored poster scaled to 600 by 500 and falls back to the default image
				// if loading fails.
				Glide.with(getApplicationContext()).load(Uri.parse(announcelist.get((int)(0)).get("image").toString())).apply(new RequestOptions()
				.override(600, 500)).listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException _exception, Object _model, Target<Drawable> _target, boolean _isFirstResource) {
						image.setImageResource(R.drawable.announce_img);
						return false;
					}
					@Override
					public boolean onResourceReady(Drawable _resource, Object _model, Target<Drawable> _target, DataSource _dataSource, boolean _isFirstResource) {
						return false;
					}
				}).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(image);
				ed_writeup.setText(announcelist.get((int)(0)).get("text").toString());
				start_button.setVisibility(View.VISIBLE);
				delete_button.setVisibility(View.VISIBLE);
				textview12_b.setText("Edit announcement ");
				// Edit mode leaves store_key unset; _update_bdata sets it before writing.
				new_announcement = false;
				load_box.setVisibility(View.GONE);
				pagebox.setVisibility(View.VISIBLE);
			}
			catch (Exception _e) {
				// Malformed JSON or a missing text or image field lands here and is treated as no
				// announcement.
				announcelist = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				load_box.setVisibility(View.GONE);
				pagebox.setVisibility(View.VISIBLE);
				start_button.setVisibility(View.VISIBLE);
				delete_button.setVisibility(View.GONE);
				ed_writeup.setText("");
				image.setImageResource(R.drawable.announce_img);
				textview12_b.setText("Create announcement ");
				new_announcement = true;
				// The record must carry a Key field naming its child under Storedb.
				store_key = Bdatalist.get((int)bsearchnum).get("Key").toString();
			}
		}
		else {
			// No announcement stored: empty form, default image, no delete button.
			start_button.setVisibility(View.VISIBLE);
			delete_button.setVisibility(View.GONE);
			ed_writeup.setText("");
			image.setImageResource(R.drawable.announce_img);
			textview12_b.setText("Create announcement ");
			pagebox.setVisibility(View.VISIBLE);
			load_box.setVisibility(View.GONE);
			new_announcement = true;
			store_key = Bdatalist.get((int)bsearchnum).get("Key").toString();
		}
	}
	
	
	/**
	 * Builds a one-entry announcelist and writes it. An upload URL left from an earlier attempt
	 * whose write failed is reused; otherwise the picked file is uploaded first and the write
	 * waits for onComplete.
	 */
	public void _create() {
		button_box.setVisibility(View.GONE);
		website_update_box.setVisibility(View.GONE);
		announce_loadbox.setVisibility(View.VISIBLE);
		announce_loadbox_text.setText("Uploading announcement ");
		// Starts from an empty list so only the new entry is written.
		announcelist = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		// imageurl is cleared on load and after a save, so it is non-empty here only from an
		// upload in this session.
		if (imageurl.trim().length() > 5) {
			cal = Calendar.getInstance();
			announcemap = new HashMap<>();
			announcemap.put("text", ed_writeup.getText().toString().trim());
			announcemap.put("image", imageurl);
			announcemap.put("time", String.valueOf(cal.getTimeInMillis()));
			announcelist.add(announcemap);
			_update_bdata();
		}
		else {
			File _file = new File(imagefilepath);
			if (_file.exists()) {
				UploadToCloudinary.uploadImage(_file, "https://api.cloudinary.com/v1_1/YOUR_CLOUD_NAME/image/upload", "image/*", "My app", new UploadToCloudinary.UploadListener() {
					
					
					// Stores the URL in imageurl before writing, so a retry after a failed write
					// skips the upload.
					public void onComplete(final String _url) {
						cal = Calendar.getInstance();
						imageurl = _url;
						announcemap = new HashMap<>();
						announcemap.put("text", ed_writeup.getText().toString().trim());
						announcemap.put("image", imageurl);
						announcemap.put("time", String.valueOf(cal.getTimeInMillis()));
						announcelist.add(announcemap);
						_update_bdata();
					}
					
					public void onProgress(final int _percent) {
						// Shows the upload progress, e.g. 42 gives "Uploading announcement poster
						// 42%".
						announce_loadbox_text.setText("Uploading announcement poster ".concat(String.valueOf((long)(_percent)).concat("%")));
					}
					
					// Restores the buttons and hides the progress box so the user can try again.
					public void onError(final String _error) {
						SketchwareUtil.showMessage(getApplicationContext(), "Unable to upload image");
						button_box.setVisibility(View.VISIBLE);
						website_update_box.setVisibility(View.GONE);
						announce_loadbox.setVisibility(View.GONE);
						Snackbar.make(bck, "Unable to load image, please try again ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){@Override public void onClick(View _v){}}).show();
					}
				});
			}
			else {
				SketchwareUtil.showMessage(getApplicationContext(), "Unable to upload image");
				button_box.setVisibility(View.VISIBLE);
				website_update_box.setVisibility(View.GONE);
				announce_loadbox.setVisibility(View.GONE);
				Snackbar.make(bck, "Unable to load image, please try again ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){@Override public void onClick(View _v){}}).show();
			}
		}
	}
	
	
	/**
	 * Writes an edited announcement, uploading the picked file first when one was chosen,
	 * otherwise keeping the current imageurl.
	 */
	public void _edit() {
		button_box.setVisibility(View.GONE);
		website_update_box.setVisibility(View.GONE);
		announce_loadbox.setVisibility(View.VISIBLE);
		announce_loadbox_text.setText("Editing announcement ");
		announcelist = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		// imagefilepath is empty after loading, so a path here means the user picked a new poster.
		if (imagefilepath.trim().length() > 5) {
			File _file = new File(imagefilepath);
			if (_file.exists()) {
				UploadToCloudinary.uploadImage(_file, "https://api.cloudinary.com/v1_1/YOUR_CLOUD_NAME/image/upload", "image/*", "My app", new UploadToCloudinary.UploadListener() {
					
					
					public void onComplete(final String _url) {
						cal = Calendar.getInstance();
						imageurl = _url;
						announcemap = new HashMap<>();
						announcemap.put("text", ed_writeup.getText().toString().trim());
						announcemap.put("image", imageurl);
						announcemap.put("time", String.valueOf(cal.getTimeInMillis()));
						announcelist.add(announcemap);
						announce_loadbox_text.setText("Editing announcement ");
						_update_bdata();
					}
					
					public void onProgress(final int _percent) {
						announce_loadbox_text.setText("Editing announcement poster ".concat(String.valueOf((long)(_percent)).concat("%")));
					}
					
					public void onError(final String _error) {
						SketchwareUtil.showMessage(getApplicationContext(), "Unable to edit image");
						button_box.setVisibility(View.VISIBLE);
						website_update_box.setVisibility(View.GONE);
						announce_loadbox.setVisibility(View.GONE);
						Snackbar.make(bck, "Unable to load image, please try again ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){@Override public void onClick(View _v){}}).show();
					}
				});
			}
			else {
				SketchwareUtil.showMessage(getApplicationContext(), "Unable to edit image");
				button_box.setVisibility(View.VISIBLE);
				website_update_box.setVisibility(View.GONE);
				announce_loadbox.setVisibility(View.GONE);
				Snackbar.make(bck, "Unable to load image, please try again ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){@Override public void onClick(View _v){}}).show();
			}
		}
		else {
			// No new image: the entry reuses the URL loaded from the stored announcement.
			cal = Calendar.getInstance();
			announcemap = new HashMap<>();
			announcemap.put("text", ed_writeup.getText().toString().trim());
			announcemap.put("image", imageurl);
			announcemap.put("time", String.valueOf(cal.getTimeInMillis()));
			announcelist.add(announcemap);
			_update_bdata();
		}
	}
	
	
	/**
	 * Reads all records again, finds the user's record the same way _online_bdata does, caches the
	 * updated copy, then writes announcement and Webstatus to that record. The write's completion
	 * is seen by the child listener, which resets the form.
	 */
	public void _update_bdata() {
		rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
		if (SketchwareUtil.isConnected(getApplicationContext())) {
			Storedb.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					// The list is rebuilt from this fresh read instead of the one taken at load
					// time.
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
						not_found = true;
						bsearchnum = 0;
						// Same search as in _online_bdata: bsearchnum moves only until the first
						// match.
						for(int _repeat52 = 0; _repeat52 < (int)(Bdatalist.size()); _repeat52++) {
							if (sp.getString("user_id", "").toLowerCase().trim().equals(Bdatalist.get((int)bsearchnum).get("businessId").toString().toLowerCase().trim()) && not_found) {
								not_found = false;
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
								// An empty list is stored as "false", the value _finish_loading
								// reads as no announcement.
								if (new Gson().toJson(announcelist).toLowerCase().trim().equals("[]".toLowerCase().trim())) {
									store_map.put("announcement", "false");
								}
								else {
									store_map.put("announcement", new Gson().toJson(announcelist));
								}
								if (Bdatalist.get((int)bsearchnum).containsKey("url")) {
									store_map.put("url", Bdatalist.get((int)bsearchnum).get("url").toString());
								}
								if (Bdatalist.get((int)bsearchnum).containsKey("Webtime")) {
									store_map.put("Webtime", Bdatalist.get((int)bsearchnum).get("Webtime").toString());
								}
								if (Bdatalist.get((int)bsearchnum).containsKey("Webstatus")) {
									// The cached copy gets Webstatus "true" only if the record
									// already had it, though the database write below always sets
									// it.
									store_map.put("Webstatus", "true");
								}
								store_datalist.add(store_map);
								sp.edit().putString("Businessdata", new Gson().toJson(store_datalist)).commit();
								// Listen for the write below to finish before resetting the screen
								Storedb.addChildEventListener(_Storedb_child_listener);
								// Set before the write so onChildChanged can recognise this
								// record's change.
								store_key = Bdatalist.get((int)bsearchnum).get("Key").toString();
								updatebdata = new HashMap<>();
								if (new Gson().toJson(announcelist).toLowerCase().trim().equals("[]".toLowerCase().trim())) {
									updatebdata.put("announcement", "false");
								}
								else {
									updatebdata.put("announcement", new Gson().toJson(announcelist));
								}
								// Written on every save, so after the reload the website update
								// box shows.
								updatebdata.put("Webstatus", "true");
								// Updates only these two children; the other record fields stay as
								// they are.
								Storedb.child(Bdatalist.get((int)bsearchnum).get("Key").toString()).updateChildren(updatebdata);
								updatebdata.clear();
							}
							// With no match the user is sent to BusinessDetailsActivity and the
							// progress box stays up on this screen.
							if (not_found) {
								if ((bsearchnum + 1) == Bdatalist.size()) {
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
				
				// A cancelled read shows the message and restores the buttons, leaving
				// announcelist as built.
				@Override
				public void onCancelled(DatabaseError _databaseError) {
					SketchwareUtil.showMessage(getApplicationContext(), _databaseError.getMessage());
					button_box.setVisibility(View.VISIBLE);
					website_update_box.setVisibility(View.GONE);
					announce_loadbox.setVisibility(View.GONE);
				}
			});
		}
		else {
			// Offline: restores the buttons so the user can retry once connected.
			SketchwareUtil.showMessage(getApplicationContext(), "Please connect to the internet ");
			button_box.setVisibility(View.VISIBLE);
			website_update_box.setVisibility(View.GONE);
			announce_loadbox.setVisibility(View.GONE);
			Snackbar.make(bck, "Edit failed: please turn on mobile data ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){@Override public void onClick(View _v){}}).show();
		}
	}
	
	
	/**
	 * Deletes by writing an empty list, which _update_bdata stores as "false".
	 */
	public void _delete() {
		button_box.setVisibility(View.GONE);
		website_update_box.setVisibility(View.GONE);
		announce_loadbox.setVisibility(View.VISIBLE);
		announce_loadbox_text.setText("Deleting announcement ");
		// Set true so onChildChanged sees an empty list with the flag and reports a deletion.
		new_announcement = true;
		announcelist = new Gson().fromJson("[]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		_update_bdata();
	}
	
	
	/**
	 * Applies the light or dark palette: an empty Theme preference follows the system night mode,
	 * "Dark" forces dark and any other value gives light.
	 */
	public void _theme() {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				bck.setBackgroundColor(0xFF0A0A0A);
				linear4.setBackgroundColor(0xFF141414);
				linear57.setBackgroundColor(0xFF212121);
				announce_loadbox_text.setTextColor(0xFFEEEEEE);
				textview11.setTextColor(0xFFEEEEEE);
				b_desc_t5.setTextColor(0xFFEEEEEE);
				ed_writeup.setHintTextColor(0xFFE0E0E0);
				dv1.setBackgroundColor(0xFFBCAAA4);
				dv2.setBackgroundColor(0xFFBCAAA4);
				// Outlined button background: 12 px corners, 2 px stroke and fill color 0, which
				// is transparent.
				start_button.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)12, (int)2, 0xFFBCAAA4, 0));
				delete_button.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)12, (int)2, 0xFFBCAAA4, 0));
			}
			else {
				bck.setBackgroundColor(0xFFFAFAFA);
				linear4.setBackgroundColor (0xFFEEEEEE);
				announce_loadbox_text.setTextColor(0xFF424242);
				textview11.setTextColor(0xFF424242);
				b_desc_t5.setTextColor(0xFF424242);
				linear57.setBackgroundColor(0xFFE0E0E0);
				ed_writeup.setHintTextColor(0xFF757575);
				dv1.setBackgroundColor(0xFF212121);
				dv2.setBackgroundColor(0xFF212121);
				start_button.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)12, (int)2, 0xFF212121, 0));
				delete_button.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)12, (int)2, 0xFF212121, 0));
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				bck.setBackgroundColor(0xFF0A0A0A);
				linear4.setBackgroundColor(0xFF141414);
				linear57.setBackgroundColor(0xFF212121);
				announce_loadbox_text.setTextColor(0xFFEEEEEE);
				textview11.setTextColor(0xFFEEEEEE);
				b_desc_t5.setTextColor(0xFFEEEEEE);
				ed_writeup.setHintTextColor(0xFFE0E0E0);
				dv1.setBackgroundColor(0xFFBCAAA4);
				dv2.setBackgroundColor(0xFFBCAAA4);
				start_button.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)12, (int)2, 0xFFBCAAA4, 0));
				delete_button.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)12, (int)2, 0xFFBCAAA4, 0));
			}
			else {
				bck.setBackgroundColor(0xFFFAFAFA);
				linear4.setBackgroundColor(0xFFEEEEEE);
				announce_loadbox_text.setTextColor(0xFF424242);
				textview11.setTextColor(0xFF424242);
				b_desc_t5.setTextColor(0xFF424242);
				linear57.setBackgroundColor(0xFFE0E0E0);
				ed_writeup.setHintTextColor(0xFF757575);
				dv1.setBackgroundColor(0xFF212121);
				dv2.setBackgroundColor(0xFF212121);
				start_button.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)12, (int)2, 0xFF212121, 0));
				delete_button.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns((int)12, (int)2, 0xFF212121, 0));
			}
		}
		// Tints the exit icon and colors the main texts with the same three-way theme rule.
		_ic_theme(exit_mage);
		_texttheme(loadtext);
		_texttheme(heading_b);
		_texttheme(h5_b);
		_texttheme(textview12_b);
		_texttheme(textview10_b);
		_texttheme(ed_writeup);
	}
	
	
	/**
	 * White text for dark theme and black for light, using the same rule as _theme.
	 */
	public void _texttheme(final TextView _TEXT) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				_TEXT.setTextColor(0xFFFFFFFF);
			}
			else {
				_TEXT.setTextColor(0xFF000000);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_TEXT.setTextColor(0xFFFFFFFF);
			}
			else {
				_TEXT.setTextColor(0xFF000000);
			}
		}
	}
	
	
	/**
	 * Tints with MULTIPLY, near-white for dark theme and near-black for light.
	 */
	public void _ic_theme(final ImageView _IMG) {
		if (sp.getString("Theme", "").equals("")) {
			if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				_IMG.setColorFilter(0xFFFAFAFA, PorterDuff.Mode.MULTIPLY);
			}
			else {
				_IMG.setColorFilter(0xFF212121, PorterDuff.Mode.MULTIPLY);
			}
		}
		else {
			if (sp.getString("Theme", "").equals("Dark")) {
				_IMG.setColorFilter(0xFFFAFAFA, PorterDuff.Mode.MULTIPLY);
			}
			else {
				_IMG.setColorFilter(0xFF212121, PorterDuff.Mode.MULTIPLY);
			}
		}
	}
	
	
	/**
	 * Colors the reload button, the cover icon and both progress bars from the cached Businessdata
	 * before the network load, keeping the default brown when nothing is cached or the color can't
	 * be parsed.
	 */
	public void _chossen_color_setup() {
		textview14_theme.setBackgroundColor(0xFF583B1B);
		imageview21_theme.setBackgroundColor(0xFF583B1B);
		if (!sp.getString("Businessdata", "").equals("")) {
			store_datalist.clear();
			store_datalist = new Gson().fromJson(sp.getString("Businessdata", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			try {
				// A bad or missing themecolor throws inside the try, and views already set before
				// the throw keep the new color.
				if (store_datalist.size() > 0) {
					textview14_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString()));
					imageview21_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString()));
					load_pb.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString())));
					announce_loadbox_pb.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(store_datalist.get((int)(0)).get("themecolor").toString())));
				}
			}catch(Exception e){}
			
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
	
	/**
	 * Inclusive range, e.g. min 1 and max 6 gives nextInt(6) + 1, so 1 to 6; max below min gives a
	 * non-positive bound and nextInt throws.
	 */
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
