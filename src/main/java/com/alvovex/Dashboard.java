/*
 * Hosts the main screen, where a bottom menu of five text tabs swaps fragments into one container.
 * Its onCreate also schedules a repeating one-minute broadcast alarm, asks for call,
 * battery-optimisation and overlay permissions, applies the saved language and subscribes to
 * Firebase messaging topics. STATE holds the id of the tab on screen, and each tab listener
 * compares against it so that a tap on the current tab does nothing. Only a change of tab tints it
 * through setTint, loads its fragment and records the new id. The help button is hidden when any
 * other tab is chosen, and the maps fragment receives the button instead.
 */
package com.alvovex;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.alvovex.BroadCasts.AlarmReciever;
import com.alvovex.FCM.CloudPubSubToken;
import com.alvovex.FCM.FCMToken;
import com.alvovex.Fragments.BluetoothFragmnet;
import com.alvovex.Fragments.ContactFragment;
import com.alvovex.Fragments.DashboardFragment;
import com.alvovex.Fragments.MapsFragment2;
import com.alvovex.Fragments.ProfileFragmnet;

import java.util.Locale;

public class Dashboard extends AppCompatActivity {
    private TextView dashboard;
    private TextView contact;
    private TextView maps;
    private TextView trigger;
    private TextView profile;
    /**
     * Every tab in the bottom menu; setTint walks this array to reset the tabs that are not
     * selected, so a tab left out would keep its old colour.
     */
    private TextView[] menus;
    /**
     * Tab ids used only for comparison with STATE; they need only differ from one another.
     */
    private int ID_DASHBOARD = 1;
    private int ID_CONNECT = 2;
    private int ID_MAPS = 3;
    private int ID_CONTACT = 4;
    private int ID_PROFILE = 5;
    private Button btnHelp;
    /**
     * Id of the tab whose fragment is on screen; it is set after each load so that a repeated tap
     * on the same tab skips the reload.
     */
    private int STATE=1;
    /**
     * 60 * 1000 = 60,000 ms, so the alarm broadcast repeats once a minute.
     */
    private static final long ALARM_INTERVAL_MS = 60*1000;
    /**
     * Label strings read after the language step; setTint tells the tabs apart by comparing their
     * text with these, not by view id.
     */
    private String dashboardText,mapsText,triggerText,profileText,contactText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        AlarmManager am = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this,AlarmReciever.class);
        // Asks for the call permission with request code 8 only while it is not granted; the
        // dialog runs asynchronously and the rest of onCreate does not wait for it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},8);
        }
        // Request code 0 with the same explicit intent gives the same PendingIntent on every
        // onCreate, so setRepeating replaces any earlier alarm for it instead of adding a second
        // one.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE ): PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP with a start time of now fires AlarmReciever right away and then every
        // ALARM_INTERVAL_MS, waking the device if it sleeps.
        am.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(),ALARM_INTERVAL_MS,pendingIntent);
        // The token arrives asynchronously; a failure only logs a warning, and nothing else here
        // depends on the result.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w("FCM", "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();


                    // Log
                    Log.d("FCM", "onCreate: "+token);
                });

        // Both access-token requests take callbacks that only log what they receive, so the
        // activity carries on without waiting for them.
        CloudPubSubToken.getAccessToken(this, accessToken -> {
            Log.d("PubSub", "onCreate: "+ accessToken);
        });

        FCMToken.getAccessToken(this, accessToken -> {
            Log.d("FCM Token", "onCreate: "+ accessToken);
        });


        btnHelp = findViewById(R.id.call_for_help);
        dashboard = findViewById(R.id.dashboard);
        trigger = findViewById(R.id.trigger);
        maps = findViewById(R.id.map);
        contact = findViewById(R.id.contact);
        profile = findViewById(R.id.profile);
        menus = new TextView[]{dashboard,trigger,maps,contact,profile};
        STATE = ID_DASHBOARD;
        // Opens on the dashboard tab with STATE already set to it, so a tap on that tab does
        // nothing.
        loadFragment(new DashboardFragment(this),ID_DASHBOARD);
        btnHelp.setVisibility(View.GONE);

        getWindow().setStatusBarColor(getResources().getColor(R.color.white));

        // A light status bar draws dark icons, which keeps them visible on the white bar set just
        // above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent batteryIntent = new Intent();
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // While the app is not exempt from battery optimisation, each onCreate opens the
            // system prompt that asks the user to exempt this package.
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                batteryIntent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                batteryIntent.setData(Uri.parse("package:" + packageName));
                startActivity(batteryIntent);
            }
        }
        SharedPreferences sharedPref = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String languagetoload = sharedPref.getString("My_Lang","");
        // On first run the default "en" is only stored, not applied; a later onCreate takes the
        // else branch and applies it.
        if (languagetoload.equals("")){
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("My_Lang","en");
            editor.apply();
        }else{
            // Sets the default locale, then updates the base context's resources with a
            // configuration that carries it.
            Locale locale = new Locale(languagetoload);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
        }
        dashboardText = getString(R.string.dashboard);
        triggerText = getString(R.string.trigger);
        mapsText = getString(R.string.map);
        contactText = getString(R.string.contact);
        profileText = getString(R.string.profile_ic);
        // Must come after the label reads above, because setTint compares each tab's text against
        // those strings.
        setTint(dashboard);

        // Subscribes to a shared topic; the outcome is only logged and a failure is not retried.
        FirebaseMessaging.getInstance().subscribeToTopic("victim").addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.d("FCM", "onCreate: Subscribed to victim");
            } else {
                Log.d("FCM", "onCreate: Failed to subscribe to victim");
            }
        });
        // Needs a signed-in Firebase user, because getCurrentUser() returns null otherwise and
        // this line would throw. The per-user topic is "self-" followed by that user's uid.
        String topic = "self-"+FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
        .addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.d("FCM", "onCreate: Subscribed to "+topic);
            } else {
                Log.d("FCM", "onCreate: Failed to subscribe to "+topic);
            }
        });
        // Each tab listener keeps the same order: skip if the tab is already current, hide the
        // help button, tint the tab, swap the fragment, then record the new STATE.
        dashboard.setOnClickListener(v -> {
            if (STATE!=ID_DASHBOARD) {
                btnHelp.setVisibility(View.GONE);
                setTint(dashboard);
                loadFragment(new DashboardFragment(this), ID_DASHBOARD);
                STATE = ID_DASHBOARD;
            }
        });

        // Unlike the other tabs, this one leaves the help button's visibility alone and hands the
        // button to the maps fragment.
        maps.setOnClickListener(v -> {
            if (STATE!=ID_MAPS) {
                setTint(maps);
                loadFragment(new MapsFragment2(this, btnHelp), ID_MAPS);
                STATE = ID_MAPS;
            }
        });

        trigger.setOnClickListener(v -> {
            if (STATE!=ID_CONNECT) {
                btnHelp.setVisibility(View.GONE);
                setTint(trigger);
                loadFragment(new BluetoothFragmnet(), ID_CONNECT);
                STATE = ID_CONNECT;
            }
        });

        contact.setOnClickListener(v -> {
            if (STATE!=ID_CONTACT) {
                btnHelp.setVisibility(View.GONE);
                setTint(contact);
                loadFragment(new ContactFragment(this, this), ID_CONTACT);
                STATE = ID_CONTACT;
            }
        });

        profile.setOnClickListener(v -> {
            if (STATE!=ID_PROFILE) {
                btnHelp.setVisibility(View.GONE);
                setTint(profile);
                loadFragment(new ProfileFragmnet(), ID_PROFILE);
                STATE = ID_PROFILE;
            }
        });
    // Handle "Draw over other apps" permission for Android 6.0 (Marshmallow) and above
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // When drawing over other apps is not allowed, opens the overlay-permission settings page
        // for this package with request code 101.
        if (!Settings.canDrawOverlays(this)) {
            // Request the permission
            Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(overlayIntent, 101);
        }

    }
    }

   /**
    * Replaces the fragment in the container with a slide-in and slide-out animation. The
    * animations must be set before replace to apply to it, and since no back-stack entry is added,
    * Back leaves the activity instead of returning to the previous tab.
    */
   private void loadFragment(Fragment fragment,int id){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_bottom,R.anim.slide_out_bottom);
        transaction.replace(R.id.fragment_container_view,fragment);
        transaction.commit();
    }

    /**
     * Colours the chosen tab teal and resets every other tab in menus to the primary text colour,
     * retinting each icon to match; the drawables are fetched anew on each call.
     */
    private void setTint(TextView tv){
        Drawable dashboardIcon =ContextCompat.getDrawable(Dashboard.this,R.drawable.ic_baseline_space_dashboard_24);
        Drawable mapsIcon =ContextCompat.getDrawable(Dashboard.this,R.drawable.ic_baseline_map_24_black);
        Drawable triggerIcon =ContextCompat.getDrawable(Dashboard.this,R.drawable.trigger_menu_ic);
        Drawable contactIcon =ContextCompat.getDrawable(Dashboard.this,R.drawable.contact_ic);
        tv.setTextColor(getResources().getColor(R.color.teal_200));

        // Picks the icon by comparing the tab's label with the stored strings. For example,
        // setTint(maps) gives ic = mapsIcon. The profile tab matches none of them, so ic is null
        // and only its text colour changes, here and in the loop.
        Drawable ic = tv.getText().equals(dashboardText) ? dashboardIcon :  tv.getText().equals(mapsText) ? mapsIcon : tv.getText().equals(triggerText) ? triggerIcon : tv.getText().equals(contactText) ? contactIcon :null;
        for (TextView tvs :
                menus) {
            // The selected tab is skipped here, so its icon is not given the primary colour before
            // it is tinted teal below.
            if (tvs!=tv){
                tvs.setTextColor(getResources().getColor(R.color.textColorPrimary));
                if (tvs.getText().equals(dashboardText)){
                    dashboardIcon.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.textColorPrimary), PorterDuff.Mode.SRC_IN));
                    tvs.setCompoundDrawablesWithIntrinsicBounds(null,dashboardIcon,null,null);
                }else if (tvs.getText().equals(mapsText)){
                    mapsIcon.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.textColorPrimary), PorterDuff.Mode.SRC_IN));
                    tvs.setCompoundDrawablesWithIntrinsicBounds(null,mapsIcon,null,null);
                }else if (tvs.getText().equals(triggerText)){
                    triggerIcon.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.textColorPrimary), PorterDuff.Mode.SRC_IN));
                    tvs.setCompoundDrawablesWithIntrinsicBounds(null,triggerIcon,null,null);
                }else if (tvs.getText().equals(contactText)){
                    contactIcon.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.textColorPrimary), PorterDuff.Mode.SRC_IN));
                    tvs.setCompoundDrawablesWithIntrinsicBounds(null,contactIcon,null,null);
                }
            }
        }

        int color = ContextCompat.getColor(this, R.color.teal_200);

        if (ic!=null) {
            ic.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            tv.setCompoundDrawablesWithIntrinsicBounds(null,ic,null,null);
        }

    }
}
