/*
 * Settings screen for a shop owner that shows the saved store profile, lets the user pick a colour
 * theme, jump to editing screens, call support or log out, and checks the account's subscription
 * with a server. onCreate binds every view and builds all click and network listeners in
 * initialize; onPostCreate and onStart then call _business_info, which fills the profile from the
 * "Businessdata" JSON in SharedPreferences and starts the subscription request in _user_acct. The
 * preferences object sp and the single Intent int2 are shared by nearly every method: sp holds the
 * session keys ("user_id", "Email", "Data", "Businessdata", "Theme", "Expiry") and int2 is
 * reconfigured for each navigation. Because Android calls onStart before onPostCreate, a fresh
 * launch runs _business_info twice. Failed subscription responses loop back into _user_acct
 * through repeatnum until the retry limit clears the session.
 */
package com.jaltano.fortsyte;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Database handle obtained when the activity object is constructed, before onCreate runs;
     * Storedb below is built from it in the same field-initialisation pass.
     */
    private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();

    /**
     * Request headers for the subscription POST; rebuilt as a new map on every _user_acct call so
     * earlier headers never carry over.
     */
    private HashMap<String, Object> network_map = new HashMap<>();
    /**
     * Request parameters for the subscription POST, holding only the stored "user_id"; also
     * rebuilt on every _user_acct call.
     */
    private HashMap<String, Object> network_map2 = new HashMap<>();
    /**
     * Last subscription response parsed from JSON; replaced on each onResponse, so it always
     * reflects only the latest reply.
     */
    private HashMap<String, Object> resmap = new HashMap<>();
    /**
     * Count of failed subscription attempts. The failure branches compare it with 5 and add one
     * per retry, so with a start of 0 the user gets six retries (values 0 to 5) and the seventh
     * failure, seeing 6 > 5, clears the session.
     */
    private double repeatnum = 0;
    /**
     * Store records decoded from the "Businessdata" preference; only element 0 is ever read, for
     * name, description, photos and theme colour.
     */
    private ArrayList<HashMap<String, Object>> store_datalist = new ArrayList<>();

    /**
     * Handles the subscription POST result; built in initialize and passed to
     * network.startRequestNetwork in _user_acct.
     */
    private RequestNetwork.RequestListener _network_request_listener;
    /**
     * Listener for the plain GET sent through rn; both of its callbacks are empty, so the result
     * of that request changes nothing here.
     */
    private RequestNetwork.RequestListener _rn_request_listener;
    /**
     * Child listener attached to the "Storedb" database node in initialize and detached in
     * onDestroy.
     */
    private ChildEventListener _Storedb_child_listener;
    /**
     * Intent reused by both support actions; each action overwrites its action and data before
     * starting it.
     */
    private Intent customer_support_int = new Intent();
    /**
     * Single navigation intent shared by every screen change here. setClass and setFlags replace
     * the previous target and flags each time, but extras are not cleared, so the "Expiry" extra
     * added for ExpiryActivity stays on it for any later navigation.
     */
    private Intent int2 = new Intent();
    /**
     * Logout confirmation dialog, kept in a field so the button handlers can dismiss it.
     */
    private AlertDialog qdia;
    /**
     * Connection-problem dialog with Retry and Go back, kept in a field so its buttons can dismiss
     * it.
     */
    private AlertDialog qdia2;
    /**
     * Current time, refreshed in the subscription callback just before the remaining time is
     * computed.
     */
    private Calendar time = Calendar.getInstance();
    /**
     * Expiry moment received from the server, stored as milliseconds since the epoch.
     */
    private Calendar data_time = Calendar.getInstance();
    /**
     * Reference to the "Storedb" node at the root of the database.
     */
    private DatabaseReference Storedb = _firebase.getReference("Storedb");

    /**
     * View references, each bound in initialize by findViewById with the layout id of the same
     * name; every one is non-null only after initialize has run.
     */
    private ScrollView bckpage;
    private LinearLayout bck_lin;
    private LinearLayout linear2;
    private LinearLayout dv1;
    private CardView email_box;
    private CardView business_box;
    private CardView action_box;
    private CardView appinfo_box;
    private LinearLayout linear22;
    private ImageView exit_mage;
    private TextView heading;
    private LinearLayout bck_color;
    private CardView icon_holder;
    private ImageView icon1_theme;
    private TextView user_email;
    private LinearLayout linear3;
    private CardView cv_imageholder;
    private LinearLayout linear6;
    private RelativeLayout relativeLayout4;
    private ImageView main_image;
    private LinearLayout linear5;
    private CardView cardview3;
    private ImageView cover_image;
    private TextView b_name;
    private TextView b_description;
    private LinearLayout linear9;
    private TextView h1;
    private LinearLayout linear24;
    private LinearLayout button_acctedit;
    private LinearLayout button_businessedit;
    private LinearLayout button_webedit;
    private LinearLayout button_productadd;
    private LinearLayout linear14;
    private LinearLayout button_customercare;
    private LinearLayout button_logout;
    private ImageView imageview3;
    private ImageView imageview1;
    private ImageView imageview19;
    private ImageView imageview2;
    private LinearLayout fab_bck_theme;
    private ImageView imageview4;
    private ImageView imageview5;
    private ImageView imageview14;
    private ImageView imageview15;
    private CardView c1;
    private TextView textview3;
    private CardView c2;
    private TextView textview5;
    private CardView c7;
    private TextView textview15;
    private CardView c3;
    private TextView textview6;
    private ImageView imageview6;
    private ImageView imageview7;
    private CardView c4;
    private TextView timecount;
    private TextView expiry_date;
    private CardView c5;
    private TextView textview12;
    private CardView c6;
    private TextView textview8;
    private ImageView imageview10;
    private ImageView imageview11;
    private LinearLayout linear16;
    private CardView app_icbox;
    private LinearLayout linear17;
    private LinearLayout linear21;
    private ImageView image;
    private TextView app_name;
    private TextView app_text;
    private TextView textview14;
    private TextView company_name;
    private TextView textview17;
    private CardView fab;
    private LinearLayout linear25;
    private ImageView imageview9;
    private TextView t_extra;
    private ImageView theme_light;
    private ImageView theme_dark;
    private ImageView theme_phone;
    private CardView c8;
    private ImageView imageview12;
    private ImageView imageview13;
    /**
     * Private preferences file named "sp", opened in initialize; it is the only persistent state
     * this screen reads or writes.
     */
    private SharedPreferences sp;
    /**
     * Sends the fixed GET request whose result is ignored by _rn_request_listener.
     */
    private RequestNetwork rn;
    private Vibrator vib;
    /**
     * Sends the subscription POST; headers and params are set on it just before each request in
     * _user_acct.
     */
    private RequestNetwork network;
    /**
     * Holds the expiry time minus the current time, as a millisecond offset placed on a calendar.
     */
    private Calendar extra_cal = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        // initialize must run first: it binds the views and creates the listeners that onStart and
        // onPostCreate rely on when they call _business_info and _theme.
        initialize(savedInstanceState);
        FirebaseApp.initializeApp(this);
        initializeLogic();
    }

    /**
     * Binds all views, opens preferences and the network helpers, and installs every click,
     * database and network listener; it starts no request itself.
     */
    private void initialize(Bundle savedInstanceState) {

        bckpage = (ScrollView) findViewById(R.id.bckpage);
        bck_lin = (LinearLayout) findViewById(R.id.bck_lin);
        linear2 = (LinearLayout) findViewById(R.id.linear2);
        dv1 = (LinearLayout) findViewById(R.id.dv1);
        email_box = (CardView) findViewById(R.id.email_box);
        business_box = (CardView) findViewById(R.id.business_box);
        action_box = (CardView) findViewById(R.id.action_box);
        appinfo_box = (CardView) findViewById(R.id.appinfo_box);
        linear22 = (LinearLayout) findViewById(R.id.linear22);
        exit_mage = (ImageView) findViewById(R.id.exit_mage);
        heading = (TextView) findViewById(R.id.heading);
        bck_color = (LinearLayout) findViewById(R.id.bck_color);
        icon_holder = (CardView) findViewById(R.id.icon_holder);
        user_email = (TextView) findViewById(R.id.user_email);
        icon1_theme = (ImageView) findViewById(R.id.icon1_theme);
        linear3 = (LinearLayout) findViewById(R.id.linear3);
        cv_imageholder = (CardView) findViewById(R.id.cv_imageholder);
        linear6 = (LinearLayout) findViewById(R.id.linear6);
        relativeLayout4 = (RelativeLayout) findViewById(R.id.relativeLayout4);
        main_image = (ImageView) findViewById(R.id.main_image);
        linear5 = (LinearLayout) findViewById(R.id.linear5);
        cardview3 = (CardView) findViewById(R.id.cardview3);
        cover_image = (ImageView) findViewById(R.id.cover_image);
        b_name = (TextView) findViewById(R.id.b_name);
        b_description = (TextView) findViewById(R.id.b_description);
        linear9 = (LinearLayout) findViewById(R.id.linear9);
        h1 = (TextView) findViewById(R.id.h1);
        button_acctedit = (LinearLayout) findViewById(R.id.button_acctedit);
        linear24 = (LinearLayout) findViewById(R.id.linear24);
        button_businessedit = (LinearLayout) findViewById(R.id.button_businessedit);
        button_webedit = (LinearLayout) findViewById(R.id.button_webedit);
        button_productadd = (LinearLayout) findViewById(R.id.button_productadd);
        linear14 = (LinearLayout) findViewById(R.id.linear14);
        button_customercare = (LinearLayout) findViewById(R.id.button_customercare);
        button_logout = (LinearLayout) findViewById(R.id.button_logout);
        c1 = (CardView) findViewById(R.id.c1);
        textview3 = (TextView) findViewById(R.id.textview3);
        imageview3 = (ImageView) findViewById(R.id.imageview3);
        imageview1 = (ImageView) findViewById(R.id.imageview1);
        c8 = (CardView) findViewById(R.id.c8);
        textview17 = (TextView) findViewById(R.id.textview17);
        linear25 = (LinearLayout) findViewById(R.id.linear25);
        imageview19 = (ImageView) findViewById(R.id.imageview19);
        theme_light = (ImageView) findViewById(R.id.theme_light);
        theme_dark = (ImageView) findViewById(R.id.theme_dark);
        theme_phone = (ImageView) findViewById(R.id.theme_phone);
        c2 = (CardView) findViewById(R.id.c2);
        textview5 = (TextView) findViewById(R.id.textview5);
        imageview4 = (ImageView) findViewById(R.id.imageview4);
        imageview5 = (ImageView) findViewById(R.id.imageview5);
        c7 = (CardView) findViewById(R.id.c7);
        textview15 = (TextView) findViewById(R.id.textview15);
        imageview14 = (ImageView) findViewById(R.id.imageview14);
        imageview15 = (ImageView) findViewById(R.id.imageview15);
        c3 = (CardView) findViewById(R.id.c3);
        textview6 = (TextView) findViewById(R.id.textview6);
        imageview6 = (ImageView) findViewById(R.id.imageview6);
        imageview7 = (ImageView) findViewById(R.id.imageview7);
        c4 = (CardView) findViewById(R.id.c4);
        timecount = (TextView) findViewById(R.id.timecount);
        expiry_date = (TextView) findViewById(R.id.expiry_date);
        imageview9 = (ImageView) findViewById(R.id.imageview9);
        c5 = (CardView) findViewById(R.id.c5);
        textview12 = (TextView) findViewById(R.id.textview12);
        imageview12 = (ImageView) findViewById(R.id.imageview12);
        imageview13 = (ImageView) findViewById(R.id.imageview13);
        c6 = (CardView) findViewById(R.id.c6);
        textview8 = (TextView) findViewById(R.id.textview8);
        imageview10 = (ImageView) findViewById(R.id.imageview10);
        imageview11 = (ImageView) findViewById(R.id.imageview11);
        linear16 = (LinearLayout) findViewById(R.id.linear16);
        app_icbox = (CardView) findViewById(R.id.app_icbox);
        linear17 = (LinearLayout) findViewById(R.id.linear17);
        linear21 = (LinearLayout) findViewById(R.id.linear21);
        image = (ImageView) findViewById(R.id.image);
        app_name = (TextView) findViewById(R.id.app_name);
        app_text = (TextView) findViewById(R.id.app_text);
        fab = (CardView) findViewById(R.id.fab);
        fab_bck_theme = (LinearLayout) findViewById(R.id.fab_bck_theme);
        imageview2 = (ImageView) findViewById(R.id.imageview2);
        textview14 = (TextView) findViewById(R.id.textview14);
        company_name = (TextView) findViewById(R.id.company_name);
        t_extra = (TextView) findViewById(R.id.t_extra);
        // MODE_PRIVATE keeps the "sp" file readable only by this app; other screens that open the
        // same name share these keys.
        sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
        // Two separate RequestNetwork instances keep the ignored GET and the subscription POST on
        // different listeners.
        rn = new RequestNetwork(this);
        vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        network = new RequestNetwork(this);

        // Back arrow: plays a short press animation and closes this screen.
        exit_mage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                // Scales from 90% to full size around a pivot at half the width and 70% of the
                // height; fillAfter keeps the final frame. finish() is called right after starting
                // it, without waiting for the 300 ms to pass.
                ScaleAnimation anim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
                anim.setDuration(300);
                anim.setFillAfter(true);
                exit_mage.startAnimation(anim);
                finish();
            }
        });

        // Account button opens ChangePassActivity; the press animation plays on card c1 rather
        // than on the button layout itself.
        button_acctedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                ScaleAnimation anim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
                anim.setDuration(300);
                anim.setFillAfter(true);
                c1.startAnimation(anim);
                int2.setClass(getApplicationContext(), ChangePassActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP: if the target activity is already in the task, the
                // activities above it are closed and that instance is brought forward instead of
                // stacking a new copy.
                int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(int2);
            }
        });

        // Business button opens BusinessDetailsActivity, animating card c2.
        button_businessedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                ScaleAnimation anim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
                anim.setDuration(300);
                anim.setFillAfter(true);
                c2.startAnimation(anim);
                int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
                int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(int2);
            }
        });

        // Website button opens DeployWebsiteActivity, animating card c7.
        button_webedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                ScaleAnimation anim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
                anim.setDuration(300);
                anim.setFillAfter(true);
                c7.startAnimation(anim);
                int2.setClass(getApplicationContext(), DeployWebsiteActivity.class);
                int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(int2);
            }
        });

        // Product button opens AddEditProductActivity, animating card c3.
        button_productadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                ScaleAnimation anim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
                anim.setDuration(300);
                anim.setFillAfter(true);
                c3.startAnimation(anim);
                int2.setClass(getApplicationContext(), AddEditProductActivity.class);
                int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(int2);
            }
        });

        // Customer-care row: tries to open the dialer prefilled with a fixed support number,
        // animating card c5.
        button_customercare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                ScaleAnimation anim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
                anim.setDuration(300);
                anim.setFillAfter(true);
                c5.startAnimation(anim);
                try {
                    SketchwareUtil.showMessage(getApplicationContext(), "Call or WhatsApp ");
                    // ACTION_DIAL only fills in the number in the dialer; the user still has to
                    // place the call.
                    customer_support_int.setAction(Intent.ACTION_DIAL);
                    customer_support_int.setData(Uri.parse("tel:+15555550123"));
                    // If no app can handle the dial intent, startActivity throws and the catch
                    // block offers the number through the clipboard instead.
                    startActivity(customer_support_int);
                } catch (Exception e) {
                    SketchwareUtil.showMessage(getApplicationContext(), "Customer support number has been copied to your clipboard ");
                    ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", "+15555550123"));
                    // The Snackbar has an empty action label and a no-op handler, so it only shows
                    // the message for a short time.
                    Snackbar.make(bckpage, "Number has been copied to clipboard ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){@Override public void onClick(View _v){}}).show();
                }
            }
        });

        // Logout row: only opens the confirmation dialog; the session is cleared by that dialog's
        // first button.
        button_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                ScaleAnimation anim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
                anim.setDuration(300);
                anim.setFillAfter(true);
                c6.startAnimation(anim);
                // Passing "Cancel" as the second label makes _question_dialog show two buttons and
                // left-align the long message.
                _question_dialog(true, "Logging out from your account means you will not be able to do things like; add to your product inventory, update your website, change your business details and any other thing related to your website. But your website will still be available for customers to see.\nYou can log back in to continue.\n\nAre you sure you want to logout? ", "Log out", "Cancel");
            }
        });

        // Theme buttons store their choice under "Theme" and repaint at once: "Light", "Dark", or
        // an empty string meaning follow the phone's night mode.
        theme_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                ScaleAnimation anim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
                anim.setDuration(100);
                anim.setFillAfter(true);
                theme_light.startAnimation(anim);
                sp.edit().putString("Theme", "Light").commit();
                // _theme reads the value stored on the line above, so the write has to come first.
                _theme();
                SketchwareUtil.showMessage(getApplicationContext(), "Light mode");
            }
        });

        theme_dark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                ScaleAnimation anim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
                anim.setDuration(100);
                anim.setFillAfter(true);
                theme_dark.startAnimation(anim);
                sp.edit().putString("Theme", "Dark").commit();
                _theme();
                SketchwareUtil.showMessage(getApplicationContext(), "Dark mode");
            }
        });

        theme_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                ScaleAnimation anim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
                anim.setDuration(100);
                anim.setFillAfter(true);
                theme_phone.startAnimation(anim);
                // Empty string is the follow-system marker; _theme and _texttheme both test for it
                // before checking for "Dark".
                sp.edit().putString("Theme", "").commit();
                _theme();
                SketchwareUtil.showMessage(getApplicationContext(), "Following phone theme");
            }
        });

        // Floating support button: calls _Customer_support with the shared customer_support_int,
        // which dials the number saved under "cc".
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                ScaleAnimation anim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
                anim.setDuration(300);
                anim.setFillAfter(true);
                fab.startAnimation(anim);
                _Customer_support(customer_support_int);
            }
        });

        // Both callbacks are empty, so the fixed GET sent through rn has no effect on this screen
        // whether it succeeds or fails.
        _rn_request_listener = new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
            }

            @Override
            public void onErrorResponse(String _param1, String _param2) {
            }
        };

        // Every callback is empty; the listener is attached to Storedb just below and detached in
        // onDestroy, so database events arrive but nothing on screen changes.
        _Storedb_child_listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot _param1, String _param2) {
            }

            @Override
            public void onChildChanged(DataSnapshot _param1, String _param2) {
            }

            @Override
            public void onChildMoved(DataSnapshot _param1, String _param2) {
            }

            @Override
            public void onChildRemoved(DataSnapshot _param1) {
            }

            @Override
            public void onCancelled(DatabaseError _param1) {
            }
        };
        // The registration stays active until onDestroy removes it; if it were never removed, the
        // database would keep calling into this destroyed activity.
        Storedb.addChildEventListener(_Storedb_child_listener);

        // Subscription check; after repeated failures the stored session is cleared
        _network_request_listener = new RequestNetwork.RequestListener() {
            // Decides what the subscription reply means: active, expired, or a failure to be
            // retried.
            @Override
            public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
                // The second parameter carries the response body as text.
                final String _response = _param2;
                // Gson maps the JSON object into a HashMap; numbers come back as Double and
                // booleans as Boolean, so every value is read through toString below.
                resmap = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
                if (resmap.containsKey("success")) {
                    // Comparing the lower-cased text with "true" accepts a JSON boolean true (its
                    // toString is "true") as well as the strings "true" or "TRUE".
                    if (resmap.get("success").toString().toLowerCase().trim().equals("true".toLowerCase().trim())) {
                        // Saves the user_id returned by the server; later subscription requests
                        // send this stored value.
                        sp.edit().putString("user_id", resmap.get("user_id").toString()).commit();
                        // Only the exact text "false" (any case) counts as not expired; any other
                        // value, including a missing key, takes the expired branch or throws on
                        // toString.
                        if (resmap.get("expired").toString().toLowerCase().trim().equals("false".toLowerCase().trim())) {
                            time = Calendar.getInstance();
                            // expiry_time arrives as a Double, whose toString can use exponent
                            // form: 1700000000000 becomes "1.7E12", which parseDouble reads back
                            // as 1.7E12 and the long cast turns into 1700000000000 ms.
                            data_time.setTimeInMillis((long)(Double.parseDouble(resmap.get("expiry_time").toString().trim())));
                            extra_cal.setTimeInMillis(data_time.getTimeInMillis() - time.getTimeInMillis());
                            expiry_date.setText("Days: ".concat(new SimpleDateFormat("dd").format(extra_cal.getTime())));
                            // Shows the expiry as day-month-year in the device's default time
                            // zone.
                            expiry_date.setText(new SimpleDateFormat("dd-MM-yyyy").format(data_time.getTime()));
                            // An empty "Expiry" marks the account as active.
                            sp.edit().putString("Expiry", "").commit();
                        }
                        else {
                            // Saves the raw expiry text and passes it to ExpiryActivity as an
                            // extra, then opens that screen through the shared int2.
                            sp.edit().putString("Expiry", resmap.get("expiry_time").toString()).commit();
                            int2.putExtra("Expiry", resmap.get("expiry_time").toString());
                            int2.setClass(getApplicationContext(), ExpiryActivity.class);
                            int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(int2);
                        }
                    }
                    else {
                        // A reply whose "success" is not true counts as a failure: six retries are
                        // allowed, then the stored session keys are cleared and the app returns to
                        // SplashActivity.
                        if (repeatnum > 5) {
                            // Clears Data, user_id, Businessdata and Email, so SplashActivity
                            // starts with no saved login or store.
                            sp.edit().putString("Data", "").commit();
                            sp.edit().putString("user_id", "").commit();
                            sp.edit().putString("Businessdata", "").commit();
                            sp.edit().putString("Email", "").commit();
                            int2.setClass(getApplicationContext(), SplashActivity.class);
                            int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(int2);
                        }
                        else {
                            // Calls _user_acct before adding one here, while the other two failure
                            // paths add one first; either way each failure raises repeatnum by
                            // exactly one.
                            _user_acct();
                            repeatnum++;
                        }
                    }
                }
                else {
                    // A reply without a "success" key is treated like a failed one and follows the
                    // same retry limit.
                    if (repeatnum > 5) {
                        sp.edit().putString("Data", "").commit();
                        sp.edit().putString("user_id", "").commit();
                        sp.edit().putString("Businessdata", "").commit();
                        sp.edit().putString("Email", "").commit();
                        int2.setClass(getApplicationContext(), SplashActivity.class);
                        int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(int2);
                    }
                    else {
                        repeatnum++;
                        _user_acct();
                    }
                }
            }

            @Override
            public void onErrorResponse(String _param1, String _param2) {
                // Transport errors use the same rule: retry through _user_acct until repeatnum
                // passes 5, then clear the session and open SplashActivity.
                if (repeatnum > 5) {
                    sp.edit().putString("Data", "").commit();
                    sp.edit().putString("user_id", "").commit();
                    sp.edit().putString("Businessdata", "").commit();
                    sp.edit().putString("Email", "").commit();
                    int2.setClass(getApplicationContext(), SplashActivity.class);
                    int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(int2);
                }
                else {
                    repeatnum++;
                    _user_acct();
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the Storedb listener so the database stops delivering events to this destroyed
        // activity.
        Storedb.removeEventListener(_Storedb_child_listener);
    }

    private void initializeLogic() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // LOLLIPOP is API 21; the strict greater-than applies the bar colours only on API 22 and
        // above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Removing the "#" and adding it back yields "#FF040209", an opaque ARGB colour that
            // parseColor accepts.
            getWindow().setStatusBarColor(Color.parseColor("#".concat("#FF040209".replace("#", ""))));
            getWindow().setNavigationBarColor(Color.parseColor("#".concat("#FF000000".replace("#", ""))));
        }

        // _business_info runs before painting, since it may redirect to BusinessDetailsActivity
        // when no store is saved; _theme then colours the views and the saved email is shown.
        _business_info();
        _theme();
        user_email.setText(sp.getString("Email", ""));
        // Cards are made transparent so that the backgrounds _theme sets on their parent layouts
        // show through.
        cv_imageholder.setCardBackgroundColor(Color.TRANSPARENT);
        cardview3.setCardBackgroundColor(Color.TRANSPARENT);
        business_box.setCardBackgroundColor(Color.TRANSPARENT);
        email_box.setCardBackgroundColor(Color.TRANSPARENT);
        icon_holder.setCardBackgroundColor(Color.TRANSPARENT);
        c1.setCardBackgroundColor(Color.TRANSPARENT);
        c2.setCardBackgroundColor(Color.TRANSPARENT);
        c3.setCardBackgroundColor(Color.TRANSPARENT);
        c4.setCardBackgroundColor(Color.TRANSPARENT);
        c5.setCardBackgroundColor(Color.TRANSPARENT);
        c6.setCardBackgroundColor(Color.TRANSPARENT);
        c7.setCardBackgroundColor(Color.TRANSPARENT);
        c8.setCardBackgroundColor(Color.TRANSPARENT);
        app_icbox.setCardBackgroundColor(Color.TRANSPARENT);
        fab.setCardBackgroundColor(Color.TRANSPARENT);
        action_box.setCardBackgroundColor(Color.TRANSPARENT);
        appinfo_box.setCardBackgroundColor(Color.TRANSPARENT);
        action_box.setCardBackgroundColor(Color.TRANSPARENT);
        // Each typeface is loaded from the app's assets; the second argument is the style, 1 for
        // bold and 0 for normal.
        heading.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
        user_email.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
        b_name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
        b_description.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
        h1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
        app_name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
        app_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
        company_name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mulishregular.ttf"), 1);
        textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
        textview5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
        textview6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
        timecount.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
        textview8.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
        textview12.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
        textview15.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
        textview17.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
        expiry_date.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/poppins_semibold.ttf"), 1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the profile every time the screen becomes visible, e.g. after returning from
        // BusinessDetailsActivity with edited data; this also starts a new subscription check.
        _business_info();
    }

    /**
     * Builds a custom dialog from the question_dialog layout whose first button always logs out,
     * whatever label it is given; the second button, shown only for a non-blank label, just closes
     * the dialog.
     */
    public void _question_dialog(final boolean _cancelable, final String _msg, final String _btn1, final String _btn2) {
        // A dialog needs a live activity window, so a finishing or destroyed activity gets a short
        // message instead.
        if (this.isFinishing() || this.isDestroyed()) {
            SketchwareUtil.showMessage(getApplicationContext(), "Unable to load ");
        }
        else {
            qdia = new AlertDialog.Builder(this).create();
            View inflate = getLayoutInflater().inflate(R.layout.question_dialog, null);
            qdia.setView(inflate);
            final CardView cv_bck = (CardView) inflate.findViewById(R.id.cv_bck);
            final LinearLayout theme_color = (LinearLayout) inflate.findViewById(R.id.color);
            final TextView text = (TextView) inflate.findViewById(R.id.text);
            final TextView b1 = (TextView) inflate.findViewById(R.id.b1);
            final TextView b2 = (TextView) inflate.findViewById(R.id.b2);
            // Transparent window background lets the layout's own card shape show without the
            // default dialog frame.
            qdia.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            // With true, back or an outside tap dismisses the dialog without logging out.
            qdia.setCancelable(_cancelable);
            ScaleAnimation anim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            cv_bck.startAnimation(anim);
            cv_bck.setCardBackgroundColor(Color.TRANSPARENT);
            text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
            text.setGravity(Gravity.CENTER);
            // One button by default with centred text; a non-blank _btn2 adds the second button
            // and switches the text to top-left. For example, "Cancel" shows two buttons while "
            // " keeps one.
            b2.setVisibility(View.GONE);
            text.setText(_msg);
            b1.setText(_btn1);
            b2.setText(_btn2);
            b1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View _view) {
                    ScaleAnimation anim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
                    anim.setDuration(300);
                    anim.setFillAfter(true);
                    b1.startAnimation(anim);
                    qdia.dismiss();
                    // Logout clears user_id, Data, Product_count and Notification_id; unlike the
                    // failed-subscription path, Businessdata and Email are kept.
                    sp.edit().putString("user_id", "").commit();
                    sp.edit().putString("Data", "").commit();
                    sp.edit().putString("Product_count", "").commit();
                    sp.edit().putString("Notification_id", "").commit();
                    int2.setClass(getApplicationContext(), SplashActivity.class);
                    int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(int2);
                }
            });
            if (_btn2.trim().length() > 0) {
                b2.setVisibility(View.VISIBLE);
                text.setGravity(Gravity.TOP | Gravity.LEFT);
                b2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View _view) {
                        ScaleAnimation anim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
                        anim.setDuration(300);
                        anim.setFillAfter(true);
                        b2.startAnimation(anim);
                        qdia.dismiss();
                    }
                });
            }
            qdia.show();
        }
    }

    /**
     * Repaints the screen for the stored "Theme": every theme button first gets an outline, then
     * the chosen one gets a solid fill and a white tint, and the page, panels, texts and icons
     * switch to the dark or light palette.
     */
    public void _theme() {
        // An anonymous GradientDrawable subclass with a getIns helper that configures the instance
        // and returns it, so a shape can be built in one expression: radius 500 px makes a pill or
        // circle, with a 2 px brown outline and a transparent fill.
        GradientDrawable light_outline=new GradientDrawable() {
            public GradientDrawable getIns(int a, int b,int c, int d) {
                setCornerRadius(a); 
                setStroke(b, c); 
                setColor(d); 
                return this; 
                }
                }.getIns((int)500, (int)2,(int)0xFF583B1B, (int)Color.TRANSPARENT);
        theme_light.setBackground(light_outline);
        GradientDrawable dark_outline=new GradientDrawable() {
            public GradientDrawable getIns(int a, int b,int c, int d) {
                setCornerRadius(a); 
                setStroke(b, c); 
                setColor(d); 
                return this; 
                }
                }.getIns((int)500, (int)2,(int)0xFF583B1B, (int)Color.TRANSPARENT);
        theme_dark.setBackground(dark_outline);
        GradientDrawable phone_outline=new GradientDrawable() {
            public GradientDrawable getIns(int a, int b,int c, int d) {
                setCornerRadius(a); 
                setStroke(b, c); 
                setColor(d); 
                return this; 
                }
                }.getIns((int)500, (int)2,(int)0xFF583B1B, (int)Color.TRANSPARENT);
        theme_phone.setBackground(phone_outline);
        // An empty value means follow the phone: the night bits of the current configuration's
        // uiMode choose the palette.
        if ((sp.getString("Theme", "").equals(""))) {
            GradientDrawable phone_fill=new GradientDrawable() {
                public GradientDrawable getIns(int a, int b) {
                    setCornerRadius(a); 
                    setColor(b); 
                    return this; 
                }
            }.getIns((int)500, (int)0xFF583B1B);
            theme_phone.setBackground(phone_fill);
            // MULTIPLY with white multiplies each colour channel by 1.0, so the selected icon
            // keeps its own colours on the filled background.
            theme_phone.setColorFilter(0xffffffff, PorterDuff.Mode.MULTIPLY);
            if (((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)) {
                bckpage.setBackgroundColor(0xFF0A0A0A);
                bck_color.setBackgroundColor(0xFF18191D);
                linear3.setBackgroundColor(0xFF141414);
                linear9.setBackgroundColor(0xFF141414);
                linear16.setBackgroundColor(0xFF141414);
                heading.setTextColor(0xFFFFFFFF);
                user_email.setTextColor(0xFFFFFFFF);
                b_name.setTextColor(0xFFFFFFFF);
                b_description.setTextColor(0xFFFFFFFF);
                h1.setTextColor(0xFFFFFFFF);
                textview3.setTextColor(0xFFFFFFFF);
                textview5.setTextColor(0xFFFFFFFF);
                textview15.setTextColor(0xFFFFFFFF);
                textview6.setTextColor(0xFFFFFFFF);
                timecount.setTextColor(0xFFFFFFFF);
                textview12.setTextColor(0xFFFFFFFF);
                textview8.setTextColor(0xFFFFFFFF);
                app_name.setTextColor(0xFFFFFFFF);
                app_text.setTextColor(0xFFFFFFFF);
                company_name.setTextColor(0xFFFFFFFF);
                t_extra.setTextColor(0xFFEEEEEE);
                textview17.setTextColor(0xFFFFFFFF);
                dv1.setBackgroundColor(0xFFBCAAA4);
                // MULTIPLY with 0xFFEEEEEE scales each channel by 238/255, about 0.93, leaving
                // light icons nearly unchanged on the dark palette.
                exit_mage.setColorFilter(0xFFEEEEEE, PorterDuff.Mode.MULTIPLY);
                imageview3.setColorFilter(0xFFEEEEEE, PorterDuff.Mode.MULTIPLY);
                imageview4.setColorFilter(0xFFEEEEEE, PorterDuff.Mode.MULTIPLY);
                imageview6.setColorFilter(0xFFEEEEEE, PorterDuff.Mode.MULTIPLY);
                imageview10.setColorFilter(0xFFEEEEEE, PorterDuff.Mode.MULTIPLY);
                imageview12.setColorFilter(0xFFEEEEEE, PorterDuff.Mode.MULTIPLY);
                imageview14.setColorFilter(0xFFEEEEEE, PorterDuff.Mode.MULTIPLY);
                theme_light.setColorFilter(0xFFEEEEEE, PorterDuff.Mode.MULTIPLY);
                theme_dark.setColorFilter(0xFFEEEEEE, PorterDuff.Mode.MULTIPLY);
                
            }
            else {
                bckpage.setBackgroundColor(0xFFEEEEEE);
                bck_color.setBackgroundColor(0xFFEDEBDE);
                linear3.setBackgroundColor(0xFFFAFAFA);
                linear9.setBackgroundColor(0xFFFAFAFA);
                linear16.setBackgroundColor(0xFFFAFAFA);
                heading.setTextColor(0xFF000000);
                user_email.setTextColor(0xFF000000);
                b_name.setTextColor(0xFF000000);
                b_description.setTextColor(0xFF000000);
                h1.setTextColor(0xFF000000);
                textview3.setTextColor(0xFF000000);
                textview5.setTextColor(0xFF000000);
                textview15.setTextColor(0xFF000000);
                textview6.setTextColor(0xFF000000);
                timecount.setTextColor(0xFF000000);
                textview12.setTextColor(0xFF000000);
                textview8.setTextColor(0xFF000000);
                app_name.setTextColor(0xFF000000);
                app_text.setTextColor(0xFF000000);
                company_name.setTextColor(0xFF000000);
                t_extra.setTextColor(0xFF212121);
                textview17.setTextColor(0xFF000000);
                dv1.setBackgroundColor(0xFF583B1B);
                // MULTIPLY with 0xFF040209 drives every channel close to zero, so the icons turn
                // nearly black on the light palette.
                exit_mage.setColorFilter(0xFF040209, PorterDuff.Mode.MULTIPLY);
                imageview3.setColorFilter(0xFF040209, PorterDuff.Mode.MULTIPLY);
                imageview4.setColorFilter(0xFF040209, PorterDuff.Mode.MULTIPLY);
                imageview6.setColorFilter(0xFF040209, PorterDuff.Mode.MULTIPLY);
                imageview10.setColorFilter(0xFF040209, PorterDuff.Mode.MULTIPLY);
                imageview12.setColorFilter(0xFF040209, PorterDuff.Mode.MULTIPLY);
                imageview14.setColorFilter(0xFF040209, PorterDuff.Mode.MULTIPLY);
                theme_light.setColorFilter(0xFF040209, PorterDuff.Mode.MULTIPLY);
                theme_dark.setColorFilter(0xFF040209, PorterDuff.Mode.MULTIPLY);
                
            }
        }
        else {
            // Any non-empty value other than "Dark", including "Light", takes the light branch
            // below.
            if (sp.getString("Theme", "").equals("Dark")) {
                GradientDrawable dark_fill=new GradientDrawable() {
                    public GradientDrawable getIns(int a, int b) {
                        setCornerRadius(a); 
                        setColor(b); 
                        return this; 
                    }
                }.getIns((int)500, (int)0xFF583B1B);
                theme_dark.setBackground(dark_fill);
                // The selected dark button stays untinted; theme_light and theme_phone get the
                // light tint below so they read against the dark page.
                theme_dark.setColorFilter(0xffffffff, PorterDuff.Mode.MULTIPLY);
                bckpage.setBackgroundColor(0xFF0A0A0A);
                bck_color.setBackgroundColor(0xFF18191D);
                linear3.setBackgroundColor(0xFF141414);
                linear9.setBackgroundColor(0xFF141414);
                linear16.setBackgroundColor(0xFF141414);
                heading.setTextColor(0xFFFFFFFF);
                user_email.setTextColor(0xFFFFFFFF);
                b_name.setTextColor(0xFFFFFFFF);
                b_description.setTextColor(0xFFFFFFFF);
                h1.setTextColor(0xFFFFFFFF);
                textview3.setTextColor(0xFFFFFFFF);
                textview5.setTextColor(0xFFFFFFFF);
                textview15.setTextColor(0xFFFFFFFF);
                textview6.setTextColor(0xFFFFFFFF);
                timecount.setTextColor(0xFFFFFFFF);
                textview12.setTextColor(0xFFFFFFFF);
                textview8.setTextColor(0xFFFFFFFF);
                app_name.setTextColor(0xFFFFFFFF);
                app_text.setTextColor(0xFFFFFFFF);
                company_name.setTextColor(0xFFFFFFFF);
                t_extra.setTextColor(0xFFEEEEEE);
                textview17.setTextColor(0xFFFFFFFF);
                dv1.setBackgroundColor(0xFFBCAAA4);
                exit_mage.setColorFilter(0xFFEEEEEE, PorterDuff.Mode.MULTIPLY);
                imageview3.setColorFilter(0xFFEEEEEE, PorterDuff.Mode.MULTIPLY);
                imageview4.setColorFilter(0xFFEEEEEE, PorterDuff.Mode.MULTIPLY);
                imageview6.setColorFilter(0xFFEEEEEE, PorterDuff.Mode.MULTIPLY);
                imageview10.setColorFilter(0xFFEEEEEE, PorterDuff.Mode.MULTIPLY);
                imageview12.setColorFilter(0xFFEEEEEE, PorterDuff.Mode.MULTIPLY);
                imageview14.setColorFilter(0xFFEEEEEE, PorterDuff.Mode.MULTIPLY);
                theme_light.setColorFilter(0xFFEEEEEE, PorterDuff.Mode.MULTIPLY);
                theme_phone.setColorFilter(0xFFEEEEEE, PorterDuff.Mode.MULTIPLY);
                
            }
            else {
                GradientDrawable light_fill=new GradientDrawable() {
                    public GradientDrawable getIns(int a, int b) {
                        setCornerRadius(a); 
                        setColor(b); 
                        return this; 
                    }
                }.getIns((int)500, (int)0xFF583B1B);
                theme_light.setBackground(light_fill);
                // The selected light button stays untinted; theme_dark and theme_phone get the
                // dark tint so they read against the light page.
                theme_light.setColorFilter(0xffffffff, PorterDuff.Mode.MULTIPLY);
                bckpage.setBackgroundColor(0xFFEEEEEE);
                bck_color.setBackgroundColor(0xFFEDEBDE);
                linear3.setBackgroundColor(0xFFFAFAFA);
                linear9.setBackgroundColor(0xFFFAFAFA);
                linear16.setBackgroundColor(0xFFFAFAFA);
                heading.setTextColor(0xFF000000);
                user_email.setTextColor(0xFF000000);
                b_name.setTextColor(0xFF000000);
                b_description.setTextColor(0xFF000000);
                h1.setTextColor(0xFF000000);
                textview3.setTextColor(0xFF000000);
                textview5.setTextColor(0xFF000000);
                textview15.setTextColor(0xFF000000);
                textview6.setTextColor(0xFF000000);
                timecount.setTextColor(0xFF000000);
                textview12.setTextColor(0xFF000000);
                textview8.setTextColor(0xFF000000);
                app_name.setTextColor(0xFF000000);
                app_text.setTextColor(0xFF000000);
                company_name.setTextColor(0xFF000000);
                t_extra.setTextColor(0xFF212121);
                textview17.setTextColor(0xFF000000);
                dv1.setBackgroundColor(0xFF583B1B);
                exit_mage.setColorFilter(0xFF040209, PorterDuff.Mode.MULTIPLY);
                imageview3.setColorFilter(0xFF040209, PorterDuff.Mode.MULTIPLY);
                imageview4.setColorFilter(0xFF040209, PorterDuff.Mode.MULTIPLY);
                imageview6.setColorFilter(0xFF040209, PorterDuff.Mode.MULTIPLY);
                imageview10.setColorFilter(0xFF040209, PorterDuff.Mode.MULTIPLY);
                imageview12.setColorFilter(0xFF040209, PorterDuff.Mode.MULTIPLY);
                imageview14.setColorFilter(0xFF040209, PorterDuff.Mode.MULTIPLY);
                theme_dark.setColorFilter(0xFF040209, PorterDuff.Mode.MULTIPLY);
                theme_phone.setColorFilter(0xFF040209, PorterDuff.Mode.MULTIPLY);
                
            }
        }
        // expiry_date gets its colour from _texttheme, which applies the same three-way choice to
        // a single TextView.
        _texttheme(expiry_date);
        sp.edit().putString("Refresh_time", "").commit();
    }

    /**
     * Loads the saved store and fills the profile card, then starts the subscription check; with
     * no usable store it sends the user to BusinessDetailsActivity instead.
     */
    public void _business_info() {
        if (sp.getString("Businessdata", "").equals("")) {
            SketchwareUtil.showMessage(getApplicationContext(), "You need to setup your business store ");
            // Rewrites the key with the same empty value before redirecting.
            sp.edit().putString("Businessdata", "").commit();
            int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
            int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(int2);
        }
        else {
            store_datalist.clear();
            // Decodes the JSON array of store objects; this parse sits outside the try below, so
            // only errors while reading its fields reach the catch.
            store_datalist = new Gson().fromJson(sp.getString("Businessdata", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
            try {
                // Inside the try, a missing field makes get return null and toString throw, which
                // lands in the catch: the saved store is erased and the user is sent to set it up
                // again.
                if (store_datalist.size() > 0) {
                    // Names longer than 30 characters are cut to 30 and "......" is added; a
                    // 35-character name becomes 30 characters plus six dots, 36 in all.
                    if (store_datalist.get((int)(0)).get("businessName").toString().trim().length() > 30) {
                        b_name.setText(store_datalist.get((int)(0)).get("businessName").toString().trim().substring((int)(0), (int)(30)).concat("......"));
                    }
                    else {
                        b_name.setText(store_datalist.get((int)(0)).get("businessName").toString().trim());
                    }
                    // Descriptions are cut the same way at 250 characters.
                    if (store_datalist.get((int)(0)).get("description").toString().trim().length() > 250) {
                        b_description.setText(store_datalist.get((int)(0)).get("description").toString().trim().substring((int)(0), (int)(250)).concat("......"));
                    }
                    else {
                        b_description.setText(store_datalist.get((int)(0)).get("description").toString().trim());
                    }
                    // Glide loads the profile photo resized to 400 by 400 px and caches the
                    // resized result on disk; on failure the listener puts the bundled default
                    // picture in place, and returning false leaves Glide's own handling of the
                    // request in place.
                    Glide.with(getApplicationContext()).load(Uri.parse(store_datalist.get((int)(0)).get("profilePhoto").toString())).apply(new RequestOptions().override(400, 400)).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            main_image.setImageResource(R.drawable.profilepic);
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(main_image);
                    // The cover image is loaded the same way at 120 by 120 px, with its own
                    // fallback drawable.
                    Glide.with(getApplicationContext()).load(Uri.parse(store_datalist.get((int)(0)).get("coverPhoto").toString())).apply(new RequestOptions().override(120, 120)).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            cover_image.setImageResource(R.drawable.ic_0);
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(cover_image);
                    // Applies the store's saved accent colour to the icon and button backgrounds.
                    _themecolor_setup(store_datalist.get((int)(0)).get("themecolor").toString());
                    rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
                    // Starts the subscription check only when a connection is reported; otherwise
                    // a dialog that cannot be dismissed offers Retry, which reruns this method, or
                    // Go back to HomeActivity.
                    if (SketchwareUtil.isConnected(getApplicationContext())) {
                        _user_acct();
                    }
                    else {
                        _exit_dialog(false, "Please turn on your internet or connect to a wifi network ", "Retry", "Go back");
                    }
                }
                else {
                    // An empty array counts as no store at all.
                    SketchwareUtil.showMessage(getApplicationContext(), "You need to setup your business store ");
                    sp.edit().putString("Businessdata", "").commit();
                    int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
                    int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(int2);
                }
            }catch(Exception e) {
                sp.edit().putString("Businessdata", "").commit();
                int2.setClass(getApplicationContext(), BusinessDetailsActivity.class);
                int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(int2);
            }
        }
    }

    /**
     * Sets the accent colour for three views: first the defaults, then the store colour when it is
     * not the default value "#D9984D".
     */
    public void _themecolor_setup(final String _color) {
        imageview19.setBackgroundColor(0xFF6A1B9A);
        icon1_theme.setBackgroundColor(0xFF583B1B);
        fab_bck_theme.setBackgroundColor(0xFF583B1B);
        try {
            // The case-insensitive match treats "#d9984d" like "#D9984D", so both keep the
            // defaults.
            if (!_color.toLowerCase().trim().equals("#D9984D".toLowerCase().trim())) {
                // parseColor accepts forms like "#1E88E5" or "#801E88E5" and some colour names;
                // anything else throws before any view changes, and the empty catch leaves all
                // three on the defaults.
                imageview19.setBackgroundColor(Color.parseColor(_color));
                icon1_theme.setBackgroundColor(Color.parseColor(_color));
                fab_bck_theme.setBackgroundColor(Color.parseColor(_color));
            }
        } catch(Exception e) {
        }
    }

    /**
     * Builds the same dialog layout as _question_dialog, but its first button retries via
     * _business_info and its second goes to HomeActivity; when the activity is already finishing
     * it goes to HomeActivity directly.
     */
    public void _exit_dialog(final boolean _cancelable, final String _msg, final String _btn1, final String _btn2) {
        if (this.isFinishing() || this.isDestroyed()) {
            int2.setClass(getApplicationContext(), HomeActivity.class);
            int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(int2);
        }
        else {
            qdia2 = new AlertDialog.Builder(this).create();
            View inflate = getLayoutInflater().inflate(R.layout.question_dialog, null);
            qdia2.setView(inflate);
            final CardView cv_bck = (CardView) inflate.findViewById(R.id.cv_bck);
            final LinearLayout theme_color = (LinearLayout) inflate.findViewById(R.id.color);
            final TextView text = (TextView) inflate.findViewById(R.id.text);
            final TextView b1 = (TextView) inflate.findViewById(R.id.b1);
            final TextView b2 = (TextView) inflate.findViewById(R.id.b2);
            qdia2.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            // Both shown callers pass false, so the user has to pick Retry or Go back.
            qdia2.setCancelable(_cancelable);
            ScaleAnimation anim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            cv_bck.startAnimation(anim);
            cv_bck.setCardBackgroundColor(Color.TRANSPARENT);
            text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf"), 0);
            text.setGravity(Gravity.CENTER);
            b2.setVisibility(View.GONE);
            text.setText(_msg);
            b1.setText(_btn1);
            b2.setText(_btn2);
            b1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View _view) {
                    ScaleAnimation anim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
                    anim.setDuration(300);
                    anim.setFillAfter(true);
                    b1.startAnimation(anim);
                    qdia2.dismiss();
                    // Retry reruns the whole profile load, which tests the connection again and
                    // may open this dialog once more.
                    _business_info();
                }
            });
            if (_btn2.trim().length() > 0) {
                b2.setVisibility(View.VISIBLE);
                text.setGravity(Gravity.TOP | Gravity.LEFT);
                b2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View _view) {
                        ScaleAnimation anim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
                        anim.setDuration(300);
                        anim.setFillAfter(true);
                        b2.startAnimation(anim);
                        qdia2.dismiss();
                        int2.setClass(getApplicationContext(), HomeActivity.class);
                        int2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(int2);
                    }
                });
            }
            qdia2.show();
        }
    }

    /**
     * Starts one subscription check: the fixed GET through rn, then, if online, a POST carrying
     * the stored user_id whose reply is handled by _network_request_listener.
     */
    public void _user_acct() {
        rn.startRequestNetwork("GET", "https://www.google.com", "A", _rn_request_listener);
        // Without a connection no POST is sent and the Retry or Go back dialog appears; the
        // failure counter is not changed on this path.
        if (SketchwareUtil.isConnected(getApplicationContext())) {
            network_map = new HashMap<>();
            network_map.put("Content-Type", "application/json");
            // Headers and params are set on network just before each request, so every retry sends
            // the user_id saved at that moment, including one stored by an earlier reply.
            network.setHeaders(network_map);
            network_map2 = new HashMap<>();
            // If no user_id has been saved, the request carries an empty string.
            network_map2.put("user_id", sp.getString("user_id", ""));
            network.setParams(network_map2, 1);
            // The reply, or an error, arrives in _network_request_listener, which may call this
            // method again as a retry.
            network.startRequestNetwork("POST", "https://".concat("www.shop.example").concat("/api/subscription"), "", _network_request_listener);
        }
        else {
            _exit_dialog(false, "Please turn on your internet or connect to wifi network ", "Retry", "Go back");
        }
    }

    /**
     * Colours one TextView with the same choice _theme makes: follow the night mode when "Theme"
     * is empty, white for "Dark", black for any other value.
     */
    public void _texttheme(final TextView _ed) {
        if (sp.getString("Theme", "").equals("")) {
            if (((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)) {
                _ed.setTextColor(0xFFFFFFFF);
            }
            else {
                _ed.setTextColor(0xFF000000);
            }
        }
        else {
            if (sp.getString("Theme", "").equals("Dark")) {
                _ed.setTextColor(0xFFFFFFFF);
            }
            else {
                _ed.setTextColor(0xFF000000);
            }
        }
    }

    /**
     * Opens the support number stored under "cc" with ACTION_VIEW on a tel: URI, changing the
     * passed intent's action and data in place; if no app can handle it, the number is copied to
     * the clipboard instead.
     */
    public void _Customer_support(final Intent _intent) {
        try {
            SketchwareUtil.showMessage(getApplicationContext(), "Call or WhatsApp ");
            _intent.setAction(Intent.ACTION_VIEW);
            // With no "cc" saved, the URI is just "tel:" with no number.
            _intent.setData(Uri.parse("tel:".concat(sp.getString("cc", ""))));
            startActivity(_intent);
        } catch (Exception e) {
            SketchwareUtil.showMessage(getApplicationContext(), "Customer support number has been copied to your clipboard ");
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", sp.getString("cc", "")));
            Snackbar.make(bckpage, "Number has been copied to clipboard ", Snackbar.LENGTH_SHORT).setAction("", new View.OnClickListener(){@Override public void onClick(View _v){}}).show();
        }
    }

    @Deprecated
    public void showMessage(String _s) {
        // Shows a short toast with the given text, using the application context.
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

}
