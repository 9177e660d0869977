/*
 * Shows a screen with one broadcast banner card above a list of notifications for the current
 * user, both read once from a Firebase Realtime Database. onCreate binds the views and registers
 * listeners. onPostCreate then colours the system bars, applies the light or dark palette through
 * _theme, and calls _load_banner, which fills the banner card and always ends by calling
 * _load_notification. That method reads the user's node, keeps its child order through
 * convertToOrderedMap and a Gson round trip, sorts the entries newest first and hands them to
 * Rv_notificationsAdapter. Each theming helper picks its colours from the "Theme" preference or,
 * when that is empty, from the system night mode.
 */
package com.jaltano.fortsyte;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Its fields hold both the views found in initialize and the lists filled by the database
 * callbacks. Those callbacks, like the Glide listeners and click handlers, run on the main thread,
 * so the lists are read and replaced without locking.
 */
public class NotificationActivity extends AppCompatActivity {

    /**
     * Default database instance; the two references below are built from it when the activity
     * object is constructed, before onCreate runs.
     */
    private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();

    private LinearLayout bck;
    private LinearLayout notch;
    private NestedScrollView nscroll_view;
    private LinearLayout linear2;
    private LinearLayout dv1;
    private ImageView exit_mage;
    private TextView heading;
    private LinearLayout scroll_lin;
    private CardView broadcast_box;
    private RecyclerView rv_notifications;
    private LinearLayout load_box;
    private LinearLayout broadcast_colorbox;
    private LinearLayout linear4;
    private CardView cv_imagebox;
    private LinearLayout linear5;
    private CardView broadcast_view_button;
    private ImageView broadcast_image;
    private TextView broadcast_heading;
    private TextView broadcast_text;
    private ImageView imageview2;
    private ImageView load_image;
    private ProgressBar load_pb;
    private TextView loadtext;
    private CardView load_button;
    private TextView loadbuttontext_theme;

    /**
     * Banner entries from the last read of the "banner" node, in child order. Only index 0 is ever
     * shown, and each read replaces the whole list, so a reload does not append.
     */
    private ArrayList<HashMap<String, Object>> datalist = new ArrayList<>();
    /**
     * Notifications for the current user after the JSON round trip in _load_notification, sorted
     * newest first; the adapter is handed this same list object.
     */
    private ArrayList<HashMap<String, Object>> notification_list = new ArrayList<>();
    private ArrayList<String> data_string = new ArrayList<>();
    /**
     * Entries parsed from the "Businessdata" preference by _chossen_color_setup; the "themecolor"
     * string of index 0 supplies the accent colour, and the list stays empty when the preference
     * is empty.
     */
    private ArrayList<HashMap<String, Object>> store_datalist = new ArrayList<>();

    /**
     * Private preferences named "sp"; this activity reads "Theme", "user_id" and "Businessdata"
     * from them and writes nothing back.
     */
    private SharedPreferences sp;
    private AlertDialog banner_dialog;
    /**
     * Reused for every row tap, so its target class and flags are set again before each start.
     */
    private Intent int2 = new Intent();
    private RequestNetwork rn;
    /**
     * One Calendar shared by all row binds; each bind sets its time before formatting, so no value
     * carries over from one row to the next.
     */
    private Calendar cal = Calendar.getInstance();
    /**
     * Reused by both link handlers in the banner dialog; action and data are set again on each
     * click.
     */
    private Intent web_int = new Intent();

    /**
     * Reference to the "banner" node, read once per _load_banner call and also observed by a child
     * listener for the life of the activity.
     */
    private DatabaseReference banner = _firebase.getReference("banner");
    private ChildEventListener _banner_child_listener;
    /**
     * Reference to the whole "Notifications" node; the per-user list is read through a separate
     * path built in _load_notification.
     */
    private DatabaseReference Notifications = _firebase.getReference("Notifications");
    private ChildEventListener _Notifications_child_listener;
    private RequestNetwork.RequestListener _rn_request_listener;

