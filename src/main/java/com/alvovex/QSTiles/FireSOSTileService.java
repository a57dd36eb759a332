package com.alvovex.QSTiles;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.service.quicksettings.TileService;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.libraries.places.api.model.Place;
import com.alvovex.HelperClasses.ContactManager;
import com.alvovex.HelperClasses.InternetChecker;
import com.alvovex.LocationService.PlaceFinder;
import com.alvovex.LocationService.PlacesCallback;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Quick Settings tile that places an emergency call. With internet it looks up the nearest fire
 * station; without it, it dials the number in BD_SOS directly.
 */
public class FireSOSTileService extends TileService {
    private static final String BD_SOS = "999";
    private static final String TAG = "FireSOSTileService";

    @Override
    public void onTileAdded() {
        super.onTileAdded();
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
    }

    @Override
    public void onClick() {
        super.onClick();

        Log.d(TAG, "onClick: Fire SOS Triggered");
        // Location is checked only on the online path, so the offline path dials without it.
        if (InternetChecker.isInternetAvailable(this)) {
            if (!isLocationEnabled()) {
                Toast.makeText(this, "Please enable location services to use this feature.", Toast.LENGTH_LONG).show();
                // No call is made on this click, so the user has to tap the tile again after
                // enabling location.
                showLocationAlertDialog();
            } else {
                makeFireServiceCall(this);
            }
        } else {
            // No internet connection is available
            callBdSos();
        }
    }

    /**
     * Calls BD_SOS. A service has no activity task of its own, so the call activity needs
     * FLAG_ACTIVITY_NEW_TASK. ACTION_CALL dials without a confirmation step and needs the
     * CALL_PHONE permission; without it callAction gives ACTION_DIAL.
     */
    private void callBdSos() {
        Intent callIntent = new Intent(callAction());
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callIntent.setData(Uri.parse("tel:" + BD_SOS));
        startActivity(callIntent);
    }

    @Override
    public void onTileRemoved() {
        super.onTileRemoved();
    }

    /**
     * ACTION_CALL when CALL_PHONE is granted, else ACTION_DIAL, which opens the dialer with the
     * number for the user to call.
     */
    private String callAction() {
        return ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
    }

    /**
     * Call the nearest fire station
     */
    private void makeFireServiceCall(Context context){
        Log.d(TAG, "makeFireServiceCall: Making fire service call");
        // Two lookups are chained: first nearby fire stations, then the details of the first
        // result for its phone number. Only index 0 is used, so PlaceFinder's result order decides
        // which station is called. With no station, or none with a number, BD_SOS is called.
        PlaceFinder.getNearbyFireStations(this, new PlacesCallback() {
            @Override
            public void onPlacesFound(JSONArray places) {
                Log.d(TAG, "onPlacesFound: Found places");
                try {
                    // Register to call the first place
                    PlaceFinder.getPlaceContact(places.getJSONObject(0).getString("place_id"),context, new PlacesCallback(){
                        @Override
                        public void onPlaceDetailsFound(Place place) {
                            if (TextUtils.isEmpty(place.getPhoneNumber())) {
                                callBdSos();
                                return;
                            }
                            Intent callIntent = new Intent(callAction());
                            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Toast.makeText(context, "Calling " + place.getName(), Toast.LENGTH_LONG).show();
                            // There are three outcomes, and each ends in a call to the same
                            // number: the contact is already stored, or WRITE_CONTACTS is not
                            // granted and the call goes out without saving, or the permission is
                            // granted and the number is saved first.
                            if (ContactManager.contactExists(place.getPhoneNumber(), context)){
                                callIntent.setData(Uri.parse("tel:" + place.getPhoneNumber()));
                                // Display the place name in the dialer
                                callIntent.putExtra("com.android.contacts.extra.DISPLAY_NAME", place.getName());
                                startActivity(callIntent);
                            } else{
                                Log.d(TAG, "onPlaceDetailsFound: Contact does not exist and saving contact");
                                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                    Log.d(TAG, "Permission not granted and asking for permission");
                                    // Display the place name in the dialer
                                    callIntent.putExtra("com.android.contacts.extra.DISPLAY_NAME", place.getName());
                                    callIntent.setData(Uri.parse("tel:" + place.getPhoneNumber()));
                                    startActivity(callIntent);
                                }else{
                                    // Saving happens before the call, so a later lookup of the
                                    // same number takes the first branch.
                                    ContactManager.saveContactToPhone(place.getName(), place.getPhoneNumber(), context);
                                    callIntent.putExtra("com.android.contacts.extra.DISPLAY_NAME", place.getName());
                                    callIntent.setData(Uri.parse("tel:"+ place.getPhoneNumber()));
                                    startActivity(callIntent);
                                }
                            }
                        }


                    });
                } catch (JSONException e) {
                    // No station was found
                    callBdSos();
                }
            }
        });
    }

    /**
     * Check if location is enabled or not
     * @return boolean
     */
    private boolean isLocationEnabled() {
        int locationMode = 0;
        // A missing setting reads as LOCATION_MODE_OFF, and any other mode counts as enabled.
        locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * Show an alert dialog to ask the user to enable location services
     */
    private void showLocationAlertDialog() {
        Log.d(TAG, "showLocationAlertDialog: Showing location alert dialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Enable Location");
        builder.setMessage("Please enable location services to use this feature.");
        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // needed for starting activity from outside of activity context
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();

        // Set the dialog type based on the Android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        // Show the dialog over the Quick Settings panel; showDialog gives it the panel's window, so
        // no overlay permission is needed and the type set above is replaced.
        showDialog(dialog);
    }

}