    /**
     * Order matters here: initialize needs the layout to be set first so findViewById returns the
     * views, and it also registers the database listeners. Theming and the first load wait until
     * onPostCreate.
     */
    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.notification);
        initialize(_savedInstanceState);
        FirebaseApp.initializeApp(this);
        initializeLogic();
    }

    /**
     * Binds each field to its view in the layout, opens the preferences, creates the network
     * helper and registers the child listeners on both references; it must run after
     * setContentView.
     */
    private void initialize(Bundle _savedInstanceState) {

        bck = findViewById(R.id.bck);
        notch = findViewById(R.id.notch);
        nscroll_view = findViewById(R.id.nscroll_view);
        linear2 = findViewById(R.id.linear2);
        dv1 = findViewById(R.id.dv1);
        exit_mage = findViewById(R.id.exit_mage);
        heading = findViewById(R.id.heading);
        scroll_lin = findViewById(R.id.scroll_lin);
        broadcast_box = findViewById(R.id.broadcast_box);
        rv_notifications = findViewById(R.id.rv_notifications);
        load_box = findViewById(R.id.load_box);
        broadcast_colorbox = findViewById(R.id.broadcast_colorbox);
        linear4 = findViewById(R.id.linear4);
        cv_imagebox = findViewById(R.id.cv_imagebox);
        linear5 = findViewById(R.id.linear5);
        broadcast_view_button = findViewById(R.id.broadcast_view_button);
        broadcast_image = findViewById(R.id.broadcast_image);
        broadcast_heading = findViewById(R.id.broadcast_heading);
        broadcast_text = findViewById(R.id.broadcast_text);
        imageview2 = findViewById(R.id.imageview2);
        load_image = findViewById(R.id.load_image);
        load_pb = findViewById(R.id.load_pb);
        loadtext = findViewById(R.id.loadtext);
        load_button = findViewById(R.id.load_button);
        loadbuttontext_theme = findViewById(R.id.loadbuttontext_theme);
        sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
        rn = new RequestNetwork(NotificationActivity.this);

        exit_mage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View _view) {
                // The back icon scales from 90% to full size over 100 ms as press feedback;
                // finish() runs right after startAnimation, so closing does not wait for the
                // animation.
                ScaleAnimation scaleAnimation = new ScaleAnimation(
                        0.9f, 1.0f, 0.9f, 1.0f, // Scale from 90% to 100% in both X and Y direction
                        Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                        Animation.RELATIVE_TO_SELF, 0.7f // Pivot point of Y scaling
                );
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true); // Keeps the scaled state after the animation
                exit_mage.startAnimation(scaleAnimation);
                
                finish();
            }
        });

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

        _banner_child_listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);

            }

            @Override
            public void onChildChanged(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);

            }

            @Override
            public void onChildMoved(DataSnapshot _param1, String _param2) {

            }

            @Override
            public void onChildRemoved(DataSnapshot _param1) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);

            }

            @Override
            public void onCancelled(DatabaseError _param1) {
                final int _errorCode = _param1.getCode();
                final String _errorMessage = _param1.getMessage();

            }
        };
        // Registered here and removed in onDestroy, so the listener does not outlive the activity.
        banner.addChildEventListener(_banner_child_listener);

        _Notifications_child_listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);

            }

            @Override
            public void onChildChanged(DataSnapshot _param1, String _param2) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);

            }

            @Override
            public void onChildMoved(DataSnapshot _param1, String _param2) {

            }

            @Override
            public void onChildRemoved(DataSnapshot _param1) {
                GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                };
                final String _childKey = _param1.getKey();
                final HashMap<String, Object> _childValue = _param1.getValue(_ind);

            }

            @Override
            public void onCancelled(DatabaseError _param1) {
                final int _errorCode = _param1.getCode();
                final String _errorMessage = _param1.getMessage();

            }
        };
        // Same pairing as the banner listener: added here, removed in onDestroy.
        Notifications.addChildEventListener(_Notifications_child_listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listeners added in initialize; the single value reads in _load_banner and
        // _load_notification detach themselves after their one delivery.
        banner.removeEventListener(_banner_child_listener);
        Notifications.removeEventListener(_Notifications_child_listener);
    }

    private void initializeLogic() {
    }

    /**
     * Runs after onCreate and any state restore, so every view field is set. It puts the screen in
     * its loading state (banner hidden, loader shown, list hidden) before the first load starts.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Only for API levels above Lollipop; clearing the translucent status flag and asking to
        // draw system bar backgrounds is what lets setStatusBarColor and setNavigationBarColor
        // take effect.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Stripping every hash and adding one back yields a single-hash eight-digit ARGB
            // string, which Color.parseColor accepts.
            getWindow().setStatusBarColor(Color.parseColor("#" + "#FF040209".replace("#", "")));
            getWindow().setNavigationBarColor(Color.parseColor("#" + "#FF000000".replace("#", "")));
        }
        // The list needs a layout manager before _load_notification attaches an adapter; a
        // vertical LinearLayoutManager stacks the rows top to bottom.
        rv_notifications.setLayoutManager(new LinearLayoutManager(this));
        // Theming runs before the text and loader state are set. It also fills store_datalist,
        // which the banner dialog later reads for its accent colour.
        _theme();
        broadcast_box.setCardBackgroundColor(Color.TRANSPARENT);
        cv_imagebox.setCardBackgroundColor(Color.TRANSPARENT);
        broadcast_view_button.setCardBackgroundColor(Color.TRANSPARENT);
        load_button.setCardBackgroundColor(Color.TRANSPARENT);
        broadcast_box.setVisibility(View.GONE);
        load_box.setVisibility(View.VISIBLE);
        rv_notifications.setVisibility(View.GONE);
        loadtext.setText("Loading...");
        load_button.setVisibility(View.GONE);
        // The style argument 1 is Typeface.BOLD, so the bold style is requested on top of the
        // semibold asset for both headings.
        heading.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
        broadcast_heading.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
        broadcast_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), Typeface.NORMAL);
        loadtext.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), Typeface.NORMAL);
        // Starts the chain: _load_banner fills the banner card and then calls _load_notification.
        _load_banner();
    }

    /**
     * Picks the page palette from the "Theme" preference. An empty value follows the system night
     * mode flag, "Dark" forces the dark colours, and any other value gives the light ones. It then
     * themes the back icon and the texts through the helpers below, and ends with
     * _chossen_color_setup, which sets the accent colour.
     */
    public void _theme() {
        if (sp.getString("Theme", "").equals("")) {
            // uiMode is masked to its night bits, so the other mode flags packed into the same int
            // do not affect the comparison.
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                bck.setBackgroundColor(0xFF0A0A0A);
                dv1.setBackgroundColor(0xFFBCAAA4);
                broadcast_colorbox.setBackgroundColor(0xFF141414);
            } else {
                bck.setBackgroundColor(0xFFFAFAFA);
                dv1.setBackgroundColor(0xFF212121);
                broadcast_colorbox.setBackgroundColor(0xFFEEEEEE);
            }
        } else if (sp.getString("Theme", "").equals("Dark")) {
            bck.setBackgroundColor(0xFF0A0A0A);
            dv1.setBackgroundColor(0xFFBCAAA4);
            broadcast_colorbox.setBackgroundColor(0xFF141414);
        } else {
            bck.setBackgroundColor(0xFFFAFAFA);
            dv1.setBackgroundColor(0xFF212121);
            broadcast_colorbox.setBackgroundColor(0xFFEEEEEE);
        }
        _ic_theme(exit_mage);
        _texttheme(heading);
        _texttheme(broadcast_heading);
        _texttheme(loadtext);
        _light_themetext_setup(broadcast_text);
        _chossen_color_setup();
    }

    /**
     * Sets a text view to white on the dark palette and black on the light one, using the same
     * three-way preference rule as _theme; the dialog and every list row reuse it.
     */
    public void _texttheme(final TextView _text) {
        if (sp.getString("Theme", "").equals("")) {
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                _text.setTextColor(0xFFFFFFFF);
            } else {
                _text.setTextColor(0xFF000000);
            }
        } else if (sp.getString("Theme", "").equals("Dark")) {
            _text.setTextColor(0xFFFFFFFF);
        } else {
            _text.setTextColor(0xFF000000);
        }
    }

    /**
     * Tints an icon by multiplying its pixels with a light or a dark colour, chosen by the same
     * rule as _theme. MULTIPLY also multiplies alpha, so transparent areas stay transparent and
     * only the drawn shape changes colour.
     */
    public void _ic_theme(final ImageView _icon) {
        if (sp.getString("Theme", "").equals("")) {
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                _icon.setColorFilter(0xFFFAFAFA, PorterDuff.Mode.MULTIPLY);
            } else {
                _icon.setColorFilter(0xFF212121, PorterDuff.Mode.MULTIPLY);
            }
        } else if (sp.getString("Theme", "").equals("Dark")) {
            _icon.setColorFilter(0xFFFAFAFA, PorterDuff.Mode.MULTIPLY);
        } else {
            _icon.setColorFilter(0xFF212121, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Hides the banner card and, when a connection is reported, reads the "banner" node once. It
     * shows the first child as a card with a truncated title and body and an optional remote
     * image. With no connection it shows a short snackbar instead. Either way it ends by calling
     * _load_notification, so every reload button that calls this method refreshes both the banner
     * and the list.
     */
    public void _load_banner() {
        // Hidden first so a reload never shows stale content; the card is shown again only after a
        // read that returns at least one entry.
        broadcast_box.setVisibility(View.GONE);
        rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
        // The database is queried only when the helper reports a connection; otherwise the
        // snackbar below is shown and no read is made.
        if (SketchwareUtil.isConnected(getApplicationContext())) {
            banner.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot _snapshot) {
                    // A fresh list replaces the old one. The click handler set below reads
                    // datalist when it is tapped, so it always sees the latest read.
                    datalist = new ArrayList<>();
                    // A child whose value cannot be converted to a map ends the loop through the
                    // catch, and the children already added are kept.
                    try {
                        GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
                        };
                        for (DataSnapshot _data : _snapshot.getChildren()) {
                            HashMap<String, Object> _map = _data.getValue(_ind);
                            datalist.add(_map);
                        }
                    } catch (Exception _e) {
                        _e.printStackTrace();
                    }
                    // With no children a short message is shown and the card stays hidden.
                    if (datalist.size() > 0) {
                        // A title longer than 30 characters after trimming is cut to 30 and
                        // followed by six dots. A 42-character title shows its first 30 characters
                        // plus "......", while a 30-character title is shown whole.
                        if (datalist.get((int) 0).get("title").toString().trim().length() > 30) {
                            broadcast_heading.setText(datalist.get((int) 0).get("title").toString().trim().substring((int) (0), (int) (30)).concat("......"));
                        } else {
                            broadcast_heading.setText(datalist.get((int) 0).get("title").toString().trim());
                        }
                        // The same rule applies to the body with a limit of 55: a 60-character
                        // body shows 55 characters plus the dots.
                        if (datalist.get((int) 0).get("body").toString().trim().length() > 55) {
                            broadcast_text.setText(datalist.get((int) 0).get("body").toString().trim().substring((int) (0), (int) (55)).concat("......"));
                        } else {
                            broadcast_text.setText(datalist.get((int) 0).get("body").toString().trim());
                        }
                        // The local image is set first, so the card has a picture while the remote
                        // one loads, or when there is none.
                        broadcast_image.setImageResource(R.drawable.announce_img);
                        // A URL of five characters or fewer after trimming counts as absent, and
                        // the local image stays.
                        if (datalist.get((int) 0).get("imageurl").toString().trim().length() > 5) {
                            // The remote image is decoded at 400 by 400 pixels and the resized
                            // result is cached on disk. The listener puts the local image back if
                            // loading fails, and returns false so Glide still runs its own
                            // handling.
                            Glide.with(getApplicationContext()).load(Uri.parse(datalist.get((int) 0).get("imageurl").toString())).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().override(400, 400))
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException _e, Object _model,
                                                                    Target<Drawable> _target, boolean _isFirstResource) {

                                            broadcast_image.setImageResource(R.drawable.announce_img);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable _resource, Object _model,
                                                                       Target<Drawable> _target, DataSource _dataSource, boolean _isFirstResource) {

                                            return false;
                                        }
                                    })
                                    .into(broadcast_image);
                        }
                        // The click listener is replaced on each successful read. It animates the
                        // view button and opens the dialog with the full, untruncated fields of
                        // the first entry.
                        broadcast_box.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View _view) {
                                ScaleAnimation scaleAnimation = new ScaleAnimation(
                                        0.9f, 1.0f, 0.9f, 1.0f, // Scale from 90% to 100% in both X and Y direction
                                        Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                                        Animation.RELATIVE_TO_SELF, 0.7f // Pivot point of Y scaling
                                );
                                scaleAnimation.setDuration(100);
                                scaleAnimation.setFillAfter(true); // Keeps the scaled state after the animation
                                broadcast_view_button.startAnimation(scaleAnimation);
                                
                                _view_banner(datalist.get((int) 0).get("title").toString(), datalist.get((int) 0).get("body").toString(), datalist.get((int) 0).get("imageurl").toString(), datalist.get((int) 0).get("link").toString());
                            }
                        });
                        // The card is shown only here, after it is filled and its listener is set.
                        broadcast_box.setVisibility(View.VISIBLE);
                    } else {
                        SketchwareUtil.showMessage(getApplicationContext(), "no broadcast display");
                    }
                }
                @Override
                public void onCancelled(DatabaseError _databaseError) {
                }
            });
        } else {
            // The action has empty text and an empty handler, so the snackbar only informs.
            Snackbar.make(bck, "Please turn on mobile data ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener() {
                @Override
                public void onClick(View _view) {
                }
            }).show();
        }
        // Runs right after the banner query is started, not after it answers, so the banner and
        // list loads proceed side by side.
        _load_notification();
    }

    /**
     * Builds and shows a dialog with the full title, body, image and link of a banner entry. When
     * the activity is finishing or destroyed it shows a short message instead, since a dialog
     * cannot be shown in a window that is going away. The link opens through ACTION_VIEW only when
     * it is longer than five characters. The accent colour comes from store_datalist as filled by
     * _chossen_color_setup.
     */
    public void _view_banner(final String _title, final String _body, final String _img, final String _link) {
        if (isFinishing() || isDestroyed()) {
            SketchwareUtil.showMessage(getApplicationContext(), "Try again later ");
        } else {
                // A new dialog is built on each call and kept in banner_dialog, which the button,
                // link and close handlers dismiss.
                banner_dialog = new AlertDialog.Builder(this).create();
                LayoutInflater inflater = NotificationActivity.this.getLayoutInflater();
                // Inflated with no parent, so the layout params of the root are left to the dialog
                // window.
                View dialogLayout = inflater.inflate(R.layout.broadcastview, null);
                banner_dialog.setView(dialogLayout);

                CardView box = dialogLayout.findViewById(R.id.box);
                CardView imgbox = dialogLayout.findViewById(R.id.imgbox);
                ScrollView color_bck = dialogLayout.findViewById(R.id.color_bck);
                ImageView image = dialogLayout.findViewById(R.id.image);
                TextView heading = dialogLayout.findViewById(R.id.heading);
                TextView description = dialogLayout.findViewById(R.id.description);
                TextView link = dialogLayout.findViewById(R.id.link);
                CardView button = dialogLayout.findViewById(R.id.button);
                CardView cancel_ic = dialogLayout.findViewById(R.id.cancel_ic);
                TextView button_text = dialogLayout.findViewById(R.id.button_text);
                ImageView imageview1_theme = dialogLayout.findViewById(R.id.imageview1_theme);

                // A transparent window background lets the rounded cards in the layout show their
                // own shape.
                banner_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                banner_dialog.setCancelable(true);

                heading.setText(_title);
                description.setText(_body);

                // The shown link text is cut to 20 characters plus dots; a 35-character link shows
                // 20 of them and then "......". The full link is still what opens.
                if (_link.trim().length() > 20) {
                    link.setText(_link.trim().substring((int) (0), (int) (20)).concat("......"));
                } else {
                    link.setText(_link.trim());
                }
                image.setImageResource(R.drawable.announce_img);
                // The same five-character rule as the card applies. Here the image is decoded at
                // 800 by 800, and a half-size thumbnail is shown first.
                if (_img.trim().length() > 5) {
                    Glide.with(getApplicationContext()).load(Uri.parse(_img)).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().override(800, 800))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException _e, Object _model, Target<Drawable> _target, boolean _isFirstResource) {
                                    image.setImageResource(R.drawable.announce_img);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable _resource, Object _model, Target<Drawable> _target, DataSource _dataSource, boolean _isFirstResource) {

                                    return false;
                                }
                            })
                            .into(image);
                }

                // A link of five characters or fewer hides the button and leaves the link text
                // without a click handler.
                if (_link.trim().length() > 5) {
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ScaleAnimation scaleAnimation = new ScaleAnimation(
                                    0.9f, 1.0f, 0.9f, 1.0f, // Scale from 90% to 100% in both X and Y direction
                                    Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                                    Animation.RELATIVE_TO_SELF, 0.7f // Pivot point of Y scaling
                            );
                            scaleAnimation.setDuration(100);
                            scaleAnimation.setFillAfter(true); // Keeps the scaled state after the animation
                            button.startAnimation(scaleAnimation);
                            
                            // Dismiss the dialog
                            banner_dialog.dismiss();
                            // Open the link in the browser
                            web_int.setAction(Intent.ACTION_VIEW);
                            // The link is parsed as given, without trimming; the dismiss above
                            // runs first, so the dialog is closed before another app opens.
                            web_int.setData(Uri.parse(_link));
                            // startActivity throws when no app can handle the URI, and the catch
                            // turns that into a short message.
                            try {
                                startActivity(web_int);
                            } catch (Exception e) {
                                SketchwareUtil.showMessage(getApplicationContext(), "Unable to open link ");
                            }
                        }
                    });
                    // Tapping the link text does the same as the button: animate, dismiss, then
                    // open the link.
                    link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ScaleAnimation scaleAnimation = new ScaleAnimation(
                                    0.9f, 1.0f, 0.9f, 1.0f, // Scale from 90% to 100% in both X and Y direction
                                    Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                                    Animation.RELATIVE_TO_SELF, 0.7f // Pivot point of Y scaling
                            );
                            scaleAnimation.setDuration(100);
                            scaleAnimation.setFillAfter(true); // Keeps the scaled state after the animation
                            link.startAnimation(scaleAnimation);

                            // Dismiss the dialog
                            banner_dialog.dismiss();
                            // Open the link in the browser
                            web_int.setAction(Intent.ACTION_VIEW);
                            web_int.setData(Uri.parse(_link));
                            try {
                                startActivity(web_int);
                            } catch (Exception e) {
                                SketchwareUtil.showMessage(getApplicationContext(), "Unable to open link ");
                            }
                        }
                    });
                } else {
                    button.setVisibility(View.GONE);
                }

                // The close icon only dismisses; setCancelable(true) above also lets the back key
                // close the dialog.
                cancel_ic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScaleAnimation scaleAnimation = new ScaleAnimation(
                                0.9f, 1.0f, 0.9f, 1.0f, // Scale from 90% to 100% in both X and Y direction
                                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                                Animation.RELATIVE_TO_SELF, 0.7f // Pivot point of Y scaling
                        );
                        scaleAnimation.setDuration(100);
                        scaleAnimation.setFillAfter(true); // Keeps the scaled state after the animation
                        cancel_ic.startAnimation(scaleAnimation);
                        banner_dialog.dismiss();
                    }
                });

                box.setCardBackgroundColor(Color.TRANSPARENT);
                imgbox.setCardBackgroundColor(Color.TRANSPARENT);

                // The dialog background and link colour follow the same three-way preference rule
                // as _theme.
                if (sp.getString("Theme", "").equals("")) {
                    if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                        color_bck.setBackgroundColor(0xFF212121);
                        link.setTextColor(0xFFFFF59D);
                    } else {
                        color_bck.setBackgroundColor(0xFFEEEEEE);
                        link.setTextColor(0xFF583B1B);
                    }
                } else if (sp.getString("Theme", "").equals("Dark")) {
                    color_bck.setBackgroundColor(0xFF212121);
                    link.setTextColor(0xFFFFF59D);
                } else {
                    color_bck.setBackgroundColor(0xFFEEEEEE);
                    link.setTextColor(0xFF583B1B);
                }

                _texttheme(heading);
                _texttheme(description);
                // The default accent is set first, so it remains when store_datalist is empty or
                // its colour cannot be used.
                imageview1_theme.setBackgroundColor(0xFF583B1B);
                button_text.setBackgroundColor(0xFF583B1B);
                // Color.parseColor throws on a malformed string, and a missing "themecolor" key
                // fails on toString; the empty catch keeps the default accent in both cases.
                try {
                    if (store_datalist.size() > 0) {
                        button_text.setBackgroundColor(Color.parseColor(store_datalist.get((int) 0).get("themecolor").toString()));
                        imageview1_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int) 0).get("themecolor").toString()));
                    }
                } catch (Exception e) {

                }

                banner_dialog.show();
        }
    }

    /**
     * Gives secondary text a softer tone than _texttheme: a light grey on the dark palette and a
     * dark grey on the light one, chosen by the same preference rule.
     */
    public void _light_themetext_setup(final TextView _tv) {
        if (sp.getString("Theme", "").equals("")) {
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                _tv.setTextColor(0xFFEEEEEE);
            } else {
                _tv.setTextColor(0xFF424242);
            }
        } else if (sp.getString("Theme", "").equals("Dark")) {
            _tv.setTextColor(0xFFEEEEEE);
        } else {
            _tv.setTextColor(0xFF424242);
        }
    }

    /**
     * Resets the list area to its loading state, then reads the current user's node under
     * "Notifications" once. A result is copied with its child order kept, turned into one map per
     * notification through a Gson round trip, sorted newest first and shown. An empty, missing or
     * unparsable result, or no connection, leaves the loader box up with a message and a button
     * that calls _load_banner to try again.
     */
    public void _load_notification() {
        rv_notifications.setVisibility(View.GONE);
        load_box.setVisibility(View.VISIBLE);
        load_button.setVisibility(View.GONE);
        load_pb.setVisibility(View.VISIBLE);
        loadtext.setText("Loading...");
        // The button text is set now, though the button stays hidden until a read ends without
        // rows.
        loadbuttontext_theme.setText("Reload");

        rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);

        if (SketchwareUtil.isConnected(getApplicationContext())) {
            // The path uses the "user_id" preference in lower case, so ids stored with any
            // capitalisation reach the same node.
            FirebaseDatabase.getInstance().getReference("Notifications/" + sp.getString("user_id", "").toLowerCase()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot _snapshot) {
                    // A missing node goes to the else branch below and shows the empty message.
                    if (_snapshot.exists()) {
                        // Create an ordered map to preserve order
                        Map<String, Object> orderedData = new LinkedHashMap<>();
                        for (DataSnapshot child : _snapshot.getChildren()) {
                            // convertToOrderedMap rebuilds each child with LinkedHashMap at every
                            // level, so the JSON written next lists keys in the order the snapshot
                            // gave them.
                            orderedData.put(child.getKey(), convertToOrderedMap(child));
                        }

                        // Parsing the JSON back into a LinkedHashMap keeps that order. Each
                        // notification becomes a plain map whose numbers come back from Gson as
                        // Double.
                        String json = new Gson().toJson(orderedData);
                        loadtext.setText("Loading notifications...");
                        // Parsing into Map<String, Map<String, Object>> needs every child to be a
                        // JSON object. A child holding a plain value makes Gson throw, and the
                        // catch shows the error state.
                        try {
                            Gson gson = new Gson();
                            // Parse JSON into a LinkedHashMap
                            Map<String, Map<String, Object>> jsonMap = gson.fromJson(json,
                                    new TypeToken<LinkedHashMap<String, Map<String, Object>>>() {
                                    }.getType());

                            // Clear the existing list to avoid duplicates
                            notification_list.clear();

                            // Convert the values into a list of HashMap<String, Object>
                            for (Map<String, Object> map : jsonMap.values()) {
                                // Each inner map is copied into a HashMap, the type the adapter
                                // expects; key order inside a single row plays no part after this.
                                notification_list.add(new HashMap<>(map));
                            }

                            // Sort based on "time"
                            Collections.sort(notification_list, new Comparator<HashMap<String, Object>>() {
                                // Worked example: times 3000, missing and 1000 sort ascending to
                                // missing (0), 1000, 3000, and the reverse below turns that into
                                // 3000, 1000, then the missing one last.
                                @Override
                                public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
                                    // Times that cannot be parsed as a number count as 0
                                    long time1 = 0;
                                    long time2 = 0;
                                    try {
                                        // Gson turns a stored 2500 into the Double 2500.0.
                                        // String.valueOf gives "2500.0", which parseDouble reads
                                        // and the cast turns back into 2500. A missing time gives
                                        // "null", which fails to parse and leaves 0.
                                        time1 = (long) Double.parseDouble(String.valueOf(o1.get("time")));
                                    } catch (Exception e) {
                                    }
                                    try {
                                        time2 = (long) Double.parseDouble(String.valueOf(o2.get("time")));
                                    } catch (Exception e) {
                                    }
                                    return Long.compare(time1, time2); // ascending order (earliest first)
                                }
                            });
                            Collections.reverse(notification_list); // ensures latest first

                            // Rows are shown only when at least one notification was parsed, and
                            // the adapter is given notification_list itself.
                            if (notification_list.size() > 0) {
                                rv_notifications.setAdapter(new Rv_notificationsAdapter(notification_list));
                                rv_notifications.setVisibility(View.VISIBLE);
                                load_box.setVisibility(View.GONE);
                            } else {
                                load_pb.setVisibility(View.GONE);
                                load_button.setVisibility(View.VISIBLE);
                                loadtext.setText("No new notifications\ntry again later");
                                // The retry calls _load_banner rather than this method, so the
                                // banner is refreshed too before the list loads again.
                                load_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ScaleAnimation scaleAnimation = new ScaleAnimation(
                                                0.9f, 1.0f, 0.9f, 1.0f, // Scale from 90% to 100% in both X and Y direction
                                                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                                                Animation.RELATIVE_TO_SELF, 0.7f // Pivot point of Y scaling
                                        );
                                        // This retry animation runs 300 ms, against the 100 ms
                                        // press feedback used on other controls.
                                        scaleAnimation.setDuration(300);
                                        scaleAnimation.setFillAfter(true); // Keeps the scaled state after the animation
                                        loadbuttontext_theme.startAnimation(scaleAnimation);

                                        _load_banner();
                                    }
                                });
                            }

                        } catch (Exception e) {
                            // The exception message is shown as it is, then the loader switches to
                            // the error text and retry button.
                            SketchwareUtil.showMessage(getApplicationContext(), e.getMessage());
                            load_pb.setVisibility(View.GONE);
                            load_button.setVisibility(View.VISIBLE);
                            loadtext.setText("Unable to load notifications\ntry again later");
                            load_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ScaleAnimation scaleAnimation = new ScaleAnimation(
                                            0.9f, 1.0f, 0.9f, 1.0f, // Scale from 90% to 100% in both X and Y direction
                                            Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                                            Animation.RELATIVE_TO_SELF, 0.7f // Pivot point of Y scaling
                                    );
                                    scaleAnimation.setDuration(300);
                                    scaleAnimation.setFillAfter(true); // Keeps the scaled state after the animation
                                    loadbuttontext_theme.startAnimation(scaleAnimation);

                                    _load_banner();
                                }
                            });
                        }
                    } else {
                        load_pb.setVisibility(View.GONE);
                        load_button.setVisibility(View.VISIBLE);
                        loadtext.setText("No new notifications\ntry again later");
                        load_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ScaleAnimation scaleAnimation = new ScaleAnimation(
                                        0.9f, 1.0f, 0.9f, 1.0f, // Scale from 90% to 100% in both X and Y direction
                                        Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                                        Animation.RELATIVE_TO_SELF, 0.7f // Pivot point of Y scaling
                                );
                                scaleAnimation.setDuration(300);
                                scaleAnimation.setFillAfter(true); // Keeps the scaled state after the animation
                                loadbuttontext_theme.startAnimation(scaleAnimation);

                                _load_banner();
                            }
                        });
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    // A cancelled read only shows a toast; the spinner stays visible and no retry
                    // button appears.
                    Toast.makeText(getApplicationContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Without a connection no read is made, and the retry button appears at once.
            load_pb.setVisibility(View.GONE);
            load_button.setVisibility(View.VISIBLE);
            loadtext.setText("Please turn on mobile data/Connect to wifi");
            load_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScaleAnimation scaleAnimation = new ScaleAnimation(
                            0.9f, 1.0f, 0.9f, 1.0f, // Scale from 90% to 100% in both X and Y direction
                            Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                            Animation.RELATIVE_TO_SELF, 0.7f // Pivot point of Y scaling
                    );
                    scaleAnimation.setDuration(300);
                    scaleAnimation.setFillAfter(true); // Keeps the scaled state after the animation
                    loadbuttontext_theme.startAnimation(scaleAnimation);

                    _load_banner();
                }
            });
        }
    }

    // Helper method to ensure JSON keeps the original insertion order
    private Object convertToOrderedMap(DataSnapshot snapshot) {
        // Recurses through the snapshot. A node with children becomes a LinkedHashMap of its
        // converted children, in snapshot order, and a leaf returns its raw value. For a
        // notification with the keys text, time and imageurl, the result is a three-entry map in
        // the order the snapshot listed them.
        if (snapshot.hasChildren()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (DataSnapshot child : snapshot.getChildren()) {
                map.put(child.getKey(), convertToOrderedMap(child));
            }
            return map;
        } else {
            return snapshot.getValue();
        }
    }

    /**
     * Sets the accent colour on the reload button text and on imageview2, first to a fixed
     * default. Then, when the "Businessdata" preference is not empty, it sets the colour to the
     * "themecolor" of the first parsed entry. The parsed list replaces store_datalist, which
     * _view_banner reads later. The spinner tint changes only when that colour parses.
     */
    public void _chossen_color_setup() {
        loadbuttontext_theme.setBackgroundColor(0xFF583B1B);
        imageview2.setBackgroundColor(0xFF583B1B);
        if (!sp.getString("Businessdata", "").equals("")) {
            // The old list is cleared and then replaced by the newly parsed one; a bad colour
            // string or missing key inside the try leaves the defaults set above.
            store_datalist.clear();
            store_datalist = new Gson().fromJson(sp.getString("Businessdata", ""), new TypeToken<ArrayList<HashMap<String, Object>>>() {
            }.getType());
            try {
                if (store_datalist.size() > 0) {
                    load_pb.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(store_datalist.get((int) 0).get("themecolor").toString())));
                    loadbuttontext_theme.setBackgroundColor(Color.parseColor(store_datalist.get((int) 0).get("themecolor").toString()));
                    imageview2.setBackgroundColor(Color.parseColor(store_datalist.get((int) 0).get("themecolor").toString()));

                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Gives a view a rounded background with a 9-pixel corner radius, filled with _dark or _light
     * by the same preference rule as _theme. Each branch makes an anonymous GradientDrawable
     * subclass whose getIns sets radius and colour and returns itself, so the drawable is built
     * inside one expression.
     */
    public void _view_colortheme(final View _view, final int _dark, final int _light) {
        if (sp.getString("Theme", "").equals("")) {
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                _view.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int a, int b) {
                        this.setCornerRadius(a);
                        this.setColor(b);
                        return this;
                    }
                }.getIns((int) 9, _dark));
            } else {
                _view.setBackground(new GradientDrawable() {
                    public GradientDrawable getIns(int a, int b) {
                        this.setCornerRadius(a);
                        this.setColor(b);
                        return this;
                    }
                }.getIns((int) 9, _light));
            }
        } else if (sp.getString("Theme", "").equals("Dark")) {
            _view.setBackground(new GradientDrawable() {
                public GradientDrawable getIns(int a, int b) {
                    this.setCornerRadius(a);
                    this.setColor(b);
                    return this;
                }
            }.getIns((int) 9, _dark));
        } else {
            _view.setBackground(new GradientDrawable() {
                public GradientDrawable getIns(int a, int b) {
                    this.setCornerRadius(a);
                    this.setColor(b);
                    return this;
                }
            }.getIns((int) 9, _light));
        }
    }

    /**
     * Adapter over a list of notification maps. Each row reads its "text", "time" and "imageurl"
     * keys and opens AnalyticsActivity when tapped. The constructor stores the caller's list
     * reference, so the count follows that same list object.
     */
    public class Rv_notificationsAdapter extends RecyclerView.Adapter<Rv_notificationsAdapter.ViewHolder> {
        ArrayList<HashMap<String, Object>> _data;

        public Rv_notificationsAdapter(ArrayList<HashMap<String, Object>> _arr) {
            _data = _arr;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _i) {
            LayoutInflater _inflater = getLayoutInflater();
            View _v = _inflater.inflate(R.layout.notification_list, null);
            RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            _v.setLayoutParams(_lp);
            return new ViewHolder(_v);
        }

        @Override
        public void onBindViewHolder(ViewHolder _holder, final int _position) {
            View _view = _holder.itemView;

            LinearLayout linear1 = _view.findViewById(R.id.linear1);
            CardView cardview1 = _view.findViewById(R.id.cardview1);
            LinearLayout linear2 = _view.findViewById(R.id.linear2);
            ImageView image = _view.findViewById(R.id.image);
            TextView text = _view.findViewById(R.id.text);
            TextView time = _view.findViewById(R.id.time);

            cardview1.setCardBackgroundColor(Color.TRANSPARENT);

            _texttheme(text);
            _light_themetext_setup(time);
            text.setText(_data.get((int) _position).get("text").toString());
            try {
                // The time is read as milliseconds through parseDouble, which also accepts Gson's
                // Double text such as "2500.0". A missing or non-numeric value throws, and the row
                // shows "--- ".
                cal.setTimeInMillis((long)Double.parseDouble(_data.get((int) _position).get("time").toString().trim()));
                // Formats as a two-digit day, the full month name and a four-digit year, then " at
                // " and a 12-hour clock with minutes and an AM/PM marker, using the device's
                // default locale.
                time.setText(new SimpleDateFormat("dd MMMM yyyy").format(cal.getTime()).concat(" at ".concat(new SimpleDateFormat("hh:mma").format(cal.getTime()))));
            } catch (Exception e) {
                time.setText("--- ");
            }

            // A URL longer than 3 characters is loaded; this threshold differs from the 5 used for
            // the banner.
            if (3 < _data.get((int) _position).get("imageurl").toString().length()) {
                Glide.with(getApplicationContext()).load(Uri.parse(_data.get((int) _position).get("imageurl").toString())).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().override(400, 400))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException _e, Object _model, Target<Drawable> _target, boolean _isFirstResource) {
                                // A failed load falls back to a different local image from the one
                                // used when there is no URL.
                                image.setImageResource(R.drawable.img_2);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable _resource, Object _model, Target<Drawable> _target, DataSource _dataSource, boolean _isFirstResource) {

                                return false;
                            }
                        })
                        .into(image);
            } else {
                // Clearing cancels any load still running for a recycled row, so an earlier item's
                // image cannot arrive after the local image is set.
                Glide.with(getApplicationContext()).clear(image);
                image.setImageResource(R.drawable.announce_img);
            }
            // Row background: the dark colour on the dark palette and the light one otherwise,
            // each with 9-pixel corners.
            _view_colortheme(linear1, 0xFF18191D, 0xFFF4E9DF);
            linear1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View _view) {
                    ScaleAnimation scaleAnimation = new ScaleAnimation(
                            0.9f, 1.0f, 0.9f, 1.0f, // Scale from 90% to 100% in both X and Y direction
                            Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                            Animation.RELATIVE_TO_SELF, 0.7f // Pivot point of Y scaling
                    );
                    scaleAnimation.setDuration(100);
                    scaleAnimation.setFillAfter(true); // Keeps the scaled state after the animation
                    cardview1.startAnimation(scaleAnimation);
                    
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing AnalyticsActivity in this task to
                    // the front and closes the activities above it. The intent carries no extras,
                    // so the same screen opens whichever row is tapped.
                    int2.setClass(getApplicationContext(), AnalyticsActivity.class);
                    int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(int2);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports the size of the list given to the constructor.
            return _data.size();
        }

        /**
         * Plain holder; the views are looked up in onBindViewHolder rather than cached here.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View v) {
                super(v);
            }
        }
    }

    @Deprecated
    public void showMessage(String _s) {
        Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the view's left edge in window coordinates, from the first slot filled by
     * getLocationInWindow.
     */
    @Deprecated
    public int getLocationX(View _v) {
        int _location[] = new int[2];
        _v.getLocationInWindow(_location);
        return _location[0];
    }

    /**
     * Same as getLocationX but returns the second slot, the top edge.
     */
    @Deprecated
    public int getLocationY(View _v) {
        int _location[] = new int[2];
        _v.getLocationInWindow(_location);
        return _location[1];
    }

    /**
     * Inclusive at both ends: for min 2 and max 5, nextInt(4) gives 0 to 3, and adding 2 gives 2
     * to 5. A new Random is created on each call.
     */
    @Deprecated
    public int getRandom(int _min, int _max) {
        Random random = new Random();
        return random.nextInt(_max - _min + 1) + _min;
    }

    /**
     * The checked-position array can also hold positions whose value is false, so only true
     * entries are copied, each as a Double.
     */
    @Deprecated
    public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
        ArrayList<Double> _result = new ArrayList<Double>();
        SparseBooleanArray _arr = _list.getCheckedItemPositions();
        for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
            if (_arr.valueAt(_iIdx))
                _result.add((double) _arr.keyAt(_iIdx));
        }
        return _result;
    }

    /**
     * Converts dp to pixels with the current display density; at density 2.0, 8 dp becomes 16.0.
     */
    @Deprecated
    public float getDip(int _input) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
    }

    /**
     * Width in pixels from the resources' display metrics; getDisplayHeightPixels below reads the
     * height the same way.
     */
    @Deprecated
    public int getDisplayWidthPixels() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Deprecated
    public int getDisplayHeightPixels() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
